/*
 * Exposes an unchecked exception that holds an implementation-layer DisembodiedException and
 * forwards message, item, equality and hash code to it. Instances come from wrap, for an existing
 * inner exception, or from the public constructors, which each build a new inner one.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.DisembodiedException;

/**
 * Indicates that an {@link com.caltalix.cylavan.Item} is in an invalid state.
 */
@SuppressWarnings("deprecation")
public class DisembodiedItemException extends RuntimeException {
    private static final long serialVersionUID = 9031286346706355207L;

    protected DisembodiedException m_wrap = null;

    public DisembodiedException unwrap() {
        return m_wrap;
    }

    private DisembodiedItemException(DisembodiedException exception) {
        m_wrap = exception;
    }

    public static DisembodiedItemException wrap(DisembodiedException exception) {
        return exception == null ? null : new DisembodiedItemException(exception);
    }

    public DisembodiedItemException() {
        m_wrap = new DisembodiedException();
    }

    public DisembodiedItemException(String message) {
        m_wrap = new DisembodiedException(message);
    }

    /**
     * A null item is passed on as a null inner item instead of being unwrapped.
     */
    public DisembodiedItemException(String message, Item item) {
        m_wrap = new DisembodiedException(message, item == null ? null : item
                .unwrapItm());
    }

    public Item getItem() {
        return Item.wrap(unwrap().getItem());
    }

    public boolean equals(Object o) {
        if ((o instanceof DisembodiedItemException)) {
            return unwrap().equals(((DisembodiedItemException) o).unwrap());
        }
        return false;
    }

    public int hashCode() {
        return unwrap().hashCode();
    }

    /**
     * The superclass is built without a message, so the text is read from the wrapped exception.
     */
    public String getMessage() {
        return unwrap().getMessage();
    }
}
