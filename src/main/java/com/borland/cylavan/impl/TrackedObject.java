package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Internal implementation.<br>
 * An object type which supports ModifiedTime and ModifiedUserID.
 */
public class TrackedObject extends LiveObject
{
  /**
   * Constructor for creating a new (brand-new) item.
   * @param type the type of item to create.
   */
  protected TrackedObject(Type type)
  { super(type);
  }

  /**
   * Constructor for creating from a set of replicated typed data (field names and values).
   * @param type the type of the item.
   * @param data the typed data.
   */
  protected TrackedObject(Type type, TypedResource_Data data)
  { super(type, data);
  }

  /**
   * Gets the date and time when the tracked object was modified.
   *
   * @return Date and time when this tracked object was modified, expressed as a DateTime object.
   */
  public DateTime getModifiedTime()
  {
    // The property is looked up by name on each call, so every type using this class must define
    // "ModifiedTime".
    Type type = getType();
    return getDateTimeValue(type.propertyForName("ModifiedTime"));
  }

  /**
   * Gets the ID of the user who modified the tracked object.
   *
   * @return ID of the user who modified this tracked object, expressed as an integer.
   */
  public int getModifiedBy()
  {
    // The result is the modifying user's integer ID, not a User. The type must define
    // "ModifiedUserID".
    Type type = getType();
    return getIntegerValue(type.propertyForName("ModifiedUserID"));
  }
}
