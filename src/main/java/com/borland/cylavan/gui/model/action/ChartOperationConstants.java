/*
 * Holds the integer ids of the chart operations and maps each one to its operation name string
 * through a static lookup table that is filled once when the class initializes. The class cannot
 * be instantiated, so callers use the constants and getOperationName directly.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.util.Hashtable;

/**
 * Class containing constants for the chart operations, as well as mapping
 * the chart operations to their operation names.
 *
 */
public class ChartOperationConstants
{
	/**
	 * Because this field is declared before the static block, Java's textual initialization order
	 * guarantees it already exists when the block fills it.
	 */
	private static Hashtable m_table= new Hashtable();

	public static final int SAVE_CHART_OP= 0;
	public static final int TOGGLE_3D_OP= 1;
	public static final int TOGGLE_LEGEND_OP= 2;
	public static final int TOGGLE_VERTICAL_LINES_OP= 3;
	public static final int TOGGLE_HORIZONTAL_LINES_OP= 4;
	public static final int EDIT_TITLES_OP= 5;
	public static final int TOGGLE_TABLE_OP= 6;
	public static final int EDIT_COLORS_OP= 7;

	public static final String SAVE_CHART_OP_NAME= "cylavan.chart.save";
	public static final String TOGGLE_3D_OP_NAME= "cylavan.chart.toggle3D";
	public static final String TOGGLE_LEGEND_OP_NAME= "cylavan.chart.toggleLegend";
	public static final String TOGGLE_VERTICAL_LINES_OP_NAME= "cylavan.chart.toggleVertical";
	public static final String TOGGLE_HORIZONTAL_LINES_OP_NAME= "cylavan.chart.toggleHorizontal";
	public static final String EDIT_TITLES_OP_NAME= "cylavan.chart.editTitles";
	public static final String TOGGLE_TABLE_OP_NAME= "cylavan.chart.toggleTable";
	public static final String EDIT_COLORS_OP_NAME= "cylavan.chart.changeColors";

	static
	{
		// Keys are boxed ints, so getOperationName must box the same way for its lookups to match.
		// Ids 0 to 7 each get exactly one entry.
		m_table.put(new Integer(SAVE_CHART_OP), SAVE_CHART_OP_NAME);
		m_table.put(new Integer(TOGGLE_3D_OP), TOGGLE_3D_OP_NAME);
		m_table.put(new Integer(TOGGLE_LEGEND_OP), TOGGLE_LEGEND_OP_NAME);
		m_table.put(new Integer(TOGGLE_VERTICAL_LINES_OP), TOGGLE_VERTICAL_LINES_OP_NAME);
		m_table.put(new Integer(TOGGLE_HORIZONTAL_LINES_OP), TOGGLE_HORIZONTAL_LINES_OP_NAME);
		m_table.put(new Integer(EDIT_TITLES_OP), EDIT_TITLES_OP_NAME);
		m_table.put(new Integer(TOGGLE_TABLE_OP), TOGGLE_TABLE_OP_NAME);
		m_table.put(new Integer(EDIT_COLORS_OP), EDIT_COLORS_OP_NAME);
	}

	private ChartOperationConstants() {}

	/**
	 * @param chartOp Chart operation ID.
	 * @return Operation name that corresponds to passed ID.
	 */
	public static String getOperationName(int chartOp)
	{
		// Boxes the id and looks it up; for example, TOGGLE_LEGEND_OP, which is 2, yields
		// "cylavan.chart.toggleLegend". An id outside 0 to 7 has no entry in the table.
		return (String) m_table.get(new Integer(chartOp));
	}
}
