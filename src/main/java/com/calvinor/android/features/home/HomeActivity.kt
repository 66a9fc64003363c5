package com.calvinor.android.features.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.calvinor.android.R

/** The home screen that signing in leads to. */
class HomeActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.home_title) })
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, HomeActivity::class.java)
    }
}
