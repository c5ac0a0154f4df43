/*
 * Builds a Swing panel that shows a requirement item's general properties and lets the user edit
 * them: name, read-only creator, modifier and attachment fields, type, owner, priority, status,
 * external reference and a multi-line description. Construction or setNewItem reads each property
 * from the item's property collection, keeps it as an initial value, and seeds an editor with it.
 * updateGeneral later compares every editor against those initial values, reports whether anything
 * differs and, on request, writes the changed values back to the item. In bulk edit mode a blank
 * name counts as no change and passes verifyName.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.TextProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Define a panel containing requirement general properties to be viewed and/or edited
 */
public class RequirementGeneralPanel extends JPanel
{
	/**
	 * Baselines captured while the panels are built; updateGeneral compares the editors against
	 * these, so they must come from the same item the editors were seeded with.
	 */
	private Object m_initName;
	private Object m_initDescription;
	private Object m_initExternalRef; 

	/**
	 * Integer values of the enumerated and user properties as read at build time, used both as the
	 * combos' initial selection and as the change-detection baseline.
	 */
	private int m_initOwner;
	private int m_initPriority;
	private int m_initStatus;
	private int m_initType;    

	/**
	 * Editor components, replaced each time createFieldPanel or createDescriptionPanel runs.
	 */
	private LengthLimitField m_name;   
  private LengthLimitField m_externalRef;
  private JTextField m_attachments;
	private LengthLimitArea m_description;

	private ComboPropertyEditor m_typeBox;
	private ComboPropertyEditor m_priorityBox;
	private ComboPropertyEditor m_statusBox;
	private ComboPropertyEditor m_ownerBox;

	private static final String EMPTY = "";

  /**
   * Item whose property collection is read when building and written by updateGeneral.
   */
  private Item m_req;
  /**
   * Cleared on the first paint so the focus request happens once per panel instance; setNewItem
   * does not set it back.
   */
  private boolean m_bFirstUpdate = true;
  private boolean m_bulkEdit = false;

  /**
   * Bulk edit form: with bulkEdit, a blank name leaves each item's own name, so verifyName
   * accepts it.
   */
  public RequirementGeneralPanel(Item req, String createdBy, String createdOn, String modBy, String modOn,
                                 boolean bulkEdit)
  {
    // The whole UI is built before the flag is set, which is fine because only updateGeneral and
    // verifyName read it.
    this(req, createdBy, createdOn, modBy, modOn);
    m_bulkEdit = bulkEdit;
  }

  public RequirementGeneralPanel(Item req
                                , String createdBy
                                , String createdOn
                                , String modBy
                                , String modOn)
  {
    // m_req must be set before createFieldPanel, which reads the item's type properties, and
    // createFieldPanel must run before m_name is used because it creates that field.
    m_req = req;
    setLayout(new BorderLayout());

    // Create panel for displaying data
    JPanel topContainer = createFieldPanel(createdBy, createdOn, modBy, modOn);

    // Create panel for displaying description
    JPanel mlFieldContainer = createDescriptionPanel();

    // Force the name field to display beginning of string
    //
    m_name.setCaretPosition(0);

    // Arrange everything in two halfs - fields on top and multi-line text
    // area for description on the bottom
    //
    add(topContainer, BorderLayout.NORTH);
    add(mlFieldContainer, BorderLayout.CENTER);
  }

  /**
   * Replaces the item without rebuilding, so the editors and initial values still reflect the item
   * they were built from, and updateGeneral will write differences into this new item.
   */
  public void setInternalItem(Item req)
  {
    m_req = req;
  }

