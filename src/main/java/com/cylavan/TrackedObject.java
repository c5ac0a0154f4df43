/*
 * Adds modification tracking to a live object. The getters read ModifiedTime and ModifiedUserID by
 * property name from the object's type, and nested property classes declare those and related
 * tracked properties. A web cache wrapper exposes the same values and turns the modifier's ID into
 * a wrapped user. The two folder properties are built from constants and a method name instead of
 * server metadata.
 */
package com.cylavan;


import com.borland.cylavan.impl.util.DateTime;

/**
 * Internal implementation.<br>
 * An object type which supports ModifiedTime and ModifiedUserID.
 */
public abstract class TrackedObject extends LiveObject
{
  /**
   * Constructor for creating a new (brand-new) item.
   * @param type the type of item to create.
   */
  protected TrackedObject(com.cylavan.Type type)
  { super(type);
  }

  /**
   * Constructor for creating from a set of replicated typed data (field names and values).
   * @param type the type of the item.
   * @param data the typed data.
   */
  protected TrackedObject(com.cylavan.Type type, TypedResource.TypedResource_Data data)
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
    com.cylavan.Type type = getType();
    return getDateTimeValue(type.getProperties().find("ModifiedTime"));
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
    com.cylavan.Type type = getType();
    return getIntegerValue(type.getProperties().find("ModifiedUserID"));
  }

  /**
   * The type of a tracked object, with the properties that record who changed it and when.
   */
  public static class Type extends LiveObject.Type
  {
    /**
     * Passes the server and metadata to the live object type unchanged.
     */
    protected Type(Server server, com.cylavan.Type.MetaData metaData)
    {
      super(server, metaData);
    }

    /**
     * The date and time of the last modification.
     */
    public final static class ModifiedTimeProperty extends DateTimeProperty
    {
      /**
       * Must match the name that getModifiedTime looks up.
       */
      public static final String NAME = "ModifiedTime";
      ModifiedTimeProperty(com.cylavan.Type p, Property.MetaData metaData)
      {
        super(p, metaData);
      }
    }

    /**
     * The user who made the last modification.
     */
    public final static class ModifiedByProperty extends ObjectProperty
    {
      /**
       * getModifiedBy finds the value under this name, not under the class name.
       */
      public static final String NAME = "ModifiedUserID";
      ModifiedByProperty(com.cylavan.Type p, Property.MetaData metaData)
      {
        super(p, metaData);
      }
    }

    /**
     * The date and time until which this revision was the current one.
     */
    public final static class EndModifiedTimeProperty extends DateTimeProperty
    {
      public static final String NAME = "EndModifiedTime";
      EndModifiedTimeProperty(com.cylavan.Type p, Property.MetaData metaData)
      {
        super(p, metaData);
      }
    }

    /**
     * Whether the object is read-only.
     */
    public final static class IsReadOnlyProperty extends BooleanProperty
    {
      public static final String NAME = "ReadOnly";
      IsReadOnlyProperty(com.cylavan.Type p, Property.MetaData metaData)
      {
        super(p, metaData);
      }
    }

    /**
     * The transaction in which the object was changed.
     */
    public final static class TransactionIDProperty extends IntegerProperty
    {
      public static final String NAME = "TransactionID";
      TransactionIDProperty(com.cylavan.Type p, Property.MetaData metaData)
      {
        super(p, metaData);
      }
    }

    /**
     * Client-calculated: the qualified path of the folder that holds the object.
     */
    public final static class FolderPathProperty extends TextProperty
    {
      public static final String NAME = "Folder Path";
      /**
       * Unlike the metadata-built properties above, this one is built entirely from constants in
       * its constructor.
       */
      private static final int ID = 3207168;

      FolderPathProperty(com.cylavan.Type p)
      {
        // The default value is an empty-text Variant, and the display names come from the
        // GENERIC_FOLDER_PATH translation key.
        super(p, ID, 0, NAME, NameUtils.getTranslations("GENERIC_FOLDER_PATH"), 8, -1, new Variant(""));
        // The method is named by a string, so the compiler does not check it against any method.
        setMethod("getParentFolderQualifiedName");
      }
    }

    /**
     * Client-calculated: the name of the folder that holds the object.
     */
    public final static class ParentFolderNameProperty extends TextProperty
    {
      public static final String NAME = "Folder";

      /**
       * Unlike FolderPathProperty, the caller supplies the ID and the translation key, so each
       * type that uses it can choose its own.
       */
      ParentFolderNameProperty(com.cylavan.Type p, int id, String translationKey)
      {
        super(p, id, 0, NAME, NameUtils.getTranslations(translationKey), 8, -1, new Variant(""));
        setMethod("getParentFolderName");
      }
    }
  }

  /**
   * Web cache proxy of a tracked object.
   */
  public static class WebCacheTrackedObject extends LiveObject.WebCacheLiveObject
  {
    /**
     * Package-private, so only this package creates these wrappers.
     */
    WebCacheTrackedObject(ArtifactCacheManager.Context cntxt, TrackedObject object)
    {
      super(cntxt, object);
    }

    public DateTime getModifiedTime()
    {
      return ((TrackedObject) m_liveObject).getModifiedTime();
    }

    public User.WebCacheUser getModifiedBy()
    {
      // The stored integer ID is looked up on the server. When findUser returns null, this method
      // returns null instead of a wrapper.
      User user = m_liveObject.getServer().findUser(((TrackedObject) m_liveObject).getModifiedBy());
      // A new wrapper is created on every call and shares this proxy's context.
      return user == null ? null : new User.WebCacheUser(m_cntxt, user);
    }
  }
}
