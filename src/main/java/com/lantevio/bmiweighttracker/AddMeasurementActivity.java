/*
 * Drives one form: onCreate fills it with defaults or with the stored row, the colour picker and
 * the text watcher keep it current, and the action bar's Done runs saveMeasurement, which
 * validates, writes the measurement table and closes. Adding ties the new row to the profile that
 * ProfileStore reports as active and returns a result; editing updates the row by id and sets the
 * measurement_updated preference instead. Colour is kept in the color field as six hex digits
 * without '#'.
 */
package com.lantevio.bmiweighttracker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.lantevio.bmiweighttracker.tools.WindowInsetsHandler;

import api.oauth.ApiUtils;
import app.ads.DialogActionListener;
import app.bmi.misc.ProfileStore;
import app.ui.DeleteMeasurementAction;
import app.ui.ValidationTextWatcher;
import repository.WeightRepository;

/**
 * Adds a body measurement to the active profile, or, with EDIT_MODE "yes" and MEASUREMENT_ID,
 * edits one: its name, its colour and whether it is shown. An edited measurement can be deleted.
 */
public class AddMeasurementActivity extends AppCompatActivity implements ColorPickerDialogListener {
    public AddMeasurementActivity activity;
    public SharedPreferences preferences;
    public Measurement measurement;
    public long measurementId;
    public String editMode;
    public TextInputLayout nameLayout;
    public EditText nameEdit;
    public SwitchMaterial visibleSwitch;
    public View colorView;
    /**
     * Six hex digits with no leading '#'; every use prepends it before Color.parseColor.
     */
    public String color;
    /**
     * validateMeasurementInput sets it to 1, and saveMeasurement clears it before validating.
     */
    public int hasError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read and the theme set before super.onCreate, so the views are inflated
        // with the chosen theme.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setTheme(WeightCalculator.getMigratedThemeStyle(preferences));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_measurement);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new WindowInsetsHandler(0, this));
        setSupportActionBar(findViewById(R.id.toolbar));
        activity = this;

        nameLayout = findViewById(R.id.text_input_layout_measurement);
        nameEdit = findViewById(R.id.measurement_value);
        visibleSwitch = findViewById(R.id.switch_visible);
        colorView = findViewById(R.id.measurement_color);
        View deleteButton = findViewById(R.id.button_delete);

        // Defaults for a new measurement: an empty Measurement, the default colour, shown, and no
        // delete button; edit mode overwrites them below.
        measurement = new Measurement();
        color = "5d9cec";
        visibleSwitch.setChecked(true);
        deleteButton.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // With no extras or no EDIT_MODE the screen adds; only the exact string "yes" makes it
        // edit.
        editMode = extras == null ? "" : extras.getString("EDIT_MODE", "");
        if (editMode.equals("yes")) {
            measurementId = extras.getLong("MEASUREMENT_ID");
            WeightRepository repository = new WeightRepository(this, 4);
            repository.open();
            Cursor cursor = repository.database.query("measurement", repository.allColumns, "_id=?",
                    new String[]{String.valueOf(measurementId)}, null, null, null);
            // If no row has this id, the empty Measurement made above is used.
            if (cursor.moveToFirst()) {
                measurement = repository.cursorToMeasurement(cursor);
            }
            cursor.close();
            repository.close();
            nameEdit.setText(measurement.getName());
            visibleSwitch.setChecked(measurement.getVisible() == 1);
            if (measurement.getColor() != null) {
                color = measurement.getColor();
            }
            deleteButton.setVisibility(View.VISIBLE);
            // The button only asks; DialogActionListener receives a DeleteMeasurementAction for
            // this activity once the user confirms.
            deleteButton.setOnClickListener(v -> new MaterialAlertDialogBuilder(this, WeightCalculator.getDialogThemeStyle(preferences))
                    .setTitle(measurement.getName())
                    .setMessage(R.string.delete_measurement_confirm)
                    .setPositiveButton(R.string.delete, new DialogActionListener(5, new DeleteMeasurementAction(this)))
                    .setNegativeButton(R.string.cancel, null)
                    .show());
        }
        colorView.setBackgroundColor(Color.parseColor("#" + color));
        colorView.setOnClickListener(v -> ColorPickerDialog.newBuilder()
                .setColor(Color.parseColor("#" + color))
                .show(this));
        nameEdit.addTextChangedListener(new ValidationTextWatcher(this, nameEdit, 0));

        View customView = LayoutInflater.from(getSupportActionBar().getThemedContext()).inflate(R.layout.actionbar_done_cancel, null);
        customView.findViewById(R.id.actionbar_done).setOnClickListener(v -> saveMeasurement());
        // Cancel goes through onBackPressed so it gets the same closing animation.
        customView.findViewById(R.id.actionbar_cancel).setOnClickListener(v -> onBackPressed());
        ActionBar actionBar = getSupportActionBar();
        // Only the bits in the mask (SHOW_CUSTOM, SHOW_HOME, SHOW_TITLE) change and only
        // SHOW_CUSTOM is set, so the custom view is turned on and the home and title are turned
        // off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
    }

    /**
     * A measurement needs a name.
     */
    public static void validateMeasurementInput(AddMeasurementActivity activity) {
        // The text is trimmed first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(activity.nameEdit.getText().toString().trim())) {
            activity.nameLayout.setError(activity.getString(R.string.enter_name));
            // The flag is raised but never lowered here, so callers must set hasError to 0 before
            // calling.
            activity.hasError = 1;
        } else {
            activity.nameLayout.setError(null);
        }
    }

    public void saveMeasurement() {
        hasError = 0;
        validateMeasurementInput(this);
        if (hasError != 0) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        SQLiteDatabase database = ApiUtils.openDatabase(this);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("color", color);
        values.put("visible", visibleSwitch.isChecked() ? 1 : 0);
        // An edit writes name, colour and visible to the row with measurementId; name_changed is
        // added only when the trimmed name differs from the loaded one, so an unchanged name
        // leaves the stored flag as it was.
        if (editMode.equals("yes")) {
            if (!name.equals(measurement.getName())) {
                values.put("name_changed", 1);
            }
            database.update("measurement", values, "_id=?", new String[]{String.valueOf(measurementId)});
            // An edit sets no activity result; this preference is the signal it leaves instead.
            preferences.edit().putBoolean("measurement_updated", true).apply();
        } else {
            ProfileStore store = new ProfileStore(this);
            store.openWritableDatabase();
            // The new row belongs to whichever profile ProfileStore reports as active at save
            // time.
            long profileId = store.getActiveProfile().getId();
            store.closeDatabase();
            values.put("profile_id", profileId);
            // Every added measurement starts with by_default and name_changed at 0 and is_checked
            // at 1.
            values.put("by_default", 0);
            values.put("name_changed", 0);
            values.put("is_checked", 1);
            database.insert("measurement", null, values);
            // Only the add path sets RESULT_OK, with the extra result set to
            // "measurement_inserted".
            Intent result = new Intent();
            result.putExtra("result", "measurement_inserted");
            setResult(Activity.RESULT_OK, result);
        }
        database.close();
        finish();
        overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
    }

    @Override
    public void onColorSelected(int dialogId, int selectedColor) {
        // Masking drops the alpha byte and %06x pads to six digits, e.g. 0xFF00A0FF gives
        // "00a0ff".
        color = String.format("%06x", selectedColor & 0xffffff);
        colorView.setBackgroundColor(Color.parseColor("#" + color));
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
