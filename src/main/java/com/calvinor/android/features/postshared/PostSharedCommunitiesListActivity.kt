/*
 * Shows the communities a post has been shared to, using the post id supplied through
 * createIntent. When the id extra is missing, the activity finishes without setting any content.
 */
package com.calvinor.android.features.postshared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * Activity to display the list of communities a post has been shared
 */
@AndroidEntryPoint(ComponentActivity::class)
class PostSharedCommunitiesListActivity : Hilt_PostSharedCommunitiesListActivity() {

    companion object {

        fun createIntent(context: Context, postId: String): Intent =
            Intent(context, PostSharedCommunitiesListActivity::class.java)
                .putExtra("com.wexinc.wexchange.extra.POST_ID", postId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set only when the post id extra is present.
        intent.getStringExtra("com.wexinc.wexchange.extra.POST_ID")?.let { postId ->
            setContent {
                PostSharedCommunitiesContent(postId)
            }
        } ?: run {
            // The early return stops onCreate from doing any more work after finish is called.
            finish()
            return
        }
    }
}
