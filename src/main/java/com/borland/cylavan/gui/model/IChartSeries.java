package com.borland.cylavan.gui.model;

/**
 * GroupNodeChartSeries returns a null display name, so it fits only a chart with one series.
 */
public interface IChartSeries
{
    /**
     * If ChartSeries specifies more than one series then this must
     * return non-null value. The string returned from
     * here should represent a legend for particular series.
     */
    String getDisplayName();
    /**
     * @param context Catergory in context for which the value is requested.
     * Interpretation of passed object depends on the ChartCategory implementation.
     */
    Object getValue(Object context);
}
