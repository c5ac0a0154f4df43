/*
 * Implements ShortcutContainer with fixed defaults: every object getter returns null, isFullScope
 * returns false and getViewType returns 0. A subclass can override just the methods it needs, and
 * anything left as is yields these defaults, so callers must handle null.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Type;
import com.cylavan.View;

public class AbstractShortcutContainer implements ShortcutContainer {
    public View getView() {
        return null;
    }

    public Type getType() {
        return null;
    }

    public Folder getFolder() {
        return null;
    }

    public boolean isFullScope() {
        return false;
    }

    public int getViewType() {
        return 0;
    }

    public Filter getFilter() {
        return null;
    }

    public IViewMembers getSelectedItems() {
        return null;
    }

    public Filter getCPFilter() {
        return null;
    }

    public String getSelectedViewer() {
        return null;
    }
}
