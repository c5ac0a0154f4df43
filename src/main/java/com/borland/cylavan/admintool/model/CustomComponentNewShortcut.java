/*
 * Opens the custom component panel for a new component type, or for a copy of an existing one,
 * depending on the flag given at construction. getToolPanel logs on to the selected server and
 * shows ComponentEditorPanel in an OK/Cancel dialog. It rejects a name already used by a server
 * type or by an XML file in the staging area. A copy is cloned from the existing definition and
 * parsed again; otherwise a plain or tree type is built from the type code. The type is loaded
 * into a per-server panel from getCCPanel, with its save button enabled.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.CustomComponent.ComponentEditorPanel;
import com.borland.cylavan.admintool.gui.CustomComponent.CustomComponentToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.TreeItem;
import com.cylavan.Type;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.Hashtable;

/**
 * This is the shortcut to invoke the CustomComponent definition panel for a new or copied component.
 */
public class CustomComponentNewShortcut extends AdminShortcut {
    /**
     * Static and keyed only by Server, so copy and new instances share one cache: the panel for a
     * server is built with the copy flag of whichever instance asked first, and later instances
     * reuse it.
     */
    private static Hashtable<Server, CustomComponentToolPanel> componetPanelList = new Hashtable<Server, CustomComponentToolPanel>();
    public CustomComponentToolPanel getCCPanel(Server server) {
        CustomComponentToolPanel panel = componetPanelList.get(server);
        if (panel == null){
            panel = new CustomComponentToolPanel(server, m_bCopyExistingComponent);
            componetPanelList.put(server,panel);
        }
      return panel;
    }

    /**
     * Selects copying an existing component or creating an empty one; it also decides the dialog
     * title and the editor mode.
     */
    private boolean m_bCopyExistingComponent;
    /**
     * Simple Constructor.  Relies on the super to do all real work.
     */
    public CustomComponentNewShortcut(ActionInfo info, ShortcutIconInfo icons, boolean bCopyExistingComponent) {
        super(info, icons);
        m_bCopyExistingComponent = bCopyExistingComponent;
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
                if (selected == null) {
                    return null;
                }

                CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                Server s = model.logOn(context);
                if (s == null) {
                    return null;
                }
                if (parent != null){
                    parent.refreshEnablement();
                }

                // The editor is also the dialog's input validator; a cancelled dialog returns null
                // before anything is built.
                ComponentEditorPanel componentEditor = new ComponentEditorPanel(s, m_bCopyExistingComponent);
                OKCancelDialog dlg = OKCancelDialog.create(comp, 
                    m_bCopyExistingComponent ? 
                    Res.getString(Res.CLONE_COMPONENT_DIALOG_TITLE) : 
                    Res.getString(Res.ADD_COMPONENT_DIALOG_TITLE), 
                    componentEditor);
                dlg.setInputValidator(componentEditor);
                if (!dlg.confirm()) {
                    return null;
                }
                String name = componentEditor.getComponentName();
                String displayName = componentEditor.getComponentDisplayName();
                int typeCode = componentEditor.getComponentType();
                // The name must be new on the server; an existing type of that name is reported
                // and nothing is built.
                Item.Type itemType = (Item.Type)s.getTypes().find(name);
                if (itemType != null) {
                    String msg = Res.formatKey(Res.CC_TYPE_EXIST_ON_SERVER_MSG, new Object[]{name});
                    ErrorHandler.handleMessage(parent, msg, null, 0, 0, 2);
                    return null;
                }
                else {
                    // Copy path: the existing component is found by display name and refreshed
                    // before cloning. It is cloned under the new name and display name, stripped
                    // of Usr_ prefixes and parsed back into a type.
                    if (m_bCopyExistingComponent) {
                            String existingComponent = componentEditor.getExistingComponent();
                            Item.Type existingType = (Item.Type)findType(s,existingComponent);
                            existingType.refresh();
                            String xmlDefinition = existingType.cloneComponentDefinition(name, displayName);
                            xmlDefinition = stripCustomFieldPrefix(xmlDefinition);
                            itemType = Item.Type.fromXml(s, xmlDefinition);
                    }
                    else if (typeCode == ComponentEditorModel.Component_Types_BRANCHABLE) {
                            //normal model.
                            itemType = new Item.Type(s, name);
                    }
                    else {
                            itemType = new TreeItem.Type(s, name);
                    }
                    itemType.setDisplayName(displayName);
                    CustomComponentToolPanel customPanel = getCCPanel(s);
                    // A same-named XML file already in the staging area is reported too, so a name
                    // must be free both on the server and in staging.
                    File xmlFile = customPanel.getXMLFile(name);
                    if (xmlFile != null && xmlFile.exists()) {
                        String msg = Res.formatKey(Res.CC_TYPE_EXIST_ON_STAGING_AREA_MSG, new Object[]{name});
                        ErrorHandler.handleMessage(parent, msg, null, 0, 0, 2);
                        return null;
                    }
                    customPanel.initByType(itemType);
                    customPanel.getPropertyListPanel().getSaveButton().setEnabled(true);
                    return customPanel;
                }

            } catch (Throwable err) {
                ErrorHandler.showError(comp, err);
            }
        }
        return null;
    }
    
    /**
     * Turns custom field names back into plain ones: <Property name="Usr_Priority" becomes
     * <Property name="Priority". A DisplayName default that starts with Usr_ right after a quote
     * loses the prefix too. replaceAll reads the patterns as regular expressions, but they hold no
     * special characters, so they match literally. Null passes through.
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
     * Returns the first type whose display name matches, ignoring case, so "defect" finds
     * "Defect"; returns null when none matches.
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
        if (server instanceof CylaVanServer && ((CylaVanServer) server).getServerObject() instanceof ServerInfo) {
            return true;
        }
        return false;
    }

}
