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
 * FindTextPane pane allows the user to select text to match.
 * It provides options for which direction and if it should
 * match the case of the text.  One or more instances of
 * FindTextPane can be created and displayed in
 * a JDialog (or smiliar) container.
 *
 * <p>
 *
 * <h5>Notes:</h5> The FindTextPane pane is designed to be
 * part of another application to allow the user to select
 * values with the option of additionally providing default values.
 * The design of the FindTextPane pane is based on the
 * javax.swing.JFileChooser class. In many respects, this
 * pane may be treated as similar to the JFileChooser.
 *
 * @see javax.swing.JFileChooser
 */
public class FindTextPane extends JComponent
{ 
  //
  // Public Constants

  /** Direction when find next is selected */
  public static final int FIND_DIRECTION_UP 	= 1;
  /**
   * getFindDirection returns one of these two values; Down is selected by default when the pane is
   * built.
   */
  public static final int FIND_DIRECTION_DOWN 	= 0;

  /*
   * Public Events Names
   */
  public static final String CANCEL_SELECTION = "CancelSelection";
  /**
   * These are the action commands passed to listeners by fireActionPerformed, so a listener tells
   * Find Next from Cancel by comparing getActionCommand with them.
   */
  public static final String FIND_SELECTION   = "FindSelection";

  //
  // Private members

  private JDialog m_dialog			= null;
  private JTextField m_editField		= null;
  private JCheckBox m_caseCheck		= null;
  private JRadioButton m_directionUp  = null;
  private JRadioButton m_directionDown= null;

  private JButton m_approveButton		= null;
  private JButton m_cancelButton		= null;

  private JLabel m_textEntryLabel		= null;
  private JPanel m_lowerGroup			= null;
  private JPanel m_directionButtons	= null;

  private boolean m_directionVisible = false;

  /**
   * Width of the text field in columns; setTextColumns rejects negative values.
   */
  private int m_textColumns = 5;

  /* Default text strings */
  private String  m_approveButtonText			= "Find Next";
  private String  m_cancelButtontext			= "Cancel";
  private String  m_textEntryLabelText			= "Find what:";
  private String  m_searchText					= "";
  private String  m_directionLabel				= "Direction";
  private String  m_directionUpText				= "Up";
  private String  m_directionDownText			= "Down";
  private String  m_matchCase				    = "Match case";


  //
  // Constructors

