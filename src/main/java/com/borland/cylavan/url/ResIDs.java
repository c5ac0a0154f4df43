/*
 * Constant message keys for the URL package's error and not-found messages, each holding text
 * equal to its own name. Resources maps the same constants to English templates, and lookups go by
 * key text. Each value is built with new String, so it is a separate instance from the literal.
 * Resource bundles match keys by equals, so the separate instance does not affect lookup. Renaming
 * a key's text means changing it in both places.
 */
package com.borland.cylavan.url;

/**
 * String constants for localized messages for the CylaVan API.
 * This list of constant strings is used to look up localized
 * via Res.getString()
 */

public class ResIDs
{
    // String constants (message ids)
    public final static String VIEW_ID_NOT_FOUND_MSG = new String("VIEW_ID_NOT_FOUND_MSG");
    /**
     * Id-based "not found" keys, one per item kind; each Resources template takes the missing id
     * as its only {0} argument.
     */
    public final static String PROJECT_ID_NOT_FOUND_MSG = new String("PROJECT_ID_NOT_FOUND_MSG");
    public final static String QUERY_ID_NOT_FOUND_MSG = new String("QUERY_ID_NOT_FOUND_MSG");
    public final static String LABEL_ID_NOT_FOUND_MSG = new String("LABEL_ID_NOT_FOUND_MSG");
    public final static String PROMOTION_STATE_ID_NOT_FOUND_MSG = new String("PROMOTION_STATE_ID_NOT_FOUND_MSG");
    public final static String TYPE_ID_NOT_FOUND_MSG = new String("TYPE_ID_NOT_FOUND_MSG");
    public final static String PROPERTY_ID_NOT_FOUND_MSG = new String("PROPERTY_ID_NOT_FOUND_MSG");
    public final static String USER_ID_NOT_FOUND_MSG = new String("USER_ID_NOT_FOUND_MSG");
    public final static String GROUP_ID_NOT_FOUND_MSG = new String("GROUP_ID_NOT_FOUND_MSG");        
    public final static String FILTER_ID_NOT_FOUND_MSG = new String("FILTER_ID_NOT_FOUND_MSG");

    /**
     * Name-based counterparts of the id keys above, again with the unresolved name as the only {0}
     * argument.
     */
    public final static String VIEW_NOT_FOUND_MSG = new String("VIEW_NOT_FOUND_MSG");
    public final static String PROJECT_NOT_FOUND_MSG = new String("PROJECT_NOT_FOUND_MSG");
    public final static String QUERY_NOT_FOUND_MSG = new String("QUERY_NOT_FOUND_MSG");
    public final static String LABEL_NOT_FOUND_MSG = new String("LABEL_NOT_FOUND_MSG");
    public final static String PROMOTION_STATE_NOT_FOUND_MSG = new String("PROMOTION_STATE_NOT_FOUND_MSG");
    public final static String TYPE_NOT_FOUND_MSG = new String("TYPE_NOT_FOUND_MSG");
    public final static String PROPERTY_NOT_FOUND_MSG = new String("PROPERTY_NOT_FOUND_MSG");
    public final static String USER_NOT_FOUND_MSG = new String("USER_NOT_FOUND_MSG");
    public final static String GROUP_NOT_FOUND_MSG = new String("GROUP_NOT_FOUND_MSG");        
    public final static String FILTER_NOT_FOUND_MSG = new String("FILTER_NOT_FOUND_MSG");


    /**
     * URL parsing errors. UNKNOWN_SCHEME_ERROR and INVALID_SCHEME_ERROR take two arguments. For
     * INVALID_SCHEME_ERROR, {0} is the expected scheme and {1} is the one found.
     */
    public final static String UNKNOWN_SCHEME_ERROR = new String("UNKNOWN_SCHEME_ERROR");
    public final static String NO_SCHEME_SPECIFIED_ERROR = new String("NO_SCHEME_SPECIFIED_ERROR");
    public final static String INVALID_SCHEME_ERROR = new String("INVALID_SCHEME_ERROR");
    public final static String INVALID_SCOPE_ERROR = new String("INVALID_SCOPE_ERROR");
    public final static String INVALID_ENCRYPTION_ALG_ERROR = new String("INVALID_ENCRYPTION_ALG_ERROR");
    public final static String INVALID_USERINFO_ERROR = new String("INVALID_USERINFO_ERROR");
    public final static String INVALID_PORT_ERROR = new String("INVALID_PORT_ERROR");
    /**
     * PORT_MUST_BE_SPECIFIED_ERROR, URI_MUST_BE_ABSOLUTE_ERROR and INVALID_ESCAPE_SEQUENCE_ERROR
     * have templates with no placeholders, so they need no arguments.
     */
    public final static String PORT_MUST_BE_SPECIFIED_ERROR = new String("PORT_MUST_BE_SPECIFIED_ERROR");
    public final static String INVALID_NAMESPACE_ERROR = new String("INVALID_NAMESPACE_ERROR");
    public final static String URI_MUST_BE_ABSOLUTE_ERROR = new String("URI_MUST_BE_ABSOLUTE_ERROR");
    public final static String INVALID_ESCAPE_SEQUENCE_ERROR = new String("INVALID_ESCAPE_SEQUENCE_ERROR");
    /**
     * Segment fills this message's {0} with a name such as U+0020 for a rejected space character.
     */
    public final static String INVALID_URI_CHARACTER_ERROR = new String("INVALID_URI_CHARACTER_ERROR");
    /**
     * The key text is spelled TOLOCATE, and Resources uses the same constant, so the two stay in
     * step.
     */
    public static final String UNABLE_TOLOCATE_SERVER_ERROR = new String("UNABLE_TOLOCATE_SERVER_ERROR");
    public static final String TOO_MANY_VIEW_CONFIG_PARAMS = new String("TOO_MANY_VIEW_CONFIG_PARAMS");

    /**
     * Generic not-found keys whose templates take the item type as {0} and the id or name as {1}.
     */
    public static final String ITEM_ID_NOT_FOUND = new String("ITEM_ID_NOT_FOUND");
    public static final String ITEM_NAME_NOT_FOUND = new String("ITEM_NAME_NOT_FOUND");
}
