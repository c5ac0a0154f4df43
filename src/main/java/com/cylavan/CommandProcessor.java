/*
 * Parses and runs one stcmd-style command line against the server, project, view and folder it
 * keeps between calls, and returns rows of strings. execute splits the line, separates options
 * from names, connects first when -p is given, then dispatches in stages: commands that need no
 * connection, then those that need a server, then those that need a view. A select takes its own
 * path, through the Select parser and the select method, which gather items, filter and sort them,
 * and render them as property columns or as a keyword's fixed columns. Listeners are asked for
 * passwords and confirmations and are told of checkouts and checkins. Command encodes password
 * files.
 */
package com.cylavan;

import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.ConsoleWriter;
import com.borland.cylavan.impl.diff.CylaVanDiff;
import com.borland.cylavan.impl.diff.DiffException;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.ParsedCharSequence;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.ISO8601;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.UTF8;
import com.cylavan.events.CommandProcessorCheckoutEvent;
import com.cylavan.events.CommandProcessorListener;
import com.cylavan.events.CommandProcessorPasswordEvent;
import com.cylavan.events.CommandProcessorStatusEvent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * Runs one command line of the stcmd command set, or a select query, and returns its result rows.
 * The server, project, view and folder that connect, set and -p choose are kept for the next
 * command.
 */
public class CommandProcessor
{
    /**
     * A Vector, so additions are synchronized; every notify loop first copies it into an
     * ArrayList, so a listener that adds a listener during a notification does not disturb the
     * iteration.
     */
    private final Vector<CommandProcessorListener> m_listeners = new Vector<CommandProcessorListener>();

    /**
     * The current context. connect replaces the server, set and -p replace project, view and
     * folder, and disconnect sets all four to null. Commands check them through requireServer and
     * requireView.
     */
    private Server m_server;
    private Project m_project;
    private View m_view;
    private Folder m_folder;

    /**
     * Both are reset to false at the start of every execute and set only by commands that return
     * result rows; a caller reads them after execute returns.
     */
    private boolean m_canReturnResults = false;
    private boolean m_canReturnHeader = false;

    /** Options that take a value after the option name; all other options are switches. */
    private static final List<String> VALUE_OPTIONS = Arrays.asList("p", "fp", "r", "d", "nl", "epwdfile", "password",
        "name", "rp", "lbl", "vl", "vn", "vd", "cfgl", "cfgp", "cfgd", "central-repository", "c", "to", "type",
        "filter", "query", "logon", "group", "parent", "email", "attach", "dn", "kind", "value");

    /**
     * The names that parse accepts, and the rows of help in this order. execute does not consult
     * this list: it dispatches by comparing names directly, so a name added here without a branch
     * in execute passes parse but makes execute throw Unknown command.
     */
    private static final List<String> COMMANDS = Arrays.asList("connect", "disconnect", "set", "list-projects",
        "list-views", "list-labels", "co", "ci", "add", "label", "select", "describe", "store-password", "version",
        "help", "set-personal-options", "server-build", "add-project", "remove-project", "list-users", "list-groups",
        "add-user", "update-user", "manage-user", "add-group", "make-public", "add-property", "add-enum",
        "update-property", "add-view", "remove-view", "add-folder", "apply-label", "detach-label", "remove-label",
        "delete-local", "diff", "lck", "remove", "update-status", "move", "share", "branch", "trace", "attachment");

    /** Commands of the command-line client that this processor refuses, with the reason. */
    private static final Map<String, String> REFUSED = Map.of(
        "insert", "no grammar for it stands anywhere; select is the only query form its callers build",
        "update", "no grammar for it stands anywhere; select is the only query form its callers build",
        "delete", "no grammar for it stands anywhere; remove takes files out of a view",
        "sync", "nothing in the product tells what it synchronizes",
        "monitor", "nothing in the product tells what it monitors",
        "merge-label", "no SDK call merges labels",
        "transfer-traces", "nothing in the product tells where traces are transferred",
        "add-type", "Server.createType takes a component definition whose form is shown only for the tenant Story type",
        "rhythm-conversion", "nothing in the product tells what it converts",
        "user-resource", "nothing in the product tells what a user resource is");

    /**
     * Finds -p or -P preceded by whitespace, then either a double-quoted value or a run of
     * non-blanks. For 'select * from File -p "me@host:5000/Proj"', group 1 is the quoted value
     * with its quotes, which execute strips.
     */
    private static final java.util.regex.Pattern SPEC_OPTION =
        java.util.regex.Pattern.compile("\\s-[pP]\\s+(\"[^\"]*\"|\\S+)");

    /**
     * Starts with no server; every command that needs one throws until connect or -p has run.
     */
    public CommandProcessor()
    {
    }

    /** Works in the given view, at its root folder. */
    public CommandProcessor(View view)
    {
        // Server and project come from the view itself, so commands can run at once without
        // connect; the folder starts at the view's root.
        m_view = view;
        m_server = view.getServer();
        m_project = view.getProject();
        m_folder = view.getRootFolder();
    }

    public void addListener(CommandProcessorListener listener)
    {
        m_listeners.add(listener);
    }

    public Server getServer()
    {
        return m_server;
    }

    public Project getProject()
    {
        return m_project;
    }

    public View getView()
    {
        return m_view;
    }

    public Folder getFolder()
    {
        return m_folder;
    }

    /** True when the last command returned result rows (select and the list commands). */
    public boolean canReturnResults()
    {
        return m_canReturnResults;
    }

    /** True when the first row of the last result is a header of column names. */
    public boolean canReturnHeader()
    {
        return m_canReturnHeader;
    }

    /**
     * Checks a command line without running it: the command must be known, and a select must
     * follow the select grammar. Throws IllegalArgumentException with the reason otherwise.
     */
    public void parse(String command)
    {
        // Uses the same blank-and-quote splitting as execute. Only the first token is checked,
        // except for a select, whose whole text the Select constructor parses and throws on.
        List<String> args = tokenize(command);
        if (args.isEmpty())
            throw new IllegalArgumentException("Empty command");
        String cmd = args.get(0).toLowerCase();
        // The command word ignores case, here and in execute. A select is parsed in full and the
        // result is thrown away; only its syntax error matters.
        if (cmd.equals("select"))
            new Select(command);
        else if (!COMMANDS.contains(cmd))
            throw new IllegalArgumentException("Unknown command: " + args.get(0));
    }

    /**
     * A select run this way is not limited to any items.
     */
    public String[][] execute(String command)
    {
        return execute(command, null);
    }

    /**
     * Runs a command. For a select, a non-null items collection limits the rows to those items.
     */
    public String[][] execute(String command, ViewMemberCollection items)
    {
        // Cleared first, so a command that fails or returns no rows never leaves the flags of the
        // previous command behind.
        m_canReturnResults = false;
        m_canReturnHeader = false;

        // An empty or all-blank line yields no tokens and returns null without touching the
        // context.
        List<String> args = tokenize(command);
        if (args.isEmpty())
            return null;
        // remove(0) takes the command word off, so args holds only the options and names for the
        // loop below.
        String cmd = args.remove(0).toLowerCase();
        if (cmd.equals("select"))
        {
            // a -p connection spec may stand anywhere in a select; the rest is the query
            java.util.regex.Matcher m = SPEC_OPTION.matcher(command);
            // Only the first -p is taken. The matched text, including its leading blank, is cut
            // out so the Select parser never sees it, and the connection, with any project, view
            // and folder in the spec, changes before the query runs.
            if (m.find())
            {
                // The quotes are dropped here because the regex group keeps them.
                connect(m.group(1).replace("\"", ""));
                command = command.substring(0, m.start()) + command.substring(m.end());
            }
            // The original line, select word included, goes to Select, which expects to read that
            // word first.
            return select(new Select(command), items);
        }

        // options maps a lowercase option name to its value, or to an empty value for a switch;
        // names keeps every other token in order, as patterns or arguments.
        Map<String, String> options = new HashMap<String, String>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < args.size(); i++)
        {
            String arg = args.get(i);
            // A lone "-" counts as a name, not as an option.
            if (arg.startsWith("-") && arg.length() > 1)
            {
                String name = arg.substring(1).toLowerCase();
                String value = "";
                // Only names in VALUE_OPTIONS take the next token, whatever it looks like: in '-r
                // -o' the reason becomes "-o" and -o is not set.
                if (VALUE_OPTIONS.contains(name))
                {
                    // A value option at the very end of the line has nothing to take, so it is
                    // refused.
                    if (i + 1 >= args.size())
                        throw new IllegalArgumentException("Option " + arg + " needs a value");
                    value = args.get(++i);
                }
                // a repeated option keeps each value, one a line (diff takes two revisions)
                options.merge(name, value, (first, next) -> first + "\n" + next);
            }
            else
                names.add(arg);
        }
        // -p connects and sets the context before dispatch, so every command below runs in the
        // place that -p names.
        if (options.containsKey("p"))
            connect(options.get("p"));

