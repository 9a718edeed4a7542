/*
 * Screen for entering a new body-weight record or editing an existing one, with optional body-fat
 * percentage, comment, date, time and per-profile body measurements. onCreate settles which
 * profile is active, switching to one named by a widget, then sets the theme, may load an
 * interstitial ad and logs a screen view. onResume builds the whole form and prefills it either
 * from the record being edited or from the profile's latest record. Clicks and text changes are
 * handled by AddWeightClickListener and ValidationTextWatcher, which receive this activity plus a
 * numeric code. onSaveInstanceState and onRestoreInstanceState carry the chosen date and time
 * across recreation, and the viewsRestored flag stops the next onResume from rebuilding over them.
 */
package com.lantevio.bmiweighttracker;

import adconsent.ConsentManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.models.Weight;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.WindowInsetsHandler;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bmi.misc.ProfileStore;

import repository.WeightRepository;

import app.data.ProfileSettingsDao;


import app.data.RoomHelper;
import app.ui.ValidationTextWatcher;
import app.ui.AdLoadCallback;
import app.ui.AddWeightClickListener;

/**
 * Fields are public and mutable, and a full onResume pass reassigns them; the listener and watcher
 * objects built there receive this activity instance.
 */
@SuppressWarnings({"UnusedReturnValue", "ExtractMethodRecommender"})
public class AddWeightActivity extends AppCompatActivity
{
    // Set to this in onResume; onConfigurationChanged and returnToMain use it, so they rely on
    // onResume having run first.
    public AddWeightActivity activityContext;
    public WeightRepository weightRepo;
    // The app-wide preference file opened in onCreate holds theme, session, entry-count and
    // display flags; onStop and onResume both read it.
    public SharedPreferences sharedPreferences;
    public RelativeLayout moreDataLayout;
    public ImageView moreDataIcon, calendarIcon, timeIcon;
    public TextView moreDataLabel, currentDate, currentTime;
    public EditText weightValue, poundsValue, commentValue, bfpValue;
    public TextInputLayout weightLayout, poundsLayout, bfpLayout;
    // weightDate and currentTimeText hold today's date and the current time as formatted for
    // display; they are shown only when not editing.
    public String weightDate, currentTimeText;
    // Holds the EDIT_MODE extra; only the exact string yes switches the form to editing an
    // existing record, and the value is saved and restored across recreation.
    public String editMode;
    // Starts null; the ad load in onCreate hands this activity to AdLoadCallback.
    public InterstitialAd adHelper = null;
    // intentBundle is the launch extras, re-read in onCreate and onResume; bundle keeps onCreate's
    // savedInstanceState so onResume can tell a recreated activity from a fresh start.
    public Bundle intentBundle, bundle;
    public Profile profile;
    public ArrayList<TextInputEditText> measurementInputs;
    public FirebaseAnalytics mFirebaseAnalytics;

    // existingEntryId is the latest record of the profile when adding and is used to prefill
    // measurements; currentWeightId is the record being edited, from the WEIGHT_ID extra or
    // restored state.
    public long existingEntryId, profileId, currentWeightId;
    // year, month, day, hour and minute are the moment the form was built, with month counted from
    // 1; the weight* variants start equal to them and hold the date and time the record will
    // carry; hasError is set to 1 by a validate method that rejects a value.
    public int unitWeight, unitHeight, parsedYear, parsedMonth, parsedDay,
            parsedHour, parsedMinute, year, month, day,
            weightYear, weightMonth, weightDay,
            hour, minute, weightHour, weightMinute,
            hasError, spareIntOne, spareIntTwo;
    // Last values parsed by the validate methods; weightInput is reset to 0 each time the form is
    // rebuilt.
    public double weightInput, poundsInput, bfpInput, spareDoubleOne, spareDoubleTwo, spareDoubleThree;

    // getAndSet(true) lets only the first caller on this instance run MobileAds.initialize.
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    // Set after a restore so the onResume the system calls next returns at once and keeps the
    // restored views.
    public boolean viewsRestored;

    // ---------------------------------------------------------

