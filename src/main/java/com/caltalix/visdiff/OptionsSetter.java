package com.caltalix.visdiff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Visdiff option dialog. Look at this.putValue() for the key values
 * that can be used.
 */
class OptionsSetter extends JDialog {
	// Some public strings to indicate things that can be set using putValue
	public static final int IDCANCEL = 0;
	public static final int IDOK = 1;
	public static final String TAB_SIZE = "TabSize"; // Int value.
	public static final String SHOW_LINE_NUMS = "ShowLinesNums"; // Boolean value.
	public static final String DIFFS_ONLY = "ShowDiffs"; // Boolean value.
	public static final String SHOW_TOOLBAR = "ShowToolbar"; // Boolean value.
	public static final String SHOW_STATUSBAR = "ShowStatusbar"; // Boolean value.
	public static final String IGNORE_CASE = "IgnoreCase"; // Boolean value.
	public static final String IGNORE_EOL = "IgnoreEOL"; // Boolean value.
	public static final String FONT = "Font"; // Font -- not implemented yet.
	public static final String WHITESPACE_TYPE = "WhitespaceType"; // Int value. Pre-defined
																	// for special
																	// situations.
	public static final String TEXT_COLORS = "TextColors"; // 2D array. {Color, BackgroundColor}
															// value.

	// Some constants for default settings.
	private static final int DEFAULT_TAB_SIZE = 8;

	private ResourceBundle m_resources = null;

	private JTabbedPane m_tabbedPane = null;
	private int m_status = OptionsSetter.IDCANCEL;
	private Hashtable m_dataValues;

	private ButtonModel m_showLinesModel = null;
	private ButtonModel m_showDiffOnlyModel = null;
	private ButtonModel m_showToolbarModel = null;
	private ButtonModel m_showStatusbarModel = null;
	private ButtonModel m_showIgnoreCaseModel = null;
	private ButtonModel m_showIgnoreEOLModel = null;
	private int m_whitespaceValue = 0;
	private ButtonModel[] m_whitespaceModels = null;

	private int m_tabSize = DEFAULT_TAB_SIZE;
	private JTextField m_tabEntry = null;
	PlainDocument m_tabDocument;

	/**
	 * Row of m_colorVals shown in the sample and edited by the picker; it starts at 0 although the
	 * list starts with nothing selected.
	 */
	private int m_hotColor = 0; // Map to a predefined entry.
	/**
	 * One row per list entry on the Colors tab (match, replace, insert, delete), each row {text,
	 * background}; the list index is used directly as the row, so any replacement needs at least
	 * four rows of two.
	 */
	private Color[][] m_colorVals = { {
			// Colors for text and background.
			new Color(0, 0, 0), new Color(255, 255, 255)},
			// Same
			{new Color(0, 0, 255), new Color(255, 255, 255)},
			// Same
			{new Color(0, 128, 0), new Color(255, 255, 255)},
			// Same
			{new Color(255, 0, 0), new Color(255, 255, 255)}};
	private Color[][] m_defaultColorVals = { {
			// Colors for text and background.
			new Color(0, 0, 0), new Color(255, 255, 255)},
			// Same
			{new Color(0, 0, 255), new Color(255, 255, 255)},
			// Same
			{new Color(0, 128, 0), new Color(255, 255, 255)},
			// Same
			{new Color(255, 0, 0), new Color(255, 255, 255)}};
	private JTextField m_sampleArea = null;
	private ListSelectionModel m_listSelModel = null;

	//*************************************************************************

	// The following are public commands

