/*
 * Shows a form for creating or editing a profile: name, gender, goal, goal weight in kg, lb or
 * stone and pounds, height in cm or ft and in, date of birth, and an optional fingerprint lock.
 * onCreate binds the views and the unit radio listeners. onResume fills the form once, either from
 * a stored profile when the intent carries EDIT_MODE "yes" or with default units taken from the
 * locale, and then installs the Done and Cancel action bar view. The static validate methods parse
 * the fields, write the numbers and unit codes back into the activity's public fields and raise
 * hasValidationError, so those fields hold the form's values only after the validators have run.
 * Turning on the fingerprint switch goes through setupBiometricAuth to a callback object, and
 * enableFingerprintProtection stores the lock, secures the window and refreshes the home screen
 * widget.
 */
package com.lantevio.bmiweighttracker;


import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;





import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.lantevio.bmiweighttracker.tools.WindowInsetsHandler;


import app.bmi.misc.ProfileStore;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.Executor;



import repository.WeightRepository;



import app.ui.AuthCallback;
import app.ui.ProfileSaveClickListener;
import app.ui.ValidationTextWatcher;


/**
 * The activity is its own click listener, and it is registered only on the five unit radio
 * buttons, so onClick can cast every view it receives to a radio button.
 */
public class AddProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reference to this same activity, set in onCreate. The static helpers take the activity as a
     * parameter and use this field as their Context.
     */
    public AddProfileActivity hostActivity;

    public MaterialRadioButton  cmRadio;
    public MaterialRadioButton  ftInRadio;
    public MaterialRadioButton  maleRadio;
    public MaterialRadioButton  femaleRadio;
    public MaterialRadioButton  kgRadio;
    public MaterialRadioButton  lbRadio;
    public MaterialRadioButton  stRadio;

    public TextInputLayout nameLayout;
    public TextInputLayout weightLayout;
    public TextInputLayout weightLbLayout;
    public TextInputLayout heightCmLayout;
    public TextInputLayout heightInLayout;
    public TextInputLayout heightFtLayout;
    public AutoCompleteTextView goalDropdown;

    public EditText nameEdit;
    public EditText achievementEdit;
    public EditText achievementLbEdit;
    public EditText heightCmEdit;
    public EditText heightFtEdit;
    public EditText heightInEdit;

    public String[] goalOptions;
    public DatePicker datePicker;
    public WeightRepository weightRepository;

    /**
     * Index into goalOptions. Index 0 hides the goal weight fields, and any other index shows
     * them.
     */
    public int goalType;
    /**
     * Parsed form values, filled in by the validators. weightKg holds the goal weight in whatever
     * unit is selected, not always in kilograms. weightLb holds only the pounds part of a stone
     * value.
     */
    public double weightKg, weightLb, heightCm, heightFt, heightIn;
    /**
     * heightUnit is 0 for cm and 1 for ft/in. weightUnit is 0 for kg, 1 for lb and 2 for stone,
     * matching the stored profile's weight unit codes read in onResume.
     */
    public int heightUnit, weightUnit,
            gender, birthDay, birthMonth;
    /**
     * Set to 1 by any validator that finds a bad field. None of the validators here sets it back
     * to 0.
     */
    public int hasValidationError;

    public Profile profile;
    public ProfileStore database;
    public SharedPreferences prefs;
    /**
     * "yes" when an existing profile is being edited. validateName compares against it to decide
     * whether its own row is excluded from the duplicate name check.
     */
    public String editMode;
    public long profileId;

    public FirebaseAnalytics firebaseAnalytics;
    public ColorStateList themeSecColor;
    public SwitchMaterial switchFingerprint;
    public CoordinatorLayout coordinatorLayout;
    public int birthYear;
    public int switchState;
    /**
     * Guards onResume so the form is filled and the listeners are attached only on the first
     * resume.
     */
    public boolean formLoaded;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView, because the views are inflated with
        // the theme that is active at that moment.
        prefs = getSharedPreferences("com.lantevio.bmiweighttracker_preferences", MODE_PRIVATE);
        int res2Theme = WeightCalculator.getMigratedThemeStyle(prefs);
        setTheme(res2Theme);

        setContentView(R.layout.activity_add_profile);

        // Insets for the whole content view are handled by WindowInsetsHandler. Its meaning for
        // the first argument is not visible in this class.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new WindowInsetsHandler(0, this));

        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        hostActivity = AddProfileActivity.this;
        prefs = hostActivity.getSharedPreferences("com.lantevio.bmiweighttracker_preferences", Context.MODE_PRIVATE);

        // Analytics failures are swallowed, so a missing or broken analytics setup never stops the
        // screen from opening.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(hostActivity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Add Profile");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AddProfileActivity");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception ignored) {
        }

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        switchFingerprint = findViewById(R.id.switch_fingerprint_auth);
        nameLayout = findViewById(R.id.text_input_layout_name);
        weightLayout = findViewById(R.id.text_input_layout_weight);
        weightLbLayout = findViewById(R.id.text_input_layout_weight_lb);
        heightCmLayout = findViewById(R.id.text_input_layout_height_cm);
        heightInLayout = findViewById(R.id.text_input_layout_height_in);
        heightFtLayout = findViewById(R.id.text_input_layout_height_ft);
        goalDropdown = findViewById(R.id.actv_goal);
        // Both weight values start at zero until validateWeightKg and validateWeightLb parse the
        // fields.
        weightKg = weightLb = 0;

        nameEdit = findViewById(R.id.profile_name_edit);
        achievementEdit = findViewById(R.id.profile_achievement_edit);
        achievementLbEdit = findViewById(R.id.profile_achievement_lb_edit);
        heightCmEdit = findViewById(R.id.profile_height_cm);
        heightFtEdit = findViewById(R.id.profile_height_ft);
        heightInEdit = findViewById(R.id.profile_height_in);

        // cm is the starting height unit. It changes when a stored profile or the locale defaults
        // pick ft/in, or when validateHeightFt runs.
        heightUnit = 0;
        cmRadio = findViewById(R.id.unit_cm);
        ftInRadio = findViewById(R.id.unit_ftin);
        cmRadio.setOnClickListener(this);
        ftInRadio.setOnClickListener(this);
        maleRadio = findViewById(R.id.chk_man);
        femaleRadio = findViewById(R.id.chk_woman);

        kgRadio = findViewById(R.id.unit_kg);
        lbRadio = findViewById(R.id.unit_lb);
        stRadio = findViewById(R.id.unit_st);
        kgRadio.setOnClickListener(this);
        lbRadio.setOnClickListener(this);
        stRadio.setOnClickListener(this);

        // The switch stays hidden unless the check below reports that the device can use
        // biometrics, so users whose devices cannot authenticate never see the lock option.
        switchFingerprint.setVisibility(View.GONE);

        // This call returns BiometricManager.BIOMETRIC_SUCCESS, which is 0, when biometrics are
        // enrolled and usable. Any other code means they cannot be used.
        int canAuthenticate = BiometricManager.from(hostActivity).canAuthenticate();

        // 0 means the device can authenticate with biometrics
        if (canAuthenticate != 0) {
            System.out.println("AddProfileActivity hasBiometricCapability No biometric features available on this device. ");
        } else {
            System.out.println("AddProfileActivity hasBiometricCapability App can authenticate using biometrics. ");
            switchFingerprint.setVisibility(View.VISIBLE);
        }

    }

    // Close the screen with the reverse transition animation
    @Override
    public final void onBackPressed() {
        // finish is called after super.onBackPressed so that the pending transition below is the
        // reverse slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
    }

    @Override
    public final void onResume() {

        super.onResume();

        // The form is filled once. A later resume keeps what the user has entered since.
        if (formLoaded) return;
        formLoaded = true;

        // The suffix colour is resolved from the current theme's secondary text attribute when
        // the form is filled.
        TypedValue themeSecondary = new TypedValue();
        // The attribute resolves to a colour resource id, which getColor turns into a single
        // colour for all five suffix labels.
        getTheme().resolveAttribute(R.attr.textSecondaryContent, themeSecondary, true);
        themeSecColor = ColorStateList.valueOf(ContextCompat.getColor(this, themeSecondary.resourceId));

        weightLayout.setSuffixTextColor(themeSecColor);
        weightLbLayout.setSuffixTextColor(themeSecColor);
        heightCmLayout.setSuffixTextColor(themeSecColor);
        heightFtLayout.setSuffixTextColor(themeSecColor);
        heightInLayout.setSuffixTextColor(themeSecColor);

        // Every text field gets its own watcher. The watcher is handed the activity and the field,
        // which it can use to re-run validation as text changes.
        nameEdit.addTextChangedListener(new ValidationTextWatcher(this, nameEdit, 1));
        achievementEdit.addTextChangedListener(new ValidationTextWatcher(this, achievementEdit, 1));
        achievementLbEdit.addTextChangedListener(new ValidationTextWatcher(this, achievementLbEdit, 1));
        heightCmEdit.addTextChangedListener(new ValidationTextWatcher(this, heightCmEdit, 1));
        heightFtEdit.addTextChangedListener(new ValidationTextWatcher(this, heightFtEdit, 1));
        heightInEdit.addTextChangedListener(new ValidationTextWatcher(this, heightInEdit, 1));

        // At first only the kg weight field and the cm height field are visible. The unit branches
        // below show the other fields as needed.
        weightLbLayout.setVisibility(View.GONE);
        heightFtLayout.setVisibility(View.GONE);
        heightFtEdit.setVisibility(View.GONE);
        heightInLayout.setVisibility(View.GONE);
        heightInEdit.setVisibility(View.GONE);

        datePicker = findViewById(R.id.datePicker);

        // The picker starts on today's day and month, thirty years back, and setMaxDate stops a
        // birth date later than now. For example, opened on 10 March 2024 it shows 10 March 1994.
        final Calendar myCalendar = new GregorianCalendar();
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR) - 30;

        datePicker.init(year, month, day, null);
        datePicker.setMaxDate(myCalendar.getTimeInMillis());

        // Inflate dropdowns menu
        goalOptions = getResources().getStringArray(R.array.menu_goal);
        goalDropdown.setAdapter(new ArrayAdapter<>(this, R.layout.dialog_select_list, goalOptions));
        // Picking a goal at position 0 makes the weight fields INVISIBLE rather than GONE, so the
        // layout keeps their space. Any other goal shows the main weight field, and shows the
        // pounds field too if stone is selected.
        goalDropdown.setOnItemClickListener((parent, view, position, id) -> {
            goalType = position;

            if (goalType == 0) {
                weightLayout.setVisibility(View.INVISIBLE);
                weightLbLayout.setVisibility(View.INVISIBLE);

            } else {
                weightLayout.setVisibility(View.VISIBLE);
                RadioButton weightStRadio = findViewById(R.id.unit_st);

                if (weightStRadio.isChecked()) {
                    weightLbLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        // Starts empty so the comparisons in this method and in validateName work on a non-null
        // value when the intent has no extras.
        editMode = "";

        Bundle extras = getIntent().getExtras();

        // Without extras, no defaults are applied: no unit is changed from the layout and the goal
        // dropdown stays empty.
        if (extras != null) {

            editMode = extras.getString("EDIT_MODE");
            database = new ProfileStore(hostActivity);
            database.openWritableDatabase();

            if (!TextUtils.isEmpty(editMode) && editMode.equals("yes")) {

                // The id is read only in edit mode. profileId stays 0 for a new profile, and
                // validateName uses it only when editMode is "yes".
                profileId = extras.getLong("PROFILE_ID");
                profile = new Profile();
                profile = database.getProfileById(profileId);
                database.closeDatabase();

                nameEdit.setText(profile.getProfileName());
                nameEdit.setSelection(nameEdit.getText().length());
                // In edit mode the keyboard is kept hidden, unlike the new profile branch, which
                // opens it on the name field.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // The US symbols make the decimal separator a dot, which Double.parseDouble in the
                // validators can read back. The pattern keeps at most two decimals and drops
                // trailing zeros, so 72.50 shows as "72.5".
                DecimalFormat df = new DecimalFormat("##.##");
                df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
                double afloat = profile.getProfileAchievement();

                // A goal weight of 0 leaves the field blank instead of showing "0".
                if (afloat != 0) {
                    achievementEdit.setText(df.format(afloat));
                } else {
                    achievementEdit.setText("");
                }

                if (profile.getProfileWeightUnit() == 0) {

                    weightUnit = 0;
                    kgRadio.setChecked(true);
                    weightLayout.setSuffixText(getString(R.string.kg));

                } else if (profile.getProfileWeightUnit() == 1) {

                    weightUnit = 1;
                    lbRadio.setChecked(true);
                    weightLayout.setSuffixText(getString(R.string.lb));

                } else {

                    weightUnit = 2;
                    stRadio.setChecked(true);
                    weightLayout.setSuffixText(getString(R.string.st));
                    weightLbLayout.setSuffixText(getString(R.string.lb));
                    weightLbLayout.setVisibility(View.VISIBLE);

                    // In stone mode the stored value is split into whole stone and leftover
                    // pounds, overwriting the text set above. For example, 165 becomes 11 st (165
                    // / 14 truncated) and 11 lb (165 % 14).
                    final int st = (int) (afloat / 14);
                    final double lb = afloat % 14;
                    achievementEdit.setText(df.format(st));
                    achievementLbEdit.setText(df.format(lb));
                }

                goalType = profile.getProfileAchievementType();
                // The stored goal type is used directly as an array index, so it has to lie within
                // the range of the menu_goal array.
                goalDropdown.setText(goalOptions[goalType], false);

                if (goalType == 0) {
                    weightLayout.setVisibility(View.INVISIBLE);
                    weightLbLayout.setVisibility(View.INVISIBLE);

                } else {
                    weightLayout.setVisibility(View.VISIBLE);
                    RadioButton weightStRadio = findViewById(R.id.unit_st);

                    if (weightStRadio.isChecked()) {
                        weightLbLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Gender code 0 checks the female radio, and any other code checks the male radio.
                if (profile.getProfileGender() == 0) {
                    femaleRadio.setChecked(true);
                } else {
                    maleRadio.setChecked(true);
                }

                if (profile.getProfileHeightDecimalCm() == 0) {
                    heightCmEdit.setText("");
                } else {
                    heightCmEdit.setText(df.format(profile.getProfileHeightDecimalCm()));
                }

                if (profile.getProfileHeightDecimalFt() == 0) {
                    heightFtEdit.setText("");
                } else {
                    heightFtEdit.setText(df.format(profile.getProfileHeightDecimalFt()));
                }

                // Inches are blanked only when they are zero and the profile uses cm. A ft/in
                // profile with 0 in shows "0", so an exact height like 6 ft 0 in is shown in full.
                if (profile.getProfileHeightDecimalIn() == 0 && profile.getProfileHeightUnit() == 0) {
                    heightInEdit.setText("");
                } else {
                    heightInEdit.setText(df.format(profile.getProfileHeightDecimalIn()));
                }

                // setChecked does not fire the click listener, so the matching height fields are
                // shown by calling the helper directly.
                if (profile.getProfileHeightUnit() == 0) {
                    cmRadio.setChecked(true);
                    showCmInput();
                } else {
                    ftInRadio.setChecked(true);
                    showFtInInput();
                }

                datePicker = findViewById(R.id.datePicker);

                int day2 = profile.getProfileDayOfBirth();
                int month2 = profile.getProfileMonthOfBirth();
                int year2 = profile.getProfileYearOfBirth();

                // DatePicker months are zero-based, and the stored month is passed on unchanged.
                datePicker.init(year2, month2, day2, null);

                // The lock state is set before the change listener is attached, so checking the
                // switch here for a locked profile does not open the fingerprint prompt.
                switchFingerprint.setChecked(false);

                // For a locked profile, FLAG_SECURE is added only when the session flag in prefs
                // says the user has authenticated. Otherwise it is cleared. The flag blocks
                // screenshots and hides the window in the recent apps list.
                if (profile.getProfilePasswordUse() == 1) {
                    switchFingerprint.setChecked(true);
                    boolean isSessionAuthenticated = prefs.getBoolean("isSessionAuthenticated", false);
                    if (isSessionAuthenticated) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }

                switchFingerprint.setOnCheckedChangeListener((button, isChecked) -> {
                    // Turning the lock on asks for the fingerprint first.
                    if (isChecked) {
                        setupBiometricAuth(this);
                    }
                });

            } else {

                nameLayout.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // Closes the store opened above, which is not used on the new profile path.
                database.closeDatabase();
                weightLayout.setSuffixText(getString(R.string.kg));
                heightCmLayout.setSuffixText(getString(R.string.cm_lower));

                // Default units come from the device locale country. US gets lb and ft/in, GB gets
                // stone and ft/in, and any other or empty country keeps kg and cm. setChecked does
                // not fire the click listener, so weightUnit is set here to the checked unit. The
                // goal index is set first, so showStInput shows the pounds field.
                goalType = 1;
                String countryCode = Locale.getDefault().getCountry();

                if (!TextUtils.isEmpty(countryCode)) {

                    if (countryCode.equals("US")) {
                        lbRadio.setChecked(true);
                        weightUnit = 1;
                        weightLayout.setSuffixText(getString(R.string.lb));
                        ftInRadio.setChecked(true);
                        showFtInInput();

                    } else if (countryCode.equals("GB")) {
                        stRadio.setChecked(true);
                        weightUnit = 2;
                        showStInput();
                        ftInRadio.setChecked(true);
                        showFtInInput();
                    }

                }

                // The dropdown text is set to the goal chosen above at index 1, and setText with
                // false does not filter the list or open it.
                goalDropdown.setText(goalOptions[goalType], false);
            }

        }

        // The Done and Cancel view is inflated with the action bar's themed context so that it
        // matches the toolbar's styling.
        LayoutInflater mInflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mCustomView = mInflater.inflate(R.layout.actionbar_done_cancel, null);
        View btnDone = mCustomView.findViewById(R.id.actionbar_done);

        // Done and Cancel share one listener class, and the second argument is what tells them
        // apart.
        ProfileSaveClickListener saveClickListener = new ProfileSaveClickListener(this, 0);
        btnDone.setOnClickListener(saveClickListener);

        View btnCancel = mCustomView.findViewById(R.id.actionbar_cancel);

        ProfileSaveClickListener cancelClickListener = new ProfileSaveClickListener(this, 1);
        btnCancel.setOnClickListener(cancelClickListener);

        // Show the custom action bar view and hide the normal Home icon and title.
        ActionBar actionBar = getSupportActionBar();
        // The mask covers custom view, home and title. Only the custom view bit is set, so the
        // home icon and title are turned off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // When the isLaunchingActivity preference is true, leaving the screen ends the
        // authenticated session and closes the form, so an unlocked profile does not stay open in
        // the background.
        if (prefs.getBoolean("isLaunchingActivity", false)) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isSessionAuthenticated", false);
            prefsEditor.apply();
            finish();
        }
    }

    /**
     * Shows the cm field and hides both ft and in fields. Each layout and its edit text are
     * toggled separately.
     */
    public final void showCmInput() {
        heightCmLayout.setSuffixText(getString(R.string.cm_lower));
        heightCmLayout.setVisibility(View.VISIBLE);
        heightFtLayout.setVisibility(View.GONE);
        heightInLayout.setVisibility(View.GONE);

        heightCmEdit.setVisibility(View.VISIBLE);
        heightFtEdit.setVisibility(View.GONE);
        heightInEdit.setVisibility(View.GONE);
    }

    /**
     * The reverse of showCmInput: shows the ft and in fields with their suffixes and hides cm.
     */
    public final void showFtInInput() {
        heightFtLayout.setSuffixText(getString(R.string.ft_lower));
        heightInLayout.setSuffixText(getString(R.string.in_lower));
        heightCmLayout.setVisibility(View.GONE);
        heightFtLayout.setVisibility(View.VISIBLE);
        heightInLayout.setVisibility(View.VISIBLE);

        heightCmEdit.setVisibility(View.GONE);
        heightFtEdit.setVisibility(View.VISIBLE);
        heightInEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Does not set weightUnit, so callers set it to 2 themselves. Stone input is limited to whole
     * numbers, and the fractional part goes into the pounds field, which appears only when the
     * goal is not index 0.
     */
    public final void showStInput() {

        weightLayout.setSuffixText(getString(R.string.st));
        weightLbLayout.setSuffixText(getString(R.string.lb));

        if (goalType != 0) {
            weightLbLayout.setVisibility(View.VISIBLE);
        }

        // Plain number input has no decimal flag. The kg and lb branches of onClick add the flag
        // back.
        achievementEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View view) {

        // Clicking a radio button checks it, so checked is normally true. The checks below only
        // guard against reacting to an unchecked state.
        boolean checked = ((MaterialRadioButton) view).isChecked();

        switch (view.getId()) {
            // The height unit clicks only swap the visible fields. heightUnit itself is updated
            // later, in validateHeightCm or validateHeightFt.
            case R.id.unit_cm:
                if (checked) {
                    showCmInput();
                }
                break;
            case R.id.unit_ftin:
                if (checked) {
                    showFtInInput();
                }
                break;
            // kg and lb both hide the pounds field and allow decimals again, undoing what
            // showStInput changed.
            case R.id.unit_kg:
                if (checked) {
                    weightUnit = 0;
                    weightLayout.setSuffixText(getString(R.string.kg));
                    weightLbLayout.setVisibility(View.GONE);
                    achievementEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                break;
            case R.id.unit_lb:
                if (checked) {
                    weightUnit = 1;
                    weightLayout.setSuffixText(getString(R.string.lb));
                    weightLbLayout.setVisibility(View.GONE);
                    achievementEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                break;
            case R.id.unit_st:
                if (checked) {
                    weightUnit = 2;
                    showStInput();
                }
                break;
        }
    }

    // Validate
    public static void validateName(AddProfileActivity hostActivity) {

        long nameCount = 0;

        // An empty or all-whitespace name fails here without a database query.
        if (hostActivity.nameEdit.getText().toString().trim().length() == 0) {
            hostActivity.nameLayout.setError(hostActivity.getString(R.string.enter_name));
            hostActivity.hasValidationError = 1;
        } else {

            hostActivity.database = new ProfileStore(hostActivity.hostActivity);
            hostActivity.database.openWritableDatabase();

            // Names are compared trimmed and lower-cased on both sides. When editing, the
            // profile's own row is excluded, so saving an unchanged name does not count as a
            // duplicate.
            if (hostActivity.editMode.equals("yes")) {
                SQLiteStatement statement = ((SQLiteDatabase) hostActivity.database.handle)
                        .compileStatement("SELECT COUNT(*) FROM profile WHERE _id!=? AND LOWER(TRIM(name))=?");
                try {
                    statement.bindLong(1, hostActivity.profileId);
                    statement.bindString(2, hostActivity.nameEdit.getText().toString().trim().toLowerCase());
                    nameCount = statement.simpleQueryForLong();
                } catch (SQLiteDoneException ignored) {
                }
                statement.close();
            } else {
                SQLiteStatement statement = ((SQLiteDatabase) hostActivity.database.handle)
                        .compileStatement("SELECT COUNT(*) FROM profile WHERE LOWER(TRIM(name))=?");
                try {
                    statement.bindString(1, hostActivity.nameEdit.getText().toString().trim().toLowerCase());
                    nameCount = statement.simpleQueryForLong();
                } catch (SQLiteDoneException ignored) {
                }
                statement.close();
            }

            int nameExists = (int) nameCount;
            hostActivity.database.closeDatabase();

            // The error is set only when the count is exactly 1. Otherwise the previous name error
            // is cleared.
            if (nameExists == 1) {
                hostActivity.nameLayout.setError(hostActivity.getString(R.string.name_already_exists));
                hostActivity.hasValidationError = 1;
            } else {
                hostActivity.nameLayout.setError(null);
            }

        }

    }

    public static void validateWeightKg(AddProfileActivity hostActivity) {

        // When the goal is index 0 the weight fields are hidden and nothing is checked or parsed.
        if (hostActivity.goalType != 0) {
            try {
                // Empty or non-numeric text throws here and goes to the catch block, which shows
                // the same weight error. Text with a comma as decimal separator also fails,
                // because parseDouble expects a dot.
                hostActivity.weightKg = Double.parseDouble((hostActivity.achievementEdit.getText().toString()));

                // The upper bound depends on the displayed unit because weightKg holds the value
                // as typed: 500 for kg, 1100 for lb, and 78 for stone.
                int maxDisplayWeight;
                if (hostActivity.weightUnit == 0) {
                    maxDisplayWeight = 500;
                } else if (hostActivity.weightUnit == 1) {
                    maxDisplayWeight = 1100;
                } else {
                    maxDisplayWeight = 78;
                }

                if (hostActivity.achievementEdit.getText().toString().trim().length() == 0 || hostActivity.weightKg == 0 ||
                        hostActivity.weightKg > maxDisplayWeight) {
                    hostActivity.weightLayout.setError(hostActivity.getResources().getString(R.string.enter_weight));
                    hostActivity.hasValidationError = 1;
                } else {
                    hostActivity.weightLayout.setError(null);
                }
                // Allows at most one digit after the decimal point by cutting off the last
                // character. For example, "72.55" gives substring ".55" of length 3, which is more
                // than 2, so the text becomes "72.5" and the cursor moves to the end.
                int pos = hostActivity.achievementEdit.getText().toString().indexOf(".");
                if (pos >= 0 && hostActivity.achievementEdit.getText().toString().substring(pos).length() > 2) {
                    hostActivity.achievementEdit.setText(hostActivity.achievementEdit.getText().toString().substring(0,
                            hostActivity.achievementEdit.getText().toString().length() - 1));
                    hostActivity.achievementEdit.setSelection(hostActivity.achievementEdit.getText().length());
                }
            } catch (Exception ignore)
            {
                hostActivity.weightLayout.setError(hostActivity.getResources().getString(R.string.enter_weight));
                hostActivity.hasValidationError = 1;
            }
        }

    }

    public static void validateWeightLb(AddProfileActivity hostActivity) {

        // Runs only in stone mode. An empty or unparsable pounds field counts as 0, so a whole
        // stone value with no pounds is valid.
        if (hostActivity.stRadio.isChecked()) {
            try {
                hostActivity.weightLb = Double.parseDouble((hostActivity.achievementLbEdit.getText().toString()));
            } catch (Exception e) {
                hostActivity.weightLb = 0;
            }

            // Values from 0 to 14 inclusive pass. Anything above 14 sets the pounds error.
            if (hostActivity.weightLb > 14) {
                hostActivity.weightLbLayout.setError(hostActivity.getResources().getString(R.string.enter_weight));
                hostActivity.hasValidationError = 1;
            } else {
                hostActivity.weightLbLayout.setError(null);
            }

        }
    }

    public static void validateHeightCm(AddProfileActivity hostActivity) {

        // Setting heightUnit here is what records the cm choice for saving, because onClick does
        // not change it.
        if (hostActivity.cmRadio.isChecked()) {
            hostActivity.heightUnit = 0;
            try {
                hostActivity.heightCm = Double.parseDouble((hostActivity.heightCmEdit.getText().toString()));
            } catch (Exception e) {
                hostActivity.heightCmLayout.setError(hostActivity.getResources().getString(R.string.enter_height_cm));
                hostActivity.hasValidationError = 1;
                return;
            }

            // Accepted heights are above 0 and at most 250. Empty text has already been caught by
            // the parse step above.
            if (hostActivity.heightCmEdit.getText().toString().trim().length() == 0 || hostActivity.heightCm == 0 || hostActivity.heightCm > 250) {
                hostActivity.heightCmLayout.setError(hostActivity.getResources().getString(R.string.enter_height_cm));
                hostActivity.hasValidationError = 1;
            } else {
                hostActivity.heightCmLayout.setError(null);
            }

        }
    }

    public static void validateHeightFt(AddProfileActivity hostActivity) {

        if (hostActivity.ftInRadio.isChecked()) {
            // Records the ft/in choice. validateHeightIn relies on the same radio but does not set
            // the unit.
            hostActivity.heightUnit = 1;
            try {
                hostActivity.heightFt = Double.parseDouble(hostActivity.heightFtEdit.getText().toString());
            } catch (Exception e) {
                hostActivity.heightFtLayout.setError(hostActivity.getResources().getString(R.string.enter_height_ft));
                hostActivity.hasValidationError = 1;
                return;
            }

            // Feet must be above 0 and at most 10.
            if (hostActivity.heightFtEdit.getText().toString().trim().length() == 0 || hostActivity.heightFt == 0 || hostActivity.heightFt > 10) {
                hostActivity.heightFtLayout.setError(hostActivity.getResources().getString(R.string.enter_height_ft));
                hostActivity.hasValidationError = 1;
            } else {
                hostActivity.heightFtLayout.setError(null);
            }
        }
    }

    public static void validateHeightIn(AddProfileActivity hostActivity) {

        if (hostActivity.ftInRadio.isChecked()) {
            try {
                // Empty or unparsable inches become 0 and the method returns early, leaving the
                // field's error state as it was.
                hostActivity.heightIn = Double.parseDouble(hostActivity.heightInEdit.getText().toString());
            } catch (Exception e) {
                hostActivity.heightIn = 0;
                return;
            }

            // Whole feet are in their own field, so inches from 0 up to but not including 12 pass.
            // A value of 12 or more sets the error.
            if (hostActivity.heightIn >= 12) {
                hostActivity.heightInLayout.setError(hostActivity.getResources().getString(R.string.enter_height_in));
                hostActivity.hasValidationError = 1;
            } else {
                hostActivity.heightInLayout.setError(null);
            }
        }

    }

    public static void setupBiometricAuth(AddProfileActivity hostActivity) {
        // The main executor delivers the prompt callbacks on the UI thread, so the callback can
        // update views directly.
        Executor executor = ContextCompat.getMainExecutor(hostActivity.hostActivity);
        AuthCallback authCallback = new AuthCallback(0, hostActivity);
        // The prompt result goes to AuthCallback through the executor.
        BiometricPrompt promptBuilder = new BiometricPrompt(hostActivity, executor, authCallback);

        BiometricPrompt.PromptInfo.Builder displayedText = new BiometricPrompt.PromptInfo.Builder();
        displayedText.setTitle(hostActivity.getString(R.string.fingerprint_auth));
        displayedText.setSubtitle(hostActivity.getString(R.string.fingerprint_auth_required));
        // BiometricPrompt needs negative button text when device credentials are not allowed, and
        // build() throws without it.
        displayedText.setNegativeButtonText(hostActivity.getString(R.string.cancel));

        // The prompt is shown right away. Success, failure and cancel all go only to authCallback,
        // whose first argument is not explained in this class.
        promptBuilder.authenticate(displayedText.build());
    }

    /**
     * Copies a profile's display and chart settings into the shared preferences keys. Several
     * settings are written twice: once as the int code, and once as a boolean that is true only
     * when the code is 1, for checkbox style preferences.
     */
    public static void writeSettings(SharedPreferences.Editor prefsEditor, ProfileSettings prof) {

        prefsEditor.putInt("theme_selected", prof.getThemeId());

        if (prof.getDisplayMoreData() == 1) {
            prefsEditor.putBoolean("displayMoreData", true);
        } else {
            prefsEditor.putBoolean("displayMoreData", false);
        }

        prefsEditor.putInt("dashboard_display_number_weight", prof.getNbEntries());
        prefsEditor.putInt("dashboard_measurement_size", prof.getMeasurementTextSize());
        prefsEditor.putInt("displayChart", prof.getWhichChart());

        prefsEditor.putInt("chart_period", prof.getChartPeriod());

        prefsEditor.putInt("chart_text_size", prof.getChartTextSize());
        prefsEditor.putInt("chart_display_values", prof.getChartDisplayValue());

        if (prof.getChartDisplayValue() == 1) {
            prefsEditor.putBoolean("checkbox_chart_display_values", true);
        } else {
            prefsEditor.putBoolean("checkbox_chart_display_values", false);
        }

        prefsEditor.putInt("chart_weight_scale", prof.getWeightScale());
        prefsEditor.putString("chart_color_weight", prof.getWeightColor());

        prefsEditor.putInt("chart_weight_fill", prof.getWeightFill());

        if (prof.getWeightFill() == 1) {
            prefsEditor.putBoolean("checkbox_chart_weight_fill", true);
        } else {
            prefsEditor.putBoolean("checkbox_chart_weight_fill", false);
        }

        prefsEditor.putString("chart_color_weight_fill", prof.getWeightFillColor());
        prefsEditor.putInt("chart_weight_achievement_line", prof.getWeightAchievement());

        if (prof.getWeightAchievement() == 1) {
            prefsEditor.putBoolean("checkbox_chart_weight_achievement", true);
        } else {
            prefsEditor.putBoolean("checkbox_chart_weight_achievement", false);
        }

        prefsEditor.putString("chart_weight_achievement_color", prof.getWeightAchievementColor());
        prefsEditor.putInt("display_weight_trend_line", prof.getDisplayTrendLine());

        if (prof.getDisplayTrendLine() == 1) {
            prefsEditor.putBoolean("checkbox_chart_weight_trend", true);
        } else {
            prefsEditor.putBoolean("checkbox_chart_weight_trend", false);
        }

        prefsEditor.putString("chart_weight_trend_color", prof.getTrendLineColor());
        prefsEditor.putInt("chart_bmi_bfp_scale", prof.getBmiBfpScale());
        prefsEditor.putString("chart_color_bmi", prof.getBmiColor());

        // The BMI and BFP fill settings are written only as booleans, with no int key next to
        // them.
        if (prof.getBmiFill() == 1) {
            prefsEditor.putBoolean("checkbox_chart_bmi_fill", true);
        } else {
            prefsEditor.putBoolean("checkbox_chart_bmi_fill", false);
        }

        prefsEditor.putString("chart_color_bmi_fill", prof.getBmiFillColor());

        prefsEditor.putString("chart_color_bfp", prof.getBfpColor());

        if (prof.getBfpFill() == 1) {
            prefsEditor.putBoolean("checkbox_chart_bfp_fill", true);
        } else {
            prefsEditor.putBoolean("checkbox_chart_bfp_fill", false);
        }

        prefsEditor.putString("chart_color_bfp_fill", prof.getBfpFillColor());

        // apply writes the changes asynchronously, so this method returns before the values reach
        // disk. Reads through the same SharedPreferences object already see them.
        prefsEditor.apply();
    }

    public static void enableFingerprintProtection(AddProfileActivity hostActivity) {
        try {
            // The lock is stored only for a profile that has already been saved and has a non-zero
            // id. For a new profile, only the snackbar below runs.
            if (hostActivity.profile != null) {

                if (hostActivity.profile.getId() != 0) {
                    hostActivity.database = new ProfileStore(hostActivity.hostActivity);
                    hostActivity.database.openWritableDatabase();
                    // Writes password use 1, the same value onResume checks to turn the switch on
                    // when the profile is loaded again.
                    hostActivity.database.setPasswordUse(hostActivity.profile.getId(), 1);
                    hostActivity.database.closeDatabase();

                    hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    // Sends an explicit APPWIDGET_UPDATE broadcast carrying every LastRecordWidget
                    // id, so all placed widgets refresh and can react to the new lock state.
                    Intent intent = new Intent(hostActivity.hostActivity, LastRecordWidget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(hostActivity.hostActivity);
                    ComponentName widget = new ComponentName(hostActivity.hostActivity, LastRecordWidget.class);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                    hostActivity.hostActivity.sendBroadcast(intent);
                }
            }
        } catch (Exception ignored) {
        }

        // The confirmation is shown even when the profile is missing or an exception was swallowed
        // above.
        Snackbar.make(hostActivity.coordinatorLayout, hostActivity.getString(R.string.fingerprint_auth_enabled),
                Snackbar.LENGTH_SHORT).show();
    }


}
