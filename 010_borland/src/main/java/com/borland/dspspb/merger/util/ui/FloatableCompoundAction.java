/*
 * Compound action whose wrapped action can be swapped at run time, while callers listen to this
 * object instead of the current action. Unnamed listeners are kept in its own
 * PropertyChangeSupport. Every property change of the wrapped action is re-fired through it, so
 * listeners follow whichever action is active.
 */
package com.borland.dspspb.merger.util.ui;

import com.borland.dspspb.util.helpers.ArrayHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

public class FloatableCompoundAction 
       extends CompoundAction
       implements PropertyChangeListener {

    public FloatableCompoundAction(String[] properties2Notify) {
        // There is no wrapped action yet; one is attached only when setChildActions receives a
        // non-null active action.
        super(null);
        
        this.properties2Notify = properties2Notify;
    }

    public FloatableCompoundAction(Action action, Action[] childActions) {
        super(action, childActions);

        // properties2Notify stays null with this constructor, so a later swap of actions fires no
        // per-property events.
        if (null != this.action) {
            this.action.addPropertyChangeListener(this);
        }
    }


    //======== PropertyChangeListener impl ========
    public void propertyChange(PropertyChangeEvent evt) {
        // The original event object is re-fired, so its source is still the wrapped action.
        propertySupport.firePropertyChange(evt);
    }


    //======= CompoundAction Overriden impl ========
    public void addPropertyChangeListener(
                    PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(
                             PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }



    //======= New Methods ===========
    public Action getAction() {
        return action;
    }

    public void addChildAction(Action action) {    
        // When naturalCompoundMode is set, the existing children are discarded before the new one
        // is appended; after any call the flag is false.
        if (naturalCompoundMode) {
            childActions = null;
        }

        if (null == childActions) {
            childActions = new Action[0];
        }

        super.setChildActions((Action[]) ArrayHelper.add(childActions, action));
        
        naturalCompoundMode = false;
    }

    /**
     * activeAction may be null or action
     */
    public void setChildActions(Action activeAction, Action[] childActions) {
        if (null != activeAction) {

            // The listener is removed here and added again below, so passing the current action
            // again does not register this object twice.
            if (null != action) {
                action.removePropertyChangeListener(this);
                if (action != activeAction) {
                    Action oldAction = action;
                    action = activeAction;
                    if (null != properties2Notify) {
                        for (int i = 0; i < properties2Notify.length; ++i) {
                            String property = properties2Notify[i];

                            // For each listed property, listeners get the old action's value and
                            // the new one's, so a bound button can refresh without querying.
                            propertySupport.firePropertyChange(
                                    property,
                                    oldAction.getValue(property),
                                    activeAction.getValue(property));
                        }
                    }
                }
            }     

            action = activeAction;
            action.addPropertyChangeListener(this);
        }

        // With a null active action, only the children change.
        super.setChildActions(childActions);
    }

    private String[] properties2Notify;

    private boolean naturalCompoundMode;

}
