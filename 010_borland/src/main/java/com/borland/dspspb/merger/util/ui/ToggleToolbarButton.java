/*
 * Toolbar toggle button that follows two values of its action, SELECTED_KEY and "visible". It also
 * writes its own selected state back into the action and draws only an icon. The constructor first
 * reads both values, then attaches the action and item listeners, and then pushes its state back.
 * Outside calls to the border and rollover setters are ignored, and the setToolbarButton methods
 * reach the superclass instead. Setting an icon also derives rollover and pressed icons through
 * the iconSet hook, which subclasses can override.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class ToggleToolbarButton extends JToggleButton
{
    public ToggleToolbarButton(Action action)
    {
        super(action);
        // The plain setRolloverEnabled does nothing here, so this call goes straight to the
        // superclass.
        setToolbarButtonRolloverEnabled(true);
        setFocusable(false);
        setContentAreaFilled(false);
        setToolbarButtonBorder(new ToolbarButtonBorder());
        updateSelectedState();
        updateVisibleState();
        action.addPropertyChangeListener(_actionPropertyChangeListener);
        addItemListener(_buttonItemListener);
        // Gives the action a Boolean when it has none. When the action already agrees, nothing is
        // written.
        setSelectedStateToAction();
    }

    //-------------------------------------------------------------------------

    private PropertyChangeListener _actionPropertyChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (ToggleItemConstants.SELECTED_KEY.equals(evt.getPropertyName()))
                updateSelectedState();
            else
            if ("visible".equals(evt.getPropertyName()))
                updateVisibleState();
        }
    };

    private ItemListener _buttonItemListener = new ItemListener()
    {
        public void itemStateChanged(ItemEvent e)
        {
            setSelectedStateToAction();
        }
    };

    //-------------------------------------------------------------------------

    public String getText()
    {
        // Returning null stops the action's name from being laid out or painted as a label, so
        // only the icon shows.
        return null;
    }

    /**
     * Calls from outside, including a look and feel installing its default border, are ignored.
     * setToolbarButtonBorder is the one way to change the border.
     */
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

    public void setIcon(Icon icon)
    {
        super.setIcon(icon);
        iconSet(icon);
    }

    protected void iconSet(Icon icon)
    {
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

    private void setSelectedStateToAction()
    {
        final Action action = getAction();
        if (action == null) return;

        Boolean selected = (Boolean)action.getValue(ToggleItemConstants.SELECTED_KEY);

        if (selected != null && selected.booleanValue() == isSelected()) return;

        action.putValue(ToggleItemConstants.SELECTED_KEY, new Boolean(isSelected()));
    }

    private void updateSelectedState()
    {
        final Action action = getAction();

        Boolean selected = (Boolean)action.getValue(ToggleItemConstants.SELECTED_KEY);

        if (selected == null) return;

        // The icon is swapped only when the action holds an Icon under SELECTED_ICON_KEY: that
        // icon while selected, SMALL_ICON otherwise. The swap happens before the equality check,
        // so it follows every SELECTED_KEY event.
        if (action.getValue(ToggleItemConstants.SELECTED_ICON_KEY) instanceof Icon)
        {
            if (selected.booleanValue() == true)
                setIcon((Icon)action.getValue(ToggleItemConstants.SELECTED_ICON_KEY));
            else
                setIcon((Icon)action.getValue(Action.SMALL_ICON));
        }

        if (selected.booleanValue() == isSelected()) return;

        setSelected(selected);
    }

    private void updateVisibleState()
    {
        final Action action = getAction();

        // A missing value means visible. An action that never sets "visible" shows the button,
        // while one holding Boolean.FALSE hides it.
        Boolean visible = (Boolean)action.getValue("visible");

        if (visible == null)
        {
            setVisible(true);
            return;
        }

        if (visible.booleanValue() == isVisible()) return;

        setVisible(visible.booleanValue());
    }
}
