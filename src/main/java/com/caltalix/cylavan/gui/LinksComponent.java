package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.OpAction;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.ItemLinksTableModel;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.LinkDeleteOp;
import com.borland.cylavan.gui.model.action.LinkFileAttachLabelOp;
import com.borland.cylavan.gui.model.action.LinkFileCheckinOp;
import com.borland.cylavan.gui.model.action.LinkFileCheckoutOp;
import com.borland.cylavan.gui.model.action.LinkFileDetachLabelOp;
import com.borland.cylavan.gui.model.action.LinkFileDiffLocalOp;
import com.borland.cylavan.gui.model.action.LinkFileDiffOp;
import com.borland.cylavan.gui.model.action.LinkFloatOp;
import com.borland.cylavan.gui.model.action.LinkItemPropertiesOp;
import com.borland.cylavan.gui.model.action.LinkOperation;
import com.borland.cylavan.gui.model.action.LinkPinOp;
import com.borland.cylavan.gui.model.action.LinkPropertiesOp;
import com.borland.cylavan.gui.model.action.LinkSelectItemOp;
import com.borland.cylavan.gui.model.action.LinkVCMOp;
import com.borland.cylavan.gui.model.action.LinkViewSelectedLinksOp;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.swing.ItemLinkCellRenderer;
import com.borland.cylavan.gui.swing.SortHeaderRenderer;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.swing.TableModelAdapter;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Application;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A graphical component that shows the links and traces of a view member. A combo box
 * keeps a history of linked items that can be navigated back and forward, and a popup
 * menu offers the operations on the selected links.
 */
public class LinksComponent extends JPanel implements ItemViewer, ILinkContainer, FocusContainer {
   private static final long serialVersionUID = 1L;

   /**
    * The action to open the properties of the view member selected along the link.
    */
   private Action m_itemPropsAction;

   /**
    * The action to open the properties of the link selected.
    */
   private Action m_linkPropsAction;

   /**
    * The action to delete the link selected.
    */
   private Action m_deleteLinkAction;

   /**
    * The action to pin the source side along the link selected.
    */
   private Action m_pinSourceAction;

   /**
    * The action to pin the target side along the link selected.
    */
   private Action m_pinTargetAction;

   /**
    * The action to pin both sides along the link selected.
    */
   private Action m_pinBothAction;

   /**
    * The action to float the source side along the link selected.
    */
   private Action m_floatSourceAction;

   /**
    * The action to float the target side along the link selected.
    */
   private Action m_floatTargetAction;

   /**
    * The action to float both sides along the link selected.
    */
   private Action m_floatBothAction;

   /**
    * The action to check in the file along the selected link.
    */
   private Action m_linkCheckinAction;

   /**
    * The action to check out the file along the selected link.
    */
   private Action m_linkCheckoutAction;

   /**
    * The action to attach a label to the file along the selected link.
    */
   private Action m_linkAttachAction;

   /**
    * The action to detach a label from the file along the selected link.
    */
   private Action m_linkDetachAction;

   /**
    * The action to show the file differences along the selected link.
    */
   private Action m_linkDiffAction;

   /**
    * The action to compare the file along the selected link with the local file.
    */
   private Action m_linkDiffLocalAction;

   /**
    * The action to select the item along the selected link.
    */
   private Action m_linkSelectAction;

   /**
    * The action to show the links of the item along the selected link.
    */
   private Action m_linkViewLinksAction;

   /**
    * The VCM action for the selected link.
    */
   private Action m_linkVCMAction;

   /**
    * The operation to open the properties of the view member selected along the link.
    */
   private LinkOperation m_linkItemPropsOp;

   /**
    * The operation to open the properties of the link selected.
    */
   private LinkOperation m_linkPropsOp;

   /**
    * The operation to delete the link selected.
    */
   private LinkOperation m_linkDeleteOp;

   /**
    * The operation to pin the source side along the link selected.
    */
   private LinkOperation m_pinSourceOp;

   /**
    * The operation to pin the target side along the link selected.
    */
   private LinkOperation m_pinTargetOp;

   /**
    * The operation to pin both sides along the link selected.
    */
   private LinkOperation m_pinBothOp;

   /**
    * The operation to float the source side along the link selected.
    */
   private LinkOperation m_floatSourceOp;

   /**
    * The operation to float the target side along the link selected.
    */
   private LinkOperation m_floatTargetOp;

   /**
    * The operation to float both sides along the link selected.
    */
   private LinkOperation m_floatBothOp;

   /**
    * The operation to check in the file along the selected link.
    */
   private LinkOperation m_linkCheckinOp;

   /**
    * The operation to check out the file along the selected link.
    */
   private LinkOperation m_linkCheckoutOp;

   /**
    * The operation to attach a label to the file along the selected link.
    */
   private LinkOperation m_linkAttachOp;

   /**
    * The operation to detach a label from the file along the selected link.
    */
   private LinkOperation m_linkDetachOp;

   /**
    * The operation to show the file differences along the selected link.
    */
   private LinkOperation m_linkDiffOp;

   /**
    * The operation to compare the file along the selected link with the local file.
    */
   private LinkOperation m_linkDiffLocalOp;

   /**
    * The operation to select the item along the selected link.
    */
   private LinkOperation m_linkSelectOp;

   /**
    * The operation to show the links of the item along the selected link.
    */
   private LinkOperation m_linkViewLinksOp;

   /**
    * The VCM operation for the selected link.
    */
   private LinkOperation m_linkVCMOp;

   /**
    * The Swing adapter for the links table model, which holds the links of the item
    * currently shown in this component.
    */
   private TableModelAdapter m_swingmodel = null;
   /**
    * createTable replaces this instance before anything uses it. The renderers, the header and the
    * actions all use the model created there.
    */
   private ItemLinksTableModel m_model = new ItemLinksTableModel();

   /**
    * The item selector box, which also accepts dropped links.
    */
   private DropComboBox m_linkedItemBox;

   /**
    * The radio button that accounts for displaying the view member's links within the
    * view.
    */
   private JRadioButton m_viewLinksButton;

   /**
    * The radio button that accounts for displaying all links the view member has,
    * regardless of the view.
    */
   private JRadioButton m_allLinksButton;

   /**
    * The radio button that accounts for displaying only the enhanced links of the view
    * member.
    */
   private JRadioButton m_enhancedLinksButton;

   /**
    * The button to switch the item selector combo box to the value before the current
    * selection.
    */
   private JButton m_backLinkButton;

   /**
    * The button to switch the item selector combo box to the value after the current
    * selection.
    */
   private JButton m_forwardLinkButton;

   /**
    * The check box to include or exclude external links.
    */
   private JCheckBox m_includeExternalLinks;

   /**
    * The title shown to the left of the list of searched servers.
    */
   private JLabel m_serversSearchedLabel;

   /**
    * The label to display the servers searched.
    */
   private JLabel m_serverListLabel;

   /**
    * The model of the item selector <code>JComboBox</code>.
    */
   private DefaultComboBoxModel m_comboModel = new DefaultComboBoxModel();

   /**
    * Reports the errors of the link operations.
    */
   private ErrorHandler m_handler = new ErrorHandlerImpl( this );

   /**
    * The links table.
    * 
    * @see DragTable
    */
   private DragTable m_table = null;

   /**
    * The popup menu of link operations.
    */
   private JPopupMenu m_popup = null;

   /**
    * If true, then this is the focus container.
    */
   private boolean m_hasFocus = false;

   /**
    * The selection background of the table while it has the focus.
    */
   private Color m_default = null;

   /**
    * The last state passed to <code>showEnhancedFilterOptions</code>.
    */
   private boolean m_showEnhancedRadioButtons = false;

   /**
    * If true, then the linked item selector and the navigation buttons are shown.
    */
   private boolean m_showItemSelector = true;

   /**
    * A visual element to place three radio buttons in the same line.
    */
   private Box m_radioBox;

   /**
    * A visual element to place the item selection and the radio buttons in a line.
    */
   private Box m_headerBox;

   /**
    * Option value meaning false.
    */
   private static final String WS_OPTION_FALSE = Integer.toString( 0 );

