/*
 * Creates and migrates the app's SQLite database. onCreate builds every table, seeds 31
 * achievement rows and adds four indexes in one pass. onUpgrade starts at the stored version and
 * runs a switch whose cases fall through, so each later step runs after the earlier ones. The
 * migration steps read rows back into model objects, derive new rows from them and write them with
 * insert, update or raw SQL. Along the way they move old display, theme and chart settings between
 * the default SharedPreferences and database rows. Later steps depend on earlier ones: body rows
 * must be copied before the version-3 step drops that table, and settings rows must exist before
 * the version-5 step recolors them.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.preference.PreferenceManager;

import com.lantevio.bmiweighttracker.models.Body;
import com.lantevio.bmiweighttracker.models.ChartColors;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.models.Weight;

import java.util.ArrayList;
import java.util.List;

// الكلاس الرئيسي لإدارة قاعدة البيانات SQLite
// يحتوي على دوال إنشاء وتحديث الجداول، وإدراج البيانات الافتراضية
public final class BmiWeightDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file that SQLiteOpenHelper opens or creates in the app's default
     * database directory.
     */
    private static final String DATABASE_NAME = "bmiweight";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; when the stored one is
     * lower, onUpgrade runs with it as oldVersion, so raising it requires a new case placed before
     * default in onUpgrade and the same schema change in onCreate.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Within this class it is read only during onUpgrade, to reach the default SharedPreferences
     * while old settings are migrated.
     */
    public final Context context;

    // المُنشئ يستقبل السياق (Context) الخاص بالتطبيق
    public BmiWeightDatabaseHelper(Context context) {
        // The null cursor factory gives the platform's default cursors; the file is not opened
        // here but on the first request for a readable or writable database, which is also when
        // onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // دالة مساعدة لتحويل البيانات من Cursor (نتيجة استعلام قاعدة البيانات) إلى كائن Profile
    public static Profile profileFromCursor(Cursor cursor) {
        // Reads only the row the cursor is positioned on and does not move it, so callers wrap it
        // in a moveToFirst and moveToNext loop. Columns are found by name, so the query must
        // return all thirteen read here; other profile columns, such as the decimal heights,
        // password and email, are not read.
        Profile profile = new Profile();
        profile.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        profile.setProfileName(cursor.getString(cursor.getColumnIndex("name")));
        // achievement is read as a double because its column is REAL, while the cm, ft and in
        // heights are read as integers to match their INTEGER columns.
        profile.setProfileAchievement(cursor.getDouble(cursor.getColumnIndex("achievement")));
        profile.setProfileGender(cursor.getInt(cursor.getColumnIndex("gender")));
        profile.setProfileDayOfBirth(cursor.getInt(cursor.getColumnIndex("day_of_birth")));
        profile.setProfileMonthOfBirth(cursor.getInt(cursor.getColumnIndex("month_of_birth")));
        profile.setProfileYearOfBirth(cursor.getInt(cursor.getColumnIndex("year_of_birth")));
        profile.setProfileWeightUnit(cursor.getInt(cursor.getColumnIndex("weight_unit")));
        profile.setProfileHeightUnit(cursor.getInt(cursor.getColumnIndex("height_unit")));
        profile.setProfileHeightCm(cursor.getInt(cursor.getColumnIndex("height_cm")));
        profile.setProfileHeightFt(cursor.getInt(cursor.getColumnIndex("height_ft")));
        profile.setProfileHeightIn(cursor.getInt(cursor.getColumnIndex("height_in")));
        // in_use is the value onUpgrade compares with 1 to decide which profile's theme and colors
        // are also written into SharedPreferences.
        profile.setProfileInUse(cursor.getInt(cursor.getColumnIndex("in_use")));
        return profile;
    }

    // دالة إدراج البيانات الافتراضية لجدول الإنجازات
    public static void insertAchievements(SQLiteDatabase db) {
        // Inserts 31 rows, one statement each, all with type 1, storing the title and desc values
        // as the literal strings shown. Both onCreate and the version-1 upgrade step call this
        // right after creating an empty achievement table. Nothing here checks for existing rows,
        // so calling it on a filled table adds a second set. On the fresh table built by onCreate
        // the rows get _id 1 through 31 in statement order.
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_1_title','ach_1_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_2_title','ach_2_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_3_title','ach_3_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_4_title','ach_4_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_5_title','ach_5_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_6_title','ach_6_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_7_title','ach_7_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_8_title','ach_8_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_9_title','ach_9_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_10_title','ach_10_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_11_title','ach_11_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_12_title','ach_12_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_13_title','ach_13_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_14_title','ach_14_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_15_title','ach_15_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_16_title','ach_16_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_17_title','ach_17_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_18_title','ach_18_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_19_title','ach_19_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_20_title','ach_20_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_21_title','ach_21_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_22_title','ach_22_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_23_title','ach_23_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_24_title','ach_24_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_25_title','ach_25_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_26_title','ach_26_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_27_title','ach_27_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_28_title','ach_28_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_29_title','ach_29_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_30_title','ach_30_desc',1);");
        db.execSQL("INSERT INTO achievement(title, desc, type) VALUES ('ach_31_title','ach_31_desc',1);");
    }

    // دالة مساعدة لتحويل النصوص إلى أعداد صحيحة مع قيمة بديلة في حال فشل التحويل
    public static int parseIntOrDefault(String value, int defaultValue) {
        // A preference that was never stored arrives as null and returns the default directly.
        if (value == null) {
            return defaultValue;
        }
        // Integer.parseInt accepts only an optional sign and decimal digits: "2" gives 2 and "-1"
        // gives -1. " 2" with a space, "2.0" or a value beyond the int range such as "3000000000"
        // throws NumberFormatException and yields defaultValue instead.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // يتم استدعاؤها عند أول تشغيل للتطبيق لإنشاء قاعدة البيانات والجداول الأساسية
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs when the database is first created and builds in one pass the tables, seed rows and
        // indexes that onUpgrade adds step by step, so a fresh install runs no migration. A table
        // or column added by a future upgrade case must also be added here, or new installs and
        // upgraded installs will differ.
        db.execSQL("CREATE TABLE profile(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
                "gender INTEGER NOT NULL, year_of_birth INTEGER NOT NULL, month_of_birth INTEGER NOT NULL, " +
                "day_of_birth INTEGER NOT NULL, achievement REAL DEFAULT NULL, " +
                "achievement_type INTEGER NOT NULL DEFAULT 1, " +
                "weight_unit INTEGER NOT NULL, height_unit INTEGER NOT NULL, " +
                "height_cm INTEGER DEFAULT NULL, height_ft INTEGER DEFAULT NULL, " +
                "height_in INTEGER DEFAULT NULL, height_d_cm REAL  DEFAULT NULL, height_d_ft REAL DEFAULT NULL, "+
                "height_d_in REAL DEFAULT NULL, " +
                "password TEXT DEFAULT NULL, password_use INTEGER DEFAULT NULL, email TEXT DEFAULT NULL, " +
                "in_use INTEGER NOT NULL);");

        // weight rows link to a profile only through the NOT NULL profile_id column; no foreign
        // key is declared, so the database itself does not remove a profile's rows when the
        // profile is deleted.
        db.execSQL("CREATE TABLE weight(_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL, " +
                "value REAL NOT NULL, imc REAL DEFAULT NULL, img REAL DEFAULT NULL, " +
                "custom_bfp REAL DEFAULT NULL, picture TEXT DEFAULT NULL, " +
                "comment TEXT DEFAULT NULL, weight_unit INTEGER DEFAULT NULL, height_unit INTEGER DEFAULT NULL, " +
                "height_cm INTEGER DEFAULT NULL, height_ft INTEGER DEFAULT NULL, " +
                "height_in INTEGER DEFAULT NULL, profile_id INTEGER NOT NULL);");

        // The achievement table must exist before insertAchievements runs, since every seed
        // statement inserts into it.
        db.execSQL("CREATE TABLE achievement(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT DEFAULT NULL, desc TEXT DEFAULT NULL, type INTEGER DEFAULT NULL);");
        insertAchievements(db);

        // This definition is identical to the one in the version-1 upgrade step, so fresh and
        // upgraded databases get the same ach_pro columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS ach_pro(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date_created TEXT DEFAULT NULL, date_limit TEXT DEFAULT NULL," +
                "date_unlock TEXT DEFAULT NULL, status INTEGER DEFAULT NULL, " +
                "display INTEGER DEFAULT NULL, weight REAL DEFAULT NULL, " +
                "achievement_id INTEGER DEFAULT NULL, profile_id INTEGER DEFAULT NULL);");

        // by_default and visible are NOT NULL with no default, so every insert into measurement
        // must supply them, as the version-2 upgrade step does.
        db.execSQL("CREATE TABLE measurement(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "profile_id INTEGER NOT NULL, name TEXT NOT NULL, name_technical TEXT DEFAULT NULL, " +
                "order_list INTEGER DEFAULT NULL, by_default INTEGER NOT NULL, visible INTEGER NOT NULL, " +
                "name_changed INTEGER DEFAULT NULL, is_checked INTEGER DEFAULT NULL, color TEXT DEFAULT NULL, " +
                "picture TEXT DEFAULT NULL);");

        // Each value row must name its measurement through measurement_id, while weight_id may
        // stay NULL for a value not tied to a weight entry.
        db.execSQL("CREATE TABLE measurement_value(_id INTEGER PRIMARY KEY AUTOINCREMENT, value REAL DEFAULT NULL, " +
                "date TEXT DEFAULT NULL, picture TEXT DEFAULT NULL, measurement_id INTEGER NOT NULL, " +
                "weight_id INTEGER DEFAULT NULL);");

        // Every column except _id is NOT NULL without a default, so an insert must supply all 29
        // of them, as the version-3 upgrade step does. No settings rows are inserted here because
        // a new database has no profiles yet.
        db.execSQL("CREATE TABLE profile_settings(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "profile_id INTEGER NOT NULL, nb_entries INTEGER NOT NULL, measurement_text_size INTEGER NOT NULL, " +
                "which_chart INTEGER NOT NULL, chart_period INTEGER NOT NULL, " +
                "chart_text_size INTEGER NOT NULL, chart_display_value INTEGER NOT NULL, " +
                "weight_scale INTEGER NOT NULL, weight_color TEXT NOT NULL, weight_fill INTEGER NOT NULL, " +
                "weight_fill_color TEXT NOT NULL, weight_achievement INTEGER NOT NULL, " +
                "weight_achievement_color TEXT NOT NULL, weight_achievement_type INTEGER NOT NULL, " +
                "bmi_scale INTEGER NOT NULL, bmi_color TEXT NOT NULL, bmi_fill INTEGER NOT NULL, " +
                "bmi_fill_color TEXT NOT NULL, bfp_color TEXT NOT NULL, bfp_fill INTEGER NOT NULL, " +
                "bfp_fill_color TEXT NOT NULL, display_more_data INTEGER NOT NULL, " +
                "chart_circle INTEGER NOT NULL, limit_bmi INTEGER NOT NULL, " +
                "limit_bfp INTEGER NOT NULL, theme_id INTEGER NOT NULL, " +
                "weight_trend INTEGER NOT NULL, weight_trend_color TEXT NOT NULL, " +
                "measurement_scale INTEGER NOT NULL);");

        // Both widget_id and profile_id are required, so each row maps one widget to one profile.
        db.execSQL("CREATE TABLE widget_profile(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "widget_id INTEGER NOT NULL, profile_id INTEGER NOT NULL);");

        // إنشاء الفهارس
        db.execSQL("CREATE INDEX idx_weight_profile ON weight(profile_id);");
        // The same four index names are created in the version-4 upgrade step, so both paths end
        // with matching indexes. Each one covers a column used in WHERE clauses, such as
        // weight.profile_id and measurement_value.weight_id in the migrations below.
        db.execSQL("CREATE INDEX idx_measurement_profile ON measurement(profile_id);");
        db.execSQL("CREATE INDEX idx_measurement_value_weight ON measurement_value(weight_id);");
        db.execSQL("CREATE INDEX idx_measurement_value_measurement ON measurement_value(measurement_id);");
    }

    // يتم استدعاؤها عند تحديث قاعدة البيانات إلى إصدار أحدث
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // عند الترقية من الإصدار 1 يتم أولاً إنشاء جدول قياسات الجسم
        // ثم نقل بياناته إلى جداول القياسات الجديدة
        switch (oldVersion) {
            // No case has a break, so control enters at the stored version and falls through every
            // later case to default. From version 3, for example, cases 3, 4 and 5 run in that
            // order, and from version 5 only case 5 runs. Each case is therefore one step to the
            // next version, and a new step belongs just before default. body is created first
            // because the version-2 step, reached by fall-through, reads it. IF NOT EXISTS lets an
            // existing body table keep its rows.
            case 1:
                // إنشاء جدول قياسات الجسم
                db.execSQL("CREATE TABLE IF NOT EXISTS body(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "date TEXT DEFAULT NULL, waist REAL DEFAULT NULL, " +
                        "hips REAL DEFAULT NULL, chest REAL DEFAULT NULL, " +
                        "arm REAL DEFAULT NULL, thigh REAL DEFAULT NULL, " +
                        "neck REAL DEFAULT NULL, bfp REAL DEFAULT NULL, " +
                        "size_unit INTEGER DEFAULT NULL, weight_id INTEGER NOT NULL, " +
                        "profile_id INTEGER NOT NULL);");

                // body_size and the old achievement table are dropped without copying any of their
                // rows, and achievement is then rebuilt and reseeded in the same form onCreate
                // uses.
                db.execSQL("DROP TABLE IF EXISTS body_size");
                db.execSQL("DROP TABLE IF EXISTS achievement");
                db.execSQL("CREATE TABLE achievement(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "title TEXT DEFAULT NULL, desc TEXT DEFAULT NULL, type INTEGER DEFAULT NULL);");
                insertAchievements(db);
                // Unlike achievement, ach_pro keeps any existing rows because of IF NOT EXISTS.
                db.execSQL("CREATE TABLE IF NOT EXISTS ach_pro(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "date_created TEXT DEFAULT NULL, date_limit TEXT DEFAULT NULL," +
                        "date_unlock TEXT DEFAULT NULL, status INTEGER DEFAULT NULL, " +
                        "display INTEGER DEFAULT NULL, weight REAL DEFAULT NULL, " +
                        "achievement_id INTEGER DEFAULT NULL, profile_id INTEGER DEFAULT NULL);");
            // Adds the profile and weight columns that later steps use, then moves body
            // measurements into the new measurement tables. The plain CREATE TABLE statements
            // below have no IF NOT EXISTS, so they expect measurement and measurement_value to be
            // absent.
            case 2:
                // إضافة أعمدة جديدة وإنشاء جداول إضافية
                db.execSQL("ALTER TABLE profile ADD email TEXT DEFAULT NULL;");
                // custom_bfp must exist before the loop below writes each body row's bfp into it.
                db.execSQL("ALTER TABLE weight ADD custom_bfp REAL DEFAULT NULL;");
                db.execSQL("ALTER TABLE weight ADD picture TEXT DEFAULT NULL;");

                db.execSQL("CREATE TABLE measurement(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "profile_id INTEGER NOT NULL, name TEXT NOT NULL, name_technical TEXT DEFAULT NULL, " +
                        "order_list INTEGER DEFAULT NULL, by_default INTEGER NOT NULL, visible INTEGER NOT NULL, " +
                        "name_changed INTEGER DEFAULT NULL, is_checked INTEGER DEFAULT NULL, color TEXT DEFAULT NULL, " +
                        "picture TEXT DEFAULT NULL);");

                db.execSQL("CREATE TABLE measurement_value(_id INTEGER PRIMARY KEY AUTOINCREMENT, value REAL DEFAULT NULL, " +
                        "date TEXT DEFAULT NULL, picture TEXT DEFAULT NULL, measurement_id INTEGER NOT NULL, " +
                        "weight_id INTEGER DEFAULT NULL);");

                // All profiles are read into a list and the cursor is closed before any insert or
                // update, so the loop below writes to other tables with no cursor open over
                // profile.
                List<Profile> profiles = new ArrayList<>();
                Cursor cursor = db.rawQuery("SELECT * FROM profile", new String[]{});
                // moveToFirst returns false on an empty table, so with no profiles the list stays
                // empty and the whole migration loop is skipped.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        profiles.add(profileFromCursor(cursor));
                        cursor.moveToNext();
                    }
                }
                cursor.close();

                // نقل البيانات القديمة إلى الهيكل الجديد
                if (profiles.size() > 0) {
                    for (Profile profile : profiles) {
                        // إضافة القياسات الافتراضية
                        ContentValues valuesNeck = new ContentValues();
                        // Six measurement rows are inserted per profile in the order neck, chest,
                        // arm, waist, hips and thigh. Each has by_default and visible set to 1,
                        // and its name equals its name_technical. The returned ids are kept so the
                        // preference checks and the body copy below refer to these exact rows.
                        // insert returns -1 on failure, and an update filtered on _id=-1 changes
                        // nothing.
                        valuesNeck.put("name", "neck");
                        valuesNeck.put("name_technical", "neck");
                        valuesNeck.put("by_default", 1);
                        valuesNeck.put("visible", 1);
                        valuesNeck.put("profile_id", profile.getId());
                        long neckId = db.insert("measurement", null, valuesNeck);
                        ContentValues valuesChest = new ContentValues();
                        valuesChest.put("name", "chest");
                        valuesChest.put("name_technical", "chest");
                        valuesChest.put("by_default", 1);
                        valuesChest.put("visible", 1);
                        valuesChest.put("profile_id", profile.getId());
                        long chestId = db.insert("measurement", null, valuesChest);
                        ContentValues valuesArm = new ContentValues();
                        valuesArm.put("name", "arm");
                        valuesArm.put("name_technical", "arm");
                        valuesArm.put("by_default", 1);
                        valuesArm.put("visible", 1);
                        valuesArm.put("profile_id", profile.getId());
                        long armId = db.insert("measurement", null, valuesArm);
                        ContentValues valuesWaist = new ContentValues();
                        valuesWaist.put("name", "waist");
                        valuesWaist.put("name_technical", "waist");
                        valuesWaist.put("by_default", 1);
                        valuesWaist.put("visible", 1);
                        valuesWaist.put("profile_id", profile.getId());
                        long waistId = db.insert("measurement", null, valuesWaist);
                        ContentValues valuesHips = new ContentValues();
                        valuesHips.put("name", "hips");
                        valuesHips.put("name_technical", "hips");
                        valuesHips.put("by_default", 1);
                        valuesHips.put("visible", 1);
                        valuesHips.put("profile_id", profile.getId());
                        long hipsId = db.insert("measurement", null, valuesHips);

                        ContentValues valuesThigh = new ContentValues();
                        valuesThigh.put("name", "thigh");
                        valuesThigh.put("name_technical", "thigh");
                        valuesThigh.put("by_default", 1);
                        valuesThigh.put("visible", 1);
                        valuesThigh.put("profile_id", profile.getId());
                        long thighId = db.insert("measurement", null, valuesThigh);

                        // Reads the old per-measurement display preferences, where a key that was
                        // never set counts as 1. With no stored preferences, all six measurements
                        // are checked, and only a stored value other than 1 leaves is_checked at
                        // its NULL default. Each check updates a different row by its own id, so
                        // their order does not matter.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        if (prefs.getInt("displayNeck", 1) == 1) {
                            ContentValues values = new ContentValues();
                            values.put("is_checked", 1);
                            db.update("measurement", values, "_id=" + neckId, null);
                        }

                        if (prefs.getInt("displayArm", 1) == 1) {
                            ContentValues values = new ContentValues();
                            values.put("is_checked", 1);
                            db.update("measurement", values, "_id=" + armId, null);
                        }

                        if (prefs.getInt("displayChest", 1) == 1) {
                            ContentValues values = new ContentValues();
                            values.put("is_checked", 1);
                            db.update("measurement", values, "_id=" + chestId, null);
                        }

                        if (prefs.getInt("displayWaist", 1) == 1) {
                            ContentValues values = new ContentValues();
                            values.put("is_checked", 1);
                            db.update("measurement", values, "_id=" + waistId, null);
                        }

                        if (prefs.getInt("displayHips", 1) == 1) {
                            ContentValues values = new ContentValues();
                            values.put("is_checked", 1);
                            db.update("measurement", values, "_id=" + hipsId, null);
                        }

                        if (prefs.getInt("displayThigh", 1) == 1) {
                            ContentValues values = new ContentValues();
                            values.put("is_checked", 1);
                            db.update("measurement", values, "_id=" + thighId, null);
                        }

                        // نقل البيانات القديمة إلى الهيكل الجديد
                        List<Weight> weightEntries = new ArrayList<>();
                        // Weights are loaded for this profile only, and the cursor is closed
                        // before the body lookups start, so at most one cursor is open at a time
                        // in this loop.
                        Cursor cursor1 = db.rawQuery("SELECT * FROM weight WHERE profile_id=" + profile.getId(), new String[]{});
                        if (cursor1.moveToFirst()) {
                            while (!cursor1.isAfterLast()) {
                                Weight weight = new Weight();
                                weight.setId(cursor1.getLong(cursor1.getColumnIndex("_id")));
                                weight.setWeightDate(cursor1.getString(cursor1.getColumnIndex("date")));
                                weight.setWeightValue(cursor1.getDouble(cursor1.getColumnIndex("value")));
                                weight.setWeightBMI(cursor1.getDouble(cursor1.getColumnIndex("imc")));
                                weight.setWeightBFP(cursor1.getDouble(cursor1.getColumnIndex("img")));
                                weight.setWeightCustomBFP(cursor1.getDouble(cursor1.getColumnIndex("custom_bfp")));
                                weight.setWeightPicture(cursor1.getString(cursor1.getColumnIndex("picture")));
                                weight.setWeightComment(cursor1.getString(cursor1.getColumnIndex("comment")));
                                weight.setWeightWeightUnit(cursor1.getInt(cursor1.getColumnIndex("weight_unit")));
                                weight.setWeightHeightUnit(cursor1.getInt(cursor1.getColumnIndex("height_unit")));
                                weight.setWeightHeightCm(cursor1.getInt(cursor1.getColumnIndex("height_cm")));
                                weight.setWeightHeightFt(cursor1.getInt(cursor1.getColumnIndex("height_ft")));
                                weight.setWeightHeightIn(cursor1.getInt(cursor1.getColumnIndex("height_in")));
                                weight.setWeightProfileId(cursor1.getLong(cursor1.getColumnIndex("profile_id")));
                                weightEntries.add(weight);
                                cursor1.moveToNext();
                            }
                        }
                        cursor1.close();

                        // Each weight is matched to a body row by weight_id, and only the first
                        // matching row is read. A weight with no body row gets no custom_bfp
                        // update and no measurement values.
                        for (Weight weight : weightEntries) {
                            Body body = new Body();
                            Cursor cursor2 = db.rawQuery("SELECT * FROM body WHERE weight_id=" + weight.getId(), new String[]{});
                            if (cursor2.moveToFirst()) {
                                body = new Body();
                                body.setId(cursor2.getLong(cursor2.getColumnIndex("_id")));
                                body.setDate(cursor2.getString(cursor2.getColumnIndex("date")));
                                body.setBfp(cursor2.getDouble(cursor2.getColumnIndex("bfp")));
                                body.setArm(cursor2.getDouble(cursor2.getColumnIndex("arm")));
                                body.setChest(cursor2.getDouble(cursor2.getColumnIndex("chest")));
                                body.setHips(cursor2.getDouble(cursor2.getColumnIndex("hips")));
                                body.setNeck(cursor2.getDouble(cursor2.getColumnIndex("neck")));
                                body.setThigh(cursor2.getDouble(cursor2.getColumnIndex("thigh")));
                                body.setWaist(cursor2.getDouble(cursor2.getColumnIndex("waist")));
                                body.setSize_unit(cursor2.getInt(cursor2.getColumnIndex("size_unit")));
                                body.setWeight_id(cursor2.getLong(cursor2.getColumnIndex("weight_id")));
                                body.setProfile_id(cursor2.getLong(cursor2.getColumnIndex("profile_id")));
                                // The body's bfp is joined straight into the SQL text as Java
                                // prints the double, so a bfp of 21.5 becomes SET custom_bfp=21.5
                                // on this weight row.
                                db.execSQL("UPDATE weight SET custom_bfp=" + body.getBfp() + " WHERE _id=" + weight.getId() + ";");
                                // A measurement equal to 0 gets no measurement_value row. Each
                                // copied value points to this weight through weight_id and to the
                                // matching new measurement row through its saved id. For example,
                                // neck 38.0 and chest 0 produce one row, with value 38.0 under
                                // neckId.
                                if (body.getNeck() != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("value", body.getNeck());
                                    values.put("weight_id", weight.getId());
                                    values.put("measurement_id", neckId);
                                    db.insert("measurement_value", null, values);
                                }
                                if (body.getChest() != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("value", body.getChest());
                                    values.put("weight_id", weight.getId());
                                    values.put("measurement_id", chestId);
                                    db.insert("measurement_value", null, values);
                                }
                                if (body.getArm() != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("value", body.getArm());
                                    values.put("weight_id", weight.getId());
                                    values.put("measurement_id", armId);
                                    db.insert("measurement_value", null, values);
                                }
                                if (body.getWaist() != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("value", body.getWaist());
                                    values.put("weight_id", weight.getId());
                                    values.put("measurement_id", waistId);
                                    db.insert("measurement_value", null, values);
                                }
                                if (body.getHips() != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("value", body.getHips());
                                    values.put("weight_id", weight.getId());
                                    values.put("measurement_id", hipsId);
                                    db.insert("measurement_value", null, values);
                                }
                                if (body.getThigh() != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("value", body.getThigh());
                                    values.put("weight_id", weight.getId());
                                    values.put("measurement_id", thighId);
                                    db.insert("measurement_value", null, values);
                                }
                            }
                            // Closed after each weight, whether or not a body row was found.
                            cursor2.close();
                        }
                    }
                }
            // Creates profile_settings, gives every existing measurement a color and inserts one
            // settings row per profile, then drops body. When the upgrade started at version 1 or
            // 2, the version-2 step has already copied body into the measurement tables. When it
            // starts at version 3, body is dropped without that copy.
            case 3:
                // إنشاء جدول الإعدادات الجديد
                db.execSQL("CREATE TABLE profile_settings(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "profile_id INTEGER NOT NULL, nb_entries INTEGER NOT NULL, measurement_text_size INTEGER NOT NULL, " +
                        "which_chart INTEGER NOT NULL, chart_period INTEGER NOT NULL, " +
                        "chart_text_size INTEGER NOT NULL, chart_display_value INTEGER NOT NULL, " +
                        "weight_scale INTEGER NOT NULL, weight_color TEXT NOT NULL, weight_fill INTEGER NOT NULL, " +
                        "weight_fill_color TEXT NOT NULL, weight_achievement INTEGER NOT NULL, " +
                        "weight_achievement_color TEXT NOT NULL, weight_achievement_type INTEGER NOT NULL, " +
                        "bmi_scale INTEGER NOT NULL, bmi_color TEXT NOT NULL, bmi_fill INTEGER NOT NULL, " +
                        "bmi_fill_color TEXT NOT NULL, bfp_color TEXT NOT NULL, bfp_fill INTEGER NOT NULL, " +
                        "bfp_fill_color TEXT NOT NULL, display_more_data INTEGER NOT NULL, " +
                        "chart_circle INTEGER NOT NULL, limit_bmi INTEGER NOT NULL, " +
                        "limit_bfp INTEGER NOT NULL, theme_id INTEGER NOT NULL, " +
                        "weight_trend INTEGER NOT NULL, weight_trend_color TEXT NOT NULL, " +
                        "measurement_scale INTEGER NOT NULL);");
                // Colors are handed out in turn: the z-th measurement row of a profile gets
                // measurementColors[z % 8], so with ten rows z = 8 and z = 9 reuse the first two
                // colors. The query has no ORDER BY, so which row gets which color follows the
                // order SQLite returns the rows in.
                String[] measurementColors = new String[]{"ed5565", "ffce54", "48cfad", "5d9cec", "fc6e51", "a0d468", "4fc1e9", "ac92ec"};

                List<Profile> profiles2 = new ArrayList<>();
                // Profiles are read again here rather than reusing the version-2 list, because
                // this case also runs on its own when the stored version is 3.
                Cursor cursor1 = db.rawQuery("SELECT * FROM profile", new String[]{});
                if (cursor1.moveToFirst()) {
                    while (!cursor1.isAfterLast()) {
                        profiles2.add(profileFromCursor(cursor1));
                        cursor1.moveToNext();
                    }
                }
                cursor1.close();

                // إضافة إعدادات افتراضية لكل ملف تعريف
                if (profiles2.size() > 0) {
                    for (Profile profile : profiles2) {
                        // Only this profile's measurements are read, selected by profile_id.
                        Cursor cursor2 = db.query("measurement",
                                null,
                                "profile_id=" + profile.getId(),
                                null,
                                null,
                                null,
                                null);
                        List<Measurement> sortedMeasurements = new ArrayList<>();
                        if (cursor2.moveToFirst()) {
                            while (!cursor2.isAfterLast()) {
                                Measurement measurement = new Measurement();
                                measurement.setId(cursor2.getLong(cursor2.getColumnIndex("_id")));
                                measurement.setProfile_id(cursor2.getLong(cursor2.getColumnIndex("profile_id")));
                                int byDefault = cursor2.getInt(cursor2.getColumnIndex("by_default"));
                                int nameChanged = cursor2.getInt(cursor2.getColumnIndex("name_changed"));
                                measurement.setName_technical(cursor2.getString(cursor2.getColumnIndex("name_technical")));
                                measurement.setBy_default(byDefault);
                                measurement.setVisible(cursor2.getInt(cursor2.getColumnIndex("visible")));
                                measurement.setName_changed(nameChanged);
                                measurement.setIs_checked(cursor2.getInt(cursor2.getColumnIndex("is_checked")));
                                measurement.setPicture(cursor2.getString(cursor2.getColumnIndex("picture")));
                                measurement.setColor(cursor2.getString(cursor2.getColumnIndex("color")));
                                measurement.setOrder(cursor2.getInt(cursor2.getColumnIndex("order_list")));
                                sortedMeasurements.add(measurement);
                                cursor2.moveToNext();
                            }
                        }
                        cursor2.close();
                        if (sortedMeasurements.size() > 0) {
                            for (int z = 0; z < sortedMeasurements.size(); z++) {
                                ContentValues values = new ContentValues();
                                values.put("color", measurementColors[z % 8]);
                                // The extra profile_id condition limits each update to the profile
                                // being processed, on top of the row id.
                                db.update("measurement", values, "_id=" + sortedMeasurements.get(z).getId() + " AND profile_id=" + profile.getId(), null);
                            }
                        }
                        // Inserts one settings row with fixed defaults for every column, which
                        // meets the table's NOT NULL constraints. All eight color strings here are
                        // replaced with theme colors later, in the version-5 step.
                        ContentValues values = new ContentValues();
                        values.put("profile_id", profile.getId());
                        values.put("nb_entries", 3);
                        values.put("measurement_text_size", 1);
                        values.put("which_chart", 3);
                        values.put("chart_period", 4);
                        values.put("chart_text_size", 1);
                        values.put("chart_display_value", 0);
                        values.put("weight_scale", 1);
                        values.put("weight_color", "700870");
                        values.put("weight_fill", 1);
                        values.put("weight_fill_color", "e9d8e9");
                        values.put("weight_achievement", 1);
                        values.put("weight_achievement_color", "7cb342");
                        values.put("weight_achievement_type", 1);
                        values.put("bmi_scale", 1);
                        values.put("bmi_color", "673ab7");
                        values.put("bmi_fill", 0);
                        values.put("bmi_fill_color", "c5b1e7");
                        values.put("bfp_color", "ef6c00");
                        values.put("bfp_fill", 0);
                        values.put("bfp_fill_color", "ffab66");
                        values.put("measurement_scale", 1);
                        values.put("display_more_data", 1);
                        values.put("chart_circle", 1);
                        values.put("limit_bmi", 0);
                        values.put("limit_bfp", 0);
                        values.put("theme_id", 1);
                        values.put("weight_trend", 0);
                        values.put("weight_trend_color", "2196f3");

                        // A profile with no measurements still gets its settings row, because this
                        // insert sits outside the measurement check.
                        db.insert("profile_settings", null, values);
                    }
                }
                // Dropped only after every profile is processed; IF EXISTS keeps a database
                // without a body table from failing here.
                db.execSQL("DROP TABLE IF EXISTS body");
            // Plain CREATE INDEX statements without IF NOT EXISTS, so these index names must be
            // absent; onCreate builds the same four.
            case 4:
                // إنشاء الفهارس
                db.execSQL("CREATE INDEX idx_weight_profile ON weight(profile_id);");
                db.execSQL("CREATE INDEX idx_measurement_profile ON measurement(profile_id);");
                db.execSQL("CREATE INDEX idx_measurement_value_weight ON measurement_value(weight_id);");
                db.execSQL("CREATE INDEX idx_measurement_value_measurement ON measurement_value(measurement_id);");
            // Adds widget_profile and the decimal height and achievement_type columns, copies
            // integer heights into the decimal ones, recolors each profile's settings by theme,
            // and converts old string preferences to integers.
            case 5:
                db.execSQL("CREATE TABLE widget_profile(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "widget_id INTEGER NOT NULL, profile_id INTEGER NOT NULL);");
                db.execSQL("ALTER TABLE profile ADD height_d_cm REAL  DEFAULT NULL;");
                db.execSQL("ALTER TABLE profile ADD height_d_ft REAL DEFAULT NULL;");
                db.execSQL("ALTER TABLE profile ADD height_d_in REAL DEFAULT NULL;");
                // SQLite lets a NOT NULL column be added only with a non-NULL default, so DEFAULT
                // 1 is required here; existing rows read as 1 at once.
                db.execSQL("ALTER TABLE profile ADD achievement_type INTEGER NOT NULL DEFAULT 1;");

                // profileFromCursor still reads the integer height columns, which are the source
                // for the new decimal copies.
                List<Profile> profiles3 = new ArrayList<>();
                Cursor cursor2 = db.rawQuery("SELECT * FROM profile", new String[]{});
                if (cursor2.moveToFirst()) {
                    while (!cursor2.isAfterLast()) {
                        profiles3.add(profileFromCursor(cursor2));
                        cursor2.moveToNext();
                    }
                }
                cursor2.close();

                if (profiles3.size() > 0) {
                    for (Profile profile : profiles3) {
                        // نسخ قيم الطول إلى الأعمدة الجديدة
                        ContentValues profileValues = new ContentValues();
                        // Each integer height is stored again in its REAL column, so a height_cm
                        // of 180 is stored as 180.0 in height_d_cm. achievement_type is also set
                        // to 1 explicitly.
                        profileValues.put("height_d_cm", profile.getProfileHeightCm());
                        profileValues.put("height_d_ft", profile.getProfileHeightFt());
                        profileValues.put("height_d_in", profile.getProfileHeightIn());
                        profileValues.put("achievement_type", 1);
                        db.update("profile", profileValues, "_id=" + profile.getId(), null);

                        // The theme id from this profile's settings row drives the recoloring
                        // below. If the profile has no settings row, profileSettings keeps the
                        // state of a new ProfileSettings.
                        String SELECT = "SELECT * FROM profile_settings WHERE profile_id=" + profile.getId();
                        ProfileSettings profileSettings = new ProfileSettings();
                        Cursor cursor0 = db.rawQuery(SELECT, new String[]{});
                        if (cursor0.moveToFirst()) {
                            profileSettings = new ProfileSettings();
                            profileSettings.setId(cursor0.getLong(cursor0.getColumnIndex("_id")));
                            profileSettings.setProfileId(cursor0.getLong(cursor0.getColumnIndex("profile_id")));
                            profileSettings.setNbEntries(cursor0.getInt(cursor0.getColumnIndex("nb_entries")));
                            profileSettings.setMeasurementTextSize(cursor0.getInt(cursor0.getColumnIndex("measurement_text_size")));
                            profileSettings.setWhichChart(cursor0.getInt(cursor0.getColumnIndex("which_chart")));
                            profileSettings.setChartPeriod(cursor0.getInt(cursor0.getColumnIndex("chart_period")));
                            profileSettings.setChartTextSize(cursor0.getInt(cursor0.getColumnIndex("chart_text_size")));
                            profileSettings.setChartDisplayValue(cursor0.getInt(cursor0.getColumnIndex("chart_display_value")));
                            profileSettings.setWeightScale(cursor0.getInt(cursor0.getColumnIndex("weight_scale")));
                            profileSettings.setWeightColor(cursor0.getString(cursor0.getColumnIndex("weight_color")));
                            profileSettings.setWeightFill(cursor0.getInt(cursor0.getColumnIndex("weight_fill")));
                            profileSettings.setWeightFillColor(cursor0.getString(cursor0.getColumnIndex("weight_fill_color")));
                            profileSettings.setWeightAchievement(cursor0.getInt(cursor0.getColumnIndex("weight_achievement")));
                            profileSettings.setWeightAchievementColor(cursor0.getString(cursor0.getColumnIndex("weight_achievement_color")));
                            profileSettings.setWeightAchievementType(cursor0.getInt(cursor0.getColumnIndex("weight_achievement_type")));
                            profileSettings.setBmiBfpScale(cursor0.getInt(cursor0.getColumnIndex("bmi_scale")));
                            profileSettings.setBmiColor(cursor0.getString(cursor0.getColumnIndex("bmi_color")));
                            profileSettings.setBmiFill(cursor0.getInt(cursor0.getColumnIndex("bmi_fill")));
                            profileSettings.setBmiFillColor(cursor0.getString(cursor0.getColumnIndex("bmi_fill_color")));
                            profileSettings.setBfpColor(cursor0.getString(cursor0.getColumnIndex("bfp_color")));
                            profileSettings.setBfpFill(cursor0.getInt(cursor0.getColumnIndex("bfp_fill")));
                            profileSettings.setBfpFillColor(cursor0.getString(cursor0.getColumnIndex("bfp_fill_color")));
                            profileSettings.setMeasurementScale(cursor0.getInt(cursor0.getColumnIndex("measurement_scale")));
                            profileSettings.setThemeId(cursor0.getInt(cursor0.getColumnIndex("theme_id")));
                            profileSettings.setDisplayMoreData(cursor0.getInt(cursor0.getColumnIndex("display_more_data")));
                            profileSettings.setDisplayTrendLine(cursor0.getInt(cursor0.getColumnIndex("weight_trend")));
                            profileSettings.setTrendLineColor(cursor0.getString(cursor0.getColumnIndex("weight_trend_color")));
                        }
                        cursor0.close();

                        int themeId = profileSettings.getThemeId();
                        // For a profile whose in_use is 1, the old string preference button_theme
                        // replaces the stored theme. "2" becomes theme 2, while a missing or
                        // non-numeric value becomes 1. If several profiles have in_use 1, each one
                        // rewrites the preferences, and the last one processed wins.
                        if (profile.getProfileInUse() == 1) {
                            // دمج مع جدول التفضيلات الحالي
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
                            themeId = parseIntOrDefault(prefs.getString("button_theme", null), 1);
                            // theme_selected is stored as an int although button_theme was a
                            // string, so later reads of theme_selected must use getInt.
                            sharedPreferencesEditor.putInt("theme_selected", themeId);
                            sharedPreferencesEditor.apply();
                        }

                        // Theme colors come from ChartColors for the chosen id and overwrite all
                        // eight color columns of this profile's settings, whatever they held
                        // before.
                        ChartColors chartColors = ChartColors.forTheme(themeId);
                        String weightColor = chartColors.getWeightColor();
                        String weightFillColor = chartColors.getWeightFillColor();
                        String weightAchievementColor = chartColors.getWeightAchievementColor();
                        String bmiColor = chartColors.getBmiColor();
                        String bmiFillColor = chartColors.getBmiFillColor();
                        String bfpColor = chartColors.getBfpColor();
                        String bfpFillColor = chartColors.getBfpFillColor();
                        String trendLineColor = chartColors.getTrendColor();

                        ContentValues values = new ContentValues();
                        values.put("weight_color", weightColor);
                        values.put("weight_fill_color", weightFillColor);
                        values.put("weight_achievement_color", weightAchievementColor);
                        values.put("bmi_color", bmiColor);
                        values.put("bmi_fill_color", bmiFillColor);
                        values.put("bfp_color", bfpColor);
                        values.put("bfp_fill_color", bfpFillColor);
                        values.put("weight_trend_color", trendLineColor);
                        // The update is filtered by profile_id, so every settings row of this
                        // profile receives the colors.
                        db.update("profile_settings", values, "profile_id=" + profile.getId(), null);

                        // The active profile's colors are also written to preference keys, and the
                        // theme_id in its settings row is set from theme_selected. apply() updates
                        // the in-memory preferences at once, so getInt returns the value stored
                        // above; its default of 1 applies only when the key is absent.
                        if (profile.getProfileInUse() == 1) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
                            sharedPreferencesEditor.putString("chart_color_weight", weightColor);
                            sharedPreferencesEditor.putString("chart_color_weight_fill", weightFillColor);
                            sharedPreferencesEditor.putString("chart_weight_achievement_color", weightAchievementColor);
                            sharedPreferencesEditor.putString("chart_color_bmi", bmiColor);
                            sharedPreferencesEditor.putString("chart_color_bmi_fill", bmiFillColor);
                            sharedPreferencesEditor.putString("chart_color_bfp", bfpColor);
                            sharedPreferencesEditor.putString("chart_color_bfp_fill", bfpFillColor);
                            sharedPreferencesEditor.putString("chart_weight_trend_color", trendLineColor);
                            sharedPreferencesEditor.apply();

                            themeId = prefs.getInt("theme_selected", 1);
                            ContentValues values2 = new ContentValues();
                            values2.put("theme_id", themeId);
                            db.update("profile_settings", values2, "profile_id=" + profile.getId(), null);
                        }
                    }
                }

                // Runs once after the profile loop, even with no profiles. Each old string
                // preference is parsed and saved as an int under a new key; for example,
                // button_chart_text_size "2" stores chart_text_size 2, and a missing key stores 1.
                // The old string keys are left in place.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
                // The dashboard weight count defaults to 3, the same as the nb_entries default the
                // version-3 step writes into settings rows.
                int numberGraph = parseIntOrDefault(prefs.getString("button_dashboard_number_weight", null), 3);
                int textSize = parseIntOrDefault(prefs.getString("button_dashboard_measurement_size", null), 1);
                int textChartSize = parseIntOrDefault(prefs.getString("button_chart_text_size", null), 1);
                int weightScale = parseIntOrDefault(prefs.getString("button_chart_weight_scale", null), 1);
                int weightAchievementLine = parseIntOrDefault(prefs.getString("button_chart_weight_achievement_line", null), 1);
                int weightFill = parseIntOrDefault(prefs.getString("button_chart_weight_fill", null), 1);
                int bmiBfpScale = parseIntOrDefault(prefs.getString("button_chart_bmi_scale", null), 1);
                sharedPreferencesEditor.putInt("dashboard_display_number_weight", numberGraph);
                sharedPreferencesEditor.putInt("dashboard_measurement_size", textSize);
                sharedPreferencesEditor.putInt("chart_text_size", textChartSize);
                sharedPreferencesEditor.putInt("chart_weight_scale", weightScale);
                sharedPreferencesEditor.putInt("chart_weight_achievement_line", weightAchievementLine);
                sharedPreferencesEditor.putInt("chart_weight_fill", weightFill);
                sharedPreferencesEditor.putInt("chart_bmi_bfp_scale", bmiBfpScale);
                // A single apply() writes all seven converted values together.
                sharedPreferencesEditor.apply();
            // Every case ends here by fall-through, and a stored version with no case of its own
            // changes nothing.
            default:
                break;
        }
    }
}
