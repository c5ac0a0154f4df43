/*
 * Builds the settings page for differences within lines: a master checkbox, the choice of line
 * comparison method with its split, minimum word size and weight settings, and how differing
 * characters look and in which colors. The constructor diffs two fixed sample lines character by
 * character once, and two read-only text areas paint that diff live from the current paint mode,
 * highlight flag and side colors. optionsFromConfig copies stored values into the widgets at the
 * end of construction, and optionsToConfig writes them back, adding a split-lines flag derived
 * from several controls. Widgets that the preview and listeners read must exist before the layout
 * is built.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.engine.rangediff.binary.CharacterContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.text.lines.DiffInLines;
import com.borland.dspspb.diff.engine.rangediff.text.lines.LinesBasicFinder;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergerUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.Offset;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.InLineMergeRangePainter;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Also the action listener handed to both color choosers, so color changes can trigger a repaint
 * of the preview.
 */
public class DiffInLinesOptionPage extends OptionPageCommonClass implements ActionListener
{
    public String getName()
    {
      // Page title from the ui_i18n bundle, with the English text passed as the default.
      return ResourceHelper.getString("ui_i18n", "DiffInLinesPreferences.optionPageNameId", "Inline Differences");
    }
  
    /**
     * Nests this page under the file comparison page.
     */
    public String getParentPage()
    { return FileComparisonOptionPage.PAGE_ID;}

    public int getWeight()
    { return 1000; }

  /**
   * Master checkbox, created lazily in getInLineDiffOption because setDependency calls during
   * layout need it first.
   */
  private JCheckBox inLineDiffOption;
  private JCheckBox splitLinesOption1;
  private JCheckBox splitLinesOption2;

