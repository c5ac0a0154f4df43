/*
 * Holds one ID's override values with their enable flags. Each getter reports a value only when
 * its flag and value together count as an override. Instances are built and set only from the same
 * package.
 */
package com.borland.cylavan.impl._private_;

public class OverrideProperties
{
  private String m_path = null;
  private boolean m_pathEnabled = false;
  private String m_eol = null;
  private boolean m_eolEnabled = false;
  private boolean m_caseSensitive = false;
  private boolean m_caseSensitiveEnabled = false;
  /**
   * Visibility has no enable flag and defaults to true.
   */
  private boolean m_visible = true;

  OverrideProperties()
  {
  }

  public boolean getHasPathOverride()
  {
    // A path counts only when enabled and non-null, so enabling with a null path still gives no
    // override.
    return (this.m_pathEnabled) && (this.m_path != null);
  }

  public String getPathOverride()
  {
    if (getHasPathOverride())
      return this.m_path;
    return null;
  }

  void setPathOverride(String path)
  {
    this.m_path = path;
  }

  void setPathOverrideEnabled(boolean enabled)
  {
    this.m_pathEnabled = enabled;
  }

  public boolean getHasEOLOverride()
  {
    // Same rule as the path: the EOL flag must be on and the value non-null.
    return (this.m_eolEnabled) && (this.m_eol != null);
  }

  public String getEOLOverride()
  {
    if (getHasEOLOverride())
      return this.m_eol;
    return null;
  }

  void setEOLOverride(String eol)
  {
    this.m_eol = eol;
  }

  void setEOLOverrideEnabled(boolean enabled)
  {
    this.m_eolEnabled = enabled;
  }

  public boolean getHasCaseSensitivityOverride()
  {
    // Case sensitivity counts as overridden whenever it is enabled, whether the value is true or
    // false.
    return this.m_caseSensitiveEnabled;
  }

  boolean getCaseSensitivityOverride()
  {
    if (getHasCaseSensitivityOverride())
      return this.m_caseSensitive;
    // With the flag off this returns false even when the stored value is true.
    return false;
  }

  void setCaseSensitivityOverride(boolean caseSensitive)
  {
    this.m_caseSensitive = caseSensitive;
  }

  void setCaseSensitivityOverrideEnabled(boolean enabled)
  {
    this.m_caseSensitiveEnabled = enabled;
  }

  boolean getVisibleOverride()
  {
    return this.m_visible;
  }

  void setVisibleOverride(boolean visible)
  {
    this.m_visible = visible;
  }
}
