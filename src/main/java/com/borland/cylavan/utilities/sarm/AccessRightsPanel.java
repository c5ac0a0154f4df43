/*
 * Base Swing panel for access-rights reports. It lists the projects and views of the server held
 * by accManager and builds report text in textPaneReport. populateViewList fills the view list
 * from the projects selected in listProjects and sorts the names with the locale's Collator. The
 * save and print buttons are created lazily, start disabled, and are placed at bounds that depend
 * on whether the concrete panel is a UserAccessRightsPanel. appendText always writes report lines
 * at the end of the pane's document, and the panel also logs the timing of server commands.
 */
package com.borland.cylavan.utilities.sarm;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.util.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public class AccessRightsPanel extends JPanel implements ServerCommandListener {
    private static final long serialVersionUID = 1L;

    private static final String	PRINTER_ICON_FILE_NAME					= "/com/borland/cylavan/admintool/icons/printer.gif";

    protected JList<String>	listProjects;
    protected JList<String>	listViews;
    protected DefaultListModel<String> listModelProjects;
    protected DefaultListModel<String> listModelViews;

    /**
     * Names of the projects selected the last time populateViewList ran with a non-empty
     * selection.
     */
    protected String[]		oProjects			= null;
    protected String[]		oViews				= null;

    protected String[]		oPermissions	= null;

    protected Server		server;

    protected JButton		btnSaveReport;
    protected JButton		btnPrintReport;
    
    protected JTextPane		textPaneReport		= null;			
    
    protected JInternalFrame	internalFrame		= null;
    
    protected JScrollPane			scrollPaneReportUser;
    /**
     * Static, so all panel instances share the document last assigned by appendText.
     */
    protected static StyledDocument	doc					= null;
    
    protected JFileChooser	fc					= new JFileChooser();
   
    /**
     * Platform line separator. It ends each report line and the save dialog messages.
     */
    protected static final String ESCLINE = Platform.getEOL();
    
    private static SimpleAttributeSet	bold;
    private static SimpleAttributeSet	head;
    private static SimpleAttributeSet	body;
    
    private static SimpleAttributeSet	err		= null;	
    
    protected DefaultComboBoxModel<String> userList;
    protected DefaultComboBoxModel<String> typeList;
    protected DefaultComboBoxModel<String> permissionList = null;
    		 
    protected JComboBox<String>	listUsers;
    protected JComboBox<String>	listTypes;
    protected JComboBox<String>	listPermissions;

    protected CylavanAccessRightsManager	accManager;
    
  protected void populateViewList() {

      int [] selectedPx = listProjects.getSelectedIndices(); // indices of the selected projects
    	  // The view list is cleared even when no project is selected, so an empty selection
    	  // leaves it empty.
    	  listModelViews.removeAllElements();
      
      if (selectedPx.length > 0) {
          Vector<String> projectNames = new Vector<String>();


    	  for (int i=0;i<selectedPx.length; i++) {
    		  ListModel<String> model = listProjects.getModel();
              projectNames.add(model.getElementAt(selectedPx[i]));
    	  }
    	  
    	  oProjects = new String[projectNames.size()];
          projectNames.copyInto(oProjects);

          
    	  for (int i=0;i<oProjects.length; i++) {
              String strProj = oProjects[i];
              // Names the server cannot find are skipped. For projects it does find, the views are
              // discarded and reloaded first, so the list reflects the server's current state.
              Project currProj = accManager.getServer().findProject(strProj);
              
              if (currProj != null) {
            	  currProj.discardViews();
            	  currProj.refreshViews();
            	  
              	View[] views = currProj.getAccessibleViews();
              	for (int j=0; j<views.length; j++) {
              		listModelViews.addElement(views[j].getFullName());
              	}
              }
    		  
    	  }
    	  
  		  // The cast requires listViews to use a DefaultListModel.
  		  DefaultListModel<String> dlm = (DefaultListModel<String>)listViews.getModel();
  		  sortJList(dlm);
    		  
      }
      
  }

  /**
   * Copies the model into an array, sorts the array, and writes each name back in place. The model
   * keeps its size, so listeners see content changes rather than removals.
   */
  protected void sortJList(DefaultListModel<String> dlm) {

      int numItems = dlm.getSize();
      String[] retStrArr = new String[numItems];

      for (int i=0; i<numItems; i++) {
            retStrArr[i] =  dlm.getElementAt(i);
    	  
        }

      sortJListArray(Collator.getInstance(), retStrArr);

    	  for (int i=0; i<numItems; i++) {
              dlm.setElementAt(retStrArr[i], i);
        	  
          }
  	  
  }
  
  /**
   * Sorts in place by comparing each slot with every later one and swapping when the later name
   * collates first. For example, {"b","a","c"} becomes {"a","b","c"} at i=0, and no later pair
   * swaps. Empty and one-element arrays come back unchanged.
   */
  public static void sortJListArray(Collator collator, String[] strArray) {
		// if there's only one element, no need to sort
		if (strArray.length == 1) return;

		// brute-force sort
		for (int i = 0; i < strArray.length; ++i) {
		    for (int j = i + 1; j < strArray.length; ++j) {
				if (collator.compare(strArray[i], strArray[j]) > 0) {
				    String tmp = strArray[i]; // exchange strArray[i] and strArray[j]
				    strArray[i] = strArray[j];
				    strArray[j] = tmp;
				}
		    }
		}
	
  }

	  

	  /**
	   * Created on the first call with fixed bounds, then reused.
	   */
	  protected JInternalFrame getInternalFrame() {
			if (internalFrame == null) {
				internalFrame = new JInternalFrame("New JInternalFrame");
				internalFrame.setBounds(10, 347, 49, 39);
			}
			
			return internalFrame;
	  }

	  
		/**
		 * Builds a string of num copies of ch; e.g. ('-', 3) gives "---" and 0 gives "". A
		 * negative num throws NegativeArraySizeException.
		 */
		protected static String repeatChars( char ch, int num )
		{
			char[] chs = new char[ num ];
	
			for( int i = 0; i < chs.length; i++ )
				chs[ i ] = ch;
	
			return new String( chs );
		}
	  
		
	  protected JButton getBtnSaveReport() {
			if (btnSaveReport == null) {
				ImageIcon icon = new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Save16.gif"));

				btnSaveReport = new JButton(Res.getString(Res.SAVE_TO_FILE_BTN), icon);

				if (this instanceof UserAccessRightsPanel) {
				    btnSaveReport.setBounds(1270, 550, 117, 23);
				} else {
					btnSaveReport.setBounds(1100, 420, 117, 23);
				}
				btnSaveReport.setEnabled(false);

				btnSaveReport.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// Uses a fresh chooser on each click, with a default file name chosen by
						// the panel type.
						fc = new JFileChooser();
						fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
						if (AccessRightsPanel.this instanceof ProjectAccessRightsPanel) {
							fc.setSelectedFile(new File("ProjectAccessRightsReport.txt"));
						} else {
							fc.setSelectedFile(new File("UserAccessRightsReport.txt"));
						}
						int returnVal = fc.showSaveDialog(btnSaveReport);

						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = fc.getSelectedFile();

							FileOutputStream fop = null;
							
							try 
							{
								fop = new FileOutputStream(file);

								if (!file.exists()) {
									file.createNewFile();
								}
								
									// Writes the pane's plain text without styles, encoded in the
									// platform default charset.
									byte[] bytes = textPaneReport.getText().getBytes();
								 
									fop.write(bytes);
									fop.flush();
									fop.close();
								 
									JOptionPane.showMessageDialog(null, Res.getString(Res.SAVED_TEXT) + file.getName() + "." + ESCLINE);
								
							} 
							catch (IOException ioe) {
									// On a write failure the stack trace is printed and no
									// confirmation dialog appears.
									ioe.printStackTrace();
							} 
							finally 
							{
								// Closes the stream when an exception stopped the write before the
								// close in the try block.
								try 
								{
									if (fop != null) {
										fop.close();
									}
								} 
								catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}

						} else {
							JOptionPane.showMessageDialog(null,Res.getString(Res.SAVED_CANCELLED_TEXT) + ESCLINE);
						}
						
						// Move the caret (position of text cursor) to the end of the text area
						textPaneReport.setCaretPosition(textPaneReport.getDocument().getLength());
					}

				});
			}
			return btnSaveReport;
	  }
	  
		
	  // This button prints the report to the printer
	  protected JButton getBtnPrintReport() {
			if (btnPrintReport == null) {
				ImageIcon icon = new ImageIcon(getClass().getResource(PRINTER_ICON_FILE_NAME));

				btnPrintReport = new JButton(Res.getString(Res.PRINT_REPORT_BTN), icon);
				
				if (this instanceof UserAccessRightsPanel) {
				    btnPrintReport.setBounds(1120, 455, 130, 22);
				} else {
					btnPrintReport.setBounds(860, 455, 117, 22);
				}
				
				btnPrintReport.setEnabled(false);

				btnPrintReport.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							// Opens the print dialog and prints the pane's contents. A
							// PrinterException is only logged.
							textPaneReport.print();
						}
						catch(PrinterException pe) {
							pe.printStackTrace();
						}
					}
				});
			}
			
			return btnPrintReport;
  
		}

	    public void appendText(String text)
	    {
			// Refreshes the shared doc field from this panel's pane before inserting at its end.
			doc = textPaneReport.getStyledDocument();
	        
	        try
	        {
	            // Each call adds one line in the body style. The overload below lets the caller
	            // choose the style.
	            doc.insertString(doc.getLength(), text + ESCLINE, body);
	            
	        } catch (BadLocationException ble)
	        {
	            ble.printStackTrace();
	        } 
	    
	    }

	    public void appendText(String text, SimpleAttributeSet style)
	    {
			doc = textPaneReport.getStyledDocument();
	        
	        try
	        {
	            doc.insertString(doc.getLength(), text + ESCLINE, style);
	            
	        } catch (BadLocationException ble)
	        {
	            ble.printStackTrace();
	        } 
	    
	    }	    
	    public void start(ServerCommandEvent e) {
			
		}
	    
		public void end(ServerCommandEvent e) {
			// Divides the reported command time by 60000 before printing.
			System.out.println("Command issued " + e.getCommandName() + " took " + e.getCommandTime()/60000);
		}
		
		public void error(ServerCommandEvent e) {
		}    
		
}
