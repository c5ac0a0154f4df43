package com.caltalix.util;

/**
 * Static pass-throughs to the Assert class of the same name in the impl.util package. Each method
 * hands its arguments on unchanged, so the checks made and the exceptions thrown come from that
 * class.
 */
public final class Assert {
    public static final void isTrue(boolean b, String s) { com.borland.cylavan.impl.util.Assert.isTrue(b, s); }
    public static final void notNull(Object o, String s) { com.borland.cylavan.impl.util.Assert.notNull(o, s); }
    public static final void argIsTrue(boolean b, String s) { com.borland.cylavan.impl.util.Assert.argIsTrue(b, s); }
    public static final void argNotNull(Object o, String s) { com.borland.cylavan.impl.util.Assert.argNotNull(o, s); }
    /**
     * The overload that takes a cause passes the exception on as well, so that class can report it
     * alongside the description.
     */
    public static void internalError(String description) { com.borland.cylavan.impl.util.Assert.internalError(description); }
    public static void internalError(String description, Exception cause) { com.borland.cylavan.impl.util.Assert.internalError(description, cause); }
    public static void nullArgument(String s) { com.borland.cylavan.impl.util.Assert.nullArgument(s); }
    public static void nullArgument(String s, String desc) { com.borland.cylavan.impl.util.Assert.nullArgument(s, desc); }
}
