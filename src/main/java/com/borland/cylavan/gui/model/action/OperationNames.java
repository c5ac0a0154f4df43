/*
 * Declares the string IDs of the GUI's operations as public constants, grouped by the area that
 * each ID names, and maps an ID to its display name. ProcessItemClear returns
 * ITEM_CLEAR_PROCESS_ITEM from getID, so a value here is the key that ties an operation class to
 * its ID. getDisplayName hands its argument back unchanged, so a display name and its ID are the
 * same string.
 */
package com.borland.cylavan.gui.model.action;

/**
 * This class acts as a definition of the various types of Operations supported by
 * the CylaVan GUI.
 */
public class OperationNames
{
  /**
   * Each constant is the ID of one operation, in the form "cylavan.<area>.<action>". String
   * constants like these are inlined into the classes that use them at compile time. After
   * changing a value, recompile every class that refers to it.
   */
  public static final String FILE_ADD = "cylavan.file.add";
  /**
   * File operations share the prefix cylavan.file. followed by one lowercase word, with the
   * constant's underscores dropped: FILE_UPDATE_STATUS becomes cylavan.file.updatestatus and
   * FILE_CONVERT_ARCHIVE becomes cylavan.file.convertarchive.
   */
  public static final String FILE_CHECKOUT = "cylavan.file.checkout";
  public static final String FILE_CHECKOUTALL = "cylavan.file.checkoutall";
  public static final String FILE_CHECKIN = "cylavan.file.checkin";
  public static final String FILE_UPDATE_STATUS = "cylavan.file.updatestatus";
  public static final String FILE_MAKE_CURRENT = "cylavan.file.makecurrent";
  public static final String FILE_CONVERT_ARCHIVE = "cylavan.file.convertarchive";
  public static final String FILE_UPGRADE_STATUS = "cylavan.file.upgradestatus";
  public static final String FILE_DIFF = "cylavan.file.diff";
  public static final String FILE_OPEN = "cylavan.file.open";
  public static final String FILE_EDIT = "cylavan.file.edit";

  /**
   * Item operations sit under cylavan.item., but a value does not always spell out its constant
   * name; for example, ITEM_SET_PROCESS is cylavan.item.setactiveprocess and
   * ITEM_COPY_URL_TO_CLIPBOARD is cylavan.item.copyurl. To find the constant for an ID, match on
   * the literal value rather than the name.
   */
  public static final String ITEM_DELETE = "cylavan.item.delete";
  public static final String ITEM_LOCK = "cylavan.item.lock";
  public static final String ITEM_BEHAVIOR = "cylavan.item.behavior";
  public static final String ITEM_ATTACH_LABEL = "cylavan.item.attachlabel";
  public static final String ITEM_DETACH_LABEL = "cylavan.item.detachlabel";
  public static final String ITEM_CANCEL_LINK = "cylavan.item.cancellink";
  public static final String ITEM_COMPLETE_LINK = "cylavan.item.completelink";
  public static final String ITEM_CLEAR_PROCESS_ITEM = "cylavan.item.clearprocessitem";
  public static final String ITEM_COMPARE_PROPS = "cylavan.item.compareprops";
  public static final String ITEM_CUSTOMIZE = "cylavan.item.customize";
  public static final String ITEM_EDIT_PROPS = "cylavan.item.editprops";
  public static final String ITEM_EMAIL = "cylavan.item.email";
  public static final String ITEM_EMAIL_DIFFS = "cylavan.item.emaildiffs";
  public static final String ITEM_EXPORT = "cylavan.item.export";
  public static final String ITEM_FLAG = "cylavan.item.flag";
  public static final String ITEM_ACCESS_RIGHTS = "cylavan.item.accessrights";
  public static final String ITEM_LINK = "cylavan.item.link";
  public static final String ITEM_START_LINK = "cylavan.item.startlink";
  public static final String ITEM_MARK = "cylavan.item.mark";
  public static final String ITEM_MARK_THREAD = "cylavan.item.markthread";
  public static final String ITEM_NEW = "cylavan.item.new";
  public static final String ITEM_NEW_LABEL = "cylavan.item.newlabel";
  public static final String ITEM_NEW_SUB = "cylavan.item.newsub";
  public static final String ITEM_REPORT = "cylavan.item.report";
  public static final String ITEM_SELECT_ALL = "cylavan.item.selectall";
  public static final String ITEM_SELECT_BY_LABEL = "cylavan.item.selectbylabel";
  public static final String ITEM_SELECT_BY_QUERY = "cylavan.item.selectbyquery";
  public static final String ITEM_SET_PROCESS = "cylavan.item.setactiveprocess";
  public static final String ITEM_FIND = "cylavan.item.find";
  public static final String ITEM_SHORTCUT = "cylavan.item.shortcut";
  public static final String ITEM_CHART = "cylavan.item.chart";
  public static final String ITEM_TRACE_COPY = "cylavan.item.tracecopy";
  public static final String ITEM_TRACE_PASTE = "cylavan.item.trcepaste";
  /**
   * These link IDs nest further under cylavan.item.link, giving five dot-separated segments, or
   * six for ITEM_LINK_ADD_TO_SELECTION, instead of the usual three. Code that splits an ID on dots
   * cannot assume a fixed number of parts.
   */
  public static final String ITEM_LINK_CHECKIN_ALL = "cylavan.item.link.checkin.all";
  public static final String ITEM_LINK_CHECKOUT_ALL = "cylavan.item.link.checkout.all";
  public static final String ITEM_LINK_SELECT_ALL = "cylavan.item.link.select.all";
  public static final String ITEM_LINK_ADD_TO_SELECTION = "cylavan.item.link.select.add.all";
  public static final String ITEM_COPY_URL_TO_CLIPBOARD = "cylavan.item.copyurl";

