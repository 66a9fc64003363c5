package notificationuris

import android.net.Uri

/** A notification's id as a uri and back: calvinor://notification/ID. */
object NotificationUris {

    @JvmStatic
    fun toUri(notificationId: String): Uri =
        Uri.Builder().scheme("calvinor").authority("notification").appendPath(notificationId).build()

    @JvmStatic
    fun toId(uri: Uri?): String? = uri?.lastPathSegment
}
