package com.cylavan;

import com.cylavan.exceptions.SDKRuntimeException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Package-private holder for the job runners; each runner is driven through setUp, run and
 * tearDown.
 */
final class JobRunner
{
    /**
     * Holds the ID returned by the last committed bulk transaction and stays -1 until one commits.
     * It is static and never reset, so a single-member run leaves the previous value in place.
     */
    static int m_transactionID = -1;

    /**The interface allows the implementing class to run client commands.
     */
    private interface Runnable
    {
        /** Prepares the environment for server execution.
         */
        public void setUp(JobRunner job);

        /** This method runs the commands on the server.
         */
        public void run();

        /** Tears down the execution remnants.
         */
        public void tearDown();
    }

    /** Works on disembodied copies of the given view members and refreshes the artifact cache afterwards.
     */
    private abstract static class ViewMemberCollectionRunner implements Runnable
    {
        protected ArtifactCache m_cache;
        protected JobRunner m_job;
        protected ViewMemberCollection m_originalVMs;
        protected ViewMemberCollection m_disembodiedVMs;
        private Hashtable m_parentMove;
        private Hashtable m_cacheVMs;
        protected boolean m_validate;

        private ViewMemberCollectionRunner(ViewMemberCollection originalVMs, ArtifactCache cache)
        {
            m_originalVMs = originalVMs;
            m_cache = cache;
            m_disembodiedVMs = new ViewMemberCollection();
            m_cacheVMs = new Hashtable();
            m_parentMove = new Hashtable();
        }

        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
            server.getTypes().refresh();
            server.refreshProjects();
            // Snapshot taken before the loop because the loop appends story copies to
            // m_originalVMs. Those appended stories are not visited by this loop.
            ViewMember[] vms = (ViewMember[])m_originalVMs.toArray(new ViewMember[0]);
            for (int i = 0; i < vms.length; i++)
            {
                ViewMember vm = vms[i];
                // The project list is refreshed at most once per member. A project that is still
                // unknown after that is not retried.
                if (server.findProject(vm.getProject().getID()) == null)
                    server.refreshProjects();
                Project project = server.findProject(vm.getView().getProject().getID());
                project.refreshViews();
                if (project.findView(vm.getView().getID()) == null)
                    project.refreshAllViewsInBulk();
                View view = project.findView(vm.getView().getID());
                view.refreshFolders();
                getDisembodiedFolderTree(server, view, vm.m_parentFolder);
                view.getViewMembers((ViewMember.Type)vm.getType()).getCache().refresh();
                if (view.findViewMember((ViewMember.Type)vm.getType(), vm.getID()) == null)
                    view.getViewMembers((ViewMember.Type)vm.getType()).getCache().refresh();

                // make sure the target folder of a pending move is known
                if (vm instanceof Item)
                {
                    Folder targetFolder = ((Item)vm).getFolderForTransactionalMove();
                    if (targetFolder != null)
                    {
                        if (server.findProject(targetFolder.getProject().getID()) == null)
                            server.refreshProjects();
                        Project targetProject = server.findProject(targetFolder.getProject().getID());
                        targetProject.refreshViews();
                        if (targetProject.findView(targetFolder.getView().getID()) == null)
                            targetProject.refreshAllViewsInBulk();
                        View targetView = targetProject.findView(targetFolder.getView().getID());
                        targetView.refreshFolders();
                        // New folders do not exist on the server yet, so only existing ones are
                        // looked up again.
                        if (!targetFolder.isNew() && targetView.findFolder(targetFolder.getID()) == null)
                            targetView.refreshFolders();
                    }
                }

                // make sure the target parent item of a pending move is known
                if (vm instanceof TreeItem)
                {
                    TreeItem targetParent = ((TreeItem)vm).getTreeParentForTransactionalMove();
                    if (targetParent != null)
                    {
                        Project targetProject = server.findProject(targetParent.getView().getProject().getID());
                        targetProject.refreshViews();
                        if (targetProject.findView(targetParent.getView().getID()) == null)
                            targetProject.refreshAllViewsInBulk();
                        View targetView = targetProject.findView(targetParent.getView().getID());
                        targetView.refreshFolders();
                        Folder parentFolder = getDisembodiedFolderTree(server, targetView, targetParent.m_parentFolder);
                        targetView.getViewMembers((Item.Type)targetParent.getType()).getCache().refresh();
                        if (targetView.findItem((Item.Type)targetParent.getType(), targetParent.getItemID()) == null)
                            targetView.getViewMembers((Item.Type)targetParent.getType()).getCache().refresh();
                        TreeItem parentItem = (TreeItem)targetView.getDisembodiedItem((TreeItem.Type)targetParent.getType(),
                                targetParent.getItemID());
                        parentItem.setParentFolder(parentFolder);
                        parentItem.setDisembodied(false);
                    }
                    // Records members that have a pending move and a current parent. tearDown
                    // refreshes these after all the others.
                    if ((((TreeItem)vm).getFolderForTransactionalMove() != null
                            || ((TreeItem)vm).getTreeParentForTransactionalMove() != null)
                            && ((TreeItem)vm).getParentEx() != null)
                    {
                        m_parentMove.put(new Integer(vm.getID()), Boolean.TRUE);
                    }
                }

                // pull in the story linked to a task, so that it is updated as well
                if (vm instanceof Task || vm instanceof Trace)
                {
                    Story story = null;
                    if (vm instanceof Task && !vm.isNew())
                    {
                        // A task is passed its own delete flag and the batch, so the linked story
                        // can be found for deleted tasks too.
                        story = ((Task)vm).getLinkedStory(vm.isMarkedForDelete(), m_originalVMs, null);
                    }
                    else if (vm instanceof Trace)
                    {
                        LinkValue source = ((Trace)vm).getSource();
                        LinkValue target = ((Trace)vm).getTarget();
                        if (source != null && target != null && (server.getTypes().STORY.getClassID()
                                == source.getClassID() && server.getTypes().TASK.getClassID() == target.getClassID()
                                || server.getTypes().TASK.getClassID() == source.getClassID()
                                && server.getTypes().STORY.getClassID() == target.getClassID()))
                        {
                            Task task;
                            Story linkedStory;
                            if (server.getTypes().TASK.getClassID() == target.getClassID())
                            {
                                task = (Task)(target.isInternalLink() ? target.resolveTo(target.getView())
                                        : target.getView().getDisembodiedViewMember(server.getTypes().TASK, target.getVMID()));
                                linkedStory = (Story)(source.isInternalLink() ? source.resolveTo(source.getView())
                                        : source.getView().getDisembodiedViewMember(server.getTypes().STORY, source.getVMID()));
                            }
                            else
                            {
                                task = (Task)(source.isInternalLink() ? source.resolveTo(source.getView())
                                        : source.getView().getDisembodiedViewMember(server.getTypes().TASK, source.getVMID()));
                                linkedStory = (Story)(target.isInternalLink() ? target.resolveTo(target.getView())
                                        : target.getView().getDisembodiedViewMember(server.getTypes().STORY, target.getVMID()));
                            }
                            // When the task resolved to a disembodied instance, the batch member
                            // with the same VMID replaces it so that its pending state is used. If
                            // several match, the last one wins.
                            if (task.isDisembodied())
                            {
                                ViewMember[] candidates = (ViewMember[])m_originalVMs.toArray(new ViewMember[0]);
                                for (int j = 0; j < candidates.length; j++)
                                {
                                    if (candidates[j].getVMID() == task.getVMID())
                                        task = (Task)candidates[j];
                                }
                                story = task.getLinkedStory(task.isMarkedForDelete(), m_originalVMs, linkedStory);
                            }
                        }
                    }
                    // The story is added only when no batch member already has its ID. A copy is
                    // added, never the story instance itself.
                    if (story != null && m_originalVMs.find(story.getID()) == null)
                    {
                        Story storyCopy = (Story)vm.getView()
                                .getDisembodiedViewMemberEx((ViewMember.Type)story.getType(), story.getID());
                        story.copyInto(storyCopy, 1);
                        m_originalVMs.add(storyCopy);
                    }
                }
            }

