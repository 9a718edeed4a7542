package app.ui;

import adcallbacks.AdLoadError;
import adloading.AdLoadHandler;
import adloading.LoadedAd;

import com.google.android.gms.internal.ads.eq;
import com.lantevio.bmiweighttracker.AddWeightActivity;

/**
 * Keeps the loaded ad on the activity. On a failed load adHelper is set to null, so no earlier ad
 * remains.
 */
public final class AdLoadCallback extends AdLoadHandler {
    public final AddWeightActivity activity;

    public AdLoadCallback(AddWeightActivity addWeightActivity) {
        this.activity = addWeightActivity;
    }

    @Override
    public final void onLoadFailed(AdLoadError error) {
        this.activity.adHelper = null;
    }

    @Override
    public final void onLoaded(Object obj) {
        LoadedAd loadedAd = (LoadedAd) obj;
        this.activity.adHelper = (eq) loadedAd;
    }
}
