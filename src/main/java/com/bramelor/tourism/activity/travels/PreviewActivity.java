/*
 * Renders a read-only preview of a travel note passed in the launching Intent under "bean". The
 * preview shows a title, a nine-grid of pictures that opens a full-size viewer, optional text,
 * scenic-spot labels that open a scenic detail screen, and a horizontal list of recommended
 * products. Nothing is loaded from a server. fillData writes into the views bound in initView, so
 * those views must be bound before initData runs. The image dialog is created lazily and is closed
 * in onDestroy.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.adapter.RecommendNearbyAdapter;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.bean.MicroTravelsGoodsBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.widget.LineBreakLayout;
import com.bramelor.tourism.widget.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseToolbarActivity {
    private TextView nameText;
    private NineGridlayout nineGridLayout;
    private TextView infoText;
    private LineBreakLayout labelLayout;
    private TextView recommendText;
    private RecyclerView recommendList;
    private View nearbyLayout;

    private RecommendNearbyAdapter recommendAdapter;
    /**
     * Created on the first picture tap and reused for later taps; closed in onDestroy only if it
     * was ever created.
     */
    private BigImageDialog imagePreviewDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_travels_preview);
    }

    @Override
    protected void initView() {
        super.initView();

        nameText = (TextView) findViewById(R.id.travelsNameTx);
        nineGridLayout = (NineGridlayout) findViewById(R.id.nineGridlayout);
        nineGridLayout.setListener((index, data) -> showPicturePreview(index, data));
        infoText = (TextView) findViewById(R.id.travelsInfoTx);
        labelLayout = (LineBreakLayout) findViewById(R.id.labelLayout);
        recommendText = (TextView) findViewById(R.id.recommendTx);
        recommendList = (RecyclerView) findViewById(R.id.recommendList);
        recommendList.setNestedScrollingEnabled(true);
        nearbyLayout = findViewById(R.id.nearbyLayout);

        // Recommendations scroll sideways, and taps on an item's child views go to
        // onRecommendChildClick.
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendNearbyAdapter();
        recommendList.setAdapter(recommendAdapter);

        labelLayout.setListener(view -> onScenicTagClick(view));
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> onRecommendChildClick(adapter, view, position));
    }

    /**
     * index is the tapped picture's position within data, passed through so the viewer opens on
     * that picture rather than the first.
     */
    private void showPicturePreview(int index, ArrayList data) {
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new BigImageDialog(this);
        }
        imagePreviewDialog.showListString(data, index);
    }

    /**
     * Reads the scenic id from the clicked label's tag, which must be a String or the cast throws
     * ClassCastException. Opens BusinessDetailActivity with the scenic type under "bean" and that
     * id under "id".
     */
    private void onScenicTagClick(View view) {
        Intent jumpToTx = new Intent(this, BusinessDetailActivity.class);
        jumpToTx.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
        jumpToTx.putExtra("id", (String) view.getTag());
        startActivity(jumpToTx);
    }

    private void onRecommendChildClick(BaseQuickAdapter adapter, View view, int position) {
        MicroTravelsGoodsBean bean = (MicroTravelsGoodsBean) adapter.getData().get(position);
        startActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePreviewDialog != null) {
            imagePreviewDialog.close();
        }
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // Requires a MicroTravelsDetailBean under "bean"; without it, fillData fails on its first
        // getter call.
        MicroTravelsDetailBean travelsBean = getIntent().getParcelableExtra("bean");

        fillData(travelsBean);

    }

    /**
     * Each optional section is shown only when it has content: the info text when it is non-empty,
     * the labels when getScenic() has items, and the recommendations when getRec() has items.
     */
    private void fillData(MicroTravelsDetailBean data) {

        nameText.setText(data.getTitle());
        nineGridLayout.setImagesData(data.getPics());
        if (!TextUtils.isEmpty(data.getInfo())) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(data.getInfo());
        } else {
            infoText.setVisibility(View.GONE);
        }

        if (!data.getScenic().isEmpty()) {
            labelLayout.setVisibility(View.VISIBLE);
            labelLayout.setLablesNo(data.getScenic(), "#", false);
        } else {
            labelLayout.setVisibility(View.GONE);
        }

        if (!data.getRec().isEmpty()) {

            // Filtering works on a copy, so the bean's own rec list keeps every product.
            List<MicroTravelsGoodsBean> beans = new ArrayList<>();
            beans.addAll(data.getRec());
            // Walks from the end so remove(index) never shifts an item that is still to be
            // checked. For example, with [on, off, off] it removes index 2, then index 1, leaving
            // [on].
            for (int index = beans.size() - 1; index >= 0; index--) {
                //剔除未上架的推荐产品
                if (beans.get(index).getIs_on() ==0) {
                    beans.remove(index);
                }
            }
            // The section is made visible only when at least one on-shelf product remains, but the
            // count text and adapter are updated either way. For example, three products with one
            // off-shelf show a count of 2.
            if (!beans.isEmpty()) {
                nearbyLayout.setVisibility(View.VISIBLE);
            }
            recommendText.setText(String.format(getString(R.string.travels), beans.size()));
            recommendAdapter.replaceData(beans);
        } else {
            nearbyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "预览";
    }
}
