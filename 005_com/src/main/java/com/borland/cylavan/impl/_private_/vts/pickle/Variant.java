/*
 * Variant holds one wire value as an int type code plus a boxed payload, and moves it to and from
 * a Command by writing the type code and then the value. Constructors and createVariant map Java
 * values to type codes, and the typed getters check that code before casting. compare, equals and
 * hashCode order and hash values of the same type. Integers, longs, strings, dates and time spans
 * pass through a shared PrimitiveFactory, so equal values can share one instance. TSHashMap and
 * TSArray are small container helpers whose writes are serialized by a lock.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl._private_.util.WeakReference;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.IOException;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
A typed value that can be read from and written to a Command.
*/
public final class Variant
{
   /**
      This enum is for the different Variant types
   */
   public static final int UNKNOWN   = 0;
   /**
    * Type codes are written to the wire as an int by writeType and read back by readGuts, so their
    * numbers must stay fixed.
    */
   public static final int INT32     = 1;
   public static final int FLOAT64   = 2;
   public static final int TIME      = 3;
   public static final int TEXT      = 4;
   public static final int BINARY    = 5;
   public static final int IDARRAY   = 6;
   /**
    * No constant uses 7; readData returns null for 7 and for any other code it does not list.
    */
   public static final int LONG      = 8;  // 64-bit integer
   /**
    * The copy constructor and copy(Variant) copy only the array itself, so the element Variants
    * are shared between the copies.
    */
   public static final int STRUCT    = 9;  // Variant[]

   /**
      Create a simple Null struct Variant.
   */
   public static final Variant NULL_STRUCT = new Variant(new Variant[0]);

   //
   // Static 'primitives' factories
   //
   // The factory implementation code is in PrimitiveFactory
   //

   private static final Class INT32_CLASS     = ( Variant.cachedIntegerClass  == null ) ? Variant.cachedIntegerClass  = classForName("java.lang.Integer")                         : Variant.cachedIntegerClass;
   /**
    * Each field reuses the cached Class if it is already set, or else loads it by name and stores
    * it there. The cached fields are declared without an initializer, so what is stored here is
    * not reset later in static initialization.
    */
   private static final Class LONG_CLASS      = ( Variant.cachedLongClass     == null ) ? Variant.cachedLongClass     = classForName("java.lang.Long")                            : Variant.cachedLongClass;
   private static final Class DOUBLE_CLASS    = ( Variant.cachedDoubleClass   == null ) ? Variant.cachedDoubleClass   = classForName("java.lang.Double")                          : Variant.cachedDoubleClass;
   private static final Class TIME_CLASS      = ( Variant.cachedDateTimeClass == null ) ? Variant.cachedDateTimeClass = classForName("com.borland.cylavan.impl.util.DateTime") : Variant.cachedDateTimeClass;
   private static final Class TEXT_CLASS      = ( Variant.cachedStringClass   == null ) ? Variant.cachedStringClass   = classForName("java.lang.String")                          : Variant.cachedStringClass;
   /**
    * Array classes are taken from empty instances so that compare(Object, Object, ...) can test
    * them with ==.
    */
   private static final Class BINARY_CLASS    = new byte[0].getClass();
   private static final Class IDARRAY_CLASS   = new int[0].getClass();
   private static final Class VARIANT_ARRAY_CLASS = new Variant[0].getClass();

   /**
    * The factory methods return the zero constants declared below, which are assigned after this
    * line. A factory call made during static initialization before them would therefore see null.
    */
   private static final PrimitiveFactory mg_primitives = new PrimitiveFactory();

   /**
    * readData returns this shared instance for a wire time of 0.0, and getDateTime returns it for
    * any DateTime equal to it.
    */
   private static final DateTime m_zeroDateTime  = new DateTime(0.0);
   private static final Date m_zeroDate          = Date.VALUE_NOT_SET;
   private static final TimeSpan m_zeroTimeSpan  = TimeSpan.ZERO;
   private static final Double m_zeroDouble      = new Double(0.0D);
   private static final Long m_zeroLong          = new Long(0L);
   private static final Integer m_zeroInteger    = new Integer(0);
   private static final String m_emptyString     = "";

   /**
    * Selects which getter succeeds and how m_data is cast. After readGuts it may hold a code that
    * is not listed, with m_data null.
    */
   private int m_eType;
   private Object m_data;

   /**
    * read starts from this empty state and then fills it through readGuts.
    */
   public Variant()
   {
      m_eType = UNKNOWN;
      m_data = null;
   }

