/*
 * Exposes the nullable-View extension as a static method for Java callers.
 */
package com.calvinor.android.widget

import android.view.View

/** Java-style access to [applyWindowInsets]. */
object WindowInsetsHelper {
    /**
     * JvmStatic makes this callable on the class from Java, but without JvmOverloads, Java must
     * pass all three arguments.
     */
    @JvmStatic
    fun applySystemWindowInsets(view: View?, top: Boolean = false, bottom: Boolean = false) =
        view.applyWindowInsets(top = top, bottom = bottom)
}
