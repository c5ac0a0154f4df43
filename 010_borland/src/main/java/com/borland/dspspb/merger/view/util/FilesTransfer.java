/*
 * Swing transfer handler for an application pane that wraps a component's own handler and adds
 * dropping of files onto the pane's merge views and file chooser fields. Whenever the wrapped
 * handler exists and accepts the data, it handles the import. Otherwise a file list dropped on a
 * merge view or a chooser field fills the pane's file slots starting at that component's index,
 * and plain text dropped on a chooser field is inserted as text. Clipboard export, source actions
 * and the protected export hooks go to the wrapped handler, the protected ones by reflection, with
 * a plain-text clipboard fallback when there is none.
 */
package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class FilesTransfer extends TransferHandler {
    private ApplicationPaneBase myPane;
    private TransferHandler myOriginate;
    /**
     * Both Method fields are resolved by reflection on first use and then reused on later calls.
     */
    private Method createTransferableMethod;
    private Method exportDoneMethod;

    public FilesTransfer(ApplicationPaneBase pane, TransferHandler original) {
        myPane = pane;
        myOriginate = original;
    }

    /**
     * Without a wrapped handler, only a JTextComponent with a non-empty selection is copied, as a
     * plain string. For MOVE the text is removed from the document after the clipboard is set. A
     * BadLocationException from getText leaves the clipboard unchanged.
     */
    public void exportToClipboard(JComponent comp, Clipboard clipboard, int action) {
        if (myOriginate != null) {
            myOriginate.exportToClipboard(comp, clipboard, action);
        } else {
            if (comp instanceof JTextComponent) {
                JTextComponent area = (JTextComponent) comp;
                int selectionStart = area.getSelectionStart();
                int selectionEnd = area.getSelectionEnd();
                if (selectionStart != selectionEnd) {
                    try {
                        Document doc = area.getDocument();
                        String text = doc.getText(selectionStart, selectionEnd - selectionStart);
                        StringSelection contents = new StringSelection(text);
                        clipboard.setContents(contents, null);
                        if (action == MOVE) {
                            doc.remove(selectionStart, selectionEnd - selectionStart);
                        }
                    } catch (BadLocationException ble) {
                    }
                }
            }
        }
    }

    public boolean importData(JComponent comp, Transferable t) {
        // The wrapped handler gets the first chance, so data it understands never reaches the
        // file-drop logic below.
        if (myOriginate != null && myOriginate.canImport(comp, t.getTransferDataFlavors()))
            return myOriginate.importData(comp, t);

        if (!canImport(comp, t.getTransferDataFlavors()))
            return false;

        int startIndex = -1;
        boolean foundTextArea = false;
        // Finds which merge view, if any, is the drop target; its index becomes the first file
        // slot to fill.
        for (int i = 0; i < MergeComponentHelper.getMergeComponentCount(myPane.getMergeType()); i++) {
            Component mergeComponent = myPane.getMergeComponentUI().getMergeComponent(i).getUIComponent();
            if (mergeComponent == comp) {
                foundTextArea = true;
                startIndex = i;
                break;
            }
        }

        // Otherwise looks for a toolbar chooser field that is a text component. foundTextArea
        // stays false for these, which enables the text fallback.
        if (startIndex == -1) {
            for (int i = 0; i < MergeComponentHelper.getMergeComponentCount(myPane.getMergeType()); i++) {
                Component toolbarComponent = myPane.getToolbars()[i].getFileChooserPanel().getComponentUI();
                if (toolbarComponent == comp && toolbarComponent instanceof JTextComponent) {
                    startIndex = i;
                    break;
                }
            }
        }

        if (startIndex == -1)
            return false;

        DataFlavor[] flavors = t.getTransferDataFlavors();
        DataFlavor flavor = getFlavor(flavors, DataFlavor.javaFileListFlavor);

        try {
            // A chooser field that receives no file list falls back to text: any pending
            // input-method composition is ended first, then the string replaces the current
            // selection. Merge views never take this branch, because canImport lets them accept
            // only file lists.
            if (!foundTextArea && (flavor == null)) {
                flavor = getFlavor(flavors, DataFlavor.stringFlavor);
                if (flavor != null) {
                    InputContext ic = comp.getInputContext();
                    if (ic != null) {
                        ic.endComposition();
                    }
                    try {
                        String data = (String) t.getTransferData(flavor);

                        ((JTextComponent) comp).replaceSelection(data);
                        return true;
                    } catch (UnsupportedFlavorException ufe) {
                    } catch (IOException ioe) {
                    }
                }

                return false;
            }

            if (flavor == null)
                return false;

            // Brings the pane's window forward before any rejection dialog is shown over it.
            Window w = SwingUtilities.getWindowAncestor(myPane.getUIComponent());
            if (w != null)
                w.toFront();
            // Starts from the pane's current files, so slots the drop does not reach keep their
            // value. The BitSet records which slots were replaced.
            File[] files = myPane.getFilesConsideringToobars(null);
            BitSet set = new BitSet();
            java.util.List rejectedList = new ArrayList();
            Iterator iterator = ((List) t.getTransferData(flavor)).iterator();
            int i = 0;
            // Accepted files wrap around. With three slots and a drop of A and B on index 2, A
            // goes to slot 2 and B to slot 0. The loop stops after as many accepted files as there
            // are slots, so later files are neither used nor reported, while rejected files met
            // before that are collected.
            while (i < files.length && iterator.hasNext()) {
                File file = (File) iterator.next();
                if (myPane.acceptFile(file)) {
                    if (startIndex >= files.length)
                        startIndex = 0;
                    set.set(startIndex);
                    files[startIndex] = file;
                    startIndex++;
                    i++;
                } else
                    rejectedList.add(file);
            }

            if (rejectedList.size() > 0) {
                // some files could not be used
                StringBuffer msg = new StringBuffer(
                    ResourceHelper
                        .getString(
                            "ui_i18n",
                            "FilesTransfer.CannotAcceptFilesHead",
                            "You have selected files or folders that cannot be used in this kind of comparison.\nYou selected:"));
                for (int k = 0; k < rejectedList.size(); k++) {
                    msg.append("\n");
                    msg.append(((File) rejectedList.get(k)).getAbsolutePath());
                }
                // If nothing was accepted, the user only gets a message. If some files were
                // accepted, answering No cancels the whole drop.
                if (set.isEmpty()) {
                    JOptionPane.showMessageDialog(w, msg);
                } else {
                    msg.append(ResourceHelper.getString("ui_i18n", "FilesTransfer.CannotAcceptFilesOption",
                        "\nContinue with other files?"));
                    int res = JOptionPane.showConfirmDialog(w, msg, UIManager.getString("OptionPane.titleText"),
                        JOptionPane.YES_NO_OPTION);
                    if (res == JOptionPane.NO_OPTION)
                        return false;
                }
            }

            // Also reached after a confirmed partial drop; an empty set means no slot changed, so
            // setFiles is skipped.
            if (set.isEmpty())
                return false;
                
            myPane.setFiles(files, false, set, true);
            return true;
        } catch (UnsupportedFlavorException ufe) {
        } catch (IOException ioe) {
        }

        return false;
    }

    /**
     * Mirrors importData's target lookup. Merge views must be editable and accept only file lists,
     * while editable chooser text fields accept text or file lists; every other component is
     * refused unless the wrapped handler accepts it.
     */
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        if (myOriginate != null && myOriginate.canImport(comp, transferFlavors))
            return true;

        for (int i = 0; i < MergeComponentHelper.getMergeComponentCount(myPane.getMergeType()); i++) {
            Component mergeComponent = myPane.getMergeComponentUI().getMergeComponent(i).getUIComponent();
            if (mergeComponent == comp) {
                if (!myPane.getMergeComponentUI().getMergeComponent(i).isComponentEditable())
                    return false;
                return (getFlavor(transferFlavors, DataFlavor.javaFileListFlavor) != null);
            }
        }

        for (int i = 0; i < MergeComponentHelper.getMergeComponentCount(myPane.getMergeType()); i++) {
            Component toolbarComponent = myPane.getToolbars()[i].getFileChooserPanel().getComponentUI();
            if (toolbarComponent == comp && toolbarComponent instanceof JTextComponent) {
                if (!((JTextComponent) toolbarComponent).isEditable())
                    return false;
                return (getFlavor(transferFlavors, DataFlavor.stringFlavor) != null)
                        || (getFlavor(transferFlavors, DataFlavor.javaFileListFlavor) != null);
            }
        }

        return false;
    }

    /**
     * Calls the wrapped handler's protected createTransferable reflectively; any exception during
     * lookup or the call returns null.
     */
    protected Transferable createTransferable(JComponent c) {
        if (myOriginate != null) {
            try {
                if (createTransferableMethod == null) {
                    createTransferableMethod = myOriginate.getClass().getDeclaredMethod("createTransferable",
                        new Class[] { JComponent.class });
                    createTransferableMethod.setAccessible(true);
                }
                Transferable transferable = (Transferable) createTransferableMethod.invoke(myOriginate,
                    new Object[] { c });
                return transferable;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Return the type of transfer actions supported by the source; any
     * bitwise-OR combination of <code>COPY</code>, <code>MOVE</code> and
     * <code>LINK</code>.
     */
    public int getSourceActions(JComponent c) {
        return myOriginate != null ? myOriginate.getSourceActions(c) : NONE;
    }

    /**
     * Forwards the end of an export to the wrapped handler's protected method. The action is boxed
     * because invoke takes an Object array, and any exception is ignored.
     */
    protected void exportDone(JComponent c, Transferable data, int action) {
        if (myOriginate != null) {
            try {
                if (exportDoneMethod == null) {
                    exportDoneMethod = myOriginate.getClass().getDeclaredMethod(
                        "exportDone",
                        new Class[] { JComponent.class, Transferable.class, Integer.TYPE });
                    exportDoneMethod.setAccessible(true);
                }
                exportDoneMethod.invoke(myOriginate, new Object[] { c, data, new Integer(action) });

            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the matching entry from the offered flavors, or null when the array is null or holds
     * no flavor equal to the wanted one.
     */
    private DataFlavor getFlavor(DataFlavor[] flavors, DataFlavor accepted) {
        if (flavors != null) {
            for (int counter = 0; counter < flavors.length; counter++) {
                if (flavors[counter].equals(accepted)) {
                    return flavors[counter];
                }
            }
        }

        return null;
    }
}
