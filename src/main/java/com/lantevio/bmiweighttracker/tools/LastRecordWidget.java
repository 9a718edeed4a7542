/*
 * Shows a profile's most recent weight entry on a home-screen widget: its date, its weight, BMI,
 * body-fat percentage and how far it is from the goal. onUpdate reads the widget_profile table,
 * which maps app widget ids to profile ids, and calls updateWidget for each id it finds. Ids with
 * no row get an error layout instead. updateWidget picks a layout, background and gain/loss colors
 * from the profile's theme, loads the profile and counts its weight rows, then fills the views or
 * shows a locked or no-data message, and last attaches a click intent unless the profile is
 * locked. onDeleted removes the mapping rows of deleted widgets, and every database or store used
 * here is opened and closed within a single call.
 */
package com.lantevio.bmiweighttracker.tools;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.models.Weight;
import com.lantevio.bmiweighttracker.models.WidgetProfile;

import androidx.core.content.ContextCompat;
import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import repository.WeightRepository;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The system calls onUpdate and onDeleted with arrays of widget ids. Because updateWidget is
 * public and static, it can also redraw a single widget without a provider instance.
 */
public class LastRecordWidget extends AppWidgetProvider {

    /**
     * Theme id 0 has no case of its own in the switch below, so it takes the default branch.
     */
    public static final int DEFAULT_THEME_ID = 0;

