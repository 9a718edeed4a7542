/*
 * Lays out an edge-to-edge screen by turning system bar and display cutout insets into padding.
 * The toolbar takes the left, top and right insets. A bottom view given by id takes the side and
 * bottom insets and grows to fit them; without that view, the view receiving the insets takes them
 * instead. The insets are consumed afterwards.
 */
package com.lantevio.bmiweighttracker.tools;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.lantevio.bmiweighttracker.R;

/**
 * Edge-to-edge insets of a screen with a toolbar: target is the activity and value is the id of
 * the view that takes the side and bottom insets, with 0 meaning none.
 */
public final class WindowInsetsHandler implements OnApplyWindowInsetsListener {

    public final Object target;

    public final int value;

    public WindowInsetsHandler(int value, Object obj) {
        this.target = obj;
        this.value = value;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        AppCompatActivity activity = (AppCompatActivity) this.target;

        // Get system bar insets
        Insets sysBarInsets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        // Apply to toolbar
        View toolbar = activity.findViewById(R.id.toolbar);
        // Toolbar content insets are set to zero so that its padding alone offsets the content.
        if (toolbar != null) {
            // Disable internal insets so they don't override
            if (toolbar instanceof androidx.appcompat.widget.Toolbar) {
                ((androidx.appcompat.widget.Toolbar) toolbar).setContentInsetsAbsolute(0, 0);
                ((androidx.appcompat.widget.Toolbar) toolbar).setContentInsetsRelative(0, 0);
                ((androidx.appcompat.widget.Toolbar) toolbar).setContentInsetStartWithNavigation(0);
                ((androidx.appcompat.widget.Toolbar) toolbar).setContentInsetEndWithActions(0);
            } else if (toolbar instanceof com.google.android.material.appbar.MaterialToolbar) {
                ((com.google.android.material.appbar.MaterialToolbar) toolbar)
                        .setContentInsetsAbsolute(0, 0);
                ((com.google.android.material.appbar.MaterialToolbar) toolbar)
                        .setContentInsetsRelative(0, 0);
                ((com.google.android.material.appbar.MaterialToolbar) toolbar)
                        .setContentInsetStartWithNavigation(0);
                ((com.google.android.material.appbar.MaterialToolbar) toolbar)
                        .setContentInsetEndWithActions(0);
            }

            // The top inset belongs to the toolbar only, so the bottom view below is given a top
            // padding of zero.
            toolbar.setPadding(
                    sysBarInsets.left,
                    sysBarInsets.top,
                    sysBarInsets.right,
                    0 // No bottom padding for toolbar
                    );
        }

        View parent = null;
        // An id of 0 skips the lookup and goes straight to the fallback.
        if (this.value != 0) {
            parent = activity.findViewById(this.value);
        }

        // A missing or GONE view gets nothing, and the fallback pads v instead, keeping v's own
        // top padding.
        if (parent != null && parent.getVisibility() != View.GONE) {
            // Get action bar height for padding
            TypedValue tv = new TypedValue();
            int toolbarHeight = 0;
            if (activity.getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // Example: an action bar size of 56dp at density 2 is 112px. With a 48px bottom
                // inset, the view's minimum height becomes 160px.
                toolbarHeight =
                        TypedValue.complexToDimensionPixelSize(
                                tv.data, activity.getResources().getDisplayMetrics());
            }

            // Adjust minimum height
            parent.setMinimumHeight(toolbarHeight + sysBarInsets.bottom);

            // Apply system insets padding
            parent.setPadding(
                    sysBarInsets.left,
                    0, // Top handled by toolbar
                    sysBarInsets.right,
                    sysBarInsets.bottom);
        } else {
            // Apply default insets
            v.setPadding(
                    sysBarInsets.left,
                    v.getPaddingTop(),
                    sysBarInsets.right,
                    sysBarInsets.bottom);
        }

        // CONSUMED stops the insets here, so child views are not dispatched these insets.
        return WindowInsetsCompat.CONSUMED;
    }
}
