/*
 * Builds the workspace options form: it turns a flat list of string settings into checkbox, radio,
 * text field and combo box states, and its getters hand them back as strings. The constructor
 * first builds the confirm, display, left, right, reports and log panels, then the advanced
 * options. Only after that does it apply the incoming values, so every control field must already
 * exist when it is set. A flag counts as on whenever its string is anything other than "0". The
 * advanced button shows one box, built once, in an OK/Cancel dialog. Before showing it, the button
 * saves the look and feel, font, component order and app-instance choices, and it puts them back
 * on cancel.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ListPickerComponent;
import com.borland.cylavan.gui.model.ComponentOrderChooserModel;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.LookAndFeelUtils;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.PropertyRadioButton;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Swing panel that keeps each workspace setting in its own control field and reads it back from
 * that control. The only values it also holds as plain strings are the component order and the two
 * look-and-feel starting values.
 */
public class WorkspacePanel extends JPanel
{
    //==================================================================================
    // Private data members
    //==================================================================================
    private Log m_logger =
        LogFactory.getLogger(WorkspacePanel.class);

    /**
     * Marker for an off flag. Every incoming flag string is compared with it, so "0" clears a
     * control and any other text, such as "1" or "true", sets it.
     */
    private final static String SDK_FALSE = "0";
    /**
     * ZERO_VALUE is what getMilliseconds returns for an empty field, and TEN_VALUE is what
     * getMinutes returns for an empty field. TEN_VALUE is also passed to the milliseconds
     * NumberField constructor.
     */
    private final static int ZERO_VALUE = 0, TEN_VALUE = 10;
    private final static String EMPTY = "";
    /**
     * System property used as the report directory when the report path is empty, both when the
     * panel is filled and when the path is read back.
     */
    private final static String SYSTEM_PROP_USER_HOME = "user.home";

    /**
     * Each on/off setting has one property checkbox, and the matching getter returns
     * getSelectionString of that box.
     */
    private PropertyCheckBox m_delete;
    private PropertyCheckBox m_move;
    private PropertyCheckBox m_warnings;
    private PropertyCheckBox m_toolbars;
    private PropertyCheckBox m_statusBar;
    private PropertyCheckBox m_customTools;
    private PropertyCheckBox m_virtualMeeting;
    private PropertyCheckBox m_UTC;
    private PropertyCheckBox m_sortLabels;
    private PropertyCheckBox m_restore;
    private PropertyCheckBox m_reset;
    private PropertyCheckBox m_maintain;
    private PropertyCheckBox m_openURLInNewWindow;

    private PropertyCheckBox m_refresh;
    private PropertyCheckBox m_shortcuts;
    /**
     * Refresh interval in minutes. It is enabled and editable only while m_refresh is selected,
     * and verify checks it only in that state.
     */
    private NumberField m_minutes;

    private JTextField m_reportPath;
    private JTextField m_logPath;
    private PropertyCheckBox m_errors;
    private PropertyCheckBox m_timing;
    private PropertyCheckBox m_MPX;
    private PropertyRadioButton m_summary;
    private PropertyRadioButton m_details;
    /**
     * Timing threshold in milliseconds. It is enabled and editable only while m_timing is
     * selected; enableLogButtons keeps it in step.
     */
    private NumberField m_milliseconds;

    private JLabel m_reportLabel;
    private JLabel m_logLabel;
    private JComboBox m_lnf;
    private JComboBox m_fontAdjust;
    private JButton m_componentOrderBtn;
    /**
     * Component order spec as last accepted. The picker dialog replaces it, cancelling the
     * advanced dialog restores it, and configureOrderTabs parses it into tabs.
     */
    private String m_componentOrder;
    private JTabbedPane m_componentOrderTabs;
    /**
     * Values the panel was built with. When look-and-feel changes are not allowed, m_lnf and
     * m_fontAdjust are never created, and the getters return these values unchanged.
     */
    private String m_lnfClassNameInitValue, m_fontAdjustInitValue;

    private JButton m_advancedBtn;

    /**
     * Three radio buttons sharing one ButtonGroup, so selecting one deselects the others.
     */
    private PropertyRadioButton m_promptAppInstanceBtn;
    private PropertyRadioButton m_alwaysAppInstanceBtn;
    private PropertyRadioButton m_neverAppInstanceBtn;

