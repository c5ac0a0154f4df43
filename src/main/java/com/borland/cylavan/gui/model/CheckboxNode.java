/*
 * Holds one checkbox entry: a wrapped object, a display label, a selected flag, an enabled flag
 * and a list of child nodes. Selecting or clearing a node sets each direct child's enabled flag to
 * match, so children of an unchecked node become disabled; grandchildren are left as they are.
 * Equality compares only the object and the label.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;

/**
 *
 * The CheckboxNode can be used in Checkbox lists and tables.
 *
 */
public class CheckboxNode
{
   private String m_name;
   private Object m_object;
   private boolean m_selected;
   private boolean m_enabled = true;
   private ObjectList m_children = new ObjectList();

   public CheckboxNode(Object object, String name, boolean selected)
   {
      m_selected = selected;
      m_object = object;
      m_name = name;
   }

   public Object getObject()
   {
      return m_object;
   }

   public boolean isSelected()
   {
      return m_selected;
   }

   public void setSelected(boolean selected)
   {
      // Children follow the new selection; setEnabled does not cascade, so only direct children
      // change.
      m_selected = selected;
      enableChildren(m_selected);
   }

   public boolean isEnabled()
   {
      return m_enabled;
   }

   public void setEnabled(boolean enabled)
   {
      m_enabled = enabled;
   }

   public void setName(String name)
   {
      m_name = name;
   }

   public String toString()
   {
      return m_name;
   }

   /**
    * The selected and enabled flags are excluded, so a node matches another with the same object
    * and label whatever its check state.
    */
   public boolean equals(Object obj)
   {
      if (obj instanceof CheckboxNode)
      {
         CheckboxNode cn = (CheckboxNode) obj;

         // it is important that the equals method NOT use the m_selected field
         if (cn.getObject().equals(this.getObject()) && cn.toString().equals(this.toString()))
         {
            return true;
         }
      }
      return false;
   }

   public void enableChildren(boolean enable)
   {
      for (int i = 0; i < m_children.size(); i++)
      {
         CheckboxNode cn = (CheckboxNode) m_children.get(i);
         cn.setEnabled(enable);
      }
   }

   public void addChild(CheckboxNode child)
   {
      m_children.add(child);
   }

   public void removeChild(CheckboxNode child)
   {
      m_children.remove(child);
   }

   public ObjectList getChildren()
   {
      // Returns the node's own list, so changes made through it change this node's children.
      return m_children;
   }
}
