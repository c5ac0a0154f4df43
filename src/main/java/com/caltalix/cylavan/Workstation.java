package com.caltalix.cylavan;

/***************************************************************************/
/**
 * Describes a host computer (or <em>workstation</em>), which may have one or
 * more connections to one or more CylaVan servers.
 */
public class Workstation

{
  /***************************************************************************/
  /**
   * Get the integer identifier of this workstation.
   *
   * @return the integer identifier.
   */

  public int getID()
  {
    try
      {
        // Every public method goes through unwrap() and passes any RuntimeException through
        // Server.wrap. Callers therefore see exceptions in the wrapped form rather than the impl
        // form.
        return (unwrap().getID());
      }
    catch (RuntimeException ex)
      {
        throw (Server.wrap(ex));
      }
  }

  /***************************************************************************/
  /**
   * Get the name of this workstation.
   *
   * @return the name.
   */

  public String getName()
  {
    try
      {
        return (unwrap().getName());
      }
    catch (RuntimeException ex)
      {
        throw (Server.wrap(ex));
      }
  }

  /***************************************************************************/
  /***************************************************************************/

  private Workstation(com.borland.cylavan.impl.Workstation impl_)
  {
    // m_wrap is set only here. The no-argument constructor leaves it null.
    m_wrap = impl_;
  }

  /***************************************************************************/
  // Get the internal com.borland.cylavan.impl object that is being
  // wrapped by this object.
  //

  public com.borland.cylavan.impl.Workstation unwrap()
  {
    return (m_wrap);
  }

  /***************************************************************************/
  // If the inputed arguemnt is null return null before making a call to the
  // constructor.
  // Returns an instance of the CylaVan wrapper of what was passed in.
  //

  public static Workstation wrap(com.borland.cylavan.impl.Workstation impl_)
  {
    Workstation result = null;

    try
      {
        // A null impl gives a null result rather than a wrapper around null, which would fail on
        // every later call.
        if (impl_ != null)
          {
            result =  new Workstation(impl_);
          }
      }
    catch (RuntimeException ex)
      {
        throw (Server.wrap(ex));
      }
    return (result);
  }

  /***************************************************************************/
  // Returns the string form of the wrapped object.
  //

  public String toString()
  {
    try
      {
        return (unwrap().toString());
      }
    catch (RuntimeException ex)
      {
        throw (Server.wrap(ex));
      }
  }

  /***************************************************************************/
  /***************************************************************************/
  /**
   * Constructor is not public.
   */

  private Workstation()
  {
  }

  /***************************************************************************/
  /***************************************************************************/

  public boolean equals(Object obj)
  {
    try
      {
        // This rejects null and any non-Workstation argument before the cast.
        if (!(obj instanceof Workstation))
          {
            return (false);
          }
        // Equality follows the wrapped objects, so two wrappers around equal impl objects are
        // equal. hashCode delegates the same way, and the two must stay matched.
        return (unwrap().equals(((Workstation)obj).unwrap()));
      }
    catch (RuntimeException ex)
      {
        throw (Server.wrap(ex));
      }
  }

  /***************************************************************************/

  public int hashCode()
  {
    try
      {
        return (unwrap().hashCode());
      }
    catch (RuntimeException ex)
      {
        throw (Server.wrap(ex));
      }
  }

  /***************************************************************************/
  /***************************************************************************/

  protected com.borland.cylavan.impl.Workstation m_wrap = null;

  /***************************************************************************/
  /***************************************************************************/
}

/***************************************************************************/
/***************************************************************************/
