package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c_2;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.RecyclerTouchListener;
import com.lantevio.bmiweighttracker.tools.SwipeItemTouchCallback;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import adapters.MeasurementAdapter;
import app.bmi.misc.ProfileStore;
import helpers.RecyclerGestureListener;
import api.oauth.ApiUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * List of measurements for the profile currently in use, with swipe handling, an optional banner
 * and one-shot confirmation messages. The list is reloaded from storage every time P runs.
 */
public class MeasurementFragment extends y1.w_2 {

    public RecyclerView recyclerView;
    public MeasurementAdapter adapter;
    /**
     * Created once in H and shared by reference with the adapter. P refills it in place, so it
     * must never be reassigned.
     */
    public ArrayList measurements;
    public View view;
    public y1.z_2 activity;
    public WeightCalculator helper;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public CoordinatorLayout coordinatorLayout;
    public FrameLayout adContainer;
    public AdView adView;
    public FirebaseAnalytics analytics;
    public s2.s_2 itemTouchHelper;

    public MeasurementFragment() {
        // Required empty public constructor
    }

    /**
     * Only request code 1 with RESULT_OK and a "measurement_inserted" result shows the created
     * message. Every other outcome is ignored.
     */
    @Override
    public void D(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result.equals("measurement_inserted")) {
                    f9.i.f(coordinatorLayout, u(com.lantevio.bmiweighttracker.R.string.measurement_created), 0).g();
                }
            }
        }
    }

    /**
     * Stores the host activity, its preferences and a calculator for later steps. Any analytics
     * failure is swallowed, so screen logging can never stop creation.
     */
    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        activity = o();
        preferences = x3_2.k(activity);
        helper = new WeightCalculator();
        // log the screen view
        try {
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "BMI2 - Measurement");
            bundle.putString("screen_class", "MeasurementFragment");
            analytics.a("screen_view", bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the view and wires the adapter, tap and swipe handling, and the add button. The list
     * starts empty and is filled by P.
     */
    @Override
    public View H(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(com.lantevio.bmiweighttracker.R.layout.fragment_measurement, container, false);
        recyclerView = view.findViewById(com.lantevio.bmiweighttracker.R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);

        // banner ad container
        adContainer = view.findViewById(com.lantevio.bmiweighttracker.R.id.ad_view_container);
        // A stored "version" of 27 hides the banner area. When the key is missing, the default 42
        // takes the other branch.
        if(preferences.getLong("version", 42L)==27L){
            adContainer.setVisibility(View.GONE);
        }
        else {
            if(com.google.android.gms.internal.ads.j0_2.g(activity).d()){
                // Posting queues the work on the container, so it runs after the current pass
                // instead of during inflation.
                adContainer.post(new f0_2(13, this));
            }
        }


        editor = preferences.edit();
        measurements = new ArrayList();

        coordinatorLayout = view.findViewById(com.lantevio.bmiweighttracker.R.id.coordinator_layout);

        // Initialize a new Adapter
        adapter = new MeasurementAdapter();
        // The adapter keeps this exact list. P clears and refills it, so the adapter sees new data
        // without being handed a new list.
        adapter.measurements = measurements;
        // This is a static field, so every MeasurementAdapter instance shares the last activity
        // assigned here.
        MeasurementAdapter.context = activity;
        adapter.fragment = this;
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setClickable(true);

        // Call recycler item listener
        RecyclerTouchListener touchListener = new RecyclerTouchListener();
        touchListener.clickListener = new m1.a_2(27, this);
        touchListener.gestureDetector = new GestureDetector(activity, new RecyclerGestureListener(touchListener, recyclerView));
        // The tap listener joins this list before the swipe helper's listener, which is added to
        // the same list below.
        recyclerView.O.add(touchListener);

        // attach the swipe helper to the RecyclerView
        SwipeItemTouchCallback callback = new SwipeItemTouchCallback(adapter);
        // The block below binds the swipe helper to recyclerView. Binding to the view it already
        // holds does nothing. If another view holds it, that view's listeners, animations and
        // gesture state are torn down first.
        itemTouchHelper = new s2.s_2(callback);
        RecyclerView attachedView = itemTouchHelper.p;
        if (attachedView != recyclerView) {
            s2.n_2 itemTouchListener = itemTouchHelper.x;
            if (attachedView != null) {
                attachedView.f0(itemTouchHelper);
                RecyclerView previousView = itemTouchHelper.p;
                previousView.O.remove(itemTouchListener);
                // Only cleared when it still points at this helper's listener, so any other
                // intercepting listener is left alone.
                if (previousView.P == itemTouchListener) {
                    previousView.P = null;
                }
                ArrayList attachListeners = itemTouchHelper.p.d0_3;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }
                ArrayList recoverAnimations = itemTouchHelper.n;
                for (int index = recoverAnimations.size() - 1; index >= 0; index--) {
                    s2.o_2 animation = (s2.o_2) recoverAnimations.get(0);
                    animation.E.cancel();
                    itemTouchHelper.k.c(animation.C);
                }
                // Emptied after cancelling, so no stale recovery animation carries over to the new
                // view.
                recoverAnimations.clear();
                itemTouchHelper.u = null;
                VelocityTracker velocityTracker = itemTouchHelper.r;
                if (velocityTracker != null) {
                    // A recycled VelocityTracker must not be used again, so the field is nulled
                    // right after.
                    velocityTracker.recycle();
                    itemTouchHelper.r = null;
                }
                s2.q_2 previousGestureListener = itemTouchHelper.w;
                if (previousGestureListener != null) {
                    // Turns off the old gesture listener, so a late event on the old view cannot
                    // act on this helper.
                    previousGestureListener.q = false;
                    itemTouchHelper.w = null;
                }
                if (itemTouchHelper.v != null) {
                    itemTouchHelper.v = null;
                }
            }
            itemTouchHelper.p = recyclerView;
            if (recyclerView != null) {
                Resources resources = recyclerView.getResources();
                resources.getDimension(r2.b_2.item_touch_helper_swipe_escape_velocity);
                resources.getDimension(r2.b_2.item_touch_helper_swipe_escape_max_velocity);
                // Touch slop scaled to the device, read from the new view's context.
                itemTouchHelper.o = ViewConfiguration.get(itemTouchHelper.p.getContext()).getScaledTouchSlop();
                itemTouchHelper.p.i(itemTouchHelper);
                itemTouchHelper.p.O.add(itemTouchListener);
                RecyclerView currentView = itemTouchHelper.p;
                // The list is created lazily, so null means nothing has registered yet.
                if (currentView.d0_3 == null) {
                    currentView.d0_3 = new ArrayList<>();
                }
                currentView.d0_3.add(itemTouchHelper);
                // A fresh gesture listener and detector are made on each attach, so none is shared
                // with a previous view.
                itemTouchHelper.w = new s2.q_2(itemTouchHelper);
                Context context = itemTouchHelper.p.getContext();
                s2.q_2 gestureListener = itemTouchHelper.w;
                itemTouchHelper.v = new GestureDetector(context, gestureListener);
            }
        }


        // fab button
        FloatingActionButton fab = view.findViewById(com.lantevio.bmiweighttracker.R.id.fab);
        fab.setOnClickListener(new c_2(8, this));

        return view;
    }

    /**
     * adView may be null and is only used once set. The same check guards P and I.
     */
    @Override
    public void N() {
        if (adView != null) {
            adView.c();
        }
        super.N();
    }

    /**
     * Runs the full reload on every call: it reads the profile in use, refills the list, toggles
     * the empty state and shows any pending confirmation. This keeps the list current after edits
     * made in other screens.
     */
    @Override
    public void P() {
        super.P();

        if (adView != null) {
            adView.d();
        }

        // Get current profile
        SQLiteDatabase db = ApiUtils.openDatabase(activity);
        Profile mProfile = new Profile();
        String selectQuery = "SELECT * FROM profile WHERE in_use=1";
        // If no row has in_use=1, mProfile stays a freshly constructed Profile, and its default id
        // is used for the lookup.
        Cursor c = db.rawQuery(selectQuery, new String[] {});
        if (c.moveToFirst()) {

            mProfile = ProfileStore.cursorToProfile(c);
        }
        // The cursor and database are closed before the measurements are loaded.
        c.close();
        db.close();

        // Cleared and refilled in place, so the adapter's reference stays valid.
        measurements.clear();
        measurements.addAll(helper.getOrderedMeasurements(activity, preferences, mProfile.getId()));

        TextView mNoMeasurement = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_measurement);
        CardView mCardView = view.findViewById(com.lantevio.bmiweighttracker.R.id.cardview_no_data);
        if (adapter.measurements.size() == 0) {
            mNoMeasurement.setText(u(com.lantevio.bmiweighttracker.R.string.no_measurement));
            mCardView.setVisibility(View.VISIBLE);
            mNoMeasurement.setVisibility(View.VISIBLE);
            // There are 17 entries. "(°_°)" and "(>_<)" each occur twice, so they come up twice as
            // often as the others.
            String[] faces = {"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};
            TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
            textView.setVisibility(View.VISIBLE);
            Random r = new Random();
            // nextInt(17) yields 0 to 16, matching the array length. Adding a face means raising
            // this bound too.
            int rnd = r.nextInt(17) + 0;
            textView.setText(faces[rnd]);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            mCardView.setVisibility(View.GONE);
            mNoMeasurement.setVisibility(View.GONE);
            TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // refresh all items
        adapter.d();

        // confirmation snackbars
        if (preferences.getBoolean("measurement_updated", false)) {
            f9.i.f(coordinatorLayout, u(com.lantevio.bmiweighttracker.R.string.measurement_updated), 0).g();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("measurement_updated", false);
            editor.apply();
        }
        if (preferences.getBoolean("measurement_deleted", false)) {
            f9.i.f(coordinatorLayout, u(com.lantevio.bmiweighttracker.R.string.measurement_deleted), 0).g();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("measurement_deleted", false);
            editor.apply();
        }
    }

    @Override
    public void I() {
        if (adView != null) {
            adView.a();
        }
        super.I();
    }
}
