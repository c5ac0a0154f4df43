/*
 * Gives out DateTimeFormat objects that format a DateTime, choosing a native implementation when
 * Platform.isWin32() is true and a Java-based one otherwise. Callers get instances only through
 * the static factories. The style-taking factories check the style values first, then branch on
 * the platform, so both implementations see the same checked input.
 */
package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl._private_.util.DateTimeFormatJava;
import com.borland.cylavan.impl._private_.util.DateTimeFormatNative;

import java.text.DateFormat;

/**
 * Used to format local DateTime values.
 */
public abstract class DateTimeFormat {

    /**
     * Short date or time style.
     */
    public static final int SHORT = DateFormat.SHORT;
    /**
     * Long date or time style.
     */
    public static final int LONG = DateFormat.LONG;

    protected DateTimeFormat() {
    }

    //---------------------------------------------------------------------------
    // DateTimeFormat implementation
    //---------------------------------------------------------------------------
    public static DateTimeFormat getLocalDateTimeInstance() {
        if (Platform.isWin32()) {
            return DateTimeFormatNative.getLocalDateTimeInstanceNative();
        } else {
            // Off Win32 the local default is a SHORT date with a LONG time, routed through the
            // checking factory.
            return getDateTimeInstance(SHORT, LONG);
        }
    }

    public static DateTimeFormat getLocalDateInstance() {
        if (Platform.isWin32()) {
            return DateTimeFormatNative.getLocalDateInstanceNative();
        } else {
            return getDateInstance(SHORT);
        }
    }

    public static DateTimeFormat getTimeInstance(int style) {
        // Only SHORT and LONG pass; DateFormat.MEDIUM or FULL throw IllegalArgumentException, with
        // the rejected value put into the Res message.
        if ((style != SHORT) && (style != LONG)) {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_TIME_STYLE_FMT, new Object[]{new Integer(style)}));
        }

        if (Platform.isWin32()) {
            return DateTimeFormatNative.getTimeInstanceNative(style);
        } else {
            return DateTimeFormatJava.getTimeInstanceJava(style);
        }
    }

    public static DateTimeFormat getDateInstance(int style) {
        if ((style != SHORT) && (style != LONG)) {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_DATE_STYLE_FMT, new Object[]{new Integer(style)}));
        }

        if (Platform.isWin32()) {
            return DateTimeFormatNative.getDateInstanceNative(style);
        } else {
            return DateTimeFormatJava.getDateInstanceJava(style);
        }
    }

    public static DateTimeFormat getDateTimeInstance(int dateStyle, int timeStyle) {
        // The date style is checked before the time style, so if both are invalid the exception
        // reports the date style.
        if ((dateStyle != SHORT) && (dateStyle != LONG)) {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_DATE_STYLE_FMT, new Object[]{new Integer(dateStyle)}));
        }

        if ((timeStyle != SHORT) && (timeStyle != LONG)) {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_TIME_STYLE_FMT, new Object[]{new Integer(timeStyle)}));
        }

        if (Platform.isWin32()) {
            return DateTimeFormatNative.getDateTimeInstanceNative(dateStyle, timeStyle);
        } else {
            return DateTimeFormatJava.getDateTimeInstanceJava(dateStyle, timeStyle);
        }
    }

    /**
     * Each concrete subclass supplies the formatting; the result depends on which platform branch
     * created the instance.
     */
    public abstract String format(DateTime dateTime);

}
