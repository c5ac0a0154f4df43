/*
 * Repeats the last search backward in the focused component on Shift+F3, sharing the holder and
 * Searcher of the given FindAction.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.FocusedMergeAction;
import com.borland.dspspb.merger.util.Searcher;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class FindPrevAction extends FocusedMergeAction {
    private FindAction _findAction;
    public FindPrevAction(FindAction findAction){
        super(findAction.getHolder(), "find_prev_id", ResourceHelper.getString("ui_i18n", "FindPrevAction.findPreviousActionNameId", "Find Previous"), null, null);
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("shift F3"));
        _findAction = findAction;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Component c=myHolder.getFocusedComponent();
        Searcher searcher=((FindActions)myHolder).getSearcher();
        // Does nothing when no component is focused or the holder was disposed and its Searcher
        // nulled.
        if(c==null || searcher==null) return;
        // When the Searcher reports it cannot find, Shift+F3 opens the find dialog with the
        // forward flag false. Otherwise caches are cleared, as on the dialog path, and
        // findPrevious runs from the focused component.
        if (!searcher.canFind()){
            _findAction.showSearchDialog(false);
        }else{
            searcher.clearCaches();
            searcher.findPrevious(c);
        }
    }

    public void updateState(Component focusedComponent) {
        this.setEnabled(focusedComponent!=null);
    }
}
