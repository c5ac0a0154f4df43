/*
 * Checks out the one selected historical file revision into a temporary file and has the operating
 * system open it. The framework asks isEnabled and isItemEnabled whether the operation applies,
 * then calls performSingleItemAction for the item. The revision's name and dotted version give the
 * temp file its name, and its extension is kept. The content is written by a CheckoutManager that
 * is set up with a CheckoutOptions built on the revision's own view.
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
// History view, open content
//-------------------------------------------------------------------------

public class HistoryOpenContentOp extends MultiItemsOperation {
    private final static String EMPTY = "";  
    private static final char UNDER_SCORE = '_'; // Underscore used in temp file names
    private static final char DOT = '.';         // Dot used in temp file names

    public HistoryOpenContentOp() {
    }

    protected boolean isEnabledForROView() {
        return true;    
    }

    /**
     * Rejects members that report isNew and any member that is not a File; every other member is
     * accepted.
     */
    protected boolean isItemEnabled (ViewMember item) {
        if (item.isNew())
            return false;        
        else if (!(item instanceof File))
            return false;
        return true;    
    }

    public String getID() {
        return "cylavan.history.opencontent";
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

    /**
     * True only when exactly one item is selected, it is a File, and FileUtils does not flag it as
     * an unresolved merge. Zero, two or more selected items give false.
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
            // A null or non-File item returns 1 before any temp file is created or any checkout is
            // tried.
            if (item == null || !(item instanceof File)) {
                return 1;    
            }
            File revision = (File) item;                           
            // create a temp file
            java.io.File tempFile = new java.io.File(RuntimeEnvironment.createTempFile(getTempFileName(revision), getTempFileExtension(revision)));
            // The temp file is removed only when the JVM exits normally, so the launched
            // application can keep using it for the rest of the session.
            tempFile.deleteOnExit();               
            // checkout current revision to temporary file
            String newEOL = FileUtils.getClientAutoEOL();           
            CheckoutOptions co = new CheckoutOptions(revision.getView());
            co.setLockType(ViewMember.LockType.UNCHANGED);        
            co.setTimeStampNow(true);
            // With a client auto-EOL setting the content gets platform line endings; with none,
            // the EOL format stays null.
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
            // open the temp file with the OS app to view the content
            RuntimeEnvironment.launchFile(tempFile, h);                               
            return 0;
        } catch (IOException ioe) {
            // The IOException is shown through m_context only when a handler was passed in; the
            // result is 1 either way.
            if (h != null) {
                m_context.showError(ioe);
            }
            return 1;
        }
    }
    
    /**
     * Prefixes a non-empty extension with a dot, so "doc" becomes ".doc"; an empty extension stays
     * empty, so no lone dot is added.
     */
    private String getTempFileExtension(File stFile) {
        String extension = stFile.getExtension();            
        if (extension.length() > 0) {
            extension = DOT + extension;       
        }
        return extension;
    }

    /**
     * Keeps the name up to its first dot and turns the version's dots into underscores; e.g.
     * "Report.final.doc" at "1.4" gives "Report_1_4_".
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
