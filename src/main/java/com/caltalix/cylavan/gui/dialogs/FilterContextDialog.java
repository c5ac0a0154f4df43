/*
 * Shows an OK/Cancel dialog with three mutually exclusive radio buttons choosing where a filter
 * applies: items in view, items not in view, or all items. The constructor builds the panel and
 * selects the button matching the given context ID, and getContext maps the selection back to a
 * Filter.Context.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.cylavan.Filter;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FilterContextDialog extends OkCancelDialog
{
    private final static String EMPTY = "";

    private JRadioButton m_in,
                         m_not,
                         m_all;

    public FilterContextDialog(NestedDialog owner, int context)
    {
        super(owner, EMPTY, false);
        setTitle(Res.getString(Res.FILTER_CONTEXT_DIALOG_TITLE));
        // Must run before the selection below, because createContextPanel creates the three radio
        // buttons that it uses.
        addCenterPanel(createContextPanel());

        // LOCAL selects "not in view", BOTH selects "all items", and SERVER or any unrecognised ID
        // selects "in view".
        if(context == Filter.Context.LOCAL.getID())
        {
            m_not.setSelected(true);
        }
        else if(context == Filter.Context.BOTH.getID())
        {
            m_all.setSelected(true);
        }
        else if(context == Filter.Context.SERVER.getID())
        {
            m_in.setSelected(true);
        }
        else
        {
            m_in.setSelected(true);
        }
    }

    public JPanel createContextPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION));
        m_in = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION), null);
        m_not = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION), null);
        m_all = ButtonFactory.createRadioButton(Res.getActionInfo(Res.FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION), null);

        // The group keeps at most one of the three buttons selected, which getContext relies on.
        ButtonGroup group = new ButtonGroup();
        group.add(m_in);
        group.add(m_not);
        group.add(m_all);

        Box box = Box.createVerticalBox();
        box.add(label);
        box.add(Box.createVerticalStrut(6));

        box.add(m_in);
        box.add(m_not);
        box.add(m_all);

        panel.add(box, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Checks in order: "in view" gives SERVER, "not in view" gives LOCAL, and anything else,
     * including no selection, gives BOTH.
     */
    public Filter.Context getContext()
    {
        if(m_in.isSelected()) return Filter.Context.SERVER;
        if(m_not.isSelected()) return Filter.Context.LOCAL;

        return Filter.Context.BOTH;
    }
}
