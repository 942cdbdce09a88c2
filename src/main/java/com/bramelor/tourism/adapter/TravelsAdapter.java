/*
 * Binds travel-note rows in two modes chosen by the constructor's type. In mode 2 (TYPE_MINE) a
 * row shows a public/private toggle and, when status_msg is non-empty, a warning label; in any
 * other mode it shows a like label instead. Taps on these labels go to a TravelsAdapterListener
 * with the row position found at tap time.
 */
package com.bramelor.tourism.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.BaseRecyclerAdapter;
import com.bramelor.tourism.bean.TravelBean;

/**
 * 足迹（游记）列表。type 1：足迹大厅，可点赞；type 2：我发布的，可设公开/私密，审核不通过可看原因
 */
public class TravelsAdapter extends BaseRecyclerAdapter<TravelBean> {
    private static final int TYPE_MINE = 2;
    private final int type;
    private TravelsAdapterListener listener;

    public TravelsAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setListener(TravelsAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TMBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_travels_row, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position, TravelBean item) {
        TMBaseViewHolder helper = (TMBaseViewHolder) holder;
        boolean mine = type == TYPE_MINE;
        // A row counts as rejected only in mode 2 and only when status_msg is non-null and
        // non-empty; in other modes the warning stays hidden whatever the message.
        boolean rejected = mine && item.getStatus_msg() != null && !item.getStatus_msg().isEmpty();
        helper.setImageUrlThumbnail(context, R.id.travelsCoverIv, item.getCover_pic());
        helper.setText(R.id.travelsTitleTv, item.getArt_title())
                .setText(R.id.travelsUserTv, item.getUsername())
                .setText(R.id.travelsTimeTv, item.getCreate_time())
                .setText(R.id.travelsCountTv, "景点" + item.getScenic() + " 住宿" + item.getHotel()
                        + " 美食" + item.getFood() + " 特产" + item.getSpecialty())
                .setText(R.id.travelsLikeTv, (item.getIs_fav() == 1 ? "已赞 " : "赞 ") + item.getFav_num())
                .setGone(R.id.travelsLikeTv, !mine)
                .setText(R.id.travelsOvertTv, item.getIs_public() == 1 ? "公开" : "私密")
                .setGone(R.id.travelsOvertTv, mine)
                .setGone(R.id.travelsWarningTv, rejected);
        // Listeners are attached to all three labels in both modes; hidden labels simply receive
        // no taps.
        helper.getView(R.id.travelsLikeTv).setOnClickListener(v -> {
            if (listener != null) listener.onLike(getDataList().indexOf(item), item);
        });
        helper.getView(R.id.travelsOvertTv).setOnClickListener(v -> {
            if (listener != null) listener.onOvert(getDataList().indexOf(item), item);
        });
        helper.getView(R.id.travelsWarningTv).setOnClickListener(v -> {
            if (listener != null) listener.onWarning(item);
        });
    }

    public interface TravelsAdapterListener {
        void onLike(int position, TravelBean data);

        void onOvert(int position, TravelBean data);

        void onWarning(TravelBean data);
    }
}