  /**
   * Stacks six rows vertically (name, created, modified, type and owner, priority and status,
   * external reference) and, as a side effect, fills the initial-value fields and the editor
   * fields.
   */
  public JPanel createFieldPanel(String createdBy
                               , String createdOn
                               , String modBy
                               , String modOn)
  {
    JPanel fieldContainer = new JPanel();

    fieldContainer.setLayout(new BorderLayout());

    // Get defined property collection
    //
    fieldContainer.setBorder(BorderFactory.createEmptyBorder());
    // Properties are looked up in this collection by name; Name, Type, Owner, Priority, Status and
    // ExternalReference must all be found here.
    PropertyCollection pc = m_req.getType().getProperties();

    // Name
    //

    // Create panel for name (use box as all others do for consistency of layout)
    // Create Name label and associated text box
		JLabel nameLabel = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_NAME_LABEL_ACTION));
		// Stored as Object but cast to String below to seed the field, and compared as a String
		// again in updateGeneral.
		m_initName = m_req.getStringValue(pc.find("Name"));

    // The field's length limit comes from the Name property's max length, which requires that
    // property to be a TextProperty.
    m_name = new LengthLimitField((String)m_initName, ((TextProperty)m_req.getType()
                                                                  .getProperties().find("Name"))
                                                                  .getMaxLength());
    m_name.setEditable(true);
    m_name.setFont(getFont());
    nameLabel.setLabelFor(m_name);
		Box ln = Box.createHorizontalBox();
		ln.add(nameLabel);
		ln.add(Box.createHorizontalStrut(6));
		ln.add(m_name);

    // Now Created status
    //

    // Display basic information regarding the item using disabled read
    // similar to the display of basic item (file) information.
    //
    JLabel label2 = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_CREATED_BY_LABEL_ACTION));
    JTextField t2 = UIUtil.createDisabledField(createdBy, this);
    label2.setLabelFor(t2);

    JLabel label1 = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_CREATED_ON_LABEL_ACTION));
    JTextField t1 = UIUtil.createDisabledField(createdOn, this);
    label1.setLabelFor(t1);

    // Create Attachment information
    //
    JLabel labela = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_ATTACHMENTS_LABEL_ACTION));
    // Starts empty; setNumAttachments fills it in later.
    m_attachments = UIUtil.createDisabledField(EMPTY, this);
    labela.setLabelFor(m_attachments);

    // Created information
    Box c1 = Box.createHorizontalBox();
    c1.add(label2);
    c1.add(Box.createHorizontalStrut(6));
    c1.add(t2);
    c1.add(Box.createHorizontalStrut(12));
    c1.add(label1);
    c1.add(Box.createHorizontalStrut(6));
    c1.add(t1);
    c1.add(Box.createHorizontalStrut(12));
    c1.add(labela);
    c1.add(Box.createHorizontalStrut(6));
    c1.add(m_attachments);

    // Last Modified
    JLabel labelmby = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIRMENT_MODIFIED_BY_LABEL_ACTION));
    JTextField tmb = UIUtil.createDisabledField(modBy, this);
    labelmby.setLabelFor(tmb);

    JLabel labelmon = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_MODIFIED_ON_LABEL_ACTION));
    JTextField tmo = UIUtil.createDisabledField(modOn, this);
    labelmon.setLabelFor(tmo);

    // Last modified information
    Box c2 = Box.createHorizontalBox();
    c2.add(labelmby);
    c2.add(Box.createHorizontalStrut(6));
    c2.add(tmb);
    c2.add(Box.createHorizontalStrut(12));
    c2.add(labelmon);
    c2.add(Box.createHorizontalStrut(6));
    c2.add(tmo);

    // Add blank panels in order to force "even" layout
    JPanel blank1 = new JPanel();
    JPanel blank2 = new JPanel();
    c2.add(Box.createHorizontalStrut(12));
    // The blank panels are tied to the attachments label and field by the makeSameSize calls
    // further down, so this row and the two below it get columns matching the three label and
    // field pairs of the created row.
    c2.add(blank1);
    c2.add(Box.createHorizontalStrut(6));
    c2.add(blank2);


    // Force these fields to display beginning of string
    t2.setCaretPosition(0);
    tmb.setCaretPosition(0);

    // Type
    JLabel labelt = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_TYPE_LABEL_ACTION));
    Property typeProp = m_req.getType().getProperties().find("Type");
    // The item's stored integer for Type becomes both the combo's starting selection and the value
    // updateGeneral treats as unchanged.
    m_initType = m_req.getIntegerValue(pc.find("Type"));
    m_typeBox = new ComboPropertyEditor(new EnumPropertyEditorModel(typeProp, m_initType));
    labelt.setLabelFor(m_typeBox.getCombo());

    // Now Owner
    JLabel labelo = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_OWNER_LABEL_ACTION));
    m_initOwner = m_req.getIntegerValue(pc.find("Owner"));
    // Unlike the other combos, the owner list is built from the item's server rather than from a
    // property's enumeration.
    m_ownerBox = new ComboPropertyEditor(new UserPropertyEditorModel(m_req.getServer()
                                                            ,m_initOwner));
    labelo.setLabelFor(m_ownerBox.getCombo());

    Box c3 = Box.createHorizontalBox();
    c3.add(labelt);
    c3.add(Box.createHorizontalStrut(6));
    c3.add(m_typeBox);
    c3.add(Box.createHorizontalStrut(12));
    c3.add(labelo);
    c3.add(Box.createHorizontalStrut(6));
    c3.add(m_ownerBox);

    // Add blank panels in order to force "even" layout
    JPanel blank11 = new JPanel();
    JPanel blank22 = new JPanel();
    c3.add(Box.createHorizontalStrut(12));
    c3.add(blank11);
    c3.add(Box.createHorizontalStrut(6));
    c3.add(blank22);


    // Priority and Status
    JLabel labelp = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_PRIORITY_LABEL_ACTION));
    typeProp = m_req.getType().getProperties().find("Priority");
    m_initPriority = m_req.getIntegerValue(pc.find("Priority"));
    m_priorityBox = new ComboPropertyEditor(new EnumPropertyEditorModel(typeProp, m_initPriority));    
    labelp.setLabelFor(m_priorityBox.getCombo());

    JLabel labels = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_STATUS_LABEL_ACTION));
    typeProp = m_req.getType().getProperties().find("Status");
    m_initStatus = m_req.getIntegerValue(pc.find("Status"));
    m_statusBox = new ComboPropertyEditor(new EnumPropertyEditorModel(typeProp, m_initStatus));
    labels.setLabelFor(m_statusBox.getCombo());

    Box c4 = Box.createHorizontalBox();
    c4.add(labelp);
    c4.add(Box.createHorizontalStrut(6));
    c4.add(m_priorityBox);
    c4.add(Box.createHorizontalStrut(12));
    c4.add(labels);
    c4.add(Box.createHorizontalStrut(6));
    c4.add(m_statusBox);

    // Add blank panels in order to force "even" layout
    JPanel blank111 = new JPanel();
    JPanel blank222 = new JPanel();
    c4.add(Box.createHorizontalStrut(12));
    c4.add(blank111);
    c4.add(Box.createHorizontalStrut(6));
    c4.add(blank222);

    // External Reference
    JLabel labele = ButtonFactory.createLabel(Res
                                    .getActionInfo(Res.REQUIREMENT_EXTERNAL_REFERENCE_LABEL_ACTION));
    m_initExternalRef = m_req.getStringValue(pc.find("ExternalReference"));
    m_externalRef = new LengthLimitField((String)m_initExternalRef
	                            , ((TextProperty)m_req.getType().getProperties().find("ExternalReference")).getMaxLength());
    m_externalRef.setEditable(true);
    m_externalRef.setFont(getFont());
    labele.setLabelFor(m_externalRef);

    Box c5 = Box.createHorizontalBox();
    c5.add(labele);
    c5.add(Box.createHorizontalStrut(6));
    c5.add(m_externalRef);   

    // Now lay out the alignment of the fields and set widths properly
    t2.setPreferredSize(new Dimension(180, t2.getPreferredSize().height));
    t2.setMinimumSize(new Dimension(180, t2.getMinimumSize().height));
    t2.setMaximumSize(new Dimension(180, t2.getMaximumSize().height));

    UIUtil.makeSameSize(new JComponent[] {label2, label1,
                                          labelmby, labelmon,
                                          labelt, labelo,
                                          labelp, labels});
    UIUtil.makeSameSize(new JComponent[] {t2, t1,
                                          tmb, tmo,
                                          m_typeBox.getCombo(), m_ownerBox.getCombo(),
                                          m_priorityBox.getCombo(), m_statusBox.getCombo()});
    // The attachments field is narrowed to a third of t1's preferred width, e.g. 180 gives 60,
    // keeping its original height.
    m_attachments.setPreferredSize(new Dimension(t1.getPreferredSize().width/3, t1.getPreferredSize().height));
    UIUtil.makeSameSize(new JComponent[] {blank1, blank11, blank111, labela});
    UIUtil.makeSameSize(new JComponent[] {blank2, blank22, blank222, m_attachments});

    // Now lay out the pieces of information
    Box combined = Box.createVerticalBox();
    combined.add(ln);
    combined.add(Box.createVerticalStrut(6));
    combined.add(c1);
    combined.add(Box.createVerticalStrut(6));
    combined.add(c2);
    combined.add(Box.createVerticalStrut(6));
    combined.add(c3);
    combined.add(Box.createVerticalStrut(6));
    combined.add(c4);
    combined.add(Box.createVerticalStrut(6));
    combined.add(c5);
    combined.add(Box.createVerticalStrut(12));

    fieldContainer.add(combined, BorderLayout.NORTH);
    return(fieldContainer);
  }

  /**
   * Creates m_description and records m_initDescription, so updateGeneral depends on this having
   * run for the current item.
   */
  public JPanel createDescriptionPanel()
  {
    JPanel mlFieldContainer = new JPanel();
    mlFieldContainer.setLayout(new BorderLayout(   ));

    PropertyCollection pc = m_req.getType().getProperties();

    // Description (multi-line)
    m_initDescription = m_req.getStringValue(pc.find("Description"));
    m_description = new LengthLimitArea((String)m_initDescription
	                               , ((TextProperty)m_req.getType().getProperties().find("Description")).getMaxLength()) {
      // Returning false means the text area does not claim Tab for itself, letting focus traversal
      // move out of the description instead of inserting a tab.
      public boolean isManagingFocus()
      {
        return false;
      }
    };
    m_description.setFont(getFont());
    m_description.setLineWrap(true);
    m_description.setWrapStyleWord(true);
    JScrollPane areaPane = new JScrollPane(m_description);
    areaPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Keeps the scroll pane's natural preferred width but fixes its preferred height at 125
    // pixels.
    areaPane.setPreferredSize(new Dimension(areaPane.getPreferredSize().width
                                          , 125));
    JLabel label = ButtonFactory.createLabel(Res
                              .getActionInfo(Res.REQUIREMENT_DESCRIPTION_LABEL_ACTION));
    label.setLabelFor(m_description);
    mlFieldContainer.add(label, BorderLayout.NORTH);
    mlFieldContainer.add(areaPane, BorderLayout.CENTER);
    return(mlFieldContainer);
  }
  /**
   * Rebuilds the panel for another item; removeAll drops the old components first so the new
   * panels do not stack under them, and the rebuild recaptures every initial value from the new
   * item.
   */
  public void setNewItem(Item req
                       , String createdBy
                       , String createdOn
                       , String modBy
                       , String modOn)
  {
    JPanel topContainer;
    JPanel mlFieldContainer;

    removeAll();
    m_req = req;
    setLayout(new BorderLayout());

    // Create panel for displaying data
    topContainer = createFieldPanel(createdBy
                                  , createdOn
                                  , modBy
                                  , modOn);

    // Create panel for displaying description
    mlFieldContainer = createDescriptionPanel();

    // Force the name field to display beginning of string
    //
    m_name.setCaretPosition(0);

    // Arrange everything in two halfs - fields on top and multi-line text
    // area for description on the bottom
    //
    add(topContainer, BorderLayout.NORTH);
    add(mlFieldContainer, BorderLayout.CENTER);
  }
  /**
   * Only the first call schedules a focus request; later paints just delegate to the superclass.
   */
  public void paint(Graphics g) 
  {
    // On first paint, move focus to the name field
    if (m_bFirstUpdate) 
    {
      m_bFirstUpdate = false;
      // Deferring the request with invokeLater lets the current paint finish before focus moves to
      // the name field.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() 
        {
          m_name.requestFocus();
        }
      });
    }
    super.paint(g);
  }

  public Object getReqName()
  {
    // When the initial name was a String the edited text is returned; otherwise the initial object
    // is returned unchanged, so a null initial name gives null whatever was typed.
    return(m_initName instanceof String ? m_name.getText() : m_initName);
  }

  /**
   * Read the panel into the Item 
   * @param doChange - true if we are to change the CylaVan item.  The panel will 
   * always be read to see if their are modifications but no change will be 
   * made unless doChange is true.
   * @return true if change is necessary (change will only have happened when doChange is true)
   */
  public boolean updateGeneral(boolean doChange)
  {
    // Every property is checked even after a difference is found, so with doChange true all
    // changed properties are written in one call, not just the first.
    boolean result = false;
		PropertyCollection pc = m_req.getType().getProperties();
		String nu;

		// In bulk edit a name that is empty after trimming, such as three spaces, is not treated
		// as a change, so each item keeps its own name.
		if (!m_name.getText().equals((String)m_initName)
		    && !(m_bulkEdit && m_name.getText().trim().equals(""))) {
      if (doChange) 
			  m_req.setValue(pc.find("Name"), m_name.getText());
			result = true;
    }

    if (!m_externalRef.getText().equals((String)m_initExternalRef)) {
      if (doChange) 
        m_req.setValue(pc.find("ExternalReference"), m_externalRef.getText());
      result = true;
    }

    nu = m_description.getText();
    // The description uses SDKDisplayNames.isCRLFEqual instead of the plain equals used for the
    // single-line fields.
    if (!SDKDisplayNames.isCRLFEqual(nu, (String)m_initDescription)) {
      if (doChange) 
			  m_req.setValue(pc.find("Description"), nu);
			result = true;
    }

    // The combos are compared by their selected integer values; a changed value is boxed into an
    // Integer before being set on the item.
    if (m_typeBox.getSelectedValue() != m_initType) {
      if (doChange) 
        m_req.setValue(pc.find("Type"), new Integer(m_typeBox.getSelectedValue()));
			result = true;
    }

    if (m_statusBox.getSelectedValue() != m_initStatus) {
      if (doChange) 
			  m_req.setValue(pc.find("Status"), new Integer(m_statusBox.getSelectedValue()));
			result = true;
    }

    if (m_priorityBox.getSelectedValue() != m_initPriority) {
      if (doChange) 
			  m_req.setValue(pc.find("Priority"), new Integer(m_priorityBox.getSelectedValue()));
			result = true;
    }

    if (m_ownerBox.getSelectedValue() != m_initOwner) {
      if (doChange) 
        m_req.setValue(pc.find("Owner"), new Integer(m_ownerBox.getSelectedValue()));
			result = true;
    }

    return(result);
  }

  /**
   * The text is shown exactly as given; the field stays disabled.
   */
  public void setNumAttachments(String num)
  {
    m_attachments.setText(num);
  }

  /**
   * The name is trimmed, so a name of only spaces counts as empty; outside bulk edit that shows a
   * warning, returns focus to the name field and returns false, otherwise true.
   */
  public boolean verifyName() {
    String title = m_name.getText().trim();

	  // Empty titles not allowed
    if (title.equals("") && !m_bulkEdit)
    {
			JOptionPane.showMessageDialog(UIUtil.findOptionParent(this)
                                  ,Res.getString(Res.NAME_FIELD_REQUIRED_WARNING_MSG)
                                  ,AppName.getAppName()
                                  ,JOptionPane.WARNING_MESSAGE);
      m_name.requestFocus();
      return(false);
    }
    return(true);
	}
}
