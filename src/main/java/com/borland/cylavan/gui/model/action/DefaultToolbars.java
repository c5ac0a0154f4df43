/*
 * Builds the toolbar sub-bars for the desktop, item views, change packages, change-package
 * details, charts, embedded editors and view perspectives through a ToolbarBuilder. Each configure
 * method follows the same sequence. It sets the builder's context, opens a named sub-bar, and adds
 * buttons, toggles, separators and other controls, each pairing a Res action info and an icon with
 * an Operation. It then closes the sub-bar and clears the context in a finally block. The project,
 * item and perspective methods first remove any existing sub-bar with their identifier, so calling
 * them again rebuilds that bar from the current state. The item toolbar's contents depend on the
 * item type and on the view perspective: Change, the VCM perspectives, or any other.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.CPDetailsContext;
import com.borland.cylavan.gui.model.ChartContext;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ILayout;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewPerspectiveContext;
import com.borland.cylavan.gui.view.ChartIcons;
import com.borland.cylavan.gui.view.EmbeddedEditorIcons;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ToolbarIcons;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Stateless holder of static toolbar recipes; it keeps no fields, and all state lives in the
 * ToolbarBuilder passed in.
 */
public class DefaultToolbars
{
	public static void configureProjectToolbar(ToolbarBuilder builder, CylaVanDesktop desktop)
	{
		// Any existing project sub-bar is dropped before rebuilding, so the Save button's presence
		// follows the view that is active now.
		if (builder.containsSubBar("ProjectIdentifier")) builder.removeSubBar("ProjectIdentifier");

		// Buttons are added while the desktop is the builder's context; the finally block resets
		// it to null even if a step throws, so the next configure call starts without a leftover
		// context.
		builder.setContext(desktop);
		try
		{
			builder.startSubBar("ProjectIdentifier");
			builder.addButton(Res.getActionInfo(Res.NEW_PROJECT_ACTION), null, ToolbarIcons.getProjectNewIcon(), new ProjectNewOp());
			builder.addButton(Res.getActionInfo(Res.OPEN_PROJECT_ACTION), null, ToolbarIcons.getProjectOpenIcon(), new ProjectOpenOp());
            // Save is left out while the active view is a MergePreview; the VCM item toolbar adds
            // its own save-session button instead.
            if (!(desktop.getActiveView() instanceof MergePreview))
            {
                builder.addButton(Res.getActionInfo(Res.SAVE_ACTION), null, ToolbarIcons.getProjectSaveShortcutIcon(), new ProjectSaveShortcutOp());
            }
			builder.addSeparator();
			builder.endSubBar();
		}
		finally
		{
			builder.setContext(null);
		}
	}

	/**
	 * Returns the ActionInfo for the VCM perspective button with the specified ID
	 * @param perspectiveID
	 * @return
	 */
	public static ActionInfo getVCMPerspectiveAction(String perspectiveID)
	{
		// Only the three VCM perspective IDs map to an action; any other ID returns null. A null
		// ID also returns null, because equals is called on the literal.
		if ("VCMMerge".equals(perspectiveID))
			return Res.getActionInfo(Res.ITEM_ACTIONS_VCM_MERGE_PERSPECTIVE_ACTION);
		if ("VCMCompare".equals(perspectiveID))
			return Res.getActionInfo(Res.ITEM_ACTIONS_VCM_COMPARE_PERSPECTIVE_ACTION);
		if ("VCMTest".equals(perspectiveID))
			return Res.getActionInfo(Res.ITEM_ACTIONS_VCM_TEST_PERSPECTIVE_ACTION);
		return null;
	}

