/*
 * Defines the message keys for the URL resolver's error and not-found texts, each constant's value
 * being its own name. The Resources table pairs each key with a message pattern, so a key added
 * here also needs a row there. Segment looks some of these up by literal string, such as
 * "INVALID_ESCAPE_SEQUENCE_ERROR", so changing a value here breaks those lookups even though the
 * constant name still compiles.
 */
package com.borland.cylavan.impl._private_.url;

/**
 * This class defines string constants that are
 * used to reference messages in the URL message resources.
 */
class ResIDs
{

//
//   To add a new resource, add its name constant here
//     use blocks of comment lines to group related items.
//
// ----------- General Messages -------------------

public static final String VIEW_ID_NOT_FOUND_MSG          = "VIEW_ID_NOT_FOUND_MSG";
/**
 * Each kind of resource has two keys, an ID form and a name form, and in Resources both take a
 * single {0} argument.
 */
public static final String VIEW_NOT_FOUND_MSG             = "VIEW_NOT_FOUND_MSG";
public static final String PROJECT_ID_NOT_FOUND_MSG       = "PROJECT_ID_NOT_FOUND_MSG";
public static final String PROJECT_NOT_FOUND_MSG          = "PROJECT_NOT_FOUND_MSG";
public static final String FILTER_ID_NOT_FOUND_MSG        = "FILTER_ID_NOT_FOUND_MSG";
public static final String FILTER_NOT_FOUND_MSG           = "FILTER_NOT_FOUND_MSG";
/**
 * The promotion state pair follows the same ID-form and name-form pattern, with one {0} argument
 * each.
 */
public static final String PROMOTION_STATE_ID_NOT_FOUND_MSG = "PROMOTION_STATE_ID_NOT_FOUND_MSG";
public static final String PROMOTION_STATE_NOT_FOUND_MSG  = "PROMOTION_STATE_NOT_FOUND_MSG";
public static final String TYPE_ID_NOT_FOUND_MSG          = "TYPE_ID_NOT_FOUND_MSG";
public static final String TYPE_NOT_FOUND_MSG             = "TYPE_NOT_FOUND_MSG";
public static final String USER_ID_NOT_FOUND_MSG          = "USER_ID_NOT_FOUND_MSG";
public static final String USER_NOT_FOUND_MSG             = "USER_NOT_FOUND_MSG";
public static final String GROUP_ID_NOT_FOUND_MSG         = "GROUP_ID_NOT_FOUND_MSG";
public static final String GROUP_NOT_FOUND_MSG            = "GROUP_NOT_FOUND_MSG";
public static final String QUERY_ID_NOT_FOUND_MSG         = "QUERY_ID_NOT_FOUND_MSG";
public static final String QUERY_NOT_FOUND_MSG            = "QUERY_NOT_FOUND_MSG";
public static final String LABEL_ID_NOT_FOUND_MSG         = "LABEL_ID_NOT_FOUND_MSG";
public static final String LABEL_NOT_FOUND_MSG            = "LABEL_NOT_FOUND_MSG";
public static final String PROPERTY_ID_NOT_FOUND_MSG      = "PROPERTY_ID_NOT_FOUND_MSG";
public static final String PROPERTY_NOT_FOUND_MSG         = "PROPERTY_NOT_FOUND_MSG";
public static final String TRACE_ID_NOT_FOUND_MSG         = "TRACE_ID_NOT_FOUND_MSG";
public static final String TRACE_NOT_FOUND_MSG            = "TRACE_NOT_FOUND_MSG";
public static final String LINK_ID_NOT_FOUND_MSG          = "LINK_ID_NOT_FOUND_MSG";
public static final String LINK_NOT_FOUND_MSG             = "LINK_NOT_FOUND_MSG";
/**
 * The change package pair is the last ID/name pair, and its Resources messages also take one {0}
 * argument.
 */
public static final String CHANGE_PACKAGE_ID_NOT_FOUND_MSG = "CHANGE_PACKAGE_ID_NOT_FOUND_MSG";
public static final String CHANGE_PACKAGE_NOT_FOUND_MSG    = "CHANGE_PACKAGE_NOT_FOUND_MSG";

/**
 * In Resources this message takes two arguments in a fixed order, the expected scheme as {0} and
 * the one found as {1}. For expected "cylavan" and found "http", the text reads: Invalid scheme
 * "http:", should be "cylavan:".
 */
public static final String INVALID_SCHEME_ERROR           = "INVALID_SCHEME_ERROR";
public static final String UNKNOWN_SCHEME_ERROR           = "UNKNOWN_SCHEME_ERROR";
public static final String TOO_MANY_VIEW_CONFIG_PARAMS    = "TOO_MANY_VIEW_CONFIG_PARAMS";
/**
 * The three UNKNOWN_VIEW_CONFIG_ keys each format one {0} argument: the label ID, the promotion
 * state ID or the configuration type that was not recognised.
 */
public static final String UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT = "UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT";
public static final String UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT = "UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT";
public static final String UNKNOWN_VIEW_CONFIG_TYPE_FMT   = "UNKNOWN_VIEW_CONFIG_TYPE_FMT";
public static final String TRACE_NOT_SUPPORTED            = "TRACE_NOT_SUPPORTED";
public static final String NO_SCHEME_SPECIFIED_ERROR      = "NO_SCHEME_SPECIFIED_ERROR";
/**
 * This key and the two that follow map to messages with no placeholder, so any arguments passed
 * with them do not appear in the text.
 */
public static final String URI_MUST_BE_ABSOLUTE_ERROR     = "URI_MUST_BE_ABSOLUTE_ERROR";
public static final String NAME_SCHEME_NOT_SUPPORTED_ERROR = "NAME_SCHEME_NOT_SUPPORTED_ERROR";
public static final String PORT_MUST_BE_SPECIFIED_ERROR   = "PORT_MUST_BE_SPECIFIED_ERROR";
public static final String INVALID_PORT_ERROR             = "INVALID_PORT_ERROR";
public static final String INVALID_ENCRYPTION_ALG_ERROR   = "INVALID_ENCRYPTION_ALG_ERROR";
public static final String UNABLE_TOLOCATE_SERVER_ERROR   = "UNABLE_TOLOCATE_SERVER_ERROR";
public static final String INVALID_SCOPE_ERROR            = "INVALID_SCOPE_ERROR";
public static final String BAD_ITEM_FORMAT                = "BAD_ITEM_FORMAT";
public static final String PRIMARY_DESCRIPTOR_NOT_FOUND_FMT = "PRIMARY_DESCRIPTOR_NOT_FOUND_FMT";
public static final String RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT = "RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT";
public static final String INVALID_NAMESPACE_ERROR        = "INVALID_NAMESPACE_ERROR";
/**
 * Segment.decode raises INVALID_ESCAPE_SEQUENCE_ERROR when a '%' has fewer than two characters
 * after it or is followed by a non-hex digit, as in "%4" or "%G1".
 */
public static final String INVALID_ESCAPE_SEQUENCE_ERROR  = "INVALID_ESCAPE_SEQUENCE_ERROR";
/**
 * Segment.validateURIChar fills {0} with hexName of the rejected character. For example, the DEL
 * character 0x7F is rejected because it is at or above '{' and is not '~', and it is reported as
 * "U+007f".
 */
public static final String INVALID_URI_CHARACTER_ERROR    = "INVALID_URI_CHARACTER_ERROR";
/**
 * Both ITEM_ keys take the item type as {0}, and either the numeric ID or the quoted name as {1}.
 */
public static final String ITEM_ID_NOT_FOUND              = "ITEM_ID_NOT_FOUND";
public static final String ITEM_NAME_NOT_FOUND            = "ITEM_NAME_NOT_FOUND";
/**
 * This is the last constant, and the class body closes on this same line, so new keys go before
 * it.
 */
public static final String INVALID_USERINFO_ERROR                = "INVALID_USERINFO_ERROR";};
