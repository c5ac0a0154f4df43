package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.NewFolderWizard;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.NewProjectWizard;
import com.borland.cylavan.gui.swing.NewViewWizard;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.ServerList;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.gui.DefaultItemEditor;
import com.caltalix.cylavan.gui.dialogs.ItemEditorUtils;
import com.cylavan.Server;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JFrame;

/**
 * This class contains one or more static methods that are
 * useful for developers who wish to customize the visual
 * appearance of the common CylaVan dialogs.
 * 
 */
public class EditUtils
{
    /**
     * Constructs a new EditUtils.
     */
    private EditUtils()
    {
        
    }
    
    /**
     * Edits a set of CylaVan items in a dialog displayed relative
     * to the specified frame.
     * 
     * @param frame the parent frame to which the dialog will hang
     * @param itemsToEdit a collection of CylaVan View Members (files, req's, 
     * problems, etc) to edit together as a group in a panel
     * @param firstItemIndex the index of the item to show first
     * @param forceReadOnly if true then the items are opened read-only
     */
    static public void editItems(Frame frame,
                                 Items itemsToEdit,
                                 int firstItemIndex,
                                 boolean forceReadOnly)
    {
        // The license check looks only at the first item's type, so a mixed set is checked against
        // that one type. An empty set skips the check and is still handed to the editor manager.
        if (itemsToEdit.size() > 0) {
            LicenseUtils.verifyComponentLicense(itemsToEdit.getAt(0).getType());
        }
        ItemEditorManager.editItems(frame, new ViewMemberList(itemsToEdit), 
            firstItemIndex, 
            forceReadOnly);
    }    
        

    /**
     * Dialog version.  Edits a set of CylaVan items in a dialog displayed relative
     * to the specified dialog.
     *
     * @param dialog the parent dialog to which this dialog will hang
     * @param itemsToEdit a collection of CylaVan View Members (files, req's, 
     * problems, etc) to edit together as a group in a panel
     * @param firstItemIndex the index of the item to show first
     * @param forceReadOnly if true then the items are opened read-only
     */
    static public void editItems(Dialog dialog,
                                 Items itemsToEdit,
                                 int firstItemIndex,
                                 boolean forceReadOnly)
    {
        // The license check follows the same rule as the frame version: only the first item's type
        // is checked, and an empty set skips it.
        if (itemsToEdit.size() > 0) {
            LicenseUtils.verifyComponentLicense(itemsToEdit.getAt(0).getType());
        }
        ItemEditorManager.editItems(dialog, new ViewMemberList(itemsToEdit),
            firstItemIndex, 
            forceReadOnly);
    }

    /**
     * Frame version.  Edits a set of CylaVan view members in a frame.
     * 
     * @param itemsToEdit a collection of CylaVan items (files, req's, problems, etc) 
     * to edit together as a group in a panel
     * @param firstItemIndex the index of the item to show first
     * @param forceReadOnly if true then the items are opened read-only
     * @return the frame showing the editor
     */
    static public JFrame editItemsFrame(Items itemsToEdit,
                                        int firstItemIndex,
                                        boolean forceReadOnly)
    {
        // The license check follows the same rule as the other editItems methods: only the first
        // item's type is checked, and only when the set is not empty.
        if (itemsToEdit.size() > 0) {
            LicenseUtils.verifyComponentLicense(itemsToEdit.getAt(0).getType());
        }
        return ItemEditorUtils.editItemsFrame(new ViewMemberList(itemsToEdit),
            firstItemIndex, 
            forceReadOnly);
    }
    
    /**
     * Returns an ItemEditor based on the currently installed EditorFactory,
     * or null if no factory is registered.
     * <br>To control the appearance and behavior of an ItemEditor, you
     * must first <a href="EditorManager.html">register</a> this factory
     * during the initialization of your application.
     * 
     * @return ItemEditor
     * @see EditorFactory
     * @see EditorManager#registerEditorFactory
     */
    static public ItemEditor getItemEditor()
    {
        // When nothing has been registered, this returns null rather than the default factory.
        // getDefaultEditorFactory builds a factory but never registers it.
        EditorFactory factory = EditorManager.getEditorFactory();
        return factory!=null ? factory.getEditor() : null;
    }
    
    public static boolean editProjectProperties(java.awt.Component parent,
      Project project)
    {
        return DefaultItemEditor.editProjectProperties(parent, project);
    }
    
