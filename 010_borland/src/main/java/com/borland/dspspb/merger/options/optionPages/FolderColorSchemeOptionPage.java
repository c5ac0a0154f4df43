/*
 * Builds a color-preferences page that shows two small sample folder trees side by side, with a
 * connector strip between them, and lets the user pick a color for each kind of difference named
 * in a combo box. Each tree row holds a TextLine whose type is one of the combo box constants. For
 * every combo entry, the panels behind the trees and the strip between them look up the rows of
 * that type and paint them in the color held for that type. Selecting a row in either sample tree
 * selects its type in the combo box. Colors are read from the shared Config by initColors and kept
 * in fields while the user edits; applyChanges writes them back and resetChanges reloads them.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.TreeMergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The unchanged, changed, inserted and conflict colors used below are inherited fields. This class
 * adds eight tree-specific colors on top of them and routes all of them through getColorForType
 * and setColorForType.
 */
public class FolderColorSchemeOptionPage extends ColorSchemeChooser implements OptionPage
{
  /**
   * These icons are shared by every renderer instance; each row gets one according to whether it
   * is a leaf and whether it is expanded.
   */
  private static final Icon DIRECTORY_OPEN_ICON = Icons.loadIcon("directory_open.gif");
  private static final Icon DIRECTORY_CLOSED_ICON = Icons.loadIcon("directory_closed.gif");
  private static final Icon FILE_ICON = Icons.loadIcon("file.gif");

  /**
   * These labels double as type keys. Each TextLine stores one of these constants as its type and
   * the combo box lists them. getBlockRectangle compares types by reference, so a type must be the
   * very constant object, not merely an equal string.
   */
  private static final String UNCHANGED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component");
  private static final String RENAMED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RenamedComponentLabel", "Renamed component"); // NON NLS
  private static final String RENAMED_MODIFIED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RenamedAndModifiedComponentLabel", "Renamed and modified component");//NON NLS
  private static final String INSERTED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.InsertedComponentLabel", "Inserted component");   // NON NLS
  private static final String CONFLICT_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.ConflictComponentLabel", "Conflict");// NON NLS
  private static final String MODIFIED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.ModifiedComponentLabel", "Modified component");// NON NLS
  private static final String CHILDREN_MODIFIED_FOLDER = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.ChildrenModifiedComponentLabel", "Folder with different children");//NON NLS

  private static final String CROSSLINKED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedComponentLabel", "Crosslinked component");// NON NLS
  private static final String CROSSLINKED_HIDDEN_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedHideenComponentLabel", "Crosslinked hidden component");// NON NLS
  private static final String CROSSLINKED_RENAMED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedRenamedComponentLabel", "Crosslinked renamed component");// NON NLS
  private static final String CROSSLINKED_MODIFIED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedModifiedComponentLabel", "Crosslinked modified component"); //NON NLS
  private static final String CROSSLINKED_RENAMED_MODIFIED_COMPONENT = ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedRenamedModifiedComponentLabel", "Crosslinked renamed & modified component");// NON NLS


  /**
   * Created lazily by getTextTypeComboBox. The painting code reads this field directly, so the
   * combo must exist before the first paint; the constructor ensures this by ending with
   * setupColorChooserButton, which calls the getter.
   */
  private JComboBox textTypeComboBox;

  /**
   * Each getter creates its component once and caches it, so the split panel and both tree panels
   * share the same two JTree instances whose row bounds they measure.
   */
  private JComponent splitPanel;
  private JTree rightTree;
  private JTree leftTree;
  private TreePanel leftTreePanel;
  private TreePanel rightTreePanel;


  /**
   * Colors owned by this page: loaded by initColors, changed through setColorForType, and
   * persisted by applyChanges.
   */
  private Color childrenModifiedColor;
  private Color renamedColor;
  private Color renamedModifiedColor;
  private Color crossLinkedColor;
  private Color hiddenCrossLinkedColor;
  private Color modifiedCrossLinkedColor;
  private Color renamedCrossLinkedColor;
  private Color renamedModifiedCrossLinkedColor;


