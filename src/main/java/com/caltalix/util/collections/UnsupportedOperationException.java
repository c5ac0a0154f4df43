package com.caltalix.util.collections;

/**
 * This exception is thrown by the <code>Collection</code> classes when a
 * requested operation is unsupported, most notably some of the optional
 * operations in the <code>Collection</code> interface.
 */
public class UnsupportedOperationException extends RuntimeException
{
    /**
     * Kept fixed so serialized instances stay readable while the serialized form is unchanged.
     */
    private static final long serialVersionUID = 1472672845267334090L;

    /**
     * Exception default constructor.
     */
    public UnsupportedOperationException()
    {
    }

    /**
     * Construct this exception with a detail message.
     * @param msg the detail message
     */
    public UnsupportedOperationException(String msg)
    {
        // This class is distinct from java.lang.UnsupportedOperationException, so a catch of that
        // type does not catch this.
        super(msg);
    }

}
