/*
 * Collects the options for a text search over item properties: the search text, the direction, the
 * starting point, which properties to look in, and case matching. createOptionsPanel builds all
 * controls and must run before init adds the listeners that reference them. A caller fills the
 * panel through setProperties, setFindText, setField, setForward and setMatchCase, and checks it
 * with isValidInput. It then reads the choices back through getFindText, isForward, isCurrent,
 * getProperties and matchCase.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.SingleLineTextField;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FindComponent extends JPanel implements InputValidator {

	private static final String EMPTY = ""; //$NON-NLS-1$

	// text to search for
	private JTextField m_findField;

	// down or up
	private JRadioButton m_forward;
	private JRadioButton m_backward;

	// current item or first/last item
	private JRadioButton m_current, m_firstLast;

	// all fields, or m_this field
	private JRadioButton m_all, m_this;
	private JComboBox m_fields;

	// match case
	private JCheckBox m_match;
	
	/**
	 * All searchable properties. This array is also the model of m_fields, so getProperties
	 * returns this same array when all fields are chosen.
	 */
	private Property[] m_props;
	/**
	 * Reports validation warnings for this component.
	 */
	private ErrorHandler m_handler = new ErrorHandlerImpl(this);

	public FindComponent() {
		init();
	}

	public String getDialogTitle() {
		return Res.getString(Res.FIND_DIALOG_TITLE);
	}

	public ActionInfo getOkText() {
		return Res.getActionInfo(Res.FIND_DIALOG_FIND_BUTTON_ACTION);
	}

	public void setForward(boolean forward) {
		m_forward.setSelected(forward);
	}
	
	public void setProperties(Property[] props) {
		m_props = props;
		// The combo box lists exactly the given array, and DisplayNameRenderer shows each Property
		// by its display name.
		m_fields.setModel(new DefaultComboBoxModel<Property>(m_props));
	}
	
	private void init() {
		createOptionsPanel();
		
		// The second start option reads "first item" when searching forward and "last item" when
		// searching backward.
		m_forward.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (m_forward.isSelected()) {
					ButtonFactory.configureRadioButton(m_firstLast, Res.getActionInfo(Res.FIND_DIALOG_FIRST_ITEM_RADIO_ACTION));
				} else {
					ButtonFactory.configureRadioButton(m_firstLast, Res.getActionInfo(Res.FIND_DIALOG_LAST_ITEM_RADIO_ACTION));
				}
			}
			
		});
		
		// The property list can be used only while this option is chosen, which matches its
		// disabled start in createOptionsPanel.
		m_this.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (m_this.isSelected()) {
					m_fields.setEnabled(true);
				} else {
					m_fields.setEnabled(false);
				}
			}
		});

		// Defaults are set after the listeners are added: forward, from the first item, across all
		// fields.
		m_forward.setSelected(true);
		m_firstLast.setSelected(true);
		m_all.setSelected(true);
	}

	public void createOptionsPanel() {
		setLayout(new BorderLayout());
		
		JLabel search = ButtonFactory.createLabel(Res.getActionInfo(Res.SEARCH_FOR_LABEL_ACTION));
		m_findField= new SingleLineTextField(EMPTY);
		m_findField.setFont(getFont());
		m_findField.setEnabled(true);

		search.setLabelFor(m_findField);
		// Through setLabelFor, the mnemonic S moves focus to the search field.
		search.setDisplayedMnemonic('S');

		Box box = Box.createHorizontalBox();
		box.add(search);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_findField);
		
		// on the left of the other options:
		m_forward = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FIND_DIALOG_FORWARD_RADIO_ACTION), null);
		m_backward = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FIND_DIALOG_BACKWARD_RADIO_ACTION), null);

		m_forward.setSelected(true);

		// Each button group makes its pair of options mutually exclusive.
		ButtonGroup searchGroup = new ButtonGroup();
		searchGroup.add(m_forward);
		searchGroup.add(m_backward);
		
		Box searchBox = Box.createVerticalBox();
		searchBox.add(UI.left(m_forward));
		searchBox.add(UI.left(m_backward));
		searchBox.add(Box.createVerticalGlue());

		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());
		searchPanel.add(searchBox, BorderLayout.NORTH);
		searchPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				Res.getString(Res.SEARCH_TITLE_BORDER)),
			BorderFactory.createEmptyBorder(0, 6, 0, 6)));
	
		// the right hand side
		m_current = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION), null);
		m_firstLast = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FIND_DIALOG_FIRST_ITEM_RADIO_ACTION), null);

		ButtonGroup startGroup = new ButtonGroup();
		startGroup.add(m_current);
		startGroup.add(m_firstLast);
		
		Box startBox = Box.createVerticalBox();
		startBox.add(UI.left(m_current));
		startBox.add(UI.left(m_firstLast));
		startBox.add(Box.createVerticalGlue());

		JPanel startPanel = new JPanel();
		startPanel.setLayout(new BorderLayout());
		startPanel.add(startBox, BorderLayout.NORTH);
		startPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				Res.getString(Res.STARTING_AT_TITLE_BORDER)),
			BorderFactory.createEmptyBorder(0, 6, 0, 6)));
	
		// The direction panel takes the start panel's preferred width so the two boxes side by
		// side line up; it keeps its own height.
		searchPanel.setPreferredSize(new Dimension(startPanel.getPreferredSize().width, searchPanel.getPreferredSize().height));
		
		Box horiz = Box.createHorizontalBox();
		horiz.add(searchPanel);
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(startPanel);

		// fields to look in
		m_all = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FIND_DIALOG_ALL_FIELDS_RADIO_ACTION), null);
		m_this = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FIND_DIALOG_THIS_FIELD_RADIO_ACTION), null);

		ButtonGroup lookGroup = new ButtonGroup();
		lookGroup.add(m_all);
		lookGroup.add(m_this);

		// Starts disabled because "all fields" is the default choice.
		m_fields = new JComboBox<Property>();
		m_fields.setRenderer(new DisplayNameRenderer());
		m_fields.setEditable(false);
		m_fields.setEnabled(false);
		// The popup lists at most four properties before it scrolls.
		m_fields.setMaximumRowCount(4);
		
		Box fieldBox = Box.createHorizontalBox();
		fieldBox.add(m_this);
		fieldBox.add(Box.createHorizontalStrut(6));
		fieldBox.add(m_fields);
		fieldBox.add(Box.createHorizontalGlue());

		Box lookBox = Box.createVerticalBox();
		lookBox.add(UI.left(m_all));
		lookBox.add(UI.left(fieldBox));
		lookBox.add(Box.createVerticalGlue());

		JPanel lookPanel = new JPanel();
		lookPanel.setLayout(new BorderLayout());
		lookPanel.add(lookBox, BorderLayout.NORTH);
		lookPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				Res.getString(Res.LOOK_IN_TITLE_BORDER)),
			BorderFactory.createEmptyBorder(0, 6, 0, 6)));
		
		m_match = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION), null);
		Box optionsBox = Box.createVerticalBox();
		optionsBox.add(UI.left(m_match));
		optionsBox.add(Box.createVerticalGlue());

		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BorderLayout());
		optionsPanel.add(optionsBox, BorderLayout.NORTH);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				Res.getString(Res.OPTIONS_TITLE_BORDER)),
			BorderFactory.createEmptyBorder(0, 6, 0, 6)));

		// all together
		Box fin = Box.createVerticalBox();
		fin.add(horiz);
		fin.add(lookPanel);
		fin.add(optionsPanel);

		// The search line goes on top with the option panels below. All of it sits at the top of
		// this panel, so extra height stays empty.
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(box, BorderLayout.NORTH);
		p.add(fin, BorderLayout.CENTER);

		add(p, BorderLayout.NORTH);
	}

	public String getFindText() {
		// Surrounding whitespace is trimmed, so "  abc " searches for "abc".
		return m_findField.getText().trim();
	}

	/**
	 * Selects the whole text so that typing replaces it. The text must not be null because its
	 * length is read.
	 */
	public void setFindText(String text) {
		m_findField.setText(text);

		// select the text in the search field
		m_findField.setSelectionStart(0);
        m_findField.setSelectionEnd(text.length());
	}

	public void setField(Property field) {
		// Choosing a single field switches to the "this field" mode, and that option's change
		// listener enables the combo box.
		m_this.setSelected(true);
		m_fields.setSelectedItem(field);
	}

	public void setMatchCase(boolean value) {
		m_match.setSelected(value);
	}
	
	public boolean isValidInput() {
		// Whitespace-only text trims to EMPTY and is rejected: a warning is shown, focus returns
		// to the field, and false stops the search.
		if (getFindText().equals(EMPTY)) {
			m_handler.handleMessage(null, Res.getString(Res.SEARCH_FIELD_EMPTY_WARNING_MSG), null, 0, 0, 0);
			m_findField.requestFocus();
			return false;
		}
		
		return true;
	}
	
	public boolean isForward() {
		return m_forward.isSelected();
	}

	public boolean isCurrent() {
		return m_current.isSelected();
	}

	/**
	 * With all fields chosen, the stored array is returned. Otherwise the result is a one-element
	 * array holding the combo box's selected item.
	 */
	public Property[] getProperties() {
		if (m_all.isSelected())
			return m_props;
		return new Property[] {(Property) m_fields.getSelectedItem()};
	}

	public boolean matchCase() {
		return m_match.isSelected();
	}

	/**
	 * Shows Property entries by display name. The super call keeps the selection colours, and any
	 * other value keeps its default text.
	 */
	private class DisplayNameRenderer extends DefaultListCellRenderer {
		public DisplayNameRenderer() {
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof Property)
				setText(SDKDisplayNames.getPropertyDisplayName((Property)value));
			return this;
		}
	}
}
