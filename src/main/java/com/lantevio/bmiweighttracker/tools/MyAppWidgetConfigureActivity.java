/*
 * Lets the user bind a newly placed home-screen widget to one profile. onCreate reads the widget
 * id from the launching intent, lists the profiles in a dialog, and wires helper listeners for row
 * clicks, the dialog's show event and its cancel button. saveWidgetProfile then stores the
 * widget-to-profile row in widget_profile, redraws the widget and returns the id with RESULT_OK.
 * Until that call the result stays RESULT_CANCELED.
 */
package com.lantevio.bmiweighttracker.tools;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;

import java.util.ArrayList;

import app.bmi.misc.ProfileStore;
import app.ui2.ProfileListAdapter;

/**
 * Opened when the widget is placed: the profiles in a dialog; the one chosen (a locked one can't
 * be) is bound to the widget.
 */
public class MyAppWidgetConfigureActivity extends AppCompatActivity {
    public static int configState;

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no widget id among them.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public int profileCount;
    public long selectedProfileId;
    public boolean selectedProfileLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // setTheme has to run before super.onCreate so the activity's views are built with the
        // stored theme.
        setTheme(WeightCalculator.getMigratedThemeStyle(preferences));
        super.onCreate(savedInstanceState);
        // Set first so that leaving without a choice reports cancellation, and the launcher then
        // does not add the widget.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        ProfileStore store = new ProfileStore(this);
        store.openWritableDatabase();
        ArrayList profiles = store.getAllProfiles();
        // profileCount picks the dialog title: with zero profiles it shows the no-profile text
        // instead of the prompt.
        profileCount = store.countProfiles();

        // The theme dialog's layout is reused; only its RecyclerView is used, here holding profile
        // rows.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theme, null);
        RecyclerView recyclerView = view.findViewById(R.id.theme_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProfileListAdapter adapter = new ProfileListAdapter(this, profiles);
        recyclerView.setAdapter(adapter);
        // widgetController is a static field, so it is shared by every ProfileListAdapter and
        // replaced whenever another configure screen is created.
        ProfileListAdapter.widgetController = new FrequencyPreferenceListener(this, profiles, store, adapter);

        // OK gets no listener here, and setCancelable(false) stops back presses and outside
        // touches from closing the dialog. The show listener receives the dialog and the store.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this, WeightCalculator.getDialogThemeStyle(preferences))
                .setTitle(profileCount > 0 ? R.string.widget_select_profile : R.string.no_profile)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DriveDialogClickListener(0, this, store))
                .create();
        dialog.setOnShowListener(new WidgetConfigShowListener(this, dialog, store));
        dialog.show();
    }

    /**
     * Binds the widget to the profile, draws it, and hands the widget id back to the launcher.
     */
    public void saveWidgetProfile(long profileId) {
        // A new helper and writable handle are opened for each call. Deleting any earlier row for
        // this widget id before inserting keeps one profile per widget.
        SQLiteDatabase db = new BmiWeightDatabaseHelper(this).getWritableDatabase();
        db.delete("widget_profile", "widget_id=?", new String[]{String.valueOf(appWidgetId)});
        ContentValues values = new ContentValues();
        values.put("widget_id", appWidgetId);
        values.put("profile_id", profileId);
        db.insert("widget_profile", null, values);
        db.close();
        // Draws the widget at once with the chosen profile rather than waiting for a later update.
        LastRecordWidget.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId, profileId);
        // The launcher needs EXTRA_APPWIDGET_ID in the RESULT_OK intent to place the widget.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        finish();
    }
}
