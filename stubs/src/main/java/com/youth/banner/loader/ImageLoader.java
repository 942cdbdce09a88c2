// Stands in for youth Banner 1.4 (com.youth.banner), not served in a support-library version.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** ImageLoaderInterface with plain ImageView pages; subclasses implement displayImage. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
