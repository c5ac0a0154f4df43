/*
 * Holds one query condition: a property (either a resolved Property or just its numeric ID), a
 * relation code, ignore-case and ignore-time flags, and a Variant value. evaluate(Item) looks up
 * the property in the item's Type and hands the comparison to Property.evaluate, which calls back
 * into the typed evaluate overloads here. evaluateAgainst instead chooses an overload from the
 * relation or from the runtime class of the stored value. Cast and argument errors become a false
 * result. readGuts and writeGuts move the ID, property ID, relation-plus-flags mask and value over
 * a Command in the same order.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.QueryPartImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.IOException;

/**
 * A "query part" represents one query condition, for example prop <rel> val.
 */
public final class QueryPart extends QueryPartImpl
{
	/**
	 * The comparison codes 1 to 12 and the text codes 0x10000, 0x20000 and 0x30000 all stay below
	 * 0x00100000, so each survives the 0x000FFFFF mask that readGuts applies to split the relation
	 * from the flag bits.
	 */
	public static final int REL_LESSTHAN        = 1,
							REL_LESSOREQUAL     = 2,
							REL_EQUAL           = 3,
							REL_GREATEROREQUAL  = 4,
							REL_GREATERTHAN     = 5,
							REL_NOTEQUAL        = 6,
							REL_LASTDAYS        = 9,
							REL_LASTWEEKS       = 10,
							REL_OLDERDAYS       = 11,
							REL_OLDERWEEKS      = 12,

							REL_TEXTSEARCH      = 65536,
							REL_STARTTEXT       = 131072,
							REL_ENDTEXT         = 196608;

	// shared by all relops for which it is meaningful
	private static final int FLAG_IgnoreCase = 0x00100000;

	// used by date relops to ignore time-of-day information
	private static final int FLAG_IgnoreTimePart = 0x01000000;

	/**
	 * -1 marks a part not yet persisted; copyQueryPart resets to it and readGuts fills it from the
	 * stream.
	 */
	private int m_ID = -1;                    // our ID, if we've persisted to server
	private int m_relation = 0;               // relation, e.g. REL_EQUAL
	private boolean m_ignoreCase = false;     // only meaningful when some string relop
	private boolean m_ignoreTime = false;     // ignore time-of-day when (for example) comparing dates

	// the property reference is lazily resolved
	private Property m_property = null;
	/**
	 * Kept equal to m_property.getID() by setProperty; getPropertyID prefers the Property when one
	 * is held.
	 */
	private int m_propertyID = 0;             // if no Property, use this

	/**
	 * getValue, writeGuts, getDebugString and isEqualTo all read through this Variant.
	 */
	private Variant m_value = null;           // value compared against

	/**
	 * Construct with a property ID
	 */
	QueryPart(int propertyID, int relation, Variant value)
	{
		m_value = value;
		m_property = null;
		m_propertyID = propertyID;
		m_relation = relation;
	}

	/**
	 * Construct with a property ID
	 */
	QueryPart(int propertyID, int relation, Variant value, boolean ignoreTime, boolean ignoreCase)
	{
		this(propertyID, relation, value);
		m_ignoreTime = ignoreTime;
		m_ignoreCase = ignoreCase;
	}

	/**
	 * Construct with a Property object
	 */
	QueryPart(Property p, int relation, Variant value)
	{
		if (p == null)
			Assert.nullArgument("Property");
		m_value = value;
		m_property = p;
		// Copying the ID here means getPropertyID gives the same answer whether or not the
		// Property is later dropped by setPropertyID.
		m_propertyID = p.getID();
		m_relation = relation;
	}

	/**
	 * Construct with a Property object
	 */
	QueryPart(Property p, int relation, Variant value, boolean ignoreTime, boolean ignoreCase)
	{
		this(p, relation, value);
		m_ignoreTime = ignoreTime;
		m_ignoreCase = ignoreCase;
	}


// Generation