  public FolderColorSchemeOptionPage()
  {
    // The colors are loaded before the sample area is built so the first paint finds them. The
    // button setup runs last, once the combo box exists.
    super();
    setLayout(new BorderLayout());
    initColors();
    add(createComboboxComponent(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.ComponentTypeNameId", "Component type:")), BorderLayout.NORTH); // NON NLS
    add(createSampleAreaComponent(), BorderLayout.CENTER);
    setupColorChooserButton();
  }

  /**
   * Page ids are class names; getParentPage names its parent in the same form.
   */
  public String getId()
  {
    return getClass().getName();
  }

  public String getName()
  {
    return ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.optionPageNameId", "Color Preferences");// NON NLS
  }

  /**
   * Returns the UI component that corresponds to this option page.
   *
   * @return a <code>JComponent</code> instance that represents this option page
   */
  public JComponent getUIComponent()
  {
    return this;
  }

  public String getParentPage()
  {
    return FolderComparisonOptionPage.class.getName();
  }

  private void initColors()
  {
    // The inherited load runs first; the eight colors this page owns are then read from the same
    // Config.
    super.optionsFromConfig();
    Config config = ConfigAccess.getConfig();

    renamedColor = config.getValue(TreeMergeUI.RENAMED_COLOR);
    renamedModifiedColor = config.getValue(TreeMergeUI.RENAMED_MODIFIED_COLOR);
    childrenModifiedColor = config.getValue(TreeMergeUI.CHILDRED_MODIFIED_COLOR);

    hiddenCrossLinkedColor = config.getValue(TreeMergeUI.HIDDEN_CROSS_LINK_COLOR);
    modifiedCrossLinkedColor = config.getValue(TreeMergeUI.MODIFIED_CROSS_LINK_COLOR);
    renamedCrossLinkedColor = config.getValue(TreeMergeUI.RENAMED_CROSS_LINK_COLOR);
    renamedModifiedCrossLinkedColor = config.getValue(TreeMergeUI.RENAMED_MODIFIED_CROSS_LINK_COLOR);
    crossLinkedColor = config.getValue(TreeMergeUI.CROSS_LINK_COLOR);
  }

  protected void setupColorChooserButton()
  {
    super.setupColorChooserButton();
    // The button is enabled for every type except the unchanged one, judged by the combo selection
    // at the moment of the call.
    getColorChooserButton().setEnabled(!UNCHANGED_COMPONENT.equals(getTextTypeComboBox().getSelectedItem()));
  }
  
  /**
   * Item order here is also the painting order, so a later type's band overlaps an earlier one
   * where they meet.
   */
  protected JComboBox getTextTypeComboBox()
  {
    if (textTypeComboBox == null)
    {
      textTypeComboBox = new JComboBox(new String[]{
        UNCHANGED_COMPONENT,
        INSERTED_COMPONENT,
        MODIFIED_COMPONENT,
        RENAMED_COMPONENT,
        RENAMED_MODIFIED_COMPONENT,
        CHILDREN_MODIFIED_FOLDER,
        CONFLICT_COMPONENT,
        CROSSLINKED_COMPONENT,
        CROSSLINKED_HIDDEN_COMPONENT,
        CROSSLINKED_RENAMED_COMPONENT,
        CROSSLINKED_MODIFIED_COMPONENT,
        CROSSLINKED_RENAMED_MODIFIED_COMPONENT
      });
    }
    return textTypeComboBox;
  }

  /**
   * Three columns are laid out: both tree panels share the spare width (weightx 1.0). The split
   * panel has weightx 0, so it keeps its preferred 30-pixel width. All three stretch vertically.
   */
  private JComponent createSampleAreaComponent()
  {
    JPanel sampleAreaPane = new JPanel(new GridBagLayout());
    sampleAreaPane.add(getLeftTreePanel(), new GridBagConstraints(0, 0, 1, 1,
      1.0, 1.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
    sampleAreaPane.add(getSplitPanel(), new GridBagConstraints(1, 0, 1, 1,
      0.0, 1.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
    sampleAreaPane.add(getRightTreePanel(), new GridBagConstraints(2, 0, 1, 1,
      1.0, 1.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
    return sampleAreaPane;
  }

  private JComponent getSplitPanel()
  {
    if (splitPanel == null)
    {
      splitPanel = new SplitPanel(getLeftTree(), getRightTree());
    }
    return splitPanel;
  }

  /**
   * With the nested folder open, the visible rows after the root are: unchanged ×2, modified,
   * renamed and modified, unchanged, hidden crosslinked, unchanged, the folder, its four
   * crosslinked children, unchanged, renamed, unchanged.
   */
  private JTree getLeftTree()
  {
    if (leftTree == null)
    {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.LeftRootName", "Left root"), //$NON-NLS-2$
        UNCHANGED_COMPONENT));
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.ModifiedComponentLabel", "Modified component"), MODIFIED_COMPONENT)));// NON-NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RenamedAndModifiedComponentLabel", "Renamed and modified component"), RENAMED_MODIFIED_COMPONENT))); //$NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.HiddenCrossLinkedComponentLabel", "Hidden crosslinked component"), CROSSLINKED_HIDDEN_COMPONENT)));// NON NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      // The folder row's text comes from a different resource key than CHILDREN_MODIFIED_FOLDER's
      // label. Only its type decides its color.
      DefaultMutableTreeNode son = new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.FolderWithModifiedChildrenLabel", "Folder with modified children"), CHILDREN_MODIFIED_FOLDER));// NON NLS
      root.add(son);
      DefaultMutableTreeNode sonOfSon = new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedComponentLabel", "Crosslinked component"), CROSSLINKED_COMPONENT));// NON NLS

      son.add(sonOfSon);
      son.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrossLinkedModifiedComponentLabel", "Crosslinked modified component"), CROSSLINKED_MODIFIED_COMPONENT)));// NON NLS
      son.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrossLinkedRenamedComponentLabel", "Crosslinked renamed component"), CROSSLINKED_RENAMED_COMPONENT)));// NON NLS
      son.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrossLinkedRenamedAndModifiedComponentLabel", "Crosslinked renamed & modified component"), CROSSLINKED_RENAMED_MODIFIED_COMPONENT)));// NON NLS

      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RenamedComponentLabel", "Renamed component"), RENAMED_COMPONENT))); //NON NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      // The path to sonOfSon is expanded, which opens its parent folder so the four crosslinked
      // children become visible rows and get bands.
      leftTree = new HighlightTree(root, new DefaultMutableTreeNode[]{sonOfSon});
      // Under the Metal look and feel the text-field border is used; under any other, the
      // scroll-pane border.
      boolean isMetalPlaf = "Metal".equals(UIManager.getLookAndFeel().getName()); // NON NLS
      String borderId = isMetalPlaf ? "TextField.border" : "ScrollPane.border";
      leftTree.setBorder(UIManager.getDefaults().getBorder(borderId));
      // Keyboard focus never lands on the tree, so it stays a passive sample.
      leftTree.setFocusable(false);
    }
    return leftTree;
  }

  /**
   * Unlike the left tree, nothing here is expanded. The folder's placeholder child, whose user
   * object is null, makes the folder a non-leaf so it renders with the closed-folder icon. It
   * never becomes a visible row, which getBlockRectangle relies on, because it calls getTextType
   * on every visible row's user object.
   */
  private JTree getRightTree()
  {
    if (rightTree == null)
    {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RightRootName", "Right root"), //$NON-NLS-2$
        UNCHANGED_COMPONENT));
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.InsertedComponentLabel", "Inserted component"), INSERTED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.InsertedComponentLabel", "Inserted component"), INSERTED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.ModifiedComponentLabel", "Modified component"), MODIFIED_COMPONENT)));// NON-NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RenamedAndModifiedComponentLabel", "Renamed and modified component"), RENAMED_MODIFIED_COMPONENT))); //$NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      DefaultMutableTreeNode son = new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.FolderWithModifiedChildrenLabel", "Folder with modified children"), CHILDREN_MODIFIED_FOLDER));// NON-NLS
      root.add(son);
      DefaultMutableTreeNode sonOfSon = new DefaultMutableTreeNode(null);
      son.add(sonOfSon);
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.RenamedComponentLabel", "Renamed component"), RENAMED_COMPONENT)));//$NON-NLS-2$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrosslinkedComponentLabel", "Crosslinked component"), CROSSLINKED_COMPONENT)));// NON-NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrossLinkedModifiedComponentLabel", "Crosslinked modified component"), CROSSLINKED_MODIFIED_COMPONENT)));// NON NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrossLinkedRenamedComponentLabel", "Crosslinked renamed component"), CROSSLINKED_RENAMED_COMPONENT)));// NON NLS
      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.CrossLinkedRenamedAndModifiedComponentLabel", "Crosslinked renamed & modified component"), CROSSLINKED_RENAMED_MODIFIED_COMPONENT)));// NON NLS

      root.add(new DefaultMutableTreeNode(new TextLine(ResourceHelper.getString("ui_i18n", "FolderColorSchemeOptionPage.UnchangedComponentLabel", "Unchanged component"), UNCHANGED_COMPONENT)));//NON-NLS-1$
      // The empty array means no path is expanded, keeping the folder closed.
      rightTree = new HighlightTree(root, new DefaultMutableTreeNode[]{});
      boolean isMetalPlaf = "Metal".equals(UIManager.getLookAndFeel().getName()); // NON NLS
      String borderId = isMetalPlaf ? "TextField.border" : "ScrollPane.border";
      rightTree.setBorder(UIManager.getDefaults().getBorder(borderId));
      rightTree.setFocusable(false);
    }
    return rightTree;
  }


  private TreePanel getLeftTreePanel()
  {
    if (leftTreePanel == null)
    {
      leftTreePanel = new TreePanel(getLeftTree());
    }
    return leftTreePanel;
  }

  private TreePanel getRightTreePanel()
  {
    if (rightTreePanel == null)
    {
      rightTreePanel = new TreePanel(getRightTree());
    }
    return rightTreePanel;
  }

  /**
   * Refreshes the three sample components through the inherited updateComponent, then updates this
   * component's own UI.
   */
  protected void udatePageUI()
  {
    updateComponent(getSplitPanel());
    updateComponent(getRightTreePanel());
    updateComponent(getLeftTreePanel());
    super.updateUI();
  }


  /**
   * Keeps the shown text apart from the type key. Two rows can read differently yet share a color
   * when their types are the same constant.
   */
  private class TextLine
  {
    private String text;
    private String textType;

    public TextLine(String text, String textType)
    {
      this.text = text;
      this.textType = textType;
    }

    public String getText()
    {
      return text;
    }

    public String getTextType()
    {
      return textType;
    }
  }

  /**
   * A JTree with the root shown, the custom renderer installed, and a fixed set of paths expanded
   * at construction.
   */
  private class HighlightTree extends JTree
  {
    public HighlightTree(MutableTreeNode root, DefaultMutableTreeNode[] expandedNodes)
    {
      super(root);
      setBorder(null);
      setRootVisible(true);
      setCellRenderer(new HighlightTreeCellRenderer());
      // Clicking a sample row selects its type in the combo box.
      getSelectionModel().addTreeSelectionListener(new HightlightTreeSelectionListener(this));

      // Each node's path is expanded via setExpandedState, which is unaffected by the no-op
      // overrides below.
      for (int i = 0; i < expandedNodes.length; i++)
      {
        setExpandedState(new TreePath(expandedNodes[i].getPath()), true);
      }
    }

    /**
     * expandPath and collapsePath do nothing, including when the tree UI toggles a handle. The row
     * layout the bands are measured from therefore stays as built.
     */
    public void expandPath(TreePath path) {}

    public void collapsePath(TreePath path) {}
  }

  /**
   * Returns its own labels rather than the default renderer, so isSelected and cellHasFocus are
   * ignored and a selected row looks like any other.
   */
  private class HighlightTreeCellRenderer extends DefaultTreeCellRenderer
  {
    private JLabel rederingLabel;

    private JLabel lineRederingLabel;

    public HighlightTreeCellRenderer()
    {
      super();
      rederingLabel = new JLabel();
      rederingLabel.setFont(UIManager.getDefaults().getFont("TextArea.font")); // NON NLS
      rederingLabel.setOpaque(false);
      // A label whose preferred height is forced to 2 pixels. It is used for TextLines with null
      // text, so such a row draws as a thin line.
      lineRederingLabel = new JLabel()
      {
        public Dimension getPreferredSize()
        {
          Dimension dim = super.getPreferredSize();
          dim.height = 2;
          return dim;
        }
      };
      lineRederingLabel.setFont(UIManager.getDefaults().getFont("TextArea.font")); // NON NLS
      lineRederingLabel.setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object node, boolean isSelected, boolean expanded, boolean leaf, int row, boolean cellHasFocus)
    {
      Object value = ((DefaultMutableTreeNode)node).getUserObject();

      // A node without a TextLine, such as the right tree's placeholder, gets a blank label with
      // the text-area background.
      if (!(value instanceof TextLine))
      {
        rederingLabel.setText(null);
        rederingLabel.setBackground(UIManager.getDefaults().getColor("TextArea.background"));
        return rederingLabel;
      }
      TextLine textLine = (TextLine)value;
      // A null text selects the 2-pixel line label and skips the icon choice below.
      JLabel renderer = (textLine.getText() == null) ? lineRederingLabel : rederingLabel;
      renderer.setText(textLine.getText());
      if (textLine.getText() != null)
      {
        // Leaves get the file icon. Other nodes get the open or closed folder icon by their
        // expanded state.
        if (leaf)
        {
          renderer.setIcon(FolderColorSchemeOptionPage.FILE_ICON);
        }
        else if (expanded)
        {
          renderer.setIcon(FolderColorSchemeOptionPage.DIRECTORY_OPEN_ICON);
        }
        else
        {
          renderer.setIcon(FolderColorSchemeOptionPage.DIRECTORY_CLOSED_ICON);
        }
      }
      return renderer;
    }
  }

  /**
   * Holds the tree it listens to, so the current selection path can be read back from it.
   */
  private class HightlightTreeSelectionListener implements TreeSelectionListener
  {
    private JTree tree;

    public HightlightTreeSelectionListener(JTree tree)
    {
      this.tree = tree;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
      TreePath selectionPath = tree.getSelectionPath();
      // The path is null when the selection is cleared; the combo box is then left as it is.
      if (selectionPath == null)
      {
        return;
      }
      Object selectedValue = ((DefaultMutableTreeNode)selectionPath.getLastPathComponent()).getUserObject();
      if (!(selectedValue instanceof TextLine))
      {
        return;
      }
      TextLine textLine = (TextLine)selectedValue;
      // The stored constant matches a combo item by equality, so the combo shows that type.
      getTextTypeComboBox().setSelectedItem(textLine.getTextType());
    }
  }

  /**
   * A backing panel for one sample tree. The tree is added non-opaque so the colored bands painted
   * here show through behind its rows.
   */
  private class TreePanel extends JPanel
  {
    private JTree tree;

    public TreePanel(JTree tree)
    {
      super(new BorderLayout());
      this.tree = tree;
      tree.setOpaque(false);
      add(tree);
      setBackground(Color.white);
    }

    protected void paintComponent(Graphics g)
    {
      // The area is wiped with clearRect instead of calling the superclass paint, then one band
      // per type is drawn.
      g.clearRect(0, 0, getWidth(), getHeight());
      paintRectangles(g);
    }

    private void paintRectangles(Graphics g)
    {
      // Bands follow combo order, so on the left tree the 2-pixel inserted strip, drawn after the
      // unchanged band, lies on top of it.
      for (int i = 0; i < textTypeComboBox.getModel().getSize(); i++)
      {
        paintRectangle(g, (String)textTypeComboBox.getModel().getElementAt(i));
      }
    }

    private void paintRectangle(Graphics g, String type)
    {
      // The rectangle is null when the tree has no row of this type, and then nothing is drawn.
      Rectangle rect = getBlockRectangle(tree, type);
      if (rect != null)
      {
        g.setColor(getColorForType(type));
        // The band spans the panel's full width from x 0, taking only its y range from the rows.
        g.fillRect(0, rect.y, getWidth(), rect.height);
      }
    }
  }

  /**
   * The 30-pixel strip between the trees. For each type it joins that type's block in the left
   * tree to its block in the right tree with a filled quadrilateral.
   */
  private class SplitPanel extends JPanel
  {
    private JTree leftTree;
    private JTree rightTree;

    public SplitPanel(JTree leftTree, JTree rightTree)
    {
      this.leftTree = leftTree;
      this.rightTree = rightTree;
      setBackground(Color.white);
    }

    /**
     * A fixed 30 by 5 size, which the zero-weight grid column keeps.
     */
    public Dimension getMinimumSize()
    {
      return new Dimension(30, 5);
    }

    public Dimension getPreferredSize()
    {
      return getMinimumSize();
    }

    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      paintRectangles(g);
    }

    private void paintRectangles(Graphics g)
    {
      for (int i = 0; i < textTypeComboBox.getModel().getSize(); i++)
      {
        paintRectangle(g, (String)textTypeComboBox.getModel().getElementAt(i));
      }
    }

    private void paintRectangle(Graphics g, String type)
    {
      Polygon polygon = new Polygon();
      Rectangle leftRect = getBlockRectangle(leftTree, type);
      Rectangle rightRect = getBlockRectangle(rightTree, type);

      // A hidden crosslinked item exists in only one tree. The side lacking it is pointed at that
      // tree's folder-with-changed-children block, and both ends are reshaped by the shared range
      // highlighter.
      if (type.equals(CROSSLINKED_HIDDEN_COMPONENT))
      {
        // left stays false when both sides already have the type. The left segment then goes
        // through shorten1 and the right through shorten2, the same as when only the right side
        // was missing.
        boolean left = false;
        if (leftRect == null)
        {
          leftRect = getBlockRectangle(leftTree, CHILDREN_MODIFIED_FOLDER);
          left = true;
        }
        else if (rightRect == null)
        {
          rightRect = getBlockRectangle(rightTree, CHILDREN_MODIFIED_FOLDER);
          left = false;
        }
        if (leftRect != null && rightRect != null)
        {
          Segment leftSegm = new Segment(leftRect.y, leftRect.height);
          Segment rightSegm = new Segment(rightRect.y, rightRect.height);
          if (left)
          {
            leftSegm = TreeMergeRangeHighlighter.shorten2(leftSegm);
            rightSegm = TreeMergeRangeHighlighter.shorten1(rightSegm);
          }
          else
          {
            leftSegm = TreeMergeRangeHighlighter.shorten1(leftSegm);
            rightSegm = TreeMergeRangeHighlighter.shorten2(rightSegm);
          }
          // The reshaped segments are written back into the rectangles so the polygon below uses
          // them.
          leftRect.y = leftSegm.getStart();
          leftRect.height = leftSegm.getLength();
          rightRect.y = rightSegm.getStart();
          rightRect.height = rightSegm.getLength();
        }
      }

      // The quadrilateral runs from the left block's top and bottom at x 0 to the right block's
      // top and bottom at the strip's width. For example, the unchanged band joins left rows 1–2
      // to right row 1. A type missing from either side draws nothing.
      if (leftRect != null && rightRect != null)
      {
        g.setColor(getColorForType(type));
        polygon.addPoint(0, leftRect.y);
        polygon.addPoint(getWidth(), rightRect.y);
        polygon.addPoint(getWidth(), rightRect.y + rightRect.height);
        polygon.addPoint(0, leftRect.y + leftRect.height);
        g.fillPolygon(polygon);
      }
    }
  }

  /**
   * Returns the union of the path bounds of the first run of consecutive rows with the given type,
   * skipping the root at row 0. Example, left tree, unchanged: row 1 starts the run, row 2
   * continues it, row 3 (modified) ends it, so the result is the bounds of rows 1 and 2 joined.
   */
  private Rectangle getBlockRectangle(JTree tree, String type)
  {
    int nElements = tree.getRowCount();
    int index = -1;
    for (int i = 1; i < nElements; i++)
    {
      TextLine textLine = (TextLine)((DefaultMutableTreeNode)tree.getPathForRow(i).getLastPathComponent()).getUserObject();
      // A run is open (index > 0, since scanning starts at row 1) and either this row's type
      // differs or the last row is reached. The run ends at row i − 1, so rows index through i − 1
      // are joined.
      if (index > 0 && ((textLine.getTextType() != type) || (i == nElements - 1)))
      {
        Rectangle rect = tree.getUI().getPathBounds(tree, tree.getPathForRow(index));
        for (int j = index + 1; j < i; j++)
        {
          rect.add(tree.getUI().getPathBounds(tree, tree.getPathForRow(j)));
        }
        return rect;
      }
      else if (index < 0 && textLine.getTextType() == type)
      {
        // The first matching row opens the run. If it is also the last row, its bounds alone are
        // the block.
        index = i;
        if (i == nElements - 1)
        {
          return tree.getUI().getPathBounds(tree, tree.getPathForRow(index));
        }
      }
    }
    // Neither tree lists inserted rows for the left side. There, the result is the first unchanged
    // block cut to 2 pixels high at its top, so the strip's polygon narrows to a line on the left
    // and widens to right rows 2–3. This needs the tree to contain an unchanged row; both sample
    // trees do.
    if (type.equals(INSERTED_COMPONENT))
    {// special last inserted component highlighting
      Rectangle rect = getBlockRectangle(tree, UNCHANGED_COMPONENT);
      rect.height = 2;
      return rect;
    }
    return null;
  }


  /**
   * Maps each type constant to its current color, falling back to white for any other string.
   */
  protected Color getColorForType(String type)
  {
    if (UNCHANGED_COMPONENT.equals(type))
    {
      return unchangedColor;
    }
    else if (MODIFIED_COMPONENT.equals(type))
    {
      return changedColor;
    }
    else if (INSERTED_COMPONENT.equals(type))
    {
      return insertedColor;
    }
    else if (RENAMED_COMPONENT.equals(type))
    {
      return renamedColor;
    }
    else if (RENAMED_MODIFIED_COMPONENT.equals(type))
    {
      return renamedModifiedColor;
    }
    else if (CHILDREN_MODIFIED_FOLDER.equals(type))
    {
      return childrenModifiedColor;
    }
    else if (CONFLICT_COMPONENT.equals(type))
    {
      return conflictColor;
    }
    else if (CROSSLINKED_HIDDEN_COMPONENT.equals(type))
    {
      return hiddenCrossLinkedColor;
    }
    else if (CROSSLINKED_RENAMED_COMPONENT.equals(type))
    {
      return renamedCrossLinkedColor;
    }
    else if (CROSSLINKED_RENAMED_MODIFIED_COMPONENT.equals(type))
    {
      return renamedModifiedCrossLinkedColor;
    }
    else if (CROSSLINKED_MODIFIED_COMPONENT.equals(type))
    {
      return modifiedCrossLinkedColor;
    }
    else if (CROSSLINKED_COMPONENT.equals(type))
    {
      return crossLinkedColor;
    }
    return Color.white;
  }


  /**
   * The inverse of getColorForType. An unknown type changes nothing.
   */
  protected void setColorForType(String textType, Color color)
  {
    if (UNCHANGED_COMPONENT.equals(textType))
    {
      unchangedColor = color;

    }
    else if (RENAMED_COMPONENT.equals(textType))
    {
      renamedColor = color;
    }
    else if (RENAMED_MODIFIED_COMPONENT.equals(textType))
    {
      renamedModifiedColor = color;
    }
    else if (INSERTED_COMPONENT.equals(textType))
    {
      insertedColor = color;

    }
    else if (MODIFIED_COMPONENT.equals(textType))
    {
      changedColor = color;

    }
    else if (CONFLICT_COMPONENT.equals(textType))
    {
      conflictColor = color;
    }
    else if (CHILDREN_MODIFIED_FOLDER.equals(textType))
    {
      childrenModifiedColor = color;
    }
    else if (CROSSLINKED_HIDDEN_COMPONENT.equals(textType))
    {
      hiddenCrossLinkedColor = color;
    }
    else if (CROSSLINKED_RENAMED_COMPONENT.equals(textType))
    {
      renamedCrossLinkedColor = color;
    }
    else if (CROSSLINKED_RENAMED_MODIFIED_COMPONENT.equals(textType))
    {
      renamedModifiedCrossLinkedColor = color;
    }
    else if (CROSSLINKED_MODIFIED_COMPONENT.equals(textType))
    {
      modifiedCrossLinkedColor = color;
    }
    else if (CROSSLINKED_COMPONENT.equals(textType))
    {
      crossLinkedColor = color;
    }
  }



  /**
   * Writes the changes made in the UI component to the config.
   */
  public void applyChanges()
  {
    // The inherited colors are saved first, then the eight owned here; optionsToConfig runs last.
    super.applyChanges();
    Config config = ConfigAccess.getConfig();

    config.setValue(TreeMergeUI.RENAMED_COLOR, renamedColor);
    config.setValue(TreeMergeUI.RENAMED_MODIFIED_COLOR, renamedModifiedColor);
    config.setValue(TreeMergeUI.CHILDRED_MODIFIED_COLOR, childrenModifiedColor);
    
    config.setValue(TreeMergeUI.HIDDEN_CROSS_LINK_COLOR, hiddenCrossLinkedColor);
    config.setValue(TreeMergeUI.MODIFIED_CROSS_LINK_COLOR, modifiedCrossLinkedColor);
    config.setValue(TreeMergeUI.RENAMED_CROSS_LINK_COLOR, renamedCrossLinkedColor);
    config.setValue(TreeMergeUI.RENAMED_MODIFIED_CROSS_LINK_COLOR, renamedModifiedCrossLinkedColor);
    config.setValue(TreeMergeUI.CROSS_LINK_COLOR, crossLinkedColor);
    optionsToConfig();
  }

  /**
   * Discards the changes the user has made in the UI component.
   */
  public void resetChanges()
  {
    // Reloads every color from Config, discarding unsaved edits. The button state is then
    // re-evaluated and the samples refreshed so they repaint with the restored colors.
    initColors();
    setupColorChooserButton();
    udatePageUI();

  }

  public void release()
  {
  }

  public int getWeight()
  {
    return 200;
  }


}
