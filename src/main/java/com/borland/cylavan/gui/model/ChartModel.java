package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The model for the charting functionality.
 */
public class ChartModel implements ITableModel {
    private static final String QUOTE_CHAR = "\""; //$NON-NLS-1$
    private static final String FORWARD_SLASH_CHAR = "/"; //$NON-NLS-1$
    private static final String QUESTION_MARK_CHAR = "?"; //$NON-NLS-1$
    private static final String COLON_CHAR = ":"; //$NON-NLS-1$
    private static final String LESS_THAN_CHAR = "<"; //$NON-NLS-1$
    private static final String PIPE_CHAR = "|"; //$NON-NLS-1$
    private static final String BACK_SLASH_CHAR = "\\"; //$NON-NLS-1$
    private static final String GREATER_THAN_CHAR = ">"; //$NON-NLS-1$
    private static final String STAR_CHAR = "*"; //$NON-NLS-1$

    public static String TRACKING_DAILY_INTERVAL   = "DailyInterval"; //$NON-NLS-1$
    public static String TRACKING_WEEKLY_INTERVAL  = "WeeklyInterval"; //$NON-NLS-1$
    public static String TRACKING_MONTHLY_INTERVAL = "MonthlyInterval"; //$NON-NLS-1$

    public static int PORTRAIT_ORIENTATION = 0;
    public static int LANDSCAPE_ORIENTATION = 1;

    private static final String EMPTY     = ""; //$NON-NLS-1$
    private static final String ONE_SPACE = " "; //$NON-NLS-1$

    private boolean              m_useAllItems         = true;
    private int                  m_orientation         = PORTRAIT_ORIENTATION;
    private IViewMembers         m_selItems            = null;
    private IViewMembers         m_allItems            = null;
    private IChartSeries[]       m_series              = null;
    private IChartSeries[]       m_selectedSeries      = null;
    private boolean              m_isTimeSeries        = false;
    private GroupNode[]          m_grouping            = null;
    private GroupNodeChartSeries m_groupSeries         = null;
    private IChartSeries[]       m_xSeries             = null;
    private IChartSeries[]       m_ySeries             = null;
    private IChartSeries         m_selXSeries          = null;
    private IChartSeries         m_selYSeries          = null;
    private String               m_chartName           = EMPTY;
    private boolean              m_cumulative          = false;
    private String               m_trackingInterval    = TRACKING_DAILY_INTERVAL;
    private boolean              m_nonRestrictive      = false;
    private boolean              m_limitDates          = false;
    private Date[]               m_limits              = null;    // [leftDate, rightDate]
    /**
     * Shared by all instances and by both static date helpers. Every call resets its time.
     */
    private static GregorianCalendar m_calendar        = new GregorianCalendar();
    /**
     * Per-instance formatter, used by DateSeries.getDisplay for monthly rows.
     */
    private SimpleDateFormat         m_monthFormat = null;

    public ChartModel() {
        m_monthFormat = new SimpleDateFormat("MMMM, yyyy");   //$NON-NLS-1$
    }

    /**
     * Truncates raw to the start of its tracking interval: midnight of the same day, then for
     * weekly back to the calendar's first day of week, and for monthly back to day 1. Any other
     * interval string gives the daily result. The shared static calendar is overwritten on every
     * call, so the returned Date must be taken before another date helper runs.
     */
    public static Date computeDateInterval( Date raw, String interval ) {
        m_calendar.setTime( raw );
        m_calendar.set( GregorianCalendar.HOUR_OF_DAY, 0 );
        m_calendar.set( GregorianCalendar.MINUTE, 0 );
        m_calendar.set( GregorianCalendar.SECOND, 0 );
        m_calendar.set( GregorianCalendar.MILLISECOND, 0 );

        if ( !interval.equals( TRACKING_DAILY_INTERVAL ) ) {
            if ( interval.equals( TRACKING_WEEKLY_INTERVAL ) ) {
                int firstDayOfWeek = m_calendar.getFirstDayOfWeek();
                int day = m_calendar.get( GregorianCalendar.DAY_OF_WEEK );
                int offset = 0;
                // Offset counts the days back to the first day of week, wrapping across the end of
                // the week. With Sunday (1) as first day and Wednesday (4) as today, offset is 3.
                // With Monday (2) as first day and Sunday (1) as today, offset is 7 - (2 - 1) = 6,
                // six steps back to the Monday.
                if ( day > firstDayOfWeek ) {
                    offset = day - firstDayOfWeek;
                }
                else if ( day < firstDayOfWeek ) {
                    offset = 7 - (firstDayOfWeek - day);
                }
                for ( int i = 0; i < offset; ++i ) {
                    m_calendar.roll( GregorianCalendar.DAY_OF_WEEK, false );
                    --day;
                }
            }
            else if ( interval.equals( TRACKING_MONTHLY_INTERVAL ) ) {
                int day = m_calendar.get( GregorianCalendar.DAY_OF_MONTH );
                // Rolling DAY_OF_MONTH back day - 1 times keeps the month and lands on day 1. The
                // 17th takes 16 steps.
                for ( int i = 0; i < day - 1; ++i ) {
                    m_calendar.roll( GregorianCalendar.DAY_OF_MONTH, false );
                }
            }
        }

        return m_calendar.getTime();
    }