  /**
   * The next three radio buttons are joined into one ButtonGroup in arrangeDiffInLinesOptions;
   * "Best choice" is a separate checkbox outside that group.
   */
  private JRadioButton linesAsBlockComparisonOption = new JRadioButton(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.compareLinesByCharsAsBlockOptionNameId", "Compare lines by characters as a block"));
  private JRadioButton lineByLineAsIsComparisonOption = new JRadioButton(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.compareLinesByCharsOptionNameId", "Compare lines by characters"));
  private JRadioButton lineByLineComparisonOption = new JRadioButton(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.compareLinesByWordsOptionNameId", "Compare lines by words"));
  private JCheckBox lineByLineChoosingBestComparisonOption = new JCheckBox(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.compareLinesByWordsBestOptionNameId", "Best choice"));
  /**
   * Starts at 102 from the constructor, which optionsFromConfig then overwrites with the stored
   * value.
   */
  private JTextField weightValue = getNumberField(3, 0, 999);
  private JTextField lexemLength;
  private ColorChooser leftColorChooser;
  private ColorChooser rightColorChooser;
  /**
   * Fixed sample pair for the preview; line1 is shown on the left and line2 on the right, and
   * diffList holds their character-level differences.
   */
  private static String line1 = ResourceHelper.getString("ui_i18n", "colorPreferences.changedInlineText1Id", " Changes  within line ");
  private static String line2 = ResourceHelper.getString("ui_i18n", "colorPreferences.changedInlineText2Id", " Chgeees win  liineee ");
  private LinkedDifference diffList;
  /**
   * Two preview areas, index 0 for the left side and 1 for the right; the array must exist before
   * getShowArea is called.
   */
  private JTextArea[] showArea;
  private JRadioButton backgroundHighlightOption;
  private JRadioButton underscoreOption;
  private JRadioButton underscoreHighlightOption;
  private JRadioButton crossOption;
  private JRadioButton crossHighlightOption;

  // CROSS is the strikethrough, UNDERSCORE the underscore, FILL_BACKGROUND the background
  private int getPaintMode(){
    // Plain and "and highlight" variants map to the same mode, so a crossHighlightOption selection
    // returns CROSS just like crossOption; backgroundHighlightOption falls through to
    // FILL_BACKGROUND.
    return crossOption.isSelected() || crossHighlightOption.isSelected() ? InLineMergeRangePainter.CROSS :
      underscoreOption.isSelected() || underscoreHighlightOption.isSelected() ? InLineMergeRangePainter.UNDERSCORE :
      InLineMergeRangePainter.FILL_BACKGROUND;
  }

  /**
   * The other half of the pair with getPaintMode: true only for the two "and highlight" variants,
   * so background fill always reports false.
   */
  private boolean isHighlightMode() {
     return crossHighlightOption.isSelected() || underscoreHighlightOption.isSelected();
  }
  /**
   * Repaints the whole page, which redraws both preview areas with the current mode and colors.
   */
  public void actionPerformed(ActionEvent e) {
        repaint();
  }

  public DiffInLinesOptionPage()
  {
    // Field initializers have already run, so weightValue exists here while lexemLength is created
    // on the next line.
    weightValue.setText(new Integer(102).toString());
    lexemLength = getNumberField(1, 0, 9);
    lexemLength.setText(new Integer(1).toString());

    // Color choosers must exist before any preview paints, because paintComponent reads their
    // colors.
    leftColorChooser = new ColorChooser(null, this, this, null);
    rightColorChooser = new ColorChooser(null, this, this, null);
    // The diff must be computed before the setText calls below, since the overridden setText
    // builds each area's painter from diffList.
    Differencer differencer = new Differencer();
    diffList = differencer.findDifferences(new CharacterContentSplitter(line1.toCharArray()),
      new CharacterContentSplitter(line2.toCharArray()), null);
    showArea = new JTextArea[2];
    getShowArea(0).setText(line1);
    getShowArea(1).setText(line2);

    // Mode buttons are created before layout, which groups them and registers their listeners.
    backgroundHighlightOption = new JRadioButton(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.BackgroundDifferentCharactersOptionNameId", "Color background"));
    underscoreOption = new JRadioButton(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.UnderscoreDifferentCharactersOptionNameId", "Underscore"));
    underscoreHighlightOption = new JRadioButton(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.UnderscoreAndHighlightDifferentCharactersOptionNameId", "Underscore and highlight"));
    crossOption = new JRadioButton(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.CrossDifferentCharactersOptionNameId", "Strikethrough"));
    crossHighlightOption = new JRadioButton(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.CrossAndHighlightDifferentCharactersOptionNameId", "Strikethrough and highlight"));

    setLayout(new BorderLayout());
    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    add(contentPane, BorderLayout.WEST);
    contentPane.add(createLineOptionsComponent());

    // Runs last so stored values replace the defaults above and, through the item listeners
    // already installed, set which controls are enabled.
    optionsFromConfig();
  }

  private JComponent createLineOptionsComponent(){
    JPanel lineOptionsPane = new JPanel();

    lineOptionsPane.add(arrangeDiffInLinesOptions());
    return lineOptionsPane;
  }

  /**
   * Created once and shared; every later setDependency call passes this same instance as its first
   * argument.
   */
  private JCheckBox getInLineDiffOption() {
    if(inLineDiffOption ==null) {
      inLineDiffOption = new JCheckBox(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.inlineDiffsOptionNameId", "Show inline differences"));
      inLineDiffOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.inlineDiffsOptionMnemonicId", "i").charAt(0));
    }
    return inLineDiffOption;
  }

  /**
   * Stored only as raw checkbox states under the keys "split1" and "split2" (default false); what
   * the diff engine uses is the SPLIT_LINES flag computed in optionsToConfig.
   */
  private static Option.BooleanOption split1 = new Option.BooleanOption("split1", false);
  /**
   * Both labels default to the same text under different keys, because each checkbox sits under a
   * different comparison option.
   */
  private static String SEPARATE_DIFFERENCES_LABEL1 = ResourceHelper.getString("ui_i18n","fileComparisonPreferences.splitLines1OptionNameId", "Separate differences");
  private static String SEPARATE_DIFFERENCES_LABEL2 = ResourceHelper.getString("ui_i18n","fileComparisonPreferences.splitLines2OptionNameId", "Separate differences");
  /**
   * Lazy so that the item listeners, layout and optionsFromConfig all get the same checkbox,
   * created the first time any of them asks.
   */
  private JCheckBox getSplitLinesOption1(){
    if(splitLinesOption1==null){
      splitLinesOption1 = new JCheckBox(SEPARATE_DIFFERENCES_LABEL1);
      splitLinesOption1.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.splitLines1OptionMnemonicId", "s").charAt(0));
      setDependency(getInLineDiffOption(), splitLinesOption1);
    }
    return splitLinesOption1;
  }
  
  private static Option.BooleanOption split2 = new Option.BooleanOption("split2", false);
  private JCheckBox getSplitLinesOption2(){
    if(splitLinesOption2==null){
      splitLinesOption2 = new JCheckBox(SEPARATE_DIFFERENCES_LABEL2);
      splitLinesOption2.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.splitLines2OptionMnemonicId", "e").charAt(0));
      setDependency(getInLineDiffOption(), splitLinesOption2);

    }
    return splitLinesOption2;
  }

  /**
   * Builds the preview area for one side on first use; position 0 uses the left color and the
   * left-side intervals, and position 1 the right.
   */
  private JTextArea getShowArea(int position) {
    if(showArea[position] ==null) {
      // Anonymous subclass that draws the inline differences itself around the normal text
      // painting.
      showArea[position] = new JTextArea() {
              InLineMergeRangePainter painter;
              {
                setEditable(false);
                setFocusable(false);
                // Not opaque, so the text UI leaves the background to the fill in paintComponent.
                setOpaque(false);
                Font font = getFont();
                // Font two points larger than the default, to make the marks on single characters
                // easier to see.
                setFont(new Font(font.getName(), font.getStyle(), font.getSize()+2));
              }
              // Reads the mode and highlight flag at every paint, so a change of radio button only
              // needs a repaint and no new painter.
              public void paintComponent(Graphics g) {
                painter.setPaintMode(getPaintMode());
                painter.setHighlightCharacters(isHighlightMode());
                // Fills the whole area with the general changed-line color first; the side color
                // is then set for the painter's marks.
                g.setColor(MergerUI.CHANGED_COLOR.getColor());
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor( position == 0 ? leftColorChooser.getColor() : rightColorChooser.getColor());
                // The painter runs twice: with true before the text is drawn and with false after
                // it, so its marks can lie under or over the glyphs.
                if(painter!=null)  painter.paint(g, true);
                super.paintComponent(g);
                if(painter!=null)  painter.paint(g, false);
              }
              // Each setText rebuilds the painter, since the intervals come from this area's text
              // and from diffList.
              public void setText(String t) {
                super.setText(t);
                // The side flag passed to Offset.getIntervals is true only for the left area.
                painter = new InLineMergeRangePainter(this, 0, 1, Offset.getIntervals(diffList, 0, 0, position==0, this, null), position);
              }

            };

      // Etched border and a horizontal margin of 5 pixels around the sample text.
      showArea[position].setBorder(BorderFactory.createEtchedBorder());
      showArea[position].setMargin(new Insets(0,5,0,5));
    }
    return showArea[position];
  }

  /**
   * Builds the panel with the comparison choices, their settings and the appearance preview, and
   * wires the listeners that switch dependent controls on and off.
   */
  private JPanel arrangeDiffInLinesOptions(){
    // ButtonGroup deselects the old button before it selects the new one, so the deselection
    // listener runs first and the selection listener has the last word.
    ButtonGroup optionGroup = new ButtonGroup();
    optionGroup.add(linesAsBlockComparisonOption);
    linesAsBlockComparisonOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.linesAsBlockComparisonOptionMnemonicId", "k").charAt(0));
    optionGroup.add(lineByLineAsIsComparisonOption);
    lineByLineAsIsComparisonOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.lineByLineAsIsComparisonOptionMnemonicId", "r").charAt(0));
    optionGroup.add(lineByLineComparisonOption);
    lineByLineComparisonOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.lineByLineComparisonOptionMnemonicId", "w").charAt(0));
    lineByLineChoosingBestComparisonOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.lineByLineChoosingBestComparisonOptionMnemonicId", "t").charAt(0));
    setDependency(getInLineDiffOption(),linesAsBlockComparisonOption);
    setDependency(getInLineDiffOption(),lineByLineAsIsComparisonOption);
    setDependency(getInLineDiffOption(),lineByLineComparisonOption);
    setDependency(getInLineDiffOption(),lineByLineChoosingBestComparisonOption);

    // Selecting block mode disables weight, word size, best choice and both split boxes;
    // deselecting it enables all five. Moving from by-characters to block, the as-is listener
    // first enables fields, then this one disables them all.
    linesAsBlockComparisonOption.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        boolean deselected = e.getStateChange() != ItemEvent.SELECTED;
        weightValue.setEnabled(deselected);
        lexemLength.setEnabled(deselected);
        lineByLineChoosingBestComparisonOption.setEnabled(deselected);
        getSplitLinesOption1().setEnabled(deselected);
        getSplitLinesOption2().setEnabled(deselected);
      }
    });

    // When by-characters is selected, weight, word size and best choice are disabled, split2 is
    // disabled, and split1 is enabled only if the words option is enabled; when it is deselected,
    // split1 is disabled and the others enabled.
    lineByLineAsIsComparisonOption.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        boolean deselected = e.getStateChange() != ItemEvent.SELECTED;
        weightValue.setEnabled(deselected);
        lexemLength.setEnabled(deselected);
        lineByLineChoosingBestComparisonOption.setEnabled(deselected);
        // Ties split1 to the enabled state of the words option, so split1 stays off while the
        // master checkbox leaves the comparison options disabled.
        getSplitLinesOption1().setEnabled(lineByLineComparisonOption.isEnabled() &&!deselected);
        getSplitLinesOption2().setEnabled(deselected);
      }
    });

    // GridBagLayout copies the constraints on add, so c can be changed and reused for each
    // following row.
    JPanel diffInLinesPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.gridy = 0;
    c.gridx = 0;
    diffInLinesPanel.add(getInLineDiffOption(), c);
    c.gridy ++;
    c.insets = new Insets(0, 0, 0, 0);

    JPanel panel2 = new JPanel(new GridBagLayout());
    // Options span four columns from column 0; the indented controls below sit in column 1 with a
    // 20-pixel left inset.
    panel2.add(linesAsBlockComparisonOption, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel2.add(lineByLineAsIsComparisonOption, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel2.add(getSplitLinesOption1(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    panel2.add(lineByLineComparisonOption, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel2.add(getSplitLinesOption2(), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    panel2.add(lineByLineChoosingBestComparisonOption, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

    JLabel lab = new JLabel(ResourceHelper.getString("ui_i18n", "DiffInLinesOptionPage.WordMinSizeId", "Minimum word size" ));
    panel2.add(lab, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    lab.setLabelFor(lexemLength);
    lab.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "DiffInLinesOptionPage.WordMinSizeMnemonicId", "m").charAt(0));
    panel2.add(lexemLength, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

    lab = new JLabel(ResourceHelper.getString("ui_i18n", "DiffInLinesOptionPage.AcceptanceWeightId", "Acceptance weight"));
    panel2.add(lab, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    panel2.add(weightValue, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    lab.setLabelFor(weightValue);
    lab.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "DiffInLinesOptionPage.AcceptanceWeightMnemonicId", "p").charAt(0));
    String wordsTerm = ResourceHelper.getString("ui_i18n", "DiffInLinesOptionPage.WordsId", "words");
    String charsTerm = ResourceHelper.getString("ui_i18n", "DiffInLinesOptionPage.CharsId", "chars");
    // Legend shown next to the weight: the weight counts words times 100 plus characters, so the
    // default 102 reads as one word and two characters.
    panel2.add(new JLabel("("+ wordsTerm +"*"+100+"+"+ charsTerm +")"), new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

    // Indents the whole comparison panel 20 pixels under the master checkbox.
    c.insets.left += 20;
    c.gridy ++;
    diffInLinesPanel.add(panel2, c);
    setDependency(getInLineDiffOption(), lexemLength);
    setDependency(getInLineDiffOption(), weightValue);
    
//panel for highlight parameters
    ButtonGroup modeGroup = new ButtonGroup();
    // The five appearance buttons form one group; the grouping also means that setSelected(false)
    // in optionsFromConfig leaves the selection unchanged.
    modeGroup.add(crossOption);
    crossOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.crossOptionMnemonicId", "o").charAt(0));
    modeGroup.add(underscoreOption);
    underscoreOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.underscoreOptionMnemonicId", "u").charAt(0));
    modeGroup.add(crossHighlightOption);
    crossHighlightOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.crossHighlightOptionMnemonicId", "n").charAt(0));
    modeGroup.add(underscoreHighlightOption);
    underscoreHighlightOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.underscoreHighlightOptionMnemonicId", "d").charAt(0));
    modeGroup.add(backgroundHighlightOption);
    backgroundHighlightOption.setMnemonic(ResourceHelper.getString("ui_i18n","fileComparisonPreferences.backgroundHighlightOptionMnemonicId", "b").charAt(0));

    // Repaints only on selection; the matching deselection in the same group carries no new state.
    ItemListener highlighModeListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
          repaint();
        }
      }
    };
    crossOption.addItemListener(highlighModeListener);
    underscoreOption.addItemListener(highlighModeListener);
    crossHighlightOption.addItemListener(highlighModeListener);
    underscoreHighlightOption.addItemListener(highlighModeListener);
    backgroundHighlightOption.addItemListener(highlighModeListener);
    setDependency(getInLineDiffOption(), crossOption);
    setDependency(getInLineDiffOption(), underscoreOption);
    setDependency(getInLineDiffOption(), crossHighlightOption);
    setDependency(getInLineDiffOption(), underscoreHighlightOption);
    setDependency(getInLineDiffOption(), backgroundHighlightOption);
    setDependency(getInLineDiffOption(), leftColorChooser);
    setDependency(getInLineDiffOption(), rightColorChooser);
    
    JPanel highlightPanel = new JPanel();
    highlightPanel.setLayout(new GridBagLayout());
    GridBagConstraints cc = new GridBagConstraints();
    cc.anchor = GridBagConstraints.WEST;
    cc.gridy = 0;
    cc.gridx = 0;
    
    // Header row with 15 pixels above and 10 below; the insets are set back to zero for the button
    // column that follows.
    cc.insets.top = 15;
    cc.insets.bottom = 10;
    cc.insets.left = 5;
    cc.gridwidth = 4;
    highlightPanel.add(new JLabel(ResourceHelper.getString("ui_i18n", "diffInLinesPreferences.HiglightOptionsLabel", "Appearance of characters that differ")), cc);
    cc.gridy++;
    cc.insets.top =cc.insets.left =cc.insets.bottom = 0;

    panel2 = new JPanel();
    panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
    panel2.add(backgroundHighlightOption);
    panel2.add(crossOption);
    panel2.add(crossHighlightOption);
    panel2.add(underscoreOption);
    panel2.add(underscoreHighlightOption);
    // The button column takes rows 1 to 5 across four columns.
    cc.gridheight = 5;
    cc.gridwidth = 4;
    highlightPanel.add(panel2, cc);
    
    // Skips past the button column: 1 + 5 + 1 gives row 7, and the empty row 6 has no height.
    cc.gridy += cc.gridheight+1;
    cc.gridheight = 1;
    cc.gridx = 0;
    cc.insets.top = 10;
    cc.insets.left = 5 ;
    cc.gridwidth = 1;
    lab = new JLabel(ResourceHelper.getString("ui_i18n", "diffInLinesPreferences.leftHighlightColorId", "Left color"));
    highlightPanel.add(lab, cc);
    lab.setLabelFor(leftColorChooser);
    lab.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "diffInLinesPreferences.leftHighlightColorMnemonicId", "l").charAt(0));
    cc.gridx++;
    cc.insets.left = 5;
    highlightPanel.add(leftColorChooser, cc);
    cc.gridx++;
    // The right inset set here stays in place for the right-color row below.
    cc.insets.right = 5;
    highlightPanel.add(getShowArea(0), cc);

    cc.insets.top = 5;
    cc.insets.bottom = 5;
    cc.gridx = 0;
    cc.gridy++;
    cc.insets.left = 5;
    lab = new JLabel(ResourceHelper.getString("ui_i18n", "diffInLinesPreferences.rightHighlightColorId", "Right color"));
    highlightPanel.add(lab, cc);
    lab.setLabelFor(rightColorChooser);
    lab.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "diffInLinesPreferences.rightHighlightColorMnemonicId", "g").charAt(0));
    cc.gridx++;
    cc.insets.left = 5;
    highlightPanel.add(rightColorChooser, cc);
    cc.gridx++;
    cc.insets.right = 5;
    highlightPanel.add(getShowArea(1), cc);

    // Third row of the outer panel, below the comparison panel; its left inset goes back from 25
    // to 5.
    c.insets.left = 5;
    c.insets.top = 10;
    c.gridy ++;
    diffInLinesPanel.add(highlightPanel, c);    
    
    
    return diffInLinesPanel;
  }

  /**
   * Copies stored settings into the widgets. It may run again later, after the listeners are
   * installed, so selecting buttons here also updates which controls are enabled.
   */
  public void optionsFromConfig()
  {
    Config config = ConfigAccess.getConfig();
    getInLineDiffOption().setSelected(config.getValue(Differencer.SEARCH_DIFF_IN_LINES));
    // A grouped button cannot be unselected by setSelected(false), so this sets by-characters as
    // the default and the next three lines only change it when a stored value is true; if several
    // are true, the last one in order wins.
    lineByLineAsIsComparisonOption.setSelected(true);
    linesAsBlockComparisonOption.setSelected(config.getValue(DiffInLines.USE_GLUED_LINES_FINDER));
    lineByLineAsIsComparisonOption.setSelected(config.getValue(DiffInLines.USE_LINES_STRIGHT_FINDER));
    lineByLineComparisonOption.setSelected(config.getValue(DiffInLines.USE_LINES_BASIC_FINDER));
    lineByLineChoosingBestComparisonOption.setSelected(config.getValue(DiffInLines.USE_LINES_COMPLEX_FINDER));
    getSplitLinesOption1().setSelected(config.getValue(split1));
    getSplitLinesOption2().setSelected(config.getValue(split2));
    weightValue.setText(new Integer(config.getValue(LinesBasicFinder.WordWeightedAcceptor.LINE_SIMILARITY_WEIGHT_ACCEPTANCE_VALUE)).toString());
    lexemLength.setText(new Integer(config.getValue(LinesBasicFinder.WordWeightedAcceptor.MIN_WORD_SIZE)).toString());
    leftColorChooser.setColor(config.getValue(TextMergeUI.INLINE_LEFT_CHANGES_COLOR));
    rightColorChooser.setColor(config.getValue(TextMergeUI.INLINE_RIGHT_CHANGES_COLOR));

    // Stored mode and highlight flag are mapped back onto one of the five buttons: CROSS with
    // highlight true selects crossHighlightOption, and UNDERSCORE with false selects
    // underscoreOption.
    int paintMode = config.getValue(InLineMergeRangePainter.INLINE_PAINTER_MODE);
    // FILL_BACKGROUND means background, whatever the highlight flag says.
    backgroundHighlightOption.setSelected(paintMode == InLineMergeRangePainter.FILL_BACKGROUND);
    boolean highlightMode = config.getValue(InLineMergeRangePainter.HIGHLIGHT_CHARACTERS);
    // Within the group only a true call changes the selection, so the other four false calls here
    // have no effect.
    crossOption.setSelected(!highlightMode && paintMode == InLineMergeRangePainter.CROSS);
    underscoreOption.setSelected( !highlightMode && paintMode == InLineMergeRangePainter.UNDERSCORE);
    crossHighlightOption.setSelected(highlightMode && paintMode == InLineMergeRangePainter.CROSS);
    underscoreHighlightOption.setSelected(highlightMode && paintMode == InLineMergeRangePainter.UNDERSCORE);
  }

  /**
   * Writes the widgets back to the shared config; the mode and highlight values use getPaintMode
   * and isHighlightMode, the reverse of the mapping in optionsFromConfig.
   */
  public void optionsToConfig()
  {
    Config config = ConfigAccess.getConfig();
    config.setValue(Differencer.SEARCH_DIFF_IN_LINES, getInLineDiffOption().isSelected());
    config.setValue(DiffInLines.USE_GLUED_LINES_FINDER, linesAsBlockComparisonOption.isSelected());
    config.setValue(DiffInLines.USE_LINES_STRIGHT_FINDER, lineByLineAsIsComparisonOption.isSelected());
    config.setValue(DiffInLines.USE_LINES_BASIC_FINDER, lineByLineComparisonOption.isSelected());
    config.setValue(DiffInLines.USE_LINES_COMPLEX_FINDER, lineByLineChoosingBestComparisonOption.isSelected());
    config.setValue(split1, getSplitLinesOption1().isSelected());
    config.setValue(split2, getSplitLinesOption2().isSelected());

    // && binds tighter than ||: true if by-characters is selected with split1, or if words is
    // selected (or best choice is both selected and enabled) with split2. Words plus split2 gives
    // true; by-characters with only split2 gives false.
    boolean splitLines = lineByLineAsIsComparisonOption.isSelected() && getSplitLinesOption1().isSelected() ||
      (lineByLineComparisonOption.isSelected() || lineByLineChoosingBestComparisonOption.isSelected() && lineByLineChoosingBestComparisonOption.isEnabled()) && getSplitLinesOption2().isSelected();
    config.setValue(Differencer.SPLIT_LINES, splitLines);

    // Number fields are stored as text under the keys of the integer options and read back as
    // integers in optionsFromConfig.
    config.setValue(new Option.StringOption(LinesBasicFinder.WordWeightedAcceptor.LINE_SIMILARITY_WEIGHT_ACCEPTANCE_VALUE.key(),
      weightValue.getText()), weightValue.getText());
    config.setValue(new Option.StringOption(LinesBasicFinder.WordWeightedAcceptor.MIN_WORD_SIZE.key(),
      lexemLength.getText()), lexemLength.getText());
    config.setValue(TextMergeUI.INLINE_LEFT_CHANGES_COLOR, leftColorChooser.getColor());
    config.setValue(TextMergeUI.INLINE_RIGHT_CHANGES_COLOR, rightColorChooser.getColor());
    // Mode and highlight are saved separately, so "Strikethrough and highlight" is stored as CROSS
    // plus true.
    config.setValue(InLineMergeRangePainter.INLINE_PAINTER_MODE, getPaintMode());
    config.setValue(InLineMergeRangePainter.HIGHLIGHT_CHARACTERS, isHighlightMode());
  }

}