   /**
    * Construct a Variant from a value.  This is meant to be robust for the 
    * different types (like long vs int)
    *
    * @param value Value for new data, can be integer, double, DateTime, EnumeratedValue, Variant or null
    * @return A new Variant instance
    */
   public static Variant createVariant(Object value)
   {
      // Checks run in order, and null gives an UNKNOWN Variant. Date is converted to a TIME value,
      // and TimeSpan becomes a LONG of its ticks. Types not listed, such as Float, Short or
      // Boolean, throw IllegalArgumentException.
      if(value == null)
      {
         return new Variant();
      } 
      else if(value instanceof Integer) 
      {
         return new Variant((((Integer)value).intValue()));
      }
      else if(value instanceof Double) 
      {
         return new Variant(((Double)value).doubleValue());
      }
      else if(value instanceof DateTime) 
      {
         return new Variant((DateTime)value);
      }
      else if(value instanceof Date) 
      {
         return new Variant(((Date)value).toDateTime());
      }
      else if(value instanceof TimeSpan) 
      {
         return new Variant(((TimeSpan)value).toTicks());
      }
      else if(value instanceof String) 
      {
         return new Variant((String)value);
      }
      else if(value instanceof byte[]) 
      {
         return new Variant((byte[])value);
      }
      else if(value instanceof int[]) 
      {
         return new Variant((int[])value);
      }
      else if(value instanceof Long) 
      {
         return new Variant(((Long)value).longValue());
      }
      else if(value instanceof EnumeratedValue) 
      {
         // An enumerated value is stored through the constructor that matches the type returned by
         // getCode().
         return new Variant(((EnumeratedValue)value).getCode());
      }
      else if(value instanceof EnumeratedValue[]) 
      {
         EnumeratedValue[] evs = (EnumeratedValue[])value;
         // A single-element array becomes one scalar Variant, not a struct. An empty array falls
         // to the else branch and yields an empty STRUCT. Three elements give a STRUCT of three
         // Variants.
         if(evs.length == 1)
         {
            return new Variant(evs[0].getCode());
         }
         else
         {
            Variant[] vars = new Variant[evs.length];
            for(int i=0; i < vars.length; i++) 
            {
               vars[i] = new Variant(evs[i].getCode());
            }
            return new Variant(vars);
         }
      }
      else if(value instanceof Variant) 
      {
         // A Variant argument is copied, not shared.
         return new Variant((Variant)value);
      }
      else 
      {
	      // The message names the runtime class, for example java.lang.Float.
	      String className = value.getClass().getName();
         String msg = Res.formatKey("TYPE_NOT_SUPPORTED_FMT", new Object[] { className });
         throw new IllegalArgumentException(msg);
      }
   }

   public Variant(int value)
   {
      m_eType = INT32;
      // The box comes from the factory, so equal values may return the same Integer instance.
      m_data = toInteger(value);
   }
   public Variant(long value)
   {
      m_eType = LONG;
      m_data = toLong(value);
   }
   public Variant(double value)
   {
      m_eType = FLOAT64;
      m_data = toDouble(value);
   }
   public Variant(DateTime value)
   {
      m_eType = TIME;
      m_data = toDateTime(value);
   }
   public Variant(String value)
   {
      m_eType = TEXT;
      m_data = toString(value);
   }
   public Variant(byte[] value)
   {
      m_eType = BINARY;
      // The array is stored by reference, so later changes the caller makes to it are visible
      // through getBytes.
      m_data = value;
   }
   public Variant(int[] value)
   {
      m_eType = IDARRAY;
      // Stored by reference, as with byte[].
      m_data = value;
   }
   public Variant(Variant[] value)
   {
      m_eType = STRUCT;
      // Stored by reference. NULL_STRUCT holds an empty array built this way.
      m_data = value;
   }
   public Variant(Variant one)
   {
      // The getters on one check its type, so the cast matching each case always succeeds. For
      // UNKNOWN, or a code that is not listed, no case matches and m_data stays null.
      m_eType = one.getType();
      switch(m_eType)
      {
      case INT32: m_data = toInteger(one.getInt()); break;
      case FLOAT64: m_data = toDouble(one.getDouble()); break;
      // The copy is rebuilt from the OA time so it gets its own DateTime. A zero time still maps
      // to the shared zero instance.
      case TIME: m_data = toDateTime(new DateTime(one.getTime().toOATime())); break;
      case LONG: m_data = toLong(one.getLong()); break;
      case TEXT: m_data = toString(one.getString()); break;
      // Byte and int arrays are copied element by element, so the copy does not see later changes
      // to the source.
      case BINARY:
         byte[] bin1 = one.getBytes();
         byte[] bin2 = new byte[bin1.length];
         System.arraycopy(bin1, 0, bin2, 0, bin1.length);
         m_data = bin2;
         break;
      case IDARRAY:
         int[] iarr1 = one.getIDArray();
         int[] iarr2 = new int[iarr1.length];
         System.arraycopy(iarr1, 0, iarr2, 0, iarr1.length);
         m_data = iarr2;
         break;
      case STRUCT:
         Variant[] src = one.getVariantArray();
         Variant[] dst = new Variant[src.length];
         // Only the element references are copied, so nested Variants remain shared.
         System.arraycopy(src, 0, dst, 0, src.length);
         m_data = dst;
         break;
      }
   }

   /**
    * Return a copy of this Variant
    */
   public Variant copy()
   {
      // Builds the copy through the copy constructor, with the same copying rules.
      return new Variant(this);
   }

