/*
 * Wraps a JFCChart in a panel with a toolbar, a chart-type combo and a JTable view of the same
 * data, and lets the user switch chart type, 2D/3D mode, legend, grid lines, titles and colours.
 * setModel binds one TableModelAdapter to both the chart and the table, then initCharts fills the
 * combo and two lookup tables that map each 2D or 3D chart type id to its ChartTypeData pairing.
 * Toolbar actions reach the component through the ChartContext methods (execChartOp,
 * isChartOpEnabled, isChartToggleOpOn). Each state change calls refreshToolbar, which re-syncs
 * button enablement and the combo selection. The m_updatingChartsCombo flag stops those
 * programmatic combo changes from feeding back into setChartType.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ChartContext;
import com.borland.cylavan.gui.model.ChartModel;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.IChartSeries;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.swing.JavaToolbarBuilder;
import com.borland.cylavan.gui.swing.OpToolbarButton;
import com.borland.cylavan.gui.swing.TableModelAdapter;
import com.borland.cylavan.gui.swing.ToggleOpToolbarButton;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ApplicationIcon;
import com.borland.cylavan.gui.view.ApplicationName;
import com.borland.cylavan.gui.view.ChartIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.infragistics.ui.util.JPVImage;
import com.infragistics.ultrachart.JFCChart;
import com.infragistics.ultrachart.resources.DefaultConstants;
import com.infragistics.ultrachart.resources.appearance.GridlinesAppearance;
import com.infragistics.ultrachart.shared.styles.ChartType;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chart component supports various charts with both 2D and 3D modes.
 * Editing options are provided by a toolbar.
 */
public class ChartComponent extends JPanel implements ChartContext
{        
    private static final String EMPTY = "";
    private static final String ONE_SPACE = " ";
    /**
     * The chart widget. It sits in the CENTER region unless toggleTable has swapped it out for
     * m_tablePane.
     */
    private JFCChart m_chart = null;
    /**
     * Must be set through setModel before setChartType, saveChart, editColors or the title lookups
     * run, since those dereference it without a null check.
     */
    private ChartModel m_model = null;
    private JTable m_table = null;
    /**
     * Created in the constructor but only added to the panel by toggleTable, so isShowingTable can
     * tell which view is active by looking for it among the children.
     */
    private JScrollPane m_tablePane = null;
    
    private JComboBox m_chartsCombo = null;
    /**
     * Both tables are keyed by Integer chart type id and hold the same ChartTypeData for a pair,
     * e.g. key 2 in m_2Dtable and key 10 in m_3Dtable both map to the area entry. This is how
     * get2DChart and get3DChart translate between modes.
     */
    private Hashtable m_2Dtable, m_3Dtable;
    
    private JToolBar m_toolbar;
    /**
     * Guard raised while initCharts or refreshToolbar change the combo. setChartType does nothing
     * while it is true, so selecting an item programmatically cannot re-enter a chart switch.
     */
    private boolean m_updatingChartsCombo = false;
    
    /**
     * Gates every legend change: when false, showSeriesLegend is a no-op and toolbar op 2 is
     * disabled.
     */
    private boolean m_hasSeriesLegend = false;

    /**
     * These gridline objects are installed on the axes in the constructor and kept here, so the
     * toggle methods and isChartToggleOpOn read and flip the very instances the chart draws.
     */
    private GridlinesAppearance m_xlines;
    private GridlinesAppearance m_ylines;

    /**
     * Mirrors the chart's swap-rows-and-columns setting made in setChartType. It is passed to
     * getSeriesDisplayValues so the colour dialog lists the series the chart actually draws.
     */
    private boolean m_swap = false;
    
    /**
     * Handler passed to UserInput.showWarning when saveChart rejects a file name.
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl( this );
    
    // used for storing the custom colors available by default.
    // these wrap around in the case of more than 12...
    private Color m_prefillColors[] = new Color[]{Color.RED,
                                                  Color.BLUE,
                                                  Color.ORANGE,
                                                  Color.GREEN,
                                                  Color.BLACK,
                                                  Color.GRAY,
                                                  Color.CYAN,
                                                  Color.DARK_GRAY,
                                                  Color.YELLOW,
                                                  Color.MAGENTA,
                                                  Color.PINK,
                                                  Color.LIGHT_GRAY};
    /**
     * Colours last accepted with "use custom" checked, one per series at that time. It is null
     * when custom colours are off, and getCustomColorsForSeries pads it from m_prefillColors when
     * there are more series than entries.
     */
    private Color m_customColors[] = null;
    private boolean m_useCustomColors = false;
    
