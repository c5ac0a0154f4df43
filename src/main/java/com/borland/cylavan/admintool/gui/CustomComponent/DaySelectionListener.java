package com.borland.cylavan.admintool.gui.CustomComponent;

/**
 *  An interface that will be notified of selections made in the 
 *  DateChooser.
 */
public	interface DaySelectionListener {
    
    /**
     * d is the day of month, 1 to 31, in the shown month.
     */
    void daySelected(int d);
}
