package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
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
 * Options dialog with Display, Colors and Compare tabs. Values are kept in m_dataValues under the
 * key constants below, and putValue keeps the matching controls in step. Callers read getStatus
 * once the dialog is hidden.
 */
class OptionsSetter extends NestedDialog
{
	private static final String CANCEL_CMD = "CANCEL";
	private static final String OK_CMD = "OK";
	private static final String EMPTY = "";

	public static final int IDCANCEL = 0;
	public static final int IDOK = 1;

	public static final String TAB_SIZE = "TabSize";
	public static final String SHOW_LINE_NUMS = "ShowLinesNums";
	public static final String DIFFS_ONLY = "ShowDiffs";
	public static final String SHOW_TOOLBAR = "ShowToolbar";
	public static final String SHOW_STATUSBAR = "ShowStatusbar";
	public static final String IGNORE_CASE = "IgnoreCase";
	public static final String IGNORE_EOL = "IgnoreEOL";
	public static final String FONT = "Font";
	public static final String WHITESPACE_TYPE = "WhitespaceType";
	public static final String TEXT_COLORS = "TextColors";

	private JTabbedPane m_tabbedPane = null;
	/**
	 * Starts as IDCANCEL, so only the OK button makes getStatus return IDOK.
	 */
	private int m_status = IDCANCEL;
	private Hashtable m_dataValues;

	private ButtonModel m_showLinesModel = null;

	private ButtonModel m_showDiffOnlyModel = null;

	private ButtonModel m_showToolbarModel = null;

	private ButtonModel m_showStatusbarModel = null;

	private ButtonModel m_showIgnoreCaseModel = null;

	private ButtonModel m_showIgnoreEOLModel = null;

	/**
	 * Index of the whitespace option selected when the compare panel is built. putValue does not
	 * update it.
	 */
	private int m_whitespaceValue = 0;
	/**
	 * One model per whitespace option, indexed by the WHITESPACE_TYPE value.
	 */
	private ButtonModel[] m_whitespaceModels = null;

	private static final int DEFAULT_TAB_SIZE = 8;

	/**
	 * Follows the tab field on every edit, but reaches m_dataValues only on OK.
	 */
	private int m_tabSize = DEFAULT_TAB_SIZE;
	private JTextField m_tabEntry = null;
    PlainDocument m_tabDocument;



	/**
	 * Returns null for any key not yet stored. Controls start with their own defaults but put
	 * nothing in the map, so a value appears only after putValue, a control change, or OK for the
	 * tab size.
	 */
	public Object getValue(String key)
	{
		Object data = null;

		if(m_dataValues != null)
		{
			data = m_dataValues.get(key);
		}
		return data;
	}

    /**
	 * Method: OptionsSetter.putValue
	 * <br>
	 * A method to put a value into another location where it can
	 * be retrieved later upon request.
	 *
	 * @param key The key or name of the value to be retrieved
	 * @param newValue The value to be used for future retrieval.
	 */
	public void putValue(String key, Object newValue)
	{
		// The key must not be null. Unknown keys, including FONT, and values of the wrong type are
		// ignored and nothing is stored.
		if(key.equals(SHOW_LINE_NUMS))
		{
			putBooleanValue(key, m_showLinesModel, newValue);
		}
		else if(key.equals(DIFFS_ONLY))
		{
			putBooleanValue(key, m_showDiffOnlyModel, newValue);
		}
		else if(key.equals(SHOW_TOOLBAR))
		{
			putBooleanValue(key, m_showToolbarModel, newValue);
		}
		else if(key.equals(SHOW_STATUSBAR))
		{
			putBooleanValue(key, m_showStatusbarModel, newValue);
		}
		else if(key.equals(IGNORE_CASE))
		{
			putBooleanValue(key, m_showIgnoreCaseModel, newValue);
		}
		else if(key.equals(IGNORE_EOL))
		{
			putBooleanValue(key, m_showIgnoreEOLModel, newValue);
		}
		else if(key.equals(WHITESPACE_TYPE))
		{
			if(newValue instanceof Integer)
			{
				int index = ((Integer) newValue).intValue();

				// An index at or past the number of whitespace options is dropped without storing.
				if(index < m_whitespaceModels.length)
				{
					putPrivateValue(key, newValue);
					// Selecting a model in code fires no action event, so WhiteAdapter does not
					// call back into putValue. The button group clears the other choices.
					m_whitespaceModels[index].setSelected(true);
				}
			}
		}
		else if(key.equals(TAB_SIZE))
		{
			if(newValue instanceof Integer)
			{
				int value = ((Integer) newValue).intValue();
				// Zero or negative sizes are dropped.
				if(value > 0)
				{
					putPrivateValue(key, newValue);
					setTabSizeOption(value);
				}
			}
		}
		else if(key.equals(TEXT_COLORS))
		{
			if(newValue instanceof Color[][])
			{
				// The array is kept by reference, not copied. The Select and Defaults buttons
				// write into it in place, so the caller's array and the stored TEXT_COLORS value
				// change as the user edits, whichever button closes the dialog. It needs at least
				// four rows of two colours each, matching the four list entries.
				m_colorVals = (Color[][]) newValue;
				putPrivateValue(key, newValue);
			}
		}
	}

