/*
 * Builds the application's menus by feeding a MenuBuilder a series of Res action descriptors, each
 * paired with an operation object, plus separators, submenus and check items. Which entries appear
 * depends on the item type, the view perspective ID, whether a compare/merge session is read-only,
 * and the static m_showAdvancedMenus switch. The context and column-header builders only fill
 * whatever menu the caller opened. configureMainMenu lays out the whole top-level bar and records
 * where each optional top-level menu landed in the shared static menuIndex table and menuCount.
 * The configure and removeMenuIndex methods later replace or drop single top-level menus using
 * that table, so they depend on a configureMainMenu build on the same builder. The recent-project
 * methods update the RecentProjects store, save it, swallow any failure and always rebuild the
 * list.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.RecentProjectItem;
import com.borland.cylavan.gui.model.RecentProjects;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Project;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Forms and configures all of the menus in the product.
 */
public class DefaultMenus {
    /**
     * Used if the main frame is displaying it's own exit
     * button/logoff combination.
     */
    public static ProjectExitOp m_exitOp = null;
    /**
     * Used to pass in an operation for Help/Topics.
     */
    public static HelpTopicsOp m_helpOp = null;
    /**
     * Whether the log off operation is offered in the project menu.
     */
    public static boolean m_allowLogoff = true;
    
    // Used for the empty recent projects menu place holder.
    private static Operation m_emptyOp = null;

    // Used to index menu items.
    public static final int FOLDER = 0;
    /**
     * The constant values are slots in menuIndex, not left-to-right bar positions; on the bar the
     * SESSION menu sits right after the project menu even though its slot number is 4.
     */
    public static final int ITEM = 1;
    public static final int TOOLS = 2;
    public static final int MDI = 3;
    public static final int SESSION = 4;
    public static final int DIFFERENCE = 5;
    /**
     * Top-level bar position recorded per slot by configureMainMenu, or -1 when that menu was not
     * built; renewMenuIndex and removeMenuIndex keep it in step when single menus are later
     * inserted, replaced or removed.
     */
    private static int menuIndex[] = { -1, -1, -1, -1, -1, -1  };
    /**
     * Number of top-level menus on the bar, counted as configureMainMenu adds each one, including
     * the project, view and help menus that have no slot in menuIndex.
     */
    private static int menuCount = 0;

