package com.cylavan;

import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The RollbackSession class maintains the state of an open rollback session.
 */
public final class RollbackSession
{
    /**
     * Each action pairs a numeric ID with a name looked up through Res, so the name depends on the
     * resource bundle while the ID does not.
     */
    public static final class MergeAction
    {
        private int m_ID;
        private String m_name;

        /**
         * The ID of the merge action. It is one value of MergeAction.ADD, MergeAction.DELETE, MergeAction.MERGE, MergeAction.OVERWRITE or MergeAction.IGNORE.
         */
        public int getID() { return m_ID; }
        /**
         * The textual name of the merge action.
         */
        public String getName() { return m_name; }

        /**
         * Private, so the static constants below are the only MergeAction instances, and equals()
         * on them compares identity.
         */
        private MergeAction(int ID, String name)
        {
            m_ID = ID;
            m_name = name;
        }

        /**
         * Merge action for partial initialization - the file did not
         * previously exist in the current view.
         */
        public static final MergeAction ADD = new MergeAction(1, Res.getString("ADD"));
        /**
         * Merge action for partial initialization - the file is to be
         * removed from the current view.
         */
        public static final MergeAction DELETE = new MergeAction(2,  Res.getString("DELETE"));
        /**
         * Merge action for partial initialization - the merged contents
         * are to be checked in to the current view.
         */
        public static final MergeAction MERGE = new MergeAction(3, Res.getString("MERGE"));
        /**
         * Merge action for partial initialization - the file has changed
         * since the rollback and it is desired to roll it back, overwriting
         * the modifications.
         */
        public static final MergeAction OVERWRITE = new MergeAction(3, Res.getString("OVERWRITE"));
        /**
         * Merge action for partial initialization.
         */
        public static final MergeAction IGNORE = new MergeAction(4, Res.getString("IGNORE"));
    }

    /**
     * The Change class describes a single item that is to be rolled back.
     */
    public static final class Change
    {
        private File m_rollbackRevision;
        private File m_targetRevision;
        private File m_ancestorRevision;
        private java.io.File m_rollback;
        private java.io.File m_target;
        private java.io.File m_ancestor;
        private java.io.File m_merged;
        private EditList m_discards = new EditList();
        private boolean m_conflictDetected;
        private MergeAction m_action;
        private MergeAction m_defaultAction;

        /**
         * The discard list starts empty; setDiscards replaces it with another collection rather
         * than filling this one.
         */
        Change()
        {
        }

        /**
         * Gets the File that is to be rolled back, referring to the
         * file revision that is to be merged into the current working view.
         */
        public File getRollbackRevision() { return m_rollbackRevision; }

        /**
         * Gets the File that contains the common ancestor to be used
         * as a base-line for the 3-way merge, referring to the file
         * revision in the working view..
         */
        public File getAncestorRevision() { return m_ancestorRevision; }

        /**
         * Gets the File that is the current revision in the working view,
         * into which the source revision to be rolled back into will be merged.
         */
        public File getTargetRevision() { return m_targetRevision; }

        /**
         * Gets the java.io.File that contains the contents of the file revision that is to be rolled back.
         */
        public java.io.File getRollback() { return m_rollback; }
        void setRollback(java.io.File file) { m_rollback = file; }

        /**
         * Gets the java.io.File that contains the contents of the common ancestor used
         * as a base-line for the 3-way merge.
         */
        public java.io.File getAncestor() { return m_ancestor; }
        void setAncestor(java.io.File file) { m_ancestor = file; }

        /**
         * Gets the java.io.File that contains the contents of the file revision of the associated File
         * in the repository project (The target of the 3-way merge).
         */
        public java.io.File getTarget() { return m_target; }
        void setTarget(java.io.File file) { m_target = file; }

        /**
         * Gets the java.io.File that contains the results of a merge of the selected
         * action.  This will be the file used in checkin if this item
         * is not to be skipped.
        */
        public java.io.File getMerged() { return m_merged; }
        public void setMerged(java.io.File f) { m_merged = f; }

        /**
         * Indicates whether this item had a merge conflict when opened that
         * will need to be resolved by the user before checking in.
         */
        public boolean isRollbackConflictDetected() { return m_conflictDetected; }
        public void setRollbackConflictDetected(boolean value) { m_conflictDetected = value; }

        /**
         * Gets the EditCollection of all files/line-of-code that were automatically discarded in the merge by choice of a 'Text Edit' Resolution strategy.
        */
        public EditList getDiscards() { return m_discards; }
        void setDiscards(EditList value) { m_discards = value; }

        /**
         * Gets the MergeAction that was first assigned to this change.
         */
        public MergeAction getDefaultAction() { return m_defaultAction; }

        /**
         * Gets a MergeAction that specifies what should be done with the results of the 3-way merge.
         */
        public MergeAction getAction() { return m_action; }

