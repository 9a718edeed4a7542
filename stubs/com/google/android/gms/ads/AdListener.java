// Stand-in for Google Mobile Ads (not rebuilt here): no ad ever loads, and the listeners hear that.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
