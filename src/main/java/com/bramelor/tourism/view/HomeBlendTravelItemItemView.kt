/*
 * Compound LinearLayout that inflates the home travel item layout into itself and fills it from a
 * HomeRes.TravelBean. setData binds the cover, time, title, like count and user name, and wires a
 * tap that opens TravelsDetailActivity.
 */
package com.bramelor.tourism.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.travels.TravelsDetailActivity
import com.bramelor.tourism.bean.HomeRes
import com.bramelor.tourism.util.ImageLoader2
import kotlinx.android.synthetic.main.item_home_travel.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class HomeBlendTravelItemItemView(context: Context?,attrs: AttributeSet?):LinearLayout(context,attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_home_travel,this,true)
    }

    fun setData(bean:HomeRes.TravelBean){
        // The cover is drawn with rounded corners, and the 15 dp radius is converted to pixels
        // before loading.
        ImageLoader2.glideRoundImg(context,bean.cover_pic,travelCoverIv,com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(15f))
        ImageLoader2.glideHead(context,"",headImgIv)
        timeTv.text=bean.create_time
        travelTitleTv.text=bean.art_title
        likeCountTv.text=bean.fav_num
        userNameTv.text=bean.username
        // Each setData call installs a new click listener that replaces the previous one, so a
        // reused view opens the latest bean's art_id, passed under the extra key "id".
        travelRootView.onClick {
            context.startActivity(Intent(context, TravelsDetailActivity::class.java).apply {
                putExtra("id",bean.art_id)
            })
        }
    }
}
