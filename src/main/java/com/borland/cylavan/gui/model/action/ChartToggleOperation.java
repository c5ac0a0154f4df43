package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ChartContext;
import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * Toggles an action in a chart.
 *
 */
public class ChartToggleOperation extends ToggleOperation
{
	/**
	 * Constructor that takes the chart operation constant.
	 * @param chartOp Operation ID.
	 */
	public ChartToggleOperation(int chartOp)
	{
		// Not validated. An unmapped value gives getID() null.
		m_chartOp = chartOp;
	}

	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return ChartOperationConstants.getOperationName(m_chartOp);
	}

	/**
	 * @see Operation#performAction(Object, ErrorHandler)
	 */
	public void performAction(Object source, ErrorHandler handler)
	{
		// Running the operation flips the chart setting. Non-chart sources are ignored.
		if (source instanceof ChartContext)
		{
			((ChartContext) source).execChartOp(m_chartOp);
		}
	}

	/**
	 * @see Operation#isEnabled(Object, ErrorHandler)
	 */
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if (source instanceof ChartContext)
		{
			return ((ChartContext) source).isChartOpEnabled(m_chartOp);
		}

		return false;
	}

	/**
	 * @see ToggleOperation#isToggleOn(Object, ErrorHandler)
	 */
	public boolean isToggleOn(Object source, ErrorHandler handler)
	{
		if (source instanceof ChartContext)
		{
			// The on state comes from the chart itself, so the toggle follows changes made
			// elsewhere.
			return ((ChartContext) source).isChartToggleOpOn(m_chartOp);
		}

		return false;
	}


	private int m_chartOp= -1;
}
