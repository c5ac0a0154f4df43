/*
 * Shows the properties of view members side by side as an HTML table in a read-only text pane.
 * Both setItems methods choose the compared properties from the item type and regenerate the
 * table, then scroll to the top. A Compare button, exposed through getButtonExtension, appears
 * only when exactly two File items are set by the two-item setItems. It runs a remote file diff
 * and reports any throwable through the panel's error handler.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.FileDiffUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.NoLeakJTextPane;
import com.cylavan.Audit;
import com.cylavan.File;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class PropertyCompareComponent extends JPanel implements IButtonExtension
{
	private static final String EMPTY_STRING = "";
	private static final String TEXT_HTML_TYPE = "text/html";

	private ViewMember m_leftItem = null;
	private ViewMember m_rightItem = null;
	private Property[] m_props = new Property[0];
	private JTextPane m_pane;
	private JScrollPane m_scroll;
	private JButton m_compare;

	private ErrorHandler m_handler = new ErrorHandlerImpl(this);

	/**
	 * Constructor
	 */
	public PropertyCompareComponent()
	{
		setLayout(new BorderLayout());
		m_pane = new NoLeakJTextPane();
		m_pane.setEditable(false);
		m_pane.setContentType(TEXT_HTML_TYPE);
		m_pane.setText("<table><tr><th>Property</th><th>Value</th></tr><tr><td>foo</td><td>This should be a very long piece of text that wraps but we'll see what happens</td></tr><tr><td>foo</td><td>Here is a new shorted text</td></tr></table>");
		m_scroll = new JScrollPane(m_pane);
		// The width leaves 500 pixels for the table beside the vertical scrollbar; the height is
		// 300.
		m_scroll.setPreferredSize(new Dimension(m_scroll.getVerticalScrollBar().getPreferredSize().width + 500, 300));
		add(m_scroll, BorderLayout.CENTER);

		m_compare = ButtonFactory.createButton(Res.getActionInfo(Res.PROPERTY_COMPARE_BUTTON_ACTION), null);
		m_compare.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The button is visible only for two File items; this check repeats that condition
				// for the cast.
				if(m_leftItem instanceof File && m_rightItem instanceof File)
				{
					try
					{
						FileDiffUtils.diffRemote(PropertyCompareComponent.this, m_handler, (File)m_leftItem, (File)m_rightItem, false);
					}
					catch(Throwable t)
					{
						m_handler.handleError(null, null, t, null, null, 0, 0, 1);
					}
				}
			}
		});
		m_compare.setVisible(false);
	}

	/**
	 * The property set comes from the left item's type, or the right item's when the left is null;
	 * both items go into a two-column table. With both null the pane is emptied.
	 */
	public void setItems(ViewMember left, ViewMember right)
	{
		m_leftItem = left;
		m_rightItem = right;

		m_compare.setVisible(m_leftItem instanceof File && m_rightItem instanceof File);

		Type type = null;
		if(left != null)
		{
			type = left.getType();
		}
		else if(right != null)
		{
			type = right.getType();
		}

		if(type != null)
		{
			m_props = SDKDisplayNames.getCompareProperties(type);
			ViewMemberList list = new ViewMemberList(m_leftItem);
			list.addValid(m_rightItem);
			String txt = SDKDisplayNames.generateCompareHTML(list, 2, m_props);
			m_pane.setText(txt);
		}
		else
		{
			m_pane.setText(EMPTY_STRING);
		}
		m_pane.setCaretPosition(0);
	}

	/**
	 * Keeps the first two members for the Compare button but hides it. A null first member or an
	 * audit type leaves the pane empty.
	 */
	public void setItems(IViewMembers list, int maxCols)
	{
		m_leftItem = list.getAt(0);
		m_rightItem = list.getAt(1);
		m_compare.setVisible(false);

		Type type = m_leftItem != null ? m_leftItem.getType() : null;
		String txt = EMPTY_STRING;
		// audit types are not compared
		if(type != null && type instanceof Audit.Type == false)
		{
			m_props = SDKDisplayNames.getCompareProperties(type);
			txt = SDKDisplayNames.generateCompareHTML(list, maxCols, m_props);
		}
		m_pane.setText(txt);
		m_pane.setCaretPosition(0);
	}

	/**
	 * Implementation of the IButtonExtension interface
	 */
	public Object getButtonExtension()
	{
		return m_compare;
	}

	public int getExtensionLocation()
	{
		// Placement code for the extension button, returned as a constant 0.
		return 0;
	}
}
