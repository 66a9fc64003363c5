/*
 * Wraps a site id so it can travel in a Parcel as one string.
 */
package site

import android.os.Parcel
import android.os.Parcelable

data class SiteIdentifier(val siteId: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(siteId)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SiteIdentifier> {
        /**
         * A null string read back fails the !! assertion.
         */
        override fun createFromParcel(source: Parcel) = SiteIdentifier(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SiteIdentifier>(size)
    }
}
