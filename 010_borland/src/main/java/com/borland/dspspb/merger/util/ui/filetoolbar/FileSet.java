/*
 * Abstract named file set: subclasses give caption and id, toString returns the id; defaults to
 * files-only selection with no filter.
 */
package com.borland.dspspb.merger.util.ui.filetoolbar;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public abstract class FileSet {
	public abstract String getCaption();
	public abstract String toId();

	public final String toString() {
		return toId();
	}

	public int getSelectionMode() {
		return JFileChooser.FILES_ONLY;
	}
 
	public FileFilter getFilter() {
        return null;
    }
}
