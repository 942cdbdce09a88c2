/*
 * Shows one scenic spot matching the tags chosen on the previous screen. initData reads the tags
 * from the "bean" extra, writes them into the three label views and requests a result for the
 * JSON-encoded tags and the current page. initData depends on those label views already being
 * found, so initListener must run before it. Each successful response rebuilds and binds the
 * result card, while a failure swaps the card for the empty layout. The not-like button requests
 * the next page with the same tags.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchTagresult;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.IconFollowTextView;
import com.bramelor.tourism.widget.LabelView;

import java.util.ArrayList;

public class ProbeResultActivity extends BaseToolbarActivity {

   private ImageView businessIcon;        //景区图片
   private IconFollowTextView businessName;        //景区名称
   private TextView businessDistance;        //距离
   private TextView businessArea;            //地址
   private LabelView labelView;            //标签
   private TextView scoreText;            //评分
   private ArrayList<String> selectedTags;
   private View emptyLayout;              //空列表布局
   private View reprobeLayout;              //重新探寻布局
   private CardView resultCard;            //景区卡片容器
   private View resultItemView;
   private TextView degreeText;            //匹配度
   /**
    * Filled by initListener from label1 to label3; initData writes tag i into slot i.
    */
   private TextView[] labelViews = new TextView[3];
   private View notLikeView;                //不喜欢这个重新探寻布局
   /**
    * Result page sent with the tags; starts at 1 and goes up by one per not-like tap.
    */
   private int page = 1;

    @Override
    protected void initData() {
        selectedTags = getIntent().getStringArrayListExtra("bean");
        // Only three slots exist, so the tag list must hold at most three entries; slots beyond
        // the list's size keep the visibility the layout gives them.
        for (int i = 0;i<selectedTags.size();i++){
            labelViews[i].setText(StringUtils.fmortLabelText(selectedTags.get(i)));
            if (labelViews[i].getVisibility() != View.VISIBLE)
                labelViews[i].setVisibility(View.VISIBLE);
        }
        getDataFromServer();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The toolbar from the base class is hidden, and the layout's own back views close the
        // screen instead.
        hidenToolbar();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.leftTitle).setOnClickListener(this::onLeftTitleClick);

        resultCard = findViewById(R.id.cardGroup);
        degreeText = findViewById(R.id.degreeTv);
        labelViews[0] = findViewById(R.id.label1);
        labelViews[1] = findViewById(R.id.label2);
        labelViews[2] = findViewById(R.id.label3);
        notLikeView = findViewById(R.id.notlikeTv);
        notLikeView.setOnClickListener(this);

        emptyLayout = findViewById(R.id.emptyLayout);
        reprobeLayout = findViewById(R.id.reprobeLayout);
        reprobeLayout.setOnClickListener(this);
    }

    private void onBackClick(View v){
        finishActivity();
    }

    private void onLeftTitleClick(View v){
        finishActivity();
    }



    private void bindResultViews(){
        // Clears the previous result before inflating a fresh item. With attachToRoot true,
        // inflate returns resultCard itself, so the lookups below search the card, which now holds
        // only the new item.
        resultCard.removeAllViews();
        resultItemView = LayoutInflater.from(this).inflate(R.layout.item_probe_result,resultCard,true);
        businessIcon = resultItemView.findViewById(R.id.businessIconIv);
        businessName = resultItemView.findViewById(R.id.businessNameTv);
        businessDistance = resultItemView.findViewById(R.id.businessDistanceTv);
        businessArea = resultItemView.findViewById(R.id.businessAreaTv);
        labelView = resultItemView.findViewById(R.id.laybelView);
        // Looked up through the activity instead of the item; it finds the score view only because
        // the item is already attached to the window's hierarchy.
        scoreText = ((TextView) findViewById(R.id.busunieeScoreTv));
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.notlikeTv:
                page++;
                getDataFromServer();
                break;
            // Finishing returns to the screen below, where the tags can be chosen again.
            case R.id.reprobeLayout:
                finishActivity();
                break;
        }
    }


    @Override
    public void getDataFromServer() {
        // The tags go as one JSON array string, e.g. ["a","b"], and page picks which match comes
        // back for the same tags.
        RxHelper.getObservable(ApiClient.getApiService().searchTagresult(JSON.toJSONString(selectedTags),page))
                .subscribe(new HttpObserver<SearchTagresult>(this,false) {
                    @Override
                    public void onHandleSuccess(SearchTagresult result) {
                        // Rebinding must come first, because it replaces every view field used
                        // below with views from the newly inflated item.
                        bindResultViews();
                        degreeText.setText("匹配度："+result.getScenic().getMatch()+"%");
                        ImageLoader2.glideThumbnail(activity,result.getScenic().getCover_pic(),businessIcon);
                        businessName.setText(result.getScenic().getC_name());
                        businessName.clearIcons();
                        // A distance of "-1" shows the location-off text; any other value is
                        // prefixed with "距我".
                        businessDistance.setText(result.getScenic().getDistance().equalsIgnoreCase("-1")?"未开启定位":"距我"+result.getScenic().getDistance());
                        businessArea.setText(result.getScenic().getArea_name());
                        labelView.setLabels(result.getScenic().getC_label());
                        labelView.requestLayout();
                        scoreText.setText(result.getScenic().getScore());

                        // Child 0 is the item just inflated, since bindResultViews emptied the
                        // card first; tapping it opens the detail screen with the scenic id and
                        // SCENIC_TYPE under "bean".
                        resultCard.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iDetail = new Intent(activity,BusinessDetailActivity.class);
                                iDetail.putExtra("id",result.getScenic().getC_id());
                                iDetail.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                                startActivity(iDetail);
                            }
                        });

                        // Visibility is changed only where it differs, undoing what an earlier
                        // error response hid.
                        if (emptyLayout.getVisibility() != View.GONE){
                            emptyLayout.setVisibility(View.GONE);
                        }
                        if (notLikeView.getVisibility() != View.VISIBLE){
                            notLikeView.setVisibility(View.VISIBLE);
                        }
                        if (resultCard.getVisibility() != View.VISIBLE){
                            resultCard.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onHandleError(ApiException failed) {
                        // Any failure hides the card and the not-like button and shows the empty
                        // layout; nothing here shows the not-like button again until a later
                        // success.
                        notLikeView.setVisibility(View.GONE);
                        resultCard.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }



    @Override
    protected void initView() {
        setContentView(R.layout.activity_probe_result);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
