/*
 * A tagged value: an int type code in m_eType and a matching payload in m_data, built by
 * createVariant or the typed constructors and read back through typed getters. Each getter throws
 * ClassCastException when the code does not match. readGuts decodes a type code and then its
 * payload from a Command, and writeGuts writes the same two parts in the same order. compare,
 * equals and hashCode work within one type, and compare throws across types. When reading, zero
 * doubles, longs and times come back as shared instances, and ints come from the IntegerFactory
 * m_Integers.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

/**
 * A typed value as exchanged with the server: a type code plus its data.
 */
public class Variant {
  // Type codes as sent over the wire.
  public final static int UNKNOWN   = 0;
  public final static int INT32     = 1;
  public final static int FLOAT64   = 2;
  public final static int TIME      = 3;
  public final static int TEXT      = 4;
  public final static int BINARY    = 5;
  public final static int IDARRAY   = 6;
  public final static int LONG      = 8;
  public final static int STRUCT    = 9;
  /**
   * A shared STRUCT with zero members.
   */
  public final static Variant NULL_STRUCT = new Variant(new Variant[0]);

  /**
   * The static compare(Object, Object, ...) tests these Class objects with ==, so it matches exact
   * classes only. An instance of a subclass falls through to the unsupported-type exception.
   */
  private static final Class INT32_CLASS = new Integer(0).getClass();
  private static final Class LONG_CLASS = new Long(0).getClass();
  private static final Class DOUBLE_CLASS = new Double(0).getClass();
  private static final Class TIME_CLASS = new DateTime().getClass();
  private static final Class TEXT_CLASS = new String("").getClass();
  private static final Class BINARY_CLASS = new byte[0].getClass();
  private static final Class IDARRAY_CLASS = new int[0].getClass();
  private static final Class VARIANT_ARRAY_CLASS = new Variant[0].getClass();

  /**
   * m_eType decides how every getter casts m_data, so the two must agree. readGuts stores whatever
   * code it reads, and codes that readData does not know leave m_data null.
   */
  private int m_eType = UNKNOWN;
  private Object m_data = null;

  /**
   * Maps a Java value to a type code. null gives UNKNOWN. A Date is converted to a DateTime and
   * stored as TIME. An EnumeratedValue is stored as its code. A Variant is copied through the copy
   * constructor. Any other class throws IllegalArgumentException naming that class. For example, a
   * Long 5L becomes a LONG Variant holding 5.
   */
  public static Variant createVariant(Object value) {
    if (value == null) {
      return new Variant();
    } else if (value instanceof Integer) {
      return new Variant(((Integer)value).intValue());
    } else if (value instanceof Double) {
      return new Variant(((Double)value).doubleValue());
    } else if (value instanceof DateTime) {
      return new Variant((DateTime)value);
    } else if (value instanceof com.borland.cylavan.impl.util.Date) {
      DateTime dtValue = ((Date)value).toDateTime();
      return new Variant(dtValue);
    } else if (value instanceof String) {
      return new Variant((String)value);
    } else if (value instanceof byte[]) {
      return new Variant((byte[])value);
    } else if (value instanceof int[]) {
      return new Variant((int[])value);
    } else if (value instanceof Long) {
      return new Variant(((Long)value).longValue());
    } else if (value instanceof EnumeratedValue) {
      return new Variant(((EnumeratedValue)value).getCode());
    } else if (value instanceof Variant) {
      return new Variant((Variant)value);
    }

    String name = value.getClass().getName();
    String errStr = Res.formatKey(Res.TYPE_NOT_SUPPORTED_FMT, new Object[] { name });
    throw new IllegalArgumentException(errStr);
  }

  public Variant() {
    m_eType = UNKNOWN;
    m_data = null;
  }

  public Variant(int intVal) {
    m_eType = INT32;
    m_data = new Integer(intVal);
  }

  public Variant(long longVal) {
    m_eType = LONG;
    m_data = new Long(longVal);
  }

  public Variant(double dblVal) {
    m_eType = FLOAT64;
    m_data = new Double(dblVal);
  }

  /**
   * The constructors that take objects or arrays keep the given reference. Changing the caller's
   * array afterwards therefore changes this Variant.
   */
  public Variant(DateTime timeVal) {
    m_eType = TIME;
    m_data = timeVal;
  }

  public Variant(String stringVal) {
    m_eType = TEXT;
    m_data = stringVal;
  }

  public Variant(byte[] byteArray) {
    m_eType = BINARY;
    m_data = byteArray;
  }

  public Variant(int[] idArray) {
    m_eType = IDARRAY;
    m_data = idArray;
  }

