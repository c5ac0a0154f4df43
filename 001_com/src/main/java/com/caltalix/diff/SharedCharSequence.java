/*
 * Presents the impl diff SharedCharSequence as a java.lang.CharSequence. The public constructor
 * builds a new impl object, wrap adopts an existing one, and charAt and length read from whichever
 * object is held.
 */
package com.caltalix.diff;

public class SharedCharSequence implements CharSequence {
    protected com.borland.cylavan.impl.diff.SharedCharSequence m_wrap = null;

    public com.borland.cylavan.impl.diff.SharedCharSequence unwrap() {
        return m_wrap;
    }

    private CharSequence m_data = null;
    private int m_length = 0;
    private int m_start = 0;

    private SharedCharSequence(com.borland.cylavan.impl.diff.SharedCharSequence m_wrap) {
        this.m_wrap = m_wrap;
    }

    public static SharedCharSequence wrap(com.borland.cylavan.impl.diff.SharedCharSequence sharedCharSequence) {
        return sharedCharSequence == null ? null : new SharedCharSequence(sharedCharSequence);
    }

    public SharedCharSequence(CharSequence data, int start, int length) {
        // A null data argument is passed on as null. Any other value goes through
        // _PrivateMethods_.unwrapCharSequence first.
        this.m_wrap = new com.borland.cylavan.impl.diff.SharedCharSequence(data == null ? null : _PrivateMethods_.unwrapCharSequence(data), start, length);
    }

    public char charAt(int position) {
        return unwrap().charAt(position);
    }
    
    public int length() {
        // The length comes from the wrapped object's getLength.
        return unwrap().getLength();
    }
}
