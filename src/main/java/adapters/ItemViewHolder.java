/*
 * Finds the row's three views by id once, when the holder is built, so MeasurementAdapter can set
 * the name and swatch on every bind without searching the layout again. It also carries the
 * TaskMarker type.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.tools.TaskMarker;

/**
 * A measurement row: its card, the name and the colour swatch.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder implements TaskMarker {
    public final View cardViewMain;
    public final TextView nameView;
    public final View colorView;

    public ItemViewHolder(View view) {
        super(view);
        cardViewMain = view.findViewById(R.id.card_view_main);
        nameView = view.findViewById(R.id.measurement_name);
        colorView = view.findViewById(R.id.measurement_color);
    }
}
