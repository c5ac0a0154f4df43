/*
 * Swing panel for defining one custom property of an item type, either a new one or an existing
 * one. init builds every control once and lays them out, and initByType or initByProperty then
 * fills the type combo and loads any existing property's name, flags, length and default value.
 * Picking a type in the combo clears the enum rows and calls fixEnablement, which enables the
 * controls that fit that type and rebuilds the default-value row through createDefaultPanel. When
 * isValidInput is called, validateFields checks the input through CustomPropertyEditorModel and
 * caches the date, time and time-span defaults. performAction then reads those cached values and
 * the controls and hands everything to updateProperty, so it depends on validateFields having run
 * first.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.NumberField;
import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.model.CustomPropertyEditorModel;
import com.borland.cylavan.admintool.model.InputValidator;
import com.cylavan.BooleanProperty;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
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
 * Property editor panel used to display property properties and handle model updating via validation
 */
public class PropertyEditorPanel extends JPanel implements InputValidator
{
  private static final long serialVersionUID = 1L;
  /**
   * Used as the initial text of the name fields and as the argument filled into the name label.
   */
  private static final String                 EMPTY                 = "";

  private static final String                 CUSTOM_PROP_CUSTOM_FIELD_PREFIX = "";
  /**
   * Property being edited, or null while a new property is being defined; initByProperty sets it
   * before initByType runs, and initByType, addField and performAction choose their path by it.
   */
  private Property m_property = null;
  /**
   * Item type that owns the property: it supplies the server for the feature checks, creates the
   * placeholder boolean property in fixEnablement, and is passed to the name check and to
   * updateProperty.
   */
  private Item.Type m_typeObj = null;

  private JButton                             m_translateBtn;
  private JTextField                          m_name;
  private JTextField                          m_displayName;
  /**
   * Translations passed to updateProperty; initByType creates a fresh instance only when no
   * property is set.
   */
  private Translations                        m_propertyTranslations;
  /**
   * Combo keyed by the integer type codes of CustomPropertyEditorModel; with nothing selected
   * getSelectedCode returns null, which fixEnablement checks before unboxing.
   */
  private EnumComboBox                        m_type;
  private NumberField                         m_length;
  private JCheckBox                           m_inputRequired;
  /**
   * Enumeration editor whose model holds the enum rows, the default values and the multi-select
   * and boolean flags; it also owns the default combo and the two checkboxes this panel wires up.
   */
  private EnumEditor                          m_enums;
  private JLabel                              m_nameLbl;
  private JLabel                              m_displayLbl;
  private JLabel                              m_typeLbl;
  private JLabel                              m_lengthLbl;
  private JLabel                              m_defaultLbl;
  private JLabel                              m_inputLbl;

  /**
   * Holder for the default-value row; fixEnablement empties it and createDefaultPanel refills it,
   * so only the editor for the current type is shown.
   */
  private JPanel                              m_defaultValuePanel;
  private JButton                             m_setDefaultEnumsButton;
  private EnumeratedValueComboBox             m_defaultValueCombo;
  private JCheckBox                           m_defaultIsTrueCheckBox;
  private JCheckBox m_isMultiSelectCheckBox;
  private JTextField                          m_defaultValueField;
  private NumberField                         m_defaultIntField;
  private DoubleField                         m_defaultRealField;
  private DateTimeChooser                     m_defaultTimeChooser;
  private TimeSpanChooser m_defaultTimeSpanChooser;
  private JCheckBox                           m_defaultTimeDefined;
  private JCheckBox                           m_defaultTimeSpanDefined;

  /**
   * Default values cached by validateFields for the time, time-span and date types and read back
   * by performAction.
   */
  private DateTime                            m_dateTime;
  private TimeSpan                            m_timeSpan;
  private Date                                m_date;
  /**
   * Error handler passed to every CustomPropertyEditorModel validator called from validateFields.
   */
  private ErrorHandler                        m_handler;


  /**
   * Only builds the controls; m_typeObj stays null until initByType or initByProperty is called,
   * and validation and the boolean setup both read it.
   */
  public PropertyEditorPanel()
  {
    init();

  }

