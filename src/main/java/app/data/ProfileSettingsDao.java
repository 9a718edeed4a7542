/*
 * Maps rows of the profile_settings table to ProfileSettings objects and writes values imported
 * from SharedPreferences into that table. The constructor only builds the helper, so openDatabase
 * must run before any query, update or close, because those methods cast and use the database
 * field directly. The lookups by row id and by profile id both run a query, read the first row
 * through cursorToSettings and close the cursor. importPreferences updates the rows whose
 * profile_id matches and never inserts, so nothing is written for a profile that has no settings
 * row yet.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import api.oauth.ApiUtils;

/**
 * The profile_settings table.
 */
public final class ProfileSettingsDao {

    /**
     * The BmiWeightDatabaseHelper.
     */
    public Object dbHelper;

    /**
     * The open SQLiteDatabase, null until openDatabase runs.
     */
    public Object database;

    /**
     * Reads whichever row the cursor is positioned on, so the caller must move it first, as the
     * lookups do with moveToFirst. Every column name here must exist in the result, which holds
     * because the lookups pass a null projection and get all columns.
     */
    public static ProfileSettings cursorToSettings(Cursor cursor) {
        ProfileSettings settings = new ProfileSettings();
        settings.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        settings.setProfileId(cursor.getLong(cursor.getColumnIndex("profile_id")));

        settings.setNbEntries(cursor.getInt(cursor.getColumnIndex("nb_entries")));

        settings.setMeasurementTextSize(cursor.getInt(cursor.getColumnIndex("measurement_text_size")));

        settings.setWhichChart(cursor.getInt(cursor.getColumnIndex("which_chart")));
        settings.setChartPeriod(cursor.getInt(cursor.getColumnIndex("chart_period")));
        settings.setChartTextSize(cursor.getInt(cursor.getColumnIndex("chart_text_size")));
        settings.setChartDisplayValue(cursor.getInt(cursor.getColumnIndex("chart_display_value")));

        settings.setWeightScale(cursor.getInt(cursor.getColumnIndex("weight_scale")));
        settings.setWeightColor(cursor.getString(cursor.getColumnIndex("weight_color")));
        settings.setWeightFill(cursor.getInt(cursor.getColumnIndex("weight_fill")));
        settings.setWeightFillColor(cursor.getString(cursor.getColumnIndex("weight_fill_color")));
        settings.setWeightAchievement(cursor.getInt(cursor.getColumnIndex("weight_achievement")));
        settings.setWeightAchievementColor(cursor.getString(cursor.getColumnIndex("weight_achievement_color")));
        settings.setWeightAchievementType(cursor.getInt(cursor.getColumnIndex("weight_achievement_type")));
        // The bmi_scale column feeds the combined BMI/BFP scale setter; importPreferences fills
        // the same column from chart_bmi_bfp_scale.
        settings.setBmiBfpScale(cursor.getInt(cursor.getColumnIndex("bmi_scale")));
        settings.setBmiColor(cursor.getString(cursor.getColumnIndex("bmi_color")));
        settings.setBmiFill(cursor.getInt(cursor.getColumnIndex("bmi_fill")));
        settings.setBmiFillColor(cursor.getString(cursor.getColumnIndex("bmi_fill_color")));
        settings.setBfpColor(cursor.getString(cursor.getColumnIndex("bfp_color")));
        settings.setBfpFill(cursor.getInt(cursor.getColumnIndex("bfp_fill")));
        settings.setBfpFillColor(cursor.getString(cursor.getColumnIndex("bfp_fill_color")));

        settings.setMeasurementScale(cursor.getInt(cursor.getColumnIndex("measurement_scale")));

        settings.setThemeId(cursor.getInt(cursor.getColumnIndex("theme_id")));

        settings.setDisplayMoreData(cursor.getInt(cursor.getColumnIndex("display_more_data")));

        // The weight_trend column is read as the trend-line display setting, matching what
        // importPreferences writes from display_weight_trend_line.
        settings.setDisplayTrendLine(cursor.getInt(cursor.getColumnIndex("weight_trend")));
        settings.setTrendLineColor(cursor.getString(cursor.getColumnIndex("weight_trend_color")));

        return settings;
    }

    /**
     * Each preference falls back to its default when its key is absent, so a fresh
     * SharedPreferences still produces a complete row update. The number of updated rows is
     * discarded.
     */
    public void importPreferences(long profileId, SharedPreferences sharedPreferences) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("nb_entries", sharedPreferences.getInt("dashboard_display_number_weight", 3));
        initialValues.put("measurement_text_size", sharedPreferences.getInt("dashboard_measurement_size", 1));

