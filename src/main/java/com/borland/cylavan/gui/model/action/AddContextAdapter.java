/*
 * Adds files using the options of a check-in: it keeps one CheckinContext and answers each
 * AddFileContext getter by calling the same-named getter on it. Values are read when a getter is
 * called, not copied when the adapter is built, and no value is changed on the way through.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.borland.cylavan.impl.util.Encoding;

/**
 * Presents a check-in context as an add-file context by forwarding every getter to it.
 */
public class AddContextAdapter implements AddFileContext {

    //---------------------
    // Instance Variables
    //---------------------

    private CheckinContext m_checkin;

    //-------------
    // Constructor
    //-------------

    public AddContextAdapter( CheckinContext checkin ) {
        // The reference is stored without a null check, so a null check-in context fails with a
        // NullPointerException only when a getter is first called.
        m_checkin = checkin;
    }
    
    /**
     * The description is taken from the check-in reason, so getDescription and getReason always
     * return the same value.
     */
    public String getDescription() {
        return m_checkin.getReason();
    }

    public String getReason() {
        return m_checkin.getReason();
    }

    /**
     * The int is passed through unchanged, so both contexts must use the same lock-status codes.
     */
    public int getLockStatus() {
        return m_checkin.getLockStatus();
    }

    public boolean getDeleteWorkingFiles() {
        return m_checkin.getDeleteWorkingFiles();
    }

    public Label getRevisionLabel() {
        return m_checkin.getRevisionLabel();
    }

    public File.EOLFormat getEOLFormat() {
        return m_checkin.getEOLFormat();
    }

    public File.CharacterSet getCharacterSet() {
        return m_checkin.getCharacterSet();
    }

    public boolean getUpdateStatus() {
        return m_checkin.getUpdateStatus();
    }

    public Item getProcessItem() {
        return m_checkin.getProcessItem();
    }

    public boolean getLinkProcessItem() {
        return m_checkin.getLinkProcessItem();
    }

    public boolean getMarkProcessItemFixed() {
        return m_checkin.getMarkProcessItemFixed();
    }

    public boolean getShowEditor() {
        return m_checkin.getShowEditor();
    }



    public boolean getMarkUnlockedFilesReadOnly() {
        return m_checkin.getMarkUnlockedFilesReadOnly();
    }

    /**
     * Returns the check-in context's encoding as is, whether or not it matches getCharacterSet.
     */
    public Encoding getFileEncoding() {
        return m_checkin.getFileEncoding();
    }

    public String getChangePackageName() {
        return m_checkin.getChangePackageName();
    }
}
