/*
 * Lets the user pick a color for each kind of comparison text and shows the result on a live
 * side-by-side preview. Colors for the basic kinds come from the superclass. This class adds four
 * more: moved, moved-inserted, moved-changed and made-change. It reads them from Config and writes
 * them back under TextMergeUI keys. The preview has two lists of sample lines, each row painted in
 * its type's color, and a split panel between them that joins matching blocks with filled
 * quadrilaterals. Clicking a sample line selects its type in the combo box, and getColorForType
 * and setColorForType map each type key onto its color field.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts both as the option page and as its own Swing panel; the colors are loaded eagerly, while
 * the combo box, lists and split panel are built on first use.
 */
public class ColorSchemeOptionPage extends ColorSchemeChooser implements OptionPage {

    /**
     * Uses the runtime class name, so a subclass would report its own id.
     */
    public String getId() {
        return this.getClass().getName();
    }

    public String getName() {        
        return ResourceHelper.getString("ui_i18n", "colorPreferences.optionPageNameId", "Color Preferences");
    }

    /**
     * The page is itself the component, so the host displays this instance directly.
     */
    public JComponent getUIComponent() {
        return this;
    }    
    
    
    /**
     * Nests this page beneath the file comparison page.
     */
    public String getParentPage() {
        return FileComparisonOptionPage.PAGE_ID;
    }

    /**
     * After the superclass step, writes the four colors only this class holds into the shared
     * Config under the same TextMergeUI keys initColors reads.
     */
    public void applyChanges() {
        super.applyChanges();
        
        Config config = ConfigAccess.getConfig();
        config.setValue(TextMergeUI.MOVED_BLOCK_COLOR, movedColor);
        config.setValue(TextMergeUI.MOVED_INSERT_COLOR, movedInsertedColor);
        config.setValue(TextMergeUI.MOVED_CHANGES_COLOR, movedChangedColor);
        config.setValue(TextMergeUI.MADE_CHANGE_COLOR, madeChangeColor);        
    }

    /**
     * Discards unsaved edits: reloads every color from Config, re-evaluates the chooser button for
     * the current selection, then refreshes the preview so it shows the reloaded colors.
     */
    public void resetChanges() {
        super.resetChanges();

        initColors();
        
        setupColorChooserButton();
        
        udatePageUI();
    }
    
    public void release() {
    }
    
    public int getWeight() {        
        return 200;
    }
        
    /**
     * Returns the current, possibly unsaved, color for a type key; an unknown key, including null,
     * falls back to white, so a line with an unexpected type still paints.
     */
    protected Color getColorForType(String type) {
        if (UNCHANGED_TEXT.equals(type)) {
            return unchangedColor;
        } else if (DELETED_TEXT.equals(type)) {
            return deletedColor;
        } else if (INSERTED_TEXT.equals(type)) {
            return insertedColor;
        } else if (CHANGED_TEXT.equals(type)) {
            return changedColor;
        } else if (CONFLICT_TEXT.equals(type)) {
            return conflictColor;
        } else if (MOVED_TEXT.equals(type)) {
            return movedColor;
        } else if (MOVED_CHANGED_TEXT.equals(type)) {
            return movedChangedColor;
        } else if (MOVED_INSERTED_TEXT.equals(type)) {
            return movedInsertedColor;
        } else if (MADE_CHANGE_TEXT.equals(type)) {
            return madeChangeColor;
        }
        return Color.white;
    }
    
    /**
     * Counterpart of getColorForType; an unknown key is ignored and nothing changes.
     */
    protected void setColorForType(String textType, Color color) {
        if (UNCHANGED_TEXT.equals(textType)) {
            unchangedColor = color;
        } else if (CHANGED_TEXT.equals(textType)) {
            changedColor = color;
        } else if (INSERTED_TEXT.equals(textType)) {
            insertedColor = color;
        } else if (DELETED_TEXT.equals(textType)) {
            deletedColor = color;
        } else if (CONFLICT_TEXT.equals(textType)) {
            conflictColor = color;
        } else if (MOVED_TEXT.equals(textType)) {
            movedColor = color;
        } else if (MOVED_CHANGED_TEXT.equals(textType)) {
            movedChangedColor = color;
        } else if (MOVED_INSERTED_TEXT.equals(textType)) {
            movedInsertedColor = color;
        } else if (MADE_CHANGE_TEXT.equals(textType)) {
            madeChangeColor = color;
        }
    }
        
