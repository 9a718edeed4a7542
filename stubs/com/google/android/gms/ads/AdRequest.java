// Stand-in for Google Mobile Ads (not rebuilt here): no ad ever loads, and the listeners hear that.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
