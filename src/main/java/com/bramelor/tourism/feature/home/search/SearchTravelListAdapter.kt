/*
 * Renders each travel article from the blended search response as an item_search_travel_list row
 * with its cover, title, like count and comment count. The title passes through Html.fromHtml, so
 * markup in it is rendered rather than shown as tags.
 */
package com.bramelor.tourism.feature.home.search

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.SearchBlendResponse

class SearchTravelListAdapter :
    BaseQuickAdapter<SearchBlendResponse.TravelBean.ListsBeanXX, TMBaseViewHolder>(R.layout.item_search_travel_list) {
    override fun convert(helper: TMBaseViewHolder, item: SearchBlendResponse.TravelBean.ListsBeanXX) {
        helper.setImageUrlThumbnail(mContext, R.id.travelIv, item.cover_pic)
            .setText(R.id.travelTitleTv, Html.fromHtml(item.art_title))
            .setText(R.id.travelDianzanCountTv, item.fav_num)
            .setText(R.id.travelCommTv, item.comment_num)
    }
}
