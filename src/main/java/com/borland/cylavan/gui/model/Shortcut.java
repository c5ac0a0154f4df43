/*
 * Reads and writes XML shortcut files that reopen a project view together with a chosen component
 * type, folder, filters, selected items and viewer, and opens or saves view-compare-merge session
 * files, chosen by file suffix. Reading runs in two passes: parseAndOpenProjectShortcut checks the
 * required elements and attributes, then resolveProjectShortcut looks each referenced object up on
 * a live server and packs the results into a Shortcut, which exposes them through read-only
 * getters as a ShortcutContainer. Writing goes the other way: every createShortcut overload
 * funnels into one private writer that emits the same XML from any ShortcutContainer. When the
 * context supplies a MultipleOpenMgr, servers, projects and views that failed to resolve are
 * recorded there, so later opens of them return null without retrying.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.model.action.VCMSessionData;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.DuplicateServerListEntryException;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.ISO8601;
import com.borland.cylavan.impl.util.XMLUtils;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Shortcut
  implements ShortcutContainer
{
  /**
   * Stands in for null message arguments in throwIOException, so Res.formatKey always receives
   * three non-null values.
   */
  private static String EMPTY_STRING = "";

    private Shortcut()
  {

  }

  /**
   * Only the static factories call this; every argument except the view may be null, and
   * openVCMShortcut passes nulls and zero for all of them.
   */
  private Shortcut(View view, Type type, boolean fullScope, int viewType,
                   Folder folder, Filter filter, IViewMembers items,
                   Filter cpFilter, String cpViewer)
  {
    m_view = view;
    m_type = type;
    m_fullScope = fullScope;
    m_viewType = viewType;
    m_folder = folder;
    m_filter = filter;
    m_items = items;
    m_cpFilter = cpFilter;
    m_selectedViewer = cpViewer;
  }

  /**
   * Compares the text from the last dot onward, lower-cased, so "a.VCMX" gives ".vcmx" and
   * matches. A name with no dot, such as "session", is never treated as a session file.
   */
  public static boolean isVCM(File loc)
  {
    String name = loc.getName();
    int dotLoc = name.lastIndexOf('.');
    if (dotLoc >= 0)
    {
        String sfx = name.substring(dotLoc).toLowerCase();
        return VCM_LOCAL_SESSION_SUFFIX.equals(sfx) ||
               VCM_FULL_SESSION_SUFFIX.equals(sfx);
    }
    return false;
  }

  /**
   * Session files are restored directly, and anything else is parsed as XML. A path that is
   * missing or is a directory ends in an IOException naming that path.
   */
  public static Shortcut openShortcut(File loc,
                                      ShortcutContext context)
       throws java.io.IOException, XMLException
  {
      if (loc.isFile() && loc.exists() && !loc.isDirectory())
      {
          if (isVCM(loc))
          {
              return openVCMShortcut(loc, context);
          }
          FileInputStream stream =  new FileInputStream(loc);
          return openShortcut(stream, context);
      }
      throw new java.io.IOException(
          Res.formatKey(Res.SHORTCUT_PARSE_BAD_FILE_ERROR_MSG,
                              new Object[] {loc.getPath()}));
  }

  private static Shortcut openVCMShortcut(File loc,
                                          ShortcutContext context)
      throws IOException
  {
      // Any failure while restoring, including runtime errors, is wrapped in a NestedException
      // that carries the path in its message.
      Session session;
      try
      {
          // Sessions opened from a workspace shortcut are not persisted.
          //
          boolean isPersisted = !context.isWorkspaceShortcut();
          session = Session.restoreFrom(loc, isPersisted);
      }
      catch (Throwable t)
      {
          throw new NestedException(
              Res.formatKey(Res.SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG,
                            new Object[] {loc.getPath()}),
              t);
      }

      // The session's host, port and connection type are matched against the saved server list, so
      // a saved entry is reused when one exists.
      ServerInfo info = session.getServerInfo();
      info = getServerInfo(info.getHost(),
                           info.getPort(),
                           info.getConnectionType());
      Server server = context.getServer(info);
      // A null server from the context means no connection was made, and the open gives no
      // shortcut instead of failing.
      if (server == null)
      {
          return null;
      }
      VCMSessionData data = VCMSessionData.getData(session);

      session.connect(server);
      // The suffix test here is case-sensitive. Only a local session file ending in lower-case
      // ".vcms" records its absolute path in the session data, for example "C:\s\a.vcms".
      if (loc.getName().endsWith(VCM_LOCAL_SESSION_SUFFIX))
      {
          data.m_filename = loc.getAbsolutePath();
      }
      // The resulting shortcut holds only the merge preview as its view. Type, folder, filters,
      // items and viewer stay null, and the view type is 0.
      return new Shortcut(session.getMergePreview(), null, false, 0, null,
                          null, null, null, null);
  }

  public static Shortcut openShortcut(String shortcutString, ShortcutContext context)
       throws XMLException, IOException
  {
      // The text is encoded as UTF-8 so that it agrees with the encoding the writer declares in
      // its XML header.
      InputStream istream =
          new ByteArrayInputStream(shortcutString.getBytes("UTF-8"));
      return openShortcut(istream, context);
  }

  public static Shortcut openShortcut(InputStream stream, ShortcutContext context)
     throws XMLException, IOException
  {
    XMLDocument document = XMLDocument.build(stream, true);

    XMLElement root = document.getRootElement();

    // Errors are raised in order: a missing root, then a missing version attribute, then any
    // version other than exactly "1.0".
    if (root == null || !root.getName().equals("starteamshortcut"))
      throwIOException(Res.SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG,
                                        "<starteamshortcut>");

    String ver = getAttributeVal(root, "version");

    if (ver == null)
      throwIOException(Res.SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG,
                                        "version",
                                        "<starteamshortcut>");

    if (!ver.equals("1.0"))
      throwIOException(Res.SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG,
                                        ver);

    // Only the first project shortcut child is used. A view-compare shortcut is rejected with its
    // own message, and a root with neither child is an error.
    XMLElement proj = getTagInList("projectshortcut", root.getChildren());

    Shortcut shortcut = null;

    if (proj != null)
    {
      shortcut = parseAndOpenProjectShortcut(proj, context);
    }
    else
    {
      XMLElement viewcomp = getTagInList("viewcompareshortcut", root.getChildren());
      if (viewcomp != null)
        throw new IOException(Res.getString(Res.SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG));

      throwIOException(Res.SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG,
                                        "projectshortcut", "<viewcompareshortcut>");
    }

    // The result can still be null when the server, project or view is unreachable or was recorded
    // as invalid in the manager.
    return shortcut;
  }

  /**
   * Checks structure before anything touches the server. The server, project and view elements are
   * required, and the server's protocol must parse to 6. The selected viewer and component are
   * optional, but each one that is present must carry its id or guid attribute.
   */
  private static Shortcut parseAndOpenProjectShortcut(XMLElement projectRoot,
                                                      ShortcutContext context)
     throws IOException
  {
    XMLElement[] list = projectRoot.getChildren();

    XMLElement server = getTagInList("server", list);
    XMLElement project = getTagInList("project", list);
    XMLElement view = getTagInList("view", list);

    if (server == null || project == null || view == null)
      throwIOException(Res.SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG,
                                        "<server>",
                                        "<project>",
                                        "<view>");

    checkHasAttribute(server, "host", "server");

    int protocol = checkIntAttribute(server, "protocol", "server");

    if (protocol != 6)
      throwIOException(Res.SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG,
                                       Integer.toString(protocol));

    // Only confirms that the endpoint is an integer. The value itself is read again in
    // getServerInfo.
    checkIntAttribute(server, "endpoint", "server");

    checkHasID("project", project);

    checkHasID("view", view);

    checkHasID("selectedviewer", list);

    XMLElement component = getTagInList("component", list);

    if (component != null)
    {
      checkHasAttribute(component, "guid", "component");

      XMLElement[] nodes = component.getChildren();

      checkHasID("selectedfolder", nodes);

      checkHasID("selectedfilter", nodes);

      checkItemsHaveID("selecteditems", nodes);
    }

    return resolveProjectShortcut(projectRoot, context);
  }

  /**
   * Returns the parsed integer. A missing attribute fails in checkHasAttribute, and text such as
   * "x" fails with the protocol-value message whatever the attribute is.
   */
  private static int checkIntAttribute(XMLElement node, String attr, String sID)
              throws IOException
  {
    int val = 0;

    String sVal = checkHasAttribute(node, attr, sID);

    try
    {
      val = Integer.parseInt(sVal);
    }
    catch (NumberFormatException e)
    {
      throwIOException(Res.SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG, sVal);
    }

    return val;
  }

  /**
   * Returns the attribute text, never null; if the attribute is absent it throws, naming the
   * attribute and the tag in angle brackets.
   */
  private static String checkHasAttribute(XMLElement node, String attr, String sID)
     throws IOException
  {
    String s = getAttributeVal(node, attr);

    if (s == null)
      throwIOException(Res.SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG,
                                        attr,
                                        "<" + sID + ">");
    return s;
  }

  private static void checkHasID(String sID, XMLElement node)
     throws IOException
  {
    checkHasAttribute(node, "id", sID);
  }

  /**
   * Looks up the first child with the tag name and checks its id only if the child exists, so an
   * absent optional element passes.
   */
  private static void checkHasID(String sID, XMLElement[] nodes)
     throws IOException
  {
    XMLElement node = getTagInList(sID, nodes);

    if (node != null)
      checkHasID(sID, node);
  }

  /**
   * Only children named "item" are checked; other child tags under the element are ignored.
   */
  private static void checkItemsHaveID(String sID, XMLElement[] nodes)
     throws IOException
  {
    XMLElement selitems = getTagInList(sID, nodes);
    if (selitems != null)
    {
      XMLElement[] items = selitems.getChildren();
      for (int i = 0; i < items.length; i++)
      {
        XMLElement node = items[i];
        if (node.getName().equals("item"))
          checkHasID("item", node);
      }
    }
  }

  /**
   * Walks from server to project to view, and then optionally to type, folder, filter, items and
   * change-package filter, filling each field of the new Shortcut. It returns null when the server
   * is unavailable or the project or view is skipped through the manager. Errors from other
   * lookups propagate as IOException.
   */
  private static Shortcut resolveProjectShortcut(XMLElement projectRoot, ShortcutContext context)
          throws IOException
  {
    Shortcut shortcut = null;

    XMLElement[] list = projectRoot.getChildren();

    XMLElement server = getTagInList("server", list);
    XMLElement project = getTagInList("project", list);
    XMLElement view = getTagInList("view", list);
    XMLElement type = getTagInList("component", list);

    // The result is null only if the port or protocol text fails to parse, which the earlier
    // validation pass already rules out.
    ServerInfo info = getServerInfo(server);
    Server s = null;
    MultipleOpenMgr moMgr = context.getMultipleOpenMgr();
    if (info != null)
    {
      // A server already recorded as invalid is skipped at once, so opening many shortcuts to one
      // unreachable server does not retry it each time.
      if (moMgr != null && moMgr.isInvalidServer(info))
        return null;
      s = context.getServer(info);
      // A failed connection is recorded so that later opens return early at the check above.
      if (s == null && moMgr != null)
        moMgr.makeInvalidServer(info);
    }

    if (s != null)
    {
      Project p = findProject(s, project, moMgr);
      if (p == null)
        return null;

      View v = findView(p, view, moMgr);
      if (v == null)
        return null;

      // The viewer id is read straight from the XML and is not resolved against the server.
      String cpViewer = getAttributeVal(getTagInList("selectedviewer", list), "id");

      Filter cpFilter = null;
      Type t = null;
      boolean fullscope = false;
      int viewType = 0;
      Folder folder = null;
      Filter filter = null;
      IViewMembers items = null;

      if (type != null)
      {
        // Folder, filters and items are resolved only when the component's GUID names a known
        // type. Otherwise the shortcut keeps the view with a null type.
        if ((t = findType(s, type)) != null)
        {
          fullscope = getFullScope(type);
          viewType = getListView(type);

          XMLElement[] tlist = type.getChildren();

          XMLElement folderNode = getTagInList("selectedfolder", tlist);
          try
          {
            // A folder missing from the view's cached tree is retried once after refreshing the
            // folders. A second failure propagates as IOException.
            folder = findFolder(v, folderNode);
          }
          catch (IOException e)
          {
            v.refreshFolders();
            folder = findFolder(v, folderNode);
          }

          filter = findFilter(t, getTagInList("selectedfilter", tlist));

          // Negative item ids are dropped here, so they never count toward the size comparisons
          // below.
          ObjectList ids = getItemIDs(getTagInList("selecteditems", tlist));
          // Change-package members are looked up by id in the view. A count different from the
          // number of ids triggers one cache refresh and a second lookup; an empty id list gives
          // null and no refresh.
          if (SDKTypeUtils.isChangePackage(t))
          {
              items = findViewMembers(v, t, ids);
              if (items != null && items.size() != ids.size())
              {
                  v.getChangePackages().getCache().refresh();
                  items = findViewMembers(v, t, ids);
              }
          }
          else
          {
              items = findItems(folder, ids, t, fullscope);
              // Retries after refreshing the folder's item cache when nothing or too few items
              // were found. The depth argument is -1 for full scope and 0 otherwise, matching the
              // populate call in findItems.
              if (folder != null && (items == null || items.size() != ids.size()))
              {
                  // If the item was not found in the current cache,
                  // refresh the folders item cache and attempt to find them again.
                  folder.refreshItems((Item.Type) t, new PropertyCollection(t.getProperties().find("CreatedUserID")), (fullscope ? -1 : 0));
                  items = findItems(folder, ids, t, fullscope);
              }
          }

          // Resolved through the same type as the main filter. A missing or unmatched element
          // leaves it null.
          cpFilter = findFilter(t, getTagInList("selectedcpfilter", tlist));
        }
      }

      shortcut = new Shortcut(v, t, fullscope, viewType,
                              folder, filter, items, cpFilter,
                              cpViewer);
    }

    return shortcut;
  }

  /**
   * Port and protocol must both parse as integers; otherwise the result is null. A missing host
   * attribute passes through as a null address.
   */
  private static ServerInfo getServerInfo(XMLElement serverNode)
  {
    String address = getAttributeVal(serverNode, "host");

    String sPort = getAttributeVal(serverNode, "endpoint");

    String sProtocol = getAttributeVal(serverNode, "protocol");

    int port;
    int protocol;

    try
    {
      port = Integer.parseInt(sPort);

      protocol = Integer.parseInt(sProtocol);
    }
    catch (NumberFormatException e)
    {
      return null;
    }

    return getServerInfo(address, port, protocol);
  }

  /**
   * Returns the saved entry whose host, port and connection type all match. Otherwise it builds a
   * new, unsaved entry with connection type 6, no compression and no encryption, whatever protocol
   * was passed in.
   */
  public static ServerInfo getServerInfo(String address,
                                         int port,
                                         int protocol)
  {
    ServerInfo[] servers = getServerInfoList();

    if (servers != null)
    {
      for (int i = 0; i < servers.length; i++)
      {
        ServerInfo s = servers[i];
        if (s.getHost().equals(address)
             && s.getPort() == port
             && s.getConnectionType() == protocol)
          return servers[i];
      }
    }

    ServerInfo serverInfo;

    serverInfo = new ServerInfo();
    try
    {
      // The description value is arbitrary.
      //
      serverInfo.setDescription(address + String.valueOf(port));
    }
    catch (DuplicateServerListEntryException ex)
    {
    }

    serverInfo.setConnectionType(6);
    serverInfo.setHost(address);
    serverInfo.setPort(port);
    serverInfo.setCompression(false);
    serverInfo.setEncryption(Server.EncryptionAlgorithm.NULL);

    return serverInfo;
  }

  /**
   * Throws when the id is not a number or no refreshed project has it, recording the miss in the
   * manager first. It returns null only when the manager already marks the project invalid, which
   * resolveProjectShortcut treats as a quiet skip.
   */
  private static Project findProject(Server server,
                                     XMLElement projectNode,
                                     MultipleOpenMgr moMgr)
           throws IOException
  {
    String sID = getAttributeVal(projectNode, "id");
    String name = getAttributeVal(projectNode, "name");

    int id = 0;
    try
    {
        id = Integer.parseInt(sID);
    }
    catch (NumberFormatException e)
    {
        throwIOException(Res.SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG, name, sID);
    }

    if (moMgr == null || !moMgr.isInvalidProject(server, id))
    {
        Project[] projects = SDKTypedResourceUtils.getRefreshedProjects(server);
        for (int i = 0; i < projects.length; i++)
        if (projects[i].getID() == id)
          return projects[i];

        if (moMgr != null)
            moMgr.makeInvalidProject(server, id);

        throwIOException(Res.SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG, name, sID);
    }
    return null;
  }

  private static View findView(Project project,
                               XMLElement viewNode,
                               MultipleOpenMgr moMgr)
    throws IOException
  {
      String sID = getAttributeVal(viewNode, "id");
      String name = getAttributeVal(viewNode, "name");
      String path = getAttributeVal(viewNode, "path");

      // Check for view configuration information. Only one of the
      // values (label, time or promotion state) is used. The
      // label is checked first, then time and finally promotion state.
      //
      int id = 0;
      try
      {
          id = Integer.parseInt(sID);
      }
      catch (NumberFormatException e)
      {
          throwIOException(Res.SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG, name, path, sID);
      }

      // A view already marked invalid returns null before any refresh or configuration parsing
      // takes place.
      if (moMgr != null && moMgr.isInvalidView(project, id))
          return null;

      String cfgtime = getAttributeVal(viewNode, "configtime");
      String cfglabel = getAttributeVal(viewNode, "configlabel");
      String cfgpromotion = getAttributeVal(viewNode, "configpromotion");

      View[] views = SDKTypedResourceUtils.getRefreshedViews(project);
      View view = null;

      for (int i = 0; i < views.length; i++)
      if (views[i].getID() == id)
      {
          view = views[i];
          break;
      }

      if (view == null)
      {
          if (moMgr != null)
              moMgr.makeInvalidView(project, id);

          throwIOException(Res.SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG, name, path, sID);
      }

      // The label, time and promotion-state ids must be numeric or ISO 8601 text; otherwise the
      // open fails with a configuration-specific message.
      if (cfglabel != null)
      {
          int labelID = 0;
          try
          {
              labelID = Integer.parseInt(cfglabel);
          }
          catch (NumberFormatException e)
          {
              throwIOException(Res.SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG, cfglabel);
          }

          ViewConfiguration vc = ViewConfiguration.createFrom(view.findLabel(labelID));

          // Create a temporary view based on the view label.
          //
          view = new View(view, vc);
      }
      else if (cfgtime != null)
      {
          try
          {
              long time = ISO8601.parse(cfgtime);
              DateTime date = new DateTime(time);
              ViewConfiguration vc = ViewConfiguration.createFrom(date);

              // Create a temporary view based on the configuration time.
              //
              view = new View(view, vc);
          }
          catch (Throwable e)
          {
              throwIOException(Res.SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG, cfgtime);
          }
      }
      else if (cfgpromotion != null)
      {
          int promoID = 0;
          try
          {
              promoID = Integer.parseInt(cfgpromotion);
          }
          catch (NumberFormatException e)
          {
              throwIOException(Res.SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG, cfgpromotion);
          }

          ViewConfiguration vc = ViewConfiguration.createFrom(view.getPromotionModel().findPromotionState(promoID));

          // Create a temporary view based on the PromotionState.
          //
          view = new View(view, vc);
      }
      return view;
  }

  /**
   * Matches the GUID against the canonical form of each component type's GUID and stops at the
   * first hit. If none match, the change-package type is tried, with any error from it swallowed.
   * If both fail, the open throws, naming the type and GUID.
   */
  private static Type findType(Server s,
                               XMLElement typeNode)
              throws IOException
  {
    String guid = getAttributeVal(typeNode, "guid");
    String name = getAttributeVal(typeNode, "name");

    TypeCollection types = s.getTypes();

    Type type = null;

    for (int i = 0; type == null && i < types.size(); i++)
    {
      Type t = (Type)types.get(i);

      if (t.isComponentType())
      {
        if (guid.equals(t.getComponentGUID().getCanonicalFormat()))
          type = t;
      }
    }

    if (type == null)
    {
      try
      {
        Type t = s.getTypes().CHANGE_PACKAGE;
        if (guid.equals(t.getComponentGUID().getCanonicalFormat()))
          type = t;   // returns a special type, not a component.
      }
      catch (Throwable ex)
      {
      }
    }

    if (type == null)
      throwIOException(Res.SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG,
                                        name, guid);
    return type;
  }

  /**
   * Only "yes", in any letter case, enables full scope. A missing attribute or any other text
   * means false.
   */
  private static boolean getFullScope(XMLElement typeNode)
  {
    String fullScope = getAttributeVal(typeNode, "fullscope");
    if (fullScope != null)
      return fullScope.equalsIgnoreCase("yes");
    return false;
  }

  /**
   * Maps "list" to 0 and "tree" to 1, in any letter case; anything else, including a missing
   * attribute, gives 0.
   */
  private static int getListView(XMLElement typeNode)
  {
    String viewType = getAttributeVal(typeNode, "viewtype");
    if (viewType != null)
    {
      if (viewType.equalsIgnoreCase("list"))
        return 0;
      if (viewType.equalsIgnoreCase("tree"))
        return 1;
    }
    return 0;
  }

  /**
   * Returns null when there is no view or no folder element. A non-numeric id, or an id not found
   * under the root folder, throws the folder-not-found message.
   */
  private static Folder findFolder(View view,
                                   XMLElement folderNode)
    throws IOException
  {
    Folder folder = null;

    if (view != null && folderNode != null)
    {
      String sID = getAttributeVal(folderNode, "id");
      String name = getAttributeVal(folderNode, "name");
      String path = getAttributeVal(folderNode, "path");

      try
      {
        int id = Integer.parseInt(sID);

        folder = FolderModel.findFolder(view.getRootFolder(), id);

        if (folder == null)
          throwIOException(Res.SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG,
                                            name, path, sID);

      }
      catch (NumberFormatException e)
      {
        throwIOException(Res.SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG,
                                            name, path, sID);
      }
    }

    return folder;
  }

  /**
   * Unlike the folder lookup, a well-formed id that matches none of the type's filters just gives
   * null, so the shortcut opens without that filter.
   */
  private static Filter findFilter(Type type,
                                   XMLElement filterNode)
    throws IOException
  {
    Filter filter = null;

    if (type != null && filterNode != null)
    {
      String sID = getAttributeVal(filterNode, "id");
      String name = getAttributeVal(filterNode, "name");

      int id = 0;
      try
      {
        id = Integer.parseInt(sID);
      }
      catch (NumberFormatException e)
      {
        throwIOException(Res.SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG,
                                          name, sID);
      }

      Filter[] filters = type.getFilters();

      for (int i = 0; i < filters.length; i++)
      {
        if (filters[i].getID() == id)
        {
          filter = filters[i];
          break;
        }
      }
    }

    return filter;
  }

  /**
   * Always returns a list, which is empty when the element is absent. For example, ids "5", "-1"
   * and "7" give [5, 7], while a non-numeric id throws the item-not-found message.
   */
  private static ObjectList getItemIDs(XMLElement itemsNode)
    throws IOException
  {
    ObjectList ids = new ObjectList();

    if (itemsNode != null)
    {
      XMLElement[] list = itemsNode.getChildren();
      for (int i = 0; i < list.length; i++)
      {
        XMLElement node = list[i];

        if (node.getName().equals("item"))
        {
          String sID = getAttributeVal(node, "id");

          try
          {
            Integer id = new Integer(sID);

            if (id.intValue() >= 0)
              ids.add(id);
          }
          catch (NumberFormatException e)
          {
            throwIOException(Res.SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG,
                                              sID);
          }
        }
      }
    }
    return ids;
  }

  /**
   * Returns an empty list when there is no folder or no ids. It returns null when the search ran
   * but matched nothing. With full scope, the folder is populated to depth -1 first, but only if
   * the type has a CreatedUserID property.
   */
  private static IViewMembers findItems(Folder folder, ObjectList ids, Type type,
          boolean fullscope)
  {
    ViewMemberList items = new ViewMemberList();

    if (folder != null && ids != null && ids.size() > 0)
    {
      if (fullscope && (type.getProperties().find("CreatedUserID") != null))
      {
          folder.populate((Item.Type)type,
                          new PropertyCollection(type.getProperties().find("CreatedUserID")),
                          -1);
      }

      getItems(folder, type, items, ids, fullscope);
      if (items.size() == 0)
        items = null;
    }

    return items;
  }

  /**
   * Returns null unless the view, type and a non-empty id list are all present. Each id is looked
   * up as a view member, and the result is passed to addValid.
   */
  private static IViewMembers findViewMembers(View view, Type type, ObjectList ids)
  {
      ViewMemberList list = null;
      if (view != null && type != null && ids != null && ids.size() > 0)
      {
          list = new ViewMemberList();
          ObjectIterator iter = ids.iterator();
          while (iter.hasNext())
          {
              Integer id = (Integer)iter.next();
              list.addValid(view.findViewMember((ViewMember.Type)type, id));
          }
      }
      return list;
  }

  private static void throwIOException(String key, String arg1) throws java.io.IOException
  {
    throwIOException(key, arg1, null, null);
  }

  private static void throwIOException(String key, String arg1, String arg2)
                 throws java.io.IOException
  {
    throwIOException(key, arg1, arg2, null);
  }

  /**
   * Always throws. Callers still need their own return or else branch, because the compiler cannot
   * see that this never returns normally.
   */
  private static void throwIOException(String key,
                                       String arg1, String arg2, String arg3)
                 throws java.io.IOException
  {
    throw new java.io.IOException(
      Res.formatKey(key,
                          new Object[] {arg1 == null ? EMPTY_STRING : arg1,
                                        arg2 == null ? EMPTY_STRING : arg2,
                                        arg3 == null ? EMPTY_STRING : arg3}));
  }

  /**
   * Appends to the shared list every item of the folder whose id is in the id list. The inner loop
   * stops at the first match, so each item is added at most once per folder. New or user-invisible
   * folders and their subfolders are skipped. When recursing, the copied id list is passed down to
   * each subfolder.
   */
  private static void getItems(Folder folder,
                               Type type,
                               ViewMemberList items,
                               ObjectList ids,
                               boolean recurse)
  {
    Object[] idsArr = new Object[ids.size()];
    ids.toArray(idsArr);

    ObjectList remainingIds = new ObjectList(ids.size());
    remainingIds.addAll(idsArr);

    if (folder.isNew() || !folder.getUserVisible())
      return;

    Item[] allItems = ItemsManager.getFolderItems(folder, type);

    for (int i = 0; i < allItems.length && remainingIds.size() > 0; i++)
    {
      for (int j = 0; j < remainingIds.size(); j++)
      {
        Integer id = (Integer)remainingIds.get(j);
        if (allItems[i].getItemID() == id.intValue())
        {
          items.add(allItems[i]);
          break;
        }
      }
    }

    if (recurse && remainingIds.size() > 0)
    {
      Folder[] subs = folder.getSubFolders();

      for (int i = 0; i < subs.length; i++)
        getItems(subs[i], type, items, remainingIds, recurse);
    }
  }

  /**
   * Returns null if the default server list file cannot be loaded for any reason, and
   * getServerInfo then builds a new entry.
   */
  private static ServerInfo[] getServerInfoList()
  {
    ServerInfoCollection list = null;
    try
    {
      File file = ServerInfoCollection.getDefaultFile();
      list = new ServerInfoCollection(file);
    }
    catch (Throwable t)
    {
      return null;
    }

    return (ServerInfo[])list.toArray(new ServerInfo[0]);
  }

  private static String getAttributeVal(XMLElement node, String attribute)
  {
    return node != null ? node.getAttributeValue(attribute) : null;
  }

  /**
   * Returns the first element with an exactly matching name, or null when none matches. The array
   * itself must not be null.
   */
  private static XMLElement getTagInList(String tagname, XMLElement[] list)
  {
    if (list.length > 0)
    {
      for (int i = 0; i < list.length; i++)
      {
        XMLElement node = list[i];
        if (node.getName().equals(tagname))
          return node;
      }
    }
    return null;
  }

  /**
   * Creates a Shortcut to the current view and writes it to file 'file'.
   */
  public static void createShortcut(File file, CylaVanDesktop desktop, View view)
     throws IOException
  {
    // The check reads a directory named file_name as unsaveable before anything is opened.
    String file_name = file.getName();
    if(file.isDirectory())
    {
      throwIOException(Res.SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG, file_name);
    }

    // Merge previews are saved as session files instead of XML. Content is included only when the
    // name ends in the full-session suffix, for example "a.vcmx".
    if (view instanceof MergePreview)
    {
      boolean includeContent = file.getName().endsWith(VCM_FULL_SESSION_SUFFIX);
      Session session = ((MergePreview)view).getSession();
      session.saveTo(file, includeContent);
      return;
    }
    else
    {
      OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
      createShortcut(out, desktop, view);
      out.close();
    }
  }

  public static void createShortcut(OutputStream stream,
                                    CylaVanDesktop desktop,
                                    View view)
                                throws IOException
  {
    // The desktop and view decide which container supplies the selections written out.
    ShortcutContainer container =
        DialogUtils.getWorkspaceShortcutContainer(desktop, view);

    createShortcut(stream, container);
  }

  public static void createShortcut(File file,
                                    ShortcutContainer container)
     throws IOException
  {
    String file_name = file.getName();
    if(file.isDirectory())
    {
      throwIOException(Res.SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG, file_name);
    }

    // The name is validated before the output stream is opened, so a rejected name does not create
    // or truncate the file.
    FileUtils.validateFileName(file_name);

    FileOutputStream stream = new FileOutputStream(file);
    createShortcut(stream, container);
  }

  /**
   * Collects output in memory: each write call appends one char made from the given value.
   */
  private static class StringOutputStream extends OutputStream
    {
        private StringBuffer builder = new StringBuffer();

        public void write(int b) throws java.io.IOException
        {
            builder.append((char)b);
        }
        public String getString()
        {
            return builder.toString();
        }
    }
    
  /**
   * Returns the same XML that a file would receive. With no view in the container, the result is
   * an empty string.
   */
  public static String createShortcut(ShortcutContainer container) throws java.io.IOException
  {
      StringOutputStream stream = new StringOutputStream();
      createShortcut(stream, container);
      return stream.getString();
  }


  /**
   * Writes the XML that openShortcut reads, with CRLF line ends and UTF-8 encoding. The finally
   * block closes the writer and, through it, the caller's stream. With no view, nothing is written
   * and the stream is left untouched.
   */
  private static void createShortcut(OutputStream stream,
                                     ShortcutContainer container) throws java.io.IOException
  {
    BufferedWriter out = null;

    try
    {
        View view = container.getView();
        
        if (view == null)
        {
            return;
        }
        
        out = new BufferedWriter(new OutputStreamWriter(stream, EncodingSupport.getUTF8()));
        String EOL = "\r\n";

        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+EOL);

        out.write("<starteamshortcut version=\"1.0\">"+EOL);
        
        out.write("  <projectshortcut>"+EOL);

        out.write("    <server");
        writeAtt(out, "host", view.getServer().getAddress());
        writeAtt(out, "endpoint", Integer.toString(view.getServer().getPort()));
        // The protocol written here must be 6 for the file to read back, since parsing rejects any
        // other value.
        writeAtt(out, "protocol", Integer.toString(view.getServer().getProtocol()));
        out.write("/>"+EOL);

        out.write("    <project");
        writeAtt(out, "id", Integer.toString(view.getProject().getID()));
        writeAtt(out, "name", view.getProject().getName());
        out.write("/>"+EOL);

        out.write("    <view");
        writeAtt(out, "id", Integer.toString(view.getID()));
        writeAtt(out, "name", view.getName());
        writeAtt(out, "path", view.getFullName());

        // Write view configuration information
        //
        ViewConfiguration config = view.getConfiguration();
        // The reader ignores configname; only the attribute written by the branches below is used
        // to rebuild the configuration.
        writeAtt(out, "configname", config.toString());
        if (config.isTimeBased())
        {
            // Time is written as an ISO 8601 GMT string, which findView parses back with the same
            // utility.
            writeAtt(out, "configtime",
                     ISO8601.toGMTString(config.getTime().toJavaMsec()));
        }
        else if (config.isLabelBased())
        {
            writeAtt(out, "configlabel", Integer.toString(config.getLabel().getID()));
        }
        else if (config.isPromotionStateBased())
        {
            writeAtt(out, "configpromotion", Integer.toString(config.getPromotionState().getID()));
        }

        out.write("/>"+EOL);

        if (container.getSelectedViewer() != null)
        {
          out.write("    <selectedviewer");
          writeAtt(out, "id", container.getSelectedViewer());
          out.write("/>"+EOL);
        }

        Type type = container.getType();
        // A type without a component GUID writes no component section, so folder, filters and
        // items are lost. Reopening such a shortcut gives a null type.
        if (type != null && type.getComponentGUID() != null)
        {
	        out.write("    <component");
	        writeAtt(out, "guid", type.getComponentGUID().getCanonicalFormat());
	        writeAtt(out, "name", type.getDisplayName());
	        int viewType = container.getViewType();
	        // A tree setting on a type that does not support trees is written as "list". Any view
	        // type other than 0 or 1 is also written as "list".
	        if (viewType == 1 && !SDKTypeUtils.isTreeType(type))
	          viewType = 0;
	        String vtype;
	        if (viewType == 0)
	          vtype = "list";
	        else if (viewType == 1)
	          vtype = "tree";
	        else
	          vtype = "list";
	        writeAtt(out, "fullscope", container.isFullScope() ? "yes" : "no");
	        writeAtt(out, "viewtype", vtype);
	        out.write(">"+EOL);
	
	        Folder folder = container.getFolder();
	        if (folder != null)
	        {
	            out.write("    <selectedfolder");
	            writeAtt(out, "id", Integer.toString(folder.getItemID()));
	            writeAtt(out, "name", folder.getName());
	            writeAtt(out, "path", folder.getFolderHierarchy());
	            out.write("/>"+EOL);
	        }
	
	        writeFilter(out, container.getFilter(), "selectedfilter");
	
	        writeItems(out, container.getSelectedItems(), "selecteditems");
	
	        writeFilter(out, container.getCPFilter(), "selectedcpfilter");
	
	        out.write("  </component>"+EOL);
        }

        out.write("  </projectshortcut>"+EOL);

        out.write("</starteamshortcut>");

    }
    finally
    {
      if (out != null)
        out.close();
    }
  }

  /**
   * A null filter writes nothing. The element name comes from the caller, so the same method
   * produces both the main filter and the change-package filter.
   */
  private static void writeFilter(BufferedWriter out, Filter filter, String filterID)
    throws IOException
  {
    if (filter != null)
    {
      out.write("    <");
      out.write(filterID);

      writeAtt(out, "id", Integer.toString(filter.getID()));
      writeAtt(out, "name", filter.getName());
      out.write("/>\r\n");
    }
  }

  /**
   * The wrapper element is written only if at least one item has a non-negative id. Negative-id
   * items are skipped, matching getItemIDs, which drops them when reading.
   */
  private static void writeItems(BufferedWriter out, IViewMembers items, String sID)
    throws IOException
  {
    String EOL = "\r\n";
      if (items != null && items.size() > 0) {
          boolean bfound = false;
          for (int i = 0; i < items.size(); i++) {
              if (items.getAt(i).getID() >= 0) {
                  bfound = true;
                  break;
              }
          }
          if (bfound) {
              out.write("    <" + sID + ">" + EOL);
        for (int i = 0; i < items.size(); i++) {
            ViewMember item = items.getAt(i);
                      if (item.getID() >= 0) {
            out.write("      <item");
            writeAtt(out, "id", Integer.toString(item.getID()));
            writeAtt(out, "name", SDKDisplayNames.getItemPrimaryDescriptor(item));
            out.write("/>"+EOL);
                      }
        }
        out.write("    </" + sID + ">"+EOL);
      }
    }
  }

  /**
   * Writes a leading space, the name, and the escaped value in double quotes, so attributes can be
   * chained straight after the tag name.
   */
  private static void writeAtt(Writer w, String name, String value)
     throws IOException
  {
      w.write(" ");
      w.write(name);
      w.write("=\"");
      XMLUtils.writeEscapedAttributeValue(value, w);
      w.write("\"");
  }

  public com.cylavan.View getView() { return m_view; }
  public Type getType() { return m_type; }
  public boolean isFullScope() { return m_fullScope; }
  public int getViewType() { return m_viewType; }
  public Folder getFolder() { return m_folder; }
  public Filter getFilter() { return m_filter; }
  public IViewMembers getSelectedItems() { return m_items; }
  public String getSelectedViewer() { return m_selectedViewer; }
  public Filter getCPFilter() { return m_cpFilter; }

  private View m_view;
  private Type m_type;
  private boolean m_fullScope;
  /**
   * Holds 0 for a list display and 1 for a tree display, the values getListView produces.
   */
  private int m_viewType;
  private Folder m_folder;
  private Filter m_filter;
  private IViewMembers m_items;
  private String m_selectedViewer;
  private Filter m_cpFilter;

  /**
   * Full session files also carry content when saved; local session files record their path when
   * opened.
   */
  public static final String VCM_FULL_SESSION_SUFFIX = ".vcmx";
  public static final String VCM_LOCAL_SESSION_SUFFIX = ".vcms";

}
