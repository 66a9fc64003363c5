/*
 * Handles the "mark as read" action from a system notification: buildIntent packs the notification
 * id into the intent's data URI, and onReceive decodes it back and dispatches a MarkAsReadAction
 * for that id through the injected ActionDispatcher.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import notifications.ActionDispatcher;
import notifications.MarkAsReadAction;

import notificationuris.NotificationUris;

@AndroidEntryPoint(BaseBroadcastReceiver.class)
public final class MarkAsReadSystemNotificationReceiver extends Hilt_MarkAsReadSystemNotificationReceiver {
    private static final String ACTION_MARK_AS_READ_NOTIFICATION = "com.wexinc.wexchange.action.MARK_AS_READ_NOTIFICATION";
    @Inject
    ActionDispatcher dispatcher;

    public MarkAsReadSystemNotificationReceiver() {
        super("MarkAsReadSystemNotificationReceiver");
    }

    /**
     * The id travels as the data URI rather than as an extra, so intents for different
     * notifications do not compare equal, which matters when they back separate PendingIntents.
     */
    public static Intent buildIntent(Context context, String notificationId) {
        Uri uri = NotificationUris.toUri(notificationId);
        return new Intent(context, MarkAsReadSystemNotificationReceiver.class).setAction(ACTION_MARK_AS_READ_NOTIFICATION).setData(uri);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hilt's generated base injects fields in its onReceive, so this call must come before
        // dispatcher is used.
        super.onReceive(context, intent);
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (ACTION_MARK_AS_READ_NOTIFICATION.equals(intent.getAction())) {
            String id = NotificationUris.toId(intent.getData());
            MarkAsReadAction.Params params = new MarkAsReadAction.Params(id);
            this.dispatcher.dispatch(params, null);
        }
    }
}
