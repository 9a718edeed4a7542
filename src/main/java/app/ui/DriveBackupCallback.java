package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.widget.TextView;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.tools.BackgroundTask;
import com.lantevio.bmiweighttracker.tools.DriveDialogClickListener;

import java.io.File;

import alert.DialogParams;
import background.ActionBarController;
import clicks.DialogClickListener;
import common.ApiSession;
import dialog.ThemedDialogBuilder;
import failures.ErrorListener;
import messages.SnackMessage;
import result.ResultCallback;
import result.ResultPayload;
import tasks.PendingTask;
import tasks.SuccessCallback;
import tasks.TaskThreads;

/**
 * Handles the directory picker result and the success of Drive tasks. For tasks, selector picks
 * the branch: 0 a status string, 2 a file to restore, anything else a finished write.
 */
public final class DriveBackupCallback implements SuccessCallback, ResultCallback {

    public final int selector;
    public final SettingsDataFragment fragment;

    public DriveBackupCallback(SettingsDataFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        ResultPayload result =  ((ResultPayload) o);
        final SettingsDataFragment fragment = this.fragment;
        // -1: the directory picker returned OK
        if (result.resultCode == -1) {
            Intent resultIntent = result.data;
            // A cancelled pick, a missing intent or a missing URI leaves the current directory,
            // the button state and the saved path unchanged.
            if (resultIntent != null) {
                Uri treeUri = resultIntent.getData();
                if (treeUri != null) {
                    // The tree URI is turned into a document URI for its root. The raw tree URI,
                    // which holds the persistable grant, is what gets saved below.
                    fragment.selectedDirectory = new ApiSession(26, fragment.activity, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
                    // 3: read and write grant
                    fragment.activity.getContentResolver().takePersistableUriPermission(treeUri, 3);
                    ((TextView)fragment.rootView.findViewById(R.id.currentDirectoryTextView)).setText(com.google.android.gms.internal.auth.n_2.F((Context) fragment.selectedDirectory.context, (Uri) fragment.selectedDirectory.uri, "_display_name"));
                    // The action button is enabled only after a directory has been picked and its
                    // permission taken.
                    fragment.actionButton.setEnabled(true);
                    SharedPreferences.Editor editor = fragment.preferences.edit();
                    editor.putString("lastSelectedDirectory", treeUri.toString());
                    editor.apply();
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        switch (this.selector) {
            case 0: {
                String status = (String) o;
                // TextUtils.isEmpty also returns true for null, so a null status shows no message
                // and skips the equals calls.
                boolean empty = TextUtils.isEmpty(status);
                final SettingsDataFragment fragment = this.fragment;
                if (!empty) {
                    if (status.equals("network_ko")) {
                        fragment.hideLoading();

                        if (fragment.f0 != null) {
                            SnackMessage.make(fragment.f0, fragment.getString(R.string.drive_network_ko), 0).show();
                        }
                    } else if (status.equals("failed")) {
                        fragment.hideLoading();

                        if (fragment.f0 != null) {
                            SnackMessage.make(fragment.f0, fragment.getString(R.string.drive_write_ko), -1).show();
                        }
                    }
                }

                // This follow-up runs for every status, including null and the two failures above.
                // Its success re-enters this class with selector 3, which reaches the default
                // branch.
                if (fragment.driveHelper != null) {
                    PendingTask task = ActionBarController.submit(new BackgroundTask(1, fragment.driveHelper, status), fragment.driveHelper.executor);
                    task.addOnSuccessListener(TaskThreads.mainThread, new DriveBackupCallback(fragment, 3));
                    task.addOnFailureListener(TaskThreads.mainThread, new ErrorListener(8));
                }
                return;
            }
            case 2: {
                File file = (File) o;
                final SettingsDataFragment fragment = this.fragment;
                fragment.hideLoading();
                // theme_selected values 2 to 15 pick a named dialog style. A value of 1, a missing
                // key or any other value falls back to AppThemeDialog.
                ThemedDialogBuilder merge = new ThemedDialogBuilder(fragment.activity, switch (fragment.preferences.getInt("theme_selected", 1)) {case 2: yield R.style.DarkThemeDialog;case 3: yield R.style.BlueThemeDialog;case 4: yield R.style.RedThemeDialog;case 5: yield R.style.HalloweenThemeDialog;case 6: yield R.style.PinkThemeDialog;case 7: yield R.style.GoldBlackThemeDialog;case 8: yield R.style.ChristmasThemeDialog;case 9: yield R.style.NatureThemeDialog;case 10: yield R.style.OceanThemeDialog;case 11: yield R.style.CosmicThemeDialog;case 12: yield R.style.MidnightThemeDialog;case 13: yield R.style.EmeraldThemeDialog;case 14: yield R.style.VelvetThemeDialog;case 15: yield R.style.AmberThemeDialog;default: yield R.style.AppThemeDialog;});
                DialogParams params = (DialogParams) merge.params;
                params.mMessage = fragment.getString(R.string.drive_read_overwrite);
                // The dialog is not cancelable, so it closes only through No or through Yes, which
                // hands the file to DriveDialogClickListener.
                params.mCancelable = false;
                merge.setPositiveButton(fragment.getString(R.string.yes), new DriveDialogClickListener(2, fragment, file));
                merge.setNegativeButton(fragment.getString(R.string.no), new DialogClickListener(2));
                merge.show();
                return;
            }

            // Reached by selector 3 from the task chained above, and by any selector other than 0
            // and 2. The snackbar needs f0, but loading is hidden either way.
            default: {
                final SettingsDataFragment fragment = this.fragment;

                if (fragment.f0 != null) {
                    SnackMessage.make(fragment.f0, fragment.getString(R.string.drive_write_ok), 0).show();
                }

                fragment.hideLoading();
            }
        }
    }
}
