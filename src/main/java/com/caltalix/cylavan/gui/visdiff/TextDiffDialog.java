/*
 * Hosts a TextDiffPanel in a nested dialog and forwards every TextDiffUI call to it. The panel
 * supplies both the content pane and the menu bar. The panel's exit action hides and disposes the
 * dialog, closing the window disposes it, and each activation lets the panel run its activation
 * checks.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.caltalix.cylavan.gui.dialogs.NestedDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;

public class TextDiffDialog
extends NestedDialog
implements TextDiffUI
{
    private TextDiffPanel m_panel;

    
    public TextDiffDialog(Frame parent) {
        super(parent);
        
        // Both constructors differ only in parent type and end in the same setup.
        init();
    }

    public TextDiffDialog(Dialog parent) {
        super(parent);
        
        init();
    }

    private void init() {
    	setTitle(Res.getString(Res.ApplicationName));
    	
    	m_panel = new TextDiffPanel();
    	setContentPane(m_panel);
    	setJMenuBar(m_panel.getJMenuBar());
    	
    	m_panel.setExitAction(new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
    	});
    	
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
			
			public void windowActivated(WindowEvent e) {
				m_panel.doActivationChecks();
			}
		});
		
		// This action only hides the dialog, unlike the exit action and window closing, which also
		// dispose it, so the dialog and its panel can be shown again.
		setEscapeAction(new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				setVisible(false);
			}
		});
    }
    
    /* TextDiffUI interface implementation */
    
	public void setSourceFile(File sourceFile, String encoding) throws UnsupportedEncodingException {
		m_panel.setSourceFile(sourceFile, encoding);
	}
	
	public void setTargetFile(File sourceFile, String encoding) throws UnsupportedEncodingException {
		m_panel.setTargetFile(sourceFile, encoding);
	}
	
	public void setSourceTitle(String title) {
		m_panel.setSourceTitle(title);
	}
	
	public void setTargetTitle(String title) {
		m_panel.setTargetTitle(title);
	}
	
	public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException {
		m_panel.performDiff();
	}
	
	public boolean hasDifferences() {
		return m_panel.hasDifferences();
	}
	
	public int getViewSplit() {
		return m_panel.getViewSplit();
	}
	
	public void setViewSplit(int splitType) {
		m_panel.setViewSplit(splitType);
	}
}