            // build the disembodied copies, keyed by their originals
            Hashtable copies = new Hashtable();
            // Uses the live size, so story copies appended above are included here.
            for (int i = 0; i < m_originalVMs.size(); i++)
            {
                ViewMember vmOriginal = m_originalVMs.getAt(i);
                View view = server.findView(vmOriginal.getView().getID());
                Folder folder;
                if (vmOriginal.m_parentFolder != null)
                    folder = view.findFolder(vmOriginal.m_parentFolder.getID());
                else
                    folder = view.getRootFolder();
                ViewMember vm;
                if (m_validate)
                    vm = view.getDisembodiedViewMember((ViewMember.Type)vmOriginal.getType(), vmOriginal.getID());
                else
                    vm = view.getDisembodiedViewMemberEx((ViewMember.Type)vmOriginal.getType(), vmOriginal.getID());
                // A parent folder not yet on the server falls back to the copy made for it earlier
                // in this loop. This works only when the parent folder comes before the child in
                // the collection.
                if (folder == null)
                    folder = (Folder)copies.get(vmOriginal.m_parentFolder);
                vm.setParentFolder(folder);
                // The type the copy was created with is kept, because copyInto may overwrite
                // m_type.
                Type type = vm.m_type;
                vmOriginal.copyInto(vm, 1);
                vm.m_type = type;
                if (vm instanceof Item)
                {
                    Folder targetFolder = ((Item)vm).getFolderForTransactionalMove();
                    if (targetFolder != null)
                    {
                        Folder newTarget;
                        // An existing target folder is taken from the server's view. A new one
                        // gets a disembodied placeholder with the same ID, marked not disembodied.
                        if (!targetFolder.isNew())
                        {
                            newTarget = server.findView(targetFolder.getView().getID()).findFolder(targetFolder.getID());
                        }
                        else
                        {
                            newTarget = (Folder)vm.getView()
                                    .getDisembodiedItemEx(server.getTypes().FOLDER, targetFolder.getID());
                            newTarget.setDisembodied(false);
                        }
                        ((Item)vm).setFolderForTransactionalMove(newTarget);
                    }
                }
                if (vm instanceof TreeItem)
                {
                    TreeItem targetParent = ((TreeItem)vm).getTreeParentForTransactionalMove();
                    if (targetParent != null)
                    {
                        if (!targetParent.isNew())
                        {
                            targetParent = (TreeItem)server.findView(targetParent.getView().getID())
                                    .findItem((TreeItem.Type)targetParent.getType(), targetParent.getID());
                        }
                        ((TreeItem)vm).setTreeParentForTransactionalMove(targetParent);
                    }
                }
                // The copy is added in the same position as its original. run and tearDown pair
                // the two collections by index and depend on this.
                vm.setDisembodied(false);
                m_disembodiedVMs.add(vm, false);
                copies.put(vmOriginal, vm);
                // relink references between members to their copies
                if (vm instanceof TreeItem)
                {
                    // References are repointed to the copies through the table keyed by originals.
                    // A referenced member that is not in the batch, or that comes later, leaves
                    // the field null.
                    TreeItem item = (TreeItem)vmOriginal;
                    if (item.m_parent != null)
                        ((TreeItem)vm).m_parent = (TreeItem)copies.get(item.m_parent);
                }
                else if (vm instanceof Trace)
                {
                    Trace trace = (Trace)vmOriginal;
                    if (trace.m_source != null)
                        ((Trace)vm).m_source = (ViewMember)copies.get(trace.m_source);
                    if (trace.m_target != null)
                        ((Trace)vm).m_target = (ViewMember)copies.get(trace.m_target);
                }
                // Linked stories were already pulled into the batch above, so the copies do not
                // update them a second time.
                if (vm instanceof Task)
                    ((Task)vm).m_updateLinkedStory = false;
            }

