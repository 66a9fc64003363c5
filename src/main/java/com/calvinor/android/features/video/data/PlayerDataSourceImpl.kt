/*
 * Holds a dispatcher provider, an ExoPlayer and a media session as a PlayerDataSource, with no
 * body of its own.
 */
package com.calvinor.android.features.video.data

import android.support.v4.media.session.MediaSessionCompat
import androidx.media3.exoplayer.ExoPlayer
import app.data.PlayerDataSource
import app.session.DispatcherProvider

class PlayerDataSourceImpl(
    val dispatcherProvider: DispatcherProvider,
    val player: ExoPlayer,
    val mediaSession: MediaSessionCompat
) : PlayerDataSource
