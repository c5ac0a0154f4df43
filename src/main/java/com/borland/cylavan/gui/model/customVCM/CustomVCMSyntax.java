/*
 * Holds the XML element and attribute name strings used for custom VCM data: elements for defining
 * custom types with their descriptions, difference types, item types and options, plus elements
 * naming servers, projects, views and ordered or available VCM types.
 */
package com.borland.cylavan.gui.model.customVCM;

/**
 *  Base definitions for custom VCM models
 */
public class CustomVCMSyntax
{
  //
  // Element definitions
  //
  public static final String XML_ELEM_CUSTOM_VCM                 = "custom-vcm";
  /**
   * XML names are case-sensitive, so these strings must match the stored file exactly, including
   * the hyphen in custom-vcm against the camel case of the others.
   */
  public static final String XML_ELEM_DEFINED_CUSTOM_TYPES       = "definedCustomTypes";
  public static final String XML_ELEM_CUSTOM_VCM_TYPE            = "customVCMType";
  public static final String XML_ELEM_DESCRIPTION                = "description";
  public static final String XML_ELEM_ALL_DIFFERENCE_TYPES       = "allDifferenceTypes";
  public static final String XML_ELEM_DIFFERENCE_TYPE            = "differenceType";
  public static final String XML_ELEM_INCLUDED_ITEM_TYPES        = "includedItemTypes";
  public static final String XML_ELEM_ITEM_TYPE                  = "itemType";
  public static final String XML_ELEM_VCM_OPTIONS                = "vcmOptions";
  public static final String XML_ELEM_OPTION                     = "option";
  public static final String XML_ELEM_AVAILABLE_VCM_TYPES        = "availableVCMTypes";
  public static final String XML_ELEM_SERVER                     = "server";
  public static final String XML_ELEM_PROJECT                    = "project";
  public static final String XML_ELEM_VIEW                       = "view";
  public static final String XML_ELEM_ORDERED_VCM_TYPES          = "orderedVCMTypes";
  public static final String XML_ELEM_VCM_TYPE                   = "vcmType";

  //
  // Attribute definitions
  //
  public static final String XML_ATTR_NAME                       = "name";
  /**
   * Attribute names are kept apart from element names; "name" and "value" are generic and not tied
   * to one element here.
   */
  public static final String XML_ATTR_ID                         = "id";
  public static final String XML_ATTR_PARENT                     = "parent";
  public static final String XML_ATTR_VALUE                      = "value";
  public static final String XML_ATTR_MERGE_ACTION_ID            = "mergeActionID";
  public static final String XML_ATTR_VERSION                    = "version";

}
