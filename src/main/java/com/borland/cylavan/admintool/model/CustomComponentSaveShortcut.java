/*
 * Exports an existing component type from the server to an XML file in the staging folder.
 * getToolPanel logs on to the selected server and asks for the component with ComponentSavePanel
 * in an OK/Cancel dialog. It then opens a save chooser in the repository's
 * CustomComponents/Staging folder with <component>.xml preselected. On approval it writes the
 * type's XML as UTF-8, with Usr_ prefixes stripped. It always returns null, so no tool panel is
 * opened.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.CustomComponent.ComponentSavePanel;
import com.borland.cylavan.admintool.gui.CustomComponent.CustomComponentToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.SaveFileChooser;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.Type;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import javax.swing.JFileChooser;

/**
 * This is the shortcut to export an existing component definition to the staging folder.
 */
public class CustomComponentSaveShortcut extends AdminShortcut {
    private static Hashtable<Server, CustomComponentToolPanel> componetPanelList = new Hashtable<Server, CustomComponentToolPanel>();
    /**
     * Creates a non-copy panel for a server on the first request and returns that same panel on
     * later calls; the static Hashtable needs a non-null server.
     */
    public CustomComponentToolPanel getCCPanel(Server server) {
        CustomComponentToolPanel panel = componetPanelList.get(server);
        if (panel == null){
            panel = new CustomComponentToolPanel(server,false);
            componetPanelList.put(server,panel);
        }
      return panel;
    }


    /**
     * Simple Constructor.  Relies on the super to do all real work.
     */
    public CustomComponentSaveShortcut(ActionInfo info, ShortcutIconInfo icons) {
        super(info, icons);
    }

    /**
     * A Shortcut which returns a complex tool panel should to override this and provide its own.
     */
    @Override
    public CustomComponentToolPanel getToolPanel(Component comp, AdminServer server) {
        CylaVanServer sts = null;
        if (server instanceof CylaVanServer) {
            sts = (CylaVanServer) server;

            Window w = UI.findWindow(comp);
            AdminFrame parent = w instanceof AdminFrame ? (AdminFrame) w : null;

            ServerInfo selected = (ServerInfo) sts.getServerObject();

            try {
                // Each step runs only if the one before succeeded. No selection, a failed logon, a
                // cancelled dialog or an unapproved chooser each skip the rest and fall through to
                // return null.
                if (selected != null) {
                    CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                    ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                    Server s = model.logOn(context);
                    if (s != null) {
                        if (parent != null){
                            parent.refreshEnablement();
                        }
                        // select the existing component to export.
                        ComponentSavePanel componentEditor = new ComponentSavePanel(s);
                        OKCancelDialog dlg = OKCancelDialog.create(comp, Res.getString(Res.EXPORT_COMPONENT_DIALOG_TITLE), componentEditor);
                        // The dialog is sized 300 by 150 and checks its input through the save
                        // panel before confirm returns true.
                        dlg.setSize(300,150);
                        dlg.setInputValidator(componentEditor);
                        if (dlg.confirm()) {
                            // open stage folder to save this.
                            SaveFileChooser fileChooser = new SaveFileChooser();
                            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                            String dir = "";
                            // Same staging path as in the edit shortcut: /data/repo becomes
                            // /data/repo/CustomComponents/Staging/, and the folder is created if
                            // missing.
                            String repoPath = s.getAdministration().getConfiguration().getRepositoryPath();
                            if (!repoPath.endsWith(File.separator)){
                                repoPath = repoPath + File.separator;
                            }
                            dir = repoPath  + "CustomComponents" +File.separator + "Staging" + File.separator;
                            File stageFolder = new File(dir);
                            if (!stageFolder.exists()) {
                                stageFolder.mkdirs();
                            }
                            fileChooser.setCurrentDirectory(stageFolder);
                            String existingComponent = componentEditor.getExistingComponent();
                            // File drops the trailing separator from its path, so one is added
                            // back. Choosing "Defect" preselects
                            // /data/repo/CustomComponents/Staging/Defect.xml; the user may still
                            // pick another file.
                            File selectedFile = new File(stageFolder + File.separator + existingComponent + ".xml");
                            fileChooser.setSelectedFile(selectedFile);
                            if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
                                selectedFile = fileChooser.getSelectedFile();
                                // The chosen value is matched as a display name, ignoring case,
                                // and the type is refreshed before toXml so the export reflects
                                // the server's current definition.
                                Item.Type existingType = (Item.Type)findType(s,existingComponent);
                                existingType.refresh();
                                String xmlDefinition = existingType.toXml();
                                xmlDefinition = stripCustomFieldPrefix(xmlDefinition);
                                // FileOutputStream replaces any existing file of that name.
                                // Try-with-resources closes it even if the write fails, and that
                                // failure reaches the catch.
                                try (FileOutputStream fos = new FileOutputStream(selectedFile)) {
                                    fos.write(xmlDefinition.getBytes("UTF-8"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception err) {
                // Errors are shown against the calling component, and nothing is returned either
                // way.
                ErrorHandler.showError(comp, err);
            }
        }
        return null;
    }

    /**
     * Same rewrite as in the new-component shortcut: Usr_ is removed after <Property name=" and
     * after "<DisplayName default=", so Usr_Priority is written as Priority; null passes through.
     */
    private String stripCustomFieldPrefix(String xmlDefinition) {
        final String customFieldPrefix = "<Property name=\"Usr_";
        if(xmlDefinition == null) return null;
        xmlDefinition = xmlDefinition.replaceAll(customFieldPrefix, "<Property name=\"");
        
        final String customDisplayNamePrefix = "\"<DisplayName default=\"Usr_";
        xmlDefinition = xmlDefinition.replaceAll(customDisplayNamePrefix, "\"<DisplayName default=\"");
        return xmlDefinition;
    }

    /**
     * Returns the first type whose display name equals the given one, ignoring case, or null when
     * none does.
     */
    private Type findType(Server s, String displayName) {
        Type []types = (Type []) s.getTypes().toArray(new Type []{});
        for (Type type : types) {
            if (type.getDisplayName().equalsIgnoreCase(displayName)) {
                return type;
            }
        }
        return null;
    }
        
    /**
     * Return true if this shortcut should be enabled in the context of the the given component.
     */
    @Override
    public boolean isEnabled(Component comp, AdminServer server) {
        // Enabled only for a CylaVanServer whose server object is a ServerInfo; a null object
        // fails the instanceof and leaves the shortcut disabled.
        if (server instanceof CylaVanServer && ((CylaVanServer) server).getServerObject() instanceof ServerInfo) {
            return true;
        }
        return false;
    }

}
