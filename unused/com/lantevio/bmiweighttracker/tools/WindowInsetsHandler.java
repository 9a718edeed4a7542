/*
 * Holds a target and an int. As a `ViewCommand`, it casts the target to `SideSheetBehavior` and
 * calls `w` with the stored value.
 */
package com.lantevio.bmiweighttracker.tools;

import accessibility.ViewCommand;

import android.util.TypedValue;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.lantevio.bmiweighttracker.R;

import compat.AppCompatActivityBase;

import edges.EdgeInsets;

import viewinsets.InsetsListener;
import viewinsets.InsetsSnapshot;

public final class WindowInsetsHandler implements InsetsListener, ViewCommand {

    public final Object target;

    public final int value;

    public WindowInsetsHandler(int value, Object obj) {
        this.target = obj;
        this.value = value;
    }

    @Override
    public boolean perform(View view) {
        int stateConstant = SideSheetBehavior.V;
        ((SideSheetBehavior) this.target).w(this.value);
        // Reports the command as handled whatever `w` did.
        return true;
    }
}
