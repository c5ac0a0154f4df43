/*
 * Supplies the URL package's message texts as a ListResourceBundle. getContents hands over one
 * static two-column table, and the ResourceBundle machinery builds its key-to-message lookup from
 * it. Each key is a ResIDs constant, and each message is a pattern whose {0} and {1} placeholders
 * are filled by the caller's arguments in order. If a ResIDs key has no row here, looking it up
 * through ResourceBundle.getString throws MissingResourceException instead of returning a message.
 */
package com.borland.cylavan.impl._private_.url;

import java.util.ListResourceBundle;

/**
 * This class extends the ListResourceBundle class to implement the resource
 * resource bundle.
 */

public class Resources extends ListResourceBundle
{
    /**
     * Each row holds a key in column 0 and its text in column 1. ListResourceBundle rejects a null
     * key or a null message in any row, so every row needs both. Row order does not affect lookup.
     */
    private static final Object[][] m_impl = {

// ------------------- General Messages ---------------
{ ResIDs.VIEW_ID_NOT_FOUND_MSG, "View id not found: {0}"},
{ ResIDs.VIEW_NOT_FOUND_MSG, "View not found: {0}"},
{ ResIDs.PROJECT_ID_NOT_FOUND_MSG, "Project id not found: {0}"},
{ ResIDs.PROJECT_NOT_FOUND_MSG, "Project not found: {0}"},
{ ResIDs.FILTER_ID_NOT_FOUND_MSG, "Filter id not found: {0}"},
{ ResIDs.FILTER_NOT_FOUND_MSG, "Filter not found: {0}"},
{ ResIDs.PROMOTION_STATE_ID_NOT_FOUND_MSG, "Promotion State id not found: {0}"},
{ ResIDs.PROMOTION_STATE_NOT_FOUND_MSG, "Promotion State not found: {0}"},
{ ResIDs.TYPE_ID_NOT_FOUND_MSG, "Type id not found: {0}"},
{ ResIDs.TYPE_NOT_FOUND_MSG, "Type not found: {0}"},
{ ResIDs.USER_ID_NOT_FOUND_MSG, "User id not found: {0}"},
{ ResIDs.USER_NOT_FOUND_MSG, "User not found: {0}"},
{ ResIDs.GROUP_ID_NOT_FOUND_MSG, "Group id not found: {0}"},
{ ResIDs.GROUP_NOT_FOUND_MSG, "Group not found: {0}"},
{ ResIDs.QUERY_ID_NOT_FOUND_MSG, "Query id not found: {0}"},
{ ResIDs.QUERY_NOT_FOUND_MSG, "Query not found: {0}"},
{ ResIDs.LABEL_ID_NOT_FOUND_MSG, "Label id not found: {0}"},
{ ResIDs.LABEL_NOT_FOUND_MSG, "Label not found: {0}"},
{ ResIDs.PROPERTY_ID_NOT_FOUND_MSG, "Property id not found: {0}"},
{ ResIDs.PROPERTY_NOT_FOUND_MSG, "Property not found: {0}"},
{ ResIDs.TRACE_ID_NOT_FOUND_MSG, "Trace id not found: {0}"},
{ ResIDs.TRACE_NOT_FOUND_MSG, "Trace not found: {0}"},
{ ResIDs.LINK_ID_NOT_FOUND_MSG, "Link id not found: {0}"},
{ ResIDs.LINK_NOT_FOUND_MSG, "Link not found: {0}"},
{ ResIDs.CHANGE_PACKAGE_ID_NOT_FOUND_MSG, "Change package id not found: {0}"},
{ ResIDs.CHANGE_PACKAGE_NOT_FOUND_MSG, "Change package not found: {0}"},

{ ResIDs.INVALID_SCHEME_ERROR, "Invalid scheme \"{1}:\", should be \"{0}:\"."},
{ ResIDs.UNKNOWN_SCHEME_ERROR, "Unknown scheme {0}={1}"},
{ ResIDs.TOO_MANY_VIEW_CONFIG_PARAMS, "too many view configuration parameters: {0}"},
{ ResIDs.UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT, "Unknown view label ID: {0}"},
{ ResIDs.UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT, "Unknown promotion state ID: {0}"},
{ ResIDs.UNKNOWN_VIEW_CONFIG_TYPE_FMT, "Unknown view configuration type: {0}"},
{ ResIDs.TRACE_NOT_SUPPORTED, "Traces are not supported on this server: {0}"},
{ ResIDs.NO_SCHEME_SPECIFIED_ERROR, "No scheme specified: {0}"},
{ ResIDs.URI_MUST_BE_ABSOLUTE_ERROR, "URI must be absolute"},
{ ResIDs.NAME_SCHEME_NOT_SUPPORTED_ERROR, "Name scheme not supported"},
{ ResIDs.PORT_MUST_BE_SPECIFIED_ERROR, "Port must be specified."},
{ ResIDs.INVALID_PORT_ERROR, "Invalid port: {0}"},
{ ResIDs.INVALID_ENCRYPTION_ALG_ERROR, "Invalid encryption algorithm: {0}"},
{ ResIDs.UNABLE_TOLOCATE_SERVER_ERROR, "Unable to locate server: {0}"},
{ ResIDs.INVALID_SCOPE_ERROR, "Invalid scope={0}"},
{ ResIDs.BAD_ITEM_FORMAT, "Bad item format"},
{ ResIDs.PRIMARY_DESCRIPTOR_NOT_FOUND_FMT, "Primary descriptor not found for item of type: {0}"},
{ ResIDs.RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT, "The specified relative folder is not in the item's folder hierarchy: {0}"},
{ ResIDs.INVALID_NAMESPACE_ERROR, "Invalid namespace: {0}"},
{ ResIDs.INVALID_ESCAPE_SEQUENCE_ERROR, "Invalid escape sequence"},
{ ResIDs.INVALID_URI_CHARACTER_ERROR, "Invalid URI character: {0}"},
{ ResIDs.ITEM_ID_NOT_FOUND, "Item of type {0} with ID={1} could not be found."},
{ ResIDs.ITEM_NAME_NOT_FOUND, "Item of type {0} with name \"{1}\" could not be found."},
{ResIDs.INVALID_USERINFO_ERROR, "Invalid userinfo: {0}"},

    };

    /*
     *  Return the table when asked.
     */
    protected Object[][] getContents() {
        // This returns the shared static array itself. ListResourceBundle reads it when the bundle
        // is first queried and builds its own lookup map from it.
        return m_impl;
    }

}
