/*
 * Shows the server's hives in a single-selection list beside New and Properties buttons, and opens
 * a HivePropertiesDialog to create a hive or edit the selected one. Both paths build a
 * HivePropertiesPanel from the shared server and owner component and tell it how many hives the
 * list holds. They then show the dialog and replace the list contents with a fresh fetch from the
 * server. Double-clicking a selected row does the same as pressing Properties, and any exception
 * in these steps is reported through ErrorHandler.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.AdminServer;
import com.cylavan.HiveInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HiveManagerPanel extends AdminToolPanel
{
    private static final String EMPTY = "";
    /**
     * Server and owner component are handed on to every HivePropertiesPanel and to getHiveInfo
     * whenever the list is reloaded.
     */
    private AdminServer m_server;
    private JButton m_newButton;
    private JButton m_propsButton;
    private JList m_list;
    private Component m_comp;
       
    public HiveManagerPanel(final Component comp, AdminServer server, HiveInfo[] hiveInfo)
    {
    	m_server = server;
    	m_comp = comp;
        initPanel(hiveInfo);
    }
    
    /**
     * Builds a label above the scrolling list, with the button column to the east; the buttons
     * must exist before the selection listener runs, because that listener uses m_propsButton.
     */
    private void initPanel(HiveInfo[] hiveInfo)
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // The list starts with the array passed to the constructor and is later replaced wholesale
        // through setListData.
        m_list = new JList(hiveInfo);
        m_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane pane = new JScrollPane(m_list);
        // Painting the viewport in the list's colour keeps the empty area below the last row from
        // standing out.
        pane.getViewport().setBackground(m_list.getBackground());
        pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        pane.setPreferredSize(new Dimension(250, 250));

        JPanel buttons = createButtonPanel();
        
        JLabel label = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_NAMES_LABEL));
        label.setLabelFor(m_list);
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
               
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(label, BorderLayout.NORTH);
        leftPanel.add(pane, BorderLayout.CENTER);
        
        m_list.setCellRenderer(new HiveRenderer());
        m_list.addListSelectionListener(new ListSelectionListener()
        {
            // Keeps Properties usable only while a row is selected; getSelectedIndex gives -1 when
            // the selection is cleared, for example after setListData reloads the list.
            public void valueChanged(ListSelectionEvent e)
            {
                if(m_list.getSelectedIndex() == -1)
                {
                    m_propsButton.setEnabled(false);
                }
                else
                {
                    m_propsButton.setEnabled(true);
                }
            }
        });
        
        m_list.addMouseListener(new MouseAdapter()
        {
        	public void mouseClicked(MouseEvent e) 
        	{
        		// A single click only selects a row; the null check stops a double-click from
        		// opening the dialog when no row is selected.
        		if(e.getClickCount() == 2 && m_list.getSelectedValue() != null)
        			hivePropertiesDialog();
        	}
        });
        
        add(leftPanel, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }
    
    /**
     * Assigns both button fields as a side effect, so initPanel calls it before wiring the list
     * listeners.
     */
    public JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        m_newButton = UIComponentFactory.createButton(Res.getActionInfo(Res.NEW_HIVE_BUTTON));
        m_newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	try
            	{
            	    HivePropertiesPanel panel = null;
            	    // A new hive starts as NATIVE_II, with all its text settings set to EMPTY, new
            	    // archives allowed, threshold 95, max cache size 100 and cleanup interval 600.
            	    HiveInfo info = new HiveInfo(HiveInfo.HiveType.NATIVE_II);
            	    
            	    info.setName(EMPTY);
            	    info.setRootDirectory(EMPTY);
            	    info.setCacheDirectory(EMPTY);
            	    info.setArchiveDirectory(EMPTY);
            	    info.setRootCacheAgentArchiveDirectory(EMPTY);
           	        info.setAllowNewArchives(true);
            	    info.setStorageLimitThreshold(95);
            	    info.setMaxCacheSize(100);
            	    info.setCacheCleanupInterval(600);
            	    
	                panel = new HivePropertiesPanel(m_comp, m_server, info);
	                // The panel is told the current row count; for three listed hives it gets 3.
	                panel.setNumHives(m_list.getModel().getSize());
			        
			        final HivePropertiesDialog dialog = HivePropertiesDialog.create(HiveManagerPanel.this, Res.getString(Res.NEW_HIVE_DIALOG_TITLE), panel);
			        dialog.addWindowListener(new WindowAdapter()
			        {
			            // Packing once the window has opened sizes the dialog to the panel's
			            // contents.
			            public void windowOpened(WindowEvent ev)
			            {
			                dialog.pack();
			            }
			        });

			        dialog.setVisible(true);
		    	    // The list is refetched after setVisible returns, so a hive saved through the
		    	    // dialog appears; a failed fetch lands in the catch below.
		    	    m_list.setListData(m_server.getHiveInfo(m_comp));
            	}
            	catch(Exception exc)
            	{
            	    ErrorHandler.showError(HiveManagerPanel.this, exc);
            	}
            }
        });
        
        m_propsButton = UIComponentFactory.createButton(Res.getActionInfo(Res.HIVE_PROPS_BUTTON));
        // Starts disabled because the list has no selection yet.
        m_propsButton.setEnabled(false);
        m_propsButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		hivePropertiesDialog();
            }
        });
        UI.makeSameSize(new JComponent[] { m_newButton, m_propsButton });
        
        Box vert = Box.createVerticalBox();
        vert.add(m_newButton);
        vert.add(Box.createVerticalStrut(6));
        vert.add(m_propsButton);
        // The glue pushes both buttons to the top of the column.
        vert.add(Box.createVerticalGlue());
        
        panel.add(vert, BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        
        return panel;
    }
    
    /**
     * Edits the selected hive; a null selection does nothing. Apart from the title and passing the
     * selected HiveInfo instead of a fresh one, it follows the same steps as the New button.
     */
    private void hivePropertiesDialog()
    {
    	try
    	{
    		if(m_list.getSelectedValue() != null)
    		{
    		    HivePropertiesPanel panel = null;
        	    HiveInfo info = (HiveInfo)m_list.getSelectedValue();
        	    
        	    panel = new HivePropertiesPanel(m_comp, m_server, info);
        	    panel.setNumHives(m_list.getModel().getSize());
        	    
    	        final HivePropertiesDialog dialog = HivePropertiesDialog.create(HiveManagerPanel.this, Res.getString(Res.HIVE_PROPS_DIALOG_TITLE), panel);
    	        dialog.addWindowListener(new WindowAdapter()
    	        {
    	            public void windowOpened(WindowEvent ev)
    	            {
    	                dialog.pack();
    	            }
    	        });

    	        dialog.setVisible(true);
    		    m_list.setListData(m_server.getHiveInfo(m_comp));    	        
    	    } 
        }
        catch(Exception exc)
        {
            ErrorHandler.showError(HiveManagerPanel.this, exc);
        }
    }
    
    /**
     * The panel keeps no unsaved state of its own, so it never reports changes, is never editable,
     * and close returns true whatever doSave is.
     */
    public boolean isDirty()
    {
        return false;
    }
    
    public boolean close(boolean doSave)
    {
        return true;
    }

    public boolean isEditable()
    {
        return false;
    }
    
    /**
     * Shows each hive by its name instead of the object's default text.
     */
    public class HiveRenderer extends DefaultListCellRenderer
    {
    	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            if(value instanceof HiveInfo)
            {
            	HiveInfo info = (HiveInfo)value;
            	int id = info.getID();

            	// For a hive whose id is -1, the name string itself is handed to the base renderer
            	// as the value.
            	if(id == -1)
            	{
                    super.getListCellRendererComponent(list, info.getName(), index, isSelected, cellHasFocus);
                    return this;
            	}
            }
            
        	// Other values get the default rendering first; for a HiveInfo the text is then
        	// overwritten with its name.
        	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                
        	if(value instanceof HiveInfo)
        	{
        		HiveInfo info = (HiveInfo)value;
        		setText(info.getName());        		
        	}
            return this;
        }
	}
}