   /**
    * Return the data for this Variant
    * @return An object for the data
    */
   public Object getData()
   {
      return m_data;
   }

   /**
    * Overwrites this Variant in place, following the copy constructor's rules. For UNKNOWN, or a
    * code that is not listed, no case matches and m_data is not assigned.
    */
   public void copy(Variant one)
   {
      m_eType = one.getType();

      switch(m_eType)
      {
         case INT32: m_data = toInteger(one.getInt()); break;
         case FLOAT64: m_data = toDouble(one.getDouble()); break;
         case TIME: m_data = toDateTime(new DateTime(one.getTime().toOATime())); break;
         case LONG: m_data = toLong(one.getLong()); break;
         case TEXT: m_data = toString(one.getString()); break;
         case BINARY:
            byte[] bin1 = one.getBytes();
            byte[] bin2 = new byte[bin1.length];
            System.arraycopy(bin1, 0, bin2, 0, bin1.length);
            m_data = bin2;
            break;
         case IDARRAY:
            int[] iarr1 = one.getIDArray();
            int[] iarr2 = new int[iarr1.length];
            System.arraycopy(iarr1, 0, iarr2, 0, iarr1.length);
            m_data = iarr2;
            break;
         case STRUCT:
            Variant[] src = one.getVariantArray();
            Variant[] dst = new Variant[src.length];
            System.arraycopy(src, 0, dst, 0, src.length);
            m_data = dst;
            break;
      }
   }

   /**
    * Compare this Variant with another one of the same type
    */
   public int compare(Variant rhs, boolean bCompareTimesTruncateMsec, boolean bCompareStringsCaseInsensitive)
   {
      // The sign gives the order: negative means this sorts first. The flags pass down into struct
      // elements.
      int i = 0;
      double d;
      // Variants of different types are not ordered; they throw. equals() checks the type first and
      // returns false for a Variant of another type.
      if( rhs.m_eType != m_eType )
      {
         throw new com.borland.cylavan.impl.SDKRuntimeException(Res.getString("COMPARE_DIFFERENT_TYPES"));
      }
      switch( m_eType )
      {
      case Variant.UNKNOWN: return 0;
      // Returns the raw difference, for example 5 against 3 gives 2.
      case Variant.INT32: return getInt() - rhs.getInt();
      // Maps the difference to -1, 0 or 1. For example, 2.5 against 1.0 gives 1.5, which returns
      // 1.
      case Variant.FLOAT64: d = getDouble() - rhs.getDouble(); return d>0 ? 1 : d==0 ? 0 : -1;
      case Variant.TIME:
         if( bCompareTimesTruncateMsec )
         {
            // Casting each value to long drops its fractional part. With the flag set, 45000.25
            // and 45000.75 therefore compare as equal.
            d = ((long)getTime().toOATime()) - ((long)rhs.getTime().toOATime());
         }
         else
         {
            d = getTime().toOATime() - rhs.getTime().toOATime();
         }
         return d>0 ? 1 : d==0 ? 0 : -1;
      // Case-insensitive mode lowercases both strings with the default locale before comparing.
      case Variant.TEXT: return bCompareStringsCaseInsensitive ? getString().toLowerCase().compareTo(rhs.getString().toLowerCase()) : getString().compareTo(rhs.getString());
      case Variant.BINARY: return compare(getBytes(), rhs.getBytes());
      case Variant.IDARRAY: return compare(getIDArray(), rhs.getIDArray());
      // Compares rather than subtracts, so the result is always -1, 0 or 1.
      case Variant.LONG: return getLong() > rhs.getLong() ? 1 : getLong() == rhs.getLong() ? 0 : -1;
      // Compares the elements in order. Each pair must share a type, or the element compare
      // throws.
      case Variant.STRUCT: return compare(getVariantArray(), rhs.getVariantArray(), bCompareTimesTruncateMsec, bCompareStringsCaseInsensitive);
      default:
         // Reached only for a type code that is not listed. If internalError returns, the values
         // count as equal.
         com.borland.cylavan.impl.util.Assert.internalError("Variant.compare(), m_eType="+m_eType);
         return 0;
      }
   }
   /**
    * Lexicographic order over signed bytes, so 0x80 (-128) sorts before 0x01. {1,5} against {1,3}
    * returns 2. A shorter prefix sorts first, so {1,2} against {1,2,3} returns -1.
    */
   private static int compare(byte[] lhs, byte[] rhs)
   {
      int cnt = lhs.length > rhs.length ? rhs.length : lhs.length;
      for( int i=0; i<cnt; i++ )
      {
         int k = lhs[i] - rhs[i];
         if( k != 0 )
            return k;
      }
      return lhs.length - rhs.length;
   }

   /**
    * Same lexicographic rule as the byte overload, applied to int elements.
    */
   private static int compare(int[] lhs, int[] rhs)
   {
      int cnt = lhs.length > rhs.length ? rhs.length : lhs.length;
      for( int i=0; i<cnt; i++)
      {
         int k = lhs[i] - rhs[i];
         if( k != 0 )
            return k;
      }
      return lhs.length - rhs.length;
   }

