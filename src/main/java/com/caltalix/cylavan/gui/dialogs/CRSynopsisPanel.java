/*
 * Builds a Swing form that edits one change request: combos for status, priority, severity,
 * platform, type, the two build labels and responsibility; three short text fields; a synopsis
 * area; and read-only user and time labels. The constructor and setNewItem call createLeftPanel
 * and createRightPanel, and these must run before UIUtil.makeSameSize, which reads the editors
 * they create. Each builder reads a property from the change request, stores it in an initial*
 * field and seeds an editor with it. itemStateChanged responds to status changes by adjusting the
 * addressed-in build, its "by" label and responsibility. updateSynopsis compares each editor with
 * its initial* value to detect edits and optionally write them back, and verifySynopsis guards an
 * empty synopsis.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.LabelPropertyEditorModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.SizedComboBox;
import com.caltalix.cylavan.gui.utility.Length64Field;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangeRequest;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Label;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.User;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Panel and listener in one. The only combo that registers this listener is the status combo, so
 * itemStateChanged always runs for status selections.
 */
public class CRSynopsisPanel extends JPanel implements ItemListener
{
	/**
	 * A single space is used as the text of user-name labels when no user is found.
	 */
	private static final String EMPTY_SPACE = " ";
	/**
	 * Compared against the trimmed synopsis in verifySynopsis.
	 */
	private static final String EMPTY        = "";
	/**
	 * Only verifySynopsis reads this flag. The three-argument constructor sets it after the whole
	 * panel is built.
	 */
	private boolean m_bulkEdit = false;

	private ComboPropertyEditor statusComboEditor;
	private ComboPropertyEditor priorityComboEditor;
	private ComboPropertyEditor severityComboEditor;
	private ComboPropertyEditor platformComboEditor;
	private ComboPropertyEditor crTypeComboEditor;
	private ComboPropertyEditor lastBuildTestedComboEditor;
	private ComboPropertyEditor responsibilityComboEditor;
	private ComboPropertyEditor addressedInBuildComboEditor;

	private Length64Field externalReferenceField;
	private Length64Field crComponentField;
	private Length64Field categoryField;

	private JTextArea synopsisArea;

	private JLabel enteredByLabel;
	private JLabel addressedInBuildByLabel;
	private JLabel responsibilityAsOfLabel;
	private JLabel enteredByOnLabel;

	/**
	 * Snapshot of each combo's value taken while the panels are built. updateSynopsis writes a
	 * property only when its editor differs from this snapshot.
	 */
	private int    initialStatusValue;
	private int    initialSeverityValue;
	private int    initialPlatform;
	private int    initialPriorityValue;
	private int    initialTypeValue;
	private int    initialLastBuildTestedValue;
	private int    initialAddressedInBuildValue;
	private int    initialResponsibilityValue;

	/**
	 * Starts equal to initialLastBuildTestedValue. createRightPanel changes it when it picks a
	 * default build for an unsaved request, so updateSynopsis can tell that default apart from a
	 * user choice.
	 */
	private int    newLastBuildTestedValue;

	/**
	 * User ID from the AddressedBy property. itemStateChanged can put it back as the
	 * responsibility when status returns to OPEN or NEW.
	 */
	private int    initialAddressedInBuildByValue;
	/**
	 * User ID from the EnteredBy property. itemStateChanged assigns it as the responsibility for
	 * resolved and deferred statuses.
	 */
	private int    initialEnteredByValue;

	/**
	 * Held as Object but always filled from getStringValue, and cast to String where a field is
	 * built.
	 */
	private Object initialExternalReferenceValue;
	private Object initialCrComponentValue;
	private Object initialCategoryValue;
	private Object initialSynopsisValue;

	private ChangeRequest changeRequest;
	/**
	 * Written only when userName is looked up in itemStateChanged.
	 */
	private int            userID;
	/**
	 * Lazily cached name of the session user. It stays null until the first resolving status
	 * change, and setNewItem clears it.
	 */
	private String         userName               = null;
	/**
	 * Despite its name, this holds the name of the AddressedBy user (or a space). itemStateChanged
	 * restores it on every deselect.
	 */
	private String         initialEnteredByLabel  = EMPTY_SPACE;

	/**
	 * Build labels passed to both LabelPropertyEditorModel instances in createRightPanel.
	 */
	private Label[]           labels       = null;

	/**
	 * Reports the empty-synopsis warning, with this panel passed as its owner.
	 */
	private ErrorHandlerImpl errorHandler;

	/**
	 * True until the first paint call, which uses it to request focus only once.
	 */
	private boolean firstUpdate;

	/**
	 * Bulk edit form: with bulkEdit, a blank synopsis leaves each item's own synopsis, so
	 * verifySynopsis accepts it.
	 */
	public CRSynopsisPanel(ChangeRequest cr, Label[] labels, boolean bulkEdit)
	{
		// Delegating first means the panel is fully built with m_bulkEdit false. This is harmless
		// because the flag is consulted only later, in verifySynopsis.
		this(cr, labels);
		m_bulkEdit = bulkEdit;
	}

