/*
 * Collects a file description or check-in comment from the user in an OK/Cancel dialog. The
 * constructor builds one panel: a read-only path line above a word-wrapping, length-limited text
 * area. Each getReason call reuses that panel and its components. It fills in the path, relabels
 * the prompt, resets the limit and text, then adds the panel to a newly created dialog. It returns
 * the entered text on OK and null otherwise.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.model.action.ReasonContext;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.cylavan.File;
import com.cylavan.Property;
import com.cylavan.TextProperty;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class CylaVanReasonContext implements ReasonContext {

    private Component m_comp = null;
    private ErrorHandlerImpl m_handler = null;
    private JPanel m_mainComponent = null;
    private JLabel m_label = null;
    private JTextField m_path = null;
    private JLabel m_desc = null;
    private LengthLimitArea m_textField = null;

    public CylaVanReasonContext(Object parent) {
        Component cmp = null;
        // A parent that is not a Component is ignored, leaving m_comp null; that null is then used
        // both by the error handler and as the dialog owner.
        if (parent instanceof Component) cmp = (Component) parent;
        m_comp = cmp;
        m_handler = new ErrorHandlerImpl(m_comp);
        // getReason relies on the fields set here, so the panel must exist before any call.
        initializeComponent();
    }

    @Override
    public String getReason(File file, boolean description) {
        final String path = file.getFullName();
        // A comment is required only for files that are not new and whose project demands check-in
        // comments, so a new file may be confirmed with empty text.
        final boolean requireComment = !file.isNew() && FileUtils
            .requiresCheckinComment(file.getView().getProject());

        m_path.setText(path);
        ButtonFactory.configureLabel(m_desc,
                                     Res.getActionInfo(Res.FILE_METHOD_DESCRIPTION_LABEL_ACTION),
                                     new Object[] {
                                     description ? Res.getString(Res.FILE_METHOD_DESCRIPTION)
                                     : Res.getString(Res.FILE_METHOD_COMMENT)});

        // In comment mode the limit stays 0; in description mode it is the maximum length of the
        // server's "Description" file property.
        int limit = 0;
        if (description) {
            final Property desc = file.getServer().getTypes().FILE.getProperties().
                find("Description");
            // The cast assumes the property found under that name is a TextProperty.
            limit = ((TextProperty) desc).getMaxLength();
        }
        m_textField.setLimit(limit);
        // The text area is shared across calls, so text from the previous call is cleared here.
        m_textField.setText("");

        final OkCancelDialog dialog = OkCancelDialog.create(
            m_comp,
            description ? Res.getString(Res.FILE_METHOD_FILE_DESCRIPTION_TITLE) :
            Res.getString(Res.FILE_METHOD_FILE_COMMENT_TITLE), true);

        // Rejects the input, after showing a warning through m_handler, only when a comment is
        // required and the text area is empty.
        dialog.setInputValidator(new InputValidator() {
            @Override
            public boolean isValidInput() {
                if (requireComment) {
                   if (m_textField.getText().length() == 0) {
                       UserInput.showWarning(m_handler, Res.getString(
                                             Res.FILE_METHOD_REASON_REQUIRED_WARNING_MSG));
                       return false;
                   }
                }
                return true;
            }
        });

        dialog.addCenterPanel(m_mainComponent);
        dialog.show();

        // Returns null when the dialog was not confirmed with OK; otherwise returns the text,
        // which may be empty when no comment is required.
        return dialog.isOK() ? m_textField.getText() : null;
    }

    private void initializeComponent() {
        final Box column = Box.createVerticalBox();
        Box row = Box.createHorizontalBox();
        m_label = ButtonFactory.createLabel(Res.getActionInfo(
                                            Res.FILE_METHOD_FILE_NAME_LABEL_ACTION),
                                            new Object[] {""});
        row.add(m_label);

        m_path = new JTextField();
        m_path.setEditable(false);
        // Copies the label's colours and font and drops the border, so the uneditable path looks
        // like plain label text.
        m_path.setBackground(m_label.getBackground());
        m_path.setForeground(m_label.getForeground());
        m_path.setFont(m_label.getFont());
        m_path.setBorder(BorderFactory.createEmptyBorder());

        row.add(Box.createHorizontalStrut(6));
        row.add(m_path);

        column.add(row);
        column.add(Box.createVerticalStrut(18));

        row = Box.createHorizontalBox();
        // The prompt starts as the description wording, and getReason reconfigures it on every
        // call.
        m_desc = ButtonFactory.createLabel(Res.getActionInfo(
                                            Res.FILE_METHOD_DESCRIPTION_LABEL_ACTION),
                                           new Object[] {Res.getString(Res.FILE_METHOD_DESCRIPTION)});
        row.add(m_desc);
        row.add(Box.createHorizontalGlue());

        column.add(row);

        int limit = 0;
        // The area is 8 rows by 50 columns, with a starting limit of 0 that getReason replaces
        // before each display.
        m_textField = new LengthLimitArea(8, 50, limit);
        m_textField.setLineWrap(true);
        m_textField.setWrapStyleWord(true);

        final JScrollPane scrollPane = new JScrollPane(m_textField);
        scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

        column.add(scrollPane);

        final JPanel panel = new JPanel();
        panel.add(column);
        m_mainComponent = panel;
    }
}