   /**
    * The length difference decides only when every shared position compares equal.
    */
   private static int compare(Variant[] lhs, Variant[] rhs, boolean cmpT, boolean cmpC)
   {
      int cnt = lhs.length > rhs.length ? rhs.length : lhs.length;
      for( int i=0; i<cnt; i++ )
      {
         int k = lhs[i].compare(rhs[i], cmpT, cmpC);
         if( k != 0 )
            return k;
      }
      return lhs.length - rhs.length;
   }

   /**
    * Compares raw payloads, as returned by getData, by their exact runtime class. An Integer
    * against a Long throws. Its flags come as case then time, and they are passed to the array
    * overload in that overload's time-then-case order.
    */
   public static int compare(Object lhs, Object rhs, boolean cmpC, boolean cmpT)
   {
      if( lhs.getClass() != rhs.getClass() )
         throw new com.borland.cylavan.impl.SDKRuntimeException(Res.getString("COMPARE_DIFFERENT_TYPES"));

      Class tp = lhs.getClass();
      if( tp == INT32_CLASS )
      {
         return ((Integer)lhs).intValue() - ((Integer)rhs).intValue();
      }
      else if( tp == LONG_CLASS )
      {
         return ((Long)lhs).longValue() > ((Long)rhs).longValue() ? 1 : ((Long)lhs).longValue() == ((Long)rhs).longValue() ? 0 : -1;
      }
      else if( tp == DOUBLE_CLASS )
      {
         double d = ((Double)lhs).doubleValue() - ((Double)rhs).doubleValue();
         if( d == 0 )
            return 0;
         return d > 0 ? 1 : -1;
      }
      else if( tp == TIME_CLASS )
      {
         double d = 0;
         if( cmpT )
         {
            // Same truncation as the instance method: each OA time is cast to long before
            // subtracting.
            d = ((long)((DateTime)lhs).toOATime()) - ((long)((DateTime)rhs).toOATime());
         }
         else
         {
            d = ((DateTime)lhs).toOATime() - ((DateTime)rhs).toOATime();
         }
         if( d == 0 )
            return 0;
         return d > 0 ? 1 : -1;
      }
      else if( tp == TEXT_CLASS )
      {
         return cmpC ? ((String)lhs).toLowerCase().compareTo(((String)rhs).toLowerCase()) : ((String)lhs).compareTo((String)rhs);
      }
      if( tp == BINARY_CLASS )
      {
         return compare((byte[])lhs, (byte[])rhs);
      }
      else if( tp == IDARRAY_CLASS )
      {
         return compare((int[])lhs, (int[])rhs);
      }
      else if( tp == VARIANT_ARRAY_CLASS )
      {
         return compare((Variant[])lhs, (Variant[])rhs, cmpT, cmpC);
      }
      else
      {
	      // Any other class, Date and TimeSpan included, is rejected with its class name in the
	      // message.
	      String className = tp.getName();
         String msg = Res.formatKey("TYPE_NOT_SUPPORTED_FMT", new Object[] { className });
         throw new IllegalArgumentException(msg);
      }
   }

   public int getType()
   {
      return m_eType;
   }

   /**
    * Equality uses exact times and case-sensitive text, so two Variants that compare equal with
    * either flag set may still be unequal.
    */
   public boolean equals(Object rhs)
   {
      if( this == rhs )
         return true;
      if( !(rhs instanceof Variant) )
         return false;
      if( ((Variant)rhs).m_eType != m_eType )
         return false;
      // The type check above means compare cannot throw here. Two UNKNOWN Variants are equal.
      return compare((Variant)rhs, false, false) == 0;
   }

   public int hashCode()
   {
      // The hash starts from the type code and adds a part that equal values always share. For
      // INT32 5 this gives 1*37+5 = 42.
      int nRetval = m_eType;
      switch( m_eType )
      {
      case Variant.INT32: nRetval = nRetval * 37 + getInt(); break;
      // The double is truncated, so 2.3 and 2.7 both add 2.
      case Variant.FLOAT64: nRetval = nRetval * 37 + (int)getDouble(); break;
      case Variant.TIME: nRetval = nRetval * 37 + (int)getTime().toJavaMsec(); break;
      case Variant.TEXT: nRetval = nRetval * 37 + getString().hashCode(); break;
      // Array types hash only their length, which keeps equal arrays on equal hashes.
      case Variant.BINARY: nRetval = nRetval * 37 + getBytes().length; break;
      case Variant.IDARRAY: nRetval = nRetval * 37 + getIDArray().length; break;
      case Variant.LONG: nRetval = nRetval * 37 + (int)getLong(); break;
      case Variant.STRUCT: nRetval = nRetval * 37 + getVariantArray().length; break;
      }
      return nRetval;
   }

   /**
    * Each getter throws ClassCastException unless the stored type matches. The array getters
    * return the stored array itself.
    */
   public int getInt()
   {
      validateType(INT32, "Integer");
      return ((Integer)m_data).intValue();
   }

