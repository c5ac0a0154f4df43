/*
 * Stand-in server (stubs/): the repository state of the stand-in for the version-control server,
 * kept in memory: user and group accounts, projects, views, folders and items (each revision with the
 * values it was made with; files with their
 * revisions and contents, change requests, requirements, tasks, topics), promotion models, locks, labels, links and saved queries. A fresh store holds the
 * Administrator account and no projects.
 */
package stubs.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class Account {
        final int id;
        final boolean group;
        String name, password = "", description = "";
        /** A user's logon name, and e-mail, address, fax, pager, phone and voice mail. */
        String logon;
        /** A group's parent group (-1: none). */
        int parent = -1;
        /** A user's account status: 0 normal, 1 locked out, 2 suspended, 3 a password change required. */
        int status;
        /** A user's access policy (0 always, 1 standard, 2 custom), its access times, two packed pairs a day, and its time zone shift. */
        int policy, zone;
        final int[] times = new int[14];
        String[] personal = {"", "", "", "", "", ""};
        final Set<Integer> groups = new LinkedHashSet<>();
        /** When the account was made (the built-in ones: when the store was). */
        final Wire.Time created = Wire.Time.now();

        Account(int id, boolean group, String name) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.logon = name;
        }
    }

    /** One revision of an item: a file's holds its content. */
    static final class Rev {
        final int number, user;
        final Wire.Time time;
        final String comment;
        final byte[] content;
        /** The item's modifiable property values when it was made (null: not set then). */
        final Map<String, Object> props = new HashMap<>();

        Rev(int number, int user, String comment, byte[] content) {
            this.number = number;
            this.user = user;
            this.time = Wire.Time.now();
            this.comment = comment;
            this.content = content;
        }

        byte[] md5() {
            try {
                return MessageDigest.getInstance("MD5").digest(content == null ? new byte[0] : content);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A saved filter of an item type: its columns (widths, property IDs), sorts (type, compare mask, property) and query. */
    static final class Filter {
        final int id, classID;
        boolean isPublic;
        String name;
        int user, query, context;
        int[] widths, columns, sorts;

        Filter(int id, int classID) {
            this.id = id;
            this.classID = classID;
        }
    }

    /** A link between two view members: per end (parent 0, child 1) its member, view, and pinned object and revision (-1: unpinned). */
    static final class Link {
        final int id, createdBy;
        final Wire.Time created = Wire.Time.now();
        final int[] vmid = new int[2], view = new int[2], object = {-1, -1}, revision = {-1, -1};
        String comment = "";

        Link(int id, int createdBy) {
            this.id = id;
            this.createdBy = createdBy;
        }
    }

    /** A saved query of an item type: its name, owner, public flag and query node (operator, parts, child nodes). */
    static final class Query {
        final int id, classID;
        boolean isPublic;
        String name;
        int user;
        Object[] node;

        Query(int id, int classID) {
            this.id = id;
            this.classID = classID;
        }
    }

    /** A project, view, label or view member (folder, file, change request), with its stored properties. */
    static final class Obj {
        final int id, classID;
        /** Project of a view, view of a label, parent folder of a view member (-1 for a root folder). */
        int parent = -1;
        final Map<String, Object> props = new HashMap<>();
        final List<Rev> revs = new ArrayList<>();
        int locker = -1;
        final Set<Integer> nonExclusive = new LinkedHashSet<>();
        boolean deleted;
        /** When and by whom a deleted item was deleted (null when not kept). */
        Wire.Time deletedTime;
        int deletedBy = -1;
        int revision;
        int createdBy;
        Wire.Time created = Wire.Time.now(), modified = created;
        int modifiedBy;
        String comment = "";
        /** Label contents: view member ID to the revision it holds. */
        final Map<Integer, Integer> labelled = new LinkedHashMap<>();

        Obj(int id, int classID) {
            this.id = id;
            this.classID = classID;
        }

        String name() {
            Object n = props.get("Name");
            return n == null ? "" : n.toString();
        }

        Rev tip() {
            return revs.isEmpty() ? null : revs.get(revs.size() - 1);
        }

        void delete(int user) {
            deleted = true;
            deletedTime = Wire.Time.now();
            deletedBy = user;
        }

        /** Whether the object was not yet deleted at a time. */
        boolean liveAt(double at) {
            return !deleted || deletedTime != null && deletedTime.value > at;
        }
    }

    final Catalog catalog = new Catalog();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Obj> objects = new LinkedHashMap<>();
    final Map<Integer, Filter> filters = new LinkedHashMap<>();
    final Map<Integer, Link> links = new LinkedHashMap<>();
    final Map<Integer, Query> queries = new LinkedHashMap<>();
    private int nextID = 1;

    Store() {
        Account admin = account(false, "Administrator");
        admin.password = "Administrator";
        Account admins = account(true, "Administrators");
        Account all = account(true, "All Users");
        admin.groups.add(admins.id);
        admin.groups.add(all.id);
    }

    synchronized int newID() {
        return nextID++;
    }

    /** Groups made so far; the client tells a group by the high bit of its ID. */
    private int groupCount;

    Account account(boolean group, String name) {
        int id = newID(), n = group ? groupCount++ : 0;
        // the built-in Administrators (made first) and All Users are 0x80000001 and 0x80000000;
        // 0x80000002 names the logged-on user, so the groups made later start at 0x80000003
        Account a = new Account(!group ? id : Integer.MIN_VALUE + (n == 0 ? 1 : n == 1 ? 0 : n + 1), group, name);
        accounts.put(a.id, a);
        return a;
    }

    Account user(String name) {
        for (Account a : accounts.values())
            if (!a.group && a.logon.equalsIgnoreCase(name))
                return a;
        return null;
    }

    Obj create(int classID, int parent, int user) {
        Obj o = new Obj(newID(), classID);
        o.parent = parent;
        o.createdBy = o.modifiedBy = user;
        objects.put(o.id, o);
        return o;
    }

    Obj get(int id) {
        return objects.get(id);
    }

    /**
     * A branching child view's copy of a folder tree: new view members that keep the originals' root
     * objects, values and history, so that a later change in one view leaves the other as it was;
     * with a label, of the items that it holds, deleted ones too.
     */
    Obj branch(Obj from, int parent) {
        return branch(from, parent, null);
    }

    Obj branch(Obj from, int parent, Obj label) {
        Obj c = create(from.classID, parent, from.createdBy);
        c.props.putAll(from.props);
        c.props.putIfAbsent("RootObjectID", from.id);
        c.props.put("BranchFrom", from.id);
        c.props.put("BranchRevision", from.revs.size());
        c.revs.addAll(from.revs);
        c.revision = from.revision;
        c.created = from.created;
        c.modified = from.modified;
        c.modifiedBy = from.modifiedBy;
        c.comment = from.comment;
        for (Obj k : children(from.id, -1, label))
            if (k.classID != Catalog.CHANGE_PACKAGE && k.classID != Catalog.TRACE) // these stay with their view
                branch(k, c.id, label);
        for (Obj k : children(from.id, Catalog.FOLDER, label))
            branch(k, c.id, label);
        return c;
    }

    List<Obj> all(int classID) {
        List<Obj> r = new ArrayList<>();
        for (Obj o : objects.values())
            if (o.classID == classID && !o.deleted)
                r.add(o);
        return r;
    }

    List<Obj> children(int folder, int classID) {
        return children(folder, classID, null);
    }

    /** Live view members of a class directly in a folder (class -1: any class but folders); with a label, those it holds, deleted ones too. */
    List<Obj> children(int folder, int classID, Obj label) {
        List<Obj> r = new ArrayList<>();
        for (Obj o : objects.values())
            if (o.parent == folder && (label == null ? !o.deleted : label.labelled.containsKey(o.id))
                    && (o.classID == classID || classID == -1 && o.classID != Catalog.FOLDER) && isMember(o.classID))
                r.add(o);
        return r;
    }

    static boolean isMember(int classID) {
        return classID == Catalog.FOLDER || classID == Catalog.FILE || classID == Catalog.CHANGE
                || classID == Catalog.CHANGE_PACKAGE || classID == Catalog.TRACE || classID == Catalog.TOPIC
                || classID == Catalog.REQUIREMENT || classID == Catalog.TASK || classID == Catalog.SPRINT || classID == Catalog.STORY;
    }

    /** The views of a project, in tree order, each with its number of child views. */
    void viewTree(int view, List<Obj> views, List<Integer> counts) {
        List<Obj> kids = new ArrayList<>();
        for (Obj o : all(Catalog.VIEW))
            if (((Integer) o.props.getOrDefault("ParentViewID", -1)) == view)
                kids.add(o);
        Obj v = get(view);
        views.add(v);
        counts.add(kids.size());
        for (Obj k : kids)
            viewTree(k.id, views, counts);
    }

    /** An item's object: its own for a folder that a branching view copied, else its original's (the root object). */
    static int objectID(Obj o) {
        return (Integer) o.props.getOrDefault("ObjectID", o.props.getOrDefault("RootObjectID", o.id));
    }

    /** The value of a property of an object, as the given user sees it. */
    Object value(Obj o, Catalog.Prop p, int user, int view) {
        Rev tip = o.tip();
        switch (p.name) {
            case "ID": return o.id;
            case "RootObjectID": return o.props.getOrDefault("RootObjectID", o.id);
            case "ObjectID": return objectID(o);
            case "ParentObjectID": case "Folder": case "ParentItemID": return o.parent;
            case "ProjectID": {
                Obj v = get(o.classID == Catalog.LABEL ? o.parent : view);
                return o.classID == Catalog.VIEW ? o.parent : v != null ? v.parent : -1;
            }
            case "ViewID": return o.classID == Catalog.LABEL ? o.parent : view;
            case "CreatedTime": return o.created;
            case "CreatedUserID": return o.createdBy;
            case "ModifiedTime": return tip != null ? tip.time : o.modified;
            case "ModifiedUserID": return tip != null ? tip.user : o.modifiedBy;
            case "EndModifiedTime": return new Wire.Time(0);
            case "RevisionNumber": return tip != null ? tip.number : o.revision;
            // the clients count an item's view version as PathRevision + RevisionNumber + 1, and the history
            // answers give a revision's number as its view version (a branched copy keeps its original's numbers)
            case "PathRevision": return -1;
            case "ContentVersion": case "VaultVersion": return tip != null ? tip.number : 0;
            case "DotNotation": return "1." + (tip != null ? tip.number : o.revision);
            case "Comment": case "ShortComment": return tip != null ? tip.comment : o.comment;
            case "ExclusiveLocker": return o.locker;
            case "NonExclusiveLockers": return o.nonExclusive.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(" ")); // a text property in the SDK
            case "MyLock": return o.locker == user ? 1 : o.nonExclusive.contains(user) ? 2 : 0;
            case "FileSize": return tip != null ? (long) tip.content.length : 0L;
            case "MD5": return tip != null ? tip.md5() : new byte[0];
            case "StorageType": return 1;
            case "DeletedTime": return o.deleted ? o.deletedTime != null ? o.deletedTime : o.modified : new Wire.Time(0);
            case "DeletedUserID": return o.deleted ? o.deletedBy : -1;
            default:
                Object v = o.props.get(p.name);
                return v != null ? v : p.defaultValue();
        }
    }
}
