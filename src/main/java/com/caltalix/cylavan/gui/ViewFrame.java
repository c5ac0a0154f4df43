package com.caltalix.cylavan.gui;

import com.caltalix.cylavan.Filter;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.QueryInfo;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;

import javax.swing.JInternalFrame;

/**
 * The interface of a JInternalFrame that contains the app components.
 */
public interface ViewFrame extends ViewContext {
    /** Select the "reference" folder view tabbed pane */
    public final static String REFERENCE = "Reference";
    /** Select the "link" folder view tabbed pane */
    public final static String LINK = "Link";
    /** Select the "label" folder view tabbed pane */
    public final static String LABEL = "Label";
    /** Select the "history" item view tabbed pane */
    public final static String HISTORY = "History";
    /** Select the "detail" item view tabbed pane */
    public final static String DETAIL = "Detail";

    /**
     * Sets the view bound to this frame.
     */
    void setView(View view);
    /**
     * Returns the view bound to this frame.
     */
    @Override
    View getView();
    /**Selects the appropriate component tab panel.
     * e.g. FolderTree, FilesEditor, TopicPanel, etc.*/
    void selectComponentTab(Type type);
    /** Returns the selected component type. */
    Type getSelectedComponent();
    /**
     * Sets whether the component of the given type is scoped to all folders.
     * @param type the selected component type such as File, Change Request, etc.
     * @param fullScope <code>true</code> for all folders, <code>false</code>
     * for the current folder only
     */
    void setFullScope(Type type, boolean fullScope);
    /**
     * Gets the folder scope setting for the given component type, either
     * all folders or the current folder.
     */
    boolean getFullScope(Type type);
    /**
     * Sets the current folder for this view.
     */
    void setCurrentFolder(Folder newCurrentFolder);
    /** {@inheritDoc} */
    @Override
    Folder getCurrentFolder();
    /**
     * Sets the selected details pane, such as, history, view label, etc.
     * @param which DETAIL, HISTORY, etc.
     */
    void setSelectedDetailsPane(String which);

    /**
     * Returns the selected details pane, such as, history, view label, etc.
     */
    String getSelectedDetailsPane();

    /**
     * Selects items in the tree.
     * @param items the items to be selected in the tree.
     */
    void selectItems(Items items);
    /** Returns the selected items for a particular type. */
    Items getSelectedItems(Type type);

    /** Returns the query's filter object for a particular type. */
    Filter getCurrentFilter(Type type);
    /** Sets the query's filter object for a particular Type. */
    void setCurrentFilter(Type type, Filter newFilter);
    /** Returns current query for the view frame. */
    QueryInfo getCurrentQuery(Type type);
    /** Sets current query for the view frame. */
    void setCurrentQuery(Type type, QueryInfo query);

    /**
     * Returns the view frame.
     */
    JInternalFrame getJInternalFrame();
}
