/*
 * Hosts a TextDiffPanel as a top-level window and forwards every TextDiffUI call to it. The panel
 * provides the content pane and menu bar. Its exit action hides and disposes the frame, closing
 * the window disposes it, and each activation triggers the panel's activation checks.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.util.RuntimeEnvironment;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class TextDiffFrame
extends JFrame
implements TextDiffUI
{
	private static final String VISDIFFICON_GIF = "VisDiffIcon.gif"; //$NON-NLS-1$
	
    private TextDiffPanel m_panel;
    
    public TextDiffFrame()
    {
        // Input-method composition is enabled for this frame unless RuntimeEnvironment.isMac()
        // returns true.
        if (!RuntimeEnvironment.isMac())
        {
            getInputContext().setCompositionEnabled(true);
        }

    	setTitle(Res.getString(Res.ApplicationName));

		// The icon is looked up next to this class; if the resource is absent, the frame keeps its
		// default icon.
		URL rsc = getClass().getResource(VISDIFFICON_GIF);
		if (rsc != null)
		{
			ImageIcon logoIcon = new ImageIcon(rsc);
			setIconImage(logoIcon.getImage());
		}
		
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
