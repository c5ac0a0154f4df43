/*
 * Binds a selectable toggle action to an AdvancedMergeModeSupport's enabled flag in both
 * directions. Choosing the action writes its SelectedKey value into the support and refreshes the
 * merge UI. Any property change on the support flows back through a listener that copies the
 * enabled flag into SelectedKey. dispose must be called to detach that listener.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.advancedmerge.AdvancedMergeModeSupport;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ToggleAdvancedMergeModeAction extends AbstractMergeAction {
  private AdvancedMergeModeSupport myTarget;
  private TextMergeUI myTextMergeUI;

  public ToggleAdvancedMergeModeAction(final TextMergeUI textMergeUI, final AdvancedMergeModeSupport target) {
    super("advanced_merge",
        ResourceHelper.getString("ui_i18n", "ToggleAdvancedMergeModeAction.toggleAdvanceMergeActionNameId", "Highlight Changes"),
        ResourceHelper.getString("ui_i18n", "ToggleAdvancedMergeModeAction.toggleAdvanceMergeActionTooltipId", "Highlight the made changes"));

    myTarget = target;
    myTextMergeUI = textMergeUI;
    // The listener field's initializer has already run at this point, because field initializers
    // execute after super(...) and before the rest of the constructor body.
    myTarget.addPropertyChangeListener(_enabledPropertyChangeListener);
  }

  public void actionPerformed(final ActionEvent e) {
    // Expects SelectedKey to hold a Boolean by the time the action fires.
    final boolean selected = ((Boolean) getValue("SelectedKey")).booleanValue();

    // Equal values skip a needless refresh. When the support does change, it fires a property
    // event that reaches updateMergeModeEnabled, which finds the two values already equal and
    // writes nothing.
    if (selected != myTarget.isEnabled()) {
      myTarget.setEnabled(selected);
      myTextMergeUI.refresh();
    }
  }

  public void dispose() {
    super.dispose();

    myTarget.removePropertyChangeListener(_enabledPropertyChangeListener);
  }

  public void updateMergeModeEnabled() {
    // A missing SelectedKey counts as false, so an unset action is switched to true only when the
    // support is enabled.
    Boolean selected = getValue("SelectedKey") != null ? (Boolean) getValue("SelectedKey") : Boolean.FALSE;
    boolean enabled = myTarget.isEnabled();

    if (selected.booleanValue() != enabled) {
      putValue("SelectedKey", new Boolean(enabled));
    }
  }

  private PropertyChangeListener _enabledPropertyChangeListener = new PropertyChangeListener() {
    public void propertyChange(final PropertyChangeEvent evt) {
      updateMergeModeEnabled();
    }
  };
}
