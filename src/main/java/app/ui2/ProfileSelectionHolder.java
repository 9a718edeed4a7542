/*
 * Handles a tap on a profile row in the widget configuration list. It records the tapped profile
 * as the activity's selection and reloads every profile from the store. It then marks only the
 * tapped profile as widget-selected and redraws the list. The activity, list, store and adapter
 * all come from the static ProfileListAdapter.widgetController, so a tap has no effect until that
 * controller is set.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.FrequencyPreferenceListener;
import com.lantevio.bmiweighttracker.tools.MyAppWidgetConfigureActivity;

import app.bmi.misc.ProfileStore;
import handlers.ProfileClickListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ProfileSelectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    public TextView nameView;
    public ImageView statusView;
    public ImageView fingerprintView;
    /**
     * Set by ProfileListAdapter.onBindViewHolder; it carries the adapter and row position used to
     * find the tapped profile.
     */
    public ProfileClickListener clickListener;

    public ProfileSelectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View view) {
        ProfileClickListener listener = this.clickListener;
        FrequencyPreferenceListener controller = ProfileListAdapter.widgetController;

        if (controller != null) {
            // The id is read before any list is cleared and reloaded below, so it names the
            // profile that was on screen when tapped.
            long profileId = ((Profile) ((ProfileListAdapter) listener.adapter).profiles.get(listener.position)).getId();
            MyAppWidgetConfigureActivity activity = (MyAppWidgetConfigureActivity) controller.fragmentRef;
            ArrayList profiles = (ArrayList) controller.valuesRef;
            ProfileStore dataStore = (ProfileStore) controller.entriesRef;
            RecyclerView.Adapter adapter = (ProfileListAdapter) controller.preferenceRef;

            // Reset first so the lock flag reflects only the newly chosen profile; if that id is
            // absent from the reloaded list, no profile is marked and the flag stays false.
            activity.selectedProfileLocked = false;
            activity.selectedProfileId = profileId;

            profiles.clear();
            profiles.addAll(dataStore.getAllProfiles());

            Iterator iterator = profiles.iterator();
            while (iterator.hasNext()) {
                Profile profile = (Profile) iterator.next();
                boolean isSelected = (profile.getId() == profileId);
                profile.setWidgetSelected(isSelected);

                if (isSelected && profile.getProfilePasswordUse() == 1) {
                    activity.selectedProfileLocked = true;
                }
            }
            
            adapter.notifyDataSetChanged();
        }
    }
}
