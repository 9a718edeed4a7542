package app.ui;

import com.lantevio.bmiweighttracker.AddMeasurementActivity;

/**
 * The measurement screen whose measurement the confirmed delete removes.
 */
public final class DeleteMeasurementAction {
    public final AddMeasurementActivity activity;

    public DeleteMeasurementAction(AddMeasurementActivity activity) {
        this.activity = activity;
    }
}
