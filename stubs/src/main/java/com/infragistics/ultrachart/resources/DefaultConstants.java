/*
 * Stand-in for the chart library com.infragistics.ultrachart, which no registry serves: the
 * colour model a chart starts with.
 */
package com.infragistics.ultrachart.resources;

public class DefaultConstants
{
    public static final int D_COLOR_MODEL = 0;

    private DefaultConstants()
    {
    }
}
