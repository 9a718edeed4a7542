/*
 * Carries out the confirmed action of a dialog by branching on mode and working on the object in
 * payload, mostly through direct SQLite updates, SharedPreferences edits and UI feedback. Modes 7
 * and 8 work as a pair. Mode 8 opens a confirmation dialog whose positive button is a
 * DriveDialogClickListener built with this listener as its owner and the chosen backup name as its
 * subject. A mode 7 listener given that DriveDialogClickListener as payload reads the owner back
 * as a mode 8 DialogActionListener to reach its DropboxListTask fragment. Any mode outside 5 to 10
 * falls through the switch and does nothing.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.AddMeasurementActivity;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.DriveDialogClickListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;


import api.oauth.ApiUtils;
import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import app.data.RoomHelper;
import app.profiles.ProfilesListener;
import app.ui.DeleteMeasurementAction;
import app.ui.DropboxListTask;
import app.ui.DropboxSyncTask;
import app.ui.SettingsDataHolder;
import app.ui2.ProfileDeleteRequest;
import app.ui2.ProfilesController;

/**
 * One listener shared by the app's dialogs: 5 deletes a measurement, 6 restores the default
 * measurements, 7 and 8 restore a Dropbox backup, 9 sets the number of weights on the dashboard
 * and 10 deletes a profile. payload is cast to the type that mode expects, so a mismatched pair
 * throws ClassCastException only when clicked.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; selects the switch branch in onClick.
     */
    public final int mode;
    /**
     * Its runtime type must match mode: DeleteMeasurementAction, SettingsDataHolder,
     * DriveDialogClickListener, DropboxListTask, RoomHelper or ProfileDeleteRequest for modes 5 to
     * 10.
     */
    public final Object payload;

    public DialogActionListener(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface entry, int position) {
        int mode = this.mode;
        // Stays 0 unless the MAX(_id) query in mode 10 returns a row.
        long maxId = 0L;
        switch (mode) {
            case 5:
                AddMeasurementActivity measurementActivity = ((DeleteMeasurementAction) payload).activity;
                // Default measurements are only hidden with visible=0, so mode 6 can bring them
                // back; custom ones are removed for good.
                if (measurementActivity.measurement.getBy_default() == 1) {
                    SQLiteDatabase readableDatabase = new BmiWeightDatabaseHelper(measurementActivity.activity).getWritableDatabase();
                    long values = measurementActivity.measurementId;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("visible", 0);
                    readableDatabase.update("measurement", contentValues, "_id=" + values, null);
                    readableDatabase.close();
                } else {
                    SQLiteDatabase writableDatabase = new BmiWeightDatabaseHelper(measurementActivity.activity).getWritableDatabase();
                    // The measurement row and its recorded values are deleted through two separate
                    // connections, each closed right after its delete.
                    writableDatabase.delete("measurement", ApiUtils.concatLong("_id = ", measurementActivity.measurementId), null);
                    writableDatabase.close();
                    SQLiteDatabase writableDatabase2 = new BmiWeightDatabaseHelper(measurementActivity.activity).getWritableDatabase();
                    writableDatabase2.delete("measurement_value", ApiUtils.concatLong("measurement_id = ", measurementActivity.measurementId), null);
                    writableDatabase2.close();
                }
                // The flag is written before finish() so that it is already pending when the
                // activity closes.
                SharedPreferences.Editor edit = measurementActivity.preferences.edit();
                edit.putBoolean("measurement_deleted", true);
                edit.apply();
                measurementActivity.finish();
                // Plays the reverse transition animations for going back.
                measurementActivity.overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
                return;
            case 6:
                SettingsDataFragment dataFragment = ((SettingsDataHolder) payload).fragment;
                SQLiteDatabase openDatabase = ApiUtils.openDatabase(dataFragment.activity);
                Profile profile = new Profile();
                // Looks for the profile flagged in_use; if there is none, profile keeps its
                // freshly constructed state.
                Cursor rawQuery = openDatabase.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);
                if (rawQuery.moveToFirst()) {
                    profile = ProfileStore.cursorToProfile(rawQuery);
                }
                rawQuery.close();
                openDatabase.close();
                // An id of 0 is treated as meaning no active profile was found, which leads to the
                // no_profile snackbar instead.
                if (profile.getId() != 0) {
                    SQLiteDatabase openDatabase2 = ApiUtils.openDatabase(dataFragment.activity);
                    long id2 = profile.getId();
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("visible", 1);
                    // Makes every default measurement of the active profile visible again, undoing
                    // the hiding done by mode 5.
                    openDatabase2.update("measurement", contentValues2, "by_default=1 AND profile_id=" + id2, null);
                    long id3 = profile.getId();
                    ContentValues contentValues3 = new ContentValues();
                    // One ContentValues is reused for all six updates: name_changed stays 0 and
                    // only name is replaced before each call, so each standard measurement gets
                    // back its technical name.
                    contentValues3.put("name", "neck");
                    contentValues3.put("name_changed", 0);
                    openDatabase2.update("measurement", contentValues3, "name_technical='neck' AND profile_id=" + id3, null);
                    contentValues3.put("name", "chest");
                    openDatabase2.update("measurement", contentValues3, "name_technical='chest' AND profile_id=" + id3, null);
                    contentValues3.put("name", "arm");
                    openDatabase2.update("measurement", contentValues3, "name_technical='arm' AND profile_id=" + id3, null);
                    contentValues3.put("name", "waist");
                    openDatabase2.update("measurement", contentValues3, "name_technical='waist' AND profile_id=" + id3, null);
                    contentValues3.put("name", "hips");
                    openDatabase2.update("measurement", contentValues3, "name_technical='hips' AND profile_id=" + id3, null);
                    contentValues3.put("name", "thigh");
                    openDatabase2.update("measurement", contentValues3, "name_technical='thigh' AND profile_id=" + id3, null);
                    openDatabase2.close();
                    Snackbar.make(dataFragment.rootView, dataFragment.getString(R.string.restore_measurements_ok), Snackbar.LENGTH_LONG).show();
                    return;
                }
                Snackbar.make(dataFragment.rootView, dataFragment.getString(R.string.no_profile), Snackbar.LENGTH_LONG).show();
                return;
            case 7:
                DriveDialogClickListener driveListener = (DriveDialogClickListener) payload;
                // Runs the sync on the thread pool with the backup name as its single argument;
                // the fragment is reached through the owner chain described above, so the owner
                // must be a mode 8 listener.
                new DropboxSyncTask(((DropboxListTask) ((DialogActionListener) driveListener.owner).payload).fragment, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{(String) driveListener.subject});
                entry.dismiss();
                return;
            case 8:
                DropboxListTask listTask = (DropboxListTask) payload;
                // position indexes the adapter of listed backups, so the clicked row gives the
                // name shown in the confirmation.
                String item = (String) listTask.adapter.getItem(position);
                WeightCalculator weightCalculator = new WeightCalculator();
                SettingsDataFragment settingsDataFragment = listTask.fragment;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settingsDataFragment.activity, WeightCalculator.getDialogThemeStyle(settingsDataFragment.preferences));
                builder.setTitle(R.string.import_selected);
                builder.setMessage(item);
                builder.setNegativeButton(R.string.cancel, null);
                // Passing this listener as owner is what lets the later mode 7 click find this
                // DropboxListTask.
                DriveDialogClickListener driveClickListener = new DriveDialogClickListener(this, weightCalculator, item);
                builder.setPositiveButton("Ok", driveClickListener);
                builder.show();
                return;
            case 9:
                RoomHelper drive_room = (RoomHelper) payload;
                SharedPreferences.Editor edit2 = ((SettingsTrackingFragment) drive_room.owner).sharedPreferences.edit();
                // The list is zero-based, so position 2 stores 3 and the summary then reads three
                // weights.
                int weightCount = position + 1;
                edit2.putInt("dashboard_display_number_weight", weightCount);
                edit2.apply();
                ((Preference) drive_room.resource).setSummary(((SettingsTrackingFragment) drive_room.owner).getString(R.string.dashboard_number_weight_explain, weightCount, ((SettingsTrackingFragment) drive_room.owner).getString(R.string.menu_weight)));
                // Only mode 9 and mode 7 close their own dialog.
                entry.dismiss();
                return;
            case 10:
                ProfileDeleteRequest request = (ProfileDeleteRequest) payload;
                ProfilesController controller = request.controller;
                ProfileStore profileStore = new ProfileStore(controller.context);
                profileStore.openWritableDatabase();
                long profileId = request.profileId;
                ((SQLiteDatabase) profileStore.handle).delete("profile", ApiUtils.concatLong("_id = ", profileId), null);
                // The deleted profile was the active one: switch to the newest remaining profile.
                if (request.wasActive == 1) {
                    // The newest remaining profile becomes active; for example, if ids 1 and 4
                    // remain, maxId is 4.
                    Cursor rawQuery2 = ((SQLiteDatabase) profileStore.handle).rawQuery("SELECT MAX(_id) FROM profile", new String[0]);
                    if (rawQuery2.moveToFirst()) {
                        maxId = rawQuery2.getInt(0);
                    }
                    rawQuery2.close();
                    // Both ProfileStore calls run on the connection opened above, before
                    // closeDatabase at the end.
                    profileStore.setActiveProfile(maxId);
                    profileStore.clearInUse(maxId);
                    SQLiteDatabase settingsDatabase = ApiUtils.openDatabase(controller.context);
                    ProfileSettings defaultSettings = new ProfileSettings();
                    Cursor settingsCursor = settingsDatabase.query("profile_settings", null, ApiUtils.concatLong("profile_id=", maxId), null, null, null, null);
                    // If the new profile has no settings row, a default ProfileSettings is written
                    // to preferences instead.
                    ProfileSettings profileSettings = settingsCursor.moveToFirst() ? ProfileSettingsDao.cursorToSettings(settingsCursor) : defaultSettings;
                    settingsCursor.close();
                    settingsDatabase.close();
                    AddProfileActivity.writeSettings(controller.preferences.edit(), profileSettings);
                }
                // Closed before the preference edits, which do not use the database.
                profileStore.closeDatabase();
                SharedPreferences.Editor edit3 = controller.preferences.edit();
                // profile_name is cleared whether or not the deleted profile was active, and
                // profile_deleted is set for other screens to react to.
                edit3.putString("profile_name", null);
                edit3.putBoolean("profile_deleted", true);
                edit3.apply();
                ProfilesListener listener = controller.listener;
                // The controller may have no listener; then the deletion is stored without a
                // refresh callback.
                if (listener != null) {
                    listener.onProfilesChanged();
                    return;
                }
                return;
        }
    }
}
