package com.lantevio.bmiweighttracker.tools;

/**
 * Notified by ProductDetailsListener when a purchase result comes back OK.
 */
public interface PurchaseCallback {
	void onPurchaseCompleted();
}
