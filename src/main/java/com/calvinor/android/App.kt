/*
 * The application class; Hilt generates its Hilt_App base class.
 */
package com.calvinor.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App()
