/*
 * Checks out the one selected historical file revision into a temporary file and opens it in the
 * editor that FileUtils picks for local files. Availability is decided by isEnabled and
 * isItemEnabled, and the work for the item is done in performSingleItemAction; actionStarted and
 * actionEnded add nothing around it. The revision's name and dotted version make up the temp file
 * name, and its extension is kept. The checkout uses a CheckoutManager created from the revision's
 * view and set up with a CheckoutOptions.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.ViewMember;

import java.io.IOException;

//-------------------------------------------------------------------------
// History view, view content
//-------------------------------------------------------------------------

public class HistoryViewContentOp extends MultiItemsOperation {
    private final static String EMPTY = "";  
    private static final char UNDER_SCORE = '_'; // Underscore used in temp file names
    private static final char DOT = '.';         // Dot used in temp file names

    public HistoryViewContentOp() {
    }

    public String getID() {
        return "cylavan.history.viewcontent";
    }
    protected String getSkippedMessage() {
        return null;
    }

    public String getOperationDisplayName() {
        return (EMPTY);
    }

    public String getItemDisplayName(ViewMember item) {
        return item.toString();
    }
        
    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        return (true);
    }

    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
    }
    protected boolean isEnabledForROView() {
        return true;    
    }

    /**
     * Members that report isNew and members that are not a File are rejected; any other member
     * passes.
     */
    protected boolean isItemEnabled (ViewMember item) {
        if (item.isNew())
            return false;        
        else if (!(item instanceof File))
            return false;
        return true;    
    }

    /**
     * Requires a selection of exactly one File that FileUtils does not report as an unresolved
     * merge; any other selection size gives false.
     */
    protected boolean isEnabled(ItemContainer c, ErrorHandler h) {
        boolean retVal = false;
        IViewMembers sel = c.getSelectedItems();
        if (c.getSelectedItems().size() == 1) {
            ViewMember item = sel.getAt(0);
            retVal = (item instanceof File) &&  !FileUtils.isUnresolvedMerge((File) item);                              
        }             
        return (retVal);
    }

    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h) {
        try {
            // Returns 1 for a null or non-File item before any temp file or checkout is made.
            if (item == null || !(item instanceof File)) {
                return 1;    
            }
            File revision = (File) item;                           
            // create a temp file
            java.io.File tempFile = new java.io.File(RuntimeEnvironment.createTempFile(getTempFileName(revision), getTempFileExtension(revision)));
            // The temp copy stays on disk until the JVM exits normally, so the editor can read it
            // while the client runs.
            tempFile.deleteOnExit();               
            // checkout current revision to temporary file
            String newEOL = FileUtils.getClientAutoEOL();           
            CheckoutOptions co = new CheckoutOptions(revision.getView());
            co.setLockType(ViewMember.LockType.UNCHANGED);        
            co.setTimeStampNow(true);
            // A client auto-EOL value selects platform line endings and is passed to FileUtils;
            // without one the EOL format is null.
            co.setEOLFormat(newEOL != null ? File.EOLFormat.PLATFORM : null);
            FileUtils.setCheckoutEOLChars(co, newEOL);
            co.setUpdateStatus(false);
            co.setForceCheckout(true);            
 
            CheckoutManager manager = revision.getView().createCheckoutManager();            
            manager.setOptions(co);                    
            manager.checkoutTo(revision, tempFile);
            manager.commit();           
            // Clear cached so properties are refreshed
            ItemPropertyIcons.folderStates.clear(); 
            // open the temp file with the registered editor for this content
            FileUtils.editLocalFile(tempFile, h);                               
            return 0;
        } catch (IOException ioe) {
            // The error is reported through m_context only if a handler was supplied; 1 is
            // returned in both cases.
            if (h != null) {
                m_context.showError(ioe);
            }
            return 1;
        }
    }
    
    /**
     * Adds a leading dot to a non-empty extension, e.g. "txt" to ".txt"; an empty extension is
     * returned unchanged.
     */
    private String getTempFileExtension(File stFile) {
        String extension = stFile.getExtension();            
        if (extension.length() > 0) {
            extension = DOT + extension;       
        }
        return extension;
    }

    /**
     * The name is cut at its first dot and the version has its dots replaced by underscores; e.g.
     * "notes.txt" at "2.10" yields "notes_2_10_".
     */
    private String getTempFileName(File stFile) {
        String name = stFile.getName();
        String version = stFile.getDotNotation().toString().replace(DOT, UNDER_SCORE);        
        if (name.indexOf(DOT) >= 0) {
            name = name.substring(0, name.indexOf(DOT));
        }
        return name + UNDER_SCORE + version + UNDER_SCORE;
    }

    protected boolean useProgressDialog() {
        return false;
    }
}