        /**
         * A null value is ignored and leaves both actions unchanged. The first non-null value
         * becomes the default. After that, only the default itself or IGNORE is accepted; any
         * other value ends in IllegalStateException.
         */
        public void setAction(MergeAction value)
        {
            if (value == null) return;
            if (m_defaultAction == null)
            {
                m_defaultAction = value;
            }
            if ((!(value.equals(m_defaultAction))) && (!(MergeAction.IGNORE.equals(value))))
                throw new IllegalStateException(value.toString());
            m_action = value;
        }
    }

    private ViewMember m_vm;
    private String m_sessionRootDirName;
    private java.io.File m_sessionRootDir;
    private java.io.File m_merged;
    private java.io.File m_sources;
    private java.io.File m_targets;
    private java.io.File m_ancestors;
    /**
     * Keyed by the source File passed to addChange, one Change per source revision.
     */
    private Hashtable m_changes;

    /**
     * The directories are created before any change can be added, because the path getters below
     * expect them to exist.
     */
    RollbackSession(ViewMember vm)
    {
        m_vm = vm;
        createSession();
        m_changes = new Hashtable();
    }

    /**
     * Builds rollback_<view member ID> under the compare/merge root, with merged, source, target
     * and ancestor subfolders. Because the name comes only from the member ID, two sessions for
     * the same member share one directory. mkdirs results are not checked, so an existing
     * directory is reused as is.
     */
    private void createSession()
    {
        try
        {
            java.io.File compareMergeRootDir = ConfigFiles.getViewCompareMergeRootDir();
            m_sessionRootDirName = "rollback_" + m_vm.getID();
            m_sessionRootDir = new java.io.File(compareMergeRootDir, m_sessionRootDirName);
            m_sessionRootDir.mkdirs();
            // From here on the name holds the absolute path, so the subfolders resolve to absolute
            // locations.
            m_sessionRootDirName = m_sessionRootDir.getAbsolutePath();
            m_merged = new java.io.File(m_sessionRootDirName, "merged");
            m_merged.mkdirs();
            m_sources = new java.io.File(m_sessionRootDirName, "source");
            m_sources.mkdirs();
            m_targets = new java.io.File(m_sessionRootDirName, "target");
            m_targets.mkdirs();
            m_ancestors = new java.io.File(m_sessionRootDirName, "ancestor");
            m_ancestors.mkdirs();
        }
        catch (IOException e)
        {
            // The checked IOException is rethrown as a runtime protocol exception that keeps only
            // its message.
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
        }
    }

    /**
     * A second change with the same source File replaces the first in the table.
     */
    Change addChange(File source, File target, File common)
    {
        Change change = new Change();
        change.m_rollbackRevision = source;
        change.m_targetRevision = target;
        change.m_ancestorRevision = common;
        m_changes.put(source, change);
        return change;
    }

    Change getChange(File source)
    {
        if (source == null)
            return null;
        return (Change)m_changes.get(source);
    }

    /**
     * Gets all Change items that were detected as part of the rollback
     */
    public Change[] getChanges()
    {
        Object[] changeArray = m_changes.values().toArray();
        Change[] result = new Change[changeArray.length];
        System.arraycopy(changeArray, 0, result, 0, changeArray.length);
        return result;
    }

    /**
     * Removes the session directory and its contents associated with this rollback session.
     * Do not save edits or perform merges after this action.
     */
    public void remove()
    {
        removeFromWorkspace(m_sessionRootDir);
    }

