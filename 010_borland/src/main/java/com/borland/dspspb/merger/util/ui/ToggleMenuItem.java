/*
 * Check box menu item whose checked state follows the SELECTED_KEY value of its action in both
 * directions. A change to that action property is copied onto the item, and each click writes the
 * item's new state back into the action. Each direction returns early when the two states already
 * agree, so the two listeners stop after one round trip.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class ToggleMenuItem extends JCheckBoxMenuItem
{
    public ToggleMenuItem(Action action)
    {
        super(action);
        // Syncs from the action before the item listener is attached, so this first copy writes
        // nothing back into the action.
        updateSelectedState();
        action.addPropertyChangeListener(_actionPropertyChangeListener);
        addItemListener(_buttonItemListener);
    }

    //-------------------------------------------------------------------------

    private PropertyChangeListener _actionPropertyChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (!ToggleItemConstants.SELECTED_KEY.equals(evt.getPropertyName())) return;
            updateSelectedState();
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

    private void setSelectedStateToAction()
    {
        final Action action = getAction();
        if (action == null) return;

        Boolean selected = (Boolean)action.getValue(ToggleItemConstants.SELECTED_KEY);

        // A null value also counts as a mismatch, so the first click stores a Boolean in an action
        // that had none.
        if (selected != null && selected.booleanValue() == isSelected()) return;

        action.putValue(ToggleItemConstants.SELECTED_KEY, new Boolean(isSelected()));
    }

    private void updateSelectedState()
    {
        final Action action = getAction();

        Boolean selected = (Boolean)action.getValue(ToggleItemConstants.SELECTED_KEY);

        // With no value the item keeps its current state. For example, an action that never sets
        // SELECTED_KEY leaves the item as it was built.
        if (selected == null) return;

        if (selected.booleanValue() == isSelected()) return;

        setSelected(selected);
    }
}
