/*
 * Writes verbose log lines under the "Ads" tag, but only when isLoggingEnabled passes. Messages
 * over 4000 characters are split by the shared splitter and written chunk by chunk, while shorter
 * or null messages go out in a single call.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.internal.ads.c31;
import com.google.android.gms.internal.ads.d31;
import com.google.android.gms.internal.ads.jp0;
import com.google.android.gms.internal.ads.km;

import java.util.Iterator;

import app.ads.client.ClientLog;

public abstract class AdLog extends ClientLog {

    public static void log(String s) {
        if (isLoggingEnabled()) {
            // Messages of exactly 4000 characters or fewer, and null, skip the chunking path.
            if (s != null && s.length() > 4000) {
                // Long messages are split into chunks; every chunk after the first uses a separate tag.
                jp0 splitter = ClientLog.splitter;
                Iterator chunks = ((d31) splitter.x).e(splitter, s);
                boolean first = true;
                while (((c31) chunks).hasNext()) {
                    String chunk = (String) ((c31) chunks).next();
                    if (first) {
                        Log.v("Ads", chunk);
                    } else {
                        Log.v("Ads-cont", chunk);
                    }
                    // Cleared after the first chunk, so only that chunk keeps the plain tag.
                    first = false;
                }
                return;
            }
            Log.v("Ads", s);
        }
    }

    public static void logThrowable(String str, Throwable throwable) {
        if (isLoggingEnabled()) {
            Log.v("Ads", str, throwable);
        }
    }

    public static boolean isLoggingEnabled() {
        // Both conditions must hold: level 2 must be loggable in ClientLog and a second Boolean
        // flag must also be true.
        return ClientLog.isLoggable(2) && ((Boolean) km.a.v()).booleanValue();
    }
}
