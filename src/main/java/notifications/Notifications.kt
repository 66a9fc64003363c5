package notifications

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Which notifications the user has read, kept on the device. */
@Singleton
class NotificationReadStore @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("notifications_read", Context.MODE_PRIVATE)

    fun isRead(notificationId: String): Boolean = preferences.getBoolean(notificationId, false)

    fun markRead(notificationId: String) {
        preferences.edit().putBoolean(notificationId, true).apply()
    }
}

class MarkAsReadAction @Inject constructor(private val store: NotificationReadStore) {

    data class Params(val notificationId: String?)

    fun execute(params: Params) {
        params.notificationId?.let(store::markRead)
    }
}

/** Runs the action that the given params belong to, then tells the callback, if any. */
@Singleton
class ActionDispatcher @Inject constructor(private val markAsRead: MarkAsReadAction) {

    fun dispatch(params: Any, onDone: Runnable?) {
        when (params) {
            is MarkAsReadAction.Params -> markAsRead.execute(params)
        }
        onDone?.run()
    }
}
