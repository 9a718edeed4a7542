package helpers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.tools.RecyclerTouchListener;

/**
 * Tells a tap from the other gestures on a list: only a single tap opens a row.
 */
public final class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerTouchListener touchListener;
    public final RecyclerView recyclerView;

    public RecyclerGestureListener(RecyclerTouchListener touchListener, RecyclerView recyclerView) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
