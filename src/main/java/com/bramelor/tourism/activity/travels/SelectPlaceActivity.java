/*
 * Lets the user pick scenic spots or, alternatively, a province and city, and returns the choice
 * to the caller through setResult. With the cq_rbt radio checked, the screen shows a search box, a
 * list of spots and a horizontal strip of chosen spots. The list holds visit records first, then
 * keyword search results. With any other radio checked, it shows an area field that opens a
 * province/city wheel instead. allScenics backs the result list, selectedScenics backs the strip,
 * and visitedScenics keeps the first visit_list response so it can be restored. Check marks are
 * kept in step by matching beans with equals whenever a list reloads or a chip is removed.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.ScenicSelectAdapter;
import com.bramelor.tourism.adapter.TravelsPlaceSelectAdapter;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;

/**
 * 搜索/选择景点
 */
public class SelectPlaceActivity extends BaseToolbarActivity implements TextView.OnEditorActionListener {

    private EditText selectAreaEdit, searchEdit;
    private ImageView searchClearImg;
    private ScenicSelectAdapter scenicAdapter;
    /**
     * Rows of the result list. They are refilled in place on each load, and scenicAdapter, built
     * with this list, is notified rather than given a new one.
     */
    private ArrayList<MicroTravelsDetailBean.ScenicBean> allScenics;
    /**
     * Filled from the visit_list response and used to restore the list when the search text
     * becomes empty.
     */
    private ArrayList<MicroTravelsDetailBean.ScenicBean> visitedScenics;
    /**
     * Spots the user has chosen. The list is shared with selectAdapter, may start from the "data"
     * extra, and is returned on confirm.
     */
    private ArrayList<MicroTravelsDetailBean.ScenicBean> selectedScenics;
    private View selectLayout;
    private RecyclerView selectRecyclerView;
    private TravelsPlaceSelectAdapter selectAdapter;
    private EmptyView emptyView;

    private TextView logText;
    /**
     * Sent as the query of every load. It is empty on the first load and is set by the search
     * action or the search icon before searchScenics runs.
     */
    private String keyword = "";
    private RecyclerView resultRecyclerView;
    private RadioGroup areaRadioGroup;
    private LinearLayout historyLayout;
    private RelativeLayout searchLayout;

    private CityPickerView cityPickerView = new CityPickerView();

