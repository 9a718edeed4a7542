/*
 * Reads and updates weight rows in SQLite and maps measurement rows to Measurement objects. A
 * caller constructs it, calls open, runs its queries and then calls close; every query and update
 * goes through the single database field. Chart reads cut dates to the day and group by that day.
 * List reads sort newest first, with _id breaking ties within a date. Updates rewrite columns of
 * one row chosen by _id.
 */
package repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.Weight;
import com.lantevio.bmiweighttracker.models.WeightChart;
import com.lantevio.bmiweighttracker.models.WeightList;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The weight table (kind 5) and the measurement table (kind 4). The database is null until open
 * runs.
 */
public final class WeightRepository {
    public final int kind;
    public BmiWeightDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * The projection used by every weight query here. cursorToWeight reads all of these columns,
     * while cursorToWeightList reads only some of them.
     */
    public final String[] columns = {"_id", "date", "value", "imc", "img", "custom_bfp", "picture", "comment",
            "weight_unit", "height_unit", "height_cm", "height_ft", "height_in", "profile_id"};
    /**
     * Measurement column names, spelled as cursorToMeasurement reads them.
     */
    public final String[] allColumns = {"_id", "profile_id", "name", "name_technical", "order_list", "by_default",
            "visible", "name_changed", "is_checked", "color", "picture"};

    /**
     * strftime cuts date to its day as fdate, so grouping by fdate gives one row per day. The
     * profile id is bound as a parameter, and the trailing space lets a period filter be appended
     * directly.
     */
    private static final String CHART_QUERY = "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id "
            + "FROM weight WHERE profile_id=? ";

    public WeightRepository(Context context, int kind) {
        this.kind = kind;
        this.dbHelper = new BmiWeightDatabaseHelper(context);
    }

    public void open() {
        // Must run before any query or update, since they all use database.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // database keeps its reference after closing, so open must run again before further
        // queries.
        database.close();
    }

    /**
     * Reads a row of the chart query: the day as fdate (yyyy-MM-dd) and the values of that day.
     */
    public static WeightChart cursorToWeightChart(Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor lacks, and reading index -1 throws, so
        // the cursor must carry every named column, as the chart query does.
        WeightChart weight = new WeightChart();
        weight.setWeightDate(cursor.getString(cursor.getColumnIndex("fdate")));
        weight.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        weight.setWeightValue(cursor.getDouble(cursor.getColumnIndex("value")));
        weight.setWeightBMI(cursor.getDouble(cursor.getColumnIndex("imc")));
        weight.setWeightBFP(cursor.getDouble(cursor.getColumnIndex("img")));
        weight.setWeightCustomBFP(cursor.getDouble(cursor.getColumnIndex("custom_bfp")));
        weight.setWeightProfileId(cursor.getLong(cursor.getColumnIndex("profile_id")));
        return weight;
    }

    /**
     * Reads a whole weight row.
     */
    public static Weight cursorToWeight(Cursor cursor) {
        // Needs every column in columns. A NULL picture or comment is read as null; a NULL numeric
        // column is read as 0.
        Weight weight = new Weight();
        weight.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        weight.setWeightDate(cursor.getString(cursor.getColumnIndex("date")));
        weight.setWeightValue(cursor.getDouble(cursor.getColumnIndex("value")));
        weight.setWeightBMI(cursor.getDouble(cursor.getColumnIndex("imc")));
        weight.setWeightBFP(cursor.getDouble(cursor.getColumnIndex("img")));
        weight.setWeightCustomBFP(cursor.getDouble(cursor.getColumnIndex("custom_bfp")));
        weight.setWeightPicture(cursor.getString(cursor.getColumnIndex("picture")));
        weight.setWeightComment(cursor.getString(cursor.getColumnIndex("comment")));
        weight.setWeightWeightUnit(cursor.getInt(cursor.getColumnIndex("weight_unit")));
        weight.setWeightHeightUnit(cursor.getInt(cursor.getColumnIndex("height_unit")));
        weight.setWeightHeightCm(cursor.getInt(cursor.getColumnIndex("height_cm")));
        weight.setWeightHeightFt(cursor.getInt(cursor.getColumnIndex("height_ft")));
        weight.setWeightHeightIn(cursor.getInt(cursor.getColumnIndex("height_in")));
        weight.setWeightProfileId(cursor.getLong(cursor.getColumnIndex("profile_id")));
        return weight;
    }

    /**
     * Reads a list row: _id, date, value, comment, imc, img, custom_bfp, profile_id.
     */
    public static WeightList cursorToWeightList(Cursor cursor) {
        WeightList weight = new WeightList();
        weight.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        weight.setWeightDate(cursor.getString(cursor.getColumnIndex("date")));
        weight.setWeightValue(cursor.getDouble(cursor.getColumnIndex("value")));
        weight.setWeightComment(cursor.getString(cursor.getColumnIndex("comment")));
        weight.setWeightBMI(cursor.getDouble(cursor.getColumnIndex("imc")));
        weight.setWeightBFP(cursor.getDouble(cursor.getColumnIndex("img")));
        weight.setWeightCustomBFP(cursor.getDouble(cursor.getColumnIndex("custom_bfp")));
        weight.setWeightProfileId(cursor.getLong(cursor.getColumnIndex("profile_id")));
        return weight;
    }

