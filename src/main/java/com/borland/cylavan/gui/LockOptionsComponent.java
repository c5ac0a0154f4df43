/*
 * Lets the user choose a lock type (unlocked, exclusive or non-exclusive) and whether to break an
 * existing lock, above a status label that names the item type. The three radio buttons share a
 * ButtonGroup, so selecting one clears the others. getLockType and setLockType convert between the
 * selection and ViewMember.LockType IDs, and setItemType fills the label's format argument.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LockOptionsComponent extends JPanel {

    private JRadioButton    m_unlock;
    private JRadioButton    m_exclusive;
    private JRadioButton    m_nonexclusive;
    private JLabel          m_messageLabel;
    private JCheckBox       m_break;

    public LockOptionsComponent() {
        initializeComponent();
    }

    private void initializeComponent() {
        // Fixed to EXCLUSIVE, so the branch below always ends with the exclusive button selected.
        int defaultLockType = ViewMember.LockType.EXCLUSIVE.getID();
        m_unlock = ButtonFactory.createRadioButton(Res.getActionInfo (Res.ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION), null);
        m_unlock.setSelected(false);
        m_exclusive = ButtonFactory.createRadioButton(Res.getActionInfo (Res.ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION), null);
        m_exclusive.setSelected(true);
        m_nonexclusive = ButtonFactory.createRadioButton(Res.getActionInfo (Res.ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION), null);
        m_nonexclusive.setSelected(false);
        ButtonGroup group = new ButtonGroup();
        group.add(m_unlock);
        group.add(m_exclusive);
        group.add(m_nonexclusive);

        m_break = ButtonFactory.createCheckBox(Res.getActionInfo (Res.ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION), null);
        m_break.setSelected(false);

        if (defaultLockType == ViewMember.LockType.UNLOCKED.getID()) {
            m_unlock.setSelected(true);
        } else if (defaultLockType == ViewMember.LockType.NON_EXCLUSIVE.getID()) {
            m_nonexclusive.setSelected(true);
        } else {
            m_exclusive.setSelected(true);
        }

        Box b = Box.createVerticalBox();
        Box h = null;

        h = Box.createHorizontalBox();
        String display = "";
        // Formatted with an empty argument until setItemType supplies the display name of the item
        // type.
        m_messageLabel = ButtonFactory.createLabel(Res.getActionInfo (Res.ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION), new Object[]{display});
        h.add(m_messageLabel);
        h.add(Box.createHorizontalGlue());
        b.add(h);

        h = Box.createHorizontalBox();
        h.add(m_unlock);
        h.add(m_exclusive);
        h.add(m_nonexclusive);
        h.add(Box.createHorizontalGlue());
        b.add(h);

        h = Box.createHorizontalBox();
        h.add(m_break);
        h.add(Box.createHorizontalGlue());
        b.add(h);

        this.setLayout(new BorderLayout());
        this.add(b, BorderLayout.CENTER);
    }

    public void setItemType(Type type) {
        String display = SDKDisplayNames.getTypeDisplayName(type);
        ButtonFactory.configureLabel(m_messageLabel,
                Res.getActionInfo (Res.ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION), new Object[]{display});
    }

    public int getLockType() {
        if (m_unlock.isSelected()) {
            return ViewMember.LockType.UNLOCKED.getID();
        } else if (m_exclusive.isSelected()) {
            return ViewMember.LockType.EXCLUSIVE.getID();
        } else if (m_nonexclusive.isSelected()) {
            return ViewMember.LockType.NON_EXCLUSIVE.getID();
        } else {
            // Fallback for the case where no button is selected; the shown code always leaves one
            // selected, because the group has an initial selection and setLockType always selects
            // a button.
            return ViewMember.LockType.UNCHANGED.getID();
        }
    }

    /**
     * The ButtonGroup deselects the previous choice. Any ID other than UNLOCKED, EXCLUSIVE or
     * NON_EXCLUSIVE, including UNCHANGED, selects exclusive, so a value set here may read back
     * differently from getLockType.
     */
    public void setLockType(int type) {
        if (type == ViewMember.LockType.UNLOCKED.getID()) {
            m_unlock.setSelected(true);
        } else if (type == ViewMember.LockType.EXCLUSIVE.getID()) {
            m_exclusive.setSelected(true);
        } else if (type == ViewMember.LockType.NON_EXCLUSIVE.getID()) {
            m_nonexclusive.setSelected(true);
        } else {
            m_exclusive.setSelected(true);
        }
    }

    public void setBreakLock(boolean val) {
        m_break.setSelected(val);
    }

    public boolean getBreakLock() {
        return m_break.isSelected();
    }

}
