package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.EnumModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EnumeratedValueComboBox;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EnumeratedValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class EnumComponent edits the code, display name and optional parent
 * of an enumerated value.
 */
public class EnumComponent extends JPanel implements InputValidator {
	
	private static final String EMPTY = "";
	
	// our internal components
	private NumberField m_codeField;
	private JTextField m_nameField;

	// are we going to have a parent of this EnumeratedValue?
	private JCheckBox m_makeChild;
	private EnumeratedValueComboBox m_parentEnum;


	// our model
	private EnumModel m_model = new EnumModel();
	private ErrorHandler m_handler;
	
	// are we managing a boolean datatype?
	private boolean m_isBoolean;
	
	/**
	 * Construct an instance of this object.
	 */
	public EnumComponent(boolean isBoolean, EnumeratedValue[] allEnums) {
		m_isBoolean = isBoolean;
		m_model.setEnumeratedValues(allEnums);

		// create a error handler
		m_handler = new ErrorHandlerImpl(this);

		// The start code depends on the values set on the model just above, so that call must come
		// first.
		m_codeField = new NumberField(m_model.getStartVal());
		m_nameField = new JTextField();
		JLabel codeLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ENUM_CODE_LABEL_ACTION));
		codeLbl.setLabelFor(m_codeField);

		JLabel nameLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ENUM_NAME_LABEL_ACTION));
		nameLbl.setLabelFor(m_nameField);
		UIUtil.makeSameSize(new JComponent[] { codeLbl, nameLbl });

		m_codeField.setMinimumSize(new Dimension(codeLbl.getPreferredSize().width * 2, m_codeField.getPreferredSize().height));
		m_codeField.setPreferredSize(new Dimension(codeLbl.getPreferredSize().width * 2, m_codeField.getPreferredSize().height));
		m_codeField.setMaximumSize(new Dimension(codeLbl.getPreferredSize().width * 2, m_codeField.getPreferredSize().height));

		Box box = Box.createVerticalBox();
		Box codeBox = Box.createHorizontalBox();
		codeBox.add(codeLbl);
		codeBox.add(Box.createHorizontalStrut(6));
		codeBox.add(m_codeField);
		codeBox.add(Box.createHorizontalGlue());

		box.add(codeBox);
		box.add(Box.createVerticalStrut(6));

		Box nameBox = Box.createHorizontalBox();
		nameBox.add(nameLbl);
		nameBox.add(Box.createHorizontalStrut(6));
		nameBox.add(m_nameField);
		nameBox.add(Box.createHorizontalGlue());
		box.add(nameBox);
		box.add(Box.createVerticalStrut(6));

		// Boolean types get no parent controls, and m_makeChild and m_parentEnum stay null. Every
		// later use of them is guarded by !m_isBoolean.
		if (!m_isBoolean) {
			Box childBox = Box.createHorizontalBox();
			
			// if we're NOT going to make a boolean, do the following
			m_makeChild = ButtonFactory.createCheckBox(Res.getActionInfo(Res.PROP_ENUM_EDITOR_MAKE_CHILD), null);
			m_makeChild.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The parent choice is usable only while the checkbox is selected.
					m_parentEnum.setEnabled(m_makeChild.isSelected());
				}
			});
			childBox.add(m_makeChild);
			childBox.add(Box.createHorizontalStrut(6));

			// combobox that represents the list of possible parents
			m_parentEnum = new EnumeratedValueComboBox();
			childBox.add(m_parentEnum);
			m_makeChild.setSelected(false);
			m_parentEnum.setEnabled(false);

			// populate the possible parents
			for (int i = 0; i < allEnums.length; i++) {
				m_parentEnum.addItem(allEnums[i]);
			}
			childBox.add(Box.createHorizontalGlue());
			box.add(childBox);
			box.add(Box.createVerticalStrut(6));
		}
		
		box.add(Box.createVerticalStrut(12));
		box.add(Box.createVerticalGlue());
		setLayout(new BorderLayout());
		add(box, BorderLayout.NORTH);
	}

	/**
	 * Get our model.
	 * @return EnumModel
	 */
	public EnumModel getModel() {
		return m_model;
	}

	/**
	 * Set the enumerated values we will display on this panel.
	 */
	public void setEnumeratedValues(EnumeratedValue[] values) {
		m_model.setEnumeratedValues(values);
		// Only a new (null) value takes the recomputed start code. An existing value keeps its own
		// code.
		if (m_model.getEnumValue() == null) {
			m_codeField.setValue(m_model.getStartVal());
		}
	}

	public EnumeratedValue[] getEnumeratedValues() {
		return m_model.getEnumeratedValues();
	}

	/**
	 * Set the value we will display on this panel.
	 */
	public void setEnumValue(EnumeratedValue value) {
		m_model.setEnumValue(value);
		if (!m_isBoolean) {
			// reset this component to only have nodes that can be legal
			// parents of this value (all of them for a new entry).
			m_parentEnum.removeAllItems();

			Vector possibleParents = m_model.getValidPossibleParents();
			for (int i = 0; i < possibleParents.size(); i++) {
				m_parentEnum.addItem(possibleParents.get(i));
			}
		}
		// A null value means a new entry: the code goes back to the start value and the name is
		// cleared.
		if (value == null) {
			m_codeField.setValue(m_model.getStartVal());
			m_nameField.setText(EMPTY);
		} else {
			m_codeField.setValue(value.getCode());
			m_nameField.setText(value.getDisplayNameTranslations().getDefault());
			m_nameField.selectAll();
		}

		// For a new entry the parent is null, so the checkbox is cleared and the combo box
		// disabled. The checkbox is enabled in either case.
		if (!m_isBoolean) {
		
			EnumeratedValue parent = value == null ? null : value.getParentValue();
	
			m_makeChild.setEnabled(true);
			m_makeChild.setSelected(parent != null);
	
			m_parentEnum.setSelectedItem(parent);
			m_parentEnum.setEnabled(parent != null);
			
		}
	}

	/**
	 * Get the value we will display on this panel.
	 */
	public EnumeratedValue getEnumValue() {
		return m_model.getEnumValue();
	}

	/**
	 * Return our parent. Only valid if we are allowed to make a child node
	 * and the child checkbox is selected.
	 */
	public EnumeratedValue getParentEnum() {
		// Returns null when unchecked, even if the combo box still shows a selection.
		if (!m_isBoolean && m_makeChild.isSelected()) {
			return (EnumeratedValue) m_parentEnum.getSelectedItem();
		} else {
			return null;
		}
	}

	/**
	 * Enable or disable ourselves.
	 */
	public void setEditable(boolean editable) {
		m_model.setEditable(editable);
		if (editable) {
			m_codeField.setFieldBackground(Color.white);
			// Codes of a boolean type stay read-only even when the panel is editable.
			m_codeField.setFieldEnabled(!m_isBoolean);
		} else {
			m_codeField.setFieldBackground(getBackground());
			m_codeField.setFieldEnabled(false);
		}
	}

	/**
	 * Is this UI presenting data in an editable context?
	 */
	public boolean isEditable() {
		return m_model.isEditable();
	}

	/**
	 * Make sure the data on the UI is correct.
	 * @return true if it is valid.
	 */
	public boolean isValidInput() {
		// the code must be a valid non-negative number; the model checks the rest
		if (!m_codeField.isValidInput()) {
			// The code is checked first so that verifyEnum only ever receives a valid number.
			m_handler.handleMessage(null, Res.getString(Res.POSITIVE_INT_ERROR_MSG), null, 0, 0, 1);
			return false;
		}
		return m_model.verifyEnum(m_nameField.getText(), m_codeField.getValue(), getParentEnum(), m_handler);
	}

	/**
	 * Get the text the user typed into the display name.
	 */
	public String getDisplayName() {
		return m_nameField.getText();
	}
}
