/*
 * Base for Swing actions that keep their id, name, descriptions, icon and visibility in the
 * action's key-value store and register themselves by id in an owning ActionSet. Constructors
 * without an explicit set use the set held by CurrentActionSetAccess at construction time, and
 * dispose removes the action from its set again. getValue returns a mnemonic-free name when asked
 * for one and falls back from the long to the short description. Every name that is set is also
 * recorded in a static id-to-name map, which dumpNames prints.
 */
package com.borland.dspspb.merger.action;

import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class AbstractMergeAction extends AbstractAction implements Disposable {

	public static final String ID_KEY = "action_id";
	public static final String VISIBLE_PROPERTY = "visible";
	public static final String NO_MNEMONIC_NAME = "no_mnemonics_name";
	public static final String USE_NO_MNEMONIC_NAME = "use_no_mnemonics_name";

	/**
	 * The set this action registered in at construction; when it is null the action is in no set
	 * and dispose does nothing.
	 */
	private ActionSet myOwner;

	/**
	 * These are the only actions an ActionSet copy constructor carries over, each by calling clone
	 * with the new set.
	 */
	public static abstract class PersistentAction extends AbstractMergeAction {
		public PersistentAction(ActionSet set, String id, String name, String shortDescription, String longDescription) {
			this(set, id, name, shortDescription, longDescription, null);
		}

		public PersistentAction(ActionSet set, String id, String name, String shortDescription, String longDescription, Icon icon) {
			super(set, id, name, shortDescription, longDescription, icon);
		}

		public abstract AbstractAction clone(ActionSet set);
	}

	public AbstractMergeAction(String id) {
		this(id, null, null, null);
	}

	public AbstractMergeAction(String id, String name) {
		this(id, name, null, null);
	}

	public AbstractMergeAction(String id, String name, String shortDescription) {
		this(id, name, shortDescription, null);
	}

	public AbstractMergeAction(String id, String name, String shortDescription, String longDescription) {
		this(id, name, shortDescription, longDescription, null);
	}

	public AbstractMergeAction(String id, String name, String shortDescription, String longDescription, Icon icon) {
		// If no current set is installed, the action is created without being registered.
		this(CurrentActionSetAccess.getCurrentActionSet(), id, name, shortDescription, longDescription, icon);
	}

	public AbstractMergeAction(ActionSet set, String id, String name, String shortDescription, String longDescrption,
														 Icon icon
		) {
		// The id goes in first because setName and registration both read it through getId.
		putValue(ID_KEY, id);
		setVisible(true);
		setName(name);
		setShortDescription(shortDescription);
		setLongDescription(longDescrption);
		if (icon != null) {
			putValue(SMALL_ICON, icon);
		}

		myOwner = set;
		if (myOwner != null)
			myOwner.registerAction(getId(), this);
	}

	public ActionSet getActionSet() {
		return myOwner;
	}

	public String getId() {
		return (String) getValue(ID_KEY);
	}

	public String getName() {
		return (String) getValue(NAME);
	}

	public void setName(String name) {
		putValue(NAME, name);
		// Every name set is recorded per id in the shared static map; a later name for the same id
		// replaces the earlier one.
		id2NamesMap.put(getId(), name);
	}

	public String getShortDescription() {
		return (String) getValue(SHORT_DESCRIPTION);
	}

	public void setShortDescription(String shortDescription) {
		putValue(Action.SHORT_DESCRIPTION, shortDescription);
	}

	public String getLongDescription() {
		return (String) getValue(LONG_DESCRIPTION);
	}

	public void setLongDescription(String longDescription) {
		putValue(LONG_DESCRIPTION, longDescription);
	}

	public Object getValue(String key) {
		// When USE_NO_MNEMONIC_NAME holds any non-null value and NO_MNEMONIC_NAME is set, that
		// name is returned for NAME; otherwise the normal lookup runs.
		if (Action.NAME.equals(key) && getValue(USE_NO_MNEMONIC_NAME) != null) {
			String name = (String) getValue(NO_MNEMONIC_NAME);
			if (name != null) {
				return name;
			}
		}
		Object value = super.getValue(key);
		// A missing long description falls back to the short one; the null check on key guards the
		// equals call.
		if (value == null && key != null && key.equals(LONG_DESCRIPTION)) {
			value = getValue(SHORT_DESCRIPTION);
		}
		return value;
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void updateState() {
	}

	public void dispose() {
		if (myOwner != null)
			myOwner.unregisterAction(getId());
	}

	public void setVisible(boolean visible) {
		putValue(VISIBLE_PROPERTY, new Boolean(visible));
	}

	public boolean isVisible() {
		Boolean visible = (Boolean) getValue(VISIBLE_PROPERTY);
		// An absent visibility value counts as visible.
		if (visible == null)
			visible = true;
		return visible.booleanValue();
	}

	/**
	 * Shared across all actions; entries are only ever added, and dispose does not remove them.
	 */
	public static Map id2NamesMap = new HashMap();

	public static void dumpNames() {
		if (id2NamesMap != null) {
			TreeMap sortedMap = new TreeMap(id2NamesMap);
			for (Iterator i = sortedMap.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				String value = (String) entry.getValue();
				// Where ResourceHelper finds a message key for the stored name, the key is printed
				// instead of the name.
				if (ResourceHelper.getMessageKey(value) != null) {
					value = ResourceHelper.getMessageKey(value);
				}
				System.out.println("" + entry.getKey() + " ---> " + value);
			}
		}
	}

}