            // remember the cached instances of the members
            ViewMember[] originals = (ViewMember[])m_originalVMs.toArray(new ViewMember[m_originalVMs.size()]);
            // Cached instances are collected so that tearDown refreshes those same objects instead
            // of creating new ones.
            for (int i = 0; i < originals.length; i++)
            {
                ViewMember vmCached = originals[i].getView()
                        .findViewMember((ViewMember.Type)originals[i].getType(), originals[i].getVMID());
                if (vmCached != null)
                    m_cacheVMs.put(new Integer(vmCached.getID()), vmCached);
            }
        }

        public void tearDown()
        {
            // The job reference is released before any refresh work.
            m_job = null;
            if (m_cache != null)
            {
                // members whose parent moved are refreshed after the others
                Vector parentMoved = new Vector();
                ViewMemberCollection refreshCollection = new ViewMemberCollection();
                ViewMember[] vms = (ViewMember[])m_originalVMs.toArray(new ViewMember[m_originalVMs.size()]);
                for (int i = 0; i < vms.length; i++)
                {
                    Integer vmID = new Integer(vms[i].getVMID());
                    ViewMember vmCached = (ViewMember)m_cacheVMs.get(vmID);
                    if (vmCached != null)
                    {
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(vmCached);
                        else
                            refreshCollection.add(vmCached, false);
                    }
                    else
                    {
                        ViewMember vmNew = m_cache.getServer().findView(vms[i].getView().getID())
                                .getDisembodiedViewMemberEx((ViewMember.Type)vms[i].getType(), vmID);
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(vmNew);
                        else
                            refreshCollection.add(vmNew, false);
                    }
                    // For a moved item, a placeholder with the same VMID is created in the target
                    // folder so that the target's cache is refreshed as well.
                    if (vms[i] instanceof Item && ((Item)vms[i]).getFolderForTransactionalMove() != null)
                    {
                        Folder targetFolder = ((Item)vms[i]).getFolderForTransactionalMove();
                        Item item = vms[i].getType().createItemEx(targetFolder);
                        ((ViewMember.ViewMember_Data)item.getCacheData()).setVMID(vms[i].getVMID());
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(item);
                        else
                            refreshCollection.add(item, false);
                    }
                    if (vms[i] instanceof TreeItem
                            && ((TreeItem)vms[i]).getTreeParentForTransactionalMove() != null)
                    {
                        TreeItem targetParent = ((TreeItem)vms[i]).getTreeParentForTransactionalMove();
                        TreeItem parentItem = (TreeItem)m_cache.getServer()
                                .findView(targetParent.getView().getID())
                                .getDisembodiedViewMemberEx((ViewMember.Type)targetParent.getType(), targetParent.getID());
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(parentItem);
                        else
                            refreshCollection.add(parentItem, false);
                    }
                    // refresh the member in the cached reference views of the same tree
                    if (vms[i].getView().isReference())
                    {
                        int viewID = vms[i].getView().getID();
                        View[] views = vms[i].getView().getProject().getViews();
                        for (int j = 0; j < views.length; j++)
                        {
                            if (views[j].getID() != viewID && views[j].isReference()
                                    && m_cache.isViewCached(views[j], (ViewMember.Type)vms[i].getType())
                                    && isOnSameTree(vms[i].getView(), views[j]))
                            {
                                refreshCollection.add(views[j]
                                        .getDisembodiedViewMemberEx((ViewMember.Type)vms[i].getType(), vms[i].getID()), false);
                            }
                        }
                    }
                }
                // Members whose parent moved are appended after discard(), so they come last in
                // the refresh.
                refreshCollection.getCache().discard();
                refreshCollection.addAll(parentMoved.toArray(), false);
                m_cache.refresh(refreshCollection);
            }
        }

