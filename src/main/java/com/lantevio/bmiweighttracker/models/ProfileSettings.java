/*
 * A mutable per-profile bundle of chart and display settings: scale codes, chart choice, period,
 * value display, text sizes, eight chart colour strings, fill and trend-line flags, achievement
 * settings, a theme id, an entry count and a more-data flag. Accessors store and return each field
 * unchanged, with no validation, defaults or link between themeId and the colour fields, so an
 * object reflects only what a caller last set.
 */
package com.lantevio.bmiweighttracker.models;

public class ProfileSettings {
    private long id;
    /**
     * profileId ties these settings to a Profile's id, while id is this record's own key; the two
     * are separate values.
     */
    private long profileId;
    private int weightScale;
    private int bmiBfpScale;
    private int measurementScale;
    private int whichChart;
    /**
     * chartPeriod, whichChart and chartDisplayValue are int codes, and no constant or enum here
     * limits their values.
     */
    private int chartPeriod;
    private int chartDisplayValue;
    /**
     * Text sizes are ints with no unit or range enforced here.
     */
    private int chartTextSize;
    private int measurementTextSize;
    /**
     * The eight colour strings line up one-to-one with ChartColors: weight, weight fill, weight
     * achievement, BMI, BMI fill, BFP, BFP fill, and trendLineColor matching getTrendColor.
     * Changing themeId does not refresh them, so a caller must copy a palette in, for example from
     * ChartColors.forTheme(themeId), to keep them consistent.
     */
    private String weightColor;
    private String weightFillColor;
    private String weightAchievementColor;
    private String bmiColor;
    private String bmiFillColor;
    private String bfpColor;
    private String bfpFillColor;
    private String trendLineColor;
    /**
     * The fill and trend-line switches are ints, each independent of its colour field, so a colour
     * may be set while its fill or line is off.
     */
    private int weightFill;
    private int bmiFill;
    private int bfpFill;
    private int displayTrendLine;
    /**
     * weightAchievement and weightAchievementType are ints, unlike Profile's double achievement
     * value, and nothing in this class converts between them.
     */
    private int weightAchievement;
    private int weightAchievementType;
    /**
     * themeId has no range check here; ChartColors.forTheme turns any id outside 2 to 15 into
     * theme 1's palette, so an out-of-range value still yields colours there.
     */
    private int themeId;
    /**
     * nbEntries and displayMoreData are plain ints with no bounds, and a fresh object reads 0 for
     * both.
     */
    private int nbEntries;
    private int displayMoreData;

    public String getBfpColor() {
        return bfpColor;
    }

    public int getBfpFill() {
        return bfpFill;
    }

    public String getBfpFillColor() {
        return bfpFillColor;
    }

    public int getBmiBfpScale() {
        return bmiBfpScale;
    }

    public String getBmiColor() {
        return bmiColor;
    }

    public int getBmiFill() {
        return bmiFill;
    }

    public String getBmiFillColor() {
        return bmiFillColor;
    }

    public int getChartDisplayValue() {
        return chartDisplayValue;
    }

    public int getChartPeriod() {
        return chartPeriod;
    }

    public int getChartTextSize() {
        return chartTextSize;
    }

    public int getDisplayMoreData() {
        return displayMoreData;
    }

    public int getDisplayTrendLine() {
        return displayTrendLine;
    }

    public long getId() {
        return id;
    }

    public int getMeasurementScale() {
        return measurementScale;
    }

    public int getMeasurementTextSize() {
        return measurementTextSize;
    }

    public int getNbEntries() {
        return nbEntries;
    }

    public long getProfileId() {
        return profileId;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTrendLineColor() {
        return trendLineColor;
    }

    public int getWeightAchievement() {
        return weightAchievement;
    }

    public String getWeightAchievementColor() {
        return weightAchievementColor;
    }

    public int getWeightAchievementType() {
        return weightAchievementType;
    }

    public String getWeightColor() {
        return weightColor;
    }

    public int getWeightFill() {
        return weightFill;
    }

    public String getWeightFillColor() {
        return weightFillColor;
    }

    public int getWeightScale() {
        return weightScale;
    }

    public int getWhichChart() {
        return whichChart;
    }

    public void setBfpColor(String bfpColor) {
        this.bfpColor = bfpColor;
    }

    public void setBfpFill(int bfpFill) {
        this.bfpFill = bfpFill;
    }

    public void setBfpFillColor(String bfpFillColor) {
        this.bfpFillColor = bfpFillColor;
    }

    public void setBmiBfpScale(int bmiBfpScale) {
        this.bmiBfpScale = bmiBfpScale;
    }

    public void setBmiColor(String bmiColor) {
        this.bmiColor = bmiColor;
    }

    public void setBmiFill(int bmiFill) {
        this.bmiFill = bmiFill;
    }

    public void setBmiFillColor(String bmiFillColor) {
        this.bmiFillColor = bmiFillColor;
    }

    public void setChartDisplayValue(int chartDisplayValue) {
        this.chartDisplayValue = chartDisplayValue;
    }

    public void setChartPeriod(int chartPeriod) {
        this.chartPeriod = chartPeriod;
    }

    public void setChartTextSize(int chartTextSize) {
        this.chartTextSize = chartTextSize;
    }

    public void setDisplayMoreData(int displayMoreData) {
        this.displayMoreData = displayMoreData;
    }

    public void setDisplayTrendLine(int displayTrendLine) {
        this.displayTrendLine = displayTrendLine;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMeasurementScale(int measurementScale) {
        this.measurementScale = measurementScale;
    }

    public void setMeasurementTextSize(int measurementTextSize) {
        this.measurementTextSize = measurementTextSize;
    }

    public void setNbEntries(int nbEntries) {
        this.nbEntries = nbEntries;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setTrendLineColor(String trendLineColor) {
        this.trendLineColor = trendLineColor;
    }

    public void setWeightAchievement(int weightAchievement) {
        this.weightAchievement = weightAchievement;
    }

    public void setWeightAchievementColor(String weightAchievementColor) {
        this.weightAchievementColor = weightAchievementColor;
    }

    public void setWeightAchievementType(int weightAchievementType) {
        this.weightAchievementType = weightAchievementType;
    }

    public void setWeightColor(String weightColor) {
        this.weightColor = weightColor;
    }

    public void setWeightFill(int weightFill) {
        this.weightFill = weightFill;
    }

    public void setWeightFillColor(String weightFillColor) {
        this.weightFillColor = weightFillColor;
    }

    public void setWeightScale(int weightScale) {
        this.weightScale = weightScale;
    }

    public void setWhichChart(int whichChart) {
        this.whichChart = whichChart;
    }
}
