/*
 * Static helpers used around the OAuth code: one opens a writable handle on the app's
 * weight-tracking SQLite database, one reads a list element counted from the end, and the rest
 * build strings by appending a number to a prefix, optionally followed by a suffix.
 */
package api.oauth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import java.util.ArrayList;

public abstract class ApiUtils {
    public static SQLiteDatabase openDatabase(Context accountContext) {
        return new BmiWeightDatabaseHelper(accountContext).getWritableDatabase();
    }

    /**
     * The index counts back from the end, so i = 1 returns the last element and i = size returns
     * the first; i = 0 asks for index size and ArrayList.get throws IndexOutOfBoundsException.
     */
    public static Object fromEnd(int i, ArrayList arrayList) {
        return arrayList.get(arrayList.size() - i);
    }

    public static String concat(String prefix, int i) {
        return new StringBuilder(prefix).append(i).toString();
    }

    public static String concatLong(String prefix, long j) {
        return new StringBuilder(prefix).append(j).toString();
    }

    /**
     * The output order is prefix, then number, then suffix: (5, "a", "b") gives "a5b".
     */
    public static String concat(long j, String prefix, String suffix) {
        return new StringBuilder(prefix).append(j).append(suffix).toString();
    }
}
