/*
 * Forwards each drag step's from and to adapter positions to the ItemTouchAdapter, which does the
 * actual reordering. Swiping is turned off by passing 0 as the swipe flags. When a drag ends, only
 * holders that are TaskMarker instances have their card background cleared.
 */
package com.lantevio.bmiweighttracker.tools;

import adapters.ItemTouchAdapter;
import adapters.ItemViewHolder;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows be dragged up and down, and resets a dragged item view back to its resting state.
 */
public final class SwipeItemTouchCallback extends ItemTouchHelper.Callback {
	public final ItemTouchAdapter callback;

	public SwipeItemTouchCallback(ItemTouchAdapter callback) {
		this.callback = callback;
	}

	@Override
	public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	@Override
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		callback.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		// Returning true tells ItemTouchHelper the move was accepted, so the drag continues from
		// the new slot; the adapter must already have swapped its data by then.
		return true;
	}

	@Override
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Colour 0 is fully transparent ARGB, so the card drops any highlight colour that was set
		// on it during the drag.
		if (viewHolder instanceof TaskMarker) {
			((ItemViewHolder) (TaskMarker) viewHolder).cardViewMain.setBackgroundColor(0);
		}
	}
}