    /**
     * Every flag argument is dereferenced with equals, so each must be non-null or construction
     * throws NullPointerException. refreshTime and logTime should be integer text.
     */
    public WorkspacePanel( String delete, String move, String warnings,
                           String toolbars, String statusbar, String customTools,
                           String virtualMeeting, String utc,
                           String folderContext, String changeScope, String maintainGroup, String openURLInNewWindow,
                           String autoRefresh, String refreshTime, String restoreShortcuts,
                           String reportPath, String logPath, String logErrors,
                           String logOperations, String logTime, String logDetails, String logMPX,
                           String lnfClassName, String fontAdjust, String componentOrder, String sortLabels,
                           String promptAppInstance, String alwaysRunAppInstance )
    {
        super();
        m_componentOrder = componentOrder;
        m_lnfClassNameInitValue = lnfClassName;
        m_fontAdjustInitValue = fontAdjust;

        setLayout( new BorderLayout() );

        Box vert = Box.createVerticalBox();

        JPanel confirm = createConfirmPanel();
        JPanel display = createDisplayPanel();
        // Gives the confirm panel the display panel's preferred height, so the two titled boxes at
        // the top of each column are equally tall.
        confirm.setPreferredSize( new Dimension( confirm.getPreferredSize().width, display.getPreferredSize().height ) );

        JPanel left = createLeftPanel();
        JPanel right = createRightPanel();

        Box leftBox = Box.createVerticalBox();
        leftBox.add( confirm );
        leftBox.add( left );

        Box rightBox = Box.createVerticalBox();
        rightBox.add( display );
        rightBox.add( right );

        Box top = Box.createHorizontalBox();
        top.add( leftBox );
        top.add( rightBox );

        JPanel reports = createReportsPanel();
        JPanel log = createLogPanel();
        UIUtil.makeSameSize( new JComponent[] { m_reportLabel, m_logLabel } );

        vert.add( top );
        vert.add( reports );
        vert.add( log );

        // The advanced button must exist before addAdvancedOptions runs, because that method
        // attaches its listener to this field.
        m_advancedBtn = ButtonFactory.createButton( Res.getActionInfo( Res.WORKSPACE_ADVANCED_BUTTON_ACTION ), null );
        vert.add( Box.createVerticalStrut( 6 ));
        Box horiz = Box.createHorizontalBox();
        horiz.add( m_advancedBtn );
        horiz.add( Box.createHorizontalGlue() );
        vert.add( horiz );

        vert.add( Box.createVerticalGlue() );

        // Runs after all the panels are built and before any value is applied below. The
        // app-instance buttons are created and set from their two strings inside this call.
        addAdvancedOptions( promptAppInstance, alwaysRunAppInstance );

        // Values are applied only now, when every control exists. Selecting m_refresh or m_timing
        // here fires their change listeners, which enable the related number field. A "0" leaves
        // the disabled state set up when the field was created.
        m_delete.setSelected( !delete.equals( SDK_FALSE ) );
        m_move.setSelected( !move.equals( SDK_FALSE ) );
        m_warnings.setSelected( !warnings.equals( SDK_FALSE ) );

        m_toolbars.setSelected( !toolbars.equals( SDK_FALSE ) );
        m_statusBar.setSelected( !statusbar.equals( SDK_FALSE ) );
        m_customTools.setSelected( !customTools.equals( SDK_FALSE ) );
        m_virtualMeeting.setSelected( !virtualMeeting.equals( SDK_FALSE ) );
        m_UTC.setSelected( !utc.equals( SDK_FALSE ) );
        m_sortLabels.setSelected( !sortLabels.equals( SDK_FALSE ) );

        m_restore.setSelected( !folderContext.equals( SDK_FALSE ) );
        m_reset.setSelected( !changeScope.equals( SDK_FALSE ) );
        m_maintain.setSelected( !maintainGroup.equals( SDK_FALSE ) );

        m_openURLInNewWindow.setSelected( !openURLInNewWindow.equals( SDK_FALSE ) );

        m_refresh.setSelected( !autoRefresh.equals( SDK_FALSE ) );
        // A refreshTime that is not an integer, e.g. "abc", is only logged at debug level; the
        // field keeps its initial content and construction continues.
        try { m_minutes.setValue( Integer.parseInt( refreshTime ) ); }
        catch ( NumberFormatException exc ) { m_logger.debug( "Couldn't set NumberField with ", refreshTime, null ); }
        m_shortcuts.setSelected( !restoreShortcuts.equals( SDK_FALSE ) );

        // An empty report path falls back to the user's home directory, the same fallback
        // getReportPath uses when reading.
        if ( reportPath.equals( EMPTY ) )
            reportPath = System.getProperty( SYSTEM_PROP_USER_HOME );
        m_reportPath.setText( reportPath );
        m_logPath.setText( logPath );

        m_errors.setSelected( !logErrors.equals( SDK_FALSE ) );
        m_timing.setSelected( !logOperations.equals( SDK_FALSE ) );
        // Same handling as refreshTime: an unparsable logTime is logged at debug level and the
        // field is left as it was.
        try { m_milliseconds.setValue( Integer.parseInt( logTime ) ); }
        catch ( NumberFormatException exc ) { m_logger.debug( "Couldn't set NumberField with ", logTime, null ); }
        m_MPX.setSelected( !logMPX.equals( SDK_FALSE ) );
        // m_summary starts selected in createLogPanel. Selecting m_details moves the group's
        // choice to it; otherwise m_summary is selected again. Either way the pair ends with
        // exactly one choice.
        m_details.setSelected( !logDetails.equals( SDK_FALSE ) );
        m_summary.setSelected( !m_details.isSelected() );

        // Placing the stack in NORTH of the BorderLayout keeps it at its preferred height instead
        // of stretching it to the panel's full height.
        add( vert, BorderLayout.NORTH );
    }

