/*
 * Runs the last step of a database-setup wizard page: when the page finishes, a worker thread
 * creates the database, then the server configuration, then a hive, while a waiting dialog is
 * shown. Every value is read from the wizard data model through getStringPropertyValue, which
 * turns an absent key into an empty string. The worker reports back through the fields m_bRes and
 * m_errString, and OnFinished reads them after setVisible returns. Each step first installs a new
 * StatusEventImpl as the static event listener of DBTool or ServerApp. A non-empty migration
 * source name switches newConfig to migrationConfig and skips the hive step.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.NumberToggle;
import com.borland.cylavan.admintool.gui.StDialog;

import javax.swing.JDialog;

public class DatabasePanel extends WizardPanel
{
	/**
	 * Default for absent properties, and also passed as a fixed argument to the DBTool create
	 * calls and to addHive.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Keys into the wizard data model, each read through getStringPropertyValue, so a missing key
	 * arrives at DBTool or ServerApp as an empty string.
	 */
	protected static final String PROP_NAME_SERVERNAME = "dbinfo.hostname";                         //Common
	protected static final String PROP_NAME_SAUSERNAME = "dbinfo.sausername";                       //Common
	protected static final String PROP_NAME_DBPORT = "dbinfo.dbport";                               //Common
	protected static final String PROP_NAME_SAPASSWORD = "dbinfo.sapassword";                       //Common
	protected static final String PROP_NAME_DATABASENAME = "dbinfo.dbname";                         //Common
	protected static final String PROP_NAME_DBUSERNAME = "dbinfo.dbusername";                       //Common
	protected static final String PROP_NAME_DBPASSWORD = "dbinfo.dbpassword";                       //Common	
	protected static final String PROP_NAME_DBFILE_USEDEFAULT = "dbinfo.dbfile.usedefault";
	
	protected static final String PROP_NAME_DBFILE1_NAME = "dbinfo.dbfile1.name";
	protected static final String PROP_NAME_DBFILE1_SIZE = "dbinfo.dbfile1.size";
	protected static final String PROP_NAME_DBFILE1_LOCATIONS = "dbinfo.dbfile1.location";
	protected static final String PROP_NAME_DBFILE2_NAME = "dbinfo.dbfile2.name"; 					//only for SQLServer
	protected static final String PROP_NAME_DBFILE2_SIZE = "dbinfo.dbfile2.size";  					//only for SQLServer
	protected static final String PROP_NAME_DBFILE2_LOCATIONS = "dbinfo.dbfile2.location";  		//only for SQLServer
    protected static final String PROP_NAME_DEFAULTDBLOCATION = "dbinfo.defaultdblocation";

    /**
     * Service name and SID go to the Oracle and PostgreSQL create calls and to both ServerApp
     * config calls; the TNS name key is not passed to the PostgreSQL call.
     */
    protected static final String PROP_NAME_DBSERVICENAME = "dbinfo.dbservicename";
	protected static final String PROP_NAME_DBSID = "dbinfo.dbsid";
	protected static final String PROP_NAME_TNSNAME = "dbinfo.dbTnsName";
    /**
     * Chooses the DBTool create call in CreateDatabase; any value other than the three it tests
     * creates nothing and still reports success.
     */
    protected int m_dbType;
    /**
     * Written by the worker thread inside OnFinished and read by OnFinished once the waiting
     * dialog's setVisible returns.
     */
    private boolean m_bRes;
    private JDialog m_waitDlg;
    private String m_errString;
    protected boolean m_bMigrationMode;
    protected String m_migsrcConfigName;
    protected NumberToggle m_changeDbPort;

    /**
     * Migration mode is on only for a non-null, non-empty source name: null or "" leaves it off,
     * while "cfgA" turns it on.
     */
    public DatabasePanel(int dbType, String name, String description, String migsrcConfigName) {
        super(name, description);

        m_dbType = dbType;
        m_bMigrationMode = migsrcConfigName != null && migsrcConfigName.length() > 0;
        m_migsrcConfigName = migsrcConfigName;
    }

    /**
     * Returns true only when every step returns true and none throws. Error text, if any, is shown
     * before returning.
     */
    protected boolean OnFinished() {
        // Reset before each run so a success from an earlier finish is not returned again.
        m_bRes = false;
        Thread aThread = new Thread(new Runnable()
        {
			@Override
			public void run() {
			    try {
			        // Steps run in a fixed order: database, then configuration, then hive. A false
			        // from any step stops the chain, leaving m_bRes false and m_errString
			        // untouched.
			        if (!CreateDatabase()) {
			            m_waitDlg.dispose();
			            return;
			        }

			        if (!CreateNewConfig()) {
			            m_waitDlg.dispose();
			            return;
			        }

			        // CreateNewHive also returns true by itself in migration mode.
			        if (!m_bMigrationMode) {
			            if (!CreateNewHive()) {
			                m_waitDlg.dispose();
			                return;
			            }
			        }

			        // Cleared on success so that an earlier error message is not shown again.
			        m_errString = EMPTY_STRING;
			        m_bRes = true;
			    }
			    catch (Exception e) {
			        // A thrown exception leaves m_bRes false. If getMessage returns null or "",
			        // the check after setVisible shows no error dialog.
			        m_errString = e.getMessage();
			    }

			    // Reached on both the success path and the exception path; the early returns above
			    // dispose the dialog themselves.
			    m_waitDlg.dispose();
			}
        });

        // The worker thread is handed to the dialog factory together with the please-wait text
        // rather than being started here.
        m_waitDlg = StDialog.createWaitingDilaog(
            getTopLevelAncestor(),
            aThread,
            null,
            Res.getString(Res.MSG_PLEASE_WAIT));

        m_waitDlg.setVisible(true);

        // Only a recorded message produces an error dialog; a step that merely returns false gives
        // no dialog here.
        if (m_errString != null && m_errString.length() > 0) {
            StDialog.showErrorDialog(getTopLevelAncestor(), null, m_errString);
        }

        // Dropped after use; the next OnFinished builds a new dialog.
        m_waitDlg = null;
        return m_bRes;
    }

    /**
     * Points DBTool's static listener at this panel, then makes exactly one create call chosen by
     * m_dbType. The leading 0 and empty-string arguments are passed as fixed values.
     */
    protected boolean CreateDatabase() {
    	
        StatusEventImpl eventImpl = new StatusEventImpl(this);
        DBTool.m_eventListener = eventImpl;
        // 2 = SQL Server
        if(m_dbType == 2) {
        	// This variant is the only one that also receives the second data file's name, size
        	// and location.
        	return DBTool.createSQLDatabase(0,
                    EMPTY_STRING,
                    getStringPropertyValue (PROP_NAME_SERVERNAME),
                    getStringPropertyValue (PROP_NAME_SAUSERNAME),
                    getStringPropertyValue (PROP_NAME_SAPASSWORD),
                    getStringPropertyValue (PROP_NAME_DATABASENAME),
                    getStringPropertyValue (PROP_NAME_DBUSERNAME),
                    getStringPropertyValue (PROP_NAME_DBPASSWORD),
                    getStringPropertyValue (PROP_NAME_DBFILE1_NAME),
                    getStringPropertyValue (PROP_NAME_DBFILE1_SIZE),
                    getStringPropertyValue (PROP_NAME_DBFILE1_LOCATIONS),
                    getStringPropertyValue (PROP_NAME_DBFILE2_NAME),
                    getStringPropertyValue (PROP_NAME_DBFILE2_SIZE),
                    getStringPropertyValue (PROP_NAME_DBFILE2_LOCATIONS),
                    getStringPropertyValue (PROP_NAME_DBPORT));
        }
        // 3 = Oracle
        else if(m_dbType == 3){
        	// Receives only the first data file plus port, service name, SID and TNS name.
        	return DBTool.createOracleDatabase (0,
                    EMPTY_STRING,
                    getStringPropertyValue (PROP_NAME_SERVERNAME),
                    getStringPropertyValue (PROP_NAME_SAUSERNAME),
                    getStringPropertyValue (PROP_NAME_SAPASSWORD),
                    getStringPropertyValue (PROP_NAME_DATABASENAME),
                    getStringPropertyValue (PROP_NAME_DBUSERNAME),
                    getStringPropertyValue (PROP_NAME_DBPASSWORD),
                    getStringPropertyValue (PROP_NAME_DBFILE1_NAME),
                    getStringPropertyValue (PROP_NAME_DBFILE1_SIZE),
                    getStringPropertyValue (PROP_NAME_DBPORT),
                    getStringPropertyValue (PROP_NAME_DBSERVICENAME),
                    getStringPropertyValue (PROP_NAME_DBSID),
                    getStringPropertyValue (PROP_NAME_TNSNAME));
        	
        }
        // 7 = PostgreSQL
        else if(m_dbType == 7){
        	
        	// Takes no leading int argument and no TNS name, unlike the two calls above.
        	return DBTool.createPostgreSQLDatabase(
        			EMPTY_STRING, 
        			getStringPropertyValue (PROP_NAME_SERVERNAME),
        			getStringPropertyValue (PROP_NAME_SAUSERNAME),
        			getStringPropertyValue (PROP_NAME_SAPASSWORD),
        			getStringPropertyValue (PROP_NAME_DATABASENAME),
        			getStringPropertyValue (PROP_NAME_DBUSERNAME),
        			getStringPropertyValue (PROP_NAME_DBPASSWORD),
        			getStringPropertyValue (PROP_NAME_DBFILE1_NAME),
        			getStringPropertyValue (PROP_NAME_DBFILE1_SIZE),
        			getStringPropertyValue (PROP_NAME_DBPORT),
        			getStringPropertyValue (PROP_NAME_DBSERVICENAME),
        			getStringPropertyValue (PROP_NAME_DBSID));
        }
        
        // Unrecognised types skip database creation but count as success, so OnFinished goes on to
        // the configuration step.
        return true;
	        
    }

    /**
     * In migration mode, copies m_migsrcConfigName into the new config.name and returns that
     * result directly, without applying the search setting below.
     */
    protected boolean CreateNewConfig() {
        StatusEventImpl eventImpl = new StatusEventImpl(this);
        ServerApp.m_eventListener = eventImpl;
        if (m_bMigrationMode) {
            return ServerApp.migrationConfig(m_migsrcConfigName,
                    getStringPropertyValue("config.name"),
                    getStringPropertyValue("config.dbtype"),
                    getStringPropertyValue(PROP_NAME_SERVERNAME),
                    getStringPropertyValue(PROP_NAME_DATABASENAME),
                    getStringPropertyValue(PROP_NAME_DBUSERNAME),
                    getStringPropertyValue(PROP_NAME_DBPASSWORD),
                    getStringPropertyValue(PROP_NAME_DBPORT),
                    getStringPropertyValue(PROP_NAME_DBSERVICENAME),
                    getStringPropertyValue(PROP_NAME_DBSID),
                    getStringPropertyValue(PROP_NAME_TNSNAME));
        }
        
    	// newConfig also takes config.location and a message broker type. The broker type goes
    	// through Integer.parseInt, so an absent or non-numeric value throws
    	// NumberFormatException, which OnFinished turns into the error message.
    	boolean bRet = ServerApp.newConfig(getStringPropertyValue("config.name"),
                getStringPropertyValue("config.location"),
                getStringPropertyValue("config.dbtype"),
                getStringPropertyValue(PROP_NAME_SERVERNAME),
                getStringPropertyValue(PROP_NAME_DATABASENAME),
                getStringPropertyValue(PROP_NAME_DBUSERNAME),
                getStringPropertyValue(PROP_NAME_DBPASSWORD),
                getStringPropertyValue(PROP_NAME_DBPORT),
                getStringPropertyValue(PROP_NAME_DBSERVICENAME),
                getStringPropertyValue(PROP_NAME_DBSID),
                getStringPropertyValue(PROP_NAME_TNSNAME),
                Integer.parseInt(getStringPropertyValue("config.msgBrokerType")));

    	if (!bRet) {
    		return false;
    	}

    	// CylaVanSearch must hold a Boolean. Once the configuration exists, the value returned is
    	// that of the search toggle call.
    	Boolean enableSearch = (Boolean) (getDataModel().getValue("CylaVanSearch"));
    	if(enableSearch.booleanValue()) {
    		bRet = enableSearch();
    	}
    	else {
    		bRet = disableSearch();
    	}
    	return bRet;  
    }

    /**
     * Adds a hive to the configuration named by config.name; addHive returning -1 is treated as
     * failure.
     */
    protected boolean CreateNewHive() {
        if (m_bMigrationMode) {
            return true;
        }

        StatusEventImpl eventImpl = new StatusEventImpl(this);
        ServerApp.m_eventListener = eventImpl;
        // Each new Long parses its property text, so an empty or non-numeric size, interval or
        // limit throws NumberFormatException and is reported by OnFinished.
        int	hiveID = ServerApp.addHive(
                getStringPropertyValue ("config.name"),
                getStringPropertyValue ("config.hivename"),
                getStringPropertyValue ("config.hivearchive"),
                getStringPropertyValue ("config.hivecache"),
                EMPTY_STRING,
                new Long(getStringPropertyValue ("config.hivemaxsize")),
                new Long(getStringPropertyValue ("config.hiveinterval")),
                new Long(getStringPropertyValue ("config.hivelimit")),
                true);

        return hiveID != -1;
    }
    
    /**
     * Returns the stored object's toString, or "" when the key is absent; for example, a stored
     * Integer 5 yields "5".
     */
    protected String getStringPropertyValue(String name) {
    	String result = EMPTY_STRING;
    	if(getDataModel().hasValue(name)) {
    		result = getDataModel().getValue(name).toString();
    	}
    	return result;
    }
    
    /**
     * Returns false for an absent key. A present key must hold a Boolean, or the cast throws
     * ClassCastException.
     */
    protected boolean getBooleanPropertyValue(String name) {
    	if(getDataModel().hasValue(name)) {
    		return ((Boolean)getDataModel().getValue(name)).booleanValue();
    	}
    	return false;
    }
    
}
