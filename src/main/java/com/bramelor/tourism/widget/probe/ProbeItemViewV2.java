/*
 * A CheckBox whose label is broken after its second character and whose size is a square fitted to
 * the text. setText keeps the plain text for getWord and passes the widget a copy with a line
 * break inserted. onMeasure strips that break again and sizes the square from two-character lines.
 */
package com.bramelor.tourism.widget.probe;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

public class ProbeItemViewV2 extends CheckBox {
    private int charsPerLine = 2;
    private String fullText;

    public ProbeItemViewV2(Context context) {
        super(context);
    }

    public ProbeItemViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProbeItemViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text = getText().toString().replace("\n", "");
        int length = text.length();
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        int maxWidth = 0;
        int totalHeight = 0;
        // The line count rounds up by charsPerLine, e.g. 5 characters give (5 + 1) / 2 = 3.
        int lines = (length + charsPerLine / 2) / charsPerLine;
        for (int i = 0; i < lines; i++) {
            int indexStart = i * charsPerLine;
            int indexEnd = (i + 1) * charsPerLine;
            if (indexEnd > length) {
                indexEnd = length;
            }
            maxWidth = (int) Math.max(
                    getPaint().measureText(text, indexStart, indexEnd),
                    maxWidth);
            // Each line adds its height from top to descent, rounded up.
            totalHeight += (int) Math.ceil(metrics.descent - metrics.top);
        }
        // The side is the larger of the widest line and the total height, plus 30%, e.g. widest
        // 40px and two 30px lines give max(40, 60) * 1.3 = 78. The parent's measure specs are not
        // consulted.
        maxWidth = (int) (Math.max(maxWidth, totalHeight) * 1.3f);
        setMeasuredDimension(maxWidth, maxWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes empty text so that toString and the StringBuilder below have a value to
        // work on.
        if (text == null) {
            text = "";
        }
        fullText = text.toString();
        StringBuilder builder = new StringBuilder(text);
        if (builder.length() > 2) {
            // Only one break is inserted, after the second character, whatever the length.
            builder.insert(2, "\n");
        }
        super.setText(builder, type);
    }

    public String getWord() {
        return fullText;
    }
}
