/*
 * Reacts to a pick in a dropdown by asking the fragment held by owner to run
 * SettingsDataFragment.showCommaError with both text views and the first option; mode 0 and every
 * other mode make that same call.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.lantevio.bmiweighttracker.SettingsDataFragment;

public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final SettingsDataHolder owner;
    public final AutoCompleteTextView firstView;

    public final AutoCompleteTextView secondView;

    public final String[] options;
    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        switch (mode) {
            default:
                {
                    SettingsDataFragment fragment = owner.fragment;
                    // The clicked position and id are not read, and options[0] is passed whatever
                    // row was picked, so options must hold at least one entry or this throws
                    // ArrayIndexOutOfBoundsException.
                    SettingsDataFragment.showCommaError(fragment, firstView, secondView, options[0]);
                    return;
                }
            case 0:
                {
                    SettingsDataFragment fragment = owner.fragment;
                    SettingsDataFragment.showCommaError(fragment, firstView, secondView, options[0]);
                    return;
                }
        }
    }

    public DropdownItemClickListener(
        SettingsDataHolder owner,
        AutoCompleteTextView firstView,
        AutoCompleteTextView secondView,
        String[] options,
        int mode
    ) {
        this.mode = mode;
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
        this.options = options;
    }
}
