/*
 * Holds one first-character label with a selected flag, and compareTo checks whether that label
 * already appears in a list of slider models.
 */
package com.solvimex.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class SliderModel implements Comparable<ArrayList<SliderModel>> {
    private String firstChar;
    private boolean isSelected = false;

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String mFirstChar) {
        firstChar = mFirstChar;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean mSelected) {
        isSelected = mSelected;
    }

    /**
     * Returns 0 if any element has an equal firstChar and -1 otherwise; an empty list gives -1.
     */
    @Override
    public int compareTo(@NonNull ArrayList<SliderModel> o) {
        boolean isEqual = false;
        for (int i = 0; i < o.size(); i++) {
            if (firstChar.compareTo(o.get(i).firstChar) == 0) {
                isEqual = true;
                break;
            }
        }
        return (isEqual ? 0 : -1);
    }
}
