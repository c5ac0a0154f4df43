package com.cylavan.importexport;

import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.cylavan.importexport.listeners.OptionChangeEvent;
import com.cylavan.importexport.listeners.OptionsListener;

import java.util.ArrayList;

/**
 * This class is to provide various configuration options to currently running CylaVanImportExport object. 
 */
public class ImportExportOptions 
{
    /**
     * Punctuation used as deliminator in project name list and project ID list.
     */
    public static final String PROJECT_LIST_DELIMITER = ",";
    public static final String ALL_PROJECTS_ID = "-1";
    
    /**
     * Merging users and groups and renaming projects are on by default, but both getters report
     * false while user intervention is enabled.
     */
    private boolean bMergeUsersAndGroups = true;
    private boolean bRenameProjectUponConflict = true;
    private boolean bRenameFiltersQueriesUponConflict = false;
    private boolean bEnableProfiler = false;
    private MemoryUsage memoryUsage = MemoryUsage.LOW;
    private boolean bUserInterventionOnConflict = false;
    private int tenantID = 0; //default one
    private String backupFileLocation = "";
    private String projectList = "";
    private String dbPasswordExport = "";
    private boolean bIgnoreFiltersAndQueries = true; //by default ignore filters and queries
    private String[] projectNames;
    private boolean bIgnoreAudits;
    private boolean excludeDisabledProperties = false;
    private boolean bGenerateLogs = true;
    private boolean bCopyVaultContents = true;
    private String serverConfigPath = "";
    
    public String getServerConfigPath() 
    { 
        // A successful native lookup replaces any value given to setServerConfigPath. Only when
        // the native library is missing is the stored value returned, which is "" unless it was
        // set.
        try
        {
            String configLocalPath = ServerSessionConfigList.getConfigFilePath();
            serverConfigPath = configLocalPath;
        } 
        catch(UnsatisfiedLinkError cause)
        {
            return serverConfigPath;
        }
        
        return serverConfigPath; 
    }
    public void setServerConfigPath(String serverConfigPath) { this.serverConfigPath = serverConfigPath; }
        
    public boolean shouldCopyVaultContents() { return bCopyVaultContents; }
    public void setCopyVaultContents(boolean bCopyVaultContents) { this.bCopyVaultContents = bCopyVaultContents;}
    
    public boolean shouldGenerateLogs() { return bGenerateLogs; }
    public void setGenerateLogs(boolean bGenerateLogs) { this.bGenerateLogs = bGenerateLogs;}
    
    private ArrayList<OptionsListener> optionChangeListeners = new ArrayList<>();
    
    public static enum MemoryUsage { LOW, MEDIUM, HIGH };

    private String logLevel;
    private String dbUserExport;
    
    /**
     * Merges the users and groups during import-export operation.
     *
     * @param bMerge If the merge is to be performed or not.
     */
    public void mergeUsersAndGroups(boolean bMerge)
    {
        this.bMergeUsersAndGroups = bMerge;
    }
    
    public boolean shouldMergeUsersAndGroups()
    {
        // User intervention overrides the merge flag: with intervention enabled this returns false
        // whatever mergeUsersAndGroups set.
        return this.bMergeUsersAndGroups && !allowUserInterventionUponConflict();
    }
    
    /**
     * Let's you enable/disable profiler. 
     * @param benableProfiler true means enable profiler else not.
     */
    public void enableProfiler(boolean benableProfiler)
    {
        this.bEnableProfiler = benableProfiler;
    }
    
    public boolean isProfilerEnabled()
    {
        return this.bEnableProfiler;
    }
    
    public void setMemoryUsage(MemoryUsage memory)
    {
        this.memoryUsage = memory;     
    }
    
    public MemoryUsage getMemoryUsage()
    {
        return memoryUsage;     
    }
   
    public boolean shouldRenameSourceProjectOnConflict()
    {
        // The same override as merging applies: false whenever user intervention is enabled.
        return this.bRenameProjectUponConflict && !allowUserInterventionUponConflict();
    }
    
    /**
     * When the project to be imported contains in the target location an entity with the same name.
     *  
     * <p>It should be true when the name conflicts must be resolved always automatically.
     * @param bRenameProject when true automatically resolves name conflicts if any
     */
    public void renameSourceProjectOnConflict(boolean bRenameProject)
    {
        this.bRenameProjectUponConflict = bRenameProject;
    }
    
    public boolean shouldRenameFiltersAndQueriesOnConflict()
    {
        // This is also false while filters and queries are ignored, which is the default, so
        // renaming takes effect only after ignoreFiltersAndQueries(false).
        return this.bRenameFiltersQueriesUponConflict && !shouldIgnoreFiltersAndQueries();
    }
    
    /**
     * When filters and queries to be imported contains in the target location an entity with the same name.
     *  
     * <p>It should be true when the name conflicts must be resolved always automatically.
     * @param bRenameFiltersQueriesUponConflict when true automatically resolves name conflicts if any
     */
    public void renameFilterQueriesOnConflict(boolean bRenameFiltersQueriesUponConflict)
    {
        this.bRenameFiltersQueriesUponConflict = bRenameFiltersQueriesUponConflict;
    }
    
