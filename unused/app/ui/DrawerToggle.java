package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import drawer.DrawerCallbacks;
import graphics.ArrowIconDrawable;
import app.ui3.ComponentHelper;
import app.bmi.misc.ProfileStore;

import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

/**
 * Drives the toolbar navigation arrow and its accessibility text from the drawer state. It also
 * refreshes the header name when the profile changed.
 */
public final class DrawerToggle implements DrawerCallbacks
    public final MainActivity activity;
    public boolean arrowFlipped;
    public final ComponentHelper toolbarDelegate;
    public final DrawerLayout drawerLayout;
    public final int openRes;
    public final int closeRes;
    public final ArrowIconDrawable arrowDrawable;

    public DrawerToggle(MainActivity mainActivity, MainActivity activity, DrawerLayout drawerLayout, Toolbar toolbar)
    {
        this.activity = mainActivity;
        this.arrowFlipped = false;
        toolbarDelegate = new ComponentHelper(toolbar);
        toolbar.setNavigationOnClickListener(new androidx.appcompat.widget.c_2(4, this));
        this.drawerLayout = drawerLayout;
        this.openRes = R.string.navigation_drawer_open;
        this.closeRes = R.string.navigation_drawer_close;
        this.arrowDrawable = new ArrowIconDrawable(((Toolbar)toolbarDelegate.first).getContext());
    }

    @Override
    public final void onDrawerSlide(float slideOffset)
    {

        // Offsets outside 0..1 are clamped. For example, 1.2 becomes 1 and -0.1 becomes 0.
        float clamped = Math.min(1.0f, Math.max(0.0f, slideOffset));
        setArrowProgress(clamped);

    }

        // While the drawer is open, the navigation button announces the close action.
        // onDrawerClosed switches it back to the open action.
        setArrowProgress(1.0F);
        ComponentHelper toolbarDelegate = this.toolbarDelegate;
        int closeRes = this.closeRes;
        toolbarDelegate.setNavigationDescription(closeRes);

    @Override
    public final void onDrawerClosed(View view)
    {
        setArrowProgress(0.0F);
        int openRes = this.openRes;
        ComponentHelper toolbarDelegate = this.toolbarDelegate;
        toolbarDelegate.setNavigationDescription(openRes);

    }

    public final void setArrowProgress(float progress)
    {
        ArrowIconDrawable arrowDrawable = this.arrowDrawable;
        // The mirrored flag changes only at exactly 1 or 0. Between them it keeps its last value,
        // so the arrow does not flip mid-slide.
        if (progress == 1.0F)
        {
            boolean wasMirrored = arrowDrawable.mirrored;
            if (!wasMirrored)
            {
                arrowDrawable.mirrored = true;
                // The drawable is redrawn only when the flag actually changes. setProgress below
                // updates the shape every time.
                arrowDrawable.invalidateSelf();
            }
        }
        else
        {
            if (progress == 0.0F)
            {
                boolean wasMirrored = arrowDrawable.mirrored;
                if (wasMirrored)
                {
                    arrowDrawable.mirrored = false;
                    arrowDrawable.invalidateSelf();
                }
            }
        }
        arrowDrawable.setProgress(progress);
    }
}
