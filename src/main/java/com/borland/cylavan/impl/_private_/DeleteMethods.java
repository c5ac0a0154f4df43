package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.util.Assert;

/**
 * Provides delete methods for complex types.<p>
 *
 * New (unsaved) objects are skipped; others are removed from the repository with a server command.<p>
 *
 */
public class DeleteMethods
{
    /**
     * Elements are deleted one at a time in vector order, each with its own server command.
     */
    public static void delete(Server server, java.util.Vector objects)
    {
        for (java.util.Enumeration e = objects.elements(); e.hasMoreElements(); )
            delete(server, e.nextElement());
    }


    private static void delete(Server server, Object obj)
    {
        methodFor(obj).execute(server, obj);
    }


    private static DeleteMethod methodFor(Object obj)
    {
        if (obj == null)
        {
            Assert.internalError("DeleteMethods.methodFor(), object == null");
        }

        DeleteMethod method = null;

        // Folder must be tested before TreeItem because every Folder is also a TreeItem. Swapping
        // the order would send folders to the internal error.
        if (obj instanceof Folder)
            /*
             * Type.FOLDER is also a TreeItem
             * Type.Folder is also a TreeItem
             */
            method = FOLDER;

        else if (obj instanceof TreeItem)
            /*
             * Type.TREEITEM and Type.TreeItem are for
             * abstract items. The method is null.
             */
            Assert.internalError("DeleteMethods.methodFor(TREE_ITEM)");

        else if (obj instanceof Item)
            method = ITEM;

        if (method == null)
            Assert.internalError("DeleteMethods.methodFor(), method == null");

        return method;
    }


    private interface DeleteMethod
    {
        void execute(Server server, Object obj);
    }


    private static final DeleteMethod FOLDER = new DeleteMethod()
    {
        public void execute(Server server, Object obj)
        {
            Folder folder = (Folder)obj;
            // A folder that has never been saved does not exist on the server, so no command is
            // sent.
            if (folder.isNew())
                // folder is not on the server; do not execute server command to remove
                return;

            int folderId = folder.getItemID();
            // The parent folder ID is sent along with the folder's own ID.
            int parentId = folder.getParentFolder().getItemID();
            new CmdDeleteFolder(folderId, parentId)
                .execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(folder.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
        }
    };

    private static final DeleteMethod ITEM = new DeleteMethod()
    {
        public void execute(Server server, Object obj)
        {
            Item item = (Item)obj;
            if (item.isNew())
                // item is not on the server; do not execute server command to remove
                return;

            int id = item.getItemID();
            // The class ID is looked up from the item's type name, so one method covers every Item
            // subclass.
            new CmdDeleteItem(id)
                .execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(item.getView()).getID(),
                    server.getClassID(item.getType().getName()));
        }
    };
}
