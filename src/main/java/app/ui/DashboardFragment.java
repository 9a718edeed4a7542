/*
 * Shows the dashboard for the profile marked in use: a short list of its latest weights, a line
 * chart of weight, BMI with body fat, or chosen body measurements, a banner ad and an in-app
 * review prompt. onResume drives it all: it reloads the profile, either hides the content behind
 * biometric authentication or calls loadDashboard, then runs the ad consent request. loadDashboard
 * fills the shared lists chartWeights, recentWeights and listWeights from the database and calls
 * updateChart. updateChart reads its mode, colours, sizes and scale options from the default
 * SharedPreferences. The options menu rewrites the period or mode preferences and redraws from
 * chartWeights.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.MeasurementValue;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.WeightChart;
import com.lantevio.bmiweighttracker.models.WeightViewModel;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.ChartValueFormatter;
import com.lantevio.bmiweighttracker.tools.CustomMarkerView;
import com.lantevio.bmiweighttracker.tools.ResultCallback;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.google.android.material.snackbar.Snackbar;

import adconsent.ConsentCallback;
import adconsent.ConsentManager;
import app.bmi.misc.ProfileStore;
import app.data.RoomHelper;
import app.ui2.MeasurementSelectAdapter;
import app.ui2.Refreshable;
import app.ui2.WeightListAdapter;
import api.oauth.ApiUtils;
import app.ui3.ComponentHelper;
import itemactions.WeightActionListener;
import repository.WeightRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * Fragment holding the dashboard views and the state shared by its lifecycle callbacks, menu
 * handler and chart code. Helpers such as ChartUpdateListener, TaskRunner, AuthCallback,
 * ConsentCallback and WeightActionListener receive this fragment as a constructor argument, and
 * most fields are public.
 */
public class DashboardFragment extends Fragment implements Refreshable {
    /**
     * Default preferences of the host activity; they hold the chart period and mode, the chart
     * styling options, the review counters and the one-shot message flags read in onResume.
     */
    public SharedPreferences prefs;

    /**
     * Supplies the ordered measurement list and the dialog theme in measurement mode.
     */
    public WeightCalculator chartHelper;

    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    public FloatingActionButton fab;
    public FragmentActivity activity;

    public CardView noDataCard;
    public TextView noDataText;
    public TextView noDataSmiley;
    public CardView authCard;

    public RecyclerView recyclerView;
    public WeightListAdapter adapter;
    /**
     * Rows from getLatestWeights, fetched one beyond the display limit and then passed to the list
     * conversion.
     */
    public ArrayList recentWeights;
    /**
     * Rows plotted by every chart mode; the period menu and loadDashboard clear and refill it, and
     * the SQL paths group it per calendar day in ascending order.
     */
    public ArrayList chartWeights;
    /**
     * Converted rows shown by the adapter; the adapter is built on this list object, so it is
     * cleared and refilled in place rather than replaced.
     */
    public ArrayList listWeights;

    public LineChart lineChart;
    public CardView chartCard;

    public FrameLayout adContainer;
    /**
     * Current banner, replaced on each loadAds call and paused, resumed and destroyed with the
     * fragment.
     */
    public AdView adView;
    public ConsentManager consentInformation;

    /**
     * Handler bound to the main thread; its whole queue is cleared in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index into the three banner unit ids that loadAds tries; it moves up by one on each failed
     * load.
     */
    public int adUnitIndex = 0;
    /**
     * Snapshot of the consent state taken in onResume; when false, the stored consent is reset
     * before a new request.
     */
    public boolean canRequestAds = false;

    public Profile profile;
    public FirebaseAnalytics analytics;
    /**
     * Id of the profile in use, set in loadDashboard; the period queries and measurement lookups
     * depend on loadDashboard having run before them.
     */
    public long profileId;

