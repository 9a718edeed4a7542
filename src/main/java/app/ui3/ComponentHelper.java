/*
 * Schedules a repeating reminder through WorkManager from stored preferences, tells the user when
 * the next one fires, and posts the reminder notification itself. scheduleReminder reads the
 * on/off switch, time and frequency, works out the delay to the next occurrence, and queues one
 * uniquely named periodic job. When the switch is off, it cancels that job instead. Every method
 * casts first to a Context, so first must hold one before any call; second is cast to a View and
 * may be null.
 */
package app.ui3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.tools.NotificationWorker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The weight reminder (kind 9): {@code first} is the Context and {@code second} the View that
 * shows the confirmation.
 */
public final class ComponentHelper {
    public int kind;
    public Object first;
    public Object second;

    public ComponentHelper(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Always goes through the application context of first; getInstance throws
     * IllegalStateException when WorkManager has not been initialized, which the catch below
     * handles.
     */
    public WorkManager getWorkManager() {
        Context context = (Context) this.first;
        try {
            return WorkManager.getInstance(context.getApplicationContext());
        } catch (IllegalStateException notInitialized) {
            // Initialize on demand when the default initializer did not run
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
            return WorkManager.getInstance(context.getApplicationContext());
        }
    }

    public void scheduleReminder(SharedPreferences preferences, boolean showConfirmation) {
        if (preferences.getBoolean("notification_reminder", false)) {
            View view = (View) this.second;
            // Frequency is stored as a string counting days; a non-numeric value makes parseInt
            // throw NumberFormatException.
            int frequency = Integer.parseInt(preferences.getString("notification_frequency", "1"));
            int hour = (int) preferences.getLong("reminder_hour", 8L);
            int minute = (int) preferences.getLong("reminder_minute", 0L);
            Calendar calendar = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so calendar2
            // becomes today at the chosen time with zero seconds.
            calendar2.set(11, hour);
            calendar2.set(12, minute);
            calendar2.set(13, 0);
            calendar2.set(14, 0);
            // A time already reached today moves one day ahead (field 5 is DATE), keeping the
            // delay positive: at 09:30 with an 08:00 reminder the delay is 22.5 hours.
            if (calendar2.before(calendar) || calendar2.equals(calendar)) {
                calendar2.add(5, 1);
            }
            long initialDelay = calendar2.getTimeInMillis() - calendar.getTimeInMillis();
            // One day is 86,400,000 ms, so frequency 2 gives 172,800,000; frequency 0 gives 0,
            // which the clamp below lifts to 900,000 ms.
            long interval = 86400 * frequency * 1000L;
            // Periodic work cannot repeat more often than every 15 minutes
            long repeatInterval = interval < 900000L ? 900000L : interval;
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build();
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, repeatInterval, TimeUnit.MILLISECONDS)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .setConstraints(constraints)
                    .build();
            // REPLACE swaps out any job already queued under this name, so rescheduling leaves a
            // single reminder job.
            getWorkManager().enqueueUniquePeriodicWork("notification_reminder_work", ExistingPeriodicWorkPolicy.REPLACE, request);
            if (showConfirmation && view != null) {
                Context context = (Context) this.first;
                Calendar now = Calendar.getInstance();
                Calendar reminder = Calendar.getInstance();
                reminder.set(11, hour);
                reminder.set(12, minute);
                reminder.set(13, 0);
                reminder.set(14, 0);
                // Rebuilt from now, like calendar2, so the day word follows the same rule as the
                // delay: a time at or before now reads as tomorrow.
                boolean before = reminder.before(now);
                String suffix = "";
                String day = !before && !reminder.equals(now) ? "" : context.getString(R.string.tomorrow);
                // 12-hour form: 13 becomes 1 PM, 12 stays 12 PM, 0 becomes 12 AM and 9 stays 9 AM.
                if (!DateFormat.is24HourFormat(context)) {
                    suffix = "PM";
                    if (hour > 12) {
                        hour -= 12;
                    } else if (hour != 12) {
                        suffix = "AM";
                        if (hour == 0) {
                            hour = 12;
                        }
                    }
                }
                // Pads the minute to two digits, so hour 8 and minute 5 give 8:05 followed by the
                // suffix.
                String time = minute < 10 ? hour + ":0" + minute + suffix : hour + ":" + minute + suffix;
                String[] stringArray = context.getResources().getStringArray(R.array.frequency);
                String[] stringArray2 = context.getResources().getStringArray(R.array.frequency_values);
                // The two arrays are read as parallel: the label is taken at the index whose value
                // equals the frequency, and with no match the first label is kept.
                String frequencyLabel = stringArray[0].toLowerCase();
                for (int index = 0; index < stringArray2.length; index++) {
                    if (stringArray2[index].equals(String.valueOf(frequency))) {
                        frequencyLabel = stringArray[index].toLowerCase();
                        break;
                    }
                }
                Snackbar.make(view, context.getString(R.string.notification_alert, day, time, frequencyLabel), Snackbar.LENGTH_LONG).show();
                return;
            }
            return;
        }
        // Reminder switched off, so any queued job is cancelled rather than scheduled.
        cancelReminderWork();
    }
    /**
     * Posts the reminder now; a tap opens the app.
     */
    public void showNotification() {
        Context context = (Context) this.first;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; the id given here must match the one passed to
            // the builder below.
            manager.createNotificationChannel(new NotificationChannel("notification_reminder", context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, "notification_reminder")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // With the fixed id 1, a new reminder replaces one still showing instead of adding a
        // second.
        manager.notify(1, notification);
    }

    /**
     * Cancels by the same unique name used in scheduleReminder.
     */
    public void cancelReminderWork() {
        getWorkManager().cancelUniqueWork("notification_reminder_work");
    }
}
