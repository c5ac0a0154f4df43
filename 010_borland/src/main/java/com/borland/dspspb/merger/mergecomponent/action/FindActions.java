/*
 * Owns the Searcher shared by the find, find-next and find-previous actions and builds those three
 * over the given components. Each action fetches the Searcher by casting its holder to this class,
 * so after dispose it gets null and does nothing.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.FocusedActionHolder;
import com.borland.dspspb.merger.util.Searcher;

import java.awt.Component;

/**
 * Класс, владеющий Searcher'ом, который будет использоваться 
 * в Action'ах - FindAction, FindPrevAction и FindNextAction.
 */

public class FindActions extends FocusedActionHolder {

    private Searcher _searcher;

    //Пораждаемые действия:
    //- FindAction
    //    - FindNextAction
    //    - FindPrevAction

    public FindActions(Searcher searcher, Component[] comps, String tooltipText){
        super(comps);
        _searcher =searcher;
        
        FindAction findAction= new FindAction(this, tooltipText);
        new FindNextAction(findAction);
        new FindPrevAction(findAction);
    }
    public void dispose() {
        super.dispose();
        _searcher =null;
    }

    public Searcher getSearcher() {
        return _searcher;
    }
}
