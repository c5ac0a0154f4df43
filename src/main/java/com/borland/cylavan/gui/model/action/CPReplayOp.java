/*
 * Helpers for replay operations that read the current selection of a ReplayContext source. Any
 * other source, or a selection of another type, yields null.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ReplayContext;
import com.cylavan.ChangePackage;
import com.cylavan.View;

/**
 * Base class for all change package replay operations.
 */
public abstract class CPReplayOp extends Operation {
    /**
     * A selected View is returned as it is, and a selected ChangePackage yields its own view, so
     * either kind of selection gives a view.
     */
    protected View getSelectedView(Object source) {
        final ReplayContext rc = getReplayContext(source);
        if (rc != null) {
            final Object selected = rc.getSelected();
            if (selected instanceof View) {
                return (View) selected;
            } else if (selected instanceof ChangePackage) {
                return ((ChangePackage) selected).getView();
            }
        }
        return null;
    }

    protected ChangePackage getSelectedChangePackage(Object source) {
        final ReplayContext rc = getReplayContext(source);
        if (rc != null) {
            final Object selected = rc.getSelected();
            if (selected instanceof ChangePackage) {
                return (ChangePackage) selected;
            }
        }
        return null;
    }

    protected ReplayContext getReplayContext(Object source) {
        return (source instanceof ReplayContext) ? (ReplayContext) source : null;
    }
}
