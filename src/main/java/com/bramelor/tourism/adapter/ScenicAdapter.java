/*
 * Binds merchant rows with cover thumbnail, name, score and area; FoodAdapter, HotelAdapter and
 * SpecialtyAdapter reuse this binding unchanged.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.BusinessBean;

/**
 * 商家列表（景区；美食、住宿、特产的列表同样显示）：封面、名称、评分、地区
 */
public class ScenicAdapter extends BaseRecyclerAdapter<BusinessBean> {

    public ScenicAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_business_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, BusinessBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        helper.setImageUrlThumbnail(context, R.id.businessCoverIv, item.getCover_pic())
                .setText(R.id.businessNameTv, item.getC_name())
                .setText(R.id.businessScoreTv, TextUtils.isEmpty(item.getScore()) ? "" : item.getScore() + "分")
                .setText(R.id.businessAreaTv, item.getArea_name());
    }
}
