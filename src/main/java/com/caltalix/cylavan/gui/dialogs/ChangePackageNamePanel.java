/*
 * Builds a Swing panel that edits a change package's general properties. It stacks a name and
 * description block, with extra rows for responsibility, session type and state, above a working
 * folder panel rooted at the target view's root folder. The change package and session fields are
 * shared by every lookup: the change package is tried first and the session second, both for
 * property metadata and for the target view. The responsibility combo and its initial id are
 * filled in while the name block is built, and later accessors read them back.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.IWorkingFolderPanel;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangePackage;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ChangePackageNamePanel implements the general properties of a ChangePackage
 * (Name, Description, Responsibility, ...).
 */

public class ChangePackageNamePanel extends JPanel
    {
    /**
     * Compared against the typed name to find a blank name, and used as the fallback display name
     * when no Name property is found.
     */
    private static final String EMPTY = "";

    ///////////////////////////////////////////////////////
    // Class variables
    ///////////////////////////////////////////////////////

    // Default maximum length of the description.
    private static final int DESCRIPTION_MAX = 20000;

    ///////////////////////////////////////////////////////
    // Instance variables
    ///////////////////////////////////////////////////////

    int m_initResp = -1;
    /**
     * Stays null when no change package was present while the name block was built, so
     * enableChildren and getResponsibility must check it before use.
     */
    ComboPropertyEditor m_respCombo;

    private NamePropertiesPanel m_namePanel;
    private WorkingFolderPanel m_folderPanel;
    /**
     * May be null when the panel serves a change package being added within a session; then
     * lookups fall back to m_session.
     */
    private ChangePackage m_changePackage;
    private Session m_session;

    ///////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////

    /** Create a ChangePackageNamePanel from the specified ChangePackage, setting
    all fields to the given (initial) values. */
    public ChangePackageNamePanel (ChangePackage changePackage, Session session,
                            Object name, Object description, Object responsibility,
                            String sessionType, String state,
                            String createdBy, String createdOn,
                            boolean def, boolean alt, String defPath, String altPath)
        {
        // Both fields must be assigned before the name block is created, because its anonymous
        // subclass reads m_changePackage and getChangePackageProperty reads both fields.
        m_changePackage = changePackage;
        m_session = session;

        // Create the name and description panel

        setLayout (new BorderLayout ());

        // As a side effect this may set m_initResp and m_respCombo, and it may already add a
        // responsibility row to the block's vertical box.
        m_namePanel = createNamePropertiesPanel (name, description, responsibility, createdBy, createdOn);

        // Add session type label

        JLabel sessionTypeLabel = ButtonFactory.createLabel (Res.getActionInfo (Res.CHANGEPACKAGE_PROPS_SESSION_TYPE_LABEL_ACTION));
        sessionTypeLabel.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));
        JLabel sessionTypeField = new JLabel (sessionType);
        sessionTypeField.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));
        Box sessionTypeHoriz = Box.createHorizontalBox ();
        sessionTypeHoriz.add (sessionTypeField);
        sessionTypeHoriz.add (Box.createHorizontalGlue ());
        Box sessionTypeBox = Box.createHorizontalBox ();
        sessionTypeBox.add (sessionTypeLabel);
        sessionTypeBox.add (sessionTypeHoriz);

        // Add state label

        JLabel stateLabel = ButtonFactory.createLabel (Res.getActionInfo (Res.CHANGEPACKAGE_PROPS_STATE_LABEL_ACTION));
        stateLabel.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));
        JLabel stateField = new JLabel (state);
        stateField.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));
        Box stateHoriz = Box.createHorizontalBox ();
        stateHoriz.add (stateField);
        stateHoriz.add (Box.createHorizontalGlue ());
        Box stateBox = Box.createHorizontalBox ();
        stateBox.add (stateLabel);
        stateBox.add (stateHoriz);

        // These rows are appended to the name block's own vertical box, so they follow whatever
        // rows createComponents added.
        m_namePanel.vert.add (sessionTypeBox);
        m_namePanel.vert.add (stateBox);

        // The label array grows by two so the session type and state labels are sized together
        // with the existing ones; with a responsibility row, six labels become eight.
        JComponent[] newLabels = new JComponent[m_namePanel.labels.length + 2];
        System.arraycopy (m_namePanel.labels, 0, newLabels, 0, m_namePanel.labels.length);
        newLabels[newLabels.length - 2] = sessionTypeLabel;
        newLabels[newLabels.length - 1] = stateLabel;
        // All labels get one common size, so the value columns line up.
        UIUtil.makeSameSize (newLabels);

        // Create the working folder panel

        m_folderPanel = new WorkingFolderPanel (getWorkingView ().getRootFolder (),
                                                false, true);

        // Add the panels to this container

        Box vert = Box.createVerticalBox ();
        // A 6-pixel strut separates the two subpanels, and the trailing glue absorbs any extra
        // vertical space.
        vert.add (m_namePanel);
        vert.add (Box.createVerticalStrut (6));
        vert.add (m_folderPanel);
        vert.add (Box.createVerticalGlue ());
        // Placing the box at NORTH keeps it at its preferred height at the top instead of
        // stretching it.
        add (vert, BorderLayout.NORTH);
        }

    ///////////////////////////////////////////////////////
    // Internal Methods
    ///////////////////////////////////////////////////////

    protected NamePropertiesPanel createNamePropertiesPanel (Object name, Object description, Object responsibility,
                                                             String createdBy, String createdOn)
        {
        // The anonymous subclass adds a responsibility row and a length-limited description area
        // to the standard name block; responsibility is captured from this method's parameter.
        return new NamePropertiesPanel (name, description, createdBy, createdOn)
            {
            public void enableChildren (boolean enabled)
                {
                super.enableChildren (enabled);
                // The combo is only created when a change package exists, so it can be absent
                // here.
                if (m_respCombo != null)
                    m_respCombo.setEnabled (enabled);
                }

            protected void createComponents
                (Object name, Object description, String createdBy, String createdOn, JComponent left, JComponent right)
                {
                JLabel nameLabel = createNameComponents (name);
                JLabel descLabel = createDescriptionComponents (description);

                JLabel byLabel = createCreatedByComponents (createdBy);

                JLabel respLabel = createResponsibilityComponents (responsibility);

                JLabel onLabel = createCreatedOnComponents (createdOn);

                createAdditionalComponents (left, right);

                // The label list omits the responsibility label when none was made; for example,
                // five labels are used instead of six. The left component is included so it shares
                // the common label size.
                labels = respLabel != null
                    ? new JComponent[] { nameLabel, descLabel, respLabel, byLabel, onLabel, left }
                    : new JComponent[] { nameLabel, descLabel, byLabel, onLabel, left };
                }


            private JLabel createResponsibilityComponents (Object responsibility)
                {
                // Without a change package there is no server to list users from, so no
                // responsibility row is built and null tells the caller to leave the label out.
                if (m_changePackage == null)
                    return null;
                // Any value that is not a User, including null, falls back to the logged-in user's
                // id, and that id also becomes the value getResponsibility falls back to.
                int val = (responsibility instanceof User)
                        ? ((User)responsibility).getID()
                        : User.LOGGED_IN_USER.getID();
                m_initResp = val;
                m_respCombo = new ComboPropertyEditor(new UserPropertyEditorModel (m_changePackage.getServer(), val));
                JLabel respLabel = ButtonFactory.createLabel (Res.getActionInfo (Res.CHANGEPACKAGE_RESPONSIBILITY_LABEL_ACTION));
                respLabel.setLabelFor (m_respCombo.getCombo());
                // Responsibility is editable only while the change package is neither read-only
                // nor committed.
                m_respCombo.setEnabled (!m_changePackage.isReadOnly () && !m_changePackage.isCommitted ());
                respLabel.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));
                m_respCombo.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));
                Box respHoriz = Box.createHorizontalBox ();
                respHoriz.add (m_respCombo);
                respHoriz.add (Box.createHorizontalGlue ());
                Box respBox = Box.createHorizontalBox ();
                respBox.add (respLabel);
                respBox.add (respHoriz);
                // Here vert is the name block's vertical box, not a local of the outer class.
                vert.add (respBox);
                return respLabel;
                }


            protected EOLTextArea createDescriptionArea(String description)
                {
                // Enforce maximum length on the description if possible.
                int maxLength = DESCRIPTION_MAX;
                // The property's own maximum length overrides DESCRIPTION_MAX when the lookup
                // succeeds; the cast assumes the Description property is a TextProperty.
                Property prop = getChangePackageProperty("Description");
                if (prop != null)
                    maxLength = ((TextProperty)prop).getMaxLength();

                // A null description gets an empty area with the same limit.
                return description != null
                    ? new LengthLimitArea(description, maxLength)
                    : new LengthLimitArea(maxLength);
                }
            };
        }

    /**
    Look up a property based either on the existing change package or a new
    change package being added within a session.
    */
    private Property getChangePackageProperty(String name)
        {
        // Stays null unless a type is found and it contains the named property.
        Property prop = null;
        // Any Throwable raised during the lookup is swallowed, so callers only ever see null and
        // use their defaults: DESCRIPTION_MAX for the description and EMPTY for the name label.
        try {
            Type type = null;
            if (m_changePackage != null)
                type = m_changePackage.getType();
            else if (m_session  != null)
                type = m_session.getServer().getTypes().CHANGE_PACKAGE;
            if (type != null)
                prop = type.getProperties().find(name);
        } catch (Throwable e) {
        }
        return prop;
        }

    ///////////////////////////////////////////////////////
    // Public Methods and Interface
    ///////////////////////////////////////////////////////

    /**
    Return a View object for the working view being viewed/edited.
    */
    protected View getWorkingView ()
        {
        // Returns null when neither source is set; the constructor calls getRootFolder on the
        // result, so one of the two must be non-null at construction.
        if (m_changePackage != null)
            return m_changePackage.getTargetView ();
        else if (m_session != null)
            return m_session.getTargetView();
        return null;
        }

    /**
    Get the working folder panel associated with this name panel.
    @return Interface to the working folder panel used to access the
            working folder.
    @see IWorkingFolderPanel
    @see WorkingFolderPanel
    @see #getFolderPanel
    */
    public IWorkingFolderPanel getWorkingFolderPanel ()
        {
        return m_folderPanel;
        }

    /**
    Get the working folder panel associated with this name panel.
    @return Working folder panel used to access the
            working folder.
    @see WorkingFolderPanel
    @see #getWorkingFolderPanel
    */
    public WorkingFolderPanel getFolderPanel ()
        {
        return m_folderPanel;
        }

    /**
     * Only the reference is replaced; the responsibility row and the description limit were
     * decided during construction and are not rebuilt.
     */
    public void setInternalItem (ChangePackage changePackage)
        {
        m_changePackage = changePackage;
        }

    public void enableChildren (boolean enabled)
        {
        // Enabling passes to both subpanels; the name block's override also toggles the
        // responsibility combo.
        m_namePanel.enableChildren (enabled);
        m_folderPanel.enableChildren (enabled);
        }

    /**
    Get the 'Name' text.
    */
    public Object getSTName ()
        {
        return m_namePanel.getSTName ();
        }

    /**
    Get the 'Description' text.
    */
    public Object getSTDescription ()
        {
        return m_namePanel.getSTDescription ();
        }

    /**
    Returns true if the alternate working folder check box is selected.
    */
    public boolean isAlternateSelected ()
        {
        return m_folderPanel.isAlternateSelected ();
        }

    /**
    Get the alternate working folder value.
    */
    public String getAlternate ()
        {
        return m_folderPanel.getAlternate ();
        }

    /**
    Get the default working folder path value.
    */
    public String getDefaultPath ()
        {
        return m_folderPanel.getDefaultPath ();
        }

    /**
    Returns false if the name is an empty string, after warning the user
    and focusing the name field.
    Returns true in all other cases.
    */
    public boolean verifyName ()
        {
        // A name value that is not a String skips the check and counts as valid.
        if (getSTName () instanceof String)
            {
            String name = (String)getSTName ();
            // Only an exactly empty string fails; a name of spaces passes.
            if (name.equals (EMPTY))
                {
                // The warning names the property by its type-defined display name, or by an empty
                // string if the lookup fails.
                String namePropDisplay = EMPTY;
                Property prop = getChangePackageProperty("Name");
                if (prop != null)
                    namePropDisplay = prop.getName();
                JOptionPane.showMessageDialog
                    (UIUtil.findOptionParent (this),
                     com.caltalix.cylavan.gui.Res.formatKey (com.caltalix.cylavan.gui.Res.REQUIRED_PROPERTY_FORMAT,
                                    new Object[] { namePropDisplay }),
                     AppName.getAppName (), JOptionPane.WARNING_MESSAGE);

                // Focus returns to the name field so the user can correct it at once.
                m_namePanel.requestNameFocus ();
                return false;
                }
            }
        return true;
        }

    /**
    Return the user selected as responsible.
    */
    public User getResponsibility ()
        {
        // Without a combo this is the id recorded at build time, or -1 if no responsibility row
        // was ever built.
        int id = m_initResp;
        if (m_respCombo != null)
            id = m_respCombo.getSelectedValue();
        // This dereferences m_changePackage, so a change package must be set before this is
        // called.
        Server server = m_changePackage.getServer();
        return server.findUser(id);
        }
    }