        initialValues.put("which_chart", sharedPreferences.getInt("displayChart", 3));
        initialValues.put("chart_period", sharedPreferences.getInt("chart_period", 4));
        initialValues.put("chart_text_size", sharedPreferences.getInt("chart_text_size", 1));
        initialValues.put("chart_display_value", sharedPreferences.getInt("chart_display_values", 0));
        initialValues.put("weight_scale", sharedPreferences.getInt("chart_weight_scale", 1));
        initialValues.put("weight_color", sharedPreferences.getString("chart_color_weight", "700870"));
        initialValues.put("weight_fill", sharedPreferences.getInt("chart_weight_fill", 1));
        initialValues.put("weight_fill_color", sharedPreferences.getString("chart_color_weight_fill", "e9d8e9"));
        initialValues.put("weight_achievement", sharedPreferences.getInt("chart_weight_achievement_line", 1));
        initialValues.put("weight_achievement_color", sharedPreferences.getString("chart_weight_achievement_color", "7cb342"));
        // Always written as 1; no preference is consulted for this column.
        initialValues.put("weight_achievement_type", 1);
        initialValues.put("bmi_scale", sharedPreferences.getInt("chart_bmi_bfp_scale", 1));
        initialValues.put("bmi_color", sharedPreferences.getString("chart_color_bmi", "673ab7"));
        initialValues.put("bmi_fill", sharedPreferences.getInt("chart_bmi_fill", 0));
        initialValues.put("bmi_fill_color", sharedPreferences.getString("chart_color_bmi_fill", "311b92"));
        initialValues.put("bfp_color", sharedPreferences.getString("chart_color_bfp", "ef6c00"));
        initialValues.put("bfp_fill", sharedPreferences.getInt("chart_bfp_fill", 0));
        initialValues.put("bfp_fill_color", sharedPreferences.getString("chart_color_bfp_fill", "ffab66"));
        initialValues.put("measurement_scale", sharedPreferences.getInt("chart_weight_measurement_scale", 1));

        // A stored theme of 0 is replaced by 1. For example, theme_selected=0 gives theme_id 1,
        // theme_selected=3 gives 3, and a missing key gives the default 1.
        if (sharedPreferences.getInt("theme_selected", 1) != 0) {
            initialValues.put("theme_id", sharedPreferences.getInt("theme_selected", 1));
        } else {
            initialValues.put("theme_id", 1);
        }

        // The boolean preference becomes 1 or 0 because cursorToSettings reads this column back
        // with getInt.
        initialValues.put("display_more_data", sharedPreferences.getBoolean("displayMoreData", false) == true ? 1 : 0);

        initialValues.put("weight_trend", sharedPreferences.getInt("display_weight_trend_line", 2));
        initialValues.put("weight_trend_color", sharedPreferences.getString("chart_weight_trend_color", "6e3dc1"));

        ((SQLiteDatabase) this.database).update("profile_settings", initialValues, ApiUtils.concatLong("profile_id=", profileId), null);
    }

    /**
     * When no row matches, a new ProfileSettings with default field values is returned instead of
     * null, so callers cannot use a null check to detect a missing row.
     */
    public ProfileSettings getSettingsById(long id) {
        ProfileSettings foundProfileSettings = new ProfileSettings();
        Cursor cursor = ((SQLiteDatabase) database).query("profile_settings", null, ApiUtils.concatLong("_id=", id), null, null, null, null);
        // Only the first matching row is used.
        if(cursor.moveToFirst()) {
            foundProfileSettings = cursorToSettings(cursor);
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();

        return foundProfileSettings;
    }

    /**
     * No orderBy is passed, so if several rows share a profile id, the row returned is whichever
     * the query yields first.
     */
    public ProfileSettings getSettingsByProfileId(long profileId) {
        ProfileSettings foundProfileSettings = new ProfileSettings();
        Cursor cursor = ((SQLiteDatabase) database).query("profile_settings", null, ApiUtils.concatLong("profile_id=", profileId), null, null, null, null);
        if(cursor.moveToFirst()) {
            foundProfileSettings = cursorToSettings(cursor);
        }
        cursor.close();

        return foundProfileSettings;
    }

    /**
     * The helper is created here, but the database stays null until openDatabase.
     */
    public ProfileSettingsDao(Context context) {
        dbHelper = new BmiWeightDatabaseHelper(context);
    }

    public void openDatabase() {
        // Must run before the other instance methods, since they all dereference this field.
        database = ((BmiWeightDatabaseHelper) dbHelper).getWritableDatabase();
    }

    /**
     * Closes only the database, not the helper; openDatabase must have run first.
     */
    public void close() {
        ((SQLiteDatabase) database).close();
    }
}
