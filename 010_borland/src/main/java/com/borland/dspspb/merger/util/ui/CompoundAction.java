/*
 * Wraps one Swing Action and delegates the Action methods to it, while also holding an array of
 * child actions. Listeners registered without a name go to the wrapped action. A listener
 * registered by name is kept in this object's own PropertyChangeSupport, and only for the
 * child-actions-change property, which setChildActions fires. dispose and updateState pass on to
 * the wrapped action and to each child that implements Disposable or AbstractMergeAction.
 */
package com.borland.dspspb.merger.util.ui;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.util.Disposable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Action;

public class CompoundAction implements javax.swing.Action, Disposable {
    public static final String CHILD_ACTIONS_CHANGE_PROPERTY = "childActionsChange";

    //======== Construction =======
    public CompoundAction(Action action) {
        this(action, null);
    }
    
    public CompoundAction(Action action, Action[] childActions) {
        this.action = action;      
        this.childActions = childActions;
        // Events fired through this support carry this compound object as their source.
        propertySupport = new PropertyChangeSupport(this);    
    }


    //=========== Disposable impl ==============
    public void dispose() {
        if (action instanceof Disposable) {
            ((Disposable) action).dispose();
        }

        if (null != childActions) {
            for (int i = 0; i < childActions.length; ++i) {
                Action childAction = childActions[i];

                if (childAction instanceof Disposable) {
                    ((Disposable) childAction).dispose();
                }
            }
        }
    }

    //======== Action impl ============
    public void addPropertyChangeListener(
                      String name, PropertyChangeListener listener) {
        // Any other property name is dropped without registering the listener, so named listeners
        // can only observe changes to the child actions.
        if (CHILD_ACTIONS_CHANGE_PROPERTY.equals(name)) {
            propertySupport.addPropertyChangeListener(name, listener);
        }
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        action.addPropertyChangeListener(listener);
    }

    public Object getValue(String key) {
        return action.getValue(key);
    }

    public boolean isEnabled() {
        return action.isEnabled();
    }

    public void putValue(String key, Object value){
        action.putValue(key, value);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        action.removePropertyChangeListener(listener);        
        // Removing from both stores covers a listener added either way; removing one that was
        // never registered does nothing in PropertyChangeSupport.
        propertySupport.removePropertyChangeListener(listener);
    }

    public void setEnabled(boolean b) {
        action.setEnabled(b);
    }

    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(e);
    }
    

    //======== New Methods ========
    public Action getActualAction() {
        return action;
    }

    public Action[] getChildActions() {
        return childActions;
    }

    public void setChildActions(Action[] childActions) {
        Action[] oldValue = this.childActions;
        Action[] newValue = childActions;

        this.childActions = newValue;

        // PropertyChangeSupport fires only when the old and new values differ. Passing the same
        // array instance again, even after changing its contents, sends no event, while going from
        // null to null does send one.
        propertySupport.firePropertyChange(CompoundAction.CHILD_ACTIONS_CHANGE_PROPERTY, oldValue, newValue);
    }

    public void updateState() {
        if (action instanceof AbstractMergeAction) {          
            ((AbstractMergeAction) action).updateState();
        }

        // A null child array means there are no children; null entries inside the array fail
        // instanceof and are skipped.
        if (null != childActions) {
            for (int i = 0; i < childActions.length; ++i) {
                if (childActions[i] instanceof AbstractMergeAction) {          
                    ((AbstractMergeAction) childActions[i]).updateState();
                }
            }
        }    
    }


    //======== Fields =====
    protected PropertyChangeSupport propertySupport;
 
    protected Action[] childActions;
    protected Action action;

}
