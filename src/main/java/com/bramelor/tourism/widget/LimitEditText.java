/*
 * Wraps a text field with a title, a live character count and a maximum length chosen by a type
 * index from XML. The index picks one entry from each of the parallel titles, hints and limits
 * arrays, and a length filter keeps the count from passing the displayed limit. afterTextChanged
 * refreshes the count on every edit. setType later switches to the last preset.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

public class LimitEditText extends LinearLayout implements TextWatcher {

    private EditText editText;
    private TextView titleView;
    private TextView editNumView;
    private TextView limitNumView;

    private int type;
    /**
     * Parallel arrays indexed by type; each needs five entries, and a type outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in initViews.
     */
    public String[] titles = {"推荐理由", "再来点走心的评论吧", "", "", ""};
    public String[] hints = {"最好是有特色的地方", "请输入您的评论", "关于这个地方，你还有什么想说的？（攻略、注意事项、心情、评价等）", "请输入两百字内文字内容", "请输入标题"};
    public int[] limits = {50, 100, 500, 200, 20};  //0方案推荐：50，1评论：100，2微游记：500，3攻略方案：200,4攻略方案标题：20
    private boolean editable;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText, defStyleAttr, 0);
        // Without the attribute, type is 1, which gives a 100-character limit; the field is
        // enabled unless the boolean attribute says otherwise.
        type = typedArray.getInteger(1,1);
        editable = typedArray.getBoolean(0, true);
        typedArray.recycle();
        // Passing this as the root attaches the inflated children, so initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.view_limit_edit, this);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.limit_title);
        editNumView = findViewById(R.id.edit_num);
        limitNumView = findViewById(R.id.limit_num);
        editText = findViewById(R.id.myedit);
        editText.setEnabled(editable);
        editText.addTextChangedListener(this);
        titleView.setText(titles[type]);
        limitNumView.setText(limits[type] + "");
        editText.setHint(hints[type]);
        // Types 2 and 3 hide the title view.
        if(type == 2 || type == 3){
            titleView.setVisibility(GONE);
        }
        // The filter blocks input beyond the limit, so for type 0 the count stops at 50.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limits[type])});
    }

    public void setHint(int type) {
        editText.setHint(hints[type]);
    }

    public void setText(String text) {
        // Null or empty text is ignored and the current content kept; otherwise the cursor moves
        // to the end.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    public void setSelection(int length) {
        editText.setSelection(length);
    }

    public void setType() {
        // Switches to preset 4, with a 20-character limit and the title hint. The title text set
        // at construction is left unchanged.
        this.type = 4;
        limitNumView.setText(limits[type] + "");
        editText.setHint(hints[type]);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limits[type])});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length as plain digits beside the limit.
        editNumView.setText(s.length() + "");
    }

    public String getText() {
        return editText.getText().toString();
    }
}
