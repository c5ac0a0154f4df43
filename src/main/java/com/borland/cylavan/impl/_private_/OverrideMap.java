/*
 * Keeps per-ID path, end-of-line, case-sensitivity and visibility overrides as OverrideProperties
 * entries in a Hashtable keyed by the integer ID. Setters create an entry on first use through
 * getOverrideProperties(id, true). Getters never create one and return null or false for unknown
 * IDs. Each override has a separate value and enabled flag, so a value set while disabled reads
 * back as null or false.
 */
package com.borland.cylavan.impl._private_;

import java.util.Hashtable;

public class OverrideMap
{
  Hashtable m_map = null;

  public OverrideMap(int capacity)
  {
    // Capacities below 10 become 20: 5 gives 20, while 10 stays 10.
    if (capacity < 10)
      capacity = 20;
    this.m_map = new Hashtable(capacity, 0.75F);
  }

  private boolean getHasPathOverride(int id)
  {
    OverrideProperties properties = getOverrideProperties(id);
    if (properties != null)
      return properties.getHasPathOverride();
    return false;
  }

  public String getPathOverride(int id)
  {
    OverrideProperties properties = getOverrideProperties(id);
    if (properties != null)
      return properties.getPathOverride();
    return null;
  }

  public void setPathOverride(int id, String path)
  {
    // Creates the entry if needed; the path is stored but reads as null until
    // setPathOverrideEnabled(id, true) is also called.
    OverrideProperties properties = getOverrideProperties(id, true);
    properties.setPathOverride(path);
  }

  public void setPathOverrideEnabled(int id, boolean enabled)
  {
    OverrideProperties properties = getOverrideProperties(id, true);
    properties.setPathOverrideEnabled(enabled);
  }

  private boolean getHasEOLOverride(int id)
  {
    OverrideProperties properties = getOverrideProperties(id);
    if (properties != null)
      return properties.getHasEOLOverride();
    return false;
  }

  public String getEOLOverride(int id)
  {
    OverrideProperties properties = getOverrideProperties(id);
    if (properties != null)
      return properties.getEOLOverride();
    return null;
  }

  public void setEOLOverride(int id, String eol)
  {
    OverrideProperties properties = getOverrideProperties(id, true);
    properties.setEOLOverride(eol);
  }

  public void setEOLOverrideEnabled(int id, boolean enabled)
  {
    OverrideProperties properties = getOverrideProperties(id, true);
    properties.setEOLOverrideEnabled(enabled);
  }

  private boolean getHasCaseSensitivityOverride(int id)
  {
    OverrideProperties properties = getOverrideProperties(id);
    if (properties != null)
      return properties.getHasCaseSensitivityOverride();
    return false;
  }

  private boolean getCaseSensitivityOverride(int id)
  {
    OverrideProperties properties = getOverrideProperties(id);
    if (properties != null)
      return properties.getCaseSensitivityOverride();
    return false;
  }

  public void setVisibleOverride(int id, boolean visible)
  {
    OverrideProperties properties = getOverrideProperties(id, true);
    // Visibility is only stored here; OverrideMap has no getter for it.
    properties.setVisibleOverride(visible);
  }

  public void setCaseSensitivityOverride(int id, boolean caseSensitive)
  {
    OverrideProperties properties = getOverrideProperties(id, true);
    properties.setCaseSensitivityOverride(caseSensitive);
  }

  public void setCaseSensitivityOverrideEnabled(int id, boolean enabled)
  {
    OverrideProperties properties = getOverrideProperties(id, true);
    properties.setCaseSensitivityOverrideEnabled(enabled);
  }

  public OverrideProperties getOverrideProperties(int id)
  {
    // Keys are boxed Integers, so equal IDs find the same entry.
    Integer key = new Integer(id);
    return (OverrideProperties)this.m_map.get(key);
  }

  public OverrideProperties getOverrideProperties(int id, boolean create)
  {
    OverrideProperties properties = getOverrideProperties(id);
    // With create false an unknown ID returns null; with create true a fresh entry with default
    // values is stored and returned.
    if ((properties == null) && (create))
    {
      properties = new OverrideProperties();
      this.m_map.put(new Integer(id), properties);
    }
    return properties;
  }
}
