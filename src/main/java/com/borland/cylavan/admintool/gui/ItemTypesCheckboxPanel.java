/*
 * Shows a scrollable checkbox tree with one entry per item type of a server and keeps the checked
 * state in step with the included type names of a CustomVCMMergeType. The constructor builds and
 * sorts the node list once. setCustomType binds a merge type and calls reset to copy its included
 * names into the checkboxes, isDirty compares the checkboxes with that list, and save writes them
 * back by adding or removing each name. Until a merge type is bound, reset clears every box,
 * isDirty reports false and save does nothing.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.cylavan.Audit;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.Type;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class ItemTypesCheckboxPanel extends JPanel
{
  private Vector m_nodes;
  private CustomVCMMergeType m_type;
  private CheckboxTree m_tree;

  public ItemTypesCheckboxPanel(Server server)
  {
    super(new BorderLayout());
    Type[] serverTypes = (Type[]) server.getTypes().toArray(new Type[0]);
    m_nodes = new Vector();
    for (int i = 0; i < serverTypes.length; i++)
    {
      Type t = serverTypes[i];
      // Keeps only item types that are neither folder nor audit types and that the server's type
      // collection still finds by name; each one becomes an unchecked node labelled with its
      // display name.
      if ((t instanceof Item.Type)
          && !(t instanceof Folder.Type)
          && !(t instanceof Audit.Type)
          && (server.getTypes().find(t.getName()) != null))
      {
        CheckboxNode node = new CheckboxNode(t, t.getDisplayName(), false);
        m_nodes.add(node);
      }
    }
    // Sorts the nodes in place through this adapter, which reads and writes m_nodes directly; the
    // order follows the internal type name, so it can differ from the alphabetical order of the
    // displayed labels.
    QuickSort.sort(new Sortable()
    {
      public int compare(Object first, Object second)
      {
        CheckboxNode a = (CheckboxNode) first;
        CheckboxNode b = (CheckboxNode) second;
        Type at = (Type) a.getObject();
        Type bt = (Type) b.getObject();
        // We sort by the name.
        String nameA = at.getName();
        String nameB = bt.getName();
        return  nameA.compareTo(nameB);

      }

      public Object get(int index)
      {
        return m_nodes.get(index);
      }

      public void set(int index, Object value)
      {
        m_nodes.setElementAt(value, index);
      }

      public int getSize()
      {
        return m_nodes.size();
      }
    });
    m_tree = new CheckboxTree(m_nodes);
    JScrollPane scroll = new JScrollPane(m_tree);
    scroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    scroll.setPreferredSize(new Dimension(100, 100));
    add(scroll, BorderLayout.CENTER);
  }

  public void setCustomType(CustomVCMMergeType type)
  {
    m_type = type;
    reset();
  }

  /**
   * Returns true at the first node whose check state disagrees with whether its name is in the
   * bound type's included list; names in that list that match no node are never looked at.
   */
  public boolean isDirty()
  {
    if (m_type != null)
    {
      Vector includedTypeNames = m_type.getIncludedItemTypeNames();
      for (int i = 0; i < m_nodes.size(); i++)
      {
        CheckboxNode node = (CheckboxNode) m_nodes.get(i);
        Type t = (Type) node.getObject();
        if (node.isSelected() != includedTypeNames.contains(t.getName()))
        {
          return true;
        }
      }
    }
    return false;
  }

  public void reset()
  {
    if (m_type != null)
    {
      Vector includedTypeNames = m_type.getIncludedItemTypeNames();
      for (int i = 0; i < m_nodes.size(); i++)
      {
        CheckboxNode node = (CheckboxNode) m_nodes.get(i);
        Type t = (Type) node.getObject();
        node.setSelected(includedTypeNames.contains(t.getName()));
      }
    }
    else
    {
      for (int i = 0; i < m_nodes.size(); i++)
      {
        CheckboxNode node = (CheckboxNode) m_nodes.get(i);
        node.setSelected(false);
      }
    }
    m_tree.revalidate();
    m_tree.repaint();
  }

  /**
   * Each node adds or removes only its own name on the bound type, so included names that match no
   * node are left as they are.
   */
  public void save()
  {
    if (m_type != null)
    {
      for (int i = 0; i < m_nodes.size(); i++)
      {
        CheckboxNode node = (CheckboxNode) m_nodes.get(i);
        Type t = (Type) node.getObject();
        if (node.isSelected())
        {
          m_type.addIncludedItemTypeName(t.getName());
        }
        else
        {
          m_type.removeIncludedItemTypeName(t.getName());
        }
      }
    }
  }

}
