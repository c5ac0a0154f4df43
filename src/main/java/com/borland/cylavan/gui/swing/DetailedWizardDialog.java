package com.borland.cylavan.gui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An abstract wizard dialog with a details panel that can be
 * shown or hidden beside the wizard content by a toggle button.
 * Subclasses supply the details component and its colors.
 */
public abstract class DetailedWizardDialog extends WizardDialog
{

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////// Instance Variables //////////////////////////
    ///////////////////////////////////////////////////////////////////////

    private JButton m_detailsBtn;

    protected DefaultMutableTreeNode m_root;

    private JPanel m_detailsPanel;

    ///////////////////////////////////////////////////////////////////////
    /////////////////////////////// Methods ///////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    /******************************************************************************
     *                      <P>Detailed Wizard Dialog Constructor.
     *                      </P>
     *
     * @param owner        the parent frame used by this wizard
     * @param title        the title of this wizard
     ******************************************************************************/
    public DetailedWizardDialog(Frame owner, String title)
    {
        super(owner, title);
    }

    /******************************************************************************
     *                      <P>Detailed Wizard Dialog Constructor.
     *                      </P>
     *
     * @param owner        the parent frame used by this wizard
     * @param title        the title of this wizard
     * @param icon         the icon used by this wizard
     ******************************************************************************/
    public DetailedWizardDialog(Frame owner, String title, ImageIcon icon)
    {
        super(owner, title, icon);
    }

    /******************************************************************************
     *                      <P>Detailed Wizard Dialog Constructor.
     *                      </P>
     *
     * @param owner        the parent dialog used by this wizard
     * @param title        the title of this wizard
     ******************************************************************************/
    public DetailedWizardDialog(Dialog owner, String title)
    {
        super(owner, title);
    }

    /******************************************************************************
     *                      <P>Detailed Wizard Dialog Constructor.
     *                      </P>
     *
     * @param owner        the parent dialog used by this wizard
     * @param title        the title of this wizard
     * @param icon         the icon used by this wizard
     ******************************************************************************/
    public DetailedWizardDialog(Dialog owner, String title, ImageIcon icon)
    {
        super(owner, title, icon);
    }

    /******************************************************************************
     *                      <P>Initializes the dialog and creates the details panel.
     *                      </P>
     *
     * @param icon          the icon for this dialog
     ******************************************************************************/
    protected void initWizardDialog(ImageIcon icon)
    {
        // The superclass setup runs first. getDetailsComponent and both color methods are called
        // at this point, so subclasses must be able to answer them during initialization.
        super.initWizardDialog(icon);
        m_detailsPanel = createDetailsPanel();
    }

    /******************************************************************************
     *                      <P>Returns true if the details panel is showing.
     *                      </P>
     *
     * @return true if the details panel is showing, false otherwise
     ******************************************************************************/
    public boolean isDetailsPanelShowing()
    {
        // "Showing" means the panel is a child of the content pane, not that it is visible on
        // screen.
        return containsDetailsPanel();
    }

    /******************************************************************************
     *                      <P>Toggles the details panel.
     *                      </P>
     *
     ******************************************************************************/
    public void toggleDetailsPanel()
    {
        // Runs the same listener as a user click, so the button text and layout stay in step. It
        // needs createButtonPanel to have run first, otherwise m_detailsBtn is null.
        m_detailsBtn.doClick();
    }

    /******************************************************************************
     *                      <P>Creates the panel with the wizard buttons and
     *                         the details toggle button.
     *                      </P>
     *
     * @return the button panel
     ******************************************************************************/
    public JPanel createButtonPanel()
    {
        // Must run before the boxes below, which add m_back, m_next, m_finish and m_cancel.
        createButtons();
        m_detailsBtn = new JButton(">>");
        m_detailsBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The button shows ">>" while the details are hidden and "<<" while they are
                // shown.
                if(containsDetailsPanel())
                {
                    getContentPane().remove(m_detailsPanel);
                    m_detailsBtn.setText(">>");
                }
                else
                {
                    getContentPane().add(m_detailsPanel, BorderLayout.EAST);
                    m_detailsBtn.setText("<<");
                }
                invalidate();
                validate();
                // pack() resizes the dialog so it grows or shrinks by the width of the details
                // panel.
                pack();
            }

        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        // The leading glue pushes all the buttons to the right, with 6-pixel gaps before Finish,
        // Cancel and the details button.
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(m_back);
        box.add(m_next);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_finish);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_cancel);
        box.add(Box.createHorizontalStrut(6));
        box.add(m_detailsBtn);
        Box vert = Box.createVerticalBox();
        vert.add(new JSeparator());
        vert.add(Box.createVerticalStrut(6));
        buttonPanel.add(vert, BorderLayout.NORTH);
        buttonPanel.add(box, BorderLayout.CENTER);
        return buttonPanel;
    }

    /******************************************************************************
     *                      <P>Creates the panel that will have the details
     *                         on it.
     *                      </P>
     *
     * @return the panel wrapping the details component
     ******************************************************************************/
    public JPanel createDetailsPanel()
    {
        // Built once; the same instance is added to and removed from the content pane on each
        // toggle.
        JPanel detailsPanel = new JPanel();
        detailsPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        detailsPanel.setBackground(this.getBackgroundColor());
        detailsPanel.setLayout(new BorderLayout());
        detailsPanel.add(getDetailsComponent(), BorderLayout.CENTER);
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BorderLayout());
        outerPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        outerPanel.setBackground(this.getOuterBackgroundColor());
        outerPanel.add(detailsPanel, BorderLayout.CENTER);
        return outerPanel;
    }

    /******************************************************************************
     *                      <P>Returns the details component associated with the
     *                         detailed wizard.
     *                      </P>
     *
     * @return the component for the details.
     ******************************************************************************/
    public abstract Component getDetailsComponent();

    /******************************************************************************
     *                      <P>Returns the background color of the details component.
     *                      </P>
     *
     * @return the background color of the details component
     ******************************************************************************/
    public abstract Color getBackgroundColor();

    /******************************************************************************
     *                      <P>Returns the outer background color of the details component.
     *                      </P>
     *
     * @return the outer background color of the details component
     ******************************************************************************/
    public abstract Color getOuterBackgroundColor();

    /******************************************************************************
     *                      <P>Returns true if we contain the details panel.
     *                      </P>
     *
     * @return true if we contain the details panel, false otherwise
     ******************************************************************************/
    private boolean containsDetailsPanel()
    {
        // Only direct children of the content pane are checked. m_detailsPanel must already be
        // created by initWizardDialog, otherwise this throws.
        Component[] components = getContentPane().getComponents();
        for(int i = 0; i < components.length; i++)
        {
            if(m_detailsPanel.equals(components[i]))
            {
                return true;
            }
        }
        return false;
    }
}
