/*
 * A modal mail-composition dialog that collects To and CC recipients through user-picker dialogs,
 * plus a subject, body text and option checkboxes, and records whether the user confirmed. Callers
 * build it through create, which picks a Frame or Dialog owner from the given component's window,
 * show it, and then read isOK and the getters after it hides. The recipient arrays start empty and
 * are replaced only when a picker returns a non-null list. The send button stays disabled until at
 * least one To or CC recipient has been chosen.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** The dialog for New Message ...*/
public class SendMailDialog extends NestedDialog
{
	/**
	 * Used only to build a throwaway one-line text field whose preferred height caps the height of
	 * both recipient fields.
	 */
	private static final String TEST_STRING = "test";
	/**
	 * Separates names in the recipient fields, so recipients A and B display as "A; B".
	 */
	private static final String DELIMITER = "; ";
	private static final String EMPTY = "";
	private static final String EMPTY_SPACE = " ";
	private User[] m_users;
	/**
	 * When false, the attachment and HTML checkboxes are still created but never laid out, so
	 * their getters always report false.
	 */
	private boolean m_supportsAttachments = false;
	/**
	 * These start as empty arrays rather than null, so fixEnablement and the getters can read them
	 * before any picker has run.
	 */
	private User[] m_to = new User[0];
	private User[] m_cc = new User[0];
	protected JButton m_okButton;
	protected JButton cancel;
	/**
	 * Set to true only by the send action while the send button is enabled; the cancel action
	 * resets it to false.
	 */
	private boolean m_isOK = false;
	private JCheckBox m_copyMyself;
	private JCheckBox m_shortCut;
	private JCheckBox m_sendAttachments;
	private JCheckBox m_htmlItems;
	private JTextField m_subject;
	private JTextArea m_body;
	private JTextField m_toDisplay;
	private JTextField m_ccDisplay;
	private Window m_owner;

	public SendMailDialog(Frame frame, User[] allusers, boolean supportsAttachments)
	{
		super(frame, "", true);
		setTitle(Res.getString(Res.SEND_MAIL_DIALOG_TITLE));
		m_users = allusers;
		m_supportsAttachments = supportsAttachments;
		m_owner = frame;
		// init must run after the owner and attachment flag are assigned, because the layout reads
		// m_supportsAttachments and the placement reads m_owner.
		init();
	}

	public SendMailDialog(Dialog owner, User[] allusers, boolean supportsAttachments)
	{
		super(owner, "", true);
		setTitle(Res.getString(Res.SEND_MAIL_DIALOG_TITLE));
		m_users = allusers;
		m_supportsAttachments = supportsAttachments;
		m_owner = owner;
		init();
	}

	/**
	 * If no window is found, or the window is neither a Frame nor a Dialog, a dialog with no
	 * parent is returned instead.
	 */
	public static SendMailDialog create(
		Component component,
		User[] allusers, boolean supportsAttachments)
	{
		//used to find the top window for most components.
		Window top = UIUtil.findWindow(component);
		if (top == null)
		{
			// come up with a parentless dialog
			return new SendMailDialog((Frame) null, allusers, supportsAttachments);
		}
		else if (top instanceof Frame)
		{
			return new SendMailDialog((Frame) top, allusers, supportsAttachments);
		}
		else if (top instanceof Dialog)
		{
			return new SendMailDialog((Dialog) top, allusers, supportsAttachments);
		}
		else
		{
			return new SendMailDialog((Frame) null, allusers, supportsAttachments);
		}
	}

	/**
	 * Returns the dialog's own array, not a copy, so callers share it with later picker results.
	 */
	public User[] getToUsers()
	{
		return m_to;
	}

	public User[] getCCUsers()
	{
		return m_cc;
	}

	public boolean isCopyMyself()
	{
		return m_copyMyself.isSelected();
	}

	public String getSubject()
	{
		return m_subject.getText();
	}

