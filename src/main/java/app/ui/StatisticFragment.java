/*
 * Builds the statistics screen for the active profile from its stored weigh-ins and body
 * measurements. onCreate prepares shared preferences, the weight calculator and an analytics
 * screen-view event. onCreateView inflates the layout, binds every text, image and layout view to
 * a field and may start a banner ad. onResume, which runs each time the screen returns to the
 * foreground, loads the profile, its weights and the latest waist and hips values. It then fills
 * the first and last weigh-in cards, overall and per-period change, extremes, cumulative gain and
 * loss, goal progress, BMI, body fat, ideal weights and waist-to-hip ratio. Weight unit 0 is shown
 * in kilograms, 1 in pounds and 2 in stones plus pounds at 14 pounds to the stone.
 */
package app.ui;

import adconsent.ConsentManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.MeasurementValue;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.Weight;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.data.RoomHelper;
import app.bmi.misc.ProfileStore;
import api.oauth.ApiUtils;
import repository.WeightRepository;

/**
 * Every view field below is assigned in onCreateView, and onResume writes to them, so the Fragment
 * lifecycle order (onCreate, then onCreateView, then onResume) is what makes the fields non-null
 * when they are read.
 */
public class StatisticFragment extends Fragment {

    /**
     * Activity captured in onCreate and used as the Context for preferences, database helpers,
     * theme colour lookups, consent checks and analytics for the rest of the fragment's life.
     */
    public FragmentActivity hostActivity;
    /**
     * Default shared preferences, read in onCreateView for the ad decision, in onResume for the
     * four explain-section flags, and passed to WeightCalculator.getOrderedMeasurements when the
     * waist and hips rows are looked up.
     */
    public SharedPreferences preferences;

    /**
     * Analytics instance obtained in onCreate; a failure there is swallowed, so this may stay
     * null, and nothing else in this class reads it afterwards.
     */
    public FirebaseAnalytics analytics;

    /**
     * Container for the banner; it is hidden outright when the stored version value is 27,
     * otherwise a BannerLoader is posted onto it.
     */
    public android.widget.FrameLayout adContainer;
    /**
     * This class never assigns the banner itself, so the pause, resume and destroy callbacks each
     * check it for null before forwarding the lifecycle call.
     */
    public com.google.android.gms.ads.AdView adView;

    /**
     * Recreated on every onResume, opened only long enough to read the active profile and closed
     * before any of the profile's fields are used.
     */
    public ProfileStore profileRepository;

    /**
     * Views of the first weigh-in card: day of month, weekday and month names, year, whole weight,
     * one tenth digit, unit, and an optional stones part shown only for unit 2.
     */
    public TextView firstDayNumber;
    public TextView firstDayLiteral;
    public TextView firstMonthLiteral;
    public TextView firstYear;
    public TextView firstWeight;
    public TextView firstWeightDecimal;
    public TextView firstWeightUnit;
    public TextView firstWeightSt;
    public TextView firstWeightUnitSt;
    /**
     * Views of the last weigh-in card, laid out and filled exactly like the first card but from
     * the record treated as the latest.
     */
    public TextView lastDayNumber;
    public TextView lastDayLiteral;
    public TextView lastMonthLiteral;
    public TextView lastYear;
    public TextView lastWeight;
    public TextView lastWeightDecimal;
    public TextView lastWeightUnit;
    public TextView lastWeightSt;
    public TextView lastWeightUnitSt;
    /**
     * Overall change between first and last weigh-in, its sentence, and the per-day, per-week and
     * per-month averages with their units; all of these are hidden when fewer than two records
     * exist.
     */
    public TextView differenceValue;
    public TextView differenceMessage;
    public TextView differenceDayLabel;
    public TextView differenceWeekLabel;
    public TextView differenceMonthLabel;
    public TextView differenceDayValue;
    public TextView differenceWeekValue;
    public TextView differenceMonthValue;
    public TextView differenceDayUnit;
    public TextView differenceWeekUnit;
    public TextView differenceMonthUnit;
    /**
     * Formatters for one and two decimals, configured in onCreateView with US symbols so the
     * separator is a point on every device locale.
     */
    public DecimalFormat oneDecimalFormat;
    public DecimalFormat twoDecimalFormat;
    /**
     * Highest and lowest weight and the cumulative gain and loss totals, shown only when the
     * profile has at least two records.
     */
    public TextView highestValue;
    public TextView highestUnit;
    public TextView highestLabel;
    public TextView lowestValue;
    public TextView lowestUnit;
    public TextView lowestLabel;
    public TextView cumulativeGainValue;
    public TextView cumulativeGainUnit;
    public TextView cumulativeLossValue;
    public TextView cumulativeLossUnit;
    public TextView cumulativeGainLabel;
    public TextView cumulativeLossLabel;
    /**
     * Goal weight display: whole part, one tenth digit and unit, plus a stones part that appears
     * only for unit 2.
     */
    public TextView achievementValue;
    public TextView achievementDecimal;
    public TextView achievementUnit;
    public TextView achievementSt;
    public TextView achievementUnitSt;
    /**
     * Distance from the latest weight to the goal, its sentence and a trend icon whose colour
     * depends on the achievement type.
     */
    public TextView goalDifferenceValue;
    public TextView goalDifferenceMessage;
    public ImageView goalTrendIcon;
    /**
     * Latest BMI text and the trend icon for the overall change; the icon shape follows the sign
     * of the change.
     */
    public TextView bmiValue;
    public ImageView trendIcon;
    /**
     * Seven BMI band rows, zero to six, one label and one value each; onResume bolds the pair
     * whose range contains the latest BMI.
     */
    public TextView bmiZeroLabel;
    public TextView bmiZeroValue;
    public TextView bmiOneLabel;
    public TextView bmiOneValue;
    public TextView bmiTwoLabel;
    public TextView bmiTwoValue;
    public TextView bmiThreeLabel;
    public TextView bmiThreeValue;
    public TextView bmiFourLabel;
    public TextView bmiFourValue;
    public TextView bmiFiveLabel;
    public TextView bmiFiveValue;
    public TextView bmiSixLabel;
    public TextView bmiSixValue;
    /**
     * Latest body-fat percentage and five band labels; the woman or man column label beside the
     * chosen band is also bolded, depending on the profile gender.
     */
    public TextView bfpValue;
    public TextView bfpOneLabel;
    public TextView bfpTwoLabel;
    public TextView bfpThreeLabel;
    public TextView bfpFourLabel;

    /**
     * Repository built fresh in onResume, opened just long enough to copy the profile's weights
     * into a local list.
     */
    public WeightRepository weightRepository;
    /**
     * Created in onCreate; only its instance method toCentimeters is used, the other calculations
     * are static calls on WeightCalculator.
     */
    public WeightCalculator calculator;

    public TextView bfpFiveLabel;
    /**
     * Gender-specific body-fat band labels, five per gender; only the column matching the profile
     * gender can be bolded.
     */
    public TextView bfpOneWomanLabel;
    public TextView bfpTwoWomanLabel;
    public TextView bfpThreeWomanLabel;
    public TextView bfpFourWomanLabel;
    public TextView bfpFiveWomanLabel;
    public TextView bfpOneManLabel;
    public TextView bfpTwoManLabel;
    public TextView bfpThreeManLabel;
    public TextView bfpFourManLabel;
    public TextView bfpFiveManLabel;
    /**
     * Ideal-weight results of seven formulas; peckIdealValue is filled from the value returned by
     * getBoydIdealWeightKg.
     */
    public TextView brocaIdealValue;
    public TextView lorentzIdealValue;
    public TextView devineIdealValue;
    public TextView hamwiIdealValue;
    public TextView robinsonIdealValue;
    public TextView millerIdealValue;
    public TextView peckIdealValue;
    /**
     * Shows the weight range that corresponds to BMI 18.5 through 25 at the profile height.
     */
    public TextView idealBmiValue;
    /**
     * Average of eight ideal values; for unit 2 the whole stones go to idealValueSt and the
     * remaining pounds stay here.
     */
    public TextView idealValue;
    public TextView idealValueSt;
    public TextView brocaIdealUnit;
    public TextView lorentzIdealUnit;
    public TextView devineIdealUnit;
    public TextView hamwiIdealUnit;
    public TextView robinsonIdealUnit;
    public TextView millerIdealUnit;
    public TextView peckIdealUnit;
    public TextView idealValueUnit;
    public TextView idealValueUnitSt;
    /**
     * Waist-to-hip ratio text and four band rows; each band has woman and man variants whose text
     * depends on the age bracket.
     */
    public TextView whrValue;
    public TextView whrOneLabel;
    public TextView whrTwoLabel;
    public TextView whrThreeLabel;
    public TextView whrFourLabel;
    public TextView whrOneWomanLabel;
    public TextView whrTwoWomanLabel;
    public TextView whrThreeWomanLabel;
    public TextView whrFourWomanLabel;
    public TextView whrOneManLabel;
    public TextView whrTwoManLabel;
    public TextView whrThreeManLabel;
    public TextView whrFourManLabel;

    /**
     * Goal section, visible when the profile has a non-zero achievement type and records exist.
     */
    public RelativeLayout goalLayout;
    /**
     * BMI explanation block: the levels list that collapses, the clickable header, the arrow icon
     * and the definition text.
     */
    public RelativeLayout bmiLevelsLayout;
    public RelativeLayout bmiExplainLayout;
    public ImageView bmiToggleIcon;
    public TextView bmiDefine;

    /**
     * Body-fat explanation block, laid out and toggled like the BMI one.
     */
    public RelativeLayout bfpLevelsLayout;
    public RelativeLayout bfpExplainLayout;
    public ImageView bfpToggleIcon;
    public TextView bfpDefine;

    /**
     * Ideal-weight explanation block, laid out and toggled like the BMI one.
     */
    public RelativeLayout idealLevelsLayout;
    public RelativeLayout idealExplainLayout;
    public ImageView idealToggleIcon;
    public TextView idealDefine;

    /**
     * Waist-to-hip explanation block, laid out and toggled like the BMI one.
     */
    public RelativeLayout whrLevelsLayout;
    public RelativeLayout whrExplainLayout;
    public ImageView whrToggleIcon;
    public TextView whrDefine;

    /**
     * Id of the active profile, reset to 0 and then re-read at the start of each onResume; used to
     * select weights and measurements.
     */
    public long profileId;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them, for
     * example after the process is restored.
     */
    public StatisticFragment() {
        new AtomicBoolean(false);
    }

