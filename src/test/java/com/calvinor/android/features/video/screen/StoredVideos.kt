package com.calvinor.android.features.video.screen

import android.content.Context
import app.user.User
import app.video.db.saveVideo
import app.video.model.LocalizedString
import app.video.model.Video
import app.video.model.VideoAttributes
import database.AppDatabase
import java.util.Date

/** Keeps a video of the list as the app stores it, with its content url by language. */
fun storeVideo(context: Context, mid: String, listId: String, createdAt: Long, urls: Map<String, String> = mapOf("en" to "https://v/$mid.mp4"), named: Boolean = true) =
    AppDatabase(context).use {
        it.saveVideo(Video(mid, "Title $mid".takeIf { named }, User("u-$mid", "Owner $mid").takeIf { named }, Date(createdAt), null, listId, VideoAttributes.Type.EVERYONE,
            emptyList(), LocalizedString(urls), Date(createdAt), 1, 0))
    }