    /**
	 * Method: OptionsSetter.putBooleanValue
	 * <br>
	 * A method to put a boolean value into another location where it can
	 * be retrieved later upon request, keeping the button model in sync.
	 *
	 * @param key The key or name of the value to be retrieved
	 * @param model The button model reflecting this value.
	 * @param newValue The value to be used for future retrieval.
	 */
	private void putBooleanValue(String key, ButtonModel model,
		Object newValue)
	{
		boolean selected = false;

		if(newValue instanceof Boolean)
		{
			selected = ((Boolean) newValue).booleanValue();
			putPrivateValue(key, newValue);

			// setSelected on a changed model fires CheckAdapter, which calls putValue and comes
			// back here. By then the model already matches selected, so this check ends the round trip
			// after one pass.
			if(model.isSelected() != selected)
			{
				model.setSelected(selected);
			}
		}
	}

	/**
	 * Method: OptionsSetter.putPrivateValue
	 * <br>
	 * A method to put a value into another location where it can
	 * be retrieved later upon request.
	 *
	 * @param key The key or name of the value to be retrieved
	 * @param newValue The value to be used for future retrieval.
	 */
	private void putPrivateValue(String key, Object newValue)
	{
		m_dataValues.put(key, newValue);
	}

	/**
	 * m_tabEntry stays null until makeDisplayPanel has run. Before that, only m_tabSize is set.
	 */
	private void setTabSizeOption(int value)
	{
		m_tabSize = value;
		if(m_tabEntry != null)
		{
			// setText replaces the document with a remove and then an insert. The remove leaves
			// the text empty, which parses to DEFAULT_TAB_SIZE. The insert then parses the new
			// value, so m_tabSize ends up equal to value.
			m_tabEntry.setText(Integer.toString(value));
		}
	}

	/**
	 * Constructor: OptionsSetter.OptionsSetter
	 *
	 * Instance the OptionsSetter object
	 *
	 * @param parent The dialog which is to be the
	 *				 parent of this dialog.
	 */
	OptionsSetter(Dialog parent, boolean modal)
	{
		super(parent, EMPTY, modal);
		initOptionsSetter();
	}

	OptionsSetter(Frame parent, boolean modal)
	{
		super(parent, EMPTY, modal);
		initOptionsSetter();
	}

