/*
 * Handles every click on the weight entry screen, and the action code given at construction picks
 * the behaviour: 0 validates and saves the entry, 1 leaves the screen, 2 opens the date picker, 3
 * shows or hides the extra-data panel, and any other code opens the time picker. Saving reads the
 * input fields and the profile through the activity's public fields. It writes the weight row
 * through the repository and the per-measurement rows through a separate database helper, then
 * asks the home screen widget to refresh. The pickers are preset from the activity's weight date
 * and time, or from its parsed values in edit mode. Callback objects write the confirmed values
 * back into the activity, which holds all the state.
 */
package app.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CalendarConstraints.DateValidator;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.ClickActionListener;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import repository.WeightRepository;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class AddWeightClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 3 falls through to the time picker.
     */
    public final int action;
    /**
     * Public so the picker callbacks can reach the activity through this listener and write the
     * chosen date or time into it.
     */
    public final AddWeightActivity activity;

    public AddWeightClickListener(AddWeightActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    // Shows the time picker, preset with the time of the weight
    private void showTimePicker(View view) {
        // The calendar is not preset here; it goes to ClickActionListener together with the
        // picker, so the confirmed time can be applied to it.
        final Calendar calendar = Calendar.getInstance();
        int hours = activity.weightHour;
        int minutes = activity.weightMinute;
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            String editMode = extras.getString("EDIT_MODE");
            // Only the exact string "yes" switches to the parsed hour and minute; a missing extra
            // or any other value keeps the entry's own time.
            if (editMode != null && !editMode.isEmpty() && editMode.equals("yes")) {
                try {
                    hours = activity.parsedHour;
                    minutes = activity.parsedMinute;
                } catch (NullPointerException | StringIndexOutOfBoundsException | NumberFormatException unused) {
                }
            }
        }

        // Making sure the new time picker used the system 12/24 hour format
        int myFormat;
        // The picker follows the system clock setting.
        if (DateFormat.is24HourFormat(activity.activityContext)) {
            myFormat = TimeFormat.CLOCK_24H;
        } else {
            myFormat = TimeFormat.CLOCK_12H;
        }

        // Creating the time picker and setting its data
        // It is building a callback associated that will listen to the Confirm button
        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(myFormat)
                .setHour(hours)
                .setMinute(minutes)
                .setTitleText(R.string.select_time_weight)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build();

        // The callback receives this listener and the calendar, and it is attached before the
        // picker is shown.
        ClickActionListener clickListener = new ClickActionListener(AddWeightClickListener.this, timePicker, calendar, 1);
        timePicker.addOnPositiveButtonClickListener(clickListener);

        // Afficher la fenêtre de choix de l'heure
        int id = view.getId();
        // Only the time text and its icon show the picker; a click from any other view builds a
        // picker that is never displayed.
        if (id == R.id.current_time || id == R.id.img_time) {
            timePicker.show(activity.getSupportFragmentManager(), "timePicker");
        }

    }

    // Shows the date picker, limited to today and the 10 past years
    private void showDatePicker(View view) {
        // Creating a new calendar and getting the date of today
        final Calendar calendar = Calendar.getInstance();

        // Loading the current weight values before the modification
        int currentYear = activity.weightYear;
        // Calendar months count from 0 while the activity keeps 1 to 12, so month 3 becomes 2
        // here.
        int currentMonth = activity.weightMonth - 1;
        int currentDay = activity.weightDay;

        // Is it in edit mode?
        // We are verifying if we are editing a record if there is an extra string value
        Intent tmpIntent = activity.getIntent();
        Bundle extras1 = tmpIntent.getExtras();
        if (extras1 != null) {

            // Getting some data from the intent
            String editMode = extras1.getString("EDIT_MODE");

            if (editMode != null && !editMode.isEmpty() && editMode.equals("yes")) {
                currentYear = activity.parsedYear;
                // The same 1-to-12 to 0-to-11 shift applies to the parsed month used in edit mode.
                currentMonth = activity.parsedMonth - 1;
                currentDay = activity.parsedDay;
            }
        }
        // Date constraints: Today's date and 10 years past
        // Current date for the upper date limit
        Calendar today = Calendar.getInstance();
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // The upper validator is built from today before the same Calendar object is moved back
        // ten years for the lower limit, so this line must come before the add below.
        DateValidator endDateValidator = DateValidatorPointBackward.before(today.getTimeInMillis());
        constraintsBuilder.setEnd(today.getTimeInMillis());

        // Decrementing the date by 10 years for the lower limit
        today.add(Calendar.YEAR, -10);
        // setStart and setEnd only bound the months that can be browsed; the validators are what
        // disable single days outside the range.
        constraintsBuilder.setStart(today.getTimeInMillis());
        DateValidator startDateValidator = DateValidatorPointForward.from(today.getTimeInMillis());
        // Adding the validators to a list
        ArrayList<DateValidator> validators = new ArrayList<>();
        validators.add(startDateValidator);
        validators.add(endDateValidator);

        // allOf requires a day to pass both validators, so only days from ten years ago up to now
        // can be picked.
        constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators));

        // Picker pre-selected date
        calendar.set(Calendar.YEAR, currentYear);
        // The calendar still holds the current clock time, so defDate is the preset day at that
        // time of day; this same calendar is later handed to DatePickerCallback.
        calendar.set(Calendar.MONTH, currentMonth);
        calendar.set(Calendar.DAY_OF_MONTH, currentDay);

        long defDate = calendar.getTimeInMillis();

        // Adding a title
        String selectDate = activity.getString(R.string.select_date_weight);

        // Setting data and creating the date picker; it opens on the selected month.
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(constraintsBuilder.build())
                .setSelection(defDate)
                .setTitleText(selectDate)
                .build();

        // Adding a listener for the positive button
        DatePickerCallback myCallback = new DatePickerCallback(AddWeightClickListener.this, calendar);
        // DatePickerCallback writes the chosen day into this calendar and into the activity's
        // weight and parsed date fields, then updates the date label.
        picker.addOnPositiveButtonClickListener(myCallback);

        int id = view.getId();
        // Only the date text and the calendar icon show the picker; other views build it without
        // showing it.
        if (id == R.id.current_date || id == R.id.img_calendar) {
            picker.show(activity.getSupportFragmentManager(), "datePicker");
        }

    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // hasError starts at 0 for this pass; the save below runs only if it is still 0
                // after every check.
                activity.hasError = 0;
                activity.validateWeightInput();
                // Weight unit 2: stones and pounds
                if (activity.unitWeight == 2) {
                    // The pounds field is validated only for unit 2, the only unit that uses it.
                    AddWeightActivity.validatePoundsInput(activity);
                }
                activity.validateBodyFatInput();

                // Measurements above 500 are flagged as invalid
                try {
                    for (int i2 = 0; i2 < activity.measurementInputs.size(); i2++) {
                        // Each measurement's TextInputLayout id is its EditText id plus 3000, so a
                        // field with id 5003 has its layout at 8003.
                        TextInputLayout inputLayout = activity.findViewById(activity.measurementInputs.get(i2).getId () + 3000);
                        try {
                            // Blank or non-numeric text throws and is skipped, which leaves that
                            // layout's error text and hasError unchanged.
                            double measuredValue = Double.parseDouble(activity.measurementInputs.get(i2).getText().toString());

                            // Exactly 500 is accepted; 500.1 sets the error and blocks the save.
                            if (measuredValue > 500.0) {
                                activity.hasError = 1;
                                inputLayout.setError(activity.getResources().getString(R.string.enter_valid_value));
                            } else {
                                inputLayout.setError(null);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }

                if (activity.hasError == 0) {
                    activity.poundsInput = 0.0;
                    // With unit 2 the weight field holds stones, so 10 stones and 4 pounds become
                    // 10 × 14 + 4 = 144, which overwrites weightInput; a pounds field that fails
                    // to parse counts as 0.
                    if (activity.unitWeight == 2) {
                        try {
                            // Getting the numerical value in pounds
                            activity.poundsInput = Double.parseDouble(activity.poundsValue.getText().toString());
                        } catch (Exception ignored) {
                        }

                        // Total in pounds: stones * 14 + pounds
                        activity.weightInput = (activity.weightInput * 14.0) + activity.poundsInput;
                    }
                    // A blank or invalid body-fat field is stored as 0.0 in custom_bfp.
                    activity.bfpInput = 0.0;
                    try {
                        activity.bfpInput = Double.parseDouble(activity.bfpValue.getText().toString());
                    } catch (Exception ignored) {
                    }

                    String newDay = Integer.toString(activity.weightDay);
                    String newMonth = Integer.toString(activity.weightMonth);
                    String newHour = Integer.toString(activity.weightHour);
                    String newMinute = Integer.toString(activity.weightMinute);

                    // Each part is padded to two digits so the stored text has the form year-MM-dd
                    // HH:mm; for example, day 5, month 3, hour 7 and minute 9 give "-03-05 07:09"
                    // after the year.
                    if (activity.weightDay < 10) {
                        newDay = "0" + activity.weightDay;
                    }
                    if (activity.weightMonth < 10) {
                        newMonth = "0" + activity.weightMonth;
                    }
                    if (activity.weightHour < 10) {
                        newHour = "0" + activity.weightHour;
                    }
                    if (activity.weightMinute < 10) {
                        newMinute = "0" + activity.weightMinute;
                    }

                    // Computing the BMI and BFP
                    double weightKg = WeightCalculator.toKilograms(activity.unitWeight, activity.weightInput);
                    // The profile heights are kept in the spare fields because the insert branch
                    // stores them with the new row as height_cm, height_ft and height_in.
                    activity.spareDoubleOne = activity.profile.getProfileHeightDecimalCm();
                    activity.spareDoubleTwo = activity.profile.getProfileHeightDecimalFt();
                    activity.spareDoubleThree = activity.profile.getProfileHeightDecimalIn();
                    double heightInCentimeters;
                    // The resulting centimetre value is divided by 100 and squared below, so it
                    // must be in centimetres whatever height unit the profile uses.
                    heightInCentimeters = WeightCalculator.toCentimeters(activity.unitHeight, activity.spareDoubleOne, activity.spareDoubleTwo, activity.spareDoubleThree);
                    activity.spareIntOne = activity.profile.getProfileYearOfBirth();
                    activity.spareIntTwo = activity.profile.getProfileMonthOfBirth();
                    int profileDayOfBirth = activity.profile.getProfileDayOfBirth();
                    // The age from the profile birth date is one of the inputs to the body fat
                    // estimate below.
                    int ageInYears = WeightCalculator.getAgeInYears(activity.spareIntOne, activity.spareIntTwo, profileDayOfBirth);
                    double imc;
                    double imgResult;
                    DecimalFormat resultDf = new DecimalFormat("#.###");

                    // Kilograms over metres squared: 70 kg at 175 cm gives 70 / (1.75 × 1.75) ≈
                    // 22.86. A height of 0 gives a zero divisor, which in double arithmetic yields
                    // infinity or NaN and throws no exception.
                    imc = weightKg / ((heightInCentimeters / 100) * (heightInCentimeters / 100));
                    // imc, the profile gender and the age feed the estimate stored as img, which
                    // is kept separate from the user's own custom_bfp.
                    imgResult = WeightCalculator.estimateBodyFatPercent(imc, activity.profile.getProfileGender(), ageInYears);


                    String tmpDate;
                    // Edit mode is read here from the activity field, not from the intent extras
                    // the pickers check; only "yes" updates an existing row.
                    if (activity.editMode != null && !activity.editMode.isEmpty() && activity.editMode.equals("yes")) {
                        tmpDate = activity.weightYear + "-" + newMonth + "-" + newDay + " " + newHour + ":" + newMinute;
                        // Edit Mode: Query to update an existing weight record
                        activity.weightRepo = new WeightRepository(activity.activityContext, 5);
                        activity.weightRepo.open();

                        // The update changes only the date, weight, estimates, custom body fat and
                        // comment of the row whose _id is currentWeightId; its unit, height and
                        // profile columns keep their stored values.
                        ContentValues weightValues = new ContentValues();
                        weightValues.put("date", tmpDate);
                        weightValues.put("value", activity.weightInput);
                        weightValues.put("imc", imc);
                        weightValues.put("img", imgResult);
                        weightValues.put("custom_bfp", activity.bfpInput);
                        weightValues.put("comment", activity.commentValue.getText().toString());
                        ((SQLiteDatabase) activity.weightRepo.database).update("weight", weightValues, "_id=" + activity.currentWeightId, null);

                        // Closed before the helper below opens its own connection for the
                        // measurement rows.
                        activity.weightRepo.close();

                        BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(activity.activityContext);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        // Making the insert, update or delete of each measurement value
                        for (int i2 = 0; i2 < activity.measurementInputs.size(); i2++) {

                            // Trying to convert it to double
                            double measurementValue = 0.0;
                            try {
                                // A blank or invalid field leaves the value at 0, which the branch
                                // below treats as a request to remove any stored value.
                                measurementValue = Double.parseDouble(activity.measurementInputs.get(i2).getText().toString());
                            } catch (Exception ignored) {
                            }

                            // The measurement ID is the EditText ID minus 5000
                            long localMeasurementId = activity.measurementInputs.get(i2).getId () - 5000L;

                            // A positive value is updated or inserted, while zero, a negative
                            // value or unparsable text deletes the row. The measurement id is the
                            // EditText id minus 5000, so field 5003 maps to measurement 3.
                            if (measurementValue > 0) {
                                // Checking whether a value already exists for this measurement and weight
                                String sQuery = "SELECT * FROM measurement_value WHERE measurement_id=" + localMeasurementId +
                                        " AND weight_id=" + activity.currentWeightId;

                                // The cursor is needed only for its row count, so it is closed at
                                // once.
                                Cursor cursor = db.rawQuery(sQuery, new String[]{});

                                int cursorCount = cursor.getCount();
                                cursor.close();
                                // Only a count of exactly 1 updates; 0 matching rows, or more than
                                // 1, leads to an insert.
                                if (cursorCount == 1) {
                                    // UPDATE

                                    // Already there so update
                                    long updateWeightId = activity.currentWeightId;

                                    // New value for one column
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("value", measurementValue);

                                    // Which row to update, based on the ID
                                    String selection = "measurement_id=" + localMeasurementId +
                                            " AND weight_id=" + updateWeightId;
                                    // Filtering on both ids changes only this entry's value for
                                    // this one measurement.
                                    db.update(
                                            "measurement_value",//Table name
                                            contentValues, // Column and value
                                            selection, // WHERE
                                            null);


                                } else {
                                    // INSERT

                                    // Not there so insert it
                                    long insertWeightId = activity.currentWeightId;

                                    // Create a new map of values, where column names are the keys
                                    ContentValues values = new ContentValues();
                                    // The new row is linked to the edited entry through
                                    // currentWeightId, since the weight row already exists.
                                    values.put("value", measurementValue);
                                    values.put("weight_id", insertWeightId);
                                    values.put("measurement_id", localMeasurementId);

                                    // Insert the new row
                                    db.insert("measurement_value", null, values);

                                }
                            } else {
                                // DELETE

                                // Getting the ID of the row to delete
                                long deleteWeightId = activity.currentWeightId;

                                // DELETE query with clauses
                                String sDeleteCommand = "measurement_id = " + localMeasurementId + " AND weight_id = " + deleteWeightId;
                                // When no row matches, the delete simply affects no rows, so
                                // clearing a field that never had a value changes nothing.
                                db.delete("measurement_value", sDeleteCommand, null);
                            }

                        }
                        db.close();

                        // Flagging the weight update in the preferences
                        SharedPreferences.Editor prefEditor = activity.getSharedPreferences("com.lantevio.bmiweighttracker_preferences", Context.MODE_PRIVATE).edit();
                        // Only the edit branch sets weight_updated; a new entry is reported
                        // through the activity result instead.
                        prefEditor.putBoolean("weight_updated", true);
                        prefEditor.apply();

                    } else {

                        tmpDate = activity.weightYear + "-" + newMonth + "-" + newDay + " " + newHour + ":" + newMinute;
                        activity.weightRepo = new WeightRepository(activity.activityContext, 5);
                        activity.weightRepo.open();

                        // Unlike the update, the insert also stores the weight and height units,
                        // the profile heights read above and the profile id with the new row.
                        ContentValues weightValues = new ContentValues();
                        weightValues.put("date", tmpDate);
                        weightValues.put("value", activity.weightInput);
                        weightValues.put("imc", imc);
                        weightValues.put("img", imgResult);
                        weightValues.put("custom_bfp", activity.bfpInput);
                        weightValues.put("comment", activity.commentValue.getText().toString());
                        weightValues.put("weight_unit", activity.unitWeight);
                        weightValues.put("height_unit", activity.unitHeight);
                        weightValues.put("height_cm", activity.spareDoubleOne);
                        weightValues.put("height_ft", activity.spareDoubleTwo);
                        weightValues.put("height_in", activity.spareDoubleThree);
                        weightValues.put("profile_id", activity.profileId);
                        // insertedId is the new row's id and becomes weight_id for every
                        // measurement row inserted below.
                        long insertedId = ((SQLiteDatabase) activity.weightRepo.database).insert("weight", null, weightValues);

                        activity.weightRepo.close();

                        BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(activity.activityContext);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        // Insert the correct value and related record ID for all measurements
                        for (int i2 = 0; i2 < activity.measurementInputs.size(); i2++) {

                            // Trying to convert it to double
                            double measurementValue = 0.0;
                            try {
                                measurementValue = Double.parseDouble(activity.measurementInputs.get(i2).getText().toString());
                            } catch (Exception ignored) {
                            }

                            // For a new entry only positive values get a row; there is nothing to
                            // delete yet.
                            if (measurementValue > 0) {
                                // The measurement ID is the EditText ID minus 5000
                                long localMeasurementId = activity.measurementInputs.get(i2).getId () - 5000L;
                                // Create a new map of values, where column names are the keys
                                ContentValues values = new ContentValues();
                                values.put("value", measurementValue);
                                values.put("weight_id", insertedId);
                                values.put("measurement_id", localMeasurementId);

                                // Insert the new row
                                db.insert("measurement_value", null, values);
                            }
                        }
                        db.close();

                        // Analytics errors are caught so that logging cannot stop the save from
                        // finishing.
                        try {
                            // Log event to Firebase Analytics
                            activity.mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.activityContext);
                            Bundle bundle = new Bundle();
                            activity.mFirebaseAnalytics.logEvent("weight_inserted", bundle);
                        } catch (Exception e) {
                        }

                        // The result extra tells the calling screen that a weight was inserted;
                        // the edit branch sets no result here.
                        Intent intent = new Intent();
                        intent.putExtra("result", "weight_inserted");
                        activity.setResult(Activity.RESULT_OK, intent);


                    }
                    // Requires FROM_WIDGET to be true in intentBundle; returnToMain then runs
                    // before this activity finishes below.
                    if (activity.intentBundle != null && activity.intentBundle.getBoolean("FROM_WIDGET")) {
                        // We return to the main activity
                        activity.returnToMain();
                    }

                    // Hiding the keyboard
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The root content view's window token is used, so the keyboard hides
                    // whichever field had focus.
                    imm.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
                    // Entry counting and the ad run only when the stored "version" is not 27. A
                    // missing key defaults to 42, which takes that path.
                    long appVersion = activity.sharedPreferences.getLong("version", 42L);
                    if (appVersion != 27L) {
                        // nb_entry defaults to 1 when missing, so the first counted save stores 2.
                        int nbEntry = activity.sharedPreferences.getInt("nb_entry", 1);
                        final SharedPreferences.Editor prefEditor = activity.sharedPreferences.edit();
                        prefEditor.putInt("nb_entry", nbEntry + 1);
                        prefEditor.apply();

                        // Displaying the ads
                        InterstitialAd adHelper = activity.adHelper;
                        // Without an ad the count is still saved by apply above, and the screen
                        // closes with no ad.
                        if (adHelper != null) {
                            // Putting the preferences editor in the callback
                            EntryCountCallback closeAdCallback = new EntryCountCallback(activity, prefEditor);
                            adHelper.setFullScreenContentCallback(closeAdCallback);
                            activity.adHelper.show(activity);
                        }
                    }
                    // finish runs right after show within the same click, whether or not an ad was
                    // displayed.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);

                }


                // Updating the widget
                Intent intent = new Intent(activity.activityContext, LastRecordWidget.class);
                // The widget refresh sits outside the hasError check, so it is broadcast on every
                // press of save, including presses that failed validation.
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // The ids of all placed instances of the widget are collected so each one is
                // updated; with none placed the array is empty.
                int ids[] = AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(new ComponentName(activity.getApplication(), LastRecordWidget.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                activity.sendBroadcast(intent);
                break;
            }
            case 1: {
                final AddWeightActivity activity1 = this.activity;
                Intent tmpIntent = activity1.getIntent();
                Bundle extras = tmpIntent.getExtras();
                if (extras != null) {
                    // If we come back from the widget, we need to call the main screen here
                    if (extras.getBoolean("FROM_WIDGET")) {
                        // Hiding the keyboard
                        InputMethodManager imm = (InputMethodManager) activity1.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before leaving for the main screen.
                        imm.hideSoftInputFromWindow(activity1.findViewById(android.R.id.content).getWindowToken(), 0);

                        // We return to the main activity
                        activity1.returnToMain();
                    }
                }

                // The screen closes in both cases; returnToMain runs first only when the screen
                // was opened from the widget.
                activity1.finish();
                activity1.overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
                break;
            }
            case 2: {
                showDatePicker(view);
                break;
            }
            case 3: {
                final AddWeightActivity activity2 = this.activity;
                final SharedPreferences.Editor prefEditor = activity2.sharedPreferences.edit();
                // Only the more-data toggle view acts here; any other id does nothing, although
                // the editor has already been created.
                if (view.getId() == R.id.display_more_data) {
                    // The stored displayMoreData flag, false by default, decides which way the
                    // panel moves, so the first press opens it.
                    boolean moreMoreData = activity2.sharedPreferences.getBoolean("displayMoreData", false);
                    if (!moreMoreData) {
                        Animation animationDown = AnimationUtils.loadAnimation(activity2.activityContext, R.anim.slide_down);
                        Animation animationRotateDown = AnimationUtils.loadAnimation(activity2.activityContext, R.anim.rotate_down);
                        activity2.moreDataIcon.startAnimation(animationRotateDown);
                        // The arrow icon is swapped to point up while the panel is shown.
                        activity2.moreDataIcon.setImageResource(R.drawable.ic_up_24);
                        activity2.moreDataLayout.startAnimation(animationDown);
                        activity2.moreDataLayout.setVisibility(View.VISIBLE);
                        activity2.moreDataLabel.setText(R.string.less_data);

                        // Preferences
                        prefEditor.putBoolean("displayMoreData", true);
                        // The flag is flipped and saved, so the next press takes the other branch.
                        prefEditor.apply();
                    } else {
                        // Setting up the animation
                        Animation aniSlideUp = AnimationUtils.loadAnimation(activity2.activityContext, R.anim.slide_up);
                        Animation animationRotateUp = AnimationUtils.loadAnimation(activity2.activityContext, R.anim.rotate_up);
                        activity2.moreDataIcon.startAnimation(animationRotateUp);
                        activity2.moreDataIcon.setImageResource(R.drawable.ic_down_24);
                        activity2.moreDataLayout.startAnimation(aniSlideUp);
                        activity2.moreDataLayout.setVisibility(View.GONE);
                        activity2.moreDataLabel.setText(R.string.more_data);

                        // Preferences
                        prefEditor.putBoolean("displayMoreData", false);
                        prefEditor.apply();
                    }
                }
                break;
            }
            default: {
                // Any action code other than 0 to 3 opens the time picker.
                showTimePicker(view);
                break;
            }
        }
    }
}
