package app.ui;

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

import androidx.appcompat.widget.c_2;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import adapters.ProfileAdapter;
import app.bmi.misc.ProfileStore;
import helpers.BiometricAuthenticator;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lists all profiles, with an empty state, an optional banner and a biometric check before a
 * profile is edited. Unlike the measurement list, a new list and adapter are built on each P run.
 */
public class ProfileListFragment extends y1.w_2 {

	public RecyclerView recyclerView;
	public ProfileAdapter adapter;
	public ArrayList profiles;
	public y1.z_2 activity;
	public WeightCalculator helper;
	public SharedPreferences preferences;
	public View view;
	public FrameLayout adContainer;
	public CardView noDataCard;
	public TextView noProfileText;
	public AdView adView;
	public ProfileStore profileRepository;
	public FirebaseAnalytics analytics;

	public ProfileListFragment() {
		// Required empty public constructor
	}
	
	/**
	 * Acts only on request 1 with RESULT_OK and "profile_inserted". If profiles already existed,
	 * it goes back. Otherwise it replaces the frame with the dashboard and checks that navigation
	 * item. Failures after the message is shown are swallowed.
	 */
	@Override
	public void D(int requestCode, int resultCode, Intent data) {
		if(requestCode==1){
			if(resultCode== Activity.RESULT_OK){
				String result=data.getStringExtra("result");
				if(result.equals("profile_inserted")){	
					f9.i.f(view, u(com.lantevio.bmiweighttracker.R.string.profile_created), -1).g();
                    try {
						if(adapter.profiles.size() > 0) {
							((MainActivity) o()).isRootScreen = false;
							o().onBackPressed();
						}
						else {
							DashboardFragment dashboardFragment = new DashboardFragment();
							y1.m0_2 fragmentManager = R;
							y1.a_2 fragmentTransaction = new y1.a_2(fragmentManager);
							fragmentTransaction.l();
							fragmentTransaction.k(com.lantevio.bmiweighttracker.R.id.frame, dashboardFragment);
							fragmentTransaction.f();
							((MainActivity) o()).isRootScreen = false;
							// set nav item
							((MainActivity) o()).navigationView.setCheckedItem(com.lantevio.bmiweighttracker.R.id.nav_dashboard);
						}
                    }catch(Exception e){
                    }
				}
			}
		}
	}
	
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
			bundle.putString("screen_name", "BMI2 - Profile list");
			bundle.putString("screen_class", "ProfileFragment");
			analytics.a("screen_view", bundle);
		} catch (Exception e) {
		}
	}
	
	@Override
	public View H(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(com.lantevio.bmiweighttracker.R.layout.fragment_profile,container,false);
				
		// banner ad container
		adContainer=view.findViewById(com.lantevio.bmiweighttracker.R.id.ad_view_container);
		// Same rule as the measurement list: a stored "version" of 27 hides the banner, and the
		// default 42 does not.
		if(preferences.getLong("version", 42L)==27L){
	  		adContainer.setVisibility(View.GONE);
	  	}
	  	else {
			if(com.google.android.gms.internal.ads.j0_2.g(activity).d()){
				adContainer.post(new f0_2(14, this));
			}
	  	}
		
		noProfileText = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_profile);
		noDataCard=view.findViewById(com.lantevio.bmiweighttracker.R.id.cardview_no_data);

		recyclerView = view.findViewById(com.lantevio.bmiweighttracker.R.id.recycler_view);
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		recyclerView.setHasFixedSize(true);
		// use a linear layout manager
		LinearLayoutManager layoutManager = new LinearLayoutManager(1);
		recyclerView.setLayoutManager(layoutManager);

		// fab button
		FloatingActionButton fab = view.findViewById(com.lantevio.bmiweighttracker.R.id.fab);
		fab.setOnClickListener(new c_2(9, this));


		return view;
	}

	@Override
	public void P() {
		super.P();

		if (adView != null) {
			adView.d();
		}
		// Fill the list of profiles
		profileRepository = new ProfileStore(activity);
		profileRepository.openWritableDatabase();
		profiles = new ArrayList();
		profiles.addAll(profileRepository.getAllProfiles());
		profileRepository.closeDatabase();

		// Initialize a new Adapter
		ProfileAdapter profileAdapter = new ProfileAdapter();
		profileAdapter.profiles = profiles;
		profileAdapter.context = activity;
		profileAdapter.preferences = preferences;
		TypedValue typedValue = new TypedValue();
		// typedValue is reused. The checked color is read out before the second resolveAttribute
		// overwrites the resource id, so these lines must stay in this order.
		activity.getTheme().resolveAttribute(com.lantevio.bmiweighttracker.R.attr.radioProfileChecked, typedValue, true);
		profileAdapter.radioChecked = q0.b_2.a(activity, typedValue.resourceId);
		activity.getTheme().resolveAttribute(com.lantevio.bmiweighttracker.R.attr.radioProfileUnchecked, typedValue, true);
		profileAdapter.radioUnchecked = q0.b_2.a(activity, typedValue.resourceId);
		adapter = profileAdapter;
		profileAdapter.fragment = this;
		recyclerView.setAdapter(profileAdapter);
		recyclerView.setClickable(true);
			
		// Shown first, then hidden again only when there are no profiles.
		recyclerView.setVisibility(View.VISIBLE);
		// With no profiles, this screen becomes the root screen.
		if(profiles.size() == 0) {
            noDataCard.setVisibility(View.VISIBLE);
			noProfileText.setVisibility(View.VISIBLE);
			noProfileText.setText(u(com.lantevio.bmiweighttracker.R.string.no_profile));
			String[] faces = {"(°_°)", ":(", "( o_o)", "(°_°)", "(-_-* )", "(>_<)", "(._.)", "(¬_¬)", "(-_-)", "(•_•)", "(ಠ_ಠ)", "(-_-,)", "(•ω•)", "(-ω-)", "(◕_◕)", "(>_<)", "(ー_ー )"};
			TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
			textView.setVisibility(View.VISIBLE);
			Random r = new Random();
			// nextInt(17) gives 0 to 16, matching the 17 faces.
			int rnd = r.nextInt(17) + 0;
			textView.setText(faces[rnd]);
			recyclerView.setVisibility(View.GONE);
			((MainActivity)o()).isRootScreen = true;
		}
		else {
			noDataCard.setVisibility(View.GONE);
			noProfileText.setVisibility(View.GONE);
			TextView textView = view.findViewById(com.lantevio.bmiweighttracker.R.id.no_data_smiley);
			textView.setVisibility(View.GONE);
		}

		// confirmation snackbars
		if(preferences.getBoolean("profile_updated", false)){
			f9.i.f(view, u(com.lantevio.bmiweighttracker.R.string.profile_updated), -1).g();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("profile_updated", false);
			editor.apply();

			((MainActivity)o()).isRootScreen = false;

			o().onBackPressed();
		}
		// Assigned on every run, even after the back navigation above.
		adapter.clickListener = new ab.b_2(15, this);
		if(preferences.getBoolean("profile_deleted", false)){
			f9.i.f(view, u(com.lantevio.bmiweighttracker.R.string.profile_deleted), 0).g();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("profile_deleted", false);
			editor.apply();
		}
	}
	
	@Override
	public void N() {
		if (adView != null) {
			adView.c();
		}
		super.N();
	}
	
	@Override
	public void I() {
		if (adView != null) {
			adView.a();
		}
		super.I();
	}
	
	/**
	 * Does nothing when fragment.z() is false. The three strings are set on the builder before
	 * builder.a() is passed to authenticate.
	 */
	public static void showBiometricPrompt(final ProfileListFragment fragment, final Long profileId) {
	    if (!fragment.z()) {
            return;
        }

		// Ask for fingerprint authentication
		ProfileAuthCallback authenticationCallback = new ProfileAuthCallback(fragment, profileId);
		BiometricAuthenticator biometricAuthenticator = new BiometricAuthenticator(fragment, yd.h_2.z(fragment.activity), authenticationCallback);

		com.google.android.gms.internal.consent_sdk.u_2 builder = new com.google.android.gms.internal.consent_sdk.u_2();
		builder.a = fragment.u(com.lantevio.bmiweighttracker.R.string.fingerprint_auth);
		builder.b = fragment.u(com.lantevio.bmiweighttracker.R.string.fingerprint_auth_access_data);
		builder.c = fragment.u(com.lantevio.bmiweighttracker.R.string.cancel);

		biometricAuthenticator.authenticate(builder.a());
	}
}
