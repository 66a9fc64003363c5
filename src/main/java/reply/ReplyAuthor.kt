/*
 * Makes the reply author Parcelable by hand: both strings are written in a fixed order and read
 * back in that same order.
 */
package reply

import android.os.Parcel
import android.os.Parcelable

/** The author of the comment being replied to. */
data class ReplyAuthor(val userId: String, val name: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ReplyAuthor> {
        /**
         * The reads must follow writeToParcel's order; a null string read back fails the !!
         * assertion.
         */
        override fun createFromParcel(source: Parcel) = ReplyAuthor(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ReplyAuthor>(size)
    }
}
