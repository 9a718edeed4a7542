/*
 * Receives the result of loading an interstitial ad and stores it on the weight-entry activity. A
 * loaded ad goes into adHelper, and a failed load sets adHelper to null, so that field holds
 * either a ready ad or nothing.
 */
package app.ui;


import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lantevio.bmiweighttracker.AddWeightActivity;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final AddWeightActivity activity;

    public AdLoadCallback(AddWeightActivity addWeightActivity) {
        this.activity = addWeightActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.activity.adHelper = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        this.activity.adHelper = loadedAd;
    }
}
