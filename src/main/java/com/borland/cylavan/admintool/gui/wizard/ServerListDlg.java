/*
 * Modal picker that lists the given server entries and lets the user choose one. Both constructors
 * differ only in owner type and share init. The caller shows the dialog, which blocks until OK or
 * Cancel hides it, and then reads isSelectedOK and getSelectedServer.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ServerListDlg extends JDialog
{
  private JList m_serverList;
  private JButton m_OK;
  private JButton m_cancel;
  /**
   * Starts false; closing the window from its frame hides the dialog without changing this flag.
   */
  private boolean m_bSelectedOK = false;

  public ServerListDlg(Dialog parent, Object[] serverList)
  {
    super(parent);
    init(serverList);
  }

  public ServerListDlg(Frame parent, Object[] serverList)
  {
    super(parent);
    init(serverList);
  }

  private void init(Object[] serverList)
  {
    // Modal, so a caller's setVisible(true) returns only after the dialog is hidden.
    this.setModal(true);
    setTitle(Res.getString(Res.TITLE_SELECT_SERVER));

    getContentPane().setLayout(new BorderLayout());

    // the server list in a scroll pane
    m_serverList = new JList(serverList);
    // Single selection means getSelectedServer returns at most one entry.
    m_serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane listScrollPane = new JScrollPane(m_serverList);

    JPanel aPanel = new JPanel(new BorderLayout());
    aPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    aPanel.add(listScrollPane);
    // Widens the list area to one and a half times its natural width, truncated to an int; for
    // example, 205 pixels becomes 307.
    aPanel.setPreferredSize(new Dimension((int) (aPanel.getPreferredSize().width * 1.5), aPanel.getPreferredSize().height));
    getContentPane().add(aPanel, BorderLayout.CENTER);

    aPanel = new JPanel(new BorderLayout());
    aPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
    aPanel.add(new JLabel(Res.getString(Res.ACTIVE_SERVERS_LABEL)));
    getContentPane().add(aPanel, BorderLayout.NORTH);

    m_OK = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON));
    m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON));

    aPanel = new JPanel(new GridLayout(1, 2, 10, 0));
    aPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
    aPanel.add(m_OK);
    aPanel.add(m_cancel);
    JPanel buttomPanel = new JPanel(new BorderLayout());
    buttomPanel.add(aPanel, BorderLayout.EAST);
    getContentPane().add(buttomPanel, BorderLayout.SOUTH);

    // pack sizes the dialog from the preferred sizes set above before resizing is turned off.
    pack();
    this.setResizable(false);

    m_OK.addActionListener(new ActionListener()
                           {
                             public void actionPerformed(ActionEvent e)
                             {
                               // OK records the choice and hides the dialog without requiring a
                               // selection, so callers must still check getSelectedServer for
                               // null.
                               m_bSelectedOK = true;
                               ServerListDlg.this.setVisible(false);
                             }
                           });
    m_cancel.addActionListener(new ActionListener()
                               {
                                 public void actionPerformed(ActionEvent e)
                                 {
                                   m_bSelectedOK = false;
                                   ServerListDlg.this.setVisible(false);
                                 }
                               });
  }

  public boolean isSelectedOK()
  {
    return m_bSelectedOK;
  }

  public Object getSelectedServer()
  {
    // Null when no entry is selected.
    return m_serverList.getSelectedValue();
  }
}
