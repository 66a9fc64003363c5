package app.session

import android.util.Rational

/** A video's width to height ratio. */
data class VideoAspectRatio(val width: Int, val height: Int)

fun VideoAspectRatio.toRational() = Rational(width, height)
