package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ChartModel;
import com.borland.cylavan.gui.model.IChartSeries;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.PropertyInstance;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.DateChooser;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.Filter;
import com.cylavan.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chart component for time series charts.
 */
public class TimeSeriesChartComponent extends AbstractChartComponent {
	/**
	 * List of series that this chart supports.
	 */
	private JList m_seriesList;  

	/**
	 * Panel of components that allow user to choose time series.
	 */
	private JPanel m_seriesPanel = null;

	/**
	 * Panel that contains all options of a time series chart.
	 */
	private JPanel m_optionsPanel = null;

	/**
	 * List the particular intervals of Daily, Weekly, etc.
	 */
	private JList m_intervalList;

	/**
	 * Check box to limit plotted values to a certain time period.
	 */
	private JCheckBox m_limitChk;

	/**
	 * Check box to display cumulative totals.
	 */
	private JCheckBox m_cumulativeChk;

	/**
	 * Check box to include non-supporting item types.
	 */
	private JCheckBox m_nonRepChk;

	/**
	 * Button to pick the first date of a time period.
	 */
	private DateButton m_fromDate;

	/**
	 * Button to pick the last date of a time period.
	 */
	private DateButton m_toDate;

	private final static String EMPTY = "";

	/**
	* Setter method for the model.
	*/
	public void setModel(ChartModel model){
		// The superclass sets m_model, which the next line reads. getSeriesComponent must already
		// have run, because m_seriesList is only created there.
		super.setModel(model);
		// Get the series that we need to set initial state for
		IChartSeries[] series = m_model.getChartSeries();
		if (series != null){
			m_seriesList.setListData(series);
			// Selection is applied after setListData because getIndexFor searches the list's
			// current model, and replacing the model drops any earlier selection.
			setSelectedTimeSeries(m_model.getSelectedChartSeries());
		}
	}

  	public void initByFilter(Filter filter){
		// create a PI that restricts properties to Date or DateTime
		PropertyInstance timePI = new PropertyInstance(){
			public boolean isInstance(Property prop){
				return (prop instanceof DateTimeProperty) || (prop instanceof DateProperty);
			}
		};
		//Set initial state based on data model selection.
		m_model.initByFilter(filter, timePI, false);

		// Now that these flags have been set relative to the filter type
		// we need to reflect any changes of state back to the view.
		IChartSeries[] series = m_model.getChartSeries();
		if (series != null){
			// Replacing the list data clears the selection, and unlike setModel no selection is
			// restored here.
			m_seriesList.setListData(series);
		}
	}

	/**
	 * Sets the series of the chart.
	 */
	public void setSelectedTimeSeries(IChartSeries[] series){
		// Clearing first means series missing from the list leave nothing selected. OK is enabled
		// only if at least one series was found; duplicates just reselect the same row.
		boolean added = false;
		m_seriesList.clearSelection();
		if (series != null){
			for (int i = 0; i < series.length; i++) {
				int index = getIndexFor(series[i]);
				if (index >= 0){
					m_seriesList.addSelectionInterval(index, index);
					added = true;
				}
			}
		}
		fireOkEnabled(added);
	}

