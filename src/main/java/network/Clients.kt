package network

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** The app's one OkHttp client, built on first use and shared. */
@Singleton
class OkHttpClientWrapper @Inject constructor() {
    private val client by lazy { OkHttpClient() }

    fun client(): OkHttpClient = client
}

/** Sends files to the intranet; the upload feature adds its requests here. */
class UploadClient
