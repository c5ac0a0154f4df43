package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.CheckboxNode;
import com.borland.cylavan.gui.swing.CheckboxTree;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Project;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Multiselect checkbox tree, used to choose the project's default types.
 */
public class ProjectDefaultTypesPanel extends JPanel
{

  /**
   * The tree.
   */
  private CheckboxTree m_tree;


  /**
   * Construct a type selector from the provided data.
   *
   * @param types     the selectable types.
   * @param selected  the types to select initially.
   */
  public ProjectDefaultTypesPanel(Project project, Type[] selected, Type[] types)
  {
    //
    // Add the types
    //
    ObjectList tcNodes = new ObjectList();
    // Note the parameter order: selected comes before types. One node is added per type, in array
    // order, and a node starts checked when a selected type has the same name. Matching is by
    // name, not identity.
    for (Type vt : types)
    {
      tcNodes.add
      (
        new CheckboxNode
        (
          vt,
          vt.getDisplayName(),
          isSelected(vt.getName(), selected)
        )
      );
    }
    m_tree = new CheckboxTree(tcNodes);
    JScrollPane treePane = new JScrollPane(m_tree);
    JPanel treePanel = new JPanel();
    treePanel.setLayout(new BorderLayout());
    treePanel.add(treePane, BorderLayout.CENTER);
    // Leaves a 6-pixel gap on the right of the tree.
    treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
    treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

    JTextArea defaultTypesNote = UIUtil.createWordWrap(Res.getString(Res.PROJECT_DEFAULT_TYPES_NOTE));
    // Giving the text area the panel's background and font makes the note read as a label.
    defaultTypesNote.setBackground(getBackground());
    defaultTypesNote.setFont(getFont());

    JPanel total = new JPanel();
    total.setLayout(new BorderLayout());
    total.add(defaultTypesNote, BorderLayout.NORTH);
    total.add(treePanel, BorderLayout.CENTER);

    //
    // Create and show the panel
    //
    setLayout(new BorderLayout());
    add(total, BorderLayout.CENTER);

  } // ProjectDefaultTypesPanel()


  /**
   * Return from my tree the selected types.
   */
  public Type[] getSelectedTypes()
  {
    Vector types = new Vector();
    DefaultMutableTreeNode node;
    CheckboxNode node2;
    // Only the root's direct children are checked, in the same order as the types array.
    DefaultMutableTreeNode root = m_tree.getRoot();
    for (int i = 0; i < root.getChildCount(); i++)
    {
      node = (DefaultMutableTreeNode) root.getChildAt(i);
      node2 = (CheckboxNode) node.getUserObject();
      if (node2.isSelected())
      {
        types.addElement((Type) node2.getObject());
      }
    } // for

    // If nothing is checked, the result is an empty array, never null.
    Type[] typeArray = new Type[types.size()];
    types.copyInto(typeArray);
    return(typeArray);

  } // getSelectedTypes


  /**
   * Returns TRUE if the named type is among the selected types.
   *
   * @param typeName      The type name to look for.
   * @param selectedTypes The array of selected types.
   */
  private boolean isSelected(String typeName, Type[] selectedTypes)
  {
    // selectedTypes must not be null; an empty array leaves every node unchecked.
    for (Type vt : selectedTypes)
    {
      if (typeName.equals(vt.getName()))
      {
        return true;
      }
    }
    return false;
  } // isSelected(String, Type[])


} // class ProjectDefaultTypesPanel
