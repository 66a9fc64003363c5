/*
 * Resolves the package's launch intent, loads the named activity class by reflection, and starts
 * it with that intent through Robolectric. It then walks the window's view tree depth-first,
 * collecting the texts of visible, non-empty TextViews in child order. The asserts fix both the
 * launcher activity and exactly what it shows.
 */
package com.calvinor.android

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.authentication.AuthenticatorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as a launcher does: the manifest's launcher activity, under its Application, and
 * prints what the screen shows. README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Fails early if the manifest's launcher is no longer AuthenticatorActivity.
        assertEquals(AuthenticatorActivity::class.java.name, launch.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<out Activity>
        // setup drives the activity through its lifecycle up to visible, so the views exist and
        // report as shown.
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        val shown = texts(activity.window.decorView)
        println("Started ${context.getString(R.string.app_name)}: ${screen.simpleName} shows $shown")
        assertEquals(listOf("Welcome", "Get started"), shown)
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so hidden texts are
     * skipped; buttons count, since they are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