    public static boolean editViewProperties(java.awt.Component parent,
      View view)
    {
        return DefaultItemEditor.editViewProperties(parent, view);
    }
    
	/**
	 * Launches the 'New Folder' wizard dialog for the 'current' folder.
     * If the user lacks the right to add folders, an error message is shown instead.
     * 
	 * @param current the current folder in a tree view or file view.
     * @param parent the parent component of the dialog. Use this to position
     * the dialog relative to the parent component.
     * @return the newly created CylaVan folder or null if nothing added.
	 */
	public static Folder launchNewFolderWizard(java.awt.Component parent,
                                                      Folder current)
	{
        // The wizard needs both the top of the hierarchy and the starting folder. getRoot walks
        // parent links upward from current.
        Folder root = getRoot(current);
        Folder result = null;
        
        // 256: permission to add folders
        boolean okay = current.hasPermission(256,
          current.getType().getName());
        if (!okay) {
            // Without the add-folder right, the error is reported through a handler anchored at
            // parent, and the wizard is never created.
            ErrorHandlerImpl err = new ErrorHandlerImpl(parent);
            err.handleMessage(
                null,
                NewFolderWizard.getNoRightsMsg(),
                null, 0,0,
              1);
            return null;
        }
       
        NewFolderWizard dlg = NewFolderWizard.create(
          parent,
          WrapUtils.unwrapFolder(root),
          WrapUtils.unwrapFolder(current));
        dlg.setLocationRelativeTo(parent);
        dlg.show();
        
        // A folder is returned only when the wizard reports it finished. In every other case the
        // result stays null.
        if (dlg.isFinished()) 
          result = Folder.wrap((com.borland.cylavan.impl.Folder)(Object)dlg.getNewFolder());
        // The new folder is read before dispose, and the dialog is disposed on both the finished
        // and the cancelled path.
        dlg.dispose();

        return result;
	}
    
	/**
	 * Launches the New View wizard dialog for the 'current' view.
     * 
	 * @param current the current view than may appear in a view tree.
     * @param parent the parent component of the dialog. Use this to position
     * the dialog relative to the parent component.
     * @return the newly created View or null if dialog canceled.
	 */
	public static View launchNewViewWizard(java.awt.Component parent,
                            View current)
	{
        View result = null;
        NewViewWizard dlg = NewViewWizard.create(
                parent,
                WrapUtils.unwrapView(current));
        dlg.setLocationRelativeTo(parent);
        dlg.show();
        
        if (dlg.isFinished()) { 
            // Any failure while wrapping the new view becomes an unchecked exception that carries
            // only the localized message, not the original exception.
            try {
                result = View.wrap((com.borland.cylavan.impl.View)(Object)dlg.getNewView());
            }
            catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage());
            }
        }
        dlg.dispose();
        return result;
	}

	/**
	 * Launches the New Project wizard dialog. When the dialog finishes, every
     * server of the given server list other than the one of the new view is
     * disconnected.  If the dialog was canceled, the entire
     * server list will be disconnected.
     * @param current a reference server list
     * @param parent the parent component of the dialog. Use this to position
     * the dialog relative to the parent component.
     * @return the newly created project or null if no view added.
	 */
    public static Project launchNewProjectWizard(java.awt.Component parent,
                                                 ServerList current)
	{
        NewProjectWizard dlg = NewProjectWizard.create(
                                  parent, 
                                  WrapUtils.unwrapServerList(current),
                                  null);
        dlg.setLocationRelativeTo(parent);
        dlg.show();
        
        Project result = null;
        if (dlg.isFinished()) { //finished
            // The project is reached through the new view. The server hosting that view is the
            // only one kept connected.
            View view = View.wrap((com.borland.cylavan.impl.View)(Object)dlg.getNewView());
            result = view.getProject();
            Server server = WrapUtils.unwrapServer(view.getServer());
            dlg.disconnectServers(new Server[] { server });
        }
        else {
            // On cancel, null is passed, so every server in the list is disconnected.
            dlg.disconnectServers(null);
        }
        dlg.dispose();
        return result;
	}
    
    /**
	 * Returns the topmost ancestor Folder in the folder hierarchy.
	 */
    private static Folder getRoot(Folder f)
    {
        // A null folder yields null. The recursion depth equals the folder's nesting depth.
        if (f == null)
            return null;
            
        if (f.getParentFolder() == null)
            return f;
            
        return getRoot(f.getParentFolder());
    }
}
