/*
 * Runs the data settings screen: it wires the Dropbox, Google Drive, CSV export, restore and erase
 * rows to listener objects, keeps the Google Drive sign-in, and sends each activity result to its
 * handler by request code. Google Drive work happens in two steps. A sign-in, either from the
 * request 10 result or from a cached account, builds driveHelper, and handleSignInResult then
 * resumes a save or restore if pendingDriveSave or pendingDriveRestore is set. A restore picks a
 * file (request 11) and copies it to a temporary database on driveHelper's executor, while a
 * backup uploads the live database the same way; both report back on the main thread.
 * pickBackupFile blocks touches and shows a loading row until hideLoading clears both.
 */
package com.lantevio.bmiweighttracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import config.RequestConfigProvider;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.BackgroundTask;
import com.lantevio.bmiweighttracker.tools.DatabaseCopyTask;
import com.lantevio.bmiweighttracker.tools.DriveManager;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.ui.DriveBackupCallback;
import app.ui.DropboxLinkTask;
import ui.SettingsActionListener;
import ui.SettingsClickListener;

public class SettingsDataFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Holds the three scope strings added in onCreate.
   */
  public final ArrayList scopes = new ArrayList();
  /**
   * Stays null until signInToGoogleDrive needs a fresh sign-in, which is when it builds and stores
   * a client.
   */
  public GoogleSignInClient signInClient;
  public WeightCalculator themeHelper;
  public FragmentActivity activity;
  public View rootView;
  /**
   * All three start hidden. pickBackupFile shows restoreLoading, and hideLoading hides
   * loadingButton and restoreLoading but leaves saveDropBoxLoading as it is.
   */
  public Preference loadingButton, restoreLoading, saveDropBoxLoading;
  /**
   * handleSignInResult tests pendingDriveSave before pendingDriveRestore, so when both are set
   * only the save runs; backupToDrive clears pendingDriveSave.
   */
  public boolean pendingDriveSave, pendingFlag, pendingDriveRestore;
  public Pair<Context, Uri> selectedDirectory = null;
  /**
   * Null until a sign-in succeeds in handleSignInResult. While it is null, pickBackupFile,
   * backupToDrive and the request 11 branch do nothing.
   */
  public DriveManager driveHelper;
  public SharedPreferences preferences;
  public FirebaseAnalytics analytics;
  public Button buttonOK;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    scopes.add("account_info.read");
    scopes.add("files.content.read");
    scopes.add("files.content.write");
    // The file name is set before the XML is inflated, so the inflated rows bind to that
    // preference file.
    getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings_data);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // The theme comes from the stored preferences, so preferences must be read before this call.
    getActivity().setTheme(themeHelper.getPreferenceThemeStyle(preferences));
    preferences.registerOnSharedPreferenceChangeListener(this);
    // Any analytics failure is swallowed, so the rest of the screen still builds.
    try {
      analytics = FirebaseAnalytics.getInstance(this.activity);
      Bundle b = new Bundle();
      b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Data");
      b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsDataFragment");
      analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    } catch (Exception ignored) {
    }

    // The three loading rows start hidden. findPreference returns null for a key missing from the
    // XML, and the setVisible call would then throw.
    saveDropBoxLoading = findPreference("button_loading_save_drop_box");
    saveDropBoxLoading.setVisible(false);
    loadingButton = findPreference("button_loading");
    loadingButton.setVisible(false);
    restoreLoading = findPreference("button_loading_restore");
    restoreLoading.setVisible(false);

    // DROPBOX
    Preference buttonAccountDropBox = findPreference("button_account_drop_box");
    // The default is the empty string, so an account that was never linked or was cleared shows
    // the no-account summary.
    String accountName = preferences.getString("email_dropbox", "");
    if (!TextUtils.isEmpty(accountName)) {
      buttonAccountDropBox.setSummary(accountName);
    } else {
      buttonAccountDropBox.setSummary(R.string.no_account_selected);
    }
    // Each listener object gets this fragment and an index, and the class receiving them decides
    // which action that index runs.
    buttonAccountDropBox.setOnPreferenceClickListener(new SettingsActionListener(this, 0));

    Preference buttonSaveDropBox = findPreference("button_save_drop_box");
    buttonSaveDropBox.setOnPreferenceClickListener(new SettingsClickListener(this, 0));

    Preference buttonRestoreDropbox = findPreference("button_restore_drop_box");
    buttonRestoreDropbox.setOnPreferenceClickListener(new SettingsActionListener(this, 1));

    // GOOGLE DRIVE
    Preference buttonAccountGoogleDrive = findPreference("button_account_google_drive");
    // handleSignInResult writes this key on success and empties it on failure, so the summary here
    // shows the last outcome.
    String googleDriveAccountName = preferences.getString("email_google_drive", "");
    if (!TextUtils.isEmpty(googleDriveAccountName)) {
      buttonAccountGoogleDrive.setSummary(googleDriveAccountName);
    } else {
      buttonAccountGoogleDrive.setSummary(R.string.no_account_selected);
    }
    buttonAccountGoogleDrive.setOnPreferenceClickListener(new SettingsClickListener(this, 1));

    Preference buttonSaveGoogleDrive = findPreference("button_save_google_drive");
    buttonSaveGoogleDrive.setOnPreferenceClickListener(new SettingsActionListener(this, 2));

    Preference buttonRestoreGoogleDrive = findPreference("button_restore_google_drive");
    buttonRestoreGoogleDrive.setOnPreferenceClickListener(new SettingsClickListener(this, 2));

    Preference buttonExportCSV = findPreference("button_export_csv");
    buttonExportCSV.setOnPreferenceClickListener(new SettingsActionListener(this, 3));

    Preference buttonRestoreMeasurements = findPreference("button_restore_measurements");
    buttonRestoreMeasurements.setOnPreferenceClickListener(new SettingsClickListener(this, 3));

    Preference buttonEraseData = findPreference("button_erase_data");
    buttonEraseData.setOnPreferenceClickListener(new SettingsActionListener(this, 4));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootView = view;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 10 is the Google sign-in result, 11 is the backup file chosen for a restore, and 66
    // is the directory tree from openDirectoryPicker; any other code goes to the superclass.
    if (requestCode != 10) {
      if (requestCode != 11) {
        if (requestCode != 66) {
          super.onActivityResult(requestCode, resultCode, data);
        } else {
          // The directory result, together with its result code, goes to DriveBackupCallback with
          // index 1.
          new DriveBackupCallback(this, 1).onActivityResult(resultCode, data);
        }
      } else {
        // A cancelled pick or a missing intent ends the loading state that pickBackupFile started.
        if (resultCode == Activity.RESULT_OK && data != null) {
          Uri uri = data.getData();
          // Nothing is scheduled when the uri or driveHelper is null.
          if (uri != null && driveHelper != null) {
            // The picked file goes to a temporary copy beside the live database.
            File tempDbFile = activity.getDatabasePath("bmiweight_tmp");

            DatabaseCopyTask copyTask = new DatabaseCopyTask(activity.getContentResolver(), uri, tempDbFile, 0);
            // The copy runs on driveHelper's executor, off the main thread. Both listeners are
            // posted to the main thread so they can touch views.
            Task<File> task = Tasks.call(driveHelper.executor, copyTask);

            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveBackupCallback(this, 2));

            // A failed copy logs the error and hides the loading rows.
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, this::onDriveFailure);
          }
        } else {
          hideLoading();
        }
      }
    } else if (data != null) {
      handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  /**
   * Opens the file read-only and returns true only if a table named measurement exists and has all
   * eleven listed columns. Any exception, from a file that is not SQLite to one missing column,
   * gives false. An empty measurement table still passes, because the column names come from the
   * query and not from its rows.
   */
  public static boolean isValidDatabase(SettingsDataFragment settingsFragment, File file) {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
      cursor = db.query(true, "measurement", null, null, null, null, null, null, null);
      String[] cols = new String[]{"_id", "profile_id", "name", "name_technical", "order_list",
          "by_default", "visible", "name_changed", "is_checked", "color", "picture"};
      // getColumnIndexOrThrow throws when a column is absent, which ends the loop and sends
      // control to the catch.
      for (String col : cols)
        cursor.getColumnIndexOrThrow(col);
      return true;
    } catch (Exception e) {
      return false;
    } finally {
      // Both are closed whether or not a column or the table was missing.
      if (cursor != null) cursor.close();
      if (db != null) db.close();
    }
  }

  @Override
  public final void onPause() {
    // Paired with the registration in onResume, so the empty callback is not called while the
    // screen is paused.
    preferences.unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request 1 is handled. An empty grant array, as on a cancelled request, counts as a
    // denial and shows the write-permission message in a snackbar and in the export row's summary.
    if (requestCode == 1) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openDirectoryPicker();
      } else {
        Snackbar.make(getView(), getString(R.string.function_not_available) + "\n" + getString(R.string.allow_permission_write), Snackbar.LENGTH_SHORT).show();
        Preference buttonExportCSV = findPreference("button_export_csv");
        buttonExportCSV.setSummary(getString(R.string.function_not_available) + "\n" + getString(R.string.allow_permission_write));
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    preferences.registerOnSharedPreferenceChangeListener(this);
    // A new Dropbox link task starts on each resume and runs on the shared thread pool, not the
    // serial default executor.
    new DropboxLinkTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Acts only when both fields hold exactly one comma. For example "," and "," shows the error and
   * resets weight2 to titleWeight2, while "1,5" and "," leave both fields as they are.
   */
  public static void showCommaError(SettingsDataFragment fragment, AutoCompleteTextView weight1, AutoCompleteTextView weight2, String titleWeight2) {
    if (",".equals(weight1.getText().toString()) && ",".equals(weight2.getText().toString())) {
      Snackbar.make(fragment.getView(), fragment.getString(R.string.error_comma), Snackbar.LENGTH_SHORT).show();
      weight2.setText(titleWeight2);
    }
  }

  public static void signInToGoogleDrive(SettingsDataFragment fragment) {
    // Static, and takes the fragment explicitly, so it can reach the fragment's fields and methods
    // from outside an instance method.
    GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(fragment.activity);
    // An already signed-in account that holds the Drive scope needs no new sign-in
    if (signedInAccount != null && GoogleSignIn.hasPermissions(signedInAccount, new Scope(DriveScopes.DRIVE_FILE))) {
      // The cached account is wrapped in a finished task, so the same handler serves both the
      // cached and the interactive path.
      fragment.handleSignInResult(Tasks.forResult(signedInAccount));
      return;
    }
    // The new client is stored in signInClient before its intent is launched; the result comes
    // back as request 10.
    fragment.startActivityForResult((fragment.signInClient = fragment.buildSignInClient()).getSignInIntent(), 10);
  }

  public final void openDirectoryPicker() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    // The persistable flag lets the receiver of the tree uri keep access after the app restarts.
    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    // The result comes back to onActivityResult as request 66.
    startActivityForResult(intent, 66);
  }

  public final GoogleSignInClient buildSignInClient() {
    // The default sign-in options with the Drive file scope and the email
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
        .requestEmail()
        .build();
    return GoogleSignIn.getClient(getActivity(), signInOptions);
  }

  /**
   * getResult throws if the sign-in failed, and the catch then clears the stored email and resets
   * the summary. On success it builds a Drive client that acts as that email with only the
   * drive-file scope, saves the email, and resumes any pending save or restore. A null account
   * changes nothing.
   */
  public final void handleSignInResult(Task<GoogleSignInAccount> task) {
    try {
      GoogleSignInAccount account = task.getResult();
      if (account != null) {
        String gm = account.getEmail();
        FragmentActivity context = getActivity();
        Collection<String> scopes = Collections.singleton(DriveScopes.DRIVE_FILE);
        GoogleAccountCredential accountManager = GoogleAccountCredential.usingOAuth2(context, scopes);
        accountManager.setSelectedAccountName(gm);

        // The HTTP transport comes from RequestConfigProvider and JSON is handled by Gson.
        Drive drive = new Drive.Builder(RequestConfigProvider.driveTransport(), GsonFactory.getDefaultInstance(), accountManager)
            .setApplicationName("com.lantevio.bmiweighttracker").build();

        driveHelper = new DriveManager(drive, this.activity);
        Preference buttonGoogleDrive = findPreference("button_account_google_drive");
        buttonGoogleDrive.setSummary(gm);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email_google_drive", gm);
        editor.apply();
        // A pending save wins over a pending restore, and only one of the two runs per sign-in.
        if (pendingDriveSave) {
          this.backupToDrive();
        } else if (pendingDriveRestore) {
          this.pickBackupFile();
        }
      }
    } catch (Exception e) {
      Preference googleDriveButton = findPreference("button_account_google_drive");
      googleDriveButton.setSummary(R.string.no_account_selected);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("email_google_drive", "");
      editor.apply();
    }
  }

  /**
   * The window becomes touchable again only while the fragment is attached, but the rows are
   * hidden either way.
   */
  public final void hideLoading() {
    if (isAdded())
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    loadingButton.setVisible(false);
    restoreLoading.setVisible(false);
  }

  /**
   * Blocks every touch on the window and shows restoreLoading before the picker opens. Both stay
   * until hideLoading runs. The picker offers only files of the SQLite MIME type, and the result
   * comes back as request 11.
   */
  public final void pickBackupFile() {
    if (driveHelper != null) {
      restoreLoading.setVisible(true);
      if (isAdded())
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("application/x-sqlite3");
      startActivityForResult(intent, 11);
    }
  }

  /**
   * pendingDriveSave is cleared first, so a later sign-in will not repeat the upload, even when
   * driveHelper is null and nothing is sent.
   */
  public final void backupToDrive() {
    pendingDriveSave = false;
    if (driveHelper != null) {
      try {
        // Get the database file
        // The live database file.
        File bdFile = activity.getDatabasePath("bmiweight");

        // Uploads the live database file through driveHelper at index 0, on its executor. Success
        // goes to DriveBackupCallback and failure to onDriveFailure, both on the main thread.
        BackgroundTask backupTask = new BackgroundTask(0, driveHelper, bdFile);
        Task<Object> task = Tasks.call(driveHelper.executor, backupTask);

        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveBackupCallback(this, 0));

        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, this::onDriveFailure);
      } catch (Exception e) {
        View view = getView();
        if (view != null)
          Snackbar.make(view, getString(R.string.drive_write_ko), Snackbar.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * A Drive task that failed ends the loading state.
   */
  public final void onDriveFailure(Exception e) {
    Log.e("SettingsDataFragment", "Drive task failed", e);
    hideLoading();
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
  }
}
