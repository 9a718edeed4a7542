/*
 * A mutable record of one user profile: name, in-use flag, weight and height unit codes, height in
 * several forms, birth date, gender code, an achievement value with its type, a password-use flag
 * and a widget-selection flag. Each getter returns its field unchanged and each setter overwrites
 * it, so the object does no conversion or validation, and any derived value must be computed by
 * callers before it is set.
 */
package com.lantevio.bmiweighttracker.models;

public class Profile {
    private long id;
    private String profileName;
    /**
     * profileInUse is an int, not a boolean, and nothing here ensures that only one Profile has it
     * set.
     */
    private int profileInUse;
    private int profileWeightUnit;
    private int profileHeightUnit;
    /**
     * Height is kept six ways, as int cm, ft and in and as decimal cm, ft and in. No setter
     * updates the others, so a caller that changes one must recompute the rest, or readers
     * choosing by profileHeightUnit may see stale values.
     */
    private int profileHeightCm;
    private int profileHeightFt;
    private int profileHeightIn;
    private double profileHeightDecimalCm;
    private double profileHeightDecimalFt;
    private double profileHeightDecimalIn;
    /**
     * Birth date is split into three ints with no range check, so out-of-range values are stored
     * as given, and a fresh Profile reads 0 for each.
     */
    private int profileDayOfBirth;
    private int profileMonthOfBirth;
    private int profileYearOfBirth;
    private int profileGender;
    /**
     * Read profileAchievement together with profileAchievementType; this class keeps them as
     * independent fields.
     */
    private double profileAchievement;
    private int profileAchievementType;

    private int profilePasswordUse;

    /**
     * Unlike the int flags above, this is a boolean, read through isWidgetSelected and written
     * through setWidgetSelected.
     */
    private boolean isWidgetSelected;

    public long getId() {
        return id;
    }

    public double getProfileAchievement() {
        return profileAchievement;
    }

    public int getProfileAchievementType() {
        return profileAchievementType;
    }

    public int getProfileDayOfBirth() {
        return profileDayOfBirth;
    }

    public int getProfileGender() {
        return profileGender;
    }

    public int getProfileHeightCm() {
        return profileHeightCm;
    }

    public double getProfileHeightDecimalCm() {
        return profileHeightDecimalCm;
    }

    public double getProfileHeightDecimalFt() {
        return profileHeightDecimalFt;
    }

    public double getProfileHeightDecimalIn() {
        return profileHeightDecimalIn;
    }

    public int getProfileHeightFt() {
        return profileHeightFt;
    }

    public int getProfileHeightIn() {
        return profileHeightIn;
    }

    public int getProfileHeightUnit() {
        return profileHeightUnit;
    }

    public int getProfileInUse() {
        return profileInUse;
    }

    public int getProfileMonthOfBirth() {
        return profileMonthOfBirth;
    }

    public String getProfileName() {
        return profileName;
    }

    public int getProfilePasswordUse() {
        return profilePasswordUse;
    }

    public int getProfileWeightUnit() {
        return profileWeightUnit;
    }

    public int getProfileYearOfBirth() {
        return profileYearOfBirth;
    }

    public boolean isWidgetSelected() {
        return isWidgetSelected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProfileAchievement(double profileAchievement) {
        this.profileAchievement = profileAchievement;
    }

    public void setProfileAchievementType(int profileAchievementType) {
        this.profileAchievementType = profileAchievementType;
    }

    public void setProfileDayOfBirth(int profileDayOfBirth) {
        this.profileDayOfBirth = profileDayOfBirth;
    }

    public void setProfileGender(int profileGender) {
        this.profileGender = profileGender;
    }

    public void setProfileHeightCm(int profileHeightCm) {
        this.profileHeightCm = profileHeightCm;
    }

    public void setProfileHeightDecimalCm(double profileHeightDecimalCm) {
        this.profileHeightDecimalCm = profileHeightDecimalCm;
    }

    public void setProfileHeightDecimalFt(double profileHeightDecimalFt) {
        this.profileHeightDecimalFt = profileHeightDecimalFt;
    }

    public void setProfileHeightDecimalIn(double profileHeightDecimalIn) {
        this.profileHeightDecimalIn = profileHeightDecimalIn;
    }

    public void setProfileHeightFt(int profileHeightFt) {
        this.profileHeightFt = profileHeightFt;
    }

    public void setProfileHeightIn(int profileHeightIn) {
        this.profileHeightIn = profileHeightIn;
    }

    public void setProfileHeightUnit(int profileHeightUnit) {
        this.profileHeightUnit = profileHeightUnit;
    }

    public void setProfileInUse(int profileInUse) {
        this.profileInUse = profileInUse;
    }

    public void setProfileMonthOfBirth(int profileMonthOfBirth) {
        this.profileMonthOfBirth = profileMonthOfBirth;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfilePasswordUse(int profilePasswordUse) {
        this.profilePasswordUse = profilePasswordUse;
    }

    public void setProfileWeightUnit(int profileWeightUnit) {
        this.profileWeightUnit = profileWeightUnit;
    }

    public void setProfileYearOfBirth(int profileYearOfBirth) {
        this.profileYearOfBirth = profileYearOfBirth;
    }

    public void setWidgetSelected(boolean widgetSelected) {
        isWidgetSelected = widgetSelected;
    }
}