  public FindTextPane()
  {
	super();
	setLayout(new BorderLayout());
	JPanel content = new JPanel();
	content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
	content.setBorder(new EmptyBorder(10,10,10,10));

	JPanel textEntryHolder = new JPanel();
	textEntryHolder.setLayout(new BoxLayout(textEntryHolder, BoxLayout.X_AXIS));
	m_textEntryLabel = new JLabel(getTextEntryLabel());
	m_textEntryLabel.setDisplayedMnemonic('n');

	textEntryHolder.add(m_textEntryLabel);
	// m_editField is still null here, so getText returns the cached m_searchText, which is an
	// empty string by default.
	m_editField = new JTextField(getText(), getTextColumns());
	m_textEntryLabel.setLabelFor(m_editField);
	textEntryHolder.add(m_editField);

	// The listener is added after the field is built with its initial text, so that text raises no
	// event. Later edits, including setText, toggle Find Next.
	m_editField.getDocument().addDocumentListener(new DocumentListener() {
	   public void insertUpdate(DocumentEvent e) { checkEnable(e); }
	   public void removeUpdate(DocumentEvent e) { checkEnable(e); }
	   public void changedUpdate(DocumentEvent e) { checkEnable(e); }
	   private void checkEnable(DocumentEvent e) {
		  // Find Next is enabled only while the field holds at least one character.
		  // m_approveButton is created further down, which works because no document event can
		  // arrive before construction ends.
		  m_approveButton.setEnabled(e.getDocument().getLength() > 0);
	   }
	});

	// Create the buttonGroup before Direction Buttons.
	ButtonGroup buttonGroup = new ButtonGroup();

	m_directionButtons = new JPanel();
	m_directionButtons.setBorder( new TitledBorder(getDirectionLabel()) );
	m_directionUp = new JRadioButton(getDirectionUpText());
	m_directionUp.setMnemonic('U');
	m_directionButtons.add(m_directionUp);
	buttonGroup.add(m_directionUp);
	m_directionDown = new JRadioButton(getDirectionDownText());
	m_directionDown.setMnemonic('D');
	m_directionButtons.add(m_directionDown);
	buttonGroup.add(m_directionDown);

	// Buttons in a ButtonGroup start with none selected. Selecting Down makes getFindDirection
	// return FIND_DIRECTION_DOWN until the user changes it.
	m_directionDown.setSelected(true);

	m_lowerGroup = new JPanel();
	m_lowerGroup.setLayout(new BoxLayout(m_lowerGroup, BoxLayout.X_AXIS));

	m_caseCheck = new JCheckBox(getMatchCaseText());
	m_caseCheck.setMnemonic('c');
	m_lowerGroup.add(m_caseCheck);

	// m_directionVisible is false at this point, so the direction panel starts detached;
	// setDirectionVisible(true) attaches it later.
	if (isDirectionVisible()) {
	   m_lowerGroup.add(m_directionButtons);
	}

	content.add(textEntryHolder);
	content.add(m_lowerGroup);

	JPanel actionButtonHolder = new JPanel();
	actionButtonHolder.setLayout(new BoxLayout(actionButtonHolder, BoxLayout.Y_AXIS));
	actionButtonHolder.setBorder(new EmptyBorder(10, 10, 10, 10));

	m_approveButton = new JButton( getApproveButtonText() );
	m_approveButton.setMnemonic('F');
	m_approveButton.addActionListener( new ActionListener() {
	   public void actionPerformed(ActionEvent event) {
		  approveSelection();
	   }
	});

	// Starts disabled to match the empty field; the document listener keeps it in step from here
	// on.
	m_approveButton.setEnabled(false);

	actionButtonHolder.add(m_approveButton);

	m_cancelButton = new JButton( getCancelButtonText() );
	m_cancelButton.addActionListener( new ActionListener() {
	   public void actionPerformed(ActionEvent event) {
		  cancelSelection();
	   }
	});

	actionButtonHolder.add(m_cancelButton);

	// Gives both buttons one size so they line up in the vertical button column.
	makeSameSize( new JComponent[] {
	   m_cancelButton,
	   m_approveButton});

	add(content, BorderLayout.CENTER);
	add(actionButtonHolder, BorderLayout.EAST);
  }


  //
  // Public Methods

