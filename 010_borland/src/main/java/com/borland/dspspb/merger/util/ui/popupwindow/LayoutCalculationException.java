/*
 * Raised when the ancestor walk reaches null, a window or an applet.
 */
package com.borland.dspspb.merger.util.ui.popupwindow;

class LayoutCalculationException extends Exception{

    public LayoutCalculationException(String errorMessage){
        super(errorMessage);
    }

}
