/*
 * Opens the Searcher's search dialog for whichever holder component has focus. It is bound to
 * Ctrl+F and always searches forward when triggered directly. The holder must be a FindActions,
 * which supplies the Searcher. FindNextAction and FindPrevAction reuse showSearchDialog, passing a
 * direction, when no search can run yet.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.FocusedActionHolder;
import com.borland.dspspb.merger.action.FocusedMergeAction;
import com.borland.dspspb.merger.util.Searcher;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 *
 * Action, делегирующий огромную кучу работы классу <link>Searcher<link>.
 * 
 */
public class FindAction extends FocusedMergeAction {
    public FindAction(FocusedActionHolder holder,  String tooltipText){
        super(holder, "find_id", ResourceHelper.getString("ui_i18n", "FindAction.findTextActionNameId", "Find"), tooltipText, null);
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl F"));
    }
    
    public void actionPerformed(ActionEvent e){
        showSearchDialog(true);
    }
    /**
     * Dialog size per component: whatever the dialog returns is stored and handed back on the next
     * open for that component, so the first open for a component passes null.
     */
    private HashMap sizesMap=new HashMap();
    protected void showSearchDialog(boolean forward) {
        Component c=myHolder.getFocusedComponent();
        Searcher searcher=((FindActions)myHolder).getSearcher();
        if(c==null || searcher==null) return;
        searcher.clearCaches();
        sizesMap.put(c, searcher.showDialog(c, (Dimension)sizesMap.get(c), forward));
    }
    public void updateState(Component focusedComponent) {
        this.setEnabled(focusedComponent!=null);
    }
    public void dispose(){
        sizesMap.clear();
        super.dispose();
    }
}
