package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.IItemEditor;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.basic.EditorManager;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Type;
import com.cylavan.ViewMemberCollection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Utility methods for use by the item editor classes in package
 * <code>com.caltalix.cylavan.gui.dialogs</code>.
 */

public class ItemEditorUtils
{

  /**
   * Method that should be called once during application load.
   */
  public static void initialize()
  {
    if (!initialized)
    {
      // The flag is set before any work, so a later call returns at once, even when the extensions
      // are absent or fail to load.
      initialized = true;

      // Install the Extensions, if they are present.
      String ELITE_ADAPTER_CLASS_NAME = "com.caltalix.cylavan.gui.EliteAdapterImpl";
      try
      {
        // Loading the class by name runs its static initializer. Any Throwable, including a
        // missing class or a linkage error, is only logged, and the application carries on without
        // the extensions.
        Class.forName(ELITE_ADAPTER_CLASS_NAME);
      }
      catch (Throwable e)
      {
        LogFactory.getLogger(EditorManager.class).info("CylaVan Extensions not loaded");
      }

      // Register a validater that checks the license to edit the items.
      ItemEditorManager.registerValidater(
        new ItemEditorManager.IValidater() {
          public boolean isValid(
            Object component,
            IViewMembers list,
            int firstItemIndex,
            boolean singleSelect,
            boolean forceReadOnly,
            boolean forceEmbedded)
          {
            return testLicense(component, list, firstItemIndex);
          }
        },
        true);
    }
  }

  /**
   * Given a collection of <code>Item</code>, create a collection
   * of <code>ViewMember</code>.
   */
  public static ViewMemberCollection getNewItems(Items items)
  {
    // A null argument gives null, not an empty collection. Null entries are skipped, so the result
    // can hold fewer members than items.
    if (items != null)
    {
      ViewMemberCollection itemsList = new ViewMemberCollection();
      for (int i = 0; i < items.size(); i++)
      {
        Item it = items.getAt(i);
        if (it != null)
          itemsList.add(it.unwrap());
      }
      return itemsList;
    }
    return null;
  }

  // Static Helpers
  //---------------

  private static boolean testLicense(Object component, IViewMembers list, int firstItemIndex)
  {
    // Only the type of the item at firstItemIndex is checked. Other items in the list are not
    // tested.
    Type type = list.getAt(firstItemIndex).getType();

    // The user must have a license to edit the type of the first item.
    if (!ItemPropUtil.hasLicenseToEdit(type))
    {
      String msg = Res.formatKey(
                        Res.NO_LICENSE_TO_EDIT_TYPE_WARNING_MSG,
                        new Object[] { SDKDisplayNames.getTypeDisplayName(type) });

      JOptionPane.showMessageDialog(
        UIUtil.findOptionParent(component),
        msg,
        AppName.getAppName(),
        JOptionPane.WARNING_MESSAGE);
      return false;
    }

    return true;
  }

  public static JFrame editItemsFrame(IViewMembers list, int firstItemIndex,
    boolean forceReadOnly)
  {
    ItemEditorFrame fr = null;
    // The result is null when the license test fails or when no editor exists for the item. The
    // warning has already been shown in the first case.
    if (testLicense(null, list, firstItemIndex))
    {
      IItemEditor editor = ItemEditorManager.getEditor(list.getAt(firstItemIndex));
      if (editor != null)
      {
        fr = new ItemEditorFrame(editor, list, firstItemIndex, forceReadOnly);
        fr.pack();
      }
    }
    return fr;
  }

  // Data Members
  //-------------

  private static boolean initialized = false;
}
