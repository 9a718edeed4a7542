/*
 * Contract for a RecyclerView touch handler: intercept decision, event handling, and
 * disallow-intercept notification.
 */
package app.dispatch;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerTouchListener {
    public void onTouchEvent(MotionEvent e);
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);
    public void onRequestDisallowInterceptTouchEvent(boolean b);
}
