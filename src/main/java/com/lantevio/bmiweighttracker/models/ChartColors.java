/*
 * Supplies a fixed palette of eight chart colours per theme id. forTheme picks one hard-coded set
 * through a switch and returns a new ChartColors, and the getters only read the final fields the
 * constructor sets once. Every colour is a six-character hex string with no leading '#'.
 */
package com.lantevio.bmiweighttracker.models;

public class ChartColors {
    /**
     * All fields are final and assigned only in the constructor, so a ChartColors never changes
     * after forTheme returns it.
     */
    private final String weightColor;
    private final String weightFillColor;
    private final String weightAchievementColor;
    private final String bmiColor;
    private final String bmiFillColor;
    private final String bfpColor;
    private final String bfpFillColor;
    private final String trendColor;

    /**
     * Argument order must match the calls in forTheme: line, fill and achievement colours for
     * weight, then line and fill for BMI, line and fill for BFP, then the trend colour. Because
     * all are Strings, swapping two arguments compiles and silently swaps chart colours.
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

    /**
     * The chart palette of a theme (theme_selected 1-15); any other id gives theme 1's.
     */
    public static ChartColors forTheme(int themeId) {
        // Each call builds a new object, so callers get separate but equal palettes for the same
        // id. Example: forTheme(3) returns weight colour "1565c0" and trend colour "00acc1", while
        // forTheme(0) or forTheme(16) fall to the default and return weight colour "700870".
        switch (themeId) {
            case 2: // Dark
                return new ChartColors("bb86fc", "3d2f52", "03dac6", "9575cd", "4a3b66", "ffb74d", "6b4a1f", "64b5f6");
            case 3: // Blue
                return new ChartColors("1565c0", "bbdefb", "43a047", "3949ab", "c5cae9", "ef6c00", "ffcc80", "00acc1");
            case 4: // Red
                return new ChartColors("c62828", "ffcdd2", "2e7d32", "ad1457", "f8bbd0", "ef6c00", "ffcc80", "1e88e5");
            case 5: // Halloween
                return new ChartColors("ff6f00", "ffe0b2", "6a1b9a", "4a148c", "d1c4e9", "2e7d32", "c8e6c9", "212121");
            case 6: // Pink
                return new ChartColors("d81b60", "f8bbd0", "7cb342", "8e24aa", "e1bee7", "ff7043", "ffccbc", "26a69a");
            case 7: // Gold and black
                return new ChartColors("c9a227", "3a3220", "f5f5f5", "ffd54f", "4d4326", "ff8f00", "5a3d14", "90caf9");
            case 8: // Christmas
                return new ChartColors("c62828", "ffcdd2", "2e7d32", "1b5e20", "c8e6c9", "f9a825", "fff59d", "1565c0");
            case 9: // Nature
                return new ChartColors("2e7d32", "c8e6c9", "8d6e63", "558b2f", "dcedc8", "ef6c00", "ffe0b2", "0277bd");
            case 10: // Ocean
                return new ChartColors("0277bd", "b3e5fc", "00897b", "006064", "b2ebf2", "ff7043", "ffccbc", "283593");
            case 11: // Cosmic amethyst
                return new ChartColors("7b1fa2", "e1bee7", "00bcd4", "512da8", "d1c4e9", "ff4081", "f8bbd0", "ffd54f");
            case 12: // Midnight sapphire
                return new ChartColors("82b1ff", "1e2a44", "ffd54f", "5c6bc0", "283159", "ff8a65", "4a2c24", "80deea");
            case 13: // Emerald luxe
                return new ChartColors("00796b", "b2dfdb", "ffc107", "2e7d32", "c8e6c9", "ef6c00", "ffe0b2", "5e35b1");
            case 14: // Velvet crimson
                return new ChartColors("9b1b30", "f3c6ce", "d4af37", "6a1b4d", "e6c3d6", "e65100", "ffccbc", "37474f");
            case 15: // Amber glow
                return new ChartColors("ff8f00", "ffe0b2", "5d4037", "ef6c00", "ffccbc", "6d4c41", "d7ccc8", "1e88e5");
            // Adding a theme means a new case above with all eight strings in constructor order;
            // until then its id keeps returning this palette.
            default: // 1
                return new ChartColors("700870", "e9d8e9", "7cb342", "673ab7", "c5b1e7", "ef6c00", "ffab66", "2196f3");
        }
    }
}
