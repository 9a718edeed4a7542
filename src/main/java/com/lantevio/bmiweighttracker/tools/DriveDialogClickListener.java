/*
 * Responds to dialog button clicks for widget setup and Drive restore, with mode deciding how
 * owner and subject are cast. The restore branch checks a downloaded file and copies it over the
 * app's database. It then reloads the in-use profile's settings into preferences, restarts the
 * main screen as a fresh task and sends an update broadcast to every LastRecordWidget. The
 * confirmation branch builds a non-cancelable yes/no dialog whose yes button wraps this same
 * listener. The second constructor creates mode 3, which falls into that confirmation branch.
 */
package com.lantevio.bmiweighttracker.tools;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import app.ads.DialogActionListener;
import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import app.ui.DropboxListTask;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * mode 0 cancels widget configuration, 2 restores the local database from a downloaded Drive
 * file, and any other mode asks before overwriting. owner and subject are cast per mode.
 */
public final class DriveDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object subject;

    public DriveDialogClickListener(int mode, Object owner, Object subject) {
        this.mode = mode;
        this.owner = owner;
        this.subject = subject;
    }

    @Override
    public final void onClick(DialogInterface argDialog, int which) {
        switch (mode) {
            case 0:
                ((ProfileStore) this.subject).closeDatabase();
                argDialog.dismiss();
                ((MyAppWidgetConfigureActivity) this.owner).finish();
                return;
            case 2: {
                File driveFile = (File) this.subject;
                SettingsDataFragment fragment = (SettingsDataFragment) this.owner;
                try {
                    // The restore writes over the app's own database file.
                    File data = fragment.activity.getDatabasePath("bmiweight");
                    // validate the database
                    if (SettingsDataFragment.isValidDatabase(fragment, driveFile)) {
                        FileChannel src = null;
                        FileChannel dst = null;
                        try {
                            src = new FileInputStream(driveFile).getChannel();
                            dst = new FileOutputStream(data).getChannel();
                            // Copies src.size() bytes into the destination starting at position 0.
                            dst.transferFrom(src, 0L, src.size());
                        } finally {
                            // Both channels are closed whether or not the copy threw. An exception
                            // from the copy or from close reaches the outer catch and shows the
                            // failure notice.
                            if (src != null) {
                                src.close();
                            }
                            if (dst != null) {
                                dst.close();
                            }
                        }

                        // profile_name is cleared right after the copy, even when there is no root
                        // view and none of the later reload steps run.
                        SharedPreferences.Editor editor = fragment.preferences.edit();
                        editor.putString("profile_name", null);
                        editor.apply();
                        View rootView = fragment.rootView;
                        // Every step from the success notice through the widget broadcast depends
                        // on rootView being non-null. Without it, only the copy and the
                        // profile_name reset take effect.
                        if (rootView != null) {
                            Snackbar.make(rootView, fragment.getString(R.string.drive_read_ok), Snackbar.LENGTH_LONG).show();
                            editor.putBoolean("profile_updated", true);
                            editor.apply();

                            FragmentActivity context = fragment.activity;
                            // Each lookup opens and closes its own writable connection on the
                            // restored file.
                            SQLiteDatabase db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
                            Profile emptyProfile = new Profile();
                            Cursor cursor = db.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);
                            // The first row flagged in_use is the active profile. With no such row
                            // an empty Profile is used, and its id then selects the settings row.
                            Profile profile = cursor.moveToFirst() ? ProfileStore.cursorToProfile(cursor) : emptyProfile;
                            cursor.close();
                            db.close();

                            FragmentActivity context1 = fragment.activity;
                            SQLiteDatabase db1 = new BmiWeightDatabaseHelper(context1).getWritableDatabase();
                            long profileId = profile.getId();
                            ProfileSettings emptySettings = new ProfileSettings();
                            Cursor cursor1 = db1.query("profile_settings", null, "profile_id=" + profileId, null, null, null, null);
                            // When no settings row matches, an empty ProfileSettings is passed to
                            // writeSettings.
                            ProfileSettings settings = cursor1.moveToFirst() ? ProfileSettingsDao.cursorToSettings(cursor1) : emptySettings;
                            cursor1.close();
                            db1.close();
                            AddProfileActivity.writeSettings(editor, settings);
                            // Cleared again after writeSettings, so profile_name ends up null
                            // whatever that call put in the editor.
                            editor.putString("profile_name", null);
                            editor.apply();

                            Intent intent = new Intent(fragment.activity, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK discards the existing back stack, so
                            // MainActivity starts fresh over the restored data. The current
                            // activity is then finished with a backward transition.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            fragment.startActivity(intent);
                            fragment.requireActivity().overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
                            fragment.requireActivity().finish();

                            Intent intent2 = new Intent(fragment.activity, LastRecordWidget.class);
                            intent2.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                            // Collects the ids of every placed LastRecordWidget so the
                            // APPWIDGET_UPDATE broadcast names each one.
                            int[] ids = AppWidgetManager.getInstance(fragment.activity).getAppWidgetIds(new ComponentName(fragment.activity, LastRecordWidget.class));
                            intent2.putExtra("appWidgetIds", ids);
                            fragment.activity.sendBroadcast(intent2);
                        }
                    } else {
                        View rootView = fragment.rootView;
                        if (rootView != null) {
                            Snackbar.make(rootView, fragment.getString(R.string.drive_failed_download), Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during validation, copy, reload or restart shows the same
                    // failure notice, including one thrown after the copy has finished.
                    View rootView = fragment.rootView;
                    if (rootView != null) {
                        Snackbar.make(rootView, fragment.getString(R.string.drive_failed_download), Snackbar.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default: {
                // Asks for confirmation before overwriting local data with the Drive copy
                DialogActionListener listener = (DialogActionListener) this.owner;
                // The fragment is reached through the payload of the DialogActionListener held as
                // owner.
                DropboxListTask task = (DropboxListTask) listener.payload;
                SettingsDataFragment fragment = task.fragment;
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(fragment.activity,
                        WeightCalculator.getDialogThemeStyle(fragment.preferences));
                String message = task.fragment.getString(R.string.drive_read_overwrite);
                dialog.setTitle(message);
                // Not cancelable, so the dialog closes only through yes or no. The no button has a
                // null listener and just dismisses.
                dialog.setCancelable(false);
                // The yes button passes this listener on inside a DialogActionListener with action
                // code 7.
                dialog.setPositiveButton(task.fragment.getString(R.string.yes), new DialogActionListener(7, this));
                dialog.setNegativeButton(task.fragment.getString(R.string.no), null);
                dialog.show();
                return;
            }
        }
    }

    /**
     * Sets mode 3, which no case matches, so clicks take the confirmation branch. The text becomes
     * subject.
     */
    public DriveDialogClickListener(DialogActionListener listener, WeightCalculator calculator, String text) {
        this.mode = 3;
        this.owner = listener;
        this.subject = text;
    }
}
