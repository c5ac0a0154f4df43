/*
 * Builds a modal dialog that shows an event handler profile: its description in a disabled text
 * area at the top, its properties in a single-selection table inside a scroll pane in the center,
 * and an OK button at the bottom right. Both constructors hand the owner to JDialog as modal and
 * then run the shared init, which lays out the three panels, packs the dialog and centers it over
 * its owner. The dialog registers itself as the button's listener, and clicking OK disposes it.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ProertiesModel;
import com.cylavan.EventHandlerProfile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for viewing MPX Profile Property Information.
**/
public class MPXProfilePropDialog extends JDialog implements ActionListener
{
  // Instance variables
  public boolean m_userClickedOK = false;

  private JButton m_OK;

  // Dialog Constructor
  public MPXProfilePropDialog(Dialog parent, String title, EventHandlerProfile aProfile)
  {
    super(parent, title, true);
    init(aProfile);
  }
 
  // Dialog Constructor
  public MPXProfilePropDialog(Frame frame, String title, EventHandlerProfile aProfile)
  {
    super(frame, title, true);
    init(aProfile);
  }

  // Initialization common to all constructors
  private void init(EventHandlerProfile aProfile)
  {         
     // Create OK button
    m_OK = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON));   
    // actionPerformed tells the button apart by comparing the event source with m_OK, so this
    // field must keep holding this same button instance.
    m_OK.addActionListener(this);
    
  // Build the UI 
  ProertiesModel aPropertiesModel = new ProertiesModel(aProfile);
  // The rows come from a ProertiesModel built on the given profile; aProfile must be non-null,
  // because getDescription is also called on it further down.
  JTable table = new JTable(aPropertiesModel);
    table.setShowGrid(false);
    table.setShowVerticalLines(false);
    table.setShowHorizontalLines(false);
    // Zero spacing together with the hidden grid lines lets neighbouring cells touch with no gap
    // between them.
    table.setIntercellSpacing(new Dimension(0, 0));
    table.setPreferredScrollableViewportSize(new Dimension(300, 100));
    
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    table.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          boolean selection = table.getSelectionModel().isSelectedIndex(0);
          selection = !table.getSelectionModel().isSelectionEmpty();
        }
      });

    // Put the properties table in a scroll pane
    JScrollPane aPropertiesPane =new JScrollPane(table); 
    // Keeps the scroll pane's preferred width but scales its preferred height by 2.5 and truncates
    // the result, so a preferred height of 123 becomes (int) 307.5 = 307.
    aPropertiesPane.setPreferredSize(new Dimension(aPropertiesPane.getPreferredSize().width, (int)(aPropertiesPane.getPreferredSize().height*2.5)));
  
   // Description
   JTextArea aDesp = new JTextArea(aProfile.getDescription(), 4, 70);
   aDesp.setBackground(this.getBackground());
   aDesp.setBorder(new LineBorder(Color.gray));
   // A disabled area blocks typing and selection; giving it the dialog's background colour makes
   // it read as a plain label with a border.
   aDesp.setEnabled(false);
   
   // Description label and text
   JPanel aPanel = new JPanel(new BorderLayout());
   aPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
   aPanel.add(new JLabel(Res.getString(Res.DESCRIPTION_LABEL)), BorderLayout.NORTH);
   aPanel.add(aDesp, BorderLayout.CENTER);
   
   // Properties table
   JPanel aPanel1 = new JPanel(new BorderLayout());
   aPanel1.setBorder(new EmptyBorder(5, 5, 5, 5));
   aPanel1.add(aPropertiesPane, BorderLayout.CENTER);
   
   // Ok button
   JPanel aPanel2 = new JPanel(new BorderLayout());
   aPanel2.setBorder(new EmptyBorder(5, 5, 5, 5));
   aPanel2.add(m_OK, BorderLayout.EAST);
     
   // Add three components to content pane.
   getContentPane().add(aPanel, BorderLayout.NORTH); 
   getContentPane().add(aPanel1, BorderLayout.CENTER);
   getContentPane().add(aPanel2, BorderLayout.SOUTH);
   
   // Packs again once the window has opened, so the size is recomputed from the components'
   // preferred sizes as they are at that point.
   addWindowListener(new WindowAdapter()
   { 
     public void windowOpened(WindowEvent ev)
     {
       pack();
     } 
   });

   // The pack must come before the centering below, which reads getSize(). For example, a parent
   // at x = 100 that is 800 wide and a dialog 400 wide give x = 100 + (800 - 400) / 2 = 300.
   pack();
    
   // Center the dialog over its parent
   this.setLocation(
   getParent().getLocation().x + (getParent().getSize().width - getSize().width)/2, 
   getParent().getLocation().y + (getParent().getSize().height - getSize().height)/2);
  }

  public void paint(Graphics g)
  {
    super.paint(g);
  }   

  // Handle events
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    // Only the OK button is wired to this listener. dispose releases the dialog and ends the modal
    // wait of whoever showed it.
    if (source == m_OK)
    {
      dispose();
    }
  }
}
