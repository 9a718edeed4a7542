/*
 * Drives the Settings screens of a running MainActivity under Robolectric and checks their effects
 * in the database and on the dashboard. openSettings is the shared entry point, and
 * TrackingSettingsTest uses it too. It goes through the drawer to the settings root and then into
 * one sub-screen, idling the main looper after each step so the fragment change has been applied
 * before the shown screen is read. pickTheme builds on it to walk through the theme list and its
 * confirmation dialog. Each test creates profiles and weights through ProfilesTest and
 * DataLayerTest before it starts the activity.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.models.ChartColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.DashboardFragment;

/** Settings: the root opens each screen; chart colours and themes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens Settings from the drawer, then the screen behind the given entry of the root. */
    static PreferenceFragmentCompat openSettings(MainActivity main, String entry) {
        // Every call starts over from the drawer, so the root is shown even when an earlier call
        // left a sub-screen open.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_settings));
        // Idling lets the navigation take effect before MainActivityTest.screen reads the shown
        // fragment; without it the previous screen could be returned.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) MainActivityTest.screen(main);
        // findPreference returns null for an unknown key, so a wrong entry name ends in a
        // NullPointerException here rather than in a failed assertion.
        root.findPreference(entry).performClick();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) MainActivityTest.screen(main);
    }

    @Test
    public void theRootOpensEachSettingsScreen() {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        String[] entries = {"button_tracking_settings", "button_chart_settings", "button_theme_settings",
                "button_data_settings", "button_support_settings", "button_policy_settings"};
        Class<?>[] screens = {SettingsTrackingFragment.class, SettingsChartFragment.class, SettingsThemeFragment.class,
                SettingsDataFragment.class, SettingsSupportFragment.class, SettingsPolicyFragment.class};
        // entries and screens are paired by index, and the key is the assertion message, so a
        // failure names the entry whose click led to the wrong screen.
        for (int i = 0; i < entries.length; i++) {
            assertTrue(entries[i], screens[i].isInstance(openSettings(main, entries[i])));
        }
    }

    @Test
    public void aColourChosenInChartSettingsReachesTheChart() {
        long id = ProfilesTest.create(context, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        // One weight from yesterday gives the chart a data set, so getDataSets().get(0) below has
        // something to read.
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(1), 76);
        db.close();
        MainActivity main = MainActivityTest.start();
        PreferenceFragmentCompat chart = openSettings(main, "button_chart_settings");
        chart.findPreference("button_chart_weight_color").performClick();
        ShadowLooper.idleMainLooper();
        // This only checks that the click opened the picker. The colour is then delivered by
        // calling onColorSelected directly, with 0 as its first argument, without going through
        // the picker's own UI.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("color-picker-dialog"));
        main.onColorSelected(0, 0xff112233);

        // Returning to the dashboard shows it again, and the test expects its line chart's first
        // data set to carry the colour just chosen.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_dashboard));
        ShadowLooper.idleMainLooper();
        DashboardFragment dashboard = (DashboardFragment) MainActivityTest.screen(main);
        assertEquals(0xff112233, dashboard.lineChart.getData().getDataSets().get(0).getColor());
    }

    private static void pickTheme(MainActivity main, String name, boolean allProfiles) {
        openSettings(main, "button_theme_settings").findPreference("button_theme").performClick();
        ShadowLooper.idleMainLooper();
        // The theme list sits inside the latest dialog and is laid out through
        // MainActivityTest.layout, so its rows exist before a row is looked up by name.
        RecyclerView themes = MainActivityTest.layout(ShadowDialog.getLatestDialog().findViewById(R.id.theme_recycler_view));
        MainActivityTest.row(themes, R.id.theme_name, name).performClick();
        // The row click opens a second dialog, so getLatestDialog is read again only after it;
        // reading it earlier would return the theme list.
        AlertDialog apply = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) apply.findViewById(R.id.checkbox_all_profiles)).setChecked(allProfiles);
        apply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFreeThemeForAllProfilesSetsEachProfilesThemeAndChartColours() {
        ProfilesTest.create(context, "Ann");
        ProfilesTest.create(context, "Bob");
        MainActivity main = MainActivityTest.start();
        pickTheme(main, main.getString(R.string.theme3), true);
        // With two profiles and the all-profiles box ticked, both profile_settings rows must hold
        // theme 3. single returns a double, hence the delta of 0.
        assertEquals(2, ProfilesTest.single("SELECT COUNT(*) FROM profile_settings WHERE theme_id=3"), 0);
        SQLiteDatabase db = ProfilesTest.db();
        android.database.Cursor c = db.rawQuery("SELECT weight_color FROM profile_settings", null);
        while (c.moveToNext()) assertEquals(ChartColors.forTheme(3).getWeightColor(), c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void aPremiumThemeStaysLockedInTheFreeVersion() {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        pickTheme(main, main.getString(R.string.theme7), false);
        // getInt falls back to 1, so this check passes both when theme_selected stays 1 and when
        // it was never written.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_selected", 1));
        assertEquals(1, ProfilesTest.single("SELECT theme_id FROM profile_settings"), 0);
    }
}
