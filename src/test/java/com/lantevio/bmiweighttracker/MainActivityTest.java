/*
 * Offers the shared helpers other tests use to start MainActivity, lay out lists, find rows and
 * read the shown screen, and checks which screen opens first and where each drawer item leads.
 * start runs the full activity setup and then drains the main looper so posted fragment
 * transactions have committed. layout forces a 1000 by 5000 pixel measure and layout so that each
 * row has a view holder. row and the tests that tap rows depend on that. screen reads whatever
 * fragment sits in the R.id.frame container.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.DashboardFragment;
import app.ui.MeasurementFragment;
import app.ui.ProfileListFragment;
import app.ui.StatisticFragment;
import app.ui.WeightListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs the
     * fragment transaction the activity posts.
     */
    static MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Lays a list out on a tall screen, so that every row has its view. */
    static RecyclerView layout(RecyclerView rows) {
        ShadowLooper.idleMainLooper();
        // Exact 1000 by 5000 pixel specs make the RecyclerView bind every row of a short list
        // instead of only what fits on a default screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 5000);
        return rows;
    }

    /** The row of a laid-out list whose text view shows the given text. */
    static View row(RecyclerView rows, int textId, String text) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) return row;
        }
        // No row matched.
        throw new AssertionError("no row " + text);
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void withoutProfileTheProfilesScreenOpens() {
        MainActivity activity = start();
        // With an empty database, the app opens on the profiles list.
        assertTrue(screen(activity) instanceof ProfileListFragment);
    }

    @Test
    public void withProfileTheDashboardOpensAndEachDrawerItemOpensItsScreen() {
        // The profile is inserted straight into the database rather than through the editor; the
        // trailing 1 passed to insertProfile is given as is.
        SQLiteDatabase db = new BmiWeightDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        long id = DataLayerTest.insertProfile(db, "Ann", 1);
        DataLayerTest.insertWeight(db, id, "2026-12-01 08:00:00", 80.5);
        DataLayerTest.insertWeight(db, id, "2026-12-10 08:00:00", 79.0);
        db.close();
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof DashboardFragment);
        // Paired by index with the screens below; the dashboard comes last, so the loop also
        // checks returning to it.
        int[] items = {R.id.nav_weight, R.id.nav_measurement, R.id.nav_stats, R.id.nav_profil, R.id.nav_settings, R.id.nav_dashboard};
        Class<?>[] screens = {WeightListFragment.class, MeasurementFragment.class, StatisticFragment.class,
                ProfileListFragment.class, SettingsFragment.class, DashboardFragment.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = activity.navigationView.getMenu().findItem(items[i]);
            activity.onNavigationItemSelected(item);
            // Each selection replaces the fragment through posted work, so the looper runs before
            // the screen is read.
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(screen(activity)));
        }
    }
}