    /**
     * Builds the advanced options box: the component order tabs with their button, the
     * look-and-feel panel when allowed, and the app-instance radio group. It then wires
     * m_advancedBtn to show that box in an OK/Cancel dialog. The box is built once and reused on
     * every click, so a change the user confirmed is still shown the next time the dialog opens.
     */
    private void addAdvancedOptions( String promptAppInstance, String alwaysRunAppInstance )
    {
        m_componentOrderBtn = ButtonFactory.createButton( Res.getActionInfo( Res.COMPONENT_ORDER_BUTTON_ACTION ), null );
        m_componentOrderBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                changeComponentOrder();
            }
        });

        m_componentOrderTabs = new JTabbedPane( JTabbedPane.BOTTOM );
        m_componentOrderTabs.setTabLayoutPolicy( JTabbedPane.SCROLL_TAB_LAYOUT );
        // The 400 width is a starting preference. Because a preferred size set this way is what
        // getPreferredSize returns, the width computed below is 400 plus the button width. The
        // height is cut to the button height, so only the tab strip shows beside the button. For
        // example, a 90 by 24 button gives a 490 by 24 tab pane.
        m_componentOrderTabs.setPreferredSize( new Dimension( 400, m_componentOrderTabs.getMinimumSize().height ) );
        configureOrderTabs();
        int width = m_componentOrderTabs.getPreferredSize().width +
                    m_componentOrderBtn.getPreferredSize().width;
        m_componentOrderTabs.setPreferredSize( new Dimension( width, m_componentOrderBtn.getPreferredSize().height ) );
        JPanel orderp = new JPanel();
        orderp.setLayout( new BorderLayout() );
        orderp.add( m_componentOrderTabs, BorderLayout.CENTER );

        JPanel tabPanel = new JPanel();
        tabPanel.setLayout( new BorderLayout() );
        String title = Res.getString( Res.COMPONENT_ORDER_BORDER_TITLE );

        // The border title names the server of the active view only when both a desktop and an
        // active view exist. Otherwise the generic title read above stays.
        CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
        if ( top != null )
        {
            View view = top.getActiveView();
            if ( view != null )
            {
                Server server = view.getServer();
                title = Res.formatKey( Res.COMPONENT_ORDER_FOR_SERVER_BORDER_TITLE,
                                       new Object[] {  server.getServerInfo().getDescription() } );
            }
        }

        tabPanel.setBorder( BorderFactory.createTitledBorder(
                                BorderFactory.createEtchedBorder(),
                                title ) );
        Box bb = Box.createHorizontalBox();
        bb.add( orderp );
        bb.add( Box.createHorizontalStrut( 6 ) );
        bb.add( m_componentOrderBtn );
        tabPanel.add( bb, BorderLayout.CENTER );

        Box vert = Box.createVerticalBox();
        vert.add( tabPanel );

        // The look-and-feel panel, and with it m_lnf and m_fontAdjust, is built only when user
        // changes are allowed. The rest of the class either checks these fields for null or checks
        // the same flag before touching them.
        if( LookAndFeelUtils.getAllowUserChanges() )
        {
            JPanel lnf = createLNFPanel( m_lnfClassNameInitValue, m_fontAdjustInitValue );
            vert.add( lnf );
        }

        m_promptAppInstanceBtn = ButtonFactory.createPropertyRadioButton( Res.getActionInfo( Res.PROMPT_APP_INSTANCE ), null );
        m_alwaysAppInstanceBtn = ButtonFactory.createPropertyRadioButton( Res.getActionInfo( Res.ALWAYS_RUN_APP_INSTANCE ), null );
        m_neverAppInstanceBtn = ButtonFactory.createPropertyRadioButton( Res.getActionInfo( Res.NEVER_RUN_APP_INSTANCE ), null );

        ButtonGroup group = new ButtonGroup();
        group.add( m_promptAppInstanceBtn );
        group.add( m_alwaysAppInstanceBtn );
        group.add( m_neverAppInstanceBtn );

        // Each true setSelected within the group deselects the others. For example, prompt "1" and
        // always "0" selects prompt, and both "0" selects never. Both non-"0" ends on always,
        // because it is set after prompt.
        m_promptAppInstanceBtn.setSelected( !promptAppInstance.equals( SDK_FALSE ));
        m_alwaysAppInstanceBtn.setSelected( !alwaysRunAppInstance.equals( SDK_FALSE ));
        m_neverAppInstanceBtn.setSelected( promptAppInstance.equals( SDK_FALSE ) && alwaysRunAppInstance.equals( SDK_FALSE ));

        Box instanceBox = Box.createVerticalBox();
        instanceBox.add( m_promptAppInstanceBtn );
        instanceBox.add( m_alwaysAppInstanceBtn );
        instanceBox.add( m_neverAppInstanceBtn );

        JPanel instancePanel = new JPanel();
        instancePanel.setLayout( new BorderLayout() );
        instancePanel.add( instanceBox, BorderLayout.CENTER );
        instancePanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                Res.getString( Res.APP_INSTANCE_TITLE ) ) );

        vert.add( instancePanel );
        vert.add( Box.createVerticalGlue() );

        // On each click, saves the advanced settings, shows the shared box, and on cancel writes
        // the saved values back into the controls.
        m_advancedBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                String currentComponentOrder = m_componentOrder;
                UIManager.LookAndFeelInfo lnf;
                // This is null when no installed look and feel matched the initial class name, or
                // when there is no look-and-feel panel.
                lnf = m_lnf == null ? null : (UIManager.LookAndFeelInfo)m_lnf.getSelectedItem();
                // index is the position of the current selection among the installed looks and
                // feels. It is -1 when there is no combo, no selection or no match. It is used to
                // reselect that entry before showing and again on cancel.
                int index = -1;
                if( lnf != null )
                {
                    String currentLnfClassName = lnf.getClassName();
                    UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
                    for( int i = 0; i < infos.length; i++ )
                    {
                        if( currentLnfClassName.equals( infos[i].getClassName() ) )
                        {
                            index = i;
                            break;
                        }
                    }
                }
                // Null when there is no font combo. Otherwise the selected offset is kept as its
                // list string, e.g. "+2" or "-3".
                String currentFontAdjust = m_fontAdjust == null ? null : m_fontAdjust.getSelectedItem().toString();
                String currentPromptAppInstance = m_promptAppInstanceBtn.getSelectionString();
                String currentAlwaysRunAppInstance = m_alwaysAppInstanceBtn.getSelectionString();
                if( index != -1 )
                    m_lnf.setSelectedIndex( index );
                if( m_fontAdjust != null )
                {
                    // Selecting "0" first makes it the fallback. On a non-editable JComboBox,
                    // setSelectedItem with an item that is not in the list keeps the current
                    // selection, so "0" would remain rather than an older choice.
                    m_fontAdjust.setSelectedItem( Integer.toString( 0 ) );
                    m_fontAdjust.setSelectedItem( currentFontAdjust );
                }
                String title = Res.getActionInfo( Res.WORKSPACE_ADVANCED_BUTTON_ACTION ).getDisplayText();
                // OkCancelDialog.create is given this panel, the advanced button's display text as
                // title and true; isOK is read once setVisible returns.
                OkCancelDialog dlg = OkCancelDialog.create( WorkspacePanel.this, title, true );
                dlg.addCenterPanel( vert );
                dlg.setVisible( true );
                // Cancel path: every value saved above is pushed back, so edits made while the
                // dialog was open are discarded.
                if( !dlg.isOK() )
                {
                    if( index != -1 )
                        m_lnf.setSelectedIndex( index );
                    if( m_fontAdjust != null )
                    {
                        m_fontAdjust.setSelectedItem( Integer.toString( 0 ) );
                        m_fontAdjust.setSelectedItem( currentFontAdjust );
                    }
                    // Restoring the spec alone would leave stale tabs, because the component order
                    // picker rebuilds the tabs as soon as it is accepted. configureOrderTabs is
                    // called again for that reason.
                    m_componentOrder = currentComponentOrder;
                    configureOrderTabs();
                    // The saved selection strings are read the same way the constructor reads its
                    // arguments. If both are "0", never is restored.
                    m_promptAppInstanceBtn.setSelected( !currentPromptAppInstance.equals( SDK_FALSE ));
                    m_alwaysAppInstanceBtn.setSelected( !currentAlwaysRunAppInstance.equals( SDK_FALSE ));
                    m_neverAppInstanceBtn.setSelected( currentPromptAppInstance.equals( SDK_FALSE ) && currentAlwaysRunAppInstance.equals( SDK_FALSE ));
                }
            }
        });
    }

    /**
     * Creates the three confirmation checkboxes in a titled panel with 6-pixel side padding. It
     * assigns m_delete, m_move and m_warnings, so it must run before the constructor sets their
     * values.
     */
    public JPanel createConfirmPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        m_delete = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_DELETE_CHECKBOX_ACTION ), null );
        m_move = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_MOVE_SHARE_CHECKBOX_ACTION ), null );
        m_warnings = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_WARNINGS_CHECKBOX_ACTION ), null );

        Box vert = Box.createVerticalBox();
        vert.add( UI.left( m_delete ) );
        vert.add( UI.left( m_move ) );
        vert.add( UI.left( m_warnings ) );

        vert.add( Box.createVerticalGlue() );
        panel.add( vert, BorderLayout.NORTH );

        panel.setBorder( BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(
                                    BorderFactory.createEtchedBorder(),
                                    Res.getString( Res.CONFIRM_TITLE_BORDER ) ),
                                BorderFactory.createEmptyBorder( 0, 6, 0, 6 ) ) );

        return panel;
    }

    /**
     * Builds the look-and-feel and font-size combos. lnfClassName is matched against the installed
     * looks and feels by exact class name, and fontAdjust is matched by string. An unmatched class
     * name leaves no selection, so getLNFClassName later returns null.
     */
    public JPanel createLNFPanel( String lnfClassName, String fontAdjust )
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                Res.getString( Res.LOOK_AND_FEEL_TITLE ) ) );

        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        int index = -1;
        for( int i = 0; i < infos.length; i++ )
        {
            // The first installed look and feel with an equal class name wins. index stays -1 when
            // none matches, and setSelectedIndex(-1) below clears the selection.
            if( lnfClassName.equals( infos[i].getClassName()) )
            {
                index = i;
                break;
            }
        }

        m_lnf = new JComboBox( infos );
        // Shows each LookAndFeelInfo by its display name rather than by its toString text.
        m_lnf.setRenderer( new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
            {
                super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
                if( value != null )
                    setText( ((UIManager.LookAndFeelInfo)value).getName() );
                return this;
            }
        } );
        m_lnf.setSelectedIndex( index );

        Vector v = new Vector();
        // Offsets run from -6 to +30, 37 entries in all. Values of zero or below are plain ("-6",
        // "0"), and positive ones carry a plus sign ("+1" to "+30"). A stored value must use
        // exactly that form to be matched; for example, "2" without the plus leaves "0" selected.
        int min = -6, max = 30;
        for( int i = min; i <= max; i++ )
        {
            if( i <= 0 ) v.addElement( Integer.toString( i ) );
            else v.addElement( "+" + Integer.toString( i ) );
        }
        DefaultListCellRenderer renderer = new DefaultListCellRenderer();
        renderer.setHorizontalAlignment( SwingConstants.RIGHT );
        m_fontAdjust = new JComboBox( v );
        m_fontAdjust.setRenderer( renderer );
        m_fontAdjust.setSelectedItem( Integer.toString( 0 ) );
        m_fontAdjust.setSelectedItem( fontAdjust );

        // Lays out each label above its combo, with the look-and-feel column and the font column
        // side by side, indented 4 pixels.
        Box all = Box.createHorizontalBox();
        all.add( Box.createHorizontalStrut( 4 ) );
        Box vert = Box.createVerticalBox();
        Box horiz = Box.createHorizontalBox();
        JLabel lnflbl = ButtonFactory.createLabel( Res.getActionInfo( Res.WORKSPACE_LOOK_AND_FEEL_ACTION ) );
        lnflbl.setLabelFor( m_lnf );
        JLabel fontlbl = ButtonFactory.createLabel( Res.getActionInfo( Res.WORKSPACE_FONT_ADJUST_ACTION ) );
        fontlbl.setLabelFor( m_fontAdjust );
        horiz.add( lnflbl );
        horiz.add( Box.createHorizontalGlue() );
        vert.add( horiz );
        vert.add( Box.createVerticalStrut( 2 ) );
        vert.add( m_lnf );
        all.add( vert );
        all.add( Box.createHorizontalStrut( 6 ) );
        vert = Box.createVerticalBox();
        horiz = Box.createHorizontalBox();
        horiz.add( fontlbl );
        horiz.add( Box.createHorizontalGlue() );
        vert.add( horiz );
        vert.add( Box.createVerticalStrut( 2 ) );
        vert.add( m_fontAdjust );
        all.add( vert );
        all.add( Box.createHorizontalGlue() );

        panel.add( all, BorderLayout.NORTH );
        return panel;
    }

    /**
     * Creates the display checkboxes and places the listed ones in a titled panel with 6-pixel
     * side padding. All six display fields are assigned here, so it must run before the
     * constructor applies their values.
     */
    public JPanel createDisplayPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        m_toolbars = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_TOOLBARS_CHECKBOX_ACTION ), null );
        m_statusBar = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_STATUS_BAR_CHECKBOX_ACTION ), null );
        m_customTools = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_CUSTOM_TOOLS_CHECKBOX_ACTION ), null );
        m_virtualMeeting = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_VIRTUALMEETING_CHECKBOX_ACTION ), null );

        m_UTC = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_SHOW_TIMES_AS_UTC_CHECKBOX_ACTION ), null);
        m_sortLabels = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_SORT_LABELS_BY_NAME_ACTION ), null);

        Box vert = Box.createVerticalBox();
        vert.add( UI.left( m_toolbars ) );
        vert.add( UI.left( m_statusBar ) );
        vert.add( UI.left( m_customTools ) );
        vert.add( UI.left( m_UTC ) );
        vert.add( UI.left( m_sortLabels ) );
        vert.add( Box.createVerticalGlue() );
        panel.add( vert, BorderLayout.NORTH );

        panel.setBorder( BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(
                                    BorderFactory.createEtchedBorder(),
                                    Res.getString( Res.DISPLAY_TITLE_BORDER ) ),
                                BorderFactory.createEmptyBorder( 0, 6, 0, 6 ) ) );
        return panel;
    }

    /**
     * Creates the folder-selection, scope, group-state and open-URL checkboxes in an untitled
     * panel with 6-pixel padding on all sides. It is placed under the confirm panel.
     */
    public JPanel createLeftPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        m_restore = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_RESTORE_FOLDER_SELECTION_CHECKBOX_ACTION ), null );
        m_reset = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_RESET_SCOPE_CHECKBOX_ACTION ), null );
        m_maintain = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_MAINTAIN_GROUP_STATE_CHECKBOX_ACTION ), null );
        m_openURLInNewWindow = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.OPEN_URL_USING_NEW_WINDOW_ACTION), null, null );

        // Only when the default locale's language is French, these two boxes place their text at
        // the top.
        if (Locale.getDefault().getLanguage().equals("fr"))
        {
            m_maintain.setVerticalTextPosition(SwingConstants.TOP);
            m_restore.setVerticalTextPosition(SwingConstants.TOP);
        }

        Box vert = Box.createVerticalBox();
        vert.add( UI.left( m_restore ) );
        vert.add( UI.left( m_reset ) );
        vert.add( UI.left( m_maintain ) );
        vert.add( UI.left( m_openURLInNewWindow ) );
        panel.add( vert, BorderLayout.NORTH );

        panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

        return panel;
    }

    /**
     * Builds the auto-refresh checkbox, the minutes field indented under it, and the
     * restore-shortcuts checkbox. It is placed under the display panel.
     */
    public JPanel createRightPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        m_refresh = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_AUTOMATIC_REFRESH_CHECKBOX_ACTION ), null );
        // The listener uses m_minutes, which is assigned a few lines later. This works because the
        // listener only runs on a state change, and the first one happens in the constructor after
        // the field exists. Selected makes the field enabled, editable and white; cleared makes it
        // disabled and painted with the panel background.
        m_refresh.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                m_minutes.setFieldEnabled( m_refresh.isSelected() );
                m_minutes.setFieldEditable( m_refresh.isSelected() );
                m_minutes.setFieldBackground( m_refresh.isSelected() ? Color.white : getBackground() );
            }
        } );

        // Starts disabled to match an unselected m_refresh.
        m_minutes = new NumberField();
        m_minutes.setFieldEnabled( false );
        m_minutes.setFieldEditable( false );
        m_minutes.setFieldBackground( getBackground() );

        Box minuteBox = Box.createHorizontalBox();
        // The 24-pixel strut indents the field under the checkbox text.
        minuteBox.add( Box.createHorizontalStrut( 24 ) );
        minuteBox.add( m_minutes );
        minuteBox.add( Box.createHorizontalStrut( 6 ) );
        minuteBox.add( ButtonFactory.createLabel( Res.getActionInfo( Res.WORKSPACE_MINUTES_LABEL_ACTION ) ) );
        minuteBox.add( Box.createHorizontalGlue() );

        m_shortcuts = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_RESTORE_SHORTCUTS_CHECKBOX_ACTION ), null );

        Box vert = Box.createVerticalBox();
        vert.add( UI.left( m_refresh ) );
        vert.add( UI.left( minuteBox ) );
        vert.add( UI.left( m_shortcuts ) );
        JLabel spacer = new JLabel( EMPTY );
        // Only m_maintain is shown; spacer is passed to UIUtil.makeSameSize with it but is never
        // added to this panel.
        UIUtil.makeSameSize( new JComponent[] { m_maintain, spacer } );

        panel.add( vert, BorderLayout.NORTH );

        panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

        return panel;
    }

    /**
     * Builds the report output path row (label, text field and browse button) inside a titled
     * panel. It sets m_reportLabel, which the constructor pairs with m_logLabel afterwards.
     */
    public JPanel createReportsPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        m_reportLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.WORKSPACE_REPORT_OUTPUT_PATH_LABEL_ACTION ) );
        m_reportPath = UIUtil.createTextField( EMPTY );
        // Caps the maximum height at the preferred height, so the field does not grow taller
        // inside the horizontal box.
        m_reportPath.setMaximumSize( new Dimension( m_reportPath.getMaximumSize().width, m_reportPath.getPreferredSize().height ) );
        m_reportLabel.setLabelFor( m_reportPath );

        JButton browse;
        browse = ButtonFactory.createButton( Res.getActionInfo( Res.WORKSPACE_BROWSE_REPORT_PATH_BUTTON_ACTION ), null );
        browse.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                JFileChooser chooser;
                // The chooser starts at the typed path when it exists on disk, and otherwise at
                // the shared chooser location. Only directories can be picked.
                if( new File( m_reportPath.getText() ).exists() )
                {
                    chooser = new JFileChooser( m_reportPath.getText() );
                }
                else
                {
                    chooser = new JFileChooser( UIUtil.getFileChooserPath() );
                }
                chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
                chooser.setApproveButtonText( Res.getString( Res.FILE_CHOOSER_OK ) );
                chooser.setDialogTitle( Res.getString( Res.FILE_CHOOSER_SELECT_DIRECTORY ) );
                int value = chooser.showDialog( WorkspacePanel.this, Res.getString( Res.FILE_CHOOSER_OK ) );
                if( value == JFileChooser.APPROVE_OPTION )
                {
                    // Stores the chosen directory and remembers its parent as the next shared
                    // chooser location.
                    m_reportPath.setText( chooser.getSelectedFile().getPath() );
                    UIUtil.setFileChooserDir( chooser.getSelectedFile().getParentFile() );
                }
            }
        });

        Box box = Box.createHorizontalBox();
        box.add( m_reportLabel );
        box.add( Box.createHorizontalStrut( 6 ) );
        box.add( m_reportPath );
        box.add( Box.createHorizontalStrut( 6 ) );
        box.add( browse );

        panel.add( box, BorderLayout.NORTH );
        panel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    Res.getString( Res.REPORTS_TITLE_BORDER ) ),
                    BorderFactory.createEmptyBorder( 0, 6, 0, 6 ) ) );
        return panel;
    }

    /**
     * Builds the client log section: the path row with a browse button, the errors box, the timing
     * box with its milliseconds field, the indented summary/details radios, and the MPX events
     * box. The titled border includes the application name.
     */
    public JPanel createLogPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        m_logLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION ) );
        m_logPath = UIUtil.createTextField( EMPTY );
        m_logLabel.setLabelFor( m_logPath );

        JButton browse = ButtonFactory.createButton( Res.getActionInfo( Res.WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION ), null );
        browse.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                JFileChooser chooser;
                // Same chooser logic as the report browse button, applied to the log path field.
                if( new File( m_logPath.getText() ).exists() )
                {
                    chooser = new JFileChooser( m_logPath.getText() );
                }
                else
                {
                    chooser = new JFileChooser( UIUtil.getFileChooserPath() );
                }
                chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
                chooser.setApproveButtonText( Res.getString( Res.FILE_CHOOSER_OK ) );
                chooser.setDialogTitle( Res.getString( Res.FILE_CHOOSER_SELECT_DIRECTORY ) );
                int value = chooser.showDialog( WorkspacePanel.this, Res.getString( Res.FILE_CHOOSER_OK ) );
                if( value == JFileChooser.APPROVE_OPTION )
                {
                    m_logPath.setText( chooser.getSelectedFile().getPath() );
                    UIUtil.setFileChooserDir( chooser.getSelectedFile().getParentFile() );
                }
            }
        });

        Box box = Box.createHorizontalBox();
        box.add( m_logLabel );
        box.add( Box.createHorizontalStrut( 6 ) );
        box.add( m_logPath );
        box.add( Box.createHorizontalStrut( 6 ) );
        box.add( browse );

        m_errors = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_LOG_ERRORS_CHECKBOX_ACTION ), null );
        m_timing = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_LOG_OPERATIONS_CHECKBOX_ACTION ), null );
        // Each toggle of m_timing re-runs enableLogButtons, so the field and both radios follow
        // the checkbox.
        m_timing.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                enableLogButtons();
            }
        } );

        // Starts disabled and painted with the panel background, to match an unselected m_timing.
        m_milliseconds = new NumberField( TEN_VALUE );
        m_milliseconds.setFieldEnabled( false );
        m_milliseconds.setFieldEditable( false );
        m_milliseconds.setFieldBackground( getBackground() );

        Box timingBox = Box.createHorizontalBox();
        timingBox.add( m_timing );
        timingBox.add( Box.createHorizontalStrut( 6 ) );
        timingBox.add( m_milliseconds );
        timingBox.add( Box.createHorizontalStrut( 6 ) );
        JLabel milli = ButtonFactory.createLabel( Res.getActionInfo( Res.WORKSPACE_MILLISECONDS_LABEL_ACTION ) );
        milli.setForeground( Color.black );
        timingBox.add( milli );
        timingBox.add( Box.createHorizontalGlue() );

        // Summary starts selected and both radios start disabled; enableLogButtons turns them on
        // together with m_timing.
        m_summary = ButtonFactory.createPropertyRadioButton( Res.getActionInfo( Res.WORKSPACE_SUMMARY_RADIO_ACTION ), null );
        m_summary.setSelected( true );
        m_summary.setEnabled( false );

        m_details = ButtonFactory.createPropertyRadioButton( Res.getActionInfo( Res.WORKSPACE_DETAILS_RADIO_ACTION ), null );
        m_details.setEnabled( false );

        ButtonGroup group = new ButtonGroup();
        group.add( m_summary );
        group.add( m_details );

        Box opBox = Box.createHorizontalBox();
        opBox.add( Box.createHorizontalStrut( 24 ) );
        opBox.add( m_summary );
        opBox.add( Box.createHorizontalStrut( 6 ) );
        opBox.add( m_details );
        opBox.add( Box.createHorizontalGlue() );

        m_MPX = ButtonFactory.createPropertyCheckBox( Res.getActionInfo( Res.WORKSPACE_LOG_MPX_EVENTS_CHECKBOX_ACTION ), null );

        Box mpxBox = Box.createHorizontalBox();
        mpxBox.add( m_MPX );
        mpxBox.add( Box.createHorizontalGlue() );

        Box vert = Box.createVerticalBox();
        vert.add( box );
        vert.add( UI.left( m_errors ) );
        vert.add( timingBox );
        vert.add( opBox );
        vert.add( mpxBox );

        panel.add( vert, BorderLayout.NORTH );
        panel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    Res.formatKey( Res.CLIENT_LOG_TITLE_BORDER, new Object[] { AppName.getAppName() } ) ),
                    BorderFactory.createEmptyBorder( 0, 6, 0, 6 ) ) );

        return panel;
    }

    /**
     * Ties the milliseconds field and the summary/details radios to m_timing. When it is selected,
     * all are enabled and the field is white; otherwise all are disabled and the field takes the
     * panel background.
     */
    private void enableLogButtons()
    {
        m_milliseconds.setFieldEnabled( m_timing.isSelected() );
        m_milliseconds.setFieldEditable( m_timing.isSelected() );
        m_milliseconds.setFieldBackground( m_timing.isSelected() ? Color.white : getBackground() );

        m_summary.setEnabled( m_timing.isSelected() );
        m_details.setEnabled( m_timing.isSelected() );
    }

    /**
     * Returns getSelectionString of the delete confirmation box. All the flag getters below report
     * their checkbox or radio button this way.
     */
    public String getDelete()
    {
        return m_delete.getSelectionString();
    }

    public String getMove()
    {
        return m_move.getSelectionString();
    }

    public String getWarnings()
    {
        return m_warnings.getSelectionString();
    }

    public String getToolbars()
    {
        return m_toolbars.getSelectionString();
    }

    public String getStatusBar()
    {
        return m_statusBar.getSelectionString();
    }

    public String getCustomTools()
    {
        return m_customTools.getSelectionString();
    }

    public String getVirtualMeeting()
    {
        return m_virtualMeeting.getSelectionString();
    }

    public String getUTC()
    {
        return m_UTC.getSelectionString();
    }

    public String getSortLabelsByName()
    {
        return m_sortLabels.getSelectionString();
    }

    public String getRestore()
    {
        return m_restore.getSelectionString();
    }

    public String getReset()
    {
        return m_reset.getSelectionString();
    }

    public String getMaintain()
    {
        return m_maintain.getSelectionString();
    }

    public String getOpenURLInNewWindow()
    {
        return m_openURLInNewWindow.getSelectionString();
    }

    public String getRefresh()
    {
        return m_refresh.getSelectionString();
    }

    public String getShortcuts()
    {
        return m_shortcuts.getSelectionString();
    }

    /**
     * An empty field yields "10", and when auto refresh is on a warning dialog is shown first.
     * Otherwise the field's integer is returned as text, e.g. 15 gives "15". The value is not
     * range-checked here; verify does that.
     */
    public String getMinutes()
    {
        int value = m_minutes.getValue();
        String result;
        if( m_minutes.isEmpty() )
        {
            if( m_refresh.isSelected() )
                JOptionPane.showMessageDialog( UIUtil.findOptionParent( this ),
                    Res.getString( Res.MAX_REFRESH_DISPLAY_DEFAULT_WARNING_MSG ),
                    AppName.getAppName(),
                    JOptionPane.WARNING_MESSAGE );
            result = Integer.toString( TEN_VALUE );
        }
        else
            result = Integer.toString( value );
        return result;
    }

    /**
     * Trims the text first, so a path of only spaces also falls back to the user's home directory.
     */
    public String getReportPath()
    {
        String path = m_reportPath.getText().trim();
        if ( path.equals( EMPTY ) )
            return System.getProperty( SYSTEM_PROP_USER_HOME );
        return path;
    }

    /**
     * An empty (trimmed) path is replaced by CylaVanLogger's default log output path. If that
     * throws IOException, the error is shown and the empty string is returned.
     */
    public String getLogPath()
    {
        String path = m_logPath.getText().trim();
        if ( path.equals( EMPTY ) )
        try
        {
            path = CylaVanLogger.getDefaultLogOutputPath();
        }
        catch ( IOException ioe )
        {
            ErrorHandler.showError( UIUtil.findOptionParent( this ), ioe );
        }
        return path;
    }

    public String getErrors()
    {
        return m_errors.getSelectionString();
    }

    public String getTiming()
    {
        return m_timing.getSelectionString();
    }

    public String getMPX()
    {
        return m_MPX.getSelectionString();
    }

    public String getDetails()
    {
        return m_details.getSelectionString();
    }

    /**
     * An empty field yields "0", and when timing is on a warning dialog is shown first. Otherwise
     * the field's integer is returned as text, e.g. 250 gives "250".
     */
    public String getMilliseconds()
    {
        int value = m_milliseconds.getValue();
        String result;
        if( m_milliseconds.isEmpty() )
        {
            if( m_timing.isSelected() )
                JOptionPane.showMessageDialog( UIUtil.findOptionParent( this ),
                    Res.getString( Res.MIN_LOG_TIME_DEFAULT_WARNING_MSG ),
                    AppName.getAppName(),
                    JOptionPane.WARNING_MESSAGE );
            result = Integer.toString( ZERO_VALUE );
        }
        else
            result = Integer.toString( value );
        return result;
    }

    /**
     * With user changes allowed, returns the selected look and feel's class name, or null when
     * nothing is selected. Otherwise it returns the value the panel was built with.
     */
    public String getLNFClassName()
    {
        if( LookAndFeelUtils.getAllowUserChanges() )
        {
            UIManager.LookAndFeelInfo lnf = (UIManager.LookAndFeelInfo)m_lnf.getSelectedItem();
            if( lnf == null )
                return null;
            else
                return lnf.getClassName();
        }
        else
            return m_lnfClassNameInitValue;
    }

    /**
     * With user changes allowed, returns the selected offset string, e.g. "+2". Otherwise it
     * returns the value the panel was built with.
     */
    public String getFontAdjustment()
    {
        if( LookAndFeelUtils.getAllowUserChanges() )
        {
            return m_fontAdjust.getSelectedItem().toString();
        }
        else
            return m_fontAdjustInitValue;
    }

    /**
     * Reflects the last order accepted in the picker, unless the advanced dialog was cancelled,
     * which restores the order saved when it opened.
     */
    public String getComponentOrder()
    {
        return m_componentOrder;
    }

    /**
     * Together with getAlwaysRunAppInstance, encodes the three-way choice; when never is selected,
     * both getters report the unselected form.
     */
    public String getPromptAppInstance()
    {
        return m_promptAppInstanceBtn.getSelectionString();
    }

    public String getAlwaysRunAppInstance()
    {
        return m_alwaysAppInstanceBtn.getSelectionString();
    }

    /**
     * Checks only the refresh interval, and only when auto refresh is on. 1 through 1440 minutes
     * passes; for example, 60 returns true. 0 or 1441 shows the range warning, moves focus to the
     * field and returns false. Any exception while reading the value gets the same warning and
     * false. With auto refresh off it returns true without reading the field.
     */
    public boolean verify()
    {
        if (m_refresh.isSelected())
        {
            final int minMin = 1, minMax = 1440;
            try
            {
                int val = m_minutes.getValue();
                if( val >= minMin  &&  val <= minMax )
                    return true;
                else
                {
                    JOptionPane.showMessageDialog( UIUtil.findOptionParent( this ),
                                                   Res.formatKey( Res.INTEGER_MINUTES_RANGE_WARNING_MSG,
                                                                  new Object[] { new Integer(minMin), new Integer(minMax) } ),
                                                   AppName.getAppName(),
                                                   JOptionPane.WARNING_MESSAGE );
                    m_minutes.requestFieldFocus();
                    return false;
                }
            }
            catch( Exception e )
            {
                JOptionPane.showMessageDialog( UIUtil.findOptionParent( this ),
                                               Res.formatKey( Res.INTEGER_MINUTES_RANGE_WARNING_MSG,
                                                              new Object[] { new Integer(minMin), new Integer(minMax) } ),
                                               AppName.getAppName(),
                                               JOptionPane.WARNING_MESSAGE );
                m_minutes.requestFieldFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a list picker seeded from the current order spec. Only when the dialog is accepted
     * does it store the picker's order and rebuild the tabs, so cancelling leaves both unchanged.
     */
    private void changeComponentOrder()
    {
        final ComponentOrderChooserModel model = new ComponentOrderChooserModel();
        model.initFromSpec( m_componentOrder );
        ListPickerComponent picker = new ListPickerComponent();
        picker.setStringView( model.getStringView() );
        picker.setModel( model );
        picker.setAllText( Res.getActionInfo( Res.COMPONENT_ORDER_AVAILABLE_TITLE ) );
        picker.setSelectedText( Res.getActionInfo( Res.COMPONENT_ORDER_SELECTED_TITLE ) );
        picker.setWarningMsg( Res.getString( Res.COMPONENT_ORDER_WARNING_MSG ) );
        InputValidator validator = new InputValidator()
        {
            public boolean isValidInput()
            {
                // Accepts the input only when at least one component is selected, so an accepted
                // order is never empty.
                return model.getSelected().length > 0;
            }
        };
        if( DialogUtils.showOKCancel( picker,
                                      this,
                                      Res.getString( Res.COMPONENT_ORDER_TITLE ),
                                      validator ) )
        {
            m_componentOrder = model.getSelectedComponentOrder();
            configureOrderTabs();
        }
    }

    /**
     * Rebuilds the tab strip from m_componentOrder, one tab per parsed name in order, each titled
     * with its display name. removeAll comes first, so repeated calls replace the tabs instead of
     * appending to them.
     */
    private void configureOrderTabs()
    {
        m_componentOrderTabs.removeAll();
        String names[] = ExtraPersonalOptions.parseComponentOrder( m_componentOrder );
        for( int i = 0; i < names.length; i++ )
        {
            String displayName = SDKDisplayNames.getComponentTabName( names[i] );
            JPanel p = new JPanel();
            // Each tab gets a zero-sized panel with no layout, so the pane shows only its tab
            // strip and the tab labels list the components in order.
            p.setLayout( null );
            Dimension zero = new Dimension( 0, 0 );
            p.setSize( zero );
            p.setPreferredSize( new Dimension( zero ) );
            p.setPreferredSize( zero );
            p.setMaximumSize( zero );
            p.setMinimumSize( zero );
            m_componentOrderTabs.addTab( displayName, p );
        }
    }
}
