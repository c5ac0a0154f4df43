package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.IFolderTreeModel;
import com.borland.cylavan.gui.model.InViewFolderTreeModel;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.caltalix.cylavan.Filter;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.QueryInfo;
import com.caltalix.cylavan.gui.ItemSelectionEvent;
import com.caltalix.cylavan.gui.ItemSelectionListener;
import com.cylavan.Folder;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 Allows for the selection and display of [@link com.caltalix.cylavan.Item Items}
 from a [@link com.caltalix.cylavan.Type types]. Additionally, the ItemsPane can
 be optionally linked to other CylaVan components through a
 [@link LinkContext} enabling drag and drop support between them.
 */
public class ItemsPane extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     Represents the tree view mode.
     */
    public static final String TREE_VIEW = "Tree";

    /**
     Represents the list view mode.
     */
    public static final String LIST_VIEW = "List";

    public static final String NULL_TYPE = "Type can not be null";

    public static final String WRONG_TYPE = "Type must be from the same server as the current folder";

    public static final String WRONG_FOLDER = "Folder must be from the same server as the current Type";

    public static final String NO_TREE_VIEW = "Tree view not supported for this component.";

    public static final String BAD_TYPE = "Invalid view type: {0}";

    /**
     Constructs an ItemsPane with no drag and drop support.
     */
    public ItemsPane() {
        // each instance must have a CylaVan client license
        LicenseUtils.verifyCanRunClient();

        // All behaviour is delegated to this inner component; setTypeInternal replaces it, so
        // never cache it outside m_comp.
        m_comp = new com.borland.cylavan.gui.swing.ItemsPane();

        // Adapts inner selection events to ItemsPaneSelectionListener calls. A listener failure is
        // shown to the user and does not reach the inner component's event handling.
        m_listener = new ItemSelectionListener() {

            public void valueChanged(ItemSelectionEvent ev) {
                try {
                    fireSelectionChange();
                } catch (Throwable t) {
                    com.caltalix.cylavan.gui.utility.ErrorHandler.showError(ItemsPane.this, t);
                }
            }
        };

        // The inner component fills the panel; setTypeInternal re-adds its replacement in the same
        // CENTER slot.
        setLayout(new BorderLayout());
        add(m_comp, BorderLayout.CENTER);
    }

    /**
     Sets the [@link com.caltalix.cylavan.Type} associated with this ItemsPane.
     @throws java.lang.IllegalArgumentException if the parameter passed is null,
     or if a folder is already set on this ItemsPane and it is from a different
     server than the type.
     @param caltalix_type - The type associated with this ItemsPane.
     @see #getType
     @see #setCurrentFolder(Folder)
     */
    public void setType(com.caltalix.cylavan.Type caltalix_type) {
        // The type is unwrapped first, but the license is checked against the wrapped type before
        // anything else. A failed check therefore leaves this pane unchanged.
        Type type = WrapUtils.unwrapType(caltalix_type);

        LicenseUtils.verifyComponentLicense(caltalix_type); // PRE-VALIDATE

        if (type == null) {
            throw new IllegalArgumentException(NULL_TYPE);
        }

        // Servers are compared by reference, so the type and the folder must come from the same
        // Server object, not merely an equal one.
        if (m_folder != null) {
            // if setCurrentFolder has already been called the server of the
            // new type must match the server of the folder
            if (type.getServer() != m_folder.getServer()) {
                throw new IllegalArgumentException(WRONG_TYPE);
            }
        }

        // The first type is applied to the existing inner component. A folder and model stored
        // earlier by setCurrentFolder are applied now, and m_folder may still be null here.
        if (m_type == null) {
            // if this is the first time setType is called in the ItemsPane
            // life then set the type and see if the folder can be set.
            m_type = type;
            m_comp.setType(type);
            // The selection listener is attached only once a type exists, so selection events
            // cannot fire before that.
            m_comp.getSelectionModel().addItemSelectionListener(m_listener);
            m_comp.setFolder(m_folder, m_model, false, false);
        } else {// else this is not the first time the type is being set
            // Setting the same type again does nothing. A different type rebuilds the inner
            // component.
            if (m_comp.getType() != type) {
                // if the new type does not match the current type
                setTypeInternal(type);
            }// else the component already has that type
        }
    }

    /**
     Returns the type associated with this ItemsPane.
     @return a type.
     @see #setType
     */
    public com.caltalix.cylavan.Type getType() {
        return com.caltalix.cylavan.Type.wrap((com.borland.cylavan.impl.Type)(Object)m_type);
    }

    /**
     Sets the LinkContext to be use by the ViewPane.
     The ViewPane's drag and drop support will share the any dragged out
     [@link java.awt.datatransfer.DataFlavor flavors] with other CylaVan
     components that share the same LinkContext.
     @param linkContext - The link context to use with the ViewPane.
     */
    public void setLinkContext(LinkContext linkContext) {
        m_linkContext = linkContext;
        if (linkContext != null) {
            m_comp.setLinkSupport(m_linkContext.getDelegate());
        } else {
            m_comp.setLinkSupport(null);
        }
    }

    /**
     Gets the LinkContext associated with this ViewPane.
     The ViewPane's drag and drop support will share the any dragged out
     [@link java.awt.datatransfer.DataFlavor flavors] with other CylaVan
     components that share the same LinkContext.
     @return The link context associated with the ViewPane.
     */
    public LinkContext getLinkContext() {
        return m_linkContext;
    }

    /**
     Returns the current folder associated with the items pane or null if no
     folder has been set.
     @return a folder, or null.
     @see #setCurrentFolder
     */
    public com.caltalix.cylavan.Folder getCurrentFolder() {
        return com.caltalix.cylavan.Folder.wrap((com.borland.cylavan.impl.Folder)(Object)m_folder);
    }

    /**
     Sets the folder to be used to find [@link com.caltalix.cylavan.Item items}
     of the current type.
     @param folder a folder instance, or null.
     @see #getCurrentFolder
     */
    public void setCurrentFolder(com.caltalix.cylavan.Folder folder) {
        // Uses a fresh InViewFolderTreeModel for each call.
        setCurrentFolder(folder, new InViewFolderTreeModel());
    }

    /**
     Sets the folder to be used to find [@link com.caltalix.cylavan.Item items}
     of the current type and specifies the [@link #IFolderTreeModel} used to
     display the folders.
     @param caltalix_folder a folder instance, or null.
     @param model a folder tree model used to display folders.
     @see #getCurrentFolder
     @see #IFolderTreeModel
     */
    public void setCurrentFolder(com.caltalix.cylavan.Folder caltalix_folder,
            IFolderTreeModel model) {
        Folder newfolder = WrapUtils.unwrapFolder(caltalix_folder);

        // A null folder skips the server check, so it can always be set, for example before
        // switching to a type from another server.
        if (newfolder != null) { // allow setting folder to null for cases
                                 // in which new folder is from a different
                                 // server
            // if the current type has been set then the server for the new
            // folder must match the server of the type
            if (m_type != null) {
                if (newfolder.getServer() != m_type.getServer()) {
                    throw new IllegalArgumentException(WRONG_FOLDER);
                }
            }
        }

        // This folder cannot be set until the type has been set
        if (getType() != null) {
            // Before a type exists the folder is only stored here. setType applies it later,
            // because the inner component needs a type first.
            m_comp.setFolder(newfolder, model, false, false);
        }
        // Stored even when not applied, so setType and setTypeInternal can pass the same folder
        // and model to a new inner component.
        m_folder = newfolder;
        m_model = model;
    }

    /**
     Adds an ItemPaneSelectionListener to this ItemsPane.
     @param listener a non null selection listener instance.
     */
    public void addItemsPaneSelectionListener(ItemsPaneSelectionListener listener) {
        // Duplicates are ignored, so each listener is notified once per selection change.
        if (!m_listeners.contains(listener)) {
            m_listeners.addElement(listener);
        }
    }

    /**
     Removes an ItemsPaneSelectionListener from this ItemsPane.
     @param listener a non null selection listener instance.
     */
    public void removeItemsPaneSelectionListener(ItemsPaneSelectionListener listener) {
        m_listeners.removeElement(listener);
    }

    /**
     Returns the display properties associated with the currently active view.
     @return the display properties.
     */
    public Property[] getDisplayProperties() {
        return WrapUtils.wrapProps(m_comp.getDisplayProperties());
    }

    /*
     * Fires a selection change when a selection occurs in the items pane.
     */
    private void fireSelectionChange() {
        // Listeners are notified in the order they were added.
        Enumeration enums = m_listeners.elements();
        while (enums.hasMoreElements()) {
            ItemsPaneSelectionListener listener = (ItemsPaneSelectionListener) enums.nextElement();
            listener.selectionChanged(this);
        }
    }

    /**
     Returns all child [@link com.caltalix.cylavan.Item items} of the current
     view.
     @return a list of items associated with the current view.
     @see #getSelectedItems
     @see #setSelectedItems
     */
    public Items getAllItems() {
        return m_comp.getItemList().toCaltaLixItems();
    }

    /**
     Returns all selected child [@link com.caltalix.cylavan.Item items} of the
     current view.
     @return a list of selected items associated with the current view.
     @see #getAllItems
     @see #setSelectedItems
     */
    public Items getSelectedItems() {
        return m_comp.getSelectionModel().getSelection().toCaltaLixItems();
    }

    /**
     Selects all child [@link com.caltalix.cylavan.Item items} of the
     current view.
     @param items - The items to select.
     @see #getSelectedItems
     @see #getAllItems
     */
    public void setSelectedItems(Items items) {
        // The given items are wrapped in a ViewMemberList for the inner component.
        m_comp.setSelectedItems(new ViewMemberList(items));
    }

    /*
     * Sets the internal type to the one specified by the input type.
     */
    private void setTypeInternal(Type type) {
        // Only the type, folder and model carry over to the new inner component. Settings made on
        // the old one, such as filter, query, view type or scope, start fresh.
        m_type = type;

        removeAll();

        // Detach from the old component first, so it can no longer fire into this pane after it is
        // dropped.
        m_comp.getSelectionModel().removeItemSelectionListener(m_listener);
        m_comp = new com.borland.cylavan.gui.swing.ItemsPane();

        // The type must be set before the folder, matching the order used in setType.
        m_comp.setType(type);
        m_comp.setFolder(m_folder, m_model, false, false);
        // The listener is attached after type and folder are set.
        m_comp.getSelectionModel().addItemSelectionListener(m_listener);
        add(m_comp, BorderLayout.CENTER);
        revalidate();
        repaint();

    }

    /**
     Indicates if the active view can accept a view type of tree.
     @return true if the active view type can accept a tree view type.
     @see #getViewType
     @see #setViewType
     */
    public boolean getSupportsTreeView() {
        // 1 is the tree view type
        return m_comp.canShowViewType(1);
    }

    /**
     Indicates the type of the active view.
     @return a string representing the type of view.
     @see #setViewType
     @see #getSupportsTreeView
     */
    public String getViewType() {
        // Any value other than 0 is reported as TREE_VIEW.
        int vt = m_comp.getViewType();
        // 0 is the list view type
        return (vt == 0) ? LIST_VIEW : TREE_VIEW;
    }

    /**
     Sets the view type to use for the active view.
     @param viewTypeString a string representing the view type.
     @see #getViewType
     @see #getSupportsTreeView
     */
    public void setViewType(String viewTypeString) {
        // -1 marks an unrecognised string. Matching is exact and case-sensitive, and null also
        // ends in the exception below.
        int viewType = -1;
        if (TREE_VIEW.equals(viewTypeString)) {
            viewType = 1;
        } else if (LIST_VIEW.equals(viewTypeString)) {
            viewType = 0;
        }

        if (viewType != 0 && viewType != 1) {
            // thow exception if a bad view type is set.
            throw new RuntimeException(MessageFormat.format(BAD_TYPE, new Object[] {viewType}));
        }

        // If the component cannot show the requested type, the call returns quietly and the
        // current view is kept.
        if (!m_comp.isShowingViewType(viewType)) {
            // else check if the new type can be shown
            if (m_comp.canShowViewType(viewType)) {
                m_comp.showViewType(viewType);
            }
        }
    }

    /**
     Indicates if the active view is configured to show items from the full view,
     including items from sub folders of the current folder, or just items from
     the current folder.
     @return true if the full view is being displayed, otherwise false.
     @see #setFullScope
     */
    public boolean isFullScope() {
        return m_comp.isFullScope();
    }

    /**
     Sets on the active view to show items from the full view, which
     includes items from all folders, or just items from the current folder of
     the view.
     @see #isFullScope
     */
    public void setFullScope(boolean full) {
        m_comp.setFullScope(full);
    }

    /**
     Performs a refresh of the active view. If indicated all expanded nodes
     will be collapsed.
     @param collapse - if true collapses all expanded nodes.
     */
    public void refresh(boolean collapse) {
        m_comp.componentRefresh(collapse, true);
    }

    /**
     Expands the containing nodes of the item specified and selects the item in
     the active view.
     @param item the item to expand and select.
     @return true if the item was expanded and selected, otherwise false.
     */
    public boolean expandAndSelectItem(Item item) {
        return m_comp.expandAndSelectItem(WrapUtils.unwrapItem(item));
    }

    /**
     Associates a filter to use with the active view, this filter specifies
     what items of the current type to display.
     @param filt - the filter to use with this ItemsPane and its views.
     @see #getFilter
     @see #setQuery
     @see #getQuery
     */
    public void setFilter(Filter filt) {
        m_comp.setFilter(WrapUtils.unwrapFilter(filt));
    }

    /**
     Indicates the filter associated with this ItemsPane.
     @return the filter associated with this ItemsPane.
     @see #setFilter
     @see #setQuery
     @see #getQuery
     */
    public Filter getFilter() {
        return Filter.wrap((com.borland.cylavan.impl.Filter)(Object)m_comp.getCurrentFilter());
    }

    /**
     Associates a query to use with the active view. This query specifies
     how items of the current type should be filtered and ordered.
     @param info - the query to use with this ItemsPane and its views.
     @see #getFilter
     @see #getQuery
     @see #setFilter
     */
    public void setQuery(QueryInfo info) {
        m_comp.setQuery(WrapUtils.unwrapQueryInfo(info));
    }

    /**
     Indicates the query associated with this ItemsPane.
     @return the query associated with this ItemsPane.
     @see #setQuery
     @see #setFilter
     @see #getFilter
     */
    public QueryInfo getQuery() {
        return QueryInfo.wrap((com.borland.cylavan.impl.Query)(Object)m_comp.getCurrentQuery());
    }

    /**
     Returns the combo box associated with the ItemsPane for displaying the
     filter list.
     @return a combo box.
     @see #setFilter
     */
    public JComboBox getFilterComboBox() {
        // The box belongs to the current inner component. After setType switches to a different
        // type, a box obtained earlier no longer belongs to this pane.
        return m_comp.getFilterChooser();
    }

    /**
     * Holds ItemsPaneSelectionListener instances only, cast back when notifying.
     */
    private Vector m_listeners = new Vector();

    private ItemSelectionListener m_listener = null;

    private com.borland.cylavan.gui.swing.ItemsPane m_comp = null;

    private LinkContext m_linkContext = null;

    private Type m_type = null;

    private Folder m_folder = null;

    /**
     * Stays null until setCurrentFolder runs, and is passed to setFolder even then.
     */
    private IFolderTreeModel m_model;
}
