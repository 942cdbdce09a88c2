/*
 * Shows tag words as round checkable bubbles and keeps a list of the selected words that survives
 * refreshes. refresh rebuilds the children from three tag groups in falling text size and
 * re-checks any word already in the list. onCheckedChanged keeps the list at no more than three
 * words and reports each add and remove. Layout wraps the bubbles into centred rows and nudges
 * alternate bubbles up and down; rows is recomputed in both onMeasure and onLayout, so the
 * children must be measured before layout.
 */
package com.bramelor.tourism.widget.probe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bramelor.tourism.bean.SearchTags;
import com.bramelor.tourism.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 探界标签选择：标签以圆形气泡错落排列，最多选3个，选中/取消时回调
 */
public class ProbeLayoutV2 extends ViewGroup implements CompoundButton.OnCheckedChangeListener {
    private static final int MAX_SELECT = 3;
    private static final float[] TEXT_SIZES = {17, 15, 13};

    /**
     * A shared live list: getSelectCache and both listener callbacks hand out this same object.
     */
    private final ArrayList<String> selectCache = new ArrayList<>();
    private OnItemCheckChangeListener listener;
    private final int spacing;

    public ProbeLayoutV2(Context context) {
        this(context, null);
    }

    public ProbeLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (12 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener listener) {
        this.listener = listener;
    }

    public ArrayList<String> getSelectCache() {
        return selectCache;
    }

    /**
     * 换一批标签（已选的保持选中）
     */
    public void refresh(SearchTags tags) {
        // Old bubbles are dropped but the selection list is kept, so selected words missing from
        // the new batch stay selected.
        removeAllViews();
        if (tags == null) {
            return;
        }
        addGroup(tags.getSort1(), TEXT_SIZES[0]);
        addGroup(tags.getSort2(), TEXT_SIZES[1]);
        addGroup(tags.getSort3(), TEXT_SIZES[2]);
    }

    private void addGroup(List<SearchTags.SortBean> sorts, float textSize) {
        if (sorts == null) {
            return;
        }
        for (SearchTags.SortBean sort : sorts) {
            ProbeItemViewV2 item = new ProbeItemViewV2(getContext());
            item.setButtonDrawable(null);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            item.setBackgroundDrawable(createBackground());
            item.setText(sort.getWord());
            // Checked before the listener is attached, so restoring the state fires no callback.
            item.setChecked(selectCache.contains(sort.getWord()));
            item.setOnCheckedChangeListener(this);
            item.setScaleX(0);
            item.setScaleY(0);
            addView(item);
            // The count is read after addView, so durations cycle through 400, 500, 600, 700 and
            // 300 ms for successive children, which staggers the pop-in.
            item.animate().scaleX(1).scaleY(1).setDuration(300 + (getChildCount() % 5) * 100).start();
        }
    }

    private StateListDrawable createBackground() {
        GradientDrawable checked = new GradientDrawable();
        checked.setShape(GradientDrawable.OVAL);
        checked.setColor(0xFF22C3BE);
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(0xFF01181A);
        normal.setStroke(2, 0xFF22C3BE);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /**
     * 取消选中某个标签
     */
    public void clearItem(CharSequence word) {
        // If a bubble shows the word, unchecking it lets onCheckedChanged update the list and
        // notify; only a word with no bubble is removed here directly.
        String text = word.toString();
        for (int i = 0; i < getChildCount(); i++) {
            ProbeItemViewV2 item = (ProbeItemViewV2) getChildAt(i);
            if (text.equals(item.getWord())) {
                item.setChecked(false);
                return;
            }
        }
        if (selectCache.remove(text) && listener != null) {
            listener.onItemRemove(selectCache, text);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String word = ((ProbeItemViewV2) buttonView).getWord();
        if (isChecked) {
            // Ignores a re-check of a word already listed, such as one restored by refresh.
            if (selectCache.contains(word)) {
                return;
            }
            if (selectCache.size() >= MAX_SELECT) {
                // Unchecking re-enters this method with isChecked false; the word was never added,
                // so remove returns false and no callback fires.
                buttonView.setChecked(false);
                ToastUtils.showToast("最多选" + MAX_SELECT + "个");
                return;
            }
            selectCache.add(word);
            if (listener != null) {
                listener.onItemAdd(selectCache, word);
            }
        } else if (selectCache.remove(word) && listener != null) {
            listener.onItemRemove(selectCache, word);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        int height = getPaddingTop() + getPaddingBottom();
        // Each row adds its height plus one spacing, so the total ends with a trailing gap; two
        // 100-pixel rows with a spacing of 12 and no padding give 224.
        for (int[] row : rows(width)) {
            height += row[2] + spacing;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int y = getPaddingTop();
        for (int[] row : rows(width)) {
            // Rows are centred on the full width; padding is not subtracted here.
            int x = (width - row[3]) / 2;
            for (int i = row[0]; i < row[1]; i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // 同一行内上下错开一点
                int shift = (i % 2 == 0 ? -1 : 1) * (row[2] - h) / 2 / 2;
                // The shift is a quarter of the height difference, upward for even indices and
                // downward for odd ones: with a row height of 100 and a bubble of 60, the top is y
                // + 10 or y + 30.
                int top = y + (row[2] - h) / 2 + shift;
                child.layout(x, top, x + w, top + h);
                x += w + spacing;
            }
            y += row[2] + spacing;
        }
    }

    /**
     * 分行：每行 {起始下标, 结束下标, 行高, 行宽}
     */
    private List<int[]> rows(int width) {
        List<int[]> rows = new ArrayList<>();
        int available = width - getPaddingLeft() - getPaddingRight();
        int start = 0, rowWidth = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // The i > start test places a row's first bubble even when it is wider than the space.
            // With 300 available, a spacing of 12 and widths of 100, 100 and 100, the first row
            // reaches 212; adding the third would make 324, so the third starts a new row of width
            // 100.
            if (i > start && rowWidth + spacing + w > available) {
                rows.add(new int[]{start, i, rowHeight, rowWidth});
                start = i;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (i > start ? spacing : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        if (start < getChildCount()) {
            rows.add(new int[]{start, getChildCount(), rowHeight, rowWidth});
        }
        return rows;
    }

    public interface OnItemCheckChangeListener {
        void onItemAdd(ArrayList<String> selected, String currentItem);

        void onItemRemove(ArrayList<String> selected, String currentItem);
    }
}
