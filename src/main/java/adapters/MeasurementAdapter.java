/*
 * Binds the untyped measurements list to ItemViewHolder rows and, on a drag, reorders that list
 * and saves the new order. Each entry is cast to Measurement, so the list must hold only
 * Measurement objects. listener must be set before any drag, because its preferences receive the
 * saved order.
 */
package adapters;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.MeasurementFragment;

/**
 * The measurements screen's list. A row dragged to another place keeps that order in the
 * preference order_measurement (the ids as a JSON list).
 */
public final class MeasurementAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ItemTouchAdapter {
    public static FragmentActivity context;
    public ArrayList measurements;
    public MeasurementFragment fragment;
    public MeasurementFragment listener;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_measurement, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Measurement measurement = (Measurement) measurements.get(position);
        holder.nameView.setText(measurement.getName());
        if (measurement.getColor() != null) {
            // Colours are kept as hex digits without the '#', so it is added before parsing; a
            // null colour leaves the background unchanged.
            holder.colorView.setBackgroundColor(Color.parseColor("#" + measurement.getColor()));
        }
    }

    @Override
    public int getItemCount() {
        return measurements.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The list is swapped and the view told of the move before the ids are collected, so the
        // saved order is the one on screen; e.g. rows with ids [3, 7, 9] moved from 0 to 1 are
        // saved as [7,3,9].
        Collections.swap(measurements, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        ArrayList<Long> order = new ArrayList<>();
        for (Object measurement : measurements) {
            order.add(((Measurement) measurement).getId());
        }
        SharedPreferences.Editor editor = listener.preferences.edit();
        editor.putString("order_measurement", new Gson().toJson(order));
        editor.apply();
    }
}
