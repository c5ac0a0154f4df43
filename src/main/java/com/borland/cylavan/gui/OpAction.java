/*
 * Wraps an Operation as a Swing action that passes a fixed context object and error handler on
 * every call. fixEnablement asks the operation whether it applies, and turns a null operation or
 * any exception into disabled. actionPerformed runs the operation through UIUtil, using the
 * context as the component when it is one, and reports any Throwable through the handler when one
 * was given.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.Operation;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An Operation wrapped as an action
 */
public class OpAction extends AbstractAction
{
    private Operation       m_op        = null;
    private Object          m_context   = null;
    private ErrorHandler    m_handler   = null;


    public OpAction(Operation op, Object context, ErrorHandler h)
    {
        m_op = op;
        m_context = context;
        m_handler = h;
    }


    public void fixEnablement()
    {
        boolean enabled = false;

        try
        {
            if (m_op != null)
            {
                enabled = m_op.isEnabled(m_context, m_handler);
            }
        }
        catch (Exception exc)
        {
            enabled = false;
        }

        setEnabled(enabled);
    }


    public void actionPerformed(ActionEvent ev)
    {
        if (m_op != null)
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        m_op.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
                    }
                    catch (Throwable t)
                    {
                        if (m_handler!=null)
                            UserInput.showError(m_handler, t);
                    }
                }
            };

            // A context that is not a Component becomes null for the UIUtil call, while the
            // operation still receives the original context object.
            Component context = null;
            if (m_context instanceof Component) {
                context = (Component)m_context;
            }

            // The operation's keepFocus flag picks which UIUtil runner is used.
            if (m_op.keepFocus()) {
                UIUtil.runIfPossibleNoFocus( context, runner );
            } else {
                UIUtil.runIfPossible( context, runner );
            }
        }
    }

}
