/*
 * Builds the File Comparison preferences page and keeps it in step with the shared configuration.
 * The constructor lays out one vertical panel. It holds diff-ignore checkboxes, tab and
 * invisible-character settings, five line-separator combo boxes, a font chooser, line-number and
 * auto-scroll choices, and default-encoding controls. Each widget getter creates its component on
 * first call and caches it in a field, so later calls return the same instance. optionsFromConfig
 * copies values from ConfigAccess into the widgets and optionsToConfig writes them back, while
 * applyChanges and resetChanges also carry the editor font along those two paths. The combo-box
 * array only exists after the layout code has run, so the page must be laid out before
 * optionsFromConfig is called.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FileComparisonOptionPage extends OptionPageCommonClass
{
	/**
	 * Identifier returned by getId; it is the fully qualified class name, so it differs from any
	 * page whose id is its own class name.
	 */
	public static String PAGE_ID = FileComparisonOptionPage.class.getName();
	static final String DEPENDENT_BOXES_INDENT = "      ";
	/**
	 * Fixed pixel widths shared by the tab size, line separator and font rows so their labels and
	 * controls form one column; each of those rows also has a 15-pixel left indent.
	 */
	static final int COMBO_LABEL_WIDTH = 255;
	static final int COMBO_BOX_WIDTH = 135;
	/**
	 * Created lazily by getFontPane; applyChanges reads its custom font and resetChanges replaces
	 * it from configuration.
	 */
	private FontPane fontPane;
	private JCheckBox editorLinesOption;

	private JPanel lineSeparatorsPanel;
	/**
	 * One combo per line-separator event, indexed by the LINE_SEPARATOR_*_INDEX constants; it
	 * stays null until getLineSeparatorComponent runs, and optionsFromConfig and optionsToConfig
	 * index it without a null check.
	 */
	private JComboBox[] lineSeparatorComboBox;

	private JPanel _tabSizePanel;
	private JCheckBox _characterCaseOption;
	private JCheckBox _trimLineOption;
	private JCheckBox _squeezeLineOption;
	private JCheckBox _lineEndingsOption;
	private NumberTextField _tabSizeTextField;
	private JCheckBox _insertSpacesInsteadOfTabsOption;
	private JCheckBox _showNewlineCharactersOption;

	@Override
	public String getId()
	{
	return PAGE_ID ;
	}

	@Override
	public String getName()
	{
	return ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.optionPageNameId", "File Comparison");
	}

	@Override
	public void applyChanges()
	{
	// The font is written before the other options, so one call stores everything the page shows.
	Font font = getFontPane().getCustomFont();
	fontToConfig(font);
	optionsToConfig();
	}

	@Override
	public void resetChanges()
	{
	// Re-reads the stored font and options, overwriting any unsaved edits on the page.
	Font font = fontFromConfig();
	getFontPane().setCustomFont(font);
	optionsFromConfig();
	}

	@Override
	public int getWeight()
	{
	return 500;
	}
   /**
    * Created by field initializers, which run after super(manager) returns and before the rest of
    * the constructor body, so the listeners added there find both buttons present.
    */
   private JRadioButton _autoScroll2Differeneces = new JRadioButton(ResourceHelper.getString("ui_i18n", "FileComparisonOptionPage.AutoScroll2DifferencesOptionNameId", "When file opened, auto scroll to difference"));
   private JRadioButton _autoScroll2Beginning = new JRadioButton(ResourceHelper.getString("ui_i18n", "FileComparisonOptionPage.AutoScroll2BeginningOptionNameId", "When file opened, reset scroll to beginning"));
   private JComboBox encodingBox;
   private JCheckBox updateEncodingBox;
   private JCheckBox inheritEncodingBox;
   private SmartComparisonPage movedBlocksPage;

	public FileComparisonOptionPage(OptionManager manager)
	{
	super(manager);

	// The two auto-scroll buttons are not in a ButtonGroup; these listeners keep them exclusive by
	// clearing the other button whenever one becomes selected. Only SELECTED events act, so
	// deselecting a button never changes the other one.
	_autoScroll2Differeneces.addItemListener(new ItemListener()
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_autoScroll2Beginning.setSelected(false);
		}
		}
	});
	_autoScroll2Beginning.addItemListener(new ItemListener()
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_autoScroll2Differeneces.setSelected(false);
		}
		}
	});
	// Each mnemonic is the first character of its localized string, so charAt(0) throws
	// StringIndexOutOfBoundsException if a resource resolves to an empty string.
	_autoScroll2Differeneces.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.autoScroll2DifferenecesMnemonicId", "d").charAt(0));
	_autoScroll2Beginning.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.autoScroll2BeginningMnemonicId", "b").charAt(0));
	// Layout must run before optionsFromConfig, because that method indexes lineSeparatorComboBox
	// directly and the array is only built inside getContentPane; swapping these two lines would
	// throw a NullPointerException.
	add(getContentPane(), BorderLayout.NORTH);
	optionsFromConfig();
	}

	/**
	 * Builds fresh wrapper panels on each call but reuses the cached widgets; since Swing moves a
	 * component to its new parent when it is added, a second call would take the widgets out of
	 * the first panel tree.
	 */
	protected JPanel getContentPane()
	{
	JPanel contentPane = new JPanel();
	contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
	contentPane.add(createSpecialOptionsPanel());
	// Single checkboxes are wrapped in a leading FlowLayout with no gaps so they stay left-aligned
	// inside the Y-axis BoxLayout column.
	JPanel tempPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	tempPane.add(getInsertSpacesInsteadOfTabs());
	contentPane.add(tempPane);
	contentPane.add(getTabSizeComponent());
	tempPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	tempPane.add(getShowNewlineCharacters());
	contentPane.add(tempPane);
	contentPane.add(createLineSeparatorComponent());
	contentPane.add(createFontComponent());
	contentPane.add(createLineOptionsComponent());
	contentPane.add(getEncodingsPane());
	return contentPane;
	}

	private JComponent createFontComponent()
	{
	return getFontPane();
	}

	private JComponent createLineSeparatorComponent()
	{
	return getLineSeparatorComponent();
	}

	/**
	 * Add order here is only display order; creation order is settled by the getters, which create
	 * the boxes they depend on.
	 */
	private JComponent createSpecialOptionsPanel()
	{
	JPanel optionsPane = new JPanel();
	optionsPane.setLayout(new BorderLayout());
	JPanel boxesPane = new JPanel();
	boxesPane.setLayout(new BoxLayout(boxesPane, BoxLayout.Y_AXIS));
	boxesPane.add(getSqueezeLineOption());
	boxesPane.add(getTrimLineOption());
	boxesPane.add(getLineEndingsOption());
	boxesPane.add(getCharacterCaseOption());
	optionsPane.add(boxesPane, BorderLayout.NORTH);
	return optionsPane;
	}

	/**
	 * Line-number checkbox, a 5-pixel gap, then the two auto-scroll buttons; the stack is placed
	 * WEST so it keeps its preferred width instead of stretching across the page.
	 */
	private JComponent createLineOptionsComponent()
	{
	JPanel lineOptionsPane = new JPanel();
	lineOptionsPane.setLayout(new BorderLayout());
	lineOptionsPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
	JPanel tempPane = new JPanel(new BorderLayout());
	tempPane.setLayout(new BoxLayout(tempPane, BoxLayout.Y_AXIS));
	tempPane.add(getEditorLinesOption());
	tempPane.add(Box.createVerticalStrut(5));
	tempPane.add(_autoScroll2Differeneces);
	tempPane.add(_autoScroll2Beginning);
	lineOptionsPane.add(tempPane, BorderLayout.WEST);
	return lineOptionsPane;
	}

   /**
    * Creates the smart comparison page on first call with this page's option manager and returns
    * that same instance afterwards.
    */
   SmartComparisonPage getSmartComparisonOptionsPage()
   {
      if(movedBlocksPage == null)
         movedBlocksPage = new SmartComparisonPage(myManager);
      return movedBlocksPage;
   }

	private FontPane getFontPane()
	{
	// The configured font is read only when the pane is first created; later configuration changes
	// reach it through resetChanges.
	if (fontPane == null)
	{
		Font font = fontFromConfig();

		fontPane = new FontPane(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.fontPaneLabelNameId", "Editor font:"),
		ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.fontPaneLabelMnemonicId", "f").charAt(0), font, BorderFactory.createEmptyBorder(0, 15, 0, 0),
		COMBO_LABEL_WIDTH, COMBO_BOX_WIDTH);
	}
	return fontPane;
	}

	private JCheckBox getCharacterCaseOption()
	{
	if (_characterCaseOption == null)
	{
		_characterCaseOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "patternsPreferences.ignoreCharCaseOptionNameId", "Ignore case"));
		_characterCaseOption.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.ignoreCharCaseOptionMnemonicId", "r").charAt(0));
	}
	return _characterCaseOption;
	}

	private JCheckBox getSqueezeLineOption()
	{
	if (_squeezeLineOption == null)
	{
		_squeezeLineOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "patternsPreferences.squeezeLinesOptionNameId", "Ignore all whitespace"));
		_squeezeLineOption.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.squeezeLineOptionMnemonicId", "q").charAt(0));

	}
	return _squeezeLineOption;
	}

	private JCheckBox getTrimLineOption()
	{
	if (_trimLineOption == null)
	{
		_trimLineOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "patternsPreferences.trimLinesOptionNameId", "Ignore leading and trailing whitespace"));
		_trimLineOption.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.trimLineOptionMnemonicId", "m").charAt(0));
		// Calling getSqueezeLineOption here creates the squeeze box first if it does not exist
		// yet, so the dependency is never registered against a null box.
		setDependency(getSqueezeLineOption(), _trimLineOption, true);
	}
	return _trimLineOption;
	}

	private JCheckBox getLineEndingsOption()
	{
	if (_lineEndingsOption == null)
	{
		_lineEndingsOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "patternsPreferences.ignoreLineEndingsOptionNameId", "Ignore differences in end-of-line separators (CR and LF)"));
		_lineEndingsOption.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.ignoreLineEndingsOptionMnemonicId", "e").charAt(0));
		// Line-endings depends on both squeeze and trim; the trim getter registers its own
		// dependency on squeeze, so whichever getter runs first builds the whole chain.
		setDependency(getSqueezeLineOption(), _lineEndingsOption, true);
		setDependency(getTrimLineOption(), _lineEndingsOption, true);
	}
	return _lineEndingsOption;
	}

	private JComponent getTabSizeComponent()
	{
	if (_tabSizePanel == null)
	{
		_tabSizePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
		_tabSizePanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

		JLabel tabSizeLabel = new JLabel(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.tabSizeNameId", "Tab size:"));
		tabSizeLabel.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.tabSizeMnemonicId", "z").charAt(0));
		NumberTextField tabSizeTextField = getTabSizeTextField();
		tabSizeLabel.setLabelFor(tabSizeTextField);

		Dimension tabSizeLabelPreferredSize = tabSizeLabel.getPreferredSize();
		// Only the width is overridden; the label keeps its preferred height.
		tabSizeLabelPreferredSize.width = FileComparisonOptionPage.COMBO_LABEL_WIDTH;
		tabSizeLabel.setPreferredSize(tabSizeLabelPreferredSize);

		// Top and bottom margins are zeroed and left and right kept, so the field adds no vertical
		// padding to the row.
		Insets margin = tabSizeTextField.getMargin();
		tabSizeTextField.setMargin(new Insets(0, margin.left, 0, margin.right));
		_tabSizePanel.add(tabSizeLabel);
		_tabSizePanel.add(tabSizeTextField);
	}

	return _tabSizePanel;
	}

	private NumberTextField getTabSizeTextField()
	{
	if (_tabSizeTextField == null)
		_tabSizeTextField = getNumberField(2, 0, 20);
	return _tabSizeTextField;
	}

	private JCheckBox getInsertSpacesInsteadOfTabs()
	{
	if (_insertSpacesInsteadOfTabsOption == null)
	{
		_insertSpacesInsteadOfTabsOption = new javax.swing.JCheckBox(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.tabToSpaceNameId", "Insert spaces instead of tabs"));
		_insertSpacesInsteadOfTabsOption.setMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.tabToSpaceMnemonicId", "i").charAt(0));
	}
	return _insertSpacesInsteadOfTabsOption;
	}

	private JCheckBox getShowNewlineCharacters()
	{
	if (_showNewlineCharactersOption == null)
	{
		_showNewlineCharactersOption = new JCheckBox(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.showInvisibleCharactersNameId", "Show invisible characters"));
		_showNewlineCharactersOption.setMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.showInvisibleCharactersMnemonicId", "s").charAt(0));
	}
	return _showNewlineCharactersOption;
	}

	/**
	 * Builds one labelled row per event in index order 0 to 4: load, edit, copy, paste, save. The
	 * combos hold Integer mode codes rather than text, so selections map straight to the
	 * configuration values, and a custom renderer shows the text. The lists differ: load omits -2,
	 * edit omits -1, copy and save omit -2, and only paste offers all six codes.
	 */
	private JComponent getLineSeparatorComponent()
	{
	if (lineSeparatorsPanel == null)
	{
		lineSeparatorComboBox = new JComboBox[5];
		lineSeparatorsPanel = new JPanel();
		lineSeparatorsPanel.setLayout(new BoxLayout(lineSeparatorsPanel, BoxLayout.Y_AXIS));
		for (int i = 0; i < lineSeparatorComboBox.length; i++)
		{
		JPanel lineSeparatorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
		JLabel label = new JLabel();
		// The switch assigns the combo for index i, and the code after it dereferences
		// lineSeparatorComboBox[i], so every index below the array length needs a case.
		switch (i)
		{
		case LINE_SEPARATOR_ON_LOAD_INDEX:
			label.setText(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnLoadNameId", "Change line separator when file opens:"));
			label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnLoadMnemonicId", "l").charAt(0));
			// Item order is display order, and the model starts with its first item selected, so
			// here code 0 is shown until configuration selects another value.
			lineSeparatorComboBox[LINE_SEPARATOR_ON_LOAD_INDEX] = new JComboBox(new Object[]{new Integer(0), new Integer(-1),
				new Integer(2), new Integer(1), new Integer(3)
			});
			break;
		case LINE_SEPARATOR_ON_EDIT_INDEX:
			label.setText(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnEditNameId", "Insert line separator on Enter:"));
			label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnEditMnemonicId", "o").charAt(0));
			lineSeparatorComboBox[LINE_SEPARATOR_ON_EDIT_INDEX] = new JComboBox(new Object[]{new Integer(-2), new Integer(0),
				new Integer(2), new Integer(1), new Integer(3)
			});
			break;
		case LINE_SEPARATOR_ON_COPY_INDEX:
			label.setText(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnCopyNameId", "Change line separator on copy: "));
			label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnCopyMnemonicId", "y").charAt(0));
			lineSeparatorComboBox[LINE_SEPARATOR_ON_COPY_INDEX] = new JComboBox(new Object[]{new Integer(-1), new Integer(0),
				new Integer(2), new Integer(1), new Integer(3)
			});
			break;
		case LINE_SEPARATOR_ON_PASTE_INDEX:
			label.setText(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnPasteNameId", "Change line separator on paste: "));
			label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnPasteMnemonicId", "p").charAt(0));
			lineSeparatorComboBox[LINE_SEPARATOR_ON_PASTE_INDEX] =
				new JComboBox(new Object[]{new Integer(-2), new Integer(-1), new Integer(0),
				new Integer(2), new Integer(1), new Integer(3)
			});
			break;
		case LINE_SEPARATOR_ON_SAVE_INDEX:
			label.setText(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnSaveNameId", "Change line separator on save: "));
			label.setDisplayedMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorOnSaveMnemonicId", "v").charAt(0));
			lineSeparatorComboBox[LINE_SEPARATOR_ON_SAVE_INDEX] = new JComboBox(new Object[]{new Integer(-1), new Integer(0),
				new Integer(2), new Integer(1), new Integer(3)
			});
			break;
		}
		Dimension labelPrefSize = label.getPreferredSize();
		labelPrefSize.width = FileComparisonOptionPage.COMBO_LABEL_WIDTH;
		label.setPreferredSize(labelPrefSize);
		lineSeparatorPanel.add(label);
		// Keeping the box non-editable matters when loading: JComboBox.setSelectedItem ignores a
		// value that is not in the list of an uneditable box. A stored code missing from a list,
		// such as -2 for the load combo, therefore leaves the current selection unchanged.
		lineSeparatorComboBox[i].setEditable(false);
		Dimension lineSeparatorComboBoxPreferredSize = lineSeparatorComboBox[i].getPreferredSize();
		lineSeparatorComboBoxPreferredSize.width = COMBO_BOX_WIDTH;
		lineSeparatorComboBox[i].setPreferredSize(lineSeparatorComboBoxPreferredSize);
		label.setLabelFor(lineSeparatorComboBox[i]);

		// Shows a readable name for each line separator mode code
		lineSeparatorComboBox[i].setRenderer(new DefaultListCellRenderer()
		{
			// Maps every mode code to its display text and is filled by the instance initializer
			// below; lookups use Integer equality, so any boxed code from the model finds its
			// entry.
			private HashMap valueMap = new HashMap();

			{
			valueMap.put(new Integer(-1), ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorAsIsModeId", "No change"));
			valueMap.put(new Integer(-2), ResourceHelper
				.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorAutoModeId", "Auto (reopen file)"));
			valueMap.put(new Integer(0), ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorPlatformModeId",
				"Platform specific"));
			valueMap.put(new Integer(1), ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorUnixModeId", "Unix,<LF>"));
			valueMap.put(new Integer(2), ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorWindowsModeId", "Windows,<CR><LF>"));
			valueMap.put(new Integer(3), ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.lineSeparatorMacModeId", "Mac,<CR>"));
			}

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
			// A code without an entry passes through unchanged and the default renderer shows its
			// string form; for example, a code of 7 would display as 7.
			Object newValue = valueMap.get(value);
			if (newValue != null)
				value = newValue;
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}

		});

		lineSeparatorPanel.add(lineSeparatorComboBox[i]);
		// The 15-pixel left indent matches the tab size and font rows.
		lineSeparatorPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 1, 0));

		lineSeparatorsPanel.add(lineSeparatorPanel);
		}
	}
	return lineSeparatorsPanel;
	}

	private javax.swing.JCheckBox getEditorLinesOption()
	{
	if (editorLinesOption == null)
	{
		editorLinesOption = new javax.swing.JCheckBox(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.inlineNumbersOptionNameId", "Show line numbers"));
		editorLinesOption.setMnemonic(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.inlineNumbersOptionMnemonicId", "w").charAt(0));
	}
	return editorLinesOption;
	}
   /**
    * Lists the default-encoding entry first, then every charset name the running JVM reports, in
    * the sorted order of Charset.availableCharsets. The array is one longer than the map to make
    * room for the first entry; for example, 170 charsets give 171 items.
    */
   private JComboBox getEncodingList()
   {
      if( encodingBox == null )
      {
         encodingBox = new JComboBox();
         SortedMap map = Charset.availableCharsets();
         String[] encodingSet = new String[map.size()+1];
         int i = 0;
         encodingSet[i++] = TextMergeApplicationPane.DEFAULT_ENC;
         for( Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); )
         {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Map keys are canonical charset names, so a name like these is what optionsToConfig
            // stores for a non-default choice.
            encodingSet[i++] = (String) entry.getKey();
         }
         encodingBox.setModel(new DefaultComboBoxModel(encodingSet));
      }
      return encodingBox;
   }

   private JCheckBox getUpdateEncodingBox()
   {
		if( updateEncodingBox == null)
      {
	      updateEncodingBox = new JCheckBox(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.changeEncodingForLoadedFilesOptionNameId", "Change encoding for opened files"));
   	   updateEncodingBox.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.updateEncodingBoxMnemonicId", "g").charAt(0));
         // Selecting this box clears the inherit box. The other box is fetched through its getter
         // when the event fires, so it is created on demand even if it has not been laid out yet.
         updateEncodingBox.addItemListener
         (
            new ItemListener()
            {
               @Override
               public void itemStateChanged(ItemEvent e)
               {
                  if( e.getStateChange() == ItemEvent.SELECTED )
                     getInheritEncodingBox().setSelected(false);
               }
            }
         );
      }
      return updateEncodingBox;
   }

   private JCheckBox getInheritEncodingBox()
   {
		if( inheritEncodingBox == null )
      {
         inheritEncodingBox = new JCheckBox(ResourceHelper.getString("ui_i18n", "fileComparisonPreferences.inheritEncodingFromLoadedFileOptionNameId", "Inherit encoding from opened file"));
         inheritEncodingBox.setMnemonic(ResourceHelper.getString("ui_i18n", "patternsPreferences.inheritEncodingBoxMnemonicId", "t").charAt(0));
         // Mirror of the update-box listener: selecting inherit clears the update box.
         inheritEncodingBox.addItemListener
         (
            new ItemListener()
            {
               @Override
               public void itemStateChanged(ItemEvent e)
               {
                  if( e.getStateChange() == ItemEvent.SELECTED )
                     getUpdateEncodingBox().setSelected(false);
               }
            }
         );
      }
      return inheritEncodingBox;
   }

   /**
    * Builds a new panel tree on each call but reuses the cached encoding combo and checkboxes.
    */
   private JComponent getEncodingsPane()
   {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
      panel.setBorder(BorderFactory.createEmptyBorder(10,0,5,0));

      JLabel encLabel = new JLabel(ResourceHelper.getString("ui_i18n", "FileComparisonOptionPage.EncodingLabelNameId", "Default encoding: "));
      encLabel.setDisplayedMnemonic( ResourceHelper.getString("ui_i18n", "patternsPreferences.encLabelMnemonicId", "n").charAt(0));
      encLabel.setLabelFor( getEncodingList() );
      Dimension encSizeLabelPreferredSize = encLabel.getPreferredSize();
      // 270 is COMBO_LABEL_WIDTH (255) plus the 15-pixel indent of the other rows, so this combo
      // lines up with the tab size and line separator controls although this row has no left
      // border.
      encSizeLabelPreferredSize.width = 270;
      encLabel.setPreferredSize(encSizeLabelPreferredSize);
      panel.add( encLabel );
      panel.add(getEncodingList());

      JPanel boxesPanel = new JPanel();
      boxesPanel.setLayout(new BoxLayout(boxesPanel, BoxLayout.Y_AXIS));
      boxesPanel.add( getUpdateEncodingBox() );
      boxesPanel.add( getInheritEncodingBox() );

      JPanel compoundPanel = new JPanel();
      compoundPanel.setLayout(new BorderLayout());
      compoundPanel.add( panel, BorderLayout.NORTH );
      compoundPanel.add( boxesPanel, BorderLayout.WEST );
      return compoundPanel;
   }

	/**
	 * Reads the font through the typed key TextMergeUI.FONT and returns whatever the configuration
	 * holds, unchanged.
	 */
	private Font fontFromConfig()
	{
	Config config = ConfigAccess.getConfig();
	return config.getValue(TextMergeUI.FONT);
	}

	private void fontToConfig(Font font)
	{
	Config config = ConfigAccess.getConfig();
	config.setValue(TextMergeUI.FONT, font);
	}

	/**
	 * Loads every widget from the shared configuration. Most widgets are reached through their
	 * lazy getters and are created here if needed. lineSeparatorComboBox is indexed directly, so
	 * getLineSeparatorComponent must already have run.
	 */
	@Override
	public void optionsFromConfig()
	{
	Config config = ConfigAccess.getConfig();
	boolean activated = config.getValue(Differencer.CASE_INSENSISTIVE);
	getCharacterCaseOption().setSelected(activated);
	getSqueezeLineOption().setSelected(config.getValue(Differencer.SQUEEZE_LINES));
	getTrimLineOption().setSelected(config.getValue(Differencer.TRIM_LINES));
	activated = config.getValue(Differencer.IGNORE_LINE_ENDINGS);
	getLineEndingsOption().setSelected(activated);
	getEditorLinesOption().setSelected(config.getValue(TextMergeUI.SHOW_LINE_NUMBERS));

	// Each stored int is boxed into an Integer so it equals an item of the combo model; a code
	// absent from a particular combo's list leaves that combo on its previous selection.
	lineSeparatorComboBox[LINE_SEPARATOR_ON_EDIT_INDEX].setSelectedItem(new Integer(config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_EDIT)));
	lineSeparatorComboBox[LINE_SEPARATOR_ON_COPY_INDEX].setSelectedItem(new Integer(config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_COPY)));
	lineSeparatorComboBox[LINE_SEPARATOR_ON_PASTE_INDEX].setSelectedItem(new Integer(config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_PASTE)));
	lineSeparatorComboBox[LINE_SEPARATOR_ON_SAVE_INDEX].setSelectedItem(new Integer(config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_SAVE)));
	lineSeparatorComboBox[LINE_SEPARATOR_ON_LOAD_INDEX].setSelectedItem(new Integer(config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_LOAD)));
	getTabSizeTextField().setValue(config.getValue(TextMergeUI.TAB_SIZE_OPTION));
	getInsertSpacesInsteadOfTabs().setSelected(config.getValue(TextMergeUI.INSERT_SPACES_INSTEAD_OF_TABS));
	getShowNewlineCharacters().setSelected(config.getValue(TextMergeUI.SHOW_INVISIBLE_CHARACTERS));
      // The two flags are applied in this order; if both are stored as true, selecting the
      // beginning option fires its listener and clears the differences option, so the beginning
      // option ends up selected.
      _autoScroll2Differeneces.setSelected(config.getValue(TextMergeApplicationPane.AUTO_SCROLL2DIFFERENCES));
      _autoScroll2Beginning.setSelected(config.getValue(TextMergeApplicationPane.AUTO_SCROLL2BEGINNING));
      // A stored name that is not in the list leaves the selection unchanged, because the combo is
      // not editable.
      getEncodingList().setSelectedItem(config.getValue(TextMergeApplicationPane.DEFAULT_ENCODING));
      // As with auto-scroll, if both encoding flags are stored true, selecting inherit last makes
      // its listener clear the update box.
      getUpdateEncodingBox().setSelected(config.getValue(TextMergeApplicationPane.UPDATE_ENCODING_ON_CHANGE));
      getInheritEncodingBox().setSelected(config.getValue(TextMergeApplicationPane.INHERIT_ENCODING));
	}

	/**
	 * Positions of the five line-separator combos in lineSeparatorComboBox and in the layout; they
	 * must stay 0 to 4, because the array has length 5 and the switch in getLineSeparatorComponent
	 * has one case per index.
	 */
	private static final int LINE_SEPARATOR_ON_LOAD_INDEX = 0;
	private static final int LINE_SEPARATOR_ON_EDIT_INDEX = 1;
	private static final int LINE_SEPARATOR_ON_COPY_INDEX = 2;
	private static final int LINE_SEPARATOR_ON_PASTE_INDEX = 3;
	private static final int LINE_SEPARATOR_ON_SAVE_INDEX = 4;

	/**
	 * Writes every widget back to the shared configuration. The casts to Integer hold because each
	 * separator model contains only Integer items and the boxes are not editable.
	 */
	@Override
	public void optionsToConfig()
	{
	Config config = ConfigAccess.getConfig();

	config.setValue(TextMergeUI.SHOW_LINE_NUMBERS, getEditorLinesOption().isSelected());
	boolean activated = getCharacterCaseOption().isSelected();
	config.setValue(Differencer.CASE_INSENSISTIVE, activated);
	// activated is reused and now holds the line-endings choice; it is written only after the
	// squeeze and trim flags.
	activated = getLineEndingsOption().isSelected();
	config.setValue(Differencer.SQUEEZE_LINES, getSqueezeLineOption().isSelected());
	config.setValue(Differencer.TRIM_LINES, getTrimLineOption().isSelected());
	config.setValue(Differencer.IGNORE_LINE_ENDINGS, activated);
	config.setValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_EDIT, ((Integer) lineSeparatorComboBox[LINE_SEPARATOR_ON_EDIT_INDEX].getSelectedItem()).intValue());
	config.setValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_COPY, ((Integer) lineSeparatorComboBox[LINE_SEPARATOR_ON_COPY_INDEX].getSelectedItem()).intValue());
	config.setValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_PASTE, ((Integer) lineSeparatorComboBox[LINE_SEPARATOR_ON_PASTE_INDEX].getSelectedItem()).intValue());
	config.setValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_SAVE, ((Integer) lineSeparatorComboBox[LINE_SEPARATOR_ON_SAVE_INDEX].getSelectedItem()).intValue());
	config.setValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_LOAD, ((Integer) lineSeparatorComboBox[LINE_SEPARATOR_ON_LOAD_INDEX].getSelectedItem()).intValue());
	config.setValue(TextMergeUI.TAB_SIZE_OPTION, getTabSizeTextField().getValue());
	config.setValue(TextMergeUI.INSERT_SPACES_INSTEAD_OF_TABS, getInsertSpacesInsteadOfTabs().isSelected());
	config.setValue(TextMergeUI.SHOW_INVISIBLE_CHARACTERS, getShowNewlineCharacters().isSelected());
      config.setValue(TextMergeApplicationPane.AUTO_SCROLL2DIFFERENCES, _autoScroll2Differeneces.isSelected());
		config.setValue(TextMergeApplicationPane.AUTO_SCROLL2BEGINNING, _autoScroll2Beginning.isSelected());
      config.setValue(TextMergeApplicationPane.UPDATE_ENCODING_ON_CHANGE, getUpdateEncodingBox().isSelected());
      config.setValue(TextMergeApplicationPane.INHERIT_ENCODING, getInheritEncodingBox().isSelected());
      // If the selected entry equals the default value of DEFAULT_ENCODING, null is stored instead
      // of that name; any other selection is stored as the selected charset string.
      if(TextMergeApplicationPane.DEFAULT_ENCODING.defaultValue().equals(getEncodingList().getSelectedItem()))
         config.setValue(TextMergeApplicationPane.DEFAULT_ENCODING, null);
      else
         config.setValue(TextMergeApplicationPane.DEFAULT_ENCODING, (String)getEncodingList().getSelectedItem());
   }

}
