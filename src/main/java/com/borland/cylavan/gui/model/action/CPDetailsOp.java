/*
 * Toggle that shows one named panel of change package details. The source must be a
 * CPDetailsContext; otherwise the toggle is disabled and performing it does nothing. It is on only
 * when the context's currently shown details have an ID equal to the panel name.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * Show details of a change package.
 */
public class CPDetailsOp extends ToggleOperation {
    protected final String m_panel;

    public CPDetailsOp(String panel) {
        m_panel = panel;
    }

    public String getID() {
        // The panel name is part of the ID; for example, panel "files" gives
        // "cylavan.change.package.details.files".
        return "cylavan.change.package.details." + m_panel;
    }

    public boolean isToggleOn(Object obj, ErrorHandler errorh) {
        final CPDetailsContext ctx = getCPDetailsContext(obj);
        // With no context the comparison is against null, so equals returns false and the toggle
        // reads as off.
        return m_panel.equals(ctx != null ? ctx.getShownDetails().getID() : null);
    }

    public boolean isEnabled(Object source, ErrorHandler handler) {
        return getCPDetailsContext(source) != null;
    }

    public void performAction(Object source, ErrorHandler handler) {
        final CPDetailsContext ctx = getCPDetailsContext(source);
        if (ctx != null) {
            ctx.showDetails(m_panel);
        }
    }

    private CPDetailsContext getCPDetailsContext(Object source) {
        return source instanceof CPDetailsContext ? (CPDetailsContext) source : null;
    }
}
