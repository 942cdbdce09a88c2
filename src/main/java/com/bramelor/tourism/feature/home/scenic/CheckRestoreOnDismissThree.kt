/*
 * On popup dismissal, sets the check view to the opposite of the checked value passed in when the
 * listener was built.
 */
package com.bramelor.tourism.feature.home.scenic

import android.widget.PopupWindow
import com.bramelor.tourism.view.TMCheckView

internal class CheckRestoreOnDismissThree(
        private val view: TMCheckView, private val checked: Boolean) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        view.setViewChecked(!checked)
    }
}
