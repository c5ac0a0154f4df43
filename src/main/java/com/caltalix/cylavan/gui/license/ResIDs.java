/*
 * Holds string keys, one public constant per text entry, with no behavior beyond the constants.
 * Each value is made with new String, so it is a distinct object from an equal literal; compare
 * ids with equals, not ==.
 */
package com.caltalix.cylavan.gui.license;

/**
 * Resource ids of this package: each names a row of its Resources tables and spells its own
 * field name.
 */
public class ResIDs
{
    /**
     * Constants are kept in ASCII order of their names, where the underscore sorts after letters,
     * so KEYS precedes KEY_. A new id should keep that order and have a value that spells its
     * field name exactly.
     */
    public static final String ACTIVATION_KEYS_LABEL = new String("ACTIVATION_KEYS_LABEL");
    public static final String ACTIVATION_KEY_COLUMN_NAME = new String("ACTIVATION_KEY_COLUMN_NAME");
    public static final String CALL_FOR_NEW_EVAL_KEY_MESSAGE = new String("CALL_FOR_NEW_EVAL_KEY_MESSAGE");
    public static final String CLIENT_ACTIVATION_KEY_LABEL = new String("CLIENT_ACTIVATION_KEY_LABEL");
    public static final String CLIENT_ACTIVATION_KEY_TITLE = new String("CLIENT_ACTIVATION_KEY_TITLE");
    public static final String DELETE_LICENSE_ACTION = new String("DELETE_LICENSE_ACTION");
    public static final String DELETE_LICENSE_CONFIRMATION = new String("DELETE_LICENSE_CONFIRMATION");
    public static final String ENTER_EVALUATION_KEY_LABEL = new String("ENTER_EVALUATION_KEY_LABEL");
    public static final String EXPIRED_LICENSE_TEXT = new String("EXPIRED_LICENSE_TEXT");
    public static final String EXTEND_EVALUATION_ACTION = new String("EXTEND_EVALUATION_ACTION");
    public static final String EXTEND_EVALUATION_TITLE = new String("EXTEND_EVALUATION_TITLE");
    public static final String FEATURE_COLUMN_NAME = new String("FEATURE_COLUMN_NAME");
    public static final String INVALID_ACTIVATION_KEY = new String("INVALID_ACTIVATION_KEY");
    public static final String INVALID_EVALUATION_KEY = new String("INVALID_EVALUATION_KEY");
    public static final String INVALID_LICENSE_FILE_ERR = new String("INVALID_LICENSE_FILE_ERR");
    public static final String LICENSE_DAYS_REMAINING = new String("LICENSE_DAYS_REMAINING");
    public static final String LICENSE_TIME_REMAINING = new String("LICENSE_TIME_REMAINING");
    public static final String PRODUCT_CODE_COLUMN_NAME = new String("PRODUCT_CODE_COLUMN_NAME");
    /**
     * REGISTERED_COLUMN_NAME sorts before REGISTER_ACTION because E precedes the underscore.
     */
    public static final String REGISTERED_COLUMN_NAME = new String("REGISTERED_COLUMN_NAME");
    public static final String REGISTER_ACTION = new String("REGISTER_ACTION");
    public static final String REGISTRATION_CLOSE_ACTION = new String("REGISTRATION_CLOSE_ACTION");
    public static final String REGISTRATION_DIALOG_TITLE = new String("REGISTRATION_DIALOG_TITLE");
}