    /**
     * Column-header menu for the history list: a single Show Fields entry backed by the
     * history-specific fields operation.
     */
    public static void buildHistoryColumnHeaderMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION ),
            new ShowHistoryFieldsOp(), null );
    }

    /**
     * Column-header menu for the linked-item list, using its own Show Fields and Sort and Group
     * operations rather than the ones used by the main item list.
     */
    public static void buildLinkedItemListColumnHeaderMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION ),
            new ShowLinkedItemFieldsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION ),
            new LinkedItemSortAndGroupOp(), null );
    }

    /**
     * Global switch read at build time by most builders here. When false, advanced entries are
     * left out or moved; for example, the compare/merge entry leaves the folder menu's Advanced
     * submenu and goes straight into the folder menu. Because it is read at build time, changing
     * it only affects menus built afterwards.
     */
    public static boolean m_showAdvancedMenus = true;

    /**
     * Change-package contents menu: properties and compare entries, a select entry, an Include
     * check item and a Linked File submenu for attaching and detaching labels.
     */
    public static void buildChangeMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_ITEM_PROPERTIES_ACTION ),
                                 new CVItemPropertiesOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_PROPERTIES_ACTION ),
                                 new CVChangePropertiesOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_COMPARE_PROPERTIES_ACTION ),
                                 new CVComparePropsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_COMPARE_CONTENT_ACTION ),
                                 new CVCompareContentsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_SELECT_ACTION ),
                                 new CVSelectOp(), null );
        menuBuilder.addCheckMenuItem( Res.getActionInfo( Res.CHANGE_INCLUDE_ACTION ),
                                      new CVIncludeOp(), null );
        // Paired with the endSubMenu below; the two label entries between them form the Linked
        // File submenu.
        menuBuilder.startSubMenu( Res.getActionInfo( Res.LINKED_FILE_MENU ) );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.LINK_FILE_ATTACH_LABEL_MENU_ACTION ),
                                 new CVFileAttachLabelOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.LINK_FILE_DETACH_LABEL_MENU_ACTION ),
                                 new CVFileDetachLabelOp(), null );
        menuBuilder.endSubMenu();
    }

    /**
     * Reduced variant of buildChangeMenu: it has no change-properties, Include or linked-file
     * entries, and selection goes through CVSelectOpDotNet instead of CVSelectOp.
     */
    public static void buildChangeMenuDotNet ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_ITEM_PROPERTIES_ACTION ),
                                 new CVItemPropertiesOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_COMPARE_PROPERTIES_ACTION ),
                                 new CVComparePropsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_COMPARE_CONTENT_ACTION ),
                                 new CVCompareContentsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CHANGE_SELECT_ACTION ),
                                 new CVSelectOpDotNet(), null );
    }

    /**
     * The file test is computed once and used twice. For file types it adds the checkout pair
     * before properties, and the three content actions (compare, view, open revision) after
     * compare-properties. Other types get only properties, compare properties, references and edit
     * comment.
     */
    public static void buildHistoryMenu ( MenuBuilder menuBuilder, Type type )
    {
        boolean isFile = SDKTypeUtils.isFile( type );
        if ( isFile )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION ),
                                     new HistoryCheckoutOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION ),
                                     new HistoryCheckoutToOp(), null );
            menuBuilder.addSeparator();
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_PROPERTIES_MENU_ACTION ),
                                 new HistoryItemEditOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION ),
                                 new HistoryComparePropsOp(), null );
        if ( isFile )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION ),
                                     new HistoryDiffOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION ),
                                     new HistoryViewContentOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION ),
                                     new HistoryOpenContentOp(), null );
        }
        menuBuilder.addSeparator();
        // ItemReferencesOp is built with false here and in the label tree, but with true in the
        // folder tree's Advanced submenu.
        menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_REFERENCES_MENU_ACTION ),
                                 new ItemReferencesOp( false ), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION ),
                                 new HistoryEditCommentOp(), null );
    }

    /**
     * Label tree menu. Restricted types lose attach, detach and edit comment, and non-file types
     * lose the checkout pair and the content actions. For a restricted file type the result is
     * properties, checkout pair, expand/collapse, the three content actions and references, with
     * separators between the groups.
     */
    public static void buildLabelsMenu ( MenuBuilder menuBuilder, Type type )
    {
        boolean isRestrictedType = SDKTypeUtils.isRestrictedType ( type );

        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION ),
                new LabelTreePropertiesOp(), null );
        menuBuilder.addSeparator();
        if ( !isRestrictedType )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_ATTACH_MENU_ACTION ),
                                     new LabelAttachOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_DETACH_MENU_ACTION ),
                                     new LabelDetachOp(), null );
            menuBuilder.addSeparator();
        }
        boolean isFile = SDKTypeUtils.isFile( type );
        if ( isFile )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_CHECKOUT_ACTION ),
                                     new HistoryCheckoutOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_CHECKOUT_TO_ACTION ),
                                     new HistoryCheckoutToOp(), null );
            menuBuilder.addSeparator();
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION ),
                new TreeExpandAllOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION ),
                new TreeCollapseAllOp(), null );
        menuBuilder.addSeparator();
        if ( isFile )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_COMPARE_CONTENTS_MENU_ACTION ),
                    new HistoryDiffOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_VIEW_REVISION_CONTENT_MENU_ACTION ),
                    new HistoryViewContentOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_OPEN_REVISION_CONTENT_MENU_ACTION ),
                    new HistoryOpenContentOp(), null );
            menuBuilder.addSeparator();
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_REFERENCES_MENU_ACTION ),
                new ItemReferencesOp( false ), null );
        // The separator is inside the check, so a restricted type's menu ends with References
        // rather than a trailing separator.
        if ( !isRestrictedType )
        {
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LABEL_TREE_EDIT_COMMENT_MENU_ACTION ),
                    new HistoryEditCommentOp(), null );
        }
    }

    /**
     * Link list menu. The pin and float submenus each pass a (source, target) flag pair matching
     * their labels: source only (true, false), target only (false, true), then both (true, true).
     */
    public static void buildLinksMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_PROPERTIES_MENU_ACTION ),
                                 new LinkItemPropertiesOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.LINK_PROPERTIES_MENU_ACTION ),
                                 new LinkPropertiesOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.DELETE_LINK_MENU_ACTION ),
                                 new LinkDeleteOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.startSubMenu( Res.getActionInfo( Res.PIN_LINK_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.TO_SOURCE_ITEM_AT_TIP_MENU_ACTION ),
                                 new LinkPinOp( true, false ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.TO_TARGET_ITEMS_AT_TIP_MENU_ACTION ),
                                 new LinkPinOp( false, true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION ),
                                 new LinkPinOp( true, true ), null );
        menuBuilder.endSubMenu();
        menuBuilder.addSeparator();
        menuBuilder.startSubMenu( Res.getActionInfo( Res.FLOAT_LINK_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.TO_SOURCE_ITEM_MENU_ACTION ),
                                 new LinkFloatOp( true, false ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.TO_TARGET_ITEMS_MENU_ACTION ),
                                 new LinkFloatOp( false, true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION ),
                                 new LinkFloatOp( true, true ), null );
        menuBuilder.endSubMenu();
        menuBuilder.addSeparator();
        // Linked File submenu for links: check in/out, label attach/detach and two diff entries,
        // the second of which uses LinkFileDiffLocalOp.
        menuBuilder.startSubMenu( Res.getActionInfo( Res.LINKED_FILE_MENU ) );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.LINK_FILE_CHECK_IN_MENU_ACTION ),
                                 new LinkFileCheckinOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.LINK_FILE_CHECK_OUT_MENU_ACTION ),
                                 new LinkFileCheckoutOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.LINK_FILE_ATTACH_LABEL_MENU_ACTION ),
                                 new LinkFileAttachLabelOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.LINK_FILE_DETACH_LABEL_MENU_ACTION ),
                                 new LinkFileDetachLabelOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.LINK_FILE_DIFF_MENU_ACTION ),
                                 new LinkFileDiffOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.LINK_FILE_DIFF_LOCAL_MENU_ACTION ),
                                 new LinkFileDiffLocalOp(), null );
        menuBuilder.endSubMenu();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.LINK_SELECT_ITEM_MENU_ACTION ),
                                 new LinkSelectItemOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION ),
                                 new LinkViewSelectedLinksOp(), null );
    }

    /**
     * Reference list menu: edit the referenced item's properties, or navigate to it.
     */
    public static void buildReferencesMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.REFERENCES_EDIT_ITEM_ACTION ),
                                 new ItemReferencePropertiesOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.REFERENCES_SELECT_ITEM_ACTION ),
                                 new NavigateToItemReferenceOp(), null );
    }

    /**
     * Change-package replay tree menu; the copy-URL entry reuses the VCM session resource key but
     * is paired with a replay-specific operation.
     */
    public static void buildCPReplayTreeMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_PROPERTIES_MENU_ACTION ),
                                 new CPReplayPropertiesOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CPREPLAY_SELECT_IN_VIEW_ACTION ),
                                 new CPReplaySelectOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_CP_COPY_URL ),
                                 new CPReplayCopyURLOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.CPREPLAY_TO_VIEW_ACTION ),
                                 new CPReplayToViewOp(), null );
    }

    /**
     * Folder tree context menu. With advanced menus on, it adds copy URL, trace paste, labels and
     * an Advanced submenu. With them off, only compare/merge survives from that submenu and is
     * placed directly in the menu.
     */
    public static void buildFolderTreeMenu(MenuBuilder menuBuilder)
    {
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_NEW_MENU_ACTION ),
                                 new FolderNewOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_PROPERTIES_MENU_ACTION ),
                                 new ItemEditOp(), null );
        menuBuilder.addSeparator();
        if (m_showAdvancedMenus)
        {
            menuBuilder.addMenuItem(
                Res.getActionInfo( Res.COPY_URL_ACTION ),
                new CopyItemURLOp(), null );
            menuBuilder.addMenuItem(
                Res.getActionInfo(Res.TRACE_PASTE_ACTION),
                new TracePasteOp(), null);
            menuBuilder.addSeparator();
        }

        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION ),
                                 new AddNIVFoldersOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION ),
                                 new FolderWorkingFoldersOp(), null );
        // ItemDeleteOp(true) backs the delete-local-folder entry; the plain ItemDeleteOp() further
        // down backs the general delete entry.
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_DELETE_LOCAL_MENU_ACTION ),
                                 new ItemDeleteOp( true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_OPEN_LOCAL_MENU_ACTION ),
                new FolderOpenOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addCheckMenuItem( Res.getActionInfo( Res.FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION ),
                new ShowNIVFoldersOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_LOCK_UNLOCK_MENU_ACTION ),
                                 new ItemLockOp(), null );
        menuBuilder.addSeparator();
        // Advanced on: a labels entry, then an Advanced submenu holding behavior, references,
        // access rights and compare/merge. Advanced off: only the compare/merge entry, added at
        // this level.
        if (m_showAdvancedMenus)
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_LABELS_MENU_ACTION ),
                    new FolderLabelsOp(), null );
            menuBuilder.startSubMenu( Res.getActionInfo( Res.FOLDER_TREE_ADVANCED_MENU_ACTION ) );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_BEHAVIOR_MENU_ACTION ),
                                     new FolderBehaviorOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_REFERENCES_MENU_ACTION ),
                                     new ItemReferencesOp( true ), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION ),
                                     new ItemAccessRightsOp(), null );
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VIEW_COMPARE_MERGE_ITEMS_ACTION ),
                                     new ViewCompareMergeItemOp(), null );
            menuBuilder.endSubMenu();
        }
        else
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VIEW_COMPARE_MERGE_ITEMS_ACTION ),
                                     new ViewCompareMergeItemOp(), null );
        }
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_DELETE_MENU_ACTION ),
                                 new ItemDeleteOp(), null );
        menuBuilder.addSeparator();
        // Links submenu with create, complete and cancel link, the same operations the item list
        // gets from buildItemLinkSubMenu, here without the cancel shortcut.
        menuBuilder.startSubMenu( Res.getActionInfo( Res.FOLDER_TREE_LINKS_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_CREATE_LINK_MENU_ACTION ),
                                 new LinkCreateOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_COMPLETE_LINK_MENU_ACTION ),
                                 new LinkCompleteOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_CANCEL_LINK_MENU_ACTION ),
                                 new LinkCancelOp(), null );
        menuBuilder.endSubMenu();
    }

    /**
     * Session menu for a View Compare/Merge session. The builder context is set to the container
     * first, so every entry below is built against it. The three perspective check items carry the
     * IDs VCMCompare, VCMMerge and VCMTest. configureMainMenu and buildVCMItemListMenu compare
     * against those same strings to decide which menus to build.
     */
    public static void buildVCMSessionMenu ( MenuBuilder menuBuilder, Session session, CylaVanDesktop desktop, ItemContainer container )
    {
        menuBuilder.setContext( container );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_PROPERTIES ),
                new VCMSessionPropertiesOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addCheckMenuItem( Res.getActionInfo( Res.VCM_SESSION_COMPARE ),
                                      new ViewPerspectiveOp( "VCMCompare" ), null );
        menuBuilder.addCheckMenuItem( Res.getActionInfo( Res.VCM_SESSION_MERGE ),
                                      new ViewPerspectiveOp( "VCMMerge" ), null );
        menuBuilder.addCheckMenuItem( Res.getActionInfo( Res.VCM_SESSION_TEST ),
                                      new ViewPerspectiveOp( "VCMTest" ), null );
        menuBuilder.addSeparator();
        // Reports submenu: the VCMSessionReportOp flags give summary (false), differences (true),
        // detailed differences (true, true) and update (false, true).
        menuBuilder.startSubMenu( Res.getActionInfo( Res.VCM_SESSION_REPORTS ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_SUMMARY ),
                                 new VCMSessionReportOp( false ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_DIFFERENCES ),
                                 new VCMSessionReportOp( true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_DETAILED_DIFFERENCES ),
                                 new VCMSessionReportOp( true, true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_UPDATE ),
                                 new VCMSessionReportOp( false, true ), null );
        menuBuilder.endSubMenu();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_COMMIT ),
                                 new VCMSessionCommitOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_RESTART ),
                                 new RestartVCMOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem ( Res.getActionInfo( Res.VCM_SESSION_CP_COPY_URL ), 
                                  new VCMSessionCPCopyURLOp(), null );
        menuBuilder.addMenuItem ( Res.getActionInfo( Res.VCM_SESSION_CP_SELECT ),
                                  new VCMSessionCPSelectOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_SAVE ),
                new VCMSessionUpdateOp(), null );
        // Two operation classes cover two entries each: VCMSessionSaveAsOp with false or true
        // gives save-as or export, and VCMSessionCloseOp with false or true gives close or delete.
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_SAVE_AS ),
                new VCMSessionSaveAsOp ( false ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_EXPORT ),
                new VCMSessionSaveAsOp ( true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_CLOSE ),
                new VCMSessionCloseOp ( false ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_SESSION_DELETE ),
                new VCMSessionCloseOp ( true ), null );
    }

    /**
     * Difference menu for the item list of a VCM session. A writable session gets properties,
     * changed/unresolved/locked navigation, lock, file content merge for file types, one entry per
     * merge action and, in the merge perspective, a filters submenu.
     */
    public static void buildVCMItemListMenu( MenuBuilder menuBuilder, Session session, ItemContainer container )
    {
        com.cylavan.Type itemType = container.getItemType();

        // The read-only test is made twice: here it picks compare-properties over the editable
        // properties entry, and below it ends the menu right after the two changed-item navigation
        // entries.
        if ( session.isReadOnly() )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_COMPARE_PROPERTIES ),
                                     new VCMItemComparePropsOp( session ), null );
        }
        else
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_PROPERTIES ),
                                     new VCMItemPropertiesOp( session ), null );
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_NEXT_CHANGED ),
                                 new VCMItemFindChangedOp( true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_PREVIOUS_CHANGED ),
                                 new VCMItemFindChangedOp( false ), null );

        if ( session.isReadOnly() )
        {
            return;
        }

        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_NEXT_UNRESOLVED ),
                                 new VCMItemFindUnresolvedOp( true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_PREVIOUS_UNRESOLVED ),
                                 new VCMItemFindUnresolvedOp( false ), null );
        if ( SDKTypeUtils.isFile( itemType ) )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_MERGE_CONTENT ),
                                     new VCMItemMergeFileContent(), null );
        }
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION ),
                                 new ItemLockOp(), ShortcutAssignments.ITEM_LOCK );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_NEXT_LOCKED ),
                                 new VCMItemFindLockedOp( true ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.VCM_ITEM_PREVIOUS_LOCKED ),
                                 new VCMItemFindLockedOp( false ), null );
        menuBuilder.addSeparator();
        // One entry per action returned by MergeAction.getAllActions, labelled with the action's
        // name and an empty tooltip; each operation holds both the action and the session.
        MergeAction[] allActions = MergeAction.getAllActions();
        for ( int i=0; i<allActions.length; i++ )
        {
            MergeAction ma = allActions[i];
            ActionInfo info = new ActionInfo( ma.getName(), "" );
            menuBuilder.addMenuItem( info, new VCMItemMergeActionOp( ma, session ), null );
        }

        // Only the VCMMerge perspective gets this filters submenu. Unlike buildFiltersSubMenu, no
        // restricted-type test is made here, so Save Settings is added whenever the type supports
        // filters and queries.
        String perspectiveID = DialogUtils.getViewPerspective( container );
        if ( "VCMMerge".equals( perspectiveID ) )
        {
            menuBuilder.addSeparator();
            boolean hasFilters = SDKTypeUtils.supportsFiltersAndQueries( itemType );

            menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_FILTERS_MENU_ACTION ) );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION ),
                new ShowFieldsOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION ),
                new SortAndGroupOp(), null );
            if ( hasFilters )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION ),
                    new EditQueriesOp(), null );
                menuBuilder.addSeparator();
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION ),
                    new SaveSettingsOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION ),
                    new ResetSettingsOp(), null );
                menuBuilder.addSeparator();
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION ),
                    new EditFiltersOp(), null );
            }
            menuBuilder.endSubMenu();

        }
    }

    /**
     * Change package menu, used by configureMainMenu in the Change perspective and by
     * configureChangePackageMenu. A null container adds nothing. Otherwise it adds VCM start and
     * restart entries, the shared properties/copy/send block, labels, the advanced or
     * compare/merge entries, lock, selection, marking, delete, find, filters and, with advanced
     * menus on, reports and charts.
     */
    public static void buildChangePackageContextMenu( MenuBuilder menuBuilder, ItemContainer container )
    {
        if ( container == null )
            return;

        com.cylavan.Type itemType = container.getItemType();

        // StartVCMOp.WRITABLE and StartVCMOp.READ_ONLY give the writable and read-only session
        // starts; restart uses the same RestartVCMOp as the session menu.
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION ),
                                 new StartVCMOp( StartVCMOp.WRITABLE ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION ),
                                 new StartVCMOp( StartVCMOp.READ_ONLY ), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_RESTARTVCM_TOOLBAR_ACTION ),
                                 new RestartVCMOp(), null );
        menuBuilder.addSeparator();

        buildPropertiesCopySendSave( menuBuilder, itemType );

        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION ),
                new ItemComparePropsOp(), null );

        buildLabelsSubMenu( menuBuilder );

        if ( DefaultMenus.m_showAdvancedMenus )
        {
            buildAdvancedSubMenu( menuBuilder, container.getItemType() );
        }
        else
        {
            if ( !SDKTypeUtils.isRestrictedType( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.VIEW_COMPARE_MERGE_ITEMS_ACTION ),
                                         new ViewCompareMergeItemOp(), null );
            }
        }

        menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION ),
                                 new ItemLockOp(), ShortcutAssignments.ITEM_LOCK );

        menuBuilder.addSeparator();

        buildSelectionSubMenu( menuBuilder, itemType );

        buildMarkItems ( menuBuilder, itemType );

        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_DELETE_MENU_ACTION ),
                new ItemDeleteOp(), ShortcutAssignments.ITEM_DELETE );

        menuBuilder.addSeparator();

        buildFindItems( menuBuilder );

        // True is passed directly rather than asking whether the type supports filters, so the
        // query, reset and filter entries are always added here.
        buildFiltersSubMenu( menuBuilder, true, itemType );

        if ( DefaultMenus.m_showAdvancedMenus )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_REPORTS_MENU_ACTION ),
                                     new ItemReportOp(), null );

            // Charts are built as for a non-audit type, so all four chart entries appear.
            buildChartsSubMenu( menuBuilder, false );
        }
    }

    /**
     * Main item list context menu, also used as the top-level component menu. Flags computed up
     * front decide the sections: isFile for file actions, isAudit to strip editing, and
     * isRestrictedType for limited editing. In the Change perspective (isCP), creation, lock,
     * labels, advanced, scope, marking, flags, delete, links, process item and custom tools are
     * left out. A null container adds nothing.
     */
    public static void buildItemListContextMenu(MenuBuilder menuBuilder, ItemContainer container)
    {
        if ( container == null )
            return;

        com.cylavan.Type itemType = container.getItemType();
        boolean isFile = SDKTypeUtils.isFile( itemType );
        boolean isAudit = SDKTypeUtils.isAudit( itemType );
        boolean hasfilters = SDKTypeUtils.supportsFiltersAndQueries( itemType );

        String perspectiveID = DialogUtils.getViewPerspective( container );
        // The Change perspective is detected by its ID string; configureMainMenu compares the same
        // literal to choose the change package menu for the folder position.
        boolean isCP = "Change".equals ( perspectiveID );
        boolean isRestrictedType = SDKTypeUtils.isRestrictedType ( itemType );

        if ( isFile )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_OPEN_MENU_ACTION ),
                                     new FileOpenOp(), null );
        }
        // Creation entries depend on the type, tested in this order: file, change request,
        // requirement, task, topic, custom component or restricted type, folder, audit. The first
        // test that passes decides, so a type passing two tests gets only the earlier branch's
        // entries.
        if ( !isCP )
        {
            if ( isFile )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_EDIT_MENU_ACTION ),
                    new FileEditOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_OPEN_PARENT_FOLDER_MENU_ACTION ),
                                         new FolderOpenOp(), null );
            }
            else if ( SDKTypeUtils.isChangeRequest( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_MENU_ACTION ),
                        new ItemNewOp(), null );
            }
            else if ( SDKTypeUtils.isRequirement( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_MENU_ACTION ),
                        new ItemNewOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION ),
                                         new ItemNewChildOp(), null );
            }
            else if ( SDKTypeUtils.isTask( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_MENU_ACTION ),
                        new ItemNewOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION ),
                                         new ItemNewChildOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_ADD_WORK_MENU_ACTION ),
                                         new TaskAddWorkOp(), null );
            }
            else if ( SDKTypeUtils.isTopic( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_MENU_ACTION ),
                        new ItemNewOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_RESPOND_MENU_ACTION ),
                                         new ItemNewChildOp(), null );
            }
            else if ( SDKTypeUtils.isCustomComponent( itemType ) ||
                      SDKTypeUtils.isRestrictedType ( itemType ) )               
            {
                // Restricted types enter this branch but add nothing, so only unrestricted custom
                // components get New and, for tree types, a new-child entry.
                if ( !isRestrictedType )
                {
                    menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_MENU_ACTION ),
                            new ItemNewOp(), null );

                    if ( SDKTypeUtils.isTreeType( itemType ) )
                    {
                        // The resource text is used as a MessageFormat pattern whose {0} is filled
                        // with the type's display name; a new ActionInfo carries the formatted
                        // text together with the resource's tooltip.
                        ActionInfo info = Res.getActionInfo( Res.ITEM_ACTIONS_NEW_CHILD_ITEM_MENU_ACTION );
                        String s = info.getText();
                        String tt = info.getToolTip();
                        Object keys[] = new Object[1];
                        keys[0] = itemType.getDisplayName();
                        s = MessageFormat.format( s, keys );
                        menuBuilder.addMenuItem( new ActionInfo( s, tt ), new ItemNewChildOp(), null );
                    }
                }
            }
            else if ( SDKTypeUtils.isFolder( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_MENU_ACTION ),
                        new FolderNewOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION ),
                                         new AddNIVFoldersOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION ),
                                         new FolderWorkingFoldersOp(), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_DELETE_LOCAL_MENU_ACTION ),
                                         new ItemDeleteOp( true ), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FOLDER_TREE_OPEN_LOCAL_MENU_ACTION ),
                                         new FolderOpenOp(), null );
            }
            else if ( SDKTypeUtils.isAudit( itemType ) )
            {
                // nothing to display for audits
            }
        }
        // The shared properties, copy, send and save block follows the creation entries and is
        // added in every perspective, audits included.
        buildPropertiesCopySendSave( menuBuilder, itemType );

        // File commands from add through update status appear only for files outside the Change
        // perspective; the CAE submenu also requires CAEUpdateStatusOp.isAvailable().
        if ( isFile && !isCP )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_ADD_FILES_MENU_ACTION ),
                                     new FileAddOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_CHECK_IN_MENU_ACTION ),
                                     new FileCheckinOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_CHECK_OUT_MENU_ACTION ),
                                     new FileCheckoutOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION ),
                                     new FileCheckoutAllOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_UPDATE_STATUS_MENU_ACTION ),
                                     new FileUpdateStatusOp(), null );

            // The two CAEUpdateStatusOp entries differ by their flag: false for checking the
            // revision on disk, true for checking all revisions, matching their labels.
            if ( CAEUpdateStatusOp.isAvailable() )
            {
                menuBuilder.startSubMenu ( Res.getActionInfo( Res.CAE_UPDATE_STATUS_ACTION ) );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.CAE_CHECK_REVISION_ON_DISK_ACTION ),
                                         new CAEUpdateStatusOp ( false ), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.CAE_CHECK_ALL_REVISIONS_ACTION ),
                                         new CAEUpdateStatusOp ( true ), null );
                menuBuilder.endSubMenu();
            }

            menuBuilder.addSeparator();
        }

        // Audits skip this whole block: lock, compare properties, compare contents, labels, the
        // advanced or compare/merge entries, and the block's trailing separator.
        if ( !isAudit )
        {
            if ( !isCP && !isRestrictedType )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION ),
                        new ItemLockOp(), ShortcutAssignments.ITEM_LOCK );

                menuBuilder.addSeparator();
            }

            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION ),
                    new ItemComparePropsOp(), null );
            if ( isFile )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION ),
                        new FileDiffOp(), null );
            }
            if ( !isCP )
            {
                if ( !isRestrictedType )
                {
                    buildLabelsSubMenu( menuBuilder );
                }

                // With advanced menus off, the compare/merge entry takes the Advanced submenu's
                // place, and only for unrestricted types; with them on, buildAdvancedSubMenu
                // decides what appears.
                if ( DefaultMenus.m_showAdvancedMenus )
                {
                    buildAdvancedSubMenu( menuBuilder, itemType );
                }
                else
                {
                    if ( !SDKTypeUtils.isRestrictedType( itemType ) )
                    {
                        menuBuilder.addMenuItem( Res.getActionInfo( Res.VIEW_COMPARE_MERGE_ITEMS_ACTION ),
                            new ViewCompareMergeItemOp(), null );
                    }
                }
            }
            menuBuilder.addSeparator();
        }

        // Select parent folder, the selection submenu and expand/collapse appear for every type
        // and perspective.
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_SELECT_PARENT_FOLDER_MENU_ACTION ),
                                 new SelectParentFolderOp(), null );

        buildSelectionSubMenu( menuBuilder, itemType );

        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION ),
                                 new ExpandAllOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION ),
                                 new CollapseAllOp(), null );
        // The all-descendants scope check item is hidden in the Change perspective.
        if ( !isCP )
        {
            menuBuilder.addCheckMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION ),
                                          new ChangeScopeOp(), null );
        }

        menuBuilder.addSeparator();

        if ( !isCP )
        {
            buildMarkItems ( menuBuilder, itemType );
        }

        // Flag and remove-flag entries appear only for types with a flag property, outside the
        // Change perspective, and both carry shortcuts.
        if ( !isCP && SDKTypeUtils.hasFlagProperty( itemType ) )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_FLAG_MENU_ACTION ),
                    new ItemFlagOp(), ShortcutAssignments.ITEM_FLAG );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION ),
                    new ItemRemoveFlagOp(), ShortcutAssignments.ITEM_REMOVE_FLAG );
            menuBuilder.addSeparator();
        }

        if ( !isCP && !isAudit && !isRestrictedType)
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_DELETE_MENU_ACTION ),
                    new ItemDeleteOp(), ShortcutAssignments.ITEM_DELETE );
            menuBuilder.addSeparator();
        }

        // Find and the filters submenu are always added; whether the filters submenu has query and
        // filter entries follows supportsFiltersAndQueries for the type.
        buildFindItems( menuBuilder );

        buildFiltersSubMenu( menuBuilder, hasfilters, itemType );

        if ( DefaultMenus.m_showAdvancedMenus )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_REPORTS_MENU_ACTION ),
                                     new ItemReportOp(), null );

            // Audits get the shorter charts submenu, which has only the distribution and
            // time-series entries.
            buildChartsSubMenu( menuBuilder, isAudit );
        }

        if ( !isCP )
        {
            if ( !isAudit )
            {
                // The link and linked-file submenus are for non-audit types outside the Change
                // perspective; linked files also need advanced menus.
                buildItemLinkSubMenu( menuBuilder );

                if ( DefaultMenus.m_showAdvancedMenus )
                {
                    buildItemLinkedFileSubMenu( menuBuilder );
                }
            }

            // Types that could carry a process item get a Set Active submenu filled by
            // loadProcessItemViews, followed by a Clear entry.
            if ( ProcessItem.isPotentialProcessItemType ( itemType ) )
            {
                menuBuilder.addSeparator();
                menuBuilder.startSubMenu ( Res.getActionInfo ( Res.ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION ) );
                loadProcessItemViews ( menuBuilder, container );
                menuBuilder.endSubMenu();
                menuBuilder.addMenuItem ( Res.getActionInfo ( Res.ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION ),
                                          new ProcessItemClear(), null );
            }

            // Custom tool menus are shown only when the client option Workspace::CustomTools reads
            // exactly "1". A missing option falls back to "0", which hides them, while an
            // IOException while reading options leaves them shown.
            boolean showTools = true;
            try
            {
                CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
                String value = opts.getOption ( "Workspace::CustomTools", "0" );
                showTools = value.equals ( "1" );
            }
            catch ( IOException error )
            {
                showTools = true;
            }
            if ( showTools )
            {
                menuBuilder.addCustomMenus();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////

    private static void buildMarkItems ( MenuBuilder menuBuilder, com.cylavan.Type itemType )
    {
        // Read/unread marking appears only for types with a read property that are not restricted.
        // Tree types also get thread-wide marking, with ItemMarkThreadReadOp(false) for unread and
        // (true) for read. The trailing separator is inside the check, so nothing at all is added
        // otherwise.
        boolean isRestrictedType = SDKTypeUtils.isRestrictedType( itemType );

        // Mark item read/not read
        if ( SDKTypeUtils.hasReadProperty( itemType ) && !isRestrictedType )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION ),
                                    new ItemMarkUnReadOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION ),
                                    new ItemMarkReadOp(), null );

            if ( SDKTypeUtils.isTreeType( itemType ) )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION ),
                                        new ItemMarkThreadReadOp(false), null );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION ),
                                        new ItemMarkThreadReadOp(true), null );
            }

            menuBuilder.addSeparator();
        }
    }

    /**
     * Block shared by the item list and change package menus. Audits get no Properties entry, and
     * get Export instead of Save Shortcut; copy URL and Send To are always present. Trace copy and
     * paste need advanced menus and a type that is neither a change package nor restricted.
     */
    private static void buildPropertiesCopySendSave ( MenuBuilder menuBuilder, com.cylavan.Type itemType )
    {
        boolean isAudit = SDKTypeUtils.isAudit ( itemType );
        if ( !isAudit )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_PROPERTIES_MENU_ACTION ),
                                     new ItemEditOp(), ShortcutAssignments.ITEM_PROPERTIES );
            menuBuilder.addSeparator();
        }

        menuBuilder.addMenuItem( Res.getActionInfo( Res.COPY_URL_ACTION ),
                new CopyItemURLOp(), null );
        if ( DefaultMenus.m_showAdvancedMenus && !SDKTypeUtils.isChangePackage ( itemType ) )
        {
            boolean isRestrictedType = SDKTypeUtils.isRestrictedType( itemType );
            if ( !isRestrictedType )
            {
                // Trace copy/paste is only offered for unrestricted types.
                menuBuilder.addMenuItem( Res.getActionInfo( Res.TRACE_COPY_ACTION ),
                                         new TraceCopyOp(), ShortcutAssignments.TRACE_COPY );
                menuBuilder.addMenuItem( Res.getActionInfo( Res.TRACE_PASTE_ACTION ),
                                         new TracePasteOp(), ShortcutAssignments.TRACE_PASTE );
            }
        }
        menuBuilder.addSeparator();

        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_SEND_TO_MENU_ACTION ),
                                 new ItemEmailOp(), null );

        if ( isAudit )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_EXPORT_MENU_ACTION ),
                                     new ItemExportOp(), null );
        }
        else
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_SAVE_SHORTCUT_MENU_ACTION ),
                                     new ItemSaveShortcutOp(), null );
        }
        menuBuilder.addSeparator();
    }

    /**
     * Find submenu: ItemFindOp with no argument is plain find, with true it is find next, and with
     * false find previous, each tied to its own shortcut.
     */
    private static void buildFindItems ( MenuBuilder menuBuilder )
    {
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_FIND_MENU ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_FIND_MENU_ACTION ),
                                 new ItemFindOp(), ShortcutAssignments.ITEM_FIND );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_FIND_NEXT_MENU_ACTION ),
                                 new ItemFindOp( true ), ShortcutAssignments.ITEM_FIND_NEXT );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION ),
                                 new ItemFindOp( false ), ShortcutAssignments.ITEM_FIND_PREV );
        menuBuilder.endSubMenu();
    }

    /**
     * Labels submenu: new label needs advanced menus, while attach and detach are always offered.
     */
    private static void buildLabelsSubMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_LABELS_MENU_ACTION ) );
        if ( DefaultMenus.m_showAdvancedMenus )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_NEW_LABEL_MENU_ACTION ),
                                     new ItemLabelNewOp(), null );
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_ATTACH_MENU_ACTION ),
                                 new ItemLabelAttachOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_DETACH_MENU_ACTION ),
                                 new ItemLabelDetachOp(), null );
        menuBuilder.endSubMenu();
    }

    /**
     * Advanced submenu, with Export always first. Folders get the folder behavior operation. Other
     * types, except change packages, get item behavior and item access rights; change packages get
     * neither. Component access rights is always present, and Customize appears only for types
     * that are neither folders nor change packages.
     */
    private static void buildAdvancedSubMenu ( MenuBuilder menuBuilder, com.cylavan.Type itemType )
    {
        boolean isChangePackage = SDKTypeUtils.isChangePackage ( itemType );
        boolean isFolder = SDKTypeUtils.isFolder ( itemType );
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_ADVANCED_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_EXPORT_MENU_ACTION ),
                new ItemExportOp(), null );

        menuBuilder.addSeparator();

        if ( isFolder )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_BEHAVIOR_MENU_ACTION ),
                                     new FolderBehaviorOp(), null );
        }
        else if ( !isChangePackage )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_BEHAVIOR_MENU_ACTION ),
                                     new ItemBehaviorOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION ),
                                     new ItemAccessRightsOp(), null );
        }

        menuBuilder.addMenuItem( Res.getActionInfo( Res.COMPONENT_ACCESS_RIGHTS_MENU_ACTION ),
                                    new ComponentAccessRightsOp(), null );
        if ( !isFolder && !isChangePackage )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION ),
                    new CustomizeTypeOp(), null );
        }
        
        /*
         * Show compare/merge dialog for unrestricted types, stories and sprints
         */
        if ( SDKTypeUtils.isStory(itemType) ||
             SDKTypeUtils.isSprint(itemType) ||
             !SDKTypeUtils.isRestrictedType( itemType ) )
        {
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VIEW_COMPARE_MERGE_ITEMS_ACTION ),
                                     new ViewCompareMergeItemOp(), null );
        }
        menuBuilder.endSubMenu();
    }

    /**
     * Selection submenu: select all always, by query for types supporting filters and queries, and
     * by label for every type except audits.
     */
    private static void buildSelectionSubMenu ( MenuBuilder menuBuilder, com.cylavan.Type itemType )
    {
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_SELECT_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_SELECT_ALL_MENU_ACTION ),
                                 new ItemSelectAllOp(), ShortcutAssignments.ITEM_SELECTALL );
        if ( SDKTypeUtils.supportsFiltersAndQueries( itemType ) )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_BY_QUERY_MENU_ACTION ), new ItemSelectByQueryOp(), null );
        }
        if ( !SDKTypeUtils.isAudit( itemType ) )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_BY_LABEL_MENU_ACTION ),
                                     new ItemSelectByLabelOp(), null );
        }
        menuBuilder.endSubMenu();
    }

    /**
     * With isAudit true only the distribution and time-series charts appear; otherwise simple,
     * distribution, correlation and time series appear in that order.
     */
    private static void buildChartsSubMenu ( MenuBuilder menuBuilder, boolean isAudit )
    {
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_CHARTS_MENU_ACTION ) );
        if ( !isAudit )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION ),
                            new ItemChartOp( ItemChartOp.SIMPLE_CHART ), null );
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_DISTRIBUTION_CHART_MENU_ACTION ),
                        new ItemChartOp( ItemChartOp.DISTRIBUTION_CHART ), null );
        if ( !isAudit )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_CORRELATION_CHART_MENU_ACTION ),
                            new ItemChartOp( ItemChartOp.CORRELATION_CHART ), null );
        }
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_TIME_SERIES_CHART_MENU_ACTION ),
                            new ItemChartOp( ItemChartOp.TIME_SERIES_CHART ), null );
        menuBuilder.endSubMenu();
    }

    /**
     * Filters submenu. Show Fields and Sort and Group are always present. The hasfilters flag adds
     * queries, reset, filters and, for unrestricted types, save settings, with separators between
     * the groups.
     */
    private static void buildFiltersSubMenu ( MenuBuilder menuBuilder, boolean hasfilters, com.cylavan.Type itemType )
    {
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_FILTERS_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION ),
            new ShowFieldsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION ),
            new SortAndGroupOp(), null );
        if ( hasfilters )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION ),
                new EditQueriesOp(), null );
            menuBuilder.addSeparator();

            boolean isRestrictedType = SDKTypeUtils.isRestrictedType( itemType );
            if ( !isRestrictedType )
            {
                menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION ),
                    new SaveSettingsOp(), null );
            }

            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION ),
                new ResetSettingsOp(), null );
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION ),
                new EditFiltersOp(), null );
        }
        menuBuilder.endSubMenu();
    }

    /**
     * Links submenu for the item list; only the cancel entry carries a shortcut.
     */
    private static void buildItemLinkSubMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.startSubMenu( Res.getActionInfo( Res.ITEM_ACTIONS_LINKS_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_CREATE_LINK_MENU_ACTION ),
                                 new LinkCreateOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION ),
                                 new LinkCompleteOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION ),
                                 new LinkCancelOp(), ShortcutAssignments.ITEM_CANCEL_LINK );
        menuBuilder.endSubMenu();
    }

    /**
     * Linked Files submenu with check in and check out of all linked files, then two selection
     * entries after a separator.
     */
    private static void buildItemLinkedFileSubMenu ( MenuBuilder menuBuilder )
    {
        menuBuilder.startSubMenu( Res.getActionInfo ( Res.ITEM_ACTIONS_LINKED_FILES_MENU_ACTION ) );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.ITEM_ACTIONS_LINKED_FILES_CHECKIN_ALL_MENU_ACTION ),
                                 new ItemFileLinkCheckinAllOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.ITEM_ACTIONS_LINKED_FILES_CHECKOUT_ALL_MENU_ACTION ),
                new ItemFileLinkCheckoutAllOp(), null );
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.ITEM_ACTIONS_LINKED_FILES_SELECT_ALL_MENU_ACTION ),
                new ItemFileLinkSelectAllOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo ( Res.ITEM_ACTIONS_LINKED_FILES_ADD_SELECTION_MENU_ACTION ),
                new ItemFileLinkAddSelectionOp(), null );
        menuBuilder.endSubMenu();
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Builds up the column header menus within the component.
     */
    public static void buildItemListColumnHeaderMenu( MenuBuilder menuBuilder, com.cylavan.Type itemType )
    {
        // Same entries as the filters submenu, but placed directly in the header menu, and Save
        // Settings is offered without a restricted-type test.
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION ),
            new ShowFieldsOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION ),
            new SortAndGroupOp(), null );
        if ( SDKTypeUtils.supportsFiltersAndQueries( itemType ) )
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION ),
                new EditQueriesOp(), null );
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION ),
                new SaveSettingsOp(), null );
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION ),
                new ResetSettingsOp(), null );
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo( Res.ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION ),
                new EditFiltersOp(), null );
        }
    }

    /**
     * Configures the default menu for the view context.
     */
    public static void buildViewContextMenu( MenuBuilder menuBuilder )
    {
        // New view, delete view, access rights, labels and promotion need advanced menus; select
        // view, select configuration, properties and both compare/merge entries are always
        // present.
        if (m_showAdvancedMenus)
        {
            menuBuilder.addMenuItem( Res.getActionInfo( Res.VIEW_NEW_ACTION ),
                                     new ViewNewOp(), null );
            menuBuilder.addMenuItem(Res.getActionInfo(Res.VIEW_DELETE_ACTION),
                                    new ViewDeleteOp(), null);
            menuBuilder.addSeparator();
        }

        menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_SELECT_VIEW_ACTION),
                new ViewSelectViewOp(), null);
        menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_SELECT_CONFIGURATION_ACTION),
                new ViewSelectCfgOp(), null);
        menuBuilder.addSeparator();

        menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_PROPERTIES_ACTION),
                new ViewPropertiesOp(), null);

        if (m_showAdvancedMenus)
        {
            menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_ACCESS_RIGHTS_ACTION),
                    new ViewAccessRightsOp(), null);
            menuBuilder.addSeparator();
            menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_LABELS_ACTION),
                    new ViewLabelsOp(), null);
            menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_PROMOTION_ACTION),
                    new ViewPromotionOp(), null);
        }
        menuBuilder.addSeparator();
        menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_COMPARE_MERGE_ACTION),
        		new ViewCompareMergeOp(), null );
        menuBuilder.addMenuItem( Res.getActionInfo(Res.VIEW_COMPARE_MERGE_ACTIVE_PI_ACTION),
                new ActivePIViewCompareMergeOp(), null );
    }

    /**
     * Builds up all of the menus we need to show.
     */
    public static void configureMainMenu(
        MenuBuilder builder,
        CylaVanDesktop desktop,
        ItemContainer folderContainer, ItemContainer itemContainer )
    {
        // Starts from an empty builder with the desktop as context; the index table and count are
        // reset below, so the recorded positions describe only this build.
        builder.clear();
        builder.setContext( desktop );
        
        View activeView = desktop.getActiveView();
        // showFolder needs an active view and a folder container, and showall an active view and
        // an item container. Without an active view, only the project, tools and help menus are
        // built, and TOOLS lands at position 1.
        boolean showFolder = activeView != null && folderContainer != null;
        boolean showall = activeView != null && itemContainer != null;
        String perspectiveID = DialogUtils.getViewPerspective( itemContainer );
        // bVCM is true only when items are shown and VCMSessionData.isID accepts the item
        // container's perspective ID. It swaps the view menu for the session menu and adds the
        // difference menu.
        boolean bVCM = showall && VCMSessionData.isID( perspectiveID );

        // Reset the menu index.
        for ( int i=0; i<menuIndex.length; i++ )
            menuIndex[i] = -1;
        // menuCount grows after each top-level submenu. Worked example for a normal view with both
        // containers and a non-change-package type: project 0, view 1, folder 2, item 3, tools 4,
        // window 5, help 6, ending with menuCount 7.
        menuCount = 0;

        // File Menu
        builder.startSubMenu( Res.getActionInfo( Res.PROJECT_MENU ) );
        if (m_showAdvancedMenus)
        {
            builder.addMenuItem( Res.getActionInfo( Res.PROJECT_NEW_ACTION ),
                                             new ProjectNewOp(), ShortcutAssignments.PROJECT_NEW );
        }
        builder.addMenuItem( Res.getActionInfo( Res.PROJECT_OPEN_ACTION ),
                                         new ProjectOpenOp(), ShortcutAssignments.PROJECT_OPEN );
        builder.addMenuItem( Res.getActionInfo( Res.PROJECT_CLOSE_ACTION ),
                                         new ProjectCloseOp(), null );
        builder.addSeparator();

        builder.addMenuItem( Res.getActionInfo( Res.PROJECT_OPEN_SHORTCUT_ACTION ),
                                         new ProjectOpenShortcutOp(), null );
        builder.addMenuItem( Res.getActionInfo( Res.PROJECT_SAVE_SHORTCUT_AS_ACTION ),
                                         new ProjectSaveShortcutOp(), null );
        builder.addSeparator();

        builder.addMenuItem( Res.getActionInfo( Res.OPEN_URL_ACTION ),
                new OpenURLOp(), null );
		
		// Open Agile is offered only when an item list is shown.
		if (showall)
		{
			builder.addMenuItem( Res.getActionInfo( Res.OPEN_AGILE_ACTION ),
					new OpenAgileOp(), null );
		}
        builder.addSeparator();
        // The recent projects submenu is filled right away by reloadRecentProjects on the same
        // builder.
        builder.addRecentProjectsMenu( Res.getActionInfo( Res.PROJECT_RECENT_PROJECT_MENU ) );
        reloadRecentProjects( builder, desktop );
        builder.endSubMenu();
        builder.addSeparator();

        // Project properties, access rights, delete and connection properties need both an item
        // list and advanced menus.
        if ( showall && DefaultMenus.m_showAdvancedMenus )
        {
            builder.addMenuItem( Res.getActionInfo( Res.PROJECT_PROPERTIES_ACTION ),
                                             new ProjectPropertiesOp(), null );
            builder.addMenuItem( Res.getActionInfo( Res.PROJECT_ACCESS_RIGHTS_ACTION ),
                                             new ProjectAccessRightsOp(), null );
            builder.addMenuItem( Res.getActionInfo( Res.PROJECT_DELETE_ACTION ),
                                             new ProjectDeleteOp(), null );
            builder.addSeparator();
            builder.addMenuItem( Res.getActionInfo( Res.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION ),
                                             new ProjectConnectionPropsOp(), null );
            builder.addSeparator();
        }

        if ( m_allowLogoff )
        {
            builder.addMenuItem( Res.getActionInfo( Res.PROJECT_LOG_OFF_ACTION ),
                new ProjectLogOffOp(), null );
        }
        
	    // A non-null m_exitOp replaces the default exit operation.
	    builder.addMenuItem( Res.getActionInfo( Res.PROJECT_EXIT_ACTION ),
	        m_exitOp==null ? new ProjectExitOp() : m_exitOp, null );
        builder.endSubMenu();
        // The project menu takes position 0 and has no slot in menuIndex.
        menuCount++;

        // Item Menu
        if (bVCM)
        {
            // The session menu is added only if the container yields a merge preview; if it does
            // not, position 1 goes to the next menu built.
            MergePreview mergePreview = DialogUtils.getVCMView( itemContainer );
            if ( mergePreview != null )
            {
                builder.startSubMenu ( Res.getActionInfo ( Res.VCM_SESSION_MENU ) );
                buildVCMSessionMenu( builder, mergePreview.getSession(), desktop, itemContainer );
                builder.endSubMenu();
                // SESSION is recorded at position 1, right after the project menu.
                menuIndex[SESSION] = menuCount++;
            }
        }
        else if ( showall )
        {
            builder.startSubMenu ( Res.getActionInfo ( Res.VIEW_MENU ) );
            buildViewContextMenu( builder );
            builder.endSubMenu();
            // The view menu is counted but not recorded; with the project menu before it, this is
            // the layout behind renewMenuIndex's base position of 2.
            menuCount++;
        }

        if ( showFolder )
        {
            // In VCM sessions the folder-position menu appears only in the VCMTest perspective. In
            // the Change perspective the FOLDER slot holds the change package menu, built from the
            // item container while the builder context is the folder container.
            if ( !bVCM || "VCMTest".equals( perspectiveID ) )
            {
                builder.setContext( folderContainer );
                if ( "Change".equals( perspectiveID ) )
                {
                    builder.startSubMenu( Res.getActionInfo( Res.CHANGE_PACKAGE_MENU_ACTION ) );
                    buildChangePackageContextMenu( builder, itemContainer );
                }
                else
                {
                    builder.startSubMenu( Res.getActionInfo( Res.FOLDER_TREE_FOLDER_MENU_ACTION ) );
                    buildFolderTreeMenu( builder );
                }
                builder.endSubMenu();
                menuIndex[FOLDER] = menuCount++;
            }
        }
        // The context switches to the item container for the item and difference menus, and back
        // to the desktop before tools, window and help.
        builder.setContext( itemContainer );

        if ( bVCM )
        {
            // If we are in testing mode, product a Component menu for the data in
            // the test view.
            if ( "VCMTest".equals( perspectiveID ) )
            {
                // In VCMTest the regular component menu is added under ITEM, in addition to the
                // difference menu below it.
                com.cylavan.Type itemType = itemContainer.getItemType();
                // SDKDisplayNames supplies the component menu's title for this item type.
                builder.startSubMenu( SDKDisplayNames.getComponentMenuInfo( itemType ) );
                buildItemListContextMenu( builder, itemContainer );
                builder.endSubMenu();
                menuIndex[ITEM] = menuCount++;
            }
        
            // Provide a custom difference menu.
            MergePreview mergePreview = DialogUtils.getVCMView( itemContainer );
            if ( mergePreview != null )
            {
                builder.startSubMenu ( Res.getActionInfo ( Res.VCM_ITEM_MENU ) );
                buildVCMItemListMenu( builder, mergePreview.getSession(), itemContainer );
                builder.endSubMenu();
                menuIndex[DIFFERENCE] = menuCount++;
            }
        }
        else if ( showall && itemContainer != null )
        {
            com.cylavan.Type itemType = itemContainer.getItemType();
            // Change package types get no ITEM menu; configureItemMenu applies the same rule by
            // removing that menu.
            if ( !SDKTypeUtils.isChangePackage( itemType ) )
            {
                builder.startSubMenu( SDKDisplayNames.getComponentMenuInfo( itemType ) );
                buildItemListContextMenu( builder, itemContainer );
                builder.endSubMenu();
                menuIndex[ITEM] = menuCount++;
            }
        }
        builder.setContext( desktop );

        builder.startSubMenu ( Res.getActionInfo ( Res.TOOLS_MENU ) );
        builder.addMenuItem( Res.getActionInfo( Res.TOOLS_PERSONAL_OPTIONS_ACTION ),
                                         new ToolsPersonalOptionsOp(), null );
        builder.addMenuItem( Res.getActionInfo( Res.TOOLS_MY_ACCOUNT_ACTION ),
                                         new ToolsMyAccountOp(), null );

        if ( DefaultMenus.m_showAdvancedMenus )
        {
            builder.addMenuItem( Res.getActionInfo( Res.CYLAVAN_LOG_MENU_ACTION ),
                                         new ToolsCylaVanLogOp(), null );
        }
        // The display-advanced check item is always present, followed by the tool extensions the
        // builder adds.
        builder.addCheckMenuItem( Res.getActionInfo( Res.WINDOW_MENU_DISPLAY_ADVANCED_ACTION ),
                new MenuDisplayOp(), null );
        builder.addToolExtensions();
        builder.endSubMenu();
        // TOOLS is recorded on every build; for example, it is 4 in the normal seven-menu layout
        // and 1 when no view is active.
        menuIndex[TOOLS] = menuCount++;

        // Windows Menu
        if ( showall )
        {
            // The window menu is built only with an item list; its position is recorded under MDI.
            builder.startSubMenu( Res.getActionInfo( Res.WINDOW_MENU ) );
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_CASCADE_ACTION ),
                new WindowCascadeOp(), null );
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_TILE_HORIZONTALLY_ACTION ),
                new WindowTileHorizontallyOp(), null );
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_TILE_VERTICALLY_ACTION ),
                new WindowTileVerticallyOp(), null );
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_ARRANGE_ICONS_ACTION ),
                new WindowArrangeIconsOp(), null );
            builder.addSeparator();
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_REFRESH_ACTION ),
                new WindowFullRefreshOp(), ShortcutAssignments.REFRESH_FULL );
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_COMPONENT_REFRESH_ACTION ),
                new WindowComponentCollapseOp( false ), ShortcutAssignments.REFRESH_COMPONENT );
            builder.addMenuItem( Res.getActionInfo( Res.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION ),
                new WindowComponentCollapseOp( true ), ShortcutAssignments.REFRESH_COMPONENT_COLLAPSE );
            builder.endSubMenu();
            menuIndex[MDI] = menuCount++;
        }

        // Help Menu
        builder.startSubMenu( Res.getActionInfo( Res.HELP_MENU ) );
        // A non-null m_helpOp replaces the default Help Topics operation; the shortcut stays the
        // same either way.
        builder.addMenuItem( Res.getActionInfo( Res.HELP_TOPICS_ACTION ),
            m_helpOp==null ? new HelpTopicsOp() : m_helpOp,
            ShortcutAssignments.HELP_TOPICS );
        builder.addSeparator();
        builder.addMenuItem( Res.getActionInfo( Res.HELP_ABOUT_ACTION ),
            new HelpAboutOp(), null );
        builder.endSubMenu();
        // Help is counted but not recorded; it is always the last menu built here.
        menuCount++;
    }

    /**
     * Gets the number of menu items.
     * @return The number of menu items.
     */
    public static int getMenuCount() { return menuCount; }
    
    /**
     * Gets the zero based index into the menu where the tools menu
     * tends to appear.
     * @return the zero based menu index
     */
    public static int getToolsMenuIndex(int count)
    {
        // Reads the TOOLS slot recorded by configureMainMenu, as later shifted by inserted or
        // removed menus.
        return menuIndex[ DefaultMenus.TOOLS ];
    }
    
    /**
     * Gets the zero based index into the menu where the Multiple Document
     * Interface menu tends to appear.
     * @return the zero based index into the main menu
     */
    public static int getMDIMenuIndex()
    {
        // Gives -1 when no window menu was built, which happens when no item list was shown.
        return menuIndex[ DefaultMenus.MDI ];
    }

    /**
     * Gets a specific menu index.
     * @param menu The menu index.  Typically a value between FOLDER and MDI.
     * @return The index.
     */
    public static int getMenuIndex ( int menu )
    {
        // Out-of-range slot numbers give -1, the same value as a menu that is not on the bar.
        return menu >= 0 && menu < menuIndex.length ? menuIndex[ menu ] : -1;
    }

    /**
     * Removes an optional menu.
     * @param menuBuilder The context for the menu.
     * @param menu The menu index.  Typically FOLDER, ITEM, DIFFERENCE or SESSION.
     */
    public static void removeMenuIndex( MenuBuilder menuBuilder, int menu )
    {
        // Removes the top-level menu recorded under the slot and shifts the slots after it in the
        // array. Example: with FOLDER 2, ITEM 3, TOOLS 4, MDI 5 and menuCount 7, removing ITEM
        // leaves TOOLS 3, MDI 4, count 6 and ITEM -1. A slot that is -1 or out of range changes
        // nothing.
        int index = menu >= 0 && menu < menuIndex.length ? menuIndex[ menu ] : -1;
        if ( index >= 0 )
        {
            // Menu elements up the chain need to be moved down
            // a slot in the index.
            for ( int i=menu+1; i<menuIndex.length; i++ )
                menuIndex[ i ]--;
            menuCount--;
            // The slot is cleared, so a later renewMenuIndex for it inserts a new menu instead of
            // replacing one.
            menuIndex[ menu ] = -1;
            menuBuilder.removeMenuItemAt( index );
        }
    }

    /**
     * Gives the bar position at which to rebuild a top-level menu. If the slot is recorded, the
     * old menu is removed and its position reused, so the caller's startSubMenuAt puts the new one
     * in the same place. Otherwise only FOLDER and ITEM can be inserted; other slots give -1.
     */
    private static int renewMenuIndex ( MenuBuilder menuBuilder, int menu )
    {
        int index = menuIndex[ menu ];
        if ( index >= 0 )
        {
            menuBuilder.removeMenuItemAt( index );
        }
        else
        {
            switch ( menu )
            {
                case ITEM:
                case FOLDER:
                    // The base of 2 follows the project and view menus, and ITEM adds one when a
                    // folder menu is recorded. Example: inserting ITEM with FOLDER at 2 gives 3,
                    // while inserting FOLDER gives 2.
                    index = 2;
                    for ( int i=menu-1; i>=0; i-- )
                    {
                        if ( menuIndex[i] >= 0 )
                            index++;
                    }
                    // Every recorded index at or after the new position moves up by one to make
                    // room, and the top-level count grows by one. For example, TOOLS at 3 and MDI
                    // at 4 become 4 and 5 when a folder menu is inserted at 2.
                    for ( int i=0; i<menuIndex.length; i++ )
                        if ( menuIndex[ i ] >= index )
                            menuIndex[ i ]++;
                    menuCount++;
                    menuIndex[ menu ] = index;
                    break;
                default:
                    index = -1;
            }
        }

        return index;
    }

    /**
     * Configures the menu for the folder only.
     */
    public static void configureFolderMenu( MenuBuilder builder )
    {
        // Replaces the folder menu in place, or inserts it at position 2 when none is recorded.
        int index = renewMenuIndex( builder, FOLDER );
        builder.startSubMenuAt( Res.getActionInfo( Res.FOLDER_TREE_FOLDER_MENU_ACTION ), index );
        buildFolderTreeMenu( builder );
        builder.endSubMenu();
    }

    /**
     * Configures the menu for the change package menu. In the context of the change
     * package itself.
     * @param menuBuilder The menu builder used to build the menu.
     * @param container Information about the data.
     */
    public static void configureChangePackageMenu(MenuBuilder menuBuilder, ItemContainer container)
    {
        // Also uses the FOLDER slot, so the change package menu replaces whatever menu holds the
        // folder position.
        int index = renewMenuIndex( menuBuilder, FOLDER );
        menuBuilder.startSubMenuAt( Res.getActionInfo( Res.CHANGE_PACKAGE_MENU_ACTION ), index );
        buildChangePackageContextMenu( menuBuilder, container );
        menuBuilder.endSubMenu();
    }

    /**
     * Configures the menu for the data at the bottom of the
     * main menu.
     * @param builder The builder used to build the menu.
     * @param container Information about the data.
     */
    public static void configureItemMenu( MenuBuilder builder, ItemContainer container )
    {
        // A null container or a change package type removes the item menu. Otherwise the menu is
        // rebuilt at its old position, or inserted after the folder menu, titled with the type's
        // component menu info.
        if ( container == null || SDKTypeUtils.isChangePackage(container.getItemType()) )
        {
            removeMenuIndex( builder, ITEM );
        }
        else
        {
            int index = renewMenuIndex( builder, ITEM );
            Type itemType = container.getItemType();
            builder.startSubMenuAt( SDKDisplayNames.getComponentMenuInfo( itemType ), index );
            buildItemListContextMenu( builder, container );
            builder.endSubMenu();
        }
    }

    /**
     * Configures the menu for the VCM item view.
     * @param builder The menu builder containing the menu.
     * @param container Data about this controller.
     */
    public static void configureVCMItemMenu( MenuBuilder builder, ItemContainer container )
    {
        // The DIFFERENCE slot is renewed before the preview is looked up; the menu is rebuilt only
        // if the container yields a merge preview.
        int index = renewMenuIndex( builder, DIFFERENCE );
        MergePreview mergePreview = DialogUtils.getVCMView( container );
        if ( mergePreview != null )
        {
            builder.startSubMenuAt( Res.getActionInfo( Res.VCM_ITEM_MENU ), index );
            buildVCMItemListMenu(builder, mergePreview.getSession(), container);
            builder.endSubMenu();
        }
    }

    /**
     * Configures the menu for the VCM session.
     * @param builder The menu builder containing the menu.
     * @param container Data about this controller.
     */
    public static void configureVCMSessionMenu( MenuBuilder builder, ItemContainer container )
    {
        // Rebuilds the session menu in its recorded slot without a desktop; inside
        // buildVCMSessionMenu the container becomes the builder context.
        int index = renewMenuIndex( builder, SESSION );
        MergePreview mergePreview = DialogUtils.getVCMView( container );
        if ( mergePreview != null )
        {
            builder.startSubMenuAt( Res.getActionInfo ( Res.VCM_SESSION_MENU ), index );
            buildVCMSessionMenu( builder, mergePreview.getSession(), null, container );
            builder.endSubMenu();
        }
    }

    /**
     * Loads the menu that lets the user pick the process item.
     * @param builder The menu builder.
     * @param container The container for the new menu items.
     */
    public static void loadProcessItemViews ( MenuBuilder builder, ItemContainer container )
    {
        // Only containers that are also an IViewContext contribute views; any other container gets
        // just the select-view entry at the end.
        if ( container instanceof IViewContext )
        {
            IViewContext ivc = (IViewContext) container;
            com.cylavan.Type itemType = container.getItemType();
            com.cylavan.View view = ivc.getView();
            boolean addedOne = false;
            if ( view != null )
            {
                if ( ProcessItem.isProcessItemType ( view.getProject(), itemType ) )
                {
                    ActionInfo info = Res.getActionInfo ( Res.PROCESS_ITEM_CURRENT_VIEW );
                    // The current view's entry formats the resource text with the project name, a
                    // slash and the view's full name; related views below use that same
                    // project/view string as plain text with no tooltip.
                    info = new ActionInfo ( MessageFormat.format( info.getDisplayText(), new Object[] { view.getProject().getName()+"/"+view.getFullName() }),
                                            info.getToolTip() );

                    builder.addMenuItem( info, new ProcessItemSet ( view ), null );
                    addedOne = true;
                }
                // Related views are listed only if they too pass the process item type test
                // against their own project.
                com.cylavan.View[] views = ivc.getRelatedViews();
                if ( views != null )
                {
                    for ( int i=0; i<views.length; i++ )
                    {
                        com.cylavan.View v = views[i];
                        if ( ProcessItem.isProcessItemType ( v.getProject(), itemType ) )
                        {
                            builder.addMenuItem( new ActionInfo( v.getProject().getName()+"/"+v.getFullName(), null ), new ProcessItemSet ( v ), null );
                            addedOne = true;
                        }
                    }
                }
                // A separator follows only when at least one view was listed.
                if ( addedOne )
                    builder.addSeparator();
            }
        }
        // The closing ProcessItemSet(true) entry is added in every case, even for containers
        // without a view.
        builder.addMenuItem ( Res.getActionInfo ( Res.VIEW_SELECT_VIEW_ACTION ), new ProcessItemSet ( true ), null );
    }

    // Reloads the recent projects menu.
    public static void reloadRecentProjects( MenuBuilder menuBuilder, CylaVanDesktop desktop )
    {
        // Clears the builder, then adds one entry per recent project, or a disabled placeholder if
        // the list is empty or could not be read.
        menuBuilder.clear();

        RecentProjectItem[] items = null;
        try
        {
            // Any Throwable while reading the list is caught and treated like an empty list.
            RecentProjects projects = RecentProjects.getDefault();
            items = projects.getRecentProjects();
        }
        catch ( Throwable t )
        {
            items = null;
        }
        if ( items != null && items.length > 0 )
        {
            for ( int i=0; i<items.length; i++ )
            {
                // Labels are numbered from 1 with an accelerator on a digit: 1 to 9 become "&1" to
                // "&9", 10 becomes "1&0" so its 0 is the accelerator, and 11 upward get none, so
                // the eleventh entry starts with "11 ".
                int num = i+1;
                String prefix = Integer.toString( num );
                if ( num < 10 )
                {
                    // Menu accelerators.
                    prefix = "&"+prefix;
                }
                else if ( num == 10 )
                {
                    prefix = "1&0";
                }
                ActionInfo info = new ActionInfo ( prefix+" "+items[i].getDisplay(), null );
                // Each entry's operation is built from its own RecentProjectItem.
                ProjectRecentProjectOp op = new ProjectRecentProjectOp( items[i] );
                menuBuilder.addMenuItem( info, op, null );
            }
        }
        else
        {
            // The placeholder operation is created once and shared across reloads; its ID is
            // cylavan.empty, it always reports disabled and its action does nothing.
            if ( m_emptyOp == null )
            {
                m_emptyOp = new Operation()
                {
                    public String getID () { return "cylavan.empty"; }
                    public void performAction( java.lang.Object source, ErrorHandler eh ) {}
                    public boolean isEnabled ( java.lang.Object source, ErrorHandler eh ) { return false; }
                };
            }
            menuBuilder.addMenuItem ( Res.getActionInfo ( Res.EMPTY_MENU_ACTION ), m_emptyOp, null );
        }
    }

    /**
     * Add a new project to the top of the recent list.  The top of the list is the
     * most recent project.  The bottom of the list is the oldest.  If the
     * project is on the list already, it will become the first project.
     * @param menuBuilder The menu used to display the project.
     * @param desktop The desktop containing the projects.
     * @param view The view.  Cannot be null.
     */
    public static void addRecentProject( MenuBuilder menuBuilder, CylaVanDesktop desktop, com.cylavan.View view )
    {
        // Adds the view through the shared RecentProjects store and saves it, swallowing any
        // Throwable. The finally block reloads the menu whether saving succeeded or failed,
        // including after the return in the try block.
        try
        {
            RecentProjects projects = RecentProjects.getDefault();
            projects.addRecentProject( view );
            projects.save();
            return;
        }
        catch ( Throwable t )
        {
            // Do nothing.  This is just a menu item for convenience.
        }
        finally
        {
            reloadRecentProjects( menuBuilder, desktop );
        }
    }

    /**
     * Same pattern as addRecentProject: replaces oldView's entry with newView's, saves, swallows
     * failures and always reloads the menu.
     */
    public static void replaceRecentProject( MenuBuilder menuBuilder, CylaVanDesktop desktop, com.cylavan.View oldView, com.cylavan.View newView )
    {
        try
        {
            RecentProjects projects = RecentProjects.getDefault();
            projects.replaceRecentProject ( oldView, newView );
            projects.save();
            return;
        }
        catch ( Throwable t )
        {
            // Do nothing.  This is just a menu item for convenience.
        }
        finally
        {
            reloadRecentProjects( menuBuilder, desktop );
        }
    }

    /**
     * Removes a project from the recent project list.
     * @param menuBuilder The menu containing this list.
     * @param desktop The desktop for the menu.
     * @param project The project.  Cannot be null.
     */
    public static void removeRecentProject( MenuBuilder menuBuilder, CylaVanDesktop desktop, Project project )
    {
        // Same save-and-reload pattern, removing the entry for the given project.
        try
        {
            RecentProjects projects = RecentProjects.getDefault();
            projects.removeRecentProject( project );
            projects.save();
            return;
        }
        catch ( Throwable t )
        {
            // Do nothing.  This is just a menu item for convenience.
        }
        finally
        {
            reloadRecentProjects( menuBuilder, desktop );
        }
    }

    /**
     * Overload that takes the recent-list entry itself rather than a project; the reload runs even
     * if removal or saving throws.
     */
    public static void removeRecentProject( MenuBuilder menuBuilder, CylaVanDesktop desktop, RecentProjectItem recentProject )
    {
        try
        {
            RecentProjects projects = RecentProjects.getDefault();
            projects.removeRecentProject( recentProject );
            projects.save();
            return;
        }
        catch ( Throwable t )
        {
            // Do nothing.  This is just a menu item for convenience.
        }
        finally
        {
            reloadRecentProjects( menuBuilder, desktop );
        }
    }
}