	/**
	 * The panels are built here and create the button models and tab field that putValue relies
	 * on. The Display tab is added first and selected.
	 */
	private void initOptionsSetter()
	{
		JPanel buttonSpace;
		Icon icon = null;

		// Set the window title
		setTitle(Res.getString(Res.OPT_Title));

		m_dataValues = new Hashtable();

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		{
			m_tabbedPane = new JTabbedPane();
			ButtonListener adapter = new ButtonListener(this);
			Component panel;
			String tabTitle = Res.getString(Res.OPT_TAB_DISPLAY);
			String tabDescription = Res.getString(Res.OPT_TAB_DISPLAY_DES);

			panel = makeDisplayPanel();
			m_tabbedPane.addTab(tabTitle, icon, panel, tabDescription);
			m_tabbedPane.setSelectedIndex(0);

			tabTitle = Res.getString(Res.OPT_TAB_COLOR);
			tabDescription = Res.getString(Res.OPT_TAB_COLOR_DES);
			panel = makeColorsPanel();
			m_tabbedPane.addTab(tabTitle, icon, panel, tabDescription);

			tabTitle = Res.getString(Res.OPT_TAB_COMPARE);
			tabDescription = Res.getString(Res.OPT_TAB_COMPARE_DES);
			panel = makeComparePanel();
			m_tabbedPane.addTab(tabTitle, icon, panel, tabDescription);

			contentPane.add(m_tabbedPane, BorderLayout.NORTH);

			buttonSpace = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			{
				AbstractButton button;

				button = new JButton(Res.getString(Res.BTN_IDOK));
				button.setActionCommand(OK_CMD);
				button.addActionListener(adapter);
				buttonSpace.add(button);
				// Enter activates OK.
				getRootPane().setDefaultButton((JButton) button);

				button = new JButton(Res.getString(Res.BTN_IDCANCEL));
				button.setActionCommand(CANCEL_CMD);
				button.addActionListener(adapter);
				buttonSpace.add(button);
				// Escape behaves like Cancel.
				setEscapeAction(new AbstractAction()
				{
					public void actionPerformed(ActionEvent ev)
					{
						m_status = IDCANCEL;
						OptionsSetter.this.setVisible(false);
					}
				});
			}

			contentPane.add(buttonSpace, BorderLayout.SOUTH);
		}
	}

	/**
	 * Class: OptionsSetter.ButtonListener
	 *
	 * The action adapter class for the push
	 * buttons within this class.
	 */
	private class ButtonListener implements ActionListener
	{

        /**
         * Property: m_parent
         * <br>
         * The parent of this dialog.
         */
        private Component m_parent;

		ButtonListener()
		{}

        /**
		 * Method: OptionsSetter.ButtonListener
		 *
		 * Instance the action adapter
		 *
		 */
		ButtonListener(Component owner)
		{
			this();
			m_parent = owner;
		}

        /**
		 * Method: ButtonListener.actionPerformed
		 * <br>
		 * A standard ActionListener method that is called when an
         * item in the ActionSource is pressed.
		 *
		 * @param e The event information.
         */
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();

