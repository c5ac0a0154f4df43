package com.caltalix.cylavan.gui.utility;

/** This is used by the DaySelection to notify selection changes. */
public interface DaySelectionListener
{

    /**
     * Called when the user selects a new day.
     *
     * @param newDay  The value of the day selected
     */
    public void daySelected(int newDay);
}
