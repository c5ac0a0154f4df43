package com.borland.cylavan.admintool.gui;

import com.cylavan.ACE;
import com.cylavan.Permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Used to configure one permission of an ACE.
 * Permissions Toggles are checkboxes.
 */
public class PermissionToggle extends JCheckBox
    implements ACESourceListener, ActionListener {

    private Permission m_mask;
    private ACESource m_source;
    private ACE m_ace;

    /**
     * Captures the source's current ACE and registers for later changes. The char and int
     * constructors differ only in the mnemonic type.
     */
    public PermissionToggle(String text, char mnemonic, Permission permissionMask,
                            ACESource source) {

        super(text);
        setMnemonic(mnemonic);
        m_mask = permissionMask;
        m_source = source;
        m_ace = source.getACE();
        source.addACESourceListener(this);
        addActionListener(this);
    }

    public PermissionToggle(String text, int mnemonic, Permission permissionMask,
                            ACESource source) {

        super(text);
        setMnemonic(mnemonic);
        m_mask = permissionMask;
        m_source = source;
        m_ace = source.getACE();
        source.addACESourceListener(this);
        addActionListener(this);
    }

    /**
     * Called when the ACE this object displays changes.
     * @param newEntry the new ACE, or null if there is none
     */
    public void aclEntryChanged(ACE newEntry) {
        // With a null ACE the box is unchecked and disabled, so clicks cannot edit anything.
        m_ace = newEntry;
        if (m_ace != null) {
            setEnabled(true);
            setSelected(m_ace.hasPermission(m_mask));
        }
        else {
            setEnabled(false);
            setSelected(false);
        }

    }

    /**
     * Called when the data for the ACE changes, such as when it is tampered with
     * by a GUI.
     */
    public void aclEntryDataChanged() {

       // Re-reads the stored ACE, so edits made by other toggles are reflected here.
       if (m_ace != null) {
            setEnabled(true);
            setSelected(m_ace.hasPermission(m_mask));
        }
        else {
            setEnabled(false);
            setSelected(false);
        }
    }

    /**
     * Called when the user clicks on a component.
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {

        try {
            // A click with no ACE changes nothing.
            if (m_ace != null) {
                if (isSelected())
                    m_ace.addPermission(m_mask);
                else
                    m_ace.removePermission(m_mask);

                // Notifies the source only after the ACE has been changed, so listeners see the
                // new permissions.
                m_source.fireACEDataChanged();
            }
        }
        catch (Throwable err) {
            ErrorHandler.showError(this, err);
        }
    }
}
