// Stands in for youth Banner 1.4 (com.youth.banner), not served in a support-library version.
package com.youth.banner;

/** Banner indicator styles. */
public class BannerConfig {
    /** Dots at the bottom centre, the current page highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
}
