/*
 * A schedule to the act: its number, such as "II", and its title.
 */
package com.belsalin.models;

public class Schedule {
    private String schedulenum;
    private String title;

    public String getSchedulenum() {
        return schedulenum;
    }

    public String getTitle() {
        return title;
    }
}
