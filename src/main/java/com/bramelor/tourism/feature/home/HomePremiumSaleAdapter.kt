/*
 * Binds each premium-sale entry of the home response to a row inflated from
 * item_home_premium_sale, with convert passing the holder and item straight on to convertSale.
 */
package com.bramelor.tourism.feature.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.bean.HomeRes

class HomePremiumSaleAdapter : BaseQuickAdapter<HomeRes.PremiumSale, TMBaseViewHolder>(R.layout.item_home_premium_sale) {
    override fun convert(helper: TMBaseViewHolder?, item: HomeRes.PremiumSale?) {
        convertSale(helper, item)
    }

    protected open fun convertSale(helper: TMBaseViewHolder?, item: HomeRes.PremiumSale?) {
        TODO("not implemented")
    }
}