        private boolean isOnSameTree(View view, View otherView)
        {
            View realParent = getRealParent(view);
            View otherRealParent = getRealParent(otherView);
            return realParent != null && otherRealParent != null && realParent.getID() == otherRealParent.getID();
        }

        // first view up the parent chain that is not a reference view
        private View getRealParent(View view)
        {
            // Walks up until it reaches the first view that is not a reference view.
            for (; view.isReference(); view = view.getParentView())
            {
            }
            return view;
        }
    }

    /**
     * Saves content and attachments, then applies updates and moves, then deletions. All of this
     * runs in one server transaction when the batch has more than one member.
     */
    private static final class BulkUpdateRunner extends ViewMemberCollectionRunner
    {
        private ViewMemberCollection m_descendants;
        private Hashtable m_updatedItems;

        private BulkUpdateRunner(ViewMemberCollection originalVMs, ArtifactCache cache, boolean validate)
        {
            super(originalVMs, cache);
            m_validate = validate;
            m_descendants = new ViewMemberCollection();
            m_updatedItems = new Hashtable();
        }

        @Override
        public void setUp(JobRunner orig)
        {
            // Descendants are gathered after the base setUp has completed the batch, and only for
            // tree items that are deleted or moved.
            super.setUp(orig);
            for (int i = 0; i < m_originalVMs.size(); i++)
            {
                ViewMember vm = m_originalVMs.getAt(i);
                if (vm instanceof TreeItem
                        && (vm.isMarkedForDelete() || ((TreeItem)vm).getTreeParentForTransactionalMove() != null))
                {
                    gatherDescendants((TreeItem)vm, m_descendants);
                }
            }
        }

        public void run()
        {
            // Content and attachments are saved before the transaction begins.
            Item.saveContent(m_disembodiedVMs);
            ViewMember.saveAttachments(m_disembodiedVMs);

            // deleting
            ViewMemberCollection removeCollection = new ViewMemberCollection();
            Vector removeItems = new Vector();
            Vector removeFolders = new Vector();
            for (int i = 0; i < m_disembodiedVMs.size(); i++)
            {
                ViewMember viewmemberVanilla = m_disembodiedVMs.getAt(i);
                if (!viewmemberVanilla.isMarkedForDelete())
                    continue;

                if (viewmemberVanilla instanceof Folder)
                {
                    // keep the folders to delete ordered
                    int index = contains(removeFolders, (Folder)viewmemberVanilla);
                    if (index == -1)
                    {
                        removeFolders.add(viewmemberVanilla); // last
                    }
                    else
                    {
                        removeFolders.insertElementAt(viewmemberVanilla, index);
                    }
                }
                else if (viewmemberVanilla instanceof TreeItem)
                {
                    // The return value is not used.
                    viewmemberVanilla.getParentFolder().getItems((TreeItem.Type)viewmemberVanilla.getType());
                    if (!isAncestorToBeDeleted(((TreeItem)viewmemberVanilla).getParent(), m_disembodiedVMs))
                    {
                        // if the root ancestor is to be deleted then current item will be
                        // removed automatically
                        removeItems.add(viewmemberVanilla);
                    }
                }
                else
                    removeItems.add(viewmemberVanilla);

            }
            // Items are queued before folders, so they are removed before the folders that may
            // contain them.
            for (int i = 0; i < removeItems.size(); i++)
                removeCollection.add(removeItems.get(i), false);
            for (int i = 0; i < removeFolders.size(); i++)
                removeCollection.add(removeFolders.get(i), false);

            Server svr = m_job.getServer();
            Hashtable mappedFolders = new Hashtable();
            // A single member is sent without begin or commit, so no rollback applies to it.
            boolean bTransaction = m_disembodiedVMs.size() > 1;
            ViewMember vm = null;

            try
            {
                if (bTransaction)
                {
                    svr.beginTransaction();
                }
                for (int i = 0; i < m_disembodiedVMs.size(); i++)
                {
                    vm = m_disembodiedVMs.getAt(i);
                    // Every member is registered before the delete check. This lets later members
                    // remap a move target to an earlier copy, but a target that appears later in
                    // the batch is not remapped.
                    mappedFolders.put(new Integer(vm.getID()), vm);
                    if (vm.isMarkedForDelete())
                        continue;

                    // updating one vm
                    if (vm instanceof Item
                            && ((Item)vm).getFolderForTransactionalMove() != null)
                    {
                        Folder newMoveParent = ((Item)vm).getFolderForTransactionalMove();
                        // in-transaction remap for folders
                        if (mappedFolders.containsKey(new Integer(newMoveParent.getID())))
                        {
                            newMoveParent = (Folder)mappedFolders.get(new Integer(newMoveParent.getID()));
                        }
                        ((Item)vm).moveTo(newMoveParent);
                        // Without a cache, the original is updated directly to mirror the move.
                        // With a cache, tearDown refreshes it instead.
                        if (m_cache == null)
                        {
                            ViewMember vmOriginal = m_originalVMs.find(vm.getID());
                            vmOriginal.setParentFolder(newMoveParent);
                            ((Item)vmOriginal).setFolderForTransactionalMove(null);
                            ((Item)vmOriginal).relocate(newMoveParent.getServer(), newMoveParent.getView());
                        }
                    }
                    else if (vm instanceof TreeItem
                            && ((TreeItem)vm).getTreeParentForTransactionalMove() != null)
                    {
                        TreeItem newParent = ((TreeItem)vm).getTreeParentForTransactionalMove();
                        // in-transaction remap for parent items
                        if (mappedFolders.containsKey(new Integer(newParent.getVMID())))
                        {
                            newParent = (TreeItem)mappedFolders.get(new Integer(newParent.getVMID()));
                        }
                        ((TreeItem)vm).moveTo(newParent);
                    }
                    else
                    {
                        // unchanged content is not sent again
                        Property[] dirtyProps = vm.getDirtyProperties();
                        for (int j = 0; j < dirtyProps.length; j++)
                            if (dirtyProps[j] instanceof ContentProperty)
                            {
                                int index = dirtyProps[j].getCacheIndex();
                                Content newContent = (Content)vm.getNewData().get(index);
                                Content oldContent = (Content)vm.getCacheData().get(index);
                                if (oldContent != null && newContent != null
                                        && newContent.equals(oldContent))
                                    vm.setDirty(index, false);
                            }
                        // Read before update(), so that only members that existed beforehand are
                        // recorded for change notification in tearDown.
                        boolean isNew = vm.isNew();
                        vm.update();
                        if (!isNew && vm instanceof Item)
                            m_updatedItems.put(new Integer(vm.getVMID()), Boolean.TRUE);
                    }
                }
                for (int i = 0; i < removeCollection.size(); i++)
                {
                    vm = removeCollection.getAt(i);
                    // Members already deleted, for example as children of an item removed earlier
                    // in this loop, are skipped.
                    if (isDeleted(vm))
                        continue;
                    // Children are read before remove() and marked deleted after it.
                    TreeItem[] childs = new TreeItem[0];
                    if (vm instanceof TreeItem)
                        childs = ((TreeItem)vm).getChildren();
                    vm.remove();
                    for (int j = 0; j < childs.length; j++)
                        childs[j].markDeleted(true, true);
                    if (m_cache == null)
                    {
                        m_originalVMs.find(vm.getID()).markDeleted(true, true);
                    }
                }

                if (bTransaction)
                    m_transactionID = svr.commitTransaction();
            }
            catch (Throwable error)
            {
                // The rollback happens only if a transaction was begun. SDK exceptions are
                // rethrown unchanged; anything else is wrapped.
                if (bTransaction)
                    svr.rollbackTransaction();

                if (error instanceof SDKRuntimeException)
                    throw (SDKRuntimeException)error;

                String errorMessage = "";
                // vm is the last member being processed, so the message is prefixed with its type
                // name and ID, for example "Folder 42:". It stays null if the failure happened
                // before the first member.
                if (vm != null)
                    errorMessage += vm.getType().getName() + " " + vm.getID() + ":";
                errorMessage += error.getMessage();
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, errorMessage, error);
            }

            for (int i = 0; i < m_disembodiedVMs.size(); i++)
            {
                // The copies and originals share the same index order, so VMIDs assigned by the
                // server are copied back to the originals by position.
                m_originalVMs.getAt(i).setVMID(m_disembodiedVMs.getAt(i).getVMID());
            }
        }

        @Override
        public void tearDown()
        {
            // Descendants are refreshed after the base refresh, and only when a cache is present.
            super.tearDown();
            // refresh descendants of deleted or moved tree items
            if (m_cache != null && m_descendants.size() > 0)
                m_cache.refresh(m_descendants);
            // point the original members at the current views
            for (int i = 0; i < m_disembodiedVMs.size(); i++)
            {
                ViewMember vmOriginal = m_originalVMs.getAt(i);
                ViewMember vm = m_disembodiedVMs.getAt(i);
                Server svr = vmOriginal.getProject().getServer();
                View view = svr.findView(vm.getView().getID());
                // Each original is pointed at the server's current instance of its view.
                vmOriginal.setView(view);

                // notify about updated items
                Integer vmID = new Integer(vm.getVMID());
                // Change events are fired only for items that existed before this run and were
                // updated, and only when a cache is present.
                if (m_updatedItems.containsKey(vmID) && m_cache != null)
                {
                    m_cache.fireItemChanged(view.findItem((Item.Type)vmOriginal.getType(), vmOriginal.getVMID()));
                }
            }
        }

        // true if the topmost ancestor of the item is in the collection
        private boolean isAncestorToBeDeleted(TreeItem item, ViewMemberCollection vms)
        {
            // A missing parent means no ancestor is queued for deletion.
            if (item == null)
                return false;
            if (item.getParent() != null)
                return isAncestorToBeDeleted(item.getParent(), vms);
            else
                return vms.find(item.getID()) != null;
        }

    }

    private static Hashtable m_lockedVMs = new Hashtable();
}
