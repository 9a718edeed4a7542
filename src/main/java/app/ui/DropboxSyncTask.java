/*
 * Runs a Dropbox restore or backup of the app's bmiweight database off the main thread, then
 * reports the outcome on the main thread. Mode 0 downloads a named file into a temporary database
 * file and checks it with isValidDatabase. It then copies the file over the live database. Any
 * other mode uploads the live database under a timestamped name. Each mode builds the client from
 * the stored credential, or starts OAuth and sets the fragment's pendingFlag. doInBackground
 * records the outcome in success. onPostExecute then clears the touch block, hides the progress
 * item and shows a message, and a successful restore also reloads the profile settings and
 * restarts MainActivity.
 */
package app.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dropbox.core.DbxException;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import api.oauth.ApiUtils;
import cloud.DropboxAuth;
import config.RequestConfigProvider;
import app.data.ProfileSettingsDao;
import app.bmi.misc.ProfileStore;

public final class DropboxSyncTask extends AsyncTask {
    /**
     * Written only in doInBackground and read in onPostExecute. It stays false when no client was
     * built, so a skipped run reports failure unless pendingFlag is set.
     */
    public boolean success = false;
    public final SettingsDataFragment fragment;
    /**
     * A value of 0 restores from Dropbox and takes a file name argument. Any other value backs up
     * and takes no arguments.
     */
    public final int mode;

