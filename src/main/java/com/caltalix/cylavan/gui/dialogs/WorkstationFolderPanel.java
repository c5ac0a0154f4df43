/*
 * Collects an object's workstation locking and display options as check boxes plus a URL
 * sub-panel, seeding each box from a string flag where only "0" means unchecked. The getters hand
 * back each box's selection string and pass the URL template and ID-based values through from the
 * sub-panel, and verify always accepts the input.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UI;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class WorkstationFolderPanel extends javax.swing.JPanel {
  /** debug log */
  private static com.borland.sequoia.Log m_logger = com.borland.sequoia.LogFactory.getLogger(WorkstationFolderPanel.class);
  /**
   * The only flag value read as unchecked; the constructor calls equals on each flag argument, so
   * those arguments must be non-null.
   */
  private static final String SDK_FALSE = "0";
  private static final String EMPTY = "";

  private PropertyCheckBox m_check, m_exclusive, m_lockEdit, m_showNIVByDefault;
  private WorkstationItemURLSubPanel m_urlPanel;

  public WorkstationFolderPanel(String objectName, String lockOnEdit, String clear, String URLTemplate, String idBased, String alwaysIncludeVersions) {
    setLayout(new java.awt.BorderLayout());
    javax.swing.Box vert = javax.swing.Box.createVerticalBox();
    m_showNIVByDefault = ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_SHOW_NIV_BY_DEFAULT), null, new Object[] { objectName });
    // Must run before the setSelected calls below, since it creates m_exclusive and m_lockEdit.
    JPanel lock = createLockingPanel(objectName);
    m_urlPanel = new WorkstationItemURLSubPanel(URLTemplate, idBased);
    vert.add(UI.left(lock));
    vert.add(UI.left(m_urlPanel));
    vert.add(UI.left(m_showNIVByDefault));
    // lockOnEdit drives the exclusive-lock box and clear drives the clear-locks box, matching
    // getLockOnEdit and getClearLockAfterEdit.
    m_exclusive.setSelected(!lockOnEdit.equals(SDK_FALSE));
    m_lockEdit.setSelected(!clear.equals(SDK_FALSE));
    m_showNIVByDefault.setSelected(!alwaysIncludeVersions.equals(SDK_FALSE));

    add(vert, java.awt.BorderLayout.NORTH);
  }

  public JPanel createLockingPanel(String objectName) {
    // objectName is passed to each check box's action info as its only argument.
    m_exclusive = ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK), null, new Object[] { objectName });
    m_lockEdit = ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_ITEM_CLEAR_LOCKS_CHECK), null, new Object[] { objectName });
    javax.swing.Box vert = javax.swing.Box.createVerticalBox();
    vert.add(m_exclusive);
    vert.add(m_lockEdit);
    JPanel panel = new JPanel();
    panel.setLayout(new java.awt.BorderLayout());
    panel.add(vert, java.awt.BorderLayout.NORTH);
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res.getString(Res.LOCKING_OPTIONS_TITLE_BORDER)), BorderFactory.createEmptyBorder(0, 6, 0, 6)));
    return panel;
  }

  public String getLockOnEdit() {
    return m_exclusive.getSelectionString();
  }

  public String getShowNIVByDefault() {
    return m_showNIVByDefault.getSelectionString();
  }

  public String getClearLockAfterEdit() {
    return m_lockEdit.getSelectionString();
  }

  public String getURLTemplate() {
    return m_urlPanel.getURLTemplate();
  }

  public String getIDBasedURLs() {
    return m_urlPanel.getIDBasedURLs();
  }

  public String getNewActivated() {
    return m_check.getSelectionString();
  }

  /**
   * No fields here need checking, so the input is always accepted.
   */
  public boolean verify() {
    return true;
  }

}
