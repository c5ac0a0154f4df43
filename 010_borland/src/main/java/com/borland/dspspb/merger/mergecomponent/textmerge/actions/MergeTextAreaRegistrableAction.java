/*
 * Action that can be attached to, and detached from, individual merge text areas.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import javax.swing.Action;

public interface MergeTextAreaRegistrableAction extends Action {
  void register(MergeTextArea mergeTextArea);
  void unregister(MergeTextArea mergeTextArea);
}