	/**
	 * Builds the whole form for cr, using labels as the choices for the two build combos.
	 */
	public CRSynopsisPanel(ChangeRequest cr, Label[] labels)
	{
		firstUpdate  = true;
		errorHandler = new ErrorHandlerImpl(this);

		// Must be set before createRightPanel runs, because that method passes this field to the
		// label models.
		this.labels = labels;
		changeRequest = cr;

		setLayout(new BorderLayout());
		JPanel left = createLeftPanel(cr);
		JPanel right = createRightPanel(cr);
		// Runs after both builders, because every editor and label in this array is assigned
		// inside them.
		UIUtil.makeSameSize(new JComponent[] {
			statusComboEditor.getCombo(),
			priorityComboEditor.getCombo(),
			severityComboEditor.getCombo(),
			platformComboEditor.getCombo(),
			crTypeComboEditor.getCombo(),
			lastBuildTestedComboEditor.getCombo(),
			addressedInBuildComboEditor.getCombo(),
			responsibilityComboEditor.getCombo(),
			enteredByLabel,
			addressedInBuildByLabel});

		// Without this the caret would sit after the preloaded synopsis text.
		synopsisArea.setCaretPosition(0);

		add(left, BorderLayout.CENTER);
		add(right, BorderLayout.EAST);
	}

	/**
	 * Swaps only the target of later writes. The editors and initial* snapshots stay as they are,
	 * so updateSynopsis compares against the old values and writes into this item.
	 */
	public void setInternalItem(ViewMember item)
	{
        changeRequest = (ChangeRequest)item;
	}

	/**
	 * Creates the status, priority, severity and platform combos, the three text fields and the
	 * synopsis area. It assigns them and their initial* values to fields as side effects and
	 * returns the laid-out panel.
	 */
	public JPanel createLeftPanel(ChangeRequest cr)
	{
		 // Build a panel for our left slide
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());

