/*
 * Builds one maximize/restore action per merge pane plus one for the focused pane, and keeps their
 * names and enabled state in step with the UI. The per-pane count comes from the merge type, so
 * mergeTypeChanged discards and rebuilds them. Two listeners drive refreshes: focus-owner changes
 * update the focused-pane action, and maximization-model changes rename all actions. dispose must
 * be called to detach both listeners from the focus manager and the model.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Действия, используемые для максимизации одной из панелей. При изменении типа слияния - файлы меняются с двух на три или
 * наоборот и поэтому требуется изменить действия - убрать лишние, добавить недостающие.
 */
public class MaximizeActions {
    private static final String PERMANENT_FOCUS_OWNER_PROPERTY = "permanentFocusOwner";
    /**
     * The name check matches the property it was registered for, so every delivered event
     * refreshes the focused-pane action.
     */
    private PropertyChangeListener _keyboardFocusManagerListener = new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent evt) {
            if(PERMANENT_FOCUS_OWNER_PROPERTY.equals(evt.getPropertyName())) {
                updateFocusedState();
            }
        }
    };
    /**
     * Any maximize or restore in the model relabels each pane action and the focused-pane action.
     */
    private ChangeListener _maximizationModelChangeListener = new ChangeListener(){
        public void stateChanged(ChangeEvent e) {
            udpateActionNames();
        }
    };
    private DefaultMergerUI _mergerUI;
    private MaximizeAction _maximizeActions[];
    private MaximizeFocusedViewAction _maximizeFocusedViewAction;
    
    /**
     * Kept so dispose removes the listener from the same manager even if the current one has since
     * been replaced.
     */
    private KeyboardFocusManager registeredKeyboardFocusManager;
    
    public MaximizeActions(DefaultMergerUI mergerUI) {
        _mergerUI = mergerUI;
        registeredKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        registeredKeyboardFocusManager.addPropertyChangeListener(PERMANENT_FOCUS_OWNER_PROPERTY, _keyboardFocusManagerListener);
        _mergerUI.getMergerSplitPaneMaximizationModel().addChangeListener(_maximizationModelChangeListener);
        registerActions();
    }

    /**
     * Old actions are disposed before the new set is created with the same action ids; the new
     * pane count may differ from the old one.
     */
    public void mergeTypeChanged() {
        unregisterActions();
        registerActions();
    }
    
    public void dispose() {
        registeredKeyboardFocusManager.removePropertyChangeListener(PERMANENT_FOCUS_OWNER_PROPERTY, _keyboardFocusManagerListener);
        _mergerUI.getMergerSplitPaneMaximizationModel().removeChangeListener(_maximizationModelChangeListener);
        unregisterActions();
    }
    
     private void registerActions() {
        _maximizeFocusedViewAction = new MaximizeFocusedViewAction();
        // Array length is the pane count for the current merge type, and index i is that pane's
        // position.
        _maximizeActions = new MaximizeAction[MergeComponentHelper.getMergeComponentCount(_mergerUI.getMergeType())];
        for (int i = 0; i < _maximizeActions.length; i++) {
            _maximizeActions[i] = new MaximizeAction(i);
        }
    }

    /**
     * Needs a prior registerActions; afterwards both fields stay null until the next registration.
     */
    private void unregisterActions(){
        _maximizeFocusedViewAction.dispose();
        _maximizeFocusedViewAction = null;
        for (int i = 0; i < _maximizeActions.length; i++) {
            _maximizeActions[i].dispose();
        }
        _maximizeActions = null;
    }
    
    /**
     * The null guard covers the array; the focused-pane action is refreshed too, because its name
     * depends on whether any pane is maximized.
     */
    private void udpateActionNames() {
        if (_maximizeActions != null) {
            for (int i = 0; i < _maximizeActions.length; i++) {
                _maximizeActions[i].updateActionName();
            }
        }
        _maximizeFocusedViewAction.update();
    }
    
    private void updateFocusedState() {
        if(_maximizeFocusedViewAction==null) {
            int kk=0;
        }
        _maximizeFocusedViewAction.update();
    }

    /**
     * Maps a pane position to an action id: 0 is left; 2 is right, and 1 is also right when the
     * merge type is 2; any other position is base. For example, with a merge type other than 2,
     * positions 0, 1, 2 give left, base, right; with type 2, positions 0 and 1 give left and
     * right.
     */
    private String getMaximizeActionId(int position) {
        if (position == 0) {
            return "maximize_left_pane_action_id";
        } else if (position == 2 || (_mergerUI.getMergeType() == 2 && position == 1)) {
            return "maximize_right_pane_action_id";
        } else {    
            return "maximize_base_pane_action_id";
        }
    }
    
    /**
     * Toggles maximization of one pane, identified by its index in the split pane maximization
     * model.
     */
    private class MaximizeAction extends AbstractMergeAction {
        private int _paneIndex;
        
        public MaximizeAction(int paneIndex) {
            super(getMaximizeActionId(paneIndex));
            _paneIndex = paneIndex;
            updateActionName();
        }
        
        public void updateActionName() {
            this.setName(getActionName());
        }
        
        private String getActionName() {
            String actionName;
            // The label follows the same position mapping as getMaximizeActionId and says restore
            // when this pane is the maximized one.
            boolean maximized = _mergerUI.getMergerSplitPaneMaximizationModel().getMaximizedIndex() == _paneIndex;
            if (_paneIndex == 0) {
                if(maximized) {
                    actionName =ResourceHelper.getString("ui_i18n", "MaximizeActions.restoreLeftPaneActionNameId", "Restore Left/Upper Pane");
                } else {
                    actionName =ResourceHelper.getString("ui_i18n", "MaximizeActions.maximizeLeftPaneActionNameId", "Maximize Left/Upper Pane");
                }
            } else if (_paneIndex == 2 || (_mergerUI.getMergeType() == 2 && _paneIndex == 1)) {
                if (maximized) {
                    actionName = ResourceHelper.getString("ui_i18n", "MaximizeActions.restoreRightPaneActionNameId", "Restore Right/Lower Pane");
                } else {
                    actionName = ResourceHelper.getString("ui_i18n", "MaximizeActions.maximizeRightPaneActionNameId", "Maximize Right/Lower Pane");
                }
            } else {
                if (maximized) {
                    actionName = ResourceHelper.getString("ui_i18n", "MaximizeActions.restoreBasePaneActionNameId", "Restore Base Pane");
                } else {
                    actionName = ResourceHelper.getString("ui_i18n", "MaximizeActions.maximizeBasePaneActionNameId", "Maximize Base Pane");
                }
            } 
            return actionName;
        }

        /**
         * Maximizing while another pane is maximized switches directly to this one, then focus is
         * requested on the merger UI. Triggering it on the already-maximized pane restores the
         * layout.
         */
        public void actionPerformed(ActionEvent e) {
            if (_mergerUI.getMergerSplitPaneMaximizationModel().getMaximizedIndex() != _paneIndex) {
                _mergerUI.getMergerSplitPaneMaximizationModel().setMaximizedIndex(_paneIndex);
                _mergerUI.requestFocus();
            } else {
                _mergerUI.getMergerSplitPaneMaximizationModel().clearMaximization();
            }
        }
     }

     /**
      * Acts on whichever pane has focus, or restores when any pane is maximized.
      */
     private class MaximizeFocusedViewAction extends AbstractMergeAction {
          public MaximizeFocusedViewAction() {
              super("maximize_pane_action_id");
              update();
          }
          
          /**
           * While a pane is maximized it is always enabled as a restore. Otherwise it is enabled
           * only when getFocusedComponentPosition is non-negative, and any negative position
           * disables it.
           */
          public void update(){
              if (_mergerUI.getMergerSplitPaneMaximizationModel().isMaximized()) {
                  this.setEnabled(true);
                  setName(ResourceHelper.getString("ui_i18n", "MaximizeActions.restoreMaximizedPaneId", "Restore Maximized Pane"));
              } else {
                  int focusedComponentPosition = _mergerUI.getFocusedComponentPosition();
                  setName(ResourceHelper.getString("ui_i18n", "MaximizeActions.maximizePaneId", "Maximize Pane"));
                  if (focusedComponentPosition < 0) {
                      this.setEnabled(false);
                  } else {
                      this.setEnabled(true);
                  }
              }
          }

         /**
          * Mirrors update: restore if maximized, else maximize the focused pane's index, doing
          * nothing for a negative position.
          */
         public void actionPerformed(ActionEvent e){
             if (_mergerUI.getMergerSplitPaneMaximizationModel().isMaximized()) {
                 _mergerUI.getMergerSplitPaneMaximizationModel().clearMaximization();
             } else {
                 int focusedComponentPosition = _mergerUI.getFocusedComponentPosition();
                 if (focusedComponentPosition >= 0) {
                     _mergerUI.getMergerSplitPaneMaximizationModel().setMaximizedIndex(focusedComponentPosition);
                 }
             }
         }
     }
}