  /**
   * Initialize the property to edit by type. If the property is null the default panel is shown
   *
   * @param type Type of property
   */
  public  void initByType(Item.Type type)
  {
    // Stored first because the feature lookup below and the boolean placeholder in fixEnablement
    // both go through this type.
    m_typeObj = type;

    // Which types can we create of custom properties?
    Server server = m_typeObj.getServer();
    // The server's supported features decide which optional types are added here; the seven types
    // added in init are offered in every case.
    SupportedFeatures sf = server.getSupportedFeatures();

    if (sf.canCreatePropertyType(BooleanProperty.class))
    {
      m_type.addValue(CustomPropertyEditorModel.Property_Types_BOOLEAN, Res.getString(Res.BOOLEAN_ENUM_BOX_TEXT));
    }

    if (sf.canCreatePropertyType(DateProperty.class))
    {
      m_type.addValue(CustomPropertyEditorModel.Property_Types_DATE, Res.getString(Res.DATE_ENUM_BOX_TEXT));
    }

    if (sf.canCreatePropertyType(MapProperty.class))
    {
      m_type.addValue(CustomPropertyEditorModel.Property_Types_MAP, Res.getString(Res.MAP_ENUM_BOX_TEXT));
    }

    if (sf.canCreatePropertyType(ContentProperty.class))
    {
      m_type.addValue(CustomPropertyEditorModel.Property_Types_CONTENT, Res.getString(Res.CONTENT_ENUM_BOX_TEXT));
    }

    if (sf.canCreatePropertyType(ObjectArrayProperty.class))
    {
      m_type.addValue(CustomPropertyEditorModel.Property_Types_USER_LIST, Res.getString(Res.USER_LIST_ENUM_BOX_TEXT));
      m_type.addValue(CustomPropertyEditorModel.Property_Types_GROUP_LIST, Res.getString(Res.GROUP_LIST_ENUM_BOX_TEXT));
    }

    // Group id is added with no feature check, unlike the types above it.
    m_type.addValue(CustomPropertyEditorModel.Property_Types_GROUP_ID, Res.getString(Res.GROUP_ENUM_BOX_TEXT));


    if( m_property == null )
    {
      // A new property starts with an empty translation set; an existing property keeps whatever
      // m_propertyTranslations already holds.
      m_propertyTranslations = new Translations();
    }

    // For a new property m_property is null here; the code picked from it is replaced below, where
    // TEXT is selected and then cleared.
    int propertyCode = CustomPropertyEditorModel.getPropertyTypeCode(m_property);
    m_type.selectCode(propertyCode);

    m_type.setEnabled(true);
    m_enums.setProperty(null);

    if( m_property == null )
    {
      // Adding a new one, types are enabled

      // Default to TEXT and clear selection
      m_type.selectCode(CustomPropertyEditorModel.Property_Types_TEXT);
      // Index -1 leaves no selection, so getSelectedCode returns null, fixEnablement keeps the
      // translate button disabled, and the user must pick a type before the type-specific controls
      // are set up.
      m_type.setSelectedIndex(-1);
      m_isMultiSelectCheckBox.setEnabled(false);
    }
    else
    {
      // The required flag can only be set for text and object properties; other kinds show it
      // disabled.
      m_inputRequired.setEnabled(
          m_property instanceof TextProperty || m_property instanceof ObjectProperty
      );

      m_isMultiSelectCheckBox.setEnabled(false);
      if( m_property instanceof DateTimeProperty )
      {
        // An OA time of zero is the not-set marker, which setDefaultDate turns into an unticked
        // checkbox.
        DateTime value = ((DateTimeProperty) m_property).getDefaultValue();
        setDefaultDate( value );
      }
      else if( m_property instanceof TimeSpanProperty )
      {
        TimeSpan ts = ((TimeSpanProperty) m_property).getDefaultValue();
        setDefaultTimeSpan( ts );
      }
      else if( m_property instanceof DateProperty )
      {
        Date value = ((DateProperty) m_property).getDefaultValue();
        // A plain date is converted to DateTime so the same chooser and not-set handling serve
        // both date kinds.
        setDefaultDate( value.toDateTime() );
      }
      else if( m_property instanceof IntegerProperty )
      {
        m_defaultIntField.setFieldEnabled( true );
        m_defaultIntField.setFieldBackground( Color.white );
        int value = ((IntegerProperty) m_property).getDefaultValue();
        m_defaultIntField.setValue( value );
      }
      else if( m_property instanceof DoubleProperty )
      {
        m_defaultRealField.setFieldEnabled( true );
        m_defaultRealField.setFieldBackground( Color.white );
        double value = ((DoubleProperty) m_property).getDefaultValue();
        m_defaultRealField.setValue( value );
      }
      else if (m_property instanceof EnumeratedProperty)
      {
        // Handing the property to the enum editor loads its values, defaults and multi flag into
        // the model read below.
        m_enums.setProperty(m_property);

        boolean isMulti = m_enums.getModel().getisMulti();

        m_isMultiSelectCheckBox.setSelected(isMulti);

        // A multi-select enum shows its defaults as a read-only joined string; a single-select
        // enum shows them in the combo instead.
        if (isMulti )
        {
          m_defaultValueField.setText(m_enums.getModel().getDefaultValuesString());
          m_defaultValueField.setEnabled(true);
          m_defaultValueField.setBackground(Color.white);
        }
        else
        {
          // The default combo can only be changed when the property is not restricted.
          m_defaultValueCombo.setEnabled(!m_property.isRestricted());

          EnumeratedValue[] defaultValues = m_enums.getModel().getDefaultValues();
          // With no stored default the combo selection is left as it was; otherwise the first
          // default's code is selected.
          if( defaultValues != null && defaultValues.length > 0 )
          {
            m_defaultValueCombo.selectCode(defaultValues[0].getCode());
          }
          m_defaultValueField.setEnabled(false);
          m_defaultValueField.setBackground(getBackground());
        }
      }
      // Only user-defined properties get an editable display name; the others show it greyed out
      // with the panel background.
      if( m_property.isUserDefined() )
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

      // Shared
      m_name.setEnabled(true);
      m_length.setFieldEnabled(true);
      // The length field is enabled but painted with the panel background instead of the white
      // used for the other editable fields.
      m_length.setFieldBackground(getBackground());

      String shortName = m_property.getName();

      m_name.setText(shortName);
      m_displayName.setText(m_property.getDisplayName());

      m_inputRequired.setSelected(m_property.isRequired());

      if( m_property instanceof VectorProperty )
      {
        int len = ((VectorProperty) m_property).getMaxLength();
        // A maximum length of 0 leaves the length field at its current value, e.g. the 255 it was
        // created with.
        if( len != 0 )
        {
          m_length.setValue(len);
        }
      }

      // Rebuilds the default-value row for the existing property's type, using the type code
      // worked out above.
      createDefaultPanel(propertyCode);
    }

    // The enum table is enabled only for an existing enumerated property; new properties get it
    // enabled later through fixEnablement once ENUMERATED or BOOLEAN is picked.
    boolean isEnum = (m_property != null) && (m_property instanceof EnumeratedProperty);
    m_enums.setEnabled(isEnum);
  }

