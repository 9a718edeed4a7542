/*
 * Turns a data-settings click into one action, chosen by the kind fixed at construction, working
 * mostly through fields and methods of the fragment it holds. CSV export runs in two steps.
 * showExportDialog builds the dialog and puts the export button on the fragment, and that button's
 * click calls writeCsv with the two separator texts, then reports the result in a snackbar.
 * writeCsv takes its folder from the lastSelectedDirectory preference, so the dialog enables the
 * export button only once that preference holds a URI.
 */
package ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import api.oauth.ApiUtils;
import app.fingerprint.ActionDialogListener;
import app.ui.DropboxListTask;
import app.ui.DropdownItemClickListener;
import app.ui.SettingsDataHolder;
import cloud.DropboxAuth;
import config.RequestConfigProvider;

/**
 * Data settings clicks, by kind: 0 links the Dropbox account, 1 restores from Dropbox, 2 backs up
 * to Google Drive, 3 exports the weights to a CSV file and 4 erases all data.
 */
public final class SettingsActionListener implements Preference.OnPreferenceClickListener {
    /**
     * Every branch reads or sets state on this fragment: its activity, preferences, flags, Drive
     * helper and export button.
     */
    public final SettingsDataFragment fragment;
    /**
     * Values 0 to 3 pick their own branch, and any other value falls to the erase confirmation.
     */
    public final int kind;