	/**
	 * Returns an object related to the predefined options:
	 * <p>
	 * TAB_SIZE: Returns an integer of the tab size.<br>
	 * SHOW_LINE_NUMS: Returns a boolean if line numbers should be shown.<br>
	 * DIFFS_ONLY: Returns a boolean if only diffs should be shown (default = true).<br>
	 * SHOW_TOOLBAR: Returns a boolean if toolbar should be shown.<br>
	 * SHOW_STATUSBAR: Returns a boolean if statusbar should be shown.<br>
	 * IGNORE_CASE: Returns a boolean if text compare should ignore case.<br>
	 * IGNORE_EOL: Returns a boolean if text compare should ignore end-of-line characters.<br>
	 * FONT: Returns java.awt.Font object of file display font (not implemented yet).<br>
	 * WHITESPACE_TYPE: Returns an Integer on how whitespace is handled.<br>
	 * TEXT_COLORS: Returns a two-dimensional array of colors [match][text = 0, bg = 1]<br>
	 * No match: null.<br>
	 * 
	 * @param name The name of the constant to look up.
	 * 
	 * @return A java.lang.Object representing the value needed. Check for null. Failure cases
	 *         include an incorrect name value, or the OptionsSetter is not properly initalized.
	 */
	public Object getValue(String name) {
		Object value = null; // Incorrect value.
		// Only keys set through putValue, a checkbox change or OK are present, so an untouched
		// option returns null even though its checkbox starts checked.
		if (m_dataValues != null) {
			value = m_dataValues.get(name);
		}
		return value;
	}

	/**
	 * Sets an object related to the predefined options:
	 * <p>
	 * TAB_SIZE: Sets an integer of the tab size (must be greater than 0).<br>
	 * SHOW_LINE_NUMS: Sets a boolean if line numbers should be shown.<br>
	 * DIFFS_ONLY: Sets a boolean if only diffs should be shown (default = true).<br>
	 * SHOW_TOOLBAR: Sets a boolean if toolbar should be shown.<br>
	 * SHOW_STATUSBAR: Sets a boolean if statusbar should be shown.<br>
	 * IGNORE_CASE: Sets a boolean if text compare should ignore case.<br>
	 * IGNORE_EOL: Sets a boolean if text compare should ignore end-of-line characters.<br>
	 * FONT: Sets java.awt.Font object of file display font (not implemented yet).<br>
	 * WHITESPACE_TYPE: Sets an Integer on how whitespace is handled.<br>
	 * TEXT_COLORS: Sets a two-dimensional array of colors [match][text = 0, bg = 1]<br>
	 * No match: ignored.<br>
	 * 
	 * @param name The name of the constant to look up.
	 */
	public void putValue(String name, Object value) {
		// A null name throws NullPointerException here; the button models must already exist,
		// which the constructor ensures.
		if (name.equals(OptionsSetter.SHOW_LINE_NUMS)) {
			putBooleanValue(name, m_showLinesModel, value);

		}
		else if (name.equals(OptionsSetter.DIFFS_ONLY)) {
			putBooleanValue(name, m_showDiffOnlyModel, value);

		}
		else if (name.equals(OptionsSetter.SHOW_TOOLBAR)) {
			putBooleanValue(name, m_showToolbarModel, value);

		}
		else if (name.equals(OptionsSetter.SHOW_STATUSBAR)) {
			putBooleanValue(name, m_showStatusbarModel, value);

		}
		else if (name.equals(OptionsSetter.IGNORE_CASE)) {
			putBooleanValue(name, m_showIgnoreCaseModel, value);

		}
		else if (name.equals(OptionsSetter.IGNORE_EOL)) {
			putBooleanValue(name, m_showIgnoreEOLModel, value);

		}
		else if (name.equals(OptionsSetter.WHITESPACE_TYPE)) {
			if (value instanceof Integer) {
				int check = ((Integer) value).intValue();
				// The value is the radio button index; it is stored only when below the number of
				// buttons (4).
				if (check < m_whitespaceModels.length) {
					putPrivateValue(name, value);
					m_whitespaceModels[check].setSelected(true);
				}
			}
		}
		else if (name.equals(OptionsSetter.TAB_SIZE)) {
			if (value instanceof Integer) {
				int check = ((Integer) value).intValue();
				// Zero is rejected, so a typed "0" leaves the previous stored tab size in place on
				// OK.
				if (check > 0) {
					putPrivateValue(name, value);
					setTabSizeOption(check);
				}
			}
		}
		else if (name.equals(OptionsSetter.TEXT_COLORS)) {
			if (value instanceof Color[][]) {
				// The caller's array is kept by reference, not copied, so later picker and
				// defaults edits on the Colors tab write straight into it and into the stored
				// table entry.
				m_colorVals = (Color[][]) value;
				putPrivateValue(name, value);
			}
		}
	}

