package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.cylavan.Server;
import com.cylavan.viewcomparemerge.MergeType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * The panel that allows the user to create a customized VCM merge type.
 * The user can select which action items to include, which item types to 
 * include, and other options as to how items and branches are merged.
 */
public class CustomizeVCMMergeTypePanel extends JPanel
{
    /**
     * The empty text
     */
    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * The Server
     */
    private Server m_server;
    
    /**
     * The customized merge type in this panel.
     */
    private CustomVCMMergeType m_type;
    
    /**
     * All the merge types (includes built in and other custom).  Used for
     * enforcing unique names.
     */
    private Vector m_allMergeTypes;
    
    /**
     * Whether or not the merge type is new.
     */
    private boolean m_isNew = false;
    
    /**
     * The text field for the name of the merge type.
     */
    private JTextField m_nameField;
    
    /**
     * The combo box of possible parent types.
     */
    private JComboBox m_parentBox;
    
    /**
     * The text area for the description of the merge type.
     */
    private JTextArea m_descriptionArea;
    
    /**
     * The checkboxes that specify which actions should be available.
     */
    private MergeActionTable m_actionTable;
    
    /**
     * The checkboxes that specify which item types should be included in the merge.
     */
    private ItemTypesCheckboxPanel m_typesPanel;
    
    /**
     * The options checkbox panel.
     */
    private VCMOptionsCheckboxPanel m_optionsPanel;
    
    /**
     * The action listeners for the save event.  When the user saves changes, the
     * source is set to the merge type instance.
     */
    private Vector m_saveListeners = new Vector();
    
    /**
     * The save button.
     */
    private JButton m_save;
    
    /**
     * The reset button.
     */
    private JButton m_reset;
    
    /**
     * The customize VCM merge type panel
     * 
     * @param server The CylaVan server
     */
    public CustomizeVCMMergeTypePanel(Server server)
    {
        m_server = server;
        // init() must run before any setCustomMergeType call, because reset() writes into the
        // fields and sub-panels created there.
        init();
    }
    
    /**
     * @param type The new customized merge type.
     * @param isNew True if the type is new, false otherwise.
     * @param allMergeTypes All the existing merge types.
     */
    public void setCustomMergeType(
            CustomVCMMergeType type,
            boolean isNew,
            Vector allMergeTypes)
    {
        // All three are assigned before reset() so the display and the later save() checks use the
        // same type and the same list of names.
        m_type = type;
        m_allMergeTypes = allMergeTypes;
        m_isNew = isNew;
        // Loads the type's values into the fields; with a null type the fields keep whatever they
        // showed before.
        reset();
    }
    
    /**
     * @return The CustomVCMMergeType in this panel; can be null.
     */
    public CustomVCMMergeType getCustomMergeType()
    {
        return m_type;
    }
    
    /**
     * @return True if the CustomVCMMergeType in this panel is new.
     */
    public boolean isNewCustomMergeType()
    {
        return m_isNew;
    }
    
    /**
     * Update the display.
     */
    private void reset()
    {
        // With no type loaded, reset() changes nothing, so the Reset button leaves any typed text
        // in place.
        if (m_type != null)
        {
            m_nameField.setText(m_type.getName());
            m_descriptionArea.setText(m_type.getDescription());
            // The box is not editable, so a parent that is not one of the four items added in
            // init() leaves the current selection unchanged.
            m_parentBox.setSelectedItem(m_type.getParentType());
            
            m_actionTable.setCustomType(m_type);
            m_typesPanel.setCustomType(m_type);
            m_optionsPanel.setCustomType(m_type);
        }
    }
    
    /**
     * Method to check for special characters in merge type names.
     */
    private boolean checkForSpecialCharacters(String mergeTypeName)
    {
        //Names containing any of the below characters will be denied.
        //These characters are: <, >, &, ", '.
        return  ( (mergeTypeName.contains("<")) || //$NON-NLS-1$
                (mergeTypeName.contains(">")) || //$NON-NLS-1$
                (mergeTypeName.contains("&")) || //$NON-NLS-1$
                (mergeTypeName.contains("\"")) || //$NON-NLS-1$
                (mergeTypeName.contains("'")) ); //$NON-NLS-1$
        
    }
    
