/*
 * Models explorer targets by path, where only Folder can go through a Parcel. Folder writes its
 * path as one string and CREATOR reads it back in the class-loader form, to which
 * ParcelableCreator routes the plain form with a null loader.
 */
package explorer.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelableCreator

/** What the explorer can open: a folder or a file, at a path. */
sealed interface ExplorerItem {
    val path: String
}

data class File(override val path: String) : ExplorerItem

data class Folder(override val path: String) : ExplorerItem, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: ParcelableCreator<Folder> = object : ParcelableCreator<Folder> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): Folder =
                Folder(source.readString()!!)

            override fun newArray(size: Int): Array<Folder?> = arrayOfNulls(size)
        }
    }
}
