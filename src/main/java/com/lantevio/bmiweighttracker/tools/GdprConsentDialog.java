package com.lantevio.bmiweighttracker.tools;

import app.ui.DashboardFragment;

import com.google.android.gms.internal.ads.j0_2;
import com.lantevio.bmiweighttracker.R;

import compat.DialogParams;

import consent.FormDismissedListener;

import consenterror.ConsentError;

import dialogactions.SimpleDialogAction;

import dialogs.ThemedDialogBuilder;

import notice.BarNotice;

/**
 * Runs when the consent form is dismissed. The error argument is ignored, and only the result of
 * consentInfo.e() decides between loading ads and showing the refusal dialog.
 */
public final class GdprConsentDialog implements FormDismissedListener {

    public final j0_2 consentInfo;
    public final ResultCallback listener;

    public GdprConsentDialog(j0_2 consentInfo, ResultCallback listener) {
        this.consentInfo = consentInfo;
        this.listener = listener;
    }

    @Override
    public final void onFormDismissed(ConsentError formError) {
        boolean canRequestAds = consentInfo.e();

        // The presenter's target must be a DashboardFragment, otherwise this cast throws.
        DashboardFragment activity = (DashboardFragment) listener.presenter.target;
        if (canRequestAds) {
            activity.loadAds();

            BarNotice.make(
                            activity.coordinatorLayout,
                            activity.getString(R.string.thanks_support),
                            0)
                    .show();
        } else {
            ThemedDialogBuilder dialog =
                    new ThemedDialogBuilder(
                            activity.activity,
                            com.lantevio.bmiweighttracker.tools.WeightCalculator.getDialogThemeStyle(
                                    activity.prefs));
            DialogParams dialogBuilder = (DialogParams) dialog.params;
            dialogBuilder.title = activity.activity.getString(R.string.dialog_gdpr_title_refused);
            // The dialog is not cancelable, so it can only be dismissed with its button.
            dialogBuilder.cancelable = false;
            dialogBuilder.message = activity.activity.getString(R.string.dialog_gdpr_refused);

            dialog.setPositiveButton(activity.activity.getString(R.string.done), new SimpleDialogAction(1));

            dialog.show();
        }
    }
}