    /**
     * Update the set merge type.
     */
    public void save()
    {
        // Without a type, save() does nothing and notifies no listener.
        if (m_type != null)
        {
            //Check for illegal characters in the name the caller specified before
            // attempting to add the merge type
            if(checkForSpecialCharacters(m_nameField.getText()))
            {
                // This check runs first, so a rejected name leaves the type and its sub-panels
                // untouched.
                UI.showWarningDialog(
                        this,
                        Res.getString(Res.CUSTOM_MERGE_TYPE_ERROR_TITLE),
                        Res.getString(Res.CUSTOM_MERGE_TYPE_NAME_SPECIAL_CHARACTERS_WARNING));
                return;
            }
            
            //If the user changed the name, or the customized merge type
            // is new, enforce unique ids.
            boolean newName = !m_nameField.getText().trim().equals(m_type.getName());
            // An existing type that keeps its name skips the scan, because it would otherwise
            // match its own entry in m_allMergeTypes.
            if (m_isNew || newName)
            {
                for (int i = 0; i < m_allMergeTypes.size(); i++)
                {
                    Object obj = m_allMergeTypes.get(i);
                    // Entries that are neither MergeType nor CustomVCMMergeType count as having
                    // the name EMPTY.
                    String name = EMPTY;
                    if (obj instanceof MergeType)
                        name = ((MergeType)obj).getName();
                    else if (obj instanceof CustomVCMMergeType)
                        name = ((CustomVCMMergeType)obj).getName();
                    
                    // Exact, case-sensitive match, so "Foo" and "foo" are allowed side by side.
                    if (m_nameField.getText().trim().equals(name))
                    {
                        UI.showWarningDialog(
                            this,
                            Res.getString(Res.CUSTOM_MERGE_TYPE_ERROR_TITLE),
                            Res.getString(Res.CUSTOM_MERGE_TYPE_DUPLICATE_NAME_WARNING));
                        return;
                    }
                }
            }
            
            
            // Captured before setName so listeners receive the previous name as the action command
            // and can find the type under its old name.
            String originalName = m_type.getName();
            if (m_nameField.getText().trim().equals(EMPTY))
            {
                UI.showWarningDialog(
                        this,
                        Res.getString(Res.CUSTOM_MERGE_TYPE_ERROR_TITLE),
                        Res.getString(Res.CUSTOM_MERGE_TYPE_VALID_NAME_WARNING));
                return;
            }
            
            // The name is stored trimmed, the same form the uniqueness check compared.
            m_type.setName(m_nameField.getText().trim());
            // The cast holds because the parent box only ever contains MergeType items.
            m_type.setParentType((MergeType)m_parentBox.getSelectedItem());
            m_type.setDescription(m_descriptionArea.getText().trim());
            
            // The sub-panels write their own settings into the type passed to them by
            // setCustomType in reset().
            m_actionTable.save();
            m_typesPanel.save();
            m_optionsPanel.save();
            
            // Listeners run in the order they were added and only after every field has been
            // written to the type.
            for (int i = 0; i < m_saveListeners.size(); i++)
            {
                ActionListener listener = (ActionListener)m_saveListeners.get(i);
                listener.actionPerformed(new ActionEvent(
                        m_type,
                        ActionEvent.ACTION_PERFORMED,
                        originalName));
            }
            
            // From now on the type counts as existing, so saving again under the same name skips
            // the uniqueness scan; reset() then shows the stored, trimmed values.
            m_isNew = false;
            reset();
        }
    }
    
    /**
     * @return True if changes have been made to the merge type.
     */
    public boolean isDirty()
    {
        if (m_type != null)
        {
            // Text is compared after trimming, so added surrounding spaces alone do not make the
            // panel dirty; the parent is compared by toString.
            boolean dirty = !m_nameField.getText().trim().equals(m_type.getName()) ||
                    !m_descriptionArea.getText().trim().equals(m_type.getDescription()) ||
                    !m_parentBox.getSelectedItem().toString().equals(m_type.getParentType().toString()) ||
                    m_actionTable.isDirty() ||
                    m_typesPanel.isDirty() ||
                    m_optionsPanel.isDirty();
        
            return dirty;
        }
        
        // No type loaded means nothing can be dirty.
        return false;
    }
    
    /**
     * Initialize the UI.
     */
    private void init()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
        m_nameField = new JTextField();
        JLabel nameLabel = UIComponentFactory.createLabel(
                Res.getActionInfo(Res.CUSTOMIZE_VCM_MERGE_TYPE_NAME_LABEL));
        nameLabel.setLabelFor(m_nameField);
        // Height stays at 20 while the width may range from 50 to 300.
        m_nameField.setPreferredSize(new Dimension(150, 20));
        m_nameField.setMaximumSize(new Dimension(300, 20));
        m_nameField.setMinimumSize(new Dimension(50, 20));
        
