/*
 * Builds a display tree from a folder hierarchy through a TreeBuilder, recursing depth-first with
 * subfolders sorted by name. Registry folders are always skipped, and new folders appear only when
 * showNIVFolders is true. A skipped folder hides its whole subtree.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

public class FolderTreeModel
{
    public Object buildTree(Folder folder, TreeBuilder builder, boolean showNIVFolders)
    {
        Object node = builder.createNode(folder);

        Folder[] subs = folder.getSubFolders();
        L10N.sort(subs, new StringView()
        {
            public String getText(Object o)
            {
                return ((Folder)o).getName();
            }
        });
        for (int i=0; i<subs.length; i++)
        {
            Folder kid = subs[i];
            if (SDKTypeUtils.isRegistryFolder(kid) == true)
                continue;
            if (kid.isNew() == true && showNIVFolders == false)
                continue;
            Object child = buildTree(kid, builder, showNIVFolders);
            builder.addChild(node, child);
        }

        return node;
    }
}
