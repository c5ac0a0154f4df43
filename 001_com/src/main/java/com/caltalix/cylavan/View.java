package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderTreeListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemIDListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.LabelListenerImpl;
import com.caltalix.cylavan._private_.notify.NotificationListenerImpl;
import com.caltalix.cylavan._private_.notify.ViewListenerImpl;

import java.util.Hashtable;

/**
 CylaVan View. A CylaVan Project can have one or more Views. This class
 is the public wrapper around the implementation View.
 */

public class View
        extends SimpleTypedResource
        implements ISecurableObject, ISecurableContainer
{

	///////////////////////////////////////////////////////////////////////////
	// Resource Life Cycle Methods
	///////////////////////////////////////////////////////////////////////////

    protected View(com.borland.cylavan.impl.View vw)
	{
		// Wraps an existing implementation View. The public constructors below instead create a
		// new implementation View and store it in m_wrap themselves, relying on the superclass's
		// no-argument constructor.
		super(vw);
	}

	///////////////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////////////

    /**
     Wrap a Resource with its public version.
     @return The public version of the given Resource.
     */
    public static View wrap(com.borland.cylavan.impl.View vw)
    {
        // A null implementation View gives null, not a wrapper, so callers such as getParentView
        // can pass through an absent result unchanged.
        try {
            // The two Class objects are looked up on first use and kept in the static fields
            // below. Later calls skip the reflective lookup. Server.cloak receives the wrapped
            // Server together with both classes and the implementation object, and its result is
            // cast to View.
            return (vw == null ? null : (View)Server.cloak(
                    Server.wrap(vw.getServer()),
                    viewClass != null ? viewClass : (viewClass = classForName("com.caltalix.cylavan.View")), 
                    implViewClass != null ? implViewClass : (implViewClass = classForName("com.borland.cylavan.impl.View")), 
                    vw));
        } catch (RuntimeException rx) {
            // Every method in this class catches only RuntimeException and rethrows whatever
            // Server.wrap returns for it. Errors, such as the NoClassDefFoundError from
            // classForName, are not caught and pass through unchanged.
            throw Server.wrap(rx);
        }
    }

    /**
     * Array form of wrap. A null array gives null, and the result keeps the length and order of
     * the input.
     */
    static View[] wrap(com.borland.cylavan.impl.View[] vw)
    {
        if (vw == null)
            return null;

        View[] result = new View[vw.length];
        // Each element goes through the single-object wrap, so a null slot stays null in the
        // result rather than raising an exception.
        for (int i = 0; i < vw.length; i++)
            result[i] = wrap(vw[i]);

        return result;
    }

    /**
     * The object held by the superclass is cast back to the implementation View. The cast fails
     * with ClassCastException if anything other than an implementation View was stored.
     */
    com.borland.cylavan.impl.View unwrapVw()
    {
        return (com.borland.cylavan.impl.View)unwrap();
    }

    /**
     Create a new View.
     @param view The parent View.
     @param reference True to make the View a reference View, false if not.
     @param root True to make the View a root View, false if not.
     @param name The name of the new View.
     @param defaultPath The default local path in the file system.
     @param rootFolder The root folder.
     @param description The description of the new View.
     @param configuration Configuration of the new View.
     @param readOnly True if the View is to be created as read only, false otherwise.
     @see Folder
     @see ViewConfiguration
    */
    public View(
        View view,
        boolean reference,
        boolean root,
        String name,
        String defaultPath,
        Folder rootFolder,
        String description,
        ViewConfiguration configuration,
        boolean readOnly)
    {
        try {
            // Every optional public argument is unwrapped only when non-null, so a null parent,
            // root folder or configuration reaches the implementation constructor as null.
            m_wrap = new com.borland.cylavan.impl.View(
                view == null ? null : view.unwrapVw(),
                reference,
                root,
                name,
                defaultPath,
                rootFolder == null ? null : rootFolder.unwrapFldr(),
                description,
                configuration == null ? null : configuration.unwrap(),
                readOnly);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Create a new View.
     @param parentView The parent View.
     @param name The name of the new View.
     @param defaultPath The default local path in the file system.
     @param rootFolderName The name of the root Folder.
    */
    public View(
        View parentView,
        String name,
        String defaultPath,
        String rootFolderName)
    {
        try {
            // A null parentView is passed on as null. The implementation constructor decides what
            // a View without a parent means.
            m_wrap = new com.borland.cylavan.impl.View(
                parentView == null ? null : parentView.unwrapVw(),
                name,
                defaultPath,
                rootFolderName);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Create a new View.
     @param parentView The parent View.
     @param configuration Configuration of the new View.
     @see ViewConfiguration
    */
    public View(
        View parentView,
        ViewConfiguration configuration)
    {
        try {
            // Null parentView or configuration arrive at the implementation as null instead of
            // throwing here.
            m_wrap = new com.borland.cylavan.impl.View(
                parentView == null ? null : parentView.unwrapVw(),
                configuration == null ? null : configuration.unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // TypedResource Interface
    ///////////////////////////////////////////////////////////////////////////

	/**
	 Returns properties about this resource.
	 @param name  name of the property
	 @return property value
	 @exception NoSuchPropertyException was a non-property fetched
    */

	public Object get(String name)
		throws NoSuchPropertyException
    {
        try {
            // The call only delegates to the superclass. The try block is here so that any runtime
            // failure still goes through Server.wrap like every other method.
            return super.get(name);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

	/**
	 Sets properties about this resource.
	 @param name  name of the property
	 @param value value of the property
     @return old property value
	 @exception NoSuchPropertyException was a non-property
	 @exception ClassCastException was the wrong class for the property
    */

    public Object put(String name, Object value)
        throws NoSuchPropertyException, ClassCastException
    {
        try {
            // The name is resolved to a property through this View's type first, and that property
            // object is what the implementation sets. A non-null value is converted to its
            // implementation form. The old value comes back converted to its public form.
            return (_PrivateMethods_.wrap(unwrapVw().setValue(getType().propertyForName(name).unwrap(), value == null ? null : _PrivateMethods_.unwrap(value))));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets a Property by its property id.
     @param id The property ID.
     @param value The value to set for the Property.
     @return old property value
     @exception NoSuchPropertyException was a non-property
	 @exception ClassCastException was the wrong class for the property
     */
    public Object putByPropertyID(int id, Object value)
        throws NoSuchPropertyException, ClassCastException
    {
        try {
            // Same conversion as put, except the property is chosen by numeric ID instead of by
            // name.
            return (_PrivateMethods_.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID(unwrapVw(), id, value == null ? null : _PrivateMethods_.unwrap(value))));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Populate this View into the client's cache.
     */
    public void populate()
    {
        try {
            unwrapVw().populate();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns the full path to this View.
     @return The full path to this View.
    */
    public String getPath()
    {
        try {
            return (unwrapVw().getPath());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return True if a refresh is needed on this View, false otherwise.
     */
    public boolean isRefreshRequired()
    {
        try {
            return (unwrapVw().isRefreshRequired());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Refresh the View for changes by other users.
    */
    public void refresh()
    {
        try {
            unwrapVw().refresh();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get a copy of the underlying View.
     @return A copy of the View.
     */
    public View copy()
    {
        try {
            return (wrap(unwrapVw().copy()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Compares another View instance with this one.
     @return True if the other View is the same as this one, false otherwise.
     */
    public boolean isEqualTo(View other)
    {
        try {
            // A null other is forwarded as null, so the implementation decides the result for a
            // missing View.
            return (unwrapVw().isEqualTo(other == null ? null : other.unwrapVw()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true if the View being described is a reference View.
     @return True is a reference View, false otherwise.
     */
	public boolean isReference()
	{
        try {
            return (unwrapVw().isReference());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true is the View being described is read only.
     @return True is Read Only, false otherwise.
     */
	public boolean isReadOnly()
	{
        try {
            return (unwrapVw().isReadOnly());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true is the View being described is a root View.
     @return True is root View, false otherwise.
     */
	public boolean isRoot()
	{
        try {
            return (unwrapVw().isRoot());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true if this View is a Branch View.
     @return True is Branch View, false otherwise.
     @see isBranchAll
     */
	public boolean isBranch()
	{
        try {
            return (unwrapVw().isBranch());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true if this View is a Non-Derived View.
     @return True is Non-Derived View, false otherwise.
     */
	public boolean isNonDerived()
	{
        try {
            return (unwrapVw().isNonDerived());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true if this View is a Branch All View.
     @return True is Branch All View, false otherwise.
     */
	public boolean isBranchAll()
	{
        try {
            return (unwrapVw().isBranchAll());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true if this View is a Branch None View.
     @return True is Branch None View, false otherwise.
     */
	public boolean isBranchNone()
	{
        try {
            return (unwrapVw().isBranchNone());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Return true if this View is branched On Share.
     @return True if this View is Branched on Share
     @see setBranchOnShare
     */
    public boolean isBranchOnShare()
    {
        try {
            return (unwrapVw().isBranchOnShare());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Set whether this View is Branched on Share.
     @param branchOnShare True to set this View to branch on share, false if not.
     @exception NoSuchPropertyException if the property cannot be set.
     @see isBranchOnShare
     */
    public void setBranchOnShare(boolean branchOnShare)
        throws NoSuchPropertyException
    {
        try {
            unwrapVw().setBranchOnShare(branchOnShare);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     True if the current user has access rights to this View.
     @return True if user has access rights, false otherwise
     */
	public boolean getHaveAccessRights()
	{
        try {
            return (unwrapVw().getHaveAccessRights());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return The server ID for this View.
     @see getID
     @see getName
     */
	public int getViewID()
	{
        try {
            return (unwrapVw().getViewID());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

	/**
	 @return The server ID of this View.
	 @see getViewID
     @see getName
     */
	public int getID()
	{
        try {
            return (unwrapVw().getID());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get a snapshot of all labels for this View.
     @return All labels for this View
     */
    public Label[] getLabels()
    {
        try {
            return (Label.wrap(unwrapVw().getLabels()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get a snapshot of the labels active for this View.
     @return The active labels
     */
    public Label[] getActiveLabels()
    {
        try {
            return (Label.wrap(unwrapVw().getActiveLabels()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Drop the cached version of Active Labels.
     @see getActiveLabels
     @see isRefreshActiveLabelsRequired
     @see refreshActiveLabels
     */
    public void discardActiveLabels()
    {
        try {
            unwrapVw().discardActiveLabels();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return True if active labels needs to be refreshed, false otherwise.
     @see getActiveLabels
     @see discardActiveLabels
     @see refreshActiveLabels
     */
    public boolean isRefreshActiveLabelsRequired()
    {
        try {
            return (unwrapVw().isRefreshActiveLabelsRequired());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Refresh the Active labels.
     @see getActiveLabels
     @see discardActiveLabels
     @see isRefreshActiveLabelsRequired
     */
    public void refreshActiveLabels()
    {
        try {
            unwrapVw().refreshActiveLabels();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Fetch all labels in the View's Project.
     @return All the labels in the Project
     @see getLabels
     */
    public Label[] fetchAllLabels()
    {
        try {
            return (Label.wrap(unwrapVw().fetchAllLabels()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Fetch all labels from the Project for the given View.
     @param viewID The View to target.
     @param typeMask Allows filtering of fetch for label type.
     @see getLabels
     */
    public Label[] fetchAllLabelsFromView(int viewID, int typeMask)
    {
        try {
            return (Label.wrap(unwrapVw().fetchAllLabelsFromView(viewID, typeMask)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Create a new View Label.
     @param name New label name.
     @param description New label description.
     @param labelTime The time of the label, may be null.
     @param force Force flag passed to the implementation.
     @param makeEntireViewBranch Branch flag passed to the implementation.
     @return The newly created Label
     */
    public Label createViewLabel(
        String name,
        String description,
        com.caltalix.util.OLEDate labelTime ,
        boolean force,
        boolean makeEntireViewBranch)
    {
        try {
            return (Label.wrap(unwrapVw().createViewLabel(name, description, labelTime == null ? null : labelTime.unwrap(), force, makeEntireViewBranch)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Create a new Label.
     @param name New label name.
     @param description New label description.
     @param force Force flag passed to the implementation.
     @return The newly created Label
     */
    public Label createRevisionLabel(
        String name,
        String description,
        boolean force)
    {
        try {
            return (Label.wrap(unwrapVw().createRevisionLabel(name, description, force)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Clone an existing Label.
     @param toClone The Label to clone.
     @param name New label name.
     @param description New label description.
     @param labelTime Label time flag passed to the implementation.
     @param force Force flag passed to the implementation.
     @return The newly created Label
     */
    public Label cloneViewLabel(
        Label toClone,
        String name,
        String description,
        boolean labelTime,
        boolean force)
    {
        try {
            return (Label.wrap(unwrapVw().cloneViewLabel(toClone == null ? null : toClone.unwrap(), name, description, labelTime, force)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Clone an existing Label.
     @param toClone The Label to clone.
     @param name New label name.
     @param description New label description.
     @param force Force flag passed to the implementation.
     @return The newly created Label
     */
    public Label cloneRevisionLabel(
        Label toClone,
        String name, 
        String description,
        boolean force)
    {
        try {
            return (Label.wrap(unwrapVw().cloneRevisionLabel(toClone == null ? null : toClone.unwrap(), name, description, force)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get the Promotion Model for this View.
     @return The View PromotionModel
     @see refreshPromotionModel
     */
    public PromotionModel getPromotionModel()
    {
        try {
            return (PromotionModel.wrap(unwrapVw().getPromotionModel()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return Default Local Path
     @see setDefaultPath
     @see getAlternatePath
     @see setAlternatePath
     */
    public String getDefaultPath()
    {
        try {
            return (unwrapVw().getDefaultPath());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets the Default Local Path.
     @param path The new Default Local Path.
     @see getDefaultPath
     @see getAlternatePath
     @see setAlternatePath
     */
    public void setDefaultPath(String path)
    {
        try {
            unwrapVw().setDefaultPath(path);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return Alternate Local Path
     @see getDefaultPath
     @see setDefaultPath
     @see setAlternatePath
     */
    public String getAlternatePath()
    {
        try {
            return (unwrapVw().getAlternatePath());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets the Alternate Local Path.
     @param path The new Alternate Local Path.
     @see getDefaultPath
     @see setDefaultPath
     @see getAlternatePath
    */
    public void setAlternatePath(String path)
    {
        try {
            unwrapVw().setAlternatePath(path);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets the file status method override for this View.
     @param method The file status method to use
     */
    public void setStatusMethodOverride(StatusMethod method)
    {
        try {
            unwrapVw().setStatusMethodOverride(method == null ? null : method.unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns the file status method override for this View.
     @return The file status method override.
     */
    public StatusMethod getStatusMethodOverride()
    {
        try {
            return (StatusMethod.wrap(unwrapVw().getStatusMethodOverride()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get the handler that implements the file-based status provider.
     @return File status manager for this View.
     */
    public FileBasedStatusManager getFileStatusManager()
    {
        try {
            return (FileBasedStatusManager.wrap(unwrapVw().getFileStatusManager()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get the folder tree for the View.
     @return Root Folder
     @see Folder
     */
    public Folder getRootFolder()
    {
        try {
            return (Folder.wrap(unwrapVw().getRootFolder()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Fetches the View's configuration.
     @return The View's configuration
     @see ViewConfiguration
    */
    public ViewConfiguration getConfiguration()
    {
        try {
            return (ViewConfiguration.wrap(unwrapVw().getConfiguration()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Fetches the base View configuration.
     @return The base View configuration
    */
    public ViewConfiguration getBaseConfiguration()
    {
        try {
            return (ViewConfiguration.wrap(unwrapVw().getBaseConfiguration()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Return the time this View was created on.
     @return View creation time
     */
    public com.caltalix.util.OLEDate getCreatedTime()
    {
        try {
            return (com.caltalix.util.OLEDate.wrap(unwrapVw().getCreatedTime()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Return the server ID of user who created View.
     @return View's creator
    */
    public int getCreatedBy()
    {
        try {
            return (unwrapVw().getCreatedBy());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return View description
     @see setDescription
     */
    public String getDescription()
    {
        try {
            return (unwrapVw().getDescription());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets the View description.
     @param description The new description.
     @see getDescription
     */
    public void setDescription(String description)
    {
        try {
            unwrapVw().setDescription(description);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns the full name of this View.
     @return The full name of this View
     */
    public String getFullName()
    {
        try {
            return (unwrapVw().getFullName());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns a reference to a Server Object resource. 
     @return The <i>Server</i> object of this resource
    */

    public Server getServer()
    {
        try {
            return (Server.wrap(unwrapVw().getServer()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns the View name. Use getFullName if you need the full name.
     @return The View name
     @see getParentView
    */
    public String getName()
    {
        try {
            return (unwrapVw().getName());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets the View name.
     @param name The new name.
     @see getName
     */
    public void setName(String name)
    {
        try {
            unwrapVw().setName(name);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns the parent Project for the View.
    */
    public Project getProject()
    {
        try {
            return (Project.wrap(unwrapVw().getProject()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get parent View from this View. Returns null if this View has no parent.
     @return The parent View.
     */
    public View getParentView()
    {
        try {
            // A View without a parent gets null from the implementation, and wrap turns that into
            // a null result.
            return (wrap(unwrapVw().getParentView()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get derived Views from this View.
     @return The derived Views.
     */
    public View[] getDerivedViews()
    {
        try {
            // The array wrap keeps null for a null array and leaves the order of derived Views as
            // the implementation returned it.
            return (wrap(unwrapVw().getDerivedViews()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Checks whether the current user has the given permission on this View.
     @param permission The permission to check.
     @return True if the permission is granted, false otherwise.
     */
    public boolean hasPermission(int permission)
    {
        try {
            return (unwrapVw().hasPermission(permission));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Checks whether the current user has the given permission on this View
     for the given item type.
     @param permission The permission to check.
     @param typeName The item type to check.
     @return True if the permission is granted, false otherwise.
     */
    public boolean hasPermission(int permission, String typeName)
    {
        try {
            // The type name is resolved through the Server before the check. The implementation
            // only receives the resolved type, never the name.
            return (unwrapVw().hasPermission(permission, getServer().typeForName(typeName).unwrap()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns array of access control list entries for this View.
     @return The View's ACL.
     @see setACL
     @see setContainerLevelACL
     */
    public AclEntry[] getACL()
    {
        try {
            return (AclEntry.wrap(unwrapVw().getACL()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets array of access control list entries for this View.
     @param acl The ACL to set onto the View
     @see setContainerLevelACL
     @see getACL
     */
    public void setACL(AclEntry[] acl)
    {
        try {
            // A null ACL array is passed on as null rather than as an empty array.
            unwrapVw().setACL(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns array of container Level access control list entries for this View.
     @param typeName The item type to lookup
     @return The View's ACL
     @see getACL
     @see setACL
     @see setContainerLevelACL
     */
    public AclEntry[] getContainerLevelACL(String typeName)
    {
        try {
            // The type is looked up by name on every call, so the name must match a type known to
            // this View's Server.
            return (AclEntry.wrap(unwrapVw().getContainerLevelACL(getServer().typeForName(typeName).unwrap())));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Sets the container level ACL for the specified type for this View.
     @param acl The ACL to set onto the View
     @param typeName The item type to set the ACL on
     @see getACL
     @see setACL
     @see getContainerLevelACL
     */
    public void setContainerLevelACL(AclEntry[] acl, String typeName)
    {
        try {
            unwrapVw().setContainerLevelACL(acl == null ? null : AclEntry.unwrap(acl), getServer().typeForName(typeName).unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Find a Folder using its folder ID.
     @param folderID The folderID.
     @return The found Folder.
     */
    public Folder findFolder(int folderID)
    {
        try {
            return (Folder.wrap(unwrapVw().findFolder(folderID)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Find an Item using its item ID.
     @param itemType Handler type of the target Item.
     @param itemID The itemID.
     @return The found Item.
     */
    public Item findItem(Type itemType, int itemID)
    {
        try {
            return (Item.wrap(unwrapVw().findItem(itemType == null ? null : itemType.unwrap(), itemID)));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Remove the View from the repository.
     */
    public void remove()
    {
        try {
            unwrapVw().remove();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return True if the View has been deleted, false otherwise.
     */
    public boolean isDeleted()
    {
        try {
            return (unwrapVw().isDeleted());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Discard modifications and reload state from source repository.
     */
    public void discard()
    {
        try {
            unwrapVw().discard();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Updates the View attributes.
     */
    public void update()
    {
        try {
            unwrapVw().update();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Drop the cached copy of labels.
     @see getLabels
     @see refreshLabels
     */
    public void discardLabels()
    {
        try {
            unwrapVw().discardLabels();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return True if cached labels needs to be refreshed, false otherwise.
     @see getLabels
     @see discardLabels
     @see refreshLabels
     */
    public boolean isRefreshLabelsRequired()
    {
        try {
            return (unwrapVw().isRefreshLabelsRequired());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Refresh the labels.
     @see getLabels
     @see discardLabels
     @see isRefreshLabelsRequired
     */
    public void refreshLabels()
    {
        try {
            unwrapVw().refreshLabels();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Refresh the cached PromotionModel.
     @see getPromotionModel
     */
    public void refreshPromotionModel()
    {
        try {
            unwrapVw().refreshPromotionModel();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Refresh all folders.
     @see refresh
     @see discard
     @see getRootFolder
     @see discardFolders
     @see isRefreshFoldersRequired()
     */
    public void refreshFolders()
    {
        try {
            unwrapVw().refreshFolders();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return True if a folder refresh is required, false otherwise.
     @see getRootFolder
     @see refresh
     @see discard
     @see discardFolders
     @see refreshFolders()
     */
    public boolean isRefreshFoldersRequired()
    {
        try {
            return (unwrapVw().isRefreshFoldersRequired());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Drop the whole cache of Folder references under this View.
     @see getRootFolder
     @see refresh
     @see discard
     @see refreshFolders
     @see isRefreshFoldersRequired()
     */
    public void discardFolders()
    {
        try {
            unwrapVw().discardFolders();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Resolve an Item from a LinkEndpoint within the scope of this View.
     @param linkEndpoint The endpoint to resolve into an Item.
     @return The Item described by the LinkEndpoint.
     */
    public Item resolveLinkEndpoint(LinkEndpoint linkEndpoint)
    {
        try {
            return (Item.wrap(unwrapVw().resolveLinkEndpoint(linkEndpoint == null ? null : linkEndpoint.unwrap())));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Mark items as being read or unread for the logged in User.
     @param itemIDs The IDs of the Items to mark.
     @param itemType The Item type to mark.
     @param read True to mark as read, false to mark as unread.
     */
    public void modifyItemsReadStatusForUser(
        int[] itemIDs,
        Type itemType,
        boolean read)
    {
        try {
            unwrapVw().modifyItemsReadStatusForUser(itemIDs, itemType == null ? null : itemType.unwrap(), read);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Mark items as being read or unread.
     @param itemIDs The IDs of the Items to mark.
     @param itemType The Item type to mark.
     @param read True to mark as read, false to mark as unread.
     */
    public void modifyItemsFlagForUser(
        int[] itemIDs,
        Type itemType,
        boolean read)
    {
        try {
            unwrapVw().modifyItemsFlagForUser(itemIDs, itemType == null ? null : itemType.unwrap(), read);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Get a disembodied item from its Item ID.
     @param itemID ID of disembodied Item.
     @param itemType Handler for disembodied item.
     @return The disembodied Item.
     */
    public Item getDisembodiedItem(int itemID, Type itemType)
    {
        try {
            return (Item.wrap(unwrapVw().getDisembodiedItem(itemID, itemType == null ? null : itemType.unwrap())));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Fetch the Item history for the given Item within context of this View.
     @param itemID ID of the Item to fetch history for.
     @param itemType Handler for the Item to get Item history for.
     @return The history of the Item.
     */
    public Item[] getHistoryForItemID(int itemID, Type itemType)
    {
        try {
            return (Item.wrap(unwrapVw().getHistoryForItemID(itemID, itemType == null ? null : itemType.unwrap())));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Compares for equality with another object by comparing the
     underlying Views.
     @param obj Object to compare for equality.
     @return True if equal, false otherwise.
    */
    public boolean equals(Object obj)
    {
        try {
            // A null or non-View argument gives false here, before any unwrapping.
            if (!(obj instanceof View))
                return false;

            // The instanceof test above guarantees this cast succeeds. Equality is decided by the
            // two implementation Views, not by the wrapper objects.
            return (unwrapVw().equals(((View)obj).unwrapVw()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return Hash code for this object.
     */
    public int hashCode()
    {
        try {
            // The hash comes from the implementation View, matching equals above. The two must
            // keep delegating to the same object, or Views used as hash keys stop matching.
            return (unwrapVw().hashCode());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns true if there are new Notification items of the given type
     in this View.
     @param itemTypeName Name of the target Notification Item type.
     @return True if new events are available.
     @see NotificationItem
     @see getNewNotificationItems
     */
    public boolean hasNewNotificationItems(String itemTypeName)
    {
        try {
            // The notification type is resolved by name on the Server first. Only the resolved
            // Type is handed to the implementation.
            Type type = getServer().typeForName(itemTypeName);
            return (unwrapVw().hasNewNotificationItems(type.unwrap()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns the new Notification items of the given type for this View.
     @param itemTypeName Name of the target Notification Item type.
     @return List of Notification events.
     @see NotificationItem
     @see hasNewNotificationItems
     */
    public NotificationItem[] getNewNotificationItems(String itemTypeName)
    {
        try {
            // Same name-to-type lookup as hasNewNotificationItems, so both methods accept the same
            // type names.
            Type type = getServer().typeForName(itemTypeName);
            return (NotificationItem.wrap(unwrapVw().getNewNotificationItems(type.unwrap())));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     @return String representation of this View.
     */
    public String toString()
    {
        try {
            return (unwrapVw().toString());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Release View resources.
    */
    public void close()
    {
        try {
            unwrapVw().close();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Returns a RecycleBin object associated with this View.
    */
    public RecycleBin getRecycleBin()
    {
        try {
            return (RecycleBin.wrap(unwrapVw().getRecycleBin()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener Registration
    ///////////////////////////////////////////////////////////////////////////

    /**
     Register a View Listener with the View.
    */
    public void addViewListener(ViewListener listener)
    {
        // m_listeners is keyed by the public listener and holds the adapter registered with the
        // implementation. One table serves every listener kind, so an object already registered as
        // any kind of listener on this View is skipped here. A null listener makes Hashtable throw
        // NullPointerException.
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            ViewListenerImpl impl = new ViewListenerImpl(listener);
            // The adapter is kept so that removeViewListener can hand the implementation the exact
            // object that was registered. A fresh adapter would not match it.
            m_listeners.put(listener, impl);

            unwrapVw().addViewListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Unregister a View Listener with the View.
    */
    public void removeViewListener(ViewListener listener)
    {
        try {
            // A listener not in the table leaves impl null, and the implementation's remove is
            // still called, with null.
            ViewListenerImpl impl = null;
            if (m_listeners.containsKey(listener))
                impl = (ViewListenerImpl)m_listeners.remove(listener);

            // After the table entry is removed, the same listener can be added again and gets a
            // new adapter.
            unwrapVw().removeViewListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Register a Label Listener with the View.
    */
    public void addLabelListener(LabelListener listener)
    {
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            LabelListenerImpl impl = new LabelListenerImpl(listener);
            // As with View listeners, the stored adapter is what removeLabelListener passes back
            // to the implementation.
            m_listeners.put(listener, impl);

            unwrapVw().addLabelListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Unregister a Label Listener with the View.
    */
    public void removeLabelListener(LabelListener listener)
    {
        try {
            LabelListenerImpl impl = null;
            if (m_listeners.containsKey(listener))
                impl = (LabelListenerImpl)m_listeners.remove(listener);

            unwrapVw().removeLabelListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Register an IFolder Listener with the View.
    */
    public void addFolderListener(IFolderListener listener)
    {
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            com.borland.cylavan.impl.IFolderListener impl = null;
            // A FolderListener gets FolderListenerImpl. Any other IFolderListener is adapted as a
            // folder-tree listener.
            if (listener instanceof FolderListener)
                impl = new FolderListenerImpl(listener);
            else
                impl = new FolderTreeListenerImpl(listener);

            m_listeners.put(listener, impl);
            unwrapVw().addFolderListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Unregister an IFolder Listener with the View.
    */
    public void removeFolderListener(IFolderListener listener)
    {
        try {
            com.borland.cylavan.impl.IFolderListener impl = null;
            // The stored adapter is cast to the implementation's folder listener interface, which
            // both adapter kinds passed to addFolderListener must implement.
            if (m_listeners.containsKey(listener))
                impl = (com.borland.cylavan.impl.IFolderListener)m_listeners.remove(listener);

            unwrapVw().removeFolderListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Register a FolderUpdate Listener with the View.
    */
    public void addFolderUpdateListener(FolderUpdateListener listener)
    {
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            FolderUpdateListenerImpl impl = new FolderUpdateListenerImpl(listener);
            // The adapter stored here is the one removeFolderUpdateListener later unregisters.
            m_listeners.put(listener, impl);

            unwrapVw().addFolderUpdateListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Unregister a FolderUpdate Listener with the View.
    */
    public void removeFolderUpdateListener(FolderUpdateListener listener)
    {
        try {
            FolderUpdateListenerImpl impl = null;
            if (m_listeners.containsKey(listener))
                impl = (FolderUpdateListenerImpl)m_listeners.remove(listener);

            unwrapVw().removeFolderUpdateListener(impl);
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Register an IItem Listener with the View.
    */
    public void addItemListener(
        IItemListener listener,
        Type itemType)
    {
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            com.borland.cylavan.impl.IItemListener impl = null;
            // The first matching interface wins, in this order. A listener implementing both
            // ItemListener and ItemIDListener is adapted only as an ItemListener.
            if (listener instanceof ItemListener)
                impl = new ItemListenerImpl(listener);
            else if (listener instanceof ItemIDListener)
                impl = new ItemIDListenerImpl(listener);
            else if (listener instanceof ItemListListener)
                impl = new ItemListListenerImpl(listener);
            else if (listener instanceof NotificationListener)
                impl = new NotificationListenerImpl(listener);

            // A listener of none of the four kinds leaves impl null. Hashtable rejects null
            // values, so put throws NullPointerException before anything is registered with the
            // implementation.
            m_listeners.put(listener, impl);

            unwrapVw().addItemListener(impl, itemType == null ? null : itemType.unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Register an IItem Listener with the View to listen for certain Properties.
     @param listener Listener to register
     @param itemType Handler of interest.
     @param propertyNames Properties of interest on the handler.
    */
    public void addItemListener(
        IItemListener listener,
        Type itemType,
        String[] propertyNames)
    {
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            com.borland.cylavan.impl.IItemListener impl = null;
            // Same adapter choice and order as the two-argument addItemListener.
            if (listener instanceof ItemListener)
                impl = new ItemListenerImpl(listener);
            else if (listener instanceof ItemIDListener)
                impl = new ItemIDListenerImpl(listener);
            else if (listener instanceof ItemListListener)
                impl = new ItemListListenerImpl(listener);
            else if (listener instanceof NotificationListener)
                impl = new NotificationListenerImpl(listener);

            m_listeners.put(listener, impl);

            // The property names are resolved against the given type. With a null type, both the
            // type and the property list reach the implementation as null.
            unwrapVw().addItemListener(impl, 
                itemType == null ? null : itemType.unwrap(), 
                itemType == null ? null : itemType.unwrap().propertiesForNames(propertyNames));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Unregister an IItem Listener with the View.
     @param listener The listener to remove.
     @param itemType The handler of interest to remove for.
    */
    public void removeItemListener(
        IItemListener listener,
        Type itemType)
    {
        try {
            com.borland.cylavan.impl.IItemListener impl = null;
            // The item type is not part of the table key, so one removal drops the listener's
            // table entry whichever type is passed.
            if (m_listeners.containsKey(listener))
                impl = (com.borland.cylavan.impl.IItemListener)m_listeners.remove(listener);

            unwrapVw().removeItemListener(impl, itemType == null ? null : itemType.unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Register an ItemUpdate Listener with the View.
    */
    public void addItemUpdateListener(ItemUpdateListener listener, Type itemType)
    {
        try {
            // If the listener is already in the table, just return
            if (m_listeners.containsKey(listener))
                return;

            // Create wrapper, cache in table, and register
            ItemUpdateListenerImpl impl = new ItemUpdateListenerImpl(listener);
            // ItemUpdate listeners share the same table, so an object already registered here as
            // another listener kind is not added again.
            m_listeners.put(listener, impl);

            unwrapVw().addItemUpdateListener(impl, itemType == null ? null : itemType.unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Unregister an ItemUpdate Listener with the View.
    */
    public void removeItemUpdateListener(ItemUpdateListener listener, Type itemType)
    {
        try {
            ItemUpdateListenerImpl impl = null;
            if (m_listeners.containsKey(listener))
                impl = (ItemUpdateListenerImpl)m_listeners.remove(listener);

            unwrapVw().removeItemUpdateListener(impl, itemType == null ? null : itemType.unwrap());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ISecurableObject Interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     Return the User Account ID of the Owner of this View.
     @return The User Account ID of the Owner.
     */
    public int getOwner()
    {
        try {
            return (unwrapVw().getOwner());
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    /**
     Acquire Ownership for this View.
     */
    public void acquireOwnership()
    {
        try {
            unwrapVw().acquireOwnership();
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ISecurableContainer Interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     @return Parent container of this View.
     */
    public ISecurableContainer getParentContainer()
    {
        try {
            // The parent container comes back through a helper that wraps it as a securable
            // container. The concrete public type depends on what the implementation returns.
            return (_PrivateMethods_.wrapSecurableContainer(unwrapVw().getParentContainer()));
        } catch (RuntimeException rx) {
            throw Server.wrap(rx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    static Class classForName(String className)
    {
        try {
            // The name resolves through this class's own class loader.
            return Class.forName(className);
        } catch (ClassNotFoundException cnfx) {
            // The checked exception becomes an Error, so wrap does not have to declare it. Because
            // it is not a RuntimeException, it bypasses the Server.wrap handlers in this class.
            throw new NoClassDefFoundError(cnfx.getMessage());
        }
    }

	///////////////////////////////////////////////////////////////////////////
	// Private Constants
	///////////////////////////////////////////////////////////////////////////

    interface ViewFlags
    {
        /**
         * Each constant is a single distinct bit, so several can be ORed into one int and tested
         * with &. For example, ROOT | BRANCH is 0x6, and REFERENCE | READ_ONLY is 0x10000001.
         */
        int REFERENCE = 0x1;
        int ROOT = 0x00000002;
        int BRANCH = 0x00000004;
        int NON_DERIVED = 0x00000008;
        /**
         * BRANCH_ALL and BRANCH_NONE sit at bits 16 and 17, apart from the low bits, while
         * READ_ONLY is bit 28.
         */
        int BRANCH_ALL = 0x00010000;
        int BRANCH_NONE = 0x00020000;
        int READ_ONLY = 0x10000000;
    }

    /**
     * This is a separate flag set. Its 0x1 has the same value as ViewFlags.REFERENCE, so values
     * from the two sets must not share one int.
     */
    interface ViewShareFlags
    {
        int BRANCH_ON_SHARE = 0x1;
    }

	///////////////////////////////////////////////////////////////////////////
	// Private Attributes
	///////////////////////////////////////////////////////////////////////////
	private Hashtable m_listeners = new Hashtable();

    /**
     * Lazily filled by wrap on first use and shared by every View. Concurrent first calls may each
     * perform the lookup, and each stores the Class that Class.forName returns.
     */
    static Class viewClass;
    static Class implViewClass;
}
