/*
 * Wizard page for migrating a configuration: it shows the source configuration name read-only and
 * takes a target name from the user. Every edit to the target field sends it to setControlValue
 * under "migrate.targetconfigname", and the result decides whether the wizard may move forward. On
 * forward, a target equal to the source is rejected. A target that matches an existing
 * configuration needs confirmation; that configuration's database settings are then copied into
 * the data model under "migrate.*" keys and the page sequence is routed to "DBParams". Any other
 * target sets the new-database flag and routes to the general page.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MigratePanel extends WizardPanel implements DocumentListener
{
    /**
     * Serves both as the empty description passed to the superclass and as the empty next-page
     * name that ends the "DBParams" route.
     */
    private static final String EMPTY_STRING = "";

    private JTextField m_srcConfigName;
    private JTextField m_targetConfigName;

    private Dialog     m_parent;

    /**
     * Names of the configurations that already exist; entries are compared through toString,
     * ignoring case.
     */
    private Vector m_currConfigNameList;

    public MigratePanel(Dialog dlg,String srcConfigName,Vector currConfigNameList)
    {
        super(Res.getString(Res.TITLE_SELECT_TARGET_CONFIG), EMPTY_STRING);
        m_currConfigNameList = currConfigNameList;
        m_parent = dlg;
        m_srcConfigName = new JTextField(srcConfigName,30);
        // Disabled so the source name is shown but cannot be edited.
        m_srcConfigName.setEnabled(false);
        m_targetConfigName = new JTextField(30);
        // Registered here so that every insert, remove or change in the target field goes through
        // changedUpdate.
        m_targetConfigName.getDocument().addDocumentListener(this);
        JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        sourcePanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_SOURCE)));
        sourcePanel.add(new JLabel(Res.getString(Res.CONFIGURATION_NAME_LABEL1)));
        sourcePanel.add(m_srcConfigName);
        JPanel targetPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        targetPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_TARGET)));
        targetPanel.add(new JLabel(Res.getString(Res.CONFIGURATION_NAME_LABEL1)));
        targetPanel.add(m_targetConfigName);

        JPanel grid = (JPanel) UI.ncolumngrid(new Component[] { sourcePanel,
                                                                Box.createVerticalStrut(30),
                                                                targetPanel },
                                              1);
        grid.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));

        JPanel wrapPanel = new JPanel(new BorderLayout());
        wrapPanel.add(grid,BorderLayout.NORTH);

        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(50));
        box.add(wrapPanel);
        box.add(Box.createVerticalGlue());

        add(box, BorderLayout.CENTER);
    }


  /**
   * All three DocumentListener callbacks funnel into this method, so forward permission always
   * reflects the current target text.
   */
  public void changedUpdate(DocumentEvent event)
  {
    setCanMoveForward(setControlValue(m_targetConfigName,"migrate.targetconfigname"));
  }

  public void insertUpdate(DocumentEvent event)
  {
    changedUpdate(event);
  }

  public void removeUpdate(DocumentEvent event)
  {
    changedUpdate(event);
  }


  /**
   * Linear scan of the existing names, ignoring case, so "Prod" matches "PROD"; an empty list
   * always yields false.
   */
  private boolean isConfigExist()
  {
   for (int i=0; i<m_currConfigNameList.size(); i++)
   {
     if (m_currConfigNameList.get(i).toString().equalsIgnoreCase(m_targetConfigName.getText()))
     {
      return true;
     }
   }
   return false;
 }


  public boolean onForward()
  {
   // The comparison ignores case, so migrating "Main" to "main" is refused with the
   // configuration-exists error.
   if (m_targetConfigName.getText().equalsIgnoreCase(m_srcConfigName.getText()))
   {
     StDialog.showErrorDialog(m_parent,null,Res.getString(Res.ERR_NEWCONFIG_CONFIGEXIST));
     return false;
   }

   if (isConfigExist())
   {
    int rlt = StDialog.showConfirmDialog(m_parent,
                                         Res.getString(Res.TITLE_MIGRATION),
                                         Res.formatKey(Res.MIGRATE_WARNING_EXISTINGCONFIG,new Object[]{m_targetConfigName.getText()}));

    // Any answer other than 0 keeps the user on this page.
    if (rlt != 0)  //not OK
    {
     return false;
    }
    // If any read from ServerSessionConfig throws, forward is refused; values already written to
    // the data model before the failure stay there, and the page routing is not changed.
    try
    {
     //jump to DB params input page
      getDataModel().setValue("migrate.mode",new Boolean(true));
      // Each branch sets one of "migrate.mode" and "PROP_MIGRATE_NEWDB" and removes the other, so
      // only one of them is present after a successful forward.
      getDataModel().removeValue("PROP_MIGRATE_NEWDB");
      String configName = m_targetConfigName.getText();
      getDataModel().setValue("migrate.dbtype",ServerSessionConfig.getDBType(configName));
      getDataModel().setValue("migrate.dbhostname",ServerSessionConfig.getDBServerName(configName));
      getDataModel().setValue("migrate.dbname",ServerSessionConfig.getDBName(configName));
      getDataModel().setValue("migrate.dbusername",ServerSessionConfig.getDBUserName(configName));
      getDataModel().setValue("migrate.dbpassword",ServerSessionConfig.getDBPassword(configName));
      getDataModel().setValue("migrate.dbservicename", ServerSessionConfig.getDBServiceName(configName));
      getDataModel().setValue("migrate.dbsid", ServerSessionConfig.getDBSID(configName));
      getDataModel().setValue("migrate.tns", ServerSessionConfig.getTNSName(configName));
      getDataModel().setValue("migrate.dbport",ServerSessionConfig.getDBPort(configName));
    }
    catch(Exception e)
    {
     return false;
    }
    // Routing is set only after every database value has loaded, so the migration page leads to
    // "DBParams" and "DBParams" leads to the empty name.
    getSequenceManager().setNext(Res.getString(Res.TITLE_MIGRATION), "DBParams");
    getSequenceManager().setNext("DBParams", EMPTY_STRING);
  }
  else      //new DB is used
  {
    // New-database route: the migration page leads straight to the general page, skipping
    // "DBParams".
    getDataModel().removeValue("migrate.mode");
    getDataModel().setValue("PROP_MIGRATE_NEWDB",new Boolean(true));
    getSequenceManager().setNext(Res.getString(Res.TITLE_MIGRATION),
                                 Res.getString(Res.TITLE_GENERAL));
  }
   // Reached only on success in either branch; the early returns skip the superclass step.
   return super.onForward();
 }

}
