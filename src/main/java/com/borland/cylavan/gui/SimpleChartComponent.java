package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ChartModel;
import com.borland.cylavan.gui.model.IChartSeries;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.PropertyInstance;
import com.cylavan.Filter;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.Property;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A simple component for creating a chart from one or more selected
 * integer or long integer series.
 */
public class SimpleChartComponent extends AbstractChartComponent
{
    /**
     * Created only by getSeriesComponent, and setModel, initByFilter, the selection methods and
     * addOkEnablerListener all use it, so getSeriesComponent has to run before any of them.
     */
    private JList m_seriesList;
    private JComponent m_seriesComponent = null;

    /**
     * Basic ctor.
     */
    public SimpleChartComponent() {
        super();
    }

    /**
     * Overrides the method in the super class to assign the selected chart
     * series to the JList.
     *
     */
    public void setModel(ChartModel model) {
        super.setModel(model);
        IChartSeries[] allSeries = model.getChartSeries();
        if (allSeries != null) {
            m_seriesList.setListData(allSeries);
            // This runs after setListData because getIndexFor looks series up in the new list
            // contents; requested series that are not in the list are skipped.
            setSelectedChartSeries(model.getSelectedChartSeries());
        }
    }

    /**
     * Required initialization by Filter instance to ensure only integer
     * and long integer properties are included.
     */
    public void initByFilter(Filter f) {
        // Only integer and long integer properties pass this test, so they are the only chartable
        // series.
        PropertyInstance intPI = new PropertyInstance() {
            public boolean isInstance(Property prop) {
                return (prop instanceof IntegerProperty || prop instanceof LongIntegerProperty);
            }
        };

        // m_model has to be set before this runs, normally through setModel.
        m_model.initByFilter(f, intPI, false);
        IChartSeries[] allSeries = m_model.getChartSeries();
        if (allSeries != null) {
            m_seriesList.setListData(allSeries);
        }
    }

    /**
     * Sets the selected chart series into the list.
     *
     */
    public void setSelectedChartSeries(IChartSeries[] series) {
        boolean added = false;
        // Clearing first makes the result exactly the series found here, not a union with the
        // previous selection.
        m_seriesList.clearSelection();
        if (series != null) {
            for (int i = 0; i < series.length; i++) {
                int index = getIndexFor(series[i]);
                if (index >= 0) {
                    m_seriesList.addSelectionInterval(index, index);
                    added = true;
                }
            }
        }
        // OK is enabled only if at least one requested series was found. A null array, an empty
        // one or one with no matches disables it.
        fireOkEnabled(added);
    }

    /**
     * Gets the chart series selected by the user in the JList.
     *
     */
    public IChartSeries[] getSelectedChartSeries()
    {
        // Entries that are not IChartSeries come back as null slots, so the length always equals
        // the selection count and callers may get null elements.
        Object[] objs = m_seriesList.getSelectedValues();
        IChartSeries[] series = new IChartSeries[objs.length];
        for (int i = 0; i < objs.length; i++) {
            if (objs[i] instanceof IChartSeries) {
                series[i] = (IChartSeries)objs[i];
            } else {
                series[i] = null;
            }
        }
        return series;
    }

    /**
     * Gets the component for selecting chart series values.
     */
    public JComponent getSeriesComponent()
    {
        if (m_seriesComponent == null) {
            m_seriesList = new JList();
            m_seriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Keeps the OK state in step with the user's selection: enabled whenever at least one
            // row is selected.
            m_seriesList.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) {
                    Object[] sel = m_seriesList.getSelectedValues();
                    fireOkEnabled(sel != null && sel.length > 0);
                }
            });

            m_seriesComponent = new JScrollPane(m_seriesList);
            m_seriesComponent.setPreferredSize(new Dimension(200, 190));
        }
        return m_seriesComponent;
    }

    /**
     * Gets the component for specifying chart options.
     */
    public JComponent getOptionsComponent()
    {
        return null;
    }

    /**
     * Gets the text to show in the note panel.
     */
    public String getNoteText()
    {
        return Res.getString(Res.SIMPLE_CHART_NOTE);
    }

    /**
     * Gets the type of chart this component uses.
     */
    public int getChartType()
    {
        return 9;
    }

    /**
     * Returns true if the series label panel should be shown, false otherwise.
     */
    public boolean showSeriesLabel()
    {
        return true;
    }

    /**
     * Stores the selected chart series in the model if at least one is selected.
     *
     */
    public boolean validateInput()
    {
        IChartSeries[] series = getSelectedChartSeries();
        // The array is never null, so this comes down to a non-empty selection; nothing is stored
        // when the selection is empty.
        if (series != null && series.length > 0) {
            m_model.setSelectedChartSeries(series);
            return true;
        }
        return false;
    }

    /**
     * Gets the list index for the specified chart series.
     */
    private int getIndexFor(IChartSeries series)
    {
        if (series != null) {
            for (int i = 0; i < m_seriesList.getModel().getSize(); i++) {
                Object element = m_seriesList.getModel().getElementAt(i);
                // Matches by equals, so an equal series from the model selects its row even when
                // it is a different instance; the first match wins.
                if (element instanceof IChartSeries && series.equals(element)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adds an OkEnablerListener.
     */
    public void addOkEnablerListener(OkEnablerListener l) {
        // Gives the new listener the current state at once, since it would otherwise hear nothing
        // until the selection next changes.
        Object[] sel = m_seriesList.getSelectedValues();
        l.setOKEnabled(sel != null && sel.length > 0);
        super.addOkEnablerListener(l);
    }
}
