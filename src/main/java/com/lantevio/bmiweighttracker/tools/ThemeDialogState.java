package com.lantevio.bmiweighttracker.tools;

/**
 * The open theme dialog: the callbacks of its screen, the dialog and the themes it lists.
 */
public final class ThemeDialogState {
    public final Object callbacks;
    public final Object dialog;
    public final Object themes;

    public ThemeDialogState(Object callbacks, Object dialog, Object themes) {
        this.callbacks = callbacks;
        this.dialog = dialog;
        this.themes = themes;
    }
}
