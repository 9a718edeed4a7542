/*
 * Shows a confirmation dialog for one profile; Delete hands DialogActionListener a
 * ProfileDeleteRequest holding this controller, the profile's id and its in-use flag, and Cancel
 * does nothing. The preferences only pick the dialog theme here.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.ads.DialogActionListener;
import app.profiles.ProfilesListener;

/**
 * Deletes profiles after asking, and tells the listener when one is gone.
 */
public final class ProfilesController {
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * Not final, so the listener can be replaced after construction.
     */
    public ProfilesListener listener;

    public ProfilesController(Context context, SharedPreferences preferences, ProfilesListener listener) {
        this.context = context;
        this.preferences = preferences;
        this.listener = listener;
    }

    /**
     * The id and in-use flag are copied into the request when the dialog is built, so later
     * changes to the Profile object do not reach it.
     */
    public void askToDelete(Profile profile) {
        new MaterialAlertDialogBuilder(context, WeightCalculator.getDialogThemeStyle(preferences))
                .setTitle(profile.getProfileName())
                .setMessage(R.string.delete_profile_confirm)
                .setPositiveButton(R.string.delete, new DialogActionListener(10,
                        new ProfileDeleteRequest(this, profile.getId(), profile.getProfileInUse())))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
