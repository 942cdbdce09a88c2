// Stands in for ImmersionBar 2.3's SimpleImmersionProxy (com.gyf.barlibrary): calls the fragment's initImmersionBar()
// whenever it becomes visible with its activity created.
package com.gyf.barlibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SimpleImmersionProxy {
    private Fragment fragment;
    private SimpleImmersionOwner owner;
    private boolean activityCreated;

    public SimpleImmersionProxy(Fragment fragment) {
        if (!(fragment instanceof SimpleImmersionOwner)) {
            throw new IllegalArgumentException("Fragment must implement SimpleImmersionOwner");
        }
        this.fragment = fragment;
        this.owner = (SimpleImmersionOwner) fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        activityCreated = true;
        apply();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        apply();
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            fragment.setUserVisibleHint(!hidden);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        apply();
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    private void apply() {
        if (fragment != null && activityCreated && fragment.getUserVisibleHint()
                && fragment.getActivity() != null && owner.immersionBarEnabled()) {
            owner.initImmersionBar();
        }
    }
}
