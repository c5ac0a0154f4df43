package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the public interface for accessing properties and performing
 * operations on Labels.
 *
 * <p>It's through this class that the label properties may be changed,
 * label items attached, etc.
 *
 * @see com.cylavan.Folder
 * @see com.cylavan.Item
 */
public final class Label extends TrackedObject
{
    /**
     * Creates a proxy for this object to be stored in a webcache context.
     *
     * @param context The view context to which this object belongs.
     * @return a proxy for storage in a context.
     */
    LiveObject.WebCacheLiveObject getProxy(final ArtifactCacheManager.Context context)
    {
        return new WebCacheLabel(context, this);
    }

    /**
     * This is the interface for Label that can be retrieved from {@link ArtifactCacheManager.Context}
     */
    public static class WebCacheLabel extends TrackedObject.WebCacheTrackedObject
    {
        WebCacheLabel(final ArtifactCacheManager.Context cntxt, final Label label)
        {
            super(cntxt, label);
        }

        /**
         * Creates a Label
         *
         * @param cntxt             The view context this label belongs to.
         * @param vwCntxt           The web cache view context this label belongs to.
         * @param name              The name of the label to create.
         * @param description       The description of the label to create.
         * @param dtRevision        The time of the label to create.
         * @param bIsRevisonLabel   True if the label is to be a revision label with an
         *                          explicit revision datetime other than tip.
         * @return the newly created label.
         */
        public static WebCacheLabel create(final ArtifactCacheManager.Context cntxt, final View.WebCacheView vwCntxt,
                                           final String name, final String description, final DateTime dtRevision, final boolean bIsRevisonLabel)
        {
            // Labels can be created only from a tip context; any other configuration is reported
            // as read-only.
            if (!cntxt.isTip())
            {
                final String sErrMsg = Res.getString("ERROR_READ_ONLY_CONFIGURATION");
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION", sErrMsg);
            }

            final View vw = (View) vwCntxt.m_liveObject;
            final View vwTip = vw.copy(); // Disconnect this view from current context

            final Label lbl = vwTip.createViewLabel(name, description, dtRevision, false, bIsRevisonLabel);
            final WebCacheLabel label = new WebCacheLabel(cntxt, lbl);
            // A label created here is writable at once, without a makeWritable call.
            label.m_isWritable = true;
            return label;
        }

        /**
         * Returns the name of this label.
         *
         * @return the name.
         */
        public String getName()
        {
            return ((Label) m_liveObject).getName();
        }

        /**
         * Determines if this is a build label.
         *
         * <p>Build labels are used to tag entire revision sets with a special
         * tag so they can be treated specially.<p/>
         *
         * @return true if this is a build label.
         */
        public boolean isBuildLabel()
        {
            return ((Label) m_liveObject).isBuildLabel();
        }

        /**
         * Returns the revision time of this label.
         *
         * @return the "as of" time for the label.
         * @see #isViewLabel
         * @see #isRevisionLabel
         */
        public DateTime getRevisionTime()
        {
            return ((Label) m_liveObject).getRevisionTime();
        }

        /**
         * Returns whether this is a ViewLabel.
         *
         * @return <code>true</code> if this is a view label; <code>false</code> otherwise.
         * @see #isRevisionLabel
         */
        public boolean isViewLabel()
        {
            return !isRevisionLabel();
        }

        /**
         * Returns whether this is a RevisionLabel.
         *
         * @return <code>true</code> if this is a revision label; <code>false</code> otherwise.
         * @see #isViewLabel
         */
        public boolean isRevisionLabel()
        {
            return ((Label) m_liveObject).isRevisionLabel();
        }

        /**
         * Returns a boolean indicating whether this label is deleted.
         *
         * @return true if this label is deleted
         */
        public boolean isDeleted()
        {
            return ((Label) m_liveObject).isDeleted();
        }

        /**
         * Returns a boolean indicating whether this label is locked.
         * <p/>
         * <p>Locked labels can not be updated, except to unlock them.</p>
         *
         * @return <code>true</code> if the label is locked; otherwise <code>false</code>.
         * @see #setLocked
         */
        public boolean isLocked()
        {
            return ((Label) m_liveObject).isLocked();
        }

        /**
         * Sets whether or not this label is locked.
         *
         * <p>Locked labels can not be updated, except to unlock them.</p>
         *
         * @param bIsLocked <code>true</code> to lock the label; <code>false</code> to unlock it.
         * @see #isLocked
         */
        public void setLocked(final boolean bIsLocked)
        {
            makeWritable();
            ((Label) m_liveObject).setLocked(bIsLocked);
        }

        /**
         * Sets the name of this label.
         *
         * @param sName the name to set. Must not be <code>null</code>
         */
        public void setName(final String sName)
        {
            // Name, Description and LabelTime are set by property name through the base proxy, not
            // through the Label setters.
            super.setValue("Name", sName);
        }

        /**
         * Returns the description of this label.
         *
         * @return the description.
         */
        public String getDescription()
        {
            return ((Label) m_liveObject).getDescription();
        }

        /**
         * Sets the description of this label.
         *
         * @param sDescription the description to set. Must not be <code>null</code>
         */
        public void setDescription(final String sDescription)
        {
            super.setValue("Description", sDescription);
        }

        /**
         * Returns the time of this label.
         *
         * @return the time.
         */
        public DateTime getTime()
        {
            return ((Label) m_liveObject).getTime();
        }

        /**
         * Sets the time of this label.
         *
         * @param timeDate The new time. Must not be <code>null</code>.
         */
        public void setTime(final DateTime timeDate)
        {
            if (timeDate == null)
            {
                Assert.nullArgument("DateTime");
            }
            super.setValue("LabelTime", timeDate);
        }

        /**
         * Returns the view from which this label was retrieved. (Read-only)
         *
         * @return the view.
         * @see #getOwningView
         */
        public View.WebCacheView getView()
        {
            final View view = ((Label) m_liveObject).getView();
            // The view is wrapped in this proxy's context. A label without a view gives null.
            return view != null ? (View.WebCacheView) view.getProxy(m_cntxt) : null;
        }

        /**
         * Returns the view in which this label was created. (Read-only)
         *
         * @return the view.
         * @see #getView
         */
        public View.WebCacheView getOwningView()
        {
            final View view = ((Label) m_liveObject).getOwningView();
            return view != null ? (View.WebCacheView) view.getProxy(m_cntxt) : null;
        }

        /**
         * Returns an array of vms which are attached to this label.
         *
         * @param vms An array of vms to query. If <code>null</code> or empty, an empty array is returned.
         * @return An array of vms attached to this label.
         */
        public ViewMember.WebCacheViewMember[] getLabeledViewMembers(final ViewMember.WebCacheViewMember[] vms)
        {
            if (vms == null || vms.length == 0)
            {
                return new ViewMember.WebCacheViewMember[0];
            }
            // only vms belonging to this view are queried
            final ViewMemberCollection vmv = new ViewMemberCollection();
            // Members from other views are silently dropped, so the result can be shorter than the
            // input even when every member is labeled.
            for (int i = 0; i < vms.length; i++)
            {
                if (vms[i].getView().equals(getView()))
                {
                    vmv.add(vms[i].m_liveObject);
                }
            }

            // query labeled vms and transform to webcache
            final ViewMember[] r =
                    (ViewMember[]) JobRunner.queryLabeledVMs(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), vmv,
                            (Label) m_liveObject).toArray(new ViewMember[0]);
            final ViewMember.WebCacheViewMember[] rc = new ViewMember.WebCacheViewMember[r.length];
            for (int i = 0; i < r.length; i++)
            {
                rc[i] = (ViewMember.WebCacheViewMember) r[i].getProxy(m_cntxt);
            }
            return rc;
        }

        /**
         * Attaches this label to the specified view members.
         *
         * @param vms The vms to attach to. If <code>null</code> or empty, nothing is done.
         */
        public void attachTo(final ViewMember.WebCacheViewMember[] vms)
        {
            if (vms != null && vms.length != 0)
            {
                final ViewMemberCollection vmv = new ViewMemberCollection();
                final ArtifactCacheManager sManager = m_cntxt.getArtifactCacheManager();
                final User cmdUser = m_cntxt.getUserEx();
                for (int i = 0; i < vms.length; i++)
                {
                    if (vms[i].getView().equals(getView()))
                    {
                        // Each member is selected again through the cache manager for the command
                        // user before it is attached.
                        final ViewMember vm = (ViewMember) sManager.select(cmdUser, vms[i].m_liveObject);
                        vmv.add(vm);
                    }
                }
                // If no member belongs to this view, an empty collection is still passed to
                // JobRunner.
                JobRunner.attachVMsToLabel(m_cntxt.getUserEx(), sManager, vmv, (Label) m_liveObject);
            }
        }

