/*
 * Lets the user pick one X series and one Y series from two single-selection lists, to build a
 * correlation chart from a ChartModel. getSeriesComponent creates the lists lazily, so it must run
 * before setModel, initByFilter, addOkEnablerListener or the selection getters, since all of them
 * use the lists. Every selection change re-checks whether both lists have a choice and reports the
 * result through fireOkEnabled. validateInput copies the two choices into the model only when both
 * exist.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ChartModel;
import com.borland.cylavan.gui.model.IChartSeries;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.PropertyInstance;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.cylavan.Filter;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A CorrelationChartComponent is a chart component that creates
 * a correlation chart.
 */
public class CorrelationChartComponent extends AbstractChartComponent
{
    /**
     * Created by getSeriesComponent; null until that method has run.
     */
    private JList m_xlist;
    private JList m_ylist;
    private JPanel m_seriesPanel = null;

    public CorrelationChartComponent() {}

    public void setModel(ChartModel model)
    {
        // After the superclass call, the series and any earlier selections are read back through
        // m_model, so a model restores both the list contents and the chosen entries.
        super.setModel(model);
        IChartSeries[] xSeries = m_model.getXSeries();
        IChartSeries[] ySeries = m_model.getYSeries();
        // A null series array leaves that list's current contents and selection untouched.
        if (xSeries != null) {
            m_xlist.setListData(xSeries);
            this.setSelectedXSeries(m_model.getSelectedXSeries());
        }
        if (ySeries != null) {
            m_ylist.setListData(ySeries);
            this.setSelectedYSeries(m_model.getSelectedYSeries());
        }
    }

    /**
     * initByFilter fetches a model from a filter and sets up
     * the serie list boxes.
     */    
    public void initByFilter(Filter f)
    {
        // Only integer and long-integer properties qualify, so the lists offer only numeric
        // properties as series.
        PropertyInstance intPI = new PropertyInstance()
        {
            public boolean isInstance(Property prop) {
                return prop instanceof IntegerProperty || prop instanceof LongIntegerProperty;
            }
        };

        // Initialize the model with all the items matching the property instance.
        m_model.initByFilter(f, intPI, true);

        // Get the new x and y list items from the model...
        IChartSeries[] xSeries = m_model.getXSeries();
        // Unlike setModel, no earlier selection is restored here, because setListData replaces the
        // list model and both lists end up with nothing selected.
        IChartSeries[] ySeries = m_model.getYSeries();

        // ... and set them into the lists.
        if (xSeries != null)
            m_xlist.setListData(xSeries);
        if (ySeries != null)
            m_ylist.setListData(ySeries);
    }

    public void setSelectedXSeries(IChartSeries series) {setSelectedSeries(m_xlist, series);}
    public IChartSeries getSelectedXSeries() {return (IChartSeries) m_xlist.getSelectedValue();}

    public void setSelectedYSeries(IChartSeries series) {setSelectedSeries(m_ylist, series);}
    public IChartSeries getSelectedYSeries() {return (IChartSeries) m_ylist.getSelectedValue();}

    public JComponent getSeriesComponent()
    {
        // The panel and both lists are built only on the first call; later calls return the same
        // panel.
        if (m_seriesPanel == null) {
            // One listener serves both lists, so a change in either one re-evaluates whether OK
            // may be enabled.
            ListSelectionListener l = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e)
                {
                    fireEnablement();
                }
            };

            m_xlist = new JList();
            m_xlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_xlist.addListSelectionListener(l);
            JScrollPane xpane = new JScrollPane(m_xlist);
            xpane.setPreferredSize(new Dimension(125, 165));

            m_ylist = new JList();
            m_ylist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_ylist.addListSelectionListener(l);
            JScrollPane ypane = new JScrollPane(m_ylist);
            ypane.setPreferredSize(new Dimension(125, 165));

            JLabel xlbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CORRELATION_CHART_X_SERIES_LABEL_ACTION));
            xlbl.setLabelFor(m_xlist);
            JLabel ylbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CORRELATION_CHART_Y_SERIES_LABEL_ACTION));
            ylbl.setLabelFor(m_ylist);

            // Each column is its label, pushed left by glue, above its scrolling list; the two
            // columns sit side by side with a 6-pixel gap.
            Box horiz = Box.createHorizontalBox();
            Box xvert = Box.createVerticalBox();
            horiz.add(xlbl);
            horiz.add(Box.createHorizontalGlue());
            xvert.add(horiz);
            xvert.add(xpane);

            Box yvert = Box.createVerticalBox();
            horiz = Box.createHorizontalBox();
            horiz.add(ylbl);
            horiz.add(Box.createHorizontalGlue());
            yvert.add(horiz);
            yvert.add(ypane);

            Box total = Box.createHorizontalBox();
            total.add(xvert);
            total.add(Box.createHorizontalStrut(6));
            total.add(yvert);

            m_seriesPanel = new JPanel();
            m_seriesPanel.setLayout(new BorderLayout());
            m_seriesPanel.add(total, BorderLayout.CENTER);
        }
        return m_seriesPanel;
    }

    public JComponent getOptionsComponent() {return null;}
    public String getNoteText() {return Res.getString(Res.CORRELATION_CHART_NOTE);}
    public int getChartType() {return 6;}
    protected boolean showSeriesLegend() {return false;}

    /**
     * Validates the correlation chart input specifications.
     * Stores the selected x and y series in the model and
     * returns false unless both are selected.
     */    
    public boolean validateInput()
    {
        IChartSeries xsel = getSelectedXSeries();
        IChartSeries ysel = getSelectedYSeries();
        // Example: with an X series chosen but no Y series, nothing is written to the model and
        // false is returned.
        if (xsel != null && ysel != null) {
            m_model.setSelectedXSeries(xsel);
            m_model.setSelectedYSeries(ysel);
            return true;
        }
        return false;
    }

    private void setSelectedSeries(JList list, IChartSeries series)
    {
        // The selection is cleared first, so a null series, or one not present in the list, leaves
        // nothing selected.
        list.clearSelection();
        if (series != null) {
            int index = getIndexFor(list, series);
            if (index >= 0)
                list.setSelectedIndex(index);
        }
    }

    private int getIndexFor(JList list, IChartSeries series)
    {
        if (series != null) {
            // Linear scan comparing with equals; elements that are not IChartSeries are skipped,
            // and -1 means no match or a null series.
            for (int i=0; i<list.getModel().getSize(); i++) {
                Object obj = list.getModel().getElementAt(i);
                if (obj instanceof IChartSeries) {
                    IChartSeries element = (IChartSeries) obj;
                    if (series.equals(element))
                        return i;
                }
            }
        }
        return -1;
    }

    private void fireEnablement()
    {
        Object xsel = m_xlist.getSelectedValue();
        Object ysel = m_ylist.getSelectedValue();
        // OK is enabled only when both lists have a selection.
        boolean enable = xsel != null && ysel != null;
        fireOkEnabled(enable);
    }

    public void addOkEnablerListener(OkEnablerListener l)
    {
        super.addOkEnablerListener(l);
        // Fires at once, so a newly added listener learns the current enablement without waiting
        // for a selection change.
        fireEnablement();
    }
}
