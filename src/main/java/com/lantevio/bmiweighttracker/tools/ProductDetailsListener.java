/*
 * Handles the answer to the product query by launching the purchase screen for the first product,
 * adding its one-time offer token when one is present. MyInApp.context is cast to Activity for the
 * launch, so MyInApp must be built with an Activity context. onProductPurchaseResult is a separate
 * entry point: it only tells MyInApp's purchaseCallback when the result code is OK.
 */
package com.lantevio.bmiweighttracker.tools;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import java.util.Collections;
import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
	public final MyInApp myInApp;

	public ProductDetailsListener(MyInApp myInApp) {
		this.myInApp = myInApp;
	}

	public void onProductPurchaseResult(BillingResult billingResult) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			// The callback is read once into a local and null-checked, so if none is registered a
			// successful result is silently dropped.
			PurchaseCallback purchaseCallback = myInApp.purchaseCallback;
			if (purchaseCallback != null) {
				purchaseCallback.onPurchaseCompleted();
			}
		}
	}

	/**
	 * Only the first product is offered; an empty list or a failed query returns without
	 * launching.
	 */
	@Override
	public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
		// A non-OK code returns before the list is touched, so an empty list, or a list ignored on
		// failure, never reaches get(0).
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) return;

		ProductDetails productDetails = productDetailsList.get(0);
		BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(productDetails);
		// Both the offer details and the token are null-checked, so the params are built without a
		// token when either is missing.
		if (productDetails.getOneTimePurchaseOfferDetails() != null) {
			String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
			if (offerToken != null) {
				paramsBuilder.setOfferToken(offerToken);
			}
		}

		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(Collections.singletonList(paramsBuilder.build()))
				.build();

		// The flow opens the platform purchase screen over the activity; its outcome is reported
		// through the billing client's purchase listener and not through a return value here.
		myInApp.billingClient.launchBillingFlow((Activity) myInApp.context, flowParams);
	}
}