    /**
     * Maps a measurement row using the column names listed in allColumns. order_list is stored
     * into the order field.
     */
    public Measurement cursorToMeasurement(Cursor cursor) {
        Measurement measurement = new Measurement();
        measurement.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        measurement.setProfile_id(cursor.getLong(cursor.getColumnIndex("profile_id")));
        measurement.setName(cursor.getString(cursor.getColumnIndex("name")));
        measurement.setName_technical(cursor.getString(cursor.getColumnIndex("name_technical")));
        measurement.setOrder(cursor.getInt(cursor.getColumnIndex("order_list")));
        measurement.setBy_default(cursor.getInt(cursor.getColumnIndex("by_default")));
        measurement.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
        measurement.setName_changed(cursor.getInt(cursor.getColumnIndex("name_changed")));
        measurement.setIs_checked(cursor.getInt(cursor.getColumnIndex("is_checked")));
        measurement.setColor(cursor.getString(cursor.getColumnIndex("color")));
        measurement.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
        return measurement;
    }

    public List<WeightChart> getWeightsLast7Days(long profileId) {
        // The cutoff is SQLite's date('now','-7 days'), a UTC day. The comparison is >=, so the
        // cutoff day is included: rows from 8 calendar days count, the cutoff day through today.
        // The 30- and 90-day variants work the same way.
        return chartWeights(profileId, " AND date>= date('now','-7 days')");
    }

    public List<WeightChart> getWeightsLast30Days(long profileId) {
        return chartWeights(profileId, " AND date>= date('now','-30 days')");
    }

    public List<WeightChart> getWeightsLast90Days(long profileId) {
        return chartWeights(profileId, " AND date>= date('now','-90 days')");
    }

    public List<WeightChart> getAllWeights(long profileId) {
        // An empty period adds no date filter, so every day of the profile is returned.
        return chartWeights(profileId, "");
    }

    /**
     * One entry a day, oldest first.
     */
    private List<WeightChart> chartWeights(long profileId, String period) {
        ArrayList<WeightChart> weights = new ArrayList<>();
        // When a day has several rows, SQLite fills the columns that are not grouped from one row
        // of that day, and which row is unspecified.
        Cursor cursor = database.rawQuery(CHART_QUERY + period + " GROUP BY fdate ORDER BY fdate ASC;",
                new String[]{String.valueOf(profileId)});
        while (cursor.moveToNext()) {
            weights.add(cursorToWeightChart(cursor));
        }
        cursor.close();
        return weights;
    }

    /**
     * The profile's last entries, newest first.
     */
    public List<WeightList> getLatestWeights(int limit, long profileId) {
        ArrayList<WeightList> weights = new ArrayList<>();
        // limit becomes the LIMIT clause. Sorting by date DESC, _id DESC means that of two entries
        // with the same date, the later-inserted one comes first. With limit 5 and only 3 rows,
        // all 3 are returned.
        Cursor cursor = database.query("weight", columns, "profile_id=?", new String[]{String.valueOf(profileId)},
                null, null, "date DESC, _id DESC", String.valueOf(limit));
        while (cursor.moveToNext()) {
            weights.add(cursorToWeightList(cursor));
        }
        cursor.close();
        return weights;
    }

    /**
     * All entries of the profile, oldest first.
     */
    public List<Weight> getProfileWeights(long profileId) {
        return weights(profileId, "date ASC, _id ASC");
    }

    public List<Weight> getWeightsByProfileId(long profileId) {
        // A null orderBy leaves the row order to SQLite.
        return weights(profileId, null);
    }

    private List<Weight> weights(long profileId, String orderBy) {
        ArrayList<Weight> weights = new ArrayList<>();
        Cursor cursor = database.query("weight", columns, "profile_id=?", new String[]{String.valueOf(profileId)},
                null, null, orderBy);
        while (cursor.moveToNext()) {
            weights.add(cursorToWeight(cursor));
        }
        cursor.close();
        return weights;
    }

    /**
     * The newest entry of the profile, or an empty Weight when it has none.
     */
    public Weight getLatestWeight(long profileId) {
        Weight weight = new Weight();
        Cursor cursor = database.query("weight", columns, "profile_id=?", new String[]{String.valueOf(profileId)},
                null, null, "date DESC, _id DESC", "1");
        // moveToFirst is false on an empty cursor, which leaves the new Weight in place.
        if (cursor.moveToFirst()) {
            weight = cursorToWeight(cursor);
        }
        cursor.close();
        return weight;
    }

    /**
     * Rewrites unit, value, BMI and BFP of one row together and leaves custom_bfp and the height
     * columns untouched. An id with no row updates nothing.
     */
    public void updateWeightMetrics(long id, int weightUnit, double value, double bmi, double bfp) {
        ContentValues values = new ContentValues();
        values.put("weight_unit", weightUnit);
        values.put("value", value);
        values.put("imc", bmi);
        values.put("img", bfp);
        database.update("weight", values, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Changes only the unit and leaves value as it is, so the stored number is not converted.
     */
    public void updateWeightUnit(long id, int weightUnit) {
        ContentValues values = new ContentValues();
        values.put("weight_unit", weightUnit);
        database.update("weight", values, "_id=?", new String[]{String.valueOf(id)});
    }
}
