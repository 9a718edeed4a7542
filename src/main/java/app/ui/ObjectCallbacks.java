package app.ui;

import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationBarView;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.SettingsSupportFragment;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.models.Theme;
import com.lantevio.bmiweighttracker.tools.DifferenceWeightListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.dispatch.DispatchRunnable;
import app.ui2.ThemeAdapter;
import viewutil.ViewRegistry;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ObjectCallbacks implements tasks.TaskListener, com.lantevio.bmiweighttracker.tools.PurchaseCallback, viewcommand.ViewCommand, menu.MenuCallback, preferences.PreferenceClickHandler, provider.ProviderQuery {
    public final Object target;

    public ObjectCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public void onPurchaseCompleted() {
        SettingsSupportFragment fragment = ((SupportFragmentCallback) target).fragment;
        SharedPreferences.Editor editor = fragment.preferences.edit();
        editor.putLong("version", 27L);
        editor.apply();
        fragment.o().runOnUiThread(new DispatchRunnable(11, this));
    }

    @Override
    public boolean showThemeDialog(Preference preference) {
        ArrayList<Theme> themes = new ArrayList<>();
        Theme theme = new Theme();
        theme.setId(1);
        SettingsThemeFragment fragment = (SettingsThemeFragment) target;
        theme.setName(fragment.activity.getString(R.string.theme1));
        theme.setFree(true);
        themes.add(theme);
        Theme theme2 = new Theme();
        theme2.setId(2);
        theme2.setName(fragment.activity.getString(R.string.theme2));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(6);
        theme2.setName(fragment.activity.getString(R.string.theme6));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(15);
        theme2.setName(fragment.activity.getString(R.string.theme15));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(3);
        theme2.setName(fragment.activity.getString(R.string.theme3));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(4);
        theme2.setName(fragment.activity.getString(R.string.theme4));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(10);
        theme2.setName(fragment.activity.getString(R.string.theme10));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(12);
        theme2.setName(fragment.activity.getString(R.string.theme12));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(5);
        theme2.setName(fragment.activity.getString(R.string.theme5));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(8);
        theme2.setName(fragment.activity.getString(R.string.theme8));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(7);
        theme2.setName(fragment.activity.getString(R.string.theme7));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(9);
        theme2.setName(fragment.activity.getString(R.string.theme9));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(11);
        theme2.setName(fragment.activity.getString(R.string.theme11));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(13);
        theme2.setName(fragment.activity.getString(R.string.theme13));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(14);
        theme2.setName(fragment.activity.getString(R.string.theme14));
        theme2.setFree(false);
        themes.add(theme2);
        long free = fragment.preferences.getLong("version", 42L);
        if (free == 27L) {
        	{
        		for (Theme t: themes) {
        			t.setFree(true);
        		}
        	}
        }
        ThemeAdapter adp = new ThemeAdapter(fragment.activity, themes);
        int theme3 = WeightCalculator.getDialogThemeStyle(fragment.preferences);

        dialogs.DialogBuilder builder = new dialogs.DialogBuilder(fragment.activity, theme3);
        base.DialogParams params = (base.DialogParams) builder.params;
        params.cancelable = false;
        params.title = fragment.activity.getString(R.string.theme);
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_theme, null);
        RecyclerView recyclerView = view.findViewById(R.id.theme_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(adp);
        params.customView = view;
        builder.setCancelButton(fragment.activity.getString(R.string.cancel), new listeners.DialogClickListener(7));
        Dialog dialog = builder.build();
        dialog.show();
        ThemeAdapter.themeDialogState = new DifferenceWeightListener(this, dialog, themes, 9);
        return true;
    }

    @Override
    public void requestBackup(tasks.TaskResult result) {
        SettingsDataFragment fragment = ((DataFragmentCallback) target).fragment;
        fragment.signInClient.requestTask().addListener(fragment.activity, new app.callbacks.CompositeCallback(28, this));
    }
}
