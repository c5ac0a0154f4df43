/*
 * Builds a one-row panel with a combo of the display names of existing item types on the server,
 * sorted and filtered when the panel is constructed. A caller reads the chosen name through
 * getExistingComponent.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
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
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ComponentSavePanel extends JPanel implements InputValidator {
	private static final long serialVersionUID = 1L;
	private Server m_server;
	private JComboBox<String> m_existingComponents;

	public ComponentSavePanel(Server s) {
		m_server = s;
		init();
	}

	private void init() {
		m_existingComponents = new JComboBox<String>();

		Type[] types = (Type[]) m_server.getTypes()
				.toArray(new Type[0]);
		// Sorted by display name. A null display name sorts after every other name.
		Arrays.sort(types, new Comparator<Type>() {
			public int compare(Type a, Type b) {
				String strA = a.getDisplayName();
				String strB = b.getDisplayName();
				if (strA != null && strB != null) {
					return strA.compareTo(strB);
				}
				return strA != null ? -1 : (strB != null ? 1 : 0);
			}
		});

		// only plain item types that are not built-in components
		for (Type type : types) {
			// A type is kept when it is an Item or TreeItem type but is not an Audit,
			// ChangePackage, Trace, File or Folder type. The sorted order carries into the combo,
			// so names Zeta and Alpha are listed as Alpha, Zeta.
			if (!((Object) type instanceof Audit.Type)
					&& !((Object) type instanceof ChangePackage.Type)
					&& !(type instanceof Trace.Type)
					&& !(type instanceof File.Type)
					&& !(type instanceof Folder.Type)
					&& (type instanceof Item.Type || (Object) type instanceof TreeItem.Type)) {
				m_existingComponents.addItem(type.getDisplayName());
			}
		}
		JLabel existingTypeLabel = null;
		existingTypeLabel = UIComponentFactory.createLabel(Res
				.getActionInfo(Res.COMPONENT_TYPE_LABEL_ACTION));
		existingTypeLabel.setLabelFor(m_existingComponents);

		JPanel bigPanel = (JPanel) UI.ncolumngrid(new Component[] {
				existingTypeLabel, m_existingComponents }, 2);
		bigPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());
		add(bigPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns the selected display name. JComboBox preselects the first item added, and the result
	 * is null when the filter kept no types.
	 */
	public String getExistingComponent() {
		return (String) m_existingComponents.getSelectedItem();
	}

	/**
	 * Always reports valid, because the panel has no free-text input to check.
	 */
	public boolean isValidInput() {
		
		return true;
	}
}
