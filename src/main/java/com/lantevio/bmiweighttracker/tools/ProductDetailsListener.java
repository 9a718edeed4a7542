package com.lantevio.bmiweighttracker.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.j0_2;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsListener {
	public final MyInApp myInApp;

	public ProductDetailsListener(MyInApp myInApp) {
		this.myInApp = myInApp;
	}

	/**
	 * Notifies only when a callback is registered. Any other result value is dropped without
	 * notice.
	 */
	public void onProductPurchaseResult(f4.d_2 billingResult) {
		if (billingResult.a == 0) {
			PurchaseCallback purchaseCallback = myInApp.purchaseCallback;
			if (purchaseCallback != null) {
				purchaseCallback.onPurchaseCompleted();
			}
		}
	}

	/**
	 * `queryResult.x` must hold a List. Only its first product is offered; an empty list or a
	 * non-zero result returns without launching.
	 */
	public void launchPurchaseFlow(f4.d_2 billingResult, hb.c_2 queryResult) {
		final List productDetailsList = (List) queryResult.x;
		if (billingResult.a != 0 || productDetailsList.isEmpty()) return;

		w1.a_2 paramsBuilder = new w1.a_2(13, false);
		f4.f_2 productDetails = (f4.f_2) productDetailsList.get(0);
		paramsBuilder.x = productDetails;
		if (productDetails.a() != null) {
			productDetails.a().getClass();
			String offerToken = productDetails.a().a;
			// The offer token is set only when present.
			if (offerToken != null) {
				paramsBuilder.y = offerToken;
			}
		}
		if ((f4.f_2) paramsBuilder.x == null) {
			throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
		}

		ia.h_2 productParams = ia.d_2.k(new f4.c_2(paramsBuilder));
		ArrayList paramsList = new ArrayList<>(productParams);
		boolean empty = paramsList.isEmpty();
		if (empty) {
			throw new IllegalArgumentException("Details of the products must be provided.");
		}
		for (int i = 0; i < paramsList.size(); i++) {
			if ((f4.c_2) paramsList.get(i) == null) {
				throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
			}
		}

		j0_2 flowParams = new j0_2(0);
		flowParams.q = !empty && !((f4.c_2) paramsList.get(0)).a.b.optString("packageName").isEmpty();
		boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
		boolean noExternalTransaction = TextUtils.isEmpty(null);
		if (hasOldPurchase && !noExternalTransaction) {
			throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
		}
		flowParams.x_3 = new ab.f_2(11);
		flowParams.B = new ArrayList<>();
		flowParams.y = com.google.android.gms.internal.play_billing.q_2.l(paramsList);

		MyInApp myInApp = this.myInApp;
		// `myInApp.context` must be an Activity, or the cast throws ClassCastException.
		myInApp.billingClient.c((Activity) myInApp.context, flowParams);
	}
}
