/*
 * Tests the storage layer directly: a new schema, the upgrade from version 5, weight queries,
 * switching the active profile, importing profile settings and the order of measurements. The
 * static helpers write raw rows with fixed values, and daysAgo gives the text form the date column
 * holds. The backup and chart tests reuse insertWeight and daysAgo. Most tests write raw rows
 * through one connection, close it, and then read back through the class under test, so its
 * queries see committed data.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.lantevio.bmiweighttracker.models.ChartColors;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.models.Weight;
import com.lantevio.bmiweighttracker.models.WeightList;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import repository.WeightRepository;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preference store, which the upgrade and the DAO import read from and write to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Fixed values in every required column; inUse 1 makes the profile the active one, and the
     * result is the new row id, or -1 if the insert failed.
     */
    static long insertProfile(SQLiteDatabase db, String name, int inUse) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("gender", 1);
        v.put("year_of_birth", 1990);
        v.put("month_of_birth", 0);
        v.put("day_of_birth", 1);
        v.put("weight_unit", 0);
        v.put("height_unit", 0);
        v.put("height_cm", 180);
        v.put("in_use", inUse);
        return db.insert("profile", null, v);
    }

    /**
     * Leaves imc and the body-fat columns unset, so callers that need a BMI set it themselves.
     */
    static long insertWeight(SQLiteDatabase db, long profileId, String date, double value) {
        ContentValues v = new ContentValues();
        v.put("profile_id", profileId);
        v.put("date", date);
        v.put("value", value);
        v.put("weight_unit", 0);
        v.put("comment", "");
        v.put("height_unit", 0);
        v.put("height_cm", 180);
        return db.insert("weight", null, v);
    }

    /**
     * Goes back whole calendar days from now in local time; the fixed-width form sorts as text in
     * the same order as in time, and the US locale keeps the digits ASCII.
     */
    static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(c.getTime());
    }

    private int count(SQLiteDatabase db, String table) {
        // The table name is joined into the SQL, so only names from the tests reach it.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void newDatabaseHasEveryTableAndTheSeededAchievements() {
        SQLiteDatabase db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
        // A new database is created directly at version 6.
        assertEquals(6, db.getVersion());
        for (String table : new String[]{"profile", "weight", "ach_pro", "measurement", "measurement_value",
                "profile_settings", "widget_profile"}) {
            assertEquals(table, 0, count(db, table));
        }
        // Every listed table starts empty, while achievement comes with 31 seeded rows.
        assertEquals(31, count(db, "achievement"));
        db.close();
    }

    @Test
    public void upgradeFromVersion5CopiesHeightsAndAppliesTheThemePalette() {
        SQLiteDatabase db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
        // widget_profile is dropped, and the upgrade must create it again, as the empty count
        // below shows.
        db.execSQL("DROP TABLE widget_profile");
        db.execSQL("DROP TABLE profile");
        // Recreates profile with the column set this test treats as version 5.
        db.execSQL("CREATE TABLE profile(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, gender INTEGER NOT NULL, "
                + "year_of_birth INTEGER NOT NULL, month_of_birth INTEGER NOT NULL, day_of_birth INTEGER NOT NULL, "
                + "achievement REAL DEFAULT NULL, weight_unit INTEGER NOT NULL, height_unit INTEGER NOT NULL, "
                + "height_cm INTEGER DEFAULT NULL, height_ft INTEGER DEFAULT NULL, height_in INTEGER DEFAULT NULL, "
                + "password TEXT DEFAULT NULL, password_use INTEGER DEFAULT NULL, email TEXT DEFAULT NULL, in_use INTEGER NOT NULL);");
        long profileId = insertProfile(db, "Ann", 1);
        insertSettings(db, profileId);
        // Setting version 5 makes the next helper open run the upgrade from 5 to 6.
        db.setVersion(5);
        db.close();
        // Written before the reopen so the upgrade can read them; the dashboard count is stored
        // here as the string "5".
        prefs.edit().putString("button_theme", "3").putString("button_dashboard_number_weight", "5").commit();

        // Opening the helper again runs the upgrade.
        SQLiteDatabase upgraded = new BmiWeightDatabaseHelper(context).getWritableDatabase();
        assertEquals(6, upgraded.getVersion());
        assertEquals(0, count(upgraded, "widget_profile"));
        ProfileStore store = new ProfileStore(context);
        store.openWritableDatabase();
        Profile profile = store.getActiveProfile();
        store.closeDatabase();
        // The height_cm of 180 is carried over as the decimal height 180.0.
        assertEquals(180.0, profile.getProfileHeightDecimalCm(), 0.0);
        assertEquals(1, profile.getProfileAchievementType());
        ProfileSettingsDao dao = new ProfileSettingsDao(context);
        dao.openDatabase();
        ProfileSettings settings = dao.getSettingsByProfileId(profileId);
        dao.close();
        assertEquals(3, settings.getThemeId());
        assertEquals(ChartColors.forTheme(3).getWeightColor(), settings.getWeightColor());
        // The palette of theme 3 goes both into the profile's settings row and into the chart
        // colour preference.
        assertEquals(ChartColors.forTheme(3).getWeightColor(), prefs.getString("chart_color_weight", null));
        // The string "5" comes back as the int 5 under a new key.
        assertEquals(5, prefs.getInt("dashboard_display_number_weight", 0));
    }

    @Test
    public void weightRowsAreReadBackInTheOrderEachScreenNeeds() {
        SQLiteDatabase db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
        long profileId = insertProfile(db, "Ann", 1);
        long other = insertProfile(db, "Bob", 0);
        long old = insertWeight(db, profileId, daysAgo(40), 80.0);
        insertWeight(db, profileId, daysAgo(3), 79.0);
        long newest = insertWeight(db, profileId, daysAgo(1), 78.5);
        // A weight of the other profile, which no query for the first profile may return.
        insertWeight(db, other, daysAgo(1), 60.0);
        db.close();

        WeightRepository repository = new WeightRepository(context, 5);
        repository.open();
        List<Weight> all = repository.getProfileWeights(profileId);
        // getProfileWeights returns oldest first, so the 40-day entry leads and the newest comes
        // last.
        assertEquals(3, all.size());
        assertEquals(old, all.get(0).getId());
        assertEquals(newest, all.get(2).getId());
        List<WeightList> latest = repository.getLatestWeights(2, profileId);
        assertEquals(2, latest.size());
        // getLatestWeights returns newest first and stops at the limit, 2 of 3 here.
        assertEquals(78.5, latest.get(0).getWeightValue(), 0.0);
        assertEquals(newest, repository.getLatestWeight(profileId).getId());
        // The entries from 3 and 1 days ago fall within seven days, and the 40-day entry does not.
        assertEquals(2, repository.getWeightsLast7Days(profileId).size());
        assertEquals(3, repository.getAllWeights(profileId).size());
        // An unknown profile gives an empty weight with id 0 rather than null.
        assertEquals(0, repository.getLatestWeight(999).getId());

        // Rewrites unit, value, BMI and body fat of the oldest row, which stays first by date when
        // read back.
        repository.updateWeightMetrics(old, 1, 176.37, 24.7, 20.1);
        Weight converted = repository.getProfileWeights(profileId).get(0);
        repository.close();
        assertEquals(1, converted.getWeightWeightUnit());
        assertEquals(176.37, converted.getWeightValue(), 0.0);
        assertEquals(24.7, converted.getWeightBMI(), 0.0);
    }

    @Test
    public void switchingTheActiveProfileLeavesOnlyOneInUse() {
        ProfileStore store = new ProfileStore(context);
        store.openWritableDatabase();
        // The store's own open connection, so the raw inserts and the store's queries share one
        // handle.
        SQLiteDatabase db = (SQLiteDatabase) store.handle;
        long first = insertProfile(db, "Ann", 1);
        long second = insertProfile(db, "Bob", 0);
        store.setActiveProfile(second);
        // After both calls only the second profile is in use, which the next checks confirm.
        store.clearInUse(second);
        assertEquals(2, store.countProfiles());
        assertEquals("Bob", store.getActiveProfile().getProfileName());
        assertEquals(0, store.getProfileById(first).getProfileInUse());
        assertEquals(2, store.getAllProfiles().size());
        // An unknown id gives an empty profile with id 0.
        assertEquals(0, store.getProfileById(999).getId());
        store.closeDatabase();
    }

    @Test
    public void profileSettingsAreCopiedFromThePreferencesAndBack() {
        SQLiteDatabase db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
        long profileId = insertProfile(db, "Ann", 1);
        insertSettings(db, profileId);
        db.close();
        prefs.edit().putInt("dashboard_display_number_weight", 7).putString("chart_color_weight", "123456")
                .putInt("theme_selected", 0).putBoolean("displayMoreData", true).commit();

        ProfileSettingsDao dao = new ProfileSettingsDao(context);
        dao.openDatabase();
        // The import overwrites the filled settings row with the preference values.
        dao.importPreferences(profileId, prefs);
        ProfileSettings settings = dao.getSettingsByProfileId(profileId);
        dao.close();
        assertEquals(7, settings.getNbEntries());
        assertEquals("123456", settings.getWeightColor());
        // theme_selected 0 is stored as theme id 1.
        assertEquals(1, settings.getThemeId());
        // The boolean displayMoreData is stored as 1.
        assertEquals(1, settings.getDisplayMoreData());
        // No trend-line preference was set, yet the row reads 2 after the import.
        assertEquals(2, settings.getDisplayTrendLine());
    }

    @Test
    public void measurementsFollowTheSavedOrderAndNewOnesComeLast() {
        SQLiteDatabase db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
        long[] ids = new long[4];
        for (int i = 0; i < 4; i++) {
            ContentValues v = new ContentValues();
            // All four measurements belong to profile 1, and m3 is the only hidden one.
            v.put("profile_id", 1);
            v.put("name", "m" + i);
            v.put("by_default", 1);
            v.put("visible", i == 3 ? 0 : 1);
            ids[i] = db.insert("measurement", null, v);
        }
        db.close();
        // The saved order lists m2, then m0, then 999, an id with no row.
        prefs.edit().putString("order_measurement", "[" + ids[2] + "," + ids[0] + ",999]").commit();

        List<Measurement> ordered = WeightCalculator.getOrderedMeasurements(context, prefs, 1);
        // Three remain: the saved ids in their order, the unknown 999 dropped, m1 appended after
        // them, and hidden m3 left out.
        assertEquals(3, ordered.size());
        assertEquals("m2", ordered.get(0).getName());
        assertEquals("m0", ordered.get(1).getName());
        assertEquals("m1", ordered.get(2).getName());
        assertTrue(ordered.stream().noneMatch(m -> m.getId() == ids[3]));
    }

    /** A profile_settings row with every column filled. */
    static void insertSettings(SQLiteDatabase db, long profileId) {
        ContentValues v = new ContentValues();
        v.put("profile_id", profileId);
        for (String col : new String[]{"nb_entries", "measurement_text_size", "which_chart", "chart_period",
                "chart_text_size", "chart_display_value", "weight_scale", "weight_fill", "weight_achievement",
                "weight_achievement_type", "bmi_scale", "bmi_fill", "bfp_fill", "display_more_data", "chart_circle",
                "limit_bmi", "limit_bfp", "theme_id", "weight_trend", "measurement_scale"}) {
            v.put(col, 1);
        }
        for (String col : new String[]{"weight_color", "weight_fill_color", "weight_achievement_color", "bmi_color",
                "bmi_fill_color", "bfp_color", "bfp_fill_color", "weight_trend_color"}) {
            v.put(col, "000000");
        }
        db.insert("profile_settings", null, v);
    }
}
