/*
 * Shows one bucket's images in a grid and lets the user toggle them, up to a limit, before
 * returning the choice to the caller. The selection is held twice: selectedItems keeps the order
 * and is what gets returned, and selectedMap, keyed by imageId, gives the count. onItemClick keeps
 * both of these, each item's isSelected flag and the finish-button label in step. Finishing either
 * returns selectedItems at once, or in crop mode, with exactly one image, starts a 1:1 crop into a
 * fixed file. A successful crop returns a single ImageItem that points at that file.
 */
package com.solvevex.multiphotopicker.view;

import android.app.Activity;
import com.bramelor.tourism.widget.MyToolBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.adapter.ImageRecyclerAdapter;
import com.solvevex.multiphotopicker.constants.AppConfig;
import com.solvevex.multiphotopicker.constants.ImageDataManager;
import com.solvevex.multiphotopicker.constants.IntentExtras;
import com.solvevex.multiphotopicker.model.ImageBucket;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择图片页面（适合单选图片）
 */

public class ImageChooseActivity extends Activity implements ImageRecyclerAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private Button finishButton;
    private ImageRecyclerAdapter imageAdapter;
    private List<ImageItem> allItems = null;
    /**
     * Insertion order of selection; this list is the one put into the result intent.
     */
    private List<ImageItem> selectedItems = null;
    /**
     * Keyed by imageId; its size drives the limit check and the button count.
     */
    private HashMap<String, ImageItem> selectedMap = null;
    private ImageDataManager dataManager;
    private String bucketName;
    private MyToolBar toolBar;
    private TextView countTextView;
    private int maxCount;
    private boolean isCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        selectedItems = new ArrayList<ImageItem>();
        selectedMap = new HashMap<String, ImageItem>();
        allItems = new ArrayList<ImageItem>();
        Intent intent = getIntent();
        ImageBucket bucket = (ImageBucket) intent.getSerializableExtra(IntentExtras.imageListKey);
        dataManager = ImageDataManager.getInstance(getApplicationContext());
        bucketName = getIntent().getStringExtra(IntentExtras.bucketNameKey);
        if (TextUtils.isEmpty(bucketName)) {
            // Fallback toolbar title when the caller sends no bucket name.
            bucketName = "请选择";
        }
        maxCount = getIntent().getIntExtra(IntentExtras.canAddImageSizeKey, AppConfig.maxImageCount);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        // initViews creates the adapter over the still-empty allItems and the button that
        // setListeners needs. Filling allItems afterwards therefore requires the
        // notifyDataSetChanged that follows.
        initViews();
        setListeners();
        allItems.addAll(dataManager.getItemList(bucket));
        imageAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        toolBar = (MyToolBar) findViewById(R.id.toolBar);
        toolBar.setCenterTitle(bucketName);
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.gridColumnCount));
        imageAdapter = new ImageRecyclerAdapter(this, allItems);
        recyclerView.setAdapter(imageAdapter);
        finishButton = (Button) findViewById(R.id.finish_btn);
        // With no selection and the default limit, the label reads "完成(0/9)".
        finishButton.setText("完成(" + selectedMap.size() + "/" + maxCount + ")");
    }

    private void setListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCrop) {
                    // In crop mode, a tap with zero or several images selected does nothing.
                    if (selectedItems.size() == 1) {
                        String sourcePath = selectedItems.get(0).getSourcePath();
                        Uri uri = Uri.fromFile(new File(sourcePath));
                        startActivityForResult(createCropIntent(uri), 101);
                    }
                } else {
                    Intent intent = new Intent();
                    // The ArrayList is Serializable, so the whole list travels as one extra.
                    intent.putExtra(IntentExtras.imageListKey,
                            (Serializable) selectedItems);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        toolBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageChooseActivity.this.finish();
            }
        });
        imageAdapter.setListener(this);
    }

    @NonNull
    private Intent createCropIntent(Uri uri) {
        // The old file is deleted and an empty one created each time, so the crop app writes into
        // a fresh file. On IOException the trace is printed and cropOutputUri keeps whatever it
        // held before.
        cropOutputPath = "/storage/emulated/0/FishTourism/ImageDir/head.jpg";
        try {
            File newFile = new File(cropOutputPath);
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
            cropOutputUri = Uri.fromFile(newFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read the source image on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        // The crop is written to EXTRA_OUTPUT rather than returned in the intent, which is why
        // onActivityResult reads cropOutputPath instead of the result data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                .toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Wrapped in a chooser titled "裁剪图片", so the user picks which app does the crop.
        return Intent.createChooser(intent, "裁剪图片");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onItemClick(ImageItem item, int position) {
        // Deselecting removes the item from the list by matching imageId and from the map by key,
        // then refreshes the label.
        if (item.isSelected) {
            item.isSelected = false;
            for (int i = 0; i < selectedItems.size(); ++i) {
                if (selectedItems.get(i).imageId == item.imageId) {
                    selectedItems.remove(i);
                }
            }
            selectedMap.remove(item.imageId);
        } else {
            // The limit is checked against the map size. With maxCount 1 and one image already
            // chosen, a second tap shows the toast and returns, leaving the label and row
            // unchanged.
            if (selectedMap.size() < maxCount) {
                item.isSelected = true;
                selectedItems.add(item);
                selectedMap.put(item.imageId, item);
            } else {
                Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        finishButton.setText("完成(" + selectedMap.size() + "/" + maxCount + ")");
        // The item is passed as a payload, so only the tapped cell is redrawn, not the whole grid.
        imageAdapter.notifyItemRangeChanged(position, 1, item);
    }

    /**
     * Set by createCropIntent and read when the crop result arrives.
     */
    private Uri cropOutputUri;
    private String cropOutputPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled; other results are ignored. The picked image is dropped
        // from the selection and replaced by one new ImageItem whose sourcePath is the cropped
        // file.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                selectedItems.clear();
                ImageItem imageItem = new ImageItem();
                imageItem.sourcePath = cropOutputPath;
                selectedItems.add(imageItem);
                Intent intent = new Intent();
                intent.putExtra(IntentExtras.imageListKey,
                        (Serializable) selectedItems);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