  /**
   * Copy Query specification to a new Query.
   */
  public QueryPart copyQueryPart()
  {
		QueryPart that = new QueryPart();
		// Because isEqualTo compares m_ID, a copy of a persisted part (say m_ID 7) is not equal to
		// its source, whose copy has -1.
		that.m_ID = -1; 	// our QueryPart is unpersisted
		that.m_relation = this.m_relation;
		that.m_ignoreCase = this.m_ignoreCase;
		that.m_property = this.m_property;
		that.m_propertyID = this.m_propertyID;
		that.m_ignoreTime = this.m_ignoreTime;
		that.m_value  = null;
		// The copy gets a new Variant built from this one, so the two parts do not share a Variant
		// object, while the Property reference is shared.
		if (this.m_value != null)
			that.m_value = new Variant(this.m_value);
		return that;
  }


// Visibility

	public String toString()
	{
		return getDebugString();
	}

  public String getDebugString()
  {
	  // Uses getPropertyID so pid-only parts print too; for example pid 255 with REL_EQUAL starts
	  // "[ propID=0xff "==" ". The ignore-time flag is not shown.
	  return
		  new StringBuffer()
		  .append("[ propID=0x").append(Integer.toHexString(getPropertyID()))
		  .append(" ").append('"').append(relationString(m_relation)).append('"')
		  .append(" ").append(m_value.toString())
		  .append( m_ignoreCase ? ", ignore case" : "")
		  .append("]")
		  .toString();
  }

  /**
   * For internal use only.
   */
  public boolean isIgnoreTime()
  {
	  return m_ignoreTime;
  }

  /**
   * For internal use only.
   */
  public void ignoreTime(boolean bIgnore)
  {
	  m_ignoreTime = bIgnore;
  }

  /**
   * Returns true if QueryPart was satisfied when evaluated against
   * supplied Item.
   */
  public boolean evaluate(Item item)
  {
	try
	{
		Type t = item.getType();
		Property p;

		// A Type without this pid throws NoSuchPropertyException, caught below, so such an item
		// never matches.
		p = t.propertyForPID(getPropertyID());
		return this.evaluate(p, item.getValue(p));
	}
	catch (NoSuchPropertyException x)
	{
		return false;
	}
  }

	/**
	 * Returns true if condition satisfied when evaluated against
	 * supplied value. No type checking is performed (other
	 * than primitive checking to catch ClassCastExceptions).
	 */
	public boolean evaluateAgainst(Object value)
	{
		try
		{
			// With a Property, the property decides how to compare; otherwise the relation, then
			// the class of the unpickled value, picks an overload, and an unmatched class falls
			// through to false.
			if (m_property != null)
			{
				return this.evaluate(m_property, value);
			}
			else
			{
				Object unpickled = this.getValue();
				switch (m_relation)
				{
					case REL_LASTDAYS:
					case REL_LASTWEEKS:
					case REL_OLDERDAYS:
					case REL_OLDERWEEKS:
						// Age relations need the argument as a DateTime and the stored value as a
						// count of days or weeks.
						return evaluate(Coerce.toDateTime(value), Coerce.toDouble(unpickled).doubleValue());

					case REL_TEXTSEARCH:
					case REL_STARTTEXT:
					case REL_ENDTEXT:
						return evaluate(Coerce.toString(value), Coerce.toString(unpickled));

					default:
						if (unpickled instanceof Integer)
							return evaluate(Coerce.toInteger(value).intValue(), Coerce.toInteger(unpickled).intValue());

						else if (unpickled instanceof Double)
							return evaluate(Coerce.toDouble(value).doubleValue(), Coerce.toDouble(unpickled).doubleValue());

						else if (unpickled instanceof String)
							return evaluate(Coerce.toString(value), Coerce.toString(unpickled));

						else if (unpickled instanceof DateTime)
							return evaluate(Coerce.toDateTime(value), Coerce.toDateTime(unpickled));

						else if (unpickled instanceof Date)
							return evaluate(Coerce.toDate(value), Coerce.toDate(unpickled));

						else if (unpickled instanceof int[])
							return evaluate(Coerce.toIntArray(value), Coerce.toIntArray(unpickled));

						else if (unpickled instanceof byte[])
							return evaluate(Coerce.toByteArray(value), Coerce.toByteArray(unpickled));

				}
			}
		}
		catch (ClassCastException x) {}
		catch (IllegalArgumentException x) {}

		// Reached by any Coerce cast or argument failure, or by a stored value of a class not
		// listed above.
		return false;
	}

	private boolean evaluate(Property p, Object obj)
	{
		if (p == null)
			Assert.internalError("QueryPart.evaluate(); p=null");

		try
		{
			// Passes this part so the property can call the package-private evaluate overloads
			// with its own typed values.
			return p.evaluate(this, obj);
		}
		catch (ClassCastException x) {}
		catch (IllegalArgumentException x) {}

		return false;
	}

