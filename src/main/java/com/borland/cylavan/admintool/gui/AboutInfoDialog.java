/*
 * Builds a modal dialog with a tree on the left that switches a CardLayout panel on the right
 * between an About card holding the splash icon, an Info card and a License card. The License card
 * is offered only when ServerApp is initialized. The Info card shows build numbers, whether the
 * native library loads, a two-column table of all system properties with the VM ones first and in
 * bold, and the current heap use. Tree nodes carry the card name to show, and the tree never stays
 * deselected. Each setVisible call repacks the dialog and centres it on its owner.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.cylavan.util.NativeFileAccess;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AboutInfoDialog extends JDialog
{
    /**
     * Passed to UI.horiz between a row's label and its value.
     */
    private static final String UI_SPACE_5 = "6";
    private static final String EMPTY_STRING = "";
    private static final String SYSTEM_PROP_JAVA_VM_VERSION = "java.vm.version";
    private static final String SYSTEM_PROP_JAVA_VENDOR = "java.vendor";
    private static final String UI_SPACE_10 = "12";
    private static final String JTREE_LINESTYLE = "JTree.lineStyle";
    private static final String ANGLED = "Angled";
    /**
     * Prefix matched case-insensitively against property keys to pick the VM properties that head
     * the table; keys that start with SYSTEM_PROP_JAVA_VM_SPEC are excluded.
     */
    private static final String SYSTEM_PROP_JAVA_VM = "java.vm";
    private static final String SYSTEM_PROP_JAVA_VM_SPEC = "java.vm.specification";
    
    
    /**
     * Card names: each is both the CardLayout key in init and the panel name of its tree node, so
     * the two must stay equal for layout.show to find the card.
     */
    private static final String m_aboutString = "About";
    private static final String m_infoString = "Info";
    private static final String m_licenseString = "License";
    
    /**
     * Evaluated once when the class is initialized, from the working directory at that time.
     */
    public static final String PATCH_DIRNAME = System.getProperty("user.dir")
                                               + System.getProperty("file.separator") + "Patches";
    public static final String PATCH_FILENAME = "Patches.html";
    
    private Window m_owner;
    private JLabel m_guiBuild,
        m_serverBuild,
        m_customBuildLabel,
        m_customBuild;
    private JLabel aboutIcon;
    private JLabel m_heapLabel;
    private JLabel m_heap;
    private JTree m_tree;

    /**
     * Number of VM properties; after sortPairs they fill rows 0 to m_numVM-1, which
     * InfoCellRenderer draws in bold.
     */
    private int		m_numVM = 0;
    

    public AboutInfoDialog( Frame owner, String title )
    {
        // The third argument makes the dialog modal.
        super( owner, title, true );
        m_owner = owner;
        init();
    }
    public AboutInfoDialog( Dialog owner, String title )
    {
        super( owner, title, true );
        m_owner = owner;
        init();
    }
    
    /**
     * The panels must be built before the card panel, because the card panel copies the preferred
     * size of aboutIcon, which createAboutPanel creates.
     */
    private void init()
    {
        JPanel infoPanel = createInfoPanel();
        JPanel aboutPanel = createAboutPanel();
        JPanel licensePanel = createLicensePanel();
        
        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        
        m_tree = new JTree();
        m_tree.setCellRenderer( new AboutCellRenderer() );
        m_tree.setModel( getTreeModel() );
        m_tree.setEditable( false );
        m_tree.setRootVisible( false );
        m_tree.setShowsRootHandles( true );
        m_tree.putClientProperty( JTREE_LINESTYLE, ANGLED );
        m_tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        JScrollPane pane = new JScrollPane( m_tree );
        pane.getViewport().setBackground( m_tree.getBackground() );
        pane.setPreferredSize( new Dimension( 100, 300 ));
        
        final JPanel cardPanel = new JPanel( new CardLayout() );
        cardPanel.setBorder( BorderFactory.createEmptyBorder( 0, 12, 0, 0 ) );
        
        // Sizes the cards to the splash icon; aboutIcon is non-null only because createAboutPanel
        // ran above.
        cardPanel.setPreferredSize( aboutIcon.getPreferredSize() );
        
        cardPanel.add( aboutPanel, m_aboutString );
        cardPanel.add( infoPanel, m_infoString );
        // Same condition as getTreeModel's License node, so the tree only names cards that exist.
        if( ServerApp.isInitialized() ) 
            cardPanel.add( licensePanel, m_licenseString );
        
        JPanel top = new JPanel();
        top.setLayout( new BorderLayout() );
        top.add( pane, BorderLayout.WEST );
        top.add( cardPanel, BorderLayout.CENTER );
        top.setBorder( BorderFactory.createEmptyBorder( 0, 0, 12, 0 ));
        
        JButton close = UIComponentFactory.createButton( Res.getActionInfo( Res.CLOSE_BUTTON ) );
        close.addActionListener( new ActionListener()
                                {
                                    public void actionPerformed( ActionEvent ev )
                                    {
                                        setVisible( false );
                                        // Goes through the overridden setVisible, which repacks
                                        // before hiding; dispose then releases the window.
                                        dispose();
                                    }
                                });
        
        Box hbox = Box.createHorizontalBox();
        hbox.add( Box.createHorizontalGlue() );
        hbox.add( close );
                
        main.add( top, BorderLayout.CENTER );
        main.add( hbox, BorderLayout.SOUTH );
        getContentPane().add( main );
        
        // Maps the selected node's panel name to a card; a selection that is not an AboutTreeNode
        // is ignored.
        m_tree.addTreeSelectionListener( new TreeSelectionListener()
                                            {
                                                public void valueChanged( TreeSelectionEvent e )
                                                {
                                                    TreeSelectionModel model = m_tree.getSelectionModel();
                                                    TreePath path = model.getSelectionPath();
                                                    if( path != null )
                                                    {
                                                        CardLayout layout = (CardLayout) cardPanel.getLayout();
                                                        Object sel = path.getLastPathComponent();
                                                        if( sel instanceof AboutTreeNode )
                                                        {
                                                            AboutTreeNode node = (AboutTreeNode) sel;
                                                            String panelName = node.getPanelName();
                                                            layout.show( cardPanel, panelName );
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Don't allow deselection.
                                                        model.setSelectionPath( e.getOldLeadSelectionPath() );
                                                    }
                                                }
                                            });
        // Done after the listener is registered, so selecting the first row (About, since the root
        // is hidden) shows its card.
        m_tree.addSelectionRow(0);
        pack();
    }
        
    /**
     * Also creates the custom-build labels that addBuildText later fills, so that method only
     * works after construction.
     */
    private JPanel createInfoPanel()
    {
        m_guiBuild = new JLabel( Res.getString(Res.ABOUT_ADMINTOOL_BUILD_LABEL ));
        m_serverBuild = new JLabel( Res.getString(Res.ABOUT_ADMINTOOL_SERVER_BUILD_LABEL ));
        m_customBuild = new JLabel();
        m_customBuildLabel = new JLabel();
        JLabel build = new JLabel( Res.getString(Res.ABOUT_INFO_SDK_BUILD_NUMBER ));
        String nat = Res.getString( Res.ABOUT_BOX_NO );
        // Throwable is caught so that an Error raised while loading the native code leaves nat at
        // the "no" text, just like an exception would.
        try
        {
            // succeeds only if the native library can be loaded
            new NativeFileAccess();
            nat = Res.getString( Res.ABOUT_BOX_YES );
        }
        catch( Throwable t ){}
        JLabel nfa = new JLabel( Res.getString( Res.ABOUT_BOX_USING_NATIVE_LIB ) );
        JButton detailsButton = UIComponentFactory.createButton(Res.getActionInfo(Res.DETAILS_BUTTON_ACTION));
        detailsButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent ev) 
            {
                detailsButton_actionPerformed(ev);
            }
        });
       
        Box top = Box.createVerticalBox();
        top.add( UI.horiz( m_guiBuild, UI_SPACE_5, new JLabel( Build.fullName() ), Box.createHorizontalGlue() ) );
        // The server build row appears only when ServerApp is initialized.
        if( ServerApp.isInitialized() )
            top.add( UI.horiz( m_serverBuild, UI_SPACE_5, new JLabel( ServerApp.getBuildNumber() ), Box.createHorizontalGlue() ) );
        top.add( UI.horiz( build, UI_SPACE_5, new JLabel( ErrorHandler.getSDKBuildString() ) , Box.createHorizontalGlue() ) );
        top.add( UI.horiz( nfa, UI_SPACE_5, new JLabel( nat ), Box.createHorizontalGlue() ) );
        // This row stays blank until addBuildText sets both labels.
        top.add( UI.horiz( m_customBuildLabel, UI_SPACE_5, m_customBuild , Box.createHorizontalGlue() ) );
        top.add( Box.createVerticalStrut(6) );
        
        Box details = Box.createVerticalBox();
        details.add( Box.createVerticalStrut(6) );
        details.add( detailsButton );
        details.add( Box.createVerticalStrut(6) );
        
        
        JPanel wholeTop = new JPanel();
        wholeTop.setLayout( new BorderLayout() );
        wholeTop.setBorder(BorderFactory.createEmptyBorder());
        wholeTop.add( top, BorderLayout.WEST );
        // Checked once, while the dialog is built: the details button appears only if the patch
        // file exists then.
        if(IsDetailsButtonVisible())
            wholeTop.add( details, BorderLayout.EAST );
        
        
        
        Properties props = System.getProperties();
        Vector vec = new Vector();
        Vector special = new Vector();
        Enumeration e = props.propertyNames();
        // Splits all system properties into VM properties and the rest; each value is read again
        // through System.getProperty.
        while( e.hasMoreElements() )
        {
            String key = (String) e.nextElement();
            String value = System.getProperty( key );
            PropPair p = new PropPair( key, value );
            // For example "java.vm.name" goes to special, while "java.vm.specification.version"
            // and "java.version" go to vec.
            if( key.toLowerCase().startsWith(SYSTEM_PROP_JAVA_VM)
                && !key.toLowerCase().startsWith(SYSTEM_PROP_JAVA_VM_SPEC) )
            {
                special.addElement( p );
            }
            else
                vec.addElement( p );
        }
        // Counted before sorting; sorting keeps the count and puts these rows first.
        m_numVM = special.size();
        Vector pairs = sortPairs( vec, special );
        
        
        PropTableModel model = new PropTableModel( pairs );
        final JTable propTable = new JTable( model );
        propTable.setColumnSelectionAllowed( false );
        propTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        propTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        // new Object().getClass() is Object.class, the class AbstractTableModel reports for every
        // column, so this renderer draws both columns.
        propTable.setDefaultRenderer( new Object().getClass(), new InfoCellRenderer() );
        // A one-element array, so the anonymous scroll pane can set the flag; the column widths
        // are set only on the first paint that finds the table visible inside a viewport.
        final boolean[] sizeDone = new boolean[]{ false };
        
        JScrollPane propPane = new JScrollPane( propTable )  
        {
            protected void paintComponent( Graphics g )
            {
                super.paintComponent( g );
                if( propTable.isVisible() && !sizeDone[0] )
                {
                    TableColumnModel colModel = propTable.getColumnModel();
                    
                    // get the parent table's parent viewport's width
                    Container tp = propTable.getParent();
                    if( tp instanceof JViewport )
                    {
                        double barWidth = (double) ((JScrollPane) tp.getParent()).getVerticalScrollBar().getPreferredSize().width;
                        double total = tp.getSize().getWidth();
                        double margin = (double) colModel.getColumnMargin();
                        // The name column gets a third of the viewport width and the value column
                        // the rest; for a 601-pixel viewport, sec is 200 and the value column 401.
                        double sections = total / 3.0;
                        int sec = (int) sections;
                        colModel.getColumn(0).setPreferredWidth( sec );
                        colModel.getColumn(1).setPreferredWidth( (int)total - sec );
                        // Set before revalidating, so the repaint this triggers does not compute
                        // the widths again.
                        sizeDone[0] = true;
                        
                        // update the scroll pane
                        ((JScrollPane) tp.getParent()).revalidate();
                        ((JScrollPane) tp.getParent()).repaint();
                    }
                }
            }
        };
        propPane.getViewport().setBackground( propTable.getBackground() );
        propPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        propPane.setPreferredSize( new Dimension( 100, 100 ));
        
        m_heapLabel = new JLabel( Res.getString( Res.ABOUT_INFO_JAVA_HEAP_LABEL ));
        m_heap = new JLabel();
        // Fills the heap label once when the panel is built; after that it changes only when the
        // button below is pressed.
        updateHeapLabel();
        
        JButton gc = UIComponentFactory.createButton( Res.getActionInfo( Res.ABOUT_INFO_FORCE_GC_BUTTON ) );
        gc.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                // Reads the runtime's current figures again.
                updateHeapLabel();
            }
        });
        
        Box lb = Box.createHorizontalBox();
        lb.add( UI.horiz( m_heapLabel, UI_SPACE_5, m_heap, Box.createHorizontalGlue() ) );
        Box gb = Box.createHorizontalBox();
        gb.add( gc );
        gb.add( Box.createHorizontalGlue() );
        
        Box south = Box.createVerticalBox();
        south.add( Box.createVerticalStrut(6) );
        south.add( lb );
        south.add( Box.createVerticalStrut(6) );
        south.add( gb );
        
        // Gives the label column of the build rows one width, so their values line up.
        UI.makeSameSize( new JComponent[]{ m_guiBuild, m_serverBuild, m_customBuildLabel, build, nfa } ); 
        
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout( new BorderLayout() );
        infoPanel.setBorder( BorderFactory.createEmptyBorder() );
        infoPanel.add( propPane, BorderLayout.CENTER );
        infoPanel.add( south, BorderLayout.SOUTH );
        infoPanel.add( wholeTop, BorderLayout.NORTH );
        
        return infoPanel;
    }
    
    //---- Sort Properties alphabetically, VM properties first ----
    private Vector sortPairs( Vector pairs, Vector special )
    {
        // Sorts both lists by name, ignoring case, then inserts the sorted VM entries at indices 0
        // to n-1 of pairs. For special [java.vm.name, java.vm.version] and pairs [os.arch,
        // user.dir] the result is [java.vm.name, java.vm.version, os.arch, user.dir]. The pairs
        // vector itself is changed and returned.
        QuickSort.sort( new VectorSortable( pairs ) );
        QuickSort.sort( new VectorSortable( special ) );
        
        for( int i = 0; i < special.size(); i++ )
        {
            pairs.insertElementAt( special.elementAt(i), i);
        }
        
        return pairs;
    }
    
    private JPanel createAboutPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        Icon icon = Res.getIcon( Res.SPLASH_SCREEN );
        // Stored in a field because init sizes the card panel from this label.
        this.aboutIcon = new JLabel( icon );
        panel.add( aboutIcon, BorderLayout.CENTER );

        return panel;
    }

    private JPanel createLicensePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        // Built on every construction, even when init does not add the License card.
        RegistrationPanel regPanel = new RegistrationPanel(this);
        panel.add( regPanel, BorderLayout.CENTER );

        return panel;
    }
    
    public void updateHeapLabel()
    {
        Runtime rt = Runtime.getRuntime();
        long free = rt.freeMemory();
        long total = rt.totalMemory();
        // Used heap is the allocated total minus its free part.
        long used = total - free;
        // Heap figures are shown in units of 1,000,000 bytes, truncated to one decimal place. For
        // example, 12,345,678 bytes becomes 123 and then 12.3.
        int usedI = (int) (used/100000);
        int totalI = (int) (total/100000);
        double usedD = usedI / 10.0;
        double totalD = totalI / 10.0;
        m_heap.setText(
            Res.formatKey( Res.ABOUT_INFO_JAVA_HEAP_FORMAT, new Object[]{ new Double( usedD ), new Double( totalD )} )
        );
    }
    
    /**
     * Fills the custom build row on the Info card; setVisible repacks, so text set before showing
     * is laid out.
     */
    public void addBuildText(String label, String text)
	{
      m_customBuildLabel.setText(label);
      m_customBuild.setText(text);
	}
      
    /**
     * Children are added in the order About, Info and then License, so with the root hidden About
     * is row 0.
     */
    private DefaultTreeModel getTreeModel()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        AboutTreeNode aboutNode = new AboutTreeNode( Res.getString(Res.ABOUT_TREE_ABOUT_TEXT ), m_aboutString );
        AboutTreeNode infoNode = new AboutTreeNode( Res.getString(Res.ABOUT_TREE_INFO_TEXT ), m_infoString );
        AboutTreeNode licNode = new AboutTreeNode( Res.getString(Res.ABOUT_TREE_LICENSE_TEXT ), m_licenseString );
        root.add(aboutNode);
        root.add( infoNode );
        if( ServerApp.isInitialized() ) root.add( licNode );
        return new DefaultTreeModel( root );
    }
    
    /** Tree node is used as a trigger to determine what JPanel to display */
    private class AboutTreeNode extends DefaultMutableTreeNode
    {
        /**
         * The node's user object is the text shown in the tree; this field is the card name passed
         * to CardLayout.show.
         */
        private String m_panelName = EMPTY_STRING;
        
        public AboutTreeNode( String userObject, String panelName ) {
            super( userObject );
            m_panelName = panelName;
        }
        
        public String getPanelName() {
            return m_panelName;
        }
        
    }
    
    /**
     * Repacks and re-centres on the owner on every call, hide included.
     */
    public void setVisible( boolean bShow )
    {
        invalidate();
        pack();
        this.setLocationRelativeTo( m_owner );
        super.setVisible( bShow );
    }
    
    /**
     * Exposes the sorted PropPair vector as a name column and a value column, one row per element.
     */
    private class PropTableModel extends AbstractTableModel
    {
        private Vector m_pairs;
        
        public PropTableModel( Vector pairs )
        {
            m_pairs = pairs;
        }
        
        public int getColumnCount() { return 2; }
        public int getRowCount() { return m_pairs.size(); }
        public String getColumnName( int col )
        {
            switch( col )
            {
                case 0: return Res.getString(Res.COLUMN_NAME);
                case 1: return Res.getString(Res.COLUMN_VALUE);
                default: return EMPTY_STRING;
            }
        }
        public Object getValueAt( int row, int col )
        {
            try
            {
                PropPair p = (PropPair) m_pairs.elementAt( row );
                switch( col )
                {
                    case 0: return p.name;
                    case 1: return p.value;
                    default: return EMPTY_STRING;
                }
            }
            catch( Exception e )
            {
                return EMPTY_STRING;
            }
        }
    }
    
    private class PropPair {
        public String name = EMPTY_STRING;
        public String value = EMPTY_STRING;
        
        public PropPair( String n, String v )
        {
            name = n;
            value = v;
        }
    }
    
    //---- QuickSort util class ----
    private class VectorSortable implements Sortable
    {
        private Vector v;
        
        public VectorSortable( Vector vect )
        {
            v = vect;
        }
        
        /**
         * Case-insensitive order by name, so "Path" sorts after "os.name"; objects that are not
         * PropPairs compare equal.
         */
        public int compare(Object a, Object b) {
            if( a instanceof PropPair && b instanceof PropPair )
            {
                PropPair p1 = (PropPair) a;
                PropPair p2 = (PropPair) b;
                return p1.name.toLowerCase().compareTo(p2.name.toLowerCase());
            }
            return 0;
        }
        
        public Object get(int i) {
            return v.elementAt(i);
        }
        
        public void set(int i, Object o) {
            v.setElementAt(o, i);
        }
        
        public int getSize() {
            return v.size();
        }
    }
    
    /**
     * Shows the tree nodes as text without icons.
     */
    private class AboutCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSel, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, isSel, isExpanded, isLeaf, row, hasFocus);
            setIcon( null );
            return this;
        }
    }
    
    private class InfoCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Bold version of the renderer's font, made on the first bold cell and reused after that.
         */
        private Font m_bold = null;
        
        public Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column )
        {
            super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
            // Rows below m_numVM hold the VM properties that sortPairs placed first.
            if( row < m_numVM )
            {
                if( m_bold == null )
                {
                    Font f = getFont();
                    m_bold = new Font( f.getName(), Font.BOLD, f.getSize() );
                }
                setFont( m_bold );
            }
            return this;
        }
    }
    /**
    * Shows the installed patch file in a browser window. The file
    * is expected in a subdirectory called Patches off the AdminTool's
    * working directory.
    */
    void detailsButton_actionPerformed(ActionEvent event) 
    {
        File patchFile;
        // Resolves to Patches.html inside the Patches folder of the working directory recorded at
        // class load.
        patchFile = new File(PATCH_DIRNAME, PATCH_FILENAME);
        try 
        {
            RuntimeEnvironment.launchBrowserFile(patchFile, this);
        } catch (IOException exc) 
        {
            // If the browser cannot be launched, an error dialog with a resource message is shown.
            StDialog.showErrorDialog( this, null, Res.getString( Res.CANNOT_DISPLAY_PATCHES_MSG) );
        }  
    }
        
   /* returns if the details button should be visible. This is determined by if there is a patch file installed or not */
    boolean IsDetailsButtonVisible()
    {
        // The same file that detailsButton_actionPerformed opens, so the button is shown only when
        // it has something to open.
        File patchFile = new File(PATCH_DIRNAME, PATCH_FILENAME);
        if(patchFile.exists())
            return true;
        return false;
    }
    
}