  /**
   * Folder operations sit under cylavan.folder.; FOLDER_LOCAL_OPEN is the one entry with four
   * segments, cylavan.folder.local.open.
   */
  public static final String FOLDER_NEW = "cylavan.folder.new";
  public static final String FOLDER_LOCAL_OPEN = "cylavan.folder.local.open";
  public static final String FOLDER_WORKING = "cylavan.folder.working";
  public static final String FOLDER_PROPS = "cylavan.folder.props";
  public static final String FOLDER_LABEL = "cylavan.folder.label";
  public static final String FOLDER_BEHAVIOR = "cylavan.folder.behavior";
  public static final String FOLDER_REFERENCES = "cylavan.folder.references";
  public static final String FOLDER_ACCESS_RIGHTS = "cylavan.folder.accessrights";
  public static final String FOLDER_CREATE_LINK = "cylavan.folder.createlink";
  public static final String FOLDER_COMPLETE_LINK = "cylavan.folder.completelink";
  public static final String FOLDER_CANCEL_LINK = "cylavan.folder.cancellink";
  public static final String FOLDER_SHOW_NIV_FOLDERS = "cylavan.folder.shownivfolders";

  /**
   * History operations sit under cylavan.history.; HISTORY_CHECKOUT and HISTORY_CHECKOUT_TO are
   * separate IDs whose values differ only by the trailing "to" in checkoutto.
   */
  public static final String HISTORY_PROPS = "cylavan.history.props";
  public static final String HISTORY_CHECKOUT = "cylavan.history.checkout";
  public static final String HISTORY_CHECKOUT_TO = "cylavan.history.checkoutto";
  public static final String HISTORY_COMPARE_PROPS = "cylavan.history.compareprops";
  public static final String HISTORY_COMPARE_CONTENTS = "cylavan.history.comparecontents";
  public static final String HISTORY_REFERENCES = "cylavan.history.references";
  public static final String HISTORY_EDIT_COMMENT = "cylavan.history.editcomment";
  public static final String HISTORY_VIEW_CONTENT = "cylavan.history.viewcontent";
  public static final String HISTORY_OPEN_CONTENT = "cylavan.history.opencontent";

