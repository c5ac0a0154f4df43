/*
 * Repeats the last search forward in the focused component on F3. It reaches the Searcher through
 * the holder taken from the given FindAction, so both act on the same components and the same
 * Searcher.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.FocusedMergeAction;
import com.borland.dspspb.merger.util.Searcher;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class FindNextAction extends FocusedMergeAction {
    private FindAction _findAction;

    public FindNextAction(FindAction findAction) {
        super(findAction.getHolder(), "find_next_id", ResourceHelper.getString("ui_i18n", "FindNextAction.findNextActionNameId", "Find Next"), null, null);
        _findAction = findAction;
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F3"));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Component c=myHolder.getFocusedComponent();
        Searcher searcher=((FindActions)myHolder).getSearcher();
        if(c==null || searcher==null) {
            return;
        }
        // When the Searcher reports it cannot find, F3 opens the find dialog forward instead, so
        // it then acts like Ctrl+F. Otherwise caches are cleared before searching, as the dialog
        // path also does.
        if (!searcher.canFind()){
            _findAction.showSearchDialog(true);
        }else{
            searcher.clearCaches();
            searcher.findNext(c);
        }
    }

    public void updateState(Component focusedComponent) {
        this.setEnabled(focusedComponent != null);
    }

}
