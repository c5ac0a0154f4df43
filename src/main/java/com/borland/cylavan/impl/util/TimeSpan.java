package com.borland.cylavan.impl.util;

/**
* This structure represents a span of time.
*/
public final class TimeSpan 
{
	/**
	 * The span is stored as a double count of hours, and every conversion goes through it. A month
	 * counts as 30 days and a year as 365 days.
	 */
	private final double m_hours;
	private static final String PERIOD = ".";
	private static final String SPACE = " "; // single space
	private static final String HYPHEN = "-";
	private static final double MINUTES_PER_HOUR = 60.0;
	private static final double SECONDS_PER_MINUTE = 60.0;
	private static final double MILLIS_PER_SECOND = 1000.0;
	private static final double MICROS_PER_MILLI = 1000.0;
	private static final double NANOS_PER_MICRO = 1000.0;
	private static final double NANOS_PER_TICK = 100.0;
	private static final double HOURS_PER_DAY = 24.0;
	private static final double DAYS_PER_WEEK = 7.0;
	private static final double DAYS_PER_MONTH = 30.0;
	private static final double DAYS_PER_YEAR = 365.0;
	private static final double SECONDS_PER_HOUR = MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
	private static final double MILLIS_PER_HOUR = 60.0 * 60.0 * 1000.0;
	private static final double MICROS_PER_HOUR = 3600.0 * MILLIS_PER_SECOND * MICROS_PER_MILLI;
	private static final double NANOS_PER_HOUR = 3600.0 * MILLIS_PER_SECOND * MICROS_PER_MILLI * NANOS_PER_MICRO;
	/**
	 * A tick is 100 ns, so one hour is 3,600,000 ms × 10,000 = 36,000,000,000 ticks.
	 */
	private static final double TICKS_PER_HOUR = MILLIS_PER_HOUR * 10000d;
	private static final double HOURS_PER_WEEK = HOURS_PER_DAY * DAYS_PER_WEEK;
	private static final double HOURS_PER_MONTH = HOURS_PER_DAY * DAYS_PER_MONTH;
	private static final double HOURS_PER_YEAR = DAYS_PER_YEAR * HOURS_PER_DAY;
	public static final TimeSpan MIN_VALUE = fromHours(-Double.MAX_VALUE);
	public static final TimeSpan MAX_VALUE = fromHours(Double.MAX_VALUE);
	public static final TimeSpan ZERO = TimeSpan.fromHours(0.0);
	/**
	 * One formatter is shared by all instances, so toString serializes on it.
	 */
	private static TimeSpanFormatter m_formatter = new TimeSpanFormatter("[d.]2h:2m:2s.0:7");

	private TimeSpan(double value) 
	{
		m_hours = value;
	}

	public static TimeSpan add(TimeSpan a, TimeSpan b) 
	{
		return new TimeSpan(a.toHours() + b.toHours());
	}

	public static TimeSpan subtract(TimeSpan a, TimeSpan b) 
	{
		return new TimeSpan(a.toHours() - b.toHours());
	}

	public static TimeSpan fromYears(double value) 
	{
		return new TimeSpan(value * HOURS_PER_YEAR);
	}

	public static TimeSpan fromMonths(double value) 
	{
		return new TimeSpan(value * HOURS_PER_MONTH);
	}

	public static TimeSpan fromWeeks(double value) 
	{
		return new TimeSpan(value * HOURS_PER_WEEK);
	}

	public static TimeSpan fromDays(double value) 
	{
		return new TimeSpan(value * HOURS_PER_DAY);
	}

	public static TimeSpan fromHours(double value) 
	{
		return new TimeSpan(value);
	}

	public static TimeSpan fromMinutes(double value) 
	{
		return new TimeSpan(value / MINUTES_PER_HOUR);
	}

	public static TimeSpan fromSeconds(double value) 
	{
		return new TimeSpan(value / SECONDS_PER_HOUR);
	}

	public static TimeSpan fromMilliseconds(double value) 
	{
		return new TimeSpan(value / MILLIS_PER_HOUR);
	}

	public static TimeSpan fromTicks(long value) 
	{
		return new TimeSpan(value / TICKS_PER_HOUR);
	}

	public static TimeSpan fromHours(int hours, int minutes, int seconds) 
	{
		// The divisors are doubles, so there is no integer truncation. For example, 30 minutes
		// adds 0.5 hours.
		return new TimeSpan(hours + minutes / MINUTES_PER_HOUR + seconds / SECONDS_PER_HOUR);
	}

	public static TimeSpan fromHours(int hours, int minutes, int seconds, int milliseconds) 
	{
		return new TimeSpan(hours + minutes / MINUTES_PER_HOUR + seconds / SECONDS_PER_HOUR + milliseconds / MILLIS_PER_HOUR);
	}

	public static TimeSpan fromDays(int days, int hours, int minutes, int seconds) 
	{
		return new TimeSpan(days * HOURS_PER_DAY + hours + minutes / MINUTES_PER_HOUR + seconds / SECONDS_PER_HOUR);
	}

