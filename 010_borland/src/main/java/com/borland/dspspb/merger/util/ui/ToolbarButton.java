/*
 * Plain toolbar push button built from an action. It shows only the action's SMALL_ICON, with
 * rollover and pressed variants derived from it, and it follows the action's "visible" property.
 * Outside calls to the border and rollover setters are ignored, so the values set in the
 * constructor stay. The setToolbarButton methods reach the superclass directly.
 */
package com.borland.dspspb.merger.util.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

public class ToolbarButton extends JButton
{
    public ToolbarButton(Action action)
    {
        super(action);
        setToolbarButtonRolloverEnabled(true);
        setFocusable(false);
        setContentAreaFilled(false);
        setToolbarButtonBorder(new ToolbarButtonBorder());
        // Goes through the overridden setIcon, so a null SMALL_ICON also clears the rollover and
        // pressed icons.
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

    public void setBorder(Border border)
    {
        // nothing to do
    }

    public void setToolbarButtonBorder(Border border)
    {
        super.setBorder(border);
    }

    public void setToolbarButtonRolloverEnabled(boolean rolloverEnabled)
    {
        super.setRolloverEnabled(rolloverEnabled);
    }

    public boolean isToolbarButtonRolloverEnabled()
    {
        return super.isRolloverEnabled();
    }

    public void setIcon(Icon icon)
    {
        super.setIcon(icon);
        // Each new icon gets freshly wrapped rollover and pressed icons. A null icon clears both,
        // so no variant of an earlier icon stays behind.
        if (icon != null)
        {
            setRolloverIcon(new RolloverIcon(icon));
            setPressedIcon(new PressedIcon(icon));
        }
        else
        {
            setRolloverIcon(null);
            setPressedIcon(null);
        }
    }

    public void setRolloverEnabled(boolean rolloverEnabled)
    {
        // nothing to do
    }

    //-------------------------------------------------------------------------

    private void updateVisibleState()
    {
        final Action action = getAction();

        Boolean visible = (Boolean)action.getValue("visible");

        // A missing value counts as visible; only a Boolean.FALSE stored under "visible" hides the
        // button.
        if (visible == null)
        {
            setVisible(true);
            return;
        }

        if (visible.booleanValue() == isVisible()) return;

        setVisible(visible.booleanValue());
    }
}
