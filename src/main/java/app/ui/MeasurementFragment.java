/*
 * Shows the in-use profile's measurements in a list that is refreshed on every resume, with an
 * optional banner ad and an empty-state card. onCreate loads preferences, creates the calculator
 * helper and logs a screen view. onCreateView builds the RecyclerView, connects the adapter, the
 * tap and swipe handlers and the add button. onResume reads the profile marked in_use, refills the
 * measurements list the adapter already holds, and switches between the list and the empty card.
 * Confirmation snackbars come from the add screen's result and from one-shot preference flags.
 */
package app.ui;

import adconsent.ConsentManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import androidx.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.AddMeasurementActivity;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.RecyclerTouchListener;
import com.lantevio.bmiweighttracker.tools.SwipeItemTouchCallback;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.google.android.material.snackbar.Snackbar;

import adapters.MeasurementAdapter;
import app.bmi.misc.ProfileStore;
import helpers.RecyclerGestureListener;
import api.oauth.ApiUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fields are public, and the fragment passes itself to the adapter, the touch listener and the
 * banner loader.
 */
public class MeasurementFragment extends Fragment {

    public RecyclerView recyclerView;
    public MeasurementAdapter adapter;
    /**
     * Created once in onCreateView and handed to the adapter by reference, so onResume must clear
     * and refill this same list rather than assign a new one.
     */
    public ArrayList measurements;
    public View view;
    public FragmentActivity activity;
    public WeightCalculator helper;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public CoordinatorLayout coordinatorLayout;
    public FrameLayout adContainer;
    /**
     * This class's own methods never assign it, and each lifecycle hook checks it for null before
     * use.
     */
    public AdView adView;
    public FirebaseAnalytics analytics;
    public ItemTouchHelper itemTouchHelper;

