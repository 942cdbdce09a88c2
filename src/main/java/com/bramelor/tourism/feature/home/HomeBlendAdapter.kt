/*
 * Binds a mixed home feed in which each item's itemType picks both the row layout and the bean
 * class the item is cast to. The constructor registers one layout per type code, and convert hands
 * each row to bindItem, which fills views through chained TMBaseViewHolder setters. Scenic,
 * tourism and food rows each come in a three-image form and a one-image form, while travel rows
 * delegate to two embedded item views. Any exception during binding is caught and printed, so the
 * rest of that row's setters are skipped.
 */
package com.bramelor.tourism.feature.home

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.bean.HomeRes
import com.bramelor.tourism.view.HomeBlendTravelItemItemView

class HomeBlendAdapter(datas: List<HomeRes.BaseBlendItem>) : BaseMultiItemQuickAdapter<HomeRes.BaseBlendItem, TMBaseViewHolder>(datas) {

    /**
     * In these codes the low four bits separate the three-image form (0) from the one-image form
     * (1) and the upper bits group the category, e.g. 17 = 16 + 1 is the one-image tourism row.
     */
    companion object {
        @JvmField
        val SCENIC_TYPE_3 = 0
        @JvmField
        var SCENIC_TYPE_1 = 1

        @JvmField
        var TOURISM_TYPE_3 = 16
        @JvmField
        var TOURISM_TYPE_1 = 17

        @JvmField
        var FOOD_TYPE_3 = 32
        @JvmField
        var FOOD_TYPE_1 = 33

        @JvmField
        var TRAVEL_TYPE = 48
    }

    /**
     * Tourism codes reuse the scenic layouts, so both fill the same scenic view ids with different
     * bean fields. The code fields are read only here for registration, so reassigning a var code
     * later changes the matching below but not the registered layouts.
     */
    init {
        addItemType(SCENIC_TYPE_3,R.layout.home_blend_scenic_3)
        addItemType(SCENIC_TYPE_1,R.layout.home_blend_scenic_1)
        addItemType(TOURISM_TYPE_3,R.layout.home_blend_scenic_3)
        addItemType(TOURISM_TYPE_1,R.layout.home_blend_scenic_1)
        addItemType(FOOD_TYPE_3,R.layout.home_blend_food_3)
        addItemType(FOOD_TYPE_1,R.layout.home_blend_food_1)
        addItemType(TRAVEL_TYPE,R.layout.home_blend_travel)
    }

    override fun convert(holder: TMBaseViewHolder, item: HomeRes.BaseBlendItem?) {
        bindItem(holder,item)
    }

