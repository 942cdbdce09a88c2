/*
 * Lists goods content entries as name and price rows. An entry without children fills the row
 * directly. An entry with children shows only its name, and one inflated sub-row per child is
 * appended into a container inside the row. The container is cleared on every bind, so sub-rows
 * from the item a recycled row held before do not pile up.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CommodityDetail;

import java.util.List;

public class GoodsContentAdapter extends BaseQuickAdapter<CommodityDetail.GoodsBean.Content3Bean, BaseViewHolder> {
    public GoodsContentAdapter(@Nullable List<CommodityDetail.GoodsBean.Content3Bean> data) {
        super(R.layout.item_goods_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetail.GoodsBean.Content3Bean item) {
        bindContent(helper, item);
    }

    protected void bindContent(BaseViewHolder helper, CommodityDetail.GoodsBean.Content3Bean item) {
        ((ViewGroup) helper.getView(R.id.goodsContentGroup)).removeAllViews();
        // With a null or empty child list, the quantity and unit follow the name after five
        // spaces, for example "Name     2份", with the price prefixed by ¥.
        if (item.getChild() == null || item.getChild().isEmpty()) {
            helper.setText(R.id.nameTv, item.getName()+"     "+item.getQuality()+item.getUnit());
            helper.setText(R.id.priceTv, "¥"+item.getPrice());
            return;
        }

        helper.setText(R.id.nameTv, item.getName());
        // The parent's price is blanked because prices are shown on the child rows.
        helper.setText(R.id.priceTv, "");
        LinearLayout layout = helper.getView(R.id.goodsContentGroup);
        for (int i = 0; i < item.getChild().size(); i++) {
            CommodityDetail.GoodsBean.Content3Bean.ChildBean childBean = item.getChild().get(i);
            // The child row is inflated with the container as parent but not attached, so its
            // layout params apply. It is then added explicitly.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_content_child, layout, false);
            StringBuilder sb = new StringBuilder(childBean.getName());
            sb.append("     ");
            // Quantity and unit are appended only when quantity is non-empty, leaving just the
            // name and spacing otherwise.
            if(!TextUtils.isEmpty(childBean.getQuality())){
                sb.append(childBean.getQuality());
                sb.append(childBean.getUnit());
            }
            ((TextView) view.findViewById(R.id.nameTv)).setText(sb.toString());
            // An empty child price gives a blank price cell instead of a bare ¥.
            if (!TextUtils.isEmpty(childBean.getPrice()))
                ((TextView) view.findViewById(R.id.priceTv)).setText("¥" + childBean.getPrice());
            else
                ((TextView) view.findViewById(R.id.priceTv)).setText("");
            layout.addView(view);
        }
    }
}
