/*
 * Gives an empty body to every MergeActionEventListener method, so a subclass overrides only the
 * notices it needs. Because the class is abstract, it is used only through a subclass.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.event;

public abstract class MergeActionEventAdapter implements MergeActionEventListener {
    public MergeActionEventAdapter() {
    }

    public void beforeTextAppend(MergeActionEvent e) {
    }

    public void beforeTextDelete(MergeActionEvent e) {
    }

    public void beforeTextReplace(MergeActionEvent e) {
    }

    public void textReplaced(MergeActionEvent e) {
    }

    public void textAppended(MergeActionEvent e) {
    }

    public void textDeleted(MergeActionEvent e) {
    }

    public void textSwapped(MergeActionEvent e) {
    }
}
