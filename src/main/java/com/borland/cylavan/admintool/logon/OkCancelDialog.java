package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.model.ActionInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Modal dialog whose OK and Cancel buttons sit in a row (m_southEast true) or a column. isOK
 * reports which way it closed, and hiding disposes it through NestedDialog.
 */
public class OkCancelDialog
    extends NestedDialog
    implements OkEnablerListener, WaitGlassPane.DisabledComponent
{
    protected JButton m_okButton;
    protected JButton cancel;
    private boolean m_isOK = false;
    private Window m_owner;
    protected boolean m_southEast = true;
    private InputValidator m_validator = null;
    private JComponent m_focusComponent = null;
    private boolean m_bFirstUpdate = true;
    private boolean m_disabled = false;
    private JPanel m_buttonPanel;
    private JComponent m_lowerComp = null;
    private int m_extLoc = 0;

    public OkCancelDialog(Dialog owner, String title) {
        this(owner, title, true);
    }

    public OkCancelDialog(Dialog owner, String title, boolean isSouthEast) {
        super(owner, title, true);
        m_owner = owner;
        m_southEast = isSouthEast;
        init();
    }

    public OkCancelDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    public OkCancelDialog(Frame owner, String title, boolean isSouthEast) {
        super(owner, title, true);
        m_owner = owner;
        m_southEast = isSouthEast;
        init();
    }

    /**
     * Creates an OkCancel Dialog. The owner of the dialog is derived
     * from the owner of the component passed.
     *
     * @param comp the component from which to get the relevant
     *       owner for the new dialog.
     * @param title the title of the new dialog
     */
    public static OkCancelDialog create
        (Component comp, String title, boolean isSouthEast) {
        // A Frame or Dialog ancestor becomes the owner. No window, or any other Window type, gives
        // an ownerless dialog.
        Window win = UI.findWindow(comp);
        if (win == null) {
            return new OkCancelDialog((Frame) null, title, isSouthEast);
        }
        if (win instanceof Frame) {
            return new OkCancelDialog((Frame) win, title, isSouthEast);
        }
        if (win instanceof Dialog) {
            return new OkCancelDialog((Dialog) win, title, isSouthEast);
        }
        return new OkCancelDialog((Frame) null, title, isSouthEast);
    }

    /**
     * Sets the validator for the input performed by the this dialog.
     * This validator is used by OK validation if it is installed.
     * This can be null if normal user input processing is allowed.
     */
    public void setInputValidator(InputValidator v) {
        m_validator = v;
    }
    /**
     * @return the InputValidator associated with this dialog
     */
    public InputValidator getInputValidator() {
        return m_validator;
    }

    public void disableKeyEvents(boolean v) {
        m_disabled = v;
    }
    /**
     * While disabled, key events are consumed here and never reach the superclass.
     */
    protected void processKeyEvent(KeyEvent e) {
        if (m_disabled) {
            e.consume();
        }
        else {
            super.processKeyEvent(e);
        }
    }

    public void init() {

        //handle the close event centrally
        addWindowListener(
            new WindowAdapter() {
                // Closing from the title bar counts as Cancel.
                public void windowClosing(WindowEvent event) {
                    m_isOK = false;
                    setVisible(false);
                }
            }
            );

        //configure the glass pane
        setGlassPane(new WaitGlassPane(this));

        //configure the layout
        getContentPane().setLayout(new BorderLayout());

        //create the button panel
        m_buttonPanel = createButtonPanel();
        if (m_southEast) {
            getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);
        }
        else {
            getContentPane().add(m_buttonPanel, BorderLayout.EAST);
        }

        //configure the size and display location of the dialog
        pack();
        // Pack first so centering uses the packed size. A null owner centers the dialog on the
        // screen.
        setLocationRelativeTo(m_owner);
    }

    //
    //Adds properly contextualized action panel to <code>panel</code> parameter
    //to dialog box.
    //
    public void addCenterPanel(JComponent panel) {
        // Pads the panel by 6 pixels on every side except the one facing the buttons: bottom when
        // south, right when east.
        JPanel addPanel = new JPanel();
        addPanel.setLayout(new BorderLayout());
        if (m_southEast) {
            addPanel.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
        }
        else {
            addPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,0));
        }
        // The extension location is read before setExtension, because the rebuilt button panel
        // reads m_extLoc. Non-JComponent extensions are ignored.
        if (panel instanceof IButtonExtension) {
            Object obj =
                ((IButtonExtension)panel).getButtonExtension();
            m_extLoc =
                ((IButtonExtension)panel).getExtensionLocation();
            if (obj != null &&
                obj instanceof JComponent) {
                setExtension((JComponent)obj);
            }
        }
        addPanel.add(panel, BorderLayout.CENTER);
        getContentPane().add(addPanel, BorderLayout.CENTER);

        //configure the size and display location of the dialog
        pack();
        setLocationRelativeTo(m_owner);
    }
    //
    //Adds properly contextualized action panel to <code>panel</code> parameter
    //to dialog box without packing.
    //
    public void addCenterPanelWithoutPacking(JComponent panel) {
        // Same as addCenterPanel, but it does not pack. The caller must size the dialog, because
        // the location is computed from its current size.
        JPanel addPanel = new JPanel();
        if (m_southEast) {
            addPanel.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
        }
        else {
            addPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,0));
        }
        if (panel instanceof IButtonExtension) {
            Object obj =
                ((IButtonExtension)panel).getButtonExtension();
            m_extLoc =
                ((IButtonExtension)panel).getExtensionLocation();
            if (obj != null &&
                obj instanceof JComponent) {
                setExtension((JComponent)obj);
            }
        }
        addPanel.setLayout(new BorderLayout());
        addPanel.add(panel, BorderLayout.CENTER);
        getContentPane().add(addPanel, BorderLayout.CENTER);

        //configure the display location of the dialog
        setLocationRelativeTo(m_owner);
    }
    /**
     * Rebuilds the button panel, which replaces m_okButton and cancel with new buttons. Text,
     * enabled or default state set on the old buttons is lost, so apply those after any extension.
     */
    private void setExtension(JComponent comp) {
        m_lowerComp = comp;
        remove(m_buttonPanel);
        m_buttonPanel = createButtonPanel();
        if (m_southEast) {
            getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);
        }
        else {
            getContentPane().add(m_buttonPanel, BorderLayout.EAST);
        }
    }
    public void setButtonExtension(JComponent comp) {
        setExtension(comp);

        //configure the size and display location of the dialog
        pack();
        setLocationRelativeTo(m_owner);
    }
    /**
    *This method hides the dialogs Ok button and configures the cancel button from the given action.
    */
    public void setOkInvisible(ActionInfo info) {
        // The cancel listener still closes with isOK false.
        m_okButton.setVisible(false);
        UIComponentFactory.configureButton(cancel, info);
    }
    /**
    *This method sets the dialogs Ok button to a new text.
    */
    public void setOkText(ActionInfo info) {
        UIComponentFactory.configureButton(m_okButton, info);
        Font font = m_okButton.getFont();
        String okText = info.getText();
        // Measures the text without antialiasing or fractional metrics, truncates it, then adds 40
        // pixels of padding. Example: a width of 53.7 becomes 53, giving a 93-pixel button before
        // matching Cancel's size.
        Rectangle2D bounds =
            font.getStringBounds(okText, new FontRenderContext(font.getTransform(), false, false));
        int length = (new Double(bounds.getWidth())).intValue();
        m_okButton.setPreferredSize(new Dimension(length+40, m_okButton.getPreferredSize().height));
        m_okButton.setMinimumSize(new Dimension(length+40, m_okButton.getMinimumSize().height));
        m_okButton.setMaximumSize(new Dimension(length+40, m_okButton.getMaximumSize().height));
        UI.makeSameSize(new JComponent[]{m_okButton, cancel});
    }

    /**
     * With no validator, input is always valid. Any Throwable from the validator is shown to the
     * user and counts as invalid, so the dialog stays open.
     */
    protected boolean isValidInput() {
        if (m_validator == null) {
            return true;
        }
        else {
            try {
                return m_validator.isValidInput();
            }
            catch (Throwable t) {
                com.borland.cylavan.admintool.gui.ErrorHandler.showError(this, t);
            }
            return false;
        }
    }

    /**
     * Creates a standard ok, cancel panel.
     */
    public JPanel createButtonPanel() {

        // Creates fresh OK and Cancel buttons on every call and overwrites the fields. OK hides
        // the dialog only if validation passes, while Cancel always hides it with isOK false.
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        //create the ok button
        m_okButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), (Icon) null);
        m_okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if (isValidInput()) {
                        m_isOK = true;
                        setVisible(false);
                    }
                }
            }
            );

        //create the cancel button
        cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), (Icon) null);
        cancel.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    m_isOK = false;
                    setVisible(false);
                }
            }
            );

        //make the size of the two buttons the same
        UI.makeSameSize(new JComponent[]{m_okButton, cancel});

        //add the two buttons to the button panel
        Box buttonBox = null;
        // In a row, glue pushes the buttons right. The extension goes before them for location 0,
        // after them for 1, and is left out for any other value. In a column it always goes at the
        // bottom.
        if (m_southEast) {
            buttonBox = Box.createHorizontalBox();
            if (m_lowerComp != null) {
                //extension location 0: left of the buttons
                if (m_extLoc == 0)
                    buttonBox.add(m_lowerComp);
            }
            buttonBox.add(Box.createHorizontalGlue());
            buttonBox.add(m_okButton);
            buttonBox.add(Box.createHorizontalStrut(6));
            buttonBox.add(cancel);
            if (m_lowerComp != null) {
                //extension location 1: right of the buttons
                if (m_extLoc == 1) {
                    buttonBox.add(Box.createHorizontalStrut(6));
                    buttonBox.add(m_lowerComp);
                }
            }
        }
        else {
            buttonBox = Box.createVerticalBox();
            buttonBox.add(m_okButton);
            buttonBox.add(Box.createVerticalStrut(6));
            buttonBox.add(cancel);
            buttonBox.add(Box.createVerticalGlue());
            if (m_lowerComp != null) {
                buttonBox.add(m_lowerComp);
            }
        }
        bottomPanel.add(buttonBox, BorderLayout.CENTER);

        return bottomPanel;
    }

    /**
     * Return true if this dialog was closed by using the OK button.
     */
    public boolean isOK() {
        // Only the OK button sets this true. It keeps its value after the dialog is hidden or
        // disposed.
        return m_isOK;
    }

    /**
     * Enable or disable the OK button.
     */
    public void setOKEnabled(boolean enable) {
        this.m_okButton.setEnabled(enable);
    }

    /**
     * Turn the default status on and off for the OK button.
     */
    public void setOkDefault(boolean val) {
        if (val) {
            // Enter then triggers OK, which still goes through validation.
            getRootPane().setDefaultButton(m_okButton);
        }
        else {
            getRootPane().setDefaultButton(null);
        }
    }

    /**
     * Static method to display a modal OK,Cancel dialog with the
     * specified center component.
     * @param parent the parent component; uses the generic parent
     *               for the underlying dialog box.
     * @param comp the component to display in the center area
     *             of the dialog.
     * @param title the title of the dialog.
     *
     * @return true if ok was selected, false if not.
     */
    public static boolean showDialog(
        final Component parent,
        final JComponent comp,
        final String title)
    {
        // No validator, buttons in the south row.
        return showDialog(parent, null, comp, title, true);
    }

    /**
     * Static method to display a modal OK,Cancel dialog with the
     * specified center component and validator.
     * @param parent the parent component; uses the generic parent
     *               for the underlying dialog box.
     * @param validator the input validator or null.
     * @param comp the component to display in the center area
     *             of the dialog.
     * @param title the title of the dialog.
     *
     * @return true if ok was selected, false if not.
     */
    public static boolean showDialog(
        final Component parent,
        final InputValidator validator,
        final JComponent comp,
        final String title,
        final boolean isSouthEast)
    {
        // setVisible blocks until the modal dialog closes. isOK stays readable after the hide
        // disposes it.
        OkCancelDialog dlg =
            OkCancelDialog.create(parent, title, isSouthEast);
        if (validator != null) {
            dlg.setInputValidator(validator);
        }
        //wrap the component
        JPanel cntPanel = new JPanel();
        cntPanel.setLayout(new BorderLayout());
        cntPanel.add(comp);

        //add the center panel to this
        dlg.addCenterPanel(cntPanel);

        //display the dialog
        dlg.setVisible(true);

        //
        //Return the value of isOK
        //
        return dlg.isOK();
    }

    public void setFocusComponent(JComponent comp) {
        m_focusComponent = comp;
    }

    public void paint(Graphics g) {
        // Focus is requested once, on the first paint, when the dialog is showing and the request
        // can take effect. The flag is never reset, so showing the dialog again does not refocus.
        if (m_bFirstUpdate) {
            m_bFirstUpdate = false;
            if (m_focusComponent != null) {
                m_focusComponent.requestFocusInWindow();
            }
        }
        super.paint(g);
    }

}