  /**
   * Initialize with already existing custom property
   *
   * @param property Property to modify
   */
  public  void initByProperty(Property property)
  {
    m_property = property;
    // The property's type is cast to Item.Type and goes through the same setup as a new property,
    // but m_property is already set, so the existing-property branch runs.
    initByType( (Item.Type) property.getType() );

    // Boolean properties are handed to the enum editor here so it shows their true and false
    // values; initByType handed over only enumerated properties.
    if( m_property instanceof EnumeratedProperty ||
        m_property instanceof BooleanProperty )
    {
      m_enums.setProperty( m_property );
    }
  }

  /**
   * Initialization for the property editor panel
   */
  private void init()
  {
    // Create the components of the property editor panel

    m_enums = new EnumEditor();
    // The translate button stays disabled until fixEnablement sees a selected type.
    m_translateBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.TRANSLATE_BUTTON_ACTION));
    m_translateBtn.setEnabled(false);

    // Both name fields start empty; 27 and 254 are the limit arguments given to LengthLimitField
    // for the name and the display name.
    m_name = new LengthLimitField(EMPTY, 27);

    m_displayName = new LengthLimitField(EMPTY, 254);
    m_displayName.getDocument().addDocumentListener(new DocumentListener()
    {
      public void removeUpdate(DocumentEvent arg0)
      {
      }

      public void insertUpdate(DocumentEvent arg0)
      {
      }

      public void changedUpdate(DocumentEvent arg0)
      {
      }
    });

    // The button opens a multi-select list of the enabled enum values; the list panel is also the
    // dialog's validator, so it rejects OK when nothing is chosen.
    m_setDefaultEnumsButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION));
    m_setDefaultEnumsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ModifyDefaultEnumsPanel p = new ModifyDefaultEnumsPanel();
        OKCancelDialog dlg = OKCancelDialog.create(PropertyEditorPanel.this, Res.getString(Res.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE), p);
        dlg.setInputValidator(p);
        dlg.setVisible(true);

        // Only a confirmed dialog writes the chosen defaults to the model and refreshes the
        // read-only text; Cancel leaves both unchanged.
        if (dlg.confirm())
        {
          // user selected OK
          m_enums.getModel().setDefaultValues(p.getSelectedEnumerationValues());
          m_defaultValueField.setText(m_enums.getModel().getDefaultValuesString());
        }
      }
    });

    m_translateBtn.setEnabled(false);

    // The length field starts at 255, the same value fixEnablement restores for fixed-length
    // types.
    m_length = new NumberField(255);
    m_inputRequired = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION), null);

    m_type = new EnumComboBox(true);

    m_nameLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION), new Object[]{ EMPTY });
    m_nameLbl.setLabelFor(m_name);

    m_displayLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION));
    m_displayLbl.setLabelFor(m_displayName);

    m_typeLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_TYPE_LABEL_ACTION));
    m_typeLbl.setLabelFor(m_type);

    m_lengthLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_LENGTH_LABEL_ACTION));
    m_length.setFieldLabel(m_lengthLbl);

    m_inputLbl = new JLabel();

    // Ensure all of the label controls have the same size
    UIComponentFactory.makeSameSize(new JComponent[]
    {
        m_nameLbl, m_displayLbl, m_typeLbl, m_lengthLbl, m_inputLbl
    });

    // These seven types are always offered; initByType appends the feature-dependent ones and
    // group id after them.
    m_type.addValue(CustomPropertyEditorModel.Property_Types_TIME, Res.getString(Res.DATE_TIME_ENUM_BOX_TEXT));
    m_type.addValue(CustomPropertyEditorModel.Property_Types_ENUMERATED, Res.getString(Res.ENUMERATED_ENUM_BOX_TEXT));
    m_type.addValue(CustomPropertyEditorModel.Property_Types_INT32, Res.getString(Res.INTEGER_ENUM_BOX_TEXT));
    m_type.addValue(CustomPropertyEditorModel.Property_Types_FLOAT64, Res.getString(Res.REAL_ENUM_BOX_TEXT));
    m_type.addValue(CustomPropertyEditorModel.Property_Types_TEXT, Res.getString(Res.TEXT_ENUM_BOX_TEXT));
    m_type.addValue(CustomPropertyEditorModel.Property_Types_USER_ID, Res.getString(Res.USERID_ENUM_BOX_TEXT));
    m_type.addValue(CustomPropertyEditorModel.Property_Types_TIMESPAN, Res.getString(Res.TIMESPAN_BOX_TEXT));

    // The default combo and the is-true checkbox come from the enum editor, so this panel only
    // places them and listens to them.
    m_defaultValueCombo = m_enums.getDefaultValueComboBox();

    m_defaultIsTrueCheckBox = m_enums.getDefaultIsTrueCheckBox();

    m_defaultIsTrueCheckBox.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        // The flag is written to the model first so that fixEnablement works from the updated
        // model state.
        m_enums.getModel().setDefaultIsTrue( m_defaultIsTrueCheckBox.isSelected() );
        fixEnablement();
      }
    } );

    m_isMultiSelectCheckBox = m_enums.getIsMultiSelectCheckBox();

    m_isMultiSelectCheckBox.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        // Toggling multi-select changes the model flag, and fixEnablement then rebuilds the
        // default row: multi shows the text field and set-defaults button, single shows the combo.
        m_enums.getModel().setIsMulti( m_isMultiSelectCheckBox.isSelected() );
        fixEnablement();
      }
    } );

    m_defaultValueField = new JTextField();
    // Not editable because multi-select defaults are only changed through the set-defaults dialog,
    // which writes the joined string back.
    m_defaultValueField.setEditable(false);

    // The enum editor is given the text field as well, so it shares it with this panel.
    m_enums.setDefaultValueField(m_defaultValueField);

    m_defaultIntField = new NumberField();
    // Negative values are allowed for integer defaults.
    m_defaultIntField.setNegativePossible( true );

    m_defaultRealField = new DoubleField();

    // The chooser is seeded with the current time; setDefaultDate and the defined checkbox replace
    // it later.
    m_defaultTimeChooser = new DateTimeChooser( new java.util.Date() );

    m_defaultTimeSpanChooser = new TimeSpanChooser();
    m_defaultTimeSpanChooser.setEnabled( false );

    m_defaultTimeDefined = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION), null);
    m_defaultTimeDefined.setSelected( false );

    m_defaultTimeSpanDefined = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION), null);
    m_defaultTimeSpanDefined.setSelected( false );

    // The combo's maximum height is capped at its preferred height so the box layout does not
    // stretch it vertically.
    m_defaultValueCombo.setMaximumSize( new Dimension( m_defaultValueCombo.getMaximumSize().width,
        m_defaultValueCombo.getPreferredSize().height ) );
    // The four default editors share one size, so swapping them in createDefaultPanel does not
    // shift the layout.
    UIComponentFactory.makeSameSize(new JComponent[]{m_defaultValueCombo, m_defaultValueField, m_defaultIntField, m_defaultRealField});

    m_defaultTimeDefined.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          boolean defined = m_defaultTimeDefined.isSelected();

          // Replace an unset (zero) time with the current time
          if( defined )
          {
            // Ticking the checkbox while the chooser still holds the zero not-set time puts the
            // current time in its place, so a ticked default is never the not-set marker.
            DateTime d = new DateTime( m_defaultTimeChooser.getSelectedDateTime() );
            if( d.toOATime() == 0 )
            {
              m_defaultTimeChooser.setTime( new java.util.Date() );
            }
          }

          m_defaultTimeChooser.setEnabled( defined );
        }
        catch (Throwable t)
        {
          // Errors are shown in a dialog over this panel rather than being thrown out of the event
          // handler.
          ErrorHandler.showError(PropertyEditorPanel.this, t);
        }
      }
    });

    m_defaultTimeSpanDefined.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          boolean defined = m_defaultTimeSpanDefined.isSelected();
          m_defaultTimeSpanChooser.setEnabled(defined);
        }
        catch (Throwable t) {
          ErrorHandler.showError(PropertyEditorPanel.this, t);
        }
      }
    });

    m_type.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Changing the type throws away every enum row, one removeEnumAt(0) at a time; e.g. three
        // rows take three passes, and switching back to ENUMERATED starts empty.
        while ( m_enums.getModel().getRowCount() > 0 )
        {
          m_enums.getModel().removeEnumAt(0);
        }

        // Combo items are cleared along with the rows so no default remains from the previous
        // type.
        m_defaultValueCombo.removeAllItems();

        fixEnablement();
      }
    });

    // Fix size of controls so they look nicer.
    m_length.setPreferredSize(new Dimension(m_nameLbl.getPreferredSize().width * 2, m_length.getPreferredSize().height));
    // The length field and the type combo are fixed at twice the name label's preferred width for
    // both preferred and maximum size, so the box layout keeps them narrow.
    m_length.setMaximumSize(new Dimension(m_nameLbl.getPreferredSize().width * 2, m_length.getPreferredSize().height));
    m_type.setPreferredSize(new Dimension(m_nameLbl.getPreferredSize().width * 2, m_type.getPreferredSize().height));
    m_type.setMaximumSize(new Dimension(m_nameLbl.getPreferredSize().width * 2, m_type.getPreferredSize().height));

    m_defaultValuePanel = new JPanel();
    m_defaultValuePanel.setLayout( new BorderLayout() );

    m_defaultLbl = UIComponentFactory.createLabel(Res.getActionInfo(Res.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION));

    // These two components only give the panel a height for the size calculations below; removeAll
    // clears them before the first real row is built.
    m_defaultValuePanel.add( m_defaultTimeSpanChooser, BorderLayout.CENTER );
    m_defaultValuePanel.add( m_defaultTimeDefined, BorderLayout.WEST );

    // The default row is pinned to the enum table's width for its preferred, maximum and minimum
    // sizes.
    m_defaultValuePanel.setPreferredSize( new Dimension( m_enums.getTableWidth(),
        m_defaultValuePanel.getPreferredSize().height ) );
    m_defaultValuePanel.setMaximumSize( new Dimension( m_enums.getTableWidth(),
        m_defaultValuePanel.getMaximumSize().height ) );
    m_defaultValuePanel.setMinimumSize( new Dimension( m_enums.getTableWidth(),
        m_defaultValuePanel.getMinimumSize().height ) );

    m_defaultValuePanel.removeAll();
    // Starts with the TEXT layout, which is the label plus the default text field.
    createDefaultPanel( CustomPropertyEditorModel.Property_Types_TEXT );

    // m_property is still null during construction, so this always disables the enum table here.
    boolean isEnum = (m_property != null) && (m_property instanceof EnumeratedProperty);
    m_enums.setEnabled(isEnum);

    // Runs once so the enablement matches the combo's initial state before the panel is shown.
    fixEnablement();

    // Lay out panel
    this.setLayout( new BorderLayout() );

    Box b = Box.createVerticalBox();

    // m_property is null while init runs, so addField adds no extra gap between these labels and
    // their controls.
    addField(b, m_nameLbl, m_name, 6, false );
    addField(b, m_displayLbl, m_displayName, 6, false );
    addField(b, m_typeLbl, m_type, 6, true );

    // Add field for the vector property
    addField(b, m_lengthLbl, m_length, 24, true );

    this.add( b, BorderLayout.NORTH );
    // The enum editor takes the center and grows with the dialog, while the name rows stay at the
    // top and the default row at the bottom.
    this.add( m_enums, BorderLayout.CENTER );

    Box bottom = Box.createVerticalBox();

    bottom.add( UI.left( m_enums.getIsMultiSelectCheckBox() ) );

    bottom.add( Box.createVerticalStrut( 6 ) );

    Box defPanelBox = Box.createHorizontalBox();
    // Trailing glue keeps the fixed-width default row on the left.
    defPanelBox.add( m_defaultValuePanel );
    defPanelBox.add( Box.createHorizontalGlue() );
    bottom.add( defPanelBox );

    this.add( bottom, BorderLayout.SOUTH );
  }

  /**
   * A panel that allows the user to select default enums.
   */
  private class ModifyDefaultEnumsPanel extends JPanel implements InputValidator
  {
    private static final long       serialVersionUID = 1L;
    /**
     * Multi-selection list of the enabled enum values, pre-selected with the current defaults.
     */
    JList m_list;

    /**
     * Create modify default enumeration value dialog
     */
    public ModifyDefaultEnumsPanel()
    {
      setLayout(new BorderLayout());

      m_list = new JList();
      m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      JScrollPane sp = new JScrollPane(m_list);
      add(sp, BorderLayout.CENTER);

      // Defaults and enabled values are read from the enum model once, when the dialog panel is
      // built.
      EnumeratedValue[] evs = m_enums.getModel().getDefaultValues();
      EnumeratedValue[] allValues = m_enums.getModel().getEnabledEnums();

      // DefaultComboBoxModel also serves as a ListModel, so it can back the JList directly.
      m_list.setModel(new DefaultComboBoxModel(allValues));
      m_list.setCellRenderer(new DefaultListCellRenderer()
      {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
          Object newval = value;
          if (value != null && value instanceof EnumeratedValue)
          {
            // Enum values are shown by display name; any other value is rendered as it is.
            newval = ((EnumeratedValue) value).getDisplayName();
          }

          return super.getListCellRendererComponent(list, newval, index, isSelected, cellHasFocus);
        }
      });

      // The values are copied into a Vector so indexOf can find each default by equals.
      Vector v = new Vector();
      for (int i = 0; i < allValues.length; i++)
      {
        v.add(allValues[i]);
      }

      int[] selectionIndexes = new int[evs.length];
      for (int i = 0; i < evs.length; i++)
      {
        // A default that is not among the enabled values gives an index of -1.
        selectionIndexes[i] = v.indexOf(evs[i]);
      }
      m_list.setSelectedIndices(selectionIndexes);

      setPreferredSize(new Dimension(200, 200));
    }

    /**
     * Get array of selected enumerated values
     *
     * @return Enumeration values
     */
    public EnumeratedValue[] getSelectedEnumerationValues()
    {
      // The selected values come back in list order, and each one is cast back to EnumeratedValue.
      Object[] selections = m_list.getSelectedValues();
      EnumeratedValue[] evs = new EnumeratedValue[selections.length];

      for (int i = 0; i < selections.length; i++)
      {
        evs[i] = (EnumeratedValue) selections[i];
      }

      return evs;
    }

    /**
     * Validate default values are selected
     */
    public boolean isValidInput()
    {
      Object[] selections = m_list.getSelectedValues();

      // An empty selection shows a message and returns false, so at least one default is required.
      if (selections.length < 1)
      {
        ErrorHandler.handleMessage(null, Res.getString(Res.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG), null, 0, 0, 0);
        return false;
      }

      return true;
    }
  }

  /**
   * Loads a date default into the chooser; a zero OA time counts as not set, which leaves the
   * checkbox unticked and the chooser disabled while showing the current time, and any other value
   * ticks the box and shows that value.
   */
  private void setDefaultDate( DateTime d )
  {
    boolean isNA = (d.toOATime() == 0);

    m_defaultTimeDefined.setEnabled( true );
    m_defaultTimeDefined.setSelected( !isNA );

    m_defaultTimeChooser.setTime( isNA ? new java.util.Date() : d.toJavaDate() );
    m_defaultTimeChooser.setEnabled( !isNA );
  }

  private void setDefaultTimeSpan( TimeSpan ts )
  {
    // TimeSpan.ZERO is the not-set marker for time spans, matching what getDefaultTimeSpan returns
    // when the box is unticked.
    boolean isNA = ts.equals( TimeSpan.ZERO );

    m_defaultTimeSpanDefined.setEnabled( true );
    m_defaultTimeSpanDefined.setSelected( !isNA );

    m_defaultTimeSpanChooser.setTime(ts);
    m_defaultTimeSpanChooser.setEnabled( !isNA );
  }

  /**
   * Returns the chooser's value while the checkbox is ticked, or DateTime(0.0) otherwise, which is
   * the zero marker setDefaultDate reads back as not set.
   */
  private DateTime getDefaultDateTime()
  {
    if( m_defaultTimeDefined.isSelected() )
    {
      java.util.Date d = m_defaultTimeChooser.getSelectedDateTime();
      return new DateTime( d );
    }
    else
    {
      return new DateTime( 0.0 );
    }
  }

  /**
   * Returns the chooser's span while its checkbox is ticked, otherwise TimeSpan.ZERO.
   */
  private TimeSpan getDefaultTimeSpan()
  {
    if( m_defaultTimeSpanDefined.isSelected() )
    {
      return m_defaultTimeSpanChooser.getTime();
    }
    else
    {
      return TimeSpan.ZERO;
    }
  }

  /**
   * Like getDefaultDateTime but truncated to a Date through DateTime.toDate; unticked gives
   * DateProperty.VALUE_NOT_SET.
   */
  private Date getDefaultDate()
  {
    if( m_defaultTimeDefined.isSelected() )
    {
      java.util.Date d = m_defaultTimeChooser.getSelectedDateTime();
      DateTime dt = new DateTime( d );
      return dt.toDate();
    }
    else
    {
      return DateProperty.VALUE_NOT_SET;
    }
  }

  /**
   * Adds one row to box: label, an optional 6-pixel gap, the control and optional trailing glue,
   * followed by a vertical strut of the given height when strut is above 0.
   */
  private void addField( Box box, JLabel label, JComponent control, int strut, boolean addGlue )
  {
    Box horiz = Box.createHorizontalBox();
    horiz.add( label );
    // The gap is added only when editing an existing property that is not user-defined.
    if( (m_property != null) && !m_property.isUserDefined() )
    {
      horiz.add( Box.createHorizontalStrut(6) );
    }
    horiz.add( control );
    if( addGlue )
    {
      horiz.add( Box.createHorizontalGlue() );
    }

    box.add( horiz );
    if( strut > 0 )
    {
      box.add( Box.createVerticalStrut(strut) );
    }
  }

  /**
   * Fits the controls to the selected type code and rebuilds the default row; with no selection it
   * only disables the translate button.
   */
  private void fixEnablement()
  {
    m_translateBtn.setEnabled(m_type.getSelectedCode() != null);

    if( m_type.getSelectedCode() == null )
    {
      return;
    }

    int code = (m_type.getSelectedCode()).intValue();

    // The model's boolean flag follows the current type, so it is cleared again when the user
    // leaves BOOLEAN.
    m_enums.getModel().setIsBoolean(code == CustomPropertyEditorModel.Property_Types_BOOLEAN);

    boolean bEnum = false;
    // Multi-select only applies to enumerated types.
    m_isMultiSelectCheckBox.setEnabled(code == CustomPropertyEditorModel.Property_Types_ENUMERATED);

    // These types have a set length and no required flag; only their default editor differs.
    if( (code == CustomPropertyEditorModel.Property_Types_TIME) ||
        (code == CustomPropertyEditorModel.Property_Types_DATE) ||
        (code == CustomPropertyEditorModel.Property_Types_MAP) ||
        (code == CustomPropertyEditorModel.Property_Types_INT32) || (code == CustomPropertyEditorModel.Property_Types_TIMESPAN) ||
        (code == CustomPropertyEditorModel.Property_Types_FLOAT64) )
    {
      if( code == CustomPropertyEditorModel.Property_Types_MAP )
      {
        // Map sets the length field to 2000 and leaves it editable; the other types in this group
        // set it to 255 and lock it.
        m_length.setValue(2000);
        m_length.setFieldEnabled(true);
        m_length.setFieldEditable(true);
      }
      else
      {
        m_length.setValue(255);
        m_length.setFieldEnabled(false);
        m_length.setFieldEditable(false);
      }
      m_inputRequired.setEnabled(false);

      if( (code == CustomPropertyEditorModel.Property_Types_TIME) ||
          (code == CustomPropertyEditorModel.Property_Types_DATE) )
      {
        // The date chooser follows the defined checkbox, and setShowTime hides the time part for
        // DATE while TIME shows it.
        boolean en = m_defaultTimeDefined.isSelected();

        m_defaultTimeChooser.setEnabled( en );
        m_defaultTimeChooser.setShowTime( code == CustomPropertyEditorModel.Property_Types_TIME );
      }
      else if( code == CustomPropertyEditorModel.Property_Types_INT32 )
      {
        m_defaultIntField.setFieldEnabled( true );
        m_defaultIntField.setFieldBackground( Color.white );
      }
      else if( code == CustomPropertyEditorModel.Property_Types_FLOAT64 )
      {
        m_defaultRealField.setFieldEnabled( true );
        m_defaultRealField.setFieldBackground( Color.white );
      }
      else if (code == CustomPropertyEditorModel.Property_Types_TIMESPAN )
      {
        m_defaultTimeChooser.setEnabled(true);
      }
    }
    else if( code == CustomPropertyEditorModel.Property_Types_BOOLEAN )
    {
      m_length.setFieldEnabled(false);
      m_length.setFieldEditable(false);
      m_inputRequired.setEnabled(false);

      m_defaultValueCombo.setEnabled( true );
      bEnum = true;

      // Any type change clears all rows, so when BOOLEAN is picked this is normally empty and the
      // true and false values are added again.
      EnumeratedValue[] enums = m_enums.getEnumeratedValues();

      if( enums.length == 0 )
      {
        // Add default boolean values

        BooleanProperty bp = m_typeObj.newBooleanProperty("Holder");
        // The true and false values come from a placeholder BooleanProperty created through the
        // item type.
        m_enums.getModel().addEnum(bp.getTrueValue());
        m_enums.getModel().addEnum(bp.getFalseValue());

        // Boolean default to Positive by default
        m_defaultIsTrueCheckBox.setSelected( true );

        // The editor is given its own model again after the rows are added.
        m_enums.setModel(m_enums.getModel());
      }
    }
    else if( code == CustomPropertyEditorModel.Property_Types_ENUMERATED )
    {
      m_length.setFieldEnabled(false);
      m_length.setFieldEditable(false);
      m_inputRequired.setEnabled(false);
      bEnum = true;

      // Enumerated types repeat the length and required lockdown and then enable only the default
      // editor that createDefaultPanel will place: the text field for multi-select, the combo
      // otherwise.
      boolean isMulti = m_enums.getModel().getisMulti();

      if( isMulti )
      {
        m_length.setFieldEnabled(false);
        m_length.setFieldEditable(false);
        m_inputRequired.setEnabled(false);

        m_defaultValueField.setEnabled(true);
        m_defaultValueField.setBackground(Color.white);
      }
      else
      {
        m_defaultValueCombo.setEnabled(true);
      }
    }
    else if( code == CustomPropertyEditorModel.Property_Types_TEXT )
    {
      m_length.setFieldEnabled(true);
      m_length.setFieldEditable(true);
      m_inputRequired.setEnabled(true);

      m_defaultValueField.setEnabled(false);
      m_defaultValueField.setBackground(getBackground());
    }
    else if( (code == CustomPropertyEditorModel.Property_Types_USER_ID) ||
        (code == CustomPropertyEditorModel.Property_Types_GROUP_ID) ||
        (code == CustomPropertyEditorModel.Property_Types_USER_LIST) ||
        (code == CustomPropertyEditorModel.Property_Types_GROUP_LIST) || (code == CustomPropertyEditorModel.Property_Types_CONTENT) )
    {
      m_length.setFieldEnabled(false);
      m_length.setFieldEditable(false);
      // Among the reference types, only user id and group id can be marked required.
      m_inputRequired.setEnabled((code == CustomPropertyEditorModel.Property_Types_USER_ID) ||
          (code == CustomPropertyEditorModel.Property_Types_GROUP_ID));

      m_defaultValueField.setEnabled(false);
      m_defaultValueField.setBackground(getBackground());
    }

    // bEnum is set only in the BOOLEAN and ENUMERATED branches, so the enum table is disabled for
    // every other type.
    m_enums.setEnabled(bEnum);
    // The old default row is removed before a new one is built, so the panel only ever holds the
    // current type's editor.
    m_defaultValuePanel.removeAll();
    createDefaultPanel( code );
  }

  /**
   * Builds the default-value row for a type code and links the label to the chosen editor; every
   * code not handled below falls back to the read-only default text field.
   */
  private void createDefaultPanel( int code )
  {
    Box defBox = Box.createHorizontalBox();
    defBox.add( m_defaultLbl );
    defBox.add( Box.createHorizontalStrut(6) );

    // Multi-select enums get the joined text plus the set-defaults button; single-select enums get
    // the combo.
    if( code == CustomPropertyEditorModel.Property_Types_ENUMERATED )
    {
      boolean isMulti = m_enums.getModel().getisMulti();

      if( isMulti )
      {
        m_defaultLbl.setLabelFor( m_defaultValueField );
        defBox.add( m_defaultValueField );
        defBox.add( Box.createHorizontalStrut( 6 ) );
        defBox.add( m_setDefaultEnumsButton );
      }
      else
      {
        m_defaultLbl.setLabelFor( m_defaultValueCombo );
        defBox.add( m_defaultValueCombo );
      }
    }
    else if( code == CustomPropertyEditorModel.Property_Types_BOOLEAN )
    {
      m_defaultLbl.setLabelFor( m_defaultValueCombo );
      defBox.add( m_defaultValueCombo );
      defBox.add( Box.createHorizontalStrut( 6 ) );
      // Boolean defaults show the combo next to the is-true checkbox.
      defBox.add( m_defaultIsTrueCheckBox );
    }
    else if (code == CustomPropertyEditorModel.Property_Types_TIMESPAN)
    {
      m_defaultLbl.setLabelFor( m_defaultTimeSpanChooser );
      defBox.add( Box.createHorizontalStrut( 6 ) );
      defBox.add( m_defaultTimeSpanDefined );
      defBox.add( m_defaultTimeSpanChooser );
    }
    else if( code == CustomPropertyEditorModel.Property_Types_INT32 )
    {
      // Number fields take their label through setFieldLabel rather than setLabelFor.
      m_defaultIntField.setFieldLabel( m_defaultLbl );
      defBox.add( m_defaultIntField );
    }
    else if( code == CustomPropertyEditorModel.Property_Types_FLOAT64 )
    {
      m_defaultRealField.setFieldLabel( m_defaultLbl );
      defBox.add( m_defaultRealField );
    }
    else
    {
      m_defaultLbl.setLabelFor( m_defaultValueField );
      defBox.add( m_defaultValueField );
    }

    m_defaultValuePanel.add( defBox, BorderLayout.CENTER );
    // The row is swapped on a panel that may already be on screen, so it is laid out and painted
    // again.
    m_defaultValuePanel.revalidate();
    m_defaultValuePanel.repaint();
  }

  /**
   * Checks names first through the model and stops there on failure; the type-specific checks
   * below then use the selected code, and the date and time types only store their chooser values
   * for performAction.
   */
  private boolean validateFields()
  {
    if (!CustomPropertyEditorModel.validateNames(this, m_name.getText(), m_displayName.getText(),
        m_property, m_typeObj, m_type.getSelectedCode()))
    {
      return false;
    }

    int type = (m_type.getSelectedCode()).intValue();

    // Check to see if they have valid default values
    if( type == CustomPropertyEditorModel.Property_Types_TIME )
    {
      // Time, time-span and date always pass; their defaults are cached here for performAction to
      // read.
      m_dateTime = getDefaultDateTime();
      return true;
    }
    else if( type == CustomPropertyEditorModel.Property_Types_TIMESPAN )
    {
      m_timeSpan = getDefaultTimeSpan();
      return true;
    }
    else if( type == CustomPropertyEditorModel.Property_Types_DATE )
    {
      m_date = getDefaultDate();
      return true;
    }
    else if( type == CustomPropertyEditorModel.Property_Types_ENUMERATED )
    {
      // The enum check gets the number of defaults and the number of values, e.g. 0 defaults with
      // 3 values.
      return CustomPropertyEditorModel.validateEnum(m_enums.getModel().getDefaultValues().length , m_enums.getEnumeratedValues().length, m_handler );
    }
    else if( type == CustomPropertyEditorModel.Property_Types_BOOLEAN )
    {
      // The boolean check gets the combo's selected index, which is -1 when nothing is selected,
      // together with the values.
      return CustomPropertyEditorModel.validateBoolean(m_defaultValueCombo.getSelectedIndex(), m_enums.getEnumeratedValues(), m_handler);
    }
    else if( type == CustomPropertyEditorModel.Property_Types_INT32 )
    {
      return CustomPropertyEditorModel.validateInt(m_defaultIntField.getIntegerValue(), m_handler);
    }
    else if( type == CustomPropertyEditorModel.Property_Types_FLOAT64 )
    {
      return CustomPropertyEditorModel.validateFloat( m_defaultRealField.getDoubleValue(), m_handler );
    }
    else if( (type == CustomPropertyEditorModel.Property_Types_TEXT) || (type == CustomPropertyEditorModel.Property_Types_MAP) )
    {
      // Text and map are checked on the length field value, e.g. 2000 for a new map.
      return CustomPropertyEditorModel.validateText(m_length.getValue(), m_handler);
    }
    else if( (type == CustomPropertyEditorModel.Property_Types_USER_ID) || (type == CustomPropertyEditorModel.Property_Types_GROUP_ID) ||
        (type == CustomPropertyEditorModel.Property_Types_USER_LIST) || (type == CustomPropertyEditorModel.Property_Types_GROUP_LIST) ||
        (type == CustomPropertyEditorModel.Property_Types_CONTENT) )
    {
      // Reference types and content have no default value to check.
      return true;
    }
    else

    // The type was not defined select one
    {
      // A code outside every branch above fails validation.
      return false;
    }
  }

  /**
   * Collects what updateProperty needs; the meaning of defaultVal depends on the type: a cached
   * DateTime, TimeSpan or Date, an array of enum defaults, a single boolean value, a boxed number,
   * or for text and map the length field value.
   */
  private void performAction()
  {
    int type = (m_type.getSelectedCode()).intValue();

    String dbName = m_name.getText();
    String dispName = m_displayName.getText();
    Object defaultVal = null;
    boolean defaultIsTrue = false;
    EnumeratedValue[] enums = null;
    boolean isMulti = false;

    if( type == CustomPropertyEditorModel.Property_Types_TIME )
    {
      // The cached values exist only because validateFields ran first; calling this on its own
      // would send stale or null defaults.
      defaultVal = m_dateTime;
    }
    else if( type == CustomPropertyEditorModel.Property_Types_TIMESPAN )
    {
      defaultVal = m_timeSpan;
    }
    else if( type == CustomPropertyEditorModel.Property_Types_DATE )
    {
      defaultVal = m_date;
    }
    else if( type == CustomPropertyEditorModel.Property_Types_ENUMERATED )
    {
      defaultVal = m_enums.getModel().getDefaultValues();
      enums = m_enums.getEnumeratedValues();
      isMulti = m_enums.getModel().getisMulti();
    }
    else if( type == CustomPropertyEditorModel.Property_Types_BOOLEAN )
    {
      // Takes element 0, so the boolean model must hold at least one default value at this point.
      defaultVal = m_enums.getModel().getDefaultValues()[0];
      defaultIsTrue = m_defaultIsTrueCheckBox.isSelected();
      enums = m_enums.getEnumeratedValues();
    }
    else if( type == CustomPropertyEditorModel.Property_Types_INT32 )
    {
      defaultVal = new Integer( m_defaultIntField.getValue() );
    }
    else if( type == CustomPropertyEditorModel.Property_Types_FLOAT64 )
    {
      defaultVal = new Double( m_defaultRealField.getValue() );
    }
    else if( (type == CustomPropertyEditorModel.Property_Types_TEXT) || (type == CustomPropertyEditorModel.Property_Types_MAP) )
    {
      // For text and map the length is passed in the default-value slot, e.g. Integer 255 for
      // text.
      defaultVal = new Integer( m_length.getValue() );
    }

    // m_property is null for a new property and the existing one otherwise, so the model uses the
    // same call to create or update.
    CustomPropertyEditorModel.updateProperty( m_typeObj, m_property, type, dbName, dispName, m_propertyTranslations, defaultVal, defaultIsTrue, enums, m_inputRequired.isSelected(), isMulti );
  }

  /**
   * Applies the change as part of validation: it returns true only after validateFields passes and
   * performAction has run, so a true result means the property has already been updated.
   */
  public boolean isValidInput()
  {
    if( validateFields() )
    {
      performAction();
      return true;
    }

    return false;
  }
}
