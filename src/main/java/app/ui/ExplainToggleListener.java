/*
 * Handles clicks that expand or collapse the explanation panels of a StatisticFragment, with one
 * listener per metric chosen by toolPos: 0 for the bfp views, 1 for the bmi views, 2 for the ideal
 * views and any other value for the whr views. Each metric has three clickable views: the define
 * view only expands, the explain-levels panel only collapses, and the display toggle flips between
 * the two. Expanding or collapsing plays a slide animation on the levels layout and a rotate
 * animation on the toggle icon, swaps the arrow image and saves the new state in the fragment's
 * shared preferences under that metric's key.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lantevio.bmiweighttracker.R;

/**
 * Holds no state besides its two final fields, so one instance per metric can be attached to all
 * three of that metric's views.
 */
public final class ExplainToggleListener implements View.OnClickListener {
    /**
     * Selects which metric's views and preference key a click acts on; the switch below has no
     * range check, so values outside 0 to 2 fall into the whr branch.
     */
    public final int toolPos;
    /**
     * Supplies the preferences, the host activity used to load animations, and the toggle icon and
     * levels layout of each metric; all of these are dereferenced on click and must already be
     * set.
     */
    public final StatisticFragment fragment;

    /**
     * The fragment comes first and the tool index second, while the fields are assigned in the
     * opposite order; both are final, so the pairing is fixed for the listener's lifetime.
     */
    public ExplainToggleListener(StatisticFragment fragment, int tool) {
        toolPos = tool;
        this.fragment = fragment;
    }

