package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.BasicPropertyEditorModel;
import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.GroupPropertyEditorModel;
import com.borland.cylavan.gui.model.LabelPropertyEditorModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class CustomComboBoxControl extends CustomControl
{
    private int m_heightEx = 0;
    private String m_sort = "No";
    @SuppressWarnings("unused")
    private int m_typeCode;
    private ComboPropertyEditor m_editor = null;
    private boolean m_nonUserUpdate = false;

    /**
     * This control is for combo box controls.
     * 
     */
    public CustomComboBoxControl(ViewMember item, Property prop, String sort)
    {
        // Only the exact string "Yes" turns sorting on; any other value, including "yes", leaves
        // the list unsorted.
        final boolean sorted = sort.equals("Yes");

        // If it's an enumerated property
        if (prop instanceof EnumeratedProperty)
        {
            int val = item.getIntegerValue(prop);
            final EnumeratedProperty ep = (EnumeratedProperty)prop;
            m_editor = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, val, sorted), true);
            m_component = m_editor.getCombo();
        }

        // or user property
        else if (SDKTypeUtils.isUserProperty(prop))
        {
            int val = item.getIntegerValue(prop);
            m_editor = new ComboPropertyEditor(new UserPropertyEditorModel(item.getServer(), val, sorted), true);
            m_component = m_editor.getCombo();
        }

        // or group property
        else if (SDKTypeUtils.isGroupProperty(prop))
        {
            int val = item.getIntegerValue(prop);
            m_editor = new ComboPropertyEditor(new GroupPropertyEditorModel(item.getServer(), val, sorted), true);
            m_component = m_editor.getCombo();
        }

        // or label property
        else if (SDKTypeUtils.isLabelProperty(prop))
        {
            int val = item.getIntegerValue(prop);
            m_editor = new ComboPropertyEditor(new LabelPropertyEditorModel(item.getServer(), SDKDisplayNames.getSortedViewLabels(item.getView(),
                2), val, true, sorted), true);
            m_component = m_editor.getCombo();
        }

        // or basic property
        else
        {
            int val = item.getIntegerValue(prop);
            m_editor = new ComboPropertyEditor(new BasicPropertyEditorModel(item, prop, val, sorted), true);
            m_component = m_editor.getCombo();
        }
    }

    /**
     * This will update only the displayed value of this control. It will
     * <u>not</u> change the underlying object, nor will it create the values to
     * be listed in this control's drop-down list. It will only change what
     * displays when not dropped down.
     */
    @Override
    public void updateControlValue(ViewMember item, Object value)
    {
        // Non-Integer values are ignored, so the displayed selection stays as it was.
        if (isPropertyControl())
            if (value instanceof Integer)
            {
                int val = ((Integer)value).intValue();

                // Update the control value
                m_nonUserUpdate = true;
                m_editor.setSelectedValue(val);
                m_nonUserUpdate = false;
            }
    }

    @Override
    public void setControlValue(ViewMember item, boolean init)
    {
        // The listener is attached only on the init call, and each such call attaches one more.
        // Later calls only reload the selection from the item.
        if (init)
        {
            if (isPropertyControl())
            {
                final Property prop = item.getType().getProperties().find(getPropertyName());

                ((JComboBox)m_component).addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ev)
                    {

                        // The workflow listener is read when the event fires, not when the
                        // listener is attached, so it may be registered after init.
                        if (!m_nonUserUpdate && m_workflowListener != null)
                        {
                            int sel = m_editor.getSelectedValue();
                            m_workflowListener.propertyChanged(prop, new Integer(sel));
                        }
                    }
                });
            }
        }
        else
        {
            if (isPropertyControl())
            {
                final Property prop = item.getType().getProperties().find(getPropertyName());

                if (prop != null)
                {
                    // Reset the control value
                    m_nonUserUpdate = true;
                    m_editor.setSelectedValue(item.getIntegerValue(prop));
                    m_nonUserUpdate = false;
                }
            }
        }
    }

    @Override
    public boolean doUpdateOfValue(ViewMember item, boolean doChange)
    {

        // The item counts as changed when the arrays differ in length or in any slot. For example,
        // initial {3} against selected {} is a change, and {3} against {3} is not.
        int[] init = m_editor.getInitialValue();
        int[] sel = m_editor.getSelectedValues();
        // Compare the initial state with the current state

        boolean same = true;
        if (init.length == sel.length) {
            for (int i = 0; i < init.length; i++) {
                if (init[i] != sel[i]) {
                    same = false;
                    break;
                }
            }
        } else {
            same = false;
        }

        if (!same)
        {
            // With doChange false, nothing is written and only the comparison result is returned.
            // same() in the base class relies on this.
            if (doChange)
            {
                if (isPropertyControl())
                {
                    final Property prop = item.getType().getProperties().find(getPropertyName());

                    if (prop != null)
                    {
                        if (prop instanceof EnumeratedProperty)
                        {
                            EnumeratedProperty ep = (EnumeratedProperty)prop;
                            item.setValue(ep, SDKTypeUtils.getEnumeratedValues(ep, sel));
                        }
                        else
                        {
                            // Only the first selected value is stored. For example, {5, 7} writes
                            // 5, and an empty selection writes -1.
                            int index = -1;
                            if (sel.length > 0)
                                index = sel[0];
                            item.setIntegerValue(prop, index);
                        }
                    }
                }
            }

            return true; // the value differs from the initial one
        }
        return false; // the value is unchanged
    }

    /**
     * This method limits what values go into this control. This method will change
     * the list of values made available for this control in the drop-down list,
     * and adjust the current selected value accordingly. Entries that are not
     * Integers are passed on as -1.
     */
    public void limitValues(Object[] values)
    {
        // The result has the same length and order as the input. For example, {2, "x", 4} becomes
        // {2, -1, 4}.
        final int[] res = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            final Object obj = values[i];
            if (obj instanceof Integer)
                res[i] = ((Integer)obj).intValue();
            else
                res[i] = -1;
        }

        // Reset the control value
        m_nonUserUpdate = true;
        m_editor.restrictValues(res);
        m_nonUserUpdate = false;
    }

    @Override
    protected void setHeightExAtt(int val)
    {
        m_heightEx = val;
    }

    @Override
    protected void setSortAtt(Object val)
    {
        if (val instanceof String)
            m_sort = (String)val;
    }

}