	/**
	 * Gets the selected series.
	 */
	public IChartSeries[] getSelectedTimeSeries(){
		// The result always has one slot per selected row, in list order, and is never null.
		// Entries that are not IChartSeries become null slots.
		Object[] objs = m_seriesList.getSelectedValues();
		IChartSeries[] series = new IChartSeries[objs.length];
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof IChartSeries){
				series[i] = (IChartSeries)objs[i];
			}
			else{
				series[i] = null;
			}
		}
		return series;
	}

	/**
	 * Sets whether or not the user has limited the date range of the chart.
	 */
	public void setLimitDates(boolean limit) {
		m_limitChk.setSelected(limit);
	}

	/**
	 * Gets whether or not the user has limited the date range of the chart.
	 */
	public boolean isLimitDates(){
		return m_limitChk.isSelected();
	}

	/**
	 * Sets the dates from which to limit the chart.
	 */
	public void setDateLimits(Date fromDate, Date toDate){
		// A null date leaves that button's current date, which starts as the time the button was
		// created.
		if (fromDate != null)
			m_fromDate.setDate(fromDate);
		if (toDate != null)
			m_toDate.setDate(toDate);
	}

	/**
	 * Gets the dates from which to limit the chart.
	 */
	public Date[] getDateLimits() {
		// Returns the button dates even when limiting is off.
		return new Date[]{ m_fromDate.getDate(), m_toDate.getDate() };
	}

	/**
	 * The key must not be null. An unknown key leaves the current selection as it was.
	 * getOptionsComponent must have run first.
	 */
	public void setTrackingInterval(String key) {
		for (int i = 0; i < m_intervalList.getModel().getSize(); i++) {
			Object element = m_intervalList.getModel().getElementAt(i);
			if(element instanceof Interval){
				String akey = ((Interval)element).getKey();
				if(key.equals(akey)){
					m_intervalList.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	/**
	 * @return The key of the selected tracking interval, or null if none is selected.
	 */
	public String getTrackingInterval(){
		Object interval = m_intervalList.getSelectedValue();
		if (interval != null && interval instanceof Interval){
			return ((Interval)interval).getKey();
		}
		else{
			return null;
		}
	}

	/**
	 * Sets whether or not to show cumulative totals.
	 */
	public void setCumulativeTotals(boolean cumulative){
		m_cumulativeChk.setSelected(cumulative);
	}

	/**
	 * Gets whether or not to show cumulative totals.
	 */
	public boolean isCumulativeTotals(){
		return m_cumulativeChk.isSelected();
	}

	/**
	 * Sets whether or not to include none-supporting affected items.
	 */
	public void setIncludeNonRestrictive(boolean nonRestrictive){
		m_nonRepChk.setSelected(nonRestrictive);
	}

	/**
	 * Gets whether or not to include none-supporting affected items.
	 */
	public boolean isIncludeNonRestrictive(){
		return m_nonRepChk.isSelected();
	}

	/**
	 * Gets the series component.
	 */
	public JComponent getSeriesComponent(){
		// Built once, on the first call. m_seriesList does not exist before then.
		if (m_seriesPanel == null){

			m_seriesList = new JList();
			m_seriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			m_seriesList.addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e) {
						Object[] sel = m_seriesList.getSelectedValues();
						// OK stays enabled only while at least one series is selected.
						fireOkEnabled(sel != null && sel.length > 0);
					}
				}
			);

			JScrollPane pane = new JScrollPane(m_seriesList);
			pane.setPreferredSize(new Dimension(175, 100));

			JLabel seriesLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.TIME_SERIES_CHART_SERIES_LABEL_ACTION));
			seriesLbl.setLabelFor(m_seriesList);

			Box horiz = Box.createHorizontalBox();
			horiz.add(seriesLbl);
			horiz.add(Box.createHorizontalGlue());

			Box vbox = Box.createVerticalBox();
			vbox.add(horiz);
			vbox.add(pane);

			m_seriesPanel = new JPanel();
			m_seriesPanel.setLayout(new BorderLayout());
			m_seriesPanel.add(vbox, BorderLayout.CENTER);
		}
		return m_seriesPanel;
	}

	public JComponent getOptionsComponent(){
		// Built once, on the first call. The interval list, check boxes and date buttons used by
		// the setters exist only after this.
		if (m_optionsPanel == null){
			Box all = Box.createVerticalBox();

			m_intervalList = new JList(new Interval[]{
				new Interval(ChartModel.TRACKING_DAILY_INTERVAL, Res.getString(Res.TIME_SERIES_CHART_INTERVAL_DAILY)),
				new Interval(ChartModel.TRACKING_WEEKLY_INTERVAL, Res.getString(Res.TIME_SERIES_CHART_INTERVAL_WEEKLY)),
				new Interval(ChartModel.TRACKING_MONTHLY_INTERVAL, Res.getString(Res.TIME_SERIES_CHART_INTERVAL_MONTHLY))
			});
			m_intervalList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Daily is preselected so a tracking interval is normally set.
			m_intervalList.setSelectedIndex(0);
			m_intervalList.addMouseListener(
				new MouseAdapter(){
					// On a single-selection list a ctrl-click would deselect the current row and
					// leave no interval. Here a ctrl-click only ever selects a row, and the event
					// is consumed for handlers that check for that.
					public void mousePressed(MouseEvent e) {
						if (e.isControlDown()){
							int idx = m_intervalList.locationToIndex(e.getPoint());
							if (idx >= 0 && !m_intervalList.isSelectedIndex(idx))
								m_intervalList.setSelectedIndex(idx);
							e.consume();
						}
					}
				}
			);
			JLabel intervalLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.TIME_SERIES_CHART_INTERVAL_LABEL_ACTION));
			intervalLbl.setLabelFor(m_intervalList);
			JScrollPane pane = new JScrollPane(m_intervalList);
			pane.setPreferredSize(new Dimension(100, 50));

			Box horiz = Box.createHorizontalBox();
			horiz.add(intervalLbl);
			horiz.add(Box.createHorizontalGlue());
			all.add(horiz);
			all.add(pane);

			m_limitChk = ButtonFactory.createCheckBox(Res.getActionInfo(Res.TIME_SERIES_CHART_LIMIT_CHECK_ACTION), null);
			// The date buttons are enabled only while the limit box is checked. This also runs
			// when setLimitDates changes the box.
			m_limitChk.addChangeListener(
				new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						m_fromDate.setEnabled(m_limitChk.isSelected());
						m_toDate.setEnabled(m_limitChk.isSelected());
					}
				}
			);

			// One chooser is shared by both buttons. Each button loads its own date into it before
			// showing it.
			DateChooser chooser = new DateChooser();
			m_fromDate = new DateButton(chooser);
			// Starts disabled to match the unchecked limit box.
			m_fromDate.setEnabled(false);
			JLabel fromLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.TIME_SERIES_CHART_FROM_LABEL_ACTION));
			fromLbl.setLabelFor(m_fromDate);
			m_toDate = new DateButton(chooser);
			m_toDate.setEnabled(false);
			JLabel toLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.TIME_SERIES_CHART_TO_LABEL_ACTION));
			toLbl.setLabelFor(m_toDate);
			// Equal label widths keep the two date buttons aligned.
			UIUtil.makeSameSize(new JComponent[]{fromLbl, toLbl});

			JPanel limitPanel = new JPanel();
         limitPanel.setLayout(new BorderLayout());
			limitPanel.setBorder(BorderFactory.createTitledBorder(EMPTY));

			Box limitVert = Box.createVerticalBox();
			horiz = Box.createHorizontalBox();
			horiz.add(m_limitChk);
			horiz.add(Box.createHorizontalGlue());

			limitVert.add(horiz);
			horiz = Box.createHorizontalBox();
			horiz.add(Box.createHorizontalStrut(3));
			horiz.add(fromLbl);
			horiz.add(Box.createHorizontalStrut(6));
			horiz.add(m_fromDate);
			horiz.add(Box.createHorizontalGlue());
			limitVert.add(Box.createVerticalStrut(6));
			limitVert.add(horiz);
			horiz = Box.createHorizontalBox();
			horiz.add(Box.createHorizontalStrut(3));
			horiz.add(toLbl);
			horiz.add(Box.createHorizontalStrut(6));
			horiz.add(m_toDate);
			horiz.add(Box.createHorizontalGlue());
			limitVert.add(Box.createVerticalStrut(6));
			limitVert.add(horiz);
			limitPanel.add(limitVert, BorderLayout.NORTH);
			// Caps the height at the preferred height so the vertical box does not stretch the
			// titled panel.
			limitPanel.setMaximumSize(new Dimension(limitPanel.getMaximumSize().width, limitPanel.getPreferredSize().height));

			all.add(Box.createVerticalStrut(6));
			all.add(limitPanel);
			all.add(Box.createVerticalStrut(3));

			m_cumulativeChk = ButtonFactory.createCheckBox(Res.getActionInfo(Res.TIME_SERIES_CHART_CUMULATIVE_CHECK_ACTION), null);
			horiz = Box.createHorizontalBox();
			horiz.add(m_cumulativeChk);
			horiz.add(Box.createHorizontalGlue());
			all.add(horiz);

			m_nonRepChk = ButtonFactory.createCheckBox(Res.getActionInfo(Res.TIME_SERIES_CHART_NON_REP_CHECK_ACTION), null);
			horiz = Box.createHorizontalBox();
			horiz.add(m_nonRepChk);
			horiz.add(Box.createHorizontalGlue());
			all.add(horiz);
			all.add(Box.createVerticalStrut(6));

			m_optionsPanel = new JPanel();
			m_optionsPanel.setLayout(new BorderLayout());
			m_optionsPanel.add(all, BorderLayout.CENTER);
		}
		return m_optionsPanel;
	}

	/**
	 * Gets the note text shown for this chart.
	 */
	public String getNoteText(){
		return Res.getString(Res.TIME_SERIES_CHART_NOTE);
	}

	/**
	 * Validates the components of the user interface.
	 */
	public boolean validateInput(){
		IChartSeries[] series = getSelectedTimeSeries();
		// An empty selection leaves the model's previously selected series unchanged.
		if (series != null && series.length > 0){
			m_model.setSelectedChartSeries(series);
		}
		m_model.setTrackingInterval(getTrackingInterval());
		m_model.setLimitDates(isLimitDates());
		// Limits are written only when limiting is on, so the model keeps any earlier limits
		// otherwise.
		if (isLimitDates()){
			m_model.setDateLimits(m_fromDate.getDate(), m_toDate.getDate());
		}
		m_model.setIsTimeSeries(true);
		m_model.setCumulativeTotals(isCumulativeTotals());
		m_model.setIncludeNonRestrictive(isIncludeNonRestrictive());
		return true;
	}

	/**
	 * @return The chart type that this class uses.
	 */
	public int getChartType(){
		return 3;
	}

	private int getIndexFor(IChartSeries series){
		if (series != null){
			for(int i = 0; i < m_seriesList.getModel().getSize(); i++){
				Object element = m_seriesList.getModel().getElementAt(i);
				// Series are matched by equals, not identity.
				if (element instanceof IChartSeries && series.equals(element)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	* Overridden to always return false, so the series are not shown on the left.
	**/
	protected boolean showSeriesOnLeft(){
		return false;
	}

	public void addOkEnablerListener(OkEnablerListener listener) {
		// A new listener gets the current OK state at once; otherwise it would hear nothing until
		// the selection next changes.
		Object[] sel = m_seriesList.getSelectedValues();
		listener.setOKEnabled(sel != null && sel.length > 0);
		super.addOkEnablerListener(listener);
	}

	private class Interval {
		private String m_key;
		private String m_display;

		public Interval(String key, String display){
			m_key = key;
			m_display = display;
		}

		public String getKey(){
			return m_key;
		}

		public String getDisplayName(){
			return m_display;
		}

		public String toString() {
			return getDisplayName();
		}
	}

	/**
	 * Internal button implementation used to display a date and summon a date picker.
	 */
	private class DateButton extends JButton
	{
		private Date m_date = null;
		private DateChooser m_dateChooser = null;

		public DateButton(DateChooser chooser){
			m_dateChooser = chooser;
			// Defaults to the current time, so getDate is not null after construction.
			setDate(new Date());
			addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// Needed because the chooser is shared. Cancelling keeps the old date.
						m_dateChooser.setTime(m_date);
						boolean ok = m_dateChooser.showDialog(TimeSeriesChartComponent.this, Res.getString(Res.SELECT_DATE_TITLE));
						if (ok){
							Calendar cc = m_dateChooser.getSelectedDate();
							setDate(cc.getTime());
						}
					}
				}
			);
		}

		/**
		 * Sets the date to display on the button.
		 */
		public void setDate(Date date){
			m_date = date;
         setText(SDKDisplayNames.getShortDateDisplay(date));
		}

		/**
		 * Gets the date to display on the button.
		 */
		public Date getDate(){
			return m_date;
		}
	}
}
