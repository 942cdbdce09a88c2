/*
 * Card view for one premium-sale ad on the home screen: it inflates its layout into itself, and
 * setData loads the ad picture as a thumbnail and shows the ad title.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bramelor.tourism.R
import com.bramelor.tourism.bean.HomeRes
import com.bramelor.tourism.util.ImageLoader2
import kotlinx.android.synthetic.main.item_home_premium_sale.view.*

class PremiumSaleItemView (context: Context, attrs: AttributeSet?):CardView(context,attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_home_premium_sale,this,true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    // Only the image and title are bound, and the card sets no click handling here.
    fun setData(adsBean: HomeRes.AdsBean){
        ImageLoader2.glideThumbnail(context,adsBean.ads_pic,adsImageIv)
        adsTitleTv.text=adsBean.ads_title
    }
}
