/*
 * Builds a wizard page where a user assembles a canned select query from a query name, an item
 * type, checkbox flags and optional AT and WHERE clauses, and sees the generated text.
 * createPageControl opens the server view with getView and caches its label and promotion-state
 * names, then builds the widgets; initializeControl restores an existing design's choices. Picking
 * a query sets the shared currentQuery model and rebuilds the form; picking a type resets the
 * model and adds the controls that query needs. Each listener updates currentQuery and rewrites
 * queryTextField from toQuery(), and collectDataSetDesign stores the result in the design.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import com.borland.cylavan.gui.model.CannedSelectQueryModel;
import com.borland.cylavan.gui.model.SelectQueryModel;
import com.cylavan.CommandProcessor;
import com.cylavan.Filter;
import com.cylavan.PromotionState;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.eclipse.birt.report.data.oda.starteam.impl.Connection;
import org.eclipse.birt.report.data.oda.starteam.impl.Driver;
import org.eclipse.birt.report.data.oda.starteam.ui.i18n.Messages;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.design.DataSetDesign;
import org.eclipse.datatools.connectivity.oda.design.DesignFactory;
import org.eclipse.datatools.connectivity.oda.design.Properties;
import org.eclipse.datatools.connectivity.oda.design.ResultSetColumns;
import org.eclipse.datatools.connectivity.oda.design.ResultSetDefinition;
import org.eclipse.datatools.connectivity.oda.design.ui.designsession.DesignSessionUtil;
import org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSetWizardPage;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * DataSetWizard page is used to define a new data set or to edit an existing
 * data set.
 */
public class CylaVanDataSetWizardPage extends DataSetWizardPage {

	/**
	 * Server view opened by getView. It stays null when the connection fails, and then the name
	 * lists come back empty, initializeControl disables the form and collectDataSetDesign leaves
	 * the design untouched.
	 */
	transient private View view;

	/**
	 * Canned query model chosen in outputCombo and set by QueryDropDownListener. Nearly every
	 * widget listener mutates it and then regenerates the query text from it, so it is null until
	 * a query is picked.
	 */
	transient private CannedSelectQueryModel currentQuery;
	/**
	 * Compared with the newly picked query name in QueryDropDownListener; while it is null, every
	 * pick resets the form.
	 */
	private String previousSelectedQueryName;

	/**
	 * Per-type name caches filled by TypeDropDownListener each time a type is picked; the filter
	 * and WHERE-query combos read them and fall back to a fresh lookup when they are null.
	 */
	private List<String> availableFilterNames;
	/**
	 * Filled once in createPageControl when a view exists; the AT promotion-state combo falls back
	 * to a fresh lookup when this is null.
	 */
	private List<String> availablePromotionStates;
	private List<String> availableQueryNames;
	/**
	 * Sorted view label names, cached once in createPageControl and shared as input by the between
	 * combos and the WHERE label combo.
	 */
	private List<String> availableViewLabelNames;

	/**
	 * Root container of all groups. Its layout() is called after widgets are created or disposed
	 * so the dialog reflows.
	 */
	transient private Composite queryComposite;
	transient private Group selectGroup;

	/**
	 * Lists the canned query models; its selection drives QueryDropDownListener, which owns the
	 * rest of the form's rebuild.
	 */
	transient private ComboViewer outputCombo;
	transient private ComboViewer typeCombo;
	/**
	 * Created only for the "differences" query and disposed by resetForm, so code that touches
	 * them checks for null and disposal first.
	 */
	transient private ComboViewer firstBetweenLabelCombo;
	transient private ComboViewer secondBetweenLabelCombo;
	/**
	 * Filter combo exists only for the "filter" query; filterLabel is used as the marker of
	 * whether the pair currently exists.
	 */
	transient private ComboViewer filterCombo;
	transient private ComboViewer attachedToLabelCombo;

	transient private Button history;
	transient private Button deleted;
	transient private Button backlog;
	/**
	 * Each of these labels also marks whether its optional combos exist: resetForm and
	 * initializeControl test the label, not the combo, before disposing or disabling.
	 */
	transient private Label betweenLabel;
	transient private Label betweenAndLabel;
	transient private Label filterLabel;
	transient private Label  attachedtoLabelLabel;

	transient private Group atGroup;
	/**
	 * Choice of AT constraint kind; its listener creates the matching value widgets (label combo,
	 * promotion-state combo, or date and time pickers) and the Clear button, disposing the others.
	 */
	transient private ComboViewer atConstraintCombo;
	transient private DateTime atDatePicker;
	transient private DateTime atTimePicker;
	transient private ComboViewer atLabelCombo;
	transient private ComboViewer atPromotionStateCombo;
	transient private Button clearAt;

	/**
	 * WHERE clause widgets; the value combo and Clear button are created on demand by the
	 * constraint listener and disposed by Clear or on a switch of constraint kind.
	 */
	transient private Group whereGroup;
	transient private ComboViewer whereConstraintCombo;
	transient private ComboViewer whereLabelCombo;
	transient private ComboViewer whereQueryCombo;
	transient private Button clearWhere;

	/**
	 * Shows the generated query text but stays editable; collectDataSetDesign stores whatever it
	 * holds, while any widget change overwrites it with toQuery().
	 */
	transient private Text queryTextField;
	private Button checkSyntax;


	/**
	 * Layout-data objects shared by many widgets rather than created per widget, so changing a
	 * hint here changes every widget that uses the object.
	 */
	private GridData labelGridData;
	private GridData labelGridData1;
	private GridData comboBoxGridData;
	private GridData longComboBoxGridData;
	private Label queryTextFieldLabel;

	/**
	 * Sets the page message and prepares the shared layout hints in pixels: ordinary combos 100
	 * wide, long value combos 200, labels 50, and a 30-wide centered variant for short connector
	 * labels such as "from" and "and".
	 */
	public CylaVanDataSetWizardPage( String pageName )
	{
		super( pageName );
		setMessage( Messages.getString( "wizard.defaultMessage.configureQuery" ) );
		
		comboBoxGridData = new GridData();
		comboBoxGridData.widthHint = 100;
		longComboBoxGridData = new GridData();
		longComboBoxGridData.widthHint = 200;
		labelGridData = new GridData();
		labelGridData.widthHint = 50;
		labelGridData1 = new GridData();
		labelGridData1.widthHint = 30;
		labelGridData1.horizontalAlignment = SWT.CENTER;
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSetWizardPage#createPageCustomControl(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	public void createPageCustomControl( Composite parent )
	{
		// The control must be set before initializeControl runs, because restoring a design
		// selects items in the widgets built here.
		setControl( createPageControl( parent ) );

		initializeControl( );
	}

	/**
	 * Creates the control
	 */
	private Control createPageControl( Composite parent )
	{
		// A failed connection does not stop the page from being built: the error is shown in a
		// dialog, view stays null and the widgets appear with empty name lists.
		try {
			this.view = getView();
		} catch ( Exception ex ) {
			// Any exception lands here, including the RuntimeException getView throws for the
			// credential placeholder.
			Status status = new Status( IStatus.ERROR, "org.eclipse.birt.report.data.oda.starteam.ui", ex.getLocalizedMessage(), ex );
			ErrorDialog.openError( getShell(),
					"Server Connection Error", "Server Connection Error",
					status, IStatus.ERROR );
		}

		// Fetched once per page creation; later widget builders reuse these lists instead of
		// querying the server again.
		if ( this.view != null ) {
			this.availablePromotionStates = this.getAvailablePromotionStates();
			this.availableViewLabelNames = this.getAvailableViewLabels();	
		}

		this.queryComposite = new Composite( parent, SWT.NONE );
		// A single-column grid, so the groups and the query text widgets stack vertically in the
		// order they are created below.
		this.queryComposite.setLayout(new GridLayout(1, true));
		this.queryComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING));

