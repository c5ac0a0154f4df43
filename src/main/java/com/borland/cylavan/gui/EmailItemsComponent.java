package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.UserListChooser;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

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

/**
 * EmailItemsComponent: default UI for setting mail options such as
 * recipients, subject and text.
 */
public class EmailItemsComponent extends JPanel implements OkEnabler {

	/**
	 * Sample text for a throwaway field whose preferred height sizes the recipient fields.
	 */
	private static final String TEST_STRING = "test";
	
	/**
	 * Written between names. Parsing splits on ';' and trims, so the added space round-trips.
	 */
	private static final String DELIMITER = "; ";

		private static final String EMPTY = "";
		private static final String EMPTY_SPACE = " ";
	    
		// data info
		private User[] allValidUsers;
	    private boolean m_supportsAttachments = false;
	    /**
	     * Both start as empty arrays, and they are only ever replaced by non-null arrays, so the
	     * getters never return null.
	     */
	    private User[] m_to = new User[0];
	    private User[] m_cc = new User[0];

	    // our components
	    private JCheckBox m_copyMyself;
	    private JCheckBox m_shortCut;
	    private JCheckBox m_sendAttachments;
	    private JCheckBox m_htmlItems;
	    private JTextField m_subject;
	    private JTextArea m_body;
	    private JTextField m_toDisplay;
	    private JTextField m_ccDisplay;
	    private Vector m_listeners = new Vector();
	    private JLabel m_subjectLabel;
	    private JButton m_toBtn;
	    private JButton m_ccBtn;

	    /**
	     * Create our UI
	     */
	    public EmailItemsComponent() {
	        // init must run first, because redisplayComponents adds the components it creates.
	        init();
	        redisplayComponents();
	    }

	    /**
	     * Add an OkEnabler listener. OK is enabled if the user has
	     * entered a valid list for the recipient or CC.
	     */
	    public void addOkEnablerListener(OkEnablerListener l) {
	        m_listeners.addElement(l);

	        // Calling fixEnablement here gives the new listener the current OK state at once, so a
	        // listener added after text was typed does not start out of step.
	        fixEnablement();
	    }

	    /**
	     * Removes the listener.
	     */
	    public void removeOkEnablerListener(OkEnablerListener l) {
	        m_listeners.removeElement(l);
	    }

	    public void setSupportsAttachments(boolean value) {
	        if (value != m_supportsAttachments) {
	            m_supportsAttachments = value;
	            redisplayComponents();
	        }
	    }

			public void setAllUsers(User[] users) {
				this.allValidUsers = users;
			}
	    
	    public User[] getToUsers() {
	        return m_to;
	    }

	    public User[] getCCUsers() {
	        return m_cc;
	    }

	    public boolean isCopyMyself() {
	        return m_copyMyself.isSelected();
	    }

	    public String getSubject() {
	        return m_subject.getText();
	    }

	    public void setSubject(String text) {
	        m_subject.setText(text);
	    }

	    public String getBody() {
	        return m_body.getText();
	    }

	    public boolean isAttachShortcut() {
	        return m_shortCut.isSelected();
	    }

	    public boolean isSendAttachments() {
	        return m_sendAttachments.isSelected();
	    }

	    public boolean isHTMLItems() {
	        return m_htmlItems.isSelected();
	    }

