/*
 * A mutable record for one weight entry with its date, owning profile id and three extra measures.
 * It is read and written only through plain getters and setters with no validation, so unset
 * numbers stay 0 and the date stays null.
 */
package com.lantevio.bmiweighttracker.models;

public class WeightChart
{
    private long id;
    private double weightBFP;
    private double weightBMI;
    private double weightCustomBFP;
    /**
     * Kept as a string; this class neither parses nor checks its format.
     */
    private String weightDate;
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

    public double getWeightCustomBFP()
    {
        return weightCustomBFP;
    }

    public String getWeightDate()
    {
        return weightDate;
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

    public void setWeightCustomBFP(double weightCustomBFP)
    {
        this.weightCustomBFP = weightCustomBFP;
    }

    public void setWeightDate(String weightDate)
    {
        this.weightDate = weightDate;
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
     * Returns only the id as text, so id 42 prints as "42" and the other fields are left out.
     */
    public String toString()
    {
        return "" + id;
    }
}
