/*
 * Shows a list of profiles so the user can pick one for the widget. Each row shows the profile
 * name and a radio icon tinted with a theme color for its selected state. When the profile's
 * password-use flag is 1, a lock icon replaces the radio. Rows use a ProfileSelectionHolder, which
 * handles its own clicks. Each bind attaches a ProfileClickListener that carries this adapter and
 * the row position, and the holder reads it on click along with the static widgetController.
 */
package app.ui2;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.FrequencyPreferenceListener;
import com.lantevio.bmiweighttracker.tools.MyAppWidgetConfigureActivity;

import androidx.core.content.ContextCompat;
import handlers.ProfileClickListener;

import java.util.ArrayList;

public final class ProfileListAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance shares one controller; ProfileSelectionHolder.onClick does
     * nothing while it is null.
     */
    public static FrequencyPreferenceListener widgetController;
    public final ArrayList profiles;
    public final int checkedColor;
    public final int uncheckedColor;

    public ProfileListAdapter(MyAppWidgetConfigureActivity activity, ArrayList profiles) {
        this.profiles = profiles;

        // One TypedValue serves both theme attributes, and each resolveAttribute call overwrites
        // its resourceId, so each color is read right after its own attribute is resolved.
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.radioProfileChecked, typedValue, true);
        this.checkedColor = ContextCompat.getColor(activity, typedValue.resourceId);

        activity.getTheme().resolveAttribute(R.attr.radioProfileUnchecked, typedValue, true);
        this.uncheckedColor = ContextCompat.getColor(activity, typedValue.resourceId);
    }

    @Override
    public final int getItemCount() {
        return this.profiles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProfileSelectionHolder holder = (ProfileSelectionHolder)viewHolder;
        TextView nameView = holder.nameView;
        
        ImageView fingerprintView = holder.fingerprintView;
        ImageView statusView = holder.statusView;

        nameView.setText(((Profile)this.profiles.get(position)).getProfileName());
        
        // Both branches set the icon and the tint, so a recycled row never keeps the previous
        // profile's radio state.
        if (((Profile)this.profiles.get(position)).isWidgetSelected()) {
            statusView.setImageResource(R.drawable.ic_radio_checked_24px);
            statusView.setColorFilter(this.checkedColor);
        } else {
            statusView.setImageResource(R.drawable.ic_radio_unchecked_24);
            statusView.setColorFilter(this.uncheckedColor, PorterDuff.Mode.SRC_IN);
        }

        // INVISIBLE hides the radio but keeps its place in the layout, while GONE removes the lock
        // icon from the layout entirely; any flag value other than 1 takes the second branch.
        if (((Profile)this.profiles.get(position)).getProfilePasswordUse() == 1) {
            fingerprintView.setVisibility(View.VISIBLE);
            fingerprintView.setImageResource(R.drawable.ic_lock_24);
            fingerprintView.setColorFilter(this.checkedColor);
            statusView.setVisibility(View.INVISIBLE); 
        } else {
            fingerprintView.setVisibility(View.GONE); 
            statusView.setVisibility(View.VISIBLE);
        }

        // Replaced on every bind, so a click always refers to the position the row shows now.
        holder.clickListener = new ProfileClickListener(this, position, 21);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_widget_profile, parent, false);
        ProfileSelectionHolder holder = new ProfileSelectionHolder(view);
        holder.nameView = view.findViewById(R.id.profile_name);
        holder.statusView = view.findViewById(R.id.profile_status);
        holder.fingerprintView = view.findViewById(R.id.profile_fingerprint);
        // The holder itself is the click target and reads the clickListener set during binding.
        view.setOnClickListener(holder);
        return holder;
    }
}
