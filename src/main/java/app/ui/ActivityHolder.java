/*
 * Wraps one MainActivity reference in an object whose field cannot be reassigned.
 */
package app.ui;

import com.lantevio.bmiweighttracker.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
