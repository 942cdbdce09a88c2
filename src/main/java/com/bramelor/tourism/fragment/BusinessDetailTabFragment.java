/*
 * Shows a vertical list of business detail tab rows and sends taps on them to detail screens
 * chosen by the business type. getInstance packs the rows and an integer type into the fragment
 * arguments, and initData unpacks them into details and homeType. getDataFromServer then picks a
 * row layout by type, builds the adapter, wires an item listener and a child-view listener, and
 * attaches the adapter to the RecyclerView. Item taps also send an analytics event before
 * navigating.
 */
package com.bramelor.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.adapter.BusinessDetailTabItemAdapter;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.mvp.BaseFragment;
import com.bramelor.tourism.mvp.BasePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessDetailTabFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private static final String DATAS_KEY = "datas";
    private static final String TYPE_KEY = "type";
    private BusinessDetailTabItemAdapter adapter;
    private List<BusinessDetail.DetailTab> details;
    private HomeTypeEnum homeType;

    /**
     * Returns null because nothing in this fragment calls a presenter; its rows come from the
     * arguments.
     */
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_recyclerview;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The list comes back exactly as getInstance stored it. A missing type falls back to 0
        // before it is converted to HomeTypeEnum.
        details = bundle.getParcelableArrayList(DATAS_KEY);
        homeType = HomeTypeEnum.getTypeEnumByType(bundle.getInt(TYPE_KEY, 0));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void getDataFromServer() {
        // Relies on homeType and details set in initData. Food, hotel and specialty share layout
        // typ2, scenic uses typ1 and ticket uses typ3, and each adapter also receives homeType.
        switch (homeType) {
            case FOOD_TYPE:
            case HOTEL_TYPE:
            case SPECIALTY_TYPE:
                adapter = new BusinessDetailTabItemAdapter(R.layout.item_business_detail_tab_typ2, details,
                        homeType);
                break;
            case SCENIC_TYPE:
                adapter = new BusinessDetailTabItemAdapter(R.layout.item_business_detail_tab_typ1, details,
                        homeType);
                break;
            case TICKER_TYPE:
                adapter = new BusinessDetailTabItemAdapter(R.layout.item_business_detail_tab_typ3, details,
                        homeType);
                break;
            default:
                break;
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on headGroup or ortherGoodsTv are handled. Of those, only food, hotel
                // and specialty rows navigate, opening BusinessDetailActivity with the row's c_id;
                // ticket and scenic taps do nothing here.
                if (view.getId() == R.id.headGroup || view.getId() == R.id.ortherGoodsTv) {
                    switch (homeType) {
                        case TICKER_TYPE:
                            break;
                        case SCENIC_TYPE:
                            break;
                        case FOOD_TYPE:
                        case HOTEL_TYPE:
                        case SPECIALTY_TYPE:
                            Intent intent = new Intent(getActivity(), BusinessDetailActivity.class);
                            // Uses the listener's adapter argument, which shadows the field, to
                            // fetch and cast the tapped row.
                            intent.putExtra("id", ((BusinessDetail.DetailTab) adapter.getItem(position)).getC_id());
                            intent.putExtra("bean", homeType);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {// 商品点击item
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //统计
                try {
                    // Concatenating with an empty string turns a null goods name into the text
                    // "null" instead of failing. The whole event sits inside a try, so any error
                    // while building or sending it is printed and the navigation below still runs.
                    Map<String, String> map = new HashMap<>();
                    map.put("goods_position", "" + position);
                    map.put("goods_name", "" + ((BusinessDetail.DetailTab) adapter.getItem(position)).getGoods_name());
                    map.put("goods_type", homeType.getName());
                    MobclickAgent.onEvent(activity, "businessdetail_goods", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ticket rows open TicketDetailsActivity by goods_id, scenic rows open
                // BusinessDetailActivity by c_id, and food, hotel and specialty rows open
                // CommodityDetailActivity by goods_id. Every intent also carries homeType under
                // the "bean" key.
                switch (homeType) {
                    case TICKER_TYPE:
                        Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
                        intent.putExtra("id", ((BusinessDetail.DetailTab) adapter.getItem(position)).getGoods_id());
                        intent.putExtra("bean", homeType);
                        startActivity(intent);
                        break;
                    case SCENIC_TYPE:
                        Intent intent1 = new Intent(getActivity(), BusinessDetailActivity.class);
                        intent1.putExtra("id", ((BusinessDetail.DetailTab) adapter.getItem(position)).getC_id());
                        intent1.putExtra("bean", homeType);
                        startActivity(intent1);
                        break;
                    case FOOD_TYPE:
                    case HOTEL_TYPE:
                    case SPECIALTY_TYPE:
                        Intent intent2 = new Intent(getActivity(), CommodityDetailActivity.class);
                        intent2.putExtra("id", ((BusinessDetail.DetailTab) adapter.getItem(position)).getGoods_id());
                        intent2.putExtra("bean", homeType);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The caller must pass an ArrayList, since the list is cast to one before it is stored. The
     * type is the integer that initData converts back with HomeTypeEnum.getTypeEnumByType.
     */
    public static BusinessDetailTabFragment getInstance(List<BusinessDetail.DetailTab> details, int type) {
        BusinessDetailTabFragment fragment = new BusinessDetailTabFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DATAS_KEY, (ArrayList<? extends Parcelable>) details);
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getStatisticsName() {
        // The ticket type and any unlisted value keep this empty string as the statistics name;
        // for example, SCENIC_TYPE yields "scenic_type".
        String name = "";
        switch (homeType) {
            case TICKER_TYPE:
                break;
            case SCENIC_TYPE:
                name = "scenic_type";
                break;
            case FOOD_TYPE:
                name = "food_type";
                break;
            case HOTEL_TYPE:
                name = "hotel_type";
                break;
            case SPECIALTY_TYPE:
                name = "specialty_type";
                break;
            default:
                break;
        }
        return name;
    }
}
