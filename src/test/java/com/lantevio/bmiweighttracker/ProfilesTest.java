/*
 * Tests the profile jobs through the profiles screen and the profile editor, and offers the
 * helpers the other tests build on. db opens a new writable database that the caller must close,
 * single reads one number and closes everything, and create makes a profile through the editor.
 * editor, type and save drive AddProfileActivity the way a user does. Tests check the stored units
 * and goal, editing across a pause, refusal of an empty name, conversion of stored weights when
 * the unit changes, settings kept per profile and deleting the active profile by long press.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.ProfileListFragment;

/** The profile jobs, through the profiles screen and the profile editor as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call opens a new helper and connection; callers close the returned database, or later
     * helpers may not see their writes.
     */
    static SQLiteDatabase db() {
        return new BmiWeightDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Returns the first column of the first row as a double, or NaN when the query finds no row,
     * which tests use to check that a row is absent. Ids are read through it and cast back to
     * long.
     */
    static double single(String sql) {
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery(sql, null);
        double v = c.moveToFirst() ? c.getDouble(0) : Double.NaN;
        c.close();
        db.close();
        return v;
    }

    /**
     * Runs the editor's startup through resume and drains posted work, so its fields and dropdowns
     * are ready.
     */
    static AddProfileActivity editor(Intent intent) {
        AddProfileActivity editor = Robolectric.buildActivity(AddProfileActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The done action saves; idling lets the save and the finish complete before the caller checks
     * the database.
     */
    static void save(Activity activity) {
        activity.findViewById(R.id.actionbar_done).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The extras the editor reads to load an existing profile instead of a new one.
     */
    static Intent editIntent(Context context, long id) {
        return new Intent(context, AddProfileActivity.class).putExtra("EDIT_MODE", "yes").putExtra("PROFILE_ID", id);
    }

    @Test
    public void createProfileFromTheProfilesScreen() {
        MainActivity main = MainActivityTest.start();
        ProfileListFragment profiles = (ProfileListFragment) MainActivityTest.screen(main);
        profiles.getView().findViewById(R.id.fab).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddProfileActivity.class.getName(), started.getComponent().getClassName());

        AddProfileActivity editor = editor(started);
        type(editor, R.id.profile_name_edit, "Ann");
        // The dropdown must be shown before a row can be selected; position 2 is stored as
        // achievement_type 2.
        editor.goalDropdown.showDropDown();
        ShadowLooper.idleMainLooper();
        editor.goalDropdown.setListSelection(2);
        editor.goalDropdown.performCompletion();
        // The en-US locale preselects lb and ft/in.
        type(editor, R.id.profile_achievement_edit, "150");
        type(editor, R.id.profile_height_ft, "5");
        type(editor, R.id.profile_height_in, "7");
        save(editor);

        assertTrue(editor.isFinishing());
        // The first profile becomes the active one.
        assertEquals(1, single("SELECT in_use FROM profile WHERE name='Ann'"), 0);
        assertEquals(2, single("SELECT achievement_type FROM profile WHERE name='Ann'"), 0);
        // Weight unit 1 is the pound unit preselected for en-US.
        assertEquals(1, single("SELECT weight_unit FROM profile WHERE name='Ann'"), 0);
        assertEquals(150, single("SELECT achievement FROM profile WHERE name='Ann'"), 0.001);
        // Reloads the list, since the fragment is not resumed when the editor closes.
        profiles.onResume();
        RecyclerView list = profiles.getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void aNewProfileInBritainTakesItsGoalInStonesAndPounds() {
        AddProfileActivity editor = editor(new Intent(context, AddProfileActivity.class).putExtra("EDIT_MODE", "no"));
        // In this locale the editor shows the extra pounds field next to the stones field.
        assertEquals(View.VISIBLE, editor.weightLbLayout.getVisibility());
        type(editor, R.id.profile_name_edit, "Ann");
        type(editor, R.id.profile_achievement_edit, "11");
        type(editor, R.id.profile_achievement_lb_edit, "6");
        type(editor, R.id.profile_height_ft, "5");
        type(editor, R.id.profile_height_in, "7");
        save(editor);
        assertEquals(2, single("SELECT weight_unit FROM profile WHERE name='Ann'"), 0);
        // 11 stones and 6 pounds are stored as 11 × 14 + 6 = 160 lb, with weight unit 2.
        assertEquals(160, single("SELECT achievement FROM profile WHERE name='Ann'"), 0.001);
    }

    @Test
    public void editsOutliveLeavingTheEditorForAMoment() {
        long id = create(context, "Ann");
        ActivityController<AddProfileActivity> controller = Robolectric.buildActivity(AddProfileActivity.class, editIntent(context, id)).setup();
        type(controller.get(), R.id.profile_name_edit, "Bea");
        // Takes the editor through a pause, stop and restart; the typed name must still be there
        // to save.
        controller.pause().stop().restart().start().resume();
        save(controller.get());
        assertEquals(1, single("SELECT COUNT(*) FROM profile WHERE name='Bea'"), 0);
    }

    @Test
    public void anEmptyNameIsRefused() {
        // The editor is opened with no name and no extras at all.
        AddProfileActivity editor = editor(new Intent(context, AddProfileActivity.class));
        type(editor, R.id.profile_height_cm, "170");
        save(editor);
        assertTrue(!editor.isFinishing());
        // The editor stays open and no profile row exists.
        assertTrue(Double.isNaN(single("SELECT _id FROM profile")));
    }

    @Test
    public void changingTheWeightUnitConvertsTheStoredWeights() {
        long id = create(context, "Ann");
        SQLiteDatabase db = db();
        DataLayerTest.insertWeight(db, id, "2026-12-01 08:00:00", 80);
        db.close();
        AddProfileActivity editor = editor(editIntent(context, id));
        editor.findViewById(R.id.unit_lb).performClick();
        type(editor, R.id.profile_achievement_edit, "150");
        save(editor);
        // Switching to lb converts the stored 80 kg to 80 × 2.20462 ≈ 176.37 lb and marks the
        // weight row with unit 1.
        assertEquals(176.37, single("SELECT value FROM weight"), 0.01);
        assertEquals(1, single("SELECT weight_unit FROM weight"), 0);

        editor = editor(editIntent(context, id));
        editor.findViewById(R.id.unit_st).performClick();
        type(editor, R.id.profile_achievement_edit, "10");
        editor.findViewById(R.id.unit_ftin).performClick();
        type(editor, R.id.profile_height_ft, "5");
        type(editor, R.id.profile_height_in, "11");
        save(editor);
        // Switching to stones keeps the value in pounds and only changes the row's unit code to 2.
        assertEquals(176.37, single("SELECT value FROM weight"), 0.01);
        assertEquals(2, single("SELECT weight_unit FROM weight"), 0);
        assertEquals(5, single("SELECT height_ft FROM weight"), 0);
        assertEquals(10, single("SELECT height_in FROM weight"), 0);

        editor = editor(editIntent(context, id));
        editor.findViewById(R.id.unit_kg).performClick();
        type(editor, R.id.profile_achievement_edit, "70");
        save(editor);
        // Switching back to kg turns 176.37 lb back into 80.
        assertEquals(80, single("SELECT value FROM weight"), 0.01);
        assertEquals(0, single("SELECT weight_unit FROM weight"), 0);
    }

    /** Creates a profile in the editor as a user does; it becomes the active one. */
    static long create(Context context, String name) {
        // Chooses kg and cm explicitly, so the stored units do not depend on the test locale.
        AddProfileActivity editor = editor(new Intent(context, AddProfileActivity.class).putExtra("EDIT_MODE", "no"));
        type(editor, R.id.profile_name_edit, name);
        editor.findViewById(R.id.unit_kg).performClick();
        editor.findViewById(R.id.unit_cm).performClick();
        type(editor, R.id.profile_achievement_edit, "60");
        type(editor, R.id.profile_height_cm, "170");
        save(editor);
        // The name is placed inside the SQL text, so callers use plain names without quotes.
        return (long) single("SELECT _id FROM profile WHERE name='" + name + "'");
    }

    @Test
    public void switchingProfilesKeepsEachProfilesSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long ann = create(context, "Ann");
        // Commits synchronously, so the value is in place before the next profile is created.
        prefs.edit().putInt("chart_text_size", 2).commit();
        long bob = create(context, "Bob");
        // Creating Bob makes Ann inactive and copies her chart_text_size of 2 into
        // profile_settings.
        assertEquals(0, single("SELECT in_use FROM profile WHERE _id=" + ann), 0);
        assertEquals(2, single("SELECT chart_text_size FROM profile_settings WHERE profile_id=" + ann), 0);
        // Bob's preference reads 1, which is also the fallback passed to getInt.
        assertEquals(1, prefs.getInt("chart_text_size", 1));

        // Saving Ann's editor without changes makes her active again and loads her stored setting
        // back into the preferences.
        save(editor(editIntent(context, ann)));
        assertEquals(1, single("SELECT in_use FROM profile WHERE _id=" + ann), 0);
        assertEquals(0, single("SELECT in_use FROM profile WHERE _id=" + bob), 0);
        assertEquals(2, prefs.getInt("chart_text_size", 1));
    }

    @Test
    public void deleteTheActiveProfileWithALongPress() {
        // Bob, created last, is the active profile when the long press deletes him.
        long ann = create(context, "Ann");
        long bob = create(context, "Bob");
        MainActivity main = MainActivityTest.start();
        main.showProfilesFragment();
        ShadowLooper.idleMainLooper();
        ProfileListFragment profiles = (ProfileListFragment) MainActivityTest.screen(main);
        // Laid out so that each profile row has a view to long-press.
        RecyclerView list = MainActivityTest.layout(profiles.getView().findViewById(R.id.recycler_view));
        MainActivityTest.row(list, R.id.profile_name, "Bob").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, single("SELECT COUNT(*) FROM profile"), 0);
        assertTrue(Double.isNaN(single("SELECT _id FROM profile WHERE _id=" + bob)));
        // Deleting the active profile hands the active flag to the one left, and the list updates
        // without a reload.
        assertEquals(1, single("SELECT in_use FROM profile WHERE _id=" + ann), 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
