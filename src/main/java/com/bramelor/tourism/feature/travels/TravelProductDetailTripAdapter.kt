/*
 * Shows a travel product's itinerary as one list row per day. The day title goes in the row
 * header, and each trip entry of that day is inflated as a child view into a container inside the
 * row.
 */
package com.bramelor.tourism.feature.travels

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.data.model.TravelProductTripItem
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 旅游产品行程：按天分组，每天列出时间、行程、详情
 */
class TravelProductDetailTripAdapter :
        BaseQuickAdapter<TravelProductTripItem, TMBaseViewHolder>(R.layout.item_travel_trip_day) {

    override fun convert(helper: TMBaseViewHolder, item: TravelProductTripItem) {
        helper.setText(R.id.tripDayTv, item.tripTitle)
        val itemsLayout = helper.getView<LinearLayout>(R.id.tripItemsLayout)
        // Rows are recycled, so entries left from the previously bound day are removed before this
        // day's entries are added; a null list leaves the container empty.
        itemsLayout.removeAllViews()
        item.tripItems?.forEach { trip ->
            val tripView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_trip_entry, itemsLayout, false)
            // Null and empty parts are dropped before joining, so time "09:00" with an empty item
            // shows just "09:00" with no trailing spaces.
            tripView.findViewById<TextView>(R.id.tripEntryTitleTv)?.text = listOfNotNull(trip.time, trip.item)
                    .filter { it.isNotEmpty() }.joinToString("  ")
            tripView.findViewById<TextView>(R.id.tripEntryDetailTv)?.text = listOfNotNull(trip.details, trip.note)
                    .filter { it.isNotEmpty() }.joinToString("\n")
            itemsLayout.addView(tripView)
        }
    }
}
