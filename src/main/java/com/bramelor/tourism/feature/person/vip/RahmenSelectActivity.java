package com.bramelor.tourism.feature.person.vip;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.FrameParser;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 头像框选择
 */
public class RahmenSelectActivity extends BaseToolbarActivity implements BaseQuickAdapter.OnItemClickListener {
    private HeadImageView headImage;
    private RecyclerView recyclerView;
    private RahmenSelectActivity.ListAdapter adapter;
    private List<FrameParser.ListBean> frames;
    /**
     * 0 means no frame is selected. saveFrame sends 0 when the user has deselected the current
     * frame.
     */
    private int selectedDetailId; // 被选中的头像框Id
    private String selectedFrameUrl = ""; // 被选中的头像框的img url

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_rahmen_select);
    }

    @Override
    protected void initView() {
        super.initView();
        setRightTextListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This saves whatever id is current when tapped. Before the list loads, or if no
                // cached frame matches, that id is 0.
                saveFrame(selectedDetailId);
            }
        });
        headImage = findViewById(R.id.headImg);
        recyclerView = findViewById(R.id.recycleView);
        // Frames are shown four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        frames = new ArrayList<>();
        adapter = new RahmenSelectActivity.ListAdapter(R.layout.item_rahmen_select, frames);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    // 获取数据
    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().getFrameList())
                .subscribe(new HttpObserver<FrameParser>(this) {
                    @Override
                    public void onHandleSuccess(FrameParser frameParser) {
                        // The current selection comes from the frame URL cached in AppPrefs, which
                        // VipCenterActivity writes. The matching detail_id is then looked up by
                        // URL in the loaded list.
                        selectedFrameUrl = AppPrefs.getInstance().getFrame();
                        headImage.setData(frameParser.getHead_img(), AppPrefs.getInstance().getFrame());
                        List<FrameParser.ListBean> frames1 = frameParser.getList();
                        // frames is the adapter's own backing list, so it is filled in place
                        // rather than replaced.
                        frames.addAll(frames1);
                        // If no item's URL matches the cached one, selectedDetailId keeps its
                        // earlier value.
                        for (FrameParser.ListBean bean : frames) {
                            if (TextUtils.equals(bean.getPhoto_url(), selectedFrameUrl)) {
                                selectedDetailId = bean.getDetail_id();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    // 保存头像框
    public void saveFrame(int id) {
        RxHelper.getObservable(ApiServiceProvider.getApiService().editUserInfo(id))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        showToast("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected String getToolbarTitle() {
        return "选择相框";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String photo_url = frames.get(position).getPhoto_url();
        // Tapping the already selected frame toggles it off: the border is cleared and the id is
        // reset to 0. Calling equals on selectedFrameUrl, which is never null, tolerates a null
        // photo_url.
        if (selectedFrameUrl.equals(photo_url)) {
            headImage.setBorderImg("");
            selectedDetailId = 0;
            selectedFrameUrl = "";
        } else {
            headImage.setBorderImg(photo_url);
            selectedDetailId = frames.get(position).getDetail_id();
            selectedFrameUrl = photo_url;
        }
    }

    public class ListAdapter extends BaseQuickAdapter<FrameParser.ListBean, BaseViewHolder> {

        public ListAdapter(int layoutResId, @Nullable List<FrameParser.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FrameParser.ListBean item) {
            fillItem(helper, item);
        }

        protected void fillItem(BaseViewHolder helper, FrameParser.ListBean bean) {
            // Items without a name are left unbound.
            if (!TextUtils.isEmpty(bean.getName())) {
                helper.setText(R.id.text, bean.getName());
                ImageLoader2.glide(mContext, bean.getPhoto_url(), (ImageView) helper.getView(R.id.border_img));
                // is_get字段 0 代表 未获取 1 代表可选择
                if (bean.getIs_get() == 0) {
                    // is_get 0 shows the lock icon and makes the row non-clickable. Any other
                    // value unlocks it.
                    helper.setVisible(R.id.lock_img, true);
                    helper.itemView.setClickable(false);
                } else {
                    helper.setVisible(R.id.lock_img, false);
                    helper.itemView.setClickable(true);
                }
            }
        }
    }
}
