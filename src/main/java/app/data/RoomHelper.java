/*
 * Turns rows of the measurement_value table into MeasurementValue objects and looks up one row by
 * measurement id and weight id. RoomHelper keeps two untyped references, owner and resource, that
 * callers cast as they need. queryMeasurement casts resource to an SQLiteDatabase, while
 * ProtocolCodec casts owner to a CardView and resource to a RoundedDrawable.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantevio.bmiweighttracker.models.MeasurementValue;

/**
 * Measurement values. queryMeasurement reads resource as the open database; the settings
 * "number of weights" choice holds its fragment in owner and its preference in resource.
 */
public final class RoomHelper {
    public Object resource;
    public Object owner;
    /**
     * Reads each column by name from the cursor's current row, so the cursor must already be
     * positioned on a row of measurement_value.
     */
    public static MeasurementValue toMeasurementValue(Cursor cursor) {
        MeasurementValue value = new MeasurementValue();
        value.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        value.setValue(cursor.getDouble(cursor.getColumnIndex("value")));
        value.setDate(cursor.getString(cursor.getColumnIndex("date")));
        value.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
        value.setMeasurement_id(cursor.getLong(cursor.getColumnIndex("measurement_id")));
        value.setWeight_id(cursor.getLong(cursor.getColumnIndex("weight_id")));
        return value;
    }

    public MeasurementValue queryMeasurement(long measurement_id, long weight_id) {
        // The two ids are long values concatenated straight into the SQL text, which is why the
        // selection-args array passed below is empty.
        String select =  "SELECT * FROM " + "measurement_value" + " WHERE measurement_id=" + measurement_id + " AND weight_id=" + weight_id;
        Cursor cursor = ( (SQLiteDatabase)resource).rawQuery(
                select,
                new String[0]
        );
        // With no matching row the caller gets this fresh, unfilled MeasurementValue instead of
        // null, so callers cannot test for null to detect absence.
        MeasurementValue value = new MeasurementValue();
        if (cursor.moveToFirst())
            value = toMeasurementValue(cursor);
        // The cursor is closed only after the row has been copied out, since the returned value no
        // longer depends on it.
        cursor.close();
        return value;
    }
    public RoomHelper(Object owner, Object resource) {
        this.owner = owner;
        this.resource = resource;
    }
    public RoomHelper() { }
}