    /**
     * Get the array of qualifying 'intermediate' intervals by interval
     *   (the interval rolls) between the two passed-in dates. Do not
     *   include the passed-in dates themselves in the list.
     * @param first possible date. Not inclusive.
     * @param second possible date. Not inclusive.
     * @param interval the interval to roll.
     * @return the array of 'intermediate' intervals.
     */
    public static Date[] getIntermediateIntervals( Date first, Date second, String interval ) {
        Date lower = null;
        Date upper = null;
        // Argument order does not matter, equal dates yield an empty array, and both ends are
        // excluded. Daily from day 1 to day 4 gives days 2 and 3.
        int cmp = compareDates( first, second );
        if ( cmp == 0 ) {
            return new Date[0];
        }

        lower = (cmp < 0) ? first : second;
        upper = (cmp < 0) ? second : first;

        // Stepping reuses the shared static calendar, so nothing inside this loop may call
        // computeDateInterval, which resets it. interval must be one of the three TRACKING
        // constants, because only those advance the calendar toward upper.
        m_calendar.setTime( lower );
        ObjectList dates = new ObjectList();
        // The < test ends the loop before upper is reached, so upper is never added.
        for ( Date rollDate = lower; compareDates( rollDate, upper ) < 0; rollDate = m_calendar.getTime() ) {
            // The identity test skips the starting date itself. Every later rollDate comes from
            // getTime and is a new object.
            if ( rollDate != lower ) {
                dates.add( rollDate );
            }
            if ( interval.equals( ChartModel.TRACKING_DAILY_INTERVAL ) ) {
                m_calendar.add( GregorianCalendar.DAY_OF_YEAR, 1 );
            }
            else if ( interval.equals( ChartModel.TRACKING_WEEKLY_INTERVAL ) ) {
                m_calendar.add( GregorianCalendar.WEEK_OF_YEAR, 1 );
            }
            else if ( interval.equals( ChartModel.TRACKING_MONTHLY_INTERVAL ) ) {
                m_calendar.add( GregorianCalendar.MONTH, 1 );
            }
        }

        Date[] intermediate = new Date[dates.size()];
        dates.toArray( intermediate );
        return intermediate;
    }

    /**
     * Compare the two date objects and return the following:
     * -1  => first is less than second
     * 0   => first is equal to second
     * 1   => first is greater than second
     * @param first date object.
     * @param second date object.
     * @return the comparison integer.
     */
    public static int compareDates( Date first, Date second ) {
        // Both dates must be non-null. Only their millisecond values are compared.
        if ( first.getTime() < second.getTime() ) {
            return -1;
        }
        else if ( first.getTime() == second.getTime() ) {
            return 0;
        }
        return 1;
    }