    /**
     * Last chosen names, applied as the wheel's defaults each time the picker opens.
     */
    private String provinceName = "重庆市";
    private String cityName = "重庆市";
    private CityConfig cityConfig;
    /**
     * Set only by the picker. Whether selectedProvinceId is empty decides what onConfirmClick
     * returns.
     */
    private String selectedCityId;
    private String selectedProvinceId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_place);
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar's right-hand text acts as the confirm button.
        setRightTextListener("确认", this::onConfirmClick);

        allScenics = new ArrayList<>();
        selectedScenics = new ArrayList<>();
        visitedScenics = new ArrayList<>();
        scenicAdapter = new ScenicSelectAdapter(activity, allScenics);
        resultRecyclerView = (RecyclerView) findViewById(R.id.resultRecyclerView);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchClearImg = (ImageView) findViewById(R.id.search_clear);
        areaRadioGroup = (RadioGroup) findViewById(R.id.area_group);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        selectLayout = findViewById(R.id.selectLayout);
        selectAreaEdit = (EditText) findViewById(R.id.select_area);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);

        // Clicks on the area field, the search icon and the clear icon are handled in onViewClick,
        // which switches on their ids.
        selectAreaEdit.setOnClickListener(this);
        selectRecyclerView = (RecyclerView) findViewById(R.id.selectRecyclerView);
        selectAdapter = new TravelsPlaceSelectAdapter(R.layout.item_travels_select, selectedScenics);
        selectRecyclerView.setAdapter(selectAdapter);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        logText = (TextView) findViewById(R.id.logTx);
        resultRecyclerView = (RecyclerView) findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setAdapter(scenicAdapter);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setEmptyType(2);

        findViewById(R.id.search_img).setOnClickListener(this);
        searchClearImg.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box restores the visit records through setHistoryVisible(GONE) and
                // hides the clear icon. Typing only shows the clear icon; the list changes only
                // when a search runs.
                if (s.length() == 0) {
                    setHistoryVisible(View.GONE);
                } else {
                    setHistoryVisible(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(this);

        areaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // cq_rbt switches to spot mode. Any other choice switches to area mode, hiding the
                // spot views and the keyboard so the area field can be tapped.
                if (checkedId == R.id.cq_rbt) {
                    historyLayout.setVisibility(View.VISIBLE);
                    selectLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    selectAreaEdit.setVisibility(View.GONE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    selectLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    selectAreaEdit.setVisibility(View.VISIBLE);
                    AppUtils.hideSoftKeyboard(activity);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A caller passes earlier choices under "data". They prefill the strip so the first load
        // can mark them as checked.
        if (getIntent().hasExtra("data")) {//already selected
            selectLayout.setVisibility(View.VISIBLE);
            selectedScenics.addAll(getIntent().getParcelableArrayListExtra("data"));
            selectAdapter.notifyDataSetChanged();
        }

        // Loads the visit records with the still-empty keyword; the "visit_list" type also copies
        // them into visitedScenics.
        loadScenics("visit_list");

        // Tapping a chip removes that spot. If an equal spot is in the result list, its check mark
        // is cleared and only that row is refreshed. When the strip becomes empty it is hidden
        // instead of refreshed.
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                MicroTravelsDetailBean.ScenicBean bean = selectedScenics.get(position);
                selectedScenics.remove(bean);
                if (selectedScenics.size() == 0) {
                    selectLayout.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (allScenics.contains(bean)) {
                    bean.setChecked(false);
                    scenicAdapter.notifyItemChanged(allScenics.indexOf(bean), bean);
                }
                scenicAdapter.setSelectNum(selectedScenics.size());
            }
        });

        scenicAdapter.setListener(new ScenicSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItem(int position, MicroTravelsDetailBean.ScenicBean bean) {
                // A null bean is treated as reaching the five-spot limit: only the toast is shown
                // and nothing else changes.
                if (bean == null) {
                    showToast("景点推荐最多只能选择5个");
                    return;
                }

                // The bean's checked flag decides whether it is added to or removed from the
                // strip. The strip is shown whenever it holds at least one spot.
                if (bean.isChecked()) {
                    selectedScenics.add(bean);
                } else {
                    selectedScenics.remove(bean);
                }
                if (selectedScenics.size() == 0) {
                    selectLayout.setVisibility(View.GONE);
                } else {
                    selectLayout.setVisibility(View.VISIBLE);
                }
                scenicAdapter.setSelectNum(selectedScenics.size());
                selectAdapter.notifyDataSetChanged();
            }
        });
        initCityPicker();
    }

    /**
     * 确认按钮点击
     */
    private void onConfirmClick(View view) {
        Intent i = new Intent();
        // Spots are returned when no province was ever picked, or when spot mode is on with at
        // least one spot chosen. Otherwise the province id, city id and area field text are
        // returned. For example, picking a city, switching back to spot mode and choosing two
        // spots returns the two spots. Picking a city and confirming in area mode returns the ids.
        if (TextUtils.isEmpty(selectedProvinceId) || (areaRadioGroup.getCheckedRadioButtonId() == R.id.cq_rbt && !selectedScenics.isEmpty())) {
            i.putParcelableArrayListExtra("data", selectedScenics);
        } else {
            i.putExtra("mProId", selectedProvinceId);
            i.putExtra("mCityId", selectedCityId);
            i.putExtra("selectName", selectAreaEdit.getText().toString());
        }
        setResult(RESULT_OK, i);
        finish();
    }

    private void loadScenics(final String type) {
        // The keyword field drives the request. type only picks which array of the response is
        // read, "visit_list" or "scenic".
        RxHelper.getObservable(ApiClient.getApiService().getTravelsScenic(keyword))
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        JSONArray scenics = data.getJSONArray(type);

                        // Clearing first makes each response replace the list rather than add to
                        // it.
                        allScenics.clear();
                        if (!scenics.isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            resultRecyclerView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < scenics.size(); i++) {
                                MicroTravelsDetailBean.ScenicBean info = JSON.toJavaObject(scenics.getJSONObject(i),
                                        MicroTravelsDetailBean.ScenicBean.class);
                                // A parsed spot that equals a chosen one is marked checked, so
                                // check marks survive a reload.
                                for (int j = 0; j < selectedScenics.size(); j++) {
                                    if (selectedScenics.get(j).equals(info)) {
                                        info.setChecked(true);
                                        break;
                                    }
                                }
                                allScenics.add(info);
                            }
                            // Only the visit_list load fills visitedScenics; in this class that
                            // load runs once, from initData.
                            if (type.equals("visit_list")) {
                                visitedScenics.addAll(allScenics);
                            }
                            scenicAdapter.notifyDataSetChanged();
                        } else {
                            // An empty array shows the empty view instead of the list, as a failed
                            // request does below.
                            emptyView.setVisibility(View.VISIBLE);
                            resultRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        emptyView.setVisibility(View.VISIBLE);
                        resultRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * visibility is applied to the clear icon. GONE, which comes from empty search text, also
     * swaps the result list back to the visit records and marks any record that equals a chosen
     * spot.
     */
    private void setHistoryVisible(int visibility) {
        searchClearImg.setVisibility(visibility);
        if (visibility == View.GONE) {
            logText.setText("访问记录：");
            allScenics.clear();
            allScenics.addAll(visitedScenics);
            for (int i = 0; i < allScenics.size(); i++) {
                for (int j = 0; j < selectedScenics.size(); j++) {
                    if (selectedScenics.get(j).equals(allScenics.get(i))) {
                        allScenics.get(i).setChecked(true);
                        break;
                    }
                }
            }
            resultRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            scenicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * type carries the keyword text, and an empty one only shows a toast. Callers set the keyword
     * field first because loadScenics reads that field, not this argument.
     */
    private void searchScenics(String type) {
        if (TextUtils.isEmpty(type)) {
            showToast("请输入关键字");
            return;
        }
        logText.setText("搜索结果：");
        hideKeyboard();
        loadScenics("scenic");
    }

    /**
     * 省市联动
     */
    private void initCityPicker() {
        // Loads the wheel's province and city data from the named json file. PRO_CITY below limits
        // the wheel to province and city, so no district is chosen.
        cityPickerView.init(this, "china_city_data2.json");
        cityConfig = new CityConfig.Builder()
                .cancelText("取消")
                .confirmText("确定")
                .confirTextColor("#3b424c")
                .province(provinceName)
                .provinceCyclic(false)
                .city(cityName)
                .cityCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                .build();

        cityPickerView.setConfig(cityConfig);

        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Builds "province/city" while remembering the names and ids. For example,
                // province A and city B give "A/B/", and the trailing slash is then dropped to
                // give "A/B". With only a province it gives "A".
                StringBuilder cityStr = new StringBuilder();
                if (province != null) {
                    cityStr.append(province.getName());
                    cityStr.append("/");
                    provinceName = province.getName();
                    selectedProvinceId=province.getId();
                }
                if (city != null) {
                    cityStr.append(city.getName());
                    cityStr.append("/");
                    cityName = city.getName();
                    selectedCityId=city.getId();
                }

                if (cityStr.length() > 0) {
                    cityStr.deleteCharAt(cityStr.length() - 1);
                }
                selectAreaEdit.setText(cityStr.toString());
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast("已取消");
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a search, and returning true consumes it. Other
        // actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = "" + v.getText().toString().trim();
            searchScenics(keyword);
            return true;
        }
        return false;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.search_img:
                keyword = "" + searchEdit.getText().toString().trim();
                searchScenics(keyword);
                break;
            case R.id.search_clear:
                // Emptying the box fires onTextChanged with length 0, which restores the visit
                // records.
                searchEdit.setText("");
                break;
            case R.id.select_area:
                // Before the picker shows, the last picked names become the wheel defaults so it
                // opens on the previous choice. cityConfig stays null until initCityPicker has run
                // from initData.
                if (cityConfig != null) {
                    cityConfig.setDefaultProvinceName(provinceName);
                    cityConfig.setDefaultCityName(cityName);
                    cityPickerView.setConfig(cityConfig);
                }
                //滚轮设置默认
                cityPickerView.showCityPicker();
                break;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "添加景点";
    }

    /**
     * No presenter or server hook is used here; loadScenics makes its requests directly.
     */
    @Override
    public void getDataFromServer() {

    }

    @Override
    public com.bramelor.tourism.mvp.BasePresenter getPresenter() {
        return null;
    }
}
