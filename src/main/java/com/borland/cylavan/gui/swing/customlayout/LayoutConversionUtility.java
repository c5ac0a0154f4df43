package com.borland.cylavan.gui.swing.customlayout;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JPanel;

//////////////////////////////////////////////////////////////////////////////
///
///   This Utility converts X and Y values to and from dialog units
///     based on the current font metrics
///
//////////////////////////////////////////////////////////////////////////////
public class LayoutConversionUtility {
///////////////////////////////////////////////////
//The singleton instance
///////////////////////////////////////////////////
    private static LayoutConversionUtility m_util = null;

    /**
     * Widths of these letters and their upper-case forms are averaged to give the horizontal
     * dialog unit.
     */
    private static char[] m_letters = new char[]
        {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

//////////////////////////////////////////////////////////////////
//All the variables for the partial dialog/pixel unit conversions
//////////////////////////////////////////////////////////////////
    private double m_xFactor = 0, m_yFactor = 0;



///////////////////////////////////////////////////
//The private singlton constructor
///////////////////////////////////////////////////
    private LayoutConversionUtility() {
        createConversion();
    }


    /**
     * The factors are computed once, from the JPanel default font at the first call. Later font
     * changes are not reflected.
     */
    public static LayoutConversionUtility getUtil() {
        if(m_util == null) {
            m_util = new LayoutConversionUtility();
        }
        return m_util;
    }


//////////////////////////////////////////////////
//The following method creates the current conversion
//constants for the current default font of a JPanel
//////////////////////////////////////////////////
    private void createConversion() {
    //Get a handle of the default font of a JPanel and create
        //  a default font metrics..
        JPanel panel = new JPanel();
        Font font = panel.getFont();
        FontMetrics metrics = panel.getFontMetrics(font);
        // One vertical dialog unit is an eighth of the font height. A height of 16 px gives 2 px
        // per unit.
        double yVal = (double)metrics.getHeight();
        yVal = yVal / (double)8;
        m_yFactor = yVal;
        int total = 0;
        int div = 0;
    //Get the total width of all the lower case letters
        for(int i = 0; i < m_letters.length; i++) {
            total = total + metrics.charWidth(m_letters[i]);
        }
    //Get the total width of all the upper case letters
        for(int i = 0; i < m_letters.length; i++) {
            total = total + metrics.charWidth(Character.toUpperCase(m_letters[i]));
        }
    //Divide the total by the total number of letters
        div = m_letters.length * 2;
        // Averages over 52 letters. For example, a total of 364 px gives 7.0 px per letter, so one
        // horizontal unit is 7.0 / 4 = 1.75 px.
        double dAve = (double)total / (double)div;
        int ave = (int)dAve;
    //From the average determine the x factor (div by 4)
        double xVal = dAve / (double)4;
        m_xFactor = xVal;
    }


//////////////////////////////////////////////////
//The following method transforms an x screen value
//  to an x dialog unit
//////////////////////////////////////////////////
    public int toXUnits(int x) {
        // The result is rounded to the nearest unit. With 1.75 px per unit, 100 px gives 57.14, so
        // 57 units, and 57 units map back to 99.75, so 100 px.
        double val = x / m_xFactor;
        return((int)Math.round(val));
    }

//////////////////////////////////////////////////
//The following method transforms a x dialog unit
//  to an x screen unit
//////////////////////////////////////////////////
    public int toXPixels(int x) {
        double val = x * m_xFactor;
        return((int)Math.round(val));
    }

//////////////////////////////////////////////////
//The following method transforms a Y screen value
//  to a y dialog unit
//////////////////////////////////////////////////
    public int toYUnits(int y) {
        // With 2 px per unit, 15 px gives 7.5, which rounds to 8 units.
        double val = y / m_yFactor;
        return((int)Math.round(val));
    }

//////////////////////////////////////////////////
//The following method transforms a y dialog unit
//  to an y screen unit
//////////////////////////////////////////////////
    public int toYPixels(int y) {
        double val = y * m_yFactor;
        return((int)Math.round(val));
    }

}
