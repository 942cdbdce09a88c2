/*
 * Opens the detail screen for a goods type and orders the instruction entries shown on those
 * screens. launchGoodInfoUI maps the type to one of three activities and passes the id as the
 * extra id. Each public InstructSorter method passes a fixed title order to one shared sort, which
 * drops empty entries and puts known titles first.
 */
package com.bramelor.tourism.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bramelor.tourism.activity.home.CommodityDetailActivity;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.data.model.InstructItem;
import com.bramelor.tourism.feature.home.travel.TravelProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情跳转，及商品说明（预订、费用、使用、退改、其他）的排序
 */
public class GoodsNavigator {

    /**
     * 按商品类型打开商品详情
     *
     * @param goodsType 1 门票，2 住宿，3 美食，4 旅游产品，其他为特产
     * @param goodsId   商品id
     */
    public static void launchGoodInfoUI(Activity activity, int goodsType, String goodsId) {
        // A null activity or an empty id does nothing and shows nothing to the user.
        if (activity == null || TextUtils.isEmpty(goodsId)) {
            return;
        }
        Class<? extends Activity> target;
        // Only 1 and 4 have their own screens; every other value, including unknown ones, opens
        // CommodityDetailActivity.
        switch (goodsType) {
            case 1:
                target = TicketDetailsActivity.class;
                break;
            case 4:
                target = TravelProductDetailActivity.class;
                break;
            default:
                //住宿、美食、特产
                target = CommodityDetailActivity.class;
                break;
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra("id", goodsId);
        activity.startActivity(intent);
    }

    /**
     * 说明条目排序：已知标题按固定顺序在前，其余按服务端顺序在后，没有内容的条目不显示
     */
    public static class InstructSorter {
        /**
         * Titles match by exact equals, so any other spelling or extra whitespace falls into the
         * unlisted tail.
         */
        private static final String[] TICKET_RESERVE = {"预订时间", "有效期", "预订限制"};
        private static final String[] TICKET_FEE = {"费用包含", "费用不含", "优惠政策"};
        private static final String[] TICKET_USE = {"入园时间", "入园地址", "入园方式", "换票时间", "换票地址"};
        private static final String[] TICKET_REFUND = {"退票说明", "改期说明"};
        private static final String[] TICKET_OTHER = {"温馨提示", "其他说明"};
        private static final String[] TRAVEL_RESERVE = {"预订时间", "出行人数", "预订限制"};
        private static final String[] TRAVEL_FEE = {"费用包含", "费用不含", "自费项目"};
        private static final String[] TRAVEL_REFUND = {"退款说明", "违约责任"};
        private static final String[] RESERVE = {"有效期", "使用时间", "预约信息", "使用规则"};

        /**
         * Same behaviour as GoodsNavigator.launchGoodInfoUI.
         */
        public static void launchGoodInfoUI(Activity activity, int goodsType, String goodsId) {
            GoodsNavigator.launchGoodInfoUI(activity, goodsType, goodsId);
        }

        public static List<InstructItem.Content> sortTicketReserve(List<InstructItem.Content> tips) {
            return sort(tips, TICKET_RESERVE);
        }

        public static List<InstructItem.Content> sortTicketFee(List<InstructItem.Content> tips) {
            return sort(tips, TICKET_FEE);
        }

        public static List<InstructItem.Content> sortTicketUse(List<InstructItem.Content> tips) {
            return sort(tips, TICKET_USE);
        }

        public static List<InstructItem.Content> sortTicketRefund(List<InstructItem.Content> tips) {
            return sort(tips, TICKET_REFUND);
        }

        public static List<InstructItem.Content> sortTicketOther(List<InstructItem.Content> tips) {
            return sort(tips, TICKET_OTHER);
        }

        public static List<InstructItem.Content> sortTravelProductReserve(List<InstructItem.Content> tips) {
            return sort(tips, TRAVEL_RESERVE);
        }

        public static List<InstructItem.Content> sortTravelProductFee(List<InstructItem.Content> tips) {
            return sort(tips, TRAVEL_FEE);
        }

        public static List<InstructItem.Content> sortTravelProductRefund(List<InstructItem.Content> tips) {
            return sort(tips, TRAVEL_REFUND);
        }

        /**
         * 美食预订说明
         */
        public static List<InstructItem.Content> sortReserve(List<InstructItem.Content> tips) {
            return sort(tips, RESERVE);
        }

        /**
         * Works on a filtered copy, so the caller's list is left unchanged; a null list gives an
         * empty result.
         */
        private static List<InstructItem.Content> sort(List<InstructItem.Content> tips, String[] order) {
            List<InstructItem.Content> rest = new ArrayList<>();
            if (tips != null) {
                for (InstructItem.Content item : tips) {
                    // Null items and items with null or empty content are dropped before ordering.
                    if (item != null && !TextUtils.isEmpty(item.getContent())) {
                        rest.add(item);
                    }
                }
            }
            List<InstructItem.Content> result = new ArrayList<>();
            for (String title : order) {
                for (int i = 0; i < rest.size(); i++) {
                    if (title.equals(rest.get(i).getTitle())) {
                        // i-- after remove rechecks the element that shifted into slot i, so
                        // duplicate titles are all taken. For example, order {A,B} with input
                        // [C,B,A,B] gives [A,B,B,C].
                        result.add(rest.remove(i--));
                    }
                }
            }
            // Unmatched items keep their relative input order.
            result.addAll(rest);
            return result;
        }
    }
}