  /**
   * Link operations sit under cylavan.link.; the LINK_FILE_ entries and LINK_VIEW_SELECTED_LINKS
   * add dotted segments, as in cylavan.link.file.diff.local, while the pin and float entries keep
   * a single action word.
   */
  public static final String LINK_ITEM_PROPS = "cylavan.link.itemprops";
  public static final String LINK_PROPS = "cylavan.link.props";
  public static final String LINK_DELETE = "cylavan.link.delete";
  public static final String LINK_PIN_SOURCE = "cylavan.link.pinsource";
  public static final String LINK_PIN_TARGET = "cylavan.link.pintarget";
  public static final String LINK_PIN_BOTH = "cylavan.link.pinboth";
  public static final String LINK_FLOAT_SOURCE = "cylavan.link.floatsource";
  public static final String LINK_FLOAT_TARGET = "cylavan.link.floattarget";
  public static final String LINK_FLOAT_BOTH = "cylavan.link.floatboth";
  public static final String LINK_FILE_CHECKIN = "cylavan.link.file.checkin";
  public static final String LINK_FILE_CHECKOUT = "cylavan.link.file.checkout";
  public static final String LINK_FILE_ATTACH_LABEL = "cylavan.link.file.attach.label";
  public static final String LINK_FILE_DETACH_LABEL = "cylavan.link.file.detach.label";
  public static final String LINK_FILE_DIFF = "cylavan.link.file.diff";
  public static final String LINK_FILE_DIFF_LOCAL = "cylavan.link.file.diff.local";
  public static final String LINK_SELECT_ITEM = "cylavan.link.select.item";
  public static final String LINK_VCM = "cylavan.link.vcm";
  public static final String LINK_VIEW_SELECTED_LINKS= "cylavan.link.view.selected.links";


  /**
   * The change viewer spells compare actions with dots, as in cylavan.changeviewer.compare.props,
   * whereas ITEM_COMPARE_PROPS and HISTORY_COMPARE_PROPS use the single word compareprops. The
   * same action is therefore written differently from one area to another.
   */
  public static final String CHANGE_VIEWER_ITEM_PROPS = "cylavan.changeviewer.itemprops";
  public static final String CHANGE_VIEWER_PROPS = "cylavan.changeviewer.props";
  public static final String CHANGE_VIEWER_COMPARE_PROPS= "cylavan.changeviewer.compare.props";
  public static final String CHANGE_VIEWER_COMPARE_CONTENT= "cylavan.changeviewer.compare.content";
  public static final String CHANGE_VIEWER_SELECT = "cylavan.changeviewer.select";
  public static final String CHANGE_VIEWER_INCLUDE= "cylavan.changeviewer.include";
  public static final String CHANGE_VIEWER_FILE_ATTACH_LABEL = "cylavan.changeviewer.file.attach.label";
  public static final String CHANGE_VIEWER_FILE_DETACH_LABEL = "cylavan.changeviewer.file.detach.label";

  /**
   * Values for the CPREPLAY_ constants begin cylavan.cp.replay., so cp and replay are separate
   * segments even though the constant name joins them.
   */
  public static final String CPREPLAY_PROPERTIES = "cylavan.cp.replay.properties";
  public static final String CPREPLAY_SELECT = "cylavan.cp.replay.select";
  public static final String CPREPLAY_COPY_URL = "cylavan.cp.replay.copy.url";
  public static final String CPREPLAY_TO_VIEW = "cylavan.cp.replay.to.view";

  /**
   * LABEL_ATTACH and LABEL_DETACH are IDs distinct from ITEM_ATTACH_LABEL, LINK_FILE_ATTACH_LABEL
   * and CHANGE_VIEWER_FILE_ATTACH_LABEL, so each context has its own ID for attaching or detaching
   * a label.
   */
  public static final String LABEL_NEW = "cylavan.label.new";
  public static final String LABEL_PROPS = "cylavan.label.props";
  public static final String LABEL_ATTACH = "cylavan.label.attach";
  public static final String LABEL_DETACH = "cylavan.label.detach";

  /**
   * SELECT_PARENT_FOLDER, EXPAND_ALL and COLLAPSE_ALL have only two segments, cylavan and the
   * action, with no area in between.
   */
  public static final String SELECT_PARENT_FOLDER = "cylavan.selectparentfolder";
  public static final String EXPAND_ALL = "cylavan.expandall";
  public static final String COLLAPSE_ALL = "cylavan.collapseall";
  public static final String TASK_ADD_WORK = "cylavan.task.addwork";
  public static final String COMPONENT_ACCESS_RIGHTS = "cylavan.component.accessrights";

  public static final String CAE_UPDATE_STATUS = "cylavan.cae.updatestatus";

