package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ChartModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Provides the UI for chart configuration.
 */
public abstract class AbstractChartComponent extends JPanel implements OkEnabler, InputValidator
{
    // members
    protected ChartModel m_model = null;
    private Vector m_enablerListeners = new Vector();

    // GUI members
    private JTextField m_chartName;
    private JRadioButton m_curSelBtn;
    private JRadioButton m_allSelBtn;
    private JRadioButton m_portraitBtn;
    private JRadioButton m_landscapeBtn;

    /**
     * The constructor runs init() before setModel() because setModel() writes into widgets that
     * init() creates. Subclass overrides called from init() run before the subclass's own field
     * initializers and constructor body.
     */
    public AbstractChartComponent()
    {
        init();

        setModel(new ChartModel());
    }

    /**
     * Copies the model's state into the widgets. The current-selection button is enabled only when
     * the model has a non-null selected-items set. Without one, all-items is forced.
     */
    public void setModel(ChartModel model)
    {
        m_model = model;

        m_chartName.setText(model.getChartName());

        // selected items
        if (m_model.getSelectedItems() != null)
        {
            m_curSelBtn.setEnabled(true);
            if (!m_model.isUseAllItems())
                m_curSelBtn.setSelected(true);
            else
                m_allSelBtn.setSelected(true);
        }
        else
        {
            m_curSelBtn.setEnabled(false);
            m_allSelBtn.setSelected(true);
        }

        // orientation
        if (m_model.getOrientation() == ChartModel.LANDSCAPE_ORIENTATION)
            m_landscapeBtn.setSelected(true);
        else
            m_portraitBtn.setSelected(true);
    }

    public ChartModel getModel()
    {
        return m_model;
    }

    /**
     * A null or empty set disables current-selection and falls back to all-items. A non-empty set
     * selects current-selection. Only the selected items go to the model here; the use-all flag is
     * not written.
     */
    public void setSelectedItems(IViewMembers items)
    {
        m_model.setSelectedItems(items);
        if (items != null && items.size() > 0)
        {
            m_curSelBtn.setEnabled(true);
            m_curSelBtn.setSelected(true);
        }
        else
        {
            m_curSelBtn.setEnabled(false);
            m_allSelBtn.setSelected(true);
        }
    }

    public void setAllItems(IViewMembers items)
    {
        m_model.setAllItems(items);
    }

    public void setChartName(String name)
    {
        m_chartName.setText(name);
        m_model.setChartName(name);
    }

    public String getChartName()
    {
        return m_chartName.getText();
    }

    /**
     * A request for the current selection is turned into all-items when there is no selection to
     * use, so the model never holds false without selected items from this call.
     */
    public void setUseAllItems(boolean useAll)
    {
        // if no items are selected, fall back to use all items automatically
        if (useAll || !m_curSelBtn.isEnabled())
        {
            m_allSelBtn.setSelected(true);
            m_model.setUseAllItems(true);
        }
        else
        {
            m_curSelBtn.setSelected(true);
            m_model.setUseAllItems(false);
        }
    }

    /**
     * This reads the radio button, not the model. The model catches up only in isValidInput() or
     * setUseAllItems().
     */
    public boolean isUseAllItems()
    {
        return m_allSelBtn.isSelected();
    }

    /**
     * Sets the orientation (portrait/landscape) of the chart
     *
     * @param orientation one of ChartModel.LANDSCAPE_ORIENTATION or ChartModel.PORTRAIT_ORIENTATION
     */
    public void setOrientation(int orientation)
    {
        m_model.setOrientation(orientation);

        // Any value other than landscape shows as portrait, but the model keeps the value exactly
        // as passed.
        if (orientation == ChartModel.LANDSCAPE_ORIENTATION)
            m_landscapeBtn.setSelected(true);
        else
            m_portraitBtn.setSelected(true);
    }

    /**
     * Returns the orientation (portrait/landscape) of the chart
     *
     * @return one of ChartModel.LANDSCAPE_ORIENTATION or ChartModel.PORTRAIT_ORIENTATION
     */
    public int getOrientation()
    {
        // Any state other than landscape is reported as portrait.
        if (m_landscapeBtn.isSelected())
            return ChartModel.LANDSCAPE_ORIENTATION;
        return ChartModel.PORTRAIT_ORIENTATION;
    }

