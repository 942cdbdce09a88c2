/*
 * Host lifecycle hooks, one per Android lifecycle stage, that a presenter registers to receive.
 */
package com.bramelor.tourism.mvp;

import android.os.Bundle;

/**
 * 页面生命周期回调（BaseActivity 在各生命周期中调用）
 */
public interface LifeCycleListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
