/*
 * Static helpers for body-metric maths, unit conversion, layout sizing, theme lookup and loading
 * stored measurements. The ideal-weight formulas take height in centimetres, convert to inches
 * where the formula is based on inches, and return kilograms; gender 0 picks the first branch of
 * each. Three theme methods map the same "theme_selected" preference to different style families,
 * with 2 to 15 naming themes and any other value falling back to the default.
 * getOrderedMeasurements reads one profile's visible rows from SQLite and arranges them by a JSON
 * list of ids kept in preferences.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;

import repository.WeightRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class WeightCalculator {

	/**
	 * The month is passed straight to Calendar.set, so it is Calendar's zero-based month. The year
	 * difference drops by one if this year's birthday has not come yet: a difference of 24, in the
	 * birth month, with the birthday on day 20 and today on day 10, gives 23.
	 */
	public static int getAgeInYears(int year, int month, int day) {

		Calendar dob = Calendar.getInstance();
		dob.set(year, month, day);

		Calendar today = Calendar.getInstance();

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		
		// Only year, month and day are compared, so the time-of-day fields that Calendar.set
		// leaves untouched do not matter.
		if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
			age--;
		} else if(today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		
		return age;
	}
	
	/**
	 * Calculates body fat estimate using Deurenberg formula.
	 * 
	 * @return body fat %, never below 0
	 */
	public static double estimateBodyFatPercent(double bmi, int gender, int ageInYears) {
		double bodyFat;
		
		// for adults
		if(ageInYears > 18) {
			bodyFat = (1.20 * bmi) + (0.23 * ageInYears) - (10.83 * gender) - 5.4;
		} else {
			bodyFat = (1.51 * bmi) - (0.70 * ageInYears) - (3.6 * gender) + 1.4;
		}
		
		return bodyFat < 0 ? 0 : bodyFat;
	}
	
	/**
	 * Calculates ideal weight according to Miller formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getMillerIdealWeight(int gender, double heightInCms) {
		// These inch-based formulas count from 60 inches, so shorter people get less than the base
		// weight. Example for 170 cm, about 66.93 in: gender 0 gives 53.1 + 1.36 * 6.93 ≈ 62.5 kg,
		// and gender 1 gives about 66.0 kg.
		double inches = heightInCms / 2.54;
		double weight = 0;
		
		if (gender == 0) {
			weight = 53.1 + (1.36 * (inches - 60));
		} else {
			weight = 56.2 + (1.41 * (inches - 60));
		}
		
		return weight;
	}

	/**
	 * Calculates ideal weight according to Hamwi formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getHamwiIdealWeight(int gender, double heightInCms) {
		double inches = heightInCms / 2.54;
		double weight = 0;
		
		if (gender == 0) {
			// For 170 cm and gender 0 this gives 45.5 + 2.2 * 6.93 ≈ 60.7 kg.
			weight = 45.5 + (2.2 * (inches - 60));
		} else {
			weight = 48 + (2.7 * (inches - 60));
		}
		
		return weight;
	}	
	
	/**
	 * Calculates ideal weight according to Devine formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getDevineIdealWeight(int gender, double heightInCms) {
		double inches = heightInCms / 2.54;
		double weight = 0;
		
		if (gender == 0) {
			weight = 45.5 + 2.3 * (inches - 60);
		} else {
			weight = 50 + 2.3 * (inches - 60);
		}
		
		return weight;
	}

	/**
	 * Calculates ideal weight according to Robinson formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getRobinsonIdealWeight(int gender, double heightInCms) {
		double inches = heightInCms / 2.54;
		double weight = 0;
		
		if (gender == 0) {
			weight = 49 + 1.7 * (inches - 60);
		} else {
			weight = 52 + 1.9 * (inches - 60);
		}
		
		return weight;
	}	
	
	/**
	 * Calculates ideal weight according to Broca formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getBrocaIdealWeight(double heightInCms) {
		// Ignores gender: 170 cm gives 70 kg.
		return heightInCms - 100;
	}
	
	/**
	 * Calculates ideal weight according to Lorentz formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getLorentzIdealWeight(int gender, double heightInCms) {
		double weight;
		
		if (gender == 0) {
			// Works in centimetres with no inch conversion. For 170 cm, gender 0 gives 70 - 20 /
			// 2.5 = 62 kg and gender 1 gives 70 - 20 / 4 = 65 kg.
			weight = (heightInCms - 100) - ((heightInCms - 150) / 2.5);
		} else {
			weight = (heightInCms - 100) - ((heightInCms - 150) / 4);
		}
		
		return weight;
	}
	
	/**
	 * Calculates ideal weight according to Boyd formula.
	 * 
	 * @return ideal weight in kilograms
	 */
	public static double getBoydIdealWeightKg(double heightInCms, int gender, int age) {
		double inches = heightInCms / 2.54;
		double weight = 0;
		
		// for adults
		if (age > 18) {
			if (gender == 0) {
				weight = (3.636 * (inches)) - 111.621;
			} else {
				weight = (4.064 * (inches)) - 130.736;
			}
		// calculation for young
		} else {
			if (gender == 0) {
				weight = (6.93728 * (inches)) - 77.55796 - (0.171703 * (inches) * (inches)) + (0.001726 * (inches) * (inches) * (inches));
			} else {
				weight = (5.2878 * (inches)) - 59.6035 - (0.123939 * (inches) * (inches)) + (0.00128936 * (inches) * (inches) * (inches));
			}
		}
		
		return weight * 0.45359237;
	}

	/**
	 * Converts weight to kilograms.
	 * 
	 * @return value if type = 0, else value * 0.45359237
	 */
	public static Double toKilograms(int type, double value) {
		// Type 0 means the value is already in kilograms; any other type is treated as pounds, so
		// 150 becomes about 68.04. The boxed Double result unboxes when assigned to a double.
		if(type == 0) {
			return value;
		} else {
			return value * 0.45359237;
		}
	}
	
	/**
	 * Converts height to centimeters.
	 * 
	 * @return heightInCms if type = 0, else (ft * 12 + in) * 2.54
	 */
	public static double toCentimeters(int type, double cms, double ft, double inch) {
		// With type 0, ft and inch are ignored; otherwise cms is ignored, so 5 ft 7 in gives 67 *
		// 2.54 = 170.18.
		if(type == 0) {
			return cms;
		} else {
			return (ft * 12 + inch) * 2.54;
		}
	}
	
	
	/**
	 * Converts kilograms to pounds.
	 * 
	 * @return weight (kg) to weight (lb)     
	 */
	public static double kgToLbs(double kilograms) {
		return kilograms * 2.20462262;
	}

	
	/**
	 * Returns the chart layout's width in dp, falling back to the full window or screen width
	 * while the layout is still unmeasured and reports 0. The cast truncates, so 1080 px at
	 * density 2.75 gives 392 and not 393.
	 */
	public static int getLayoutWidthDp(FragmentActivity activity, Context context, FrameLayout mChartLayout) {
		final int nWidthDp; // The width of the chart in dp

		final float pxPerDp;

		// From API 30, WindowMetrics gives the current window bounds; older devices use the
		// default display's metrics in the branch below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

			WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();

			int nScreenWidthPx = metrics.getBounds().width(); // Size in pixels

			float layoutWidthPx = mChartLayout.getWidth();
			if (layoutWidthPx == 0) {
				layoutWidthPx = nScreenWidthPx;
			}

			// The density here comes from the context's resources, whereas the older branch takes
			// it from the display metrics it just filled.
			pxPerDp = context.getResources().getDisplayMetrics().density; // Pixels per dp

			nWidthDp = (int)(layoutWidthPx / pxPerDp); // The layout width in dp

		} else {

			// Should still work up to API level 29
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;
			pxPerDp = density;

			float layoutWidthPx = mChartLayout.getWidth();
			if (layoutWidthPx == 0) {
				layoutWidthPx = (float) outMetrics.widthPixels;
			}
			nWidthDp = (int)(layoutWidthPx / pxPerDp); // The layout width in dp

		}

		return nWidthDp;
	}
	
	/**
	 * This method and the two below all read "theme_selected" with default 1, so adding a theme
	 * means adding the same case number to all three switches.
	 */
	public static int getPreferenceThemeStyle(SharedPreferences sharedPreferences) {
		switch (sharedPreferences.getInt("theme_selected", 1)) {
			case 2:
				return R.style.DarkPreferenceTheme;
			case 3:
				return R.style.BlueThemePreferenceTheme;
			case 4:
				return R.style.RedThemePreferenceTheme;
			case 5:
				return R.style.HalloweenPreferenceTheme;
			case 6:
				return R.style.PinkPreferenceTheme;
			case 7:
				return R.style.GoldBlackPreferenceTheme;
			case 8:
				return R.style.ChristmasPreferenceTheme;
			case 9:
				return R.style.NaturePreferenceTheme;
			case 10:
				return R.style.OceanPreferenceTheme;
			case 11:
				return R.style.CosmicPreferenceTheme;
			case 12:
				return R.style.MidnightPreferenceTheme;
			case 13:
				return R.style.EmeraldPreferenceTheme;
			case 14:
				return R.style.VelvetPreferenceTheme;
			case 15:
				return R.style.AmberPreferenceTheme;
			default: //1
				return R.style.AppPreferenceTheme;
		}
	}

	public static int getDialogThemeStyle(SharedPreferences sharedPreferences) {
		switch (sharedPreferences.getInt("theme_selected", 1)) {
			case 2:
				return R.style.DarkThemeDialog;
			case 3:
				return R.style.BlueThemeDialog;
			case 4:
				return R.style.RedThemeDialog;
			case 5:
				return R.style.HalloweenThemeDialog;
			case 6:
				return R.style.PinkThemeDialog;
			case 7:
				return R.style.GoldBlackThemeDialog;
			case 8:
				return R.style.ChristmasThemeDialog;
			case 9:
				return R.style.NatureThemeDialog;
			case 10:
				return R.style.OceanThemeDialog;
			case 11:
				return R.style.CosmicThemeDialog;
			case 12:
				return R.style.MidnightThemeDialog;
			case 13:
				return R.style.EmeraldThemeDialog;
			case 14:
				return R.style.VelvetThemeDialog;
			case 15:
				return R.style.AmberThemeDialog;
			default: //1
				return R.style.AppThemeDialog;
		}
	}

	/**
	 * The first call, while "isThemeMigrated" is unset, replaces the stored int with the parsed
	 * older string, which defaults to "1", and marks the migration as done. apply() writes in the
	 * background, but the local theme already holds the new value. A non-numeric older string
	 * makes parseInt throw before the flag is set.
	 */
	public static int getMigratedThemeStyle(SharedPreferences sharedPreferences) {
		int theme = sharedPreferences.getInt("theme_selected", 1);
		// Carry the theme over from the older string preference once
		if (!sharedPreferences.getBoolean("isThemeMigrated", false)) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			theme = Integer.parseInt(sharedPreferences.getString("button_theme", "1"));
			edit.putInt("theme_selected", theme);
			edit.putBoolean("isThemeMigrated", true);
			edit.apply();
		}
		switch (theme) {
			case 2:
				return R.style.AppThemeDark;
			case 3:
				return R.style.AppThemeBlue;
			case 4:
				return R.style.AppThemeRed;
			case 5:
				return R.style.AppThemeHalloween;
			case 6:
				return R.style.AppThemePink;
			case 7:
				return R.style.AppThemeGoldBlack;
			case 8:
				return R.style.AppThemeChristmas;
			case 9:
				return R.style.AppThemeNature;
			case 10:
				return R.style.AppThemeOcean;
			case 11:
				return R.style.AppThemeCosmicAmethyst;
			case 12:
				return R.style.AppThemeMidnightSapphire;
			case 13:
				return R.style.AppThemeEmeraldLuxe;
			case 14:
				return R.style.AppThemeVelvetCrimson;
			case 15:
				return R.style.AppThemeAmberGlow;
			default: //1
				return R.style.AppTheme;
		}
	}

	/**
	 * The repository is opened, queried and closed here, so each call does a full read of the
	 * profile's visible rows.
	 */
	public static ArrayList<Measurement> getOrderedMeasurements(Context context, SharedPreferences sharedPreferences, long currentProfileId) {
		WeightRepository weightRepository = new WeightRepository(context, 4);
		weightRepository.database = ((BmiWeightDatabaseHelper) weightRepository.dbHelper).getWritableDatabase();
		ArrayList<Measurement> measurements = new ArrayList<>();
		Cursor cursor = ((SQLiteDatabase) weightRepository.database).query("measurement",
				(String[]) weightRepository.allColumns, "profile_id=" + currentProfileId + " AND visible=1",
				null, null, null, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			measurements.add((Measurement) weightRepository.cursorToMeasurement(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		// The copy lets matched rows be removed as they are placed, so each row is placed once
		// even if the stored order repeats an id.
		ArrayList<Measurement> remainingMeasurements = new ArrayList<>(measurements);
		weightRepository.close();

		ArrayList<Measurement> orderedMeasurements = new ArrayList<>();
		String jsonOrder = sharedPreferences.getString("order_measurement", "");
		if (!jsonOrder.isEmpty()) {
			Gson gson = new Gson();
			List<Long> orderIds = gson.fromJson(jsonOrder, new TypeToken<List<Long>>(){}.getType());
			if (orderIds != null && orderIds.size() > 0) {
				// Stored ids with no matching row are skipped. Example: stored order [5, 2, 9]
				// with rows 2, 5 and 7 gives 5, 2, and then 7 is appended.
				for (Long id : orderIds) {
					for (Measurement measurement : remainingMeasurements) {
						if (measurement.getId() == id.longValue()) {
							orderedMeasurements.add(measurement);
							// Removing during the for-each is followed at once by break, so the
							// iterator is never advanced after the change and no
							// ConcurrentModificationException is thrown.
							remainingMeasurements.remove(measurement);
							break;
						}
					}
				}
			}
			// Add any new measurements that weren't in the order list
			if (!remainingMeasurements.isEmpty()) {
				orderedMeasurements.addAll(remainingMeasurements);
			}
		} else {
			// With no saved order, the rows keep the order the database returned them in.
			orderedMeasurements = remainingMeasurements;
		}
		return orderedMeasurements;
	}
}
