package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.GroupNode;

import javax.swing.JComponent;

/**
 * This class provides an implementation of the
 * AbstractChartComponent class for the distribution chart.
 */
public class DistributionChartComponent extends AbstractChartComponent
{
    /** initialize the model via a group node array*/
    public void initByGroupNodes( GroupNode[] nodes )
    {
        // m_model is inherited from the base chart class.
        m_model.initByGroupNodes( nodes );
    }

    public JComponent getSeriesComponent()
    {
        // This chart supplies no series component.
        return null;
    }

    public JComponent getOptionsComponent()
    {
        // This chart supplies no options component.
        return null;
    }

    public String getNoteText()
    {
        return Res.getString( Res.DISTRIBUTION_CHART_NOTE );
    }

    public boolean validateInput()
    {
        // There is no user input to check, so the input is always accepted.
        return true;
    }

    public int getChartType()
    {
        return 13;
    }
}
