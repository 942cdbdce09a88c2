/*
 * Abstract base for the app's screens. onCreate runs a fixed sequence of hooks (presenter, layout,
 * views, status bar, listeners, more menu, data) and then registers a per-instance receiver for
 * the "exit" and "finish" broadcasts, which onDestroy unregisters. An optional LifeCycleListener
 * receives each lifecycle callback, and DestroyListener objects are notified once when the screen
 * is destroyed. Shared state includes the presenter, the ImmersionBar status-bar helper, a
 * permissionGranted flag set by the permission methods, and a status value that onResume and
 * onPause update for getActivityStatus.
 */
package com.bramelor.tourism.mvp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.login.SplashActivity;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.enums.ActivityStatusEnum;
import com.bramelor.tourism.home.MainActivity;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.PermissionUtils2;
import com.bramelor.tourism.util.Logger;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ToolbarMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图 控制器 基类
 * MVC MVP MVVM
 */

public abstract class BaseActivity<T extends BasePresenter> extends RxAppCompatActivity implements View.OnClickListener, BaseView {
    /**
     * Simple class name of the concrete subclass, set in onCreate and used as the log tag and to
     * compare screens by name in the receiver and in onKeyDown.
     */
    protected String tagName;
    /**
     * Holds the Application context, not this activity, so it is not meant for dialogs or other
     * window work.
     */
    protected Context context;
    protected Activity activity;
    protected T presenter;

    protected ImmersionBar immersionBar;

    public LifeCycleListener lifeCycleListener;
    /**
     * Only ever set to true in this class, by requestPermissions or by a successful result for
     * request code 17.
     */
    protected boolean permissionGranted = false;

    @Override
    public Resources getResources() {//重写该方法，使APP字体不受手机字体的影响
        Resources res = super.getResources();
        // When the system font scale is not 1, the configuration is replaced with defaults, which
        // set fontScale to 1. For example, a 1.15 scale is reset so text keeps its designed size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tagName = getClass().getSimpleName();
        Logger.i(tagName, "===========activity status ：onCreate==============");
        activity = this;
        // PushAgent is started before super.onCreate, so the push SDK sees the activity before any
        // subclass setup runs.
        context = getApplication();
        //与推送相关
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);

        //用mvp 的方式
        presenter = getPresenter();
        // Fires only if a listener was attached before onCreate runs; a listener set later misses
        // this call.
        if (lifeCycleListener != null) {
            lifeCycleListener.onCreate(savedInstanceState);
        }

        //初始化布局
        initLayout();
        initView();
        //沉浸式状态
        immersionBar = createImmersionBar();
        immersionBar.init();
        //监听器
        initListener();

