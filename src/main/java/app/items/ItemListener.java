package app.items;

import android.view.View;

/**
 * Hears a tap (isLongClick false) or a long press (true) on a list row.
 */
public interface ItemListener {
    void dispatch(View view, boolean isLongClick);
}