		// Creation order fixes the on-screen order: SELECT, then AT, then WHERE, then the query
		// text label, field and Check button.
		this.createSelectGroup( this.queryComposite );
		this.createAtGroup( this.queryComposite );
		this.createWhereGroup( this.queryComposite );
		createQueryTextField( this.queryComposite );

		// The page stays incomplete until a type is picked; TypeDropDownListener is where it
		// becomes complete.
		setPageComplete( false );

		return this.queryComposite;
	}

	/**
	 * Initializes the control using current dataSetDesign instance.
	 */
	private void initializeControl( )
	{
		// Apply an existing dataSetDesign and update the page
		DataSetDesign dataSetDesign = getInitializationDesign( );
		// Without an initialization design there is nothing to restore and the page stays blank.
		if (dataSetDesign == null) {
			return;
		}

		Properties queryProperties = dataSetDesign.getPublicProperties();
		// A design without public properties has never been saved from this page, so the default
		// empty form is kept.
		if (queryProperties == null) {
			// This is a brand new query
			return;
		}

		// select:query
		String previousSelectedQueryName = queryProperties.getProperty( "queryName" );
		if (previousSelectedQueryName != null) {
			// The combo items are the label-provider texts, which are the query names, so a stored
			// name is matched by position and the viewer element at that index is selected.
			// Selecting through the viewer notifies its listeners, so QueryDropDownListener runs
			// here and sets currentQuery before the steps below use it.
			String[] allAvailableQueryNames = this.outputCombo.getCombo().getItems();
			for (int i=0; i<allAvailableQueryNames.length; i++) {
				if (previousSelectedQueryName.equals(allAvailableQueryNames[i])) {
					this.outputCombo.setSelection(new StructuredSelection(this.outputCombo.getElementAt(i)));
				}
			}
		}

		// select:type
		typeCombo.setSelection(new StructuredSelection(queryProperties.getProperty( "typeName" )));

		// select:filter
		if (queryProperties.getProperty("filterName") != null) {
			// Only a "filter" query has a stored filter name, and its combo exists only after the
			// type step above created it.
			filterCombo.setSelection(new StructuredSelection(queryProperties.getProperty("filterName")));
		}

		// select:attached to label
		if (queryProperties.getProperty("attachedToLabelName") != null) {
			attachedToLabelCombo.setSelection(new StructuredSelection(queryProperties.getProperty("attachedToLabelName")));
		}

		// select:history
		this.history.setSelection(Boolean.parseBoolean(queryProperties.getProperty("history")));
		this.currentQuery.setHistory(Boolean.parseBoolean(queryProperties.getProperty("history")));
		
		// select:deleted
		this.deleted.setSelection(Boolean.parseBoolean(queryProperties.getProperty("deleted")));
		this.currentQuery.setDeleted(Boolean.parseBoolean(queryProperties.getProperty("deleted")));
		
		// select:backlog
		this.backlog.setSelection(Boolean.parseBoolean(queryProperties.getProperty("backlog")));
		this.currentQuery.setBacklog(Boolean.parseBoolean(queryProperties.getProperty("backlog")));
		
		// select:between
		String[] betweenLabelNames = null;
		if (queryProperties.getProperty("betweenLabelNames") != null) {
			betweenLabelNames = queryProperties.getProperty("betweenLabelNames").split(",");
		}
		if (betweenLabelNames != null) {			
			// The first combo's listener does nothing while the second is still empty; selecting
			// the second then sends both names to the model.
			this.firstBetweenLabelCombo.setSelection(new StructuredSelection(betweenLabelNames[0]));
			this.secondBetweenLabelCombo.setSelection(new StructuredSelection(betweenLabelNames[1]));
		}
		
		// at:constraint
		if (queryProperties.getProperty("atConstraint") != null &&
				!queryProperties.getProperty("atConstraint").equals("DISABLED")){
			String property = queryProperties.getProperty("atConstraint");
			// Stored constraint names map to combo entries: PROMOTION_STATE to "promotionstate",
			// LABEL to "label", DATE_TIME to "datetime". Selecting the constraint runs its
			// listener, which creates the value widget, so the value can only be selected after
			// it.
			if ("PROMOTION_STATE".equals(property)) {
				this.atConstraintCombo.setSelection(new StructuredSelection("promotionstate"));
				this.atPromotionStateCombo.setSelection(new StructuredSelection(queryProperties.getProperty("atValue")));
			}else if ("LABEL".equals(property)) {
				this.atConstraintCombo.setSelection(new StructuredSelection("label"));
				this.atLabelCombo.setSelection(new StructuredSelection(queryProperties.getProperty("atValue")));
			}else if ("DATE_TIME".equals(property)) {
				this.atConstraintCombo.setSelection(new StructuredSelection("datetime"));
				// Same pattern setDateTimeValue writes, so a stored value round-trips.
				// Calendar.MONTH and the picker month are both zero-based, so a parsed month index
				// of 2 is passed to setMonth unchanged and shows March.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				try {
					Date date = sdf.parse(queryProperties.getProperty("atValue"));
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(date);
					this.atDatePicker.setDay(calendar.get(Calendar.DAY_OF_MONTH));
					this.atDatePicker.setMonth(calendar.get(Calendar.MONTH));
					this.atDatePicker.setYear(calendar.get(Calendar.YEAR));
					this.atTimePicker.setHours(calendar.get(Calendar.HOUR_OF_DAY));
					this.atTimePicker.setMinutes(calendar.get(Calendar.MINUTE));
					this.atTimePicker.setSeconds(calendar.get(Calendar.SECOND));
					// Pushes the restored picker values into currentQuery and the query text
					// through the same path the pickers' own listeners use.
					this.setDateTimeValue();
				} catch (ParseException e) {
					// On a malformed stored value the pickers keep their defaults and no date-time
					// clause is set.
					e.printStackTrace();
				}				
			}
		}
		
		// where:constraint
		if (queryProperties.getProperty("whereConstraint") != null &&
				!queryProperties.getProperty("whereConstraint").equals("DISABLED")){
			String property = queryProperties.getProperty("whereConstraint");
			// Stored WHERE names map to combo entries: QUERY to "query" and LABEL to
			// "attach-label"; the constraint selection creates the value combo the next line
			// selects into.
			if ("QUERY".equals(property)) {
				this.whereConstraintCombo.setSelection(new StructuredSelection("query"));
				this.whereQueryCombo.setSelection(new StructuredSelection(queryProperties.getProperty("whereValue")));
			}else if ("LABEL".equals(property)) {
				this.whereConstraintCombo.setSelection(new StructuredSelection("attach-label"));
				this.whereLabelCombo.setSelection(new StructuredSelection(queryProperties.getProperty("whereValue")));
			}
		}
				
		// condition for design, we cannot read from the server if the TCP connection
		// is not established
		if (view == null) {
			this.outputCombo.getCombo().setEnabled(false);
			this.typeCombo.getCombo().setEnabled(false);
			this.history.setEnabled(false);
			this.deleted.setEnabled(false);
			this.backlog.setEnabled(false);
			if (this.filterCombo != null && !this.filterCombo.getCombo().isDisposed()) {
				this.filterCombo.getCombo().setEnabled(false);
			}
			if (this.firstBetweenLabelCombo != null && !this.firstBetweenLabelCombo.getCombo().isDisposed()) {
				this.firstBetweenLabelCombo.getCombo().setEnabled(false);
				this.secondBetweenLabelCombo.getCombo().setEnabled(false);
			}
			if (this.attachedtoLabelLabel != null && !this.attachedtoLabelLabel.isDisposed()) {
				this.attachedToLabelCombo.getCombo().setEnabled(false);
			}
			// Covers every current child of the AT and WHERE groups, including value combos
			// restored above.
			this.atWhereGroupSetEnabled(false);
		}	
		// Runs last so the saved text replaces the text the listeners above regenerated, keeping
		// any manual edits stored in the design.
		this.queryTextField.setText(dataSetDesign.getQueryText());
	}

	/**
	 * Collects the data set design instance based on current selections. Composes
	 * the data set public properties and query text into the given dataSetDesign,
	 * @param design may or may not have been newly created when passed.
	 * @return a valid data set design instance
	 */
	protected DataSetDesign collectDataSetDesign( DataSetDesign design ) {

		// Make sure we can find a view (in design role, we won't)
		if (this.currentQuery != null && this.view != null) {

			String dsID = design.getOdaExtensionDataSourceId();
			String dstID = design.getOdaExtensionDataSetId();
 
			// create public data set properties
			java.util.Properties queryProperties = new java.util.Properties();
			// initializeControl reads these back by keys such as queryName, typeName, atConstraint
			// and whereValue, so serialise and that method must agree on key names and value
			// forms.
			for (Map.Entry<String, String> entry : currentQuery.serialise().entrySet()) {
				// Writes each serialised pair to standard output.
				System.out.println("wrote " + entry.getKey() + "=" + entry.getValue());
				queryProperties.setProperty(entry.getKey(), entry.getValue());
			}

			// createDataSetPublicProperties() may throw OdaException, handle it
			Properties dsProp = null;
			// If conversion fails dsProp stays null and the next call clears the design's public
			// properties.
			try {
				dsProp = DesignSessionUtil.createDataSetPublicProperties( dsID,
						dstID, queryProperties );
			} catch ( OdaException e ) {
				e.printStackTrace();
			}
			design.setPublicProperties( dsProp );

			// Store the contents of our Query Text entry box
			design.setQueryText(this.queryTextField.getText());

			// Attach the result set metadata
			try {
				// A failure to prepare the text is only printed; the design keeps its properties
				// and text but may keep an outdated result-set definition.
				this.updateDesign(design, this.queryTextField.getText());
			} catch (OdaException e) {
				e.printStackTrace();
			}

			// The same design object is changed in place and returned in both branches.
			return design;
		} else {
			return design;
		}
	}

	/**
	 * Updates the original design instance's results set definition per new query text.
	 * @param dataSetDesign the design to be updated
	 * @param queryText a new query text containing SELECT statement
	 * @throws OdaException 
	 */
	private void updateDesign( DataSetDesign dataSetDesign, String queryText )
			throws OdaException {

		// create a connection and contained query to generate metadata
		Connection conn = new Connection(this.view, null, false);
		IQuery query = conn.newQuery( null );
		// A prepare failure throws out of this method, so the result-set steps below are skipped;
		// only a metadata failure reaches the catch that clears the result sets.
		query.prepare( queryText );

		try {

			// obtain query's current result set meta-data
			IResultSetMetaData md = query.getMetaData( );
			updateResultSetDesign( md, dataSetDesign );
		} catch ( OdaException e ) {
			// no result set definition available
			dataSetDesign.setResultSets( null );

			// can not continue without columns
			e.printStackTrace();
		}
	}

	/**
	 * Update the given query metadata into the given data set's results set
	 * definition.
	 * 
	 * @param md
	 * @param dataSetDesign
	 * @throws OdaException
	 */
	private void updateResultSetDesign( IResultSetMetaData md, DataSetDesign dataSetDesign )
			throws OdaException
	{
		// generate a new result set definition based on
		// current result set meta-data
		ResultSetColumns columns = DesignSessionUtil.toResultSetColumnsDesign( md );
		ResultSetDefinition resultSetDefn = DesignFactory.eINSTANCE.createResultSetDefinition( );
		resultSetDefn.setResultSetColumns( columns );

		// update the data set design with the new result set definition
		dataSetDesign.setPrimaryResultSet( resultSetDefn );

		// Marks the columns as derived from the query metadata.
		dataSetDesign.getResultSets( ).setDerivedMetaData( true );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSetWizardPage#collectResponseState()
	 */
	@Override
	protected void collectResponseState( )
	{
		// Only defers to the base wizard page.
		super.collectResponseState( );
	}


	private void createSelectGroup( Composite composite )
	{
		this.selectGroup = new Group( composite, SWT.NONE );
		this.selectGroup.setText("SELECT");
		// Seven columns hold the first row: Select label, query combo, from label, type combo and
		// the three checkboxes. Filter, attached-to-label and between widgets added later wrap
		// onto the next row.
		this.selectGroup.setLayout(new GridLayout(7, false));
		GridData gd = new GridData();
		// Widens the shared long-combo layout to 400 before any AT or WHERE value combo uses it,
		// so those combos get this width instead of the constructor's 200.
		this.longComboBoxGridData.widthHint = 400;
		this.selectGroup.setLayoutData(gd);

		// SELECT label
		Label selectLabel = new Label( this.selectGroup, SWT.NONE );
		selectLabel.setText( "Select" );
		selectLabel.setLayoutData( labelGridData );

		// SELECT combo menu
		this.outputCombo = new ComboViewer( this.selectGroup, SWT.READ_ONLY );
		this.outputCombo.setContentProvider( ArrayContentProvider.getInstance() );
		this.outputCombo.addSelectionChangedListener( new QueryDropDownListener() );
		this.outputCombo.getCombo().setLayoutData( comboBoxGridData );

		// set input for SELECT menu
		// note that the supplied getText method actually only returns
		// the name attribute of the CannedSelectQueryModel objects
		this.outputCombo.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((CannedSelectQueryModel)element).getName();
			}
		} );
		this.outputCombo.setInput( CylaVanCannedQueries.get() );


		// FROM label
		Label fromLabel = new Label( this.selectGroup, SWT.NONE );
		fromLabel.setText( "from" );
		fromLabel.setLayoutData( labelGridData1 );

		// FROM combo menu
		this.typeCombo = new ComboViewer( this.selectGroup, SWT.BORDER|SWT.READ_ONLY );
		this.typeCombo.setContentProvider( ArrayContentProvider.getInstance() );
		this.typeCombo.addSelectionChangedListener(new TypeDropDownListener());
		this.typeCombo.getCombo().setLayoutData( comboBoxGridData );
		// Disabled until a query is picked; QueryDropDownListener enables it only for queries that
		// allow more than one type.
		this.typeCombo.getCombo().setEnabled( false );

		// History checkbox
		this.history = new Button( this.selectGroup, SWT.CHECK );
		this.history.setText( "History" );
		this.history.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Guards against ticking the box before any query is picked.
				if (CylaVanDataSetWizardPage.this.currentQuery == null) {
					return;
				}
				CylaVanDataSetWizardPage.this.currentQuery.setHistory(CylaVanDataSetWizardPage.this.history.getSelection());
				CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
			}
		} );

		// Deleted checkbox
		this.deleted = new Button( this.selectGroup, SWT.CHECK );
		this.deleted.setText( "Deleted" );
		this.deleted.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (CylaVanDataSetWizardPage.this.currentQuery == null) {
					return;
				}
				CylaVanDataSetWizardPage.this.currentQuery.setDeleted(CylaVanDataSetWizardPage.this.deleted.getSelection());
				CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
			}
		} );

		// Backlog checkbox
		this.backlog = new Button( this.selectGroup, SWT.CHECK );
		this.backlog.setText( "Backlog" );
		this.backlog.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Backlog is enabled only once TypeDropDownListener sees the "Story" type, by
				// which point a query has been picked and currentQuery is set.
				CylaVanDataSetWizardPage.this.currentQuery.setBacklog(CylaVanDataSetWizardPage.this.backlog.getSelection());
				CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
			}
		} );
		// Starts disabled; TypeDropDownListener enables it for the "Story" type only.
		this.backlog.setEnabled( false );
	}

	// takes args because the widgets we act upon get destroyed when
	// the user selects something from the top level drop down menu
	private void createFilterCombo(Composite composite) {

		// Created on demand into the SELECT group when the "filter" query gets a type; resetForm
		// disposes the label and combo together.
		this.filterLabel = new Label( composite, SWT.NONE );
		this.filterLabel.setText( "Filter:" );
		this.filterLabel.setLayoutData(labelGridData);

		this.filterCombo = new ComboViewer( composite, SWT.BORDER|SWT.READ_ONLY );
		this.filterCombo.setContentProvider( ArrayContentProvider.getInstance() );
		this.filterCombo.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The combo's text is the selected filter name; the model is updated and the query
				// text regenerated on each pick.
				CylaVanDataSetWizardPage.this.currentQuery.setFilterName( CylaVanDataSetWizardPage.this.filterCombo.getCombo().getText() );
				CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
			}
		});
		this.filterCombo.getCombo().setLayoutData( comboBoxGridData );

	}

	private void createAttachedToLabelCombo(Composite composite) {

		// Created into the SELECT group only for the "historical-revisions" query; its label field
		// marks existence for resetForm and initializeControl.
		this.attachedtoLabelLabel = new Label( composite, SWT.NONE );
		this.attachedtoLabelLabel.setText( "Label:" );
		this.attachedtoLabelLabel.setLayoutData(labelGridData);

		this.attachedToLabelCombo = new ComboViewer( composite, SWT.BORDER|SWT.READ_ONLY );
		this.attachedToLabelCombo.setContentProvider( ArrayContentProvider.getInstance() );
		this.attachedToLabelCombo.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Takes the chosen label name as the query's attached-to label and regenerates the
				// text.
				CylaVanDataSetWizardPage.this.currentQuery.setAttachedToLabelName(CylaVanDataSetWizardPage.this.attachedToLabelCombo.getCombo().getText());
				CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
			}
		});
		this.attachedToLabelCombo.getCombo().setLayoutData( comboBoxGridData );

	}

	private void createBetweenLabelsCombos(Composite composite) {

		// Created only for the "differences" query: "between" label, first combo, "and" label,
		// second combo.
		this.betweenLabel = new Label( composite, SWT.NONE );
		this.betweenLabel.setLayoutData(labelGridData);
		this.betweenLabel.setText( "between" );

		this.firstBetweenLabelCombo = new ComboViewer( composite, SWT.BORDER|SWT.READ_ONLY );
		this.firstBetweenLabelCombo.getCombo().setLayoutData( comboBoxGridData );
		this.firstBetweenLabelCombo.setContentProvider( ArrayContentProvider.getInstance() );
		this.firstBetweenLabelCombo.addSelectionChangedListener( new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The pair is sent only once both sides are chosen: with first "A" and second
				// still empty nothing changes; after picking "B" the model gets the list
				// ["A","B"].
				if (!CylaVanDataSetWizardPage.this.secondBetweenLabelCombo.getCombo().getText().equals("")) {
					String[] labelNames = {CylaVanDataSetWizardPage.this.firstBetweenLabelCombo.getCombo().getText(), CylaVanDataSetWizardPage.this.secondBetweenLabelCombo.getCombo().getText()};
					CylaVanDataSetWizardPage.this.currentQuery.setBetweenLabelNames(Arrays.asList(labelNames));				
					CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
				}
			}
		});

		this.betweenAndLabel = new Label( composite, SWT.NONE );
		this.betweenAndLabel.setLayoutData(labelGridData1);
		this.betweenAndLabel.setText( "and" );

		this.secondBetweenLabelCombo = new ComboViewer( composite, SWT.BORDER|SWT.READ_ONLY );
		this.secondBetweenLabelCombo.getCombo().setLayoutData( comboBoxGridData );
		this.secondBetweenLabelCombo.setContentProvider( ArrayContentProvider.getInstance() );
		this.secondBetweenLabelCombo.addSelectionChangedListener( new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Mirror of the first combo's rule, so the order in which the two are chosen does
				// not matter.
				if (!CylaVanDataSetWizardPage.this.firstBetweenLabelCombo.getCombo().getText().equals("")) {
					String[] labelNames = {CylaVanDataSetWizardPage.this.firstBetweenLabelCombo.getCombo().getText(), CylaVanDataSetWizardPage.this.secondBetweenLabelCombo.getCombo().getText()};
					CylaVanDataSetWizardPage.this.currentQuery.setBetweenLabelNames(Arrays.asList(labelNames));
					CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
				}					
			}
		});
		// Both combos take the cached sorted labels, or a fresh lookup that is empty without a
		// view.
		this.firstBetweenLabelCombo.setInput( this.availableViewLabelNames != null ? this.availableViewLabelNames : this.getAvailableViewLabels());
		this.secondBetweenLabelCombo.setInput( this.availableViewLabelNames != null ? this.availableViewLabelNames : this.getAvailableViewLabels());
	}

	private void createWhereGroup( Composite composite )
	{
		// Container for WHERE dropdown menu
		this.whereGroup = new Group( composite, SWT.NONE );
		// Room for the constraint combo, one value combo and the Clear button in a single row.
		this.whereGroup.setLayout( new GridLayout( 5, false ) );
		this.whereGroup.setText("WHERE");

		// WHERE constraint combo menu
		this.whereConstraintCombo = new ComboViewer( this.whereGroup, SWT.BORDER|SWT.READ_ONLY );
		this.whereConstraintCombo.getCombo().setLayoutData( comboBoxGridData );
		this.whereConstraintCombo.setContentProvider( ArrayContentProvider.getInstance() );

		// set input for WHERE constraint menu
		this.whereConstraintCombo.setInput( new String[] {
				"attach-label",
				"query"} );
		// WHERE constraint listener
		this.whereConstraintCombo.addSelectionChangedListener( new ISelectionChangedListener() {

			public void selectionChanged( SelectionChangedEvent event )
			{
				// Every constraint pick first clears the WHERE clause, even when the same kind is
				// picked again, so a value must be chosen again before the clause returns to the
				// text.
				CylaVanDataSetWizardPage.this.currentQuery.setWhereClause( SelectQueryModel.WhereConstraint.DISABLED,"");
				CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
				// Switching to labels: if a label combo is already alive the choice did not
				// change; otherwise any query combo and its Clear button are disposed before a
				// label combo and new Clear button are added.
				if (CylaVanDataSetWizardPage.this.whereConstraintCombo.getCombo().getText().equals("attach-label")) {
					if (CylaVanDataSetWizardPage.this.whereLabelCombo != null && !CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().isDisposed()) {
						return; // case of same constraint being selected
					} else if (CylaVanDataSetWizardPage.this.whereQueryCombo != null && !CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().isDisposed()) {
						CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().dispose();
						CylaVanDataSetWizardPage.this.clearWhere.dispose();
						CylaVanDataSetWizardPage.this.queryComposite.layout();
					}
					// label combo
					createWhereLabelCombo(CylaVanDataSetWizardPage.this.whereGroup);
					// clear button
					createWhereClearButton(CylaVanDataSetWizardPage.this.whereGroup);
					CylaVanDataSetWizardPage.this.queryComposite.layout();
				}
				// Switching to queries mirrors the label branch; the extra check disposes a Clear
				// button left without a value combo, so only one Clear button exists.
				if (CylaVanDataSetWizardPage.this.whereConstraintCombo.getCombo().getText().equals("query")) {
					if (CylaVanDataSetWizardPage.this.whereQueryCombo != null && !CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().isDisposed()) {
						return; // case of same constraint being selected
					} else if (CylaVanDataSetWizardPage.this.whereLabelCombo != null && !CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().isDisposed()) {
						CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().dispose();
						CylaVanDataSetWizardPage.this.clearWhere.dispose();
						CylaVanDataSetWizardPage.this.queryComposite.layout();
					}
					if (CylaVanDataSetWizardPage.this.clearWhere != null && !CylaVanDataSetWizardPage.this.clearWhere.isDisposed()) {
						CylaVanDataSetWizardPage.this.clearWhere.dispose();
						CylaVanDataSetWizardPage.this.queryComposite.layout();
					}
					// query combo
					createWhereQueryCombo(CylaVanDataSetWizardPage.this.whereGroup);
					// clear button
					createWhereClearButton(CylaVanDataSetWizardPage.this.whereGroup);
					CylaVanDataSetWizardPage.this.queryComposite.layout();
				}
			}

			// Offers the stored query names of the type picked in typeCombo, cached by
			// TypeDropDownListener.
			private void createWhereQueryCombo(Group whereGroup) {
				CylaVanDataSetWizardPage.this.whereQueryCombo = new ComboViewer( whereGroup, SWT.BORDER|SWT.READ_ONLY );
				CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().setLayoutData( longComboBoxGridData );
				CylaVanDataSetWizardPage.this.whereQueryCombo.setContentProvider( ArrayContentProvider.getInstance() );
				CylaVanDataSetWizardPage.this.whereQueryCombo.setInput( CylaVanDataSetWizardPage.this.availableQueryNames != null ? CylaVanDataSetWizardPage.this.availableQueryNames : CylaVanDataSetWizardPage.this.getAvailableQueryNamesForType() );
				CylaVanDataSetWizardPage.this.whereQueryCombo.addSelectionChangedListener(new ISelectionChangedListener()
				{					
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						// Sets the WHERE clause to the chosen stored query name and regenerates
						// the text.
						CylaVanDataSetWizardPage.this.currentQuery.setWhereClause( SelectQueryModel.WhereConstraint.QUERY, CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().getText() );
						CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
					}
				});
			}

			private void createWhereLabelCombo(Group whereGroup) {
				CylaVanDataSetWizardPage.this.whereLabelCombo = new ComboViewer( whereGroup, SWT.BORDER|SWT.READ_ONLY );
				CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().setLayoutData( longComboBoxGridData );
				CylaVanDataSetWizardPage.this.whereLabelCombo.setContentProvider( ArrayContentProvider.getInstance() );
				// Uses the cached view labels directly; without a cache the combo has no input.
				CylaVanDataSetWizardPage.this.whereLabelCombo.setInput( CylaVanDataSetWizardPage.this.availableViewLabelNames );
				CylaVanDataSetWizardPage.this.whereLabelCombo.addSelectionChangedListener(new ISelectionChangedListener()
				{					
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						// An empty text means nothing is chosen, so the clause is left unset.
						if (!CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().getText().equals("")) {
							CylaVanDataSetWizardPage.this.currentQuery.setWhereClause( SelectQueryModel.WhereConstraint.LABEL, CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().getText() );
							CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());						
						}
					}
				});				
			}

			// Clear repopulates the constraint combo, disposes whichever value combo exists and
			// itself, sets the WHERE clause to DISABLED and regenerates the text.
			private void createWhereClearButton(Group whereGroup) {
				CylaVanDataSetWizardPage.this.clearWhere = new Button(whereGroup, SWT.NONE);
				CylaVanDataSetWizardPage.this.clearWhere.setText("Clear");
				CylaVanDataSetWizardPage.this.clearWhere.addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected( SelectionEvent e ) {
						CylaVanDataSetWizardPage.this.whereConstraintCombo.setInput( new String[] {
								"attach-label",
						"query"} );
						if (CylaVanDataSetWizardPage.this.whereQueryCombo != null && !CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().isDisposed()) {
							CylaVanDataSetWizardPage.this.whereQueryCombo.getCombo().dispose();
						}
						if (CylaVanDataSetWizardPage.this.whereLabelCombo != null && !CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().isDisposed()) {
							CylaVanDataSetWizardPage.this.whereLabelCombo.getCombo().dispose();
						}
						CylaVanDataSetWizardPage.this.clearWhere.dispose();
						CylaVanDataSetWizardPage.this.currentQuery.setWhereClause( SelectQueryModel.WhereConstraint.DISABLED, "" );
						CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
						CylaVanDataSetWizardPage.this.queryComposite.layout();
					}					
				});
			}
		});

		// Every WHERE widget starts disabled; TypeDropDownListener enables them through
		// atWhereGroupSetEnabled only for queries other than "differences" and
		// "historical-revisions".
		Control[] whereLabelChildren = this.whereGroup.getChildren();
		for ( Control control : whereLabelChildren ) {
			control.setEnabled(false);
		}
	}

	private void createAtGroup(Composite composite) {
		// AT container
		this.atGroup = new Group( composite, SWT.NONE );
		// Room for the constraint combo, the value widgets (the date-time case uses two pickers)
		// and the Clear button.
		this.atGroup.setLayout( new GridLayout( 5, false ) );
		this.atGroup.setText("AT");

		// AT constraint dropdown menu
		this.atConstraintCombo = new ComboViewer( this.atGroup, SWT.BORDER|SWT.READ_ONLY );
		this.atConstraintCombo.getCombo().setLayoutData( comboBoxGridData );
		this.atConstraintCombo.setContentProvider( ArrayContentProvider.getInstance() );
		// Entries map to AtConstraint values: "label" to LABEL, "promotionstate" to
		// PROMOTION_STATE and "datetime" to DATE_TIME.
		this.atConstraintCombo.setInput( new String[] {
				"label",
				"promotionstate",
		"datetime"} );

		this.atConstraintCombo.addSelectionChangedListener( new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Each branch first sets the AT clause to DISABLED and disposes the value widgets
				// of the other kinds, then creates its own; picking the same kind again keeps the
				// existing widget but still clears the clause.
				String cvalue = CylaVanDataSetWizardPage.this.atConstraintCombo.getCombo().getText();

				if ("label".equals(cvalue)) {
					// simply rm everything else if it exists
					CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.DISABLED, "");
					CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
					if (CylaVanDataSetWizardPage.this.atPromotionStateCombo != null && !CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().isDisposed()) {
						CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().dispose();
					}
					if (CylaVanDataSetWizardPage.this.atDatePicker != null && !CylaVanDataSetWizardPage.this.atDatePicker.isDisposed()) {
						CylaVanDataSetWizardPage.this.atDatePicker.dispose();
						CylaVanDataSetWizardPage.this.atTimePicker.dispose();
					}
					CylaVanDataSetWizardPage.this.queryComposite.layout();
					createAtLabelCombo();
				} else if ("promotionstate".equals(cvalue)) {
					// simply rm everything else if it exists
					CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.DISABLED, "");
					CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
					if (CylaVanDataSetWizardPage.this.atLabelCombo != null && !CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().isDisposed()) {
						CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().dispose();
					}
					if (CylaVanDataSetWizardPage.this.atDatePicker != null && !CylaVanDataSetWizardPage.this.atDatePicker.isDisposed()) {
						CylaVanDataSetWizardPage.this.atDatePicker.dispose();
						CylaVanDataSetWizardPage.this.atTimePicker.dispose();
					}
					CylaVanDataSetWizardPage.this.queryComposite.layout();
					createAtPromotionStateCombo();
				} else if ("datetime".equals(cvalue)) {
					// simply rm everything else if it exists
					CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.DISABLED, "");
					CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
					if (CylaVanDataSetWizardPage.this.atLabelCombo != null && !CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().isDisposed()) {
						CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().dispose();
					}

					if (CylaVanDataSetWizardPage.this.atPromotionStateCombo != null && !CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().isDisposed()) {
						CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().dispose();
					}
					createAtDateTimePicker();
				}
				// The Clear button is disposed and recreated on every pick because a grid lays out
				// children in creation order; a fresh button lands after the value widgets just
				// created.
				if (CylaVanDataSetWizardPage.this.clearAt != null)
					CylaVanDataSetWizardPage.this.clearAt.dispose();
				CylaVanDataSetWizardPage.this.clearAt = new Button(CylaVanDataSetWizardPage.this.atGroup, SWT.NONE);
				CylaVanDataSetWizardPage.this.clearAt.setText("Clear");
				CylaVanDataSetWizardPage.this.clearAt.addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected( SelectionEvent e ) {
						// Clear repopulates the constraint combo, disposes every kind of value
						// widget and itself, then sets the AT clause to DISABLED and regenerates
						// the text.
						CylaVanDataSetWizardPage.this.atConstraintCombo.setInput( new String[] {
								"label",
								"promotionstate",
						"datetime"} );
						if (CylaVanDataSetWizardPage.this.atDatePicker != null && !CylaVanDataSetWizardPage.this.atDatePicker.isDisposed()) {
							CylaVanDataSetWizardPage.this.atDatePicker.dispose();
							CylaVanDataSetWizardPage.this.atTimePicker.dispose();
						}
						if (CylaVanDataSetWizardPage.this.atPromotionStateCombo != null && !CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().isDisposed()) {
							CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().dispose();
						}
						if (CylaVanDataSetWizardPage.this.atLabelCombo != null && !CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().isDisposed()) {
							CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().dispose();
						}
						CylaVanDataSetWizardPage.this.clearAt.dispose();
						CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.DISABLED, "");
						CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
						CylaVanDataSetWizardPage.this.queryComposite.layout();
					}					
				});
				CylaVanDataSetWizardPage.this.queryComposite.layout();

			}

			private void createAtLabelCombo() {
				// Returns early when a label combo already exists, which happens when the same
				// kind is picked again.
				if (CylaVanDataSetWizardPage.this.atLabelCombo != null && !CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().isDisposed()) {
					return; // case of same constraint being selected
				}
				CylaVanDataSetWizardPage.this.atLabelCombo = new ComboViewer( CylaVanDataSetWizardPage.this.atGroup, SWT.BORDER|SWT.READ_ONLY );
				CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().setLayoutData( longComboBoxGridData );
				CylaVanDataSetWizardPage.this.atLabelCombo.setContentProvider( ArrayContentProvider.getInstance() );
				// Fetches labels from the view again rather than using the cache; without a view
				// the list is empty.
				CylaVanDataSetWizardPage.this.atLabelCombo.setInput( getAvailableViewLabels() );
				CylaVanDataSetWizardPage.this.atLabelCombo.addSelectionChangedListener(new ISelectionChangedListener()
				{					
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						if (!CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().getText().equals("")) {
							// Only a non-empty choice sets the AT clause to that label.
							CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.LABEL, CylaVanDataSetWizardPage.this.atLabelCombo.getCombo().getText());
							CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
						}
					}
				});				
			}

			private void createAtPromotionStateCombo() {
				if (CylaVanDataSetWizardPage.this.atPromotionStateCombo != null && !CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().isDisposed()) {
					return; // case of same constraint being selected
				}
				CylaVanDataSetWizardPage.this.atPromotionStateCombo = new ComboViewer( CylaVanDataSetWizardPage.this.atGroup, SWT.BORDER|SWT.READ_ONLY );
				CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().setLayoutData( longComboBoxGridData );
				CylaVanDataSetWizardPage.this.atPromotionStateCombo.setContentProvider( ArrayContentProvider.getInstance() );
				// Uses the cached promotion states, or a fresh lookup that is empty without a
				// view.
				CylaVanDataSetWizardPage.this.atPromotionStateCombo.setInput( CylaVanDataSetWizardPage.this.availablePromotionStates != null ? CylaVanDataSetWizardPage.this.availablePromotionStates : CylaVanDataSetWizardPage.this.getAvailablePromotionStates());
				CylaVanDataSetWizardPage.this.atPromotionStateCombo.addSelectionChangedListener(new ISelectionChangedListener() {					
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						if (!CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().getText().equals("")) {
							// Only a non-empty choice sets the AT clause to that promotion state.
							CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.PROMOTION_STATE, CylaVanDataSetWizardPage.this.atPromotionStateCombo.getCombo().getText());
							CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
						}
					}
				});
			}

			private void createAtDateTimePicker() {
				// The date and time pickers are always created and disposed as a pair, so the date
				// picker alone marks whether both exist.
				if (CylaVanDataSetWizardPage.this.atDatePicker != null && !CylaVanDataSetWizardPage.this.atDatePicker.isDisposed()) {
					return; // case of same constraint being selected
				}
				CylaVanDataSetWizardPage.this.atDatePicker = new DateTime(CylaVanDataSetWizardPage.this.atGroup, SWT.DATE);
				CylaVanDataSetWizardPage.this.atDatePicker.setLayoutData( comboBoxGridData );
				// A change in either picker rebuilds the whole date-time value from both pickers.
				CylaVanDataSetWizardPage.this.atDatePicker.addSelectionListener(new SelectionAdapter() {
				    public void widgetSelected(SelectionEvent event) {
				    	CylaVanDataSetWizardPage.this.setDateTimeValue();
				    }
				  });
				CylaVanDataSetWizardPage.this.atTimePicker = new DateTime(CylaVanDataSetWizardPage.this.atGroup, SWT.TIME );
				CylaVanDataSetWizardPage.this.atTimePicker.setLayoutData( comboBoxGridData );
				CylaVanDataSetWizardPage.this.atTimePicker.addSelectionListener(new SelectionAdapter() {
				    public void widgetSelected(SelectionEvent event) {
				    	CylaVanDataSetWizardPage.this.setDateTimeValue();
				    }
				  });
			}
		});

		// Every AT widget starts disabled, matching the WHERE group, until a type is picked.
		Control[] atConstraintChildren = this.atGroup.getChildren();
		for ( Control control : atConstraintChildren ) {
			control.setEnabled(false);
		}
	}

	private void createQueryTextField(Composite composite) {

		// Query text label
		this.queryTextFieldLabel = new Label( composite, SWT.NONE );
		// The ampersand marks the following letter as the label's keyboard mnemonic in SWT.
		this.queryTextFieldLabel.setText("&Query Text:");

		// Query text field
		this.queryTextField = new Text( composite, SWT.WRAP | SWT.BORDER );
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Gives the text field about 70 pixels of height so several wrapped lines of query text
		// are visible.
		data.heightHint = 70;
		this.queryTextField.setLayoutData(data);
		this.queryTextField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {

			}
		} );

		// Check syntax button
		this.checkSyntax = new Button( composite, SWT.NO_FOCUS);
		// Check only parses the current text; the parse result is discarded and the outcome is
		// shown as an information or error dialog.
		this.checkSyntax.setText("Check");
		this.checkSyntax.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent event ) {
				try {
					new CommandProcessor().parse( CylaVanDataSetWizardPage.this.queryTextField.getText() );
					MessageDialog.openInformation( getShell(), Messages.getString("Dialog.CheckQuerySyntax.Title"),
							Messages.getString("Dialog.CheckQuerySyntax.Valid") );
				} catch (Exception e) {
					// Any exception from the parser counts as invalid syntax, and its message is
					// shown in the dialog details.
					Status status = new Status( IStatus.ERROR, "org.eclipse.birt.report.data.oda.starteam.ui", e.getLocalizedMessage(), e );
					ErrorDialog.openError( getShell(), Messages.getString("Dialog.CheckQuerySyntax.Title"),
							Messages.getString("Dialog.CheckQuerySyntax.NotValid"), status, IStatus.ERROR );
				}
			}
		});
	}

	private void setDateTimeValue() {
		// Starts from the current time and overwrites the date and time fields; the format below
		// drops milliseconds, so the leftover milliseconds never reach the query. Both pickers and
		// currentQuery must exist when this runs.
		Calendar calendar = Calendar.getInstance();
		calendar.set( Calendar.DAY_OF_MONTH, CylaVanDataSetWizardPage.this.atDatePicker.getDay() );
		calendar.set( Calendar.MONTH, CylaVanDataSetWizardPage.this.atDatePicker.getMonth() );
		calendar.set( Calendar.YEAR, CylaVanDataSetWizardPage.this.atDatePicker.getYear() );
		calendar.set( Calendar.HOUR_OF_DAY, CylaVanDataSetWizardPage.this.atTimePicker.getHours() );
		calendar.set( Calendar.MINUTE, CylaVanDataSetWizardPage.this.atTimePicker.getMinutes() );
		calendar.set( Calendar.SECOND, CylaVanDataSetWizardPage.this.atTimePicker.getSeconds() );	

		// Must match the pattern initializeControl parses. Calendar.MONTH and the picker month are
		// both zero-based, so picker month 2 becomes "03" in the formatted value.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss" );
		String formattedDate = dateFormat.format(calendar.getTime());
		CylaVanDataSetWizardPage.this.currentQuery.setAtClause(SelectQueryModel.AtConstraint.DATE_TIME, formattedDate);
		CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());								
	}

	private View getView() throws OdaException {

		// Opens a fresh connection from the page's data source design. This needs an
		// initialization design; any failure here is caught and shown by createPageControl.
		IDriver cylaVanDriver = new Driver();
		Connection conn = null;
		conn = (Connection) cylaVanDriver.getConnection(null);
		java.util.Properties connProps = DesignSessionUtil.getEffectiveDataSourceProperties(getInitializationDesign().getDataSourceDesign());
		// credentials that could not be decrypted show up as
		// <Enter credentials>
		if ( getValue("STUSER", connProps).equals("<Enter credentials>") ) {
			throw new RuntimeException("\nDecryption of data source credentials failed, you may not be the original author.\nEnter credentials for datasource.");
		}
		// The view comes from the opened connection; createPageControl keeps it in the view field
		// for the whole page.
		conn.open(connProps);
		return conn.getView();
	}

	/**
	 * Returns the view's label names in natural String order, which is case-sensitive: "beta",
	 * "Alpha", "Zeta" sort to "Alpha", "Zeta", "beta". Without a view the list is empty, never
	 * null.
	 */
	private List<String> getAvailableViewLabels(){
		List<String> viewLabelNames = new ArrayList<String>();
		if (this.view != null) {
			com.cylavan.Label[] viewLabels = this.view.getLabels();
			for (com.cylavan.Label viewLabel : viewLabels) {
				viewLabelNames.add(viewLabel.getName());
			}
			Collections.sort(viewLabelNames);
		}
		return viewLabelNames;
	}

	/**
	 * @return A list of the names of all PromotionStates.
	 */
	private List<String> getAvailablePromotionStates(){
		List<String> promotionStatesNames = new ArrayList<String>();
		if (this.view != null) {
			// Names come from the view's promotion model and are sorted the same case-sensitive
			// way; the list is empty without a view.
			PromotionState[] promotionStates = this.view.getPromotionModel().getPromotionStates();
			for (PromotionState promotionState : promotionStates) {
				promotionStatesNames.add(promotionState.getName());
			}
			Collections.sort(promotionStatesNames);
		}
		return promotionStatesNames;
	}	

	/**
	 * @return A list of the names of all Filters for the selected type.
	 */
	private List<String> getAvailableFiltersForType() {
		List<String> filterList = new ArrayList<String>();
		if (this.view != null) {
			// The type is looked up by the type combo's current text, so this must run after a
			// type is selected; an unknown name gives an empty list.
			Type type = view.getServer().getTypes().find( this.typeCombo.getCombo().getText() );
			if (type != null) {
				for (Filter filter : type.getFilters()) {
					filterList.add(filter.getName());
				}
			}
			Collections.sort(filterList);
		}
		return filterList;
	}

	/**
	 * @return A list of the names of all Queries for the selected type.
	 */
	private List<String> getAvailableQueryNamesForType() {
		List<String> queryList = new ArrayList<String>();
		if (this.view != null) {
			// Same lookup as for filters, listing the type's stored query names for the WHERE
			// query combo.
			Type type = view.getServer().getTypes().find( this.typeCombo.getCombo().getText() );
			if (type != null) {
				for (Query query : type.getQueries()) {
					queryList.add(query.getName());
				}
			}
			Collections.sort(queryList);
		}
		return queryList;
	}
	
	private String getValue(String key, java.util.Properties connectionProps) {
		// Returns "" for missing properties or keys so callers can compare without null checks.
		if (connectionProps == null) {
			return "";
		}
		String value = (String) connectionProps.get(key);
		return value == null ? "" : value;
	}

	/**
	 * Returns the form to its state after a fresh query pick: checkboxes cleared, optional SELECT
	 * extras removed, and the AT, WHERE and query text widgets disposed and rebuilt. The
	 * checkboxes are cleared without events, so callers reset the model themselves.
	 */
	private void resetForm() {
		this.history.setSelection(false);
		this.deleted.setSelection(false);
		this.backlog.setSelection(false);
		// The optional SELECT widgets are found through their label fields, so a label and its
		// combos are always disposed together.
		if (this.filterLabel != null && !this.filterLabel.isDisposed()) {
			this.filterLabel.dispose();
			this.filterCombo.getCombo().dispose();
		}
		if (this.attachedtoLabelLabel != null && !this.attachedtoLabelLabel.isDisposed()) {
			this.attachedtoLabelLabel.dispose();
			this.attachedToLabelCombo.getCombo().dispose();
		}
		if (this.betweenLabel != null && !this.betweenLabel.isDisposed()) {
			this.betweenLabel.dispose();
			this.firstBetweenLabelCombo.getCombo().dispose();
			this.betweenAndLabel.dispose();
			this.secondBetweenLabelCombo.getCombo().dispose();
		}

		// Disposing the whole groups also removes value combos and Clear buttons whose fields
		// would otherwise still point at disposed widgets; later checks rely on isDisposed.
		for ( Control control : this.whereGroup.getChildren() ) {
			if (!control.isDisposed())
				control.dispose();
		}
		this.whereGroup.dispose();
		for ( Control control : this.atGroup.getChildren() ) {
			if (!control.isDisposed() ) 
				control.dispose();
		}
		this.atGroup.dispose();
		// The query text widgets are rebuilt after the groups so they stay below them in creation
		// order. WHERE is recreated before AT, so after a reset WHERE sits above AT.
		this.queryTextFieldLabel.dispose();
		this.queryTextField.dispose();
		this.checkSyntax.dispose();
		createWhereGroup( this.queryComposite );
		Control[] whereLabelChildren = this.whereGroup.getChildren();
		for ( Control control : whereLabelChildren ) {
			control.setEnabled(false);
		}
		createAtGroup( this.queryComposite );
		Control[] atConstraintChildren = this.atGroup.getChildren();
		for ( Control control : atConstraintChildren ) {
			control.setEnabled(false);
		}
		createQueryTextField(this.queryComposite);

		// Reflows the composite so the rebuilt widgets are shown.
		this.queryComposite.layout();
	}

	/**
	 * Handles a pick in outputCombo: makes the picked model current, rebuilds the form for a
	 * different query, fills the type choices, and for single-type queries selects the only type
	 * automatically.
	 */
	private class QueryDropDownListener implements ISelectionChangedListener {

		public void selectionChanged(SelectionChangedEvent event) {
			StructuredSelection querySelection = (StructuredSelection) CylaVanDataSetWizardPage.this.outputCombo.getSelection();		
			CylaVanDataSetWizardPage.this.currentQuery = (CannedSelectQueryModel) querySelection.getFirstElement();
			// Single-type queries keep the type combo disabled because their type is chosen for
			// them below.
			CylaVanDataSetWizardPage.this.typeCombo.getCombo().setEnabled( !CylaVanDataSetWizardPage.this.currentQuery.isSingleTypeOnly() );
			
			if ( CylaVanDataSetWizardPage.this.previousSelectedQueryName == null || !CylaVanDataSetWizardPage.this.previousSelectedQueryName.equals( CylaVanDataSetWizardPage.this.currentQuery.getName() ) )
			{
				resetForm();
				// resetForm clears the widgets and reset clears the model, so the form and the
				// model start from the same empty state.
				CylaVanDataSetWizardPage.this.currentQuery.reset();
				// A query limited to two or more types offers just those; otherwise, including a
				// limit of exactly one, the thirteen general type names are offered, and a
				// single-type query then has them replaced below by its one type.
				if ( CylaVanDataSetWizardPage.this.currentQuery.getRestrictedSupportedTypes() != null && CylaVanDataSetWizardPage.this.currentQuery.getRestrictedSupportedTypes().size() > 1 )
				{
					CylaVanDataSetWizardPage.this.typeCombo.setInput( CylaVanDataSetWizardPage.this.currentQuery.getRestrictedSupportedTypes().toArray() );
				} else {
					CylaVanDataSetWizardPage.this.typeCombo.setInput( new String[] {
							"File",
							"ChangeRequest",
							"Requirement",
							"Task",
							"Topic",
							"Folder",
							"ChangePackage",
							"Audit",
							"Concept",
				"Plan","Sprint", "Story", "Whiteboard"} );
				}
				CylaVanDataSetWizardPage.this.queryTextField.setText("");
			}

			// type combo box, if populated, set it automatically
			if ( CylaVanDataSetWizardPage.this.currentQuery.isSingleTypeOnly() )
			{

				// Single-type queries must have at least one restricted type, since the first is
				// used. The comparison with the combo text skips the automatic selection when that
				// type is already shown.
				String supportedType = CylaVanDataSetWizardPage.this.currentQuery.getRestrictedSupportedTypes().get(0);
				if ( !CylaVanDataSetWizardPage.this.typeCombo.getCombo().getText().equals( supportedType ) ) {
					CylaVanDataSetWizardPage.this.currentQuery.setTypeName( supportedType );
					CylaVanDataSetWizardPage.this.typeCombo.setInput( CylaVanDataSetWizardPage.this.currentQuery.getRestrictedSupportedTypes().toArray() );
					// Selecting through the viewer runs TypeDropDownListener, which resets the
					// model, loads per-type names and adds the query's extra controls.
					CylaVanDataSetWizardPage.this.typeCombo.setSelection ( new StructuredSelection( supportedType ) );
					CylaVanDataSetWizardPage.this.typeCombo.getCombo().notifyListeners( SWT.Selection, new Event() );
					CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
				}
			}
			CylaVanDataSetWizardPage.this.queryComposite.layout();
		}
	}

	/**
	 * Handles a type pick: resets the model to the new type, reloads the per-type filter and query
	 * names, rebuilds the form and then adds the controls the current query needs.
	 */
	private class TypeDropDownListener implements ISelectionChangedListener {

		public void selectionChanged(SelectionChangedEvent event) {			
			StructuredSelection typeSelection = (StructuredSelection) CylaVanDataSetWizardPage.this.typeCombo.getSelection();		
			String type = (String) typeSelection.getFirstElement();
			// reset runs before setTypeName, so only the type survives from the previous state of
			// the model.
			CylaVanDataSetWizardPage.this.currentQuery.reset();
			CylaVanDataSetWizardPage.this.currentQuery.setTypeName(type);
			CylaVanDataSetWizardPage.this.availableFilterNames = CylaVanDataSetWizardPage.this.getAvailableFiltersForType();
			CylaVanDataSetWizardPage.this.availableQueryNames = CylaVanDataSetWizardPage.this.getAvailableQueryNamesForType();
			// Backlog only applies to the "Story" type.
			CylaVanDataSetWizardPage.this.backlog.setEnabled( type.equals("Story") );
			resetForm();
			// "differences" adds the between combos, "historical-revisions" adds the
			// attached-to-label combo, and both keep AT and WHERE disabled; any other query
			// enables them.
			if ( CylaVanDataSetWizardPage.this.currentQuery.getName().equals("differences") ) {
				if ( CylaVanDataSetWizardPage.this.betweenLabel == null || CylaVanDataSetWizardPage.this.betweenLabel.isDisposed() ) {
					createBetweenLabelsCombos(CylaVanDataSetWizardPage.this.selectGroup);
				}
				atWhereGroupSetEnabled(false);
			}
			else if ( CylaVanDataSetWizardPage.this.currentQuery.getName().equals("historical-revisions") ) {
				createAttachedToLabelCombo(CylaVanDataSetWizardPage.this.selectGroup);
				atWhereGroupSetEnabled(false);
				// Fills the combo with a fresh label list; without a view it is empty.
				CylaVanDataSetWizardPage.this.attachedToLabelCombo.setInput( getAvailableViewLabels() );
			}
			else {
				atWhereGroupSetEnabled(true);
			}
			if ( CylaVanDataSetWizardPage.this.currentQuery.getName().equals("filter") && !CylaVanDataSetWizardPage.this.typeCombo.getCombo().getText().equals(null) ) {
				// The "filter" query gets a filter combo for this type and starts with an empty
				// filter name until one is chosen.
				createFilterCombo(CylaVanDataSetWizardPage.this.selectGroup);
				CylaVanDataSetWizardPage.this.filterCombo.setInput( CylaVanDataSetWizardPage.this.availableFilterNames != null ? CylaVanDataSetWizardPage.this.availableFilterNames : CylaVanDataSetWizardPage.this.getAvailableFiltersForType() );
				CylaVanDataSetWizardPage.this.currentQuery.setFilterName("");
			}
			CylaVanDataSetWizardPage.this.queryTextField.setText(CylaVanDataSetWizardPage.this.currentQuery.toQuery());
			CylaVanDataSetWizardPage.this.queryComposite.layout();
			// Choosing a type is what makes the page complete, so Finish needs at least a query
			// and a type.
			CylaVanDataSetWizardPage.this.setPageComplete(true);
		}

	}
	
	/**
	 * Applies only to the widgets that exist now; value widgets created later by the constraint
	 * listeners start enabled.
	 */
	private void atWhereGroupSetEnabled(boolean enabled) {
		for ( Control control : CylaVanDataSetWizardPage.this.whereGroup.getChildren() ) {
			control.setEnabled(enabled);
		}
		for ( Control control : CylaVanDataSetWizardPage.this.atGroup.getChildren() ) {
			control.setEnabled(enabled);
		}
	}
}
