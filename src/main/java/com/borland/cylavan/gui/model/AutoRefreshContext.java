package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.PropertyCollection;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.View;

/**
 * Callbacks through which AutoRefresh reaches the GUI and its task runner.
 */
public interface AutoRefreshContext
{
    public void addTaskListener(TaskListener listener);
    public void removeTaskListener(TaskListener listener);

    /**
     * True when items of the current type changed, asking for a full item refresh.
     */
    public void executeRefresh(boolean completeItemRefresh);

    public View getCurrentView();
    public Type getCurrentType();

    /**
     * Return the Folder currently being viewed.
     * @return The Folder currently being viewed.
     */
    public Folder getFolderForType(Type type);

    /**
     * Return the Filter associated with the current View.
     * @return A Filter, null if no filter is active.
     */
    public Filter getFilterForType(Type type);

    /**
     * Return the Query object associated with the current folder and item type.
     * @return A Query object if one exists, null otherwise.
     */
    public Query getQueryForType(Type type);

    /**
     * @return if folder and type has full scope, meaning all child sub-folders.
     */
    public boolean isFullScopeForType(Type type);

    /**
     * Update the widgets in the status bar which display the refresh type (ie Auto / Manual).
     */
    public void updateStatusBar();

    /**
     * Marks a type not currently shown as needing a refresh later.
     */
    public void setDeferredRefresh(Type type);
    public boolean isRunningTask();

    public void runTask(Runnable task);

    public void queueRefresh();
    public boolean isRefreshQueued();

    /**
     * A null result means no property set is cached yet for the type.
     */
    public PropertyCollection getProperties(Type type);
    public void setProperties(Type type, PropertyCollection properties);

}
