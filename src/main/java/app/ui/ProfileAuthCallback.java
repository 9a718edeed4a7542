package app.ui;

import android.content.Intent;
import android.os.Handler;

import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;

import app.data.k2_2;

/**
 * Handles the result of the biometric prompt for one profile edit. It keeps the profile id to open
 * on success.
 */
public final class ProfileAuthCallback extends u.e_2 {

    public final Long profileId;

    public final ProfileListFragment fragment;

    public ProfileAuthCallback(final ProfileListFragment fragment, Long profileId) {
        this.fragment = fragment;
        this.profileId = profileId;
    }

    /**
     * Code 7 gets the locked message and every other code gets the generic one. Navigation is
     * hidden on any error. Only codes 10, 5 and 13 schedule another attempt, 3000 ms later.
     */
    @Override
    public void c0(int errMsg) {
        try {
            if (errMsg == 7) {
                f9.i.f(fragment.view, fragment.u(R.string.error_authentication_locked), 0).g();
            }
            else {
                f9.i.f(fragment.view, fragment.u(R.string.error_authentication), -1).g();
            }
        }
        catch(Exception e) {
            // the snackbar may fail to show; ignore
        }
        ((MainActivity)fragment.o()).setNavigationItemsVisible(false);
        switch (errMsg) {
            case 10:
            case 5:
            case 13:
                // Retry fingerprint auth
                new Handler().postDelayed(new k2_2(14, fragment, profileId), 3000);
        }
    }

    @Override
    public void d0() {
    }

    /**
     * On success, navigation is restored, the session is marked authenticated, and the profile
     * opens in edit mode with its id.
     */
    @Override
    public void e0() {
        ((MainActivity)fragment.o()).setNavigationItemsVisible(true);
        ((MainActivity)fragment.o()).setSessionAuthenticated(true);
        ((MainActivity)fragment.o()).setLaunchingActivity(true);
        Intent intent = new Intent(fragment.activity, AddProfileActivity.class);
        intent.putExtra("EDIT_MODE","yes");
        intent.putExtra("PROFILE_ID",profileId);
        fragment.d0(intent);
        fragment.o().overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
    }
}
