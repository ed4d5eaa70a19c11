/*
 * Callback that lets a caller restyle each day cell of a calendar.
 */
package com.solvimex.customview;

public interface DayDecorator {

    void decorate(DayView cell);
}
