package com.lantevio.bmiweighttracker;

import android.accounts.Account;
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
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import account.DriveSignInClient;

import api.ApiDescriptor;

import async.AsyncResult;
import async.ExecutorHolder;

import auth.SignInApis;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.auth.n_2;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import com.google.api.services.drive.Drive;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.BackgroundTask;
import com.lantevio.bmiweighttracker.tools.DatabaseCopyTask;
import com.lantevio.bmiweighttracker.tools.DriveManager;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import config.ClientConfig;

import contract.ActivityContract;

import credentials.AccountCredential;

import errors.ErrorMapper;

import host.LauncherHandle;
import host.RegistrationAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import json.DefaultJsonFactory;

import logging.FailureLogger;

import notice.Notice;

import preconditions.Checks;


import signin.SignInResults;

import storage.ApiSession;

import tasks.ActionBarController;

import text.TextJoiner;

import transport.DefaultTransport;

import app.ui.DriveBackupCallback;
import app.ui.DropboxLinkTask;
import ui.SettingsActionListener;
import ui.SettingsClickListener;

import validation.Arguments;

/**
 * Data settings screen: wires the Dropbox, Google Drive, CSV export, restore and erase preferences
 * to their listeners, and handles the Drive sign-in, backup file and directory results.
 */
public class SettingsDataFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final ArrayList scopes = new ArrayList();
  public DriveSignInClient signInClient;
  public WeightCalculator themeHelper;
  public FragmentActivity activity;
  public View rootView;
  public Preference loadingButton, restoreLoading, saveDropBoxLoading;
  /**
   * pendingDriveSave and pendingDriveRestore are read after a successful sign-in to resume the
   * action that needed an account; backupToDrive clears pendingDriveSave.
   */
  public boolean pendingDriveSave, pendingFlag, pendingDriveRestore;
  public LauncherHandle directoryLauncher;
  public ApiSession selectedDirectory = null;
  /**
   * Null until handleSignInResult succeeds; pickBackupFile and backupToDrive do nothing while it
   * is null.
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
    // The same preferences file name is used by every settings screen, so keys such as
    // "email_google_drive" and "lastSelectedDirectory" live in one file.
    getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings_data);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    getActivity().setTheme(themeHelper.getPreferenceThemeStyle(preferences));
    // Registered here and in onResume, and unregistered in onPause.
    preferences.registerOnSharedPreferenceChangeListener(this);
    // A failure here only skips the screen-view event; the rest of the screen is still built.
    try {
      analytics = FirebaseAnalytics.getInstance(this.activity);
      Bundle b = new Bundle();
      b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Data");
      b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsDataFragment");
      analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    } catch (Exception ignored) {
    }

    // Each loading preference gets false here, the same value hideLoading gives loadingButton and
    // restoreLoading.
    saveDropBoxLoading = findPreference("button_loading_save_drop_box");
    saveDropBoxLoading.setVisible(false);
    loadingButton = findPreference("button_loading");
    loadingButton.setVisible(false);
    restoreLoading = findPreference("button_loading_restore");
    restoreLoading.setVisible(false);

    // DROPBOX
    Preference buttonAccountDropBox = findPreference("button_account_drop_box");
    // A missing key and an empty string are treated alike and fall to the no_account_selected
    // text.
    String accountName = preferences.getString("email_dropbox", "");
    if (!TextUtils.isEmpty(accountName)) {
      buttonAccountDropBox.setSummary(accountName);
    } else {
      buttonAccountDropBox.setSummary(R.string.no_account_selected);
    }
    // The int argument tells instances of one listener class apart: SettingsActionListener is used
    // with 0 to 5 and SettingsClickListener with 0 to 3 here, each index once.
    buttonAccountDropBox.setOnPreferenceClickListener(new SettingsActionListener(this, 0));

    Preference buttonSaveDropBox = findPreference("button_save_drop_box");
    buttonSaveDropBox.setOnPreferenceClickListener(new SettingsClickListener(this, 0));

    Preference buttonRestoreDropbox = findPreference("button_restore_drop_box");
    buttonRestoreDropbox.setOnPreferenceClickListener(new SettingsActionListener(this, 1));

    // GOOGLE DRIVE
    Preference buttonAccountGoogleDrive = findPreference("button_account_google_drive");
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

    ActivityContract directoryContract = new ActivityContract(1);
    DriveBackupCallback pickerCallback = new DriveBackupCallback(this, 1);
    SettingsActionListener launcherExceptionHandler = new SettingsActionListener(this, 5);

    // A state above 1 means creation is over, and activity-result registration is no longer
    // allowed.
    if (state > 1) {
      throw new IllegalStateException(
          "Fragment " + this + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
    } else {
      // ref receives the launcher when registry runs, so directoryLauncher can be built now even
      // if registration is deferred.
      final AtomicReference ref = new AtomicReference();
      RegistrationAction registry = new RegistrationAction(this, launcherExceptionHandler, ref, directoryContract, pickerCallback);
      // With a negative state the registration is queued on pendingActions instead of run now.
      if (state >= 0) {
        registry.run();
      } else {
        pendingActions.add(registry);
      }
      directoryLauncher = new LauncherHandle(ref);
    }

    Preference buttonRestoreMeasurements = findPreference("button_restore_measurements");
    buttonRestoreMeasurements.setOnPreferenceClickListener(new SettingsClickListener(this, 3));

    Preference buttonEraseData = findPreference("button_erase_data");
    buttonEraseData.setOnPreferenceClickListener(new SettingsActionListener(this, 4));
  }

  /**
   * Request 10 carries a Google sign-in result, 11 a picked backup file and 66 a directory tree
   * URI; any other code goes to super.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != 10) {
      if (requestCode != 11) {
        if (requestCode != 66) {
          super.onActivityResult(requestCode, resultCode, data);
        } else if (data != null) {
          Uri directoryUri = Uri.parse(data.getDataString());
          // Turns the tree URI into the document URI of the tree's root so that its display name
          // can be queried.
          Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(directoryUri, DocumentsContract.getTreeDocumentId(directoryUri));
          selectedDirectory = new ApiSession(26, activity, fileUri);
          // A persisted read/write grant keeps access after a restart, which is why the tree URI
          // is stored under lastSelectedDirectory.
          activity.getContentResolver().takePersistableUriPermission(directoryUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          TextView currentDirectoryText = rootView.findViewById(R.id.currentDirectoryTextView);
          currentDirectoryText.setText(n_2.F((Context) this.selectedDirectory.first, (Uri) this.selectedDirectory.second, OpenableColumns.DISPLAY_NAME));
          SharedPreferences.Editor editor = preferences.edit();
          editor.putString("lastSelectedDirectory", directoryUri.toString());
          editor.apply();
        }
      } else {
        // A cancelled picker or missing data only clears the loading state set by pickBackupFile.
        if (resultCode == Activity.RESULT_OK && data != null) {
          Uri uri = data.getData();
          if (uri != null && driveHelper != null) {
            File dataDir = Environment.getDataDirectory();
            // Resolves to /data/data/com.lantevio.bmiweighttracker/databases/bmiweight_tmp, because
            // File collapses the doubled slashes. The picked file goes to this temporary copy
            // instead of the live database.
            File tempDbFile = new File(dataDir, "//data//com.lantevio.bmiweighttracker//databases//bmiweight_tmp");

            DatabaseCopyTask copyTask = new DatabaseCopyTask(activity.getContentResolver(), uri, tempDbFile, 0);
            // The copy runs on driveHelper's executor, and both listeners run on the main thread
            // so they can touch the UI.
            AsyncResult task = ActionBarController.call(copyTask, driveHelper.executor);

            task.addSuccessListener(ExecutorHolder.MAIN, new DriveBackupCallback(this, 2));

            task.addFailureListener(ExecutorHolder.MAIN, new FailureLogger(8));
          }
        } else {
          hideLoading();
        }
      }
    } else if (data != null) {
      handleSignInResult(SignInResults.fromIntent(data));
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  /**
   * True only if the file opens read-only as SQLite and its measurement table has every listed
   * column. Any exception, including a missing table, gives false.
   */
  public static boolean isValidDatabase(SettingsDataFragment settingsFragment, File file) {
    SQLiteDatabase db;
    Cursor cursor;
    try {
      db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
      // Only the column names of the result are checked; no rows are read.
      cursor = db.query(true, "measurement", null, null, null, null, null, null, null);
      String[] cols = new String[]{"_id", "profile_id", "name", "name_technical", "order_list",
          "by_default", "visible", "name_changed", "is_checked", "color", "picture"};
      // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, which the
      // catch turns into false.
      for (String col : cols)
        cursor.getColumnIndexOrThrow(col);
      db.close();
      cursor.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public final void onPause() {
    preferences.unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the first grant counts. An empty result, which is what an interrupted request returns,
    // is treated as denied.
    if (requestCode == 1) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openDirectoryPicker();
      } else {
        Notice.make(fragmentView, getString(R.string.function_not_available) + "\n" + getString(R.string.allow_permission_write), -1).show();
        // The denial text is also passed to the CSV export preference, so it can still be seen
        // after the notice is gone.
        Preference buttonExportCSV = findPreference("button_export_csv");
        buttonExportCSV.setSummary(getString(R.string.function_not_available) + "\n" + getString(R.string.allow_permission_write));
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    preferences.registerOnSharedPreferenceChangeListener(this);
    // Runs on the shared thread pool instead of the serial AsyncTask executor, once on every
    // resume.
    new DropboxLinkTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Acts only when both fields hold exactly ","; a comma in only one field passes.
   */
  public static void showCommaError(SettingsDataFragment fragment, AutoCompleteTextView weight1, AutoCompleteTextView weight2, String titleWeight2) {
    if (",".equals(weight1.getText().toString()) && ",".equals(weight2.getText().toString())) {
      Notice.make(fragment.fragmentView, fragment.getString(R.string.error_comma), -1).show();
      weight2.setText(titleWeight2);
    }
  }

  public static void signInToGoogleDrive(SettingsDataFragment fragment) {
    ApiSession storage = ApiSession.forContext(fragment.activity);
    GoogleSignInAccount signedInAccount;
    synchronized (storage) {
      signedInAccount = (GoogleSignInAccount) storage.second;
    }
    HashSet requiredScopes = new HashSet<>(1);
    requiredScopes.add("https://www.googleapis.com/auth/drive.file");
    // An already signed-in account that holds the Drive scope needs no new sign-in
    if (signedInAccount != null && new HashSet<>(signedInAccount.H).containsAll(requiredScopes)) {
      // This path starts no activity, so request code 10 is not involved.
      fragment.handleSignInResult(SignInResults.fromIntent(fragment.signInClient.getSignInIntent()));
      return;
    }
    // A fresh client is stored before launching; the result returns as request 10.
    fragment.startActivityForResult((fragment.signInClient = fragment.buildSignInClient()).getSignInIntent(), 10);
  }

  public final void openDirectoryPicker() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    // The result goes to the callback registered in onCreate, not to onActivityResult.
    directoryLauncher.launch(intent);
  }

  public final DriveSignInClient buildSignInClient() {
    GoogleSignInOptions options = GoogleSignInOptions.I;
    new HashSet<>();
    new HashMap<>();
    Checks.checkNotNull(options);
    // Copy the default sign-in options and add the Drive file scope
    ArrayList currentScopes = options.x;
    HashSet scopes = new HashSet<>(currentScopes);
    boolean serverAuthRequested = options.C;
    boolean forceRefresh = options.D;
    boolean idTokenRequested = options.B;
    String serverClientId = options.E;
    Account account = options.y;
    String hostedDomain = options.F;
    HashMap extensions = GoogleSignInOptions.g(options.G);
    String logSessionId = options.H;
    Scope driveScope = new Scope("https://www.googleapis.com/auth/drive.file", 1);
    Scope[] extraScopes = new Scope[0];
    scopes.add(driveScope);
    scopes.addAll(Arrays.asList(extraScopes));
    scopes.add(GoogleSignInOptions.J);
    if (scopes.contains(GoogleSignInOptions.M)) {
      Scope scope = GoogleSignInOptions.L;
      if (scopes.contains(scope)) {
        scopes.remove(scope);
      }
    }
    // scopes always holds driveScope at this point, so this holds whenever idTokenRequested is
    // true.
    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
      scopes.add(GoogleSignInOptions.K);
    }
    // The set drops duplicates, so the drive scope appears once even if the defaults already held
    // it.
    ArrayList scopeList = new ArrayList<>(scopes);
    GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, scopeList, account, idTokenRequested, serverAuthRequested, forceRefresh,
        serverClientId, hostedDomain, extensions, logSessionId);
    FragmentActivity context = getActivity();
    ErrorMapper errorMapper = new ErrorMapper(1);
    Looper mainLooper = context.getMainLooper();
    Checks.checkNotNullWithMessage(mainLooper, "Looper must not be null.");
    ClientConfig config = new ClientConfig(errorMapper, mainLooper);
    ApiDescriptor api = SignInApis.SIGN_IN;
    return new DriveSignInClient(context, context, api, signInOptions, config);
  }

  /**
   * Any exception, including one from backupToDrive or pickBackupFile, clears the stored Google
   * Drive email. A null account changes nothing.
   */
  public final void handleSignInResult(AsyncResult task) {
    try {
      GoogleSignInAccount account = (GoogleSignInAccount) task.getResult();
      if (account != null) {
        String gm = account.B;
        FragmentActivity context = getActivity();
        Collection scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
        Arguments.check(scopes != null && scopes.iterator().hasNext());
        AccountCredential accountManager = new AccountCredential(context, "oauth2: " + new TextJoiner(String.valueOf(' ')).join(scopes));
        Account accountAndroid = (gm == null) ? null : new Account(gm, "com.google");
        accountManager.accountName = (accountAndroid != null) ? accountAndroid.name : null;

        Drive drive = new Drive.Builder(new DefaultTransport(), new DefaultJsonFactory(), accountManager)
            .setApplicationName("com.lantevio.bmiweighttracker").build();

        driveHelper = new DriveManager(drive, this.activity);
        Preference buttonGoogleDrive = findPreference("button_account_google_drive");
        buttonGoogleDrive.setSummary(gm);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email_google_drive", gm);
        editor.apply();
        // If both flags are set, save wins and the restore flag stays as it is.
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

  public final void hideLoading() {
    // getActivity is only used while the fragment is attached; the preferences are updated either
    // way.
    if (isAdded())
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    loadingButton.setVisible(false);
    restoreLoading.setVisible(false);
  }

  public final void pickBackupFile() {
    if (driveHelper != null) {
      restoreLoading.setVisible(true);
      // Touches stay blocked until hideLoading clears the flag after the request 11 result.
      if (isAdded())
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("application/x-sqlite3");
      startActivityForResult(intent, 11);
    }
  }

  public final void backupToDrive() {
    // Cleared first, so a later sign-in does not start a second backup, even when driveHelper is
    // null.
    pendingDriveSave = false;
    if (driveHelper != null) {
      try {
        // Get the database file
        File dataDir = Environment.getDataDirectory();
        // Resolves to /data/data/com.lantevio.bmiweighttracker/databases/bmiweight, the live database
        // file.
        File bdFile = new File(dataDir, "//data//com.lantevio.bmiweighttracker//databases//bmiweight");

        BackgroundTask backupTask = new BackgroundTask(0, driveHelper, bdFile);
        AsyncResult task = ActionBarController.call(backupTask, driveHelper.executor);

        task.addSuccessListener(ExecutorHolder.MAIN, new DriveBackupCallback(this, 0));

        task.addFailureListener(ExecutorHolder.MAIN, new FailureLogger(7));
      } catch (Exception e) {
        View view = this.fragmentView;
        if (view != null)
          Notice.make(view, getString(R.string.drive_write_ko), -1).show();
      }
    }
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
  }
}
