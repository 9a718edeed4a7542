/*
 * Handles the result of the biometric prompt shown before a profile is edited. On success it marks
 * the session as authenticated in MainActivity and opens the profile editor for the stored id. On
 * a cancellation it hides navigation and shows the prompt again after three seconds. It reads the
 * fragment's view and activity fields and casts the host activity to MainActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;

import androidx.biometric.BiometricPrompt;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.google.android.material.snackbar.Snackbar;


public final class ProfileAuthCallback extends BiometricPrompt.AuthenticationCallback {

    /**
     * Passed unchanged to the editor on success and to every retried prompt.
     */
    public final Long profileId;

    public final ProfileListFragment fragment;

    public ProfileAuthCallback(final ProfileListFragment fragment, Long profileId) {
        this.fragment = fragment;
        this.profileId = profileId;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // A lockout gets the long "locked" message and every other error the short generic one; a
        // snackbar failure is caught so the navigation handling below still runs.
        try {
            if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                Snackbar.make(fragment.view, fragment.getString(R.string.error_authentication_locked), Snackbar.LENGTH_LONG).show();
            }
            else {
                Snackbar.make(fragment.view, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
            }
        }
        catch(Exception e) {
            // the snackbar may fail to show; ignore
        }
        ((MainActivity)fragment.getActivity()).setNavigationItemsVisible(false);
        // Only the three cancellation codes retry, while lockout and other errors leave the prompt
        // closed. The retry is posted to a Handler on the calling thread after 3000 ms, and
        // showBiometricPrompt returns early once the fragment is no longer added, which ends the
        // loop.
        switch (errorCode) {
            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                // Retry fingerprint auth
                new Handler().postDelayed(() -> ProfileListFragment.showBiometricPrompt(fragment, profileId), 3000);
        }
    }

    /**
     * Left empty because a single rejected scan does not end the prompt.
     */
    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        ((MainActivity)fragment.getActivity()).setNavigationItemsVisible(true);
        ((MainActivity)fragment.getActivity()).setSessionAuthenticated(true);
        ((MainActivity)fragment.getActivity()).setLaunchingActivity(true);
        // The editor is opened in edit mode with the authenticated profile's id.
        Intent intent = new Intent(fragment.activity, AddProfileActivity.class);
        intent.putExtra("EDIT_MODE","yes");
        intent.putExtra("PROFILE_ID",profileId);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
    }
}
