/*
 * The pane has no layout manager, and its doLayout places both children. The title goes on the top
 * edge, offset from the left, and the center panel fills the area inside the insets. The preferred
 * size is worked out from both children and the insets. setEnabled reaches the transmitter only
 * when one has been set and setTransmittingAllowed(true) has been called, which is off by default.
 */
package com.caltalix.cylavan.gui.utility;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel framed by a CompTitledBorder, with the title component on its top edge and one center
 * panel inside. Enabling or disabling the pane is handed on to the transmitter (the center panel)
 * when transmitting is allowed, so the title check box can switch the panel's children.
 */
public class CompTitledPane extends JPanel
{
    private JComponent m_title;
    private JComponent m_center;
    private StateTransmitter m_transmitter;
    private boolean m_transmittingAllowed = false;

    public CompTitledPane(JComponent title)
    {
        // With a null layout, the overridden doLayout is the only code that sets the children's
        // bounds.
        super(null);
        m_title = title;
        add(m_title);
    }

    public void addCenterPanel(JComponent center)
    {
        if (m_center != null)
        {
            // A second center panel replaces the first instead of being added beside it.
            remove(m_center);
        }
        m_center = center;
        add(m_center);
        revalidate();
    }

    public void setTransmitter(StateTransmitter transmitter)
    {
        m_transmitter = transmitter;
    }

    public void setTransmittingAllowed(boolean allowed)
    {
        m_transmittingAllowed = allowed;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (m_transmittingAllowed && m_transmitter != null)
        {
            m_transmitter.setChildrenEnabled(enabled);
        }
    }

    public void doLayout()
    {
        Insets i = getInsets();
        Dimension t = m_title.getPreferredSize();
        // The left inset includes EDGE, so the title starts TITLE_OFFSET past the border's own
        // left edge. Its width is cut to the pane width minus TITLE_OFFSET on each side, and never
        // goes below zero.
        m_title.setBounds(i.left - CompTitledBorder.EDGE + CompTitledBorder.TITLE_OFFSET, 0,
            Math.min(t.width, Math.max(0, getWidth() - CompTitledBorder.TITLE_OFFSET * 2)), t.height);
        if (m_center != null)
        {
            // The center panel fills the space inside the insets, clamped to zero on a pane too
            // small for them.
            m_center.setBounds(i.left, i.top, Math.max(0, getWidth() - i.left - i.right),
                Math.max(0, getHeight() - i.top - i.bottom));
        }
    }

    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet())
        {
            return super.getPreferredSize();
        }
        Insets i = getInsets();
        Dimension t = m_title.getPreferredSize();
        Dimension c = m_center != null ? m_center.getPreferredSize() : new Dimension(0, 0);
        // The width is enough for either the title with TITLE_OFFSET on both sides or the center
        // panel with its side insets, whichever is wider.
        return new Dimension(Math.max(t.width + CompTitledBorder.TITLE_OFFSET * 2, c.width + i.left + i.right),
            c.height + i.top + i.bottom);
    }

    public Dimension getMinimumSize()
    {
        // Unless a minimum size is set, the pane will not shrink below its preferred size.
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }
}
