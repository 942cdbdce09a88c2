/*
 * Shows the discount codes for one store and goods item as horizontally paged cards in a bottom
 * dialog, with an "n/total" indicator and left/right arrows. The dialog and its views are built on
 * the first show(). Every call copies the given beans into the shared discounts list that the
 * adapter reads, then refreshes the adapter. The current page is kept in currentIndex, which is
 * updated both when a swipe settles and when an arrow is tapped. updateIndicator keeps the
 * indicator text and arrow visibility in step with it.
 */
package com.bramelor.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.DiscountCodeAdapter;
import com.bramelor.tourism.bean.OrderDiscountBean;

import java.util.ArrayList;
import java.util.List;

public class DiscountCodeDialog implements View.OnClickListener {

    private Context context;
    /**
     * A single list instance shared with the adapter. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the current data.
     */
    private List<OrderDiscountBean> discounts;
    private TextView storeName, goodsName;
    private RecyclerView recycler;
    private DiscountCodeAdapter adapter;
    private ImageView leftArrow, rightArrow;
    private LinearLayoutManager layoutManager = null;
    /**
     * Zero-based index of the page on screen; the arrows move relative to it.
     */
    private int currentIndex;
    private TextView positionView;
    private Dialog dialog;

    public DiscountCodeDialog(Context context) {
        this.context = context;
        discounts = new ArrayList<>();
    }

    public void show(String type, String storeNameStr, String goodsNameStr, List<OrderDiscountBean> discountBeans) {
        // bindViews reads the dialog's window, so the dialog must exist before bindViews is
        // called.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_dcode, null);
            dialog = new CustomDialog(context);
            dialog.setContentView(view);
            bindViews(view);
        }
        dialog.show();
        storeName.setText(storeNameStr);
        goodsName.setText(goodsNameStr);
        discounts.clear();
        discounts.addAll(discountBeans);
        // The right arrow is made visible only when there is a second page. For example, 3 codes
        // show the arrow and the indicator reads "1 / 3".
        if (discounts.size() > 1) {
            rightArrow.setVisibility(View.VISIBLE);
        }
        positionView.setText("1 / " + discountBeans.size());
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }


    private void bindViews(View view) {
        storeName = view.findViewById(R.id.store_name);
        goodsName = view.findViewById(R.id.goods_name);
        recycler = view.findViewById(R.id.pager_recycler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
        // PagerSnapHelper snaps each fling to a single card, so the first visible position is the
        // current page once scrolling stops.
        PagerSnapHelper mPageSnap = new PagerSnapHelper();
        mPageSnap.attachToRecyclerView(recycler);
        adapter = new DiscountCodeAdapter(discounts);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The indicator updates only when scrolling settles, reading the page from the
                // layout manager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    updateIndicator(position);
                }

            }
        });

        leftArrow = view.findViewById(R.id.dialog_left);
        rightArrow = view.findViewById(R.id.dialog_right);
        positionView = view.findViewById(R.id.dialog_position);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is set to the display's width in pixels so the dialog spans the screen.
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left:
                scrollToPage(currentIndex - 1);
                break;
            case R.id.dialog_right:
                scrollToPage(currentIndex + 1);
                break;
        }
    }

    private void scrollToPage(int position) {
        // Out-of-range targets are ignored, so tapping left on page 0 or right on the last page
        // does nothing.
        if (position < 0 || position >= discounts.size()) return;
        recycler.scrollToPosition(position);
        // The indicator is updated directly after the jump instead of waiting for the scroll
        // listener.
        updateIndicator(position);
    }

    /**
     * 刷新页面指示
     */
    private void updateIndicator(int position) {
        // The indicator is one-based: position 2 of 5 codes shows "3/5". The left arrow hides at
        // position 0, and the right arrow hides when position + 1 equals the size, so a single
        // code hides both.
        currentIndex = position;
        positionView.setText((position + 1) + "/" + discounts.size());
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (position + 1 == discounts.size()) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
