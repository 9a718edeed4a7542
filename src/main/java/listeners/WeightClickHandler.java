package listeners;

import com.lantevio.bmiweighttracker.models.Profile;

import app.ui.WeightListFragment;
import app.ui2.Refreshable;

/**
 * The weight list's part after a row changed: the list is read again.
 */
public final class WeightClickHandler implements Refreshable {
    public final WeightListFragment fragment;
    public final long profileId;
    public final Profile profile;

    public WeightClickHandler(WeightListFragment fragment, long profileId, Profile profile) {
        this.fragment = fragment;
        this.profileId = profileId;
        this.profile = profile;
    }

    @Override
    public void refresh() {
        fragment.loadWeights();
    }
}
