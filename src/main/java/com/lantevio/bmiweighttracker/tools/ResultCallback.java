/*
 * Wraps a ConsentCallback so that a failed consent-information update shows its failure dialog.
 * GdprConsentDialog also reads this presenter to find the dashboard.
 */
package com.lantevio.bmiweighttracker.tools;

import adconsent.ConsentCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

// Forwards a consent error to the holder's failure handling.
public final class ResultCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentCallback presenter;

    public ResultCallback(ConsentCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        presenter.showConsentFailedDialog();
    }
}
