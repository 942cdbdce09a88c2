/*
 * Draws up to four icons around the centered text of an AppCompatTextView itself, not through the
 * platform's compound drawables. The constructor reads the four drawables and one shared icon size
 * from XML attributes. setDrawable or setDrawables replace them later and ask for a redraw. Each
 * onDraw first shifts the canvas so the text and its icons sit centered as a group. It then lets
 * the TextView draw the text and places every non-null icon next to the measured text, using the
 * compound drawable padding as the gap. One width and height serve all four sides.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bramelor.tourism.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableTextView extends AppCompatTextView {

    /**Drawable的绘制位置*/
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, TOP, RIGHT, BOTTOM})
    public @interface DrawablePosition{}
    /**drawable的绘制方位*/
    public static final int LEFT = 0x00000000;
    public static final int TOP = 0x00000001;
    public static final int RIGHT = 0x00000002;
    public static final int BOTTOM = 0x00000003;

    /**
     * Zero means not set: onDraw then takes the intrinsic size of the first non-null drawable it
     * draws and keeps it for later draws and for the other sides.
     */
    private int iconWidth = 0;//icon宽度
    private int iconHeight = 0;//icon高度

    /**
     * Indexed by LEFT, TOP, RIGHT, BOTTOM (0 to 3); a null slot means no icon on that side.
     */
    private Drawable[] drawables = new Drawable[4];

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centered text is what the icon math relies on: both onDraw and translateCanvas place
        // things around the middle of the padded area.
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        drawables[0] = typedArray.getDrawable(R.styleable.DrawableTextView_left_drawable);
        drawables[1] = typedArray.getDrawable(R.styleable.DrawableTextView_top_drawable);
        drawables[2] = typedArray.getDrawable(R.styleable.DrawableTextView_right_drawable);
        drawables[3] = typedArray.getDrawable(R.styleable.DrawableTextView_bottom_drawable);
        // A missing attribute gives 0, which leaves the size to be taken from the drawable at draw
        // time.
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth,0);
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight,0);
        typedArray.recycle();
    }

    /**
     * 设置Drawable
     */
    public void setDrawable(@DrawablePosition int position, Drawable drawable, int iconWidth,
                                 int iconHeight){
        // position is used directly as the array index, so a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException; the size given here replaces the one shared by all
        // sides.
        drawables[position] = drawable;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        postInvalidate();
    }

    /**
     * 设置Drawable
     */
    public void setDrawables(Drawable[] drawables, int iconWidth, int iconHeight){
        // Null or fewer than four entries is ignored without change; otherwise the caller's array
        // itself is kept, not copied, read in the order LEFT, TOP, RIGHT, BOTTOM.
        if (drawables == null || drawables.length < 4){
            return;
        }
        this.drawables = drawables;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int drawablePadding = getCompoundDrawablePadding();

        //先做canvas的位移变换，以便TextView中的内容绘制在中心,如果有上下drawable就做上下变换，左右变换同理
        translateCanvas(canvas,drawablePadding);

        // The translation applied above is never undone, so the text drawn here and every icon
        // below are all in the shifted coordinates.
        super.onDraw(canvas);
        //layout完成后才能获取到尺寸
        float halfCanvasWidth = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float halfCanvasHeight = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        // With empty text the hint is measured instead, so icons sit beside the visible hint; with
        // neither, the width is 0 and left and right icons meet at the center.
        String textContent = getText().toString().isEmpty() ? (getHint() == null ? "" : getHint().toString()) : getText().toString();
        //测量文字的宽高,以便于定位drawable
        float halfTextWidth = getPaint().measureText(textContent) / 2;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float halfTextHeight = (fontMetrics.descent - fontMetrics.ascent) / 2;

        if (drawables[LEFT] != null){

            if (iconWidth == 0){
                iconWidth = drawables[LEFT].getIntrinsicWidth();
                iconHeight = drawables[LEFT].getIntrinsicHeight();
            }

            //计算需要绘制的图标的左,上边界;
            int left = (int) (halfCanvasWidth - drawablePadding - halfTextWidth - iconWidth);
            int top = (int) (halfCanvasHeight - iconHeight / 2);
            drawables[LEFT].setBounds(left, top, iconWidth + left, iconHeight + top);
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }

        if (drawables[RIGHT] != null){

            if (iconWidth == 0){
                iconWidth = drawables[RIGHT].getIntrinsicWidth();
                iconHeight = drawables[RIGHT].getIntrinsicHeight();
            }

            //计算需要绘制的图标的左,上边界;
            int left = (int) (halfCanvasWidth + halfTextWidth + drawablePadding);
            int top = (int) (halfCanvasHeight - iconHeight / 2);
            drawables[RIGHT].setBounds(left, top, iconWidth + left, iconHeight + top);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }

        if (drawables[TOP] != null){

            if (iconWidth == 0){
                iconWidth = drawables[TOP].getIntrinsicWidth();
                iconHeight = drawables[TOP].getIntrinsicHeight();
            }

            //计算需要绘制的图标的左,上边界;
            int left = (int) (halfCanvasWidth - iconWidth / 2);
            // top here is the icon's lower edge, one padding above the text's top, so the bounds
            // below run from top - iconHeight down to it.
            int top = (int) (halfCanvasHeight - halfTextHeight - drawablePadding);
            drawables[TOP].setBounds(left, top - iconHeight, iconWidth + left, top);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }

        if (drawables[BOTTOM] != null){

            if (iconWidth == 0){
                iconWidth = drawables[BOTTOM].getIntrinsicWidth();
                iconHeight = drawables[BOTTOM].getIntrinsicHeight();
            }

            //计算需要绘制的图标的左,上边界;
            int left = (int) (halfCanvasWidth - iconWidth / 2);
            // Here top is one padding below the text's bottom, and the icon hangs downward from
            // it.
            int top = (int) (halfCanvasHeight + halfTextHeight + drawablePadding);
            drawables[BOTTOM].setBounds(left, top, iconWidth + left, iconHeight + top);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Shifts by part of what the icons add on each axis so the group is centered: a left or top
     * icon alone moves content right or down by half of icon plus padding, a right or bottom icon
     * alone moves it the opposite way, and icons on both sides of an axis give half the icon size;
     * it uses the current shared size, so while that is still 0 the shift on that axis covers only
     * the padding.
     */
    private void translateCanvas(Canvas canvas, int drawablePadding) {
        int dx = 0;//x轴上平移长度
        int dy = 0;//y轴上平移长度
        if (drawables[LEFT] != null && drawables[RIGHT] != null){//左右drawable都同时存在
            dx = iconWidth / 2;
        } else if (drawables[LEFT] != null){//只有左drawable
            dx = (iconWidth + drawablePadding) / 2;
        } else if (drawables[RIGHT] != null){//只有右drawable
            dx = -(iconWidth + drawablePadding) / 2;
        }

        if (drawables[TOP] != null && drawables[BOTTOM] != null){
            dy = iconHeight / 2;
        }else if (drawables[TOP] != null){
            dy = (iconHeight + drawablePadding) / 2;
        }else if (drawables[BOTTOM] != null){
            dy = -(iconHeight + drawablePadding) / 2;
        }

        canvas.translate(dx,dy);
    }

}