    /**
     * Populate this model from the passed-in filter. Optionally set up a
     *   correlation (X vs. Y) chart instead of a regular chart.
     * @param f the filter used to set up the model.
     * @param correlationSeries if true, a correlation chart will be initialized.
     */
    public void initByFilter( Filter f, PropertyInstance propertyInstance, boolean correlationSeries ) {
        // A null filter leaves the model unchanged.
        if ( f != null ) {
            ObjectList props = new ObjectList();
            Type type = f.getType();
            Filter.Column[] columns = f.getColumns();
            for ( int i = 0; i < columns.length; ++i ) {
                // A series is made only for a filter column whose property exists on the filter's
                // type and passes propertyInstance. propertyInstance must be non-null once any
                // property is found.
                int propertyId = columns[i].getProperty().getID();
                Property prop = type.getProperties().find( propertyId );
                if ( prop != null && propertyInstance.isInstance( prop) ) {
                    props.add( new PropertyChartSeries( prop ) );
                }
            }

            PropertyChartSeries[] series = new PropertyChartSeries[props.size()];
            props.toArray( series );
            // Series are ordered by their toString text.
            L10N.sort( series, new StringView() {
                @Override
                public String getText( Object o ) {
                    return o.toString();
                }
            } );

            // Correlation and regular modes exclude each other: each clears the other's arrays.
            // updateTableModel picks the chart kind from which selections are set.
            if ( correlationSeries ) {
                m_series = null;
                m_xSeries = series;
                // Y gets its own array holding the same series objects, so reordering one list
                // leaves the other intact.
                m_ySeries = new PropertyChartSeries[series.length];
                System.arraycopy( series, 0, m_ySeries, 0, series.length );
            }
            else {
                m_xSeries = null;
                m_ySeries = null;
                m_series = series;
            }
        }
    }

    /**
     * Populate this model based on the passed-in grouping objects. The
     *   resulting chart will be a "distribution by group" chart.
     * @param grouping the resulting grouping objects.
     */
    public void initByGroupNodes( GroupNode[] grouping ) {
        m_grouping = grouping;
        // The group series is built from the items set now. Later calls to setAllItems,
        // setSelectedItems and setUseAllItems forward their changes to it.
        m_groupSeries = new GroupNodeChartSeries( m_allItems, (isUseAllItems()) ? m_allItems : m_selItems );
    }

    /**
     * If true, include ALL items in the View (turn off item filtering) for the
     *   resulting chart.
     */
    public void setUseAllItems( boolean useAll ) {
        m_useAllItems = useAll;
        // Until initByGroupNodes has run there is no group series, and only the flag is stored.
        if ( m_groupSeries != null ) {
            m_groupSeries.setSelectedItems( (useAll) ? m_allItems : m_selItems );
        }
    }
    public boolean isUseAllItems() {
        return m_useAllItems;
    }

    /**
     * The orientation for the chart.
     * @param orientation the chart printed orientation.
     */
    public void setOrientation( int orientation ) {
        m_orientation = orientation;
    }
    public int getOrientation() {
        return m_orientation;
    }

    /**
     * String display name for the chart.
     * @param name the chart's name.
     */
    public void setChartName( String name ) {
        m_chartName = name;
    }
    public String getChartName() {
        return m_chartName;
    }

    /**
     * Set the selected items that the chart will display data for. Optionally
     *   ignore this set and use the entire set of items.
     * @param items the ViewMembers that were selected.
     * @see #setUseAllItems(boolean)
     */
    public void setSelectedItems( IViewMembers items ) {
        m_selItems = items;
        // In all-items mode the selection is stored but not passed on. setUseAllItems(false)
        // passes it later.
        if ( m_groupSeries != null && !isUseAllItems() ) {
            m_groupSeries.setSelectedItems( items );
        }
    }
    public IViewMembers getSelectedItems() {
        return m_selItems;
    }

    /**
     * Set all the items that are available for the chart to display data for.
     *   These ViewMembers  are then optionally filtered based on the selected
     *   ViewMembers.
     *
     * @param items all the items to display data for.
     */
    public void setAllItems( IViewMembers items ) {
        m_allItems = items;
        if ( m_groupSeries != null ) {
            m_groupSeries.setAllItems( items );
            // In all-items mode the group series' selected set is the full set, so it is replaced
            // together with it.
            if ( isUseAllItems() ) {
                m_groupSeries.setSelectedItems( items );
            }
        }
    }
    public IViewMembers getAllItems() {
        return m_allItems;
    }

    /**
     * Get the array of property-based chart series, and get and set the
     *   selected ones.
     */
    public IChartSeries[] getChartSeries() {
        return m_series;
    }
    public void setSelectedChartSeries( IChartSeries[] series ) {
        m_selectedSeries = series;
    }
    public IChartSeries[] getSelectedChartSeries() {
        return m_selectedSeries;
    }

    /**
     * Get and set the array of X series in a correlation chart.
     * @param xSeries the X series property.
     */
    public IChartSeries[] getXSeries() {
        return m_xSeries;
    }
    public void setSelectedXSeries( IChartSeries xSeries ) {
        m_selXSeries = xSeries;
    }
    public IChartSeries getSelectedXSeries() {
        return m_selXSeries;
    }

