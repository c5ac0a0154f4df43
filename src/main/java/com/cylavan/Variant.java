/*
 * Variant is a tagged value for protocol commands: an integer type code (INT32, LONG, FLOAT64,
 * TIME, TEXT, BINARY, IDARRAY, STRUCT or UNKNOWN) paired with a boxed or array payload.
 * createVariant maps plain Java objects onto those codes, the typed getters check the code before
 * casting, and compare/equals order two values of the same code. readGuts and writeGuts move a
 * value to and from a Command as the type code followed by the payload, so both sides must use the
 * same codes. Boxed scalars and strings pass through a shared PrimitiveFactory that hands back
 * cached instances for repeated values. TSArray and TSHashMap are lock-on-write containers kept
 * alongside it.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.TimeSpan;
import com.cylavan.util.WeakReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.WeakHashMap;

final class Variant
{
	/**
	 * Builds an UNKNOWN value with no payload; read() starts from this and then fills both fields
	 * from the stream.
	 */
	public Variant() {
		m_eType= UNKNOWN;
		m_data= null;
	}

	/**
	 * Create a Variant from an input parameter to a protocol command. The input
	 * object types must be valid variant types.
	 */
	public static Variant createVariant(Object value) {
		// A null argument yields an UNKNOWN Variant rather than an exception. Dates are widened to
		// TIME through toDateTime, and a TimeSpan is stored as its tick count, so it comes back as
		// a LONG, not as a TimeSpan.
		if (value == null) {
			return new Variant();
		}
		else if (value instanceof Integer) {
			return new Variant(((Integer)value).intValue());
		}
		else if (value instanceof Double) {
			return new Variant(((Double)value).doubleValue());
		}
		else if (value instanceof DateTime) {
			return new Variant((DateTime)value);
		}
		else if (value instanceof Date) {
			return new Variant(((Date)value).toDateTime());
		}
		else if (value instanceof TimeSpan) {
			return new Variant(((TimeSpan)value).toTicks());
		}
		else if (value instanceof String) {
			return new Variant((String)value);
		}
		else if (value instanceof byte[]) {
			return new Variant((byte[])value);
		}
		else if (value instanceof int[]) {
			return new Variant((int[])value);
		}
		else if (value instanceof Long) {
			return new Variant(((Long)value).longValue());
		}
		else if (value instanceof EnumeratedValue) {
			return new Variant(((EnumeratedValue)value).getCode());
		}
		else if (value instanceof EnumeratedValue[]) {
			// A one-element EnumeratedValue array collapses to a scalar Variant of that code. Any
			// other length, including zero, becomes a STRUCT of scalar Variants.
			EnumeratedValue[] evArray= (EnumeratedValue[])value;
			if (evArray.length == 1)
				return new Variant(evArray[0].getCode());
			Variant[] values= new Variant[evArray.length];
			for (int i= 0; i < values.length; ++i)
				values[i]= new Variant(evArray[i].getCode());
			return new Variant(values);
		}
		else if (value instanceof Variant) {
			// An existing Variant is copied through the copy constructor, so the caller's instance
			// is not shared.
			return new Variant((Variant)value);
		}
		else {
			String msg= value.getClass().getName();
			msg= Res.formatKey("TYPE_NOT_SUPPORTED_FMT", new Object[] { msg });
			throw new IllegalArgumentException(msg);
		}
	}

	public Variant(int value) { m_eType= INT32; m_data= toInteger(value); }

	public Variant(long value) { m_eType= LONG; m_data= toLong(value); }

	public Variant(double value) { m_eType= FLOAT64; m_data= toDouble(value); }

	public Variant(DateTime value) { m_eType= TIME; m_data= toDateTime(value); }

	public Variant(String value) { m_eType= TEXT; m_data= toString(value); }

	/**
	 * The array is stored as given, not copied, so later changes by the caller show through
	 * getBytes; the same holds for the int[] and Variant[] constructors.
	 */
	public Variant(byte[] value) { m_eType= BINARY; m_data= value; }

	public Variant(int[] value) { m_eType= IDARRAY; m_data= value; }

	public Variant(Variant[] value) { m_eType= STRUCT; m_data= value; }

	/**
	 * Shared zero-length STRUCT; an empty array has no elements for callers to change.
	 */
	public static final Variant NULL_STRUCT= new Variant(new Variant[0]);

    /**
     * BINARY and IDARRAY get fresh arrays, but a STRUCT copy only copies the element references,
     * so both Variants share the same child Variant objects. For UNKNOWN no case matches and
     * m_data keeps its default null.
     */
    public Variant(Variant original)
    {
        m_eType = original.getType();
        switch (m_eType)
        {
            case INT32     : m_data=toInteger(original.getInt()); break;
            case FLOAT64   : m_data=toDouble(original.getDouble()); break;
            // The TIME value is rebuilt from its OA time, so the copy holds a distinct DateTime
            // with the same value.
            case TIME      : m_data=toDateTime(new DateTime(original.getTime().toOATime())); break;
            case TEXT      : m_data=toString(original.getString()); break;
            case LONG      : m_data=toLong(original.getLong()); break;
            case BINARY    :
            {
                byte[] bytes=original.getBytes();
                m_data=new byte[bytes.length];
                System.arraycopy(bytes,0,m_data,0,bytes.length);
                break;
            }
            case IDARRAY   :
            {
                int[] orig=original.getIDArray();
                m_data=new int[orig.length];
                System.arraycopy(orig,0,m_data,0,orig.length);
                break;
            }
            case STRUCT :
            {
                Variant[] orig=original.getVariantArray();
                m_data=new Variant[orig.length];
                System.arraycopy(orig,0,m_data,0,orig.length);
                break;
            }
        }
    }

    public Variant copy() {
        return new Variant(this);
    }
    
	public Object getData() { return m_data; }
	
	/**
	 * Overwrites this instance in place with the same per-type copying as the copy constructor,
	 * including the shallow STRUCT copy.
	 */
	public void copy(Variant original)
	{
		m_eType = original.getType();
		switch (m_eType)
		{
			case INT32     : m_data=toInteger(original.getInt()); break;
			case FLOAT64   : m_data=toDouble(original.getDouble()); break;
			case TIME      : m_data=toDateTime(new DateTime(original.getTime().toOATime())); break;
			case TEXT      : m_data=toString(original.getString()); break;
			case LONG      : m_data=toLong(original.getLong()); break;
			case BINARY    :
				{
					byte[] bytes=original.getBytes();
					m_data=new byte[bytes.length];
					System.arraycopy(bytes,0,m_data,0,bytes.length);
					break;
				}
			case IDARRAY   :
				{
					int[] orig=original.getIDArray();
					m_data=new int[orig.length];
					System.arraycopy(orig,0,m_data,0,orig.length);
					break;
				}
			case STRUCT :
				{
					Variant[] orig=original.getVariantArray();
					m_data=new Variant[orig.length];
					System.arraycopy(orig,0,m_data,0,orig.length);
					break;
				}
		}
	}
	
	/**
	 * Both sides must carry the same type code or a CommandExceptionEx is thrown. The result is
	 * negative, zero or positive; only TIME and FLOAT64 are reduced to exactly -1, 0 or 1. Two
	 * UNKNOWN values always compare as 0.
	 */
	public int compare(Variant other, boolean truncateDates, boolean ignoreCase) {
		if (other.m_eType != m_eType) {
			String msg= Res.getString("COMPARE_DIFFERENT_TYPES");
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("COMPARE_DIFFERENT_TYPES", msg);
		}

		int val= 0;
		switch (m_eType) {
			case TEXT: {
				if (ignoreCase)
					val= getString().toLowerCase().compareTo(other.getString().toLowerCase());
				else
					val= getString().compareTo(other.getString());
				break;
			}
			case INT32: {
				val= getInt() - other.getInt();
				break;
			}
			case LONG: {
				return Long.compare(getLong(), other.getLong());
			}
			case TIME: {
				double compResult;
				// Casting each OA time to long drops its fractional part, so 45000.25 and 45000.75
				// both become 45000 and compare equal.
				if (truncateDates)
					compResult= ((long)getTime().toOATime()) - ((long)other.getTime().toOATime());
				else
					compResult= getTime().toOATime() - other.getTime().toOATime();
				val= (compResult == 0) ? 0 : ((compResult > 0) ? 1 : -1);
				break;
			}
			case FLOAT64: {
				double compResult= getDouble() - other.getDouble();
				val= (compResult == 0) ? 0 : ((compResult > 0) ? 1 : -1);
				break;
			}
			case UNKNOWN: {
				break;
			}
			case BINARY: {
				return compare(getBytes(), other.getBytes());
			}
			case IDARRAY: {
				return compare(getIDArray(), other.getIDArray());
			}
			case STRUCT: {
				// STRUCT recurses element by element, passing the same truncation and case flags
				// down.
				return compare(getVariantArray(), other.getVariantArray(), truncateDates, ignoreCase);
			}
			default: {
				Assert.internalError("Variant.compare(), m_eType=" + m_eType);
			}
		}

		return val;
	}

	/**
	 * Compares bytes as signed Java values, so 0x80 (-128) sorts before 0x01. If one array is a
	 * prefix of the other, the shorter sorts first: [1,2] vs [1,2,3] gives 2 - 3 = -1.
	 */
	private static int compare(byte[] b1, byte[] b2) {
		int len= b1.length > b2.length ? b2.length : b1.length;
		int diff;

		for (int c= 0; c < len; ++c)
			if ((diff= b1[c] - b2[c]) != 0)
				return diff;

		return b1.length - b2.length;
	}

	private static int compare(int[] i1, int[] i2) {
		int len= i1.length > i2.length ? i2.length : i1.length;
		int diff;

		for (int c= 0; c < len; ++c)
			if ((diff= i1[c] - i2[c]) != 0)
				return diff;

		return i1.length - i2.length;
	}

	/**
	 * Each pair of elements goes through the instance compare, so mismatched element types at the
	 * same index throw. Otherwise it follows the same prefix rule as the byte and int versions.
	 */
	private static int compare(Variant[] v1, Variant[] v2, boolean truncateTimestamps, boolean ignoreCase) {
		int len= v1.length > v2.length ? v2.length : v1.length;
		int diff;

		for (int c= 0; c < len; ++c)
			if ((diff= v1[c].compare(v2[c], truncateTimestamps, ignoreCase)) != 0)
				return diff;

		return v1.length - v2.length;
	}

	private static final Class INT32_CLASS= Integer.class;
	private static final Class LONG_CLASS= Long.class;
	private static final Class DOUBLE_CLASS= Double.class;
	private static final Class TIME_CLASS= DateTime.class;
	private static final Class TEXT_CLASS= String.class;
	private static final Class BINARY_CLASS= new byte[0].getClass();
	private static final Class IDARRAY_CLASS= new int[0].getClass();
	private static final Class VARIANT_ARRAY_CLASS= new Variant[0].getClass();

	/**
	 * Compares raw payload objects rather than Variants; the classes must match exactly or a
	 * CommandExceptionEx is thrown. The flag order here is (ignoreCase, truncDate), the reverse of
	 * the instance compare. Date, TimeSpan and any other class not listed reach
	 * IllegalArgumentException.
	 */
	public static int compare(Object v1, Object v2, boolean ignoreCase, boolean truncDate)
	{
		if (v1.getClass() != v2.getClass())
		{
			String msg = Res.getString("COMPARE_DIFFERENT_TYPES");
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("COMPARE_DIFFERENT_TYPES", msg);
		}
		int val = 0;
		Class myClass = v1.getClass();

		if (myClass == INT32_CLASS)
		{
			return ((Integer)v1).intValue()-((Integer)v2).intValue();
		}
		else if (myClass == LONG_CLASS)
		{
			return Long.compare(((Long)v1).longValue(), ((Long)v2).longValue());
		}
		else if (myClass == TEXT_CLASS)
		{
			String s1 = (String)v1;
			String s2 = (String)v2;
			if (ignoreCase)
			{
				// nocasecmp
				s1 = s1.toLowerCase();
				s2 = s2.toLowerCase();
			}
			return s1.compareTo(s2);
		}
		else if (myClass == TIME_CLASS)
		{
			DateTime t1 = (DateTime)v1;
			DateTime t2 = (DateTime)v2;
			double res;
			if (truncDate)
			{
				res = ((long)t1.toOATime())-((long)t2.toOATime());
			}
			else
			{
				res = t1.toOATime()-t2.toOATime();
			}
			// Only the TIME branch falls through to the shared return; every other matched class
			// returns directly.
			val = res == 0 ? 0 : res > 0 ? 1 : -1;
		}
		else if (myClass == DOUBLE_CLASS)
		{
			double diff = ((Double)v1).doubleValue()-((Double)v2).doubleValue();
			return diff == 0 ? 0 : diff > 0 ? 1 : -1;
		}
		else if (myClass == BINARY_CLASS)
		{
			return compare((byte[])v1,(byte[])v2);
		}
		else if (myClass == IDARRAY_CLASS)
		{
			return compare((int[])v1,(int[])v2);
		}
		else if (myClass == VARIANT_ARRAY_CLASS)
		{
			return compare((Variant[])v1,(Variant[])v2,truncDate,ignoreCase);
		}
		else
		{
			String msg = myClass.getName();
			msg = Res.formatKey("TYPE_NOT_SUPPORTED_FMT", new Object[] { msg });
			throw new IllegalArgumentException(msg);
		}
		return val;
	}

	public int getType() { return m_eType; }

	/**
	 * These codes are written to and read from the wire by writeType and readGuts, so their values
	 * must not change.
	 */
	public static final int UNKNOWN = 0;
	public static final int INT32 = 1;
	public static final int FLOAT64 = 2;
	public static final int TIME = 3;
	public static final int TEXT = 4;
	public static final int BINARY = 5;
	public static final int IDARRAY = 6;
	public static final int LONG = 8;
	public static final int STRUCT = 9;

	/**
	 * The type check runs first, which keeps compare from throwing for mixed types; equality is
	 * exact, with no date truncation and case-sensitive text.
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof Variant)) return false;

		Variant other = (Variant) obj;
		if (other.m_eType != m_eType) return false;
		return compare(other, false, false) == 0;
	}

	/**
	 * Equal values must hash equally. So FLOAT64 and LONG fold to their int-truncated value, TIME
	 * uses milliseconds, and the array types use only their length, which compare treats as equal
	 * when contents match.
	 */
	public int hashCode() {
		int hash = m_eType;

		switch (m_eType) {
			case INT32:
				hash = hash * 37 + getInt();
				break;
			case FLOAT64:
				hash = hash * 37 + (int) getDouble();
				break;
			case TIME:
				hash = hash * 37 + (int) getTime().toJavaMsec();
				break;
			case TEXT:
				hash = hash * 37 + getString().hashCode();
				break;
			case BINARY:
				hash = hash * 37 + getBytes().length;
				break;
			case IDARRAY:
				hash = hash * 37 + getIDArray().length;
				break;
			case LONG:
				hash = hash * 37 + (int) getLong();
				break;
			case STRUCT:
				hash = hash * 37 + getVariantArray().length;
				break;
			default:
				break;
		}

		return hash;
	}

	/**
	 * Each getter calls validateType first, so asking for the wrong kind throws ClassCastException
	 * instead of a raw cast failure. The array getters return the stored array itself, not a copy.
	 */
	public int getInt() {
		validateType(INT32, "Integer");
		return ((Integer) m_data).intValue();
	}

	public long getLong() {
		validateType(LONG, "Long");
		return ((Long) m_data).longValue();
	}

	public double getDouble() {
		validateType(FLOAT64, "Double");
		return ((Double) m_data).doubleValue();
	}

	public String getString() {
		validateType(TEXT, "String");
		return (String) m_data;
	}

	public DateTime getTime() {
		validateType(TIME, "DateTime");
		return (DateTime) m_data;
	}

	public byte[] getBytes() {
		validateType(BINARY, "byte[]");
		return (byte[]) m_data;
	}

	public int[] getIDArray() {
		validateType(IDARRAY, "int[]");
		return (int[]) m_data;
	}

	public Variant[] getVariantArray() {
		validateType(STRUCT, "Variant[]");
		return (Variant[]) m_data;
	}

	private void validateType(int type, String simpleName) {
		if (m_eType != type) {
			String msg= Res.formatKey("CLASS_CAST_EXCEPTION_FMT", new Object[] { simpleName });
			throw new ClassCastException(msg);
		}
	}
	
	/**
	 * Bytes print as unsigned hex, for example byte -1 prints as 0xff, because of the & 0xff mask.
	 * STRUCT prints its children recursively through their own toString.
	 */
	public String toString() {
		if (m_eType==BINARY)
		{
			byte[] bar = getBytes();
			int num = bar.length;
			StringBuffer buf = new StringBuffer();
			buf.append("[");
			for (int i=0;i<num;i++)
			{
				buf.append("0x"+Integer.toHexString((bar[i]&0xff)));
				if (i==num-1)
				{
					buf.append("]");
				}
				else
				{
					buf.append(",");
				}
			}
			return buf.toString();
		}
		else if (m_eType==IDARRAY)
		{
			int[] bar = getIDArray();
			int num = bar.length;
			StringBuffer buf = new StringBuffer();
			buf.append("[");
			for (int i=0;i<num;i++)
			{
				buf.append(bar[i]);
				if (i==num-1)
				{
					buf.append("]");
				}
				else
				{
					buf.append(",");
				}
			}
			return buf.toString();
		}
		else if (m_eType==STRUCT)
		{
			Variant[] bar = getVariantArray();
			int num = bar.length;
			StringBuffer buf = new StringBuffer();
			buf.append("[");
			for (int i=0;i<num;i++)
			{
				buf.append(bar[i].toString());
				if (i==num-1)
				{
					buf.append("]");
				}
				else
				{
					buf.append(",");
				}
			}
			// For an empty struct the loop never appends the closing bracket, so this line makes
			// it print as [].
			if (num==0) buf.append("]");
			return buf.toString();
		}
		// Scalar and UNKNOWN values print through String.valueOf, which gives "null" for a missing
		// payload.
		return String.valueOf(m_data);
	}

	///////////////////////////////////////////////
	// IO methods
	///////////////////////////////////////////////

	public static Variant read(Command cmd) 
		throws IOException
	{
		Variant v= new Variant();
		v.readGuts(cmd);
		return v;
	}

	public void readGuts(Command cmd)
		throws IOException
	{
		// The type code must be read before the payload, matching the order writeGuts uses.
		m_eType=cmd.readInt();
		m_data = readData(cmd,m_eType);
	}
	
	/**
	 * Reads the payload for a known type code. Zero doubles, longs and times map to the shared
	 * zero constants, and other values go through PrimitiveFactory. Unrecognized codes yield null
	 * without reading anything.
	 */
	public static Object readData(Command cmd, int type)
		throws IOException
	{
		Object data;
		
		switch (type)
		{
			case UNKNOWN   : { data=null; break; }
			case INT32     : { data=toInteger(cmd.readInt()); break; }
			case FLOAT64   : 
			{
				double val = cmd.readDouble();
				if (val==0)
				{
					data= m_zeroDouble;
				}
				else
				{
					data= mg_primitives.getDouble(val);
				}
				break; 
			}
			case TIME      : 
			{
				double val = cmd.readTime();
				if (val==0)
				{
					data = m_zeroDateTime;
				}
				else
				{
					data=toDateTime(new DateTime(val));
				}
				break; 
			}
			case TEXT      : { data=toString(cmd.readString()); break; }
			case LONG      : 
			{
				long val = cmd.readLong();
				if (val==0)
				{
					data= m_zeroLong;
				}
				else
				{
					data= mg_primitives.getLong(val);
				}
				break; 
			}
			case BINARY    : { data=cmd.readVariantBytes(); break; }
			case IDARRAY   : { data=cmd.readVariantIDs(); break; }
			case STRUCT : { data=cmd.readVariantStruct(); break; }
			default        : { data=null; }
		}
		return data;
	}
	
	/**
	 * Reads and discards one payload so the stream stays aligned when the value is not needed.
	 * Codes with no case, including UNKNOWN, go to Assert.internalError.
	 */
	public static void gobbleType(Command cmd, int type)
		throws IOException
	{
		switch (type)
		{
			case INT32     : { cmd.readInt(); break; }
			case FLOAT64   : { cmd.readDouble(); break; }
			case TIME      : { cmd.readTime(); break; }
			case TEXT      : { cmd.readString(); break; }
			case LONG      : { cmd.readLong(); break; }
			case BINARY    : { cmd.readVariantBytes(); break; }
			case IDARRAY   : { cmd.readVariantIDs(); break; }
			case STRUCT : { cmd.readVariantStruct(); break; }
			default        : { Assert.internalError("Variant.gobbleType(), type="+type); }
		}
	}
	
	/**
	 * Writes the type code and then the payload; an UNKNOWN value writes only its code.
	 */
	public void writeGuts(Command cmd)
		throws IOException
	{
		writeType(cmd);
		writeValue(cmd);
	}
	
	public void writeValue(Command cmd)
		throws IOException
	{
		switch (m_eType)
		{
			case UNKNOWN   : break;
			case INT32     : { cmd.writeInt(getInt()); break; }
			case FLOAT64   : { cmd.writeDouble(getDouble()); break; }
			// TIME goes over the wire as its OA time double, which readData turns back into a
			// DateTime.
			case TIME      : { cmd.writeTime(getTime().toOATime()); break; }
			case TEXT      : { cmd.writeString(getString()); break; }
			case LONG      : { cmd.writeLong(getLong()); break; }
			case BINARY    : { cmd.writeVariantBytes(getBytes()); break; }
			case IDARRAY   : { cmd.writeVariantIDs(getIDArray()); break; }
			case STRUCT : { cmd.writeVariantStruct(getVariantArray()); break; }
		}
	}
	
	public void writeType(Command cmd)
		throws IOException
	{
		cmd.writeInt(m_eType);
	}
	
	//////////////////////////////////////////
	// data types
	//////////////////////////////////////////
	
	static final class TSArray
	{
		private Object[] m_array = new Object[0];
	
		TSArray()
		{
		}
	
		int length()
		{
			return m_array.length;
		}
	
		void put(Object key)
		{
			TSHashMap newHash = new TSHashMap();
			synchronized(this)
			{
				for (int i = 0; i < m_array.length; i++)
				{
					newHash.put(m_array[i],Boolean.TRUE);
				}
				
				newHash.put(key,Boolean.TRUE);
				m_array = newHash.keys();
			}
		}

		void remove(Object key)
		{
			TSHashMap newHash = new TSHashMap();
			synchronized(this)
			{
				for (int i = 0; i < m_array.length; i++)
				{
					newHash.put(m_array[i],Boolean.TRUE);
				}
				
				newHash.remove(key);
				m_array = newHash.keys();
			}
		}

		/**
		 * Returns the live array without copying; a later put or remove replaces it rather than
		 * editing it.
		 */
		Object[] toArray()
		{
			return m_array;
		}
	}

	// Writes are synchronized; reads run unlocked and retry if a concurrent write makes them fail.
	static final class TSHashMap
	{
		private HashMap m_map;
		
		TSHashMap()
		{
			m_map = new HashMap();
		}
		
		TSHashMap(int capacity)
		{
			m_map = new HashMap(capacity);
		}
		
		Object put(Object key, Object value)
		{
			Object result = null;
			synchronized(m_map)
			{
				result = m_map.put(key,value);
			}
			return result;
		}
		
		/**
		 * Stores the value only when the key is absent, so an existing mapping is never replaced.
		 */
		Object putIf(Object key, Object value)
		{
			Object result = null;
			synchronized(m_map)
			{
				boolean containsKey = m_map.containsKey(key);
				if (!containsKey) result = m_map.put(key,value);
			}
			return result;
		}
		
		Object remove(Object key)
		{
			Object result = null;
			synchronized(m_map)
			{
				result = m_map.remove(key);
			}
			return result;
		}
	
		/**
		 * catch (Throwable) also covers ConcurrentModificationException from a read that overlaps
		 * a write; the loop yields and retries until one read completes.
		 */
		boolean containsKey(Object key)
		{
			boolean result = false;
			boolean done = false;
			while (!done)
			{
				try
				{
					result = m_map.containsKey(key);
					done = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			return result;
		}
		
		Object get(Object key)
		{
			Object result = null;
			boolean done = false;
			while (!done)
			{
				try
				{
					result = m_map.get(key);
					done = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			return result;
		}
	
		Object[] keys()
		{
			return keys(new Object[0]);
		}

		/**
		 * The array passed in fixes the runtime type of the result, as with Collection.toArray.
		 */
		Object[] keys(Object[] keys)
		{
			Object[] keyArray = new Object[0];
			boolean done = false;
			while (!done)
			{
				try
				{
					keyArray = m_map.keySet().toArray(keys);
					done = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			return keyArray;
		}
	
		Object[] values()
		{
			return values(new Object[0]);
		}
		
		Object[] values(Object[] values)
		{
			Object[] valueArray = new Object[0];
			boolean done = false;
			while (!done)
			{
				try
				{
					valueArray = m_map.values().toArray(values);
					done = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			return valueArray;
		}
	
		int size()
		{
			int size = 0;
			boolean done = false;
			while (!done)
			{
				try
				{
					size = m_map.size();
					done = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			return size;
		}
	
		void clear()
		{
			synchronized(m_map)
			{
				m_map.clear();
			}
		}
	}
	
	public static Integer toInteger(int i)
	{
		return mg_primitives.getInteger(i);
	}
	
	public static Long toLong(long i)
	{
		return mg_primitives.getLong(i);
	}
	
	public static Boolean toBoolean(boolean b)
	{
		return (b) ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public static Double toDouble(double d)
	{
		return mg_primitives.getDouble(d);
	}
	
	public static DateTime toDateTime(DateTime dt)
	{
		return mg_primitives.getDateTime(dt);
	}
	
	public static Date toDate(Date d)
	{
		return mg_primitives.getDate(d);
	}
	
	public static TimeSpan toTimeSpan(TimeSpan ts)
	{
		return mg_primitives.getTimeSpan(ts);
	}
	
	public static String toString(String s)
	{
		return mg_primitives.getString(s);
	}
	
	/**
	 * One factory for the whole class, so every Variant shares the same caches.
	 */
	private static final PrimitiveFactory mg_primitives = new PrimitiveFactory();
	
	/**
	 * Shared zero instances that readData and PrimitiveFactory return in place of new objects for
	 * zero or empty values.
	 */
	private static final DateTime m_zeroDateTime = new DateTime(0.0);
	private static final Date m_zeroDate = Date.VALUE_NOT_SET;
	private static final TimeSpan m_zeroTimeSpan = TimeSpan.ZERO;
	private static final Double m_zeroDouble = new Double(0);
	private static final Long m_zeroLong = new Long(0);
	private static final Integer m_zeroInteger = new Integer(0);
	private static final String m_emptyString = "";
	
	/**
	 * Caches boxed values and strings so equal values can share one instance. Each WeakHashMap is
	 * keyed by the value itself and holds a WeakReference to it. Integers, longs, dates, time
	 * spans and strings are cached; doubles and DateTimes only get the zero substitution.
	 */
	private static final class PrimitiveFactory
	{
		private WeakHashMap m_integers = new WeakHashMap();
		private WeakHashMap m_longintegers = new WeakHashMap();
		private WeakHashMap m_dates;
		private WeakHashMap m_timespans;
		private WeakHashMap m_strings = new WeakHashMap();
		
		public PrimitiveFactory()
		{
			m_dates = new WeakHashMap();
			m_timespans = new WeakHashMap();
		}
		
		/**
		 * Returns the live instance cached for value, or caches value and returns it. The lookup
		 * runs under the cache's lock too, because WeakHashMap.get also drops cleared entries.
		 */
		private Object intern(WeakHashMap cache, Object value)
		{
			synchronized(cache)
			{
				// A cached entry whose reference no longer yields an object counts as a miss, and
				// the new value is stored over it.
				WeakReference ref = (WeakReference)cache.get(value);
				if (ref!=null)
				{
					Object value2 = ref.get();
					if (value2!=null) return value2;
				}

				cache.put(value,new WeakReference(value));
			}
			return value;
		}

		public Integer getInteger(int i)
		{
			if (i==0) return m_zeroInteger;
			Integer value = new Integer(i);
			// When Platform.isDotNET() is true the cache is skipped and a fresh box is returned.
			if (Platform.isDotNET()) return value;
			return (Integer) intern(m_integers, value);
		}
		
		public Long getLong(long l)
		{
			if (l==0) return m_zeroLong;
			Long value = new Long(l);
			if (Platform.isDotNET()) return value;
			return (Long) intern(m_longintegers, value);
		}
		
		public Double getDouble(double d)
		{
			if (d==0) return m_zeroDouble;
			return new Double(d);
		}
		
		public DateTime getDateTime(DateTime dt)
		{
			if (dt!=null && dt.equals(m_zeroDateTime))
			{
				return m_zeroDateTime;
			}
			else
			{
				return dt;
			}
		}
		
		public Date getDate(Date d)
		{
			if (d!=null && d.equals(m_zeroDate))
			{
				return m_zeroDate;
			}
			else
			{
				if (Platform.isDotNET()) return d;
				return (Date) intern(m_dates, d);
			}
		}
		
		public TimeSpan getTimeSpan(TimeSpan ts)
		{
			if (ts!=null && ts.equals(m_zeroTimeSpan))
			{
				return m_zeroTimeSpan;
			}
			else
			{
				if (Platform.isDotNET()) return ts;
				return (TimeSpan) intern(m_timespans, ts);
			}
		}
		
		public String getString(String s)
		{
			// Any empty string maps to the one shared empty constant, and a null string passes on
			// to intern.
			if (s!=null && s.length()==0)
			{
				return m_emptyString;
			}
			else
			{
				if (Platform.isDotNET()) return s;
				return (String) intern(m_strings, s);
			}
		}
	}
	
   	/**
   	 * m_eType is one of the type constants and decides how m_data must be cast; the typed getters
   	 * check it before every cast.
   	 */
   	private int m_eType; 
	/**
	 * Holds the payload that matches m_eType (a boxed number, String, DateTime or array), or null
	 * for UNKNOWN.
	 */
	private Object m_data; 
}
