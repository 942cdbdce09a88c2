/*
 * Edits a short travel note (title, body text, up to nine pictures, chosen scenic spots or a
 * located city, and up to five recommended goods), then previews it, stores it as a local draft,
 * or submits it to the server, optionally after sharing a generated image. New photos arrive in
 * onActivityResult and go into images. The handler's COMPRESS_DATA message starts a worker thread
 * that compresses them into files. That thread posts MSG_POST_FORM, and uploadImages sends the
 * files as multipart and appends the returned URLs to pics. fillEditBean copies the form into the
 * shared detailBean used by preview, draft, share and save; comparing it with the oldDetail
 * snapshot decides whether leaving asks to save a draft.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.my.MyCouponListActivity;
import com.bramelor.tourism.adapter.TravelsEditAdapter;
import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.bean.MicroTravelsEditBean;
import com.bramelor.tourism.bean.MicroTravelsGoodsBean;
import com.bramelor.tourism.bean.TravelsEditBean;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.ProgressCallback;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.upload.MultipartProgressBody;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.BitmapUtils;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.PayStateDialog;
import com.bramelor.tourism.view.PhotoPickDialog;
import com.bramelor.tourism.view.ShareImageView;
import com.bramelor.tourism.widget.DragSortGridView;
import com.bramelor.tourism.widget.LineBreakLayout;
import com.bramelor.tourism.widget.MyToolBar;
import com.bramelor.tourism.widget.ScaleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 微游记
 */
//编辑微游记
public class MicroTravelsActivity extends BaseToolbarActivity {
    //上传图片，也用作选择景点的请求码
    private static final int MSG_POST_FORM = 288;
    //刷新图片列表，也用作周边推荐的请求码
    private static final int MSG_REFERSH_ADAPTER = 304;
    //压缩图片
    private static final int COMPRESS_DATA = 272;
    //微游记详情
    private static final int REFRESH_TRANVELS_DATA = 320;

    private View addPicBtn;
    private TextView addSceicButton;
    /**
     * Holds only the latest batch of picked or captured photos, because each new result clears it
     * first; its first item also supplies the local cover path for preview and sharing.
     */
    private List<ImageItem> images;
    /**
     * Compressed files for the latest batch, written by compressRunnable on a worker thread and
     * read by uploadImages on the main thread after MSG_POST_FORM is posted.
     */
    private List<File> files;
    private PhotoPickDialog photoPickDialog; //获取图片
    /**
     * Path of the last camera capture, read back from photoPickDialog when the capture result
     * arrives.
     */
    private String photoPath;
    /**
     * Sent to the place-selection and periphery screens, and turned into the c_ids array by
     * buildScenicIds.
     */
    private ArrayList<MicroTravelsDetailBean.ScenicBean> scenicList; //地图选择景点
    private View sceicNumLayout;
    private TextView recommendNumTx;
    /**
     * Goods chosen on the periphery screen; the label shows their count and 5 minus the count as
     * the number still allowed.
     */
    private ArrayList<MicroTravelsGoodsBean> goodsList; //推荐商品
    private EditText seArtTitleTx;
    private EditText editText;
    private TextView countTx;
    /**
     * Filled only when the place screen returns a located city instead of spots, and sent only
     * while hasLocation is true.
     */
    private String provinceId, cityId;
    /**
     * Grid items, each wrapping an uploaded picture URL; their order becomes the submitted picture
     * order and the first becomes the cover.
     */
    private List<TravelsEditBean> pics;
    private LineBreakLayout selectPlaceLayout;

    /**
     * 拖动gridview
     **/
    private FrameLayout mAnimFrame;
    private DragSortGridView mGridView;
    private TravelsEditAdapter mAdapter;
    private View deleteLayout;
    private TextView deleteText;
    private BigImageDialog mImageDialog;
    private List<ImageBean> mList;

    private TextView gridCountTx;

    @Override
    protected void initLayout() {
        // Every list and detailBean is created here, before initView and initData use them, so
        // later code can treat them as non-null.
        setContentView(R.layout.activity_mirco_travels);
        scenicList = new ArrayList<>();
        goodsList = new ArrayList<>();
        detailBean = new MicroTravelsEditBean();
        mList = new ArrayList<>();
        images = new ArrayList<>();
        files = new ArrayList<>();
        pics = new ArrayList<>();
        photoPickDialog = new PhotoPickDialog(this);
    }

