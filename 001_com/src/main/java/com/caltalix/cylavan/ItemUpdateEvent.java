/*
 * Wraps an impl ItemUpdateEvent, which carries a new and an old Item, as a java.util.EventObject.
 * It either wraps an existing impl event or builds a new one from two wrapper Items, passing down
 * their impl objects. Every query reads the wrapped event, and RuntimeExceptions are rethrown
 * through Server.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class ItemUpdateEvent extends EventObject {

	protected com.borland.cylavan.impl.ItemUpdateEvent m_wrap = null;

	public com.borland.cylavan.impl.ItemUpdateEvent unwrap() {
		return (m_wrap);
	}

	protected ItemUpdateEvent(com.borland.cylavan.impl.ItemUpdateEvent _val) {
		// EventObject refuses a null source, hence the empty string. getSource below returns the
		// wrapped event's source rather than this one.
		super("");
		m_wrap = _val;
	}

	public static ItemUpdateEvent wrap(com.borland.cylavan.impl.ItemUpdateEvent _val) {
		try {
			return (_val == null) ? null : new com.caltalix.cylavan.ItemUpdateEvent(_val);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Item getNewItem() {
		try {
			return (Item.wrap(unwrap().getNewItem()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Item getOldItem() {
		try {
			return (Item.wrap(unwrap().getOldItem()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Object getSource() {
		try {
			return (unwrap().getSource());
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

	public ItemUpdateEvent(Item _source, Item _oldMsi) {
		super("");
		try {
			// A null item is passed to the impl constructor as null instead of being unwrapped.
			m_wrap = new com.borland.cylavan.impl.ItemUpdateEvent((_source == null) ? null : _source.unwrapItm(), (_oldMsi == null) ? null : _oldMsi.unwrapItm());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public boolean equals(Object o) {
		try {
			if (!(o instanceof com.caltalix.cylavan.ItemUpdateEvent)) {
				return (false);
			}
			return (unwrap().equals(((com.caltalix.cylavan.ItemUpdateEvent) o).unwrap()));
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

}
