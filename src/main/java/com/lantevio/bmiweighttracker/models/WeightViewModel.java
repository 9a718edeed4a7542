/*
 * Turns stored weight entries into display-ready rows. Each WeightViewModel holds the strings,
 * colours and icon ids for one entry, and an instance of the same class acts as the converter
 * whose convertWeight and convertWeightList build those rows. For every entry the converter splits
 * the weight into whole and tenth parts, or into stones and pounds. It formats BMI and body fat,
 * slices the "yyyy-MM-dd HH:mm" date into parts and shortens the comment to a limit that depends
 * on screen width. It then passes the row to setDifferenceOfWeightKgLb or setDifferenceOfWeightSt
 * and finally to setMeasurements. When the "button_difference_weight" preference is 2, a baseline
 * weight is also found so that a running change from it can be shown. setMeasurements reads
 * measurement values from SQLite and keeps column-width maxima in fields of the converter itself;
 * measurementCheckIsDone, reset at the start of each convert call, makes that scan run only once
 * per call.
 */
package com.lantevio.bmiweighttracker.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import androidx.core.content.ContextCompat;

import app.data.RoomHelper;

/**
 * One instance acts as the converter that the convert methods are called on, and the rows it
 * returns are always new instances. The measurement width fields live on the converter and are
 * copied into each row it builds.
 */
public class WeightViewModel {

    /**
     * Id of the source entry, copied unchanged so the row can be traced back to its stored weight.
     */
    private long weightId;
    /**
     * Whole part of the weight as text. In stone mode it is overwritten with the whole pounds left
     * after removing full stones, so 160.5 lb leaves "6".
     */
    private String weightValue;
    /**
     * Tenths digit with a leading dot, such as ".5" for 72.5. In stone mode it still holds the
     * tenths of the full pound value.
     */
    private String weightDecimal;
    /**
     * Change against the next entry, such as "- 1.5 kg", "= 0 ", or an empty string when the
     * change is not a number.
     */
    private String weightDifference;
    /**
     * Change from the profile's baseline weight, in brackets, such as " (+ 2.5)". It is written
     * only when the difference preference is 2 and stays null otherwise.
     */
    private String weightDifferenceCumulative;
    /**
     * Unit label for the weight: the kg or lb string, and the lb string in stone mode.
     */
    private String weightUnitDisplay;
    private String heightUnitDisplay;
    /**
     * Whole stones as text; set only in stone mode.
     */
    private String weightValueSt;
    private String weightUnitDisplaySt;
    /**
     * BMI and body-fat percentage as already formatted text, ready for display without further
     * rounding.
     */
    private String BMI;
    private String BFP;
    private String dateYear;
    private String dateDayNumber;
    private String dateMonthLiteral;
    private String dateDayLiteral;
    /**
     * Hour text, zero-padded to two digits; under a 12-hour clock it is already converted to 1 to
     * 12.
     */
    private String dateHours;
    /**
     * "am", "pm", or an empty string when the device uses a 24-hour clock.
     */
    private String dateFormatHour;
    private String dateMinutes;
    private String comment;
    /**
     * Drawable id of the trend arrow: down, up or flat.
     */
    private int imageTrend;
    /**
     * Colour ints resolved from the theme, not resource ids, so a view can apply them directly.
     */
    private int weightDifferenceTextColor;
    private int weightDifferenceCumulativeTextColor;
    /**
     * View.VISIBLE in stone mode and View.GONE otherwise, so a layout can show or hide the stone
     * part.
     */
    private int stVisibility;

    /**
     * Length of the longest name among left-column measurements (even positions). It is kept on
     * the converter and copied into every row.
     */
    private int measurementNameMaxLeft;
    private int iteratorMeasurementNameMaxLeft;
    /**
     * Id of the longest left-column name, stored with 1000 added.
     */
    private int idMeasurementNameMaxLeft;
    /**
     * Same maxima for the right column (odd positions); the right id is stored without an offset.
     */
    private int measurementNameMaxRight;
    private int iteratorMeasurementNameMaxRight;
    private int idMeasurementNameMaxRight;
    /**
     * Measurements of the profile in display order, each carrying the value found for this entry.
     */
    private List<Measurement> listMeasurement;
    private List<MeasurementValue> listMeasurementValue;
    /**
     * How many characters the longest right-column value text exceeds the value text of the
     * longest right-column name.
     */
    private int diffValueLengthRight;
    /**
     * Set once the name scan in setMeasurements has run; the convert methods clear it so that each
     * call rescans.
     */
    private boolean measurementCheckIsDone = false;

    /**
     * Builds one row from a single entry. It formats BMI and body fat with "#0.0", so 22 shows as
     * "22.0", and it stores minutes with a leading colon. The change to the neighbouring entry is
     * taken from weight.getWeightPreviousValue() as already stored, not recomputed.
     */
    public WeightViewModel convertWeight(WeightList weight, int unitIndex, int lengthIndex, Context context, SharedPreferences preferences, boolean weightTrackingUnits, long profileId, int goalType) {

        WeightViewModel weightViewModel = new WeightViewModel();

        // Always one decimal: 22 becomes "22.0" and 1.25 keeps one digit after the point.
        DecimalFormat df = new DecimalFormat("#0.0");
        // Parser for the stored date layout; the weekday and month formatters use the default
        // locale.
        DateFormat hoursFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat dayLiteralFormat = new SimpleDateFormat("EEE");
        DateFormat monthLiteralFormat = new SimpleDateFormat("MMM");
        // Fallback date: if the stored date fails to parse below, the weekday and month come from
        // the current time.
        Date date = Calendar.getInstance().getTime();

        // One TypedValue is reused for all three theme lookups. Each resolveAttribute call
        // overwrites resourceId, so every resolve must be followed by its getColor before the next
        // lookup.
        TypedValue arrowDownValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.textWeightGreen, arrowDownValue, true);
        int textWeightGreen = ContextCompat.getColor(context, arrowDownValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.textWeightRed, arrowDownValue, true);
        int textWeightRed = ContextCompat.getColor(context, arrowDownValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.textPrimaryContent, arrowDownValue, true);
        int textPrimaryContent = ContextCompat.getColor(context, arrowDownValue.resourceId);

        // Follows the device's 12- or 24-hour setting to choose how the hour is shown.
        boolean use24hFormat = android.text.format.DateFormat.is24HourFormat(context);
        // Cleared so that setMeasurements rescans the measurement names for this call.
        measurementCheckIsDone = false;

        WeightCalculator weightCalculator = new WeightCalculator();

        weightViewModel.setWeightId(weight.getId());

        try {
            // The cast binds before the multiplication, so the second term is the whole part times
            // ten: for 72.5 that is 725.0 - 720 = 5, giving ".5". Both branches below set these
            // two values again.
            weightViewModel.setWeightValue(String.valueOf((int) weight.getWeightValue()));
            weightViewModel.setWeightDecimal("." + (int) ((weight.getWeightValue()*10) - (int) weight.getWeightValue()*10));
        } catch (NumberFormatException e) {

        }

