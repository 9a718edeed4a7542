package com.lantevio.bmiweighttracker.tools;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.HashSet;
import java.util.List;

public final class BillingSetupListener {
	public final MyInApp myInApp;

	public BillingSetupListener(MyInApp myInApp) {
		this.myInApp = myInApp;
	}

	/**
	 * Below 3, billingState is increased and this listener is passed to billingClient.e again.
	 * From the fourth disconnect on, it only logs. A successful setup resets the count to 0.
	 */
	public void onBillingServiceDisconnected() {
		MyInApp myInApp = this.myInApp;
		int i = myInApp.billingState;
		if (i < 3) {
			myInApp.billingState = i+1;
			myInApp.billingClient.e(this);
		} else {
			Log.e("MyInApp", "Billing service disconnected after 3 retries");
		}
	}

	public void onBillingSetupFinished(f4.d_2 billingResult) {
		if (billingResult.a == 0) {
			MyInApp myInApp = this.myInApp;
			myInApp.billingState = 0;

			hb.c_2 paramsBuilder = new hb.c_2(20, false);
			ia.h_2 productList = ia.d_2.k(new f4.h_2());
			if (productList == null || productList.isEmpty()) {
				throw new IllegalArgumentException("Product list cannot be empty.");
			} else {
				// Every product is added as "inapp", so the set never exceeds one type.
				HashSet<String> productTypes = new HashSet<>();
				ia.b_2 listIterator = productList.listIterator(0);
				while (listIterator.hasNext()) {
					f4.h_2 product = (f4.h_2) listIterator.next();
					product.getClass();
					productTypes.add("inapp");
				}
				if (productTypes.size() > 1) {
					throw new IllegalArgumentException("All products should be of the same product type.");
				}
				paramsBuilder.x = com.google.android.gms.internal.play_billing.q_2.l(productList);
				if (paramsBuilder.x == null) {
					throw new IllegalArgumentException("Product list must be set to a non empty list.");
				}
				r3.j_2 queryParams = new r3.j_2(paramsBuilder);
				myInApp.billingClient.d(queryParams, new ProductDetailsListener(myInApp));
			}
		} else {

			Log.e("MyInApp", "Billing setup failed: " + billingResult.c);
		}
	}

	/**
	 * A null list is ignored; otherwise the whole list goes to processPurchases.
	 */
	public void onPurchasesUpdated(List list) {
		if (list != null) {
			for (Purchase purchase : (List<Purchase>) list) {
			}
			myInApp.processPurchases(list);
		}
	}
}
