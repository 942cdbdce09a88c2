/*
 * Binds a merchant's purchasable items with picture, name, price and a quantity stepper, and
 * reports taps on the picture, the explain label and the plus and minus controls to an
 * OnButtonListener. The adapter reads the count from each bean but never changes it, so the shown
 * number changes only after the bean is updated and the row rebound. It holds the list it was
 * given, not a copy.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.TicketBean;
import com.bramelor.tourism.util.StringUtils;

import java.util.List;

/**
 * 商家可购买的商品（套餐/门票）：图片、名称、价格、说明、购买数量加减
 */
public class TicketAdapter extends RecyclerView.Adapter<TMBaseViewHolder> {
    private Context context;
    private List<TicketBean> tickets;
    private OnButtonListener listener;

    public TicketAdapter(Context context, List<TicketBean> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    public void setOnButtonListener(OnButtonListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TMBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TMBaseViewHolder holder, int position) {
        TicketBean item = tickets.get(position);
        holder.setImageUrlThumbnail(context, R.id.ticketCoverIv, item.getCover());
        holder.setText(R.id.ticketNameTv, item.getGoods_name())
                .setText(R.id.ticketPriceTv, "¥" + StringUtils.formatDouble(item.getPrice(), 2))
                .setText(R.id.ticketNumberTv, String.valueOf(item.getNumber()))
                .setGone(R.id.ticketReduceTv, item.getNumber() > 0);
        holder.getView(R.id.ticketCoverIv).setOnClickListener(v -> {
            // Positions come from indexOf at tap time; with two equal beans the first index is
            // reported.
            if (listener != null) listener.onBigImage(tickets.indexOf(item), item);
        });
        holder.getView(R.id.ticketExplainTv).setOnClickListener(v -> {
            if (listener != null) listener.onExplain(tickets.indexOf(item), item);
        });
        holder.getView(R.id.ticketAddTv).setOnClickListener(v -> {
            // A num of -1 switches the per-item cap off; otherwise adding stops at num, so with
            // num 5 and number 5 the tap is ignored.
            boolean limited = item.getNum() != -1 && item.getNumber() >= item.getNum();
            // Regardless of num, this button never takes the count past 999.
            if (listener != null && !limited && item.getNumber() < 999) {
                listener.onAdd(tickets.indexOf(item), item);
            }
        });
        holder.getView(R.id.ticketReduceTv).setOnClickListener(v -> {
            // This button never takes the count below zero.
            if (listener != null && item.getNumber() > 0) listener.onReduce(tickets.indexOf(item), item);
        });
    }

    @Override
    public int getItemCount() {
        return tickets != null ? tickets.size() : 0;
    }

    public interface OnButtonListener {
        void onAdd(int position, TicketBean ticketBean);

        void onReduce(int position, TicketBean ticketBean);

        void onExplain(int position, TicketBean ticketBean);

        void onBigImage(int position, TicketBean ticketBean);
    }
}
