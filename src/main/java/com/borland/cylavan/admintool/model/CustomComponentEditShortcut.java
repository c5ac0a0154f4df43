/*
 * Opens the custom component panel for a component definition read from an XML file in the
 * server's staging folder. getToolPanel logs on to the selected server and lets the user pick a
 * file in the repository's CustomComponents/Staging folder. It reads the file as UTF-8 text and
 * derives a type name from the file name. When the server has no type of that name, it builds the
 * type from the XML and loads it into a panel cached per server through getCCPanel.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.CustomComponent.CustomComponentToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.JFileChooser;

/**
 * This is the shortcut to invoke the CustomComponent definition panel for a component definition file.
 */
public class CustomComponentEditShortcut extends AdminShortcut {
    /**
     * Static, so one panel per Server is shared by every instance of this shortcut for the life of
     * the class; Hashtable rejects null keys, so getCCPanel needs a non-null server.
     */
    private static Hashtable<Server, CustomComponentToolPanel> componetPanelList = new Hashtable<Server, CustomComponentToolPanel>();
    /**
     * Creates the panel lazily on the first request for a server and returns that same panel
     * afterwards, so a caller may get a panel that already showed an earlier component.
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
    public CustomComponentEditShortcut(ActionInfo info, ShortcutIconInfo icons) {
        super(info, icons);
    }

    /**
     * A Shortcut which returns a complex tool panel should to override this and provide its own.
     */
    @Override
    public CustomComponentToolPanel getToolPanel(Component comp, AdminServer server) {
        // Returns null when the server is not a CylaVanServer, nothing is selected, logon yields
        // no server, the chooser is cancelled, the type already exists, the XML is rejected, or an
        // exception was shown.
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

                // Logging on goes through the shared connection model with the selected
                // ServerInfo; after a successful logon the frame's enablement is refreshed to
                // reflect the new connection.
                CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                Server s = model.logOn(context);
                if (s == null) {
                    return null;
                }
                if (parent != null){
                    parent.refreshEnablement();
                }

                //select xml file.
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                String dir = "";
                // Example: a repository path of /data/repo gets a separator appended, giving
                // /data/repo/CustomComponents/Staging/; a path that already ends in a separator is
                // used unchanged. The folder is created if absent so the chooser can open in it.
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
                if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION){
                    return null;
                }
                File ioFile = fileChooser.getSelectedFile();
                if (ioFile == null) {
                    return null;
                }
                // Closing the BufferedReader at the end of the try also closes the wrapped reader
                // and the FileInputStream. Each line, including the last, is rewritten with
                // println and so ends with the platform line separator.
                InputStream xmlFile = new FileInputStream(ioFile);
                InputStreamReader isr = new InputStreamReader(xmlFile, "UTF8");
                StringWriter sw = new StringWriter();
                try (BufferedReader br = new BufferedReader(isr)){
                    String line;
                    PrintWriter pw = new PrintWriter(sw);
                    while((line= br.readLine())!= null){
                        pw.println(line);
                    }
                }
                String definition = sw.toString();
                // remove xml extension: .xml
                String fileName = ioFile.getName();
                // Drops the last four characters, meant to be ".xml": Defect.xml gives Defect. A
                // file name shorter than four characters throws, and the catch below reports it.
                String name = fileName.substring(0, fileName.length()-4);
                // The lookup is by type name. A match means the component already exists on the
                // server, so the file is reported rather than loaded.
                Item.Type itemType = (Item.Type)s.getTypes().find(name);
                if (itemType == null) {
                    // fromXml returning null means the definition was rejected, which is reported
                    // as invalid XML.
                    itemType = Item.Type.fromXml(s, definition);
                    if (itemType == null) {
                        ErrorHandler.handleMessage(parent, Res.getString(Res.XML_INVALID_MSG), null, 0, 0, 2);
                        return null;
                    }
                    CustomComponentToolPanel customPanel = getCCPanel(s);
                    customPanel.initByType(itemType);
                    return customPanel;
                }
                else {
                    String msg = Res.formatKey(Res.CC_TYPE_EXIST_ON_SERVER_MSG, new Object[]{name});
                    ErrorHandler.handleMessage(parent, msg, null, 0, 0, 2);
                    return null;
                }

            } catch (Exception err) {
                // Errors from logon, file reading or parsing are shown against the calling
                // component, and the method falls through to return null.
                ErrorHandler.showError(comp, err);
            }
        }
        return null;
    }
    
    /**
     * Return true if this shortcut should be enabled in the context of the the given component.
     */
    @Override
    public boolean isEnabled(Component comp, AdminServer server) {
        // instanceof is false for null, so a server entry without a server object also leaves the
        // shortcut disabled.
        if (server instanceof CylaVanServer && ((CylaVanServer) server).getServerObject() instanceof ServerInfo) {
            return true;
        }
        return false;
    }

}
