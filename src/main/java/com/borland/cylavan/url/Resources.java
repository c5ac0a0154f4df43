/*
 * English message templates for the ResIDs keys, supplied as a ListResourceBundle. getContents
 * hands back one static table of key and template pairs. The templates carry {0} and {1}
 * placeholders that the caller fills from an argument array. For example, Segment passes hexName('
 * ') for a rejected space, giving "Invalid URI character: U+0020". Entries are matched by key, so
 * the sorted order noted below only helps people find entries; it does not affect lookup.
 */
package com.borland.cylavan.url;

import java.util.ListResourceBundle;

/**
 * Localized message strings for the CylaVan URL package, keyed by
 * the constants in ResIDs and looked up via Res.getString()
 */

public class Resources extends ListResourceBundle
{
  /**
   * Returns the shared static array itself, so every instance sees the same entries. Each row must
   * be a ResIDs key followed by its template. If a key appeared twice, only one of its templates
   * could be found. A key missing from the table makes its lookup fail, because the bundle has no
   * other text for it.
   */
  public Object[][] getContents() {
    return m_impl;
  }

  // Note: it's a good idea to maintain this list in sorted order!
  private static final  Object [][] m_impl = {
      { ResIDs.FILTER_ID_NOT_FOUND_MSG, 				"Filter id not found: {0}" },
      { ResIDs.FILTER_NOT_FOUND_MSG, 				"Filter not found: {0}" },
      { ResIDs.GROUP_ID_NOT_FOUND_MSG, 				"Group id not found: {0}" },
      { ResIDs.GROUP_NOT_FOUND_MSG, 				"Group not found: {0}" },
      { ResIDs.INVALID_ENCRYPTION_ALG_ERROR, 		"Invalid encryption algorithm: {0}" },
      { ResIDs.INVALID_ESCAPE_SEQUENCE_ERROR, 		"Invalid escape sequence" },
      { ResIDs.INVALID_NAMESPACE_ERROR, 			"Invalid namespace: {0}" },
      { ResIDs.INVALID_PORT_ERROR, 					"Invalid port: {0}" },
      { ResIDs.INVALID_SCHEME_ERROR, 				"Invalid scheme \"{1}:\", should be \"{0}:\"." },
      { ResIDs.INVALID_SCOPE_ERROR, 				"Invalid scope={0}" },
      { ResIDs.INVALID_URI_CHARACTER_ERROR, 		"Invalid URI character: {0}" },
      { ResIDs.INVALID_USERINFO_ERROR, 				"Invalid userinfo: {0}" },
      { ResIDs.ITEM_ID_NOT_FOUND, 					"Item of type {0} with ID={1} could not be found." },
      { ResIDs.ITEM_NAME_NOT_FOUND, 				"Item of type {0} with name \"{1}\" could not be found." },
      { ResIDs.LABEL_ID_NOT_FOUND_MSG, 				"Label id not found: {0}" },
      { ResIDs.LABEL_NOT_FOUND_MSG, 				"Label not found: {0}" },
      { ResIDs.NO_SCHEME_SPECIFIED_ERROR, 			"No scheme specified: {0}" },
      { ResIDs.PORT_MUST_BE_SPECIFIED_ERROR, 		"Port must be specified." },
      { ResIDs.PROJECT_ID_NOT_FOUND_MSG, 			"Project id not found: {0}" },
      { ResIDs.PROJECT_NOT_FOUND_MSG, 				"Project not found: {0}" },
      { ResIDs.PROMOTION_STATE_ID_NOT_FOUND_MSG, 	"Promotion State id not found: {0}" },
      { ResIDs.PROMOTION_STATE_NOT_FOUND_MSG, 		"Promotion State not found: {0}" },
      { ResIDs.PROPERTY_ID_NOT_FOUND_MSG, 			"Property id not found: {0}" },
      { ResIDs.PROPERTY_NOT_FOUND_MSG, 				"Property not found: {0}" },
      { ResIDs.QUERY_ID_NOT_FOUND_MSG, 				"Query id not found: {0}" },
      { ResIDs.QUERY_NOT_FOUND_MSG, 				"Query not found: {0}" },
      { ResIDs.TOO_MANY_VIEW_CONFIG_PARAMS, 		"too many view configuration parameters: {0}" },
      { ResIDs.TYPE_ID_NOT_FOUND_MSG, 				"Type id not found: {0}" },
      { ResIDs.TYPE_NOT_FOUND_MSG, 					"Type not found: {0}" },
      { ResIDs.UNABLE_TOLOCATE_SERVER_ERROR, 		"Unable to locate server: {0}" },
      { ResIDs.UNKNOWN_SCHEME_ERROR, 				"Unknown scheme {0}={1}" },
      { ResIDs.URI_MUST_BE_ABSOLUTE_ERROR, 			"URI must be absolute" },
      { ResIDs.USER_ID_NOT_FOUND_MSG, 				"User id not found: {0}" },
      { ResIDs.USER_NOT_FOUND_MSG, 					"User not found: {0}" },
      { ResIDs.VIEW_ID_NOT_FOUND_MSG, 				"View id not found: {0}" },
      { ResIDs.VIEW_NOT_FOUND_MSG, 					"View not found: {0}" },
  };
}