    /**
     * Runs before onCreateView, so preferences and the calculator are ready by the time
     * onCreateView reads the version preference.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireActivity throws if the fragment is not attached; in onCreate it is attached, so
        // this gives a non-null host for later steps.
        hostActivity = requireActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);
        calculator = new WeightCalculator();

        // Analytics problems are caught and ignored, so a failure here can't stop the statistics
        // screen from opening.
        try{
            // OBTAIN SHARED INSTANCE OF FIREBASE ANALYTICS OBJECT.
            analytics = FirebaseAnalytics.getInstance(hostActivity);

            // Screen name and class are passed as event parameters, so the view is reported under
            // a fixed name regardless of the activity hosting the fragment.
            Bundle bundle = new Bundle();

            // Set screen name and class
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Statistics");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "StatisticFragment");

            // Log the screen view event
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        }catch(Exception e){
            // DO NOTHING
        }

    }

    /**
     * Inflates without attaching to the container (false), as the FragmentManager adds the
     * returned view itself; after the ad decision all view fields are bound.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DEFAULT CODE LINES FOR FRAGMENT
        View rootView = inflater.inflate(R.layout.fragment_statistic, container, false);

        // AD BANNER CONTAINER
        adContainer = rootView.findViewById(R.id.ad_view_container);

        // HIDE THE AD CONTAINER FOR VERSION 27
        boolean buyServiceBoolean = preferences.getLong("version", 42L) == 27;

        // The version preference defaults to 42 when missing, so only a stored value of exactly 27
        // hides the ads; every other value falls through to the consent check.
        if (buyServiceBoolean)
            adContainer.setVisibility(View.GONE);
        else if (ConsentManager.getInstance(hostActivity).canRequestAds()) {
            // Posting defers the banner work until the container has been queued on the UI thread
            // after layout, and it only happens when consent allows requesting ads.
            adContainer.post(new BannerLoader(15, this) );
        }

        // ASSIGN A TEXTVIEW VARIABLE TO XML TEXTVIEW ID
        firstDayNumber = rootView.findViewById(R.id.first_day_number);
        // Each id must exist in fragment_statistic; findViewById returns null for a missing id and
        // onResume would then throw on the first setText or setVisibility of that field.
        firstDayLiteral = rootView.findViewById(R.id.first_day_literal);
        firstMonthLiteral = rootView.findViewById(R.id.first_month_literal);
        firstYear = rootView.findViewById(R.id.first_year);
        firstWeight = rootView.findViewById(R.id.first_weight);
        firstWeightDecimal = rootView.findViewById(R.id.first_weight_decimal);
        firstWeightUnit = rootView.findViewById(R.id.first_weight_unit);
        firstWeightSt = rootView.findViewById(R.id.first_weight_st);
        firstWeightUnitSt = rootView.findViewById(R.id.first_weight_unit_st);
        lastDayNumber = rootView.findViewById(R.id.last_day_number);
        lastDayLiteral = rootView.findViewById(R.id.last_day_literal);
        lastMonthLiteral = rootView.findViewById(R.id.last_month_literal);
        lastYear = rootView.findViewById(R.id.last_year);
        lastWeight = rootView.findViewById(R.id.last_weight);
        lastWeightDecimal = rootView.findViewById(R.id.last_weight_decimal);
        lastWeightUnit = rootView.findViewById(R.id.last_weight_unit);
        lastWeightSt = rootView.findViewById(R.id.last_weight_st);
        lastWeightUnitSt = rootView.findViewById(R.id.last_weight_unit_st);
        differenceValue = rootView.findViewById(R.id.difference_value);
        differenceMessage = rootView.findViewById(R.id.difference_message);
        differenceDayLabel = rootView.findViewById(R.id.difference_weight_day);
        differenceWeekLabel = rootView.findViewById(R.id.difference_weight_week);
        differenceMonthLabel = rootView.findViewById(R.id.difference_weight_month);
        differenceDayValue = rootView.findViewById(R.id.difference_weight_day_value);
        differenceWeekValue = rootView.findViewById(R.id.difference_weight_week_value);
        differenceMonthValue = rootView.findViewById(R.id.difference_weight_month_value);
        differenceDayUnit = rootView.findViewById(R.id.difference_weight_day_unit);
        differenceWeekUnit = rootView.findViewById(R.id.difference_weight_week_unit);
        differenceMonthUnit = rootView.findViewById(R.id.difference_weight_month_unit);
        highestLabel = rootView.findViewById(R.id.highest);
        highestValue = rootView.findViewById(R.id.highest_value);
        highestUnit = rootView.findViewById(R.id.highest_unit);
        lowestLabel = rootView.findViewById(R.id.lowest);
        lowestValue = rootView.findViewById(R.id.lowest_value);
        lowestUnit = rootView.findViewById(R.id.lowest_unit);
        cumulativeGainLabel = rootView.findViewById(R.id.cumulative_gain);
        cumulativeGainValue = rootView.findViewById(R.id.cumulative_gain_value);
        cumulativeGainUnit = rootView.findViewById(R.id.cumulative_gain_unit);
        cumulativeLossLabel = rootView.findViewById(R.id.cumulative_loss);
        cumulativeLossValue = rootView.findViewById(R.id.cumulative_loss_value);
        cumulativeLossUnit = rootView.findViewById(R.id.cumulative_loss_unit);
        achievementValue = rootView.findViewById(R.id.weight_achievement);
        achievementDecimal = rootView.findViewById(R.id.weight_decimal_ach);
        achievementUnit = rootView.findViewById(R.id.weight_unit_ach);
        achievementSt = rootView.findViewById(R.id.weight_achievement_st);
        achievementUnitSt = rootView.findViewById(R.id.weight_achievement_unit_st);
        goalDifferenceValue = rootView.findViewById(R.id.difference_goal_value);
        goalDifferenceMessage = rootView.findViewById(R.id.difference_goal_message);
        trendIcon = rootView.findViewById(R.id.trend);
        goalTrendIcon = rootView.findViewById(R.id.trend_goal);
        // The patterns always print at least one integer digit: 0.456 becomes 0.5 and 0.46, and
        // 23.456 becomes 23.5 and 23.46.
        oneDecimalFormat = new DecimalFormat("#0.0");
        twoDecimalFormat = new DecimalFormat("#0.00");
        // Fixing the symbols to Locale.US keeps a point as decimal separator even where the device
        // uses a comma, so every number on this screen reads the same.
        oneDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        twoDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        bmiValue = rootView.findViewById(R.id.bmi);
        bmiZeroLabel = rootView.findViewById(R.id.bmi_explain_zero);
        bmiZeroValue = rootView.findViewById(R.id.bmi_explain_zero_value);
        bmiOneLabel = rootView.findViewById(R.id.bmi_explain_one);
        bmiOneValue = rootView.findViewById(R.id.bmi_explain_one_value);
        bmiTwoLabel = rootView.findViewById(R.id.bmi_explain_two);
        bmiTwoValue = rootView.findViewById(R.id.bmi_explain_two_value);
        bmiThreeLabel = rootView.findViewById(R.id.bmi_explain_three);
        bmiThreeValue = rootView.findViewById(R.id.bmi_explain_three_value);
        bmiFourLabel = rootView.findViewById(R.id.bmi_explain_four);
        bmiFourValue = rootView.findViewById(R.id.bmi_explain_four_value);
        bmiFiveLabel = rootView.findViewById(R.id.bmi_explain_five);
        bmiFiveValue = rootView.findViewById(R.id.bmi_explain_five_value);
        bmiSixLabel = rootView.findViewById(R.id.bmi_explain_six);
        bmiSixValue = rootView.findViewById(R.id.bmi_explain_six_value);
        bfpValue = rootView.findViewById(R.id.bfp);
        bfpOneLabel = rootView.findViewById(R.id.bfp_explain_one);
        bfpTwoLabel = rootView.findViewById(R.id.bfp_explain_two);
        bfpThreeLabel = rootView.findViewById(R.id.bfp_explain_three);
        bfpFourLabel = rootView.findViewById(R.id.bfp_explain_four);
        bfpFiveLabel = rootView.findViewById(R.id.bfp_explain_five);
        bfpOneWomanLabel = rootView.findViewById(R.id.bfp_explain_one_woman);
        bfpTwoWomanLabel = rootView.findViewById(R.id.bfp_explain_two_woman);
        bfpThreeWomanLabel = rootView.findViewById(R.id.bfp_explain_three_woman);
        bfpFourWomanLabel = rootView.findViewById(R.id.bfp_explain_four_woman);
        bfpFiveWomanLabel = rootView.findViewById(R.id.bfp_explain_five_woman);
        bfpOneManLabel = rootView.findViewById(R.id.bfp_explain_one_man);
        bfpTwoManLabel = rootView.findViewById(R.id.bfp_explain_two_man);
        bfpThreeManLabel = rootView.findViewById(R.id.bfp_explain_three_man);
        bfpFourManLabel = rootView.findViewById(R.id.bfp_explain_four_man);
        bfpFiveManLabel = rootView.findViewById(R.id.bfp_explain_five_man);
        brocaIdealValue = rootView.findViewById(R.id.ideal_broca_value);
        lorentzIdealValue = rootView.findViewById(R.id.ideal_lorentz_value);
        devineIdealValue = rootView.findViewById(R.id.ideal_devine_value);
        hamwiIdealValue = rootView.findViewById(R.id.ideal_hamwi_value);
        robinsonIdealValue = rootView.findViewById(R.id.ideal_robinson_value);
        millerIdealValue = rootView.findViewById(R.id.ideal_miller_value);
        peckIdealValue = rootView.findViewById(R.id.ideal_peck_value);
        idealBmiValue = rootView.findViewById(R.id.ideal_bmi_value);
        idealValue = rootView.findViewById(R.id.ideal_value);
        idealValueSt = rootView.findViewById(R.id.ideal_value_st);
        brocaIdealUnit = rootView.findViewById(R.id.ideal_broca_unit);
        lorentzIdealUnit = rootView.findViewById(R.id.ideal_lorentz_unit);
        devineIdealUnit = rootView.findViewById(R.id.ideal_devine_unit);
        hamwiIdealUnit = rootView.findViewById(R.id.ideal_hamwi_unit);
        robinsonIdealUnit = rootView.findViewById(R.id.ideal_robinson_unit);
        millerIdealUnit = rootView.findViewById(R.id.ideal_miller_unit);
        peckIdealUnit = rootView.findViewById(R.id.ideal_peck_unit);
        idealValueUnit = rootView.findViewById(R.id.ideal_value_unit);
        idealValueUnitSt = rootView.findViewById(R.id.ideal_value_unit_st);
        whrValue = rootView.findViewById(R.id.whr);
        whrOneLabel = rootView.findViewById(R.id.whr_explain_one);
        whrOneWomanLabel = rootView.findViewById(R.id.whr_explain_one_woman);
        whrOneManLabel = rootView.findViewById(R.id.whr_explain_one_man);
        whrTwoLabel = rootView.findViewById(R.id.whr_explain_two);
        whrTwoWomanLabel = rootView.findViewById(R.id.whr_explain_two_woman);
        whrTwoManLabel = rootView.findViewById(R.id.whr_explain_two_man);
        whrThreeLabel = rootView.findViewById(R.id.whr_explain_three);
        whrThreeWomanLabel = rootView.findViewById(R.id.whr_explain_three_woman);
        whrThreeManLabel = rootView.findViewById(R.id.whr_explain_three_man);
        whrFourLabel = rootView.findViewById(R.id.whr_explain_four);
        whrFourWomanLabel = rootView.findViewById(R.id.whr_explain_four_woman);
        whrFourManLabel = rootView.findViewById(R.id.whr_explain_four_man);
        // The levels layouts are what onResume shows or hides from the explain preferences; the
        // explain layouts and define texts are the click targets.
        bmiLevelsLayout = rootView.findViewById(R.id.bmi_explain_levels);
        bmiExplainLayout = rootView.findViewById(R.id.display_bmi_explain);
        bmiToggleIcon = rootView.findViewById(R.id.img_display_bmi);
        bmiDefine = rootView.findViewById(R.id.bmi_define);
        bfpLevelsLayout = rootView.findViewById(R.id.bfp_explain_levels);
        bfpExplainLayout = rootView.findViewById(R.id.display_bfp_explain);
        bfpToggleIcon = rootView.findViewById(R.id.img_display_bfp);
        bfpDefine = rootView.findViewById(R.id.bfp_define);
        idealLevelsLayout = rootView.findViewById(R.id.ideal_explain_levels);
        idealExplainLayout = rootView.findViewById(R.id.display_ideal_explain);
        idealToggleIcon = rootView.findViewById(R.id.img_display_ideal);
        idealDefine = rootView.findViewById(R.id.ideal_define);
        whrLevelsLayout = rootView.findViewById(R.id.whr_explain_levels);
        whrExplainLayout = rootView.findViewById(R.id.display_whr_explain);
        whrToggleIcon = rootView.findViewById(R.id.img_display_whr);
        whrDefine = rootView.findViewById(R.id.whr_define);
        // Bound last; onResume sets it from the achievement type and hides it again when the
        // profile has no weights.
        goalLayout = rootView.findViewById(R.id.relative_goal);
        return rootView;
    }

    /**
     * The banner is destroyed before super.onDestroy so its resources are released while the
     * fragment is still in a valid state.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) adView.destroy();

        super.onDestroy();
    }

    /**
     * Pausing the banner before super.onPause stops ad refreshes while the screen is not in the
     * foreground.
     */
    @Override
    public final void onPause() {

        if (adView != null) adView.pause();

        super.onPause();
    }