    protected fun bindItem(helper: TMBaseViewHolder,item:HomeRes.BaseBlendItem?){
        try {
            // A null item or a code with no branch binds nothing. Each branch casts to the bean
            // class its code implies, and a mismatched pair throws into the catch below.
            when(item?.itemType){
                SCENIC_TYPE_3->{
                    item as HomeRes.BusinessBean

                    // The three-image forms index photo[0] to photo[2] directly, so they need at
                    // least three photos. The one-image forms instead fall back to an empty url.
                    helper.setImageUrlThumbnail(mContext,R.id.scenicImage1,item.photo[0])
                            .setImageUrlThumbnail(mContext,R.id.scenicImage2,item.photo[1])
                            .setImageUrlThumbnail(mContext,R.id.scenicImage3,item.photo[2])
                            .setMoney(R.id.scenicScalPriceTv, item.min_price.toDouble())
                            .setLabels(R.id.scenicLabelLayout,item.c_label)
                            .setHint(R.id.scenicAreaTv,item.area_name)
                            .setHint(R.id.scenicDistanceTv,if(item.distance=="-1") " 暂未开启定位" else item.distance)
                            .setGone(R.id.scenicScalPriceTv,item.min_price.toDouble()>0)
                            .setText(R.id.scenicNameTv,item.c_name)
                }
                SCENIC_TYPE_1->{
                    item as HomeRes.BusinessBean
                    // An empty photo list passes an empty url instead of indexing, so the row
                    // still binds.
                    helper.setImageUrlThumbnail(mContext,R.id.scenicImage1,if(item.photo.size>0) item.photo[0] else "")
                            .setLabels(R.id.scenicLabelLayout,item.c_label)
                            .setHint(R.id.scenicAreaTv,item.area_name)
                            .setHint(R.id.scenicDistanceTv,if(item.distance=="-1") " 暂未开启定位" else item.distance)
                            .setMoney(R.id.scenicScalPriceTv, item.min_price.toDouble())
                            .setText(R.id.scenicNameTv,item.c_name)
                            .setGone(R.id.scenicScalPriceTv,item.min_price.toDouble()>0)
                }
                TOURISM_TYPE_3->{
                    item as HomeRes.TravellistBean
                    helper.setImageUrlThumbnail(mContext,R.id.scenicImage1,item.photo[0])
                            .setImageUrlThumbnail(mContext,R.id.scenicImage2,item.photo[1])
                            .setImageUrlThumbnail(mContext,R.id.scenicImage3,item.photo[2])
                            .setLabels(R.id.scenicLabelLayout,item.goods_label)
                            .setHint(R.id.scenicAreaTv,item.area_name)
                            .setHint(R.id.scenicDistanceTv,if(item.distance=="-1") " 暂未开启定位" else item.distance)
                            .setMoney(R.id.scenicScalPriceTv, item.price.toDouble())
                            .setText(R.id.scenicNameTv,item.goods_name)
                            .setGone(R.id.scenicScalPriceTv,item.price.toDouble()>0)
                }
                TOURISM_TYPE_1->{
                    item as HomeRes.TravellistBean
                    helper.setImageUrlThumbnail(mContext,R.id.scenicImage1,if(item.photo.size>0) item.photo[0] else "")
                            .setLabels(R.id.scenicLabelLayout,item.goods_label)
                            .setHint(R.id.scenicAreaTv,item.area_name)
                            .setHint(R.id.scenicDistanceTv,if(item.distance=="-1") " 暂未开启定位" else item.distance)
                            .setMoney(R.id.scenicScalPriceTv, item.price.toDouble())
                            .setText(R.id.scenicNameTv,item.goods_name)
                            .setGone(R.id.scenicScalPriceTv,item.price.toDouble()>0)
                }
                FOOD_TYPE_3->{
                    item as HomeRes.FoodListBean
                    helper.setImageUrlThumbnail(mContext,R.id.foodImage1,item.photo[0])
                            .setImageUrlThumbnail(mContext,R.id.foodImage2,item.photo[1])
                            .setImageUrlThumbnail(mContext,R.id.foodImage3,item.photo[2])
                            .setLabels(R.id.foodLabelLayout,item.goods_label)
                            .setHint(R.id.foodAreaTv,item.area_name)
                            .setHint(R.id.foodDistanceTv,if(item.distance=="-1") " 暂未开启定位" else item.distance)
                            .setMoney(R.id.foodScalPriceTv, item.price.toDouble())
                            .setGone(R.id.foodScalPriceTv,item.price.toDouble()>0)
                            .setText(R.id.foodNameTv,item.goods_name)
                }
                FOOD_TYPE_1->{
                    item as HomeRes.FoodListBean
                    helper.setImageUrlThumbnail(mContext,R.id.foodImage1,if(item.photo.isEmpty()) "" else item.photo[0])
                            .setLabels(R.id.foodLabelLayout,item.goods_label)
                            .setHint(R.id.foodAreaTv,item.area_name)
                            .setHint(R.id.foodDistanceTv,if(item.distance=="-1") " 暂未开启定位" else item.distance)
                            .setText(R.id.foodNameTv,item.goods_name)
                            .setText(R.id.foodScalPriceTv,"¥${item.price}")
                            .setGone(R.id.foodScalPriceTv,item.price.toDouble()>0)
                }
                TRAVEL_TYPE->{
                    item as HomeRes.TravelPlate
                    // The two embedded views are filled from travel[0] and travel[1], so a plate
                    // needs at least two travel entries.
                    val travelItem1 = helper.getView<HomeBlendTravelItemItemView>(R.id.travelItem1)
                    val travelItem2 = helper.getView<HomeBlendTravelItemItemView>(R.id.travelItem2)
                    travelItem1.setData(item.travel[0])
                    travelItem2.setData(item.travel[1])
                    // Registers the more link for child-click handling, so the adapter's child
                    // click listener receives taps on it.
                    helper.addOnClickListener(R.id.travelMoreTv)
                }
            }
        } catch (e: Exception) {
            // Setters already applied to this row stay, and later ones are skipped, so those views
            // may keep values from a previous binding.
            e.printStackTrace()
        }
    }
}
