/*
 * Builds a modal-style wizard. An icon column sits on the left, a CardLayout panel of WizardPanel
 * steps sits above a read-only message area, and Back, Next, Finish and Cancel buttons sit below a
 * separator. Subclasses add steps with addNextPanel or addCardPanel before show. show picks the
 * starting card (by the name from setInitialPanel, otherwise the first), initializes it and
 * refreshes button states. Next and Back move the card and m_currentPanel together, calling
 * initialize on the card being entered, and Next and Finish go ahead only when the current card's
 * canProceed returns true. Finish then runs validateAndOperate, and m_isFinished records whether
 * the dialog closed through a successful finish rather than cancel, escape or the window close
 * box.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * Base class that creates a dialog that acts as a wizard.
 */
public class WizardDialog extends NestedDialog implements WaitGlassPane.DisabledComponent
{
    /**
     * name of the escape action
     */
    private static final String ESCAPE = "escape";

    // initial text of the message area
    private static final String EMPTY_ONE_SPACE_STRING = " ";

    /**
     * flag indicating whether the wizard was finished
     */
    private boolean m_isFinished = false;

    /**
     * panel where wizard panels are displayed
     */
    protected JPanel m_cardPanel;

    /**
     * panel where navigational buttons are displayed
     */
    protected JPanel m_buttonPanel;

    /**
     * "Next" button
     */
    protected JButton m_next;

    /**
     * "Back" button
     */
    protected JButton m_back;

    /**
     * "Finish" button
     */
    protected JButton m_finish;

    /**
     * "Cancel" button
     */
    protected JButton m_cancel;

    /**
     * total number of wizard panels in this wizard
     */
    protected int m_totalPanels = 0;

    /**
     * index of the current panel
     */
    protected int m_currentPanel = 0;

    /**
     * panel with which wizard should start
     */
    protected String m_initialPanel = null;

    /**
     * area for messages
     */
    protected JTextArea m_area;

    /**
     * error handler for use when validation errors occur
     */
    ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

    /**
     * Constructs a wizard dialog given the parent frame and a title.
     *
     * @param owner the parent frame that owns this dialog.
     * @param title the title of this dialog.
     */
    public WizardDialog(Frame owner, String title)
    {
        // Delegates with a null icon, which initWizardDialog replaces with an empty ImageIcon.
        this(owner, title, null);
    }

    /**
     * Constructs a wizard dialog given the parent frame, a title, and an
     * icon.
     *
     * @param owner the parent frame that owns this dialog.
     * @param title the title of this dialog.
     * @param icon the icon to display in the dialog.
     */
    public WizardDialog(Frame owner, String title, ImageIcon icon)
    {
        super(owner, title, true);
        // The layout is built here after the superclass is set up, and every constructor that does
        // not delegate with this(...) must make this call.
        initWizardDialog(icon);
    }

    /**
     * Constructs a wizard dialog given the parent dialog and a title.
     *
     * @param owner the parent dialog that owns this dialog.
     * @param title the title of this dialog.
     */
    public WizardDialog(Dialog owner, String title)
    {
        this(owner, title, null);
    }

    /**
     * Constructs a wizard dialog given the parent dialog, a title, and an
     * icon.
     *
     * @param owner the parent dialog that owns this dialog.
     * @param title the title of this dialog.
     * @param icon the icon to display in the dialog.
     */
    public WizardDialog(Dialog owner, String title, ImageIcon icon)
    {
        super(owner, title, true);
        initWizardDialog(icon);
    }

    /**
     * Performs dialog initialization common to all constructors.
     *
     * @param icon the image to display on the left side of the dialog.
     */
    protected void initWizardDialog(ImageIcon icon)
    {
        // Closing through the title bar counts as a cancel: it clears m_isFinished and hides the
        // dialog like doCancelAction does, but without calling it, so an override of
        // doCancelAction does not run on this path.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                m_isFinished = false;
                setVisible(false);
            }

