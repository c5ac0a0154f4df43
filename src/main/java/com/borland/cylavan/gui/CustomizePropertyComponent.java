/*
 * A Swing panel for creating a new custom property or editing an existing one: its database name,
 * display name, type, length, required flag, enumerated values and default value. After
 * construction, init has built every widget, and the caller runs initByProperty for an existing
 * property or initByType for a new one. Both methods fill the type list from the server's features
 * and set the initial field values. Changing the type calls fixEnablement, which enables the
 * controls that fit the chosen type and rebuilds the default-value row through createDefaultPanel.
 * When the host dialog asks isValidInput, the panel validates and confirms, then runs
 * performAction under a progress meter, and that call hands everything to
 * CustomizePropertyModel.updateProperty. A null m_property throughout means a new property is
 * being created.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CustomizePropertyModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EnumComboBox;
import com.borland.cylavan.gui.swing.EnumeratedValueComboBox;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.DateTimeChooser;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.TimeSpanChooser;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.BooleanProperty;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.IntegerProperty;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.SupportedFeatures;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.borland.cylavan.impl.Translations;
import com.cylavan.VectorProperty;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *
 * <p>Description: Internal component that allows users to edit the properties of
 * new and existing custom fields.</p>
  */
public class CustomizePropertyComponent
	extends JPanel
	implements InputValidator, IButtonExtension
{
    private static final String EMPTY = ""; //$NON-NLS-1$
	/**
	 * Prefix shown before the name field for user-defined properties; initByType strips its four
	 * characters from existing names.
	 */
	private static final String CUSTOM_PROP_CUSTOM_FIELD_PREFIX = "Usr_"; //$NON-NLS-1$
	/**
	 * Null until initByProperty sets it, and every branch below treats null as "creating a new
	 * property".
	 */
	private Property m_property = null;
	/**
	 * Type object that owns the property; it supplies the server feature checks and the temporary
	 * boolean property in fixEnablement.
	 */
	private ViewMember.Type m_typeObj = null;



	public CustomizePropertyComponent()
	{
		// The handler is created before init so the listeners registered there have a handler to
		// report through when they fire.
		m_handler = new ErrorHandlerImpl(this);
		init();
	}

	/**
	 * Sets up the panel for a property of the given type. It is called directly for a new
	 * property, or through initByProperty after m_property and the translations are set, so those
	 * must already be in place before this runs.
	 */
	public void initByType(ViewMember.Type type)
	{
		m_typeObj = type;
		// even for new properties, some types are optional
		Server server = m_typeObj.getServer();
		SupportedFeatures sf = server.getSupportedFeatures();
		// Only types the server can create are added here; the always-available ones were added in
		// init.
		if (sf.canCreatePropertyType(BooleanProperty.class))
		{
			m_type.addValue(CustomizePropertyModel.Property_Types_BOOLEAN, Res.getString(Res.BOOLEAN_ENUM_BOX_TEXT));
		}
		if (sf.canCreatePropertyType(DateProperty.class))
		{
			m_type.addValue(CustomizePropertyModel.Property_Types_DATE, Res.getString(Res.DATE_ENUM_BOX_TEXT));
		}
		if (sf.canCreatePropertyType(MapProperty.class))
		{
			m_type.addValue(CustomizePropertyModel.Property_Types_MAP, Res.getString(Res.MAP_ENUM_BOX_TEXT));
		}
		if (sf.canCreatePropertyType(ContentProperty.class))
		{
			m_type.addValue(CustomizePropertyModel.Property_Types_CONTENT, Res.getString(Res.CONTENT_ENUM_BOX_TEXT));
		}
		if (sf.canCreatePropertyType(ObjectArrayProperty.class) )
		{
			m_type.addValue(CustomizePropertyModel.Property_Types_USER_LIST, Res.getString(Res.USER_LIST_ENUM_BOX_TEXT));
			m_type.addValue(CustomizePropertyModel.Property_Types_GROUP_LIST, Res.getString(Res.GROUP_LIST_ENUM_BOX_TEXT));
		}
		if (sf.supportsReleaseTwelveZeroFeatures())
		{
			m_type.addValue(CustomizePropertyModel.Property_Types_GROUP_ID, Res.getString(Res.GROUP_ENUM_BOX_TEXT));
		}

		// now, set the defaults
		if (m_property == null)
		{
			// A new property starts with an empty translation set; the display-name listener fills
			// in its default as the user types.
			m_propertyTranslations = new Translations();
		}

		// Existing system properties show no prefix in the name label; new and user-defined ones
		// show the custom prefix.
		String prefix = EMPTY;
		if (m_property == null || m_property.isUserDefined())
		{
			prefix = CUSTOM_PROP_CUSTOM_FIELD_PREFIX;
		}
		ButtonFactory.configureLabel(m_nameLbl, Res.getActionInfo(Res.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION), new Object[] {prefix});
		m_enums.setProperty(null);
		if (m_property == null)
		{
			// Selecting text and then clearing the selection leaves no type chosen, so the user
			// must pick one; fixEnablement and the translate button treat a null selected code as
			// nothing chosen.
			m_type.selectCode(CustomizePropertyModel.Property_Types_TEXT);
			m_type.setSelectedIndex(-1);
			m_isMultiSelectCheckBox.setEnabled(false);
		}
		else
		{
			// For an existing property the required flag is only editable for text and object
			// properties.
			m_inputRequired.setEnabled(m_property instanceof TextProperty ||
							 m_property instanceof ObjectProperty);
			m_isMultiSelectCheckBox.setEnabled(false);
			if (m_property instanceof DateTimeProperty)
			{
				DateTime value = ((DateTimeProperty)m_property).getDefaultValue();
				setDefaultDate(value);
			}
			else if (m_property instanceof TimeSpanProperty)
			{
				TimeSpan ts = ((TimeSpanProperty)m_property).getDefaultValue();
				setDefaultTimeSpan(ts);
			}
			else if (m_property instanceof DateProperty)
			{
				Date value = ((DateProperty)m_property).getDefaultValue();
				// Date defaults go through the same date-time editor, converted with toDateTime,
				// so one chooser and one "defined" checkbox serve both types.
				setDefaultDate(value.toDateTime());
			}
			else if (m_property instanceof IntegerProperty)
			{
				m_defaultIntField.setFieldEnabled(true);
				m_defaultIntField.setFieldBackground(Color.white);
				int value = ((IntegerProperty)m_property).getDefaultValue();
				m_defaultIntField.setValue(value);
			}
			else if (m_property instanceof DoubleProperty)
			{
				m_defaultRealField.setFieldEnabled(true);
				m_defaultRealField.setFieldBackground(Color.white);
				double value = ((DoubleProperty)m_property).getDefaultValue();
				m_defaultRealField.setValue(value);
			}
			else if (m_property instanceof EnumeratedProperty)
			{
				// Loading the property into the enum editor fills its model, and the model's multi
				// flag then decides which default-value widget is used.
				m_enums.setProperty(m_property);
				boolean isMulti = m_enums.getModel().getisMulti();
				m_isMultiSelectCheckBox.setSelected(isMulti);
				if (isMulti)
				{
					m_defaultValueField.setText(m_enums.getModel().getDefaultValuesString());
					m_defaultValueField.setEnabled(true);
					m_defaultValueField.setBackground(Color.white);
				}
				else
				{
					// Restricted single-select properties keep their default combo disabled; only
					// the first stored default can be shown in a single-select combo.
					m_defaultValueCombo.setEnabled(!(m_property.isRestricted()));
					EnumeratedValue[] defaultValues = m_enums.getModel().getDefaultValues();
					if (defaultValues != null &&
						defaultValues.length > 0)
					{
						m_defaultValueCombo.selectCode(defaultValues[0].getCode());
					}
					m_defaultValueField.setEnabled(false);
					// Matching the panel background makes the disabled field look read-only.
					m_defaultValueField.setBackground(getBackground());
				}
			}
			//
			// Only user-defined properties may have their display name modified
			//
			if (m_property.isUserDefined())
			{
				m_displayName.setEnabled(true);
				m_displayName.setBackground(Color.white);
				m_displayName.selectAll();
			}
			else
			{
				m_displayName.setEnabled(false);
				m_displayName.setBackground(getBackground());
			}
			// these things cannot change for an existing field
			m_name.setEnabled(false);
			m_name.setBackground(getBackground()); // can't change for existing property

			// The property's class is mapped to the same type code the combo uses, so selectCode
			// shows the existing type.
			int propertyCode = CustomizePropertyModel.getPropertyTypeCode(m_property);
			m_type.selectCode(propertyCode);
			m_type.setEnabled(false);
			m_length.setFieldEnabled(false);
			m_length.setFieldBackground(getBackground());

			// strip the custom field prefix from user-defined names
			String shortName = m_property.getName();
			// The prefix is four characters, so "Usr_Priority" becomes "Priority"; names of four
			// characters or fewer are shown unchanged.
			if (m_property.isUserDefined() &&  m_property.getName().length() > 4)
			{
			    shortName = m_property.getName().substring(4);
			}

			m_name.setText(shortName);
			// setText fires the display-name document listener, which writes the same text back as
			// the translations' default.
			m_displayName.setText(m_propertyTranslations.getDefault());
			m_inputRequired.setSelected(m_property.isRequired());
			if (m_property instanceof VectorProperty)
			{
				int len = ((VectorProperty)m_property).getMaxLength();
				if (len != 0) // 0 == length was not set
				{
					m_length.setValue(len);
				}
			}
			// The default-value row is built here for existing properties, because fixEnablement
			// only rebuilds it when m_property is null.
			createDefaultPanel(propertyCode);
		}
		boolean isEnum = (m_property != null ?
						  m_property instanceof EnumeratedProperty :
						  false);
		// The enum table is only active when an existing property is enumerated; for new
		// properties fixEnablement sets it from the chosen type.
		m_enums.setEnabled(isEnum);
	}

	/**
	 *
	 * @param property Property
	 */
    public void initByProperty(Property property)
	{
		// m_property must be set before initByType runs, since that method branches on it.
		m_property = property;
		// Edits in this panel go to this translations object, which performAction passes to
		// updateProperty.
		m_propertyTranslations = property.getDisplayNameTranslations().copy();
		initByType((ViewMember.Type) property.getType());
	}

	private void init()
	{
		// The enum editor is created first because the default combo and the two checkboxes
		// fetched below belong to it.
		m_enums = new PropertyEnumEditor();
		m_translateBtn = ButtonFactory.createButton(Res.getActionInfo(Res.TRANSLATE_BUTTON_ACTION), null);
		m_translateBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					// Any failure while editing translations is reported through the handler and
					// does not escape the listener.
					manageTranslations();
				}
				catch (Throwable t)
				{
					m_handler.handleError(null, null, t, null, null, 0, 0, 1);
				}
			}
		});
		// Stays disabled until fixEnablement sees a type selected.
		m_translateBtn.setEnabled(false);
		m_name = new LengthLimitField(EMPTY,26);
		m_displayName = new LengthLimitField(EMPTY,254);
		// Keeps the default translation in step with every insert, removal or attribute change in
		// the display-name field, so manageTranslations and performAction always start from what
		// is typed.
		m_displayName.getDocument().addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				m_propertyTranslations.setDefault(m_displayName.getText());
			}
			public void insertUpdate(DocumentEvent e)
			{
				m_propertyTranslations.setDefault(m_displayName.getText());
			}
			public void removeUpdate(DocumentEvent e)
			{
				m_propertyTranslations.setDefault(m_displayName.getText());
			}
		}
		);

		m_setDefaultEnumsButton =
			ButtonFactory.createButton(
				Res.getActionInfo(
					Res.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION), null);
		m_setDefaultEnumsButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{

					// The panel lists the enabled enum values with the current defaults selected.
					ModifyDefaultEnumsPanel p = new ModifyDefaultEnumsPanel();

					OkCancelDialog dlg = OkCancelDialog.create(CustomizePropertyComponent.this,
						Res.getString(
							Res.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE),
								true);
					dlg.addCenterPanel(p);
					dlg.setInputValidator(p);
					// The code after setVisible reads isOK, so it relies on the dialog being
					// modal; the panel is the validator and blocks OK when nothing is selected.
					dlg.setVisible(true);
					if (dlg.isOK())
					{
						// On OK the model's defaults are replaced and the read-only text field is
						// refreshed to show them.
						m_enums.getModel().setDefaultValues(p.getSelectedEnumerationValues());
						m_defaultValueField.setText(m_enums.getModel().getDefaultValuesString());
					}
				}
			}
		);
		m_translateBtn.setEnabled(false);

		m_length = new NumberField(255);
		m_inputRequired = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION), null);
		m_type = new EnumComboBox(true);
		// The name label takes the prefix as a format argument; initByType reconfigures it with an
		// empty prefix for system properties.
		m_nameLbl = ButtonFactory.createLabel(
			Res.getActionInfo(Res.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION),
											  new Object[] {CUSTOM_PROP_CUSTOM_FIELD_PREFIX});
		m_nameLbl.setLabelFor(m_name);
		m_displayLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION));
		m_displayLbl.setLabelFor(m_displayName);
		m_typeLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_TYPE_LABEL_ACTION));
		m_typeLbl.setLabelFor(m_type);
		m_lengthLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_LENGTH_LABEL_ACTION));
		m_length.setFieldLabel(m_lengthLbl);
		m_inputLbl = new JLabel();
		// Equal label widths keep the fields of the vertical form aligned.
		UIUtil.makeSameSize(new JComponent[] {
			m_nameLbl, m_displayLbl, m_typeLbl, m_lengthLbl, m_inputLbl
		}
		);
		// These types are offered on every server; the feature-dependent ones are appended in
		// initByType.
		m_type.addValue(CustomizePropertyModel.Property_Types_TIME, Res.getString(Res.DATE_TIME_ENUM_BOX_TEXT));
		m_type.addValue(CustomizePropertyModel.Property_Types_ENUMERATED, Res.getString(Res.ENUMERATED_ENUM_BOX_TEXT));
		m_type.addValue(CustomizePropertyModel.Property_Types_INT32, Res.getString(Res.INTEGER_ENUM_BOX_TEXT));
		m_type.addValue(CustomizePropertyModel.Property_Types_FLOAT64, Res.getString(Res.REAL_ENUM_BOX_TEXT));
		m_type.addValue(CustomizePropertyModel.Property_Types_TEXT, Res.getString(Res.TEXT_ENUM_BOX_TEXT));
		m_type.addValue(CustomizePropertyModel.Property_Types_USER_ID, Res.getString(Res.USERID_ENUM_BOX_TEXT));
		m_type.addValue(CustomizePropertyModel.Property_Types_TIMESPAN, Res.getString(Res.TIMESPAN_BOX_TEXT));


		m_defaultValueCombo = m_enums.getDefaultValueComboBox();
		m_defaultIsTrueCheckBox = m_enums.getDefaultIsTrueCheckBox();
		// Each checkbox writes its state into the enum model first and then calls fixEnablement,
		// so the panel is rebuilt from the updated model.
		m_defaultIsTrueCheckBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_enums.getModel().setDefaultIsTrue(m_defaultIsTrueCheckBox.isSelected());
					fixEnablement();
				}
			}
		);

		m_isMultiSelectCheckBox = m_enums.getIsMultiSelectCheckBox();
		m_isMultiSelectCheckBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_enums.getModel().setIsMulti(m_isMultiSelectCheckBox.isSelected());
					fixEnablement();
				}
			});

		// Not editable; multi-select defaults can only be changed through the default-enums
		// dialog.
		m_defaultValueField = new JTextField();
		m_defaultValueField.setEditable(false);



		m_enums.setDefaultValueField(m_defaultValueField);
		m_defaultIntField = new NumberField();
		// Integer defaults may be negative.
		m_defaultIntField.setNegativePossible(true);
		m_defaultRealField = new DoubleField();
		m_defaultTimeChooser = new DateTimeChooser(new java.util.Date());
		m_defaultTimeSpanChooser = new TimeSpanChooser();
		m_defaultTimeSpanChooser.setEnabled(false);
		m_defaultTimeDefined = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION), null);
		m_defaultTimeDefined.setSelected(false);
		m_defaultTimeSpanDefined = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION), null);
		m_defaultTimeSpanDefined.setSelected(false);
		// Caps the combo's height at its preferred height so the box layouts do not stretch it
		// vertically.
		m_defaultValueCombo.setMaximumSize(new Dimension(m_defaultValueCombo.getMaximumSize().width, m_defaultValueCombo.getPreferredSize().height));
		UIUtil.makeSameSize(new JComponent[] {
			m_defaultValueCombo, m_defaultValueField, m_defaultIntField, m_defaultRealField
		});
		m_defaultTimeDefined.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					boolean defined = m_defaultTimeDefined.isSelected();
					if (defined)
					{
						DateTime d = new DateTime(m_defaultTimeChooser.getSelectedDateTime());
						// An OA time of 0 marks "no default". When the box is ticked while the
						// chooser still holds that value, it is moved to the current time so a
						// real date is shown.
						if (d.toOATime() == 0) // has not been set yet
						{
							m_defaultTimeChooser.setTime(new java.util.Date());
						}
					}
					// The chooser is enabled exactly while the "defined" box is ticked.
					m_defaultTimeChooser.setEnabled(defined);
				}
				catch (Throwable t)
				{
					m_handler.handleError(null, null, t, null, null, 0, 0, 1);
				}
			}
		}
		);
		m_defaultTimeSpanDefined.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						boolean defined = m_defaultTimeSpanDefined.isSelected();
						m_defaultTimeSpanChooser.setEnabled(defined);

					}
					catch (Throwable t)
					{
						m_handler.handleError(null, null, t, null, null, 0, 0, 1);
					}
				}
			}
			);
		m_type.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent event)
			{
				// For a new property, enum rows left from the previous type (such as boolean
				// true/false values) do not apply, so every row is removed by deleting index 0
				// until the count is 0.
				if (m_property == null)
				{
					while (m_enums.getModel().getRowCount() > 0)
					{
						m_enums.getModel().removeEnumAt(0);
					}
				}
				fixEnablement();
			}
		}
		);
		// The length and type controls are sized to twice the name label's width, both preferred
		// and maximum, so they don't stretch across the form.
		m_length.setPreferredSize(new Dimension(m_nameLbl.getPreferredSize().width *2,m_length.getPreferredSize().height));
		m_length.setMaximumSize(new Dimension(m_nameLbl.getPreferredSize().width *2,m_length.getPreferredSize().height));
		m_type.setPreferredSize(new Dimension(m_nameLbl.getPreferredSize().width *2,m_type.getPreferredSize().height));
		m_type.setMaximumSize(new Dimension(m_nameLbl.getPreferredSize().width *2,m_type.getPreferredSize().height));

		m_defaultValuePanel = new JPanel();
		m_defaultValuePanel.setLayout(new BorderLayout());
		m_defaultLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION));




		// These two widgets are added only so the panel's height is measured with them in place;
		// removeAll then clears them before the real content is built.
		m_defaultValuePanel.add(m_defaultTimeSpanChooser,BorderLayout.CENTER);
		m_defaultValuePanel.add(m_defaultTimeDefined, BorderLayout.WEST);
		m_defaultValuePanel.setPreferredSize(new Dimension(m_enums.getTableWidth(), m_defaultValuePanel.getPreferredSize().height));
		m_defaultValuePanel.setMaximumSize(new Dimension(m_enums.getTableWidth(), m_defaultValuePanel.getMaximumSize().height));
		m_defaultValuePanel.setMinimumSize(new Dimension(m_enums.getTableWidth(), m_defaultValuePanel.getMinimumSize().height));

		m_defaultValuePanel.removeAll();

		// The text layout is the starting default row until a type is chosen.
		createDefaultPanel(CustomizePropertyModel.Property_Types_TEXT);


		// m_property is still null during construction, so this always disables the enum table
		// here.
		boolean isEnum = (m_property != null ? m_property instanceof EnumeratedProperty : false);
		m_enums.setEnabled(isEnum);
		fixEnablement();




		setLayout(new BorderLayout());
		Box b = Box.createVerticalBox();
		// Name and display-name rows get no glue, so their fields stretch across the row; the
		// other rows are pushed left by glue.
		addField(b, m_nameLbl, m_name, 6, false);
		addField(b, m_displayLbl, m_displayName, 6, false);
		addField(b, m_typeLbl, m_type, 6, true);
		addField(b, m_lengthLbl, m_length, 6, true);
		addField(b, m_inputLbl, m_inputRequired, 6, true);
		add(b, BorderLayout.NORTH);
		add(m_enums, BorderLayout.CENTER);
		Box bottom = Box.createVerticalBox();
		bottom.add(UI.left(m_enums.getIsMultiSelectCheckBox()));
		bottom.add(Box.createVerticalStrut(6));
		Box defPanelBox = Box.createHorizontalBox();
		defPanelBox.add(m_defaultValuePanel);
		defPanelBox.add(Box.createHorizontalGlue());
		bottom.add(defPanelBox);
		add(bottom, BorderLayout.SOUTH);

	}



	/**
	 * Dialog content for choosing several default values of a multi-select enumeration; it
	 * validates its own selection as the dialog's input validator.
	 */
	private class ModifyDefaultEnumsPanel extends JPanel implements InputValidator
	{
		JList m_list;
		public ModifyDefaultEnumsPanel()
		{
			setLayout(new BorderLayout());
			m_list = new JList();
			m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			JScrollPane sp = new JScrollPane(m_list);

			add(sp, BorderLayout.CENTER);

			// Current defaults and the full list of enabled values both come from the shared enum
			// model.
			EnumeratedValue[] evs = m_enums.getModel().getDefaultValues();
			EnumeratedValue[] allValues = m_enums.getModel().getEnabledEnums();


			m_list.setModel(new DefaultComboBoxModel(allValues));
			m_list.setCellRenderer(
				new DefaultListCellRenderer()
				{
					// Shows each value's display name instead of its toString.
					public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
					{
						Object newval = value;
						if (value != null && value instanceof EnumeratedValue)
						{
							newval = ((EnumeratedValue)value).getDisplayName();
						}
						return super.getListCellRendererComponent(list,newval,index,isSelected,cellHasFocus);
					}
				}
			);

			// The values are copied into a Vector only to use indexOf, which matches by equals.
			Vector v = new Vector();
			for (int i = 0; i < allValues.length; i++)
			{
				v.add(allValues[i]);
			}

			int[] selectionIndexes = new int[evs.length];
			for (int i = 0; i < evs.length; i++)
			{
				// A default that is not among the enabled values gives -1, which
				// JList.setSelectedIndices ignores.
				selectionIndexes[i] = v.indexOf(evs[i]);
			}

			m_list.setSelectedIndices(selectionIndexes);
			setPreferredSize(new Dimension(200, 200));
		}

		/**
		 * Returns the selected values in list order; the cast holds because the list model holds
		 * only the EnumeratedValue array given to it.
		 */
		public EnumeratedValue[] getSelectedEnumerationValues()
		{
			Object[] selections = m_list.getSelectedValues();
			EnumeratedValue[] evs = new EnumeratedValue[selections.length];
			for (int i = 0; i < selections.length; i++)
			{
				evs[i] = (EnumeratedValue) selections[i];
			}
			return evs;
		}

		public boolean isValidInput()
		{
			Object[] selections = m_list.getSelectedValues();
			// At least one default must be chosen; otherwise a message is shown and OK is refused.
			if (selections.length < 1)
			{
				m_handler.handleMessage(null, Res.getString(
							Res.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG), null, 0, 0, 1);
						return false;
			}
			else
			{
				return true;
			}
		}
	}




	/**
   * setDefaultDate
   *
   * @param d DateTime
   */
  private void setDefaultDate(DateTime d)
	{
		// An OA time of 0 means no default. For example, a zero value clears the checkbox and
		// disables the chooser, which shows the current time as a starting point. d must not be
		// null.
		boolean isNA = (d.toOATime() == 0);  //is NA
		// the m_defaultTimeDefined checkbox only exists for date and datetime properties
		m_defaultTimeDefined.setEnabled(true);
		m_defaultTimeDefined.setSelected(! isNA);
		m_defaultTimeChooser.setTime(isNA ? new java.util.Date() : d.toJavaDate());
		m_defaultTimeChooser.setEnabled(! isNA);
	}

	private void setDefaultTimeSpan(TimeSpan ts)
	{
		// TimeSpan.ZERO plays the same "no default" role for time spans.
		boolean isNA = ts.equals(TimeSpan.ZERO);  //is NA
		m_defaultTimeSpanDefined.setEnabled(true);
		m_defaultTimeSpanDefined.setSelected(! isNA);
		m_defaultTimeSpanChooser.setTime(ts);
		m_defaultTimeSpanChooser.setEnabled(! isNA);
	}

	/**
   * getDefaultDateTime
   *
   * @return DateTime
   */
  private DateTime getDefaultDateTime()
	{
		// Returns the chooser's value only when the box is ticked; otherwise OA time 0.0, which
		// setDefaultDate reads back as "no default".
		if (m_defaultTimeDefined.isSelected())
		{
			java.util.Date d = m_defaultTimeChooser.getSelectedDateTime();
			return new DateTime(d);
		}
		return new DateTime(0.0);
	}

	private TimeSpan getDefaultTimeSpan()
	{
		// Unticked gives TimeSpan.ZERO, the "not set" value setDefaultTimeSpan recognises.
		if (m_defaultTimeSpanDefined.isSelected())
		{
			return m_defaultTimeSpanChooser.getTime();
		}
		return TimeSpan.ZERO;
	}

	/** getDefaultDate
	*
	* @return Date
	*/
	private Date getDefaultDate()
	{
		// Converts through DateTime to drop the time of day; unticked yields
		// DateProperty.VALUE_NOT_SET.
		if (m_defaultTimeDefined.isSelected())
		{
			java.util.Date d = m_defaultTimeChooser.getSelectedDateTime();
			DateTime dt = new DateTime(d);
			return dt.toDate();
		}
		return DateProperty.VALUE_NOT_SET;
	}

	/**
	 *
	 * @param box Box
	 * @param label JLabel
	 * @param control JComponent
	 * @param strut int
	 * @param addGlue boolean
	 */
	private void addField(Box box, JLabel label, JComponent control, int strut, boolean addGlue)
	{
		Box horiz = Box.createHorizontalBox();
		horiz.add(label);
		// When no property has been loaded, as during init's calls, no extra strut is added.
		if (m_property != null &&
			!m_property.isUserDefined())
		{
			horiz.add(Box.createHorizontalStrut(6)); // extra padding for existing non-user-defined properties
		}
		horiz.add(control);
		if (addGlue)
		{
			horiz.add(Box.createHorizontalGlue());
		}
		box.add(horiz);

		// A positive strut adds vertical space below the row.
		if (strut > 0)
		{
			box.add(Box.createVerticalStrut(strut));
		}
	}

	/**
	 * Matches the controls to the selected type for a new property only. Existing properties are
	 * fixed in initByType, and nothing happens while no type is selected. The default-value row is
	 * rebuilt at the end.
	 */
	private void fixEnablement()
	{
		m_translateBtn.setEnabled(m_type.getSelectedCode() != null);
		if (m_property == null &&
			m_type.getSelectedCode() != null)
		{
			int code = m_type.getSelectedCode();

			// The enum model is told whether it is holding boolean true/false values.
			m_enums.getModel().setIsBoolean(code == CustomizePropertyModel.Property_Types_BOOLEAN);

			boolean bEnum = false;
			// Multi-select enumerations are only offered when the server supports the newer
			// feature set.
			boolean is120 = m_typeObj != null &&
			m_typeObj.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures();

			m_isMultiSelectCheckBox.setEnabled(is120 && code == CustomizePropertyModel.Property_Types_ENUMERATED);
			if (code == CustomizePropertyModel.Property_Types_TIME ||
				code == CustomizePropertyModel.Property_Types_DATE ||
				code == CustomizePropertyModel.Property_Types_MAP ||
				code == CustomizePropertyModel.Property_Types_INT32 ||
				code == CustomizePropertyModel.Property_Types_TIMESPAN ||
				code == CustomizePropertyModel.Property_Types_FLOAT64)
			{
				if (code == CustomizePropertyModel.Property_Types_MAP)
				{
					// Map properties default to a length of 2000 that the user may change; the
					// other types in this group get 255 with the field locked.
					m_length.setValue(2000);
					m_length.setFieldEnabled(true);
				}
				else
				{
					m_length.setValue(255);
					m_length.setFieldEnabled(false);
				}
				m_inputRequired.setEnabled(false);


				if (code == CustomizePropertyModel.Property_Types_TIME ||
					code == CustomizePropertyModel.Property_Types_DATE)
				{
					boolean en = m_defaultTimeDefined.isSelected();
					m_defaultTimeChooser.setEnabled(en);
					// Time of day is shown only for date-time properties, not plain dates.
					m_defaultTimeChooser.setShowTime(code == CustomizePropertyModel.Property_Types_TIME);
				}
				else if (code == CustomizePropertyModel.Property_Types_INT32)
				{
					m_defaultIntField.setFieldEnabled(true);
					m_defaultIntField.setFieldBackground(Color.white);
				}
				else if (code == CustomizePropertyModel.Property_Types_FLOAT64)
				{
					m_defaultRealField.setFieldEnabled(true);
					m_defaultRealField.setFieldBackground(Color.white);
				}
				else if (code == CustomizePropertyModel.Property_Types_TIMESPAN)
				{
					m_defaultTimeChooser.setEnabled(true);
				}

			}
			else if (code == CustomizePropertyModel.Property_Types_BOOLEAN)
			{
				m_length.setFieldEnabled(false);
				m_inputRequired.setEnabled(false);
				m_defaultValueCombo.setEnabled(true);
				bEnum = true;
				EnumeratedValue[] enums = m_enums.getEnumeratedValues();
				// A new boolean property with no rows gets its true and false values from a
				// temporary property named "Holder", created only to borrow them; m_typeObj must
				// be set, as initByType does. True becomes the default, and setModel with the same
				// model makes the editor show the new rows.
				if (enums.length == 0)
				{
					BooleanProperty bp = m_typeObj.newBooleanProperty("Holder"); //$NON-NLS-1$
					m_enums.getModel().addEnum(bp.getTrueValue());
					m_enums.getModel().addEnum(bp.getFalseValue());
					m_defaultIsTrueCheckBox.setSelected(true);
					m_enums.setModel(m_enums.getModel());
				}
			}
			else if (code == CustomizePropertyModel.Property_Types_ENUMERATED)
			{
				m_length.setFieldEnabled(false);
				m_inputRequired.setEnabled(false);
				bEnum = true;
				// Single-select enumerations use the combo; multi-select ones use the read-only
				// text field with its dialog button.
				boolean isMulti = m_enums.getModel().getisMulti();
				if(isMulti)
				{
					m_length.setFieldEnabled(false);
					m_inputRequired.setEnabled(false);
					m_defaultValueField.setEnabled(true);
					m_defaultValueField.setBackground(Color.white);
				}
				else
				{
					m_defaultValueCombo.setEnabled(true);
				}
			}
			else if (code == CustomizePropertyModel.Property_Types_TEXT)
			{
				m_length.setFieldEnabled(true);
				m_inputRequired.setEnabled(true);
				m_defaultValueField.setEnabled(false);
				m_defaultValueField.setBackground(getBackground());
			}
			else if (code == CustomizePropertyModel.Property_Types_USER_ID ||
					 code == CustomizePropertyModel.Property_Types_GROUP_ID ||
					 code == CustomizePropertyModel.Property_Types_USER_LIST ||
					 code == CustomizePropertyModel.Property_Types_GROUP_LIST ||
					 code == CustomizePropertyModel.Property_Types_CONTENT)
			{
				m_length.setFieldEnabled(false);
				// Of these reference types, only single user and group IDs can be marked required.
				m_inputRequired.setEnabled(code == CustomizePropertyModel.Property_Types_USER_ID ||
					 code == CustomizePropertyModel.Property_Types_GROUP_ID);
				m_defaultValueField.setEnabled(false);
				m_defaultValueField.setBackground(getBackground());
			}
			// set the enablement
			m_enums.setEnabled(bEnum);
			// The old row must be removed before createDefaultPanel adds the new one, since both
			// use the panel's center.
			m_defaultValuePanel.removeAll();
			createDefaultPanel(code);
		}
	}

	/**
	 * Builds the default-value row for a type code and places it in m_defaultValuePanel. The
	 * caller must clear the panel first. Each branch points the label at its control; any code not
	 * listed falls through to the plain text field.
	 */
	private void createDefaultPanel(int code)
	{
		Box defBox = Box.createHorizontalBox();
		defBox.add(m_defaultLbl);
		defBox.add(Box.createHorizontalStrut(6));
		if (code == CustomizePropertyModel.Property_Types_ENUMERATED)
		{
			// The enum model's multi flag chooses between the text field with its dialog button
			// and the single-value combo.
			boolean isMulti = m_enums.getModel().getisMulti();
			if(isMulti)
			{
				m_defaultLbl.setLabelFor(m_defaultValueField);
				defBox.add(m_defaultValueField);
				defBox.add(Box.createHorizontalStrut(6));
				defBox.add(m_setDefaultEnumsButton);
			}
			else
			{
				m_defaultLbl.setLabelFor(m_defaultValueCombo);
				defBox.add(m_defaultValueCombo);
			}
		}
		else if (code == CustomizePropertyModel.Property_Types_BOOLEAN)
		{
			m_defaultLbl.setLabelFor(m_defaultValueCombo);
			defBox.add(m_defaultValueCombo);
			defBox.add(Box.createHorizontalStrut(6));
			defBox.add(m_defaultIsTrueCheckBox);
		}
		else if (code == CustomizePropertyModel.Property_Types_TIME ||
				 code == CustomizePropertyModel.Property_Types_DATE)
		{
			m_defaultLbl.setLabelFor(m_defaultTimeChooser);
			defBox.add(Box.createHorizontalStrut(6));
			defBox.add(m_defaultTimeDefined);
			defBox.add(m_defaultTimeChooser);
			// The shared chooser hides the time of day for date properties.
			m_defaultTimeChooser.setShowTime(code == CustomizePropertyModel.Property_Types_TIME);
		}
		else if (code == CustomizePropertyModel.Property_Types_TIMESPAN)
		{
			m_defaultLbl.setLabelFor(m_defaultTimeSpanChooser);
			defBox.add(Box.createHorizontalStrut(6));
			defBox.add(m_defaultTimeSpanDefined);
			defBox.add(m_defaultTimeSpanChooser);
		}
		else if (code == CustomizePropertyModel.Property_Types_INT32)
		{
			m_defaultIntField.setFieldLabel(m_defaultLbl);
			defBox.add(m_defaultIntField);
		}
		else if (code == CustomizePropertyModel.Property_Types_FLOAT64)
		{
			m_defaultRealField.setFieldLabel(m_defaultLbl);
			defBox.add(m_defaultRealField);
		}
		else // must be a string
		{
			m_defaultLbl.setLabelFor(m_defaultValueField);
			defBox.add(m_defaultValueField);
		}
		m_defaultValuePanel.add(defBox, BorderLayout.CENTER);
		// The panel may already be visible, so the layout is redone and repainted after swapping
		// its content.
		m_defaultValuePanel.revalidate();
		m_defaultValuePanel.repaint();
	}

	/**
	 *
	 * @return boolean
	 */
	private boolean validateFields()
	{
		// Names are checked first and, on failure, the model reports the problem through the
		// handler.
		if (!CustomizePropertyModel.validateNames(m_name.getText(),m_displayName.getText(), m_property,m_typeObj,m_type.getSelectedCode(),m_handler))
		{
			return false;
		}
		// these are exclusive of each other
		int type = m_type.getSelectedCode();
		if (type == CustomizePropertyModel.Property_Types_TIME)
		{
			m_dateTime = getDefaultDateTime();
			return true;
		}
		else if (type == CustomizePropertyModel.Property_Types_TIMESPAN)
		{
			m_timeSpan = getDefaultTimeSpan();
			return true;
		}
		else if (type == CustomizePropertyModel.Property_Types_DATE)
		{
			m_date =  getDefaultDate();
			return true;
		}
		else if (type == CustomizePropertyModel.Property_Types_ENUMERATED)
		{
			// Passes the counts of default values and of all values to the model's check.
			return CustomizePropertyModel.validateEnum(m_enums.getModel().getDefaultValues().length, m_enums.getEnumeratedValues().length, m_handler);
		}
		// add a special case for boolean because we need some
		// additional validation
		if (type == CustomizePropertyModel.Property_Types_BOOLEAN)
		{
			// The boolean check receives the combo's selected index (-1 when none) and the current
			// values.
			return CustomizePropertyModel.validateBoolean(m_defaultValueCombo.getSelectedIndex(), m_enums.getEnumeratedValues(), m_handler);
		}

		if (type == CustomizePropertyModel.Property_Types_INT32)
		{
			return CustomizePropertyModel.validateInt(m_defaultIntField.getIntegerValue(),m_handler);
		}
		else if (type == CustomizePropertyModel.Property_Types_FLOAT64)
		{
			return CustomizePropertyModel.validateFloat(m_defaultRealField.getDoubleValue(),m_handler);
		}
		if (type == CustomizePropertyModel.Property_Types_TEXT || type == CustomizePropertyModel.Property_Types_MAP)
		{
			// Text and map types validate the length field.
			return CustomizePropertyModel.validateText(m_length.getValue(),m_handler);

		}
		else if ((type == CustomizePropertyModel.Property_Types_USER_ID) ||
				 (type == CustomizePropertyModel.Property_Types_GROUP_ID) ||
				 (type == CustomizePropertyModel.Property_Types_USER_LIST) ||
				 (type == CustomizePropertyModel.Property_Types_GROUP_LIST) ||
				 (type == CustomizePropertyModel.Property_Types_CONTENT))
		{
			return true;
		}
		// Any code not handled above is rejected.
		return false;
	}

	private NumberField m_length;
	private JButton m_translateBtn;
	private JTextField m_name, m_displayName;
	private Translations m_propertyTranslations;
	private EnumComboBox m_type;
	private JCheckBox m_inputRequired;
	private PropertyEnumEditor m_enums;
	private JLabel m_nameLbl, m_displayLbl, m_typeLbl, m_lengthLbl, m_defaultLbl, m_inputLbl;
	private JPanel m_defaultValuePanel;
	private JButton m_setDefaultEnumsButton;
	private EnumeratedValueComboBox m_defaultValueCombo;
	private JCheckBox m_defaultIsTrueCheckBox, m_isMultiSelectCheckBox;
	private JTextField m_defaultValueField;
	private NumberField m_defaultIntField;
	private DoubleField m_defaultRealField;
	private DateTimeChooser m_defaultTimeChooser;
	private TimeSpanChooser m_defaultTimeSpanChooser;
	private JCheckBox m_defaultTimeDefined, m_defaultTimeSpanDefined;
	/**
	 * Defaults captured by validateFields and read by performAction.
	 */
	private DateTime m_dateTime;
	private TimeSpan m_timeSpan;
	private Date m_date;
	private ErrorHandler m_handler;

	/**
	 * Collects the form into the arguments for CustomizePropertyModel.updateProperty, which
	 * creates the property when m_property is null and updates it otherwise. The meaning of
	 * defaultVal depends on the type: a captured date or time span, the enum defaults, the first
	 * boolean default, an Integer or Double, or the length for text and map. For the user, group
	 * and content types it stays null.
	 */
	private void performAction()
	{
		int type = m_type.getSelectedCode();
		String dbName = m_name.getText();
		String dispName = m_displayName.getText();
		// Sets the display name as the default translation again just before saving.
		m_propertyTranslations.setDefault(dispName);
		Object defaultVal = null;
		boolean defaultIsTrue = false;
		EnumeratedValue[] enums = null;
		boolean isMulti = false;

		if (type == CustomizePropertyModel.Property_Types_TIME)
		{
			defaultVal = m_dateTime;
		}
		else if (type == CustomizePropertyModel.Property_Types_TIMESPAN)
		{
			defaultVal = m_timeSpan;
		}
		else if (type == CustomizePropertyModel.Property_Types_DATE)
		{
			defaultVal = m_date;
		}
		else if (type == CustomizePropertyModel.Property_Types_ENUMERATED)
		{
			defaultVal = m_enums.getModel().getDefaultValues();
			enums = m_enums.getEnumeratedValues();
			isMulti = m_enums.getModel().getisMulti();
		}
		else if (type == CustomizePropertyModel.Property_Types_BOOLEAN)
		{
			// Only the first default is passed for booleans, together with the true-checkbox
			// state.
			defaultVal = m_enums.getModel().getDefaultValues()[0];
			defaultIsTrue = m_defaultIsTrueCheckBox.isSelected();
			enums = m_enums.getEnumeratedValues();
		}
		else if (type == CustomizePropertyModel.Property_Types_INT32)
		{
			defaultVal = new Integer(m_defaultIntField.getValue());
		}
		else if (type == CustomizePropertyModel.Property_Types_FLOAT64)
		{
			defaultVal = new Double(m_defaultRealField.getValue());
		}
		else if (type == CustomizePropertyModel.Property_Types_TEXT || type == CustomizePropertyModel.Property_Types_MAP)
		{
			defaultVal = new Integer(m_length.getValue());
		}

		CustomizePropertyModel.updateProperty(m_typeObj,m_property,type, dbName,dispName,m_propertyTranslations,defaultVal,defaultIsTrue,enums,m_inputRequired.isSelected(),isMulti);
	}

	private void manageTranslations()
	{
		// Edits are made on a copy, so cancelling the dialog leaves the current translations
		// unchanged.
		Translations propnames = m_propertyTranslations.copy();
		EnumeratedValue[] values = null;
		int code = m_type.getSelectedCode();
		// Only enumerated and boolean types have value names to translate.
		if (code == CustomizePropertyModel.Property_Types_ENUMERATED ||
			code == CustomizePropertyModel.Property_Types_BOOLEAN)
		{
			values = m_enums.getEnumeratedValues();
		}

		PropertyTranslationsComponent pt = new PropertyTranslationsComponent();
		pt.setTranslationsDisplay(propnames);
		if (values != null)
		{
			pt.setEnumValues(values);
		}

		OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString(Res.EDIT_TRANSLATIONS_DIALOG_TITLE), true);
		dlg.addCenterPanel(pt);
		dlg.setInputValidator(pt);
		dlg.setVisible(true);

		// On OK the edited copy replaces the current set; setting the text also re-syncs the
		// default through the document listener.
		if (dlg.isOK())
		{
			m_propertyTranslations = propnames;
			m_displayName.setText(m_propertyTranslations.getDefault());
			if (values != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					EnumeratedValue ev = values[i];
					// Each value's translations are written back onto the arrays returned by
					// getEnumeratedValues, and the translations panel looks them up by value code.
					ev.setDisplayNameTranslations(pt.getTranslationsForCode(ev.getCode()));
				}
			}
		}
	}

	/**
	 * Set while a save runs, and cleared by the runner when it finishes.
	 */
	private OperationControl m_progress = null;
	/**
	 * Host dialog's OK check: validation and, for new properties, confirmation must both pass. The
	 * save then runs through a progress meter and true is returned once the runner has been handed
	 * to it; any thrown error is reported and gives false.
	 */
	public boolean isValidInput()
	{
		try
		{
			if (validateFields() && confirmCreate())
			{
				m_progress = DialogUtils.createProgressMeter(this, false);
				Runnable runner = new Runnable()
				{
					public void run()
					{
						try
						{
							performAction();
						}
						catch (Throwable t)
						{
							// Failures inside the runner are reported through a handler of their
							// own rather than thrown to the meter.
							ErrorHandlerImpl handler = new ErrorHandlerImpl(CustomizePropertyComponent.this);
							handler.handleError(null, null, t, null, null, 0, 0, 1);
						}
						finally
						{
							if (m_progress != null)
							{
								OperationControl ctrl = m_progress;
								if (ctrl != null)
								{
									// The meter is closed and the field cleared whether or not the
									// save succeeded.
									ctrl.done();
								}
								m_progress = null; // clear now
							}
						}
					}
				};
				m_progress.setSubTitle(Res.getString(Res.CREATING_CUSTOM_PROPERTY));
				m_progress.start(Res.getString(Res.CREATING_CUSTOM_PROPERTY), -1, runner);

				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Throwable t)
		{
			m_handler.handleError(null, null, t, null, null, 0, 0, 1);
		}
		return false;
	}

	private boolean confirmCreate()
	{
		// Only new properties need the create confirmation; edits go straight through.
		if (m_property == null)
		{
			return UserInput.okCancelQuestion(m_handler, Res.getString(Res.CONFIRM_CREATE_CUSTOM_FIELD_MSG));
		}
		return true;
	}

	/**
	 * Supplies the translate button for the host dialog to place with its own buttons.
	 */
	public Object getButtonExtension() { return m_translateBtn; }
	public int getExtensionLocation() { return 0; }


}
