package com.lantevio.bmiweighttracker.models;

/**
 * Immutable set of chart colors, held as Strings and not parsed or validated.
 */
public class ChartColors {
    private final String weightColor;
    private final String weightFillColor;
    private final String weightAchievementColor;
    private final String bmiColor;
    private final String bmiFillColor;
    private final String bfpColor;
    private final String bfpFillColor;
    private final String trendColor;

    /**
     * All eight parameters are Strings. Swapping two arguments still compiles, so the call-site
     * order must match this list.
     */
    public ChartColors(String weightColor, String weightFillColor, String weightAchievementColor, String bmiColor, String bmiFillColor, String bfpColor, String bfpFillColor, String trendColor) {
        this.weightColor = weightColor;
        this.weightFillColor = weightFillColor;
        this.weightAchievementColor = weightAchievementColor;
        this.bmiColor = bmiColor;
        this.bmiFillColor = bmiFillColor;
        this.bfpColor = bfpColor;
        this.bfpFillColor = bfpFillColor;
        this.trendColor = trendColor;
    }

    public String getBfpColor() {
        return bfpColor;
    }

    public String getBfpFillColor() {
        return bfpFillColor;
    }

    public String getBmiColor() {
        return bmiColor;
    }

    public String getBmiFillColor() {
        return bmiFillColor;
    }

    public String getTrendColor() {
        return trendColor;
    }

    public String getWeightAchievementColor() {
        return weightAchievementColor;
    }

    public String getWeightColor() {
        return weightColor;
    }

    public String getWeightFillColor() {
        return weightFillColor;
    }

}