    /**
     * 微游记id
     */
    private String ids = "0";
    /**
     * 微游记数据
     */
    private MicroTravelsEditBean detailBean;
    /**
     * Snapshot compared with detailBean on back: an empty bean for a new note, or a copy taken
     * after the server load in edit mode.
     */
    private MicroTravelsEditBean oldDetail;
    /**
     * Each of its three listeners closes the dialog and then finishes the activity; one also opens
     * the coupon list first.
     */
    private PayStateDialog popup;
    /**
     * When checked, publishing shares first, and saving runs only from the share listener's
     * success callback.
     */
    private CheckBox shareCbx;

    @Override
    protected void initView() {
        super.initView();
        //hasShare = false; (BaseToolbarActivity shows no share menu)
        //分享
        shareCbx = (CheckBox) findViewById(R.id.share_cbx);
        //标题
        seArtTitleTx = (EditText) findViewById(R.id.artTitleTx);
        AppUtils.setTextHintEndImg(activity, seArtTitleTx,
                "好的标题是吸引眼球的关键因素", R.mipmap.icon_travels_edite);
        //微游记内容
        editText = (EditText) findViewById(R.id.editText);
        AppUtils.setTextHintEndImg(activity, editText
                , "关于这个地方，你还有什么想说的？(攻略、注意事项、心情、评价等)  ", R.mipmap.icon_travels_edite);
        countTx = (TextView) findViewById(R.id.countTx);
        gridCountTx = (TextView) findViewById(R.id.gridTx);

        //添加图片
        addPicBtn = findViewById(R.id.addPicBtn);
        addPicBtn.setOnClickListener(this);
        //添加景点
        addSceicButton = (TextView) findViewById(R.id.add_scenic_btn);
        addSceicButton.setOnClickListener(this);
        //显示选择景点后的地点
        selectPlaceLayout = (LineBreakLayout) findViewById(R.id.placeTx);
        //推荐商品
        sceicNumLayout = findViewById(R.id.scenicNumLayout);
        sceicNumLayout.setOnClickListener(this);
        //推荐商品的个数
        recommendNumTx = (TextView) findViewById(R.id.recommendNumTx);
        recommendNumTx.setText(Html.fromHtml("相关周边推荐<font color=#8d929a>（选填）</font>"));
        // The counter shows only while the body has text, formatting its length into the string
        // resource; for example, 12 characters pass 12, and clearing the field hides it.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    countTx.setVisibility(View.VISIBLE);
                    countTx.setText(String.format(getString(R.string.travelsCountNumber), s.length()));
                } else {
                    countTx.setVisibility(View.GONE);
                }
            }
        });
        //预览、发布
        setRightText2("预览", view -> previewTravels(view));
        setRightTextListener("发布", view -> publishTravels(view));
        setBackListener(view -> onBackClick(view));
        popup = new PayStateDialog(this);
        popup.setOnCloseListener(() -> closeAndFinish());
        popup.setMoreListener(v -> openCouponsAndClose(v));
        popup.setCloseListener(view -> onCloseClick(view));
        //微游记编辑
        mAnimFrame = (FrameLayout) findViewById(R.id.animFrame);
        mGridView = (DragSortGridView) findViewById(R.id.grid);
        mGridView.setNumColumns(4);
        deleteLayout = findViewById(R.id.deleteTextLayout);
        deleteText = (TextView) findViewById(R.id.deleteText);
        // The drop zone for deleting a dragged picture is placed 210 dp (as converted by
        // DensityUtils) above the bottom of the screen height.
        mGridView.setDeleteTextPosition(DensityUtils.getHeight(this) - DensityUtils.dp2px(this, 210.0F));
        mGridView.setDragModel(1);
        mAdapter = new TravelsEditAdapter(this, pics, 4);
        // After a drag ends, the counter is recomputed from the adapter's count, so dragging a
        // picture out of nine shows "8/9".
        mAdapter.setListener(new TravelsEditAdapter.OnDragUpListener() {
            @Override
            public void onDragUpData(int position) {
                int size = mAdapter.getCount();
                gridCountTx.setText(size + "/9");
            }
        });
        mAdapter.setView(deleteLayout);
        mAdapter.setTextView(deleteText);
        mGridView.setAdapter(mAdapter);
        mGridView.setAnimFrame(mAnimFrame);
        mGridView.setOnDragSelectListener(mAdapter.getOnDragSelectListener());
        // Each image click rebuilds mList from the adapter's current posts, so the large-image
        // dialog shows the grid's present order, opened at the tapped position.
        mAdapter.setOnItemClick(new TravelsEditAdapter.OnImageClickListener() {
            @Override
            public void onClickImage(int position, List<TravelsEditBean> posts) {
                if (mImageDialog == null) {
                    mImageDialog = new BigImageDialog(MicroTravelsActivity.this);
                }
                mList.clear();
                for (TravelsEditBean post : posts) {
                    ImageBean bean = new ImageBean(post.getUrl());
                    mList.add(bean);
                }
                showImageDialog(position);
            }

            @Override
            public void onClickText(int position, List<TravelsEditBean> posts) {

            }
        });
    }

    //预览（微)游记
    private void previewTravels(View view) {
        MicroTravelsDetailBean topicBean = buildTravelsBean();
        if (topicBean == null) return;
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("bean", topicBean);
        startActivity(intent);
    }


    //发布
    private void publishTravels(View view) {
        if (shareCbx.isChecked()) {
            shareWechatFriends();
        } else {
            saveTravels2();
        }
    }


    /**
     * 关闭微游记保存
     *
     * @param view
     */
    private void onBackClick(View view) {
        fillEditBean(false);
        if (!detailBean.equals(oldDetail)) {
            showSaveDraftDialog();
        } else {
            finish();
        }
    }

    private void closeAndFinish() {
        //关闭优惠券并关闭微游记编辑
        popup.close();
        finish();
    }

    /**
     * 打开优惠券，退出编辑微游记
     *
     * @param view
     */
    private void openCouponsAndClose(View view) {
        popup.close();
        //我的优惠券
        startActivity(new Intent(this, MyCouponListActivity.class));
        finish();
    }

    private void onCloseClick(View view) {
        popup.close();
        finish();
    }

    private MessageDialog draftDialog;

    //保存提示
    private void showSaveDraftDialog() {
        if (draftDialog == null) {
            draftDialog = new MessageDialog(this
                    , new MessageDialog.ClickListener() {

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    MicroTravelsDetailBean topicBean = buildTravelsBean();
                    if (topicBean == null) return;
                    Gson gson = new Gson();
                    String data = gson.toJson(topicBean);
                    if (AppPrefs.getInstance().setTravels(data)) finish();
                }

            });
        }
        draftDialog.setTitle("是否保存草稿?");
        draftDialog.show("保存后，下次进入则直接读取保存内容");
        draftDialog.setType(4);
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("id")) {
            detailBean.setEdit(true);
            ids = getIntent().getStringExtra("id");
            getDataFromServer();
            setRightTextListener("发布", view -> onPublishClick(view));
        } else {
            oldDetail = new MicroTravelsEditBean();
            MicroTravelsDetailBean tvTopicBean = AppPrefs.getInstance().getTravels();
            if (tvTopicBean != null) {
                //景点
                scenicList.clear();
                scenicList.addAll(tvTopicBean.getScenic());
                selectPlaceLayout.setLablesNo(scenicList, "#", false);
                seArtTitleTx.setText(tvTopicBean.getTitle());
                editText.setText(tvTopicBean.getInfo());
                //图片
                List<String> pics = tvTopicBean.getPics();
                // Draft pictures are already-uploaded URLs, so they go straight into the grid
                // without compression or upload.
                for (int i = 0; i < pics.size(); i++) {
                    TravelsEditBean post = new TravelsEditBean(pics.get(i));
                    this.pics.add(post);
                }
                mAdapter.notifyDataSetChanged();
                //推荐商品
                goodsList.clear();
                goodsList.addAll(tvTopicBean.getRec());
                // The label gets the goods count and the remaining slots; for example, 2 goods
                // format as (2, 3).
                recommendNumTx.setText(
                        String.format(getString(R.string.recommendNumTx)
                                , goodsList.size(), (5 - goodsList.size())));
            }
        }
    }


    //发布微游记
    private void onPublishClick(View view) {
        if (shareCbx.isChecked()) {
            shareWechatFriends();
        } else {
            saveTravels2();
        }
    }

    //是否选择了定位城市而不是景点
    private boolean hasLocation = false;

    /**
     * Fills the views after a server load. With no scenic spots it shows a single label made from
     * the given location text, here "province/city".
     */
    private void apply(String mLocationText) {
        //内容
        editText.setText(detailBean.getInfo());
        //标题
        seArtTitleTx.setText(detailBean.getArt_title());
        //景点
        if (scenicList.size() > 0) {
            selectPlaceLayout.setLablesNo(scenicList, "#", false);
        } else {
            List<MicroTravelsDetailBean.ScenicBean> scenicList = new ArrayList<>();
            MicroTravelsDetailBean.ScenicBean scenic = new MicroTravelsDetailBean.ScenicBean();
            scenic.setC_name(mLocationText);
            scenicList.add(scenic);
            selectPlaceLayout.setLablesNo(scenicList, "#", false);
        }
        // The goods label changes only when goods exist, so otherwise the optional-hint text set
        // in initView stays.
        if (goodsList != null && goodsList.size() > 0) {
            recommendNumTx.setText(String.format(getString(R.string.recommendNumTx), goodsList.size(), (5 - goodsList.size())));
        }
    }

    /**
     * When the dialog returns, pics is rebuilt from the dialog's list only if the picture count
     * changed, for example after deleting one of five; the refresh then goes through the handler.
     */
    private void showImageDialog(int position) {
        mImageDialog.showLocation(mList, position, dialog -> {
            if (mImageDialog.getList().size() != pics.size()) {
                pics.clear();
                for (ImageBean bean : mImageDialog.getList()) {
                    TravelsEditBean post = new TravelsEditBean(bean.getPic_url());
                    pics.add(post);
                }
                handler.sendEmptyMessage(MSG_REFERSH_ADAPTER);
            }
        });
    }


    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiServiceProvider.getApiService().getTravelsDetail(ids), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                MicroTravelsDetailBean tvDetial = JSON.toJavaObject(jsonObject, MicroTravelsDetailBean.class);
                goodsList.clear();
                goodsList.addAll(tvDetial.getRec());
                scenicList.addAll(tvDetial.getScenic());
                // Round-trips the picture list through a JSON string to obtain a fastjson
                // JSONArray for the edit bean.
                detailBean.setPic(JSONArray.parseArray(JSON.toJSONString(tvDetial.getPics())));
                detailBean.setArt_title(tvDetial.getTitle());
                detailBean.setCover_pic(tvDetial.getCover_pic());
                detailBean.setInfo(tvDetial.getInfo());
                detailBean.setC_ids(buildScenicIds());
                detailBean.setGoods(buildGoodsArray());
                // The snapshot is taken after c_ids and goods are rebuilt so it has the same shape
                // fillEditBean produces when back is pressed.
                oldDetail = new MicroTravelsEditBean(detailBean);
                String mName = tvDetial.getProvince_name() + "/" + tvDetial.getCity_name();
                apply(mName);
                handler.sendEmptyMessage(REFRESH_TRANVELS_DATA);
            }
        });
    }


    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.addPicBtn:
                //添加图片
                int count = 0;
                if (pics != null) {
                    count = pics.size();
                }
                if (9 - count == 0) {
                    showToast("最多只能选9张图片");
                    return;
                }
                photoPickDialog.createDialog(9 - (pics != null ? pics.size() : 0));
                break;
            case R.id.add_scenic_btn:

                openSelectPlace();
                break;
            case R.id.scenicNumLayout:
                // Recommendations depend on spots, so this row opens its screen only after at
                // least one spot is chosen.
                if (scenicList.isEmpty()) {
                    showToast("请先选择景点");
                    return;
                }
                Intent intent = new Intent(this, PeripheryRecommendActivity.class);
                //商品列表
                intent.putExtra("bean", goodsList);
                //景点列表
                intent.putExtra("data", scenicList);
                // MSG_REFERSH_ADAPTER doubles as the request code here; its result updates
                // goodsList in onActivityResult.
                startActivityForResult(intent, MSG_REFERSH_ADAPTER);
                break;
        }
    }

    /**
     * 处理handler返回内容
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COMPRESS_DATA:
                    //压缩选择的图片
                    total = 1;
                    files.clear();
                    gridCountTx.setVisibility(View.VISIBLE);
                    // files was just cleared, so this check always passes and one compression
                    // thread starts per message.
                    if (files.size() == 0) {
                        new Thread(compressRunnable).start();
                    }
                    break;
                case MSG_POST_FORM:
                    //上传图片
                    uploadImages();
                    break;
                case REFRESH_TRANVELS_DATA:
                    loadPicsFromArray(detailBean.getPic());
                    break;
                case MSG_REFERSH_ADAPTER:
                    mAdapter.notifyDataSetChanged();
                    gridCountTx.setText(pics.size() + "/9");
                    break;
            }
            return false;
        }
    });

    @Override
    protected String getToolbarTitle() {
        return "微游记";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fillEditBean(false);
            if (!detailBean.equals(oldDetail)) {
                showSaveDraftDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4660:
                //相册选择
                if (data != null && resultCode == RESULT_OK) {
                    images.clear();
                    // The local list shadows the field; the field was cleared just above, so it
                    // ends up holding only this result.
                    List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("image_list");
                    this.images.addAll(images);
                    handler.sendEmptyMessage(COMPRESS_DATA);
                }
                break;
            case 1352:
                //相机拍照
                if (resultCode == RESULT_OK) {
                    photoPath = photoPickDialog.getPath();
                    images.clear();
                    // images was cleared just above, so the size test always passes, and the
                    // branch depends only on a non-empty photo path.
                    if (images.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(photoPath)) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setSourcePath(photoPath);
                        images.add(imageItem);
                        handler.sendEmptyMessage(COMPRESS_DATA);
                    }
                }
                break;
            // MSG_POST_FORM is reused as the request code of the place-selection screen.
            case MSG_POST_FORM:
                //景点选择
                if (data != null) {
                    scenicList.clear();
                    if (data.hasExtra("data")) {
                        scenicList.addAll(data.getParcelableArrayListExtra("data"));
                    }
                    //判断是否选择景点
                    if (scenicList.size() > 0) {
                        selectPlaceLayout.setLablesNo(scenicList, "#", false);
                        hasLocation = false;
                        sceicNumLayout.setVisibility(View.VISIBLE);
                    } else {
                        provinceId = data.getStringExtra("mProId");
                        cityId = data.getStringExtra("mCityId");
                        //在定位获取的城市
                        String selectName = data.getStringExtra("selectName");
                        List<MicroTravelsDetailBean.ScenicBean> scenicList = new ArrayList<>();
                        MicroTravelsDetailBean.ScenicBean scenic = new MicroTravelsDetailBean.ScenicBean();
                        scenic.setC_name(selectName);
                        scenicList.add(scenic);
                        selectPlaceLayout.setLablesNo(scenicList, "#", false);
                        hasLocation = true;
                        //如果是定位则隐藏
                        sceicNumLayout.setVisibility(View.GONE);
                    }

                }
                break;
            case MSG_REFERSH_ADAPTER:
                //推荐的周边商品数据
                if (data != null && data.hasExtra("bean")) {
                    goodsList.clear();
                    goodsList.addAll(data.getParcelableArrayListExtra("bean"));
                    recommendNumTx.setText(
                            String.format(getString(R.string.recommendNumTx)
                                    , goodsList.size(), (5 - goodsList.size())));
                }
                break;
            // 320 and 272 here are request codes for description and title results; they are
            // handled only in this switch, not as handler messages.
            case 320:
                //微游记描述
                if (data != null && data.hasExtra("data")) {
                    detailBean.setInfo(data.getStringExtra("data"));
                    editText.setText(detailBean.getInfo());
                }
                break;
            case 272:
                //微游记标题
                if (data != null && data.hasExtra("data")) {
                    detailBean.setArt_title(data.getStringExtra("data"));
                    seArtTitleTx.setText(detailBean.getArt_title());
                }
                break;

        }
    }

    /**
     * 压缩图片
     */
    Runnable compressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!images.isEmpty()) {
                for (int i = 0; i < images.size(); i++) {
                    try {
                        File file = BitmapUtils.compressBitmap(images.get(i).getSourcePath(),
                                AppConstants.IMAGE_DIR, 1024);
                        if (file.exists()) {
                            total += file.length();
                            files.add(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            handler.sendEmptyMessage(MSG_POST_FORM);
        }
    };
    /**
     * Sum of compressed file sizes plus the initial 1; for example, files of 300000 and 200000
     * bytes give 500001.
     */
    private long total = 1;
    private long done = 0;

    /**
     * Checks images rather than files, then builds a form with "from" and "input_name" fields and
     * one part per compressed file under the indexed name profile_picture[i].
     */
    private void uploadImages() {
        if (images.size() == 0) {
            showToast("请选择图片");
            return;
        }
        done = 0;
        MultipartBody.Builder builder = new MultipartBody.Builder("*--------*");
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("from", "app");
        builder.addFormDataPart("input_name", "profile_picture");
        for (int i = 0; i < files.size(); i++) {
            try {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                // The index keeps the parts distinct, for example profile_picture[0] and
                // profile_picture[1] for two files.
                builder.addFormDataPart("profile_picture[" + i + "]", files.get(i).getName(), body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            ProgressCallback<ResponseBody> callback = new ProgressCallback<ResponseBody>(activity) {
                // Returned URLs are appended in order after the existing pictures, and the grid
                // refresh is posted to the handler.
                @Override
                public void onHandleSuccess(List<String> data) {
                    if (data != null && data.size() > 0) {
                        for (String url : data) {
                            TravelsEditBean post = new TravelsEditBean(url);
                            pics.add(post);
                        }
                        handler.sendEmptyMessage(MSG_REFERSH_ADAPTER);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onProgress(long progress) {
                    // The percentage comes from bytes sent against total; for example, 250000 of
                    // 500001 gives 49.
                    int percent = (int) ((progress * 100) / total);
                    getProgressDialog().setProgress(percent);
                }
            };
            MultipartProgressBody body = new MultipartProgressBody(builder, callback);
            // The upload runs on the io scheduler and callbacks arrive on the main thread, so the
            // grid and progress dialog can be touched directly.
            ApiServiceProvider.getFileService()
                    .uploadFile(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } catch (Exception e) {
            System.out.println("文件不存在----------");
            ToastUtils.showToast("文件获取失败");
        }
    }

    //景点选择
    private void openSelectPlace() {
        Intent intent = new Intent(this, SelectPlaceActivity.class);
        if (!scenicList.isEmpty()) {
            intent.putParcelableArrayListExtra("data", scenicList);
        }
        startActivityForResult(intent, MSG_POST_FORM);
    }

    /**
     * Appends to pics without clearing it first; empty or null input is ignored and no refresh is
     * posted.
     */
    private void loadPicsFromArray(JSONArray picsArray) {
        if (picsArray == null || picsArray.isEmpty()) return;
        for (int i = 0; i < picsArray.size(); i++) {
            String url = picsArray.getString(i);
            TravelsEditBean post = new TravelsEditBean(url);
            pics.add(post);
        }
        handler.sendEmptyMessage(MSG_REFERSH_ADAPTER);
    }

    /**
     * 预览(微）游记
     */
    private MicroTravelsDetailBean buildTravelsBean() {
        MicroTravelsEditBean bean = fillEditBean(true);
        if (bean == null) return null;
        MicroTravelsDetailBean topicBean = new MicroTravelsDetailBean();
        //保存提交参数
        topicBean.setTitle(seArtTitleTx.getText().toString());
        topicBean.setInfo(editText.getText().toString());
        if (images.size() > 0) {
            topicBean.setCover_path(images.get(0).getSourcePath());
        }
        // Converts the fastjson picture array into a List<String> through a JSON string round
        // trip.
        topicBean.setPics(JSONArray.parseArray(detailBean.getPic().toJSONString(), String.class));
        topicBean.setScenic(scenicList);
        topicBean.setRec(goodsList);
        return topicBean;
    }

    //填充编辑数据
    private MicroTravelsEditBean fillEditBean(boolean checkValid) {
        detailBean.setInfo(editText.getText().toString());
        detailBean.setArt_title(seArtTitleTx.getText().toString());
        detailBean.setPic(buildPicArray());
        if (detailBean.getPic() != null && !detailBean.getPic().isEmpty()) {
            detailBean.setCover_pic(detailBean.getPic().getString(0));
        }
        if (hasLocation) {
            detailBean.setProvince_id(provinceId);
            detailBean.setCity_id(cityId);
        } else {
            detailBean.setProvince_id(null);
            detailBean.setCity_id(null);
        }
        detailBean.setC_ids(buildScenicIds());
        detailBean.setGoods(buildGoodsArray());
        //检查信息
        if (checkValid) {
            String title = seArtTitleTx.getText().toString();
            if (TextUtils.isEmpty(title) || title.length() < 2) {
                showToast("标题至少输入两个字");
                return null;
            }
            if (detailBean.getPic() == null || detailBean.getPic().isEmpty()) {
                showToast("至少有一张图片");
                return null;
            }
            if (!hasLocation && (detailBean.getC_ids() == null || detailBean.getC_ids().isEmpty())) {
                showToast("至少选择一个推荐景点");
                return null;
            }
        }
        return detailBean;
    }

    /**
     * URLs follow the grid's current order, so after a drag the picture moved to the front becomes
     * the cover.
     */
    private JSONArray buildPicArray() {
        JSONArray jsonArray = new JSONArray();
        for (TravelsEditBean post : pics) {
            jsonArray.add(post.getUrl());
        }
        return jsonArray;
    }

    /**
     * 构建景点ids
     */
    private JSONArray buildScenicIds() {
        JSONArray array = new JSONArray();
        for (MicroTravelsDetailBean.ScenicBean scenic : scenicList) {
            array.add(scenic.getC_id());
        }
        return array;
    }


    /**
     * Each good becomes an object holding only its goods_id, for example [{"goods_id":…}, …].
     */
    private JSONArray buildGoodsArray() {
        JSONArray array = new JSONArray();
        for (MicroTravelsGoodsBean goodsBean : goodsList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", goodsBean.getGoods_id());
            array.add(jsonObject);
        }
        return array;
    }

    //分享到微信朋友圈
    private void shareWechatFriends() {
        if (fillEditBean(true) == null)
            return;
        String title = fillEditBean(true).getArt_title();
        String path;
        if (images != null && images.size() > 0) {
            path = images.get(0).getSourcePath();
        } else {
            MicroTravelsDetailBean draft = AppPrefs.getInstance().getTravels();
            path = draft != null ? draft.getCover_path() : null;
        }
        if (!TextUtils.isEmpty(path)) {
            ShareImageView shareImageView = new ShareImageView(activity);
            shareImageView.setInfo(title);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            ScaleImageView scaleImageView = (ScaleImageView) shareImageView.getCover();
            scaleImageView.setImageURI(uri);
            Bitmap bitmap = shareImageView.createImage();
            if (bitmap != null) {
                try {
                    bitmap = BitmapUtils.ratio(bitmap, 540.0F, 960.0F);
                    BitmapUtils.saveBitmap(bitmap, AppConstants.IMAGE_DIR);
                    UMImage image = new UMImage(activity, bitmap);//本地文件
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setDisplayList()
                            .setCallback(shareListener)
                            .withMedia(image)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a successful share triggers saveTravels2; errors and cancels leave the editor open with
     * the note unsaved.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
            saveTravels2();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 保存微游记
     */
    private void saveTravels2() {
        if (fillEditBean(true) == null) return;
        ((MyToolBar) getToolBar()).getRightText().setEnabled(false);
        String strs = JSON.toJSONString(fillEditBean(true));
        RxHelper.getObservable(ApiServiceProvider.getApiService()
                        .saveTravels(!hasLocation ? ids : null, strs), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
            @Override
            public void onHandleSuccess(final JSONObject jsonObject) {
                //移除本地
                AppPrefs.getInstance().clearTravels();
                MyFragment.needRefresh = true;
                //刷新微游记
                sendBroadcast(new Intent("allTravels"));
                setResult(RESULT_OK);
                sendBroadcast(new Intent("travels_publish"));
                showToast(ids.equals("0") ? "发布成功" : "保存成功");
                finishActivity();
            }

            @Override
            public void onHandleError(ApiException e) {
                super.onHandleError(e);
                ((MyToolBar) getToolBar()).getRightText().setEnabled(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popup != null) popup.close();
        if (draftDialog != null) draftDialog.close();
    }

}
