/*
 * Binds collected items to one of three layouts, picked by each CollectionBean's itemType of 1, 2
 * or 3. The init block registers each type's layout, and convert fills that layout's views from
 * the bean's fields. Type 1 shows goods with price and sold count. Types 2 and 3 show a rounded
 * cover image, name and labels, each with its own extra lines.
 */
package com.bramelor.tourism.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.bean.CollectionBean
import com.bramelor.tourism.util.ImageLoader2
import com.bramelor.tourism.widget.LabelView

class CollectAdapter(data: MutableList<CollectionBean>) :
    BaseMultiItemQuickAdapter<CollectionBean, TMBaseViewHolder>(data) {
    init {
        addItemType(3,R.layout.item_collect3)
        addItemType(1,R.layout.item_collect1)
        addItemType(2,R.layout.item_collect2)
    }

    override fun convert(helper: TMBaseViewHolder, item: CollectionBean) {
        when(item.itemType){
            3->{
                // In type 3 the distance view shows the area name, not a distance.
                helper.setText(R.id.distanceTv,item.area_name)
                ImageLoader2.glideRoundImg(mContext,item.cover_pic,helper.getView(R.id.imageIv))
                (helper.getView<View>(R.id.labelView) as LabelView).setLabels(item.c_label)
                helper.setText(R.id.nameTv,item.c_name)
                helper.setText(R.id.goodsDesTx,item.c_desc)
            }
            1->{
                // The sold-count view is filled first and then hidden when sold is not above zero,
                // so nothing shows for items with no sales.
                helper.setLabels(R.id.goodsLabelView,item.goods_label)
                    .setImageUrlThumbnail(mContext,R.id.goodsImageIv,item.goods_thumb)
                    .setText(R.id.goodsScalPriceTv,"¥"+item.price)
                    .setText(R.id.goodsTitleTv,item.goods_name)
                    .setText(R.id.goodsSoldCountTv,"已售 "+item.sold)
                    .setVisible(R.id.goodsSoldCountTv,item.sold.toInt()>0)
            }
            2->{
                ImageLoader2.glideRoundImg(mContext,item.cover_pic,helper.getView(R.id.imageIv))
                helper.setText(R.id.nameTv,item.c_name)
                val view = helper.getView<TextView>(R.id.goodsDesTx)
                // GONE rather than INVISIBLE lets the row close up when there is no description.
                if(!TextUtils.isEmpty(item.c_desc)) {
                    view.text = item.c_desc
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
                // Prefixes the raw distance value with a label and adds no unit of its own.
                helper.setText(R.id.distanceTv,"距景区"+item.distance)
                (helper.getView<View>(R.id.labelView) as LabelView).setLabels(item.c_label)
                // Wraps goods_total in fixed text giving the shop's goods count.
                helper.setText(R.id.soldTv,"共"+item.goods_total+"个商品")
            }
        }
    }
}
