/*
 * A mutable record describing one measurement type owned by a profile: display name, technical
 * name, picture, colour, display order and several int flags. Getters and setters pass values
 * through with no checks, and measurementValueValue is a double slot carried alongside these
 * fields that this code does not tie to any MeasurementValue object.
 */
package com.lantevio.bmiweighttracker.models;

public class Measurement {

    private long id;
    private long profile_id;
    private String name;
    private String name_technical;
    private String picture;
    /**
     * name_changed, by_default, visible and is_checked are ints rather than booleans, and nothing
     * here limits them to 0 or 1, so any value is stored.
     */
    private int name_changed;
    private int by_default;
    /**
     * order is a plain int with no uniqueness check, so two measurements may share the same order
     * value.
     */
    private int order;
    private int visible;
    private int is_checked;
    private String color;
    /**
     * Reads 0.0 until setMeasurementValueValue is called.
     */
    private double measurementValueValue;

    public int getBy_default() {
        return by_default;
    }

    public String getColor() {
        return color;
    }

    public long getId() {
        return id;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public double getMeasurementValueValue() {
        return measurementValueValue;
    }

    public String getName() {
        return name;
    }

    public int getName_changed() {
        return name_changed;
    }

    public String getName_technical() {
        return name_technical;
    }

    public int getOrder() {
        return order;
    }

    public String getPicture() {
        return picture;
    }

    public long getProfile_id() {
        return profile_id;
    }

    public int getVisible() {
        return visible;
    }

    public void setBy_default(int by_default) {
        this.by_default = by_default;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public void setMeasurementValueValue(double measurementValueValue) {
        this.measurementValueValue = measurementValueValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_changed(int name_changed) {
        this.name_changed = name_changed;
    }

    public void setName_technical(String name_technical) {
        this.name_technical = name_technical;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