			if(command.equals(OK_CMD))
			{
				// Only OK commits the typed tab size to m_dataValues. putValue drops sizes of zero
				// or less, so typing "0" keeps the previously stored size.
				OptionsSetter.this.putValue(TAB_SIZE, new Integer(
					OptionsSetter.this.m_tabSize));
				// The tab size is committed before the status is set and the dialog hidden, so a
				// caller woken by the hide sees both.
				m_status = IDOK;
				// Make the dialog invisible
				m_parent.setVisible(false);
			}
			else if(command.equals(CANCEL_CMD))
			{
				m_status = IDCANCEL;
				m_parent.setVisible(false);
			}
		}
	}

	/**
	 * Class: OptionsSetter.CheckAdapter
	 *
	 * The item adapter class for the check box
	 * buttons within this class.
	 */
	private class CheckAdapter implements ItemListener
	{

        /**
		 * Method: CheckAdapter.itemStateChanged
		 * <br>
		 * A standard ItemListener method that is called when an
		 * item in the ItemSource is changed.
		 *
		 * @param e The event that has occured.
         */
		public void itemStateChanged(ItemEvent e)
		{
			// The cast holds because the listener is added to the button model, not to the check
			// box. AbstractButton.setActionCommand stores the command on that model, so it is the
			// option key.
			ButtonModel bm = (ButtonModel) e.getSource();
			int state = e.getStateChange();

			if(state == ItemEvent.SELECTED)
			{
				// Goes through putValue so user changes take the same path as calls from outside.
				OptionsSetter.this.putValue(bm.getActionCommand(),
					new Boolean(true));
			}
			else if(state == ItemEvent.DESELECTED)
			{
				OptionsSetter.this.putValue(bm.getActionCommand(),
					new Boolean(false));
			}
		}
	}

    /**
	 * Method: OptionsSetter.getStatus
	 *
	 * Method to get the state of this dialog upon
	 * return from the user.
	 *
	 * @return The state in which this dialog was left (either
	 *         IDOK or IDCANCEL).
	 */
	public int getStatus()
	{
		return m_status;
	}

    /**
	 * Method: OptionsSetter.makeComparePanel
	 *
	 * Method which generates a panel with different comparison
	 * options. Namely, case sensitivity, EOL's, and whitespace
	 * ignore options.
	 *
	 * @return A newly composed JComponent panel which will be
	 *         added as a tabbed option.
     */
	private JComponent makeComparePanel()
	{
		JPanel panel = new JPanel();
		JCheckBox checker;
		panel.setLayout(new BorderLayout());
		CheckAdapter checkboxListener = new CheckAdapter();

		{
            Box checkerPanel;

			checkerPanel = Box.createVerticalBox();
			checker = new JCheckBox(Res.getString(Res.OPT_COMP_CASE), false);
			checker.setActionCommand(IGNORE_CASE);
			m_showIgnoreCaseModel = checker.getModel();
			// Listen on the model so itemStateChanged receives a ButtonModel as its source.
			checker.getModel().addItemListener(checkboxListener);
			checkerPanel.add(checker);
			checkerPanel.add(Box.createVerticalStrut(6));
			checker = new JCheckBox(Res.getString(Res.OPT_COMP_EOL), false);
			checker.setActionCommand(IGNORE_EOL);
			m_showIgnoreEOLModel = checker.getModel();
			checker.getModel().addItemListener(checkboxListener);
			checkerPanel.add(checker);
			checkerPanel.add(Box.createVerticalGlue());

            ButtonGroup bgroup = new ButtonGroup();
            JPanel wsOptions = new JPanel();
            JRadioButton button;

			Box vert = Box.createVerticalBox();
            wsOptions.setLayout(new BorderLayout());
			TitledBorder border = new TitledBorder(Res.getString(
                                Res.OPT_COMP_WHITESPACE));
			wsOptions.setBorder(border);

			// The position in this list is the stored WHITESPACE_TYPE value, from 0 to 3.
			// Reordering it changes what stored values mean.
			String[] groupList = {
						Res.getString(Res.OPT_COMP_WS_NONE),
						Res.getString(Res.OPT_COMP_WS_PVCS),
                        Res.getString(Res.OPT_COMP_WS_VSS),
                        Res.getString(Res.OPT_COMP_WS_DIFF_B)
				};

			m_whitespaceModels = new ButtonModel[groupList.length];
            for(int i = 0; i < groupList.length; i++)
			{
				button = new JRadioButton(groupList[i], false);
				m_whitespaceModels[i] = button.getModel();
				// The initial selection is not written to m_dataValues.
				if(i == m_whitespaceValue)
				{
					button.setSelected(true);
				}
				// Fires only on user clicks and stores this button's index.
				button.addActionListener(new WhiteAdapter(this,
					WHITESPACE_TYPE, i));
				bgroup.add(button);
				vert.add(button);
			}
            wsOptions.add(vert, BorderLayout.NORTH);

            Box box = Box.createHorizontalBox();
            box.add(checkerPanel);
            box.add(Box.createHorizontalStrut(6));
            // Widen the whitespace box so its titled border is not clipped. For example, a title
            // minimum of 120 against a preferred width of 100 gives 126.
            Dimension titleMin = border.getMinimumSize(wsOptions);
            Dimension pref = wsOptions.getPreferredSize();

            // keep the whole border title visible
            if(titleMin.width + 6 > pref.width)
            {
                wsOptions.setPreferredSize(
                        new Dimension(titleMin.width + 6,
                                        pref.height));
            }
			box.add(wsOptions);
			panel.add(box, BorderLayout.NORTH);
		}
		return panel;
	}

	/**
	 * Stores a fixed key and value through putValue when its radio button is clicked.
	 */
	private class WhiteAdapter implements ActionListener
	{

        private OptionsSetter m_parent;

		private String m_key;
		private int m_value;

		WhiteAdapter()
		{}

		/**
		 * Method: OptionsSetter.WhiteAdapter
		 *
		 * Instance the action adapter
		 *
		 */
		WhiteAdapter(OptionsSetter parent, String key, int value)
		{
			this();
			m_parent = parent;
			m_key = key;
			m_value = value;
		}

		/**
		 * Method: WhiteAdapter.actionPerformed
		 * <br>
		 * A standard ActionListener method that is called when an
		 * item in the ActionSource is pressed.
		 *
		 * @param e The event information.
		 */
		public void actionPerformed(ActionEvent e)
		{
			m_parent.putValue(m_key, new Integer(m_value));
		}
	}

	// this is the index of the item currently selected by the user
	private int m_hotColor = 0;

	// Array of fore ground, back ground pairs.
	private Color[][] m_colorVals =
		{
			{
				// match items
				Color.black, Color.white
			},
			{
				// replace items
				Color.blue, Color.white
			},
			{
				// insert items
				new Color(0, 128, 0), Color.white
			},
			{
				// delete items
				Color.red, Color.white
			}
		};

	// Array of default colors. These values are used to reset the m_colorVals
	// array to their default values.
	private Color[][] m_defaultColorVals =
		{
			{
				// match items
				Color.black, Color.white
			},
			{
				// replace items
				Color.blue, Color.white
			},
			{
				// insert items
				new Color(0, 128, 0), Color.white
			},
			{
				// delete items
				Color.red, Color.white
			}
		};
	/**
	 * Shows the foreground and background of the selected colour type.
	 */
	private JTextField m_sampleArea = null;

	// allows us to discern which item in our list is selected
	private ListSelectionModel m_listSelModel = null;

	/**
	 * Method: OptionsSetter.makeColorsPanel
	 *
	 * A method to create a panel which holds the
	 * color option choices for this window.
	 *
	 * @return The newly formed panel
	 */
	private JComponent makeColorsPanel()
	{
		JPanel panel = new JPanel(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentY(0.5F);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// nested panel
		{
			JPanel col1 = new JPanel(false);
			col1.setLayout(new BoxLayout(col1, BoxLayout.Y_AXIS));
			col1.setAlignmentY(0.0F);
			col1.setAlignmentX(BoxLayout.X_AXIS);
			col1.setBorder(new EmptyBorder(5, 5, 5, 5));

			JLabel listLabel = new JLabel(Res.getString(Res.OPT_COLOR_LABEL));
			listLabel.setAlignmentX(1.0F);
			col1.add(listLabel);

			final String sampleText = Res.getString(Res.OPT_COLOR_SAMPLE);
			final String[] data =
				{
					Res.getString(Res.OPT_COLOR_TYPE_MATCH),
						Res.getString(Res.OPT_COLOR_TYPE_REPLACE),
						Res.getString(Res.OPT_COLOR_TYPE_INSERT),
						Res.getString(Res.OPT_COLOR_TYPE_DELETE)
				};

			// The list order must match the rows of m_colorVals: 0 match, 1 replace, 2 insert, 3
			// delete.
			JList dataList = new JList(data);
			m_listSelModel = dataList.getSelectionModel();
			// With single selection, the minimum selection index is the selected row.
			m_listSelModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_listSelModel.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					ListSelectionModel model = (ListSelectionModel) e.getSource();
					// An empty selection keeps the last m_hotColor. Before any pick that is 0, so
					// Select edits the match colours.
					if(!model.isSelectionEmpty())
					{
						m_hotColor = model.getMinSelectionIndex();
						m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
						m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
						// Hide and reshow the field so it repaints with the new colours.
						m_sampleArea.setVisible(false);
						m_sampleArea.invalidate();
						m_sampleArea.setVisible(true);
					}
				}
			});
			dataList.setAlignmentX(0.5F);
			col1.add(dataList);

			m_sampleArea = new JTextField(sampleText);
			m_sampleArea.setHorizontalAlignment(JTextField.CENTER);
			m_sampleArea.setAlignmentX(0.5F);
			m_sampleArea.setEditable(false);

			// perhaps we should have had a symbolic constant to hold this value
			m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
			m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
			col1.add(Box.createVerticalStrut(6));
			col1.add(m_sampleArea);

			// end col1 panel make-up
			////////////////////////////

			// col2 nested panel
			JPanel col2 = new JPanel(false);
			col2.setLayout(new BoxLayout(col2, BoxLayout.Y_AXIS));
			col2.setAlignmentY(0.0F);
			col2.setBorder(new EmptyBorder(5, 5, 5, 5));
			JButton pickColor;
        	{
				JButton button;

				button = new JButton(Res.getString(Res.OPT_COLOR_SELECT));
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// the current color at the hot index (the index of the
						// item currently selected)
						Color fore = m_colorVals[m_hotColor][0];

						// Returns null when the chooser is cancelled. Only the foreground is ever
						// edited, and backgrounds keep their values.
						fore = JColorChooser.showDialog(
							null /* Component parent */ ,
							Res.getString(Res.OPT_COLOR_PICKER_TITLE),
							fore);
						if(fore != null)
						{
							m_colorVals[m_hotColor][0] = fore;
							m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
							m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
							m_sampleArea.setVisible(false);
							m_sampleArea.invalidate();
							m_sampleArea.setVisible(true);
						}
					}
				});
				col2.add(button);
				pickColor = button;

				button = new JButton(Res.getString(Res.OPT_COLOR_DEFAULTS));
				UIUtil.makeSameSize(new JComponent[]
					{
						button, pickColor
					});
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Copies entries one by one into m_colorVals rather than replacing the
						// array, so any array shared through putValue is reset too.
						for(int i = 0; i < m_defaultColorVals.length; i++)
						for(int j = 0; j < m_defaultColorVals[i].length; j++)
						{

							m_colorVals[i][j] = m_defaultColorVals[i][j];
							m_sampleArea.setForeground(m_colorVals[m_hotColor][0]);
							m_sampleArea.setBackground(m_colorVals[m_hotColor][1]);
							m_sampleArea.setVisible(false);
							m_sampleArea.invalidate();
							m_sampleArea.setVisible(true);
						}
					}
				});
				col2.add(button);
			}

			panel.add(col1);
			panel.add(col2);
		}
		return panel;
	}

	/**
	 * Method: OptionsSetter.makeDisplayPanel
	 *
	 * A method to create a panel which has the most typically
	 * changed options. They are the tab size, and
	 * whether or not to display line numbers and to display
	 * differences only.
	 *
	 * @return The newly created panel.
	 */
	private JComponent makeDisplayPanel()
	{
		JPanel panel = new JPanel(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentY(0.5F);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		JCheckBox checker;
		CheckAdapter checkboxListener = new CheckAdapter();

		{
			JPanel col1 = new JPanel(false);
			col1.setLayout(new BoxLayout(col1, BoxLayout.Y_AXIS));
			col1.setAlignmentY(0.0F);
			col1.setBorder(new EmptyBorder(5, 5, 5, 5));

			{
				JPanel dataBox = new JPanel();
				JLabel tabLabel;

				dataBox.setLayout(new BoxLayout(dataBox, BoxLayout.X_AXIS));
				dataBox.setAlignmentX(0.0F);
				tabLabel = new JLabel(Res.getString(Res.OPT_DISP_TAB_LABEL));
				dataBox.add(tabLabel);
				dataBox.add(Box.createHorizontalStrut(6));

                // accepts only decimal digits
                m_tabDocument = new PlainDocument(){

                    // Strips every non-digit from typed or pasted text, so "1a2" inserts "12". A
                    // minus sign can never get in, but "0" can.
                    public void insertString(int offs, String str,
                            AttributeSet attributes) throws BadLocationException
                    {
                        // A null insert is ignored.
                        if(str == null)
                        {
                            return;
                        }

                        StringBuffer newString = new StringBuffer(str.length());
                        int stringLen = str.length();
                        for(int i = 0; i < stringLen; i++)
                        {
                            char ch = str.charAt(i);

                            if('0' <= ch && ch <= '9')
                            {
                                newString.append(ch);
                            }
                        }

                        super.insertString(offs, newString.toString(), attributes);
                    }

                };
                // Reparses the whole text after each insert or removal.
                m_tabDocument.addDocumentListener(new DocumentListener()
                {
					public void insertUpdate(DocumentEvent e)
					{
                        int size;
                        Document doc = e.getDocument();

                        try
                        {
    						// Empty text, or digits too large for an int, throw
    						// NumberFormatException and fall back to DEFAULT_TAB_SIZE. For
    						// example, "" gives 8 and "99999999999" gives 8.
    						size = Integer.decode(doc.getText(0, doc.getLength())).intValue();
                        }
                        catch(BadLocationException e2)
                        {
                            size = DEFAULT_TAB_SIZE;
                        }
                        catch(NumberFormatException e2)
                        {
                            size = DEFAULT_TAB_SIZE;
                        }
						// Can be 0 here. The value is checked only when committed on OK.
						m_tabSize = size;
					}

					public void removeUpdate(DocumentEvent e)
					{
						int size;
                        Document doc = e.getDocument();

                        try
                        {
    						size = Integer.decode(doc.getText(0, doc.getLength())).intValue();
                        }
                        catch(BadLocationException e2)
                        {
                            size = DEFAULT_TAB_SIZE;
                        }
                        catch(NumberFormatException e2)
                        {
                            size = DEFAULT_TAB_SIZE;
                        }
						m_tabSize = size;
					}

					// Attribute changes do not affect the number.
					public void changedUpdate(DocumentEvent e)
					{
					}
				});

				// The listener is attached before the field is built, so the initial "8" passes
				// through the filter and sets m_tabSize. The field is two columns wide.
				m_tabEntry = new JTextField(m_tabDocument, Integer.toString(
						DEFAULT_TAB_SIZE), 2);
				dataBox.add(m_tabEntry);
				col1.add(dataBox);
			}

			// These check boxes start selected, but nothing is stored until one changes or
			// putValue is called.
			checker = new JCheckBox(Res.getString(Res.OPT_DISP_LINE_NUMBERS),
									true);
			checker.setActionCommand(SHOW_LINE_NUMS);
			m_showLinesModel = checker.getModel();
			checker.getModel().addItemListener(checkboxListener);
			checker.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
			col1.add(checker);

			checker = new JCheckBox(Res.getString(Res.OPT_DISP_DIFFS_ONLY), true);
			checker.setActionCommand(DIFFS_ONLY);
			m_showDiffOnlyModel = checker.getModel();
			checker.getModel().addItemListener(checkboxListener);
			checker.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
			col1.add(checker);
			col1.add(Box.createVerticalGlue());

			// nested panel
			JPanel col2 = new JPanel(false);
			col2.setLayout(new BoxLayout(col2, BoxLayout.Y_AXIS));
			col2.setAlignmentY(0.0F);
			col2.setBorder(new EmptyBorder(5, 5, 5, 5));
			{

				checker = new JCheckBox(Res.getString(Res.OPT_DISP_SHOW_TOOLBAR),
										true);
				checker.setActionCommand(SHOW_TOOLBAR);
				m_showToolbarModel = checker.getModel();
				checker.getModel().addItemListener(checkboxListener);
				col2.add(checker);

				checker = new JCheckBox(Res.getString(Res.OPT_DISP_SHOW_STATUSBAR), true);
				checker.setActionCommand(SHOW_STATUSBAR);
				m_showStatusbarModel = checker.getModel();
				checker.getModel().addItemListener(checkboxListener);
				col2.add(checker);
			}
			panel.add(col1);
			panel.add(col2);
		}

		JPanel whole = new JPanel();
		whole.setLayout(new BorderLayout());
		// Placing the panel NORTH keeps it at its preferred height.
		whole.add(panel, BorderLayout.NORTH);
		return whole;
	}
}
