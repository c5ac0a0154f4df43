/*
 * Wraps an impl Label that belongs to a View. The constructors ask the view's impl object to
 * create or clone a label, and wrap adapts an existing impl label through Server.cloak. Nearly
 * every other method forwards to the wrapped impl label and wraps results such as View and
 * OLEDate. A label is either a view label or a revision label, and the cloning constructor picks
 * the matching impl call from the source label's kind. Attach and detach calls link the label to
 * items and folders. attachItem first checks object ID and modified time, then chooses a folder
 * call or an item call. RuntimeExceptions are rethrown through Server.wrap.
 */
package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

public class Label extends CacheRef {

	protected com.borland.cylavan.impl.Label m_wrap = null;

	/**
	 * Passes null to CacheRef and keeps the impl label in this class's own m_wrap field, which
	 * every delegating method reads.
	 */
	protected Label(com.borland.cylavan.impl.Label _val) {
		super(null);
		m_wrap = _val;
	}

	public com.borland.cylavan.impl.Label unwrap() {
		return (m_wrap);
	}

	/**
	 * Null maps to null. Otherwise Server.cloak gets the wrapped server, the wrapper and impl
	 * classes (loaded once and kept in the static fields) and the impl label, and its result is
	 * cast to Label.
	 */
	public static Label wrap(com.borland.cylavan.impl.Label _val) {
		try {
			return (_val == null) ? null : (com.caltalix.cylavan.Label) com.caltalix.cylavan.Server.cloak(com.caltalix.cylavan.Server.wrap(_val.getServer()), cylavanLabelClass == null ? (cylavanLabelClass = loadClass("com.caltalix.cylavan.Label")) : cylavanLabelClass, implLabelClass == null ? (implLabelClass = loadClass("com.borland.cylavan.impl.Label")) : implLabelClass, _val);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * A null array gives null, and null slots stay null since wrap(null) returns null.
	 */
	static Label[] wrap(com.borland.cylavan.impl.Label[] _arr) {
		if (_arr == null) {
			return (null);
		}

		Label[] _wrapped = new Label[_arr.length];
		for (int i = 0; i < _arr.length; i++) {
			_wrapped[i] = wrap(_arr[i]);
		}
		return (_wrapped);
	}

	/**
	 * Creates a view label at the given date through the owning view's impl object; a null date is
	 * passed as null. If the view is null, no label is created and m_wrap stays null. Later calls
	 * through unwrap() then fail with a NullPointerException, which is passed to Server.wrap.
	 */
	public Label(View _owningView, String _name, String _description, OLEDate _date, boolean _lock) {
		super(null);
		try {
			m_wrap = (_owningView == null) ? null : _owningView.unwrapVw().createViewLabel(_name, _description, (_date == null) ? null : _date.unwrap(), _lock, false);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Label(View _owningView, String _name, String _description, boolean _lock) {
		super(null);
		try {
			// Same as the dated form, but always passes an OLEDate built from 0.0 as the date.
			m_wrap = (_owningView == null) ? null : _owningView.unwrapVw().createViewLabel(_name, _description, new OLEDate(0.0D).unwrap(), _lock, false);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Label(View _owningView, String _name, String _description) {
		super(null);
		try {
			// Creates a revision label rather than a view label, with no date or lock argument.
			m_wrap = (_owningView == null) ? null : _owningView.unwrapVw().createRevisionLabel(_name, _description, false);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Label(View _owningView, String _name, String _description, Label _backdateTo) {
		super(null);
		try {
			// The new label copies the kind and lock state of _backdateTo, and for view labels its
			// build flag too. A null _backdateTo throws NullPointerException here, which goes
			// through Server.wrap.
			if (_backdateTo.isRevisionLabel()) {
				m_wrap = (_owningView == null) ? null : _owningView.unwrapVw().cloneRevisionLabel(_backdateTo.unwrap(), _name, _description, _backdateTo.isLocked());
			} else {
				m_wrap = (_owningView == null) ? null : _owningView.unwrapVw().cloneViewLabel(_backdateTo.unwrap(), _name, _description, _backdateTo.isBuildLabel(), _backdateTo.isLocked());
			}
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Label copy() {
		try {
			return ((Label) wrap(unwrap().copy()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isEqualTo(Label _label) {
		try {
			return (unwrap().isEqualTo((_label == null) ? null : _label.unwrap()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public View getView() {
		try {
			return (View.wrap(unwrap().getView()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getID() {
		try {
			return (unwrap().getID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getOwningProjectID() {
		try {
			return (unwrap().getOwningProjectID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getOwningViewID() {
		try {
			return (unwrap().getOwningViewID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isModified() {
		try {
			return (unwrap().isModified());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isNew() {
		try {
			return (unwrap().isNew());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public String getName() {
		try {
			return (unwrap().getName());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void setName(String _newName) {
		try {
			unwrap().setName(_newName);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public String getDescription() {
		try {
			return (unwrap().getDescription());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void setDescription(String _newDescription) {
		try {
			unwrap().setDescription(_newDescription);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isBuildLabel() {
		try {
			return (unwrap().isBuildLabel());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public OLEDate getTime() {
		try {
			return (OLEDate.wrap(unwrap().getTime()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void setTime(OLEDate _newItemTime) {
		try {
			unwrap().setTime((_newItemTime == null) ? null : _newItemTime.unwrap());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public OLEDate getRevisionTime() {
		try {
			return (OLEDate.wrap(unwrap().getRevisionTime()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isViewLabel() {
		try {
			return (unwrap().isViewLabel());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isRevisionLabel() {
		try {
			return (unwrap().isRevisionLabel());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isDeleted() {
		try {
			return (unwrap().isDeleted());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean isLocked() {
		try {
			return (unwrap().isLocked());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void setLocked(boolean _newLockedState) {
		try {
			unwrap().setLocked(_newLockedState);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Checks that the caller's view of the item matches the item before attaching. For example, an
	 * object ID of 5 against an item whose ID is 7 throws IllegalArgumentException with both
	 * numbers in the message. The two modified times must also be exactly equal as doubles. The
	 * IllegalArgumentException is itself a RuntimeException, so it too leaves through Server.wrap.
	 */
	public void attachItem(Item _item, int _objectID, OLEDate _currentModifiedTime, boolean _forceRenew) {
		try {
			if (_objectID != _item.getObjectID()) {
				throw new IllegalArgumentException(Res.formatKey(Res.MISMATCH_OBJECT_IDS_FMT, new Object[] { new Integer(_objectID), new Integer(_item.getObjectID()) }));
			}
			if (_currentModifiedTime.getDoubleValue() != _item.getModifiedTime().getDoubleValue()) {
				throw new IllegalArgumentException(Res.formatKey(Res.MISMATCH_REVISION_TIME_FMT, new Object[] { _currentModifiedTime, _item.getModifiedTime() }));
			}
			attachItem(_item, _forceRenew);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Folders get attachToFolder with renewal style 2 when _forceRenew is set and 0 otherwise. Any
	 * other item, null included, goes to attachToItem, where _forceRenew has no effect.
	 */
	public void attachItem(Item _item, boolean _forceRenew) {
		try {
			if (_item instanceof Folder) {
				attachToFolder((Folder) _item, _forceRenew ? 2 : 0);
			} else {
				attachToItem(_item);
			}
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void attachToItem(Item _item) {
		try {
			unwrap().attachToItem((_item == null) ? null : _item.unwrapItm());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Works by item IDs. The view configuration is unwrapped, or passed as null.
	 */
	public void attachToItems(int[] _itemIDs, ViewConfiguration _vc) {
		try {
			unwrap().attachToItems(_itemIDs, (_vc == null) ? null : _vc.unwrap());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void detachFromItems(int[] _itemIDs) {
		try {
			unwrap().detachFromItems(_itemIDs);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void attachToFolder(Folder _folder, int _renewalStyle) {
		try {
			unwrap().attachToFolder((_folder == null) ? null : _folder.unwrapFldr(), _renewalStyle);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void moveItem(Item _folderItem, int _renewalStyle, OLEDate _currentModifiedTime) {
		try {
			unwrap().moveItem((_folderItem == null) ? null : _folderItem.unwrapItm(), _renewalStyle, (_currentModifiedTime == null) ? null : _currentModifiedTime.unwrap());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void moveItem(Item _folderItem) {
		try {
			unwrap().moveItem((_folderItem == null) ? null : _folderItem.unwrapItm());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void detachItem(Item _item) {
		try {
			unwrap().detachItem((_item == null) ? null : _item.unwrapItm());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void detachFromFolder(Folder _folder, int _renewalStyle) {
		try {
			unwrap().detachFromFolder((_folder == null) ? null : _folder.unwrapFldr(), _renewalStyle);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int[] getLabeledItemIDs(int[] _types) {
		try {
			return (unwrap().getLabeledItemIDs(_types));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void update() {
		try {
			unwrap().update();
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Maps to the impl getDebugString, not toString.
	 */
	public String toDebugString() {
		try {
			return (unwrap().getDebugString());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public String toString() {
		try {
			return (unwrap().toString());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Equality and hashCode both come from the wrapped impl label, so they agree. isEqualTo is a
	 * separate impl call.
	 */
	public boolean equals(Object o) {
		try {
			if (!(o instanceof com.caltalix.cylavan.Label)) {
				return (false);
			}
			return (unwrap().equals(((com.caltalix.cylavan.Label) o).unwrap()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int hashCode() {
		try {
			return (unwrap().hashCode());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public void remove() {
		try {
			unwrap().remove();
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * SCOPE_ITEM_ONLY, SCOPE_ITEM_AND_CONTENTS and SCOPE_ITEM_TREE take 0, 1 and 2. The values 0
	 * and 2 are also the renewal styles that attachItem passes to attachToFolder.
	 */
	public static final int SCOPE_ITEM_ONLY = 0;

	public static final int SCOPE_ITEM_AND_CONTENTS = 1;

	public static final int SCOPE_ITEM_TREE = 2;

	public static final int NEXT_BUILD_ID = -2;

    static Class cylavanLabelClass;
    static Class implLabelClass;
    /**
     * ClassNotFoundException becomes NoClassDefFoundError, which is not a RuntimeException and so
     * escapes the catch in wrap.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