  public Variant(Variant[] varArray) {
    m_eType = STRUCT;
    m_data = varArray;
  }

  /**
  * Copy constructor that deep copies the incoming Variant into a new Variant
  * Note: For data types that are immutable thiis constructor will have the same
  *       effect as the simple assignment in the copy() method.
  * @param src Variant
  */
  public Variant(Variant src) {
    // Numbers, times and byte or int arrays get fresh instances. Strings are shared because they
    // cannot change.
    m_eType = src.getType();
    switch (m_eType) {
      case INT32:
        m_data = new Integer(src.getInt());
        break;
      case LONG:
        m_data = new Long(src.getLong());
        break;
      case FLOAT64:
        m_data = new Double(src.getDouble());
        break;
      case TIME:
        // The copy is rebuilt from the OA time double, so it carries only what toOATime keeps.
        m_data = new DateTime(src.getTime().toOATime());
        break;
      case TEXT:
        m_data = src.getString();
        break;
      case BINARY:
        byte[] srcbytes = src.getBytes();
        m_data = new byte[srcbytes.length];
        System.arraycopy(srcbytes, 0, m_data, 0, srcbytes.length);
        break;
      case IDARRAY:
        int[] srcidArray = src.getIDArray();
        m_data = new int[srcidArray.length];
        System.arraycopy(srcidArray, 0, m_data, 0, srcidArray.length);
        break;
      case STRUCT:
        // Only the array is new; it holds the same member Variant objects, so the copy is one
        // level deep. Control then falls into the UNKNOWN case, which does nothing more.
        Variant[] srcArray = src.getVariantArray();
        m_data = new Variant[srcArray.length];
        System.arraycopy(srcArray, 0, m_data, 0, srcArray.length);
      case UNKNOWN:
      default:
        break;
    }
  }

  /**
  * Return a deep copy of this Variant
  * Note: For data types that are immutable this method is the same as a simple
  *       bitwise copy.
  * @return Variant
  */
  public Variant copy() {
    return new Variant(this);
  }

  public Object getData() {
    return m_data;
  }

  /**
   * Overwrites this Variant in place, copying each type the way the copy constructor does. Arrays
   * obtained earlier from this object's getters keep the old contents.
   */
  public void copy(Variant src) {
    m_eType = src.getType();
    switch (m_eType) {
      case INT32:
        m_data = new Integer(src.getInt());
        break;
      case LONG:
        m_data = new Long(src.getLong());
        break;
      case FLOAT64:
        m_data = new Double(src.getDouble());
        break;
      case TIME:
        m_data = new DateTime(src.getTime().toOATime());
        break;
      case TEXT:
        m_data = src.getString();
        break;
      case BINARY:
        byte[] srcbytes = src.getBytes();
        m_data = new byte[srcbytes.length];
        System.arraycopy(srcbytes, 0, m_data, 0, srcbytes.length);
        break;
      case IDARRAY:
        int[] srcidArray = src.getIDArray();
        m_data = new int[srcidArray.length];
        System.arraycopy(srcidArray, 0, m_data, 0, srcidArray.length);
        break;
      case STRUCT:
        Variant[] srcArray = src.getVariantArray();
        m_data = new Variant[srcArray.length];
        System.arraycopy(srcArray, 0, m_data, 0, srcArray.length);
        break;
      case UNKNOWN:
      default:
        break;
    }
  }

  /**
   * Throws RuntimeException when the two types differ. INT32 returns a difference, while
   * LONG, FLOAT64 and TIME return -1, 0 or 1. With truncateTimes only the integer part of each
   * toOATime() value counts, so 10.25 and 10.75 compare equal.
   */
  public int compare(Variant other, boolean truncateTimes, boolean caseInsenitiveStrings) {
    // Mismatched type codes throw before any payload is read.
    if (other.m_eType != m_eType) {
      throw new RuntimeException(Res.getString(Res.COMPARE_DIFFERENT_TYPES));
    }

    switch (m_eType) {
      case INT32:
        // Returns the difference itself: 7 compared with 3 gives 4, not 1.
        return this.getInt() - other.getInt();
      case LONG:
        return Long.compare(this.getLong(), other.getLong());
      case FLOAT64:
        // Only the sign of the difference is returned. A NaN difference is neither > 0 nor == 0,
        // so it yields -1.
        double dbl = this.getDouble() - other.getDouble();
        if (dbl > 0) {
          return 1;
        } else if (dbl == 0) {
          return 0;
        } else {
          return -1;
        }
      case TIME:
        double theTime = 0;
        if (truncateTimes) {
          // Each OA time is cast to long, which drops the fractional part, before the difference
          // is taken.
          theTime = ((long)this.getTime().toOATime()) - ((long)other.getTime().toOATime());
        } else {
          theTime = this.getTime().toOATime() - other.getTime().toOATime();
        }
        if (theTime > 0) {
          return 1;
        } else if (theTime == 0) {
          return 0;
        } else {
          return -1;
        }
      case TEXT:
        if (caseInsenitiveStrings) {
          // Both sides are lowercased first, so "B" against "a" becomes "b" against "a" and gives
          // a positive result.
          return this.getString().toLowerCase().compareTo(other.getString().toLowerCase());
        } else {
          return this.getString().compareTo(other.getString());
        }
      case BINARY:
        return Variant.compare(this.getBytes(), other.getBytes());
      case IDARRAY:
        return Variant.compare(this.getIDArray(), other.getIDArray());
      case STRUCT:
        return Variant.compare(this.getVariantArray(), other.getVariantArray(), truncateTimes, caseInsenitiveStrings);
      case UNKNOWN:
        // Two UNKNOWN values always compare equal.
        return 0;
      default:
        Assert.internalError("Variant.compare(), m_eType=" + m_eType);
        return 0;
    }
  }

