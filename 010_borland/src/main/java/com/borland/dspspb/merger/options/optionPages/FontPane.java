package com.borland.dspspb.merger.options.optionPages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * JPanel that contains JComboBox filed with font names and smaller one containig font sizes.
 * */
public class FontPane
    extends JPanel
{
      /**
     * Font size combobox
     */
    private JComboBox   fontSizeComboBox;

    /**
     * Font name combobox
     */
    private JComboBox   fontComboBox;

    /**
     * Current font
     * */
    private Font   font;

        /*
     * for fonts that are displayed in combobox - to display family names only?
     */
    private boolean _onlyFontFamilies;


    /**
     * Creates FontPanel
     *
     * @param label      - label for combobox
     * @param menemonic  - menemonic for label
     * @param font       - font to be set
     * @param border     - borderto be set
     * @param labelWidth - label's width
     * @param comboWidth - comboboxes width
     */
    public FontPane(String label,
                    char menemonic,
                    Font font,
                    Border border,
                    int labelWidth,
                    int comboWidth)
    {
        // Shows the size combo and lists every font, not one per family.
        this(label, menemonic, font, border, labelWidth, comboWidth, false, false);
    }

    /**
     * @param noSize           - if true, the font size combobox is not shown
     * @param onlyFontFamilies - if true, only one font per family is listed
     * */
    public FontPane(String label,
                    char menemonic,
                    Font font,
                    Border border,
                    int labelWidth,
                    int comboWidth,
                    boolean noSize,
                    boolean onlyFontFamilies)
    {
        // To be memorized
        this.font = font;
        // Stored before any getFontComboBox call below, since creating that combo adds this.font
        // as its first item and selects it.
        _onlyFontFamilies = onlyFontFamilies;

        // FlowLayout ignores the BorderLayout constraints passed to add below; components line up
        // in add order: label, font names, sizes, with a 5 pixel gap.
        setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

        // Create label
        if (label != null)
        {
            JLabel fontLabel = new JLabel(label);
            fontLabel.setDisplayedMnemonic(menemonic);
            Dimension fontLabelPreferredSize = fontLabel.getPreferredSize();
            // Only the width is forced to labelWidth; the height stays the label's own.
            fontLabelPreferredSize.width = labelWidth;
            fontLabel.setPreferredSize(fontLabelPreferredSize);

            // Set label for
            fontLabel.setLabelFor(getFontComboBox());

            // Add label
            add(fontLabel, BorderLayout.WEST);
        }

        // Create comboboxes
        add(getFontComboBox(), BorderLayout.CENTER);

        // With noSize the size combo is still created and used by getCustomFont and setCustomFont;
        // it is only left off the panel.
        if (noSize == false)
        {
            add(getFontSizeComboBox(), BorderLayout.EAST);
        }

        if (border != null)
        {
            setBorder(border);
        }

        // Set preferred comboboxes size
        Dimension fontComboboxPreferredSize = getFontComboBox().getPreferredSize();
        // Width forced to comboWidth, height kept.
        fontComboboxPreferredSize.width = comboWidth;
        getFontComboBox().setPreferredSize(fontComboboxPreferredSize);
    }

    /**
     * Returns font value (combined from both comboboxes)
     *
     * @return font value and size
     * */
    public Font getCustomFont()
    {
        Font resultFont;
        Object oFontSize = getFontSizeComboBox().getSelectedItem();

        // Without a selected Integer size, for example while the size list is empty, the stored
        // font is returned unchanged.
        if (oFontSize instanceof Integer)
        {
            int fontSize = ((Integer)oFontSize).intValue();

            // The float cast matters: deriveFont(int) sets the style, deriveFont(float) sets the
            // size. Dialog 12 with 14 selected gives Dialog 14.
            resultFont = font.deriveFont((float)fontSize);
        }
        else
        {
            resultFont = font;
        }

        return resultFont;
    }

    /**
     * Selects the font in the comboboxes
     *
     * @param font - font to be set
     * */
    public void setCustomFont(Font font)
    {
        boolean found = false;
        JComboBox combobox = getFontComboBox();
        int nItems = combobox.getItemCount();

        for (int i = 0; i < nItems; i++)
        {
            Font cFont = (Font)combobox.getItemAt(i);

            // Match ignores size and name case, so Dialog 12 matches dialog 14; the size is
            // applied separately below.
            if (isSameFont(font, cFont))
            {
                combobox.setSelectedItem(cFont);
                found = true;
                break;
            }
        }

        // An unlisted font is inserted at index 0 and selected. The default JComboBox model is a
        // DefaultComboBoxModel, which is mutable, so the cast holds.
        if (found == false)
        {
            ((MutableComboBoxModel)combobox.getModel()).insertElementAt(font, 0);
            combobox.setSelectedItem(font);
        }

        // Set font size
        JComboBox fontSizeComboBox = getFontSizeComboBox();
        // The size combo is not editable, so a size missing from its list leaves the current size
        // selection unchanged.
        fontSizeComboBox.setSelectedItem(new Integer(font.getSize()));
    }

    /**
     * Comboboxes
     * */

    /**
     * Returns font size combobox
     * */
    private JComboBox   getFontSizeComboBox()
    {
        if (fontSizeComboBox == null)
        {
            // Create font sizes combobox
            fontSizeComboBox = new JComboBox();

            // Add dummy value
            fontSizeComboBox.addItem("MMM");

            // Set proper size
            Dimension dim = fontSizeComboBox.getPreferredSize();
            // Freezing the preferred size here keeps the width measured with the "MMM" item after
            // that item is removed.
            fontSizeComboBox.setPreferredSize(dim);

            // Remove dummy value
            fontSizeComboBox.removeAllItems();

            // Set 5 rows in popup
            fontSizeComboBox.setMaximumRowCount(5);
        }

        return fontSizeComboBox;
    }

    /**
     * Returns font name combobox
     * */
    private JComboBox   getFontComboBox()
    {
        // The field is assigned before setup because setCustomFont calls getFontComboBox again.
        // The item listener is added before the first addItem, whose automatic selection of the
        // first element fires it and fills the size list. Until the popup first opens, the current
        // font is the only item.
        if (fontComboBox == null)
        {
            // Create font combobox
            fontComboBox = new JComboBox();

            // Set own cellrenderer
            fontComboBox.setRenderer(new FontCellRenderer());

            // Add popup menu listener
            fontComboBox.addPopupMenuListener(new FontComboboxPopupMenuListener());

            // Add item listener
            fontComboBox.addItemListener(new FontComboboxItemSelectionListener());

            // Set 10 items in popup
            fontComboBox.setMaximumRowCount(10);

            // Add only font name to the combobox
            // Font size will be get from the font sizes combobox
            fontComboBox.addItem(font);

            // Set font
            setCustomFont(font);
        }

        return fontComboBox;
    }

    /**
     * This is the renderer for the list in the combobox
     * Renderer renders text using appropriate font
     * */
    private class FontCellRenderer
        extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // Font items show their name in their own face; any other value keeps the default
            // rendering.
            if (value instanceof Font)
            {
                Font font = (Font)value;

                label.setText(font.getName());
                label.setFont(font);
            }
            return label;
        }
    }

    /**
     * This is the callback object for the FontScanner thread
     * */
    private class FontScannerCallback
        implements FontScanner.Callback
    {
        /**
         * Combobox to be filled with items
         * */
        private JComboBox comboBox;

        /**
         * Creates callback object
         *
         * @param comboBox comboBox to be filled
         * */
        public FontScannerCallback(JComboBox comboBox)
        {
            this.comboBox = comboBox;
        }

        /**
         * This method is called when list of fonts is constructed from OS
         *
         * @param fonts list of fonts installed in the OS
         */
        public void setFonts(Font[] fonts)
        {
            // To filter out font families
            Set families = new HashSet();

            // Fonts to be added to the combobox on the event dispatch thread
            final List scannedFonts = new ArrayList();

            // Font size
            int fontSize = getFontComboBox().getFont().getSize();

            // Fill the combobox with values
            for (int i = 0; i < fonts.length; i++)
            {
                // With _onlyFontFamilies the first font seen of each family is kept and later ones
                // are skipped.
                if (_onlyFontFamilies)
                {
                    String family = fonts[i].getFamily();

                    // Get family name and filter it
                    if (!families.contains(family))
                    {
                        families.add(family);
                    }
                    else
                    {
                        continue;
                    }
                }

                // Every entry is rebuilt at the size the font combo currently uses, so the list
                // renders at one size.
                Font inputFont = new Font(fonts[i].getName(), fonts[i].getStyle(), fontSize);

                // Add only fonts that can show latin letter a
                if (inputFont.canDisplay('a'))
                {
                    // Scanned fonts are collected here and later appended after the item already in the combo.
                    scannedFonts.add(inputFont);
                }
            }

            // Continue on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable()
                {
                    // Item 0 is the font that was in the combo before scanning. Removing it and
                    // calling setCustomFont selects the matching scanned entry, or puts it back at
                    // index 0 when no scanned font matches.
                    public void run()
                    {
                        for (int i = 0; i < scannedFonts.size(); i++)
                        {
                            comboBox.addItem(scannedFonts.get(i));
                        }

                        // Get the first item in the combobox - it will be replaced
                        Font   font = (Font)comboBox.getItemAt(0);

                        // Remove the dummy item
                        comboBox.removeItemAt(0);

                        // Select the font
                        setCustomFont(font);

                        // Show popup
                        comboBox.setPopupVisible(true);

                        // Restore default cursor
                        comboBox.setCursor(Cursor.getDefaultCursor());
                    }
                });
        }
    }

    /**
     * Verify if the two fonts are equal
     *
     * @param font1 font 1
     * @param font2 font 2
     * */
    private boolean isSameFont(Font font1, Font font2)
    {
        // Fonts are compared by name (ignoring case) and style
        return (font1.getName().toLowerCase().equals(font2.getName().toLowerCase()) && (font1.getStyle() == font2.getStyle()));
    }


    /**
     * Listener for the popup of the font combobox
     * */
    private class FontComboboxPopupMenuListener
        implements PopupMenuListener
    {
        /**
         * Loading starts only while the combo holds its single initial item, so this combo asks
         * for the font list once.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
            // Only the current font is in the combobox - load all fonts
            if (getFontComboBox().getItemCount() == 1)
            {
                // Process this later
                SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // Queued so it runs after the popup opens; the popup stays closed
                            // until the callback reopens it with the full list.
                            getFontComboBox().hidePopup();
                        }
                    });


                // Change cursor
                getFontComboBox().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Start asynchronious font reading and set callback
                // that will later insert the fonts in the model
                FontScanner.getFonts(new FontScannerCallback(fontComboBox));
            }
        }

        /**
         * Nothing to do when the popup closes or is cancelled.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e){}

        public void popupMenuCanceled(PopupMenuEvent e){}
    };

    /**
     * Handles item selection event in font combobox
     * */
    private class FontComboboxItemSelectionListener
        implements ItemListener
    {
        /**
         * Reacts only to selection of a Font, not to deselection events.
         */
        public void itemStateChanged(ItemEvent e)
        {
            // Selected
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // Update font sizes combobox
                if (e.getItem() instanceof Font)
                {
                    Font font = (Font)e.getItem();
                    // Declared long so that deriveFont resolves to the float size overload; the
                    // combo keeps its current size with the new face.
                    long size = getFontComboBox().getFont().getSize();

                    // Set this font in combobox
                    getFontComboBox().setFont(font.deriveFont(size));

                    // Set new font
                    FontPane.this.font = font;

                    // Set new available font sizes
                    List availableSizes = new ArrayList();
                    // Candidate sizes are 9 to 72 inclusive; only those passing the check are
                    // offered.
                    for (int i = 9; i < 73; i++)
                    {
                        // Add size to the combobox only if character c can be displayed with this particular font size
                        if (font.deriveFont(i).canDisplay('c'))
                        {
                            availableSizes.add(new Integer(i));
                        }
                    }

                    // Create array
                    Integer[] fontArray = (Integer[])availableSizes.toArray(new Integer[availableSizes.size()]);

                    DefaultComboBoxModel oldModel = (DefaultComboBoxModel)getFontSizeComboBox().getModel();
                    DefaultComboBoxModel newModel = new DefaultComboBoxModel(fontArray);

                    // Keeps the previous size if the new font offers it; with nothing selected
                    // yet, the font's own size is tried, for example 12 for a 12 point font.
                    // Otherwise the first offered size is used.
                    Integer oldValue = (oldModel.getSelectedItem() instanceof Integer) ?
                                       (Integer)oldModel.getSelectedItem() : new Integer(font.getSize());
                    Integer newValue = (availableSizes.contains(oldValue)) ? oldValue : (Integer)availableSizes.get(0);

                    newModel.setSelectedItem(newValue);

                    // The selection is set on the new model before it is installed, so the combo
                    // shows it at once.
                    getFontSizeComboBox().setModel(newModel);
                }
            }
        }
    }
}
