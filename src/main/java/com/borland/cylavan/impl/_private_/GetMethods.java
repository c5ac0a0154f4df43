/*
 * Answers a QueryManager query by picking one GetMethod strategy from the query type and its
 * parameters, then running it against a Server to get a Vector of results. get checks its
 * arguments and asks methodFor for the strategy. When the server supports the TYPE parameter, get
 * also loads that type's properties before running the strategy. Folder contents, promotion
 * models, revision histories, work records and task dependencies are each fetched by running a
 * server command with the session ID, the view session ID and a component or class ID. Strategies
 * are stateless singletons shared by all callers.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.PromotionModel;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.QueryManager.Types;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.vts.pickle.ItemRevision;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Vector;

public class GetMethods implements QueryManager.ParameterKeys {

  /**
   * One query strategy: it receives the server and the query and returns the results; get treats a
   * null return as an internal error.
   */
  private interface GetMethod {
    public Vector execute(Server server, QueryManager query);
  }

  // -------------------------------------------------------------------------
  //  Static variables
  // -------------------------------------------------------------------------

  private static final GetMethod ITEMS_IN_FOLDER = new GetMethod() {
    // Collects the item collection of the TYPE parameter from every folder in CONTAINER_LIST,
    // fills them all with a single server command, then concatenates their refs in folder order.
    public Vector execute(Server server, QueryManager query) {
      String type = (String)query.getParameter(TYPE);
      Vector folders
          = (Vector)query.getParameter(CONTAINER_LIST);
      // The view comes from the first folder only, so the list must be non-empty; methodFor picks
      // this strategy only when the list's size is above zero.
      View view = ((Folder)folders.elementAt(0)).getView();
      // build vector of collections to hold objects refs
      int i;

      // build the collections vector
      Vector collections = new Vector();
      for (i = 0; i < folders.size(); i++) {
        collections.addElement(((Folder)folders.elementAt(i)).getItemCollection(type));
      }

      // delegate to command to fill objects lists
      // and assign timestamp IDs
      ItemEventNotifier.Snapshot snapshot = null;
      // When the view has a notifier for this type, the command runs between onBeginRefreshItems
      // and onEndRefreshItems and receives the snapshot; with no notifier it gets a null snapshot.
      ItemEventNotifier notifier = view.getItemNotifier(type, false);
      if (notifier != null) {
        snapshot = notifier.onBeginRefreshItems();
      }
      Item_Cmd_GetVMIDs.execute(server, view, type, collections, snapshot);
      if (snapshot != null) {
        notifier.onEndRefreshItems(snapshot);
      }

      // build aggregate vector
      Vector v = new Vector();
      for (i = 0; i < collections.size(); i++) {
        Item_CacheRefCollection container = (Item_CacheRefCollection)collections.elementAt(i);
        Vector cons = container.getRefs();
        // After filling, each collection records the cache manager's current timestamp as its
        // m_timestampIDs.
        container.m_timestampIDs = container.m_mgr.getServerCacheManager().getTimestamp();

        // The result is a flat concatenation: folder A holding 2 refs and folder B holding 3 give
        // 5 entries, A's first.
        for (int c = 0; c < cons.size(); c++) {
          v.addElement(cons.elementAt(c));
        }
      }

      return(v);
    }
  };

  private static final GetMethod LABELS_IN_VIEW = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      Assert.internalError("GetMethods.LABELS_IN_VIEW.execute()");
      return(null);
    }
  };

  private static final GetMethod PROMOTIONMODEL_IN_VIEW = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      // Creates a new model for the view, has CmdRefreshPromotionModel fill it, and returns it as
      // the only element of the vector.
      View view = (View)query.getParameter(CONTAINER);

      // build list of promotion states
      PromotionModel model = view.getServer().newPromotionModel(view);

      // ask the server to fill the state list
      new CmdRefreshPromotionModel(model).execute(
        server.useConnection(),
        server.getSession().getID(),
        server.getViewSession(view).getID(),
        server.getComponentID(ServerComponentInfo.PROJECT));

      // build aggregate vector
      Vector v = new Vector();
      v.addElement(model);

      return(v);
    }
  };

  private static final GetMethod FOLDERS_IN_VIEW = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      Assert.internalError("GetMethods.FOLDERS_IN_VIEW.execute()");
      return(null);
    }
  };

  private static final GetMethod ALL_USERS = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      Assert.internalError("GetMethods.ALL_USERS.execute()");
      return(null);
    }
  };

  private static final GetMethod VERSIONS = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      // Set up some vectors
      Vector versions = new Vector();

      // Get the versionable item
      Item item = (Item)query.getParameter(VERSIONED_OBJECT);

      // Read once before the loop because every revision item shares the original item's type.
      final boolean hasViewIDProp = hasViewIDProperty(item);

      // Pull the history from the server
      CmdGetHistory getHistoryCmd = new CmdGetHistory(item.getItemID(), 0.0, item.getView().getConfiguration().supportsDeletedItems());
      // Requests the item's full history; the third constructor argument depends on whether the
      // view's configuration supports deleted items.
      getHistoryCmd.execute(
        server.useConnection(),
        server.getSession().getID(),
        server.getViewSession(item.getView()).getID(),
        server.getClassID(item.getType().getName()));

      // get the revision history
      ItemRevision[] revisions = getHistoryCmd.getHistory();

      // Loop through the revisions and make new items based on the history
      for (int i = 0; i < revisions.length; i++) {
        ItemRevision rev = revisions[i];
        Item newItem = null;

        // Each revision becomes a fresh Item of the same type and view, with the original item ID
        // and parent folder and replica values copied from the revision.
        newItem = server.newItem(item.getType(), item.getView(), false, true);
        newItem.setItemID(item.getItemID());
        newItem.setParentFolder(item.getParentFolder());
        newItem.initializeReplicaValue("RevisionNumber", new Integer(rev.m_revisionID.getRevision()));
        newItem.initializeReplicaValue("ID", new Integer(rev.m_revisionID.getObjectID()));

        DateTime mtime = new DateTime(rev.m_time);
        newItem.initializeReplicaValue("ModifiedTime", mtime);
        newItem.initializeReplicaValue("DotNotation", rev.m_dotNotation);
        newItem.initializeReplicaValue("Comment", rev.m_comment);
        newItem.initializeReplicaValue("ModifiedUserID", new Integer(rev.m_userID));

        if (newItem.isBranchable()) {
          // Branchable items only: for m_pathRevision 10 and revision 3 the stored value is 10 - 3
          // - 1 = 6.
          newItem.initializeReplicaValue("PathRevision", new Integer(rev.m_pathRevision - rev.m_revisionID.getRevision() - 1));
        }

        if(hasViewIDProp)
          newItem.initializeReplicaValue("ViewID", new Integer(rev.m_viewID));

        // The snapshot time is the revision's modified time, so each item reflects the state at
        // that revision.
        newItem.setSnapshotTime(mtime);

        versions.addElement(newItem);
      }

      return(versions);
    }
  };

  private static final GetMethod ALL_SCHEMAS = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      Assert.internalError("GetMethods.ALL_SCHEMAS.execute()");
      return(null);
    }
  };

  private static final GetMethod WORKRECORDS_FOR_TASK = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      // Returns the command's own records vector as is, with no copy.
      Task task = (Task)query.getParameter(CONTAINER);

      CmdGetWorkRecords workRecordsCmd = new CmdGetWorkRecords(task);
      workRecordsCmd.execute(
        server.useConnection(),
        server.getSession().getID(),
        server.getViewSession(task.getView()).getID(),
        server.getComponentID(ServerComponentInfo.TASK));

      // build aggregate vector
      Vector v = workRecordsCmd.getRecords();

      return(v);
    }
  };

  private static final GetMethod DEPENDENCIES_OF_TASK = new GetMethod() {
    public Vector execute(Server server, QueryManager query) {
      Vector v = new Vector();
      Task task = (Task)query.getParameter(CONTAINER);
      // A new task skips both server calls, so the result is an empty vector.
      if (!task.isNew()) {
        CmdGetTaskDependencies depsCmd;

        // Queries the dependencies with mode 0, then with mode 1; the mode-1 results are appended
        // to the vector returned by the first command, so mode-0 entries come first.
        depsCmd = new CmdGetTaskDependencies(task, 0);
        depsCmd.execute(
          server.useConnection(),
          server.getSession().getID(),
          server.getViewSession(task.getView()).getID(),
          server.getComponentID(ServerComponentInfo.TASK));

        // build aggregate vector
        Vector v1 = depsCmd.getDependencies();
        v = v1;

        depsCmd = new CmdGetTaskDependencies(task, 1);
        depsCmd.execute(
          server.useConnection(),
          server.getSession().getID(),
          server.getViewSession(task.getView()).getID(),
          server.getComponentID(ServerComponentInfo.TASK));

        v1 = depsCmd.getDependencies();

        for (int i = 0; i < v1.size(); i++) {
          v.addElement(v1.elementAt(i));
        }
      }

      return(v);
    }
  };


  /**
   * Null arguments are reported through Assert.internalError before methodFor runs.
   */
  public static Vector get(Server server, QueryManager query) {
    if (server == null) Assert.internalError("GetMethods.get(), server=null");
    if (query == null) Assert.internalError("GetMethods.get(), query=null");

    GetMethod m = methodFor(query, server);

    // TYPE is optional here; properties are loaded only when it is present and the server supports
    // that type.
    String type = (String)query.getParameter(TYPE);
    if (type != null && server.isTypeSupported(type)) {
      server.typeForName(type).ensureProperties();
    }

    Vector v = m.execute(server, query);

    // Every strategy must return a non-null vector; a null one is reported as an internal error.
    if (v == null) Assert.internalError("GetMethods.get(), v=null");
    return(v);
  }

  /**
   * Maps query type plus TYPE and container parameters to a strategy; any combination not listed
   * below leaves m null, which is reported at the end.
   */
  private static GetMethod methodFor(QueryManager query, Server server) {
    GetMethod m = null;

    if (query == null) Assert.internalError("GetMethods.methodFor(), query=null");

    if (query.getType().equals(Types.BULK_CONTAINED_BY)) {
      Vector container
        = (Vector)query.getParameter(CONTAINER_LIST);

      // Only the first element is checked: it must be a Folder whose type name is exactly
      // "Folder"; otherwise no strategy is chosen.
      if (container == null) Assert.internalError("GetMethods.methodFor(), containers=null");

      // Currently, we only support bulk getContainedBy() for Folders
      if (container.size() > 0 &&
          container.elementAt(0) instanceof Folder &&
          ((Item)container.elementAt(0)).getType().getName().equals("Folder")) {
        m = ITEMS_IN_FOLDER;
      }
    // ----------------------------------------
    } else if (query.getType().equals(Types.CONTAINED_BY)) {
        // TYPE must be non-null for these query types, since equals is called on it directly.
        String type = (String)query.getParameter(TYPE);
        final Object ctnr = query.getParameter(CONTAINER);
        if (type.equals("Label") && ctnr instanceof View) {
          m = LABELS_IN_VIEW;
        } else if (type.equals("PromotionModel") && ctnr instanceof View) {
          m = PROMOTIONMODEL_IN_VIEW;
        } else if (type.equals("Folder") && ctnr instanceof View) {
          m = FOLDERS_IN_VIEW;
        } else if (type.equals("WorkRecord") && ctnr instanceof Task) {
          m = WORKRECORDS_FOR_TASK;
        } else if (type.equals("TaskDependency") && ctnr instanceof Task) {
          m = DEPENDENCIES_OF_TASK;
        }
    // ----------------------------------------
    } else if (query.getType().equals(Types.ALL_OF_TYPE)) {
      String type = (String)query.getParameter(TYPE);
      if (type.equals("Type")) {
        m = ALL_SCHEMAS;
      } else if (type.equals("User")) {
        m = ALL_USERS;
      }
    // ----------------------------------------
    } else if (query.getType().equals(Types.VERSIONS_OF)) {
       // The versioned object must be an Item; VERSIONS is still assigned after a non-Item is
       // reported.
       final Object obj = query.getParameter(VERSIONED_OBJECT);
       if (!(obj instanceof Item)) {
           Assert.internalError("GetMethods.methodFor(), !instance(item)");
       }
       m = VERSIONS;
    }

    if (m == null) Assert.internalError("GetMethods.methodFor(), method=null");
    return(m);
  }

  private static boolean hasViewIDProperty(Item item)
  {
    // Only item types that declare a ViewID property get that replica value set on their revision
    // items.
    return item.getType().hasPropertyForName("ViewID");
  }
}
