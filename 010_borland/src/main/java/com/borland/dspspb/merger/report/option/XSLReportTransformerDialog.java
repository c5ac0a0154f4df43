/*
 * Helper for a modal dialog that collects a name, an output type and XSL text, and builds an
 * XSLReportTransformer from them. Both public entry points fill the same form through showDialog.
 * One starts with empty values and the text output type; the other starts with the values of an
 * existing transformer. The schema name is passed through unchanged and is never shown. The form
 * is shown in a JOptionPane confirm dialog, and shown again until the input yields a transformer
 * or the user leaves without OK.
 */
package com.borland.dspspb.merger.report.option;

import com.borland.dspspb.merger.report.ReportTransformer;
import com.borland.dspspb.merger.report.XSLReportTransformer;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.StringReader;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.transform.TransformerException;

/**
 * Dialog that asks for the name, the output type and the XSL style sheet of a report
 * transformer, and builds the transformer from them.
 */
public class XSLReportTransformerDialog
{
    /**
     * Choices in the output type box; the box is editable, so the user can also type a type not in
     * this list.
     */
    private static final String[] OUTPUT_TYPES = {
        ReportTransformer.TEXT_OUTPUT_TYPE,
        ReportTransformer.XML_OUTPUT_TYPE,
        ReportTransformer.HTML_OUTPUT_TYPE,
        ReportTransformer.UNIX_SCRIPT,
        ReportTransformer.WINDOWS_SCRIPT,
    };

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private XSLReportTransformerDialog()
    {
    }

    /** A new transformer for the given schema, or null when the dialog is cancelled. */
    public static XSLReportTransformer createXLSReportTransformer(Component parent, String schemaName)
        throws TransformerException
    {
        return showDialog(parent, "", ReportTransformer.TEXT_OUTPUT_TYPE, schemaName, "");
    }

    /**
     * A transformer made from the given one as the user changes it, or null when the dialog is
     * cancelled.
     */
    public static XSLReportTransformer createModifiedXSLReportTransformer(Component parent, XSLReportTransformer transformer)
        throws TransformerException
    {
        // The given transformer is only read; the result is a separate new one.
        return showDialog(parent, transformer.getName(), transformer.getOutputType(),
                          transformer.getSchemaName(), transformer.getXslString());
    }

    private static XSLReportTransformer showDialog(Component parent, String name, String outputType,
                                                   String schemaName, String xsl)
        throws TransformerException
    {
        JTextField nameField = new JTextField(name);
        JComboBox typeBox = new JComboBox(OUTPUT_TYPES);
        typeBox.setEditable(true);
        // Because the box is editable, an output type outside OUTPUT_TYPES is still shown as the
        // selection.
        typeBox.setSelectedItem(outputType);
        JTextArea xslArea = new JTextArea(xsl);
        JScrollPane xslScrollPane = new JScrollPane(xslArea);
        xslScrollPane.setPreferredSize(new Dimension(500, 300));

        // Zero rows lets GridLayout add rows as needed for its two columns of label and field.
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel(ResourceHelper.getString("ui_i18n", "XSLReportTransformerDialog.name", "Name:")));
        fields.add(nameField);
        fields.add(new JLabel(ResourceHelper.getString("ui_i18n", "XSLReportTransformerDialog.outputType", "Output type:")));
        fields.add(typeBox);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(fields, BorderLayout.NORTH);
        panel.add(xslScrollPane, BorderLayout.CENTER);

        String title = ResourceHelper.getString("ui_i18n", "XSLReportTransformerDialog.title", "Report Transformer");
        // The same panel is shown again on every pass, so the user's entries survive a failed
        // attempt.
        while (true)
        {
            int option = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.PLAIN_MESSAGE);
            // Cancel, closing the window, or any answer other than OK returns null.
            if (option != JOptionPane.OK_OPTION) return null;
            String newName = nameField.getText().trim();
            // A blank or all-space name reopens the form without any message.
            if (newName.length() == 0) continue;
            try
            {
                // The type is whatever the editable box holds, whether picked or typed.
                return new XSLReportTransformer(newName, (String)typeBox.getSelectedItem(), schemaName,
                                                new StringReader(xslArea.getText()));
            }
            catch (Exception e)
            {
                // Any exception from building the transformer shows its message, then the loop
                // shows the form again.
                JOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
