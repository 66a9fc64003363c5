package com.calvinor.android.features.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.calvinor.android.R

/**
 * The app's screens' base: a toolbar over a fragment container (R.id.fragment_container). Back
 * presses go to [onBackPressedHandled]; what it leaves unhandled closes the screen.
 */
open class BaseActivity : AppCompatActivity() {

    open fun isBackNavigationEnabled(): Boolean = true

    open fun shouldShowToolbar(): Boolean = true

    open fun shouldShowNavigationDrawer(): Boolean = false

    /** True when the screen consumed the back press. */
    open fun onBackPressedHandled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(isBackNavigationEnabled())
            if (!shouldShowToolbar()) hide()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressedHandled()) finish()
            }
        })
    }
}
