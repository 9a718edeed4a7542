package app.ui;

import com.lantevio.bmiweighttracker.SettingsDataFragment;

/**
 * The data settings screen that a confirmed dialog acts on.
 */
public final class SettingsDataHolder {
    public final SettingsDataFragment fragment;

    public SettingsDataHolder(SettingsDataFragment fragment) {
        this.fragment = fragment;
    }
}