	private void putBooleanValue(String name, ButtonModel button, Object value) {
		// XXX Should we mess with the Document?
		int check = 0;
		if (value instanceof Boolean) {
			boolean booleanCheck = ((Boolean) value).booleanValue();
			putPrivateValue(name, value);
			// setSelected fires the item listener, which calls putValue again with the same value;
			// by then the model already matches, so the second pass stores the same value and
			// stops.
			if (button.isSelected() != booleanCheck) {
				button.setSelected(booleanCheck);
			}
		}
	}

	private void putPrivateValue(String name, Object value) {
		m_dataValues.put(name, value);
	}

	private void setTabSizeOption(int value) {
		m_tabSize = value;
		if (m_tabEntry != null) {
			// setText goes through the filtered document, so the document listener re-parses the
			// same value into m_tabSize.
			m_tabEntry.setText(Integer.toString(m_tabSize));
		}
	}

	//*************************************************************************

	// The following implement the special OptionsSetter functions

	OptionsSetter(Frame parent, boolean modal, ResourceBundle bundle) {
		// Create some stuff.
		super(parent, modal);
		Container container;
		Component component;

		// Set up internal resources for calling routine.
		this.setCommonResources(bundle);

		// Set the title of this dialog
		this.setTitle(bundle.getString("OPT_Title"));

		// Create some data areas.
		this.m_dataValues = new Hashtable();

		// Set up the container.
		container = this.getContentPane();
		container.setLayout(new BorderLayout());

		// Set up the tabs.
		m_tabbedPane = new JTabbedPane();

		Icon icon = null; // Set null icon for now.
		ButtonListener ll = new ButtonListener(this);

		String tabTitle = bundle.getString("OPT_TAB_DISPLAY");
		String tabTooltip = bundle.getString("OPT_TAB_DISPLAY_DES");
		component = makeDisplayPanel();
		m_tabbedPane.addTab(tabTitle, icon, component, tabTooltip);
		m_tabbedPane.setSelectedIndex(0);

		tabTitle = bundle.getString("OPT_TAB_COLOR");
		tabTooltip = bundle.getString("OPT_TAB_COLOR_DES");
		component = makeColorsPanel();
		m_tabbedPane.addTab(tabTitle, icon, component, tabTooltip);

		tabTitle = bundle.getString("OPT_TAB_COMPARE");
		tabTooltip = bundle.getString("OPT_TAB_COMPARE_DES");
		component = makeComparePanel();
		m_tabbedPane.addTab(tabTitle, icon, component, tabTooltip);

		// Amd finally finally finish up.
		container.add(m_tabbedPane, BorderLayout.CENTER);

		// Now add the buttons.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(bundle.getString("BTN_IDOK"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(ll);
		buttons.add(okButton);
		this.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(bundle.getString("BTN_IDCANCEL"));
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(ll);
		buttons.add(cancelButton);
		container.add(buttons, BorderLayout.SOUTH);
	}

	// Returns IDOK or IDCANCEL depending on how the dialog was closed.
	public int getStatus() {
		// m_status changes only on the OK and Cancel buttons, so closing the window another way
		// leaves whatever the last button set, IDCANCEL if none.
		return m_status;
	}

	//*************************************************************************

	// The following are Helper routines for OptionsSetter dialog construction.

