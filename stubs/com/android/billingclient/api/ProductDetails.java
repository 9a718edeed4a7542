// Stand-in for Play Billing (not rebuilt here): billing is never available, so no purchase ever completes.
package com.android.billingclient.api;

public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        public String getOfferToken() {
            return null;
        }
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }
}