   /**
    * Option value meaning true.
    */
   private static final String WS_OPTION_TRUE = Integer.toString( 1 );
   /**
    * Set from the option named by RESOLVE_OTHER_VIEW_LINKS_KEY. When true, getToolItems resolves
    * the item on the other side of the link, which may be in another view.
    */
   private boolean m_resolveOtherViewLinks = false;
   private static final String RESOLVE_OTHER_VIEW_LINKS_KEY = "resolve_other_view_links";//$NON-NLS-1$

   /**
    * If true, this component has never been painted and may not have the correct
    * enabled states.
    */
   private boolean m_firstPaint = true;

   /**
    * If true, then this server will create change packages when checking in files.
    */
   private boolean m_createsCheckinChangePackages = true;

   /**
    * A saved set of options suitable for getting and setting the <code>String</code>
    * options dictionary.
    */
   CylaVanClientOptions m_stco = null;
   /**
    * Option key under which the selected filter radio button is saved. The value is the resource
    * key of that button's action.
    */
   private static final String SELECTED_RADIO_BUTTON = "Workspace::LinksPaneSelectedRadioButton";//$NON-NLS-1$

   /**
    * Creates a new instance of this viewer that includes the linked item selector.
    */
   public LinksComponent() {
      this( true );
   }

   /**
    * Creates a new instance of this viewer.
    * 
    * @param includeHeader
    *           Specifies whether to show the linked item selector and navigation buttons
    */
   @SuppressWarnings( "serial" )
   public LinksComponent( boolean includeHeader ) {
      // Set before the header panel is built, since it decides whether the linked item selector
      // and the navigation buttons go into the header.
      m_showItemSelector = includeHeader;

      // Init all variables and create pieces of the layout
      createTable();
      // The header panel reads m_stco to restore the saved filter button and sets the filters on
      // m_model. It must therefore be built after createTable has set both.
      JPanel headerPanel = createLinkHeaderPanel();
      JPanel serverPanel = createServerPanel();

      // Layout the panels
      setLayout( new BorderLayout() );
      JScrollPane sp = new JScrollPane( m_table ) {
         @Override
         protected void paintComponent( Graphics g ) {
            super.paintComponent( g );
         }
      };
      // The viewport gets the table background so the area below the last row matches the rows.
      sp.getViewport().setBackground( m_table.getBackground() );

      // Create the actions for the popup menu and add the menu items
      createActions();
      // The popup menu items are bound to the actions, so createActions has to come first.
      // fixEnablement needs the actions and every control of both panels.
      setupPopup();
      fixEnablement();

      // Layout the components
      add( sp, BorderLayout.CENTER );
      add( headerPanel, BorderLayout.NORTH );
      add( serverPanel, BorderLayout.SOUTH );

      // Taken before any focus change, so focusGained can restore the focused selection color.
      m_default = m_table.getSelectionBackground();
      m_table.addFocusListener( new FocusAdapter() {
         @Override
         public void focusGained( FocusEvent e ) {
            m_hasFocus = true;
            m_table.setSelectionBackground( m_default );
            // Every time the table gains the focus, the links are reloaded, which runs updateModel
            // and shows the glass pane.
            refresh();
         }

         @Override
         public void focusLost( FocusEvent e ) {
            m_hasFocus = false;
            m_table.setSelectionBackground( DEFAULT_NON_FOCUSED_COLOR );
         }
      } );
      try {
         CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
         opts.reloadIfNeeded();
         // Only the value "1" turns the option on. A missing option, any other value, or an
         // IOException leaves it off.
         String value = opts.getOption( RESOLVE_OTHER_VIEW_LINKS_KEY, WS_OPTION_FALSE );
         m_resolveOtherViewLinks = value.equals( WS_OPTION_TRUE );
      } catch( IOException exc ) {}
   }

   /**
    * Creates a new instance of this viewer for use in a dialog.
    * 
    * @param dialog The dialog; it is not used.
    */
   @SuppressWarnings( "serial" )
   public LinksComponent( Dialog dialog ) {
      // Init all variables and create pieces of the layout
      createTable();
      // This constructor keeps m_showItemSelector true and adds no table focus listener, so
      // isFocusedContainer always answers false. It also leaves m_resolveOtherViewLinks false.
      JPanel headerPanel = createLinkHeaderPanel();
      JPanel serverPanel = createServerPanel();

      // Layout the panels
      setLayout( new BorderLayout() );
      JScrollPane sp = new JScrollPane( m_table ) {
         @Override
         protected void paintComponent( Graphics g ) {
            super.paintComponent( g );
         }
      };
      sp.getViewport().setBackground( m_table.getBackground() );

      // Create the actions for the popup menu and add the menu items
      createActions();
      setupPopup();
      fixEnablement();

      // Layout the components
      add( sp, BorderLayout.CENTER );
      add( headerPanel, BorderLayout.NORTH );
      add( serverPanel, BorderLayout.SOUTH );
   }

   /**
    * @return A String referencing this type in an ID field.
    */
   @Override
   public String getID() {
      return "Link";//$NON-NLS-1$
   }

   /**
    * @return The display name of the tab for this viewer.
    */
   @Override
   public String getTabDisplayName() {
      return Res.getString( Res.DETAILS_TAB_LINK );
   }

   /** Registers a <code>ListSelectionListener</code> on the links table. */
   public void addListSelectionListener( ListSelectionListener l ) {
      m_table.getSelectionModel().addListSelectionListener( l );
   }

   /**
    * Adds or removes the filter radio buttons in the header.
    * 
    * @param enable The new state of the filter options.
    */
   public void showEnhancedFilterOptions( boolean enable ) {
      if( enable ) {
         m_headerBox.add( m_radioBox );
      } else {
         m_headerBox.remove( m_radioBox );
         // default to all links.
         m_model.showLinksInThisViewOnly( false );
      }
      m_showEnhancedRadioButtons = enable;
   }

   /**
    * Creates and lays out the header panel that contains the "Linked Item:" prompt,
    * the <code>JComboBox</code> to render the right value, the buttons to go back or
    * forward along a linked item history, and the link filter radio buttons. Also
    * selects the filter radio button saved in the options.
    * 
    * @return panel The item selection panel.
    */
   @SuppressWarnings( "serial" )
   private JPanel createLinkHeaderPanel() {
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );

