/*
 * Builds a Swing options page for the folder-comparison settings held in the shared Config: a tree
 * font, three filters that each pair a checkbox with a text field, and four display checkboxes.
 * Each control is made by its getter on first call and reused afterwards. Because of that, the
 * layout code, optionsFromConfig and optionsToConfig all reach the same instances in whatever
 * order they run. The constructor stacks the font pane, the filter grid and the display options,
 * and building the grid already loads config values into the controls. applyChanges writes the
 * font and every control back to config, while resetChanges reads them again and drops unsaved
 * edits.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.view.panes.treepane.FileTreeMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.treepane.TreeMergeApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Option page for tree merge settings configuration
 */
public class FolderComparisonOptionPage
    extends OptionPageCommonClass
{
    /**
     * This page ID
     * */
    public static String PAGE_ID = FolderComparisonOptionPage.class.getName();

    /**
     * Font pane panel
     * */
    private FontPane fontPane;

    /**
     * Option - to ignore extensions or not
     * */
    private JCheckBox igonoreExtionsionOption;

    /**
     * Option - ignore directory name or not
     * */
    private JCheckBox ignoreDirsOption;

    /**
     * Option - show only files with extensions given below
     * */
    private JCheckBox showOnlyExtensionsOption;

    /**
     * Option - hide empty folders
     * */
    private JCheckBox doNotShowEmptyFoldersOption;

    /**
     * Option - use compact view
     * */
    private JCheckBox compactViewOption;

    /**
     * Extensions to ignore
     * */
    private JTextField igonoreExtionsionText;

    /**
     * Directories to ignore
     * */
    private JTextField igonoreDirsText;

    /**
     * File extensions to show
     * */
    private JTextField  showOnlyExtensionsText;

    /**
     * Option - show uncommited files or not
     * */
    private JCheckBox showUncommited;

    /**
     * Option - hide unmodifited or not
     * */
    private JCheckBox hideUnmodified;

    /**
     * @see com.borland.dspspb.merger.options.optionPages.OptionPage#getId()
     */
    public String getId()
    {
        // The id is the fully qualified class name, so it cannot collide with GeneralOptionPage's
        // literal "GeneralOptionPage".
        return PAGE_ID;
    }

    /**
     * @see com.borland.dspspb.merger.options.optionPages.OptionPage#getName()
     */
    public String getName()
    {
        return ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.optionPageNameId", "Folder Comparison");
    }

    /**
     * @see com.borland.dspspb.merger.options.optionPages.OptionPage#applyChanges()
     */
    public void applyChanges()
    {
        // 1. Get font
        Font font = getFontPane().getCustomFont();
        // 2. Set font in config
        fontToConfig(font);

        // Set config values
        optionsToConfig();
    }

    /**
     * @see com.borland.dspspb.merger.options.optionPages.OptionPage#resetChanges()
     */
    public void resetChanges()
    {
        // 1. Get font from config
        Font font = fontFromConfig();
        // 2. Update combobox in order to display font in config
        getFontPane().setCustomFont(font);

        // Load values from config
        optionsFromConfig();
    }

    /**
     * Returns this object's weight relative to other OptionPage objects
     */
    public int getWeight()
    {
        // Constant weight; where this page lands among the others depends only on how callers
        // compare 200 with the other pages' weights.
        return 200;
    }

    /**
     * Main view
     * */
    public FolderComparisonOptionPage()
    {
        // BorderLayout is used so that the stacked content can sit in NORTH below.
        setLayout(new BorderLayout());

        // General configuratuin pane
        JPanel  contentPane = new JPanel();
        // Y_AXIS BoxLayout stacks the three sub-panes top to bottom, in the order the constructor
        // adds them: font, filters, display options.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // In NORTH the panel keeps its preferred height and stays at the top of the page instead
        // of stretching over the whole page height.
        add(contentPane, BorderLayout.NORTH);

        // Add font component
        contentPane.add(createFontComponent());
        // Add parameters pane
        contentPane.add(createOptionPane());
        // Add additional option pane
        contentPane.add(createAdditionalPane());
    }

    /**
     * Creates additional options pane
     * */
    private JComponent  createAdditionalPane()
    {
        JPanel contentPane = new JPanel(new BorderLayout());
        // The 25-pixel empty top border separates this group from the filter grid above;
        // createOptionPane uses the same spacing.
        contentPane.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

        // North part
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));

        // The checkboxes are added in display order, so reordering these calls reorders the
        // column.
        northPanel.add(getDoNotShowEmptyFoldersOption());
        northPanel.add(getCompactViewOption());
        northPanel.add(getShowUncommitedOption());

        // Vertical glue absorbs any extra height, so if the panel grows taller than its preferred
        // size, hide-unmodified is pushed to the bottom, apart from the other three.
        northPanel.add(Box.createVerticalGlue());
        northPanel.add(getHideUnmodifiedOption());

        // In WEST the checkbox column keeps its preferred width and stays left-aligned rather than
        // stretching across the page.
        contentPane.add(northPanel, BorderLayout.WEST);

        return contentPane;
    }

    /**
     * Creates parameters pane
     * */
    private JComponent  createOptionPane()
    {
        JPanel contentPane = new JPanel(new GridBagLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

        // Set options from config
        optionsFromConfig();

        // The grid has three rows of checkbox plus text field. Column 0 has weightx 0 and column 1
        // has weightx 1, so any extra width goes to the text fields. Loading from config before
        // these adds works because the getters create the controls on demand.
        contentPane.add(getIgonoreExtionsionOption(), new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(getIgonoredExtionsionsText(), new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Rows 1 and 2 get a 5-pixel top inset, so the rows are spaced apart while row 0 sits
        // flush with the border.
        contentPane.add(getShowOnlyExtensionsOption(), new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        contentPane.add(getShowOnlyExtensionsText(), new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        contentPane.add(getIgnoreDirsOption(), new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        contentPane.add(getIgonoredDirsText(), new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        return contentPane;
    }

    /**
     * Creates font component
     * */
    private JComponent  createFontComponent()
    {
        // The lazily built FontPane serves directly as the component; no wrapper is added.
        return getFontPane();
    }

    /**
     * Returns font pane
     * */
    private FontPane getFontPane()
    {
        // On first call the pane is seeded with the font currently stored in config. It has a
        // 200-pixel label, a 100-pixel name combo, no border, and a mnemonic taken from the first
        // character of the localized string.
        if (fontPane == null)
        {
            // Create FontPane with appropriate name
            fontPane = new FontPane(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.treeFontLabelNameId", "Tree font:"),
                                ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.treeFontLabelMnemonicId", "f").charAt(0),
                                fontFromConfig(), null, 200, 100);
        }

        return fontPane;
    }

    /**
     * Returns option - should extensions be ignored
     * */
    private JCheckBox   getIgonoreExtionsionOption()
    {
        // Every checkbox getter follows this pattern: create on first call with a localized label,
        // set the mnemonic to the first character of a second localized string, and return the
        // same instance on later calls.
        if (igonoreExtionsionOption == null)
        {
            igonoreExtionsionOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.ignoreExtensionsOptionNameId", "Ignore extensions: "));

            igonoreExtionsionOption.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.ignoreExtensionsOptionMnemonicId", "e").charAt(0));
        }

        return igonoreExtionsionOption;
    }

    /**
     * Returns option - should directories be ignored
     * */
    private JCheckBox   getIgnoreDirsOption()
    {
        if (ignoreDirsOption == null)
        {
            ignoreDirsOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.ignoreDirsOptionNameId", "Ignore folders: "));

            ignoreDirsOption.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.ignoreDirsOptionMnemonicId", "d").charAt(0));
        }

        return ignoreDirsOption;
    }

    /**
     * Returns option - show only files with extensions
     * */
    private JCheckBox   getShowOnlyExtensionsOption()
    {
        if (showOnlyExtensionsOption == null)
        {
            showOnlyExtensionsOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.showExtentionsOptionNameId", "Show only extensions: "));

            showOnlyExtensionsOption.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.showExtentionsOptionMnemonicId", "s").charAt(0));
        }

        return showOnlyExtensionsOption;
    }

    /**
     * Returns option - do not show empty folders or not
     * */
    private JCheckBox   getDoNotShowEmptyFoldersOption()
    {
        if (doNotShowEmptyFoldersOption == null)
        {
            doNotShowEmptyFoldersOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.doNotShowEmptyFoldersOptionNameId", "Do not show empty folders"));

            doNotShowEmptyFoldersOption.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.doNotShowEmptyFoldersOptionMnemonicId", "n").charAt(0));
        }

        return doNotShowEmptyFoldersOption;
    }

    /**
     * Returns use compact view option
     * */
    private JCheckBox   getCompactViewOption()
    {
        if (compactViewOption == null)
        {
            compactViewOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.compactViewOptionNameId", "Use compact view"));

            compactViewOption.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.compactViewOptionMnemonicId", "m").charAt(0));
        }

        return compactViewOption;
    }

    /**
     * Returns show uncommited changes option
     * */
    private JCheckBox   getShowUncommitedOption()
    {
        if (showUncommited == null)
        {
            showUncommited = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.showUncommitedOptionNameId", "Highlight uncommitted changes"));

            showUncommited.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.showUncommitedOptionMnemonicId", "u").charAt(0));
        }

        return showUncommited;
    }

    /**
     * Returns hide unmodified option
     * */
    private JCheckBox   getHideUnmodifiedOption()
    {
        if (hideUnmodified == null)
        {
            hideUnmodified = new JCheckBox(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.hideUnmodifiedOptionNameId", "Hide unmodified components"));

            hideUnmodified.setMnemonic(ResourceHelper.getString("ui_i18n", "folderComparisonPreferences.hideUnmodifiedOptionMnemonicId", "i").charAt(0));
        }

        return hideUnmodified;
    }

    /**
     * Returns UI element containig extensions to ignore
     * */
    private JTextField  getIgonoredExtionsionsText()
    {
        if (igonoreExtionsionText == null)
        {
            // The field starts empty; its text is filled by optionsFromConfig, which runs while
            // the filter grid is built.
            igonoreExtionsionText = new JTextField();
        }

        return igonoreExtionsionText;
    }

    /**
     * Returns JTextField for ignored dirs
     * */
    private JTextField  getIgonoredDirsText()
    {
        if (igonoreDirsText == null)
        {
            igonoreDirsText = new JTextField();
        }

        return igonoreDirsText;
    }

    /**
     * Returns UI element containig extensions to show
     * */
    private JTextField  getShowOnlyExtensionsText()
    {
        if (showOnlyExtensionsText == null)
        {
            showOnlyExtensionsText = new JTextField();
        }

        return showOnlyExtensionsText;
    }
    /**
     * Loads font from config
     * */
    private Font    fontFromConfig()
    {
        Config config = ConfigAccess.getConfig();

        // Reads the same key that fontToConfig writes, so resetChanges shows whatever applyChanges
        // last stored.
        return config.getValue(TreeMergeUI.TREE_FONT);
    }

    /**
     * Loads my options from config
     * */
    protected void  optionsFromConfig()
    {
        // 1. Get values
        Config config = ConfigAccess.getConfig();

        // 2. Set values
        getIgonoreExtionsionOption().setSelected(((Boolean)config.getValue(FileTreeMergeApplicationPane.IGNORE_EXTENSIONS)).booleanValue());
        // Each flag key must hold a non-null Boolean, because the cast followed by booleanValue()
        // would otherwise throw.
        getIgnoreDirsOption().setSelected(((Boolean)config.getValue(FileTreeMergeApplicationPane.IGNORE_DIRS)).booleanValue());
        getShowOnlyExtensionsOption().setSelected(((Boolean)config.getValue(FileTreeMergeApplicationPane.SHOW_ONLY_EXTENSIONS)).booleanValue());
        // The stored text is shown as is. After a save the extension lists use ';', so input of
        // "java,txt" comes back as "java;txt".
        getIgonoredExtionsionsText().setText(config.getValue(FileTreeMergeApplicationPane.IGNORED_EXTENSIONS));
        getIgonoredDirsText().setText(config.getValue(FileTreeMergeApplicationPane.IGNORED_DIRS));
        getShowOnlyExtensionsText().setText(config.getValue(FileTreeMergeApplicationPane.EXTENSIONS_TO_SHOW));
        // Keys come from three classes. The filters belong to FileTreeMergeApplicationPane, the
        // empty-folder flag to TreeMergeApplicationPane, and the view flags to TreeMergeUI.
        // optionsToConfig writes the same ten keys.
        getDoNotShowEmptyFoldersOption().setSelected(((Boolean)config.getValue(TreeMergeApplicationPane.DO_NOT_SHOW_EMPTY_DIRS)).booleanValue());
        getCompactViewOption().setSelected(((Boolean)config.getValue(TreeMergeUI.COMPACT_VIEW)).booleanValue());
        getShowUncommitedOption().setSelected(((Boolean)config.getValue(TreeMergeUI.SHOW_UNCOMMITED)).booleanValue());
        getHideUnmodifiedOption().setSelected(((Boolean)config.getValue(TreeMergeUI.HIDE_UNMODIFIED)).booleanValue());
    }

    /**
     * Puts font to config
     *
     * @param font - font to put
     * */
    private void fontToConfig(Font font)
    {
        Config config = ConfigAccess.getConfig();

        // The font comes from getCustomFont, which derives the selected face at the size chosen in
        // the size combo.
        config.setValue(TreeMergeUI.TREE_FONT, font);
    }


    /**
     * Puts options to config
     * */
    protected void  optionsToConfig()
    {
        // 1. Get config
        Config config = ConfigAccess.getConfig();

        // 2. Put parameters to config
        config.setValue(FileTreeMergeApplicationPane.IGNORE_EXTENSIONS, getIgonoreExtionsionOption().isSelected());
        // Commas are normalized to semicolons before storing, e.g. "java,class" is stored as
        // "java;class".
        config.setValue(FileTreeMergeApplicationPane.IGNORED_EXTENSIONS, getIgonoredExtionsionsText().getText().replace(',', ';'));

        config.setValue(FileTreeMergeApplicationPane.IGNORE_DIRS, getIgnoreDirsOption().isSelected());
        // Unlike both extension fields, the folder list gets no comma-to-semicolon conversion;
        // "build,bin" is stored with its comma.
        config.setValue(FileTreeMergeApplicationPane.IGNORED_DIRS, getIgonoredDirsText().getText());

        config.setValue(FileTreeMergeApplicationPane.SHOW_ONLY_EXTENSIONS, getShowOnlyExtensionsOption().isSelected());
        // The same comma-to-semicolon conversion as for the ignored extensions.
        config.setValue(FileTreeMergeApplicationPane.EXTENSIONS_TO_SHOW, getShowOnlyExtensionsText().getText().replace(',', ';'));

        config.setValue(TreeMergeApplicationPane.DO_NOT_SHOW_EMPTY_DIRS, getDoNotShowEmptyFoldersOption().isSelected());
        config.setValue(TreeMergeUI.COMPACT_VIEW, getCompactViewOption().isSelected());
        // These four display flags are written last; the order of the writes does not depend on
        // any other value here.
        config.setValue(TreeMergeUI.SHOW_UNCOMMITED, getShowUncommitedOption().isSelected());
        config.setValue(TreeMergeUI.HIDE_UNMODIFIED, getHideUnmodifiedOption().isSelected());
    }
}
