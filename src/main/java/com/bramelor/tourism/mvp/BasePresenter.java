/*
 * Base presenter that holds its view and host only through weak references, so it does not keep
 * them reachable by itself. When the host is a BaseActivity or BaseFragment, the constructor
 * registers the presenter as that host's lifecycle listener. Every lifecycle hook here is empty
 * except onDestroy, which clears and nulls both references.
 */
package com.bramelor.tourism.mvp;

import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Presenter 基类：持有 View 和所在页面的弱引用，并随页面生命周期释放
 *
 * @param <V> 视图接口
 * @param <A> 所在页面（Activity 或 Fragment）
 */
public abstract class BasePresenter<V, A> implements LifeCycleListener {
    protected Reference<V> viewRef;
    protected Reference<A> activityRef;

    public BasePresenter(V view, A activity) {
        viewRef = new WeakReference<>(view);
        activityRef = new WeakReference<>(activity);
        // A host of any other type is not registered here, so its lifecycle does not reach this
        // presenter through this constructor.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setOnLifeCycleListener(this);
        } else if (activity instanceof BaseFragment) {
            ((BaseFragment) activity).setOnLifeCycleListener(this);
        }
    }

    /**
     * Returns null after onDestroy and also once the view has been garbage collected, so callers
     * must check before use.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public A getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