   public long getLong()
   {
      validateType(LONG, "Long");
      return ((Long)m_data).longValue();
   }

   public double getDouble()
   {
      validateType(FLOAT64, "Double");
      return ((Double)m_data).doubleValue();
   }

   public String getString()
   {
      validateType(TEXT, "String");
      return (String)m_data;
   }

   public DateTime getTime()
   {
      validateType(TIME, "DateTime");
      return (DateTime)m_data;
   }

   public byte[] getBytes()
   {
      validateType(BINARY, "byte[]");
      return (byte[])m_data;
   }

   public int[] getIDArray()
   {
      validateType(IDARRAY, "int[]");
      return (int[])m_data;
   }

   public Variant[] getVariantArray()
   {
      validateType(STRUCT, "Variant[]");
      return (Variant[])m_data;
   }

   private void validateType(int expectedType, String typeName)
   {
      if( m_eType != expectedType )
      {
         // The message carries the expected type name passed in by the getter.
         throw new ClassCastException( Res.formatKey("CLASS_CAST_EXCEPTION_FMT", new Object[] { typeName }) );
      }
   }

   public String toString()
   {

      // Each byte prints as unpadded hex, so {1, -1} prints as "[0x1,0xff]".
      if( m_eType == BINARY )
      {
         byte ba[] = getBytes();
         int l = ba.length;
         StringBuffer sb = new StringBuffer();
         sb.append("[");
         for( int i=0; i< l; i++)
         {
            // Masking with 0xff turns the signed byte into 0 to 255 before the hex conversion.
            sb.append("0x" + Integer.toHexString(ba[i] & 0xff));
            if( i==l-1 )
            {
               sb.append("]");
            }
            else
            {
               sb.append(",");
            }
         }
         return sb.toString();
      }
      else if( m_eType == IDARRAY )
      {
         int ia[] = getIDArray();
         int l = ia.length;
         StringBuffer sb = new StringBuffer();
         sb.append("[");
         for( int i=0; i< l; i++)
         {
            sb.append(ia[i]);
            if( i==l-1 )
            {
               sb.append("]");
            }
            else
            {
               sb.append(",");
            }
         }
         return sb.toString();
      }
      else if( m_eType == STRUCT )
      {
         Variant v[] = getVariantArray();
         int l = v.length;
         StringBuffer sb = new StringBuffer();
         sb.append("[");
         for( int i=0; i< l; i++)
         {
            sb.append(v[i].toString());
            // The closing bracket is written after the last element.
            if( i==l-1 )
            {
               sb.append("]");
            }
            else
            {
               sb.append(",");
            }
         }
         // With no elements the loop writes nothing, so this adds the bracket to give "[]".
         if( l == 0 )
         {
            sb.append("]");
         }
         return sb.toString();
      }
      else
      {
         // Scalars print their boxed value, and UNKNOWN prints "null".
         return String.valueOf(m_data);
      }

   }

  // From here on down are the methods for handling reads, writes and data conversion //

   public static Variant read(Command cmd) throws IOException
   {
      // Starts as an UNKNOWN Variant and lets readGuts set both fields.
      Variant v = new Variant();
      v.readGuts(cmd);
      return v;
   }

   public void readGuts(Command cmd) throws IOException
   {
      // The type code comes first and the payload second, the same order writeGuts writes them in.
      m_eType = cmd.readInt();
      m_data = readData(cmd, m_eType);
   }

   /**
    * Reads only the payload, for callers that already know the type. For UNKNOWN or a code that is
    * not listed, it returns null without reading from the Command.
    */
   public static java.lang.Object readData(Command cmd, int variantType) throws IOException
   {
      switch( variantType )
      {
         case UNKNOWN: return null;
         // Numbers and strings go through the factory, so repeated values can share an instance.
         case INT32: return mg_primitives.getInteger(cmd.readInt());
         case LONG: return mg_primitives.getLong(cmd.readLong());
         case BINARY: return cmd.readVariantBytes();
         case IDARRAY: return cmd.readVariantIDs();
         case FLOAT64:
            double d = cmd.readDouble();
            // The test 0.0 == -0.0 is true in Java, so a wire value of -0.0 also returns the
            // shared +0.0 Double.
            return d == 0.0 ? m_zeroDouble : mg_primitives.getDouble(d);
         case TIME:
            // The variable d is reused from the FLOAT64 case. A zero time returns the shared zero
            // DateTime.
            d = cmd.readTime();
            return d == 0.0 ? m_zeroDateTime : mg_primitives.getDateTime(new DateTime(d));
         case TEXT: return mg_primitives.getString(cmd.readString());
         case STRUCT: return cmd.readVariantStruct();
      }
      return null;
   }