  /**
   * Compares element by element, and the first difference wins; if one array is a prefix of the
   * other, the shorter sorts first. Bytes are signed, so 0x80 (-128) sorts before 0x01, and [1,2]
   * against [1,2,3] gives -1.
   */
  private static int compare(byte[] left, byte[] right) {
    int limit = (left.length > right.length) ? right.length : left.length;
    for (int ii = 0; ii < limit; ii++) {
      int result = left[ii] - right[ii];
      if (result != 0) {
        return result;
      }
    }
    return left.length - right.length;
  }

  private static int compare(int[] left, int[] right) {
    int limit = (left.length > right.length) ? right.length : left.length;
    for (int ii = 0; ii < limit; ii++) {
      int result = left[ii] - right[ii];
      if (result != 0) {
        return result;
      }
    }
    return left.length - right.length;
  }

  /**
   * Members are compared with the instance compare, so members at the same position must have the
   * same type or the call throws.
   */
  private static int compare(Variant[] left, Variant[] right, boolean truncateTimes, boolean caseInsensitiveStrings) {
    int limit = (left.length > right.length) ? right.length : left.length;
    for (int ii = 0; ii < limit; ii++) {
      int result = left[ii].compare(right[ii], truncateTimes, caseInsensitiveStrings);
      if (result != 0) {
        return result;
      }
    }
    return (left.length - right.length);
  }

  /**
   * The two flags come in the opposite order from the instance compare, caseInsensitive first.
   * They are passed in the right order to the Variant[] overload. Different classes throw
   * RuntimeException, and a class with no branch below throws IllegalArgumentException.
   */
  public static int compare(Object left, Object right, boolean caseInsenitiveStrings, boolean truncateTimes) {
    if (left.getClass() != right.getClass()) {
      throw new RuntimeException(Res.getString(Res.COMPARE_DIFFERENT_TYPES));
    }

    Class type = left.getClass();
    if (type == INT32_CLASS) {
      // As in the instance compare, Integer gives the raw difference, while Long, Double and
      // DateTime give -1, 0 or 1.
      return ((Integer)left).intValue() - ((Integer)right).intValue();
    } else if (type == LONG_CLASS) {
      return Long.compare(((Long)left).longValue(), ((Long)right).longValue());
    } else if (type == DOUBLE_CLASS) {
      double dbl = ((Double)left).doubleValue() - ((Double)right).doubleValue();
      if (dbl == 0) {
        return 0;
      } else {
        return (dbl > 0) ? 1 : -1;
      }
    } else if (type == TIME_CLASS) {
      double theTime = 0;
      if (truncateTimes) {
        theTime = ((long)((DateTime)left).toOATime()) - ((long)((DateTime)right).toOATime());
      } else {
        theTime = ((DateTime)left).toOATime() - ((DateTime)right).toOATime();
      }
      if (theTime == 0) {
        return 0;
      } else {
        return (theTime > 0) ? 1 : -1;
      }
    } else if (type == TEXT_CLASS) {
      if (caseInsenitiveStrings) {
        return ((String)left).toLowerCase().compareTo(((String)right).toLowerCase());
      } else {
        return ((String)left).compareTo(((String)right));
      }
    } else if (type == BINARY_CLASS) {
      return Variant.compare((byte[])left, (byte[])right);
    } else if (type == IDARRAY_CLASS) {
      return Variant.compare((int[])left, (int[])right);
    } else if (type == VARIANT_ARRAY_CLASS) {
      return Variant.compare((Variant[])left, (Variant[])right, truncateTimes, caseInsenitiveStrings);
    }

    String name = type.getName();
    String errStr = Res.formatKey(Res.TYPE_NOT_SUPPORTED_FMT, new Object[] { name });
    throw new IllegalArgumentException(errStr);
  }

