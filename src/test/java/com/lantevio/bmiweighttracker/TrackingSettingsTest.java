/*
 * Checks the Tracking reminder setting against WorkManager's unique work named
 * notification_reminder_work, checks the dashboard's row-count setting, and runs
 * NotificationWorker on its own. state() is the shared probe: it idles the main looper so setting
 * changes are applied, then reads the state of the unique work, where null means nothing was ever
 * enqueued. The reminder time and frequency go into default SharedPreferences before the activity
 * starts. The WorkSpec of the enqueued work is then read back to check its interval and its
 * initial delay.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.lantevio.bmiweighttracker.tools.NotificationWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.DashboardFragment;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Settings › Tracking: the reminder's periodic work and notification, and the dashboard's number of weights. */
@RunWith(RobolectricTestRunner.class)
public class TrackingSettingsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private WorkInfo.State state() throws Exception {
        ShadowLooper.idleMainLooper();
        // Waits up to five seconds for the query; get throws a TimeoutException if it does not
        // finish in time.
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("notification_reminder_work").get(5, TimeUnit.SECONDS);
        // Only the first entry's state is read; an empty list becomes null, so tests can assert
        // that no work exists.
        return infos.isEmpty() ? null : infos.get(0).getState();
    }

    @Test
    public void turningTheReminderOnSchedulesItAndOffCancelsIt() throws Exception {
        // Granting POST_NOTIFICATIONS up front lets the click schedule the work without a
        // permission request.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the reminder time of 20:30 and the frequency "7" are
        // stored before MainActivity starts.
        prefs.edit().putLong("reminder_hour", 20).putLong("reminder_minute", 30).putString("notification_frequency", "7").commit();
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        PreferenceFragmentCompat tracking = SettingsTest.openSettings(main, "button_tracking_settings");
        tracking.findPreference("notification_reminder").performClick();
        assertEquals(WorkInfo.State.ENQUEUED, state());

        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("notification_reminder_work").get();
        String id = infos.get(0).getId().toString();
        // WorkManager's database is a Room database, and Room refuses queries on the main thread.
        // The spec is therefore read on another thread, and get waits for the result.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() ->
                WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        // The frequency "7" must come out as an interval of seven days in milliseconds.
        assertEquals(TimeUnit.DAYS.toMillis(7), spec.intervalDuration);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 20);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Computes the expected next run: 20:30 today, or tomorrow if 20:30 has passed. At 21:00,
        // for example, the expected delay is about 23.5 hours.
        if (!next.after(Calendar.getInstance())) next.add(Calendar.DAY_OF_MONTH, 1);
        long expected = next.getTimeInMillis() - System.currentTimeMillis();
        // A minute of slack covers the time between scheduling the work and this computation.
        assertTrue(Math.abs(expected - spec.initialDelay) < 60_000);

        // A second click unticks the box, and the test expects the work to report CANCELLED rather
        // than to have no entry.
        tracking.findPreference("notification_reminder").performClick();
        assertEquals(WorkInfo.State.CANCELLED, state());
    }

    @Test
    public void refusingTheNotificationPermissionUnchecksTheReminder() throws Exception {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        PreferenceFragmentCompat tracking = SettingsTest.openSettings(main, "button_tracking_settings");
        CheckBoxPreference reminder = tracking.findPreference("notification_reminder");
        // No permission was granted in this test, so the click must not enqueue anything yet.
        reminder.performClick();
        assertEquals(null, state());
        // Feeds a denial back through the fragment, using request code 7 as the test passes it.
        // The box must end up unticked, with still no work enqueued.
        tracking.onRequestPermissionsResult(7, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(reminder.isChecked());
        assertEquals(null, state());
    }

    @Test
    public void theChosenNumberOfWeightsShowsOnTheDashboard() {
        long id = ProfilesTest.create(context, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        // Six weights, 71 to 76 kg, one per day over the past six days; that is more than either
        // row count checked below.
        for (int day = 1; day <= 6; day++) DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(day), 70 + day);
        db.close();
        MainActivity main = MainActivityTest.start();
        // Before any choice is made, the dashboard shows three rows.
        assertEquals(3, ((DashboardFragment) MainActivityTest.screen(main)).recyclerView.getAdapter().getItemCount());
        SettingsTest.openSettings(main, "button_tracking_settings").findPreference("button_dashboard_number_weight").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 of the dialog's list is expected to set five rows, which the dashboard shows once
        // it is opened again.
        shadowOf(dialog.getListView()).performItemClick(4);
        ShadowLooper.idleMainLooper();
        // Navigating back to the dashboard shows it again, so it reads the new setting.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_dashboard));
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((DashboardFragment) MainActivityTest.screen(main)).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theWorkPostsTheReminderNotification() {
        // The worker runs with the reminder preference on, as it would after the reminder is
        // turned on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notification_reminder", true).commit();
        // Hand-built parameters: a random id, no input data, no tags, run attempt 1 and a direct
        // executor. doWork is then called directly, so nothing here goes through WorkManager's
        // scheduling.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        new NotificationWorker(context, params).doWork();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and its content text must be the notification_text
        // string.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(context.getString(R.string.notification_text),
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }
}
