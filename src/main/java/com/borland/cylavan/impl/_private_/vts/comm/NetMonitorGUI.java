/*
 * Shows monitor output in an AWT window that opens as soon as the object is built: a text area
 * collects the displayed text, and a text field below it shows the heap figures from getVMEM.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

public class NetMonitorGUI implements NetMonitorImpl
{
    private TextArea m_Text = null;
    private Frame m_Frame = null;
    private TextField m_vmuse = null;
    private boolean m_UIstarted = false;

    public NetMonitorGUI()
    {
        initGUI();
    }

    /**
     * m_UIstarted keeps a second call from building another window.
     */
    private void initGUI()
    {
        if (!m_UIstarted)
        {
            m_UIstarted = true;
            m_Text = new TextArea(10, 80);
            m_vmuse = new TextField(NetMonitorCore.getVMEM());
            m_Frame = new Frame();
            final Panel p = new Panel(new BorderLayout());
            p.add(m_Text, BorderLayout.CENTER);
            p.add(m_vmuse, BorderLayout.SOUTH);
            m_Frame.add(p, BorderLayout.CENTER);
            m_Frame.setSize(700, 300);
            m_Frame.setVisible(true);
        }
    }

    public void display(final String text)
    {
        // Appends with no separator of its own; line breaks come only from the text passed in.
        m_Text.append(text);
    }

    public void showVM()
    {
        m_vmuse.setText(NetMonitorCore.getVMEM());
    }

    /**
     * Hides and releases the window; the null check makes a repeated call do nothing.
     */
    public void destroy()
    {
        if (m_Frame != null)
        {
            m_Frame.setVisible(false);
            m_Frame.dispose();
            m_Frame = null;
        }
    }
}
