package com.caltalix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * FindTextPane - standard behavior for a find text dialog box
 */
public class FindTextPane extends JComponent
{
	private static final long serialVersionUID = 680051511739734426L;
	/**
	 * These are the action commands that listeners receive from fireActionPerformed.
	 */
	public static final String CANCEL_SELECTION = "CancelSelection";
	public static final String FIND_SELECTION = "FindSelection";
	/**
	 * These are the values getFindDirection returns. Down is the initial selection.
	 */
	public static final int FIND_DIRECTION_UP = 1;
	public static final int FIND_DIRECTION_DOWN = 0;

	private JDialog m_dialog = null;
	private JTextField m_editField = null;
	private JCheckBox m_caseCheck = null;
	private JRadioButton m_directionUp = null;
	private JRadioButton m_directionDown = null;
	private JButton m_approveButton = null;
	private JButton m_cancelButton = null;
	private JLabel m_textEntryLabel = null;
	private JPanel m_lowerGroup = null;
	private JPanel m_directionButtons = null;
	
	/**
	 * Field defaults are set before the constructor body runs, so the getters it calls see these
	 * values. The direction panel starts hidden: it is built but not added until
	 * setDirectionVisible(true).
	 */
	private boolean m_directionVisible = false;
	private int m_textColumns = 5;
	private String m_approveButtonText = "Find Next";
	private String m_cancelButtontext = "Cancel";
	private String m_textEntryLabelText = "Find what:";
	private String m_searchText = "";
	private String m_directionLabel = "Direction";
	private String m_directionUpText = "Up";
	private String m_directionDownText = "Down";
	private String m_matchCase = "Match case";
	
