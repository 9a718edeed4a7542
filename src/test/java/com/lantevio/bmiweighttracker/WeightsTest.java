/*
 * Covers weight entries made through AddWeightActivity and the lists that show them, checking the
 * results with SQL through ProfilesTest.single. form builds the form from an intent and idles the
 * main looper. addWeight reaches the form the way the dashboard does: it clicks the floating
 * button and takes the intent MainActivity started for a result. Some tests follow MainActivity's
 * intents. Others build the form directly with EDIT_MODE "no", or write rows straight into the
 * database with DataLayerTest before starting the activity.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.DashboardFragment;
import app.ui.WeightListFragment;

/** Weight entries: add from the dashboard, edit and delete from the weight list. */
@RunWith(RobolectricTestRunner.class)
public class WeightsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static AddWeightActivity form(Intent intent) {
        // setup runs the form through create, start and resume, and the looper is idled so posted
        // work has run before any field is typed.
        AddWeightActivity form = Robolectric.buildActivity(AddWeightActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** Adds a weight from the dashboard's button as a user does. */
    static void addWeight(MainActivity main, String kg) {
        DashboardFragment dashboard = (DashboardFragment) MainActivityTest.screen(main);
        dashboard.getView().findViewById(R.id.fab).performClick();
        // The fab starts the form for a result, so its intent is taken from
        // getNextStartedActivityForResult.
        AddWeightActivity form = form(shadowOf(main).getNextStartedActivityForResult().intent);
        ProfilesTest.type(form, R.id.weight_value, kg);
        ProfilesTest.save(form);
        // A finishing form shows that the save went through and the form closed itself.
        assertTrue(form.isFinishing());
    }

    @Test
    public void addAWeightFromTheDashboard() {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        addWeight(main, "72.5");
        // single returns a double, hence the deltas. The BMI checked next is 72.5 / (1.7 × 1.7) =
        // 72.5 / 2.89 ≈ 25.09.
        assertEquals(72.5, ProfilesTest.single("SELECT value FROM weight"), 0.001);
        // BMI for 72.5 kg at 170 cm
        assertEquals(25.09, ProfilesTest.single("SELECT imc FROM weight"), 0.01);
        // The img column only has to be above zero; its exact value is not checked.
        assertTrue(ProfilesTest.single("SELECT img FROM weight") > 0);
    }

    @Test
    public void aStoneEntryIsStoredInPoundsAndItsBmiUsesKilograms() {
        long id = ProfilesTest.create(context, "Ann");
        AddProfileActivity editor = ProfilesTest.editor(ProfilesTest.editIntent(context, id));
        // The profile is saved with stones as its unit, and the form is then filled with 11 in the
        // weight field and 6 in the pound field.
        editor.findViewById(R.id.unit_st).performClick();
        ProfilesTest.type(editor, R.id.profile_achievement_edit, "10");
        ProfilesTest.save(editor);
        AddWeightActivity form = form(new Intent(context, AddWeightActivity.class).putExtra("EDIT_MODE", "no"));
        ProfilesTest.type(form, R.id.weight_value, "11");
        ProfilesTest.type(form, R.id.weight_lb_value, "6");
        ProfilesTest.save(form);
        // 11 st 6 lb = 11 × 14 + 6 = 160 lb, which is the stored value; weight_unit 2 is expected
        // for this stone entry.
        assertEquals(160, ProfilesTest.single("SELECT value FROM weight"), 0.001);
        assertEquals(2, ProfilesTest.single("SELECT weight_unit FROM weight"), 0);
        // The BMI converts first: 160 lb × 0.45359237 ≈ 72.57 kg, and 72.57 / 2.89 ≈ 25.11 at the
        // same 170 cm.
        assertEquals(25.11, ProfilesTest.single("SELECT imc FROM weight"), 0.01);
    }

    @Test
    public void editAndDeleteAWeightFromTheWeightList() {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        addWeight(main, "72.5");
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_weight));
        ShadowLooper.idleMainLooper();
        WeightListFragment list = (WeightListFragment) MainActivityTest.screen(main);
        RecyclerView rows = MainActivityTest.layout(list.getView().findViewById(R.id.recycler_view));
        // The row view is kept after the edit and reused for the long click further down.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;

