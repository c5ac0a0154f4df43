/*
 * Shows a modal dialog that previews a view-compare-merge session report as HTML and lets the user
 * write it to a chosen file and open it in a browser. The two constructor flags pick one of three
 * reports: differences if the first is set, otherwise an update report if the second is set,
 * otherwise a summary. createDialog builds the dialog, has the session write the report to the
 * file panel's output path and loads that file into an editor pane. showDialog then waits until
 * the dialog is hidden and disposes it. updateReportFile writes a new report only when the output
 * path differs from the last one written.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ReportsComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class implements the Report Browser Dialog
 *
 */
public class VCMReportDialog
{
	//Constructor
	public VCMReportDialog(Session session, ErrorHandler handler,
			boolean showDifferences, boolean showDetailedDifferences)
	{
		m_session = session;
		m_handler = handler;
		m_showDifferences = showDifferences;
		m_showDetailedDifferences = showDetailedDifferences;
	}
	
	/**
	 * Launches the report browser dialog
	 * @param parent the parent component
	 */
	public void showDialog(Component parent)
	{
		createDialog(parent);
		m_dialog.setLocationRelativeTo(parent);	
		// setVisible blocks here because the dialog is modal, so the lines below run only after
		// Close or Escape hides it.
		m_dialog.setVisible(true);
		
        try
        {
	        // Writes the report again if the user changed the output path before closing; with an
	        // unchanged path nothing happens.
	        updateReportFile();
        }
        catch (IOException ioe)
        {
        }
		
        // Close the dialog when done
        m_dialog.dispose();
        // Clearing the field means a later showDialog builds a new dialog through createDialog.
        m_dialog = null;
	}

	public void createDialog(Object source)
	{
        // Same flag priority as updateReportFile: differences first, then update, then summary.
        String title = Res.getString(m_showDifferences ? Res.VCM_SESSION_DIFFERENCES_TITLE
				: m_showDetailedDifferences ? Res.VCM_SESSION_UPDATE_TITLE :
					Res.VCM_SESSION_SUMMARY_TITLE);

		// Create the correct dialog
		Window top = UIUtil.findWindow(source);

        // The modal dialog is owned by the nearest frame or dialog so it stays above it; with
        // neither, it has no owner.
        if (top instanceof Frame)
        {
            m_dialog = new JDialog((Frame)top, title, true);	
            if (!RuntimeEnvironment.isMac())
            	m_dialog.getInputContext().setCompositionEnabled(true);
        }
        else if (top instanceof Dialog)
        {
            m_dialog = new NestedDialog((Dialog)top, title, true);
        }
        else
        {
            m_dialog = new JDialog((Frame)null, title, true);
            if (!RuntimeEnvironment.isMac())
            	m_dialog.getInputContext().setCompositionEnabled(true);
        }

    	// Setup the dialog
        m_dialog.setPreferredSize(new Dimension(800, 600));
	
		// Watch escape to close dialog
		final String escape = "escape";
        // Escape only hides the dialog, which ends the modal wait in showDialog just as Close
        // does.
        m_dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(
            KeyEvent.VK_ESCAPE, 0, false), escape);
        m_dialog.getRootPane().getActionMap().put(escape, new AbstractAction()
        {
			private static final long serialVersionUID = 0L;

			public void actionPerformed(ActionEvent ev)
            {
                m_dialog.setVisible(false);
            }
        });

		Container contentPane = m_dialog.getContentPane();
		JPanel whole = new JPanel(new BorderLayout());
		whole.setBorder(new EmptyBorder(6, 6, 6, 6));

		// The base name and extension go to the file panel, whose getOutputPath later decides
		// where each report is written.
		String basename = "VCMDifferenceReport";
		if(!m_showDifferences)
		{
			basename = m_showDetailedDifferences ? "VCMUpdateReport" :
				"VCMSummaryReport";
		}
		m_filePanel = new ReportsComponent.FilePanel(basename, REPORT_TEMP_FILE_EXTENSION);

		// Differences and update reports go through updateReportFile, which records m_reportPath;
		// the summary is written directly with false as second argument and leaves m_reportPath
		// unset.
		if(m_showDifferences || m_showDetailedDifferences)
		{
		    try 
		    {
		        updateReportFile();
            }
		    catch (IOException ioe)
            {
            }
		}
		else
		{
		    try
		    {
		        m_htmlReport = new File(m_filePanel.getOutputPath());
		        m_session.generateSummary(m_htmlReport, false);
		    }
		    catch (IOException ioe){}
		}

		final JEditorPane editor = new JEditorPane();
		editor.setEditable(false);
		editor.addHyperlinkListener(new HyperLinkActionListener());
		try
		{
	        // m_htmlReport must already be set here; for differences and update reports that
	        // happens only inside updateReportFile.
	        editor.setPage(m_htmlReport.toURI().toURL());
		}
		catch (IOException ioe){}
		ScrollPane sp = new ScrollPane();
		sp.add(editor);

