package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.Item;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A CopyItemComponent shows the item being copied and, if the
 * server supports links, lets the user choose whether to create one.
 */
public class CopyItemComponent extends JPanel
{
    private JCheckBox       m_link   = null;
    private JLabel          m_label  = null;
    private Item            m_item;
    private boolean         m_external;

    /**
     * external only chooses which link checkbox caption is shown. The item supplies both the label
     * text and the server that is checked for link support.
     */
    public CopyItemComponent(Item item, boolean external)
    {
        m_item = item;
        m_external = external;
        initializeComponent();
    }       

    private void initializeComponent() 
    {
        // Create all the components
        m_label = new JLabel(Res.formatKey(Res.COPY_ITEM_FORMAT, 
            	new String[]{SDKDisplayNames.getItemPrimaryDisplay(m_item)}));

        Box box = Box.createVerticalBox();
        box.add(UI.left(m_label));

        // The checkbox exists only when the item's server supports traces; otherwise m_link stays
        // null.
        if (LinkSupport.supportsTraces(m_item.getServer())) {
            m_link   = ButtonFactory.createCheckBox(Res.getActionInfo(
                m_external ? Res.CREATE_EXTERNAL_LINK_CHECKBOX : Res.CREATE_LINK_CHECKBOX
            ), null);
            // Creating a link is selected by default.
            m_link.setSelected(true);
            box.add(Box.createVerticalStrut(12));
            box.add(UI.left(m_link));
        }

        // Place the box at the top of the panel
        this.setLayout(new BorderLayout());
        this.add(box, BorderLayout.NORTH);
    }

    /**
     * Returns false when no checkbox was created, so callers need not check link support
     * themselves.
     */
    public boolean getLinkSelection() {
        return (m_link != null) ? m_link.isSelected() : false;
    }

}
