/*
 * Renders user reviews with head image, name, time and content, an optional goods name, and a
 * report button. The button is hidden on the current user's own reviews, compared against
 * AppPrefs' user id, and is recolored once the review is reported. The HomeTypeEnum passed to
 * setTypeEnum decides whether labelTv is shown, so setTypeEnum should run before binding.
 */
package com.bramelor.tourism.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.ScoreListRes;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.util.AppPrefs;

import java.util.List;

public class ScoreListAdapter extends BaseQuickAdapter<ScoreListRes.Score, BaseViewHolder> {

    /**
     * Null until setTypeEnum runs. Null counts as not SCENIC_TYPE, so labelTv stays visible.
     */
    private HomeTypeEnum typeEnum;

    public ScoreListAdapter(int layoutResId, @Nullable List<ScoreListRes.Score> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreListRes.Score item) {
        bindScore((TMBaseViewHolder) helper, item);
    }

    public void setTypeEnum(HomeTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    protected void bindScore(TMBaseViewHolder helper, ScoreListRes.Score item) {
        // The report button becomes invisible (not gone) on the user's own reviews, so it keeps
        // its space. labelTv is shown for every type except SCENIC_TYPE.
        helper.setUserHead(R.id.userIconIv, item.getHead_img(), item.getPhoto_url())
                .setText(R.id.userNameTv, item.getUsername())
                .setText(2131232254, item.getCreate_time())
                .setText(R.id.contentTv, item.getContent())
                .addOnClickListener(R.id.reportTv)
                .setText(R.id.reportTv, item.getIs_report() == 1 ? "已举报" : "举报")
                .setVisible(R.id.reportTv, !item.getUser_id().equals(AppPrefs.getInstance().getUserId()))
                .setGone(R.id.labelTv, typeEnum != HomeTypeEnum.SCENIC_TYPE)
                .setGone(2131231276, !TextUtils.isEmpty(item.getGoods_name()))
                .setTextColor(R.id.reportTv, mContext.getResources().getColor(item.getIs_report() == 1 ? R.color.color_7F8388 : R.color.red));
        // Text is set only when a goods name exists. Otherwise the view was already set to gone
        // above, so a recycled row's old name stays hidden.
        if (!TextUtils.isEmpty(item.getGoods_name())) {
            helper.setText(2131231276, item.getGoods_name());
        }
    }
}
