/*
 * Handles the save button of the profile form and the close check that other modes use. In mode 0
 * it reads gender, birth date and unit fields from the activity and runs the validators. If
 * hasValidationError is still 0, it either updates the profile row at profileId, or inserts a new
 * profile with default measurements and chart settings. Editing converts the stored weight entries
 * when the weight or height unit changes. It then loads that profile's settings into the
 * preferences, refreshes the home screen widgets, finishes the activity and brings MainActivity
 * forward. Every other mode only closes the form when at least one profile exists. All state is
 * read from and written to fields of the AddProfileActivity it holds.
 */
package app.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.DatePicker;

import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.ChartColors;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.Weight;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.util.ArrayList;

import api.oauth.ApiUtils;
import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import repository.WeightRepository;

public final class ProfileSaveClickListener implements android.view.View.OnClickListener {

    /**
     * 0 selects the save path; any other value falls through the switch to the profile count check
     * at the end of onClick.
     */
    public final int mode;

    /**
     * Every form value, database handle and preference object used here is a field of this
     * activity, and onClick writes results back into it.
     */
    public final AddProfileActivity activity;

    public ProfileSaveClickListener(AddProfileActivity addprofileactivity, int mode) {
        this.mode = mode;
        activity = addprofileactivity;
    }

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0:
                // Reset so only this click's checks count; nothing is saved unless it is still 0
                // after the validators run.
                activity.hasValidationError = 0;
                activity.gender = 0;
                // Gender is 1 when the male radio is checked, otherwise 0.
                if (activity.maleRadio.isChecked()) {
                    activity.gender = 1;
                } else {
                    activity.gender = 0;
                }
                // The picker is looked up again and stored on the activity, so the reads below
                // through activity.datePicker use this same object.
                DatePicker datepicker = activity.findViewById(R.id.datePicker);
                activity.datePicker = datepicker;
                activity.birthDay = 0;
                activity.birthMonth = 0;
                activity.birthYear = 0;
                // DatePicker.getMonth() is zero-based (0 to 11), so month_of_birth is stored
                // zero-based too.
                activity.birthDay = datepicker.getDayOfMonth();
                activity.birthMonth = activity.datePicker.getMonth();
                activity.birthYear = activity.datePicker.getYear();
                AddProfileActivity.validateName(activity);
                AddProfileActivity.validateWeightKg(activity);
                AddProfileActivity.validateWeightLb(activity);
                AddProfileActivity.validateHeightCm(activity);
                AddProfileActivity.validateHeightFt(activity);
                AddProfileActivity.validateHeightIn(activity);
                // Stones and pounds are combined into pounds
                if (activity.weightUnit == 2) {
                    // With weightKg holding 10 and weightLb holding 5, the goal becomes 10 * 14 +
                    // 5 = 145. The sum stays in weightKg and is saved below as achievement.
                    activity.weightKg = activity.weightKg * 14D + activity.weightLb;
                }
                // Only the checked case is written here; when the switch is unchecked, switchState
                // keeps whatever value the activity already holds.
                if (activity.switchFingerprint.isChecked()) {
                    activity.switchState = 1;
                }
                // When validation failed, the method returns with nothing written and the form
                // stays open.
                if (activity.hasValidationError == 0) {
                    // Collects every preference change of the save; the changes are applied once,
                    // after both databases are closed.
                    android.content.SharedPreferences.Editor editor = activity.prefs.edit();
                    ProfileSettingsDao profileSettingsDao = new ProfileSettingsDao(activity.hostActivity);
                    profileSettingsDao.openDatabase();
                    activity.database = new ProfileStore(activity.hostActivity);
                    activity.database.openWritableDatabase();
                    // The active profile is read before the active profile is switched to
                    // profileId. Its id therefore still names the previous profile when it is
                    // passed with the current preferences.
                    Profile profile = activity.database.getActiveProfile();
                    profileSettingsDao.importPreferences(profile.getId(), activity.prefs);
                    activity.database.clearInUse(activity.profileId);
                    activity.database.setActiveProfile(activity.profileId);
                    // "yes" rewrites the existing row at profileId; any other value inserts a new
                    // profile.
                    if (activity.editMode.equals("yes")) {
                        ProfileStore store = activity.database;
                        String name = activity.nameEdit.getText().toString().trim();
                        double achievement = activity.weightKg;
                        int gender = activity.gender;
                        int birthYear = activity.birthYear;
                        int birthMonth = activity.birthMonth;
                        int birthDay = activity.birthDay;
                        int weightUnit = activity.weightUnit;
                        int heightUnit = activity.heightUnit;
                        double heightCm = activity.heightCm;
                        double heightFt = activity.heightFt;
                        double heightIn = activity.heightIn;
                        int goalType = activity.goalType;
                        int passwordUse = activity.switchState;
                        ContentValues contentvalues = new ContentValues();
                        contentvalues.put("_id", activity.profileId);
                        contentvalues.put("name", name);
                        // achievement takes weightKg as it stands after the stone step above, so
                        // it is in the unit the user picked, not always kilograms.
                        contentvalues.put("achievement",        Double.valueOf(achievement));
                        contentvalues.put("achievement_type",   Integer.valueOf(goalType));
                        contentvalues.put("gender",             Integer.valueOf(gender));
                        contentvalues.put("year_of_birth",      Integer.valueOf(birthYear));
                        contentvalues.put("month_of_birth",     Integer.valueOf(birthMonth));
                        contentvalues.put("day_of_birth",       Integer.valueOf(birthDay));
                        contentvalues.put("weight_unit",        Integer.valueOf(weightUnit));
                        contentvalues.put("height_unit",        Integer.valueOf(heightUnit));
                        contentvalues.put("height_d_cm",        Double.valueOf(heightCm));
                        contentvalues.put("height_d_ft",        Double.valueOf(heightFt));
                        contentvalues.put("height_d_in",        Double.valueOf(heightIn));
                        contentvalues.put("password_use",       Integer.valueOf(passwordUse));
                        contentvalues.put("in_use",             Integer.valueOf(1));
                        ((SQLiteDatabase) store.handle).update("profile", contentvalues, (new StringBuilder()).append("_id=").append(activity.profileId).toString(), null);
                        editor.putBoolean("profile_updated", true);
                        // Runs when the old profile used unit 1 or 2 and the new unit is 0. Each
                        // entry's value is multiplied by 0.45359237, so 150 becomes 68.04 and the
                        // entry is relabelled unit 0.
                        if (activity.profile.getProfileWeightUnit() == 1 && activity.weightUnit == 0 || activity.profile.getProfileWeightUnit() == 2 && activity.weightUnit == 0) {
                            activity.weightRepository = new WeightRepository(activity.hostActivity, 5);
                            activity.weightRepository.open();
                            ArrayList arraylist = new ArrayList();
                            arraylist.addAll(activity.weightRepository.getWeightsByProfileId(activity.profileId));
                            for (int index = 0; index < arraylist.size(); index++) {
                                long entryId = ((Weight) arraylist.get(index)).getId();
                                // The factor is applied without looking at the entry's own unit
                                // field, which is read only for the BMI input below.
                                double convertedValue = ((Weight) arraylist.get(index)).getWeightValue() * 0.45359237D;
                                int entryHeightCm = ((Weight) arraylist.get(index)).getWeightHeightCm();
                                int entryHeightFt = ((Weight) arraylist.get(index)).getWeightHeightFt();
                                int entryHeightIn = ((Weight) arraylist.get(index)).getWeightHeightIn();
                                // BMI is taken from the entry's original value and its own units
                                // through WeightCalculator, so it does not depend on the converted
                                // value. For example, 70 kg at 175 cm gives 70 / (1.75 * 1.75) =
                                // 22.86.
                                double entryKg = WeightCalculator.toKilograms(((Weight) arraylist.get(index)).getWeightWeightUnit(), ((Weight) arraylist.get(index)).getWeightValue());
                                double entryCm = WeightCalculator.toCentimeters(((Weight) arraylist.get(index)).getWeightHeightUnit(), entryHeightCm, entryHeightFt, entryHeightIn);
                                // Age comes from the birth date just entered on the form, so body
                                // fat is recomputed with the edited date and gender.
                                int age = WeightCalculator.getAgeInYears(activity.birthYear, activity.birthMonth, activity.birthDay);
                                double heightM = entryCm / 100D;
                                double bmi = entryKg / (heightM * heightM);
                                double bodyFat = WeightCalculator.estimateBodyFatPercent(bmi, activity.gender, age);
                                activity.weightRepository.updateWeightMetrics(entryId, 0, convertedValue, bmi, bodyFat);
                            }

                            activity.weightRepository.close();
                        }
                        // Runs when the old profile used unit 0 and the new unit is 1 or 2. Each
                        // value is multiplied by 2.20462262185, so 68 becomes 149.91, with BMI and
                        // body fat recomputed as in the branch above.
                        if (activity.profile.getProfileWeightUnit() == 0 && activity.weightUnit == 1 || activity.profile.getProfileWeightUnit() == 0 && activity.weightUnit == 2) {
                            activity.weightRepository = new WeightRepository(activity.hostActivity, 5);
                            activity.weightRepository.open();
                            ArrayList arraylist1 = new ArrayList();
                            arraylist1.addAll(activity.weightRepository.getWeightsByProfileId(activity.profileId));
                            for (int index = 0; index < arraylist1.size(); index++) {
                                long entryId = ((Weight) arraylist1.get(index)).getId();
                                double convertedValue = ((Weight) arraylist1.get(index)).getWeightValue() * 2.2046226218500001D;
                                int entryHeightCm = ((Weight) arraylist1.get(index)).getWeightHeightCm();
                                int entryHeightFt = ((Weight) arraylist1.get(index)).getWeightHeightFt();
                                int entryHeightIn = ((Weight) arraylist1.get(index)).getWeightHeightIn();
                                double entryKg = WeightCalculator.toKilograms(((Weight) arraylist1.get(index)).getWeightWeightUnit(), ((Weight) arraylist1.get(index)).getWeightValue());
                                double entryCm = WeightCalculator.toCentimeters(((Weight) arraylist1.get(index)).getWeightHeightUnit(), entryHeightCm, entryHeightFt, entryHeightIn);
                                int age = WeightCalculator.getAgeInYears(activity.birthYear, activity.birthMonth, activity.birthDay);
                                double heightM = entryCm / 100D;
                                double bmi = entryKg / (heightM * heightM);
                                double bodyFat = WeightCalculator.estimateBodyFatPercent(bmi, activity.gender, age);
                                // At most one of these two tests holds. The entry gets the new
                                // unit code 1 or 2, and both codes carry the same multiplied
                                // value.
                                if (activity.profile.getProfileWeightUnit() == 0 && activity.weightUnit == 1) {
                                    activity.weightRepository.updateWeightMetrics(entryId, 1, convertedValue, bmi, bodyFat);
                                }
                                if (activity.profile.getProfileWeightUnit() == 0 && activity.weightUnit == 2) {
                                    activity.weightRepository.updateWeightMetrics(entryId, 2, convertedValue, bmi, bodyFat);
                                }
                            }

                            activity.weightRepository.close();
                        }
                        // Moving between units 1 and 2 changes only each entry's unit code; the
                        // value, BMI and body fat stay as stored.
                        if (activity.profile.getProfileWeightUnit() == 1 && activity.weightUnit == 2) {
                            activity.weightRepository = new WeightRepository(activity.hostActivity, 5);
                            activity.weightRepository.open();
                            ArrayList arraylist2 = new ArrayList();
                            arraylist2.addAll(activity.weightRepository.getWeightsByProfileId(activity.profileId));
                            for (int index = 0; index < arraylist2.size(); index++) {
                                long entryId = ((Weight) arraylist2.get(index)).getId();
                                activity.weightRepository.updateWeightUnit(entryId, 2);
                            }

                            activity.weightRepository.close();
                        }
                        // The reverse relabel from unit 2 to unit 1, again leaving the value
                        // untouched.
                        if (activity.profile.getProfileWeightUnit() == 2 && activity.weightUnit == 1) {
                            activity.weightRepository = new WeightRepository(activity.hostActivity, 5);
                            activity.weightRepository.open();
                            ArrayList arraylist3 = new ArrayList();
                            arraylist3.addAll(activity.weightRepository.getWeightsByProfileId(activity.profileId));
                            for (int index = 0; index < arraylist3.size(); index++) {
                                long entryId = ((Weight) arraylist3.get(index)).getId();
                                activity.weightRepository.updateWeightUnit(entryId, 1);
                            }

                            activity.weightRepository.close();
                        }
                        // Old profile height unit 1 and new height unit 0: only entries whose own
                        // height unit is 1 are rewritten, and each one gets a centimetre height.
                        if (activity.profile.getProfileHeightUnit() == 1 && activity.heightUnit == 0) {
                            activity.weightRepository = new WeightRepository(activity.hostActivity, 5);
                            activity.weightRepository.open();
                            ArrayList arraylist4 = new ArrayList();
                            arraylist4.addAll(activity.weightRepository.getWeightsByProfileId(activity.profileId));
                            for (int index = 0; index < arraylist4.size(); index++) {
                                if (((Weight) arraylist4.get(index)).getWeightHeightUnit() == 1) {
                                    long entryId = ((Weight) arraylist4.get(index)).getId();
                                    int entryHeightFt = ((Weight) arraylist4.get(index)).getWeightHeightFt();
                                    int entryHeightIn = ((Weight) arraylist4.get(index)).getWeightHeightIn();
                                    // Total inches times 2.54, truncated by the int cast: 5 ft 9
                                    // in gives 69 * 2.54 = 175.26, stored as 175.
                                    int entryHeightCm = (int) (((entryHeightFt * 12) + entryHeightIn) * 2.54D);
                                    double entryKg = WeightCalculator.toKilograms(((Weight) arraylist4.get(index)).getWeightWeightUnit(), ((Weight) arraylist4.get(index)).getWeightValue());
                                    // The entry's height unit is still 1 at this point, so
                                    // toCentimeters works from feet and inches, not from the
                                    // truncated centimetre value.
                                    double entryCm = WeightCalculator.toCentimeters(((Weight) arraylist4.get(index)).getWeightHeightUnit(), entryHeightCm, entryHeightFt, entryHeightIn);
                                    int age = WeightCalculator.getAgeInYears(activity.birthYear, activity.birthMonth, activity.birthDay);
                                    double heightM = entryCm / 100D;
                                    double bmi = entryKg / (heightM * heightM);
                                    double bodyFat = WeightCalculator.estimateBodyFatPercent(bmi, activity.gender, age);
                                    WeightRepository repository = activity.weightRepository;
                                    // Sets the unit to 0, the new centimetre height and the
                                    // recomputed values; BMI goes to imc and body fat to img. The
                                    // stored feet and inches are left as they were.
                                    ContentValues heightValues = new ContentValues();
                                    heightValues.put("height_unit", Integer.valueOf(0));
                                    heightValues.put("height_cm", Integer.valueOf(entryHeightCm));
                                    heightValues.put("imc", Double.valueOf(bmi));
                                    heightValues.put("img", Double.valueOf(bodyFat));
                                    ((SQLiteDatabase) repository.database).update("weight", heightValues, ApiUtils.concatLong("_id=", entryId), null);
                                }
                            }

                            activity.weightRepository.close();
                        }
                        // Old height unit 0 and new height unit 1: only entries whose own height
                        // unit is 0 are rewritten, and each one gets feet and inches.
                        if (activity.profile.getProfileHeightUnit() == 0 && activity.heightUnit == 1) {
                            activity.weightRepository = new WeightRepository(activity.hostActivity, 5);
                            activity.weightRepository.open();
                            ArrayList arraylist5 = new ArrayList();
                            arraylist5.addAll(activity.weightRepository.getWeightsByProfileId(activity.profileId));
                            for (int index = 0; index < arraylist5.size(); index++) {
                                if (((Weight) arraylist5.get(index)).getWeightHeightUnit() == 0) {
                                    long entryId = ((Weight) arraylist5.get(index)).getId();
                                    double entryHeightCm = ((Weight) arraylist5.get(index)).getWeightHeightCm();
                                    // For 175 cm: 175 * 0.393700787 = 68.898 in, so feet is 5.74
                                    // and the remainder is 8.898. The int casts store 5 ft 8 in
                                    // and drop the fractional inch.
                                    double heightInches = entryHeightCm * 0.39370078699999999D;
                                    double feet = heightInches / 12D;
                                    double inches = heightInches % 12D;
                                    int entryHeightFt = (int) feet;
                                    int entryHeightIn = (int) inches;
                                    double entryKg = WeightCalculator.toKilograms(((Weight) arraylist5.get(index)).getWeightWeightUnit(), ((Weight) arraylist5.get(index)).getWeightValue());
                                    // The entry's unit is still 0, so BMI uses the stored
                                    // centimetre height rather than the truncated feet and inches.
                                    double entryCm = WeightCalculator.toCentimeters(((Weight) arraylist5.get(index)).getWeightHeightUnit(), entryHeightCm, entryHeightFt, entryHeightIn);
                                    int age = WeightCalculator.getAgeInYears(activity.birthYear, activity.birthMonth, activity.birthDay);
                                    double heightM = entryCm / 100D;
                                    double bmi = entryKg / (heightM * heightM);
                                    double bodyFat = WeightCalculator.estimateBodyFatPercent(bmi, activity.gender, age);
                                    WeightRepository repository = activity.weightRepository;
                                    // Sets the unit to 1, the new feet and inches and the
                                    // recomputed imc and img; height_cm is left as it was.
                                    ContentValues heightValues = new ContentValues();
                                    heightValues.put("height_unit", Integer.valueOf(1));
                                    heightValues.put("height_ft", Integer.valueOf(entryHeightFt));
                                    heightValues.put("height_in", Integer.valueOf(entryHeightIn));
                                    heightValues.put("imc", Double.valueOf(bmi));
                                    heightValues.put("img", Double.valueOf(bodyFat));
                                    ((SQLiteDatabase) repository.database).update("weight", heightValues, ApiUtils.concatLong("_id=", entryId), null);
                                }
                            }

                            activity.weightRepository.close();
                        }
                        // When the edited profile was not the active one, the previous profile's
                        // settings are written from the preferences again, this time after the
                        // weight updates.
                        if (profile.getId() != activity.profileId) {
                            profileSettingsDao.importPreferences(profile.getId(), activity.prefs);
                        }
                        // Loads the edited profile's settings row into the editor, so the
                        // preferences applied below come from that profile.
                        AddProfileActivity.writeSettings(editor, profileSettingsDao.getSettingsByProfileId(activity.profileId));
                    } else {
                        ProfileStore store = activity.database;
                        String name = activity.nameEdit.getText().toString().trim();
                        double achievement = activity.weightKg;
                        int gender = activity.gender;
                        int birthYear = activity.birthYear;
                        int birthMonth = activity.birthMonth;
                        int birthDay = activity.birthDay;
                        int weightUnit = activity.weightUnit;
                        int heightUnit = activity.heightUnit;
                        double heightCm = activity.heightCm;
                        double heightFt = activity.heightFt;
                        double heightIn = activity.heightIn;
                        int goalType = activity.goalType;
                        int passwordUse = activity.switchState;
                        ContentValues contentvalues1 = new ContentValues();
                        contentvalues1.put("name", name);
                        contentvalues1.put("achievement",       Double.valueOf(achievement));
                        contentvalues1.put("achievement_type",  Integer.valueOf(goalType));
                        contentvalues1.put("gender",            Integer.valueOf(gender));
                        contentvalues1.put("year_of_birth",     Integer.valueOf(birthYear));
                        contentvalues1.put("month_of_birth",    Integer.valueOf(birthMonth));
                        contentvalues1.put("day_of_birth",      Integer.valueOf(birthDay));
                        contentvalues1.put("weight_unit",       Integer.valueOf(weightUnit));
                        contentvalues1.put("height_unit",       Integer.valueOf(heightUnit));
                        contentvalues1.put("height_d_cm",       Double.valueOf(heightCm));
                        contentvalues1.put("height_d_ft",       Double.valueOf(heightFt));
                        contentvalues1.put("height_d_in",       Double.valueOf(heightIn));
                        contentvalues1.put("password_use",      Integer.valueOf(passwordUse));
                        contentvalues1.put("in_use",            Integer.valueOf(1));
                        // SQLiteDatabase.insert returns the new row id, which links the
                        // measurement rows and the settings row created below to this profile.
                        long newProfileId = ((SQLiteDatabase) store.handle).insert("profile", null, contentvalues1);
                        AddProfileActivity hostActivity = activity.hostActivity;
                        // A separate connection from BmiWeightDatabaseHelper is used for the six
                        // default measurement rows and closed right after them.
                        SQLiteDatabase sqlitedatabase = new BmiWeightDatabaseHelper(hostActivity).getWritableDatabase();
                        // Default body measurements for the new profile
                        sqlitedatabase.execSQL((new StringBuilder()).append("INSERT INTO measurement(name, name_technical, by_default, visible, name_changed, is_checked, color, profile_id) VALUES ('neck','neck',1,1,0,1,'ed5565',").append(newProfileId).append(");").toString());
                        sqlitedatabase.execSQL((new StringBuilder()).append("INSERT INTO measurement(name, name_technical, by_default, visible, name_changed, is_checked, color, profile_id) VALUES ('chest','chest',1,1,0,1,'ffce54',").append(newProfileId).append(");").toString());
                        sqlitedatabase.execSQL((new StringBuilder()).append("INSERT INTO measurement(name, name_technical, by_default, visible, name_changed, is_checked, color, profile_id) VALUES ('arm','arm',1,1,0,1,'48cfad',").append(newProfileId).append(");").toString());
                        sqlitedatabase.execSQL((new StringBuilder()).append("INSERT INTO measurement(name, name_technical, by_default, visible, name_changed, is_checked, color, profile_id) VALUES ('waist','waist',1,1,0,1,'5d9cec',").append(newProfileId).append(");").toString());
                        sqlitedatabase.execSQL((new StringBuilder()).append("INSERT INTO measurement(name, name_technical, by_default, visible, name_changed, is_checked, color, profile_id) VALUES ('hips','hips',1,1,0,1,'fc6e51',").append(newProfileId).append(");").toString());
                        sqlitedatabase.execSQL((new StringBuilder()).append("INSERT INTO measurement(name, name_technical, by_default, visible, name_changed, is_checked, color, profile_id) VALUES ('thigh','thigh',1,1,0,1,'a0d468',").append(newProfileId).append(");").toString());
                        sqlitedatabase.close();
                        // A missing key defaults to 1, and a stored 0 is also mapped to 1, so the
                        // settings row and ChartColors never receive theme 0.
                        int themeId = activity.prefs.getInt("theme_selected", 1);
                        if (themeId == 0) {
                            themeId = 1;
                        }

                        // Default chart and display settings for the new profile, keyed by
                        // newProfileId.
                        ContentValues contentvalues2 = new ContentValues();
                        contentvalues2.put("profile_id", newProfileId);
                        contentvalues2.put("nb_entries", 3);
                        contentvalues2.put("measurement_text_size", Integer.valueOf(1));
                        contentvalues2.put("which_chart", 3);
                        contentvalues2.put("chart_period", Integer.valueOf(4));
                        contentvalues2.put("chart_text_size", Integer.valueOf(1));
                        contentvalues2.put("chart_display_value", Integer.valueOf(0));
                        contentvalues2.put("weight_scale", Integer.valueOf(1));
                        contentvalues2.put("weight_color", "700870");
                        contentvalues2.put("weight_fill", Integer.valueOf(1));
                        contentvalues2.put("weight_fill_color", "e9d8e9");
                        contentvalues2.put("weight_achievement", Integer.valueOf(1));
                        contentvalues2.put("weight_achievement_color", "7cb342");
                        contentvalues2.put("weight_achievement_type", Integer.valueOf(1));
                        contentvalues2.put("bmi_scale", Integer.valueOf(1));
                        contentvalues2.put("bmi_color", "673ab7");
                        contentvalues2.put("bmi_fill", Integer.valueOf(0));
                        contentvalues2.put("bmi_fill_color", "311b92");
                        contentvalues2.put("bfp_color", "ef6c00");
                        contentvalues2.put("bfp_fill", Integer.valueOf(0));
                        contentvalues2.put("bfp_fill_color", "ffab66");
                        contentvalues2.put("measurement_scale", Integer.valueOf(1));
                        contentvalues2.put("display_more_data", Integer.valueOf(1));
                        contentvalues2.put("chart_circle", Integer.valueOf(1));
                        contentvalues2.put("limit_bmi", Integer.valueOf(0));
                        contentvalues2.put("limit_bfp", Integer.valueOf(0));
                        contentvalues2.put("theme_id", themeId);
                        contentvalues2.put("weight_trend", Integer.valueOf(0));
                        // ContentValues keeps the last value put for each key, so
                        // display_more_data is saved as 0 and weight_trend as 2.
                        contentvalues2.put("display_more_data", Integer.valueOf(0));
                        contentvalues2.put("weight_trend", Integer.valueOf(2));
                        // The theme's colours overwrite every literal colour put above and add
                        // weight_trend_color, so the stored colours always follow themeId.
                        ChartColors colors = ChartColors.forTheme(themeId);
                        contentvalues2.put("weight_color", colors.getWeightColor());
                        contentvalues2.put("weight_fill_color", colors.getWeightFillColor());
                        contentvalues2.put("weight_achievement_color", colors.getWeightAchievementColor());
                        contentvalues2.put("bmi_color", colors.getBmiColor());
                        contentvalues2.put("bmi_fill_color", colors.getBmiFillColor());
                        contentvalues2.put("bfp_color", colors.getBfpColor());
                        contentvalues2.put("bfp_fill_color", colors.getBfpFillColor());
                        contentvalues2.put("weight_trend_color", colors.getTrendColor());
                        // Inserts the settings row, reads it back by the returned id and copies
                        // its values into the editor.
                        AddProfileActivity.writeSettings(editor, profileSettingsDao.getSettingsById(((SQLiteDatabase) profileSettingsDao.database).insert("profile_settings", null, contentvalues2)));
                        // Only the insert path sets a result; the edit path leaves the activity
                        // result as it was.
                        Intent intent3 = new Intent();
                        intent3.putExtra("result", "profile_inserted");
                        activity.setResult(Activity.RESULT_OK, intent3);
                    }
                    // Both handles are closed only after every profile, weight and settings write
                    // above is done.
                    profileSettingsDao.close();
                    activity.database.closeDatabase();
                    editor.putInt("gender", activity.gender);
                    editor.putInt("birthday_year", activity.birthYear);
                    editor.putInt("birthday_month", activity.birthMonth);
                    editor.putInt("birthday_day", activity.birthDay);
                    // The name is stored as typed, without the trim applied to the name saved in
                    // the database.
                    editor.putString("profile_name", activity.nameEdit.getText().toString());
                    editor.apply();
                    // Refresh the home screen widgets
                    Intent intent = new Intent(activity.hostActivity, LastRecordWidget.class);
                    intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    // The ids of all placed LastRecordWidget instances are sent with the update
                    // broadcast so the provider refreshes each one.
                    int widgetIds[] = AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(new ComponentName(activity.getApplication(), LastRecordWidget.class));
                    intent.putExtra("appWidgetIds", widgetIds);
                    activity.sendBroadcast(intent);
                    // The form is closed with the back transition. MainActivity is then started
                    // with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
                    // MainActivity instance in the task, and FLAG_ACTIVITY_NEW_TASK.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
                    Intent intent2 = new Intent(activity.hostActivity, MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent2);
                }
                // Returns in every mode 0 case, so the count check below only runs for other
                // modes.
                return;

            default:
                break;
        }
        // The form may only be left while at least one profile exists. With a count of 0, a
        // Snackbar asks for one and the activity stays open; otherwise it finishes with the back
        // transition.
        activity.database = new ProfileStore(activity.hostActivity);
        activity.database.openWritableDatabase();
        int profileCount = activity.database.countProfiles();
        activity.database.closeDatabase();
        if (profileCount < 1) {
            Snackbar.make(activity.coordinatorLayout, activity.getString(R.string.create_profile), Snackbar.LENGTH_SHORT).show();
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
        }
    }

}