    @Override
    public final void onStop()
    {
        super.onStop();

        // When isLaunchingActivity is set, leaving the screen drops the authenticated session and
        // closes the activity, so coming back needs a fresh start.
        if (sharedPreferences.getBoolean("isLaunchingActivity", false))
        {
            SharedPreferences.Editor editorApp = sharedPreferences.edit();
            editorApp.putBoolean("isSessionAuthenticated", false);
            editorApp.apply();

            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        bundle = savedInstanceState;
        // The preferences must be open before the widget block and the theme lookup below, both of
        // which read them.
        sharedPreferences = getSharedPreferences("com.lantevio.bmiweighttracker_preferences", MODE_PRIVATE);

        // -----------------------------------------------------------------------------------------------------
        // When widget redirect:

        Bundle bundle2 = getIntent().getExtras();

        if(bundle2 != null)
        {
            // A missing extra reads as 0, which means no widget profile and skips the switch.
            long profile_id_widget = bundle2.getLong("WIDGET_ID_PROFILE");

            if(profile_id_widget != 0)
            {
                ProfileStore db_profile = new ProfileStore(this);
                db_profile.openWritableDatabase();

                Profile currentProfile = db_profile.getActiveProfile();

                // Only when the widget names a different profile: the current preferences go to
                // importPreferences under the current profile id, the target profile's settings
                // are written into the editor, and the target becomes the active profile.
                if (currentProfile.getId() != profile_id_widget)
                {
                    ProfileSettingsDao profileSettingsDao = new ProfileSettingsDao(this);
                    profileSettingsDao.openDatabase();

                    profileSettingsDao.importPreferences(currentProfile.getId(), sharedPreferences);
                    ProfileSettings targetProfile = profileSettingsDao.getSettingsByProfileId(profile_id_widget);

                    profileSettingsDao.close();

                    SharedPreferences.Editor editorApp = sharedPreferences.edit();

                    AddProfileActivity.writeSettings(editorApp, targetProfile);
                    db_profile.setActiveProfile(profile_id_widget);
                    db_profile.clearInUse(profile_id_widget);
                }
                // Closed on both paths, whether or not the profile changed.
                db_profile.closeDatabase();
            }
        }

        // The theme has to be set before any view is inflated; onResume sets it again right before
        // setContentView.
        int mThemeStyle = WeightCalculator.getMigratedThemeStyle(sharedPreferences);
        setTheme(mThemeStyle);

        // The default 42 applies when no version is stored; only a stored value of 27 sets libre
        // and skips the ad block below.
        long version = sharedPreferences.getLong("version", 42);
        boolean libre = version == 27;

        Random notMyRandomGenerator = new Random();
        // nextInt(2) gives 0 or 1, so the threshold is 4 or 5: with nb_entry at 4 an ad loads
        // about half the time, at 5 or more every time, and with the default of 1 never.
        int random = notMyRandomGenerator.nextInt(2) + 4;

        if(!libre && sharedPreferences.getInt("nb_entry", 1) >= random)
        {
            // -----------------------------------------------------------------------------------------------------
            // AdMob related part:

            ConsentManager mobileAd = ConsentManager.getInstance(this);

            intentBundle = getIntent().getExtras();

            if (intentBundle != null)
            {
                // MobileAds is initialized here only for widget launches that the consent manager
                // allows to request ads.
                boolean fromWidget = intentBundle.getBoolean("FROM_WIDGET");

                if(fromWidget && mobileAd.canRequestAds() && !adsInitialized.getAndSet(true))
                    MobileAds.initialize(this, status -> { });
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is issued whether or not initialization ran above, and its result is handed
            // to AdLoadCallback with this activity.
            InterstitialAd.load(this, getString(R.string.admob_id_interstitial), adRequest, new AdLoadCallback(this));
        }

        // -----------------------------------------------------------------------------------------------------
        // End of ads work
        // -----------------------------------------------------------------------------------------------------

        boolean isSessionValid = sharedPreferences.getBoolean("isSessionAuthenticated", false);

        // FLAG_SECURE blocks screenshots and screen recording while the session is authenticated;
        // otherwise the flag is cleared.
        if (isSessionValid)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);   // Disable screenshot
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // -----------------------------------------------------------------------------------------------------
        // AnalyticsApp related part
        // -----------------------------------------------------------------------------------------------------

        try
        {
            // Analytics errors are swallowed so they never stop the screen from opening.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundleEvent = new Bundle();
            bundleEvent.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Add Weight");
            bundleEvent.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AddWeightActivity");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleEvent);
        }
        catch (Exception ignored) { }
    }

    // ---------------------------------------------------------

    @Override
    public final void onPause()
    {
        super.onPause();

        // The activity closes whenever it is paused unless DONT_CLOSE_ACTIVITY was passed, and it
        // closes on every pause when launched from a widget.
        if (!intentBundle.getBoolean("DONT_CLOSE_ACTIVITY") || intentBundle.getBoolean("FROM_WIDGET"))
            finish();
    }

    // ---------------------------------------------------------

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Only the edit target and the chosen date and time are stored here; typed values rely on
        // the views' own saved state handled by the superclass.
        outState.putString("editMode", editMode);
        outState.putLong("weightIdFromIntent", currentWeightId);

        // The display text and the numeric day, month and year are stored separately, so restore
        // can set both without formatting again.
        outState.putString("date", currentDate.getText().toString());
        outState.putInt("dateOfWeightDay", weightDay);
        outState.putInt("dateOfWeightMonth", weightMonth);
        outState.putInt("dateOfWeightYear", weightYear);

        outState.putString("hour", currentTime.getText().toString());
        outState.putInt("dateOfWeightHour", weightHour);
        outState.putInt("dateOfWeightMinute", weightMinute);

        super.onSaveInstanceState(outState);
    }

