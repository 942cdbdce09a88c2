/*
 * Collects a user's recommendation of a scenic spot: a name, a reason, a province/city/district
 * address plus free-text detail, and labels chosen in a popup whose options are fetched on start.
 * updateSubmitState enables the submit button only when the name is non-blank, at least one label
 * is chosen and an address was picked. It runs again on every name change, address pick and label
 * confirmation. submit checks the same rules again, joins the values, sends them and closes the
 * screen on success.
 */
package com.bramelor.tourism.activity.home;

import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bramelor.tourism.R;
import com.bramelor.tourism.enums.LabeledValue;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.RecommdLabelPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐景点
 */
public class RecommendActivity extends BaseToolbarActivity implements RecommdLabelPop.OnSubmitCallback {

    private EditText nameEdit;
    private EditText reasonEdit;
    private TextView addressText;
    private TextView addressDetailText;
    private TextView wordCountText;
    private TextView labelText;
    private View submitButton;
    private RecommdLabelPop labelPop; //标签弹出框
    /**
     * Holds the list handed over by the popup's onSubmit; null until the first confirmation.
     */
    private List<String> selectedLabels; //已选择标签
    /**
     * Province, city and district names joined with no separator, set only by the city picker.
     */
    private String selectedAddress; //已选中地址

    CityPickerView cityPicker = new CityPickerView();

    @Override
    protected void initListener() {
        super.initListener();
        // The picker is set up before the views are found; its callback touches addressText only
        // when the user picks, by which time the field is assigned.
        initCityPicker();
        nameEdit = findViewById(R.id.nameEt);
        reasonEdit = findViewById(R.id.resionEt);
        addressText = findViewById(R.id.adressTv);
        addressDetailText = findViewById(R.id.adressXxTv);
        wordCountText = findViewById(R.id.wordCountTv);
        labelText = findViewById(R.id.labelTv);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the length against 50; the reason text is not cut or checked here.
                wordCountText.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = findViewById(R.id.submitBt);
        submitButton.setOnClickListener(this);
        labelText.setOnClickListener(this);
        addressText.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the name is watched here; labels and address update the button from their
                // own callbacks.
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || selectedLabels == null
                || selectedLabels.isEmpty()
                || TextUtils.isEmpty(selectedAddress)){
            submitButton.setEnabled(false);
        }else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * 初始化省市区pick
     */
    private void initCityPicker() {
        // Binds the picker to this activity before its config and listener are set.
        cityPicker.init(this);
        //配置
        CityConfig cityConfig = new CityConfig.Builder()
                .cancelText("取消")
                .confirmText("确定")
                .confirTextColor("#3b424c")
                .province("重庆市")
                .build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The display text joins parts with "-" and drops the trailing one, while
                // selectedAddress concatenates them directly, e.g. parts A, B, C give "A-B-C" on
                // screen and "ABC" as the stored address.
                StringBuilder sb = new StringBuilder();
                if (province != null){
                    sb.append(province.getName());
                    sb.append("-");
                    selectedAddress = province.getName();
                }
                if (city != null){
                    sb.append(city.getName());
                    sb.append("-");
                    selectedAddress += city.getName();
                }
                if (district != null){
                    sb.append(district.getName());
                    sb.append("-");
                    selectedAddress += district.getName();
                }
                if (sb.length() > 0){
                    sb.deleteCharAt(sb.length() - 1);
                }
                addressText.setText(sb.toString());
                addressText.setTextColor(getResources().getColor(R.color.color_333));
                updateSubmitState();
            }

            @Override
            public void onCancel() {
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
        RxHelper.getObservable(ApiClient.getApiService().dynamicReclabel())
                .subscribe(new HttpObserver<JSONObject>(this,true) {
                    @Override
                    public void onHandleSuccess(JSONObject obj) {
                        // Each label string is passed twice to LabeledValue. With a missing or
                        // empty "label" array no popup is built, and the label tap then does
                        // nothing because labelPop stays null.
                        JSONArray jsonArray = obj.getJSONArray("label");
                        if (jsonArray != null && jsonArray.size() > 0){
                            List<LabeledValue> list = new ArrayList<>();
                            for (int i =0; i < jsonArray.size(); i++){
                                list.add(new LabeledValue(jsonArray.getString(i),
                                        jsonArray.getString(i)));
                            }
                            showLabelPop(list);
                        }
                    }
                });
    }

    /**
     * 初始化标签pop
     */
    private void showLabelPop(List<LabeledValue> list){
        // Creates the popup with a three-column grid and registers this activity for onSubmit; it
        // is shown only from the label tap.
        labelPop = new RecommdLabelPop(this,list,new GridLayoutManager(this,3));
        labelPop.setOnSubmitCallback(this);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_recommend);
    }

    /**
     * 地址选择、推荐标签、提交
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.labelTv:
                // The popup opens centered over the focused view, and only when it exists and is
                // not already open.
                if (labelPop != null && !labelPop.isShowing()){
                    labelPop.showAtLocation(getCurrentFocus(), Gravity.CENTER,0,0);
                }
                break;
            case R.id.adressTv:
                cityPicker.showCityPicker();
                break;
            case R.id.submitBt:
                submit();
                break;
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入景点名称");
            return;
        }

        if (selectedLabels == null || selectedLabels.isEmpty()){
            showToast("请为景点选择合适的标签");
            return;
        }

        // Labels are joined with commas, e.g. [a, b] becomes "a,b"; removing the last comma cannot
        // hit an empty builder because the check above requires at least one label.
        StringBuilder sb = new StringBuilder();
        for (String s:selectedLabels) {
            sb.append(s).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        if (TextUtils.isEmpty(selectedAddress)) {
            showToast("请选择景点所在地");
            return;
        }
        // The detail text is appended to the picked address with no separator, e.g. "ABC" plus "D
        // Road" gives "ABCD Road"; the detail and the reason may both be empty.
        String adress = selectedAddress;
        String adressXx = addressDetailText.getText().toString().trim();
        adress += adressXx;
        String reason = reasonEdit.getText().toString().trim();

        RxHelper.getObservable(ApiClient.getApiService().dynamicSuggestscenic(name,sb.toString(),adress,reason))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        showToast("感谢您的推荐");
                        finish();
                    }
                });

    }

    @Override
    protected String getToolbarTitle() {
        return "景点推荐";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * 标签弹出框确定标签回调
     */
    @Override
    public void onSubmit(List<String> labelList) {
        // A null list leaves labels and button unchanged. An empty list shows the prefix alone and
        // empties selectedLabels, which disables submit. Otherwise labels are joined with "、",
        // e.g. [a, b] gives "已选：a、b".
        if (labelList == null){
            return;
        }
        StringBuilder tagBuilder = new StringBuilder("已选：");
        for (String s:labelList){
            tagBuilder.append(s);
            tagBuilder.append("、");
        }
        if (labelList.size() != 0){
            tagBuilder.deleteCharAt(tagBuilder.length() - 1);
        }

        labelText.setText(tagBuilder.toString());
        labelText.setTextColor(getResources().getColor(R.color.color_333));

        // The list is stored as passed, not copied, so submit sends whatever it holds at that
        // time.
        selectedLabels = labelList;
        updateSubmitState();
    }
}
