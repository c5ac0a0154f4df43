/*
 * Builds the options page for choosing the diff engines: the main diff searcher with its
 * reverse-search and discard checkboxes, and a separate searcher and reverse-search checkbox for
 * differences inside lines. The constructor lays out both panels and then loads the widgets from
 * the shared Config, and optionsToConfig writes them back. Selecting a searcher also reaches into
 * every FileComparisonOptionPage held by the manager and clears its swapped-blocks and
 * quick-search checkboxes unless the choice is "suffix-trees-searcher". That searcher is also the
 * one tied to the SEARCH_MOVED_BLOCKS config flag in both directions.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcher;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcherFactory;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.DiffBase;
import com.borland.dspspb.diff.engine.rangediff.text.lines.LinesBasicFinder;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InnerSettingsPage extends OptionPageCommonClass {
    public String getName() {
        return ResourceHelper.getString("ui_i18n", "innerPreferences.optionPageNameId", "Inner Settings");
    }

    public String getParentPage() {
        return FileComparisonOptionPage.PAGE_ID;
    }

    public int getWeight() {
        return 500;
    }

    /**
     * super(manager) must run first because the searcher box listener reads myManager, and that
     * listener can already fire while arrangeSearchers sets the initial selection.
     */
    public InnerSettingsPage(OptionManager manager) {
        super(manager);

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        add(contentPane, BorderLayout.NORTH);

        contentPane.add(arrangeSearchers());
        contentPane.add(arrangeDiffInLinesSearchers());

        // Runs after both panels exist, so the config values overwrite the defaults chosen during
        // layout, including the selection made from DIFF_BUILDER_SELECTION_OPTION.
        optionsFromConfig();
    }

    private JComboBox searchersBox = new JComboBox();
        public JComboBox getSearchersBox() {
            return searchersBox;
        }


    /**
     * Shown under the main searcher box; useDiscarderOnLists is made dependent on
     * preliminaryDiscardOption further down.
     */
    private JCheckBox preliminaryDiscardOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "innerPreferences.preliminaryDiscardOptionNameId", "Preliminary discard"));
    private JCheckBox useDiscarderOnLists = new JCheckBox(ResourceHelper.getString("ui_i18n", "innerPreferences.useListsOptionNameId", "Use lists for final composing"));
    private JCheckBox reverseSearch = new JCheckBox(ResourceHelper.getString("ui_i18n", "innerPreferences.reverseSearchOptionNameId", "Reverse search"));
    private JPanel arrangeSearchers() {
        // Items are the sorted key names of DiffSearcherFactory.availableSearchers, so the box
        // shows the registered searchers in alphabetical order.
        Object[] searchers = DiffSearcherFactory.availableSearchers.keySet().toArray(new String[0]);
        Arrays.sort(searchers);

        searchersBox.setModel(new DefaultComboBoxModel(searchers));
        searchersBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Every selection change produces a DESELECTED event for the old item and a
                // SELECTED one for the new item; only the latter is handled.
                if(e.getStateChange() != ItemEvent.SELECTED) return;
                boolean deSelect = !e.getItem().equals("suffix-trees-searcher");
                if(deSelect) {
                    // Any searcher other than the suffix-trees one clears the moved-block and
                    // quick-search checkboxes on each FileComparisonOptionPage registered with the
                    // manager; pages of other types are skipped.
                    OptionPage[] pages = myManager.getPages();
                    for(int i = 0; i < pages.length; i++) {
                        if(!(pages[i] instanceof FileComparisonOptionPage)) continue;
                        AbstractButton searchMovedBlocks = ((FileComparisonOptionPage)pages[i]).getSmartComparisonOptionsPage().getDetectSwappedBlocks();
                        searchMovedBlocks.setSelected(false);
                        AbstractButton quickSearch = ((FileComparisonOptionPage)pages[i]).getSmartComparisonOptionsPage().getQuickSearchOption();
                        quickSearch.setSelected(false);
                    }
                }

                // The reverse-search checkbox is shown and enabled only for the three names
                // "modified-lcs-searcher-revised1", "-revised2" and "-revised3"; for example
                // "ses-searcher" hides and disables it.
                reverseSearch.setVisible(e.getItem().equals("modified-lcs-searcher-revised1") || e.getItem().equals("modified-lcs-searcher-revised2") || e.getItem().equals("modified-lcs-searcher-revised3"));
                reverseSearch.setEnabled(reverseSearch.isVisible());
            }
        });

        // Starts disabled; the listener only re-enables it when a matching searcher becomes
        // selected.
        reverseSearch.setEnabled(false);

        // Changing the selection here fires the listener above, which sets the reverse-search
        // visibility; if the stored item is already the selected one, no event fires and the
        // checkbox stays disabled.
        searchersBox.setSelectedItem(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION.stringValue());

        JPanel searchersPanel = new JPanel(new BorderLayout(10, 0));
        searchersPanel.setBorder(BorderFactory.createEmptyBorder(25, 0, 10, 0));
        JLabel label = new JLabel(ResourceHelper.getString("ui_i18n", "innerPreferences.diffAlgorithmsLabelNameId", "Diff algorithms:"));
        label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "innerPreferences.diffAlgorithmsLabelMnemonicId", "a").charAt(0));
        label.setLabelFor(searchersBox);
        searchersPanel.add(label, BorderLayout.WEST);
        searchersPanel.add(searchersBox, BorderLayout.CENTER);

        JPanel compoundPanel = new JPanel(new BorderLayout());
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.add(reverseSearch);
        optionsPanel.add(preliminaryDiscardOption);
        optionsPanel.add(useDiscarderOnLists);
        // useDiscarderOnLists starts disabled and follows the selection state of
        // preliminaryDiscardOption from then on.
        OptionPageCommonClass.setDependency(preliminaryDiscardOption, useDiscarderOnLists);
        compoundPanel.add(searchersPanel, BorderLayout.NORTH);
        compoundPanel.add(optionsPanel, BorderLayout.WEST);

        return compoundPanel;
    }


    private JComboBox diffInLinesSearchersBox = new JComboBox();
    private JCheckBox diffInLinesReverseSearch = new JCheckBox(ResourceHelper.getString("ui_i18n", "innerPreferences.reverseSearchOptionNameId", "Reverse search"));
    private JPanel arrangeDiffInLinesSearchers() {
        // This list is fixed in the code rather than taken from DiffSearcherFactory, and is sorted
        // the same way as the main list.
        Object[] searchers = new String[] {
            "ses-searcher",
            "modified-lcs-searcher-revised1",
            "modified-lcs-searcher-revised3",
            "modified-lcs-searcher-revised4"
        };
        Arrays.sort(searchers);

        diffInLinesSearchersBox.setModel(new DefaultComboBoxModel(searchers));

        JPanel searchersPanel = new JPanel(new BorderLayout(10, 0));
        searchersPanel.setBorder(BorderFactory.createEmptyBorder(25, 0, 10, 0));
        JLabel label = new JLabel(ResourceHelper.getString("ui_i18n", "innerPreferences.diffInLinesAlgorithmsLabelNameId", "Diff-in-lines algorithms:"));
        label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "innerPreferences.diffInLinesAlgorithmsLabelMnemonicId", "D").charAt(0));
        label.setLabelFor(diffInLinesSearchersBox);
        searchersPanel.add(label, BorderLayout.WEST);
        searchersPanel.add(diffInLinesSearchersBox, BorderLayout.CENTER);

        JPanel compoundPanel = new JPanel(new BorderLayout());
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.add(diffInLinesReverseSearch);
        compoundPanel.add(searchersPanel, BorderLayout.NORTH);
        compoundPanel.add(optionsPanel, BorderLayout.WEST);

        return compoundPanel;
    }


    /**
     * fill every field
     */
    protected void optionsFromConfig() {
        Config config = ConfigAccess.getConfig();
        // When moved-block search is on, the suffix-trees searcher is forced and any stored
        // DIFF_SEARCHER value is ignored, matching the rule enforced in optionsToConfig.
        boolean searchBlocksMode = ((Boolean)config.getValue(Differencer.SEARCH_MOVED_BLOCKS)).booleanValue();
        if(searchBlocksMode) searchersBox.setSelectedItem("suffix-trees-searcher");
        else {
            // Reads the DIFF_SEARCHER key through a new string option built with the box's current
            // item, instead of through Differencer.DIFF_SEARCHER itself.
            String item = config.getValue(new Option.StringOption(Differencer.DIFF_SEARCHER.key(), (String)searchersBox.getSelectedItem()));
            searchersBox.setSelectedItem(item);
        }
        // Setting these checkboxes fires their item listeners, so the preliminary-discard value
        // also enables or disables useDiscarderOnLists.
        preliminaryDiscardOption.setSelected(((Boolean)config.getValue(DiffSearcher.PRELIMINARY_DISCARD)).booleanValue());
        useDiscarderOnLists.setSelected(((Boolean)config.getValue(DiffBase.USE_LIST_DISCARDER)).booleanValue());
        reverseSearch.setSelected(((Boolean)config.getValue(DiffBase.REVERSE_SEARCH_ORDER)).booleanValue());

        diffInLinesSearchersBox.setSelectedItem(config.getValue(LinesBasicFinder.DIFF_SEARCHER_SELECTION_OPTION));
        diffInLinesReverseSearch.setSelected(((Boolean)config.getValue(LinesBasicFinder.REVERSE_SEARCH_ORDER)).booleanValue());
    }
    /**
     * fill config with info from fields
     */
    protected void optionsToConfig() {
        Config config = ConfigAccess.getConfig();
        // Stores the chosen searcher name under DIFF_SEARCHER, the same key optionsFromConfig
        // reads back.
        config.setValue(Differencer.DIFF_SEARCHER, (String)searchersBox.getSelectedItem());

        // Keeps the config consistent: moved-block search is stored as off whenever the searcher
        // is not "suffix-trees-searcher", so a later optionsFromConfig will not force that
        // searcher back.
        if(!searchersBox.getSelectedItem().equals("suffix-trees-searcher")) config.setValue(Differencer.SEARCH_MOVED_BLOCKS, false);

        config.setValue(DiffSearcher.PRELIMINARY_DISCARD, preliminaryDiscardOption.isSelected());
        config.setValue(DiffBase.USE_LIST_DISCARDER, useDiscarderOnLists.isSelected());
        config.setValue(DiffBase.REVERSE_SEARCH_ORDER, reverseSearch.isSelected());

        config.setValue(LinesBasicFinder.DIFF_SEARCHER_SELECTION_OPTION, (String)diffInLinesSearchersBox.getSelectedItem());
        config.setValue(LinesBasicFinder.REVERSE_SEARCH_ORDER, diffInLinesReverseSearch.isSelected());
    }

}