	public static TimeSpan fromDays(int days, int hours, int minutes, int seconds, int milliseconds) 
	{
		return new TimeSpan(days * HOURS_PER_DAY + hours + minutes / MINUTES_PER_HOUR + seconds / SECONDS_PER_HOUR + milliseconds / MILLIS_PER_HOUR);
	}

	public double toYears() 
	{
		return m_hours / HOURS_PER_YEAR;
	}

	public double toMonths() 
	{
		return m_hours / HOURS_PER_MONTH;
	}

	public double toWeeks() 
	{
		return m_hours / HOURS_PER_WEEK;
	}

	public double toDays() 
	{
		return m_hours / HOURS_PER_DAY;
	}

	public double toHours() 
	{
		return m_hours;
	}

	public double toMinutes() 
	{
		return m_hours * MINUTES_PER_HOUR;
	}

	public double toSeconds() 
	{
		return m_hours * SECONDS_PER_HOUR;
	}

	public double toMilliseconds() 
	{
		return m_hours * MILLIS_PER_HOUR;
	}

	/**
	 * Rounds to the nearest tick. Equality and hashCode both use this, so spans less than half a
	 * tick apart are equal.
	 */
	public long toTicks() 
	{
		return java.lang.Math.round(m_hours * TICKS_PER_HOUR);
	}

	/**
	 * intValue truncates toward zero: 26.5 hours gives 1 day, and -26.5 hours gives -1.
	 */
	public int getDaysPart() 
	{
		Double endValue = new Double(this.m_hours / HOURS_PER_DAY);

		return endValue.intValue();
	}

	public int getHoursPart() 
	{
		Double v = new Double(m_hours - getDaysPart() * HOURS_PER_DAY);

		return v.intValue();
	}

	/**
	 * Each part removes the larger parts before it. For example, 26.5 hours gives days 1, hours 2,
	 * minutes 30, seconds 0.
	 */
	public int getMinutesPart() 
	{
		double minutes = m_hours - getDaysPart() * HOURS_PER_DAY - getHoursPart();

		Double v = new Double(minutes * MINUTES_PER_HOUR);

		return v.intValue();
	}

	public int getSecondsPart() 
	{
		double daysDouble = getDaysPart();
		double hours = m_hours - daysDouble * HOURS_PER_DAY - getHoursPart();
		double minutes = hours - getMinutesPart() / MINUTES_PER_HOUR;

		Double v = new Double(minutes * SECONDS_PER_HOUR);

		return v.intValue();
	}

	public int getMillisecondsPart() 
	{
		double daysDouble = getDaysPart();
		double hours = m_hours - daysDouble * HOURS_PER_DAY - getHoursPart();
		double minutes = hours - getMinutesPart() / MINUTES_PER_HOUR;
		double seconds = minutes - getSecondsPart() / SECONDS_PER_HOUR;

		Double v = new Double(seconds * MILLIS_PER_HOUR);

		return v.intValue();
	}

	/**
	* Returns this span added to another span.
	*
	* @param span another TimeSpan
	* @return a new object equal to the sum of this span and the other one
	*/
	public TimeSpan add(TimeSpan span) 
	{
		return add(this, span);
	}

	/**
	* Returns another span subtracted from this span.
	*
	* @param span another TimeSpan
	* @return a new object equal to the difference between this span and the other one
	*/
	public TimeSpan subtract(TimeSpan span) 
	{
		return subtract(this, span);
	}

	/**
	* Compare two TimeSpan values.
	*
	* @param a A TimeSpan.
	* @param b A TimeSpan.
	* @return A signed number indicating the relative values of a and b.
	*         If a negative integer, a is less than b.
	*         If zero, a equals b.
	*         If a positive integer, a is greater than b.
	*/
	public static int compare(TimeSpan a, TimeSpan b) 
	{
		// Tick equality is checked first, so nearly equal doubles return 0 before the raw hours
		// are compared.
		if (a.equals(b)) 
		{
			return 0;
		}
		if (a.toHours() < b.toHours()) 
		{
			return -1;
		}
		return 1;
	}

	/**
	* Compares the value of this instance to another value.
	*
	* @param span TimeSpan
	* @return A value less than zero if the value of this instance is less than the value of other.
	*         Zero if the value of this instance is equal to the value of other.
	*         A value greater than zero if the value of this instance is greater than the value of other.
	*/
	public int compareTo(TimeSpan span) 
	{
		return compare(this, span);
	}

	/**
	* Returns the negation of this span.
	*
	* @return a new object equal to the negation of this span
	*/
	public TimeSpan negate() 
	{
		return subtract(ZERO, this);
	}

	/**
	* Returns the absolute value of this span.
	*
	* @return a new object equal to the absolute value of this span
	*/
	public TimeSpan duration() 
	{
		if (compareTo(ZERO) > 0) 
		{
			return this;
		}
		return negate();
	}

