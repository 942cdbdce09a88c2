/*
 * Builds a dialog that only the button can close, showing a title, a two-line error code and trace
 * number message, and one confirm button. The setters only store values, and onCreate reads them
 * once, so set them all before the dialog is first shown.
 */
package android.ccb.llbt.sdklibrary.dialog;

import android.app.Dialog;
import android.ccb.llbt.sdklibrary.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 收银台请求失败提示：标题、错误码和流水号，一个确定按钮
 */
public class ErrorDialog extends Dialog {
    private String title;
    private String message;
    private String yesText;
    private YesClickListener yesClickListener;

    public ErrorDialog(Context context) {
        super(context);
    }

    public interface YesClickListener {
        void onYesClick();
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it. The value is only
     * stored for onCreate, because the window title bar is removed.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null parts become empty: ("E01", null) gives an error code line ending in E01 and an empty
     * trace number line.
     */
    public void setMessage(String errCode, String traceId) {
        this.message = "错误码：" + (errCode == null ? "" : errCode) + "\n流水号：" + (traceId == null ? "" : traceId);
    }

    public void setYesOnclickListener(String text, YesClickListener listener) {
        this.yesText = text;
        this.yesClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ccb_error);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.errorTitleTv)).setText(title);
        ((TextView) findViewById(R.id.errorMessageTv)).setText(message);
        Button yesButton = (Button) findViewById(R.id.errorYesBtn);
        yesButton.setText(yesText);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open unless the listener dismisses it.
                if (yesClickListener != null) {
                    yesClickListener.onYesClick();
                } else {
                    dismiss();
                }
            }
        });
    }
}
