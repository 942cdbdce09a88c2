/*
 * Shows a list of image URLs as a grid of ImageView children inside a FrameLayout, placing each
 * child through its margins. setImagesData picks the row and column counts from the URL count and
 * adds or removes children to match the previous list. layoutImages then sizes each child, sets
 * the container's own height and loads the image. itemSize starts as a screen-width estimate in
 * the constructor and is replaced by onMeasure. Clicks report the tapped position together with
 * the copied URL list.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends FrameLayout {
    private List<String> imageUrls;
    /**
     * Copy of the latest URLs handed to click listeners; emptied on every setImagesData call.
     */
    private ArrayList imageList;
    private int columns;
    private int rows;
    private int gap = 5;  //每条之间的间隔
    private int itemWidth;  //每条的宽度
    private int itemHeight; //每条的高度
    private ItemClickListener itemClickListener;
    private int itemSize;
    private Context context;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int width = DensityUtils.getWidth(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridlayout,
                defStyle, 0);
        // Attribute index 0 of the styleable, defaulting to 5, is treated as a dp value by the
        // dp2px calls below.
        float childGap = typedArray.getDimension(0, 5);
        // Initial estimate before measuring: with childGap 5, 2*(5+10)+20 = 50 dp is taken off the
        // screen width and the rest split in three.
        itemSize = (width - DensityUtils.dp2px(context,2*(childGap+10)+20  ))/3;
        gap = DensityUtils.dp2px(context, childGap);
        typedArray.recycle();
        this.context = context;
        imageList = new ArrayList();
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度由长度/3-与四边margin=总宽
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Replaces the constructor estimate, e.g. width 1000 and gap 15 give (1000-30)/3 = 323; it
        // only affects the next layoutImages run.
        itemSize = (width - gap * 2) / 3;
    }

    private void layoutImages() {
        int count = imageUrls.size(); //图片显示数量
        //多余情况处理
        itemHeight = itemWidth = itemSize;//默认正方形
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A single image becomes one square cell as wide as two cells plus a gap; getRowColumn(0)
        // is {0,0}, so both margins are 0.
        if (imageUrls.size() == 1) {
            //1-有边距
            itemWidth = itemSize * 2 + gap;
            itemHeight = itemWidth;//使单张图片宽度占两倍
            ImageView iv = (ImageView) getChildAt(0);//获取绘制的ImageView 对象
            int[] coordinate = getRowColumn(0);//获取绘制左边
            // getLayoutParams must be non-null here, so the view needs layout params before
            // setImagesData is called.
            layoutParams.height = itemHeight + getPaddingBottom() + getPaddingTop(); //重新设置布局高度
            setLayoutParams(layoutParams);//应用高度
            int left = itemWidth * coordinate[1]; //计算左上右下
            int top = itemHeight * coordinate[0];
            FrameLayout.LayoutParams imgLayoutParams = (LayoutParams) iv.getLayoutParams();
            imgLayoutParams.width = itemWidth; //重新设置布局参数
            imgLayoutParams.height = itemHeight;
            imgLayoutParams.leftMargin = left;
            imgLayoutParams.topMargin = top;
            iv.setLayoutParams(imgLayoutParams);
            ImageLoader2.glideRoundImg(context, imageUrls.get(0), iv);
        } else {
            //多张
            layoutParams.height = itemHeight * rows + gap * (rows - 1) + getPaddingBottom() +
                    getPaddingTop();
            setLayoutParams(layoutParams);
            for (int i = 0; i < count; i++) {
                ImageView iv = (ImageView) getChildAt(i);
                int[] coordinate = getRowColumn(i);
                // Each step adds one cell and one gap, so column 2 starts at 2*(300+15) = 630.
                int left = (itemWidth + gap) * coordinate[1];
                int top = (itemHeight + gap) * coordinate[0];
                FrameLayout.LayoutParams imgLayoutParams = (LayoutParams) iv.getLayoutParams();
                imgLayoutParams.width = itemWidth;
                imgLayoutParams.height = itemHeight;
                imgLayoutParams.leftMargin = left;
                imgLayoutParams.topMargin = top;
                iv.setLayoutParams(imgLayoutParams);
                //加载图片
                ImageLoader2.glideRoundImg(context, imageUrls.get(i), iv);
            }
        }
    }

    /**
     * Scans the grid for the cell whose row-major index equals i, e.g. with 2 columns i=3 gives
     * {1,1}; an index past rows*columns stays {0,0}.
     */
    private int[] getRowColumn(int i) {
        int[] coordinate = new int[2]; //保存返回结果的两个维度
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (columns * r + c == i) {
                    coordinate[0] = r;
                    coordinate[1] = c;
                    break;
                }
            }
        }
        return coordinate;
    }

    //获取间距
    public int getGap() {
        return gap;
    }

    //设置间距
    public void setGap(int gap) {
        // The value is used as pixels without dp conversion and applies from the next measure or
        // layout pass.
        this.gap = gap;
    }

    public void setImagesData(List<String> urls) {
        // Cleared before the empty check so that an empty call leaves no URLs for later clicks.
        imageList.clear();
        if (urls == null || urls.isEmpty()) {
            removeAllViews();
            imageUrls = null;
            return;
        }
        imageList.addAll(urls);
        //拿到图片路径集合 进行填格(重排列)
        //如果是一张图片的情况，直接使用imageview，显示
        /**
         * 多张图片则使用ImageView GridView
         * 1：计算多少列多少行
         * 2：计算列间距，行间距
         * 3：计算每条的宽高
         * 4：重写onmeasureh和布局方法
         */
        computeGrid(urls.size());
        //添加子view
        if (imageUrls == null) {
            // No previous list, so one child is created per URL.
            for (int i = 0; i < urls.size(); i++) { //实例化
                addView(createImageView(i), generateDefaultLayoutParams());//添加到父容器中去
            }
        } else {
            //如果本次有12条 上次有9条 则添加3条
            // 本次有9条，上次12条，移除三条
            //一样不变
            int oldViewCount = imageUrls.size();
            int newViewCount = urls.size();
            // Children are reused: surplus trailing ones are removed, and new ones get positions
            // that continue from the old count, so each child's click position matches its index.
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount); //从新移除
            } else if (oldViewCount < newViewCount) {
                for (int i = 0; i < newViewCount - oldViewCount; i++) {
                    addView(createImageView(oldViewCount + i), generateDefaultLayoutParams());
                }
            }
        }
        // Its size is the baseline for the add/remove diff on the next call.
        this.imageUrls = urls;//重新赋值
        layoutImages();
    }

    //计算格子
    private void computeGrid(int length) {
        //1-3张，单行
        if (length <= 3) {
            // 1–3 images fit in one row; 4 gives 2x2; 5–6 give 2x3; 7 or more give 3x3.
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;   //9-6-3
            columns = 3;
        }
    }

    /**
     * Size and position are left to layoutImages; only the click position is fixed here.
     */
    private ImageView createImageView(int position) {
        ImageView iv = new ImageView(getContext());
        ImageClickListener listener = new ImageClickListener(position);
        iv.setOnClickListener(listener);
        iv.setBackgroundColor(Color.TRANSPARENT);
        return iv;
    }

    private class ImageClickListener implements OnClickListener {
        int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes imageList, the copy taken in setImagesData, rather than the stored
                // imageUrls.
                itemClickListener.onClick(position, imageList);
            }
        }
    }

    public interface ItemClickListener {
        void onClick(int position, ArrayList<String> urls);
    }
}
