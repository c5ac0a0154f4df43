/*
 * Panel that takes an integer flag value and, when validateAndGenerate is called, asks the
 * ServerAdministration to generate a diagnostic dump with it. The result message or the error is
 * shown in a message box. The constructor stores the admin object, lays out a note above a
 * labelled number field, and fixes the preferred size. DiagnosticFileDialog calls
 * validateAndGenerate from its OK hook.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Component for collecting server diagnostic file flags.
 */
public class DiagnosticFileComponent extends JPanel
{
    /**
     * Used only by validateAndGenerate.
     */
    private ServerAdministration m_admin;
    private NumberField m_flags;

    public DiagnosticFileComponent(ServerAdministration admin, int flags)
    {
        m_admin = admin;
        init(flags);
        setPreferredSize(new Dimension(400, 150));
    }

    private void init(int flags)
    {
        setLayout(new BorderLayout());
        m_flags = new NumberField(flags);
        JLabel flagLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIG_DMP_FLAGS_LABEL));
        m_flags.setFieldLabel(flagLabel);
        m_flags.setFieldWidth(50);
        // The note cannot take focus, so tabbing skips it.
        JTextArea note = new JTextArea(Res.getString(Res.GENERATE_NOW_NOTE))
        {
            public boolean isFocusable()
            {
                return false;
            }
        };
        note.setLineWrap(true);
        note.setWrapStyleWord(true);
        note.setEditable(false);
        // Colours and font are copied from the panel so the note reads as plain text.
        note.setForeground(getForeground());
        note.setFont(getFont());
        note.setBackground(getBackground());
        Box b = Box.createVerticalBox();
        b.add(UI.left(note));
        b.add(Box.createVerticalStrut(24));
        JPanel hp = new JPanel();
        hp.setLayout(new BorderLayout());
        hp.add(UI.horiz(flagLabel, "6", m_flags, Box.createHorizontalGlue()), BorderLayout.WEST);
        b.add(UI.left(hp));
        b.add(Box.createVerticalGlue());
        add(b, BorderLayout.NORTH);
    }

    /**
     * Any Throwable from reading the field or generating the dump is shown as a warning with its
     * message, and the method returns false.
     */
    public boolean validateAndGenerate()
    {
        try
        {
            int dumpFlags = m_flags.getValue();
            String msg = m_admin.generateDiagnosticDump(dumpFlags);
            JOptionPane.showMessageDialog(this, msg, Res.getString(Res.GENERATE_DIAGNOSTIC_TITLE), JOptionPane.INFORMATION_MESSAGE);        
            return true;
        }
        catch (Throwable th)
        {
            JOptionPane.showMessageDialog(this,th.getMessage(),Res.getString(Res.GENERATE_DIAGNOSTIC_TITLE),JOptionPane.WARNING_MESSAGE);
            return false;
        }               
    }

}
