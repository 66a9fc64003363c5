package com.calvinor.android.features.post.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A post with its comments. */
class PostDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_POST_ID) })
    }

    companion object {
        const val EXTRA_POST_ID = "com.calvinor.android.extra.POST_ID"

        @JvmStatic
        fun newIntent(context: Context, postId: String?): Intent =
            Intent(context, PostDetailsActivity::class.java).putExtra(EXTRA_POST_ID, postId)
    }
}
