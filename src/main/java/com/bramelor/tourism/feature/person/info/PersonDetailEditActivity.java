/*
 * Edits a user's birthday, sex, address, travel frequency and driving flag, starting from the
 * PersonInfoParser passed under "bean". getDataFromServer makes no request: it builds the date
 * picker and fills the text views from that object, and it disables the birthday and sex rows when
 * they already hold values. Each picker writes its choice into one of the picker-value fields,
 * which stay null or empty until the user picks something. Saving goes through checkLockedFields,
 * which asks for confirmation when birthday or sex is being set, and submitEdit then sends only
 * the picked values and sets MyFragment.needRefresh.
 */
package com.bramelor.tourism.feature.person.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.PersonInfoParser;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.DatePickerDialog;
import com.bramelor.tourism.widget.OptionPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonDetailEditActivity extends BaseToolbarActivity {
    private PersonInfoParser userInfo;
    private DatePickerDialog datePicker;
    private OptionPickerDialog sexDialog, rateDialog, likeDialog;
    private TextView birthdayView, sexView, addressView, rateView, drivingView;
    private CityPickerView cityPicker = new CityPickerView();
    private RelativeLayout birthdayLayout, sexLayout, addressLayout, rateLayout, drivingLayout;
    private MessageDialog lockDialog;

    //Picker value
    private Integer sex;
    private String birthday;
    /**
     * Always set together with birthday, from getConstellation, and never on its own.
     */
    private String constellation;
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * Id of the chosen frequency option, kept as the string subtitle of the picker item.
     */
    private String rateId;
    /**
     * Integer rather than int so that null can mean "not picked"; a pick stores 1 for yes or 2 for
     * no.
     */
    private Integer drivingValue;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_person_detail_edit);
        // initCityPicker in initView and getDataFromServer both read userInfo, so it has to be
        // loaded here.
        userInfo = getIntent().getParcelableExtra("bean");
    }

    @Override
    protected void initView() {
        super.initView();
        // When checkLockedFields returns false, the save is not dropped: the dialog's confirm
        // button calls submitEdit instead.
        setRightTextListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLockedFields()) {
                    submitEdit();
                }
            }
        });
        birthdayView = (TextView) findViewById(R.id.tv_person_birthday);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_person_birthday);

        sexView = (TextView) findViewById(R.id.tv_person_sex);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_person_sex);

        addressView = (TextView) findViewById(R.id.tv_person_address);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_person_address);

        rateView = (TextView) findViewById(R.id.tv_person_rate);
        rateLayout = (RelativeLayout) findViewById(R.id.rl_person_rate);

        drivingView = (TextView) findViewById(R.id.tv_person_like);
        drivingLayout = (RelativeLayout) findViewById(R.id.rl_person_like);

        // The activity itself is the listener for all five rows, and each row id is handled in
        // onViewClick.
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        drivingLayout.setOnClickListener(this);

        // Uses userInfo for the picker's starting province, city and district.
        initCityPicker();
    }

    //带锁字段是否符合更改规则
    private boolean checkLockedFields() {
        // Only a newly picked sex or birthday triggers the warning, because rows that already hold
        // server values are disabled in getDataFromServer.
        if (sex != null || !TextUtils.isEmpty(birthday)) {
            lockDialog = new MessageDialog(context, new MessageDialog.ClickListener() {

                @Override
                public void onCancel() {
                    lockDialog.close();
                }

                @Override
                public void onConfirm() {
                    lockDialog.close();
                    submitEdit();
                }
            });
            // The red span covers offsets 0 to 5, the five characters that name birthday and sex.
            lockDialog.show(StringUtils.getColorString("生日、性别\n设置之后不能修改", 0, 5, getResources().getColor(R.color.red)));
            return false;
        }
        return true;
    }

    private void initCityPicker() {
        cityPicker.init(this);
        // Each starting selection falls back to a fixed place name when the user's stored name is
        // empty.
        CityConfig cityConfig = new CityConfig.Builder()
                .cancelText("取消")
                .confirmText("确定")
                .confirTextColor("#3b424c")
                .province(TextUtils.isEmpty(userInfo.getUser_info().getPro().getName()) ? "重庆市" : userInfo.getUser_info().getPro().getName())
                .provinceCyclic(false)
                .city(TextUtils.isEmpty(userInfo.getUser_info().getCity().getName()) ? "重庆市" : userInfo.getUser_info().getCity().getName())
                .cityCyclic(false)
                .district(TextUtils.isEmpty(userInfo.getUser_info().getArea().getName()) ? "渝中区" : userInfo.getUser_info().getArea().getName())
                .districtCyclic(false)
                .build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the non-null parts with "/" and records their ids; all three present gives
                // "A/B/C" once the trailing slash is removed, and none present gives an empty
                // string.
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName()).append("/");
                    provinceId = province.getId();
                }
                if (city != null) {
                    sb.append(city.getName()).append("/");
                    cityId = city.getId();
                }
                if (district != null) {
                    sb.append(district.getName()).append("/");
                    areaId = district.getId();
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                addressView.setText(sb.toString());
            }

            @Override
            public void onCancel() {
                // Cancelling keeps any ids chosen earlier.
                ToastUtils.showToast("已取消");
            }
        });
    }


    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        datePicker = new DatePickerDialog(context);
        // Dates after the present moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(DatePickerDialog picker, int year, int month, int day) {
                picker.dismiss();
                // Month and day are zero-padded so getConstellation can split on "-"; year 1990,
                // month 3 and day 5 give "1990-03-05".
                birthday = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                constellation = getConstellation(birthday);
                birthdayView.setText(birthday + " " + constellation);
            }
        });
        datePicker.setDate(userInfo.getUser_info().getBirthday());
        if (!TextUtils.isEmpty(userInfo.getUser_info().getBirthday())) {
            birthdayView.setText(userInfo.getUser_info().getBirthday() + " " + getConstellation(userInfo.getUser_info().getBirthday()));
            // An existing birthday locks the row, so a birthday can be set only once.
            birthdayLayout.setEnabled(false);
        }
        // Only 1 (男) and 2 (女) are shown and lock the row; any other value leaves the row blank
        // and editable.
        if (userInfo.getUser_info().getSex() == 1 || userInfo.getUser_info().getSex() == 2) {
            sexView.setText(userInfo.getUser_info().getSex() == 1 ? "男" : "女");
            sexLayout.setEnabled(false);
        }
        // Address parts with id 0 count as unset and are skipped in the "/"-joined text.
        if (userInfo.getUser_info().getPro().getId() != 0 || userInfo.getUser_info().getCity().getId() != 0 || userInfo.getUser_info().getArea().getId() != 0) {
            StringBuilder sb = new StringBuilder();
            if (userInfo.getUser_info().getPro().getId() != 0) {
                sb.append(userInfo.getUser_info().getPro().getName()).append("/");
            }
            if (userInfo.getUser_info().getCity().getId() != 0) {
                sb.append(userInfo.getUser_info().getCity().getName()).append("/");
            }
            if (userInfo.getUser_info().getArea().getId() != 0) {
                sb.append(userInfo.getUser_info().getArea().getName()).append("/");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            addressView.setText(sb.toString());
        }
        // Shows the text of the option whose id matches the stored frequency id; with no match the
        // view stays unchanged.
        if (userInfo.getUser_info().getFre().getId() != 0) {
            int tmp = userInfo.getUser_info().getFre().getId();
            for (int i = 0; i < userInfo.getUser_info().getFre().getText().size(); i++) {
                if (userInfo.getUser_info().getFre().getText().get(i).getId() == tmp) {
                    rateView.setText(userInfo.getUser_info().getFre().getText().get(i).getText());
                }
            }
        }
        // 1 shows 是 and 2 shows 否; any other value leaves the view empty.
        if (userInfo.getUser_info().getDriving() == 1) {
            drivingView.setText("是");
        } else if (userInfo.getUser_info().getDriving() == 2) {
            drivingView.setText("否");
        }
    }

    //星座表
    private String[][] zodiacTable = new String[][]{{"摩羯座", "水瓶座"}, {"水瓶座", "双鱼座"},
            {"双鱼座", "白羊座"}, {"白羊座", "金牛座"},
            {"金牛座", "双子座"}, {"双子座", "巨蟹座"},
            {"巨蟹座", "狮子座"}, {"狮子座", "处女座"},
            {"处女座", "天秤座"}, {"天秤座", "天蝎座"},
            {"天蝎座", "射手座"}, {"射手座", "摩羯座"}};
    //星座日表
    private int[] zodiacDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Expects "yyyy-MM-dd" with a month from 1 to 12: the month picks row month-1 of zodiacTable
     * and its cutoff day in zodiacDays, and a day on or after the cutoff gives the row's second
     * sign. Example: "1990-03-25" uses row 2 with cutoff 21, and 25 >= 21 gives 白羊座, while
     * "1990-03-10" gives 双鱼座.
     */
    private String getConstellation(String birthday) {
        String[] tmp = birthday.split("-");
        int day = zodiacDays[Integer.parseInt(tmp[1]) - 1];
        String[] zodiac = zodiacTable[Integer.parseInt(tmp[1]) - 1];
        return Integer.parseInt(tmp[2]) >= day ? zodiac[1] : zodiac[0];
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.rl_person_birthday:
                // datePicker is created in getDataFromServer, which initData calls.
                datePicker.show();
                break;
            case R.id.rl_person_sex:
                sexDialog = new OptionPickerDialog(context);
                sexDialog.initDatas(Arrays.asList(new OptionPickerDialog.PickerItem("男", "1"),
                        new OptionPickerDialog.PickerItem("女", "2")), 0);
                sexDialog.setOnItemClickListener(new OptionPickerDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(OptionPickerDialog dialog, OptionPickerDialog.PickerItem item, int position) {
                        dialog.dismiss();
                        sexView.setText(item.title);
                        // The subtitle "1" or "2" becomes the sex code that submitEdit sends.
                        sex = Integer.valueOf(item.subtitle);
                    }
                });
                sexDialog.show();
                break;
            case R.id.rl_person_address:
                cityPicker.showCityPicker();
                break;
            case R.id.rl_person_rate:
                rateDialog = new OptionPickerDialog(context);
                List<OptionPickerDialog.PickerItem> rateList = new ArrayList<>();
                // Uses the same frequency list that getDataFromServer searches, with each option's
                // id carried as the subtitle.
                for (PersonInfoParser.UserInfoBean.FreBean.TextBean textBean : userInfo.getUser_info().getFre().getText()) {
                    rateList.add(new OptionPickerDialog.PickerItem(textBean.getText(), textBean.getId() + ""));
                }
                rateDialog.initDatas(rateList, 0);
                rateDialog.setOnItemClickListener(new OptionPickerDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(OptionPickerDialog dialog, OptionPickerDialog.PickerItem item, int position) {
                        dialog.dismiss();
                        rateView.setText(item.title);
                        rateId = item.subtitle;
                    }
                });
                rateDialog.show();
                break;
            case R.id.rl_person_like:
                likeDialog = new OptionPickerDialog(context);
                likeDialog.initDatas(Arrays.asList(new OptionPickerDialog.PickerItem("是", "1"),
                        new OptionPickerDialog.PickerItem("否", "2")), 0);
                likeDialog.setOnItemClickListener(new OptionPickerDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(OptionPickerDialog dialog, OptionPickerDialog.PickerItem item, int position) {
                        dialog.dismiss();
                        drivingView.setText(item.title);
                        // The subtitle "1" or "2" becomes the driving value that submitEdit sends.
                        drivingValue = Integer.valueOf(item.subtitle);
                    }
                });
                likeDialog.show();
                break;
        }
    }

    /**
     * Sends only the picker-value fields, so unpicked ones go as null and the other editUserInfo
     * parameters are always null; with nothing picked, no request is made and a toast asks for at
     * least one change.
     */
    private void submitEdit() {
        //判断当前用户是否编辑
        if (sex != null || !TextUtils.isEmpty(birthday)
                || !TextUtils.isEmpty(constellation)
                || !TextUtils.isEmpty(provinceId) || !TextUtils.isEmpty(cityId)
                || !TextUtils.isEmpty(areaId) || !TextUtils.isEmpty(rateId)
                || drivingValue != null
        ) {
            RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().editUserInfo(null, null, sex, null, null, null, null, birthday, constellation, provinceId, cityId, areaId, rateId, drivingValue))
                    .subscribe(new HttpObserver<JSONObject>(context) {
                        @Override
                        public void onHandleSuccess(JSONObject object) {
                            showToast("修改成功");
                            setResult(RESULT_OK);
                            // Sets the static refresh flag in MyFragment before this screen
                            // finishes with RESULT_OK.
                            MyFragment.needRefresh = true;
                            finish();
                        }
                    });
        } else {
            ToastUtils.showToast("至少修改一项");
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "详细资料";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
