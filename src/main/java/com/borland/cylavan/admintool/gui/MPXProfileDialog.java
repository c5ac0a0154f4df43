/*
 * Builds a modal dialog that lists a server's profiles in a table, with Close, Properties, Set and
 * Restore buttons beside it. Both constructors store the server before calling init, which creates
 * one ProfileModel that feeds the table, its cell renderer and the Properties action. Selecting a
 * row enables Properties and Set; Properties opens a property dialog for the selected row's
 * profile, and Close disposes this dialog. A description sits at the top, the labelled table and
 * its button column sit below, and the dialog is sized by pack and centred on its parent.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ProfileModel;
import com.cylavan.Server;

import java.awt.BorderLayout;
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
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MPXProfileDialog extends JDialog
{
  public boolean m_userClickedOK = false;

  /**
   * Embedded Components
   */
  private JButton m_close;
  private JButton m_properties;
  private JButton m_set;
  private JButton m_restore;


  private Server m_server;

  /**
   * Creates an MPXProfileDlg Dlg
   *
   * @param   parent   The parent Dlg of this Dlg
   * @param   title    The title of this Dlg
   * @param   aServer  The CylaVan server that this Dlg will show
   */
  public MPXProfileDialog(Dialog parent, String title, Server aServer)
  {
    super(parent, title, true);
    m_server = aServer;
    init();
  }

  /**
   * Creates an MPXProfileDlg Dlg
   *
   * @param   frame    The parent frame of this Dlg
   * @param   title    The title of this Dlg
   * @param   aServer  The CylaVan server that this Dlg will show
   */
  public MPXProfileDialog(Frame frame, String title, Server aServer)
  {
    super(frame, title, true);
    m_server = aServer;
    init();
  }

  /**
   * Initialize the Dlg
   */
  private void init()
  {
    // The model is built from m_server, so init has to run after a constructor has assigned it;
    // this one instance is shared by the table, the renderer and the Properties action.
    final ProfileModel profileModel = new ProfileModel(m_server, Res.getString(Res.TITLE_STARBASEMPX_TRANSMITTER));
    final ProfileTable table = new ProfileTable(profileModel);
    table.setShowGrid(false);
    table.setShowVerticalLines(false);
    table.setShowHorizontalLines(false);
    table.setIntercellSpacing(new Dimension(0, 0));
    table.setPreferredScrollableViewportSize(new Dimension(300, 100));
    // Cells whose column class is JLabel are drawn by the profile renderer, which is given the
    // same model as the table.
    table.setDefaultRenderer(JLabel.class, new
                         ProfileTabelCellRenderer(profileModel));
    // With single selection, getSelectedRow in the Properties action names exactly one profile,
    // and the listener below keeps Properties and Set enabled only while some row is selected.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent e)
          {
            boolean anySelected = (!table.getSelectionModel().isSelectionEmpty());
            m_properties.setEnabled(anySelected);
            m_set.setEnabled(anySelected);
          }
        });
    m_close = UIComponentFactory.createButton(Res.getActionInfo(Res.CLOSE_BUTTON));
    m_close.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            dispose();
          }
        });
    m_properties = UIComponentFactory.createButton(Res.getActionInfo(Res.PROPERTIES_BUTTON));
    m_properties.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
           // Opens the properties dialog for the profile behind the selected row, with this dialog
           // as its parent and the same title.
           MPXProfilePropDialog aDlg = new MPXProfilePropDialog(MPXProfileDialog.this,
                                                                MPXProfileDialog.this.getTitle(),
                                                                profileModel.getEventHandlerProfile(table.getSelectedRow()));
           aDlg.setVisible(true);
          }
        });
    m_set = UIComponentFactory.createButton(Res.getActionInfo(Res.SET_BUTTON));
    m_set.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
          }
        });
    m_restore = UIComponentFactory.createButton(Res.getActionInfo(Res.RESTORE_DEFAULT_BUTTON));
    m_restore.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
          }
        });
    // Both start disabled because no row is selected yet; the selection listener turns them on
    // once a row is chosen.
    m_properties.setEnabled(false);
    m_set.setEnabled(false);
    JButton aTmpBtn = new JButton();
    // The description is a read-only text area painted in the dialog's background colour, so it
    // reads like a label.
    JTextArea aDesp = new JTextArea(Res.getString(Res.DESC_MPX_BROKER_PROFILE));
    aDesp.setEditable(false);
    aDesp.setBackground(getBackground());
    aTmpBtn.setVisible(false);
    JScrollPane aProfilePane = new JScrollPane(table);
    // Makes the scroll pane two and a half times its default preferred height while keeping its
    // width; for example a preferred height of 120 becomes (int)(120 * 2.5) = 300.
    aProfilePane.setPreferredSize(new Dimension(aProfilePane.getPreferredSize().width,
        (int)((double)aProfilePane.getPreferredSize().height * 2.5)));
    JPanel encPanel = new JPanel();
    JPanel btnPanel = new JPanel();
    btnPanel.setLayout(new BorderLayout());
    // The single column of buttons goes in the north slot of the east strip, so the buttons keep
    // their natural height instead of stretching to the table's height.
    btnPanel.add(UI.onecolumngrid(
        m_close,
        m_properties,
        m_set,
        m_restore), BorderLayout.NORTH);

    encPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    encPanel.setLayout(new BorderLayout());
    encPanel.add(new JLabel(Res.getString(Res.PROFILE_TITLED_BORDER)), BorderLayout.NORTH);
    encPanel.add(aProfilePane, BorderLayout.CENTER);
    encPanel.add(btnPanel, BorderLayout.EAST);

    JPanel aDespPanel = new JPanel();
    aDespPanel.add(aDesp);
    aDespPanel.setBorder(new EmptyBorder(5, 25, 0, 25));

    getContentPane().add(aDespPanel, BorderLayout.NORTH);
    getContentPane().add(encPanel, BorderLayout.CENTER);

    // Packs again when the window first opens, so the size is recomputed once the components are
    // on screen.
    addWindowListener(new WindowAdapter()
        {
          public void windowOpened(WindowEvent ev)
          {
            MPXProfileDialog.this.pack();
          }
        });
    pack();
    // Centres the dialog over its parent, which relies on pack having set the size first; for
    // example a 600-wide parent at x 100 and a 400-wide dialog give x = 100 + (600 - 400) / 2 =
    // 200.
    setLocation(getParent().getLocation().x + (getParent().getSize().width - getSize().width) / 2,
        getParent().getLocation().y + (getParent().getSize().height - getSize().height) / 2);
  }

  public void paint(Graphics g)
  {
    super.paint(g);
  }
}
