/*
 * Parcelable holder of the open folder and the stack of folders opened before it. writeToParcel
 * and the private constructor must handle the same fields in the same order, and restoring wraps
 * the read list in a ThreadSafeDeque.
 */
package explorer.model

import android.os.Parcel
import android.os.Parcelable
import app.session.ThreadSafeDeque
import app.session.ThreadSafeDeques
import parcel.ParcelUtils
import parcel.ParcelableCreator
import java.util.Deque

data class FileExplorerViewState(
    val currentFolder: Folder? = null,
    val previousFolders: Deque<Folder> =
        ThreadSafeDeques.createDeque()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentFolder, flags)
        ParcelUtils.writeList(
            dest,
            previousFolders
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FileExplorerViewState> = object : ParcelableCreator<FileExplorerViewState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): FileExplorerViewState {
                return FileExplorerViewState(source, loader)
            }

            override fun newArray(size: Int): Array<FileExplorerViewState?> =
                arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel, loader: ClassLoader?) : this(
        currentFolder = parcel.readParcelable(loader),
        previousFolders = ThreadSafeDeque(
            ParcelUtils.readList(
                parcel,
                Folder.CREATOR
            )
        )
    )
}
