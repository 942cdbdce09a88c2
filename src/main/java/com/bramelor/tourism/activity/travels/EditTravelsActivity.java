/*
 * Lets the user assemble an ordered grid of uploaded images, each with an optional description and
 * one marked as cover, and returns it to the caller as a JSON array of URLs plus the cover URL.
 * Camera or gallery results fill conver_pics, message 272 starts a background compression thread,
 * and that thread posts 288 to upload the compressed files as one multipart request. Each URL the
 * server returns becomes a new grid bean, and message 304 refreshes the grid. The cover is held
 * both in the id field and in each bean's conver_pic, and saveResult rebuilds the returned array
 * from beans, moving the cover to the first URL when its URL has gone.
 */
package com.bramelor.tourism.activity.travels;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TravelsEditAdapter;
import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.bean.ImageBean;
import com.bramelor.tourism.bean.TravelsEditBean;
import com.bramelor.tourism.httplibrary.ProgressCallback;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.upload.MultipartProgressBody;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.BitmapUtils;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.PhotoPickDialog;
import com.bramelor.tourism.widget.DragSortGridView;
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

public class EditTravelsActivity extends BaseToolbarActivity implements TravelsEditAdapter.OnDragUpListener {

    private Intent intent;                          // 意图
    private FrameLayout animFrame;                         // 动画帧
    private DragSortGridView gridView;                      // 拖拽媒体文件
    private TravelsEditAdapter adapter;            // 拖拽gridView adapter
    private List<TravelsEditBean> beans;             // 拖拽数据源
    private TextView deleteText;                           // 删除文本
    private View deleteTextLayout;                         // 删除文本layout
    private JSONArray jsonBeans;
    private String id;                                // 封面图地址
    private PhotoPickDialog photoPicker;            // 拍照和相册选择器
    private String photoPath;                       // 照相图片本地路径
    private List<ImageItem> conver_pics;          // 图片列表
    private List<File> files;            // 压缩图片列表
    /**
     * Starts at 1 rather than 0 so the progress division in onProgress never divides by zero, even
     * when no compressed bytes were counted.
     */
    private long totalSize = 1;                   // 总大小
    private long uploadedSize = 0;                      // 已上传大小
    /**
     * Built during field initialisation, so the handler runs its messages on the thread that
     * creates the activity; that lets the compression thread post 288 and have the upload and
     * adapter refresh happen there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // 选择图片完成--开始压缩
                case 272:
                    // Resets the byte count and file list from any earlier batch before a new
                    // compression pass adds to them.
                    totalSize = 1;
                    files.clear();
                    if (files.size() == 0) {
                        new Thread(compressTask).start();
                    }
                    break;
                // 压缩完成--上传图片
                case 288:
                    uploadPictures();
                    break;
                // 刷新列表
                case 304:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Returning false tells Handler the message was not fully consumed, but nothing else
            // handles these codes.
            return false;
        }
    });
    private BigImageDialog dialog;              // 大图预览dialog
    private List<ImageBean> recommendationList; // 大图预览图片列表
    // 压缩图片
    Runnable compressTask = new Runnable() {

        @Override
        public void run() {

            // Runs on its own thread and writes files and totalSize, which the upload reads once
            // 288 arrives.
            if (!conver_pics.isEmpty()) {

                for (int i = 0; i < conver_pics.size(); i++) {

                    try {

                        // Each source image is compressed into AppConstants.IMAGE_DIR; only a
                        // result file that exists is counted, so two outputs of 200000 and 300000
                        // bytes give totalSize 500001.
                        File file = BitmapUtils.compressBitmap(conver_pics.get(i).getSourcePath(), AppConstants.IMAGE_DIR);

                        if (file.exists()) {
                            totalSize += file.length();
                            files.add(file);
                        }

                    } catch (Exception e) {
                        // 压缩失败的图片直接跳过
                    }

                }
            }

            // Posted even when every compression failed, so the upload step still runs with
            // whatever files were produced.
            handler.sendEmptyMessage(288);
        }
    };

    @Override
    protected void initLayout() {
        intent = getIntent();
        setContentView(R.layout.activity_edit_travels);
        beans = new ArrayList<>();
        conver_pics = new ArrayList<>();
        files = new ArrayList<>();
        photoPicker = new PhotoPickDialog(this);
    }

    @Override
    protected String getToolbarTitle() {
        return "完善描述";
    }

    @Override
    protected void initView() {

        super.initView();
        animFrame = (FrameLayout) findViewById(R.id.animFrame);
        setRightOperation(R.mipmap.up_picture, v -> onAddPicClick(v));
        gridView = (DragSortGridView) findViewById(R.id.grid);
        gridView.setNumColumns(3);
        deleteTextLayout = findViewById(R.id.deleteTextLayout);
        deleteText = (TextView) findViewById(R.id.deleteText);
        // The delete drop zone sits 210 dp above the bottom of the screen, matching where the grid
        // treats a drag as a delete.
        gridView.setDeleteTextPosition(DensityUtils.getHeight(this) - DensityUtils.dp2px(this, 210));
        gridView.setDragModel(1);
        adapter = new TravelsEditAdapter(this, beans, 4);
        adapter.setListener(this);
        adapter.setView(deleteTextLayout);
        adapter.setTextView(deleteText);
        gridView.setAdapter(adapter);
        gridView.setAnimFrame(animFrame);
        gridView.setOnDragSelectListener(adapter.getOnDragSelectListener());
        setBackListener(v -> onBackClick(v));
    }

    /**
     * 拖拽回调，重新显示添加图片按钮
     */
    @Override
    public void onDragUpData(int index) {
        // The adapter calls this after a drag ends, which can free a slot, so the add button is
        // shown again after loadExistingBeans hid it at nine images.
        getOperation().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the photo path comes from the picker, and conver_pics is cleared
            // first so only this one photo is compressed and uploaded.
            case 1352:
                if (resultCode == RESULT_OK) {
                    photoPath = photoPicker.getPath();
                    conver_pics.clear();
                    if (conver_pics.size() < 9) {

                        if (resultCode == RESULT_OK && !TextUtils.isEmpty(photoPath)) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setSourcePath(photoPath);
                            conver_pics.add(imageItem);
                            handler.sendEmptyMessage(272);
                        }
                    }
                }
                break;
            // Gallery result: the "image_list" extra replaces conver_pics entirely before
            // compression starts.
            case 4660:
                if (data != null && resultCode == RESULT_OK) {
                    conver_pics.clear();
                    List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("image_list");
                    conver_pics.addAll(images);
                    handler.sendEmptyMessage(272);
                }
                break;
            // Here 272 is a request code, unrelated to the handler message 272; the returned
            // "data" text becomes the description of the bean at index "id", which defaults to 0
            // when missing.
            case 272:
                if (data != null && resultCode == RESULT_OK) {
                    String data1 = data.getStringExtra("data");         // 图片描述
                    int id = data.getIntExtra("id", 0);              // 图片位置
                    beans.get(id).setMsg(data1);
                    handler.sendEmptyMessage(304);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加图片点击事件
     */
    private void onAddPicClick(View view) {
        // Limits the picker to the remaining slots, so with 6 images in the grid at most 3 more
        // can be chosen.
        photoPicker.createDialog(9 - beans.size());
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View view) {
        saveResult();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stores the result before super handles the back key, so the caller gets the current
            // list when the activity closes.
            saveResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 数据返回
     */
    private void saveResult() {
        Intent intent = new Intent();
        // A non-empty grid rewrites jsonBeans from the beans in their current grid order, so drags
        // and deletions are reflected.
        if (beans.size() > 0) {
            // 长度不为0时，每次返回是重新遍历重新装入
            if (jsonBeans == null) {
                jsonBeans = new JSONArray();
            }
            jsonBeans.clear();
            for (TravelsEditBean bean : beans) {
                jsonBeans.add(bean.getUrl());
            }
            // id存在，id不在图片列表中时，重置封面图id为列表第一张图片
            if (!TextUtils.isEmpty(id) && !jsonBeans.contains(id)) {
                // Example: beans a and b with cover c gives cover a; an empty or null cover is
                // left as it is.
                id = jsonBeans.getString(0);
            }
        } else if (jsonBeans != null) {
            // An emptied grid returns an empty array and no cover, but only when a list existed
            // before; with no input and no images, no extras are returned at all.
            jsonBeans.clear();
            id = null;
        }
        if (jsonBeans != null) {
            intent.putExtra("bean", jsonBeans.toString());
            intent.putExtra("data", id);
        }
        // RESULT_OK is set on every path, including when no extras were added.
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void initData() {
        recommendationList = new ArrayList<>();
        // "bean" carries a JSON array of image URLs and "data" the cover URL, as written by
        // saveResult.
        if (intent.hasExtra("bean")) {
            jsonBeans = JSONArray.parseArray(intent.getStringExtra("bean"));
            id = intent.getStringExtra("data");
            loadExistingBeans();
        }
        adapter.setOnItemClick(new TravelsEditAdapter.OnImageClickListener() {
            @Override
            public void onClickImage(int pos, List<TravelsEditBean> list) {
                // One preview dialog is created lazily and reused; its image list is rebuilt from
                // the adapter's list on every tap.
                if (dialog == null) {
                    dialog = new BigImageDialog(EditTravelsActivity.this);
                }
                recommendationList.clear();
                for (TravelsEditBean bean : list) {
                    ImageBean imageBean = new ImageBean(bean.getUrl());
                    recommendationList.add(imageBean);
                }
                showImageViewer(pos);
            }

            @Override
            public void onClickText(int pos, List<TravelsEditBean> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == pos) {
                        // Marks the tapped image as cover and clears the flag on every other bean,
                        // so at most one bean carries conver_pic.
                        id = list.get(i).getUrl();
                        list.get(i).setConver_pic(id);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.get(i).setConver_pic(null);
                    }
                }
            }
        });
    }

    /**
     * 显示图片大图
     */
    private void showImageViewer(int pos) {
        dialog.showLocation(recommendationList, pos, dialog1 -> {
            syncBeansFromDialog(dialog1);
        });
    }

    /**
     * 大图界面删除图片逻辑判断
     */
    private void syncBeansFromDialog(DialogInterface dialogInterface) {
        // Only a change in count is detected, so the grid is rebuilt only when images were deleted
        // in the preview; the new beans are created from the remaining URLs.
        if (dialog.getList().size() != beans.size()) {
            beans.clear();
            boolean found = false;
            for (ImageBean bean : dialog.getList()) {
                TravelsEditBean travelsEditBean = new TravelsEditBean(bean.getPic_url());
                if (travelsEditBean.getUrl().equals(id)) {
                    travelsEditBean.setConver_pic(id);
                    found = true;
                }
                beans.add(travelsEditBean);
            }
            // 假如删除的是当前封面，将封面切换为第一张
            if (!found && !beans.isEmpty()) {
                // Only the bean is flagged here; the id field keeps the deleted URL until
                // saveResult replaces it with the first URL.
                beans.get(0).setConver_pic(beans.get(0).getUrl());
            }
            handler.sendEmptyMessage(304);
        }
    }

    /**
     * 上传图片
     */
    private void uploadPictures() {
        // conver_pics is checked rather than files, so if every compression failed the request
        // still goes out carrying only the two text fields.
        if (conver_pics.size() == 0) {
            showToast("请选择图片");
            return;
        }
        uploadedSize = 0;
        MultipartBody.Builder builder = new MultipartBody.Builder("*--------*");
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("from", "app");
        builder.addFormDataPart("input_name", "profile_picture");
        for (int i = 0; i < files.size(); i++) {
            try {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                // Files are sent as indexed parts, profile_picture[0], profile_picture[1] and so
                // on, in compression order.
                builder.addFormDataPart("profile_picture" + "[" + i + "]", files.get(i).getName(), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            ProgressCallback<ResponseBody> callback = new ProgressCallback<ResponseBody>(context) {
                @Override
                public void onHandleSuccess(List<String> results) {

                    if (results.size() > 0) {

                        for (String result : results) {
                            TravelsEditBean bean = new TravelsEditBean(result);
                            // Returned URLs are appended after the existing images in the order
                            // the server lists them.
                            beans.add(bean);
                        }
                        handler.sendEmptyMessage(304);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onProgress(long progress) {
                    // Example: 250000 bytes sent of totalSize 500001 gives 49; a computed 100 is
                    // shown as 99.
                    int prog = (int) (progress * 100 / totalSize);
                    if (prog == 100) {
                        prog = 99;
                    }
                    getProgressDialog().setProgress(prog);
                }
            };
            MultipartProgressBody body = new MultipartProgressBody(builder, callback);
            // The request runs on an io thread and the callback on the main thread, so beans and
            // the progress dialog are touched on the main thread.
            ApiClient.getFileService()
                    .uploadFile(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } catch (Exception e) {
            System.out.println("文件不存在----------");
            ToastUtils.showToast("文件获取失败");
        }
    }

    /**
     * 显示已存在的图片
     */
    private void loadExistingBeans() {
        // Rebuilds the grid from the passed URLs and flags the one equal to the cover URL.
        if (jsonBeans != null && !jsonBeans.isEmpty()) {
            for (int i = 0; i < jsonBeans.size(); i++) {
                String url = jsonBeans.getString(i);
                TravelsEditBean bean = new TravelsEditBean(url);
                if (url.equals(id)) {
                    bean.setConver_pic(id);
                }
                beans.add(bean);
            }
            handler.sendEmptyMessage(304);
            // Nine or more images hide the add button, since the picker allows no more slots.
            if (beans.size() > 8) {
                getOperation().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