    /**
     * Builds the chart, the combo and the toolbar. The chart starts with all four titles visible
     * but empty, so later setText calls in setTitle or editTitles show up without touching
     * visibility.
     */
    public ChartComponent()
    {
        m_chart = new JFCChart();
        
        m_chart.getTitleBottom().setHorizontalAlign( 0 );
        m_chart.getTitleBottom().setVisible( true );
        m_chart.getTitleBottom().setText( EMPTY );
        m_chart.getTitleLeft().setText( EMPTY );
        m_chart.getTitleLeft().setHorizontalAlign( 0 );
        m_chart.getTitleLeft().setVisible( true );
        m_chart.getTitleRight().setText( EMPTY );
        m_chart.getTitleRight().setHorizontalAlign( 0 );
        m_chart.getTitleRight().setVisible( true );
        m_chart.getTitleTop().setText( EMPTY );
        m_chart.getTitleTop().setHorizontalAlign( 0 );
        m_chart.getTitleTop().setVisible( true );
        
        // Colours are assigned by column rather than by row, which matches the per-series palette
        // that editColors installs.
        m_chart.getColorAppearance().setColorByRow( false );
        
        // keep our own gridline appearances so they can be toggled later
        m_xlines = new GridlinesAppearance();
        m_ylines = new GridlinesAppearance();
        m_chart.getAxis().getX().setMajorGridLines(m_xlines);
        m_chart.getAxis().getY().setMajorGridLines(m_ylines);
                
        m_2Dtable = new Hashtable();
        m_3Dtable = new Hashtable();
        m_chartsCombo = new JComboBox();
        // The renderer keeps the default label text, which is ChartTypeData.toString(), and adds
        // the entry's icon. Values of other types render as plain text.
        m_chartsCombo.setRenderer( new DefaultListCellRenderer() {
            
            @Override
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus)
            {
                super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
                if( (value != null) && (value instanceof ChartTypeData) )
                {
                    setIcon( ((ChartTypeData)value).getIcon() );
                }
                return this;
            }
        } );
        // Only the width is forced to 50 pixels; the height keeps the combo's own preferred height
        // so it lines up with the toolbar buttons.
        m_chartsCombo.setPreferredSize( new Dimension(50, m_chartsCombo.getPreferredSize().height) );
        m_chartsCombo.addItemListener( new ItemListener() { 
            
            @Override
            public void itemStateChanged( ItemEvent e )
            {
                // Reads the selected item rather than the event item, so both the deselect and the
                // select events resolve to the current choice. Calls made while the guard flag is
                // raised are dropped inside setChartType.
                Object data = m_chartsCombo.getSelectedItem();
                if( (data != null) && (data instanceof ChartTypeData) )
                {
                    int type = ((ChartTypeData)data).get3D();
                    // When an entry has a 3D id, choosing it from the combo switches to that 3D
                    // type. Only entries built with -1 for 3D (bubble, candle, scatter) fall back
                    // to their 2D id.
                    if( type != -1 )
                    {
                        setChartType( type );
                    }
                    else
                    {
                        type = ((ChartTypeData)data).get2D();
                        setChartType( type );
                    }
                }
            }
        } );
        
        // The builder calls back into this component as the ChartContext while DefaultToolbars
        // configures it. m_toolbar is still null at that point, which is why refreshToolbar checks
        // for null.
        JavaToolbarBuilder builder = new JavaToolbarBuilder( this, new ErrorHandlerImpl(this) );
        DefaultToolbars.configureChartToolbar( builder, this );
        
        // The sub-bar is looked up by the same identifier that DefaultToolbars uses when
        // configuring it.
        m_toolbar = builder.getSubBar( "ChartIdentifier" );
        
        // the background on the chart should be the toolbar color
        m_chart.setBackground( m_toolbar.getBackground() );
        
        // create a container to ensure the toolbar is aligned left
        Box toolbox = Box.createHorizontalBox();
        // The horizontal glue after the toolbar absorbs the extra width so the buttons stay at the
        // left edge.
        toolbox.add( m_toolbar );
        toolbox.add( Box.createHorizontalGlue() );
        
        m_table = new JTable();
        m_tablePane = new JScrollPane( m_table );
        
