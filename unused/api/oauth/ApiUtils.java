/*
 * Static helpers that keep no state and work only on their arguments. They cover string building
 * with StringBuilder, mapping a float through an origin, scale and offset, releasing a resource by
 * checking its runtime type against several Android types, writing and reading JSON pieces through
 * ResponseDecoder, and turning small int codes into names. The cast helpers and close helpers
 * report problems through exceptions. The name helpers fall back to the text "null" for codes they
 * do not know.
 */
package api.oauth;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import d3.CloseableResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import m4.JsonStreamReader;

import w3.ExecutorHelper;

import w4.JsonInput;
import w4.JsonWriter;

import y1.AccountContext;

public abstract class ApiUtils {
     */
    public static ClassCastException castIterator(Iterator it) {
        // getClass throws NullPointerException when the next element is null. Otherwise the
        // ClassCastException is only returned, not thrown, so the caller must throw it.
        it.next().getClass();
        return new ClassCastException();
    }

    public static ClassCastException castListItem(int i, ArrayList arrayList) {
        // Same pattern for index i. get also throws IndexOutOfBoundsException when i is outside
        // the list.
        arrayList.get(i).getClass();
        return new ClassCastException();
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }
    public static String concatString(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String appendViewId(RecyclerView recyclerView, StringBuilder sb) {
        // The returned text is everything in sb, including what was there before, followed by what
        // the view's C() returns.
        sb.append(recyclerView.C());
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    /**
     * The text goes before the number: appendIntTo(7, "id=", sb) on an empty buffer returns
     * "id=7".
     */
    public static String appendIntTo(int i, String text, StringBuilder sb) {
        sb.append(text);
        sb.append(i);
        return sb.toString();
    }

    public static float mapValue(float value, float origin, float scale, float offset) {
        // Shifts by origin, scales, then adds offset: value 5, origin 2, scale 3, offset 1 gives
        // (5 - 2) * 3 + 1 = 10.
        return (value - origin) * scale + offset;
    }
    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * The first type that matches decides how the object is released, and an object of no listed
     * type gets IllegalArgumentException. Any throwable, including that one, is passed on
     * unchecked through rethrow rather than swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor instanceof AutoCloseable) {
                cursor.close();
            } else if (cursor instanceof ExecutorService) {
                ExecutorHelper.shutdown((ExecutorService) cursor);
            } else if (cursor instanceof TypedArray) {
                ((TypedArray) cursor).recycle();
            } else if (cursor instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) cursor).release();
            } else if ((Object) cursor instanceof MediaDrm) {
                ((MediaDrm) (Object) cursor).release();
            } else if (cursor instanceof DrmManagerClient) {
                ((DrmManagerClient) cursor).release();
            } else if (cursor instanceof ContentProviderClient) {
                ((ContentProviderClient) cursor).release();
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Uses the same order of type checks as closeQuietly. A checked exception from close is
     * declared and passed up as is.
     */
    public static void closeResource(CloseableResource closeableResource) throws Exception {
        if (closeableResource instanceof AutoCloseable) {
            closeableResource.close();
        } else if (closeableResource instanceof ExecutorService) {
            ExecutorHelper.shutdown((ExecutorService) closeableResource);
        } else if (closeableResource instanceof TypedArray) {
            ((TypedArray) closeableResource).recycle();
        } else if (closeableResource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeableResource).release();
        } else if ((Object) closeableResource instanceof MediaDrm) {
            ((MediaDrm) (Object) closeableResource).release();
        } else if (closeableResource instanceof DrmManagerClient) {
            ((DrmManagerClient) closeableResource).release();
        } else if (closeableResource instanceof ContentProviderClient) {
            ((ContentProviderClient) closeableResource).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static ClassCastException castObject(Object obj) {
        obj.getClass();
        return new ClassCastException();
    }

    public static void writeKeyValue(JsonWriter jsonWriter, String key, String value, String nextField) {
        // Leaves the object open right after the field name nextField, so whatever is written next
        // becomes that field's value.
        jsonWriter.writeStartObject();
        jsonWriter.writeStringField(key, value);
        jsonWriter.writeFieldName(nextField);
    }

    public static Object decodeWith(JsonStreamReader jsonStreamReader, JsonInput jsonInput) {
        // A new decoder is built for every call, so no decoder state carries over between calls.
        return new ResponseDecoder(jsonStreamReader, 2).read(jsonInput);
    }

    public static void writeNested(JsonWriter jsonWriter, String fieldName, JsonStreamReader jsonStreamReader, String value, JsonWriter jsonWriter2) {
        // The field name goes to jsonWriter while the value is written to jsonWriter2. The value
        // follows the name only when both are the same writer.
        jsonWriter.writeFieldName(fieldName);
        new ResponseDecoder(jsonStreamReader, 2).write(value, jsonWriter2);
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * roleName(1) gives "USER", roleName(2) gives "TEAM", and any other code, such as 0, gives the
     * four-letter text "null" rather than a null reference.
     */
    public static String roleName(int i) {
        if (i != 1) {
            if (i != 2) {
                return "null";
            }
            return "TEAM";
        }
        return "USER";
    }

    /**
     * Uses the same mapping shape as roleName: 1 gives "ONLINE", 2 gives "OFFLINE", and anything
     * else gives "null".
     */
    public static String presenceName(int i) {
        if (i != 1) {
            if (i != 2) {
                return "null";
            }
            return "OFFLINE";
        }
        return "ONLINE";
    }

    /**
     * Codes 1 to 10 map in order from BEGIN_ARRAY to END_DOCUMENT. Zero, negative or larger codes
     * give the text "null".
     */
    public static String jsonTokenName(int i) {
        switch (i) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }
}
