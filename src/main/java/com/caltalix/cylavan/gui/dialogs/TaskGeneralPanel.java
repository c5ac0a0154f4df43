/*
 * Builds a Swing form for a task's general properties: a read-only parent-task field and a name
 * field on top, then responsibility, status, duration, milestone, priority and percent-complete
 * controls, and a needs-attention check box with a notes area below. Each incoming value is an
 * Object whose runtime type decides how its control is filled and whether it is enabled. The
 * matching getter later returns the edited value in that same type, or hands back the original
 * object when the type was not recognised. Status, priority and responsibility are read from the
 * Task's property collection and written back by updateTaskFlow. Every status selection re-filters
 * the status choices through the getRestrictedStatus helpers before any registered status listener
 * is told.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Task;
import com.cylavan.TextProperty;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * General panel for the create/properties GUI...
 **/
public class TaskGeneralPanel extends JPanel
{
    /**
     * Compared against the trimmed name in verifyName, so a name made only of spaces counts as
     * empty.
     */
    private static final String EMPTY = "";

    /**
     * Task whose type supplies the property definitions and into which updateTaskFlow writes
     * values; setInternalItem and setNewItem replace it.
     */
    private Task m_task;

    /**
     * Values as passed in. The getters test their runtime type again to choose between the edited
     * control value and this object itself, so the controls must have been built from the same
     * values.
     */
    private Object m_initName;
    private Object m_initDuration;
    private Object m_initPercent;
    private Object m_initMile;
    private Object m_initNeed;
    private Object m_initNotes;
    /**
     * Codes read from the task in createFlowPanel; updateTaskFlow treats a combo as changed only
     * when its selection differs from these. They are not refreshed after a write, so a second
     * updateTaskFlow call still reports the same changes.
     */
    private int    m_initResp;
    private int    m_initStatus;
    private int    m_initPriority;

    private Length256Field   m_name;
    private JTextField       m_subTask;
    private NumberField      m_percent;
    private DoubleField      m_duration;
    private JTextArea        m_attention;

    private ComboPropertyEditor m_statusCombo;
    private ComboPropertyEditor m_respCombo;
    private ComboPropertyEditor m_priorityCombo;

    private PropertyCheckBox m_milestone;
    private PropertyCheckBox m_need;
    private JTextArea        m_notes;

    /**
     * Optional caller callback, run after the status combo has restricted its values. It is read
     * from this field at event time, so it still applies after setNewItem rebuilds the combo.
     */
    private ActionListener m_statusListener = null;

    /** Flag for first display update, needed to set focus on first name field correctly */
    private boolean m_bFirstUpdate = true;

    /**
     *  Creates panel with name and flow info on top, and the attention panel on the bottom.
     */
    /**
     * Bulk edit form. The bulk editor does its own input check, so the panel is the same.
     */
    public TaskGeneralPanel( Task task, Object nameObj, Object mileObj, Object durObj, Object percentObj, Object needObj, Object notesObj, String sub, boolean isMSP, boolean bulkEdit )
    {
        // Passes every argument except the bulk edit flag to the nine-argument constructor, so
        // bulk and single editing build identical controls.
        this(task, nameObj, mileObj, durObj, percentObj, needObj, notesObj, sub, isMSP);
    }

    public TaskGeneralPanel( Task task, Object nameObj, Object mileObj, Object durObj, Object percentObj, Object needObj, Object notesObj, String sub, boolean isMSP )
    {
        m_initName     = nameObj;
        m_initMile     = mileObj;
        m_initDuration = durObj;
        m_initPercent  = percentObj;
        m_initNeed     = needObj;
        m_initNotes    = notesObj;

        // Must be assigned before createNeedPanel runs, because that method reads the notes length
        // limit from m_task's type rather than from a parameter.
        m_task = task;

        setLayout(new BorderLayout());

        // Each builder sets the fields the isMSP block below dereferences: m_name here, the
        // combos, duration, percent and milestone in createFlowPanel, and the notes in
        // createNeedPanel. That block must therefore run after all three.
        JPanel top    = createNamePanel(nameObj, sub);
        JPanel middle = createFlowPanel(task, durObj, percentObj, mileObj);
        JPanel bottom = createNeedPanel(needObj, notesObj);

        Box vert = Box.createVerticalBox();
        vert.add(top);
        vert.add(Box.createVerticalStrut(12));
        vert.add(middle);
        vert.add(Box.createVerticalStrut(6));

        // The top and middle sections sit in NORTH so that the notes panel in CENTER takes any
        // extra height.
        add(vert,    BorderLayout.NORTH);
        add(bottom,  BorderLayout.CENTER);

        // With isMSP, the name, duration, percent, milestone and priority controls become
        // read-only and take the panel background; status, responsibility and notes stay editable.
        if ( isMSP )
        {
            m_name.setEditable(false);
            m_name.setBackground(getBackground());
            m_duration.setFieldEditable(false);
            m_duration.setFieldBackground(getBackground());
            m_percent.setFieldEditable(false);
            m_percent.setFieldBackground(getBackground());
            m_milestone.setEnabled(false);
            m_priorityCombo.getCombo().setEnabled(false);
        }
    }

