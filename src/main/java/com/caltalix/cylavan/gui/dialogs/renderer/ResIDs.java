package com.caltalix.cylavan.gui.dialogs.renderer;

/**
 * String resource identifiers (these values are used with Res.getString)
 */
public class ResIDs {

	/**
	 * Cancel
	 */
	public static final String CANCEL_BUTTON_ACTION = new String(
			"CANCEL_BUTTON_ACTION");

	/**
	 * Add
	 */
	public static final String CUSTOM_USER_LIST_ADD_ACTION = new String(
			"CUSTOM_USER_LIST_ADD_ACTION");

	/**
	 * Adds a user to this user list.
	 */
	public static final String CUSTOM_USER_LIST_ADD_USER_ACTION = new String(
			"CUSTOM_USER_LIST_ADD_USER_ACTION");

	/**
	 * All Users
	 */
	public static final String CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION = new String(
			"CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION");

	/**
	 * Remove
	 */
	public static final String CUSTOM_USER_LIST_REMOVE_ACTION = new String(
			"CUSTOM_USER_LIST_REMOVE_ACTION");

	/**
	 * Removes a user from this user list.
	 */
	public static final String CUSTOM_USER_LIST_REMOVE_USER_ACTION = new String(
			"CUSTOM_USER_LIST_REMOVE_USER_ACTION");

	/**
	 * Select Users
	 */
	public static final String CUSTOM_USER_LIST_SELECT_USERS_TITLE = new String(
			"CUSTOM_USER_LIST_SELECT_USERS_TITLE");

	/**
	 * Selected Users
	 */
	public static final String CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION = new String(
			"CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION");

	/**
	 * Users
	 */
	public static final String CUSTOM_USER_LIST_USERS_LABEL_ACTION = new String(
			"CUSTOM_USER_LIST_USERS_LABEL_ACTION");

	/**
	 * OK
	 */
	public static final String FILE_CHOOSER_OK_TEXT = new String(
			"FILE_CHOOSER_OK_TEXT");

	/**
	 * Select
	 */
	public static final String FILE_CHOOSER_SELECT_TEXT = new String(
			"FILE_CHOOSER_SELECT_TEXT");

	/**
	 * OK
	 */
	public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");

} // end ResIDs