        row.performClick();
        // A tap on the row starts the form with a plain start, so its intent is read with
        // getNextStartedActivity.
        Intent edit = shadowOf(main).getNextStartedActivity();
        AddWeightActivity form = form(edit);
        ProfilesTest.type(form, R.id.weight_value, "71");
        ProfilesTest.save(form);
        assertEquals(71, ProfilesTest.single("SELECT value FROM weight"), 0.001);
        // There is still one row, because editing changes the entry instead of adding another.
        assertEquals(1, ProfilesTest.single("SELECT COUNT(*) FROM weight"), 0);

        // A long click asks for confirmation, and the row is deleted only after the positive
        // button is pressed.
        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ProfilesTest.single("SELECT COUNT(*) FROM weight"), 0);
    }

    @Test
    public void theFormKeepsWhatWasEnteredWhenItIsRecreated() {
        ProfilesTest.create(context, "Ann");
        Intent intent = new Intent(context, AddWeightActivity.class).putExtra("EDIT_MODE", "no").putExtra("DONT_CLOSE_ACTIVITY", true);
        ActivityController<AddWeightActivity> controller = Robolectric.buildActivity(AddWeightActivity.class, intent).setup();
        ProfilesTest.type(controller.get(), R.id.weight_value, "72.4");
        // recreate destroys the form and builds a new one from its saved state. controller.get()
        // now returns the new instance, so the typed 72.4 must have survived for this save to
        // store it.
        controller.recreate();
        ProfilesTest.save(controller.get());
        assertEquals(72.4, ProfilesTest.single("SELECT value FROM weight"), 0.001);
    }

    @Test
    public void aLongCommentWithWindowsLineBreaksIsCutInTheListInEveryUnit() {
        SQLiteDatabase db = ProfilesTest.db();
        // Rows are written directly, so the comment holds the Windows line breaks exactly as
        // given.
        long id = DataLayerTest.insertProfile(db, "Ann", 1);
        long weight = DataLayerTest.insertWeight(db, id, "2026-12-01 08:00", 80);
        db.execSQL("UPDATE weight SET comment=? WHERE _id=?", new Object[]{"ab\r\ncd\r\nefghijkl", weight});
        // The same row is checked with weight unit 0 and with unit 2. Each time a fresh
        // MainActivity is started, so it reads the updated profile.
        for (int unit : new int[]{0, 2}) {
            db.execSQL("UPDATE profile SET weight_unit=?", new Object[]{unit});
            MainActivity main = MainActivityTest.start();
            DashboardFragment dashboard = (DashboardFragment) MainActivityTest.screen(main);
            // Each \r\n must become a single space and the long text must end in "...". For
            // example, "ab\r\ncd" gives "ab cd". MainActivityTest.row looks for a row with exactly
            // this comment text.
            MainActivityTest.row(MainActivityTest.layout(dashboard.getView().findViewById(R.id.recycler_view)), R.id.comment, "ab cd efghijkl...");
        }
        db.close();
    }

    @Test
    public void measurementValuesEnteredWithAWeightAreStoredWithIt() {
        ProfilesTest.create(context, "Ann");
        // single returns a double, so the id is cast back to long.
        long waist = (long) ProfilesTest.single("SELECT _id FROM measurement WHERE name_technical='waist'");
        AddWeightActivity form = form(new Intent(context, AddWeightActivity.class).putExtra("EDIT_MODE", "no"));
        ProfilesTest.type(form, R.id.weight_value, "72");
        // A measurement's input is found by the view id 5000 plus that measurement's _id; a waist
        // id of 3 would give 5003.
        ProfilesTest.type(form, (int) (5000 + waist), "81.5");
        ProfilesTest.save(form);
        // The subquery picks the only weight row, tying the stored value to the weight just saved.
        assertEquals(81.5, ProfilesTest.single("SELECT value FROM measurement_value WHERE measurement_id=" + waist
                + " AND weight_id=(SELECT _id FROM weight)"), 0.001);

        // The list row shows the measurements once, also when the list binds its rows again.
        MainActivity main = MainActivityTest.start();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_weight));
        ShadowLooper.idleMainLooper();
        WeightListFragment list = (WeightListFragment) MainActivityTest.screen(main);
        RecyclerView rows = MainActivityTest.layout(list.getView().findViewById(R.id.recycler_view));
        // Counts the measurement views added to the first row's container.
        int shown = ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_measurements)).getChildCount();
        assertTrue(shown > 0);
        // Rebinding every row must not add those views a second time, so the count has to stay the
        // same.
        rows.getAdapter().notifyDataSetChanged();
        MainActivityTest.layout(rows);
        assertEquals(shown, ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_measurements)).getChildCount());
    }
}
