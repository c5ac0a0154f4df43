/*
 * Stand-in server (stubs/): a small working replacement for the version-control server that the
 * SDK (com.cylavan and the older com.borland.cylavan.impl layer) reaches over TCP; the real server
 * is not part of this repository. It listens on loopback at the port given as its argument
 * (0 picks a free one), prints the port, and answers the commands that the clients send
 * (log-on, type catalogue, users and groups, projects, views, folders, items and their history,
 * check-out, locks, check-in, moves, labels, links, saved queries, item references, promotion models,
 * access lists and the access tests they answer, licences (none), change packages and their changes,
 * hives, a security log of log-ons) against the state in Store, so that a client reads back what
 * it wrote. It asks for no encryption, checks no other command against the access lists and undoes
 * no transaction; a command it does not know is refused with a server error.
 * Start: java -cp <classes> stubs.server.StubServer [port [command API level, 1.74 unless given]]
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubServer {

    /** The command API level the stand-in advertises; clients choose the highest level both support. */
    static final String API = "1.74";
    static final String BUILD = "11.0.0.49";
    static final byte[] SERVER_GUID = guid(UUID.nameUUIDFromBytes("stand-in server".getBytes(StandardCharsets.UTF_8)));
    /** Components after the project component (routing ordinal 0), with their primary classes. */
    static final byte[][] COMPONENTS = {guid("8202F934-D901-11d0-95F8-0060976EA26D"), guid("8202F935-D901-11d0-95F8-0060976EA26D"),
            guid("992087CA-C88C-420f-98CF-884330D6FDD6"), guid("8202F936-D901-11d0-95F8-0060976EA26D"),
            guid("3f650429-d29a-4c7e-b086-4a60d853678d"), guid("C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2"),
            guid("40a9697a-dc52-4842-a254-3999b5cebbcf"), guid("A86AFBC7-2D7F-4BFE-897F-EF999DB70349"),
            guid("796DA6DF-E691-4B8E-BE98-C278975FF042")};
    static final int[] COMPONENT_CLASSES = {Catalog.FILE, Catalog.CHANGE, Catalog.CHANGE_PACKAGE, Catalog.TOPIC,
            Catalog.REQUIREMENT, Catalog.TASK, Catalog.TRACE, Catalog.SPRINT, Catalog.STORY};

    /** A failure reported to the client as an exception packet. */
    static final class Fault extends RuntimeException {
        final String component;
        final int code;

        Fault(String component, int code, String text) {
            super(text);
            this.component = component;
            this.code = code;
        }
    }

    /** Per-connection state. */
    private static final class Conn {
        String api = "1.0";
        /** The log-on under way, and the open transaction (0: none). */
        int loginID, transaction;
        String host = "";
    }

    final Store store = new Store();
    private final String api;
    private final ServerSocket socket;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, int[]> viewSessions = new HashMap<>();
    /** The label that each view session shows its items at (one made for a time when set to a time); none when current. */
    private final Map<Integer, Store.Obj> sessionLabels = new HashMap<>();
    /** Access-control lists by command family and arguments: the entries (ID, rights, flags). */
    private final Map<String, int[]> acls = new HashMap<>();
    private int nextTag = 1;
    /** The server configuration as last set (null: plain defaults), its named options, system policy, command mode and log. */
    private List<Object> config;
    /** TCP/IP sockets (protocol 6), the one way the stand-in is reached: whether it is enabled, and its end point as last set. */
    private static final int SOCKETS = 6;
    private boolean socketsEnabled = true;
    private String socketsEndPoint;
    private final Map<String, String> options = new HashMap<>();
    /** Protection flags, password length and expiry, failed log-on limit and lock-out, alerts, audits, log purge: expiry and lock-out off. */
    private final int[] policy = {0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0, 0, 0, 0};
    /** The type of the database the server schema is for (003_com DBScripts/Postgres_Scripts): PostgreSQL. */
    private static final int DATABASE_TYPE = 7;
    /** The command mode, and the user who set it: while the server is locked exclusively, the only one who may log on. */
    private int commandMode = 2, purgeState, exclusiveUser = -1;
    private final StringBuilder log = new StringBuilder();
    /** Security events (type, user or -1, workstation, time, failed, text) and the workstations that logged on. */
    private final List<Object[]> securityLog = new ArrayList<>();
    private final List<String> workstations = new ArrayList<>();
    /** The hives (archive locations): ID, type (3 native), name, root, cache, archive and cache-agent folders, cache size, cleanup interval, storage limit, new archives allowed. */
    private final List<Object[]> hives = new ArrayList<>(List.<Object[]>of(new Object[] {1, 3, "DefaultHive", "DefaultHive",
            "DefaultHive/Cache", "DefaultHive/Archives", "", 100L, 600, 95, true}));
    /** File contents stored through the vault commands, by MD5 (hex). */
    private final Map<String, byte[]> vault = new HashMap<>();
    /** Recorded merge points: class, source object, source revision, target object, target revision. */
    private final List<int[]> merges = new ArrayList<>();
    /** Attachments by ID: name and content. */
    private final Map<Integer, Object[]> attachments = new HashMap<>();

    public StubServer(int port) throws IOException {
        this(port, API);
    }

    /** A stand-in that advertises a later command API level, for a job that needs a later server. */
    public StubServer(int port, String api) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.api = api;
        // a new server's own list grants the Administrators group all rights (ID, rights, granted)
        acls.put("2034", new int[] {Integer.MIN_VALUE + 1, -1, 2});
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : API);
        System.out.println(s.getPort());
        System.out.flush();
        s.serve();
    }

    /** Accepts connections until the socket is closed, one thread each. */
    public void serve() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                if (socket.isClosed()) { // taken in while the socket was closing: refused
                    c.close();
                    return;
                }
                Thread t = new Thread(() -> handle(c), "stub-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }

    private void handle(Socket c) {
        Conn conn = new Conn();
        try (Socket s = c) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream(), 65536));
            OutputStream out = new BufferedOutputStream(s.getOutputStream(), 65536);
            Wire.Request r;
            while ((r = Wire.read(in)) != null) {
                boolean checking = (r.flags & Wire.CMD_CHECKPARAMETERS) != 0;
                boolean compact = (r.flags & Wire.CMD_COMPACTED) != 0;
                Wire.Out o = new Wire.Out(checking);
                try {
                    synchronized (store) {
                        dispatch(conn, r, o);
                    }
                } catch (Fault f) {
                    Wire.send(out, Wire.exception(checking, f.component, "StubServer", f.code, f.getMessage()), true, false);
                    continue;
                } catch (EOFException | RuntimeException e) {
                    Wire.send(out, Wire.exception(checking, "CStCoreException", "StubServer", 1,
                            "command " + r.commandID + " failed: " + e), true, false);
                    continue;
                }
                if ((r.flags & Wire.CMD_STATISTICS) != 0)
                    o.writeInt((int) Thread.currentThread().getId()).writeInt(0);
                Wire.send(out, o.bytes(), false, compact);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private int user(Wire.Request r) {
        Integer u = sessions.get(hex(r.clientID));
        if (u == null)
            throw new Fault("CStSecurityException", 10003, "Log on required");
        Store.Account a = r.userID == -1 ? null : store.accounts.get(r.userID); // an impersonated command: recorded under its user
        return a != null && !a.group ? a.id : u;
    }

    private int[] viewSession(Wire.Request r) {
        int[] pv = viewSessions.get(r.connectID);
        if (pv == null)
            throw new Fault("CStProjectManagerException", 300, "No open project view: " + r.connectID);
        return pv;
    }

    private static boolean atLeast(Conn c, String level) {
        String[] a = c.api.split("\\."), b = level.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y)
                return x > y;
        }
        return true;
    }

    /** The fields of the configuration before its protocol lists, in the order ServerConfiguration reads them. */
    private static String configFields(Conn c) {
        return "SIIZSSSSZIIIZSSSSIIIIZZZISZSIZIZISIIZSIZ" + (atLeast(c, "1.93") ? "SSS" : "") + (atLeast(c, "1.137") ? "S" : "");
    }

    private void log(String line) {
        log.append(String.format("00000001 00000001  %tF %<tT  %s%n", new java.util.Date(), line));
    }

    private void dispatch(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        Wire.In in = r.in;
        switch (r.service() << 16 | r.commandID) {
            case 1: // SRVR_CMD_GET_SESSION_TAG
                o.writeInt(nextTag++);
                break;
            case 3: // SRVR_CMD_GET_SERVER_PARAMS
                o.writeInt(100).writeGUID(SERVER_GUID).writeString(BUILD).writeString("Stand-in server " + BUILD)
                        .writeString(api);
                break;
            case 4: { // SRVR_CMD_SERVER_CONNECT
                in.readGUID();
                c.host = in.readString();
                String api = in.readString();
                c.api = this.api;
                if (!atLeast(c, api))
                    throw new Fault("CStCoreException", 10, "Unexpected command API level " + api);
                c.api = api;
                o.writeGUID(guid(UUID.randomUUID()));
                break;
            }
            case 5: { // SRVR_CMD_SERVER_RECONNECT: a session carried over to a new connection
                byte[] client = in.readGUID();
                sessions.put(hex(client), account(in.readString(), in.readBlob()).id);
                break;
            }
            case 9: // SRVR_CMD_GET_CURRENT_SERVER_TIME
                o.writeDouble(Wire.Time.now().value);
                break;
            case 10: // SRVR_CMD_BEGIN_LOGIN
                c.loginID = store.newID();
                o.writeInt(c.loginID);
                break;
            case 2: // SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL: no encryption
                o.writeInt(0);
                break;
            case 14: login(c, r, o);
                break;
            case 14 << 16 | 1: { // SRVR_CMD_VAULT_PUT: stores a content; its MD5, hive ID and compression level
                user(r);
                byte[] data = in.readFileStream(true);
                byte[] md5 = new Store.Rev(0, 0, "", data).md5();
                vault.put(hex(md5), data);
                o.writeBlob(md5).writeInt(1).writeInt(0);
                break;
            }
            case 14 << 16 | 3: { // SRVR_CMD_VAULT_ARCHIVES_EXIST: those of the given MD5s that the vault holds
                user(r);
                List<byte[]> held = new ArrayList<>();
                for (int i = in.readInt(); i > 0; i--) {
                    byte[] md5 = in.readBlob();
                    if (vault.containsKey(hex(md5)))
                        held.add(md5);
                }
                o.writeInt(held.size());
                for (byte[] md5 : held)
                    o.writeBlob(md5).writeInt(1).writeInt(0);
                break;
            }
            case 20: // SRVR_CMD_TRANSACTION_BEGIN: each command applies at once, so a transaction is only an ID
                user(r);
                o.writeInt(c.transaction = store.newID());
                break;
            case 21: // SRVR_CMD_TRANSACTION_COMMIT
            case 22: // SRVR_CMD_TRANSACTION_ROLLBACK (nothing is undone)
                user(r);
                c.transaction = 0;
                break;
            case 115: // SRVR_COMMAND_GET_HIVES
                user(r);
                o.writeInt(hives.size());
                for (Object[] h : hives)
                    o.writeInt((Integer) h[0]).writeInt((Integer) h[1]).writeString((String) h[2]).writeString((String) h[3])
                            .writeString((String) h[4]).writeString((String) h[5]).writeString((String) h[6]).writeLong((Long) h[7])
                            .writeInt((Integer) h[8]).writeInt((Integer) h[9]).writeBoolean((Boolean) h[10]);
                break;
            case 116: { // SRVR_COMMAND_SET_HIVES: a hive of ID -1 is added, another replaces the hive of its ID; no restart needed
                user(r);
                for (int n = in.readInt(); n > 0; n--) {
                    Object[] h = {in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                            in.readString(), in.readLong(), in.readInt(), in.readInt(), in.readBoolean()};
                    if ((Integer) h[0] == -1)
                        h[0] = hives.stream().mapToInt(x -> (Integer) x[0]).max().orElse(0) + 1;
                    hives.removeIf(x -> x[0].equals(h[0]));
                    hives.add(h);
                    log("Hive " + h[2] + " saved");
                }
                o.writeBoolean(false);
                break;
            }
            case 2039: { // SRVR_CMD_GET_SECURITY_LOG: the events of a type (log-ons and failed log-ons are kept), then the workstations
                user(r);
                int type = in.readInt();
                List<Object[]> events = new ArrayList<>();
                for (Object[] e : securityLog)
                    if ((Integer) e[0] == type)
                        events.add(e);
                o.writeInt(events.size());
                for (Object[] e : events)
                    o.writeInt(securityLog.indexOf(e) + 1).writeInt(type).writeInt((Integer) e[1]).writeInt((Integer) e[2])
                            .writeDouble((Double) e[3]).writeBoolean((Boolean) e[4]).writeString((String) e[5]);
                o.writeInt(workstations.size());
                for (int i = 0; i < workstations.size(); i++)
                    o.writeInt(i).writeString(workstations.get(i));
                o.writeInt(0);
                break;
            }
            case 109: // SRVR_COMMAND_GET_EVENT_HANDLER_NAMES: no message bus, so no handler names or descriptions
                o.writeInt(0).writeInt(0);
                break;
            case 10405: // CHANGE_PACKAGE_CMD_HAS_CHANGES: whether a recorded change leads from each source item to its target
                user(r);
                for (int i = in.readInt(); i > 0; i--) {
                    int source = in.readInt(), target = in.readInt();
                    o.writeBoolean(store.all(Catalog.CHANGE_PACKAGE_CHANGE).stream()
                            .anyMatch(x -> linksTo(x.props.get("Source"), source) && linksTo(x.props.get("Target"), target)));
                }
                break;
            case 10402: { // CHANGE_PACKAGE_CMD_GET_CHANGES: each package's commit time and user, then the changes 10403 recorded
                user(r);
                if (type(r.classID()).id == Catalog.TASK) {
                    workRecords(c, r, o);
                    break;
                }
                if (type(r.classID()).id != Catalog.CHANGE_PACKAGE)
                    throw new Fault("CStCoreException", 1, "Command not supported by the stand-in server: 0/10402");
                int n = in.readInt();
                o.writeInt(n);
                for (; n > 0; n--) {
                    Store.Obj cp = store.get(in.readInt());
                    List<Store.Obj> changes = store.all(Catalog.CHANGE_PACKAGE_CHANGE);
                    changes.removeIf(x -> x.parent != cp.id);
                    writeCommit(o.writeInt(cp.id), cp).writeInt(changes.size());
                    for (Store.Obj x : changes)
                        writeChange(o.writeInt(x.id), x);
                }
                break;
            }
            case 10404: { // CHANGE_PACKAGE_CMD_QUERY_CHANGES: the recorded changes whose source and/or target name the items
                user(r);
                Catalog.Type t = store.catalog.type(Catalog.CHANGE_PACKAGE_CHANGE);
                List<Store.Obj> found = store.all(Catalog.CHANGE_PACKAGE_CHANGE);
                for (int n = in.readInt(); n > 0; n--) { // each a property (Source or Target) and a link query
                    String end = t.byID(in.readInt()).name;
                    Object[] link = (Object[]) in.readVariant();
                    found.removeIf(x -> !linksTo(x.props.get(end), (Integer) link[4]));
                }
                o.writeInt(found.size());
                for (Store.Obj x : found) { // each with its package, the package's view, commit time and user
                    Store.Obj cp = store.get(x.parent), v = viewOf(cp);
                    writeChange(writeCommit(o.writeInt(x.id).writeInt(cp.id).writeInt(v == null ? -1 : v.id), cp), x);
                }
                break;
            }
            case 8 << 16 | 2010: { // PROJ_CMD_GET_ITEM_HISTORY: each item's revisions up to a time, newest first
                user(r);
                int view = viewSession(r)[1];
                int[] ids = (r.flags & Wire.CMD_BULK) != 0 ? in.readIntArray() : new int[] {in.readInt()};
                double time = in.readDouble();
                for (int id : ids) {
                    List<Store.Rev> revs = new ArrayList<>();
                    for (Store.Rev rv : store.get(id).revs)
                        if (time <= 0 || rv.time.value <= time)
                            revs.add(0, rv);
                    o.writeInt(revs.size());
                    for (Store.Rev rv : revs) // revision ID (object, number), path revision, dot notation, time, user, view, comment
                        o.writeInt(id).writeInt(rv.number).writeInt(rv.number).writeString("1." + rv.number)
                                .writeDouble(rv.time.value).writeInt(rv.user).writeInt(view).writeString(rv.comment);
                }
                break;
            }
            case 8 << 16 | 5001: { // PROJ_CMD_GET_ITEMS_VERSIONS: property values of items as of given revisions
                int u = user(r);
                int view = viewSession(r)[1];
                Catalog.Type t = type(r.classID());
                int[] vmids = in.readIntArray();
                int[][] revs = new int[in.readInt()][];
                for (int i = 0; i < revs.length; i++)
                    revs[i] = new int[] {in.readInt(), in.readInt()};
                List<Catalog.Prop> props = new ArrayList<>();
                for (int pid : in.readIntArray())
                    if (t.byID(pid) != null)
                        props.add(t.byID(pid));
                o.writeInt(props.size());
                for (Catalog.Prop p : props)
                    o.writeInt(p.id);
                o.writeInt(vmids.length);
                for (int i = 0; i < vmids.length; i++) {
                    Store.Obj at = asOf(store.get(revs[i][0]), revs[i][1]);
                    o.writeInt(vmids[i]).writeInt(revs[i][0]).writeInt(revs[i][1]).writeInt(props.size());
                    for (Catalog.Prop p : props)
                        o.writeVariantAs(p.variantType(), store.value(at, p, u, view));
                }
                break;
            }
            case 8 << 16 | 2022: { // PROJ_CMD_SHARE_ITEMS: each item into a folder, as a member that keeps its root and history
                user(r);
                in.readGUID();
                in.readInt();
                readConfig(in);
                Store.Obj folder = member(in.readInt());
                int[] ids = in.readIntArray();
                o.writeInt(ids.length);
                for (int id : ids)
                    o.writeInt(store.branch(member(id), folder.id).id);
                break;
            }
            case 10403: { // CHANGE_PACKAGE_CMD_ADD_CHANGES: the changes (type, source link, target link, action) of a package
                int u = user(r);
                int cp = in.readInt();
                int n = in.readInt();
                o.writeInt(n);
                for (int i = 0; i < n; i++) {
                    Store.Obj x = store.create(Catalog.CHANGE_PACKAGE_CHANGE, cp, u);
                    x.props.put("ChangeType", in.readInt());
                    x.props.put("Source", in.readVariant());
                    x.props.put("Target", in.readVariant());
                    x.props.put("Action", in.readInt());
                    x.props.put("ChangePackageID", cp);
                    o.writeInt(x.id);
                }
                break;
            }
            case 2 << 16 | 1015: { // PROJ_CMD_LIST_ADD_ATTACHMENT: a named content, from the vault or sent along
                user(r);
                boolean stored = atLeast(c, "1.82"), saved = stored && in.readBoolean();
                byte[] md5 = saved ? in.readBlob() : null;
                if (saved) {
                    in.readInt();
                    in.readInt();
                    if (atLeast(c, "1.87"))
                        in.readLong();
                }
                String name = in.readString();
                java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
                if (saved)
                    data.write(vault.get(hex(md5)));
                else if (stored)
                    data.write(in.readFileStream(true));
                else // chunks up to -1
                    for (int n = in.readInt(); n != -1; n = in.readInt())
                        data.write(in.readRaw(n));
                int id = store.newID();
                attachments.put(id, new Object[] {name, data.toByteArray()});
                o.writeInt(id);
                break;
            }
            case 2 << 16 | 1016: { // PROJ_CMD_LIST_GET_ATTACHMENT: its content, chunked; from 1.93 behind an uncompressed flag
                user(r);
                Object[] a = attachments.get(in.readInt());
                if (a == null)
                    throw new Fault("CStProjectManagerException", 302, "No such attachment");
                if (atLeast(c, "1.93"))
                    o.writeBoolean(false).writeChunks((byte[]) a[1]);
                else
                    o.writeBlob((byte[]) a[1]).writeInt(-1);
                break;
            }
            case 12 << 16 | 1: // SRVC_CMD_MERGE_RESOLVE
            case 12 << 16 | 2: // SRVC_CMD_MERGE_RECORD
            case 12 << 16 | 3: // SRVC_CMD_MERGE_DELETE
            case 12 << 16 | 4: mergePoints(r, o); // SRVC_CMD_MERGE_HISTORY
                break;
            case 1021: // SRVR_CMD_RELEASE_CLIENT
                sessions.remove(hex(r.clientID));
                break;
            case 6 << 16 | 1154: { // PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES
                user(r);
                o.writeInt(store.catalog.types.size());
                for (Catalog.Type t : store.catalog.types.values())
                    o.writeString(t.name).writeInt(t.id);
                break;
            }
            case 5 << 16 | 1160: { // PROJ_CMD_REFRESH_CLASS_INFO
                user(r);
                Catalog.Type t = type(r.classID());
                double snap = in.readDouble();
                int flag = atLeast(c, "1.9") ? in.readInt() : 0;
                store.catalog.writeClassInfo(o, t, snap, flag, atLeast(c, "1.93"), atLeast(c, "1.74"));
                break;
            }
            case 5 << 16 | 1165: // PROJ_CMD_GET_FIELD_TYPE_LIMITS: the longest value of a field type, as long as the catalogue's texts
                user(r);
                in.readInt();
                o.writeInt(32000);
                break;
            case 5 << 16 | 1163: // PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX: a custom property; answers its ID
            case 5 << 16 | 1162: { // PROJ_CMD_MODIFY_FIELD_CLASS_INFO: its display name and values
                user(r);
                Catalog.Type t = type(r.classID());
                int id = in.readInt();
                String display = readTranslations(in), name = in.readString();
                in.readInt(); // the class
                int type = in.readInt();
                for (int i = 0; i < 3; i++)
                    in.readInt(); // length limits, flags
                for (int i = 0; i < 3; i++)
                    in.readVariant(); // minimum, maximum, default
                in.readDouble(); // units, display preference, content types
                in.readString();
                in.readString();
                Catalog.Prop p = r.commandID == 1163 ? new Catalog.Prop(t.id * 1000 + t.props.size() + 1, t.id, "Usr_" + name, type, true, null) // the custom prefix
                        : t.byID(id);
                if (p == null)
                    throw new Fault("CStProjectManagerException", 302, "No such property: " + id);
                p.displayName = display;
                p.enums = new String[in.readInt()];
                p.codes = new int[p.enums.length];
                for (int i = 0; i < p.enums.length; i++) {
                    in.readInt();
                    p.codes[i] = in.readInt();
                    p.enums[i] = in.readString();
                    readTranslations(in);
                    for (int k = 0; k < 3; k++)
                        in.readInt(); // sort order, flags, parent
                }
                if (p.enums.length == 0)
                    p.enums = null;
                t.props.put(p.name, p);
                store.catalog.snapshot += 1.0 / 86400; // a second later: the clients read the class again
                log("Property " + t.name + "." + p.name + (r.commandID == 1163 ? " added" : " changed"));
                if (r.commandID == 1163)
                    o.writeInt(p.id);
                break;
            }
            case 6 << 16 | 1151: // PROJ_CMD_CATALOG_LOADALL: every object of a class (in a view)
            case 6 << 16 | 1152: { // PROJ_CMD_CATALOG_LOADSET: the given objects, deleted ones too
                int u = user(r);
                Catalog.Type t = type(in.readInt());
                boolean all = r.commandID == 1151;
                int v = all ? in.readInt() : -1;
                List<Store.Obj> rows = new ArrayList<>();
                if (all)
                    for (Store.Obj x : catalogObjects(t.id))
                        if (!x.deleted && (t.id != Catalog.LABEL || x.parent == (v != -1 ? v : viewSession(r)[1])))
                            rows.add(x);
                if (!all)
                    for (int id : in.readIntArray())
                        for (Store.Obj x : catalogObjects(t.id))
                            if (x.id == id)
                                rows.add(x);
                List<Catalog.Prop> cols = new ArrayList<>();
                for (String n : new String[] {"ModifiedTime", "DeletedTime", "Name"})
                    if (t.prop(n) != null)
                        cols.add(t.prop(n));
                for (Catalog.Prop p : t.props.values())
                    if (!cols.contains(p))
                        cols.add(p);
                writeMatrix(o, t, cols, rows, u, -1);
                break;
            }
            case 2011: { // SRVR_CMD_GET_USER_PERSONAL_INFO: the logged-on user's own record, an empty password, no length rule
                Store.Account a = store.accounts.get(user(r));
                o.writeInt(a.id).writeString(a.name);
                for (String v : a.personal)
                    o.writeString(v);
                o.writeString(a.logon).writeInt(0).writeInt(0);
                break;
            }
            case 2032: { // SRVR_CMD_GET_SERVER_CONFIG: the public part, or the whole configuration, with plain defaults (logon sequence timeout 60 s)
                user(r);
                boolean twelve = atLeast(c, "1.93");
                if (twelve && in.readBoolean()) {
                    o.writeInt(0).writeBoolean(true); // inactivity timeout, check-in change packages
                    break;
                }
                String f = configFields(c);
                for (int i = 0; i < f.length(); i++) {
                    Object v = config != null ? config.get(i) : i == 1 ? (Object) DATABASE_TYPE : i == 9 ? 60 : null;
                    char k = f.charAt(i);
                    if (k == 'S') o.writeString(v == null ? "" : (String) v); else o.writeInt(v == null ? 0 : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (Integer) v);
                }
                // its one protocol, TCP/IP sockets, then its state and end point (by default the port it listens on); no address ranges
                o.writeIntArray(new int[] {SOCKETS}).writeInt(1).writeInt(SOCKETS).writeBoolean(socketsEnabled)
                        .writeString(socketsEndPoint != null ? socketsEndPoint : String.valueOf(getPort())).writeInt(0);
                if (twelve)
                    o.writeBoolean(true);
                break;
            }
            case 51: { // SRVR_CMD_CONFIGURATION_GET: the stand-in sets no named option, so each reads as off
                user(r);
                String[] keys = in.readStringArray();
                o.writeInt(keys.length);
                for (String k : keys)
                    o.writeString(k).writeString(options.getOrDefault(k, "0"));
                break;
            }
            case 2050: // SRVR_CMD_GET_COMPONENT_LIST
                user(r);
                writeComponents(o);
                o.writeIntArray(COMPONENT_CLASSES);
                break;
            case 2001: usersAndGroups(c, r, o);
                break;
            case 2024: { // SRVR_CMD_GET_USER_INFO: -1 for all users, with a count
                user(r);
                int id = in.readInt();
                List<Store.Account> list = accounts(id, false);
                if (id == -1)
                    o.writeInt(list.size());
                for (Store.Account a : list)
                    writeUser(o, a);
                break;
            }
            case 2021: { // SRVR_CMD_GET_GROUP_INFO: -1 for all groups, with a count
                user(r);
                int id = in.readInt();
                List<Store.Account> list = accounts(id, true);
                if (id == -1)
                    o.writeInt(list.size());
                for (Store.Account a : list) {
                    o.writeInt(a.id).writeInt(a.parent).writeInt(0).writeString(a.name).writeString(a.description);
                    if (atLeast(c, "1.135"))
                        o.writeInt(1);
                    else if (atLeast(c, "1.41"))
                        o.writeBoolean(true);
                    if (atLeast(c, "1.93"))
                        o.writeInt(0);
                    if (atLeast(c, "1.135"))
                        o.writeInt(-1).writeLong(a.id);
                }
                break;
            }
            case 10001: // PROJ_CMD_PING
                break;
            case 2030: // SRVR_CMD_ACCESS_TEST
            case 10018: // PROJ_CMD_ITEM_ACCESS_TEST
            case 10032: // PROJ_CMD_CONTAINER_ACCESS_TEST
            case 10038: // PROJ_CMD_OBJECT_ACCESS_TEST
            case 13 << 16 | 10: // SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST
            case 13 << 16 | 8: // SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST
            case 13 << 16 | 7: // SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK
                accessTest(r, o);
                break;
            case 2034: case 10011: case 10013: case 10015: case 10035: // the ACL gets
            case 13 << 16 | 1: case 13 << 16 | 3: case 13 << 16 | 5:
            case 2035: case 2036: case 10012: case 10014: case 10016: case 10036: // the ACL sets
            case 13 << 16 | 2: case 13 << 16 | 4: case 13 << 16 | 6:
                acl(r, o);
                break;
            case 10065: revisions(r, o);
                break;
            case 10062: references(r, o);
                break;
            case 10400: case 10401: promotion(r, o);
                break;
            case 10060: { // PROJ_CMD_GET_ITEM_PROPERTIES: item behaviour (configuration, branching)
                user(r);
                int n = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : 1;
                for (int i = 0; i < n; i++) {
                    Store.Obj x = member(in.readInt());
                    Object[] cfg = (Object[]) x.props.getOrDefault("config", new Object[] {false, 0, null});
                    o.writeBoolean((Boolean) cfg[0]).writeInt((Integer) cfg[1]);
                    if (cfg[2] instanceof Integer)
                        o.writeInt((Integer) cfg[2]);
                    else if (cfg[2] instanceof Double)
                        o.writeDouble((Double) cfg[2]);
                    o.writeBoolean(Integer.valueOf(1).equals(x.props.get("BranchOnChange")))
                            .writeInt((Integer) x.props.getOrDefault("BranchState", 0)).writeBoolean(false);
                }
                break;
            }
            case 10061: { // PROJ_CMD_SET_ITEM_PROPERTIES
                user(r);
                int n = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : 1;
                for (int i = 0; i < n; i++) {
                    Store.Obj x = member(in.readInt());
                    boolean fixed = in.readBoolean();
                    int type = in.readInt();
                    Object data = type == 1 || type == 3 ? (Object) in.readInt() : type == 2 ? (Object) in.readDouble() : null;
                    boolean branch = in.readBoolean();
                    in.readBoolean();
                    boolean updateConfig = in.readBoolean(), updateBranch = in.readBoolean();
                    if (updateConfig)
                        x.props.put("config", new Object[] {fixed, type, data});
                    Store.Obj from = store.get((Integer) x.props.getOrDefault("BranchFrom", -1));
                    // a copy unchanged since its branch point is still its original's object: pinned to a time,
                    // it shows the original's revisions up to then
                    if (updateConfig && type == 2 && from != null && x.revs.size() == (Integer) x.props.get("BranchRevision")) {
                        x.revs.clear();
                        from.revs.stream().filter(rv -> rv.time.value <= (Double) data).forEach(x.revs::add);
                        x.props.put("BranchRevision", x.revs.size());
                    }
                    if (updateBranch)
                        x.props.put("BranchOnChange", branch ? 1 : 0);
                }
                break;
            }
            case 8 << 16 | 2003: { // PROJ_CMD_GET_ITEM: an item as an item configuration shows it
                int u = user(r);
                Store.Obj x = store.get(in.readInt());
                if (x == null || !Store.isMember(x.classID))
                    throw new Fault("CStProjectManagerException", 302, "No such item");
                Store.Rev rev = configured(r, x);
                writeProperties(o, store.catalog.type(x.classID), asOf(x, rev == null ? 0 : rev.number), u, viewSession(r)[1]);
                o.writeDouble(Wire.Time.now().value);
                break;
            }
            case 1001: { // SRVR_CMD_GET_PROJECT_LIST
                user(r);
                List<Store.Obj> ps = store.all(Catalog.PROJECT);
                o.writeInt(ps.size());
                for (Store.Obj p : ps)
                    o.writeString(p.name());
                o.writeInt(ps.size());
                for (Store.Obj p : ps)
                    o.writeInt(p.id);
                break;
            }
            case 1002: projectViews(r, o);
                break;
            case 1011: createProject(r, o);
                break;
            case 1052: { // SRVR_CMD_PROJECT_OPEN
                user(r);
                in.readGUID();
                int project = in.readInt(), view = in.readInt();
                Store.Obj v = store.get(view);
                if (v == null || v.classID != Catalog.VIEW || v.parent != project || v.deleted)
                    throw new Fault("CStProjectManagerException", 300, "No such project view: " + project + "/" + view);
                openView(o, project, view, readConfig(in));
                break;
            }
            case 1053: // SRVR_CMD_PROJECT_CLOSE
                in.readGUID();
                int session = in.readInt();
                viewSessions.remove(session);
                sessionLabels.remove(session);
                break;
            case 10085: properties(r, o, Catalog.PROJECT);
                break;
            case 10093: properties(r, o, Catalog.VIEW);
                break;
            case 10091: addView(r, o);
                break;
            case 10086: // PROJ_CMD_SET_PROJECT_PROPERTIES
            case 10094: // PROJ_CMD_SET_VIEW_PROPERTIES
                user(r);
                readItem(in, r.commandID == 10086 ? Catalog.PROJECT : Catalog.VIEW, -1);
                break;
            case 10054: { // PROJ_CMD_SET_FOLDER_PROPERTIES
                user(r);
                int folder = in.readInt();
                in.readInt();
                readItem(in, Catalog.FOLDER, member(folder).id);
                break;
            }
            case 10083: // PROJ_CMD_DELETE_PROJECT: the open project
                user(r);
                store.get(viewSession(r)[0]).deleted = true;
                break;
            case 10095: { // PROJ_CMD_DELETE_VIEW: the open view, if it is not the root view
                user(r);
                Store.Obj v = store.get(viewSession(r)[1]);
                if (((Integer) v.props.getOrDefault("ParentViewID", -1)) == -1)
                    throw new Fault("CStProjectManagerException", 305, "The root view cannot be deleted");
                v.deleted = true;
                break;
            }
            case 10024: { // PROJ_CMD_DELETE_FOLDER
                int u = user(r);
                in.readInt();
                List<Store.Obj> items = new ArrayList<>();
                subtree(member(in.readInt()), items);
                for (Store.Obj x : items)
                    x.delete(u);
                break;
            }
            case 10021: folders(r, o);
                break;
            case 10027: { // PROJ_CMD_GET_DELETED_FOLDERS: the deleted folders under the view's folders
                user(r);
                List<Store.Obj> live = new ArrayList<>(), gone = new ArrayList<>();
                collectFolders((Integer) store.get(viewSession(r)[1]).props.get("RootMemberID"), live, null);
                for (Store.Obj f : live)
                    for (Store.Obj x : store.objects.values())
                        if (x.deleted && x.classID == Catalog.FOLDER && x.parent == f.id)
                            gone.add(x);
                o.writeInt(gone.size());
                for (Store.Obj x : gone)
                    o.writeInt(x.id).writeString(x.name()).writeDouble(x.deletedTime.value).writeInt(x.deletedBy).writeInt(x.parent);
                break;
            }
            case 10023: addFolders(c, r, o);
                break;
            case 8 << 16 | 2001: // PROJ_CMD_GET_FOLDER_ITEMS
            case 8 << 16 | 2008: folderItems(r, o); // PROJ_CMD_GET_FOLDER_DELETED_ITEMS
                break;
            case 8 << 16 | 2002: refreshItems(r, o);
                break;
            case 8 << 16 | 2004: update(c, r, o);
                break;
            case 8 << 16 | 2005: { // PROJ_CMD_DELETE_ITEM
                int u = user(r);
                member(in.readInt()).delete(u);
                break;
            }
            case 8 << 16 | 2006: lock(r, o);
                break;
            case 8 << 16 | 2020: { // PROJ_CMD_MOVE_ITEMS
                user(r);
                in.readGUID();
                in.readInt();
                readConfig(in);
                Store.Obj to = member(in.readInt());
                int[] ids = in.readIntArray();
                for (int id : ids)
                    member(id).parent = to.id;
                if (atLeast(c, "1.93"))
                    for (int id : ids)
                        o.writeInt(id);
                break;
            }
            case 10100: { // PROJ_CMD_GET_FOLDER_PATH: the parent folders of an item, nearest first
                user(r);
                List<Integer> path = new ArrayList<>();
                for (Store.Obj p = store.get(member(in.readInt()).parent); p != null; p = store.get(p.parent))
                    path.add(p.id);
                o.writeIntArray(path.stream().mapToInt(Integer::intValue).toArray());
                break;
            }
            case 10025: { // PROJ_CMD_MOVE_FOLDER
                user(r);
                in.readGUID();
                in.readInt();
                readConfig(in);
                in.readInt();
                Store.Obj f = member(in.readInt()), to = member(in.readInt());
                for (Store.Obj p = to; p != null; p = store.get(p.parent))
                    if (p.id == f.id)
                        throw new Fault("CStProjectManagerException", 306, "A folder cannot move into itself");
                f.parent = to.id;
                break;
            }
            case 10121: { // FILE_CMD_RESYNC_FILE: the newest revision holding the given content (MD5, size), else an invalid ID
                Store.Obj x = member(r.in.readInt());
                byte[] md5 = r.in.readBlob();
                r.in.readLong();
                Store.Rev rev = null;
                for (Store.Rev rv : x.revs)
                    if (java.util.Arrays.equals(rv.md5(), md5))
                        rev = rv;
                if (rev == null)
                    o.writeInt(-1).writeInt(-1).writeInt(-1).writeString("").writeInt(-1);
                else
                    writeRevisionID(o, x, rev);
                break;
            }
            case 10104: checkout(c, r, o);
                break;
            case 10221: case 10222: case 10223: case 10224: case 10225: case 10226: case 10229: case 10202: case 10203:
            case 10206:
                label(c, r, o);
                break;
            case 2022: { // SRVR_CMD_ADD_EDIT_GROUP_INFO: 1 adds, 2 changes; answers the group's ID (rights are not kept)
                user(r);
                int op = in.readInt(), id = in.readInt(), parent = in.readInt();
                in.readInt();
                String name = in.readString();
                Store.Account a = op == 1 ? store.account(true, name) : accounts(id, true).get(0);
                a.name = name;
                a.parent = parent;
                a.description = in.readString(); // then, from 1.93, the group type (not kept)
                log("Group " + name + (op == 1 ? " added" : " changed"));
                o.writeInt(a.id);
                if (atLeast(c, "1.135"))
                    o.writeLong(a.id);
                break;
            }
            case 2025: { // SRVR_CMD_ADD_EDIT_USER_INFO: 1 adds, 2 changes; answers the user's ID
                int by = user(r);
                int op = in.readInt(), id = in.readInt();
                String name = in.readString();
                Store.Account a = op == 1 ? store.account(false, name) : accounts(id, false).get(0);
                a.name = name;
                for (int i = 0; i < a.personal.length; i++)
                    a.personal[i] = in.readString();
                a.logon = in.readString();
                String pwd = unmangle(in.readBlob());
                if (pwd != null) {
                    a.password = pwd;
                    a.status = a.status == 3 && by == a.id ? 0 : a.status; // a user's own new password: the change asked for is made
                }
                in.readInt(); // status: set by the account operations
                a.policy = in.readInt();
                for (int i = 0; i < a.times.length; i++)
                    a.times[i] = in.readInt();
                a.zone = in.readInt();
                a.groups.clear();
                for (int n = in.readInt(); n > 0; n--)
                    a.groups.add(in.readInt());
                log("User " + a.logon + (op == 1 ? " added" : " changed"));
                o.writeInt(a.id);
                break;
            }
            case 2026: // SRVR_CMD_DROP_USER: the account and its sessions
            case 2027: { // SRVR_CMD_USER_ADMIN_OP: 1 unlocks, 2 reactivates, 3 suspends, 4 asks for a new password, 11 logs off
                user(r);
                Store.Account a = accounts(in.readInt(), false).get(0);
                int op = r.commandID == 2026 ? 11 : in.readInt();
                if (op <= 4)
                    a.status = op == 3 ? 2 : op == 4 ? 3 : a.status == op ? 0 : a.status; // unlock clears 1, reactivate 2
                else
                    sessions.values().removeIf(id -> id == a.id);
                if (r.commandID == 2026)
                    store.accounts.remove(a.id);
                log("User " + a.logon + (r.commandID == 2026 ? " removed" : " account operation " + op));
                break;
            }
            case 2033: { // SRVR_CMD_SET_SERVER_CONFIG: the fields before the protocol lists, and the state and end point of TCP/IP sockets, are kept
                user(r);
                List<Object> v = new ArrayList<>();
                for (char k : configFields(c).toCharArray())
                    v.add(k == 'S' ? in.readString() : k == 'I' ? (Object) in.readInt() : (Object) in.readBoolean());
                config = v;
                in.readIntArray();
                for (int n = in.readInt(); n > 0; n--) {
                    int id = in.readInt();
                    boolean enabled = in.readBoolean();
                    String endPoint = in.readString();
                    if (id == SOCKETS) {
                        socketsEnabled = enabled;
                        socketsEndPoint = endPoint;
                    }
                }
                log("Server configuration changed");
                break;
            }
            case 52: { // SRVR_CMD_CONFIGURATION_SET: named options
                user(r);
                for (int n = in.readInt(); n > 0; n--)
                    options.put(in.readString(), in.readString());
                break;
            }
            case 2060: { // SRVR_CMD_GET_GROUP_MEMBERS: -1 for all groups, with a count; each group's ID, parent (none) and user IDs
                user(r);
                int id = in.readInt();
                List<Store.Account> groups = accounts(id, true);
                if (id == -1)
                    o.writeInt(groups.size());
                for (Store.Account g : groups)
                    o.writeInt(g.id).writeInt(g.parent).writeIntArray(store.accounts.values().stream()
                            .filter(a -> a.groups.contains(g.id)).mapToInt(a -> a.id).toArray());
                break;
            }
            case 2064: { // SRVR_CMD_WEB_LOGIN_COUNT: each user's web log-ons; the stand-in has no web clients
                user(r);
                List<Store.Account> users = accounts(-1, false);
                o.writeInt(users.size());
                for (Store.Account a : users)
                    o.writeInt(a.id).writeInt(0);
                break;
            }
            case 1024: // SRVR_CMD_GET_LICENSE_INFO: a server that holds no licences, so every user is unassigned
                user(r);
                o.writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeBlob(new byte[0]).writeInt(accounts(-1, false).size())
                        .writeInt(0);
                break;
            case 2061: // SRVR_CMD_GET_LICENSE_SERVER_INFO_LIST: no licence servers
                user(r);
                o.writeInt(0);
                break;
            case 2037: // SRVR_CMD_GET_SYSTEM_POLICY: nine ints
                user(r);
                for (int v : policy)
                    o.writeInt(v);
                break;
            case 2038: // SRVR_CMD_SET_SYSTEM_POLICY
                user(r);
                for (int i = 0; i < policy.length; i++)
                    policy[i] = in.readInt();
                log("System policy changed");
                break;
            case 2045: // SRVR_CMD_GET_SERVER_COMMAND_MODE: 1 locked, 2 unlocked, 3 locked exclusively
                user(r);
                o.writeInt(commandMode);
                break;
            case 2041: // SRVR_CMD_SET_SERVER_COMMAND_MODE
                exclusiveUser = user(r);
                commandMode = in.readInt();
                log(commandMode == 2 ? "Server unlocked" : "Server locked");
                break;
            case 2042: // SRVR_CMD_SHUTDOWN: stops taking connections once this answer is out
                user(r);
                log("Server shut down");
                socket.close();
                break;
            case 2046: { // SRVR_CMD_GET_LOG: the log's size, then its text or its last N lines
                user(r);
                in.readInt();
                in.readInt();
                in.readInt();
                int lastN = in.readInt();
                String[] lines = log.toString().split("(?<=\n)");
                StringBuilder b = new StringBuilder();
                for (int i = lastN < 0 ? 0 : Math.max(0, lines.length - lastN); i < lines.length; i++)
                    b.append(lines[i]);
                o.writeLocale(java.util.Locale.getDefault()).writeLong(log.length());
                o.writeChunks(b.toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case 2051: { // SRVR_CMD_PURGE_CONTROL: 0 asks the state, 1 purges the deleted objects, 2 stops
                user(r);
                int op = in.readInt();
                if (op == 1) {
                    store.objects.values().removeIf(x -> x.deleted);
                    purgeState = 2;
                    log("Online purge completed");
                }
                o.writeInt(op == 2 ? 0 : purgeState);
                break;
            }
            case 4 << 16 | 1030: // PROJ_CMD_FILTER_ADD: a public flag, then the filter; answers its new ID
            case 4 << 16 | 1031: { // PROJ_CMD_FILTER_MODIFY: the filter, by its ID
                boolean add = r.commandID == 1030, pub = add && in.readBoolean();
                String name = in.readString();
                int user = in.readInt(), id = in.readInt();
                Store.Filter f = add ? new Store.Filter(store.newID(), r.classID()) : store.filters.get(id);
                if (f == null)
                    throw new Fault("CStProjectManagerException", 302, "No such filter: " + id);
                f.isPublic = add ? pub : user == -1; // a filter made public is sent with no owner, as a query is
                f.name = name;
                f.user = user;
                f.widths = in.readIntArray();
                f.columns = in.readIntArray();
                f.sorts = new int[in.readInt() * 3];
                for (int i = 0; i < f.sorts.length; i++)
                    f.sorts[i] = in.readInt();
                f.query = in.readInt();
                f.context = in.readInt();
                store.filters.put(f.id, f);
                o.writeInt(f.id);
                break;
            }
            case 4 << 16 | 1033: { // PROJ_CMD_FILTER_GET_LIST: the public filters of a type, or the user's private ones
                boolean pub = (in.readInt() & 1) != 0;
                List<Store.Filter> list = new ArrayList<>();
                for (Store.Filter f : store.filters.values())
                    if (f.classID == r.classID() && f.isPublic == pub && (pub || f.user == user(r)))
                        list.add(f);
                o.writeInt(list.size());
                for (Store.Filter f : list) {
                    o.writeString(f.name).writeInt(f.user).writeInt(f.id).writeIntArray(f.widths).writeIntArray(f.columns);
                    o.writeInt(f.sorts.length / 3);
                    for (int v : f.sorts)
                        o.writeInt(v);
                    o.writeInt(f.query).writeInt(f.context);
                }
                break;
            }
            case 4 << 16 | 1034: // PROJ_CMD_FILTER_DELETE
                store.filters.remove(in.readInt());
                break;
            case 4 << 16 | 1035: // PROJ_CMD_QUERY_ADD: a public flag, then the query; answers its new ID
            case 4 << 16 | 1036: { // PROJ_CMD_QUERY_MODIFY: the query, by its ID (the clients evaluate queries themselves)
                user(r);
                boolean add = r.commandID == 1035, pub = add && in.readBoolean();
                int id = in.readInt();
                Store.Query q = add ? new Store.Query(store.newID(), r.classID()) : store.queries.get(id);
                if (q == null)
                    throw new Fault("CStProjectManagerException", 302, "No such query: " + id);
                q.name = in.readString();
                q.user = in.readInt();
                q.isPublic = add ? pub : q.user == -1;
                q.node = readQueryNode(in);
                store.queries.put(q.id, q);
                o.writeInt(q.id);
                break;
            }
            case 4 << 16 | 1038: { // PROJ_CMD_QUERY_GET_LIST: the public queries of a type, or the user's private ones
                int u = user(r);
                boolean pub = (in.readInt() & 1) != 0;
                List<Store.Query> list = new ArrayList<>();
                for (Store.Query q : store.queries.values())
                    if (q.classID == r.classID() && q.isPublic == pub && (pub || q.user == u))
                        list.add(q);
                o.writeInt(list.size());
                for (Store.Query q : list) {
                    o.writeInt(q.id).writeString(q.name).writeInt(q.user);
                    writeQueryNode(o, q.node);
                }
                break;
            }
            case 4 << 16 | 1039: // PROJ_CMD_QUERY_DELETE
                user(r);
                store.queries.remove(in.readInt());
                break;
            case 10300: { // PROJ_CMD_LINK_GET_INFO: the links of each member (bulk: a count first), each seen from that member
                user(r);
                for (int i = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : 1; i > 0; i--) {
                    int vmid = in.readInt();
                    in.readDouble();
                    List<Store.Link> list = new ArrayList<>();
                    for (Store.Link l : store.links.values())
                        if (l.vmid[0] == vmid || l.vmid[1] == vmid)
                            list.add(l);
                    o.writeInt(list.size());
                    for (Store.Link l : list) {
                        int me = l.vmid[0] == vmid ? 0 : 1, far = 1 - me;
                        Store.Obj x = store.get(l.vmid[far]);
                        o.writeInt(l.id).writeInt(l.createdBy).writeDouble(l.created.value);
                        o.writeInt(l.object[me]).writeInt(l.revision[me]).writeString(l.revision[me] == -1 ? "" : "1." + l.revision[me]);
                        o.writeInt(l.view[far]);
                        if (atLeast(c, "1.16")) // the link's folder item
                            o.writeInt(-1);
                        o.writeInt(folderObject(x)).writeInt(l.vmid[far]).writeInt(x.classID);
                        o.writeInt(l.object[far]).writeInt(l.revision[far]).writeString(x.name()).writeString(String.valueOf(x.props.getOrDefault("Description", "")));
                        o.writeString(l.revision[far] == -1 ? "" : "1." + l.revision[far]).writeString(l.comment);
                    }
                }
                break;
            }
            case 10301: { // PROJ_CMD_LINK_CREATE: each link (bulk: a count first) between a parent and a child; answers the IDs
                int u = user(r);
                for (int i = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : 1; i > 0; i--) {
                    in.readGUID();
                    int parentView = in.readInt();
                    readConfig(in);
                    int[] end = new int[10];
                    for (int k = 0; k < 2; k++) { // member, first object and revision, pinned object and revision, pin flag
                        end[k * 5] = member(in.readInt()).id;
                        in.readInt();
                        in.readInt();
                        end[k * 5 + 1] = in.readInt();
                        end[k * 5 + 2] = in.readInt();
                        end[k * 5 + 3] = in.readInt();
                    }
                    String comment = in.readString();
                    boolean existing = in.readInt() != 0;
                    Store.Link l = null;
                    for (Store.Link x : store.links.values())
                        if (existing && x.vmid[0] == end[0] && x.vmid[1] == end[5])
                            l = x;
                    if (l == null) {
                        l = new Store.Link(store.newID(), u);
                        l.vmid[0] = end[0];
                        l.vmid[1] = end[5];
                        l.view[0] = parentView;
                        l.view[1] = viewSession(r)[1];
                        store.links.put(l.id, l);
                    }
                    for (int k = 0; k < 2; k++)
                        if (end[k * 5 + 3] != 0) {
                            l.object[k] = end[k * 5 + 1];
                            l.revision[k] = end[k * 5 + 2];
                        }
                    l.comment = comment;
                    o.writeInt(l.id);
                }
                break;
            }
            case 10302: // PROJ_CMD_LINK_DELETE: the link, by its ID (then its two members)
                user(r);
                store.links.remove(in.readInt());
                break;
            case 10310: // PROJ_CMD_LINK_UPDATE_PROPERTIES: the link's ID, its two members, its comment
            case 10311: { // PROJ_CMD_LINK_UPDATE_PINS: the link's ID, then per end its member, object, revision and a changed flag
                user(r);
                Store.Link l = store.links.get(in.readInt());
                if (l == null)
                    throw new Fault("CStProjectManagerException", 302, "No such link");
                if (r.commandID == 10310) {
                    in.readInt();
                    in.readInt();
                    l.comment = in.readString();
                } else
                    for (int k = 0; k < 2; k++) {
                        in.readInt();
                        int object = in.readInt(), revision = in.readInt();
                        if (in.readBoolean()) {
                            l.object[k] = object;
                            l.revision[k] = revision;
                        }
                    }
                break;
            }
            default:
                throw new Fault("CStCoreException", 1, "Command not supported by the stand-in server: "
                        + r.service() + "/" + r.commandID);
        }
    }

    /** The time and user that a change package's changes carry: its commit's (its creation's until it is committed). */
    private static Wire.Out writeCommit(Wire.Out o, Store.Obj cp) {
        return o.writeDouble(((Wire.Time) cp.props.getOrDefault("CommitTime", cp.created)).value)
                .writeInt((Integer) cp.props.getOrDefault("CommitUserID", cp.createdBy));
    }

    /** A recorded change as 10403 took it: its type, source and target links, action. */
    private static void writeChange(Wire.Out o, Store.Obj x) {
        o.writeInt((Integer) x.props.get("ChangeType")).writeVariant(x.props.get("Source")).writeVariant(x.props.get("Target"))
                .writeInt((Integer) x.props.get("Action"));
    }

    /** Whether a link value (its fifth part the view member) names the item. */
    private static boolean linksTo(Object link, int item) {
        return link instanceof Object[] && ((Object[]) link).length > 4 && Integer.valueOf(item).equals(((Object[]) link)[4]);
    }

    /** A query node as the client writes it: operator, parts (ID, property, operation, value), child nodes. */
    private static Object[] readQueryNode(Wire.In in) throws IOException {
        int op = in.readInt();
        Object[][] parts = new Object[in.readInt()][];
        for (int i = 0; i < parts.length; i++)
            parts[i] = new Object[] {in.readInt(), in.readInt(), in.readInt(), in.readVariant()};
        Object[] nodes = new Object[in.readInt()];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = readQueryNode(in);
        return new Object[] {op, parts, nodes};
    }

    private static void writeQueryNode(Wire.Out o, Object[] node) {
        o.writeInt((Integer) node[0]).writeInt(((Object[][]) node[1]).length);
        for (Object[] p : (Object[][]) node[1])
            o.writeInt((Integer) p[0]).writeInt((Integer) p[1]).writeInt((Integer) p[2]).writeVariant(p[3]);
        o.writeInt(((Object[]) node[2]).length);
        for (Object n : (Object[]) node[2])
            writeQueryNode(o, (Object[]) n);
    }

    /** The object ID of a member's folder, -1 at the root. */
    private int folderObject(Store.Obj x) {
        Store.Obj f = store.get(x.parent);
        return f == null ? -1 : Store.objectID(f);
    }

    // ---- log-on

    private void login(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        Wire.In in = r.in;
        int loginID = in.readInt();
        String name = in.readString();
        byte[] pwd = in.readBlob();
        byte[] newPwd = null;
        if (in.more()) {
            in.readString();
            if (in.more())
                newPwd = in.readBlob();
        }
        if (loginID != c.loginID)
            throw new Fault("CStSecurityException", 10003, "Log-on sequence not begun");
        Store.Account a;
        try {
            a = account(name, pwd);
        } catch (Fault f) { // 5: no such log-on name, 6: a wrong password
            Store.Account u = store.user(name);
            secure(c, u == null ? 5 : 6, u == null ? -1 : u.id, true, name);
            throw f;
        }
        if (a.status == 2)
            throw new Fault("CStSecurityException", 10004, "The account of " + a.logon + " is suspended");
        if (commandMode == 3 && a.id != exclusiveUser)
            throw new Fault("CStServerException", 1004, "The server is locked exclusively");
        secure(c, 1, a.id, false, name);
        String np = newPwd == null ? null : unmangle(newPwd);
        if (np != null && !np.isEmpty()) {
            a.password = np;
            a.status = a.status == 3 ? 0 : a.status; // the change asked for is made
        }
        sessions.put(hex(r.clientID), a.id);
        log("User " + a.logon + " logged on");
        o.writeInt(a.id);
        o.writeRaw(new byte[] {(byte) (a.status == 3 ? 1 : 0), -1, (byte) policy[1], 0}); // needs a new password, valid days, minimum length
        o.writeBlob(new byte[0]);
        if (atLeast(c, "1.58")) {
            o.writeInt(1).writeString("AtomicBehavior").writeVariant(1);
        } else if (atLeast(c, "1.54")) {
            o.writeShort(0);
        }
        if (atLeast(c, "1.135"))
            o.writeInt(-1);
    }

    /**
     * The access tests: whether the user holds all the rights asked for, by the access lists that
     * acl keeps. The object's own list decides, else the list its container keeps for the object's
     * class, and so on up (parent folders, view, project); with no list on the way every right is
     * held. A test of a missing object fails as the server's would; a check (13/7) answers nothing
     * and refuses with a security error.
     */
    private void accessTest(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        Wire.In in = r.in;
        List<String> keys = new ArrayList<>(); // the lists that may decide, nearest first
        switch (r.service() << 16 | r.commandID) {
            case 10018: { // PROJ_CMD_ITEM_ACCESS_TEST: a view member, then its folders; a folder's own list is a container's
                Store.Obj x = member(in.readInt());
                keys.add(x.classID == Catalog.FOLDER ? aclKey(r, 10011, null, 0, x.id) : aclKey(r, 10015, null, x.id));
                containers(r, 0, x.parent, x.classID, keys);
                break;
            }
            case 10032: { // PROJ_CMD_CONTAINER_ACCESS_TEST: container type (0 folder, 1 view, 2 project) and ID, class
                int type = in.readInt(), id = in.readInt();
                known(type == 0 ? id : -1);
                containers(r, type, id, in.readInt(), keys);
                break;
            }
            case 10038: { // PROJ_CMD_OBJECT_ACCESS_TEST: an object and its class; a view's or project's own list is a container's
                int id = in.readInt(), classID = in.readInt();
                known(id);
                keys.add(classID == Catalog.VIEW ? aclKey(r, 10011, null, 1, -1) : classID == Catalog.PROJECT
                        ? aclKey(r, 10011, null, 2, -1) : aclKey(r, 10035, null, id, classID));
                if (classID == Catalog.VIEW)
                    containers(r, 2, -1, classID, keys);
                break;
            }
            case 13 << 16 | 8: case 13 << 16 | 7: { // SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST and _CHECK: component, object, class
                String guid = java.util.Arrays.toString(in.readGUID());
                int id = in.readInt(), classID = in.readInt();
                known(id);
                keys.add(aclKey(r, 13 << 16 | 5, guid, id, classID));
                keys.add(aclKey(r, 13 << 16 | 3, guid, classID));
                keys.add(aclKey(r, 13 << 16 | 1, guid));
                break;
            }
            case 13 << 16 | 10: // SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST: a component
                keys.add(aclKey(r, 13 << 16 | 1, java.util.Arrays.toString(in.readGUID())));
                break;
            default: // SRVR_CMD_ACCESS_TEST: the server's list
                keys.add("2034");
        }
        boolean granted = granted(u, in.readInt(), keys);
        if (r.commandID != 7)
            o.writeBoolean(granted);
        else if (!granted)
            throw new Fault("CStSecurityException", 10004, "Access denied");
    }

    /** Refuses an object ID (above 0) that names no live object or account. */
    private void known(int id) {
        Store.Obj x = store.get(id);
        if (id > 0 && (x == null || x.deleted) && !store.accounts.containsKey(id))
            throw new Fault("CStProjectManagerException", 302, "No such object: " + id);
    }

    /**
     * The lists that a container (0 a folder, 1 the session's view, 2 its project) and those above it
     * keep for a class (a folder's and a view's by the codes -4 and -3), nearest first.
     */
    private void containers(Wire.Request r, int type, int id, int classID, List<String> keys) {
        int level = classID == Catalog.FOLDER ? -4 : classID == Catalog.VIEW ? -3 : classID;
        for (Store.Obj f = type == 0 ? store.get(id) : null; f != null && f.classID == Catalog.FOLDER; f = store.get(f.parent))
            keys.add(aclKey(r, 10013, null, 0, f.id, level));
        if (type <= 1)
            keys.add(aclKey(r, 10013, null, 1, -1, level));
        keys.add(aclKey(r, 10013, null, 2, -1, level));
    }

    /**
     * Whether the first of the lists that is kept grants the user every right asked for: each right
     * is decided by the first entry that names it and the user, one of the user's groups (with
     * their parent groups) or All Users; a right that no entry names is refused.
     */
    private boolean granted(int u, int rights, List<String> keys) {
        for (String k : keys) {
            int[] e = acls.get(k);
            if (e == null)
                continue;
            java.util.Set<Integer> ids = new java.util.HashSet<>(List.of(u, Integer.MIN_VALUE)); // All Users
            List<Integer> groups = new ArrayList<>(store.accounts.get(u).groups);
            while (!groups.isEmpty()) {
                Store.Account g = store.accounts.get(groups.remove(0));
                if (g != null && ids.add(g.id))
                    groups.add(g.parent);
            }
            for (int i = 0; i < e.length && rights != 0; i += 3) // entries: ID, rights, flags (2 granted)
                if ((e[i + 1] & rights) != 0 && ids.contains(e[i])) {
                    if ((e[i + 2] & 2) == 0)
                        return false;
                    rights &= ~e[i + 1];
                }
            return rights == 0;
        }
        return true;
    }

    /**
     * The key of an access list: the command that gets it, a component's GUID, its arguments; a
     * container's list (10011, 10013: type first) also names the session's project, and view.
     */
    private String aclKey(Wire.Request r, int family, String guid, int... args) {
        StringBuilder key = new StringBuilder().append(family);
        if (guid != null)
            key.append('/').append(guid);
        for (int v : args)
            key.append('/').append(v);
        if (family == 10011 || family == 10013) {
            int[] pv = viewSession(r);
            key.append('@').append(pv[0]).append(args[0] == 2 ? "" : "/" + pv[1]);
        }
        return key.toString();
    }

    /**
     * Reads and writes access-control lists. A set names the list by the same arguments as its get
     * (server; container type and ID; and class; item; object and class; component GUID, and class,
     * and object), then sends a presence flag (none for the server's) and the entries. A list never
     * set, or dropped, is absent: a get answers false and no entries.
     */
    private void acl(Wire.Request r, Wire.Out o) throws IOException {
        user(r);
        Wire.In in = r.in;
        int cmd = r.service() << 16 | r.commandID;
        boolean set = cmd != 2034 && cmd != 10011 && cmd != 10013 && cmd != 10015 && cmd != 10035
                && cmd != (13 << 16 | 1) && cmd != (13 << 16 | 3) && cmd != (13 << 16 | 5);
        // a set's family is its get's command
        int family = !set ? cmd : cmd == 2035 || cmd == 2036 ? 2034 : cmd == 10016 ? 10015 : cmd - 1;
        int[] args = new int[family == 10011 ? 2 : family == 10013 ? 3 : family == 10015 ? 1 : family == 10035 ? 2
                : family == (13 << 16 | 3) ? 1 : family == (13 << 16 | 5) ? 2 : 0];
        String guid = r.service() == 13 ? java.util.Arrays.toString(in.readGUID()) : null;
        for (int i = 0; i < args.length; i++)
            args[i] = in.readInt();
        String key = aclKey(r, family, guid, args);
        if (!set) {
            int[] e = acls.get(key);
            o.writeBoolean(e != null).writeInt(e == null ? 0 : e.length / 3);
            for (int i = 0; e != null && i < e.length; i++)
                o.writeInt(e[i]);
            return;
        }
        if (cmd == 2035) {
            acls.remove(key);
            return;
        }
        boolean present = cmd == 2036 || in.readBoolean();
        int[] e = new int[in.readInt() * 3];
        for (int i = 0; i < e.length; i++)
            e[i] = in.readInt();
        // a component list with no entries is kept only when asked to be
        if (present || (r.service() == 13 && e.length > 0))
            acls.put(key, e);
        else
            acls.remove(key);
    }

    private void secure(Conn c, int type, int user, boolean failed, String text) {
        if (!workstations.contains(c.host))
            workstations.add(c.host);
        securityLog.add(new Object[] {type, user, workstations.indexOf(c.host), Wire.Time.now().value, failed, text});
    }

    /** The user account that a logon name and mangled password identify. */
    private Store.Account account(String name, byte[] pwd) {
        Store.Account a = store.user(name);
        if (a == null)
            throw new Fault("CStSecurityException", 10001, "Invalid user name: " + name);
        if (!a.password.equals(unmangle(pwd)))
            throw new Fault("CStSecurityException", 10002, "Invalid password for user " + a.name);
        return a;
    }

    /**
     * Reverses the client's password mangle: the last byte XOR 0xFF is the length, and each of the
     * first length bytes is XORed with the length. Null for data that no mangle produces.
     */
    static String unmangle(byte[] v) {
        if (v.length == 0)
            return null;
        int len = (v[v.length - 1] ^ 0xFF) & 0xFF;
        if (len >= v.length)
            return null;
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++)
            b[i] = (byte) (v[i] ^ len);
        return new String(b, StandardCharsets.UTF_8);
    }

    private void usersAndGroups(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        user(r);
        int which = r.in.readInt();
        boolean deleted = !r.in.readBoolean();
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account a : store.accounts.values())
            if ((which & (a.group ? 2 : 1)) != 0)
                list.add(a);
        o.writeInt(list.size());
        for (Store.Account a : list)
            o.writeInt(a.id);
        o.writeInt(list.size());
        for (Store.Account a : list)
            o.writeString(a.name);
        if (deleted && atLeast(c, "1.14")) {
            o.writeInt(list.size());
            for (int i = 0; i < list.size(); i++)
                o.writeShort(1);
        }
    }

    /** The objects of a class that the catalogue commands list; accounts are shown as objects. */
    private List<Store.Obj> catalogObjects(int classID) {
        if (classID != Catalog.USER && classID != Catalog.GROUP)
            return store.objects.values().stream().filter(x -> x.classID == classID).collect(java.util.stream.Collectors.toList());
        List<Store.Obj> list = new ArrayList<>();
        for (Store.Account a : store.accounts.values())
            if (a.group == (classID == Catalog.GROUP)) {
                Store.Obj x = new Store.Obj(a.id, classID);
                x.created = a.created;
                x.props.put("Name", a.name);
                x.props.put("Full_Name", a.name);
                x.props.put("LoginName", a.logon);
                x.props.put("Description", a.description);
                list.add(x);
            }
        return list;
    }

    /**
     * A translation cache as the clients write it: its text, the locales dropped, then the changed and
     * the new (locale, text) pairs; answers the last text, the one shown.
     */
    private static String readTranslations(Wire.In in) throws IOException {
        String text = in.readString();
        for (int list = 0; list < 3; list++)
            for (int i = in.readInt(); i > 0; i--) {
                for (int k = 0; k < 3; k++)
                    in.readString(); // language, country, variant
                if (list > 0)
                    text = in.readString();
            }
        return text;
    }

    private List<Store.Account> accounts(int id, boolean groups) {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account a : store.accounts.values())
            if (a.group == groups && (id == -1 || a.id == id))
                list.add(a);
        if (list.isEmpty())
            throw new Fault("CStSecurityException", 10001, "No such account: " + id);
        return list;
    }

    /** A user record: personal data, logon name, an empty password, access policy, groups, logons, workstations, creation time. */
    private static void writeUser(Wire.Out o, Store.Account a) {
        o.writeInt(a.id).writeString(a.name);
        for (String v : a.personal)
            o.writeString(v);
        o.writeString(a.logon).writeString("");
        o.writeInt(a.status).writeInt(a.policy);
        for (int t : a.times)
            o.writeInt(t);
        o.writeInt(a.zone);
        o.writeIntArray(a.groups.stream().mapToInt(Integer::intValue).toArray());
        o.writeInt(0).writeInt(0).writeDouble(a.created.value);
    }

    private Catalog.Type type(int classID) {
        Catalog.Type t = store.catalog.type(classID);
        if (t == null && classID >= 1 && classID <= COMPONENT_CLASSES.length)
            t = store.catalog.type(COMPONENT_CLASSES[classID - 1]);
        if (t == null)
            throw new Fault("CStCoreException", 11, "Unknown class: " + classID);
        return t;
    }

    private void writeComponents(Wire.Out o) {
        o.writeInt(COMPONENTS.length);
        for (byte[] g : COMPONENTS)
            o.writeGUID(g);
    }

    // ---- projects and views

    /** The label that the view of a request's session shows its items at, or null. */
    private Store.Obj sessionLabel(Wire.Request r) {
        return sessionLabels.get(r.connectID);
    }

    /**
     * A session on a project view at a configuration; at the current one, a view made at a configuration
     * whose items are not copies of its own (a reference view, one that branches none) stands at that.
     */
    private void openView(Wire.Out o, int project, int view, double[] cfg) {
        Store.Obj v = store.get(view);
        if (cfg[0] == 0 && ((Integer) v.props.getOrDefault("Flags", 0) & 0x10000) == 0)
            cfg = new double[] {(Integer) v.props.getOrDefault("BaseConfigType", 0),
                    ((Wire.Time) v.props.getOrDefault("BaseConfigData", new Wire.Time(0))).value};
        Store.Obj label = configLabel((int) cfg[0], cfg[1], (Integer) v.props.get("RootMemberID"));
        int session = store.newID();
        viewSessions.put(session, new int[] {project, view});
        if (label != null)
            sessionLabels.put(session, label);
        o.writeInt(session);
        writeComponents(o);
    }

    /**
     * The label that a view configuration shows a folder tree's items at: 1 the label, 3 the promotion
     * state's, 2 one made for the time; null for the current configuration (0).
     */
    private Store.Obj configLabel(int type, double value, int root) {
        if (type == 2)
            return labelAt(new Store.Obj(-1, Catalog.LABEL), root, value);
        return type == 1 ? labelOf((int) value)
                : type == 3 ? labelOf((Integer) store.get((int) value).props.getOrDefault("LabelID", -1)) : null;
    }

    /** Fills a label with the revisions of a folder tree's items current at a time; items made later are left out. */
    private Store.Obj labelAt(Store.Obj l, int root, double at) {
        List<Store.Obj> items = new ArrayList<>();
        subtree(store.get(root), items, at);
        for (Store.Obj x : items) {
            int n = 0;
            for (Store.Rev rv : x.revs)
                if (rv.time.value <= at)
                    n = rv.number;
            if (x.revs.isEmpty() ? x.created.value <= at : n > 0)
                l.labelled.put(x.id, x.revs.isEmpty() ? x.revision : n);
        }
        return l;
    }

    private void createProject(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        Wire.In in = r.in;
        in.readGUID();
        String name = in.readString();
        in.readInt();
        readConfig(in);
        in.readBoolean();
        String desc = in.readString();
        int compaction = in.readInt(), encryption = in.readInt();
        boolean mail = in.readBoolean();
        String rootDir = in.readString();
        int projectType = in.readInt();
        in.readString();
        in.readString();
        String[] names = in.readStringArray();
        int[] counts = in.readIntArray();
        for (Store.Obj p : store.all(Catalog.PROJECT))
            if (p.name().equalsIgnoreCase(name))
                throw new Fault("CStProjectManagerException", 301, "A project named " + name + " already exists");
        Store.Obj p = store.create(Catalog.PROJECT, -1, u);
        p.props.put("Name", name);
        p.props.put("Description", desc);
        p.props.put("Compaction", compaction);
        p.props.put("Encryption", encryption);
        p.props.put("Mail", mail ? 1 : 0);
        p.props.put("ProjectType", projectType);
        Store.Obj v = store.create(Catalog.VIEW, p.id, u);
        v.props.put("Name", name);
        v.props.put("Description", desc);
        v.props.put("ParentViewID", -1);
        v.props.put("WorkingFolder", rootDir);
        int[] at = {0};
        int root = names.length > 0 ? folderTree(names, counts, at, -1, u, new ArrayList<>()) : newFolder(-1, name, u).id;
        store.get(root).props.put("WorkingFolder", rootDir);
        v.props.put("RootMemberID", root);
        p.props.put("DefaultViewID", v.id);
        openView(o, p.id, v.id, new double[2]);
        o.writeInt(p.id).writeInt(v.id);
    }

    /** A view configuration: its type (0 current, 1 a label, 2 a time, 3 a promotion state), then a label or promotion state ID, or a time. */
    private static double[] readConfig(Wire.In in) throws IOException {
        int type = in.readInt();
        return new double[] {type, type == 1 || type == 3 ? in.readInt() : type == 2 ? in.readDouble() : 0};
    }

    private Store.Obj newFolder(int parent, String name, int u) {
        Store.Obj f = store.create(Catalog.FOLDER, parent, u);
        f.props.put("Name", name);
        f.props.put("WorkingFolder", name);
        f.revision = 1;
        return f;
    }

    /** Builds one folder and its subtree from names and child counts in tree order. */
    private int folderTree(String[] names, int[] counts, int[] at, int parent, int u, List<Integer> created) {
        int i = at[0]++;
        Store.Obj f = newFolder(parent, names[i], u);
        created.add(f.id);
        for (int k = 0; k < (i < counts.length ? counts[i] : 0) && at[0] < names.length; k++)
            folderTree(names, counts, at, f.id, u, created);
        return f.id;
    }

    private void projectViews(Wire.Request r, Wire.Out o) throws IOException {
        user(r);
        Store.Obj p = store.get(r.in.readInt());
        List<Store.Obj> views = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        if (p != null && p.classID == Catalog.PROJECT)
            store.viewTree((Integer) p.props.get("DefaultViewID"), views, counts);
        o.writeInt(views.size());
        for (Store.Obj v : views)
            o.writeInt(v.id);
        o.writeInt(views.size());
        for (Store.Obj v : views)
            o.writeString(v.name());
        o.writeInt(views.size());
        for (Store.Obj v : views)
            o.writeString((String) v.props.getOrDefault("Description", ""));
        o.writeIntArray(counts.stream().mapToInt(Integer::intValue).toArray());
    }

    /** Project or view properties: IDs (a count first in a bulk command; view -1 is the open view), then a matrix. */
    private void properties(Wire.Request r, Wire.Out o, int classID) throws IOException {
        int u = user(r);
        Wire.In in = r.in;
        List<Store.Obj> list = new ArrayList<>();
        int n = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : Integer.MAX_VALUE;
        for (int i = 0; i < n && in.more(); i++) {
            int id = in.readInt();
            if (id == -1)
                id = viewSession(r)[classID == Catalog.VIEW ? 1 : 0];
            Store.Obj x = store.get(id);
            if (x == null || x.classID != classID)
                throw new Fault("CStProjectManagerException", 300, "No such object: " + id);
            list.add(x);
        }
        if (list.isEmpty() && r.connectID != 0)
            list.add(store.get(viewSession(r)[classID == Catalog.VIEW ? 1 : 0]));
        Catalog.Type t = store.catalog.type(classID);
        writeMatrix(o, t, new ArrayList<>(t.props.values()), list, u, -1);
    }

    private void addView(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int[] pv = viewSession(r);
        Wire.In in = r.in;
        boolean variant = in.readBoolean(), readOnly = in.readBoolean();
        String name = in.readString(), desc = in.readString();
        int rootFolder = in.readInt();
        String wf = in.readString();
        double[] cfg = readConfig(in);
        in.readBoolean();
        boolean branched = in.readBoolean();
        Store.Obj parent = store.get(pv[1]);
        Store.Obj v = store.create(Catalog.VIEW, pv[0], u);
        v.props.put("Name", name);
        v.props.put("Description", desc);
        v.props.put("ParentViewID", parent.id);
        v.props.put("WorkingFolder", wf);
        // the view's kind: 1 a reference view, 0x10000 a variant that branches all, 0x20000 one that branches none; 0x10000000 read-only
        v.props.put("Flags", (variant ? branched ? 0x10000 : 0x20000 : 1) | (readOnly ? 0x10000000 : 0));
        v.props.put("BaseConfigType", (int) cfg[0]); // the configuration it is made at: a label or promotion state ID, or a time
        v.props.put("BaseConfigData", new Wire.Time(cfg[1]));
        Store.Obj root = store.get(rootFolder);
        int from = root != null && root.classID == Catalog.FOLDER ? rootFolder : (Integer) parent.props.get("RootMemberID");
        Store.Obj at = branched ? configLabel((int) cfg[0], cfg[1], from) : null;
        v.props.put("RootMemberID", branched ? store.branch(store.get(from), -1, at).id : from);
        List<Store.Obj> copies = new ArrayList<>();
        if (branched) // its own copies: folders with objects of their own, the other items branching when they change
            subtree(store.get((Integer) v.props.get("RootMemberID")), copies);
        for (Store.Obj x : copies) {
            Integer n = at == null ? null : at.labelled.get((Integer) x.props.get("BranchFrom"));
            if (n != null && !x.revs.isEmpty()) { // made at a configuration: the copies of the items it holds, at their revisions then
                x.revs.removeIf(rv -> rv.number > n);
                x.props.put("BranchRevision", x.revs.size());
            }
            if (x.classID == Catalog.FOLDER)
                x.props.put("ObjectID", x.id);
            else
                x.props.put("BranchOnChange", 1);
        }
        o.writeInt(v.id);
    }

    // ---- folders and items

    private Store.Obj member(int vmid) {
        return member(vmid, null);
    }

    /** A live view member, or a deleted one that the label holds. */
    private Store.Obj member(int vmid, Store.Obj lbl) {
        Store.Obj x = store.get(vmid);
        if (x == null || !Store.isMember(x.classID) || x.deleted && (lbl == null || !lbl.labelled.containsKey(vmid)))
            throw new Fault("CStProjectManagerException", 302, "No such item: " + vmid);
        return x;
    }

    private void folders(Wire.Request r, Wire.Out o) {
        user(r);
        int root = (Integer) store.get(viewSession(r)[1]).props.get("RootMemberID");
        Store.Obj lbl = sessionLabel(r);
        if (lbl != null && Boolean.TRUE.equals(lbl.props.get("revision"))) // a revision label holds the items attached to it, not their folders
            lbl = null;
        List<Store.Obj> all = new ArrayList<>();
        collectFolders(root, all, lbl);
        o.writeInt(all.size());
        writeFolder(o, store.get(root), lbl);
    }

    /** A folder and the folders under it that the label, when not null, holds. */
    private void collectFolders(int f, List<Store.Obj> all, Store.Obj lbl) {
        all.add(store.get(f));
        for (Store.Obj k : store.children(f, Catalog.FOLDER, lbl))
            collectFolders(k.id, all, lbl);
    }

    private void writeFolder(Wire.Out o, Store.Obj f, Store.Obj lbl) {
        o.writeInt(f.id).writeString(f.name()).writeString((String) f.props.getOrDefault("WorkingFolder", ""))
                .writeInt((Integer) f.props.getOrDefault("ExcludeFlags", 0))
                .writeString((String) f.props.getOrDefault("ExcludeSpec", ""));
        List<Store.Obj> kids = store.children(f.id, Catalog.FOLDER, lbl);
        o.writeInt(kids.size());
        for (Store.Obj k : kids)
            writeFolder(o, k, lbl);
    }

    private void addFolders(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        Wire.In in = r.in;
        Store.Obj parent = member(in.readInt());
        if (atLeast(c, "1.93")) { // each folder's values and comment, then the child counts; answers each folder's values
            Catalog.Type t = type(Catalog.FOLDER);
            Store.Obj[] read = new Store.Obj[in.readInt()];
            String[] names = new String[read.length];
            for (int i = 0; i < read.length; i++) {
                read[i] = new Store.Obj(0, Catalog.FOLDER);
                readProperties(in, t, read[i]);
                read[i].comment = in.readString();
                names[i] = read[i].name();
            }
            int[] counts = in.readIntArray(), at = {0};
            List<Integer> ids = new ArrayList<>();
            folderTree(names, counts, at, parent.id, u, ids);
            o.writeInt(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                Store.Obj f = store.get(ids.get(i));
                f.props.putAll(read[i].props);
                f.comment = read[i].comment;
                o.writeInt(f.id).writeDouble(Wire.Time.now().value);
                writeProperties(o, t, f, u, viewSession(r)[1]);
            }
            return;
        }
        String name = in.readString(), fragment = in.readString(), desc = in.readString();
        String[] names = in.readStringArray();
        int[] counts = in.readIntArray();
        if (names.length == 0)
            names = new String[] {name};
        List<Integer> ids = new ArrayList<>();
        int[] at = {0};
        while (at[0] < names.length)
            folderTree(names, counts, at, parent.id, u, ids);
        Store.Obj top = store.get(ids.get(0));
        top.props.put("WorkingFolder", fragment.isEmpty() ? name : fragment);
        top.props.put("Description", desc);
        o.writeIntArray(ids.stream().mapToInt(Integer::intValue).toArray());
    }

    private void folderItems(Wire.Request r, Wire.Out o) throws IOException {
        user(r);
        Catalog.Type t = type(r.classID());
        int[] folders = r.in.readIntArray();
        o.writeInt(folders.length);
        for (int f : folders) {
            List<Store.Obj> kids = store.children(f, t.id, sessionLabel(r));
            if (r.commandID == 2008) {
                kids.clear();
                for (Store.Obj x : store.objects.values())
                    if (x.deleted && x.parent == f && x.classID == t.id)
                        kids.add(x);
            }
            o.writeInt(f).writeInt(kids.size());
            for (Store.Obj k : kids)
                o.writeInt(k.id);
        }
    }

    /** A variant matrix: property IDs, item count, column types, then each item's ID and values. */
    private void writeMatrix(Wire.Out o, Catalog.Type t, List<Catalog.Prop> props, List<Store.Obj> items, int u, int view) {
        o.writeInt(props.size());
        for (Catalog.Prop p : props)
            o.writeInt(p.id);
        o.writeInt(items.size());
        if (items.isEmpty())
            return;
        o.writeInt(props.size());
        for (Catalog.Prop p : props)
            o.writeInt(p.variantType());
        for (Store.Obj x : items) {
            o.writeInt(x.id);
            for (Catalog.Prop p : props)
                o.writeValue(p.variantType(), store.value(x, p, u, view));
        }
    }

    private void refreshItems(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int view = viewSession(r)[1];
        Catalog.Type t = type(r.classID());
        Wire.In in = r.in;
        List<Catalog.Prop> props = new ArrayList<>();
        for (int pid : in.readIntArray()) {
            Catalog.Prop p = t.byID(pid);
            if (p == null)
                throw new Fault("CStCoreException", 12, "Unknown property " + pid + " of class " + t.name);
            props.add(p);
        }
        in.readInt();
        in.readDouble();
        List<Store.Obj> live = new ArrayList<>(), gone = new ArrayList<>();
        Store.Obj lbl = sessionLabel(r);
        for (int id : in.readIntArray()) {
            Store.Obj x = store.get(id);
            if (x != null && lbl != null && lbl.labelled.containsKey(id))
                x = asOf(x, lbl.labelled.get(id));
            if (x != null && Store.isMember(x.classID))
                (x.deleted ? gone : live).add(x);
        }
        o.writeDouble(Wire.Time.now().value);
        writeMatrix(o, t, props, live, u, view);
        writeMatrix(o, t, props, gone, u, view);
    }

    /**
     * One item as the client's writeItem sends it (property IDs, a grouping count of 1, the value
     * count, the value types, the object's ID, the values), applied to that object or to the given one.
     */
    private void readItem(Wire.In in, int classID, int target) throws IOException {
        Catalog.Type t = store.catalog.type(classID);
        int[] pids = in.readIntArray();
        in.readInt();
        int[] types = in.readIntArray();
        int id = in.readInt();
        Store.Obj x = store.get(target != -1 ? target : id);
        if (x == null || x.classID != classID)
            throw new Fault("CStProjectManagerException", 300, "No such object: " + id);
        for (int i = 0; i < pids.length; i++) {
            Object v = in.readValue(types[i]);
            Catalog.Prop p = t.byID(pids[i]);
            if (p != null && p.modifiable && v != null)
                x.props.put(p.name, v);
        }
        x.modified = Wire.Time.now();
    }

    /** Property values as a count of (ID, Variant) pairs, applied to the object (with its MD5 and its list of attachments). */
    private void readProperties(Wire.In in, Catalog.Type t, Store.Obj x) throws IOException {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            Catalog.Prop p = t.byID(in.readInt());
            Object v = in.readVariant();
            if (p != null && (p.modifiable || p.name.equals("MD5") || p.name.startsWith("Attachment")) && v != null)
                x.props.put(p.name, v);
        }
    }

    private void writeProperties(Wire.Out o, Catalog.Type t, Store.Obj x, int u, int view) {
        o.writeInt(t.props.size());
        for (Catalog.Prop p : t.props.values())
            o.writeInt(p.id).writeInt(p.variantType()).writeValue(p.variantType(), store.value(x, p, u, view));
    }

    /** PROJ_CMD_UPDATE_ITEM: a new or changed view member; for a file also its check-in or add. */
    private void update(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int view = viewSession(r)[1];
        Catalog.Type t = type(r.classID());
        Wire.In in = r.in;
        boolean bulk = (r.flags & Wire.CMD_BULK) != 0;
        int n = bulk ? in.readInt() : 1;
        for (int k = 0; k < n; k++) {
            in.readInt();
            int vmid = in.readInt(), folder = in.readInt();
            Store.Obj x;
            if (vmid <= 0) {
                if (folder == -1)
                    folder = (Integer) store.get(view).props.get("RootMemberID");
                Store.Obj f = member(folder);
                if (f.classID != Catalog.FOLDER)
                    throw new Fault("CStProjectManagerException", 302, "Not a folder: " + folder);
                x = store.create(t.id, folder, u);
            } else {
                x = member(vmid);
                if (x.locker != -1 && x.locker != u)
                    throw new Fault("CStServerException", 13, x.name() + " is locked by another user");
            }
            readProperties(in, t, x);
            String reason = in.readString();
            in.readDouble();
            boolean file = t.id == Catalog.FILE && (bulk || !in.oneIntLeft());
            if (!file) {
                List<Store.Obj> work = in.readInt() == 102 && t.id == Catalog.TASK ? readWorkRecords(in, x, u) : null;
                x.revision++;
                x.modified = Wire.Time.now();
                x.modifiedBy = u;
                x.comment = reason;
                if (t.id != Catalog.FILE) // the history of the other items: their revisions, with no content
                    x.revs.add(kept(new Store.Rev(x.revision, u, reason, null), t, x));
                if (t.id == Catalog.CHANGE_PACKAGE && c.transaction != 0) { // written in a transaction: committed by it
                    x.props.put("TransactionID", c.transaction);
                    x.props.put("CommitTime", Wire.Time.now());
                    x.props.put("CommitUserID", u);
                    x.props.put("State", 3);
                } else if (t.id == Catalog.CHANGE_PACKAGE)
                    x.props.putIfAbsent("TransactionID", -1); // not committed yet
                String number = t.id == Catalog.CHANGE ? "ChangeNumber" : t.id == Catalog.TOPIC ? "TopicNumber"
                        : t.id == Catalog.REQUIREMENT ? "RequirementNumber" : t.id == Catalog.TASK ? "StTaskNumber" : null;
                if (number != null && !x.props.containsKey(number)) // each item type numbers its own items
                    x.props.put(number, store.all(t.id).size());
                o.writeInt(x.id).writeDouble(Wire.Time.now().value);
                writeProperties(o, t, x, u, view);
                if (work != null) { // the records' IDs, in the order sent
                    o.writeInt(work.size());
                    for (Store.Obj w : work)
                        o.writeInt(w.id);
                }
                continue;
            }
            int updateType = in.readInt();
            if (updateType == 102) {
                in.readBoolean();
                for (int i = 0; i < 3; i++)
                    in.readInt();
                in.readString();
                in.readInt();
                in.readBoolean();
            }
            int lockStatus = in.readInt();
            in.readInt();
            boolean keywords = in.readBoolean();
            boolean content = !atLeast(c, "1.34") || in.readInt() == 0;
            byte[] data = content ? in.readFileStream(atLeast(c, "1.28"))
                    : vault.getOrDefault(hex((byte[]) x.props.getOrDefault("MD5", new byte[0])), x.tip() != null ? x.tip().content : new byte[0]);
            x.revs.add(kept(new Store.Rev(x.revs.size() + 1, u, reason, data), t, x));
            setLock(x, lockStatus, u, true);
            o.writeInt(x.id).writeDouble(Wire.Time.now().value);
            writeProperties(o, t, x, u, view);
            if (keywords)
                writeKeywordsAndHistory(o, x, u, view);
            o.writeInt(0).writeShort(0).writeInt(0).writeBlob(new byte[0]);
        }
    }

    /**
     * A task update's work records (each: worker, date, hours worked and remaining, task, notes, ID), then
     * one action each (0 new, 1 modified, 2 deleted), kept as the task's records; those sent, in their order.
     */
    private List<Store.Obj> readWorkRecords(Wire.In in, Store.Obj task, int u) throws IOException {
        Object[][] sent = new Object[in.readInt()][];
        for (int i = 0; i < sent.length; i++)
            sent[i] = new Object[] {in.readInt(), new Wire.Time(in.readDouble()), in.readDouble(), in.readDouble(),
                    in.readInt(), in.readString(), in.readInt()};
        in.readInt(); // their count again, before the actions
        List<Store.Obj> work = new ArrayList<>();
        for (Object[] s : sent) {
            int action = in.readInt();
            Store.Obj w = action == 0 ? store.create(Catalog.WORK_RECORD, task.id, u) : store.get((Integer) s[6]);
            if (w == null || w.classID != Catalog.WORK_RECORD || w.parent != task.id)
                throw new Fault("CStProjectManagerException", 300, "No such work record: " + s[6]);
            w.props.put("StWorkUserID", s[0]);
            w.props.put("StWorkDate", s[1]);
            w.props.put("StWorkHours", s[2]);
            w.props.put("StWorkRemainingHours", s[3]);
            w.props.put("StWorkComment", s[5]);
            w.modified = Wire.Time.now();
            w.modifiedBy = u;
            if (action == 2)
                w.delete(u);
            work.add(w);
        }
        task.props.put("WorkRecCount", (int) store.all(Catalog.WORK_RECORD).stream().filter(w -> w.parent == task.id).count());
        return work;
    }

    /** TASK_CMD_GET_WORKRECS: the tasks' work records as an update sent them, from 12.0 with who made and changed them when. */
    private void workRecords(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        List<Store.Obj> found = new ArrayList<>();
        for (int n = (r.flags & Wire.CMD_BULK) != 0 ? r.in.readInt() : 1; n > 0; n--) {
            int task = r.in.readInt();
            for (Store.Obj w : store.all(Catalog.WORK_RECORD))
                if (w.parent == task)
                    found.add(w);
        }
        r.in.readDouble();
        o.writeInt(found.size());
        for (Store.Obj w : found) {
            o.writeInt((Integer) w.props.get("StWorkUserID")).writeDouble(((Wire.Time) w.props.get("StWorkDate")).value)
                    .writeDouble((Double) w.props.get("StWorkHours")).writeDouble((Double) w.props.get("StWorkRemainingHours"))
                    .writeInt(w.parent).writeString((String) w.props.get("StWorkComment")).writeInt(w.id);
            if (atLeast(c, "1.93"))
                o.writeInt(w.createdBy).writeDouble(w.created.value).writeInt(w.modifiedBy).writeDouble(w.modified.value);
        }
    }

    private void writeKeywordsAndHistory(Wire.Out o, Store.Obj x, int u, int view) {
        Store.Rev tip = x.tip();
        Store.Account a = store.accounts.get(tip == null ? u : tip.user);
        Store.Account l = store.accounts.get(x.locker);
        o.writeString(a == null ? "" : a.name).writeString("").writeString(l == null ? "" : l.name).writeString(x.name())
                .writeString("").writeString("").writeInt(tip == null ? 0 : tip.number)
                .writeDouble(tip == null ? 0 : tip.time.value).writeInt(0).writeInt(0);
        o.writeInt(x.revs.size());
        for (int i = x.revs.size() - 1; i >= 0; i--) {
            Store.Rev rv = x.revs.get(i);
            o.writeInt(rv.number).writeInt(view).writeInt(rv.number).writeString("1." + rv.number)
                    .writeDouble(rv.time.value).writeInt(rv.user).writeInt(view).writeString(rv.comment);
        }
    }

    /** An item as it stood at one of its revisions (its first n). */
    private static Store.Obj asOf(Store.Obj x, int n) {
        Store.Obj at = new Store.Obj(x.id, x.classID);
        at.parent = x.parent;
        at.createdBy = x.createdBy;
        at.created = x.created;
        at.modified = x.modified;
        at.modifiedBy = x.modifiedBy;
        at.revision = x.revision;
        at.comment = x.comment;
        at.locker = x.locker;
        at.nonExclusive.addAll(x.nonExclusive);
        at.props.putAll(x.props);
        at.revs.addAll(x.revs.subList(0, Math.min(n, x.revs.size())));
        if (n >= 1 && n < x.revs.size()) { // an earlier revision: the values it was made with
            at.props.putAll(x.revs.get(n - 1).props);
            at.props.values().removeIf(java.util.Objects::isNull);
        }
        return at;
    }

    /** A new revision, keeping the item's values of the type's modifiable properties. */
    private static Store.Rev kept(Store.Rev rv, Catalog.Type t, Store.Obj x) {
        for (Catalog.Prop p : t.props.values())
            if (p.modifiable)
                rv.props.put(p.name, x.props.get(p.name));
        return rv;
    }

    /** The view whose folder tree holds a view member, or null. */
    private Store.Obj viewOf(Store.Obj x) {
        Store.Obj root = x;
        while (store.get(root.parent) != null)
            root = store.get(root.parent);
        for (Store.Obj v : store.all(Catalog.VIEW))
            if (Integer.valueOf(root.id).equals(v.props.get("RootMemberID")))
                return v;
        return null;
    }

    /**
     * PROJ_CMD_GET_ITEM_REFERENCES: the view members that share an item's root object, the root
     * share first with the others derived from it, each as (property ID, Variant) pairs; a deleted
     * one (the item may be one) flagged as deleted from its view, with its deletion time and user.
     */
    private void references(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int id = r.in.readInt();
        Store.Obj item = store.get(id);
        if (item == null || !Store.isMember(item.classID))
            throw new Fault("CStProjectManagerException", 302, "No such item: " + id);
        r.in.readInt();
        r.in.readInt();
        Object root = item.props.getOrDefault("RootObjectID", item.id);
        List<Store.Obj> shares = new ArrayList<>();
        for (Store.Obj x : store.objects.values())
            if (x.classID == item.classID && root.equals(x.props.getOrDefault("RootObjectID", x.id)) && viewOf(x) != null)
                shares.add(root.equals(x.id) ? 0 : shares.size(), x);
        Catalog.Type t = store.catalog.type(Catalog.ITEM_REFERENCE);
        o.writeInt(shares.size());
        for (Store.Obj x : shares) {
            Store.Obj v = viewOf(x), p = store.get(v.parent);
            StringBuilder folders = new StringBuilder(), views = new StringBuilder();
            for (Store.Obj f = store.get(x.parent); f != null; f = store.get(f.parent))
                folders.insert(0, f.name() + "/");
            for (Store.Obj w = v; w != null; w = store.get((Integer) w.props.getOrDefault("ParentViewID", -1)))
                views.insert(0, "/" + w.name());
            Store.Obj ref = asOf(x, x.revs.size());
            ref.props.put("Item ID", x.id);
            ref.props.put("Item Object ID", Store.objectID(x));
            ref.props.put("View ID", v.id);
            ref.props.put("Project ID", p.id);
            ref.props.put("Project Name", p.name());
            ref.props.put("View Path", p.name() + views);
            ref.props.put("Folder Path", folders.toString());
            ref.props.put("Item Revision", "1." + (x.tip() != null ? x.tip().number : x.revision));
            ref.props.put("Derived Count", x == shares.get(0) ? shares.size() - 1 : 0);
            ref.props.put("Flags", x.deleted ? 1 : 0);
            ref.deleted = x.deleted;
            ref.deletedTime = x.deletedTime;
            ref.deletedBy = x.deletedBy;
            o.writeInt(t.props.size());
            for (Catalog.Prop pr : t.props.values())
                o.writeInt(pr.id).writeVariantAs(pr.variantType(), store.value(ref, pr, u, v.id));
        }
    }

    /**
     * PROJ_CMD_PROMOTION_GET and _SET: the promotion model of the session's view and its states in
     * order. A set sends the model's and each state's (property ID, type, value) triples; a state
     * without an ID is new, and a state left out is deleted.
     */
    private void promotion(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int view = viewSession(r)[1];
        Catalog.Type mt = store.catalog.type(Catalog.PROMOTION_MODEL), st = store.catalog.type(Catalog.PROMOTION_STATE);
        Store.Obj model = null;
        for (Store.Obj m : store.all(Catalog.PROMOTION_MODEL))
            if (m.parent == view)
                model = m;
        if (r.commandID == 10401) {
            if (model == null)
                model = store.create(Catalog.PROMOTION_MODEL, view, u);
            readTriples(r.in, mt, model);
            model.props.remove("ID");
            int[] ids = new int[r.in.readInt()];
            for (int i = 0; i < ids.length; i++) {
                Store.Obj s = new Store.Obj(-1, Catalog.PROMOTION_STATE);
                readTriples(r.in, st, s);
                Object id = s.props.get("ID");
                Store.Obj to = id instanceof Integer && store.get((Integer) id) != null
                        && store.get((Integer) id).classID == Catalog.PROMOTION_STATE ? store.get((Integer) id)
                        : store.create(Catalog.PROMOTION_STATE, model.id, u);
                s.props.remove("ID");
                to.props.putAll(s.props);
                ids[i] = to.id;
            }
            for (int id : (int[]) model.props.getOrDefault("StateIDs", new int[0]))
                if (java.util.Arrays.stream(ids).noneMatch(k -> k == id))
                    store.get(id).deleted = true;
            model.props.put("StateIDs", ids);
            model.props.put("StateCount", ids.length);
            model.modified = Wire.Time.now();
            model.modifiedBy = u;
            return;
        }
        if (model == null) // a view with no model yet: an empty, unsaved one
            model = new Store.Obj(-1, Catalog.PROMOTION_MODEL);
        o.writeInt(mt.props.size());
        for (Catalog.Prop p : mt.props.values())
            o.writeInt(p.id).writeVariantAs(p.variantType(), store.value(model, p, u, view));
        int[] ids = (int[]) model.props.getOrDefault("StateIDs", new int[0]);
        o.writeInt(ids.length);
        for (int id : ids) {
            o.writeInt(st.props.size());
            for (Catalog.Prop p : st.props.values())
                o.writeInt(p.id).writeVariantAs(p.variantType(), store.value(store.get(id), p, u, view));
        }
    }

    /** A count of (property ID, Variant type, value) triples, applied to the object; an ID is kept as given. */
    private static void readTriples(Wire.In in, Catalog.Type t, Store.Obj x) throws IOException {
        for (int n = in.readInt(); n > 0; n--) {
            Catalog.Prop p = t.byID(in.readInt());
            Object v = in.readValue(in.readInt());
            if (p != null && (p.modifiable || p.name.equals("ID")) && v != null)
                x.props.put(p.name, v);
        }
    }

    /** PROJ_CMD_GET_ITEM_REVISIONS: the revisions of an item, newest first, each as (property ID, Variant) pairs. */
    private void revisions(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int view = viewSession(r)[1];
        Store.Obj x = member(r.in.readInt());
        readConfig(r.in);
        Catalog.Type t = store.catalog.type(Catalog.ITEM_REVISION);
        int n = Math.max(x.revs.size(), 1);
        o.writeInt(n);
        for (int i = n; i >= 1; i--) {
            Store.Obj at = asOf(x, i);
            o.writeInt(t.props.size());
            for (Catalog.Prop p : t.props.values())
                o.writeInt(p.id).writeVariantAs(p.variantType(), store.value(at, p, u, view));
        }
    }

    /**
     * The merge points between item branches (class, source object and revision, target object and
     * revision): recorded, deleted, listed for a revision, and resolved. A pair with no recorded point
     * resolves to the branch point when one branched from the other, else to revision 0 of each.
     */
    private void mergePoints(Wire.Request r, Wire.Out o) throws IOException {
        user(r);
        Wire.In in = r.in;
        int[] m = {in.readInt(), in.readInt(), in.readInt(), 0, 0};
        if (r.commandID == 4) {
            List<int[]> found = new ArrayList<>();
            for (int[] p : merges)
                if (p[0] == m[0] && (p[1] == m[1] && p[2] == m[2] || p[3] == m[1] && p[4] == m[2]))
                    found.add(p);
            o.writeInt(found.size());
            for (int[] p : found)
                o.writeInt(p[1]).writeInt(p[2]).writeInt(p[3]).writeInt(p[4]);
            return;
        }
        m[3] = in.readInt();
        m[4] = in.readInt();
        if (r.commandID == 2)
            merges.add(m);
        else if (r.commandID == 3)
            merges.removeIf(p -> java.util.Arrays.equals(p, m));
        else {
            int[] best = null;
            for (int[] p : merges)
                if (p[0] == m[0] && p[1] == m[1] && p[3] == m[3] && p[2] <= m[2] && p[4] <= m[4] && (best == null || p[2] > best[2]))
                    best = p;
            Store.Obj s = store.get(m[1]), t = store.get(m[3]);
            int at = best != null ? -1 : t != null && Integer.valueOf(m[1]).equals(t.props.get("BranchFrom"))
                    ? (Integer) t.props.get("BranchRevision") : s != null && Integer.valueOf(m[3]).equals(s.props.get("BranchFrom"))
                    ? (Integer) s.props.get("BranchRevision") : 0;
            if (best == null)
                best = new int[] {m[0], m[1], Math.min(at, m[2]), m[3], Math.min(at, m[4])};
            o.writeInt(best[1]).writeInt(best[2]).writeInt(best[3]).writeInt(best[4]);
        }
    }

    /** Label fields selected by a mask, as the label reader takes them. */
    private void writeLabel(Conn c, Wire.Out o, Store.Obj l, int mask, Integer item) {
        boolean revisionLabel = Boolean.TRUE.equals(l.props.get("revision"));
        if ((mask & 1) != 0) o.writeInt(l.id);
        if ((mask & 2) != 0) o.writeString(l.name());
        if ((mask & 4) != 0) o.writeString((String) l.props.getOrDefault("Description", ""));
        if ((mask & 8) != 0) o.writeBoolean(Boolean.TRUE.equals(l.props.get("build")));
        if ((mask & 16) != 0) o.writeDouble(((Wire.Time) l.props.get("LabelTime")).value);
        if ((mask & 32) != 0) {
            Store.Obj x = store.get(item);
            Integer n = l.labelled.get(item);
            o.writeDouble(x != null && n != null && n >= 1 && n <= x.revs.size() ? x.revs.get(n - 1).time.value
                    : ((Wire.Time) l.props.get("LabelTime")).value);
        }
        if ((mask & 256) != 0) o.writeBoolean(revisionLabel);
        if ((mask & 512) != 0) o.writeBoolean(Boolean.TRUE.equals(l.props.get("locked")));
        if ((mask & 4096) != 0) o.writeDouble(l.created.value);
        if ((mask & 8192) != 0) o.writeInt(l.createdBy);
        if (atLeast(c, "1.135")) {
            if ((mask & 16384) != 0) o.writeDouble(l.modified.value);
            if ((mask & 32768) != 0) o.writeInt(l.modifiedBy);
        }
    }

    private Store.Obj labelOf(int id) {
        Store.Obj l = store.get(id);
        if (l == null || l.classID != Catalog.LABEL || l.deleted)
            throw new Fault("CStProjectManagerException", 303, "No such label: " + id);
        return l;
    }

    private void subtree(Store.Obj f, List<Store.Obj> into) {
        subtree(f, into, Double.MAX_VALUE);
    }

    /** Items in a folder's subtree (the folder itself included) that were not yet deleted at a time. */
    private void subtree(Store.Obj f, List<Store.Obj> into, double at) {
        into.add(f);
        if (f.classID == Catalog.FOLDER)
            for (Store.Obj k : store.objects.values())
                if (k.parent == f.id && k.liveAt(at) && Store.isMember(k.classID))
                    subtree(k, into, at);
    }

    /** A label scope: 0 the item only, 1 a folder and its direct contents, 2 the whole folder tree. */
    private List<Store.Obj> scope(Store.Obj x, int scope) {
        List<Store.Obj> items = new ArrayList<>();
        if (scope == 2) {
            subtree(x, items);
        } else {
            items.add(x);
            if (scope == 1 && x.classID == Catalog.FOLDER)
                for (Store.Obj k : store.objects.values())
                    if (k.parent == x.id && !k.deleted && Store.isMember(k.classID))
                        items.add(k);
        }
        return items;
    }

    /** The PROJ_CMD_LABEL_* commands: list, create, attach, detach, item IDs, properties, delete. */
    private void label(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int view = viewSession(r)[1];
        Wire.In in = r.in;
        final int nonItem = 1 | 2 | 4 | 8 | 16 | 256 | 512 | 4096 | 8192 | 16384 | 32768, itemMask = 1 | 2 | 32 | 256 | 512;
        switch (r.commandID) {
            case 10221: { // GET_INFO_EX
                in.readInt();
                in.readInt();
                int v = in.readInt(), item = in.readInt();
                in.readBoolean();
                in.readBoolean();
                boolean deleted = in.readBoolean();
                List<Store.Obj> list = new ArrayList<>();
                for (Store.Obj l : store.objects.values())
                    if (l.classID == Catalog.LABEL && l.parent == (v == -1 ? view : v) && (deleted || !l.deleted)
                            && (item == -1 || l.labelled.containsKey(item)))
                        list.add(l);
                int mask = item == -1 ? nonItem : itemMask;
                o.writeInt(mask).writeInt(list.size());
                for (Store.Obj l : list)
                    writeLabel(c, o, l, mask, item);
                break;
            }
            case 10222: { // CREATE_EX
                in.readInt();
                String name = in.readString(), desc = in.readString();
                boolean build = in.readBoolean();
                double time = in.readDouble();
                boolean revisionLabel = in.readBoolean();
                boolean locked = in.more() && in.readBoolean();
                for (Store.Obj l : store.all(Catalog.LABEL))
                    if (l.parent == view && l.name().equalsIgnoreCase(name))
                        throw new Fault("CStProjectManagerException", 304, "A label named " + name + " already exists");
                Store.Obj l = store.create(Catalog.LABEL, view, u);
                l.props.put("Name", name);
                l.props.put("Description", desc);
                l.props.put("build", build);
                l.props.put("revision", revisionLabel);
                l.props.put("locked", locked);
                l.props.put("LabelTime", time > 0 ? new Wire.Time(time) : Wire.Time.now());
                if (!revisionLabel)
                    labelAt(l, (Integer) store.get(view).props.get("RootMemberID"), ((Wire.Time) l.props.get("LabelTime")).value);
                o.writeInt(l.id);
                break;
            }
            case 10223: { // ATTACH_EX: the revision current at the given time, over the scope
                int n = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : 1;
                for (int i = 0; i < n; i++) {
                    Store.Obj l = labelOf(in.readInt());
                    Store.Obj x = member(in.readInt());
                    in.readInt();
                    double at = in.readDouble();
                    int scope = in.readInt();
                    in.readIntArray();
                    for (Store.Obj y : scope(x, scope)) {
                        int rev = y.revs.isEmpty() ? y.revision : 0;
                        for (Store.Rev rv : y.revs)
                            if (at <= 0 || rv.time.value <= at)
                                rev = rv.number;
                        l.labelled.put(y.id, rev);
                    }
                }
                break;
            }
            case 10225: { // DETACH_EX
                Store.Obj l = labelOf(in.readInt());
                Store.Obj x = member(in.readInt());
                int scope = in.readInt();
                for (Store.Obj y : scope(x, scope))
                    l.labelled.remove(y.id);
                break;
            }
            case 10224: // ATTACH_ITEMS: the revisions that a view configuration selects
            case 10226: { // DETACH_ITEMS
                Store.Obj l = labelOf(in.readInt());
                int[] ids = in.readIntArray();
                int cfg = r.commandID == 10224 ? in.readInt() : 0;
                double at = cfg == 2 ? in.readDouble() : 0;
                Store.Obj from = cfg == 1 ? labelOf(in.readInt()) : null;
                if (cfg == 3)
                    in.readInt();
                for (int id : ids) {
                    Store.Obj y = member(id);
                    if (r.commandID == 10226) {
                        l.labelled.remove(id);
                        continue;
                    }
                    int rev = y.revs.isEmpty() ? y.revision : 0;
                    for (Store.Rev rv : y.revs)
                        if (cfg != 2 || rv.time.value <= at)
                            rev = rv.number;
                    if (from != null)
                        rev = from.labelled.getOrDefault(id, 0);
                    if (rev > 0)
                        l.labelled.put(id, rev);
                }
                break;
            }
            case 10229: { // GETITEMIDS: which of the given items the label holds
                Store.Obj l = labelOf(in.readInt());
                List<Integer> ids = new ArrayList<>();
                for (int id : in.readIntArray())
                    if (l.labelled.containsKey(id))
                        ids.add(id);
                o.writeIntArray(ids.stream().mapToInt(Integer::intValue).toArray());
                break;
            }
            case 10202: // GET_PROPERTIES
                writeLabel(c, o, labelOf(in.readInt()), nonItem, -1);
                break;
            case 10203: { // SET_PROPERTIES
                Store.Obj l = labelOf(in.readInt());
                l.props.put("Name", in.readString());
                l.props.put("Description", in.readString());
                l.props.put("build", in.readBoolean());
                l.props.put("LabelTime", new Wire.Time(in.readDouble()));
                in.readBoolean();
                l.props.put("locked", in.readBoolean());
                l.modified = Wire.Time.now();
                l.modifiedBy = u;
                break;
            }
            default: // 10206 DELETE
                labelOf(in.readInt()).deleted = true;
        }
    }

    /** Applies a lock status: 0 unlock, 1 exclusive, 2 non-exclusive, 3 unchanged; 0x10 breaks another's lock. */
    private void setLock(Store.Obj x, int status, int u, boolean quiet) {
        boolean brk = (status & 0x10) != 0;
        status &= ~0x10;
        if (status == 3)
            return;
        if (x.locker != -1 && x.locker != u && !brk) {
            if (quiet)
                return;
            throw new Fault("CStServerException", 13, "The item is locked by another user");
        }
        if (status == 0) {
            x.locker = -1;
            x.nonExclusive.remove(u);
        } else if (status == 1) {
            x.locker = u;
            x.nonExclusive.remove(u);
        } else if (status == 2) {
            if (x.locker == u || brk)
                x.locker = -1;
            x.nonExclusive.add(u);
        }
    }

    private void lock(Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        Wire.In in = r.in;
        int n = (r.flags & Wire.CMD_BULK) != 0 ? in.readInt() : 1;
        List<Store.Obj> done = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Store.Obj x = member(in.readInt());
            setLock(x, in.readInt(), u, false);
            done.add(x);
        }
        for (Store.Obj x : done) {
            o.writeInt(x.locker).writeInt(x.nonExclusive.size());
            for (int id : x.nonExclusive)
                o.writeInt(id);
        }
    }

    /**
     * The revision of an item that an item configuration selects (0 current, as the view's label has
     * it when the session's view is set to one; 1 as of a time; 2 a revision: view and number; 3 a
     * label; 4 a promotion state, through its label); null for an item that keeps no revisions.
     */
    private Store.Rev configured(Wire.Request r, Store.Obj x) throws IOException {
        Wire.In in = r.in;
        int cfg = in.readInt();
        double time = cfg == 1 ? in.readDouble() : 0;
        int id = cfg >= 2 ? in.readInt() : -1, number = cfg == 2 ? in.readInt() : -1;
        Store.Obj lbl = cfg == 0 ? sessionLabel(r) : cfg >= 3 ? configLabel(cfg == 3 ? 1 : 3, id, -1) : null;
        Store.Rev rev = null;
        for (Store.Rev rv : x.revs)
            if (lbl != null ? Integer.valueOf(rv.number).equals(lbl.labelled.get(x.id)) : cfg == 2 ? rv.number == number
                    : cfg != 1 || rv.time.value <= time)
                rev = rv;
        if (rev == null && !x.revs.isEmpty())
            throw new Fault("CStServerException", 14, "No revision of " + x.name() + " in this configuration");
        return rev;
    }

    /** FILE_CMD_CHECKOUT: the revision the configuration selects, streamed in chunks, then its identity. */
    private void checkout(Conn c, Wire.Request r, Wire.Out o) throws IOException {
        int u = user(r);
        int view = viewSession(r)[1];
        Wire.In in = r.in;
        Store.Obj x = member(in.readInt(), sessionLabel(r));
        Store.Rev rev = configured(r, x);
        int lockStatus = in.readInt();
        boolean verify = in.readBoolean(), deltas = in.readBoolean();
        if (verify || deltas) {
            for (int i = 0; i < 3; i++)
                in.readInt();
            in.readString();
            in.readInt();
            in.readBoolean();
            in.readBlob();
        }
        boolean keywords = in.readBoolean();
        if (rev == null)
            throw new Fault("CStServerException", 14, "No revision of " + x.name() + " in this configuration");
        setLock(x, lockStatus, u, false);
        if (keywords) {
            writeKeywordsAndHistory(o, x, u, view);
            if (!deltas) {
                o.writeInt(0);
                o.writeInt(0);
            }
        }
        o.writeInt(1);
        o.writeChunks(rev.content);
        o.writeDouble(rev.time.value).writeInt(x.locker == u ? 1 : x.nonExclusive.contains(u) ? 2 : 0)
                .writeInt(x.locker);
        writeRevisionID(o, x, rev);
        o.writeBlob(rev.md5()).writeBoolean(Integer.valueOf(1).equals(x.props.get("Executable")));
    }

    /** A file revision's identity as the clients read it: root object, object, revision, dot notation, content version. */
    private static void writeRevisionID(Wire.Out o, Store.Obj x, Store.Rev rev) {
        o.writeInt((Integer) x.props.getOrDefault("RootObjectID", x.id)).writeInt(Store.objectID(x)).writeInt(rev.number)
                .writeString("1." + rev.number).writeInt(rev.number);
    }

    // ---- helpers

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02x", x));
        return s.toString();
    }

    static byte[] guid(UUID u) {
        byte[] g = new byte[16];
        long hi = u.getMostSignificantBits(), lo = u.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            g[i] = (byte) (hi >>> (56 - 8 * i));
            g[8 + i] = (byte) (lo >>> (56 - 8 * i));
        }
        return g;
    }

    /** A GUID in its text form, laid out as the client's GUID class stores it (first three fields little-endian). */
    static byte[] guid(String s) {
        String h = s.replace("-", "");
        byte[] g = new byte[16];
        for (int i = 0; i < 16; i++)
            g[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        reverse(g, 0, 4);
        reverse(g, 4, 2);
        reverse(g, 6, 2);
        return g;
    }

    private static void reverse(byte[] g, int off, int n) {
        for (int i = 0; i < n / 2; i++) {
            byte t = g[off + i];
            g[off + i] = g[off + n - 1 - i];
            g[off + n - 1 - i] = t;
        }
    }
}
