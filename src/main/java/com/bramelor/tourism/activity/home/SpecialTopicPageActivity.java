/*
 * Shows one topic page, chosen by the "id" extra in the launching intent, as a cover image, an
 * HTML info block, a horizontal business strip and a vertical scenic list. initView inflates the
 * four section views without attaching them. initData wires the two adapters and then calls
 * getDataFromServer. That request's success callback attaches the sections to rootLayout in the
 * order the server gives, fills them and stores the share data used by the toolbar share button.
 * Tapping an item in either list opens BusinessDetailActivity with that item's id.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.SpecialBusinessAdapter;
import com.bramelor.tourism.adapter.SpecialScenicAdapter;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.bean.SpecialTopicBean;
import com.bramelor.tourism.common.WebViewHelper;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.view.ShareHelper;

public class SpecialTopicPageActivity extends BaseToolbarActivity {

    private String topicId;
    private ShareBean shareBean;

    private TextView titleTv;
    private LinearLayout rootLayout;
    private ImageView coverImage;
    private WebView infoWebView;
    private View businessView;
    private RecyclerView businessList, scenicList;

    private SpecialBusinessAdapter businessAdapter;
    private SpecialScenicAdapter scenicAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_special);
    }

    @Override
    protected void initView() {
        super.initView();
        // A tap before the response arrives does nothing, because shareBean stays null until
        // onHandleSuccess sets it.
        setRightOperation(R.mipmap.ic_share_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper shareHelper = new ShareHelper(activity);
                if (shareBean!=null) {
                    shareHelper.show(shareBean);
                }
            }
        });

        titleTv = (TextView) findViewById(R.id.titleTv);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        LayoutInflater inflater = LayoutInflater.from(SpecialTopicPageActivity.this);
        // Sections are inflated with attachToRoot false so they take rootLayout's layout params
        // but are only added later, in server order.
        coverImage = (ImageView) inflater.inflate(R.layout.activity_special_image,rootLayout,false);
        infoWebView = (WebView) inflater.inflate(R.layout.activity_special_info,rootLayout,false);
        WebViewHelper.initWebViewStting(context, infoWebView);
        scenicList = (RecyclerView) inflater.inflate(R.layout.activity_special_scenic,rootLayout,false);
        scenicList.setLayoutManager(new LinearLayoutManager(context));
        // The business RecyclerView sits inside businessView, so businessView is the unit that
        // gets placed and hidden, not the list alone.
        businessView = inflater.inflate(R.layout.activity_special_business,rootLayout,false);
        businessList = (RecyclerView) businessView.findViewById(R.id.businessRv);
        businessList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    protected void initData() {

        // topicId must be read before getDataFromServer runs at the end of this method, since the
        // request is built from it.
        topicId = getIntent().getStringExtra("id");

        // Both adapters start empty and receive data only through setNewData in the success
        // callback.
        scenicAdapter = new SpecialScenicAdapter(R.layout.item_special_scenic, null);
        scenicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                // Scenic taps also pass SCENIC_TYPE as "bean"; business taps below send only the
                // id.
                intent.putExtra("id", scenicAdapter.getData().get(position).getC_id());
                intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
                startActivity(intent);
            }
        });
        scenicList.setAdapter(scenicAdapter);

        businessAdapter = new SpecialBusinessAdapter(R.layout.item_special_business, null);
        businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("id", businessAdapter.getData().get(position).getC_id());
                startActivity(intent);
            }
        });
        businessList.setAdapter(businessAdapter);

        // Called last so both adapters are attached before any data can arrive.
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().topicPager(topicId))
                .subscribe(new HttpObserver<SpecialTopicBean>(SpecialTopicPageActivity.this) {
                    @Override
                    public void onHandleSuccess(SpecialTopicBean o) {
                        titleTv.setText(o.getSpecial().getTitle());
                        setToolbarTitle(o.getSpecial().getType_title());
                        shareBean = o.getShare_info();

                        // modules are placed in the order given by the server (1-based positions)
                        View[] titleArr = new View[4];
                        // Each getter is a 1-based slot; for example cover=2, info=1, business=4,
                        // scenic=3 yields info, cover, scenic, business. A slot outside 1..4
                        // throws ArrayIndexOutOfBoundsException. Two modules sharing a slot leave
                        // only the later view, and empty slots are skipped by the null check.
                        SpecialTopicBean.SpecialBean.ModuleSortBean module_sort = o.getSpecial().getModule_sort();
                        titleArr[module_sort.getCover()-1] = coverImage;
                        titleArr[module_sort.getInfo()-1] = infoWebView;
                        titleArr[module_sort.getBusiness()-1] = businessView;
                        titleArr[module_sort.getScenic()-1] = scenicList;
                        for (View view :
                                titleArr) {
                            if (view!=null) {
                                rootLayout.addView(view);
                            }
                        }

                        // Content is bound after the views are attached.
                        ImageLoader2.glideThumbnail(context, o.getSpecial().getCover_pic(), coverImage);
                        // The info HTML comes straight from the response string with no base URL.
                        infoWebView.loadDataWithBaseURL(null, o.getSpecial().getInfo(), "text/html", "UTF-8", null);
                        businessAdapter.setNewData(o.getBusiness());
                        // Only the business section is hidden when its data is empty.
                        if (businessAdapter.getData().size() == 0) {
                            businessView.setVisibility(View.GONE);
                        }
                        scenicAdapter.setNewData(o.getScenic());
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        // Returns no title here because the real one is set from type_title once the response
        // arrives.
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released through the shared helper after the base teardown.
        WebViewHelper.destory(infoWebView);
    }
}
