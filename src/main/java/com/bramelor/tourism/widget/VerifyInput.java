/*
 * Four-digit code entry built from an inflated layout: one EditText receives the typed text and
 * each character is mirrored into one of four digit TextViews above four underline views. A
 * TextWatcher copies the text into the digit views, reports its length to the InputListener and
 * reports completion at four characters. A key listener takes over the delete key. The underline
 * colours mark state: blue for focus, the divider colour without focus, and red after error().
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.StringUtils;

public class VerifyInput extends RelativeLayout implements View.OnFocusChangeListener{
    private TextView hintText;
    private TextView maskText;
    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private View fourthLine;
    private EditText inputEdit;
    private TextView[] digitViews;
    /**
     * Last text seen by the watcher; deleteLastChar works from this copy rather than reading the
     * EditText.
     */
    private String inputText;
    private InputListener listener;
    public VerifyInput(Context context) {
        this(context, null);
    }

    public VerifyInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_verify_input, this);
        bindViews();
        bindListeners();
    }

    public void setListener(InputListener listener){
        this.listener = listener;
    }

    public void setEditStr(String str){
        hintText.setText(str);
        maskText.setText(str);
    }

    private void bindViews() {
        hintText = (TextView) findViewById(R.id.text);
        maskText = (TextView) findViewById(R.id.text1);

        firstLine = findViewById(R.id.line);
        secondLine = findViewById(R.id.line1);
        thirdLine = findViewById(R.id.line2);
        fourthLine = findViewById(R.id.line3);

        inputEdit = (EditText) findViewById(R.id.item_edittext);
        AppUtils.showKeyboard(inputEdit, false);
        // Index i of this array shows character i of the input, so the order of the ids sets the
        // display order.
        digitViews = new TextView[]{
                (TextView) findViewById(R.id.item_password_iv1),
                (TextView) findViewById(R.id.item_password_iv2),
                (TextView) findViewById(R.id.item_password_iv3),
                (TextView) findViewById(R.id.item_password_iv4)};
    }

    private String getText() {
        // Returns the trimmed text, or "" when the field is empty.
        return !TextUtils.isEmpty(inputEdit.getText().toString()) ? inputEdit.getText().toString().trim() : "";
    }

    private void bindListeners() {

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While fewer than four characters remain, the lines return to the focus colour,
                // which also clears a red error marking once the user edits.
                if (s.length() < 4) {
                    focus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
                int length = s.length();
                if (listener != null) {
                    listener.onTextLength(length);
                }
                // Only positions below the current length are written; emptied positions are
                // cleared by deleteLastChar, not here.
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        digitViews[i].setText(charAt(s.toString(), i));
                    }
                }
                // Completion fires at exactly four characters and passes the trimmed text.
                if (length == 4 && listener != null) {
                    listener.onInputComplete(getText());
                }
            }
        });
        inputEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The delete key is handled on ACTION_DOWN and consumed, so the EditText's own
                // delete does not also run; the matching ACTION_UP returns false.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        deleteLastChar();
                        return true;
                    }
                }
                return false;
            }
        });
        inputEdit.setOnFocusChangeListener(this);
    }

    private String charAt(String s, int i) {
        return s.substring(i, i + 1);
    }

    private boolean deleteLastChar() {
        if (!TextUtils.isEmpty(inputText) && inputText.length() > 0) {
            // Example: "123" becomes "12" and digit view 2 is emptied; setting the EditText to
            // "12" runs the watcher again, which rewrites views 0 and 1 and reports length 2, and
            // the cursor is then put at the end.
            inputText = inputText.substring(0, inputText.length() - 1);
            digitViews[inputText.length()].setText("");
            inputEdit.setText(inputText);
            inputEdit.setSelection(inputText.length());
        }
        // Returns false whether or not a character was removed.
        return false;
    }

    /**
     * With empty input, shows the hint text instead of the mask and slides it up 25 dp over 500
     * ms, where it stays because of fillAfter; it ends with the focus colouring in every case.
     */
    private void showHintAnimated() {
        if (TextUtils.isEmpty(getText())) {
            hintText.setVisibility(View.VISIBLE);
            maskText.setVisibility(View.GONE);
            TranslateAnimation hintAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dp2px(getContext(), 25));
            hintAnimation.setDuration(500);
            hintAnimation.setFillAfter(true);
            hintText.startAnimation(hintAnimation);
        }
        focus();
    }

    private void restoreMaskHint() {
        // Undoes that slide only when the input is empty, bringing the mask text back.
        if (StringUtils.isEmpty(getText())) {
            hintText.clearAnimation();
            hintText.setVisibility(View.GONE);
            maskText.setVisibility(View.VISIBLE);
        }
    }

    public void error(){
        // All four lines turn red; the next edit that leaves fewer than four characters, or a
        // focus change, recolours them.
        firstLine.setBackgroundColor(getResources().getColor(R.color.red));
        secondLine.setBackgroundColor(getResources().getColor(R.color.red));
        thirdLine.setBackgroundColor(getResources().getColor(R.color.red));
        fourthLine.setBackgroundColor(getResources().getColor(R.color.red));
    }
    public void unfocus(){
        firstLine.setBackgroundColor(getResources().getColor(R.color.parting_line));
        secondLine.setBackgroundColor(getResources().getColor(R.color.parting_line));
        thirdLine.setBackgroundColor(getResources().getColor(R.color.parting_line));
        fourthLine.setBackgroundColor(getResources().getColor(R.color.parting_line));
    }

    public void focus(){
        firstLine.setBackgroundColor(getResources().getColor(R.color.blue));
        secondLine.setBackgroundColor(getResources().getColor(R.color.blue));
        thirdLine.setBackgroundColor(getResources().getColor(R.color.blue));
        fourthLine.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Line colours track the EditText's focus.
        if(hasFocus) {
            focus();
        } else {
            unfocus();
        }
    }

    public interface InputListener {
        void onInputComplete(String text);

        void onTextLength(int length);
    }
}
