/*
 * Builds each row in code as a bare CheckBox and keeps each measurement's is_checked flag in step
 * with its box. Changes go only to the Measurement objects in the list and to the static
 * selectionListener; the adapter writes nothing to storage.
 */
package app.ui2;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.models.Measurement;

import java.util.ArrayList;

/**
 * The measurements offered for the dashboard chart, one check box each, checked as stored.
 */
public final class MeasurementSelectAdapter extends RecyclerView.Adapter<MeasurementSelectAdapter.Holder> {
    /** Hears each change of a check box, with the measurement's position. */
    public interface SelectionListener {
        void onSelectionChanged(int position, boolean checked);
    }

    /**
     * Static, so every instance shares it and it stays set until replaced; while it is null, ticks
     * still update the measurement but are reported to no one.
     */
    public static SelectionListener selectionListener;

    public final ArrayList<Measurement> measurements;

    public MeasurementSelectAdapter(ArrayList<Measurement> measurements) {
        this.measurements = measurements;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(checkBox);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Measurement measurement = measurements.get(position);
        // The old listener is removed before setChecked, or a recycled box would fire it and write
        // this row's state into the previous row's measurement.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(measurement.getName());
        holder.checkBox.setChecked(measurement.getIs_checked() == 1);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            measurement.setIs_checked(checked ? 1 : 0);
            if (selectionListener != null) {
                // The position is read when the box changes rather than captured at bind time; it
                // can be RecyclerView.NO_POSITION while the row is being removed.
                selectionListener.onSelectionChanged(holder.getAdapterPosition(), checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return measurements.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public Holder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
