// Stands in for ImmersionBar 2.3's SimpleImmersionOwner (com.gyf.barlibrary): a fragment that sets up its own status bar.
package com.gyf.barlibrary;

public interface SimpleImmersionOwner {
    void initImmersionBar();

    boolean immersionBarEnabled();
}
