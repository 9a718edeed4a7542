/*
 * Handles two kinds of results for a data settings fragment's backup screen. onActivityResult
 * takes a folder chosen in the system tree picker: it keeps a persistent grant, shows the folder's
 * name, enables the confirm button and saves the tree URI in preferences. onSuccess is a Tasks
 * success listener whose selector says what the result object is: a status string for 0, a File
 * for 2, and a completion signal otherwise. Selector 0 chains a second background task whose
 * success listener is a new instance of this class.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.tools.BackgroundTask;
import com.lantevio.bmiweighttracker.tools.DriveDialogClickListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.io.File;


public final class DriveBackupCallback implements OnSuccessListener<Object> {

    /**
     * 0 expects a String and 2 a File; an object of any other type makes the cast throw
     * ClassCastException.
     */
    public final int selector;
    public final SettingsDataFragment fragment;

    public DriveBackupCallback(SettingsDataFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    /**
     * Not an override, so the caller passes the picker's result code and data itself; a cancelled
     * result, null data or null URI changes nothing.
     */
    public final void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Intent resultIntent = data;
            if (resultIntent != null) {
                Uri treeUri = resultIntent.getData();
                if (treeUri != null) {
                    // Set before the name lookup below, which reads it back; it holds the document
                    // URI of the tree root, while preferences get the tree URI itself.
                    fragment.selectedDirectory = new Pair<>(fragment.activity, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
                    // 3: read and write grant
                    fragment.activity.getContentResolver().takePersistableUriPermission(treeUri, 3);
                    ((TextView)fragment.buttonOK.getRootView().findViewById(R.id.currentDirectoryTextView)).setText(DocumentFile.fromSingleUri((Context) fragment.selectedDirectory.first, (Uri) fragment.selectedDirectory.second).getName());
                    // The confirm button is enabled only once a folder has been set.
                    fragment.buttonOK.setEnabled(true);
                    SharedPreferences.Editor editor = fragment.preferences.edit();
                    // Stored as the tree URI string, which is the URI the persistent grant above
                    // was taken on.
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
                // A null or empty status skips the two checks and reaches the follow-up task
                // unchanged.
                boolean empty = TextUtils.isEmpty(status);
                if (!empty) {
                    // Only these two exact strings count as failures; any other non-empty text is
                    // passed on to the next task.
                    if (status.equals("network_ko")) {
                        fragment.hideLoading();

                        if (fragment.getView() != null) {
                            Snackbar.make(fragment.getView(), fragment.getString(R.string.drive_network_ko), Snackbar.LENGTH_LONG).show();
                        }
                        return;
                    } else if (status.equals("failed")) {
                        fragment.hideLoading();

                        if (fragment.getView() != null) {
                            Snackbar.make(fragment.getView(), fragment.getString(R.string.drive_write_ko), Snackbar.LENGTH_LONG).show();
                        }
                        return;
                    }
                }

                // This follow-up runs for a file id and for a null status; the two failures above
                // end here. Its success re-enters this class with selector 3, which reaches the
                // default branch.
                if (fragment.driveHelper != null) {
                    // Runs BackgroundTask mode 1 on the helper's executor, with both listeners on
                    // the main thread because they touch views. When driveHelper is null, nothing
                    // runs and loading stays shown.
                    Task<Object> task = Tasks.call(fragment.driveHelper.executor, new BackgroundTask(1, fragment.driveHelper, status));
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DriveBackupCallback(fragment, 3));
                    // Failures of the chained task go to the fragment's own handler, not to this
                    // class.
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, fragment::onDriveFailure);
                }
                return;
            }
            case 2: {
                File file = (File) o;
                // Loading is hidden before the question appears, because the next step waits on
                // the user.
                fragment.hideLoading();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.activity, WeightCalculator.getDialogThemeStyle(fragment.preferences));
                builder.setMessage(fragment.getString(R.string.drive_read_overwrite));
                // Not cancelable, so the user must answer; the null listener on "no" just closes
                // the dialog.
                builder.setCancelable(false);
                // Only a "yes" answer passes the downloaded file on, through
                // DriveDialogClickListener mode 2.
                builder.setPositiveButton(fragment.getString(R.string.yes), new DriveDialogClickListener(2, fragment, file));
                builder.setNegativeButton(fragment.getString(R.string.no), null);
                builder.show();
                return;
            }

            // Reached by selector 3 from the task chained above, and by any selector other than 0
            // and 2. The snackbar needs the fragment's view, but loading is hidden either way.
            default: {
                if (fragment.getView() != null) {
                    Snackbar.make(fragment.getView(), fragment.getString(R.string.drive_write_ok), Snackbar.LENGTH_LONG).show();
                }

                fragment.hideLoading();
            }
        }
    }
}
