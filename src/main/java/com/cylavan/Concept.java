/*
 * Defines the Concept item kind. A nested Type turns the server's property metadata into typed
 * property objects and gathers them into a PropertyCollection, which has one named field per
 * property. A Concept instance reads and writes its values through those fields. New instances
 * come from the server's type registry via create(Folder). getProxy wraps a Concept in
 * WebCacheConcept, whose getters read the wrapped Concept and whose setters pass internal-name
 * strings to the inherited setValue. The collection's typed fields are cast from find results, so
 * they rely on getProperty having built the matching class for each name.
 */
package com.cylavan;

@SuppressWarnings("unused")
public class Concept
    extends Item
{
  /**
   * Type information for Concept: it adds two Concept-specific property classes and overrides the
   * property factory and collection hooks of Item.Type.
   */
  public static final class Type
    extends Item.Type
  {
    /**
     * NAME is the key that the Concept constructor and WebCacheConcept.create both use to reach
     * this type on the server.
     */
    public static final String NAME = "Concept";
    /**
     * Integer-valued property for the concept's numeric ID; getProperty builds it only when the
     * metadata's internal name equals its NAME.
     */
    public static final class ConceptIDProperty
      extends IntegerProperty
    {
      /**
       * Matches the internal name reported in property metadata; getProperty and the collection's
       * find both compare against it.
       */
      public static final String NAME = "ConceptID";
      /**
       * The constructor is package-private, so code outside com.cylavan cannot create this
       * property directly.
       */
      ConceptIDProperty(final Concept.Type type, final Property.MetaData metaData) { super(type, metaData); }
    }

    /**
     * Shares its simple name with com.cylavan.ContentProperty. Inside Type, the unqualified name
     * ContentProperty therefore means this nested class, which is why the superclass is written
     * fully qualified.
     */
    public static final class ContentProperty
      extends com.cylavan.ContentProperty
    {
      public static final String NAME = "Content";
      ContentProperty(final Concept.Type type, final Property.MetaData metaData) { super(type, metaData); }
    }

    /**
     * Protected; passes the server and type metadata straight to Item.Type.
     */
    protected Type(final Server server, final com.cylavan.Type.MetaData metaData) { super(server, metaData); }
    /**
     * Factory called with a property's metadata. It compares the internal name against a fixed
     * list of strings in order and returns an instance of the first matching class, bound to this
     * type. Any name not in the list falls through to Item.Type.getProperty, which decides the
     * class.
     */
    protected Property getProperty(final Property.MetaData metaData)
    {
      // equals is called on this value, so a null internal name throws NullPointerException here.
      String name = metaData.getInternalName();
      // Internal names and class names differ in places: "CreatedUserID" yields CreatedByProperty,
      // "ReadStatusUserList" yields UnreadByUsersProperty and "PathRevision" yields
      // ParentBranchLengthProperty. The PropertyCollection lookups below use the same internal
      // strings.
      if (name.equals("Name"))     { return new LiveObject.Type.NameProperty(this, metaData); }
      else if (name.equals("Description")) { return new LiveObject.Type.DescriptionProperty(this, metaData); }
      else if (name.equals("CreatedTime")) { return new LiveObject.Type.CreatedTimeProperty(this, metaData); }
      else if (name.equals("CreatedUserID"))   { return new LiveObject.Type.CreatedByProperty(this, metaData); }
      else if (name.equals("DeletedTime")) { return new LiveObject.Type.DeletedTimeProperty(this, metaData); }
      else if (name.equals("DeletedUserID"))   { return new LiveObject.Type.DeletedByProperty(this, metaData); }
      else if (name.equals("EndModifiedTime"))         { return new TrackedObject.Type.EndModifiedTimeProperty(this, metaData); }
      else if (name.equals("RevisionNumber"))         { return new VersionedObject.Type.RevisionNumberProperty(this, metaData); }
      else if (name.equals("RevisionFlags"))          { return new VersionedObject.Type.RevisionFlagsProperty(this, metaData); }
      else if (name.equals("ShortComment"))        { return new VersionedObject.Type.ShortCommentProperty(this, metaData); }
      else if (name.equals("CommentID"))      { return new VersionedObject.Type.CommentIDProperty(this, metaData); }
      else if (name.equals("AttachmentCount"))         { return new ViewMember.Type.AttachmentCountProperty(this, metaData); }
      else if (name.equals("AttachmentIDs"))           { return new ViewMember.Type.AttachmentIDsProperty(this, metaData); }
      else if (name.equals("AttachmentNames"))         { return new ViewMember.Type.AttachmentNamesProperty(this, metaData); }
      else if (name.equals("DotNotation"))         { return new ViewMember.Type.DotNotationProperty(this, metaData); }
      else if (name.equals("Comment"))          { return new ViewMember.Type.CommentProperty(this, metaData); }
      else if (name.equals("ConfigurationTime")) { return new ViewMember.Type.ConfigurationTimeProperty(this, metaData); }
      else if (name.equals("ReadOnly"))        { return new ViewMember.Type.IsReadOnlyProperty(this, metaData); }
      else if (name.equals("ExclusiveLocker"))        { return new ViewMember.Type.ExclusiveLockerProperty(this, metaData); }
      else if (name.equals("NonExclusiveLockers"))        { return new ViewMember.Type.NonExclusiveLockersProperty(this, metaData); }
      else if (name.equals("BranchOnChange"))        { return new ViewMember.Type.IsBranchOnChangeProperty(this, metaData); }
      else if (name.equals("BranchState"))        { return new TypedResource.Type.BranchStateProperty(this, metaData); }
      else if (name.equals("ShareState"))        { return new ViewMember.Type.ShareStateProperty(this, metaData); }
      else if (name.equals("ItemDeletedTime"))           { return new ViewMember.Type.ItemDeletedTimeProperty(this, metaData); }
      else if (name.equals("ItemDeletedUserID"))             { return new ViewMember.Type.ItemDeletedByProperty(this, metaData); }
      else if (name.equals("FlagUserList"))            { return new ViewMember.Type.FlaggedByUsersProperty(this, metaData); }
      else if (name.equals("ReadStatusUserList"))             { return new ViewMember.Type.UnreadByUsersProperty(this, metaData); }
      else if (name.equals("Name")) { return new LiveObject.Type.NameProperty(this, metaData); }
      else if (name.equals("ID")) { return new TypedResource.Type.IDProperty(this, metaData); }
      else if (name.equals("ModifiedTime")) { return new TrackedObject.Type.ModifiedTimeProperty(this, metaData); }
      else if (name.equals("ModifiedUserID"))   { return new TrackedObject.Type.ModifiedByProperty(this, metaData); }
      else if (name.equals("Description")) { return new LiveObject.Type.DescriptionProperty(this, metaData); }
      else if (name.equals("ExternalReference")) { return new Item.Type.ExternalReferenceProperty(this, metaData); }
      else if (name.equals("NotificationCount")) { return new Item.Type.NotificationCountProperty(this, metaData); }
      else if (name.equals("NotificationIDs"))   { return new Item.Type.NotificationIDsProperty(this, metaData); }
      else if (name.equals("RootObjectID"))      { return new ViewMember.Type.RootObjectIDProperty(this, metaData); }
      else if (name.equals("ParentObjectID"))    { return new ViewMember.Type.ParentObjectIDProperty(this, metaData); }
      else if (name.equals("ParentRevision")) { return new ViewMember.Type.ParentBranchRevisionProperty(this, metaData); }
      else if (name.equals("PathRevision"))  { return new ViewMember.Type.ParentBranchLengthProperty(this, metaData); }
      else if (name.equals("ViewID"))      { return new TypedResource.Type.ViewProperty(this, metaData); }
      else if (name.equals("GlobalID"))       { return new LiveObject.Type.GlobalIDProperty(this, metaData); }

      else if (name.equals(ConceptIDProperty.NAME))  { return new ConceptIDProperty(this, metaData); }
      else if (name.equals(ContentProperty.NAME))  { return new ContentProperty(this, metaData); }
      else if (name.equals("ExternalID"))  { return new ViewMember.Type.ExternalIDProperty(this, metaData); }
      else if (name.equals("ExternalURL"))  { return new ViewMember.Type.ExternalURLProperty(this, metaData); }
      else if (name.equals("Tag")) { return new Item.Type.TagProperty(this, metaData); }
      else return super.getProperty(metaData);
    }

    /**
     * The cast in Concept.getProperties relies on this override returning the Concept-specific
     * collection from getType().getProperties().
     */
    protected com.cylavan.PropertyCollection newPropertyCollection(final Property[] properties)
    {
      return new PropertyCollection(this, properties);
    }

    /**
     * Exposes each property as a typed public final field, so callers write getProperties().NAME
     * instead of looking a property up by string.
     */
    public static class PropertyCollection
      extends Item.Type.PropertyCollection
    {
      /**
       * Field initializers run after the superclass constructor called at 139 has returned, so
       * find runs once Item.Type.PropertyCollection has taken the properties array. Each cast must
       * match the class getProperty built for that name, or construction throws
       * ClassCastException. If find yields null, the cast passes and the field stays null.
       */
      public final LiveObject.Type.NameProperty NAME = (LiveObject.Type.NameProperty)find("Name");
      public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty)find("ID");
      public final LiveObject.Type.DescriptionProperty DESCRIPTION = (LiveObject.Type.DescriptionProperty)find("Description");
      public final Item.Type.NotificationCountProperty NOTIFICATION_COUNT = (Item.Type.NotificationCountProperty)find("NotificationCount");
      public final Item.Type.NotificationIDsProperty NOTIFICATION_IDS = (Item.Type.NotificationIDsProperty)find("NotificationIDs");

      public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty)find("AttachmentCount");
      public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty)find("AttachmentIDs");
      public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES = (ViewMember.Type.AttachmentNamesProperty)find("AttachmentNames");
      /**
       * Looked up by its internal name "FlagUserList", not by anything resembling the field name.
       */
      public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS = (ViewMember.Type.FlaggedByUsersProperty)find("FlagUserList");

      public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
      /**
       * Found under "CreatedUserID"; the same ID-to-By naming holds for DELETED_BY, MODIFIED_BY
       * and ITEM_DELETED_BY.
       */
      public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
      public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
      public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");

      public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty)find("ModifiedTime");
      public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY = (TrackedObject.Type.ModifiedByProperty)find("ModifiedUserID");
      public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty)find("EndModifiedTime");

      public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty)find("RevisionNumber");
      public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty)find("RevisionFlags");
      public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty)find("ShortComment");
      public final VersionedObject.Type.CommentIDProperty COMMENT_ID = (VersionedObject.Type.CommentIDProperty)find("CommentID");

      public final ViewMember.Type.DotNotationProperty DOT_NOTATION = (ViewMember.Type.DotNotationProperty)find("DotNotation");
      public final ViewMember.Type.CommentProperty COMMENT = (ViewMember.Type.CommentProperty)find("Comment");
      public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME = (ViewMember.Type.ConfigurationTimeProperty)find("ConfigurationTime");
      public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty)find("ReadOnly");
      public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER = (ViewMember.Type.ExclusiveLockerProperty)find("ExclusiveLocker");
      public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS = (ViewMember.Type.NonExclusiveLockersProperty)find("NonExclusiveLockers");
      public final ViewMember.Type.IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE = (ViewMember.Type.IsBranchOnChangeProperty)find("BranchOnChange");
      public final TypedResource.Type.BranchStateProperty BRANCH_STATE = (TypedResource.Type.BranchStateProperty)find("BranchState");
      public final ViewMember.Type.ShareStateProperty SHARE_STATE = (ViewMember.Type.ShareStateProperty)find("ShareState");
      public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME = (ViewMember.Type.ItemDeletedTimeProperty)find("ItemDeletedTime");
      public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY = (ViewMember.Type.ItemDeletedByProperty)find("ItemDeletedUserID");
      public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty)find("ReadStatusUserList");
      public final ViewMember.Type.RootObjectIDProperty ROOT_OBJECT_ID = (ViewMember.Type.RootObjectIDProperty)find("RootObjectID");
      public final ViewMember.Type.ParentObjectIDProperty PARENT_OBJECT_ID = (ViewMember.Type.ParentObjectIDProperty)find("ParentObjectID");
      public final ViewMember.Type.ParentBranchRevisionProperty PARENT_BRANCH_REVISION = (ViewMember.Type.ParentBranchRevisionProperty)find("ParentRevision");
      /**
       * Found under "PathRevision", which matches getProperty's mapping of that name to
       * ParentBranchLengthProperty.
       */
      public final ViewMember.Type.ParentBranchLengthProperty PARENT_BRANCH_LENGTH = (ViewMember.Type.ParentBranchLengthProperty)find("PathRevision");
      public final TypedResource.Type.ViewProperty VIEW = (TypedResource.Type.ViewProperty)find("ViewID");
      public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");

      /**
       * These two lookups use the NAME constants rather than literals, so the factory and the
       * lookup stay in step if a constant changes.
       */
      public final ConceptIDProperty CONCEPT_ID = (ConceptIDProperty)find(ConceptIDProperty.NAME);
      public final ContentProperty CONTENT = (ContentProperty)find(ContentProperty.NAME);
      public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty)find("ExternalID");
      public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty)find("ExternalURL");
      public final Item.Type.TagProperty TAG = (Item.Type.TagProperty)find("Tag");
      /**
       * Protected; newPropertyCollection creates instances with this type and the properties
       * array.
       */
      protected PropertyCollection(final Concept.Type type, final Property[] properties)
      {
        super(type, properties);
      }
    } //end of property collection

     /**
      * Returns null, so this type reports no assignable property.
      */
     public Property     getAssignableProperty(){ return null;}
  } //end of type

  /**
   * Casts the type's generic collection to Concept's own, whose fields the accessors below use.
   * The annotation silences IDE inspections about the cast and the return type.
   */
  @SuppressWarnings({"TypeMayBeWeakened", "RedundantCast"})
  public Type.PropertyCollection getProperties() { return (Type.PropertyCollection)getType().getProperties(); }

  /**
   * Delegates to the CONCEPT entry registered on the folder's server, which creates the item in
   * that folder. The result is cast to Concept, so that registry entry must produce Concept
   * instances.
   */
  public static Concept create(final Folder folder)
  {
     return (Concept)folder.getServer().getTypes().CONCEPT.createItem(folder);
  }

  /**
   * Package-private, so callers outside com.cylavan go through create(Folder). Type.NAME is the
   * key that ties this object to its registered type.
   */
  Concept(final Server server, final View view){ super(Type.NAME, server, view); }

  /**
   * Each accessor fetches its property object from getProperties() and hands it to the inherited
   * typed getter or to setValue; getIntegerValue yields a primitive int.
   */
  public int getConceptID(){ return getIntegerValue(getProperties().CONCEPT_ID); }
  public String getName(){ return getStringValue(getProperties().NAME); }
  public void setName(final String value){ setValue(getProperties().NAME, value); }

  /**
   * getValue's result is cast to Content; a value of any other class throws ClassCastException,
   * while null passes through.
   */
  public Content getContent(){ return (Content)getValue(getProperties().CONTENT); }
  public void setContent( final Content value ) { setValue(getProperties().CONTENT, value); }

  public String getDescription(){ return getStringValue(getProperties().DESCRIPTION); }
  public void setDescription(final String value){ setValue(getProperties().DESCRIPTION, value); }
  //-- Tags -------------------------------------------------------------------

  public EnumeratedValue[] getTags() { return (EnumeratedValue[])getValue(getProperties().TAG); }
  /**
   * Stores the array under TAG; getTags above reads it back with an array cast.
   */
  public void setTags( final EnumeratedValue[] value ) { setValue(getProperties().TAG, value); }


  /**
   * Supplies the cache proxy for this object: a WebCacheConcept built on the given context that
   * wraps this Concept.
   */
  LiveObject.WebCacheLiveObject getProxy(final ArtifactCacheManager.Context context){ return new WebCacheConcept(context, this); }
  /**
   * Cache-side view of a Concept. Reads go to m_liveObject through the Concept's typed getters,
   * and writes go to the inherited setValue keyed by internal-name strings.
   */
  public static class WebCacheConcept
      extends Item.WebCacheItem
  {
    WebCacheConcept(final ArtifactCacheManager.Context context, final Concept source) { super(context, source); }
    /**
     * Builds a new cached Concept under parentFolder. It finds the type by Concept.Type.NAME on
     * the context's server and passes it to Item.WebCacheItem.create. The type found must be a
     * WebCacheItemType and the result a WebCacheConcept, or the casts throw.
     */
    public static WebCacheConcept create(final ArtifactCacheManager.Context context, final Folder.WebCacheFolder parentFolder)
    {
      return (WebCacheConcept)Item.WebCacheItem.create(context, parentFolder, (Item.Type.WebCacheItemType)context.getServer().findType(Concept.Type.NAME));
    }

    /**
     * m_liveObject is cast to Concept; the constructor above accepts only a Concept source.
     */
    public int getConceptID(){ return ((Concept)m_liveObject).getConceptID(); }

    /**
     * Wraps the live Content in a new WebCacheContent with this proxy's context on every call; a
     * null Content returns null rather than an empty wrapper.
     */
    public Content.WebCacheContent getContent() {
      final Content value = ((Concept)m_liveObject).getContent();
      return (value != null) ? new Content.WebCacheContent(getContext(), value) : null;
    }
    /**
     * Takes the cache wrapper type rather than Content and stores it under "Content", which must
     * equal ContentProperty.NAME.
     */
    public void setContent(Content.WebCacheContent newValue){super.setValue( "Content", newValue); }

    public String getName(){ return ((Concept)m_liveObject).getName(); }
    /**
     * "Name" must match an internal name that the type maps; a misspelled string is not caught at
     * compile time.
     */
    public void setName(String value){super.setValue( "Name", value); }

    public String getDescription(){ return ((Concept)m_liveObject).getDescription(); }
    /**
     * Written through the proxy under "Description", while getDescription reads from the wrapped
     * Concept.
     */
    public void setDescription(String value){super.setValue("Description", value); }

    //-- Tags --------------------------------------------------------------------------
    public EnumeratedValue[] getTags(){ return (EnumeratedValue[])super.getValue("Tag");}
    /**
     * Unlike the other getters, getTags above reads through the inherited getValue("Tag") rather
     * than the wrapped Concept, so reads and writes both go by the "Tag" string.
     */
    public void setTags(EnumeratedValue[] newValue){setValue("Tag", newValue);}


  }
}
