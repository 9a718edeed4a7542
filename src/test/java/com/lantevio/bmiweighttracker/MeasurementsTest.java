/*
 * Tests the body measurements of the active profile: the list, adding, editing and deleting from
 * the measurement form, and reordering by drag. open navigates to the measurements screen and lays
 * out its list. Tests reopen the form either from the intent MainActivity started or by building
 * the edit intent themselves. Because the list does not reload while the test holds it, tests call
 * onResume and lay the list out again before counting rows. A new profile starts with six
 * measurements: custom ones are deleted outright while default ones are only hidden.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.MeasurementFragment;
import adapters.ItemViewHolder;

/** Body measurements: the list of the active profile, add, edit, delete and reorder. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lays the list out immediately, so that callers can read rows by position.
     */
    private MeasurementFragment open(MainActivity main) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_measurement));
        ShadowLooper.idleMainLooper();
        MeasurementFragment fragment = (MeasurementFragment) MainActivityTest.screen(main);
        MainActivityTest.layout(fragment.getView().findViewById(R.id.recycler_view));
        return fragment;
    }

    /**
     * Builds the form from the intent the app started, or one the test made, and runs its startup
     * work.
     */
    private static AddMeasurementActivity form(Intent intent) {
        AddMeasurementActivity form = Robolectric.buildActivity(AddMeasurementActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /**
     * Sends a down and an up 50 ms apart, 10 pixels inside the row's top-left corner, so the
     * list's own touch handling sees a tap.
     */
    private static void tap(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Presses delete and accepts the confirmation dialog; idling lets the deletion finish before
     * the caller checks the table.
     */
    private static void delete(AddMeasurementActivity form) {
        form.findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addEditAndDeleteACustomMeasurement() {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        MeasurementFragment fragment = open(main);
        RecyclerView rows = fragment.getView().findViewById(R.id.recycler_view);
        // A new profile starts with the 6 default measurements.
        assertEquals(6, rows.getAdapter().getItemCount());

        fragment.getView().findViewById(R.id.fab).performClick();
        // The add button starts the form for a result.
        AddMeasurementActivity form = form(shadowOf(main).getNextStartedActivityForResult().intent);
        ProfilesTest.type(form, R.id.measurement_value, "calf");
        ProfilesTest.save(form);
        // Reloads the list by hand, since the fragment is not resumed again here.
        fragment.onResume();
        MainActivityTest.layout(rows);
        assertEquals(7, rows.getAdapter().getItemCount());

        MainActivityTest.layout(rows);
        // Position 6 is the seventh row, the new custom measurement; tapping it opens the form in
        // edit mode through a plain activity start.
        tap(rows, 6);
        form = form(shadowOf(main).getNextStartedActivity());
        ProfilesTest.type(form, R.id.measurement_value, "left calf");
        ProfilesTest.save(form);
        // Renaming a measurement sets name_changed, and exactly one row carries the new name.
        assertEquals(1, ProfilesTest.single("SELECT COUNT(*) FROM measurement WHERE name='left calf' AND name_changed=1"), 0);

        long id = (long) ProfilesTest.single("SELECT _id FROM measurement WHERE name='left calf'");
        // Deletes by building the edit intent directly with the measurement's id.
        delete(form(new Intent(context, AddMeasurementActivity.class).putExtra("EDIT_MODE", "yes").putExtra("MEASUREMENT_ID", id)));
        // A custom measurement's row is removed from the table.
        assertEquals(0, ProfilesTest.single("SELECT COUNT(*) FROM measurement WHERE _id=" + id), 0);
    }

    @Test
    public void deletingADefaultMeasurementOnlyHidesIt() {
        ProfilesTest.create(context, "Ann");
        long neck = (long) ProfilesTest.single("SELECT _id FROM measurement WHERE name_technical='neck'");
        delete(form(new Intent(context, AddMeasurementActivity.class).putExtra("EDIT_MODE", "yes").putExtra("MEASUREMENT_ID", neck)));
        // A default measurement keeps its row with visible set to 0.
        assertEquals(0, ProfilesTest.single("SELECT visible FROM measurement WHERE _id=" + neck), 0);
        MeasurementFragment fragment = open(MainActivityTest.start());
        // The hidden one is left out, so 5 of the 6 defaults are listed.
        assertEquals(5, ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void draggingARowKeepsTheNewOrder() {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        MeasurementFragment fragment = open(main);
        RecyclerView rows = fragment.getView().findViewById(R.id.recycler_view);
        ItemViewHolder first = (ItemViewHolder) rows.findViewHolderForAdapterPosition(0);
        String name = first.nameView.getText().toString();
        // Calls the drag callback's onMove directly, moving the first row onto the second.
        new com.lantevio.bmiweighttracker.tools.SwipeItemTouchCallback((adapters.MeasurementAdapter) rows.getAdapter())
                .onMove(rows, first, rows.findViewHolderForAdapterPosition(1));
        // Reloading from the database proves the new order was stored and not only shown.
        fragment.onResume();
        MainActivityTest.layout(rows);
        assertEquals(name, ((ItemViewHolder) rows.findViewHolderForAdapterPosition(1)).nameView.getText().toString());
    }
}
