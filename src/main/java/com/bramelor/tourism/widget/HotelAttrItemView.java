/*
 * Shows one hotel attribute group: its name as a title beside a four-column grid of child entries,
 * each with an icon and a label. The one- and three-argument constructors each inflate the same
 * layout and wire the RecyclerView to a ChildAdapter that starts with no data. setData then fills
 * the title and hands the child list to the adapter.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.List;

public class HotelAttrItemView extends LinearLayout{

    private TextView titleText;
    private RecyclerView childsRecycler;
    private ChildAdapter childAdapter;

    private CommodityDetail.GoodsBean.AttrBean attr;

    /**
     * Does not delegate to the other constructors, so the inflation and grid setup are repeated
     * here and must be kept in step with the three-argument constructor.
     */
    public HotelAttrItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_hotel_attr_item, this, true);

        titleText = findViewById(R.id.titleTv);
        childsRecycler = findViewById(R.id.childsRv);
        // Four children per row; further children wrap into more rows of the grid.
        childsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        childAdapter = new ChildAdapter(R.layout.item_hotel_childs, null);
        childsRecycler.setAdapter(childAdapter);
    }

    public HotelAttrItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelAttrItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_hotel_attr_item, this, true);

        titleText = findViewById(R.id.titleTv);
        childsRecycler = findViewById(R.id.childsRv);
        childsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        childAdapter = new ChildAdapter(R.layout.item_hotel_childs, null);
        childsRecycler.setAdapter(childAdapter);
    }

    /**
     * attrBean must not be null since its name is read at once; setNewData replaces any earlier
     * children instead of appending.
     */
    public void setData(CommodityDetail.GoodsBean.AttrBean attrBean) {
        this.attr = attrBean;
        titleText.setText(attrBean.getName());
        childAdapter.setNewData(attr.getChild());
    }

    private static class ChildAdapter extends BaseQuickAdapter<CommodityDetail.GoodsBean.AttrBean.ChildBean, BaseViewHolder>{

        public ChildAdapter(int layoutResId, @Nullable List<CommodityDetail.GoodsBean.AttrBean.ChildBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommodityDetail.GoodsBean.AttrBean.ChildBean item) {
            bindChild(helper, item);
        }

        /**
         * mContext is the context kept by the adapter base class; the icon is loaded as a
         * thumbnail into iconIv and the name set on textTv of the item layout.
         */
        protected void bindChild(BaseViewHolder helper, CommodityDetail.GoodsBean.AttrBean.ChildBean item){
            ImageLoader2.glideThumbnail(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iconIv));
            helper.setText(R.id.textTv, item.getName());
        }
    }
}