        /***************右边弹出类----弹出更多选项***************************************************/
        View menuMoreView = findViewById(R.id.view_menu_more);
        // The more button must have the id view_menu_more in the subclass layout; without it
        // nothing is bound, and when speedyJump is false the button is hidden.
        if (isSpeedyJump()) {
            if (menuMoreView != null) {
                menuMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreMenuWindow(v);
                    }
                });
            }
        } else {
            if (null != menuMoreView) {
                menuMoreView.setVisibility(View.GONE);
            }
        }
        /***************右边弹出类----弹出更多选项**************************************************/
        //初始化数据
        initData();
        /*********退出登录、被挤掉等*****start*****************************************************/
        exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit");
        filter.addAction("finish");
        // From API 33 the receiver is registered as not exported. On older versions, only senders
        // holding the package-named EXIT permission can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter, getPackageName() + ".permission.EXIT", null);
        }
        /*********退出登录、被挤掉等*****end*****************************************************/
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param color 状态栏颜色
     * @param alpha 透明度
     */
    protected void setStatusBarColor2(int color, float alpha) {
        immersionBar.statusBarColorInt(color, alpha).init();
    }

    protected void setStatusBarDarkFont(boolean darkFont) {
        immersionBar.statusBarDarkFont(darkFont).init();
    }

    protected void finishActivity() {
        this.finish();
    }

    /**
     * 请求权限
     *
     * @param permission
     * @param permissions
     * @param REQUEST_CODE
     * @return
     */
    public boolean requestPermissions(String permission, String[] permissions, int REQUEST_CODE) {
        // Returns false when a request has just been launched; the answer arrives later in
        // onRequestPermissionsResult. Below API 23 permissions are granted at install, so this
        // returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            } else {
                permissionGranted = true;
            }
        } else {
            permissionGranted = true;
        }
        return permissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 17 is handled, and only the first entry of grantResults is checked. A
        // denial opens a dialog whose button leads to the system settings.
        if (requestCode == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    showPermissionDenied("请在设置->应用管理->示例应用->权限管理，允许示例程序使用内存的权限");
                }
            } else {
                permissionGranted = true;
                showToast("权限请求成功");
            }
        }

    }

    private AlertDialog permissionDialog;

    /**
     * 动态权限拒绝
     */
    private void showPermissionDenied(String message) {
        permissionDialog = new AlertDialog.Builder(this).setTitle("权限不可用").setMessage(message).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSettings();
            }
        }).create();
        permissionDialog.show();
    }

    /**
     * 前往设置页面 更改权限
     */
    private void goToSettings() {
        // Guards against opening settings from a screen that is already finishing.
        if (!isFinishing()) {
            PermissionUtils2.GoToSetting(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }
    }

    private ToolbarMenu moreMenu;

    /**
     * 弹出更多窗口
     *
     * @param view
     */
    public void showMoreMenuWindow(View view) {
        // The menu is created on first use and then toggled: a second tap closes a menu that is
        // showing.
        if (moreMenu == null) {
            moreMenu = new ToolbarMenu(activity);
        }
        if (moreMenu.isShow()) {
            moreMenu.close();
        } else {
            moreMenu.show(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a subclass's onViewClick is printed instead of propagating out
        // of the click callback.
        try {
            onViewClick(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面点击事件
     *
     * @param v 控件
     */
    protected void onViewClick(View v) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.i(tagName, "===========activity status ：onResume==============");
        if (lifeCycleListener != null) {
            lifeCycleListener.onRestart();
        }
    }

    protected void initLayout() {
    }

    protected abstract void initView();

    protected abstract void initListener();

    public abstract void getDataFromServer();

    protected abstract void initData();

    public T getPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume here, while onPause sets PAUSE before super.onPause. Before the
        // first onResume, getActivityStatus returns null.
        activityStatus = ActivityStatusEnum.ACTIVITY_RESUME;
        MobclickAgent.onResume(this);
        if (lifeCycleListener != null) {
            lifeCycleListener.onResume();
        }
    }

    /**
     * 页面统计名称
     *
     * @return
     */
    protected String getStatisticsName() {
        String tag = getClass().getSimpleName();
        Logger.d(tagName, "StatisticsName => " + tag);
        return tag;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN (20) the whole Glide memory cache is cleared, and then Glide
        // trims again for the same level.
        if (level == TRIM_MEMORY_UI_HIDDEN) { //20
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onPause() {
        activityStatus = ActivityStatusEnum.ACTIVITY_PAUSE;
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.i(tagName, "===========activity status ：onPause==============");
        if (lifeCycleListener != null) {
            lifeCycleListener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifeCycleListener != null) {
            lifeCycleListener.onStop();
        }
        // Trims Glide as if the UI were hidden, even when the system sent no trim signal.
        Glide.get(this).onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        // DestroyListeners are notified before super.onDestroy and before the receiver is
        // unregistered. The list is then set to null, so it is not meant to be used after destroy.
        for (DestroyListener listener : destroyListeners) {
            listener.onDestroy();
        }
        destroyListeners.clear();
        destroyListeners = null;
        super.onDestroy();
        Logger.i(tagName, "===========activity status ：onDestroy==============");
        // Balances the registerReceiver in onCreate; each instance registers and unregisters its
        // own ExitReceiver.
        unregisterReceiver(exitReceiver);
        if (lifeCycleListener != null) {
            lifeCycleListener.onDestroy();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    public boolean isLogin() {
        return AppPrefs.getInstance().getIsLogin();
    }

    /**
     * 跳转到登录
     */
    protected void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected void goToLoginForResult(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showNetError(ApiException e) {
    }

    @Override
    public void onHttpFinish() {
        //请求结束
    }

    @Override
    public void onHttpStart() {
        //开始请求
    }

    public void setOnLifeCycleListener(LifeCycleListener listener) {
        lifeCycleListener = listener;
    }

    public void setMDStatus(View statusBarView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Pads the view down by the status bar height and grows its height by the same amount.
            // For example, a 48px bar with a 24px status bar becomes 72px with its content
            // starting below the status bar.
            int statusBarHeight = getStatusBarHeight(this.getBaseContext());
            statusBarView.setPadding(0, statusBarHeight, 0, 0);// 设置内边距
            // 设置statusBarView高度
            statusBarView.getLayoutParams().height += statusBarHeight;
        } else {
            // 设置半透明状态栏和导航栏
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setAttributes(winParams);

        }
        // From API 23 the layout extends under the status bar, and the light-status-bar flag
        // requests dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimen by name; if it is not found the id is 0 and the method
        // returns 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips the call when the window's soft input state is hidden or no view has focus, since
        // a window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断权限是否申请成功
     */
    public boolean isPermissionCount() {
        return this.permissionGranted;
    }

    /**
     * 退出提示等
     **/
    private ExitReceiver exitReceiver;

    /**
     * Every open screen has its own instance, so one broadcast reaches all of them. The dialog
     * reference is kept so the click callbacks can close it.
     */
    private class ExitReceiver extends BroadcastReceiver implements MessageDialog.ClickListener {
        private MessageDialog confirmDialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "exit":
                    AppPrefs appPrefs = AppPrefs.getInstance();
                    // Login preferences are cleared by every receiving screen, before the message
                    // is shown or saved.
                    appPrefs.clear();
                    String tag = intent.getStringExtra("tag");
                    // On the splash screen the message is stored with saveTips instead of being
                    // shown.
                    if (activity.getClass() == SplashActivity.class) {//启动页暂不提示
                        AppPrefs.getInstance().saveTips(tag);
                    } else {
                        String l = MyApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
                        Logger.e("推送", "l=" + l + "    TAG=" + tagName);
                        // Only the screen whose class name matches the current activity shows the
                        // dialog, so one broadcast produces a single prompt rather than one per
                        // screen in the stack.
                        if (l.equals(tagName)) {
                            confirmDialog = new MessageDialog(context, this);
                            confirmDialog.setOkStr("重新登录");
                            confirmDialog.setCancelStr("取消");
                            confirmDialog.show(tag, false);
                        }
                    }

                    break;
                case "finish":
                    // Closes every registered screen except MainActivity, which stays as the root.
                    if (activity.getClass() != MainActivity.class) {
                        finish();
                    }
                    break;
            }
        }

        @Override
        public void onCancel() {
            if (confirmDialog != null) {
                confirmDialog.close();
            }
            // From MainActivity, cancelling broadcasts "home", "order_out" and "offline". From any
            // other screen it broadcasts "home" and then "finish", which closes every screen
            // except MainActivity through this same receiver.
            if (tagName.equals("MainActivity")) {
                Intent intent = new Intent();
                intent.setAction("home");
                sendBroadcast(intent);
                // The same Intent object is reused; setAction changes it between sends, so each
                // broadcast carries the action set just before it.
                intent.setAction("order_out");
                sendBroadcast(intent);
                intent.setAction("offline");
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("home");
                sendBroadcast(intent);
                intent.setAction("finish");
                sendBroadcast(intent);
            }
        }

        @Override
        public void onConfirm() {
            if (confirmDialog != null) {
                confirmDialog.close();
            }

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            // Passes an int extra under "tag", while the receiver reads "tag" as a String from the
            // incoming broadcast.
            intent.putExtra("tag", 123);
            startActivity(intent);


        }
    }

    /**
     * 主页按返回键时退到后台，其他页面直接关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On MainActivity, back sends the task to the background and consumes the key. Other
            // screens call finish and still pass the event to super.
            if (tagName.equals("MainActivity")) {
                moveTaskToBack(true);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面销毁监听器，通知监听此接口的业务类资源释放
     */
    private List<DestroyListener> destroyListeners = new ArrayList<>();

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addDestroyListener(@NonNull DestroyListener listener) {
        // Listeners are held until onDestroy, which calls each one once in the order they were
        // added.
        destroyListeners.add(listener);
    }

    public interface DestroyListener {
        void onDestroy();
    }

    public ActivityStatusEnum getActivityStatus() {
        return activityStatus;
    }

    private ActivityStatusEnum activityStatus;

    public void hidenView(View v) {
        // Changes visibility only when it differs, which avoids a redundant set.
        if (v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    public void showView(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否开启快速跳转三个bar栏目
     * NOTE:开启后，右上角的“更多”按钮弹出popuwindow，需要加入到你的toolbar xml布局中，其id为“view_menu_more”
     */
    protected boolean speedyJump = true;

    public boolean isSpeedyJump() {
        return speedyJump;
    }

    //标题栏是否隐藏
    protected boolean isTitleBarHidden() {
        return false;
    }

    //全屏
    protected boolean isFullScreen() {
        return false;
    }

    //状态栏是否隐藏
    protected boolean isStatusBarVisible() {
        return true;
    }

    /**
     * 创建并初始化沉浸式状态栏
     *
     * @return
     */
    protected ImmersionBar createImmersionBar() {
        //在BaseActivity里初始化
        immersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色,不指定状态栏颜色为透明,这一点需特别注意
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.25f);
        immersionBar.init();
        return immersionBar;
    }


}
