/*
 * Follows an interstitial ad's full-screen life on the weight-entry activity. When the ad shows,
 * nb_entry is set to 1 through the editor it was given. When the ad is dismissed or fails to show,
 * the activity's adHelper is cleared to null.
 */
package app.ui;

import android.content.SharedPreferences;


import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.lantevio.bmiweighttracker.AddWeightActivity;

public final class EntryCountCallback extends FullScreenContentCallback {
    public final AddWeightActivity activity;
    public final SharedPreferences.Editor editor;

    public EntryCountCallback(AddWeightActivity addWeightActivity, SharedPreferences.Editor editor) {
        this.activity = addWeightActivity;
        this.editor = editor;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.activity.adHelper = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        this.activity.adHelper = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The value is reset to 1 only once the ad is actually shown. A failure to show leaves
        // nb_entry unchanged.
        SharedPreferences.Editor putInt = this.editor.putInt("nb_entry", 1);
        putInt.apply();
    }

    /**
     * Impressions need no action here.
     */
    public final void onAdImpression() {
    }
}
