package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ChartContext;
import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * Performs an action in a chart.
 *
 */
public class ChartOperation extends Operation
{
	/**
	 * Constructor that takes the chart operation constant.
	 * @param chartOp Operation ID.
	 */
	public ChartOperation(int chartOp)
	{
		// Not validated here. A value with no mapping makes getID() return null.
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
		// Non-chart sources are ignored, and no hooks fire.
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
			// The chart decides per operation whether it can run.
			return ((ChartContext) source).isChartOpEnabled(m_chartOp);
		}

		return false;
	}

	private int m_chartOp= -1;
}