    /**
     * Colors are loaded before any component is built, because the renderer and split panel read
     * the color fields when painting. setupColorChooserButton also makes sure the combo box exists
     * through getTextTypeComboBox, and SplitPanel reads that field directly when it paints.
     */
    public ColorSchemeOptionPage() {
        this.setLayout(new BorderLayout());
        
        initColors();
        
        this.add(createComboboxComponent(ResourceHelper.getString("ui_i18n", "ColorSchemeOptionPage.TextTypeNameId", "Text type:")), BorderLayout.NORTH); 
        this.add(createSampleAreaComponent(), BorderLayout.CENTER);

        setupColorChooserButton();
        
    }

    /**
     * Lets the superclass load its colors first, then reads the four extra ones, keeping load and
     * save symmetric with applyChanges.
     */
    private void initColors() {
        super.optionsFromConfig();    
                
        Config config = ConfigAccess.getConfig();
        movedColor = config.getValue(TextMergeUI.MOVED_BLOCK_COLOR);
        movedInsertedColor = config.getValue(TextMergeUI.MOVED_INSERT_COLOR);
        movedChangedColor = config.getValue(TextMergeUI.MOVED_CHANGES_COLOR);
        madeChangeColor = config.getValue(TextMergeUI.MADE_CHANGE_COLOR);
    }

    /**
     * Unchanged text cannot be recolored here: the button is disabled while that type is selected
     * and enabled for every other type.
     */
    protected void setupColorChooserButton() {
        super.setupColorChooserButton();
        
        boolean enabled = !UNCHANGED_TEXT.equals(getTextTypeComboBox().getSelectedItem());
        getColorChooserButton().setEnabled(enabled);
    }
        
    /**
     * Created on first use. The item order sets both the list order and the paint order in
     * SplitPanel, where later types draw over earlier ones. The items are the shared constant
     * objects, which the reference comparisons in getBlockRectangle depend on.
     */
    protected JComboBox getTextTypeComboBox() {
        if (textTypeComboBox == null) {
            textTypeComboBox = new JComboBox(new String[] {UNCHANGED_TEXT, CHANGED_TEXT, INSERTED_TEXT, DELETED_TEXT, CONFLICT_TEXT, MOVED_TEXT, MOVED_CHANGED_TEXT, MOVED_INSERTED_TEXT, MADE_CHANGE_TEXT});
        }
        return textTypeComboBox;
    }

    /**
     * Lays out three columns in one row. Both lists have weightx 1 and share any extra width,
     * while the split panel has weightx 0 and keeps its 30-pixel preferred width.
     */
    private JComponent createSampleAreaComponent() {
        JPanel sampleAreaPane = new JPanel(new GridBagLayout());
        sampleAreaPane.add(getLeftList(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        sampleAreaPane.add(getSplitPanel(), new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        sampleAreaPane.add(getRightList(), new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return sampleAreaPane;
    }
    
    /**
     * Typed as JComponent but built as a SplitPanel over both lists, whose cell bounds it measures
     * to draw connectors.
     */
    private JComponent getSplitPanel() {
        if (splitPanel == null) {
            splitPanel = new SplitPanel(getLeftList(), getRightList());
        }        
        return splitPanel;
    }
            
    /**
     * Left side of the sample comparison. A line with null text renders as a 2-pixel separator
     * marking where lines exist only on the other side; for example, index 3 stands for the right
     * list's inserted lines at 8 and 9.
     */
    private JList getLeftList() {
        
        if (leftList == null) {
            
            leftList = new HighlightList(new TextLine[] {
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.conflictTextId", "Conflict text line"), CONFLICT_TEXT),
                new TextLine(null, CONFLICT_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                new TextLine(null, INSERTED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.changedTextId", "Changed text line"), CHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.changedTextId", "Changed text line"), CHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.changedTextId", "Changed text line"), CHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.deletedTextId", "Deleted text line"), DELETED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.deletedTextId", "Deleted text line"), DELETED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedTextId", "Transposed text line"), MOVED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedChangedTextId", "Transposed and changed text line"), MOVED_CHANGED_TEXT),
                new TextLine(null, MOVED_INSERTED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedTextId", "Transposed text line"), MOVED_TEXT),
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),           
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.freezedTextId", "Frozen text line"), MADE_CHANGE_TEXT),                
                new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT)
            });                        
            
            // paint the borders as textfield ones
            boolean isMetalPlaf = "Metal".equals(UIManager.getLookAndFeel().getName());
            // Picks the text field border under the Metal look and feel and the scroll pane border
            // otherwise. Set after construction, it replaces the null border HighlightList gives
            // itself.
            String borderId = isMetalPlaf ? "TextField.border" : "ScrollPane.border";
            leftList.setBorder(UIManager.getDefaults().getBorder(borderId));            
            
            // Keeps keyboard focus off the preview list.
            leftList.setFocusable(false);
        }
        
        return leftList;
    }

    /**
     * Right side of the sample comparison. Counterpart blocks sit at other indices, such as the
     * transposed group at 3 to 6 against 13 to 16 on the left, so the connectors slant across the
     * split panel.
     */
    private JList getRightList() {
        if (rightList == null) {
            rightList = new HighlightList(new TextLine[]{
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.conflictTextId", "Conflict text line"), CONFLICT_TEXT),
                        new TextLine(null, CONFLICT_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedTextId", "Transposed text line"), MOVED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedChangedTextId", "Transposed and changed text line"), MOVED_CHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedInsertedTextId", "Transposed inserted text line"), MOVED_INSERTED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.transposedTextId", "Transposed text line"), MOVED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.insertedTextId", "Inserted text line"), INSERTED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.insertedTextId", "Inserted text line"), INSERTED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.changedText2Id", "Changed - text - line"), CHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.changedText2Id", "Changed - text - line"), CHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                        new TextLine(null, DELETED_TEXT),
                        new TextLine(null, DELETED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT),                        
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.freezedTextId", "Frozen text line"), MADE_CHANGE_TEXT),                        
                        new TextLine(ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextId", "Unchanged text line"), UNCHANGED_TEXT)
                    });

            // paint the borders as textfield ones
            boolean isMetalPlaf = "Metal".equals(UIManager.getLookAndFeel().getName());
            String borderId = isMetalPlaf ? "TextField.border" : "ScrollPane.border";
            rightList.setBorder(UIManager.getDefaults().getBorder(borderId));
            
            rightList.setFocusable(false);
        }
        return rightList;
    }

