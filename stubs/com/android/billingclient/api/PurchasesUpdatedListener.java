// Stand-in for Play Billing (not rebuilt here): billing is never available, so no purchase ever completes.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
