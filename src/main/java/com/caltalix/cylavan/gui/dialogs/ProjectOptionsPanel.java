package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.utility.CompTitledBorder;
import com.caltalix.cylavan.gui.utility.CompTitledPane;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.StateTransmitter;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Panel with the project options: keyword expansion, revision comment,
 * exclusive lock and read-only marking.
 */
public class ProjectOptionsPanel extends JPanel
{
	/**
	 * Shown to the user only. It mixes comma, space and semicolon separators with the * and ?
	 * wildcards.
	 */
	private static final String PROJECT_EXPANSION_EXAMPLE = "*.c, *.h *.cpp;p*z.txt x?x.bas";

	private PropertyCheckBox m_keyword;							// checkbox whose bound object is a boolean
	private PropertyCheckBox m_revision;						// checkbox whose bound object is a boolean
	private PropertyCheckBox m_lock;							// checkbox whose bound object is a boolean
	private PropertyCheckBox m_mark;							// checkbox whose bound object is a boolean

	private JTextField m_extensions;							// text field whose bound object is a string
	private ExpansionPanel m_expansionPanel;					// panel containing the extensions text field
	
	/**
	 * Initial values are kept so each getter can tell whether its control reflects a real setting
	 * or was disabled for an unexpected type.
	 */
	private Object m_initKeyword;
	private Object m_initExtensions;
	private Object m_initRevision;
	private Object m_initLock;
	private Object m_initMark;



