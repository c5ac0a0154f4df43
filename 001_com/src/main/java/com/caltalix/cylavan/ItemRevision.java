/*
 * Wraps a com.borland impl ItemRevision so that callers see a com.caltalix type. The static wrap
 * turns an impl object, or an array of them, into a wrapper obtained from Server.cloak. Each
 * instance method then reads the matching value from the wrapped object through unwrapItmRvsn, and
 * dates become OLEDate through OLEDate.wrap. Every delegating method catches RuntimeException and
 * throws whatever Server.wrap makes of it, so callers see exceptions in that form.
 */
package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

import java.util.WeakHashMap;

public class ItemRevision extends SimpleTypedResource {

	protected static WeakHashMap m_wrappers = new WeakHashMap();

	protected ItemRevision(com.borland.cylavan.impl.ItemRevision _impl) {
		super(_impl);
	}

	/**
	 * Null maps to null. Otherwise the impl object's server is wrapped first, then Server.cloak
	 * gets it along with the wrapper class, the impl class and the impl object, and its result is
	 * cast back to ItemRevision. The two Class fields are filled by loadClass on first use and
	 * reused after that.
	 */
	public static ItemRevision wrap(com.borland.cylavan.impl.ItemRevision _impl) {
		try {
			return (_impl == null) ? null : (com.caltalix.cylavan.ItemRevision) com.caltalix.cylavan.Server.cloak(com.caltalix.cylavan.Server.wrap(_impl.getServer()), cylavanItemRevisionClass == null ? (cylavanItemRevisionClass = loadClass("com.caltalix.cylavan.ItemRevision")) : cylavanItemRevisionClass, implItemRevisionClass == null ? (implItemRevisionClass = loadClass("com.borland.cylavan.impl.ItemRevision")) : implItemRevisionClass, _impl);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Keeps length and order, and a null slot stays null because wrap(null) returns null; for
	 * example [a, null] becomes [wrap(a), null]. A null array gives null.
	 */
	static ItemRevision[] wrap(com.borland.cylavan.impl.ItemRevision[] _arr) {
		if (_arr == null) {
			return (null);
		}
		ItemRevision[] _wrapped = new ItemRevision[_arr.length];
		for (int _i = 0; _i < _arr.length; _i++) {
			_wrapped[_i] = wrap(_arr[_i]);
		}
		return (_wrapped);
	}

	/**
	 * Casts the inherited m_wrap. A wrong type gives ClassCastException, which the callers' catch
	 * blocks pass to Server.wrap.
	 */
	com.borland.cylavan.impl.ItemRevision unwrapItmRvsn() {
		return ((com.borland.cylavan.impl.ItemRevision) m_wrap);
	}

	public int getParentItemID() {
		try {
			return (unwrapItmRvsn().getParentItemID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getProjectID() {
		try {
			return (unwrapItmRvsn().getProjectID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getObjectID() {
		try {
			return (unwrapItmRvsn().getObjectID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getUserID() {
		try {
			return (unwrapItmRvsn().getUserID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getViewID() {
		try {
			return (unwrapItmRvsn().getViewID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public OLEDate getObjectTime() {
		try {
			return (OLEDate.wrap(unwrapItmRvsn().getObjectTime()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public OLEDate getTime() {
		try {
			return (OLEDate.wrap(unwrapItmRvsn().getTime()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getLocationItemID() {
		try {
			return (unwrapItmRvsn().getLocationItemID());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getBranchFlag() {
		try {
			return (unwrapItmRvsn().getBranchFlag());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int getBranchState() {
		try {
			return (unwrapItmRvsn().getBranchState());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public String toString() {
		try {
			return (unwrapItmRvsn().toString());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	protected String getRefName() {
		return (null);
	}

	protected int getRefID() {
		return (-1);
	}

	/**
	 * Two wrappers are equal when the objects from the inherited unwrap() are equal, and hashCode
	 * hashes that same object, so the two stay consistent.
	 */
	public boolean equals(Object o) {
		try {
			if (!(o instanceof com.caltalix.cylavan.ItemRevision)) {
				return (false);
			}
			return (unwrap().equals(((com.caltalix.cylavan.ItemRevision) o).unwrap()));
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

    static Class cylavanItemRevisionClass;
    static Class implItemRevisionClass;
    /**
     * A missing class becomes NoClassDefFoundError, which is an Error, so the RuntimeException
     * catch in wrap lets it through unchanged.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