        setLayout( new BorderLayout() );
        add( m_chart, BorderLayout.CENTER );
        add( toolbox, BorderLayout.NORTH );
    }
    
    /**
     * Set the model to use for charting. The chart types offered in the
     * combo depend on how many series the model has selected.
     */
    public void setModel( ChartModel model )
    {
        // The model must be non-null, because its chart name is read immediately below.
        m_model = model;
        
        setTitle( m_model.getChartName() );
        
        // A single adapter feeds both views, so the chart and the table always show the same rows
        // and columns.
        TableModelAdapter adapter = new TableModelAdapter( model );
        m_chart.setDataSource( adapter );
        m_table.setModel( adapter );
        
        // Announces a full structure change so both the chart and the JTable rebuild their columns
        // from the new model.
        adapter.fireTableStructureChanged();

        // Rebuilt after binding, because the chart types offered depend on the series selection of
        // this model.
        initCharts();
    }
    
    public void setChartType( int chartType )
    {
        // creation of the combo items will fire events...ignore them
        if( !m_updatingChartsCombo )
        {
            // Each switch starts from a neutral data binding: labels cleared, swapping off, m_swap
            // false. The branches below then re-enable swapping only for the pie and line types,
            // so no setting from a previous type survives.
            m_chart.getData().setRowLabels( null );
            m_chart.getData().setColumnLabels( null );
            m_chart.getData().setUseRowLabelsColumn( false );
            m_chart.getData().setRowLabelsColumn( -1 );
            m_chart.getData().setSwapRowsAndColumns( false );
            m_chart.getData().dataBind();
            m_swap = false;
                    
            // special handling for some chart types
            m_chart.setChartType( chartType );
            
            // Re-shows the legend for every type. This only has an effect when m_hasSeriesLegend
            // is true; the scatter branch then hides it again.
            showSeriesLegend( true );
            if( (chartType == 2) || (chartType == 10) )
            {
                // area charts
                m_chart.getAxis().getX().getLabels().setItemFormat( 0 );
            }    
            else if( (chartType == 1) || (chartType == 8) )
            {
                // bar charts have rotated x-axis labels and
                // a different item format on the y-axis
                m_chart.getAxis().getX().getLabels().setOrientation( 1 );
                m_chart.getAxis().getY().getLabels().setItemFormat( 0 );
            }
            else if( (chartType == 0) || (chartType == 9) )
            {
                // column charts
                m_chart.getAxis().getX().getLabels().setItemFormat( 0 );
            }
            else if( (chartType == 4) || (chartType == 13) )
            {
                // pie charts: available data needs to be flipped
                m_swap = true;
                m_chart.getData().setSwapRowsAndColumns( true );
            }
            else if( (chartType == 7) || (chartType == 12) )
            {
                // heat maps
                m_chart.getAxis().getX().getLabels().setItemFormat( 0 );
            }
            else if( (chartType == 3) || (chartType == 11) )
            {
                // line charts: available data needs to be flipped
                m_swap = true;
                m_chart.getData().setSwapRowsAndColumns( true );
            }
            else if( chartType == 6 )
            {
                // scatter plots do not have legend items
                showSeriesLegend( false );
                m_chart.getAxis().getX().getLabels().setItemFormat( 2 );
                m_chart.getAxis().getY().getLabels().setItemFormat( 2 );
            }
            // Brings the toolbar toggles and the combo selection in line with the new type, for
            // example so the 3D button reflects whether a 3D counterpart exists.
            refreshToolbar();
        }
    }
    
    /**
     * Returns one empty label per model column. For a model with 3 columns it yields three ""
     * entries.
     */
    private String[] getEmptyColumns()
    {
        String cols[] = new String[m_model.getColumnCount()];
        for( int i = 0; i < cols.length; i++ )
        {
            cols[i] = "";
        }
        return cols;
    }
    
    // the legend can only be shown if a series legend is allowed;
    // some chart types hide it again in setChartType()
    public void setHasSeriesLegend( boolean hasSeriesLegend )
    {
        // Storing the flag before calling showSeriesLegend matters, because showSeriesLegend only
        // acts when the stored flag is true. Passing false therefore leaves the legend as it was
        // instead of hiding it.
        m_hasSeriesLegend = hasSeriesLegend;
        showSeriesLegend( hasSeriesLegend );
    }
    
    public void showSeriesLegend( boolean show )
    {
        if( m_hasSeriesLegend )
        {
            // Callers such as execChartOp op 2 and setChartType go through here, so legend
            // visibility never changes while series legends are disallowed.
            m_chart.getLegend().setVisible( show );
            refreshToolbar();
        }
    }
    
    public void setTitle( String title )
    {
        // Writes straight to the top title, which editTitles later reads back as its initial text.
        m_chart.getTitleTop().setText( title );
    }
    
    public void setYAxisLabel( String lbl )
    {
        // Null or empty labels are ignored, leaving any existing title in place.
        if( (lbl != null) && (!lbl.equals( EMPTY )) )
        {
            // With rows and columns swapped (pie and line types) the value axis title goes to the
            // bottom instead of the left. setXAxisLabel mirrors this, so call both after
            // setChartType to land on the right sides.
            if( m_chart.getData().getSwapRowsAndColumns() )
            {
                m_chart.getTitleBottom().setText( lbl );
            }
            else
            {
                m_chart.getTitleLeft().setText( lbl );
            }
        }
    }
    
    /**
     * Counterpart of setYAxisLabel: the bottom title normally, the left title when the data is
     * swapped. Null or empty input is ignored.
     */
    public void setXAxisLabel( String lbl )
    {
        if( (lbl != null) && (!lbl.equals( EMPTY )) )
        {
            if( m_chart.getData().getSwapRowsAndColumns() )
            {
                m_chart.getTitleLeft().setText( lbl );
            }
            else
            {
                m_chart.getTitleBottom().setText( lbl );
            }
        }
    }
    
    private void initCharts()
    {
        // Both lookup tables and the combo are emptied first, so calling setModel again never
        // leaves chart types from a previous model.
        m_2Dtable.clear();
        m_3Dtable.clear();
        m_chartsCombo.removeAllItems();
        
        // Raised before any addItem: adding the first item to an empty combo selects it, which
        // would otherwise trigger a chart switch.
        m_updatingChartsCombo = true;
        
        Vector series = new Vector();
        // Counts the series that the optional chart types need. An X/Y pair counts as 2 and a
        // group series as 1; otherwise each selected chart series counts. Only the last branch can
        // therefore reach the 3 or 4 required for the bubble and candle types.
        if( (m_model.getSelectedXSeries() != null) && (m_model.getSelectedYSeries() != null) )
        {
            series.addElement( m_model.getSelectedXSeries() );
            series.addElement( m_model.getSelectedYSeries() );
        }
        else if( m_model.getGroupSeries() != null )
        {
            series.addElement( m_model.getGroupSeries() );
        }
        else
        {
            IChartSeries s[] = m_model.getSelectedChartSeries();
            if( s != null )
            {
                for( int i = 0; i < s.length; i++ )
                {
                    series.addElement( s[i] );
                }
            }
        }
        
        // area
        ChartTypeData data = new ChartTypeData( 2, 10, Res.getString( Res.CHART_COMPONENT_AREA_CHART ), ChartIcons.getAreaChartIcon() );
        m_2Dtable.put( new Integer( 2 ), data );
        m_3Dtable.put( new Integer( 10 ), data );
        m_chartsCombo.addItem( data );
        
        // bar
        data = new ChartTypeData( 1, 8, Res.getString( Res.CHART_COMPONENT_BAR_CHART ), ChartIcons.getBarChartIcon() );
        m_2Dtable.put( new Integer( 1 ), data );
        m_3Dtable.put( new Integer( 8 ), data );
        m_chartsCombo.addItem( data );
        
        // bubble charts need at least three series
        if( series.size() >= 3 )
        {
            // Entries with no 3D form pass -1 and are registered only in m_2Dtable. get3DChart
            // then returns -1 and toolbar op 1 stays disabled for them.
            data = new ChartTypeData( 5, -1, Res.getString( Res.CHART_COMPONENT_BUBBLE_CHART ), ChartIcons.getBubbleChartIcon() );
            m_2Dtable.put( new Integer( 5 ), data );
            m_chartsCombo.addItem( data );
        }
        
        // candle charts need at least four series
        if( series.size() >= 4 )
        {
            data = new ChartTypeData( 14, -1, Res.getString( Res.CHART_COMPONENT_CANDLE_CHART ), ChartIcons.getCandleChartIcon() );
            m_2Dtable.put( new Integer( 14 ), data );
            m_chartsCombo.addItem( data );
        }
        
        // column
        data = new ChartTypeData( 0, 9, Res.getString( Res.CHART_COMPONENT_COLUMN_CHART ), ChartIcons.getColumnChartIcon() );
        m_2Dtable.put( new Integer( 0 ), data );
        m_3Dtable.put( new Integer( 9 ), data );
        m_chartsCombo.addItem( data );
        
        // heat map
        data = new ChartTypeData( 7, 12, Res.getString( Res.CHART_COMPONENT_HEAT_MAP_CHART ), ChartIcons.getHeatMapChartIcon() );
        m_2Dtable.put( new Integer( 7 ), data );
        m_3Dtable.put( new Integer( 12 ), data );
        m_chartsCombo.addItem( data );
        
        // line
        data = new ChartTypeData( 3, 11, Res.getString( Res.CHART_COMPONENT_LINE_CHART ), ChartIcons.getLineChartIcon() );
        m_2Dtable.put( new Integer( 3 ), data );
        m_3Dtable.put( new Integer( 11 ), data );
        m_chartsCombo.addItem( data );
        
        // pie
        data = new ChartTypeData( 4, 13, Res.getString( Res.CHART_COMPONENT_PIE_CHART ), ChartIcons.getPieChartIcon() );
        m_2Dtable.put( new Integer( 4 ), data );
        m_3Dtable.put( new Integer( 13 ), data );
        m_chartsCombo.addItem( data );
        
        // scatter plots need at least two series
        if( series.size() >= 2 )
        {
            data = new ChartTypeData( 6, -1, Res.getString( Res.CHART_COMPONENT_SCATTER_CHART ), ChartIcons.getScatterChartIcon() );
            m_2Dtable.put( new Integer( 6 ), data );
            m_chartsCombo.addItem( data );
        }

        // stacked bar
        data = new ChartTypeData( 15, 18, Res.getString( Res.CHART_COMPONENT_STACK_BAR_CHART ), ChartIcons.getStackBarChartIcon() );
        m_2Dtable.put( new Integer( 15 ), data );
        m_3Dtable.put( new Integer( 18 ), data );
        m_chartsCombo.addItem( data );
        
        // stacked column
        data = new ChartTypeData( 16, 17, Res.getString( Res.CHART_COMPONENT_STACK_COLUMN_CHART ), ChartIcons.getStackColumnChartIcon() );
        m_2Dtable.put( new Integer( 16 ), data );
        m_3Dtable.put( new Integer( 17 ), data );
        m_chartsCombo.addItem( data );
        
        // Lowered only after the last addItem, so none of the additions above changed the chart
        // type.
        m_updatingChartsCombo = false;
    }

    /**
     * The toolbar and the combo can fall out of step with the chart whenever the type, legend,
     * grid lines or table view change. This is the single place that brings them back in line, and
     * every state-changing method ends by calling it.
     */
    private void refreshToolbar()
    {
        // special handling for when this is called to refresh its
        // state so that toolbar operations are properly representative
        if( m_toolbar != null )
        {
            // Only the two op button classes are refreshed; other toolbar children such as the
            // combo are left alone here.
            for( int i = 0; i < m_toolbar.getComponentCount(); i++ )
            {
                Component btn = m_toolbar.getComponentAtIndex( i );
                if( btn instanceof OpToolbarButton )
                {
                    ((OpToolbarButton)btn).refreshEnablement();
                }
                else if( btn instanceof ToggleOpToolbarButton )
                {
                    ((ToggleOpToolbarButton)btn).refreshEnablement();
                }
            }
            
            // Guard raised so that setSelectedItem below only moves the visible selection and does
            // not call setChartType again.
            m_updatingChartsCombo = true;
            
            // this will not trigger the combo to switch to a chart
            Object obj = m_3Dtable.get( new Integer( m_chart.getChartType() ) );
            if( obj == null )
            {
                obj = m_2Dtable.get( new Integer( m_chart.getChartType() ) );
            }
            m_chartsCombo.setSelectedItem( obj );
            
            m_updatingChartsCombo = false;
        }
    }
    
    /**
     * Opens a standalone 640x480 window for the model. setModel has to come before setChartType,
     * which needs the lookup tables that initCharts fills. setHasSeriesLegend comes last, so its
     * flag decides the final legend visibility.
     */
    public static void showInFrame( ChartModel model, int chartType, boolean showLegend )
    {
        JFrame frame = new JFrame();
        // Composition is enabled on the frame's input context everywhere except on macOS.
        if( !RuntimeEnvironment.isMac() )
        {
            frame.getInputContext().setCompositionEnabled( true );
        }
        frame.setIconImage( IconCache.getImage( ApplicationIcon.getIcon() ) );
        frame.setBackground( Color.lightGray );
        // Disposing on close releases only this frame and leaves the rest of the application
        // running.
        frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
     
        ChartComponent c = new ChartComponent();
        c.setModel( model );
        c.setChartType( chartType );
        c.setHasSeriesLegend( showLegend );
        
        frame.getContentPane().setLayout( new BorderLayout() );
        frame.getContentPane().add( c, BorderLayout.CENTER );
        frame.setSize( new Dimension(640, 480) );
        // The title has the form "<application name> - [<chart name>]".
        frame.setTitle( ApplicationName.getName() + " - [" + model.getChartName() + "]" );
        
        UIUtil.center( frame );
        frame.setVisible( true );
    }

    /**
     * These methods are needed for the ChartContext interface that
     * is used by the Actions that fill in the toolbar. Operations:
     * 0 save as image, 1 toggle 3D, 2 toggle legend, 3 toggle vertical
     * grid lines, 4 toggle horizontal grid lines, 5 edit titles,
     * 6 toggle table, 7 edit colors.
     */
    
    @Override
    public void execChartOp( int operation )
    {
        // Dispatches the op codes listed above. Any other code is ignored.
        switch( operation )
        {
            case 0:
            {
                saveChart();
                break;
            }
            case 1:
            {
                toggle3D();
                break;
            }
            case 2:
            {
                // The legend is flipped relative to its current visibility, but showSeriesLegend
                // applies the change only when series legends are allowed.
                boolean show = !m_chart.getLegend().getVisible();
                showSeriesLegend( show );
                break;
            }
            case 3:
            {
                toggleVerticalGridLines();
                break;
            }
            case 4:
            {
                toggleHorizontalGridLines();
                break;
            }
            case 5:
            {
                editTitles();
                break;
            }
            case 6:
            {
                toggleTable();
                break;
            }
            case 7:
            {
                editColors();
                break;
            }
        }
    }
    
    @Override
    public boolean isChartOpEnabled( int operation )
    {
        // Codes outside 0 to 7 report disabled.
        boolean enabled = false;
        switch( operation )
        {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            {
                enabled = true;
                break;
            }
            case 1:
            {
                // The 3D toggle is usable when the chart is already 3D (switching back) or when
                // the current 2D type has a 3D partner. For example column (0) maps to 9 and is
                // enabled, while scatter (6) maps to -1 and is disabled.
                enabled = isShowing3D() || (get3DChart( m_chart.getChartType() ) != -1);
                break;
            }
            case 2:
            {
                enabled = m_hasSeriesLegend;
                break;
            }
        }
        return enabled;
    }
    
    @Override
    public boolean isChartToggleOpOn( int operation )
    {
        // Only ops 1, 2, 3, 4 and 6 are toggles; every other code reports off.
        boolean on = false;
        switch( operation )
        {
            case 1:
            {
                on = isShowing3D();
                break;
            }
            case 2:
            {
                on = m_chart.getLegend().getVisible();
                break;
            }
            case 3:
            {
                on = m_xlines.getVisible();
                break;
            }
            case 4:
            {
                on = m_ylines.getVisible();
                break;
            }
            case 6:
            {
                on = isShowingTable();
                break;
            }
        }
        return on;
    }
        
    @Override
    public Object getToolbarChartComponent()
    {
        // Handed to the toolbar builder so the combo built here is the one placed on the toolbar.
        return m_chartsCombo;
    }
    
    /**
     * Chart operation implementations follow.
     */
    
    
    public void saveChart()
    {
        // Starts in the last directory remembered by UIUtil and proposes "<chart name>.jpg".
        JFileChooser chooser = new JFileChooser( UIUtil.getFileChooserPath() );
        chooser.setMultiSelectionEnabled( false );
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        chooser.setSelectedFile( new File(m_model.getChartName() + ".jpg") );

        chooser.setDialogTitle( Res.getString( Res.FILE_CHOOSER_SAVE_AS ) );

        // When the dialog is cancelled, file stays null and nothing is written.
        int ret = chooser.showSaveDialog( UIUtil.findOptionParent( this ) );
        String file = null;
        if( ret == JFileChooser.APPROVE_OPTION )
        {
            file = chooser.getSelectedFile().getAbsolutePath();

            // The file-name check runs only when os.name contains "windows", ignoring case.
            String osname = System.getProperty("os.name");
            if( osname != null )
            {
                osname = osname.toLowerCase();
                
                if (osname.indexOf("windows") != -1)
                {
                    if(!ChartModel.isValidWindowsFileName(chooser.getSelectedFile().getName()))
                    {
                        UserInput.showWarning(m_handler, Res.getString(Res.INVALID_FILENAME_FOR_SAVE_MSG));
                        // An invalid name shows a warning and then reopens the chooser through a
                        // recursive call. The return keeps this call from also saving, so at most
                        // one file is written, by the innermost call.
                        saveChart();
                        return;
                    }
                }
            }

            // The check ignores case, so "Sales.JPG" is kept as is and "sales" becomes
            // "sales.jpg".
            if( !file.toLowerCase().endsWith( ".jpg" ) )
            {
                file = new File( file + ".jpg" ).getAbsolutePath();
            }

            // The chosen directory becomes the starting point for the next file chooser.
            UIUtil.setFileChooserDir( chooser.getSelectedFile().getParentFile() );
        }

        if( file != null )
        {
            // The chart image is written to the resolved path.
            JPVImage.save( m_chart, file );
        }
    }
    
    public boolean isShowing3D()
    {
        // Asks the chart library whether the current type id is a 3D type.
        ChartType chart = new ChartType();
        return chart.is3D( m_chart.getChartType() );
    }
    
    public void toggle3D()
    {
        int chartType = m_chart.getChartType();
        ChartType chart = new ChartType();
        // A 3D type drops back to its 2D partner through m_3Dtable. A 2D type moves to its 3D
        // partner only when one exists, so types without a 3D form stay unchanged.
        if( chart.is3D( chartType ) )
        {
            int chart2D = get2DChart( chartType );
            setChartType( chart2D );
        }
        else
        {
            int chart3D = get3DChart( chartType );
            if( chart3D != -1 )
            {
                setChartType( chart3D );
            }
        }
    }
    
    public void toggleHorizontalGridLines()
    {
        // Horizontal grid lines belong to the Y axis; toggleVerticalGridLines uses the X-axis
        // lines.
        m_ylines.setVisible( !m_ylines.getVisible() );
        refreshToolbar();
    }
    
    public void toggleVerticalGridLines()
    {
        m_xlines.setVisible( !m_xlines.getVisible() );
        refreshToolbar();
    }
    
    public void toggleTable()
    {
        // Only one of the chart and the table occupies CENTER at a time; the one currently shown
        // is removed before the other is added.
        if( isShowingTable() )
        {
            remove( m_tablePane );
            add( m_chart, BorderLayout.CENTER );
        }
        else
        {
            remove( m_chart );
            add( m_tablePane, BorderLayout.CENTER );
        }
        // After swapping children the panel must be revalidated to lay out the new component and
        // repainted to clear the old one.
        invalidate();
        revalidate();
        repaint();
        refreshToolbar();
    }
    
    public boolean isShowingTable()
    {
        // The table view counts as showing exactly when m_tablePane is a direct child of this
        // panel.
        Component comps[] = getComponents();
        for( int i = 0; i < comps.length; i++ )
        {
            if( comps[i] == m_tablePane )
            {
                return true;
            }
        }
        return false;
    }
    
    public int get2DChart( int chart3DType )
    {
        ChartType chart = new ChartType();
        // A type that is already 2D is returned unchanged. A 3D type is mapped through m_3Dtable,
        // and -1 means it has no entry there.
        if( !chart.is3D( chart3DType ) )
        {
            return chart3DType;
        }
        else
        {
            Object data = m_3Dtable.get( new Integer( chart3DType ) );
            if( data != null && data instanceof ChartTypeData )
            {
                return ((ChartTypeData)data).get2D();
            }
        }
        return -1;
    }
    
    public int get3DChart( int chart2DType )
    {
        ChartType chart = new ChartType();
        // Mirror of get2DChart: a 3D type is returned as is, and a 2D type is mapped through
        // m_2Dtable. For example 1 (bar) returns 8 and 5 (bubble) returns -1.
        if( chart.is3D( chart2DType ) )
        {
            return chart2DType;
        }
        else
        {
            Object data = m_2Dtable.get( new Integer( chart2DType ) );
            if( data != null && data instanceof ChartTypeData )
            {
                return ((ChartTypeData)data).get3D();
            }
        }
        return -1;
    }
    
    public void editTitles()
    {
        // Apply starts disabled and is enabled by any key press in the four text areas. It writes
        // the titles immediately, without closing the dialog.
        final JButton apply = ButtonFactory.createButton( Res.getActionInfo( Res.CHART_COMPONENT_APPLY_BUTTON_ACTION ), null );
        apply.setEnabled( false );
        
        JLabel lblTop = ButtonFactory.createLabel( Res.getActionInfo( Res.CHART_COMPONENT_TOP_LABEL_ACTION ) );
        JLabel lblLeft = ButtonFactory.createLabel( Res.getActionInfo( Res.CHART_COMPONENT_LEFT_LABEL_ACTION ) );
        JLabel lblRight = ButtonFactory.createLabel( Res.getActionInfo( Res.CHART_COMPONENT_RIGHT_LABEL_ACTION ) );
        JLabel lblBottom = ButtonFactory.createLabel( Res.getActionInfo( Res.CHART_COMPONENT_BOTTOM_LABEL_ACTION ) );
        
        KeyAdapter keyListener = new KeyAdapter() {

            @Override
            public void keyPressed( KeyEvent event )
            {
                apply.setEnabled( true );
            }
        };
        
        // Each text area starts with the chart's current title, so untouched fields are written
        // back unchanged.
        final JTextArea top = new EOLTextArea();
        top.setText( m_chart.getTitleTop().getText() );
        top.addKeyListener( keyListener );
        lblTop.setLabelFor( top );
        
        final JTextArea left = new EOLTextArea();
        left.setText( m_chart.getTitleLeft().getText() );
        left.addKeyListener( keyListener );
        lblLeft.setLabelFor( left );
        
        final JTextArea right = new EOLTextArea();
        right.setText( m_chart.getTitleRight().getText() );
        right.addKeyListener( keyListener );
        lblRight.setLabelFor( right );
        
        final JTextArea bottom = new EOLTextArea();
        bottom.setText( m_chart.getTitleBottom().getText() );
        bottom.addKeyListener( keyListener );
        lblBottom.setLabelFor( bottom );
        
        JScrollPane topPane = new JScrollPane( top );
        topPane.setPreferredSize( new Dimension(200, 50) );
        
        JScrollPane leftPane = new JScrollPane( left );
        leftPane.setPreferredSize( new Dimension(200, 50) );
        
        JScrollPane rightPane = new JScrollPane( right );
        rightPane.setPreferredSize( new Dimension(200, 50) );
        
        JScrollPane bottomPane = new JScrollPane( bottom );
        bottomPane.setPreferredSize( new Dimension(200, 50) );
        
        // Apply copies all four fields at once and then disables itself until the next key press.
        apply.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                m_chart.getTitleTop().setText( top.getText() );
                m_chart.getTitleLeft().setText( left.getText() );
                m_chart.getTitleRight().setText( right.getText() );
                m_chart.getTitleBottom().setText( bottom.getText() );
                
                apply.setEnabled( false );
            }
        } );
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout( new BorderLayout() );
        Box horiz = Box.createHorizontalBox();
        horiz.add( lblTop );
        horiz.add( Box.createHorizontalGlue() );
        Box vert = Box.createVerticalBox();
        vert.add( horiz );
        vert.add( topPane );
        topPanel.add( vert, BorderLayout.CENTER );
        
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout( new BorderLayout() );
        horiz = Box.createHorizontalBox();
        horiz.add( lblLeft );
        horiz.add( Box.createHorizontalGlue() );
        vert = Box.createVerticalBox();
        vert.add( horiz );
        vert.add( leftPane );
        leftPanel.add( vert, BorderLayout.CENTER );
        
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout( new BorderLayout() );
        horiz = Box.createHorizontalBox();
        horiz.add( lblRight );
        horiz.add( Box.createHorizontalGlue() );
        vert = Box.createVerticalBox();
        vert.add( horiz );
        vert.add( rightPane );
        rightPanel.add( vert, BorderLayout.CENTER );
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout( new BorderLayout() );
        horiz = Box.createHorizontalBox();
        horiz.add( lblBottom );
        horiz.add( Box.createHorizontalGlue() );
        vert = Box.createVerticalBox();
        vert.add( horiz );
        vert.add( bottomPane );
        bottomPanel.add( vert, BorderLayout.CENTER );
        
        Box total = Box.createVerticalBox();
        total.add( topPanel );
        total.add( Box.createVerticalStrut( 6 ) );
        total.add( leftPanel );
        total.add( Box.createVerticalStrut( 6 ) );
        total.add( rightPanel );
        total.add( Box.createVerticalStrut( 6 ) );
        total.add( bottomPanel );
        
        // The Apply button travels to the dialog as this panel's button extension, with 1 as its
        // extension location.
        PanelBox panel = new PanelBox( apply, 1 );
        panel.setLayout( new BorderLayout() );
        panel.add( total, BorderLayout.CENTER );
        
        OkCancelDialog dlg = OkCancelDialog.create( this, Res.getString( Res.CHART_COMPONENT_EDIT_TITLES_TITLE ), true );
        dlg.addCenterPanel( panel );
        dlg.show();
        
        // OK writes all four fields again. Cancel keeps whatever an earlier Apply already wrote.
        if( dlg.isOK() )
        {
            m_chart.getTitleTop().setText( top.getText() );
            m_chart.getTitleLeft().setText( left.getText() );
            m_chart.getTitleRight().setText( right.getText() );
            m_chart.getTitleBottom().setText( bottom.getText() );
        }
    }
    
    /**
     * Builds one colour per series. Stored custom colours come first, and any shortfall is filled
     * from m_prefillColors, wrapping around. For 14 series and no stored colours it yields prefill
     * entries 0 to 11 and then 0 and 1 again. With more stored colours than series, all of them
     * are returned.
     */
    private Color[] getCustomColorsForSeries()
    {
        String series[] = m_model.getSeriesDisplayValues( m_swap );
        Vector custom = new Vector();
        
        int diff = series.length;
        if( m_customColors != null )
        {
            for( int i = 0; i < m_customColors.length; i++ )
            {
                custom.addElement( m_customColors[i] );
            }
            diff -= custom.size();
        }
        
        if( diff > 0 )
        {
            // need to prefill somehow
            // we grab from the prefilled list if possible
            int ci = 0;
            for( int i = 0; i < diff; i++ )
            {
                if( ci < m_prefillColors.length )
                {
                    custom.addElement( m_prefillColors[ci] );
                }
                else
                {
                    ci = 0;
                    custom.addElement( m_prefillColors[ci] );
                }
                ci++;
            }            
        }
        
        Color colors[] = new Color[custom.size()];
        custom.copyInto( colors );
        
        return colors;
    }
    
    private void editColors()
    {
        // Series names are fetched with the same swap flag as getCustomColorsForSeries, so the
        // names and the colours line up by index.
        String series[] = m_model.getSeriesDisplayValues( m_swap );
        Vector custom = new Vector();
        
        // fill the custom list for editing
        Color colors[] = getCustomColorsForSeries();
        for( int i = 0; i < colors.length; i++ )
        {
            custom.addElement( colors[i] );
        }
        
        // The list remembers its original background the first time setEnabled runs. While
        // disabled it takes the component's background, which makes the disabled state visible.
        final JList colorList = new JList() {
            private Color m_orig = null;
            
            @Override
            public void setEnabled( boolean enabled )
            {
                if( m_orig == null )
                {
                    m_orig = getBackground();
                }
                super.setEnabled( enabled );
                if( enabled )
                {
                    setBackground( m_orig );
                }
                else
                {
                    setBackground( ChartComponent.this.getBackground() );
                }
            }
        };
        colorList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        colorList.setListData( series );
        // The list, the checkbox and the edit button start from the last accepted choice. The edit
        // button also waits for a selection.
        colorList.setEnabled( m_useCustomColors );
        
        final JCheckBox useChk = ButtonFactory.createCheckBox( Res.getActionInfo( Res.CHART_COMPONENT_USE_CUSTOM_CHECK_ACTION ), null );
        useChk.setSelected( m_useCustomColors );
        
        final JButton editBtn = ButtonFactory.createButton( Res.getActionInfo( Res.CHART_COMPONENT_EDIT_BUTTON_ACTION ), null );
        editBtn.setEnabled( false );
        editBtn.addActionListener( new ActionListener() { 

            @Override
            public void actionPerformed( ActionEvent e )
            {
                int idx = colorList.getSelectedIndex();
                if( idx >= 0 )
                {
                    JColorChooser chooser = new JColorChooser();
                    
                    // The chooser opens on the row's current colour. A confirmed choice replaces
                    // that entry in the shared vector, which the renderer reads directly, so a
                    // repaint shows it. Cancelling returns null and leaves it unchanged.
                    Color selColor = JColorChooser.showDialog( ChartComponent.this, Res.getString( Res.CHART_COMPONENT_SELECT_COLOR_TITLE ), (Color)custom.elementAt( idx ) );
                    if( selColor != null )
                    {
                        custom.setElementAt( selColor, idx );
                        colorList.repaint();
                    }
                }
            }
        } );
        
        colorList.addListSelectionListener( new ListSelectionListener() {

            @Override
            public void valueChanged( ListSelectionEvent event )
            {
                editBtn.setEnabled( colorList.getSelectedIndex() >= 0 );
            }
        } );
        
        useChk.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e )
            {
                colorList.setEnabled( useChk.isSelected() );
                // Edit is enabled only while custom colours are on and a row is selected.
                editBtn.setEnabled( useChk.isSelected() && colorList.getSelectedIndex() >= 0 );
            }
        } );
        
        
        // The renderer shares the custom vector, so edits made in the dialog are drawn without
        // copying.
        colorList.setCellRenderer( new ColorListRenderer(custom) );

        Box vert = Box.createVerticalBox();
        Box horiz = Box.createHorizontalBox();
        horiz.add( useChk );
        horiz.add( Box.createHorizontalGlue() );
        vert.add( horiz );
        vert.add( new JScrollPane( colorList ) );
        horiz = Box.createHorizontalBox();
        horiz.add( Box.createHorizontalGlue() );
        horiz.add( editBtn );
        vert.add( horiz );
        
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.add( vert, BorderLayout.CENTER );
                
        OkCancelDialog dlg = OkCancelDialog.create( this, Res.getString( Res.CHART_COMPONENT_EDIT_COLORS_TITLE ), true );
        dlg.addCenterPanel( panel );
        dlg.show();
        
        // Cancel discards every edit, because the colours live only in the local vector until this
        // point.
        if( dlg.isOK() )
        {   
            m_useCustomColors = useChk.isSelected();

            if( m_useCustomColors )
            {
                // Only the first series.length colours are kept, one per listed series, and
                // installed as the chart's custom palette with model style 4.
                m_customColors = new Color[series.length];
                for( int i = 0; i < series.length; i++ )
                {
                    m_customColors[i] = (Color)custom.elementAt( i );
                }
                m_chart.getColorAppearance().setCustomPalette( m_customColors );
                m_chart.getColorAppearance().setModelStyle( 4 );
            }
            else
            {
                // Turning custom colours off forgets them entirely. The next edit starts again
                // from the prefill list.
                m_customColors = null;
                m_chart.getColorAppearance().setCustomPalette( null );
                m_chart.getColorAppearance().setModelStyle( DefaultConstants.D_COLOR_MODEL );
            }
        }
    }
    
    /**
     * A single panel is reused for every row: a fixed 12x12 swatch and a label. The swatch colour
     * is taken by row index from the shared vector, so the vector needs at least as many entries
     * as the list has rows.
     */
    private class ColorListRenderer extends JPanel implements ListCellRenderer
    {
        private String LIST_FOCUS_BORDER = "List.focusCellHighlightBorder";
        
        private JPanel m_colorPanel = null;
        private JLabel m_lbl = null;
        private Vector m_colors;
        
        public ColorListRenderer( Vector colors )
        {
            m_colors = colors;
            
            m_lbl = new JLabel();
            m_colorPanel = new JPanel();
            m_colorPanel.setMinimumSize( new Dimension(12, 12) );
            m_colorPanel.setPreferredSize( new Dimension(12, 12) );
            m_colorPanel.setMaximumSize( new Dimension(12, 12) );
            
            setLayout( new BorderLayout() );
            Box box = Box.createHorizontalBox();
            box.add( m_colorPanel );
            box.add( Box.createHorizontalStrut(6) );
            add( box, BorderLayout.WEST );
            add( m_lbl, BorderLayout.CENTER );
        }
        
        @Override
        public Component getListCellRendererComponent( JList list,
                                                       Object value,
                                                       int index,
                                                       boolean isSelected,
                                                       boolean cellHasFocus )
        {
            if( value != null )
            {
                m_lbl.setText( value.toString() );
            }
            else
            {
                m_lbl.setText( EMPTY );
            }
            
            // Looked up by index, not by value, because the list holds series names while the
            // colours sit in a parallel vector.
            m_colorPanel.setBackground( (Color)m_colors.elementAt( index ) );

            if( isSelected )
            {
                setBackground( list.getSelectionBackground() );
                setForeground( list.getSelectionForeground() );
                
                m_lbl.setBackground( list.getSelectionBackground() );
                m_lbl.setForeground( list.getSelectionForeground() );
            }
            else
            {
                setBackground( list.getBackground() );
                setForeground( list.getForeground() );
                
                m_lbl.setBackground( list.getBackground() );
                m_lbl.setForeground( list.getForeground() );
            }
            setEnabled( list.isEnabled() );
            setFont( list.getFont() );
            // A focused cell gets the look-and-feel's focus border. Other cells get a 1-pixel
            // empty border, so the content does not shift when focus moves.
            setBorder( (cellHasFocus) ? UIManager.getBorder( LIST_FOCUS_BORDER ) : BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );

            return this;
        }
    }
    
    /**
     * Panel that also carries an extra component and a location code for the dialog that hosts it,
     * through IButtonExtension.
     */
    private class PanelBox extends JPanel implements IButtonExtension
    {
        private Object m_ext = null;
        private int m_loc = 1;
        
        public PanelBox( Object ext, int loc )
        {
            m_ext = ext;
            m_loc = loc;
        }
        
        @Override
        public Object getButtonExtension()
        {
            return m_ext;
        }
        
        @Override
        public int getExtensionLocation()
        {
            return m_loc;
        }
    }
    
    /**
     * Combo entry linking a 2D chart type id to its 3D partner, with -1 where no partner exists.
     * Its display text and icon are what the combo shows.
     */
    private class ChartTypeData
    {
        private int m_type2D = -1;
        private int m_type3D = -1;
        private String m_display;
        private Icon m_icon = null;
        
        public ChartTypeData( int type2D, int type3D, String display, IconInfo icon )
        {
            m_type2D = type2D;
            m_type3D = type3D;
            m_display = display;
            // The icon is resolved once through IconCache when the entry is built, and the combo
            // renderer reuses it for each paint.
            m_icon = IconCache.getIcon( icon );
        }
        
        public int get2D()
        {
            return m_type2D;
        }
        
        public int get3D()
        {
            return m_type3D;
        }
        
        public String getDisplay()
        {
            return m_display;
        }
        
        public Icon getIcon()
        {
            return m_icon;
        }
        
        /**
         * The combo's default renderer uses this text as the item label.
         */
        @Override
        public String toString()
        {
            return getDisplay();
        }
    }    
}