    /**
     * Hands the split panel and both lists to updateComponent so they pick up changed colors, then
     * updates the page itself through super.updateUI.
     */
    protected void udatePageUI() {
        updateComponent(getSplitPanel());
        updateComponent(getRightList());
        updateComponent(getLeftList());
        
        super.updateUI();
    }
    
    // line holder
    private class TextLine {

        /**
         * Pairs a sample's display text with its type key. A null text marks a separator row,
         * drawn 2 pixels high by the renderer and collapsed to 1 pixel by getBlockRectangle.
         */
        public TextLine(String text, String textType) {
            this.text = text;
            this.textType = textType;
        }
        
        public String getText() {
            return text;
        }

        public String getTextType() {
            return textType;
        }
        
        private String text;
        private String textType;
        
    }

    // listener, that sets the selected text type when a list element is selected
    // i.e. selected by user
    private class HightlightListSelectionListener implements ListSelectionListener {

        /**
         * Keeps the list it serves, because the new value is read back through that list's
         * selected value rather than from the event.
         */
        public HightlightListSelectionListener(JList list) {
            this.list = list;
        }
        
        /**
         * Clicking a sample line selects its type in the combo box, which gives a second way to
         * choose the color to edit. A cleared selection yields null, fails the instanceof test and
         * is ignored.
         */
        public void valueChanged(ListSelectionEvent e) {                        
            Object selectedValue = list.getSelectedValue();            
            if (!(selectedValue instanceof TextLine)) {
                return;
            }
            TextLine textLine = (TextLine)selectedValue;
            getTextTypeComboBox().setSelectedItem(textLine.getTextType());            
        }
        
        private JList list;
    
    }
        
    // custom list
    // uses an listener which sets the text type selection in a combobox
    // the list elements are customized using a custom list item renderer
    private class HighlightList extends JList {
        
        /**
         * Wires the custom renderer and the selection listener onto each sample list; the null
         * border is later replaced by getLeftList and getRightList.
         */
        public HighlightList(TextLine[] textLines) {
            super(textLines);

            setBorder(null);
            setCellRenderer(new HighlightListCellRenderer());
            
            getSelectionModel().addListSelectionListener(new HightlightListSelectionListener(this));

        }
        
    }
        
    // list item renderer
    // customizable text line item (alone label or/and background color)
    private class HighlightListCellRenderer implements ListCellRenderer {
                
