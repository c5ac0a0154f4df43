/*
 * Wizard page for an Oracle tablespace name and its data files. Edits to the name field are sent
 * to setControlValue under "dbinfo.dbname" and decide forward permission. onShow fills the name
 * from "config.name". onForward requires at least one file row, shows a disk-space warning when
 * the total size is positive, and asks for confirmation of a relative path. It then writes the
 * dbinfo keys and returns OnFinished.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.impl.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class OracleDataFilePanel extends DatabasePanel implements DocumentListener
{

  private static final String FOUR_HUNDRED = "400";

  private static final String EMPTY_STRING = "";

  JTextField m_tablespaceName = new JTextField(30);
  JTextArea  m_desp = new JTextArea();

  private FileInputPanel m_tablespacePanel;
  /**
   * True until the first onShow, which sets up the file panel's default once.
   */
  private boolean        m_bFirst = true;

  /**
    * Wizard page for the Oracle tablespace name and its data files.
    * @param migsrcConfigName
    */
  public OracleDataFilePanel(String migsrcConfigName)
  {
    super(3,
          Res.getString(Res.TITLE_CREATE_TABLESPACE),
          null,
          migsrcConfigName);

    Font theFont = new Font(getFont().getFontName(),
        Font.BOLD,12);
    // Japanese-locale users get a copy of the bold font at a fractional point size; every other
    // locale gets the bold 12-point font.
    if (Locale.getDefault().getLanguage().compareTo(
        Locale.JAPAN.getLanguage()) != 0)
        m_desp.setFont(theFont);
    else
    {
        Font japanFont = theFont.deriveFont(12.599999f);
        m_desp.setFont(japanFont);
    }

    m_desp.setLineWrap(true);
    m_desp.setWrapStyleWord(true);
    m_desp.setText(Res.getString(Res.WARNING_ORACLE_DATAFILE_SIZE));
    // The same background and no editing make the warning text read like a label.
    m_desp.setBackground(getBackground());
    m_desp.setEditable(false);
    m_desp.setEditable(false);

    Box box = Box.createHorizontalBox();
    box.add(new JLabel(Res.getString(Res.TABLESPACE_NAME_LABEL)));
    box.add(Box.createHorizontalStrut(10));
    box.add(m_tablespaceName);
    // A fixed 300-pixel strut and glue fill the space to the right of the name field.
    box.add(Box.createHorizontalStrut(300));
    box.add(Box.createHorizontalGlue());

    m_tablespacePanel = new FileInputPanel(Res.getString(
                                    Res.TITLE_TABLESPACE_INFO),
                                EMPTY_STRING,
                                FOUR_HUNDRED,
                                "c:\\",
                                "dbf","dbf");


    JPanel p1 = new JPanel(new BorderLayout());
    p1.setBorder(BorderFactory.createEmptyBorder(0,5,100,5));
    p1.add(m_tablespacePanel);
    p1.add(m_desp,BorderLayout.SOUTH);

    JPanel p2 = new JPanel(new BorderLayout());
    p2.setBorder(BorderFactory.createEmptyBorder(15,5,2,0));
    p2.add(box);

    JPanel p3 = new JPanel(new BorderLayout());
    p3.add(p2,BorderLayout.NORTH);
    p3.add(p1);

    box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(10));
    box.add(p3);
    box.add(Box.createVerticalGlue());
    add(box, BorderLayout.CENTER);
    // The listener is attached last, after the layout is built.
    m_tablespaceName.getDocument().addDocumentListener(this);

  }

  public void changedUpdate(DocumentEvent event)
  {
   setCanMoveForward(setControlValue(m_tablespaceName,"dbinfo.dbname", true));
  }

  public void insertUpdate(DocumentEvent event)
  {
    changedUpdate(event);
  }

  public void removeUpdate(DocumentEvent event)
  {
    changedUpdate(event);
  }

  public void onShow()
  {
    // "config.name" must already be set in the data model, because toString is called on it
    // directly.
    String defaultName = getDataModel().getValue("config.name").toString();
    if (m_bFirst)
    {
      // Only on the first show is the default name applied and useDefault called with true and
      // then false; later shows only update the default name.
      m_tablespacePanel.setDefaultName(defaultName);
      m_tablespacePanel.useDefault(true);
      m_tablespacePanel.useDefault(false);
      m_bFirst = false;
    }
    // Runs on every show, so the tablespace name is reset to the configuration name each time the
    // page is revisited.
    m_tablespaceName.setText(defaultName);
    m_tablespacePanel.setDefaultName(defaultName);
  }

  public boolean onForward()
  {
    if (m_tablespacePanel.getRowCount() == 0)
    {
      StDialog.showErrorDialog(getTopLevelAncestor(), null,
                               Res.getString(Res.ERR_ENTER_AT_LEAST_ONE));
      return false;
    }
    // The warning appears only when the total is positive; a total of 0 shows no dialog.
    int totalFileSizes = m_tablespacePanel.getTotalFileSizes();
    Integer totalFileSizesObj = new Integer(totalFileSizes);
    if (totalFileSizes > 0)
    {
      String warning = Res.formatKey(Res.WARNING_DISK_SPACE,
                                     new Object[] {totalFileSizesObj});
      StDialog.showMessageDialog(getTopLevelAncestor(), null, warning);
    }
    // A relative data-file path needs confirmation; any answer other than 0 keeps the user on this
    // page.
    if (!FileUtils.isAbsolute(m_tablespacePanel.getFileFullPath()))
    {
      if (StDialog.showConfirmDialog(getTopLevelAncestor(), null,
                                     Res.getString(Res.CONFIRM_DATABASE_PATH),
                                     1) != 0)
      {
        return false;
      }
    }
    // All three values are written only after every check has passed; "dbinfo.dbname" is also
    // written by the field listener as the user types.
    getDataModel().setValue("dbinfo.dbname", m_tablespaceName.getText());
    getDataModel().setValue("dbinfo.dbfile1.name", m_tablespacePanel.getFileFullPath());
    getDataModel().setValue("dbinfo.dbfile1.size", m_tablespacePanel.getFileSizes());
    return OnFinished();
  }

}