	public static void configureItemToolbar(ToolbarBuilder builder, ItemContainer container)
	{
		// The old item sub-bar is removed even when the container is null, so a null container
		// simply clears the item toolbar.
		if (builder.containsSubBar("ItemIdentifier")) builder.removeSubBar("ItemIdentifier");
		if (container != null)
		{
			builder.setContext(container);
			try
			{
				builder.startSubBar("ItemIdentifier");
				Type type = container.getItemType();
				String perspectiveID = DialogUtils.getViewPerspective(container);
				// Perspective flags: bVCM for any VCM session ID, isVCMTest for the VCM test view,
				// and isCP for the Change perspective. Most of the branches below test
				// combinations of these flags.
				boolean bVCM = VCMSessionData.isID(perspectiveID);
				boolean isVCMTest = "VCMTest".equals(perspectiveID);
				boolean isCP = "Change".equals(perspectiveID);
				boolean isCP_verticalLayout = false;

				boolean isRestrictedType = SDKTypeUtils.isRestrictedType(type);

				if (isCP)
				{
					builder.addToggleButton(Res.getActionInfo(Res.LAYOUT_VERTICAL_ACTION), null, ToolbarIcons.getVerticalLayout(), new ViewerLayoutOp());

					// Is it vertical?
					ILayout layout = ViewerLayoutOp.getLayout(container);
					// A missing layout counts as horizontal. In the Change perspective, this flag
					// alone decides whether the properties group and the filter chooser appear.
					isCP_verticalLayout = layout != null && layout.isLayoutVertical();
				}

				if (bVCM)
				{
					// In VCM perspectives the buttons are tied to the merge view's session, whose
					// read-only flag is read below.
					MergePreview view = DialogUtils.getVCMView(container);
					builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_SAVE_SESSION_ACTION), null, ToolbarIcons.getProjectSaveShortcutIcon(), new VCMSessionUpdateOp());
					if (isVCMTest)
					{
						builder.addToggleButton(Res.getActionInfo(Res.USE_DIALOG_OR_EMBEDDED_EDITOR_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getUseDialogOrEmbeddedEditorItem(), new UseDialogOrEmbeddedEditorOp());
						builder.addSeparator();
					}
					// A read-only session gets only save-session, previous/next changed, and in
					// VCMTest the editor toggle; commit, unresolved and locked navigation need a
					// writable session.
					boolean isReadOnly = view.getSession().isReadOnly();
					if (!isReadOnly)
					{
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION), null, ToolbarIcons.getVCMCommitChanges(), new VCMSessionCommitOp());
						builder.addSeparator();
					}
					// false is paired with the previous-changed action and true with the next one;
					// the unresolved and locked pairs below use the same convention.
					builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_PREVIOUS_CHANGED_ACTION), null, ToolbarIcons.getVCMPreviousChanged(), new VCMItemFindChangedOp(false));
					builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_NEXT_CHANGED_ACTION), null, ToolbarIcons.getVCMNextChanged(), new VCMItemFindChangedOp(true));

					if (!isReadOnly)
					{
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_PREVIOUS_UNRESOLVED_ACTION), null, ToolbarIcons.getVCMPreviousUnresolved(), new VCMItemFindUnresolvedOp(false));
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_NEXT_UNRESOLVED_ACTION), null, ToolbarIcons.getVCMNextUnresolved(), new VCMItemFindUnresolvedOp(true));
						builder.addSeparator();
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_PREVIOUS_LOCKED_ACTION), null, ToolbarIcons.getVCMPreviousLocked(), new VCMItemFindLockedOp(false));
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_VCM_NEXT_LOCKED_ACTION), null, ToolbarIcons.getVCMNextLocked(), new VCMItemFindLockedOp(true));
					}
				}
				else
				{
					// For non-VCM views, audit types get no dialog/embedded-editor toggle.
					if (!SDKTypeUtils.isAudit(type))
					{
						builder.addToggleButton(Res.getActionInfo(Res.USE_DIALOG_OR_EMBEDDED_EDITOR_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getUseDialogOrEmbeddedEditorItem(), new UseDialogOrEmbeddedEditorOp());
						builder.addSeparator();
					}

					// Example: a Change perspective in horizontal layout gives isCP true and
					// isCP_verticalLayout false, so this whole properties group is skipped;
					// switching to vertical layout shows it.
					if (!isRestrictedType && !SDKTypeUtils.isAudit(type) && (!isCP || isCP_verticalLayout))
					{
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION), null, ToolbarIcons.getItemPropertiesIcon(), new ItemEditOp());
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION), null, ToolbarIcons.getItemComparePropertiesIcon(), new ItemComparePropsOp());
						// Files get content diff, plus Add Files outside Change. Non-file items in
						// Change get Start VCM. All other items get New, as a folder or a plain
						// item depending on type, with Add Work first for tasks.
						if (SDKTypeUtils.isFile(type))
						{
							builder.addButton(Res.getActionInfo(Res.FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION), null, ToolbarIcons.getFileDiffIcon(), new FileDiffOp());
							if (!isCP) builder.addButton(Res.getActionInfo(Res.FILE_ACTION_ADD_FILES_TOOLBAR_ACTION), null, ToolbarIcons.getFileAddIcon(), new FileAddOp(false));
						}
						else if (isCP)
							builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION), null, ToolbarIcons.getStartVCMIcon(), new StartVCMOp(StartVCMOp.READ_ONLY_OR_WRITABLE));
						else
						{
							if (SDKTypeUtils.isTask(type)) builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION), null, ToolbarIcons.getTaskAddWorkIcon(), new TaskAddWorkOp());
							if (SDKTypeUtils.isFolder(type))
								builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_NEW_TOOLBAR_ACTION), null, ToolbarIcons.getItemNewIcon(), new FolderNewOp());
							else
								builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_NEW_TOOLBAR_ACTION), null, ToolbarIcons.getItemNewIcon(), new ItemNewOp());
						}
						builder.addSeparator();
					}

					// Sending by mail is offered everywhere except the Change perspective.
					if (!isCP)
					{
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION), null, ToolbarIcons.getItemSendMailIcon(), new ItemEmailOp());
					}

					// handle file-only operations
					if (!isCP && SDKTypeUtils.isFile(type))
					{
						builder.addSeparator();
						// Quick check-in leaves the lock state unchanged, while the next button
						// checks in and unlocks; each has its own keyboard shortcut.
						builder.addButton(Res.getActionInfo(Res.FILE_ACTION_CHECKIN_TOOLBAR_ACTION), ShortcutAssignments.FILE_QUICK_CHECKIN, ToolbarIcons.getFileCheckinIcon(), new FileCheckinOp(false,
								ViewMember.LockType.UNCHANGED.getID()));
						builder.addButton(Res.getActionInfo(Res.FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION), ShortcutAssignments.FILE_QUICK_CHECKIN_UNLOCK, ToolbarIcons.getFileCheckinUnlockIcon(),
								new FileCheckinOp(false, ViewMember.LockType.UNLOCKED.getID()));
						builder.addSeparator();
						// Quick checkout keeps the lock unchanged; the following button checks out
						// with an exclusive lock.
						builder.addButton(Res.getActionInfo(Res.FILE_ACTION_CHECKOUT_TOOLBAR_ACTION), ShortcutAssignments.FILE_QUICK_CHECKOUT, ToolbarIcons.getFileCheckoutIcon(), new FileCheckoutOp(
								false, ViewMember.LockType.UNCHANGED.getID()));
						builder.addButton(Res.getActionInfo(Res.FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION), ShortcutAssignments.FILE_QUICK_CHECKOUT_LOCK, ToolbarIcons.getFileCheckoutLockIcon(),
								new FileCheckoutOp(false, ViewMember.LockType.EXCLUSIVE.getID(), false));
					} // end if(!isCP && SDKTypeUtils.isFile(type))

					if (!isRestrictedType && !isCP && !SDKTypeUtils.isAudit(type))
					{
						// Lock and unlock share one operation class, which differs only by the
						// target lock type ID.
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_LOCK_TOOLBAR_ACTION), null, ToolbarIcons.getItemLockIcon(), new ItemLockOp(false, ViewMember.LockType.EXCLUSIVE.getID()));
						builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION), null, ToolbarIcons.getItemUnlockIcon(), new ItemLockOp(false, ViewMember.LockType.UNLOCKED.getID()));

						// true if we are going to add ItemDetailsBar filter(s)
						boolean addingFilter = (!isCP || isCP_verticalLayout);

						if (!addingFilter)
							builder.addSeparator();
					}
				} // end else of if(bVCM)

				// Same condition as the Change rule of the properties group: the filter chooser
				// appears outside Change, or in Change with vertical layout.
				if (!isCP || isCP_verticalLayout)
					builder.addFilterChooser();

				// Example: in VCMCompare, bVCM is true and the ID matches, so the all-descendants
				// toggle is left out; VCMMerge and VCMTest keep it.
				if (!isCP && (!bVCM || !"VCMCompare".equals(perspectiveID)))
				{
					builder.addToggleButton(Res.getActionInfo(Res.ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getItemAllDescendantsIcon(), new ChangeScopeOp());
					builder.addSeparator();
				}
				
				// process Item layout options
				if (!SDKTypeUtils.isAudit(type))
				{			
					// List/tree toggles need a tree type and apply outside Change and outside VCM,
					// except in VCMTest.
					if (!isCP && (!bVCM || isVCMTest) && SDKTypeUtils.isTreeType(type))
					{
						builder.addToggleButton(Res.getActionInfo(Res.LIST_DISPLAY_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getItemListViewIcon(), new ChangeListViewOp());
						builder.addToggleButton(Res.getActionInfo(Res.TREE_DISPLAY_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getItemTreeViewIcon(), new ChangeTreeViewOp());
						builder.addSeparator();
					}
	
					if (!bVCM)
					{
						// One toggle carries two operations, link create and link complete.
						builder.addLinkToggleButton(Res.getActionInfo(Res.CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getItemLinkIcon(), new LinkCreateOp(), new LinkCompleteOp());
						builder.addSeparator();
					}
	
					// Details and embedded-editor display toggles appear in all non-VCM views and
					// in VCMTest.
					if (!bVCM || isVCMTest)
					{
						builder.addToggleButton(Res.getActionInfo(Res.DETAILS_DISPLAY_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getDetailsViewIcon(), new ChangeDetailsViewOp());
						builder.addToggleButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_DISPLAY_TOGGLE_BUTTON_ACTION), null, ToolbarIcons.getEmbeddedEditorsViewIcon(), new ChangeEmbeddedEditorsViewOp());
						builder.addSeparator();
					}
	
					if (!isCP && !bVCM && ProcessItem.isPotentialProcessItemType(type))
					{
						// The final local gives the anonymous menu context its own reference to
						// the container, which buildMenu uses to load the process item views.
						final ItemContainer capturedContainer = container;
						IToolbarMenuContext menuCtx = new IToolbarMenuContext()
						{
							@Override
							public void buildMenu(MenuBuilder builder)
							{
								DefaultMenus.loadProcessItemViews(builder, capturedContainer);
							}
	
							@Override
							public IconInfo getIcon()
							{
								return ToolbarIcons.getItemProcessItemIcon();
							}
	
							@Override
							public IconInfo getRolloverIcon()
							{
								return ToolbarIcons.getItemProcessItemRolloverIcon();
							}
	
							@Override
							public boolean isMenuClick(int x, int y)
							{
								// Clicks with x of 16 or more count as menu clicks, e.g. x=20
								// returns true and x=15 returns false.
								return x >= 16;
							}
						};
	
						// The menu button runs ProcessItemSet, and menuCtx supplies its icons,
						// drop-down contents and menu-click test.
						builder.addMenuButton(Res.getActionInfo(Res.ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION), null, new ProcessItemSet(), menuCtx);
						builder.addSeparator();
					}
				} // !SDKTypeUtils.isAudit(type)
	
				builder.endSubBar();
			}
			finally
			{
				builder.setContext(null);
			}
		}
	}

	/**
	 * No earlier sub-bar is removed here, and a null container adds nothing.
	 */
	public static void configureChangePackageToolbar(ToolbarBuilder builder, ItemContainer container)
	{
		if (container != null)
		{
			builder.setContext(container);
			try
			{
				builder.startSubBar("ChangePackageIdentifier");
				builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION), null, ToolbarIcons.getItemPropertiesIcon(), new ItemEditOp());
				builder.addButton(Res.getActionInfo(Res.ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION), null, ToolbarIcons.getStartVCMIcon(), new StartVCMOp(StartVCMOp.READ_ONLY_OR_WRITABLE));
				builder.addFilterChooser();
				builder.endSubBar();
			}
			finally
			{
				builder.setContext(null);
			}
		}
	}

	public static void configureCPDetailsToolbar(ToolbarBuilder builder, CPDetailsContext cxt)
	{
		if (cxt != null)
		{
			builder.setContext(cxt);
			try
			{
				builder.startSubBar("CPDetailsIdentifier");
				// One toggle per details panel, each bound to that panel's ID; an empty array
				// yields an empty sub-bar.
				CPDetailsContext.DetailsPanel[] panels = cxt.getDetailsPanels();
				for (int i = 0; i < panels.length; i++)
				{
					CPDetailsContext.DetailsPanel panel = panels[i];
					builder.addToggleButton(panel.getActionInfo(), null, panel.getToolbarIcon(), new CPDetailsOp(panel.getID()));
				}
				builder.endSubBar();
			}
			finally
			{
				builder.setContext(null);
			}
		}
	}

	/**
	 * chart must be non-null, since its toolbar component is fetched while the bar is built.
	 */
	public static void configureChartToolbar(ToolbarBuilder builder, ChartContext chart)
	{
		builder.setContext(chart);
		try
		{
			builder.startSubBar("ChartIdentifier");
			// The numeric arguments select the chart command; across this bar each of 0 to 7 is
			// used exactly once.
			builder.addButton(Res.getActionInfo(Res.SAVE_CHART_AS_BUTTON_ACTION), null, ChartIcons.getSaveAsIcon(), new ChartOperation(0));
			// The chart's own component sits between Save As and Edit Colors, in the order it is
			// added.
			builder.addCustomComponent(chart.getToolbarChartComponent());
			builder.addButton(Res.getActionInfo(Res.EDIT_COLORS_BUTTON_ACTION), null, ChartIcons.getEditColorsIcon(), new ChartOperation(7));
			builder.addToggleButton(Res.getActionInfo(Res.TOGGLE_3D_VIEW_BUTTON_ACTION), null, ChartIcons.get3DViewIcon(), new ChartToggleOperation(1));
			builder.addToggleButton(Res.getActionInfo(Res.SHOW_LEGEND_BUTTON_ACTION), null, ChartIcons.getShowLegendIcon(), new ChartToggleOperation(2));
			builder.addToggleButton(Res.getActionInfo(Res.SHOW_VERTICAL_LINES_BUTTON_ACTION), null, ChartIcons.getShowVerticalLinesIcon(), new ChartToggleOperation(3));
			builder.addToggleButton(Res.getActionInfo(Res.SHOW_HORIZONTAL_LINES_BUTTON_ACTION), null, ChartIcons.getShowHorizontalLinesIcon(), new ChartToggleOperation(4));
			builder.addButton(Res.getActionInfo(Res.EDIT_TITLES_BUTTON_ACTION), null, ChartIcons.getEditTitlesIcon(), new ChartOperation(5));
			builder.addToggleButton(Res.getActionInfo(Res.TABLE_VIEW_BUTTON_ACTION), null, ChartIcons.getTableViewIcon(), new ChartToggleOperation(6));
			builder.endSubBar();
		}
		finally
		{
			builder.setContext(null);
		}
	}

	public static void configureEmbeddedEditorToolbar(ToolbarBuilder builder, EmbeddedEditorContext cxt)
	{
		builder.setContext(cxt);
		try
		{
		builder.startSubBar("EmbeddedEditorIdentifier");
		// Each embedded-editor button passes a command string to EmbeddedEditorOp and has its own
		// shortcut assignment.
		builder.addButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_COMPARE_PROPERTIES_ACTION), ShortcutAssignments.EMBEDDED_PROPERTIES_COMPARE, EmbeddedEditorIcons.getCompareIcon(), new EmbeddedEditorOp(
				"cylavan.embeddededitor.compareproperties"));
		builder.addButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_OK_ACTION), ShortcutAssignments.EMBEDDED_PROPERTIES_OK, EmbeddedEditorIcons.getOkIcon(), new EmbeddedEditorOp("cylavan.embeddededitor.ok"));
		builder.addButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_APPLY_ACTION), ShortcutAssignments.EMBEDDED_PROPERTIES_SAVE, EmbeddedEditorIcons.getApplyIcon(), new EmbeddedEditorOp("cylavan.embeddededitor.apply"));
		builder.addButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_RESET_ACTION), ShortcutAssignments.EMBEDDED_PROPERTIES_RESET, EmbeddedEditorIcons.getResetIcon(), new EmbeddedEditorOp("cylavan.embeddededitor.reset"));
		builder.addButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_CANCEL_ACTION), ShortcutAssignments.EMBEDDED_PROPERTIES_CLOSE, EmbeddedEditorIcons.getCancelIcon(), new EmbeddedEditorOp("cylavan.embeddededitor.cancel"));
		builder.addButton(Res.getActionInfo(Res.EMBEDDED_EDITOR_CLOSE_ALL_ACTION), ShortcutAssignments.EMBEDDED_PROPERTIES_CLOSE_ALL, EmbeddedEditorIcons.getCloseAllIcon(), new EmbeddedEditorOp(
				"cylavan.embeddededitor.closeall"));
		builder.endSubBar();
		}
		finally
		{
			builder.setContext(null);
		}
	}

	/**
	 * @param builder  the ToolbarBuilder that is constructing this toolbar.
	 * @param cxt      the ViewPerspectiveContext for this view.
	 */
	public static void configurePerspectiveToolbar(ToolbarBuilder builder, ViewPerspectiveContext cxt, Server server)
	{
		// The perspective bar is always removed first, so it is rebuilt or left absent on each
		// call.
		boolean containsSubBar = builder.containsSubBar("PerspectiveIdentifier");
		if (containsSubBar)
			builder.removeSubBar("PerspectiveIdentifier");

		builder.setContext(cxt);
		try
		{
			ViewPerspectiveContext.Perspective[] perspectives = cxt.getPerspectives();

			// With one perspective or none, no sub-bar is started, and the removal above leaves
			// the toolbar without perspective controls. Two or more perspectives give a search
			// field, when applicable, followed by one toggle per perspective.
			if (perspectives.length > 1)
			{
				builder.startSubBar("PerspectiveIdentifier");
				
				// The search field is added before the perspective toggles, so it comes first in
				// the bar.
				addSearchBoxIfNotSearchPerspective(builder, cxt);
				
				for (int i = 0; i < perspectives.length; i++)
				{
					ViewPerspectiveContext.Perspective perspective = perspectives[i];
					builder.addToggleButton(perspective.getActionInfo(), null, perspective.getToolbarIcon(), new ViewPerspectiveOp(perspective.getID()));
				}
				builder.endSubBar();
			}
		}
		finally
		{
			builder.setContext(null);
		}
	}

	/**
	 * Adds the search field only when the shown perspective is not Search and some perspective of
	 * this view is Search.
	 */
	private static void addSearchBoxIfNotSearchPerspective(ToolbarBuilder builder
														 ,ViewPerspectiveContext cxt
														 )
	{
		// If the current view is the search view then don't show the search box.
		if ("Search".equals(cxt.getShownPerspective().getID()))
		{
			return;
		}
		
		// If search is turned off on this view, then don't show the search box.
		if (!isSearchOn(cxt)){
			return;
		}
		
		Operation openSearch = new OpenSearchOp();
		
		// The field is bound to an OpenSearchOp and to the perspective context, followed by a
		// separator.
		builder.addSearchField("SearchTextInput", openSearch, cxt);

		builder.addSeparator();
	}

	/**
	 * Linear scan for a perspective with the ID Search; an empty array returns false.
	 */
	private static boolean isSearchOn(ViewPerspectiveContext cxt)
	{
		ViewPerspectiveContext.Perspective[] perspectives = cxt.getPerspectives();
		
		for ( int i = 0 ; i < perspectives.length ; ++i )
		{
			ViewPerspectiveContext.Perspective p = perspectives[i];
			
			if ("Search".equals(p.getID()))
			{
				return true;
			}
		}
		return false;
	}
}
