package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Content;
import com.borland.cylavan.impl.ContentType;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.MD5;

/**
 * Coerces values into the types used by properties.
 */
public class Coerce
{

//------------------------------------------------
// CONSTRUCTORS
//------------------------------------------------

    private Coerce()
    {
    }

//------------------------------------------------
// PUBLIC STATIC METHODS
//------------------------------------------------

    /**
     * Coerces an object into an <code>Integer</code>.<p>
     *
     * This method will return the supplied value if the object is an <code>Integer.</code>,<p>
     *
     * <ul>
     * <li>For <code>Boolean</code> values, it will return the result as follows:
     * <ul>
     * <li><code>Integer(0)</code> for <code>Boolean.FALSE</code>,
     * <li><code>Integer(1)</code> for <code>Boolean.TRUE</code>.
     * </ul>
     * <li>If it is a <code>Byte</code> or <code>Short</code>, then it will return the result of <code>((Number)obj).intValue()</code>.
     * <li>If it is a <code>Long</code> or <code>BigInteger</code>, then it will return the result of
     * <code>((Number)obj).intValue()</code>, only if the
     * value is within the supported range (between the minimum and maximum values supported by <code>Integer</code>).
     * </ul>
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The object as an <code>Integer</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>Integer</code>.
     */
    public static Integer toInteger(Object obj)
        throws ClassCastException
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof Integer)
            return (Integer)obj;
        if (obj instanceof Boolean)
            return Variant.toInteger((((Boolean)obj).booleanValue()) ? 1 : 0);
        if (obj instanceof Byte)
            return Variant.toInteger(((Byte)obj).intValue());
        if (obj instanceof Short)
            return Variant.toInteger(((Short)obj).intValue());
        if (obj instanceof Long)
        {
            long var = ((Long)obj).longValue();
            // The range check comes before narrowing because a cast would wrap silently. For
            // example, Long 3000000000 would become -1294967296.
            if(var >= Integer.MIN_VALUE && var <= Integer.MAX_VALUE)
                return Variant.toInteger((int)var);
        }
        if (obj instanceof java.math.BigInteger)
        {
            long var = ((java.math.BigInteger)obj).longValue();
            // Same range rule as the Long branch, applied to the long form of the BigInteger.
            if(var >= Integer.MIN_VALUE && var <= Integer.MAX_VALUE)
                return Variant.toInteger((int)var);
        }
        // Execution also reaches this point for a Long or BigInteger outside int range. The target
        // Class is looked up on first use and cached, but not under a lock. Concurrent first calls
        // may each look it up, and each gets the same system class.
        throw getCastException(obj, (integerClass==null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
    }

    /**
     * Coerces an object into a <code>Long</code>.<p>
     *
     * This method will return the supplied value if the object is a <code>Long</code>.<p>
     *
     * Integer values will be converted to <code>Long</code> values.<p>
     * 
     * @param obj The <code>Object</code> to convert
     * @return The object as a <code>Long</code>
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>Long</code>.
     */
    public static Long toLong(Object obj) throws ClassCastException {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof Long)
            return (Long)obj;
        // Delegates to toInteger, so Boolean, Byte, Short and in-range BigInteger are accepted
        // too. A BigInteger that fits a long but not an int is rejected rather than converted.
        try {
            Integer i = toInteger(obj);
            // Widening int to long never loses value.
            return new Long(i.longValue());
        } catch (ClassCastException e) {}
        throw getCastException(obj, (longClass==null) ? (longClass = classForName("java.lang.Long")) : longClass);
    }

    /**
     * Coerces an object into an <code>Double</code>.<p>
     *
     * This method will return the supplied value if the object is an <code>Double.</code>.<p>
     *
     * If it is a <code>Number</code>, then it will return the result of <code>((Number)obj).doubleValue()</code>.<p>
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The object as an <code>Double</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>Double</code>.
     */
    public static Double toDouble(Object obj)
        throws ClassCastException
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof Double)
            return (Double)obj;
        // Accepts any Number, including Long, BigInteger and Float. A long above 2^53 may be
        // rounded to the nearest representable double.
        if (obj instanceof Number)
            return new Double(((Number)obj).doubleValue());
        // A DateTime becomes its OA time number, the same form toDateTime accepts back.
        if (obj instanceof DateTime)
            return new Double(((DateTime)obj).toOATime());
        throw getCastException(obj, (doubleClass==null) ? (doubleClass = classForName("java.lang.Double")) : doubleClass);
    }

    /**
     * Coerces an object into a <code>Boolean</code>.<p>
     *
     * This function will return the supplied value if the object is a <code>Boolean</code>.<p>
     *
     * <ul>
     * <li>If the object can be converted by <code>toInteger</code>, <code>Boolean.TRUE</code>
     * will be returned for any number other than <code>0.</code>
     * </ul>
     *
     * @param obj The <code>java.lang.Object</code> to convert to a <code>Boolean</code>.
     * @return The object as a <code>Boolean</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>Boolean</code>.
     */
    public static Boolean toBoolean(Object obj)
        throws ClassCastException
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof Boolean)
            return (Boolean)obj;

        try
        {
            // Any nonzero value maps to TRUE; for example, Long 5 gives TRUE. Values toInteger
            // rejects, such as Long 4294967296, are not treated as true; they fall through to the
            // cast exception.
            return (toInteger(obj).intValue()==0) ? Boolean.FALSE : Boolean.TRUE;
        }
        catch (ClassCastException e)
        {}

        throw getCastException(obj, (booleanClass==null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
    }

    /**
     * Strings stored as Content get this type so that toString can later decode them using the
     * charset parameter.
     */
    private static final ContentType PLAIN_TEXT_UTF8 = ContentType.fromString("text/plain; charset=UTF-8");

    /**
     * Coerces an object into a <code>Content</code>.<p>
     *
     * @param obj The <code>java.lang.Object</code> to convert to <code>Content</code>.
     * @return The object as a <code>Content</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>Content</code>.
     */
    public static Content toContent(Object obj)
    {
        // Unlike the other coercions, null is not treated as an argument error here; it maps to
        // the not-set marker.
        if (obj == null)
            return Content.VALUE_NOT_SET;
        if (obj instanceof byte[])
        {
            try
            {
                return Content.fromBytes(toByteArray(obj), ContentType.BINARY);
            }
            catch (ClassCastException cce)
            {}
        }
        else if (obj instanceof String)
        {
            try
            {
                // The string is encoded as UTF-8 and labelled with a matching charset. If encoding
                // fails, execution falls through to the generic cast exception.
                return Content.fromBytes(toByteArray(((String)obj).getBytes(com.borland.cylavan.impl.util.Encoding.UTF_8.getPlatformName())), PLAIN_TEXT_UTF8);
            }
            catch (java.io.UnsupportedEncodingException e) {}
            catch (ClassCastException cce)
            {}
        }
        else if (obj instanceof Content)
        {
            // Content passes through unchanged; it is checked last because it is neither an array
            // nor a String.
            return (Content)obj;
        }

        throw getCastException(obj, (contentClass==null) ? (contentClass = classForName("com.borland.cylavan.impl.Content")) : contentClass);
    }

//------------------------------------------------
// CMF Classes
//------------------------------------------------

    /**
     * Coerces an object into a <code>DateTime</code>.<p>
     *
     * This function will return the supplied value if the object is a <code>DateTime</code>.<p>
     *
     * A <code>java.util.Date</code> is converted directly. Otherwise, if the supplied value can be converted by
     * <code>toDouble</code>, the number is used to construct a new <code>DateTime</code> and returned.
     * A <code>com.borland.cylavan.impl.util.Date</code> is converted with its <code>toDateTime()</code>.
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The object as a <code>DateTime</code>.
     * @exception java.lang.ClassCastException if <code>obj</code> could not be safely converted to <code>DateTime</code>.
     */
    public static DateTime toDateTime(Object obj)
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof DateTime)
            return (DateTime)obj;
        if (obj instanceof java.util.Date)
            return new DateTime((java.util.Date)obj);

        try
        {
            return new DateTime(toDouble(obj).doubleValue());
        }
        catch (ClassCastException cce)
        {
            if (obj instanceof com.borland.cylavan.impl.util.Date)
                return ((com.borland.cylavan.impl.util.Date)obj).toDateTime();
        }

        throw getCastException(obj, (dateTimeClass==null) ? (dateTimeClass = classForName("com.borland.cylavan.impl.util.DateTime")) : dateTimeClass);
    }

    /**
     * Coerces an <code>Object</code> into an <code>com.borland.cylavan.impl.util.Date</code>.<p>
     *
     * This method will return the supplied value if the object is a <code>com.borland.cylavan.impl.util.Date</code>.
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The <code>Object</code> as a <code>com.borland.cylavan.impl.util.Date</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>com.borland.cylavan.impl.util.Date</code>.
     */
    public static com.borland.cylavan.impl.util.Date toDate(Object obj)
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof com.borland.cylavan.impl.util.Date)
            return (com.borland.cylavan.impl.util.Date)obj;
        // A java.util.Date goes through DateTime to reach the util.Date form.
        if (obj instanceof java.util.Date)
            return new DateTime((java.util.Date)obj).toDate();
        if (obj instanceof DateTime)
            return ((DateTime)obj).toDate();
        throw getCastException(obj, (dateClass==null) ? (dateClass = classForName("com.borland.cylavan.impl.util.Date")) : dateClass);
    }

