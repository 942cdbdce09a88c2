/*
 * Lets the user choose up to five recommended goods near the scenic spots of a travel note and
 * returns them to the caller. The caller passes the goods already chosen ("bean") and the scenic
 * spots ("data"); one radio button is added per spot, and checking one loads that spot's
 * recommendations into the lower list. The two lists share RecommendGoodsAdapter.GoodsSelection
 * objects. Tapping a recommendation toggles its selected flag and adds it to or removes it from
 * the chosen list, and removing a chosen item clears the matching recommendation's flag. "完成"
 * returns the chosen goods under "bean".
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.RecommendGoodsAdapter;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.bean.MicroTravelsGoodsBean;
import com.bramelor.tourism.bean.TravelAroundRes;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关周边推荐界面
 */

public class PeripheryRecommendActivity extends BaseToolbarActivity {

    private RecyclerView recommendRv;
    private RecommendGoodsAdapter recommendAdapter;
    private RadioGroup scienceGroup;
    private ArrayList<MicroTravelsDetailBean.ScenicBean> scenicList;
    private RecyclerView selectedRv;
    private ArrayList<MicroTravelsGoodsBean> selectedGoods;
    private RecommendGoodsAdapter selectedAdapter;
    private View emptyTipView;
    private EmptyView emptyView;

