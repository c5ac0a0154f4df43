package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.caltalix.cylavan.AclEntry;
import com.caltalix.cylavan.EnumeratedValue;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.GroupAccount;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.NoSuchPropertyException;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.ServerAdministration;
import com.caltalix.cylavan.CylaVanFinder;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.elite.runtimeinstaller.RuntimeInstaller;
import com.caltalix.cylavan.starflow.Workflow;
import com.caltalix.util.OLEDate;
import com.cylavan.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

/**
 * This program loads pre-compiled configurations of StarFlow Extensions,
 * StarDraw Extensions, and Property Views.
 *
 * The configurator's properties file is read from the input zip file and
 * details where the pre-compiled configurations are located.
 *
 * This code illustrates how to load StarFlow Extensions in a source tree.
 */
public class StarDrawConfigurator {

    /** This method reads StarDrawConfigurator.properties from the input zip file,
     * then uses RuntimeInstaller to install the StarFlow extensions for
     * each type.
     * @param server an initialized CylaVan Server
     * @param configurationPath the directory holding the configuration sources
     * @throws Exception (caught by caller)
     */
    public static void loadStarFlowExtensions(Server server, String configurationPath) throws Exception {

        // configurationPath serves both as the base for the sources.* entries and, unchanged, as
        // the installer's configuration path.
        String sourcesDir = configurationPath;

        Properties props = new Properties();
        Vector argsVector = new Vector();

        // Retrieve and load the configurator's properties file from the zip file
        ZipFile inputZipFile = ArtifactDataLoader.getInputZipFile();
        // The input zip must contain StarDrawConfigurator.properties; every later step reads its
        // settings from props.
        props.load(inputZipFile.getInputStream(inputZipFile.getEntry("StarDrawConfigurator.properties")));

        // Inspect properties file for Zip files with STARFLOW extensions
        Enumeration keys = props.keys();
        // Properties keys come back in hash order, so the installer gets the sources.* archives in
        // no defined order.
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            if (key.startsWith("sources.")) {
                String value = props.getProperty(key);
                // Each sources.* value is a path relative to sourcesDir, e.g. sources.a=flow.zip
                // becomes the absolute path of <configurationPath>/flow.zip.
                File sources = new File(sourcesDir, value);
                argsVector.add(sources.getAbsolutePath());
            }
        }

        // RuntimeInstaller.main takes a String[]; it is empty when no sources.* keys exist.
        String argsToInstaller[] = new String[argsVector.size()];
        argsVector.copyInto(argsToInstaller);

        // Install the specified extension zip files in the RuntimeInstaller
        // The installer works on the older layer: it logs on there as the admin tool's user.
        com.caltalix.cylavan.Server installServer = new com.caltalix.cylavan.Server(server.getAddress(), server.getPort());
        String[] logOn = ServerConnectionsModel.getDefault().getCredentialsForServer(server);
        installServer.logOn(logOn[0], logOn[1]);
        Project proj = RuntimeInstaller.main(installServer, argsToInstaller, configurationPath);

        // Get the project's default view and view root folder
        Folder root = proj.getDefaultView().getRootFolder();

        // Get handle to the "Projects" folder, install POJO configurations here.
        Folder projectsFolder = CylaVanFinder.findFolder(root, "Projects");

        // Now, install the .Workflow for each configured type
        String types[] = { "File", "ChangeRequest", "Requirement", "Task", "Topic" };
        // Types the server does not know are skipped without error.
        for (int i = 0; i < types.length; i++) {

            // test the extension's type set on the server
            if (server.getTypes().find(types[i]) != null) {

                // set up the correct extension resource (the .Workflow file)
                String impl = props.getProperty("ape." + types[i].toLowerCase() + ".impl");
                // Every type present on the server needs an ape.<type>.impl key, e.g.
                // ape.changerequest.impl, holding a comma-separated list; the tokenizer cannot
                // take a null list.
                StringTokenizer tok = new StringTokenizer(impl, ",");
                while (tok.hasMoreTokens()) {
                    // Retrieve the Item
                    String resourceName = tok.nextToken();
                    com.caltalix.cylavan.File resource = findResource(root, resourceName);
                    if (resource == null) {
                        throw new NullPointerException("" + root + ", " + resourceName + " not found!");
                    }

                    // Every listed file is added to Projects whatever its suffix; only the two
                    // suffixes below trigger extra configuration.
                    projectsFolder.add(resource);

                    // Configure an alternate Property Editor on "Projects" for this type
                    if (resourceName.endsWith(".propertyeditor.xml")) {

                        // Drops the folder path and the suffix: "tools/CR.propertyeditor.xml"
                        // gives apeName "CR".
                        int slashIndex = resourceName.lastIndexOf("/");
                        int extensionIndex = resourceName.lastIndexOf(".propertyeditor.xml");
                        String apeName;
                        if(slashIndex != -1)
                            apeName = resourceName.substring(slashIndex + 1, extensionIndex);
                        else
                            apeName = resourceName.substring(0, extensionIndex);
                        

                        // Set the alternate Property Editor for this type and this Project
                        setEditorProperties(server.findProject(root.getView().getProject().getID()), types[i], apeName);
                    }

                    // Configure the extended .Workflow file
                    if (resourceName.endsWith(".Workflow.xml")) {
                        // fixupWorkflowStatus adds a status field to the type only if the
                        // workflow's property is not already there.
                        fixupWorkflowStatus(root.getServer().typeForName(types[i]), resource);
                    }
                }
            }
        }

