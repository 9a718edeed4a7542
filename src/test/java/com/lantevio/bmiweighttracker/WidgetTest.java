/*
 * Tests the last-record home-screen widget with Robolectric's ShadowAppWidgetManager, which hands
 * out widget ids and keeps the views rendered for them. configure plays the configuration step: it
 * starts MyAppWidgetConfigureActivity for a widget id, picks a profile by name in the dialog it
 * shows, and confirms. text reads a TextView back from the rendered widget. A confirmed choice is
 * checked in the widget_profile table. A lock is set by writing password_use straight into the
 * profile row.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.MyAppWidgetConfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widget: configuration, what it shows, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * createWidget and getViewFor both go through this shadow of the application's
     * AppWidgetManager.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /** Places a widget and picks the given profile in its configuration dialog. */
    private MyAppWidgetConfigureActivity configure(int widgetId, String profile) {
        Intent intent = new Intent(context, MyAppWidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        MyAppWidgetConfigureActivity activity = Robolectric.buildActivity(MyAppWidgetConfigureActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The profile list reuses the theme_recycler_view id; it is laid out so its rows exist
        // before a name is looked up.
        RecyclerView rows = MainActivityTest.layout(dialog.findViewById(R.id.theme_recycler_view));
        MainActivityTest.row(rows, R.id.profile_name, profile).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that any work posted by the confirmation has run before the caller reads the
        // widget.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void aConfiguredWidgetShowsTheLastRecordAndItsTapAddsAWeight() {
        long id = ProfilesTest.create(context, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(3), 80.5);
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(1), 79.2);
        // Sets the BMI of both rows from a height of 1.7 m: 79.2 / 2.89 ≈ 27.40, which the widget
        // is expected to show as "27.4".
        db.execSQL("UPDATE weight SET imc = value / (1.7 * 1.7)");
        db.close();
        int widgetId = widgets.createWidget(LastRecordWidget.class, R.layout.widget_last_record);

        MyAppWidgetConfigureActivity activity = configure(widgetId, "Ann");
        // RESULT_OK is the result a widget configuration activity returns to keep the widget it
        // set up.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, ProfilesTest.single("SELECT profile_id FROM widget_profile WHERE widget_id=" + widgetId), 0);
        // The newer weight, 79.2 from one day ago, is the one shown rather than 80.5, and it is
        // expected to appear as "79".
        assertEquals("79", text(widgetId, R.id.last_weight));
        assertEquals("27.4", text(widgetId, R.id.bmi));

        widgets.getViewFor(widgetId).findViewById(R.id.l_widget).performClick();
        // The tap's start is recorded on the application, so it is read there and not from an
        // activity.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddWeightActivity.class.getName(), tap.getComponent().getClassName());
        // The profile id travels under WIDGET_ID_PROFILE, and FROM_WIDGET is set to true.
        assertEquals(id, tap.getLongExtra("WIDGET_ID_PROFILE", 0));
        assertTrue(tap.getBooleanExtra("FROM_WIDGET", false));
    }

    @Test
    public void aLockedProfileCantBeChosenAndItsWidgetShowsTheLock() {
        long id = ProfilesTest.create(context, "Ann");
        int widgetId = widgets.createWidget(LastRecordWidget.class, R.layout.widget_last_record);
        // The first widget is configured while the profile is still open, so a mapping exists
        // before the lock is set.
        configure(widgetId, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        ContentValues lock = new ContentValues();
        lock.put("password_use", 1);
        db.update("profile", lock, "_id=" + id, null);
        DataLayerTest.insertWeight(db, id, DataLayerTest.daysAgo(1), 79.2);
        db.close();

        // updateWidget is called directly to redraw the widget for the now-locked profile; the
        // no_data view must then carry the locked text.
        LastRecordWidget.updateWidget(context, AppWidgetManager.getInstance(context), widgetId, id);
        assertEquals(context.getString(R.string.widget_profile_locked), text(widgetId, R.id.no_data));

        int second = widgets.createWidget(LastRecordWidget.class, R.layout.widget_last_record);
        MyAppWidgetConfigureActivity activity = configure(second, "Ann");
        // Picking a locked profile cancels the configuration, and no widget_profile row is written
        // for it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // single gives NaN when the query finds no row.
        assertTrue(Double.isNaN(ProfilesTest.single("SELECT profile_id FROM widget_profile WHERE widget_id=" + second)));

        // A row that showed the locked profile, bound again to an open one, shows its radio.
        ProfilesTest.create(context, "Bob");
        Intent intent = new Intent(context, MyAppWidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second);
        // A new configuration activity for the second widget shows the dialog again, this time
        // listing Ann and Bob.
        Robolectric.buildActivity(MyAppWidgetConfigureActivity.class, intent).setup();
        RecyclerView rows = MainActivityTest.layout(ShadowDialog.getLatestDialog().findViewById(R.id.theme_recycler_view));
        RecyclerView.ViewHolder row = rows.getChildViewHolder(MainActivityTest.row(rows, R.id.profile_name, "Ann"));
        // Binds Ann's holder to Bob's position by hand, as RecyclerView does when it reuses a row
        // for a different item.
        rows.getAdapter().onBindViewHolder(row, rows.getChildAdapterPosition(MainActivityTest.row(rows, R.id.profile_name, "Bob")));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.profile_status).getVisibility());
    }
}
