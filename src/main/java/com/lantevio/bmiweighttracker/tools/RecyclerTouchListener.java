/*
 * Opens the edit screen for a tapped measurement row. Each intercepted touch over a child view is
 * passed to gestureDetector. When the detector reports a gesture, the row's adapter position
 * selects the measurement from the fragment's list. Any MainActivity overlay is hidden, then
 * AddMeasurementActivity starts in edit mode with that measurement's id. Both public fields must
 * be set before the first touch arrives, since neither is null-checked.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.MeasurementFragment;
import com.lantevio.bmiweighttracker.AddMeasurementActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	public MeasurementFragment fragmentHolder;
	public GestureDetector gestureDetector;

	@Override
	public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
	}

	@Override
	public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
		// Every event under a child is fed to the detector, so it sees the whole gesture sequence;
		// the row opens only on an event for which it returns true.
		if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
			RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
			int adapterPosition = -1;
			if (viewHolder != null) {
				adapterPosition = viewHolder.getAdapterPosition();
			}
			MeasurementFragment fragment = fragmentHolder;
			// The fragment's activity is cast to MainActivity, so this listener only works while
			// the fragment is hosted there.
			if (((MainActivity) fragment.getActivity()).isOverlayShown()) {
				((MainActivity) fragment.getActivity()).hideOverlay(true);
			}
			long measurementId = ((Measurement) fragment.measurements.get(adapterPosition)).getId();
			Intent intent = new Intent(fragment.activity, AddMeasurementActivity.class);
			// The edit flag is the string "yes", and the id is put as a long extra, so the
			// receiving activity must read them with those exact types.
			intent.putExtra("EDIT_MODE", "yes");
			intent.putExtra("MEASUREMENT_ID", measurementId);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
		}
		// Always returning false leaves the event with the RecyclerView, so scrolling and the
		// rows' own handling keep working even after a tap opens the editor.
		return false;
	}

	@Override
	public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