	    /**
	     * Create our UI.
	     */
	    private void init() {
	    	// checkbox to determine if you'd like to see a copy of this email
	        m_copyMyself = ButtonFactory.createCheckBox(Res.getActionInfo(Res.MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION), null);
	        m_copyMyself.setSelected(false);
	        
	        // checkbox to establish whether to attach a shortcut to the email
	        m_shortCut = ButtonFactory.createCheckBox(Res.getActionInfo(Res.MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION), null);
	        m_shortCut.setSelected(false);
	        
	        // checkbox to establish whether to attach items to the email
	        m_sendAttachments = ButtonFactory.createCheckBox(Res.getActionInfo(Res.MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION), null);
	        m_sendAttachments.setSelected(false);
	        
	        // checkbox to establish whether the items are sent as HTML
	        m_htmlItems = ButtonFactory.createCheckBox(Res.getActionInfo(Res.MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION), null);
	        m_htmlItems.setSelected(false);
	        
	        // the text field for the actual subject of the email
	        m_subject = UIUtil.createTextField(EMPTY);

	        // the text area for the optional body of the email
	        m_body = new EOLTextArea(20, 50);
	        m_body.setLineWrap(true);
	        m_body.setWrapStyleWord(true);

	        // the buttons for choosing the various recipients
	        m_toBtn = ButtonFactory.createButton(Res.getActionInfo(Res.MAIL_DIALOG_TO_BUTTON_ACTION), null);
	        m_ccBtn = ButtonFactory.createButton(Res.getActionInfo(Res.MAIL_DIALOG_CC_BUTTON_ACTION), null);
	        
	        // label for the subject text field
	        m_subjectLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.SEND_MAIL_SUBJECT_LABEL_ACTION));

	        // clean up the UI.
	        UIUtil.makeSameSize(new JComponent[] { m_toBtn, m_ccBtn, m_subjectLabel });

	        // display the selected "to" users in a text field
	        m_toDisplay = UIUtil.createTextField(EMPTY);
	        m_toDisplay.setEditable(true);
	        m_toDisplay.addFocusListener(new FocusAdapter() {
	            public void focusLost(FocusEvent e) {
	            	// if you leave it blank, reset the border to the normal color
	                if (m_toDisplay.getText().trim().isEmpty()) {
	                	m_toDisplay.setText(EMPTY);
	                	m_to = new User[0];
	                	m_toDisplay.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
	                }
	                // if this is NOT a valid list of users, set the border to red
	                else if (!isUserListValid(m_toDisplay)) {
	                	// Only the border changes on an invalid list. m_to keeps the users from
	                	// the last valid entry or chooser pick.
	                	m_toDisplay.setBorder(BorderFactory.createLineBorder(Color.RED));
	                }
	                else { // it must be valid if we get here! we can set items
	                	// On a valid list the text is parsed and written back in the same ";
	                	// "-joined form that chooser picks produce. For example, "a;b" is shown
	                	// again as "a; b".
	                	m_to = getUsersFromTextField(m_toDisplay);
	                	setUserList(m_toDisplay, m_to);	      
	                	m_toDisplay.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
	                }
	                fixEnablement();
	            }
	        });

	        // display the selected "cc" users in text field
	        m_ccDisplay = UIUtil.createTextField(EMPTY);
	        m_ccDisplay.setEditable(true);
	        m_ccDisplay.addFocusListener(new FocusAdapter() {
	            public void focusLost(FocusEvent e) {
	            	// if you leave it blank, reset the border to the normal color
	            	if (m_ccDisplay.getText().trim().isEmpty()) {
                	m_ccDisplay.setText(EMPTY);
                	m_cc = new User[0];
                	m_ccDisplay.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
	            	}
	                // if this is NOT a valid list of users, set the border to red
	                else if (!isUserListValid(m_ccDisplay)) {
	                	m_ccDisplay.setBorder(BorderFactory.createLineBorder(Color.RED));
	                }
	                else { // it must be valid if we get here! we can set items
	                	m_cc = getUsersFromTextField(m_ccDisplay);
	                	setUserList(m_ccDisplay, m_cc);
	                	m_ccDisplay.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
	                }
	                fixEnablement();
	            }
	        });

	        // "make pretty"
	        JTextField field = UIUtil.createTextField(TEST_STRING);
	        // Caps the height at that of a one-line sample field, so the box row cannot stretch
	        // the field vertically while its width stays free.
	        m_toDisplay.setMaximumSize(new Dimension(m_toDisplay.getMaximumSize().width, field.getPreferredSize().height));
	        m_ccDisplay.setMaximumSize(new Dimension(m_ccDisplay.getMaximumSize().width, field.getPreferredSize().height));

	        // add listeners
	        m_toBtn.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            		setToField();
	                fixEnablement();
	            }
	        });

	        // add listeners
	        m_ccBtn.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            		setCCField();
	                fixEnablement();
	            }
	        });
	    }

	    private void redisplayComponents() {
	        Box all = Box.createVerticalBox();

	        Box row = Box.createHorizontalBox();
	        row.add(m_toBtn);
	        row.add(Box.createHorizontalStrut(6));
	        row.add(m_toDisplay);
	        all.add(row);

	        all.add(Box.createVerticalStrut(6));

	        row = Box.createHorizontalBox();
	        row.add(m_ccBtn);
	        row.add(Box.createHorizontalStrut(6));
	        row.add(m_ccDisplay);
	        all.add(row);

	        all.add(Box.createVerticalStrut(6));

	        row = Box.createHorizontalBox();
	        row.add(m_subjectLabel);
	        row.add(Box.createHorizontalStrut(6));
	        row.add(m_subject);
	        all.add(row);

	        all.add(Box.createVerticalStrut(6));

	        // the attachment/copy self options row
	        row = Box.createHorizontalBox();
	        row.add(m_copyMyself);
	        row.add(Box.createHorizontalGlue());
	        row.add(m_shortCut);
	        row.add(Box.createHorizontalGlue());
	        // The attachment and HTML checkboxes are only placed when supported. They still exist,
	        // so isSendAttachments and isHTMLItems keep reading them either way.
	        if (m_supportsAttachments) {
	            row.add(m_sendAttachments);
	            row.add(Box.createHorizontalGlue());
	        }
	        all.add(row);
	        
	        // the attachment HTML row
	        if (m_supportsAttachments) {
	        	row = Box.createHorizontalBox();
	        	row.add(m_htmlItems);
	        	row.add(Box.createHorizontalGlue());
	        	all.add(row);
	        }

	        // the optional text body row
	        row = Box.createHorizontalBox();
	        JLabel addLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.SEND_MAIL_ADD_TEXT_LABEL_ACTION));
	        addLabel.setLabelFor(m_body);
	        row.add(addLabel);
	        row.add(Box.createHorizontalGlue());

	        Box all2 = Box.createVerticalBox();
	        all2.add(row);
	        all2.add(new JScrollPane(m_body));

	        setLayout(new BorderLayout());
	        add(all, BorderLayout.NORTH);
	        add(all2, BorderLayout.CENTER);
	    }

	    private void setToField() {
	        UserListChooser chooser = new UserListChooser();
	        // The chooser opens with the current m_to preselected out of allValidUsers.
	        chooser.initializeUsers(allValidUsers, m_to);
	        OkCancelDialog dlg = OkCancelDialog.create(EmailItemsComponent.this, Res.getString(Res.PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE),
	                true);
	        dlg.addCenterPanel(chooser);

	        dlg.show();

	        // Cancel, or a null selection, leaves m_to and the field text untouched.
	        if (dlg.isOK()) {
	            User[] list = chooser.getModel().getSelectedUsers();
	            if (list != null) {
	                m_to = list;
	                setUserList(m_toDisplay, m_to);
	            }
	        }
	    }

	    private void setCCField() {
	        UserListChooser chooser = new UserListChooser();
	        chooser.initializeUsers(allValidUsers, m_cc);
	        OkCancelDialog dlg = OkCancelDialog.create(EmailItemsComponent.this, Res.getString(Res.SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE),
	                true);
	        dlg.addCenterPanel(chooser);

	        dlg.show();

	        if (dlg.isOK()) {
	            User[] list = chooser.getModel().getSelectedUsers();
	            if (list != null) {
	                m_cc = list;
	                setUserList(m_ccDisplay, m_cc);
	            }
	        }
	    }

	    /**
	     * Enable or disable OK based on the state of the controls.
	     */
	    private void fixEnablement() {
	    	// A field counts only when it is non-empty and every name in it is valid. OK is
	    	// enabled when either the To or the CC list counts, and disabled when both are empty.
	    	boolean toIsValid = false;
	    	boolean ccIsValid = false;
	    	// at least one recipient list must be filled in and valid
	    	if (m_toDisplay.getText().length() > 0) {
	    		toIsValid = isUserListValid(m_toDisplay);
	    	}
	    	if (m_ccDisplay.getText().length() > 0) {
	    		ccIsValid = isUserListValid(m_ccDisplay);
	    	}
	    	boolean enable = toIsValid || ccIsValid;
	    	
	    	// inform every listener whether OK can be enabled
	    	for (int i = 0; i < m_listeners.size(); i++) {
	    		OkEnablerListener l = (OkEnablerListener) m_listeners.elementAt(i);
	    		l.setOKEnabled(enable);
	    	}
	    }

	    /**
	     * An empty array yields empty text, which fixEnablement treats as no list.
	     */
	    private void setUserList(JTextField field, User[] list) {
	        StringBuffer b = new StringBuffer();

	        for (int i = 0; i < list.length; i++) {
	            if (i != 0) {
	                b.append(DELIMITER);
	            }
	            b.append(list[i].getName());
	        }

	        field.setText(b.toString());
	    }
	    
	    // every ';'-separated name in the field must match a known user
	    private boolean isUserListValid(JTextField field) {
	    	String specifiedUsersText = field.getText();
				String[] specifiedUserNames = specifiedUsersText.split(";");
				
				for(String specifiedUserName : specifiedUserNames) {
					boolean foundUser = false;
					for(User validUser : allValidUsers) {
						if( specifiedUserName.trim().equals(validUser.getName()) ) {
							foundUser = true;
							break;
						}
					}
					if(foundUser == false) {
						return false;
					}
				}
				return true;
	    }
	    
	    // turns the names typed into the field into the matching users
	    private User[] getUsersFromTextField(JTextField userNameField) {
	    	// pick out the names
	    	String specifiedUsersText = userNameField.getText();
				String[] specifiedUserNames = specifiedUsersText.split(";");

				// populate a list with matches
				ArrayList<User> returnUsersList = new ArrayList<User>();
				for(String specifiedUserName : specifiedUserNames) {
					boolean foundUser = false;
					for(User user : allValidUsers) {
						if(specifiedUserName.trim().equals(user.getName())) {
							returnUsersList.add(user);
							break;
						}
					}
				}

				// convert the list to an array
				User[] returnUsersArray = Arrays.copyOf(returnUsersList.toArray(), returnUsersList.toArray().length, User[].class);
				return returnUsersArray;
	    }
}