    /**
     * Sets up state that outlives the view: preferences, the calculator helper and the three
     * weight lists. It then logs a screen-view event, and any analytics failure is swallowed so it
     * cannot stop the fragment from being created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        chartHelper = new WeightCalculator();

        recentWeights = new ArrayList<>();
        chartWeights = new ArrayList<>();
        listWeights = new ArrayList<>();

        prefs.getBoolean("hide_tmp_ads", false);

        try {
            analytics = FirebaseAnalytics.getInstance(activity);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Dashboard");
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "DashboardFragment");
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        } catch (Exception e) {
        }
    }

    /**
     * Checks the menu item for the stored period. The codes are not in day order: 1 is 7 days, 2
     * is 30, 3 is 90, 5 is 180, 6 is 365, and 4 is all, the default. Any other stored value leaves
     * no item checked.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard, menu);

        int chart_period_int = prefs.getInt("chart_period", 4);

        if (chart_period_int == 1) {
            MenuItem item = menu.findItem(R.id.period_7days);
            item.setChecked(true);
        } else if (chart_period_int == 2) {
            MenuItem item = menu.findItem(R.id.period_30days);
            item.setChecked(true);
        } else if (chart_period_int == 3) {
            MenuItem item = menu.findItem(R.id.period_90days);
            item.setChecked(true);
        } else if (chart_period_int == 5) {
            MenuItem item = menu.findItem(R.id.period_180days);
            item.setChecked(true);
        } else if (chart_period_int == 6) {
            MenuItem item = menu.findItem(R.id.period_365days);
            item.setChecked(true);
        } else if (chart_period_int == 4) {
            MenuItem item = menu.findItem(R.id.period_all);
            item.setChecked(true);
        }
    }

    /**
     * Inflates the layout and caches its views without loading data, because onResume decides
     * whether content may be shown at all.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // enable the options menu
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);

        noDataText = rootView.findViewById(R.id.chart_no_data);
        noDataSmiley = rootView.findViewById(R.id.chart_no_data_smiley);

        authCard = rootView.findViewById(R.id.cardview_auth);
        // Stays hidden until onResume finds a locked profile whose session has not been
        // authenticated.
        authCard.setVisibility(View.GONE);
        noDataCard = rootView.findViewById(R.id.cardview_no_data);

        chartCard = rootView.findViewById(R.id.card_chart);
        lineChart = rootView.findViewById(R.id.chart);

        adContainer = rootView.findViewById(R.id.ad_view_container);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setClickable(true);

        fab = rootView.findViewById(R.id.fab);
        // Opens the add-weight screen for a new entry. Request code 1 is the code onActivityResult
        // checks. The transition override runs right after the start, so the custom animation
        // replaces the default one.
        fab.setOnClickListener(v -> {
            startActivityForResult(new Intent(activity, AddWeightActivity.class).putExtra("EDIT_MODE", "no").putExtra("DONT_CLOSE_ACTIVITY", true), 1);
            activity.overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
        });

        return rootView;
    }

    /**
     * Drops any work still queued on the main handler before teardown, so nothing queued runs
     * against a destroyed fragment, then releases the banner.
     */
    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);

        AdView adView1 = this.adView;
        if (adView1 != null) adView1.destroy();

        super.onDestroy();
    }

    /**
     * Each period item stores its code in chart_period, reloads chartWeights straight from the
     * database with the profileId cached by loadDashboard, and redraws only the chart; the list is
     * not touched. Period items return false, change_chart returns true, and unmatched ids fall
     * through to false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Flips the check mark of the tapped item before its action runs.
        item.setChecked(!item.isChecked());
        SharedPreferences.Editor prefsEditor = prefs.edit();

        SQLiteDatabase db;
        switch (item.getItemId()) {
            case R.id.period_7days: {
                prefsEditor.putInt("chart_period", 1);
                prefsEditor.apply();

                db = ApiUtils.openDatabase(activity);

                chartWeights.clear();
                ArrayList weights = new ArrayList<>();
                // Groups rows by calendar day (fdate, formatted yyyy-MM-dd), so the chart gets at
                // most one point per day. The window is the last 7 days relative to SQLite's
                // current date, oldest first, and the profile id is joined between the two SQL
                // fragments.
                Cursor cursor = db.rawQuery(ApiUtils.concat(profileId,
                        "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                        " AND date>= date('now','-7 days') GROUP BY fdate ORDER BY fdate ASC;"), new String[0]);
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop never runs and chartWeights stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    weights.add(WeightRepository.cursorToWeightChart(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                // chartWeights was cleared before the query and is filled only after the cursor is
                // fully read. updateChart then draws whatever it holds, including the empty case,
                // which it shows as help text.
                chartWeights.addAll(weights);
                db.close();
                updateChart();

                return false;
            }

            case R.id.period_30days: {
                prefsEditor.putInt("chart_period", 2);
                prefsEditor.apply();

                db = ApiUtils.openDatabase(activity);
                chartWeights.clear();
                ArrayList weights = new ArrayList<>();
                // Same per-day query as the 7-day case, with a 30-day window.
                Cursor cursor = db.rawQuery(ApiUtils.concat(profileId,
                        "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                        " AND date>= date('now','-30 days') GROUP BY fdate ORDER BY fdate ASC;"), new String[0]);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    weights.add(WeightRepository.cursorToWeightChart(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                chartWeights.addAll(weights);
                db.close();
                updateChart();

                return false;
            }

            case R.id.period_90days: {
                prefsEditor.putInt("chart_period", 3);
                prefsEditor.apply();

                db = ApiUtils.openDatabase(activity);
                chartWeights.clear();
                ArrayList weights = new ArrayList<>();
                // Same per-day query with a 90-day window.
                Cursor cursor = db.rawQuery(ApiUtils.concat(profileId,
                        "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                        " AND date>= date('now','-90 days') GROUP BY fdate ORDER BY fdate ASC;"), new String[0]);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    weights.add(WeightRepository.cursorToWeightChart(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                chartWeights.addAll(weights);
                db.close();
                updateChart();

                return false;
            }

            case R.id.period_180days: {
                prefsEditor.putInt("chart_period", 5);
                prefsEditor.apply();

                db = ApiUtils.openDatabase(activity);

                chartWeights.clear();
                ArrayList weights = new ArrayList<>();
                // Same per-day query with a 180-day window (code 5).
                Cursor cursor = db.rawQuery(ApiUtils.concat(profileId,
                        "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                        " AND date>= date('now','-180 days') GROUP BY fdate ORDER BY fdate ASC;"), new String[0]);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    weights.add(WeightRepository.cursorToWeightChart(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                chartWeights.addAll(weights);
                db.close();
                updateChart();

                return false;
            }

            case R.id.period_365days: {
                prefsEditor.putInt("chart_period", 6);
                prefsEditor.apply();

                db = ApiUtils.openDatabase(activity);

                chartWeights.clear();
                ArrayList weights = new ArrayList<>();
                // Same per-day query with a 365-day window (code 6).
                Cursor cursor = db.rawQuery(ApiUtils.concat(profileId,
                        "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                        " AND date>= date('now','-365 days') GROUP BY fdate ORDER BY fdate ASC;"), new String[0]);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    weights.add(WeightRepository.cursorToWeightChart(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                chartWeights.addAll(weights);
                db.close();
                updateChart();

                return false;
            }

            case R.id.period_all: {
                prefsEditor.putInt("chart_period", 4);
                prefsEditor.apply();

                db = ApiUtils.openDatabase(activity);

                chartWeights.clear();
                ArrayList weights = new ArrayList<>();
                // No date filter here: every day with a weight for this profile, still one row per
                // day.
                Cursor cursor = db.rawQuery(ApiUtils.concat(profileId,
                        "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                        " GROUP BY fdate ORDER BY fdate ASC;"), new String[0]);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    weights.add(WeightRepository.cursorToWeightChart(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                chartWeights.addAll(weights);
                db.close();
                updateChart();

                return false;
            }
            case R.id.change_chart:
                // Steps the chart mode in a cycle. The default 3 gives 3%3+1=1, then 1 gives 2,
                // then 2 gives 3. updateChart reads mode 1 as BMI with body fat, 2 as body
                // measurements and 3 as weight.
                int displayChart = (prefs.getInt("displayChart", 3) % 3) + 1;

                prefsEditor.putInt("displayChart", displayChart);
                // Setting displayDialogBody to 1 makes measurement mode open the selection dialog
                // instead of drawing straight away.
                prefsEditor.putInt("displayDialogBody", 1);
                prefsEditor.apply();
                updateChart();

                return true;

        }
        return false;
    }

    /**
     * Pauses the banner before the fragment pauses; onResume resumes it.
     */
    @Override
    public final void onPause() {
        AdView adView1 = this.adView;
        if (adView1 != null) adView1.pause();

        super.onPause();
    }

    /**
     * Runs on every return to the screen. It reads the in-use profile and either locks the content
     * or loads the dashboard, then runs the consent request, schedules the reminder from
     * preferences, hides the list in landscape and shows any pending one-shot messages.
     */
    @Override
    public final void onResume() {
        super.onResume();

        AdView adView1 = this.adView;
        if (adView1 != null) adView1.resume();

        SQLiteDatabase db = ApiUtils.openDatabase(activity);
        Profile profileTmp = new Profile();
        // Profile with in_use=1. If no row matches, the default-constructed Profile is kept, so
        // the getters below still have an object to read.
        Cursor c = db.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[]{});
        if (c.moveToFirst()) profileTmp = ProfileStore.cursorToProfile(c);
        c.close();
        profile = profileTmp;

        // A flag value of 1 means the profile is locked.
        boolean password_use = profile.getProfilePasswordUse() == 1;
        db.close();

        MainActivity mainActivity = (MainActivity) getActivity();
        // The lock applies only while the host activity reports the session as unauthenticated.
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException.
        if (password_use && mainActivity != null && !mainActivity.isSessionAuthenticated()) {
            // While locked, every data view and the add button are hidden, so only the auth card
            // remains.
            authCard.setVisibility(View.VISIBLE);
            authCard.setVisibility(View.VISIBLE);
            noDataCard.setVisibility(View.GONE);
            showNoDataSmiley();
            recyclerView.setVisibility(View.GONE);
            chartCard.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);

            Context settings = getContext();
            // Only BIOMETRIC_SUCCESS brings up the prompt; any other result from the check takes
            // the branch that removes the lock.
            if (BiometricManager.from(settings).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                authenticateWithFingerprint();
            } else {
                Context context = getContext();
                // Without usable biometrics, the password flag is cleared in the stored profile,
                // so the lock does not come back on the next resume. The in-memory profile keeps
                // the old flag until the next reload.
                db = new BmiWeightDatabaseHelper(context).getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("password_use", 0);
                db.update("profile", cv, "_id=?", new String[]{String.valueOf(profile.getId())});
                db.close();

                Snackbar snackBar = Snackbar.make(coordinatorLayout, getString(R.string.error_no_more_fingerprint), Snackbar.LENGTH_LONG);

                // The lock is gone for this profile, so the data shows once the message is read.
                snackBar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        // isAdded guards against the message being dismissed after the fragment
                        // has left its activity, when getActivity would be null.
                        if (isAdded()) {
                            loadDashboard();
                            ((MainActivity) getActivity()).setNavigationItemsVisible(true);
                        }
                    }
                });
                snackBar.show();
            }
        } else {
            // Unlocked path: loads the dashboard and shows the navigation items at once.
            loadDashboard();
            ((MainActivity) getActivity()).setNavigationItemsVisible(true);
        }

        // Ads go through the consent flow unless the stored version value is 27. When the key is
        // absent the default 42 applies, so the flow runs.
        if (prefs.getLong("version", 42) != 27) {
            consentInformation = ConsentManager.getInstance(activity);
            canRequestAds = consentInformation.canRequestAds();
            ConsentManager consentManager = consentInformation;
            FragmentActivity hostActivity = getActivity();

            ConsentCallback onReady = new ConsentCallback(29, this);
            // When ads may not yet be requested, the stored consent is reset, so the request below
            // starts from no stored consent.
            if (!canRequestAds) {
                consentManager.consentInformation.reset();
            }

            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            ConsentInformation client = consentManager.consentInformation;
            // Once the consent state is known, the form is loaded when there is one, and the
            // explanation dialog may ask for it.
            ConsentInformation.OnConsentInfoUpdateSuccessListener onInfoUpdated = () -> {
                if (client.isConsentFormAvailable()) {
                    UserMessagingPlatform.loadConsentForm(hostActivity, form -> {
                        consentManager.consentForm = form;
                        onReady.maybeShowConsentDialog();
                    }, error -> onReady.maybeShowConsentDialog());
                } else {
                    onReady.maybeShowConsentDialog();
                }
            };
            // ResultCallback wraps the same ConsentCallback and is passed as the failure listener
            // of the request, so both success and failure end at onReady.
            ResultCallback callback = new ResultCallback(onReady);
            client.requestConsentInfoUpdate(hostActivity, params, onInfoUpdated, callback);
            // The consent state is read again right after the request is sent. If ads are already
            // allowed, TaskRunner with code 0 is posted to the container, so it runs on the main
            // thread once the container is attached.
            if (consentInformation.canRequestAds())
                adContainer.post(
                        new TaskRunner(this, 0)
                );
        } else {
            // Without the consent flow, the banner area is hidden entirely.
            adContainer.setVisibility(View.GONE);
        }

        new ComponentHelper(9, activity, rootView).scheduleReminder(prefs, false);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Rotation of the default display. In either landscape rotation the recent list is hidden,
        // overriding the visibility that loadDashboard set just before.
        int rotation = wm.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
            recyclerView.setVisibility(View.GONE);

        // One-shot flags: each message shows once and its flag is cleared right away, so it does
        // not repeat on the next resume.
        if (prefs.getBoolean("weight_updated", false)) {
            Snackbar.make(coordinatorLayout, getString(R.string.weight_updated), Snackbar.LENGTH_SHORT).show();
            SharedPreferences.Editor editPrefs = prefs.edit();
            editPrefs.putBoolean("weight_updated", false);
            editPrefs.apply();
        }

        if (prefs.getBoolean("profile_deleted", false)) {
            Snackbar.make(coordinatorLayout, getString(R.string.profile_deleted), Snackbar.LENGTH_LONG).show();
            SharedPreferences.Editor editPrefs2 = prefs.edit();
            editPrefs2.putBoolean("profile_deleted", false);
            editPrefs2.apply();
        }
    }

    /**
     * Shows the biometric prompt, and AuthCallback with code 1 receives the outcome. It returns
     * early when the fragment is detached, because getString and the BiometricPrompt constructor
     * need an attached fragment. A negative button text is required for build() when device
     * credentials are not allowed.
     */
    public final void authenticateWithFingerprint() {
        if (!this.isAdded()) return;

        Executor executor = ContextCompat.getMainExecutor(activity);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new AuthCallback(1, this));

        BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();
        promptInfo.setTitle(getString(R.string.fingerprint_auth));
        promptInfo.setSubtitle(getString(R.string.fingerprint_auth_access_data));
        promptInfo.setNegativeButtonText(getString(R.string.cancel));

        biometricPrompt.authenticate(promptInfo.build());
    }

    /**
     * Rebuilds the chart from chartWeights for the mode in displayChart: 1 BMI with body fat, 2
     * measurements, 3 weight (the default). Shared styling is set first. Each mode then builds its
     * data sets and sets the axis bounds from the plotted values, and falls back to help text with
     * a random smiley when nothing can be plotted. Any other mode value leaves a cleared chart
     * with only the shared styling.
     */
    public final void updateChart() {
        // Clearing and fitScreen drop the previous data and zoom, so a period or mode change
        // starts unzoomed.
        lineChart.clear();
        lineChart.fitScreen();
        lineChart.setVisibility(View.VISIBLE);

        noDataText.setVisibility(View.GONE);
        noDataSmiley.setVisibility(View.GONE);

        lineChart.getDescription().setEnabled(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setMaxHighlightDistance(50f);

        // Resolves the theme's secondary text colour. typedValue.resourceId is reused for every
        // text colour below and is also handed to ChartUpdateListener.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.activity.getTheme();
        theme.resolveAttribute(R.attr.textSecondaryContent, typedValue, true);

        lineChart.getAxisRight().setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        // Zero floor by default; mode 1 with chart_bmi_bfp_scale 1 and mode 3 with
        // chart_weight_scale 1 move it from the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With fewer than 6 points, the label count is forced to the exact point count, so 3
        // points give 3 labels. With 6 or more, the library picks the count.
        if (chartWeights.size() < 6) {
            xAxis.setLabelCount(chartWeights.size(), true);
        }
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        xAxis.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));

        xAxis.setValueFormatter(new ChartValueFormatter(1));

        Legend legend = lineChart.getLegend();
        legend.setFormSize(10f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
        legend.setXEntrySpace(5f);
        legend.setYEntrySpace(5f);

        ChartValueFormatter valueFormatter = new ChartValueFormatter(0);

        // A value of 1 selects size 10 text and any other value selects 14, here and for every
        // data set and the goal line below.
        int chartTextSize = prefs.getInt("chart_text_size", 1);

        if (chartTextSize == 1) {
            leftAxis.setTextSize(10f);
            xAxis.setTextSize(10f);
            legend.setTextSize(10f);
        } else {
            leftAxis.setTextSize(14f);
            xAxis.setTextSize(14f);
            legend.setTextSize(14f);
        }

        int displayChart = prefs.getInt("displayChart", 3);
        if (displayChart == 1) {

            // An empty period shows the help text and a smiley instead of the chart and stops
            // here.
            if (chartWeights.size() <= 0) {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.how_works);

                showRandomSmiley();
                lineChart.setVisibility(View.GONE);

                return;
            }

            ArrayList<Entry> valuesBMI = new ArrayList<Entry>();
            ArrayList<Entry> valuesBFP = new ArrayList<Entry>();

            Calendar cal = Calendar.getInstance();

            // Each date is read as yyyy-MM-dd by fixed offsets (year 0–4, month 5–7, day 8–10),
            // and the month is shifted down by one because Calendar months start at 0. A bad or
            // null date skips the row. Only date fields are set, so every x value carries the time
            // of day at which cal was created.
            for (Object objectWeight : chartWeights) {

                WeightChart weight = (WeightChart) objectWeight;

                String date_weight = weight.getWeightDate();

                try {
                    int year = Integer.parseInt(date_weight.substring(0, 4));
                    int month = Integer.parseInt(date_weight.substring(5, 7));
                    int day = Integer.parseInt(date_weight.substring(8, 10));
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month - 1);
                    cal.set(Calendar.DAY_OF_MONTH, day);
                } catch (ArithmeticException | NumberFormatException | NullPointerException e) {
                    continue;
                }

                // Rows whose BMI is infinite add neither a BMI point nor a body-fat point.
                if (!Double.isInfinite(weight.getWeightBMI())) {
                    try {
                        valuesBMI.add(new Entry(cal.getTimeInMillis(), (float) weight.getWeightBMI()));
                    } catch (ArithmeticException | NumberFormatException | NullPointerException e) {
                        continue;
                    }
                }

                // Body fat uses the custom value when it is non-zero, else the computed one, so a
                // stored 0 counts as not entered.
                if (!Double.isInfinite(weight.getWeightBMI()) && weight.getWeightCustomBFP() != 0) {
                    try {
                        valuesBFP.add(new Entry(cal.getTimeInMillis(), (float) weight.getWeightCustomBFP()));
                    } catch (ArithmeticException | NumberFormatException | NullPointerException e) {

                    }
                } else if (!Double.isInfinite(weight.getWeightBMI())) {
                    try {
                        valuesBFP.add(new Entry(cal.getTimeInMillis(), (float) weight.getWeightBFP()));
                    } catch (ArithmeticException | NumberFormatException | NullPointerException e) {

                    }
                }

            }

            // BMI line: its fill and value labels are optional, and its highlight uses the weight
            // colour.
            LineDataSet dataSetBmi = new LineDataSet(valuesBMI, getString(R.string.bmi));
            dataSetBmi.setDrawFilled(prefs.getBoolean("checkbox_chart_bmi_fill", false));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // The fill runs from a quarter-alpha copy of the colour at the bottom to the full
            // colour at the top, because colors[0] is the start of BOTTOM_TOP. Colours are stored
            // as hex without '#', so one is prefixed before parsing.
            gradientDrawable.setColors(new int[]{fadeColor(Color.parseColor("#" + prefs.getString("chart_color_bmi_fill", "c5b1e7"))), Color.parseColor("#" + prefs.getString("chart_color_bmi_fill", "c5b1e7"))});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            dataSetBmi.setFillDrawable(gradientDrawable);
            dataSetBmi.setLineWidth(2f);
            dataSetBmi.setCircleRadius(4f);
            dataSetBmi.setDrawCircleHole(false);
            dataSetBmi.setDrawValues(prefs.getBoolean("checkbox_chart_display_values", false));
            if (chartTextSize == 1) {
                dataSetBmi.setValueTextSize(10f);
            } else {
                dataSetBmi.setValueTextSize(14f);
            }
            dataSetBmi.setValueTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            dataSetBmi.setValueFormatter(valueFormatter);
            dataSetBmi.enableDashedHighlightLine(4, 6, 0);
            dataSetBmi.setDrawHorizontalHighlightIndicator(false);
            dataSetBmi.setHighLightColor(Color.parseColor("#" + prefs.getString("chart_color_weight", "700870")));
            dataSetBmi.setColor(Color.parseColor("#" + prefs.getString("chart_color_bmi", "673ab7")));
            dataSetBmi.setCircleColor(Color.parseColor("#" + prefs.getString("chart_color_bmi", "673ab7")));

            LineDataSet dataSetBfp = new LineDataSet(valuesBFP, getString(R.string.bfp));
            dataSetBfp.setDrawFilled(prefs.getBoolean("checkbox_chart_bfp_fill", false));
            GradientDrawable gradientDrawableBfp = new GradientDrawable();
            gradientDrawableBfp.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawableBfp.setColors(new int[]{fadeColor(Color.parseColor("#" + prefs.getString("chart_color_bfp_fill", "ffab66"))), Color.parseColor("#" + prefs.getString("chart_color_bfp_fill", "ffab66"))});
            gradientDrawableBfp.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            dataSetBfp.setFillDrawable(gradientDrawableBfp);
            dataSetBfp.setDrawCircles(true);
            dataSetBfp.setDrawValues(false);
            dataSetBfp.setLineWidth(2f);
            dataSetBfp.setCircleRadius(4f);
            dataSetBfp.setDrawCircleHole(false);
            dataSetBfp.setDrawValues(prefs.getBoolean("checkbox_chart_display_values", false));
            if (chartTextSize == 1) {
                dataSetBfp.setValueTextSize(10f);
            } else {
                dataSetBfp.setValueTextSize(14f);
            }
            dataSetBfp.setValueTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            dataSetBfp.setValueFormatter(valueFormatter);
            dataSetBfp.enableDashedHighlightLine(4, 6, 0);
            dataSetBfp.setDrawHighlightIndicators(false);
            dataSetBfp.setColor(Color.parseColor("#" + prefs.getString("chart_color_bfp", "ef6c00")));
            dataSetBfp.setCircleColor(Color.parseColor("#" + prefs.getString("chart_color_bfp", "ef6c00")));

            // Removes a goal line that an earlier weight chart may have added to the shared left
            // axis.
            leftAxis.removeAllLimitLines();

            CustomMarkerView mv = new CustomMarkerView(activity, 1, 0);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            // Body fat is added first and BMI second, so BMI is drawn on top.
            dataSets.add(dataSetBfp);
            dataSets.add(dataSetBmi);

            LineData data = new LineData(dataSets);
            lineChart.setData(data);
            // The axis top is the highest plotted value plus 5, so a top value of 31 gives 36.
            // With chart_bmi_bfp_scale 1, the bottom becomes the lowest value minus 2, replacing
            // the zero floor.
            if (data.getEntryCount() > 0) {
                lineChart.setMarker(mv);
                leftAxis.setAxisMaximum(lineChart.getYMax() + 5);
                int bmi_bfp_scale = prefs.getInt("chart_bmi_bfp_scale", 1);

                if (bmi_bfp_scale == 1)
                    leftAxis.setAxisMinimum(lineChart.getYMin() - 2);
                lineChart.animateY(600);
                lineChart.invalidate();
            } else {
                lineChart.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.how_works);

                showRandomSmiley();
            }
        } else if (prefs.getInt("displayChart", 3) == 2) {

            // Measurement mode works on a copy, so the dialog, its listener and the chart loop
            // share one list and one checked array, matched by index.
            ArrayList measurements = chartHelper.getOrderedMeasurements(activity, prefs, profileId);

            ArrayList<Measurement> copyMeasurements = new ArrayList<>(measurements);

            ArrayList<CharSequence> items = new ArrayList<>();
            // checkeditems[i] is true when measurement i is stored with is_checked 1.
            boolean[] checkeditems = new boolean[copyMeasurements.size()];
            for (int i = 0; i < copyMeasurements.size(); i++) {
                items.add(copyMeasurements.get(i).getName());
                checkeditems[i] = (copyMeasurements.get(i).getIs_checked() == 1);
            }

            CharSequence[] CS = items.toArray(new CharSequence[items.size()]);

            int displayDialogBody = prefs.getInt("displayDialogBody", 1);

            // Dialog path: the user picks measurements, and OK hands the lists and the axis,
            // legend and formatter objects to ChartUpdateListener. The dialog cannot be cancelled,
            // so OK is the only way to close it.
            if (displayDialogBody == 1) {
                FragmentActivity pActivity = activity;
                int dialogStyle = chartHelper.getDialogThemeStyle(prefs);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(pActivity, dialogStyle);
                builder.setTitle(getString(R.string.select_measurements));

                MeasurementSelectAdapter adapter = new MeasurementSelectAdapter(copyMeasurements);
                @SuppressLint("InflateParams") View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_theme, null);
                RecyclerView recyclerView = inflate.findViewById(R.id.theme_recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                builder.setView(inflate);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new ChartUpdateListener(this, copyMeasurements, checkeditems, chartTextSize, typedValue, valueFormatter, leftAxis, legend));
                builder.create().show();

                // Each choice is kept for this chart and stored for the next one.
                MeasurementSelectAdapter.selectionListener = (position, checked) -> {
                    // The listener is a static field on the adapter class, so each new dialog
                    // replaces the previous one. Each toggle is written to the measurement row at
                    // once, not when OK is pressed.
                    checkeditems[position] = checked;
                    SQLiteDatabase database = ApiUtils.openDatabase(activity);
                    ContentValues values = new ContentValues();
                    values.put("is_checked", checked ? 1 : 0);
                    database.update("measurement", values, "_id=?", new String[]{String.valueOf(copyMeasurements.get(position).getId())});
                    database.close();
                };

            } else {

                // Drawing path: one data set per checked measurement, in copyMeasurements order.
                if (chartWeights.size() > 0) {

                    ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

                    SQLiteDatabase db1 = ApiUtils.openDatabase(activity);

                    ArrayList<List<Entry>> values = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> colors = new ArrayList<>();

                    // values, names and colors are parallel lists with one slot per checked
                    // measurement. Checks [true, false, true] give two slots, for measurements 0
                    // and 2.
                    for (int i = 0; i < copyMeasurements.size(); i++) {
                        if (checkeditems[i]) {
                            values.add((new ArrayList<>()));
                            names.add(copyMeasurements.get(i).getName());
                            colors.add(copyMeasurements.get(i).getColor());
                        }
                    }

                    Calendar cal = Calendar.getInstance();

                    for (Object objectWeight : chartWeights) {

                        WeightChart weight = (WeightChart) objectWeight;

                        String date_weight = weight.getWeightDate();

                        ArrayList<Float> measurementsValues = new ArrayList<>();
                        boolean isValid = false;

                        // Looks up this weight's value for each checked measurement. When no row
                        // exists, the freshly built MeasurementValue is used instead, so every
                        // checked measurement still adds one value and the lists stay aligned.
                        for (int i = 0; i < copyMeasurements.size(); i++) {
                            if (checkeditems[i]) {

                                long measurementId = copyMeasurements.get(i).getId();
                                long weightId = weight.getId();

                                MeasurementValue measurementValueWeight = new MeasurementValue();
                                Cursor cursorForMeasurement = db1.rawQuery(ApiUtils.concat(measurementId, "SELECT * FROM measurement_value WHERE measurement_id=", " AND weight_id=") + weightId, new String[]{});

                                if (cursorForMeasurement.moveToFirst())
                                    measurementValueWeight = RoomHelper.toMeasurementValue(cursorForMeasurement);
                                cursorForMeasurement.close();

                                float measurementValue = (float) measurementValueWeight.getValue();

                                // A date is plotted only if at least one checked value is above
                                // zero; in that case every checked value for that date is added,
                                // zeros included.
                                if (measurementValue > 0) isValid = true;

                                measurementsValues.add(measurementValue);
                            }
                        }

                        if (isValid) {
                            try {
                                int year = Integer.parseInt(date_weight.substring(0, 4));
                                int month = Integer.parseInt(date_weight.substring(5, 7));
                                int day = Integer.parseInt(date_weight.substring(8, 10));
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, month - 1);
                                cal.set(Calendar.DAY_OF_MONTH, day);

                                for (int i = 0; i < measurementsValues.size(); i++) {
                                    // measurementsValues holds only the checked measurements, in
                                    // the same order as values, so index i lines up with the right
                                    // line.
                                    values.get(i).add(new Entry(cal.getTimeInMillis(), measurementsValues.get(i)));
                                }
                            } catch (NumberFormatException | NullPointerException e) {
                            }
                        }
                    }

                    db1.close();

                    // i advances together with iteration1 and picks the matching colour.
                    int i = 0;

                    for (int iteration1 = 0; iteration1 < names.size(); iteration1++) {

                        LineDataSet dataSet = new LineDataSet(values.get(iteration1), names.get(iteration1));
                        dataSet.setDrawFilled(false);
                        dataSet.setLineWidth(2f);
                        dataSet.setCircleRadius(4f);
                        dataSet.setDrawCircleHole(false);
                        dataSet.setDrawValues(prefs.getBoolean("checkbox_chart_display_values", false));
                        if (chartTextSize == 1) {
                            dataSet.setValueTextSize(10f);
                        } else {
                            dataSet.setValueTextSize(14f);
                        }
                        dataSet.setValueTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
                        dataSet.setValueFormatter(valueFormatter);
                        dataSet.enableDashedHighlightLine(4, 6, 0);
                        dataSet.setDrawHorizontalHighlightIndicator(false);
                        dataSet.setHighLightColor(Color.parseColor("#" + prefs.getString("chart_color_weight", "700870")));
                        dataSet.setColors(Color.parseColor("#" + colors.get(i)));
                        dataSet.setCircleColor(Color.parseColor("#" + colors.get(i)));

                        dataSets.add(dataSet);
                        i++;
                    }

                    leftAxis.removeAllLimitLines();

                    // Word wrap lets the legend fit many measurement names.
                    legend.setWordWrapEnabled(true);

                    LineData data = new LineData(dataSets);
                    lineChart.setData(data);
                    if (data.getEntryCount() > 0) {
                        // The marker for this mode gets the profile's height unit.
                        int height_unit = profile.getProfileHeightUnit();

                        CustomMarkerView mv = new CustomMarkerView(activity, 2, height_unit);

                        lineChart.setMarker(mv);

                        // The top is the highest value plus 5; the bottom keeps the zero floor set
                        // above.
                        leftAxis.setAxisMaximum(lineChart.getYMax() + 5);

                        lineChart.animateY(600, Easing.EaseInOutExpo);
                        lineChart.invalidate();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.how_works_measurement);

                        showRandomSmiley();
                        lineChart.setVisibility(View.GONE);
                    }

                } else {
                    // No chart rows in the period, so the measurement help text is shown.
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.how_works_measurement);

                    showRandomSmiley();
                    lineChart.setVisibility(View.GONE);
                }
            }

        } else if (prefs.getInt("displayChart", 3) == 3) {
            // An empty period shows the help text and stops.
            if (chartWeights.size() <= 0) {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.how_works);

                showRandomSmiley();
                lineChart.setVisibility(View.GONE);

                return;
            }

            // With weight unit 2, values are divided by 14: the whole part by integer division
            // plus the remainder over 14. For example, 150 gives 10 + 10/14 ≈ 10.71.
            int weight_unit = profile.getProfileWeightUnit();
            double goalInStones = 0;

            // Goal line at the profile's achievement value. It is replaced by the divided value
            // when the unit is 2, so 154 gives 11, which goalInStones keeps for the axis bounds.
            LimitLine UL = new LimitLine((float) profile.getProfileAchievement(), getString(R.string.goal));
            if (weight_unit == 2) {
                double stone = (int) profile.getProfileAchievement() / 14;
                double medPound = profile.getProfileAchievement() % 14 / 14;
                double achievement = stone + medPound;
                goalInStones = achievement;
                UL = new LimitLine((float) achievement, getString(R.string.goal));
            }
            UL.setLineColor(Color.parseColor("#" + prefs.getString("chart_weight_achievement_color", "7cb342")));
            UL.setLineWidth(1f);
            UL.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            UL.enableDashedLine(4, 6, 0);
            if (chartTextSize == 1) {
                UL.setTextSize(10f);
            } else {
                UL.setTextSize(14f);
            }

            ArrayList<Entry> valuesW = new ArrayList<Entry>();
            ArrayList<Entry> valuesWTrend = new ArrayList<Entry>();

            ArrayList<Double> y = new ArrayList<Double>();
            ArrayList<Double> x = new ArrayList<Double>();

            // The trend is drawn only when this is 1 and there are more than 2 rows; the default 2
            // leaves it off.
            int trend_line = prefs.getInt("display_weight_trend_line", 2);

            LinearRegression regression = null;
            double firstEstimate = 0;

            Calendar cal = Calendar.getInstance();

            // The trend inputs pair each weight (divided by 14 for unit 2) with its position 1, 2,
            // 3, …, not with its date. The fitted line therefore moves by the same step per row
            // whatever the gap between days.
            if (trend_line == 1 && chartWeights.size() > 2 && weight_unit != 2) {
                int count = 1;
                for (Object objectWeight : chartWeights) {
                    WeightChart weight = (WeightChart) objectWeight;

                    String date_weight = weight.getWeightDate();

                    int year = Integer.parseInt(date_weight.substring(0, 4));
                    int month = Integer.parseInt(date_weight.substring(5, 7));
                    int day = Integer.parseInt(date_weight.substring(8, 10));
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month - 1);
                    cal.set(Calendar.DAY_OF_MONTH, day);

                    String timeStamp = Long.toString(cal.getTimeInMillis());
                    timeStamp = timeStamp.substring(0, timeStamp.length() - 3);

                    y.add(weight.getWeightValue());
                    x.add((double) count);

                    count++;
                }

                // LinearRegression takes y first and x second. firstEstimate starts the trend
                // line, and slope is added once per plotted row.
                regression = new LinearRegression(y, x);
                firstEstimate = regression.firstEstimate;
            } else if (trend_line == 1 && chartWeights.size() > 2) {
                int count = 1;
                for (Object objectWeight : chartWeights) {
                    WeightChart weight = (WeightChart) objectWeight;

                    String date_weight = weight.getWeightDate();

                    int year = Integer.parseInt(date_weight.substring(0, 4));
                    int month = Integer.parseInt(date_weight.substring(5, 7));
                    int day = Integer.parseInt(date_weight.substring(8, 10));
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month - 1);
                    cal.set(Calendar.DAY_OF_MONTH, day);

                    double inches = (int) weight.getWeightValue() / 14;
                    double stone = inches + (float) (weight.getWeightValue() % 14) / 14;

                    y.add(stone);
                    x.add((double) count);

                    count++;
                }

                regression = new LinearRegression(y, x);
                firstEstimate = regression.firstEstimate;
            }

            // Builds the weight points and, at the same x values, the trend points. With 3 rows, a
            // start of 80.0 and a slope of -0.5, the trend reads 80.0, 79.5, 79.0.
            for (Object objectWeight : chartWeights) {
                WeightChart weight = (WeightChart) objectWeight;

                String date_weight = weight.getWeightDate();

                try {
                    int year = Integer.parseInt(date_weight.substring(0, 4));
                    int month = Integer.parseInt(date_weight.substring(5, 7));
                    int day = Integer.parseInt(date_weight.substring(8, 10));
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month - 1);
                    cal.set(Calendar.DAY_OF_MONTH, day);

                    if (weight_unit == 2) {
                        double inches = (int) weight.getWeightValue() / 14;
                        double stone = inches + (float) (weight.getWeightValue() % 14) / 14;

                        valuesW.add(new Entry(cal.getTimeInMillis(), (float) stone));

                        if (trend_line == 1 && chartWeights.size() > 2) {
                            valuesWTrend.add(new Entry(cal.getTimeInMillis(), (float) firstEstimate));
                            firstEstimate += regression.slope;
                        }

                    } else {
                        valuesW.add(new Entry(cal.getTimeInMillis(), (float) weight.getWeightValue()));
                        if (trend_line == 1 && chartWeights.size() > 2) {
                            valuesWTrend.add(new Entry(cal.getTimeInMillis(), (float) firstEstimate));
                            firstEstimate += regression.slope;
                        }
                    }
                } catch (NumberFormatException | NullPointerException e) {
                }
            }

            ArrayList<ILineDataSet> dataSets1 = new ArrayList<ILineDataSet>();

            LineDataSet dataSetWeightTrend = null;

            // The trend set is created whenever the option is 1, even when too few rows left it
            // without points.
            if (trend_line == 1) {
                dataSetWeightTrend = new LineDataSet(valuesWTrend, getString(R.string.trend));
                dataSetWeightTrend.setColor(Color.parseColor("#" + prefs.getString("chart_weight_trend_color", "6e3dc1")));
                dataSetWeightTrend.setCircleColor(Color.parseColor("#" + prefs.getString("chart_weight_trend_color", "6e3dc1")));
                dataSetWeightTrend.setDrawFilled(false);
                dataSetWeightTrend.setDrawCircles(true);
                dataSetWeightTrend.setDrawValues(false);
                dataSetWeightTrend.setLineWidth(2f);
                dataSetWeightTrend.setCircleRadius(4f);
                dataSetWeightTrend.setDrawCircleHole(false);
                dataSetWeightTrend.enableDashedHighlightLine(4, 6, 0);
                dataSetWeightTrend.setDrawHorizontalHighlightIndicator(false);
                dataSetWeightTrend.setHighLightColor(Color.parseColor("#" + prefs.getString("chart_weight_trend_color", "6e3dc1")));
            }

            LineDataSet dataSetWeight = new LineDataSet(valuesW, getString(R.string.menu_weight));
            // Fill is on unless chart_weight_fill holds a value other than 1.
            dataSetWeight.setDrawFilled(prefs.getInt("chart_weight_fill", 1) == 1);
            dataSetWeight.setLineWidth(2f);
            dataSetWeight.setCircleRadius(4f);
            dataSetWeight.setDrawCircleHole(false);
            dataSetWeight.setDrawValues(prefs.getBoolean("checkbox_chart_display_values", false));
            dataSetWeight.setValueTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
            if (chartTextSize == 1) {
                dataSetWeight.setValueTextSize(10f);
            } else {
                dataSetWeight.setValueTextSize(14f);
            }
            dataSetWeight.setValueFormatter(valueFormatter);
            dataSetWeight.enableDashedHighlightLine(4, 6, 0);
            dataSetWeight.setDrawHorizontalHighlightIndicator(false);
            dataSetWeight.setHighLightColor(Color.parseColor("#" + prefs.getString("chart_color_weight", "700870")));
            dataSetWeight.setColor(Color.parseColor("#" + prefs.getString("chart_color_weight", "700870")));
            dataSetWeight.setCircleColor(Color.parseColor("#" + prefs.getString("chart_color_weight", "700870")));

            GradientDrawable gradientDrawableW = new GradientDrawable();
            gradientDrawableW.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            // Filling type 1 fades from quarter alpha at the bottom; any other type fills with the
            // solid colour.
            if (prefs.getInt("chart_weight_filling_type", 1) == 1) {
                gradientDrawableW.setColors(
                        new int[]{fadeColor(Color.parseColor("#" + prefs.getString("chart_color_weight_fill", "e9d8e9"))),
                                Color.parseColor("#" + prefs.getString("chart_color_weight_fill", "e9d8e9"))});
            } else {
                gradientDrawableW.setColors(
                        new int[]{Color.parseColor("#" + prefs.getString("chart_color_weight_fill", "e9d8e9")),
                                Color.parseColor("#" + prefs.getString("chart_color_weight_fill", "e9d8e9"))});
            }

            gradientDrawableW.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            dataSetWeight.setFillDrawable(gradientDrawableW);

            int achievement_line = prefs.getInt("chart_weight_achievement_line", 1);

            // An achievement type of 0 turns the goal line off whatever the preference says. The
            // line's on/off state also decides below whether the goal can widen the axis.
            if (profile.getProfileAchievementType() == 0) achievement_line = 0;

            if (achievement_line == 1) leftAxis.addLimitLine(UL);
            else
                leftAxis.removeAllLimitLines();

            CustomMarkerView mv = new CustomMarkerView(activity, 3, profile.getProfileWeightUnit());

            dataSets1.add(dataSetWeight);

            if (trend_line == 1)
                dataSets1.add(dataSetWeightTrend);

            LineData data1 = new LineData(dataSets1);
            lineChart.setData(data1);
            // Axis top: when the line is on and the goal lies above the highest point, top is
            // goal+1 for unit 2, goal+4 for unit 0 and goal+8 for other units. Otherwise it is
            // highest+1 for units 0 and 2, +3 for unit 1 and +2 for others. For example, unit 0
            // with highest 80 and goal 70 gives 81.
            if (data1.getEntryCount() > 0) {
                lineChart.setMarker(mv);

                if (weight_unit == 2) {
                    if (goalInStones > lineChart.getYMax() && achievement_line == 1) {
                        leftAxis.setAxisMaximum((float) goalInStones + 1);
                    } else {
                        leftAxis.setAxisMaximum(lineChart.getYMax() + 1);
                    }
                } else {
                    if ((profile.getProfileAchievement() > lineChart.getYMax()) && achievement_line == 1) {
                        if (weight_unit == 0) {
                            leftAxis.setAxisMaximum((float) profile.getProfileAchievement() + 4);
                        } else {
                            leftAxis.setAxisMaximum((float) profile.getProfileAchievement() + 8);
                        }
                    } else {
                        if (weight_unit == 0) {
                            leftAxis.setAxisMaximum(lineChart.getYMax() + 1);
                        } else if (weight_unit == 1) {
                            leftAxis.setAxisMaximum(lineChart.getYMax() + 3);
                        } else {
                            leftAxis.setAxisMaximum(lineChart.getYMax() + 2);
                        }
                    }
                }

                // With chart_weight_scale 1, the bottom is goal−1 (unit 2), goal−2 (unit 0) or
                // goal−4 (others) when the line is on and the goal lies below the lowest point.
                // Otherwise it is lowest−1 (unit 2), lowest−3 (unit 0) or lowest−7 (others). For
                // example, unit 0 with lowest 72 and goal 70 gives 68. Any other scale keeps the
                // zero floor.
                int chart_weight_scale = prefs.getInt("chart_weight_scale", 1);

                if (chart_weight_scale == 1) {
                    if (weight_unit == 2) {
                        if ((goalInStones < lineChart.getYMin()) && achievement_line == 1) {
                            leftAxis.setAxisMinimum((float) goalInStones - 1);
                        } else {
                            leftAxis.setAxisMinimum(lineChart.getYMin() - 1);
                        }
                    } else {
                        if ((profile.getProfileAchievement() < lineChart.getYMin()) && achievement_line == 1) {
                            if (weight_unit == 0) {
                                leftAxis.setAxisMinimum((float) profile.getProfileAchievement() - 2);
                            } else {
                                leftAxis.setAxisMinimum((float) profile.getProfileAchievement() - 4);
                            }
                        } else {
                            if (weight_unit == 0) {
                                leftAxis.setAxisMinimum(lineChart.getYMin() - 3);
                            } else {
                                leftAxis.setAxisMinimum(lineChart.getYMin() - 7);
                            }
                        }
                    }
                }
                lineChart.animateY(600);
                lineChart.invalidate();
            } else {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.how_works);

                showRandomSmiley();
                lineChart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void refresh() {

    }

    /**
     * Builds a fresh banner for the unit id at adUnitIndex, sizes it to the container width and
     * loads it. A failed load retries with the next of the three ids and stops after the last.
     * Does nothing when the fragment is detached, and any exception is swallowed.
     */
    public final void loadAds() {
        try {
            boolean showAd = this.isAdded();
            if (showAd) {
                String[] bannerIds = new String[]{getString(R.string.admob_id_home), getString(R.string.admob_id_list), getString(R.string.admob_id_profiles)};

                // A new AdView replaces whatever the container held, and the field tracks it for
                // pause, resume and destroy.
                adView = new AdView((MainActivity) this.getActivity());
                String adUnitId = bannerIds[adUnitIndex];
                adView.setAdUnitId(adUnitId);
                adContainer.removeAllViews();
                adContainer.addView(adView);

                int adWidthDp = WeightCalculator.getLayoutWidthDp(getActivity(), activity, adContainer);
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // Screen height in dp: 1920 px at density 3 gives 640. A zero density gives -1,
                // which leads to AdSize.INVALID.
                int screenHeightDp = metrics.density > 0 ? Math.round(metrics.heightPixels / metrics.density) : -1;
                AdSize adSize;
                if (screenHeightDp == -1) {
                    adSize = AdSize.INVALID;
                } else {
                    // adaptive banner height, at most 15% of the screen height and between 50 and 90 dp
                    int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f));
                    // Height follows standard banner ratios by width band. Above 655 it scales
                    // 728x90, 633–655 is a fixed 81, 527–632 scales 468x60, 433–526 is a fixed 68,
                    // and narrower widths scale 320x50. A width of 360 gives round(56.25)=56.
                    int height;
                    if (adWidthDp > 655) {
                        height = Math.round(adWidthDp / 728.0f * 90.0f);
                    } else if (adWidthDp > 632) {
                        height = 81;
                    } else if (adWidthDp > 526) {
                        height = Math.round(adWidthDp / 468.0f * 60.0f);
                    } else if (adWidthDp > 432) {
                        height = 68;
                    } else {
                        height = Math.round(adWidthDp / 320.0f * 50.0f);
                    }
                    // Clamps the height to [50, maxHeight]. With 640 dp of screen, maxHeight is
                    // min(90, 96)=90, so 56 stays 56, and a 700-wide container's round(86.5)=87
                    // stays too.
                    height = Math.max(Math.min(height, maxHeight), 50);
                    adSize = new AdSize(adWidthDp, height);
                }

                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();

                // A banner that finds no ad tries the next unit id.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // bannerIds is captured per call, so every retry walks the same three ids.
                        // The advanced index stays in the field for later calls.
                        if (adUnitIndex < bannerIds.length - 1) {
                            adUnitIndex++;
                            loadAds();
                        }
                    }
                });
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reloads the in-use profile and shows its name as the action bar title. It refills the three
     * weight lists for the stored period, binds the recent list, and shows either the chart or the
     * no-data card. Finally it counts the load toward the review prompt. It touches views and
     * calls requireContext, so it needs the fragment attached and on the main thread.
     */
    public final void loadDashboard() {
        authCard.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);

        SQLiteDatabase db = ApiUtils.openDatabase(activity);
        Profile profileTmp = new Profile();
        Cursor c = db.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[]{});
        if (c.moveToFirst()) profileTmp = ProfileStore.cursorToProfile(c);
        c.close();
        profile = profileTmp;
        db.close();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(profile.getProfileName());

        int weights_limit = prefs.getInt("dashboard_display_number_weight", 3);

        // The adapter is built on listWeights before the list is refilled; it picks up the new
        // rows through notifyDataSetChanged below.
        adapter = new WeightListAdapter(listWeights, activity, prefs, false);

        chartWeights.clear();
        recentWeights.clear();
        listWeights.clear();

        WeightRepository weightRepository = new WeightRepository(activity, 5);
        weightRepository.open();

        profileId = profile.getId();

        // Codes 1–3 use repository methods, 5 and 6 run the per-day SQL on the repository's
        // database, and any other value, including the default 4, loads all weights.
        int chartPeriod = prefs.getInt("chart_period", 4);

        if (chartPeriod == 1) {
            chartWeights.addAll(weightRepository.getWeightsLast7Days(profileId));
        } else if (chartPeriod == 2) {
            chartWeights.addAll(weightRepository.getWeightsLast30Days(profileId));
        } else if (chartPeriod == 3) {
            chartWeights.addAll(weightRepository.getWeightsLast90Days(profileId));
        } else if (chartPeriod == 5) {
            ArrayList weights = new ArrayList<>();
            String query = ApiUtils.concat(profileId,
                    "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                    " AND date>= date('now','-180 days') GROUP BY fdate ORDER BY fdate ASC;");
            // Uses the repository's database handle, which stays open between open() above and
            // close() below.
            Cursor cursor = ((SQLiteDatabase) weightRepository.database).rawQuery(query, new String[0]);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                weights.add(WeightRepository.cursorToWeightChart(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            chartWeights.addAll(weights);
        } else if (chartPeriod == 6) {
            ArrayList weights = new ArrayList<>();
            String query = ApiUtils.concat(profileId,
                    "SELECT strftime('%Y-%m-%d',date) as fdate, _id, value, imc, img, custom_bfp, profile_id FROM weight WHERE profile_id= ",
                    " AND date>= date('now','-365 days') GROUP BY fdate ORDER BY fdate ASC;");
            Cursor cursor = ((SQLiteDatabase) weightRepository.database).rawQuery(query, new String[0]);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                weights.add(WeightRepository.cursorToWeightChart(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            chartWeights.addAll(weights);
        } else {
            chartWeights.addAll(weightRepository.getAllWeights(profileId));
        }

        // Fetches one row more than the display limit, so a limit of 3 loads 4 rows.
        recentWeights.addAll(weightRepository.getLatestWeights(weights_limit + 1, profileId));

        WeightViewModel convertion = new WeightViewModel();
        listWeights.addAll(convertion.convertWeightList(recentWeights, profile.getProfileWeightUnit(), profile.getProfileHeightUnit(), activity, prefs, true, profile.getId(), profile.getProfileAchievementType()));

        // If the conversion returns more rows than the limit, the last one is dropped, so 4
        // becomes 3 and at most the limit is shown.
        if (listWeights.size() > weights_limit) listWeights.remove(listWeights.size() - 1);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The chart card depends on whether any recent weight exists. chartWeights may still be
        // empty for a short period, and updateChart handles that with its own help text.
        if (recentWeights.size() > 0) {
            updateChart();

            noDataCard.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            chartCard.setVisibility(View.VISIBLE);
        } else {
            noDataCard.setVisibility(View.VISIBLE);

            showNoDataSmiley();
            recyclerView.setVisibility(View.GONE);
            chartCard.setVisibility(View.GONE);
        }

        weightRepository.close();
        // Row actions receive the display limit, this fragment and the repository.
        adapter.holder = new WeightActionListener(weights_limit, this, weightRepository);

        Context ctx = this.requireContext();
        SharedPreferences msp = prefs;
        // Review bookkeeping runs on each dashboard load until dontshowagain is set.
        boolean cbNeverShowAgain = msp.getBoolean("dontshowagain", false);
        if (!cbNeverShowAgain) {
            SharedPreferences.Editor msp_editor = msp.edit();
            long lc = msp.getLong("launch_count", 0);
            lc++;
            msp_editor.putLong("launch_count", lc);
            // The first load stores now plus 4 days. Later loads read that stored value back, so
            // the date stays fixed from the first load on.
            Long date_firstLaunch = msp.getLong("date_next_open", System.currentTimeMillis() + 4 * DateUtils.DAY_IN_MILLIS);
            msp_editor.putLong("date_next_open", date_firstLaunch);
            msp_editor.apply();
            // Both conditions must hold: at least 16 counted loads and the stored date reached.
            // The 16th load two days after the first still waits until day 4.
            if (lc >= 16) {
                if (System.currentTimeMillis() >= date_firstLaunch) {
                    Context applicationContext = ctx.getApplicationContext();
                    // Falls back to the fragment's context when the application context is null.
                    Context reviewContext = applicationContext == null ? ctx : applicationContext;
                    ReviewManager manager = ReviewManagerFactory.create(reviewContext);
                    Task<ReviewInfo> reviewTask = manager.requestReviewFlow();
                    // The review is asked for once: after the flow, the prompt stops.
                    reviewTask.addOnCompleteListener(task -> {
                        // The flow is launched only if the fragment is still attached when the
                        // request completes. dontshowagain is written right after launching,
                        // whatever the user then does.
                        if (task.isSuccessful() && isAdded()) {
                            manager.launchReviewFlow(requireActivity(), task.getResult());
                            msp.edit().putBoolean("dontshowagain", true).apply();
                        }
                    });
                }
            }
        }
    }

    /**
     * Puts a random face into the no_data_smiley view, which is a different view from the
     * noDataSmiley field under the chart. nextInt(length) picks an index from 0 to length−1.
     */
    public final void showNoDataSmiley() {
        String[] emojiSmileyArray = new String[]{"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};

        int randomSmiley = new Random().nextInt(emojiSmileyArray.length);
        ((TextView) rootView.findViewById(R.id.no_data_smiley)).setText(emojiSmileyArray[randomSmiley]);
    }

    /**
     * Makes the smiley under the chart text visible and fills it with a face picked the same way.
     */
    public final void showRandomSmiley() {
        noDataSmiley.setVisibility(View.VISIBLE);

        String[] emojiSmileyArray = new String[]{"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};

        int randomSmiley = new Random().nextInt(emojiSmileyArray.length);
        noDataSmiley.setText(emojiSmileyArray[randomSmiley]);
    }

    /**
     * Keeps the red, green and blue channels and cuts alpha to a quarter, truncated, so an opaque
     * colour (alpha 255) gets alpha 63.
     */
    public static int fadeColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * 0.25);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Reacts only when the add-weight screen (request code 1) returns OK with result
     * weight_inserted. It then posts TaskRunner with code 1 to the coordinator layout, so that it
     * runs on the main thread after this callback returns.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK) && (data.getStringExtra("result").equals("weight_inserted"))) {
            coordinatorLayout.post(
                    new TaskRunner(this, 1)
            );
        }
    }
}
