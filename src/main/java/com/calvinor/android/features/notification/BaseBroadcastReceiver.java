package com.calvinor.android.features.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** A receiver that logs each broadcast it gets under its name. */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private final String name;

    protected BaseBroadcastReceiver(String name) {
        this.name = name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(name, "onReceive " + intent.getAction());
    }
}
