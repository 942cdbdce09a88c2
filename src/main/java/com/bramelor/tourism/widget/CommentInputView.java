/*
 * Comment box made of an inflated text field, a send button and a character counter. The
 * constructor reads hint, maximum length, send label and send colour from the InputView styleable
 * before initViews applies them; a text watcher then shows the send button only while the field
 * holds text and refreshes the counter. A click on the send button passes the trimmed text to the
 * InputSendListener, and onFocus toggles between an expanded editing state and a compact one.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * Describe:自定义输入和发送控件，包括输入框和发送按钮
 */
public class CommentInputView extends LinearLayout implements View.OnClickListener {

    private int sendTextColor;
    private String hintText;
    private int maxLength;
    private String sendText;
    private TextView sendButton;
    private EditText inputEditText;

    public void setListener(InputSendListener listener) {
        this.listener = listener;
    }

    private InputSendListener listener;
    private View sendLayout;
    private TextView countText;
    private int defaultInputHeight;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_comment_input_view, this, true);
        // Styleable indices: 0 hint, 1 maximum length (default 50), 2 send text colour (default
        // white), 3 send label.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.InputView, defStyleAttr, 0);
        sendTextColor =
                typedArray.getColor(2, getResources().getColor(R.color.white));
        hintText = typedArray.getString(0);
        maxLength = typedArray.getInteger(1, 50);

        sendText = typedArray.getString(3);
        typedArray.recycle();
        // Runs after the attributes are read because it applies hintText, sendText, sendTextColor
        // and maxLength to the views.
        initViews();
    }

    private void initViews() {
        sendButton = (TextView) findViewById(R.id.btn_send);
        inputEditText = (EditText) findViewById(R.id.input_editText);
        sendLayout=findViewById(R.id.sendLayout);
        countText= (TextView) findViewById(R.id.countTx);
        sendButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(sendText)) {
            setSendText(sendText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            setEditTextHint(hintText);
        }
        sendButton.setTextColor(sendTextColor);
        setInputLength(maxLength);
        // Captured once so onFocus(false) can restore the height given in the layout.
        defaultInputHeight = inputEditText.getLayoutParams().height;
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace counts as text here, so "  " shows the button even though getText
                // will return an empty string.
                if (editable.length()>0){
                    sendButton.setVisibility(VISIBLE);
           }
                else {
                    sendButton.setVisibility(INVISIBLE);
                }
                // The counter formats the current length into the travelsCountNumber string
                // resource.
                countText.setText(String.format(getResources().getString(R.string.travelsCountNumber),editable.length()));
            }
        });
    }

    public void setEditTextHint(String hint) {
        inputEditText.setHint(hint);
    }

    public void clearText() {
        inputEditText.getText().clear();
    }

    /**
     * Trimmed, so surrounding spaces never reach the listener.
     */
    public String getText() {
        return inputEditText.getText().toString().trim();
    }

    public void setInputLength(int maxLength) {
        // Replaces any filters already on the field with this single length limit.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The value goes straight to setTextColor, so callers pass a resolved colour, not a resource
     * id; it is stored even before the button exists.
     */
    public void setSendTextColor(int colorId, boolean enabled) {
        this.sendTextColor = colorId;
        if (sendButton != null) {
            sendButton.setTextColor(colorId);
            sendButton.setEnabled(enabled);
        }
    }

    public void setSendText(String text) {
        this.sendText = text;
        if (sendButton != null) {
            sendButton.setText(text);
        }
    }

    public void setSendTextColor(int colorId) {
        setSendTextColor(colorId, true);
    }

    public void setEditTextFocusable(boolean isFocusable) {
        inputEditText.setFocusable(isFocusable);
        inputEditText.setFocusableInTouchMode(isFocusable);
        // Focus is requested whatever the flag, so passing false only changes the focusable
        // settings.
        inputEditText.requestFocus();
    }

    public void setCommentHint(String commentHint) {
        this.inputEditText.setHint(commentHint);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_send) {
            if (listener != null) {
                // Called with the trimmed text, which may be empty when the field held only
                // spaces.
                listener.onInputSend(getText());
            }
        }
    }

    /**
     * The expanded state shows the send row, drops the border and uses a 200px-tall field with
     * text at the top; the compact state hides the send row, restores the grey border and the
     * original height. The hint changes with the state.
     */
    public void onFocus(boolean focus) {
        sendLayout.setVisibility(focus?VISIBLE:GONE);
        ViewGroup.LayoutParams params = inputEditText.getLayoutParams();
        if (focus) {
            inputEditText.setBackground(null);
            inputEditText.setHint("写评论...");
            params.height=200;
            inputEditText.setGravity(Gravity.TOP);

        } else {
            inputEditText.setHint("我来说两句");
            inputEditText.setBackgroundResource(R.drawable.shape_border_gray_3dp);
            params.height=defaultInputHeight;
        }
    }

    public interface InputSendListener {
        void onInputSend(String input);
    }

    public EditText getEditText(){
        return inputEditText;
    }

}
