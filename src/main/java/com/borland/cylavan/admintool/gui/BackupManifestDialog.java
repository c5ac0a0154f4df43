/*
 * Asks the user to confirm an import from a backup file by showing the backup's manifest above a
 * confirmation prompt with Yes and No buttons. The manifest is read from the ImportExportManager
 * while the dialog is built, so construction already reads the backup file. Yes sets m_bDlgResult
 * to true, then hides and disposes the dialog; No only hides and disposes it, leaving m_bDlgResult
 * unchanged. The caller reads the outcome through isDlgReturnsYes after the dialog has closed.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.importexport.ExportManifest;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BackupManifestDialog extends StDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    private ImportExportManager importExportMgr;
    
    JButton YesButton = UIComponentFactory.createButton(Res.getActionInfo(Res.YES_BUTTON_ACTION));
    JButton NoButton = UIComponentFactory.createButton(Res.getActionInfo(Res.NO_BUTTON_ACTION));
    
    public BackupManifestDialog(Frame parent, ImportExportManagerPanel importExportManagerPanel, ImportExportManager importExportMgr)
    {
        super(parent, true);
        
        setResizable(false);
        
        this.importExportMgr = importExportMgr;
        
        // YesButton and NoButton are field initializers, so they already exist when initialize
        // wires their listeners.
        initialize(parent);
    }
    
    
    private void initialize(Frame parent)
    {
        YesButton.addActionListener(this);
        YesButton.setEnabled(true);
        NoButton.addActionListener(this);
        NoButton.setEnabled(true);
        ExportManifest manifest = null;
        
        try
        {
            // An IOException while reading the manifest is rethrown unchecked as
            // IEMRuntimeException, so the constructor fails and no dialog is shown.
            manifest = importExportMgr.getBackupFile().getManifest();
        }
        catch (IOException e)
        {
            throw new IEMRuntimeException(e);
        }
        
        setTitle(Res.getString(Res.REVIEW_BACKUP_FILE_MANIFEST));
        // The whole manifest is shown through its toString text in a single label.
        JLabel bkUpManifestLabel = new JLabel(manifest.toString());
        JLabel confirmLabel = new JLabel(Res.getString(Res.CONFIRM_IMPORT_FROM_BACKUP_FILE));
        confirmLabel.setSize(new Dimension(100, 150));
        
        JPanel aMainGroup = UI.createBorderLayoutPanel();
        
        Box box = Box.createVerticalBox();
        box.setBorder(BorderFactory.createEtchedBorder());
        box.add(UI.vert(bkUpManifestLabel));
        // Stacks the etched manifest box, three glue spacers, the prompt label and an empty
        // vertical box; the glue absorbs any extra height between the manifest and the prompt.
        aMainGroup.add(UI.vert(box, Box.createVerticalGlue(), Box.createVerticalGlue(), Box.createVerticalGlue(), confirmLabel, Box.createVerticalBox()));
        
        HorizontalPanel aButtonPanel = new HorizontalPanel(YesButton, NoButton);
        JPanel aButton = UI.createBorderLayoutPanel();
        aButton.add(aButtonPanel, BorderLayout.CENTER);
        JPanel all = UI.createBorderLayoutPanel();
        all.add(aMainGroup);
        all.add(aButton, BorderLayout.SOUTH);
        getContentPane().add(all);
        pack();
        setLocationRelativeTo(parent);
    }
    
    
    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();
        
        if (object == YesButton)
        {
            YesButton_actionPerformed(event);
        }
        if (object == NoButton)
        {
            NoButton_actionPerformed(event);
        }
    }
    
    
    void YesButton_actionPerformed(ActionEvent event)
    {
        onYes();
    }
    
    
    public boolean isDlgReturnsYes()
    {
        // True after onYes has run on this dialog; onNo does not touch the flag.
        return m_bDlgResult;
    }
    
    
    protected void onYes()
    {
        m_bDlgResult = true;
        
        setVisible(false);
        dispose();
    }
    
    
    protected void onNo()
    {
        setVisible(false);
        dispose();
    }
    
    
    void NoButton_actionPerformed(ActionEvent event)
    {
        onNo();
    }
}
