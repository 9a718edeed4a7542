/*
 * A mutable record of one recorded value, linking a measurement_id and a weight_id with a date, a
 * picture string and the numeric value; accessors pass values through unchanged.
 */
package com.lantevio.bmiweighttracker.models;

public class MeasurementValue {

    private long id;
    /**
     * Both link ids are plain longs, so no check here confirms the linked entries exist, and unset
     * ids read as 0.
     */
    private long weight_id;
    private long measurement_id;
    private String date;
    private String picture;
    private double value;

    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public long getMeasurement_id() {
        return measurement_id;
    }

    public String getPicture() {
        return picture;
    }

    public double getValue() {
        return value;
    }

    public long getWeight_id() {
        return weight_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMeasurement_id(long measurement_id) {
        this.measurement_id = measurement_id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setWeight_id(long weight_id) {
        this.weight_id = weight_id;
    }
}
