package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.AddFileComponent;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.View;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Displays a user interface which allows the input of information needed
 * to add a file to a view. Information includes revision label or description,
 * whether to delete the working file, whether to process any rules, the
 * lock status and whether to update status.
 */
public class AddFilePanel
        extends JPanel {
	private static final long serialVersionUID = 1L;
	
    /**
     * Panel adapter around AddFileComponent. Every getter reads the component's current state, so
     * values reflect user edits up to the moment of the call.
     */
    private AddFileComponent m_comp;

    public AddFilePanel(View view, Item processItem, Items items, boolean processRules,
                        boolean updateStatus) {
        super();
        setLayout(new BorderLayout());
        // The component takes the unwrapped SDK types. Wrapper arguments are converted here, and
        // getters wrap results back.
        m_comp = new AddFileComponent(WrapUtils.unwrapView(view));
        m_comp.setProcessItem(WrapUtils.unwrapItem(processItem));
        m_comp.setItems(new ViewMemberList(items));
        m_comp.setProcessRules(processRules);
        m_comp.setUpdateStatus(updateStatus);
        // NORTH keeps the component at its preferred height rather than stretching it.
        add(m_comp, BorderLayout.NORTH);
    }

    public String getDescription() {
        return m_comp.getDescription();
    }

    public int getLockStatus() {
        return m_comp.getLockStatus();
    }

    public Label getRevisionLabel() {
        return Label.wrap((com.borland.cylavan.impl.Label)(Object)m_comp.getRevisionLabel());
    }

    public boolean getDeleteWorkingFiles() {
        return m_comp.getDeleteWorkingFiles();
    }

    public boolean getUpdateStatus() {
        return m_comp.getUpdateStatus();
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

    public boolean getMarkUnlockedFilesReadOnly() {
        return m_comp.getMarkUnlockedFilesReadOnly();
    }

    public boolean isValidInput() {
        // Validation is left entirely to the component.
        return m_comp.isValidInput();
    }
}
