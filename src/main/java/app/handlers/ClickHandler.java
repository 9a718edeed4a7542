/*
 * Holds a ThemeAdapter, a row position and a kind; execute reads the theme at that position,
 * inflates the apply-theme layout and shows it in a dialog titled with the theme's name. The
 * choice itself is made by ThemeSelectListener, which gets this handler, the inflated view and the
 * position when Apply is pressed; Cancel only closes the dialog.
 */
package app.handlers;

import android.view.LayoutInflater;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Theme;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.ui2.ThemeAdapter;
import app.ui2.ThemeSelectListener;

/**
 * A theme row of the theme dialog: asks whether to use the theme, for this profile or for all.
 */
public final class ClickHandler {
    public final Object adapter;
    public final int position;
    public final int kind;

    public ClickHandler(Object adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    public void execute() {
        ThemeAdapter themeAdapter = (ThemeAdapter) adapter;
        Theme theme = (Theme) themeAdapter.themes.get(position);
        // Inflated with a null parent because the dialog hosts it; the same view object goes to
        // the listener, so it reads exactly what the user saw.
        View view = LayoutInflater.from(themeAdapter.context).inflate(R.layout.dialog_theme_apply, null);
        new MaterialAlertDialogBuilder(themeAdapter.context,
                WeightCalculator.getDialogThemeStyle(PreferenceManager.getDefaultSharedPreferences(themeAdapter.context)))
                .setTitle(theme.getName())
                .setView(view)
                .setPositiveButton(R.string.apply, new ThemeSelectListener(this, view, position))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
