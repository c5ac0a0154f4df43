package com.caltalix.util.collections;

/**
 * This exception is thrown by iteration methods when they detect that a collection
 * has been structurally modified by someone else (i.e. a thread other than the one
 * that is iterating over the collection).
 * <p>This exception serves the same purpose as
 * {@link java.util.ConcurrentModificationException}.
 */
public class ConcurrentModificationException extends RuntimeException
{
    /**
     * Kept fixed so serialized instances stay readable while the serialized form of the class is
     * unchanged.
     */
    private static final long serialVersionUID = -5827408375796333831L;

    /**
     *  Exception default constructor
     */
    public ConcurrentModificationException()
    {
    }

    /**
     * Construct this exception with a detail message
     * @param msg the detail message
     */
    public ConcurrentModificationException(String msg)
    {
        // The message becomes the standard RuntimeException detail message.
        super(msg);
    }
}
