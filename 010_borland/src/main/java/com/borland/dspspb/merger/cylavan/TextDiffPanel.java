/*
 * Provides the text diff utility as a Swing panel that can be embedded in another window. As in
 * the frame variant, every TextDiffUI call and setIsEmbedded goes straight to a TextMerger that
 * owns all diff state. Here the constructor also hands that delegate an options map keyed by the
 * TextDiffUI option constants. main hosts the panel in a window whose successive close attempts
 * reset the panel, re-run the diff and finally dispose the window.
 */
package com.borland.dspspb.merger.cylavan;

import com.borland.dspspb.merger.TextMerger;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.view.ApplicationFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Entry point for the CylaVan's Text Diff Utility.
 *
 * <p>Contains panel-specific methods</p>
 *
 */
public class TextDiffPanel extends JPanel implements TextDiffUI  {

    private TextMerger myDelegate;

    public TextDiffPanel() {
        this(null);
    }
    
    /**
     * A null map becomes an empty one. NO_MENUBAR is set to TRUE only when the caller left it out,
     * so an explicit FALSE is kept. A supplied map is changed in place, so the caller sees the
     * added key afterwards.
     */
    public TextDiffPanel(Map options) {
        if (options == null) {
            options = new HashMap();
        }
        if (!options.containsKey(NO_MENUBAR)) {
            options.put(NO_MENUBAR, Boolean.TRUE);
        }
        myDelegate = new TextMerger(this, options);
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
    
    public void setIsEmbedded(boolean isEmbedded) {
        myDelegate.setIsEmbedded(isEmbedded);
    }

    public static void main(String[] argv) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {}

        // Counts close attempts. A one-element array is used because the anonymous listener below
        // can only capture final locals but still has to increment the count.
        final int[] state = new int[1];
        
        final JFrame frame = new JFrame();
        Map options = new HashMap();
        options.put(DARKEN_IF_NO_EDITABLE, Boolean.TRUE);
        final TextDiffPanel panel = new TextDiffPanel(options);
        frame.setBounds(ConfigAccess.getConfig().getValue(ApplicationFrame.VIEW_BOUNDS));
        frame.getContentPane().add(panel, "Center");

        // With the default close operation, Swing would hide the window on the first close, and
        // the listener could not step through its later states.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // State 0 resets the panel and moves to 1. State 1 re-runs the diff and moves to
                // 2. Any later close disposes the frame and returns early, skipping the increment
                // and the repaint.
                if (state[0] == 0) {
                    panel.reset();
                } else if (state[0] == 1) {
                    try {
                        panel.performDiff();
                    } catch (Exception ex) {}
                } else {
                    frame.dispose();
                    return;
                }
                state[0]++;
                frame.validate();
                frame.repaint();
            }
        });
        
        frame.show();
        try {
            panel.setSourceFile(new File("f1"), null);
            panel.setSourceTitle("title1");
            panel.setTargetFile(new File("f2"), null);
            panel.setTargetTitle("title2");
            
            // One side read-only and the other editable exercises the DARKEN_IF_NO_EDITABLE option
            // passed to the constructor above.
            panel.setSourceEditable(false);
            panel.setTargetEditable(true);
            panel.performDiff();
            boolean hasDifferences = panel.hasDifferences();
            System.out.println("HAS DIFFERENCES? " + hasDifferences);
        } catch (Exception ex) {}
        try {
            Thread.currentThread().sleep(500);
        } catch (Exception ex) {}
        // clear runs on the main thread after a half-second pause, not on the Swing event thread.
        panel.clear();
    }
}