        /**
         * Detaches this label from the specified view members.
         *
         * @param vms The vms to detach from. If <code>null</code> or empty, nothing is done.
         */
        public void detachFrom(final ViewMember.WebCacheViewMember[] vms)
        {
            if (vms != null && vms.length != 0)
            {
                final ViewMemberCollection vmv = new ViewMemberCollection();

                final ArtifactCacheManager sManager = m_cntxt.getArtifactCacheManager();
                final User cmdUser = m_cntxt.getUserEx();
                for (int i = 0; i < vms.length; i++)
                {
                    if (vms[i].getView().equals(getView()))
                    {
                        // Same selection as in attachTo. Members of other views are left out of
                        // the detach.
                        final ViewMember vm = (ViewMember) sManager.select(cmdUser, vms[i].m_liveObject);
                        vmv.add(vm);
                    }
                }
                JobRunner.detachVMsFromLabel(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), vmv, (Label) m_liveObject);
            }
        }
    }

    /////////////////////////////////////////////////////////////////
    // INNER CLASSES
    /////////////////////////////////////////////////////////////////

    /**
     * Defines the scope of a label application.
     */
    public static final class Scope
    {
        private final int m_id;
        private final String m_name;

        /**
         * Private, so the three constants below are the only scopes. Their IDs 0, 1 and 2 are what
         * validateScope accepts and what the label commands send.
         */
        private Scope(final int id, final String name)
        {
            m_id = id;
            m_name = name;
        }

        /**
         * Returns the (localized) name of this scope.
         *
         * @return the name of this scope.
         */
        public String getName()
        {
            return m_name;
        }

        /**
         * Returns the ID of this scope.
         */
        public int getID()
        {
            return m_id;
        }

        /**
         * This scope applies only to the Item defined by the ObjectID.
         */
        public static final Scope ITEM_ONLY =
                new Scope(0,
                    Res.getString("SCOPE_ITEM_ONLY"));

        /**
         * This scope applies to the Item defined by the ObjectID and any
         * content items of this item.
         */
        public static final Scope ITEM_AND_CONTENTS =
                new Scope(1,
                    Res.getString("SCOPE_ITEM_AND_CONTENTS"));

        /**
         * This scope applies to the Item defined by the ObjectID and the
         * subtree rooted at the Item.
         */
        public static final Scope ITEM_TREE =
                new Scope(2,
                    Res.getString("SCOPE_ITEM_TREE"));

        /**
         * All defined scopes.
         */
        public static final Scope[] ALL =
                new Scope[]{ITEM_ONLY, ITEM_AND_CONTENTS, ITEM_TREE};

        /**
         * Returns a Scope object based on a scope ID.
         *
         * @param id The ID of one of the defined scopes.
         * @return the requested Scope object, or <code>null</code> if there is none with this ID.
         */
        public static Scope fromID(final int id)
        {
            // An unknown ID gives null, not an exception.
            for (int i = 0; i < ALL.length; ++i)
            {
                if (ALL[i].getID() == id)
                {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * Equality and hash use only the ID; the localized name is ignored.
         */
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }

            if (other instanceof Scope)
            {
                return m_id == ((Scope) other).m_id;
            }
            else
            {
                return false;
            }
        }

        public int hashCode()
        {
            return m_id;
        }
    }

    /**
     * Placeholder label representing the next build.
     */
    public static final Label NEXT_BUILD = new Label(null, new Label_Data(-2, null));

    private View m_view;

    /**
     * Internal object which provides all low-level label commands.
     */
    private LabelMethods m_labelMethods;

    /**
     * Alternative ProjectID used for ConfigurationSets created from a different project.
     * Otherwise -1
     */
    private int m_owningProjectID = -1;

    /**
     * Alternative ViewID used for ConfigurationSets created from a different project.
     * Otherwise -1
     */
    private int m_owningViewID = -1;

    /**
     * Contains the ID of the label that we should clone from when creating a new label.
     */
    private int m_cloneID = -1;

    /////////////////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////////////////

    /**
     * Sets the view of this label.
     *
     * @param view the view to set.
     */
    void setView(final View view)
    {
        m_view = view;
    }

    /**
     * Returns the server from this label.
     *
     * @return The server of this object.
     */
    public Server getServer()
    {
        // m_type is null only for labels built without a view, such as NEXT_BUILD.
        if (m_type == null)
        {
            return null;
        }
        return m_type.getServer();
    }

    /**
     * Creates a label with data retrieved from the server.
     */
    Label(final View view, final Label_Data data)
    {
        // With no view the type is null, which is how NEXT_BUILD is built, and getServer then
        // returns null. Otherwise the owning IDs are taken from the view and its project.
        super((view == null) ? null : view.getProject().getServer().getTypes().LABEL, data);

        m_view = view;
        if (view != null)
        {
            setOwningProjectID(view.getProject().getID());
            setOwningViewID(view.getID());

            // Populate Properties Structure if we loaded data.
            if (data.hasRetrievedData())
            {
                setProperties(data);
            }
        }
    }

    /**
     * Creates a label with data retrieved from the server.
     *
     * @param view     The view from which this label was retrieved.
     * @param viewPath The view which owns this label.
     * @param data     The label data.
     */
    Label(final View view, final View viewPath, final Label_Data data)
    {
        this(view, data);
        m_view = view;

        if (view != null)
        {
            // For a composite view's label the owning IDs come from viewPath, while m_view stays
            // the view the label was retrieved from. viewPath must not be null whenever view is
            // not.
            setOwningProjectID(viewPath.getProject().getID());
            setOwningViewID(viewPath.getID());
        }
    }

    /**
     * Creates a label on the specified view with the specified properties.
     *
     * @param view            The view in which to create the label.
     * @param name            The name of the label.
     * @param description     The description of the label.
     * @param timeRevision    The associated revision time.
     * @param isBuildLabel    Indicates whether it's a build label.
     * @param bIsRevisonLabel True if this is a revision label.
     */
    Label(final View view, final String name, final String description,
          final DateTime timeRevision, final boolean isBuildLabel, final boolean bIsRevisonLabel)
    {
        // The name, description and time setters skip values equal to the fresh defaults (empty
        // strings, time 0). The build and revision flags are always written, so a label built here
        // always has pending data and a non-zero mask.
        this(view, new Label_Data(view.getServer().getTypes().LABEL.getTypeData()));
        setName(name);
        setDescription(description);
        setTime(timeRevision);
        setBuildLabel(isBuildLabel);
        setRevisionLabel(bIsRevisonLabel);
    }

    /**
     * Returns the pending data if any, otherwise the cached data.
     */
    Label_Data getData()
    {
        // Readers see pending edits before they are saved; the cached data is used only when
        // nothing is pending.
        return (m_newData == null) ? (Label_Data) getCachedObject() : (Label_Data) m_newData;
    }

    /**
     * Returns the pending data, creating it as a copy of the current data if needed.
     */
    private Label_Data getMyNewData()
    {
        // The first edit copies the current data. The cached object stays untouched until
        // setCachedObject promotes the copy.
        if (m_newData == null)
        {
            m_newData = (Label_Data) getData().copy();
        }
        return (Label_Data) m_newData;
    }

    /**
     * Sets this object's cached object to the new (temp) object.
     * This object's new object is then rendered inaccessible (null)
     */
    void setCachedObject()
    {
        // The pending object itself becomes the cached one. Its mask is cleared after the
        // hand-over and the pending slot is emptied, so the next edit starts a fresh copy.
        if (m_newData != null)
        {
            super.setCachedObject(m_newData);
            ((Label_Data) m_newData).clearModifiedMask();
            m_newData = null;
        }
    }

    /**
     * Creates a new label containing data equivalent to this label.
     * For example, the new label may be further manipulated or persisted,
     * without affecting this label.
     *
     * @return a copy of this label instance.
     */
    public Label copy()
    {
        // NEXT_BUILD has no view and no type, so it cannot be copied, updated or removed.
        if (this == NEXT_BUILD)
        {
            throw new IllegalStateException();
        }

        // The constructor derives owning IDs from m_view, and copyInto then overwrites them with
        // this label's own values and clone ID. The LabelMethods instance is shared, not rebuilt.
        // Label_Data.copy leaves m_dataLoaded false, so the constructor does not call
        // setProperties for the clone.
        final Label clone = new Label(m_view, (Label_Data) getData().copy());
        copyInto(clone);
        return clone;
    }

    /**
     * Copies the contents of this object into the specified object.
     *
     * @param cloned The object which will contain the cloned members.
     * @see #copy
     */
    void copyInto(final TypedResource cloned)
    {
        final Label obj = (Label) cloned;
        super.copyInto(obj);
        obj.m_owningProjectID = m_owningProjectID;
        obj.m_owningViewID = m_owningViewID;
        obj.m_cloneID = m_cloneID;
        obj.m_labelMethods = m_labelMethods;
    }

    /**
     * Sets the properties of this label from the data.
     *
     * @param data The data structure for the label.
     */
    private void setProperties(final Label_Data data)
    {
        // Every value goes through setValue, so this creates pending data when there is none.
        // MODIFIED_TIME and MODIFIED_BY can be absent from the property collection, so they are
        // set only when present.
        setValue(getProperties().CREATED_TIME, data.getCreatedTime());
        setValue(getProperties().DESCRIPTION, data.getDescription());
        setValue(getProperties().NAME, data.getName());
        setValue(getProperties().LABEL_TIME, data.getTime());
        setValue(getProperties().ID, new Integer(data.getID()));
        setValue(getProperties().CREATED_BY, new Integer(data.getCreatedUserID()));

        if (getProperties().MODIFIED_TIME != null)
        {
            setValue(getProperties().MODIFIED_TIME, data.getModifiedTime());
        }
        if (getProperties().MODIFIED_BY != null)
        {
            setValue(getProperties().MODIFIED_BY, new Integer(data.getModifiedUserID()));
        }
    }

    /**
     * Compares the underlying data structures for equality.
     *
     * @param obj object to compare this one with.
     * @return <code>true</code> if specified object's underlying data
     *         structure is equivalent to this one's, otherwise <code>false</code>.
     */
    public boolean isEqualTo(final Label obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }

        // The view is not compared. Two labels with the same data, owning IDs and clone ID are
        // equal here even when retrieved from different views.
        if (!getData().isEqualTo(obj.getData()))
        {
            return false;
        }
        if (m_owningProjectID != obj.m_owningProjectID)
        {
            return false;
        }
        if (m_owningViewID != obj.m_owningViewID)
        {
            return false;
        }
        if (m_cloneID != obj.m_cloneID)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the view from which this label was retrieved. (Read-only)
     *
     * @return the view.
     * @see #getOwningView
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * Retrieves the unique ID for this object.
     *
     * @return The ID.
     */
    public int getID()
    {
        return (getData().getID());
    }

    /**
     * Returns the owning view of this label.
     * <p>
     * Generally, the owning view and view (returned by {@link #getView})
     * will be the same. They may be different if this is a composite
     * view's label. The view represents the composite while the owning
     * view is one of the component views to which this label belongs.
     * </p>
     */
    public View getOwningView()
    {
        // If the owning view ID equals this view's ID, the label's own view is returned. Otherwise
        // -1 in either owning ID yields null. Failing both, the view is looked up on the server by
        // project and view ID, and null is returned if the project is not found.
        if (m_owningViewID == m_view.getViewID())
        {
            return m_view;
        }
        else if (m_owningViewID == -1 || m_owningProjectID == -1)
        {
            return null;
        }
        else
        {
            final Project pj = m_view.getServer().findProject(m_owningProjectID);
            if (pj == null)
            {
                return null;
            }
            else
            {
                return pj.findView(m_owningViewID);
            }
        }
    }

    /**
     * Determines whether this label has been modified.
     *
     * <p>This can be used after one or more calls to
     * {@link com.cylavan.Item#setValue} to determine if there
     * is any data to write back to the server. If no calls to setValue occur
     * or the label is refreshed or updated, then this returns false.</p>
     *
     * @return <code>true</code> an unserialized change was been made to the label; otherwise <code>false</code>.
     */
    public boolean isModified()
    {
        return (getData().isModified());
    }

    /**
     * Determines whether this label instance represents an item which has yet to be persisted.
     *
     * @return true if this is a newly created label or it's not yet saved in the server; otherwise false.
     */
    public boolean isNew()
    {
        return getData().isNew();
    }

    /**
     * Returns the name of this label.
     *
     * @return the name.
     */
    public String getName()
    {
        return getData().getName();
    }

    /**
     * Returns the display name of the label.
     *
     * @return the display name.
     */
    public String getDisplayName()
    {
        return Res.formatKey("INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT",
                new Object[]{com.cylavan.Type.MetaData.getCanonicalName("ConfigLabel"), getName()});
    }

    /**
     * Sets the name of this label.
     *
     * @param sName the name to set. Must not be <code>null</code>
     * @see #getDisplayName
     * @see #getName
     */
    public void setName(final String sName)
    {
        if (sName == null)
        {
            Assert.nullArgument("String");
        }
        if (!sName.equals(getName()))
        {
            // Writing only on change keeps isModified false when the same name is set again.
            setValue(getProperties().NAME, sName);
        }
    }

    /**
     * Returns the description of this label.
     *
     * @return the description.
     * @see #setDescription
     */
    public String getDescription()
    {
        return getData().getDescription();
    }

    /**
     * Sets the description of this label.
     *
     * @param sDescription the description to set. Must not be <code>null</code>
     * @see #getDescription
     */
    public void setDescription(final String sDescription)
    {
        if (sDescription == null)
        {
            Assert.nullArgument("String");
        }
        if (!sDescription.equals(getDescription()))
        {
            setValue(getProperties().DESCRIPTION, sDescription);
        }
    }

    /**
     * Determines if this is a build label.
     *
     * <p>Build labels are used to tag entire revision sets with a special
     * tag so they can be treated specially.<p/>
     *
     * @return true if this is a build label.
     */
    public boolean isBuildLabel()
    {
        return getData().isBuildLabel();
    }

    /**
     * Returns the time of this label.
     *
     * @return the time.
     * @see #setTime
     * @see #isViewLabel
     * @see #isRevisionLabel
     * @see #getRevisionTime
     */
    public DateTime getTime()
    {
        return getData().getTime();
    }

    /**
     * Sets the time of this label.
     *
     * @param timeDate The new time. Must not be <code>null</code>.
     * @see #getTime
     */
    public void setTime(final DateTime timeDate)
    {
        if (timeDate == null)
        {
            Assert.nullArgument("DateTime");
        }
        if (!timeDate.equals(getTime()))
        {
            setValue(getProperties().LABEL_TIME, timeDate);
        }
    }

    /**
     * Returns the revision time of this label.
     *
     * @return the "as of" time for the label.
     * @see #isViewLabel
     * @see #isRevisionLabel
     */
    public DateTime getRevisionTime()
    {
        return getData().getRevisionTime();
    }

    /**
     * Returns whether this is a ViewLabel.
     *
     * @return <code>true</code> if this is a view label; <code>false</code> otherwise.
     * @see #isRevisionLabel
     */
    public boolean isViewLabel()
    {
        return !isRevisionLabel();
    }

    /**
     * Returns whether this is a RevisionLabel.
     *
     * @return <code>true</code> if this is a revision label; <code>false</code> otherwise.
     * @see #isViewLabel
     */
    public boolean isRevisionLabel()
    {
        return getData().isRevisionLabel();
    }

    /**
     * Returns a boolean indicating whether this label is deleted.
     *
     * @return true if this label is deleted
     */
    public boolean isDeleted()
    {
        return getData().isDeleted();
    }

    /**
     * Returns a boolean indicating whether this label is locked.
     * <p/>
     * <p>Locked labels can not be updated, except to unlock them.</p>
     *
     * @return <code>true</code> if the label is locked; otherwise <code>false</code>.
     * @see #setLocked
     */
    public boolean isLocked()
    {
        return getData().isLocked();
    }

    /**
     * Sets whether or not this label is locked.
     *
     * <p>Locked labels can not be updated, except to unlock them.</p>
     *
     * @param bIsLocked <code>true</code> to lock the label; <code>false</code> to unlock it.
     * @see #isLocked
     */
    public void setLocked(final boolean bIsLocked)
    {
        // Goes straight to the pending data rather than through setValue, so no property value is
        // stored for the lock.
        if (isLocked() != bIsLocked)
        {
            getMyNewData().setLocked(bIsLocked);
        }
    }

    /**
     * Attaches this label to the specified ViewMember.
     * The label will be in ITEM_ONLY scope.
     *
     * @param vm The vm to attach to.
     * @see #attachTo(Folder,Scope)
     * @see #attachTo(ViewMemberCollection)
     * @see #detachFrom
     * @see #getLabeledItems
     * @see #remove
     */
    public void attachTo(final ViewMember vm)
    {
        if (vm == null)
        {
            Assert.nullArgument("ViewMember");
        }

        // We need to create the label first, if it isn't already
        createIfNeeded();

        getLabelMethods().attachLabel(
                getID(),
                vm.getVMID(),
                vm.getObjectID(),
                vm.getModifiedTime(),
                Scope.ITEM_ONLY.getID());
    }

    /**
     * Attaches this label to the specified vms.
     * The label will be in ITEM_ONLY scope.
     *
     * @param vms A ViewMemberCollection containing the vms to attach to.
     * @see #attachTo(ViewMember)
     * @see #attachTo(Folder,Scope)
     * @see #detachFrom
     * @see #getLabeledItems
     * @see #remove
     */
    public void attachTo(final ViewMemberCollection vms)
    {
        if (vms == null)
        {
            Assert.nullArgument("ViewMemberCollection");
        }
        // An empty collection returns before the label is created on the server.
        if (vms.size() == 0)
        {
            return;
        }

        // We need to create the label first, if it isn't already
        createIfNeeded();

        final Object[] vmarr = vms.toArray();
        // Four parallel arrays, one entry per member, all with ITEM_ONLY scope. Each member's
        // modified time is sent as its revision time.
        final int[] vmids = new int[vmarr.length];
        final int[] objids = new int[vmarr.length];
        final DateTime[] times = new DateTime[vmarr.length];
        final int[] scopes = new int[vmarr.length];
        for (int i = 0; i < vmarr.length; i++)
        {
            final ViewMember vm = (ViewMember) vmarr[i];
            vmids[i] = vm.getVMID();
            objids[i] = vm.getObjectID();
            times[i] = vm.getModifiedTime();
            scopes[i] = Scope.ITEM_ONLY.getID();
        }

        getLabelMethods().attachLabels(getID(), vmids, objids, times, scopes);
    }

    /**
     * Attaches this label to the specified ViewConfiguration of items.
     *
     * @param items         A ViewMemberCollection containing the items to attach to.
     * @param configuration A ViewConfiguration containing the items and folders of the items.
     * @see #attachTo(ViewMember)
     * @see #attachTo(Folder,Scope)
     * @see #detachFrom
     * @see #getLabeledItems
     * @see #remove
     */
    public void attachTo(final ViewMemberCollection items, final ViewConfiguration configuration)
    {
        if (items == null)
        {
            Assert.nullArgument("int[]");
        }
        if (configuration == null)
        {
            Assert.nullArgument("ViewConfiguration");
        }

        // We need to create the label first, if it isn't already
        createIfNeeded();

        // If the collection is empty, shortcut out
        if (items.size() == 0)
        {
            // By this point the label has been created even when the collection is empty, unlike
            // attachTo(ViewMemberCollection).
            return;
        }

        final Object[] vmarr = items.toArray();
        final int[] vmids = new int[vmarr.length];
        for (int i = 0; i < vmarr.length; i++)
        {
            final ViewMember vm = (ViewMember) vmarr[i];
            vmids[i] = vm.getVMID();
        }

        getLabelMethods().attachToItems(getID(), vmids, configuration);
    }

    /**
     * Detaches this label from the specified vms.
     *
     * @param items The vms to detach from.
     * @see #detachFrom(ViewMember)
     * @see #detachFrom(Folder,Scope)
     * @see #attachTo
     * @see #getLabeledItems
     * @see #remove
     */
    public void detachFrom(final ViewMemberCollection items)
    {
        if (items == null)
        {
            Assert.nullArgument("int[]");
        }
        // Detaching never creates the label on the server, and an empty collection sends nothing.
        if (items.isEmpty())
        {
            return;
        }

        final Object[] vmismarr = items.toArray();
        final int[] vmarr = new int[vmismarr.length];
        for (int i = 0; i < vmismarr.length; i++)
        {
            final ViewMember vm = (ViewMember) vmismarr[i];
            vmarr[i] = vm.getVMID();
        }
        getLabelMethods().detachFromItems(getID(), vmarr);
    }

    /**
     * Attaches this label to the specified folder subtree.
     *
     * @param folder The folder to attach to.
     * @param scope  The scope of the label.
     * @see #attachTo(ViewMember)
     * @see #attachTo(ViewMemberCollection)
     * @see #detachFrom
     * @see #getLabeledItems
     */
    public void attachTo(final Folder folder, final Scope scope)
    {
        if (folder == null)
        {
            Assert.nullArgument("Folder");
        }
        if (scope == null)
        {
            Assert.nullArgument("Scope");
        }

        createIfNeeded();

        // Folders are attached through their command VMID. The scope decides whether contents or
        // the whole subtree are included.
        getLabelMethods().attachLabel(
                getID(),
                folder.getCommandVMID(),
                folder.getObjectID(),
                folder.getModifiedTime(),
                scope.getID());
    }

    /**
     * Moves the reference to an item in a view by updating the memberID.
     */
    public void moveItem(final Item item, int itemID, final DateTime timeRevision)
    {
        if (item == null)
        {
            Assert.nullArgument("Item");
        }

        if (timeRevision == null)
        {
            Assert.nullArgument("DateTime");
        }

        // We need to create the label first, if it isn't already
        createIfNeeded();
        // The move is an attach of the item's command VMID with the given object ID and time, in
        // ITEM_ONLY scope.
        getLabelMethods().attachLabel(getID(), item.getCommandVMID(), itemID, timeRevision, Scope.ITEM_ONLY.getID());
    }

    /**
     * Moves the reference to an item in a view by updating the memberID.
     */
    public void moveItem(final Item item)
    {
        if (item == null)
        {
            Assert.nullArgument("Item");
        }

        // We need to create the label first, if it isn't already
        createIfNeeded();
        getLabelMethods().attachLabel(getID(), item.getCommandVMID(), item.getObjectID(), item.getModifiedTime(), Scope.ITEM_ONLY.getID());
    }

    /**
     * Detaches this label from the specified ViewMember.
     *
     * @param vm the <code>vm</code> to detach from.
     * @see #detachFrom(Folder,Scope)
     * @see #attachTo(Folder,Scope)
     * @see #attachTo(ViewMember)
     * @see #attachTo(ViewMemberCollection)
     */
    public void detachFrom(final ViewMember vm)
    {
        if (vm == null)
        {
            Assert.nullArgument("ViewMember");
        }

        getLabelMethods().detachLabel(getID(), vm.getVMID(), Scope.ITEM_ONLY.getID());
    }

    /**
     * Detaches this label from the specified folder sub-tree.
     *
     * @param folder The folder to detach from.
     * @param scope  The scope of the label.
     * @see #detachFrom(ViewMember)
     * @see #attachTo(Folder,Scope)
     * @see #attachTo(ViewMember)
     * @see #attachTo(ViewMemberCollection)
     */
    public void detachFrom(final Folder folder, final Scope scope)
    {
        if (folder == null)
        {
            Assert.nullArgument("Folder");
        }
        if (scope == null)
        {
            Assert.nullArgument("Scope");
        }

        getLabelMethods().detachLabel(getID(), folder.getCommandVMID(), scope.getID());
    }

    /**
     * Returns the vms which are attached to this label.
     *
     * @param vms The vms to query. Must not be <code>null</code>.
     * @return A collection of the given vms which are attached to this label.
     * @see #attachTo(ViewMember)
     * @see #attachTo(ViewMemberCollection)
     * @see #attachTo(Folder,Scope)
     * @see #detachFrom
     * @see #remove
     */
    public ViewMemberCollection getLabeledItems(final ViewMemberCollection vms)
    {
        if (vms == null)
        {
            Assert.nullArgument("int[]");
        }

        // We need to create the label first, if it isn't already
        createIfNeeded();

        final Object[] vmarr = vms.toArray();
        final int[] arr = new int[vmarr.length];
        for (int i = 0; i < vmarr.length; i++)
        {
            final ViewMember vm = (ViewMember) vmarr[i];
            // A new member keeps 0 in its slot instead of being skipped, so the array stays as
            // long as the collection.
            if (!vm.isNew())
            {
                arr[i] = vm.getVMID();
            }
        }

        final int[] labeledIDs = getLabelMethods().getLabeledItems(getID(), arr);
        final ViewMemberCollection rc = new ViewMemberCollection();
        for (int i = 0; i < labeledIDs.length; i++)
        {
            // Returned IDs are mapped back through the input collection. IDs the collection does
            // not hold are dropped.
            final ViewMember vm = vms.find(labeledIDs[i]);
            if (vm != null)
            {
                rc.add(vm, false);
            }
        }

        return rc;
    }

    /**
     * Updates this label.  This may have the effect of creating the
     * label or updating properties in the server.
     */
    public void update()
    {
        // The following ensures we have only one writer in workflow scenario
        ensureUpdateableForWorkflow();

        try
        {
            if (this == NEXT_BUILD)
            {
                throw new IllegalStateException();
            }

            boolean doLoad = false;

            final LabelMethods labelMeths = getLabelMethods();

            // A label counts as new while its ID is -1. NEXT_BUILD uses -2 and is rejected above.
            if (isNew())
            {
                final Label_Data data = getData();

                // create a new label
                final int newID =
                        labelMeths.createLabel(
                                m_cloneID,
                                data.getName(),
                                data.getDescription(),
                                data.isBuildLabel(),
                                data.getTime().toOATime(),
                                data.isRevisionLabel(),
                                data.isLocked()
                                );
                // createLabel has already read every value through getData(). Dropping the pending
                // data here means the new ID on the next lines is set directly on the cached object.
                // m_cloneID goes back to -1, so a later update does not clone again.
                m_newData = null;
                m_cloneID = -1;
                getData().setID(newID);
                doLoad = true;
            }
            else if (isModified())
            {
                // modify a label
                labelMeths.modifyLabel(this);
                // modifyLabel has already written getData(), which is the pending data, so it must run
                // before the pending data is dropped. setID then goes through setValue, which makes a
                // new pending copy of the cached data carrying the same ID. The reload below therefore
                // reads into that copy.
                final int oldID = getID();
                m_newData = null;
                setID(oldID);
                doLoad = true;
            }

            // Registration with the view happens on every call, even when nothing was created or
            // modified.
            if (m_view != null)
            {
                m_view.registerLabel(this);
            }

            // getLabelInfo reads the NON_ITEM fields through readGuts, which also calls setProperties.
            // The mask is cleared afterwards so the reloaded values do not count as edits.
            if (doLoad)
            {
                // reload the data, since fields may have been changed by the server
                labelMeths.getLabelInfo(this);
                setProperties(getData());

                getData().clearModifiedMask();
            }
        }
        finally
        {
            // The following ensures we relinquish control
            unbindWorkflow();
        }
    }

    /**
     * Returns a debug string for this label.
     *
     * @return the debug string.
     */
    public String getDebugString()
    {
        final StringBuffer sb = new StringBuffer();
        final String sEOL = Platform.getEOL();

        sb.append("Label: ");
        sb.append(getName());
        sb.append(" id: ");
        sb.append(getID());
        sb.append(sEOL + "Desc: ");
        sb.append(getDescription());
        sb.append(sEOL + "Workflow: ");
        sb.append(isBuildLabel());
        sb.append(sEOL + "Revision Label: ");
        sb.append(isRevisionLabel());
        sb.append(sEOL + "Time: ");
        sb.append(new DateTime(getTime().toOATime()).toLocalString(1, 1));
        sb.append(sEOL + "Revision Time: ");
        sb.append(new DateTime(getRevisionTime().toOATime()).toLocalString(1, 1));
        sb.append(sEOL + "Locked: " + isLocked());
        sb.append(sEOL + "Owning ProjectID: " + m_owningProjectID);
        sb.append(sEOL + "Owning ViewID   : " + m_owningViewID);
        sb.append(sEOL + "View Context ID: " + m_view.getID());
        sb.append(sEOL);

        return sb.toString();
    }

    /**
     * Returns the name of this label.
     *
     * @return the name.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Determines if the specified object represents the same object as this label.
     * <p/>
     * Specified label must belong to a same Server and have same ID to be equal.
     *
     * @param other The object to check for equality with this one.
     * @return <code>true</code> if the specified object is a label on the same server with the same ID.
     */
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (other == null)
        {
            return false;
        }

        if (other instanceof Label)
        {
            boolean bSameServer = false;
            final Label label = (Label) other;
            final Server thisServer = getView().getProject().getServer();
            final Server otherServer = label.getView().getProject().getServer();

            if (thisServer.equals(otherServer) || // this compare should be enough but just in case of any inconsistency we check for RepositoryID
                thisServer.getRepositoryID().equals(otherServer.getRepositoryID()))
            {
                bSameServer = true;
            }

            // Labels are equal when their servers match, by Server equality or by repository ID,
            // and their IDs match. Both labels need a view, because the server is reached through
            // it.
            return bSameServer && (getID() == label.getID());
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns a hashcode for this object.
     *
     * @return the hashcode.
     * @see #equals
     */
    public int hashCode()
    {
        // Consistent with equals, since equal labels share an ID. A new label's ID changes from -1
        // when it is created, so its hash changes on update.
        return getID();
    }

    /**
     * Removes this label from the server, marks this instance as deleted
     * and discards it from the view's label cache.
     */
    public void remove()
    {
        if (this == NEXT_BUILD)
        {
            throw new IllegalStateException();
        }

        // Remove label from server
        final int labelID = getID();
        final LabelMethods labelMeths = getLabelMethods();
        // The server delete runs first. If it throws, the local state and the cache are left as
        // they were.
        labelMeths.deleteLabel(labelID);

        // Mark as deleted
        setDeleted(true);

        // Remove from cache
        final Label_Cache cache = getView().getViewCacheManager().getLabelCache();
        // Besides discarding this entry, every cache entry is marked dirty before the view's
        // labels are refreshed.
        cache.discard(labelID);
        cache.setAllDirty();
        getView().refreshLabels();
    }

    /**
     * Returns the time at which this label was deleted.
     */
    public DateTime getDeletedTime()
    {
        return (DateTime) getValue(getProperties().DELETED_TIME);
    }

    /**
     * Returns the user who deleted this label.
     */
    public User getDeletedBy()
    {
        return (User) getValue(getProperties().DELETED_BY);
    }

    /**
     * Gets the value of the specified property.  This may be any one of the pre-defined
     * Property values included in the server.
     *
     * @param prop the property
     * @return the value of the specified property as an Object.
     * @exception NoSuchPropertyException if there is no such property.
     */
    public Object getValue(Property prop) throws NoSuchPropertyException
    {
        // Object properties hold IDs (an Integer, or an int[] for arrays) and are resolved to
        // objects through the server. For a label without a type, such as NEXT_BUILD, the server
        // passed is null.
        Object value = getDefaultValue(prop);
        // properties holding IDs of other objects are resolved to those objects
        if (prop instanceof ObjectProperty)
        {
            final ObjectProperty oprop = (ObjectProperty) prop;
            final Server server = getServer();
            value = transformTRV(oprop, server, (Integer) value);
        }
        else if (prop instanceof ObjectArrayProperty)
        {
            final ObjectArrayProperty oprop = (ObjectArrayProperty) prop;
            final Server server = getServer();
            value = transform(oprop, server, (int[]) value);
        }
        return value;
    }

    Object getDefaultValue(Property prop)
    {
        if (prop == null)
        {
            return null;
        }
        final int id = prop.getID();
        // getMyNewData creates the pending copy when there is none. So even a read leaves pending
        // data behind, and getData() returns it from then on. Values missing from the pending copy
        // fall back to the cached data.
        final Label_Data mynew = getMyNewData();
        int index;
        Object value = null;
        if ((mynew != null) && mynew.hasValueForPid(id))
        {
            index = mynew.indexForPid(id);
            value = prop.toValue(mynew.get(index));
        }
        else
        {
            value = prop.toValue(((Label_Data) getCachedObject()).getByPid(id));
        }
        return value;
    }

    /**
     * Sets a property value of this label.
     *
     * @param prop the property
     * @param obj the new value for this prop
     * @throws NoSuchPropertyException if the specified property is not defined on this field
     * @throws ClassCastException      if the value is or would be coerced to the wrong type or format
     */
    public Object setValue(Property prop, final Object obj) throws NoSuchPropertyException, ClassCastException
    {
        if (prop == null)
        {
            throw new IllegalArgumentException();
        }
        final String name = prop.getName();
        // The value is converted before anything is stored. A ClassCastException from toValue
        // therefore leaves the typed fields and the name map unchanged.
        final Object value = ensureProperty(name).toValue(obj);

        // catch new data separately...
        setNewLabelData(prop, obj);

        // The converted value goes into the name map, while setNewLabelData above got the raw
        // argument. Both stores must end up with the same type of value.
        return getMyNewData().putByName(name, value);
    }

    boolean hasValue(final String key)
    {
        return getMyNewData().hasValueForName(key);
    }

    /**
     * Only these eight properties have typed fields in Label_Data; any other property lives only
     * in the name map. The casts use the raw argument: ID, CREATED_BY and MODIFIED_BY need an
     * Integer, and the three times need a DateTime. The name, description and time setters also
     * set bits in the modified mask. The ID and created/modified setters do not.
     */
    private void setNewLabelData(final Property prop, final Object obj)
    {
        if (prop.equals(getProperties().DESCRIPTION))
        {
            getMyNewData().setDescription((String) obj);
        }
        if (prop.equals(getProperties().NAME))
        {
            getMyNewData().setName((String) obj);
        }
        if (prop.equals(getProperties().LABEL_TIME))
        {
            getMyNewData().setTime((DateTime) obj);
        }
        if (prop.equals(getProperties().ID))
        {
            getMyNewData().setID(((Integer) obj).intValue());
        }
        if (prop.equals(getProperties().CREATED_BY))
        {
            getMyNewData().setCreatedUserID(((Integer) obj).intValue());
        }
        if (prop.equals(getProperties().CREATED_TIME))
        {
            getMyNewData().setCreatedTime((DateTime) obj);
        }
        if (prop.equals(getProperties().MODIFIED_BY))
        {
            getMyNewData().setModifiedUserID(((Integer) obj).intValue());
        }
        if (prop.equals(getProperties().MODIFIED_TIME))
        {
            getMyNewData().setModifiedTime((DateTime) obj);
        }
    }

    /**
     * Returns the label's Cached object.
     * If the Cached data does not yet exist, it is created.
     *
     * @return the cached data object.
     */
    Cacheable getCachedObject()
    {
        Cacheable cachable = super.getCachedObject();
        if (cachable == null)
        {
            // Created lazily from the type's metadata, so getData() never sees a null cached
            // object.
            cachable = new Label_Data(getType().getTypeData());
            setCachedObject(cachable);
        }
        return cachable;
    }



    //=============================  PACKAGE-VISIBLE SCOPE  ======================

    /**
     * Discards any pending, unsaved data of this label.
     */
    protected void clearNewData()
    {
        if (m_newData != null)
        {
            m_newData = null;
        }
    }

    /**
     * Creates an empty Label object.  This is to be used for creating a new label.
     *
     * @param view the context
     */
    Label(final View view)
    {
        // newData loads the type's properties first. The created and modified fields are set on
        // the cached object, and their setters leave the mask alone, so they do not make the label
        // modified.
        this(view, newData(view.getProject().getServer()));
        ((Label_Data) getCachedObject()).setCreatedTime(DateTime.now());
        ((Label_Data) getCachedObject()).setCreatedUserID(getServer().getCommandUser());
        ((Label_Data) getCachedObject()).setModifiedTime(DateTime.now());
        ((Label_Data) getCachedObject()).setModifiedUserID(getServer().getCommandUser());
    }

    private static com.cylavan.Type getType(final Server server)
    {
        return server.getTypes().LABEL;
    }

    private static Label_Data newData(final Server server)
    {
        final com.cylavan.Type labType = getType(server);
        labType.ensureProperties();
        return new Label_Data(labType.getTypeData());
    }

    /**
     * Creates the label on the server if it has not been persisted yet.
     */
    private void createIfNeeded()
    {
        // A new label has ID -1. Creating it first gives the attach and query commands a real
        // server ID.
        if (isNew())
        {
            update();
        }
    }

    /**
     * Sets the local deleted state of the label.
     */
    void setDeleted(final boolean bIsDel)
    {
        getMyNewData().setDeleted(bIsDel);
    }

    /**
     * Sets the ID of this label.
     */
    protected void setID(final int id)
    {
        setValue(getProperties().ID, new Integer(id));
    }

    void setOwningProjectID(final int projectID)
    {
        m_owningProjectID = projectID;
    }

    void setOwningViewID(final int viewID)
    {
        m_owningViewID = viewID;
    }

    void setBuildLabel(final boolean bIsBuildLabel)
    {
        getMyNewData().setBuildLabel(bIsBuildLabel);
    }

    void setRevisionLabel(final boolean bIsRevisionLabel)
    {
        getMyNewData().setRevisionLabel(bIsRevisionLabel);
    }

    /**
     * Wrapper to call readGuts on the underlying Label_Data object.
     * This takes the data stream from the server and loads it into
     * the label instance's data object.
     *
     * @param cmd The internal server command to read data from.
     */
    protected void readGuts(final Command cmd) throws IOException
    {
        getData().readGuts(cmd);
        setProperties(getData());
    }

    /**
     * Wrapper to call writeGuts on the underlying data object.
     * This takes the data from the label instance's data object
     * and writes it to the data stream.
     *
     * @param cmd the internal server command to write data into.
     */
    protected void writeGuts(final Command cmd) throws IOException
    {
        getData().writeGuts(cmd);
    }

    //==========================  PRIVATE METHODS  ================================

    private LabelMethods getLabelMethods()
    {
        if (m_labelMethods == null)
        {
            // Created lazily with m_view. Copies made by copyInto share this instance.
            m_labelMethods = new LabelMethods(m_view);
        }
        return m_labelMethods;
    }

    /////////////////////////////////////////////////////////////////
    // INNER CLASSES
    /////////////////////////////////////////////////////////////////

    /**
     * This class is internal, and should not be used by client code.
     * The interface for this class may change without notice.
     */
    public static final class Type extends TrackedObject.Type
    {
        protected Type(final Server server, final com.cylavan.Type.MetaData typeData)
        {
            super(server, typeData);
        }

        public static final String NAME = "Label";

        public static final class PropertyCollection extends com.cylavan.PropertyCollection
        {
            protected PropertyCollection(final Label.Type type, final Property[] properties)
            {
                super(type, properties);
            }

            /**
             * These initializers run only after super(type, properties) has completed. The casts
             * rely on getProperty having produced the matching class for each name.
             */
            public final TypedResource.Type.ProjectProperty PROJECT =
                    (TypedResource.Type.ProjectProperty) find("ProjectID");
            public final TypedResource.Type.ViewProperty VIEW =
                    (TypedResource.Type.ViewProperty) find("ViewID");
            public final LiveObject.Type.CreatedByProperty CREATED_BY =
                    (LiveObject.Type.CreatedByProperty) find("CreatedUserID");
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME =
                    (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");
            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY =
                    (TrackedObject.Type.ModifiedByProperty) find("ModifiedUserID");
            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME =
                    (TrackedObject.Type.ModifiedTimeProperty) find("ModifiedTime");
            public final LiveObject.Type.DeletedByProperty DELETED_BY =
                    (LiveObject.Type.DeletedByProperty) find("DeletedUserID");
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME =
                    (LiveObject.Type.DeletedTimeProperty) find("DeletedTime");

            public final LiveObject.Type.DescriptionProperty DESCRIPTION =
                    (LiveObject.Type.DescriptionProperty) find("Description");
            public final LiveObject.Type.NameProperty NAME =
                    (LiveObject.Type.NameProperty) find("Name");
            public final LabelTimeProperty LABEL_TIME =
                    (LabelTimeProperty) find("LabelTime");
            public final TypedResource.Type.IDProperty ID =
                    (TypedResource.Type.IDProperty) find("ID");
            public final MemberIDProperty MEMBER_ID =
                    (MemberIDProperty) find("MemberID");
            public final LiveObject.Type.FlagsProperty FLAGS =
                    (LiveObject.Type.FlagsProperty) find("Flags");
        }

        public static final class LabelTimeProperty extends DateTimeProperty
        {
            public static final String NAME = "LabelTime";

            LabelTimeProperty(final Label.Type type, final Property.MetaData metadata)
            {
                super(type, metadata);
            }
        }

        public static final class MemberIDProperty extends IntegerProperty
        {
            public static final String NAME = "MemberID";

            MemberIDProperty(final Label.Type type, final Property.MetaData metadata)
            {
                super(type, metadata);
            }
        }

        /**
         * Returns the property object for the specified server-sent property metadata.
         *
         * @param metadata The metadata for this property.
         * @see Type#newPropertyCollection
         */
        protected Property getProperty(final Property.MetaData metadata)
        {
            // Maps server property names to their typed Property classes; names not listed go to
            // TrackedObject.Type. PropertyCollection looks these up by the same names, so a name
            // changed here must change there too.
            final String sName = metadata.getInternalName();
            if (sName.equals("CreatedUserID"))
            {
                return new LiveObject.Type.CreatedByProperty(this, metadata);
            }
            else if (sName.equals("CreatedTime"))
            {
                return new LiveObject.Type.CreatedTimeProperty(this, metadata);
            }
            else if (sName.equals("ModifiedUserID"))
            {
                return new TrackedObject.Type.ModifiedByProperty(this, metadata);
            }
            else if (sName.equals("ModifiedTime"))
            {
                return new TrackedObject.Type.ModifiedTimeProperty(this, metadata);
            }
            else if (sName.equals("DeletedUserID"))
            {
                return new LiveObject.Type.DeletedByProperty(this, metadata);
            }
            else if (sName.equals("DeletedTime"))
            {
                return new LiveObject.Type.DeletedTimeProperty(this, metadata);
            }
            else if (sName.equals("Name"))
            {
                return new LiveObject.Type.NameProperty(this, metadata);
            }
            else if (sName.equals("Description"))
            {
                return new LiveObject.Type.DescriptionProperty(this, metadata);
            }
            else if (sName.equals("ID"))
            {
                return new TypedResource.Type.IDProperty(this, metadata);
            }
            else if (sName.equals("ProjectID"))
            {
                return new TypedResource.Type.ProjectProperty(this, metadata);
            }
            else if (sName.equals("ViewID"))
            {
                return new TypedResource.Type.ViewProperty(this, metadata);
            }
            else if (sName.equals("LabelTime"))
            {
                return new LabelTimeProperty(this, metadata);
            }
            else if (sName.equals("MemberID"))
            {
                return new MemberIDProperty(this, metadata);
            }
            else if (sName.equals("Flags"))
            {
                return new LiveObject.Type.FlagsProperty(this, metadata);
            }
            else
            {
                return super.getProperty(metadata);
            }
        }

        protected com.cylavan.PropertyCollection newPropertyCollection(final Property[] properties)
        {
            return new PropertyCollection(this, properties);
        }
    }

    public Label.Type.PropertyCollection getProperties()
    {
        return (Label.Type.PropertyCollection) getServer().getTypes().LABEL.getProperties();
    }

    // Default package visible
    final static class Label_Repository
    {
        private View m_view;
        private boolean m_bIncludeDeleted;

        /**
         * Pairs the view with the include-deleted flag. fetch reads both to build its query.
         */
        public Label_Repository(final View view, final boolean bIncludeDeleted)
        {
            this.m_view = view;
            this.m_bIncludeDeleted = bIncludeDeleted;
        }

        public View getView()
        {
            return m_view;
        }

        public boolean includeDeleted()
        {
            return m_bIncludeDeleted;
        }
    }

    // Default package visible
    final static class Label_Cache extends TypedResource_Cache
    {
        Label_Cache(final Server_CacheManager repository, final Label.Type type)
        {
            super(repository, type);
            // The tag names must be set before any event is converted by getLabelData.
            initTags();
        }

        private void initTags()
        {
            // labels
            NAME = "Name";
            DESCRIPTION = "Description";
            LABEL_TIME = "LabelTime";
            FLAGS = "Flags";
            DELETED_USER_ID = "DeletedUserID";
        }

        private String NAME;
        private String DESCRIPTION;
        private String LABEL_TIME;
        private String FLAGS;
        private String DELETED_USER_ID;
        /**
         * These are bits of the event's Flags value. For example, 0x30000001 gives a locked build
         * label that is a revision label. A value of 0 gives an unlocked view label that is not a
         * build label.
         */
        private static final int LABEL_REVISION = 0x00000001;
        private static final int LABEL_WORKFLOW = 0x10000000;
        private static final int LABEL_LOCKED = 0x20000000;

        /**
         * Converts a label MPX event into a Label_Data object.
         */
        private Label_Data getLabelData(final MPXEvent.MPXObjectEvent event)
        {
            // Returns null when the server is missing or disconnected. The caller then drops the
            // event without notifying anyone.
            Label_Data ld = null;
            final Server svr = event.m_scm.getServer();
            if (svr != null && svr.isConnected())
            {
                //accessing properties of a type starts a lazy evaluation making sure that we have all properties and their IDs
                svr.getTypes().LABEL.ensureProperties();

                ld = new Label_Data(svr.getTypes().LABEL.getTypeData());

                ld.setID(event.getObjectID());
                ld.setName((String) event.getValue(NAME));
                ld.setDescription((String) event.getValue(DESCRIPTION));

                // An event carries one time, used as both the label time and the revision time.
                final DateTime dtTime = (DateTime) event.getValue(LABEL_TIME);
                ld.setTime(dtTime);
                ld.setRevisionTime(dtTime);

                final int nFlags = ((Integer) event.getValue(FLAGS)).intValue();
                ld.setBuildLabel((nFlags & LABEL_WORKFLOW) != 0);
                ld.setRevisionLabel((nFlags & LABEL_REVISION) != 0);
                ld.setLocked((nFlags & LABEL_LOCKED) != 0);

                // A DeletedUserID of -1 means not deleted, the same value LabelCommand01 stores
                // for every fetched label.
                boolean bIsDeleted = ((Integer) event.getValue(DELETED_USER_ID)).intValue() != -1;
                final String sEventVerb = event.getEventVerb();
                // a Delete event always marks the label as deleted
                if (sEventVerb.equals("Delete"))
                {
                    bIsDeleted = true;
                }
                ld.setDeleted(bIsDeleted);

                ld.setCreatedTime((DateTime) event.getValue("CreatedTime"));
                ld.setCreatedUserID(((Integer) event.getValue("CreatedUserID")).intValue());

                ld.setModifiedTime((DateTime) event.getValue("ModifiedTime"));
                final Integer modifiedUserID = (Integer) event.getValue("ModifiedUserID");
                // A missing ModifiedUserID becomes -1, the same default a new Label_Data has.
                ld.setModifiedUserID(modifiedUserID != null ? modifiedUserID.intValue() : -1);

                // Add all properties
                ld.putByName(NAME, ld.getName());
                ld.putByName(DESCRIPTION, ld.getDescription());
                ld.putByName(LABEL_TIME, ld.getRevisionTime());
                ld.putByName(FLAGS, new Integer(nFlags));
                ld.putByName("CreatedTime", ld.getCreatedTime());
                ld.putByName("CreatedUserID", new Integer(ld.getCreatedUserID()));
                ld.putByName("ID", new Integer(ld.getID()));

                // Deleted
                ld.putByName("DeletedTime", event.getValue("DeletedTime"));
                ld.putByName("DeletedUserID", event.getValue("DeletedUserID"));

                ld.putByName("ProjectID", event.getValue("ProjectID"));
                ld.putByName("MemberID", event.getValue("MemberID"));
                // The modified properties are stored only for servers with release 14.0 features,
                // the same condition under which readGuts reads them.
                if (svr.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
                {
                    ld.putByName("ModifiedTime", ld.getModifiedTime());
                    ld.putByName("ModifiedUserID", new Integer(ld.getModifiedUserID()));
                }

                // Cleared last, because the setters above set mask bits and cached data must not
                // count as modified.
                ld.clearModifiedMask();
            }
            return ld;
        }

        Hashtable m_MPXLabelEventMarshalers = new Hashtable();

        /**
         * MPX Label event handler for this cache.  This will update the cache according to the
         * event description and then pass it to any registered {@link View.LabelEvent_Marshaler}s.
         */
        synchronized void handleMPXLabelEvent(final MPXEvent.MPXObjectEvent event)
        {
            // The method is synchronized, so events update the cache one at a time. The cache is
            // changed here, before any marshaler runs on its queue, so marshalers see the updated
            // state.
            final Server s = getParent() == null ? null : getParent().getServer();

            if (s != null && s.isConnected())
            {
                //accessing properties of a type starts a lazy evaluation making sure that we have all properties and their IDs
                s.getTypes().LABEL.ensureProperties();

                final String sEventVerb = event.getEventVerb();
                final Label_Data ld = getLabelData(event);
                if (ld == null)
                {
                    return;
                }

                //now save the changes
                if (sEventVerb.equals("New"))
                {
                    OnLabelAdded(event, ld);
                }
                else if (sEventVerb.equals("Modify"))
                {
                    OnLabelChanged(event, ld);
                }
                else if (sEventVerb.equals("Delete"))
                {
                    OnLabelDeleted(event, ld);
                }
                else
                {
                    // Verbs other than New, Modify and Delete are not applied entry by entry; the
                    // whole cache is marked dirty instead.
                    setAllDirty();
                }

                // hand the event to the marshalers on each event queue
                final MPXEventQueue[] queues = getEventQueues();
                for (int i = 0; i < queues.length; i++)
                {
                    final MPXEventQueue queue = queues[i];
                    // One task is posted per queue, and each task invokes only the marshalers
                    // bound to that queue. So every marshaler is called once, on its own queue.
                    queue.postEvent(new Runnable()
                    {
                        public void run()
                        {
                            invokeMPXLabelEventMarshalers(queue, event, ld);
                        }
                    });
                } // for each queue
            } // handling event
        }

        /**
         *
         * @param repository        repository of the label
         * @param references        Vector of live TypedResource objects to update. This method uses the ID of each
         *                          such object to retrieve fresh data from the server and updates the
         *                          given object in place.
         * @param refreshTimeout    the refresh timeout
         */
        public void refreshAllImpl(final Object repository, final Vector references,
                                   final long refreshTimeout)
        {
            // Passes an empty ID array; fetch loads every label of the repository's view, and each
            // result is then put into the cache.
            Cacheable[] retrievedData = fetch(repository, new int[0]);

            final int size = retrievedData.length;
            // load retrieved data into cache
            for (int i = 0; i < size; i++)
            {
                set(retrievedData[i]);
            }

            int[] idsToRetrieve = new int[size];
            for (int i = 0; i < size; i++)
            {
                idsToRetrieve[i] = retrievedData[i].getID();
            }
            final Vector cachedData = new Vector();
            final Vector retrievedIds = new Vector();
            // idsToRetrieve and retrievedData stay aligned by index. When any ID is no longer
            // cached, both are compacted together so only cached entries reach updateInPlace.
            if (resolveReferencesToIDs(references, idsToRetrieve))
            {
                boolean oneMissing = false;
                for (int i = 0; i < size; i++)
                {
                    retrievedData[i] = getCached(idsToRetrieve[i]);
                    if (retrievedData[i] != null)
                    {
                        cachedData.add(retrievedData[i]);
                        retrievedIds.add(new Integer(idsToRetrieve[i]));
                    }
                    else
                    {
                        oneMissing = true;
                    }
                }
                // keep only the data that is still cached
                if (oneMissing)
                {
                    retrievedData = (Cacheable[]) cachedData.toArray(new Cacheable[0]);
                    idsToRetrieve = new int[retrievedIds.size()];
                    for (int i = 0; i < retrievedIds.size(); i++)
                    {
                        idsToRetrieve[i] = ((Integer) retrievedIds.get(i)).intValue();
                    }
                }
            }

            updateInPlace(repository, references, retrievedData);
        }

        /**
         * Determines if this cache needs to be refreshed, taking into account the cache dirty
         * state and the refresh timeout.
         */
        public synchronized boolean isRefreshAllRequired(final Vector refs, final long refreshTimeout)
        {
            // A dirty cache always needs a refresh. m_bCacheDirty starts true, so the first call
            // always fetches.
            if (isCacheDirty())
            {
                return true;
            }

            return super.isRefreshAllRequired(refs, refreshTimeout);
        }

        /**
         * Refreshes the cache properties from the server.
         *
         * @param repository      The repository the references belongs to.
         * @param references      Vector of live TypedResource objects to update. This method uses the ID of each
         *                        such object to retrieve fresh data from the server and updates the given object in place.
         * @param refreshTimeout  the refresh timeout
         */
        public long refreshAll(final Object repository, final Vector references, final long refreshTimeout)
        {
            if (isRefreshAllRequired(references, refreshTimeout))
            {
                // Without MPX, events cannot keep the cache current, so it is fetched again. With
                // MPX and a clean cache, the cached data is applied to the references directly.
                if (isCacheDirty() || !isMPXAvailable())
                {
                    refreshAllImpl(repository, references, refreshTimeout);
                    setCacheDirty(false);
                }
                else
                {
                    final int[] objectIds = getCachedIDs();
                    final Cacheable[] cachedData = getCached(objectIds);
                    resolveReferencesToIDs(references, objectIds);
                    updateInPlace(repository, references, cachedData);
                }
            }
            // The parent's timestamp is returned whether or not anything was refreshed.
            return getParent().getTimestamp();
        }

        /**
         * Updates the references in place and discards their pending data.
         */
        public void updateInPlace(final Object repository,
                                  final Vector references, final Cacheable[] cachedData)
        {
            // After the references receive the cached data, their pending edits are dropped, so
            // unsaved changes are lost on refresh. Every reference must be a Label.
            super.updateInPlace(repository, references, cachedData);

            final Object[] refs = references.toArray();
            for (int i = 0; i < refs.length; i++)
            {
                ((Label) refs[i]).clearNewData();
            }
        }

        public void setCacheDirty(final boolean bCacheDirty)
        {
            m_bCacheDirty = bCacheDirty;
        }

        public boolean isCacheDirty()
        {
            return m_bCacheDirty;
        }

        /**
         * Handle addition of label.
         */
        private void OnLabelAdded(final MPXEvent.MPXObjectEvent event, final Label_Data data)
        {
            set(data);
        }

        /**
         * Handle modification of label.
         */
        private void OnLabelChanged(final MPXEvent.MPXObjectEvent event, final Label_Data data)
        {
            // A Modify event for a label not in the cache is ignored.
            final Label_Data lbl = (Label_Data) getCached(event.getObjectID());
            if (lbl != null)
            {
                set(data);
            }
        }

        /**
         * Handle deletion of label.
         */
        private void OnLabelDeleted(final MPXEvent.MPXObjectEvent event, final Label_Data data)
        {
            final Label_Data lbl = (Label_Data) getCached(event.getObjectID());
            if (lbl != null)
            {
                // A Delete event for a label not in the cache changes nothing.
                discard(event.getObjectID());
            }
        }

        /**
         * get event queues that may run the MPX event handlers.
         */
        private MPXEventQueue[] getEventQueues()
        {
            return ((Server_CacheManager) getParent()).getEventQueues();
        }

        /**
         * Invokes all {@link View.LabelEvent_Marshaler}s which are associated with the Label cache
         * and have the same MPXEventQueue.
         *
         * @param queue The MPXEventQueue used to invoke the marshaler, used to gate the call.
         * @param event The MPX event which will be handled.
         * @param data  The label data corresponding to the specified event.
         */
        private void invokeMPXLabelEventMarshalers(final MPXEventQueue queue, final MPXEvent.MPXObjectEvent event, final Label_Data data)
        {
            // The keys are copied to an array first, so marshalers can be added or removed while
            // this loop runs.
            final Object[] marshalers = m_MPXLabelEventMarshalers.keySet().toArray();
            for (int l = 0; l < marshalers.length; l++)
            {
                final View.LabelEvent_Marshaler mrshl = (View.LabelEvent_Marshaler) marshalers[l];
                if (mrshl != null && mrshl.getEventQueue() == queue)
                {
                    mrshl.handleMPXLabelEvent(event, data);
                }
            }
        }

        public void addMPXLabelEventMarshaler(final View.LabelEvent_Marshaler mrshl)
        {
            // The table is used as a set, with the marshaler as both key and value. Adding the
            // same marshaler twice keeps one entry.
            m_MPXLabelEventMarshalers.put(mrshl, mrshl);
        }

        public void removeMPXLabelEventMarshaler(final View.LabelEvent_Marshaler mrshl)
        {
            m_MPXLabelEventMarshalers.remove(mrshl);
        }

        /////////////////////////////////////////////////////////////////
        // TypedResource_Cache interface
        /////////////////////////////////////////////////////////////////

        /**
         * Fetches the label data of the view of the specified repository.
         *
         * @param repository    The repository that the objects are being fetched from.
         * @param objectIDs     An array of object IDs.
         */
        protected Cacheable[] fetch(final Object repository, final int[] objectIDs)
        {
            if (repository == null)
            {
                Assert.internalError("Label_Cache.fetchAll(), repository=null");
            }

            Cacheable[] results = null;

            if (repository instanceof Label_Repository)
            {
                final Label_Repository repositoryTemp = (Label_Repository) repository;
                final View view = repositoryTemp.getView();
                final int projectID = view.getProject().getID();
                final int viewID = view.getID();

                // Always fetches every label targeting the view: no item restriction, nested views
                // recursed, revisions included. Deleted labels are included only if the repository
                // asks for them.
                results =
                        new LabelMethods(view).getLabelsData(
                                projectID,
                                viewID,
                                -1, // itemID
                                true,
                                true, // include revisions
                                repositoryTemp.includeDeleted());
            }
            else
            {
                // If internalError returns, an empty result is used.
                Assert.internalError("Label_Cache.fetchAll(), repository.getClass().getName()=" + repository.getClass().getName());
                results = new Cacheable[0];
            }

            return results;
        }

        /**
         * Fetches object IDs for all objects managed by this cache.
         *
         * @param repository The repository that the objects are being fetched from.
         */
        public int[] fetchAllIDs(final Object repository)
        {
            final Cacheable[] datas = fetch(repository, new int[0]);
            final int[] ids = new int[datas.length];
            for (int i = 0; i < ids.length; i++)
            {
                ids[i] = datas[i].getID();
            }
            return ids;
        }

        /**
         * Creates a new, unconnected cache ref, initialized using the specified Cacheable.
         */
        public CacheRef newCacheRef(final Object repository, final Cacheable data)
        {
            final Label_Repository labelCacheRepository = (Label_Repository) repository;
            // The repository must be a Label_Repository; the new label is bound to its view.
            return new Label(labelCacheRepository.getView(), (Label_Data) data);
        }

        private boolean m_bCacheDirty = true;
    }

    /**
     * Label data for a cache.
     */
    final static class Label_Data extends TypedResource.TypedResource_Data
    {
        // Constructor for new labels
        Label_Data(final com.cylavan.Type.MetaData typeData)
        {
            super(typeData);
        }

        /**
         * Constructor for Label in the server
         *
         * @param id The label id
         */
        private Label_Data(final int id, final com.cylavan.Type.MetaData typeData)
        {
            this(typeData);
            m_id = id;
        }

        int getID()
        {
            return m_id;
        }

        boolean isEqualTo(final Cacheable obj)
        {
            if (this == obj)
            {
                return true;
            }

            if (obj != null && obj instanceof Label_Data)
            {
                final Label_Data other = (Label_Data) obj;
                // Every typed field is compared except the mask and m_dataLoaded, so edits that
                // restore the original values still compare equal. A null m_modifiedTime on this
                // side makes the result false.
                return m_id == other.m_id &&
                       m_name.equals(other.m_name) &&
                       m_description.equals(other.m_description) &&
                       m_bBuildLabel == other.m_bBuildLabel &&
                       m_time.equals(other.m_time) &&
                       m_createdTime.equals(other.m_createdTime) &&
                       m_modifiedTime != null && m_modifiedTime.equals(other.m_modifiedTime) &&
                       m_revTime.equals(other.m_revTime) &&
                       m_bRevisionLabel == other.m_bRevisionLabel &&
                       m_bDeleted == other.m_bDeleted &&
                       m_createdUserID == other.m_createdUserID &&
                       m_modifiedUserID == other.m_modifiedUserID &&
                       m_bLocked == other.m_bLocked;
            }
            else
            {
                return false;
            }
        }

        void setID(final int id)
        {
            m_id = id;
        }

        boolean isNew()
        {
            return m_id == -1;
        }

        String getName()
        {
            return m_name;
        }

        void setName(final String name)
        {
            m_name = name;
            m_modifiedMask |= NAME;
        }

        String getDescription()
        {
            return m_description;
        }

        void setDescription(final String desc)
        {
            m_description = desc;
            m_modifiedMask |= DESCRIPTION;
        }

        boolean isBuildLabel()
        {
            return m_bBuildLabel;
        }

        void setBuildLabel(final boolean bLabel)
        {
            m_bBuildLabel = bLabel;
            m_modifiedMask |= WORKFLOW;
        }

        DateTime getTime()
        {
            return m_time;
        }

        void setTime(final DateTime time)
        {
            m_time = time;
            m_modifiedMask |= TIME;
        }

        DateTime getCreatedTime()
        {
            return m_createdTime;
        }

        DateTime getModifiedTime()
        {
            return m_modifiedTime;
        }

        void setCreatedTime(final DateTime value)
        {
            m_createdTime = value;
        }

        void setModifiedTime(final DateTime value)
        {
            m_modifiedTime = value;
        }

        int getCreatedUserID()
        {
            return m_createdUserID;
        }

        int getModifiedUserID()
        {
            return m_modifiedUserID;
        }

        void setCreatedUserID(final int value)
        {
            m_createdUserID = value;
        }

        void setModifiedUserID(final int value)
        {
            m_modifiedUserID = value;
        }

        DateTime getRevisionTime()
        {
            return m_revTime;
        }

        void setRevisionTime(final DateTime dtRevisionTime)
        {
            m_revTime = dtRevisionTime;
        }

        boolean isRevisionLabel()
        {
            return m_bRevisionLabel;
        }

        void setRevisionLabel(final boolean bIsRevisionLabel)
        {
            m_bRevisionLabel = bIsRevisionLabel;
            m_modifiedMask |= LABEL_TYPE;
        }

        boolean isDeleted()
        {
            return m_bDeleted;
        }

        void setDeleted(final boolean isDeleted)
        {
            m_bDeleted = isDeleted;
        }

        boolean isLocked()
        {
            return m_bLocked;
        }

        /**
         * Sets the locked state of this label.
         */
        void setLocked(final boolean bIsLocked)
        {
            m_bLocked = bIsLocked;
            m_modifiedMask |= LOCK;
        }

        boolean isModified()
        {
            return m_modifiedMask != 0;
        }

        /**
         * Mark as unmodified.
         */
        void clearModifiedMask()
        {
            m_modifiedMask = 0;
        }

        void readGuts(final Command cmd) throws IOException
        {
            readGuts(cmd, NON_ITEM);
        }

        boolean hasRetrievedData()
        {
            return m_dataLoaded;
        }

        /**
         * Allocates and returns an object which is independent of the original,
         * but which is equivalent to this object in content.
         *
         * @return a copy of the object.
         */
        Object copy()
        {
            // The copy is built from the same type metadata, but m_dataLoaded stays false on it.
            final Label_Data clone = new Label_Data(m_typeData);
            copyInto(clone);
            return clone;
        }

        /**
         * Copies this object's data into the specified object.
         *
         * @param clone The object receiving the data.
         */
        void copyInto(final Label_Data clone)
        {
            // DateTime fields are shared references, not duplicated. The modified mask is copied
            // too, so pending edits still count as modifications on the copy.
            copyMembersTo(clone);
            clone.m_bBuildLabel = this.m_bBuildLabel;
            clone.m_bDeleted = this.m_bDeleted;
            clone.m_bLocked = this.m_bLocked;
            clone.m_bRevisionLabel = this.m_bRevisionLabel;
            clone.m_createdTime = this.m_createdTime;
            clone.m_createdUserID = this.m_createdUserID;
            clone.m_modifiedTime = this.m_modifiedTime;
            clone.m_modifiedUserID = this.m_modifiedUserID;
            clone.m_description = this.m_description;
            clone.m_id = this.m_id;
            clone.m_name = this.m_name;
            clone.m_revTime = this.m_revTime;
            clone.m_time = this.m_time;
            clone.m_modifiedMask = this.m_modifiedMask;
        }

        /**
         * Fields are read in a fixed bit order that must match the server's stream, and writeGuts
         * uses the same order. Only fields whose bit is set are consumed. For example, ITEM (803,
         * 0x323) reads ID, name, revision time, revision flag and lock, and skips description,
         * label time, build flag and creation data.
         */
        void readGuts(final Command cmd, final int props) throws IOException
        {
            if ((props & ID) != 0)
            {
                m_id = cmd.readInt();
                putByName("ID", new Integer(m_id));
            }

            if ((props & NAME) != 0)
            {
                m_name = cmd.readString();
                putByName("Name", m_name);
            }

            if ((props & DESCRIPTION) != 0)
            {
                m_description = cmd.readString();
                putByName("Description", m_description);
            }

            // The build flag, revision time, revision flag and lock are kept only in typed fields
            // and never put into the name map.
            if ((props & WORKFLOW) != 0)
            {
                m_bBuildLabel = cmd.readBoolean();
            }

            if ((props & TIME) != 0)
            {
                m_time = new DateTime(cmd.readTime());
                putByName("LabelTime", m_time);
            }

            if ((props & REVISION_TIME) != 0)
            {
                m_revTime = new DateTime(cmd.readTime());
            }
            else
            {
                // With NON_ITEM the REVISION_TIME bit is absent, so the revision time becomes a
                // copy of the label time. TIME must therefore be read before this point. Without
                // the TIME bit, it copies whatever m_time already holds.
                m_revTime = new DateTime(m_time.toOATime());
            }

            if ((props & LABEL_TYPE) != 0)
            {
                m_bRevisionLabel = cmd.readBoolean();
            }

            if ((props & LOCK) != 0)
            {
                m_bLocked = cmd.readBoolean();
            }

            if ((props & CREATED_TIME) != 0)
            {
                m_createdTime = new DateTime(cmd.readTime());
                putByName("CreatedTime", m_createdTime);
            }

            if ((props & CREATED_USER) != 0)
            {
                m_createdUserID = cmd.readInt();
                putByName("CreatedUserID", new Integer(m_createdUserID));
            }

            // modified time and user are only sent by servers supporting release 14.0 features
            if (cmd.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            {
                if ((props & MODIFIED_TIME) != 0)
                {
                    m_modifiedTime = new DateTime(cmd.readTime());
                    putByName("ModifiedTime", m_modifiedTime);
                }

                if ((props & MODIFIED_USER) != 0)
                {
                    m_modifiedUserID = cmd.readInt();
                    putByName("ModifiedUserID", new Integer(m_modifiedUserID));
                }
            }

            // Marks the data as loaded, which makes the Label constructor populate property values
            // from it.
            m_dataLoaded = true;
        }

        void writeGuts(final Command cmd) throws IOException
        {
            writeGuts(cmd, NON_ITEM);
        }

        /**
         * The created and modified fields are never written, even when their bits are in props.
         * With NON_ITEM the stream is ID, name, description, build flag, time, revision flag,
         * lock.
         */
        void writeGuts(final Command cmd, final int props) throws IOException
        {
            if ((props & ID) != 0)
            {
                cmd.writeInt(getID());
            }

            if ((props & NAME) != 0)
            {
                cmd.writeString(getName());
            }

            if ((props & DESCRIPTION) != 0)
            {
                cmd.writeString(getDescription());
            }

            if ((props & WORKFLOW) != 0)
            {
                cmd.writeBoolean(isBuildLabel());
            }

            if ((props & TIME) != 0)
            {
                cmd.writeTime(getTime().toOATime());
            }

            if ((props & REVISION_TIME) != 0)
            {
                cmd.writeTime(getRevisionTime().toOATime());
            }

            if ((props & LABEL_TYPE) != 0)
            {
                cmd.writeBoolean(isRevisionLabel());
            }

            if ((props & LOCK) != 0)
            {
                cmd.writeBoolean(isLocked());
            }
        }

        /**
         * The same bits select fields for readGuts and writeGuts and flag edits in m_modifiedMask.
         * Only name, description, build flag, time, revision flag and lock ever set mask bits.
         * NON_ITEM sums to 62239 (0xF31F), and ITEM to 803 (0x323).
         */
        static final int ID = 1;
        static final int NAME = 2;
        static final int DESCRIPTION = 4;
        static final int WORKFLOW = 8;
        static final int TIME = 16;
        static final int REVISION_TIME = 32;
        static final int LABEL_TYPE = 256;
        static final int LOCK = 512;
        static final int CREATED_TIME = 1 << 12;
        static final int CREATED_USER = 1 << 13;
        static final int MODIFIED_TIME = 1 << 14;
        static final int MODIFIED_USER = 1 << 15;
        static final int NON_ITEM = ID | NAME | DESCRIPTION | WORKFLOW | TIME | LABEL_TYPE | LOCK | CREATED_TIME | CREATED_USER | MODIFIED_TIME | MODIFIED_USER;
        static final int ITEM = ID | NAME | REVISION_TIME | LABEL_TYPE | LOCK;
        static final int ALL_PROPS = ~0;

        private int m_id;
        private String m_name;
        private String m_description;
        private boolean m_bBuildLabel;
        private DateTime m_time;
        private DateTime m_revTime;
        private boolean m_bRevisionLabel;
        private boolean m_bDeleted;
        private boolean m_bLocked;
        private int m_modifiedMask;
        private DateTime m_createdTime;
        private int m_createdUserID; // store this as int to avoid making it depend on cache refresh
        private DateTime m_modifiedTime;
        private int m_modifiedUserID; // store this as int to avoid making it depend on cache refresh
        private boolean m_dataLoaded;

        {
            // An ID of -1 is what isNew tests for. Times start at OA time 0 and user IDs at -1.
            // createLabel and writeGuts call toOATime on the times, so they must never be null.
            m_id = -1;
            m_name = "";
            m_description = "";
            m_bBuildLabel = false;
            m_time = new DateTime(0d);
            m_revTime = new DateTime(0d);
            m_bRevisionLabel = false;
            m_bDeleted = false;
            m_bLocked = false;
            m_modifiedMask = 0;
            m_createdTime = new DateTime(0.0);
            m_createdUserID = -1;
            m_modifiedTime = new DateTime(0.0);
            m_modifiedUserID = -1;
            m_dataLoaded = false;
        }
    }

    /**
     * Holds the implementation of the server label commands.
     * This class has its visibility set to default (package) scope.
     * The interface for this class may change without notice.
     */
    static final class LabelMethods
    {
        public LabelMethods(final View view)
        {
            m_view = view;
            m_owningView = m_view;
        }

        public LabelMethods(final View view, final View owningView)
        {
            m_view = view;
            m_owningView = owningView;
        }

        private abstract static class LabelCommand extends CmdMacroProjectSpecificCommand
        {
            protected LabelMethods m_label;

            public LabelCommand(final LabelMethods lbl, final View view)
            {
                super(view.getProject().getServer(), view);
                m_label = lbl;
            }

            /**
             * The default push and pop do nothing, so commands without arguments or without a
             * reply need not override them.
             */
            public void push(final Command command) throws IOException
            {
            }

            public void pop(final Command command) throws IOException
            {
            }

            protected abstract int getCommandID();

            protected abstract String getCommandName();

            CommandRoute getCommandRoute()
            {
                // Only the command ID and name differ between label commands; the first two route
                // values are the same for all of them.
                return new CommandRoute(Integer.MIN_VALUE, 0, getCommandID(), getCommandName());
            }
        }

        private class LabelCommand01 extends LabelCommand // refresh labels
        {
            private LabelCommand01(final Vector labels, final boolean recurseNestedViews,
                                   final int itemID, final boolean includeRevisions,
                                   final int projectID, final boolean includeDeleted,
                                   final int viewID)
            {
                super(LabelMethods.this, m_view);
                m_labels = labels;
                m_recurseNestedViews = recurseNestedViews;
                m_itemID = itemID;
                m_includeRevisions = includeRevisions;
                m_projectID = projectID;
                m_includeDeleted = includeDeleted;
                m_viewID = viewID;

                m_mtdt = m_label.m_view.getProject().getServer().getTypes().LABEL.getTypeData();
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(-1);
                command.writeInt(m_projectID);
                command.writeInt(m_viewID);
                command.writeInt(m_itemID);
                command.writeBoolean(m_recurseNestedViews);
                command.writeBoolean(m_includeRevisions);
                command.writeBoolean(m_includeDeleted);
            }

            public void pop(final Command command) throws IOException
            {
                // The vector is cleared first, so it holds only this reply's labels.
                m_labels.removeAllElements();

                // the mask tells which properties are sent for each label
                final int mask = command.readInt();
                int length = command.readInt();
                for (int i = 0; i < length; i++)
                {
                    final Label_Data data = new Label_Data(m_mtdt);
                    data.readGuts(command, mask);

                    // ProjectID and ViewID come from the request, not the reply. Flags and
                    // MemberID are always 0 for labels loaded this way.
                    data.putByName("ProjectID", new Integer(m_projectID));
                    data.putByName("ViewID", new Integer(m_viewID));

                    // all labels start as not deleted; markDeletedLabels() marks the deleted ones afterwards
                    data.putByName("DeletedUserID", new Integer(-1));
                    data.putByName("DeletedTime", new DateTime(0d));

                    data.putByName("Flags", new Integer(0));
                    data.putByName("MemberID", new Integer(0));
                    m_labels.addElement(data);
                }
            }

            protected int getCommandID()
            {
                return 10221;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_GET_INFO_EX";
            }

            private Vector m_labels;
            private boolean m_recurseNestedViews;
            private int m_itemID;
            private boolean m_includeRevisions;
            private int m_projectID;
            private int m_viewID;
            private boolean m_includeDeleted;

            private com.cylavan.Type.MetaData m_mtdt;
        }

        private class LabelCommand02 extends LabelCommand
        {
            private LabelCommand02(final int nScope, final int vmid, final int objid,
                                   final int labelID, final DateTime revisionTime)
            {
                super(LabelMethods.this, m_view);

                m_nScope = nScope;
                m_vmid = vmid;
                m_objid = objid;
                m_labelID = labelID;
                m_revisionTime = revisionTime;
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_labelID);
                command.writeInt(m_vmid);
                command.writeInt(m_objid);
                command.writeTime(m_revisionTime.toOATime());
                command.writeInt(m_nScope);
                command.writeIntArray(new int[0]);
            }

            protected int getCommandID()
            {
                return 10223;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_ATTACH_EX";
            }

            private int m_nScope;
            private int m_vmid;
            private int m_objid;
            private int m_labelID;
            private DateTime m_revisionTime;
        }

        private class LabelCommand03 extends LabelCommand
        {
            public LabelCommand03(final int[] vmids, final int[] scopes, final int[] objids,
                                  final DateTime[] revisionTimes, final int labelID)
            {
                super(LabelMethods.this, m_view);
                m_vmids = vmids;
                m_scopes = scopes;
                m_objids = objids;
                m_revisionTimes = revisionTimes;
                m_labelID = labelID;
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public boolean isBulkCommand()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                if (isBulkCommand())
                {
                    // The count comes before the records. Each record has the same layout as a
                    // single attach in LabelCommand02.
                    command.writeInt(m_vmids.length);
                }

                for (int i = 0; i < m_vmids.length; i++)
                {
                    command.writeInt(m_labelID);
                    command.writeInt(m_vmids[i]);
                    command.writeInt(m_objids[i]);
                    command.writeTime(m_revisionTimes[i].toOATime());
                    command.writeInt(m_scopes[i]);
                    command.writeIntArray(new int[0]);
                } // for
            }

            protected int getCommandID()
            {
                return 10223;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_ATTACH_EX";
            }

            private int[] m_vmids;
            private int[] m_scopes;
            private int[] m_objids;
            private DateTime[] m_revisionTimes;
            private int m_labelID;
        }

        private class LabelCommand04 extends LabelCommand
        {
            public LabelCommand04(final int labelID, final int nScope, final int vmid)
            {
                super(LabelMethods.this, m_view);
                m_labelID = labelID;
                m_nScope = nScope;
                m_vmid = vmid;
            }

            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_labelID);
                command.writeInt(m_vmid);
                command.writeInt(m_nScope);
                command.writeIntArray(new int[0]);
            }

            protected int getCommandID()
            {
                return 10225;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_DETACH_EX";
            }

            private int m_labelID;
            private int m_nScope;
            private int m_vmid;
        }

        private class LabelCommand05 extends LabelCommand
        {
            public LabelCommand05(final ViewConfiguration vc, final int[] objids, final int labelID)
            {
                super(LabelMethods.this, m_view);
                m_viewConfig = vc;
                m_objids = objids;
                m_labelID = labelID;
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_labelID);
                command.writeIntArray(m_objids);
                m_viewConfig.writeGuts(command);
            }

            protected int getCommandID()
            {
                return 10224;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_ATTACH_ITEMS";
            }

            private ViewConfiguration m_viewConfig;
            private int[] m_objids;
            private int m_labelID;
        }

        private class LabelCommand06 extends LabelCommand
        {
            public LabelCommand06(final int labelID, final int[] objids)
            {
                super(LabelMethods.this, m_view);
                m_objids = objids;
                m_labelID = labelID;
            }

            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_labelID);
                command.writeIntArray(m_objids);
            }

            protected int getCommandID()
            {
                return 10226;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_DETACH_ITEMS";
            }

            private int[] m_objids;
            private int m_labelID;
        }

        private class LabelCommand07 extends LabelCommand
        {
            public LabelCommand07(final int labelID, final int[][] objidarrw, final int[] objids)
            {
                super(LabelMethods.this, m_view);
                m_rw = objidarrw;
                m_objids = objids;
                m_labelID = labelID;
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_labelID);
                command.writeIntArray(m_objids);
            }

            public void pop(final Command command) throws IOException
            {
                // The reply is handed back through the one-element holder array.
                m_rw[0] = command.readIntArray();
            }

            protected int getCommandID()
            {
                return 10229;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_GETITEMIDS";
            }

            private int[][] m_rw;
            private int[] m_objids;
            private int m_labelID;
        }

        private class LabelCommand08 extends LabelCommand
        {
            public LabelCommand08(final int nCloneID, final int[] labels, final String name, final boolean buildLabel,
                                  final boolean bIsRevisionLabel, final boolean bIsLocked, final String desc, final double time)
            {
                super(LabelMethods.this, m_view);

                m_nCloneID = nCloneID;
                m_rw = labels;
                m_name = name;
                m_bIsBuildLabel = buildLabel;
                m_bIsRevisionLabel = bIsRevisionLabel;
                m_bIsLocked = bIsLocked;
                m_desc = desc;
                m_dtTime = time;
            }

            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            public void push(final Command command) throws IOException
            {
                // The creation fields come first and the clone ID last. -1 is the value Label
                // passes when it has nothing to clone.
                writeCreateLabelInfo(command, m_name, m_desc, m_bIsBuildLabel, m_dtTime, m_bIsRevisionLabel, m_bIsLocked);
                command.writeInt(m_nCloneID);
            }

            public void pop(final Command command) throws IOException
            {
                // The new label's ID comes back through the holder array.
                m_rw[0] = command.readInt();
            }

            protected int getCommandID()
            {
                return 10222;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_CREATE_EX";
            }

            private int m_nCloneID;
            private int[] m_rw;
            private String m_name;
            private boolean m_bIsBuildLabel;
            private boolean m_bIsRevisionLabel;
            private boolean m_bIsLocked;
            private String m_desc;
            private double m_dtTime;
        }

        private class LabelCommand09 extends LabelCommand // refresh label
        {
            public LabelCommand09(final Label label)
            {
                super(LabelMethods.this, m_view);
                m_label = label;
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_label.getID());
            }

            public void pop(final Command command) throws IOException
            {
                // Reads with NON_ITEM and then repopulates the label's property values.
                m_label.readGuts(command);
            }

            protected int getCommandID()
            {
                return 10202;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_GET_PROPERTIES";
            }

            private Label m_label;
        }

        private class LabelCommand10 extends LabelCommand
        {
            LabelCommand10(final Label label)
            {
                super(LabelMethods.this, m_view);
                m_label = label;
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public void push(final Command command) throws IOException
            {
                // Writes getData() with NON_ITEM, so pending edits are sent, with the ID first.
                m_label.writeGuts(command);
            }

            protected int getCommandID()
            {
                return 10203;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_SET_PROPERTIES";
            }

            private Label m_label;
        }

        private class LabelCommand11 extends LabelCommand
        {
            LabelCommand11(final int labelID)
            {
                super(LabelMethods.this, m_view);
                m_labelID = labelID;
            }

            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            public void push(final Command command) throws IOException
            {
                command.writeInt(m_labelID);
            }

            protected int getCommandID()
            {
                return 10206;
            }

            protected String getCommandName()
            {
                return "PROJ_CMD_LABEL_DELETE";
            }

            private int m_labelID;
        }

        /**
         * Retrieves the labels of a view.
         *
         * @param projectID The ID of the project the labels belong to
         * @param viewID    The ID of the view the labels belong to
         * @param itemID    the ID of the item to which the query is restricted,
         *                  use -1 to retrieve all labels which target this view.
         * @param recurse   if true nested views will be recursed.
         */
        public Label[] getLabels(final int projectID, final int viewID, final int itemID,
                                 final boolean recurse,
                                 final boolean includeRevisions,
                                 final boolean includeDeleted)
        {
            return getLabelArray(getLabelsData(projectID, viewID, itemID, recurse, includeRevisions, includeDeleted));
        }

        /**
         * @param projectID The ID of the project the labels belong to
         * @param viewID    The ID of the view the labels belong to
         * @param itemID    the ID of the item to which the query is restricted,
         *                  use -1 to retrieve all labels which target this view.
         * @param recurse   if true nested views will be recursed.
         */
        public Label_Data[] getLabelsData(final int projectID, final int viewID, final int itemID,
                                          final boolean recurse,
                                          final boolean includeRevisions,
                                          final boolean includeDeleted)
        {
            final Vector dataArg = new Vector();
            m_view.getProject().getServer().getTypes().LABEL.ensureProperties();
            // The properties must be loaded before the command, because its constructor reads the
            // type metadata.
            new LabelCommand01(dataArg, recurse, itemID, includeRevisions, projectID, includeDeleted, viewID).execute();

            // Without includeDeleted no deletion check runs, and every label keeps m_bDeleted
            // false.
            if (includeDeleted)
            {
                markDeletedLabels(dataArg);
            }

            return (Label_Data[]) dataArg.toArray(new Label_Data[dataArg.size()]);
        }

        /**
         * Attaches the label (labelID) to the specified item.
         *
         * @param vmid Item to label
         * @param scope The ID of a {@link Scope}.
         */
        public void attachLabel(final int labelID, final int vmid, final int objid,
                                final DateTime revisionTime, final int scope)
        {
            // The scope is validated before the revision time is checked for null.
            validateScope("attachLabel", scope);
            if (revisionTime == null)
            {
                Assert.nullArgument("DateTime");
            }

            new LabelCommand02(scope, vmid, objid, labelID, revisionTime).execute();
        }

        /**
         * Bulk Attach (labels) to an array of specified items.
         *
         * @param vmids  View member IDs
         * @param scopes IDs of {@link Scope}s.
         */
        private void bulkAttachLabels(final int labelID, final int[] vmids, final int[] objids,
                                      final DateTime[] revTimes, final int[] scopes)
        {
            validateScopes("bulkAttachLabels", scopes);
            validateRevisionTimes(revTimes);
            new LabelCommand03(vmids, scopes, objids, revTimes, labelID).execute();
        }

        /**
         * Attaches the label to an array of specified items.
         *
         * @param vmids  View member IDs
         * @param scopes IDs of {@link Scope}s.
         */
        public void attachLabels(final int labelID, final int[] vmids, final int[] objids,
                                 final DateTime[] revTimes, final int[] scopes)
        {
            // All four arrays must be non-null and of equal length, one entry per member.
            final boolean bIsValid = vmids != null &&
                                     objids != null &&
                                     revTimes != null &&
                                     scopes != null &&
                                     vmids.length == objids.length &&
                                     vmids.length == revTimes.length &&
                                     vmids.length == scopes.length;
            Assert.argIsTrue(bIsValid, "attachLabels");

            // Run command
            if (vmids.length > 1)
            {
                // More than one member goes as one bulk command, and exactly one uses the single
                // attach. An empty array sends nothing.
                bulkAttachLabels(labelID, vmids, objids, revTimes, scopes);
            }
            else
            {
                for (int i = 0; i < vmids.length; i++)
                {
                    attachLabel(labelID, vmids[i], objids[i], revTimes[i], scopes[i]);
                }
            }
        }

        /**
         * Detaches the label from the item with the specified vmid.
         */
        public void detachLabel(final int labelID, final int vmid, final int scope)
        {
            validateScope("detachLabel", scope);
            new LabelCommand04(labelID, scope, vmid).execute();
        }

        /**
         * Attaches the label to the specified items using the specified view configuration.
         *
         * @param objids
         * @param vc
         */
        public void attachToItems(final int labelID, final int[] objids, final ViewConfiguration vc)
        {
            if (vc == null)
            {
                Assert.nullArgument("ViewConfiguration");
            }
            new LabelCommand05(vc, objids, labelID).execute();
        }

        /**
         * Detaches this label from any of the specified objects which it is currently attached to.
         *
         * @param vmids
         */
        public void detachFromItems(final int labelID, final int[] vmids)
        {
            if (vmids == null)
            {
                Assert.nullArgument("int[]");
            }
            new LabelCommand06(labelID, vmids).execute();
        }

        /**
         * Returns the (vm) IDs attached to this label.
         *
         * @param vmids the vm IDs to query. Must not be <code>null</code>.
         */
        public int[] getLabeledItems(final int labelID, final int[] vmids)
        {
            if (vmids == null)
            {
                Assert.nullArgument("int[]");
            }
            final int[][] rcarr = new int[1][];
            new LabelCommand07(labelID, rcarr, vmids).execute();
            return rcarr[0];
        }

        /**
         * Creates a label.
         *
         * @param cloneID       ID of Label to clone
         * @param desc          new label description
         * @param buildLabel
         * @param isRevisionLabel
         * @param isLocked
         * @param time          the time at which the label corresponds in the repository
         */
        public int createLabel(final int cloneID, final String name, final String desc, final boolean buildLabel, final double time, final boolean isRevisionLabel, final boolean isLocked)
        {
            final int[] r = new int[1];
            if (name == null)
            {
                Assert.nullArgument("String", "name");
            }
            if (desc == null)
            {
                Assert.nullArgument("String", "desc");
            }
            new LabelCommand08(cloneID, r, name, buildLabel, isRevisionLabel, isLocked, desc, time).execute();
            return r[0];
        }

        public void getLabelInfo(final Label label)
        {
            new LabelCommand09(label).execute();
        }

        public void modifyLabel(final Label label)
        {
            new LabelCommand10(label).execute();
        }

        public void deleteLabel(final int labelID)
        {
            new LabelCommand11(labelID).execute();
        }

        /**
         * Writes the properties of a label to be created.
         */
        private static void writeCreateLabelInfo(final Command cmd, final String name, final String desc, final boolean buildLabel,
                                                 final double time, final boolean isRevisionLabel, final boolean isLocked) throws IOException
        {
            // Same field order as Label_Data.writeGuts with NON_ITEM, with -1 in the ID position,
            // the value isNew treats as unsaved.
            cmd.writeInt(-1);
            cmd.writeString(name);
            cmd.writeString(desc);
            cmd.writeBoolean(buildLabel);
            cmd.writeTime(time);
            cmd.writeBoolean(isRevisionLabel);

            // the locked flag is only sent from revision level 55 on
            if (cmd.getRevisionLevel() >= 55)
            {
                cmd.writeBoolean(isLocked);
            }
        }

        private void validateScope(final String methodName, final int scope)
        {
            // Only the IDs of the three Scope constants, 0, 1 and 2, pass.
            if ((scope != Scope.ITEM_TREE.getID()) && (scope != Scope.ITEM_AND_CONTENTS.getID()) && (scope != Scope.ITEM_ONLY.getID()))
            {
                Assert.internalError("LabelMethods." + methodName + "(), scope=" + scope);
            }
        }

        private void validateScopes(final String methodName, final int[] scopes)
        {
            for (int i = 0; i < scopes.length; i++)
            {
                validateScope(methodName, scopes[i]);
            }
        }

        private void validateRevisionTimes(final DateTime[] revisionTimes)
        {
            for (int i = 0; i < revisionTimes.length; i++)
            {
                if (revisionTimes[i] == null)
                {
                    Assert.nullArgument("DateTime");
                }
            }
        }

        public Label[] getLabelArray(final Label_Data[] data)
        {
            final int size = data.length;
            final Label[] labels = new Label[size];
            for (int i = 0; i < size; i++)
            {
                // Each label gets m_view as its view and takes its owning IDs from m_owningView.
                labels[i] = new Label(m_view, m_owningView, data[i]);
            }
            return labels;
        }

        protected void markDeletedLabels(final Vector labels)
        {
            final Label_Data[] lbls = (Label_Data[]) labels.toArray(new Label_Data[0]);
            final int nSize = lbls.length;

            if (nSize == 0)
            {
                return; // nothing to do
            }

            final int[] objectIDs = new int[nSize];
            final Hashtable dic = new Hashtable(); // maps objectID to Label_Data

            for (int i = 0; i < nSize; i++)
            {
                final Label_Data data = lbls[i];
                final int nID = data.getID();

                // Every entry is reset first, so a label the server does not report stays
                // undeleted even if it was marked before. If two entries share an ID, only the
                // later one is in the map and can be marked.
                data.setDeleted(false); // make sure we start by deleted = default
                objectIDs[i] = nID;
                dic.put(new Integer(nID), data);
            }

            final Server server = m_view.getServer();
            final com.cylavan.Type type = server.getTypes().LABEL;

            // Get the list of deleted labels
            final CmdGetDeletedObjectIDs cmd = new CmdGetDeletedObjectIDs(server, type.getClassID(), objectIDs);
            cmd.execute();
            final int[] result = cmd.getDeletedIDs();

            for (int i = 0; i < result.length; i++)
            {
                final Label_Data label = (Label_Data) dic.get(new Integer(result[i]));
                if (label != null)
                {
                    label.setDeleted(true);
                }
            }
        }

        private static final class CmdGetDeletedObjectIDs extends CmdMacroGlobalServiceCommand
        {

            public CmdGetDeletedObjectIDs(final Server server, final int classID, final int[] objectIDs)
            {
                super(server, 65535);
                m_classID = classID;
                m_objectIDs = objectIDs;
            }

            public boolean isRetrySupported()
            {
                return true;
            }

            public int[] getDeletedIDs()
            {
                return m_deletedIDs;
            }

            public void push(final Command cmd) throws IOException
            {
                cmd.writeInt(m_classID);
                cmd.writeIntArray(m_objectIDs);
            }

            public void pop(final Command cmd) throws IOException
            {
                int[] fieldIDs;
                // Record definitions are skipped. If there are items, the field type IDs follow,
                // then for each item its object ID and its values in field order.
                int nRecordDefs = cmd.readInt();
                for (int k = 0; k < nRecordDefs; ++k)
                {
                    cmd.readInt();
                }
                final int nItems = cmd.readInt();
                int nFields;
                final Vector deletedIDs = new Vector();

                if (nItems > 0)
                {
                    nFields = cmd.readInt();
                    fieldIDs = new int[nFields];
                    for (int j = 0; j < nFields; j++)
                    {
                        fieldIDs[j] = cmd.readInt();
                    }

                    for (int k = 0; k < nItems; k++)
                    {
                        // The first three fields are read directly: an unused time, the deleted
                        // time and the object key. The loop below skips the remaining fields by
                        // their type.
                        final int nObjectId = cmd.readInt();
                        cmd.readTime();
                        // a non-zero deleted time marks a deleted object
                        boolean bDeleted = (cmd.readTime() != 0d);
                        // objectKey
                        cmd.readString();
                        if (bDeleted)
                        {
                            deletedIDs.addElement(new Integer(nObjectId));
                        }

                        // skip the remaining fields, starting with the 3rd one
                        for (int j = 3; j < nFields; ++j)
                        {
                            Variant.gobbleType(cmd, fieldIDs[j]);
                        }
                    }
                }

                final Integer[] result = (Integer[]) deletedIDs.toArray(new Integer[0]);
                m_deletedIDs = new int[result.length];
                // The Integer values are unboxed into the int array. No deleted IDs gives a
                // zero-length array.
                for (int i = 0; i < deletedIDs.size(); i++)
                {
                    m_deletedIDs[i] = result[i];
                }
            }

            private int m_classID;
            private int[] m_objectIDs;
            private int[] m_deletedIDs;

            private final static CommandRoute m_route = new CommandRoute(16777216, 393216, 1152, "PROJ_CMD_CATALOG_LOADSET");

            CommandRoute getCommandRoute()
            {
                return m_route;
            }
        }

        private View m_view;
        private View m_owningView;
    }
}