  public int getType() {
    return m_eType;
  }

  /**
   * Equality means compare(..) == 0 with full times and case-sensitive text. A Variant of another
   * type is not equal, so equals returns false for it.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Variant)) {
      return false;
    }
    Variant rhs = (Variant)o;
    if (rhs.m_eType != m_eType) {
      return false;
    }
    return this.compare(rhs, false, false) == 0;
  }

  /**
   * Starts from the type code and adds 37 times it plus one int taken from the payload. An INT32
   * holding 5 gives 1*37+5 = 42. Doubles are truncated, so 2.5 and 2.9 both add 2. Arrays add only
   * their length, which equal arrays share, so values that are equal give equal codes.
   */
  public int hashCode() {
    int code = m_eType;
    switch (m_eType) {
      case INT32:
        code = code * 37 + this.getInt();
        break;
      case FLOAT64:
        code = code * 37 + (int)this.getDouble();
        break;
      case TIME:
        code = code * 37 + (int)this.getTime().toJavaMsec();
        break;
      case LONG:
        code = code * 37 + (int)this.getLong();
        break;
      case TEXT:
        code = code * 37 + this.getString().hashCode();
        break;
      case BINARY:
        code = code * 37 + this.getBytes().length;
        break;
      case IDARRAY:
        code = code * 37 + this.getIDArray().length;
        break;
      case STRUCT:
        code = code * 37 + this.getVariantArray().length;
        break;
      case UNKNOWN:
      default:
        break;
    }
    return code;
  }

  // -- accessors ---------------------------------------------------
  public int getInt() {
    // Each getter checks the type code first through validateType, so a request for the wrong type
    // throws ClassCastException instead of a raw cast failure.
    this.validateType(Variant.INT32, "Integer");
    return ((Integer)m_data).intValue();
  }

  public long getLong() {
    this.validateType(Variant.LONG, "Long");
    return ((Long)m_data).longValue();
  }

  public double getDouble() {
    this.validateType(Variant.FLOAT64, "Double");
    return ((Double)m_data).doubleValue();
  }

  public String getString() {
    this.validateType(Variant.TEXT, "String");
    return (String)m_data;
  }

  public DateTime getTime() {
    this.validateType(Variant.TIME, "DateTime");
    return (DateTime)m_data;
  }

  public byte[] getBytes() {
    this.validateType(Variant.BINARY, "byte[]");
    return (byte[])m_data;
  }

  public int[] getIDArray() {
    this.validateType(Variant.IDARRAY, "int[]");
    return (int[])m_data;
  }

  public Variant[] getVariantArray() {
    this.validateType(Variant.STRUCT, "Variant[]");
    return (Variant[])m_data;
  }

  // -- helpers -----------------------------------------------------
  private void validateType(int eType, String eName) {
    // The exception message is built from the Res resource key, using the expected type name.
    if (m_eType != eType) {
      String errStr = Res.formatKey(Res.CLASS_CAST_EXCEPTION_FMT, new Object[] { eName });
      throw new ClassCastException(errStr);
    }
  }

  /**
   * BINARY prints as hex without padding: bytes 0x0A and 0xFF give "[0xa,0xff]". IDARRAY and
   * STRUCT print comma-separated lists, and STRUCT recurses into each member. All other types
   * print their payload through String.valueOf, so UNKNOWN prints "null".
   */
  public String toString() {
    if (m_eType == BINARY) {
      byte[] bytes = this.getBytes();
      int byteCount = bytes.length;
      StringBuffer buf = new StringBuffer();
      buf.append("[");
      for (int ii = 0; ii < byteCount; ii++) {
        buf.append("0x" + Integer.toHexString(bytes[ii] & 0x0FF));
        if (ii == byteCount - 1) {
          buf.append("]");
        } else {
          buf.append(",");
        }
      }
      return buf.toString();
    } else if (m_eType == IDARRAY) {
      int[] ids = this.getIDArray();
      int count = ids.length;
      StringBuffer buf = new StringBuffer();
      buf.append("[");
      for (int ii = 0; ii < count; ii++) {
        buf.append(ids[ii]);
        if (ii == count - 1) {
          buf.append("]");
        } else {
          buf.append(",");
        }
      }
      return buf.toString();
    } else if (m_eType == STRUCT) {
      Variant[] variants = this.getVariantArray();
      int count = variants.length;
      StringBuffer buf = new StringBuffer();
      buf.append("[");
      for (int ii = 0; ii < count; ii++) {
        buf.append(variants[ii].toString());
        if (ii == count - 1) {
          buf.append("]");
        } else {
          buf.append(",");
        }
      }
      return buf.toString();
    } else {
      return String.valueOf(m_data);
    }
  }