  /**
   * These constant names carry no area prefix, yet their values sit under cylavan.itemlist. or,
   * for the three details pane entries, under cylavan.detailspane.
   */
  public static final String SHOW_FIELDS = "cylavan.itemlist.showfields";
  public static final String SORT_AND_GROUP = "cylavan.itemlist.sortandgroup";
  public static final String CHANGE_SCOPE = "cylavan.itemlist.changescope";
  public static final String CHANGE_LIST_VIEW = "cylavan.itemlist.changelistview";
  public static final String CHANGE_TREE_VIEW = "cylavan.itemlist.changetreeview";
  public static final String CHANGE_DETAILS_VIEW = "cylavan.detailspane.detailsview";
  public static final String CHANGE_EMBEDDED_EDITORS_VIEW = "cylavan.detailspane.embeddededitorsview";
  public static final String USE_DIALOG_OR_EMBEDDED_EDITOR_EDITOR = "cylavan.detailspane.usedialogorembeddededitor";
  public static final String SAVE_FILTER = "cylavan.itemlist.savefilter";
  public static final String RESET_FILTER = "cylavan.itemlist.resetfilter";
  public static final String EDIT_FILTERS = "cylavan.itemlist.editfilters";
  public static final String EDIT_QUERIES = "cylavan.itemlist.editqueries";

  /**
   * PROJECT_CONNECTION_PROPS has the value cylavan.project.props and PROJECT_PROPERTIES has
   * cylavan.project.properties; these are two separate IDs even though the values look alike.
   */
  public static final String PROJECT_NEW = "cylavan.project.new";
  public static final String PROJECT_OPEN = "cylavan.project.open";
  public static final String PROJECT_CLOSE = "cylavan.project.close";
  public static final String PROJECT_OPEN_SHORTCUT= "cylavan.project.openshortcut";
  public static final String PROJECT_SAVE_SHORTCUT= "cylavan.project.saveshortcut";
  public static final String PROJECT_OPEN_AGILE = "cylavan.project.openagile";
  public static final String PROJECT_PROPERTIES = "cylavan.project.properties";
  public static final String PROJECT_ACCESS_RIGHTS = "cylavan.project.accessrights";
  public static final String PROJECT_DELETE = "cylavan.project.delete";
  public static final String PROJECT_CONNECTION_PROPS = "cylavan.project.props";
  public static final String PROJECT_LOGOFF = "cylavan.project.logoff";
  public static final String PROJECT_EXIT = "cylavan.project.exit";
  public static final String PROJECT_OPEN_URL = "cylavan.project.openurl";
  public static final String PROJECT_RECENT_PROJECT = "cylavan.project.recentproject";

  /**
   * View operations sit under cylavan.view.; VIEW_PERSPECTIVE, declared further down apart from
   * this group, shares the same prefix.
   */
  public static final String VIEW_NEW = "cylavan.view.new";
  public static final String VIEW_DELETE = "cylavan.view.delete";
  public static final String VIEW_SELECT_VIEW = "cylavan.view.selectview";
  public static final String VIEW_SELECT_CFG = "cylavan.view.selectcfg";
  public static final String VIEW_PROPERTIES = "cylavan.view.properties";
  public static final String VIEW_ACCESS_RIGHTS = "cylavan.view.accessrights";
  public static final String VIEW_LABELS = "cylavan.view.labels";
  public static final String VIEW_PROMOTION = "cylavan.view.promotion";
  public static final String VIEW_MANAGER = "cylavan.view.manager";
  public static final String VIEW_COMPARE_MERGE= "cylavan.view.comparemerge";
  
  /**
   * ACTIVE_PI_COMPARE_MERGE and ITEM_COMPARE_MERGE reuse the comparemerge action word in their own
   * areas; ITEM_COMPARE_MERGE lives in the cylavan.item. namespace even though it is declared
   * here.
   */
  public static final String ACTIVE_PI_COMPARE_MERGE = "cylavan.activepi.comparemerge";
  public static final String ITEM_COMPARE_MERGE = "cylavan.item.comparemerge";
  