		whole.add(sp, BorderLayout.CENTER);
		
		// For the summary, m_reportPath is still null, so this call writes the summary again with
		// true as second argument after the editor loaded the first version; for update reports
		// the path is unchanged and the call does nothing.
		if(!m_showDifferences)
		{
		    try
		    {
		        updateReportFile();
		    }
		    catch(IOException ioe)
		    {
		    }
		}		

		// Buttons are told apart by their display text, which addButton also uses as the action
		// command.
		m_buttonHandler = new ButtonHandler(m_dialog, 10, new ActionListener()
		{
		    @Override
			public void actionPerformed(ActionEvent e)
			{
				String command = e.getActionCommand();
				if (command.equals(CLOSE))
					m_dialog.setVisible(false);
				// Allows the user to view the report in the (web) browser.
				else if (command.equals(GENERATE))
				{
					try
                    {
						// Writes a new report only if the output path was edited, then opens the
						// file; failures go to the error handler.
						updateReportFile();
	                    m_filePanel.launchFile();
                    }
                    catch (IOException ioe)
                    {
                    	m_handler.handleError(null, null, ioe, null, null, 0, 0, 1);
                    }
				}
			}
		});
		// GENERATE is added first, so it follows the leading glue; Close becomes the default
		// button for Enter.
		m_buttonHandler.addButton(GENERATE, false);
		m_buttonHandler.addButton(CLOSE, true);
		m_buttonHandler.finish();

		// The file panel calls back to enable or disable GENERATE.
		m_filePanel.addOkEnablerListener(new OkEnablerListener()
		{
		    public void setOKEnabled(boolean enable)
		    {
		    	m_buttonHandler.enableButton(GENERATE, enable);
		    }
		});
	    
	    
		Box southBox = Box.createVerticalBox();
		southBox.add(m_filePanel);
		southBox.add(m_buttonHandler.getButtonSpace());
		whole.add(southBox, BorderLayout.SOUTH);

