package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportProgress;

import java.util.EventListener;

/**
 * An abstract class for listeners of import/export operations which must be encapsulated and augmented in a simplified form for GUI based tools. 
 * A class that extends this class simply implements the following two methods
 * <br>{@code public void notifyImportProgress(ImportExportProgress importProgress)}
 * <br>{@code public void notifyExportProgress(ImportExportProgress exportProgress)}
 * <br>.
 * <br>This class implements the {@code EventListener} interface, as it must conform to the event listener model. 
 * As such, it may be registered to receive event objects raised of type {@linkplain ImportExportEvent import/export}.<br><br>
 * <b>NOTE: The methods of this class are abstract, so that the class which extends it must implement them. This allows flexibility for a GUI tool to display details from these methods appropriately.</b>
 */
public abstract class ImportExportListener implements EventListener
{

    /**
     * This abstract method for import operations is called when the progress for an import operation is updated.
     * A class which extends this class must implement it.
     * 
     * @param importProgress The {@linkplain ImportExportProgress import progress} object containing details about the update.
     */
    public abstract void notifyImportProgress(ImportExportProgress importProgress);

    /**
     * This abstract method for export operations is called when the progress for an export operation is updated.
     * A class which extends this class must implement it.
     * 
     * @param exportProgress The {@linkplain ImportExportProgress export progress} object containing details about the update.
     */
    public abstract void notifyExportProgress(ImportExportProgress exportProgress);

}
