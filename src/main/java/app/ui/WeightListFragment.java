/*
 * Shows the in-use profile's weight entries in a RecyclerView and reloads them each time the
 * fragment resumes. The fragment reads the profile and its weight rows from SQLite, converts them
 * through WeightViewModel into the item list the adapter shares, and shows a card with a random
 * face when there are none. A floating button opens AddWeightActivity for a result, and preference
 * flags set elsewhere trigger one-time snackbars. When ads apply, a banner is loaded after layout
 * and its AdView follows this fragment's pause, resume and destroy calls.
 */
package app.ui;

import adconsent.ConsentManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import androidx.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.WeightViewModel;

import app.ui2.Refreshable;
import app.ui2.WeightListAdapter;
import listeners.WeightClickHandler;
import app.bmi.misc.ProfileStore;
import repository.WeightRepository;
import api.oauth.ApiUtils;

import java.util.ArrayList;
import java.util.Random;

public class WeightListFragment extends Fragment implements Refreshable {
    public FragmentActivity activity;
    public SharedPreferences prefs;
    public RecyclerView recyclerView;
    public WeightListAdapter adapter;
    /**
     * Raw rows read from the weight table, rebuilt on every load.
     */
    public ArrayList weights;
    /**
     * Display items derived from weights; the same list object is handed to each new adapter, so
     * clearing and refilling it changes what the adapter shows.
     */
    public ArrayList weightItems;
    public CardView noDataCard;
    public View rootView;
    public com.lantevio.bmiweighttracker.tools.WeightCalculator toolsHelper;
    public CoordinatorLayout coordinatorLayout;
    public FirebaseAnalytics analytics;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used by the floating button, so only results from
        // AddWeightActivity reach the snackbar check.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String string = data.getStringExtra("result");
            if (string.equals("weight_inserted")) {
                Snackbar.make(this.coordinatorLayout, getString(R.string.weight_created), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity hostActivity = getActivity();
        this.activity = hostActivity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
        this.toolsHelper = new com.lantevio.bmiweighttracker.tools.WeightCalculator();
        this.weights = new ArrayList<>();
        this.weightItems = new ArrayList<>();
        // Analytics failures are swallowed so they cannot stop the fragment from being created.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
            this.analytics = firebaseAnalytics;
            Bundle params = new Bundle();
            params.putString("screen_name", "BMI2 - Weight list");
            params.putString("screen_class", "WeightFragment");
            firebaseAnalytics.logEvent("screen_view", params);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflated = layoutInflater.inflate(R.layout.fragment_weight, viewGroup, false);
        this.rootView = inflated;
        this.coordinatorLayout = inflated.findViewById(R.id.coordinator_layout);
        FrameLayout frameLayout = this.rootView.findViewById(R.id.ad_view_container);
        this.adContainer = frameLayout;
        // Ads are considered only when the stored "version" is not 27; a missing key reads as 42,
        // so new installs take this path, and consent must also allow ad requests.
        if (this.prefs.getLong("version", 42) != 27) {
            if (ConsentManager.getInstance(this.activity).canRequestAds()) {
                // Posting to the container defers loading the banner until the view is attached
                // and laid out.
                frameLayout.post(new BannerLoader(16, this));
            }
        }
        this.noDataCard = this.rootView.findViewById(R.id.cardview_no_data);
        RecyclerView recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setClickable(true);
        this.rootView.findViewById(R.id.fab).setOnClickListener(v -> {
            // The result comes back to onActivityResult, and onResume then reloads the list
            // anyway.
            startActivityForResult(new Intent(this.activity, AddWeightActivity.class).putExtra("EDIT_MODE", "no").putExtra("DONT_CLOSE_ACTIVITY", true), 1);
            this.activity.overridePendingTransition(R.anim.activity_next_in, R.anim.activity_next_out);
        });
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // The AdView exists only if a banner was loaded, hence the null checks in this and the
        // other lifecycle methods.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Reloading here covers returning from AddWeightActivity or any other screen that changed
        // weights or the active profile.
        loadWeights();
    }

    /**
     * Reads the active profile's weights into the list again.
     */
    public final void loadWeights() {
        SQLiteDatabase writableDatabase = ApiUtils.openDatabase(this.activity);
        Profile profile = new Profile();
        Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);
        if (rawQuery.moveToFirst()) {
            profile = ProfileStore.cursorToProfile(rawQuery);
        }

        rawQuery.close();
        writableDatabase.close();
        // With no in-use profile, the id of a freshly constructed Profile is used for the weight
        // query.
        long id = profile.getId();
        boolean showAds = this.prefs.getLong("version", 42) != 27;
        // A new adapter is built on every load; it receives the ad setting, and later receives the
        // AdView if one already exists, so the first load before the banner finishes skips the ad
        // step.
        this.adapter = new WeightListAdapter(this.weightItems, this.activity, this.prefs, showAds);
        AdView adView2 = this.adView;
        if (adView2 != null) {
            this.adapter.adView = adView2;
            if (this.adapter.shouldShowAd()) {
                this.adapter.notifyItemInserted(7);
            }
        }
        // Both lists are cleared before querying so that repeated resumes never duplicate entries.
        this.weights.clear();
        this.weightItems.clear();
        String[] columns = {"_id", "date", "value", "comment", "imc", "img", "custom_bfp", "profile_id"};
        SQLiteDatabase weightDatabase = ApiUtils.openDatabase(this.activity);
        ArrayList loaded = new ArrayList<>();
        // Rows are ordered newest date first, and equal dates by higher _id first, so
        // later-inserted entries on the same day come first.
        Cursor weightCursor = weightDatabase.query("weight", columns, ApiUtils.concatLong("profile_id=", id), null, null, null,
                "date DESC, _id DESC");
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        weightCursor.moveToFirst();
        while (!weightCursor.isAfterLast()) {
            loaded.add(WeightRepository.cursorToWeightList(weightCursor));
            weightCursor.moveToNext();
        }
        weightCursor.close();
        this.weights.addAll(loaded);
        if (this.weights.size() < 1) {
            TextView textView = this.rootView.findViewById(R.id.no_data_smiley);
            String[] smileys = {"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};
            // nextInt(17) returns 0 to 16, which matches the 17 faces in the array; the adapter is
            // not attached in this branch.
            int random = new Random().nextInt(17);
            textView.setText(smileys[random]);
            this.noDataCard.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.noDataCard.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            WeightViewModel weightViewModel = new WeightViewModel();
            // Conversion uses the profile's weight and height units and achievement type, so the
            // shown values depend on the profile read above.
            this.weightItems.addAll(weightViewModel.convertWeightList(this.weights, profile.getProfileWeightUnit(), profile.getProfileHeightUnit(), this.activity, this.prefs, false, profile.getId(), profile.getProfileAchievementType()));
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.setItemViewCacheSize(50);
            this.recyclerView.setDrawingCacheEnabled(true);
            this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            this.recyclerView.setClickable(true);
            // Items were added to the shared list after the adapter was built, so this
            // notification makes it redraw with them.
            this.adapter.notifyDataSetChanged();
        }
        weightDatabase.close();
        WeightListAdapter weightAdapter = this.adapter;
        // The click handler is replaced on every load and receives the profile id and object that
        // were just read.
        weightAdapter.holder = new WeightClickHandler(this,id,profile);
        // The flag is cleared right after showing the snackbar, so each update is announced once.
        if (this.prefs.getBoolean("weight_updated", false)) {
            Snackbar.make(this.coordinatorLayout, getString(R.string.weight_updated), Snackbar.LENGTH_SHORT).show();
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putBoolean("weight_updated", false);
            edit.apply();
        }
    }

    @Override
    public final void refresh() {
    }
}