   /**
    * Reads the payload of the given type and discards it, so the Command moves past it. Codes that
    * are not listed reach internalError and read nothing.
    */
   public static void gobbleType(Command cmd, int tp) throws IOException
   {
      switch( tp )
      {
         case INT32: cmd.readInt(); break;
         case LONG: cmd.readLong(); break;
         case BINARY: cmd.readVariantBytes(); break;
         case IDARRAY: cmd.readVariantIDs(); break;
         case FLOAT64: cmd.readDouble(); break;
         case TIME: cmd.readTime(); break;
         case TEXT: cmd.readString(); break;
         case STRUCT: cmd.readVariantStruct(); break;
         default:
            com.borland.cylavan.impl.util.Assert.internalError("Variant.gobbleType(), type="+tp);
      }
   }

   /**
    * The type must be written before the value, because readGuts reads the type first to know how
    * to read the payload.
    */
   public void writeGuts(Command cmd) throws IOException
   {
      writeType(cmd);
      writeValue(cmd);
   }

   /**
    * Writes the payload without the type code, to be read back by readData with the same type.
    * UNKNOWN writes nothing, which matches readData reading nothing for it.
    */
   public void writeValue(Command cmd) throws IOException
   {
      switch( m_eType )
      {
      case UNKNOWN: break;
      case INT32: cmd.writeInt(getInt()); break;
      case LONG: cmd.writeLong(getLong()); break;
      case BINARY: cmd.writeVariantBytes(getBytes()); break;
      case IDARRAY: cmd.writeVariantIDs(getIDArray()); break;
      case FLOAT64: cmd.writeDouble(getDouble()); break;
      // Time travels as its OA double, and readData rebuilds it with new DateTime(d).
      case TIME: cmd.writeTime(getTime().toOATime()); break;
      case TEXT: cmd.writeString(getString()); break;
      case STRUCT: cmd.writeVariantStruct(getVariantArray()); break;
      }
   }

   public void writeType(Command cmd) throws IOException
   {
      cmd.writeInt(m_eType);
   }

   /**
    * These helpers delegate to the factory and so share its zero constants and caching.
    */
   public static Integer toInteger(int v)
   {
      return mg_primitives.getInteger(v);
   }

   public static Long toLong(long v)
   {
      return mg_primitives.getLong(v);
   }

   public static Boolean toBoolean(boolean v)
   {
      // Returns the two Boolean constants, never a new Boolean.
      return v ? Boolean.TRUE : Boolean.FALSE;
   }

   public static Double toDouble(double v)
   {
      return mg_primitives.getDouble(v);
   }

   public static DateTime toDateTime(DateTime v)
   {
      return mg_primitives.getDateTime(v);
   }

   public static Date toDate(Date v)
   {
      return mg_primitives.getDate(v);
   }

   public static TimeSpan toTimeSpan(TimeSpan v)
   {
      return mg_primitives.getTimeSpan(v);
   }

   public static String toString(String v)
   {
      return mg_primitives.getString(v);
   }

   ///////////
   // Private
   ///////////

