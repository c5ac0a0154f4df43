/*
 * Lets the user pick a character encoding for one merge pane component, or for all of them, from
 * either a modal list dialog or a popup menu, as chosen by the static useDialog flag. The
 * constructor builds one name array that both views share: the default entry first, then every
 * available charset name in sorted order. A choice in either view goes to updateEncoding, which
 * writes it into the annotated files or the pane's encodings array and reloads only the files that
 * changed. A position set through setPosition overrides the focused component, and -1 means follow
 * focus.
 */
package com.borland.dspspb.merger.view.panes.textpane;

import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EncodingsMenu {
    /**
     * show reads this on each call, so changing it switches later calls between the dialog and the
     * popup menu.
     */
    public static boolean useDialog = true;

    private TextMergeApplicationPane myPane;
    /**
     * Index of the component to edit; -1 means use whichever component the merge UI has focused at
     * the moment of the call.
     */
    private int myPosition = -1;
    /**
     * Index 0 holds DEFAULT_ENC and the rest are charset names in the sorted key order of
     * availableCharsets, so the length is the charset count plus one.
     */
    private String[] encodingSet;

    private JList myList;
    private JMenu myMenu;
    private JDialog myDialog;
    /**
     * True while getDialog sets the list selection itself, so the selection listener does not
     * treat that change as a user choice.
     */
    private boolean mySyncingSelection;

    void setPosition(int position) {
        myPosition = position;
    }

    EncodingsMenu(final TextMergeApplicationPane pane) {
        myPane = pane;

        final SortedMap map = Charset.availableCharsets();
        encodingSet = new String[map.size() + 1];
        
        int i = 0;
        encodingSet[i++] = TextMergeApplicationPane.DEFAULT_ENC;

        for (final Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            encodingSet[i++] = (String) entry.getKey();
        }
    }

    public JDialog getDialog(final Window frame) {
        if (myDialog == null) {
            final JPanel contentPane = new JPanel(new BorderLayout());

            // The dialog and its list are built once and then reused; later calls only resync the
            // selection.
            myList = new JList(encodingSet);
            myList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            myList.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list,
                                                              Object value,
                                                              int index,
                                                              boolean isSelected,
                                                              boolean cellHasFocus)
                {
                    final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    // The selected row gets the same marker icon that the menu puts on the current
                    // encoding.
                    if (isSelected) {
                        label.setIcon(Icons.PLUS_ICON);
                    } else {
                        label.setIcon(null);
                    }

                    return label;
                }
            });

            myList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent e) {
                    if (mySyncingSelection) return;
                    final String encoding = (String) myList.getSelectedValue();
                    updateEncoding(encoding);
                }
            });

            contentPane.add(new JScrollPane(myList), BorderLayout.CENTER);

            // Each branch uses the JDialog constructor that matches the owner type, and each gives
            // a modal dialog; any other Window gets application modality.
            if (frame instanceof Frame) {
                myDialog = new JDialog((Frame) frame,
                                       ResourceHelper.getString("ui_i18n",
                                                                "EncodingsMenu.CharsetSelectionDialog",
                                                                "Charset selection"),
                                       true);
            } else if (frame instanceof Dialog) {
                myDialog = new JDialog((Dialog) frame,
                                       ResourceHelper.getString("ui_i18n",
                                                                "EncodingsMenu.CharsetSelectionDialog",
                                                                "Charset selection"),
                                       true);
            } else {
                myDialog = new JDialog(frame,
                                       ResourceHelper.getString("ui_i18n",
                                                                "EncodingsMenu.CharsetSelectionDialog",
                                                                "Charset selection"),
                                       Dialog.ModalityType.APPLICATION_MODAL);
            }

            myDialog.setContentPane(contentPane);

            final Dimension prefSize = contentPane.getPreferredSize();

            // A preferred size of 180 by 400 becomes 200 by 800.
            prefSize.height *= 2;
            prefSize.width += 20;

            myDialog.setSize(prefSize);
        }

        // A null current encoding stands for the default, so the default row is selected and
        // scrolled into view.
        String enc = getCurrentEncoding();

        if (enc == null) {
            enc = TextMergeApplicationPane.DEFAULT_ENC;
        }

        // The selection listener ignores this change, so no file is reloaded.
        mySyncingSelection = true;
        try {
            myList.setSelectedValue(enc, true);
        } finally {
            mySyncingSelection = false;
        }

        return myDialog;
    }

    public JMenu getMenu() {
        if (myMenu == null) {
            myMenu = new JMenu();

            // Item 0 is the default entry, then a separator, then each charset name in the array's
            // order.
            myMenu.add(TextMergeApplicationPane.DEFAULT_ENC);
            myMenu.add(new JSeparator());

            for (int k = 1; k < encodingSet.length; k++) {
                myMenu.add(encodingSet[k]);
            }

            // getItem returns null for the separator, so the instanceof test skips it. Each item's
            // action command falls back to its text, so updateEncoding receives the charset name.
            for (int k = 0; k < myMenu.getItemCount(); k++) {
                if (myMenu.getItem(k) instanceof JMenuItem) {
                    myMenu.getItem(k).addActionListener(new ActionListener() {
                        public void actionPerformed(final ActionEvent e) {
                            final String encoding = e.getActionCommand();
                            updateEncoding(encoding);
                        }
                    });
                }
            }

            // Each time the menu becomes selected, the marker moves to the item that names the
            // current encoding. Because && binds before ||, the default item is marked only when
            // the current encoding is null.
            myMenu.addItemListener(new ItemListener() {
                public void itemStateChanged(final ItemEvent e) {
                    if (e.getStateChange() != ItemEvent.SELECTED) return;

                    final String currentEncoding = getCurrentEncoding();
                    
                    for (int k = 0; k < myMenu.getItemCount(); k++) {
                        if (myMenu.getItem(k) instanceof JMenuItem) {
                            final JMenuItem item = myMenu.getItem(k);

                            if (currentEncoding == null &&
                                item.getText().equals(TextMergeApplicationPane.DEFAULT_ENC) ||
                                item.getText().equals(currentEncoding))
                            {
                                item.setIcon(Icons.PLUS_ICON);
                            } else {
                                item.setIcon(null);
                            }
                        }
                    }
                }
            });
        }

        return myMenu;
    }

    private String getCurrentEncoding() {
        String currentEncoding = null;

        // Returns null when no component is fixed and none is focused. For a given index, an
        // annotated file's encoding wins over the pane's encodings entry.
        final int component = myPosition == -1
                              ? myPane.getMergeComponentUI().getMergeUI().getFocusedComponentPosition()
                              : myPosition;

        if (component != -1) {
            if (myPane.getAnnotatedFiles() != null && myPane.getAnnotatedFiles()[component] != null) {
                currentEncoding = myPane.getAnnotatedFiles()[component].getEncoding();
            } else {
                currentEncoding = myPane.encodings[component];
            }
        }
        
        return currentEncoding;
    }

    public void updateEncoding(String encoding) {
        // The default entry is stored as null, both in the files and in the pane's encodings
        // array.
        if (TextMergeApplicationPane.DEFAULT_ENC.equals(encoding)) {
            encoding = null;
        }

        boolean refresh = false;
        int low = myPosition == -1
                  ? myPane.getMergeComponentUI().getMergeUI().getFocusedComponentPosition()
                  : myPosition;
        
        final AnnotatedFile[] files = myPane.getAnnotatedFiles();

        BitSet reloadMask = new BitSet();

        // By default only the single index range from low to low+1 is touched.
        int high = low + 1;

        // no specific component: apply to all files
        if (low == -1) {
            // With focus at -1 and three annotated files, indices 0, 1 and 2 are all checked.
            low = 0;
            high = files != null ? files.length : myPane.encodings.length;
        }

        for (int l = low; l < high; l++) {
            final AnnotatedFile file = files != null ? files[l] : null;
            // Only files whose encoding actually changes get a bit in reloadMask, so a file
            // already in the chosen encoding is not reloaded.
            if (file != null && StringHelper.notEqual(file.getEncoding(), encoding)) {
                reloadMask.set(l);
                file.setEncoding(encoding);
                refresh = true;
            }

            // Slots with no annotated file keep the choice in the pane's encodings array instead.
            if (file == null && StringHelper.notEqual(myPane.encodings[l], encoding)) {
                myPane.encodings[l] = encoding;
            }
        }

        // If any file changed, the pane's files are reloaded, limited to the indices in
        // reloadMask; otherwise the pane is only told to update its encodings.
        if (refresh) {
            //reload
            myPane.setFiles(myPane.getFiles(), true, reloadMask, true);
        } else {
            myPane.updateEncodings(false);
        }
    }

    /**
     * Frees the dialog's window and drops the pane, dialog and menu references. getCurrentEncoding
     * and updateEncoding read myPane, so they rely on it being set.
     */
    public void dispose() {
        myPane = null;

        if (myDialog != null) {
            myDialog.dispose();
        }

        myDialog = null;
        myMenu = null;
    }

    public void show(final Component invoker, final int x, final int y) {
        if (useDialog) {
            final Window frame = SwingUtilities.getWindowAncestor(invoker);
            final JDialog dialog = getDialog(frame);

            // Centres the dialog over its owner: for an owner at x 100 that is 800 wide and a
            // dialog 200 wide, x is 100 + (800 - 200) / 2 = 400. Because the dialog is modal, show
            // blocks until it closes.
            final Rectangle dialogBounds = dialog.getBounds();
            final Rectangle frameBounds = frame.getBounds();

            final Point point = new Point(frameBounds.x + (frameBounds.width - dialogBounds.width) / 2,
                                          frameBounds.y + (frameBounds.height - dialogBounds.height) / 2);

            dialog.setLocation(point);
            dialog.show();
        } else {
            // The popup opens at x and y in the invoker's coordinates.
            getMenu().getPopupMenu().show(invoker, x, y);
        }
    }
}
