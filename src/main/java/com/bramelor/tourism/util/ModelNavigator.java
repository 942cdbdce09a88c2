/*
 * Maps a type string and an id to the Intent for the matching activity and starts it for a result
 * with request code 111. The detail screens get the id under the "id" extra, and the web page gets
 * it as its URL under "web_url". The list and home screens ignore the id.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.content.Intent;

import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.SpecialTopicPageActivity;
import com.bramelor.tourism.activity.my.BalanceActivity;
import com.bramelor.tourism.activity.my.BalanceListActivity;
import com.bramelor.tourism.activity.my.EditActivity;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.activity.order.OrderDetailActivity;
import com.bramelor.tourism.activity.order.RefundResultActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.feature.order.OrderActivity;

/**
 * 各种页面的路由跳转
 */

public class ModelNavigator {
    /**
     * type must not be null, since switching on a null String throws NullPointerException.
     * "business_info" and any unlisted type leave intent null, so no activity is started.
     */
    public static void toModel(Activity activity, String type, String id) {
        Intent intent = null;
        switch (type) {
            case "refund_info":
                //退款详情
                intent = new Intent(activity, RefundResultActivity.class);
                intent.putExtra("id", id);
                break;
            case "order_info":
                //订单详情
                intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("id", id);
                break;
            case "business_info":
                //暂无跳转
                break;
            case "travel_info":
                //游记详情
                intent = new Intent(activity, TravelsDetailActivity.class);
                intent.putExtra("id", id);
                break;
            case "cash_log":
                //金币列表
                intent = new Intent(activity, BalanceListActivity.class);
                break;
            case "wallet":
                //金币首页
                intent = new Intent(activity, BalanceActivity.class);
                break;
            case "special_info":
                //专题首页
                intent = new Intent(activity, SpecialTopicPageActivity.class);
                break;
            case "goods_info":
                //商品详情
                intent = new Intent(activity, CommodityDetailActivity.class);
                intent.putExtra("id", id);
                break;
            case "coupons":
                //优惠券列表
                intent = new Intent(activity, MyCouponListActivity.class);
                break;
            case "my":
                //个人中心首页
                intent = new Intent(activity, EditActivity.class);
                break;
            case "orders":
                //订单列表
                intent = new Intent(activity, OrderActivity.class);
                break;
            case "web":
                //通用页面
                intent = new Intent(activity, WebViewActivity.class);
                // For this type the id argument carries the page URL rather than a record id.
                intent.putExtra("web_url", id);
                break;
        }
        if (intent != null) {
            // The result comes back to the calling activity's onActivityResult with request code
            // 111.
            activity.startActivityForResult(intent, 111);
        }
    }
}
