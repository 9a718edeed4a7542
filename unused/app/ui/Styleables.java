/*
 * Holds fixed integer tables: for each name there is an int array plus one index constant per
 * entry giving that entry's position in the array. An index constant selects from the array with
 * the same prefix, as in CustomTheme[CustomTheme_radioProfileChecked]. In each group the index
 * constants follow the alphabetical order of their suffixes, and the array values ascend.
 */
package app.ui;

/**
 * Abstract and holding only static members, so it is read through the class name and cannot be
 * instantiated itself.
 */
public abstract class Styleables {
	public static final int AppWidgetAttrs_appWidgetInnerRadius = 0;
	public static final int AppWidgetAttrs_appWidgetPadding = 1;
	public static final int AppWidgetAttrs_appWidgetRadius = 2;
	/**
	 * Three entries, so appWidgetRadius at index 2 is the last one.
	 */
	public static final int[] AppWidgetAttrs = {
		0x7F040042,
		0x7F040043,
		0x7F040044	};
	/**
	 * Indices apply only to their own array: cpv_borderColor is 0 here but 2 in ColorPickerView,
	 * although both positions hold 0x7F040199.
	 */
	public static final int ColorPanelView_cpv_borderColor = 0;
	public static final int ColorPanelView_cpv_colorShape = 1;
	public static final int ColorPanelView_cpv_showOldColor = 2;
	public static final int[] ColorPanelView = {
		0x7F040199,
		0x7F04019B,
		0x7F0401A2	};
	public static final int ColorPickerView_cpv_alphaChannelText = 0;
	public static final int ColorPickerView_cpv_alphaChannelVisible = 1;
	public static final int ColorPickerView_cpv_borderColor = 2;
	public static final int ColorPickerView_cpv_sliderColor = 3;
	/**
	 * Four entries, indices 0 to 3; the first three values are consecutive.
	 */
	public static final int[] ColorPickerView = {
		0x7F040197,
		0x7F040198,
		0x7F040199,
		0x7F0401A3	};
	/**
	 * Names with and without the cpv_ prefix are separate entries: colorShape at 1 and
	 * cpv_colorShape at 5 hold different values.
	 */
	public static final int ColorPreference_colorChoices = 0;
	public static final int ColorPreference_colorShape = 1;
	public static final int ColorPreference_cpv_allowCustom = 2;
	public static final int ColorPreference_cpv_allowPresets = 3;
	public static final int ColorPreference_cpv_colorPresets = 4;
	public static final int ColorPreference_cpv_colorShape = 5;
	public static final int ColorPreference_cpv_dialogTitle = 6;
	public static final int ColorPreference_cpv_dialogType = 7;
	public static final int ColorPreference_cpv_previewSize = 8;
	public static final int ColorPreference_cpv_showAlphaSlider = 9;
	public static final int ColorPreference_cpv_showColorShades = 10;
	public static final int ColorPreference_cpv_showDialog = 11;
	public static final int ColorPreference_numColumns = 12;
	public static final int ColorPreference_showDialog = 13;
	public static final int ColorPreference_viewSize = 14;
	/**
	 * Fifteen entries indexed 0 to 14, with viewSize last; index 5 holds the same value as
	 * ColorPanelView index 1.
	 */
	public static final int[] ColorPreference = {
		0x7F040116,
		0x7F040145,
		0x7F040195,
		0x7F040196,
		0x7F04019A,
		0x7F04019B,
		0x7F04019C,
		0x7F04019D,
		0x7F04019E,
		0x7F04019F,
		0x7F0401A0,
		0x7F0401A1,
		0x7F0403FC,
		0x7F040493,
		0x7F0405D0	};
	/**
	 * Twenty-five constants, 0 to 24, one for each entry of CustomTheme.
	 */
	public static final int CustomTheme_appRaterDialogContent = 0;
	public static final int CustomTheme_autoCompleteExposedDropdownMenu = 1;
	public static final int CustomTheme_backgroundNavigationDrawer = 2;
	public static final int CustomTheme_backgroundWeightActivity = 3;
	public static final int CustomTheme_cardViewBackground = 4;
	public static final int CustomTheme_chartMarker = 5;
	public static final int CustomTheme_chartMarkerTextColor = 6;
	public static final int CustomTheme_customIcon = 7;
	public static final int CustomTheme_datepickerSpinner = 8;
	public static final int CustomTheme_fabText = 9;
	public static final int CustomTheme_headerBackgroundDrawable = 10;
	public static final int CustomTheme_headerDivider = 11;
	public static final int CustomTheme_headerText = 12;
	public static final int CustomTheme_preferenceCategory = 13;
	public static final int CustomTheme_preferenceIcon = 14;
	public static final int CustomTheme_radioProfileChecked = 15;
	public static final int CustomTheme_radioProfileUnchecked = 16;
	public static final int CustomTheme_textPrimary = 17;
	public static final int CustomTheme_textPrimaryContent = 18;
	public static final int CustomTheme_textSecondary = 19;
	public static final int CustomTheme_textSecondaryContent = 20;
	public static final int CustomTheme_textWeightGreen = 21;
	public static final int CustomTheme_textWeightRed = 22;
	public static final int CustomTheme_toolbarBackground = 23;
	public static final int CustomTheme_windowsBackground = 24;
	/**
	 * For example, CustomTheme_radioProfileChecked is 15, which picks 0x7F04044C, and
	 * radioProfileUnchecked at 16 picks the next value, 0x7F04044D.
	 */
	public static final int[] CustomTheme = {
		0x7F040041,
		0x7F04004B,
		0x7F04005C,
		0x7F040062,
		0x7F0400B6,
		0x7F0400C6,
		0x7F0400C7,
		0x7F0401AE,
		0x7F0401B5,
		0x7F04023E,
		0x7F04028E,
		0x7F04028F,
		0x7F040292,
		0x7F040431,
		0x7F040438,
		0x7F04044C,
		0x7F04044D,
		0x7F04055D,
		0x7F04055E,
		0x7F04055F,
		0x7F040560,
		0x7F040562,
		0x7F040563,
		0x7F040597,
		0x7F0405EF	};
}