   static Class classForName(String cn)
   {
      try
      {
         // Loads and initializes the class through the current class loader.
         return Class.forName(cn);
      }
      catch( ClassNotFoundException e )
      {
         // Rethrows as an Error, so a missing class fails the static initializer of Variant
         // instead of needing a catch there.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * A factory of 'primitives'.
    * <p>
    * Primitives are essentially numbers, dates, times, text, etc.
    * <p>
    * This factory keeps primitive objects weakly.
    * If a primitive object was once requested and is still memory resident,
    * this factory will produce said object rather then create a new one.
    * Doubles and DateTime values are not cached; only their zero values
    * are shared.
   */
   private static final class PrimitiveFactory
   {
      /**
       * Constructor.
       * Initialize and construct every factory.
       */
      public PrimitiveFactory()
      {
         // Only these five types are cached. getDouble and getDateTime keep no map.
         m_integers     = new WeakHashMap();
         m_longintegers = new WeakHashMap();
         m_dates        = new WeakHashMap();
         m_timespans    = new WeakHashMap();
         m_strings      = new WeakHashMap();
      }

      /**
       * Return a primitive value.
       * Default value primitives' identifiers are immortal in the factory
       * and reside permanently in the factory.
       * Non-default value primitives may be released by the factory
       * following a garbage collection run. In this case a fresh copy
       * will be generated off such primitives when requested as is too.
       * @param v a value
       * @return a primitive object
       */
      public Integer getInteger(int v)
      {
         // Zero returns the shared constant before any box is allocated.
         if( v == 0 )
         {
            return m_zeroInteger;
         }
         //
         // Get a local integer 'exemplar'
         //
         Integer e = new Integer(v);
         // When Platform.isDotNET() is true, the new box is returned without being cached.
         if( Platform.isDotNET() )
         {
            return e;
         }
         // Ascertain lost weakReference instances
         WeakReference r;
         // Lookup and store are separate synchronized blocks. Two threads that both miss can each
         // store and return their own box, so callers get equal values that may not be the same
         // instance.
         synchronized(m_integers)
         {
            // The new exemplar is used only as an equals() key to find a stored instance.
            r = (WeakReference)m_integers.get(e);
         }
         if( r != null )
         {
            // A null result means the stored instance is gone, so the code falls through to store
            // the exemplar.
            Integer l = (Integer)r.get();
            if( l != null )
            {
               return l;
            }
            //
            // The factory is in a state where a factory product was
            // lost but its reference is still there.
            // Work with a fresh copy.
            //
         }
         // The get above and the write below lock the same map.
         synchronized(m_integers)
         {
            // This put replaces any stale entry with a reference to the exemplar.
            m_integers.put(e, new WeakReference(e));
         }
         // The exemplar becomes a factory product
         return e;
      }


      /**
       * Follows the same steps as getInteger, with its own map and zero constant.
       */
      public Long getLong(long v)
      {
         if( v == 0L )
         {
            return m_zeroLong;
         }
         //
         // Get a local long 'exemplar'
         //
         Long e = new Long(v);
         if( Platform.isDotNET() )
         {
            return e;
         }
         // Ascertain lost weakReference instances
         WeakReference r;
         synchronized(m_longintegers)
         {
            r = (WeakReference)m_longintegers.get(e);
         }
         if( r != null )
         {
            Long l = (Long)r.get();
            if( l != null )
            {
               return l;
            }
            //
            // The factory is in a state where a factory product was
            // lost but its reference is still there.
            // Work with a fresh copy.
            //
         }
         synchronized(m_longintegers)
         {
            // The put replaces any stale entry, as in getInteger.
            m_longintegers.put(e, new WeakReference(e));
         }
         // The exemplar becomes a factory product
         return e;
      }

      /**
       * Return a primitive value.
       * @param v a value
       * @return a primitive object
       */
      public Double getDouble( double v )
      {
         // The test also holds for -0.0, so negative zero returns the shared +0.0.
         if( v == 0.0D )
         {
            return m_zeroDouble;
         }
         // Every other value gets a new Double, and nothing is cached.
         return new Double(v);
      }

      /**
       * Returns its argument unless that argument equals the zero DateTime. For example, new
       * DateTime(0.0) returns the shared m_zeroDateTime.
       */
      public DateTime getDateTime(DateTime v)
      {
         //
         // DateTime values are not cached; only the zero value is shared.
         //
         if( v == null )
         {
            return v;
         }
         if( v.equals(m_zeroDateTime) )
         {
            return m_zeroDateTime;
         }
         return v;
      }

      /**
       * The caller's Date becomes the stored instance. A null argument skips the zero check and is
       * stored under the null key, which WeakHashMap permits, and then returned.
       */
      public Date getDate(Date v)
      {
         if( v != null && v.equals(m_zeroDate) )
         {
            return m_zeroDate;
         }
         if( Platform.isDotNET() )
         {
            return v;
         }
         // Ascertain lost weakReference instances
         WeakReference r;
         synchronized(m_dates)
         {
            // Returns any earlier instance that is equal, so identity may differ from the
            // argument.
            r = (WeakReference)m_dates.get(v);
         }
         if( r != null )
         {
            Date l = (Date)r.get();
            if( l != null )
            {
               return l;
            }
            //
            // The factory is in a state where a factory product was
            // lost but its reference is still there.
            // Work with a fresh copy.
            //
         }
         synchronized(m_dates)
         {
            m_dates.put(v, new WeakReference(v));
         }
         // The exemplar becomes a factory product
         return v;
      }

      /**
       * Works the same way as getDate, with m_timespans and the shared TimeSpan.ZERO.
       */
      public TimeSpan getTimeSpan(TimeSpan v)
      {
         if( v != null && v.equals(m_zeroTimeSpan) )
         {
            return m_zeroTimeSpan;
         }
         if( Platform.isDotNET() )
         {
            return v;
         }
         // Ascertain lost weakReference instances
         WeakReference r;
         synchronized(m_timespans)
         {
            r = (WeakReference)m_timespans.get(v);
         }
         if( r != null )
         {
            TimeSpan l = (TimeSpan)r.get();
            if( l != null )
            {
               return l;
            }
            //
            // The factory is in a state where a factory product was
            // lost but its reference is still there.
            // Work with a fresh copy.
            //
         }
         synchronized(m_timespans)
         {
            m_timespans.put(v, new WeakReference(v));
         }
         // The exemplar becomes a factory product
         return v;
      }

      /**
       * Every empty string maps to the shared constant. Non-empty strings are cached like dates,
       * and null passes through under the null key.
       */
      public String getString(String v)
      {
         if( v != null && v.length() == 0 )
         {
            return m_emptyString;
         }
         if( Platform.isDotNET() )
         {
            return v;
         }
         // Ascertain lost weakReference instances
         WeakReference r;
         synchronized(m_strings)
         {
            r = (WeakReference)m_strings.get(v);
         }
         if( r != null )
         {
            String l = (String)r.get();
            if( l != null )
            {
               return l;
            }
            //
            // The factory is in a state where a factory product was
            // lost but its reference is still there.
            // Work with a fresh copy.
            //
         }
         synchronized(m_strings)
         {
            m_strings.put(v, new WeakReference(v));
         }
         // The exemplar becomes a factory product
         return v;
      }

      // Each map holds a value and a WeakReference to the cached instance
      private WeakHashMap m_integers;
      /**
       * WeakHashMap holds each key weakly, so an entry disappears once its value object is no
       * longer reachable elsewhere.
       */
      private WeakHashMap m_longintegers;
      private WeakHashMap m_strings;
      private WeakHashMap m_dates;
      private WeakHashMap m_timespans;
   }

   /**
    * These fields are filled by the class-constant initializers near the top of the class.
    */
   static Class cachedIntegerClass;
   static Class cachedLongClass;
   static Class cachedDoubleClass;
   static Class cachedDateTimeClass;
   static Class cachedStringClass;

   /**
    * Wraps a HashMap whose writes lock the map. Reads take no lock; each one retries after
    * Thread.yield until it completes without throwing.
    */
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
         Object o = null;
         synchronized(m_map)
         {
            o = m_map.put(key, value);
         }
         return o;
      }

      /**
       * Inserts only when the key is absent, with the check and the put under one lock. It returns
       * null in both outcomes, because put on an absent key yields null.
       */
      Object putIf(Object key, Object value)
      {
         Object o = null;
         synchronized(m_map)
         {
            if( !m_map.containsKey(key) )
            {
               o = m_map.put(key, value);
            }
         }
         return o;
      }

      Object remove(Object key)
      {
         Object o = null;
         synchronized(m_map)
         {
            o = m_map.remove(key);
         }
         return o;
      }

      boolean containsKey(Object key)
      {
         boolean b = false;

         boolean success = false;
         while( !success )
         {
            try
            {
               // A concurrent write can make this unlocked read throw. Any Throwable is caught and
               // the read is retried.
               b = m_map.containsKey(key);
               success = true;
            }
            catch( Throwable ignored )
            {
               Thread.yield();
            }
         }
         return b;
      }

      Object get(Object key)
      {
         Object o = null;

         boolean success = false;
         while( !success )
         {
            try
            {
               o = m_map.get(key);
               success = true;
            }
            catch( Throwable ignored )
            {
               Thread.yield();
            }
         }
         return o;
      }

      /**
       * Passing an empty array lets toArray allocate one of exactly the key count.
       */
      Object[] keys()
      {
         Object[] o = new Object[0];
         return keys(o);
      }

      Object[] keys(Object[] o)
      {
         Object[] p = new Object[0];

         boolean success = false;
         while( !success )
         {
            try
            {
               // If o is larger than the key set, toArray fills it and sets the element after the
               // last key to null.
               p = m_map.keySet().toArray(o);
               success = true;
            }
            catch( Throwable ignored )
            {
               Thread.yield();
            }
         }
         return p;
      }

      Object[] values()
      {
         Object[] o = new Object[0];
         return values(o);
      }

      Object[] values(Object[] o)
      {
         Object[] p = new Object[0];

         boolean success = false;
         while( !success )
         {
            try
            {
               p = m_map.values().toArray(o);
               success = true;
            }
            catch( Throwable ignored )
            {
               Thread.yield();
            }
         }
         return p;
      }

      int size()
      {
         int nRetval = 0;

         boolean success = false;
         while( !success )
         {
            try
            {
               nRetval = m_map.size();
               success = true;
            }
            catch( Throwable ignored )
            {
               Thread.yield();
            }
         }
         return nRetval;
      }

      void clear()
      {
         synchronized( m_map )
         {
            m_map.clear();
         }
      }
   }

