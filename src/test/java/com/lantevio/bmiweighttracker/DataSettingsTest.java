/*
 * Exports the active profile's weights to CSV, restores the default measurements and erases all
 * data, each through the Settings › Data screen as a user would. Each test seeds the database
 * through ProfilesTest and DataLayerTest, starts MainActivity, opens the data preferences and
 * clicks one preference. The export test also registers FolderProvider so that the picked folder
 * is a real temporary directory whose files can be read back. The restore and erase tests go
 * through the shared confirm helper, which accepts the dialog and runs the main looper before the
 * database is checked.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Settings › Data: CSV export, restore of the default measurements, erase of all data. */
@RunWith(RobolectricTestRunner.class)
public class DataSettingsTest {
    /**
     * Robolectric's application context, shared by the profile helpers and the string lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the one-file
     * check in the export test sees only this run's output.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportTheActiveProfilesWeightsToCsv() throws Exception {
        // Must be set before any document is opened, because FolderProvider resolves every
        // document id against this static directory.
        FolderProvider.dir = folder.getRoot();
        ProviderInfo info = new ProviderInfo();
        info.authority = FolderProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // A DocumentsProvider refuses to attach unless it is exported, grants URI permissions and
        // is guarded by MANAGE_DOCUMENTS, so all of these fields are needed.
        info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        // The tree Uri that the folder picker would hand back; its root id is never looked up,
        // because FolderProvider answers every query without checking ids.
        Uri tree = DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, "root");

        // Creating the profile through the editor makes it the active one, which is the profile
        // the export reads.
        long id = ProfilesTest.create(context, "Ann");
        android.database.sqlite.SQLiteDatabase db = ProfilesTest.db();
        DataLayerTest.insertWeight(db, id, "2026-12-01 08:00", 80.5);
        DataLayerTest.insertWeight(db, id, "2026-12-10 08:00", 79);
        // BMI and comment are written straight into the row, so the expected CSV line does not
        // depend on how the app computes BMI.
        db.execSQL("UPDATE weight SET imc = 27.85, comment = 'after run' WHERE value = 80.5");
        db.close();
        MainActivity main = MainActivityTest.start();
        // The returned fragment is the Data preference screen, which also receives the folder
        // result.
        PreferenceFragmentCompat data = SettingsTest.openSettings(main, "button_data_settings");
        data.findPreference("button_export_csv").performClick();
        // The export options dialog is the most recent dialog, and the separator fields are filled
        // before exporting.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.field_separator)).setText(";", false);
        ((AutoCompleteTextView) dialog.findViewById(R.id.decimal_separator)).setText(",", false);
        // The directory button must launch the system tree picker; the test only checks the
        // intent's action and then answers it itself.
        dialog.findViewById(R.id.button_directory).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Delivers the picked tree to the fragment as if the picker had returned it with request
        // code 66 and RESULT_OK.
        data.onActivityResult(66, Activity.RESULT_OK, new Intent().setData(tree));
        // With the folder set, Export creates the document through FolderProvider, which writes a
        // file named after the document into the temporary folder.
        dialog.findViewById(R.id.button_export).performClick();

        // Exactly one file must appear, since FolderProvider.createDocument uses the display name
        // as the file name in that directory.
        File[] files = folder.getRoot().listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        // The header uses the chosen ';' as field separator.
        assertEquals("Date;Weight;BMI;BFP;Comment", lines.get(0));
        // 80.5 is written as 80,50 and 27.85 as 27,85: two decimals with the chosen ',' as decimal
        // mark; BFP was never set, so it is written as 0,00.
        assertEquals("2026-12-01 08:00;80,50;27,85;0,00;after run", lines.get(1));
        // One header line plus the two weight rows.
        assertEquals(3, lines.size());
        // The confirmation snackbar is posted, so the looper must run before its text view exists.
        ShadowLooper.idleMainLooper();
        View snackbarText = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.export_csv_ok), ((TextView) snackbarText).getText().toString());
    }

    /**
     * Clicks a confirming preference, accepts its dialog with the positive button and runs pending
     * main-thread work so the database change has happened before the caller asserts.
     */
    private static void confirm(PreferenceFragmentCompat data, String key) {
        data.findPreference(key).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void restoreTheDefaultMeasurements() {
        ProfilesTest.create(context, "Ann");
        android.database.sqlite.SQLiteDatabase db = ProfilesTest.db();
        // Hides the neck measurement, renames it and marks it as renamed, so every field that a
        // restore resets has been changed.
        db.execSQL("UPDATE measurement SET visible = 0, name = 'collar', name_changed = 1 WHERE name_technical = 'neck'");
        db.close();
        confirm(SettingsTest.openSettings(MainActivityTest.start(), "button_data_settings"), "button_restore_measurements");
        // All 6 default measurements must be visible again, with their technical names and the
        // renamed flag cleared.
        assertEquals(6, ProfilesTest.single("SELECT COUNT(*) FROM measurement WHERE visible = 1 AND name = name_technical AND name_changed = 0"), 0);
    }

    @Test
    public void eraseAllData() {
        long id = ProfilesTest.create(context, "Ann");
        android.database.sqlite.SQLiteDatabase db = ProfilesTest.db();
        DataLayerTest.insertWeight(db, id, "2026-12-01 08:00", 80.5);
        db.close();
        MainActivity main = MainActivityTest.start();
        confirm(SettingsTest.openSettings(main, "button_data_settings"), "button_erase_data");
        // Checks each table on its own, so a failure names the table that still has rows.
        for (String table : new String[]{"weight", "measurement_value", "measurement", "profile_settings", "profile"}) {
            assertEquals(table, 0, ProfilesTest.single("SELECT COUNT(*) FROM " + table), 0);
        }
        // After erasing, the screen relaunches MainActivity instead of staying on the settings.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
