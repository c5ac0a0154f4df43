/*
 * Exposes a checked exception for a duplicate server list entry that holds an implementation-layer
 * exception of the same name and forwards message, equality and hash code to it.
 */
package com.caltalix.cylavan;

/**
 * Thrown for a duplicate server list entry.
 */
@SuppressWarnings("deprecation")
public class DuplicateServerListEntryException extends Exception {
    private static final long serialVersionUID = 4221639622665823154L;

    protected com.borland.cylavan.impl.DuplicateServerListEntryException m_wrap = null;

    public com.borland.cylavan.impl.DuplicateServerListEntryException unwrap() {
        return m_wrap;
    }

    private DuplicateServerListEntryException(com.borland.cylavan.impl.DuplicateServerListEntryException exception) {
        m_wrap = exception;
    }

    /**
     * A null inner exception yields null rather than a wrapper.
     */
    public static DuplicateServerListEntryException wrap(com.borland.cylavan.impl.DuplicateServerListEntryException exception) {
        return exception == null ? null : new DuplicateServerListEntryException(
                exception);
    }

    public DuplicateServerListEntryException(String message) {
        m_wrap = new com.borland.cylavan.impl.DuplicateServerListEntryException(message);
    }

    /**
     * Two wrappers are equal when their inner exceptions are equal, not by identity.
     */
    public boolean equals(Object o) {
        if ((o instanceof DuplicateServerListEntryException)) {
            return unwrap().equals(((DuplicateServerListEntryException) o).unwrap());
        }
        return false;
    }

    public int hashCode() {
        return unwrap().hashCode();
    }

    /**
     * The superclass holds no message, so the text comes from the wrapped exception.
     */
    public String getMessage() {
        return unwrap().getMessage();
    }
}
