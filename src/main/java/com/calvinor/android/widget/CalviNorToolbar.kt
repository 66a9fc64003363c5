/*
 * A Toolbar subclass whose only addition forwards a navigation click listener to
 * setNavigationOnClickListener.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** The app's toolbar. */
class CalviNorToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    fun setOnNavigationClickListener(listener: OnClickListener) {
        setNavigationOnClickListener(listener)
    }
}