    // ---------------------------------------------------------

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Calling onResume here rebuilds the whole form from the database first, so the values
        // read below overwrite the defaults it set instead of being overwritten by it.
        onResume();

        currentWeightId = savedInstanceState.getLong("weightIdFromIntent");
        editMode = savedInstanceState.getString("editMode");

        String date = savedInstanceState.getString("date");
        weightDay = savedInstanceState.getInt("dateOfWeightDay");
        weightMonth = savedInstanceState.getInt("dateOfWeightMonth");
        weightYear = savedInstanceState.getInt("dateOfWeightYear");

        String time = savedInstanceState.getString("hour");
        weightHour = savedInstanceState.getInt("dateOfWeightHour");
        weightMinute = savedInstanceState.getInt("dateOfWeightMinute");

        // The saved display strings replace the current date and time that the rebuild just wrote.
        currentDate.setText(date);
        currentTime.setText(time);

        // The superclass restore runs after the rebuild, so the restored view state lands in the
        // newly inflated views. The lifecycle onResume that follows keeps them.
        super.onRestoreInstanceState(savedInstanceState);
        // Set last so the system's own onResume after this call returns early instead of
        // rebuilding a second time.
        viewsRestored = true;
    }

    // ---------------------------------------------------------

    @Override
    public final void onResume()
    {
        super.onResume();
        // Skips the rebuild once, right after a restore, and clears the flag so later resumes
        // rebuild as usual.
        if (viewsRestored)
        {
            viewsRestored = false;
            return;
        }
        activityContext = this;

        intentBundle = getIntent().getExtras();
        intentBundle.getInt("WIDGET_ID");
        // Same widget profile switch as in onCreate; if the active profile already matches the
        // widget's, nothing changes.
        long profile_id_widget = intentBundle.getLong("WIDGET_ID_PROFILE");

        ProfileStore db_profile = new ProfileStore(activityContext);
        db_profile.openWritableDatabase();

        profile = new Profile();
        profile = db_profile.getActiveProfile();

        if (profile_id_widget != 0 && profile.getId() != profile_id_widget)
        {
            ProfileSettingsDao profileSettingsDao = new ProfileSettingsDao(activityContext);
            profileSettingsDao.openDatabase();

            profileSettingsDao.importPreferences(profile.getId(), sharedPreferences);
            ProfileSettings targetProfile = profileSettingsDao.getSettingsByProfileId(profile_id_widget);

            profileSettingsDao.close();

            SharedPreferences.Editor editorApp = sharedPreferences.edit();

            AddProfileActivity.writeSettings(editorApp, targetProfile);
            db_profile.setActiveProfile(profile_id_widget);
            db_profile.clearInUse(profile_id_widget);
        }
        db_profile.closeDatabase();

        // bundle is null on a fresh start and set when the system recreated the activity; it
        // decides keyboard hiding here and whether measurements are prefilled below.
        Bundle savedInstanceState = bundle;

        int mThemeStyle = WeightCalculator.getMigratedThemeStyle(sharedPreferences);
        setTheme(mThemeStyle);
        // Each full pass inflates a new layout, so every view field below is looked up again and
        // gets new listeners.
        setContentView(R.layout.activity_add_weight);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new WindowInsetsHandler(0, this));

        TypedValue mTR = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, mTR, true);
        // The status bar takes the theme's colorPrimaryDark, resolved after setTheme so it follows
        // the chosen theme.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, mTR.resourceId));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RelativeLayout layout = findViewById(R.id.main_layout);

        if (savedInstanceState != null)
        {
            // After recreation the soft keyboard stays hidden instead of opening over restored
            // content.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // UI - Weight
        calendarIcon = findViewById(R.id.img_calendar);
        currentDate = findViewById(R.id.current_date);
        timeIcon = findViewById(R.id.img_time);
        currentTime = findViewById(R.id.current_time);
        weightLayout = findViewById(R.id.text_input_layout_weight);
        weightValue = findViewById(R.id.weight_value);
        weightInput = 0;
        poundsLayout = findViewById(R.id.text_input_layout_weight_lb);
        poundsValue = findViewById(R.id.weight_lb_value);
        commentValue = findViewById(R.id.comment_value);
        bfpLayout = findViewById(R.id.text_input_layout_bfp);
        bfpValue = findViewById(R.id.bfp_value);

        // Focus goes to the weight field and the keyboard is requested so typing can start at
        // once.
        weightLayout.requestFocus();

        // Show keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // UI - More data
        moreDataLayout = findViewById(R.id.more_data);
        RelativeLayout moreDataButton = findViewById(R.id.display_more_data);
        moreDataIcon = findViewById(R.id.img_more_data);
        moreDataLabel = findViewById(R.id.more_data_label);

        // Code 3 marks the more-data toggle; the same listener class is built below with 2 for the
        // date, 4 for the time, 0 for Done and 1 for Cancel.
        AddWeightClickListener onClickListener = new AddWeightClickListener(AddWeightActivity.this, 3);
        moreDataButton.setClickable(true);
        moreDataButton.setOnClickListener(onClickListener);

        // The displayMoreData preference sets the starting state: hidden with a down arrow and the
        // more-data label, or shown with an up arrow and the less-data label.
        if(!sharedPreferences.getBoolean("displayMoreData", false))
        {
            moreDataLayout.setVisibility(View.GONE);
            moreDataLabel.setText(R.string.more_data);
            moreDataIcon.setImageResource(R.drawable.ic_down_24);
        }
        else
        {
            moreDataLayout.setVisibility(View.VISIBLE);
            moreDataLabel.setText(R.string.less_data);
            moreDataIcon.setImageResource(R.drawable.ic_up_24);
        }

        // Validation part
        weightValue.addTextChangedListener(new ValidationTextWatcher(AddWeightActivity.this, weightValue, 2));
        bfpValue.addTextChangedListener(new ValidationTextWatcher(AddWeightActivity.this, bfpValue, 2));

        // -----------------------------------------------------------------------------------------------------
        // 1) Fetch SQL info

        // Open database
        BmiWeightDatabaseHelper openHelper = new BmiWeightDatabaseHelper(activityContext);
        SQLiteDatabase database = openHelper.getWritableDatabase();

        profile = new Profile();
        Profile profileEmpty = new Profile();

        // The active profile is read again straight from the profile table by in_use=1; with no
        // such row, profile stays a default Profile and its id and units come from that
        // constructor.
        Cursor cursor = database.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[]{});

        if (cursor.moveToFirst())
            profileEmpty = ProfileStore.cursorToProfile(cursor);

        cursor.close();

        profile = profileEmpty;
        database.close();

        // Fetch preferences info
        unitHeight = profile.getProfileHeightUnit();
        profileId = profile.getId();

        // The pounds field is hidden by default and shown only for the stones unit below.
        poundsLayout.setVisibility(View.GONE);
        unitWeight = profile.getProfileWeightUnit();

        TypedValue tr = new TypedValue();
        getTheme().resolveAttribute(R.attr.textSecondaryContent, tr, true);

        ColorStateList coloredHint = ColorStateList.valueOf(ContextCompat.getColor(this, tr.resourceId));

        // Weight unit 0 is kilograms, 1 is pounds, and any other value is stones plus pounds,
        // where the stones field takes whole numbers only and the pounds field gets its own
        // watcher.
        if (unitWeight == 0)
        {
            weightLayout.setSuffixText(getString(R.string.kg));
            weightLayout.setSuffixTextColor(coloredHint);
        }
        else if (unitWeight == 1)
        {
            weightLayout.setSuffixText(getString(R.string.lb));
            weightLayout.setSuffixTextColor(coloredHint);
        }
        else
        {
            weightLayout.setSuffixText(getString(R.string.st));
            weightLayout.setSuffixTextColor(coloredHint);
            weightLayout.setSuffixTextColor(coloredHint);
            poundsLayout.setVisibility(View.VISIBLE);
            poundsLayout.setSuffixText(getString(R.string.lb));
            poundsLayout.setSuffixTextColor(coloredHint);
            poundsValue.addTextChangedListener(new ValidationTextWatcher(AddWeightActivity.this, poundsValue, 2));
            weightValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Date
        onClickListener = new AddWeightClickListener(AddWeightActivity.this, 2);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to hold months 1 to 12, the same range
        // parsed from stored dates below.
        DateFormat dateFormatter = new SimpleDateFormat("EEE d MMM yyyy");
        weightDate = dateFormatter.format(calendar.getTime());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        weightYear = year;
        weightMonth = month;
        weightDay = day;
        currentDate.setOnClickListener(onClickListener);
        calendarIcon.setImageResource(R.drawable.ic_calendar_24);
        calendarIcon.setOnClickListener(onClickListener);

        // Time
        onClickListener = new AddWeightClickListener(AddWeightActivity.this, 4);
        DateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        // The time is shown as HH:mm or hh:mm a depending on the device's 24-hour setting, but
        // weightHour always holds the hour from 0 to 23.
        if (!android.text.format.DateFormat.is24HourFormat(this)) timeFormatter = new SimpleDateFormat("hh:mm a");
        currentTimeText = timeFormatter.format(calendar.getTime());
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        weightHour = hour;
        weightMinute = minute;
        currentTime.setOnClickListener(onClickListener);
        timeIcon.setImageResource(R.drawable.ic_time_24);
        timeIcon.setOnClickListener(onClickListener);

        // -----------------------------------------------------------------------------------------------------
        // 2) Check whether weight is edited and pull corresponding data

        editMode = "";
        intentBundle = getIntent().getExtras();
        editMode = intentBundle.getString("EDIT_MODE");

        // Only EDIT_MODE equal to yes loads an existing record; null, empty or any other value
        // prefills a new entry from the latest record.
        if (!(TextUtils.isEmpty(editMode)) && editMode.equals("yes"))
        {
            currentWeightId = intentBundle.getLong("WEIGHT_ID");

            weightRepo = new WeightRepository(activityContext, 5);
            weightRepo.open();

            Weight weight = new Weight();
            // The record id is concatenated into the query; if no row matches, weight stays a new
            // Weight and its default values fill the form.
            Cursor weightCursor = ((SQLiteDatabase) weightRepo.database).rawQuery("SELECT * FROM weight WHERE _id=" + currentWeightId, new String[]{});

            if (weightCursor.moveToFirst())
                weight = WeightRepository.cursorToWeight(weightCursor);

            weightCursor.close();
            weightRepo.close();

            double storedWeight = weight.getWeightValue();

            // For stones the stored value is read as total pounds: 160.5 gives (int) 160 / 14 = 11
            // stones and 160.5 % 14 = 6.5 pounds, while 154 gives 11 and 0, leaving the pounds
            // field empty.
            if (unitWeight == 2)
            {
                int stones = (int) storedWeight / 14;
                double pounds = storedWeight % 14;

                weightValue.setText(String.valueOf(stones));

                if (pounds != 0)
                {
                    if(pounds % 1 == 0.0)
                        poundsValue.setText(String.valueOf((int) pounds));
                    else
                        poundsValue.setText(String.valueOf(pounds));
                }
            }
            else if(storedWeight % 1 == 0.0)
            {
                // Whole values drop the trailing .0, so 70.0 shows as 70 while 70.5 stays 70.5.
                weightValue.setText(String.valueOf((int) storedWeight));
            }
            else
            {
                weightValue.setText(String.valueOf(storedWeight));
            }

            // The cursor goes to the end of the text so further typing appends.
            weightValue.setSelection(weightValue.getText().length());

            commentValue.setText(weight.getWeightComment());
            String storedDate = weight.getWeightDate();
            SimpleDateFormat dateFormatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar calendar2 = Calendar.getInstance();
            Date date = calendar2.getTime();
            // If the stored date does not parse, date keeps the current moment and the fields show
            // now.
            try { date = dateFormatter2.parse(storedDate); }
            catch (ParseException ignored) { }
            currentDate.setText(dateFormatter.format(date));
            currentTime.setText(timeFormatter.format(date));
            // The weight* date fields are assigned only after all three date parts parse, and the
            // time fields only after both time parts parse; a failure leaves the rest at the
            // current date or time set above.
            parsedYear = 0; parsedMonth = 0; parsedDay = 0;
            parsedHour = 0; parsedMinute = 0;

            try
            {
                // Fixed positions follow yyyy-MM-dd HH:mm: characters 0 to 4 are the year, 5 to 7
                // the month, 8 to 10 the day, 11 to 13 the hour and 14 to 16 the minute.
                parsedYear = Integer.parseInt(storedDate.substring(0, 4));
                parsedMonth = Integer.parseInt(storedDate.substring(5, 7));
                parsedDay = Integer.parseInt(storedDate.substring(8, 10));
                weightYear = parsedYear;
                weightMonth = parsedMonth;
                weightDay = parsedDay;
                parsedHour = Integer.parseInt(storedDate.substring(11, 13));
                parsedMinute = Integer.parseInt(storedDate.substring(14, 16));
                weightHour = parsedHour;
                weightMinute = parsedMinute;
            }
            catch (StringIndexOutOfBoundsException |
                   NumberFormatException ignored)
            {

            }

            double weightValueBFP = weight.getWeightCustomBFP();

            // A body-fat value of 0 is left blank rather than shown as 0.
            if (weightValueBFP != 0)
            {
                if(weightValueBFP % 1 == 0)
                    bfpValue.setText(String.valueOf((int) weightValueBFP));
                else
                    bfpValue.setText(String.valueOf(weightValueBFP));
            }
        }
        else
        {
            // A new entry shows today's date and the current time.
            currentDate.setText(weightDate);
            currentTime.setText(currentTimeText);

            weightRepo = new WeightRepository(activityContext, 5);
            weightRepo.open();

            // The profile's most recent record seeds the form, and its id is kept for the
            // measurement prefill below.
            Weight weight = weightRepo.getLatestWeight(profileId);

            weightRepo.close();

            existingEntryId = weight.getId();

            double storedWeight = weight.getWeightValue();

            if (unitWeight == 2)
            {
                // A stored value of 0 means there is no earlier record to copy, so the fields stay
                // empty.
                if (storedWeight != 0)
                {
                    int stones = (int) storedWeight / 14;
                    double pounds = storedWeight % 14;

                    weightValue.setText(String.valueOf(stones));

                    if (pounds != 0)
                    {
                        if(pounds % 1 == 0.0)
                            poundsValue.setText(String.valueOf((int) pounds));
                        else
                            poundsValue.setText(String.valueOf(pounds));
                    }
                }
            }
            else
            {
                if (storedWeight != 0)
                {
                    if(storedWeight % 1 == 0.0)
                        weightValue.setText(String.valueOf((int) storedWeight));
                    else
                        weightValue.setText(String.valueOf(storedWeight));
                }
            }

            weightValue.setSelection(weightValue.getText().length());
            double weightValueBFP = weight.getWeightCustomBFP();

            if (weightValueBFP != 0)
            {
                if(weightValueBFP % 1 == 0)
                    bfpValue.setText(String.valueOf((int) weightValueBFP));
                else
                    bfpValue.setText(String.valueOf(weightValueBFP));
            }
        }

        // -----------------------------------------------------------------------------------------------------
        // More data:
        // - Fetch existing measurements into ArrayList

        ArrayList<Measurement> measurements = new ArrayList<>();
        // Measurements come ordered from WeightCalculator for this profile; one input row is built
        // per measurement, in that order.
        measurements.addAll(WeightCalculator.getOrderedMeasurements(activityContext, sharedPreferences, profileId));

        measurementInputs = new ArrayList<>();

        // Fetch measurement values from database in case of EditMode
        RoomHelper measurementsDatabaseAccess = new RoomHelper();
        measurementsDatabaseAccess.owner = new BmiWeightDatabaseHelper(activityContext);
        // RoomHelper gets a helper as owner and an open writable database as resource; that
        // database is closed after the loop.
        measurementsDatabaseAccess.resource = ((BmiWeightDatabaseHelper) measurementsDatabaseAccess.owner).getWritableDatabase();

        String unit;

        // Measurements show cm when the height unit is 0, otherwise inches.
        if(unitHeight == 0)
            unit = getString(R.string.cm_upper);
        else
            unit = getString(R.string.in_lower);

        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.textPrimaryContent, tv, true);

        ColorStateList rgb = ColorStateList.valueOf(ContextCompat.getColor(this, tv.resourceId));

        Typeface typeface_regular = ResourcesCompat.getFont(activityContext, R.font.lato);

        for (int i = 0; i < measurements.size(); i++)
        {
            Measurement measurement = measurements.get(i);

            // Instanciate single TextInputLayout / EditText

            TextInputLayout textInputLayout = new TextInputLayout(this);
            // View ids come from the measurement id: layout 8000 + id, edit field 5000 + id,
            // header 7999, so each row can be placed BELOW the one before it.
            textInputLayout.setId((int) (8000 + measurement.getId())); // id: measurement id + 8000
            textInputLayout.setHint(measurement.getName());
            textInputLayout.setSuffixText(unit);
            textInputLayout.setSuffixTextColor(coloredHint);
            textInputLayout.setDefaultHintTextColor(rgb);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(18, 2, 0, 2);

            // The first row adds a Measurements header below the body-fat field and sits under it;
            // later rows sit under the previous measurement's layout. With ids 3 and 7 the header
            // is 7999, layout 8003 goes below 7999 and layout 8007 below 8003.
            if (i == 0)
            {
                // Create text view
                TextView textView = new TextView(this);
                textView.setId(7999);
                textView.setText(getString(R.string.measurements));
                textView.setTextColor(coloredHint);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params3.setMargins(18, 14,0, 5);
                params3.addRule(RelativeLayout.BELOW, R.id.text_input_layout_bfp);
                textView.setLayoutParams(params3);
                moreDataLayout.addView(textView, params3);

                params.addRule(RelativeLayout.BELOW, 7999);
            }
            else
            {
                params.addRule(RelativeLayout.BELOW, (int) (8000 + measurements.get(i - 1).getId()));
            }

            textInputLayout.setLayoutParams(params);

            // Create TextInputEditText with correct ID
            TextInputEditText textInputEditText = new TextInputEditText(textInputLayout.getContext());
            textInputEditText.setId((int) (5000 + measurement.getId())); // id: measurement id + 5000
            textInputEditText.setTextSize(18);
            textInputEditText.setEms(7);
            textInputEditText.setTypeface(typeface_regular);
            textInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Input allows digits and a decimal point, up to five characters, such as 102.5.
            textInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textInputEditText.setLayoutParams(params2);

            // Pull data from database
            if(savedInstanceState == null)
            {
                if (editMode != null && !editMode.isEmpty() && editMode.equals("yes"))
                {
                    // Editing reads the measurement stored for the edited record, while a new
                    // entry reads it from the latest record; either way 0 leaves the field blank.
                    double measurementValue = measurementsDatabaseAccess.queryMeasurement(measurement.getId(), currentWeightId).getValue();

                    if(measurementValue != 0)
                    {
                        if(measurementValue % 1 == 0)
                            textInputEditText.setText(String.valueOf((int) measurementValue));
                        else
                            textInputEditText.setText(String.valueOf(measurementValue));
                    }
                }
                else
                {
                    double measurementValue = measurementsDatabaseAccess.queryMeasurement(measurement.getId(), existingEntryId).getValue();

                    if(measurementValue != 0)
                    {
                        if(measurementValue % 1 == 0)
                            textInputEditText.setText(String.valueOf((int) measurementValue));
                        else
                            textInputEditText.setText(String.valueOf(measurementValue));
                    }
                }
            }

            textInputLayout.addView(textInputEditText);
            moreDataLayout.addView(textInputLayout, params);
            // measurementInputs keeps the edit fields in display order, so its positions match the
            // measurements list.
            measurementInputs.add(textInputEditText);
        }

        ((SQLiteDatabase) measurementsDatabaseAccess.resource).close();

        // The inflater comes from the action bar's themed context so the Done/Cancel view picks up
        // the bar's styling.
        LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customActionbarView = inflater.inflate(R.layout.actionbar_done_cancel, null);
        customActionbarView.findViewById(R.id.actionbar_done).setOnClickListener(new AddWeightClickListener(AddWeightActivity.this, 0)); //Done
        customActionbarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new AddWeightClickListener(AddWeightActivity.this, 1)); //Cancel
        final ActionBar actionBar = getSupportActionBar();
        // The mask turns on the custom view and turns off home and title, so the Done/Cancel view
        // fills the whole bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(customActionbarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Uses activityContext, which is set by onResume.
        WindowManager wm = (WindowManager) activityContext.getSystemService(WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        // Rotations 0 and 180 force the keyboard open for the focused field, while 90 and 270 hide
        // it; nothing happens when no view has focus.
        if(rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270)
        {
            // Show keyboard
            if (getCurrentFocus() != null)
            {
                @SuppressLint("ServiceCast")
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
        else
        {
            if (getCurrentFocus() != null)
            {
                @SuppressLint("ServiceCast")
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    // ---------------------------------------------------------

    public final void validateWeightInput()
    {
        // Empty or whitespace-only input sets the error and hasError, then stops.
        if (weightValue.getText().toString().trim().length() == 0)
        {
            weightLayout.setError(getResources().getString(R.string.enter_weight));
            hasError = 1;

            return;
        }
        else
        {
            try
            {
                weightInput = Double.parseDouble(weightValue.getText().toString());

                // 0 and values above 500 are rejected with the same message; text that is not a
                // number throws and the catch ignores it, leaving any earlier error shown.
                if (weightInput == 0 || weightInput > 500)
                {
                    weightLayout.setError(getResources().getString(R.string.enter_weight));
                    hasError = 1;

                    return;
                }

                weightLayout.setError(null);

                // max counts the dot plus allowed decimals, so kilograms allow two decimals and
                // other units one. For 72.345 in kilograms the substring .345 has length 4 > 3, so
                // one character is removed to give 72.34; each call removes at most one character.
                int index, max = 2;

                if(unitWeight == 0)
                    max = 3;

                index = weightValue.getText().toString().indexOf(".");
                if(index >= 0)
                {
                    if((weightValue.getText().toString().substring(index).length()) > max)
                    {
                        weightValue.setText(weightValue.getText().toString().substring(0, weightValue.getText().toString().length() - 1));
                        weightValue.setSelection(weightValue.getText().length());
                    }
                }
            }
            catch (Exception ignored) { }
        }
    }

    // ---------------------------------------------------------

    public static void validatePoundsInput(@NonNull AddWeightActivity block)
    {
        // Works on the given activity's pounds field: empty or non-numeric text throws inside the
        // try and changes nothing, values above 14 are rejected while 14 itself passes, and one
        // decimal is kept, so 6.55 is cut back to 6.5.
        try
        {
            int index;
            block.poundsInput = Double.parseDouble(block.poundsValue.getText().toString());

            if (block.poundsInput > 14)
            {
                block.poundsLayout.setError(block.getResources().getString(R.string.enter_weight));
                block.hasError = 1;

                return;
            }

            block.poundsLayout.setError(null);

            index = block.poundsValue.getText().toString().indexOf(".");
            if(index >= 0)
            {
                if((block.poundsValue.getText().toString().substring(index).length()) > 2)
                {
                    block.poundsValue.setText(block.poundsValue.getText().toString().substring(0, block.poundsValue.getText().toString().length() - 1));
                    block.poundsValue.setSelection(block.poundsValue.getText().length());
                }
            }
        }
        catch (Exception ignored) { }
    }

    // ---------------------------------------------------------

    public final void validateBodyFatInput()
    {
        int index;

        // Same scheme as the pounds check: values above 99 get the body-fat message, one decimal
        // is kept, and empty or non-numeric text is ignored, which leaves the field optional.
        try
        {
            bfpInput = Double.parseDouble(bfpValue.getText().toString());

            if (bfpInput > 99)
            {
                bfpLayout.setError(getResources().getString(R.string.enter_bfp));
                hasError = 1;

                return;
            }

            bfpLayout.setError(null);

            index = bfpValue.getText().toString().indexOf(".");
            if(index >= 0)
            {
                if((bfpValue.getText().toString().substring(index).length()) > 2)
                {
                    bfpValue.setText(bfpValue.getText().toString().substring(0, bfpValue.getText().toString().length() - 1));
                    bfpValue.setSelection(bfpValue.getText().length());
                }
            }
        }
        catch (Exception ignored) { }
    }

    // ---------------------------------------------------------

    @Override
    public final void onBackPressed()
    {
        // After the normal back handling, a widget launch also starts MainActivity in a new,
        // cleared task.
        super.onBackPressed();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.getBoolean("FROM_WIDGET"))
                returnToMain();
        }

        // The reverse transition plays in both cases.
        overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
    }

    // ---------------------------------------------------------

    public final void returnToMain()
    {
        Intent upIntent = new Intent(activityContext, MainActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing task stack so MainActivity is its only
        // activity; this activity then finishes.
        upIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(upIntent);
        overridePendingTransition(R.anim.activity_prev_in, R.anim.activity_prev_out);
        finish();
    }
}
