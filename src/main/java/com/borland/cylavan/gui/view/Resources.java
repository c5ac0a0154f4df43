/*
 * Serves the view layer's display strings as a ListResourceBundle: each row of the static table
 * pairs a ResIDs key with a fixed label or a pattern in java.text.MessageFormat syntax. Callers
 * look strings up by key through the bundle, and where a pattern has numbered placeholders they
 * fill them with arguments in that order. A ",number" or ", number" placeholder formats its
 * argument as a locale-aware number rather than as plain text.
 */
package com.borland.cylavan.gui.view;

import java.util.ListResourceBundle;

/**
 * Rows that hold only plain text, such as the query AND, OR and NOT words or the new-item titles,
 * take no arguments.
 */
public class Resources extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this to get the key/value pairs it indexes, so each row must hold
	 * exactly a key and then its value; the same static array is returned on every call.
	 */
	public Object[][] getContents()
	{
		// As an example, REQUIREMENT_TREE_ITEM_DISPLAY with the arguments 7, "Login", "Status" and
		// "Open" gives "7: Login [Status: Open]", and in an English locale an argument of 1234 for
		// "{0, number}" appears as "1,234".
		return m_impl;
	}

	/**
	 * The resource keys and their display strings
	 */
	private static final Object[][] m_impl = 
	{
		{ ResIDs.BRANCH_REVISION_DISPLAY_STRING, "Branch Revision: {0} - {1}" }, //$NON-NLS-1$
		{ ResIDs.CHANGEPACKAGE_DIALOG_TITLE, "Change Package" }, //$NON-NLS-1$
		{ ResIDs.COMPLETE_CP_DIALOG_TITLE, "{0} {1}" }, //$NON-NLS-1$
		{ ResIDs.COMPLETE_ITEM_DIALOG_TITLE, "{0}, Revision {1} {2}" }, //$NON-NLS-1$
		{ ResIDs.CR_BASIC_DIALOG_TITLE, "Change Request {0, number}" }, //$NON-NLS-1$
		{ ResIDs.CR_REVISION_DIALOG_TITLE, "Change Request {0, number}, Revision {1}{2}" }, //$NON-NLS-1$
		{ ResIDs.CUSTOM_TREE_ITEM_DISPLAY, "{0}: [{1}: {2}]" }, //$NON-NLS-1$
		{ ResIDs.FILE_DIALOG_TITLE, "File {0}" }, //$NON-NLS-1$
		{ ResIDs.FILE_REVISION_DIALOG_TITLE, "{0}, Revision {1}{2}" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_DIALOG_TITLE, "Folder {0}" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_ICON_TOOLTIP_HIDDEN, "Folder contents are not visible" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_ICON_TOOLTIP_MISSING, "Folder is missing on disk" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_ICON_TOOLTIP_NEW, "Folder exists only on disk" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_ICON_TOOLTIP_PATH_OVERRIDDEN, "Folder has overridden path" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_PROPS_ITEM_NAME, "Folder" }, //$NON-NLS-1$
		{ ResIDs.FOLDER_RENAME_COMMENT, "Folder rename comment." }, //$NON-NLS-1$
		{ ResIDs.ITEM_DIALOG_TITLE, "{0} {1}" }, //$NON-NLS-1$
		{ ResIDs.ITEM_REFERENCE_DELETED, "{0} (Deleted)" }, //$NON-NLS-1$
		{ ResIDs.LOCKED_BY_STRING, "{0} - Locked by {1}"}, //$NON-NLS-1$
		{ ResIDs.NEW_CHANGEPACKAGE_DIALOG_TITLE, "New Change Package" }, //$NON-NLS-1$
		{ ResIDs.NEW_CR_DIALOG_TITLE, "New Change Request" }, //$NON-NLS-1$
		{ ResIDs.NEW_FILE_DIALOG_TITLE, "{0} (Local)" }, //$NON-NLS-1$
		{ ResIDs.NEW_ITEM_DIALOG_TITLE, "New {0}" }, //$NON-NLS-1$
		{ ResIDs.NEW_REQUIREMENT_DIALOG_TITLE, "New Requirement" }, //$NON-NLS-1$
		{ ResIDs.NEW_TASK_DIALOG_TITLE, "New Task" }, //$NON-NLS-1$
		{ ResIDs.NEW_TOPIC_DIALOG_TITLE, "New Topic" }, //$NON-NLS-1$
		{ ResIDs.NONREADONLY_REQUIREMENT_DIALOG_TITLE, "Requirement {0, number}" }, //$NON-NLS-1$
		{ ResIDs.NOT_ASSIGNED_TASK_ITEM_DISPLAY, "Not Assigned" }, //$NON-NLS-1$
		{ ResIDs.QUERY_BOOLEAN_AND, "AND" }, //$NON-NLS-1$
		{ ResIDs.QUERY_BOOLEAN_NOT, "NOT" }, //$NON-NLS-1$
		{ ResIDs.QUERY_BOOLEAN_OR, "OR" }, //$NON-NLS-1$
		{ ResIDs.READ_ONLY_STRING, " (Read Only)" }, //$NON-NLS-1$
		{ ResIDs.REQUIREMENT_DIALOG_TITLE, "Requirement {0, number}, Revision {1}{2}" }, //$NON-NLS-1$
		{ ResIDs.REQUIREMENT_TREE_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" }, //$NON-NLS-1$
		{ ResIDs.REVISION_LABEL_DISPLAY_STRING, "{0} {1}" }, //$NON-NLS-1$
		{ ResIDs.REVISION_LABEL_NAME_DISPLAY_STRING, "[Revision]" }, //$NON-NLS-1$
		{ ResIDs.TASK_BASIC_DIALOG_TITLE, "Task {0, number}" }, //$NON-NLS-1$
		{ ResIDs.TASK_DIALOG_TITLE, "Task {0, number}, Revision {1}{2}" }, //$NON-NLS-1$
		{ ResIDs.TASK_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" }, //$NON-NLS-1$
		{ ResIDs.TOPIC_NUMBER_DIALOG_TITLE, "Topic {0, number}" }, //$NON-NLS-1$
		{ ResIDs.TOPIC_REVISION_DIALOG_TITLE, "Topic {0, number}, Revision {1}{2}" }, //$NON-NLS-1$
		{ ResIDs.TOPIC_TREE_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" }, //$NON-NLS-1$
		{ ResIDs.VIEW_LABEL_NAME_DISPLAY_STRING, "[View]" }, //$NON-NLS-1$
	};
}