    /**
     * Replaces the task this panel works on.
     */
    public void setInternalItem(Task item)
    {
         // Swaps only the task reference, leaving the controls and the captured initial codes
         // unchanged. Later status filtering and updateTaskFlow writes then use the new task
         // against the old baseline.
         m_task = item;
    }

    /**
     *  Creates name and subtask titles.
     */
    public JPanel createNamePanel(Object nameObj, String sub)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());

        // subtask
        JLabel subLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_SUBTASK_OF_LABEL_ACTION));
        // Shows the text passed as sub in a disabled field; nothing in this class reads it back.
        m_subTask = UIUtil.createDisabledField(sub,this);
        subLabel.setLabelFor(m_subTask);

        Box subBox = Box.createHorizontalBox();
        subBox.add(subLabel);
        subBox.add(Box.createHorizontalStrut(6));
        subBox.add(m_subTask);

        // name
        JLabel nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_NAME_LABEL_ACTION));
        // Only a String name makes the field editable. Any other type, including null, leaves it
        // empty and disabled, and getTaskName then returns that original object.
        if (nameObj instanceof String) {
            m_name = new Length256Field( (String) nameObj );
            m_name.setEditable( true );
        }
        else
        {
            m_name = new Length256Field();
            m_name.setEnabled(false);
            m_name.setEditable(false);
        }
        m_name.setFont(this.getFont());
        nameLabel.setLabelFor(m_name);

        Box nameBox = Box.createVerticalBox();
        nameBox.add(UI.left(nameLabel));
        nameBox.add(m_name);

        Box vert = Box.createVerticalBox();
        vert.add(subBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(nameBox);

        panel.add(vert, BorderLayout.NORTH);

        return panel;
    }

    /**
     *  Creates main flow panel.  Contains 6 log info controls.
     */
    public JPanel createFlowPanel(Task task, Object durObj, Object percentObj, Object mileObj)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());

        // Property definitions of the task's type; looking them up by name gives the keys for
        // getIntegerValue and the definitions for the enum combos.
        PropertyCollection pc = task.getType().getProperties();
        int val;

        // responsibility, status, duration
        val = task.getIntegerValue(pc.find("StTaskResponsibility"));
        // Baseline for updateTaskFlow; the responsibility combo is built from the task's server
        // with this code preselected.
        m_initResp = val;
        m_respCombo = new ComboPropertyEditor( new UserPropertyEditorModel( task.getServer(), val ));
        JLabel respLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_RESPONSIBILITY_LABEL_ACTION));
        respLabel.setLabelFor( m_respCombo.getCombo() );
        Box respBox = Box.createHorizontalBox();
        respBox.add(respLabel);
        respBox.add(Box.createHorizontalStrut(6));
        respBox.add(UI.left(m_respCombo) );

        Property prop = task.getType().getProperties().find("StTaskStatus");
        val = task.getIntegerValue(pc.find("StTaskStatus"));
        m_initStatus = val;
        m_statusCombo = new ComboPropertyEditor(new EnumPropertyEditorModel(prop, val));
        // Limits the status combo from the start to the transitions allowed from the stored
        // status. For example, an IN_PROGRESS task is offered PENDING, IN_PROGRESS, FINISHED,
        // CLOSED and HOLD where enabled, plus every enabled custom code, but not READY_TO_START.
        m_statusCombo.restrictValues(getRestrictedStatus(val));
        m_statusCombo.getCombo().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each selection recomputes the allowed list from the newly chosen status, so the
                // choices follow the current selection rather than the stored status. The caller's
                // listener runs last and sees the combo already restricted.
                int status = m_statusCombo.getSelectedValue();
                m_statusCombo.restrictValues(getRestrictedStatus(status));
                if (m_statusListener != null)
                    m_statusListener.actionPerformed(e);
            }
        });

        JLabel statusLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_STATUS_LABEL_ACTION));
        statusLabel.setLabelFor( m_statusCombo.getCombo() );
        Box statusBox = Box.createHorizontalBox();
        statusBox.add(statusLabel);
        statusBox.add(Box.createHorizontalStrut(6));
        statusBox.add(UI.left(m_statusCombo) );

        // A Double is shown as is and a TimeSpan as hours, and getDuration converts back to the
        // same type. Anything else leaves the field empty, disabled and read-only.
        if (durObj instanceof Double)
            m_duration = new DoubleField(((Double) durObj).doubleValue());
        else if (durObj instanceof TimeSpan)
            m_duration = new DoubleField(((TimeSpan) durObj).toHours());
        else
        {
            m_duration = new DoubleField();
            m_duration.setFieldEnabled(false);
            m_duration.setFieldEditable(false);
        }
        m_duration.setFieldFont( this.getFont() );
        JLabel durLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_DURATION_LABEL_ACTION));
        m_duration.setFieldLabel(durLabel);

        Box durBox = Box.createHorizontalBox();
        durBox.add(durLabel);
        durBox.add(Box.createHorizontalStrut(6));
        durBox.add(UI.left(m_duration) );

        // milestone, priority, percent
        m_milestone = ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.TASK_MILESTONE_CHECKBOX_ACTION), null);
        // An Integer milestone checks the box for any nonzero value, so both 2 and -1 select it; a
        // Boolean is used directly; any other type disables the box.
        if (mileObj instanceof Integer)
            m_milestone.setSelected(((Integer) mileObj).intValue() != 0);
        else if (mileObj instanceof Boolean)
            m_milestone.setSelected(((Boolean) mileObj).booleanValue());
        else
            m_milestone.setEnabled(false);
        Box milBox = Box.createHorizontalBox();
        milBox.add(Box.createHorizontalGlue());
        milBox.add(m_milestone);
        milBox.add(Box.createHorizontalGlue());

        prop = task.getType().getProperties().find("StTaskPriority");
        val = task.getIntegerValue(pc.find("StTaskPriority"));
        m_initPriority = val;
        // Unlike status, the priority combo is never passed through restrictValues.
        m_priorityCombo = new ComboPropertyEditor( new EnumPropertyEditorModel(prop, val));
        JLabel priorityLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.TASK_PRIORITY_LABEL_ACTION));
        priorityLabel.setLabelFor( m_priorityCombo.getCombo() );

        Box priBox = Box.createHorizontalBox();
        priBox.add(priorityLabel);
        priBox.add(Box.createHorizontalStrut(6));
        priBox.add(UI.left(m_priorityCombo) );

        // The percent field is editable only for an Integer. The 0 to 100 range is enforced later
        // by verifyName, not by the field.
        if (percentObj instanceof Integer)
            m_percent = new NumberField(((Integer) percentObj).intValue());
        else
        {
            m_percent = new NumberField();
            m_percent.setFieldEnabled(false);
            m_percent.setFieldEditable(false);
        }
        m_percent.setFieldFont( this.getFont() );
        JLabel percLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PERCENT_COMPLETE_LABEL_ACTION));
        m_percent.setFieldLabel(percLabel);

        Box percBox = Box.createHorizontalBox();
        percBox.add(percLabel);
        percBox.add(Box.createHorizontalStrut(6));
        percBox.add(UI.left(m_percent) );

        // Left column holds responsibility, status and duration; right column holds milestone,
        // priority and percent. Rows are 6 pixels apart and the columns 12.
        Box left = Box.createVerticalBox();
        left.add(respBox);
        left.add(Box.createVerticalStrut(6));
        left.add(statusBox);
        left.add(Box.createVerticalStrut(6));
        left.add(durBox);

        Box right = Box.createVerticalBox();
        right.add(milBox);
        right.add(Box.createVerticalStrut(6));
        right.add(UI.left(priBox) );
        right.add(Box.createVerticalStrut(6));
        right.add(UI.left(percBox) );

        Box box = Box.createHorizontalBox();
        box.add(left);
        box.add(Box.createHorizontalStrut(12));
        box.add(right);

        // Equal label widths per column and one common size for all five inputs keep the two
        // columns aligned.
        UIUtil.makeSameSize( new JComponent[] { respLabel, statusLabel, durLabel } );
        UIUtil.makeSameSize( new JComponent[] { priorityLabel, percLabel } );
        UIUtil.makeSameSize( new JComponent[] { m_respCombo.getCombo(), m_statusCombo.getCombo(), m_duration,
                                                m_priorityCombo.getCombo(), m_percent });

        panel.add(box, BorderLayout.NORTH);

        return panel;
    }

    /**
     *  Creates field where notes are entered describing needs.
     */
    public JPanel createNeedPanel(Object needObj, Object notesObj)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());

        m_need = ButtonFactory.createPropertyCheckBox( Res.getActionInfo(Res.TASK_NEEDS_ATTENTION_CHECKBOX_ACTION), null );

        // The notes length cap comes from the StTaskAttentionNotes property of m_task's type; the
        // cast throws ClassCastException if that property is not a TextProperty.
        if (notesObj instanceof String)
            m_notes = new LengthLimitArea( (String) notesObj,
                ((TextProperty) m_task.getType().getProperties().find( "StTaskAttentionNotes" )).getMaxLength());
        else
        {
            // Without String notes, the area is disabled and so is the needs-attention box, so
            // neither can be changed.
            m_notes = new LengthLimitArea(
                ((TextProperty) m_task.getType().getProperties().find( "StTaskAttentionNotes" )).getMaxLength());
            m_need.setEnabled(false);
            m_notes.setEnabled(false);
            m_notes.setEditable( false );
            m_notes.setBackground(getBackground());
        }

        m_notes.setLineWrap( true );
        m_notes.setWrapStyleWord( true );
        m_notes.setFont(this.getFont());

        JScrollPane pane = new JScrollPane(m_notes);
        pane.setBorder( BorderFactory.createBevelBorder(BevelBorder.LOWERED) );
        // Fixes the preferred height at 100 pixels while keeping the natural width.
        pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 100));

        // Keeps the notes editable with a white background only while the box is checked, and
        // read-only with the panel background otherwise.
        m_need.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if ( m_need.isSelected() ) {
                    m_notes.setEditable(true);
                    m_notes.setBackground(Color.white);
                }
                else {
                    m_notes.setEditable(false);
                    m_notes.setBackground(getBackground());
                }
            }
        });

        // An Integer counts as set for any nonzero value; a Boolean is used directly.
        boolean sel = false;
        if (needObj instanceof Integer)
            sel = ((Integer) needObj).intValue() != 0;
        else if (needObj instanceof Boolean)
            sel = ((Boolean) needObj).booleanValue();

        // The editable state is also set here because setSelected notifies the change listener
        // only when the selection actually changes. Setting false on an unchecked box would
        // otherwise leave a String notes area in its default editable state.
        if ((needObj instanceof Integer) || (needObj instanceof Boolean)) {
            m_need.setSelected(sel);
            if (sel) {
                m_notes.setEditable(true);
                m_notes.setBackground(Color.white);
            }
            else {
                m_notes.setEditable(false);
                m_notes.setBackground(getBackground());
            }
        }
        else
            m_need.setEnabled(false);

        panel.add(m_need, BorderLayout.NORTH);
        panel.add(pane, BorderLayout.CENTER);
        // Replaces the empty border set earlier with an etched frame and 6 pixels of inner
        // padding.
        panel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        return panel;
    }

    /**
     * Call to update the panel with a new model -- this allows re-using
     * the same dialog box with a fresh model for the same type of events.
     */
    public void setNewItem(Task task, Object nameObj, Object mileObj, Object durObj, Object percentObj, Object needObj, Object notesObj, String sub, boolean isMSP)
    {
        // Drops every child so the three sub-panels can be rebuilt. The status listener and the
        // first-paint flag are kept, so focus is not requested again when the panel is reused.
        removeAll();

        m_initName     = nameObj;
        m_initMile     = mileObj;
        m_initDuration = durObj;
        m_initPercent  = percentObj;
        m_initNeed     = needObj;
        m_initNotes    = notesObj;

        // Set before the sub-panels are built, for the same reason as in the constructor.
        m_task = task;

        setLayout(new BorderLayout());

        JPanel top    = createNamePanel(nameObj, sub);
        JPanel middle = createFlowPanel(task, durObj, percentObj, mileObj);
        JPanel bottom = createNeedPanel(needObj, notesObj);

        Box vert = Box.createVerticalBox();
        vert.add(top);
        vert.add(Box.createVerticalStrut(12));
        vert.add(middle);
        vert.add(Box.createVerticalStrut(6));

        add(vert,    BorderLayout.NORTH);
        add(bottom,  BorderLayout.CENTER);

        // under MSP sync conditions, don't let the user modify name, duration, percent complete, milestone or priority
        if ( isMSP )
        {
            m_name.setEditable(false);
            m_name.setBackground(getBackground());
            m_duration.setFieldEditable(false);
            m_duration.setFieldBackground(getBackground());
            m_percent.setFieldEditable(false);
            m_percent.setFieldBackground(getBackground());
            m_milestone.setEnabled(false);
            m_priorityCombo.getCombo().setEnabled(false);
        }
    }

    /**
     * On first panel update, will set the focus in the first name field
     */
    public void paint(Graphics g)
    {
        // On first panel update, set focus in first name field
        if (m_bFirstUpdate)
        {
            // Cleared before scheduling, so later repaints queue no further focus requests.
            m_bFirstUpdate = false; // Flag that this block executes only once

            // Deferred with invokeLater so the focus request runs after this paint pass rather
            // than during it.
            SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    m_name.requestFocus();
                }
            });
        }

        super.paint(g);
    }

    /**
     * Used to force status changes during work recording...
     */
    public void workAdded()
    {
        // Only PENDING and READY_TO_START move to IN_PROGRESS; any other status, including custom
        // codes, stays as selected.
        int val = m_statusCombo.getSelectedValue();
        if (val == Task.Status.PENDING.getID() || val == Task.Status.READY_TO_START.getID())
            m_statusCombo.setSelectedValue(Task.Status.IN_PROGRESS.getID());
    }

    /**
     * Caller may be notified of status changes...
     **/
    public void setStatusListener(ActionListener list)
    {
        // Holds a single listener: a later call replaces the earlier one, and null turns
        // notification off.
        m_statusListener = list;
    }

    /**
     * Returns list of allowed status codes for given
     *  initial status value
     */
    private int[] getRestrictedStatus(int stat)
    {
        // Built-in codes allowed from stat come first, then every enabled custom code, so custom
        // statuses are offered from any status. For example, from FINISHED with all values enabled
        // and one custom code, the result is PENDING, IN_PROGRESS, FINISHED and CLOSED, in
        // getAllValues order, followed by the custom code.
        List<Integer> enabledDefaults = getEnabledBuildInStatusValues(stat);
        List<Integer> customEnums = getEnabledCustomEnums();

        List<Integer> allEnums = new ArrayList<Integer>();
        allEnums.addAll(enabledDefaults);
        allEnums.addAll(customEnums);

        // Unboxes each code into the int array that restrictValues takes.
        int[] result = new int[allEnums.size()];

        for (int i = 0; i < result.length; i++)
        {
            result[i] = allEnums.get(i);
        }

        return result;
    }

    /**
     * Returns enabled default status codes , predefined transaction
     * depending on initializing status code
     */
    private List<Integer> getEnabledBuildInStatusValues(int stat)
    {
        // The branches differ only in their candidate lists: READY_TO_START is dropped from
        // IN_PROGRESS or HOLD, and both READY_TO_START and HOLD are dropped from FINISHED or
        // CLOSED.
        List<Integer> valuesInComboBox = new ArrayList<Integer>();

        //All statuses are available in combo box when status is from next list
        if (stat == Task.Status.PENDING.getID() || stat == Task.Status.READY_TO_START.getID())
        {
            valuesInComboBox = getEnabledStatusValues(Arrays.asList(
                    Task.Status.PENDING.getID(),
                    Task.Status.READY_TO_START.getID(),
                    Task.Status.IN_PROGRESS.getID(),
                    Task.Status.FINISHED.getID(),
                    Task.Status.CLOSED.getID(),
                    Task.Status.HOLD.getID()));
        }
        //If status is in progress or hold so it can be all statuses except Ready to start
        else if (stat == Task.Status.IN_PROGRESS.getID() || stat == Task.Status.HOLD.getID())
        {
            valuesInComboBox = getEnabledStatusValues(Arrays.asList(
                    Task.Status.PENDING.getID(),
                    Task.Status.IN_PROGRESS.getID(),
                    Task.Status.FINISHED.getID(),
                    Task.Status.CLOSED.getID(),
                    Task.Status.HOLD.getID()));
        }
        //If status is finished or closed, only available statuses are pending, in progress, finished and closed
        else if (stat == Task.Status.FINISHED.getID() || stat == Task.Status.CLOSED.getID())
        {
            valuesInComboBox = getEnabledStatusValues(Arrays.asList(
                    Task.Status.PENDING.getID(),
                    Task.Status.IN_PROGRESS.getID(),
                    Task.Status.FINISHED.getID(),
                    Task.Status.CLOSED.getID()));
        }
        //Else, status is custom so all statuses are available
        else
        {
            // A status outside the six built-ins gets the same full list as PENDING.
            valuesInComboBox = getEnabledStatusValues(Arrays.asList(
                    Task.Status.PENDING.getID(),
                    Task.Status.READY_TO_START.getID(),
                    Task.Status.IN_PROGRESS.getID(),
                    Task.Status.FINISHED.getID(),
                    Task.Status.CLOSED.getID(),
                    Task.Status.HOLD.getID()));
        }

        // Disabled values have already been filtered out, so this list can leave out the current
        // status itself.
        return valuesInComboBox;
    }

    /** Check which status codes are enabled and return only them*/
    private List<Integer> getEnabledStatusValues(List<Integer> propertyCodes)
    {
        List<Integer> valuesEnabled = new ArrayList<Integer>();

        // Result order follows getAllValues, not propertyCodes. A listed code survives only if the
        // task's status property has it and marks it enabled.
        for (EnumeratedValue statusValue : m_task.getProperties().STATUS.getAllValues())
        {
            for (Integer propertyId : propertyCodes)
            {
                if (propertyId == statusValue.getCode() && statusValue.isEnabled())
                {
                    valuesEnabled.add(propertyId);
                }
            }
        }
        return valuesEnabled;
    }

    /** Returns list of all available custom enums */
    private List<Integer> getEnabledCustomEnums()
    {
        List<Integer> customEnums = new ArrayList<Integer>();

        // Any enabled code outside the six built-ins counts as custom, kept in getAllValues order.
        for (EnumeratedValue statusValue : m_task.getProperties().STATUS.getAllValues())
        {
            if (!isBuiltInEnum(statusValue.getCode()) && statusValue.isEnabled())
            {
                customEnums.add(statusValue.getCode());
            }
        }
        return customEnums;
    }

    /** Inspects whether status code represents STARTTEAM predefined transaction */
    private boolean isBuiltInEnum(int code)
    {
        // These are the same six codes the transition lists draw from, so every code is either
        // built-in or custom, never both.
        return (code == Task.Status.PENDING.getID() ||
                code == Task.Status.READY_TO_START.getID() ||
                code == Task.Status.IN_PROGRESS.getID() ||
                code == Task.Status.FINISHED.getID() ||
                code == Task.Status.CLOSED.getID() ||
                code == Task.Status.HOLD.getID());
    }

    /**
     *  For editing.
     */
    public boolean updateTaskFlow( boolean doChange )
    {
        // Becomes true once any of the three combos differs from its initial code. With doChange
        // false nothing is written, so a caller can ask whether there is anything to save.
        boolean result = false;
        PropertyCollection pc = m_task.getType().getProperties();

        if (m_statusCombo.getSelectedValue() != m_initStatus)
        {
            // Each changed value is wrapped as an Integer and written under the property found by
            // name in the task type.
            if (doChange)
                m_task.setValue( pc.find("StTaskStatus"), new Integer(m_statusCombo.getSelectedValue()));
            result = true;
        }

        if (m_priorityCombo.getSelectedValue() != m_initPriority)
        {
            if (doChange)
                m_task.setValue( pc.find("StTaskPriority"), new Integer(m_priorityCombo.getSelectedValue()));
            result = true;
        }

        if (m_respCombo.getSelectedValue() != m_initResp)
        {
            if (doChange)
                m_task.setValue( pc.find("StTaskResponsibility"), new Integer(m_respCombo.getSelectedValue()));
            result = true;
        }
        // Only status, priority and responsibility are handled here; the other fields reach the
        // caller through the getters.
        return result;
    }

    /**
     * Returns TRUE if either FINISHED or CLOSED status is selected, false otherwise
     */
    public boolean isFinishedOrClosed()
    {
        // Checks the current selection, not the task's stored status.
        int val = m_statusCombo.getSelectedValue();

        if (val == Task.Status.FINISHED.getID() || val == Task.Status.CLOSED.getID())
            return true;

        return false;
    }

    public Object getTaskName()
    {
        // Edited text is returned only when the initial name was a String; otherwise the original
        // object comes back.
        if (m_initName instanceof String)
            return m_name.getText();
        return m_initName;
    }

    public Object getDuration()
    {
        // Returns a Double when the initial value was a Double, or converts the hours back into a
        // TimeSpan when it was a TimeSpan. If getValue throws, 0.0 is returned.
        if (m_initDuration instanceof Double)
        {
            try     { Double num = new Double(m_duration.getValue()); return num; }
            catch(Exception e) { return new Double(0.0);}
        }
        else if (m_initDuration instanceof TimeSpan)
        {
            try     { return TimeSpan.fromHours(m_duration.getValue()); }
            catch(Exception e) { return new Double(0.0);}
        }
        return m_initDuration;
    }

    public Object getMilestone()
    {
        // An Integer initial value gets the check box's integer form back; a Boolean gets true
        // only when that integer is 1.
        if (m_initMile instanceof Integer)
            return m_milestone.getSelectionInteger();
        else if (m_initMile instanceof Boolean)
            return new Boolean(m_milestone.getSelectionInteger().intValue() == 1);
        return m_initMile;
    }

    public Object getPercent()
    {
        if (m_initPercent instanceof Integer)
        {
            // Unreadable input becomes 0 here, while verifyName rejects the same input with a
            // warning.
            try     { Integer num = new Integer(m_percent.getValue()); return num; }
            catch(Exception e) { return new Integer(0);}
        }
        return m_initPercent;
    }

    public Object getNeed()
    {
        // Same mapping as getMilestone, applied to the needs-attention box.
        if (m_initNeed instanceof Integer)
            return m_need.getSelectionInteger();
        else if (m_initNeed instanceof Boolean)
            return new Boolean(m_need.getSelectionInteger().intValue() == 1);
        return m_initNeed;
    }

    public Object getNotes()
    {
        // Notes text is returned only when the initial notes were a String.
        if (m_initNotes instanceof String)
            return m_notes.getText();
        return m_initNotes;
    }

    /**
     *  Checks entry for validity.
     */
    public boolean verifyName()
    {
        // Checks run in the order name, percent, duration. The first failure shows a warning,
        // moves focus to the failing field and returns false, so later checks are skipped.
        String name = m_name.getText().trim();

        if (name.equals( EMPTY )) // verify valid name
        {
            JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                            Res.getString( Res.TASK_NAME_REQUIRED_WARNING_MSG ),
                            AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
            m_name.requestFocus();
            return false;
        }

        // Inclusive bounds, also filled into the warning text: 0 and 100 pass, while -1 and 101
        // fail.
        int minPerc = 0;
        int maxPerc = 100;
        try
        {
            int val = m_percent.getValue();
            if (val < minPerc || val > maxPerc)
            {
                JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                                Res.formatKey( Res.TASK_PERCENT_COMPLETE_WARNING_MESSAGE, new Object[] { new Integer(minPerc), new Integer(maxPerc) }),
                                AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                m_percent.requestFocus();
                return false;
            }
        }
        catch (Exception e)
        {
            // Input the field cannot parse gets the same range warning.
            JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                        Res.formatKey( Res.TASK_PERCENT_COMPLETE_WARNING_MESSAGE, new Object[] { new Integer(minPerc), new Integer(maxPerc) }),
                        AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
            m_percent.requestFocus();
            return false;
        }

        // The duration rule is left to the field's isValidPositiveNumber.
        if (!m_duration.isValidPositiveNumber())
        {
            JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                                Res.getString( Res.TASK_PROP_DURATION_WARNING_MSG ),
                                AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
            m_duration.requestFocus();
            return false;
        }

        // Reached only when all three checks pass.
        return true;
    }
}
