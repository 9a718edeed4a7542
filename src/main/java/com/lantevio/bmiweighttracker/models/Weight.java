/*
 * A mutable record of one weight entry for a profile: date, value, weight and height unit codes,
 * stored BMI, BFP and custom BFP, height in cm, ft and in, picture, comment, and the previous
 * weight value. Accessors only pass values through, so BMI and BFP are stored as given and never
 * computed here from weight and height.
 */
package com.lantevio.bmiweighttracker.models;

public class Weight {
    private long id;
    private long weightProfileId;
    private String weightDate;
    private double weightValue;
    private int weightWeightUnit;
    private int weightHeightUnit;
    private double weightBMI;
    /**
     * weightBFP and weightCustomBFP are separate doubles, and nothing here chooses between them.
     */
    private double weightBFP;
    private double weightCustomBFP;
    /**
     * Each entry carries its own height fields and weightHeightUnit, separate from Profile's
     * height, so updating a Profile does not touch them.
     */
    private int weightHeightCm;
    private int weightHeightFt;
    private int weightHeightIn;
    private String weightPicture;
    private String weightComment;
    /**
     * This snake-case field sits behind the camelCase getWeightPreviousValue and
     * setWeightPreviousValue. It defaults to 0.0, so callers cannot tell an unset previous value
     * from a real 0.
     */
    private double weight_previous_value;

    public long getId() {
        return id;
    }

    public double getWeightBFP() {
        return weightBFP;
    }

    public double getWeightBMI() {
        return weightBMI;
    }

    public String getWeightComment() {
        return weightComment;
    }

    public double getWeightCustomBFP() {
        return weightCustomBFP;
    }

    public String getWeightDate() {
        return weightDate;
    }

    public int getWeightHeightCm() {
        return weightHeightCm;
    }

    public int getWeightHeightFt() {
        return weightHeightFt;
    }

    public int getWeightHeightIn() {
        return weightHeightIn;
    }

    public int getWeightHeightUnit() {
        return weightHeightUnit;
    }

    public String getWeightPicture() {
        return weightPicture;
    }

    public double getWeightPreviousValue() {
        return weight_previous_value;
    }

    public long getWeightProfileId() {
        return weightProfileId;
    }

    public double getWeightValue() {
        return weightValue;
    }

    public int getWeightWeightUnit() {
        return weightWeightUnit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWeightBFP(double weightBFP) {
        this.weightBFP = weightBFP;
    }

    public void setWeightBMI(double weightBMI) {
        this.weightBMI = weightBMI;
    }

    public void setWeightComment(String weightComment) {
        this.weightComment = weightComment;
    }

    public void setWeightCustomBFP(double weightCustomBFP) {
        this.weightCustomBFP = weightCustomBFP;
    }

    public void setWeightDate(String weightDate) {
        this.weightDate = weightDate;
    }

    public void setWeightHeightCm(int weightHeightCm) {
        this.weightHeightCm = weightHeightCm;
    }

    public void setWeightHeightFt(int weightHeightFt) {
        this.weightHeightFt = weightHeightFt;
    }

    public void setWeightHeightIn(int weightHeightIn) {
        this.weightHeightIn = weightHeightIn;
    }

    public void setWeightHeightUnit(int weightHeightUnit) {
        this.weightHeightUnit = weightHeightUnit;
    }

    public void setWeightPicture(String weightPicture) {
        this.weightPicture = weightPicture;
    }

    public void setWeightPreviousValue(double weight_previous_value) {
        this.weight_previous_value = weight_previous_value;
    }

    public void setWeightProfileId(long weightProfileId) {
        this.weightProfileId = weightProfileId;
    }

    public void setWeightValue(double weightValue) {
        this.weightValue = weightValue;
    }

    public void setWeightWeightUnit(int weightWeightUnit) {
        this.weightWeightUnit = weightWeightUnit;
    }

    @Override
    public String toString() {
        // Returns only the id as text; concatenating with "" converts the long, so an entry with
        // id 42 prints as "42" and no other field appears wherever toString is used.
        return id + "";
    }
}