        // The order of dispatch is a rule. These first commands need no server; REFUSED is checked
        // next; requireServer then guards the server commands, and requireView further down guards
        // the view commands.
        if (cmd.equals("connect"))
        {
            // Only the first name is used; any further names are ignored.
            if (names.isEmpty())
                throw new IllegalArgumentException("connect needs [user[:password]@]host:port");
            connect(names.get(0));
            return null;
        }
        if (cmd.equals("disconnect"))
        {
            disconnect();
            return null;
        }
        // version, store-password, help and set-personal-options all run without a connection.
        if (cmd.equals("version"))
            return new String[][] { { BuildNumber.getBuildString() } };
        if (cmd.equals("store-password"))
        {
            storePassword(options);
            return null;
        }
        if (cmd.equals("help"))
            return help();
        if (cmd.equals("set-personal-options"))
            return personalOptions(options);
        // Refused commands are checked after the commands that need no connection but before
        // requireServer, so they fail with their reason even when nothing is connected.
        if (REFUSED.containsKey(cmd))
            throw new UnsupportedOperationException(cmd + " is not supported by this command processor: " + REFUSED.get(cmd));
        requireServer();
        if (cmd.equals("server-build"))
            return new String[][] { { m_server.getServerBuild() } };
        if (cmd.equals("add-project"))
            return addProject(options);
        if (cmd.equals("remove-project"))
            return removeProject(options);
        if (cmd.equals("list-users"))
            return listUsers();
        if (cmd.equals("list-groups"))
            return listGroups();
        if (cmd.equals("add-user") || cmd.equals("update-user"))
            return editUser(cmd, options, names);
        if (cmd.equals("manage-user"))
            return manageUser(options, names);
        if (cmd.equals("add-group"))
            return addGroup(options);
        if (cmd.equals("make-public"))
            return makePublic(options);
        if (cmd.equals("add-property") || cmd.equals("add-enum") || cmd.equals("update-property"))
            return editProperty(cmd, options);
        // The name=value pairs come from the names; any -p has already been applied by this point.
        if (cmd.equals("set"))
        {
            set(names);
            return null;
        }
        if (cmd.equals("list-projects"))
        {
            // One single-column row per project. No header row is added, so canReturnHeader stays
            // false.
            Project[] projects = m_server.getProjects();
            String[][] rows = new String[projects.length][];
            for (int i = 0; i < projects.length; i++)
                rows[i] = new String[] { projects[i].getName() };
            m_canReturnResults = true;
            return rows;
        }
        if (cmd.equals("list-views"))
        {
            // list-views and describe need a server but no view, so each checks what it needs
            // itself.
            if (m_project == null)
                throw new IllegalStateException("No project is set");
            View[] views = m_project.getViews();
            String[][] rows = new String[views.length][];
            for (int i = 0; i < views.length; i++)
                rows[i] = new String[] { views[i].getName() };
            m_canReturnResults = true;
            return rows;
        }
        if (cmd.equals("describe"))
        {
            if (names.isEmpty())
                throw new IllegalArgumentException("describe needs a type name");
            // type throws for an unknown name. Row 0 holds the column names and every property
            // follows, so a type with 3 properties gives 4 rows.
            PropertyCollection properties = type(names.get(0)).getProperties();
            String[][] rows = new String[properties.size() + 1][];
            rows[0] = new String[] { "Name", "Display Name" };
            for (int i = 0; i < properties.size(); i++)
            {
                Property p = (Property) properties.get(i);
                rows[i + 1] = new String[] { p.getName(), p.getDisplayName() };
            }
            m_canReturnResults = true;
            m_canReturnHeader = true;
            return rows;
        }
        // Every command below needs a view, and this throws when none is set.
        requireView();
        if (cmd.equals("list-labels"))
        {
            // Only the view's active labels are listed.
            Label[] labels = m_view.getActiveLabels();
            String[][] rows = new String[labels.length][];
            for (int i = 0; i < labels.length; i++)
                rows[i] = new String[] { labels[i].getName() };
            m_canReturnResults = true;
            return rows;
        }
        if (cmd.equals("label"))
        {
            // An empty -nl is refused as well as a missing one. The label is stamped with the
            // server's current time.
            String name = options.get("nl");
            if (name == null || name.length() == 0)
                throw new IllegalArgumentException("label needs -nl <name>");
            String desc = options.containsKey("d") ? options.get("d") : "";
            m_view.createViewLabel(name, desc, m_server.getCurrentTime(), false, false);
            return null;
        }
        if (cmd.equals("co"))
            return checkout(options, names);
        if (cmd.equals("ci"))
            return checkin(options, names);
        if (cmd.equals("add"))
            return add(options, names);
        if (cmd.equals("add-view"))
            return addView(options);
        if (cmd.equals("remove-view"))
            return removeView(options);
        if (cmd.equals("add-folder"))
            return addFolder(options);
        if (cmd.equals("remove-label"))
            return removeLabel(options);
        if (cmd.equals("diff"))
            return diff(options, names);
        if (cmd.equals("trace"))
            return trace(options, names);
        if (cmd.equals("attachment"))
            return attachment(options, names);
        // The remaining per-file commands share one loop in eachFile; anything that still gets
        // past it is a COMMANDS name without a branch, or an unknown word.
        if (FILE_COMMANDS.contains(cmd))
            return eachFile(cmd, options, names);
        throw new IllegalArgumentException("Unknown command: " + cmd);
    }

    // =========================================================
    // Connection
    // =========================================================

    /**
     * Connects from a spec [user[:password]@]host:port[/project[/view[/folder...]]]. A missing
     * password is asked of the listeners.
     */
    private void connect(String spec)
    {
        String user = null;
        String password = null;
        // Everything before the last @ is the user part, and its first colon ends the user name,
        // so 'a:b:c@h:1' gives user a and password b:c.
        int at = spec.lastIndexOf('@');
        if (at >= 0)
        {
            user = spec.substring(0, at);
            spec = spec.substring(at + 1);
            int colon = user.indexOf(':');
            if (colon >= 0)
            {
                password = user.substring(colon + 1);
                user = user.substring(0, colon);
            }
        }
        // The host:port part ends at the first '/', and the rest names project, view and folders.
        // The last colon in that part divides host from port, so a non-numeric port makes parseInt
        // throw NumberFormatException.
        String[] path = spec.split("/");
        int colon = path[0].lastIndexOf(':');
        if (colon < 0)
            throw new IllegalArgumentException("No port in " + path[0]);
        String host = path[0].substring(0, colon);
        int port = Integer.parseInt(path[0].substring(colon + 1));

        // A new logon happens only when nothing is connected or when the host (compared ignoring
        // case) or the port differs. A spec for the current server just moves the project, view
        // and folder, and its user and password are ignored.
        if (m_server == null || !m_server.isConnected() || !host.equalsIgnoreCase(m_server.getAddress())
            || port != m_server.getPort())
        {
            // Without a user, the operating-system account name is used; without a password, the
            // listeners are asked.
            if (user == null)
                user = System.getProperty("user.name");
            if (password == null)
                password = askPassword();
            // disconnect also clears project, view and folder, so a switch of server never keeps a
            // context from the old one. It runs before logOn, so a failing logOn leaves no server
            // at all.
            disconnect();
            Server server = new Server(host, port);
            server.logOn(user, password);
            m_server = server;
        }
        // Path parts after the third are joined back into one folder hierarchy: 'h:1/P/V/src/lib'
        // sets project P, view V and folder src/lib.
        if (path.length > 1)
        {
            List<String> setArgs = new ArrayList<String>();
            setArgs.add("project=" + path[1]);
            if (path.length > 2)
                setArgs.add("view=" + path[2]);
            if (path.length > 3)
                setArgs.add("folderHierarchy=" + String.join("/", Arrays.copyOfRange(path, 3, path.length)));
            set(setArgs);
        }
    }

    private String askPassword()
    {
        // All listeners get the same event object. Its password after the last listener is used,
        // and an empty password when it is still null.
        CommandProcessorPasswordEvent evt = new NetMonitor.CommandProcessorPasswordEventEx().nwCmmndPrccsrPwdE(this);
        for (CommandProcessorListener l : new ArrayList<CommandProcessorListener>(m_listeners))
            l.notifyPassword(evt);
        return evt.getPassword() == null ? "" : evt.getPassword();
    }

    /**
     * Works with no server or a dropped connection: it disconnects only a connected server, but
     * always forgets all four context fields.
     */
    private void disconnect()
    {
        if (m_server != null && m_server.isConnected())
            m_server.disconnect();
        m_server = null;
        m_project = null;
        m_view = null;
        m_folder = null;
    }

    /** set project=P view=V folderHierarchy=F (folder= is the same as folderHierarchy=). */
    private void set(List<String> assignments)
    {
        // Assignments apply in order, so 'project=P view=V' works, while 'view=V project=P' either
        // fails with no project set or ends at P's default view, because project resets the view.
        for (String a : assignments)
        {
            int eq = a.indexOf('=');
            if (eq < 0)
                throw new IllegalArgumentException("set needs name=value: " + a);
            // The setting name ignores case; the value keeps its case.
            String name = a.substring(0, eq).toLowerCase();
            String value = a.substring(eq + 1);
            if (name.equals("project"))
            {
                // A project also brings its default view and that view's root folder, so a later
                // view= or folder= in the same list refines the choice.
                Project p = m_server.findProject(value);
                if (p == null)
                    throw new IllegalArgumentException("Project not found: " + value);
                m_project = p;
                m_view = p.getDefaultView();
                m_folder = m_view.getRootFolder();
            }
            else if (name.equals("view"))
            {
                if (m_project == null)
                    throw new IllegalStateException("No project is set");
                View v = m_project.findView(value);
                if (v == null)
                    throw new IllegalArgumentException("View not found: " + value);
                m_view = v;
                m_folder = v.getRootFolder();
            }
            else if (name.equals("folderhierarchy") || name.equals("folder"))
            {
                // The folder path resolves in the current view, so a view= earlier in the same
                // list applies to it.
                requireView();
                m_folder = findFolder(value);
            }
            else
                throw new IllegalArgumentException("Unknown setting: " + name);
        }
    }

    /** A folder path below the root; a leading root folder name is allowed. */
    private Folder findFolder(String path)
    {
        // Walks down from the root one part at a time. Backslashes count as slashes, and empty
        // parts from doubled or leading slashes are skipped. A first part equal to the root's
        // name, ignoring case, is skipped too, so with root 'Proj' both 'Proj/src' and 'src' reach
        // src.
        Folder folder = m_view.getRootFolder();
        String[] parts = path.replace('\\', '/').split("/");
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].length() == 0 || (i == 0 && parts[i].equalsIgnoreCase(folder.getName())))
                continue;
            // The first missing part throws, naming the whole path.
            Folder sub = folder.findSubFolder(parts[i]);
            if (sub == null)
                throw new IllegalArgumentException("Folder not found: " + path);
            folder = sub;
        }
        return folder;
    }

    private void requireServer()
    {
        if (m_server == null)
            throw new IllegalStateException("Not connected");
    }

    private void requireView()
    {
        // The server is checked first, so with neither set the message is Not connected.
        requireServer();
        if (m_view == null)
            throw new IllegalStateException("No view is set");
    }

    // =========================================================
    // Files
    // =========================================================

    /** The files of the current folder, and of its subfolders with -is, whose names match. */
    private List<File> files(Map<String, String> options, List<String> patterns)
    {
        // Starts at the current folder, not at the root. -is is a switch, so only its presence
        // counts.
        List<File> files = new ArrayList<File>();
        collectFiles(m_folder, options.containsKey("is"), patterns, files);
        return files;
    }

    private void collectFiles(Folder folder, boolean recurse, List<String> patterns, List<File> files)
    {
        // Only File items are taken, added in folder order with a parent's files before those of
        // its subfolders.
        for (Object o : folder.getItems(m_server.getTypes().FILE).toArray())
        {
            File f = (File) o;
            if (matches(f.getName(), patterns))
                files.add(f);
        }
        if (recurse)
            for (Folder sub : folder.getSubFolders())
                collectFiles(sub, true, patterns, files);
    }

    private static boolean matches(String name, List<String> patterns)
    {
        // No patterns means every file.
        if (patterns.isEmpty())
            return true;
        for (String p : patterns)
        {
            // Turns a wildcard into a regex: '.' is escaped, '?' is one character and '*' any run.
            // The whole name must match, ignoring case, so '*.JAVA' matches 'Main.java' but 'Ma?n'
            // does not match 'Maain'.
            String regex = p.replace(".", "\\.").replace("?", ".").replace("*", ".*");
            if (name.matches("(?i)" + regex))
                return true;
        }
        return false;
    }

    /** The working folder on disk of a view folder: its own path, or under -fp for the current folder. */
    private java.io.File workDir(Folder folder, Map<String, String> options)
    {
        // Without -fp, the folder's own working path is used.
        if (!options.containsKey("fp"))
            return new java.io.File(folder.getPath());
        // With -fp, collects the folder names from the given folder up to, but not including, the
        // current folder, and appends them under the -fp directory: with current folder src and a
        // file in src/a/b, -fp D gives D/a/b.
        List<String> names = new ArrayList<String>();
        for (Folder f = folder; f != null && f.getID() != m_folder.getID(); f = f.getParentFolder())
            names.add(0, f.getName());
        java.io.File dir = new java.io.File(options.get("fp"));
        for (String n : names)
            dir = new java.io.File(dir, n);
        return dir;
    }

    /**
     * Asks the listeners about a file whose status stands in the way: returns false to skip it,
     * and throws to end the command.
     */
    private boolean confirm(java.io.File workingFile, File.Status status)
    {
        // Every listener sees the same event. A cancel from any of them ends the whole command by
        // throwing; a skip passes over only this file.
        CommandProcessorStatusEvent evt =
            new NetMonitor.CommandProcessorPasswordEventEx().nwCmmndPrccsrStsE(this, workingFile, status);
        for (CommandProcessorListener l : new ArrayList<CommandProcessorListener>(m_listeners))
            l.notifyStatus(evt);
        if (evt.isCanceled())
            throw new IllegalStateException("Command canceled");
        return !evt.isSkipped();
    }

    /** co: checks out the matching files; a modified or merge file is asked about unless -o. */
    private String[][] checkout(Map<String, String> options, List<String> patterns)
    {
        // One checkout manager serves every file and is committed once, after the loop.
        CheckoutOptions coOptions = new CheckoutOptions(m_view);
        coOptions.setForceCheckout(true);
        CheckoutManager cm = m_view.createCheckoutManager(coOptions);
        List<String[]> rows = new ArrayList<String[]>();
        for (File f : files(options, patterns))
        {
            java.io.File dir = workDir(f.getParentFolder(), options);
            java.io.File working = new java.io.File(dir, f.getName());
            try
            {
                // Status is checked only when a working file exists and -o is absent. Only
                // MODIFIED and MERGE are put to the listeners; files of any other status are
                // checked out without asking.
                if (working.exists() && !options.containsKey("o"))
                {
                    File.Status status = f.getStatus(working);
                    if ((status == File.Status.MODIFIED || status == File.Status.MERGE) && !confirm(working, status))
                        continue;
                }
                // Creates the working folder and any missing parents before the checkout writes
                // into it.
                dir.mkdirs();
                cm.checkoutTo(f, working);
            }
            catch (IOException e)
            {
                // An IOException becomes a RuntimeException with the same message and ends the
                // command, so the commit below is skipped.
                throw new RuntimeException(e.getMessage(), e);
            }
            // Listeners hear of each file after checkoutTo and before the single commit.
            CommandProcessorCheckoutEvent evt = new CommandProcessorCheckoutEvent(this, f);
            for (CommandProcessorListener l : new ArrayList<CommandProcessorListener>(m_listeners))
                l.notifyCheckout(evt);
            // Rows are (working path, "checked out"); canReturnResults stays false for co.
            rows.add(new String[] { working.getPath(), "checked out" });
        }
        cm.commit();
        return rows.toArray(new String[rows.size()][]);
    }

    /**
     * ci: checks in the matching files that are modified; a file out of date, in merge or of
     * unknown status is asked about unless -o. -r gives the reason.
     */
    private String[][] checkin(Map<String, String> options, List<String> patterns)
    {
        // Files with no working file, and CURRENT files, are passed over silently. A MODIFIED file
        // checks in without asking; a file of any other status checks in only with -o or when no
        // listener skips it.
        List<String[]> rows = new ArrayList<String[]>();
        for (File f : files(options, patterns))
        {
            java.io.File working = new java.io.File(workDir(f.getParentFolder(), options), f.getName());
            if (!working.exists())
                continue;
            try
            {
                File.Status status = f.getStatus(working);
                if (status == File.Status.CURRENT)
                    continue;
                if (status != File.Status.MODIFIED && !options.containsKey("o") && !confirm(working, status))
                    continue;
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
            // Each file gets its own checkin manager and commit in checkinFile, unlike the single
            // commit of checkout.
            checkinFile(f, working, options);
            rows.add(new String[] { working.getPath(), "checked in" });
        }
        return rows.toArray(new String[rows.size()][]);
    }

    private void checkinFile(File f, java.io.File working, Map<String, String> options)
    {
        // Forced checkin is always set. A reason is set only with -r. The checkin event goes to
        // the listeners after the commit.
        CheckinOptions ciOptions = new CheckinOptions(m_view);
        ciOptions.setForceCheckin(true);
        if (options.containsKey("r"))
            ciOptions.setCheckinReason(options.get("r"));
        CheckinManager cm = m_view.createCheckinManager(ciOptions);
        cm.checkinFrom(f, working);
        cm.commit();
        com.cylavan.events.CommandProcessorCheckinEvent evt =
            new NetMonitor.CommandProcessorPasswordEventEx().nwCmmndPrccsrChknE(this, f);
        for (CommandProcessorListener l : new ArrayList<CommandProcessorListener>(m_listeners))
            l.notifyCheckin(evt);
    }

    /** add: adds the matching local files of the working folder that the view does not hold. */
    private String[][] add(Map<String, String> options, List<String> patterns)
    {
        // Works only in the working folder of the current folder and never in its subfolders, even
        // with -is.
        java.io.File dir = workDir(m_folder, options);
        java.io.File[] local = dir.listFiles();
        List<String[]> rows = new ArrayList<String[]>();
        // A working folder that is missing or unreadable (listFiles gives null) adds nothing.
        if (local == null)
            return new String[0][];
        for (java.io.File working : local)
        {
            if (!working.isFile() || !matches(working.getName(), patterns))
                continue;
            // A name already in the view folder, compared ignoring case, is skipped, so 'A.txt' on
            // disk is not added beside 'a.txt' in the view.
            boolean inView = false;
            for (Object o : m_folder.getItems(m_server.getTypes().FILE).toArray())
                inView |= ((File) o).getName().equalsIgnoreCase(working.getName());
            if (inView)
                continue;
            // The new file goes in the current folder with its name on disk and -d as its
            // description, and it is stored through the same checkinFile path as ci.
            File f = new File(m_folder);
            f.setName(working.getName());
            f.setDescription(options.containsKey("d") ? options.get("d") : "");
            checkinFile(f, working, options);
            rows.add(new String[] { working.getPath(), "added" });
        }
        return rows.toArray(new String[rows.size()][]);
    }

    /** store-password -epwdfile file [-password pw]: writes the encoded password file. */
    private void storePassword(Map<String, String> options)
    {
        // With -password the password comes from the line; otherwise the listeners are asked, and
        // an empty password is stored when none answers.
        String file = options.get("epwdfile");
        if (file == null)
            throw new IllegalArgumentException("store-password needs -epwdfile <file>");
        String password = options.containsKey("password") ? options.get("password") : askPassword();
        try
        {
            // Command.save writes one 256-byte encoded block, replacing any existing file.
            Command.save(password, new java.io.File(file));
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    // =========================================================
    // Projects, views and folders
    // =========================================================

    /** The value of an option that a command needs. */
    private static String required(Map<String, String> options, String name, String cmd)
    {
        // An option given with an empty value, for example from a quoted empty token, counts as
        // missing.
        String value = options.get(name);
        if (value == null || value.length() == 0)
            throw new IllegalArgumentException(cmd + " needs -" + name + " <value>");
        return value;
    }

    /** add-project -name P -rp path [-d description] [-is]: -is adds a folder for each local subfolder of path. */
    private String[][] addProject(Map<String, String> options)
    {
        // Both -name and -rp are required. -rp is the project's root path and, with -is, also the
        // folder on disk whose subfolders become view folders.
        String name = required(options, "name", "add-project");
        String root = required(options, "rp", "add-project");
        Project project = new Project(m_server, name, root, null);
        project.setDescription(options.getOrDefault("d", ""));
        project.update();
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[] { name, "added" });
        // The local folders go under the root of the default view after project.update has run.
        if (options.containsKey("is"))
            addLocalFolders(project.getDefaultView().getRootFolder(), new java.io.File(root), rows);
        return rows.toArray(new String[rows.size()][]);
    }

    /** remove-project -name P; when P is the current project, none is set after it. */
    private String[][] removeProject(Map<String, String> options)
    {
        String name = required(options, "name", "remove-project");
        Project project = m_server.findProject(name);
        if (project == null)
            throw new IllegalArgumentException("Project not found: " + name);
        project.remove();
        // The context is cleared only when the IDs match; removing any other project leaves the
        // current project, view and folder as they are.
        if (m_project != null && m_project.getID() == project.getID())
        {
            m_project = null;
            m_view = null;
            m_folder = null;
        }
        return new String[][] { { name, "removed" } };
    }

    /**
     * add-view -name V -rp path [-d description] [-dr [-ro | -ba | -bn]] [-cfgl label | -cfgp state | -cfgd date]:
     * a child of the current view. Without -dr its items branch and it has a root folder of its own;
     * with -dr it is derived from the current folder, a reference view unless -ba or -bn lets its items
     * branch (-ba: all of them at once). A read-only or branching view may stand at a label, promotion
     * state or time.
     */
    private String[][] addView(Map<String, String> options)
    {
        // -ro, -ba and -bn are accepted only with -dr. A non-derived view always branches; a
        // derived view branches only with -ba or -bn.
        String name = required(options, "name", "add-view");
        boolean derived = options.containsKey("dr"), readOnly = options.containsKey("ro");
        boolean branchAll = options.containsKey("ba"), branchNone = options.containsKey("bn");
        if (!derived && (readOnly || branchAll || branchNone))
            throw new IllegalArgumentException("-ro, -ba and -bn need -dr");
        boolean branching = !derived || branchAll || branchNone;
        // -cfgl, -cfgp and -cfgd stand at a label, promotion state or time as select's at does
        String[] at = null;
        // The first of -cfgl, -cfgp and -cfgd present wins and the others are ignored. at holds a
        // kind and a value in the form atConfiguration expects.
        for (String[] cfg : new String[][] { { "cfgl", "label" }, { "cfgp", "promotionstate" }, { "cfgd", "datetime" } })
            if (at == null && options.containsKey(cfg[0]))
                at = new String[] { cfg[1], options.get(cfg[0]) };
        // A configuration point applies only to a read-only or branching view. A derived, writable
        // reference view gets the tip even when -cfgl, -cfgp or -cfgd is given, and so does any
        // view without them.
        ViewConfiguration config = at != null && (readOnly || branching) ? atConfiguration(at[0], at[1], null)
            : ViewConfiguration.createTip();
        // A derived view is rooted at the current folder; a non-derived view gets a new folder of
        // its own.
        new View(m_view, branching, readOnly, name, options.getOrDefault("d", ""), derived ? m_folder : new Folder(m_server),
            required(options, "rp", "add-view"), config, branchAll).update();
        return new String[][] { { name, "added" } };
    }

    /** remove-view -name V: a view of the current project; when it is the current view, the root view is set. */
    private String[][] removeView(Map<String, String> options)
    {
        String name = required(options, "name", "remove-view");
        // Only views of the current project are found. When the removed view is the current one,
        // the project's default view and its root take its place.
        View view = m_project.findView(name);
        if (view == null)
            throw new IllegalArgumentException("View not found: " + name);
        view.remove();
        if (view.getID() == m_view.getID())
        {
            m_view = m_project.getDefaultView();
            m_folder = m_view.getRootFolder();
        }
        return new String[][] { { name, "removed" } };
    }

    /** add-folder -name F [-d description] [-is]: a subfolder of the current folder; -is adds its local subfolders. */
    private String[][] addFolder(Map<String, String> options)
    {
        List<String[]> rows = new ArrayList<String[]>();
        // subFolder adds an 'added' or 'skipped' row, and the -is walk adds one such row for every
        // local subfolder.
        Folder folder = subFolder(m_folder, required(options, "name", "add-folder"), options.getOrDefault("d", ""), rows);
        if (options.containsKey("is"))
            addLocalFolders(folder, workDir(folder, options), rows);
        return rows.toArray(new String[rows.size()][]);
    }

    /** The named subfolder; made when the view lacks it. */
    private static Folder subFolder(Folder parent, String name, String description, List<String[]> rows)
    {
        // An existing subfolder is reused rather than treated as an error, so add-folder and -is
        // can run again over the same tree.
        Folder folder = parent.findSubFolder(name);
        if (folder != null)
        {
            rows.add(new String[] { name, "skipped" });
            return folder;
        }
        folder = new Folder(parent);
        folder.setName(name);
        // The path fragment equals the name, so the working folder on disk has the same name as
        // the view folder.
        folder.setDefaultPathFragment(name);
        folder.setDescription(description);
        folder.update();
        rows.add(new String[] { name, "added" });
        return folder;
    }

    /** A folder for each subfolder of dir, down the tree. */
    private static void addLocalFolders(Folder folder, java.io.File dir, List<String[]> rows)
    {
        // Takes directories only, ignoring files, and recurses depth first, each local folder
        // under its matching view folder. A null from listFiles, for a missing or unreadable
        // directory, ends that branch.
        java.io.File[] subs = dir.listFiles(java.io.File::isDirectory);
        if (subs != null)
            for (java.io.File sub : subs)
                addLocalFolders(subFolder(folder, sub.getName(), "", rows), sub, rows);
    }

    // =========================================================
    // Labels, revisions and files
    // =========================================================

    /** A label of the current view, by name. */
    private Label label(String name)
    {
        // Only labels of the current view are found, also when the view in use is one configured
        // at a point.
        Label label = m_view.findLabel(name);
        if (label == null)
            throw new IllegalArgumentException("Label not found: " + name);
        return label;
    }

    /** remove-label -lbl L: deletes a label of the current view. */
    private String[][] removeLabel(Map<String, String> options)
    {
        String name = required(options, "lbl", "remove-label");
        label(name).remove();
        return new String[][] { { name, "removed" } };
    }

    /** A date and time in the pattern given, or in dd/MM/yyyy HH:mm:ss. */
    private static DateTime date(String value, String pattern)
    {
        try
        {
            // Without a pattern the form is dd/MM/yyyy HH:mm:ss, day first on a 24-hour clock.
            // SimpleDateFormat uses the default time zone and is lenient by default, so
            // out-of-range fields roll over instead of failing.
            return new DateTime(new java.text.SimpleDateFormat(pattern != null ? pattern : "dd/MM/yyyy HH:mm:ss").parse(value));
        }
        catch (java.text.ParseException e)
        {
            throw new IllegalArgumentException("Bad date and time: " + value);
        }
    }

    /** The revisions that -vn, -vd and -vl name, each (option, value), in that order of options. */
    private static List<String[]> revisionSpecs(Map<String, String> options)
    {
        // execute joined repeated options with newlines, so each value becomes its own spec. All
        // -vn come first, then -vd, then -vl, whatever their order on the line: '-vl L -vn 3'
        // gives (vn, 3) and then (vl, L).
        List<String[]> specs = new ArrayList<String[]>();
        for (String key : new String[] { "vn", "vd", "vl" })
            if (options.containsKey(key))
                for (String value : options.get(key).split("\n"))
                    specs.add(new String[] { key, value });
        return specs;
    }

    /** The revision of an item that a revision option names: null when it has none. */
    private ViewMember revision(ViewMember vm, String[] spec)
    {
        // vl goes through label, which throws for an unknown label; any other key is read as vn,
        // and a non-integer value makes parseInt throw.
        if (spec[0].equals("vl"))
            return vm.getFromHistory(label(spec[1]));
        if (spec[0].equals("vd"))
            return vm.getFromHistory(date(spec[1], null));
        return vm.getFromHistory(Integer.parseInt(spec[1]));
    }

    /** The commands that act on each matching file of the current folder (of its subfolders too with -is). */
    private static final List<String> FILE_COMMANDS = Arrays.asList("apply-label", "detach-label", "delete-local", "lck",
        "remove", "update-status", "move", "share", "branch");

    /**
     * apply-label -lbl L [-vn n | -vd date | -vl label]: labels the revision named, or the tip;
     * detach-label -lbl L; delete-local: deletes the working files; lck [-l | -nel | -u] [-break] [-ro | -rw];
     * remove [-df]: takes the files out of the view (-df: off the disk too); update-status: asks the server
     * which revision each working file in the view's own working folders holds; move -to folder; share -to
     * folder; branch: the files branch when next changed. Each takes [-is] [-fp dir] [files].
     */
    private String[][] eachFile(String cmd, Map<String, String> options, List<String> patterns)
    {
        // The label and the target folder are resolved once, before the loop, so a bad -lbl or -to
        // fails before any file changes.
        Label label = cmd.endsWith("-label") ? label(required(options, "lbl", cmd)) : null;
        Folder target = cmd.equals("move") || cmd.equals("share") ? findFolder(required(options, "to", cmd)) : null;
        List<String[]> specs = revisionSpecs(options);
        List<File> files = files(options, patterns);
        // An empty result is an error only when patterns were given; with none, an empty folder
        // just gives no rows.
        if (files.isEmpty() && !patterns.isEmpty())
            throw new IllegalArgumentException("No files matching " + String.join(" ", patterns) + " were found in the view");
        List<String[]> rows = new ArrayList<String[]>();
        try
        {
            for (File f : files)
            {
                java.io.File working = new java.io.File(workDir(f.getParentFolder(), options), f.getName());
                String result;
                switch (cmd)
                {
                    case "apply-label":
                        // Only the first revision spec is used. A file without that revision gets
                        // the row "skipped" instead of failing.
                        ViewMember revision = specs.isEmpty() ? f : revision(f, specs.get(0));
                        if (revision != null)
                            label.attachTo(revision);
                        result = revision == null ? "skipped" : "labeled";
                        break;
                    case "detach-label":
                        label.detachFrom(f);
                        result = "detached";
                        break;
                    case "delete-local":
                        // The result depends on deleteLocalFile's boolean, so a failed delete is
                        // reported in the row, not thrown.
                        result = f.deleteLocalFile(working) ? "deleted" : "unable to delete";
                        break;
                    case "lck":
                        result = lock(f, working, options);
                        break;
                    case "remove":
                        f.remove();
                        // The working file is deleted only with -df, after the item leaves the
                        // view; when that delete fails the row says just "removed".
                        result = options.containsKey("df") && f.deleteLocalFile(working) ? "removed, working file deleted" : "removed";
                        break;
                    case "update-status":
                        f.updateStatus();
                        result = "status is " + f.getStatus().getName();
                        break;
                    case "move":
                        f.moveTo(target);
                        result = "moved to " + target.getFolderHierarchy();
                        break;
                    case "share":
                        f.shareTo(target);
                        result = "shared to " + target.getFolderHierarchy();
                        break;
                    // Any command in FILE_COMMANDS without a case of its own falls through to
                    // here, so a new name added to that list would also mark files to branch.
                    default:
                        f.setBranchOnChange(true);
                        result = "branches on change";
                }
                // Rows are (file name, result), with no header, and canReturnResults stays false.
                rows.add(new String[] { f.getName(), result });
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        return rows.toArray(new String[rows.size()][]);
    }

    /** lck: -l (the default) locks exclusively, -nel not exclusively, -u unlocks; -ro and -rw set the working file. */
    private static String lock(File f, java.io.File working, Map<String, String> options)
    {
        // -u wins over -nel, which wins over the default exclusive lock. -break only sets the
        // second argument of putLock.
        ViewMember.LockType type = options.containsKey("u") ? ViewMember.LockType.UNLOCKED
            : options.containsKey("nel") ? ViewMember.LockType.NON_EXCLUSIVE : ViewMember.LockType.EXCLUSIVE;
        f.putLock(type, options.containsKey("break"));
        // The working file's write flag changes only with -ro or -rw; when both are given, the
        // file becomes writable.
        if (options.containsKey("ro") || options.containsKey("rw"))
            working.setWritable(options.containsKey("rw"));
        return type == ViewMember.LockType.UNLOCKED ? "unlocked"
            : type == ViewMember.LockType.EXCLUSIVE ? "locked" : "non-exclusively locked";
    }

    /**
     * diff [-vn n | -vd date | -vl label, at most twice] [-w | -b] [-i] [-n] [-c lines] [-is] [-fp dir] [files]:
     * compares the revision named (the tip without one) with the working file, or two revisions. A row
     * for each file: source name, revision, date, text flag ("0" binary); the same of the target; the
     * result (0 identical, 1 error, 2 different), the folder, and the differences or the first differing
     * byte.
     */
    private String[][] diff(Map<String, String> options, List<String> patterns)
    {
        List<String[]> specs = revisionSpecs(options);
        // Two specs compare two revisions; one spec compares that revision with the working file;
        // no spec compares the tip with the working file.
        if (specs.size() > 2)
            throw new IllegalArgumentException("diff takes at most two of -vn, -vd and -vl");
        // -w wins over -b when both are given, and -i combines with either.
        int flags = (options.containsKey("i") ? BasicCompare.IGNORE_CASE : 0)
            | (options.containsKey("w") ? BasicCompare.VSS_WS : options.containsKey("b") ? BasicCompare.DIFF_B_WS : 0);
        List<String[]> rows = new ArrayList<String[]>();
        try
        {
            for (File f : files(options, patterns))
            {
                ViewMember source = specs.isEmpty() ? f : revision(f, specs.get(0));
                // Revisions are checked out to temporary files so that both sides can be compared
                // as files. A revision that is not found leaves sourceFile null, and the row ends
                // as an error.
                java.io.File sourceFile = source == null ? null : copyOf((File) source);
                // Columns 0 to 3 describe the source, 4 to 7 the target, 8 holds the result, 9 the
                // folder and 10 the differences.
                String[] row = new String[11];
                describeSide(row, 0, f.getName(), source, sourceFile);
                java.io.File targetFile;
                if (specs.size() < 2)
                {
                    targetFile = new java.io.File(workDir(f.getParentFolder(), options), f.getName());
                    // When the file exists on disk, the item stands in as its revision, so
                    // describeSide fills revision and date from the tip; both are then replaced by
                    // an empty revision and the disk's modification time.
                    describeSide(row, 4, f.getName() + " (on disk)", targetFile.isFile() ? f : null, targetFile);
                    // row[5] is filled only when describeSide had a revision, which means the
                    // working file exists.
                    if (row[5] != null)
                    {
                        row[5] = "";
                        row[6] = ISO8601.toGMTString(targetFile.lastModified());
                    }
                }
                else
                {
                    ViewMember target = revision(f, specs.get(1));
                    targetFile = target == null ? null : copyOf((File) target);
                    describeSide(row, 4, f.getName(), target, targetFile);
                }
                row[9] = f.getParentFolder().getFolderHierarchy();
                compare(row, sourceFile, targetFile, flags, options);
                // Only temporary copies are deleted: always the source copy, and the target copy
                // only when it came from a revision, never the working file.
                for (java.io.File copy : new java.io.File[] { sourceFile, specs.size() < 2 ? null : targetFile })
                    if (copy != null)
                        copy.delete();
                rows.add(row);
            }
        }
        catch (IOException | DiffException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        // diff sets canReturnResults, unlike the other per-file commands.
        m_canReturnResults = true;
        return rows.toArray(new String[rows.size()][]);
    }

    /** One side of a diff row from the given column: name, revision, date and text flag; no revision when absent. */
    private static void describeSide(String[] row, int column, String name, ViewMember revision, java.io.File content)
        throws IOException
    {
        row[column] = name;
        // With no revision only the name is filled, and columns column+1 to column+3 stay null;
        // compare takes that as a missing side.
        if (revision == null)
            return;
        row[column + 1] = String.valueOf(revision.getViewVersion());
        row[column + 2] = ISO8601.toGMTString(revision.getModifiedTime().toJavaMsec());
        // The text flag comes from the content on disk or in the copy, not from the stored item.
        row[column + 3] = FileUtils.isBinary(content) ? "0" : "1";
    }

    /** Fills the result and the differences (or the first differing byte) of a diff row. */
    private static void compare(String[] row, java.io.File source, java.io.File target, int flags, Map<String, String> options)
        throws IOException, DiffException
    {
        // A missing side gives result 1 and leaves the difference column empty.
        if (row[1] == null || row[5] == null)
        {
            row[8] = "1";
            return;
        }
        // When either side is binary, a byte compare is used instead. cmp gives -1 for equal
        // files; otherwise the offset it returns goes into column 10 as text, and the result is 2.
        if (row[3].equals("0") || row[7].equals("0"))
        {
            long at = FileUtils.cmp(source, target);
            row[8] = at == -1 ? "0" : "2";
            row[10] = String.valueOf(at);
            return;
        }
        // Text sides go through the diff with the whitespace and case flags chosen above; any
        // change at all makes the result 2.
        ParsedCharSequence a = new ParsedCharSequence(source), b = new ParsedCharSequence(target);
        EditList edits = new CylaVanDiff().diff(a, b, new BasicCompare(flags, null));
        row[8] = edits.getChanges().length == 0 ? "0" : "2";
        java.io.StringWriter out = new java.io.StringWriter();
        // -n turns off the second constructor argument, and -c gives the context count, with -1
        // when absent; a non-numeric -c throws NumberFormatException.
        new ConsoleWriter(out, !options.containsKey("n"), 4, Integer.parseInt(options.getOrDefault("c", "-1")), a, b)
            .write(edits, a.getSize(), b.getSize());
        row[10] = out.toString();
    }

    /** A temporary copy of a revision's content. */
    private static java.io.File copyOf(File revision) throws IOException
    {
        // The copy is also marked for deletion at exit, so it goes away even when an exception
        // skips diff's own delete.
        java.io.File copy = java.io.File.createTempFile("cylavan-diff", ".tmp");
        copy.deleteOnExit();
        CheckoutOptions co = new CheckoutOptions(revision.getView());
        // UNCHANGED lock and no status update are asked for, because the copy is only read.
        co.setLockType(ViewMember.LockType.UNCHANGED);
        co.setUpdateStatus(false);
        co.setForceCheckout(true);
        CheckoutManager manager = revision.getView().createCheckoutManager(co);
        manager.checkoutTo(revision, copy);
        manager.commit();
        return copy;
    }

    /**
     * An item of the current folder: a file by name, or Type:text, the item of that type whose primary
     * descriptor shows the text (as ChangeRequest:"Printing hangs").
     */
    private ViewMember item(String spec)
    {
        // Without a colon the spec is a name of a File, and substring(colon + 1) is the whole
        // spec. With a colon, the text before the first colon names the type, and the rest is
        // matched, ignoring case, against each item's primary-descriptor display value.
        int colon = spec.indexOf(':');
        Type type = colon < 0 ? m_server.getTypes().FILE : type(spec.substring(0, colon));
        Property descriptor = type.getPrimaryDescriptor();
        // Only the current folder is searched, not its subfolders, and the first match wins.
        for (Object o : m_folder.getItems((Item.Type) type).toArray())
            if (((ViewMember) o).getDisplayValue(descriptor).equalsIgnoreCase(spec.substring(colon + 1)))
                return (ViewMember) o;
        throw new IllegalArgumentException("Item not found in " + m_folder.getFolderHierarchy() + ": " + spec);
    }

    /** trace source target [-d description]: a trace from one item of the current folder to another. */
    private String[][] trace(Map<String, String> options, List<String> names)
    {
        if (names.size() != 2)
            throw new IllegalArgumentException("trace needs a source item and a target item");
        // Nothing is stored until update, so a missing source or target item throws before any
        // trace exists.
        Trace trace = new Trace(m_view);
        trace.setSource(item(names.get(0)));
        trace.setTarget(item(names.get(1)));
        trace.setDescription(options.getOrDefault("d", ""));
        trace.update();
        return new String[][] { { names.get(0), names.get(1), "traced" } };
    }

    /** attachment item [-attach file]: adds the local file to the item's attachments, then lists them. */
    private String[][] attachment(Map<String, String> options, List<String> names)
    {
        if (names.size() != 1)
            throw new IllegalArgumentException("attachment needs one item");
        ViewMember vm = item(names.get(0));
        if (options.containsKey("attach"))
        {
            java.io.File file = new java.io.File(options.get("attach"));
            // The existing attachments are copied into an array one longer, the new content goes
            // last, and the whole array is set back on the item.
            Content[] attachments = vm.getAttachments();
            attachments = Arrays.copyOf(attachments, attachments.length + 1);
            try
            {
                attachments[attachments.length - 1] = Content.fromFile(file, null, file.getName());
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
            vm.setAttachments(attachments);
        }
        List<String[]> rows = new ArrayList<String[]>();
        // The rows come from the item again, after any addition, one attachment name per row.
        for (Content c : vm.getAttachments())
            rows.add(new String[] { c.getName() });
        m_canReturnResults = true;
        return rows.toArray(new String[rows.size()][]);
    }

    // =========================================================
    // Users, groups, types and options
    // =========================================================

    /** The server's user and group accounts, read again: other clients may have changed them. */
    private ServerAdministration accounts()
    {
        // Every user and group command calls this, so each lookup reads the accounts afresh.
        ServerAdministration administration = m_server.getAdministration();
        administration.discard();
        administration.refresh();
        return administration;
    }

    /** list-users: each user's logon name, full name and account status. */
    private String[][] listUsers()
    {
        List<String[]> rows = new ArrayList<String[]>();
        for (User u : accounts().getUsers())
            rows.add(new String[] { u.getLogOnName(), u.getName(), u.getAccountStatus().toString() });
        m_canReturnResults = true;
        return rows.toArray(new String[rows.size()][]);
    }

    /** list-groups: each group's name and description. */
    private String[][] listGroups()
    {
        List<String[]> rows = new ArrayList<String[]>();
        for (Group g : accounts().getGroups())
            rows.add(new String[] { g.getName(), g.getDescription() });
        m_canReturnResults = true;
        return rows.toArray(new String[rows.size()][]);
    }

    /** The user that the first argument names by logon name. */
    private User user(List<String> names)
    {
        // Only the first name is used, and it is looked up by logon name.
        if (names.isEmpty())
            throw new IllegalArgumentException("Which user? Give a logon name");
        User user = accounts().findUser(names.get(0));
        if (user == null)
            throw new IllegalArgumentException("User not found: " + names.get(0));
        return user;
    }

    private Group group(String name)
    {
        Group group = accounts().findGroup(name);
        if (group == null)
            throw new IllegalArgumentException("Group not found: " + name);
        return group;
    }

    /**
     * add-user -name "full name" [-logon name] [-password pw] [-email address] [-group G], or
     * update-user logon [-name ...] [-password pw] [-email address] [-group G]: -group adds the user to
     * that group. A new user's logon name is its name unless -logon gives one; without -password it is
     * asked for.
     */
    private String[][] editUser(String cmd, Map<String, String> options, List<String> names)
    {
        // add-user builds a new user; update-user loads the user named by the first name argument.
        boolean isNew = cmd.equals("add-user");
        User user = isNew ? new User(m_server) : user(names);
        if (isNew)
        {
            // Java evaluates required before getOrDefault runs, so add-user needs -name even when
            // -logon is given.
            user.setLogOnName(options.getOrDefault("logon", required(options, "name", cmd)));
            // A new user without -password gets a password from the listeners; an update without
            // it keeps the old password.
            user.setPassword(options.containsKey("password") ? options.get("password") : askPassword());
        }
        else if (options.containsKey("password"))
            user.setPassword(options.get("password"));
        // On add-user the same -name gives the full name and the default logon name.
        if (options.containsKey("name"))
            user.setName(options.get("name"));
        if (options.containsKey("email"))
            user.setEmailAddress(options.get("email"));
        if (options.containsKey("group"))
            user.addTo(group(options.get("group")));
        // All changes are stored by this one update at the end.
        user.update();
        return new String[][] { { user.getLogOnName(), isNew ? "added" : "updated" } };
    }

    /** The account operations of manage-user, each with what it tells when done. */
    private static final String[][] ACCOUNT_OPERATIONS = { { "suspend", "suspended" }, { "reactivate", "reactivated" },
        { "unlock", "unlocked" }, { "forcepassword", "must change the password" }, { "logoff", "logged off" },
        { "remove", "removed" } };

    /** manage-user logon -suspend | -reactivate | -unlock | -forcepassword | -logoff | -remove: an account operation. */
    private String[][] manageUser(Map<String, String> options, List<String> names)
    {
        User user = user(names);
        // Operations are tried in ACCOUNT_OPERATIONS order and only the first one present runs:
        // '-remove -suspend' suspends the user and does not remove it.
        for (String[] operation : ACCOUNT_OPERATIONS)
            if (options.containsKey(operation[0]))
            {
                switch (operation[0])
                {
                    case "suspend": user.suspend(); break;
                    case "reactivate": user.reactivate(); break;
                    case "unlock": user.unlock(); break;
                    case "forcepassword": user.forcePasswordChange(); break;
                    case "logoff": user.forceLogoff(); break;
                    default: user.remove();
                }
                return new String[][] { { user.getLogOnName(), operation[1] } };
            }
        throw new IllegalArgumentException("manage-user needs -suspend, -reactivate, -unlock, -forcepassword, -logoff or -remove");
    }

    /** add-group -name G [-parent P] [-d description]: a group under P, or under All Users. */
    private String[][] addGroup(Map<String, String> options)
    {
        Group group = new Group(m_server);
        group.setName(required(options, "name", "add-group"));
        group.setDescription(options.getOrDefault("d", ""));
        // Without -parent the group goes under All Users; group throws when that group cannot be
        // found.
        group.setParent(group(options.getOrDefault("parent", "All Users")));
        group.update();
        return new String[][] { { group.getName(), "added" } };
    }

    /** A type by name; File when none is named. */
    private Type type(String name)
    {
        // A null name comes from an absent -type option.
        if (name == null)
            return m_server.getTypes().FILE;
        Type type = m_server.getTypes().find(name);
        if (type == null)
            throw new IllegalArgumentException("Type not found: " + name);
        return type;
    }

    /** make-public [-type T] -filter F | -query Q: makes a filter or query of the type (File by default) public. */
    private String[][] makePublic(Map<String, String> options)
    {
        Type type = type(options.get("type"));
        // -filter is checked first and wins over -query; without -filter, a non-empty -query is
        // required.
        if (options.containsKey("filter"))
        {
            Filter filter = type.getFilter(options.get("filter"));
            filter.makePublic();
            filter.update();
            return new String[][] { { filter.getName(), "public" } };
        }
        Query query = type.getQuery(required(options, "query", "make-public"));
        query.makePublic();
        query.update();
        return new String[][] { { query.getName(), "public" } };
    }

    /**
     * add-property [-type T] -name N -kind text | integer | double | boolean | date | datetime | timespan | enum
     * [-dn display name] (enum: with its first value, -value V): a custom property (its name takes the Usr_
     * prefix); add-enum [-type T] -name N -value V
     * [-dn display name]: a value of an enumerated property; update-property [-type T] -name N -dn display name.
     * T is File by default.
     */
    private String[][] editProperty(String cmd, Map<String, String> options)
    {
        Type type = type(options.get("type"));
        String name = required(options, "name", cmd);
        // add-property creates a property of the -kind given; add-enum and update-property look
        // the property up by name.
        Property property = cmd.equals("add-property") ? newProperty(type, name, required(options, "kind", cmd))
            : type.getProperties().find(name);
        if (property == null)
            throw new IllegalArgumentException("Property not found: " + name);
        // add-enum needs an enumerated property to add its value to.
        if (cmd.equals("add-enum") && !(property instanceof EnumeratedProperty))
            throw new IllegalArgumentException(name + " is not an enumerated property");
        // An enumerated property gets a value on add-property, as its first value whose display
        // name equals the value, and on add-enum, with -dn or the value as display name.
        // update-property never touches the values.
        if (property instanceof EnumeratedProperty && !cmd.equals("update-property"))
        {
            String value = required(options, "value", cmd);
            ((EnumeratedProperty) property).createValue(value).setDisplayName(cmd.equals("add-enum") ? options.getOrDefault("dn", value) : value);
        }
        // add-property sets the display name from -dn or the name, and update-property requires
        // -dn; add-enum leaves the display name alone.
        if (!cmd.equals("add-enum"))
            property.setDisplayName(cmd.equals("add-property") ? options.getOrDefault("dn", name) : required(options, "dn", cmd));
        property.update();
        return new String[][] { { property.getName(), cmd.equals("add-enum") ? options.get("value") + " added"
            : cmd.equals("add-property") ? "added" : "updated" } };
    }

    private static Property newProperty(Type type, String name, String kind)
    {
        switch (kind.toLowerCase())
        {
            case "text": return type.newTextProperty(name);
            case "integer": return type.newIntegerProperty(name);
            case "double": return type.newDoubleProperty(name);
            case "boolean": return type.newBooleanProperty(name);
            case "date": return type.newDateProperty(name);
            case "datetime": return type.newDateTimeProperty(name);
            case "timespan": return type.newTimeSpanProperty(name);
            // An enumerated property starts with no values; the value that editProperty then adds
            // becomes its first.
            case "enum": return type.newEnumeratedProperty(name, new EnumeratedValue[0], false);
            default:
                throw new IllegalArgumentException("Unknown kind " + kind
                    + "; text, integer, double, boolean, date, datetime, timespan or enum");
        }
    }

    /**
     * set-personal-options [-central-status | -per-folder-status] [-central-repository path] [-list]: stores how
     * file status is kept in the client options; -list lists the status method and the central status folder.
     */
    private String[][] personalOptions(Map<String, String> options)
    {
        // The two status switches exclude each other.
        boolean central = options.containsKey("central-status"), perFolder = options.containsKey("per-folder-status");
        boolean changed = central || perFolder || options.containsKey("central-repository");
        if (central && perFolder)
            throw new IllegalArgumentException("-central-status and -per-folder-status exclude each other");
        // Without one of the four options the command has nothing to do, so it is refused.
        if (!changed && !options.containsKey("list"))
            throw new IllegalArgumentException("set-personal-options needs -central-status, -per-folder-status, -central-repository or -list");
        try
        {
            // The default client options are reloaded when needed before any change, so edits
            // start from the options as last saved.
            CylaVanClientOptions clientOptions = CylaVanClientOptions.getDefault();
            clientOptions.reloadIfNeeded();
            if (central || perFolder)
                clientOptions.setDefaultStatusMethod(central ? StatusMethod.CENTRAL : StatusMethod.PER_FOLDER);
            if (options.containsKey("central-repository"))
                clientOptions.setCentralStatusDirectory(options.get("central-repository"));
            // Only when something changed are the options saved, and the same values are then put
            // into StatusMethod so the running process uses them as well.
            if (changed)
            {
                clientOptions.save();
                StatusMethod.setDefaultStatusMethod(clientOptions.getDefaultStatusMethod());
                StatusMethod.setCentralStatusDirectory(clientOptions.getCentralStatusDirectory());
            }
            // -list reports the values after any change, as two label-value rows.
            return !options.containsKey("list") ? null : new String[][] {
                { "Status method", clientOptions.getDefaultStatusMethod().getName() },
                { "Central repository", clientOptions.getCentralStatusDirectory() } };
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** help: how a command line is made, and the commands this processor takes. */
    private static String[][] help()
    {
        // Row 0 is the usage line, and the commands follow in COMMANDS order; canReturnResults is
        // not set.
        String[][] rows = new String[COMMANDS.size() + 1][];
        rows[0] = new String[] { "Usage: stcmd <command> [options] [files]; stcmd <command> -? shows a command's usage. Commands:" };
        for (int i = 0; i < COMMANDS.size(); i++)
            rows[i + 1] = new String[] { COMMANDS.get(i) };
        return rows;
    }

    // =========================================================
    // Select
    // =========================================================

    /** Output keywords of select whose rows have a fixed schema of their own, with their columns. */
    private static final Map<String, String[]> KEYWORD_COLUMNS = new HashMap<String, String[]>();
    /**
     * Each keyword's column count must match the rows that keywordRows builds for it, because the
     * header row is this array itself. The shared array goes straight into the result, so nothing
     * may write into a header row. Names such as Type and Display Name repeat where a row holds
     * both ends of a link.
     */
    static
    {
        KEYWORD_COLUMNS.put("access-rights", new String[] { "Type", "Display Name", "Is Container ACE", "Principal ID",
            "Principal Name", "Is Group", "Granted", "Denied", "Permission ID", "Permission" });
        KEYWORD_COLUMNS.put("changes", new String[] { "ViewMemberID", "Display Name", "RevisionNumber", "ModifiedTime",
            "ModifiedUserID", "Property", "Old Value", "New Value" });
        KEYWORD_COLUMNS.put("historical-revisions", new String[] { "ViewMemberID", "Name", "Description", "Folder",
            "RevisionNumber", "DotNotation", "Version", "ModifiedTime", "ModifiedUserID" });
        KEYWORD_COLUMNS.put("lifecycle", new String[] { "ViewMember ID", "Display Name", "DotNotation", "Folder Path",
            "Modified Time", "Modified By", "ID", "View", "Deleted Time", "Deleted By" });
        KEYWORD_COLUMNS.put("linked-items", new String[] { "Type", "Display Name", "Type", "Display Name",
            "ViewMember ID", "View", "RevisionNumber", "DotNotation", "Folder Path", "Modified By", "Modified Time",
            "CylaVan URL", "Deleted" });
        KEYWORD_COLUMNS.put("links", new String[] { "ViewMemberID", "Type", "Display Name", "Created By", "Created Time",
            "Type", "View", "Description", "Description", "External Reference", "Version", "ViewMemberID", "Timestamp",
            "Type", "View" });
        KEYWORD_COLUMNS.put("workrecords", new String[] { "ViewMemberID", "StTaskName", "StTaskNumber", "ID",
            "StWorkUserID", "StWorkDate", "StWorkHours", "StWorkRemainingHours", "StWorkComment" });
        KEYWORD_COLUMNS.put("differences", new String[] { "Name", "Label1", "Label2", "Folder", "Change Type",
            "DotNotation", "RevisionNumber", "Type", "Name", "Folder", "DotNotation", "RevisionNumber", "Status",
            "Responsibility", "Synopsis", "Comment" });
        KEYWORD_COLUMNS.put("agile-breakdown", new String[] { "Display Name", "Story ViewMemberID", "Story", "Status",
            "EstimatedPoints", "Task ViewMemberID", "Task", "StTaskStatus", "StTaskEstimatedHours", "StTaskActualHours" });
        KEYWORD_COLUMNS.put("scope-change", new String[] { "Sprint", "ModifiedTime", "ModifiedUserID", "Deleted",
            "ViewMemberID", "Type", "ID", "DotNotation", "RevisionNumber", "EstimatedPoints", "Description",
            "CreatedTime", "DeletedTime" });
    }

    private String[][] select(Select s, ViewMemberCollection restrict)
    {
        // Steps run in a fixed order: columns, items, backlog, history, where, sort, then
        // rendering, so with history on the where clause tests revisions rather than items.
        requireView();
        Type type = type(s.typeName);
        View view = m_view;
        // A view at a point replaces the current view for gathering items and for keyword output,
        // while labels and filters still resolve through the current view.
        if (s.atKind != null)
            view = new View(m_view, atConfiguration(s.atKind, s.atValue, s.pattern));

        final List<Property> columns = new ArrayList<Property>();
        PropertyCollection all = type.getProperties();
        // A filter's columns win over any property list; '*' leaves propertyNames null and takes
        // every property of the type.
        if (s.filterName != null)
            for (Filter.Column c : filter(type, s.filterName).getColumns())
                columns.add(c.getProperty());
        else if (s.propertyNames == null)
            for (int i = 0; i < all.size(); i++)
                columns.add((Property) all.get(i));
        else
            for (String name : s.propertyNames)
                columns.add(property(all, name));

        // between-labels: the items that differ between the two labels, each with its kind of change
        Map<Integer, String> changes = new HashMap<Integer, String>();
        List<ViewMember> items;
        // between-labels wins over attached-to-label, which wins over deleted; deleted reads the
        // recycle bin of the view chosen above, configured at a point or not.
        if (s.betweenLabels != null)
            items = changedBetween(s, type, restrict, changes);
        else if (s.attachedToLabel != null)
            items = items(s, type, labelView(s.attachedToLabel), restrict);
        else
            items = items(s, type, s.deleted ? view.getRecycleBin() : view, restrict);

        // the backlog: the stories that no sprint holds
        if (s.backlog)
            items.removeIf(vm -> vm instanceof Story && ((Story) vm).getParentSprint() != null);
        // Each item is replaced by all of its history revisions; historical-revisions implies this
        // unless attached-to-label is given.
        if (s.history || ("historical-revisions".equals(s.columnKeyword) && s.attachedToLabel == null))
        {
            List<ViewMember> revisions = new ArrayList<ViewMember>();
            for (ViewMember vm : items)
                for (Object o : vm.getHistory().toArray())
                    revisions.add((ViewMember) o);
            items = revisions;
        }
        items = where(s, type, all, items);
        if (s.orderBy != null || s.orderFilter != null)
        {
            final List<Filter.Grouping> keys = new ArrayList<Filter.Grouping>();
            if (s.orderFilter != null)
                keys.addAll(Arrays.asList(filter(type, s.orderFilter).getGroupings()));
            else
                for (String name : s.orderBy)
                    keys.add(new Filter.Grouping(property(all, name), false));
            // List.sort is stable, so items equal on every key keep the order in which they were
            // gathered.
            items.sort(new Comparator<ViewMember>()
            {
                public int compare(ViewMember a, ViewMember b)
                {
                    for (Filter.Grouping key : keys)
                    {
                        // Keys compare through the text of value and compareValues; the first key
                        // that differs decides, and a descending key flips the sign.
                        int c = compareValues(value(a, key.getProperty()), value(b, key.getProperty()));
                        if (c != 0)
                            return key.isAscending() ? c : -c;
                    }
                    return 0;
                }
            });
        }

        List<String[]> rows = new ArrayList<String[]>();
        // Keyword output ignores the property columns. Null cells in its rows become empty
        // strings; replaceAll works in place because Arrays.asList is backed by the row array.
        if (s.columnKeyword != null)
        {
            if (s.headers)
                rows.add(KEYWORD_COLUMNS.get(s.columnKeyword));
            keywordRows(s, view, items, changes, rows);
            for (String[] row : rows)
                java.util.Collections.replaceAll(Arrays.asList(row), null, "");
        }
        else
        {
            if (s.headers)
            {
                String[] header = new String[columns.size()];
                for (int i = 0; i < header.length; i++)
                    header[i] = columns.get(i).getName();
                rows.add(header);
            }
            for (ViewMember vm : items)
            {
                String[] row = new String[columns.size()];
                for (int i = 0; i < row.length; i++)
                    row[i] = value(vm, columns.get(i));
                rows.add(row);
            }
        }

        // With into, the rows, header included when on, go to the file, and an empty result comes
        // back with both flags false.
        if (s.intoFile != null)
        {
            writeInto(s, rows);
            return new String[0][];
        }
        m_canReturnResults = true;
        // The header flag follows headers = 'on' or 'off', and is on by default.
        m_canReturnHeader = s.headers;
        return rows.toArray(new String[rows.size()][]);
    }

    private static Filter filter(Type type, String name)
    {
        // Filters match by name ignoring case, and the first match wins.
        for (Filter f : type.getFilters())
            if (f.getName().equalsIgnoreCase(name))
                return f;
        throw new IllegalArgumentException("Filter not found: " + name);
    }

    /** The items of the type in a view, in the folders of the select, limited to restrict if given. */
    private List<ViewMember> items(Select s, Type type, View view, ViewMemberCollection restrict)
    {
        List<ViewMember> items = new ArrayList<ViewMember>();
        // Types that are not view-member types cannot be selected.
        if (!(type instanceof ViewMember.Type))
            throw new IllegalArgumentException("Type " + type.getName() + " holds no items of a view");
        if (!(type instanceof Item.Type))
        {
            // change packages and traces belong to the view, not to its folders
            for (Object o : view.getViewMembers((ViewMember.Type) type).toArray())
                items.add((ViewMember) o);
        }
        else if (s.folders == null)
            collectItems(view.getRootFolder(), (Item.Type) type, true, items);
        else
            for (Map.Entry<String, Boolean> e : s.folders.entrySet())
                collectItems(folderIn(view, e.getKey()), (Item.Type) type, e.getValue(), items);
        // restrict keeps only items whose ID it finds; it applies after gathering, so the folder
        // and type limits still hold.
        if (restrict != null)
            items.removeIf(vm -> restrict.find(vm.getID()) == null);
        return items;
    }

    /**
     * The revisions that differ between the views at the two labels: an added item as at the second
     * label, a deleted one as at the first, a changed one as at both (the later first). changes takes
     * each item's kind of change.
     */
    private List<ViewMember> changedBetween(Select s, Type type, ViewMemberCollection restrict,
        Map<Integer, String> changes)
    {
        // A LinkedHashMap keyed by ID keeps the first label's order, so deleted items come out in
        // the order that view listed them.
        Map<Integer, ViewMember> before = new java.util.LinkedHashMap<Integer, ViewMember>();
        for (ViewMember vm : items(s, type, labelView(s.betweenLabels.get(0)), restrict))
            before.put(vm.getID(), vm);
        List<ViewMember> changed = new ArrayList<ViewMember>();
        for (ViewMember vm : items(s, type, labelView(s.betweenLabels.get(1)), restrict))
        {
            // Removing each matched ID leaves, after the loop, only the items absent at the second
            // label, which are the deleted ones.
            ViewMember old = before.remove(vm.getID());
            // Kinds are tested in order: not there before is Added; a different dot notation or
            // revision number is Modified; otherwise a different folder path is Moved; otherwise
            // the item is unchanged and dropped. An item both changed and moved counts as
            // Modified.
            String change = old == null ? "Added"
                : !old.getDotNotation().toString().equals(vm.getDotNotation().toString())
                || old.getRevisionNumber() != vm.getRevisionNumber() ? "Modified"
                : !folderPath(old).equals(folderPath(vm)) ? "Moved" : null;
            if (change != null)
            {
                changes.put(vm.getID(), change);
                changed.add(vm);
                // A changed or moved item contributes two revisions, the second label's first.
                // changes holds one kind per ID, and keywordRows removes it on first use, so such
                // a pair yields one block of differences.
                if (old != null)
                    changed.add(old);
            }
        }
        for (ViewMember vm : before.values())
        {
            changes.put(vm.getID(), "Deleted");
            changed.add(vm);
        }
        return changed;
    }

    private View labelView(String name)
    {
        // A view of the current view, configured at the label; label throws when the name is
        // unknown.
        return new View(m_view, atConfiguration("label", name, null));
    }

    /** The configuration at a label, promotion state or date and time (kind label, promotionstate or datetime). */
    private ViewConfiguration atConfiguration(String kind, String value, String pattern)
    {
        // Kinds are the lowercase words that Select accepts. Anything other than label and
        // promotionstate is read as datetime, parsed with the pattern or the default form.
        if (kind.equals("label"))
            return ViewConfiguration.createFromLabel(label(value).getID());
        if (kind.equals("promotionstate"))
        {
            // Promotion states match by name, ignoring case, in the current view's promotion
            // model.
            for (PromotionState ps : m_view.getPromotionModel().getPromotionStates())
                if (ps.getName().equalsIgnoreCase(value))
                    return ViewConfiguration.createFromPromotionState(ps.getID());
            throw new IllegalArgumentException("Promotion state not found: " + value);
        }
        return ViewConfiguration.createFromTime(date(value, pattern));
    }

    private static Property property(PropertyCollection all, String name)
    {
        Property p = all.find(name);
        if (p == null)
            throw new IllegalArgumentException("Property not found: " + name);
        return p;
    }

    private Folder folderIn(View view, String path)
    {
        // findFolder reads m_view, so the given view is swapped in for the lookup and put back in
        // finally, even when findFolder throws for a missing folder.
        View saved = m_view;
        m_view = view;
        try
        {
            return findFolder(path);
        }
        finally
        {
            m_view = saved;
        }
    }

    private static void collectItems(Folder folder, Item.Type type, boolean recurse, List<ViewMember> items)
    {
        // Unlike collectFiles there is no name filter; recursion goes depth first.
        for (Object o : folder.getItems(type).toArray())
            items.add((ViewMember) o);
        if (recurse)
            for (Folder sub : folder.getSubFolders())
                collectItems(sub, type, true, items);
    }

    private List<ViewMember> where(Select s, Type type, PropertyCollection all, List<ViewMember> items)
    {
        if (s.whereKind == null)
            return items;
        List<ViewMember> kept = new ArrayList<ViewMember>();
        // An item is kept when any attached label has the label's ID; the break stops at the first
        // match, so the item is added once.
        if (s.whereKind.equals("attached-label"))
        {
            Label label = label(s.whereValue);
            for (ViewMember vm : items)
                for (Label l : vm.getAttachedLabels())
                    if (l.getID() == label.getID())
                    {
                        kept.add(vm);
                        break;
                    }
            return kept;
        }
        if (s.whereKind.equals("query"))
        {
            Query query = null;
            // Queries match by name ignoring case; when several match, the last one found is used.
            for (Query q : type.getQueries())
                if (q.getName().equalsIgnoreCase(s.whereValue))
                    query = q;
            if (query == null)
                throw new IllegalArgumentException("Query not found: " + s.whereValue);
            // Each item is evaluated separately, in the context of the logged-in user.
            Query.Context context = new Query.Context(m_server.getLoggedInUser());
            for (ViewMember vm : items)
                if (query.evaluate(context, vm))
                    kept.add(vm);
            return kept;
        }
        // property relations, joined left to right
        for (ViewMember vm : items)
        {
            boolean result = false;
            // Relations combine strictly left to right with no precedence: 'a=1 or b=2 and c=3'
            // means (a=1 or b=2) and c=3.
            for (int i = 0; i < s.relations.size(); i++)
            {
                String[] r = s.relations.get(i);
                boolean b = relation(value(vm, property(all, r[0])), r[1], r[2]);
                result = i == 0 ? b : s.joins.get(i - 1).equals("and") ? result && b : result || b;
            }
            if (result)
                kept.add(vm);
        }
        return kept;
    }

    private static boolean relation(String value, String rel, String operand)
    {
        // contains ignores case and always compares as text, never as numbers.
        if (rel.equals("contains"))
            return value.toLowerCase().contains(operand.toLowerCase());
        // Every other sign compares through compareValues; the parser refuses unknown signs, so
        // the last case is '>='.
        int c = compareValues(value, operand);
        if (rel.equals("="))
            return c == 0;
        if (rel.equals("<>") || rel.equals("!="))
            return c != 0;
        if (rel.equals("<"))
            return c < 0;
        if (rel.equals(">"))
            return c > 0;
        if (rel.equals("<="))
            return c <= 0;
        return c >= 0;
    }

    /** Numbers compare by value, everything else as text, ignoring case. */
    private static int compareValues(String a, String b)
    {
        try
        {
            // A numeric compare needs both sides to parse as doubles: '10' is greater than '9',
            // but '10a' against '9' falls back to text, where '10a' is smaller.
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        }
        catch (NumberFormatException e)
        {
            return a.compareToIgnoreCase(b);
        }
    }

    /** A property value as text: date and time in ISO 8601, other values as shown to users. */
    private static String value(TypedResource r, Property p)
    {
        // The order matters: null gives an empty string, DateTime gives ISO 8601 in GMT, plain
        // strings, numbers and booleans use toString, and anything else goes through the display
        // value of the item or of the property.
        Object v = r.getValue(p);
        if (v == null)
            return "";
        if (v instanceof DateTime)
            return iso((DateTime) v);
        if (v instanceof String || v instanceof Number || v instanceof Boolean)
            return v.toString();
        return r instanceof ViewMember ? ((ViewMember) r).getDisplayValue(p) : p.getDisplayValue(v);
    }

    private static String iso(DateTime time)
    {
        return time == null ? "" : ISO8601.toGMTString(time.toJavaMsec());
    }

    /** The value of the named property, or "" where the object's type has none. */
    private static String value(TypedResource r, String name)
    {
        // Used where the object may be null or of another type: a missing property gives an empty
        // cell rather than an error, so keyword rows never fail on an absent column.
        Property p = r == null ? null : r.getType().getProperties().find(name);
        return p == null ? "" : value(r, p);
    }

    /**
     * The rows of a keyword output for the selected items, in the columns of KEYWORD_COLUMNS.
     * changes holds the kind of change of each item when the select compares two labels.
     */
    private void keywordRows(Select s, View view, List<ViewMember> items, Map<Integer, String> changes,
        List<String[]> rows)
    {
        // Each keyword builds its own row shape. Keywords that need a certain class of item
        // (workrecords: Task; scope-change: Sprint; agile-breakdown: Sprint or Plan) skip other
        // items silently.
        for (ViewMember vm : items)
        {
            // id is the VM ID, not the ID by which the changes map is keyed.
            String id = String.valueOf(vm.getVMID());
            String type = vm.getType().getName();
            String name = vm.getDisplayName(false);
            if (s.columnKeyword.equals("historical-revisions"))
                rows.add(new String[] { id, name, secondaryDescriptor(vm), folderPath(vm),
                    value(vm, "RevisionNumber"), vm.getDotNotation().toString(), String.valueOf(vm.getViewVersion()),
                    value(vm, "ModifiedTime"), value(vm, "ModifiedUserID") });
            else if (s.columnKeyword.equals("lifecycle"))
                for (Share sh : vm.getAllShares())
                    rows.add(new String[] { id, name, sh.getDotNotation(), sh.getFolderPath(), value(sh, "ModifiedTime"),
                        value(sh, "ModifiedUserID"), String.valueOf(sh.getObjectID()), sh.getViewPath(),
                        value(sh, "DeletedTime"), value(sh, "DeletedUserID") });
            else if (s.columnKeyword.equals("access-rights"))
            {
                // the item's own entries, then those of the nearest container that sets rights for its type
                rights(vm, vm.getRights(), false, rows);
                // Walks up the parent containers; the first one with entries for the item's type
                // adds its rows and ends the walk, so containers further up are never shown.
                for (ISecurableContainer c = vm.getParentContainer(); c != null; c = c.getParentContainer())
                    if (rights(vm, c.getRights(vm.getType()), true, rows))
                        break;
            }
            else if (s.columnKeyword.equals("changes"))
            {
                // each property that a revision changed, against the revision before it (history is newest first)
                Object[] revisions = vm.getHistory().toArray();
                PropertyCollection props = vm.getType().getProperties();
                // Walks from the oldest pair to the newest: with history [r3, r2, r1] it compares
                // r1 with r2, then r2 with r3. An item with one revision gives no rows, and only
                // user-modifiable properties count.
                for (int i = revisions.length - 1; i > 0; i--)
                {
                    ViewMember before = (ViewMember) revisions[i], after = (ViewMember) revisions[i - 1];
                    for (int j = 0; j < props.size(); j++)
                    {
                        Property p = (Property) props.get(j);
                        if (p.isUserModifiable() && !value(before, p).equals(value(after, p)))
                            rows.add(new String[] { id, name, value(after, "RevisionNumber"), value(after, "ModifiedTime"),
                                value(after, "ModifiedUserID"), p.getName(), value(before, p), value(after, p) });
                    }
                }
            }
            else if (s.columnKeyword.equals("differences"))
            {
                // each item changed between the two labels, at its first revision listed, once per item linked to it
                String change = changes.remove(vm.getID());
                // Null means either the item was already written, as the older revision of a
                // changed pair, or it did not change; either way it is skipped.
                if (change == null)
                    continue;
                // Seven columns of the item; the linked item's eight columns follow, and the
                // comment makes sixteen, matching the header.
                String[] item = { name, s.betweenLabels.get(0), s.betweenLabels.get(1), folderPath(vm), change,
                    vm.getDotNotation().toString(), value(vm, "RevisionNumber") };
                List<ViewMember> linked = new ArrayList<ViewMember>();
                for (Link l : vm.findLinks())
                    linked.add(otherEnd(l, vm));
                // An item with no links still gets one row, whose eight linked columns are null
                // and later made empty.
                if (linked.isEmpty())
                    linked.add(null);
                for (ViewMember o : linked)
                    rows.add(join(item, o == null ? new String[8] : new String[] { o.getType().getName(),
                        o.getDisplayName(false), folderPath(o), o.getDotNotation().toString(), value(o, "RevisionNumber"),
                        value(o, "Status"), value(o, "Responsibility"), value(o, "Synopsis") },
                        new String[] { vm.getComment() }));
            }
            else if (s.columnKeyword.equals("linked-items"))
                for (Link l : vm.findLinks())
                {
                    // Links whose other end no longer resolves are left out.
                    ViewMember o = otherEnd(l, vm);
                    if (o != null)
                        rows.add(new String[] { type, name, o.getType().getName(), o.getDisplayName(false),
                            String.valueOf(o.getVMID()), o.getView().getName(), value(o, "RevisionNumber"),
                            o.getDotNotation().toString(), folderPath(o), value(o, "ModifiedUserID"),
                            value(o, "ModifiedTime"), o.toCylaVanURL(), String.valueOf(o.isDeleted()) });
                }
            else if (s.columnKeyword.equals("links"))
                // the item; the link with its parent end; its child end
                for (Link l : vm.findLinks())
                {
                    // Both ends are resolved. A missing parent or child gives empty cells rather
                    // than an error, and the revision number is shown only when the child end is
                    // pinned.
                    ViewMember parent = l.resolveParent(), child = l.resolveChild();
                    Link.Endpoint to = l.getChildEndpoint();
                    rows.add(new String[] { id, type, name, l.getCreatedBy() == null ? "" : l.getCreatedBy().getName(),
                        iso(l.getCreatedTime()), l.getParentEndpoint().getType().getName(),
                        parent == null ? "" : parent.getView().getName(), l.getComment(),
                        child == null ? "" : child.getDisplayName(false), child == null ? "" : child.getExternalID(),
                        to.isPinned() ? String.valueOf(to.getRevisionNumber()) : "", String.valueOf(to.getVMID()),
                        value(child, "ModifiedTime"), to.getType().getName(), child == null ? "" : child.getView().getName() });
                }
            else if (s.columnKeyword.equals("workrecords") && vm instanceof Task)
                for (WorkRecord wr : ((Task) vm).getWorkRecords())
                    rows.add(new String[] { id, value(vm, "StTaskName"), value(vm, "StTaskNumber"),
                        String.valueOf(wr.getID()), value(wr, "StWorkUserID"), value(wr, "StWorkDate"),
                        value(wr, "StWorkHours"), value(wr, "StWorkRemainingHours"), value(wr, "StWorkComment") });
            else if (s.columnKeyword.equals("scope-change") && vm instanceof Sprint)
            {
                // the items traced to the sprint, and those whose trace to it was deleted
                List<Trace> traces = traces(view, vm);
                // Traces in the view come first, then those in its recycle bin; an index at or
                // after current marks a row as Deleted true.
                int current = traces.size();
                traces.addAll(traces(view.getRecycleBin(), vm));
                for (int i = 0; i < traces.size(); i++)
                {
                    Trace t = traces.get(i);
                    ViewMember o = otherEnd(t, vm);
                    if (o != null)
                        rows.add(new String[] { name, value(t, "ModifiedTime"), value(t, "ModifiedUserID"),
                            String.valueOf(i >= current), String.valueOf(o.getVMID()), o.getType().getName(),
                            value(o, "ID"), o.getDotNotation().toString(), value(o, "RevisionNumber"), points(o),
                            o.getDisplayName(false), value(t, "CreatedTime"), value(t, "DeletedTime") });
                }
            }
            else if (s.columnKeyword.equals("agile-breakdown") && (vm instanceof Sprint || vm instanceof Plan))
                // the stories of the sprint or plan, each with its tasks
                for (Trace t : traces(view, vm))
                {
                    // Only stories count. A story with no tasks still gets one row, with its five
                    // task columns empty.
                    ViewMember o = otherEnd(t, vm);
                    if (!(o instanceof Story))
                        continue;
                    String[] story = { name, String.valueOf(o.getVMID()), o.getDisplayName(false), value(o, "Status"), points(o) };
                    Task[] tasks = ((Story) o).getTasks();
                    if (tasks.length == 0)
                        rows.add(join(story, new String[5]));
                    for (Task k : tasks)
                        rows.add(join(story, new String[] { String.valueOf(k.getVMID()), k.getDisplayName(false),
                            value(k, "StTaskStatus"), value(k, "StTaskEstimatedHours"), value(k, "StTaskActualHours") }));
                }
        }
    }

    /** Rows of access-rights for the entries of an item or of its container; false when there are none. */
    private static boolean rights(ViewMember vm, ACE[] aces, boolean container, List<String[]> rows)
    {
        // false makes the access-rights walk go on to the next container up.
        if (aces == null || aces.length == 0)
            return false;
        for (ACE ace : aces)
            for (Object o : ace.getPermissions().toArray())
            {
                Permission p = (Permission) o;
                // One row per permission of each entry; Denied is just the negation of isGranted.
                rows.add(new String[] { vm.getType().getName(), vm.getDisplayName(false), String.valueOf(container),
                    String.valueOf(ace.getID()), ace.getPrincipal() == null ? "" : ace.getPrincipal().getName(),
                    String.valueOf(ace.isGroup()), String.valueOf(ace.isGranted()), String.valueOf(!ace.isGranted()),
                    String.valueOf(p.getID()), p.getName() });
            }
        return true;
    }

    /** The traces of a view that have vm at one end. */
    private static List<Trace> traces(View view, ViewMember vm)
    {
        List<Trace> traces = new ArrayList<Trace>();
        // A trace counts only when otherEnd finds an item, so a trace whose other end is external
        // or gone is left out.
        for (Object o : view.getTraces().toArray())
            if (otherEnd((Trace) o, vm) != null)
                traces.add((Trace) o);
        return traces;
    }

    /** The item at the other end of a link from vm, or null when that end is gone. */
    private static ViewMember otherEnd(Link l, ViewMember vm)
    {
        // When vm is the parent end the child is returned; in every other case the parent is, even
        // when vm is at neither end.
        return l.getParentEndpoint().getVMID() == vm.getVMID() ? l.resolveChild() : l.resolveParent();
    }

    /** The item at the other end of a trace from vm, or null when vm is at neither end or that end is external. */
    private static ViewMember otherEnd(Trace t, ViewMember vm)
    {
        // The source end is tested first, so a trace from vm to itself returns its target, which
        // is vm.
        if (t.getSource() != null && t.getSource().isInternalLink() && t.getSource().getVMID() == vm.getVMID())
            return end(t.getTarget());
        if (t.getTarget() != null && t.getTarget().isInternalLink() && t.getTarget().getVMID() == vm.getVMID())
            return end(t.getSource());
        return null;
    }

    private static ViewMember end(LinkValue link)
    {
        return link != null && link.isInternalLink() ? link.toCylaVanItem() : null;
    }

    private static String secondaryDescriptor(ViewMember vm)
    {
        Property p = vm.getType().getSecondaryDescriptor();
        return p == null ? "" : value(vm, p);
    }

    private static String folderPath(ViewMember vm)
    {
        // Non-items such as change packages and traces have no folder and give an empty path.
        return vm instanceof Item ? ((Item) vm).getParentFolderHierarchy() : "";
    }

    private static String points(ViewMember vm)
    {
        return vm instanceof Story ? String.valueOf(((Story) vm).getEstimatedPoints()) : "";
    }

    private static String[] join(String[] a, String[] b, String... c)
    {
        // Concatenates into a fresh array and leaves the inputs unchanged, so the same item prefix
        // can be reused for every linked row.
        List<String> all = new ArrayList<String>(Arrays.asList(a));
        all.addAll(Arrays.asList(b));
        all.addAll(Arrays.asList(c));
        return all.toArray(new String[all.size()]);
    }

    private static void writeInto(Select s, List<String[]> rows)
    {
        // The separator defaults to a comma. Cells are written as they are, without quoting, one
        // row per line with the platform line separator; FileWriter uses the default charset and
        // replaces any existing file.
        String sep = s.separator != null && s.separator.length() > 0 ? s.separator : ",";
        try (Writer w = new FileWriter(s.intoFile))
        {
            for (String[] row : rows)
                w.write(String.join(sep, row) + System.lineSeparator());
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * A select query, parsed:
     * select cols|*|keyword|filter = "F" from Type [history] [deleted] [backlog]
     * [between-labels A and B] [attached-to-label "L"] [at label|promotionstate|datetime = "v"
     * [-pattern "p"]] [into "file" [separator 'c'] [headers = 'on'|'off']] [where ...]
     * [for folder = 'f' [recurse] [or folder = ...]] [order by p, ... | orderFilter = "F"].
     */
    private static final class Select
    {
        /**
         * Filled by the constructor; null or false means the clause was absent.
         */
        List<String> propertyNames;
        String columnKeyword;
        String filterName;
        String typeName;
        boolean history, deleted, backlog;
        List<String> betweenLabels;
        String attachedToLabel;
        String atKind, atValue, pattern;
        String intoFile, separator;
        /**
         * Starts true, so rows carry a header unless the query has headers = 'off'.
         */
        boolean headers = true;
        String whereKind, whereValue;
        List<String[]> relations = new ArrayList<String[]>();
        List<String> joins = new ArrayList<String>();
        Map<String, Boolean> folders;
        List<String> orderBy;
        String orderFilter;

        /**
         * The tokens from selectTokens and the read position; peek, next and expect all move
         * through them.
         */
        private final List<String> t;
        private int pos = 0;

        Select(String text)
        {
            // Parsing is one pass: the column part, from and the type name come first in that
            // order, then the clauses follow in any order.
            t = selectTokens(text);
            expect("select");
            // '*' and filter are tested before the keywords, and a word that is a keyword is taken
            // as one, so a property with a keyword's name cannot be listed alone.
            if (peekIs("*"))
            {
                next();
            }
            else if (peekIs("filter"))
            {
                next();
                expect("=");
                filterName = next();
            }
            else if (KEYWORD_COLUMNS.containsKey(peek().toLowerCase()))
                columnKeyword = next().toLowerCase();
            else
            {
                // Property names are separated by commas; name refuses a comma or '=' where a name
                // should stand.
                propertyNames = new ArrayList<String>();
                propertyNames.add(name());
                while (peekIs(","))
                {
                    next();
                    propertyNames.add(name());
                }
            }
            expect("from");
            typeName = name();
            // Clause words ignore case, while the values after them keep it.
            while (pos < t.size())
            {
                String word = next().toLowerCase();
                if (word.equals("history"))
                    history = true;
                else if (word.equals("deleted"))
                    deleted = true;
                else if (word.equals("backlog"))
                    backlog = true;
                else if (word.equals("between-labels"))
                {
                    betweenLabels = new ArrayList<String>();
                    // Each label name is one token, so it has to be quoted when it holds blanks.
                    betweenLabels.add(next());
                    expect("and");
                    betweenLabels.add(next());
                }
                else if (word.equals("attached-to-label"))
                    attachedToLabel = next();
                else if (word.equals("at"))
                {
                    atKind = next().toLowerCase();
                    if (!Arrays.asList("label", "promotionstate", "datetime").contains(atKind))
                        throw error("label, promotionstate or datetime expected after at");
                    expect("=");
                    atValue = next();
                    // -pattern is a SimpleDateFormat pattern passed on to date, and it matters
                    // only for datetime.
                    if (peekIs("-pattern"))
                    {
                        next();
                        pattern = next();
                    }
                }
                else if (word.equals("into"))
                {
                    intoFile = next();
                    // separator and headers belong to into and must follow it in that order.
                    if (peekIs("separator"))
                    {
                        next();
                        separator = next();
                    }
                    if (peekIs("headers"))
                    {
                        next();
                        expect("=");
                        String v = next().toLowerCase();
                        if (!v.equals("on") && !v.equals("off"))
                            throw error("headers must be 'on' or 'off'");
                        headers = v.equals("on");
                    }
                }
                else if (word.equals("where"))
                    where();
                else if (word.equals("for"))
                {
                    // A LinkedHashMap keeps the folders in the given order; a folder named twice
                    // keeps its first position and its last recurse flag.
                    folders = new java.util.LinkedHashMap<String, Boolean>();
                    // An 'or' between folder entries continues the loop; next consumes it and
                    // never returns null, so the condition stays true.
                    do
                    {
                        expect("folder");
                        expect("=");
                        String folder = next();
                        boolean recurse = peekIs("recurse");
                        if (recurse)
                            next();
                        folders.put(folder, recurse);
                    }
                    while (peekIs("or") && next() != null);
                }
                else if (word.equals("order"))
                {
                    expect("by");
                    // orderFilter is matched ignoring case, like the other clause words.
                    if (peekIs("orderFilter"))
                    {
                        next();
                        expect("=");
                        orderFilter = next();
                    }
                    else
                    {
                        orderBy = new ArrayList<String>();
                        orderBy.add(name());
                        while (peekIs(","))
                        {
                            next();
                            orderBy.add(name());
                        }
                    }
                }
                else
                    throw error("Unexpected '" + word + "'");
            }
        }

        private void where()
        {
            // attached-label and query take one value and end the where clause; any other word
            // starts a list of property relations.
            if (peekIs("attached-label") || peekIs("query"))
            {
                whereKind = next().toLowerCase();
                expect("=");
                whereValue = next();
                return;
            }
            whereKind = "relation";
            do
            {
                String prop = name();
                // The sign comes from selectTokens, which keeps runs such as '<=' together.
                String rel = next().toLowerCase();
                if (!Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=", "contains").contains(rel))
                    throw error("Unknown relation '" + rel + "'");
                // The operand is taken as one token, whether it was quoted or not.
                relations.add(new String[] { prop, rel, next() });
                if (peekIs("and") || peekIs("or"))
                    joins.add(next().toLowerCase());
                else
                    break;
            }
            while (true);
        }

        private String peek()
        {
            // peek throws at the end of the tokens, so a truncated query reports that instead of
            // an index error.
            if (pos >= t.size())
                throw error("Unexpected end of query");
            return t.get(pos);
        }

        private boolean peekIs(String word)
        {
            // peekIs never throws; at the end of the tokens it is simply false.
            return pos < t.size() && t.get(pos).equalsIgnoreCase(word);
        }

        private String next()
        {
            String token = peek();
            pos++;
            return token;
        }

        private void expect(String word)
        {
            if (!peekIs(word))
                throw error("'" + word + "' expected" + (pos < t.size() ? " at '" + t.get(pos) + "'" : ""));
            pos++;
        }

        private String name()
        {
            String token = next();
            // The tokenizer drops quotes, so a quoted ',' or '=' looks the same as the bare sign
            // and is refused too.
            if (token.equals(",") || token.equals("="))
                throw error("Name expected at '" + token + "'");
            return token;
        }

        private static IllegalArgumentException error(String msg)
        {
            return new IllegalArgumentException("Query syntax: " + msg);
        }
    }

    /** Words, quoted strings ('...' or "..."), commas and relation signs. */
    private static List<String> selectTokens(String text)
    {
        // Quoted text becomes one token without its quotes and without escapes; a string in single
        // quotes may hold double quotes and the reverse.
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < text.length())
        {
            char c = text.charAt(i);
            if (Character.isWhitespace(c))
                i++;
            else if (c == '"' || c == '\'')
            {
                // The string ends at the next quote of the same kind; with none left, the query is
                // refused.
                int end = text.indexOf(c, i + 1);
                if (end < 0)
                    throw new IllegalArgumentException("Query syntax: unterminated string");
                tokens.add(text.substring(i + 1, end));
                i = end + 1;
            }
            else if (c == ',')
            {
                tokens.add(",");
                i++;
            }
            else if ("=<>!".indexOf(c) >= 0)
            {
                // A sign run starts with =, <, > or ! and continues only over =, < and >, so '!='
                // and '<>' stay whole, and a sign directly before a quote is split from the
                // string.
                int j = i + 1;
                while (j < text.length() && "=<>".indexOf(text.charAt(j)) >= 0)
                    j++;
                tokens.add(text.substring(i, j));
                i = j;
            }
            else
            {
                // A word ends at a blank, comma, sign or quote, so 'Name="x"' gives Name, = and x.
                int j = i;
                while (j < text.length() && !Character.isWhitespace(text.charAt(j))
                    && ",=<>!\"'".indexOf(text.charAt(j)) < 0)
                    j++;
                tokens.add(text.substring(i, j));
                i = j;
            }
        }
        return tokens;
    }

    /** Splits a command line on blanks; double quotes group, and are removed. */
    private static List<String> tokenize(String command)
    {
        // sb is null while no token is open; a quote opens one even when nothing follows, so two
        // quotes in a row give an empty token.
        List<String> tokens = new ArrayList<String>();
        StringBuilder sb = null;
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++)
        {
            char c = command.charAt(i);
            if (c == '"')
            {
                // Quotes toggle the quoted state and are dropped, and text around them joins the
                // same token: 'a"b c"d' becomes the one token 'ab cd'.
                quoted = !quoted;
                if (sb == null)
                    sb = new StringBuilder();
            }
            else if (Character.isWhitespace(c) && !quoted)
            {
                // Unquoted whitespace closes the open token, and runs of blanks give no extra
                // tokens.
                if (sb != null)
                    tokens.add(sb.toString());
                sb = null;
            }
            else
            {
                if (sb == null)
                    sb = new StringBuilder();
                sb.append(c);
            }
        }
        // An unclosed quote is not an error: the rest of the line becomes the last token.
        if (sb != null)
            tokens.add(sb.toString());
        return tokens;
    }

    // =========================================================
    // Password files
    // =========================================================

    /**
     * The encoded password form of stored credentials and password files: a 256-byte block, RC4
     * with a key from an MD5 seed, holding a zero byte, a length byte and the UTF-8 password at a
     * random offset among random filler.
     */
    public static final class Command
    {
        /**
         * enc and dec both need exactly 256 bytes, and load decodes only the first 256.
         */
        private static final int BLOCK_SIZE = 256;
        /**
         * The length must fit in the single length byte and leave room in the block, so at most
         * 128 bytes are allowed.
         */
        private static final int MAX_PASSWORD_LENGTH = 128;
        private static final Random random = new Random();
        /**
         * Computed once when the class loads; every block is encrypted and decrypted with this
         * same digest as the RC4 key.
         */
        private static final byte[] key = md5("KEY_SEED_PLACEHOLDER");

        private Command()
        {
        }

        public static byte[] enc(String password)
        {
            // The limit counts UTF-8 bytes, not characters: 50 three-byte characters make 150
            // bytes and are refused.
            byte[] text = UTF8.StringToUtf8(password);
            if (text.length > MAX_PASSWORD_LENGTH)
                throw new IllegalArgumentException("Password is too long");
            byte[] block = new byte[BLOCK_SIZE];
            // The filler is 16 MD5 digests of the time and a random number, 16 bytes each, which
            // fill the 256-byte block.
            for (int i = 0; i < BLOCK_SIZE; i += 16)
                System.arraycopy(md5(System.nanoTime() + "." + random.nextLong()), 0, block, i, 16);
            // a zero byte marks the start of the password, so the filler holds none
            for (int i = 0, c = 1; i < block.length; i++)
                if (block[i] == 0)
                    block[i] = (byte) (c++ & 0xff);
            // nextInt's bound is exclusive, so the offset ranges over 0 to 253 minus the length,
            // and the zero, the length byte and the text always fit: for a 10-byte password the
            // offset is at most 243 and the text ends at byte 254 at the latest.
            int offset = random.nextInt(BLOCK_SIZE - text.length - 2);
            block[offset] = 0;
            block[offset + 1] = (byte) text.length;
            System.arraycopy(text, 0, block, offset + 2, text.length);
            // RC4 runs over the whole block in place, filler included.
            rc4(block);
            return block;
        }

        /** Null when the block is not a valid encoded password. */
        public static String dec(byte[] block)
        {
            if (block == null || block.length != BLOCK_SIZE)
                return null;
            // Works on a copy, so the caller's block stays encrypted.
            byte[] plain = block.clone();
            rc4(plain);
            // The first zero byte of the decrypted block is taken as the start, which is why enc
            // keeps the filler free of zeros. The loop stops one byte short of the end, so the
            // length byte always exists.
            for (int i = 0; i < plain.length - 1; i++)
                if (plain[i] == 0)
                {
                    int length = plain[i + 1] & 0xff;
                    // A length over 128, or one that runs past the block, gives null, as a wrong
                    // key or damaged data would produce.
                    if (length > MAX_PASSWORD_LENGTH || i + 2 + length > BLOCK_SIZE)
                        return null;
                    return UTF8.Utf8ToString(Arrays.copyOfRange(plain, i + 2, i + 2 + length));
                }
            return null;
        }

        public static void save(String password, java.io.File file) throws IOException
        {
            // FileOutputStream truncates an existing file before the block is written.
            try (OutputStream out = new FileOutputStream(file))
            {
                out.write(enc(password));
            }
        }

        /**
         * Reads a password file: an encoded block when isCryptic, else the plain text. Null when
         * the file is missing or the block is incomplete.
         */
        public static String load(java.io.File file, boolean isCryptic) throws IOException
        {
            if (file == null || !file.isFile())
                return null;
            try (InputStream in = new FileInputStream(file))
            {
                byte[] data = in.readAllBytes();
                if (!isCryptic)
                    return new String(data, "UTF-8");
                // A plain file is decoded as UTF-8 in full, line endings included. An encoded file
                // must hold at least 256 bytes, and only those are decoded.
                return data.length < BLOCK_SIZE ? null : dec(Arrays.copyOf(data, BLOCK_SIZE));
            }
        }

        private static byte[] md5(String s)
        {
            MD5 md5 = new MD5();
            md5.computeBufferMD5(UTF8.StringToUtf8(s));
            return md5.getData();
        }

        private static void rc4(byte[] data)
        {
            // RC4: the key schedules a 256-entry state, then the keystream is XORed into data.
            // Encryption and decryption are the same operation, so enc and dec both call this, and
            // each call starts the keystream afresh from the key.
            int[] state = new int[256];
            for (int i = 0; i < 256; i++)
                state[i] = i;
            for (int i = 0, j = 0; i < 256; i++)
            {
                j = ((key[i % key.length] & 0xff) + state[i] + j) % 256;
                int tmp = state[i];
                state[i] = state[j];
                state[j] = tmp;
            }
            for (int c = 0, x = 0, y = 0; c < data.length; c++)
            {
                x = (x + 1) % 256;
                y = (state[x] + y) % 256;
                int tmp = state[x];
                state[x] = state[y];
                state[y] = tmp;
                data[c] ^= state[(state[x] + state[y]) % 256];
            }
        }
    }
}
