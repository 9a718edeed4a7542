/*
 * Applies a theme chosen in the theme dialog, or starts a purchase if the theme is locked. For a
 * free theme it writes the theme's chart colours and id into shared preferences. It then copies
 * those preferences into the settings of one or all profiles. After that it refreshes the
 * home-screen widget, logs an analytics event and relaunches MainActivity. It depends on
 * ThemeAdapter.themeDialogState, whose callbacks target the settings fragment.
 */
package app.ui2;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.models.ChartColors;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.models.Theme;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.MyInApp;
import com.lantevio.bmiweighttracker.tools.ThemeDialogState;

import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import app.handlers.ClickHandler;
import app.ui.CallbackHandler;
import app.ui.ObjectCallbacks;
import api.oauth.ApiUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeSelectListener implements DialogInterface.OnClickListener {
    public final ClickHandler holder;
    public final View view;
    public final int themeIndex;

    public ThemeSelectListener(ClickHandler holder, View view, int themeIndex) {
        this.holder = holder;
        this.view = view;
        this.themeIndex = themeIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The all-profiles checkbox lives in the dialog's own view.
        CompoundButton checkbox = view.findViewById(R.id.checkbox_all_profiles);
        ThemeDialogState state = ThemeAdapter.themeDialogState;
        // With no stored dialog state the confirmation does nothing at all.
        if (state != null) {
            // themeIndex is a position in the adapter's list, and it is turned into a theme id
            // here.
            int themeId = ((Theme) ((ThemeAdapter) holder.adapter).themes.get(themeIndex)).getId();
            boolean applyToAll = checkbox.isChecked();
            ObjectCallbacks cb = (ObjectCallbacks) state.callbacks;
            Dialog themeDialog = (Dialog) state.dialog;
            ArrayList themes = (ArrayList) state.themes;
            // The callbacks' target is assumed to be the settings fragment; the preferences,
            // activity and analytics fields used below all come from it.
            SettingsThemeFragment fragment = (SettingsThemeFragment) cb.target;
            // The dialog is dismissed before both branches, purchase included.
            themeDialog.dismiss();
            boolean usePremium = false;
            String name = "";
            // The loop has no break, so every matching theme is checked. A locked match sets
            // usePremium, and the last match supplies the name, which stays "" if no theme
            // matches.
            Iterator iter = themes.iterator();
            while (iter.hasNext()) {
                Theme theme = (Theme) iter.next();
                if (theme.getId() == themeId) {
                    if (!theme.isFree()) {
                        usePremium = true;
                    }
                    name = theme.getName();
                }
            }

            // A locked theme starts the in-app purchase instead of being applied
            if (usePremium) {
                // The purchase object is kept on the fragment, and its callback wraps the dialog
                // callbacks. Nothing is saved and no widget or restart happens on this path.
                FragmentActivity hostActivity = fragment.requireActivity();
                MyInApp purchase = new MyInApp(hostActivity);
                fragment.inAppPurchase = purchase;
                purchase.purchaseCallback = new CallbackHandler(cb);
                return;
            }

            SharedPreferences.Editor editor = fragment.sharedPreferences.edit();
            ChartColors colors = ChartColors.forTheme(themeId);
            editor.putString("chart_color_weight", colors.getWeightColor());
            editor.putString("chart_color_weight_fill", colors.getWeightFillColor());
            editor.putString("chart_weight_achievement_color", colors.getWeightAchievementColor());
            editor.putString("chart_color_bmi", colors.getBmiColor());
            editor.putString("chart_color_bmi_fill", colors.getBmiFillColor());
            editor.putString("chart_color_bfp", colors.getBfpColor());
            editor.putString("chart_color_bfp_fill", colors.getBfpFillColor());
            editor.putString("chart_weight_trend_color", colors.getTrendColor());
            editor.putInt("theme_selected", themeId);
            // commit writes synchronously, so the new values are in the shared preferences before
            // importPreferences reads them below.
            editor.commit();
            ProfileSettingsDao dao;
            ArrayList result;
            // With the checkbox ticked, every profile_settings row is read first, then each of
            // those profiles receives the current preferences.
            if (applyToAll) {
                dao = new ProfileSettingsDao(fragment.activity);
                dao.openDatabase();
                result = new ArrayList();
                Cursor cursor = ((SQLiteDatabase) dao.database).query("profile_settings", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
                cursor.moveToFirst();

                // An empty table leaves the cursor after the last row at once, so no profile is
                // updated.
                while(!cursor.isAfterLast()) {
                    ProfileSettings settings = ProfileSettingsDao.cursorToSettings(cursor);
                    result.add(settings);
                    cursor.moveToNext();
                }

                cursor.close();
                // The loop runs over a copy of the collected list.
                Iterable copy = new ArrayList(result);
                Iterator settingsIterator = copy.iterator();

                while(settingsIterator.hasNext()) {
                    Object element = settingsIterator.next();
                    ProfileSettings settings = (ProfileSettings)element;
                    dao.importPreferences(settings.getProfileId(), fragment.sharedPreferences);
                }

                dao.close();
            } else {
                // Otherwise only the profile with in_use=1 is updated. If no row matches, the id
                // of a freshly built Profile is used.
                dao = new ProfileSettingsDao(fragment.activity);
                dao.openDatabase();
                SQLiteDatabase database = ApiUtils.openDatabase(fragment.activity);
                Profile profile = new Profile();
                Cursor cursor = database.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[0]);
                if (cursor.moveToFirst()) {
                    profile = ProfileStore.cursorToProfile(cursor);
                }

                cursor.close();
                database.close();
                database = ApiUtils.openDatabase(fragment.activity);
                long profileId = profile.getId();
                ProfileSettings temp = new ProfileSettings();
                Cursor cursor1 = database.query("profile_settings", (String[])null, "profile_id=" + profileId, (String[])null, (String)null, (String)null, (String)null);
                if (cursor1.moveToFirst()) {
                    temp = ProfileSettingsDao.cursorToSettings(cursor1);
                }

                cursor1.close();
                database.close();
                // The preferences just committed are imported for the active profile.
                dao.importPreferences(profile.getId(), fragment.sharedPreferences);
                dao.close();
            }

            // Every LastRecordWidget instance is asked to update, so it picks up the new settings.
            Intent widgetUpdateIntent = new Intent(fragment.activity, LastRecordWidget.class);
            widgetUpdateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(fragment.activity);
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(fragment.activity, LastRecordWidget.class));
            widgetUpdateIntent.putExtra("appWidgetIds", ids);
            fragment.activity.sendBroadcast(widgetUpdateIntent);

            // Any exception from analytics is swallowed, so logging cannot stop the relaunch
            // below.
            try {
                fragment.analytics = FirebaseAnalytics.getInstance(fragment.activity);
                Bundle bundle = new Bundle();
                bundle.putInt("theme_id", themeId);
                bundle.putString("theme_name", name);
                fragment.analytics.logEvent("theme_used", bundle);
            } catch (Exception e) {
            }

            Context context = fragment.activity;
            Class target = MainActivity.class;
            Intent intent = new Intent(context, target);
            // CLEAR_TOP removes activities above MainActivity from the task, and NEW_TASK is set
            // alongside it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
    }
}
