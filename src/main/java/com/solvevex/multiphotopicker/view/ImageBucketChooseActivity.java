/*
 * Lists the image buckets from ImageDataManager and opens a picker for the one the user taps. The
 * launching intent decides which picker is used: with a "noCount" extra it opens
 * ImageChooseActivity and forwards isCrop, otherwise ImageChooseCountActivity. Each picker gets
 * the tapped bucket, its name and the remaining image count. An OK result that carries data comes
 * back through onActivityResult, is passed unchanged to this screen's caller, and this screen
 * closes, so the selection flows straight through.
 */
package com.solvevex.multiphotopicker.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.adapter.ImageBucketAdapter;
import com.solvevex.multiphotopicker.constants.AppConfig;
import com.solvevex.multiphotopicker.constants.ImageDataManager;
import com.solvevex.multiphotopicker.constants.IntentExtras;
import com.solvevex.multiphotopicker.model.ImageBucket;
import com.bramelor.tourism.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册页面
 */
public class ImageBucketChooseActivity extends Activity {

    /**
     * Replaced in loadBuckets. The adapter keeps a reference to whichever list this field holds
     * when initViews runs.
     */
    private List<ImageBucket> buckets = new ArrayList<>();
    private ListView bucketListView;
    private MyToolBar toolBar;
    private ImageBucketAdapter bucketAdapter;
    private ImageDataManager bucketDataManager;
    /**
     * How many more images may be chosen; forwarded to the picker on each tap.
     */
    private int canAddImageSize;
    private int type;//获取大图类型
    private boolean isCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        buckets = new ArrayList<>();
        bucketDataManager = ImageDataManager.getInstance(
                getApplicationContext());
        type = getIntent().getIntExtra(IntentExtras.typeKey, 0);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        // loadBuckets must run before initViews. The adapter is built from the current buckets
        // reference, so the reverse order would leave it showing the empty list from onCreate.
        loadBuckets();
        initViews();
    }

    private void loadBuckets() {
        buckets = bucketDataManager.getImagesBucketList(false);
        // Defaults to AppConfig.maxImageCount (9) when the caller sends no limit.
        canAddImageSize = getIntent().getIntExtra(
                IntentExtras.canAddImageSizeKey, AppConfig.maxImageCount);
    }

    private void initViews() {
        toolBar = (MyToolBar) findViewById(R.id.toolBar);
        bucketListView = (ListView) findViewById(R.id.listview);
        bucketAdapter = new ImageBucketAdapter(this, buckets);
        bucketListView.setAdapter(bucketAdapter);
        toolBar.setCenterTitle("相册");

        bucketListView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The tapped row is marked before the picker opens, so it shows as selected when
                // the user returns.
                updateSelection(position);
                Intent intent;
                // Only the presence of "noCount" matters; its value is never read.
                if (getIntent().hasExtra("noCount")) {
                    intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                    intent.putExtra("isCrop", isCrop);
                } else {
                    intent = new Intent(ImageBucketChooseActivity.this,
                            ImageChooseCountActivity.class);
                }
                intent.putExtra(IntentExtras.imageListKey, buckets.get(position));
                intent.putExtra(IntentExtras.bucketNameKey,
                        buckets.get(position).getBucketName());
                intent.putExtra(IntentExtras.canAddImageSizeKey,
                        canAddImageSize);
                // The result comes back to onActivityResult below, which does not check this
                // request code.
                startActivityForResult(intent, 272);
            }
        });

        toolBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBucketChooseActivity.this.finish();
            }
        });
    }

    /**
     * Keeps at most one bucket selected. With 4 buckets and position 2, only index 2 ends up true
     * and the rest are cleared. An empty list skips the loop.
     */
    private void updateSelection(int position) {
        int  i;
        int length = buckets.size();
        for (i = 0; i != length; i++) {
            if (i == position) {
                buckets.get(i).setSelected(true);
            } else {
                buckets.get(i).setSelected(false);
            }
        }
        bucketAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Every key returns false, reporting the event as not handled
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data leaves this screen open, so the user can pick another bucket.
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }
}
