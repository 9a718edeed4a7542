/*
 * Reads and writes rows of the profile table through an SQLiteDatabase obtained from the helper.
 * The constructor only builds the helper and the column list, so openWritableDatabase must run
 * before any query or update, and closeDatabase ends that use. cursorToProfile turns one row into
 * a Profile for the three lookup methods. The in_use column marks the active profile:
 * setActiveProfile raises it on one id and clearInUse lowers it on every other id.
 */
package app.bmi.misc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import api.oauth.ApiUtils;

import java.util.ArrayList;

/**
 * The profile table. The constructor fills helper and extra; handle is the database once
 * openWritableDatabase has run.
 */
public final class ProfileStore {
    /**
     * Set to 12 by the constructor; no method in this class reads it.
     */
    public final int kind;

    /**
     * Holds the String[] column projection that getAllProfiles passes to query.
     */
    public Object extra;
    /**
     * Null until openWritableDatabase runs; every query and update method casts it, so calling
     * them earlier throws NullPointerException.
     */
    public Object handle;
    public Object helper;

    /**
     * Reads the row the cursor is on without moving it, by column name, so column order in the
     * query does not matter; the cursor must contain all fifteen columns read here.
     */
    public static Profile cursorToProfile(Cursor cursor) {
        Profile profile = new Profile();
        profile.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        profile.setProfileName(cursor.getString(cursor.getColumnIndex("name")));
        profile.setProfileAchievement(cursor.getDouble(cursor.getColumnIndex("achievement")));
        profile.setProfileGender(cursor.getInt(cursor.getColumnIndex("gender")));
        profile.setProfileDayOfBirth(cursor.getInt(cursor.getColumnIndex("day_of_birth")));
        profile.setProfileMonthOfBirth(cursor.getInt(cursor.getColumnIndex("month_of_birth")));
        profile.setProfileYearOfBirth(cursor.getInt(cursor.getColumnIndex("year_of_birth")));
        profile.setProfileWeightUnit(cursor.getInt(cursor.getColumnIndex("weight_unit")));
        profile.setProfileHeightUnit(cursor.getInt(cursor.getColumnIndex("height_unit")));
        profile.setProfileInUse(cursor.getInt(cursor.getColumnIndex("in_use")));
        profile.setProfileHeightDecimalCm(cursor.getDouble(cursor.getColumnIndex("height_d_cm")));
        profile.setProfileHeightDecimalFt(cursor.getDouble(cursor.getColumnIndex("height_d_ft")));
        profile.setProfileHeightDecimalIn(cursor.getDouble(cursor.getColumnIndex("height_d_in")));
        profile.setProfileAchievementType(cursor.getInt(cursor.getColumnIndex("achievement_type")));
        profile.setProfilePasswordUse(cursor.getInt(cursor.getColumnIndex("password_use")));
        return profile;
    }

    public void closeDatabase() {
        ((SQLiteDatabase) this.handle).close();
    }

    /**
     * Fetches every row just to count them, returning 0 on an empty table.
     */
    public int countProfiles() {
        Cursor cursor = ((SQLiteDatabase) this.handle).rawQuery("SELECT * FROM profile", new String[0]);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Sets in_use to 0 on every row except profileId and leaves that row itself unchanged, so pair
     * it with setActiveProfile to switch profiles.
     */
    public void clearInUse(long profileId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("in_use", 0);
        ((SQLiteDatabase) this.handle).update("profile", contentValues, ApiUtils.concatLong("_id!=", profileId), null);
    }

    /**
     * Returns the first in_use=1 row the query yields, or a new empty Profile when no row is
     * active; further active rows are ignored.
     */
    public Profile getActiveProfile() {
        Profile profile = new Profile();
        Cursor cursor = ((SQLiteDatabase) this.handle).rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);
        if (cursor.moveToFirst()) {
            profile = cursorToProfile(cursor);
        }
        cursor.close();
        return profile;
    }

    /**
     * On an empty table moveToFirst fails and isAfterLast is already true, so the loop is skipped
     * and an empty list comes back.
     */
    public ArrayList getAllProfiles() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = ((SQLiteDatabase) this.handle).query("profile", (String[]) this.extra, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(cursorToProfile(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * An unknown id gives a new empty Profile rather than null.
     */
    public Profile getProfileById(long profileId) {
        Profile profile = new Profile();
        Cursor cursor = ((SQLiteDatabase) this.handle).rawQuery(ApiUtils.concatLong("SELECT * FROM profile WHERE _id=", profileId), new String[0]);
        if (cursor.moveToFirst()) {
            profile = cursorToProfile(cursor);
        }
        cursor.close();
        return profile;
    }

    public void openWritableDatabase() {
        this.handle = ((BmiWeightDatabaseHelper) this.helper).getWritableDatabase();
    }

    /**
     * Only the target row changes; other rows keep their in_use value unless clearInUse(profileId)
     * also runs.
     */
    public void setActiveProfile(long profileId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("in_use", 1);
        ((SQLiteDatabase) this.handle).update("profile", contentValues, ApiUtils.concatLong("_id=", profileId), null);
    }

    public void setPasswordUse(Long profileId, int passwordUse) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("password_use", Integer.valueOf(passwordUse));
        ((SQLiteDatabase) this.handle).update("profile", contentValues, "_id=" + profileId, null);
    }

    /**
     * Does not open the database; callers must call openWritableDatabase next.
     */
    public ProfileStore(Context context) {
        this.kind = 12;
        // The order differs from cursorToProfile, which is harmless because that method looks up
        // columns by name.
        this.extra = new String[]{"_id", "name", "achievement", "achievement_type", "gender", "day_of_birth", "month_of_birth", "year_of_birth", "weight_unit", "height_unit", "height_d_cm", "height_d_ft", "height_d_in", "password_use", "in_use"};
        this.helper = new BmiWeightDatabaseHelper(context);
    }
}
