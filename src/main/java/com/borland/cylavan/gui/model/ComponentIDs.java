/*
 * Holds string IDs for the date/time chooser parts and the EditQueryDialog controls. Each value is
 * the constant's name in camel case ending in ID, so every value is distinct; new entries should
 * follow the same pattern.
 */
package com.borland.cylavan.gui.model;

/**
 * Names used to identify UI components.
 */
public class ComponentIDs
{

    // Specifies the components of the date/time chooser
    public static final String DATE_TIME_CHOOSER_DATE_BUTTON_ID = "DateTimeChooserDateButtonID";
    /**
     * The hours, minutes, seconds and AM/PM combos make up the time part of the chooser; the date
     * part is the button above.
     */
    public static final String TIME_CHOOSER_HOURS_COMBO_ID = "TimeChooserHoursComboID";
    public static final String TIME_CHOOSER_MINUTES_COMBO_ID = "TimeChooserMinutesComboID";
    public static final String TIME_CHOOSER_SECONDS_COMBO_ID = "TimeChooserSecondsComboID";
    public static final String TIME_CHOOSER_AMPM_COMBO_ID = "TimeChooserAMPMComboID";

    // Specifies the top level components on the EditQueryDialog
    public static final String EDIT_QUERY_DIALOG_ID = "EditQueryDialogID";
    /**
     * The view, save and cancel buttons, plus the name text and public check box, are the dialog's
     * header and footer controls.
     */
    public static final String EDIT_QUERY_DIALOG_VIEW_BUTTON_ID = "EditQueryDialogViewButtonID";
    public static final String EDIT_QUERY_DIALOG_SAVE_BUTTON_ID = "EditQueryDialogSaveButtonID";
    public static final String EDIT_QUERY_DIALOG_CANCEL_BUTTON_ID = "EditQueryDialogCancelButtonID";
    public static final String EDIT_QUERY_DIALOG_NAME_TEXT_ID = "EditQueryDialogNameTextID";
    public static final String EDIT_QUERY_DIALOG_PUBLIC_CHECK_ID = "EditQueryDialogPublicCheckID";
    public static final String EDIT_QUERY_DIALOG_QUERY_TREE_ID = "EditQueryDialogQueryTreeID";
    /**
     * The AND, OR, NOT, AND/OR and remove buttons act on the query tree identified just above.
     */
    public static final String EDIT_QUERY_DIALOG_AND_BUTTON_ID = "EditQueryDialogAndButtonID";
    public static final String EDIT_QUERY_DIALOG_OR_BUTTON_ID = "EditQueryDialogOrButtonID";
    public static final String EDIT_QUERY_DIALOG_NOT_BUTTON_ID = "EditQueryDialogNotButtonID";
    public static final String EDIT_QUERY_DIALOG_AND_OR_BUTTON_ID = "EditQueryDialogAndOrButtonID";
    public static final String EDIT_QUERY_DIALOG_REMOVE_BUTTON_ID = "EditQueryDialogRemoveButtonID";
    /**
     * The field and operator combos are followed by one value editor per kind of value: text,
     * combo, int, double, long, date and time span.
     */
    public static final String EDIT_QUERY_DIALOG_FIELDS_COMBO_ID = "EditQueryDialogFieldsComboID";
    public static final String EDIT_QUERY_DIALOG_OPERATOR_COMBO_ID = "EditQueryDialogOperatorComboID";
    public static final String EDIT_QUERY_DIALOG_VALUE_TEXT_ID = "EditQueryDialogValueTextID";
    public static final String EDIT_QUERY_DIALOG_VALUE_COMBO_ID = "EditQueryDialogValueComboID";
    public static final String EDIT_QUERY_DIALOG_VALUE_INT_ID = "EditQueryDialogValueIntID";
    public static final String EDIT_QUERY_DIALOG_VALUE_DOUBLE_ID = "EditQueryDialogValueDoubleID";
    public static final String EDIT_QUERY_DIALOG_VALUE_LONG_ID = "EditQueryDialogValueLongID";
    public static final String EDIT_QUERY_DIALOG_VALUE_DATE_ID = "EditQueryDialogValueDateID";
    public static final String EDIT_QUERY_DIALOG_VALUE_TIMESPAN_ID = "EditQueryDialogValueTimeSpanID";
    /**
     * The advanced, show-deleted and alpha check boxes, and the add, modify and delete buttons,
     * follow; the view text is the last ID.
     */
    public static final String EDIT_QUERY_DIALOG_ADVANCED_CHECK_ID = "EditQueryDialogAdvancedCheckID";
    public static final String EDIT_QUERY_DIALOG_SHOW_DELETED_CHECK_ID = "EditQueryDialogShowDeletedCheckID";
    public static final String EDIT_QUERY_DIALOG_ALPHA_CHECK_ID = "EditQueryDialogAlphaCheckID";
    public static final String EDIT_QUERY_DIALOG_ADD_BUTTON_ID = "EditQueryDialogAddButtonID";
    public static final String EDIT_QUERY_DIALOG_MODIFY_BUTTON_ID = "EditQueryDialogModifyButtonID";
    public static final String EDIT_QUERY_DIALOG_DELETE_BUTTON_ID = "EditQueryDialogDeleteButtonID";
    public static final String EDIT_QUERY_DIALOG_VIEW_TEXT_ID = "EditQueryDialogViewTextID";
}