	public void setSubject(String text)
	{
		m_subject.setText(text);
	}

	public String getBody()
	{
		return m_body.getText();
	}

	public boolean isAttachShortCut()
	{
		return m_shortCut.isSelected();
	}

	public boolean isSendAttachments()
	{
		return m_sendAttachments.isSelected();
	}
	
	public boolean isHTMLItems()
	{
		return m_htmlItems.isSelected();
	}

	public boolean isOK()
	{
		return m_isOK;
	}

	private void init()
	{
		m_copyMyself =
			ButtonFactory.createCheckBox(
				Res.getActionInfo(Res.MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION),
				null);
		m_copyMyself.setSelected(false);
		m_shortCut =
			ButtonFactory.createCheckBox(
				Res.getActionInfo(Res.MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION),
				null);
		m_shortCut.setSelected(false);
		m_sendAttachments =
			ButtonFactory.createCheckBox(
				Res.getActionInfo(Res.MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION),
				null);
		m_sendAttachments.setSelected(false);
		m_htmlItems =
			ButtonFactory.createCheckBox(
				Res.getActionInfo(Res.MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION),
				null);
		m_htmlItems.setSelected(false);
		m_okButton =
			ButtonFactory.createButton(
				Res.getActionInfo(Res.MAIL_DIALOG_SEND_NOW_BUTTON_ACTION),
				null);
		m_okButton.setFocusPainted(false);
		// Disabled at first because both recipient lists are empty.
		m_okButton.setEnabled(false);
		AbstractAction okAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				// This guard is needed because the same action is also registered as the enter
				// action, which does not check the button's state; without it, Enter could confirm
				// a message that has no recipients.
				if (m_okButton.isEnabled())
				{
					m_isOK = true;
					SendMailDialog.this.setVisible(false);
				}
			}
		};
		m_okButton.addActionListener(okAction);
		setEnterAction(okAction);
		cancel =
			ButtonFactory.createButton(
				Res.getActionInfo(Res.CANCEL_BUTTON_ACTION),
				null);
		cancel.setFocusPainted(false);
		AbstractAction cancelAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				m_isOK = false;
				SendMailDialog.this.setVisible(false);
			}
		};
		cancel.addActionListener(cancelAction);
		setEscapeAction(cancelAction);
		UIUtil.makeSameSize(new JComponent[] { m_okButton, cancel });
		m_subject = UIUtil.createTextField(EMPTY);
		m_body = new EOLTextArea(20, 50);
		m_body.setLineWrap(true);
		m_body.setWrapStyleWord(true);

		JButton toBtn =
			ButtonFactory.createButton(
				Res.getActionInfo(Res.MAIL_DIALOG_TO_BUTTON_ACTION),
				null);
		JButton ccBtn =
			ButtonFactory.createButton(
				Res.getActionInfo(Res.MAIL_DIALOG_CC_BUTTON_ACTION),
				null);
		JLabel subjectLabel =
			ButtonFactory.createLabel(
				Res.getActionInfo(Res.SEND_MAIL_SUBJECT_LABEL_ACTION));

		UIUtil.makeSameSize(new JComponent[] { toBtn, ccBtn});
			m_toDisplay = UIUtil.createTextField(EMPTY_SPACE);
		m_toDisplay.setEditable(false);
		m_ccDisplay = UIUtil.createTextField(EMPTY_SPACE);
		m_ccDisplay.setEditable(false);
		// This field is only measured and is never added to the layout.
		JTextField field = UIUtil.createTextField(TEST_STRING);
		m_toDisplay.setMaximumSize(
			new Dimension(
				m_toDisplay.getMaximumSize().width,
				field.getPreferredSize().height));
		m_ccDisplay.setMaximumSize(
			new Dimension(
				m_ccDisplay.getMaximumSize().width,
				field.getPreferredSize().height));

		// Enablement is recomputed after each picker so that the send button follows the current
		// recipient counts.
		toBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setToField();
				fixEnablement();
			}
		});

		ccBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCCField();
				fixEnablement();
			}
		});

		Box all = Box.createVerticalBox();
		Box row = Box.createHorizontalBox();
		row.add(toBtn);
		row.add(Box.createHorizontalStrut(6));
		row.add(m_toDisplay);
		row.add(Box.createHorizontalStrut(6));
		row.add(m_okButton);
		all.add(row);
		all.add(Box.createVerticalStrut(6));

		row = Box.createHorizontalBox();
		row.add(ccBtn);
		row.add(Box.createHorizontalStrut(6));
		row.add(m_ccDisplay);
		row.add(Box.createHorizontalStrut(6));
		row.add(cancel);
		all.add(row);
		all.add(Box.createVerticalStrut(6));

		row = Box.createHorizontalBox();
		row.add(subjectLabel);
		row.add(Box.createHorizontalStrut(6));
		row.add(m_subject);
		all.add(row);
		all.add(Box.createVerticalStrut(6));

		row = Box.createHorizontalBox();
		row.add(m_copyMyself);
		row.add(Box.createHorizontalGlue());
		// Attachment options are laid out only when attachments are supported; the HTML option
		// gets its own row under the same condition.
		if (m_supportsAttachments)
		{
			row.add(m_shortCut);
			row.add(Box.createHorizontalGlue());
			row.add(m_sendAttachments);
			row.add(Box.createHorizontalGlue());
		}
		all.add(row);
		if (m_supportsAttachments)
		{
			row = Box.createHorizontalBox();
			row.add(m_htmlItems);
			row.add(Box.createHorizontalGlue());
			all.add(row);
		}

		row = Box.createHorizontalBox();
		JLabel addLabel =
			ButtonFactory.createLabel(
				Res.getActionInfo(Res.SEND_MAIL_ADD_TEXT_LABEL_ACTION));
		addLabel.setLabelFor(m_body);
		row.add(addLabel);
		row.add(Box.createHorizontalGlue());

		Box all2 = Box.createVerticalBox();
		all2.add(row);
		all2.add(new JScrollPane(m_body));

		final JPanel whole = new JPanel();
		whole.setLayout(new BorderLayout());
		whole.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		whole.add(all, BorderLayout.NORTH);
		whole.add(all2, BorderLayout.CENTER);

		getContentPane().add(whole);
		pack();
		// With a null owner, Swing centres the dialog on the screen.
		setLocationRelativeTo(m_owner);
	}

	/**
	 * The picker starts with the current To list preselected; a null result is treated as a cancel
	 * and leaves both m_to and the displayed text unchanged.
	 */
	private void setToField()
	{
		User[] list =
			UserListPicker.showDialog(
				this,
				Res.getString(Res.PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE),
				m_users,
				m_to);
		if (list != null)
		{
			m_to = list;
			setUserList(m_toDisplay, m_to);
		}
	}

	/**
	 * Mirrors setToField, but works on the CC list and its display field.
	 */
	private void setCCField()
	{
		User[] list =
			UserListPicker.showDialog(
				this,
				Res.getString(Res.SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE),
				m_users,
				m_cc);
		if (list != null)
		{
			m_cc = list;
			setUserList(m_ccDisplay, m_cc);
		}
	}

	private void fixEnablement()
	{
		// For example, with no To recipients and one CC recipient this yields true, so the send
		// button is enabled.
		boolean enable = m_to.length > 0 || m_cc.length > 0;
		m_okButton.setEnabled(enable);
	}

	/**
	 * Rebuilds the read-only field from the user names: a two-user list gives "A; B", and an empty
	 * list gives empty text.
	 */
	private void setUserList(JTextField field, User[] list)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < list.length; i++)
		{
			if (i != 0)
			{
				b.append(DELIMITER);
			}
			b.append(list[i].getName());
		}
		field.setText(b.toString());
	}
}
