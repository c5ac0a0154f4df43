/*
 * Stand-in for the chart library com.infragistics.ultrachart, which no registry serves: the chart
 * type numbers the client uses, of which 8 to 13, 17 and 18 are the 3D forms.
 */
package com.infragistics.ultrachart.shared.styles;

public class ChartType
{
    public boolean is3D(int type)
    {
        return (type >= 8 && type <= 13) || type == 17 || type == 18;
    }
}
