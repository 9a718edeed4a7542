/*
 * Wires the toolbar, the drawer and its NavigationView to this activity, then loads the active
 * profile's name from ProfileStore; that name, kept in lastProfileName, is how every later step
 * tells whether a profile exists. Drawer items swap the screen in R.id.frame through fragment
 * transactions and set currentTitle and the action bar title to match, most of them adding a back
 * stack entry. Session flags live in the default SharedPreferences rather than in fields, so they
 * outlast the activity and are reset on a fresh start. Colour picker answers are forwarded to the
 * current screen.
 */
package com.lantevio.bmiweighttracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.util.Locale;

import app.bmi.misc.ProfileStore;
import app.ui.DashboardFragment;
import app.ui.DrawerToggle;
import app.ui.MeasurementFragment;
import app.ui.ProfileListFragment;
import app.ui.StatisticFragment;
import app.ui.WeightListFragment;

/**
 * The app's host: toolbar, navigation drawer and the screen in R.id.frame. It opens the dashboard
 * of the active profile, or the profiles screen when there is none.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ColorPickerDialogListener {
    /**
     * Set true in onCreate when the dashboard is the first screen.
     */
    public boolean isRootScreen;
    public NavigationView navigationView;
    /**
     * Null means there is no active profile; the drawer items that need profile data check it
     * before opening.
     */
    public String lastProfileName;
    /**
     * Mirrors the action bar title chosen by the last screen switch.
     */
    public String currentTitle;
    public SharedPreferences preferences;
    public TextView headerSubtitle;
    /**
     * Kept so that isOverlayShown and hideOverlay can reach the drawer.
     */
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before super.onCreate and setContentView so the layout is inflated
        // with it.
        setTheme(WeightCalculator.getMigratedThemeStyle(preferences));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is added as a drawer listener and synced so the toolbar icon starts in the
        // drawer's current state.
        DrawerToggle toggle = new DrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The subtitle lives in the drawer's first header view, not in the activity layout.
        headerSubtitle = navigationView.getHeaderView(0).findViewById(R.id.nav_header_subtitle);

        ProfileStore store = new ProfileStore(this);
        store.openWritableDatabase();
        // The database is opened just for this read and closed again at once.
        Profile profile = store.getActiveProfile();
        store.closeDatabase();
        lastProfileName = profile.getProfileName();
        // A null name leaves the subtitle empty.
        headerSubtitle.setText(lastProfileName);
        // Only a fresh start sets up the first screen; after recreation the fragment manager
        // restores the one in R.id.frame, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            // The session and launch flags are reset only on a fresh start, so a recreated
            // activity keeps them.
            setSessionAuthenticated(false);
            setLaunchingActivity(false);
            if (lastProfileName == null) {
                showProfilesFragment();
            } else {
                // The dashboard's title is the profile name rather than a fixed string.
                currentTitle = lastProfileName;
                isRootScreen = true;
                navigationView.setCheckedItem(R.id.nav_dashboard);
                // The first dashboard is committed without a back stack entry, so it is the screen
                // left when the back stack is empty.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new DashboardFragment()).commit();
            }
        }
    }

    /**
     * The profiles screen as the first screen: the way in when there is no profile yet.
     */
    public void showProfilesFragment() {
        currentTitle = getString(R.string.menu_profiles);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(currentTitle);
        }
        navigationView.setCheckedItem(R.id.nav_profil);
        // No back stack entry is added, so the profiles screen replaces the current one outright.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new ProfileListFragment()).commit();
    }

    /**
     * Shows or hides the drawer items that open the active profile's data.
     */
    public void setNavigationItemsVisible(boolean visible) {
        // Only these three items change; dashboard, profiles, help and settings stay as they are.
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_weight).setVisible(visible);
        menu.findItem(R.id.nav_stats).setVisible(visible);
        menu.findItem(R.id.nav_measurement).setVisible(visible);
    }

    public void setSessionAuthenticated(boolean authenticated) {
        // apply writes to disk later but updates the in-memory value at once, so
        // isSessionAuthenticated sees the change right away.
        preferences.edit().putBoolean("isSessionAuthenticated", authenticated).apply();
    }

    public boolean isSessionAuthenticated() {
        // False when the key has never been written.
        return preferences.getBoolean("isSessionAuthenticated", false);
    }

    /**
     * Stored like the session flag and likewise reset by onCreate on a fresh start.
     */
    public void setLaunchingActivity(boolean launching) {
        preferences.edit().putBoolean("isLaunchingActivity", launching).apply();
    }

    public boolean isOverlayShown() {
        // Only the drawer on the start edge is checked.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void hideOverlay(boolean animate) {
        // With animate false the drawer closes at once, without sliding.
        drawerLayout.closeDrawer(GravityCompat.START, animate);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menu_item) {
        MainActivity mainActivity = this;
        // Every item clears isRootScreen. Only the dashboard sets it back to true.
        mainActivity.isRootScreen = false;
        switch (menu_item.getItemId()) {
            case  R.id.nav_weight:
                // Weight, dashboard, stats and measurement screens need a current profile.
                // Without one, the profiles list is shown instead.
                if (mainActivity.lastProfileName == null){
                    // showProfilesFragment adds no back stack entry, so here the profiles screen
                    // replaces the current one rather than being pushed.
                    mainActivity.showProfilesFragment();
                } else {
                    mainActivity.currentTitle = mainActivity.getString(R.string.weight);
                    if (mainActivity.getSupportActionBar() != null) {
                        mainActivity.getSupportActionBar().setTitle(mainActivity.currentTitle);
                    }
                    WeightListFragment weightListFragment = new WeightListFragment();
                    FragmentTransaction weightTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                    weightTransaction.replace(R.id.frame, weightListFragment);
                    // Pushed on the back stack, so Back returns to the screen shown before.
                    weightTransaction.addToBackStack(null);
                    weightTransaction.commit();
                }
                break;
            case  R.id.nav_profil:
                mainActivity.currentTitle = mainActivity.getString(R.string.menu_profiles);
                if (mainActivity.getSupportActionBar() != null) {
                    mainActivity.getSupportActionBar().setTitle(mainActivity.currentTitle);
                }
                ProfileListFragment profileListFragment = new ProfileListFragment();
                FragmentTransaction profileTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                profileTransaction.replace(R.id.frame, profileListFragment);
                // Unlike the other destinations, the back stack entry is skipped here when
                // lastProfileName is null.
                if (mainActivity.lastProfileName != null) {
                    profileTransaction.addToBackStack(null);
                }
                profileTransaction.commit();
                break;
            case  R.id.nav_dashboard:
                String lastProfileName = mainActivity.lastProfileName;
                if (lastProfileName == null){
                    mainActivity.showProfilesFragment();
                } else {
                    // As on first start, the dashboard's title is the profile name.
                    mainActivity.currentTitle = lastProfileName;
                    if (mainActivity.getSupportActionBar() != null) {
                        mainActivity.getSupportActionBar().setTitle(mainActivity.currentTitle);
                    }
                    // en pantalla raiz se vacia la pila; si no, se abre el dashboard
                    if (mainActivity.isRootScreen) {
                        mainActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        FragmentTransaction dashboardTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                        dashboardTransaction.replace(R.id.frame, dashboardFragment);
                        dashboardTransaction.addToBackStack(null);
                        dashboardTransaction.commit();
                    }
                    mainActivity.isRootScreen = true;
                }
                break;
            case  R.id.nav_stats:
                if (mainActivity.lastProfileName == null){
                    mainActivity.showProfilesFragment();
                } else {
                    mainActivity.currentTitle = mainActivity.getString(R.string.menu_stats);
                    if (mainActivity.getSupportActionBar() != null) {
                        mainActivity.getSupportActionBar().setTitle(mainActivity.currentTitle);
                    }
                    StatisticFragment statisticFragment = new StatisticFragment();
                    FragmentTransaction statsTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                    // Only this transaction allows reordering, which lets the fragment manager
                    // optimise the operations of the switch.
                    statsTransaction.setReorderingAllowed(true);
                    statsTransaction.replace(R.id.frame, statisticFragment);
                    statsTransaction.addToBackStack(null);
                    statsTransaction.commit();
                }
                break;
            case  R.id.nav_measurement:
                if (mainActivity.lastProfileName == null){
                    mainActivity.showProfilesFragment();
                } else {
                    mainActivity.currentTitle = mainActivity.getString(R.string.menu_measurement);
                    if (mainActivity.getSupportActionBar() != null) {
                        mainActivity.getSupportActionBar().setTitle(mainActivity.currentTitle);
                    }
                    MeasurementFragment measurementFragment = new MeasurementFragment();
                    FragmentTransaction measurementTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                    measurementTransaction.replace(R.id.frame, measurementFragment);
                    measurementTransaction.addToBackStack(null);
                    measurementTransaction.commit();
                }
                break;
            case  R.id.nav_help:
                // Only a French default locale gets the French help page. Every other language
                // gets the same default page.
                if (Locale.getDefault().getLanguage().equals("fr")) {
                    // The help page opens in another app through an ACTION_VIEW intent; the screen
                    // in R.id.frame and its title are left as they are.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.sample-apps.example/fr/suivi-poids-imc/aide/")));
                } else {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.sample-apps.example/bmi-weight-tracker/help/")));
                }
                break;
            case  R.id.nav_settings:
                mainActivity.currentTitle = mainActivity.getString(R.string.menu_settings);
                if (mainActivity.getSupportActionBar() != null) {
                    mainActivity.getSupportActionBar().setTitle(mainActivity.currentTitle);
                }
                // Settings need no profile, so this item opens even when lastProfileName is null.
                SettingsFragment settingsFragment = new SettingsFragment();
                FragmentTransaction settingsTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                settingsTransaction.replace(R.id.frame, settingsFragment);
                settingsTransaction.addToBackStack(null);
                settingsTransaction.commit();
                break;
        }
        ((DrawerLayout) mainActivity.findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }

    /**
     * The colour picker answers the activity; the screen in R.id.frame that opened it takes the
     * colour.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        // findFragmentById returns the fragment now in the frame, so the colour goes to the
        // visible screen.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.frame);
        // A null result, or a screen that is not a ColorPickerDialogListener, fails the instanceof
        // test and the colour is dropped.
        if (screen instanceof ColorPickerDialogListener) {
            ((ColorPickerDialogListener) screen).onColorSelected(dialogId, color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        // Dismissals are forwarded, or dropped, the same way as selections.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (screen instanceof ColorPickerDialogListener) {
            ((ColorPickerDialogListener) screen).onDialogDismissed(dialogId);
        }
    }
}
