/*
 * Base activity that subclasses extend to get a fixed setup sequence, toolbar and search-header
 * helpers, keyboard and permission helpers, and app-wide finish and logout handling. onCreate
 * reads the stored user id, token and login flag from AppPrefs, then runs the subclass hook
 * initView, this class's initToolbar, then the hooks initListener and initData, in that order. It
 * then registers an ExitReceiver, which onDestroy unregisters. The header setters act on views
 * looked up by id in the subclass layout and skip their work when the guarding view, usually the
 * toolbar, is absent. Permission results feed the shared permissionGranted flag. The receiver
 * closes every activity except MainActivity on "finish", and on "exit" clears the session and
 * offers a re-login dialog.
 */
package com.bramelor.tourism.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.PermissionUtils2;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;

public abstract class RootActivity extends AppCompatActivity {
    /**
     * Session values copied once in onCreate; they are not refreshed if AppPrefs changes while the
     * activity lives.
     */
    protected String token;
    protected String userId;
    protected boolean isLogin;
    protected Toolbar toolbar;
    private ImageView searchClear;
    private RelativeLayout searchLayout;
    private TextView rightText;
    private TextView rightText1;
    private TextView centerTitleView;
    protected EditText searchEdit;
    private ImageView searchImage;
    private View backdropView;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Set to true by requestPermission or onRequestPermissionsResult; nothing in this class resets
     * it to false.
     */
    protected boolean permissionGranted = false;
    protected AppPrefs userSession;
    protected String activityName;
    private AlertDialog permissionDialog;
    private ExitReceiver exitReceiver;
    /**
     * Only messages whose what is 272 are acted on, showing message.obj as a short toast; obj must
     * be non-null for those messages. Returning false lets the Handler's own handleMessage run
     * afterwards as well.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 272) {
                RootActivity.this.showToastMessage(message.obj.toString());
            }

            return false;
        }
    });

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void initView(Bundle bundle);

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The simple class name is later compared against "MainActivity" and "SplashActivity" to
        // choose back-key, finish and logout behaviour.
        this.activityName = this.getClass().getSimpleName().toString();
        Logger.i(this.activityName, "===========activity status ：onCreate==============");
        // Session fields are filled before super.onCreate, so they are already set when initView
        // and initData run.
        this.userSession = AppPrefs.getInstance();
        this.userId = this.userSession.getUserId();
        this.token = this.userSession.getToken();
        this.isLogin = this.userSession.getIsLogin();
        super.onCreate(savedInstanceState);
        this.initView(savedInstanceState);
        // initToolbar looks views up by id, so initView must have set the content view before this
        // call.
        this.initToolbar();
        this.initListener();
        this.initData();
        this.exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit");
        filter.addAction("finish");
        // On API 33 and later, the receiver is registered as not exported, so only broadcasts from
        // inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // On older versions, senders must hold this package's EXIT permission for the receiver
            // to get the broadcast.
            this.registerReceiver(this.exitReceiver, filter, this.getPackageName() + ".permission.EXIT", null);
        }
    }

    // Ignores the system font scale so layouts keep their designed text size.
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0F) {
            // A fresh Configuration reset to defaults has a font scale of 1.0. It is applied to
            // the same Resources object that is returned.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }

        return res;
    }

    private void initToolbar() {
        // Any exception in these lookups, for example getSupportActionBar returning null because
        // the layout has no toolbar, is swallowed. Fields not yet assigned stay null, and the
        // guarded setters below then do nothing.
        try {
            this.toolbar = this.findViewById(R.id.toolbar);
            this.rightText = this.findViewById(R.id.right_text);
            this.rightText1 = this.findViewById(R.id.right_text1);
            this.searchEdit = this.findViewById(R.id.search_edit);
            this.searchImage = this.findViewById(R.id.search_img);
            this.backdropView = this.findViewById(R.id.backdrop);
            this.centerTitleView = this.findViewById(R.id.centerText);
            this.searchClear = this.findViewById(R.id.search_clear);
            this.collapsingToolbar = this.findViewById(R.id.collapsing_toolbar);
            this.searchLayout = this.findViewById(R.id.search_layout);
            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            ;
        }

        // Runs outside the try block; when the toolbar is null, setNavigationClickListener simply
        // skips it. The default up action just finishes the activity.
        this.setNavigationClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RootActivity.this.finish();
            }
        });
    }

    protected void setSearchEditorActionListener(TextView.OnEditorActionListener listener) {
        if (this.searchEdit != null) {
            this.searchEdit.setOnEditorActionListener(listener);
        }

    }

    protected void setSearchText(String text) {
        if (this.searchEdit != null) {
            this.searchEdit.setText(text);
            // Moves the cursor to the end of the new text; text must be non-null.
            this.searchEdit.setSelection(text.length());
        }

    }

    protected void setCenterTitle(String title) {
        if (this.toolbar != null) {
            // Only the toolbar is checked, so a layout that has a toolbar is expected to also
            // contain centerText and collapsing_toolbar.
            this.centerTitleView.setVisibility(View.VISIBLE);
            // 8 is View.GONE, which hides the backdrop image so the centered title is shown on a
            // plain bar.
            this.setBackdropVisibility(8);
            // setToolbarTitle enables the collapsing title; the next line turns it off again,
            // leaving only the centered text visible.
            this.setToolbarTitle("");
            this.centerTitleView.setText(title);
            this.collapsingToolbar.setTitleEnabled(false);
        }

    }

    protected void setNavigationIcon(int resId) {
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(resId);
        }

    }

    protected void setNavigationClickListener(View.OnClickListener listener) {
        if (this.toolbar != null) {
            this.toolbar.setNavigationOnClickListener(listener);
        }

    }

    protected void setSearchClearListener(View.OnClickListener listener) {
        if (this.searchClear != null) {
            this.searchClear.setOnClickListener(listener);
        }

    }

    protected void setTitleEmpty(boolean empty) {
        if (empty) {
            this.getSupportActionBar().setTitle("");
        }

    }

    /**
     * Guarded by the toolbar rather than by searchLayout, so layouts with a toolbar are expected
     * to contain search_layout.
     */
    protected void setSearchLayoutVisibility(int visibility) {
        if (this.toolbar != null) {
            this.searchLayout.setVisibility(visibility);
        }

    }