  /**
   * Session-level IDs sit under cylavan.vcmsession. and item-level ones under cylavan.vcmitem.;
   * the two session cp entries add a cp segment, as in cylavan.vcmsession.cp.copy.url.
   */
  public static final String VCM_SESSION_CLOSE = "cylavan.vcmsession.close";
  public static final String VCM_SESSION_COMMIT = "cylavan.vcmsession.commit";
  public static final String VCM_SESSION_CP_SELECT = "cylavan.vcmsession.cp.selecte";
  public static final String VCM_SESSION_CP_COPY_URL = "cylavan.vcmsession.cp.copy.url";
  public static final String VCM_SESSION_SAVE = "cylavan.vcmsession.save";
  public static final String VCM_SESSION_SAVEAS = "cylavan.vcmsession.saveas";
  public static final String VCM_SESSION_PERSPECTIVE = "cylavan.vcmsession.perspective";
  public static final String VCM_SESSION_PROPERTIES = "cylavan.vcmsession.properties";
  public static final String VCM_SESSION_REPORT = "cylavan.vcmsession.report";
  public static final String VCM_SESSION_RESTART = "cylavan.vcmsession.restart";
  public static final String VCM_SESSION_START = "cylavan.vcmsession.start";
  public static final String VCM_SESSION_WORKINGPATH = "cylavan.vcmsession.workingpath";
  public static final String VCM_ITEM_COMPARE_PROPS = "cylavan.vcmitem.compare.properties";
  public static final String VCM_ITEM_CONTENT_MERGE = "cylavan.vcmitem.contentmerge";
  public static final String VCM_ITEM_FIND_LOCKED = "cylavan.vcmitem.findlocked";
  public static final String VCM_ITEM_FIND_UNRESOLVED = "cylavan.vcmitem.findunresolved";
  public static final String VCM_ITEM_FIND_CHANGED = "cylavan.vcmitem.changed";
  public static final String VCM_ITEM_MERGE_ACTION = "cylavan.vcmitem.mergeaction";
  public static final String VCM_ITEM_PROPERTIES = "cylavan.vcmitem.properties";
  
  
  /**
   * Tools IDs sit under cylavan.tools.; read each literal before matching on it, because a value
   * is not derived from its constant name.
   */
  public static final String TOOLS_PERSONAL_OPTIONS = "cylavan.tools.personaloptions";
  public static final String TOOLS_CYLAVAN_LOG = "cylavan.tools.starteamlog";
  public static final String TOOLS_SERVER_ADMIN = "cylavan.tools.serveradmin";
  public static final String TOOLS_CONVERT_TO_NATIVE = "cylavan.tools.converttonative";

  /**
   * Window arrangement and refresh IDs sit under cylavan.window., each followed by one lowercase
   * word such as tilehorizontally.
   */
  public static final String WINDOW_CASCADE = "cylavan.window.cascade";
  public static final String WINDOW_TILE_HORIZONTALLY = "cylavan.window.tilehorizontally";
  public static final String WINDOW_TILE_VERTICALLY = "cylavan.window.tilevertically";
  public static final String WINDOW_ARRANGE_ICONS = "cylavan.window.arrangeicons";
  public static final String WINDOW_FULL_REFRESH = "cylavan.window.fullrefresh";
  public static final String WINDOW_COMPONENT_REFRESH = "cylavan.window.componentrefresh";
  public static final String WINDOW_COMPONENT_COLLAPSE = "cylavan.window.componentcollapse";
  public static final String WINDOW_DISPLAY = "cylavan.window.display";

  public static final String HELP_TOPICS = "cylavan.help.topics";
  public static final String HELP_ABOUT = "cylavan.help.about";
  

  
  /**
   * These IDs are declared outside the grouped blocks: VIEW_PERSPECTIVE belongs to cylavan.view.,
   * CHANGE_PACKAGE_DETAILS and PROCESS_ITEM_EDIT_PROPS use dotted multiword areas, and MY_ACCOUNT
   * has just two segments.
   */
  public static final String VIEW_PERSPECTIVE= "cylavan.view.perspective";
  public static final String CHANGE_PACKAGE_DETAILS="cylavan.change.package.details";
  public static final String MY_ACCOUNT="cylavan.myaccount";
 
  public static final String PROCESS_ITEM_EDIT_PROPS="cylavan.process.item.editprops";
  public static final String REFERENCE_SELECT_ITEM="cylavan.reference.select.item";
  /**
   * The value of SEARCH_OPEN puts open before search, the reverse of the constant name's order.
   */
  public static final String SEARCH_OPEN = "cylavan.open.search";
  
  /**
   * Get the display name of the operation whose ID is operationID.
   * @param operationID the ID of the operation to obtain the name.
   * @return the display name of the operation, currently the ID itself.
   */
  public static String getDisplayName(String operationID)
  {
    // Returns the argument itself, so getDisplayName(FILE_ADD) yields cylavan.file.add and a null
    // argument yields null. Callers that show this value see the raw ID.
    return operationID;
  }
}