    public void setLogLevel(String logLevel) {
        // Accepted names, in any case, are ALL, OFF, INFO, FINE, FINEST, SEVERE and WARNING;
        // CONFIG and FINER are rejected. A null argument throws NullPointerException.
        if (logLevel.equalsIgnoreCase("ALL") || logLevel.equalsIgnoreCase("OFF") || logLevel.equalsIgnoreCase("INFO")
                || logLevel.equalsIgnoreCase("FINE") || logLevel.equalsIgnoreCase("FINEST")
                || logLevel.equalsIgnoreCase("SEVERE") || logLevel.equalsIgnoreCase("WARNING"))
            this.logLevel = logLevel.toUpperCase();
        else {
            throw new RuntimeException("Invalid log level");
        }
    }
    
    public String gettLogLevel()
    {
        return logLevel;
    }
   
    //enable or disable user intervention upon conflict during import-export operations
    //in case of user intervention enabled importExport operation is with user intervention; otherwise in silent mode
    public void enableUserInterventionUponConflict(boolean bUserInterventionOnConflict)
    {
        this.bUserInterventionOnConflict = bUserInterventionOnConflict;
    }
    
    public boolean allowUserInterventionUponConflict()
    {
        return this.bUserInterventionOnConflict;
    }
    
    public int getTenantID()
    {
        return this.tenantID;
    }
    
    public void setTenantID(int tenantID)
    {
        this.tenantID = tenantID;
    }
    
    
    /**
     * Get Backup File Location
     * 
     * This is getter for the file location for the backup file.
     * @return A string with the filepath of the backup file
     */
    public String getBackupFileLocation()
    {
        return this.backupFileLocation;
    }
    
    public void setBackupFileLocation(String backupFileLocation)
    {
        this.backupFileLocation = backupFileLocation;
        // Listeners are told on every call, even when the location is unchanged, and the event
        // flags only this option.
        OptionChangeEvent event = new OptionChangeEvent();
        event.setBackupFileLocationChanged(true);
        notifyChange(event);
    }
    
    /**
     * Sets the list of projects IDs, which IDs are separated with
     * delimiter ",", and notifies the option change listeners.
     * @param projectList
     */
    public void setProjectList(String projectList)
    {
         this.projectList = projectList;
         // As with the backup location, listeners are notified on every call, with only the
         // project-list flag set.
         OptionChangeEvent event = new OptionChangeEvent();
         event.setProjectListChanged(true);
         notifyChange(event);
    }
    
    public String getProjectIdList()
    {
        return this.projectList;
    }
    
    @Override
    public String toString()
    {
        // This reports the effective values of the dependent options, not the raw flags. Database
        // credentials are not included.
        return "ImportExportOptions [mergeUsersAndGroups=" + shouldMergeUsersAndGroups()
                + ",renameProjectUponConflict=" + shouldRenameSourceProjectOnConflict()
                + ",renameFiltersQueriesUponConflict=" + shouldRenameFiltersAndQueriesOnConflict()
                + ", enableProfiler=" + bEnableProfiler 
                + ", memory=" + getMemoryUsage()
                + ", userInterventionOnConflict=" + allowUserInterventionUponConflict() 
                + ", tenantID=" + getTenantID() 
                + ", backupFileLocation=" + getBackupFileLocation() + "]";
    }
        
    public void setDatabaseUserForExport(String dbUser)
    {
        this.dbUserExport = dbUser;
    }
        
    public String getDatabaseUserForExport()
    {
        return this.dbUserExport;
    }
      
    public void setDatabasePasswordForExport(String dbPassword)
    {
        this.dbPasswordExport = dbPassword;
    }
    
    public String getDbPasswordForExport()
    {
        return this.dbPasswordExport;
    }
   
    public boolean shouldIgnoreFiltersAndQueries()
    {
        return this.bIgnoreFiltersAndQueries;
    }
    
    //ignores all filters and queries no question asked
    public void ignoreFiltersAndQueries(boolean bIgnoreFiltersAndQueries)
    {
        this.bIgnoreFiltersAndQueries = bIgnoreFiltersAndQueries;
    }
 
    public void setProjectNameList(String[] projectNames)
    {
        // The array is stored as given, not copied.
        this.projectNames = projectNames;
    }
    
    public String[] getProjectNameList()
    {
        return this.projectNames;
    }
    
    //whether audit trail information is ignored
    public boolean shouldIgnoreAudits()
    {
        return bIgnoreAudits;
    }
    
    //ignores audit trail information
    public void ignoreAudits(boolean bIgnoreAudits)
    {
        this.bIgnoreAudits = bIgnoreAudits;
    }
    
    public void addOptionChangeListener(ImportExportManager importExportManager) {
        // Only an ImportExportManager can be registered, as it is the one OptionsListener type
        // accepted here.
        optionChangeListeners.add(importExportManager);
    }
    
    private void notifyChange(OptionChangeEvent event) {
        // Listeners are called synchronously in registration order; a listener added twice is
        // notified twice.
        for (OptionsListener listener : optionChangeListeners) {
            listener.optionsChanged(event);
        }
    }
    public boolean shouldExcludeDisabledProperties() {
        return excludeDisabledProperties;
    }
    public void setExcludeDisabledProperties(boolean excludeDisabledProperties) {
        this.excludeDisabledProperties = excludeDisabledProperties;
    }
}
