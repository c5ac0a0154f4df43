package com.caltalix.cylavan;

import com.borland.cylavan.impl.viewcomparemerge.MergePreview;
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
import com.caltalix.util.OLEDate;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Wrapper around {@link com.borland.cylavan.impl.View}. Every call is
 * delegated to the wrapped implementation view; runtime exceptions are
 * translated through {@link Server#wrap(RuntimeException)}.
 */

public class View
        extends SimpleTypedResource
        implements ISecurableObject, ISecurableContainer {

    protected View() {
        super();
    }

    protected View(com.borland.cylavan.impl.View impl) {
        super(impl);
    }

    /**
     * Returns the wrapper for the given implementation view. Merge previews
     * are cloaked as {@link com.caltalix.cylavan.viewcomparemerge.MergePreview}.
     *
     * @param impl The implementation view; may be <CODE>null</CODE>
     * @return The wrapper, or <CODE>null</CODE> if <CODE>impl</CODE> is
     *         <CODE>null</CODE>
     */
    public static View wrap(com.borland.cylavan.impl.View impl) {
        try {
            if (impl == null)
                return null;
            // The merge-preview test has to come before the general cloak below. That cloak
            // accepts any implementation view and would return a merge preview as a plain View.
            // Each Class argument is loaded on first use and cached in its static field. A
            // concurrent first call may load it again, and the field then holds a class of the
            // same name.
            if (impl instanceof MergePreview)
                return (com.caltalix.cylavan.viewcomparemerge.MergePreview) Server.cloak(Server.wrap(impl.getServer()), caltalixMergePreviewClass != null ? caltalixMergePreviewClass : (caltalixMergePreviewClass = loadClass("com.caltalix.cylavan.viewcomparemerge.MergePreview")), borlandMergePreviewClass != null ? borlandMergePreviewClass : (borlandMergePreviewClass = loadClass("com.borland.cylavan.impl.viewcomparemerge.MergePreview")), impl);
            return (View) Server.cloak(Server.wrap(impl.getServer()), caltalixViewClass != null ? caltalixViewClass : (caltalixViewClass = loadClass("com.caltalix.cylavan.View")), borlandViewClass != null ? borlandViewClass : (borlandViewClass = loadClass("com.borland.cylavan.impl.View")), impl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    // A null input yields an empty array rather than null.
    static View[] wrap(com.borland.cylavan.impl.View impl[]) {
        // A null array yields an empty array. Null entries stay null because the single-view wrap
        // maps null to null. The length is kept, so three elements with a null in the middle give
        // three results with a null in the middle.
        if (impl == null)
            return new View[0];
        View retVal[] = new View[impl.length];
        for (int i = 0; i < impl.length; i++)
            retVal[i] = wrap(impl[i]);

        return retVal;
    }

    protected com.borland.cylavan.impl.View unwrapVw() {
        return (com.borland.cylavan.impl.View) unwrap();
    }

    /**
     * Creates a new child view that shares all items.
     *
     * @param name           The name of the new view
     * @param description    A brief explanation about the view
     * @param root           The root folder of the new view
     * @param defaultPath    The default working directory of the new view
     * @param config         The configuration of the new view
     * @param branchOnShares The branch-on-share setting of the new view
     * @return A view object
     */
    public View createChildViewShareAllItems(String name, String description, Folder root, String defaultPath, ViewConfiguration config, boolean branchOnShares) {
        try {
            // root and config are dereferenced directly here, so neither may be null. The public
            // constructors instead pass null through.
            return wrap(new com.borland.cylavan.impl.View(unwrapVw(), true, false, name, description, (com.borland.cylavan.impl.Folder) root.unwrap(), defaultPath, config.unwrap(), branchOnShares));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new child view that shares the default items.
     *
     * @param name           The name of the new view
     * @param description    A brief explanation about the view
     * @param root           The root folder of the new view
     * @param defaultPath    The default working directory of the new view
     * @param config         The configuration of the new view
     * @param branchOnShares The branch-on-share setting of the new view
     * @return A view object
     */
    public View createChildViewShareDefaultItems(String name, String description, Folder root, String defaultPath, ViewConfiguration config, boolean branchOnShares) {
        try {
            // As in createChildViewShareAllItems, root and config must not be null.
            // The impl layer's create-view command takes no share types: a new child view shares the
            // parent's items, which is what the server does by default.
            return wrap(new com.borland.cylavan.impl.View(unwrapVw(), true, false, name, description, (com.borland.cylavan.impl.Folder) root.unwrap(), defaultPath, config.unwrap(), branchOnShares));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new child view that shares no items.
     *
     * @param name           The name of the new view
     * @param description    A brief explanation about the view
     * @param root           The root folder of the new view
     * @param defaultPath    The default working directory of the new view
     * @param config         The configuration of the new view
     * @param branchOnShares The branch-on-share setting of the new view
     * @return A view object
     */
    public View createChildViewShareNoItems(String name, String description, Folder root, String defaultPath, ViewConfiguration config, boolean branchOnShares) {
        try {
            // As in createChildViewShareAllItems, root and config must not be null.
            // The impl layer's create-view command cannot ask the server to share fewer items.
            throw new UnsupportedOperationException("createChildViewShareNoItems");
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new child view that shares the items of the given types.
     *
     * @param name           The name of the new view
     * @param description    A brief explanation about the view
     * @param root           The root folder of the new view
     * @param defaultPath    The default working directory of the new view
     * @param config         The configuration of the new view
     * @param branchOnShares The branch-on-share setting of the new view
     * @param shareTypes     The item types to share; may be <CODE>null</CODE>
     * @return A view object
     */
    public View createChildViewShareTheseItems(String name, String description, Folder root, String defaultPath, ViewConfiguration config, boolean branchOnShares, Type shareTypes[]) {
        try {
            // A null shareTypes array is passed on as null. A null element inside it throws
            // NullPointerException, which Server.wrap translates. Elements are unwrapped index for
            // index, so both arrays keep the same order and length.
            com.borland.cylavan.impl.Type unwrpdShareTypes[] = shareTypes == null ? null : new com.borland.cylavan.impl.Type[shareTypes.length];
            if (unwrpdShareTypes != null)
                for (int i = 0; i < shareTypes.length; i++)
                    unwrpdShareTypes[i] = shareTypes[i].unwrap();

            // As in createChildViewShareNoItems, the impl layer cannot send share types.
            throw new UnsupportedOperationException("createChildViewShareTheseItems");
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs a new view.
     *
     * @param parentView     The parent of this view; may be <CODE>null</CODE>
     * @param readOnly       <CODE>true</CODE> for a read-only view
     * @param reference      <CODE>true</CODE> for a reference view
     * @param name           The initial name of the view
     * @param description    A brief explanation about the view
     * @param root           The root folder of this view; may be
     *                       <CODE>null</CODE>
     * @param defaultPath    The default working directory of the view
     * @param config         The configuration of the view; may be
     *                       <CODE>null</CODE>
     * @param branchOnShares The branch-on-share setting of the view
     */
    public View(View parentView, boolean readOnly, boolean reference, String name, String description, Folder root, String defaultPath, ViewConfiguration config, boolean branchOnShares) {
        try {
            // Null arguments become null arguments to the implementation constructor. If that
            // constructor throws, the exception leaves through Server.wrap and no View is
            // returned.
            m_wrap = new com.borland.cylavan.impl.View(parentView == null ? null : parentView.unwrapVw(), readOnly, reference, name, description, root == null ? null : root.unwrapFldr(), defaultPath, config == null ? null : config.unwrap(), branchOnShares);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs a new view.
     *
     * @param parent      The parent of this view; may be <CODE>null</CODE>
     * @param name        The initial name of the view
     * @param description The view description
     * @param defaultPath The view's default path
     */
    public View(View parent, String name, String description, String defaultPath) {
        try {
            // A null parent is passed on as null. A failure leaves through Server.wrap.
            m_wrap = new com.borland.cylavan.impl.View(parent == null ? null : parent.unwrapVw(), name, description, defaultPath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs a new view.
     *
     * @param baseView The base view; may be <CODE>null</CODE>
     * @param conf     The configuration of the view; may be
     *                 <CODE>null</CODE>
     */
    public View(View baseView, ViewConfiguration conf) {
        try {
            // Either argument may be null and is then passed on as null.
            m_wrap = new com.borland.cylavan.impl.View(baseView == null ? null : baseView.unwrapVw(), conf == null ? null : conf.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /**
     * Retrieves a given property's value by property name.
     *
     * @param name The property name whose value you want to read
     * @return The property value
     * @exception NoSuchPropertyException Thrown if the property does not exist
     */
    public Object get(String name)
            throws NoSuchPropertyException {
        try {
            return super.get(name);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets a given property's value by property name.
     *
     * @param name  The name of the property whose value you want to set
     * @param value The value to write; may be <CODE>null</CODE>
     * @return The value returned by the underlying view
     * @exception NoSuchPropertyException Thrown if the property does not exist
     * @exception ClassCastException      Thrown if the value has the wrong type
     */
    public Object put(String name, Object value)
            throws NoSuchPropertyException,
                   ClassCastException {
        try {
            // The property is looked up by name in this view's type on every call. A null value
            // goes through without unwrapping. The result from the implementation is wrapped again
            // before it is returned.
            return _PrivateMethods_.wrap(unwrapVw().setValue(getType().propertyForName(name).unwrap(), value == null ? null : _PrivateMethods_.unwrap(value)));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets a given property's value by property ID.
     *
     * @param id    The ID of the property whose value you want to set
     * @param value The value to write; may be <CODE>null</CODE>
     * @return The value returned by the underlying view
     * @exception NoSuchPropertyException Thrown if the property does not exist
     * @exception ClassCastException      Thrown if the value has the wrong type
     */

    public Object putByPropertyID(int id, Object value)
            throws NoSuchPropertyException,
                   ClassCastException {
        try {
            // Same as put, but the property is addressed by ID and the call goes through the
            // implementation's private helper.
            return _PrivateMethods_.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID(unwrapVw(), id, value == null ? null : _PrivateMethods_.unwrap(value)));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Populates this view.
     */
    public void populate() {
        try {
            unwrapVw().populate();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the path of this view.
     *
     * @return The view path
     */
    public String getPath() {
        try {
            return unwrapVw().getPath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns whether this view needs to be refreshed.
     *
     * @return Returns <CODE>true</CODE> if a refresh is necessary
     * @see #refresh
     */
    public boolean isRefreshRequired() {
        try {
            return unwrapVw().isRefreshRequired();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Refreshes this view.
     */
    public void refresh() {
        try {
            unwrapVw().refresh();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a copy of this view.
     *
     * @return A copy of this view
     */
    public View copy() {
        try {
            // The copy goes through wrap, so a merge preview copy comes back cloaked as a merge
            // preview.
            return wrap(unwrapVw().copy());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Compares this view with the one passed in.
     *
     * @param otherView The other view; may be <CODE>null</CODE>
     * @return Returns <CODE>true</CODE> if the views are equal
     */
    public boolean isEqualTo(View otherView) {
        try {
            // A null otherView reaches the implementation as null.
            return unwrapVw().isEqualTo(otherView == null ? null : otherView.unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is a reference view.
     *
     * @return Returns <CODE>true</CODE> if this view is a reference view
     */
    public boolean isReference() {
        try {
            return unwrapVw().isReference();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is flagged as read-only.
     *
     * @return Returns <CODE>true</CODE> if this view is flagged as read-only
     */
    public boolean isReadOnly() {
        try {
            return unwrapVw().isReadOnly();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is the root view of the project.
     *
     * @return Returns <CODE>true</CODE> if this view is the root view
     */
    public boolean isRoot() {
        try {
            return unwrapVw().isRoot();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is flagged as a branch view.
     *
     * @return Returns <CODE>true</CODE> if the view is a branch view
     */
    public boolean isBranch() {
        try {
            return unwrapVw().isBranch();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is non-derived.
     *
     * @return Returns <CODE>true</CODE> if this view is non-derived
     */
    public boolean isNonDerived() {
        try {
            return unwrapVw().isNonDerived();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is flagged as branch-all.
     *
     * @return Returns <CODE>true</CODE> if this view is flagged as branch-all
     */
    public boolean isBranchAll() {
        try {
            return unwrapVw().isBranchAll();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is flagged as branch-none.
     *
     * @return Returns <CODE>true</CODE> if this view is flagged as
     *         branch-none
     */
    public boolean isBranchNone() {
        try {
            return unwrapVw().isBranchNone();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is flagged as branch-on-share.
     *
     * @return Returns <CODE>true</CODE> if this view is flagged as
     *         branch-on-share
     */
    public boolean isBranchOnShare() {
        try {
            return unwrapVw().isBranchOnShare();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void setBranchOnShare(boolean v)
            throws NoSuchPropertyException {
        try {
            unwrapVw().setBranchOnShare(v);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Indicates whether this view is accessible.
     *
     * @return Returns <CODE>true</CODE> if this view is accessible
     * @see #getHaveAccessRights
     */
    public boolean isAccessible() {
        try {
            return unwrapVw().isAccessible();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Same as {@link #isAccessible}.
     *
     * @return Returns <CODE>true</CODE> if this view is accessible
     * @see #isAccessible
     */
    public boolean getHaveAccessRights() {
        try {
            return unwrapVw().isAccessible();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the view ID of this view.
     *
     * @see #getID
     */
    public int getViewID() {
        try {
            return unwrapVw().getViewID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the ID of this view.
     */
    public int getID() {
        try {
            return unwrapVw().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the labels of this view.
     *
     * @see #createViewLabel
     * @see #createRevisionLabel
     */
    public Label[] getLabels() {
        try {
            return Label.wrap(unwrapVw().getLabels());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the active labels of this view.
     */
    public Label[] getActiveLabels() {
        try {
            return Label.wrap(unwrapVw().getActiveLabels());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Discards the cached active labels of this view.
     */
    public void discardActiveLabels() {
        try {
            unwrapVw().discardActiveLabels();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns whether the active labels need to be refreshed.
     */
    public boolean isRefreshActiveLabelsRequired() {
        try {
            return unwrapVw().isRefreshActiveLabelsRequired();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Refreshes the active labels of this view.
     */
    public void refreshActiveLabels() {
        try {
            unwrapVw().refreshActiveLabels();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Fetches all labels of this view.
     */
    public Label[] fetchAllLabels() {
        try {
            return Label.wrap(unwrapVw().fetchAllLabels());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Fetches all labels of this view, passing both values through to the
     * underlying view.
     */
    public Label[] fetchAllLabelsFromView(int revisionNumber, int caseSensitive) {
        try {
            return Label.wrap(unwrapVw().fetchAllLabelsFromView(revisionNumber, caseSensitive));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new view label for this view.
     *
     * @param labelName   The name of the label to create
     * @param description A brief explanation about the label
     * @param labelDate   The date and time for this label; may be
     *                    <CODE>null</CODE>
     * @return The newly-created label
     */
    public Label createViewLabel(String labelName, String description, OLEDate labelDate, boolean lockedState, boolean lockAll) {
        try {
            return Label.wrap(unwrapVw().createViewLabel(labelName, description, labelDate == null ? null : labelDate.unwrap(), lockedState, lockAll));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new revision label for this view.
     *
     * @param labelName   The name of the revision label to create
     * @param description A brief explanation about the label
     * @return The newly-created label
     */
    public Label createRevisionLabel(String labelName, String description, boolean lockedState) {
        try {
            return Label.wrap(unwrapVw().createRevisionLabel(labelName, description, lockedState));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Clones a view label into this view.
     *
     * @param sourceLabel The label to be cloned; may be <CODE>null</CODE>
     * @param labelName   The name of the cloned label
     * @param description Description of the new label
     * @return The cloned label
     */
    public Label cloneViewLabel(Label sourceLabel, String labelName, String description, boolean lockedState, boolean lockAll) {
        try {
            return Label.wrap(unwrapVw().cloneViewLabel(sourceLabel == null ? null : sourceLabel.unwrap(), labelName, description, lockedState, lockAll));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Clones a revision label into this view.
     *
     * @param sourceLabel The label to be cloned; may be <CODE>null</CODE>
     * @param labelName   The name of the cloned label
     * @param description Description of the new label
     * @return The cloned label
     */
    public Label cloneRevisionLabel(Label sourceLabel, String labelName, String description, boolean lockedState) {
        try {
            return Label.wrap(unwrapVw().cloneRevisionLabel(sourceLabel == null ? null : sourceLabel.unwrap(), labelName, description, lockedState));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the promotion model of this view.
     *
     * @return This view's promotion model
     */
    public PromotionModel getPromotionModel() {
        try {
            return PromotionModel.wrap(unwrapVw().getPromotionModel());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the default working directory for this view.
     */
    public String getDefaultPath() {
        try {
            return unwrapVw().getDefaultPath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the default working directory for this view.
     *
     * @param defaultPath The default working directory for this view
     */
    public void setDefaultPath(String defaultPath) {
        try {
            unwrapVw().setDefaultPath(defaultPath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the alternate working directory for this view.
     *
     * @return The alternate path for this view.
     * @see #setAlternatePath
     */
    public String getAlternatePath() {
        try {
            return unwrapVw().getAlternatePath();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the alternate working directory for this view.
     *
     * @param alternatePath The alternate path for this view.
     * @see #getAlternatePath
     */
    public void setAlternatePath(String alternatePath) {
        try {
            unwrapVw().setAlternatePath(alternatePath);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the status method override of this view.
     *
     * @param method The status method; may be <CODE>null</CODE>
     */
    public void setStatusMethodOverride(StatusMethod method) {
        try {
            unwrapVw().setStatusMethodOverride(method == null ? null : method.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the status method override of this view.
     *
     * @return The status method override
     */
    public StatusMethod getStatusMethodOverride() {
        try {
            return StatusMethod.wrap(unwrapVw().getStatusMethodOverride());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns this view's file status manager.
     *
     * @return This view's file status manager
     */
    public FileBasedStatusManager getFileStatusManager() {
        try {
            return FileBasedStatusManager.wrap(unwrapVw().getFileStatusManager());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the root folder of this view.
     *
     * @return The root folder of this view
     */
    public Folder getRootFolder() {
        try {
            return Folder.wrap(unwrapVw().getRootFolder());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the configuration of this view.
     *
     * @return A view configuration object
     */
    public ViewConfiguration getConfiguration() {
        try {
            return ViewConfiguration.wrap(unwrapVw().getConfiguration());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the base configuration of this view.
     *
     * @return A view configuration object
     */
    public ViewConfiguration getBaseConfiguration() {
        try {
            return ViewConfiguration.wrap(unwrapVw().getBaseConfiguration());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the time the view was created.
     */
    public OLEDate getCreatedTime() {
        try {
            return OLEDate.wrap(unwrapVw().getCreatedTime());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the ID of the user who created this view.
     *
     * @return The ID of the user who created this view
     */
    public int getCreatedBy() {
        try {
            return unwrapVw().getCreatedBy();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the description of this view.
     */
    public String getDescription() {
        try {
            return unwrapVw().getDescription();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the description for this view.
     */
    public void setDescription(String description) {
        try {
            unwrapVw().setDescription(description);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the full name of this view.
     */
    public String getFullName() {
        try {
            return unwrapVw().getFullName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public Server getServer() {
        try {
            return Server.wrap(unwrapVw().getServer());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the name of this view.
     */
    public String getName() {
        try {
            return unwrapVw().getName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the name of this view.
     */
    public void setName(String name) {
        try {
            unwrapVw().setName(name);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the {@link Project} to which this view belongs.
     *
     * @return The project to which this view belongs
     * @see Project
     */
    public Project getProject() {
        try {
            return Project.wrap(unwrapVw().getProject());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the parent view of this view.
     *
     * @return The parent view, or <CODE>null</CODE> if there is none
     */
    public View getParentView() {
        try {
            // The single-view wrap maps null to null, so a view without a parent returns null.
            return wrap(unwrapVw().getParentView());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the views derived from this view.
     *
     * @return An array of derived views; never <CODE>null</CODE>
     */
    public View[] getDerivedViews() {
        try {
            // Never null, because the array wrap turns a null result into an empty array.
            return wrap(unwrapVw().getDerivedViews());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new check-in manager for this view.
     */
    public CheckinManager createCheckinManager() {
        try {
            return CheckinManager.wrap(unwrapVw().createCheckinManager());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new check-in manager for this view using the given options.
     *
     * @param options The check-in options
     */
    public CheckinManager createCheckinManager(CheckinOptions options) {
        try {
            return CheckinManager.wrap(unwrapVw().createCheckinManager(options.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new check-out manager for this view.
     */
    public CheckoutManager createCheckoutManager() {
        try {
            return CheckoutManager.wrap(unwrapVw().createCheckoutManager());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new check-out manager for this view using the given options.
     *
     * @param options The check-out options
     */
    public CheckoutManager createCheckoutManager(CheckoutOptions options) {
        try {
            return CheckoutManager.wrap(unwrapVw().createCheckoutManager(options.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns whether the current user has the given permission on this view.
     *
     * @param permission The permission to test
     * @return <CODE>true</CODE> if the user has the permission
     */
    public boolean hasPermission(int permission) {
        try {
            return unwrapVw().hasPermission(permission);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns whether the current user has the given permission on this view
     * for the named type.
     *
     * @param permission The permission to test
     * @param typeName   The name of the type
     * @return <CODE>true</CODE> if the user has the permission
     */
    public boolean hasPermission(int permission, String typeName) {
        try {
            // The type is resolved by name through the server on every call, and the result is
            // dereferenced directly.
            return unwrapVw().hasPermission(permission, getServer().typeForName(typeName).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the access-control-list for this view.
     *
     * @return The ACL of this view
     */
    public AclEntry[] getACL() {
        try {
            return AclEntry.wrap(unwrapVw().getACL());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the access-control-list for this view.
     *
     * @param acl The ACL; may be <CODE>null</CODE>
     */
    public void setACL(AclEntry[] acl) {
        try {
            // A null ACL is passed on as null. Otherwise the whole array is unwrapped.
            unwrapVw().setACL(acl == null ? null : AclEntry.unwrap(acl));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the container-level access-control-list for the named type.
     *
     * @param typeName The name of the type
     * @return The ACL array for the given type
     */
    public AclEntry[] getContainerLevelACL(String typeName) {
        try {
            // The type is resolved by name through the server on every call.
            return AclEntry.wrap(unwrapVw().getContainerLevelACL(getServer().typeForName(typeName).unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the container-level access-control-list for the named type.
     *
     * @param acl      The ACL; may be <CODE>null</CODE>
     * @param typeName The name of the type
     * @see #getContainerLevelACL
     */
    public void setContainerLevelACL(AclEntry[] acl, String typeName) {
        try {
            // A null ACL is passed on as null. Otherwise the whole array is unwrapped before the
            // type is resolved by name.
            unwrapVw().setContainerLevelACL(acl == null ? null : AclEntry.unwrap(acl), getServer().typeForName(typeName).unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Folder which has a particular ID.
     *
     * @param id the ID of the folder to be returned.
     */
    public Folder findFolder(int id) {
        try {
            return Folder.wrap(unwrapVw().findFolder(id));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Item which has a particular item ID and type.
     *
     * @param type   the type of the Item to find.
     * @param itemID the item ID of the item to be returned.
     */
    public Item findItem(Type type, int itemID) {
        try {
            // A null type reaches the implementation as null.
            return Item.wrap(unwrapVw().findItem(type == null ? null : type.unwrap(), itemID));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes this view.
     */

    public void remove() {
        try {
            unwrapVw().remove();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Checks whether this view has been deleted.
     *
     * @return <CODE>true</CODE> if this view has been deleted
     * @see #remove
     */
    public boolean isDeleted() {
        try {
            return unwrapVw().isDeleted();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Discards this view.
     */
    public void discard() {
        try {
            unwrapVw().discard();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Updates this view.
     */
    public void update() {
        try {
            unwrapVw().update();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes labels from the view cache.
     */
    public void discardLabels() {
        try {
            unwrapVw().discardLabels();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns whether the labels need to be refreshed.
     *
     * @return Returns <CODE>true</CODE> if the view labels are out of date
     */
    public boolean isRefreshLabelsRequired() {
        try {
            return unwrapVw().isRefreshLabelsRequired();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Refreshes the labels from the server.
     */
    public void refreshLabels() {
        try {
            unwrapVw().refreshLabels();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Refreshes the promotion model from the server.
     */
    public void refreshPromotionModel() {
        try {
            unwrapVw().refreshPromotionModel();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Refreshes the folders of this view.
     */
    public void refreshFolders() {
        try {
            unwrapVw().refreshFolders();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns whether the folders need to be refreshed.
     */
    public boolean isRefreshFoldersRequired() {
        try {
            return unwrapVw().isRefreshFoldersRequired();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Discards the cached folders of this view.
     */
    public void discardFolders() {
        try {
            unwrapVw().discardFolders();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Resolves the specified link endpoint to an item object (if any).
     *
     * @param endpoint The link endpoint to resolve; may be <CODE>null</CODE>
     * @return The resolved item
     */
    public Item resolveLinkEndpoint(LinkEndpoint endpoint) {
        try {
            return Item.wrap(unwrapVw().resolveLinkEndpoint(endpoint == null ? null : endpoint.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void modifyItemsReadStatusForUser(int[] itemIDs, Type type, boolean readStatus) {
        try {
            unwrapVw().modifyItemsReadStatusForUser(itemIDs, type == null ? null : type.unwrap(), readStatus);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void modifyItemsFlagForUser(int[] itemIDs, Type type, boolean flag) {
        try {
            unwrapVw().modifyItemsFlagForUser(itemIDs, type == null ? null : type.unwrap(), flag);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the disembodied item with the given ID and type.
     *
     * @param itemID        The ID of the item to be returned.
     * @param requestedType The type of the item to be returned.
     * @see #getHistoryForItemID
     */
    public Item getDisembodiedItem(int itemID, Type requestedType) {
        try {
            return Item.wrap(unwrapVw().getDisembodiedItem(itemID, requestedType == null ? null : requestedType.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the history of the item with the given ID and type.
     *
     * @param itemID       The ID of the item.
     * @param expectedType The type of the item.
     * @see #getDisembodiedItem
     */
    public Item[] getHistoryForItemID(int itemID, Type expectedType) {
        try {
            return Item.wrap(unwrapVw().getHistoryForItemID(itemID, expectedType == null ? null : expectedType.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * instanceof is false for null, so null and non-View objects compare unequal without touching
     * the wrapped view. Otherwise equality is decided by the wrapped implementations.
     */
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof View))
                return false;
            return unwrapVw().equals(((View) obj).unwrapVw());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Taken from the wrapped view, like equals, so two wrappers that compare equal also hash
     * alike.
     */
    public int hashCode() {
        try {
            return unwrapVw().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean hasNewNotificationItems(String typeName) {
        try {
            // The type is resolved by name through the server on every call before the view is
            // asked.
            Type pList = getServer().typeForName(typeName);
            return unwrapVw().hasNewNotificationItems(pList.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the new notification items of the named type in this view.
     *
     * @param typeName The name of the item type.
     */

    public NotificationItem[] getNewNotificationItems(String typeName) {
        try {
            // As in hasNewNotificationItems, the type is resolved by name on every call.
            Type pList = getServer().typeForName(typeName);
            return NotificationItem.wrap(unwrapVw().getNewNotificationItems(pList.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String toString() {
        try {
            return unwrapVw().toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void close() {
        try {
            unwrapVw().close();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public RecycleBin getRecycleBin() {
        try {
            return RecycleBin.wrap(unwrapVw().getRecycleBin());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds a view listener to this view. A listener that is already
     * registered is ignored.
     *
     * @param listener An implementation of the ViewListener interface
     */
    public void addViewListener(ViewListener listener) {
        try {
            // All listener kinds share one map keyed by the caller's object. An object already
            // added through any add method, for example as a LabelListener, is skipped here too.
            // Hashtable rejects null keys, so a null listener makes containsKey throw
            // NullPointerException, which leaves through Server.wrap.
            if (m_listeners.containsKey(listener))
                return;
            ViewListenerImpl listenerImpl = new ViewListenerImpl(listener);
            // The entry is recorded before the view registration. If that call throws, the map
            // still holds the listener, and a later add of it returns early.
            m_listeners.put(listener, listenerImpl);
            unwrapVw().addViewListener(listenerImpl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a view listener from this view.
     *
     * @param listener An implementation of the ViewListener interface
     */
    public void removeViewListener(ViewListener listener) {
        try {
            ViewListenerImpl listenerImpl = null;
            // An unknown listener leaves listenerImpl null, and that null is still passed on to
            // the view. The cast expects the value stored by addViewListener. An object added
            // through another add method fails the cast after its entry has already been removed.
            if (m_listeners.containsKey(listener))
                listenerImpl = (ViewListenerImpl) m_listeners.remove(listener);
            unwrapVw().removeViewListener(listenerImpl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds a label listener to this view. A listener that is already
     * registered is ignored.
     *
     * @param listener An implementation of the LabelListener interface
     */
    public void addLabelListener(LabelListener listener) {
        try {
            if (m_listeners.containsKey(listener))
                return;
            LabelListenerImpl listenerImpl = new LabelListenerImpl(listener);
            m_listeners.put(listener, listenerImpl);
            unwrapVw().addLabelListener(listenerImpl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a label listener from this view.
     *
     * @param listener An implementation of the LabelListener interface
     */
    public void removeLabelListener(LabelListener listener) {
        try {
            LabelListenerImpl listenerImpl = null;
            // As in removeViewListener, an unknown listener passes null to the view. A value
            // stored by another add method fails the cast after removal.
            if (m_listeners.containsKey(listener))
                listenerImpl = (LabelListenerImpl) m_listeners.remove(listener);
            unwrapVw().removeLabelListener(listenerImpl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds a folder listener to this view. A listener implementing both
     * {@link FolderListener} and {@link FolderTreeListener} is registered
     * for both.
     *
     * @param listener An implementation of one of the (FolderListener or
     *                 FolderTreeListener) interfaces
     * @see FolderListener
     * @see FolderTreeListener
     */
    public void addFolderListener(IFolderListener listener) {
        try {
            if (m_listeners.containsKey(listener))
                return;
            Object listenerImpl = null;
            // The Vector collects one implementation per interface the listener has. A listener
            // that is both FolderListener and FolderTreeListener is therefore registered twice
            // with the view. The Vector is stored even when empty, so a listener implementing
            // neither is recorded and later adds of it are skipped.
            Vector bPList = new Vector();
            if (listener instanceof FolderListener) {
                listenerImpl = new FolderListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addFolderListener((FolderListenerImpl) listenerImpl);
            }
            if (listener instanceof FolderTreeListener) {
                listenerImpl = new FolderTreeListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addFolderListener((FolderTreeListenerImpl) listenerImpl);
            }
            // The map entry is written only after the view registrations. If the second
            // registration throws, the first stays on the view with no entry here to remove it.
            m_listeners.put(listener, bPList);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a folder listener from this view. An unknown listener is
     * ignored.
     *
     * @param listener An implementation of one of the (FolderListener or
     *                 FolderTreeListener) interfaces
     */
    public void removeFolderListener(IFolderListener listener) {
        try {
            Object listenerImpl = null;
            Vector bPList = new Vector();
            // Every implementation in the stored Vector is unregistered in turn. A listener stored
            // by a single-implementation add method, such as addViewListener, fails the cast to
            // Vector after its entry has been removed.
            if (m_listeners.containsKey(listener)) {
                bPList = (Vector) m_listeners.remove(listener);
                Iterator iter = bPList.iterator();
                while (iter.hasNext())
                    unwrapVw().removeFolderListener((com.borland.cylavan.impl.IFolderListener) iter.next());
            }
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds a folder update listener to this view. A listener that is already
     * registered is ignored.
     *
     * @param listener An implementation of the FolderUpdateListener interface
     * @see FolderUpdateListener
     */
    public void addFolderUpdateListener(FolderUpdateListener listener) {
        try {
            if (m_listeners.containsKey(listener))
                return;
            FolderUpdateListenerImpl listenerImpl = new FolderUpdateListenerImpl(listener);
            m_listeners.put(listener, listenerImpl);
            unwrapVw().addFolderUpdateListener(listenerImpl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a folder update listener from this view.
     *
     * @param listener An implementation of the FolderUpdateListener interface
     */
    public void removeFolderUpdateListener(FolderUpdateListener listener) {
        try {
            FolderUpdateListenerImpl listenerImpl = null;
            if (m_listeners.containsKey(listener))
                listenerImpl = (FolderUpdateListenerImpl) m_listeners.remove(listener);
            unwrapVw().removeFolderUpdateListener(listenerImpl);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds an item listener to this view for the given item type. The
     * listener is registered once for each listener interface it implements.
     *
     * @param listener An implementation of one of the following interfaces:
     * @param type     The item type; may be <CODE>null</CODE>
     * @see ItemListener
     * @see ItemIDListener
     * @see ItemListListener
     * @see NotificationListener
     */
    public void addItemListener(IItemListener listener, Type type) {
        try {
            if (m_listeners.containsKey(listener))
                return;
            Object listenerImpl = null;
            // One implementation is made and registered for each of the four interfaces the
            // listener implements. A listener implementing none is still stored with an empty
            // Vector, which blocks later adds. A null type is passed to the view as null.
            Vector bPList = new Vector();
            if (listener instanceof ItemListener) {
                listenerImpl = new ItemListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((ItemListenerImpl) listenerImpl, type == null ? null : type.unwrap());
            }
            if (listener instanceof ItemIDListener) {
                listenerImpl = new ItemIDListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((ItemIDListenerImpl) listenerImpl, type == null ? null : type.unwrap());
            }
            if (listener instanceof ItemListListener) {
                listenerImpl = new ItemListListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((ItemListListenerImpl) listenerImpl, type == null ? null : type.unwrap());
            }
            if (listener instanceof NotificationListener) {
                listenerImpl = new NotificationListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((NotificationListenerImpl) listenerImpl, type == null ? null : type.unwrap());
            }
            m_listeners.put(listener, bPList);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds an item listener to this view for the given item type and
     * properties. The listener is registered once for each listener
     * interface it implements.
     *
     * @param listener      An implementation of one of the following
     *                      interfaces:
     * @param type          The item type; may be <CODE>null</CODE>
     * @param propertyNames The names of the properties to be monitored
     * @see ItemListener
     * @see ItemIDListener
     * @see ItemListListener
     * @see NotificationListener
     */
    public void addItemListener(IItemListener listener, Type type, String propertyNames[]) {
        try {
            if (m_listeners.containsKey(listener))
                return;
            Object listenerImpl = null;
            Vector bPList = new Vector();
            // Properties are resolved before any registration, so a failed name lookup registers
            // nothing and records nothing. With a null type no lookup happens, and null goes to
            // the view for both type and properties.
            com.borland.cylavan.impl.Property pList[] = type == null ? null : type.unwrap().propertiesForNames(propertyNames);
            if (listener instanceof ItemListener) {
                listenerImpl = new ItemListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((ItemListenerImpl) listenerImpl, type == null ? null : type.unwrap(), pList);
            }
            if (listener instanceof ItemIDListener) {
                listenerImpl = new ItemIDListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((ItemIDListenerImpl) listenerImpl, type == null ? null : type.unwrap(), pList);
            }
            if (listener instanceof ItemListListener) {
                listenerImpl = new ItemListListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((ItemListListenerImpl) listenerImpl, type == null ? null : type.unwrap(), pList);
            }
            if (listener instanceof NotificationListener) {
                listenerImpl = new NotificationListenerImpl(listener);
                bPList.add(listenerImpl);
                unwrapVw().addItemListener((NotificationListenerImpl) listenerImpl, type == null ? null : type.unwrap(), pList);
            }
            m_listeners.put(listener, bPList);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void removeItemListener(IItemListener listener, Type type) {
        try {
            Object listenerImpl = null;
            Vector bPList = new Vector();
            // Each stored implementation is removed with the same type argument. A listener not in
            // the map is ignored and nothing reaches the view.
            if (m_listeners.containsKey(listener)) {
                bPList = (Vector) m_listeners.remove(listener);
                Iterator iter = bPList.iterator();
                while (iter.hasNext())
                    unwrapVw().removeItemListener((com.borland.cylavan.impl.IItemListener) iter.next(), type == null ? null : type.unwrap());
            }
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds an item update listener to this view for the given item type. A
     * listener that is already registered is ignored.
     *
     * @param listener An implementation of the ItemUpdateListener interface
     * @param type     The item type; may be <CODE>null</CODE>
     * @see ItemUpdateListener
     */
    public void addItemUpdateListener(ItemUpdateListener listener, Type type) {
        try {
            if (m_listeners.containsKey(listener))
                return;
            ItemUpdateListenerImpl listenerImpl = new ItemUpdateListenerImpl(listener);
            m_listeners.put(listener, listenerImpl);
            unwrapVw().addItemUpdateListener(listenerImpl, type == null ? null : type.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes an item update listener from this view.
     *
     * @param listener An implementation of the ItemUpdateListener interface
     * @param type     The item type; may be <CODE>null</CODE>
     */
    public void removeItemUpdateListener(ItemUpdateListener listener, Type type) {
        try {
            ItemUpdateListenerImpl listenerImpl = null;
            // An unknown listener leaves listenerImpl null, and that null is still passed on
            // together with the type.
            if (m_listeners.containsKey(listener))
                listenerImpl = (ItemUpdateListenerImpl) m_listeners.remove(listener);
            unwrapVw().removeItemUpdateListener(listenerImpl, type == null ? null : type.unwrap());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int getOwner() {
        try {
            return unwrapVw().getOwner();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void acquireOwnership() {
        try {
            unwrapVw().acquireOwnership();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public ISecurableContainer getParentContainer() {
        try {
            return _PrivateMethods_.wrapSecurableContainer(unwrapVw().getParentContainer());
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    // Maps each registered listener to its implementation (or a Vector of them).
    private Hashtable<Object, Object> m_listeners = new Hashtable();

    /**
     * These caches stay null until wrap first needs the class, and are filled by loadClass.
     */
    static Class caltalixMergePreviewClass;

    static Class borlandMergePreviewClass;

    static Class caltalixViewClass;

    static Class borlandViewClass;

    /**
     * ClassNotFoundException is checked, so it is turned into NoClassDefFoundError. As an Error it
     * passes straight through the RuntimeException handler in wrap instead of going through
     * Server.wrap.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Each constant is a distinct bit, so flags combine by OR. A read-only branch view would be
     * 0x10000000 | 4 = 0x10000004. BRANCH_ALL | BRANCH_NONE gives 0x30000.
     */
    interface ViewFlags {

        public static final int REFERENCE = 1;

        public static final int ROOT = 2;

        public static final int BRANCH = 4;

        public static final int NON_DERIVED = 8;

        public static final int BRANCH_ALL = 0x10000;

        public static final int BRANCH_NONE = 0x20000;

        public static final int READ_ONLY = 0x10000000;
    }

    interface ViewShareFlags {

        /**
         * Its value 1 equals ViewFlags.REFERENCE, so share flags form their own set and must not
         * be OR-ed into a ViewFlags value.
         */
        public static final int BRANCH_ON_SHARE = 1;
    }
}