    /**
     * All data reading and rendering happens here rather than in onCreateView, so returning to the
     * screen after editing weights or the profile shows current values.
     */
    @Override
    public final void onResume() {
        // DEFAULT CODES FOR FRAGMENTS
        super.onResume();

        // Resumes the banner paused in onPause, if one exists.
        if (adView != null) adView.resume();

        // ONCLICKS TO BE ABLE TO EXAND THE DETAILS OF EACH ACCORDION BY CLICKING EACH
        // TEXTVIEWS
        ExplainToggleListener bmiExplainListener = new ExplainToggleListener(this, 1);

        // Index 1 is passed for the BMI block; the same listener serves the levels list, header
        // and definition, so tapping any of the three toggles the section.
        bmiLevelsLayout.setClickable(true);
        bmiExplainLayout.setClickable(true);
        bmiDefine.setClickable(true);
        bmiLevelsLayout.setOnClickListener(bmiExplainListener);
        bmiExplainLayout.setOnClickListener(bmiExplainListener);
        bmiDefine.setOnClickListener(bmiExplainListener);

        // The body-fat block uses index 0 and shares one listener across its three views in the
        // same way.
        ExplainToggleListener bfpExplainListener = new ExplainToggleListener(this, 0);

        bfpLevelsLayout.setClickable(true);
        bfpExplainLayout.setClickable(true);
        bfpDefine.setClickable(true);
        bfpLevelsLayout.setOnClickListener(bfpExplainListener);
        bfpExplainLayout.setOnClickListener(bfpExplainListener);
        bfpDefine.setOnClickListener(bfpExplainListener);

        // The ideal-weight block uses index 2; its three views get a single shared listener.
        ExplainToggleListener idealExplainListener = new ExplainToggleListener(this, 2);

        idealLevelsLayout.setClickable(true);
        idealDefine.setClickable(true);
        idealExplainLayout.setClickable(true);
        idealLevelsLayout.setOnClickListener(idealExplainListener);
        idealDefine.setOnClickListener(idealExplainListener);
        idealExplainLayout.setOnClickListener(idealExplainListener);

        // The waist-to-hip block uses index 3, again with one listener for the levels, definition
        // and header.
        ExplainToggleListener whrExplainListener = new ExplainToggleListener(this, 3);

        whrLevelsLayout.setClickable(true);
        whrDefine.setClickable(true);
        whrExplainLayout.setClickable(true);
        whrLevelsLayout.setOnClickListener(whrExplainListener);
        whrDefine.setOnClickListener(whrExplainListener);
        whrExplainLayout.setOnClickListener(whrExplainListener);

        // INIT VARIABLES
        profileId = 0;
        // Plain locals filled from the profile; whr starts at 0, which later matches no ratio band
        // because every first band requires a value above 0.
        double achievement;
        int heightUnit;
        double heightCm;
        double heightFt;
        double heightIn;
        int weightUnit;
        int gender;
        int yearOfBirth;
        int monthOfBirth;
        int dayOfBirth;
        int achievementType;
        int age;
        double broca;
        double lorentz;
        double devine;
        double hamwi;
        double robinson;
        double miller;
        double boyd;
        double whr = 0;

        // OBTAIN PROFILE SELECTED
        profileRepository = new ProfileStore(hostActivity);
        // The store is opened and closed around a single read, so the Profile object must carry
        // every field used below; nothing queries the store again during this pass.
        profileRepository.openWritableDatabase();
        Profile profile = profileRepository.getActiveProfile();
        profileRepository.closeDatabase();
        // Copies every needed profile attribute into locals before any rendering, so later steps
        // do not depend on the Profile object.
        profileId = profile.getId();
        achievement = profile.getProfileAchievement();
        heightUnit = profile.getProfileHeightUnit();
        heightCm = profile.getProfileHeightDecimalCm();
        heightFt = profile.getProfileHeightDecimalFt();
        heightIn = profile.getProfileHeightDecimalIn();
        weightUnit = profile.getProfileWeightUnit();
        gender = profile.getProfileGender();
        yearOfBirth = profile.getProfileYearOfBirth();
        monthOfBirth = profile.getProfileMonthOfBirth();
        dayOfBirth = profile.getProfileDayOfBirth();
        achievementType = profile.getProfileAchievementType();

        // Achievement type 0 hides the goal section; any other type shows it, and the colour
        // choices further down treat 1 and 2 differently and anything else as neutral.
        if (achievementType != 0){
            goalLayout.setVisibility(View.VISIBLE);
        }else{
            goalLayout.setVisibility(View.GONE);
        }

        // Height is normalised to centimetres from whichever unit the profile uses, because the
        // ideal-weight formulas below take centimetres.
        heightCm = calculator.toCentimeters(heightUnit, heightCm, heightFt, heightIn);

        // SET DEFAULT VALUES OF ACHIEVEMENT
        // The goal is rounded to tenths first, so a carry reaches the whole part. Example 68.47
        // shows as 68 and ".5", and 68.96 as 69 and ".0".
        long achievementTenths = Math.round(achievement * 10);
        achievementValue.setText(String.valueOf(achievementTenths / 10));
        // The remainder of the tenths count is the single decimal digit, so 684 tenths prints ".4"
        // after the whole part 68.
        achievementDecimal.setText("." + achievementTenths % 10);

        // OBTAIN TEXTS
        String st = getString(R.string.st);
        // Unit 0 gets the kilogram label; units 1 and 2 both get the pound label, because in
        // stones mode the remainder beside the stones is in pounds.
        String weightUnitTxt;
        if (weightUnit == 0) weightUnitTxt = getString(R.string.kg);
        else weightUnitTxt = getString(R.string.lb);

        // DISPLAY POUNDS OR KG
        achievementUnit.setText(weightUnitTxt);

        // DISPLAY ST IF STONES TYPE
        if (weightUnit == 2){
            // The goal is stored in pounds for unit 2, so the whole pounds are split: 150.0 gives
            // 1500 tenths, 150 pounds, 10 stones and 10 pounds, with ".0" kept from the tenths.
            achievementSt.setVisibility(View.VISIBLE);
            achievementUnitSt.setVisibility(View.VISIBLE);
            achievementUnitSt.setText(st);
            achievementSt.setText(String.valueOf(achievementTenths / 10 / 14));
            achievementValue.setText(String.valueOf(achievementTenths / 10 % 14));
        } else {
            // Both stones views are hidden for kilograms and pounds so a value left from an
            // earlier stones session doesn't remain visible.
            achievementSt.setVisibility(View.GONE);
            achievementUnitSt.setVisibility(View.GONE);
        }

        // Every ideal-weight row gets the same unit label; in stones mode their values themselves
        // also contain the stones part.
        brocaIdealUnit.setText(weightUnitTxt);
        lorentzIdealUnit.setText(weightUnitTxt);
        devineIdealUnit.setText(weightUnitTxt);
        hamwiIdealUnit.setText(weightUnitTxt);
        robinsonIdealUnit.setText(weightUnitTxt);
        millerIdealUnit.setText(weightUnitTxt);
        peckIdealUnit.setText(weightUnitTxt);
        idealValueUnit.setText(weightUnitTxt);

        // OBTAIN WEIGHT LIST
        Weight weight = new Weight();
        // Filled from the repository below; the code treats index 0 as the first weigh-in and
        // relies on the list's stored order for everything called first or last.
        ArrayList<Weight> weightList = new ArrayList<>();

        // ---------------------------------------------------------------- WEIGHT SELECTION -----------------------------------------------
        weightRepository = new WeightRepository(hostActivity, 5);
        weightRepository.open();

        // Only weights belonging to the active profile id are copied into the list.
        weightList.addAll(weightRepository.getProfileWeights(profileId));

        weightRepository.close();

        // ---------------------------------------------------------------- DISPLAYING ALL STATISTICS -----------------------------------------------
        // IF THERE IS ZERO WEIGHT IN THE LIST THEN
        int listSize = weightList.size();
        // With no records the cards show an explanatory text instead of dates, and every statistic
        // that needs a weight is hidden.
        if (listSize == 0) {
            // HIDE ALL THE TEXTVIEW FOR STATISTICS AS THERE IS NO WEIGHT RECORD FOR THIS PROFILE
            String txtDefault = getString(R.string.how_works);
            // The day-number fields get the help text at 20sp, so the otherwise large day digits
            // don't overflow with a sentence.
            firstDayNumber.setText(txtDefault);
            firstDayNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            lastDayNumber.setText(txtDefault);
            lastDayNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            differenceValue.setVisibility(View.GONE);
            differenceMessage.setVisibility(View.GONE);
            differenceDayLabel.setVisibility(View.GONE);
            differenceWeekLabel.setVisibility(View.GONE);
            differenceMonthLabel.setVisibility(View.GONE);
            differenceDayValue.setVisibility(View.GONE);
            differenceWeekValue.setVisibility(View.GONE);
            differenceMonthValue.setVisibility(View.GONE);
            differenceDayUnit.setVisibility(View.GONE);
            differenceWeekUnit.setVisibility(View.GONE);
            differenceMonthUnit.setVisibility(View.GONE);
            cumulativeGainLabel.setVisibility(View.GONE);
            cumulativeLossLabel.setVisibility(View.GONE);
            cumulativeGainValue.setVisibility(View.GONE);
            cumulativeLossValue.setVisibility(View.GONE);
            highestLabel.setVisibility(View.GONE);
            lowestLabel.setVisibility(View.GONE);
            highestValue.setVisibility(View.GONE);
            lowestValue.setVisibility(View.GONE);
            // The goal section is hidden here even when an achievement type is set, since there is
            // no weight to measure progress from.
            goalLayout.setVisibility(View.GONE);
            goalDifferenceValue.setVisibility(View.GONE);
            goalDifferenceMessage.setVisibility(View.GONE);
            idealValueUnit.setVisibility(View.GONE);
            idealValueUnitSt.setVisibility(View.GONE);
            brocaIdealUnit.setVisibility(View.GONE);
            lorentzIdealUnit.setVisibility(View.GONE);
            devineIdealUnit.setVisibility(View.GONE);
            hamwiIdealUnit.setVisibility(View.GONE);
            robinsonIdealUnit.setVisibility(View.GONE);
            millerIdealUnit.setVisibility(View.GONE);
            peckIdealUnit.setVisibility(View.GONE);

        }
        // IF THERE IS WEIGHT RECORD IN THIS PROFILE
        else {
            // The view outlives a resume, so rows hidden while the profile had fewer weights are
            // shown again. The branches below hide those that still have no value.
            for (View row : new View[]{differenceValue, differenceMessage, differenceDayLabel, differenceWeekLabel,
                    differenceMonthLabel, differenceDayValue, differenceWeekValue, differenceMonthValue, differenceDayUnit,
                    differenceWeekUnit, differenceMonthUnit, cumulativeGainLabel, cumulativeLossLabel, cumulativeGainValue,
                    cumulativeLossValue, highestLabel, lowestLabel, highestValue, lowestValue, goalDifferenceValue,
                    goalDifferenceMessage, idealValueUnit, brocaIdealUnit, lorentzIdealUnit, devineIdealUnit,
                    hamwiIdealUnit, robinsonIdealUnit, millerIdealUnit, peckIdealUnit})
                row.setVisibility(View.VISIBLE);

            // Locals for the latest record and its measurements; waist and hips start at 0 so an
            // unrecorded measurement leaves the ratio unavailable.
            double firstWeightMeasurement;
            String firstWeightDate;
            String lastWeightDate;
            long idWeight;

            double bfp;
            double customBFP;
            double bmi;
            double weightValue;
            int listMeasurementSize;
            Measurement measurement;
            ArrayList<Measurement> measurementList = new ArrayList<>();
            double waistValue = 0;
            double hipsValue = 0;
            Object object;
            SQLiteDatabase db;
            String requestQueryMeasurement;
            MeasurementValue measurementValue;
            // Running totals for the pass over the list; highest starts at 0 and lowest is seeded
            // from index 0 inside the loop.
            double cumulativeGain = 0;
            double cumulativeLoss = 0;
            double highest = 0;
            double lowest = 0;

            // FIRST DATE
            firstWeightMeasurement = weightList.get(0).getWeightValue();
            // Index 0 supplies the first date and weight; the record returned by
            // ApiUtils.fromEnd(1, weightList) supplies the latest weight, BMI, body fat and the
            // weight id used for measurements.
            firstWeightDate = weightList.get(0).getWeightDate();

            // LAST DATE
            weight = (Weight) ApiUtils.fromEnd(1, weightList);
            double doubleLast;
            double doublePenultimate;

            // A single pass gathers the totals: each step from the previous record adds to gain or
            // loss, equal neighbours add nothing. For 70, 72, 71, 73 the gain is 2 + 2 = 4 and the
            // loss is 1.
            for (int i = 0; i < weightList.size(); i++) {
                if (i > 0) {
                    doubleLast = weightList.get(i).getWeightValue();
                    doublePenultimate = weightList.get(i - 1).getWeightValue();

                    // IF WEIGHT GAIN
                    if ((doubleLast - doublePenultimate) > 0)
                        cumulativeGain = cumulativeGain + (doubleLast - doublePenultimate);

                    // OTHERWISE IF WEIGHT LOSS
                    else if ((doubleLast - doublePenultimate) < 0)
                        cumulativeLoss = Math.abs(doubleLast - doublePenultimate) + cumulativeLoss;
                }

                // KEEP THE HIGHEST WEIGHT
                if (weightList.get(i).getWeightValue() > highest){
                    // Because highest starts at 0, the first positive weight replaces it, so the
                    // result is the largest value whenever weights are positive.
                    highest = weightList.get(i).getWeightValue();
                }

                // KEEP THE LOWEST WEIGHT
                if (weightList.get(i).getWeightValue() < lowest || i == 0){
                    // The i == 0 test seeds lowest with the first weight; without it the starting
                    // 0 would be lower than every real weight and never be replaced.
                    lowest = weightList.get(i).getWeightValue();
                }
            }

            // OBTAIN THE LAST WEIGHT OBJECT AND SET TO GLOBAL
            idWeight = weight.getId();
            // The weight id links the measurement rows read below to this latest record.
            bfp = weight.getWeightBFP();
            customBFP = weight.getWeightCustomBFP();
            // A custom body-fat value of 0 is taken as not entered, so the stored computed value
            // is used for display and band selection.
            if (customBFP == 0) customBFP = bfp;
            bmi = weight.getWeightBMI();
            weightValue = weight.getWeightValue();
            lastWeightDate = weight.getWeightDate();

            // ----------------------------------------------------- OBTAIN THIS LAST WEIGHT WAIST & HIPS
            measurementList.addAll( WeightCalculator.getOrderedMeasurements(hostActivity, preferences, profileId));
            // Measurements come from WeightCalculator.getOrderedMeasurements for this profile;
            // only those whose technical name is exactly waist or hips are used.
            listMeasurementSize = measurementList.size();

            // READ THE WAIST AND HIPS VALUES OF THE LAST WEIGHT
            for (int x=0; x < listMeasurementSize ; x++){

                // Measurements without a technical name, null or empty, are skipped before the
                // string comparisons so equals is never called on null.
                if (measurementList.get(x).getName_technical() != null){
                    if (!measurementList.get(x).getName_technical().isEmpty()){

                        // For a waist measurement, its value for the latest weight is read; if
                        // several measurements share this name, the last one in list order wins.
                        if (measurementList.get(x).getName_technical().equals("waist")){
                            object = measurementList.get(x);
                            measurement = (Measurement) object;

                            // Each match opens its own database handle and closes it once the
                            // single row is read.
                            db = ApiUtils.openDatabase(hostActivity);
                            // The query text is assembled by ApiUtils.concat from the measurement
                            // id and two SQL fragments, with the latest weight id appended at the
                            // end.
                            requestQueryMeasurement = ApiUtils.concat(measurement.getId(), "SELECT * FROM measurement_value WHERE measurement_id=", " AND weight_id=") + idWeight;
                            Cursor cursorMeasurement = db.rawQuery(requestQueryMeasurement, new String[]{});

                            measurementValue = new MeasurementValue();
                            // Only the first matching row is converted; with no row the freshly
                            // created MeasurementValue is used instead.
                            if (cursorMeasurement.moveToFirst()) {
                                measurementValue = RoomHelper.toMeasurementValue(cursorMeasurement);
                            }

                            // Cursor and database are closed before the value is read from the
                            // already-converted object.
                            cursorMeasurement.close();
                            db.close();

                            // Stored as the waist value; a value of 0 keeps the waist-to-hip ratio
                            // from being computed.
                            waistValue = measurementValue.getValue();
                        }
                        else if (measurementList.get(x).getName_technical().equals("hips")){
                            // The hips branch mirrors the waist branch: same query shape, first
                            // row only, own database handle.
                            object = measurementList.get(x);
                            measurement = (Measurement) object;

                            db = ApiUtils.openDatabase(hostActivity);
                            requestQueryMeasurement = ApiUtils.concat(measurement.getId(), "SELECT * FROM measurement_value WHERE measurement_id=", " AND weight_id=") + idWeight;
                            Cursor cursorMeasurement = db.rawQuery(requestQueryMeasurement, new String[]{});

                            measurementValue = new MeasurementValue();
                            if (cursorMeasurement.moveToFirst()) {
                                measurementValue = RoomHelper.toMeasurementValue(cursorMeasurement);
                            }

                            cursorMeasurement.close();
                            db.close();

                            // Stored as the hips value; like the waist, 0 means the ratio is shown
                            // as a dash.
                            hipsValue = measurementValue.getValue();
                        }
                    }// if measurement not empty
                }// if measurement not null

            }// for loop for types of measurements

            // COLORS
            TypedValue typedValue = new TypedValue();
            // The theme attributes are resolved to resource ids and then to colour ints, so the
            // green, red and neutral text colours follow the active theme.
            hostActivity.getTheme().resolveAttribute(R.attr.textWeightGreen, typedValue, true);
            final int COLOR_GREEN = ContextCompat.getColor(hostActivity, typedValue.resourceId);

            hostActivity.getTheme().resolveAttribute(R.attr.textWeightRed, typedValue, true);
            final int COLOR_RED = ContextCompat.getColor(hostActivity, typedValue.resourceId);

            hostActivity.getTheme().resolveAttribute(R.attr.textPrimaryContent, typedValue, true);
            // Used as the neutral colour for achievement types other than 1 and 2.
            final int COLOR_BLACK = ContextCompat.getColor(hostActivity, typedValue.resourceId);

            // OBTAIN TEXTVIEW CONTENTS
            bmiValue.setText(oneDecimalFormat.format(bmi));
            // This keeps a resource id, not a colour. It is turned into a colour at each use
            // through ContextCompat.getColor.
            getActivity().getTheme().resolveAttribute(R.attr.textPrimaryContent, typedValue, true);
            int textColorPrimary = typedValue.resourceId;

            // BMI VALUE
            if (bmi < 16) {
                // Bands run lower-inclusive: below 16, 16 to under 18.5, 18.5 to under 25, 25 to
                // under 30, 30 to under 35, 35 to under 40, and 40 up. A BMI of 24.9 bolds band
                // two, 25.0 bolds band three.
                bmiZeroLabel.setTypeface(null, Typeface.BOLD);
                bmiZeroValue.setTypeface(null, Typeface.BOLD);
                bmiZeroValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            } else if (bmi >= 16 && bmi < 18.5) {
                bmiOneLabel.setTypeface(null, Typeface.BOLD);
                bmiOneValue.setTypeface(null, Typeface.BOLD);
                bmiOneValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            } else if (bmi >= 18.5 && bmi < 25) {
                bmiTwoLabel.setTypeface(null, Typeface.BOLD);
                bmiTwoValue.setTypeface(null, Typeface.BOLD);
                bmiTwoValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            } else if (bmi >= 25 && bmi < 30) {
                bmiThreeLabel.setTypeface(null, Typeface.BOLD);
                bmiThreeValue.setTypeface(null, Typeface.BOLD);
                bmiThreeValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            } else if (bmi >= 30 && bmi < 35) {
                bmiFourLabel.setTypeface(null, Typeface.BOLD);
                bmiFourValue.setTypeface(null, Typeface.BOLD);
                bmiFourValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            } else if (bmi >= 35 && bmi < 40) {
                bmiFiveLabel.setTypeface(null, Typeface.BOLD);
                bmiFiveValue.setTypeface(null, Typeface.BOLD);
                bmiFiveValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            } else if (bmi >= 40) {
                // Each branch bolds the label and value of one band and gives the value the
                // primary hint colour; nothing here un-bolds a band chosen on an earlier resume.
                bmiSixLabel.setTypeface(null, Typeface.BOLD);
                bmiSixValue.setTypeface(null, Typeface.BOLD);
                bmiSixValue.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
            }

            // OBTAIN THE LAST RECORD IN THE WEIGHT LIST TO SET TEXTS
            bfpValue.setText(oneDecimalFormat.format(customBFP));
            // Gender 0 uses the woman thresholds: above 0 to under 14, 14 to under 21, 21 to under
            // 25, 25 to under 32, and 32 up. A value of 23 bolds band three; 0 or less matches no
            // band.
            if (gender == 0){
                // DISPLAY BFP EXPLAINS FOR WOMEN
                if (customBFP > 0 && customBFP < 14) {
                    bfpOneLabel.setTypeface(null, Typeface.BOLD);
                    bfpOneWomanLabel.setTypeface(null, Typeface.BOLD);
                    bfpOneWomanLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 14 && customBFP < 21) {
                    bfpTwoLabel.setTypeface(null, Typeface.BOLD);
                    bfpTwoWomanLabel.setTypeface(null, Typeface.BOLD);
                    bfpTwoWomanLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 21 && customBFP < 25) {
                    bfpThreeLabel.setTypeface(null, Typeface.BOLD);
                    bfpThreeWomanLabel.setTypeface(null, Typeface.BOLD);
                    bfpThreeWomanLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 25 && customBFP < 32) {
                    bfpFourLabel.setTypeface(null, Typeface.BOLD);
                    bfpFourWomanLabel.setTypeface(null, Typeface.BOLD);
                    bfpFourWomanLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 32) {
                    bfpFiveLabel.setTypeface(null, Typeface.BOLD);
                    bfpFiveWomanLabel.setTypeface(null, Typeface.BOLD);
                    bfpFiveWomanLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
            }
            // DISPLAY BFP EXPLAINS FOR MEN
            else if (gender == 1){

                // Gender 1 uses the man thresholds: above 0 to under 6, 6 to under 14, 14 to under
                // 18, 18 to under 25, and 25 up. A value of 15 bolds band three; any other gender
                // value highlights nothing.
                if (customBFP > 0 && customBFP < 6) {
                    bfpOneLabel.setTypeface(null, Typeface.BOLD);
                    bfpOneManLabel.setTypeface(null, Typeface.BOLD);
                    bfpOneManLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 6 && customBFP < 14) {
                    bfpTwoLabel.setTypeface(null, Typeface.BOLD);
                    bfpTwoManLabel.setTypeface(null, Typeface.BOLD);
                    bfpTwoManLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 14 && customBFP < 18) {
                    bfpThreeLabel.setTypeface(null, Typeface.BOLD);
                    bfpThreeManLabel.setTypeface(null, Typeface.BOLD);
                    bfpThreeManLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 18 && customBFP < 25) {
                    bfpFourLabel.setTypeface(null, Typeface.BOLD);
                    bfpFourManLabel.setTypeface(null, Typeface.BOLD);
                    bfpFourManLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }
                else if (customBFP >= 25) {
                    bfpFiveLabel.setTypeface(null, Typeface.BOLD);
                    bfpFiveManLabel.setTypeface(null, Typeface.BOLD);
                    bfpFiveManLabel.setHintTextColor(ContextCompat.getColor(hostActivity,textColorPrimary));
                }

            }

            // DISPLAY THE FIRST DATE OF THE LIST
            firstDayNumber.setText( firstWeightDate.substring( 8, 10 ) );

            // Dates are stored as text in this pattern, which is why characters 8 and 9 of the
            // string give the two-digit day of month shown just above.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dDate = null;
            try {
                // The parsed Date is only used for the weekday, month and year formatting below.
                dDate = sdf.parse(firstWeightDate);
            } catch (ParseException e) {
            }

            // No locale is passed to these formatters, so weekday and month names come out in the
            // device's default language.
            SimpleDateFormat sdf24days= new SimpleDateFormat( "EEE" );
            firstDayLiteral.setText( sdf24days.format(dDate) );

            SimpleDateFormat sdf24month= new SimpleDateFormat( "MMM" );
            // The month abbreviation is upper-cased before display.
            firstMonthLiteral.setText( sdf24month.format(dDate).toUpperCase() );

            SimpleDateFormat sdf24year= new SimpleDateFormat("yyyy");
            firstYear.setText( sdf24year.format(dDate) );

            // The tenth digit is truncated, not rounded: 72.36 gives 72 and 723.6 - 720 = 3.6,
            // shown as ".3". The goal display above rounds instead.
            int firstWeightValue = (int) firstWeightMeasurement;
            double firstWeightDecimalValue = (firstWeightMeasurement * 10) - (firstWeightValue * 10);
            firstWeight.setText( String.valueOf(firstWeightValue) );
            firstWeightDecimal.setText( String.valueOf( "." + (int) firstWeightDecimalValue ) );

            // Same substring rule as the first date, taken from the latest record's date.
            lastDayNumber.setText( lastWeightDate.substring( 8, 10 ) );

            dDate = null;
            try {
                // The same yyyy-MM-dd HH:mm formatter parses the latest date, which then feeds the
                // weekday, month and year views.
                dDate = sdf.parse(lastWeightDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            lastDayLiteral.setText( sdf24days.format(dDate) );

            lastMonthLiteral.setText( sdf24month.format(dDate).toUpperCase() );

            lastYear.setText( sdf24year.format(dDate) );

            // The latest weight is split like the first one: whole part into lastWeight, truncated
            // tenth digit into lastWeightDecimal.
            int lastWeightValue = (int) weightValue;
            double lastWeightDecimalValue = (weightValue * 10) - (lastWeightValue * 10);
            lastWeight.setText( String.valueOf(lastWeightValue) );
            lastWeightDecimal.setText( String.valueOf( "." + (int) lastWeightDecimalValue ) );

            // DISPLAY LB OR KG
            if (weightUnit != 2){
                // For kilograms and pounds both cards show the unit label and hide their stones
                // views.
                firstWeightUnit.setText(weightUnitTxt);
                firstWeightSt.setVisibility(View.GONE);
                firstWeightUnitSt.setVisibility(View.GONE);
                lastWeightUnit.setText(weightUnitTxt);
                lastWeightSt.setVisibility(View.GONE);
                lastWeightUnitSt.setVisibility(View.GONE);
            }
            // DISPLAY ST IF STONES TYPE
            else{
                // In stones mode the whole pounds are split on 14: a first weight of 150.6 shows
                // 10 st and 10, with ".6" from the decimal view.
                firstWeightUnit.setText(weightUnitTxt);
                firstWeightSt.setVisibility(View.VISIBLE);
                firstWeightUnitSt.setVisibility(View.VISIBLE);
                firstWeightUnitSt.setText(st);
                firstWeightSt.setText( String.valueOf(firstWeightValue / 14) );
                firstWeight.setText( String.valueOf(firstWeightValue % 14) );

                lastWeightUnit.setText(weightUnitTxt);
                lastWeightSt.setVisibility(View.VISIBLE);
                lastWeightUnitSt.setVisibility(View.VISIBLE);
                lastWeightUnitSt.setText(st);
                lastWeightSt.setText( String.valueOf(lastWeightValue / 14) );
                lastWeight.setText( String.valueOf(lastWeightValue % 14) );
            }

            // Days are counted inclusively: a span of 10 days and 6 hours divides to 10 by long
            // division, then 1 is added to give 11. Records on the same day give 1.
            Date d1 = null;
            Date d2 = null;
            int days = 0;

            try {
                d1 = sdf.parse(lastWeightDate);
                d2 = sdf.parse(firstWeightDate);
                days = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24)) + 1;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // DISPLAY STATISTICS
            double difference = weightValue - firstWeightMeasurement;
            // Positive means the latest weight is above the first. This plain text is replaced
            // below when there are at least two records, and hidden otherwise.
            differenceValue.setText( oneDecimalFormat.format(difference) );

            // DISPLAY THE PROGRESS TO THE GOAL
            double toTheGoal = achievement - weightValue;
            // Positive means the goal is above the latest weight: a goal of 65 and a weight of
            // 70.4 give -5.4, which later appears as a loss still to make.
            goalDifferenceValue.setText( oneDecimalFormat.format(toTheGoal) );

            // Averages spread the whole change over the inclusive day count: -3.3 over 11 days
            // gives -0.3 a day, -2.1 a week and -9.0 for a 30-day month.
            double differenceDay = difference / days;
            double differenceMonth = differenceDay * 30;
            double differenceWeek = differenceDay *7;

            // Change, extremes and cumulative totals only make sense with two or more records; a
            // single record falls to the hiding branch at the end.
            if (listSize > 1){
                // DISPLAY CUMULATIVE GAIN & LOSS + HIGHEST & LOWEST EVER PREVIOUS WEIGHTS
                // DISPLAY POUNDS OR KILOS
                if (weightUnit != 2){
                    // Kilograms and pounds show number and unit in separate views.
                    highestValue.setText( oneDecimalFormat.format(highest) );
                    highestUnit.setText(weightUnitTxt);
                    lowestValue.setText( getString(R.string.weight_value_and_unit, oneDecimalFormat.format(lowest), weightUnitTxt));
                    lowestValue.setText( oneDecimalFormat.format(lowest) );
                    lowestUnit.setText(weightUnitTxt);

                    // DISPLAY CUMULATIVE GAIN & LOSS
                    cumulativeGainValue.setText( oneDecimalFormat.format(cumulativeGain) );
                    // The totals are sums of step sizes, so they can both be larger than the net
                    // change.
                    cumulativeGainUnit.setText(weightUnitTxt);
                    cumulativeLossValue.setText( oneDecimalFormat.format(cumulativeLoss) );
                    cumulativeLossUnit.setText(weightUnitTxt);
                }
                // DISPLAY STONES IF WEIGHT UNIT IS ST
                else{
                    // DISPLAY CUMULATIVE GAIN & LOSS
                    cumulativeGainValue.setText( getString(R.string.weight_value_and_unit, (int) cumulativeGain/14 + " "+ st + " " + oneDecimalFormat.format(cumulativeGain%14), weightUnitTxt));
                    // The cast binds to the total before dividing, so the stones are whole: a gain
                    // of 30.5 gives 30 / 14 = 2 stones, and 30.5 % 14 = 2.5 pounds, read as "2 st
                    // 2.5".
                    cumulativeLossValue.setText( getString(R.string.weight_value_and_unit, (int) cumulativeLoss/14+ " "+ st + " " + oneDecimalFormat.format(cumulativeLoss%14), weightUnitTxt));

                    // HIGHEST & LOWEST EVER PREVIOUS WEIGHTS
                    highestValue.setText( getString(R.string.weight_value_and_unit, (int) highest/14+ " "+ st + " " + oneDecimalFormat.format(highest%14), weightUnitTxt));
                    // Highest and lowest use the same stones split, for example 150.6 becomes 10
                    // st and 10.6 pounds.
                    lowestValue.setText( getString(R.string.weight_value_and_unit, (int) lowest/14+ " "+ st + " " + oneDecimalFormat.format(lowest%14), weightUnitTxt));
                }

                // IF WEIGHT GAIN THEN DISPLAY + SIGN AND COLOR
                if (difference > 0) {
                    // A gain shows the upward icon; its colour depends on the achievement type.
                    trendIcon.setImageResource(R.drawable.ic_trending_up_24);

                    // Achievement type 1 colours a gain red, type 2 colours it green, and any
                    // other type uses the neutral colour.
                    if (achievementType == 1) {
                        differenceValue.setTextColor(COLOR_RED);
                        trendIcon.setColorFilter(COLOR_RED);
                    }
                    else if (achievementType == 2) {
                        differenceValue.setTextColor(COLOR_GREEN);
                        trendIcon.setColorFilter(COLOR_GREEN);
                    } else {
                        differenceValue.setTextColor(COLOR_BLACK);
                        trendIcon.setColorFilter(COLOR_BLACK);
                    }

                    // DISPLAY POUNDS OR KILOS
                    if (weightUnit != 2) {
                        // IF THE DIFFERENCE IS A WHOLE NUMBER
                        if (difference % 1 == 0) {

                            // A whole-number change prints without decimals: a gain of 3.0 shows
                            // "+ 3" beside the unit.
                            differenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) difference), weightUnitTxt));
                            differenceMessage.setText( getString(R.string.weight_gained_days, difference +"", weightUnitTxt, days) );
                        }
                        // IF THE DIFFERENCE HAS DECIMALS
                        else {
                            // A fractional change keeps one decimal: 2.46 shows "+ 2.5".
                            differenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + oneDecimalFormat.format(difference), weightUnitTxt));
                            differenceMessage.setText( getString(R.string.weight_gained_days, oneDecimalFormat.format(difference), weightUnitTxt, days));
                        }
                    }
                    // DISPLAY STONES IF WEIGHT UNIT IS ST
                    else{
                        // if difference is more than 1 stone
                        if ((int) difference/14 > 0 ){

                            // remainder = 0 then display only the stones
                            if (difference%14 == 0){
                                // An exact number of stones shows only stones: a 28-pound gain
                                // gives "+ 2" with the stone label.
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (difference/14)),
                                        st));
                                differenceMessage.setText( getString(R.string.weight_gained_days, ApiUtils.concat("", (int) (difference/14)),
                                        "st", days) );
                            }
                            // non-integer remainder: display the stones with the remainder with 1 decimal
                            else if (difference%14 % 1 != 0){
                                // A fractional remainder keeps one decimal: a 17.5-pound gain
                                // gives 1 stone and 3.5 pounds.
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (difference/14)) +" "+ st +
                                        " " + oneDecimalFormat.format(difference%14), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_gained_days, ApiUtils.concat("", (int) (difference/14)) + " st "
                                        + oneDecimalFormat.format(difference%14), "lb", days) );
                            }
                            // integer remainder: display the stones with the remainder with no decimal
                            else {
                                // A whole remainder drops the decimal: a 20-pound gain gives 1
                                // stone and 6 pounds.
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (difference/14)) +" "+ st +
                                        " " + ((int) (difference%14)), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_gained_days, "" + (int) (difference/14)
                                        + " st " + (int) (difference%14), "lb", days) );
                            }
                        }
                        // if difference is not more than 1 stone then display only the pounds
                        else {
                            // if the pounds are a whole number
                            if ((difference % 14) % 1 == 0){
                                // Below one stone only pounds are shown: a 9-pound gain gives "+
                                // 9".
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "+ "
                                        + ((int) (difference % 14)), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_gained_days, ApiUtils.concat("",
                                        (int) (difference % 14)), weightUnitTxt, days) );
                            }
                            // if the pounds have decimals
                            else {
                                // Below one stone with a fraction, one decimal is kept: 9.5 pounds
                                // gives "+ 9.5".
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + oneDecimalFormat.format(
                                        difference % 14), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_gained_days, oneDecimalFormat.format(
                                        difference % 14), weightUnitTxt, days) );
                            }
                        }
                    }

                    // DISPLAY DAILY, WEEKLY AND MONTHLY DIFFERENCES
                    differenceDayValue.setText( twoDecimalFormat.format(differenceDay) );
                    // Two decimals are used for the averages because a daily change is often below
                    // a tenth.
                    differenceWeekValue.setText( twoDecimalFormat.format(differenceWeek) );
                    differenceMonthValue.setText( twoDecimalFormat.format(differenceMonth) );

                    // The average views get the unit label; in stones mode it is the pound label
                    // beside the remainder.
                    differenceDayUnit.setText(weightUnitTxt);
                    differenceWeekUnit.setText(weightUnitTxt);
                    differenceMonthUnit.setText(weightUnitTxt);

                    // DISPLAY STONES
                    if (weightUnit == 2) {
                        // if day difference is enough for 1 stone
                        double dayStones = (int) differenceDay / 14;
                        // Stones for each average come from whole pounds divided by 14: a monthly
                        // 36.0 gives 2 stones and a remainder of 8, shown as "2 st 8.00". Below
                        // one stone only the remainder shows.
                        double dayRemainder = differenceDay % 14;
                        if (dayStones > 0) {
                            differenceDayValue.setText((int) dayStones + " st " + twoDecimalFormat.format(dayRemainder));
                        }
                        else{
                            differenceDayValue.setText(twoDecimalFormat.format(dayRemainder));
                        }

                        // if week difference is enough for 1 stone
                        double weekStones = (int) differenceWeek / 14;
                        double weekRemainder = differenceWeek % 14;
                        if (weekStones > 0) {
                            differenceWeekValue.setText((int) weekStones + " st " + twoDecimalFormat.format(weekRemainder));
                        }
                        else{
                            differenceWeekValue.setText(twoDecimalFormat.format(weekRemainder));
                        }

                        // if month difference is enough for 1 stone
                        double monthStones = (int) differenceMonth / 14;
                        double monthRemainder = differenceMonth % 14;
                        if (monthStones > 0) {
                            differenceMonthValue.setText((int) monthStones + " st " + twoDecimalFormat.format(monthRemainder));
                        }
                        else{
                            differenceMonthValue.setText(twoDecimalFormat.format(monthRemainder));
                        }
                    }
                }
                // IF WEIGHT LOSS THEN DISPLAY - SIGN AND COLOR
                else if (difference < 0) {
                    // A loss shows the downward icon, coloured by the achievement type.
                    trendIcon.setImageResource(R.drawable.ic_trending_down_24);

                    // Colours are the reverse of the gain branch: type 1 colours a loss green,
                    // type 2 red, others neutral.
                    if (achievementType == 1) {
                        differenceValue.setTextColor(COLOR_GREEN);
                        trendIcon.setColorFilter(COLOR_GREEN);
                    }
                    else if (achievementType == 2) {
                        differenceValue.setTextColor(COLOR_RED);
                        trendIcon.setColorFilter(COLOR_RED);
                    } else {
                        differenceValue.setTextColor(COLOR_BLACK);
                        trendIcon.setColorFilter(COLOR_BLACK);
                    }

                    // DISPLAY POUNDS OR KILOS
                    if (weightUnit != 2) {
                        // IF THE DIFFERENCE IS A WHOLE NUMBER
                        if (difference % 1 == 0) {
                            // Signs are printed as "- " and the magnitude comes from Math.abs: a
                            // loss of 4.0 shows "- 4".
                            differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + (int)Math.abs( difference ), weightUnitTxt));
                            differenceMessage.setText( getString(R.string.weight_lost_days, (int)Math.abs(difference) +"", weightUnitTxt, days) );
                        }
                        // IF THE DIFFERENCE HAS DECIMALS
                        else {
                            // A fractional loss keeps one decimal: -2.46 shows "- 2.5".
                            differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + oneDecimalFormat.format( Math.abs(difference) ), weightUnitTxt));
                            differenceMessage.setText( getString(R.string.weight_lost_days, oneDecimalFormat.format( Math.abs(difference) ), weightUnitTxt, days) );

                        }
                    }
                    // DISPLAY STONES IF WEIGHT UNIT IS ST
                    else{

                        // if difference is more than 1 stone
                        if ((int) Math.abs(difference)/14 > 0 ){

                            // if remainder exactly 0 -> no decimal
                            if (difference % 14 == 0){
                                // Java's remainder carries the sign of the dividend, so -28 % 14
                                // is still 0 and a 28-pound loss shows only "- 2" with the stone
                                // label.
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(difference)/14)), st));
                                differenceMessage.setText( getString(R.string.weight_lost_days, ((int) (Math.abs(difference)/14)) +"", st, days) );

                            }
                            // if remainder is an integer -> no decimal
                            else if ((difference % 14) % 1 == 0){
                                // For -20, -20 % 14 = -6 and -6 % 1 is 0, so the whole-pound
                                // branch runs and shows 1 stone and 6 pounds.
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(difference)/14)) +" "+ st +" "+
                                        (int) (Math.abs(difference) % 14), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_lost_days, ((int) (Math.abs(difference)/14)) +" "+ st +" "+
                                        (int) (Math.abs(difference) % 14),
                                        weightUnitTxt, days) );
                            }
                            // if remainder not an integer -> 1 decimal
                            else {
                                // For -17.5 the remainder -3.5 has a fraction, so the magnitude
                                // 3.5 is printed after 1 stone.
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(difference)/14)) +" "+ st +" "+
                                        oneDecimalFormat.format(Math.abs(difference) % 14), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_lost_days, ((int) (Math.abs(difference)/14)) +" "+ st +" "+
                                        oneDecimalFormat.format(Math.abs(difference) % 14),
                                        weightUnitTxt, days) );
                            }
                        }
                        // if difference is not more than 1 stone then display only the pounds
                        else {

                            // if pounds value difference div 1 -> no decimal
                            if ((difference % 14) % 1 == 0) {
                                // Below one stone only pounds are shown: a 9-pound loss gives "-
                                // 9".
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(difference) % 14)), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_lost_days, ((int) (Math.abs(difference) % 14)) +"", weightUnitTxt, days) );
                            }
                            // otherwise -> 1 decimal
                            else {
                                // A fractional loss below one stone keeps one decimal: 9.5 pounds
                                // gives "- 9.5".
                                differenceValue.setText( getString(R.string.weight_value_and_unit, "- " + oneDecimalFormat.format(Math.abs(difference) % 14), weightUnitTxt));
                                differenceMessage.setText( getString(R.string.weight_lost_days, oneDecimalFormat.format(Math.abs(difference) % 14) +"", weightUnitTxt, days) );
                            }
                        }
                    }

                    // DISPLAY DAILY, WEEKLY AND MONTHLY DIFFERENCES
                    differenceDayValue.setText( twoDecimalFormat.format(differenceDay) );
                    // Negative averages print with their minus sign from the formatter.
                    differenceWeekValue.setText( twoDecimalFormat.format(differenceWeek) );
                    differenceMonthValue.setText( twoDecimalFormat.format(differenceMonth) );

                    differenceDayUnit.setText(weightUnitTxt);
                    differenceWeekUnit.setText(weightUnitTxt);
                    differenceMonthUnit.setText(weightUnitTxt);

                    // DISPLAY STONES
                    if (weightUnit == 2) {
                        // if day diff reaches 1 stone
                        double dayStones = (int) differenceDay / 14;
                        double dayRemainder = differenceDay % 14;
                        // Truncation toward zero keeps the sign on the stones: a monthly -30.5
                        // gives -30 / 14 = -2 stones, and the remainder -2.5 is printed as 2.50,
                        // so the text reads "-2 st 2.50".
                        if (Math.abs(dayStones) > 0) {
                            differenceDayValue.setText((int) dayStones + " st " + twoDecimalFormat.format(Math.abs(dayRemainder)));
                        }
                        else{
                            // Below one stone the signed remainder is printed as is, for example
                            // -0.43.
                            differenceDayValue.setText(twoDecimalFormat.format(dayRemainder));
                        }

                        // if week diff reaches 1 stone
                        double weekStones = (int) differenceWeek / 14;
                        double weekRemainder = differenceWeek % 14;
                        if (Math.abs(weekStones) > 0) {
                            differenceWeekValue.setText((int) weekStones + " st " + twoDecimalFormat.format(Math.abs(weekRemainder)));
                        }
                        else{
                            differenceWeekValue.setText(twoDecimalFormat.format(weekRemainder));
                        }

                        // if month diff reaches 1 stone
                        double monthStones = (int) differenceMonth / 14;
                        double monthRemainder = differenceMonth % 14;
                        if (Math.abs(monthStones) > 0) {
                            differenceMonthValue.setText((int) monthStones + " st " + twoDecimalFormat.format(Math.abs(monthRemainder)));
                        }
                        else{
                            differenceMonthValue.setText(twoDecimalFormat.format(monthRemainder));
                        }
                    }
                }
                // IF WEIGHT STAYED THE SAME THEN DISPLAY = SIGN
                else {
                    // No change shows "= 0" with the flat icon and hides the sentence and all
                    // three averages, which would all be zero.
                    differenceValue.setText("= 0");
                    trendIcon.setImageResource(R.drawable.ic_trending_flat_24);
                    differenceMessage.setVisibility(View.GONE);

                    differenceDayLabel.setVisibility(View.GONE);
                    differenceWeekLabel.setVisibility(View.GONE);
                    differenceMonthLabel.setVisibility(View.GONE);
                    differenceDayValue.setVisibility(View.GONE);
                    differenceWeekValue.setVisibility(View.GONE);
                    differenceMonthValue.setVisibility(View.GONE);
                    differenceDayUnit.setVisibility(View.GONE);
                    differenceWeekUnit.setVisibility(View.GONE);
                    differenceMonthUnit.setVisibility(View.GONE);
                }

                // the list is only one element then hide some statistics
            } else {
                // With a single record every comparison is hidden; the goal distance and band
                // highlights below still use that one record.
                differenceValue.setVisibility(View.GONE);
                differenceMessage.setVisibility(View.GONE);
                differenceDayLabel.setVisibility(View.GONE);
                differenceWeekLabel.setVisibility(View.GONE);
                differenceMonthLabel.setVisibility(View.GONE);
                differenceDayValue.setVisibility(View.GONE);
                differenceWeekValue.setVisibility(View.GONE);
                differenceMonthValue.setVisibility(View.GONE);
                differenceDayUnit.setVisibility(View.GONE);
                differenceWeekUnit.setVisibility(View.GONE);
                differenceMonthUnit.setVisibility(View.GONE);
                cumulativeGainLabel.setVisibility(View.GONE);
                cumulativeLossLabel.setVisibility(View.GONE);
                cumulativeGainValue.setVisibility(View.GONE);
                cumulativeLossValue.setVisibility(View.GONE);
                highestLabel.setVisibility(View.GONE);
                lowestLabel.setVisibility(View.GONE);
                highestValue.setVisibility(View.GONE);
                lowestValue.setVisibility(View.GONE);
            }

            // IF WEIGHT STILL HAS TO BE GAINED TO REACH THE GOAL
            // display the trend image depending on achievement type and the difference between this last weight and achievement
            if (toTheGoal > 0) {
                // A goal above the latest weight shows the upward icon; a gain is still needed.
                goalTrendIcon.setImageResource(R.drawable.ic_trending_up_24);

                // Type 1 colours a remaining gain green, type 2 red, and other types neutral.
                if (achievementType == 1) {
                    goalDifferenceValue.setTextColor(COLOR_GREEN);
                    goalTrendIcon.setColorFilter(COLOR_GREEN);
                }
                else if (achievementType == 2) {
                    goalDifferenceValue.setTextColor(COLOR_RED);
                    goalTrendIcon.setColorFilter(COLOR_RED);
                } else {
                    goalDifferenceValue.setTextColor(COLOR_BLACK);
                    goalTrendIcon.setColorFilter(COLOR_BLACK);
                }

                // POUNDS OR KILOS
                if (weightUnit != 2) {
                    // WHOLE NUMBER
                    if ((toTheGoal % 1 == 0)) {
                        // A whole-number distance is printed without decimals: 5.0 gives "+ 5".
                        goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + (int) toTheGoal, weightUnitTxt));
                        goalDifferenceMessage.setText( getString(R.string.weight_to_gain, (int) toTheGoal +"", weightUnitTxt) );
                    }
                    // WITH DECIMALS
                    else {
                        // A fractional distance keeps one decimal: 5.46 gives "+ 5.5".
                        goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + oneDecimalFormat.format(toTheGoal), weightUnitTxt));
                        goalDifferenceMessage.setText( getString(R.string.weight_to_gain, oneDecimalFormat.format(toTheGoal), weightUnitTxt) );
                    }
                }
                // STONES
                else{
                    // if goal > than 1 stone
                    if ((int) toTheGoal/14 > 0 ){

                        // remainder exactly 0 -> only the stones
                        if (toTheGoal % 14 == 0){
                            // An exact number of stones prints only stones: 28 pounds gives "+ 2"
                            // with the stone label.
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (toTheGoal/14)), st));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_gain, ((int) (toTheGoal/14)) +"", st) );
                        }
                        // remainder is an integer -> no decimal
                        else if ((toTheGoal % 14) % 1 == 0){
                            // A whole remainder: 20 pounds gives 1 stone and 6 pounds.
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (toTheGoal/14)) +" "+ st +" "+
                                    (int) (toTheGoal % 14), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_gain, ((int) (toTheGoal/14)) +" "+ st +" "+
                                    (int) (toTheGoal % 14), weightUnitTxt) );
                        }
                        // remainder not an integer -> 1 decimal
                        else {
                            // A fractional remainder: 17.5 pounds gives 1 stone and 3.5 pounds.
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (toTheGoal/14)) +" "+ st +" "+
                                    oneDecimalFormat.format(toTheGoal % 14), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_gain, ((int) (toTheGoal/14)) +" "+ st +" "+
                                    oneDecimalFormat.format(toTheGoal % 14), weightUnitTxt) );
                        }
                    }
                    // if goal not more than 1 stone then display only the pounds
                    else {

                        // if pounds value difference div 1 no decimal
                        if ((toTheGoal % 14) % 1 == 0) {
                            // Below one stone only pounds are shown: 9 pounds gives "+ 9".
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + ((int) (toTheGoal % 14)), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_gain, ((int) (toTheGoal % 14)) +"", weightUnitTxt) );
                        }
                        // if not 1 decimal
                        else {
                            // Below one stone with a fraction: 9.5 pounds gives "+ 9.5".
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "+ " + oneDecimalFormat.format(toTheGoal % 14), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_gain, oneDecimalFormat.format(toTheGoal % 14) +"", weightUnitTxt) );
                        }
                    }
                }
            }
            // IF WEIGHT STILL HAS TO BE LOST TO REACH THE GOAL
            // display the trend image depending on achievement type and the difference between this last weight and achievement
            else if (toTheGoal < 0) {
                // A goal below the latest weight shows the downward icon; weight still has to be
                // lost.
                goalTrendIcon.setImageResource(R.drawable.ic_trending_down_24);

                // Type 1 colours a remaining loss red, type 2 green, others neutral.
                if (achievementType == 1) {
                    goalDifferenceValue.setTextColor(COLOR_RED);
                    goalTrendIcon.setColorFilter(COLOR_RED);
                }
                else if (achievementType == 2) {
                    goalDifferenceValue.setTextColor(COLOR_GREEN);
                    goalTrendIcon.setColorFilter(COLOR_GREEN);
                } else{
                    goalDifferenceValue.setTextColor(COLOR_BLACK);
                    goalTrendIcon.setColorFilter(COLOR_BLACK);
                }

                // POUNDS OR KILOS
                if (weightUnit != 2) {

                    // With a goal of 65 and a weight of 70.4 the distance is -5.4, which has a
                    // fraction, so "- 5.4" is shown.
                    if ((Math.abs(toTheGoal) % 1 == 0)) {
                        goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + (int) Math.abs(toTheGoal), weightUnitTxt));
                        goalDifferenceMessage.setText( getString(R.string.weight_to_lose, (int) Math.abs(toTheGoal) +"", weightUnitTxt) );
                    }
                    else {
                        goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + oneDecimalFormat.format(Math.abs(toTheGoal)), weightUnitTxt));
                        goalDifferenceMessage.setText( getString(R.string.weight_to_lose, oneDecimalFormat.format(Math.abs(toTheGoal)), weightUnitTxt) );
                    }
                }
                else{

                    // if goal exceeds 1 stone
                    if ((int) (Math.abs(toTheGoal)/14) > 0 ){

                        // remainder exactly 0 -> only the stones
                        if (toTheGoal % 14 == 0){
                            // -28 % 14 is 0 in Java, so a 28-pound remaining loss shows only "- 2"
                            // with the stone label.
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(toTheGoal)/14)), st));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_lose, ((int) (Math.abs(toTheGoal)/14)) +"", st) );
                        }
                        // remainder is an integer -> no decimal
                        else if ((toTheGoal % 14) % 1 == 0){
                            // For -20 the remainder -6 has no fraction, giving 1 stone and 6
                            // pounds.
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(toTheGoal)/14)) +" "+ st +" "+
                                    (int) (Math.abs(toTheGoal) % 14), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_lose, ((int) (Math.abs(toTheGoal)/14)) +" "+ st +" "+
                                    (int) (Math.abs(toTheGoal) % 14), weightUnitTxt) );
                        }
                        // remainder not an integer -> 1 decimal
                        else{
                            // For -17.5 the remainder has a fraction, giving 1 stone and 3.5
                            // pounds.
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(toTheGoal)/14)) +" "+ st +" "+
                                    oneDecimalFormat.format(Math.abs(toTheGoal) % 14), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_lose, ((int) (Math.abs(toTheGoal)/14)) +" "+ st +" "+
                                    oneDecimalFormat.format(Math.abs(toTheGoal) % 14), weightUnitTxt) );
                        }
                    }
                    else {
                        // if goal abs value div 1 -> no decimal
                        if ((toTheGoal % 14) % 1 == 0) {
                            // Below one stone only pounds are shown: -9 gives "- 9".
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + ((int) (Math.abs(toTheGoal) % 14)), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_lose, ((int) (Math.abs(toTheGoal) % 14)) +"", weightUnitTxt) );
                        }
                        // otherwise -> 1 decimal
                        else {
                            // Below one stone with a fraction: -9.5 gives "- 9.5".
                            goalDifferenceValue.setText( getString(R.string.weight_value_and_unit, "- " + oneDecimalFormat.format(Math.abs(toTheGoal) % 14), weightUnitTxt));
                            goalDifferenceMessage.setText( getString(R.string.weight_to_lose, oneDecimalFormat.format(Math.abs(toTheGoal) % 14) +"", weightUnitTxt) );
                        }
                    }
                }
            }
            // IF THE GOAL IS REACHED = CONGRATULATIONS
            else if (toTheGoal == 0) {
                // Reaching the goal exactly shows "= 0", the flat icon and the congratulations
                // text; no colour is set here.
                goalDifferenceValue.setText("= 0");

                goalTrendIcon.setImageResource(R.drawable.ic_trending_flat_24);

                goalDifferenceMessage.setText( getString(R.string.congratulations) );
            }

            // GET AGE AND CALCULATE IDEAL WEIGHTS TO DISPLAY
            int typedValueWoman = gender;
            // Age in whole years is used for the Boyd formula and to choose the waist-to-hip
            // bracket below.
            age = WeightCalculator.getAgeInYears(yearOfBirth, monthOfBirth, dayOfBirth);
            // These calls take the height in centimetres, so they must run before the division by
            // 100 two steps below.
            broca = WeightCalculator.getBrocaIdealWeight(heightCm);
            lorentz = WeightCalculator.getLorentzIdealWeight(typedValueWoman, heightCm);
            devine = WeightCalculator.getDevineIdealWeight(typedValueWoman, heightCm);
            hamwi = WeightCalculator.getHamwiIdealWeight(typedValueWoman, heightCm);
            robinson = WeightCalculator.getRobinsonIdealWeight(typedValueWoman, heightCm);
            miller = WeightCalculator.getMillerIdealWeight(typedValueWoman, heightCm);
            // The Boyd result takes height, gender and age in that argument order, unlike the
            // gender-first formulas above.
            boyd = WeightCalculator.getBoydIdealWeightKg(heightCm, typedValueWoman, age);
            // From here heightCm holds metres, as BMI is weight divided by height in metres
            // squared.
            heightCm /= 100.0;
            // For a height of 1.70 m the bounds are 18.5 × 2.89 = 53.465 kg and 25 × 2.89 = 72.25
            // kg.
            double bottomIdealBMI = 18.5 * heightCm * heightCm;
            double topIdealBMI = 25 * heightCm * heightCm;
            // Eight values are averaged: the midpoint of the BMI range plus seven formula results.
            // With the range above (midpoint 62.8575) and formulas summing to 455, the average is
            // about 64.73 kg.
            double average8ideals = ((topIdealBMI - bottomIdealBMI) / 2 + bottomIdealBMI + (broca +
                    lorentz + devine + hamwi + robinson + miller + boyd)) / 8;

            // CONVERT FROM KILOS TO POUNDS OR STONES ONLY FOR ALL THESE VARIABLES
            if (weightUnit == 1 || weightUnit == 2) {

                // The formulas give kilograms, so every result, the average and both BMI bounds
                // are converted together for pounds and stones; converting only some would mix
                // units.
                broca = WeightCalculator.kgToLbs(broca);
                lorentz = WeightCalculator.kgToLbs(lorentz);
                devine = WeightCalculator.kgToLbs(devine);
                hamwi = WeightCalculator.kgToLbs(hamwi);
                robinson = WeightCalculator.kgToLbs(robinson);
                miller = WeightCalculator.kgToLbs(miller);
                boyd = WeightCalculator.kgToLbs(boyd);
                average8ideals = WeightCalculator.kgToLbs(average8ideals);
                topIdealBMI = WeightCalculator.kgToLbs(topIdealBMI);
                bottomIdealBMI = WeightCalculator.kgToLbs(bottomIdealBMI);
            }

            // DISPLAY THE 7 STANDARD IDEALS
            if (weightUnit != 2){
                // Kilograms and pounds show each result with one decimal and hide the stones views
                // of the average.
                brocaIdealValue.setText(oneDecimalFormat.format(broca));
                lorentzIdealValue.setText(oneDecimalFormat.format(lorentz));
                devineIdealValue.setText(oneDecimalFormat.format(devine));
                hamwiIdealValue.setText(oneDecimalFormat.format(hamwi));
                robinsonIdealValue.setText(oneDecimalFormat.format(robinson));
                millerIdealValue.setText(oneDecimalFormat.format(miller));
                // peckIdealValue receives the boyd result.
                peckIdealValue.setText(oneDecimalFormat.format(boyd));

                // The unit label is appended only after the upper bound, so the range reads as two
                // numbers followed by one unit.
                idealBmiValue.setText( getString(R.string.between_values_bmi, oneDecimalFormat.format(bottomIdealBMI), oneDecimalFormat.format(topIdealBMI) + " " + weightUnitTxt));

                // DISPLAY THE AVERAGE IDEAL
                idealValue.setText(oneDecimalFormat.format(average8ideals));
                idealValueSt.setVisibility(View.GONE);
                idealValueUnitSt.setVisibility(View.GONE);
            }
            else{
                // Each result is split into whole stones and a one-decimal pound remainder: 143.2
                // pounds gives 10 stones and 3.2.
                brocaIdealValue.setText( getString(R.string.st_lb_weight, (int) broca/14, st, oneDecimalFormat.format(broca%14)));
                lorentzIdealValue.setText( getString(R.string.st_lb_weight, (int) lorentz/14, st, oneDecimalFormat.format(lorentz%14)));
                devineIdealValue.setText( getString(R.string.st_lb_weight, (int) devine/14, st, oneDecimalFormat.format(devine%14)));
                hamwiIdealValue.setText( getString(R.string.st_lb_weight, (int) hamwi/14, st, oneDecimalFormat.format(hamwi%14)));
                robinsonIdealValue.setText( getString(R.string.st_lb_weight, (int) robinson/14, st, oneDecimalFormat.format(robinson%14)));
                millerIdealValue.setText( getString(R.string.st_lb_weight, (int) miller/14, st, oneDecimalFormat.format(miller%14)));
                peckIdealValue.setText( getString(R.string.st_lb_weight, (int) boyd/14, st, oneDecimalFormat.format(boyd%14)));

                // Both BMI bounds are split the same way before being put into the range text.
                idealBmiValue.setText( getString(R.string.between_values_bmi, ((int) bottomIdealBMI/14 + " st " + oneDecimalFormat.format(bottomIdealBMI%14) ),
                        ((int) topIdealBMI/14 + " st " + oneDecimalFormat.format(topIdealBMI%14) +" "+ weightUnitTxt )));

                // DISPLAY THE AVERAGE IDEAL
                idealValue.setText( oneDecimalFormat.format(average8ideals%14) );
                // The average's whole stones go to the separate stones view, and its remainder is
                // shown in idealValue.
                idealValueSt.setText( "" + (int) average8ideals/14 );
                idealValueSt.setVisibility(View.VISIBLE);
                idealValueUnitSt.setVisibility(View.VISIBLE);
            }

            // DISPLAY WHR RATIO ONLY IF WAIST AND HIPS ARE KNOWN
            if (waistValue != 0 && hipsValue != 0){
                // Ratio of waist to hips: 80 and 100 give 0.80, shown as "0.80".
                whr = waistValue / hipsValue;
                whrValue.setText(twoDecimalFormat.format(whr));
            }
            else{
                // A dash replaces the ratio when either measurement is missing, and whr is reset
                // to 0 so no band is chosen below.
                whrValue.setText("-");
                whr = 0;
            }

            // SET WHR LEVEL EXPLAINS
            if (age < 30){
                // The age brackets (under 30, 30–39, 40–49, 50–59, 60 and over) pick which
                // threshold texts fill the woman and man labels; the same brackets decide the
                // highlighted band below.
                whrOneWomanLabel.setText( getString( R.string.whr_explain_one_woman_29 ) );
                whrOneManLabel.setText( getString( R.string.whr_explain_one_man_29 ) );
                whrTwoWomanLabel.setText( getString( R.string.whr_explain_two_woman_29 ) );
                whrTwoManLabel.setText( getString( R.string.whr_explain_two_man_29 ) );
                whrThreeWomanLabel.setText( getString( R.string.whr_explain_three_woman_29 ) );
                whrThreeManLabel.setText( getString( R.string.whr_explain_three_man_29 ) );
                whrFourWomanLabel.setText( getString( R.string.whr_explain_four_woman_29 ) );
                whrFourManLabel.setText( getString( R.string.whr_explain_four_man_29 ) );
            }
            else if (age >= 30 && age < 40){
                whrOneWomanLabel.setText( getString( R.string.whr_explain_one_woman_30 ) );
                whrOneManLabel.setText( getString( R.string.whr_explain_one_man_30 ) );
                whrTwoWomanLabel.setText( getString( R.string.whr_explain_two_woman_30 ) );
                whrTwoManLabel.setText( getString( R.string.whr_explain_two_man_30 ) );
                whrThreeWomanLabel.setText( getString( R.string.whr_explain_three_woman_30 ) );
                whrThreeManLabel.setText( getString( R.string.whr_explain_three_man_30 ) );
                whrFourWomanLabel.setText( getString( R.string.whr_explain_four_woman_30 ) );
                whrFourManLabel.setText( getString( R.string.whr_explain_four_man_30 ) );
            }
            else if (age >= 40 && age < 50){
                whrOneWomanLabel.setText( getString( R.string.whr_explain_one_woman_40 ) );
                whrOneManLabel.setText( getString( R.string.whr_explain_one_man_40 ) );
                whrTwoWomanLabel.setText( getString( R.string.whr_explain_two_woman_40 ) );
                whrTwoManLabel.setText( getString( R.string.whr_explain_two_man_40 ) );
                whrThreeWomanLabel.setText( getString( R.string.whr_explain_three_woman_40 ) );
                whrThreeManLabel.setText( getString( R.string.whr_explain_three_man_40 ) );
                whrFourWomanLabel.setText( getString( R.string.whr_explain_four_woman_40 ) );
                whrFourManLabel.setText( getString( R.string.whr_explain_four_man_40 ) );
            }
            else if (age >= 50 && age < 60){
                whrOneWomanLabel.setText( getString( R.string.whr_explain_one_woman_50 ) );
                whrOneManLabel.setText( getString( R.string.whr_explain_one_man_50 ) );
                whrTwoWomanLabel.setText( getString( R.string.whr_explain_two_woman_50 ) );
                whrTwoManLabel.setText( getString( R.string.whr_explain_two_man_50 ) );
                whrThreeWomanLabel.setText( getString( R.string.whr_explain_three_woman_50 ) );
                whrThreeManLabel.setText( getString( R.string.whr_explain_three_man_50 ) );
                whrFourWomanLabel.setText( getString( R.string.whr_explain_four_woman_50 ) );
                whrFourManLabel.setText( getString( R.string.whr_explain_four_man_50 ) );
            }
            else if (age >= 60){
                whrOneWomanLabel.setText( getString( R.string.whr_explain_one_woman_60 ) );
                whrOneManLabel.setText( getString( R.string.whr_explain_one_man_60 ) );
                whrTwoWomanLabel.setText( getString( R.string.whr_explain_two_woman_60 ) );
                whrTwoManLabel.setText( getString( R.string.whr_explain_two_man_60 ) );
                whrThreeWomanLabel.setText( getString( R.string.whr_explain_three_woman_60 ) );
                whrThreeManLabel.setText( getString( R.string.whr_explain_three_man_60 ) );
                whrFourWomanLabel.setText( getString( R.string.whr_explain_four_woman_60 ) );
                whrFourManLabel.setText( getString( R.string.whr_explain_four_man_60 ) );
            }

            // IF WOMAN
            if (typedValueWoman == 0){

                if (age < 30){
                    // Gender 0 under 30: below 0.71, 0.71 to 0.77, above 0.77 to 0.82, above 0.82.
                    // A ratio of 0.80 bolds band three. These branches set the text colour, not
                    // the hint colour used for BMI and body fat.
                    if (whr > 0 && whr < .71){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .71 && whr <= .77){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .77 && whr <= .82){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .82){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }

                }
                else if (age >= 30 && age < 40){
                    // Women 30–39 use thresholds 0.72, 0.78 and 0.84 in the same pattern; band two
                    // includes both of its ends.
                    if (whr > 0 && whr < .72){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .72 && whr <= .78){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .78 && whr <= .84){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .84){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 40 && age < 50){
                    // Women 40–49 use thresholds 0.73, 0.79 and 0.87.
                    if (whr > 0 && whr < .73){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .73 && whr <= .79){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .79 && whr <= .87){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .87){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 50 && age < 60){
                    // Women 50–59 use thresholds 0.74, 0.81 and 0.88.
                    if (whr > 0 && whr < .74){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .74 && whr <= .81){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .81 && whr <= .88){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .88){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 60){
                    // Women 60 and over use thresholds 0.76, 0.83 and 0.90.
                    if (whr > 0 && whr < .76){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrOneWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .76 && whr <= .83){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .83 && whr <= .90){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .90){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTypeface(null, Typeface.BOLD);
                        whrFourWomanLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }

            }
            //IF MAN
            else if (typedValueWoman == 1){

                if (age < 30){
                    // Gender 1 under 30: below 0.83, 0.83 to 0.88, above 0.88 to 0.94, above 0.94.
                    // A ratio of 0.90 bolds band three; other gender values highlight no band.
                    if (whr > 0 && whr < .83){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .83 && whr <= .88){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .88 && whr <= .94){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .94){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 30 && age < 40){
                    // Men 30–39 use thresholds 0.84, 0.91 and 0.96.
                    if (whr > 0 && whr < .84){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .84 && whr <= .91){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .91 && whr <= .96){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .96){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 40 && age < 50){
                    // Men 40–49 use thresholds 0.88, 0.95 and 1.0; a ratio of 0.96 falls in band
                    // three.
                    if (whr > 0 && whr < .88){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .88 && whr <= .95){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .95 && whr <= 1){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > 1){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 50 && age < 60){
                    // Men 50–59 use thresholds 0.90, 0.96 and 1.02.
                    if (whr > 0 && whr < .90){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .90 && whr <= .96){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .96 && whr <= 1.02){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > 1.02){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }
                else if (age >= 60){
                    // Men 60 and over use thresholds 0.91, 0.98 and 1.03.
                    if (whr > 0 && whr < .91){
                        whrOneLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTypeface(null, Typeface.BOLD);
                        whrOneManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr >= .91 && whr <= .98){
                        whrTwoLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTypeface(null, Typeface.BOLD);
                        whrTwoManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > .98 && whr <= 1.03){
                        whrThreeLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTypeface(null, Typeface.BOLD);
                        whrThreeManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                    else if (whr > 1.03){
                        whrFourLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTypeface(null, Typeface.BOLD);
                        whrFourManLabel.setTextColor( ContextCompat.getColor(hostActivity,textColorPrimary) );
                    }
                }

            }

        }
        // END DISPLAYING STATISTICS IF THERE IS A WEIGHT RECORD IN THE PROFILE

        // Display or hide the explain texts and toggle icon images of each results
        if (!preferences.getBoolean("displayBMIExplain", true)) {
            // Runs whether or not records exist. Each flag defaults to true, so an explanation
            // section is open with an up arrow until its preference is stored as false.
            bmiLevelsLayout.setVisibility(View.GONE);
            bmiToggleIcon.setImageResource(R.drawable.ic_down_24);
        }
        else {
            bmiLevelsLayout.setVisibility(View.VISIBLE);
            bmiToggleIcon.setImageResource(R.drawable.ic_up_24);
        }

        // Body-fat levels follow displayBFPExplain, with the same default and icon rules as BMI.
        if (!preferences.getBoolean("displayBFPExplain", true)) {
            bfpLevelsLayout.setVisibility(View.GONE);
            bfpToggleIcon.setImageResource(R.drawable.ic_down_24);
        }
        else {
            bfpLevelsLayout.setVisibility(View.VISIBLE);
            bfpToggleIcon.setImageResource(R.drawable.ic_up_24);
        }

        // Ideal-weight levels follow displayIdealExplain.
        if (!preferences.getBoolean("displayIdealExplain", true)) {
            idealLevelsLayout.setVisibility(View.GONE);
            idealToggleIcon.setImageResource(R.drawable.ic_down_24);
        }
        else {
            idealLevelsLayout.setVisibility(View.VISIBLE);
            idealToggleIcon.setImageResource(R.drawable.ic_up_24);
        }

        // Waist-to-hip levels follow displayWHRExplain.
        if (!preferences.getBoolean("displayWHRExplain", true)) {
            whrLevelsLayout.setVisibility(View.GONE);
            whrToggleIcon.setImageResource(R.drawable.ic_down_24);
        }
        else {
            whrLevelsLayout.setVisibility(View.VISIBLE);
            whrToggleIcon.setImageResource(R.drawable.ic_up_24);
        }

    }
}
