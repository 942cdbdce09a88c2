/*
 * Text view that draws a row of bitmap icons right after the end of its text, scaled to the text's
 * line height. addIcon decodes drawable resources through a cache shared by all instances, then
 * triggers a new layout and redraw. onMeasure counts the wrapped lines itself and decides whether
 * the icons fit after the last line. It stores their starting x in iconX and sets the height.
 * onDraw then draws the icons from iconX along the bottom of the view.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bramelor.tourism.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 图片跟随文字
 */
public class IconFollowTextView extends TextView {

    private static final String TAG = "IconFollowTextView";

    private List<Bitmap> icons = new ArrayList<>();

    /**
     * Written by onMeasure and read by onDraw, so it only reflects the current text after a
     * measure pass with both text and icons.
     */
    private float iconX;//icon的起始位置
    private int indent = 10;//缩进的px值
    private int iconGap = 10;//icon之间的距离

    /**
     * Static and keyed by resource id, so a resource already decoded is reused by every instance
     * rather than decoded again.
     */
    private static SparseArray<Bitmap> iconCache = new SparseArray<>();

    private void init(Context context) {

    }

    public IconFollowTextView(Context context) {
        this(context, null);
    }

    public IconFollowTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFollowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconFollowTextView, defStyleAttr, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            typedArray.getIndex(i);
        }
        typedArray.recycle();

        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icons.isEmpty()) return;

        //控件原点在左上，当前的文字跟图标底部对齐和，所以这里要算出文字高度来和图标底对齐
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Icon height used for drawing: text height without the leading, floored, then reduced by
        // 4 px; for descent - ascent = 40 and leading 0 this gives 36.
        float floor = (float) Math.floor(fontMetrics.descent - fontMetrics.ascent - fontMetrics.leading);
        //对准下内边界的偏差
        float offset = 4;
        floor -= offset;

        float iconX = this.iconX;

        //绘制图标,把所有图标都绘制了
        for (Bitmap bitmap : icons) {
            //希望导入的图片尺寸全都在同一个尺寸比较好, 所以要进行缩放变化
            //TODO 这里以后如果不同尺寸的图标想绘制到一起全部设置为基线高度需要改动！
            float scale = floor / bitmap.getHeight();//图标高度缩放百分比的值
            float iconW = bitmap.getWidth() * scale;
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The bottom edge is the measured height, so every icon sits on the bottom of the
            // view, with its top at the measured height minus the scaled height.
            RectF dst = new RectF(iconX, (getMeasuredHeight() - bitmap.getHeight() * scale), iconX + iconW, getMeasuredHeight());
            canvas.drawBitmap(bitmap, src, dst, getPaint());//TODO 画笔会导致绘制出来的图片带框
            // The next icon starts after this one's scaled width plus iconGap.
            iconX = iconX + iconW + iconGap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //没图标 || 没文字 调用父类
        if (icons.isEmpty() || TextUtils.isEmpty(getText())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {//有图有字
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            //显示文字的行之间间隔的高度
            float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            //图片放置的总宽度
            int iconTotalWidth = 0;
            for (Bitmap bitmap : icons) {
                // Width here is computed with the icon scaled to the full ceil(descent - ascent)
                // height; e.g. a 20x20 bitmap at text height 40 counts as 40 px plus iconGap.
                float scale = (float) textHeight / bitmap.getHeight();
                iconTotalWidth += bitmap.getWidth() * scale + iconGap;
            }
            // Removes the gap counted after the last icon.
            iconTotalWidth -= iconGap;

            //文字起始部位
            String text = getText().toString();

            //文字一个个拼接，如果能直接拼到一起长度大于控件宽度就换行
            int textLength = text.length();
            StringBuilder textBuilder = new StringBuilder();
            float textW = 0;
            int line = 1;

            //逐字求行数
            for (int i = 0; i < textLength; i++) {
                TextPaint paint = getPaint();
                textBuilder.append(text.charAt(i));
                textW = paint.measureText(textBuilder.toString());

                //如果测量文字的宽度大于view宽
                if (textW > width && textBuilder.length() > 1) {
                    line++;
                    textBuilder.delete(0, textBuilder.length());
                    textW = 0;
                    i--;
                }
            }

            //如果向后移动indent个单位后的加上图片的总长度之后的宽度 大于 控件总宽，同样折行
            if (indent + textW + iconTotalWidth > width) {
                line++;
                textW = indent;
            }

            iconX = textW + indent;//缩进之后也要加上textW，这样iconX才是以文字的前缩进indent和textW宽度为标准
            // Height counts only the text lines, rounded up: 3 lines at 40 px give 120.
            height = (int) Math.ceil(line * textHeight);

            //设置自己的宽高
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 添加图片对象
     *
     * @param icon
     */
    private void addIconBitmap(Bitmap icon) {
        icons.add(icon);
        // Layout is needed because icons can add a line and move iconX; invalidate then redraws
        // them.
        requestLayout();//请重新传递视图系统中的布局过程
        invalidate();//重新绘制该view
    }

    public void addIcon(@DrawableRes int resId) {
        // SparseArray.get returns null for a missing key, which triggers decoding and caching.
        Bitmap bitmap = iconCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            iconCache.put(resId, bitmap);
        }
        addIconBitmap(bitmap);
    }

    public void clearIcons() {
        // Only clears and redraws; onDraw then returns right after drawing the text.
        icons.clear();
        invalidate();
    }

}
