package parcel

import android.os.Parcel
import android.os.Parcelable

/** A creator that only needs the class-loader form written. */
interface ParcelableCreator<T> : Parcelable.ClassLoaderCreator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel(source, null)
}