    /**
     * Deletes depth first: files are made writable before deletion, and subfolders are emptied
     * before the folder itself is removed. Failures to change permissions or to delete are
     * ignored, so some entries may be left behind without any error. If dir is a plain file,
     * listFiles returns null and only the delete steps apply.
     */
    private static void removeFromWorkspace(java.io.File dir)
    {
        if (!dir.exists())
            return;
        if (!dir.isDirectory())
        {
            try
            {
                Platform.setFileWritable(dir, true);
            }
            catch (IOException e)
            {
                // Ignore errors
            }
            dir.delete();
        }
        java.io.File[] files = dir.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if ((!files[i].isDirectory()))
                {
                    try
                    {
                        Platform.setFileWritable(files[i], true);
                    }
                    catch (IOException e)
                    {
                        // Ignore errors
                    }
                    files[i].delete();
                }
                else
                {
                    removeFromWorkspace(files[i]);
                }
            }
        }
        try
        {
            Platform.setFileWritable(dir, true);
        }
        catch (IOException e)
        {
            // Ignore errors
        }
        dir.delete();
    }

    /**
     * True only if at least one change is not IGNORE and none of those non-ignored changes has a
     * conflict. For example, with three changes where two are IGNORE and one has no conflict, this
     * returns true. If every change is IGNORE, or there are no changes, it returns false.
     * Conflicts on IGNORE changes do not count.
     */
    public boolean canCommit()
    {
        Change[] changes = getChanges();
        int actions = changes.length;
        for (int i = 0; i < changes.length; i++)
        {
            if (MergeAction.IGNORE.equals(changes[i].m_action))
            {
                actions--;
            }
            else
            {
                if (changes[i].m_conflictDetected)
                    return false;
            }
        }
        if (actions == 0)
            return false;
        return true;
    }

    /**
     * Closes the RollbackSession and updates the server with the merge updates as a single atomic Change Package.
     * If the merge actions specified in the Change objects for the session are missing or invalid this method will fail.
     * @param co CheckinOptions used for the check in.
     * @return The ChangePackage created during the CheckIn operation.
     */
    public ChangePackage commit(CheckinOptions co)
    {
        if (!canCommit())
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CANNOT_COMMIT_WORKSPACE_SESSION", Res.getString("CANNOT_COMMIT_WORKSPACE_SESSION"));
        }
        View view = m_vm.getView();
        CheckinManager cm = view.createCheckinManager(co);
        // Forced, so the merged contents are checked in even if the view's current revision
        // differs from the one the merge was based on.
        cm.getOptions().setForceCheckin(true);
        // Timestamp in the form "yyyy/MM/dd HH:mm:ss GMT"
        String gmtTimeStampString = null;
        // Turns an ISO 8601 string into slash-separated date, a space, then time. Everything from
        // the last '.' on, the fractional seconds included, is cut off before " GMT" is appended.
        // The ISO string must contain a '.', or substring throws with an index of -1.
        String isoTimeStampString = DateTime.now().toISO8601String().replace('-','/').replace('T',' ');
        int trimIndex = isoTimeStampString.lastIndexOf('.');
        gmtTimeStampString = isoTimeStampString.substring(0, trimIndex) + " GMT";
        cm.setName(Res.formatKey("ROLLBACK_SESSION_FMT", new Object[] {new Integer(m_vm.getVMID()), gmtTimeStampString}));

        Change[] changes = getChanges();
        for (int i =0; i < changes.length; i++)
        {
            File viewFile = null;
            // Ignored changes must not generate any Change Package actions
            if (MergeAction.IGNORE.equals(changes[i].m_action))
            {
                continue;
            }
            // MERGE and OVERWRITE check in over the view's own item for the rollback revision's
            // VMID.
            viewFile = (File)view.findItem(view.getServer().getTypes().FILE, changes[i].m_rollbackRevision.getVMID());
            if ((changes[i].getAction().equals(MergeAction.MERGE))
            || (changes[i].getAction().equals(MergeAction.OVERWRITE)))
            {
                cm.checkinFrom(viewFile, changes[i].getMerged());
            }
            else if ((changes[i].getAction().equals(MergeAction.DELETE)))
            {
                // Removal targets the rollback revision object itself, not an item looked up in
                // the view.
                cm.remove(changes[i].getRollbackRevision(), false);
            }
            else // ADD (file missing)
            {
                // Any action other than IGNORE, MERGE, OVERWRITE or DELETE is treated as ADD. A
                // new File is created in the rollback revision's parent folder, with the same name
                // and character set, and filled from the merged file.
                File file = new File(changes[i].m_rollbackRevision.getParentFolder());
                file.setName(changes[i].m_rollbackRevision.getName());
                file.setCharacterSet(changes[i].m_rollbackRevision.getCharacterSet());
                cm.checkinFrom(file, changes[i].getMerged());
            }
        }
        // Every action queued above goes into one change package. The trace and the cleanup below
        // run only if commit returns normally.
        cm.commit();

        // Once committed, we associate a Trace object
        Trace trace = new Trace(m_vm.getView());
        trace.setSource(cm.getChangePackage());
        trace.setTarget(m_vm);
        trace.setDescription(cm.getName());
        trace.update();

        // Cleaning up temporary files
        remove();

        return cm.getChangePackage();
    }

    // Writes the merged results of all changes to the local working folders
    public void checkout() throws IOException
    {
        View view = m_vm.getView();
        File.Type fileType = m_vm.getServer().getTypes().FILE;
        Change[] changes = getChanges();
        for (int i =0; i < changes.length; i++)
        {
            // If the user has requested to delete the file, then delete the file
            if (MergeAction.DELETE.equals(changes[i].getAction()))
            {
                File f = (File)view.findItem(fileType, changes[i].m_rollbackRevision.getID());
                java.io.File localFile = new java.io.File(f.getFullName());
                localFile.delete();
                continue;
            }
            // First we must get rid of the existing file - otherwise
            // it will be treated as checked out by StreamUtils
            File f = (File)view.findItem(fileType, changes[i].m_rollbackRevision.getID());
            // When the view has no item with that ID, as for a file being added back, the rollback
            // revision supplies the local path.
            if (null == f)
                f = changes[i].getRollbackRevision();
            java.io.File localFile = new java.io.File(f.getFullName());
            localFile.delete();
            // Copies into the item's working folder; the copy keeps the merged file's own name.
            StreamUtils.copy(changes[i].getMerged(), f.getParentFolderPath());
        }
    }

    String getMergedPath()
    {
        return m_merged.getAbsolutePath();
    }

    String getSourcePath()
    {
        return m_sources.getAbsolutePath();
    }

    String getTargetPath()
    {
        return m_targets.getAbsolutePath();
    }

    String getAncestorPath()
    {
        return m_ancestors.getAbsolutePath();
    }
}