    public SettingsActionListener(SettingsDataFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                DropboxAuth.startOAuth(fragment.activity, fragment.getString(R.string.app_key_dpbx), RequestConfigProvider.get(), fragment.scopes);
                // Set after the OAuth flow has been started, which records on the fragment that a
                // Dropbox link was begun from here.
                fragment.pendingFlag = true;
                break;
            case 1:
                // Runs on the shared thread pool rather than the default serial executor, so the
                // listing does not queue behind other AsyncTasks.
                new DropboxListTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case 2:
                // Set before the branch, so the wish to save is recorded even when Drive sign-in
                // has to come first.
                fragment.pendingDriveSave = true;
                // A non-null driveHelper means Drive is already connected, so the backup starts at
                // once with the loading item shown; otherwise the user is sent to sign in.
                if (fragment.driveHelper != null) {
                    fragment.loadingButton.setVisible(true);
                    fragment.backupToDrive();
                } else {
                    SettingsDataFragment.signInToGoogleDrive(fragment);
                }
                break;
            case 3:
                showExportDialog();
                break;
            default:
                // Nothing is erased here: only the positive button acts, passing the work to
                // ActionDialogListener with code 2, and cancel just closes the dialog.
                new MaterialAlertDialogBuilder(fragment.activity, WeightCalculator.getDialogThemeStyle(fragment.preferences))
                        .setTitle(R.string.erase_data)
                        .setMessage(R.string.erase_data_confirm)
                        .setPositiveButton(R.string.delete, new ActionDialogListener(2, new SettingsDataHolder(fragment)))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
        }
        // Returning true tells the preference framework that the click was handled.
        return true;
    }

    /**
     * The export dialog: the field and decimal separators, the folder, and the button that writes
     * the file there once a folder is chosen.
     */
    public void showExportDialog() {
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_export_csv, null);
        AutoCompleteTextView fieldSeparator = view.findViewById(R.id.field_separator);
        AutoCompleteTextView decimalSeparator = view.findViewById(R.id.decimal_separator);
        String[] fieldOptions = fragment.getResources().getStringArray(R.array.field_separators);
        String[] decimalOptions = fragment.getResources().getStringArray(R.array.decimal_separators);
        fieldSeparator.setAdapter(new ArrayAdapter<>(fragment.activity, R.layout.dialog_select_list, fieldOptions));
        decimalSeparator.setAdapter(new ArrayAdapter<>(fragment.activity, R.layout.dialog_select_list, decimalOptions));
        // The first entry of each array is the default, and false stops the dropdown from
        // filtering its list on this text.
        fieldSeparator.setText(fieldOptions[0], false);
        decimalSeparator.setText(decimalOptions[0], false);
        SettingsDataHolder holder = new SettingsDataHolder(fragment);
        // Each listener gets both fields and the decimal options, and the two differ only in their
        // last argument, 0 or 1.
        fieldSeparator.setOnItemClickListener(new DropdownItemClickListener(holder, fieldSeparator, decimalSeparator, decimalOptions, 0));
        decimalSeparator.setOnItemClickListener(new DropdownItemClickListener(holder, fieldSeparator, decimalSeparator, decimalOptions, 1));

        // Kept on the fragment rather than in a local, so the button can still be reached after
        // this method returns.
        fragment.buttonOK = view.findViewById(R.id.button_export);
        String lastDirectory = fragment.preferences.getString("lastSelectedDirectory", "");
        // An empty saved URI means no folder has been chosen yet, so export stays disabled and the
        // folder label keeps its layout text.
        fragment.buttonOK.setEnabled(!lastDirectory.isEmpty());
        if (!lastDirectory.isEmpty()) {
            ((TextView) view.findViewById(R.id.currentDirectoryTextView)).setText(
                    DocumentFile.fromTreeUri(fragment.activity, Uri.parse(lastDirectory)).getName());
        }
        view.findViewById(R.id.button_directory).setOnClickListener(v -> {
            // Before Android 10 writing to a picked folder needs the storage permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(fragment.activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 marks this request when the result comes back to the fragment;
                // the picker is not opened on this path.
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                fragment.openDirectoryPicker();
            }
        });
        // show() returns the dialog, which is kept so the export click can dismiss it.
        AlertDialog dialog = new MaterialAlertDialogBuilder(fragment.activity, WeightCalculator.getDialogThemeStyle(fragment.preferences))
                .setTitle(R.string.export_csv)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // The dialog closes whether or not the write worked, and the snackbar is attached to the
        // fragment's view, so it stays visible after the dismiss.
        fragment.buttonOK.setOnClickListener(v -> {
            boolean written = writeCsv(fieldSeparator.getText().toString(), decimalSeparator.getText().toString());
            dialog.dismiss();
            Snackbar.make(fragment.getView(), fragment.getString(written ? R.string.export_csv_ok : R.string.export_csv_ko), Snackbar.LENGTH_LONG).show();
        });
    }

    /**
     * Writes the active profile's weights, oldest first, into a new file of the chosen folder.
     */
    public boolean writeCsv(String fieldSeparator, String decimalSeparator) {
        // The tab choice is matched by its localized label and turned into a real tab character;
        // any other choice, for example ";", is used as it is.
        String separator = fieldSeparator.equals(fragment.getString(R.string.tab)) ? "\t" : fieldSeparator;
        // The folder is read again from the preference rather than passed in, and fromTreeUri can
        // give null, which the next lines handle.
        DocumentFile folder = DocumentFile.fromTreeUri(fragment.activity, Uri.parse(fragment.preferences.getString("lastSelectedDirectory", "")));
        // The name is the localized backup name, an underscore, the current time as yyyyMMdd_HHmm
        // and ".csv".
        String name = fragment.getString(R.string.backup_file_name) + "_" + new SimpleDateFormat("yyyyMMdd_HHmm").format(new Date()) + ".csv";
        DocumentFile file = folder == null ? null : folder.createFile("text/csv", name);
        // A missing folder or a failed createFile returns false before the database is opened.
        if (file == null) {
            return false;
        }
        // Opened outside the try-with-resources, so the finally closes it only after the cursor,
        // writer and stream have been closed.
        SQLiteDatabase db = ApiUtils.openDatabase(fragment.activity);
        try (OutputStream out = fragment.activity.getContentResolver().openOutputStream(file.getUri());
             Writer writer = new OutputStreamWriter(out, "UTF-8");
             Cursor cursor = db.rawQuery("SELECT w.date, w.value, w.imc, w.img, w.custom_bfp, w.comment FROM weight w "
                     + "JOIN profile p ON p._id = w.profile_id WHERE p.in_use = 1 ORDER BY w.date ASC, w._id ASC", null)) {
            // The header has five columns joined by the same separator as the rows.
            writer.write(fragment.getString(R.string.date) + separator + fragment.getString(R.string.weight) + separator
                    + fragment.getString(R.string.bmi) + separator + fragment.getString(R.string.bfp) + separator
                    + fragment.getString(R.string.comment) + "\n");
            while (cursor.moveToNext()) {
                // A non-zero custom body-fat value is used; otherwise column 3 (img) is used, so
                // custom 0 with img 22.5 writes 22.50.
                double bfp = cursor.getDouble(4) != 0 ? cursor.getDouble(4) : cursor.getDouble(3);
                // Separators and line breaks in a comment become spaces, so a comment cannot add
                // fields or lines, and a NULL comment is written empty.
                String comment = cursor.isNull(5) ? "" : cursor.getString(5).replace(separator, " ").replace("\n", " ");
                writer.write(cursor.getString(0) + separator + number(cursor.getDouble(1), decimalSeparator) + separator
                        + number(cursor.getDouble(2), decimalSeparator) + separator + number(bfp, decimalSeparator) + separator
                        + comment + "\n");
            }
            // Reached only after the last row is written; the resources are then closed before the
            // finally runs.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
    }

    private static String number(double value, String decimalSeparator) {
        // Always two decimals in the US locale, so the point is "." before it is replaced; 79.456
        // with "," gives 79,46.
        return String.format(java.util.Locale.US, "%.2f", value).replace(".", decimalSeparator);
    }
}
