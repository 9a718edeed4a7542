/*
 * Links an int widget_id to a long profile_id under its own long id, through plain accessors with
 * no checks and no toString override.
 */
package com.lantevio.bmiweighttracker.models;

public class WidgetProfile
{
    private long id;
    private long profile_id;
    private int widget_id;

    public long getId()
    {
        return id;
    }

    public long getProfile_id()
    {
        return profile_id;
    }

    public int getWidget_id()
    {
        return widget_id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setProfile_id(long profile_id)
    {
        this.profile_id = profile_id;
    }

    public void setWidget_id(int widget_id)
    {
        this.widget_id = widget_id;
    }
}
