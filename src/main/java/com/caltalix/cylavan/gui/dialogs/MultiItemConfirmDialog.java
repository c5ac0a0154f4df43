package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog box for displaying a confirm message with multiple items.
 * It displays the buttons Yes, Yes to All, No, No to All, Cancel;
 * for the last item only Yes, No and Cancel.
 */
public class MultiItemConfirmDialog extends NestedDialog
{
	/**
	 * These codes run 1..5 and are this class's own values, not JOptionPane's 0-based option
	 * indexes.
	 */
	public static final int YES = 1;
	public static final int YES_TOALL = 2;
	public static final int NO = 3;
	public static final int NO_TO_ALL = 4;
	public static final int CANCEL = 5;

	/**
	 * Closing without pressing a button leaves CANCEL as the status.
	 */
	private int m_status = CANCEL;
	private JButton m_okButton;
	private boolean m_isOK = false;
	private Window m_owner;
	private boolean m_showAll = true;

	/**
	 * Constructs a MultiItemConfirmDialog.
	 * 
	 * @param owner
	 *            NestedDialog
	 * @param title
	 *            String
	 * @param last
	 *            true if this is the last item, which hides the "to All" buttons
	 */
	public MultiItemConfirmDialog(NestedDialog owner, String title, boolean last)
	{
		super(owner, title, true);
		m_owner = owner;
		m_showAll = (!last);
		init();
	}

	public MultiItemConfirmDialog(Frame owner, String title, boolean last)
	{
		super(owner, title, true);
		m_owner = owner;
		m_showAll = (!last);
		init();
	}

	/**
	 * Initialize the dialog.
	 */
	public void init()
	{
		// Closing the window reports CANCEL, the same as the escape action.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				m_status = CANCEL;
				setVisible(false);
			}
		});

		// layout the dialog contents.
		getContentPane().setLayout(new BorderLayout());

		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// addCenterPanel repositions again after pack, because the size changes then.
		setLocationRelativeTo(m_owner);
	}

	/**
	 * Add the main content panel.
	 * 
	 * @param panel
	 *            The main content panel.
	 */
	public void addCenterPanel(JComponent panel)
	{
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(m_owner);
	}

	// Create the button panel.
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		JButton yes = makeButton(Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION),
				YES);
		JButton yestoall = makeButton(Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION),
				YES_TOALL);
		JButton no = makeButton(Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION), NO);
		JButton notoall = makeButton(Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION),
				NO_TO_ALL);
		JButton cancel = makeButton(Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION),
				CANCEL);

		setEscapeAction(new AbstractAction() {
			public void actionPerformed(ActionEvent event)
			{
				m_status = CANCEL;
				setVisible(false);
			}
		});

		// Every button copies the Yes to All button's sizes, even when that button is hidden, so
		// all widths match.
		fixSize(yes, yestoall);
		fixSize(no, yestoall);
		fixSize(notoall, yestoall);
		fixSize(cancel, yestoall);

		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());

		box.add(yes);
		if (m_showAll)
		{
			box.add(Box.createHorizontalStrut(6));
			box.add(yestoall);
		}
		box.add(Box.createHorizontalStrut(6));
		box.add(no);
		if (m_showAll)
		{
			box.add(Box.createHorizontalStrut(6));
			box.add(notoall);
		}
		box.add(Box.createHorizontalStrut(6));
		box.add(cancel);
		box.add(Box.createHorizontalGlue());

		buttonPanel.add(box, BorderLayout.CENTER);

		return buttonPanel;
	}

	private void fixSize(JButton fix, JButton from)
	{
		fix.setPreferredSize(from.getPreferredSize());
		fix.setMinimumSize(from.getMinimumSize());
		fix.setMaximumSize(from.getMaximumSize());
	}

	/**
	 * Get Status.
	 * 
	 * @return int
	 */
	public int getStatus()
	{
		return m_status;
	}

	/**
	 * Create a button that closes the dialog with the given status.
	 * 
	 * @param info
	 * @param value
	 *            status set when the button is clicked.
	 * 
	 * @return JButton
	 */
	private JButton makeButton(ActionInfo info, final int value)
	{
		// Create the button.
		JButton button = ButtonFactory.createButton(info, null);
		button.setFocusPainted(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				// The status is set before hiding. A modal caller reads getStatus after setVisible
				// returns.
				m_status = value;
				setVisible(false);
			}
		});

		return button;
	}

	// -------- static methods ---------

	public static int showMultiItemJOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, boolean isLastItem)
	{
		// use default Button name.
		String yes = Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION)
				.getDisplayText();
		String yestoall = Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION)
				.getDisplayText();
		String no = Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION)
				.getDisplayText();
		String notoall = Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION)
				.getDisplayText();
		String cancel = Res
				.getActionInfo(Res.MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION)
				.getDisplayText();

		// The order of the labels fixes the index mapping below: the short list is Yes=0, No=1,
		// Cancel=2; the full list is Yes=0, Yes to All=1, No=2, No to All=3, Cancel=4.
		String[] minoptions =
		{ yes, no, cancel };
		String[] alloptions =
		{ yes, yestoall, no, notoall, cancel };

		String[] options = alloptions;
		if (isLastItem)
			options = minoptions;
		
		// "No" is the initially selected button. Closing the option pane returns -1, which falls
		// through to CANCEL.
		int value = JOptionPane.showOptionDialog(parentComponent, message,
				title, optionType, messageType, icon, options, no);

		// value is the index of the chosen entry in options
		if (value == 0)
		{
			return YES;
		}
		// In the short list, index 1 is No.
		if (value == 1)
		{
			if (isLastItem)
				return NO;
			
			return YES_TOALL;
		}
		if (value == 2)
		{
			// In the short list, index 2 is Cancel; in the full list it is No.
			if (isLastItem)
				return CANCEL;
						
			return NO;
		}
		// Index 3 exists only in the full list. Index 4 (Cancel) and -1 both reach the final
		// CANCEL.
		if (value == 3)
		{
			return NO_TO_ALL;
		}

		// escape version in case it doesn't match.
		return CANCEL;
	}

}