        m_parentBox = new JComboBox();
        // Only these four built-in types can be chosen as a parent; their order here is the
        // display order.
        m_parentBox.addItem(MergeType.PROMOTE);
        m_parentBox.addItem(MergeType.REBASE);
        m_parentBox.addItem(MergeType.REPLICATE);
        m_parentBox.addItem(MergeType.COMPARE);
        
        JLabel parentLabel = UIComponentFactory.createLabel(
                Res.getActionInfo(Res.CUSTOMIZE_VCM_MERGE_TYPE_PARENT_TYPE_LABEL));
        parentLabel.setLabelFor(m_parentBox);
        
        m_descriptionArea = new JTextArea();
        
        JLabel descriptionLabel = UIComponentFactory.createLabel(
                Res.getActionInfo(Res.CUSTOMIZE_VCM_MERGE_TYPE_DESCRIPTION_LABEL));
        descriptionLabel.setLabelFor(m_descriptionArea);
        
        JScrollPane descScroll = new JScrollPane(m_descriptionArea);
        descScroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        descScroll.setPreferredSize(new Dimension(300, 100));
        
        JPanel tablePanel = new JPanel(new BorderLayout());
        m_actionTable = new MergeActionTable();
        JScrollPane tableScroll = new JScrollPane(m_actionTable);
        tableScroll.setPreferredSize(new Dimension(140, 100));
        tablePanel.add(tableScroll, BorderLayout.CENTER);
        
        String title = Res.getString(Res.CUSTOMIZE_VCM_MERGE_ACTIONS_TITLE);
        tablePanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                title));
        
        m_typesPanel = new ItemTypesCheckboxPanel(m_server);
        title = Res.getString(Res.CUSTOMIZE_VCM_INCLUDE_TYPES_TITLE);
        m_typesPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                title));
        
        m_optionsPanel = new VCMOptionsCheckboxPanel();
        title = Res.getString(Res.CUSTOMIZE_VCM_OPTIONS_TITLE);
        m_optionsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                title));
        
        m_save = UIComponentFactory.createButton(
                Res.getActionInfo(Res.CUSTOMIZE_VCM_SAVE_BUTTON));
        m_save.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Goes through the full validation; any failure shows a warning and keeps the
                // edits.
                save();
            }
        });
        m_reset = UIComponentFactory.createButton(
                Res.getActionInfo(Res.CUSTOMIZE_VCM_RESET_BUTTON));
        m_reset.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Discards edits by reloading the values stored on the type.
                reset();
            }
        });
        UI.makeSameSize(new JComponent[] { m_save, m_reset });
        
        // Gives the name field and parent box matching sizes so the top row lines up.
        UI.makeSameSize(new JComponent[] { m_nameField, m_parentBox });
        
        Box right = Box.createVerticalBox();
        right.add(m_typesPanel);
        right.add(Box.createVerticalStrut(12));
        right.add(m_optionsPanel);
        
        Box bottom = Box.createHorizontalBox();
        bottom.add(tablePanel);
        bottom.add(Box.createHorizontalStrut(12));
        bottom.add(right);
        
        Box top = Box.createHorizontalBox();
        top.add(nameLabel);
        top.add(Box.createHorizontalStrut(6));
        top.add(m_nameField);
        top.add(Box.createHorizontalStrut(24));
        top.add(parentLabel);
        top.add(Box.createHorizontalStrut(6));
        top.add(m_parentBox);
        
        Box saveBox = Box.createHorizontalBox();
        saveBox.add(Box.createHorizontalGlue());
        saveBox.add(m_save);
        saveBox.add(Box.createHorizontalStrut(6));
        saveBox.add(m_reset);
        
        Box vert = Box.createVerticalBox();
        vert.add(top);
        vert.add(Box.createVerticalStrut(12));
        vert.add(UI.left(descriptionLabel));
        vert.add(Box.createVerticalStrut(6));
        vert.add(m_descriptionArea);
        vert.add(Box.createVerticalStrut(24));
        vert.add(bottom);
        vert.add(Box.createVerticalStrut(12));
        vert.add(saveBox);
        
        add(vert, BorderLayout.CENTER);
    }
    
    /**
     * Add a save listener.
     * 
     * @param listener The listener for save events.
     */
    public void addSaveListener(ActionListener listener)
    {
        // The same listener may be added more than once and is then notified once per addition.
        m_saveListeners.add(listener);
    }
    
    /**
     * Remove a save listener.
     * 
     * @param listener The listener to remove.
     */
    public void removeSaveListener(ActionListener listener)
    {
        // Removes only the first matching registration.
        m_saveListeners.remove(listener);
    }
}
