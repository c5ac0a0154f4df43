/*
 * Shows the differences of a view compare/merge session as a pair of trees above a table, with
 * toolbar combo boxes that filter by item type and by compare action. The session comes from the
 * current MergePreview view. Before each refresh, item properties are fetched from the server in
 * bulk, either for every item or only for folders and items with a difference, with progress
 * reported through the status control. A refresh then groups the filtered differences by parent
 * folder and hands those maps to the trees and the table. Selection is mirrored both ways: tree
 * selections select table rows, and focused table selections select the matching tree nodes.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ToolbarIcons;
import com.caltalix.cylavan.gui.utility.StScrollPane;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.NetMonitor;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This is the implementation of the Compare Perspective in the VCM window.
 */
public class VCMCompareComponent extends ViewComponent implements ItemContainer, ChangeListener
{
	static final long serialVersionUID = 1L;

	/**
	 * Identifier returned by getID and used to look up this perspective's toolbar action.
	 */
	public static String ID = "VCMCompare";

	//used during layout
	private int m_currentHeight = 0;

	//constituent controls
	private VCMCompareTable m_table;
	/**
	 * A non-null value also marks the UI as built (see isComponentInitialized); dispose sets it
	 * back to null.
	 */
	private VCMCompareTrees m_trees;

	//internal data
	private Session m_session;
	/**
	 * Item types of the session. m_selTypes holds either this same array, meaning all types, or a
	 * one-type array from the type chooser, and parseOptions compares the two by reference.
	 */
	private Type[] m_allTypes;
	private Type[] m_selTypes;
	/**
	 * Built lazily by getTypeDifferences, keyed by the type of each difference's resolved item;
	 * set back to null when a new session is picked up and on dispose.
	 */
	HashMap<Type, ArrayList<ItemDifference>> m_allTypeDifferences;
	/**
	 * When its m_test is showAllItems, both refresh and population take the unfiltered path.
	 */
	VCMCompareAction m_selMergeAction;//current action
	/**
	 * Filter entries from initActionEntries, positioned by the *_IDX constants; read-only sessions
	 * hold only the first two.
	 */
	VCMCompareAction[] m_compareActions;

	//toolbar controls
	private JComboBox m_typeChooser;
	private JComboBox m_actionChooser;
	/**
	 * Set while a chooser's selection changes without a refresh wanted, either arrow keys in an
	 * open popup or a programmatic setSelectedIndex; the chooser's action listener checks it and
	 * clears it.
	 */
	private boolean m_isFilterArrow;

	//state info
	private boolean m_bAllPopulated;
	/**
	 * Population flags used by ensurePropertiesPopulated: all items of every type, items with a
	 * difference, and all folders of both views; a new session clears all three.
	 */
	private boolean m_bDiffsPopulated;
	private boolean m_bFoldersPopulated;

	//runtime caches
	private IViewMembers m_selectedItems;
	/**
	 * Caches for getAllItems and getSelectedItems; m_allItems is dropped after each refresh and
	 * m_selectedItems on each enablement update.
	 */
	private IViewMembers m_allItems;

	//pending startup options
	private String m_startOptions;

	private static final String EMPTY_STRING = ""; // $NON-NLS$
	/**
	 * Server command whose end events report item counts while properties are fetched.
	 */
	private static final String REFRESH_ITEMS_SERVER_CMD_NAME = "PROJ_CMD_REFRESH_ITEMS";
	/**
	 * Positions in m_compareActions and the action chooser; UNRESOLVED_IDX and UPDATE_IDX exist
	 * only for sessions that are not read-only.
	 */
	private static final int CHANGED_IDX = 0;
	private static final int ALL_IDX = 1;
	private static final int UNRESOLVED_IDX = 2;
	private static final int UPDATE_IDX = 3;

	private static final IconInfo ICON = new IconInfo("VCMPerspective.gif", 0);

	/**
	 * Creates a new instance of VCMCompareComponent
	 */
	VCMCompareComponent()
	{
	}

	// ################ initialization     #####################

	/**
	 * Ensures that the overall component/session are in a valid state before
	 * doing any refreshing.
	 */
	private void init()
	{
		// Order matters: initSession does nothing until the trees exist, so the UI is built first.
		initComponent();
		initSession();
	}

	private boolean isComponentInitialized()
	{
		return (m_trees != null);
	}

	/**
	 * Called from init(), this instantiates/sets up the main UI.
	 */
	private void initComponent()
	{
		// Repeat calls return here while the trees exist, so the split pane is added only once.
		if (isComponentInitialized())
		{
			return;
		}

		setLayout(new BorderLayout());

		final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		m_trees = new VCMCompareTrees();
		m_trees.addSelectionListener(this);
		TreeMergeUI treeMergeUI = m_trees.getUI();
		splitPane.add(treeMergeUI.getUIComponent(), JSplitPane.TOP);

		m_table = new VCMCompareTable();
		// Table selection changes go to m_tableListener, which forwards them to the trees; tree
		// selection changes come back through stateChanged.
		m_table.getSelectionModel().addListSelectionListener(m_tableListener);

		JPanel panel = new JPanel(new BorderLayout());
		JScrollPane sp = new StScrollPane(m_table);
		panel.add(sp, BorderLayout.CENTER);

		splitPane.add(panel, JSplitPane.BOTTOM);

		add(splitPane, BorderLayout.CENTER);

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				// The splitpane doesn't quite know how resize correctly,
				// so keep the splitter location proportional to the height.

				int height;

				// Math.max keeps the recorded height at least 2, so the ratio below never divides
				// by zero.
				if (m_currentHeight <= 0)
				{
					// First time to be resized
					m_currentHeight = Math.max(getHeight(), 2);
					height = m_currentHeight / 2;
				}
				else
				{
					height = splitPane.getDividerLocation();
				}

				// Example: on the first resize to a height of 600, the recorded height becomes 600
				// and the divider 300. A later resize to 800 with the divider still at 300 moves
				// it to 300/600*800 = 400.
				int newLoc = (int) (((double) height / (double) m_currentHeight) * getHeight());
				splitPane.setDividerLocation(newLoc);

				// Recorded so the next resize computes its ratio against this height.
				m_currentHeight = getHeight();
			}

