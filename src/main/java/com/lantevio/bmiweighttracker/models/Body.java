/*
 * A plain mutable record of one body-measurement entry: owner profile id, date, a size kept both
 * as size_cm and size_in beside a size_unit code, six circumference values, bfp, and the id of a
 * weight entry. Each getter and setter returns or stores its value unchanged, with no validation
 * or conversion, and a new object holds 0, 0.0 or null until set.
 */
package com.lantevio.bmiweighttracker.models;

public class Body {

    private long id;
    /**
     * Holds the owning Profile's id; nothing here checks that such a profile exists.
     */
    private long profile_id;
    private int size_unit;
    /**
     * size_cm and size_in are independent ints, so setting one never updates the other, and
     * callers must keep both in step with size_unit.
     */
    private int size_cm;
    private int size_in;
    private String date;
    private double chest;
    private double hips;
    private double waist;
    private double neck;
    private double arm;
    private double thigh;
    private double bfp;
    private long weight_id; //link to weight input

    public double getArm() {
        return arm;
    }

    public double getBfp() {
        return bfp;
    }

    public double getChest() {
        return chest;
    }

    public String getDate() {
        return date;
    }

    public double getHips() {
        return hips;
    }

    public long getId() {
        return id;
    }

    public double getNeck() {
        return neck;
    }

    public long getProfile_id() {
        return profile_id;
    }

    public int getSize_cm() {
        return size_cm;
    }

    public int getSize_in() {
        return size_in;
    }

    public int getSize_unit() {
        return size_unit;
    }

    public double getThigh() {
        return thigh;
    }

    public double getWaist() {
        return waist;
    }

    public long getWeight_id() {
        return weight_id;
    }

    public void setArm(double arm) {
        this.arm = arm;
    }

    public void setBfp(double bfp) {
        this.bfp = bfp;
    }

    public void setChest(double chest) {
        this.chest = chest;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHips(double hips) {
        this.hips = hips;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNeck(double neck) {
        this.neck = neck;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }

    public void setSize_cm(int size_cm) {
        this.size_cm = size_cm;
    }

    public void setSize_in(int size_in) {
        this.size_in = size_in;
    }

    public void setSize_unit(int size_unit) {
        this.size_unit = size_unit;
    }

    public void setThigh(double thigh) {
        this.thigh = thigh;
    }

    public void setWaist(double waist) {
        this.waist = waist;
    }

    public void setWeight_id(long weight_id) {
        this.weight_id = weight_id;
    }
}
