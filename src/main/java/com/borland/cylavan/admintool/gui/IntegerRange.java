package com.borland.cylavan.admintool.gui;

/**
 * Utility class which helps to keep track of what range of values an <Code>IntegerField</Code>should produce.
 * This class is immutable.
 *
 */
public class IntegerRange
{
  /**
   * Returned by getRangeError when no bound is enforced.
   */
  private static final String EMPTY_STRING = "";

  private boolean m_minRequired;
  private boolean m_maxRequired;
  private int m_min;
  private int m_max;

  /**
   *
   * @param minRequired true if the target value must be greater than the minAllowed value, false if minimum value checking
   *  should not be performed.
   * @param minAlowed the minAllowed allowed value of the associated field.
   * @param maxRequired true if the target value must be less than the maxAllowed value, false if maximum value checking
   *  should not be performed.
   * @param maxAllowed the maximum allowed value of the associated field.
   */
  public IntegerRange(boolean minRequired, int minAlowed, boolean maxRequired, int maxAllowed)
  {
    m_minRequired = minRequired;
    m_maxRequired = maxRequired;
    m_min = minAlowed;
    m_max = maxAllowed;
  }

  /**
   *
   * @return true if the target value must be greater than the minAllowed value, false if minimum value checking
   * should not be performed.
   */
  public boolean getMinRequired()
  {
    return m_minRequired;
  }

  /**
   *
   * @return true if the target value must be less than the maxAllowed value, false if maximum value checking
   * should not be performed.
   */
  public boolean getMaxRequired()
  {
    return m_maxRequired;
  }

  /**
   *
   * @return the minAllowed allowed value.
   */
  public int getMinAllowed()
  {
    return m_min;
  }

  /**
   *
   * @return the maximum allowed value.
   */
  public int getMaxAllowed()
  {
    return m_max;
  }

  /**
   *
   * @return true if the range could allow for negative data, false if the range allows only
   * positive data.
   */
  public boolean negativeAllowed()
  {
    // Without a minimum check, negatives can pass. With one, only a negative minimum allows them:
    // min 0 gives false and min -5 gives true. The maximum is not considered.
    if (m_minRequired)
    {
      return m_min < 0;
    }
    else
    {
      return true;
    }
  }


  /**
   *
   * @param value the integer value which should be checked against the range.
   * @return true if the integer value falls within the range, false otherwise.
   */
  public boolean inRange(int value)
  {
    // Both bounds are inclusive. With min 1 and max 10, the values 1 and 10 pass and 0 and 11
    // fail. A bound whose flag is false is ignored whatever its value.
    if (m_minRequired)
    {
      if (value < m_min)
      {
        return false;
      }
    }
    if (m_maxRequired)
    {
      if (value > m_max)
      {
        return false;
      }
    }
    return true;
  }

  /**
   *
   * @return a string which describes the reasonable range of values. If an integer that has been previously
   * validated against this range throws an exception, the exception's message should be compared to the
   * string returned by this method for textual highlighting.
   */
  public String getRangeError()
  {
    // The message depends on which bounds are enforced, not on any value. With neither bound
    // enforced it is empty, so there is nothing to highlight.
    if (m_minRequired && m_maxRequired)
    {
      return Res.formatKey(Res.ERR_RANGE_BETWEEN_MAX_MIN, new Object[]
      {
        new Integer(m_min), new Integer(m_max)
      });
    }
    else if (m_minRequired)
    {
      return Res.formatKey(Res.ERR_RANGE_MINIMUM, new Object[]
      {
        new Integer(m_min)
      });
    }
    else if (m_maxRequired)
    {
      return Res.formatKey(Res.ERR_RANGE_MAXIMUM, new Object[]
      {
        new Integer(m_max)
      });
    }
    else
    {
      return EMPTY_STRING;
    }
  }
}
