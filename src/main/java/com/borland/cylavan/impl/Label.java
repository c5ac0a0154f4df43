package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.LabelImpl;
import com.borland.cylavan.impl._private_.LabelMethods;
import com.borland.cylavan.impl._private_.Label_Cache;
import com.borland.cylavan.impl._private_.Label_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Vector;

/**
 * Reads go through getData, which returns pending edits if any, else the cached Label_Data;
 * setters never write the cached object directly, so changes stay local until update or
 * setCachedObject commits them.
 */
public final class Label extends LabelImpl
    {
        public static final int SCOPE_ITEM_ONLY = 0;
        public static final int SCOPE_ITEM_AND_CONTENTS = 1;
        public static final int SCOPE_ITEM_TREE = 2;
        
        public static final int NEXT_BUILD_ID = -2;
        
        private View m_view = null;
        private int m_owningProjectID = -1;
        private int m_owningViewID = -1;
        /**
         * Passed to createLabel on the first update and then reset to -1; copy and isEqualTo carry
         * it across.
         */
        private int m_cloneID = -1;
        
        private LabelMethods m_labelMethods = null;
        
        /**
         * Holds pending edits; null means there are none and reads fall through to the cached
         * object.
         */
        private Label_Data m_newData = null;
        
        public Server getServer ()
        {
            return m_view.getServer();
        }
        
        Label (View theView, Label_Data labelData)
        {
            super(labelData);
            
            m_view = theView;
            // Owning IDs are taken from the view here; copy then overwrites them with the source
            // label's values.
            setOwningProjectID(theView.getProject().getID());
            setOwningViewID(theView.getID());
        }
        
        Label (View theView, String name, String description, DateTime time, boolean vcmWorkflow, boolean isRevisionLabel)
        {
            // Each setter goes through getNewData, so a brand-new label keeps its fields as
            // pending data until update.
            this(theView, new Label_Data());
            
            setName(name);
            setDescription(description);
            setTime(time);
            setBuildLabel(vcmWorkflow);
            setRevisionLabel(isRevisionLabel);
        }
        
        /**
        * Returns the pending changes if there are any, otherwise the cached data.
        */
        private Label_Data getData ()
        {
            return m_newData == null ? (Label_Data) getCachedObject() : m_newData;
        }
        
        /**
         * Copy-on-write: the first edit copies the current data, and later edits reuse that same
         * copy, so the cached object is never changed in place.
         */
        private Label_Data getNewData ()
        {
            if (m_newData == null)
                m_newData = (Label_Data) getData().copy();
            return m_newData;
        }
        
        /**
         * Does nothing when there are no pending edits; afterwards m_newData is null and reads go
         * back to the cache.
         */
        void setCachedObject ()
        {
            // Commit the pending changes to the cached object.
            if (m_newData != null)
            {
                super.setCachedObject(m_newData);
                m_newData = null;
            }
        }
        
        public Label copy()
        {
            // The copy starts from the data including pending edits, so edits on either label do
            // not reach the other; the LabelMethods instance is shared.
            Label result = new Label(m_view, (Label_Data) getData().copy());
            result.setOwningProjectID(getOwningProjectID());
            result.setOwningViewID(getOwningViewID());
            result.m_cloneID = m_cloneID;
            result.m_labelMethods = m_labelMethods;
            return result;
        }
        
        /**
        * Compare EXACTLY this object to another.
        * @param obj The object to compare this object with
        * @return true if the objects are deep-equal, false otherwise
        */
        public boolean isEqualTo(Label obj)
        {
            if (obj == null)
                return false;
            // Unlike equals, which checks only the server and ID, this compares all data plus
            // owning and clone IDs.
            if (!getData().isEqualTo(obj.getData()))
                return false;
            if (getOwningProjectID() != obj.getOwningProjectID())
                return false;
            if (getOwningViewID() != obj.getOwningViewID())
                return false;
            if (m_cloneID != obj.m_cloneID)
                return false;
            return true;
        }
        
        /**
        * The view containing this label.
        */
        public View getView ()
        {
            return m_view;
        }
        
        public int getID ()
        {
            return getData().getID();
        }
        
        /**
        * Gets the project ID of the project that owns this Label.
        */
        public int getOwningProjectID ()
        {
            return m_owningProjectID;
        }
        
        /**
        * Gets the view ID of the view that owns this Label.
        */
        public int getOwningViewID ()
        {
            return m_owningViewID;
        }
        
        public boolean isModified ()
        {
            return getData().isModified();
        }
        
        public boolean isNew ()
        {
            return getData().isNew();
        }
        
        public String getName ()
        {
            return getData().getName();
        }
        
        public String getDisplayName ()
        {
            
            Object[] args = {"Label", getName()};
            return Res.formatKey(ResIDs.INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT, args);
        }
        
        public void setName (String name)
        {
            getNewData().setName(name);
        }
        
        public String getDescription ()
        {
            return getData().getDescription();
        }
        
        public void setDescription (String description)
        {
            getNewData().setDescription(description);
        }
        
        public boolean isBuildLabel ()
        {
            return getData().isBuildLabel();
        }
        
        /**
        * Gets the time associated with this label.
        */
        public DateTime getTime ()
        {
            return getData().getTime();
        }
        
        public void setTime (DateTime aTime)
        {
            getNewData().setTime(aTime);
        }
        
        /**
        * Gets the revision time of this label.
        */
        public DateTime getRevisionTime ()
        {
            return getData().getRevisionTime();
        }
        
        /**
        * Returns true if this is a view label
        * or false if this is a revision label.
        */
        public boolean isViewLabel ()
        {
            return !isRevisionLabel();
        }
        
        /**
        * Returns true if this is a revision label
        * or false if this is a view label.
        */
        public boolean isRevisionLabel ()
        {
            return getData().isRevisionLabel();
        }
        
        /**
        * Indicates if the label has been deleted from the server.
        */
        public boolean isDeleted ()
        {
            return getData().isDeleted();
        }
        
        /**
        * Indicates if the label has been locked.
        */
        public boolean isLocked ()
        {
            return getData().isLocked();
        }
        
        /**
        * Lock or unlock the label and prevent or enable label content changes.
        * The server must support label locking.
        */
        public void setLocked(boolean lock)
        {
            // The feature check runs before any pending change is made.
            m_view.getServer().getSupportedFeatures().verifyHasLabelLocking();
            getNewData().setLocked(lock);
        }
        
        /**
        * Associate the current revision of an item with this label.
        * The label is created first if it is new.
        */
        public void attachToItem(Item item)
        {
            // The server call needs a real label ID, so a new label is first created on the server
            // to get one.
            createIfNeeded();
            getLabelMethods().attachLabel(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), Label.SCOPE_ITEM_ONLY);
        }
        
        /**
        * Associate multiple items with this label, in the given view configuration.
        * @param viewConfiguration defines the view configuration to attach with the label
        */
        public void attachToItems(int[] itemIDs, ViewConfiguration viewConfiguration)
        {
            createIfNeeded();
            getLabelMethods().attachToItems(getID(), itemIDs, viewConfiguration);
        }
        
        /**
        * Dissociate the specified items from the label.
        */
        public void detachFromItems(int[] itemIDs)
        {
            getLabelMethods().detachFromItems(getID(), itemIDs);
        }
        
        /**
        * Associate a folder with this label, using the given scope.
        */
        public void attachToFolder(Folder folder, int levels)
        {
            createIfNeeded();
            getLabelMethods().attachLabel(getID(), folder.getItemID(), folder.getObjectID(), folder.getModifiedTime(), levels);
        }
        
        /*
        * Attach the given revision of an item to the label.
        */
        public void moveItem(Item item, int previousObjID, DateTime previousModifiedTime)
        {
            createIfNeeded();
            getLabelMethods().attachLabel(getID(), item.getItemID(), previousObjID, previousModifiedTime, SCOPE_ITEM_ONLY);
        }
        
        /**
        * Force the specified label to reference the current revision of an item.
        */
        public void moveItem(Item item)
        {
            createIfNeeded();
            getLabelMethods().attachLabel(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), SCOPE_ITEM_ONLY);
        }
        
        /**
        * Remove an item from a label.
        */
        public void detachItem(Item item)
        {
            getLabelMethods().detachLabel(getID(), item.getItemID(), SCOPE_ITEM_ONLY);
        }
        
        /**
        * Remove a folder from a label, using the given scope.
        */
        public void detachFromFolder(Folder folder, int scope)
        {
            getLabelMethods().detachLabel(getID(), folder.getItemID(), scope);
        }
        
        /**
        * Determine which of the given items are labeled.
        * @param itemIDs an array of item IDs of objects to search for. Some of the
        * entries in this array may be null (-1).
        * @return the item IDs reported by the server as labeled
        */
        public int[] getLabeledItemIDs(int[] itemIDs)
        {
            createIfNeeded();
            
            int[] actualItemIDs;
            // Filter out the "null" items (-1) before
            // calling the server to get the labeled IDs.
            Vector tempV = new Vector();
            // Entries equal to -1 are skipped and the rest keep their order; an empty or all -1
            // input sends an empty array.
            for(int i=0; i < itemIDs.length; i++)
            {
                if(itemIDs[i] != -1)
                    tempV.add(new Integer(itemIDs[i]));
            }
            
            actualItemIDs = new int[tempV.size()];
            
            for(int i=0;i < tempV.size(); i++)
                actualItemIDs[i] = ((Integer) tempV.elementAt(i)).intValue();
            
            return getLabelMethods().getLabeledItems(getID(), actualItemIDs);
        }
        
        /**
        * If this label is new, it is created on the server. Otherwise, any changes that
        * have been made to the label's information are updated. Afterwards the label
        * information is read back from the server.
        */
        public void update ()
        {
            LabelMethods lm = getLabelMethods();
            if (isNew())
            {
                // if new do create
                final Label_Data cachedData = getData();
                // Created from the current data, pending edits included; m_cloneID is sent only on
                // this first creation.
                final int labelID = lm.createLabel(m_cloneID, cachedData.getName(), cachedData.getDescription(),
                    cachedData.isBuildLabel(), cachedData.getTime().toOATime(), cachedData.isRevisionLabel(), cachedData.isLocked());
                // Pending edits are now on the server, so they are dropped; getData then returns
                // the cached object and the new ID is set on it directly.
                m_newData = null;
                m_cloneID = -1;
                getData().setID(labelID);
                // update the caches
                m_view.registerLabel(this);
            }
            else if (isModified())
            {
                lm.modifyLabel(this);
                // need to trigger the storing of the new data into the cache.
                final int id = getID();
                m_newData = null;
                setID(id);
            }
            // Runs in every case, so the label always reflects what the server holds, even when
            // nothing was saved.
            lm.getLabelInfo(this);
        }
        
        /**
        * Get a string describing the label and its properties, with
        * each property on its own line, suitable for writing to a
        * trace log.
        */
        public String getDebugString ()
        {
            StringBuffer buff = new StringBuffer();
            String crlf = System.getProperty("line.separator");
            
            buff.append("Label: ");
            buff.append(getName());
            buff.append(" id: ");
            buff.append(getID());
            
            buff.append(crlf + "Desc: ");
            buff.append(getDescription());
            
            buff.append(crlf + "Workflow: ");
            buff.append(isBuildLabel());
            
            buff.append(crlf + "Revision Label: ");
            buff.append(isRevisionLabel());
            
            buff.append(crlf + "Time: ");
            buff.append(new DateTime(getTime().toOATime()).toLocalString(1, 1));
            
            buff.append(crlf + "Revision Time: ");
            buff.append(new DateTime(getRevisionTime().toOATime()).toLocalString(1, 1));
            
            buff.append(crlf + "Locked: ").append(isLocked());
            buff.append(crlf + "Owning ProjectID: ").append(m_owningProjectID);
            buff.append(crlf + "Owning ViewID   : ").append(m_owningViewID);
            buff.append(crlf + "View Context ID: ").append(m_view.getID());
            
            buff.append(crlf);
            return buff.toString();
        }
        
        public String toString ()
        {
            return getName();
        }
        
        /** Determine if this label object is the same as the specified object.
        @param obj The object to compare
        @return <code>true</code> if the objects are the same;
        <code>false</code> otherwise.
        */
        public boolean equals(Object obj)
        {
            if (obj == null)
                return false;
            if (obj instanceof Label == false)
                return false;
            Label lbl = (Label) obj;
            // Two labels are equal when they share a server and an ID; hashCode uses the ID alone,
            // which stays consistent with this.
            return getView().getServer().equals(lbl.getView().getServer()) && getID() == lbl.getID();
        }
        
        /**
         * The ID changes when update creates a new label, so a new label put in a hash-based
         * collection before update can no longer be found there afterwards.
         */
        public int hashCode()
        {
            return getID();
        }
        
        /**
         * Order matters: delete on the server first, then mark the local data deleted, drop the
         * entry from the label cache, flag the cache dirty and refresh the view's labels.
         */
        public void remove()
        {
            getLabelMethods().deleteLabel(getID());
            setDeleted(true);
            final Label_Cache labelCache  = getView().getViewCacheManager().getLabelCache();
            labelCache.discard(getID());
            labelCache.setCacheDirty(true);
            getView().refreshLabels();
        }
        
        /**
        * Gets the date/time this label was created.
        */
        public DateTime getCreatedTime ()
        {
            return getData().getCreatedTime();
        }
        
        /**
        * Gets the ID of the user who created this label.
        */
        public int getCreatedUserID ()
        {   return getData().getCreatedUserID();
        
        }
        
        /** Used when creating a new object.
        @param theView The view that this object belongs to.
        */
        Label (View theView)
        {
            // Created time and user are written to the cached object, not to pending data.
            this(theView, new Label_Data());
            
            ((Label_Data) getCachedObject()).setCreatedTime(DateTime.now());
            ((Label_Data) getCachedObject()).setCreatedUserID(getServer().getLoggedInUserID());
        }
        
        /**
         * Saves the label on the server only if it has never been created; existing labels are
         * left untouched.
         */
        private void createIfNeeded()
        {
            if (isNew())
                update();
        }
        
        void setDeleted (boolean deleted)
        {
            getNewData().setDeleted(deleted);
        }
        
        protected void setID(int id)
        {
            getNewData().setID(id);
        }
        
        void setOwningProjectID(int owningProjectID)
        {
            this.m_owningProjectID = owningProjectID;
        }
        
        void setOwningViewID(int owningViewID)
        {
            this.m_owningViewID = owningViewID;
        }
        
        void setBuildLabel (boolean vcmWorkflow)
        {
            getNewData().setBuildLabel(vcmWorkflow);
        }
        
        void setRevisionLabel (boolean isRevisionLabel)
        {
            getNewData().setRevisionLabel(isRevisionLabel);
        }
        
        public void readGuts (Command cmd) throws IOException
        {
            getData().readGuts(cmd);
        }
        
        public void writeGuts (Command cmd) throws IOException
        {
            getData().writeGuts(cmd);
        }
        
        /**
         * Created lazily for this label's view; copies reuse the same instance.
         */
        private LabelMethods getLabelMethods()
        {
            if (m_labelMethods == null)
                m_labelMethods = new LabelMethods(m_view);
            return m_labelMethods;
        }
    }
