/*
 * Shows a side-by-side text diff of two local files in a window and cleans up when it closes.
 * internalDiff first compares the files and, when cmp is negative, asks the user to confirm before
 * going on. cylavanDiff then builds a dialog owned by the caller's dialog, or a free frame
 * otherwise, loads both files in the local encoding, runs the diff and shows the window. Both
 * window paths size and place the window from saved bounds. On close they store the bounds again
 * and delete the source or target file when its flag is set, so temporary copies can be passed in.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.visdiff.TextDiffDialog;
import com.caltalix.cylavan.gui.visdiff.TextDiffFrame;
import com.caltalix.cylavan.gui.visdiff.TextDiffUI;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EdgeDiff
{
    /**
     * Returns true on every path, including when the user declines the prompt and no window opens.
     */
    static boolean internalDiff(Object parent, ErrorHandler handler, File source, String sourceTitle, boolean deleteSource, File target, String targetTitle, boolean deleteTarget) throws IOException
    {
        // A negative cmp result brings up the identical-files confirmation; answering no ends the
        // call here without a diff.
        if(com.borland.cylavan.impl.util.FileUtils.cmp(source, target) < 0L &&
           !UserInput.yesNoWarn(handler, Res.getString(Res.FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG)))
        {
            return true;
        }
        
        cylavanDiff(parent, handler, source, sourceTitle, deleteSource, target, targetTitle, deleteTarget);
    
        return true;
    }

    private static void cylavanDiff(Object parent, ErrorHandler handler, final File source, String sourceTitle, final boolean deleteSource, final File target, String targetTitle, final boolean deleteTarget) throws IOException
    {
        // Only a Dialog top window gets an owned TextDiffDialog; any other result, including null,
        // falls through to an unowned TextDiffFrame.
        Window top = UIUtil.findWindow(parent);
        
        Window frame = null;
        TextDiffUI ui = null;
        
        if(top instanceof Dialog)
        {
            TextDiffDialog dlg = new TextDiffDialog((Dialog)top);
            frame = dlg;
            ui = dlg;
        }
        else
        {
            TextDiffFrame frm = new TextDiffFrame();
            frame = frm;
            ui = frm;
        }
        
        try
        {
            // Both files are read with the local encoding. If that encoding is unsupported, the
            // window is never shown and the error is reported through the handler instead.
            ui.setSourceFile(source, EncodingSupport.getLocalEncoding());
            ui.setTargetFile(target, EncodingSupport.getLocalEncoding());
            
            if(sourceTitle != null)
            {
                ui.setSourceTitle(sourceTitle);
            }
            
            if(targetTitle != null)
            {
                ui.setTargetTitle(targetTitle);
            }
            
            // The listener uses the final parameters. On windowClosed it saves the bounds first,
            // then deletes the flagged files, and ignores any failure so that closing never
            // throws.
            frame.addWindowListener(new WindowAdapter()
                {
                    public void windowClosed(WindowEvent e)
                    {
                        saveDiffPosition(e.getWindow());
                        
                        if(deleteSource)
                        {
                            try
                            {
                                source.delete();
                            }
                            catch(Exception ex)
                            {
                            }
                        }
                        
                        if(deleteTarget)
                        {
                            try
                            {
                                target.delete();
                            }
                            catch(Exception ex)
                            {
                            }
                        }
                    }
                });
    
            // initDiffPosition runs after pack, so saved bounds replace the packed size instead of
            // being overwritten by it.
            ui.performDiff();
            frame.pack();
            
            initDiffPosition(top, frame);
            
            // The current split value is written back once before show and once after, so it is
            // applied again around the window becoming visible.
            ui.setViewSplit(ui.getViewSplit());
            frame.show();
            ui.setViewSplit(ui.getViewSplit());
        }
        catch(java.io.UnsupportedEncodingException use)
        {
            UserInput.showError(handler, use);
        }
    }

    /**
     * Same as cylavanDiff, but always a standalone frame with no owner. Without saved bounds it
     * is centered.
     */
    public static void cylavanFrameDiff(Object parent, ErrorHandler handler, final File source, String sourceTitle, final boolean deleteSource, final File target, String targetTitle, final boolean deleteTarget) throws IOException
    {
        // Same steps as cylavanDiff, except the window is always a frame and parent is never read.
        Window frame = null;
        TextDiffUI ui = null;
        
        TextDiffFrame frm = new TextDiffFrame();
        frame = frm;
        ui = frm;
        
        try
        {
            ui.setSourceFile(source, EncodingSupport.getLocalEncoding());
            ui.setTargetFile(target, EncodingSupport.getLocalEncoding());
            
            if(sourceTitle != null)
            {
                ui.setSourceTitle(sourceTitle);
            }
            
            if(targetTitle != null)
            {
                ui.setTargetTitle(targetTitle);
            }
            
            frame.addWindowListener(new WindowAdapter()
                {
                    public void windowClosed(WindowEvent e)
                    {
                        saveDiffPosition(e.getWindow());
                        
                        if(deleteSource)
                        {
                            try
                            {
                                source.delete();
                            }
                            catch(Exception ex)
                            {
                            }
                        }
                        
                        if(deleteTarget)
                        {
                            try
                            {
                                target.delete();
                            }
                            catch(Exception ex)
                            {
                            }
                        }
                    }
                });
    
            ui.performDiff();
            frame.pack();
            
            // A null parent means that, without saved bounds, the frame is placed by
            // UIUtil.center.
            initDiffPosition(null, frame);
            
            ui.setViewSplit(ui.getViewSplit());
            frame.show();
            ui.setViewSplit(ui.getViewSplit());
        }
        catch(java.io.UnsupportedEncodingException use)
        {
            UserInput.showError(handler, use);
        }
    }
    
    /**
     * Does nothing for a null window; otherwise stores its last bounds for the next diff window.
     */
    private static void saveDiffPosition(Window w)
    {
        if(w != null)
        {
            Rectangle rect = w.getBounds();
            ExtraPersonalOptions.saveDiffWindowPosition(rect);
        }
    }
    
    /**
     * Saved bounds always win. Without them, a dialog with a parent is placed relative to that
     * parent and any other window is centered.
     */
    private static void initDiffPosition(Window parent, Window w)
    {
        if(w != null)
        {
            Rectangle rect = ExtraPersonalOptions.getDiffWindowPosition();
            
            if(rect == null)
            {
                if(w instanceof TextDiffDialog && parent != null)
                {
                    ((TextDiffDialog)w).setLocationRelativeTo(parent);
                }
                else
                {
                    UIUtil.center(w);
                }
            }
            else
            {
                w.setBounds(rect);
            }
        }
    }

    private static final String EMPTY_STRING = "";
}
