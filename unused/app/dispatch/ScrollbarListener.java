/*
 * Recomputes scrollbar thumb geometry in the shared ScrollbarState each time the RecyclerView
 * scrolls. For each axis it decides whether the bar is shown. It then derives the thumb offset and
 * length from the scroll offset, content range and track length, and finally updates the state's
 * visibility. The same state object carries the fadeState and animator used by the fade-out in
 * DispatchRunnable.
 */
package app.dispatch;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollbarListener extends RecyclerScrollListener {

        /**
         * Holds the track lengths, threshold and visibility. This listener writes the axis flags
         * and thumb values into it.
         */
        public final ScrollbarState state;

        public ScrollbarListener(ScrollbarState state) {
            this.state = state;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int computedHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
            int computedVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();

            int minScrollLength = state.threshold;
            // check if the data is long enough to be scroll-able
            int verticalScrollRange = state.recyclerView.computeVerticalScrollRange();
            int verticalTrackLength = state.verticalTrackLength;
            // The bar is visible only when the content is longer than the track and the track is
            // at least threshold long. For example, range 1600, track 400 and threshold 100 show
            // the bar.
            state.verticalVisible = verticalScrollRange - verticalTrackLength > 0
                    && verticalTrackLength >= minScrollLength;
            int horizontalScrollRange = state.recyclerView.computeHorizontalScrollRange();
            int horizontalTrackLength = state.horizontalTrackLength;
            state.horizontalVisible = horizontalScrollRange - horizontalTrackLength > 0
                    && horizontalTrackLength >= minScrollLength;

            if (!state.verticalVisible && !state.horizontalVisible) {
                // nothing to scroll: fall back to state 0
                if (state.visibility != 0) {
                    // The setVisibility call is skipped when the state is already 0.
                    state.setVisibility(0);
                }
                return;
            }

            if (state.verticalVisible) {
                float track = verticalTrackLength;
                // The offset scales the scroll offset plus half a track into track units. With
                // track 400, range 1600 and offset 600: (200 + 600) * 400 / 1600 = 200.
                state.verticalThumbOffset = (int) ((track / 2f + computedVerticalScrollOffset)
                        * track / verticalScrollRange);
                // The length is track squared over range, capped at the track. For example, 400 *
                // 400 / 1600 = 100.
                state.verticalThumbLength = Math.min(verticalTrackLength,
                        (verticalTrackLength * verticalTrackLength) / verticalScrollRange);
            }
            if (state.horizontalVisible) {
                float track = horizontalTrackLength;
                state.horizontalThumbOffset = (int) ((track / 2f + computedHorizontalScrollOffset)
                        * track / horizontalScrollRange);
                state.horizontalThumbLength = Math.min(horizontalTrackLength,
                        (horizontalTrackLength * horizontalTrackLength) / horizontalScrollRange);
            }

            // Switches to 1 only from 0 or 1, so a bar in any other visibility state keeps that
            // state while scrolling.
            if (state.visibility == 0 || state.visibility == 1) {
                state.setVisibility(1);
            }
        }
    }
