/*
 * Unchecked exception for import/export failures that reports itself to the manager's error
 * callback from inside every constructor, so building one notifies the callback even before it is
 * thrown. The bug-report flag is true for cause-based constructors; for message-only ones it comes
 * from the optional flag argument and defaults to false when none is given. Only the
 * type-message-cause constructor stores the operation type.
 */
package com.cylavan.importexport.exceptions;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;

public class IEMRuntimeException extends RuntimeException {

	private ImportExportType iemType;
	private boolean bShowBugReport;

	public IEMRuntimeException(ImportExportType type, String message,
			Throwable cause) {
		super(message, cause);
		// Prints the cause's trace before the callback runs.
		cause.printStackTrace();
		iemType = type;
		bShowBugReport = true;
		ImportExportManager.getErrorCallBack().callOnFailure(this);
	}

	public IEMRuntimeException(ImportExportType type, Throwable cause) {
		this(cause);
		bShowBugReport = true;
	}

	public IEMRuntimeException(ImportExportType type, String errorMessage,
			boolean... bShowBugReport) {
		this(errorMessage, bShowBugReport);
	}

	public IEMRuntimeException(Throwable cause) {
		super(cause);
		ImportExportManager.getErrorCallBack().callOnFailure(this);
		bShowBugReport = true;
	}

	public IEMRuntimeException(String errorMsg, boolean... bShowBugReport) {
		super(errorMsg);
		ImportExportManager.getErrorCallBack().callOnFailure(this);
		// An empty varargs array means no flag was passed, so the report stays off; otherwise only
		// the first element counts.
		this.bShowBugReport = (bShowBugReport.length == 0) ? false
				: bShowBugReport[0];
	}

	public ImportExportType getIEMType() {
		return iemType;
	}

	public boolean showBugReport() {
		return this.bShowBugReport;
	}
}