    /**
     * Builds a complete RemoteViews for one widget and hands it to appWidgetManager at the end.
     * The steps run in a fixed order: theme, then profile and weight count, then content, then
     * click handler. profileId is the value stored in widget_profile for this widget. appWidgetId
     * is both the update target and part of the click request code.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, long
                             profileId) {

        // Constant Colors - Text & No data
        int primaryTextColor = ContextCompat.getColor(context, R.color.black_primary);


        // Default layout
        int currentWidgetLayout = R.layout.widget_last_record_dark;

        // Theme color
        ProfileSettingsDao mProfileSettingsDao = new ProfileSettingsDao(context);
        // The settings are read and the DAO is closed before getThemeId is called, so the returned
        // object must already hold its values.
        mProfileSettingsDao.openDatabase();
        ProfileSettings mProfileSettings = mProfileSettingsDao.getSettingsByProfileId(profileId);
        mProfileSettingsDao.close();

        int themeID = mProfileSettings.getThemeId();
        int gainColor;
        int lossColor;
        int widgetBackgroundResource;

        // Although default is written first, it only matches ids with no case of their own, that
        // is any id outside 2 to 15. Every branch ends in break, so none falls through. Because
        // default exists, gainColor, lossColor and the background are always assigned before use.
        switch (themeID) {
            default: {
                gainColor = ContextCompat.getColor(context, R.color.weightGreen);
                lossColor = ContextCompat.getColor(context, R.color.weightRed);
                widgetBackgroundResource = R.drawable.widget_background;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }
            // Themes 2, 11, 12 and 14 pair white text with the dark layout. Theme 13 uses white
            // text on the light layout, and 15 uses its own text color. Every other theme keeps
            // black text.
            case 2: {
                gainColor = ContextCompat.getColor(context, R.color.DarkThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.DarkThemeWeightRed);
                primaryTextColor = ContextCompat.getColor(context, R.color.white_primary);
                widgetBackgroundResource = R.drawable.widget_background_dark;
                currentWidgetLayout = R.layout.widget_last_record_dark;
                break;
            }
            case 3: {
                gainColor = ContextCompat.getColor(context, R.color.BlueThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.BlueThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_blue;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }
            case 4: {
                gainColor = ContextCompat.getColor(context, R.color.RedThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.RedThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_red;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }
            case 5: {
                gainColor = ContextCompat.getColor(context, R.color.HalloweenThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.HalloweenThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_halloween;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }
            case 6: {
                gainColor = ContextCompat.getColor(context, R.color.PinkThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.PinkThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_pink;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

            case 7: {
                gainColor = ContextCompat.getColor(context, R.color.GoldBlackThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.GoldBlackThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_gold;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

            case 12: {
                gainColor = ContextCompat.getColor(context, R.color.MidnightThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.MidnightThemeWeightRed);
                primaryTextColor = ContextCompat.getColor(context, R.color.white_primary);
                widgetBackgroundResource = R.drawable.widget_background_midnight;
                currentWidgetLayout = R.layout.widget_last_record_dark;
                break;
            }

            case 10: {
                gainColor = ContextCompat.getColor(context, R.color.OceanThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.OceanThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_ocean;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

            case 13: {
                gainColor = ContextCompat.getColor(context, R.color.EmeraldThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.EmeraldThemeWeightRed);
                primaryTextColor = ContextCompat.getColor(context, R.color.white_primary);
                widgetBackgroundResource = R.drawable.widget_background_emerald;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

            case 15: {
                gainColor = ContextCompat.getColor(context, R.color.AmberThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.AmberThemeWeightRed);
                primaryTextColor = ContextCompat.getColor(context, R.color.AmberThemeTextPrimary);
                widgetBackgroundResource = R.drawable.widget_background_amber;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

            case 14: {
                gainColor = ContextCompat.getColor(context, R.color.VelvetThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.VelvetThemeWeightRed);
                primaryTextColor = ContextCompat.getColor(context, R.color.white_primary);
                widgetBackgroundResource = R.drawable.widget_background_velvet;
                currentWidgetLayout = R.layout.widget_last_record_dark;
                break;
            }

            case 11: {
                gainColor = ContextCompat.getColor(context, R.color.CosmicThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.CosmicThemeWeightRed);
                primaryTextColor = ContextCompat.getColor(context, R.color.white_primary);
                widgetBackgroundResource = R.drawable.widget_background_cosmic;
                currentWidgetLayout = R.layout.widget_last_record_dark;
                break;
            }

            case 8: {
                gainColor = ContextCompat.getColor(context, R.color.ChristmasThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.ChristmasThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_christmas;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

            case 9: {
                gainColor = ContextCompat.getColor(context, R.color.NatureThemeWeightGreen);
                lossColor = ContextCompat.getColor(context, R.color.NatureThemeWeightRed);
                widgetBackgroundResource = R.drawable.widget_background_nature;
                currentWidgetLayout = R.layout.widget_last_record;
                break;
            }

        }
        // RemoteViews object which will hold the multiple views from single/multiple widgets
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), currentWidgetLayout);
        // The background is applied by method name to the root view l_widget, so each layout
        // chosen above needs a view with that id that supports setBackgroundResource.
        remoteViews.setInt(R.id.l_widget, "setBackgroundResource", widgetBackgroundResource);

        // Check if a profile with data exists
        ProfileStore mStore = new ProfileStore(context);
        // The store is opened only long enough to read the profile count and the profile. Every
        // profile field used later is read after closeDatabase, so getProfileById must return a
        // fully loaded object.
        mStore.openWritableDatabase();
        final int profileCount = mStore.countProfiles();
        Profile profile = mStore.getProfileById(profileId);
        mStore.closeDatabase();
        // Content checks use the id of the loaded profile, while the click intent below carries
        // the profileId parameter.
        long currentProfileId = profile.getId();


        double currentAchievement = profile.getProfileAchievement();
        int weight_unit = profile.getProfileWeightUnit();


        // Set to true only in the locked branch. The click handler at the end reads it to decide
        // whether the widget gets any action.
        boolean password = false;

        //SQLite - Weight
        WeightRepository mWeightRepository = new WeightRepository(context, 5);

        mWeightRepository.open();
        //Check if weight profile exists
        SQLiteDatabase db = mWeightRepository.database;
        // The numeric id is concatenated into the where clause, so profile 3 gives "profile_id=3".
        // Only the row count matters, so the cursor is closed right after getCount.
        String strFilter = "profile_id" + "=" + currentProfileId;
        Cursor c = db.query("weight", mWeightRepository.columns, strFilter, null, null, null, null);
        final int count = c.getCount();
        c.close();

        // All three conditions must hold for content to be shown; otherwise the no-data branch
        // runs. The count check guarantees that getLatestWeight below has at least one row for
        // this profile.
        if (currentProfileId != 0 && profileCount > 0 && count > 0) {
            //Check if profile is locked? Required a password for that
            if (profile.getProfilePasswordUse() == 1) {
                remoteViews.setViewVisibility(R.id.last_day_number, View.GONE);
                remoteViews.setViewVisibility(R.id.last_day_literal, View.GONE);
                remoteViews.setViewVisibility(R.id.last_month_literal, View.GONE);
                remoteViews.setViewVisibility(R.id.last_weight_unit, View.GONE);
                remoteViews.setViewVisibility(R.id.last_weight_decimal, View.GONE);
                remoteViews.setViewVisibility(R.id.last_weight, View.GONE);
                remoteViews.setViewVisibility(R.id.weight_unit_st, View.GONE);
                remoteViews.setViewVisibility(R.id.weight_st, View.GONE);
                remoteViews.setViewVisibility(R.id.bmi, View.GONE);
                remoteViews.setViewVisibility(R.id.bfp, View.GONE);
                remoteViews.setViewVisibility(R.id.goal_unit, View.GONE);
                remoteViews.setViewVisibility(R.id.goal_value, View.GONE);
                remoteViews.setViewVisibility(R.id.trend, View.GONE);
                remoteViews.setViewVisibility(R.id.difference_value, View.GONE);
                remoteViews.setViewVisibility(R.id.bmi_label, View.GONE);
                remoteViews.setViewVisibility(R.id.bfp_label, View.GONE);
                remoteViews.setViewVisibility(R.id.goal, View.GONE);
                remoteViews.setViewVisibility(R.id.no_data, View.VISIBLE);
                // Only the locked case sets this text. The no-data branch leaves no_data with the
                // text from the layout, since a fresh RemoteViews is built from the layout on
                // every call.
                remoteViews.setTextViewText(R.id.no_data, context.getString(R.string.widget_profile_locked));
                password = true;
                remoteViews.setViewVisibility(R.id.goal, View.GONE);
                remoteViews.setViewVisibility(R.id.goal_unit, View.GONE);
                remoteViews.setViewVisibility(R.id.goal_value, View.GONE);
                remoteViews.setViewVisibility(R.id.trend, View.GONE);
                remoteViews.setViewVisibility(R.id.difference_value, View.GONE);
            } else {
                // Show everything
                remoteViews.setViewVisibility(R.id.last_day_number, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.last_day_literal, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.last_month_literal, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.last_weight_unit, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.last_weight_decimal, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.last_weight, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.weight_unit_st, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.weight_st, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bmi, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bfp, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.goal_unit, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.goal_value, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.trend, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.difference_value, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bmi_label, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bfp_label, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.goal, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.no_data, View.GONE);
            }
            // Goal views are hidden when no goal type is set or the profile is locked
            if (profile.getProfileAchievementType() == 0 || profile.getProfilePasswordUse() == 1) {
                remoteViews.setViewVisibility(R.id.goal, View.GONE);
                remoteViews.setViewVisibility(R.id.goal_unit, View.GONE);
                remoteViews.setViewVisibility(R.id.goal_value, View.GONE);
                remoteViews.setViewVisibility(R.id.trend, View.GONE);
                remoteViews.setViewVisibility(R.id.difference_value, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.goal, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.goal_unit, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.goal_value, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.trend, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.difference_value, View.VISIBLE);
            }
            // -----------------------------------------------------------------
            String lb = context.getString(R.string.st);
            String kg;
            if (weight_unit == 0) {
                kg = context.getString(R.string.kg);
            } else {
                kg = context.getString(R.string.lb);
            }

            //Get current information
            Weight mCurrentWeight = mWeightRepository.getLatestWeight(currentProfileId);

            double r_bfp = mCurrentWeight.getWeightBFP();
            double custom_bfp = mCurrentWeight.getWeightCustomBFP();
            double r_bmi = mCurrentWeight.getWeightBMI();
            double r_weight = mCurrentWeight.getWeightValue();
            String r_date = mCurrentWeight.getWeightDate();
            // A non-zero custom BFP replaces the stored one, so 0 means no custom value was
            // entered.
            if (custom_bfp != 0) {
                r_bfp = custom_bfp;
            }
            // These formats use the default locale, so day and month abbreviations follow the
            // device language.
            DateFormat shortD = new SimpleDateFormat("EEE");
            DateFormat shortM = new SimpleDateFormat("MMM");

            Date parsed = null;
            // Dates are expected in the "yyyy-MM-dd HH:mm" pattern. If parsing fails, the stack
            // trace is printed and parsed stays null.
            java.text.DateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                parsed = formatter.parse(r_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //Date data
            remoteViews.setTextViewText(R.id.last_day_number, r_date.substring(8, 10));
            remoteViews.setTextViewText(R.id.last_day_literal, shortD.format(parsed));
            remoteViews.setTextViewText(R.id.last_month_literal, shortM.format(parsed).toUpperCase());
            //Current weight, differences, BFP and BMI
            NumberFormat nf = new DecimalFormat("#0.0");

            // The weight is split into a whole part and a tenths digit that is truncated, not
            // rounded. For 72.46 the code gives "72" and "." + (int)(724.6 - 720) = ".4".
            int weight = (int) r_weight;
            remoteViews.setTextViewText(R.id.last_weight, weight + "");
            remoteViews.setTextViewText(R.id.last_weight_decimal, "." + ((int) (r_weight * 10 - weight * 10)));
            // A whole-number goal is shown without a decimal: 70.0 gives "70", while 70.46 goes
            // through nf and gives "70.5".
            if ((currentAchievement % 1.0) == 0)
                remoteViews.setTextViewText(R.id.goal_value, (int) (currentAchievement) + "");
            else {
                remoteViews.setTextViewText(R.id.goal_value, nf.format(currentAchievement));
            }
            //kg or lb; stones and pounds otherwise
            if (weight_unit != 2) {
                remoteViews.setTextViewText(R.id.last_weight_unit, kg);
                remoteViews.setTextViewText(R.id.goal_unit, kg);
                remoteViews.setViewVisibility(R.id.weight_unit_st, View.GONE);
                remoteViews.setViewVisibility(R.id.weight_st, View.GONE);

                // Normal text size in kg or lb

                remoteViews.setTextViewTextSize(R.id.last_day_number, TypedValue.COMPLEX_UNIT_SP, 32);
                // Sizes are set in both branches, so each unit mode gets fixed sizes whatever the
                // layout's defaults are.
                remoteViews.setTextViewTextSize(R.id.last_weight_decimal, TypedValue.COMPLEX_UNIT_SP, 12);
                remoteViews.setTextViewTextSize(R.id.last_weight, TypedValue.COMPLEX_UNIT_SP, 32);
            } else {
                // Here last_weight_unit and goal_unit show kg's text (R.string.lb), and
                // weight_unit_st shows lb's text (R.string.st).
                remoteViews.setTextViewText(R.id.last_weight_unit, kg);
                remoteViews.setTextViewText(R.id.goal_unit, kg);
                remoteViews.setViewVisibility(R.id.weight_unit_st, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.weight_st, View.VISIBLE);
                remoteViews.setTextViewText(R.id.weight_unit_st, lb);
                //stones and pounds
                // Trying to reduce text size to fit width

                remoteViews.setTextViewTextSize(R.id.last_day_number, TypedValue.COMPLEX_UNIT_SP, 26);
                remoteViews.setTextViewTextSize(R.id.last_weight_decimal, TypedValue.COMPLEX_UNIT_SP, 10);
                remoteViews.setTextViewTextSize(R.id.last_weight, TypedValue.COMPLEX_UNIT_SP, 26);
                remoteViews.setTextViewTextSize(R.id.weight_st, TypedValue.COMPLEX_UNIT_SP, 26);

                // For 165 whole pounds, weight_st shows 165 / 14 = "11" and last_weight shows 165
                // % 14 = "11". last_weight_decimal keeps the tenths set above.
                remoteViews.setTextViewText(R.id.last_weight, weight % 14 + "");
                remoteViews.setTextViewText(R.id.weight_st, weight / 14 + "");
                // The cast binds before the division, so a goal of 154.5 gives 154 / 14 = 11 and
                // 154 % 14 = 0, which shows "11 st 0". The literal "st" is used here, not a string
                // resource.
                remoteViews.setTextViewText(R.id.goal_value, ((int) currentAchievement / 14) + " st " + ((int) currentAchievement % 14));
            }
            // BMI and BFP both go through nf, so 24.96 shows as "25.0".
            remoteViews.setTextViewText(R.id.bmi, nf.format(r_bmi));
            remoteViews.setTextViewText(R.id.bfp, nf.format(r_bfp));

            // With a goal of 70 and a weight of 72.4, the difference is -2.4, so the down-arrow
            // branch runs.
            double r_difference = currentAchievement - r_weight;    //Positive if the goal is above the current weight

            //Color the difference and the trend arrow by goal type
            if (r_difference > 0) {
                //Goal above current weight - up arrow
                remoteViews.setImageViewResource(R.id.trend, R.drawable.ic_trending_up_24);
                if (profile.getProfileAchievementType() == 1) {
                    remoteViews.setTextColor(R.id.difference_value, gainColor);
                    remoteViews.setInt(R.id.trend, "setColorFilter", gainColor);

                } else if (profile.getProfileAchievementType() == 2) {
                    remoteViews.setTextColor(R.id.difference_value, lossColor);
                    remoteViews.setInt(R.id.trend, "setColorFilter", lossColor);
                } else {
                    //Stats must be neutral
                    remoteViews.setTextColor(R.id.difference_value, primaryTextColor);
                    remoteViews.setInt(R.id.trend, "setColorFilter", primaryTextColor);
                }
                if (weight_unit != 2) {
                    // The value is formatted through R.string.weight_value_and_unit with kg's
                    // text: 2.0 gives "+ 2" and 2.46 gives "+ 2.5".
                    if ((r_difference % 1.0) == 0)
                        remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + (int) (r_difference), kg));
                    else
                        remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + (nf.format(r_difference)), kg));
                } else {
                    //Stones and pounds
                    if ((int) (r_difference) / 14 > 0) {
                        if ((r_difference % 14.0 == 0))
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + ((int) (r_difference / 14.0)), lb));
                        else if (((r_difference % 14.0) % 1.0) == 0)
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + ((int) (r_difference / 14.0) + " " + lb + " " + ((int) (r_difference % 14.0))), kg));
                        else    //Mixed instance of number, 9 lb + 2.3
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + ((int) (r_difference / 14.0) + " " + lb + " " + nf.format((r_difference % 14.0))), kg));
                    } else {
                        // Below 14 only the remainder is shown: 5.0 gives "+ 5" and 5.46 gives "+
                        // 5.5", both with kg's text.
                        if (((r_difference % 14) % 1.0) == 0)
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + (int) (r_difference % 14.0), kg));
                        else
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "+ " + nf.format((r_difference % 14.0)), kg));
                    }
                }

            } else if (r_difference < 0) {
                //Goal below current weight - down arrow
                remoteViews.setImageViewResource(R.id.trend, R.drawable.ic_trending_down_24);
                if (profile.getProfileAchievementType() == 1) {
                    remoteViews.setTextColor(R.id.difference_value, lossColor);
                    remoteViews.setInt(R.id.trend, "setColorFilter", lossColor);
                } else if (profile.getProfileAchievementType() == 2) {
                    remoteViews.setTextColor(R.id.difference_value, gainColor);
                    remoteViews.setInt(R.id.trend, "setColorFilter", gainColor);
                } else {
                    remoteViews.setTextColor(R.id.difference_value, primaryTextColor);
                    remoteViews.setInt(R.id.trend, "setColorFilter", primaryTextColor);
                }
                if (weight_unit != 2) {
                    // This mirrors the upward case with Math.abs: -2.0 gives "- 2" and -2.46 gives
                    // "- 2.5".
                    if ((r_difference % 1.0) == 0)
                        remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + ((int) Math.abs(r_difference)), kg));
                    else
                        remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + nf.format(Math.abs(r_difference)), kg));
                } else {
                    //Stones and pounds
                    if ((int) Math.abs(r_difference) / 14 > 0) {
                        if ((r_difference % 14 == 0))
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(r_difference) / 14.0)), lb));
                        else if (((r_difference % 14.0) % 1.0) == 0)
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(r_difference) / 14.0) + " " + lb + " " + ((int) Math.abs(r_difference % 14.0))), kg));
                        else    //Mixed instance of number, 9 lb + 2.3
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(r_difference) / 14.0) + " " + lb + " " + nf.format((Math.abs(r_difference % 14.0)))), kg));
                    } else {
                        // For -5, -5 % 14.0 is -5.0 and its remainder by 1.0 is 0, so the widget
                        // shows "- 5" with kg's text.
                        if (((r_difference % 14.0) % 1.0) == 0)
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + ((int) Math.abs((r_difference % 14)) + ""), kg));
                        else
                            remoteViews.setTextViewText(R.id.difference_value, context.getString(R.string.weight_value_and_unit, "- " + nf.format(Math.abs((r_difference % 14.0))), kg));
                    }
                }
            } else if (r_difference == 0) {
                //The same weight
                remoteViews.setTextViewText(R.id.difference_value, "= 0");
                remoteViews.setImageViewResource(R.id.trend, R.drawable.ic_trending_flat_24);
            }
        } else {
            //No data at all
            remoteViews.setViewVisibility(R.id.last_day_number, View.GONE);
            remoteViews.setViewVisibility(R.id.last_day_literal, View.GONE);
            remoteViews.setViewVisibility(R.id.last_month_literal, View.GONE);
            remoteViews.setViewVisibility(R.id.last_weight_unit, View.GONE);
            remoteViews.setViewVisibility(R.id.last_weight_decimal, View.GONE);
            remoteViews.setViewVisibility(R.id.last_weight, View.GONE);
            remoteViews.setViewVisibility(R.id.weight_unit_st, View.GONE);
            remoteViews.setViewVisibility(R.id.weight_st, View.GONE);
            remoteViews.setViewVisibility(R.id.bmi, View.GONE);
            remoteViews.setViewVisibility(R.id.bfp, View.GONE);
            remoteViews.setViewVisibility(R.id.goal_unit, View.GONE);
            remoteViews.setViewVisibility(R.id.goal_value, View.GONE);
            remoteViews.setViewVisibility(R.id.trend, View.GONE);
            remoteViews.setViewVisibility(R.id.difference_value, View.GONE);
            remoteViews.setViewVisibility(R.id.bmi_label, View.GONE);
            remoteViews.setViewVisibility(R.id.bfp_label, View.GONE);
            remoteViews.setViewVisibility(R.id.goal, View.GONE);
            // Add default no_data
            remoteViews.setViewVisibility(R.id.no_data, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.goal, View.GONE);
            remoteViews.setViewVisibility(R.id.goal_unit, View.GONE);
            remoteViews.setViewVisibility(R.id.goal_value, View.GONE);
            remoteViews.setViewVisibility(R.id.trend, View.GONE);
            remoteViews.setViewVisibility(R.id.difference_value, View.GONE);
        }

        // Closed on both paths, after getLatestWeight has been used.
        mWeightRepository.close();
        //Click opens Add Weight, or Main without a profile; nothing while locked
        if (!password) {
            Intent configIntent = new Intent().setClass(context, AddWeightActivity.class);
            // Only the profile id and the profile count pick MainActivity. A profile with no
            // weight rows still opens AddWeightActivity.
            if (currentProfileId == 0 || profileCount <= 0) {
                configIntent = new Intent().setClass(context, MainActivity.class);
            }
            // The extras tell the started activity that it came from a widget, and which profile
            // and widget it came from.
            configIntent.setAction("Send");
            configIntent.putExtra("FROM_WIDGET", true);
            configIntent.putExtra("WIDGET_ID_PROFILE", profileId);
            configIntent.putExtra("WIDGET_ID", appWidgetId);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an activity, such as a widget click.
            configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Adding appWidgetId to 5555 gives each widget its own request code, so widgets 12 and
            // 13 use 5567 and 5568 and their extras are not merged. FLAG_UPDATE_CURRENT replaces
            // the extras of an existing PendingIntent with the same code.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 5555 + appWidgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.l_widget, pendingIntent);
        } else {
            // Passing null removes any click handler left from an earlier update.
            remoteViews.setOnClickPendingIntent(R.id.l_widget, null);
        }
        // Replaces everything the widget showed before with the views built in this call.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public final void onDeleted(Context context, int[] oldWidgetIds) {
        // Remove widgets from the database through the widget_id
        for (int appWidgetId : oldWidgetIds) {
            BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The id is concatenated into the where clause, so widget 42 gives "widget_id = 42".
            db.delete("widget_profile", "widget_id" + " = " + appWidgetId, null);
            db.close();
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[]
            appWidgetIds) {
        // There may be multiple widgets active and load through the ids
        String[] projection = {
                "_id",
                "widget_id",
                "profile_id"
        };

        // Select widget profiles from the database.
        BmiWeightDatabaseHelper dbHelper = new BmiWeightDatabaseHelper(context);
        SQLiteDatabase dbRead = dbHelper.getWritableDatabase();
        List<WidgetProfile> widgets = new ArrayList<>();
        List<WidgetProfile> valid_widgets = new ArrayList<>();

        //  Select all widget profiles from Database
        Cursor cursor = dbRead.query("widget_profile", projection, null, null, null, null, null);
        // For an empty table, isAfterLast is already true after moveToFirst, so the loop is
        // skipped and every widget gets the error layout.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            WidgetProfile curprofile = new WidgetProfile();
            curprofile.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            curprofile.setWidget_id(cursor.getInt(cursor.getColumnIndex("widget_id")));
            curprofile.setProfile_id(cursor.getLong(cursor.getColumnIndex("profile_id")));
            widgets.add(curprofile);
            cursor.moveToNext();
        }
        cursor.close();
        // valid_widgets holds the same entries as widgets, and it is the only list searched below.
        valid_widgets.addAll(widgets);
        dbRead.close();
        // Update all created widgets
        for (int appWidgetId : appWidgetIds) {
            boolean invalid = true;
            // The first row with a matching widget_id wins, so later duplicate rows for the same
            // widget are ignored.
            for (WidgetProfile id_widget : valid_widgets) {
                if (appWidgetId == id_widget.getWidget_id()) {
                    updateWidget(context, appWidgetManager, appWidgetId, id_widget.getProfile_id());
                    invalid = false;
                    break;
                }
            }
            // A widget id with no row in widget_profile gets the widget_error layout, which has no
            // click handler.
            if (invalid) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_error);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

}