	/**
	 * Constructor.  Load fields with the appropriate project properties.
	 * A value of an unexpected type leaves its control disabled.
	 * 
	 * @param keyword the initial value of the keyword expansion checkbox
	 * @param extensions the initial value of the extensions field
	 * @param revision the initial value of the revision checkbox
	 * @param lock the initial value of the lock checkbox
	 * @param mark the initial value of the mark checkbox
	 */
	public ProjectOptionsPanel(Object keyword,
							   Object extensions,
							   Object revision,
							   Object lock,
							   Object mark)
	{
		super();
		setLayout(new BorderLayout());
		m_initKeyword = keyword;
		m_initExtensions = extensions;
		m_initRevision = revision;
		m_initLock = lock;
		m_initMark = mark;

		// keyword
		m_keyword = ButtonFactory.createPropertyCheckBox(
				Res.getActionInfo(Res.PROJECT_OPTIONS_KEYWORD_EXPANSION_CHECKBOX_ACTION), null);
		m_keyword.setFocusPainted(false);
		final CompTitledPane titlePane = new CompTitledPane(m_keyword);
		titlePane.setBorder(new CompTitledBorder(m_keyword));
		m_keyword.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Ties the enabled state of the titled pane to the keyword checkbox on every
				// change of selection.
				titlePane.setEnabled(m_keyword.isSelected());
			}
		});

		titlePane.setTransmittingAllowed(true);
		// Must follow creation of m_keyword, because the ExpansionPanel constructor reads
		// m_keyword.isSelected(). It also assigns m_extensions, which getExtensions relies on.
		m_expansionPanel = new ExpansionPanel(extensions);
		titlePane.setTransmitter(m_expansionPanel);
		titlePane.addCenterPanel(m_expansionPanel);
                
		// keywords
		if(keyword instanceof Boolean)
			m_keyword.setSelected(((Boolean) keyword).booleanValue());
		else
		{
			m_keyword.setSelected(false);
			m_keyword.setEnabled(false);
		}

		Box vert = Box.createVerticalBox();
		vert.add(titlePane);

		vert.add(Box.createVerticalStrut(6));

		// revision
		m_revision = ButtonFactory.createPropertyCheckBox(
				Res.getActionInfo(Res.PROJECT_OPTIONS_REVISION_COMMENT_CHECKBOX_ACTION), null);
		m_revision.setFocusPainted(false);
		if(revision instanceof Boolean)
			m_revision.setSelected(((Boolean) revision).booleanValue());
		else
		{
			m_revision.setSelected(false);
			m_revision.setEnabled(false);
		}
		Box revBox = Box.createHorizontalBox();
		revBox.add(m_revision);
		revBox.add(Box.createHorizontalGlue());
		vert.add(revBox);

		// lock
		m_lock = ButtonFactory.createPropertyCheckBox(
				Res.getActionInfo(Res.PROJECT_OPTIONS_EXCLUSIVE_LOCK_CHECKBOX_ACTION), null);
		m_lock.setFocusPainted(false);
		if(lock instanceof Boolean)
			m_lock.setSelected(((Boolean) lock).booleanValue());
		else
		{
			m_lock.setSelected(false);
			m_lock.setEnabled(false);
		}
		Box lockBox = Box.createHorizontalBox();
		lockBox.add(m_lock);
		lockBox.add(Box.createHorizontalGlue());
		vert.add(lockBox);

		// mark
		m_mark = ButtonFactory.createPropertyCheckBox(
				Res.getActionInfo(Res.PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION), null);
		m_mark.setFocusPainted(false);
		if(mark instanceof Boolean)
			m_mark.setSelected(((Boolean) mark).booleanValue());
		else
		{
			m_mark.setSelected(false);
			m_mark.setEnabled(false);
		}
		Box markBox = Box.createHorizontalBox();
		markBox.add(m_mark);
		markBox.add(Box.createHorizontalGlue());
		vert.add(markBox);

		vert.add(Box.createVerticalGlue());
		add(vert, BorderLayout.NORTH);
	}


	/**
	 * The project expansion panel will be controlled by the project expansion checkbox
	 */
	private class ExpansionPanel extends JPanel implements StateTransmitter
	{
		private JLabel m_extensionsLabel;

		public ExpansionPanel(Object extensions)
		{
			super();
			setLayout(new BorderLayout());

			// text area: initially wrapped, non-editable text with notes
			JTextArea area = new EOLTextArea(Res.getString(Res.PROJECT_EXPANSION_NOTES));
			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			area.setEditable(false);
			area.setForeground(Color.black);
			// The notes use the panel's background and font so they read as a label rather than an
			// input box.
			area.setBackground(this.getBackground());
			area.setFont(this.getFont());

			JPanel areaBox = new JPanel();
			areaBox.setLayout(new BorderLayout());
			areaBox.add(area, BorderLayout.CENTER);

			// no borders around the notes
			area.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			areaBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			// define 'example below'
			JLabel here = ButtonFactory.createLabel(
				Res.getActionInfo(Res.PROJECT_OPTIONS_EXAMPLE_LABEL_ACTION));
			Box hereBox = Box.createHorizontalBox();
			hereBox.add(here);
			hereBox.add(Box.createHorizontalGlue());

			// define the example indented a little
			JLabel example = new JLabel(PROJECT_EXPANSION_EXAMPLE);
			Box exampleBox = Box.createHorizontalBox();
			// Indents the example 30 pixels under its "example" label.
			exampleBox.add(Box.createHorizontalStrut(30));
			exampleBox.add(example);
			exampleBox.add(Box.createHorizontalGlue());

			// extensions label
			m_extensionsLabel = ButtonFactory.createLabel(
				Res.getActionInfo(Res.PROJECT_OPTIONS_EXPAND_KEYWORDS_LABEL_ACTION));
			Box labelBox = Box.createHorizontalBox();
			labelBox.add(m_extensionsLabel);
			labelBox.add(Box.createHorizontalGlue());

			// text field
			if(extensions instanceof String)
				m_extensions = new Length256Field((String) extensions);
			else
			{
				// A non-String value gives an empty, disabled and non-editable field.
				// setChildrenEnabled toggles only the enabled state, so this field stays
				// read-only.
				m_extensions = new Length256Field();
				m_extensions.setEnabled(false);
				m_extensions.setEditable(false);
			}
			m_extensionsLabel.setLabelFor(m_extensions);

			// enable the field and label only if keyword expansion is selected
			setChildrenEnabled(m_keyword.isSelected());

			// group box with extensions
			m_extensions.setFont(this.getFont());
			Box extBox = Box.createHorizontalBox();
			extBox.add(m_extensions);
			// Leaves a 2-pixel gap at the right edge of the text field.
			extBox.add(Box.createHorizontalStrut(2));

			// group various panels into one box
			Box vert = Box.createVerticalBox();
			vert.add(areaBox);
			vert.add(Box.createVerticalStrut(6));
			vert.add(hereBox);
			vert.add(exampleBox);
			vert.add(Box.createVerticalStrut(6));
			vert.add(labelBox);
			vert.add(extBox);
			vert.add(Box.createVerticalGlue());
			add(vert, BorderLayout.NORTH);

			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		}

		/**
		 * Enables or disables the extensions field and its label, as driven
		 * by the keyword expansion checkbox.
		 */
		public void setChildrenEnabled(boolean enable)
		{
			// A disabled field takes the panel background, so it blends in. An enabled one is
			// painted white.
			if(enable)
				m_extensions.setBackground(Color.white);
			else
				m_extensions.setBackground(this.getBackground());
			m_extensions.setEnabled(enable);
			m_extensionsLabel.setEnabled(enable);
		}
	}


	/**
	 * Returns whether keyword expansion is checked, or the initial value
	 * if that was not a Boolean.
	 */
	public Object getKeyword()
	{
		// When the initial value was not a Boolean, the checkbox was disabled, and the caller gets
		// back exactly what it passed in, including null. The same rule holds for the other
		// getters.
		if(m_initKeyword instanceof Boolean)
			return Boolean.valueOf(m_keyword.isSelected());
		return m_initKeyword;
	}

	public Object getRevision()
	{
		if(m_initRevision instanceof Boolean)
			return Boolean.valueOf(m_revision.isSelected());
		return m_initRevision;
	}

	public Object getLock()
	{
		if(m_initLock instanceof Boolean)
			return Boolean.valueOf(m_lock.isSelected());
		return m_initLock;
	}

	public Object getMark()
	{
		if(m_initMark instanceof Boolean)
			return Boolean.valueOf(m_mark.isSelected());
		return m_initMark;
	}

	/**
	 * The field text is reported only when the initial value was a String. Otherwise the original
	 * object is handed back unchanged, so whatever is in the field is ignored.
	 */
	public Object getExtensions()
	{
		if(m_initExtensions instanceof String)
			return m_extensions.getText();
		return m_initExtensions;
	}
}