	private JComponent makeComparePanel() {
		// Create the panel.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(0.5f);

		CheckAdapter al = new CheckAdapter();

		// First the Misc check buttons.
		JPanel toplevelPanel = new JPanel();
		toplevelPanel.setLayout(new BoxLayout(toplevelPanel, BoxLayout.Y_AXIS));
		toplevelPanel.setAlignmentY(0.5f);

		JCheckBox checkBox = new JCheckBox(getCommonResources().getString("OPT_COMP_CASE"),
				false);
		checkBox.setActionCommand(OptionsSetter.IGNORE_CASE);
		m_showIgnoreCaseModel = checkBox.getModel();
		// The listener is added to the model, so the event source is the ButtonModel that
		// CheckAdapter casts to.
		checkBox.getModel().addItemListener(al);
		toplevelPanel.add(checkBox);

		checkBox = new JCheckBox(getCommonResources().getString("OPT_COMP_EOL"), false);
		checkBox.setActionCommand(OptionsSetter.IGNORE_EOL);
		m_showIgnoreEOLModel = checkBox.getModel();
		checkBox.getModel().addItemListener(al);
		toplevelPanel.add(checkBox);

		ButtonGroup group = new ButtonGroup();
		// Now the whitespace options.
		JPanel whitePanel = new JPanel();
		whitePanel.setLayout(new BoxLayout(whitePanel, BoxLayout.Y_AXIS));
		whitePanel.setBorder(new TitledBorder(getCommonResources().getString(
				"OPT_COMP_WHITESPACE")));

		String[] whites = {getCommonResources().getString("OPT_COMP_WS_NONE"),
				getCommonResources().getString("OPT_COMP_WS_PVCS"),
				getCommonResources().getString("OPT_COMP_WS_VSS"),
				getCommonResources().getString("OPT_COMP_WS_DIFF_B")};
		m_whitespaceModels = new ButtonModel[whites.length];
		// Array position is the WHITESPACE_TYPE value, so reordering these labels changes the
		// meaning of stored values.
		for (int i = 0; i < whites.length; i++) {
			JRadioButton button = new JRadioButton(whites[i], false);
			m_whitespaceModels[i] = button.getModel();
			if (i == m_whitespaceValue) {
				button.setSelected(true);
			}
			// An action listener fires only on user clicks, not on setSelected from putValue, so
			// programmatic selection does not loop back.
			button.addActionListener(new WhiteAdapter(this, OptionsSetter.WHITESPACE_TYPE, i));
			group.add(button);
			whitePanel.add(button);
		}
		whitePanel.setAlignmentY(0.5f);

		// And add all of the components to the toplevel window.
		panel.add(toplevelPanel);
		panel.add(whitePanel);

		// And finally return it.
		return panel;
	}