    protected void setSearchImageListener(View.OnClickListener listener) {
        if (this.searchImage != null) {
            this.searchImage.setOnClickListener(listener);
        }

    }

    protected void setBackdropVisibility(int visibility) {
        if (this.backdropView != null) {
            this.backdropView.setVisibility(visibility);
        }

    }

    protected EditText getSearchEdit() {
        return this.searchEdit;
    }

    protected String getSearchText() {
        // Returns the trimmed input, e.g. "  park " gives "park". When the layout has no search
        // field it returns "-1" rather than null.
        return this.searchEdit != null ? this.searchEdit.getText().toString().trim() : "-1";
    }

    protected void setToolbarTitle(String title) {
        if (this.toolbar != null) {
            // Re-enables the collapsing title that setCenterTitle switches off, so the two methods
            // can be called in either order.
            this.collapsingToolbar.setTitleEnabled(true);
            this.getSupportActionBar().setTitle(title);
        }

    }

    protected void setSearchClearVisibility(int visibility) {
        if (this.searchClear != null) {
            this.searchClear.setVisibility(visibility);
        }

    }

    protected void setRightText(String text) {
        if (this.toolbar != null) {
            // 0 is View.VISIBLE; setting the text also reveals the view.
            this.setRightTextVisibility(0);
            this.rightText.setText(text);
        }

    }

    protected void setRightText1(String text) {
        if (this.toolbar != null) {
            this.setRightText1Visibility(0);
            this.rightText1.setText(text);
        }

    }

    /**
     * The argument is passed to setTextColor, so it must be a resolved color value, not a resource
     * id.
     */
    protected void setRightTextColor(int colorId) {
        if (this.rightText != null) {
            this.rightText.setTextColor(colorId);
        }

    }

    /**
     * These rightText and rightText1 methods rely on the toolbar check alone, so a toolbar layout
     * must include right_text and right_text1.
     */
    protected void setRightTextVisibility(int visibility) {
        if (this.toolbar != null) {
            this.rightText.setVisibility(visibility);
        }

    }

    protected void setRightText1Visibility(int visibility) {
        if (this.toolbar != null) {
            this.rightText1.setVisibility(visibility);
        }

    }

