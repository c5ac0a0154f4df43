/*
 * Lets the user pick output files for a table catalog and a field catalog, then runs CatalogExport
 * for the configuration name given to the constructor. Both Browse buttons open one shared save
 * chooser filtered by CatalogFilter and write the chosen absolute path into their own field,
 * adding the default extension when the name has none. OK validates the two fields, registers this
 * dialog as CatalogExport's static event listener so export messages reach onErrorMessageBox, runs
 * the export under a wait cursor and reports success or failure. Cancel goes through onCancel and
 * the close box through dispose.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.CatalogExport;
import com.borland.cylavan.admintool.configtools.DBCatalogExportEvent;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CatalogExportDialog extends StDialog implements DBCatalogExportEvent
{
    
    private static final String FIVE = "5";
    
    public CatalogExportDialog(Frame parent, String ConfigName)
    {
        // The components used here are fields declared below; their initializers run before this
        // body, right after the superclass constructor.
        super(parent);
        
        Container pathBox1 = UI.vert(TableCatalogField);
        Container pathBoxPanel1 = UI.horiz(pathBox1, TableCatalogButton);
        VerticalPanel pathList1 = new VerticalPanel(label1, pathBoxPanel1);
        
        Container pathBox2 = UI.vert(FieldCatalogField);
        Container pathBoxPanel2 = UI.horiz(pathBox2, FieldCatalogButton);
        VerticalPanel pathList2 = new VerticalPanel(label2, pathBoxPanel2);
        
        UI.makeSameSize(new JComponent[]{OKButton, CancelButton});
        Container buttonGroup = UI.horiz(OKButton, FIVE, CancelButton);
        JPanel buttonGroupPanel = UI.createBorderLayoutPanel();
        buttonGroupPanel.add(buttonGroup, BorderLayout.EAST);
        
        // A three-by-one grid gives the two path rows and the button strip equal heights.
        JPanel bigPanel = UI.createGridLayoutPanel(3, 1);
        bigPanel.add(pathList1);
        bigPanel.add(pathList2);
        bigPanel.add(buttonGroupPanel);
        getContentPane().add(bigPanel);
        
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        TableCatalogButton.addActionListener(lSymAction);
        FieldCatalogButton.addActionListener(lSymAction);
        OKButton.addActionListener(lSymAction);
        CancelButton.addActionListener(lSymAction);
        
        // Caps each text field's maximum height at its preferred height while keeping its maximum
        // width, so extra vertical space does not make the fields taller.
        FieldCatalogField.setMaximumSize(new Dimension(FieldCatalogField.getMaximumSize().width, FieldCatalogField.getPreferredSize().height));
        TableCatalogField.setMaximumSize(new Dimension(TableCatalogField.getMaximumSize().width, TableCatalogField.getPreferredSize().height));
        
        FieldCatalogButton.setMnemonic('R');
        // Replaces the empty string set by the field initializer; this is the name OK later passes
        // to CatalogExport.start.
        m_configName = ConfigName;
        
        m_fc.setFileFilter(new CatalogFilter());
        
        setTitle(Res.getString(Res.TITLE_CATALOG_EXPORT));
        pack();
    }
    
    
    public void setVisible(boolean b)
    {
        if (b == true)
        {
            // Each time the dialog is shown, setNewLocation(50, 50) runs first; hiding skips it.
            setNewLocation(50, 50);
        }
        super.setVisible(b);
    }
    
    
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == CatalogExportDialog.this)
                CatalogExportDialog_WindowClosing(event);
        }
    }
    
    
    void CatalogExportDialog_WindowClosing(WindowEvent event)
    {
        dispose();
    }
    
    JLabel label1 = new JLabel(Res.getString(Res.EXPORTED_TABLE_CATALOG_LABEL));
    JLabel label2 = new JLabel(Res.getString(Res.EXPORTED_FIELD_CATALOG_LABEL));
    JTextField FieldCatalogField = new JTextField(35);
    JTextField TableCatalogField = new JTextField(35);
    JButton TableCatalogButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON_ACTION));
    JButton FieldCatalogButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));
    JButton OKButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
    JButton CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
    
    /**
     * Shared by both Browse handlers, so the chooser's current directory carries over from one
     * pick to the next.
     */
    final JFileChooser m_fc = new JFileChooser();
    String m_configName = new String();
    
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == TableCatalogButton)
                TableCatalogButton_actionPerformed(event);
            else if (object == FieldCatalogButton)
                FieldCatalogButton_actionPerformed(event);
            else if (object == OKButton)
                OKButton_actionPerformed(event);
            else if (object == CancelButton)
                CancelButton_actionPerformed(event);
        }
    }
    
    
    void TableCatalogButton_actionPerformed(ActionEvent event)
    {
        if (m_fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // A null from CatalogFilter.getExtension means the name has no extension; for example,
            // choosing a file named tables stores its absolute path followed by
            // CatalogFilter.getDefaultExtension().
            if (CatalogFilter.getExtension(m_fc.getSelectedFile()) != null)
                TableCatalogField.setText(m_fc.getSelectedFile().getAbsolutePath());
            else
                TableCatalogField.setText(m_fc.getSelectedFile().getAbsolutePath() + CatalogFilter.getDefaultExtension());
        }
    }
    
    
    void FieldCatalogButton_actionPerformed(ActionEvent event)
    {
        if (m_fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // Same extension rule as the table catalog handler, writing into the field catalog
            // field.
            if (CatalogFilter.getExtension(m_fc.getSelectedFile()) != null)
                FieldCatalogField.setText(m_fc.getSelectedFile().getAbsolutePath());
            else
                FieldCatalogField.setText(m_fc.getSelectedFile().getAbsolutePath() + CatalogFilter.getDefaultExtension());
        }
    }
    
    
    void OKButton_actionPerformed(ActionEvent event)
    {
        // At least one output file is needed; a field left empty is skipped by the file name
        // checks below.
        if (FieldCatalogField.getText().length() == 0 && TableCatalogField.getText().length() == 0)
        {
            StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_CATALOGEXPORT_INPUT));
            return;
        }
        
        if (FieldCatalogField.getText().length() > 0 && !RuntimeEnvironment.isValidFileName(FieldCatalogField.getText()))
        {
            StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_INVALID_FILENAME));
            return;
        }
        if (TableCatalogField.getText().length() > 0 && !RuntimeEnvironment.isValidFileName(TableCatalogField.getText()))
        {
            StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_INVALID_FILENAME));
            return;
        }
        // Plain string comparison; both fields being empty was rejected above, so an empty field
        // next to a filled one passes.
        if (FieldCatalogField.getText().equals(TableCatalogField.getText()))
        {
            StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_CATALOGEXPORT_FILENAME));
            return;
        }
        
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean res;
        try
        {
            // The listener is a static field, set right before start so that messages raised
            // during this export go to onErrorMessageBox on this dialog.
            CatalogExport.m_eventListener = this;
            res = CatalogExport.start(m_configName, TableCatalogField.getText(), FieldCatalogField.getText());
        }
        catch (Exception e)
        {
            // Any exception from start is handled like a false result and reported with the
            // general export error.
            res = false;
        }
        
        // The cursor is reset before any result dialog appears, whether start returned or threw.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if (res == true)
            StDialog.showMessageDialog(this, Res.getString(Res.TITLE_CATALOG_EXPORT), Res.getString(Res.MSG_CATALOGEXPORT));
        else
            StDialog.showErrorDialog(this, Res.getString(Res.TITLE_CATALOG_EXPORT), Res.getString(Res.ERR_CATALOGEXPORT));
        
        // onOK runs after the result message, on success and on failure alike.
        onOK();
    }
    
    public void onErrorMessageBox(String MsgBoxText)
    {
        // Receives messages through the DBCatalogExportEvent interface and shows each one as an
        // error dialog with a null title.
        StDialog.showErrorDialog(this, null, MsgBoxText);
    }
    
    
    void CancelButton_actionPerformed(ActionEvent event)
    {
        this.onCancel();
    }
    
}
