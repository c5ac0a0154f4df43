package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportType;

import java.util.EventObject;

/**
 * This object represents an event raised that acts as a generic event for import/export actions. 
 * This event is listened for, by both {@linkplain ImportExportListener import} and {@linkplain ImportExportListener export} listeners. 
 * This event object simply encapsulates the {@linkplain ImportExportManager import/export manager} itself that is relevant as part of the import/export operation.
 */
public class ImportExportEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private ImportExportManager importExportMgr;

    /**
     * Tells listeners whether this event belongs to an import or an export.
     */
    private ImportExportType importExportType;

    /**
     * Constructor for the ImportExportEvent, requires both the {@linkplain ImportExportManager import/export manager} instance that caused it to be triggered,
     * and also its type, which is an {@linkplain ImportExportType enum} specifying either import/export type.
     * 
     * @param importExportMgr The {@linkplain ImportExportManager import/export manager} instance.
     * @param importExportType The {@linkplain ImportExportType} specifying either import/export type.
     */
    public ImportExportEvent(ImportExportManager importExportMgr, ImportExportType importExportType)
    {
        // The manager is also the event source, so getSource() and getImportExportManager() return
        // the same object. EventObject rejects a null manager with IllegalArgumentException.
        super(importExportMgr);
        this.importExportMgr = importExportMgr;
        this.importExportType = importExportType;
    }

    /**
     * Get the {@linkplain ImportExportManager import/export manager} used as part of the import/export operation.
     * 
     * @return An instance of the {@linkplain ImportExportManager import/export manager}.
     */
    public ImportExportManager getImportExportManager()
    {
        return importExportMgr;
    }

    /**
     * Get the {@linkplain ImportExportType export/import type} for this given event.
     * 
     * @return An instance of one of the {@linkplain ImportExportType types}.
     */
    public ImportExportType getType()
    {
        return importExportType;
    }
}