	/**
	* Converts the value of this instance to its equivalent String representation.
	*
	* @return String representation of the value of the current TimeSpan object.
	*/
	public String toString() 
	{
		synchronized (m_formatter) 
		{
			return m_formatter.format(this);
		}
	}

	/**
	* Converts the specified String representation of a time to a TimeSpan object.
	* Supported format: [-][d.]hh:mm:ss[.fffffff], where the day may also be
	* separated by a space instead of a period.
	*
	* @param str a String
	* @return a TimeSpan object, or null if fields are missing or out of range
	*/
	public static TimeSpan parse(String str) 
	{
		boolean negative = false;
		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		int millis = 0;
		// Expects exactly two colons and otherwise returns null. A null str throws
		// NullPointerException, and non-numeric fields throw NumberFormatException instead of
		// returning null. Days are never range-checked.
		String value = str.trim();
		String[] fields = new String[3];
		int curField = 0;

		for (int i = 0; i < 2; i++) 
		{
			int nextColon = value.indexOf(':');
			if (nextColon == -1) 
			{
				return null;
			}

			fields[i] = value.substring(0, nextColon);
			value = value.substring(nextColon + 1);
		}
		if (value.indexOf(':') != -1) 
		{
			return null;
		}
		fields[2] = value; //remaining part should be seconds

		// A leading hyphen applies to the whole span, which is negated only after the fields are
		// combined.
		if (fields[0].startsWith(HYPHEN)) 
		{
			negative = true;
			fields[0] = fields[0].substring(1);
		}

		// check for days first.

		int dayPos = fields[0].indexOf(PERIOD);
		// A period is tried before a space as the day separator. Both "1.02:03:04" and "1
		// 02:03:04" mean one day.
		if (dayPos != -1) 
		{
			days = Integer.parseInt(fields[0].substring(0, dayPos));
			fields[0] = fields[0].substring(dayPos + 1);
		} 
		else 
		{
			int spacePos = fields[0].indexOf(SPACE);
			if (spacePos != -1) 
			{
				days = Integer.parseInt(fields[0].substring(0, spacePos));
				fields[0] = fields[0].substring(spacePos + 1);
			}
		}

		hours = Integer.parseInt(fields[0]);
		minutes = Integer.parseInt(fields[1]);
		int msecsPos = fields[2].indexOf(PERIOD);
		if (msecsPos != -1) 
		{
			// there is a fraction to deal with
			String msecs = fields[2].substring(msecsPos + 1);
			// More than seven fraction digits are rejected.
			if (msecs.length() > 7) 
			{
				return null;
			}

			int temp = Integer.parseInt(msecs);
			int epsilon = 0;

			// Only the first three digits are kept, and the fourth rounds them. For example,
			// "9996" gives 999 + 1 = 1000 ms, which fromDays adds as a full second.
			if (msecs.length() > 3) 
			{
				// see if rounding up is necessary.
				int msInt = Integer.parseInt(msecs.substring(0, 3));
				epsilon = Integer.parseInt(msecs.substring(3, 4));
				if (epsilon >= 5) 
				{
					msInt++;
				}
				millis = msInt;
			} 
			else if (msecs.length() == 3) 
			{
				millis = temp;
			} 
			else if (msecs.length() == 2) 
			{
				millis = temp * 10;
			} 
			else // a single fraction digit
			{
				millis = temp * 100;
			}
			fields[2] = fields[2].substring(0, msecsPos);
		}

		seconds = Integer.parseInt(fields[2]);

		// Fields are range-checked after parsing, so "1.24:00:00" returns null.
		if ((hours < 0) || (hours >= 24) || (minutes < 0) || (minutes >= 60) || (seconds < 0) || (seconds >= 60)) 
		{
			return null;
		}

		TimeSpan result = fromDays(days, hours, minutes, seconds, millis);
		if (negative) 
		{
			result = result.negate();
		}

		return result;
	}

	/**
	* Returns a value indicating whether this instance is equal to a specified span.
	*
	* @param span another TimeSpan object
	* @return <b>true</b> if <i>span</i> is the same TimeSpan as the current object; otherwise, <b>false</b>.
	*/
	public boolean isEqualTo(TimeSpan span) 
	{
		if (span != null) 
		{
			return toTicks() == span.toTicks();
		}
		return false;
	}

	/**
	* Returns a value indicating whether this instance is equal to a specified object.
	*
	* @param obj another object
	* @return <b>true</b> if <i>obj</i> is equal to the current object; otherwise, <b>false</b>.
	*/
	public boolean equals(Object obj) 
	{
		if (obj == null) 
		{
			return false;
		}
		else if (obj instanceof TimeSpan) 
		{
			return isEqualTo((TimeSpan)obj);
		}

		return false;
	}

	/**
	* Returns the hash code for this instance.
	*
	* @return a 32-bit signed integer hash code
	*/
	public int hashCode() 
	{
		long l = toTicks();
		// Folds the 64-bit tick count into an int. Because it uses ticks, it stays consistent with
		// equals.
		return (int)(l ^ (l >>> 32));
	}
}
