/*
 * Lists a business's tickets in a collapsible list. setNewData stores a copy of the full list and
 * displays only its first ticket. setExpend then swaps the displayed data between that first
 * ticket and the whole stored list. Each row shows icons, thumbnail, labels, VIP price, market
 * price and sold count.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.BusinessTicketParser;
import com.bramelor.tourism.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScienceArroundTickerAdapter extends BaseQuickAdapter<BusinessTicketParser, BaseViewHolder> {
    /**
     * Copy of the last non-empty list given to setNewData. It is null until then, so setExpend
     * needs setNewData to have run with data first.
     */
    private List<BusinessTicketParser> allTickets;
    /**
     * Expanded state as last set by setExpend. It is read only inside that method.
     */
    private boolean expanded;

    public ScienceArroundTickerAdapter(int layoutResId, @Nullable List<BusinessTicketParser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessTicketParser item) {
        bindTicket((TMBaseViewHolder) helper, item);
    }

    protected void bindTicket(TMBaseViewHolder helper, BusinessTicketParser item) {
        // Sold is parsed as an integer. setVisible makes the sold count invisible (it still takes
        // up space) when the value is 0 or less, and a non-numeric value throws
        // NumberFormatException. Channel 1 shows the channel icon; other values hide it.
        helper
                .setImageUrlOriginal(mContext, R.id.vipIconIv, item.getUser_icon_url())
                .setImageUrlThumbnail(mContext, R.id.imageIv, item.getGoods_thumb())
                .setLabels(R.id.labelsView, item.getGoods_label())
                .setText(R.id.nameTv, item.getGoods_name())
                .setText(R.id.soldPriceTv, "¥" + StringUtils.fomatMoneyZero(item.getVip_price()))
                .setText(R.id.marketPriceTv, "¥" + StringUtils.fomatMoneyZero(item.getMarket_price()))
                .setText(R.id.soldCountTv, "已售  " + item.getSold())
                .setVisible(R.id.soldCountTv, Integer.valueOf(item.getSold()) > 0)
                .setGone(R.id.iconChannelIv, item.getChannel() == 1)
                .setText(R.id.descTv, item.getGoods_desc())
        ;

    }

    public void setExpend(boolean isExpend) {
        this.expanded = isExpend;
        // Collapsing shows only the first stored ticket. For example, five stored tickets shrink
        // to one row, and expanding restores all five.
        if (!expanded) {
            getData().clear();
            getData().add(allTickets.get(0));
            notifyDataSetChanged();
        } else {
            getData().clear();
            getData().addAll(allTickets);
            notifyDataSetChanged();
        }
    }

    // Keeps the full list and shows only the first ticket until expanded
    @Override
    public void setNewData(@Nullable List<BusinessTicketParser> data) {
        try {
            // Null or empty input returns early and leaves the shown tickets untouched.
            if (data == null || data.isEmpty()) return;
            this.allTickets = new ArrayList<>(data);
            // Only the first element is displayed. The full list stays in allTickets for
            // expansion.
            super.setNewData(data.subList(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
