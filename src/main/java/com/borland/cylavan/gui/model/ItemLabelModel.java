/*
 * Static helpers that attach items and folders to revision labels and detach them, working on the
 * repository objects directly. The attachTo*NewLabel methods create a revision label in the given
 * view and attach the items, item or folder. When frozen is set, they then lock the label and
 * update it.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

public class ItemLabelModel {

   /**
    * This is used to attach a mixed collection of items to a label.
    */
   public static void attachItems(Label label, IViewMembers items,
         ViewConfiguration cfg) {
      // With a view configuration, the items go as one array-built collection together with that
      // configuration. Without one, they are copied one by one into a collection and attached with
      // no configuration.
      if (cfg != null) {
         ViewMember[] itemList = items.toArray(null);
         label.attachTo(new ViewMemberCollection(itemList), cfg);
      } else {
         ViewMemberCollection vmc = new ViewMemberCollection();
         for (int i = 0; i < items.size(); i++) {
            ViewMember it = items.getAt(i);
            vmc.add(it);
         }
         label.attachTo(vmc);
      }
   }

   public static void attachItemsToNewLabel(View view, IViewMembers items,
         ViewConfiguration cfg, String labelName, String labelDescription,
         boolean frozen) {
      Label lbl = createLabel(view, labelName, labelDescription);

      attachItems(lbl, items, cfg);
      // Locking happens after attaching, so the items are already on the label when it is frozen;
      // an unfrozen label gets no update call here.
      if (frozen) {
         lbl.setLocked(true);
         lbl.update();
      }
   }

   public static void attachItemToNewLabel(View view, ViewMember item,
         String labelName, String labelDescription, boolean frozen) {

      Label lbl = createLabel(view, labelName, labelDescription);
      lbl.attachTo(item);
      if (frozen) {
         lbl.setLocked(true);
         lbl.update();
      }
   }

   public static void attachFolderToNewLabel(View view, Folder folder,
         int scope, String labelName, String labelDescription, boolean frozen) {
      Label lbl = createLabel(view, labelName, labelDescription);
      attachFolder(lbl, folder, scope);
      if (frozen) {
         lbl.setLocked(true);
         lbl.update();
      }
   }

   public static void attachItem(Label label, ViewMember item) {
      label.attachTo(item);
   }

   public static void detachItems(Label label, IViewMembers items) {
      ViewMember[] itemList = items.toArray(null);
      label.detachFrom(new ViewMemberCollection(itemList));
   }

   public static void detachItem(Label label, ViewMember item) {
      label.detachFrom(item);
   }

   /**
    * scope is an int converted with Label.Scope.fromID, so it must be an ID that conversion
    * accepts.
    */
   public static void attachFolder(Label label, Folder folder, int scope) {
      label.attachTo(folder, Label.Scope.fromID(scope));
   }

   public static void detachFolder(Label label, Folder folder, int scope) {
      label.detachFrom(folder, Label.Scope.fromID(scope));
   }

   private static Label createLabel(View view, String name, String description) {
      // Every label from these helpers is a revision label created with false as the third
      // argument.
      return view.createRevisionLabel(name, description, false);
   }

}
