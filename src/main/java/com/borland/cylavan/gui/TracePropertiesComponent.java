/*
 * Shows a trace's view, creator and creation time as labels above an editable description, all
 * built once in the constructor. isReadOnly, decided by the trace's view, controls whether the
 * description can be edited and which title getDialogTitle picks. updateTrace writes the area's
 * text back to the trace and updates it.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.Trace;
import com.cylavan.User;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The External Link Properties dialog: the view, creator and time of a trace, and its
 * description, which can be changed.
 */
public class TracePropertiesComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction, so one panel only ever shows one trace.
     */
    private final Trace m_trace;
    private final Length256Area m_description = new Length256Area(4, 30);

    public TracePropertiesComponent(Trace trace)
    {
        m_trace = trace;
        setLayout(new BorderLayout());
        Box box = Box.createVerticalBox();
        // A trace without a view gets no view label and is read-only.
        if (trace.getView() != null)
        {
            box.add(UI.left(new JLabel(Res.getActionInfo(Res.TRACE_PROPS_DIALOG_VIEW_LABEL_ACTION).getDisplayText() + " "
                + trace.getView().getName())));
        }
        User by = trace.getCreatedBy();
        // A null creator or creation time leaves the text after the label empty.
        box.add(UI.left(new JLabel(Res.getActionInfo(Res.TRACE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION).getDisplayText() + " "
            + (by != null ? by.getName() : ""))));
        box.add(UI.left(new JLabel(Res.getActionInfo(Res.TRACE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION).getDisplayText() + " "
            + (trace.getCreatedTime() != null ? SDKDisplayNames.getTimeDisplay(trace.getCreatedTime()) : ""))));
        box.add(UI.left(ButtonFactory.createLabel(Res.getActionInfo(Res.TRACE_PROPS_DESCRIPTION_LABEL_ACTION))));
        m_description.setText(trace.getDescription() != null ? trace.getDescription() : "");
        // isReadOnly can be called here because m_trace was assigned first.
        m_description.setEditable(!isReadOnly());
        add(box, BorderLayout.NORTH);
        add(new JScrollPane(m_description), BorderLayout.CENTER);
    }

    public boolean isReadOnly()
    {
        return m_trace.getView() == null || SDKTypeUtils.isViewRO(m_trace.getView());
    }

    public String getDialogTitle()
    {
        return Res.getString(isReadOnly() ? Res.TRACE_PROPERTIES_READ_ONLY_DIALOG_TITLE : Res.TRACE_PROPERTIES_DIALOG_TITLE);
    }

    /**
     * Stores the description on the server.
     */
    public boolean updateTrace()
    {
        // Sets and updates every time, even when the description is unchanged, unlike the
        // comparison in LinkPropertiesComponent.updateLink.
        m_trace.setDescription(m_description.getText());
        m_trace.update();
        return true;
    }
}
