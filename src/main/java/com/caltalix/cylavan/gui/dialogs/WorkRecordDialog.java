/*
 * Builds a modal dialog that edits one work record of a task: a user combo, a date button backed
 * by a date chooser, hours worked, hours remaining and a length-limited comment area. The
 * constructors build the widgets in init and then load the given record into them. The caller
 * shows the dialog, reads isOK, and calls updateWorkRecord to copy the edits back into that same
 * record. Remaining hours are filled in two ways: setAllRecords plus the user combo pick the
 * newest saved record of the chosen user, and leaving the hours field subtracts the hours worked
 * from m_prevWork. Hiding after OK runs the input checks in the overridden setVisible, which can
 * keep the dialog open.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.DateChooser;
import com.caltalix.cylavan.gui.utility.DoubleField;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.TextProperty;
import com.cylavan.User;
import com.cylavan.WorkRecord;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Dialog for entering or editing a work record of a task.
 */
public class WorkRecordDialog extends NestedDialog
{
    private static final String EMPTY = "";
    private static final double ZERO_VALUE = 0.0;

    /**
     * Set true only by the OK action; cancel and window closing set it false. The overridden
     * setVisible reads it through isOK to decide whether to run the input checks.
     */
    private boolean m_isOK = false;
    private Window m_owner;
    private Task m_task;
    private WorkRecord m_record = null;

    private ComboPropertyEditor m_respCombo;
    private UserPropertyEditorModel m_model;
    private JButton m_dateButton;
    private DoubleField m_workField;
    private DoubleField m_remainingField;
    private LengthLimitArea m_comment;
    private DateChooser m_dateChooser;
    /**
     * Baseline remaining hours used when the hours field loses focus. It stays -1 until
     * setPreviousWorkRemaining or updateRemainingWork sets it, and any value of 0 or less turns
     * that auto-fill off.
     */
    private double m_prevWork = -1;
    /**
     * Becomes true on any key press in the remaining field, and nothing here clears it. Once the
     * user has typed there, leaving the hours field no longer overwrites the remaining value.
     */
    private boolean m_userChangedRemaining = false;
    private JButton m_okButton;
    private JButton cancel;
    /**
     * Records searched by updateRemainingWork; while this is null that method does nothing.
     */
    private WorkRecord[] m_allRecords = null;

    public WorkRecordDialog(Dialog owner, Task task, WorkRecord record)
    {
        super(owner, EMPTY, true);
        setTitle(Res.getString(Res.WORK_RECORD_DIALOG_TITLE));
        m_owner = owner;
        m_task = task;
        // init must run before setWorkRecord, which writes into the widgets init creates. The
        // record must not be null, because setWorkRecord reads from it directly.
        init();
        setWorkRecord(record);
    }

    public WorkRecordDialog(Frame owner, Task task, WorkRecord record)
    {
        super(owner, EMPTY, true);
        setTitle(Res.getString(Res.WORK_RECORD_DIALOG_TITLE));
        m_owner = owner;
        m_task = task;
        // Same build-then-load order as the Dialog-owned constructor.
        init();
        setWorkRecord(record);
    }

    // Create a WorkRecordDialog.
    public static WorkRecordDialog create(Component component, Task task, WorkRecord record)
    {
        // The owner type picks the constructor: a Frame or a Dialog found above the component
        // becomes the owner. No window, or any other kind of Window, gives a dialog with a null
        // Frame owner.
        Window top = UIUtil.findWindow(component);
        if (top == null)
        {
            return new WorkRecordDialog((Frame)null, task, record);
        }

        if (top instanceof Frame)
        {
            return new WorkRecordDialog((Frame)top, task, record);
        }

        if (top instanceof Dialog)
        {
            return new WorkRecordDialog((Dialog)top, task, record);
        }

        return new WorkRecordDialog((Frame)null, task, record);
    }
    public void init()
    {
        // Closing from the title bar counts as cancel. m_isOK is cleared first so the overridden
        // setVisible skips the input checks.
        addWindowListener( new WindowAdapter(){
        public void windowClosing(WindowEvent e)
        {
            m_isOK = false;
            setVisible(false);
        }});

        getContentPane().setLayout(new BorderLayout());
        JPanel workPanel = createWorkPanel();
        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(workPanel, "Center");
        getContentPane().add(buttonPanel, "South");
        // pack runs after both panels are added so the size fits them, and centering relative to
        // m_owner uses that size.
        pack();
        setLocationRelativeTo(m_owner);
    }

