/*
 * Keeps the billing connection alive for one shared MyInApp. A successful setup queries the
 * details of the single in-app product and hands the answer to a ProductDetailsListener. A
 * disconnect reconnects with this same listener. The retry count lives in MyInApp.billingState, a
 * public field that other code holding MyInApp can also read or reset. Purchase lists passed to
 * onPurchasesUpdated go on to MyInApp.processPurchases.
 */
package com.lantevio.bmiweighttracker.tools;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

public final class BillingSetupListener implements BillingClientStateListener {
	public final MyInApp myInApp;

	public BillingSetupListener(MyInApp myInApp) {
		this.myInApp = myInApp;
	}

	/**
	 * Below 3, billingState is increased and this listener is passed to startConnection again.
	 * From the fourth disconnect on, it only logs. A successful setup resets the count to 0.
	 */
	@Override
	public void onBillingServiceDisconnected() {
		int i = myInApp.billingState;
		if (i < 3) {
			myInApp.billingState = i+1;
			// Passing this listener again means each later disconnect comes back here, so the
			// counter in billingState carries over between attempts.
			myInApp.billingClient.startConnection(this);
		} else {
			Log.e("MyInApp", "Billing service disconnected after 3 retries");
		}
	}

	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			myInApp.billingState = 0;

			// The query names exactly one product, MyInApp.PRODUCT_ID, as a one-time INAPP item,
			// so the response list holds at most that product.
			List<QueryProductDetailsParams.Product> productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
					.setProductId(MyInApp.PRODUCT_ID)
					.setProductType(BillingClient.ProductType.INAPP)
					.build());
			QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
			// The query runs asynchronously; its result arrives later in a new
			// ProductDetailsListener bound to the same MyInApp.
			myInApp.billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsListener(myInApp));
		} else {

			Log.e("MyInApp", "Billing setup failed: " + billingResult.getDebugMessage());
		}
	}

	/**
	 * This is not an override of a billing-library interface here, so something else must call it.
	 * A null list is skipped so processPurchases only ever receives a non-null list.
	 */
	public void onPurchasesUpdated(List list) {
		if (list != null) {
			myInApp.processPurchases(list);
		}
	}
}