	public FindTextPane()
	{
		setLayout(new BorderLayout());
		
		JPanel midGroup = new JPanel();
		midGroup.setLayout(new BoxLayout(midGroup, BoxLayout.Y_AXIS));
		midGroup.setBorder(new EmptyBorder(10, 10, 10, 10));

		// what to search for
		JPanel wsGroup = new JPanel();
		wsGroup.setLayout(new BoxLayout(wsGroup, BoxLayout.X_AXIS));
		m_textEntryLabel = new JLabel(getTextEntryLabel());
		// The mnemonics set in this constructor are not changed by the text setters.
		m_textEntryLabel.setDisplayedMnemonic('n');
		wsGroup.add(m_textEntryLabel);
		// getText() runs here while m_editField is still null, so it returns the stored default.
		// This is why getText checks for null.
		m_editField = new JTextField(getText(), getTextColumns());
		m_textEntryLabel.setLabelFor(m_editField);
		wsGroup.add(m_editField);
		
		// Disable/Enable approve button based on editing input field
		m_editField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent event)
			{
				checkEnable(event);
			}
			public void removeUpdate(DocumentEvent event)
			{
				checkEnable(event);
			}
			public void changedUpdate(DocumentEvent event)
			{
				checkEnable(event);
			}
			private void checkEnable(DocumentEvent event)
			{
				// Find is enabled only while the field holds at least one character. setText also
				// triggers this listener.
				m_approveButton.setEnabled(event.getDocument().getLength() > 0);
			}
		});
		
		// which direction to search in
		ButtonGroup ms = new ButtonGroup();
		m_directionButtons = new JPanel();
		m_directionButtons.setBorder(new TitledBorder(getDirectionLabel()));
		m_directionUp = new JRadioButton(getDirectionUpText());
		m_directionUp.setMnemonic('U');
		m_directionButtons.add(m_directionUp);
		ms.add(m_directionUp);
		m_directionDown = new JRadioButton(getDirectionDownText());
		m_directionDown.setMnemonic('D');
		m_directionButtons.add(m_directionDown);
		ms.add(m_directionDown);
		m_directionDown.setSelected(true);
		
		// what is and what is not important
		m_lowerGroup = new JPanel();
		m_lowerGroup.setLayout(new BoxLayout(m_lowerGroup, BoxLayout.X_AXIS));
		m_caseCheck = new JCheckBox(getMatchCaseText());
		m_caseCheck.setMnemonic('c');
		m_lowerGroup.add(m_caseCheck);
		if (isDirectionVisible())
		{
			m_lowerGroup.add(m_directionButtons);
		}
		
		midGroup.add(wsGroup);
		midGroup.add(m_lowerGroup);
		
		JPanel rightGroup = new JPanel();
		rightGroup.setLayout(new BoxLayout(rightGroup, BoxLayout.Y_AXIS));
		rightGroup.setBorder(new EmptyBorder(10, 10, 10, 10));
		m_approveButton = new JButton(getApproveButtonText());
		m_approveButton.setMnemonic('F');
		m_approveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				approveSelection();
			}
		});
		// The button starts disabled because the field starts empty. The document listener enables
		// it.
		m_approveButton.setEnabled(false);
		rightGroup.add(m_approveButton);
		m_cancelButton = new JButton(getCancelButtonText());
		m_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				cancelSelection();
			}
		});
		rightGroup.add(m_cancelButton);
		
		// Both buttons take the largest preferred, minimum and maximum sizes of the pair, so the
		// vertical box shows them at equal width.
		makeSameSize(new JComponent[] {m_cancelButton, m_approveButton});
		add(midGroup, java.awt.BorderLayout.CENTER);
		add(rightGroup, java.awt.BorderLayout.EAST);
	}
	
	/**
	 * Generate a dialog that the find pane can be used in
	 * @param parentComponent Component
	 * @param title String
	 * @return JDialog
	 */
	public JDialog createDialog(Component parentComponent, String title)
	{
		JDialog dialog;
		
		// The dialog is built once and reused. Later calls ignore parentComponent and title.
		if (m_dialog != null)
		{
			dialog = m_dialog;
		}
		else
		{
			// This is null when no ancestor is a Frame, and the dialog is then created without an
			// owner frame.
			Frame frame = getFrameForComponent(parentComponent);
			dialog = new JDialog(frame)
			{
				private static final long serialVersionUID = 7016648123369137454L;

				/**
				 * Customize show/setVisible so we can request focus on the edit field
				 */
				public void show()
				{
					// Callers may use either show() or setVisible(true), so both overrides request
					// focus after the window is shown.
					super.show();
					// Everytime we display, request the focus on the edit field
					m_editField.requestFocus();
				}
				public void setVisible(boolean theFlag)
				{
					super.setVisible(theFlag);
					// always request focus on the edit field when we're visible
					if (theFlag)
					{
						m_editField.requestFocus();
					}
				}
			};
			dialog.setTitle(title);
			dialog.getContentPane().add(this);
			dialog.pack();
			m_dialog = dialog;
		}
		return dialog;
	}
	
	/**
	 * Get the content of the text field
	 * 
	 * @return String
	 */
	public String getText()
	{
		// Returns the live field content and caches it. The stored default is returned only before
		// the field exists.
		if (m_editField != null)
		{
			m_searchText = m_editField.getText();
		}
		return m_searchText;
	}
	
	/**
	 * Set the displayed text in the text field
	 * @param text String
	 */
	public void setText(String text)
	{
		m_searchText = text;
		m_editField.setText(m_searchText);
	}
	
	public int getTextColumns()
	{
		return m_textColumns;
	}
	
	public void setTextColumns(int textColumns)
	{
		// Zero columns are allowed. A negative count is rejected before the field is touched.
		if (textColumns < 0)
		{
			throw new IllegalArgumentException();
		}
		m_textColumns = textColumns;
		m_editField.setColumns(textColumns);
	}
	
	public boolean isCaseMatched()
	{
		boolean result = false;
		if (m_caseCheck != null)
		{
			result = m_caseCheck.isSelected();
		}
		return result;
	}
	
	public void setCaseMatched(boolean matched)
	{
		if (m_caseCheck != null)
		{
			m_caseCheck.setSelected(matched);
		}
	}
	
	/**
	 * 
	 * @return int either FIND_DIRECTION_UP or FIND_DIRECTION_DOWN
	 */
	public int getFindDirection()
	{
		int result;
		// Down is reported whenever Up is not selected.
		if (m_directionUp.isSelected())
		{
			result = FIND_DIRECTION_UP;
		}
		else
		{
			result = FIND_DIRECTION_DOWN;
		}
		return result;
	}
	
	public void setFindDirection(int direction)
	{}

	public String getApproveButtonText()
	{
		return m_approveButtonText;
	}

	public void setApproveButtonText(String approveButtonText)
	{
		m_approveButtonText = approveButtonText;
		if (m_approveButton != null)
		{
			m_approveButton.setText(m_approveButtonText);
		}
	}

	public String getCancelButtonText()
	{
		return m_cancelButtontext;
	}

	public void setCancelButtonText(String cancelButtonText)
	{
		m_cancelButtontext = cancelButtonText;
		if (m_cancelButton != null)
		{
			m_cancelButton.setText(m_cancelButtontext);
		}
	}

	public String getTextEntryLabel()
	{
		return m_textEntryLabelText;
	}

	public void setTextEntryLabel(String textEntryLabel)
	{
		m_textEntryLabelText = textEntryLabel;
		if (m_textEntryLabel != null)
		{
			m_textEntryLabel.setText(m_textEntryLabelText);
		}
	}
	
	public String getDirectionLabel()
	{
		return m_directionLabel;
	}
	
	public void setDirectionLabel(String directionLabel)
	{
		m_directionLabel = directionLabel;
		if (m_directionButtons != null)
		{
			Border b = m_directionButtons.getBorder();
			// The label is always stored, but it is applied only while the panel still has a
			// TitledBorder.
			if (b instanceof TitledBorder)
			{
				((TitledBorder)b).setTitle(m_directionLabel);
			}
		}
	}
	
	public String getDirectionUpText()
	{
		return m_directionUpText;
	}
	
	public void setDirectionUpText(String directionUpText)
	{
		m_directionUpText = directionUpText;
		if (m_directionUp != null)
		{
			m_directionUp.setText(m_directionUpText);
		}
	}
	
	public String getDirectionDownText()
	{
		return m_directionDownText;
	}
	
	public void setDirectionDownText(String directionDownText)
	{
		m_directionDownText = directionDownText;
		if (m_directionDown != null)
		{
			m_directionDown.setText(m_directionDownText);
		}
	}

	public String getMatchCaseText()
	{
		return m_matchCase;
	}

	public void setMatchCaseText(String caseAsMatchText)
	{
		m_matchCase = caseAsMatchText;
		if (m_caseCheck != null)
		{
			m_caseCheck.setText(m_matchCase);
		}
	}

	public boolean isDirectionVisible()
	{
		return m_directionVisible;
	}
	
	public void setDirectionVisible(boolean directionVisible)
	{
		// Acting only on a real change keeps the panel from being added twice or removed when it
		// is absent.
		if ((directionVisible != m_directionVisible) == true)
		{
			m_directionVisible = directionVisible;
			if (m_directionVisible)
			{
				m_lowerGroup.add(m_directionButtons);
			}
			else
			{
				m_lowerGroup.remove(m_directionButtons);
			}
		}
	}

	/**
	 * Approve the selection
	 */
	private void approveSelection()
	{
		// Find leaves the dialog open so it can be pressed repeatedly.
		fireActionPerformed(FIND_SELECTION);
	}
	
	/**
	 * Cancel the operation
	 */
	private void cancelSelection()
	{
		// Cancel hides the dialog before the listeners are told.
		if (m_dialog != null)
		{
			m_dialog.setVisible(false);
		}
		fireActionPerformed(CANCEL_SELECTION);
	}
	
    /**
     * Add an ActionListener to the FindTextPane.
     * 
     * @param l the listener to add
     */
    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }


    /**
     * Remove an ActionListener from the FindTextPane.
     * 
     * @param l the listener to remove
     */
    public void removeActionListener(ActionListener l)
    {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Notify all listeners that have registered interest for notification on
     * this event type. The event instance is lazily created. 
     * 
     * @param s the ActionEvent.getActionCommand() value
     * @see javax.swing.event.EventListenerList
     */
    protected void fireActionPerformed(String s)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying those
        // that are interested in this event
        ActionEvent actionEvent = null;
        // The list holds class/listener pairs, so the loop steps by two from the last pair and
        // listeners added last are told first. All of them share one event, and no event is made
        // if no ActionListener is registered.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ActionListener.class)
            {
            	// Lazily create the event:
            	if (actionEvent == null)
            	{
            		actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s);
            	}
            	((ActionListener)listeners[i+1]).actionPerformed(actionEvent);
            }
        }
    }
    
	/**
	 * Get the Frame that contains the specified component or null.
	 * A null Component will always return null.
	 * A Component that is a Frame will return itself.
	 * Any other component will find its parent frame (if any)
	 * 
	 * @param component java.awt.Component
	 * @return Frame that contains the component
	 */
	public static Frame getFrameForComponent(Component component)
	{
		Frame result = null;
		if (component != null)
		{
			if (component instanceof Frame)
			{
				result = (Frame)component;
			}
			else
			{
				// This climbs the parents until it reaches a Frame, and gives null when there is
				// none.
				result = getFrameForComponent(component.getParent());
			}
		}
		return result;
	}
	
	/**
	 * Helper method that goes through a set of JComponents and makes them all the same size.
	 * @param elements JComponent[]
	 */
	private static void makeSameSize(JComponent[] elements)
	{
		// An empty array is left alone. The first element seeds the maximums.
		if (elements.length == 0)
		{
			return;
		}
		int maxWidth;
		int maxHeight;
		int maxMaxWidth;
		int maxMaxHeight;
		int maxMinWidth;
		int maxMinHeight;

		maxWidth = elements[0].getPreferredSize().width;
		maxHeight = elements[0].getPreferredSize().height;
		maxMaxWidth = elements[0].getMaximumSize().width;
		maxMaxHeight = elements[0].getMaximumSize().height;
		maxMinWidth = elements[0].getMinimumSize().width;
		maxMinHeight = elements[0].getMinimumSize().height;
		for (int i=0; i<elements.length; i++)
		{
			Dimension pref = null;
			pref = elements[i].getPreferredSize();
			if (pref.width > maxWidth){maxWidth=pref.width;}
			if (pref.height > maxHeight){maxHeight=pref.height;}
			Dimension max = null;
			max = elements[i].getMaximumSize();
			if (max.width > maxMaxWidth){maxMaxWidth=max.width;}
			if (max.height > maxMaxHeight){maxMaxHeight=max.height;}
			Dimension min = null;
			min = elements[i].getMinimumSize();
			if (min.width > maxMinWidth){maxMinWidth=min.width;}
			if (min.height > maxMinHeight){maxMinHeight=min.height;}
		}
		// For example, preferred widths of 90 and 70 both become 90, and heights are handled the
		// same way.
		Dimension givenNestedPreferredSize = new Dimension(maxWidth, maxHeight);
		Dimension givenNestedMaximumSize = new Dimension(maxMaxWidth, maxMaxHeight);
		Dimension givenNestedMinimumSize = new Dimension(maxMinWidth, maxMinHeight);
		for (int i=0; i<elements.length; i++)
		{
			elements[i].setPreferredSize(givenNestedPreferredSize);
			elements[i].setMinimumSize(givenNestedMinimumSize);
			elements[i].setMaximumSize(givenNestedMaximumSize);
		}
	}
}