		contentPane.setLayout(new BorderLayout());
		contentPane.add(whole, BorderLayout.CENTER);
		m_dialog.pack();
	}
	
	/**
	 * m_reportPath acts as a cache key: the session is asked for a report only when the panel's
	 * output path differs from the one last written, so repeated calls with the same path leave
	 * the file as it is.
	 */
	private void updateReportFile() throws IOException
	{	    
        String path = m_filePanel.getOutputPath();
        if(!path.equals(m_reportPath))
    	{ 
	        m_reportPath = path;
    		m_reportPath = m_filePanel.getOutputPath();
    		m_htmlReport = new File(m_reportPath);
    		if(m_showDifferences)
    	    {
    	        m_session.generateDifferenceReport(m_htmlReport, m_showDetailedDifferences);
    	    }
    	    else if(m_showDetailedDifferences)
    	    {
    	        m_session.generateUpdateReport(m_htmlReport);
    	    }
    	    else
    	    {
    	        m_session.generateSummary(m_htmlReport, true);
    	    }
    	}
	}	
	
	// Reads a UTF-8 file, removing <meta ...> tags found in the first buffer.
	private class FileReaderWOMeta
	extends InputStreamReader
	{
	    FileReaderWOMeta(File file)
	    throws FileNotFoundException, UnsupportedEncodingException
	    {
	        super(new FileInputStream(file), "UTF-8");
	    }
	    
	    @Override
		public int read(char[] cbuf, int off, int len)
	    throws IOException
	    {
	        int readCount = 0;
	        // Only on the first read, up to BUF_SIZE chars are pulled into buf and each "<meta"
	        // tag that closes with '>' inside that chunk is cut out; later text is not scanned.
	        if (firstCall)
	        {
	            firstCall = false;
	            buf = new char[BUF_SIZE];
	            bufSize = super.read(buf, 0, BUF_SIZE);
	            int max = bufSize - (META.length + 2);
	            l1: for (int i  = 0; i < max; ++i)
	            {
	                while (buf[i] != START && ++i < max); // skip to the next '<'
                    if (i < max)
	                {
	                    int j = i + 1;
	                    int end = j + META.length;
	                    for (int k = 0; j < end && buf[j] == META[k]; ++j, ++k); // skip "meta"
	                    if (j == end)
	                    {
	                        while (true)
	                           if (j >= bufSize)
	                               continue l1;
	                           else if (buf[j++] == END)
	                               break;
	                        // Cuts from '<' through the closing '>' inclusive by shifting the rest
	                        // left; a 20-char tag shrinks bufSize and max by 20.
	                        System.arraycopy(buf, j, buf, i, bufSize - j);
                            int count = j - i;
	                        bufSize -= count;
	                        max -= count;
	                    }
	                }
	            }
	        }
	        // Buffered chars are served before the underlying stream; once all are handed out buf
	        // is dropped, and the rest of the request is read from the stream.
	        if (bufOffset < bufSize)
	        {
	            int count = Math.min(len, bufSize - bufOffset);
	            System.arraycopy(buf, bufOffset, cbuf, off, count);
	            if ((bufOffset += count) == bufSize)
	                buf = null;
	            if (count == len)
	                return count;
	            readCount = count;
	            len -= count;
	            off += count;
	        }
	        return readCount + super.read(cbuf, off, len);
	    }
	    
	    boolean firstCall = true;
	    char[] buf;
	    int bufSize;
	    int bufOffset;
	}

	/**
	 * Lays out a row of buttons in a horizontal box under a 6-pixel vertical strut; call addButton
	 * for each button, then finish once.
	 */
	private class ButtonHandler
	{
		ButtonHandler(JDialog parent, int strutSize,
			ActionListener listener)
		{
			m_parent = parent;
			m_strutSize = strutSize;
			m_listener = listener;

			m_vSpace = Box.createVerticalBox();
			m_buttonSpace = Box.createHorizontalBox();

			m_vSpace.add(Box.createVerticalStrut(6));
			m_vSpace.add(m_buttonSpace);
		}

		JButton addButton(String resourceCmd, boolean bDefault)
		{
			// Glue before the first button and the glue added by finish center the row; later
			// buttons are separated by a strut of m_strutSize pixels.
			m_buttonSpace.add(m_buttons.size() > 0 ? Box.createHorizontalStrut(m_strutSize) : Box.createGlue());
			JButton button = new JButton(resourceCmd);
			button.setActionCommand(resourceCmd);
			button.addActionListener(m_listener);
			m_buttonSpace.add(button);

			m_buttons.add(button);

			if (bDefault)
				m_parent.getRootPane().setDefaultButton(button) ;

			return button;
		}
		private void enableButton(String resourceCmd, boolean enabled)
		{
			// Every button whose action command matches is changed; an unknown command changes
			// nothing.
			for(JButton b : m_buttons)
			{
			    if(b.getActionCommand().equals(resourceCmd))
			        b.setEnabled(enabled);
			}
		}
		
		private void finish()
		{
		    // Buttons are made the same size here, so every button must be added before finish.
		    UIUtil.makeSameSize(m_buttons.toArray(new JButton[m_buttons.size()]));
			m_buttonSpace.add(Box.createGlue());
		}

		private Box getButtonSpace()
		{
			return m_vSpace;
		}

		private JDialog m_parent;
		private Box m_vSpace;
		private Box m_buttonSpace;
		private ArrayList<JButton> m_buttons = new ArrayList<JButton>();
		private int m_strutSize;
		private ActionListener m_listener;
	}

	private class HyperLinkActionListener implements HyperlinkListener
	{
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
        	// Only activated links on Windows that start with "cylavan:" are passed to the
        	// desktop handler. All other links are ignored.
        	if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        	{
    			String os = System.getProperties().getProperty(SYSTEM_PROP_OS_NAME);
    			// os.name is lowercased before the search, so any capitalization of Windows
    			// matches.
    			boolean isWindows = os.toLowerCase().indexOf(WINDOWS) >= 0;
        		if(isWindows)
        		{
        			String href = e.getDescription();
        			if(href.startsWith("cylavan:"))
        			{
        				try
        				{
        					Desktop.getDesktop().browse(new URI(href));
        				}
        				catch(Exception ex)
        				{
        					// A malformed URI and a failed desktop launch both end here and are
        					// reported through the error handler.
        					m_handler.handleError(null, null, ex, null, null, 0, 0, 1);
        				}
        			}
        		}
        	}
        }
	}

    private Session m_session;
    private ErrorHandler m_handler;
    private boolean m_showDifferences;
    private boolean m_showDetailedDifferences;
    private JDialog m_dialog;
    private File m_htmlReport;
    /**
     * Path the current report was last written to; null until updateReportFile first writes one.
     */
    private String m_reportPath;
    private static final String REPORT_TEMP_FILE_EXTENSION = ".html";
    private static final String REPORT_SUMMARY_FILE_NAME = "VCMSummaryReport";
    private static final String REPORT_DIFFERENCE_FILE_NAME = "VCMDifferenceReport";    

	private ButtonHandler m_buttonHandler;
	private static final String CLOSE = Res.getActionInfo(Res.BTN_IDCLOSE).getDisplayText();
	private static final String GENERATE = Res.getString(Res.BTN_VIEW_IN_BROWSER);    
	/**
	 * Size of the single chunk FileReaderWOMeta scans for meta tags.
	 */
	private static final int BUF_SIZE = 4096;
    private ReportsComponent.FilePanel m_filePanel;
	private static char START = '<';
	private static char END = '>';
	private static char[] META = {'m', 'e', 't', 'a'};
    
    private static final String ESCAPE = "escape";
    
	private static final String WINDOWS = "windows";
	private static final String SYSTEM_PROP_OS_NAME = "os.name";
    
}
