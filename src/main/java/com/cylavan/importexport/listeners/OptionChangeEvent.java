/*
 * Carries two flags that tell an options listener whether the backup file location or the project
 * list changed. Both flags start false and are set by whoever builds the event.
 */
package com.cylavan.importexport.listeners;

/**
 * Describes which options have changed.
 */
public class OptionChangeEvent {
    boolean 	backupFileLocationChanged;
    boolean     projectListChanged;
    
	public boolean isProjectListChanged() {
		return projectListChanged;
	}
	public void setProjectListChanged(boolean projectListChanged) {
		this.projectListChanged = projectListChanged;
	}
    public boolean hasBackupFileLocationChanged() {
		return backupFileLocationChanged;
	}
	public void setBackupFileLocationChanged(boolean bBackupFileLocationChanged) {
		this.backupFileLocationChanged = bBackupFileLocationChanged;
	}
}
