// Stands in for Anko 0.10's view properties (org.jetbrains.anko): backgroundResource, imageResource, textColor.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Anko's getters throw AnkoException here, not UnsupportedOperationException.
 */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("'View.backgroundResource' property does not have a getter")
    set(v) = setBackgroundResource(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("'ImageView.imageResource' property does not have a getter")
    set(v) = setImageResource(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
