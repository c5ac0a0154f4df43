package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkSupport;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.LinkCompleteOp;
import com.borland.cylavan.gui.model.action.LinkCreateOp;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;

/**
 * A toggle button whose click either starts or completes a link, depending on whether the
 * context's link support reports a started link. The pressed state mirrors that.
 */
public class LinkOpToolbarButton extends ToggleOpToolbarButton {
    private LinkCreateOp m_createOp = null;
    private LinkCompleteOp m_completeOp = null;

    /**
     * Create a new link operation toolbar button.
     *
     * @param createOp the operation which is called when no link has been started.
     * @param completeOp the operation which is called when a link has been started.
     * @param context the context which will receive the operations
     * @param h the error handler in case of a problem
     */
    public LinkOpToolbarButton(ActionInfo info,
                               Shortcut shortcut,
                               IconInfo icon,
                               LinkCreateOp createOp,
                               LinkCompleteOp completeOp,
                               Object context,
                               ErrorHandler h) {
        // No single operation is passed to the superclass. The two link operations are kept here
        // instead.
        super(info, shortcut, icon, null, context, h);
        m_createOp = createOp;
        m_completeOp = completeOp;
    }

    protected void buttonClicked() {
        // Clicks do nothing unless both operations are present and the context supports linking.
        if ((m_createOp != null) && (m_completeOp != null) && (m_context instanceof ILinkSupport)) {
            Runnable runner = new Runnable() {
                public void run() {
                    LinkSupport support = ((ILinkSupport)m_context).getLinkSupport();
                    if (support.isLinkStarted()) {
                        m_completeOp.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
                    } else {
                        m_createOp.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
                    }
                }
            };
            Component c = null;
            // The component is null when the context is not a Component.
            if (m_context instanceof Component) {
                c = (Component)m_context;
            }
            UIUtil.runIfPossible(c, runner);
        }
    }

    public void refreshEnablement() {
        boolean enabled = false;
        boolean toggled = false;
        try {
            // Missing operations or an unsupported context leave the button disabled and not
            // pressed.
            if (((m_createOp == null) || (m_completeOp == null)) || !(m_context instanceof ILinkSupport)) {
                // just go with the not enabled value.
            } else {
                LinkSupport support = ((ILinkSupport)m_context).getLinkSupport();
                // Pressed while a link is in progress. Enablement comes from the operation that
                // the next click would run.
                if (support.isLinkStarted()) {
                    enabled = m_completeOp.isEnabled(m_context, m_handler);
                    toggled = true;
                } else {
                    enabled = m_createOp.isEnabled(m_context, m_handler);
                    toggled = false;
                }
            }
        } catch (Throwable t) {
            // ignored; the button is left disabled and not toggled.
        }
        // Any exception above also ends here with the button disabled and not pressed.
        setEnabled(enabled);
        setSelected(toggled);
    }
}
