/*
 * Serializable schedule entry with week, day, weight, index, unit, note and attempt count; only
 * attempts, note and week have setters, while day, weight and unit are read through getters.
 */
package app.food;

import java.io.Serializable;

public class ScheduleEntry implements Serializable {
    public int week = -1;
    public int day = -1;
    /**
     * weight is a boxed Double starting at -1.0, while attempts starts at 0.
     */
    public Double weight = -1.0;
    public int index = -1;
    public String unit = "";
    public String note = "";
    public int attempts = 0;

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUnit() {
        return unit;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getNote() {
        return note;
    }

    public int getWeek() {
        return week;
    }

    public int getDay() {
        return day;
    }

    public Double getWeight() {
        return weight;
    }
}
