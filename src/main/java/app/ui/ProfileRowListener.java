/*
 * Turns the Profile tag set by ProfileAdapter into an action on the hosting ProfileListFragment,
 * using that fragment's activity and preferences.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;

import app.items.ItemListener;
import app.ui2.ProfilesController;

/**
 * A profile row: a tap opens the profile for editing, after the fingerprint when it is locked; a
 * long press asks whether to delete it.
 */
public final class ProfileRowListener implements ItemListener {
    public final ProfileListFragment fragment;

    public ProfileRowListener(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatch(View view, boolean isLongClick) {
        // ProfileAdapter sets the tag on every bind, so it holds the row's current Profile.
        Profile profile = (Profile) view.getTag();
        if (isLongClick) {
            // fragment::onResume serves as the ProfilesListener, so after a deletion the fragment
            // runs its resume code again to show the changed list.
            new ProfilesController(fragment.activity, fragment.preferences, fragment::onResume).askToDelete(profile);
            return;
        }
        if (profile.getProfilePasswordUse() == 1) {
            // A locked profile is not opened here; showBiometricPrompt gets its id instead.
            ProfileListFragment.showBiometricPrompt(fragment, profile.getId());
        } else {
            Intent intent = new Intent(fragment.activity, AddProfileActivity.class);
            intent.putExtra("EDIT_MODE", "yes");
            intent.putExtra("PROFILE_ID", profile.getId());
            fragment.startActivity(intent);
            fragment.activity.overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
        }
    }
}