	/**
	 * Only the six comparison relations give a result; a text or age relation here returns false.
	 */
	boolean evaluate(int value1, int value2)
	{
		switch (m_relation)
		{
			case REL_LESSTHAN:
				return (value1 < value2);

			case REL_LESSOREQUAL:
				return (value1 <= value2);

			case REL_GREATERTHAN:
				return (value1 > value2);

			case REL_GREATEROREQUAL:
				return (value1 >= value2);

			case REL_EQUAL:
				return (value1 == value2);

			case REL_NOTEQUAL:
				return (value1 != value2);

			default:
				return false;
		}
	}

	boolean evaluate(long value1, long value2)
	{
		switch (m_relation)
		{
			case REL_LESSTHAN:
				return (value1 < value2);

			case REL_LESSOREQUAL:
				return (value1 <= value2);

			case REL_GREATERTHAN:
				return (value1 > value2);

			case REL_GREATEROREQUAL:
				return (value1 >= value2);

			case REL_EQUAL:
				return (value1 == value2);

			case REL_NOTEQUAL:
				return (value1 != value2);

			default:
				return false;
		}
	}

	/**
	 * Under Java double rules a NaN on either side makes every relation false except REL_NOTEQUAL,
	 * which is true.
	 */
	boolean evaluate(double value1, double value2)
	{
		switch (m_relation)
		{
			case REL_LESSTHAN:
				return (value1 < value2);

			case REL_LESSOREQUAL:
				return (value1 <= value2);

			case REL_GREATERTHAN:
				return (value1 > value2);

			case REL_GREATEROREQUAL:
				return (value1 >= value2);

			case REL_EQUAL:
				return (value1 == value2);

			case REL_NOTEQUAL:
				return (value1 != value2);

			default:
				return false;
		}
	}

	boolean evaluate(String value1, String value2)
	{
		// Lowercasing both sides affects the substring tests and the ordering alike; "Report.TXT"
		// ends-with ".txt" only when ignore case is set.
		if (m_ignoreCase)
		{
			value1 = value1.toLowerCase();
			value2 = value2.toLowerCase();
		}
		switch (m_relation)
		{
			case REL_TEXTSEARCH:
				return (value1.indexOf(value2) != -1);

			case REL_STARTTEXT:
				return value1.startsWith(value2);

			case REL_ENDTEXT:
				return value1.endsWith(value2);

			default:
				// compareTo orders by UTF-16 code units, so without ignore case "B" sorts before
				// "a".
				return fromCompare(value1.compareTo(value2));
		}
	}


	// maps a compareTo-style result onto the relation
	private boolean fromCompare(int value)
	{
		// Only the sign counts: a compareTo result of -3 under REL_LESSOREQUAL gives true, 0 under
		// REL_NOTEQUAL gives false.
		switch (m_relation)
		{
			case REL_LESSTHAN:
				return (value < 0);

			case REL_LESSOREQUAL:
				return (value <= 0);

			case REL_GREATERTHAN:
				return (value > 0);

			case REL_GREATEROREQUAL:
				return (value >= 0);

			case REL_EQUAL:
				return (value == 0);

			case REL_NOTEQUAL:
				return (value != 0);

			default:
				return false;
		}
	}

	boolean evaluate(DateTime dt1, DateTime dt2)
	{
		// With ignore time, both values drop to dates, so 09:00 and 17:00 on the same day are
		// equal under REL_EQUAL.
		if (!m_ignoreTime)
			return (fromCompare(dt1.compareTo(dt2)));
		else
			return evaluate(dt1.toDate(), dt2.toDate());
	}

	boolean evaluate(Date d1, Date d2)
	{
		return (fromCompare(d1.compareTo(d2)));
	}

	boolean evaluate(DateTime dt, double nDays)
	{
		// Age is the span from dt to now; with ignore time it is measured in whole dates against
		// today instead.
		if (!this.m_ignoreTime)
			return (evaluate(DateTime.getElapsedTime(dt, DateTime.now()), nDays));
		else
			return evaluate(dt.toDate(), nDays);
	}

	boolean evaluate(Date d, double nDays)
	{
		return (evaluate(Date.getElapsedTime(d, Date.today()), nDays));
	}