  /**
   * read a variant from the comm channel
   */
  public static Variant read(Command cmd) throws IOException
  {
    Variant v = new Variant();
    v.readGuts(cmd);
    return v;
  }

  /**
   * The type code is read first and stored before its payload, so the type decides how many bytes
   * readData then consumes.
   */
  public void readGuts(Command cmd) throws IOException
  {
    final int type = cmd.readInt();

    m_eType = type;
    m_data = readData(cmd, type);
  }

  /**
   * Returns the payload for a type code that has already been read. A zero double, time or long
   * reuses one shared instance, and -0.0 also tests == 0, so it reads back as the shared +0.0.
   * UNKNOWN and unrecognized codes return null without reading anything.
   */
  public static Object readData(Command cmd, int type) throws IOException
  {
    switch (type) {
      case UNKNOWN:
        return null;
      case INT32:
        return m_Integers.get(cmd.readInt());
      case FLOAT64: {
          double d = cmd.readDouble();
          return d == 0 ? m_zeroDouble : new Double(d);
        }
      case TIME: {
          double d = cmd.readTime();
          return d == 0 ? m_zeroDate : new DateTime(d);
        }
      case TEXT:
        return cmd.readString();
      case BINARY:
        return cmd.readVariantBytes();
      case IDARRAY:
        return cmd.readVariantIDs();
      case LONG: {
          long d = cmd.readLong();
          return d == 0 ? m_zeroLong : new Long(d);
        }
      case STRUCT:
        return cmd.readVariantStruct();
      default:
        return null;
    }
  }

  /**
   * Reads and discards one payload of the given type, to move past it in the stream. Unlike
   * readData, UNKNOWN and unrecognized codes reach Assert.internalError here.
   */
  public static void gobbleType(Command cmd, int type) throws IOException
  {
    switch (type) {
      case INT32:
        cmd.readInt();
        break;
      case FLOAT64:
        cmd.readDouble();
        break;
      case TIME:
        cmd.readTime();
        break;
      case LONG:
        cmd.readLong();
        break;
      case TEXT:
        cmd.readString();
        break;
      case BINARY:
        cmd.readVariantBytes();
        break;
      case IDARRAY:
        cmd.readVariantIDs();
        break;
      case STRUCT:
        cmd.readVariantStruct();
        break;
      default:
        Assert.internalError("Variant.gobbleType(), type=" + type);
        break;
    }
  }

  /**
   * Writes the same layout readGuts expects: type code first, then value.
   */
  public void writeGuts(Command cmd) throws IOException
  {
    this.writeType(cmd);
    this.writeValue(cmd);
  }

  /**
   * UNKNOWN writes no value, which matches readData returning null without reading one.
   */
  public void writeValue(Command cmd) throws IOException
  {
    switch (m_eType) {
      case INT32:
        cmd.writeInt(this.getInt());
        break;
      case FLOAT64:
        cmd.writeDouble(this.getDouble());
        break;
      case TIME:
        cmd.writeTime(this.getTime().toOATime());
        break;
      case LONG:
        cmd.writeLong(this.getLong());
        break;
      case TEXT:
        cmd.writeString(this.getString());
        break;
      case BINARY:
        cmd.writeVariantBytes(this.getBytes());
        break;
      case IDARRAY:
        cmd.writeVariantIDs(this.getIDArray());
        break;
      case STRUCT:
        cmd.writeVariantStruct(this.getVariantArray());
        break;
      case UNKNOWN:
      default:
       // The unknown type has no value to write
       break;
    }
  }

  public void writeType(Command cmd) throws IOException
  {
    cmd.writeInt(m_eType);
  }

  /**
   * These caches are shared by all threads and all instances. readData and toInteger take their
   * Integer values from m_Integers.
   */
  private static final IntegerFactory m_Integers = new IntegerFactory(512, -1);
  private static final DateTime m_zeroDate = new DateTime(0.0);
  private static final Double m_zeroDouble = new Double(0);
  private static final Long m_zeroLong = new Long(0);

  /**
   * Gives the same Integer source that readData uses for INT32 values.
   */
  public static Integer toInteger(int value) {
    return m_Integers.get(value);
  }

}
