/*
 * Runs live input validation for three entry screens, with kind choosing which one host is: 0 is
 * the measurement screen, 1 the profile screen and any other value the weight screen. On each text
 * change, onTextChanged casts host to that screen and picks the validator from the id of the
 * watched view. In this way a single watcher class serves every field, and unknown ids are
 * ignored. beforeTextChanged and afterTextChanged route by the same kind to private handlers.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.lantevio.bmiweighttracker.AddMeasurementActivity;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.R;

public final class ValidationTextWatcher implements TextWatcher {
    /**
     * Must match the real class of host, since each branch casts host without checking and a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final AppCompatActivity host;

    /**
     * The field this watcher was added to; its id, not the changed text, decides which check runs.
     */
    public final View view;

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        switch (kind) {
            default:
                // The switch order mirrors onTextChanged: 1 and 0 are matched explicitly, and
                // every other kind falls to the weight-screen handler.
                handleCharsFirst(start, count, after, sequence);
                return;
            case 1:
                handleCharsSecond(start, count, after, sequence);
                return;
            case 0:
                handleCharsThird(start, count, after, sequence);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (kind) {
            default:
                {
                    AddWeightActivity activity = (AddWeightActivity) host;
                    // The same watcher class is attached to three weight fields, and the view id
                    // tells them apart.
                    switch (view.getId()) {
                        case R.id.bfp_value:
                            activity.validateBodyFatInput();
                            return;
                        case R.id.weight_value:
                            activity.validateWeightInput();
                            return;
                        case R.id.weight_lb_value:
                            AddWeightActivity.validatePoundsInput(activity);
                            return;
                        default:
                            return;
                    }
                }
            case 1:
                {
                    AddProfileActivity activity = (AddProfileActivity) host;
                    // Six profile fields share this watcher: weight in kg and lb, height in cm, ft
                    // and in, and the name.
                    switch (view.getId()) {
                        case R.id.profile_achievement_edit:
                            AddProfileActivity.validateWeightKg(activity);
                            return;
                        case R.id.profile_achievement_lb_edit:
                            AddProfileActivity.validateWeightLb(activity);
                            return;
                        case R.id.profile_height_cm:
                            AddProfileActivity.validateHeightCm(activity);
                            return;
                        case R.id.profile_height_ft:
                            AddProfileActivity.validateHeightFt(activity);
                            return;
                        case R.id.profile_height_in:
                            AddProfileActivity.validateHeightIn(activity);
                            return;
                        case R.id.profile_name_edit:
                            AddProfileActivity.validateName(activity);
                            return;
                        default:
                            return;
                    }
                }
            case 0:
                // Under kind 0 only the measurement_value field is checked; other ids return
                // without doing anything.
                if (view.getId() == R.id.measurement_value) {
                    AddMeasurementActivity.validateMeasurementInput((AddMeasurementActivity) host);
                }
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            default:
                handleEditableFirst(editable);
                return;
            case 1:
                handleEditableSecond(editable);
                return;
            case 0:
                handleEditableThird(editable);
                return;
        }
    }

    public ValidationTextWatcher(
        AppCompatActivity host,
        View view,
        int kind
    ) {
        // Assignments only; nothing is validated until the text changes.
        this.kind = kind;
        this.host = host;
        this.view = view;
    }

    private final void handleCharsFirst(
        int start,
        int count,
        int after,
        CharSequence sequence
    ) {
    }

    private final void handleCharsSecond(
        int start,
        int count,
        int after,
        CharSequence sequence
    ) {
    }

    private final void handleCharsThird(
        int start,
        int count,
        int after,
        CharSequence sequence
    ) {
    }

    private final void handleEditableFirst(Editable editable) {
    }

    private final void handleEditableSecond(Editable editable) {
    }

    private final void handleEditableThird(Editable editable) {
    }
}
