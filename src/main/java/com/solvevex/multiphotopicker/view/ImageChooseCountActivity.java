/*
 * A grid picker screen for one image folder. onCreate reads the bucket, title and limit from the
 * Intent, builds the views, then loads the bucket's images into the list the adapter already
 * holds. Taps from the adapter go to onSelect, which toggles an item, keeps selectedItems in tap
 * order and renumbers the remaining picks after a removal, redrawing only the changed cells. The
 * finish button, enabled only with at least one pick, returns the picks with RESULT_OK. Back
 * finishes without setting a result.
 */
package com.solvevex.multiphotopicker.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramelor.tourism.widget.MyToolBar;
import com.solvevex.multiphotopicker.R;
import com.solvevex.multiphotopicker.adapter.ImageCountAdapter;
import com.solvevex.multiphotopicker.constants.AppConfig;
import com.solvevex.multiphotopicker.constants.ImageDataManager;
import com.solvevex.multiphotopicker.constants.IntentExtras;
import com.solvevex.multiphotopicker.model.ImageBucket;
import com.solvevex.multiphotopicker.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片页面（多选，按选择次序编号，最多 canAddImageSize 张）
 */
public class ImageChooseCountActivity extends Activity implements ImageCountAdapter.ImageCountListener {
    private RecyclerView recyclerView;
    private Button finishButton;
    private ImageCountAdapter imageAdapter;
    /**
     * The adapter holds this same list, so it must be changed in place, as addAll does, and never
     * replaced.
     */
    private List<ImageItem> allItems = new ArrayList<>();
    /**
     * Kept in tap order: the item at index i has position i + 1.
     */
    private List<ImageItem> selectedItems = new ArrayList<>();
    private MyToolBar toolBar;
    private String bucketName;
    /**
     * Falls back to AppConfig.maxImageCount when the Intent has no limit extra.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // If the extra is missing, bucket is null and getItemList returns an empty list.
        ImageBucket bucket = (ImageBucket) getIntent().getSerializableExtra(IntentExtras.imageListKey);
        bucketName = getIntent().getStringExtra(IntentExtras.bucketNameKey);
        if (TextUtils.isEmpty(bucketName)) {
            bucketName = "请选择";
        }
        maxCount = getIntent().getIntExtra(IntentExtras.canAddImageSizeKey, AppConfig.maxImageCount);
        // Must run before loading, because imageAdapter is created in initViews and
        // notifyDataSetChanged below needs it.
        initViews();
        allItems.addAll(ImageDataManager.getInstance(getApplicationContext()).getItemList(bucket));
        imageAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        toolBar = (MyToolBar) findViewById(R.id.toolBar);
        toolBar.setCenterTitle(bucketName);
        toolBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageChooseCountActivity.this.finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageCountAdapter(this, allItems);
        imageAdapter.setListener(this);
        recyclerView.setAdapter(imageAdapter);
        finishButton = (Button) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast works because the list is an ArrayList and ImageItem is Serializable.
                intent.putExtra(IntentExtras.imageListKey, (Serializable) selectedItems);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        refreshFinishButton();
    }

    private void refreshFinishButton() {
        // Example: two picks with a limit of 9 show "完成(2/9)".
        finishButton.setText("完成(" + selectedItems.size() + "/" + maxCount + ")");
        finishButton.setEnabled(!selectedItems.isEmpty());
    }

    @Override
    public void onItemClick(ImageItem item, int position) {
        // A cell tap behaves exactly like a select tap.
        onSelect(item, position);
    }

    @Override
    public void onSelect(ImageItem item, int position) {
        if (item.isSelected) {
            item.isSelected = false;
            item.setPosition(0);
            // ImageItem does not override equals, so this removes that exact object.
            selectedItems.remove(item);
            imageAdapter.notifyItemChanged(position, item);
            //后面的图片序号前移
            for (int i = 0; i < selectedItems.size(); i++) {
                ImageItem selected = selectedItems.get(i);
                // Example: picks A, B and C are numbered 1, 2 and 3. Removing B leaves [A, C], so
                // C becomes 2, and only C's cell is redrawn.
                if (selected.getPosition() != i + 1) {
                    selected.setPosition(i + 1);
                    // indexOf finds the item's cell in allItems, and the item is passed as the
                    // payload for a partial redraw.
                    imageAdapter.notifyItemChanged(allItems.indexOf(selected), selected);
                }
            }
        } else {
            // At the limit the tap only shows a toast; nothing is selected and the button text is
            // not refreshed.
            if (selectedItems.size() >= maxCount) {
                Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            item.isSelected = true;
            selectedItems.add(item);
            // The position is set after the add, so it equals the new size; for example, the third
            // pick gets 3.
            item.setPosition(selectedItems.size());
            imageAdapter.notifyItemChanged(position, item);
        }
        refreshFinishButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
