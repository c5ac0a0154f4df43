/*
 * Common contract for the dialog and frame front ends: set the source and target files with an
 * encoding, set their titles, run the diff, then ask whether differences exist and read or change
 * the view split.
 */
package com.caltalix.cylavan.gui.visdiff;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public interface TextDiffUI {
	public void setSourceFile(File sourceFile, String encoding) throws UnsupportedEncodingException;
	public void setTargetFile(File targetFile, String encoding) throws UnsupportedEncodingException;
	public void setSourceTitle(String title);
	public void setTargetTitle(String title);
	public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException;
	
	public boolean hasDifferences();
	
	public int getViewSplit();
	public void setViewSplit(int splitType);
}
