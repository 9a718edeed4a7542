/*
 * Static helpers that build adaptive icons, whose platform classes need API 26 or later.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIconHelper {

    public static Drawable createAdaptiveDrawable(Drawable foreground, Drawable background) {
        // AdaptiveIconDrawable takes the background first, so the arguments are passed in reverse
        // of this method's order.
        return new AdaptiveIconDrawable(background, foreground);
    }

    public static Icon createAdaptiveBitmapIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }
}
