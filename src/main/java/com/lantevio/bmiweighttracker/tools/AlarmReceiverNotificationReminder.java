/*
 * Handles broadcasts for a weight-tracking reminder: after device boot it hands the default shared
 * preferences to the helper's scheduleReminder, and for any other broadcast it shows the
 * notification only when the "notification_reminder" preference is on.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.ui3.ComponentHelper;

public class AlarmReceiverNotificationReminder extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ComponentHelper notificationReminder = new ComponentHelper(9, context, null);
        String action = intent.getAction();
        try {
            // getAction can return null, so the null check sends an action-less intent to the
            // notification branch instead of throwing.
            if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                notificationReminder.scheduleReminder(sharedPreferences, false);
            } else {
                // The preference defaults to false, so an unset key shows nothing.
                if (sharedPreferences.getBoolean("notification_reminder", false)) {
                    notificationReminder.showNotification();
                }
            }
        } catch (Exception e) {
            // On any failure, still fire the reminder if it is enabled.
            if (sharedPreferences.getBoolean("notification_reminder", false)) {
                notificationReminder.showNotification();
            }
        }
    }

}