			public void componentShown(ComponentEvent e)
			{
				// Session must exist and no height recorded yet
				if (m_session != null && m_currentHeight == 0 && getHeight() > 0)
				{
					// Centers the divider when the component is shown with a session but before
					// any resize has recorded a height.
					int newLoc = (int) (getSize().height / 2.0d);
					splitPane.setDividerLocation(newLoc);
				}

				m_currentHeight = getHeight();
			}
		});
	}

	// ##################	  internal helpers   #####################

	// ******************   selection handlers   *********************/

	// syncs the tree selection with the table selection
	private ListSelectionListener m_tableListener = new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Runs for every event, adjusting or not, so enablement and the cached selection
			// always follow the table.
			updateEnablement();
			// Only settled changes made while the table holds focus are mirrored to the trees,
			// using the lowest selected row when several rows are selected.
			if ((!e.getValueIsAdjusting()) && m_table.isFocusedContainer())
			{
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow != -1)
					updateTreeSelection(selectedRow);
			}
		}
	};

	private void updateTreeSelection(int selectedRow)
	{
		// The row's source item goes to side 0 and its target item to side 1 of the tree pair.
		m_trees.setSelection(m_table.getSourceItem(selectedRow), 0);
		m_trees.setSelection(m_table.getTargetItem(selectedRow), 1);
	}

	// ******************    property / perf helpers   ***************************

	private Property[] getPropertiesForType(Type type)
	{
		// the primary descriptor for all types, plus, where the type
		// has them: RootObjectID (or else ID), DotNotation, and
		// WorkingFolder for folders.

		ArrayList<Property> list = new ArrayList<Property>();
		list.add(type.getPrimaryDescriptor());

		// RootObjectID is preferred and ID is added only when RootObjectID is absent, so at most
		// one of the two appears.
		if (type.getProperties().find("RootObjectID") != null) // $NON-NLS-1$
			list.add(type.getProperties().find("RootObjectID")); // $NON-NLS-1$
		else if (type.getProperties().find("ID") != null) // $NON-NLS-1$
			list.add(type.getProperties().find("ID")); // $NON-NLS-1$

		if (type.getProperties().find("DotNotation") != null) // $NON-NLS-1$
			list.add(type.getProperties().find("DotNotation")); // $NON-NLS-1$

		if (type instanceof Folder.Type && type.getProperties().find("WorkingFolder") != null) // $NON-NLS-1$
			list.add(type.getProperties().find("WorkingFolder")); // $NON-NLS-1$

		return list.toArray(new Property[list.size()]);
	}

	/**
	 * Pairs a type with the list object stored for it in m_allTypeDifferences.
	 */
	private static class TypeDifferences
	{
		Type type;
		ArrayList<ItemDifference> diffs;
	}

	// return differences for a given set of types
	private TypeDifferences[] getTypeDifferences(Type[] types)
	{
		// The type-to-differences map is built once and kept until dispose or a new session. Differences whose item
		// cannot be resolved are dropped.
		if (m_allTypeDifferences == null)
		{
			HashMap<Type, ArrayList<ItemDifference>> map = new HashMap<Type, ArrayList<ItemDifference>>();
			ItemDifference[] diffs = m_session.getDifferences();

			// map by types
			for (int i = 0; i < diffs.length; i++)
			{
				ItemDifference diff = diffs[i];
				// Each difference is filed under the type of its merged item, else its source
				// item, else its target item; differences with none of these are left out.
				Item item = getItemForDifference(diff);
				if (item != null)
				{
					Type t = item.getType();
					ArrayList<ItemDifference> list = map.get(t);
					if (list == null)
					{
						list = new ArrayList<ItemDifference>();
						map.put(t, list);
					}
					list.add(diff);
				}
			}

			// check the root folder
			Item item = m_session.getSourceViewForCompare().getRootFolder();
			// The source view's root folder difference is looked up on its own and added under its
			// type unless the list already holds it, so it appears at most once.
			ItemDifference diff = m_session.getDifferencesForSourceItem(item);
			if (diff != null)
			{
				Type t = item.getType();
				ArrayList<ItemDifference> list = map.get(t);
				if (list == null)
				{
					list = new ArrayList<ItemDifference>();
					map.put(t, list);
					list.add(diff);
				}
				else if (!list.contains(diff))
				{
					list.add(diff);
				}
			}
			m_allTypeDifferences = map;
		}

		// The result follows the order of the given types and omits types with no differences; an
		// empty types array gives an empty result.
		ArrayList<TypeDifferences> typeDiffs = new ArrayList<TypeDifferences>();
		for (Type t : types)
		{
			ArrayList<ItemDifference> diffs = m_allTypeDifferences.get(t);
			if (diffs != null)
			{
				TypeDifferences typeDiff = new TypeDifferences();
				typeDiff.type = t;
				typeDiff.diffs = diffs;
				typeDiffs.add(typeDiff);
			}
		}
		return typeDiffs.toArray(new TypeDifferences[typeDiffs.size()]);
	}

	private boolean isShowAllAction()
	{
		// Needs m_selMergeAction to be set, which initSession ensures once a session exists.
		return m_selMergeAction.m_test instanceof VCMCompareAction.showAllItems;
	}

	/**
	 * Primes the properties of one batch: either an explicit list of items, or every item of a
	 * type under one view's root folder. _count is the batch size used for progress.
	 */
	private class TypePopulater
	{
		Type _type;
		Property[] _properties;
		Folder _folder;
		ViewMemberList _items;
		long _count;

		TypePopulater(Type type, Property[] properties, ViewMemberList items)
		{
			_type = type;
			_properties = properties;
			_items = items;
			_count = _items.size();
		}

		TypePopulater(Type type, Property[] properties, boolean bTarget)
		{
			_type = type;
			_properties = properties;
			_folder = (bTarget ? m_session.getTargetViewForCompare() : m_session.getSourceViewForCompare()).getRootFolder();
			// Counting first means the progress total is known before any population starts; the
			// same -1 is passed to populate.
			_count = _folder.countItems((Item.Type) _type, -1);
		}

		private void populate()
		{
			// Folder mode populates the whole type under the root folder; list mode skips an empty
			// list.
			if (_folder != null)
			{
				_folder.populate((Item.Type) _type, new PropertyCollection(_properties), -1);
			}
			else if (_count > 0)
			{
				_items.populate(_properties);
			}
		}
	}

	/**
	 * Called at the start of a refresh, this method determines what data is needed
	 * and populates it as needed.
	 */
	private void ensurePropertiesPopulated()
	{
		// First of the refresh's status steps; componentRefresh sized the wait to include it.
		advanceStatus(Res.getString(Res.STATUS_DIALOG_FETCHING_PROPERTIES));

		// build up a list of each folder/type
		// that requires population
		Vector<TypePopulater> populaters = new Vector<TypePopulater>();
		// Show-all needs every item of every type in both views, so one source populater and one
		// target populater are queued per type.
		if (isShowAllAction())
		{
			// unfiltered actions require unfiltered population
			if (!m_bAllPopulated)
			{
				for (Type type : m_allTypes)
				{
					// folders are already populated when this flag is set
					if (m_bFoldersPopulated && type instanceof Folder.Type)
						continue;

					Property[] props = getPropertiesForType(type);
					populaters.add(new TypePopulater(type, props, false));
					populaters.add(new TypePopulater(type, props, true));
				}

				// After this pass everything is loaded, so the folder and diff flags are set too,
				// and the filtered path queues nothing later.
				m_bFoldersPopulated = true;
				m_bAllPopulated = true;
				m_bDiffsPopulated = true;  // avoid unnecessary paths
			}
		}
		else
		{
			// Filtered path: folders of both views are loaded in full once, then only the items
			// that take part in a difference.
			if (!m_bFoldersPopulated)
			{
				// all folders of both views are populated
				Type type = m_session.getServer().getTypes().FOLDER;
				Property[] props = getPropertiesForType(type);
				populaters.add(new TypePopulater(type, props, false));
				populaters.add(new TypePopulater(type, props, true));

				m_bFoldersPopulated = true;
			}

			if (!m_bDiffsPopulated)
			{
				// only need to populate items that have a difference

				TypeDifferences[] typeDiffs = getTypeDifferences(m_allTypes);
				for (TypeDifferences typeDiff : typeDiffs)
				{
					Type t = typeDiff.type;

					// folders were handled above
					if (t instanceof Folder.Type)
						continue;

					Property[] props = getPropertiesForType(t);

					ArrayList<ItemDifference> list = typeDiff.diffs;

					// build up lists of source and target items to prime
					ViewMemberList srcItems = new ViewMemberList();
					ViewMemberList tgtItems = new ViewMemberList();

					// Each difference contributes whichever of its source and target items exist,
					// so a list can stay empty and its populater then does nothing.
					for (ItemDifference diff : list)
					{
						Item item;
						if ((item = diff.getSourceItemForCompare()) != null)
							srcItems.add(item);
						if ((item = diff.getTargetItemForCompare()) != null)
							tgtItems.add(item);
					}
					populaters.add(new TypePopulater(t, props, srcItems));
					populaters.add(new TypePopulater(t, props, tgtItems));
				}

				m_bDiffsPopulated = true;
			}
		}

		// now actually prime the items

		if (populaters.size() > 0)
		{
			// counts[0] is the items loaded so far, counts[1] the running total of batches
			// started, and counts[2] the grand total shown. Example: with batches of 10 and 5 the
			// total is 15; while the second batch runs counts[1] is 15, and event counts are
			// capped there.
			final long[] counts = new long[3];
			ServerCommandListener scl = null;
			// Progress is wired only when a status control is present; otherwise the batches just
			// run.
			if (m_statusControl != null)
			{
				for (final TypePopulater populater : populaters)
				{
					counts[2] += populater._count;
				}
				setSubDisplay(counts);
				scl = new ServerCommandListener()
				{
					public void start(ServerCommandEvent e)
					{
					}

					public void end(ServerCommandEvent e)
					{
						// Only item-refresh commands advance the count, capped at the current
						// batch's end so reports cannot run ahead of it.
						if (e.getCommandName().equals(REFRESH_ITEMS_SERVER_CMD_NAME))
						{
							counts[0] += e.getItemsSoFar();
							if (counts[0] > counts[1])
								counts[0] = counts[1];
							setSubDisplay(counts);
						}
					}

					public void error(ServerCommandEvent e)
					{
					}
				};
				// The listener stays registered only for the population loop and is removed right
				// after it.
				NetMonitor.addServerCommandListener(scl);
			}

			for (int i = 0; i < populaters.size(); i++)
			{
				final TypePopulater populater = populaters.get(i);
				counts[1] += populater._count;
				populater.populate();
				// Snaps the count to the batch end, whatever the events reported.
				counts[0] = counts[1];
			}
			if (scl != null)
				NetMonitor.removeServerCommandListener(scl);
		}
	}

	/**
	 * Runs the given status wait while painting of the trees and table
	 * is suspended.
	 */
	public void suspendAndDoStatusWait(Component comp, Runnable runner, IStatusControl control, String caption, int total, boolean veto, Component focus)
	{
		// The finally block resumes painting and repaints even when the wait throws.
		try
		{
			m_trees.suspendPaint(true);
			m_table.suspendPaint(true);
			UIUtil.doStatusWait(comp, runner, control, caption, total, veto, focus);
		}
		finally
		{
			m_trees.suspendPaint(false);
			m_table.suspendPaint(false);
			repaint();
		}
	}

	private void setSubDisplay(long[] counts)
	{
		// Shows counts[0] loaded out of counts[2]; both callers reach this only after checking
		// that m_statusControl is non-null.
		m_statusControl.setSubDisplay(Res.formatKey(Res.STATUS_DIALOG_ITEMS_LOADING_TEXT, new Object[]
				{
				new Long(counts[0]),
				new Long(counts[2])
		}));
	}

	// ################	private interface	###################

	private void setOptions(String options)
	{
		// Without a session the options wait in m_startOptions for initSession; a null options
		// string also clears any pending ones.
		if (m_session == null || options == null)
		{
			m_startOptions = options;
		}
		else
		{
			parseOptions(options);
			fullRefresh(true);
		}
	}

	public void setPopulateNeeded(boolean set)
	{
		// Sets the all-items and diffs flags together and leaves the folder flag as it is.
		m_bDiffsPopulated = set;
		m_bAllPopulated = set;
	}

	public boolean isPopulateNeeded()
	{
		// Reports the flag of the path the current action uses: all items for show-all,
		// differences otherwise.
		return (isShowAllAction()) ? m_bAllPopulated : m_bDiffsPopulated;
	}

	private void parseOptions(String options)
	{
		// Options are whitespace-separated tokens; unknown tokens are ignored, and the known ones
		// may come in any order.
		StringTokenizer tokens = new StringTokenizer(options);
		while (tokens.hasMoreTokens())
		{
			String option = tokens.nextToken();
			if ("CompareShowUnresolved".equals(option))
			{
				// The length check skips the unresolved filter for read-only sessions, whose
				// action list has only two entries.
				if (m_compareActions != null && m_compareActions.length > UNRESOLVED_IDX)
				{
					m_selMergeAction = m_compareActions[UNRESOLVED_IDX];
				}

				if (m_actionChooser == null)
				{
					initActionChooser();
				}

				m_isFilterArrow = true;
				// The index is set under m_isFilterArrow so the chooser's listener does not
				// refresh; both callers refresh afterwards.
				if (m_actionChooser.getItemCount() > UNRESOLVED_IDX)
				{
					m_actionChooser.setSelectedIndex(UNRESOLVED_IDX);
				}
				m_isFilterArrow = false;
			}
			if ("CompareShowAllTypes".equals(option))
			{
				// Reference comparison: this acts only when a one-type array is currently
				// selected.
				if (m_selTypes != m_allTypes)
				{
					m_selTypes = m_allTypes;

					if (m_typeChooser == null)
					{
						initTypeChooser();
					}

					m_isFilterArrow = true;
					// Entry 0 of the type chooser is the all-types entry built by getTypeEntries.
					m_typeChooser.setSelectedIndex(0);
					m_isFilterArrow = false;
				}
			}
		}
	}

	// ******************    Listener Impls   *******************

	public void stateChanged(ChangeEvent e)
	{
		// select table row
		DiffTreeComponent[][] sels = m_trees.getSelections();
		// Each selected tree pair maps to the table row of its source item, or of its target item
		// when the source side is empty; pairs not found in the table are skipped.
		if (sels != null)
		{
			ListSelectionModel listModel = m_table.getSelectionModel();

			listModel.clearSelection();
			// The adds run while adjusting, so the table listener, which ignores adjusting events,
			// does not push them back to the trees one by one.
			listModel.setValueIsAdjusting(true);
			int first = Integer.MAX_VALUE;
			int last = -1;
			for (DiffTreeComponent[] sel : sels)
			{
				VCMDiffTreeItemNode src = (VCMDiffTreeItemNode) sel[0];
				VCMDiffTreeItemNode tgt = (VCMDiffTreeItemNode) sel[1];

				int idx = -1;
				if (src != null)
				{
					idx = m_table.getItemIndex(src.getItem(), false);
				}
				else if (tgt != null)
				{
					idx = m_table.getItemIndex(tgt.getItem(), true);
				}

				if (idx >= 0)
				{
					listModel.addSelectionInterval(idx, idx);
					if (first > idx)
						first = idx;
					if (last < idx)
						last = idx;
				}
			}

			listModel.setValueIsAdjusting(false);

			//scroll it onto the screen
			if (last >= 0)
			{
				// first and last bound the selected rows; their cell rectangles are merged and
				// scrolled into view.
				Rectangle rect = m_table.getCellRect(first, 0, true);
				if (last > first)
					rect = rect.union(m_table.getCellRect(last, 0, true));
				m_table.scrollRectToVisible(rect);
			}
		}
	}

	// ******************    ViewComponent impls   **********************

	public void selectAll()
	{
		ListSelectionModel listModel = m_table.getSelectionModel();
		listModel.setSelectionInterval(0, m_table.getRowCount() - 1);
	}

	public boolean getAllowsMultiSelect()
	{
		return true;
	}

	private Item getItemForDifference(ItemDifference diff)
	{
		// Prefers the merged item, then the source, then the target; gives null for a null
		// difference or one holding none of the three.
		Item item = null;
		if (diff != null)
		{
			item = diff.getMergedItem();
			if (item == null)
			{
				item = diff.getSourceItemForCompare();
				if (item == null)
					item = diff.getTargetItemForCompare();
			}
		}
		return item;
	}

	private Item getTableItem(int row)
	{
		// Rows without a difference item fall back to the table's own source item, then its target
		// item.
		Item item = getItemForDifference(m_table.getItemDifference(row));
		if (item == null)
		{
			// no action info handy, just take whatever exists
			item = m_table.getSourceItem(row);
			if (item == null)
				item = m_table.getTargetItem(row);
		}
		return item;
	}

	public IViewMembers getSelectedItems()
	{
		if (m_selectedItems == null)
		{
			// Built lazily and kept until updateEnablement clears it. The scan runs from the
			// lowest to the highest selected index; with no selection both are -1, the loop is
			// skipped and the list is empty. Rows with no item are left out.
			ListSelectionModel listModel = m_table.getSelectionModel();
			int min = listModel.getMinSelectionIndex();
			int max = listModel.getMaxSelectionIndex();
			ArrayList<Item> list = new ArrayList<Item>(max - min + 1);
			if (max >= min)
			{
				for (int i = min; i <= max; i++)
					if (listModel.isSelectedIndex(i))
					{
						Item item = getTableItem(i);
						if (item != null)
						{
							list.add(item);
						}
					}
			}

			m_selectedItems = new ViewMemberList(list);
		}

		return m_selectedItems;
	}

	public IViewMembers getAllItems()
	{
		if (m_allItems == null)
		{
			// Kept until the next refresh; items come in table row order.
			int max = m_table.getRowCount();
			ArrayList<Item> list = new ArrayList<Item>(max);
			for (int i = 0; i < max; i++)
			{
				Item item = getTableItem(i);
				if (item != null)
				{
					list.add(item);
				}
			}
			m_allItems = new ViewMemberList(list);
		}

		return m_allItems;
	}

	public void refreshProperties(IViewMembers items)
	{
		// no per-item state is kept here; just refresh the
		// enablement of the VCM window's toolbars.
		VCMInternalFrame.refreshEnablement(this, false);
	}

	public void itemsRemoved(IViewMembers items)
	{
	}

	public void itemsAdded(IViewMembers items)
	{
	}

	public void selectItems(IViewMembers items)
	{
		ListSelectionModel listModel = m_table.getSelectionModel();

		int first = Integer.MAX_VALUE;
		int last = -1;
		for (int i = 0; i < items.size(); i++)
		{
			int idx = -1;
			ViewMember vm = items.getAt(i);
			// Only Items that have a difference as a merged item are located, by source item first
			// and then by target item; anything else is skipped. Found rows are added to the
			// current selection rather than replacing it.
			ItemDifference diff = (vm instanceof Item) ? m_session.getDifferencesForMergedItem((Item) vm) : null;
			if (diff != null)
			{
				if (diff.getSourceItemForCompare() != null)
					idx = m_table.getItemIndex(diff.getSourceItemForCompare(), false);
				else if (diff.getTargetItemForCompare() != null)
					idx = m_table.getItemIndex(diff.getTargetItemForCompare(), true);
			}

			if (idx >= 0)
			{
				listModel.addSelectionInterval(idx, idx);
				if (first > idx)
					first = idx;
				if (last < idx)
					last = idx;
			}
		}

		//scroll it onto the screen
		if (last >= 0)
		{
			Rectangle rect = m_table.getCellRect(first, 0, true);
			if (last > first)
				rect = rect.union(m_table.getCellRect(last, 0, true));
			m_table.scrollRectToVisible(rect);
		}
	}

	public void setSelectedItems(IViewMembers items)
	{
		ListSelectionModel selModel = m_table.getSelectionModel();
		// Clearing and reselecting happen inside one adjusting span, which is opened and closed
		// here only if the caller has not already opened one.
		boolean adj = selModel.getValueIsAdjusting();
		if (!adj)
			selModel.setValueIsAdjusting(true);
		m_table.clearSelection();
		selectItems(items);
		if (!adj)
			selModel.setValueIsAdjusting(false);
	}

	public Type getItemType()
	{
		// A type is reported only when exactly one type is selected.
		if (m_selTypes != null && m_selTypes.length == 1)
		{
			return m_selTypes[0];
		}
		return null;
	}

	public String getID()
	{
		return ID;
	}

	public void addSelectedItems(IViewMembers items)
	{
		selectItems(items);
	}

	public void refreshPopups()
	{
	}

	public void addItemRevisionListener(ItemRevisionListener l)
	{
	}

	public void selectComponentTab(Type type)
	{
		// A null type picks the all-types entry. Otherwise the one-type entries are searched from
		// index 1, and the found index matches the type chooser, which is built from the same
		// getTypeEntries layout. An unknown type changes nothing.
		int idx = -1;
		Type[] types = null;
		if (type != null)
		{
			TypeEntry[] entries = getTypeEntries(m_allTypes);
			for (int i = 1; i < entries.length; i++)
			{
				TypeEntry entry = entries[i];
				if (entry.types[0].equals(type))
				{
					types = entry.types;
					idx = i;
					break;
				}
			}
		}
		else
		{
			idx = 0;
			types = m_allTypes;
		}

		if (idx >= 0)
		{
			m_selTypes = types;

			if (m_typeChooser == null)
			{
				initTypeChooser();
			}

			// The index is set under m_isFilterArrow, so only the refresh below runs.
			if (m_typeChooser.getSelectedIndex() != idx)
			{
				m_isFilterArrow = true;
				m_typeChooser.setSelectedIndex(idx);
				m_isFilterArrow = false;
			}

			fullRefresh(true);
		}
	}

	public void onViewSet(String options)
	{
		// options are only handled when this component is activated
		initSession();

	}

	/**
	 * Picks up the session of the current merge preview view, if any.
	 */
	private void initSession()
	{
		View view = getView();

		// if we've got a compare preview view in effect,
		// extract the session
		if (view instanceof MergePreview && isComponentInitialized())
		{
			MergePreview mergePreview = (MergePreview) view;

			// no big deal if we're already set
			if (mergePreview.getSession() == m_session)
				return;

			// assemble a list of actions up front (depending on ro-ness)
			m_compareActions = initActionEntries(view);

			// Switching sessions drops the type-difference map and all population flags, so the
			// next refresh reloads from the new session.
			m_session = mergePreview.getSession();
			m_allTypeDifferences = null;
			m_bAllPopulated = false;
			m_bDiffsPopulated = false;
			m_bFoldersPopulated = false;
			m_selTypes = m_allTypes = (Type[]) m_session.getItemTypes().toArray(new Type[0]);
			m_table.createPopup(this, m_session);

			// Start options are parsed only after the types are set, since CompareShowAllTypes
			// selects m_allTypes.
			if (m_startOptions != null)
			{
				parseOptions(m_startOptions);
				m_startOptions = null;
			}
			// The changed-items filter is the default when no option and no earlier choice set
			// one.
			if (m_selMergeAction == null)
				m_selMergeAction = m_compareActions[CHANGED_IDX];

			m_table.setupActionColumn(mergePreview.getSession());

			// clear all allItems/selectedItems lists if the session changed
			fullRefresh(true);
		}
	}

	public void dispose()
	{
		// Listeners are detached before the parts are disposed; session, type and filter state and
		// the item caches are cleared after them.
		if (m_trees != null)
		{
			m_trees.removeSelectionListener(this);
			m_trees.dispose();
			m_trees = null;
		}

		if (m_table != null)
		{
			m_table.getSelectionModel().removeListSelectionListener(m_tableListener);
			m_table.dispose();
			m_table = null;
		}

		m_session = null;
		m_allTypes = null;
		m_selTypes = null;

		m_allTypeDifferences = null;

		m_selMergeAction = null;

		m_typeChooser = null;
		m_actionChooser = null;
		m_selectedItems = null;
		m_allItems = null;
	}

	public void fullRefresh(boolean scrollToItem)
	{
		componentRefresh(false);
	}

	public void componentRefresh(final boolean collapse)
	{
		// Population runs before the refresh so the trees and table read already-loaded
		// properties.
		final Runnable runner = new Runnable()
		{
			public void run()
			{
				ensurePropertiesPopulated();
				_componentRefresh(collapse);
			}
		};

		// With an idle status control, the work runs inside a status wait of 3 steps (properties,
		// trees, table), plus 1 for filtering when the action is not show-all, matching the
		// advanceStatus calls. The control is cleared afterwards. Otherwise the work runs directly
		// on the calling thread.
		if (m_statusControl != null && !m_statusControl.isStarted())
		{
			final int steps = 3
					+ (m_selMergeAction.m_test instanceof VCMCompareAction.showAllItems ? 0 : 1);
			UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString(Res.STATUS_DIALOG_REFRESH_COMPARE), steps, false, null);
			m_statusControl = null;
		}
		else
		{
			runner.run();
		}
	}

	public void saveUserSettings()
	{
	}

	// ******************    our internal impls  **********************

	/**
	 * FocusContainer method. Since this class also implements ItemContainer, this
	 * must be overridden to return this.
	 */
	public ItemContainer getCurrentItemViewer()
	{
		return this;
	}

	/**
	 * ViewComponent override, called when this component is activated.
	 */
	public void onComponentSetCurrent(String options)
	{
		// nothing to do until there is a view
		if (getView() == null)
		{
			return;
		}

		// Options come first: without a session they are only stored, and init's call to
		// initSession applies them once a session is found.
		setOptions(options);
		init();
	}

	/**
	 * ViewComponent override, used to display the proper icon for this perspective.
	 */
	public IconInfo getFrameIcon()
	{
		return VCMCompareComponent.ICON;
	}

	public IconInfo getToolbarIcon()
	{
		return ToolbarIcons.getVCMComparePerspective();
	}

	public ActionInfo getActionInfo()
	{
		return DefaultToolbars.getVCMPerspectiveAction(VCMCompareComponent.ID);
	}

	public boolean isFocusedContainer()
	{
		return (focusedContainer(false) != null);
	}

	/**
	 * Resets the focus of whichever control currently holds it,
	 * favoring the trees over the table.
	 */
	public void resetFocus(boolean over_ride_focus_state)
	{
		FocusContainer fc = focusedContainer(false);
		if (fc != null)
			fc.resetFocus(over_ride_focus_state);
	}

	public FocusContainer focusedContainer()
	{
		return focusedContainer(true);
	}

	private FocusContainer focusedContainer(boolean needFocusable)
	{
		// The trees are checked before the table. With needFocusable, a holder that cannot take
		// focus itself hands back its own focused container.
		FocusContainer fc = null;
		if (m_trees != null && m_trees.isFocusedContainer())
		{
			// favor whatever holds focus
			fc = m_trees;
			if (needFocusable && !fc.isFocusableContainer())
				fc = fc.focusedContainer();
		}
		else if (m_table != null && m_table.isFocusedContainer())
		{
			fc = m_table;
			if (needFocusable && !fc.isFocusableContainer())
				fc = fc.focusedContainer();
		}
		return fc;
	}

	public boolean isFocusableContainer()
	{
		return false;
	}

	private void addItemToFolderMap(Item item, HashMap<VCMFolderMapItem, ArrayList<Item>> folderItems)
	{
		// Groups an item under its parent folder, wrapped in a VCMFolderMapItem key; null items
		// are ignored.
		if (item != null)
		{
			Folder folder = item.getParentFolder();

			VCMFolderMapItem key = new VCMFolderMapItem(folder);

			ArrayList<Item> items = folderItems.get(key);
			if (items == null)
			{
				items = new ArrayList<Item>();
				folderItems.put(key, items);
			}
			items.add(item);
		}
	}

	private String getFolderHierarchy(Folder f, HashMap<Folder, String> folderHierarchy)
	{
		// Builds the path recursively, appending File.separatorChar and the folder name to the
		// parent's path, and memoizes each folder's result in the map; a null folder ends the
		// recursion with EMPTY_STRING.
		String hierarchy;
		if (f != null)
		{
			hierarchy = folderHierarchy.get(f);
			if (hierarchy == null)
			{
				Folder parent = f.getParentFolder();
				hierarchy = getFolderHierarchy(parent, folderHierarchy) + File.separatorChar + f.getName();
				folderHierarchy.put(f, hierarchy);
			}
		}
		else
		{
			hierarchy = EMPTY_STRING;
		}
		return hierarchy;
	}

	/**
	 * Called from componentRefresh(), does all of the real work.
	 */
	private void _componentRefresh(boolean collapse)
	{
		// Both maps stay null for show-all, and the trees and table receive them as null.
		HashMap<VCMFolderMapItem, ArrayList<Item>> folderItems = null;
		HashMap<String, ArrayList<ItemDifference>> folderDiffs = null;

		// decipher the proper set of item differences according to the compare type.

		if (!(m_selMergeAction.m_test instanceof VCMCompareAction.showAllItems))
		{
			// only when filtering needs to take place
			advanceStatus(Res.getString(Res.STATUS_DIALOG_FILTERING_ITEMS));

			folderItems = new HashMap<VCMFolderMapItem, ArrayList<Item>>();
			folderDiffs = new HashMap<String, ArrayList<ItemDifference>>();
			HashMap<Folder, String> folderHierarchy = new HashMap<Folder, String>();

			// Only the selected types are filtered here, while population covered all types.
			TypeDifferences[] typeDiffs = getTypeDifferences(m_selTypes);
			for (TypeDifferences typeDiff : typeDiffs)
			{
				ArrayList<ItemDifference> list = typeDiff.diffs;
				boolean bFolderType = (typeDiff.type instanceof Folder.Type);

				for (ItemDifference diff : list)
				{
					// An included difference puts its non-folder items, from both sides, into the
					// per-folder item map for the trees, and the difference itself into a per-path
					// list for the table.
					if (m_selMergeAction.isIncluded(diff))
					{
						// non-folder items are mapped by their parent folder

						if (!bFolderType)
						{
							addItemToFolderMap(diff.getSourceItemForCompare(), folderItems);
							addItemToFolderMap(diff.getTargetItemForCompare(), folderItems);
						}

						// update the (filtered) differences
						Item item;
						// The path comes from the source item's parent folder, or from the
						// target's when the source side is null.
						if ((item = diff.getSourceItemForCompare()) == null)
						{
							item = diff.getTargetItemForCompare();
						}
						String hierarchy = getFolderHierarchy(item.getParentFolder(), folderHierarchy);

						ArrayList<ItemDifference> diffs = folderDiffs.get(hierarchy);
						if (diffs == null)
						{
							diffs = new ArrayList<ItemDifference>();
							folderDiffs.put(hierarchy, diffs);
						}
						diffs.add(diff);
					}
				}
			}
		}

		advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_TREES));
		m_trees.refresh(m_session, m_selTypes, folderItems, collapse);

		advanceStatus(Res.getString(Res.STATUS_DIALOG_REFRESHING_TABLE));
		m_table.refresh(m_session, m_selTypes, folderDiffs);

		// The rows may have changed, so the all-items cache is dropped, and updateEnablement drops
		// the selection cache.
		m_allItems = null;
		updateEnablement();
	}

	/**
	 * internal helper, called on any selection change.
	 */
	private void updateEnablement()
	{
		// The cached selection is cleared before the frame re-queries it for the toolbar, menus
		// and status bar.
		m_selectedItems = null;
		CylaVanFrame frame = CylaVanFrame.findFrame(this);
		if (frame != null)
		{
			frame.refreshItemToolbar();
			frame.refreshMenuEnablement();
			frame.updateStatusBarSelection();
		}
	}

	private void initTypeChooser()
	{
		// The session must be set first because the entries are built from m_allTypes.
		init(); // ensure the session is valid first

		// Entry 0 covers all types, and entries 1 to n hold one type each.
		m_typeChooser = new JComboBox(new DefaultComboBoxModel(getTypeEntries(m_allTypes)));
		initFilterChooser(m_typeChooser,
				new Runnable()
		{
			public void run()
			{
				TypeEntry entry = (TypeEntry) m_typeChooser.getSelectedItem();
				if (entry != null)
				{
					// The entry's array is stored as it is; for the all-types entry that is
					// m_allTypes itself.
					m_selTypes = entry.getTypes();
					fullRefresh(true);
				}
			}
		});
	}

	private void initActionChooser()
	{
		// The actions may already exist from initSession; otherwise they are built from the
		// current view, which gives an empty list when the view is not a MergePreview.
		if (m_compareActions == null)
		{
			m_compareActions = initActionEntries(getView());
		}

		m_actionChooser = new JComboBox(new DefaultComboBoxModel(m_compareActions));
		// Shows every action without scrolling.
		m_actionChooser.setMaximumRowCount(m_compareActions.length);

		initFilterChooser(m_actionChooser,
				new Runnable()
		{
			public void run()
			{
				VCMCompareAction entry = (VCMCompareAction) m_actionChooser.getSelectedItem();
				if (entry != null)
				{
					m_selMergeAction = entry;
					fullRefresh(true);
				}
			}
		});
	}

	// arrow keys in an open popup don't trigger a refresh; enter/space do
	private void initFilterChooser(final JComboBox chooser, final Runnable fullrefresh)
	{
		chooser.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				// Arrow keys in an open popup only browse: the flag makes the action listener skip
				// the refresh.
				if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP)
				{
					if (chooser.isPopupVisible())
					{
						m_isFilterArrow = true;
					}
				}
				else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE)
				{
					// Enter or Space re-sets the current index so the action listener runs with
					// the flag clear and refreshes for the browsed entry.
					chooser.setSelectedIndex(chooser.getSelectedIndex());
				}
			}

			public void keyReleased(KeyEvent e)
			{
				// Cleared on release so mouse selections and other keys still refresh.
				m_isFilterArrow = false;
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});

		chooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The flag is cleared after each action event, whether or not a refresh ran.
				if (!m_isFilterArrow)
				{
					fullrefresh.run();
				}
				m_isFilterArrow = false;
			}
		});
	}

	/**
	 * Adds the type and action filter choosers to the given toolbar.
	 */
	public void addFilterChoosers(JToolBar toolbar)
	{
		// Without a view no choosers are built or added.
		if (getView() == null)
			return;

		if (m_typeChooser == null)
			initTypeChooser();

		if (m_actionChooser == null)
			initActionChooser();

		toolbar.add(m_typeChooser);
		toolbar.add(new JLabel("  "));
		toolbar.add(m_actionChooser);
	}

	// ******************    helper classes  **********************

	static class TypeEntry
	{
		String name;
		Type[] types;

		TypeEntry(Type[] types)
		{
			// All-types entry, labeled from a resource string and sharing the given array.
			this.types = types;
			this.name = Res.getString(Res.VCM_COMPARE_SHOW_ALL_TYPES);
		}

		TypeEntry(Type type)
		{
			String typeName = type.getName();
			this.types = new Type[]{type};
			this.name = MessageFormat.format(Res.getString(Res.VCM_COMPARE_SHOW_TYPE), new Object[]
					{
						typeName
					});
		}

		public String toString()
		{
			return name;
		}

		Type[] getTypes()
		{
			return types;
		}
	}

	private static TypeEntry[] getTypeEntries(Type[] types)
	{
		// One more slot than there are types: index 0 is the all-types entry, then one entry per
		// type in the same order.
		TypeEntry[] entries = new TypeEntry[types.length + 1];
		entries[0] = new TypeEntry(types);
		for (int i = 0; i < types.length; i++)
			entries[i + 1] = new TypeEntry(types[i]);
		return entries;
	}

	/**
	 * Depending on whether the session is read-only (or not), returns a reduced
	 * listing of actions.
	 */
	private VCMCompareAction[] initActionEntries(View view)
	{
		VCMCompareAction[] actionEntries;
		// Read-only sessions get only the changed and all filters. Others also get unresolved,
		// update and one entry per primitive merge action, with IGNORE using the ignored-items
		// test. Subtracting CHANGED_IDX keeps the slots aligned with the index constants. Example:
		// with 5 primitives the array holds 9 entries, and the primitives fill slots 4 to 8. A
		// view that is not a MergePreview yields an empty array.
		if (view != null && view instanceof MergePreview)
		{
			MergePreview preview = (MergePreview) view;
			if (preview.getSession().isReadOnly())
			{
				actionEntries = new VCMCompareAction[2];
				actionEntries[CHANGED_IDX - CHANGED_IDX] = new VCMCompareAction(new VCMCompareAction.showChangedItems());
				actionEntries[ALL_IDX - CHANGED_IDX] = new VCMCompareAction(new VCMCompareAction.showAllItems());
			}
			else
			{
				MergeAction[] primitives = MergeAction.getAllPrimitiveActions();

				actionEntries = new VCMCompareAction[4 + primitives.length];
				actionEntries[CHANGED_IDX - CHANGED_IDX] = new VCMCompareAction(new VCMCompareAction.showChangedItems());
				actionEntries[ALL_IDX - CHANGED_IDX] = new VCMCompareAction(new VCMCompareAction.showAllItems());
				actionEntries[UNRESOLVED_IDX - CHANGED_IDX] = new VCMCompareAction(new VCMCompareAction.showUnresolvedItems());
				actionEntries[UPDATE_IDX - CHANGED_IDX] = new VCMCompareAction(new VCMCompareAction.showUpdateItems());

				for (int i = 0; i < primitives.length; i++)
				{
					MergeAction action = primitives[i];
					VCMCompareAction.Compare test = (action.equals(MergeAction.IGNORE)) ? new VCMCompareAction.showIgnoredItems() : new VCMCompareAction.showActionItems(action);
					actionEntries[i + 4] = new VCMCompareAction(test);
				}
			}
		}
		else
		{
			actionEntries = new VCMCompareAction[0];
		}
		return actionEntries;
	}

	public boolean isInitialized()
	{
		return (true);
	}
}
