/*
 * Builds a comment bar with an inline text field that carries a hint icon, plus like and comment
 * counters whose clicks go to listeners supplied by callers. showWriteComment opens a bottom
 * dialog with its own text field and a live character count. The dialog is created once and then
 * reused. Pressing post or the keyboard's send action passes the dialog text to the
 * InputSendListener. onFocus swaps the counters and hints when focus changes, unless setHideView
 * has already hidden the counters. The context must be an Activity, because keyboard hiding casts
 * it to one.
 */
package com.bramelor.tourism.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.view.CustomDialog;

public class InputView extends LinearLayout implements View.OnClickListener {

    private EditText inputEditText, dialogInputEditText;
    private Context context;
    private TextView likeTextView, commentTextView;
    private CustomDialog commentDialog;
    private InputSendListener listener;
    private boolean viewHidden = false;
    private int textColor;
    private String hint;
    private int inputLength;
    private String commentPrompt;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates with attachToRoot true, so initViews can find the child views in this layout;
        // initViews must run after this call.
        LayoutInflater.from(context).inflate(R.layout.view_input_view, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputView, defStyleAttr, 0);
        textColor = typedArray.getColor(2, getResources().getColor(R.color.white));
        hint = typedArray.getString(0);
        // Without this attribute, setInputLength caps the inline field at 50 characters.
        inputLength = typedArray.getInteger(1, 50);
        commentPrompt = typedArray.getString(3);
        // Recycled before initViews, since every value it needs is already copied into fields.
        typedArray.recycle();
        initViews();
    }

    public void setListener(InputSendListener listener) {
        this.listener = listener;
    }

    public interface InputSendListener {
        void onInputSend(String message);
    }

    private void initViews() {
        likeTextView = findViewById(R.id.likeTx);
        commentTextView = findViewById(R.id.commentTx);
        inputEditText = findViewById(R.id.input_editText);


        // Sets the fixed default hint and icon first; the XML hint replaces it only when one was
        // given.
        AppUtils.setTextHintStartImg(context, inputEditText, "我来说两句", R.mipmap.icon_input_hint);
        if (!TextUtils.isEmpty(hint))
            setEditTextHint(hint);

        // Replaces any filters on the inline field with a single length filter.
        setInputLength(inputLength);
    }

    public void showWriteComment() {
        // The dialog, its views and listeners are built only on the first call. Later calls just
        // show it again, so typed text survives until the dialog is cancelled.
        if (commentDialog == null) {
            commentDialog = new CustomDialog(context);
            commentDialog.setContentView(R.layout.dialog_comment_input);
            Window window = commentDialog.getWindow();
            // Looked up through the dialog window. This field is the dialog's own editor, separate
            // from inputEditText even though the id matches.
            dialogInputEditText = window.findViewById(R.id.input_editText);
            final TextView countTextView = window.findViewById(R.id.countTx);

            // Stretches the dialog window to full width and pins it to the bottom of the screen.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.findViewById(R.id.post).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the untrimmed text and leaves the dialog open. setListener must
                    // already have been called, since listener is used here without a null check.
                    String message = dialogInputEditText.getText().toString();
                    listener.onInputSend(message);
                }
            });
            dialogInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the send action is handled; it closes the dialog and then reports the
                    // text.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        closeDialog();
                        String message = v.getText().toString();
                        listener.onInputSend(message);
                    }
                    // Returning false lets the editor also apply its default handling for the
                    // action.
                    return false;
                }
            });
            dialogInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit and fills the travelsCountNumber format with the
                    // current length; for example, 12 typed characters pass 12.
                    countTextView.setText(String.format(getResources().getString(R.string.travelsCountNumber), s.length()));
                }
            });
            commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // On cancel, the dialog field is emptied and given the plain default hint, so
                    // a reopened dialog starts blank.
                    if (dialogInputEditText != null) {
                        dialogInputEditText.setText("");
                        dialogInputEditText.setHint("我来说两句");
                    }
                    // This cast requires the view to be built with an Activity context.
                    AppUtils.hideSoftKeyboard((Activity) context);
                }
            });
        }
        commentDialog.show();
        // Requests the keyboard for the dialog field every time the dialog is shown.
        AppUtils.showKeyboard(dialogInputEditText, true);
    }

    public void closeDialog() {
        // Before the dialog exists, only the keyboard is hidden.
        if (commentDialog != null) {
            commentDialog.cancel();
        }
        AppUtils.hideSoftKeyboard((Activity) context);
    }

    public void setEditTextHint(String hint) {
        AppUtils.setTextHintStartImg(context, inputEditText, hint, R.mipmap.icon_input_hint);
    }

    public void clearText() {
        inputEditText.getText().clear();
    }

    public String getText() {
        // Trimmed, unlike the dialog text sent on post; a field holding only spaces returns an
        // empty string.
        return inputEditText.getText().toString().trim();
    }

    public void setInputLength(int length) {
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setEditTextFocusable(boolean focusable) {
        inputEditText.setFocusable(focusable);
        inputEditText.setFocusableInTouchMode(focusable);
        // Focus is requested even when focusable is false; a view that cannot take focus does not
        // get it.
        inputEditText.requestFocus();
    }

    public void setLikeTx(String likeTx, boolean isChange) {
        likeTextView.setText(likeTx);
        // isChange selects the liked icon; the one-argument overload always shows the unliked
        // icon.
        likeTextView.setCompoundDrawablesWithIntrinsicBounds(isChange ? R.mipmap.icon_detail_like : R.mipmap.icon_detail_unlike, 0, 0, 0);
    }

    public void setLikeTx(String likeTx) {
        setLikeTx(likeTx, false);
    }

    public void setCommentTx(String commentTx) {
        commentTextView.setText(commentTx);
    }

    public void setCommentHint(String commentHint) {
        // Sets a plain hint with no leading icon. Once the dialog field exists, it gets the same
        // hint.
        inputEditText.setHint(commentHint);
        if (dialogInputEditText != null) {
            dialogInputEditText.setHint(commentHint);
        }
    }

    public void setLikeTxListener(OnClickListener listener) {
        likeTextView.setOnClickListener(listener);
    }

    public void setCommentTxListener(OnClickListener listener) {
        commentTextView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only btn_send is handled: it sends the trimmed inline text when a listener is set.
        switch (v.getId()) {
            case R.id.btn_send:
                if (listener != null) {
                    listener.onInputSend(getText());
                }
                break;
        }
    }

    public void onFocus(boolean isGetFocus) {
        // After setHideView, the counters stay gone whatever the focus is.
        if (!viewHidden) {
            commentTextView.setVisibility(isGetFocus ? GONE : VISIBLE);
            likeTextView.setVisibility(isGetFocus ? GONE : VISIBLE);
        }
        // With focus, the background is removed and both fields get the alternate hint with its
        // icon. Without focus, the default hint, gray border and hidden keyboard come back.
        if (isGetFocus) {
            inputEditText.setBackground(null);
            AppUtils.setTextHintStartImg(context, inputEditText, "写评论...", R.mipmap.icon_input_hint);
            if (dialogInputEditText != null) {
                AppUtils.setTextHintStartImg(context, dialogInputEditText, "写评论...", R.mipmap.icon_input_hint);
            }
        } else {
            AppUtils.setTextHintStartImg(context, inputEditText, "我来说两句", R.mipmap.icon_input_hint);
            inputEditText.setBackgroundResource(R.drawable.shape_border_gray_3dp);
            AppUtils.hideSoftKeyboard((Activity) context);
        }
    }

    public void setHideView() {
        // Setting this flag first stops later onFocus calls from showing the counters again.
        viewHidden = true;
        commentTextView.setVisibility(View.GONE);
        likeTextView.setVisibility(View.GONE);
    }

    public EditText getEditText() {
        return inputEditText;
    }

    public EditText getInput() {
        // Null until showWriteComment has run once.
        return dialogInputEditText;
    }
}
