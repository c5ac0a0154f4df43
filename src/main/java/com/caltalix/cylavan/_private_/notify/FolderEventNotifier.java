package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

/**
 *  Exports synchronous folder add/change/delete notification.
 */
public class FolderEventNotifier extends FolderEventHelper
{
   /**
    *  Public ctor.
    *  
    *  @param root Optional. May be <b>null</b>.
    */
   public FolderEventNotifier( Folder root)
   {
      super();
      
      // Register for the events the differ generates
      if (root != null)
         m_differ.populate(root);
      // The differ is filled from root first, when one is given. Registering this object then lets
      // the events the differ computes reach this helper's listeners.
      m_differ.addListener(this);
   }

   /**
    *  Implementation should call this method BEFORE the refresh children or
    *  all folders from their target view are initiated. The snapshot MUST be
    *  passed to the <b>onEndRefreshFolders()</b> method as the <b>before</b>
    *  parameter.
    *  
    *  @return Returns a snapshot of the hierarchy that was effective BEFORE
    *          the refresh operation was initiated.
    */
   public FolderTreeDiffer.Snapshot onBeginRefreshFolders( Folder root)
   {
      // Must be called before the refresh starts. Keep the returned object for
      // onEndRefreshFolders.
      return m_differ.getSnapshot(root);
   }

   /**
    *  Implementation should call this method AFTER the refresh children or
    *  all folders from their target view has completed. During such, the
    *  notifier is able to fire the corresponding add, change and delete
    *  events by comparing the tip of the tree with the <b>before</b> snapshot.
    *  
    *  @param before Obtained prior to the refresh via <b>onBeginRefreshFolders()</b>.
    *         This MUST be the SAME Snapshot object.
    */
   public void onEndRefreshFolders( Folder root, FolderTreeDiffer.Snapshot before)
   {
      FolderTreeDiffer.Snapshot after;
      
      // Both arguments are required; a null root or null snapshot is reported as an internal
      // error.
      if (root == null)
         Assert.internalError("FolderEventNotifier.onEndRefreshFolders(), root=null");
      if (before == null)
         Assert.internalError("FolderEventNotifier.onEndRefreshFolders(), before=null");
      // Generate and deliver the events!
      after = m_differ.getTipSnapshot(root);
      // Diffs the snapshot taken before the refresh against the tip as it is now, so the add,
      // change and delete events come from that difference.
      m_differ.diffFolderTree(before, after);      
   }

   private final FolderTreeDiffer   m_differ = new FolderTreeDiffer();
}
