package com.borland.dspspb.merger.mergecomponent.textmerge.event;

import java.util.EventListener;

/**
 * Receives merge actions as MergeActionEvent objects. Replace, append and delete each have a
 * before and an after notice, and swap has only the after one.
 */
public interface MergeActionEventListener extends EventListener {

    //notifications with concrete replace, append & remove instances.
    void beforeTextReplace(MergeActionEvent e);

    void textReplaced(MergeActionEvent e);

    void beforeTextAppend(MergeActionEvent e);

    void textAppended(MergeActionEvent e);

    void beforeTextDelete(MergeActionEvent e);

    void textDeleted(MergeActionEvent e);

    void textSwapped(MergeActionEvent e);
}
