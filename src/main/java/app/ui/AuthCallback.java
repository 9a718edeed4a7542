/*
 * Handles biometric prompt results for two screens, chosen by kind. A kind of 0 means the target
 * is the profile screen, and any other value means the target is the dashboard fragment. On error,
 * each screen shows a snackbar, a long one for lockout. When the user, the system or the negative
 * button cancels, a new prompt is scheduled after 3000 ms. On success, the profile screen sets its
 * session flags and turns on fingerprint protection. The dashboard instead loads its data, shows
 * navigation and marks the session authenticated.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.biometric.BiometricPrompt;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;

public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    /**
     * Selects the branch in every callback. Each branch casts target without a check, so a target
     * that does not match the kind throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AuthCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        switch (this.kind) {
            case 0:
                AddProfileActivity addProfileActivity = (AddProfileActivity) this.target;
                // An error means protection was not turned on, so the switch goes back off before
                // any message is shown.
                addProfileActivity.switchFingerprint.setChecked(false);
                // Any exception from building or showing the snackbar is swallowed, so the retry
                // check below still runs.
                try {
                    if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                        Snackbar.make(addProfileActivity.coordinatorLayout, addProfileActivity.getString(R.string.error_authentication_locked), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(addProfileActivity.coordinatorLayout, addProfileActivity.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception unused) {
                }
                // Only these three cancel codes schedule a new prompt. Lockout and every other
                // error leave the switch off with no retry.
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    // new Handler() binds to the looper of the calling thread. The prompt is set
                    // up again on that thread after 3000 ms.
                    new Handler().postDelayed(() -> AddProfileActivity.setupBiometricAuth(addProfileActivity), 3000L);
                    return;
                }
                return;
            default:
                DashboardFragment dashboardFragment = (DashboardFragment) this.target;
                try {
                    if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                        Snackbar.make(dashboardFragment.coordinatorLayout, dashboardFragment.getString(R.string.error_authentication_locked), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(dashboardFragment.coordinatorLayout, dashboardFragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception unused2) {
                }
                ((MainActivity) dashboardFragment.getActivity()).setNavigationItemsVisible(false);
                // Navigation stays hidden after any error. Only the three cancel codes post
                // TaskRunner with code 2 on the fragment's own handler after 3000 ms.
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    dashboardFragment.handler.postDelayed(new TaskRunner(dashboardFragment, 2), 3000L);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        // A single failed attempt leaves the prompt open. The profile screen ignores it, and the
        // dashboard hides its navigation.
        switch (this.kind) {
            case 0:
                return;
            default:
                ((MainActivity) ((DashboardFragment) this.target).getActivity()).setNavigationItemsVisible(false);
                return;
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        switch (this.kind) {
            case 0:
                AddProfileActivity addProfileActivity = (AddProfileActivity) this.target;
                SharedPreferences.Editor edit = addProfileActivity.prefs.edit();
                // Both flags are set before enableFingerprintProtection runs. apply() updates the
                // in-memory preferences at once, even while the disk write is still pending.
                edit.putBoolean("isSessionAuthenticated", true);
                edit.putBoolean("isLaunchingActivity", true);
                edit.apply();
                AddProfileActivity.enableFingerprintProtection(addProfileActivity);
                return;
            default:
                DashboardFragment dashboardFragment = (DashboardFragment) this.target;
                // Dashboard data is loaded first. Navigation is then shown and the session is
                // marked authenticated on the hosting MainActivity.
                dashboardFragment.loadDashboard();
                ((MainActivity) dashboardFragment.getActivity()).setNavigationItemsVisible(true);
                ((MainActivity) dashboardFragment.getActivity()).setSessionAuthenticated(true);
                return;
        }
    }
}
