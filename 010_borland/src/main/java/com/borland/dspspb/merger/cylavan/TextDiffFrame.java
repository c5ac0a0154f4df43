/*
 * Shows the text diff utility as a top-level Swing window. The frame keeps no diff state of its
 * own: each TextDiffUI method is passed unchanged to a TextMerger built around the frame, so
 * files, titles, split and editability all live in that delegate. main shows the order of calls:
 * set both files and titles, call performDiff, then ask hasDifferences.
 */
package com.borland.dspspb.merger.cylavan;

import com.borland.dspspb.merger.TextMerger;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.view.ApplicationFrame;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Entry point for the CylaVan's Text Diff Utility.
 *
 * <p>Contains frame-specific methods</p>
 *
 */
public class TextDiffFrame extends JFrame implements TextDiffUI {

    private TextMerger myDelegate;

    public TextDiffFrame() {
        super();

        // Unlike TextDiffPanel, no options map is passed here, so this delegate gets no NO_MENUBAR
        // entry from the frame.
        myDelegate = new TextMerger(this);
    }

    public void clear() {
        myDelegate.clear();
    }

    public void reset() {
        myDelegate.reset();
    }

    public void setSourceFile(File sourceFile, String encoding) throws UnsupportedEncodingException {
        myDelegate.setSourceFile(sourceFile, encoding);
    }

    public void setTargetFile(File sourceFile, String encoding) throws UnsupportedEncodingException {
        myDelegate.setTargetFile(sourceFile, encoding);
    }

    public void setSourceTitle(String title) {
        myDelegate.setSourceTitle(title);
    }

    public void setTargetTitle(String title) {
        myDelegate.setTargetTitle(title);
    }

    public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException {
        myDelegate.performDiff();
    }

    public boolean hasDifferences() {
        return myDelegate.hasDifferences();
    }

    public int getViewSplit() {
	return myDelegate.getViewSplit();
    }

    public void setViewSplit(int splitType) {
        myDelegate.setViewSplit(splitType);
    }

    public void setSourceEditable(boolean editable) {
        myDelegate.setSourceEditable(editable);
    }

    public void setTargetEditable(boolean editable) {
        myDelegate.setTargetEditable(editable);
    }    
    
    public static void main(String[] argv) {
        try {
            // If the platform look and feel cannot be installed, the failure is ignored and
            // Swing's default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {}
		
        TextDiffFrame frame = new TextDiffFrame();
        // The window bounds come from the same stored configuration value that ApplicationFrame
        // uses.
        frame.setBounds(ConfigAccess.getConfig().getValue(ApplicationFrame.VIEW_BOUNDS));

        frame.show();
	try {
            // f1 and f2 are resolved against the working directory and read with a null encoding.
            // Any exception in this block is swallowed, so a failed load skips the println without
            // any message.
            frame.setSourceFile(new File("f1"), null);
            frame.setSourceTitle("title1");
            frame.setTargetFile(new File("f2"), null);
            frame.setTargetTitle("title2");
            frame.performDiff();
            boolean hasDifferences = frame.hasDifferences();
	    System.out.println("HAS DIFFERENCES? " + hasDifferences);
	} catch (Exception ex) {}
    }

}
