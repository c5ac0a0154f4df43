package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.CheckinFileComponent;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.caltalix.cylavan.ChangeRequest;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.View;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Displays a user interface which allows the input of information needed
 * to check in files to a view. Information includes revision label or comment,
 * whether to delete the working file, whether to process any rules, and options
 * for the lock status, update status, force check in, and whether to
 * move the revision label if it is already assigned.
 */
public class CheckinPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
    /**
     * Panel adapter around CheckinFileComponent. Getters return the component's live values.
     */
    private CheckinFileComponent m_comp;

    public CheckinPanel(View view, Item processItem, Items items, boolean updateStatus,
                        int defaultLock, boolean processRules, boolean requiresComment) {
        super();
        setLayout(new BorderLayout());
        // View and process item are unwrapped for the component; results such as labels, items and
        // CRs are wrapped back on the way out.
        m_comp = new CheckinFileComponent(WrapUtils.unwrapView(view));
        m_comp.setProcessItem(WrapUtils.unwrapItem(processItem));
        m_comp.setItems(new ViewMemberList(items));
        m_comp.setUpdateStatus(updateStatus);
        // defaultLock is an integer lock status passed through unchanged.
        m_comp.setLockStatus(defaultLock);
        m_comp.setProcessRules(processRules);
        m_comp.setRequiresComment(requiresComment);
        // CENTER, unlike the NORTH used by the add and check-out panels, lets the component fill
        // the panel.
        add(m_comp, BorderLayout.CENTER);
    }

    /**
     * Changes the component's layout after construction.
     */
    public void removeCommentPanel() {
        m_comp.removeCommentPanel();
    }

    public String getReason() {
        return m_comp.getReason();
    }

    public int getLockStatus() {
        return m_comp.getLockStatus();
    }

    public boolean getForceCheckin() {
        return m_comp.getForceCheckin();
    }

    public boolean getDeleteWorkingFiles() {
        return m_comp.getDeleteWorkingFiles();
    }

    public Label getRevisionLabel() {
        return Label.wrap((com.borland.cylavan.impl.Label)(Object)m_comp.getRevisionLabel());
    }

    public boolean getMoveLabelIfAssigned() {
        return m_comp.getMoveLabelIfAssigned();
    }


    public boolean getUpdateStatus() {
        return m_comp.getUpdateStatus();
    }

    public ChangeRequest[] getMarkAsFixed() {
        // Change requests are converted to wrapper types through WrapUtils.
        return WrapUtils.wrapCRs(m_comp.getMarkAsFixed());
    }

    public Item getProcessItem() {
        return Item.wrap((com.borland.cylavan.impl.Item)(Object)m_comp.getProcessItem());
    }

    public boolean getLinkProcessItem() {
        return m_comp.getLinkProcessItem();
    }

    public boolean getMarkProcessItemFixed() {
        return m_comp.getMarkProcessItemFixed();
    }

    public void createRevisionLabel() {
        m_comp.createRevisionLabel();
    }

    public boolean getMarkUnlockedFilesReadOnly() {
        return m_comp.getMarkUnlockedFilesReadOnly();
    }

    public boolean isValidInput() {
        return m_comp.isValidInput();
    }

    /**
     * Companion to isValidInput that returns the component's message rather than a boolean.
     */
    public String isValidInputMessage() {
    	return m_comp.isValidInputMessage();
    }
}
