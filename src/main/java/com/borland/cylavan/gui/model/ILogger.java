/*
 * Logging sink with one method per severity level, plus MPX events and operation records that pair
 * a command and an affected-items string with IOperationStatistics.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.IOperationStatistics;

public interface ILogger
{

    public void logMessage( String message);

    public void logWarning( String message);

    public void logError( String message);

    public void logFatal( String message);

    public void logMPXEvent( String message);

    public void logOperation( String command, String affectedItems,
                              IOperationStatistics statistics);
}
