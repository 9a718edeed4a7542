/*
 * A Preference that shows a colour swatch and opens a colour picker dialog. Construction reads
 * styled attributes into the public fields and picks a circle or square, normal or large layout. p
 * paints the preview from color, q builds the dialog from those fields and adds it under the tag
 * "color_" + I, n finds a dialog by that same tag and re-attaches this object as its listener, and
 * onColorSelected writes the chosen colour back.
 */
package com.lantevio.bmiweighttracker.colorpicker;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.R;

import picker.ColorPickerDialog;
import picker.ColorPickerDialogBuilder;
import picker.ColorPickerDialogListener;

import app.ui.Styleables;

import y1.a_2;
import y1.n0_2;
import y1.z_2;

public class ColorPreferenceCompat extends Preference implements ColorPickerDialogListener {

    public boolean enableDialog;
    public int dialogType;
    public int colorShape;
    public boolean showPresets;
    public boolean showAlphaSlider;
    public boolean showCustom;
    public boolean showColorHex;
    public int widgetSize;
    public int[] presets;
    public int color = 0xFF000000;
    public int titleResId;

    public ColorPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }
    public ColorPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }
    /**
     * Checks the context, then only one level of base context. A context wrapped twice, or not
     * backed by a z_2, throws IllegalStateException, so q and n fail rather than get null.
     */
    public final z_2 getActivity() {
        Context context = q;
        if (context instanceof z_2) return (z_2) context;
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof z_2) return (z_2) baseContext;
        }
        throw new IllegalStateException("Error getting activity from context");
    }
    public final void readAttributes(AttributeSet attrs) {
        O = true;
        // The TypedArray is read fully and recycled at the end, so any new attribute read must
        // come before a.recycle().
        TypedArray a = q.obtainStyledAttributes(attrs, Styleables.ColorPreference);
        int customPresetsResId;
        // indices into the ColorPreference styleable
        enableDialog = a.getBoolean(11, true);
        dialogType = a.getInt(7, 1);
        colorShape = a.getInt(5, 1);
        showPresets = a.getBoolean(3, true);
        showCustom = a.getBoolean(2, true);
        showAlphaSlider = a.getBoolean(9, false);
        showColorHex = a.getBoolean(10, true);
        widgetSize = a.getInt(8, 0);
        customPresetsResId = a.getResourceId(4, 0);
        titleResId = a.getResourceId(6, R.string.cpv_default_title);
        final Resources res = q.getResources();
        // A resource id of 0 means no custom array was given, so DEFAULT_PRESETS is used.
        if (customPresetsResId != 0) {
            presets = res.getIntArray(customPresetsResId);
        } else {
            presets = ColorPickerDialog.DEFAULT_PRESETS;
        }
        // Shape 1 picks circle layouts and any other value picks square; widgetSize 1 picks the
        // large variant. Example: colorShape 1 with widgetSize 0 gives cpv_preference_circle, and
        // colorShape 0 with widgetSize 1 gives cpv_preference_square_large.
        if (colorShape == 1) {
            c0 = (widgetSize == 1) ? R.layout.cpv_preference_circle_large : R.layout.cpv_preference_circle;
        } else {
            c0 = (widgetSize == 1) ? R.layout.cpv_preference_square_large : R.layout.cpv_preference_square;
        }
        a.recycle();
    }

    @Override
    public final Object s(TypedArray a, int index) {
        // An attribute with no integer value falls back to 0xFF000000, the same starting value as
        // the color field.
        return a.getInteger(index, 0xFF000000);
    }
    @Override
    public final void v(Object defaultValue) {
        // An Integer default is stored in color and passed to y; any other default, null included,
        // sets color from f(0xFF000000).
        if (defaultValue instanceof Integer) {
            y((color = (Integer) defaultValue));
            return;
        }
        color = f(0xFF000000);
    }
    @Override
    public final void p(j2.z_2 holder) {
        super.p(holder);
        final ColorPanelView preview = (ColorPanelView) holder.q.findViewById(R.id.cpv_preference_preview_color_panel);
        // The preview view may be absent from the inflated layout, so the lookup result is checked
        // before use.
        if (preview != null) {
            preview.setColor(color);
        }
    }
    @Override
    public final void q() {
        if (enableDialog) {
            final ColorPickerDialogBuilder builder = ColorPickerDialog.newBuilder();
            builder.dialogType = dialogType;
            builder.dialogTitle = titleResId;
            builder.colorShape = colorShape;
            builder.presets = presets;
            builder.allowPresets = showPresets;
            builder.allowCustom = showCustom;
            builder.showAlphaSlider = showAlphaSlider;
            builder.showColorHex = showColorHex;
            builder.color = color;
            final ColorPickerDialog dialog = builder.create();
            // Setting this as the listener routes the picked colour back to onColorSelected.
            dialog.colorPickerDialogListener = this;
            final n0_2 activityFragmentManager = getActivity().w();
            final a_2 ft = new a_2(activityFragmentManager);
            ft.h(0, dialog, "color_" + I, 1);
            ft.g(true, true);
        }
    }
    @Override
    public final void n() {
        super.n();
        if (enableDialog) {
            ColorPickerDialog dialog = (ColorPickerDialog) getActivity().w().E("color_" + I);
            if (dialog != null) {
                dialog.colorPickerDialogListener = this;
            }
        }
    }
    @Override
    public final void onDialogDismissed(int dialogId) {
        // no-op
    }
    @Override
    public final void onColorSelected(int dialogId, int color) {
        // The field is updated first because p paints the preview from color, so any later bind
        // shows the new value.
        this.color = color;
        y(color);
        l();
    }
}
