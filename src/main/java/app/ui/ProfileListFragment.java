/*
 * Lists every stored profile, lets the user add one, and puts editing behind a biometric prompt.
 * Each onResume reloads all profiles from ProfileStore and builds a new ProfileAdapter, colors its
 * radio states from two theme attributes and attaches a ProfileRowListener. The add screen's
 * result and one-shot preference flags decide whether to show snackbars and whether to leave the
 * screen, either by going back or by replacing the frame with the dashboard. MainActivity's
 * isRootScreen flag is set along the way, and is true when no profile exists.
 */
package app.ui;

import adconsent.ConsentManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;
import com.google.android.material.snackbar.Snackbar;

import adapters.ProfileAdapter;
import app.bmi.misc.ProfileStore;

import java.util.ArrayList;
import java.util.Random;

public class ProfileListFragment extends Fragment {

	public RecyclerView recyclerView;
	public ProfileAdapter adapter;
	/**
	 * A new list on each resume; the adapter built in that same resume holds this exact reference.
	 */
	public ArrayList profiles;
	public FragmentActivity activity;
	public WeightCalculator helper;
	public SharedPreferences preferences;
	public View view;
	public FrameLayout adContainer;
	public CardView noDataCard;
	public TextView noProfileText;
	public AdView adView;
	/**
	 * Recreated on each resume, and its database is open only while the profiles are read.
	 */
	public ProfileStore profileRepository;
	public FirebaseAnalytics analytics;

