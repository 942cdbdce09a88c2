// Stands in for citypickerview's com.lljjcoder.style.citypickerview.CityPickerView: a bottom dialog of linked
// NumberPickers (province / city / district) over a region JSON asset
// ([{id, name, cityList: [{id, name, cityList: [{id, name}]}]}]); init(Context, String) is the app's fork's.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPickerView {
    private static final String DEFAULT_ASSET = "china_city_data.json";

    private Context context;
    private List<ProvinceBean> provinces = Collections.emptyList();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        init(context, DEFAULT_ASSET);
    }

    public void init(Context context, String assetName) {
        this.context = context;
        try {
            provinces = parse(readAsset(context, assetName));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read region data asset " + assetName, e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (context == null || provinces.isEmpty()) return;
        CityConfig.WheelType type = config.getWheelType();
        final NumberPicker provinceWheel = wheel(config.isProvinceCyclic());
        final NumberPicker cityWheel = type == CityConfig.WheelType.PRO ? null : wheel(config.isCityCyclic());
        final NumberPicker districtWheel = type == CityConfig.WheelType.PRO_CITY_DIS ? wheel(config.isDistrictCyclic()) : null;

        final Dialog dialog = new Dialog(context);
        TextView cancel = button(config.getCancelText(), Color.parseColor("#999999"));
        TextView confirm = button(config.getConfirmText(), parseColor(config.getConfirmTextColor()));
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker w : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            if (w != null) wheels.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(provinceWheel, names(provinces), indexOf(provinces, config.getDefaultProvinceName()), config.isProvinceCyclic());
        if (cityWheel != null) {
            provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillCities(cityWheel, districtWheel, newVal, null, null);
                }
            });
            fillCities(cityWheel, districtWheel, provinceWheel.getValue(), config.getDefaultCityName(), config.getDefaultDistrictName());
        }
        if (districtWheel != null) {
            cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillDistricts(districtWheel, provinceWheel.getValue(), newVal, null);
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ProvinceBean province = provinces.get(provinceWheel.getValue());
                CityBean city = cityWheel == null ? null : item(province.getCityList(), cityWheel.getValue());
                DistrictBean district = districtWheel == null || city == null ? null
                        : item(city.getCityList(), districtWheel.getValue());
                if (listener != null) listener.onSelected(province, city, district);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void fillCities(NumberPicker cityWheel, NumberPicker districtWheel, int provinceIndex, String city, String district) {
        List<CityBean> cities = provinces.get(provinceIndex).getCityList();
        fill(cityWheel, names(cities), indexOf(cities, city), config.isCityCyclic());
        if (districtWheel != null) fillDistricts(districtWheel, provinceIndex, cityWheel.getValue(), district);
    }

    private void fillDistricts(NumberPicker districtWheel, int provinceIndex, int cityIndex, String district) {
        CityBean city = item(provinces.get(provinceIndex).getCityList(), cityIndex);
        List<DistrictBean> districts = city == null ? Collections.<DistrictBean>emptyList() : city.getCityList();
        fill(districtWheel, names(districts), indexOf(districts, district), config.isDistrictCyclic());
    }

    private NumberPicker wheel(boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(cyclic);
        return picker;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    private static void fill(NumberPicker picker, String[] names, int index, boolean cyclic) {
        String[] shown = names.length == 0 ? new String[]{""} : names;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(Math.min(index, shown.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }

    private static <T> T item(List<T> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private static String[] names(List<?> beans) {
        String[] names = new String[beans == null ? 0 : beans.size()];
        for (int i = 0; i < names.length; i++) names[i] = nameOf(beans.get(i));
        return names;
    }

    private static int indexOf(List<?> beans, String name) {
        if (beans == null || name == null) return 0;
        for (int i = 0; i < beans.size(); i++) {
            if (name.equals(nameOf(beans.get(i)))) return i;
        }
        return 0;
    }

    private static String nameOf(Object bean) {
        if (bean instanceof ProvinceBean) return ((ProvinceBean) bean).getName();
        if (bean instanceof CityBean) return ((CityBean) bean).getName();
        return ((DistrictBean) bean).getName();
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLUE;
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static List<ProvinceBean> parse(String json) {
        List<ProvinceBean> provinces = new ArrayList<>();
        JSONArray provinceArray = JSON.parseArray(json);
        for (int i = 0; i < provinceArray.size(); i++) {
            JSONObject p = provinceArray.getJSONObject(i);
            List<CityBean> cities = new ArrayList<>();
            JSONArray cityArray = p.getJSONArray("cityList");
            for (int j = 0; cityArray != null && j < cityArray.size(); j++) {
                JSONObject c = cityArray.getJSONObject(j);
                List<DistrictBean> districts = new ArrayList<>();
                JSONArray districtArray = c.getJSONArray("cityList");
                for (int k = 0; districtArray != null && k < districtArray.size(); k++) {
                    JSONObject d = districtArray.getJSONObject(k);
                    districts.add(new DistrictBean(d.getString("id"), d.getString("name")));
                }
                cities.add(new CityBean(c.getString("id"), c.getString("name"), districts));
            }
            provinces.add(new ProvinceBean(p.getString("id"), p.getString("name"), cities));
        }
        return provinces;
    }
}
