/*
 * Supplies the History Dialog's revision column, showing each ViewMember row's view version as a
 * number. A red-arrow icon marks the one row whose revision is the revision the local workspace
 * copy of the source file is synced to. The source item is passed in the constructor and can be
 * replaced later with setSourceItem, and getIcon compares each row against that item's workspace
 * status.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.File;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Item;
import com.cylavan.View;
import com.cylavan.ViewMember;

/**
 * This class models the "ViewVersion" column for the History Dialog.
 */
public class ViewVersionColumn implements IHistoryColumn {
    
    /**
     * This column's unique identifier.
     */
    public static final String COLUMN_ID = ":ViewVersion";

    private static final String REDARROW_ICON_FILE = "red.gif";
    /**
     * A single IconInfo is shared by every instance and returned for every marked row.
     */
    private static final IconInfo m_icon = new IconInfo(REDARROW_ICON_FILE, 0);

    private int m_width = -1;
    /**
     * While this is null, getIcon returns null for every row.
     */
    private ViewMember m_sourceItem = null; 
        
    public ViewVersionColumn(ViewMember sourceItem) {
        m_sourceItem = sourceItem;
    }
    
    public void setSourceItem(ViewMember sourceItem) {
        m_sourceItem = sourceItem;
    }
    
    /**
     * @see IHistoryColumn#getDisplayValue(Object)
     */
    public String getDisplayValue(Object obj) {
        if ( (obj != null) && (obj instanceof ViewMember) ) {
            ViewMember item = (ViewMember) obj;
            // The view version is rendered in decimal, so a version of 12 displays as "12".
            return Integer.toString(item.getViewVersion());
        }
        return "";
    }
    
    
    /**
     * @see IHistoryColumn#getColumnDisplayName()
     */
    public String getColumnDisplayName() {
        return Res.getString(Res.REVISION_COLUMN_HEADING);
    }
    
    /**
     * @see IHistoryColumn#isBold(Object)
     */
    public boolean isBold(Object rowObject) {
        return false;
    }
    
    /**
     * @see IHistoryColumn#getHorizontalAlignment()
     */
    public HAlign getHorizontalAlignment() {
        return HAlign.TRAILING;
    }
    /**
     * @see IHistoryColumn#getIcon(Object)
     */
    public IconInfo getIcon(Object obj) {
        // Each check below returns null as soon as it fails: the row must be a non-disembodied
        // File, a source item must be set, and the source file must not have MISSING status.
        try {
            if ( (obj == null) ||  (!(obj instanceof Item)) ) return null;
            Item revision = (Item) obj;
            if (revision.isDisembodied()) return null;
            if (!(revision instanceof File)) return null;
            if (m_sourceItem == null) return null;
            // If the source item is not a File, the cast throws and the catch at the end returns
            // null.
            File sourceFile = (File) m_sourceItem;
            int status = sourceFile.getStatus().getID();
            if (status == File.Status.MISSING.getID()) return null;
            View view = sourceFile.getView();
            FileBasedStatusManager fcm = view.getFileStatusManager();
            // The server's file-name case setting is passed with the local path so the status
            // manager can match the file on disk.
            boolean caseSensitive = sourceFile.getServer().getClientContext().getCaseSensitiveFileNames();
            java.io.File localFile = new java.io.File(sourceFile.getFullName());
            File.WorkspaceSync sync = fcm.getStatusInformation(localFile, caseSensitive);
            // No sync record means the local file has no known workspace revision, so no row is
            // marked.
            if (sync == null) {
                return null;
            }
            File.Revision syncRev = sync.getRevisionIdentifier();
            // Revision number and object ID must both match. A sync record of revision 5 for
            // object 42 marks only the row with revision 5 of object 42.
            if (syncRev.getRevisionNumber() != revision.getRevisionNumber()) {
                return null;
            } else if (syncRev.getObjectID() != revision.getObjectID()) {
                return null;
            }
            return m_icon;
        } catch (Throwable e) {
        }
        // Any Throwable from the status checks ends here and leaves the row without an icon.
        return null;
    }
    
    /**
     * @see IHistoryColumn#getColumnID()
     */
    public String getColumnID() {
        return COLUMN_ID;
    }

    /**
     * @see IHistoryColumn#getWidth()
     */
    public int getWidth() {
        return m_width;
    }

    /**
     * @see IHistoryColumn#setWidth(int)
     */
    public void setWidth(int w) {
        m_width = w;
    }

    /**
     * @see IHistoryColumn#isAdvanced()
     */
    public boolean isAdvanced() {
        return false;
    }

    
}
