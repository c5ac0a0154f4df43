/*
 * Holds a Content value whose content type must fall within a configurable set of accepted types,
 * with Content.VALUE_NOT_SET as the default. Values are coerced by the superclass's toContent and
 * then checked against m_acceptedContentTypes, and a value of the wrong type raises a cast
 * exception. Variants convert through Content, and this class supports no query relations. The
 * nested proxy builds a writable content property on a copy of a member type.
 */
package com.cylavan;





public class ContentProperty extends Property {
  /**
   * The cast holds because both constructors' paths set or inherit a Content default; the
   * name-based constructor sets Content.VALUE_NOT_SET.
   */
  public Content getDefaultValue() {
    return (Content)getGenericDefaultValue();
  }

  public void setDefaultValue(Content defaultValue) {
    setGenericDefaultValue(defaultValue);
  }

  public String getAcceptedContentTypes() {
    return m_acceptedContentTypes.toString();
  }

  public void setAcceptedContentTypes(String typeString) {
    if (typeString.equals(EMPTY_STRING)) {
      m_acceptedContentTypes = ANY_TYPES;
    } else {
      m_acceptedContentTypes = AcceptedContentTypes.fromString(typeString);
    }
  }

  public boolean isContentTypeAccepted(String typeString) {
    Content.Type contentType = Content.Type.fromString(typeString);
    return m_acceptedContentTypes.isAccepted(contentType);
  }

  // Property implementation
  ContentProperty(Type type, String name) {
    // The default is set before the server's supported-feature check runs for this runtime class.
    super(type, name, 15);
    setDefaultValue(Content.VALUE_NOT_SET);
    getServer().getSupportedFeatures().verifyCanCreatePropertyType(this.getClass());
  }

  /**
   * The default is not set here, and the accepted types keep the field's initial ANY_TYPES.
   */
  ContentProperty(Type type, Property.MetaData data) {
    super(type, data);
  }

  public boolean hasDisplayValue() {
    return false;
  }

  public Property copy() {
    ContentProperty copy = (ContentProperty)super.copy();
    // Both copies share one accepted-types object, but the setter replaces the field instead of
    // changing the object, so later calls to setAcceptedContentTypes on either copy do not affect
    // the other.
    copy.m_acceptedContentTypes = m_acceptedContentTypes;
    return copy;
  }

  public boolean isEqualTo(Property other) {
    if (other instanceof ContentProperty) {
      if (!super.isEqualTo(other)) {
        return false;
      }

      ContentProperty cothter = (ContentProperty)other;
      // Equality needs a ContentProperty, the superclass's equality, and matching accepted-type
      // sets.
      return cothter.m_acceptedContentTypes.isEqualTo(m_acceptedContentTypes);
    } else {
      return false;
    }
  }

  public boolean isQueryRelationSupported(QueryPart.Relation operator) {
    return false;
  }

  boolean evaluate(Query.Context context, QueryPart snagglePart, Object value) {
    return false;
  }

  public String getDisplayValue(Object value) {
    Content content = toContent(value);
    // toContent may throw here when the value's type is not accepted. An unset value shows as an
    // empty string.
    return (content == Content.VALUE_NOT_SET ? EMPTY_STRING : Content.Type.toString(content.getContentType()));
  }

  protected Object toValue(Object value) {
    return toContent(value);
  }

  protected Variant toVariant(Object value) {
    // A null value maps to Variant.NULL_STRUCT, and a Content maps through Content.toVariant;
    // anything else falls to the superclass.
    if (value == null) {
      return Variant.NULL_STRUCT;
    }
    if (value instanceof Content) {
      return Content.toVariant((Content)value);
    }
    return super.toVariant(value);
  }

  protected Object fromVariant(Variant value) {
    return Content.fromVariant(getType().getServer(), value);
  }

  public Content toContent(Object value) {
    Content content = super.toContent(value);
    // The unset marker skips the type check, so it stays valid whatever types are accepted.
    if (content == Content.VALUE_NOT_SET) {
      return content;
    }

    Content.Type contentType = content.getContentType();
    if (m_acceptedContentTypes.isAccepted(contentType)) {
      return content;
    } else {
      // The exception names the original value, not the coerced Content.
      throw Coerce.getCastException(value, Content.class);
    }
  }

  protected long getCacheWeight() {
    return 10000L;
  }

  private static final AcceptedContentTypes ANY_TYPES = AcceptedContentTypes.fromString("*/*");
  private static final String EMPTY_STRING = new String("");
  private AcceptedContentTypes m_acceptedContentTypes = ANY_TYPES;

   /**
    * Web cache proxy of a content property.
    */
   public static class WebCacheContentProperty extends Property.WebCacheProperty
   {
      WebCacheContentProperty(ArtifactCacheManager.Context cntxt, Property p)
      {
         super(cntxt, p);
      }

      /**
       * A new property of a copy of the type; the proxy is writable.
       */
      static WebCacheContentProperty create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name)
      {
         // The type is copied before the property is made, so the wrapped member type is not
         // changed.
         ContentProperty p = ((ViewMember.Type) type.m_type.copy()).newContentProperty(name);
         WebCacheContentProperty proxy = new WebCacheContentProperty(cntxt, p);
         proxy.m_isWritable = true;
         return proxy;
      }
   }
}