  /**
   * Gets the reference to the generated dialog. Programmers
   * can use this to define additional properties for the
   * dialog such as its location.
   * <p>
   * In order to activate the dialog, both createDialog and show
   * must be called.
   */
  public JDialog createDialog(Component parent, String title)
  {
	JDialog dialog;

	// Only the first call builds the dialog. Later calls return the same dialog and ignore the
	// parent and title passed in.
	if (m_dialog != null) {
	   // Use the existing dialog
	   dialog = m_dialog;
	} else {
	   // Create a new dialog.
	   Frame owner = getFrameForComponent(parent);
	   // Both show and setVisible are overridden so the text field gets focus however the dialog
	   // is opened. A null owner frame is allowed, and Swing then uses a shared hidden frame.
	   dialog = new JDialog(owner) {
		  public void show() {
			super.show();
			m_editField.requestFocus();
		  }
		  public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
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



  //
  // Public Properties
  public String getText()
  {
	// Reads the live field when it exists and caches the result, so calls made while the field is
	// null still get a value.
	if (m_editField != null) {
	   m_searchText = m_editField.getText();
	}

	return m_searchText;
  }

  public void setText(String value)
  {
	m_searchText = value;
	m_editField.setText(value);
  }

  public int getTextColumns()
  {
	return m_textColumns;
  }

  public void setTextColumns(int columnCount)
  {
	// Zero is allowed; a JTextField with zero columns takes its width from its text and the
	// layout.
	if (columnCount < 0)
		throw new IllegalArgumentException();
	m_textColumns = columnCount;
	m_editField.setColumns(columnCount);
  }

  public boolean isCaseMatched()
  {
	boolean checked = false;
	if (m_caseCheck != null) {
	   checked = m_caseCheck.isSelected();
	}
	return checked;
  }

  public void setCaseMatched(boolean matched)
  {
	if (m_caseCheck != null) {
	   m_caseCheck.setSelected(matched);
	}
  }

  public int getFindDirection()
  {
	int findDirection;
	if (m_directionUp.isSelected()) {
	   findDirection = FIND_DIRECTION_UP;
	}
	else {
	   findDirection = FIND_DIRECTION_DOWN;
	}

	return findDirection;
  }

  public void setFindDirection(int direction)
  {
  }


  public String getApproveButtonText()
  {
	return m_approveButtonText;
  }

  public void setApproveButtonText(String ok)
  {
	m_approveButtonText = ok;
	if (m_approveButton != null) {
	   m_approveButton.setText(ok);
	}
  }

  public String getCancelButtonText()
  {
	return m_cancelButtontext;
  }

  public void setCancelButtonText(String ok)
  {
	m_cancelButtontext = ok;
	if (m_cancelButton != null) {
	   m_cancelButton.setText(ok);
	}
  }

  public String getTextEntryLabel()
  {
	return m_textEntryLabelText;
  }

  public void setTextEntryLabel(String label)
  {
	m_textEntryLabelText = label;
	if (m_textEntryLabel != null) {
	   m_textEntryLabel.setText(label);
	}
  }

  public String getDirectionLabel()
  {
	return m_directionLabel;
  }

  public void setDirectionLabel(String label)
  {
	m_directionLabel = label;
	if (m_directionButtons != null) {
	   Border border = m_directionButtons.getBorder();
	   if (border instanceof TitledBorder) {
		  ((TitledBorder)border).setTitle(label);
	   }
	}
  }

  public String getDirectionUpText()
  {
	return m_directionUpText;
  }

  public void setDirectionUpText(String text)
  {
	m_directionUpText = text;
	if (m_directionUp != null) {
	   m_directionUp.setText(text);
	}
  }

  public String getDirectionDownText()
  {
	return m_directionDownText;
  }

  public void setDirectionDownText(String label)
  {
	m_directionDownText = label;
	if (m_directionDown != null) {
	   m_directionDown.setText(label);
	}
  }

  public String getMatchCaseText()
  {
	return m_matchCase;
  }

  public void setMatchCaseText(String caseText)
  {
	m_matchCase = caseText;

	if (m_caseCheck != null) {
	   m_caseCheck.setText(caseText);
	}
  }

  public boolean isDirectionVisible()
  {
	return m_directionVisible;
  }

  public void setDirectionVisible(boolean visible)
  {
	// old is true when the requested visibility differs from the current one. This guard keeps the
	// panel from being added twice or removed when it is absent.
	boolean old = (visible != m_directionVisible);

	if (old) {
	   m_directionVisible = visible;
	   if (visible) {
		 m_lowerGroup.add(m_directionButtons);
	   }
	   else {
		 m_lowerGroup.remove(m_directionButtons);
	   }
	}
  }


  private void approveSelection()
  {
	// Fires without hiding the dialog, so Find Next can be pressed repeatedly.
	fireActionPerformed(FIND_SELECTION);
  }

  private void cancelSelection()
  {
	// Hide the dialog, if one was created
	if (m_dialog != null) {
	   // The dialog is hidden before listeners are told, so they see it already closed.
	   m_dialog.setVisible(false);
	}
	fireActionPerformed(CANCEL_SELECTION);
  }

  private static Class actionListenerClass = null;

  /**
   * Adds an ActionListener.
   * <p>
   *
   * @param	l		The ActionListener to add
   */

  public void addActionListener(ActionListener l)
  {
	// The class is looked up on first use and cached in the static field. removeActionListener and
	// fireActionPerformed use the same lazy lookup.
	listenerList.add
	   ((actionListenerClass == null ?
		 actionListenerClass = classForName("java.awt.event.ActionListener") :
		 actionListenerClass), l);
  }

  /**
   * Removes an ActionListener.
   * <p>
   *
   * @param	l		The ActionListener to remove
   */

  public void removeActionListener(ActionListener l)
  {
	listenerList.remove
	   ((actionListenerClass == null ?
		 actionListenerClass = classForName("java.awt.event.ActionListener") :
		 actionListenerClass), l);
  }

  /**
   * Notifies all listeners that have registered interest for
   * notification on this event type.  The event instance
   * is lazily created using the parameters passed into
   * the fire method.
   * <p>
   *
   * @see EventListenerList
   */

  protected void fireActionPerformed(String command)
  {
	// Guaranteed to return a non-null array
	Object[] listeners = listenerList.getListenerList();
	// One event is created on the first matching listener and shared by all that follow.
	ActionEvent e = null;
	// Process the listeners last to first, notifying
	// those that are interested in this event
	for (int i = listeners.length-2; i>=0; i-=2) {
	   // The list holds class and listener pairs, so stepping by 2 from length-2 visits each class
	   // slot. The listener added last is notified first.
	   if (listeners[i] ==
		   (actionListenerClass == null ?
			(actionListenerClass = classForName("java.awt.event.ActionListener")) :
			actionListenerClass))
	   {
		 if (e == null)
			e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		 ((ActionListener)listeners[i+1]).actionPerformed(e);
	   }
	}
  }



  //
  // Utility methods

  /**
   * Returns the frame in which the component is displayed.
   */
  public static Frame getFrameForComponent(Component component)
  {
	Frame owner = null;
	if (component != null) {
	   // Walks up the parent chain to the first Frame. Returns null when the chain holds none or
	   // the component is null.
	   if (component instanceof Frame) {
		  owner = (Frame)component;
	   }
	   else {
		  owner = getFrameForComponent(component.getParent());
	   }
	}
	return owner;
  }
  /*
   * Make a group of components the same size.
   * Resets max, min, and preferred sizes.
   * Useful for setting all buttons on a panel to the same size.
   */

  private static void makeSameSize(JComponent[] comps)
  {
	// Preferred, minimum and maximum size are each set to the largest width and the largest height
	// found, taken separately. For preferred sizes of 75x26 and 90x28, both components get 90x28.
	if (comps.length == 0) return;

	// Initialize
	int prefX = comps[0].getPreferredSize().width;
	int prefY = comps[0].getPreferredSize().height;
	int maxX = comps[0].getMaximumSize().width;
	int maxY = comps[0].getMaximumSize().height;
	int minX = comps[0].getMinimumSize().width;
	int minY = comps[0].getMinimumSize().height;

	// Find max X & Y
	for (int i=0; i<comps.length; i++) {

	   // Preferred
	   Dimension d = null;
	   d = comps[i].getPreferredSize();
	   if (d.width > prefX) prefX = d.width;
	   if (d.height > prefY) prefY = d.height;

	   // Maximum
	   d = comps[i].getMaximumSize();
	   if (d.width > maxX) maxX = d.width;
	   if (d.height > maxY) maxY = d.height;

	   // Minimum
	   d = comps[i].getMinimumSize();
	   if (d.width > minX) minX = d.width;
	   if (d.height > minY) minY = d.height;
	}

	Dimension prefD = new Dimension(prefX, prefY);
	Dimension maxD = new Dimension(maxX, maxY);
	Dimension minD = new Dimension(minX, minY);

	// Set Size
	for (int i=0; i<comps.length; i++) {
	   comps[i].setPreferredSize(prefD);
	   comps[i].setMinimumSize(minD);
	   comps[i].setMaximumSize(maxD);
	}
  }

  /**
   * Package private method to translate exceptions into
   * java.lang.NoClassDefFoundError exceptions
   *
   * @param c Name of the class to load
   */

   static Class classForName(String c)
   {
	try {
	   return Class.forName(c);
	}
	catch (ClassNotFoundException e) {
	   // Turns the checked exception into an Error so callers need no try block.
	   throw new NoClassDefFoundError( e.getMessage() );
	}
   }


}
