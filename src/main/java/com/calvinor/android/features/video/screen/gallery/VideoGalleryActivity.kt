/*
 * Hosts the video gallery, driven by a view model: toolbar clicks and system up presses are sent
 * to it as events, and its state stream decides what the activity shows. onCreate reads an
 * optional site identifier from the launch intent, builds the toolbar and starts two observers.
 * The first observer overwrites the toolbar title from the mobile configuration. The second passes
 * each distinct gallery state to handleState, which adds the gallery fragment on Content and
 * finishes the activity on Close.
 */
package com.calvinor.android.features.video.screen.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyWindowInsets
import dagger.hilt.android.AndroidEntryPoint
import event.GalleryEvent
import javax.inject.Inject
import mobileconfig.LiveDataHelper
import on.MobileConfigurationUseCase
import modules.WebpagesModule
import observer.ObserveHelper
import site.SiteIdentifier
import state.GalleryState
import app.session.NoOpHelper.doNothing
import viewmodel.GalleryViewModel

/**
 * Activity displaying the video gallery.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class VideoGalleryActivity : Hilt_VideoGalleryActivity() {

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    private val viewModel: GalleryViewModel by viewModels()
    private var siteIdentifier: SiteIdentifier? = null
    /**
     * Holds the last state given to handleState, and equal states are skipped. It starts as null
     * on every new instance, so the first state after recreation is handled again.
     */
    private var lastGlobalState: GalleryState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the site identifier.
        siteIdentifier = intent.getParcelableExtra(EXTRA_SITE_ID)

        // Setup content and insets.
        setContentView(R.layout.activity_video_gallery)
        findViewById<View>(R.id.fragment_container).applyWindowInsets(bottom = true)

        // Setup toolbar.
        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)!!.apply {
            // The toolbar's navigation button sends NavigateUp, while system up sends BackPressed.
            // Only a Close state from the view model finishes the activity.
            setOnNavigationClickListener {
                onNavigationClick()
            }
            // This is the initial title; the configuration observer below replaces it on each
            // emission.
            title = getString(R.string.video_gallery_title)
        }

        // Update toolbar title
        val liveMobileConfiguration = LiveDataHelper.liveDataOf(
            WebpagesModule.ModuleData::class.java,
            mobileConfigurationUseCase.configuration()
        )
        liveMobileConfiguration.observe(this, Observer<WebpagesModule.ModuleData?> {
            updateToolbarTitle(toolbar, it)
        })

        // Observe global state.
        ObserveHelper.observe(viewModel.state(), this) { state ->
            observeGlobalState(state)
        }
    }

    /**
     * Returning true tells the framework that up was handled here; leaving the screen waits for
     * the view model to emit Close.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(GalleryEvent.BackPressed)
        return true
    }

    private fun observeGlobalState(state: GalleryState) {
        if (state != lastGlobalState) {
            lastGlobalState = state
            handleState(state)
        }
    }

    private fun handleState(state: GalleryState) {
        when (state) {
            is GalleryState.Loading -> doNothing("Handled in fragment")
            is GalleryState.Close -> finish()
            is GalleryState.Content -> {
                // Add the gallery fragment unless it is already there.
                val fragmentTag = "frag:videoGallery"

                // The tag check keeps a single gallery fragment. After recreation, the fragment
                // manager restores the earlier fragment under this tag, and the re-handled Content
                // state then adds nothing.
                if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
                    val ft = supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.fragment_container,
                        VideoGalleryFragment.newInstance(siteIdentifier = siteIdentifier),
                        fragmentTag
                    )
                    ft.commit()
                }
            }
        }
    }

    private fun onNavigationClick() {
        viewModel.dispatch(GalleryEvent.NavigateUp)
    }

    private fun updateToolbarTitle(toolbar: CalviNorToolbar, module: WebpagesModule.ModuleData?) {
        // If the module, its result or its data is null, the title becomes null and replaces the
        // string resource title.
        val title = module?.result()?.data()
        toolbar.title = title
    }

    companion object {

        private const val EXTRA_SITE_ID = "com.wexinc.wexchange.extra.initialSiteIdentifier"

        /**
         * Create a new intent to start the activity. You can also pass the site identifier
         * to open the gallery for.
         *
         * @param context the android context.
         * @param siteIdentifier the site identifier.
         */
        fun newIntent(context: Context, siteIdentifier: SiteIdentifier? = null): Intent {
            val intent = Intent(context, VideoGalleryActivity::class.java)
            // A null siteIdentifier is stored as a null extra, so onCreate reads null and the
            // fragment is created with a null site.
            intent.putExtra(EXTRA_SITE_ID, siteIdentifier)
            return intent
        }
    }
}
