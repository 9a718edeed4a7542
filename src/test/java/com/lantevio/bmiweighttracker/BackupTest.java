/*
 * Runs both backup flows end to end under Robolectric, pointing the clients through system
 * properties at a temporary folder. Each test creates a profile with one weight and backs it up.
 * It then adds a second weight, restores, and checks that the count is back to one. waitFor idles
 * the main looper while background tasks finish, says reads the snackbar text, and confirm presses
 * the positive button of the newest dialog. The After method clears every property, so a test's
 * folder or account does not carry into the next test.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Backup and restore through the Dropbox and Drive clients and the local replacements of their servers. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fresh folder for each test, used as the backing store of whichever client the test
     * configures, so its file count is the number of backups written.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    @After
    public void clearSettings() {
        // Removed after each test whether or not it set them; clearing an unset property does
        // nothing.
        System.clearProperty("bmiweighttracker.dropbox.folder");
        System.clearProperty("bmiweighttracker.dropbox.token");
        System.clearProperty("bmiweighttracker.dropbox.account");
        System.clearProperty("bmiweighttracker.drive.folder");
        System.clearProperty("bmiweighttracker.google.account");
    }

    /** Runs the main looper until the background work has answered. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, in which each round runs whatever
        // background work has posted to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last idle lets callbacks from the final round run before the check.
        ShadowLooper.idleMainLooper();
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    /** True once the snackbar shows the given message. */
    private static boolean says(Activity activity, int message) {
        // The material library's snackbar text view; it is null while no snackbar is shown.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.getText().toString().equals(activity.getString(message));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the button's listener posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static void addWeight(long profileId, double kg) {
        // Opens its own connection and closes it, so each added weight is committed before the app
        // reads it.
        SQLiteDatabase db = ProfilesTest.db();
        DataLayerTest.insertWeight(db, profileId, DataLayerTest.daysAgo(1), kg);
        db.close();
    }

    @Test
    public void backUpToDropboxThenRestoreIt() throws Exception {
        System.setProperty("bmiweighttracker.dropbox.folder", server.getRoot().getPath());
        System.setProperty("bmiweighttracker.dropbox.token", "local-token");
        System.setProperty("bmiweighttracker.dropbox.account", "ann@example.org");
        long id = ProfilesTest.create(context, "Ann");
        addWeight(id, 80);
        MainActivity main = MainActivityTest.start();
        PreferenceFragmentCompat data = SettingsTest.openSettings(main, "button_data_settings");

        // Starts the Dropbox link, which the configured token lets finish without a real server.
        data.findPreference("button_account_drop_box").performClick();
        // Called by hand, as after coming back from the sign-in screen; the wait ends when the
        // summary shows the configured account.
        data.onResume();
        waitFor(() -> "ann@example.org".equals(String.valueOf(data.findPreference("button_account_drop_box").getSummary())));

        data.findPreference("button_save_drop_box").performClick();
        waitFor(() -> says(main, R.string.drive_write_ok));
        // Exactly one backup file was written to the folder.
        assertEquals(1, server.getRoot().list().length);
        addWeight(id, 79);
        // Two weights before the restore, so a count of one afterwards shows that the backup
        // replaced the data.
        assertEquals(2, ProfilesTest.single("SELECT COUNT(*) FROM weight"), 0);

        data.findPreference("button_restore_drop_box").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView files = list.getListView();
        // The first entry of the restore list is the name of that single backup file.
        assertEquals(server.getRoot().list()[0], files.getAdapter().getItem(0));
        shadowOf(files).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // The restore is confirmed through two dialogs in a row.
        confirm();
        confirm();
        // The restore ends by finishing the activity, and only then is the count checked.
        waitFor(main::isFinishing);
        assertEquals(1, ProfilesTest.single("SELECT COUNT(*) FROM weight"), 0);
    }

    @Test
    public void backUpToDriveThenRestoreThePickedBackup() throws Exception {
        System.setProperty("bmiweighttracker.drive.folder", server.getRoot().getPath());
        System.setProperty("bmiweighttracker.google.account", "ann@gmail.com");
        AccountManager accounts = AccountManager.get(context);
        // The shadow account manager must know the account named in the property.
        shadowOf(accounts).addAccount(new Account("ann@gmail.com", "com.google"));
        long id = ProfilesTest.create(context, "Ann");
        addWeight(id, 80);
        MainActivity main = MainActivityTest.start();
        PreferenceFragmentCompat data = SettingsTest.openSettings(main, "button_data_settings");

        data.findPreference("button_save_google_drive").performClick();
        // The sign-in screen is never shown; its intent is returned as a successful result under
        // request code 10.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        data.onActivityResult(10, Activity.RESULT_OK, signIn);
        // Sign-in puts the account name in the account preference's summary, and the pending
        // backup then runs.
        assertEquals("ann@gmail.com", String.valueOf(data.findPreference("button_account_google_drive").getSummary()));
        waitFor(() -> says(main, R.string.drive_write_ok));
        // The Drive folder holds one subfolder, and the backups are the files inside it.
        File[] backups = server.getRoot().listFiles()[0].listFiles();
        // Backup names end in eight digits, an underscore, four digits and ".db".
        assertTrue(backups[0].getName().matches("bmi_weight_tracker_\\d{8}_\\d{4}\\.db"));

        addWeight(id, 79);
        // A picked file that can't be read ends the wait, and the screen takes touches again.
        data.findPreference("button_restore_google_drive").performClick();
        data.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(server.getRoot(), "gone.db"))));
        // The touch-blocking flag is cleared again after the failed read.
        waitFor(() -> (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        data.findPreference("button_restore_google_drive").performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The second click opens the system document picker, and its result comes back under
        // request code 11.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        data.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backups[0])));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        // Confirming restores the single weight from the picked backup.
        assertEquals(1, ProfilesTest.single("SELECT COUNT(*) FROM weight"), 0);
    }
}
