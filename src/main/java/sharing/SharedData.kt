package sharing

import android.os.Parcel
import android.os.Parcelable

/** What another app shared into a new post: its text and the uris of its files. */
data class SharedData(val text: String?, val uris: List<String>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeStringList(uris)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SharedData> {
        override fun createFromParcel(source: Parcel) = SharedData(source.readString(), source.createStringArrayList()!!)

        override fun newArray(size: Int) = arrayOfNulls<SharedData>(size)
    }
}
