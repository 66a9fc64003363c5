package parcel

import android.os.Parcel
import android.os.Parcelable

object ParcelUtils {

    /** Writes the count, then each item in iteration order. */
    fun writeList(dest: Parcel, items: Collection<Parcelable>) {
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, 0) }
    }

    fun <T> readList(source: Parcel, creator: Parcelable.Creator<T>): List<T> =
        List(source.readInt()) { creator.createFromParcel(source) }
}
