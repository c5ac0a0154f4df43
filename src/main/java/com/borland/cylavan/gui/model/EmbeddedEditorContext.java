package com.borland.cylavan.gui.model;

import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Provides the mechanism, through a class that implements this interface,
 * for communicating with the embedded editors.
 *
 */
public interface EmbeddedEditorContext
{
    /** Unique key for use by encapsulated actions */
    public static final String COMPARE_PROPERTIES_ID = "cylavan.embeddededitor.compareproperties",
                               CLOSE_ALL_ID          = "cylavan.embeddededitor.closeall",
                               OK_ID                 = "cylavan.embeddededitor.ok",
                               CANCEL_ID             = "cylavan.embeddededitor.cancel",
                               APPLY_ID              = "cylavan.embeddededitor.apply",
                               RESET_ID              = "cylavan.embeddededitor.reset";

    /**
     * Performs the requested operations.
     */
    public void executeOperation(String opID);

    /**
     * Indicates whether or not the specified operation can be done.
     */
    public boolean isEnabled(String opID);

    /**
     * Returns non-null String (possibly with HTML) only if there are currently
     * open editor(s) that have been used. An example is when one or more files
     * have an edited label, comment, description, or other content.
     */
    public String canFrameClose();

    /**
     * Returns true if any embedded editor is enabled.
     */
    public boolean useEditor();

    /**
     * Returns true if enabled for the specified View Member type.
     */
    public boolean useEditor(Type type);

    /**
     * Enables/disabled use of embedded editors.
     */
    public void setUseEditor(boolean on);

    /**
     * Toggles the editor to full screen mode if not already in that mode, or
     * restores to the previous mode if in full screen mode.
     */
    public void toggleFullScreen();

    /**
     * Shows or hides the editor pane.
     */
    public void showPane(boolean show);

    /**
     * Returns true if visible.
     */
    public boolean isShowing();

    /**
     * Returns true if any editors exist.
     */
    public boolean hasEditors();

    /**
     * Returns true if any editor(s) have been used (indicating dirtyness).
     */
    public boolean hasDirtyEditors();
    
    /**
     * Saves changes in any dirty editor(s).
     */
    public boolean saveDirtyEditors();

    /**
     * Closes all open editors.
     */
    public void closeAllEditors();

    /**
     * Opens embedded editor on the given View Members with the
     * specified edit style (use model values), disabledTabs,
     * and whether or not in read-only text mode. The
     * newEditor flag controls whether its opened in a brand
     * new (containing nothing) pane or one that's new for this
     * item but perhaps already existing one for this view member.
     */
    public boolean editItems(IViewMembers items, int editStyle, boolean readOnly, boolean newEditor);

   /**
    * Returns true if the specified item is open in an editor.
    * This would still return true if it's in the "create"
    * dialog but not an actual CylaVan view member.
    */
    public boolean isOpenEditor(ViewMember item);
}
