/*
 * Adapts impl label events to a java.util.EventObject. An event is built either by wrap from an
 * impl event or, inside the package, straight from a wrapper Label with no impl event behind it.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Wraps an impl LabelEvent. getLabel, getSource, toString, equals and hashCode all read the
 * wrapped event when there is one, and otherwise the label given at construction.
 */
public class LabelEvent extends EventObject {

	protected com.borland.cylavan.impl.LabelEvent m_wrap = null;

	public com.borland.cylavan.impl.LabelEvent unwrap() {
		return (m_wrap);
	}

	protected LabelEvent(com.borland.cylavan.impl.LabelEvent _val) {
		// EventObject refuses a null source, hence the empty string. In this mode every query
		// reads m_wrap instead.
		super("");
		m_wrap = _val;
	}

	public static LabelEvent wrap(com.borland.cylavan.impl.LabelEvent _val) {
		try {
			return (_val == null) ? null : new LabelEvent(_val);
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Label getLabel() {
		try {
			if (m_wrap == null) {
				// When the event was built from a Label, the source set in the constructor is that
				// label itself.
				return ((Label) source);
			}
			return (Label.wrap(unwrap().getLabel()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public Object getSource() {
		try {
			if (m_wrap == null) {
				return (super.getSource());
			}
			return (unwrap().getSource());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public String toString() {
		try {
			if (m_wrap == null) {
				return (super.toString());
			}
			return (unwrap().toString());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	/**
	 * Leaves m_wrap null. A null _label makes EventObject throw IllegalArgumentException.
	 */
	LabelEvent(Label _label) {
		super(_label);
	}

	public boolean equals(Object o) {
		try {
			if (!(o instanceof com.caltalix.cylavan.LabelEvent)) {
				return (false);
			}
			// Without a wrapped event, equality falls back to Object identity, since EventObject
			// does not override equals. With one, the other event's unwrap() may be null, and then
			// the impl equals gets null.
			if (m_wrap == null) {
				return (super.equals(o));
			}
			return (unwrap().equals(((com.caltalix.cylavan.LabelEvent) o).unwrap()));
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

	public int hashCode() {
		try {
			if (m_wrap == null) {
				return (super.hashCode());
			}
			return (unwrap().hashCode());
		} catch (RuntimeException __rt) {
			throw Server.wrap(__rt);
		}
	}

}
