/*
 * Shows the dashboard's two consent dialogs, both built on the fragment held in target.
 * maybeShowConsentDialog counts visits in the preference "consentVisitCount". It shows an
 * explanation dialog whose done button passes this object to ActionDialogListener with code 1.
 * showConsentFailedDialog shows a plain dialog with no button action. Each stays silent unless the
 * fragment's ConsentManager reports REQUIRED, the stored "version" is not 27, and the fragment is
 * attached to an activity that is not finishing.
 */
package adconsent;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.ump.ConsentInformation;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.fingerprint.ActionDialogListener;
import app.ui.DashboardFragment;

/**
 * The dashboard's consent dialogs: the explanation shown on the first and every fifth visit while
 * consent is required, and the dialog shown when consent could not be gathered.
 */
public final class ConsentCallback {
    public final int kind;
    /**
     * Both methods cast this to DashboardFragment, so any other object fails with a
     * ClassCastException.
     */
    public final Object target;

    public ConsentCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void showConsentFailedDialog() {
        DashboardFragment fragment = (DashboardFragment) target;
        ConsentInformation consentInfo = fragment.consentInformation.consentInformation;
        boolean consentRequired = consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        // A missing "version" reads as 42, which is not 27, so an unset value never suppresses the
        // dialog.
        boolean isAdFree = fragment.prefs.getLong("version", 42) == 27;
        // The dialog is built from the fragment's context, so it is only shown while the fragment
        // is added and its activity is alive.
        if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && consentRequired && !isAdFree) {
            Context context = fragment.getContext();
            SharedPreferences preferences = fragment.prefs;
            int theme = WeightCalculator.getDialogThemeStyle(preferences);
            new MaterialAlertDialogBuilder(context, theme)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.dialog_gdpr_title_failed))
                    .setMessage(context.getString(R.string.dialog_gdpr_failed))
                    .setPositiveButton(context.getString(R.string.done), null)
                    .show();
        }
    }

    public void maybeShowConsentDialog() {
        DashboardFragment fragment = (DashboardFragment) target;
        boolean isAdFree = fragment.prefs.getLong("version", 42) == 27;
        // The count goes up before the test: a stored 0 becomes 1 and shows, and stored 4 and 9
        // become 5 and 10 and show.
        int visitCount = fragment.prefs.getInt("consentVisitCount", 0) + 1;
        // Ask on the first visit and then on every fifth one.
        if (!isAdFree && (visitCount == 1 || visitCount % 5 == 0)) {
            ConsentManager consentManager = fragment.consentInformation;
            // No dialog is stacked over a consent form that is already on screen.
            if (consentManager.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                    && !consentManager.isFormShowing() && fragment.isAdded()
                    && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                Context context = fragment.getContext();
                int theme = WeightCalculator.getDialogThemeStyle(fragment.prefs);
                new MaterialAlertDialogBuilder(context, theme)
                        .setCancelable(false)
                        .setTitle(context.getString(R.string.dialog_gdpr_title))
                        .setMessage(context.getString(R.string.dialog_gdpr_message))
                        .setPositiveButton(context.getString(R.string.done), new ActionDialogListener(1, this))
                        .show();
            }
        }
        // The count is saved on every call, even when nothing was shown, so the every-fifth-visit
        // cycle keeps counting.
        fragment.prefs.edit().putInt("consentVisitCount", visitCount).apply();
    }
}