        // Stored change to the neighbouring entry; its sign decides the arrow and the sign in the
        // text.
        double previousDiff = weight.getWeightPreviousValue();
        double difference = 0;
        // Comment length limit for the current screen width, such as 20 on a phone about 411 dp
        // wide.
        double cutCommentParam = valueToCutComment(context);

        // Preference 2 turns on the running change. The baseline is the value of the profile's
        // first row by date, with the highest _id winning among rows that share a date. If no row
        // exists, difference stays 0 and the running change equals the weight itself.
        if (Integer.parseInt(preferences.getString("button_difference_weight", "1")) == 2) {
            if (weightTrackingUnits) {
                BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(context);
                // The cursor and database are closed right after the single read, since nothing
                // later in this method uses the connection.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery("SELECT * FROM weight WHERE profile_id=" + profileId + " ORDER BY date ASC, _id DESC LIMIT 1", new String[]{});
                if (cursor.moveToFirst()) {
                    // Reads the "value" column of that earliest row as the baseline.
                    difference = cursor.getDouble(cursor.getColumnIndex("value"));
                }
                cursor.close();
                db.close();
            } else {
                BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery("SELECT * FROM weight WHERE profile_id=" + profileId + " ORDER BY date ASC, _id DESC LIMIT 1", new String[]{});
                if (cursor.moveToFirst()) {
                    difference = cursor.getDouble(cursor.getColumnIndex("value"));
                }
                cursor.close();
                db.close();
            }
        }

        String weightUnit = "";
        String heightUnit = "";

        // Any index other than 0 or 1 leaves weightUnit empty and selects the stone branch below.
        if (unitIndex == 0) {
            weightUnit = context.getString(R.string.kg);
        } else if (unitIndex == 1) {
            weightUnit = context.getString(R.string.lb);
        }

        // Any lengthIndex other than 0 counts as inches.
        if (lengthIndex == 0) {
            heightUnit = context.getString(R.string.cm_lower);
        } else {
            heightUnit = context.getString(R.string.in_lower);
        }

        // Stone mode: the stored value is treated as pounds and split into stones of 14 pounds,
        // with the lb and st labels shown.
        if (unitIndex != 0 && unitIndex != 1) {
            weightViewModel.setWeightId(weight.getId());

            try {
                weightViewModel.setWeightValue(String.valueOf((int) weight.getWeightValue()));
                weightViewModel.setWeightDecimal("." + (int) ((weight.getWeightValue()*10) - (int) weight.getWeightValue()*10));
            } catch (NumberFormatException e) {

            }

            weightViewModel.setStVisibility(View.VISIBLE);
            weightViewModel.setWeightUnitDisplay(context.getString(R.string.lb));
            weightViewModel.setWeightUnitDisplaySt(context.getString(R.string.st));

            try {
                // For 160.5 this gives 160.5 / 14 = 11.46, stored as "11", and 160.5 % 14 = 6.5,
                // truncated to "6". weightDecimal keeps ".5", so the parts read 11 st 6.5 lb.
                weightViewModel.setWeightValueSt(String.valueOf((int) (weight.getWeightValue() / 14)));
                weightViewModel.setWeightValue(String.valueOf((int) (weight.getWeightValue() % 14)));

            } catch (NumberFormatException e) {

            }

            // BMI is formatted without any unit.
            weightViewModel.setBMI(df.format(weight.getWeightBMI()));

            // A non-zero custom body-fat value wins over the computed one. A whole number such as
            // 25.0 is shown as "25", while 25.5 goes through df.
            if (weight.getWeightCustomBFP() != 0) {
                if (weight.getWeightCustomBFP() % 1 == 0) {
                    weightViewModel.setBFP(String.valueOf((int) weight.getWeightCustomBFP()));
                } else {
                    weightViewModel.setBFP(df.format(weight.getWeightCustomBFP()));
                }
            } else {
                weightViewModel.setBFP(df.format(weight.getWeightBFP()));
            }

            // The date is sliced at fixed positions of "yyyy-MM-dd HH:mm": 0-4 year, 8-10 day,
            // 11-13 hour, 14-16 minute. These first two slices need at least 10 characters; the
            // hour and minute slices below catch a shorter string.
            String givenDateString = weight.getWeightDate();

            weightViewModel.setDateYear(givenDateString.substring(0, 4));
            weightViewModel.setDateDayNumber(givenDateString.substring(8, 10));

            // If parsing fails, date keeps the current time set when the method started.
            try {
                date = hoursFormat.parse(givenDateString);
            } catch (ParseException ex) {

            }

            weightViewModel.setDateDayLiteral(dayLiteralFormat.format(date));
            // Month abbreviation in upper case, for example "MAR" in an English locale.
            weightViewModel.setDateMonthLiteral(monthLiteralFormat.format(date).toUpperCase());

            int hours;

            // A missing or non-numeric hour falls back to 0, which the 12-hour branch shows as
            // "12" am and the 24-hour branch as "00".
            try {
                hours = Integer.parseInt(givenDateString.substring(11, 13));
            } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                hours = 0;
            }

            // 12-hour conversion: 13 becomes 1 pm, 12 stays 12 pm, 0 becomes 12 am, and 1 to 11
            // stay am.
            if (!use24hFormat) {
                if (hours > 12) {
                    hours = hours - 12;
                    weightViewModel.setDateFormatHour("pm");
                } else if (hours == 12) {
                    weightViewModel.setDateFormatHour("pm");
                } else if (hours == 0) {
                    hours = 12;
                    weightViewModel.setDateFormatHour("am");
                } else {
                    weightViewModel.setDateFormatHour("am");
                }
            } else {
                weightViewModel.setDateFormatHour("");
            }

            // Pads single digits, so 7 becomes "07" and 1 pm shows as "01".
            if (hours < 10) {
                weightViewModel.setDateHours("0" + hours);
            } else {
                weightViewModel.setDateHours(String.valueOf(hours));
            }

            try {
                // Stored with a leading colon, for example ":05". If the string has no minute
                // part, the field stays null.
                weightViewModel.setDateMinutes(":" + givenDateString.substring(14,16));
            } catch (StringIndexOutOfBoundsException | NumberFormatException ignored) { }

            // The length is checked before line breaks are replaced. Each "\r\n" becomes one
            // space, so the text can end up shorter than cutCommentParam; it is then kept whole,
            // and the cut never exceeds cutCommentParam.
            if (weight.getWeightComment().length() > cutCommentParam) {
                String customWeightComment = weight.getWeightComment();
                customWeightComment = customWeightComment.replace("\r\n", " ");
                customWeightComment = customWeightComment.replace("\n", " ");
                customWeightComment = customWeightComment.substring(0, Math.min(customWeightComment.length(), (int) cutCommentParam));
                weightViewModel.setComment(customWeightComment + "...");
            } else {
                weightViewModel.setComment(weight.getWeightComment());
            }

