/*
 * Builds an about panel with a tree on the left and a CardLayout on the right that shows the card
 * named by the selected tree node. The Info card shows build strings, whether NativeFileAccess can
 * be constructed, all system properties in a table with java.vm entries sorted first and drawn
 * bold, and heap use with a button that runs garbage collection and then refreshes the figure.
 * init creates the card panels first because the about icon label sets the preferred size of the
 * card area. addBuildText fills an extra build row that starts out empty.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.ApplicationIcon;
import com.caltalix.cylavan.gui.license.Licenses;
import com.caltalix.cylavan.gui.license.RegistrationPanel;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.util.NativeFileAccess;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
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

public class AboutInfoComponent extends JPanel
{

  /**
   * The about info icon file name
   */
  private static final String ABOUT_ICON_FILE = "images/about.gif";

  private static final String UI_SPACE_5 = "6";
  private static final String HELVETICA        = "Helvetica";
  private static final String EMPTY_STRING = "";
  private static final String SYSTEM_PROP_JAVA_VM_VERSION = "java.vm.version";
  private static final String SYSTEM_PROP_JAVA_VENDOR = "java.vendor";

  private static final String UI_SPACE_10 = "12";
  private static final String JTREE_LINESTYLE = "JTree.lineStyle";
  private static final String ANGLED = "Angled";
  private static final String SYSTEM_PROP_JAVA_VM = "java.vm";
  private static final String SYSTEM_PROP_JAVA_VM_SPEC = "java.vm.specification";
  
  /**
   * Card keys: each AboutTreeNode stores one, and the selection listener passes it to
   * CardLayout.show, so a node's name must match a key used in cardPanel.add.
   */
  private static final String m_aboutString = "About";
  private static final String m_infoString = "Info";
  private static final String m_licenseString = "License";

  private JLabel m_guiBuild;
  private JLabel m_customBuildLabel;
  private JLabel m_customBuild;

  private JLabel aboutIcon;
  private JLabel m_heapLabel;
  private JLabel m_heap;
  private JTree m_tree;

  /**
   * Number of java.vm properties, set in createInfoPanel; InfoCellRenderer draws rows below this
   * index in bold because sortPairs puts those properties first.
   */
  private int m_numVM = 0;

  public AboutInfoComponent()
  {
    init();
  }

  private void init()
  {
    // Create component
    JPanel infoPanel = createInfoPanel();
    // createAboutPanel must run before cardPanel.setPreferredSize below, because it creates
    // aboutIcon; until then the field is null.
    JPanel aboutPanel = createAboutPanel();
    JPanel licensePanel = createLicensePanel();

    setLayout(new BorderLayout());

    m_tree = new JTree();
    m_tree.setCellRenderer(new AboutCellRenderer());
    m_tree.setModel(getTreeModel());
    m_tree.setEditable(false);
    m_tree.setRootVisible(false);
    m_tree.setShowsRootHandles(true);
    // This client property asks the look and feel to draw angled connecting lines.
    m_tree.putClientProperty(JTREE_LINESTYLE, ANGLED);
    m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Make scroll pane with receptacle panel
    JScrollPane pane = new JScrollPane(m_tree);
    // Giving the viewport the tree's background keeps the empty area below the rows the same
    // colour.
    pane.getViewport().setBackground(m_tree.getBackground());
    pane.setPreferredSize(new Dimension(100, 300));

    // Create card layout for the panels represented in tree
    final JPanel cardPanel = new JPanel(new CardLayout());
    // we let the right side be as big as the image/icon!
    // we use the icon preferred size here... to make sure it accommodates all space
    // this can ONLY be determined AFTER we have put the icon in the label (which is done WAY above)
    cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
    cardPanel.setPreferredSize(aboutIcon.getPreferredSize());
    cardPanel.add(aboutPanel, m_aboutString);
    cardPanel.add(infoPanel, m_infoString);
    cardPanel.add(licensePanel, m_licenseString);

    // Put them in the dialog
    JPanel top = new JPanel();
    top.setLayout(new BorderLayout());
    top.add(pane, BorderLayout.WEST);
    top.add(cardPanel, BorderLayout.CENTER);
    top.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
    add(top, BorderLayout.CENTER);

    // Listen for tree selection changes to set card layout
    m_tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        TreeSelectionModel model = m_tree.getSelectionModel();
        TreePath path = model.getSelectionPath();
        if(path != null)
        {
          CardLayout layout = (CardLayout)(cardPanel.getLayout());
          Object sel = path.getLastPathComponent();
          // Selecting any node that is not an AboutTreeNode leaves the current card showing.
          if(sel instanceof AboutTreeNode)
          {
            AboutTreeNode node = (AboutTreeNode)sel;
            String st = node.getPanelName();
            layout.show(cardPanel, st);
          }
          return;
        }
        // If we get here, the user selected a node and has since deselected it. By snapping back
        // to the last selection path, we essentially DISABLE deselection
        model.setSelectionPath(e.getOldLeadSelectionPath());
      }
    });

    // The root is hidden, so row 0 is the About node; selecting it fires the listener so the About
    // card shows on open.
    m_tree.addSelectionRow(0);
  }

  private JPanel createInfoPanel()
  {
    // Build label
    m_guiBuild = new JLabel(Res.getString(Res.ABOUT_BOX_BUILD_NUMBER));

    // Custom build label
    m_customBuild = new JLabel();

    // Custom build label text
    m_customBuildLabel = new JLabel();

    // GateWay SDK build label
    JLabel build = new JLabel(Res.getString(Res.ABOUT_BOX_STARGATE_BUILD));

    // Yes or no for native file access library status
    String nat = Res.getString(Res.ABOUT_BOX_NO);
    // Constructing NativeFileAccess serves as a probe: any Throwable, including a linkage error
    // from a missing native library, leaves the answer at "no".
    try
    {
      new NativeFileAccess();
      nat = Res.getString(Res.ABOUT_BOX_YES);
    }
    catch(Throwable t)
    {
    }

    // Label for native file access library status
    JLabel nfa = new JLabel(Res.getString(Res.ABOUT_BOX_USING_NATIVE));

    // A box for the top labels
    Box top = Box.createVerticalBox();
    top.add(UI.horiz(m_guiBuild, UI_SPACE_5, new JLabel(Build.fullName()), Box.createHorizontalGlue()));
    top.add(UI.horiz(build, UI_SPACE_5, new JLabel(SDKDisplayNames.getSDKBuildString()), Box.createHorizontalGlue()));
    top.add(UI.horiz(nfa, UI_SPACE_5, new JLabel(nat), Box.createHorizontalGlue()));
    top.add(UI.horiz(m_customBuildLabel, UI_SPACE_5, m_customBuild, Box.createHorizontalGlue()));
    top.add(Box.createVerticalStrut(6));

    // List of properties and their values
    Properties props = System.getProperties();
    Vector vec = new Vector();
    Vector special = new Vector();
    Enumeration e = props.propertyNames();
    while(e.hasMoreElements())
    {
      String key = (String)(e.nextElement());
      String value = System.getProperty(key);
      PropPair p = new PropPair(key, value);
      // The comparison is case-insensitive: for example "java.vm.name" goes to special, while
      // "java.vm.specification.vendor" and "java.version" stay in vec.
      if(key.toLowerCase().startsWith(SYSTEM_PROP_JAVA_VM) && !key.toLowerCase().startsWith(SYSTEM_PROP_JAVA_VM_SPEC))
      {
        special.addElement(p);
      }
      else
      {
        vec.addElement(p);
      }
    }
    m_numVM = special.size();
    // Returns vec with the sorted special pairs placed in front; m_numVM marks where they end.
    Vector pairs = sortPairs(vec, special);

    // Create the table model, the table, and size it
    PropTableModel model = new PropTableModel(pairs);
    final JTable propTable = new StTable(model);
    propTable.setColumnSelectionAllowed(false);
    propTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    propTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // The renderer is registered for Object, and AbstractTableModel reports Object for every
    // column, so it applies to both columns.
    propTable.setDefaultRenderer(new Object().getClass(), new InfoCellRenderer());

    // A one-element array lets the anonymous scroll pane set the flag, so column sizing runs once,
    // on the first paint after the table is visible and the viewport has its real width.
    final boolean[] sizeDone = new boolean[]{false};
    JScrollPane propPane = new JScrollPane(propTable)
    {
      protected void paintComponent(Graphics g)
      {
        super.paintComponent(g);
        if(propTable.isVisible() && !sizeDone[0])
        {
          // Set column widths so first is 1/3 and second is 2/3
          TableColumnModel colModel = propTable.getColumnModel();
          Container tp = propTable.getParent();
          if(tp instanceof JViewport)
          {
            // Since we're here, there's a viewport between the scroll pane and the table
            // So, we have to walk up to the actual ScrollPane to get the Scrollbar parts
            double barWidth = ((JScrollPane)tp.getParent()).getVerticalScrollBar().getPreferredSize().width;
            double total = tp.getSize().getWidth();
            double margin = colModel.getColumnMargin();
            double minus = total;
            // Example: a viewport 301 wide gives sections 100.33, so the first column gets 100 and
            // the second gets 201, and the two always add up to the full width.
            double sections = minus / 3.0;

            // Size the 1st to the floor, and make the rest to the total less the 1st column
            int sec = (int)sections;
            colModel.getColumn(0).setPreferredWidth(sec);
            colModel.getColumn(1).setPreferredWidth((int)minus - sec);
            sizeDone[0] = true;

            // All done here!
            ((JScrollPane)tp.getParent()).revalidate();
            ((JScrollPane)tp.getParent()).repaint();
          }
        }
      }
    };
    propPane.getViewport().setBackground(propTable.getBackground());
    propPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // This size is only a small minimum; BorderLayout.CENTER stretches the pane over the space
    // left by the top and south boxes.
    propPane.setPreferredSize(new Dimension(100, 100));

    // Heap label and heap data label, force garbage collection button
    m_heapLabel = new JLabel(Res.getString(Res.ABOUT_INFO_DIALOG_HEAP));
    m_heap = new JLabel();
    updateHeapLabel();
    JButton gc = ButtonFactory.createButton(Res.getActionInfo(Res.ABOUT_INFO_DIALOG_FORCE_ACTION), null);
    gc.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        // gc runs inside UIUtil.waitAndRun2 for this component; the label update is posted with
        // invokeLater so it runs on the Swing event thread.
        UIUtil.waitAndRun2(AboutInfoComponent.this, new Runnable()
        {
          public void run()
          {
            Runtime.getRuntime().gc();
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                updateHeapLabel();
              }
            });
          }
        });
      }
    });

    // A box for the heap
    Box lb = Box.createHorizontalBox();
    lb.add(UI.horiz(m_heapLabel, UI_SPACE_5, m_heap, Box.createHorizontalGlue()));

    // A box for the button
    Box gb = Box.createHorizontalBox();
    gb.add(gc);
    gb.add(Box.createHorizontalGlue());

    // A box for the heap info and the gc button
    Box south = Box.createVerticalBox();
    south.add(Box.createVerticalStrut(6));
    south.add(lb);
    south.add(Box.createVerticalStrut(6));
    south.add(gb);

    // Ensure the info labels are the same size
    UIUtil.makeSameSize(new JComponent[]{m_guiBuild, m_customBuildLabel, build, nfa, m_heapLabel});

    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BorderLayout());
    infoPanel.setBorder(BorderFactory.createEmptyBorder());
    infoPanel.add(propPane, BorderLayout.CENTER);
    infoPanel.add(south, BorderLayout.SOUTH);
    infoPanel.add(top, BorderLayout.NORTH);
    return infoPanel;

  }

  private Vector sortPairs(Vector pairs, Vector special)
  {
    // Both lists are sorted case-insensitively by name, and then each special pair is inserted at
    // index i in order. For example, special [java.vm.name, java.vm.vendor] and pairs
    // [file.encoding, os.name] give [java.vm.name, java.vm.vendor, file.encoding, os.name]. The
    // pairs vector is changed in place.
    QuickSort.sort(new VectorSortable(pairs));
    QuickSort.sort(new VectorSortable(special));
    for(int i=0; i<special.size(); i++)
    {
      pairs.insertElementAt(special.elementAt(i), i);
    }
    return pairs;
  }

  private JPanel createAboutPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    Icon icon = null;
    try
    {
      // The localized splash image is tried first, then the generic one; any Throwable leaves the
      // label without an icon, which also shrinks the card area sized from it.
      icon = IconCache.getImageIcon(ApplicationIcon.getLocalizedSplashImage());
      if(icon == null)
      {
        icon = IconCache.getImageIcon(ApplicationIcon.getSplashImage());
      }
    }
    catch(Throwable t)
    {
      icon = null;
    }
    aboutIcon = new JLabel(icon);
    panel.add(aboutIcon, BorderLayout.CENTER);
    return panel;
  }

  private JPanel createLicensePanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    RegistrationPanel regPanel = new RegistrationPanel(Licenses.getLicenses());
    panel.add(regPanel, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Heap info on free and total, for the heap label of createInfoPanel.
   */
  public void updateHeapLabel()
  {
    Runtime rt = Runtime.getRuntime();
    long free = rt.freeMemory();
    long total = rt.totalMemory();
    long used = total - free;
    // Integer division by 100000 and then dividing by 10.0 gives millions of bytes truncated to
    // one decimal; for example, 52,340,000 bytes becomes 523 and then 52.3.
    int usedI = (int)(used / 100000);
    int totalI = (int)(total / 100000);
    double usedD = usedI/10.0;
    double totalD = totalI/10.0;
    m_heap.setText(Res.formatKey(Res.ABOUT_INFO_DIALOG_HEAP_FORMAT, new Object[]{ new Double(usedD), new Double(totalD)}));
  }

  /**
   * Fills the custom build row that createInfoPanel creates empty; it needs the constructor to
   * have run.
   */
  public void addBuildText(String label, String text)
  {
    m_customBuildLabel.setText(label);
    m_customBuild.setText(text);
  }

  private class PropTableModel extends AbstractTableModel
  {
    private Vector m_pairs;
    public PropTableModel(Vector pairs)
    {
      m_pairs = pairs;
    }
    public int getColumnCount()
    {
      return 2;
    }
    public int getRowCount()
    {
      return m_pairs.size();
    }
    public String getColumnName(int col)
    {
      switch(col)
      {
        case 0:
          return Res.getString(Res.ABOUT_INFO_DIALOG_PROP_TABLE_NAME);
        case 1:
          return Res.getString(Res.ABOUT_INFO_DIALOG_PROP_TABLE_VALUE);
      }
      return EMPTY_STRING;
    }
    /**
     * Any row out of range or an unexpected element is caught and shown as an empty string.
     */
    public Object getValueAt(int row, int col)
    {
      try
      {
        PropPair p = (PropPair)m_pairs.elementAt(row);
        switch(col)
        {
          case 0:
            return p.name;
          case 1:
            return p.value;
        }
      }
      catch(Exception exc)
      {
        // Nothing
      }
      return EMPTY_STRING;
    }
  }

  private class PropPair
  {
    public String name = EMPTY_STRING;
    public String value = EMPTY_STRING;
    public PropPair(String n, String v)
    {
      name = n;
      value = v;
    }
  }

  private class VectorSortable implements Sortable
  {
    private Vector v;
    public VectorSortable(Vector vect)
    {
      v = vect;
    }
    public int compare(Object a, Object b)
    {
      if(a instanceof PropPair &&
         b instanceof PropPair)
      {
        PropPair p1 = (PropPair)a;
        PropPair p2 = (PropPair)b;
        // Comparison ignores case; two objects that are not both PropPair compare as equal.
        return p1.name.toLowerCase().compareTo(p2.name.toLowerCase());
      }
      return 0;
    }
    public Object get(int i)
    {
      return v.elementAt(i);
    }
    public void set(int i, Object o)
    {
      v.setElementAt(o, i);
    }
    public int getSize()
    {
      return v.size();
    }
  }
  private DefaultTreeModel getTreeModel()
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    // Add info and about leaf nodes
    AboutTreeNode aboutNode = new AboutTreeNode(Res.getString(Res.ABOUT_TREE_ABOUT_TEXT), m_aboutString);
    AboutTreeNode infoNode = new AboutTreeNode(Res.getString(Res.ABOUT_TREE_INFO_TEXT), m_infoString);
    new AboutTreeNode(Res.getString(Res.ABOUT_TREE_LICENSE_TEXT), m_licenseString);

    // With the root hidden, these two nodes are the visible rows, with About as row 0 and Info as
    // row 1.
    root.add(aboutNode);
    root.add(infoNode);
    return new DefaultTreeModel(root);
  }

  private class AboutTreeNode extends DefaultMutableTreeNode
  {
    private String m_panelName = EMPTY_STRING;
    public AboutTreeNode(String userObject, String panelName)
    {
      super(userObject);
      m_panelName = panelName;
    }

    /**
     * @return Returns the panelName.
     */
    public String getPanelName()
    {
      return m_panelName;
    }
  }

  private class AboutCellRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSel, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, isSel, isExpanded, isLeaf, row, hasFocus);
      // Clearing the icon drops the default leaf and folder icons, so only the text shows.
      setIcon(null);
      return this;
    }
  }

  private class InfoCellRenderer extends DefaultTableCellRenderer
  {
    private Font m_bold = null;
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // This test relies on sortPairs having placed the m_numVM java.vm rows at the top.
      if(row < m_numVM)
      {
        if(m_bold == null)
        {
          Font f = getFont();
          // The bold font is derived once, from the first bold cell's font, and then reused for
          // every later bold cell.
          m_bold = new Font(f.getName(), Font.BOLD, f.getSize());
        }
        setFont(m_bold);
      }
      return this;
    }
  }
  /**
   * Supplies the close action from Res for whatever container shows this panel.
   */
  public ActionInfo getCloseAction()
  {
    return Res.getActionInfo(Res.CLOSE_BUTTON_ACTION);
  }

}