	boolean evaluate(TimeSpan ts, double nDays)
	{
		// The "last" relations include the boundary (<= 0) and the "older" ones exclude it (> 0),
		// so a span exactly at the limit counts as recent. For the week relations nDays is read as
		// weeks: with nDays 2, a 10-day span against 14 days gives true for REL_LASTWEEKS.
		switch (m_relation)
		{
			case REL_LASTDAYS:
				return (TimeSpan.compare(ts, TimeSpan.fromDays(nDays)) <= 0);

			case REL_LASTWEEKS:
				return (TimeSpan.compare(ts, TimeSpan.fromWeeks(nDays)) <= 0);

			case REL_OLDERDAYS:
				return (TimeSpan.compare(ts, TimeSpan.fromDays(nDays)) > 0);

			case REL_OLDERWEEKS:
				return (TimeSpan.compare(ts, TimeSpan.fromWeeks(nDays)) > 0);

			default:
				return false;
		}
	}

	boolean evaluate(TimeSpan ts1, TimeSpan ts2)
	{
		return (fromCompare(TimeSpan.compare(ts1, ts2)));
	}

	boolean evaluate(byte[] ba1, byte[] ba2)
	{
		// Arrays are ordered by Variant.compare and the sign is mapped to the relation by
		// fromCompare.
		return (fromCompare(Variant.compare(ba1, ba2, false, false)));
	}

	boolean evaluate(int[] ia1, int[] ia2)
	{
		return (fromCompare(Variant.compare(ia1, ia2, false, false)));
	}

	public int getRelation()
	{
		return m_relation;
	}

	public void setRelation(int relation)
	{
		m_relation = relation;
	}

	public boolean isIgnoreCase()
	{
		return m_ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase)
	{
		m_ignoreCase = ignoreCase;
	}

	/**
	 * Parts built from a property ID, or whose Property was dropped by setPropertyID, throw
	 * IllegalStateException here.
	 */
	public Property getProperty()
	{
		if (m_property != null)
			return m_property;
		throw new IllegalStateException();
	}

	int getPropertyID()
	{
		if (m_property != null)
			return m_property.getID();
		return m_propertyID;
	}

	void setProperty(Property p)
	{
		// development bug detection
		if (p == null)
			Assert.internalError("QueryPart.setProperty()");
		m_property = p;
		m_propertyID = p.getID();
	}

	// keeps the Property only if the pid is found in its Type, otherwise keeps just the pid
	void setPropertyID(int propertyID)
	{
		// The pid is looked up only in the Type of the Property already held; if it is not found,
		// or no Property is held, only the number is kept.
		if (m_property != null)
		{
			Type typeCheck = m_property.getType();
			try
			{
				Property p = typeCheck.propertyForPID(propertyID);
				setProperty(p); // only resets the property if found in the Type
				return;
			}
			catch (NoSuchPropertyException x) {}// bury
		}
		m_property = null;
		m_propertyID = propertyID;
	}

	public Object getValue()
	{
		return m_value.getData();
	}

	// return a composite of the relation and op flags
	int getOpMask()

	{
		// The mask is the relation OR'd with the flag bits: REL_STARTTEXT (0x20000) with ignore
		// case gives 0x00120000, and with ignore time as well 0x01120000.
		int condition = m_relation;

		// "ignore case" and "ignore time" flags
		int iFlags = (m_ignoreCase ? FLAG_IgnoreCase : 0);

		iFlags = iFlags | (m_ignoreTime ? FLAG_IgnoreTimePart : 0);

		condition = condition | iFlags;
		return condition;
	}

	static QueryPart read(Command c, Type t) throws IOException
	{
		QueryPart queryPart = new QueryPart();
		queryPart.readGuts(c,t);
		return queryPart;
	}

	private void readGuts(Command c, Type t) throws IOException
	{
		// Fields are read in the order writeGuts writes them: ID, pid, condition mask, value.
		m_ID = c.readInt();
		// The pid is resolved against the given Type at once, so a part that reads without error
		// holds a Property.
		this.setProperty(t.propertyForPID(c.readInt()));
		// relation in the low 20 bits, flags above
		int nCondition = c.readInt();
		m_ignoreCase = ((nCondition & 0x00100000) != 0);
		m_ignoreTime = ((nCondition & 0x01000000) != 0);
		// Masking undoes getOpMask: 0x01120000 yields relation 0x20000 with both flags set.
		m_relation = nCondition & 0x000FFFFF;
		m_value = Variant.read(c);
	}

