// Stands in for Anko 0.10's org.jetbrains.anko.sdk25.coroutines.onClick, as a plain click handler (no coroutine).
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

/**
 * The handler here is an ordinary lambda and cannot suspend, unlike Anko's, which takes a suspend
 * lambda.
 */
fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
