/*
 * Collects a review for one item. It builds one star row per rating category of the HomeType
 * passed in the intent, shows their running average, and updates a length hint as the comment is
 * typed. initListener binds the views and the text watcher; initData then reads the intent extras
 * and fills the rows, so initData relies on titleTv and scoreSumTv already being bound. On submit,
 * every category needs a nonzero whole-star rating and the trimmed comment needs at least four
 * characters. The scores are then posted as a JSON object keyed by category name, and success
 * closes the screen with RESULT_OK.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ScoreListRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.enums.LabeledValue;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ScoreActivity extends BaseToolbarActivity {
    /**
     * Maps each category display name to its star bar; submitScore and updateAverageScore read
     * only this map, so a bar not put here is neither averaged nor sent.
     */
    private Map<String, RatingBar> ratingBars = new HashMap<>();
    private RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Recomputes the average on every change, whether it comes from the user or from code.
            updateAverageScore();
        }
    };
    private JSONObject scoresJson;
    private EditText contentEt;
    private TextView countTipTv;
    private String itemId;
    private TextView titleTv;
    private String title;
    private int sourceType;
    private TextView scoreSumTv;
    private HomeTypeEnum homeType;
    private View submitView;
    @Override
    protected void initListener() {
        super.initListener();
        speedyJump=false;
        submitView=findViewById(R.id.submitView);
        countTipTv=findViewById(R.id.countTipTv);
        titleTv=findViewById(R.id.titleTv);
        scoreSumTv=findViewById(R.id.scoreSumTv);
        contentEt=findViewById(R.id.contentEt);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Under four characters, the first four characters of the hint (the "not enough"
                // label) are drawn red; from four up only the plain count shows, for example
                // "12/100".
                if (charSequence.length()<4){
                    SpannableString stringColor = StringUtils.getColorString("字数不足"+charSequence.length()+"/100", 0, 4, getResources().getColor(R.color.red));
                    countTipTv.setText(stringColor);
                }else {
                    countTipTv.setText(charSequence.length()+"/100");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Sets the hint for an empty field, because the watcher only runs once the text changes.
        SpannableString stringColor = StringUtils.getColorString("字数不足0/100", 0, 4, getResources().getColor(R.color.red));
        countTipTv.setText(stringColor);
        submitView.setOnClickListener(this);
    }

    @Override
    protected String getToolbarTitle() {
        return "评价";
    }

    @Override
    protected void initData() {
        itemId=getIntent().getStringExtra("id");
        homeType = (HomeTypeEnum) getIntent().getSerializableExtra("bean");
        sourceType=getIntent().getIntExtra("type",-1);
        title=getIntent().getStringExtra("title");
        titleTv.setText(title);
        ViewGroup subLayout;
        // Builds one row per category of the HomeType, so homeType must be non-null here.
        for (int i = 0; i < homeType.getEvalues().size(); i++) {
            LabeledValue<Integer> value = (LabeledValue<Integer>) homeType.getEvalues().get(i);
            // Finds the i-th row by adding i to R.id.score1Layout, so the row ids in the layout
            // must be consecutive and in category order.
            subLayout = (ViewGroup) findViewById(R.id.score1Layout + i);
            TextView titleTv = (TextView) subLayout.getChildAt(0);
            titleTv.setText(value.getDisplayName());
            RatingBar ratingBar = (RatingBar) subLayout.getChildAt(1);
            ratingBar.setOnRatingBarChangeListener(ratingListener);
            // Two categories with the same display name share one map entry, so only the later bar
            // is averaged and submitted.
            ratingBars.put(value.getDisplayName(),ratingBar);
            subLayout.setVisibility(View.VISIBLE);
        }
        // Shows the starting average before any rating changes.
        updateAverageScore();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_score);
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void updateAverageScore() {
        float averageTotal = 0;
        for (RatingBar ratingBar : ratingBars.values()) {
            averageTotal += ratingBar.getRating();
        }
        // Sums all bars and divides by their count, with one decimal: ratings 4, 5 and 3 give 12 /
        // 3, shown as "4.0".
        scoreSumTv.setText(String.format("%.1f", averageTotal / ratingBars.size()));
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.submitView:
                submitScore();
                break;
        }
    }

    private void submitScore(){
        scoresJson = new JSONObject();
        for (Map.Entry<String, RatingBar> entry : ratingBars.entrySet()) {
            // Ratings are truncated to whole stars, so 2.5 is sent as 2 and 0.5 becomes 0 and is
            // rejected. The loop stops at the first unrated category.
            if ((int)entry.getValue().getRating()<=0){
                ToastUtils.showToast("请为完善评分");
                return;
            }
            scoresJson.put(entry.getKey(), (int)entry.getValue().getRating());
        }
        // The length checks below use the trimmed text, while the live counter counts every
        // character, spaces included.
        String s = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast("来点走心的评论吧~");
            return;
        }
        if (s.length()<4){
            ToastUtils.showToast("最少输入4个字哦~");
            return;
        }
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().dynamicCommentpost(itemId,sourceType,scoresJson,s)).subscribe(new HttpObserver<ScoreListRes>(this,false) {
            @Override
            public void onHandleSuccess(ScoreListRes scoreListRes) {
                ScoreActivity.this.showToast("感谢您的评价");
                // needRefresh is a static flag read by MyFragment. The REFRESH_ORDER broadcast
                // goes out only when the caller put that extra in the intent.
                setResult(RESULT_OK);
                MyFragment.needRefresh=true;
                if(getIntent().hasExtra("REFRESH_ORDER")){
                    sendBroadcast(new Intent("REFRESH_ORDER"));
                }
                finish();
            }
        });
    }
}
