package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Type;
import com.cylavan.View;

/**
 * This interface abstracts the well-known 'state' variables used by shortcuts.
 * <p>
 * These items are used by shortcuts to persist state information, and to perform other actions.
 */

public interface ShortcutContainer
{
    View getView();

    Type getType();

    Folder getFolder();

    boolean isFullScope();

    /**
     * This is a plain int. CylaVanConstants defines VIEW_TYPE_LIST_VIEW (0) and
     * VIEW_TYPE_TREE_VIEW (1).
     */
    int getViewType();

    Filter getFilter();

    IViewMembers getSelectedItems();

    Filter getCPFilter();

    String getSelectedViewer();
}