            public void windowOpened(WindowEvent e)
            {
                // Repacks when the window first opens so its size fits the cards and text present
                // at that moment.
                pack();
            }
        });

        // A null icon becomes an empty ImageIcon so createMainPanel can always build its JLabel.
        if (icon == null)
        {
            icon = new ImageIcon();
        }

        JPanel cp = new JPanel();
        cp.setLayout(new BorderLayout());
        cp.add(createMainPanel(icon), BorderLayout.CENTER);
        cp.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(cp, BorderLayout.CENTER);
        // Sizes the dialog from the preferred sizes set in createMainPanel (a 500x315 card area
        // plus the message area) and the button row.
        pack();
    }

    /**
     * When true, processKeyEvent swallows every key event reaching the dialog; it is set only
     * through disableKeyEvents.
     */
    private boolean m_disabled = false;

    public void disableKeyEvents(boolean val)
    {
        m_disabled = val;
    }

    /**
     * Consuming the event while disabled keeps it from reaching the superclass handling, so keys
     * have no effect; otherwise normal processing continues.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        if (m_disabled)
        {
            e.consume();
        }
        else
        {
            super.processKeyEvent(e);
        }
    }

    /**
     * Creates the main panel for this wizard including the panel that displays
     * wizard.
     *
     * @param icon the image icon to display for this wizard.
     * @return the main panel.
     */
    public JPanel createMainPanel(ImageIcon icon)
    {
        // Assigns m_cardPanel and m_area, which the rest of the class relies on, so it must run
        // before any card is added. The icon is pinned to the top of a WEST column, and the cards
        // sit above the message area in the CENTER.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add(new JLabel(icon), BorderLayout.NORTH);
        imagePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
        // Every step is added to this CardLayout panel, and a card's index in it is the value kept
        // in m_currentPanel.
        m_cardPanel = new JPanel(new CardLayout());
        // With minimum and preferred size both fixed at 500x315, the card area's preferred size no
        // longer depends on which card is largest.
        m_cardPanel.setMinimumSize(new Dimension(500, 315));
        m_cardPanel.setPreferredSize(new Dimension(500, 315));

        // The overrides of both focus methods keep the message area out of focus traversal, so Tab
        // moves between the wizard controls without stopping in it.
        m_area = new EOLTextArea(EMPTY_ONE_SPACE_STRING)
        {
            public boolean isManagingFocus()
            {
                return false;
            }

            public boolean isFocusTraversable()
            {
                return false;
            }
        };
        m_area.setBorder(BorderFactory.createEmptyBorder(6, 3, 0, 0));
        m_area.setPreferredSize(new Dimension(200, 50));
        m_area.setLineWrap(true);
        m_area.setWrapStyleWord(true);
        // Read-only and painted with the panel's own background and font, so it shows as text
        // rather than as an input field.
        m_area.setEditable(false);
        m_area.setForeground(Color.black);
        m_area.setBackground(mainPanel.getBackground());
        m_area.setFont(mainPanel.getFont());

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder());
        centerPanel.add(m_cardPanel, BorderLayout.CENTER);
        centerPanel.add(m_area, BorderLayout.SOUTH);
        mainPanel.add(imagePanel, BorderLayout.WEST);
        mainPanel.add(centerPanel, BorderLayout.CENTER);

        return mainPanel;
    }

    /**
     * Creates the button panel for this wizard including all navigational
     * buttons.
     *
     * @return the button panel for this wizard.
     */
    public JPanel createButtonPanel()
    {
        // createButtons must run first, because the Box below adds m_back, m_next, m_finish and
        // m_cancel, which would otherwise still be null.
        createButtons();

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        Box box = Box.createHorizontalBox();
        // Leading glue pushes the buttons to the right edge; Back and Next sit together with no
        // gap, and 6-pixel struts set off Finish and Cancel.
        box.add(Box.createHorizontalGlue());
        box.add(m_back);
        box.add(m_next);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_finish);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_cancel);
        Box vert = Box.createVerticalBox();
        // A separator plus a 6-pixel strut above the buttons divides them from the main panel.
        vert.add(new JSeparator());
        vert.add(Box.createVerticalStrut(6));
        buttonPanel.add(vert, BorderLayout.NORTH);
        buttonPanel.add(box, BorderLayout.CENTER);

        return buttonPanel;
    }

    /**
     * Creates the buttons on the button panel.
     */
    protected void createButtons()
    {
        // Back is not default-capable, so Enter never triggers it; the root pane's default button
        // is moved between Next and Finish by their setEnabled overrides below.
        m_back = ButtonFactory.createButton(Res.getActionInfo(Res.BACK_WIZARD_BUTTON_ACTION), null);
        m_back.setDefaultCapable(false);

        m_back.addActionListener(new ActionListener()
        {
            // Going back re-initializes the previous card before showing it, steps the CardLayout,
            // toggles the two cards' visibility by hand and then decrements m_currentPanel.
            // m_currentPanel must be above 0 here, and setButtonsEnabled keeps Back disabled on
            // card 0.
            public void actionPerformed(ActionEvent event)
            {
                ((WizardPanel) m_cardPanel.getComponent(m_currentPanel - 1)).initialize();
                CardLayout layout = (CardLayout) m_cardPanel.getLayout();
                layout.previous(m_cardPanel);

                ((WizardPanel) m_cardPanel.getComponent(m_currentPanel)).setVisible(false);
                ((WizardPanel) m_cardPanel.getComponent(m_currentPanel - 1)).setVisible(true);
                m_cardPanel.validate();

                m_currentPanel--;

                // Recomputes Back and Next for the new index; for example, moving from card 1 to
                // card 0 disables Back.
                setButtonsEnabled();
            }
        });

        ActionInfo nextInfo = Res.getActionInfo(Res.NEXT_WIZARD_BUTTON_ACTION);
        // Next is an anonymous subclass so that enabling it also makes it the root pane's default
        // button, letting Enter advance the wizard.
        m_next = new JButton(nextInfo.getDisplayText())
        {
            public void setEnabled(boolean enable)
            {
                super.setEnabled(enable);
                if (enable)
                    WizardDialog.this.getRootPane().setDefaultButton(m_next);
            }
        };
        ButtonFactory.configureButton(m_next, nextInfo);

        m_next.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // The current card vetoes moving on by returning false from canProceed, and
                    // then nothing changes. An exception from canProceed or from initializing the
                    // next card is reported through m_handler and also leaves the index unchanged.
                    if ((((WizardPanel) m_cardPanel.getComponent(m_currentPanel)).canProceed()))
                    {
                        ((WizardPanel) m_cardPanel.getComponent(m_currentPanel + 1)).initialize();
                        CardLayout layout = (CardLayout) m_cardPanel.getLayout();
                        layout.next(m_cardPanel);

                        // explicitly hide the old card and show the new one
                        ((WizardPanel) m_cardPanel.getComponent(m_currentPanel)).setVisible(false);
                        ((WizardPanel) m_cardPanel.getComponent(m_currentPanel + 1)).setVisible(true);
                        // Lays the card panel out again after the manual visibility changes.
                        m_cardPanel.validate();

                        // The index is incremented only after the cards switch, so the
                        // getComponent calls above still see the old card at m_currentPanel and
                        // the new one at m_currentPanel + 1.
                        m_currentPanel++;

                        setButtonsEnabled();
                    }
                }
                catch (Exception exc)
                {
                    UserInput.showError(m_handler, exc);
                }
            }
        }
        );


        ActionInfo finishInfo = Res.getActionInfo(Res.FINISH_WIZARD_BUTTON_ACTION);
        // Like Next, enabling Finish makes it the default button, so whichever of the two was
        // enabled last answers Enter.
        m_finish = new JButton(finishInfo.getDisplayText())
        {
            public void setEnabled(boolean enable)
            {
                super.setEnabled(enable);
                if (enable)
                    WizardDialog.this.getRootPane().setDefaultButton(m_finish);
            }
        };
        ButtonFactory.configureButton(m_finish, finishInfo);

        m_finish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    // Finish first applies the current card's canProceed, then validateAndOperate.
                    // Only when both return true is the wizard marked finished and hidden;
                    // otherwise the dialog stays open on the same card. The base
                    // validateAndOperate returns false, so without an override Finish never closes
                    // the dialog.
                    if ((((WizardPanel) m_cardPanel.getComponent(m_currentPanel)).canProceed()))
                    {
                        if (validateAndOperate())
                        {
                            m_isFinished = true;
                            setVisible(false);
                        }
                    }
                }
                catch (Exception exc)
                {
                    // Exceptions from either check are shown through m_handler, and the dialog
                    // stays open.
                    UserInput.showError(m_handler, exc);
                }
            }
        }
        );


        m_cancel = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_WIZARD_BUTTON_ACTION), null);

        // Wrapped as an AbstractAction so the same object serves both the Cancel button and the
        // escape action registered below.
        AbstractAction cancelAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent event)
            {
                doCancelAction();
            }
        };
        m_cancel.addActionListener(cancelAction);

        setEscapeAction(cancelAction);

        UIUtil.makeSameSize(new JComponent[]{m_back, m_next, m_cancel, m_finish});
    }

    /**
     * This method is called when the user clicks the Cancel/Close button
     * or ESC when this dialog is visible.  Any subclasses that have to override
     * this functionality must call super.doCancelAction().
     */
    protected void doCancelAction()
    {
        // Clears m_isFinished before hiding, so a caller reading isFinished after the dialog
        // closes sees false.
        m_isFinished = false;
        setVisible(false);
    }

    /**
     * Returns the Next button.
     *
     * @return the Next button.
     */
    public JButton getNextButton()
    {
        return m_next;
    }

    /**
     * Returns the Finish button.
     *
     * @return the Finish button.
     */
    public JButton getFinishButton()
    {
        return m_finish;
    }

    /**
     * Method to use with the default card Layout Manager to set the first
     * panel to display.
     *
     * @param name the name of the initial panel to display in this wizard.
     */
    public void setInitialPanel(String name)
    {
        // Only the name is stored. show looks it up among the cards by each WizardPanel's getName,
        // so it must match the name the card was added under.
        m_initialPanel = name;
    }

    /**
     * Displays the dialog.
     */
    public void show()
    {
        // The starting index defaults to 0, the first card. With an initial name set, the loop
        // takes the index of the first WizardPanel whose name equals it, and index 0 is kept if
        // none matches. For example, cards named a, b, c with initial panel b give initialIndex 1,
        // so card b is initialized and shown by name.
        int initialIndex = 0;
        CardLayout layout = (CardLayout) m_cardPanel.getLayout();

        if (m_initialPanel != null)
        {
            Component[] components = m_cardPanel.getComponents();
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof WizardPanel)
                {
                    WizardPanel wp = (WizardPanel) components[i];
                    if (m_initialPanel.equals(wp.getName()))
                    {
                        initialIndex = i;
                        break;
                    }
                }
            }
        }
        ((WizardPanel) m_cardPanel.getComponent(initialIndex)).initialize();
        // Index 0 uses first() instead of show by name, which also covers no name being set or
        // none matching.
        if (initialIndex > 0)
        {
            layout.show(m_cardPanel, m_initialPanel);
        }
        else
        {
            layout.first(m_cardPanel);
        }
        // m_currentPanel is reset on every show, so reopening the dialog starts again from the
        // initial card rather than where it was left.
        m_currentPanel = initialIndex;

        setButtonsEnabled();
        // super.show comes last so the dialog opens with the starting card and button states
        // already in place.
        super.show();
    } //end show()


    /**
     * The wizard dialog subclasses may add a card panel with a variety of
     * of components.
     *
     * @param panel a reference to the wizard panel.
     */
    public void addNextPanel(WizardPanel panel)
    {
        // Adds the card under its own name, which setInitialPanel and show rely on, and repacks so
        // the dialog fits it.
        m_cardPanel.add(panel, panel.getName());
        // m_totalPanels is kept in step with adds and removals, while setButtonsEnabled reads the
        // card panel's component count directly.
        m_totalPanels++;
        pack();
    }

    /**
     * Removes the card panel from the wizard dialog.
     *
     * @param panel the card panel to remove.
     */
    public void removeCardPanel(WizardPanel panel)
    {
        // m_currentPanel is not adjusted here, so callers changing the cards while the dialog is
        // showing must keep the index consistent themselves.
        m_cardPanel.remove(panel);
        m_totalPanels--;
    }

    /**
     * Add a card panel to the wizard.
     *
     * @param panel    the panel to add to the wizard.
     * @param location the location at which to add the panel.
     */
    public void addCardPanel(WizardPanel panel, int location)
    {
        // Inserts the card at the given position in the card order, shifting later cards; unlike
        // addNextPanel, it does not repack.
        m_cardPanel.add(panel, panel.getName(), location);
        m_totalPanels++;
    }

    /**
     * Checks for the presence of a card panel within this wizard.
     *
     * @param panel the panel to check for in this wizard.
     * @return true if the panel is contained in this wizard, false
     *         otherwise.
     */
    public boolean cardPanelContains(Component panel)
    {
        // Compares each card with equals; a null argument returns false without searching.
        boolean contains = false;
        if (panel != null)
        {
            Component[] comps = m_cardPanel.getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                if (panel.equals(comps[i]))
                {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Resizes one button so that it initializes to the same size as a second
     * button.
     *
     * @param first  the button to resize.
     * @param second the button whose sizes are copied.
     */
    public void resizeButton(JButton first, JButton second)
    {
        // All three size hints are copied, so any layout manager treats the two buttons alike
        // whichever hint it honors.
        first.setMinimumSize(second.getMinimumSize());
        first.setPreferredSize(second.getPreferredSize());
        first.setMaximumSize(second.getMaximumSize());
    }

    /**
     * Determines which of the wizard buttons are enabled and disabled.
     */
    public void setButtonsEnabled()
    {
        // Back is enabled on every card except index 0. Next is enabled unless the current card is
        // the last: with 3 cards, indexes 0 and 1 enable Next and index 2 disables it. Finish is
        // not touched here.
        if (m_currentPanel == 0)
        {
            m_back.setEnabled(false);
        }
        else
        {
            m_back.setEnabled(true);
        }
        m_next.setEnabled(m_currentPanel < m_cardPanel.getComponentCount() - 1);
    }

    /**
     * Returns the finished status for this wizard.
     *
     * @return whether the wizard has completed execution.
     */
    public boolean isFinished()
    {
        return m_isFinished;
    }

    /**
     * Called when Finish is pressed and the current panel can proceed.
     * This default method returns false, but subclasses should override it
     * to validate and perform an operation based on user input from the
     * wizard controls.
     *
     * @return true if the wizard completed successfully, or false
     *         if the operation failed with errors.
     */
    protected boolean validateAndOperate()
    {
        return false;
    }

}