//------------------------------------------------
// Array Classes
//------------------------------------------------

    /**
     * Coerces an object into an <code>int[]</code>.<p>
     *
     * This function will return the supplied value if the object is an <code>int[]</code>.
     *
     * The <code>byte[]</code> is converted using <code>ByteOrder.byteArrayToIntArray(byte[])</code>.
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The object as an <code>int[]</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>int[]</code>.
     */
    public static int[] toIntArray(Object obj)
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof int[])
            return (int[])obj;

        if (obj instanceof byte[])
        {
            try
            {
                // The byte layout is decided by ByteOrder. A ClassCastException from it falls
                // through to the generic cast exception.
                return ByteOrder.byteArrayToIntArray((byte[])obj);
            }
            catch (ClassCastException cce) {}
        }

        // "[I" is the JVM class name for int[], and "[B" is the name for byte[].
        throw getCastException(obj, (intArrayClass==null) ? (intArrayClass = classForName("[I")) : intArrayClass);
    }

    /**
     * Coerces an object into a <code>byte[]</code>.
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The object as an <code>byte[]</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>byte[]</code>.
     */
    public static byte[] toByteArray(Object obj)
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof byte[])
            return (byte[])obj;
        // An MD5 gives its raw data bytes. Content gives its bytes whatever its content type.
        if (obj instanceof MD5)
            return ((MD5)obj).getData();
        if (obj instanceof Content)
            return ((Content)obj).toBytes();

        if (obj instanceof int[])
        {
            try
            {
                // This is the inverse direction of toIntArray's byte[] branch; both use ByteOrder.
                return ByteOrder.intArrayToByteArray((int[])obj);
            }
            catch (ClassCastException cce) {}
        }

        throw getCastException(obj, (byteArrayClass==null) ? (byteArrayClass = classForName("[B")) : byteArrayClass);
    }

