/*
 * A WorkManager job that, each time it runs, posts the reminder notification only when the
 * notification_reminder preference is true; a missing preference counts as false.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ui3.ComponentHelper;

/**
 * The periodic reminder work: posts the reminder while the reminder is on.
 */
public final class NotificationWorker extends Worker {
    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference is read on every run, so switching the reminder off stops the posts even
        // while the work stays scheduled.
        if (preferences.getBoolean("notification_reminder", false)) {
            new ComponentHelper(9, getApplicationContext(), null).showNotification();
        }
        // Success is returned in both cases, so a run that posted nothing is not retried.
        return Result.success();
    }
}
