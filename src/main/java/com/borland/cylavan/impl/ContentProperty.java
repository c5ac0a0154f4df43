/*
 * A property whose values are Content, limited to a set of accepted content types. Every
 * conversion through toContent rejects content whose type is not accepted. Unset stays allowed.
 * Variant conversion delegates to Content's helpers. No query operator is supported, and
 * evaluation always yields false.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

public class ContentProperty extends Property {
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
    ContentType contentType = ContentType.fromString(typeString);
    return m_acceptedContentTypes.isAccepted(contentType);
  }

  // Property implementation
  ContentProperty(Type type, String name) {
    // Starts unset and asks the server whether this property type can be created.
    super(type, name, 15);
    setDefaultValue(Content.VALUE_NOT_SET);
    getServer().getSupportedFeatures().verifyCanCreatePropertyType(this.getClass());
  }

  ContentProperty(Type type, Property_Data data) {
    super(type, data);
  }

  public boolean hasDisplayValue() {
    return false;
  }

  /**
   * The copy shares the same AcceptedContentTypes instance rather than a clone.
   */
  public Property copy() {
    ContentProperty copy = (ContentProperty)super.copy();
    copy.m_acceptedContentTypes = m_acceptedContentTypes;
    return copy;
  }

  /**
   * Equal only to another ContentProperty whose base state and accepted types both match.
   */
  public boolean isEqualTo(Property other) {
    if (other instanceof ContentProperty) {
      if (!super.isEqualTo(other)) {
        return false;
      }

      ContentProperty cothter = (ContentProperty)other;
      return cothter.m_acceptedContentTypes.isEqualTo(m_acceptedContentTypes);
    } else {
      return false;
    }
  }

  public boolean isQueryOperatorSupported(int operator) {
    return false;
  }

  boolean evaluate(QueryPart snagglePart, Object value) {
    return false;
  }

  /**
   * Shows only the content's type string, or an empty string when unset.
   */
  public String getDisplayValue(Object value) {
    Content content = toContent(value);
    return (content == Content.VALUE_NOT_SET ? EMPTY_STRING : ContentType.toString(content.getContentType()));
  }

  public Object toValue(Object value) {
    return toContent(value);
  }

  public Variant toVariant(Object value) {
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
    if (content == Content.VALUE_NOT_SET) {
      return content;
    }

    ContentType contentType = content.getContentType();
    if (m_acceptedContentTypes.isAccepted(contentType)) {
      return content;
    } else {
      throw Coerce.getCastException(value, Content.class);
    }
  }

  protected long getCacheWeight() {
    return 10000L;
  }

  private static final AcceptedContentTypes ANY_TYPES = AcceptedContentTypes.fromString("*/*");
  private static final String EMPTY_STRING = new String("");
  private AcceptedContentTypes m_acceptedContentTypes = ANY_TYPES;
}