      // Create the border and Back/Forward box
      panel.setBorder( BorderFactory.createEmptyBorder( 2, 6, 2, 6 ) );
      IconInfo icon = new IconInfo( "PreviousIcon.gif" );
      m_backLinkButton = new JButton( IconCache.getIcon( icon ) ) {
         @Override
         protected void paintComponent( Graphics g ) {
            super.paintComponent( g );
            // Runs fixEnablement once, on the first paint of the back button. By then the
            // component is on screen and the combo box may have been filled since construction.
            if( m_firstPaint ) {
               fixEnablement();
            }
            m_firstPaint = false;
         }

      };
      m_backLinkButton.setToolTipText( Res.getActionInfo( Res.LINKS_COMPONENT_BACK_BUTTON ).getToolTip() );
      m_backLinkButton.setEnabled( false );
      m_backLinkButton.setMnemonic( KeyEvent.VK_LEFT );
      m_backLinkButton.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent ev ) {
            updateComboSelection( -1 );
         }
      } );
      icon = new IconInfo( "NextIcon.gif" );
      m_forwardLinkButton = new JButton( IconCache.getIcon( icon ) );
      m_forwardLinkButton.setToolTipText( Res.getActionInfo( Res.LINKS_COMPONENT_FORWARD_BUTTON ).getToolTip() );
      m_forwardLinkButton.setEnabled( false );
      m_forwardLinkButton.setMnemonic( KeyEvent.VK_RIGHT );
      m_forwardLinkButton.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent ev ) {
            updateComboSelection( 1 );
         }
      } );

      // Create the label and items for the drop down box
      JLabel linkedItemLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.LINKS_COMPONENT_LINKED_ITEM_ACTION ) );
      m_linkedItemBox = new DropComboBox( m_comboModel );
      linkedItemLabel.setLabelFor( m_linkedItemBox );
      // registers the combo box as a drop target
      new StDropTarget( m_linkedItemBox );
      // Preferred, minimum and maximum width are all 250, so the horizontal box neither stretches
      // nor squeezes the selector. The height stays the combo box's own preferred height.
      m_linkedItemBox.setPreferredSize( new Dimension( 250, m_linkedItemBox.getPreferredSize().height ) );
      m_linkedItemBox.setMinimumSize( new Dimension( 250, m_linkedItemBox.getPreferredSize().height ) );
      m_linkedItemBox.setMaximumSize( new Dimension( 250, m_linkedItemBox.getPreferredSize().height ) );
      // show the item's type icon and display value
      m_linkedItemBox.setRenderer( new DefaultListCellRenderer() {
         @Override
         public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
            Component res = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            if( value instanceof ViewMember ) {
               ViewMember it = (ViewMember) value;
               setIcon( IconCache.getIcon( m_model.getTypeIcon( null, it ) ) );
               setText( m_model.getLinkedItemDisplayValue( it ) );
            }
            return res;
         }
      } );
      // JComboBox fires a deselect and a select event for one change, and both see the new
      // selection. The second call does nothing because updateModel skips an item the model
      // already holds.
      m_linkedItemBox.addItemListener( new ItemListener() {
         @Override
         public void itemStateChanged( ItemEvent ev ) {
            updateLinkedItemSelection();
         }
      } );

      m_viewLinksButton = ButtonFactory.createRadioButton( Res.getActionInfo( Res.LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION ), null );
      m_allLinksButton = ButtonFactory.createRadioButton( Res.getActionInfo( Res.LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION ), null );
      m_enhancedLinksButton = ButtonFactory.createRadioButton( Res.getActionInfo( Res.LINKS_COMPONENT_ENHANCED_LINKS_RADIO_ACTION ), null );
      ButtonGroup group = new ButtonGroup();
      group.add( m_viewLinksButton );
      group.add( m_allLinksButton );
      group.add( m_enhancedLinksButton );
      // The server may not be able to create change packages.
      ServerConnectionsModel scm = ServerConnectionsModel.getDefault();
      // Only the first active server is asked, and only when it is logged on. Otherwise the server
      // is taken to create change packages.
      if( scm != null ) {
         Server[] ss = scm.getActiveServers();
         if( ss != null && ss.length > 0 ) {
            Server server = ss[0];
            if( server.isLoggedOn() ) {
               m_createsCheckinChangePackages = server.canCreateCheckinChangePackages();
            }
         }
      }

      // When the server cannot create change packages, the all links filter is always selected,
      // and the saved choice stays unchanged in the options. Otherwise, a saved value naming
      // neither the view links nor the all links action selects the enhanced links filter.
      if( m_createsCheckinChangePackages ) {
         String selectedRB = Res.LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION;
         // m_stco is null only when CylaVanClientOptions.getDefault threw in createTable; the
         // view links filter is then the default.
         if( m_stco != null ) {
            selectedRB = m_stco.getOption( SELECTED_RADIO_BUTTON, Res.LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION );
         }
         if( Res.LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION.equals( selectedRB ) ) {
            m_viewLinksButton.setSelected( true );
            m_model.showLinksInThisViewOnly( true );
         } else if( Res.LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION.equals( selectedRB ) ) {
            m_allLinksButton.setSelected( true );
            m_model.showLinksInThisViewOnly( false );
         } else {
            m_enhancedLinksButton.setSelected( true );
            m_model.showLinksInThisViewOnly( false );
            m_model.showEnhancedLinksOnly( true );
         }
      } else {
         // all links
         m_allLinksButton.setSelected( true );
         m_model.showLinksInThisViewOnly( false );
      }
      m_viewLinksButton.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent ev ) {
            m_model.showLinksInThisViewOnly( true );
            m_model.showEnhancedLinksOnly( false );
            // Each filter button sets both model flags and saves its choice, so the next instance
            // restores the same filter.
            if( m_stco != null ) {
               m_stco.setOption( SELECTED_RADIO_BUTTON, Res.LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION );
            }
            updateForButtonChange();
         }
      } );
      m_allLinksButton.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent ev ) {
            m_model.showLinksInThisViewOnly( false );
            m_model.showEnhancedLinksOnly( false );
            if( m_stco != null ) {
               m_stco.setOption( SELECTED_RADIO_BUTTON, Res.LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION );
            }
            updateForButtonChange();
         }
      } );

      m_enhancedLinksButton.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent ev ) {
            m_model.showLinksInThisViewOnly( false );
            m_model.showEnhancedLinksOnly( true );
            if( m_stco != null ) {
               m_stco.setOption( SELECTED_RADIO_BUTTON, Res.LINKS_COMPONENT_ENHANCED_LINKS_RADIO_ACTION );
            }
            updateForButtonChange();
         }
      } );

      m_headerBox = Box.createHorizontalBox();
      if( m_showItemSelector == true ) {
         m_headerBox.add( linkedItemLabel );
         m_headerBox.add( Box.createHorizontalStrut( 6 ) );
         m_headerBox.add( m_linkedItemBox );
         m_headerBox.add( Box.createHorizontalStrut( 6 ) );
         m_headerBox.add( m_backLinkButton );
         m_headerBox.add( Box.createHorizontalStrut( 6 ) );
         m_headerBox.add( m_forwardLinkButton );
         m_headerBox.add( Box.createHorizontalGlue() );
      }
      m_radioBox = Box.createHorizontalBox();
      m_radioBox.add( m_viewLinksButton );
      m_radioBox.add( Box.createHorizontalStrut( 6 ) );
      m_radioBox.add( m_allLinksButton );
      m_radioBox.add( Box.createHorizontalStrut( 6 ) );
      m_radioBox.add( m_enhancedLinksButton );
      // radio box is added to the header box
      m_headerBox.add( m_radioBox );
      panel.add( m_headerBox, BorderLayout.NORTH );
      return panel;
   }

   private void updateForButtonChange() {
      // The links are reloaded for the new filter before the table is told its data changed, and
      // enablement then follows the new rows.
      updateModel();
      m_swingmodel.fireTableDataChanged();
      fixEnablement();
   }

   /**
    * Creates and lays out the server panel that contains the <code>JCheckBox</code>
    * and list of searched servers.
    *
    * @return panel The server panel.
    */
   private JPanel createServerPanel() {
      JPanel panel = new JPanel();
      panel.setLayout( new BorderLayout() );
      panel.setBorder( BorderFactory.createEmptyBorder( 2, 6, 2, 6 ) );

      // Create the pieces of the panel
      m_includeExternalLinks = ButtonFactory.createCheckBox( Res.getActionInfo( Res.LINKS_COMPONENT_EXTERNAL_BUTTON ), null );
      if( m_model.getIncludeExternalLinks() ) {
         m_includeExternalLinks.setSelected( true );
      }
      m_includeExternalLinks.addActionListener( new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent ev ) {
            m_model.setIncludeExternalLinks( m_includeExternalLinks.isSelected() );
            // The setting is saved before the reload, so it is kept even if the update throws.
            m_model.saveSettings();
            updateModel();
            m_swingmodel.fireTableDataChanged();
            fixEnablement();
         }
      } );
      m_serversSearchedLabel = new JLabel( Res.getString( Res.LINKS_COMPONENT_SEARCHED_SERVERS ) );

      m_serverListLabel = new JLabel();
      m_serverListLabel.setBorder( new BevelBorder( BevelBorder.LOWERED ) );

      panel.add( m_serversSearchedLabel, BorderLayout.WEST );
      panel.add( m_serverListLabel, BorderLayout.CENTER );
      panel.add( m_includeExternalLinks, BorderLayout.EAST );
      return panel;
   }

   /**
    * Creates and lays out the table model, the table, and listeners that respond to
    * the predominate panel of this component.
    */
   private void createTable() {
      try {
         // m_stco is assigned before the reload, so it stays usable when reloadIfNeeded throws; it
         // is null only if getDefault throws.
         m_stco = CylaVanClientOptions.getDefault();
         m_stco.reloadIfNeeded();
      } catch( IOException e1 ) {
         // no logging here.
      }
      // Create the table and model
      m_model = new ItemLinksTableModel();
      m_swingmodel = new TableModelAdapter( m_model );
      m_table = new DragTable( m_swingmodel );
      // Registering for Object makes the link renderer the default for every column class.
      m_table.setDefaultRenderer( new Object().getClass(), new ItemLinkCellRenderer( m_model ) );
      m_table.getTableHeader().setUpdateTableInRealTime( false );
      m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
      m_table.setShowGrid( false );

      // Rebuild the popup and the enablement on selection changes
      m_table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
         @Override
         public void valueChanged( ListSelectionEvent e ) {
            // The popup is rebuilt on each selection change because the file submenu is added only
            // when the checkout operation is enabled for the current selection.
            createPopup();
            fixEnablement();
         }
      } );
      m_table.addMouseListener( new MouseAdapter() {
         @Override
         public void mousePressed( MouseEvent e ) {
            // Swing reports the popup trigger on press on some platforms and on release on others,
            // so both handlers check it.
            if( e.isPopupTrigger() && m_popup != null ) {
               int row = m_table.rowAtPoint( e.getPoint() );
               // A popup trigger on an unselected row makes it the only selection, so the
               // operations act on the clicked row. On an already selected row, a multiple
               // selection is kept.
               if( row != -1 && !m_table.isRowSelected( row ) ) {
                  m_table.setRowSelectionInterval( row, row );
               }
               m_popup.show( e.getComponent(), e.getX(), e.getY() );
            }
         }

         @Override
         public void mouseReleased( MouseEvent e ) {
            if( e.isPopupTrigger() && m_popup != null ) {
               int row = m_table.rowAtPoint( e.getPoint() );
               if( row != -1 && !m_table.isRowSelected( row ) ) {
                  m_table.setRowSelectionInterval( row, row );
               }
               m_popup.show( e.getComponent(), e.getX(), e.getY() );
            }
         }

         @Override
         public void mouseClicked( MouseEvent e ) {
            if( UIUtil.isDoubleClick( e ) ) {
               m_itemPropsAction.actionPerformed( null );
            }
         }
      } );
      m_table.addKeyListener( new KeyAdapter() {
         @Override
         @SuppressWarnings( "synthetic-access" )
         public void keyPressed( KeyEvent e ) {
            // Ctrl+Enter is tested before plain Enter, because the plain Enter branch would also
            // match it.
            if( e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown() ) {
               LinkWrapper[] sel = getSelectedWrappedLinks();
               if( sel != null && sel.length == 1 ) {
                  LinkWrapper source = sel[0];
                  // Create a transfer object
                  TransferableObject to = new TransferableObject( source );
                  // Ctrl+Enter follows the single selected link as if its row had been dropped on
                  // the linked item box. The item on the other side is pushed onto the history.
                  // With no row or several rows selected, the key is still consumed.
                  m_linkedItemBox.completeDrop( to, null, 0 );
               }
               e.consume();
            } else if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
               // Bring up the item properties dialog!
               m_itemPropsAction.actionPerformed( null );
               e.consume();
            } else if( e.getKeyCode() == KeyEvent.VK_DELETE ) {
               // Delete record
               m_deleteLinkAction.actionPerformed( new ActionEvent( this, 0, "" ) );//$NON-NLS-1$
               e.consume();
            }
         }
      } );
      MouseAdapter sortMouseListener = new MouseAdapter() {
         @Override
         public void mouseClicked( java.awt.event.MouseEvent e ) {
            TableColumnModel columnModel = m_table.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX( e.getX() );
            // A header click gives a view column, which can differ from the model column after
            // columns are dragged, so it is converted before sorting.
            int column = m_table.convertColumnIndexToModel( viewColumn );

            m_model.sort( column );
            // The model sorts its own rows, so the whole table is redrawn from it.
            m_swingmodel.fireTableDataChanged();
         }
      };

      // Set up the header renderers
      JTableHeader th = m_table.getTableHeader();
      th.addMouseListener( sortMouseListener );
      th.setDefaultRenderer( new SortHeaderRenderer( m_model ) );

      // Setup drag source
      new StDragSource( m_table, DnDConstants.ACTION_MOVE );
   }

   /**
    * Shows the links of the given item, adding it to the linked item history.
    * 
    * @param item The item whose links are shown.
    */
   @Override
   public void viewLinksForItem( ViewMember item ) {
      // The item goes through the same history as navigation, so an item already listed is only
      // selected.
      pushLinkedItem( item );
   }

   /**
    * Assigns the member to this component and updates the model, based on links for the
    * assigned item. A <code>null</code> value clears the component.
    * 
    * @param item The ViewMember with Links to display.
    */
   @Override
   public synchronized void setItem( ViewMember item ) {
      // Need to update the model and the selection
      if( m_model.getItem() != item ) {
         // The model is updated before the combo box is rebuilt. The item events raised by
         // removeAllElements and addElement then find the model already holding the item and
         // return early. While the combo box is empty its selection is null, which
         // updateLinkedItemSelection ignores.
         updateModel( item );
         m_comboModel.removeAllElements();
         if( item != null ) {
            // Adding the first element to an empty DefaultComboBoxModel already selects it, so
            // setSelectedItem raises no further change. The history is reset to this one item.
            m_comboModel.addElement( item );
            m_linkedItemBox.setSelectedItem( item );
         }
         fixEnablement();
      }
   }

   /**
    * Updates the server list label with the servers searched by the model.
    */
   private void updateSearchedServers() {
      // The text starts with a space and separates servers with a comma and a space. Example:
      // servers A and B give " A, B"; no servers give " ".
      String serverNames = " ";//$NON-NLS-1$
      String[] servers = m_model.getSearchedServers();
      for( int i = 0; i < servers.length; i++ ) {
         if( i > 0 ) {
            serverNames += ", ";//$NON-NLS-1$
         }
         serverNames += servers[i];
      }
      m_serverListLabel.setText( serverNames );
   }

   /**
    * Updates the model for the current item, keeping the searched servers label up to
    * date. The glass pane of the window is shown during the update to block input.
    */
   private void updateModel() {
      ItemLinksTableModel.IUpdate listener = null;
      listener = new ItemLinksTableModel.IUpdate() {
         @Override
         public void serverSearched() {
            updateSearchedServers();
         }
      };

      Component glassPane = null;
      // The glass pane of the enclosing frame or dialog blocks input while the model update runs.
      // Any other window type gets no glass pane.
      Window top = UIUtil.findWindow( this );
      if( top instanceof JFrame ) {
         glassPane = ( (JFrame) top ).getGlassPane();
      } else if( top instanceof JDialog ) {
         glassPane = ( (JDialog) top ).getGlassPane();
      }
      if( glassPane != null ) {
         // A glass pane another caller has already made visible is left alone, so this update
         // neither shows it again nor hides it early.
         if( glassPane.isVisible() ) {
            // already shown by someone else; leave it alone
            glassPane = null;
         } else {
            glassPane.setVisible( true );
         }
      }
      // The finally block hides the glass pane even when the model update throws.
      try {
         m_model.update( listener );
      } finally {
         if( glassPane != null ) {
            glassPane.setVisible( false );
         }
      }
   }

   /**
    * Display properties are not used by this viewer.
    * 
    * @param displayProps The properties to display.
    */
   @Override
   public synchronized void setProperties( Property[] displayProps ) {
      // not used
   }

   /**
    * @param popup The JPopupMenu to attach to this interface.
    */
   public void usePopup( JPopupMenu popup ) {
      // A popup passed in here is emptied and refilled with the link operations by createPopup on
      // the next selection change.
      m_popup = popup;
      m_popup.setInvoker( m_table );
   }

   /**
    * Creates all the actions used in the component popup menu.
    */
   private void createActions() {
      // Item actions
      m_itemPropsAction = new OpAction( m_linkItemPropsOp = new LinkItemPropertiesOp(), this, m_handler );
      // Each operation is also kept in a field so fixEnablement can ask it again on every change.
      m_linkPropsAction = new OpAction( m_linkPropsOp = new LinkPropertiesOp(), this, m_handler );
      m_deleteLinkAction = new OpAction( m_linkDeleteOp = new LinkDeleteOp(), this, m_handler );
      // Link actions
      m_pinSourceAction = new OpAction( m_pinSourceOp = new LinkPinOp( true, false ), this, m_handler );
      // The two flags of LinkPinOp and LinkFloatOp pick the source side and the target side; true,
      // true applies to both.
      m_pinTargetAction = new OpAction( m_pinTargetOp = new LinkPinOp( false, true ), this, m_handler );
      m_pinBothAction = new OpAction( m_pinBothOp = new LinkPinOp( true, true ), this, m_handler );
      m_floatSourceAction = new OpAction( m_floatSourceOp = new LinkFloatOp( true, false ), this, m_handler );
      m_floatTargetAction = new OpAction( m_floatTargetOp = new LinkFloatOp( false, true ), this, m_handler );
      m_floatBothAction = new OpAction( m_floatBothOp = new LinkFloatOp( true, true ), this, m_handler );

      m_linkCheckinAction = new OpAction( m_linkCheckinOp = new LinkFileCheckinOp(), this, m_handler );
      m_linkCheckoutAction = new OpAction( m_linkCheckoutOp = new LinkFileCheckoutOp(), this, m_handler );
      m_linkAttachAction = new OpAction( m_linkAttachOp = new LinkFileAttachLabelOp(), this, m_handler );
      m_linkDetachAction = new OpAction( m_linkDetachOp = new LinkFileDetachLabelOp(), this, m_handler );
      m_linkDiffAction = new OpAction( m_linkDiffOp = new LinkFileDiffOp(), this, m_handler );
      m_linkDiffLocalAction = new OpAction( m_linkDiffLocalOp = new LinkFileDiffLocalOp(), this, m_handler );
      // Follow links actions
      m_linkSelectAction = new OpAction( m_linkSelectOp = new LinkSelectItemOp(), this, m_handler );
      m_linkViewLinksAction = new OpAction( m_linkViewLinksOp = new LinkViewSelectedLinksOp(), this, m_handler );
      // VCM
      m_linkVCMAction = new OpAction( m_linkVCMOp = new LinkVCMOp(), this, m_handler );
   }

   /**
    * Determines the enablement of all the actions in the popup menu and of the header
    * and server panel controls.
    */
   private void fixEnablement() {
      // Items
      m_itemPropsAction.setEnabled( m_linkItemPropsOp.isEnabled( this, m_handler ) );
      m_linkPropsAction.setEnabled( m_linkPropsOp.isEnabled( this, m_handler ) );
      m_deleteLinkAction.setEnabled( m_linkDeleteOp.isEnabled( this, m_handler ) );
      // Links
      m_pinSourceAction.setEnabled( m_pinSourceOp.isEnabled( this, m_handler ) );
      m_pinTargetAction.setEnabled( m_pinTargetOp.isEnabled( this, m_handler ) );
      m_pinBothAction.setEnabled( m_pinBothOp.isEnabled( this, m_handler ) );
      m_floatSourceAction.setEnabled( m_floatSourceOp.isEnabled( this, m_handler ) );
      m_floatTargetAction.setEnabled( m_floatTargetOp.isEnabled( this, m_handler ) );
      m_floatBothAction.setEnabled( m_floatBothOp.isEnabled( this, m_handler ) );
      // Files
      m_linkCheckinAction.setEnabled( m_linkCheckinOp.isEnabled( this, m_handler ) );
      m_linkCheckoutAction.setEnabled( m_linkCheckoutOp.isEnabled( this, m_handler ) );
      m_linkAttachAction.setEnabled( m_linkAttachOp.isEnabled( this, m_handler ) );
      m_linkDetachAction.setEnabled( m_linkDetachOp.isEnabled( this, m_handler ) );
      m_linkDiffAction.setEnabled( m_linkDiffOp.isEnabled( this, m_handler ) );
      m_linkDiffLocalAction.setEnabled( m_linkDiffLocalOp.isEnabled( this, m_handler ) );
      // Follow links actions
      m_linkSelectAction.setEnabled( m_linkSelectOp.isEnabled( this, m_handler ) );
      m_linkViewLinksAction.setEnabled( m_linkViewLinksOp.isEnabled( this, m_handler ) );
      m_linkVCMAction.setEnabled( m_linkVCMOp.isEnabled( this, m_handler ) );
      boolean linkedBoxHasItems = m_linkedItemBox.getItemCount() > 0;
      if( linkedBoxHasItems == false ) {
         m_backLinkButton.setEnabled( false );
         m_forwardLinkButton.setEnabled( false );
      } else {
         // Back needs an entry before the selection, and forward needs one after it. Example: with
         // 3 entries and index 1 selected, both are enabled; at index 2 only back is.
         m_backLinkButton.setEnabled( m_linkedItemBox.getSelectedIndex() >= 1 );
         m_forwardLinkButton.setEnabled( m_linkedItemBox.getSelectedIndex() <= m_linkedItemBox.getItemCount() - 2 );
      }
      m_allLinksButton.setEnabled( linkedBoxHasItems );
      m_viewLinksButton.setEnabled( linkedBoxHasItems );
      m_enhancedLinksButton.setEnabled( linkedBoxHasItems );
      // The server controls only apply to the "View Links" and "All Links" filters.
      boolean enable = linkedBoxHasItems && ( m_allLinksButton.isSelected() || m_viewLinksButton.isSelected() );
      // The external links check box and the server list apply only to the view links and all
      // links filters. They are disabled under the enhanced filter or with an empty history.
      m_includeExternalLinks.setEnabled( enable );
      m_serversSearchedLabel.setEnabled( enable );
      m_serverListLabel.setEnabled( enable );
   }

   /**
    * Creates the <code>JPopupMenu</code> based on the enabled/disabled actions.
    */
   private void createPopup() {
      m_popup.removeAll();
      JMenuItem item = null;

      // Items
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.ITEM_PROPERTIES_MENU_ACTION ), null, m_itemPropsAction );
      m_popup.add( item );
      m_popup.addSeparator();
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_PROPERTIES_MENU_ACTION ), null, m_linkPropsAction );
      m_popup.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.DELETE_LINK_MENU_ACTION ), null, m_deleteLinkAction );
      m_popup.add( item );
      m_popup.addSeparator();
      // Pin
      JMenu pin = ButtonFactory.createMenu( Res.getActionInfo( Res.PIN_LINK_MENU_ACTION ), null );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.TO_SOURCE_ITEM_AT_TIP_MENU_ACTION ), null, m_pinSourceAction );
      pin.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.TO_TARGET_ITEMS_AT_TIP_MENU_ACTION ), null, m_pinTargetAction );
      pin.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION ), null, m_pinBothAction );
      pin.add( item );
      m_popup.add( pin );
      // Float
      JMenu floatMenu = ButtonFactory.createMenu( Res.getActionInfo( Res.FLOAT_LINK_MENU_ACTION ), null );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.TO_SOURCE_ITEM_MENU_ACTION ), null, m_floatSourceAction );
      floatMenu.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.TO_TARGET_ITEMS_MENU_ACTION ), null, m_floatTargetAction );
      floatMenu.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION ), null, m_floatBothAction );
      floatMenu.add( item );
      m_popup.add( floatMenu );
      // Files
      JMenu linkedFileMenu = ButtonFactory.createMenu( Res.getActionInfo( Res.LINKED_FILE_MENU ), null );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_FILE_CHECK_IN_MENU_ACTION ), null, m_linkCheckinAction );
      linkedFileMenu.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_FILE_CHECK_OUT_MENU_ACTION ), null, m_linkCheckoutAction );
      linkedFileMenu.add( item );
      linkedFileMenu.addSeparator();
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_FILE_ATTACH_LABEL_MENU_ACTION ), null, m_linkAttachAction );
      linkedFileMenu.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_FILE_DETACH_LABEL_MENU_ACTION ), null, m_linkDetachAction );
      linkedFileMenu.add( item );
      linkedFileMenu.addSeparator();
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_FILE_DIFF_MENU_ACTION ), null, m_linkDiffAction );
      linkedFileMenu.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_FILE_DIFF_LOCAL_MENU_ACTION ), null, m_linkDiffLocalAction );
      linkedFileMenu.add( item );
      // Follow links actions
      m_popup.addSeparator();
      // The separator above is added even when the file submenu is left out.
      boolean isFiles = m_linkCheckoutOp.isEnabled( this, m_handler );
      if( isFiles ) {
         m_popup.add( linkedFileMenu );
      }
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_SELECT_ITEM_MENU_ACTION ), null, m_linkSelectAction );
      m_popup.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION ), null, m_linkViewLinksAction );
      m_popup.add( item );
      item = ButtonFactory.createMenuItem( Res.getActionInfo( Res.LINK_VCM_MENU_ACTION ), null, m_linkVCMAction );
      m_popup.add( item );
   }

   /**
    * Creates the popup menu and shows it on popup trigger events from this object
    * proper or on the context menu key in the table.
    */
   private void setupPopup() {
      m_popup = new CylaVanPopupMenu( this );
      createPopup();
      // The popup set up here is also shown for popup triggers on the panel itself, outside the
      // table.
      m_popup.setInvoker( this );
      this.addMouseListener( new MouseAdapter() {
         @Override
         public void mousePressed( MouseEvent e ) {
            if( e.isPopupTrigger() && m_popup != null ) {
               m_popup.show( e.getComponent(), e.getX(), e.getY() );
            }
         }

         @Override
         public void mouseReleased( MouseEvent e ) {
            if( e.isPopupTrigger() && m_popup != null ) {
               m_popup.show( e.getComponent(), e.getX(), e.getY() );
            }
         }
      } );
      // Context menu key shows the popup at the selected row
      m_table.addKeyListener( new KeyAdapter() {
         @Override
         @SuppressWarnings( "synthetic-access" )
         public void keyPressed( KeyEvent e ) {
            if( e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU ) {
               int selRow = m_table.getSelectedRow();
               if( selRow >= 0 ) {
                  Rectangle rect = m_table.getCellRect( selRow, 0, false );
                  if( m_popup != null ) {
                     // With the context menu key, the popup appears at the top left corner of the
                     // first cell of the first selected row.
                     m_popup.show( e.getComponent(), (int) rect.getX(), (int) rect.getY() );
                  }
               }
               // The key is consumed even when no row is selected and no popup is shown.
               e.consume();
            }
         }
      } );
   }

   /**
    * Reloads the links of the current item, keeping the selection.
    */
   @Override
   public void refresh() {
      ViewMember item = m_model.getItem();
      // The selection is read before updateModel clears the table.
      LinkWrapper[] selection = getSelectedWrappedLinks();
      // updateModel ignores the item the model already holds, so the model is cleared first to
      // force a reload. The linked item history is kept.
      updateModel( null );
      updateModel( item );
      // The reloaded rows hold new wrappers, so the old selection is matched by link and trace
      // IDs, not by object.
      restoreSelection( selection );
   }

   /**
    * Assigns the member to this component, keeping the selection. When refreshing, the
    * trace cache of the item's view is refreshed and the component is cleared first.
    * 
    * @param item The ViewMember with Links to display.
    * @param props The display properties.
    * @param refresh Whether to reload the links.
    */
   @Override
   public void setItem( ViewMember item, Property[] props, boolean refresh ) {
      // save the selection before new model data is used
      LinkWrapper[] selection = getSelectedWrappedLinks();
      // On refresh, the trace cache of the item's view is reloaded before the item is set. The
      // component is also cleared so setItem does not skip an unchanged item.
      if( refresh ) {
         if( item != null ) {
            View v = item.getView();
            if( v != null ) {
               TraceCollection tc = v.getTraces();
               if( tc != null ) {
                  tc.getCache().refresh();
               }
            }
         }
         // clear the display and remove selection
         setItem( null );
      }
      this.setProperties( props );
      setItem( item );
      restoreSelection( selection );
   }

   /**
    * @return An empty <code>ToolItems</code> container.
    */
   private ToolItems emptyToolItems() {
      return new ToolItems();
   }

   /**
    * Response returned from a <code>getToolItems</code> method in the case where we
    * currently have a <code>Trace</code> as the <code>LinkWrapper</code> selection.
    * 
    * @param wrapper The wrapper selection from this component.
    * @return <code>ToolItems</code> that match this situation.
    */
   private ToolItems traceToolItems( LinkWrapper wrapper ) {
      if( wrapper.getLinkObject() instanceof Trace ) {
         Trace trace = (Trace) wrapper.getLinkObject();
         if( trace != null ) {
            // Determine if the other side of the trace is accessible in a
            // connected server
            LinkValue lv = null;
            // The other side of the trace is its target when this item is the source, and its
            // source otherwise.
            if( wrapper.isItemSourceOfLink() ) {
               lv = trace.getTarget();
            } else {
               lv = trace.getSource();
            }
            ViewMember item = null;
            // Only a CylaVan link on a currently connected server is resolved to an item; any
            // other trace gives an empty container.
            if( lv.isCylaVanLink() ) {
               String url = lv.getURL();
               if( ServerConnectionsModel.isServerConnected( url ) ) {
                  item = SDKTypeUtils.toCylaVanItemOrNull( lv );
               }
            }
            // Do we have an item to display?
            if( item != null ) {
               // Here the list holds the resolved item first, then history entry 1 (the revision
               // before the tip) when there is one.
               ViewMemberList list = new ViewMemberList();
               list.add( item );
               ViewMemberCollection vmc = item.getHistory();
               if( vmc.size() > 1 ) {
                  list.add( vmc.get( 1 ) );
               }
               // ToolItems gets 1 for two entries and 2 for a single one, as in getToolItems.
               return new ToolItems( list, list.size() > 1 ? 1 : 2 );
            }
         }
      }

      // Return
      return new ToolItems();
   }

   /**
    * For a single selected link, returns the child revision the link refers to and the
    * revision before it, taken from the child's history in the link's view.
    * 
    * @return The tool items for the selection, an empty container if none apply, or
    *         <code>null</code> if not exactly one link is selected.
    */
   @Override
   public ToolItems getToolItems() {
      // The resolve option, read at construction, switches every call to the item resolved on the
      // other side of the link.
      if( m_resolveOtherViewLinks ) {
         return getResolvedToolItems();
      }
      LinkWrapper[] sel = getSelectedWrappedLinks();
      if( sel != null && sel.length == 1 ) {
         LinkWrapper wrapper = sel[0];
         if( wrapper.isStandardLink() == false ) {
            return traceToolItems( wrapper );
         }
         Link link = (Link) wrapper.getLinkObject();
         Link.Endpoint child = link.getChildEndpoint();
         ViewMemberList list = new ViewMemberList();
         View linkView = link.getView();
         // A child in a view other than the link's own gives an empty container here; only
         // getResolvedToolItems follows it into another view.
         if( linkView.getID() != child.getViewID() ) {
            // the child is not in the link's view
            return emptyToolItems();
         }

         ViewMember embodiedChild = linkView.findViewMember( child.getType(), child.getVMID() );
         if( embodiedChild == null ) {
            return emptyToolItems();
         }

         ViewMemberCollection history = embodiedChild.getHistory();
         // A pinned child refers to a specific revision; a floating one to the tip
         int index = -1;
         // A pinned child is searched for by object ID and revision number. If no revision in the
         // history matches, index stays -1 and an empty container is returned.
         if( child.isPinned() ) {
            for( int i = 0; i < history.size(); i++ ) {
               ViewMember historyItem = history.getAt( i );
               if( child.getObjectID() == historyItem.getObjectID() && child.getRevisionNumber() == historyItem.getRevisionNumber() ) {
                  index = i;
                  break;
               }
            }
         } else {
            // History entry 0 is taken as the tip for a floating child.
            index = 0;
         }
         if( index >= 0 && index < history.size() ) {
            CylaVanFrame frame = CylaVanFrame.getActiveFrame();
            // Populate the revisions for the embedded file compare tool
            if( frame != null && SDKTypeUtils.isFile( child.getType() ) ) {
               boolean fileCompareMergeRegistered = frame.getItemToolID() == "FileCompareMergeTool";
               if( fileCompareMergeRegistered ) {
                  ViewMemberList il = new ViewMemberList( history );
                  if( index + 1 < history.size() ) {
                     il.add( history.getAt( index + 1 ) );
                  }
                  il.populate( (Property[]) null );
               }
            }

            // The list holds the revision before the linked one, then the linked one. Example: a
            // pinned child found at index 2 in a history of 5 gives entries 3 and 2, and ToolItems
            // gets 1. A floating child with a history of 1 gives only entry 0, and ToolItems gets
            // 2.
            if( index + 1 < history.size() ) {
               list.add( history.getAt( index + 1 ) );
            }
            list.add( history.getAt( index ) );
            // Return
            return new ToolItems( list, list.size() > 1 ? 1 : 2 );
         }
      } else {
         // Null means not exactly one row is selected. An empty container means one row is
         // selected but no revisions apply, so callers can tell the two apart.
         return null;
      }
      // Return
      return emptyToolItems();
   }

   /** 
    * Like <code>getToolItems</code>, but uses the item resolved on the other side of
    * the selected link or trace, which may be in another view.
    * 
    * @return The tool items for the selection, an empty container if none apply, or
    *         <code>null</code> if not exactly one link is selected.
    */
   private ToolItems getResolvedToolItems() {
      LinkWrapper[] sel = getSelectedWrappedLinks();
      if( sel != null && sel.length == 1 ) {
         LinkWrapper wrapper = sel[0];
         // Resolve the item on the other side
         ViewMember vm = wrapper.getResolvedOpposite();
         // Traces and pinned links look up the resolved item's own revision in its history.
         // Floating links use entry 0, the tip.
         boolean findRevision = true;
         if( wrapper.isStandardLink() ) {
            Link link = (Link) wrapper.getLinkObject();
            findRevision = link.getChildEndpoint().isPinned();
         }
         if( vm != null ) {
            ViewMemberCollection history = vm.getHistory();
            // If the revision matters, find it in the history; otherwise use the
            // latest one
            int index = 0;
            // If the revision is not found, index stays 0 and the tip is used. getToolItems, by
            // contrast, returns an empty container in that case.
            if( findRevision ) {
               int objectID = vm.getObjectID();
               int revision = vm.getRevisionNumber();
               for( int i = 0; i < history.size(); i++ ) {
                  ViewMember historyItem = (ViewMember) history.get( i );
                  if( objectID == historyItem.getObjectID() && revision == historyItem.getRevisionNumber() ) {
                     index = i;
                     break;
                  }
               }
            }

            if( index >= 0 && index < history.size() ) {
               CylaVanFrame frame = CylaVanFrame.getActiveFrame();
               if( frame != null ) {
                  boolean fileCompareMergeRegistered = frame.getItemToolID() == "FileCompareMergeTool";
                  if( fileCompareMergeRegistered ) {
                     ViewMemberList il = new ViewMemberList( (ViewMember) history.get( index ) );
                     if( index + 1 < history.size() ) {
                        il.add( history.get( index + 1 ) );
                     }
                     il.populate( (Property[]) null );
                  }
               }
               // Go through normal processing
               ViewMemberList list = new ViewMemberList();
               if( index + 1 < history.size() ) {
                  list.add( history.get( index + 1 ) );
               }
               list.add( history.get( index ) );
               // Return
               return new ToolItems( list, list.size() > 1 ? 1 : 2 );
            }
         }
      } else {
         return null;
      }

      // Return
      return emptyToolItems();
   }

   /** @return The <code>Link</code>[] to the caller. */
   @Override
   public Link[] getSelectedLinks() {
      ObjectList v = new ObjectList();
      LinkWrapper[] sel = getSelectedWrappedLinks();
      // Traces are skipped; only standard links are returned.
      for( int i = 0; i < sel.length; i++ ) {
         if( sel[i].isStandardLink() ) {
            v.add( sel[i].getLinkObject() );
         }
      }
      // Create the new array
      Link[] links = new Link[v.size()];
      v.toArray( links );
      // Return
      return links;
   }

   /** @return The <code>Trace</code>[] to the caller. */
   public Trace[] getSelectedTraces() {
      ObjectList v = new ObjectList();
      LinkWrapper[] sel = getSelectedWrappedLinks();
      for( int i = 0; i < sel.length; i++ ) {
         if( sel[i].isTrace() ) {
            v.add( sel[i].getLinkObject() );
         }
      }
      // Create the new array
      Trace[] traces = new Trace[v.size()];
      v.toArray( traces );
      // Return
      return traces;
   }

   /** @return The wrapper for the selected <code>Link/Trace</code>[] to the caller. */
   @Override
   public LinkWrapper[] getSelectedWrappedLinks() {
      // With no selection the result is an empty array, never null, so callers can loop over it
      // without a check.
      int[] rows = m_table.getSelectedRows();
      LinkWrapper[] result = new LinkWrapper[rows.length];
      for( int i = 0; i < rows.length; i++ ) {
         // The model sorts its own rows and no row sorter is installed, so a selected table row
         // index is used directly as a model row.
         result[i] = (LinkWrapper) m_model.getRowObject( rows[i] );
      }
      // Return selected rows
      return result;
   }

   /**
    * Selects the rows whose links or traces match the given selection.
    * @param selection The previously selected wrappers.
    */
   private void restoreSelection( LinkWrapper[] selection ) {
      m_table.clearSelection();
      // A null or empty selection leaves the table with no selected rows.
      if( selection == null || selection.length == 0 ) {
         return;
      }
      int rows = m_model.getRowCount();
      for( int i = 0; i < rows; i++ ) {
         LinkWrapper row = (LinkWrapper) m_model.getRowObject( i );
         if( member( row, selection ) ) {
            m_table.getSelectionModel().setSelectionInterval( i, i );
         }
      }
   }

   /**
    * Links and traces are matched by their IDs.
    * @param wrapper The wrapper to look for.
    * @param list The wrappers to search.
    * @return <code>true</code> if the wrapper matches any in the array.
    */
   private boolean member( LinkWrapper wrapper, LinkWrapper[] list ) {
      if( list == null ) {
         return false;
      }
      if( wrapper == null ) {
         return false;
      }
      for( int i = 0; i < list.length; i++ ) {
         // Links match only links and traces only traces, each by ID; a link and a trace never
         // match.
         if( wrapper.isStandardLink() && list[i].isStandardLink() ) {
            Link link = (Link) wrapper.getLinkObject();
            Link listLink = (Link) list[i].getLinkObject();
            if( link.getID() == listLink.getID() ) {
               return true;
            }
         } else
         if( wrapper.isTrace() && list[i].isTrace() ) {
            Trace trace = (Trace) wrapper.getLinkObject();
            Trace listTrace = (Trace) list[i].getLinkObject();
            if( trace.getID() == listTrace.getID() ) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * @return The links table.
    */
   public JTable getTable() {
      return this.m_table;
   }

   /**
    * @return True if the links table has the focus.
    */
   @Override
   public boolean isFocusedContainer() {
      return m_hasFocus;
   }

   /**
    * @return <code>true</code>; this component can take the focus.
    */
   @Override
   public boolean isFocusableContainer() {
      return true;
   }

   /**
    * Gives the focus back to the table and reselects its selected row.
    */
   @Override
   public void resetFocus( final boolean over_ride_focus_state ) {
      // Without the override, nothing happens unless the table currently holds the focus.
      if( !over_ride_focus_state && !isFocusedContainer() ) {
         return;
      }
      // Deferred to the event queue, so the focus request and the selection run after the events
      // now pending.
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            JTable tab = getTable();
            tab.requestFocusInWindow();
            int i = 0;
            if( tab.getSelectedRowCount() >= 0 ) {
               i = tab.getSelectedRow();
            }
            // With no selected row, only the focus is requested.
            if( i < 0 ) {
               return;
            }
            try {
               // The selection is rebuilt as one adjusting change that keeps just the first
               // selected row, which is scrolled into view.
               tab.getSelectionModel().setValueIsAdjusting( true );
               tab.clearSelection();
               tab.setRowSelectionInterval( i, i );
               tab.scrollRectToVisible( tab.getCellRect( i, 0, true ) );
               tab.changeSelection( i, 0, false, false );
            } finally {
               tab.getSelectionModel().setValueIsAdjusting( false );
            }
         }

      } );
   }

   /**
    * @return this interface as a FocusContainer
    */
   @Override
   public FocusContainer focusedContainer() {
      if( isFocusedContainer() ) {
         return this;
      }
      return null;
   }

   /**
    * The links table, which drags the single selected link.
    */
   private class DragTable extends StTable implements StDrag {
      private static final long serialVersionUID = 1L;

      /**
       * Creates new instance of DragTable 
       * @param model Instance of
       *           {@link TableModelAdapter} 
       */
      public DragTable( TableModelAdapter model ) {
         super( model );
      }

      /**
       * Returns the {@link TransferableObject} that is to be used for the drag and
       * drop operation. 
       * @param option The drag action.
       */
      @Override
      public TransferableObject getDragObject( int option ) {
         LinkWrapper[] selected = getSelectedWrappedLinks();
         // Only a single selected row is dragged. Returning null cancels the drag when no row or
         // several rows are selected.
         if( selected != null && selected.length == 1 ) {
            return new TransferableObject( selected[0] );
         }
         // Otherwise, do not drag
         return null;
      }

      /**
       * Invoked after a successful drop has occured.
       * @param option The drop type.
       */
      @Override
      public void successfulDrop( int option ) {
         // nothing to do
      }

      /**
       * Invoked after a drag has failed.
       */
      @Override
      public void failedDrop() {
         // nothing to do
      }
   }

   /** 
    * Special combobox that can accept links dropped into it; the item on the other side
    * of a dropped link becomes the linked item.
    */
   private class DropComboBox extends JComboBox implements StDrop {
      private static final long serialVersionUID = 1L;

      /**
       * Creates new instance of DropComboBox class 
       * @param comboModel Instance of
       *           {@link DefaultComboBoxModel} 
       */
      public DropComboBox( DefaultComboBoxModel comboModel ) {
         super( comboModel );
      }

      /**
       * Invoked when there is a possbility of a drop occuring. Return true or false to
       * indicate acceptance.
       * 
       * @param action The drop action.
       * @param pt the point that hosts the drop.
       * @param transfer Instance of {@link TransferableObject}
       */
      @Override
      public boolean canAcceptDrop( Point pt, TransferableObject transfer, int action ) {
         if( m_model == null ) {
            return false;
         }
         Object src = transfer.getSource();
         // A drop is accepted only while the component shows an item and the dragged object is a
         // link wrapper.
         if( src instanceof LinkWrapper && m_model.getItem() != null ) {
            LinkWrapper sel = (LinkWrapper) src;
            src = sel.getLinkObject();
            // Reject a child that is a change package!
            if( src instanceof Link ) {
               Link l = (Link) src;
               Link.Endpoint child = l.getChildEndpoint();
               ViewMember.Type type = child.getType();
               if( SDKTypeUtils.isChangePackage( type ) ) {
                  return false;
               }
            }
            // Traces are accepted without further checks.
            return true;
         }

         // Reject the drop
         return false;
      }

      /**
       * Invoked when a drop has occured.
       * 
       * @param action The drop action.
       * @param pt the point that hosts the drop.
       * @param to Instance of {@link TransferableObject}
       */
      @Override
      public boolean completeDrop( TransferableObject to, Point pt, int action ) {
         if( m_model == null ) {
            return false;
         }
         // Get the source
         Object obj = to.getSource();
         if( obj instanceof LinkWrapper == false ) {
            return false;
         }

         // Make sure the selection is a valid link item
         LinkWrapper sel = (LinkWrapper) obj;
         obj = sel.getLinkObject();
         if( obj instanceof Link ) {
            Link l = (Link) obj;
            Link.Endpoint child = l.getChildEndpoint();
            ViewMember tipItem;
            // When both ends are in the same view, the item is looked up in the link's view;
            // otherwise the child is taken as a disembodied item. A null result clears the
            // component through pushLinkedItem.
            if( child.getViewID() == l.getParentEndpoint().getViewID() ) {
               // Both ends in the same view: resolve the item in the link's view
               tipItem = l.getView().findItem( (Item.Type) (Object) child.getType(), child.getVMID() );
            } else {
               tipItem = l.getDisembodiedChild();
            }

            // Push the item
            pushLinkedItem( tipItem );
            return true;
         } else if( obj instanceof Trace ) {
            // Resolve the item
            Trace t = (Trace) obj;
            // The other side of the trace is followed: its target when this item is the source,
            // otherwise its source, resolved from its URL.
            LinkValue target = sel.isItemSourceOfLink() ? t.getTarget() : t.getSource();
            String url = target.getURL();
            try {
               Application app = ServerConnectionsModel.getDefault().getApplication();
               Object it = app.resolve( url );
               // A URL that resolves to anything other than a view member rejects the drop.
               if( it instanceof ViewMember == false ) {
                  return false;
               }

               // Push the item
               pushLinkedItem( (ViewMember) it );
               return true;
            } catch( Exception exc ) {
               // Any failure while resolving is shown to the user and rejects the drop.
               UserInput.showError( m_handler, exc );
               return false;
            }
         }

         // Return
         return false;
      }
   }

   /**
    * Push a new item onto the combo model. This also updates the links displayed
    * in this panel.
    */
   public synchronized void pushLinkedItem( ViewMember item ) {
      // A null item clears the component and the whole history through setItem.
      if( item == null ) {
         setItem( null );
      } else {
         // Determine if the item is currently in the model
         int i;
         // An item already in the history is only selected. The entries after it stay, so back and
         // forward still walk the same list.
         for( i = 0; i < m_linkedItemBox.getItemCount(); i++ ) {
            Object comboItem = m_linkedItemBox.getItemAt( i );
            if( item.equals( comboItem ) ) {
               // Set it and return
               m_linkedItemBox.setSelectedItem( comboItem );
               return;
            }
         }

         // Remove all items past the selection
         int index = m_linkedItemBox.getSelectedIndex();
         // Pushing a new item drops every entry after the current one, as a browser history does.
         // Example: with history A, B, C and B selected, pushing D leaves A, B, D with D selected.
         if( index >= 0 ) {
            for( i = m_comboModel.getSize() - 1; i > index; i-- ) {
               m_comboModel.removeElementAt( i );
            }
         }

         // Add the new item to the model and set the selection
         m_comboModel.addElement( item );
         // Selecting fires the combo box item listener, which loads the item's links through
         // updateLinkedItemSelection.
         m_linkedItemBox.setSelectedItem( item );
      }
   }

   /**
    * Moves the linked item selection by the given offset, if the result is in range.
    * 
    * @param value The offset, -1 for back and 1 for forward.
    */
   private void updateComboSelection( int value ) {
      // Make sure the new selection is in range
      int sel = m_linkedItemBox.getSelectedIndex();
      int newSel = sel + value;
      // An offset that would leave the list is ignored. Example: with 3 entries and index 0
      // selected, back does nothing.
      if( newSel >= 0 && newSel < m_linkedItemBox.getItemCount() ) {
         m_linkedItemBox.setSelectedIndex( newSel );
      }
   }

   /**
    * Shows the links of the item selected in the linked item box.
    */
   private void updateLinkedItemSelection() {
      // Make sure the item selected is a ViewMember
      Object selectedItem = m_linkedItemBox.getSelectedItem();
      // A null selection, as when the combo box is emptied, is ignored.
      if( selectedItem instanceof ViewMember ) {
         ViewMember vm = (ViewMember) selectedItem;
         updateModel( vm );
      }
   }

   /**
    * Assigns the member to the model and updates the table, based on links for the
    * assigned item. A <code>null</code> value clears the model.
    */
   private synchronized void updateModel( ViewMember item ) {
      // Items are compared by identity, so a different object for the same member still reloads
      // the links.
      if( m_model.getItem() != item ) {
         // Determine if the server where this item lives has changed
         boolean sameServer = true;
         if( item != null ) {
            // A null item counts as the same server. Otherwise the item's server is compared by
            // identity with the model's last valid server.
            sameServer = item.getServer() == m_model.getLastValidServer();
         }
         m_model.setItem( item );
         updateModel();
         if( sameServer ) {
            m_swingmodel.fireTableDataChanged();
         } else {
            // another server: rebuild the columns as well
            m_swingmodel.fireTableStructureChanged();
         }
         fixEnablement();
      }
   }

}