        // Now, install and configure POJO's (start with TOOLS)
        keys = props.keys();
        // Second pass over the same keys; tool.impl.N pairs with tool.target.N, tool.groupaccess.N
        // and tool.external.N by the text after the prefix.
        while (keys.hasMoreElements()) {

            String key = (String) keys.nextElement();
            if (key.startsWith("tool.impl.")) {

                String ordinal = key.substring("tool.impl.".length());

                // locate the target folder within the Projects folder
                // if the target is not specified, the zip contents go into the
                // top level Projects folder
                Folder targetFolder;
                // target is a '/'-separated path under Projects; missing folders are created.
                String target = props.getProperty("tool.target." + ordinal);
                if (target != null)
                    targetFolder = RuntimeInstaller.findOrCreateFolder(projectsFolder, target, "/");
                else
                    targetFolder = projectsFolder;

                // determine the groups which should have access to a tool
                String groupAccess = props.getProperty("tool.groupaccess." + ordinal);
                // Stays null when no tool.groupaccess key is given, and then no ACL is set on this
                // tool's files.
                int[] groupIDs = null;
                if (groupAccess != null) {

                    Vector v = new Vector();
                    StringTokenizer groupNames = new StringTokenizer(groupAccess, ",");
                    while (groupNames.hasMoreTokens()) {
                        String group = groupNames.nextToken();
                        int groupID = findGroupID(root.getServer(), group);
                        // An unknown group name aborts the whole load rather than being skipped.
                        if (groupID == -1)
                            throw new IllegalArgumentException(group + " does not exist on this server.");
                        v.add(new Integer(groupID));
                    }
                    groupIDs = new int[v.size()];
                    for (int i = 0; i < v.size(); i++) {
                        groupIDs[i] = ((Integer) v.get(i)).intValue();
                    }
                }

                // for each tool, add impl files to the target folder
                String impl = props.getProperty(key);
                StringTokenizer resourceNames = new StringTokenizer(impl, ",");

                while (resourceNames.hasMoreTokens()) {

                    // retrieve the Item
                    String resourceName = resourceNames.nextToken();
                    com.caltalix.cylavan.File resource = findResource(root, resourceName);
                    if (resource == null) {
                        throw new NullPointerException("" + root + ", " + resourceName + " not found!");
                    }

                    // add the file to the target folder
                    Item sharedItem = targetFolder.add(resource);

                    // adjust the ACL
                    if (resourceName.endsWith(".tool.xml") && groupIDs != null) {

                        // Only .tool.xml files get group entries; support files listed in the same
                        // impl keep their default access.
                        AclEntry[] aces = new AclEntry[groupIDs.length];
                        for (int i = 0; i < groupIDs.length; i++) {
                            AclEntry ace = new AclEntry(groupIDs[i], true);
                            ace.addPermission(16);
                            ace.addPermission(2097152);
                            aces[i] = ace;
                        }
                        sharedItem.setACL(aces);
                    }
                }// end of while loop -- "for each tool, ..."

                // global sandbox tools, and support files for the global tools
                String external = props.getProperty("tool.external." + ordinal);
                if (external != null) {
                    StringTokenizer externalResourceNames = new StringTokenizer(external, ",");
                    while (externalResourceNames.hasMoreTokens()) {
                        String extFileName = externalResourceNames.nextToken();
                        // Each tool.external token is itself a property key whose value is a local
                        // file path; the file is added to targetFolder under its own name.
                        extFileName = props.getProperty(extFileName);
                        File extFile = new File(extFileName);
                        com.caltalix.cylavan.File f = new com.caltalix.cylavan.File(targetFolder);
                        f.add(extFile, extFile.getName(), "", "", Item.LockType.UNCHANGED, false, false);
                    }
                }
            }
        }// end of while loop -- install and configure POJO's

        // label the initial configuration
        root.getView().createViewLabel("Initial Configuration", "Initial Configuration",
                OLEDate.CURRENT_SERVER_TIME, true, true);