//------------------------------------------------
// String
//------------------------------------------------

    /**
     * Coerces an object into an <code>String</code>.<p>
     *
     * This function will return the supplied value if the object is a <code>String</code>.  Text <code>Content</code>
     * is decoded using the charset given in its content type.<p>
     *
     * @param obj The <code>java.lang.Object</code> to convert.
     * @return The object as a <code>String</code>.
     * @exception java.lang.ClassCastException Thrown if <code>obj</code> could not be safely converted to <code>String</code>.
     */
    public static String toString(Object obj)
    {
        if (obj == null)
            com.borland.cylavan.impl.util.Assert.nullArgument("Object");
        if (obj instanceof String)
            return (String)obj;
        if (obj instanceof Content)
        {
            final ContentType ct = ((Content)obj).getContentType();
            // Content decodes to a String only when all three conditions hold: the type is text,
            // it has a charset parameter, and Encoding knows that charset. Each failure gets its
            // own message.
            if (!ContentType.ANY_TEXT.match(ct))
                throw getContentCastException(Res.UNABLE_TO_CONVERT_CONTENT_WITH_NON_TEXT_CONTENT_TYPE_FMT, new Object[] { ct.getBaseType() });
            final String csname = ct.getParameter("charset");
            if (csname == null)
                throw getContentCastException(Res.UNABLE_TO_CONVERT_CONTENT_WITHOUT_CHARSET, null);
            final Encoding cs = Encoding.forName(csname);
            if (cs == null)
                throw getContentCastException(Res.UNABLE_TO_CONVERT_CONTENT_WITH_SPECIFIED_CHARSET_FMT, new Object[] { csname });
            try
            {
                // Decodes using the platform name of the charset, matching how toContent encodes
                // Strings.
                return new String(((Content)obj).toBytes(), cs.getPlatformName());
            }
            catch (java.io.UnsupportedEncodingException e)
            {
                throw getContentCastException(Res.UNABLE_TO_CONVERT_CONTENT_WITH_SPECIFIED_CHARSET_FMT, new Object[] { csname });
            }
        }

        throw getCastException(obj, (stringClass==null) ? (stringClass = classForName("java.lang.String")) : stringClass);
    }

    /**
     * With null values the resource key is looked up as-is. Otherwise it is formatted with the
     * given arguments.
     */
    public static ClassCastException getContentCastException(String fmt, Object[] values)
    {
        if (values == null)
            return new ClassCastException(Res.getString(fmt));
        else
            return new ClassCastException(Res.formatKey(fmt, values));
    }

    /**
     * obj must not be null. Its toString() text and class name are placed into the message along
     * with the target class name.
     */
    public static ClassCastException getCastException(Object obj, Class targetClass)
    {
        return new ClassCastException(Res.formatKey(Res.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT,
                                                    new Object[] { obj.toString(), obj.getClass().getName(), targetClass.getName() }));
    }
    
    /**
     * A missing class is raised as NoClassDefFoundError, an Error. Callers that only declare
     * ClassCastException therefore need not handle it.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * Lazily filled caches of target classes, used only for error messages.
     */
    static Class integerClass;
    static Class longClass;
    static Class doubleClass;
    static Class booleanClass;
    static Class contentClass;

    static Class dateTimeClass;
    static Class dateClass;

    static Class intArrayClass;
    static Class byteArrayClass;
    static Class stringClass;
}
