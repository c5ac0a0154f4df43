/*
 * Builds a tree through the caller's TreeBuilder: one root, a child per history entry, and each
 * attached label under one entry.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Item;
import com.cylavan.Label;

public class ItemLabelTreeModel {

   public ItemLabelTreeModel() {
   }

   public Object buildTree(Item item, TreeBuilder builder) {
      // A null or new item yields just an empty root.
      if (item == null || item.isNew()) {
         return builder.createNode(null);
      }
      return buildTree((Item[]) item.getHistory().toArray(new Item[0]), item
            .getAttachedLabels(), builder);
   }

   public Object buildTree(Item[] history, Label[] labels, TreeBuilder builder) {
      Object root = builder.createNode(null);
      // Labels are copied so entries can be nulled once placed without altering the caller's
      // array.
      Label[] copy = new Label[labels.length];
      System.arraycopy(labels, 0, copy, 0, labels.length);

      for (int i = 0; i < history.length; i++) {
         Item item = history[i];

         Object itemNode = builder.createNode(item);
         double itemTime = item.getModifiedTime().toOATime();
         builder.addChild(root, itemNode);
         for (int j = 0; j < copy.length; j++) {
            Label lbl = copy[j];
            if (lbl != null) {
               // For example, with history times 5, 3, 1 and a label at 4, the label goes under 3;
               // a label earlier than every entry never appears.
               if (itemTime <= lbl.getRevisionTime().toOATime()) {
                  copy[j] = null; // label will only show up
                  // once
                  Object lblNode = builder.createNode(lbl);
                  builder.addChild(itemNode, lblNode);
               }
            }
         }
      }
      return root;
   }
}
