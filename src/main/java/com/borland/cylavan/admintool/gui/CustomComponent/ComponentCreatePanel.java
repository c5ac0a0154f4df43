/*
 * Builds a panel showing a wrapped message above two mutually exclusive radio buttons. It reports
 * the chosen button as the int code CreateInstant (1) or CreateRestart (2). All widgets are made
 * once in init, which the constructor calls, and callers then read the choice through
 * getCreateOption.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class ComponentCreatePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String TWO = "2";
	private static final String FIVE = "5";
	private static final String TEN = "10";
	private static final String TWENTY = "20";
	
	/**
	 * Return codes of getCreateOption: 1 for the instant button and 2 for the restart button.
	 */
	public static int CreateInstant = 1;
	public static int CreateRestart = 2;
	
	private JRadioButton m_buttonInstant;
	private JRadioButton m_buttonRestart;
	
	public ComponentCreatePanel() {
		init();
	}
	
	private void init() {
		m_buttonInstant = UIComponentFactory.createRadioButton(
				Res.getActionInfo(Res.COMPONENT_CREAT_INSTANT_ACTION), true);
		m_buttonRestart = UIComponentFactory.createRadioButton(
				Res.getActionInfo(Res.COMPONENT_CREAT_RESTART_ACTION), true);
		
		JTextArea text = UIComponentFactory.createWordWrap(Res
				.getString(Res.LOCK_FOR_CUSTOM_COMPONENT_MSG));
		// The text area takes the panel's own background and font so that the message blends into
		// the panel.
		text.setBackground(getBackground());
		text.setFont(getFont());
		JPanel textPanel = new JPanel();
		textPanel.setLayout(new BorderLayout());		
		textPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		textPanel.add(text, BorderLayout.CENTER);
		
		// The ButtonGroup lets at most one of the two buttons be selected at a time, and
		// getCreateOption relies on that.
		ButtonGroup group = new ButtonGroup();
		group.add(m_buttonInstant);
		group.add(m_buttonRestart);
		
		m_buttonInstant.setEnabled(true);
		m_buttonRestart.setEnabled(true);
		
		Box horiz  = Box.createHorizontalBox();
		horiz.add(m_buttonInstant, BorderLayout.WEST);
		Box vbox = Box.createVerticalBox();
		vbox.add(horiz);
		vbox.add(Box.createVerticalStrut(6));
		
		horiz = Box.createHorizontalBox();
		horiz.add(m_buttonRestart, BorderLayout.WEST);

		vbox.add(horiz);
		vbox.add(Box.createVerticalStrut(6));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		// UI.vert lays the two buttons out in a column, with the FIVE string passed before the
		// first button and the TEN string before the second.
		buttonPanel.add(UI.vert(FIVE, m_buttonInstant, TEN, m_buttonRestart),
				BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(textPanel, BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.CENTER);
		setPreferredSize(new Dimension(680, 240));
	}
	
	/**
	 * Returns CreateRestart only when the restart button is selected. If the instant button is
	 * selected, or neither is, the result falls back to CreateInstant.
	 */
	public int getCreateOption(){
		int ret = CreateInstant;
		if(m_buttonInstant.isSelected())
			ret = CreateInstant;
		else if(m_buttonRestart.isSelected())
			ret = CreateRestart;
		return ret;
	}

}
