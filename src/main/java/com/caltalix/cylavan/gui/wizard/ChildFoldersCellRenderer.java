package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.TreeIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The ChildFoldersCellRenderer class is the default tree cell renderer
 * for the JTree displayed in the ChildFoldersPanel.  It always sets
 * the icon for all folders to a folder icon.
 *
 */
public class ChildFoldersCellRenderer
   extends DefaultTreeCellRenderer
{
   private static Icon m_folder;


   static{
     // Loaded once when the class initializes and shared by every renderer instance.
     m_folder = IconCache.getIcon( TreeIcons.getFolderIcon() );
   }


   /**
    * Returns a component for rendering a tree cell value.
    * 
    * @param tree The tree's object.
    * @param value The value of the object.
    * @param isSel The selection state of the object.
    * @param isExpanded The expanded state of the object.
    * @param isLeaf Indicates whether or not the object is a leaf node.
    * @param row Associated row of the object.
    * @param hasFocus The focus state of the object.
    * @return A component for rendering a tree cell value.
    */
   public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSel,
                                                  boolean isExpanded, boolean isLeaf,
                                                  int row, boolean hasFocus )
   {
      // The superclass sets the text, colors and selection state first. The icon set next
      // overrides its choice, so leaves and collapsed nodes also get the folder icon.
      super.getTreeCellRendererComponent( tree, value, isSel, isExpanded, isLeaf, row, hasFocus );

      // Set the default icon to be folder
      setIcon( m_folder );

      // The same component is returned for every cell, as Swing renderers expect.
      return this;
   }
}
