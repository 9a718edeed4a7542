/*
 * Holds the frame inside a list row, found by the ad_list_container id, into which an ad view can
 * be placed.
 */
package app.ui2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout adContainer;

    public AdViewHolder(View view) {
        super(view);
        View viewById = view.findViewById(R.id.ad_list_container);
        this.adContainer = (FrameLayout)viewById;

    }
}
