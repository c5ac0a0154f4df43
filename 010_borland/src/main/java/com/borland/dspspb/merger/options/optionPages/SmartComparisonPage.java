/*
 * Builds the smart-comparison option page that sits under the file comparison page, and maps its
 * check boxes and radio buttons to Config entries. The constructor lays out the widgets and then
 * calls optionsFromConfig to load them; optionsToConfig writes them back. Widgets are created
 * lazily by their getters, so code should reach them through the getters rather than the fields.
 * Item listeners tie the widgets together. The advanced-search box enables or disables
 * swapped-block detection and keeps the searcher combo box of any InnerSettingsPage in step.
 * Swapped-block detection resets the repeated-block radio buttons and turns advanced search on.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcherFactory;
import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.SufftreeSearcher;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SmartComparisonPage extends OptionPageCommonClass {
    public String getName() {
        return ResourceHelper.getString("ui_i18n", "SmartComparisonPage.smartComparisonOptionPageNameId", "Smart Comparison");
    }

    public String getParentPage() {
        return FileComparisonOptionPage.PAGE_ID;
    }

    public int getWeight() {
        return 600;
    }

    /**
     * Backs getQuickSearchOption and stays null until that getter first runs, like the other
     * widget fields below.
     */
    private AbstractButton optimalSearchOption;

    private AbstractButton searchMovedBlocks;

    private JCheckBox hideActualLinks;

    private JCheckBox hidePairLinks;

    private JCheckBox shortenDifferences;

    private JRadioButton dontIgnore;

    private JRadioButton ignoreNotUnique;

    private JRadioButton ignoreByLines;

    /**
     * Stacks three rows in a grid bag with left insets of 0, 20 and 40 pixels, so the
     * swapped-block box reads as nested under advanced search and the remaining options as nested
     * under it. Loading from config comes last because it calls setSelected on widgets that must
     * already exist and have their listeners attached.
     */
    public SmartComparisonPage(OptionManager optionManager) {
        super(optionManager);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        panel.add(getQuickSearchOption(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(getDetectSwappedBlocks(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

        panel.add(arrangeOptions(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));

        add(panel, BorderLayout.NORTH);

        optionsFromConfig();
    }

    /**
     * Set by its field initializer, which runs after the super call and before the constructor
     * body, so it exists when arrangeOptions makes the getters add the three radio buttons to it.
     * Because the buttons share one group, at most one of them is selected.
     */
    private ButtonGroup ignoreButtonGroup = new ButtonGroup();

    /**
     * Returns a one-column vertical box holding the three link and difference check boxes and the
     * three repeated-block radio buttons. It is placed WEST in a BorderLayout so it keeps its
     * preferred width.
     */
    private JPanel arrangeOptions() {
        JPanel compoundPanel = new JPanel(new BorderLayout());

        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.add(getHideActualLinks());
        optionsPanel.add(getHidePairLinks());
        optionsPanel.add(getShortenDifferences());
        optionsPanel.add(getDontIgnore());
        optionsPanel.add(getIgnoreNotUnique());
        optionsPanel.add(getIncludeOnlyUniqueLines());

        compoundPanel.add(optionsPanel, BorderLayout.WEST);

        return compoundPanel;
    }

    public void optionsFromConfig() {
        Config config = ConfigAccess.getConfig();

        // Advanced search counts as on only when the configured searcher is exactly the
        // suffix-tree searcher. It is set before swapped-block detection because selecting it
        // fires the listener that enables that box.
        getQuickSearchOption().setSelected(ConfigAccess.getConfig().getValue(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION).equals("suffix-trees-searcher"));

        // If this turns detection on, its own listener also touches the radio buttons and forces
        // advanced search on; the radio values loaded below are applied afterwards.
        getDetectSwappedBlocks().setSelected(config.getValue(Differencer.SEARCH_MOVED_BLOCKS));

        getHideActualLinks().setSelected(config.getValue(TextMergeUI.HIDE_ACTUAL_LINKS));
        getHidePairLinks().setSelected(config.getValue(TextMergeUI.HIDE_PAIR_LINKS));

        // The three radio values come from three separate booleans, and the third is stored
        // inverted, so IGNORE_BLOCKS_BY_LINES false means include only blocks with unique lines.
        boolean dontIgnore = config.getValue(SufftreeSearcher.DONT_IGNORE_BLOCKS);
        boolean ignoreNotUnique = config.getValue(SufftreeSearcher.IGNORE_NOT_UNIQUE_BLOCKS);
        boolean includeOnlyUnique = !config.getValue(SufftreeSearcher.IGNORE_BLOCKS_BY_LINES);

        // Guarantees that one radio button is chosen. Example: DONT_IGNORE_BLOCKS false,
        // IGNORE_NOT_UNIQUE_BLOCKS false and IGNORE_BLOCKS_BY_LINES true give three falses, so the
        // unique-lines button is chosen and the config is corrected to match.
        if (!dontIgnore && !ignoreNotUnique && !includeOnlyUnique) {
            includeOnlyUnique = true;
            config.setValue(SufftreeSearcher.IGNORE_BLOCKS_BY_LINES, false);
        }

        // Because the buttons share a group, if more than one value is true, the last one set to
        // true here ends up selected.
        getDontIgnore().setSelected(dontIgnore);
        getIgnoreNotUnique().setSelected(ignoreNotUnique);
        getIncludeOnlyUniqueLines().setSelected(includeOnlyUnique);

        getShortenDifferences().setSelected(config.getValue(SufftreeSearcher.SHORTEN_DIFFERENCES));
    }

    public void optionsToConfig() {
        Config config = ConfigAccess.getConfig();

        // When the box is unchecked, the searcher option is cleared to null only if it still names
        // the suffix-tree searcher, so a different searcher chosen elsewhere is kept.
        if (getQuickSearchOption().isSelected()) {
            ConfigAccess.getConfig().setValue(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION, "suffix-trees-searcher");
        } else {
            if ("suffix-trees-searcher".equals(ConfigAccess.getConfig().getValue(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION))) {
                ConfigAccess.getConfig().setValue(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION, null);
            }
        }

        config.setValue(Differencer.SEARCH_MOVED_BLOCKS, getDetectSwappedBlocks().isSelected());

        config.setValue(TextMergeUI.HIDE_ACTUAL_LINKS, getHideActualLinks().isSelected());
        config.setValue(TextMergeUI.HIDE_PAIR_LINKS, getHidePairLinks().isSelected());

        config.setValue(SufftreeSearcher.DONT_IGNORE_BLOCKS, getDontIgnore().isSelected());
        config.setValue(SufftreeSearcher.IGNORE_NOT_UNIQUE_BLOCKS, getIgnoreNotUnique().isSelected());
        // Written inverted, matching the way optionsFromConfig reads it.
        config.setValue(SufftreeSearcher.IGNORE_BLOCKS_BY_LINES, !getIncludeOnlyUniqueLines().isSelected());
        config.setValue(SufftreeSearcher.SHORTEN_DIFFERENCES, getShortenDifferences().isSelected());
    }

    public AbstractButton getQuickSearchOption() {
        if (optimalSearchOption == null) {
            optimalSearchOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.advancedDiffererncesOptionNameId", "Advanced search of differences"));
            optimalSearchOption.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.optimalSearchOptionMnemonicId", "d").charAt(0));
            // currentSearcher holds the searcher to go back to. On selection it captures the
            // configured searcher, replacing any value other than the suffix-tree name with the
            // option's stringValue(). On deselection it unchecks and disables swapped-block
            // detection and writes the captured value back to config, if one was captured.
            optimalSearchOption.addItemListener(new ItemListener() {
                String currentSearcher;
                // The last state this listener has acted on, starting from the box's state when
                // the listener is built.
                boolean selected = optimalSearchOption.isSelected();

                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        currentSearcher = ConfigAccess.getConfig().getValue(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION);
                        if (!currentSearcher.equals("suffix-trees-searcher")) {
                            currentSearcher = DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION.stringValue();
                        }
                        getDetectSwappedBlocks().setEnabled(true);
                    } else {
                        getDetectSwappedBlocks().setSelected(false);
                        getDetectSwappedBlocks().setEnabled(false);

                        if (currentSearcher != null) {
                            ConfigAccess.getConfig().setValue(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION, currentSearcher);
                        }
                    }

                    // Since == binds tighter than ^, this is true when the event matches the
                    // remembered state, so nothing changed. Example: remembered false and a
                    // SELECTED event give false ^ true, so the combo boxes are updated. The
                    // remembered state is refreshed before returning either way.
                    boolean retNow = !(selected ^ e.getStateChange() == ItemEvent.SELECTED);
                    selected = optimalSearchOption.isSelected();
                    if (retNow) {
                        return;
                    }

                    // Keeps the searcher combo box on every InnerSettingsPage in step. It selects
                    // the suffix-tree searcher when the box is checked and the remembered searcher
                    // when it is unchecked, and makes no change when none was captured.
                    OptionPage[] pages = myManager.getPages();
                    for (int i = 0; i < pages.length; i++) {
                        if (pages[i] instanceof InnerSettingsPage) {
                            JComboBox comboBox = ((InnerSettingsPage) pages[i]).getSearchersBox();

                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                comboBox.setSelectedItem("suffix-trees-searcher");
                            } else {
                                if (currentSearcher != null) {
                                    comboBox.setSelectedItem(currentSearcher);
                                }
                            }
                        }
                    }
                }
            });
        }
        return optimalSearchOption;
    }

    public AbstractButton getDetectSwappedBlocks() {
        if (searchMovedBlocks == null) {
            searchMovedBlocks = new JCheckBox(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.detectSwappedBlocksOptionNameId", "Detect swapped blocks"));
            searchMovedBlocks.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.searchMovedBlocksMnemonicId", "w").charAt(0));
            // Selecting detection calls setSelected(false) on all three repeated-block buttons and
            // checks advanced search. Deselecting it selects the include-repeated and unique-lines
            // buttons in that order, so in the shared group the unique-lines button ends up
            // selected.
            searchMovedBlocks.addItemListener(new ItemListener() {
                boolean selected = searchMovedBlocks.isSelected();

                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        getDontIgnore().setSelected(false);
                        getIncludeOnlyUniqueLines().setSelected(false);
                        getIgnoreNotUnique().setSelected(false);

                        getQuickSearchOption().setSelected(true);
                    } else {
                        getDontIgnore().setSelected(true);
                        getIncludeOnlyUniqueLines().setSelected(true);
                        getIgnoreNotUnique().setSelected(false);
                    }

                    boolean retNow = !(selected ^ e.getStateChange() == ItemEvent.SELECTED);
                    selected = searchMovedBlocks.isSelected();
                    if (retNow) {
                        return;
                    }
                }
            });

            // A new check box is unselected, so this starts it disabled; the advanced-search
            // listener enables it when that box is checked.
            searchMovedBlocks.setEnabled(searchMovedBlocks.isSelected());
        }
        return searchMovedBlocks;
    }

    public JCheckBox getHideActualLinks() {
        if (hideActualLinks == null) {
            hideActualLinks = new JCheckBox(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.hideDiffsWhenBlockSelectedOptionNameId", "Hide actual difference links between selected blocks"));
            hideActualLinks.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.hideActualLinksMnemonicId", "t").charAt(0));

            // Registers this box as dependent on swapped-block detection through the shared
            // helper. Calling the getter here also creates that check box if it does not exist
            // yet; the same holds for the getters below.
            OptionPageCommonClass.setDependency(getDetectSwappedBlocks(), hideActualLinks);
        }
        return hideActualLinks;
    }

    public JCheckBox getHidePairLinks() {
        if (hidePairLinks == null) {
            hidePairLinks = new JCheckBox(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.swappedBlocksLinksOptionNameId", "Hide links between unselected blocks"));
            hidePairLinks.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.hidePairLinksMnemonicId", "b").charAt(0));

            OptionPageCommonClass.setDependency(getDetectSwappedBlocks(), hidePairLinks);
        }
        return hidePairLinks;
    }

    public JCheckBox getShortenDifferences() {
        if (shortenDifferences == null) {
            shortenDifferences = new JCheckBox(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.hortenDifferencesOptionNameId", "Shorten differences"));

            OptionPageCommonClass.setDependency(getDetectSwappedBlocks(), shortenDifferences);

            shortenDifferences.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.shortenDifferencesMnemonicId", "S").charAt(0));
        }
        return shortenDifferences;
    }

    public JRadioButton getDontIgnore() {
        if (dontIgnore == null) {
            dontIgnore = new JRadioButton(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.repeatedBlocksDoNotIgnoreOptionNameId", "Include repeated blocks"));
            ignoreButtonGroup.add(dontIgnore);
            dontIgnore.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.dontIgnoreMnemonicId", "n").charAt(0));

            OptionPageCommonClass.setDependency(getDetectSwappedBlocks(), dontIgnore);
        }
        return dontIgnore;
    }

    public JRadioButton getIgnoreNotUnique() {
        if (ignoreNotUnique == null) {
            ignoreNotUnique = new JRadioButton(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.repeatedBlocksIgnoreOptionNameId", "Ignore repeated blocks"));
            ignoreButtonGroup.add(ignoreNotUnique);
            ignoreNotUnique.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.ignoreNotUniqueMnemonicId", "p").charAt(0));

            OptionPageCommonClass.setDependency(getDetectSwappedBlocks(), ignoreNotUnique);
        }
        return ignoreNotUnique;
    }

    public JRadioButton getIncludeOnlyUniqueLines() {
        if (ignoreByLines == null) {
            ignoreByLines = new JRadioButton(ResourceHelper.getString("ui_i18n", "SmartComparisonPage.ignoreBlocksWithoutUniqueLinesOptionNameId", "Include only blocks with unique lines"));

            OptionPageCommonClass.setDependency(getDetectSwappedBlocks(), ignoreByLines);

            ignoreByLines.setMnemonic(ResourceHelper.getString("ui_i18n", "advancedDifferernces.ignoreByLinesMnemonicId", "u").charAt(0));

            ignoreButtonGroup.add(ignoreByLines);
        }
        return ignoreByLines;
    }
}
