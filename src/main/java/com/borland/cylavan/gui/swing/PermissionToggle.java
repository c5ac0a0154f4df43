/*
 * A check box that shows and edits one permission of the access-control entry held by an
 * AclEntrySource. It registers itself with the source, so each entry swap or data change
 * recomputes the box's checked and enabled state from the current entry. A user click writes the
 * box's new state back into that entry, and any failure is shown to the user.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.AclEntrySource;
import com.borland.cylavan.gui.model.AclEntrySourceListener;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.cylavan.ACE;
import com.cylavan.Permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class PermissionToggle extends JCheckBox implements AclEntrySourceListener, ActionListener
{
        private Permission m_mask;
        private AclEntrySource m_source;
        private ACE m_aclentry;
        private boolean m_isReadOnly;

        public PermissionToggle(String text, int permissionMask, AclEntrySource source)
        {
                super(text);

                // The int mask is turned into a Permission once; every later check, add and remove
                // uses this value.
                m_mask = Permission.fromID(permissionMask);
                m_source = source;
                // Keeps the source's current entry so clicks work before any notification; the
                // checked state is not set from it here.
                m_aclentry = source.getACE();
                source.addAclEntrySourceListener(this);

                addActionListener(this);
                m_isReadOnly = false;
        }

        public void setIsReadOnly(boolean readOnly)
        {
           // Read-only takes effect only at the next notification; enablement is not changed here.
           m_isReadOnly = readOnly;
        }

        public void aclEntryChanged(ACE newEntry)
        {
                m_aclentry = newEntry;

                if (m_aclentry != null)
                {
                   setEnabled(!m_isReadOnly);

                   setSelected(
                                (m_aclentry.hasPermission(m_mask))
                              );
                }
                else
                {
                   // With no entry there is nothing to edit, so the box is disabled and cleared.
                   setEnabled(false);
                   setSelected(false);
                }
        }

        /**
         * Keeps the current entry and re-reads its permissions, for edits made to the same entry.
         */
        public void aclEntryDataChanged()
        {
                if (m_aclentry != null)
                {
                   setEnabled(!m_isReadOnly);

                   setSelected(
                                (m_aclentry.hasPermission(m_mask))
                              );
                }
                else
                {
                   setEnabled(false);
                   setSelected(false);
                }
        }

        public void actionPerformed(ActionEvent e)
        {
                try
                {
                        if (m_aclentry != null)
                        {
                                // isSelected already holds the clicked state, so the entry is made
                                // to match it; for example, checking a box whose entry lacks the
                                // permission adds it.
                                if (isSelected())
                                {
                                        if (!m_aclentry.hasPermission(m_mask))
                                                {
                                                        m_aclentry.addPermission(m_mask);
                                                }
                                        }
                                        else
                                        {
                                        if (m_aclentry.hasPermission(m_mask))
                                                {
                                                        m_aclentry.removePermission(m_mask);
                                                }
                                        }
                        }
                }
                catch (Throwable err)
                {
                        // The box's checked state is not rolled back after an error.
                        ErrorHandler.showError(this, err);
                }
        }
}
