/*
 * Sizes the combo box from its entries. updateSize measures the UI's preferred size, caps the
 * width and stores the result. getSize reports a wider width while wide mode is on, except while
 * doLayout runs, so layout of the box's own parts keeps the real width. The shared IconRenderer
 * asks getIconForIndex for each row, so subclasses only override that method to add icons.
 */
package com.borland.cylavan.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box whose preferred width fits its entries, capped at a maximum width when one is given.
 * In wide mode the drop-down list is as wide as the widest entry, even when the box is narrower.
 * Each entry can carry an icon through getIconForIndex.
 */
public class SizedComboBox extends JComboBox
{
    /**
     * Width cap in pixels. Zero or negative, such as the -1 the shorter constructors pass, means
     * no cap.
     */
    private int m_maxWidth;
    private boolean m_wide = false;
    /**
     * True only while doLayout runs, so getSize reports the real width to the box's own layout.
     */
    private boolean m_layingOut = false;

    public SizedComboBox()
    {
        this(new Object[0], -1);
    }

    public SizedComboBox(Object[] items)
    {
        this(items, -1);
    }

    public SizedComboBox(Object[] items, int maxWidth)
    {
        super(items);
        init(maxWidth);
    }

    public SizedComboBox(Vector items, int maxWidth)
    {
        super(items);
        init(maxWidth);
    }

    private void init(int maxWidth)
    {
        m_maxWidth = maxWidth;
        // The renderer is installed before updateSize, so the first measurement already goes
        // through it.
        setRenderer(new IconRenderer());
        updateSize();
    }

    /**
     * The icon shown beside the entry at index; none by default.
     */
    public Icon getIconForIndex(int index)
    {
        return null;
    }

    /**
     * When wide, the drop-down list takes the width of the widest entry.
     */
    public void setWide(boolean wide)
    {
        m_wide = wide;
    }

    /**
     * Sets the preferred width from the current entries, capped at the maximum width. Call it
     * after the entries change.
     */
    public void updateSize()
    {
        setPreferredSize(null);
        // The UI's preferred size reflects the current entries. For example, a measured width of
        // 300 with m_maxWidth 200 is stored as 200, and the height is kept.
        Dimension d = getUI().getPreferredSize(this);
        if (m_maxWidth > 0 && d.width > m_maxWidth)
        {
            d.width = m_maxWidth;
        }
        setPreferredSize(d);
        // revalidate lets the enclosing layout pick up the new preferred size.
        revalidate();
    }

    public void doLayout()
    {
        try
        {
            // The finally block clears the flag even when layout throws, so getSize cannot stay
            // stuck reporting the real width.
            m_layingOut = true;
            super.doLayout();
        }
        finally
        {
            m_layingOut = false;
        }
    }

    /**
     * The popup takes its width from getSize; in wide mode it is told the full entry width.
     */
    public Dimension getSize()
    {
        Dimension d = super.getSize();
        if (m_wide && !m_layingOut)
        {
            // The width is never reduced, and it uses a fresh, uncapped measurement of all
            // entries. For example, a 120-pixel box whose entries need 250 reports 250.
            d.width = Math.max(d.width, getUI().getPreferredSize(this).width);
        }
        return d;
    }

    private class IconRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Swing renders the box's own display area with index -1, so the selected entry's icon
            // is shown there.
            setIcon(getIconForIndex(index >= 0 ? index : getSelectedIndex()));
            return this;
        }
    }
}
