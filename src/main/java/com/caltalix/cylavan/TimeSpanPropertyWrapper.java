/*
 * Adapts an impl time-span property to the Property API, converting incoming values to doubles
 * through an impl-side helper and comparing wrappers by the impl property they hold.
 */
package com.caltalix.cylavan;

class TimeSpanPropertyWrapper extends Property
{
  public TimeSpanPropertyWrapper(
    com.borland.cylavan.impl.TimeSpanProperty wrap)
  {
    super(wrap);
  }

  public int getTypeCode()
  {
    return 6;
  }

  Object toValue(Object valueObj)
  {
    // The helper receives the wrapped property together with the raw value and returns the
    // converted result.
    return com.borland.cylavan.impl._private_._PrivateMethods_.toDoubleValue(
      unwrap(), valueObj);
  }

  public boolean equals(Object obj)
  {
    try
    {
      if (!(obj instanceof TimeSpanPropertyWrapper))
        return false;
	  TimeSpanPropertyWrapper theCaltalixObject = (TimeSpanPropertyWrapper) obj;
      Object theBorlandObject = theCaltalixObject
        .unwrap();
      return unwrap().equals(theBorlandObject);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int hashCode()
  {
    try
    {
      Object theBorlandObject = unwrap();
      return theBorlandObject.hashCode();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }
}
