package com.calvinor.android.features.post.ui.save

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvinor.android.R

/** The comment editing screens' base: a fragment container under the action bar, with Up. */
abstract class BaseSaveCommentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
