/*
 * Lets a video id travel in a Parcel as one string; the companion named CREATOR rebuilds it, and
 * reading back a null string throws.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/** A video, by its id. */
data class VideoIdentifier(val videoId: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(videoId)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideoIdentifier> {
        override fun createFromParcel(source: Parcel) = VideoIdentifier(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<VideoIdentifier>(size)
    }
}