		// Get a combo box for the status
		Property p = cr.getType().getProperties().find("Status");
		PropertyCollection crProperties = cr.getType().getProperties();
		// Returns the stored code, which seeds both the snapshot and the combo's selection.
		int stat = cr.getIntegerValue(crProperties.find("Status"));
		initialStatusValue = stat;
		statusComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(p, stat));
		// Limits the choices to transitions allowed from the current status. For example, a FIXED
		// request offers only OPEN, FIXED and VERIFIED_FIXED.
		statusComboEditor.restrictValues(getRestrictedStatus(stat));
		// Registered after the editor is built and restricted, so those setup steps cannot reach
		// itemStateChanged.
		statusComboEditor.getCombo().addItemListener(this);

		JLabel l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_STATUS_LABEL_ACTION));
		l.setLabelFor(statusComboEditor.getCombo());
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		p1.add(l, BorderLayout.NORTH);
		p1.add(statusComboEditor, BorderLayout.CENTER);

		// Get a combo box for priority
		p = cr.getType().getProperties().find("Priority");
		stat = cr.getIntegerValue(crProperties.find("Priority"));
		initialPriorityValue = stat;
		priorityComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(p, stat));

		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_PRIORITY_LABEL_ACTION));
		l.setLabelFor(priorityComboEditor.getCombo());
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(l, BorderLayout.NORTH);
		p2.add(priorityComboEditor, BorderLayout.CENTER);

		// Get a combo box for severity
		p = cr.getType().getProperties().find("Severity");
		stat = cr.getIntegerValue(crProperties.find("Severity"));
		initialSeverityValue = stat;
		severityComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(p, stat));

		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_SEVERITY_LABEL_ACTION));
		l.setLabelFor(severityComboEditor.getCombo());
		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		p3.add(l, BorderLayout.NORTH);
		p3.add(severityComboEditor, BorderLayout.CENTER);

		// Get a combo box for platform
		p = cr.getType().getProperties().find("Platform");
		stat = cr.getIntegerValue(crProperties.find("Platform"));
		initialPlatform = stat;
		platformComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(p, stat));

		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_PLATFORM_LABEL_ACTION));
		l.setLabelFor(platformComboEditor.getCombo());
		JPanel p4 = new JPanel();
		p4.setLayout(new BorderLayout());
		p4.add(l, BorderLayout.NORTH);
		p4.add(platformComboEditor, BorderLayout.CENTER);

		// Get a text field for external reference
		initialExternalReferenceValue = cr.getStringValue(crProperties.find("ExternalReference"));
		// The fetched string is both the field's starting text and the baseline that
		// updateSynopsis compares against.
		externalReferenceField = new Length64Field((String)initialExternalReferenceValue);
		externalReferenceField.setFont(getFont());
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_EXTERNAL_REFERENCE_LABEL_ACTION));
		l.setLabelFor(externalReferenceField);
		JPanel p5 = new JPanel();
		p5.setLayout(new BorderLayout());
		p5.add(l, BorderLayout.NORTH);
		p5.add(externalReferenceField, BorderLayout.CENTER);

		// Get a text field for component
		initialCrComponentValue = cr.getStringValue(crProperties.find("Component"));
		crComponentField = new Length64Field((String)initialCrComponentValue);
		crComponentField.setFont(getFont());
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_COMPONENT_LABEL_ACTION));
		l.setLabelFor(crComponentField);
		JPanel p6 = new JPanel();
		p6.setLayout(new BorderLayout());
		p6.add(l, BorderLayout.NORTH);
		p6.add(crComponentField, BorderLayout.CENTER);

		// Get a text field for category
		initialCategoryValue = cr.getStringValue(crProperties.find("Category"));
		categoryField = new Length64Field((String)initialCategoryValue);
		categoryField.setFont(getFont());
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_CATEGORY_LABEL_ACTION));
		l.setLabelFor(categoryField);
		JPanel p7 = new JPanel();
		p7.setLayout(new BorderLayout());
		p7.add(l, BorderLayout.NORTH);
		p7.add(categoryField, BorderLayout.CENTER);

		// Get a text area for Synopsis
		initialSynopsisValue = cr.getStringValue(crProperties.find("Synopsis"));
		// The length limit comes from the Synopsis TextProperty's maximum length, so typing cannot
		// exceed what the property accepts.
		synopsisArea = new LengthLimitArea((String)initialSynopsisValue, ((TextProperty)changeRequest.getType().getProperties().find("Synopsis")).getMaxLength())
		{
			// Returning false lets the focus traversal keys move focus out of the area instead of
			// being consumed as text input.
			public boolean isManagingFocus()
			{
				return false;
			}
		};
		synopsisArea.setFont(getFont());
		synopsisArea.setLineWrap(true);
		synopsisArea.setWrapStyleWord(true);
		JScrollPane synopsisPane = new JScrollPane(synopsisArea);
		// A tiny preferred height stops the synopsis pane from inflating the panel. Its real
		// height comes from BorderLayout CENTER, which gives it whatever space is left.
		synopsisPane.setPreferredSize(new Dimension(synopsisPane.getPreferredSize().width,10));
		synopsisPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_SYNOPSIS_LABEL_ACTION));
		l.setLabelFor(synopsisArea);
		JPanel p8 = new JPanel();
		p8.setLayout(new BorderLayout());
		p8.add(l, BorderLayout.NORTH);
		p8.add(synopsisPane, BorderLayout.CENTER);

		// Layout: status next to priority, severity next to platform, then external reference,
		// component and category stacked below with 6-pixel gaps.
		Box b1 = Box.createHorizontalBox();
		b1.add(p1);
		b1.add(Box.createHorizontalStrut(6));
		b1.add(p2);

		Box b2 = Box.createHorizontalBox();
		b2.add(p3);
		b2.add(Box.createHorizontalStrut(6));
		b2.add(p4);

		Box b5 = Box.createVerticalBox();
		b5.add(b1);
		b5.add(Box.createVerticalStrut(6));
		b5.add(b2);
		b5.add(Box.createVerticalStrut(6));
		b5.add(p5);
		b5.add(Box.createVerticalStrut(6));
		b5.add(p6);
		b5.add(Box.createVerticalStrut(6));
		b5.add(p7);
		b5.add(Box.createVerticalStrut(6));

		// The fixed fields go NORTH at their preferred height, and the synopsis takes the
		// stretchable CENTER.
		leftPanel.add(b5, BorderLayout.NORTH);
		leftPanel.add(p8, BorderLayout.CENTER);

		return leftPanel;
	}

	/**
	 * Creates the type combo and the four titled groups: last build tested, addressed-in build
	 * with its "by" user, responsibility with modified time, and entered-by with entered-on time.
	 * It also assigns their fields and initial* values.
	 */
	public JPanel createRightPanel(ChangeRequest cr)
	{
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
        Property p = cr.getType().getProperties().find("Type");
		PropertyCollection crProperties = cr.getType().getProperties();
		int stat = cr.getIntegerValue(crProperties.find("Type"));
		initialTypeValue = stat;
		crTypeComboEditor = new ComboPropertyEditor(new EnumPropertyEditorModel(p, stat));
		JLabel l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_TYPE_LABEL_ACTION));
		l.setLabelFor(crTypeComboEditor.getCombo());
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		p1.add(l, BorderLayout.NORTH);
		p1.add(crTypeComboEditor, BorderLayout.CENTER);
		Box b1 = Box.createHorizontalBox();
        b1.add(Box.createHorizontalGlue());
		b1.add(p1);
        b1.add(Box.createHorizontalGlue());

		// The combo created below does not register this panel as a listener, so only
		// updateSynopsis reads its value.
		stat = cr.getIntegerValue(crProperties.find("LastBuildTested"));
		initialLastBuildTestedValue = stat;
		newLastBuildTestedValue = initialLastBuildTestedValue;

		lastBuildTestedComboEditor = new ComboPropertyEditor(
		    new LabelPropertyEditorModel(cr.getServer(), labels, stat, false));
		((SizedComboBox)lastBuildTestedComboEditor.getCombo()).setWide(true);
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(lastBuildTestedComboEditor, BorderLayout.CENTER);
		p2.setBorder(BorderFactory.createCompoundBorder(
		                 BorderFactory.createTitledBorder(
		                     BorderFactory.createEtchedBorder(),
		                     Res.getString(Res.LAST_BUILD_TESTED_TITLE_BORDER)),
		                 BorderFactory.createEmptyBorder(6, 6, 6, 6)));

		stat = cr.getIntegerValue(crProperties.find("AddressedIn"));
		initialAddressedInBuildValue = stat;
		addressedInBuildComboEditor = new ComboPropertyEditor(
		    new LabelPropertyEditorModel(cr.getServer(), labels, stat, true));
		((SizedComboBox)addressedInBuildComboEditor.getCombo()).setWide(true);
		// A selected value of -1 starts the addressed-in combo disabled. itemStateChanged
		// reapplies this same rule after each status change.
		if (addressedInBuildComboEditor.getSelectedValue() == -1)
		{
			addressedInBuildComboEditor.setEnabled(false);
		}
		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		Server serv = cr.getServer();
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_ADDRESSED_BY_LABEL_ACTION));
		int byValue = cr.getIntegerValue(crProperties.find("AddressedBy"));
		initialAddressedInBuildByValue = byValue;
		// findUser may return null, for example for an ID with no user. The label then shows a
		// single space instead.
		User user = serv.findUser(initialAddressedInBuildByValue);
        if(user != null)
		{
			initialEnteredByLabel = user.getName();
			addressedInBuildByLabel = new JLabel(initialEnteredByLabel);
		}
		else
		{
			addressedInBuildByLabel = new JLabel(EMPTY_SPACE);
		}
        // A fixed 150-pixel width keeps the box from resizing as itemStateChanged swaps names in
        // this label.
        addressedInBuildByLabel.setPreferredSize(new Dimension(150, addressedInBuildByLabel.getPreferredSize().height));
		Box b7 = Box.createHorizontalBox();
		b7.add(l);
		b7.add(Box.createHorizontalStrut(6));
		b7.add(addressedInBuildByLabel);
		b7.add(Box.createHorizontalGlue());
		Box b8 = Box.createVerticalBox();
		b8.add(addressedInBuildComboEditor);
		b8.add(Box.createVerticalStrut(6));
		b8.add(b7);
		p3.add(b8, BorderLayout.CENTER);
		p3.setBorder(BorderFactory.createCompoundBorder(
		                 BorderFactory.createTitledBorder(
		                     BorderFactory.createEtchedBorder(),
		                     Res.getString(Res.ADDRESSED_IN_BUILD_TITLE_BORDER)),
		                 BorderFactory.createEmptyBorder(6, 6, 6, 6)));

		int resp = cr.getIntegerValue(crProperties.find("Responsibility"));
		initialResponsibilityValue = resp;
		responsibilityComboEditor = new ComboPropertyEditor(new UserPropertyEditorModel(cr.getServer(), resp));
		JPanel p4 = new JPanel();
		p4.setLayout(new BorderLayout());
		// The modified time is displayed next to the responsibility combo.
		Object modifiedTime = cr.getDateTimeValue(crProperties.find("ModifiedTime"));
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_MODIFIED_TIME_LABEL_ACTION));
		responsibilityAsOfLabel = new JLabel(SDKDisplayNames.getTimeDisplay((DateTime)modifiedTime));
		Box b2 = Box.createHorizontalBox();
		b2.add(l);
		b2.add(Box.createHorizontalStrut(6));
		b2.add(responsibilityAsOfLabel);
		b2.add(Box.createHorizontalGlue());
		Box b3 = Box.createVerticalBox();
		b3.add(responsibilityComboEditor);
		b3.add(Box.createVerticalStrut(6));
		b3.add(b2);
		p4.add(b3, BorderLayout.CENTER);
		p4.setBorder(BorderFactory.createCompoundBorder(
		                 BorderFactory.createTitledBorder(
		                     BorderFactory.createEtchedBorder(),
		                     Res.getString(Res.RESPONSIBILITY_TITLE_BORDER)),
		                 BorderFactory.createEmptyBorder(6, 6, 6, 6)));

		//---------------------------------------------------------------
		// Get a label for the username who entered the CR
		int enteredByValue = cr.getIntegerValue(crProperties.find("EnteredBy"));
		initialEnteredByValue = enteredByValue;
		// A missing EnteredBy user is taken as the sign of an unsaved request, which controls the
		// default below.
		User enteredByUser = serv.findUser(initialEnteredByValue);
        if(enteredByUser != null)
			enteredByLabel = new JLabel(enteredByUser.getName());
		else
		{
			enteredByLabel = new JLabel(EMPTY_SPACE);
			// If this is a new CR and it hasn't been saved yet, we
			// need to make the "Last Build Tested" default appropriately.
			if((initialLastBuildTestedValue == -1) && (!SDKDisplayNames.getSortByLabelNameOption()))
			{
                if(lastBuildTestedComboEditor.getCombo().getItemCount() > 1)
                {
				    lastBuildTestedComboEditor.setSelectedIndex(1);
				    // Recording the chosen default here keeps updateSynopsis from reporting it as
				    // a user change, while still writing it on save.
				    newLastBuildTestedValue = lastBuildTestedComboEditor.getSelectedValue();
                }
			}
		}
        enteredByLabel.setPreferredSize(new Dimension(150, enteredByLabel.getPreferredSize().height));
		JPanel p5 = new JPanel();
		p5.setLayout(new BorderLayout());
		Object enteredTime = cr.getDateTimeValue(crProperties.find("EnteredOn"));
		l = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SYNOPSIS_ENTERED_ON_LABEL_ACTION));
		enteredByOnLabel = new JLabel(SDKDisplayNames.getTimeDisplay((DateTime)enteredTime));
		Box b4 = Box.createHorizontalBox();
		b4.add(l);
		b4.add(Box.createHorizontalStrut(6));
		b4.add(enteredByOnLabel);
		b4.add(Box.createHorizontalGlue());
		Box b5 = Box.createVerticalBox();
		b5.add(UI.left(enteredByLabel));
		b5.add(Box.createVerticalStrut(6));
		b5.add(b4);
		p5.add(b5, BorderLayout.CENTER);
		p5.setBorder(BorderFactory.createCompoundBorder(
	                     BorderFactory.createTitledBorder(
	                         BorderFactory.createEtchedBorder(),
	                         Res.getString(Res.ENTERED_BY_TITLE_BORDER)),
	                     BorderFactory.createEmptyBorder(6, 6, 6, 6)));

		// Vertical glue between the groups spreads any extra height evenly instead of stretching
		// one group.
		Box b6 = Box.createVerticalBox();
        b6.add(b1);
        b6.add(Box.createVerticalGlue());
		b6.add(p2);
        b6.add(Box.createVerticalGlue());
		b6.add(p3);
        b6.add(Box.createVerticalGlue());
		b6.add(p4);
        b6.add(Box.createVerticalGlue());
		b6.add(p5);
		rightPanel.add(b6, BorderLayout.NORTH);
		// The 12-pixel left inset separates this column from the left panel.
		rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));

		return rightPanel;
	}

	/**
	 * Discards every child component and rebuilds the form for cr in the same order as the
	 * constructor. m_bulkEdit and firstUpdate keep their current values.
	 */
	public void setNewItem(ChangeRequest cr)
	{
		this.removeAll();
		changeRequest = cr;
		// Cleared so that the next resolving status change looks up the session user again for
		// this request.
		userName      = null;

		this.setLayout(new BorderLayout());
		JPanel left = createLeftPanel(cr);
		JPanel right = createRightPanel(cr);
		UIUtil.makeSameSize(new JComponent[] {
			statusComboEditor.getCombo(),
			priorityComboEditor.getCombo(),
			severityComboEditor.getCombo(),
			platformComboEditor.getCombo(),
			crTypeComboEditor.getCombo(),
			lastBuildTestedComboEditor.getCombo(),
			addressedInBuildComboEditor.getCombo(),
			responsibilityComboEditor.getCombo(),
			enteredByLabel,
			addressedInBuildByLabel});

		// Put the cursor at the start of the
		// synopsis text area
		synopsisArea.setCaretPosition(0);

		add(left, BorderLayout.CENTER);
		add(right, BorderLayout.EAST);
	}

    /**
     * Overridden so that focus reaches the synopsis area once the panel is actually on screen.
     */
    public void paint(Graphics g)
    {
        if (firstUpdate)
        {
            firstUpdate = false;
            // invokeLater postpones the request until after the current paint finishes. A
            // component that is not yet showing may not accept focus.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    synopsisArea.requestFocus();
                }
            });
        }

        super.paint(g);
    }

	/**
	 * Maps a status code to the codes the status combo may offer. NEW gives NEW, OPEN and the six
	 * resolutions. OPEN or IN_PROGRESS gives those two plus the six resolutions. A resolution, for
	 * example DEFERRED, gives OPEN, DEFERRED and VERIFIED_DEFERRED. A verified state gives OPEN,
	 * itself and its closed form. A closed state gives OPEN and itself. Any other code gives every
	 * value of the Status property.
	 */
	private int[] getRestrictedStatus(int stat)
	{
		int []result = {};
		if(stat == ChangeRequest.Status.NEW.getID())
		{
			result = new int[8];
			result[0] = ChangeRequest.Status.NEW.getID();
			result[1] = ChangeRequest.Status.OPEN.getID();
			result[2] = ChangeRequest.Status.CANNOT_REPRODUCE.getID();
			result[3] = ChangeRequest.Status.AS_DESIGNED.getID();
			result[4] = ChangeRequest.Status.FIXED.getID();
			result[5] = ChangeRequest.Status.DOCUMENTED.getID();
			result[6] = ChangeRequest.Status.IS_DUPLICATE.getID();
			result[7] = ChangeRequest.Status.DEFERRED.getID();
		}
		else if( (stat == ChangeRequest.Status.OPEN.getID()) || (stat == ChangeRequest.Status.IN_PROGRESS.getID()))
		{
			result = new int[8];
			result[0] = ChangeRequest.Status.OPEN.getID();
			result[1] = ChangeRequest.Status.IN_PROGRESS.getID();
			result[2] = ChangeRequest.Status.CANNOT_REPRODUCE.getID();
			result[3] = ChangeRequest.Status.AS_DESIGNED.getID();
			result[4] = ChangeRequest.Status.FIXED.getID();
			result[5] = ChangeRequest.Status.DOCUMENTED.getID();
			result[6] = ChangeRequest.Status.IS_DUPLICATE.getID();
			result[7] = ChangeRequest.Status.DEFERRED.getID();
		}
		else if( (stat == ChangeRequest.Status.CANNOT_REPRODUCE.getID()) || (stat == ChangeRequest.Status.AS_DESIGNED.getID()) ||
		         (stat == ChangeRequest.Status.FIXED.getID()) || (stat == ChangeRequest.Status.DOCUMENTED.getID()) ||
		         (stat == ChangeRequest.Status.IS_DUPLICATE.getID()) || (stat == ChangeRequest.Status.DEFERRED.getID()))
		{
			result = new int[3];
			result[0] = ChangeRequest.Status.OPEN.getID();
			result[1] = stat;
			result[2] = getVerifiedState(stat);
		}
		else if( (stat == ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID()) || (stat == ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID()) ||
		         (stat == ChangeRequest.Status.VERIFIED_FIXED.getID()) || (stat == ChangeRequest.Status.VERIFIED_DOCUMENTED.getID()) ||
		         (stat == ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID()) || (stat == ChangeRequest.Status.VERIFIED_DEFERRED.getID()))
		{
			result = new int[3];
			result[0] = ChangeRequest.Status.OPEN.getID();
			result[1] = stat;
			result[2] = getClosedState(stat);
		}
		else if( (stat == ChangeRequest.Status.CLOSED_CANNOT_REPRODUCE.getID()) || (stat == ChangeRequest.Status.CLOSED_AS_DESIGNED.getID()) ||
		         (stat == ChangeRequest.Status.CLOSED_FIXED.getID()) || (stat == ChangeRequest.Status.CLOSED_DOCUMENTED.getID()) ||
		         (stat == ChangeRequest.Status.CLOSED_IS_DUPLICATE.getID()) || (stat == ChangeRequest.Status.CLOSED_DEFERRED.getID()))
		{
			result = new int[2];
			result[0] = ChangeRequest.Status.OPEN.getID();
			result[1] = stat;
		}
		else
		{
			// The fallback reads the property from the changeRequest field, not the argument
			// passed to createLeftPanel. The constructor and setNewItem assign both to the same
			// object before building.
			EnumeratedProperty ep = (EnumeratedProperty)changeRequest.getType().getProperties().find("Status");
			EnumeratedValue []evs = ep.getAllValues();
			result = new int[evs.length];
			for(int i=0; i < evs.length; i++)
			{
				result[i] = evs[i].getCode();
			}
		}
		return result;
	}

	/**
	 * Maps each of the six resolution statuses to its verified form, for example FIXED to
	 * VERIFIED_FIXED. Any other code is returned unchanged.
	 */
	private int getVerifiedState(int current)
	{
		if(current == ChangeRequest.Status.CANNOT_REPRODUCE.getID())
		{
			return ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID();
		}
		if(current == ChangeRequest.Status.AS_DESIGNED.getID())
		{
			return ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID();
		}
		if(current == ChangeRequest.Status.FIXED.getID())
		{
			return ChangeRequest.Status.VERIFIED_FIXED.getID();
		}
		if(current == ChangeRequest.Status.DOCUMENTED.getID())
		{
			return ChangeRequest.Status.VERIFIED_DOCUMENTED.getID();
		}
		if(current == ChangeRequest.Status.IS_DUPLICATE.getID())
		{
			return ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID();
		}
		if(current == ChangeRequest.Status.DEFERRED.getID())
		{
			return ChangeRequest.Status.VERIFIED_DEFERRED.getID();
		}
		return current;
	}

	/**
	 * Maps each verified status to its closed form, for example VERIFIED_FIXED to CLOSED_FIXED.
	 * Any other code is returned unchanged.
	 */
	private int getClosedState(int current)
	{
		if(current == ChangeRequest.Status.VERIFIED_CANNOT_REPRODUCE.getID())
		{
			return ChangeRequest.Status.CLOSED_CANNOT_REPRODUCE.getID();
		}
		if(current == ChangeRequest.Status.VERIFIED_AS_DESIGNED.getID())
		{
			return ChangeRequest.Status.CLOSED_AS_DESIGNED.getID();
		}
		if(current == ChangeRequest.Status.VERIFIED_FIXED.getID())
		{
			return ChangeRequest.Status.CLOSED_FIXED.getID();
		}
		if(current == ChangeRequest.Status.VERIFIED_DOCUMENTED.getID())
		{
			return ChangeRequest.Status.CLOSED_DOCUMENTED.getID();
		}
		if(current == ChangeRequest.Status.VERIFIED_IS_DUPLICATE.getID())
		{
			return ChangeRequest.Status.CLOSED_IS_DUPLICATE.getID();
		}
		if(current == ChangeRequest.Status.VERIFIED_DEFERRED.getID())
		{
			return ChangeRequest.Status.CLOSED_DEFERRED.getID();
		}
		return current;
	}

    /**
     * A combo change fires DESELECTED for the old item and then SELECTED for the new one.
     * Restoring the initial values on deselect means each new status starts from the original
     * addressed-in build, its label and responsibility, not from the previous choice.
     */
    public void itemStateChanged(ItemEvent e)
	{
		if(e.getStateChange() == ItemEvent.DESELECTED)
		{
            addressedInBuildByLabel.setText(initialEnteredByLabel);
            addressedInBuildComboEditor.setSelectedValue(initialAddressedInBuildValue);
			responsibilityComboEditor.setSelectedValue(initialResponsibilityValue);
			return;
		}
		// Past this point only SELECTED events remain, so this is the newly chosen status.
		int status = statusComboEditor.getSelectedValue();
        // Returning to OPEN or NEW clears the addressed-in build, sets it to -1 and blanks its
        // "by" label.
        if( (status == ChangeRequest.Status.OPEN.getID()) || (status == ChangeRequest.Status.NEW.getID()))
		{
			addressedInBuildByLabel.setText(EMPTY_SPACE);
			addressedInBuildComboEditor.setSelectedValue(-1);
			// Responsibility is changed only if the request did not start as NEW or in any
			// deferred state. A request that started OPEN gets its original responsibility back.
			// Any other starting state, such as FIXED, hands responsibility to the AddressedBy
			// user.
			if ( !(initialStatusValue == ChangeRequest.Status.NEW.getID()) &&
			     !(initialStatusValue == ChangeRequest.Status.DEFERRED.getID()) &&
			     !(initialStatusValue == ChangeRequest.Status.VERIFIED_DEFERRED.getID()) &&
			     !(initialStatusValue == ChangeRequest.Status.CLOSED_DEFERRED.getID()))
			{
				if(initialStatusValue == ChangeRequest.Status.OPEN.getID())
					responsibilityComboEditor.setSelectedValue(initialResponsibilityValue);
				else
					responsibilityComboEditor.setSelectedValue(initialAddressedInBuildByValue);
			}
		}
		else if( (status == ChangeRequest.Status.CANNOT_REPRODUCE.getID()) || (status == ChangeRequest.Status.AS_DESIGNED.getID()) ||
		         (status == ChangeRequest.Status.IS_DUPLICATE.getID()))
		{
			// The session user's name is fetched once and cached in userName. A missing user
			// becomes a single space, so later changes do not repeat the lookup.
			if(userName == null)
			{
				Server server = changeRequest.getServer();
				userID = server.getSession().getUser().getID();
                User user = server.findUser(userID);
                if(user != null)
                    userName = user.getName();
                else
                    userName = EMPTY_SPACE;
			}
			addressedInBuildByLabel.setText(userName);
			// For cannot-reproduce, as-designed and duplicate, the addressed-in build is left as
			// restored on deselect. Responsibility goes to the user who entered the request.
			responsibilityComboEditor.setSelectedValue(initialEnteredByValue);
		}
		else if( (status == ChangeRequest.Status.FIXED.getID()) || (status == ChangeRequest.Status.DOCUMENTED.getID()))
		{
			if(userName == null)
			{
				Server server = changeRequest.getServer();
				userID = server.getSession().getUser().getID();
                User user = server.findUser(userID);
                if(user != null)
                    userName = user.getName();
                else
                    userName = EMPTY_SPACE;
			}
			addressedInBuildByLabel.setText(userName);
		    // FIXED and DOCUMENTED also set the addressed-in combo to -2, which the enable check
		    // below leaves enabled.
		    addressedInBuildComboEditor.setSelectedValue(-2);
			responsibilityComboEditor.setSelectedValue(initialEnteredByValue);
		}
		else if( status == ChangeRequest.Status.DEFERRED.getID())
		{
			// DEFERRED only moves responsibility to the entering user. The addressed-in build and
			// its label keep the values restored on deselect.
			responsibilityComboEditor.setSelectedValue(initialEnteredByValue);
		}
		// Runs for every selected status, including those that matched no branch above, so the
		// enabled state always follows the final selection.
		if (addressedInBuildComboEditor.getSelectedValue() == -1)
		{
			addressedInBuildComboEditor.setEnabled(false);
		}
		else
		{
			addressedInBuildComboEditor.setEnabled(true);
		}
	}

	/**
	 * Compares every editor with its initial* snapshot and returns true if any differs. With
	 * doChange true it also writes each differing value into the change request. With doChange
	 * false it only checks for changes.
	 */
	public boolean updateSynopsis(boolean doChange)
	{
		boolean result = false;
		PropertyCollection pc = changeRequest.getType().getProperties();
		if(statusComboEditor.getSelectedValue() != initialStatusValue)
        {
			if(doChange)
				changeRequest.setIntegerValue(pc.find("Status"), statusComboEditor.getSelectedValue());
			result = true;
		}
		if(priorityComboEditor.getSelectedValue() != initialPriorityValue)
		{
			if(doChange)
				changeRequest.setIntegerValue(pc.find("Priority"), priorityComboEditor.getSelectedValue());
			result = true;
        }
		if(severityComboEditor.getSelectedValue() != initialSeverityValue)
        {
			if(doChange)
				changeRequest.setIntegerValue(pc.find("Severity"), severityComboEditor.getSelectedValue());
			result = true;
        }
		if(platformComboEditor.getSelectedValue() != initialPlatform)
        {
			if(doChange)
				changeRequest.setIntegerValue(pc.find("Platform"), platformComboEditor.getSelectedValue());
			result = true;
        }
		if(crTypeComboEditor.getSelectedValue() != initialTypeValue)
		{
			if(doChange)
				changeRequest.setIntegerValue(pc.find("Type"), crTypeComboEditor.getSelectedValue());
			result = true;
		}
		// A build counts as changed only if it differs from both the stored value and the
		// automatic default. For example, with initial -1, default 5 and selection 7, the build 7
		// is written and result becomes true.
		if((lastBuildTestedComboEditor.getSelectedValue() != initialLastBuildTestedValue) &&
		   (lastBuildTestedComboEditor.getSelectedValue() != newLastBuildTestedValue))
		{
			if(doChange)
				changeRequest.setIntegerValue(pc.find("LastBuildTested"), lastBuildTestedComboEditor.getSelectedValue());
			result = true;
        }
		else if( (lastBuildTestedComboEditor.getSelectedValue() == newLastBuildTestedValue) &&
		         (initialLastBuildTestedValue == -1))
		{
			if(doChange)
				changeRequest.setIntegerValue(pc.find("LastBuildTested"), lastBuildTestedComboEditor.getSelectedValue());
		}
		if(addressedInBuildComboEditor.getSelectedValue() != initialAddressedInBuildValue)
		{
			if(doChange)
				changeRequest.setIntegerValue(pc.find("AddressedIn"), addressedInBuildComboEditor.getSelectedValue());
			result = true;
		}
		if(responsibilityComboEditor.getSelectedValue() != initialResponsibilityValue)
		{
			if(doChange)
				changeRequest.setIntegerValue(pc.find("Responsibility"), responsibilityComboEditor.getSelectedValue());
			result = true;
		}
		// String.equals is compared against the Object snapshot, so any text edit (including one
		// made only of whitespace) counts as a change.
		if(!externalReferenceField.getText().equals(initialExternalReferenceValue))
		{
			if(doChange)
				changeRequest.setStringValue(pc.find("ExternalReference"), externalReferenceField.getText());
			result = true;
		}
		if(!crComponentField.getText().equals(initialCrComponentValue))
		{
			if(doChange)
				changeRequest.setStringValue(pc.find("Component"), crComponentField.getText());
			result = true;
		}
		if(!categoryField.getText().equals(initialCategoryValue))
		{
			if(doChange)
				changeRequest.setStringValue(pc.find("Category"), categoryField.getText());
			result = true;
		}
		String synopsis = synopsisArea.getText();
		// The synopsis comparison is delegated to SDKDisplayNames.isCRLFEqual rather than
		// String.equals, so its notion of equality governs whether the synopsis is written.
		if(!SDKDisplayNames.isCRLFEqual(synopsis, (String)initialSynopsisValue))
		{
			if(doChange)
				changeRequest.setStringValue(pc.find("Synopsis"), synopsis);
			result = true;
		}

		return result;
	}

	/**
	 * Returns false after showing a warning and returning focus to the area when the synopsis is
	 * blank outside bulk edit. Otherwise returns true.
	 */
	public boolean verifySynopsis()
	{
		// Trimming means a synopsis made only of spaces or newlines counts as empty.
		String syn = synopsisArea.getText().trim();
		if(syn.equals(EMPTY) && !m_bulkEdit)
		{
            errorHandler.handleMessage(null, Res.getString(Res.SYNOPSIS_EMPTY_WARNING_MSG), null, 0, 0, 0);
			synopsisArea.requestFocus();
			return false;
		}
		return true;
	}
}
