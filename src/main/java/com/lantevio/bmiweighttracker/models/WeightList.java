/*
 * A mutable record for one weight entry as shown in a list: the chart record's measures plus a
 * free-text comment and a previous weight value. Fields are set and read through accessors with no
 * checks, so unset numbers default to 0 and strings to null.
 */
package com.lantevio.bmiweighttracker.models;

public class WeightList
{
    private long id;
    private double weightBFP;
    private double weightBMI;
    /**
     * Stays null when never set, since no default is assigned.
     */
    private String weightComment;
    private double weightCustomBFP;
    private String weightDate;
    /**
     * Stored independently of weightValue; nothing here derives it from another entry or keeps the
     * two in step.
     */
    private double weightPreviousValue;
    private long weightProfileId;
    private double weightValue;

    public long getId()
    {
        return id;
    }

    public double getWeightBFP()
    {
        return weightBFP;
    }

    public double getWeightBMI()
    {
        return weightBMI;
    }

    public String getWeightComment()
    {
        return weightComment;
    }

    public double getWeightCustomBFP()
    {
        return weightCustomBFP;
    }

    public String getWeightDate()
    {
        return weightDate;
    }

    public double getWeightPreviousValue()
    {
        return weightPreviousValue;
    }

    public long getWeightProfileId()
    {
        return weightProfileId;
    }

    public double getWeightValue()
    {
        return weightValue;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setWeightBFP(double weightBFP)
    {
        this.weightBFP = weightBFP;
    }

    public void setWeightBMI(double weightBMI)
    {
        this.weightBMI = weightBMI;
    }

    public void setWeightComment(String weightComment)
    {
        this.weightComment = weightComment;
    }

    public void setWeightCustomBFP(double weightCustomBFP)
    {
        this.weightCustomBFP = weightCustomBFP;
    }

    public void setWeightDate(String weightDate)
    {
        this.weightDate = weightDate;
    }

    public void setWeightPreviousValue(double weightPreviousValue)
    {
        this.weightPreviousValue = weightPreviousValue;
    }

    public void setWeightProfileId(long weightProfileId)
    {
        this.weightProfileId = weightProfileId;
    }

    public void setWeightValue(double weightValue)
    {
        this.weightValue = weightValue;
    }

    /**
     * Yields just the id, for example "7" for id 7, ignoring the comment and the measures.
     */
    public String toString()
    {
        return "" + id;
    }
}