        // Run the group converter if configured
        if ("true".equalsIgnoreCase(props.getProperty("use-groups")))
            GroupConverter.run(projectsFolder);
    }

    /** Add the workflow status property with the config-supplied workflow values.
     * Only do this if the workflow status property does not already exist!
     * type     - the type we're fixing up
     * workflowFile   - the .Workflow.xml file that defines the new Status values
     */
    public static void fixupWorkflowStatus(Type type, com.caltalix.cylavan.File workflowFile) throws Exception {

        // checkout the workflow file
        File tmpFile = File.createTempFile(workflowFile.getName(), ".xml");
        // The workflow is parsed from a local temp copy, since the Workflow constructor reads a
        // stream.
        workflowFile.checkoutTo(tmpFile, Item.LockType.UNCHANGED, false, false, false);

        Workflow workflow = new Workflow(new FileInputStream(tmpFile), null);
        // A disabled workflow leaves the type unchanged.
        if (workflow.isWorkflowDisabled())
            return;

        String propertyName = workflow.getWorkflowStatusPropertyName();
        Property property = null;
        try {
            // NoSuchPropertyException is the signal to go on and create the field; an existing
            // property is never modified.
            property = type.propertyForName(propertyName);
            System.out.println(propertyName + " exists!");
            return;
        } catch (NoSuchPropertyException x) {
            // the property does not exist!
        }

        EnumeratedValue[] values = workflow.getAllSteps();

        String shortName;
        // "Usr_Status" yields the short name "Status"; names without the prefix pass through.
        if (propertyName.startsWith("Usr_"))
            shortName = propertyName.substring("Usr_".length());
        else
            shortName = propertyName;

        ServerAdministration sa = type.getServer().getAdministration();
        // All steps of the workflow become the enumerated values, with the starting step's code
        // passed alongside.
        sa.addEnumeratedField(type, shortName, "Workflow Status", values, workflow.getStartingStep().getCode());
    }

    /** Locate a resource starting at the root folder of the installation View.
     *  @param folder the starting View folder (usually the root folder)
     *  @param resourceName a [perhaps, path-based] name of the resource
     *  @return the resource or null
     */
    public static com.caltalix.cylavan.File findResource(Folder folder, String resourceName) {

        String fileName;
        Folder progenyFolder = null;

        // Only the last slash splits path from name: "a/b/c.xml" searches folder "a/b" for
        // "c.xml".
        int slashIndex = resourceName.lastIndexOf("/");
        if (slashIndex != -1) {

            progenyFolder = CylaVanFinder.findFolder(folder, resourceName.substring(0, slashIndex));
            fileName = resourceName.substring(slashIndex + 1);

        } else {
            progenyFolder = folder;
            fileName = resourceName;
        }

        // An unresolved folder path throws, while a file missing from a found folder returns null.
        if (progenyFolder == null)
            throw new NullPointerException("" + fileName + " not found in " + folder);

        // return the resource
        return CylaVanFinder.findFile(progenyFolder, fileName, true);
    }

    /** Search all group accounts for the specified group.
     * Return the ID or -1 if not found.
     * @param groupName the name of a group account on the server
     * @return  the ID or -1 if not found.
     */
    public static int findGroupID(com.caltalix.cylavan.Server server, String groupName) {

        int ret = -1;
        GroupAccount groups[] = server.getAdministration().getGroupAccounts();

        // search all group accounts for the specified group
        for (int i = 0; i < groups.length; i++) {
            // Exact, case-sensitive name match; the first match wins.
            if (groups[i].getName().equals(groupName)) {
                ret = groups[i].getID();
                break;
            }
        }
        return ret;
    }

    /** Configure the alternate Property Editor for the target type and project.
     * @param project  the target project
     * @param typeName  the name of the target type
     * @param apeName  the name of the alternate Property Editor
     */
    public static void setEditorProperties(com.cylavan.Project project, String typeName, String apeName) {

        Server s = project.getServer();
        // The editor path is stored as "Locator " plus the name, e.g. "Locator CR".
        project.setAlternateEditorPath((com.cylavan.Item.Type) s.getTypes().find(typeName),
                "Locator " + apeName);
        project.update();
    }

    /**
     * Returns only the first line, read as ISO-8859-1; an empty file yields "".
     */
    public static String readPwdFromFile(String filename) throws IOException {
        BufferedReader rdr = null;
        FileInputStream strm = null;
        String pwd = null;
        try {
            strm = new FileInputStream(new File(filename));
            rdr = new BufferedReader(new InputStreamReader(strm, "8859_1"));
            pwd = rdr.readLine();
            rdr.close();
            return pwd != null ? pwd : "";
        } catch (IOException e) {
            // Closes what was opened, then rethrows the original exception.
            if (rdr != null)
                rdr.close();
            if (strm != null)
                strm.close();
            throw e;
        }
    }

    public static Label getPromotionStateLabel(View view, String promotionStateName) {

        Label label = null;
        PromotionState[] states = view.getPromotionModel().getPromotionStates();
        int labelID = -1;
        // The name match ignores case; with no break, the last matching state wins.
        for(int i = 0; i < states.length; i++)
            if(states[i].getName().equalsIgnoreCase(promotionStateName))
                labelID = states[i].getLabelID();
        // Returns null when no state matches or when its label ID is not among the view's labels.
        if(labelID != -1) {
            Label[] labels = view.getLabels();
            for(int i = 0; i < labels.length; i++)
                if(labels[i].getID() == labelID)
                    label = labels[i];
        }
        return label;
    }

    public static void usage() {
        System.out.println("Run with no args.  Configure the properties file first.");
        System.out.println(" -or-");
        System.out.println("<program-name&gt; config-file user:pass@dest-host:port/project/view/");
        System.out.println();
    }
}
