package com.borland.cylavan.gui.view;

/**
 * Contains various static methods for fetching the necessary
 * icons used within the charting widgets.
 */
public class ChartIcons
{
    /**
     * All chart icons are positions 0 through 27 in this single image. An index past the last
     * image cell would point at no icon, so new entries must extend the image too.
     */
    private static final String CHARTING_ICONS_FILE = "chartingicons.gif";

    /**
     * Get stacked area chart icon.  Object type is an IconInfo instance.
     *
     * @return stacked area chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getAreaChartIcon()
    {
        // Each getter builds a fresh IconInfo, so callers may keep or compare them without sharing
        // state.
        return new IconInfo(CHARTING_ICONS_FILE,0);
    }

    /**
     * Get bar chart icon.  Object type is an IconInfo instance.
     *
     * @return bar chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getBarChartIcon()
    {
        // Indices follow the order of the getters in this class. Inserting an icon in the middle
        // of the image shifts every later index.
        return new IconInfo(CHARTING_ICONS_FILE, 1);
    }

    /**
     * Get bubble chart icon.  Object type is an IconInfo instance.
     *
     * @return bubble chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getBubbleChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 2);
    }

    /**
     * Get candle chart icon.  Object type is an IconInfo instance.
     *
     * @return candle chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getCandleChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 3);
    }

    /**
     * Get column chart icon.  Object type is an IconInfo instance.
     *
     * @return column chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getColumnChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 4);
    }

    /**
     * Get column/line chart icon.  Object type is an IconInfo instance.
     *
     * @return column /line chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getColumnLineChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 5);
    }

    /**
     * Get doughnut chart icon.  Object type is an IconInfo instance.
     *
     * @return doughnut chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getDoughnutChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 6);
    }

    /**
     * Get HeatMap chart icon.  Object type is an IconInfo instance.
     *
     * @return HeatMap chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getHeatMapChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 7);
    }

    /**
     * Get line chart icon.  Object type is an IconInfo instance.
     *
     * @return line chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getLineChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 8);
    }

    /**
     * Get pie chart icon.  Object type is an IconInfo instance.
     *
     * @return pie chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getPieChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 9);
    }

    /**
     * Get radar chart icon.  Object type is an IconInfo instance.
     *
     * @return radar chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getRadarChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 10);
    }

    /**
     * Get scatter chart icon.  Object type is an IconInfo instance.
     *
     * @return scatter chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getScatterChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 11);
    }

    /**
     * Get scatter/line chart icon.  Object type is an IconInfo instance.
     *
     * @return scatter/line chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getScatterLineChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 12);
    }

    /**
     * Get spline chart icon.  Object type is an IconInfo instance.
     *
     * @return spline chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getSplineChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 13);
    }

    /**
     * Get spline area chart icon.  Object type is an IconInfo instance.
     *
     * @return spline area chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getSplineAreaChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 14);
    }

    /**
     * Get stack-bar chart icon.  Object type is an IconInfo instance.
     *
     * @return stack-bar chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getStackBarChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 15);
    }

    /**
     * Get stack-column chart icon.  Object type is an IconInfo instance.
     *
     * @return stack-column  chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getStackColumnChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 16);
    }

    /**
     * Get step-area chart icon.  Object type is an IconInfo instance.
     *
     * @return step-area chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getStepAreaChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 17);
    }

    /**
     * Get step-line chart icon.  Object type is an IconInfo instance.
     *
     * @return step-line chart icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getStepLineChartIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE, 18);
    }

    /**
     * Get 'Save As' icon.  Object type is an IconInfo instance.
     *
     * @return 'Save As' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getSaveAsIcon()
    {
        // From here on the indices select toolbar actions rather than chart types, in the same
        // image.
        return new IconInfo(CHARTING_ICONS_FILE, 19);
    }

    /**
     * Get Toggle 3D View icon.  Object type is an IconInfo instance.
     *
     * @return Toggle 3D View icon.  Object type is an IconInfo instance.
     */
    public static IconInfo get3DViewIcon()
    {
        // Index 20 onward covers the view and edit toggles, up to 27 for EditColors.
        return new IconInfo(CHARTING_ICONS_FILE,20);
    }

    /**
     * Get ShowVerticalLines icon.  Object type is an IconInfo instance.
     *
     * @return ShowVerticalLines icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getShowVerticalLinesIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,21);
    }


    /**
     * Get 'ShowHorizontalLines' icon.  Object type is an IconInfo instance.
     *
     * @return 'ShowHorizontalLines' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getShowHorizontalLinesIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,22);
    }

    /**
     * Get 'EditTitles' icon.  Object type is an IconInfo instance
     *
     * @return 'EditTitles' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getEditTitlesIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,23);
    }

    /**
     * Get 'EditFonts' icon.  Object type is an IconInfo instance.
     *
     * @return 'EditFonts' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getEditFontsIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,24);
    }

    /**
     * Get 'TableView' icon.  Object type is an IconInfo instance.
     *
     * @return 'TableView' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getTableViewIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,25);
    }

    /**
     * Get 'ShowLegend' icon.  Object type is an IconInfo instance.
     *
     * @return 'ShowLegend' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getShowLegendIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,26);
    }

    /**
     * Get 'EditColors' icon.  Object type is an IconInfo instance.
     *
     * @return 'EditColors' icon.  Object type is an IconInfo instance.
     */
    public static IconInfo getEditColorsIcon()
    {
        return new IconInfo(CHARTING_ICONS_FILE,27);
    }

}