    private void init()
    {
        m_chartName = new JTextField();
        JLabel nameLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ABSTRACT_CHART_NAME_LBL_ACTION));
        nameLbl.setLabelFor(m_chartName);

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BorderLayout());

        Box nameBox = Box.createVerticalBox();
        Box horiz = Box.createHorizontalBox();
        horiz.add(nameLbl);
        horiz.add(Box.createHorizontalGlue());

        nameBox.add(horiz);
        nameBox.add(m_chartName);
        nameBox.add(Box.createVerticalStrut(6));

        if (showSeriesLabel())
        {
            horiz = Box.createHorizontalBox();
            JLabel seriesLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ABSTRACT_CHART_SERIES_LBL_ACTION));
            // getSeriesComponent() is called again when laying out. Implementations should return
            // the same instance, or the label points at a component that is not on screen.
            if (getSeriesComponent() != null)
                seriesLbl.setLabelFor(getSeriesComponent());

            horiz.add(seriesLbl);
            horiz.add(Box.createHorizontalGlue());

            nameBox.add(horiz);
        }

        namePanel.add(nameBox, BorderLayout.CENTER);

        m_curSelBtn = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ABSTRACT_CHART_CUR_SEL_BTN_ACTION), null);
        m_curSelBtn.setEnabled(false);
        m_allSelBtn = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ABSTRACT_CHART_ALL_SEL_BTN_ACTION), null);
        m_allSelBtn.setSelected(true);

        JPanel selPanel = new JPanel();
        selPanel.setLayout(new BorderLayout());
        selPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.ABSTRACT_CHART_SELECTION_TITLE)));
        ButtonGroup selGroup = new ButtonGroup();
        selGroup.add(m_curSelBtn);
        selGroup.add(m_allSelBtn);

        Box box = Box.createVerticalBox();
        box.add(m_curSelBtn);
        box.add(m_allSelBtn);
        selPanel.add(box, BorderLayout.NORTH);

        // get the pixel width
        String str = Res.getString(Res.ABSTRACT_CHART_SELECTION_TITLE);
        // width becomes the wider of the two border titles. The right panel is then sized to width
        // + 25 so neither title is clipped. For example, titles of 90 and 120 px give a preferred
        // width of 145.
        int width = Workarounds.getStringWidth(str, selPanel.getFont());

        m_portraitBtn = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ABSTRACT_CHART_PORTRAIT_BTN_ACTION), null);
        m_landscapeBtn = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ABSTRACT_CHART_LANDSCAPE_BTN_ACTION), null);

        JPanel printerPanel = new JPanel();
        printerPanel.setLayout(new BorderLayout());
        printerPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE)));

        str = Res.getString(Res.ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE);
        int printerWidth = Workarounds.getStringWidth(str, printerPanel.getFont());
        if (printerWidth > width)
            width = printerWidth;

        ButtonGroup printerGroup = new ButtonGroup();
        printerGroup.add(m_portraitBtn);
        printerGroup.add(m_landscapeBtn);

        Box pbox = Box.createVerticalBox();
        pbox.add(m_portraitBtn);
        pbox.add(m_landscapeBtn);
        printerPanel.add(pbox, BorderLayout.NORTH);

        // there are following cases
        // - no optionsComponent, no seriesComponent: Note at left
        // - seriesComponent or optionsComponent: panels at left and right
        //
        JTextArea note = UIUtil.createWordWrap(getNoteText());
        // The note takes the panel's background and font so the text area reads as plain text.
        note.setBackground(getBackground());
        note.setFont(getFont());

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());

        JComponent series = getSeriesComponent();
        JComponent opts = getOptionsComponent();

        boolean noteAdded = false;
        // The left side holds series and/or options if either is present. Otherwise it holds the
        // note.
        if ((showSeriesOnLeft() && series != null) || opts != null)
        {
            // add series/options on left
            Box leftBox = Box.createVerticalBox();
            boolean added = false;

            if (showSeriesOnLeft() && series != null)
            {
                leftBox.add(series);
                added = true;
            }

            if (opts != null)
            {
                // The strut goes only between series and options, never above a lone options
                // component.
                if (added)
                    leftBox.add(Box.createVerticalStrut(6));

                leftBox.add(opts);
            }
            leftPanel.add(leftBox, BorderLayout.CENTER);
        }
        else
        {
            // add note
            note.setPreferredSize(new Dimension(150, 120));
            Box noteBox = Box.createVerticalBox();
            // The 24 px strut drops the note down level with the first titled panel on the right.
            noteBox.add(Box.createVerticalStrut(24));
            noteBox.add(note);
            leftPanel.add(noteBox, BorderLayout.NORTH);
            noteAdded = true;
        }

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        // When the series component goes on the right, it takes the centre. The selection and
        // printer panels stack below it, and the width from the border titles is not applied.
        if (!showSeriesOnLeft() && series != null)
        {
            rightPanel.add(series, BorderLayout.CENTER);

            // vbox with selPanel and printerPanel
            Box vbox = Box.createVerticalBox();
            vbox.add(selPanel);
            vbox.add(Box.createVerticalGlue());
            vbox.add(printerPanel);

            rightPanel.add(vbox, BorderLayout.SOUTH);
        }
        else
        {
            rightPanel.add(selPanel, BorderLayout.NORTH);
            rightPanel.add(printerPanel, BorderLayout.SOUTH);
            rightPanel.setPreferredSize(new Dimension(width + 25, rightPanel.getPreferredSize().height));
        }

        Box centerBox = Box.createHorizontalBox();
        centerBox.add(leftPanel);
        centerBox.add(Box.createHorizontalStrut(6));
        centerBox.add(rightPanel);

        // layout everything
        setLayout(new BorderLayout());
        add(namePanel, BorderLayout.NORTH);
        add(centerBox, BorderLayout.CENTER);
        // If the note is not on the left, it goes across the bottom, so it always appears exactly
        // once.
        if (!noteAdded)
            add(note, BorderLayout.SOUTH);
    }

    /**
     * Return whether or not to show a label component with the series component reference.
     * Subclasses can override if necessary.  Returns false by default.
     */
    protected boolean showSeriesLabel()
    {
        return false;
    }

    /**
     * Return whether the series component goes on the left side or not.
     * Return true if the series component should go on the left side with the
     * options component.
     * Return false if the series component should go on the right side with the
     * selection/printer panel.
     */
    protected boolean showSeriesOnLeft()
    {
        return true;
    }

    /**
     * Return whether or not to show the series legend in the chart.
     * Subclasses can override if necessary.  Returns true by default.
     */
    protected boolean showSeriesLegend()
    {
        return true;
    }

    /**
     * Returns the component listing series properties (label, color, etc.)
     * May return null if no component is necessary
     */
    public abstract JComponent getSeriesComponent();

    /**
     * Returns the component providing additional options specific to the
     * current chart type.
     * This component is rarely necessary, so this method will often return
     * null.
     */
    public abstract JComponent getOptionsComponent();

    /**
     * Returns the note to display when this AbstractChartComponent is on display
     * containing helpful text.
     */
    public abstract String getNoteText();

    /**
     * Validates the input from the three model displays (chart
     * name, series, options).
     */
    public abstract boolean validateInput();

    /**
     * Returns the actual type of chart component currently being displayed
     */
    public abstract int getChartType();

    /**
     * Shows the configured chart in a new window
     */
    public void showChart()
    {
        // This uses the model as last synced. Edits made in the UI reach the model only through
        // the setters or isValidInput().
        ChartComponent.showInFrame(m_model, getChartType(), showSeriesLegend());
    }

    /**
     * Adds a listener that is notified when the input state is valid/invalid
     */
    @Override
    public void addOkEnablerListener(OkEnablerListener l)
    {
        // The Vector accepts the same listener twice, and removeElement removes only the first
        // occurrence.
        m_enablerListeners.addElement(l);
    }

    /**
     * Removes a listener that is notified when the input state is valid/invalid
     */
    @Override
    public void removeOkEnablerListener(OkEnablerListener l)
    {
        m_enablerListeners.removeElement(l);
    }

    protected void fireOkEnabled(boolean enable)
    {
        // Listeners are notified in the order they were added.
        for (int i = 0; i < m_enablerListeners.size(); i++)
        {
            OkEnablerListener l = (OkEnablerListener)m_enablerListeners.elementAt(i);
            l.setOKEnabled(enable);
        }
    }

    // InputValidator interface
    /**
     * If the inputs are valid, copies all options from the UI into the model.
     */
    @Override
    public boolean isValidInput()
    {
        // Only after validation passes is the UI copied into the model. On failure the model is
        // left untouched.
        if (validateInput())
        {
            m_model.setChartName(getChartName());
            m_model.setUseAllItems(isUseAllItems());
            m_model.setOrientation(getOrientation());

            // The table model is rebuilt after the name, item choice and orientation are set, so
            // it reflects them.
            m_model.updateTableModel();

            return true;
        }
        return false;
    }
}
