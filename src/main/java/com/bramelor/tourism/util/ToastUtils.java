/*
 * Shows long toasts by posting the text to a static handler that reuses a single Toast, and
 * centered toasts through a lazily created CenterToast. Both kinds use the application instance as
 * their context.
 */
package com.bramelor.tourism.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.widget.CenterToast;

public class ToastUtils {

	private static Toast toast = null;
	private static CenterToast centerToast = null;

	/**
	 * The handler binds to the looper of the thread that first initializes this class, and every
	 * long toast is shown on that thread.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 0x110:
					// Only the first message creates the Toast; later messages just replace its
					// text and show the same instance again.
					if (toast == null) {
						toast = Toast.makeText(MyApplication.getInstance(), (String) message.obj, Toast.LENGTH_LONG);
					} else {
						toast.setText(message.obj.toString());
					}
					toast.show();
					break;
			}
			return false;
		}
	});

	/**
	 * 显示长时间的Toast
	 *
	 */
	public static void showToast(@NonNull String info) {
		// Empty or null text is dropped before anything is posted.
		if (TextUtils.isEmpty(info)) {
			return;
		}
		Message message = Message.obtain();
		message.obj = info;
		message.what = 0x110;
		handler.sendMessage(message);
	}

	/**
	 * 居中显示toast
	 *
	 * @param info toast 信息文字
	 */
	public static void showCenterTost(String info) {
		if (centerToast == null) {
			// Runs on the caller's thread, unlike showToast, which goes through the handler.
			centerToast = new CenterToast(MyApplication.getInstance());
		}
		centerToast.showDefaultCenterToast(info);
	}

}
