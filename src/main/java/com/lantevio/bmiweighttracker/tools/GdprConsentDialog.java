/*
 * Decides what the user sees after the consent form closes. When consent allows ads, the dashboard
 * loads its ads and then shows a thank-you snackbar. Otherwise a non-cancelable dialog explains
 * the refusal.
 */
package com.lantevio.bmiweighttracker.tools;

import adconsent.ConsentManager;

import app.ui.DashboardFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.lantevio.bmiweighttracker.R;

/**
 * Runs when the consent form is dismissed. The error argument is ignored, and only the result of
 * consentInfo.canRequestAds() decides between loading ads and showing the refusal dialog.
 */
public final class GdprConsentDialog implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentManager consentInfo;
    public final ResultCallback listener;

    public GdprConsentDialog(ConsentManager consentInfo, ResultCallback listener) {
        this.consentInfo = consentInfo;
        this.listener = listener;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        boolean canRequestAds = consentInfo.canRequestAds();

        // The dashboard is reached through the ResultCallback's presenter, whose target must be a
        // DashboardFragment or this cast fails.
        DashboardFragment activity = (DashboardFragment) listener.presenter.target;
        if (canRequestAds) {
            activity.loadAds();

            Snackbar.make(
                            activity.coordinatorLayout,
                            activity.getString(R.string.thanks_support),
                            Snackbar.LENGTH_LONG)
                    .show();
        } else {
            MaterialAlertDialogBuilder dialog =
                    new MaterialAlertDialogBuilder(
                            activity.activity,
                            com.lantevio.bmiweighttracker.tools.WeightCalculator.getDialogThemeStyle(
                                    activity.prefs));
            dialog.setTitle(activity.activity.getString(R.string.dialog_gdpr_title_refused));
            // Back presses and outside taps cannot dismiss it. The done button has a null
            // listener, so it only closes the dialog.
            dialog.setCancelable(false);
            dialog.setMessage(activity.activity.getString(R.string.dialog_gdpr_refused));

            dialog.setPositiveButton(activity.activity.getString(R.string.done), null);

            dialog.show();
        }
    }
}
