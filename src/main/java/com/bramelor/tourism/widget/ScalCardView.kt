/*
 * A CardView that can size itself to a fixed width-to-height ratio taken from its XML attributes.
 * The constructor reads the two ratio parts, plus a border color and width, into fields. onMeasure
 * then works out the missing dimension from whichever side is given exactly, and otherwise leaves
 * measuring to CardView. The ratio applies to the area inside the padding, and the padding is
 * added back afterwards.
 */
package com.bramelor.tourism.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bramelor.tourism.R

class ScalCardView : CardView {
    //边框的粗细
    private var borderWidth: Float =  -1f

    private var borderPaint: Paint? = null

    /** 宽高的比例是通过宽 和 高 的比例值动态计算的 */
    //宽的比值
    private var widthScale:Float = 0f
    //高的比值
    private var heightScale:Float = 0f

    //边框的颜色
    private var borderColor: Int = 0

    //是否绘制自定义边框
    private var showBorder: Boolean = false

    /**
     * 初始化
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only attributes set in XML are visited, through getIndex. Any attribute left out keeps
        // the field default above, so an absent scale stays at zero.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ScalCardView, 0, 0)
        //获取属性个数
        (0 until array.indexCount)
                .forEach {
                    var index = array.getIndex(it)
                    when(index){
                        R.styleable.ScalCardView_borderColor -> borderColor = array.getColor(index, 0xffff0000.toInt())
                        R.styleable.ScalCardView_borderWidth -> {
                            borderWidth = array.getDimension(index, 0f)
                        }
                        R.styleable.ScalCardView_heightScale -> {
                            heightScale = array.getFloat(index,0f)
                        }
                        R.styleable.ScalCardView_widthScale -> {
                            widthScale = array.getFloat(index, 0f)
                        }
                    }
                }
        array.recycle() //需要回收
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec,heightMeasureSpec)

        // A zero in either ratio part, which is the default, turns the ratio off. This check also
        // keeps the divisions below from dividing by zero.
        if(widthScale == 0f || heightScale == 0f){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        //获取高宽模式
        val widthModel:Int = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightModel:Int = View.MeasureSpec.getMode(heightMeasureSpec)

        // An exact width takes priority, so when both sides are exact the incoming height spec is
        // discarded.
        if(widthModel == View.MeasureSpec.EXACTLY) {
            val w: Int = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight ;

            //四舍五入 有可能精确的值带小数 0.5f 为了安全，直接四舍五入
            val h: Int = ( heightScale / widthScale * w + 0.5f).toInt()
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h + paddingTop + paddingBottom, View.MeasureSpec.EXACTLY))
        }else if(heightModel ==  View.MeasureSpec.EXACTLY){
            val h: Int = View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom ;

            //四舍五入 有可能精确的值带小数 0.5f 为了安全，直接四舍五入
            val w = ( widthScale / heightScale * h + 0.5f).toInt()
            // Example: widthScale 16, heightScale 9 and an exact height of 900 with no padding
            // give 16/9*900+0.5 = 1600.5, so w is 1600.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(w + paddingLeft + paddingRight, View.MeasureSpec.EXACTLY), heightMeasureSpec)

        }else{
            // With neither side exact, such as wrap_content on both, the ratio is ignored.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 测量子View大小位置
     */
    fun cusMeasrueChild(group: ViewGroup, widthMeasureSpec: Int, heightMeasureSpec: Int){
        (0 until group.childCount).forEach {
             var child = group.getChildAt(it)
            // Nested groups are recursed into rather than measured themselves, so only leaf views
            // get measureChild, each with this card's own specs.
            if(child is ViewGroup)
                cusMeasrueChild(child,widthMeasureSpec,heightMeasureSpec)
            else
                measureChild(child,widthMeasureSpec,heightMeasureSpec)
        }
    }
}
