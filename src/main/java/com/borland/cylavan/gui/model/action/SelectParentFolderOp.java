package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ViewMember;

/**
 * SelectParentFolderOp is an operation to select in the Folder tree the current folder that
 * contains the item
 *
 *
 * SelectParentFolder allows users to use the keyboard to navigate from an item in the item
 * view to the folder that contains the item, in the folder tree.  Only the first selected
 * item is used.
 *
 */
public class SelectParentFolderOp extends ItemOperation
{
  public SelectParentFolderOp()
  {
  }

  /**
   * Return the ID of the operation's command
   *
   * @return ID string
   */
  public String   getID()
  {
    return ( "cylavan.selectparentfolder" );
  }

  /**
   * Do the work, using the current context if needed.
   */
  protected void performItemsAction( ItemContainer ic, ErrorHandler h )
  {
    // The enable rules are rechecked so a stale invocation does nothing.
    if ( isEnabled( ic,h ) )
    {
      IViewMembers    list = ic.getSelectedItems();
      // only the first selected item is used
      Item      treeitem = (Item)list.get(0);
      Folder    folder   = treeitem.getParentFolder();
      CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
      ViewComponent vc = top.getActiveViewComponent();
      vc.setCurrentFolder(folder);
      // Reapply the saved selection once the folder has changed.
      ic.setSelectedItems(list);
    }
  }

  /* (non-Javadoc)
   * @see com.borland.cylavan.gui.model.action.ItemOperation#cleanup()
   */
  protected void cleanup()
  {
  }

  /* (non-Javadoc)
   * @see com.borland.cylavan.gui.model.action.ItemOperation#isEnabled(com.borland.cylavan.gui.model.ItemContainer,com.borland.cylavan.gui.model.ErrorHandler)
   */
  protected boolean isEnabled( ItemContainer itemContainer, ErrorHandler h )
  {
    boolean enable = false;
    if ( itemContainer == null )
      return ( false );

    IViewMembers    list = itemContainer.getSelectedItems();
    if ( list == null )
      return ( false );

    // An empty selection leaves the operation disabled.
    if ( list.size() <= 0 )
      return ( false );

    ViewMember viewMember = (ViewMember)list.get(0);
    // A first entry that is not an Item keeps the operation disabled.
    if ( viewMember instanceof Item )
    {
      Item item = (Item)viewMember;
      Folder parentFolder = item.getParentFolder();
      CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
      ViewComponent vc = top.getActiveViewComponent();
      Folder selectedFolder = vc.getCurrentFolder();
      // Disabled when the item's parent is already the current folder, since selecting it would
      // change nothing.
      enable = !parentFolder.equals(selectedFolder);
    }

    return enable;

  }

}