	void writeGuts(Command c, Type t) throws IOException
	{
		// The pid is captured before the Property is resolved from the Type, and this captured
		// value is the one written.
		int pid = getPropertyID();
		if (m_property == null)
			setProperty(t.propertyForPID(pid));
		c.writeInt(m_ID);
		c.writeInt(pid);
		c.writeInt(getOpMask());
		this.m_value.writeGuts(c);

	}

	/**
	 * Used by read and copyQueryPart; fields keep their defaults (ID -1, relation 0, no property,
	 * null value) until filled.
	 */
	protected QueryPart()
	{
	}

	// Non-localizable debugging utility
	private String relationString(int nOp)
	{
		switch (nOp)
		{
			case REL_EQUAL:
			  return "==";

			case REL_NOTEQUAL:
			  return "!=";

			case REL_LESSTHAN:
			  return "<";

			case REL_GREATERTHAN:
			  return ">";

			case REL_LESSOREQUAL:
			  return "<=";

			case REL_GREATEROREQUAL:
			  return ">=";

			case REL_TEXTSEARCH:
			  return("contains");

			case REL_STARTTEXT:
			  return "starts-with";

			case REL_ENDTEXT:
			  return "ends-with";

			case REL_LASTDAYS:
			  return "last-n-days";

			case REL_LASTWEEKS:
			  return "last-n-weeks";

			case REL_OLDERDAYS:
			  return("older-n-days");

			case REL_OLDERWEEKS:
			  return("older-n-weeks");

			default:
			  // Codes that are not known relations are shown as hex, so a bad mask is still
			  // visible in debug output.
			  return "0x" + Integer.toHexString(nOp);
		}
	}

	private static void throwIncompatibleTypesException(Object a, Object b)
	{
		// The message names both runtime classes; the IllegalArgumentException is the kind the
		// evaluate methods catch and turn into false.
		String a_class = a.getClass().getName();
		String b_class = b.getClass().getName();
		Object[] os = { a_class, b_class };
		String sMsg = Res.formatKey( Res.QUERY_INCOMPATIBLE_TYPES_FMT, os );
		throw new IllegalArgumentException(sMsg);
	}

	static IllegalArgumentException unsupportedRelationException(Property p, int cond)
	{
		// Returns, rather than throws, the exception. A known code gives a message naming the
		// property's type that lacks it, and any other code gives a message quoting the number.
		if (isRelation(cond))
		{
			Object args[] = new Object[1];
			args[0] = p.getPropertyTypeName();
			String sMsg = Res.formatKey( ResIDs.REL_NOT_SUPPORTED_FMT, args );
			return new IllegalArgumentException(sMsg);
		}
		else
		{
			Object args[] = new Object[1];
			args[0] = Integer.valueOf(cond);
			String sMsg = Res.formatKey( ResIDs.REL_UNRECOGNIZED_FMT, args );
			return new IllegalArgumentException(sMsg);
		}
	}

	static boolean isRelation(int condition)
	{
		switch (condition)
		{
			case REL_LESSTHAN:
			case REL_LESSOREQUAL:
			case REL_EQUAL:
			case REL_GREATEROREQUAL:
			case REL_GREATERTHAN:
			case REL_NOTEQUAL:
			case REL_LASTDAYS:
			case REL_LASTWEEKS:
			case REL_OLDERDAYS:
			case REL_OLDERWEEKS:
			case REL_TEXTSEARCH:
			case REL_STARTTEXT:
			case REL_ENDTEXT:
				return true;
			default:
				return false;
		}
	}



	boolean isEqualTo(QueryPart that)
	{
		// Parts are equal only when persistence ID, relation, both flags, property ID and
		// unpickled value all match, so an unpersisted part never equals a persisted one.
		return (
			that != null
			&& this.m_ID == that.m_ID
			&& this.getRelation() == that.getRelation()
			&& this.isIgnoreCase() == that.isIgnoreCase()
			&& this.isIgnoreTime() == that.isIgnoreTime()
			&& this.getPropertyID() == that.getPropertyID()
			&& this.getValue().equals(that.getValue())
		);
	}
}
