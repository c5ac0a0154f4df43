/*
 * Thin wrapper over an impl LicenseUsage, created only through wrap because the constructor is
 * private. Both report getters return the byte arrays the impl object produces. Equality, hashing
 * and runtime failures follow the same delegation and Server.wrap pattern as the other wrappers.
 */
package com.caltalix.cylavan;

public class LicenseUsage
{

// Members

  protected com.borland.cylavan.impl.LicenseUsage m_wrap = null;

// Constructors

  private LicenseUsage(com.borland.cylavan.impl.LicenseUsage licenseUsage)
  {
    m_wrap = licenseUsage;
  }

// Methods

  public com.borland.cylavan.impl.LicenseUsage unwrap() { return m_wrap; }

  public static com.caltalix.cylavan.LicenseUsage wrap(com.borland.cylavan.impl.LicenseUsage toWrap)
  {
    try
    {
      // A null impl object gives null rather than a wrapper around null.
      return toWrap == null ? null : new com.caltalix.cylavan.LicenseUsage(toWrap);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public byte[] getFormattedReport()
  {
    try
    {
      return unwrap().getFormattedReport();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public byte[] getEncryptedReport()
  {
    try
    {
      return unwrap().getEncryptedReport();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if (!(obj instanceof com.caltalix.cylavan.LicenseUsage)) return false;
      // Only another LicenseUsage can be equal, and it is judged by the wrapped objects.
      return unwrap().equals(((com.caltalix.cylavan.LicenseUsage) obj).unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int hashCode()
  {
    try
    {
      return unwrap().hashCode();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

}
