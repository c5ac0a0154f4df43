/*
 * Adds a block of four mutually exclusive radio buttons to the inherited file-comparison option
 * page, choosing how a preliminary comparison is run. getContentPane takes the panel built by the
 * superclass and appends the new block, and that is the only place the radio-button fields are
 * created. So optionsFromConfig and optionsToConfig must run after getContentPane, or they fail
 * with a NullPointerException. Each button maps to one boolean key of the shared Config from
 * ConfigAccess, and both methods handle the superclass options first.
 */
package com.borland.dspspb.merger.application;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextDifferencesProcessor;
import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FileComparisonOptionPage extends com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage
{
  private JLabel _preliminaryComparisonLabel;
  /**
   * The four buttons below stay null until createPreliminaryComparisonOptionsComponent assigns
   * them.
   */
  private JRadioButton _noPreliminaryComparison;
  private JRadioButton _preliminaryComparisonNoSettings;
  private JRadioButton _preliminaryComparisonWithSettings;
  private JRadioButton _fullPreliminaryComparison;

  public FileComparisonOptionPage(OptionManager optionManager) {super(optionManager);}

  /**
   * Each call builds new components and reassigns the fields, so the fields always refer to the
   * buttons from the most recent call.
   */
  protected JPanel getContentPane() {
    JPanel transparentPane = super.getContentPane();
    transparentPane.add(createPreliminaryComparisonOptionsComponent());
    return transparentPane;
  }

  private JComponent createPreliminaryComparisonOptionsComponent() {
    _preliminaryComparisonLabel =
        new JLabel(ResourceHelper.getString("application-launcher_i18n", "FileComparisonOptionPage.PreliminaryLabelNameId",
                                            "Preliminary comparison:"));
    _noPreliminaryComparison =
        new JRadioButton(ResourceHelper.getString("application-launcher_i18n",
                                                  "FileComparisonOptionPage.NoPreliminaryOptionNameId", "No comparison"));
    _preliminaryComparisonNoSettings =
        new JRadioButton(ResourceHelper.getString("application-launcher_i18n",
                                                  "FileComparisonOptionPage.PreliminaryComparisonNoSettingsOptionNameId",
                                                  "Do comparison ignoring all settings"));
    _preliminaryComparisonWithSettings =
        new JRadioButton(ResourceHelper.getString("application-launcher_i18n",
                                                  "FileComparisonOptionPage.PreliminaryComparisonWithSettingsOptionNameId",
                                                  "Do comparison using all settings"));
    _fullPreliminaryComparison =
        new JRadioButton(ResourceHelper.getString("application-launcher_i18n",
                                                  "FileComparisonOptionPage.FullPreliminaryComparisonOptionNameId",
                                                  "Do comparison firstly ignoring and then using all settings"));
    JPanel optionsPanel = new JPanel();

    optionsPanel.setLayout(new BorderLayout());

    // The 10-pixel top border separates this block from the content the superclass placed above
    // it.
    optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

    // The group makes the four buttons exclusive: selecting one deselects whichever was selected
    // before.
    ButtonGroup preliminaryOptions = new ButtonGroup();

    preliminaryOptions.add(_noPreliminaryComparison);
    preliminaryOptions.add(_preliminaryComparisonNoSettings);
    preliminaryOptions.add(_preliminaryComparisonWithSettings);
    preliminaryOptions.add(_fullPreliminaryComparison);

    // The BorderLayout given here is replaced at once. A BoxLayout needs the panel it lays out as
    // an argument, so it can only be set once the panel exists.
    JPanel leftSidePanel = new JPanel(new BorderLayout());

    leftSidePanel.setLayout(new BoxLayout(leftSidePanel, BoxLayout.Y_AXIS));
    // Only the label gets a 5-pixel left inset; the radio buttons keep their own default spacing.
    _preliminaryComparisonLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    leftSidePanel.add(Box.createVerticalStrut(5));
    leftSidePanel.add(_preliminaryComparisonLabel);
    leftSidePanel.add(Box.createVerticalStrut(5));
    leftSidePanel.add(_noPreliminaryComparison);
    leftSidePanel.add(_preliminaryComparisonNoSettings);
    leftSidePanel.add(_preliminaryComparisonWithSettings);
    leftSidePanel.add(_fullPreliminaryComparison);
    // Placing the column at WEST keeps it at its preferred width on the left instead of stretching
    // it across the page.
    optionsPanel.add(leftSidePanel, BorderLayout.WEST);
    return optionsPanel;
  }

  /**
   * The buttons are set in order, and the group lets only one stay selected. If several keys are
   * true, the last one set wins, so with all four true the full-comparison button ends up
   * selected. If all four are false, a previously selected button stays selected, because a
   * ButtonGroup ignores setSelected(false) on its selected member.
   */
  public void optionsFromConfig() {
    super.optionsFromConfig();
    Config config = ConfigAccess.getConfig();

    _noPreliminaryComparison.setSelected(config.getValue(TextDifferencesProcessor.NO_PRELIMINARY_COMPARISON));
    _preliminaryComparisonNoSettings.setSelected(config.getValue(TextDifferencesProcessor.DO_PRELIMINARY_COMPARISON_IGNORING_SETTINGS));
    _preliminaryComparisonWithSettings.setSelected(config.getValue(TextDifferencesProcessor.DO_PRELIMINARY_COMPARISON_USING_SETTINGS));
    _fullPreliminaryComparison.setSelected(config.getValue(TextDifferencesProcessor.DO_FULL_PRELIMINARY_COMPARISON));
  }

  /**
   * Each key receives its own button's state. Because the group is exclusive, at most one key is
   * written as true, and none is if no button was ever selected.
   */
  public void optionsToConfig() {
    super.optionsToConfig();
    Config config = ConfigAccess.getConfig();

    config.setValue(TextDifferencesProcessor.NO_PRELIMINARY_COMPARISON, _noPreliminaryComparison.isSelected());
    config.setValue(TextDifferencesProcessor.DO_PRELIMINARY_COMPARISON_IGNORING_SETTINGS,
                    _preliminaryComparisonNoSettings.isSelected());
    config.setValue(TextDifferencesProcessor.DO_PRELIMINARY_COMPARISON_USING_SETTINGS,
                    _preliminaryComparisonWithSettings.isSelected());
    config.setValue(TextDifferencesProcessor.DO_FULL_PRELIMINARY_COMPARISON, _fullPreliminaryComparison.isSelected());
  }
}
