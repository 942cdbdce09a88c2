/*
 * Binds travel-note rows into layouts chosen by item type. Each row shows a title with optional
 * recommend and featured icons, info text, a nine-image grid, the author, the time, likes, a place
 * label, and the comment and view counts. A full bind goes through convert. A partial refresh
 * posted with the Integer payload 1 updates only the like count, the like icon and the comment
 * count, and leaves the rest of the row as it was. The grid click listener given to setListener is
 * attached to each grid during binding.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.TravelsListBean;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.HeadImageView;
import com.bramelor.tourism.widget.NineGridlayout;
import com.bramelor.tourism.widget.NineGridlayout;

import java.util.List;

public class TravelsListAdapter extends BaseMultiItemQuickAdapter {

    public static final int ITEM_TYPE_TRAVELS = 1;

    private NineGridlayout.ItemClickListener imageListener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertTravels((TMBaseViewHolder) baseViewHolder, (TravelsListBean) o);
    }

    public TravelsListAdapter(List data) {
        super(data);
        // Types 1, 4 and 0 share item_travels_list_item1, and type 5 uses item_travels_list_item4;
        // no layout is registered here for an item of any other type.
        addItemType(ITEM_TYPE_TRAVELS, R.layout.item_travels_list_item1);
        addItemType(4, R.layout.item_travels_list_item1);
        addItemType(0, R.layout.item_travels_list_item1);
        addItemType(5, R.layout.item_travels_list_item4);
    }

    public void setListener(NineGridlayout.ItemClickListener listener) {
        this.imageListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Every holder must be a TMBaseViewHolder; this cast sends RecyclerView's payload bind to
        // the overload below.
        onBindViewHolder((TMBaseViewHolder) holder, position, payloads);
    }

    protected void convertTravels(TMBaseViewHolder helper, TravelsListBean item) {
        // Any exception stops binding at that step and is only printed, so the later fields of the
        // row keep their previous values.
        try {
            helper.addOnClickListener(R.id.likeTx);
            TextView titleTv = helper.getView(R.id.travelsTitle);
            // infoTx is hidden when info is empty.
            helper.setText(R.id.infoTx, item.getInfo())
                    .setGone(R.id.infoTx, !TextUtils.isEmpty(item.getInfo()));
            // The title is set plainly first; AppUtils.setTravelsTitle then receives the version
            // that may carry icons.
            titleTv.setText(Html.fromHtml(item.getArt_title()));

            String art_title = item.getArt_title();
            if (item.getRecomment_goods() == 1) {
                // The img src is the mipmap resource id formatted as a number. With both flags set
                // the result is title</span>&nbsp;<img recommend>&nbsp;<img perfect>; with only
                // is_deu set it is title</span>&nbsp;<img perfect>.
                art_title = String.format("%1$s</span>&nbsp;<img src='%2$s'>", item.getArt_title(), R.mipmap.icon_travels_recommend_goods);
            }
            if (item.getIs_deu() == 1) {
                if (item.getRecomment_goods() == 1) {
                    art_title = String.format("%1$s&nbsp;<img src='%2$s'>", art_title, R.mipmap.icon_travels_perfect);
                } else {
                    art_title = String.format("%1$s</span>&nbsp;<img src='%2$s'>", item.getArt_title(), R.mipmap.icon_travels_perfect);
                }
            }
            AppUtils.setTravelsTitle(mContext, titleTv, art_title);

            NineGridlayout layout = helper.getView(R.id.travelsImg);
            layout.setImagesData(item.getPic().toJavaList(String.class));
            // With no listener, the grid keeps any listener it was given before.
            if (imageListener != null) {
                layout.setListener(imageListener);
            }

            helper.setText(R.id.publishTime, item.getCreate_time());
            helper.setText(R.id.userName, item.getUsername());
            HeadImageView userHeader = helper.getView(R.id.userHeader);
            userHeader.setData(item.getHead_img(), item.getPhoto_url());
            TextView mLikeTv = helper.getView(R.id.likeTx);
            mLikeTv.setText(item.getFav_num() + "");
            mLikeTv.setCompoundDrawablesWithIntrinsicBounds(item.getIs_like() == 1 ? R.mipmap.icon_like_read : R.mipmap.icon_like_gray, 0, 0, 0);

            if (item.getScenic() != null && item.getScenic().size() > 0) {
                // When the first scenic entry prints as empty, the label is not set and keeps its
                // earlier text.
                if(!TextUtils.isEmpty(item.getScenic().get(0).toString()))
                helper.setText(R.id.travelsLabelTx, StringUtils.getPlaceName(item.getScenic()));
            } else {
                helper.setText(R.id.travelsLabelTx, "");
            }
            helper.setText(R.id.commentTx, "" + item.getComment_num())
                    .setText(R.id.readCountTv, item.getViews());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要是增加局部刷新的payload
     */
    public void onBindViewHolder(@NonNull TMBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is checked: an Integer other than 1 does nothing, and a
            // payload that is not an Integer falls back to a full bind.
            if (payloads.get(0) instanceof Integer) {
                int command = (int) payloads.get(0);
                if (command == 1) {
                    // Command 1, for example from notifyItemChanged(position, 1), refreshes only
                    // the like count, its icon and the comment count.
                    TravelsListBean item = (TravelsListBean) getItem(position);
                    TextView mLikeTv = holder.getView(R.id.likeTx);
                    mLikeTv.setText(item.getFav_num() + "");
                    mLikeTv.setCompoundDrawablesWithIntrinsicBounds(item.getIs_like() == 1 ? R.mipmap.icon_like_read : R.mipmap.icon_like_gray, 0, 0, 0);
                    holder.setText(R.id.commentTx, "" + item.getComment_num());
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