   /**
    * Keeps a set of distinct objects as an array, replaced as a whole on every change. Putting a
    * to [a,b] still leaves two elements, and HashMap iteration decides the element order.
    */
   static final class TSArray
   {
     private Object[] m_array;

     TSArray()
     {
         m_array = new Object[0];
     }

     int length()
     {
        // Reads the current array without locking, which is consistent because the array is never
        // changed in place.
        return m_array.length;
     }

     void put(Object o)
     {
        TSHashMap hm = null;
        // Rebuilds the set under this object's monitor, so concurrent put and remove calls do not
        // lose each other's changes.
        synchronized( this )
        {
           hm = new TSHashMap();
           for( int i=0; i<m_array.length; i++ )
           {
              hm.put(m_array[i], Boolean.TRUE);
           }
           hm.put(o, Boolean.TRUE);
           // keys() returns a new array, so arrays already handed out by toArray keep their old
           // contents.
           m_array = hm.keys();
        }
     }

     void remove(Object o)
     {
        TSHashMap hm = null;
        synchronized( this )
        {
           hm = new TSHashMap();
           for( int i=0; i<m_array.length; i++ )
           {
              hm.put(m_array[i], Boolean.TRUE);
           }
           // Removing an object that is not present leaves the set as it was, but the array is
           // still rebuilt.
           hm.remove(o);
           m_array = hm.keys();
        }
     }

     Object[] toArray()
     {
        // Returns the stored array itself and not a copy.
        return m_array;
     }
   }
}
