/*
 * A JDialog that disposes itself whenever it is hidden, so hiding it also releases its window
 * resources without a separate dispose call.
 */
package com.borland.cylavan.admintool.logon;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class NestedDialog
    extends JDialog
{
    public NestedDialog() {
    }

    public NestedDialog(Dialog owner) {
        super(owner);
    }

    public NestedDialog(Dialog owner, String title) {
        super(owner, title);
    }

    public NestedDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public NestedDialog(Frame owner) {
        super(owner);
    }

    public NestedDialog(Frame owner, String title) {
        super(owner, title);
    }

    public NestedDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    private boolean m_disposed = false;

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible == true) {
            m_disposed = false;
        }
        else {
            // m_disposed keeps a repeated hide from disposing twice. Showing the dialog again
            // clears the flag, so each show followed by a hide disposes once.
            if (!m_disposed) {
                m_disposed = true;
                dispose();
            }
        }
    }
}
