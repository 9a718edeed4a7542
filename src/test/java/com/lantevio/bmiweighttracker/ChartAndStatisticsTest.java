/*
 * Checks the dashboard chart and the statistics screen against values worked out from four known
 * weights. withWeights creates a profile, inserts 84, 80, 78 and 76 kg at 400, 100, 20 and 1 days
 * ago, and fills each BMI for 1.7 m. It also gives the newest entry a waist and hip value, then
 * starts the activity. The chart test changes period and chart type through menu items and counts
 * entries. The statistics tests open the stats screen through the navigation menu and read its
 * text views and visibility.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import app.ui.DashboardFragment;
import app.ui.StatisticFragment;

/** The dashboard chart and the statistics screen for a known set of weights. */
@RunWith(RobolectricTestRunner.class)
public class ChartAndStatisticsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity withWeights() {
        long id = ProfilesTest.create(context, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        // 84 to 76 kg is an 8 kg loss over 400 days, which is what the statistics assertions
        // check.
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(400), 84);
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(100), 80);
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(20), 78);
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(1), 76);
        // The form stores each entry's BMI with it (170 cm).
        db.execSQL("UPDATE weight SET imc = value / (1.7 * 1.7)");
        // Waist 80 and hips 100 entered with the last weight.
        db.execSQL("INSERT INTO measurement_value(value, measurement_id, weight_id) SELECT CASE name_technical WHEN 'waist' THEN 80 ELSE 100 END,"
                + " _id, (SELECT MAX(_id) FROM weight) FROM measurement WHERE name_technical IN ('waist', 'hips')");
        db.close();
        return MainActivityTest.start();
    }

    private static int points(DashboardFragment dashboard) {
        LineData data = dashboard.lineChart.getData();
        // Counts only the first data set, which is the one the period filters.
        return data.getDataSets().get(0).getEntryCount();
    }

    @Test
    public void theChartTakesTheEntriesOfThePeriodAndType() {
        MainActivity main = withWeights();
        DashboardFragment dashboard = (DashboardFragment) MainActivityTest.screen(main);
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.period_30days));
        // Within 30 days only the entries from 20 and 1 days ago remain.
        assertEquals(2, points(dashboard));
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.period_365days));
        // Within 365 days the entry from 100 days ago joins them, while the one from 400 days ago
        // stays out.
        assertEquals(3, points(dashboard));
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.period_all));
        assertEquals(4, points(dashboard));
        assertEquals(main.getString(R.string.menu_weight), dashboard.lineChart.getData().getDataSets().get(0).getLabel());

        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.change_chart));
        // After the switch the chart holds two data sets, body fat first and BMI second.
        assertEquals(2, dashboard.lineChart.getData().getDataSets().size());
        assertEquals(main.getString(R.string.bfp), dashboard.lineChart.getData().getDataSets().get(0).getLabel());
        assertEquals(main.getString(R.string.bmi), dashboard.lineChart.getData().getDataSets().get(1).getLabel());
    }

    private static String text(StatisticFragment stats, int id) {
        return ((TextView) stats.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theStatisticsOfAKnownSetOfWeights() {
        MainActivity main = withWeights();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_stats));
        ShadowLooper.idleMainLooper();
        StatisticFragment stats = (StatisticFragment) MainActivityTest.screen(main);
        assertEquals("84", text(stats, R.id.first_weight));
        assertEquals("76", text(stats, R.id.last_weight));
        // Per day the change is -8 / 400 = -0.02; the week and month rows are -0.14 and -0.60.
        assertEquals("8 kg lost in 400 days", text(stats, R.id.difference_message));
        assertEquals("-0.02", text(stats, R.id.difference_weight_day_value));
        assertEquals("-0.14", text(stats, R.id.difference_weight_week_value));
        assertEquals("-0.60", text(stats, R.id.difference_weight_month_value));
        assertEquals("84.0", text(stats, R.id.highest_value));
        // The cumulative loss adds every drop: 4 + 2 + 2 = 8.
        assertEquals("8.0", text(stats, R.id.cumulative_loss_value));
        assertEquals("26.3", text(stats, R.id.bmi));
        assertEquals(Typeface.BOLD, ((TextView) stats.getView().findViewById(R.id.bmi_explain_three)).getTypeface().getStyle());
        assertEquals("70.0", text(stats, R.id.ideal_broca_value));
        assertEquals("62.0", text(stats, R.id.ideal_lorentz_value));
        assertEquals("61.4", text(stats, R.id.ideal_devine_value));
        // These bounds match a BMI of 18.5 and 25 at 1.7 m: 18.5 × 2.89 ≈ 53.5 and 25 × 2.89 ≈
        // 72.2.
        assertEquals("53.5 – 72.2 kg", text(stats, R.id.ideal_bmi_value));
        assertEquals("16 kg to lose", text(stats, R.id.difference_goal_message));
        // Waist over hips is 80 / 100 = 0.80.
        assertEquals("0.80", text(stats, R.id.whr));
        assertEquals(Typeface.BOLD, ((TextView) stats.getView().findViewById(R.id.whr_explain_three)).getTypeface().getStyle());
    }

    @Test
    public void rowsHiddenForASingleWeightShowOnceASecondOneIsThere() {
        long id = ProfilesTest.create(context, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        // One weight only; this connection stays open so the second insert can follow after the
        // screen is shown.
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(10), 80);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_stats));
        ShadowLooper.idleMainLooper();
        StatisticFragment stats = (StatisticFragment) MainActivityTest.screen(main);
        // With a single weight there is nothing to compare, so the highest-value row is hidden.
        assertEquals(View.GONE, stats.highestValue.getVisibility());
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(1), 78);
        db.close();
        // Pausing and resuming makes the screen read the data again, now with two weights.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        for (View row : new View[]{stats.differenceValue, stats.differenceMessage, stats.differenceWeekValue, stats.highestValue, stats.cumulativeLossValue})
            assertEquals(View.VISIBLE, row.getVisibility());
        // 80 to 78 kg gives 2 kg lost, and 10 days separate the two entries.
        assertEquals("2 kg lost in 10 days", text(stats, R.id.difference_message));
    }

    @Test
    public void anExplanationPanelClosesOpensAndRemembersIt() {
        MainActivity main = withWeights();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_stats));
        ShadowLooper.idleMainLooper();
        StatisticFragment stats = (StatisticFragment) MainActivityTest.screen(main);
        View levels = stats.getView().findViewById(R.id.bmi_explain_levels);
        levels.performClick();
        // Clicking the levels panel hides it and stores false under displayBMIExplain.
        assertEquals(View.GONE, levels.getVisibility());
        assertFalse(stats.preferences.getBoolean("displayBMIExplain", true));
        stats.getView().findViewById(R.id.bmi_define).performClick();
        // Clicking the BMI heading shows the panel again and stores true.
        assertEquals(View.VISIBLE, levels.getVisibility());
        assertTrue(stats.preferences.getBoolean("displayBMIExplain", false));
    }
}
