/*
 * Reports consent form failures on the policy settings screen. The form calls this listener when
 * it is dismissed, and a FormError leads to a long snackbar with the drive_network_ko text.
 */
package app.ui;


import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsPolicyFragment;

/**
 * Shows the network error message only when error is non-null and the screen has its view.
 */
public final class NetworkErrorListener implements ConsentForm.OnConsentFormDismissedListener {
    public final SettingsPolicyFragment fragment;

    public NetworkErrorListener(SettingsPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        if (error != null) {
            SettingsPolicyFragment privacyFragment = this.fragment;
            // getView is null before the view is created and after it is destroyed, and
            // Snackbar.make needs a view to attach to.
            if (privacyFragment.getView() != null) {
                Snackbar.make(privacyFragment.getView(), privacyFragment.getString(R.string.drive_network_ko), Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
