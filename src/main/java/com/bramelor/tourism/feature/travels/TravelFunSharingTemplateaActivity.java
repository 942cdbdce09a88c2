/*
 * Shows four built-in share templates in a two-column grid and opens InterestShareActivity with
 * the chosen template and the travel note. fetchPage builds the same four-item list locally every
 * time it runs, and swipe refresh and load-more are turned off, so the grid shows one fixed page.
 * The share text instead shares the note's own share info through ShareHelper, when the note has
 * it.
 */
package com.bramelor.tourism.feature.travels;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.data.model.TravelFunSharingTemplateaParser;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.view.ShareHelper;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class TravelFunSharingTemplateaActivity extends BaseListActivity<TravelFunSharingTemplateaParser> {

    /**
     * Read from the "bean" extra and passed on unchanged to the share layout screen.
     */
    private MicroTravelsDetailBean travelsBean;//游记Bean
    private TextView shareText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_travel_fun_sharing_templatea);
    }

    @Override
    protected void initView() {
        super.initView();
        shareText = findViewById(R.id.share_tv);
        shareText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        travelsBean = getIntent().getParcelableExtra("bean");
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.share_tv:
                // Sharing happens only when the note carries share info; travelsBean must have
                // been passed in the intent.
                ShareBean share_info = travelsBean.getShare_info();
                if(share_info!=null){
                    new ShareHelper(activity).show(share_info);
                }
                break;
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // A 10 dp horizontal divider and a 20 dp vertical divider are inserted at index 0 of the
        // decorations.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_10dp));
        getRecyclerView().addItemDecoration(itemDecoration, 0);

        DividerItemDecoration itemDecoration2 = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration2.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_20dp));
        getRecyclerView().addItemDecoration(itemDecoration2, 0);

        getRecyclerView().setLayoutManager(new GridLayoutManager(activity,2));
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Both are off because fetchPage ignores pageIndex and always returns the full list.
        setSwipeEnabled(false);
        setLoadMoreEnabled(false);
    }

    @Override
    protected Observable<List<TravelFunSharingTemplateaParser>> fetchPage(int pageIndex) {
        TravelFunSharingTemplateaParser parser1 = new TravelFunSharingTemplateaParser(R.mipmap.travel_share_template_cover_01
                ,R.mipmap.travel_share_template2_head,R.mipmap.travel_share_template2_bottom,0,"童真童趣");

        TravelFunSharingTemplateaParser parser2 = new TravelFunSharingTemplateaParser(R.mipmap.travel_share_template_cover_02
                ,R.mipmap.travel_share_template4_head,R.mipmap.travel_share_template4_bottom,R.mipmap.travel_share_template4_line,"午后时光");

        TravelFunSharingTemplateaParser parser3 = new TravelFunSharingTemplateaParser(R.mipmap.travel_share_template_cover_03
                ,R.mipmap.travel_share_template1_head,R.mipmap.travel_share_template1_bottom,0,"圣诞物语");

        TravelFunSharingTemplateaParser parser4 = new TravelFunSharingTemplateaParser(R.mipmap.travel_share_template_cover_04
                ,R.mipmap.travel_share_template3_head,R.mipmap.travel_share_template3_bottom,R.mipmap.travel_share_template3_line,"大眼萌仔");

        // List order sets the grid order.
        List<TravelFunSharingTemplateaParser> parserList= Arrays.asList(
                parser1,parser2,parser3,parser4
                );

        return Observable.just(parserList);
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<TravelFunSharingTemplateaParser> travelFunSharingTemplateaParsers) {
        // The adapter is created with no data, and the list passed in is not used here.
        return new TravelFunSharingTemplateaAdapter(R.layout.item_travel_fun_sharing_templatea,null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, InterestShareActivity.class);
        intent.putExtra("title",((TravelFunSharingTemplateaParser) getAdapter().getData().get(position)).getName());
        intent.putExtra("bean",travelsBean);
        // The tapped template is sent as a Parcelable under the key the share layout screen reads.
        intent.putExtra("*--------*",(Parcelable) getAdapter().getItem(position));
        startActivity(intent);
    }



    @Override
    protected String getToolbarTitle() {
        return "趣味分享";
    }
}