	private JComponent makeColorsPanel() {
		// First create the main panel.
		JPanel colorsPanel = new JPanel(false);
		colorsPanel.setLayout(new BoxLayout(colorsPanel, BoxLayout.X_AXIS));
		colorsPanel.setAlignmentY(0.5f);
		colorsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Now the left side of the colors panel.
		JPanel leftPanel = new JPanel(false);
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setAlignmentY(0.0f);
		leftPanel.setAlignmentX(0.0f);
		leftPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JLabel label = new JLabel(getCommonResources().getString("OPT_COLOR_LABEL"));
		label.setAlignmentX(1.0f);
		leftPanel.add(label);

		String sample = getCommonResources().getString("OPT_COLOR_SAMPLE");
		String[] matchTypes = {getCommonResources().getString("OPT_COLOR_TYPE_MATCH"),
				getCommonResources().getString("OPT_COLOR_TYPE_REPLACE"),
				getCommonResources().getString("OPT_COLOR_TYPE_INSERT"),
				getCommonResources().getString("OPT_COLOR_TYPE_DELETE")};
		JList list = new JList(matchTypes);
		m_listSelModel = list.getSelectionModel();
		m_listSelModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_listSelModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty()) {
					// Single selection mode makes the minimum index the selected one; an emptied
					// selection keeps the last row.
					m_hotColor = lsm.getMinSelectionIndex();
					m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
					m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
					// Hiding and reshowing the field forces it to pick up the new colors at once.
					m_sampleArea.setVisible(false);
					m_sampleArea.invalidate();
					m_sampleArea.setVisible(true);
				}
			}
		});
		list.setAlignmentX(0.5f);
		leftPanel.add(list);

		m_sampleArea = new JTextField(sample);
		m_sampleArea.setHorizontalAlignment(JTextField.CENTER);
		m_sampleArea.setAlignmentX(0.5f);
		m_sampleArea.setEditable(false);
		m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
		m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
		leftPanel.add(m_sampleArea);

		// Now for the right side.
		JPanel buttonPanel = new JPanel(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setAlignmentY(0.0f);
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JButton sbutton = new JButton(getCommonResources().getString("OPT_COLOR_SELECT"));
		sbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the text color (index 0) can be picked; backgrounds change only through
				// TEXT_COLORS or the defaults.
				Color selcol = m_colorVals[m_hotColor][0];
				Color newColor = JColorChooser.showDialog(null, getCommonResources().getString(
						"OPT_COLOR_PICKER_TITLE"), selcol);
				if (newColor != null) {
					m_colorVals[m_hotColor][0] = newColor;
					m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
					m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
					m_sampleArea.setVisible(false);
					m_sampleArea.invalidate();
					m_sampleArea.setVisible(true);
				}
			}
		});
		buttonPanel.add(sbutton);

		JButton dbutton = new JButton(getCommonResources().getString("OPT_COLOR_DEFAULTS"));
		dbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i, j;
				for (i = 0; i < m_defaultColorVals.length; i++) {
					for (j = 0; j < m_defaultColorVals[i].length; j++) {
						// Entries are copied into m_colorVals, not swapped for the default array,
						// so an array passed in through TEXT_COLORS is overwritten in place and
						// the defaults stay untouched for the next reset.
						m_colorVals[i][j] = m_defaultColorVals[i][j];
						m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
						m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
						m_sampleArea.setVisible(false);
						m_sampleArea.invalidate();
						m_sampleArea.setVisible(true);
					}
				}
			}
		});
		buttonPanel.add(dbutton);

		// And finish up.
		colorsPanel.add(leftPanel);
		colorsPanel.add(buttonPanel);
		return colorsPanel;
	}

	private JComponent makeDisplayPanel() {
		// First construct the panel.
		JPanel panel = new JPanel(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentY(0.5f);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));

		CheckAdapter al = new CheckAdapter();

		// Construct the left panel first.
		JPanel leftPanel = new JPanel(false);
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setAlignmentY(0.0f);
		leftPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel tabPanel = new JPanel();
		tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.X_AXIS));
		tabPanel.setAlignmentX(0.0f);

		tabPanel.add(new JLabel(getCommonResources().getString("OPT_DISP_TAB_LABEL")));

		// Keeps only ASCII digits of each insert; pasting "1a2" inserts "12", and input with no
		// digits inserts an empty string.
		m_tabDocument = new PlainDocument() {
			public void insertString(int offset, String str, AttributeSet attributes)
					throws BadLocationException {
				// Check if it is numeric.
				if (str == null) {
					return;
				}
				int i;
				int lim;
				char c;
				StringBuffer sb = new StringBuffer(str.length());
				lim = str.length();
				for (i = 0; i < lim; i++) {
					c = str.charAt(i);
					if (('0' <= c) && (c <= '9')) {
						sb.append(c);
					}
				}
				super.insertString(offset, sb.toString(), attributes);
			}
		};
		m_tabDocument.addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					// Integer.decode reads a leading zero as octal: "010" gives 8 and "08" throws,
					// falling back to 8. An empty field or a number past int range also gives 8.
					m_tabSize = Integer.decode(doc.getText(0, doc.getLength())).intValue();
				}
				catch (javax.swing.text.BadLocationException ble) {
					m_tabSize = DEFAULT_TAB_SIZE;
				}
				catch (java.lang.NumberFormatException nfe) {
					m_tabSize = DEFAULT_TAB_SIZE;
				}
				;
			}

			public void removeUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					m_tabSize = Integer.decode(doc.getText(0, doc.getLength())).intValue();
				}
				catch (javax.swing.text.BadLocationException ble) {
					m_tabSize = DEFAULT_TAB_SIZE;
				}
				catch (java.lang.NumberFormatException nfe) {
					m_tabSize = DEFAULT_TAB_SIZE;
				}
				;
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		// The initial text is inserted through the document, so the listener sets m_tabSize to 8
		// during construction.
		m_tabEntry = new JTextField(m_tabDocument, Integer.toString(DEFAULT_TAB_SIZE), 2);
		tabPanel.add(m_tabEntry);

		leftPanel.add(tabPanel);

		JCheckBox checkBox = new JCheckBox(getCommonResources().getString(
				"OPT_DISP_LINE_NUMBERS"), true);
		checkBox.setActionCommand(OptionsSetter.SHOW_LINE_NUMS);
		m_showLinesModel = checkBox.getModel();
		checkBox.getModel().addItemListener(al);
		checkBox.setAlignmentX(0.0f);
		leftPanel.add(checkBox);

		checkBox = new JCheckBox(getCommonResources().getString("OPT_DISP_DIFFS_ONLY"), true);
		checkBox.setActionCommand(OptionsSetter.DIFFS_ONLY);
		m_showDiffOnlyModel = checkBox.getModel();
		checkBox.getModel().addItemListener(al);
		checkBox.setAlignmentX(0.0f);
		leftPanel.add(checkBox);

		// And finally construct the right panel.
		JPanel rightPanel = new JPanel(false);
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.setAlignmentY(0.0f);
		rightPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		checkBox = new JCheckBox(getCommonResources().getString("OPT_DISP_SHOW_TOOLBAR"), true);
		checkBox.setActionCommand(OptionsSetter.SHOW_TOOLBAR);
		m_showToolbarModel = checkBox.getModel();
		checkBox.getModel().addItemListener(al);
		rightPanel.add(checkBox);

		checkBox = new JCheckBox(getCommonResources().getString("OPT_DISP_SHOW_STATUSBAR"),
				true);
		checkBox.setActionCommand(OptionsSetter.SHOW_STATUSBAR);
		m_showStatusbarModel = checkBox.getModel();
		checkBox.getModel().addItemListener(al);
		rightPanel.add(checkBox);

		// Add it all in.
		panel.add(leftPanel);
		panel.add(rightPanel);
		return panel;
	}

	private ResourceBundle getCommonResources() {
		if (m_resources == null) {
			System.out.println("*********************** no resources ********");
		}
		// A missing bundle is only reported; callers then fail on the null when reading a string.
		return m_resources;
	}

	private void setCommonResources(ResourceBundle rb) {
		this.m_resources = rb;
	}

	//*************************************************************************

	// The following are some oft-referenced listeners. They update when the
	// buttons change state.

	private class CheckAdapter implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			ButtonModel button = (ButtonModel) e.getSource();
			int state = e.getStateChange();
			if (state == ItemEvent.SELECTED) {
				// The model carries the checkbox's action command, which is the option key, so one
				// listener serves every checkbox.
				putValue(button.getActionCommand(), new Boolean(true));
			}
			else if (state == ItemEvent.DESELECTED) {
				putValue(button.getActionCommand(), new Boolean(false));
			}
		}
	}

	private class WhiteAdapter implements ActionListener {
		private OptionsSetter m_parent;
		private String m_key;
		private int m_value;

		WhiteAdapter(OptionsSetter cl, String key, int value) {
			m_parent = cl;
			m_key = key;
			m_value = value;
		}

		public void actionPerformed(ActionEvent ae) {
			m_parent.putValue(m_key, new Integer(m_value));
		}
	}

	private class ButtonListener implements ActionListener {
		// Hides the parent when OK or Cancel is pressed; OK also stores
		// the tab size and sets the status.
		private Component m_parent;

		ButtonListener(Component parent) {
			this.m_parent = parent;
		}

		public void actionPerformed(ActionEvent ae) {
			String command = ae.getActionCommand();
			if (command.equals("OK")) {
				// Tab size is only committed here and goes through putValue, so a zero is dropped
				// rather than stored.
				putValue(OptionsSetter.TAB_SIZE, new Integer(m_tabSize));
				m_status = OptionsSetter.IDOK;
				m_parent.setVisible(false);
			}
			else if (command.equals("CANCEL")) {
				// Cancel only sets the status; checkbox, whitespace and color changes were already
				// stored as they happened and are not rolled back.
				m_status = OptionsSetter.IDCANCEL;
				m_parent.setVisible(false);
			}
		}
	}
}
