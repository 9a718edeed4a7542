/*
 * Turns a data-settings click into one action, chosen by the kind fixed at construction. The
 * Dropbox backup shows a loading item, blocks touches on the window and runs a DropboxSyncTask on
 * the thread pool. Both Google branches act at once when the fragment already has a sign-in client
 * or Drive helper, and otherwise start Google sign-in first. The last branch only asks for
 * confirmation and leaves the restore to DialogActionListener code 6.
 */
package ui;

import android.os.AsyncTask;
import android.view.WindowManager;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.ads.DialogActionListener;
import app.ui.DropboxSyncTask;
import app.ui.ObjectCallbacks;
import app.ui.SettingsDataHolder;

/**
 * Data settings clicks, by kind: 0 backs up to Dropbox, 1 chooses the Google account, 2 restores
 * from Google Drive and 3 restores the default measurements.
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsDataFragment fragment;
    /**
     * Values 0 to 2 pick their own branch, and any other value falls to the restore-measurements
     * confirmation.
     */
    public final int kind;

    public SettingsClickListener(SettingsDataFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                fragment.saveDropBoxLoading.setVisible(true);
                // Touches stay blocked until the task has finished.
                fragment.requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The thread-pool executor lets this task run beside other AsyncTasks instead of
                // waiting in the serial queue.
                new DropboxSyncTask(fragment, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case 1:
                // A signed-in account is signed out first, so that another can be chosen.
                if (fragment.signInClient != null) {
                    new ObjectCallbacks(new SettingsDataHolder(fragment)).requestBackup(null);
                } else {
                    SettingsDataFragment.signInToGoogleDrive(fragment);
                }
                break;
            case 2:
                // Set before the branch, so the restore is still wanted when sign-in has to happen
                // first.
                fragment.pendingDriveRestore = true;
                // With a Drive helper the backup file picker opens at once.
                if (fragment.driveHelper != null) {
                    fragment.pickBackupFile();
                } else {
                    SettingsDataFragment.signInToGoogleDrive(fragment);
                }
                break;
            default:
                new MaterialAlertDialogBuilder(fragment.activity, WeightCalculator.getDialogThemeStyle(fragment.preferences))
                        .setTitle(R.string.restore_measurements)
                        .setMessage(R.string.restore_measurements_confirm)
                        .setPositiveButton(R.string.ok, new DialogActionListener(6, new SettingsDataHolder(fragment)))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
