/*
 * Routes requests to edit items through an optional registered factory and a built-in default one.
 * editItems first settles read-only mode, then runs whichever embedded and license validators were
 * registered. Only if both pass does it ask the registered factory to open a window, falling back
 * to the default factory when that returns false. getEditor uses the same order: the registered
 * factory first, the default when it yields null. All registration state is static and shared by
 * every caller.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.CRItemEditor;
import com.borland.cylavan.gui.ChangePackageEditor;
import com.borland.cylavan.gui.CustomItemEditor;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.FileItemEditor;
import com.borland.cylavan.gui.FolderItemEditor;
import com.borland.cylavan.gui.ItemEditorDialog;
import com.borland.cylavan.gui.RequirementItemEditor;
import com.borland.cylavan.gui.TaskItemEditor;
import com.borland.cylavan.gui.TopicItemEditor;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Requirement;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.ViewMember;

public class ItemEditorManager {

   public interface IValidater {
      boolean isValid(Object component, IViewMembers list, int firstItemIndex, boolean singleSelect, boolean forceReadOnly, boolean forceEmbedded);
   }

   private static ItemEditorFactory editorFactory;
   private static IValidater embeddedValidater;
   private static IValidater licenseValidater;

   private ItemEditorManager() {
   }

   /**
    * Only the first validator of each kind is kept and later registrations of that kind are
    * ignored, unlike registerEditorFactory, which replaces the factory every time.
    */
   public static void registerValidater(IValidater validater, boolean isForLicense) {
      if (isForLicense) {
         if (licenseValidater == null) {
            licenseValidater = validater;
         }
      } else {
         if (embeddedValidater == null) {
            embeddedValidater = validater;
         }
      }
   } 

   public static void registerEditorFactory(ItemEditorFactory factory) {
      editorFactory = factory;
   }

   /**
    * Picks an editor by item class and opens it in an ItemEditorDialog. It serves both as the
    * fallback for the registered factory and as the factory returned by getDefaultFactory.
    */
   protected static ItemEditorFactory defaultFactory = new ItemEditorFactory() {
      public boolean editInWindow(final Object window, IViewMembers items,
         int first, boolean forceReadOnly) {

         boolean edited = false;
         ViewMember item = items.getAt(first);
         IItemEditor editor = null;
         // A failure building the editor is reported through the window's error handler instead of
         // propagating, and editor stays null so this returns false.
         try {
            editor = getEditor(item);
         } catch (final Throwable exc) {
            ErrorHandler handler = DialogUtils.createErrorHandler(window);
            handler.handleError(null, null, exc, null,
                  new ErrorHandlerOption[] { ErrorHandlerOption.OK }, 0, 0, ErrorHandler.ERROR);
         }

         if (editor != null) {
            ItemEditorDialog.createItemEditorDialog(window, editor, items,
                  first, forceReadOnly);
            edited = true;
         }

         return edited;
      }

      public IItemEditor getEditor(ViewMember item) {
         IItemEditor editor = null;

         // the custom editor is used to edit items that do not
         // have editors explicitly instanced by this class.
         CustomItemEditor customEditor = new CustomItemEditor();
         // The custom editor is asked first, so it wins over every type-specific editor below; an
         // item matching none of the branches yields null.
         if (customEditor.canEditItem(item)) {
            editor = customEditor;
         } else if (item instanceof File) {
            editor = new FileItemEditor();
         } else if (item instanceof ChangeRequest) {
            editor = new CRItemEditor();
         } else if (item instanceof Folder) {
            editor = new FolderItemEditor();
         } else if (item instanceof Task) {
            editor = new TaskItemEditor();
         } else if (item instanceof Topic) {
            editor = new TopicItemEditor();
         } else if (item instanceof ChangePackage) {
            editor = new ChangePackageEditor();
         } else if (item instanceof Requirement) { 
            editor =  new RequirementItemEditor();
         } 
         
         return editor;
      }
   };

   public static ItemEditorFactory getDefaultFactory() {
      return defaultFactory;
   }

   public static IItemEditor getEditor(ViewMember item) {
      IItemEditor editor = null;
      if (editorFactory != null) {
         editor = editorFactory.getEditor(item);
      }

      if (editor == null) {
         editor = defaultFactory.getEditor(item);
      }

      return editor;
   }

   /**
    * Wraps the single item in a one-element list and edits it with every force flag off.
    */
   public static void editItem(Object component, ViewMember item) {
      editItems(component, new ViewMemberList(item), 0, false, false, false,
            false);
   }

   public static void editItems(Object component, IViewMembers list,
      int firstItemIndex, boolean forceReadOnly) {       
      editItems(component, list, firstItemIndex, false, forceReadOnly, false, false);       
   }

   public static boolean editItems(Object component, IViewMembers list, int firstItemIndex, 
         boolean singleSelect, boolean forceReadOnly, boolean forceEmbedded, boolean forceDialog) {
      // Editors are initialized before the list checks, so this runs even for a null or empty
      // list.
      DialogUtils.initializeEditors();

      boolean edited = false;
      boolean valid = true;
      if ((list == null) || (list.size() == 0))
         return false;

      // Determine if its appropriate to display this editor in read-only mode.

      if (!forceReadOnly) {
         // The restricted-type check uses the item at index 0, not firstItemIndex, so a mixed list
         // takes its mode from its first entry.
         Type type = (list.getAt(0)).getType();
         forceReadOnly = SDKTypeUtils.isRestrictedType(type);
      }

      // make sure the first item in the list isn't a change package
      // if it is, force it to readOnly
      forceReadOnly = forceReadOnly
            || (list.getAt(firstItemIndex) instanceof ChangePackage);
  
      // check if this editor is valid for the given parameters

      if (!forceDialog && embeddedValidater != null) {
         // When forceDialog is set this check is skipped, but the license check below still runs;
         // a false result here also skips the license check.
         valid = embeddedValidater.isValid(component, list, firstItemIndex, singleSelect, forceReadOnly, forceEmbedded);
      }
      if (valid && (licenseValidater != null)) {
         valid = licenseValidater.isValid(component, list, firstItemIndex, singleSelect, forceReadOnly, forceEmbedded);
      }
      
      // show the editor

      if (valid) {
         // A registered factory that returns false, including one that found no editor, hands the
         // request to the default factory.
         if (editorFactory != null) {
            edited = editorFactory.editInWindow(component, list, firstItemIndex,
                  forceReadOnly);
         }
  
         if (!edited) {
            edited = defaultFactory.editInWindow(component, list,
                  firstItemIndex, forceReadOnly);
         }
      }
      
      // False for a null or empty list, a failed validator, or when neither factory opened a
      // window.
      return edited;
   }
}
