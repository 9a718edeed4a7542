/*
 * Extends the action-bar drawer toggle so that opening the drawer can refresh the header subtitle.
 * When the "profile_updated" preference flag is set, the toggle reads the in-use profile from the
 * database, updates the activity's lastProfileName, saves it as "profile_name", clears the flag
 * and shows the name. The flag makes the database read happen once per profile change rather than
 * on every opening.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.bmi.misc.ProfileStore;

import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

/**
 * MainActivity's drawer toggle. It also refreshes the header name when the profile changed.
 */
public final class DrawerToggle extends ActionBarDrawerToggle
{
    public final MainActivity activity;

    /**
     * The drawer and its description strings are bound to the second activity through the
     * superclass; the first argument is the one stored and used on later drawer openings.
     */
    public DrawerToggle(MainActivity mainActivity, MainActivity activity, DrawerLayout drawerLayout, Toolbar toolbar)
    {
        super(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = mainActivity;
    }
    @Override
    public final void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        MainActivity mainActivity = this.activity;

        if (mainActivity.preferences.getBoolean("profile_updated", false))
        {
            Context applicationContext = mainActivity.getApplicationContext();
            BmiWeightDatabaseHelper weightDatabaseHelper = new BmiWeightDatabaseHelper(applicationContext);
            SQLiteDatabase writableDatabase = weightDatabaseHelper.getWritableDatabase();
            Profile profile = new Profile();
            // If no row has in_use=1, the freshly constructed Profile is kept.
            Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);

            if (rawQuery.moveToFirst())
            {
                profile = ProfileStore.cursorToProfile(rawQuery);
            }
            rawQuery.close();
            writableDatabase.close();

            // A null or empty name leaves the previous lastProfileName in place, so the header
            // keeps its old text rather than going blank.
            if (!TextUtils.isEmpty(profile.getProfileName()))
            {
                mainActivity.lastProfileName = profile.getProfileName();
            }
            SharedPreferences.Editor edit = mainActivity.preferences.edit();
            edit.putString("profile_name", mainActivity.lastProfileName);
            // The flag is cleared in the same edit that saves the name, so the next opening skips
            // the query unless something sets the flag again.
            edit.putBoolean("profile_updated", false);
            edit.apply();
            mainActivity.headerSubtitle.setText(mainActivity.lastProfileName);
        }

    }
}