    public MeasurementFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the code the add button uses, so only results from the add-measurement
        // screen are handled; other codes and non-OK results are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                // Only the "measurement_inserted" result string shows the created snackbar; any
                // other value does nothing.
                if (result.equals("measurement_inserted")) {
                    Snackbar.make(coordinatorLayout, getString(com.lantevio.bmiweighttracker.R.string.measurement_created), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        helper = new WeightCalculator();
        // log the screen view
        try {
            // Any exception from analytics is swallowed, so a failed screen_view event cannot stop
            // the fragment from being created.
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "BMI2 - Measurement");
            bundle.putString("screen_class", "MeasurementFragment");
            analytics.logEvent("screen_view", bundle);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(com.lantevio.bmiweighttracker.R.layout.fragment_measurement, container, false);
        recyclerView = view.findViewById(com.lantevio.bmiweighttracker.R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // banner ad container
        adContainer = view.findViewById(com.lantevio.bmiweighttracker.R.id.ad_view_container);
        // A stored "version" of 27 hides the ad container and skips ad loading; a missing key
        // defaults to 42, which takes the ad path.
        if(preferences.getLong("version", 42L)==27L){
            adContainer.setVisibility(View.GONE);
        }
        else {
            // A banner is requested only when the consent manager allows ads; otherwise the
            // container stays visible but empty.
            if(ConsentManager.getInstance(activity).canRequestAds()){
                // Posting queues the loader on the UI thread, so it runs after this method has
                // returned the view.
                adContainer.post(new BannerLoader(13, this));
            }
        }


        editor = preferences.edit();
        measurements = new ArrayList();

        coordinatorLayout = view.findViewById(com.lantevio.bmiweighttracker.R.id.coordinator_layout);

        // Initialize a new Adapter
        adapter = new MeasurementAdapter();
        // The adapter receives the fragment's own list object, not a copy, which is why later
        // updates mutate this list in place.
        adapter.measurements = measurements;
        // context is set on the adapter class rather than on this instance, so every
        // MeasurementAdapter shares it.
        MeasurementAdapter.context = activity;
        adapter.fragment = this;
        // The fragment is given to the adapter twice, once as fragment and once as listener.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setClickable(true);

        // Call recycler item listener
        RecyclerTouchListener touchListener = new RecyclerTouchListener();
        touchListener.fragmentHolder = this;
        // The gesture detector interprets raw touches on the rows, and the touch listener reaches
        // back to this fragment through fragmentHolder.
        touchListener.gestureDetector = new GestureDetector(activity, new RecyclerGestureListener(touchListener, recyclerView));
        recyclerView.addOnItemTouchListener(touchListener);

        // attach the swipe helper to the RecyclerView
        SwipeItemTouchCallback callback = new SwipeItemTouchCallback(adapter);
        // Swipes on rows go to SwipeItemTouchCallback, which was built around the same adapter.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // fab button
        FloatingActionButton fab = view.findViewById(com.lantevio.bmiweighttracker.R.id.fab);
        fab.setOnClickListener(v -> {
            // Request code 1 routes the add screen's result back to the check in onActivityResult.
            startActivityForResult(new Intent(activity, AddMeasurementActivity.class), 1);
            // Called right after starting the activity so the custom slide transition replaces the
            // default one.
            activity.overridePendingTransition(com.lantevio.bmiweighttracker.R.anim.activity_next_in, com.lantevio.bmiweighttracker.R.anim.activity_next_out);
        });

        return view;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the fragment itself is paused.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Get current profile
        SQLiteDatabase db = ApiUtils.openDatabase(activity);
        Profile mProfile = new Profile();
        String selectQuery = "SELECT * FROM profile WHERE in_use=1";
        Cursor c = db.rawQuery(selectQuery, new String[] {});
        // Only the first matching row is used; if no profile is in use, mProfile stays a freshly
        // constructed Profile and its id is passed on as is.
        if (c.moveToFirst()) {

            mProfile = ProfileStore.cursorToProfile(c);
        }
        // Cursor and database are closed here; the measurements are loaded afterwards through the
        // helper, not through this connection.
        c.close();
        db.close();

        // Clearing and then adding keeps the instance the adapter references, so
        // notifyDataSetChanged below sees the new rows.
        measurements.clear();
        measurements.addAll(helper.getOrderedMeasurements(activity, preferences, mProfile.getId()));

        TextView mNoMeasurement = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_measurement);
        CardView mCardView = view.findViewById(com.lantevio.bmiweighttracker.R.id.cardview_no_data);
        // adapter.measurements is the list just refilled, so this tests the fresh data.
        if (adapter.measurements.size() == 0) {
            mNoMeasurement.setText(getString(com.lantevio.bmiweighttracker.R.string.no_measurement));
            mCardView.setVisibility(View.VISIBLE);
            mNoMeasurement.setVisibility(View.VISIBLE);
            String[] faces = {"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};
            TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
            textView.setVisibility(View.VISIBLE);
            Random r = new Random();
            // nextInt(17) returns 0 to 16, one slot per entry of the 17-face array; "(°_°)" and
            // "(>_<)" each appear twice, so they come up twice as often as the others.
            int rnd = r.nextInt(17) + 0;
            textView.setText(faces[rnd]);
            // With the list hidden, only the empty-state card and face are shown.
            recyclerView.setVisibility(View.GONE);
        }
        else {
            // With data present, the card, message and face are all hidden and the list is shown
            // again, undoing an earlier empty state.
            mCardView.setVisibility(View.GONE);
            mNoMeasurement.setVisibility(View.GONE);
            TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // refresh all items
        adapter.notifyDataSetChanged();

        // confirmation snackbars
        if (preferences.getBoolean("measurement_updated", false)) {
            // The flag is reset right after the snackbar is shown, so it appears on only one
            // resume; apply writes the change in the background.
            Snackbar.make(coordinatorLayout, getString(com.lantevio.bmiweighttracker.R.string.measurement_updated), Snackbar.LENGTH_LONG).show();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("measurement_updated", false);
            editor.apply();
        }
        if (preferences.getBoolean("measurement_deleted", false)) {
            // Same one-shot pattern for deletions, checked independently, so both flags can be
            // handled and cleared in the same resume.
            Snackbar.make(coordinatorLayout, getString(com.lantevio.bmiweighttracker.R.string.measurement_deleted), Snackbar.LENGTH_LONG).show();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("measurement_deleted", false);
            editor.apply();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is released before super.onDestroy.
            adView.destroy();
        }
        super.onDestroy();
    }
}
