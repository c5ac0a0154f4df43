/*
 * Declares only getters for add-file settings: text, lock and working-file options, line-ending
 * and character-set choices, process-item links, encoding and change package. With no setters,
 * each implementation decides where its values come from.
 */
package com.borland.cylavan.gui.model.action;

import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.borland.cylavan.impl.util.Encoding;

/**
 * Options read when files are added; AddContextAdapter supplies them from a check-in context.
 */
public interface AddFileContext {
    public String getDescription();
    public String getReason();
    /**
     * A plain int whose codes this interface does not define.
     */
    public int getLockStatus();
    public boolean getDeleteWorkingFiles();
    public Label getRevisionLabel();
    public File.EOLFormat getEOLFormat();
    public File.CharacterSet getCharacterSet();
    public boolean getUpdateStatus();
    public Item getProcessItem();
    public boolean getLinkProcessItem();
    public boolean getMarkProcessItemFixed();
    public boolean getShowEditor();
    public boolean getMarkUnlockedFilesReadOnly();
    public Encoding getFileEncoding();
    public String getChangePackageName();
}