            // Passes the stored change for this entry, and the baseline read earlier or 0 as
            // difference.
            weightViewModel = setDifferenceOfWeightSt(weightViewModel, df, difference, weight.getWeightValue(), weight.getWeightPreviousValue(), weightUnit, textWeightGreen, textWeightRed, textPrimaryContent, Integer.parseInt(preferences.getString("button_difference_weight", "1")), goalType);
            // lengthDiff is passed as 0; setMeasurements replaces it only on the call that
            // performs the name scan.
            weightViewModel = setMeasurements(weightViewModel, weightCalculator, context, preferences, weight.getWeightProfileId(), weight.getId(), 0);

        } else {

            // In kg or lb mode the whole and tenths parts are kept as computed, the stone label is
            // hidden and the height unit is attached.
            try {
                weightViewModel.setWeightValue(String.valueOf((int) weight.getWeightValue()));
                weightViewModel.setWeightDecimal("." + (int) ((weight.getWeightValue()*10) - (int) weight.getWeightValue()*10));
            } catch (NumberFormatException e) {

            }

            weightViewModel.setWeightUnitDisplay(weightUnit);
            // Hides the stone part, so views only show the value with weightUnit.
            weightViewModel.setStVisibility(View.GONE);

            weightViewModel.setHeightUnitDisplay(heightUnit);
            // BMI with one fixed decimal, as in the stone branch.
            weightViewModel.setBMI(df.format(weight.getWeightBMI()));

            // Custom body fat wins when non-zero; a whole number such as 30.0 shows as "30".
            if (weight.getWeightCustomBFP() != 0) {
                if (weight.getWeightCustomBFP() % 1 == 0) {
                    weightViewModel.setBFP(String.valueOf((int) weight.getWeightCustomBFP()));
                } else {
                    weightViewModel.setBFP(df.format(weight.getWeightCustomBFP()));
                }
            } else {
                weightViewModel.setBFP(df.format(weight.getWeightBFP()));
            }

            // Same fixed-position slicing as in the stone branch; the first two slices need at
            // least 10 characters.
            String givenDateString = weight.getWeightDate();

            weightViewModel.setDateYear(givenDateString.substring(0, 4));
            weightViewModel.setDateDayNumber(givenDateString.substring(8, 10));

            try {
                // A date that fails to parse leaves the weekday and month of the current time.
                date = hoursFormat.parse(givenDateString);
            } catch (ParseException ignored) { }

            weightViewModel.setDateDayLiteral(dayLiteralFormat.format(date));
            weightViewModel.setDateMonthLiteral(monthLiteralFormat.format(date).toUpperCase());

            int hours;

            try {
                // The hour falls back to 0 when the string is too short or the digits are not
                // numeric.
                hours = Integer.parseInt(givenDateString.substring(11, 13));
            } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                hours = 0;
            }

            // For example 23 becomes 11 pm and 0 becomes 12 am; under a 24-hour clock the suffix
            // is an empty string.
            if (!use24hFormat) {
                if (hours > 12) {
                    hours = hours - 12;
                    weightViewModel.setDateFormatHour("pm");
                } else if (hours == 12) {
                    weightViewModel.setDateFormatHour("pm");
                } else if (hours == 0) {
                    hours = 12;
                    weightViewModel.setDateFormatHour("am");
                } else {
                    weightViewModel.setDateFormatHour("am");
                }
            } else {
                weightViewModel.setDateFormatHour("");
            }

            // Two-digit hour text, so 9 becomes "09".
            if (hours < 10) {
                weightViewModel.setDateHours("0" + hours);
            } else {
                weightViewModel.setDateHours(String.valueOf(hours));
            }

            try {
                // Minutes with a leading colon; left null when the string ends before them.
                weightViewModel.setDateMinutes(":" + givenDateString.substring(14,16));
            } catch (StringIndexOutOfBoundsException | NumberFormatException ignored) { }

            // With a limit of 15, a 40-character comment becomes its first 15 characters plus
            // "...", while a comment of exactly 15 characters is kept unchanged.
            if (weight.getWeightComment().length() > cutCommentParam) {
                String customWeightComment = weight.getWeightComment();
                customWeightComment = customWeightComment.replace("\r\n", " ");
                customWeightComment = customWeightComment.replace("\n", " ");
                customWeightComment = customWeightComment.substring(0, Math.min(customWeightComment.length(), (int) cutCommentParam));
                weightViewModel.setComment(customWeightComment + "...");
            } else {
                weightViewModel.setComment(weight.getWeightComment());
            }

            // Writes the trend icon, change text and colours, plus the running change when the
            // preference is 2.
            weightViewModel = setDifferenceOfWeightKgLb(weightViewModel, df, difference, weight.getWeightValue(), previousDiff, weightUnit, textWeightGreen, textWeightRed, textPrimaryContent, Integer.parseInt(preferences.getString("button_difference_weight", "1")), goalType);
            // Attaches the profile's measurements and the shared column-width figures.
            weightViewModel = setMeasurements(weightViewModel, weightCalculator, context, preferences, weight.getWeightProfileId(), weight.getId(), 0);

        }

        return weightViewModel;

    }

    /**
     * Builds one row per entry, in list order. Besides returning the rows, it writes each entry's
     * previous-value field on the WeightList objects passed in. BMI and body fat use "0.#", so
     * 22.0 shows as "22" and 22.46 as "22.5". Minutes are stored without a colon.
     */
    public List<WeightViewModel> convertWeightList(List<WeightList> weights, int unitIndex, int lengthIndex, Context context, SharedPreferences preferences, boolean weightTrackingUnits, long profileId, int goalType) {

        List<WeightViewModel> weightViewModelList = new ArrayList<>();
        // Same list, not a copy, so setWeightPreviousValue below writes into the caller's entries.
        List<WeightList> weightList = weights;

        // Up to one decimal, with trailing zeros dropped: 1.0 shows as "1" and 1.5 as "1.5".
        DecimalFormat df = new DecimalFormat("0.#");
        DateFormat hoursFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat dayLiteralFormat = new SimpleDateFormat("EEE");
        DateFormat monthLiteralFormat = new SimpleDateFormat("MMM");
        // Shared across the loop: an entry whose date fails to parse takes the weekday and month
        // of the last entry that did parse, or the current time if none has yet.
        Date date = Calendar.getInstance().getTime();

        TypedValue arrowDownValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.textWeightGreen, arrowDownValue, true);
        int textWeightGreen = ContextCompat.getColor(context, arrowDownValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.textWeightRed, arrowDownValue, true);
        int textWeightRed = ContextCompat.getColor(context, arrowDownValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.textPrimaryContent, arrowDownValue, true);
        int textPrimaryContent = ContextCompat.getColor(context, arrowDownValue.resourceId);

        boolean use24hFormat = android.text.format.DateFormat.is24HourFormat(context);
        // Cleared so that the first entry with measurements triggers the name scan in
        // setMeasurements.
        measurementCheckIsDone = false;
        double difference = 0;
        WeightCalculator weightCalculator = new WeightCalculator();

        // With preference 2 and a non-empty list, the baseline comes from the database when
        // weightTrackingUnits is true, and otherwise from the last entry in the list. For an empty
        // list difference stays 0.
        if (Integer.parseInt(preferences.getString("button_difference_weight", "1")) == 2) {
            if (weightList.size() > 0) {
                if (weightTrackingUnits) {
                    BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Earliest row of the profile by date, with the highest _id among rows that
                    // share a date.
                    Cursor cursor = db.rawQuery("SELECT * FROM weight WHERE profile_id=" + profileId + " ORDER BY date ASC, _id DESC LIMIT 1", new String[]{});
                    if (cursor.moveToFirst()) {
                        difference = cursor.getDouble(cursor.getColumnIndex("value"));
                    }
                    cursor.close();
                    db.close();
                } else {
                    // The last entry of the list serves as the baseline in this case.
                    difference = weightList.get(weightList.size() - 1).getWeightValue();
                }
            }
        }

        String weightUnit = "";
        String heightUnit = "";

        if (unitIndex == 0) {
            weightUnit = context.getString(R.string.kg);
        } else if (unitIndex == 1){
            weightUnit = context.getString(R.string.lb);
        }

        if (lengthIndex == 0) {
            heightUnit = context.getString(R.string.cm_lower);
        } else {
            heightUnit = context.getString(R.string.in_lower);
        }

        // Computed once and used for every row in the list.
        double cutCommentParam = valueToCutComment(context);

        if (unitIndex != 0 && unitIndex != 1) { // st/lb convert

            // Each pass builds a fresh row; only date and the converter's measurement fields carry
            // over between passes.
            for (int i=0; i<weightList.size(); i++) {

                WeightViewModel weightViewModel = new WeightViewModel();
                weightViewModel.setWeightId(weightList.get(i).getId());

                try {
                    // Whole part and tenths digit: 80.5 gives "80" and ".5".
                    weightViewModel.setWeightValue(String.valueOf((int) weightList.get(i).getWeightValue()));
                    weightViewModel.setWeightDecimal("." + (int) ((weightList.get(i).getWeightValue()*10) - (int) weightList.get(i).getWeightValue()*10));
                } catch (NumberFormatException e) {

                }

                weightViewModel.setStVisibility(View.VISIBLE);
                weightViewModel.setWeightUnitDisplay(context.getString(R.string.lb));
                weightViewModel.setWeightUnitDisplaySt(context.getString(R.string.st));

                try {
                    // For 200: 200 / 14 = 14.28 gives "14" stones, and 200 % 14 = 4 gives "4"
                    // pounds.
                    weightViewModel.setWeightValueSt(String.valueOf((int) (weightList.get(i).getWeightValue() / 14)));
                    weightViewModel.setWeightValue(String.valueOf((int) (weightList.get(i).getWeightValue() % 14)));
                } catch (NumberFormatException e) {

                }

                // BMI with "0.#", so 24.0 shows as "24".
                weightViewModel.setBMI(df.format(weightList.get(i).getWeightBMI()));

                // A non-zero custom body fat is shown, as an integer when it is whole; otherwise
                // the computed body fat is shown.
                if (weightList.get(i).getWeightCustomBFP() != 0) {
                    if (weightList.get(i).getWeightCustomBFP() % 1 == 0) {
                        weightViewModel.setBFP(String.valueOf((int) weightList.get(i).getWeightCustomBFP()));
                    } else {
                        weightViewModel.setBFP(df.format(weightList.get(i).getWeightCustomBFP()));
                    }
                } else {
                    weightViewModel.setBFP(df.format(weightList.get(i).getWeightBFP()));
                }

                // Expected in the "yyyy-MM-dd HH:mm" layout; year and day are cut by position
                // before parsing.
                String givenDateString = weightList.get(i).getWeightDate();

                weightViewModel.setDateYear(givenDateString.substring(0, 4));
                weightViewModel.setDateDayNumber(givenDateString.substring(8, 10));

                try {
                    // On failure, date keeps the value from an earlier pass or the current time.
                    date = hoursFormat.parse(givenDateString);
                } catch (ParseException ignored) { }

                weightViewModel.setDateDayLiteral(dayLiteralFormat.format(date));
                weightViewModel.setDateMonthLiteral(monthLiteralFormat.format(date).toUpperCase());

                int hours;

                try {
                    // Hour digits at positions 11-13, or 0 if they are missing or not numeric.
                    hours = Integer.parseInt(givenDateString.substring(11, 13));
                } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                    hours = 0;
                }

                // 12-hour conversion with the same rules as convertWeight: 0 shows as 12 am and 15
                // as 3 pm.
                if (!use24hFormat) {
                    if (hours > 12) {
                        hours = hours - 12;
                        weightViewModel.setDateFormatHour("pm");
                    } else if (hours == 12) {
                        weightViewModel.setDateFormatHour("pm");
                    } else if (hours == 0) {
                        hours = 12;
                        weightViewModel.setDateFormatHour("am");
                    } else {
                        weightViewModel.setDateFormatHour("am");
                    }
                } else {
                    weightViewModel.setDateFormatHour("");
                }

                // Zero-pads hours below 10.
                if (hours < 10) {
                    weightViewModel.setDateHours("0" + hours);
                } else {
                    weightViewModel.setDateHours(String.valueOf(hours));
                }

                try {
                    // Stored as the two minute digits without a colon.
                    weightViewModel.setDateMinutes(givenDateString.substring(14,16));
                } catch (StringIndexOutOfBoundsException | NumberFormatException ignored) { }

                // Line breaks are turned into spaces only when the comment is longer than the
                // limit; shorter comments keep them.
                if (weightList.get(i).getWeightComment().length() > cutCommentParam) {
                    String customWeightComment = weightList.get(i).getWeightComment();
                    customWeightComment = customWeightComment.replace("\r\n", " ");
                    customWeightComment = customWeightComment.replace("\n", " ");
                    customWeightComment = customWeightComment.substring(0, Math.min(customWeightComment.length(), (int) cutCommentParam));
                    weightViewModel.setComment(customWeightComment + "...");
                } else {
                    weightViewModel.setComment(weightList.get(i).getWeightComment());
                }

                // Change to the next entry: next value minus this value. For 80 followed by 81.5
                // this stores 1.5, shown as a loss "- 1.5 lb". The last entry has no successor and
                // keeps the previous value it already carried.
                if (i+1 < weightList.size()) {
                    weightList.get(i).setWeightPreviousValue(weightList.get(i+1).getWeightValue() - weightList.get(i).getWeightValue());
                }

                // Read back after the write, so it holds the freshly computed change for every
                // entry except the last.
                double previousDiff = weightList.get(i).getWeightPreviousValue();
                // Difference text first, then measurements; both calls return the same row they
                // were given, which is then added to the result.
                weightViewModelList.add(setMeasurements(setDifferenceOfWeightSt(weightViewModel, df, difference, weightList.get(i).getWeightValue(), previousDiff, weightUnit, textWeightGreen, textWeightRed, textPrimaryContent, Integer.parseInt(preferences.getString("button_difference_weight", "1")), goalType), weightCalculator, context, preferences, weightList.get(i).getWeightProfileId(), weightList.get(i).getId(), 0));

            }

        } else { // kg/lb convert

            // kg or lb rows; the unit text comes from weightUnit instead of being built from
            // stones.
            for (int i=0; i<weightList.size(); i++) {

                WeightViewModel weightViewModel = new WeightViewModel();
                weightViewModel.setWeightId(weightList.get(i).getId());

                try {
                    weightViewModel.setWeightValue(String.valueOf((int) weightList.get(i).getWeightValue()));
                    weightViewModel.setWeightDecimal("." + (int) ((weightList.get(i).getWeightValue()*10) - (int) weightList.get(i).getWeightValue()*10));
                } catch (NumberFormatException e) {

                }

                // kg or lb label picked from unitIndex before the loop.
                weightViewModel.setWeightUnitDisplay(weightUnit);
                weightViewModel.setStVisibility(View.GONE);

                weightViewModel.setHeightUnitDisplay(heightUnit);
                // BMI with "0.#", so 21.25 keeps a single decimal.
                weightViewModel.setBMI(df.format(weightList.get(i).getWeightBMI()));

                // The custom body-fat value has priority over the computed one when it is
                // non-zero.
                if (weightList.get(i).getWeightCustomBFP() != 0) {
                    if (weightList.get(i).getWeightCustomBFP() % 1 == 0) {
                        weightViewModel.setBFP(String.valueOf((int) weightList.get(i).getWeightCustomBFP()));
                    } else {
                        weightViewModel.setBFP(df.format(weightList.get(i).getWeightCustomBFP()));
                    }
                } else {
                    weightViewModel.setBFP(df.format(weightList.get(i).getWeightBFP()));
                }

                // Sliced by fixed positions; the year and day slices need at least 10 characters.
                String givenDateString = weightList.get(i).getWeightDate();

                weightViewModel.setDateYear(givenDateString.substring(0, 4));
                weightViewModel.setDateDayNumber(givenDateString.substring(8, 10));

                try {
                    // A failed parse leaves the weekday and month of the previous parsed entry, or
                    // of the current time.
                    date = hoursFormat.parse(givenDateString);
                } catch (ParseException ignored) { }

                weightViewModel.setDateDayLiteral(dayLiteralFormat.format(date));
                weightViewModel.setDateMonthLiteral(monthLiteralFormat.format(date).toUpperCase());

                int hours;

                try {
                    // Falls back to hour 0 on a short or non-numeric hour field.
                    hours = Integer.parseInt(givenDateString.substring(11, 13));
                } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                    hours = 0;
                }

                // am or pm suffix under a 12-hour clock, an empty suffix under a 24-hour clock.
                if (!use24hFormat) {
                    if (hours > 12) {
                        hours = hours - 12;
                        weightViewModel.setDateFormatHour("pm");
                    } else if (hours == 12) {
                        weightViewModel.setDateFormatHour("pm");
                    } else if (hours == 0) {
                        hours = 12;
                        weightViewModel.setDateFormatHour("am");
                    } else {
                        weightViewModel.setDateFormatHour("am");
                    }
                } else {
                    weightViewModel.setDateFormatHour("");
                }

                // Two-digit hour text such as "08".
                if (hours < 10) {
                    weightViewModel.setDateHours("0" + hours);
                } else {
                    weightViewModel.setDateHours(String.valueOf(hours));
                }

                try {
                    // Minute digits only, for example "30"; null when absent.
                    weightViewModel.setDateMinutes(givenDateString.substring(14,16));
                } catch (StringIndexOutOfBoundsException | NumberFormatException ignored) { }

                // A comment longer than the limit is flattened to one line, cut to the limit and
                // ends in "...".
                if (weightList.get(i).getWeightComment().length() > cutCommentParam) {
                    String customWeightComment = weightList.get(i).getWeightComment();
                    customWeightComment = customWeightComment.replace("\r\n", " ");
                    customWeightComment = customWeightComment.replace("\n", " ");
                    customWeightComment = customWeightComment.substring(0, Math.min(customWeightComment.length(), (int) cutCommentParam));
                    weightViewModel.setComment(customWeightComment + "...");
                } else {
                    weightViewModel.setComment(weightList.get(i).getWeightComment());
                }

                // Next value minus this value; for 70.2 followed by 69.7 this stores -0.5, shown
                // as a gain "+ 0.5 kg".
                if (i+1 < weightList.size()) {
                    weightList.get(i).setWeightPreviousValue(weightList.get(i+1).getWeightValue() - weightList.get(i).getWeightValue());
                }

                // For the last entry this is the value it carried in, since no successor exists to
                // compute from.
                double previousDiff = weightList.get(i).getWeightPreviousValue();
                // Builds the change text in kg or lb, then attaches measurements, and adds the
                // finished row.
                weightViewModelList.add(setMeasurements(setDifferenceOfWeightKgLb(weightViewModel, df, difference, weightList.get(i).getWeightValue(), previousDiff, weightUnit, textWeightGreen, textWeightRed, textPrimaryContent, Integer.parseInt(preferences.getString("button_difference_weight", "1")), goalType), weightCalculator, context, preferences, weightList.get(i).getWeightProfileId(), weightList.get(i).getId(), 0));

            }

        }

        // Rows are in the same order as the input list, one per entry.
        return weightViewModelList;

    }

    /**
     * Maps the screen width in density-independent pixels to a comment length limit: 800 and up
     * gives 100, 600 up to 800 gives 60, above 410 up to 600 gives 20, and anything else,
     * including exactly 410, gives 15. A 1080-pixel-wide screen at density 2.625 is about 411.4
     * dp, so it gets 20.
     */
    public int valueToCutComment(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Float division, so fractional dp widths such as 411.4 are compared as they are.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        if (dpWidth >= 800) {
            return 100;
        } else if (dpWidth < 800 && dpWidth >= 600) {
            return 60;
        } else if (dpWidth > 410 && dpWidth < 600) {
            return 20;
        } else {
            return 15;
        }
    }

    public String getWeightUnitDisplay() {
        return weightUnitDisplay;
    }

    public String getHeightUnitDisplay() {
        return heightUnitDisplay;
    }

    public String getBMI() {
        return BMI;
    }

    /**
     * Either the custom body fat, shown without decimals when whole, or the computed one formatted
     * by the converter's DecimalFormat.
     */
    public String getBFP() {
        return BFP;
    }

    public String getDateYear() {
        return dateYear;
    }

    public String getDateDayNumber() {
        return dateDayNumber;
    }

    public String getDateMonthLiteral() {
        return dateMonthLiteral;
    }

    public String getDateDayLiteral() {
        return dateDayLiteral;
    }

    public String getDateHours() {
        return dateHours;
    }

    /**
     * "am", "pm" or an empty string, to be shown after the hour.
     */
    public String getDateFormatHour() {
        return dateFormatHour;
    }

    /**
     * ":MM" when built by convertWeight, "MM" when built by convertWeightList, and null when the
     * date has no minute part.
     */
    public String getDateMinutes() {
        return dateMinutes;
    }

    /**
     * Either the full comment or a cut, single-line version ending in "...".
     */
    public String getComment() {
        return comment;
    }

    private void setWeightId(long id) {
        this.weightId = id;
    }

    private void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    private void setWeightDecimal(String weightDecimal) {
        this.weightDecimal = weightDecimal;
    }

    private void setWeightUnitDisplay(String weightUnitDisplay) {
        this.weightUnitDisplay = weightUnitDisplay;
    }

    private void setHeightUnitDisplay(String heightUnitDisplay) {
        this.heightUnitDisplay = heightUnitDisplay;
    }

    /**
     * Public, unlike most setters here, so the formatted BMI can be replaced from outside the
     * converter.
     */
    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public void setBFP(String BFP) {
        this.BFP = BFP;
    }

    private void setDateYear(String dateYear) {
        this.dateYear = dateYear;
    }

    private void setDateDayNumber(String dateDayNumber) {
        this.dateDayNumber = dateDayNumber;
    }

    private void setDateMonthLiteral(String dateMonthLiteral) {
        this.dateMonthLiteral = dateMonthLiteral;
    }

    private void setDateDayLiteral(String dateDayLiteral) {
        this.dateDayLiteral = dateDayLiteral;
    }

    private void setDateHours(String dateHours) {
        this.dateHours = dateHours;
    }

    private void setDateFormatHour(String dateFormatHour) {
        this.dateFormatHour = dateFormatHour;
    }

    private void setDateMinutes(String dateMinutes) {
        this.dateMinutes = dateMinutes;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getWeightId() {
        return weightId;
    }

    /**
     * In stone mode, the whole pounds left after full stones rather than the whole weight.
     */
    public String getWeightValue() {
        return weightValue;
    }

    public String getWeightDecimal() {
        return weightDecimal;
    }

    /**
     * Holds a View visibility constant, ready to pass to setVisibility.
     */
    public int getStVisibility() {
        return stVisibility;
    }

    private void setStVisibility(int stVisibility) {
        this.stVisibility = stVisibility;
    }

    public String getWeightDifference() {
        return weightDifference;
    }

    /**
     * Null unless the difference preference was 2 when the row was built.
     */
    public String getWeightDifferenceCumulative() {
        return weightDifferenceCumulative;
    }

    private void setWeightDifference(String weightDifference) {
        this.weightDifference = weightDifference;
    }

    public void setWeightDifferenceCumulative(String weightDifferenceCumulative) {
        this.weightDifferenceCumulative = weightDifferenceCumulative;
    }


    private void setWeightUnitDisplaySt(String weightUnitDisplay) {
        this.weightUnitDisplaySt = weightUnitDisplay;
    }

    private void setWeightValueSt(String weightValue) {
        this.weightValueSt = weightValue;
    }

    public String getWeightUnitDisplaySt() {
        return weightUnitDisplaySt;
    }

    public String getWeightValueSt() {
        return weightValueSt;
    }

    /**
     * Drawable resource id of the trend arrow, ready to set on an image view.
     */
    public int getImageTrend() {
        return imageTrend;
    }

    private void setImageTrend(int imageTrend) {
        this.imageTrend = imageTrend;
    }

    public int getWeightDifferenceTextColor() {
        return weightDifferenceTextColor;
    }

    /**
     * Left at 0 when no running change was computed.
     */
    public int getWeightDifferenceCumulativeTextColor() {
        return weightDifferenceCumulativeTextColor;
    }

    private void setWeightDifferenceTextColor(int weightDifferenceTextColor) {
        this.weightDifferenceTextColor = weightDifferenceTextColor;
    }

    public void setWeightDifferenceCumulativeTextColor(int weightDifferenceCumulativeTextColor) {
        this.weightDifferenceCumulativeTextColor = weightDifferenceCumulativeTextColor;
    }

    /**
     * Fills the trend icon, change text and colours on the given row and returns that same row. A
     * positive previousDiff means this entry is lighter than the next one in the list, and it is
     * shown with a minus sign. With df "0.#" and unit kg, 1.5 gives "- 1.5 kg" and -0.8 gives "+
     * 0.8 kg".
     */
    public WeightViewModel setDifferenceOfWeightKgLb (WeightViewModel weightViewModel, DecimalFormat df, double difference, double weightNow, double previousDiff, String weightUnit, int arrowDownColor, int arrowUpColor, int textPrimaryContent, int cumulativePref, int goalType) {

        if (previousDiff > 0) { // if difference is up
            // A positive change gets the downward arrow and a minus sign before the amount and
            // unit.
            weightViewModel.setImageTrend(R.drawable.ic_trending_down_24);
            weightViewModel.setWeightDifference("- " + df.format(previousDiff) + " " + weightUnit);
            // Goal type 1 paints a loss in the green colour and goal type 2 in the red one. Any
            // other goal type uses the neutral text colour. The parameters are named by arrow, but
            // callers pass textWeightGreen as arrowDownColor and textWeightRed as arrowUpColor.
            if (goalType == 1) {
                weightViewModel.setWeightDifferenceTextColor(arrowDownColor);
            } else if (goalType == 2) {
                weightViewModel.setWeightDifferenceTextColor(arrowUpColor);
            } else {
                weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
            }
        } else if (previousDiff < 0) { // if difference is down
            // A negative change gets the upward arrow and its absolute value with a plus sign.
            // Colours swap relative to the positive case, so goal type 1 now gets arrowUpColor,
            // the red colour as called.
            weightViewModel.setImageTrend(R.drawable.ic_trending_up_24);
            weightViewModel.setWeightDifference("+ " + df.format(Math.abs(previousDiff)) + " " + weightUnit);
            if (goalType == 1) {
                weightViewModel.setWeightDifferenceTextColor(arrowUpColor);
            } else if (goalType == 2) {
                weightViewModel.setWeightDifferenceTextColor(arrowDownColor);
            } else {
                weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
            }
        } else if (previousDiff == 0) { // if difference is equal
            // Exactly zero shows "= 0 " with a trailing space and no unit.
            weightViewModel.setWeightDifference("= 0 ");
            weightViewModel.setImageTrend(R.drawable.ic_trending_flat_24);
            weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
        } else {
            weightViewModel.setWeightDifference("");
            weightViewModel.setImageTrend(R.drawable.ic_trending_flat_24);
            weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
        }

        // The running change is written only for preference 2; otherwise the cumulative text and
        // colour stay null and 0 on a new row. A weight of 78 with a baseline of 80.5 gives " (-
        // 2.5)"; with no baseline the change equals the weight.
        if (cumulativePref == 2) {
            if ((weightNow - difference) > 0) {
                weightViewModel.setWeightDifferenceCumulative(" (+ " + df.format(weightNow - difference) + ")");
                // A gain over the baseline takes arrowUpColor for goal type 1 and arrowDownColor
                // for goal type 2, the reverse of a loss.
                if (goalType == 1) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowUpColor);
                } else if (goalType == 2) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowDownColor);
                } else {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(textPrimaryContent);
                }
            } else if ((weightNow - difference) < 0) {
                weightViewModel.setWeightDifferenceCumulative(" (- " + df.format(Math.abs(weightNow - difference)) + ")");
                if (goalType == 1) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowDownColor);
                } else if (goalType == 2) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowUpColor);
                } else {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(textPrimaryContent);
                }
            } else {
                // Zero shows " (= 0)" with "0.#" or " (= 0.0)" with "#0.0".
                weightViewModel.setWeightDifferenceCumulative(" (= " + df.format(weightNow - difference) + ")");
                weightViewModel.setWeightDifferenceCumulativeTextColor(textPrimaryContent);
            }
        }

        return weightViewModel;

    }

    /**
     * Same flow as setDifferenceOfWeightKgLb, but the pound difference is split into stones and
     * pounds and the "st" and "lb" labels are written here. Zero and NaN are handled as in the
     * kg/lb version.
     */
    public WeightViewModel setDifferenceOfWeightSt (WeightViewModel weightViewModel, DecimalFormat df, double difference, double weightNow, double previousDiff, String weightUnit, int arrowDownColor, int arrowUpColor, int textPrimaryContent, int cumulativePref, int goalType) {

        if (previousDiff > 0) { // if difference is up

            weightViewModel.setImageTrend(R.drawable.ic_trending_down_24);

            // The cast applies before the division, so this tests whether at least 14 whole pounds
            // changed. 17.5 gives "- 1 st 3.5 lb", 28 gives "- 2 st", and 13.9 gives "- 13.9 lb".
            if (((int) previousDiff / 14) > 0) {

                if (previousDiff % 14 != 0) {
                    weightViewModel.setWeightDifference("- " + (int) (previousDiff / 14) + " st " + df.format(previousDiff % 14) + " lb");
                } else {
                    weightViewModel.setWeightDifference("- " + ((int) (previousDiff / 14) + " st"));
                }

            } else {
                // Less than one stone, so only pounds are shown.
                weightViewModel.setWeightDifference("- " + df.format(previousDiff % 14) + " lb");
            }

            // Goal type 1 shows a loss in arrowDownColor, goal type 2 in arrowUpColor, and other
            // goal types in the neutral colour.
            if (goalType == 1) {
                weightViewModel.setWeightDifferenceTextColor(arrowDownColor);
            } else if (goalType == 2) {
                weightViewModel.setWeightDifferenceTextColor(arrowUpColor);
            } else {
                weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
            }
        } else if (previousDiff < 0) { // if difference is down

            weightViewModel.setImageTrend(R.drawable.ic_trending_up_24);

            // Works on the absolute value. previousDiff % 14 is negative or zero here, so the != 0
            // test still picks out an exact number of stones. -15 gives "+ 1 st 1 lb", and -7.5
            // gives "+ 7.5 lb".
            if (((int) Math.abs(previousDiff) / 14) > 0) {

                if (previousDiff % 14 != 0) {
                    weightViewModel.setWeightDifference("+ " + (int) (Math.abs(previousDiff) / 14) + " st " + df.format(Math.abs(previousDiff) % 14) + " lb");
                } else {
                    weightViewModel.setWeightDifference("+ " + ((int) (Math.abs(previousDiff) / 14) + " st"));
                }

            } else {
                weightViewModel.setWeightDifference("+ " + df.format(Math.abs(previousDiff) % 14) + " lb");
            }

            // Colour choice for a gain, mirrored from the loss case.
            if (goalType == 1) {
                weightViewModel.setWeightDifferenceTextColor(arrowUpColor);
            } else if (goalType == 2) {
                weightViewModel.setWeightDifferenceTextColor(arrowDownColor);
            } else {
                weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
            }
        } else if (previousDiff == 0) { // if difference is equal
            // No change: flat arrow and "= 0 " in the neutral colour.
            weightViewModel.setWeightDifference("= 0 ");
            weightViewModel.setImageTrend(R.drawable.ic_trending_flat_24);
            weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
        } else {
            weightViewModel.setWeightDifference("");
            weightViewModel.setImageTrend(R.drawable.ic_trending_flat_24);
            weightViewModel.setWeightDifferenceTextColor(textPrimaryContent);
        }

        // Running change from the baseline in stones and pounds, with the same sign and colour
        // rules as the kg/lb version; 30 lb over the baseline gives " (+ 2 st 2 lb)".
        if (cumulativePref == 2) {
            if ((weightNow - difference) > 0) {
                if (goalType == 1) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowUpColor);
                } else if (goalType == 2) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowDownColor);
                } else {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(textPrimaryContent);
                }

                // At least one whole stone of difference; 28 lb exactly gives " (+ 2 st)".
                if (((int) Math.abs((weightNow - difference)) / 14) > 0) {
                    if ((weightNow - difference) % 14 != 0) {
                        weightViewModel.setWeightDifferenceCumulative(" (+ " + (int) (Math.abs((weightNow - difference)) / 14) + " st " + df.format(Math.abs((weightNow - difference)) % 14) + " lb)");
                    } else {
                        weightViewModel.setWeightDifferenceCumulative(" (+ " + (int) (Math.abs((weightNow - difference)) / 14) + " st)");
                    }

                } else {
                    weightViewModel.setWeightDifferenceCumulative(" (+ " + (df.format(Math.abs((weightNow - difference)) % 14)) + " lb)");
                }
            } else if ((weightNow - difference) < 0) {
                if (goalType == 1) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowDownColor);
                } else if (goalType == 2) {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(arrowUpColor);
                } else {
                    weightViewModel.setWeightDifferenceCumulativeTextColor(textPrimaryContent);
                }

                // A drop below the baseline uses the absolute value, so -16 gives " (- 1 st 2
                // lb)".
                if (((int) Math.abs((weightNow - difference)) / 14) > 0) {
                    if ((weightNow - difference) % 14 != 0) {
                        weightViewModel.setWeightDifferenceCumulative(" (- " + (int) (Math.abs((weightNow - difference)) / 14) + " st " + df.format(Math.abs((weightNow - difference)) % 14) + " lb)");
                    } else {
                        weightViewModel.setWeightDifferenceCumulative(" (- " + (int) (Math.abs((weightNow - difference)) / 14) + " st)");
                    }
                } else {
                    weightViewModel.setWeightDifferenceCumulative(" (- " + (df.format(Math.abs((weightNow - difference)) % 14)) + " lb)");
                }
            } else {
                // Equal to the baseline; the text carries no unit.
                weightViewModel.setWeightDifferenceCumulative(" (= " + df.format(weightNow - difference) + ")");
                weightViewModel.setWeightDifferenceCumulativeTextColor(textPrimaryContent);
            }
        }

        return weightViewModel;

    }

    /**
     * Set by setMeasurements to a list holding the profile's ordered measurements.
     */
    public List<Measurement> getListMeasurement() {
        return listMeasurement;
    }

    private void setListMeasurement(List<Measurement> listMeasurement) {
        this.listMeasurement = listMeasurement;
    }

    /**
     * Read from the converter's own field, not filled in by setMeasurements for the row.
     */
    public List<MeasurementValue> getListMeasurementValue() {
        return listMeasurementValue;
    }

    public void setListMeasurementValue(List<MeasurementValue> listMeasurementValue) {
        this.listMeasurementValue = listMeasurementValue;
    }

    /**
     * Attaches the profile's measurements to the row, with the values stored for weightId filled
     * in. The first call after a convert method resets measurementCheckIsDone also scans the names
     * to find the widest left and right columns. Every call copies the converter's current maxima
     * into the row and returns it.
     */
    public WeightViewModel setMeasurements (WeightViewModel weightViewModel, WeightCalculator weightCalculator, Context context, SharedPreferences preferences, long profileId, long weightId, int lengthDiff) {

        // Measurements come already ordered from WeightCalculator for this profile and
        // preferences.
        List<Measurement> listMeasurement = weightCalculator.getOrderedMeasurements(context, preferences, profileId);
        List<MeasurementValue> listMeasurementValue = new ArrayList<>();

        // A new list holding the same Measurement objects, so the values set below land on those
        // objects.
        weightViewModel.setListMeasurement(new ArrayList<>(listMeasurement));
        List<Measurement> measList = weightViewModel.getListMeasurement();

        if (measList.size() > 0) {
            // Ids 3, 7 and 9 become "3,7,9", and a single id 4 becomes "4". The list is non-empty
            // here, so the IN clause always has at least one id.
            String measIds = "";
            for (int i=0; i<measList.size(); i++) {
                if (measList.size() > 1) {
                    if (i != measList.size()-1) {
                        measIds += (measList.get(i).getId() + ",");
                    } else {
                        measIds += (measList.get(i).getId());
                    }
                } else {
                    measIds += (measList.get(i).getId());
                }
            }
            BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Reads only the values of this entry for the listed measurements.
            Cursor cursor = db.rawQuery("SELECT * FROM measurement_value WHERE weight_id=" + weightId + " AND measurement_id IN (" + measIds + ")", new String[]{});
            // On an empty result moveToFirst leaves the cursor past the last row, so the loop body
            // does not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each row becomes a MeasurementValue built from the cursor's current position.
                MeasurementValue measurementValue = RoomHelper.toMeasurementValue(cursor);
                listMeasurementValue.add(measurementValue);
                cursor.moveToNext();
            }
            cursor.close();
            List<MeasurementValue> measValList = new ArrayList<>(listMeasurementValue);

            // Closed before matching, since the rest works on the in-memory lists.
            db.close();

            // Matches each value to its measurement by id. If two values share a measurement, the
            // later row wins, and a measurement with no row gets no call to
            // setMeasurementValueValue.
            for (int i=0; i<measValList.size(); i++) {
                for (int a=0; a<measList.size(); a++) {
                    if (measValList.get(i).getMeasurement_id() == measList.get(a).getId()) {
                        measList.get(a).setMeasurementValueValue(measValList.get(i).getValue());
                    }
                }
            }

            // Runs once per convert call, on the first entry that has measurements.
            // measurementCheckIsDone and the maxima are fields of the converter, not of
            // weightViewModel.
            if (!measurementCheckIsDone) {
                int temporaryRightMax = 0;
                int temporaryRightMaxValue = 0;

                for (int i=0; i<measList.size(); i++) {
                    // Even positions count as the left column, odd positions as the right.
                    if (i % 2 == 0) {
                        if (measList.get(i).getName().length() > measurementNameMaxLeft) {
                            measurementNameMaxLeft = measList.get(i).getName().length();
                            // The left id is stored with 1000 added; the right id below is stored
                            // as is.
                            idMeasurementNameMaxLeft = (int) (measList.get(i).getId()) + 1000;
                            iteratorMeasurementNameMaxLeft = i;
                        }
                    } else {
                        // tempLength is the length of the value's text; if reading it throws, it
                        // stays 0.
                        int tempLength = 0;
                        try {
                            tempLength = String.valueOf(measList.get(i).getMeasurementValueValue()).length();
                        } catch (Throwable ignore) {

                        }
                        if (tempLength > temporaryRightMaxValue) {
                            temporaryRightMaxValue = tempLength;
                        }
                        // Only a name longer than the stored maximum updates it. On ties the first
                        // one wins, and maxima left from earlier calls on the same converter must
                        // be beaten.
                        if (measList.get(i).getName().length() > measurementNameMaxRight) {
                            measurementNameMaxRight = measList.get(i).getName().length();
                            idMeasurementNameMaxRight = (int) (measList.get(i).getId());
                            iteratorMeasurementNameMaxRight = i;
                            temporaryRightMax = tempLength;
                        }
                    }
                    measurementCheckIsDone = true;
                }
                // If the longest right value text has 5 characters and the value text of the
                // longest right name has 4, lengthDiff is 1. Rows built after the scan keep the
                // lengthDiff argument, which both convert methods pass as 0.
                lengthDiff = temporaryRightMaxValue - temporaryRightMax;
            }

        }

        // Every row copies the converter's current maxima, even when the profile has no
        // measurements.
        weightViewModel.setMeasurementNameMaxLeft(measurementNameMaxLeft);
        weightViewModel.setIteratorMeasurementNameMaxLeft(iteratorMeasurementNameMaxLeft);
        weightViewModel.setIdMeasurementNameMaxLeft(idMeasurementNameMaxLeft);
        weightViewModel.setMeasurementNameMaxRight(measurementNameMaxRight);
        weightViewModel.setIteratorMeasurementNameMaxRight(iteratorMeasurementNameMaxRight);
        weightViewModel.setIdMeasurementNameMaxRight(idMeasurementNameMaxRight);
        weightViewModel.setDiffValueLengthRight(lengthDiff);

        return weightViewModel;

    }

    /**
     * Maximum left-column name length, 0 until a scan finds a name.
     */
    public int getMeasurementNameMaxLeft() {
        return measurementNameMaxLeft;
    }

    private void setMeasurementNameMaxLeft(int measurementNameMaxLeft) {
        this.measurementNameMaxLeft = measurementNameMaxLeft;
    }

    public int getMeasurementNameMaxRight() {
        return measurementNameMaxRight;
    }

    private void setMeasurementNameMaxRight(int measurementNameMaxRight) {
        this.measurementNameMaxRight = measurementNameMaxRight;
    }

    /**
     * Measurement id plus 1000, or 0 before any scan has set it.
     */
    public int getIdMeasurementNameMaxLeft() {
        return idMeasurementNameMaxLeft;
    }

    private void setIdMeasurementNameMaxLeft(int idMeasurementNameMaxLeft) {
        this.idMeasurementNameMaxLeft = idMeasurementNameMaxLeft;
    }

    /**
     * Measurement id of the longest right-column name, without an offset.
     */
    public int getIdMeasurementNameMaxRight() {
        return idMeasurementNameMaxRight;
    }

    private void setIdMeasurementNameMaxRight(int idMeasurementNameMaxRight) {
        this.idMeasurementNameMaxRight = idMeasurementNameMaxRight;
    }

    /**
     * Non-zero only on the row built during the name scan.
     */
    public int getDiffValueLengthRight() {
        return diffValueLengthRight;
    }

    /**
     * Position of the longest left-column name within the ordered measurement list.
     */
    public int getIteratorMeasurementNameMaxLeft() {
        return iteratorMeasurementNameMaxLeft;
    }

    private void setIteratorMeasurementNameMaxLeft(int iteratorMeasurementNameMaxLeft) {
        this.iteratorMeasurementNameMaxLeft = iteratorMeasurementNameMaxLeft;
    }

    /**
     * Position of the longest right-column name; always an odd index once set by the scan.
     */
    public int getIteratorMeasurementNameMaxRight() {
        return iteratorMeasurementNameMaxRight;
    }

    private void setIteratorMeasurementNameMaxRight(int iteratorMeasurementNameMaxRight) {
        this.iteratorMeasurementNameMaxRight = iteratorMeasurementNameMaxRight;
    }

    private void setDiffValueLengthRight(int diffValueLengthRight) {
        this.diffValueLengthRight = diffValueLengthRight;
    }

}
