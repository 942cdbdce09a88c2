package com.bramelor.tourism.feature.person.vip;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TMBaseViewHolder;
import com.bramelor.tourism.data.model.IntegralGiftParser;

import java.util.List;

public class IntegralGiftAdapter extends BaseQuickAdapter<IntegralGiftParser, TMBaseViewHolder> {
    public IntegralGiftAdapter(int layoutResId, @Nullable List<IntegralGiftParser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(TMBaseViewHolder helper, IntegralGiftParser item) {
        helper.setImageUrlThumbnail(mContext, R.id.iv_item_git_image, item.getCover_pic())
                .setText(R.id.tv_item_git_integral, item.getScore() + "积分")
                .setText(R.id.tv_item_git_name, item.getGoods_name());
        if (item.getMax_limit() > 0) {
            helper.setGone(R.id.max_limit_tv, true);
            switch (item.getMax_limit()) {
                case 1:
                    helper.setText(R.id.max_limit_tv, "仅限一次");
                    break;
                case 2:
                    helper.setText(R.id.max_limit_tv, "仅限两次");
                    break;
                case 3:
                    helper.setText(R.id.max_limit_tv, "仅限三次");
                    break;
            }
        } else {
            helper.setGone(R.id.max_limit_tv, false);
        }

        if (item.getIs_birthday() == 1) {
            helper.setGone(R.id.birthday_tv, true);
        } else {
            helper.setGone(R.id.birthday_tv, false);
        }

    }
}
