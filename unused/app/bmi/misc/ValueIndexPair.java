/*
 * Immutable pairing of a yy1 payload with an int index, both fixed at construction.
 */
package app.bmi.misc;

import com.google.android.gms.internal.ads.yy1;

public final class ValueIndexPair {
    public final yy1 payload;
    public final int index;


    public ValueIndexPair(yy1 payload, int index) {
        this.payload = payload;
        this.index = index;
    }
}