    public DropboxSyncTask(SettingsDataFragment dropboxFragment, int i) {
        this.mode = i;
        this.fragment = dropboxFragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // checked exceptions thrown below are passed on without being declared
        try {
            switch (this.mode) {
                case 0: {
                    String[] args = (String[]) objArr;
                    SharedPreferences prefs = this.fragment.activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
                    // Only the first argument is used, as a name without a leading slash.
                    String fileName = args[0];
                    String string = prefs.getString("credential", null);
                    DbxClientV2 apiClient;
                    // A stored credential builds the client directly. A parse failure leaves the
                    // client null, and the restore is skipped.
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            DropboxAuth.initClient(DbxCredential.Reader.readFully(string));
                            apiClient = DropboxAuth.client;
                            if (apiClient == null) {
                                throw new IllegalStateException("Client not initialized.");
                            }
                        } catch (JsonReadException jsonProcessingException) {
                            jsonProcessingException.printStackTrace();
                            apiClient = null;
                        }
                    } else {
                        // With no stored value, a credential that DropboxAuth already holds is
                        // saved to preferences and used to init the client. This branch still
                        // starts OAuth and leaves apiClient null, so no download runs in this
                        // call.
                        if (string == null) {
                            DbxCredential accessToken = DropboxAuth.getCredential();
                            if (accessToken != null) {
                                prefs.edit().putString("credential", accessToken.toString()).apply();
                                DropboxAuth.initClient(accessToken);
                            }
                        } else {
                            // A parse failure here is rethrown as IllegalStateException, so the
                            // task ends with an exception instead of a null client.
                            try {
                                DropboxAuth.initClient(DbxCredential.Reader.readFully(string));
                            } catch (JsonReadException jsonProcessingException2) {
                                throw new IllegalStateException("Credential data corrupted: " + jsonProcessingException2.getMessage());
                            }
                        }
                        DropboxAuth.startOAuth(this.fragment.activity, this.fragment.getString(R.string.app_key_dpbx), RequestConfigProvider.get(), this.fragment.scopes);
                        this.fragment.pendingFlag = true;
                        apiClient = null;
                    }
                    if (apiClient != null) {
                        // The download lands in a separate file first. The live database is
                        // replaced only after that file passes validation.
                        File tmpFile = this.fragment.activity.getDatabasePath("bmiweight_tmp");
                        try {
                            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            File currentDB = this.fragment.activity.getDatabasePath("bmiweight");
                            if (!sdCard.exists()) {
                                if (!sdCard.mkdirs()) {
                                    new RuntimeException("Unable to create directory: " + sdCard);
                                }
                            } else if (!sdCard.isDirectory()) {
                                new IllegalStateException("Download path is not a directory: " + sdCard);
                            }
                            // try-with-resources closes the temporary file stream once the
                            // download and the copy are done.
                            try (OutputStream fos = new FileOutputStream(tmpFile)) {
                                // The list shows names; a path starts at the Dropbox root.
                                apiClient.files().download("/" + fileName).download(fos);
                                // Only a file that passes isValidDatabase replaces the live
                                // database. A failing file leaves success false and the current
                                // data as it was.
                                if (SettingsDataFragment.isValidDatabase(this.fragment, tmpFile)) {
                                    FileChannel src = null;
                                    FileChannel dst = null;
                                    try {
                                        src = new FileInputStream(tmpFile).getChannel();
                                        dst = new FileOutputStream(currentDB).getChannel();
                                        // Opening currentDB with FileOutputStream truncates it.
                                        // transferFrom then writes from position 0 for the full
                                        // size of the temporary file. success is set only after
                                        // transferFrom returns.
                                        dst.transferFrom(src, 0L, src.size());
                                        success = true;
                                    } catch (Exception e2) {
                                        // copy errors are ignored
                                    } finally {
                                        // An IOException from closing either channel reaches the
                                        // outer IOException catch and is ignored, so success keeps
                                        // its value.
                                        if (src != null) {
                                            src.close();
                                        }
                                        if (dst != null) {
                                            dst.close();
                                        }
                                    }
                                }
                            }
                        } catch (DbxException | IOException e) {
                            // download errors are ignored
                        }
                    }
                    return null;
                }
                default: {
                    Void[] voidArr = (Void[]) objArr;
                    // Backup mode uses the same credential handling as listing. It has no branch
                    // for a credential that DropboxAuth already holds.
                    String string2 = this.fragment.activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).getString("credential", null);
                    DbxClientV2 client;
                    if (!TextUtils.isEmpty(string2)) {
                        try {
                            DropboxAuth.initClient(DbxCredential.Reader.readFully(string2));
                            client = DropboxAuth.client;
                            if (client == null) {
                                throw new IllegalStateException("Client not initialized.");
                            }
                        } catch (JsonReadException jsonProcessingException22) {
                            jsonProcessingException22.printStackTrace();
                            client = null;
                        }
                    } else {
                        DropboxAuth.startOAuth(this.fragment.activity, this.fragment.getString(R.string.app_key_dpbx), RequestConfigProvider.get(), this.fragment.scopes);
                        this.fragment.pendingFlag = true;
                        client = null;
                    }
                    if (client != null) {
                        try {
                            Calendar cal = Calendar.getInstance();
                            // The pattern yyyyMMdd_HHmm gives the year, month, day, hour and
                            // minute. Two backups in the same minute therefore get the same remote
                            // path.
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmm");
                            String date = dateFormatter.format(cal.getTime());
                            java.io.File backupDB = this.fragment.activity.getDatabasePath("bmiweight");
                            // The stream is opened before any request is made. A missing database
                            // file throws FileNotFoundException, which is caught as IOException
                            // and leaves success false.
                            FileInputStream fis2 = new FileInputStream(backupDB);
                            DbxUserFilesRequests folder_remote = client.files();
                            SettingsDataFragment settingsDataFragment = this.fragment;
                            // The name comes from the backup_file_name string, then an underscore,
                            // the timestamp and .db, all under the root.
                            String remotePath = "/" + settingsDataFragment.activity.getString(R.string.backup_file_name) + "_" + date + ".db";
                            // success is true once the upload returns its file. IO or API errors set
                            // it to false.
                            try (fis2) {
                                success = folder_remote.uploadBuilder(remotePath).uploadAndFinish(fis2) != null;
                            }
                        } catch (IOException e6) {
                            success = false;
                            e6.printStackTrace();
                        } catch (DbxException e7) {
                            success = false;
                            e7.printStackTrace();
                        }
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Rethrowing through rethrowUnchecked keeps the original exception type, with no
            // wrapping.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                // The touch block is cleared only while the fragment is attached, because
                // requireActivity throws when it is not.
                if (this.fragment.isAdded()) {
                    this.fragment.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                // The progress item is hidden whether or not the fragment is attached.
                this.fragment.saveDropBoxLoading.setVisible(false);

                if (this.success) {
                    // Without rootView nothing is shown, and no reload or restart happens, even
                    // though the database was already replaced.
                    if (this.fragment.rootView != null) {
                        Snackbar.make(this.fragment.rootView, this.fragment.getString(R.string.drive_read_ok), Snackbar.LENGTH_LONG).show();
                        SharedPreferences.Editor editor = this.fragment.preferences.edit();
                        editor.putBoolean("profile_updated", true);
                        // Reads the profile whose in_use is 1 from the restored database. If no
                        // row matches, a fresh Profile is kept, and its id is used for the
                        // settings query.
                        SQLiteDatabase db_p = ApiUtils.openDatabase(this.fragment.activity);
                        Profile profile = new Profile();
                        Cursor cursor = db_p.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);
                        if (cursor.moveToFirst()) {
                            profile = ProfileStore.cursorToProfile(cursor);
                        }
                        cursor.close();
                        db_p.close();
                        // The database is opened again for the settings query because the first
                        // handle was just closed.
                        db_p = ApiUtils.openDatabase(this.fragment.activity);
                        long id = profile.getId();
                        ProfileSettings settings = new ProfileSettings();
                        // The selection is profile_id= followed by the id. When no settings row
                        // matches, a fresh ProfileSettings is written instead.
                        cursor = db_p.query("profile_settings", null, ApiUtils.concatLong("profile_id=", id), null, null, null, null);
                        if (cursor.moveToFirst()) {
                            settings = ProfileSettingsDao.cursorToSettings(cursor);
                        }
                        cursor.close();
                        db_p.close();
                        // The restored settings are copied into preferences and profile_name is
                        // cleared. A single apply then writes these keys together with
                        // profile_updated.
                        AddProfileActivity.writeSettings(editor, settings);
                        editor.putString("profile_name", null);
                        editor.apply();
                        Intent secintent = new Intent(this.fragment.activity, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the current task's activities,
                        // so MainActivity starts over on the restored data.
                        secintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        this.fragment.startActivity(secintent);
                        this.fragment.requireActivity().overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
                        this.fragment.requireActivity().finish();
                        // Sends an APPWIDGET_UPDATE broadcast carrying every LastRecordWidget id,
                        // so each placed widget is refreshed.
                        Intent intent = new Intent(this.fragment.activity, LastRecordWidget.class);
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                        intent.putExtra("appWidgetIds", AppWidgetManager.getInstance(this.fragment.activity).getAppWidgetIds(new ComponentName(this.fragment.activity, LastRecordWidget.class)));
                        this.fragment.activity.sendBroadcast(intent);
                    }
                } else if (!this.fragment.pendingFlag && this.fragment.rootView != null) {
                    // When OAuth was just started, no restore ran, so no failure is shown.
                    Snackbar.make(this.fragment.rootView, this.fragment.getString(R.string.drive_read_ko), Snackbar.LENGTH_LONG).show();
                }

                break;
            default:
                if (this.fragment.isAdded()) {
                    this.fragment.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                this.fragment.saveDropBoxLoading.setVisible(false);

                // Backup reports nothing while pendingFlag is set, because OAuth was started
                // instead of an upload.
                if (!this.fragment.pendingFlag) {
                    if (this.success) {
                        if (this.fragment.rootView != null) {
                            Snackbar.make(this.fragment.rootView, this.fragment.getString(R.string.drive_write_ok), Snackbar.LENGTH_LONG).show();
                        }
                    } else if (this.fragment.rootView != null) {
                        Snackbar.make(this.fragment.rootView, this.fragment.getString(R.string.drive_write_ko), Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Type erasure makes the cast to T unchecked, so the throwable is thrown unchanged without a
     * declared checked exception. The RuntimeException return type exists only so callers can
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
