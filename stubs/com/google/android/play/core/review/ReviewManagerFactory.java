// Stand-in for Play In-App Review (not rebuilt here): the flow completes with nothing shown.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