	public ProfileListFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the code the add button uses, so other requests and non-OK results are
		// ignored.
		if(requestCode==1){
			if(resultCode== Activity.RESULT_OK){
				String result=data.getStringExtra("result");
				if(result.equals("profile_inserted")){	
					Snackbar.make(view, getString(com.lantevio.bmiweighttracker.R.string.profile_created), Snackbar.LENGTH_SHORT).show();
                    // Any exception during the navigation below, including a host that is not
                    // MainActivity, is swallowed after the snackbar has been shown.
                    try {
						// onActivityResult runs before onResume, so the adapter still holds the
						// list from the previous resume. A non-empty list means other profiles
						// already existed and the screen just goes back; an empty one means the
						// first profile was created and the dashboard replaces this fragment.
						if(adapter.profiles.size() > 0) {
							((MainActivity) getActivity()).isRootScreen = false;
							// isRootScreen is set to false before the back press.
							getActivity().onBackPressed();
						}
						else {
							DashboardFragment dashboardFragment = new DashboardFragment();
							// The parent fragment manager holds this fragment, so replacing the
							// frame container swaps this fragment out for the dashboard.
							FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
							fragmentTransaction.replace(com.lantevio.bmiweighttracker.R.id.frame, dashboardFragment);
							fragmentTransaction.commit();
							((MainActivity) getActivity()).isRootScreen = false;
							// set nav item
							((MainActivity) getActivity()).navigationView.setCheckedItem(com.lantevio.bmiweighttracker.R.id.nav_dashboard);
						}
                    }catch(Exception e){
                    }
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
			// Analytics failures are ignored so the fragment is still created.
			analytics = FirebaseAnalytics.getInstance(activity);
			Bundle bundle = new Bundle();
			bundle.putString("screen_name", "BMI2 - Profile list");
			bundle.putString("screen_class", "ProfileFragment");
			analytics.logEvent("screen_view", bundle);
		} catch (Exception e) {
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(com.lantevio.bmiweighttracker.R.layout.fragment_profile,container,false);
				
		// banner ad container
		adContainer=view.findViewById(com.lantevio.bmiweighttracker.R.id.ad_view_container);
		// A stored "version" of 27 hides the container; any other value, including the default of
		// 42, goes on to the consent check.
		if(preferences.getLong("version", 42L)==27L){
	  		adContainer.setVisibility(View.GONE);
	  	}
	  	else {
			if(ConsentManager.getInstance(activity).canRequestAds()){
				// Posted so it runs on the UI thread after the view has been returned; the
				// fragment passes itself as the loader's second argument.
				adContainer.post(new BannerLoader(14, this));
			}
	  	}
		
		noProfileText = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_profile);
		noDataCard=view.findViewById(com.lantevio.bmiweighttracker.R.id.cardview_no_data);

		recyclerView = view.findViewById(com.lantevio.bmiweighttracker.R.id.recycler_view);
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		recyclerView.setHasFixedSize(true);
		// use a linear layout manager
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		// fab button
		FloatingActionButton fab = view.findViewById(com.lantevio.bmiweighttracker.R.id.fab);
		fab.setOnClickListener(v -> {
			// EDIT_MODE "no" is sent without a PROFILE_ID, unlike the "yes" plus id sent after
			// authentication; request code 1 routes the result to onActivityResult.
			startActivityForResult(new Intent(activity, AddProfileActivity.class).putExtra("EDIT_MODE", "no"), 1);
			activity.overridePendingTransition(com.lantevio.bmiweighttracker.R.anim.activity_next_in, com.lantevio.bmiweighttracker.R.anim.activity_next_out);
		});


		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
		// Fill the list of profiles
		profileRepository = new ProfileStore(activity);
		// The store is opened, read and closed within this method, so no connection stays open
		// while the screen is shown.
		profileRepository.openWritableDatabase();
		profiles = new ArrayList();
		profiles.addAll(profileRepository.getAllProfiles());
		profileRepository.closeDatabase();

		// Initialize a new Adapter
		ProfileAdapter profileAdapter = new ProfileAdapter();
		profileAdapter.profiles = profiles;
		profileAdapter.context = activity;
		profileAdapter.preferences = preferences;
		// With resolveRefs true, resolveAttribute leaves the color resource id in
		// typedValue.resourceId, which getColor turns into a color int; the same TypedValue is
		// then reused for the unchecked attribute, after the first result has been read.
		TypedValue typedValue = new TypedValue();
		activity.getTheme().resolveAttribute(com.lantevio.bmiweighttracker.R.attr.radioProfileChecked, typedValue, true);
		profileAdapter.radioChecked = ContextCompat.getColor(activity, typedValue.resourceId);
		activity.getTheme().resolveAttribute(com.lantevio.bmiweighttracker.R.attr.radioProfileUnchecked, typedValue, true);
		profileAdapter.radioUnchecked = ContextCompat.getColor(activity, typedValue.resourceId);
		// Assigned here so the next onActivityResult counts this adapter's list.
		adapter = profileAdapter;
		profileAdapter.fragment = this;
		// A new adapter on every resume rebinds all rows from scratch.
		recyclerView.setAdapter(profileAdapter);
		recyclerView.setClickable(true);
			
		// The list starts visible and is hidden only in the empty case below.
		recyclerView.setVisibility(View.VISIBLE);
		if(profiles.size() == 0) {
            noDataCard.setVisibility(View.VISIBLE);
			noProfileText.setVisibility(View.VISIBLE);
			noProfileText.setText(getString(com.lantevio.bmiweighttracker.R.string.no_profile));
			String[] faces = {"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};
			TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
			textView.setVisibility(View.VISIBLE);
			Random r = new Random();
			// Returns 0 to 16, one index per face in the 17-entry array.
			int rnd = r.nextInt(17) + 0;
			textView.setText(faces[rnd]);
			// Hiding the list leaves only the empty-state card, and the host is then marked as a
			// root screen.
			recyclerView.setVisibility(View.GONE);
			((MainActivity)getActivity()).isRootScreen = true;
		}
		else {
			// In the non-empty case isRootScreen is left as it was.
			noDataCard.setVisibility(View.GONE);
			noProfileText.setVisibility(View.GONE);
			TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
			textView.setVisibility(View.GONE);
		}

		// confirmation snackbars
		if(preferences.getBoolean("profile_updated", false)){
			// A pending update shows a snackbar, clears its flag, sets isRootScreen to false and
			// then navigates back.
			Snackbar.make(view, getString(com.lantevio.bmiweighttracker.R.string.profile_updated), Snackbar.LENGTH_SHORT).show();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("profile_updated", false);
			editor.apply();

			((MainActivity)getActivity()).isRootScreen = false;

			// The back press happens while onResume is still running, so the rest of this method
			// still executes.
			getActivity().onBackPressed();
		}
		// Each resume's new adapter gets its own row listener here, after the update check.
		adapter.clickListener = new ProfileRowListener(this);
		// The deleted flag uses the same one-shot reset and is checked independently of the update
		// flag.
		if(preferences.getBoolean("profile_deleted", false)){
			Snackbar.make(view, getString(com.lantevio.bmiweighttracker.R.string.profile_deleted), Snackbar.LENGTH_LONG).show();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("profile_deleted", false);
			editor.apply();
		}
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
	public void onDestroy() {
		if (adView != null) {
			// The banner is released before super.onDestroy.
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Does nothing when the fragment is not added. The three strings are set on the builder before
	 * builder.build() is passed to authenticate.
	 */
	public static void showBiometricPrompt(final ProfileListFragment fragment, final Long profileId) {
	    // Needed because ProfileAuthCallback calls this again after a delay, by which time the
	    // fragment may have been removed.
	    if (!fragment.isAdded()) {
            return;
        }

		// Ask for fingerprint authentication
		ProfileAuthCallback authenticationCallback = new ProfileAuthCallback(fragment, profileId);
		// A new prompt and callback are built on each call and bound to this fragment, with
		// callbacks delivered on the main executor; the callback keeps profileId so that a
		// successful scan opens that profile.
		BiometricPrompt biometricAuthenticator = new BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.activity), authenticationCallback);

		BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
		builder.setTitle(fragment.getString(com.lantevio.bmiweighttracker.R.string.fingerprint_auth));
		builder.setSubtitle(fragment.getString(com.lantevio.bmiweighttracker.R.string.fingerprint_auth_access_data));
		// The builder requires negative button text when device credentials are not allowed;
		// pressing the button reports ERROR_NEGATIVE_BUTTON, which the callback treats as a
		// cancellation and retries.
		builder.setNegativeButtonText(fragment.getString(com.lantevio.bmiweighttracker.R.string.cancel));

		biometricAuthenticator.authenticate(builder.build());
	}
}
