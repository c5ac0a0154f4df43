/*
 * XP style toolbar push button built from an action. It shows only the action's small icon,
 * follows its "visible" property, and paints its background through XPButtonPainter. The
 * constructor sets the border and rollover by calling the superclass directly, because this
 * class's own setters ignore every call.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class XPStyleToolbarButton extends JButton
{
    public XPStyleToolbarButton(Action action)
    {
        super(action);
        setFocusable(false);
        setContentAreaFilled(false);
        super.setBorder(new EmptyBorder(4, 4, 4, 4));
        super.setRolloverEnabled(true);
        setIcon((Icon)action.getValue(Action.SMALL_ICON));
        updateVisibleState();
        action.addPropertyChangeListener(_actionPropertyChangeListener);
    }

    //-------------------------------------------------------------------------

    private PropertyChangeListener _actionPropertyChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if ("visible".equals(evt.getPropertyName()))
                updateVisibleState();
        }
    };

    //-------------------------------------------------------------------------

    public String getText()
    {
        return null;
    }

    public void setRolloverEnabled(boolean rolloverEnabled)
    {
        // nothing to do
    }

    public void setBorder(Border border)
    {
        // nothing to do
    }

    //-------------------------------------------------------------------------

    private void updateVisibleState()
    {
        final Action action = getAction();

        Boolean visible = (Boolean)action.getValue("visible");

        // A missing value counts as visible; a stored Boolean.FALSE hides the button.
        if (visible == null)
        {
            setVisible(true);
            return;
        }

        if (visible.booleanValue() == isVisible()) return;

        setVisible(visible.booleanValue());
    }

    //-------------------------------------------------------------------------

    protected void paintComponent(Graphics g)
    {
        // The background is painted first, then the superclass draws the icon on top. The look and
        // feel doesn't fill the content area, because setContentAreaFilled(false) was called.
        XPButtonPainter.paintButtonContentArea(this, g);
        super.paintComponent(g);
    }

    protected void paintBorder(Graphics g)
    {
        // nothing to do
    }
}
