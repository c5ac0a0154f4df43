package com.cylavan;

import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.ISO8601;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Provides static functions used in casting/type-coercion/conversion of property values.
 */
final class Coerce {
    private Coerce() {
    }

    /**
     * Convert the given object to an integer, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The integer value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static Integer toInteger(Object c) throws ClassCastException {
        if (c == null) {
            return null;
        } else if (c instanceof Integer) {
            return (Integer) c;
        } else if (c instanceof EnumeratedValue) {
            return Variant.toInteger(((EnumeratedValue) c).getCode());
        } else if (c instanceof Boolean) {
            // true maps to 1 and false to 0, the same mapping toBoolean uses in reverse.
            return Variant.toInteger(((Boolean) c).booleanValue() ? 1 : 0);
        } else if (c instanceof Byte) {
            return Variant.toInteger(((Byte) c).intValue());
        } else if (c instanceof Short) {
            return Variant.toInteger(((Short) c).intValue());
        } else if (c instanceof Long) {
            long n = ((Long) c).longValue();
            // Values outside the int range are not truncated; they fall through to the exception
            // at the end, so 3000000000L is rejected because it exceeds 2147483647.
            if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                return Variant.toInteger((int) n);
            }
        } else if (c instanceof BigInteger) {
            long n = ((BigInteger) c).longValue();
            if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                return Variant.toInteger((int) n);
            }
        } else if (c instanceof String) {
            try {
                return new Integer((String) c);
            } catch (NumberFormatException nfe) {
                throw Coerce.getCastException(c, Integer.class);
            }
        } else if (c instanceof TypedResource) {
            return new Integer(((TypedResource) c).getID());
        }

        throw Coerce.getCastException(c, Integer.class);
    }

    /**
     * Convert the given object to a long, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The long value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static Long toLong(Object c) throws ClassCastException {
        if (c == null) {
            return null;
        } else if (c instanceof Long) {
            return (Long) c;
        } else if (c instanceof String) {
            try {
                return new Long((String) c);
            } catch (NumberFormatException nfe) {
                throw Coerce.getCastException(c, Long.class);
            }
        } else if (c instanceof TimeSpan) {
            // A TimeSpan becomes its tick count, not a count of seconds or milliseconds.
            return new Long(((TimeSpan) c).toTicks());
        }

        // Reuses toInteger so that every type it accepts (Byte, Short, Boolean, EnumeratedValue,
        // TypedResource and so on) also widens to a long. Its exception is swallowed so the thrown
        // message names Long as the target.
        try {
            Integer iv = Coerce.toInteger(c);
            return new Long(iv.longValue());
        } catch (ClassCastException cce) {
        }

        throw Coerce.getCastException(c, Long.class);
    }

    /**
     * Convert the given object to a double, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The double value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static Double toDouble(Object c) throws ClassCastException {
        if (c == null) {
            return null;
        } else if (c instanceof Double) {
            return (Double) c;
        } else if (c instanceof Number) {
            Number cc = (Number) c;
            return new Double(cc.doubleValue());
        } else if (c instanceof DateTime) {
            DateTime cc = (DateTime) c;
            // A DateTime becomes its OA time value, which toDateTime turns back into a DateTime
            // through its numeric fallback.
            return new Double(cc.toOATime());
        } else if (c instanceof Date) {
            Date cc = (Date) c;
            return new Double(cc.toDateTime().toOATime());
        } else if (c instanceof String) {
            try {
                return new Double((String) c);
            } catch (NumberFormatException nfe) {
                throw Coerce.getCastException(c, Double.class);
            }
        }

        throw Coerce.getCastException(c, Double.class);
    }

    /**
     * Convert the given object to a boolean, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The boolean value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static Boolean toBoolean(Object c) throws ClassCastException {
        if (c == null) {
            return null;
        } else if (c instanceof Boolean) {
            return (Boolean) c;
        } else if (c instanceof String) {
            // Never throws. Only "true", in any case, gives TRUE; every other string, including
            // "1" and "", gives FALSE.
            return new Boolean((String) c);
        }

        // Arrays are tried before single values. An empty array is false, and {0} is false while
        // {5} is true. Arrays of two or more elements fall through to toInteger, which rejects
        // them, so the method throws.
        try {
            int[] n = Coerce.toIntArray(c);
            if (n.length == 0) {
                return Boolean.FALSE;
            } else if (n.length == 1) {
                return n[0] == 0 ? Boolean.FALSE : Boolean.TRUE;
            }
        } catch (ClassCastException cce) {
        }

        try {
            Integer i = Coerce.toInteger(c);
            return i.intValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
        } catch (ClassCastException cce) {
        }

        throw Coerce.getCastException(c, Boolean.class);
    }

    /**
     * The charset parameter is required, because toString refuses to decode text Content without
     * one.
     */
    private static final Content.Type PLAIN_TEXT_UTF8 = Content.Type.fromString("text/plain; charset=UTF-8");

