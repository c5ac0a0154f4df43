package com.borland.cylavan.impl.diff;

/**
 * String based implementation of CharSequence.
 */
public final class StringCharSequence implements CharSequence {
    private String m_src = null;

    /**
     * @param src will not be copied
     */
    public StringCharSequence(String src) {
        // The string is shared, not copied; a null src fails only when a method is called.
        m_src = src;
    }

    /**
     * @param index >= 0
     */
    public char charAt(int index) {
        return m_src.charAt(index);
    }

    public int getLength() {
        return m_src.length();
    }

}
