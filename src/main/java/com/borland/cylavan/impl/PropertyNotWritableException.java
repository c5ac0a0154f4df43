package com.borland.cylavan.impl;

public class PropertyNotWritableException extends RuntimeException
{
  private Property m_property = null;

  /**
   * Package-private, so only this package can create it.
   */
  PropertyNotWritableException(Property property, String description)
  {
    super(description);

    m_property = property;
  }

  /**
   * Get the Property that was not writable.
   *
   * @return The not writable Property.
   */
  public Property getProperty()
  {
    // Returns the property passed in, which may be null.
    return m_property;
  }

}