    /**
     * Converts an object to a Map
     *
     * @param o The object to convert
     * @return The coerced map value, or null if the object was null
     * @throws ClassCastException if the object can not be converted to a Map
     */
    static Map toMap(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Map) {
            return (Map) o;
        }

        throw Coerce.getCastException(o, Map.class);
    }

    /**
     * Convert the given object to a Content, or Content.VALUE_NOT_SET if the
     * given object is null. Unlike other conversion routines,
     * there is no "generic" conversion. Only 4 object types
     * are accepted as sources:
     * <p>
     * byte[] - Untyped binary content
     * String - Plain-text content
     * Content - Same type, this method is effectively a null op.
     * null - Converts to Content.VALUE_NOT_SET.
     *
     * @param c The object to coerce.
     * @return The Content value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static Content toContent(Object c) {
        if (c == null) {
            return Content.VALUE_NOT_SET;
        } else if (c instanceof byte[]) {
            try {
                byte[] b = Coerce.toByteArray(c);
                return Content.fromBytes(b, Content.Type.BINARY, null);
            } catch (ClassCastException cce) {
            }
        } else if (c instanceof String) {
            try {
                // Strings are stored as UTF-8 under PLAIN_TEXT_UTF8 so that toString can decode
                // them back to the same text. Either caught exception falls through to the final
                // throw.
                byte[] b = Coerce.toByteArray(((String) c).getBytes(Encoding.UTF_8.getPlatformName()));
                return Content.fromBytes(b, PLAIN_TEXT_UTF8, null);
            } catch (UnsupportedEncodingException uee) {
            } catch (ClassCastException cce) {
            }
        } else if (c instanceof Content) {
            return (Content) c;
        }

        throw Coerce.getCastException(c, Content.class);
    }

    /**
     * Convert the given object to a DateTime, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The DateTime value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static DateTime toDateTime(Object c) {
        if (c == null) {
            return null;
        } else if (c instanceof DateTime) {
            return (DateTime) c;
        } else if (c instanceof java.util.Date) {
            java.util.Date cc = (java.util.Date) c;
            return new DateTime(cc);
        } else if (c instanceof String) {
            // ISO 8601 is tried first. Only if it fails is the default locale pattern of
            // SimpleDateFormat tried.
            try {
                java.util.Date d = new java.util.Date(ISO8601.parse((String) c));
                return new DateTime(d);
            } catch (IllegalArgumentException iae) {
                try {
                    // The empty string is rejected here. This ClassCastException is not caught by
                    // the ParseException handler, so it leaves the method directly.
                    if (((String) c).length() == 0) {
                        throw Coerce.getCastException(c, DateTime.class);
                    }
                    java.util.Date d = new SimpleDateFormat().parse(((String) c));
                    return new DateTime(d);
                } catch (ParseException pe) {
                    throw Coerce.getCastException(c, DateTime.class);
                }
            }
        }

        // Every String path above returns or throws, so only non-string values reach here. A
        // number is read as an OA time value.
        try {
            Double dv = Coerce.toDouble(c);
            return new DateTime(dv.doubleValue());
        } catch (ClassCastException cce) {
        }

        if (c instanceof Date) {
            Date cc = (Date) c;
            return cc.toDateTime();
        }

        throw Coerce.getCastException(c, DateTime.class);
    }

    /**
     * Convert the given object to a Date, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The Date value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static Date toDate(Object c) {
        if (c == null) {
            return null;
        } else if (c instanceof Date) {
            return (Date) c;
        } else if (c instanceof java.util.Date) {
            java.util.Date cc = (java.util.Date) c;
            DateTime d = new DateTime(cc);
            return d.toDate();
        } else if (c instanceof DateTime) {
            DateTime cc = (DateTime) c;
            return cc.toDate();
        } else if (c instanceof String) {
            try {
                java.util.Date d = new java.util.Date(ISO8601.parse((String) c));
                DateTime dt = new DateTime(d);
                return dt.toDate();
            } catch (IllegalArgumentException iae) {
                try {
                    if (((String) c).length() == 0) {
                        throw Coerce.getCastException(c, DateTime.class);
                    }
                    java.util.Date d = new SimpleDateFormat().parse(((String) c));
                    DateTime dt = new DateTime(d);
                    return dt.toDate();
                } catch (ParseException pe) {
                    throw Coerce.getCastException(c, Date.class);
                }
            }
        }

        throw Coerce.getCastException(c, Date.class);
    }

    /**
     * Converts a supplied object to an int[].
     *
     * @param c the object to convert
     * @return a non-null int[]
     * @throws ClassCastException if the object can't be converted
     */
    static int[] toIntArray(Object c) {
        if (c == null) {
            // Unlike the other conversions, null gives an empty array rather than null, and
            // toBoolean relies on that to treat an empty array as false.
            return new int[0];
        } else if (c instanceof int[]) {
            int[] i = (int[]) c;
            // The caller's array is returned itself, so changes made through either reference are
            // seen by both.
            return i;
        } else if (c instanceof Integer[]) {
            Integer[] i = (Integer[]) c;
            int[] n = new int[i.length];
            for (int j = 0; j < i.length; j++)
                n[j] = i[j].intValue();
            return n;
        } else if (c instanceof byte[]) {
            try {
                byte[] b = (byte[]) c;
                return ByteOrder.byteArrayToIntArray(b);
            } catch (ClassCastException cce) {
            }
        } else if (c instanceof Type[]) {
            Type[] t = (Type[]) c;
            int[] n = new int[t.length];
            for (int i = 0; i < n.length; i++)
                n[i] = t[i].getClassID();
            return n;
        } else if (c instanceof TypedResource[]) {
            TypedResource[] rs = (TypedResource[]) c;
            int[] ids = new int[rs.length];
            for (int i = 0; i < ids.length; i++)
                ids[i] = rs[i].getID();
            return ids;
        } else if (c instanceof EnumeratedValue[]) {
            EnumeratedValue[] rs = (EnumeratedValue[]) c;
            int[] codes = new int[rs.length];
            for (int i = 0; i < codes.length; i++)
                codes[i] = rs[i].getCode();
            return codes;
        } else if (c instanceof String) {
            String text = (String) c;
            // Only a bracketed, comma-separated list is accepted; for example "[1,2,3]" gives
            // {1,2,3}. Any other string falls to the final throw. An element such as " 2", with a
            // space, or a non-numeric element throws NumberFormatException rather than
            // ClassCastException.
            if (text.startsWith("[") && text.endsWith("]")) {
                text = text.substring(1, text.length() - 1);
                String[] t = MPXClient.split(text, ",");
                int[] n = new int[t.length];
                for (int i = 0; i < t.length; i++)
                    n[i] = (new Integer(t[i])).intValue();
                return n;
            }
        } else if (c instanceof Integer) {
            Integer i = (Integer) c;
            // A single Integer becomes a one-element array, which lets toBoolean treat 0 as false.
            int[] n = new int[1];
            n[0] = i.intValue();
            return n;
        }

        throw Coerce.getCastException(c, int[].class);
    }

    /**
     * Converts an object to a byte[].
     *
     * @param c the object to convert
     * @return a non-null byte[]
     * @throws ClassCastException if the object can't be converted
     */
    static byte[] toByteArray(Object c) {
        if (c == null) {
            // Null gives an empty array rather than null. toContent never passes null here,
            // because it handles null before calling.
            return new byte[0];
        } else if (c instanceof byte[]) {
            return (byte[]) c;
        } else if (c instanceof MD5) {
            MD5 cc = (MD5) c;
            return cc.getData();
        } else if (c instanceof Content) {
            Content cc = (Content) c;
            return cc.toBytes();
        } else if (c instanceof int[]) {
            try {
                // This is the counterpart of the byte[] branch in toIntArray, which uses the same
                // ByteOrder helper class.
                return ByteOrder.intArrayToByteArray((int[]) c);
            } catch (ClassCastException cce) {
            }
        }

        throw Coerce.getCastException(c, byte[].class);
    }

    /**
     * Convert the given object to a String, or null if the
     * given object is null.
     *
     * @param c The object to coerce.
     * @return The String value.
     * @throws ClassCastException if the object cannot be converted.
     */
    static String toString(Object c) {
        if (c == null) {
            return null;
        } else if (c instanceof String) {
            return (String) c;
        } else if (c instanceof Content) {
            Content cc = (Content) c;
            Content.Type ct = cc.getContentType();
            byte[] b = cc.toBytes();

            // Empty content returns "" before the content type is checked, so even empty binary
            // content converts.
            if (b.length == 0) {
                return "";
            }

            // Only text content types can be decoded; a binary type is rejected with its base type
            // in the message.
            if (!Content.Type.ANY_TEXT.match(ct)) {
                throw Coerce.getContentCastException("UNABLE_TO_CONVERT_CONTENT_WITH_NON_TEXT_CONTENT_TYPE_FMT", new Object[]{ct.getBaseType()});
            }

            // No charset is assumed. Text without a charset parameter cannot be converted.
            String charsetName = ct.getParameter("charset");
            if (charsetName == null) {
                throw Coerce.getContentCastException("UNABLE_TO_CONVERT_CONTENT_WITHOUT_CHARSET", null);
            }
            Encoding encoding = Encoding.forName(charsetName);
            // A charset name that Encoding does not recognize is reported with the same message as
            // one the platform cannot decode.
            if (encoding == null) {
                throw Coerce.getContentCastException("UNABLE_TO_CONVERT_CONTENT_WITH_SPECIFIED_CHARSET_FMT", new Object[]{charsetName});
            }
            try {
                return new String(b, encoding.getPlatformName());
            } catch (UnsupportedEncodingException e) {
                throw Coerce.getContentCastException("UNABLE_TO_CONVERT_CONTENT_WITH_SPECIFIED_CHARSET_FMT", new Object[]{charsetName});
            }
        }

        throw Coerce.getCastException(c, String.class);
    }

    /**
     * Creates a new ClassCastException describing the cause of a Content-related casting failure.
     *
     * @param key The key to format a message for.
     * @param arg The arguments of the message.
     * @return The new ClassCastException.
     */
    static ClassCastException getContentCastException(String key, Object[] arg) {
        // Without arguments the message is looked up as is rather than formatted.
        if (arg == null) {
            return new ClassCastException(Res.getString(key));
        }
        return new ClassCastException(Res.formatKey(key, arg));
    }

    /**
     * The value must not be null, since both its toString and its class name go into the message.
     * Every caller handles null before reaching its final throw.
     */
    static ClassCastException getCastException(Object c, Class destinationClass) {
        return new ClassCastException(Res.formatKey("PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", new Object[]{c.toString(), c.getClass().getName(), destinationClass.getName()}));
    }
}
