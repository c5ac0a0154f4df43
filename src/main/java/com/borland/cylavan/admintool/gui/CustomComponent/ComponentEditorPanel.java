/*
 * Builds a two-column form for naming a custom component and choosing its basis, and checks the
 * entries before they are used. The constructor flag fixes the third row once: it holds either a
 * combo of the two component kinds from ComponentEditorModel, or a combo of display names of
 * existing item types read from the server. Both combos are built in either case, but only one is
 * placed on the panel, so getComponentType and getExistingComponent are meaningful only in the
 * matching mode. Callers read and set fields through the accessors and call isValidInput before
 * using the values.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.model.ComponentEditorModel;
import com.borland.cylavan.admintool.model.InputValidator;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.Trace;
import com.cylavan.TreeItem;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ComponentEditorPanel extends JPanel implements InputValidator {
	private static final long serialVersionUID = 1L;
	private JTextField m_txtName;
	private JTextField m_txtDisplayName;
	private EnumComboBox m_comboType;
	private Server m_server;
	private JComboBox<String> m_existingComponents;
	/**
	 * Set once by the constructor. When true, the panel shows the existing-type combo instead of
	 * the component-kind combo.
	 */
	private boolean m_bCopyExistingComponent;

	public ComponentEditorPanel(Server s, boolean bCopyExistingComponent) {
		m_server = s;
		m_bCopyExistingComponent = bCopyExistingComponent;
		init();
	}

	private void init() {
		JLabel nameLabel = UIComponentFactory
				.createLabel(Res
						.getActionInfo(Res.COMPONENT_NAME_LABEL_ACTION));
		m_txtName = new JTextField();
		nameLabel.setLabelFor(m_txtName);
		final JTextField ftxtName = m_txtName;
		// Selecting all text on focus lets a typed value replace the old one. On focus loss the
		// selection end moves to 0, which collapses the highlight.
		m_txtName.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				ftxtName.setSelectionStart(0);
				ftxtName.setSelectionEnd(ftxtName.getText().length());
			}

			public void focusLost(FocusEvent e) {
				ftxtName.setSelectionEnd(0);				
			}
		});

		JLabel displayNameLabel = UIComponentFactory
				.createLabel(Res
						.getActionInfo(Res.COMPONENT_DISPLAY_NAME_LABEL_ACTION));
		m_txtDisplayName = new JTextField();
		displayNameLabel.setLabelFor(m_txtDisplayName);
		final JTextField ftxtDisplayName = m_txtDisplayName;
		// Same select-all-on-focus behaviour as the name field.
		m_txtDisplayName.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				ftxtDisplayName.setSelectionStart(0);
				ftxtDisplayName.setSelectionEnd(ftxtDisplayName.getText()
						.length());
			}

			public void focusLost(FocusEvent e) {
				ftxtDisplayName.setSelectionEnd(0);
			}
		});
		m_existingComponents = new JComboBox<String>();

		Type[] types = (Type[]) m_server
				.getTypes().toArray(new Type[0]);
		// Types are sorted by display name so the combo lists them alphabetically. A pair where
		// either name is null compares as equal.
		Arrays.sort(types, new Comparator<Type>() {
			public int compare(Type a, Type b) {
				String strA = a.getDisplayName();
				String strB = b.getDisplayName();
				if (strA != null && strB != null) {
					return strA.compareTo(strB);
				}
				return 0;
			}
		});

		// only plain item types that are not built-in components
		for (Type type : types) {
			// A type is kept when it is an Item or TreeItem type and is none of the Audit,
			// ChangePackage, Trace, Folder or File types. The (Object) casts let instanceof
			// compile against types that the declared Type cannot be converted to.
			if (!((Object) type instanceof Audit.Type)
					&& !((Object) type instanceof ChangePackage.Type)
					&& !(type instanceof Trace.Type)
					&& !(type instanceof Folder.Type)
					&& !(type instanceof File.Type)
					&& (type instanceof Item.Type || (Object) type instanceof TreeItem.Type)) {
				// JComboBox selects the first item added, so after this loop the alphabetically
				// first kept type is preselected.
				m_existingComponents.addItem(type.getDisplayName());
			}
		}
		JLabel existingTypeLabel = UIComponentFactory
				.createLabel(Res
						.getActionInfo(Res.COMPONENT_TYPE_LABEL_ACTION));
		existingTypeLabel.setLabelFor(m_existingComponents);

		JLabel labelType = UIComponentFactory
				.createLabel(Res
						.getActionInfo(Res.COMPONENT_TYPE_LABEL_ACTION));
		m_comboType = new EnumComboBox(false);
		m_comboType
				.addValue(
						ComponentEditorModel.Component_Types_TREECOMPONENT,
						Res
								.getString(Res.Component_Types_TREE_COMPONENT_TEXT));
		m_comboType
				.addValue(
						ComponentEditorModel.Component_Types_BRANCHABLE,
						Res
								.getString(Res.Component_Types_BRANCHABLE_COMPONENT_TEXT));
		labelType.setLabelFor(m_comboType);

		JPanel aPanel = null;
		if (!m_bCopyExistingComponent) {
			aPanel = (JPanel) UI.ncolumngrid(new Component[] { nameLabel,
					m_txtName, displayNameLabel, m_txtDisplayName, labelType,
					m_comboType }, 2);
		} else {
			aPanel = (JPanel) UI.ncolumngrid(new Component[] { nameLabel,
					m_txtName, displayNameLabel, m_txtDisplayName,
					existingTypeLabel, m_existingComponents }, 2);
		}
		// The text fields are fixed at 200 pixels wide and the combos are matched to the name
		// field's height, which keeps the grid rows even. Setting each minimum to the preferred
		// size stops the layout from shrinking them.
		m_txtName.setPreferredSize(new Dimension(200, m_txtName
				.getPreferredSize().height));
		m_txtName.setMinimumSize(m_txtName.getPreferredSize());
		m_txtDisplayName.setPreferredSize(new Dimension(200, m_txtDisplayName
				.getPreferredSize().height));
		m_txtDisplayName.setMinimumSize(m_txtDisplayName.getPreferredSize());
		m_comboType.setPreferredSize(new Dimension(m_comboType
				.getPreferredSize().width, m_txtName.getPreferredSize().height));
		m_comboType.setMinimumSize(m_comboType.getPreferredSize());
		m_existingComponents.setPreferredSize(new Dimension(m_existingComponents
				.getPreferredSize().width, m_txtName.getPreferredSize().height));
		m_existingComponents.setMinimumSize(m_existingComponents.getPreferredSize());
		
		

		setLayout(new BorderLayout());
		add(aPanel, BorderLayout.CENTER);

	}

	public String getComponentName() {
		return m_txtName.getText();
	}

	public void setComponentName(String value) {
		m_txtName.setText(value);
	}

	public String getComponentDisplayName() {
		return m_txtDisplayName.getText();
	}

	public void setComponentDisplayName(String value) {
		m_txtDisplayName.setText(value);
	}

	public int getComponentType() {
		return m_comboType.getSelectedCode();
	}

	public String getExistingComponent() {
		return (String) m_existingComponents.getSelectedItem();
	}

	public void setComponentType(int code) {
		m_comboType.selectCode(code);
	}

	/**
	 * Maps the selected kind code back to its resource text. Any code other than the two added to
	 * the combo yields null.
	 */
	public String getComponentTypeName() {
		String ret = null;
		int typeCode = getComponentType();
		if (typeCode == ComponentEditorModel.Component_Types_TREECOMPONENT)
			ret = Res.getString(Res.Component_Types_TREE_COMPONENT_TEXT);
		else if (typeCode == ComponentEditorModel.Component_Types_BRANCHABLE)
			ret = Res.getString(Res.Component_Types_BRANCHABLE_COMPONENT_TEXT);
		return ret;
	}

	/**
	 * Checks the name first, then the display name, and stops at the first failure, so each call
	 * shows at most one error message. The name must be 1 to 20 characters, each an ASCII letter
	 * or digit. For example, MyComp2 passes, Comp_1 fails on the underscore, and a 21-character
	 * name fails on length. The display name only has to be non-empty.
	 */
	public boolean isValidInput() {
		String name = getComponentName();
		String displayName = getComponentDisplayName();
		if (name == null || name.length() == 0 || name.length() > 20
				|| !isValidLetter(name)) {
			ErrorHandler.handleMessage(this, Res
					.getString(Res.CUSTOM_COMPONENT_INVALID_NAME_MSG), null, 0,
					0, 2);
			return false;
		}
		if (displayName == null || displayName.length() == 0) {
			ErrorHandler
					.handleMessage(this, Res
							.getString(Res.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG),
							null, 0, 0, 2);
			return false;
		}

		return true;
	}

	/**
	 * Accepts only a-z, A-Z and 0-9, so accented letters, spaces and punctuation all fail. An
	 * empty string returns true, which is why isValidInput checks the length first.
	 */
	public boolean isValidLetter(String name) {
		char[] chars = name.toCharArray();
		for (char c : chars) {
			if (c < 'a' || c > 'z') {
				if (c < 'A' || c > 'Z') {
					if (c < '0' || c > '9') {
						return false;
					}
				}
			}
		}
		return true;
	}
}