    /**
     * Get and set the array of Y series in a correlation chart.
     * @param ySeries the Y series property.
     */
    public IChartSeries[] getYSeries() {
        return m_ySeries;
    }
    public void setSelectedYSeries( IChartSeries ySeries ) {
        m_selYSeries = ySeries;
    }
    public IChartSeries getSelectedYSeries() {
        return m_selYSeries;
    }

    /**
     * Get the chart series based on a grouping scheme.
     */
    public IChartSeries getGroupSeries() {
        return m_groupSeries;
    }

    /**
     * Turn on/off reporting as a time-series chart. If on, data from the properties
     *   is "rolled up" along a user-specified time interval (usually daily, weekly,
     *   or monthly).
     * @param value on/off status of whether to display as a time series.
     */
    public void setIsTimeSeries( boolean value ) {
        m_isTimeSeries = value;
    }
    public boolean isTimeSeries() {
        return m_isTimeSeries;
    }

    /**
     * Turn on/off to show cumulative totals in a time-series chart.
     * @param cumulative on/off status.
     */
    public void setCumulativeTotals( boolean cumulative ) {
        m_cumulative = cumulative;
    }
    public boolean isCumulativeTotals() {
        return m_cumulative;
    }

    /**
     * Used in a time-series only. If set, include non-restrictive
     *   dates in the time-series.
     * @param nonRestrictive set to true to include non-restrictive dates.
     */
    public void setIncludeNonRestrictive( boolean nonRestrictive ) {
        m_nonRestrictive = nonRestrictive;
    }
    public boolean isIncludeNonRestrictive() {
        return m_nonRestrictive;
    }

    /**
     * Used in a time-series only. If set, limit the range of
     *   dates for the time-series by an upper and lower bound.
     * @param limit set to true to limit dates.
     * @see #setDateLimits(Date, Date)
     * @see #getDateLimits()
     */
    public void setLimitDates( boolean limit ) {
        m_limitDates = limit;
    }
    public boolean isLimitDates() {
        return m_limitDates;
    }

    /**
     * Used in a time-series only. These are the two limits to use
     *   if setLimitDates() were set.
     * @param from the left or lower limit date.
     * @param to the right or upper limit date.
     * @see #setLimitDates
     * @see #isLimitDates()
     */
    public void setDateLimits( Date from, Date to ) {
        // Limits are kept only as a pair. A null on either side clears both, and withinLimits then
        // lets every date through. from must not be after to, or no date qualifies.
        if ( from != null && to != null ) {
            m_limits = new Date[] { from, to };
        }
        else {
            m_limits = null;
        }
    }
    public Date[] getDateLimits() {
        return m_limits;
    }

    /**
     * Used in a time-series only. The interval to rollup or group by
     *   (monthly, weekly, daily).
     * @param interval the interval to group by.
     */
    public void setTrackingInterval( String interval ) {
        // A null interval is ignored and the previous one kept.
        if ( interval != null ) {
            m_trackingInterval = interval;
        }
    }

    public String getTrackingInterval() {
        return m_trackingInterval;
    }

    /**
     * Rebuilt by updateTableModel. Each row is an Object[] whose first element is the row label.
     */
    private Object[][] m_rowData = (Object[][]) null;
    private ITableColumn[] m_columns = null;

    /**
     * The currently set up model will be scraped to populate the internal table
     *   that is used by the instances of this class to get data to populate custom
     *   charts with.
     */
    public void updateTableModel() {
        // In all-items mode the selection is ignored.
        IViewMembers sel = getSelectedItems();
        if ( isUseAllItems() ) {
            sel = getAllItems();
        }

        // The previous table is dropped first. If sel is null or no chart kind matches, row and
        // column counts read 0.
        m_rowData = (Object[][]) null;
        m_columns = null;
        if ( sel != null ) {
            // Branch order decides the chart kind when several selections are set. A
            // non-time-series with selected series wins over grouping, grouping over correlation,
            // and correlation over time series.
            if ( !isTimeSeries() && getSelectedChartSeries() != null ) {
                // normal simple chart set up...
                setupSimpleChart( sel );
            }
            else if ( m_grouping != null && m_groupSeries != null ) {
                // grouping distribution chart set up...
                setupDistributionChart();
            }
            else if ( getSelectedXSeries() != null && getSelectedYSeries() != null ) {
                // correlation chart set up...
                setupCorrelationChart( sel );
            }
            else if ( isTimeSeries() && getSelectedChartSeries() != null ) {
                // time series chart set up...
                setupTimeSeriesChart( sel );
            }
        }
    }

