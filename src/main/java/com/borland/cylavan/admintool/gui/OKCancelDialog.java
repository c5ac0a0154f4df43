/*
 * Shows a modal dialog that wraps a caller-supplied component above a pair of equally sized OK and
 * Cancel buttons and reports which one closed it. Callers build it through create or a
 * constructor, then call confirm, which blocks until a button listener disposes the dialog and
 * returns the m_wasOk flag those listeners set. Each press first asks a hook: validateOKHook
 * consults an optional InputValidator set through setInputValidator, while validateCancelHook
 * always agrees, and a false hook keeps the dialog open. The Frame and Dialog constructors build
 * the same buttons and layout and differ only in the owner type handed to JDialog.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.InputValidator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * A standard dialog that shows a content area and OK/Cancel
 * buttons.
 */
public class OKCancelDialog extends JDialog {

    private static final String SPRING_CONSTRAINT = "spring";
    private static final String FIVE = "5";

    private JButton m_ok;
    private JButton m_cancel;
    /**
     * Set only by the button listeners and reset by confirm, so closing the window any other way
     * leaves it false.
     */
    private boolean m_wasOk = false;
    private InputValidator m_validator = null;

    /**
     * Picks the owner from the window that contains owner: an AdminFrame becomes the Frame owner,
     * and any other window, or none, yields an unowned dialog.
     */
    public static OKCancelDialog create(Component owner, String title, Component contents) {

        Window w = UI.findWindow(owner);
        AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;

        if (parent == null)
            return new OKCancelDialog((Frame)null, title, contents);

        if (parent instanceof Frame)
            return new OKCancelDialog((Frame)parent, title, contents);

        return new OKCancelDialog((Frame) null, title, contents);
    }

    public OKCancelDialog(Frame owner, String title, Component contents) {

        // The true argument makes the dialog modal, which is what lets confirm block on setVisible
        // until dispose runs.
        super(owner, title, true);

        m_ok = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_ACTION));
        m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_ACTION));
        m_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A false result, including one from a validator that throws, leaves the dialog
                // showing so the user can correct the input.
                if (validateOKHook()) {
                    m_wasOk = true;
                    dispose();
                }
            }
        });

        m_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (validateCancelHook()) {
                    m_wasOk = false;
                    dispose();
                }
            }
        });

        // force same sizes
        Dimension okdim = m_ok.getPreferredSize();
        Dimension canceldim = m_cancel.getPreferredSize();

        // Both buttons take the larger width and the larger height; for example OK at 60x25 and
        // Cancel at 75x23 both become 75x25.
        int width = okdim.width > canceldim.width ? okdim.width : canceldim.width;
        int height = okdim.height > canceldim.height ? okdim.height : canceldim.height;

        m_ok.setPreferredSize(new Dimension(width, height));
        m_cancel.setPreferredSize(new Dimension(width, height));

        // layout
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(UI.vert(FIVE, UI.horiz(FIVE, contents, FIVE)), BorderLayout.CENTER);
        // Makes OK the root pane's default button, so pressing Enter goes through the same
        // validation as a click.
        getRootPane().setDefaultButton(m_ok);
        getContentPane().add(UI.vert(FIVE, UI.horiz(SPRING_CONSTRAINT, m_ok, FIVE, m_cancel, FIVE), FIVE), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Constructor.  Parent frame is required to give this dialog model UI.
     */
    public OKCancelDialog(Frame owner, String title, Component contents, boolean bAllowChange) {
        // A false bAllowChange disables OK, leaving Cancel or closing the window as the only ways
        // out, so confirm then returns false.
        this(owner, title, contents);
        if (!bAllowChange) {
            m_ok.setEnabled(false);
        }
    }

    /**
     * Constructor.  Parent dialog is required to give this dialog model UI.
     */
    public OKCancelDialog(Dialog owner, String title, Component contents) {

        super(owner, title, true);

        m_ok = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_ACTION));
        m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_ACTION));
        m_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (validateOKHook()) {
                    m_wasOk = true;
                    dispose();
                }
            }
        });

        m_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (validateCancelHook()) {
                    m_wasOk = false;
                    dispose();
                }
            }
        });

        // force same sizes
        Dimension okdim = m_ok.getPreferredSize();
        Dimension canceldim = m_cancel.getPreferredSize();

        int width = okdim.width > canceldim.width ? okdim.width : canceldim.width;
        int height = okdim.height > canceldim.height ? okdim.height : canceldim.height;

        m_ok.setPreferredSize(new Dimension(width, height));
        m_cancel.setPreferredSize(new Dimension(width, height));

        // layout
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(UI.vert(FIVE, UI.horiz(FIVE, contents, FIVE)), BorderLayout.CENTER);
        getRootPane().setDefaultButton(m_ok);
        getContentPane().add(UI.vert(FIVE, UI.horiz(SPRING_CONSTRAINT, m_ok, FIVE, m_cancel, FIVE),
                                     FIVE), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Constructor.  Parent dialog is required to give this dialog model UI.
     */
    public OKCancelDialog(Dialog owner, String title, Component contents, boolean bAllowChange) {
        this(owner, title, contents);
        if (!bAllowChange) {
            m_ok.setEnabled(false);
        }
    }

    public boolean confirm() {
        // Cleared before showing so a reused dialog does not report an earlier OK; setVisible
        // returns only once the modal dialog is hidden or disposed.
        m_wasOk = false;
        setVisible(true);
        return m_wasOk;
    }

    public void setOKInvisible(ActionInfo text) {
        // Leaves a single visible button: OK is hidden and Cancel is relabelled with the given
        // action text.
        m_ok.setVisible(false);
        UIComponentFactory.configureButton(m_cancel, text, null);
    }

    /**
     * Changes the text that appears on an OK button
     * @param text  the new text
     */
    public void setOKText(ActionInfo text) {
        UIComponentFactory.configureButton(m_ok, text, null);
    }

    /**
     * Invoked when OK is pressed.
     * @return true if OK is OK, false if not
     * <p>
     * To give this class a custom validator for the input, call setInputValidator.
     */
    public boolean validateOKHook() {
        if (null == m_validator)
            return true;
        try {
            // Any Throwable from the validator is shown to the user against this dialog and
            // counted as invalid input.
            return m_validator.isValidInput();
        } catch (Throwable t) {
            ErrorHandler.showError(OKCancelDialog.this, t);
            return false;
        }
    }

    /**
     * Invoked when Cancel is pressed.
     * @return true if Cancel is OK, false if not
     */
    public boolean validateCancelHook() {
        // Always lets Cancel close the dialog; a subclass can override this to veto cancelling.
        return true;
    }

    public void setInputValidator(InputValidator v) {
        m_validator = v;
    }

    public InputValidator getInputValidator() { return m_validator; }

}