        /**
         * rederingLabel is already non-null here because field initializers run before the
         * constructor body. Both labels are made opaque, since a JLabel paints its background
         * color only when opaque.
         */
        public HighlightListCellRenderer() {
            super();
            
            rederingLabel.setFont(UIManager.getDefaults().getFont("TextArea.font"));
            rederingLabel.setOpaque(true);

            // Separator label: keeps the width the font gives it but forces the height to 2, so a
            // null-text line shows as a thin colored bar.
            lineRederingLabel = new JLabel() {
                public Dimension getPreferredSize() {
                    Dimension dim = super.getPreferredSize();
                    dim.height = 2;
                    return dim;
                }            
            };            
            lineRederingLabel.setFont(UIManager.getDefaults().getFont("TextArea.font"));
            lineRederingLabel.setOpaque(true);

        }
        
        /**
         * Ignores isSelected and cellHasFocus, so a selected line keeps its type color instead of
         * a selection highlight. The same two labels are reconfigured for every cell, which works
         * because the list stamps one cell at a time.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // Values that are not TextLine get a blank label on the text area background.
            if (!(value instanceof TextLine)) {
                rederingLabel.setText(null);
                rederingLabel.setBackground(UIManager.getDefaults().getColor("TextArea.background"));                            
                return rederingLabel;
            }

            TextLine textLine = (TextLine)value;
                                    
            // Null text picks the 2-pixel separator label; anything else uses the full-height text
            // label.
            JLabel renderer = textLine.getText() == null ? lineRederingLabel : rederingLabel;
            renderer.setText(textLine.getText());
            renderer.setBackground(getColorForType(textLine.getTextType()));
            
            return renderer;
        }
        
        private JLabel rederingLabel = new JLabel();
        private JLabel lineRederingLabel;        
    }
    
    
    // the split, visual representation of the similarity between the two text panes
    private class SplitPanel extends JPanel {
        
        /**
         * Keeps both lists so their cell bounds can be measured at paint time; the white
         * background shows wherever no connector is drawn.
         */
        public SplitPanel(JList leftList, JList rightList) {
            this.leftList = leftList;
            this.rightList = rightList;
            
            setBackground(Color.white);
        }
        
        /**
         * Fixed at 30 by 5. With weightx 0 and fill BOTH, the grid keeps it 30 pixels wide and
         * stretches its height to match the lists.
         */
        public Dimension getMinimumSize() {
            return new Dimension(30, 5);
        }
        
        public Dimension getPreferredSize() {
            return getMinimumSize();
        }
        
        /**
         * Paints the background through super first, then the connectors on top of it.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
           
            paintRectangles(g);
        }
        
        /**
         * Draws one connector per type in combo order, so the moved-changed quad, drawn after the
         * whole moved group, stays visible on top of it. Reads the textTypeComboBox field
         * directly, so the combo box must exist before the first paint.
         */
        private void paintRectangles(Graphics g) {
            
            for(int i = 0; i < textTypeComboBox.getModel().getSize(); i++) {                
                paintRectangle(g, (String)textTypeComboBox.getModel().getElementAt(i));                
            }
            
        }
        
        
        
        /**
         * Joins the first block of this type in each list with a quadrilateral whose left edge
         * spans the left block at x 0 and whose right edge spans the right block at the panel's
         * width. A type missing from either list draws nothing.
         */
        private void paintRectangle(Graphics g, String type) {
            
            Polygon poly = new Polygon();
            
            Rectangle leftRect = getBlockRectangle(leftList, type);
            Rectangle rightRect = getBlockRectangle(rightList, type);

            if (leftRect == null || rightRect == null) {
                return; // no such block type in one of the lists
            }

            g.setColor(getColorForType(type));
            
            // Corners go top-left, top-right, bottom-right, bottom-left, so the polygon never
            // crosses itself. Each list's cell y values are used unchanged as panel y values,
            // which relies on all three components sharing one grid row with zero insets.
            poly.addPoint(0, leftRect.y);
            poly.addPoint(getWidth(), rightRect.y);
            poly.addPoint(getWidth(), rightRect.y + rightRect.height);
            poly.addPoint(0, leftRect.y + leftRect.height);
            
            g.fillPolygon(poly);        
        }

