package com.lantevio.bmiweighttracker.tools;

import a1.c1_2;
import a1.q0_2;

import adapters.ItemTouchAdapter;
import adapters.ItemViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

/**
 * Resets a dragged or swiped item view back to its resting state.
 */
public final class SwipeItemTouchCallback extends s2.p_2 {
	public final ItemTouchAdapter callback;

	public SwipeItemTouchCallback(ItemTouchAdapter callback) {
		a = -1;
		this.callback = callback;
	}

	@Override
	public final void c(RecyclerView.ViewHolder viewHolder) {
		final View itemView = viewHolder.itemView;
		final int previousElevationKey = r2.c_2.item_touch_helper_previous_elevation;
		final Object tag = itemView.getTag(previousElevationKey);
		// Elevation is restored only from a Float tag. The tag is cleared either way so a stale
		// value is not reused.
		if (tag instanceof Float) {
			float elevation = ((Float)tag).floatValue();
			WeakHashMap animatorMap = c1_2.a;
			q0_2.s(itemView, elevation);
		}
		itemView.setTag(previousElevationKey, null);
		itemView.setTranslationX(0.0f);
		itemView.setTranslationY(0.0f);
		// TaskMarker holders must also be ItemViewHolder; 0 makes the card background transparent.
		if (viewHolder instanceof TaskMarker) {
			((ItemViewHolder) (TaskMarker) viewHolder).cardViewMain.setBackgroundColor(0);
		}
	}
}
