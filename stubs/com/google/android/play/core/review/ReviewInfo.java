// Stand-in for Play In-App Review (not rebuilt here): the flow completes with nothing shown.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
