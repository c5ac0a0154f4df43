/*
 * Builds the smart-comparison option page for folder comparison and maps its controls to Config
 * entries. The constructor creates the line-limit spinner and the proximity slider, links the
 * file-name and rescan check boxes, and stacks everything in one grid bag column. It then loads
 * values with optionsFromConfig, and optionsToConfig writes them back. The two name options are
 * stored inverted, as ignore flags.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.ContentsInfoBuilder;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SmartFolderComparisonOptionPage extends OptionPageCommonClass {
	public String getName() {
		return ResourceHelper.getString("ui_i18n", "SmartFolderComparisonOptionPage.optionPageNameId",
				"Smart Comparison");
	}

	public String getParentPage() {
		return FolderComparisonOptionPage.class.getName();
	}

	private JSpinner fileLinesLimitText;
	private JSlider approximitySlider;
	private JCheckBox alternativeDiffAlgorithmOption;

	/**
	 * The three name-matching check boxes are built in field initializers, so they exist before
	 * the constructor body wires their listener and layout. Their mnemonics are set later, in
	 * optionsFromConfig.
	 */
	private JCheckBox useFilenamesOption = new JCheckBox(ResourceHelper.getString("ui_i18n",
			"SmartFolderComparisonOptionPage.UseNamesInFilesMatching", "Use file names in file matching"));
	private JCheckBox useFoldernamesOption = new JCheckBox(ResourceHelper.getString("ui_i18n",
			"SmartFolderComparisonOptionPage.UseNameInFoldersMatching", "Use folder names in folder matching"));
	private JCheckBox rescanFilesOption = new JCheckBox(ResourceHelper.getString("ui_i18n",
			"SmartFolderComparisonOptionPage.MatchSameNamedFilesWhenNoMatchWasFound",
			"Match files by name when no content match is found"));

	public SmartFolderComparisonOptionPage() {
		installLinesLimitSpinner();
		installApproximitySlider();

		setDependencies();

		setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		add(panel, BorderLayout.NORTH);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(createOptionsPanel());

		optionsFromConfig();
	}

	private void installLinesLimitSpinner() {
		fileLinesLimitText = new JSpinner();
		// Starts at 5000 lines and allows 1 to 100000; the arrows step by 1000.
		fileLinesLimitText.setModel(new SpinnerNumberModel(5000, 1, 100000, 1000));
	}

	private void installApproximitySlider() {
		// Range 25 to 100, starting at 50. The label table replaces the numeric tick labels, so
		// only the two ends are labelled, with the weak and strict equality texts.
		approximitySlider = new JSlider(JSlider.HORIZONTAL, 25, 100, 50);
		approximitySlider.setMajorTickSpacing(10);
		approximitySlider.setMinorTickSpacing(1);
		approximitySlider.setPaintLabels(true);
		approximitySlider.setPaintTicks(true);
		approximitySlider.setPaintTrack(true);

		Hashtable labelsTable = new Hashtable();

		labelsTable.put(new Integer(25), new JLabel(ResourceHelper.getString("ui_i18n",
				"SmartFolderComparisonOptionPage.WeakEqualityLabelNameId", "Weak equality")));
		labelsTable.put(new Integer(100), new JLabel(ResourceHelper.getString("ui_i18n",
				"SmartFolderComparisonOptionPage.StrictEqualityLabelNameId", "Strict equality")));

		approximitySlider.setLabelTable(labelsTable);
	}

	private JPanel createOptionsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

		addComponentToGridBag(panel, useFilenamesOption, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		// The 20-pixel left inset shows the rescan option as subordinate to file-name matching, a
		// link that setDependencies enforces.
		addComponentToGridBag(panel, rescanFilesOption, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 20, 0, 0));
		addComponentToGridBag(panel, useFoldernamesOption, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addComponentToGridBag(panel, Box.createVerticalStrut(20), GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		JLabel label = new JLabel(ResourceHelper.getString("ui_i18n",
				"SmartFolderComparisonOptionPage.MaximalNumberOfLinesInMatchingFilesLabel",
				"Maximum number of lines in matching files"));
		label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n",
				"folderComparisonPreferences.fileLinesLimitTextMnemonicId", "x").charAt(0));
		// setLabelFor lets the label's mnemonic move focus to the spinner.
		label.setLabelFor(fileLinesLimitText);

		JPanel pad = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pad.add(label);
		pad.add(fileLinesLimitText);

		addComponentToGridBag(panel, pad, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addComponentToGridBag(panel, Box.createVerticalStrut(20), GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		label = new JLabel(ResourceHelper.getString("ui_i18n",
				"SmartFolderComparisonOptionPage.RateOfProximityInFileMatchingLabel",
				"Rate of proximity in file matching"));
		label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n",
				"folderComparisonPreferences.approximitySliderMnemonicId", "p").charAt(0));
		label.setLabelFor(approximitySlider);

		addComponentToGridBag(panel, label, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addComponentToGridBag(panel, approximitySlider, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

		addComponentToGridBag(panel, Box.createVerticalStrut(20), GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		addComponentToGridBag(panel, createAlternativeAlgorithmOptionPane(), GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		return panel;
	}

	/**
	 * Grid cursor for addComponentToGridBag: each call takes the next row in column 0, so
	 * components stack in call order. It is never reset, so it relies on createOptionsPanel
	 * running once.
	 */
	private int positiony = 0;
	private int positionx = 0;
	private int width = 1;

	private void addComponentToGridBag(JPanel panel, Component component, int anchor, int fill) {
		addComponentToGridBag(panel, component, anchor, fill, new Insets(0, 0, 0, 0));
	}

	private void addComponentToGridBag(JPanel panel, Component component, int anchor, int fill, Insets insets) {
		// positiony++ hands out the current row and then advances. In createOptionsPanel the
		// file-names box lands in row 0, the rescan box in row 1 and the alternative-algorithm
		// pane in row 9. Weights of 1 let every row share spare space.
		panel.add(component, new GridBagConstraints(positionx, positiony++, width, 1, 1, 1, anchor, fill, insets, 0, 0));
	}

	private void setDependencies() {
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Unchecking file-name matching also unchecks the rescan option; checking it again
				// leaves rescan as it was.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					rescanFilesOption.setSelected(false);
				}
			}
		};
		useFilenamesOption.addItemListener(itemListener);
	}

	/**
	 * The 25-pixel bottom padding mirrors the options panel's top border, and WEST keeps the check
	 * box at its preferred width.
	 */
	private JComponent createAlternativeAlgorithmOptionPane() {
		JPanel optionPane = new JPanel(new BorderLayout());
		optionPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 25, 0));

		optionPane.add(getAlternativeDiffAlgorithmOption(), BorderLayout.WEST);

		return optionPane;
	}

	private JCheckBox getAlternativeDiffAlgorithmOption() {
		if (alternativeDiffAlgorithmOption == null) {
			alternativeDiffAlgorithmOption = new JCheckBox(ResourceHelper.getString("ui_i18n",
					"folderComparisonPreferences.alternativeDiffOptionNameId", "Use alternative tree diff algorithm"));
			alternativeDiffAlgorithmOption.setMnemonic(ResourceHelper.getString("ui_i18n",
					"folderComparisonPreferences.alternativeDiffOptionMnemonicId", "u").charAt(0));
		}
		return alternativeDiffAlgorithmOption;
	}

	protected void optionsFromConfig() {
		Config config = ConfigAccess.getConfig();

		boolean selected = config.getValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF);
		getAlternativeDiffAlgorithmOption().setSelected(selected);

		// The page shows positive "use names" choices while the config stores ignore flags, hence
		// the negation here and in optionsToConfig.
		useFilenamesOption.setSelected(!config.getValue(ContentsInfoBuilder.IGNORE_FILENAMES));
		useFilenamesOption.setMnemonic(ResourceHelper.getString("ui_i18n",
				"folderComparisonPreferences.ignoreFilenamesOptionMnemonicId", "f").charAt(0));

		useFoldernamesOption.setSelected(!config.getValue(ContentsInfoBuilder.IGNORE_FOLDERNAMES));
		useFoldernamesOption.setMnemonic(ResourceHelper.getString("ui_i18n",
				"folderComparisonPreferences.ignoreFoldernamesOptionMnemonicId", "d").charAt(0));

		rescanFilesOption.setSelected(config.getValue(ContentsInfoBuilder.RESCAN_SAMENAMED_FILES));
		rescanFilesOption.setMnemonic(ResourceHelper.getString("ui_i18n",
				"folderComparisonPreferences.rescanFilesOptionMnemonicId", "m").charAt(0));

		// Boxed to match the spinner's Integer model. The slider value set below is held within 25
		// to 100 by the slider's model.
		fileLinesLimitText.setValue(new Integer(config.getValue(ContentsInfoBuilder.FILE_LINES_LIMIT)));

		approximitySlider.setValue(config.getValue(ContentsInfoBuilder.APPROXIMITY_RATE));
	}

	protected void optionsToConfig() {
		Config config = ConfigAccess.getConfig();

		config.setValue(TreeMergeUI.ADVANCED_ALTERNATIVE_TREEDIFF, getAlternativeDiffAlgorithmOption().isSelected());

		config.setValue(ContentsInfoBuilder.IGNORE_FILENAMES, !useFilenamesOption.isSelected());
		config.setValue(ContentsInfoBuilder.IGNORE_FOLDERNAMES, !useFoldernamesOption.isSelected());
		config.setValue(ContentsInfoBuilder.RESCAN_SAMENAMED_FILES, rescanFilesOption.isSelected());

		// The spinner value is the model's committed number, so it lies between 1 and 100000; it
		// is parsed back to an int from its string form.
		int number = Integer.parseInt(fileLinesLimitText.getValue().toString());
		config.setValue(ContentsInfoBuilder.FILE_LINES_LIMIT, number);

		config.setValue(ContentsInfoBuilder.APPROXIMITY_RATE, approximitySlider.getValue());
	}
}
