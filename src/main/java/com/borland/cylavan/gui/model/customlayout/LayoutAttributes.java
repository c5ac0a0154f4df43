/*
 * String constants in two groups: readable attribute labels, and capitalised option words that
 * ElementInfoConverter maps one-to-one to the lowercase words stored by EnumAttribute. The option
 * strings must stay distinct from one another, because toElementInfo tests them in a fixed order
 * and the first equal constant decides the result. Changing an option's text changes what
 * toLayoutAttribute produces and what toElementInfo accepts, but the model's stored words stay the
 * same.
 */
package com.borland.cylavan.gui.model.customlayout;

public class LayoutAttributes
{
	/**
	 * Label group: none of these constants is referenced by ElementInfoConverter, so renaming one
	 * does not affect conversion.
	 */
	public static final String NAME           = "Name";
	public static final String TYPE           = "Type";
	public static final String LABEL          = "Label";
	public static final String POSITION       = "Label Position";
	public static final String HIDDEN         = "Hidden";
	public static final String DISABLED       = "Disabled";
	public static final String AUTO_MOVE      = "Auto Move";
	public static final String AUTO_SIZE      = "Auto Size";
	public static final String X_POSITION     = "X Position";
	public static final String Y_POSITION     = "Y Position";
	public static final String WIDTH          = "Width";
	public static final String HEIGHT         = "Height";
	public static final String INFO_TIP       = "Info-Tip";
	public static final String DATE_TIME      = "Date/Time";
	public static final String SIZABLE        = "Sizable";
	public static final String CAPTION        = "Caption";
	public static final String PROPERTY       = "Property";
	public static final String BUTTON_TYPE    = "Button Type";
	public static final String TAB_INDEX      = "Tab Index";
	public static final String MULTI_LINE     = "Multi-line";
	public static final String ACCESS_KEY     = "Access Key";
	public static final String CHECKED        = "Checked State";
	public static final String UNCHECKED      = "Unchecked State";
	public static final String TEXT_ALIGN     = "Text-align";
	public static final String HEIGHTEX       = "Height Extended";
	public static final String SORT           = "Sort";
	public static final String WIN32_GROUP    = "Win32 Group";
	public static final String H_ALIGN        = "Horizontal Alignment";
	public static final String V_ALIGN        = "Vertical Alignment";
	public static final String BORDER         = "Border";
	public static final String ROWS           = "Rows";
	public static final String COLUMNS        = "Columns";
	public static final String CONTROL        = "Control";
	public static final String LENGTH_PROPERTY = "Length Property";
	public static final String VALUE          = "Value";

	/**
	 * Each option is the capitalised form of a model word, e.g. "above" converts to ABOVE_OPTION
	 * ("Above") and back again.
	 */
	public static final String TOP_OPTION       = "Top";
	public static final String ABOVE_OPTION     = "Above";
	public static final String BELOW_OPTION     = "Below";
	public static final String LEFT_OPTION      = "Left";
	public static final String RIGHT_OPTION     = "Right";
	public static final String CENTER_OPTION    = "Center";
	public static final String YES_OPTION       = "Yes";
	public static final String NO_OPTION        = "No";
	public static final String NONE_OPTION      = "None";
	public static final String HORIZONTAL_OPTION = "Horizontal";
	public static final String VERTICAL_OPTION   = "Vertical";
	/**
	 * DATE_OPTION and TIME_OPTION are converted like the other options, to and from "date" and
	 * "time".
	 */
	public static final String DATE_OPTION       = "Date";
	public static final String TIME_OPTION       = "Time";
	public static final String BOTH_OPTION      = "Both";
	public static final String MIDDLE_OPTION    = "Middle";
	public static final String BOTTOM_OPTION    = "Bottom";
	public static final String SOLID_OPTION     = "Solid";
	public static final String ETCHED_OPTION    = "Etched";

	/**
	 * Carries names matching the IMAGEDATA and CONTENT_TYPE attribute constants;
	 * ElementInfoConverter does not map either one.
	 */
	public static final String IMAGEDATA        = "Image";
	public static final String CONTENT_TYPE     = "Content Type";
}
