/*
 * Offers a choice between sorting by internal key and sorting as text, with a case-sensitive
 * option that applies only to text sorting. Both radio buttons share a group, and a change
 * listener on the text button enables the checkbox only while text is selected and unticks it
 * otherwise. setProperty enables the internal-key choice only for ObjectProperty or
 * EnumeratedProperty and reselects text. Callers read the result through isText and isCase.
 */
package com.borland.cylavan.gui.swing;

import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.EnumeratedProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel which prompts for text or key based sorting.
 */
public class SortOptionsComponent extends JPanel
{
	static private final String EMPTY = "";

	private JRadioButton m_internal;
	private JRadioButton m_text;
	private JCheckBox m_case;

	private Property m_prop = null;

	/**
	 * Create a sort options panel.
	 *
	 */
	public SortOptionsComponent()
	{
		// init must run first because it creates the buttons used below. Selecting text here fires
		// the listener, which enables the case checkbox.
		init();
		m_internal.setEnabled(false);
		m_text.setSelected(true);
	}

	public void setProperty(Property prop)
	{
		m_prop = prop;
		// A null property is stored, but the buttons keep their current state.
		if (m_prop != null)
		{
			if ((m_prop instanceof ObjectProperty) ||
				(m_prop instanceof EnumeratedProperty))
				m_internal.setEnabled(true);
			else
				m_internal.setEnabled(false);
			m_text.setSelected(true);
		}
	}

	public Property getProperty()
	{
		return m_prop;
	}


	/**
	 * Passing false chooses the internal key only when that option is enabled for the current
	 * property.
	 */
	public void setText(boolean isText)
	{
		m_text.setSelected(isText);
		if (!isText)
		{
			if (m_internal.isEnabled())
				m_internal.setSelected(true);
		}
	}

	public void setCase(boolean isCase)
	{
		m_case.setSelected(isCase);
	}

	public void init()
	{
		setLayout(new BorderLayout());

		m_internal = ButtonFactory.createRadioButton(
			Res.getActionInfo(Res.SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION), null);

		m_text = ButtonFactory.createRadioButton(
			Res.getActionInfo(Res.SORT_OPTIONS_AS_TEXT_RADIO_ACTION), null);

		final ButtonGroup group = new ButtonGroup();
		group.add(m_internal);
		group.add(m_text);

		m_case = ButtonFactory.createCheckBox(
			Res.getActionInfo(Res.SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION), null);

		// Starts disabled; the change listener on m_text sets it from then on.
		m_case.setEnabled(false);
		
		// Unticking on leaving text sort keeps isCase false whenever the internal key is chosen.
		m_text.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				m_case.setEnabled(m_text.isSelected());
				if (!m_text.isSelected())
					m_case.setSelected(false);
			}
		});

		Box box = Box.createHorizontalBox();
		box.add(UI.left(m_text));
		box.add(Box.createHorizontalStrut(12));
		box.add(UI.left(m_case));

		Box vert = Box.createVerticalBox();
		vert.add(UI.left(m_internal));
		vert.add(Box.createVerticalStrut(6));
		vert.add(UI.left(box));

		add(vert, BorderLayout.CENTER);
	}

	public boolean isText()
	{
		return m_text.isSelected();
	}

	/**
	 * Always false while text sorting is not selected, because the listener clears the checkbox.
	 */
	public boolean isCase()
	{
		return m_case.isSelected();
	}

}
