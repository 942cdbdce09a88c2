/*
 * Comment input dialog built on CustomDialog that sits full-width at the bottom of the screen. The
 * constructor inflates the layout and sizes the window. It also wires the post button, the
 * keyboard send action, a live character counter and keyboard hiding on cancel. Both submit paths
 * read the EditText text and pass it, together with the dialog itself, to the SubmitListener, so
 * setSubmitListener must be called before the user can submit. show() makes the input focusable
 * and opens the soft keyboard once the window is up.
 */
package com.bramelor.tourism.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.AppUtils;

public class CommentInputDialog extends CustomDialog {

    private EditText inputEdit;
    private SubmitListener submitListener;
    private TextView countView;


    public CommentInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_comment_input);
        Window window = getWindow();
        inputEdit = findViewById(R.id.input_editText);
        inputEdit = findViewById(R.id.input_editText);
        countView = findViewById(R.id.countTx);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width with BOTTOM gravity pins the dialog across the full lower edge of the
        // screen, while the height follows the content.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = inputEdit.getText().toString();
                // The post button leaves the dialog open; the listener receives the dialog so it
                // can dismiss it itself.
                submitListener.onSubmit(CommentInputDialog.this, comment);
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's send action submits. On this path the dialog is dismissed
                // first and the listener gets the text afterwards.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    dismiss();

                    String comment = v.getText().toString();

                    submitListener.onSubmit(CommentInputDialog.this, comment);

                }

                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 50, e.g. 12 characters gives "12/50". This code
                // only displays the figure and does not enforce it.
                countView.setText(String.format("%1$d/50", s.length()));
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The cast requires the dialog to be created with an Activity context; any other
                // Context type throws ClassCastException when the dialog is cancelled.
                AppUtils.hideSoftKeyboard((Activity) context);
            }
        });
    }

    public void setHinttext(String text) {
        inputEdit.setHint(text);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void show() {
        super.show();

        inputEdit.setFocusable(true);
        // Runs after the dialog is shown, once the input has been made focusable, so the keyboard
        // opens on it.
        AppUtils.showKeyboard(inputEdit, false);
    }

    public interface SubmitListener {

        void onSubmit(CommentInputDialog inputDialog, String value);

    }

}
