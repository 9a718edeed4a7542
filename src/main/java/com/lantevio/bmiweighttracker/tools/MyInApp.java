package com.lantevio.bmiweighttracker.tools;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * One purchase of the paid version: building it connects to billing and, once the product is
 * known, opens the purchase; purchaseCallback hears when it is completed.
 */
public final class MyInApp {
    public static final String PRODUCT_ID = "premium_version";

    public final Context context;
    public final BillingClient billingClient;
    public int billingState;
    public PurchaseCallback purchaseCallback;

    public MyInApp(Context context) {
        this.context = context;
        BillingSetupListener setupListener = new BillingSetupListener(this);
        billingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> setupListener.onPurchasesUpdated(purchases))
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(setupListener);
    }

    /**
     * A completed purchase is acknowledged first when it is not yet; either way the callback
     * hears it once it stands.
     */
    public void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, result -> new ProductDetailsListener(this).onProductPurchaseResult(result));
            } else if (purchaseCallback != null) {
                purchaseCallback.onPurchaseCompleted();
            }
        }
    }
}
