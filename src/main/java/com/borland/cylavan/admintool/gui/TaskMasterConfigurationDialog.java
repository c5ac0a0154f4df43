/*
 * Swing dialog that assigns each script file in a database-specific scheduled-scripts folder a
 * schedule, either not scheduled or recurring at an hour, a quarter-hour minute and a set of
 * weekdays, keeps those schedules in Schedules.xml through JAXB, and can run a chosen script at
 * once. The constructors build the controls in createComponents and then call initLayout, which
 * reads the XML into m_schedules and m_details, fills the list from the folder and copies the
 * first script's detail into the controls. Control listeners raise m_controlsChanged; moving to
 * another script with that flag set asks whether to save the script shown before. Saving turns the
 * controls into a ScheduledScriptDetail, stores it in m_details and m_schedules and rewrites the
 * whole XML file. Execute opens a ProgressDialog whose ExecMaintenanceScript listener submits an
 * ExecMaintenanceScriptThread to ServerApp.executor; that worker runs the script, closes the
 * progress dialog and reports the result code.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBEventImpl;
import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.borland.cylavan.admintool.model.ScheduledScriptDetail;
import com.borland.cylavan.admintool.model.ScheduledScriptDetails;
import com.borland.cylavan.admintool.model.Schedules;
import com.borland.cylavan.admintool.model.CylaVanConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

@SuppressWarnings("serial")
public class TaskMasterConfigurationDialog extends StDialog {
	/**
	 * Set by every timing-control listener, including when code rather than the user changes a
	 * combo box; cleared at the end of SetScheduleControls and after a successful save. The list
	 * listener reads it to decide whether to prompt.
	 */
	private boolean m_controlsChanged = false;
	/**
	 * Index of the script whose values the controls show. The list listener updates it only after
	 * the save prompt, so a save there still targets the script shown before.
	 */
	private int		m_currentListSelectionIndex = 0;
	/**
	 * While true, each day checkbox clears the others before keeping itself, so at most one day
	 * stays checked. Choosing Recurring sets it to false, and only the constructors set it to
	 * true.
	 */
	private boolean	m_singleDaySelect = true;
	/**
	 * Holds the result of initLayout for isInitialized; the Frame constructor stores true whatever
	 * initLayout returned.
	 */
	private boolean m_initialized = false;
	
	/**
	 * Root of the XML file, holding script details per configuration name; loadSchedules replaces
	 * it with the file's content when the file exists.
	 */
	private Schedules					m_schedules;
	/**
	 * Details of this configuration's scripts; SaveSchedule stores this same object into
	 * m_schedules before writing.
	 */
	private ScheduledScriptDetails		m_details;
	/**
	 * A relative name, so java.io.File resolves it against the working directory of the process.
	 */
	private	String						m_scheduleFileName = "Schedules.xml";
	private	String						m_configName;
	/**
	 * loadScriptList picks the scripts folder from this code: 3 Oracle_Scripts, 2
	 * Sqlserver_Scripts, 7 PostgreSQL_Scripts, any other code no database folder. Code 2 also
	 * picks the SQL warning text.
	 */
	private int							m_dbTypeCode;

	// Declare our version of ourself, assigned in constructor
	private TaskMasterConfigurationDialog m_dialog = null;
	/**
	 * Null when the standalone constructor is used; every use below checks for null first.
	 */
	CylaVanConfiguration m_config;
	
	/**
	 * Holds the script file names as Strings; list indexes are indexes into this model.
	 */
	private DefaultListModel m_scriptListModel = new DefaultListModel();
	private final JPanel contentPanel = new JPanel();
	private JList m_scriptList;
	private JComboBox m_comboBoxFrequency;
	private JComboBox m_comboBoxHour;
	private JComboBox m_comboBoxMinute;
	private JCheckBox m_chckbxMon;
	private JCheckBox m_chckbxTue;
	private JCheckBox m_chckbxWed;
	private JCheckBox m_chckbxThu;
	private JCheckBox m_chckbxFri;
	private JCheckBox m_chckbxSun;
	private JCheckBox m_chckbxSat;
	private JScrollPane scrollPane;
	private JButton btnSave;
	private JButton cancelButton;
	private JButton btnExecute;
	private JDialog m_waitDlg ;
	private JLabel m_lblWarning;

	/**
	 * Set to the chosen file name when execution is confirmed.
	 */
	private String m_selectedScript;
	/**	EMPTY STRING VAR 	**/ 
	private static final String EMPTY_STRING = "";
	/**	EXECUTION RESULT 	**/ 
	private int	m_ExecuteResult; 
	/**	PROGRESS DIALOG	 	**/ 
	private ProgressDialog m_ProgressDlg;
	
	/**
	 * Worker that ServerApp.executor runs. It gets the progress dialog through the DBEventImpl
	 * constructor and also assigns the inherited m_progressDlg field.
	 */
	class ExecMaintenanceScriptThread extends DBEventImpl 
	{
		/**	EMPTY STRING VAR 	**/ 
		private static final String EMPTY_STRING = "";
		String	m_configName	= EMPTY_STRING;
		String	m_scriptName	= EMPTY_STRING;
		Component m_parent;
		
	  public ExecMaintenanceScriptThread(Component parent, 
	 		  							String configName, 
	 		  							String  script, 
	 		  							ProgressDialog	progressDlg) {
			super(progressDlg);
			m_parent	=	parent;
			m_configName=configName;
			m_scriptName=script;
			m_progressDlg=	progressDlg;
	  }
	  /**
	   * Result codes: 0 failure, 1 success, 2 cancelled; any other value shows no message.
	   */
	  public void run()
	  {
		  int res=0;
		  // Registers this object as ServerApp's global event listener for the length of the call
		  // and clears it afterwards, so events from executeMaintenanceScript reach this worker.
		  ServerApp.m_eventListener = this;
		  try {
			  res = ServerApp.executeMaintenanceScript(m_configName, m_scriptName);
		  } catch(Exception e) {
			  // Any exception is turned into result 0, so the user sees the failure message rather
			  // than nothing.
			  res=0;
		  }
		  ServerApp.m_eventListener = null;
		  // The progress dialog is hidden and disposed before a result message is shown, and the
		  // reference is dropped.
		  m_progressDlg.setVisible(false);				
		  m_progressDlg.dispose();	
		  m_progressDlg = null;
		  
		  if(res ==0 ) {
				showErrorDialog(m_parent, null, Res.getString(Res.TASKMASTER_CONFIGURATION_EXECUTE_FAIL));
		  }
		  else if(res ==1 ){
				showMessageDialog(m_parent, null, Res.getString(Res.TASKMASTER_CONFIGURATION_EXECUTE_SUCCESS));
		  }
		  else if(res ==2)	{ 
			  showMessageDialog(m_parent, null, Res.getString(Res.TASKMASTER_CONFIGURATION_EXECUTE_CANCEL));
		  }
	  }
	}

	/**
	 * Bridges the progress dialog to the script run; the constructor registers this listener with
	 * the dialog it is given.
	 */
	class ExecMaintenanceScript implements ProgressStatusListener
	{
		/**	EMPTY STRING VAR 	**/ 
		private static final String EMPTY_STRING = "";
		String			m_configName	= EMPTY_STRING;
		String			m_scriptName	= EMPTY_STRING;
		Component 		m_parent;
		ProgressDialog	m_progressDlg;
		
	  public ExecMaintenanceScript(Component parent, 
			  							String configName, 
			  							String  script, 
			  							ProgressDialog	progressDlg) {

			m_parent	=	parent;
			m_configName=configName;
			m_scriptName=script;
			m_progressDlg  = 	progressDlg;
			m_progressDlg.addStatusListener(this);
	  }
	  /**
	   * Starts the script when the progress dialog calls onInitPaint, by submitting a new worker
	   * to ServerApp.executor so the call runs on another thread. A rejected submission is shown
	   * as an error titled with the configuration name.
	   */
	  public void onInitPaint () 
	  {
		  ExecMaintenanceScriptThread aThread = new ExecMaintenanceScriptThread(m_dialog, m_configName, m_scriptName, m_ProgressDlg);
		  try {
			  ServerApp.executor.submit(aThread);
		  } catch(Throwable e) {
			  StDialog.showErrorDialog(m_dialog, m_configName, e.getLocalizedMessage());
			  if(aThread != null) aThread = null;
		  }
	  }
	  /**
	   * Forwards a cancel from the progress dialog to ServerApp; the worker shows the cancelled
	   * message if the script call then returns 2.
	   */
	  public void onCancel() { ServerApp.cancelMaintenanceScript(); }

	}
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Runs the dialog standalone through the no-argument constructor.
		try {
			TaskMasterConfigurationDialog dialog = new TaskMasterConfigurationDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public TaskMasterConfigurationDialog(Frame parent, CylaVanConfiguration config) {
		// Order matters: createComponents must run before initLayout, which uses the buttons,
		// label and list, and m_configName, m_details, m_schedules and m_dbTypeCode must be set
		// before initLayout reads them. m_parentFrame, set next, later becomes the owner of the
		// execute progress dialog.
		super(parent);
		m_dialog = this;
		m_controlsChanged = false;
		m_currentListSelectionIndex = 0;
		m_singleDaySelect = true;
		createComponents();

		// Store our parent and initialize ourself
		m_parentFrame = parent;
		m_config = config;
		
		m_configName = config.getServerName();
		m_details = new ScheduledScriptDetails();
		m_details.setConfigName(m_configName);
		m_schedules = new Schedules();
		m_dbTypeCode = config.getDBType();	
		initLayout();
		setInitialized(true);
	}
	
	/**
	 * Standalone constructor used by main. It has a fixed config name, database type 2 and no
	 * CylaVanConfiguration, so execution is never disabled here.
	 */
	public TaskMasterConfigurationDialog() {
		
		// Uses a fixed configuration name, database type 2 and no configuration object, so the
		// execute button is never disabled here.
		setResizable(false);
		m_dialog = this;
		m_controlsChanged = false;
		m_currentListSelectionIndex = 0;
		m_singleDaySelect = true;
		createComponents();

		m_configName = "TestSql2012";
		m_details = new ScheduledScriptDetails();
		m_details.setConfigName(m_configName);
		m_schedules = new Schedules();
		m_dbTypeCode = 2;	
		// initLayout returns false when no scripts folder content was found, and that result is
		// stored as the initialized state.
		setInitialized(initLayout());
	}

	private void createComponents() {
		// Sizes the dialog to 800 by 535 and centres it; for example, on a 1920 by 1080 screen x
		// is (1920 - 800) / 2 = 560 and y is (1080 - 535) / 2 = 272.
		setBounds(100, 100, 800, 535);
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		int x = (screenSize.width - getWidth()) / 2;
		int y = (screenSize.height - getHeight()) / 2;
		setLocation(x, y);
		
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every child below is placed by its setBounds coordinates.
		contentPanel.setLayout(null);
		
		JLabel lblScripts = new JLabel(Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCRIPT_LIST_LABEL));
		lblScripts.setBounds(20, 20, 100, 30);
		contentPanel.add(lblScripts);
				
		m_comboBoxFrequency = new JComboBox();
		// Index 0 (not scheduled) resets and disables the time and day controls; index 1
		// (recurring) allows several days and enables them.
		m_comboBoxFrequency.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_controlsChanged = true;

				int	curSel  = m_comboBoxFrequency.getSelectedIndex();
				if(curSel == 0) {		// not scheduled...
					ClearTimingControls();
					showTimingControls(false);
				}
				else if(curSel ==1) {	// Recurring
					m_singleDaySelect = false;
					showTimingControls(true);
				}

			}
		});
		// The entry order fixes the stored frequency values: 0 for not scheduled and 1 for
		// recurring, as read by SetScheduleControls and written by SaveSchedule.
		m_comboBoxFrequency.setModel(new DefaultComboBoxModel(new String[] { Res.getString(Res.TASKMASTER_CONFIGURATION_FREQUENCY_NOT_SCHEDULED), Res.getString(Res.TASKMASTER_CONFIGURATION_FREQUENCY_RECURRING) }));
		m_comboBoxFrequency.setBounds(146, 287, 114, 20);
		contentPanel.add(m_comboBoxFrequency);
		

		JLabel lblFrequency = new JLabel(Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_FREQUENCY_LABEL));
		lblFrequency.setBounds(20, 287, 100, 30);
		contentPanel.add(lblFrequency);

		JLabel lblTiming = new JLabel(Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_TIMING_LABEL));
		lblTiming.setBounds(20, 328, 100, 30);
		contentPanel.add(lblTiming);		
		
		JLabel lblTime = new JLabel(Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_TIMING_LABEL));
		lblTime.setBounds(20, 328, 100, 30);
		contentPanel.add(lblTime);		
		
		m_comboBoxHour = new JComboBox();
		m_comboBoxHour.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_controlsChanged = true;
			}
		});
		// Each entry's index equals its hour, so getSelectedIndex is saved directly as the hour
		// from 0 to 23.
		m_comboBoxHour.setModel(new DefaultComboBoxModel(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"}));
		m_comboBoxHour.setBounds(146, 328, 50, 20);
		contentPanel.add(m_comboBoxHour);

		JLabel label = new JLabel(":");
		label.setBounds(206, 328, 18, 14);
		contentPanel.add(label);

		m_comboBoxMinute = new JComboBox();
		m_comboBoxMinute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_controlsChanged = true;
			}
		});
		// Entries are 15 minutes apart, so index times 15 gives the minute; index 2 gives 30.
		m_comboBoxMinute.setModel(new DefaultComboBoxModel(new String[] {"00", "15", "30", "45"}));
		m_comboBoxMinute.setBounds(226, 328, 50, 20);
		contentPanel.add(m_comboBoxMinute);

		
		m_chckbxMon = new JCheckBox(Res.getString(Res.WEEKDAY_MONDAY_ABBREV));
		// The new checked state is read before UnsetDaysOfWeek, which clears this box too, and is
		// then restored. In single-day mode, checking Tue while Mon is checked leaves only Tue;
		// unchecking a box leaves none. The other day listeners follow the same steps.
		m_chckbxMon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxMon.isSelected();
				
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxMon.setSelected(true);
				
				m_controlsChanged = true;
			}
		});
		
		m_chckbxTue = new JCheckBox(Res.getString(Res.WEEKDAY_TUESDAY_ABBREV));
		m_chckbxTue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxTue.isSelected();
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxTue.setSelected(true);
				m_controlsChanged = true;
			}
		});
		
		m_chckbxWed = new JCheckBox(Res.getString(Res.WEEKDAY_WEDNESDAY_ABBREV));
		m_chckbxWed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxWed.isSelected();
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxWed.setSelected(true);
				m_controlsChanged = true;
			}
		});
		
		m_chckbxThu = new JCheckBox(Res.getString(Res.WEEKDAY_THURSDAY_ABBREV));
		m_chckbxThu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxThu.isSelected();
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxThu.setSelected(true);
				m_controlsChanged = true;
			}
		});
		
		m_chckbxFri = new JCheckBox(Res.getString(Res.WEEKDAY_FRIDAY_ABBREV));
		m_chckbxFri.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxFri.isSelected();
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxFri.setSelected(true);
				m_controlsChanged = true;
			}
		});
		contentPanel.add(m_chckbxFri);
		m_chckbxSat = new JCheckBox(Res.getString(Res.WEEKDAY_SATURDAY_ABBREV));
		m_chckbxSat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxSat.isSelected();
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxSat.setSelected(true);
				m_controlsChanged = true;
			}
		});
		
		m_chckbxSun = new JCheckBox(Res.getString(Res.WEEKDAY_SUNDAY_ABBREV));
		m_chckbxSun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				boolean needToSet	= m_chckbxSun.isSelected();
				if(m_singleDaySelect == true) 
					UnsetDaysOfWeek();
				
				if(needToSet == true) m_chckbxSun.setSelected(true);
				m_controlsChanged = true;
			}
		});
		String warning;

		// Both constructors call createComponents before setting m_dbTypeCode, so this text is
		// chosen with the default 0; initLayout sets the label again once the type is known.
		if(m_dbTypeCode == 2) {
			warning =  Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_SQL);
		} else {
			warning =  Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_ORCL);
		}
		m_lblWarning = new JLabel(warning);
		m_lblWarning.setBounds(20, 450, 950, 30);
		contentPanel.add(m_lblWarning);

		
		Container cont = UI.horiz(m_chckbxMon, m_chckbxTue, m_chckbxWed, m_chckbxThu, m_chckbxFri,m_chckbxSat,m_chckbxSun);
		cont.setBounds(20, 374, 2010, 50);
		contentPanel.add(cont);
		
		scrollPane = new JScrollPane();
		scrollPane.setBounds(20, 56, 450, 220);
		contentPanel.add(scrollPane);

		m_scriptList = new JList();
		m_scriptList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// When the shown script has unsaved changes, asks about that script, found by the old
		// m_currentListSelectionIndex; a return of 0 saves it at that index, any other answer
		// discards the changes. Only then does the current index move and the new script's detail
		// fill the controls.
		m_scriptList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				int	curSel		= m_scriptList.getSelectedIndex();
				if(m_dialog.m_controlsChanged) {
					String selectedFile = (String) m_scriptListModel.getElementAt(m_dialog.m_currentListSelectionIndex);
					if(StDialog.showConfirmDialog(m_dialog, 
							"Unsaved Changes", 
							"Save changes for script \"" +selectedFile+ "\" in config \"" + m_configName + "?\"") == 0) 
					{
						m_dialog.SaveSchedule(m_dialog.m_currentListSelectionIndex);
					}
					else {
						m_dialog.m_controlsChanged = false;
					}
					
				}
				m_dialog.m_currentListSelectionIndex = m_scriptList.getSelectedIndex();
				String newSelectedFile = (String) m_scriptListModel.getElementAt(m_dialog.m_currentListSelectionIndex);

				if ((newSelectedFile) != null)
				{
					ScheduledScriptDetail ssd = m_details.LookupByFilename(m_configName, newSelectedFile);
					SetScheduleControls(ssd);
				}
				

			}
		});	
		scrollPane.setViewportView(m_scriptList);
		m_scriptList.setModel(m_scriptListModel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				btnSave = new JButton(Res.getString(Res.TASKMASTER_CONFIGURATION_SAVE_BUTTON_LABEL));
				btnSave.addActionListener(new ActionListener() {
					// Recurring with no weekday checked is rejected with a message and nothing is
					// written; for example, frequency 1 and 0 days. Otherwise the JList's current
					// selection is saved.
					public void actionPerformed(ActionEvent event) {
						int lFrequency = m_dialog.m_comboBoxFrequency.getSelectedIndex();
						int lNumberOfDays = m_dialog.GetNumberOfDaysSelected();
						
						if(lFrequency == 1 && lNumberOfDays == 0) {
							showMessageDialog(m_dialog, Res.getString(Res.TASKMASTER_CONFIGURATION_INPUT_VALIDATION_TITLE), Res.getString(Res.TASKMASTER_CONFIGURATION_ONE_WEEKDAY_MINIMUM_MESSAGE));
							return;
						}
						else {
							m_dialog.SaveSchedule();
						}
					}
				});
				buttonPane.add(btnSave);
			}
			{
				cancelButton = new JButton(Res.getString(Res.TASKMASTER_CONFIGURATION_CANCEL_BUTTON_LABEL));
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						onCancel();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
			{
				btnExecute = new JButton(Res.getString(Res.TASKMASTER_CONFIGURATION_EXECUTE_BUTTON_LABEL));
				btnExecute.addActionListener(new ActionListener() {
					// Runs the script at m_currentListSelectionIndex after a yes/no/cancel prompt;
					// only YES proceeds. The StatusEventImpl set as ServerApp's listener here is
					// replaced by the worker when the worker starts.
					public void actionPerformed(ActionEvent event) {
						String selectedFile = (String)m_scriptListModel.getElementAt(m_dialog.m_currentListSelectionIndex);
						
						String				Msg 	= new String();
						Msg = Res.formatKey(Res.TASKMASTER_CONFIGURATION_EXECUTE_MSG, new Object[]{selectedFile});
			    		if( showConfirmDialog ( m_dialog, m_configName, Msg, JOptionPane.YES_NO_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
			    		{
			    			m_selectedScript = selectedFile;
			    			m_ExecuteResult = 0;
			    			StatusEventImpl EventImpl = new StatusEventImpl(btnExecute);  
			        		ServerApp.m_eventListener = EventImpl;
							m_ProgressDlg = new ProgressDialog(m_dialog.m_parentFrame, true, 1);
							m_ProgressDlg.setTitle(Res.getString(Res.TASKMASTER_CONFIGURATION_EXECUTE_MSG_PROGRESS));
			    			// Places the 300 by 150 progress dialog at the lower-right corner of
			    			// this dialog; a dialog at (560, 272) sized 800 by 535 puts it at
			    			// (1360, 807).
			    			m_ProgressDlg.setBounds((m_dialog.getX()+ m_dialog.getWidth()), (m_dialog.getY()+ m_dialog.getHeight()), 300, 150);
			    			m_ProgressDlg.setMessageText(EMPTY_STRING, true);
			    			ExecMaintenanceScript scriptExecutor = new ExecMaintenanceScript(m_dialog, m_configName, selectedFile, m_ProgressDlg);
							m_ProgressDlg.addStatusListener(scriptExecutor);
							m_ProgressDlg.setVisible(true);

			    		}				
					}
				});
				buttonPane.add(btnExecute);
			}
		}
	}
	
	/**
	 * Resets to hour 0, minute 00 and no days; the combo box changes fire their listeners, which
	 * set m_controlsChanged.
	 */
	void ClearTimingControls() {
		m_comboBoxHour.setSelectedIndex(0);
		m_comboBoxMinute.setSelectedIndex(0);
		m_chckbxMon.setSelected(false);
		m_chckbxTue.setSelected(false);
		m_chckbxWed.setSelected(false);
		m_chckbxThu.setSelected(false);
		m_chckbxFri.setSelected(false);
		m_chckbxSat.setSelected(false);
		m_chckbxSun.setSelected(false);
	}
	
	/**
	 * Changes only the enabled state; the controls stay visible either way.
	 */
	void showTimingControls(boolean _show) 
	{
		m_comboBoxHour.setEnabled(_show);
		m_comboBoxMinute.setEnabled(_show);
		m_chckbxMon.setEnabled(_show);
		m_chckbxTue.setEnabled(_show);
		m_chckbxWed.setEnabled(_show);
		m_chckbxThu.setEnabled(_show);
		m_chckbxFri.setEnabled(_show);
		m_chckbxSat.setEnabled(_show);
		m_chckbxSun.setEnabled(_show);
	}
	
	/**
	 * Returns false only when loadScriptList returns 0; any exception is printed to standard error
	 * and the method still returns true.
	 */
	boolean initLayout() 
	{
		try {
			setTitle(Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_TITLE) + " : " + m_configName);
			//determine the state of the configuration...
			//If the state == either running, disabled, or new turn off script execution
			if(m_config != null) {
				// Execution is turned off for a configuration that is running, disabled or new;
				// with no configuration object it stays on.
				if(m_config.isRunning() || m_config.isDisabled() || m_config.isNew()) {
					btnExecute.setEnabled(false);
				}
			}	
			String warning;
			if(m_dbTypeCode == 2) {
				warning =  Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_SQL);
			} else {
				warning =  Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_ORCL);
			}
			m_lblWarning.setText(warning);
			// loadSchedules must come first, because it replaces m_details, and loadScriptList
			// then adds default details to that object for files without one.
			loadSchedules();
			if(loadScriptList() == 0) return false;
			// Selects the stored index, 0 after construction, and copies that script's detail into
			// the controls; an empty list leaves the controls as built.
			if(m_scriptListModel.getSize() != 0) {
				m_scriptList.setSelectedIndex(m_currentListSelectionIndex);
				SetScheduleControls(m_currentListSelectionIndex);
			}
			return true;
			
		} catch(Throwable th) {
			System.err.println(th.getMessage());
		}
		return true;
	}
	
	/**
	 * If the file exists, m_schedules becomes the file's content and m_details this
	 * configuration's entry, which may be null. On a read error the message is shown and the
	 * previous objects stay. Any null is then replaced by an empty object, so later code can use
	 * both. Returns this configuration's detail count.
	 */
	int loadSchedules() {

		  try {
			    File f = new File(m_scheduleFileName);
			    if(f.exists() && f.isFile()) {
				      JAXBContext context = JAXBContext.newInstance(Schedules.class);
				      Unmarshaller um = context.createUnmarshaller();
				      m_schedules = (Schedules) um.unmarshal(new FileReader(m_scheduleFileName));
			
				      if(m_schedules!= null) 
				    	  m_details  = m_schedules.LookupByConfigName(m_configName);
			    }
		  } catch (Exception Ex) {
				StDialog.showErrorDialog(m_dialog, m_scheduleFileName, Ex.getMessage());
		  	
		      Ex.printStackTrace();
		  }
		  
		  if(m_details == null) {
			  m_details = new ScheduledScriptDetails();
			  m_details.setConfigName(this.m_configName);
		  }
		  if(m_schedules == null) {
			  m_schedules= new Schedules();
		  }
		  return m_details.getCount();

	}
	
	/**
	 * Clears the list and refills it from <app directory>/DBScripts/<database
	 * folder>/Scheduled_Scripts; for type 2 that is
	 * .../DBScripts/Sqlserver_Scripts/Scheduled_Scripts. Returns 0 when there is no configuration
	 * name, no folder, an empty folder or an error.
	 */
	int loadScriptList() {
		try {
			// First clear the list model
			m_scriptListModel.clear();
				
			if(m_configName == null) {
				m_scriptList.repaint();
				return 0;
			}
			
			// determine DB type
			if(m_config != null)  m_dbTypeCode = m_config.getDBType();
	
			// Figure out where the scripts live
			String basefolder = RuntimeEnvironment.getAppDirectory();
			
			// A separator is added only when the app directory lacks one, so the path never gets
			// two in a row.
			if(!basefolder.endsWith(System.getProperty("file.separator")))
				basefolder+= System.getProperty("file.separator");
			
			basefolder += "DBScripts";
			
			if(m_dbTypeCode == 3) 
				basefolder += System.getProperty("file.separator") + "Oracle_Scripts";
			else if(m_dbTypeCode == 2) 
				basefolder += System.getProperty("file.separator") + "Sqlserver_Scripts";
			else if(m_dbTypeCode == 7) 
				basefolder += System.getProperty("file.separator") + "PostgreSQL_Scripts";
			
			basefolder += System.getProperty("file.separator") + "Scheduled_Scripts";
			File folder = new File(basefolder);
			File[] listOfFiles = folder.listFiles();
			// File.listFiles returns null when the path is missing or not a directory; that case
			// and an empty folder both show the not-found message with the folder path.
			if(listOfFiles == null || listOfFiles.length <= 0) {
				showMessageDialog(m_dialog, Res.getString(Res.TASKMASTER_CONFIGURATION_SCHEDULED_SCRIPTS_FOLDER_NOT_FOUND_TITLE),
						Res.formatKey(Res.TASKMASTER_CONFIGURATION_SCHEDULED_SCRIPTS_FOLDER_NOT_FOUND_MESSAGE, new Object[] {folder}));
				m_scriptList.repaint();
				return 0;
			}
		    for(int i = 0; i< listOfFiles.length; i++) {
		        if(listOfFiles[i].isFile()) {
		          String nameToInsert = listOfFiles[i].getName();
		          m_scriptListModel.addElement(nameToInsert);
		          
		          try {
					// A file without a stored schedule gets a default detail: frequency 0, hour 1,
					// minute 1 and no days. Minute 1 maps to index 1 / 15 = 0, which shows as 00.
					if(m_details.LookupByFilename(m_configName, nameToInsert) == null) {
						  ScheduledScriptDetail detail= new ScheduledScriptDetail(m_dbTypeCode, nameToInsert, 0, 1, 1, null);
						  m_details.AddScheduledScriptDetail(detail);
					  }
		          } catch(Throwable th2) {
		        	  StDialog.showErrorDialog(m_dialog, null, th2.getMessage());
		          }
		        } else if(listOfFiles[i].isDirectory()) {
		          System.out.println("Directory " + listOfFiles[i].getName());
		        }
		    }
		    // Counts directories as well as files, so a folder holding only subdirectories returns
		    // a non-zero value with an empty list.
		    return listOfFiles.length;	
		    
		} catch(Throwable th2) {
      	  StDialog.showErrorDialog(m_dialog, null, th2.getMessage());
        } 

		return 0;
	}
	
	/**
	 * Maps a list index to its file name and then to that file's stored detail.
	 */
	private void SetScheduleControls(int _selectionIndex) {
		
		String selectedFile = (String) m_scriptListModel.getElementAt(_selectionIndex);

		if ((selectedFile) != null)
		{
			ScheduledScriptDetail ssd = m_details.LookupByFilename(m_configName, selectedFile);
			
			SetScheduleControls(ssd);
		}
	}
	/**
	 * The frequency is set first because its listener clears and enables or disables the timing
	 * controls; setting hour, minute and days afterwards keeps them from being wiped. The hour
	 * must be 0 to 23, since JComboBox.setSelectedIndex rejects an index outside its entries.
	 */
	private void SetScheduleControls(ScheduledScriptDetail _detail){
		m_dialog.m_comboBoxFrequency.setSelectedIndex(_detail.getFrequency());
		m_dialog.m_comboBoxHour.setSelectedIndex(_detail.getHour());
		// The minute is rounded down to a quarter and capped at the last entry: 50 gives 50 / 15 =
		// 3, shown as 45, and 70 gives 4, which becomes 3.
		int MinuteIndex = _detail.getMinute() / 15;
		m_dialog.m_comboBoxMinute.setSelectedIndex((MinuteIndex < 4 ? MinuteIndex :3 ));
		
		// Clears all days first, since the detail may hold fewer days than are currently shown.
		UnsetDaysOfWeek();
		
		// Day numbers are 1 to 6 for Monday to Saturday and 0 for Sunday, the same mapping
		// SaveSchedule writes. setSelected does not fire the checkboxes' action listeners, so the
		// single-day rule does not limit what is shown here.
		if (_detail.HasDayOfWeek(1)) m_dialog.m_chckbxMon.setSelected(true);
		if (_detail.HasDayOfWeek(2)) m_dialog.m_chckbxTue.setSelected(true);
		if (_detail.HasDayOfWeek(3)) m_dialog.m_chckbxWed.setSelected(true);
		if (_detail.HasDayOfWeek(4)) m_dialog.m_chckbxThu.setSelected(true);
		if (_detail.HasDayOfWeek(5)) m_dialog.m_chckbxFri.setSelected(true);
		if (_detail.HasDayOfWeek(6)) m_dialog.m_chckbxSat.setSelected(true);
		if (_detail.HasDayOfWeek(0)) m_dialog.m_chckbxSun.setSelected(true);
		
		// Cleared last, because the setSelectedIndex calls above fire combo listeners that set the
		// flag.
		m_dialog.m_controlsChanged = false;
		m_dialog.repaint();

	}
	
	private void UnsetDaysOfWeek() 
	{
		m_dialog.m_chckbxMon.setSelected(false);
		m_dialog.m_chckbxTue.setSelected(false);
		m_dialog.m_chckbxWed.setSelected(false);
		m_dialog.m_chckbxThu.setSelected(false);
		m_dialog.m_chckbxFri.setSelected(false);
		m_dialog.m_chckbxSat.setSelected(false);
		m_dialog.m_chckbxSun.setSelected(false);
	}	
	/**
	 * Uses the JList's selection, not m_currentListSelectionIndex.
	 */
	private void SaveSchedule() 
	{
		// save currently selected index
		SaveSchedule(m_scriptList.getSelectedIndex());
	}	
	
	
	/**
	 * Turns the controls into a detail for the script at the given index, stores it in m_details,
	 * stores m_details under the configuration name in m_schedules, and rewrites the whole file.
	 * With a configuration object, the database type is first read again through DBTool from
	 * element 2 of the session properties.
	 */
	private void SaveSchedule(int _selectedIndex) 
	{
		// Save the schedule attributes of the script at the given index
		
		if(m_config != null) {
			String[] configProperties 	= ServerSessionConfig.getProperties(m_configName);
			m_dbTypeCode				= DBTool.getDBTypeCode(configProperties[2]);	
		}
			
		int curScript = _selectedIndex;
		String scriptName = m_scriptListModel.get(curScript).toString();
		int frequency = m_dialog.m_comboBoxFrequency.getSelectedIndex();
		int hour = m_dialog.m_comboBoxHour.getSelectedIndex();
		// For example, index 3 gives 3 * 15 = 45 minutes.
		int minute = m_dialog.m_comboBoxMinute.getSelectedIndex() * 15;
		// Days are gathered Monday first and Sunday last, so Monday and Sunday give [1, 0].
		ArrayList<Integer> daysList = new ArrayList<Integer>();
		
		if(m_dialog.m_chckbxMon.isSelected()) daysList.add(1);
		if(m_dialog.m_chckbxTue.isSelected()) daysList.add(2);
		if(m_dialog.m_chckbxWed.isSelected()) daysList.add(3);
		if(m_dialog.m_chckbxThu.isSelected()) daysList.add(4);
		if(m_dialog.m_chckbxFri.isSelected()) daysList.add(5);
		if(m_dialog.m_chckbxSat.isSelected()) daysList.add(6);
		if(m_dialog.m_chckbxSun.isSelected()) daysList.add(0);
	
		ScheduledScriptDetail ssd = new ScheduledScriptDetail(m_dbTypeCode, scriptName, frequency, hour, minute, daysList);
		m_details.AddScheduledScriptDetail(ssd);
		// now save to XML file
		m_schedules.AddScheduledScripts(m_configName, m_details);
		try
		{

		      JAXBContext context = JAXBContext.newInstance(Schedules.class);
		      Marshaller m = context.createMarshaller();
		      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

		      // and the Writer... to write to a file...
		      Writer w = null;
		      // The message is shown only when marshal has finished; the writer is closed in the
		      // finally block whether or not marshal succeeded.
		      boolean written = false;

					try {
						w = new FileWriter(m_dialog.m_scheduleFileName);
						m.marshal(m_schedules, w);
						written = true;
						
					} finally {
						try  {
							if(w != null) w.close();
							if(written && m_config != null && m_config.isRunning()) 
							{
								showMessageDialog(m_dialog, null, Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_UPDATED_TODAY));
							} else if(written)
							{
								showMessageDialog(m_dialog, null, Res.getString(Res.TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_UPDATED));
							}
						}

						catch (Exception e) {
							StDialog.showErrorDialog(m_dialog, m_dialog.m_scheduleFileName, e.getMessage());
							System.out.println(e.getMessage());
							e.printStackTrace();
						}

					// Reached only when marshal did not throw, so a failed write leaves the
					// changes marked as unsaved.
					m_dialog.m_controlsChanged = false;
				}
		} catch (Exception e) {
			// Errors from JAXB setup, opening the file or marshal end here and are shown with the
			// file name as title.
			e.printStackTrace();
			StDialog.showErrorDialog(m_dialog, m_dialog.m_scheduleFileName, e.getMessage());
		}		
	}

	
	/**
	 * Counts the checked day boxes, from 0 to 7; the save button rejects recurring schedules when
	 * this is 0.
	 */
	private int GetNumberOfDaysSelected() 
	{
		int totalDaysSelected =0;
		if(m_chckbxMon.isSelected()) totalDaysSelected++;
		if(m_chckbxTue.isSelected()) totalDaysSelected++;
		if(m_chckbxWed.isSelected()) totalDaysSelected++;
		if(m_chckbxThu.isSelected()) totalDaysSelected++;
		if(m_chckbxFri.isSelected()) totalDaysSelected++;
		if(m_chckbxSat.isSelected()) totalDaysSelected++;
		if(m_chckbxSun.isSelected()) totalDaysSelected++;

		return totalDaysSelected;
	}

	/**
	 * @return the m_initialized
	 */
	public boolean isInitialized() {
		return m_initialized;
	}

	/**
	 * @param m_initialized the m_initialized to set
	 */
	private void setInitialized(boolean m_initialized) {
		this.m_initialized = m_initialized;
	}
}