    /**
     * The preference value, not the current visibility, decides the direction, so a layout whose
     * visibility was changed elsewhere without updating the preference can animate the wrong way.
     */
    @Override
    public final void onClick(View view) {
        // Each branch obtains an editor before knowing the clicked id; if the id matches none of
        // the metric's views, nothing is applied and the click is ignored.
        switch(toolPos) {
            case 1:
                StatisticFragment bmiFragment = this.fragment;
                // Every change in this branch goes through this editor and is written with apply,
                // so the preference is updated in memory at once and saved to disk asynchronously.
                SharedPreferences.Editor preferencesEditor = bmiFragment.preferences.edit();
                // The view id decides the action; ids belonging to other metrics fall through this
                // inner switch and do nothing.
                switch (view.getId()) {
                    // Tapping the definition only ever opens the panel; when it is already open,
                    // the click has no effect.
                    case R.id.bmi_define:
                        // The default of true treats an unsaved state as expanded, so on first use
                        // this tap does nothing, while the display toggle collapses the panel.
                        if (!bmiFragment.preferences.getBoolean("displayBMIExplain", true)) {
                            Animation anim = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.slide_down);
                            Animation toggleAnim = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.rotate_down);
                            // The icon rotates first and then gets the up arrow; the arrow points
                            // up while the panel is shown and down while it is hidden.
                            bmiFragment.bmiToggleIcon.startAnimation(toggleAnim);
                            bmiFragment.bmiToggleIcon.setImageResource(R.drawable.ic_up_24);
                            bmiFragment.bmiLevelsLayout.startAnimation(anim);
                            bmiFragment.bmiLevelsLayout.setVisibility(View.VISIBLE);
                            // Saving true here is what later makes the display toggle choose the
                            // collapse path.
                            preferencesEditor.putBoolean("displayBMIExplain", true);
                            preferencesEditor.apply();
                        }
                        break;

                    // Tapping the levels panel itself always collapses it and writes false with no
                    // check of the stored state, so a repeated tap replays the slide-up and rotate
                    // animations.
                    case R.id.bmi_explain_levels:
                        Animation anim = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.slide_up);
                        Animation toggleAnim = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.rotate_up);
                        bmiFragment.bmiToggleIcon.startAnimation(toggleAnim);
                        bmiFragment.bmiToggleIcon.setImageResource(R.drawable.ic_down_24);
                        bmiFragment.bmiLevelsLayout.startAnimation(anim);
                        bmiFragment.bmiLevelsLayout.setVisibility(View.GONE);
                        preferencesEditor.putBoolean("displayBMIExplain", false);
                        preferencesEditor.apply();
                        break;

                    // The display toggle reads the stored flag and takes the opposite state: false
                    // (hidden) expands, true or unset collapses.
                    case R.id.display_bmi_explain:
                        if (!bmiFragment.preferences.getBoolean("displayBMIExplain", true)) {
                            Animation anim2 = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.slide_down);
                            Animation toggleAnim2 = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.rotate_down);
                            bmiFragment.bmiToggleIcon.startAnimation(toggleAnim2);
                            bmiFragment.bmiToggleIcon.setImageResource(R.drawable.ic_up_24);
                            bmiFragment.bmiLevelsLayout.startAnimation(anim2);
                            bmiFragment.bmiLevelsLayout.setVisibility(View.VISIBLE);
                            preferencesEditor.putBoolean("displayBMIExplain", true);
                            preferencesEditor.apply();
                        }
                        else {
                            // Collapse path: slide-up and rotate-up animations, down arrow, layout
                            // set to GONE so it no longer takes space, and false saved.
                            Animation anim2 = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.slide_up);
                            Animation toggleAnim2 = AnimationUtils.loadAnimation(bmiFragment.hostActivity, R.anim.rotate_up);
                            bmiFragment.bmiToggleIcon.startAnimation(toggleAnim2);
                            bmiFragment.bmiToggleIcon.setImageResource(R.drawable.ic_down_24);
                            bmiFragment.bmiLevelsLayout.startAnimation(anim2);
                            bmiFragment.bmiLevelsLayout.setVisibility(View.GONE);
                            preferencesEditor.putBoolean("displayBMIExplain", false);
                            preferencesEditor.apply();
                        }
                        break;
                }

                break;

            // Same three-view pattern as the bmi branch, using the bfp views and the
            // "displayBFPExplain" key.
            case 0:
                StatisticFragment bfpFragment = this.fragment;
                SharedPreferences.Editor preferencesEditor2 = bfpFragment.preferences.edit();
                switch (view.getId()) {
                    // Expands only when the stored flag is false, matching the bmi definition
                    // view.
                    case R.id.bfp_define:
                        if (!bfpFragment.preferences.getBoolean("displayBFPExplain", true)) {
                            Animation anim = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.slide_down);
                            Animation toggleAnim = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.rotate_down);
                            bfpFragment.bfpToggleIcon.startAnimation(toggleAnim);
                            bfpFragment.bfpToggleIcon.setImageResource(R.drawable.ic_up_24);
                            bfpFragment.bfpLevelsLayout.startAnimation(anim);
                            bfpFragment.bfpLevelsLayout.setVisibility(View.VISIBLE);
                            preferencesEditor2.putBoolean("displayBFPExplain", true);
                            preferencesEditor2.apply();
                        }
                        break;

                    // Always collapses, whatever the stored flag says.
                    case R.id.bfp_explain_levels:
                        Animation anim2 = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.slide_up);
                        Animation toggleAnim2 = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.rotate_up);
                        bfpFragment.bfpToggleIcon.startAnimation(toggleAnim2);
                        bfpFragment.bfpToggleIcon.setImageResource(R.drawable.ic_down_24);
                        bfpFragment.bfpLevelsLayout.startAnimation(anim2);
                        bfpFragment.bfpLevelsLayout.setVisibility(View.GONE);
                        preferencesEditor2.putBoolean("displayBFPExplain", false);
                        preferencesEditor2.apply();
                        break;

                    // Flips the stored state, treating an unset key as expanded.
                    case R.id.display_bfp_explain:
                        if (!bfpFragment.preferences.getBoolean("displayBFPExplain", true)) {
                            Animation anim3 = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.slide_down);
                            Animation toggleAnim3 = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.rotate_down);
                            bfpFragment.bfpToggleIcon.startAnimation(toggleAnim3);
                            bfpFragment.bfpToggleIcon.setImageResource(R.drawable.ic_up_24);
                            bfpFragment.bfpLevelsLayout.startAnimation(anim3);
                            bfpFragment.bfpLevelsLayout.setVisibility(View.VISIBLE);
                            preferencesEditor2.putBoolean("displayBFPExplain", true);
                            preferencesEditor2.apply();
                        }
                        else {
                            // Collapse path for bfp, with the same steps and order as the other
                            // metrics.
                            Animation anim3 = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.slide_up);
                            Animation toggleAnim3 = AnimationUtils.loadAnimation(bfpFragment.hostActivity, R.anim.rotate_up);
                            bfpFragment.bfpToggleIcon.startAnimation(toggleAnim3);
                            bfpFragment.bfpToggleIcon.setImageResource(R.drawable.ic_down_24);
                            bfpFragment.bfpLevelsLayout.startAnimation(anim3);
                            bfpFragment.bfpLevelsLayout.setVisibility(View.GONE);
                            preferencesEditor2.putBoolean("displayBFPExplain", false);
                            preferencesEditor2.apply();
                        }
                        break;
                }

                break;

            // Ideal-weight panel, keyed by "displayIdealExplain"; its cases are listed in a
            // different order from the other branches, but each view behaves the same as its
            // counterpart.
            case 2:
                StatisticFragment idealFragment = this.fragment;
                SharedPreferences.Editor preferencesEditor3 = idealFragment.preferences.edit();
                switch (view.getId()) {
                    // Toggle view: opens when the stored flag is false, otherwise closes.
                    case R.id.display_ideal_explain:
                        if (!idealFragment.preferences.getBoolean("displayIdealExplain", true)) {
                            Animation anim5 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.slide_down);
                            Animation toggleAnim5 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.rotate_down);
                            idealFragment.idealToggleIcon.startAnimation(toggleAnim5);
                            idealFragment.idealToggleIcon.setImageResource(R.drawable.ic_up_24);
                            idealFragment.idealLevelsLayout.startAnimation(anim5);
                            idealFragment.idealLevelsLayout.setVisibility(View.VISIBLE);
                            preferencesEditor3.putBoolean("displayIdealExplain", true);
                            preferencesEditor3.apply();
                        }
                        else {
                            Animation anim5 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.slide_up);
                            Animation toggleAnim5 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.rotate_up);
                            idealFragment.idealToggleIcon.startAnimation(toggleAnim5);
                            idealFragment.idealToggleIcon.setImageResource(R.drawable.ic_down_24);
                            idealFragment.idealLevelsLayout.startAnimation(anim5);
                            idealFragment.idealLevelsLayout.setVisibility(View.GONE);
                            preferencesEditor3.putBoolean("displayIdealExplain", false);
                            preferencesEditor3.apply();
                        }
                        break;

                    // Definition view: opens only when the stored flag is false.
                    case R.id.ideal_define:
                        if (!idealFragment.preferences.getBoolean("displayIdealExplain", true)) {
                            Animation anim4 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.slide_down);
                            Animation toggleAnim4 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.rotate_down);
                            idealFragment.idealToggleIcon.startAnimation(toggleAnim4);
                            idealFragment.idealToggleIcon.setImageResource(R.drawable.ic_up_24);
                            idealFragment.idealLevelsLayout.startAnimation(anim4);
                            idealFragment.idealLevelsLayout.setVisibility(View.VISIBLE);
                            preferencesEditor3.putBoolean("displayIdealExplain", true);
                            preferencesEditor3.apply();
                        }
                        break;

                    // Levels panel: always closes and saves false.
                    case R.id.ideal_explain_levels:
                        Animation anim6 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.slide_up);
                        Animation toggleAnim6 = AnimationUtils.loadAnimation(idealFragment.hostActivity, R.anim.rotate_up);
                        idealFragment.idealToggleIcon.startAnimation(toggleAnim6);
                        idealFragment.idealToggleIcon.setImageResource(R.drawable.ic_down_24);
                        idealFragment.idealLevelsLayout.startAnimation(anim6);
                        idealFragment.idealLevelsLayout.setVisibility(View.GONE);
                        preferencesEditor3.putBoolean("displayIdealExplain", false);
                        preferencesEditor3.apply();
                        break;
                }

                break;

            // Waist-hip ratio explanation toggles
            default:
                // Reached for toolPos 3 and for any other value outside 0 to 2.
                StatisticFragment whrFragment = this.fragment;
                SharedPreferences.Editor editor = whrFragment.preferences.edit();
                switch (view.getId()) {
                    // Toggle view for whr, keyed by "displayWHRExplain"; an unset key counts as
                    // expanded, so the first tap collapses.
                    case R.id.display_whr_explain:
                        if (!whrFragment.preferences.getBoolean("displayWHRExplain", true)) {
                            Animation anim3 = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.slide_down);
                            Animation animationToggle = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.rotate_down);
                            whrFragment.whrToggleIcon.startAnimation(animationToggle);
                            whrFragment.whrToggleIcon.setImageResource(R.drawable.ic_up_24);
                            whrFragment.whrLevelsLayout.startAnimation(anim3);
                            whrFragment.whrLevelsLayout.setVisibility(View.VISIBLE);
                            editor.putBoolean("displayWHRExplain", true);
                            editor.apply();
                        }
                        else {
                            Animation anim3 = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.slide_up);
                            Animation animationToggle = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.rotate_up);
                            whrFragment.whrToggleIcon.startAnimation(animationToggle);
                            whrFragment.whrToggleIcon.setImageResource(R.drawable.ic_down_24);
                            whrFragment.whrLevelsLayout.startAnimation(anim3);
                            whrFragment.whrLevelsLayout.setVisibility(View.GONE);
                            editor.putBoolean("displayWHRExplain", false);
                            editor.apply();
                        }
                        break;

                    // Only expands, like every other definition view.
                    case R.id.whr_define:
                        if (!whrFragment.preferences.getBoolean("displayWHRExplain", true)) {
                            Animation anim2 = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.slide_down);
                            Animation animationToggle2 = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.rotate_down);
                            whrFragment.whrToggleIcon.startAnimation(animationToggle2);
                            whrFragment.whrToggleIcon.setImageResource(R.drawable.ic_up_24);
                            whrFragment.whrLevelsLayout.startAnimation(anim2);
                            whrFragment.whrLevelsLayout.setVisibility(View.VISIBLE);
                            editor.putBoolean("displayWHRExplain", true);
                            editor.apply();
                        }
                        break;

                    // Collapses unconditionally and saves false.
                    case R.id.whr_explain_levels:
                        Animation anim5 = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.slide_up);
                        Animation animationToggle5 = AnimationUtils.loadAnimation(whrFragment.hostActivity, R.anim.rotate_up);
                        whrFragment.whrToggleIcon.startAnimation(animationToggle5);
                        whrFragment.whrToggleIcon.setImageResource(R.drawable.ic_down_24);
                        whrFragment.whrLevelsLayout.startAnimation(anim5);
                        whrFragment.whrLevelsLayout.setVisibility(View.GONE);
                        editor.putBoolean("displayWHRExplain", false);
                        editor.apply();
                        break;
                }

                // Prevents this case from falling through into the closing of the outer switch.
                break;
        }
    }
}
