package com.lantevio.bmiweighttracker.tools;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CompositeCallback;
import app.ui.MeasurementFragment;
import com.lantevio.bmiweighttracker.AddMeasurementActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;

import app.dispatch.j0_2;

/**
 * Opens the tapped measurement in AddMeasurementActivity for editing.
 */
public final class RecyclerTouchListener implements j0_2 {

	public CompositeCallback fragmentHolder;
	public GestureDetector gestureDetector;

	@Override
	public final void a(MotionEvent motionEvent) {
	}

	@Override
	public final boolean c(RecyclerView recyclerView, MotionEvent motionEvent) {
		CompositeCallback fragmentHolder = this.fragmentHolder;
		View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
		if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
			RecyclerView.ViewHolder viewHolder = RecyclerView.O(child);
			int adapterPosition = -1;
			if (viewHolder != null) {
				adapterPosition = viewHolder.b();
			}
			MeasurementFragment fragment = (MeasurementFragment) fragmentHolder.target;
			if (((MainActivity) fragment.o()).isOverlayShown()) {
				((MainActivity) fragment.o()).hideOverlay(true);
			}
			// `adapterPosition` must index `measurementList` in adapter order.
			long measurementId = ((Measurement) fragment.measurementList.get(adapterPosition)).getId();
			Intent intent = new Intent(fragment.context, AddMeasurementActivity.class);
			intent.putExtra("EDIT_MODE", "yes");
			intent.putExtra("MEASUREMENT_ID", measurementId);
			fragment.d0(intent);
			// The transition override must follow the start call to take effect.
			fragment.o().overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
		}
		return false;
	}

	@Override
	public final void e(boolean disallowIntercept) {
	}
}
