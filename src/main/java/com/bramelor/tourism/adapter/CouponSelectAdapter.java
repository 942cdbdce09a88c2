/*
 * Binds a sectioned coupon list with three row kinds: section titles, usable coupons and unusable
 * coupons. Each MyCouponBean fixes its own row type when it is built, and the constructor maps
 * each type to a layout. bindCoupon then switches on the holder's view type. Coupon rows share one
 * filling path, and only usable rows get a colored category prefix and a check mark. The selection
 * state lives in each bean, so a caller changes it with setChecked and then refreshes the row.
 */
package com.bramelor.tourism.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.enums.GoodsTypeEnum;
import com.bramelor.tourism.util.StringUtils;

import java.util.List;

/**
 * The item type comes from MyCouponBean, which also carries the title text or the wrapped coupon
 * in t.
 */
public class CouponSelectAdapter extends BaseMultiItemQuickAdapter<CouponSelectAdapter.MyCouponBean, BaseViewHolder> {

    /**
     * These type codes are local to this adapter; MyCouponBean assigns them, and the constructor
     * ties each one to a layout.
     */
    private static final int TYPE_TITLE = 100;
    private static final int TYPE_VALID = 200;
    private static final int TYPE_INVALID = 300;

    public CouponSelectAdapter( List<MyCouponBean> data) {
        super(data);
        addItemType(TYPE_VALID, R.layout.item_coupon_valid);
        addItemType(TYPE_TITLE, R.layout.item_coupon_title);
        addItemType(TYPE_INVALID, R.layout.item_coupon_invalid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponBean item) {
        bindCoupon(helper, item);
    }

    protected void bindCoupon(BaseViewHolder helper, MyCouponBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                helper.setText(R.id.titleTipTv, item.header);
                break;
            case TYPE_VALID:
            case TYPE_INVALID:
                // A positive threshold gives a "spend at least" label, so 100 shows as 满100使用.
                // Zero or a negative threshold shows the no-limit text.
                if (item.t.getUse_condition() > 0) {
                    helper.setText(R.id.limitTx, "满" + item.t.getUse_condition() + "使用");
                } else {
                    helper.setText(R.id.limitTx, "无限制");
                }

                CharSequence name = item.t.getCoupon_name();
                int goods_type = 0;
                // A missing or non-numeric goods type throws NumberFormatException and leaves
                // goods_type at 0, so the name is shown without a category prefix.
                try {
                    goods_type = Integer.valueOf(item.t.getGoods_type());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (goods_type > 0) {
                    GoodsTypeEnum type = GoodsTypeEnum.getInstanceByType(goods_type);
                    String kindName = type.getName();
                    // The name becomes "<kind> · <coupon name>", with 0 and the kind name's length
                    // passed as the colored range. Usable rows color the prefix in the theme color
                    // and unusable rows in grey.
                    name = StringUtils.getColorString(kindName + " · " + item.t.getCoupon_name(), 0, kindName.length(), mContext.getResources().getColor(helper.getItemViewType() == TYPE_VALID ? R.color.theme_color : R.color.color_999));
                }
                // Money is appended to an empty string before formatting, and the time range is
                // creation time, then a tilde, then the valid-until date.
                helper.setText(R.id.moneyTx, StringUtils.fomatMoneyZero(item.t.getMoney() + ""))
                        .setText(R.id.nameTx, name)
                        .setText(R.id.timeTx, item.t.getCreate_time() + "~" + item.t.getValid_date())
                        .setText(R.id.platformTx, StringUtils.formatPlatform(item.t.getUsed_platform()));
                // Only the usable layout has a check mark. setGone shows it when checked is true
                // and hides it otherwise.
                if (helper.getItemViewType() == TYPE_VALID)
                    helper.setGone(R.id.couponCheckIv, item.checked);
                break;
        }
    }

    /**
     * SectionEntity provides the header flag, the header text and the wrapped coupon t that
     * bindCoupon reads.
     */
    public static class MyCouponBean extends SectionEntity<CouponListBean.CouponBean> implements MultiItemEntity {
        private boolean checked;
        private boolean isValite;
        private int itemType;

        public MyCouponBean(CouponListBean.CouponBean t, boolean isValite) {
            this(t, isValite, false);
        }

        /**
         * Header rows carry only title text and have no coupon, so bindCoupon must never treat
         * them as coupon rows.
         */
        public MyCouponBean(boolean isHeader, String header) {
            super(isHeader, header);
            itemType = TYPE_TITLE;
        }

        /**
         * The validity flag alone decides between the usable and unusable layouts, and the initial
         * check state goes through setChecked.
         */
        public MyCouponBean(CouponListBean.CouponBean couponBean, boolean isValite, boolean checked) {
            super(couponBean);
            this.isValite = isValite;
            if (isValite){
                itemType = TYPE_VALID;
            }else {
                itemType = TYPE_INVALID;
            }
            setChecked(checked);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public boolean isValite() {
            return isValite;
        }
    }
}
