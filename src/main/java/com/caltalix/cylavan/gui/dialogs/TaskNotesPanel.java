/*
 * Builds a labelled, word-wrapping text area that shows a task's notes, and hands the edited value
 * back through getNotes. The constructor and setNewItem build the same layout. setNewItem first
 * calls removeAll so the previous label and scroll pane are dropped. Both take the area's maximum
 * length from the task type's StTaskNotes text property, so the task passed in must not be null.
 * The type of the initial notes object decides whether the area can be edited and what getNotes
 * later returns.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.cylavan.Task;
import com.cylavan.TextProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

//The TextAreaPanel for a Task's "Notes" property.
//Non-String notes and MSP notes are shown read-only.
public class TaskNotesPanel extends JPanel
{
	private JTextArea m_notes;
	/**
	 * Kept so getNotes can tell whether the notes were a String and, when they were not, return
	 * this exact object unchanged.
	 */
	private Object m_initNotes;
	/**
	 * Only read while the area is built, to look up the maximum length; setInternalItem replaces
	 * it without touching the displayed text.
	 */
	private Task m_task;

	public TaskNotesPanel(Task task, Object notes, boolean isMSP)
	{
		m_initNotes = notes;
		m_task = task;

		setLayout(new BorderLayout());
		// A non-String value, including null, gets an empty area that is both non-editable and
		// disabled, so that value is never shown or edited as text.
		if (notes instanceof String)
		{
			m_notes = new LengthLimitArea((String) notes, ((TextProperty) m_task.getType().getProperties().find("StTaskNotes")).getMaxLength());
		}
		else
		{
			m_notes = new LengthLimitArea(((TextProperty) m_task.getType().getProperties().find("StTaskNotes")).getMaxLength());
			m_notes.setEditable(false);
			m_notes.setEnabled(false);
		}
		m_notes.setFont(getFont());

		m_notes.setLineWrap(true);
		m_notes.setWrapStyleWord(true);
		JScrollPane thisPane = new JScrollPane(m_notes);
		thisPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Keeps the scroll pane's own preferred width but fixes its preferred height at 300
		// pixels.
		thisPane.setPreferredSize(new Dimension(thisPane.getPreferredSize().width, 300));

		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_NOTES_LABEL_ACTION));
		label.setLabelFor(m_notes);

		add(label, BorderLayout.NORTH);
		add(thisPane, BorderLayout.CENTER);
            // MSP notes stay enabled so the text is still readable and selectable, but they are
            // made non-editable and painted with the panel's background to look read-only.
            if (isMSP)
            {
                m_notes.setEditable(false);
                m_notes.setBackground(this.getBackground());
            }
	}

	public void setInternalItem(Task item)
	{
		m_task = item;
	}

	public void setNewItem(Task task, Object notes, boolean isMSP)
	{
		removeAll();

		m_initNotes = notes;
		m_task = task;

		setLayout(new BorderLayout());
		if (notes instanceof String)
		{
			//assumes all views have same textarea limit...KLUDGE!!!
			m_notes = new LengthLimitArea((String) notes, ((TextProperty) m_task.getType().getProperties().find("StTaskNotes")).getMaxLength());
		}
		else
		{
			m_notes = new LengthLimitArea(((TextProperty) m_task.getType().getProperties().find("StTaskNotes")).getMaxLength());
			m_notes.setEditable(false);
			m_notes.setEnabled(false);
		}
		m_notes.setFont(getFont());

		m_notes.setLineWrap(true);
		m_notes.setWrapStyleWord(true);
		JScrollPane thisPane = new JScrollPane(m_notes);
		thisPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		thisPane.setPreferredSize(new Dimension(thisPane.getPreferredSize().width, 300));

		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_NOTES_LABEL_ACTION));
		label.setLabelFor(m_notes);

		add(label, BorderLayout.NORTH);
		add(thisPane, BorderLayout.CENTER);
            if (isMSP)
            {
                m_notes.setEditable(false);
                m_notes.setBackground(this.getBackground());
            }
	}

//Returns the edited text if the initial notes were a String, otherwise the initial value.
	public Object getNotes()
	{
		// Example: initial notes "abc" edited to "abcd" give "abcd"; with a non-String initial
		// value the area's text is ignored and that value comes back as it was.
		if (m_initNotes instanceof String)
		{
			return m_notes.getText();
		} else
		{
			return m_initNotes;
		}
	}
}
