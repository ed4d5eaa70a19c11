/*
 * Holds a month's display name with a selected flag, a custom-event flag and a gradient resource
 * id, and both flags start false; the class has only getters and setters.
 */
package com.solvimex.model;

public class MonthModel {
    private String monthName;
    private boolean isSelected = false;
    private boolean hasCustomEvent = false;
    /**
     * A plain int with no initializer, so it is 0 until the setter runs.
     */
    private int gradientResourceId;

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String mMonthName) {
        monthName = mMonthName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean mSelected) {
        isSelected = mSelected;
    }

    public boolean isHasCustomEvent() {
        return hasCustomEvent;
    }

    public void setHasCustomEvent(boolean mHasCustomEvent) {
        hasCustomEvent = mHasCustomEvent;
    }

    public int getGradientResourceId() {
        return gradientResourceId;
    }

    public void setGradientResourceId(int mGradientResourceId) {
        gradientResourceId = mGradientResourceId;
    }
}
