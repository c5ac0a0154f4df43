/*
 * Builds the options page for the two text-pattern lists: patterns to ignore, and patterns whose
 * lines may be glued across blocks. Each list is created and loaded lazily by its getter, then
 * attached to its TextPatternListUI, and its checkbox is selected when the list has enabled
 * patterns. The checkboxes enable or disable their list editors, and unticking one also clears
 * that list's enabled patterns. This page overrides applyChanges and resetChanges directly: it
 * saves both lists and flushes the config, or reloads them from storage, instead of using the
 * config hooks.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.IgnorablePatternsList;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.MergeablePatternsList;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.TextPatternListUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.patterns.TextPatternsList;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PatternsOptionPage extends OptionPageCommonClass {
    public String getName() {
        return ResourceHelper.getString("ui_i18n", "patternsPreferences.optionPageNameId", "Patterns");
    }

    public String getParentPage() {
        return FileComparisonOptionPage.PAGE_ID;
    }

    /**
     * Uses the list fields directly, so resetChanges must have loaded them first; the constructor
     * does not load them.
     */
    public void applyChanges() {
        _ignorablePatternsList.save();
        _mergeablePatternsList.save();
        Config config = ConfigAccess.getConfig();
        config.flushConfigToStorage();
    }

    public void resetChanges() {
        // Clearing both fields makes the getters build and load fresh lists, dropping unsaved
        // edits and reattaching the new lists to the editors.
        _ignorablePatternsList = null;
        _mergeablePatternsList = null;
        getIgnorablePatternsList();
        getMergeablePatternsList();
    }

    public int getWeight() {
        return 500;
    }

    /**
     * Uses the no-argument base constructor, so myManager stays null for this page.
     */
    public PatternsOptionPage() {
        setLayout(new BorderLayout());
        initGUI();
    }

    private String IGNORABLE_PATTERN_DIALOG_TITLE = ResourceHelper.getString("ui_i18n", "PatternsOptionPage.ignorablePatternDialogTitleId", "Ignorable pattern");
    private String MERGE_PATTERN_DIALOG_TITLE = ResourceHelper.getString("ui_i18n", "PatternsOptionPage.mergePatternDialogTitleId", "Glue pattern");
    private static final String DONT_IGNORE_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "patternsPreferences.doNotIgnoreAnythingButtonNameId", "Do not ignore anything");
    private static final String IGNORE_RADIO_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "patternsPreferences.ignoreOptionNameId", "Ignore");
    private static final String MERGE_RADIO_BUTTON_TEXT = ResourceHelper.getString("ui_i18n", "patternsPreferences.gluingBlocksOptionNameId", "Allow gluing of blocks separated by pattern-like lines");

    private JPanel myContentPanel = new JPanel();

    private TextPatternListUI myIgnorePatternsUI = new TextPatternListUI(IGNORABLE_PATTERN_DIALOG_TITLE, false, false, 0);
    private TextPatternsList _ignorablePatternsList;

    private TextPatternListUI myMergePatternsUI = new TextPatternListUI(MERGE_PATTERN_DIALOG_TITLE, true, true, 1);
    private TextPatternsList _mergeablePatternsList;

    private JCheckBox myIgnoreRadioButton = new JCheckBox();
    private ButtonGroup myButtonGroup = new ButtonGroup();
    private JCheckBox myMergeRadioButton = new JCheckBox();

    /**
     * On first use it loads the stored patterns, attaches them to the editor and ticks the
     * checkbox only if some pattern is enabled; the tick fires the checkbox listener, which
     * enables the editor.
     */
    private TextPatternsList getIgnorablePatternsList() {
        if(_ignorablePatternsList == null) {
            _ignorablePatternsList = new IgnorablePatternsList();
            _ignorablePatternsList.load();
            myIgnorePatternsUI.setPatternsList(_ignorablePatternsList);
            myIgnoreRadioButton.setEnabled(true);
            myIgnoreRadioButton.setSelected(!ArrayHelper.isEmpty(_ignorablePatternsList.getEnabledPatterns()));
        }
        return _ignorablePatternsList;
    }
    private TextPatternsList getMergeablePatternsList() {
        if(_mergeablePatternsList == null) {
            _mergeablePatternsList = new MergeablePatternsList();
            _mergeablePatternsList.load();
            myMergePatternsUI.setPatternsList(_mergeablePatternsList);
            myMergeRadioButton.setEnabled(true);
            myMergeRadioButton.setSelected(!ArrayHelper.isEmpty(_mergeablePatternsList.getEnabledPatterns()));
        }
        return _mergeablePatternsList;
    }

    private void initGUI() {
        add(myContentPanel, BorderLayout.CENTER);

        // Column 0 holds four rows: the ignore checkbox in row 0, the ignore editor across rows 1
        // to 3, the glue checkbox in row 4, and the glue editor in row 5.
        myContentPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        myContentPanel.add(myIgnoreRadioButton, c);
        c.gridy ++;
        c.gridheight = 3;
        // With weighty 1 here and 0.5 for the glue editor, extra height is split 2:1 between the
        // two editors, for example 90 spare pixels give 60 and 30.
        c.weighty = 1;
        myContentPanel.add(myIgnorePatternsUI, c);
        c.gridy += c.gridheight;
        c.gridheight = 1;
        c.weighty = 0;
        // Adds a 5-pixel gap above the glue checkbox, and it is reset to 0 before the glue editor
        // is added.
        c.insets.top = 5;
        myContentPanel.add(myMergeRadioButton, c);
        c.gridy += c.gridheight;
        c.gridheight = 1;
        c.weighty = 0.5;
        c.insets.top = 0;
        myContentPanel.add(myMergePatternsUI, c);

        myMergeRadioButton.setText(MERGE_RADIO_BUTTON_TEXT);
        myMergeRadioButton.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsOptionPage.myMergeRadioButtonMnemonicId", "l").charAt(0));
        // Unticking disables the glue editor and clears the enabled patterns of its list; the
        // change is stored only when applyChanges saves the list.
        myMergeRadioButton.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                if (myMergeRadioButton.isSelected()) {
                    myMergePatternsUI.setComponentsEnabled(true);
                } else {
                    myMergePatternsUI.setComponentsEnabled(false);
                    // Skips the clear when no list is attached to the editor yet.
                    if ( myMergePatternsUI.getPatternList() != null) myMergePatternsUI.getPatternList().setEnabledPatterns(null);
                }
            }
        });

        myIgnoreRadioButton.setText(IGNORE_RADIO_BUTTON_TEXT);
        myIgnoreRadioButton.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsOptionPage.myIgnoreRadioButtonMnemonicId", "i").charAt(0));
        myIgnoreRadioButton.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                if (myIgnoreRadioButton.isSelected()) {
                    myIgnorePatternsUI.setComponentsEnabled(true);
                } else {
                    myIgnorePatternsUI.setComponentsEnabled(false);
                    // Clears the enabled ignorable patterns so that the unticked state is kept
                    // when the list is saved.
                    myIgnorePatternsUI.getPatternList().setEnabledPatterns(null);
                }
            }
        });
    }

}