    public int getRowCount() {
        if ( m_rowData != null ) {
            return m_rowData.length;
        }
        return 0;
    }

    public int getColumnCount() {
        if ( m_columns != null ) {
            return m_columns.length;
        }
        return 0;
    }

    public ITableColumn getTableColumn( int col ) {
        // col must be non-negative. Only the upper bound is checked, giving null past the last
        // column.
        if ( getColumnCount() > col ) {
            return m_columns[col];
        }
        return null;
    }

    public Object getRowObject( int row ) {
        // row must be non-negative. Only the upper bound is checked, giving null past the last
        // row.
        if ( getRowCount() > row ) {
            return m_rowData[row];
        }
        return null;
    }

    /**
     * Returns an array of string display values based on the
     *   currently set up chart model. If 'swap' is true, return
     *   the string list of items in the View in sequential order.
     *   Otherwise, return the list of string column display names
     *   (i.e. User Name, Status, and so on) in sequential order.
     * @param swap swap series and values if set to true.
     * @return list of string display names.
     */
    public String[] getSeriesDisplayValues( boolean swap ) {
        ObjectList series = new ObjectList();
        // With swap, column 0 of each row (the item or interval label) supplies the names.
        // Otherwise the column headers from index 1 on are used, skipping the blank label column.
        if ( swap ) {
            for ( int i = 0; i < getRowCount(); ++i ) {
                series.add( getTableColumn( 0 ).getDisplayValue( getRowObject( i ) ) );
            }
        }
        else {
            for ( int i = 1; i < getColumnCount(); ++i ) {
                series.add( getTableColumn( i ).getColumnDisplayName() );
            }
        }

        // now convert to an array and return...
        String[] seriesDisp = new String[series.size()];
        series.toArray( seriesDisp );
        return seriesDisp;
    }


    /**
     * Set up a normal or simple chart (user name vs. date modified...).
     */
    private void setupSimpleChart( IViewMembers sel ) {
        IChartSeries[] series = getSelectedChartSeries();
        // Column 0 holds the item label and columns 1..n the selected series in order. Each row is
        // [descriptor, value1, ..., valueN].
        m_columns = new ITableColumn[series.length + 1];
        m_columns[0] = new ITableColumn() {
            public boolean isBold( Object rowObject ) { return false; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public String getColumnDisplayName() { return ONE_SPACE; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 0 ) {
                        return ary[0].toString();
                    }
                }
                return null;
            }
        };

        for ( int i = 0; i < series.length; ++i ) {
            // col is fixed per iteration so each anonymous column reads its own slot.
            final int col = i + 1;
            m_columns[col] = new ITableColumn() {
                public boolean isBold( Object rowObject ) { return false; }
                public IconInfo getIcon( Object rowObject ) { return null; }
                public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
                public String getColumnDisplayName() {
                    return series[col - 1].getDisplayName();
                }
                public String getDisplayValue( Object rowObject ) {
                    if ( rowObject instanceof Object[] ) {
                        Object[] ary = (Object[]) rowObject;
                        if ( ary.length > col && ary[col] != null ) {
                            return ary[col].toString();
                        }
                    }
                    return null;
                }
            };
        }