    protected void setRightTextListener(View.OnClickListener listener) {
        if (this.toolbar != null) {
            this.rightText.setOnClickListener(listener);
        }

    }

    protected void setRightText1Listener(View.OnClickListener listener) {
        if (this.toolbar != null) {
            this.rightText1.setOnClickListener(listener);
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In MainActivity, back sends the whole task to the background instead of closing it,
            // and the key is consumed.
            if (this.activityName.equals("MainActivity")) {
                this.moveTaskToBack(true);
                return true;
            }

            // Other activities finish here and then still pass the event on to the superclass.
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void showServerMessage(JSONObject response) {
        try {
            // Reads the "msg" field from the server response. If it is absent or empty, no toast
            // is shown, and any parsing exception is ignored.
            String msg = response.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                this.showToast(msg);
            }
        } catch (Exception e) {
            ;
        }

    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        // Does nothing when the window's soft input mode equals 2 or no view has focus, since
        // hiding needs a focused view's window token.
        if (this.getWindow().getAttributes().softInputMode != 2 && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        }

    }

    protected void showKeyboard(View view) {
        try {
            InputMethodManager ime = (InputMethodManager) this.getSystemService("input_method");
            ime.showSoftInput(view, 2);
        } catch (Exception e) {
            ;
        }

    }

    private void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the keyboard when a touch falls outside the given EditText. Example: a view at window
     * position (10, 200) sized 300x50 gives left 10, right 310, top 200, bottom 250; a touch with
     * raw X 400 is beyond right, so the keyboard is hidden. Views that are not EditText are
     * ignored.
     */
    protected void hideKeyboardOutside(MotionEvent ev, View view) {
        try {
            if (view != null && view instanceof EditText) {
                int[] location = new int[]{0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                if (ev.getRawX() < (float) left || ev.getRawX() > (float) right || ev.getY() < (float) top || ev.getRawY() > (float) bottom) {
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
                    inputMethodManager.hideSoftInputFromWindow(token, 2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestPermission(String permission, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 0 is PackageManager.PERMISSION_GRANTED. Only the single permission argument is
            // checked, but the whole permissions array is requested.
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                // The result arrives in onRequestPermissionsResult, which only acts when
                // requestCode is 17.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                this.permissionGranted = true;
                this.shouldShowRequestPermissionRationale(permission);
            }
        } else {
            // Before API 23, permissions are granted at install time, so the flag is set directly.
            this.permissionGranted = true;
        }

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the first result is checked. For example, results {0, -1} for two
                // permissions still set permissionGranted to true.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.permissionGranted = true;
                } else {
                    // On denial, a dialog points the user to the app's settings page.
                    this.showPermissionDialog("请在设置->应用管理->星河出行->权限管理，允许云帆使用内存的权限");
                }
            } else {
                this.permissionGranted = true;
                this.showToast("权限请求成功");
            }
        }

    }

    private void showPermissionDialog(String permissionTip) {
        // The dialog is kept in a field so onDestroy can dismiss it if it is still showing.
        this.permissionDialog = (new android.support.v7.app.AlertDialog.Builder(this)).setTitle("权限不可用").setMessage(permissionTip).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RootActivity.this.goToAppSettings();
            }
        }).create();
        this.permissionDialog.show();
    }

    private void goToAppSettings() {
        // Avoids opening settings from an activity that is already closing.
        if (!RootActivity.this.isFinishing()) {
            PermissionUtils2.GoToSetting(RootActivity.this);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        Logger.i(this.activityName, "===========activity status ：onDestroy==============");
        // Matches the registration in onCreate; the receiver stays active while the activity is
        // alive, including in the background.
        this.unregisterReceiver(this.exitReceiver);
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }

    }

    private boolean isAdjustPan() {
        return this.getWindow().getAttributes() != null && this.getWindow().getAttributes().softInputMode == 4;
    }

    @TargetApi(21)
    private void setTransparentStatusBar() {
        this.getWindow().requestFeature(1);
        if (this.isLollipopOrLater()) {
            this.getWindow().clearFlags(201326592);
            View decorView = this.getWindow().getDecorView();
            int option = 1792;
            decorView.setSystemUiVisibility(option);
            this.getWindow().addFlags(-2147483648);
            this.getWindow().setStatusBarColor(0);
        }

    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    protected void onPause() {
        super.onPause();
        Logger.i(this.activityName, "===========activity status ：onPause==============");
    }

    protected void onResume() {
        super.onResume();
        Logger.i(this.activityName, "===========activity status ：onResume==============");
        if (this.toolbar != null) {
            // Reapplied on each resume, so the title color is reset even if a subclass changed it
            // while paused.
            this.toolbar.setTitleTextColor(this.getResources().getColor(R.color.color_333));
        }

    }

    /**
     * Makes the status bar translucent and pushes the view's content below it. Example: with a 56
     * px view and a 24 px status bar, top padding becomes 24 and height becomes 80. Each call adds
     * the height again, so call it once per view, on a view whose layout params are already set.
     */
    public void setMDStatus(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = this.getStatusBarHeight(this.getBaseContext());
            view.setPadding(0, statusBarHeight, 0, 0);
            view.getLayoutParams().height += statusBarHeight;
        }

    }

    protected int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension. When the id is not found, the
        // result stays 0 and the view is left unpadded.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    // Handles the global "finish" and "exit" (forced logout) broadcasts.
    private class ExitReceiver extends BroadcastReceiver implements MessageDialog.ClickListener {
        private MessageDialog dialog;

        private ExitReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            byte actionIndex = -1;
            // Switches on the string hash and confirms each case with equals. Any other action, or
            // a hash match that is not a real match, leaves actionIndex at -1 and does nothing.
            switch (s.hashCode()) {
                case -1274442605:
                    if (s.equals("finish")) {
                        actionIndex = 0;
                    }
                    break;
                case 3127582:
                    if (s.equals("exit")) {
                        actionIndex = 1;
                    }
            }

            switch (actionIndex) {
                case 0:
                    // "finish" closes every open activity except MainActivity, which stays as the
                    // root.
                    if (!RootActivity.this.activityName.equals("MainActivity")) {
                        RootActivity.this.finish();
                    }
                    break;
                case 1:
                    // Every open activity clears the session, so the user is logged out even if no
                    // dialog is shown.
                    RootActivity.this.userSession.clear();
                    String tipsStr = intent.getStringExtra("tag");
                    if (RootActivity.this.activityName.equals("SplashActivity")) {
                        // The splash screen cannot show the dialog, so the tip text is stored for
                        // later use.
                        RootActivity.this.userSession.saveTips(tipsStr);
                    } else {
                        String l = MyApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
                        Logger.e("推送", "l=" + l + "    TAG=" + RootActivity.this.activityName);
                        // Only the activity whose class name matches the current foreground
                        // activity shows the dialog. This keeps a single prompt on screen while
                        // several activities receive the same broadcast.
                        if (l.equals(RootActivity.this.activityName)) {
                            this.dialog = new MessageDialog(context, this);
                            this.dialog.setOkStr("重新登录");
                            this.dialog.setCancelStr("取消");
                            this.dialog.show(tipsStr, false);
                        }
                    }
            }

        }

        public void onCancel() {
            if (this.dialog != null) {
                this.dialog.close();
            }

            // Cancelling from MainActivity sends "home", "order_out" and "offline" in that order.
            // Elsewhere it sends "home" and then "finish", which closes every non-main activity,
            // this one included.
            if (RootActivity.this.activityName.equals("MainActivity")) {
                Intent intent = new Intent();
                intent.setAction("home");
                RootActivity.this.sendBroadcast(intent);
                intent.setAction("order_out");
                RootActivity.this.sendBroadcast(intent);
                intent.setAction("offline");
                RootActivity.this.sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("home");
                RootActivity.this.sendBroadcast(intent);
                intent.setAction("finish");
                RootActivity.this.sendBroadcast(intent);
            }

        }

        public void onConfirm() {
            if (this.dialog != null) {
                this.dialog.close();
            }

            Intent intent = new Intent(RootActivity.this.getApplicationContext(), LoginActivity.class);
            // Puts the integer 123 under "tag" for LoginActivity to read.
            intent.putExtra("tag", 123);
            RootActivity.this.startActivity(intent);
        }
    }
}