        /**
         * Returns the bounds of the first contiguous run of the type, or null when the type never
         * appears. Types are compared by reference, which holds because every line and combo item
         * uses the same constant objects.
         */
        private Rectangle getBlockRectangle(JList list, String type) {
            int nElements = list.getModel().getSize();

            int from = -1; // index of the first line of the block
                
            // Set when the run starts on a moved line. The run then also absorbs the moved-changed
            // and moved-inserted lines that follow, so the moved connector spans the whole
            // transposed group.
            boolean movedBlockRectangle = false;
            
            TextLine textLine = null;            
            
            for (int i = 0; i < nElements; i++) {
                textLine = (TextLine)list.getModel().getElementAt(i);
                
                if (from >= 0) {
                    if ((textLine.getTextType() != type
                            && !(movedBlockRectangle &&   // covers all moved blocks
                                (textLine.getTextType().startsWith(ColorSchemeOptionPage.MOVED_TEXT) ||
                                 textLine.getTextType().startsWith(ColorSchemeOptionPage.MOVED_CHANGED_TEXT) ||
                                 textLine.getTextType().startsWith(ColorSchemeOptionPage.MOVED_INSERTED_TEXT))))
                            || i == (nElements - 1)) {
                     
                        Rectangle rect = list.getUI().getCellBounds(list, from, i - 1);
                        
                        // if the item is transparent, it's just a separator
                        // so we get it's boundaries only to get it's vertical location
                        // + we have to make his height very small
                        if (from == (i - 1)) {
                            // A one-row run on a null-text separator collapses to height 1. Left
                            // inserted at 3 thus becomes a thin line fanning out to the two
                            // inserted rows 8 and 9 on the right. A two-row separator run, such as
                            // right deleted 14 to 15, keeps its full height.
                            TextLine tl = (TextLine)list.getModel().getElementAt(from);
                            if (tl.getText() == null) {
                                rect.height = 1;
                            }
                        }
                        return rect;
                    }                    
                } else if (textLine.getTextType() == type) {
                    // The first matching line opens the run and fixes whether it is a moved group.
                    from = i;
                    movedBlockRectangle = MOVED_TEXT.equals(textLine.getTextType());
                    
                    // a matching line at the very end forms a one-line block
                    if (i == nElements - 1) {
                        // A match on the last element cannot be closed by the loop, so it is
                        // returned here as a one-row block with the same separator collapse.
                        Rectangle rect = list.getUI().getCellBounds(list, from, from);                        

                        // if the item is transparent, it's just a separator
                        // so we get it's boundaries only to get it's vertical location
                        // + we have to make his height very small
                        TextLine tl = (TextLine)list.getModel().getElementAt(from);
                        if (tl.getText() == null) {
                            rect.height = 1;
                        }
                                
                        return rect;
                    }
                }
            }
            
            // No line of this type was found, so paintRectangle skips the connector.
            return null;
        }        
        
        private JList leftList;
        private JList rightList;
        
        
    }
    
    /**
     * These localized labels double as type keys: they are shown in the combo box, stored in each
     * TextLine, and matched by equals or by reference. As static finals, each is looked up once
     * when the class loads.
     */
    private static final String UNCHANGED_TEXT =
        ResourceHelper.getString("ui_i18n", "colorPreferences.unchangedTextNameId", "Unchanged text");
    
    private static final String CHANGED_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.changedTextNameId", "Changed text");    
    
    private static final String INSERTED_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.insertedTextNameId", "Inserted text");        
    
    private static final String CONFLICT_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.conflictTextNameId", "Conflict text");    
    
    private static final String DELETED_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.deletedTextNameId", "Deleted text");    

    /**
     * The three moved labels are also matched with startsWith in getBlockRectangle, so their
     * localized texts decide which lines join a moved block.
     */
    private static final String MOVED_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.transposedTextNameId", "Transposed text");        

    private static final String MOVED_CHANGED_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.transposedChangedTextNameId", "Transposed changed text");            

    private static final String MOVED_INSERTED_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.transposedInsertedTextNameId", "Transposed inserted text");            
    
    private static final String MADE_CHANGE_TEXT = 
        ResourceHelper.getString("ui_i18n", "colorPreferences.madeChangesTextId", "Made Change (Advanced merge mode)");        
    
    /**
     * Colors this class owns beyond the superclass ones: loaded by initColors, saved by
     * applyChanges, and read live by the renderer and the split panel.
     */
    private Color madeChangeColor;
    
    private Color movedColor;
    private Color movedInsertedColor;
    private Color movedChangedColor;
    
    /**
     * Created lazily by getTextTypeComboBox and read directly by SplitPanel when painting.
     */
    private JComboBox textTypeComboBox;

    private JComponent splitPanel;
    
    /**
     * Preview lists, each built on the first call to its getter and then shared by the sample
     * area, the split panel and udatePageUI.
     */
    private JList rightList;
    private JList leftList;    
}
