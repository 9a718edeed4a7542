package com.lantevio.bmiweighttracker.models;

/**
 * A theme offered in the theme dialog: its id (theme_selected 1-15), its name, and whether it can
 * be used without the paid version.
 */
public class Theme {
    private int id;
    private String name;
    private boolean free;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}