        // One row per item, in sel's order.
        m_rowData = new Object[sel.size()][series.length + 1];
        for ( int i = 0; i < sel.size(); ++i ) {
            ViewMember item = sel.getAt( i );
            m_rowData[i][0] = SDKDisplayNames.getItemPrimaryDescriptor( item );
            for ( int j = 0; j < series.length; ++j ) {
                m_rowData[i][j+1] = series[j].getValue( item );
            }
        }
    }

    /**
     * Set up a distribution by group chart (group vs. count).
     */
    private void setupDistributionChart() {
        m_columns = new ITableColumn[2];
        m_columns[0] = new ITableColumn() {
            public String getColumnDisplayName() { return ONE_SPACE; }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public boolean isBold( Object rowObject ) { return false; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 0 ) {
                        return ary[0].toString();
                    }
                }
                return null;
            }
        };
        m_columns[1] = new ITableColumn() {
            public String getColumnDisplayName() {
                return Res.getString( Res.CHART_MODEL_STATUS );
            }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public boolean isBold( Object rowObject ) { return false; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 1 ) {
                        return ary[1].toString();
                    }
                }
                return null;
            }
        };

        // get all the groups with a positive count...
        ObjectList groups = new ObjectList();
        // groups and values are filled in step, so index i of one matches index i of the other. A
        // group whose value is not a positive Integer gets no row.
        ObjectList values = new ObjectList();
        for ( int i = 0; i < m_grouping.length; ++i ) {
            Object val = m_groupSeries.getValue( m_grouping[i] );
            if ( val instanceof Integer && ((Integer) val).intValue() > 0 ) {
                groups.add( m_grouping[i] );
                values.add( val );
            }
        }

        m_rowData = new Object[groups.size()][2];
        for ( int i = 0; i < groups.size(); ++i ) {
            GroupNode g = (GroupNode) groups.get( i );
            m_rowData[i][0] = g.getText();
            m_rowData[i][1] = values.get( i );
        }
    }

    /**
     * Set up a correlation (X versus Y) chart.
     */
    private void setupCorrelationChart( IViewMembers sel ) {
        m_columns = new ITableColumn[3];
        m_columns[0] = new ITableColumn() {
            public String getColumnDisplayName() { return ONE_SPACE; }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public boolean isBold( Object rowObject ) { return false; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 0 ) {
                        return ary[0].toString();
                    }
                }
                return null;
            }
        };
        m_columns[1] = new ITableColumn() {
            public String getColumnDisplayName() {
                return getSelectedXSeries().getDisplayName();
            }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public boolean isBold( Object rowObject ) { return false; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 1 && ary[1] != null ) {
                        return ary[1].toString();
                    }
                }
                return null;
            }
        };
        m_columns[2] = new ITableColumn() {
            public String getColumnDisplayName() {
                return getSelectedYSeries().getDisplayName();
            }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public boolean isBold( Object rowObject ) { return false; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 2 && ary[2] != null ) {
                        return ary[2].toString();
                    }
                }
                return null;
            }
        };

        // Row layout is [descriptor, x value, y value]. The selected X and Y series must be
        // non-null, which updateTableModel checks before calling.
        m_rowData = new Object[sel.size()][3];
        for ( int i = 0; i < sel.size(); ++i ) {
            ViewMember item = sel.getAt( i );
            m_rowData[i][0] = SDKDisplayNames.getItemPrimaryDescriptor( item );
            m_rowData[i][1] = getSelectedXSeries().getValue( item );
            m_rowData[i][2] = getSelectedYSeries().getValue( item );
        }
    }

    /**
     * Set up a time-series chart (counts per date interval for each series).
     */
    private void setupTimeSeriesChart( IViewMembers sel ) {
        final IChartSeries[] series = getSelectedChartSeries();
        m_columns = new ITableColumn[series.length + 1];
        m_columns[0] = new ITableColumn() {
            public boolean isBold( Object rowObject ) { return false; }
            public IconInfo getIcon( Object rowObject ) { return null; }
            public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
            public String getColumnDisplayName() { return ONE_SPACE; }
            public String getDisplayValue( Object rowObject ) {
                if ( rowObject instanceof Object[] ) {
                    Object[] ary = (Object[]) rowObject;
                    if ( ary.length > 0 ) {
                        return ary[0].toString();
                    }
                }
                return null;
            }
        };

        for ( int i = 0; i < series.length; ++i ) {
            final int col = i + 1;
            m_columns[col] = new ITableColumn() {
                public boolean isBold( Object rowObject ) { return false; }
                public IconInfo getIcon( Object rowObject ) { return null; }
                public HAlign getHorizontalAlignment() { return HAlign.LEADING; }
                public String getColumnDisplayName() {
                    return series[col - 1].getDisplayName();
                }
                public String getDisplayValue( Object rowObject ) {
                    if ( rowObject instanceof Object[] ) {
                        Object[] ary = (Object[]) rowObject;
                        if ( ary.length > col ) {
                            return ary[col].toString();
                        }
                    }
                    return null;
                }
            };
        }

        // Limits are moved to their interval starts so they compare like the interval keys. A date
        // later in the same week or month as the right limit still qualifies.
        Date leftLimitInterval = null;
        Date rightLimitInterval = null;
        if ( isLimitDates() ) {
            Date[] limits = getDateLimits();
            if ( limits != null && limits.length == 2 ) {
                leftLimitInterval = computeDateInterval( limits[0], getTrackingInterval() );
                rightLimitInterval = computeDateInterval( limits[1], getTrackingInterval() );
            }
        }

        // Keys are interval start dates. Date equality is by milliseconds, so every value falling
        // in one interval lands in the same DateSeries.
        ObjectMap table = new ObjectMap();
        for ( int i = 0; i < series.length; ++i ) {
            for ( int j = 0; j < sel.size(); ++j ) {
                Object value = series[i].getValue( sel.getAt( j ) );
                if ( value != null ) {
                    Date date = null;
                    DateTime dt = null;

                    // Only SDK DateTime and Date values are counted. Values of any other type are
                    // skipped.
                    if ( value instanceof DateTime ) {
                        dt = (DateTime) value;
                        date = dt.toJavaDate();
                    }
                    else if ( value instanceof com.borland.cylavan.impl.util.Date ) {
                        com.borland.cylavan.impl.util.Date cylavanDate = (com.borland.cylavan.impl.util.Date) value;
                        dt = cylavanDate.toDateTime();
                        date = dt.toJavaDate();
                    }

                    if ( date != null && dt != null ) {
                        Date dateInterval = computeDateInterval( date, getTrackingInterval() );

                        // only continue if not a 'zero filled' date...
                        if ( dt.toOATime() != 0 && dateInterval != null ) {
                            // is date within the actual upper/lower limits if limiting is set?
                            if ( withinLimits( dateInterval, leftLimitInterval, rightLimitInterval ) ) {
                                // The first hit of a series in an interval sets its count to 1
                                // through addSeries. Later hits increment it, since incCounter
                                // does nothing for a series that is absent.
                                Object existing = table.get( dateInterval );
                                if ( existing != null && existing instanceof DateSeries ) {
                                    DateSeries ds = (DateSeries) existing;
                                    if ( ds.hasChartSeries( series[i] ) ) {
                                        ds.incCounter( series[i]);
                                    }
                                    else {
                                        ds.addSeries( series[i] );
                                    }
                                }
                                else {
                                    // The raw date is passed, and the constructor recomputes the
                                    // same interval start that serves as the key.
                                    DateSeries dateSeries = new DateSeries( date, getTrackingInterval() );
                                    dateSeries.addSeries( series[i] );
                                    table.put( dateInterval, dateSeries );
                                }
                            }
                        }
                    }
                }
            }
        }

        // now get them all into one big values list and sort...
        ObjectList values = new ObjectList();
        ObjectIterator enumeration = table.values();
        while ( enumeration.hasNext() ) {
            values.add( enumeration.next() );
        }

        DateSeries[] vals = new DateSeries[values.size()];
        values.toArray( vals );
        // Sorted ascending by interval start, which the gap-filling and cumulative passes below
        // rely on.
        QuickSort.sortArray( vals, new SortCompare() {
            public int compare( Object first, Object second ) {
                if ( first instanceof DateSeries && second instanceof DateSeries ) {
                    return ((DateSeries) first).compareTo( (DateSeries) second );
                }
                return 0;
            }
        } );

        if ( isIncludeNonRestrictive() ) {
            // make an additional pass through and get all the non-restrictive 'in-between' records...
            ObjectList allDates = new ObjectList();
            for ( int i = 0; i < vals.length; ++i ) {
                allDates.add( vals[i] );
                // The gap between each pair of consecutive intervals is filled with empty
                // DateSeries whose counters read 0. Weekly rows at weeks 1 and 4 gain rows for
                // weeks 2 and 3.
                if ( i + 1 < vals.length ) {
                    Date[] nonRestrictive = getIntermediateIntervals(
                            vals[i].getDateInterval(), vals[i + 1].getDateInterval(), getTrackingInterval() );
                    for ( int j = 0; j < nonRestrictive.length; ++j ) {
                        allDates.add( new DateSeries( nonRestrictive[j], getTrackingInterval() ) );
                    }
                }
            }
            vals = new DateSeries[allDates.size()];
            allDates.toArray( vals );
        }

        if ( isCumulativeTotals() ) {
            // make another pass through the chart to compute cumulative totals...
            for ( int i = 0; i < series.length; ++i ) {
                // Running total per series over the sorted rows. It runs after gap filling, so
                // empty intervals carry the total forward: counts 2, 0, 3 become 2, 2, 5.
                int counter = 0;
                for ( int j = 0; j < vals.length; ++j ) {
                    counter += vals[j].getCounter( series[i] );
                    vals[j].setCounterTo( series[i], counter );
                }
            }
        }

        // Row layout is [interval label, count1, ..., countN].
        m_rowData = new Object[vals.length][series.length + 1];
        for ( int i = 0; i < vals.length; ++i ) {
            m_rowData[i][0] = vals[i].getDisplay();
            for ( int j = 0; j < series.length; ++j ) {
                m_rowData[i][j+1] = new Integer( vals[i].getCounter( series[j] ) );
            }
        }
    }

    /**
     * Inclusive on both ends. When either bound is null every date qualifies, including a null
     * date.
     */
    private boolean withinLimits( Date date, Date left, Date right ) {
        if ( left != null && right != null ) {
            if ( date == null ) {
                return false;
            }
            else if ( left.getTime() <= date.getTime() && date.getTime() <= right.getTime() ) {
                return true;
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Local DateSeries class to help build the model.
     */
    private class DateSeries {
        /**
         * Inner rather than static, because getDisplay uses the outer month formatter.
         */
        private Date m_date = null;
        private Date m_dateInterval = null;
        /**
         * Maps each series to its Integer count. An absent series reads 0 from getCounter.
         */
        private ObjectMap m_seriesTable;
        private String m_interval = TRACKING_DAILY_INTERVAL;

        public DateSeries( Date raw, String interval ) {
            m_date = raw;
            m_interval = interval;
            m_seriesTable = new ObjectMap();
            // The interval start is fixed at construction and serves as both sort key and display
            // value.
            m_dateInterval = computeDateInterval( raw, interval );
        }

        public void addSeries( IChartSeries series ) {
            if ( !hasChartSeries( series ) ) {
                m_seriesTable.put( series, new Integer( 1 ) );
            }
        }

        public void setCounterTo( IChartSeries series, int val ) {
            // A null series or negative value is ignored, leaving the previous count.
            if ( series != null && val >= 0 ) {
                m_seriesTable.put( series, new Integer( val ) );
            }
        }

        public void incCounter( IChartSeries series ) {
            if ( hasChartSeries( series ) ) {
                int val = getCounter( series );
                ++val;
                m_seriesTable.put( series, new Integer( val ) );
            }
        }

        public int getCounter( IChartSeries series ) {
            if ( series != null ) {
                Object count = m_seriesTable.get( series );
                if ( count != null && count instanceof Integer ) {
                    return ((Integer) count).intValue();
                }
            }
            return 0;
        }

        public boolean hasChartSeries( IChartSeries series ) {
            return (m_seriesTable.get( series ) != null);
        }

        public Date getRawDate() {
            return m_date;
        }

        public Date getDateInterval() {
            return m_dateInterval;
        }

        /**
         * Orders by interval start only. The raw date plays no part, so two series in the same
         * interval compare equal.
         */
        public int compareTo( DateSeries another ) {
            long other = another.getDateInterval().getTime();
            if ( m_dateInterval.getTime() < other ) {
                return -1;
            }
            else if ( m_dateInterval.getTime() == other ) {
                return 0;
            }
            return 1;
        }

        public String getDisplay() {
            if ( m_dateInterval != null ) {
                // Monthly rows show month and year through the outer formatter. Other intervals
                // use the short date display.
                if ( TRACKING_MONTHLY_INTERVAL.equals( m_interval ) ) {
                    return m_monthFormat.format( m_dateInterval );
                }
                else {
                    return SDKDisplayNames.getShortDateDisplay( m_dateInterval );
                }
            }
            return EMPTY;
        }

        public String toString() {
            return getDisplay();
        }
    }

    /**
     * Standard windows validation for file naming...
     * @param name The name to check for validation.
     * @return true if an allowable operating system filename.
     */
    public static boolean isValidWindowsFileName( String name ) {
        // Rejects a name that contains any of these nine characters. name must be non-null.
        if ( name.indexOf( BACK_SLASH_CHAR ) == -1 &&
                name.indexOf( QUOTE_CHAR ) == -1 &&
                name.indexOf( FORWARD_SLASH_CHAR ) == -1 &&
                name.indexOf( STAR_CHAR ) == -1 &&
                name.indexOf( COLON_CHAR ) == -1 &&
                name.indexOf( LESS_THAN_CHAR ) == -1 &&
                name.indexOf( GREATER_THAN_CHAR ) == -1 &&
                name.indexOf( PIPE_CHAR ) == -1 &&
                name.indexOf( QUESTION_MARK_CHAR ) == -1 ) {
            return true;
        }
        return false;
    }
}