    public JPanel createWorkPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));

        // Build the user name combo box.
        Server server = m_task.getServer();
        int val = server.getSession().getUser().getID();
        m_model = new UserPropertyEditorModel(m_task.getServer(), val);
        m_respCombo = new ComboPropertyEditor(m_model);
        JLabel respLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_USER_NAME_LABEL_ACTION) );
        respLabel.setLabelFor( m_respCombo );

        Box respBox = Box.createHorizontalBox();
        respBox.add(respLabel);
        respBox.add(Box.createHorizontalStrut(12));
        respBox.add(m_respCombo.getCombo());
        // Picking another user refreshes the remaining hours from m_allRecords. If the selection
        // made by setWorkRecord fires this during construction, m_allRecords is still null and
        // nothing changes.
        m_respCombo.getCombo().addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
            updateRemainingWork();
        }});

        // Widens the combo to 200 pixels while keeping its natural height.
        m_respCombo.getCombo().setPreferredSize(new Dimension(200, m_respCombo.getCombo().getPreferredSize().height));

        // Create the date button.
        m_dateChooser = new DateChooser();
        // The button text shows the chooser's selected date. It is rewritten only when the chooser
        // dialog reports OK, so a cancelled pick leaves the text unchanged.
        m_dateButton = new JButton( SDKDisplayNames.getShortDateDisplay(new DateTime(m_dateChooser.getSelectedDate().getTime())) );
        m_dateButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
            boolean ok = m_dateChooser.showDialog(m_dateButton, Res.getString(Res.SELECT_DATE_DIALOG_TITLE));
            if (ok)
            {
                m_dateButton.setText( SDKDisplayNames.getShortDateDisplay(new DateTime(m_dateChooser.getSelectedDate().getTime())) );
            }
        }});

        // Build the date label.
        JLabel dateLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_DATE_LABEL_ACTION) );
        dateLabel.setLabelFor( m_dateButton );

        Box dateBox = Box.createHorizontalBox();
        dateBox.add(dateLabel);
        dateBox.add(Box.createHorizontalStrut(12));
        dateBox.add(m_dateButton);
        dateBox.add(Box.createHorizontalGlue());

        // Create the hours work field.
        m_workField = new DoubleField(ZERO_VALUE);
        // On leaving the hours field, remaining = m_prevWork - worked, floored at 0: with
        // m_prevWork 10, entering 3 gives 7 and entering 12 gives 0. This is skipped when
        // m_prevWork is 0 or less or the user has typed into the remaining field. Any exception
        // while reading the value is caught, and the remaining field is left as it was.
        m_workField.addFieldFocusListener(new FocusAdapter(){
        public void focusLost(FocusEvent e)
        {
            try
            {
                if (m_prevWork > 0 && m_userChangedRemaining == false)
                {
                    double text = m_workField.getValue();
                    double res = m_prevWork - text;
                    if (res >= 0)
                        m_remainingField.setValue(res);
                    else
                        m_remainingField.setValue(ZERO_VALUE);
                }
            }
            catch (Exception ex){}
        }});


        JLabel workLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_WORK_LABEL_ACTION) );
        m_workField.setFieldLabel(workLabel);

        Box workBox = Box.createHorizontalBox();
        workBox.add(workLabel);
        workBox.add(Box.createHorizontalStrut(12));
        workBox.add(m_workField);
        workBox.add(Box.createHorizontalStrut(6));
        workBox.add(ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_HOURS_LABEL_ACTION) ) );

        // Create the remaining work field.
        m_remainingField = new DoubleField(ZERO_VALUE);

        // Any key, navigation keys included, marks the remaining value as entered by the user.
        m_remainingField.addFieldKeyListener( new KeyAdapter() {
            public void keyPressed(KeyEvent ev)
            {
                m_userChangedRemaining = true;
            }
        });

        JLabel remLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_REMAINING_WORK_LABEL_ACTION) );
        m_remainingField.setFieldLabel(remLabel);

        Box remBox = Box.createHorizontalBox();
        remBox.add(remLabel);
        remBox.add(Box.createHorizontalStrut(12));
        remBox.add(m_remainingField);
        remBox.add(Box.createHorizontalStrut(6));
        remBox.add(ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_HOURS_LABEL_ACTION) ) );

        // Make all the labels the same size.
        UIUtil.makeSameSize(new JComponent[] { respLabel, dateLabel, workLabel, remLabel });

        // Create the comments view.
        com.cylavan.Type workType = m_task.getServer().getTypes().WORK_RECORD;
        // The comment limit comes from the server's work record type: the StWorkComment property
        // is cast to TextProperty, and its max length bounds the text area.
        Property prop = workType.getProperties().find("StWorkComment");
        m_comment = new LengthLimitArea( ((TextProperty)prop).getMaxLength() );
        m_comment.setLineWrap(true);
        m_comment.setWrapStyleWord(true);
        m_comment.setFont( panel.getFont() );
        JScrollPane pane = new JScrollPane( m_comment );
        pane.setBorder( BorderFactory.createBevelBorder(BevelBorder.LOWERED) );
        // Keeps the scroll pane's natural width but fixes its preferred height at 100 pixels.
        pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 100));

        JLabel comLabel = ButtonFactory.createLabel( Res.getActionInfo(Res.WORK_RECORD_COMMENTS_LABEL_ACTION) );
        comLabel.setLabelFor( m_comment );

        Box comBox = Box.createVerticalBox();
        comBox.add( UI.left(comLabel) );
        comBox.add( pane );

        // Lay out all the components!
        Box vert = Box.createVerticalBox();
        vert.add(respBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(dateBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(workBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(remBox);
        vert.add(Box.createVerticalStrut(6));

        // The form rows sit at the top and the comment area takes the Center, so any extra dialog
        // height goes to the comments.
        panel.add(vert, "North");
        panel.add(comBox, "Center");

        return panel;
    }

    public JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        m_okButton = ButtonFactory.createButton( Res.getActionInfo(Res.OK_BUTTON_ACTION), null );
        m_okButton.setFocusPainted(false);

        AbstractAction okAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event)
            {
                // The same action is bound to Enter through setEnterAction. The enabled check
                // keeps Enter from accepting while setOKEnabled(false) is in force.
                if (m_okButton.isEnabled())
                {
                    // A selected value of -1 is treated as no user chosen; a warning shows and the
                    // dialog stays open.
                    if (m_respCombo.getSelectedValue() == -1)
                    {
                        JOptionPane.showMessageDialog(UIUtil.findOptionParent(WorkRecordDialog.this),
                                                      Res.getString(Res.USER_NAME_REQUIRED_WARNING_MSG),
                                                      AppName.getAppName(),
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                    else
                    {
                        // m_isOK is set before hiding because setVisible runs its input checks
                        // only when isOK is true. If those checks fail, the dialog stays visible.
                        m_isOK = true;
                        setVisible(false);
                    }
                }
            }
        };

        m_okButton.addActionListener(okAction);
        setEnterAction(okAction);

        cancel = ButtonFactory.createButton( Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null );
        cancel.setFocusPainted(false);

        AbstractAction cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event)
            {
                m_isOK = false;
                setVisible(false);
            }
        };

        cancel.addActionListener(cancelAction);
        // Escape runs the same cancel action as the button.
        setEscapeAction(cancelAction);

        UIUtil.makeSameSize(new JComponent[] { m_okButton, cancel });

        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(m_okButton);
        box.add(Box.createHorizontalStrut(12));
        box.add(cancel);
        box.add(Box.createHorizontalGlue());

        buttonPanel.add(box, BorderLayout.SOUTH);

        return buttonPanel;
    }

    /**
     * Sets the remaining work of the previous work record, used
     * to compute the remaining work.
     *
     * @param value
     */
    public void setPreviousWorkRemaining(double value)
    {
        m_prevWork = value;
    }

    public boolean isOK()
    {
        return m_isOK;
    }

    public void setOKEnabled(boolean enable)
    {
        // Disabling the button also blocks the Enter path, since the OK action checks isEnabled.
        m_okButton.setEnabled(enable);
    }

    /**
     * Sets the work records used to fill in the remaining work
     * for the selected user.
     *
     * @param records the set of work records.
     * @param doChange when true, update the remaining work for
     * the selected user.
     */
    public void setAllRecords(WorkRecord[] records, boolean doChange)
    {
        m_allRecords = records;
        if (doChange)
            updateRemainingWork();
    }

    /**
     * Searches for the saved work record that was most recently entered
     * for the selected user and copies that value into the remaining edit field.
     * A work record is saved if its ID is not negative.
     */
    public void updateRemainingWork()
    {
        // Only records performed by the selected user count. The first saved one sets a starting
        // point, and after that only a saved record dated strictly after the current best replaces
        // it, so on equal dates the earlier array entry wins. Example: saved day 1 with 8 h,
        // unsaved day 3 with 2 h, saved day 2 with 4 h gives 4 h. No match, or no user, leaves 0.
        if(m_allRecords != null)
        {
            User user = getSelectedUser();
            Date recDate = null;
            double remainingWork = ZERO_VALUE;

            if(user != null)
            {
                for (int i = 0; i < m_allRecords.length; i++)
                {
                    WorkRecord rec = m_allRecords[i];

                    if(user.equals(rec.getWorkPerformedBy()))
                    {
                        if(recDate != null)
                        {
                            Date d = rec.getDateWorkedOn().toDateTime().toJavaDate();
                            if(d.after(recDate))
                            {
                                if(isSavedWorkRecord(rec))
                                {
                                    remainingWork = rec.getEstimatedTimeRemaining().toHours();
                                    recDate = d;
                                }
                            }
                        }
                        else if(isSavedWorkRecord(rec))
                        {
                            remainingWork = rec.getEstimatedTimeRemaining().toHours();
                            recDate = (rec.getDateWorkedOn().toDateTime()).toJavaDate();
                        }
                    }
                }
            }
            // m_prevWork is replaced too, so a later focus loss on the hours field subtracts from
            // this value. A result of 0 turns that auto-fill off.
            m_prevWork = remainingWork;
            m_remainingField.setValue(remainingWork);
        }
    }

    private boolean isSavedWorkRecord(WorkRecord workRecord)
    {
        // Negative IDs mark records not yet saved; an ID of 0 counts as saved.
        return (workRecord.getID() >= 0);
     }

    private void setWorkRecord(WorkRecord record)
    {
        m_record = record;
        m_respCombo.setSelectedValue(m_record.getWorkPerformedBy().getID());
        m_dateChooser.setTime(m_record.getDateWorkedOn().toDateTime().toJavaDate());

        // The chooser is set first so the button text can be built from its selected date, the
        // same way the date button builds it elsewhere.
        m_dateButton.setText(SDKDisplayNames.getShortDateDisplay(new DateTime(m_dateChooser.getSelectedDate().getTime())));
        m_workField.setValue(m_record.getTimeWorked().toHours());
        m_remainingField.setValue(m_record.getEstimatedTimeRemaining().toHours());
        m_comment.setText(m_record.getNotes());
    }

    private User getSelectedUser()
    {
        return m_model.findUser(m_respCombo.getSelectedValue());
    }

    /**
     * Writes the current widget values back into the record given at construction and returns that
     * same object, or null if there is none. If any setter throws, the exception is caught and the
     * setters after it are skipped, leaving the record partly updated.
     */
    public WorkRecord updateWorkRecord()
    {
        if (m_record != null)
        {
            try
            {
                m_record.setWorkPerformedBy( getSelectedUser() );
                // The chooser's date goes through DateTime to the date form the record stores.
                m_record.setDateWorkedOn( new DateTime(m_dateChooser.getSelectedDate().getTime()).toDate() );
                m_record.setTimeWorked(TimeSpan.fromHours(m_workField.getValue()));
                m_record.setEstimatedTimeRemaining(TimeSpan.fromHours(m_remainingField.getValue()));
                m_record.setNotes( m_comment.getText() );
            }
            catch (Exception exception)
            {
            }
        }
        return m_record;
    }

    /**
     * Only hiding after OK is checked; showing the dialog, and hiding after cancel or close, pass
     * straight through to the superclass.
     */
    public void setVisible(boolean value)
    {
        boolean proceed = true;

        if (value == false)
        {
            // Hiding an already hidden dialog returns at once, so no warnings are shown for it.
            if (isVisible() == false)
            {
                return;
            }

            if (isOK() == true)
            {
                // Hours worked must pass isValidPositiveNumber and be nonzero. On failure a
                // warning shows, focus returns to the field, and the dialog stays visible.
                if (!m_workField.isValidPositiveNumber() || m_workField.getValue() == 0)
                {
                    JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                                                  Res.getString(Res.ENTER_WORK_HOURS_ERROR_MSG),
                                                  AppName.getAppName(),
                                                  JOptionPane.WARNING_MESSAGE);
                    m_workField.requestFieldFocus();
                    proceed = false;
                }
                else
                {
                    // Remaining hours are only checked by isValidPositiveNumber here; a value of
                    // exactly 0 goes on to the confirmation below.
                    if (!m_remainingField.isValidPositiveNumber())
                    {
                        JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                                                      Res.getString(Res.ENTER_REMAINING_WORK_HOURS_ERROR_MSG),
                                                      AppName.getAppName(),
                                                      JOptionPane.WARNING_MESSAGE);
                        m_remainingField.requestFieldFocus();
                        proceed = false;
                    }
                    else
                    {
                        if (m_remainingField.getValue() == 0)
                        {
                            // Zero remaining hours asks for confirmation. Only an explicit No
                            // keeps the dialog open; closing the confirmation box returns
                            // CLOSED_OPTION, which lets the dialog hide.
                            int val = JOptionPane.showConfirmDialog(UIUtil.findOptionParent(this),
                                                                    Res.getString(Res.ENTERED_0_REMAINING_HOURS_WARNING_MSG),
                                                                    AppName.getAppName(),
                                                                    JOptionPane.YES_NO_OPTION,
                                                                    JOptionPane.WARNING_MESSAGE);
                            if (val == JOptionPane.NO_OPTION)
                            {
                                m_remainingField.requestFieldFocus();
                                proceed = false;
                            }
                        }
                    }
                }
            }
        }

        if (proceed)
        {
            super.setVisible(value);
        }
    }
}
