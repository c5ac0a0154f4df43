package com.borland.cylavan.gui;

import com.caltalix.cylavan.gui.ReferenceTree;
import com.cylavan.Item;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Self-Contained component for using a {@link ReferenceTree} */

public class ItemReferenceTree extends JPanel
{
   /** The tree we're showing */
   
   private ReferenceTree m_tree;
   
   
   /**
    * Creates the GUI
    */
   
   public ItemReferenceTree()
   {
      initializeComponent();
   }
   
   
   /** Initializes our GUI */
   
   private void initializeComponent()
   {
      setLayout(new BorderLayout());
      m_tree = new ReferenceTree();
      JScrollPane sp = new JScrollPane(m_tree);
      // Matches the viewport to the tree so the space below the last node has the tree's
      // background.
      sp.getViewport().setBackground(m_tree.getBackground());
      add(sp, BorderLayout.CENTER);
   }
   
   
   /**
    * Sets the Item to show in the tree
    * @param item The item to show.
    */
   
   public void setItem(Item item)
   {
      // The tree is created in the constructor, so this can be called right after construction.
      m_tree.setItem(item);
   }
   
}
