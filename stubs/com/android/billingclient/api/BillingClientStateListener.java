// Stand-in for Play Billing (not rebuilt here): billing is never available, so no purchase ever completes.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
