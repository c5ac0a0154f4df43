/*
 * Hosts a property list editor for one custom component type inside an admin tool panel, and saves
 * that type as UTF-8 XML under the repository's CustomComponents/Staging folder. initByType must
 * run before a save on close can happen, because close only writes when a type has been set;
 * initByType also retitles the panel. getXMLFile builds every path, and save, delete, load and
 * moveXMLForRestart all go through it. moveXMLForRestart first writes the staging file and then
 * moves it up one folder into CustomComponents.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.model.ComponentEditorModel;
import com.cylavan.Item;
import com.cylavan.Server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CustomComponentToolPanel extends AdminToolPanel  {
	
	private static final long serialVersionUID = 1L;
	private static final String CustomComponentsFolderName 	= "CustomComponents";
	private static final String StagingFolderName 	= "Staging";
	private Server 		m_server 			= null;
	private Item.Type 	m_type  			= null;
	/**
	 * Holds the panel title as it was before the first rename; captured once and then left alone.
	 */
	private String 		m_defaultTitle 		= null;
	/**
	 * Created by init during construction, so it is non-null for the life of the panel.
	 */
	private PropertyListPanel m_listPane 	= null;
	private boolean	 	m_bCopyExistingComponent;
	/**
	 * Constructor of the custom component tool panel. Construct based on server.
	 * 
	 * @param server
	 *            the server the custom components belong to.
	 * @param bCopyExistingComponent 
	 */
	public CustomComponentToolPanel(Server server, boolean bCopyExistingComponent) {
		m_server = server;
		m_bCopyExistingComponent = bCopyExistingComponent;
		init();
	}
	
	public PropertyListPanel getPropertyListPanel(){
		return m_listPane;
	}
	
	public Server getServer() {
		return m_server;
	}
	
	public void updateAdminToolTitle() {
		changeComponentName(m_type);
	}
	
	public void changeComponentName(Item.Type itemType) {
		if(m_defaultTitle == null)
			m_defaultTitle = getAdminToolTitle();
		String name = itemType.getName();
		String typeName = ComponentEditorModel.getComponentTypeName(itemType);
		// For a type named "Order" the title becomes "Order(" plus the component type name plus
		// ")".
		String title = name+"("+typeName+")"; 
		setAdminToolTitle(title);
	}
	
	public void initByType(Item.Type itemType){
		m_type = itemType;
		m_listPane.initByType(itemType);
		changeComponentName(m_type);		
	}
	
	private void init() {
		m_listPane = new PropertyListPanel(this, m_bCopyExistingComponent);
		m_listPane.setPreferredSize(new Dimension(250, 250));
		
		JPanel bigPanel = new JPanel();
		bigPanel.setLayout(new BorderLayout());
		bigPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		bigPanel.add(m_listPane, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(bigPanel, BorderLayout.CENTER);
	}
	
	public boolean isDirty() {
		if (m_listPane != null)
			return m_listPane.getIsDirty();
		return false;
	}

	public boolean close(boolean doSave) {
		// With doSave the panel always reports it may close, even when saving throws; the
		// IOException is only printed.
		if (doSave) {
			if(m_type != null){
				try {
					saveCustomComponent(m_type);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		} else {
			// Without saving, unsaved edits need the user's confirmation; declining returns false,
			// which keeps the panel open.
			if (isDirty()) {
				String title = Res.getString(Res.TITLE_CONFIRM_DISCARD);
				String message = Res.getString(Res.CONFIRM_DISCARD_MSG);
				if (!UI.confirmDefaultCancel(this, message, title))
					return false;
			}
			return true;
		}
	}

	public boolean isEditable() {
		return true;
	}
	
	public boolean isPropertyEmpty() {
		return m_listPane.getIsEmptyList(); 
	}
	
	public void closePanel(){
		JButton cancel = getCancelButton();
		if(cancel != null)
			cancel.doClick();
	}
	
	public void saveCustomComponent(Item.Type stType) throws IOException{
		String fileName = stType.getName();
		File ioFile = getXMLFile(fileName);
		// The old file is removed first so the new file holds only the freshly written XML.
		if (null != ioFile && ioFile.exists()) {
			ioFile.delete();
		}

		ioFile.createNewFile();

		// Explicitly specify the encoding when writing the file.
		Writer xmlFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
				ioFile), "UTF8"));
		// The whole definition is serialized in one string and written with UTF-8, matching the
		// reader in loadCustomComponent.
		String definition = stType.toXml();
		xmlFile.append(definition);
		xmlFile.flush();
		xmlFile.close();
	}
	
	public void deleteXMLAfterDeploy(Item.Type stType) throws IOException{
		String fileName = stType.getName();
		File ioFile = getXMLFile(fileName);
		if (null != ioFile && ioFile.exists()) {
			ioFile.delete();
		}
	}
	
	public void moveXMLForRestart(Item.Type stType) throws IOException{
		//Save the new modifed xml to the file
		saveCustomComponent(stType);
		String fileName = stType.getName();
		File sourceFile = getXMLFile(fileName);
		
		// The source's parent is the Staging folder and its parent is CustomComponents, so the
		// target is repo/CustomComponents/<name>.xml.
		String targetName = sourceFile.getParentFile().getParent() + File.separator + fileName + ".xml"; //gets parent folder
		File targetFile = new File(targetName);
		if (null != targetFile && targetFile.exists()) {
			targetFile.delete();
		}
		sourceFile.renameTo(targetFile);
	}
	
	/**
	 * Reads the staging XML line by line into a string. A type already known to the server under
	 * that name takes precedence over the file contents. The create flag is not consulted.
	 */
	public Item.Type loadCustomComponent(String fileName, boolean create) throws IOException{
		File ioFile = getXMLFile(fileName);
		if(null == ioFile)
			return null;
		
		InputStream xmlFile = new FileInputStream(ioFile);
		InputStreamReader isr = new InputStreamReader(xmlFile, "UTF8");
		try (BufferedReader br = new BufferedReader(isr)) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			String line;
			while ((line = br.readLine()) != null) {
				pw.println(line);
			}
			String definition = sw.toString();
			// The lookup runs after the file is read, so a missing file still throws even when the
			// type is already registered.
			Item.Type newType = (Item.Type) m_server.getTypes().find(fileName);
			if(newType ==null)
				newType = Item.Type.fromXml(m_server, definition);
			return newType;
		}
	}

	public File getXMLFile(String fileName){

		String dir = "";
		String repoPath = m_server.getAdministration().getConfiguration().getRepositoryPath();
		// Appends a separator so that paths with and without a trailing separator both produce the
		// same folder layout.
		if (!repoPath.endsWith(File.separator)) {
			repoPath += File.separator;
		}
		{
			dir = repoPath + CustomComponentsFolderName + File.separator + StagingFolderName + File.separator;							
			File stageFolder = new File(dir);
			// Calling this method creates the staging folder as a side effect, so later writes
			// into it do not fail on a missing directory.
			if(!stageFolder.exists())
				stageFolder.mkdirs();
		}
		String xmlPath = dir + fileName + ".xml";
		System.out.println("Adding Custom Component from file: " + xmlPath + "...");
		return new File(xmlPath);
	}

}
