/*
 * Builds a search form with a text field, a match-case box, optional up/down radio buttons and
 * Find Next/Cancel buttons, and reports button presses to registered ActionListeners as action
 * commands. createDialog wraps this same panel in one dialog, owned by the caller's window and
 * reused on later calls. Find Next is enabled only while the field holds text, and it fires
 * FIND_SELECTION without closing the dialog, so callers read getText, isCaseMatched and
 * getFindDirection on each event. Cancel hides the dialog first and then fires CANCEL_SELECTION.
 * Each caption setter stores the string and also updates the live widget when it exists.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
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

// Find text panel for the visual diff; fires FIND_SELECTION / CANCEL_SELECTION action events.
class FindTextPane extends JComponent
{
    public final static String CANCEL_SELECTION = "CancelSelection";
    public final static String FIND_SELECTION = "FindSelection";
    public final static int    FIND_DIRECTION_UP = 1;
    public final static int    FIND_DIRECTION_DOWN = 0;

    /**
     * Dialog that holds the pane; on platforms other than Mac it turns on input-method
     * composition, and each time it is shown it moves focus into the search field so the user can
     * type at once.
     */
    class FindDialog extends JDialog
    {
        public FindDialog(Dialog parent) 
        {
            super(parent);
            if (!RuntimeEnvironment.isMac()) 
            {
                getInputContext().setCompositionEnabled(true);
            }
        }

        public FindDialog(Frame parent) 
        {
            super(parent);
            if (!RuntimeEnvironment.isMac()) 
            {
                getInputContext().setCompositionEnabled(true);
            }
        }

    
        /**
         * Both show and setVisible(true) are overridden so focus reaches the search field
         * whichever call is used; the focus request comes after the superclass call has made the
         * window visible.
         */
        public void show()
        {
            super.show();
            m_editField.requestFocus();
        }

        public void setVisible(boolean b)
        {
            super.setVisible(b);
            if (b) m_editField.requestFocus(); 
        }
    }

    /**
     * Null until the first createDialog call; after that, every createDialog call returns this
     * dialog and cancelSelection hides it.
     */
    private JDialog      m_dialog = null;
    private JTextField   m_editField = null;
    private JCheckBox    m_caseCheck = null;
    private JRadioButton m_directionUp = null;
    private JRadioButton m_directionDown = null;
    private JButton      m_approveButton = null;
    private JButton      m_cancelButton = null;
    private JLabel       m_textEntryLabel = null;
    private JPanel       m_lowerGroup = null;
    private JPanel       m_directionButtons = null;
    
    /**
     * False at construction, so the constructor leaves the direction panel out;
     * setDirectionVisible(true) adds it later.
     */
    private boolean      m_directionVisible = false;

    /**
     * Initial width of the search field in columns; it is applied when the field is built and
     * again by setTextColumns.
     */
    private int          m_textColumns = 5;
    private String       m_approveButtonText = "Find Next";
    private String       m_cancelButtontext = "Cancel";
    private String       m_textEntryLabelText = "Find what:";
    /**
     * Last text read from or written to the field; getText refreshes it from the field whenever
     * the field exists.
     */
    private String       m_searchText = "";
    private String       m_directionLabel = "Direction";
    private String       m_directionUpText = "Up";
    private String       m_directionDownText = "Down";
    private String       m_matchCase = "Match case";

    
    public FindTextPane() 
    {
        super();      
        setLayout(new BorderLayout());

        JPanel mainGroup = new JPanel();
        mainGroup.setLayout(new BoxLayout(mainGroup, BoxLayout.Y_AXIS));
        mainGroup.setBorder(new EmptyBorder(10, 10, 10, 10));

        JPanel editGroup = new JPanel();
        editGroup.setLayout(new BoxLayout(editGroup, BoxLayout.X_AXIS));
        m_textEntryLabel = new JLabel(getTextEntryLabel());
        // Together with setLabelFor below, this makes Alt+N move focus to the search field.
        m_textEntryLabel.setDisplayedMnemonic('n');
        editGroup.add(m_textEntryLabel);

        // getText runs here before m_editField is assigned, so its null check makes it return the
        // initial empty m_searchText.
        m_editField = new JTextField(getText(), getTextColumns());
        m_textEntryLabel.setLabelFor(m_editField);
        editGroup.add(m_editField);
        // Each insert, remove or attribute change re-evaluates Find Next, which stays enabled only
        // while the document length is above zero: typing "a" enables it and deleting that
        // character disables it again.
        m_editField.getDocument().addDocumentListener(new DocumentListener()
        {
                public void insertUpdate(DocumentEvent e)
                {
                    checkEnable(e);
                }

                public void removeUpdate(DocumentEvent e)
                {
                    checkEnable(e);
                }

                public void changedUpdate(DocumentEvent e)
                {
                    checkEnable(e);
                }

                private void checkEnable(DocumentEvent e)
                {
                    m_approveButton.setEnabled(e.getDocument().getLength() > 0);
                }

        });

        // The ButtonGroup makes the two radio buttons exclusive; Down starts selected, so
        // getFindDirection returns FIND_DIRECTION_DOWN until the user picks Up.
        ButtonGroup directionButtons = new ButtonGroup();
    
        m_directionButtons = new JPanel();
        m_directionButtons.setBorder(new TitledBorder(getDirectionLabel()));
            
        m_directionUp = new JRadioButton(getDirectionUpText());
        m_directionUp.setMnemonic('U');
        m_directionButtons.add(m_directionUp);
        directionButtons.add(m_directionUp);
    
        m_directionDown = new JRadioButton(getDirectionDownText());
        m_directionDown.setMnemonic('D');
        m_directionButtons.add(m_directionDown);

        directionButtons.add(m_directionDown);
        m_directionDown.setSelected(true);

        m_lowerGroup = new JPanel();
        m_lowerGroup.setLayout(new BoxLayout(m_lowerGroup, BoxLayout.X_AXIS));

        m_caseCheck = new JCheckBox(getMatchCaseText());
        m_caseCheck.setMnemonic('c');
        m_lowerGroup.add(m_caseCheck);

        // This is false during construction because m_directionVisible starts false; the panel is
        // still fully built so setDirectionVisible can add it later without rebuilding anything.
        if (isDirectionVisible())
        {
            m_lowerGroup.add(m_directionButtons);
        }

        mainGroup.add(editGroup);
        mainGroup.add(m_lowerGroup);

        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));        
        box.setBorder(new EmptyBorder(10, 10, 10, 10));

        m_approveButton = new JButton(getApproveButtonText());
        m_approveButton.setMnemonic('F');
        m_approveButton.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    approveSelection();
                }
        });
        // Starts disabled because the field starts empty and the document listener reacts only to
        // later edits.
        m_approveButton.setEnabled(false);
        box.add(m_approveButton);

        m_cancelButton = new JButton(getCancelButtonText());
        m_cancelButton.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    cancelSelection();
                }
        });
        box.add(m_cancelButton);
        
        // Runs after both buttons exist so each takes the larger of their preferred, minimum and
        // maximum sizes, and the two line up in the button column.
        makeSameSize(new JComponent[]{m_cancelButton, m_approveButton});

        add(mainGroup, BorderLayout.CENTER);
        add(box, BorderLayout.EAST);
    }
    

    /**
     * The first call picks the owner from the window holding parentComponent: a Dialog owner if
     * that window is a dialog, a Frame owner if it is a frame, otherwise an ownerless dialog. It
     * then sets the title, adds this pane and packs to its preferred size. Later calls return the
     * cached dialog and ignore their own parentComponent and title.
     */
    public JDialog createDialog(Component parentComponent, String title)
    {
        JDialog newDialog;

        if (m_dialog != null)
        {
            newDialog = m_dialog;
        }
        else
        {
            Window window = UIUtil.findWindow(parentComponent);
            
            if (window instanceof Dialog)
            {
                newDialog = new FindDialog((Dialog)window);
            }
            else
            if (window instanceof Frame)
            {
                newDialog = new FindDialog((Frame)window);
            }
            else
            {
                newDialog = new FindDialog((Frame)null);
            }

            newDialog.setTitle(title);
            newDialog.getContentPane().add(this);
            newDialog.pack();

            m_dialog = newDialog;
        }

        return newDialog;
    }


    /**
     * Reads through to the field so that typed text is returned, and caches it in m_searchText.
     */
    public String getText()
    {
        if (m_editField != null)
        {
            m_searchText = m_editField.getText();
        }
        return m_searchText;
    }

    /**
     * Setting the field's text fires document events, so Find Next is enabled or disabled to match
     * the new text.
     */
    public void setText(String text)
    {
        m_searchText = text;
        m_editField.setText(text);
    }
    
    public int getTextColumns()
    {
        return m_textColumns;
    }

    public void setTextColumns(int columns)
    {
        // Negative counts are rejected before the field is touched; zero is accepted.
        if (columns < 0) throw new IllegalArgumentException();
        m_textColumns = columns;
        m_editField.setColumns(columns);
    }

    /**
     * Returns false when the checkbox does not exist.
     */
    public boolean isCaseMatched()
    {
        boolean selected = false;
        if (m_caseCheck != null)
        {
            selected = m_caseCheck.isSelected();
        }
        return selected;
    }

    public void setCaseMatched(boolean match)
    {
        if (m_caseCheck != null)
        {
            m_caseCheck.setSelected(match);
        }
    }

    /**
     * Up selected gives FIND_DIRECTION_UP (1); anything else, including Down, gives
     * FIND_DIRECTION_DOWN (0).
     */
    public int getFindDirection()
    {
        int direction;

        if (m_directionUp.isSelected())
        {
            direction = FIND_DIRECTION_UP;
        }
        else
        {
            direction = FIND_DIRECTION_DOWN;
        }

        return direction;
    }

    public void setFindDirection(int direction)
    {
    }
    

    public String getApproveButtonText()
    {
        return m_approveButtonText;
    }

    public void setApproveButtonText(String text)
    {
        m_approveButtonText = text;
        if (m_approveButton != null)
        {
            m_approveButton.setText(text);
        }
    }
    
    public String getCancelButtonText()
    {
        return m_cancelButtontext;
    }

    public void setCancelButtonText(String text)
    {
        m_cancelButtontext = text;
        if (m_cancelButton != null)
        {
            m_cancelButton.setText(text);
        }
    }
    
    public String getTextEntryLabel()
    {
        return m_textEntryLabelText;
    }

    public void setTextEntryLabel(String label)
    {
        m_textEntryLabelText = label;
        if (m_textEntryLabel != null)
        {
            m_textEntryLabel.setText(label);
        }
    }

    public String getDirectionLabel()
    {
        return m_directionLabel;
    }

    /**
     * The title lives in the TitledBorder set by the constructor, so it is changed on the border
     * itself; if the border has been replaced by another type, only the stored string changes.
     */
    public void setDirectionLabel(String label)
    {
        m_directionLabel = label;
    
        if (m_directionButtons != null)
        {    
            Border border = m_directionButtons.getBorder();
            if (border instanceof TitledBorder) 
            {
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
    
        if (m_directionUp != null)
        {
            m_directionUp.setText(text);
        }
    }

    public String getDirectionDownText()
    {
        return m_directionDownText;
    }

    public void setDirectionDownText(String text)
    {
        m_directionDownText = text;
        if (m_directionDown != null)
        {
            m_directionDown.setText(text);
        }
    }

    public String getMatchCaseText()
    {
        return m_matchCase;
    }

    public void setMatchCaseText(String text)
    {
        m_matchCase = text;

        if (m_caseCheck != null)
        {
            m_caseCheck.setText(text);
        }
    }


    public boolean isDirectionVisible()
    {
        return m_directionVisible;
    }

    /**
     * Acts only when the flag flips, so repeated calls with the same value never add the direction
     * panel twice or remove it when it is absent.
     */
    public void setDirectionVisible(boolean b)
    {
        boolean changed = (b != m_directionVisible);

        if (changed)
        {
            m_directionVisible = b;

            if (b)
            {
                m_lowerGroup.add(m_directionButtons);
            }
            else
            {
                m_lowerGroup.remove(m_directionButtons);
            }
        }
    }


    // --------------------------------------------------------------------------------------------
    // Event Handlers
    // --------------------------------------------------------------------------------------------
    private void approveSelection()
    {
        // The dialog stays open, so the user can press Find Next again and again.
        fireActionPerformed(FIND_SELECTION);
    }

    private void cancelSelection()
    {
        // The dialog is hidden before listeners run, so a CANCEL_SELECTION listener finds it
        // already closed.
        if (m_dialog != null)
        {
            m_dialog.setVisible(false);
        }

        fireActionPerformed(CANCEL_SELECTION);
    }


    // --------------------------------------------------------------------------------------------
    // Event Brokering
    // --------------------------------------------------------------------------------------------
    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }    

    public void removeActionListener(ActionListener l)
    {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * listenerList holds alternating class/listener pairs, hence the step of two and the i+1
     * access; walking from the end notifies the most recently added listener first. One
     * ActionEvent carrying the command is shared by all listeners, and it is not built at all when
     * no listener is registered.
     */
    protected void fireActionPerformed(String command)
    {
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = null;

        // Reverse loop, getting ActionListeners
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ActionListener.class)
            {
                // Lazily create the event object
                if (e == null)
                {
                    e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
                }
                
                ((ActionListener)listeners[i+1]).actionPerformed(e);
            }
        }
    }
    
    /**
     * Recurses up the parent chain until it reaches a Frame; returns null for a null component or
     * when no ancestor is a Frame.
     */
    public static Frame getFrameForComponent(Component parentComponent)
    {
        Frame frame = null;
    
        if (parentComponent != null)
        {
            if (parentComponent instanceof Frame)
            {
                frame = (Frame)parentComponent;
            }
            else
            {
                frame = getFrameForComponent(parentComponent.getParent());
            }
        }

        return frame;
    }
     
    /**
     * Takes the largest width and the largest height of the preferred, maximum and minimum sizes
     * across the list and sets all three on every component. For example, preferred sizes 75x25
     * and 90x23 both become 90x25. An empty array returns before index 0 is read.
     */
    private static void makeSameSize(JComponent[] list)
    {
        if (list.length == 0) return;
    
        int prefw = list[0].getPreferredSize().width;
        int prefh = list[0].getPreferredSize().height;
        int maxw = list[0].getMaximumSize().width;
        int maxh = list[0].getMaximumSize().height;
        int minw = list[0].getMinimumSize().width;
        int minh = list[0].getMinimumSize().height; 
    
        int i;
    
        // Index 0 is included again; it only compares against its own seed values, so it changes
        // nothing.
        for (i = 0; i < list.length; i++)
        {
            Dimension dim = null;

            dim = list[i].getPreferredSize();

            if (dim.width > prefw)
            {
                prefw = dim.width;
            }

            if (dim.height > prefh)
            {
                prefh = dim.height;
            }

            dim = list[i].getMaximumSize();

            if (dim.width > maxw)
            {
                maxw = dim.width;
            }
        
            if (dim.height > maxh)
            {               
                maxh = dim.height;
            }
        
            dim = list[i].getMinimumSize();
        
            if (dim.width > minw)
            {
                minw = dim.width;
            }
        
            if (dim.height > minh)
            {
                minh = dim.height;
            }
        }
    
        Dimension prefdim = new Dimension(prefw, prefh);
        Dimension maxdim  = new Dimension(maxw, maxh);
        Dimension mindim  = new Dimension(minw, minh);

        for (i = 0; i < list.length; i++)
        {
            list[i].setPreferredSize(prefdim);
            list[i].setMinimumSize(mindim);
            list[i].setMaximumSize(maxdim);
        } 
    }
}
