/*
 * A registry of actions keyed by id, which actions join and leave themselves; registering a second
 * action under the same id replaces the first.
 */
package com.borland.dspspb.merger.action;

import com.borland.dspspb.merger.util.Disposable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class ActionSet {

	private Map _idToActionMap = new HashMap();

	public ActionSet() {
	}

 	public ActionSet(ActionSet otherSet) {
	 	this();
	 	if (otherSet != null) {
  	Action[] actions = otherSet.getActions();
  	for (int i = 0; i < actions.length; i++) {
			// Only PersistentAction instances are copied, each cloned for this set and registered
			// under its id; the source set's other actions are not carried over.
			if (actions[i] instanceof AbstractMergeAction.PersistentAction) {
				actions[i] = ((AbstractMergeAction.PersistentAction) actions[i]).clone(this);
				registerAction((String) actions[i].getValue(AbstractMergeAction.ID_KEY), actions[i]);
			}
  	}
	 	}
 	}

	public Map getIdToActionsMap() {
		// Callers get a read-only view of the live map.
		return Collections.unmodifiableMap(_idToActionMap);
	}

	public Action[] getActions() {
		Collection actions =  _idToActionMap.values();
		return (Action[]) actions.toArray(new Action[actions.size()]);
	}

	public AbstractMergeAction getAction(String id) {
		return (AbstractMergeAction) _idToActionMap.get(id);
	}

	public void registerAction(String id, Action action) {
		_idToActionMap.put(id, action);
	}

	public void unregisterAction(String id) {
		_idToActionMap.remove(id);
	}

	public void dispose() {
		// The snapshot is taken first because disposing an action may unregister it, which would
		// change the map during the loop. A failing action is logged and the rest are still
		// disposed.
		Action[] currentActions = getActions();
		for (int i = 0; i < currentActions.length; i++) {
			try{
			if (currentActions[i] instanceof Disposable)
				((Disposable)currentActions[i]).dispose();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		_idToActionMap.clear();
	}

}