    @Override
    protected void initView() {
        super.initView();
        emptyView = new EmptyView(this);
        emptyView.setEmptyType(2);
        setRightTextListener("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unwraps each GoodsSelection so the caller gets plain goods beans, in the order
                // they appear in the chosen list.
                Intent intent = new Intent();
                ArrayList<MicroTravelsGoodsBean> beans = new ArrayList<>();
                for (RecommendGoodsAdapter.GoodsSelection selection : selectedAdapter.getData()) {
                    beans.add(selection.item);
                }
                intent.putExtra("bean", beans);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recommendRv = (RecyclerView) findViewById(R.id.recommdGoodsRv);
        scienceGroup = (RadioGroup) findViewById(R.id.selectedScienceGp);
        selectedRv = (RecyclerView) findViewById(R.id.selectedGoodsRv);
        selectedRv.setLayoutManager(new LinearLayoutManager(this));
        emptyTipView = findViewById(R.id.selectTipTv);
    }

    @Override
    protected void initData() {
        try {
            selectedGoods = new ArrayList<>();
            List<MicroTravelsGoodsBean> recommendList = new ArrayList<>();
            // The caller must pass the "bean" list; if the extra is missing, addAll throws and the
            // catch at the end skips all of the setup that follows.
            ArrayList<MicroTravelsGoodsBean> intentBean = getIntent().getParcelableArrayListExtra("bean");
            selectedGoods.addAll(intentBean);
            scenicList = getIntent().getParcelableArrayListExtra("data");
            selectedAdapter = new RecommendGoodsAdapter(R.layout.item_recommend_goods, 0);
            if (selectedGoods != null && !selectedGoods.isEmpty()) {
                List<RecommendGoodsAdapter.GoodsSelection> selection = new ArrayList<>();
                for (MicroTravelsGoodsBean bean : selectedGoods) {
                    // Goods passed in are wrapped with selected false; this flag is not read for
                    // the chosen list, which only lists them.
                    selection.add(new RecommendGoodsAdapter.GoodsSelection(bean, false));
                }
                selectedAdapter.setNewData(selection);
            }
            selectedAdapter.openLoadAnimation();
            selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        switch (view.getId()) {
                            case R.id.rootItemTag:
                                MicroTravelsGoodsBean item = ((RecommendGoodsAdapter.GoodsSelection) selectedAdapter.getData().get(position)).item;
                                selectedAdapter.getData().remove(position);
                                // Only goods whose is_on is 1 are looked up in the
                                // recommendations; the first entry with the same goods_id has its
                                // flag cleared so it can be chosen again.
                                if (item.getIs_on() == 1 && !recommendAdapter.getData().isEmpty()) {
                                    for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                                        if (((RecommendGoodsAdapter.GoodsSelection) recommendAdapter.getData().get(i)).item.getGoods_id().equals(item.getGoods_id())) {
                                            if (((RecommendGoodsAdapter.GoodsSelection) recommendAdapter.getData().get(i)).selected) {
                                                ((RecommendGoodsAdapter.GoodsSelection) recommendAdapter.getData().get(i)).selected = false;
                                                recommendAdapter.notifyItemChanged(i);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // The item is removed from the data before notifyItemRemoved so
                                // the adapter's count already matches when it animates.
                                selectedAdapter.notifyItemRemoved(position);
                                updateTipVisibility();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            selectedRv.setAdapter(selectedAdapter);
            recommendAdapter = new RecommendGoodsAdapter(R.layout.item_recommend_goods, 1);
            recommendAdapter.setEmptyView(emptyView);
            recommendAdapter.openLoadAnimation();
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RecommendGoodsAdapter.GoodsSelection selection = (RecommendGoodsAdapter.GoodsSelection) recommendAdapter.getData().get(position);
                    selection.selected = !selection.selected;
                    if (selection.selected) {
                        // Example: with five goods chosen, tapping a sixth flips its flag back to
                        // false, shows the toast, and adds nothing.
                        if (selectedAdapter.getData().size() >= 5) {
                            selection.selected = false;
                            ToastUtils.showToast("最多只能推荐五个商品");
                        } else {
                            // The same GoodsSelection object goes into the chosen list, so later
                            // flag changes show in both lists.
                            selectedAdapter.getData().add(selection);
                            selectedAdapter.notifyItemInserted(selectedAdapter.getData().size() - 1);
                            recommendAdapter.notifyItemChanged(position);
                        }
                    } else {
                        // Deselecting removes the matching chosen entry; if none is found, only
                        // the recommendation row is redrawn.
                        int index = indexOfGoods(selection);
                        if (index > -1) {
                            selectedAdapter.getData().remove(index);
                            selectedAdapter.notifyItemRemoved(index);
                        }
                        recommendAdapter.notifyItemChanged(position);
                    }
                    updateTipVisibility();
                }
            });
            recommendRv.setAdapter(recommendAdapter);
            if (scenicList != null && !scenicList.isEmpty()) {
                for (MicroTravelsDetailBean.ScenicBean bean : scenicList) {
                    RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_recommend_science, scienceGroup, false);
                    button.setText(bean.getC_name());
                    // The spot id is stored as the button tag so the change listener can read it
                    // back.
                    button.setTag(bean.getC_id());
                    scienceGroup.addView(button);
                }
                ((RadioButton) scienceGroup.getChildAt(0)).setChecked(true);
            }
            scienceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    View selectedBt = group.findViewById(checkedId);
                    loadRecommend((String) selectedBt.getTag());
                }
            });
            updateTipVisibility();
            getDataFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for the same wrapper first, then falls back to comparing the wrapped goods with
     * equals, because goods passed in by the caller sit in different wrapper objects from the
     * loaded recommendations.
     */
    private int indexOfGoods(RecommendGoodsAdapter.GoodsSelection item) {
        if (selectedAdapter.getData().contains(item)) {
            return selectedAdapter.getData().indexOf(item);
        }
        for (int i = 0, count = selectedAdapter.getData().size(); i < count; i++) {
            if (((RecommendGoodsAdapter.GoodsSelection) selectedAdapter.getData().get(i)).item.equals(item.item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void getDataFromServer() {
        // Needs a non-empty "data" list; with none, get(0) throws, and the exception is caught in
        // initData.
        String c_id = scenicList.get(0).getC_id();
        loadRecommend(c_id);
    }

    private void loadRecommend(String c_id) {
        RxHelper.getObservable(ApiClient.getApiService().travelAroundrec(c_id))
                .subscribe(new HttpObserver<TravelAroundRes>(this, true) {
                    @Override
                    public void onHandleSuccess(TravelAroundRes data) {
                        // A recommendation starts as selected when a chosen good has the same c_id
                        // and goods_id, so a spot's list reloads with its earlier choices still
                        // ticked.
                        if (data.getRec() != null && !data.getRec().isEmpty()) {
                            List<RecommendGoodsAdapter.GoodsSelection> selections = new ArrayList<>();
                            for (MicroTravelsGoodsBean item : data.getRec()) {
                                boolean select = false;
                                for (RecommendGoodsAdapter.GoodsSelection selected : selectedAdapter.getData()) {
                                    if (selected.item.getC_id().equals(item.getC_id())
                                            && selected.item.getGoods_id().equals(item.getGoods_id())) {
                                        select = true;
                                        break;
                                    }
                                }
                                selections.add(new RecommendGoodsAdapter.GoodsSelection(
                                        item,
                                        select
                                ));
                            }
                            recommendAdapter.setNewData(selections);
                        } else {
                            // A null or empty result clears the list, which lets the adapter show
                            // the empty view set in initData.
                            recommendAdapter.setNewData(null);
                        }
                    }
                });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_periphery_recommend);
    }

    private void updateTipVisibility() {
        // The tip view is visible while at least one good is chosen and gone when none are; it is
        // only changed when its visibility differs.
        if (selectedAdapter.getData().size() > 0) {
            if (emptyTipView.getVisibility() != View.VISIBLE) {
                emptyTipView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyTipView.getVisibility() != View.GONE) {
                emptyTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "相关周边推荐";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
