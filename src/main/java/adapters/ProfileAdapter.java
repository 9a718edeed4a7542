/*
 * Fills a Holder per profile from the untyped profiles list, which must hold Profile objects, and
 * sends row taps back through clickListener. Binding reads profiles, radioChecked, radioUnchecked
 * and clickListener, so these must be set before the list is shown. Holder finds the row's three
 * views once, so each bind only sets their content.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;

import java.util.ArrayList;

import app.items.ItemListener;
import app.ui.ProfileListFragment;

/**
 * The profiles screen's list: the active profile's radio is checked, and a locked profile shows a
 * lock. A row hands its Profile (the view's tag) to clickListener on a tap or a long press.
 */
public final class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.Holder> {
    public ArrayList profiles;
    public Context context;
    public SharedPreferences preferences;
    public int radioChecked;
    public int radioUnchecked;
    public ProfileListFragment fragment;
    public ItemListener clickListener;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_widget_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Profile profile = (Profile) profiles.get(position);
        holder.nameView.setText(profile.getProfileName());
        // Only a ProfileInUse value of exactly 1 counts as the active profile; any other value
        // draws the unchecked radio.
        if (profile.getProfileInUse() == 1) {
            holder.statusView.setImageResource(R.drawable.ic_radio_checked_24px);
            holder.statusView.setColorFilter(radioChecked);
        } else {
            holder.statusView.setImageResource(R.drawable.ic_radio_unchecked_24);
            holder.statusView.setColorFilter(radioUnchecked, PorterDuff.Mode.SRC_IN);
        }
        // GONE rather than INVISIBLE, so an unlocked row leaves no gap where the lock would be.
        holder.fingerprintView.setVisibility(profile.getProfilePasswordUse() == 1 ? View.VISIBLE : View.GONE);
        // The tag is how a listener such as ProfileRowListener gets the Profile back from the
        // tapped view; it is set again on every bind, so a recycled row carries its new profile.
        holder.itemView.setTag(profile);
        holder.itemView.setOnClickListener(v -> clickListener.dispatch(v, false));
        holder.itemView.setOnLongClickListener(v -> {
            clickListener.dispatch(v, true);
            // Returning true marks the long press as consumed, so no tap is also delivered for it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView statusView;
        public final ImageView fingerprintView;

        public Holder(View view) {
            super(view);
            nameView = view.findViewById(R.id.profile_name);
            statusView = view.findViewById(R.id.profile_status);
            fingerprintView = view.findViewById(R.id.profile_fingerprint);
        }
    }
}
