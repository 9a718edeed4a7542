/*
 * Groups three unrelated jobs. The kind given at construction selects which flag value get()
 * returns. Static helpers turn a list of HttpProtocol values into protocol names and then into
 * length-prefixed bytes. setRadius and updatePadding size a card's rounded drawable and content
 * padding through a RoomHelper, whose owner must be a CardView and whose resource must be a
 * RoundedDrawable.
 */
package app.data;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

import com.google.android.gms.internal.measurement.g7_2;
import com.google.android.gms.internal.measurement.h7_2;
import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.k8_2;
import com.google.android.gms.internal.measurement.m8_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.p8_2;
import com.google.android.gms.internal.measurement.x6_2;
import com.google.android.gms.internal.measurement.z6_2;

import buffers.Buffer;
import cardview.RoundedDrawable;
import cardview.ShadowPadding;
import collections.CollectionUtils;
import http.HttpProtocol;
import nullness.NullChecks;
import providers.Provider;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProtocolCodec implements ValueSource, Provider {
    public final int kind;
    /**
     * The four shared instances cover kinds 0 to 3, one for each branch of get().
     */
    public static final ProtocolCodec BOOLEAN_FLAG = new ProtocolCodec(0);
    public static final ProtocolCodec BOOLEAN_FLAG_DEFAULT = new ProtocolCodec(1);
    public static final ProtocolCodec LONG_VALUE = new ProtocolCodec(2);
    public static final ProtocolCodec BOOLEAN_VALUE = new ProtocolCodec(3);

    @Override
    public Object get() {
        // Each case reads its flag through that flag's b() call. Kinds 0, 1 and 3 return a boxed
        // Boolean, and kind 2 returns a boxed Long.
        switch (this.kind) {
            case 0: {
                List list = FlagRegistry.flags;
                h7_2 flags = (h7_2) g7_2.x.q.q;
                return ((Boolean) i7_2.b.b()).booleanValue();
            }
            case 1: {
                List list2 = FlagRegistry.flags;
                k8_2.x.get();
                return ((Boolean) m8_2.d.b()).booleanValue();
            }
            case 2: {
                List list3 = FlagRegistry.flags;
                x6_2.x.get();
                return ((Long) z6_2.a.b()).longValue();
            }
            // Handles kind 3 and also any kind outside 0 to 2.
            default: {
                o8_2 settings = (o8_2) n8_2.x.q.q;
                return ((Boolean) p8_2.a.b()).booleanValue();
            }
        }
    }

    /**
     * Returns 1.0 whatever the input, so scaling through this method leaves values unchanged.
     */
    public float scaleFor(float f) {
        return 1.0f;
    }

    // Names of the given protocols, leaving out HTTP/1.0.
    public static ArrayList toProtocolNames(List list) {
        NullChecks.checkParameter(list, "protocols");
        ArrayList supported = new ArrayList();
        // Filters out HTTP_1_0 first, so only the remaining protocols are named and encoded.
        for (Object obj : list) {
            if (((HttpProtocol) obj) != HttpProtocol.HTTP_1_0) {
                supported.add(obj);
            }
        }
        // The initial capacity comes from CollectionUtils.sizeOrDefault applied to the filtered
        // list.
        ArrayList names = new ArrayList(CollectionUtils.sizeOrDefault(supported, 10));
        Iterator it = supported.iterator();
        while (it.hasNext()) {
            names.add(((HttpProtocol) it.next()).protocolName);
        }
        return names;
    }

    // Encodes the protocol names as length-prefixed strings.
    public static byte[] encodeProtocols(List list) throws EOFException {
        NullChecks.checkParameter(list, "protocols");
        Buffer buffer = new Buffer();
        List protocolNames = toProtocolNames(list);
         Iterator it = protocolNames.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Each name gets a single-byte prefix equal to its character count. For example, a
            // name "h2" is written as the byte 2 followed by 'h' and '2', which is three bytes in
            // total.
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        // Reads back every byte written so far, so the result is the concatenation of all prefixed
        // names in list order.
        return buffer.readByteArray(buffer.size);
    }

    public void setRadius(RoomHelper roomHelper, float radius) {
        Drawable drawable = (Drawable) roomHelper.resource;
        CardView cardView = (CardView) roomHelper.owner;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        RoundedDrawable roundedDrawable = (RoundedDrawable) drawable;
        // The drawable is rebuilt only when the radius or either padding flag actually changed.
        // updateBounds recomputes its geometry and invalidateSelf schedules a redraw.
        if (radius != roundedDrawable.padding || roundedDrawable.insetForPadding != useCompatPadding || roundedDrawable.insetForRadius != preventCornerOverlap) {
            roundedDrawable.padding = radius;
            roundedDrawable.insetForPadding = useCompatPadding;
            roundedDrawable.insetForRadius = preventCornerOverlap;
            roundedDrawable.updateBounds(null);
            roundedDrawable.invalidateSelf();
        }
        // Padding is refreshed even when the drawable was left unchanged.
        updatePadding(roomHelper);
    }

    public void updatePadding(RoomHelper roomHelper) {
        CardView cardView = (CardView) roomHelper.owner;
        // Without compat padding the card content gets zero padding on every side.
        if (!cardView.getUseCompatPadding()) {
            roomHelper.setContentPadding(0, 0, 0, 0);
            return;
        }
        float radius = ((RoundedDrawable) ((Drawable) roomHelper.resource)).padding;
        float cornerRadius = ((RoundedDrawable) ((Drawable) roomHelper.resource)).cornerRadius;
        CardView card = (CardView) roomHelper.owner;
        // Padding is rounded up to whole pixels. For example, a horizontal result of 4.2 gives 5
        // pixels on both the left and the right.
        int horizontalPadding = (int) Math.ceil(ShadowPadding.horizontal(radius, cornerRadius, card.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(ShadowPadding.vertical(radius, cornerRadius, card.getPreventCornerOverlap()));
        roomHelper.setContentPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public ProtocolCodec(int i) {
        this.kind = i;
    }
}
