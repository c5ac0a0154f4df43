/*
 * Hosts two or three merge panes as a multi-split pane, arranged side by side, stacked, or in a
 * mixed layout, with a divider between each pair of neighbouring panes. The constructor reads
 * layout settings from the shared config and builds the pane content. Changes of merge type, split
 * direction or mixed mode all go through reinitMergeContent. That call snapshots scroll positions,
 * disposes the old scrollers and dividers, applies the change through a callback, rebuilds,
 * recentres the dividers and restores positions. updateRanges hands each pane its slice of the
 * merge ranges and feeds the scroll coordinators. Focus is tracked as a numeric order that
 * survives a switch between two-way and three-way merges.
 */
package com.borland.dspspb.merger.mergecomponent;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.action.MaximizeActions;
import com.borland.dspspb.merger.mergecomponent.action.SelectSplitActions;
import com.borland.dspspb.merger.mergecomponent.converters.HorizontalScrollPaneCoordinator;
import com.borland.dspspb.merger.mergecomponent.converters.VerticalScrollPaneCoordinator;
import com.borland.dspspb.merger.mergecomponent.focus.FocusAware;
import com.borland.dspspb.merger.mergecomponent.focus.MergeFocusTraversalPolicy;
import com.borland.dspspb.merger.mergecomponent.panes.DividerPanel;
import com.borland.dspspb.merger.mergecomponent.panes.MergeComponentScroller;
import com.borland.dspspb.merger.mergecomponent.splitpane.MergerSplitPane;
import com.borland.dspspb.merger.mergecomponent.splitpane.Splitter;
import com.borland.dspspb.merger.mergecomponent.util.InvalidateListener;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.merger.mergecomponent.util.ToolbarComponent;
import com.borland.dspspb.merger.mergecomponent.util.ToolbarHeightProvider;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.ToggleToolbarButton;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class DefaultMergerUI extends MergerSplitPane implements MergerUI {
	private static final String STORED_DIVIDER_LOCATION = "stored_divider_location";
	private static final String STORED_DIVIDER_SIZE = "stored_divider_size";

	/**
	 * Default thickness of dividers between side-by-side panes; the short constructor reads it
	 * from the config.
	 */
	public static final Option.IntegerOption DIVIDER_WIDTH = new Option.IntegerOption("divider-width", 30);
	/**
	 * Thickness used for dividers between stacked panes; it is read with intValue rather than from
	 * the config.
	 */
	public static final Option.IntegerOption DIVIDER_HEIGHT = new Option.IntegerOption("divider-height", 20);

	/**
	 * One scroller per pane, indexed by pane position 0 to count-1; the array is replaced on every
	 * rebuild.
	 */
	private MergeComponentScroller[] _scrollers;
	private int _dividerSize;

	private DefaultMergeRangeSelectionModel _mergeRangeSelectionModel;
	private ToolbarHeightProvider _toolbarHeightProvider;

	private VerticalScrollPaneCoordinator _verticalCoordinator;
	private HorizontalScrollPaneCoordinator _horizontalCoordinator;

	private boolean _navigationActionsEnabled = true;

	/**
	 * Holds DividerPanel instances only when mixed mode is off and the split is horizontal;
	 * otherwise it is empty, so updateRanges skips divider painting.
	 */
	private DividerPanel[] _dividers;
	/**
	 * Always has one entry per divider, that is, pane count minus one.
	 */
	private DividerLabel[] _dividerLabels;
	private int _mergeType;
	/**
	 * Kept in step with _mergeType; disposeMergeContent relies on it still describing the content
	 * being torn down.
	 */
	private int _mergeComponentCount;
	private SelectSplitActions _selectSplitActions;
	private MaximizeActions _maximizeActions;

	private MergeComponentContainer _mergeComponentContainer;

	private MergeFocusTraversalPolicy _mergeFocusTraversalPolicy;

	/**
	 * Non-null only while a focus restore is queued; it stops restoreFocusedComponentLater from
	 * queuing a second one.
	 */
	private FocusOwnerPointer _focusOwnerPointer = null;

	private ConfigPropertyChangeListener _configPropertyListener;

	//menu actions
	private AbstractMergeAction _syncScrollMergeAction;
	private AbstractMergeAction _centerSplitterMergeAction;

	public DefaultMergerUI(MergeComponentContainer container, int type) {
		this(container, type, ConfigAccess.getConfig().getValue(DIVIDER_WIDTH));
	}

	/**
	 * The split count passed to the superclass is pane count minus one; the content must exist
	 * before initGUI builds the focus policy and before the actions are created.
	 */
	public DefaultMergerUI(MergeComponentContainer container, int type, int dividerSize) {
		super(MergeComponentHelper.getMergeComponentCount(type) - 1, ConfigAccess.getConfig().getValue(HORIZONTAL_SPLIT), ConfigAccess.getConfig().getValue(MIXED_SPLIT));
		_dividerSize = dividerSize;
		_mergeType = type;
		_mergeComponentContainer = container;

		_mergeComponentCount = MergeComponentHelper.getMergeComponentCount(_mergeType);
		initMergeContent();
		initGUI();

		//actions
		_syncScrollMergeAction = new AbstractMergeAction(
			"sync_scroll",
			ResourceHelper.getString("ui_i18n", "DefaultMergerUI.SynchronizedScrollingActionNameId", "Independent Scrolling"),
		 	"")
		{
			private final String SYNC_SCROLL_ON = ResourceHelper.getString("ui_i18n", "DefaultMergerUI.SynchronizedScrollingOnActionDescriptionId", "Enable independent scrolling");
			private final String SYNC_SCROLL_OFF = ResourceHelper.getString("ui_i18n", "DefaultMergerUI.SynchronizedScrollingOffActionDescriptionId", "Disable independent scrolling");
			{
				// Selected means independent scrolling, mirroring the persisted
				// VERTICAL_COORDINATION_DISABLED flag.
				putValue("SelectedKey", new Boolean(ConfigAccess.getConfig().getValue(VERTICAL_COORDINATION_DISABLED)));
				updateState();
			}

			// Persists the current selected state and turns coordination off while it is selected;
			// setVerticalCoordinationEnabled also rechecks the persisted flag.
			public void actionPerformed(ActionEvent e) {
				boolean selected = ((Boolean)getValue("SelectedKey")).booleanValue();
				ConfigAccess.getConfig().setValue(VERTICAL_COORDINATION_DISABLED, selected);
				setVerticalCoordinationEnabled(!selected);
				updateState();
			}

			// The tooltip describes what toggling will do next, so a selected state shows the
			// disable text.
			public void updateState() {
				boolean selected = ((Boolean)getValue("SelectedKey")).booleanValue();
				if(selected)
					putValue(SHORT_DESCRIPTION, SYNC_SCROLL_OFF);
				else
					putValue(SHORT_DESCRIPTION, SYNC_SCROLL_ON);
			}
		};

		_selectSplitActions = new SelectSplitActions(this);
		_maximizeActions = new MaximizeActions(this);
		_centerSplitterMergeAction = new AbstractMergeAction(
				"center-splitter",
				ResourceHelper.getString("ui_i18n", "DefaultMergerUI.centerSplitterActionNameId", "Center Splitter"),
				ResourceHelper.getString("ui_i18n", "DefaultMergerUI.centerSplitterActionTooltipId", "Center splitter")) {
			public void actionPerformed(ActionEvent e) {
				toProportionalDividerLocations();
			}
		};

		//Config property listeners
		_configPropertyListener = new ConfigPropertyChangeListener() {
			public void configPropertyChanged(ConfigPropertyEvent e) {
				if(e.getPropertyKey().equals(LEFT_SCROLL_BAR_ON_CENTER_WHILE_3_WAY_MERGE.key())) {
					reinitMergeContent(null, true);
				}
			}
		};
		ConfigAccess.getConfig().addConfigPropertyChangeListener(_configPropertyListener);
	}

	/**
	 * Return the type of the merging.
	 * System supports the next types of merges:<bl>
	 * <li> 2 - 2 way merge
	 * <li> 3 - 3 way merge
	 *
	 * @return merge type
	 * @see #setMergeType
	 */
	public int getMergeType() {
		return _mergeType;
	}

	/**
	 * Set the type of merging.
	 *
	 * @param newMergeType Is one of constants specifying the type of merging.
	 *
	 * @return <tt>true</tt> if mergeType was successfully changed
	 *
	 * @see #getMergeType
	 */
	public boolean setMergeType(final int newMergeType) {
		if(_mergeType == newMergeType)
			return false;

		switch(newMergeType) {
			case 2:
			case 3:
				reinitMergeContent(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						_mergeType = newMergeType;
						_mergeComponentCount = MergeComponentHelper.getMergeComponentCount(_mergeType);
						setSplitCount(_mergeComponentCount - 1);
						_selectSplitActions.mergeTypeChanged();
						_maximizeActions.mergeTypeChanged();
					}
				});
				break;
			default:
				throw new IllegalArgumentException("Invalid Merge Type");
		}
		return true;
	}

	/**
	 * Set horizontal placement of merge component.
	 *
	 * @param set Sets horizontal (<code>true</code>) or vertical <code>false</code> placement of merge components.
	 *
	 * @return <tt>true</tt> if splitView was successfully changed
	 *
	 * @see #isHorizontalSplit
	 */
	public boolean setHorizontalSplit(final boolean set) {
		if(isHorizontalSplit() == set)
			return false;

		ConfigAccess.getConfig().setValue(HORIZONTAL_SPLIT, set);
		reinitMergeContent(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMergerUI.super.setHorizontalSplit(set);
			}
		});
		return true;
	}

	/**
	 * With updateUI false, only the config and the superclass state change. In a two-way merge,
	 * the mode is set without a rebuild, and turning it on switches to a three-way merge, which
	 * rebuilds through setMergeType.
	 */
	public boolean setMixedSplitMode(final boolean set, final boolean updateUI) {
		if(isMixedSplitMode() == set)
			return false;

		ConfigAccess.getConfig().setValue(MIXED_SPLIT, set);
		if(updateUI) {
			if(getMergeType() == 2) {
				super.setMixedSplitMode(set, false);

				if(set)
					setMergeType(3);
			} else {
				reinitMergeContent(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						DefaultMergerUI.super.setMixedSplitMode(set, updateUI);
					}
				});
			}
		} else {
			super.setMixedSplitMode(set, updateUI);
		}
		return true;
	}

	public void reinitMergeContent(ActionListener actionListener) {
		reinitMergeContent(actionListener, false);
	}

	/**
	 * Both the state snapshot and the old toolbars must be taken before disposeMergeContent,
	 * because initMergeContent replaces the toolbar height provider and the scrollers. Divider
	 * positions are recomputed before the scroll values are restored.
	 */
	public void reinitMergeContent(ActionListener actionListener, boolean resetOldToolbars) {
		StateHolder stateHolder = new StateHolder();

		Component[] toolbars = null;
		if(resetOldToolbars)
			toolbars = _toolbarHeightProvider.getComponents();

		disposeMergeContent();
		if(actionListener != null)
			actionListener.actionPerformed(null);

		initMergeContent();

		if(resetOldToolbars)
			setToolbars(toolbars);

	    toProportionalDividerLocations();
		stateHolder.restore();
		revalidate();
	    repaint();
	}

	/**
	 * Tears down the pane content first while the scroller and divider arrays still exist, then
	 * releases the actions and the config listener; afterwards the fields are null and the object
	 * cannot be rebuilt.
	 */
	public void dispose() {
		disposeMergeContent();

		_scrollers = null;

		removeAll();

		if(_selectSplitActions != null) {
			_selectSplitActions.dispose();
			_selectSplitActions = null;
		}

		if(_maximizeActions != null) {
			_maximizeActions.dispose();
			_maximizeActions = null;
		}

		if(_syncScrollMergeAction != null) {
			_syncScrollMergeAction.dispose();
			_syncScrollMergeAction = null;
		}

		if(_centerSplitterMergeAction != null) {
			_centerSplitterMergeAction.dispose();
			_centerSplitterMergeAction = null;
		}

		ConfigAccess.getConfig().removeConfigPropertyChangeListener(_configPropertyListener);
		super.dispose();

		_mergeRangeSelectionModel = null;
		_mergeComponentContainer = null;

		_toolbarHeightProvider = null;

		_verticalCoordinator = null;
		_horizontalCoordinator = null;

		_dividers = null;
		_dividerLabels = null;
    }

	/**
	 * Detaches each divider label from the toolbar provider and clears each divider slot before
	 * disposing the coordinators and scrollers; the loop bound comes from _mergeComponentCount, so
	 * it must not be changed before this runs.
	 */
	private void disposeMergeContent() {
		int dividerCount = _mergeComponentCount - 1;
		for(int i = 0; i < dividerCount; i++) {
			_toolbarHeightProvider.removeInvalidateListener(_dividerLabels[i]);
			setDividerComponent(null, i);
		}

		_verticalCoordinator.dispose();
		_horizontalCoordinator.dispose();

		for(int i = 0; i < _scrollers.length; i++)
			_scrollers[i].dispose();
	}

	private void initMergeContent() {
		int mergeType = getMergeType();
		_toolbarHeightProvider = new ToolbarHeightProvider(mergeType);

		// The selection model is created once and only cleared on later rebuilds, so outside
		// holders of getMergeRangeSelectionModel keep a live reference.
		if(_mergeRangeSelectionModel == null)
			_mergeRangeSelectionModel = new DefaultMergeRangeSelectionModel();
		else
			_mergeRangeSelectionModel.clearSelection();

		_scrollers = new MergeComponentScroller[_mergeComponentCount];
		BoundedRangeModel[] verticalScrollModels = new BoundedRangeModel[_mergeComponentCount];
		BoundedRangeModel[] horizontalScrollModels = new BoundedRangeModel[_mergeComponentCount];

		// The config option names when the left scroll bar sits in the centre; inverting it gives
		// the flag used below.
		boolean araxisLikeOrientation = !ConfigAccess.getConfig().getValue(LEFT_SCROLL_BAR_ON_CENTER_WHILE_3_WAY_MERGE);
		for(int i = 0; i < _scrollers.length; i++) {
			// 0 places the scroll bar on the left side, 1 on the right side
			int uiPosition = i == 0 &&
							 (araxisLikeOrientation || getMergeType()!= 3) &&
							 isHorizontalSplit(i) ? 0 : 1;

			_scrollers[i] = new MergeComponentScroller(uiPosition, _mergeComponentContainer, i, this);
			verticalScrollModels[i] = _scrollers[i].getVerticalScrollModel();
			horizontalScrollModels[i] = _scrollers[i].getHorisontalScrollModel();
		}

		// The coordinators receive the models in pane order, so their index i always refers to
		// _scrollers[i].
		_verticalCoordinator = new VerticalScrollPaneCoordinator(verticalScrollModels, getMergeType());
		_horizontalCoordinator = new HorizontalScrollPaneCoordinator(horizontalScrollModels);

		for(int i = 0; i < _mergeComponentCount; i++)
			addSplitComponent(_scrollers[i], i);

		// The field initializer of each action copies position[0] when the action is created, so
		// each divider's action keeps its own split number.
		final int[] position = new int[1];

		int dividerCount = _mergeComponentCount - 1;

		boolean dividerPanelsOn = !isMixModeActive() && isHorizontalSplit();
		_dividers = new DividerPanel[dividerPanelsOn ? dividerCount: 0];
		_dividerLabels = new DividerLabel[dividerCount];
		for(int i = 0; i < dividerCount; i ++) {
			JPanel divider = new JPanel();
			divider.setFocusable(false);
			divider.setLayout(new BorderLayout());
			if(dividerPanelsOn) {
				_dividers[i] = new DividerPanel(_scrollers[i], i, _scrollers[i + 1], i + 1, _mergeRangeSelectionModel);
				divider.add(_dividers[i]);
			}

			position[0] = i;
			_dividerLabels[i] = new DividerLabel(new AbstractAction() {
				int splitNumber = position[0];
				public void actionPerformed(ActionEvent ev) {
					boolean selected = ((Boolean)getValue("SelectedKey")).booleanValue();
					DefaultMergerUI.this.getSplitPane(splitNumber).setContinuousLayout(selected);
					if(selected) {
						putValue(SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "DefaultMergerUI.RedrawSplitpaneWhileMovingSplitbarIsOnTooltipId", "Redrawing splitpane while dragging splitbar is on"));
					} else {
						putValue(SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "DefaultMergerUI.RedrawSplitpaneWhileMovingSplitbarIsOffTooltipId", "Redrawing splitpane while dragging splitbar is off"));
					}
				}
			});

			// Runs the action once so the split pane's continuous layout and the tooltip match the
			// label's initial selected state.
			_dividerLabels[i].getAction().actionPerformed(null);
			_dividerLabels[i].setCursor(Cursor.getDefaultCursor());
			_dividerLabels[i].setBorder(null);
			_dividerLabels[i].setHorizontalAlignment(JLabel.CENTER);
			if(!isHorizontalDivider(i))
				_dividerLabels[i].setVerticalAlignment(JLabel.CENTER);
			_dividerLabels[i].setFocusPainted(false);
			_dividerLabels[i].setIcon(Icons.loadIcon(isHorizontalDivider(i) ? "splitter.gif": "splitterVert.gif"));

			// The toggle sits at the top of a vertical divider strip between side-by-side panes
			// and at the right of a horizontal strip between stacked panes.
			divider.add(_dividerLabels[i], isHorizontalDivider(i)? BorderLayout.NORTH: BorderLayout.EAST);
			// The label re-lays itself out whenever toolbar heights change, so it stays level with
			// the pane toolbars.
			_toolbarHeightProvider.addInvalidateListener(_dividerLabels[i]);

			setDividerComponent(divider, i);

			setDividerSize(isHorizontalDivider(i) ? _dividerSize : DIVIDER_HEIGHT.intValue(), i);

			// _splitters comes from the superclass; a double click on any divider recentres all
			// dividers.
			Splitter splitter = (Splitter) _splitters.get(i);
			splitter.getDivider().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount() > 1)
						DefaultMergerUI.this.toProportionalDividerLocations();
				}
			});
		}

		//Sync heights
		ToolbarComponent[] toolbars = _toolbarHeightProvider.getToolbarComponents();
		// Each scroller shows the holder component for its position, so toolbar heights stay
		// synchronised across panes.
		for (int i = 0; i < toolbars.length; i++) {
			_scrollers[i].setToolbar(toolbars[i].getToolbarComponent());
		}
	}

	/**
	 * Replaces the component inside the holder at that pane position; the position must be below
	 * the pane count.
	 */
	public void setToolbar(Component toolbar, int position) {
		ToolbarComponent[] toolbarComponents =_toolbarHeightProvider.getToolbarComponents();
		toolbarComponents[position].setComponent(toolbar);
	}

	public Component getUIComponent() {
		return this;
	}

	public Component[] getToolbars() {
		Component[] toolbarComponents = new Component[_mergeComponentCount];
		ToolbarComponent[] toolbarComponentHolders =_toolbarHeightProvider.getToolbarComponents();
		for(int i = 0; i < _mergeComponentCount; i++) {
			toolbarComponents[i] = toolbarComponentHolders[i].getToolbarComponent();
		}
		return toolbarComponents;
	}

	/**
	 * Positions beyond the array, or all positions when it is null, are cleared; for example, two
	 * toolbars given to a three-way merge leave pane 2 empty.
	 */
	public void setToolbars(Component[] toolbars) {
		ToolbarComponent[] toolbarComponents =_toolbarHeightProvider.getToolbarComponents();
		for(int i = 0; i < _mergeComponentCount; i++) {
			toolbarComponents[i].setComponent((toolbars != null && toolbars.length > i) ? toolbars[i]: null);
		}
	}

	/**
	 * The custom traversal policy is installed only while the component is displayable and is
	 * removed again in removeNotify.
	 */
	public void addNotify() {
		setFocusTraversalPolicy(_mergeFocusTraversalPolicy);
		setFocusable(true);

		super.addNotify();
	}

	public void removeNotify() {
		setFocusTraversalPolicy(null);
		setFocusable(false);

		super.removeNotify();
	}

	/**
	 * Making the pane a focus cycle root keeps Tab traversal inside the merge panes under
	 * MergeFocusTraversalPolicy.
	 */
	private void initGUI() {
		setBorder(null);
		setFocusable(false);
		setFocusable(true);
		setFocusCycleRoot(true);
		_mergeFocusTraversalPolicy = new MergeFocusTraversalPolicy(this);
	}

	private boolean dividerLocationsSet = false;
	private Point[] coordinates;

	/**
	 * Divider positions are recomputed only when the bounds actually change, so every resize
	 * resets manually dragged dividers to equal shares.
	 */
	public void setBounds(int x, int y, int width, int height) {
		Rectangle bounds = getBounds();
		if(bounds.x != x || bounds.y != y || bounds.width != width || bounds.height != height) {
			super.setBounds(x, y, width, height);
			toProportionalDividerLocations();
		}
	}

	/**
	 * Sizes come from the enclosing window's content pane, not from this component. The method
	 * returns false when there is no window yet. For example, with three side-by-side panes, a
	 * width of 900 and a divider size of 30, each pane gets 300 and the dividers go to 285 and
	 * 585. In mixed mode, the width is divided by the divider count, and vertical dividers sit at
	 * half the height minus DIVIDER_HEIGHT.
	 */
	public boolean toProportionalDividerLocations() {
		int dividerCount = _mergeComponentCount - 1;

		Dimension size = new Dimension();
		Component c;
		java.awt.Window window = SwingUtilities.windowForComponent(this);
		if (window == null) {
			return false;
		}

		if (window instanceof JFrame) {
			c = ((JFrame) window).getContentPane();
		}
		else if (window instanceof JDialog) {
			c = ((JDialog) window).getContentPane();
		}
		else {
			c = window;
		}

		if (!window.isShowing()) {
		}

		size.width = c.getWidth();
		size.height = c.getHeight();

		int dividerSize = isMixModeActive() || isHorizontalSplit() ? _dividerSize : DIVIDER_HEIGHT.intValue();
		int componentSize = isMixModeActive() ? size.width / dividerCount
			: (isHorizontalSplit() ? size.width : size.height) / (dividerCount + 1);

		int[] dividerLocations = new int[dividerCount];
		for(int i = dividerCount - 1; i >= 0; i--) {
			if(isMixModeActive()) {
				if(!isHorizontalDivider(i)) {
					dividerLocations[i] = (size.height - DIVIDER_HEIGHT.intValue()) / 2;
				} else {
					dividerLocations[i] = componentSize * Math.max(1, i) - dividerSize / 2;
				}
			} else {
				dividerLocations[i] = componentSize * (i + 1) - dividerSize / 2;
			}
		}

		setDividerLocations(dividerLocations);
		return true;
	}

	public boolean isVerticalCoordinationEnabled() {
		return getVerticalScrollPaneCoordinator().isCoordinatingScrollPanes();
	}

	/**
	 * Coordination is turned on only if it is requested and the persisted disable flag is off.
	 */
	public void setVerticalCoordinationEnabled(boolean enabled) {
		enabled &= !ConfigAccess.getConfig().getValue(VERTICAL_COORDINATION_DISABLED);
		getVerticalScrollPaneCoordinator().setCoordinatingScrollPanes(enabled);
	}

	public void resetVerticalPosition() {
		getVerticalScrollPaneCoordinator().resetVerticalPosition();
	}

	/**
	 * Saves the full view position, x and y, of every pane.
	 */
	public void saveVerticalPosition() {
		coordinates = new Point[_scrollers.length];
		for(int i = 0; i < _scrollers.length; i++) {
			coordinates[i] = _scrollers[i].getScrollPane().getViewport().getViewPosition();
		}
	}

	/**
	 * Applies the saved positions up to the shorter of the two arrays and then discards them, so a
	 * second call does nothing.
	 */
	public void restoreVerticalPosition() {
		if(coordinates != null) {
			for(int i = 0; i < coordinates.length && i < _scrollers.length; i++) {
				_scrollers[i].getScrollPane().getViewport().setViewPosition(coordinates[i]);
			}
		}
		coordinates = null;
	}

	/**
	 * ranges[i] belongs to the split between pane i and pane i+1: [i][0] goes to pane i and [i][1]
	 * to pane i+1. For example, (2i+j+1)/2 maps (0,0) to 0, (0,1) and (1,0) to 1, and (1,1) to 2,
	 * so the middle pane of a three-way merge gets both sides. Input that is null or has the wrong
	 * length is replaced by empty arrays.
	 */
	public void updateRanges(MergeRange[][][] ranges) {
		if(ranges == null || ranges.length != _mergeComponentCount - 1) {
			ranges = new MergeRange[_mergeComponentCount - 1][2][0];
		}

		Segment[] componentSegments = new Segment[_mergeComponentCount];
		ArrayList[] componentRanges = new ArrayList[_mergeComponentCount];

		for(int i = 0; i < ranges.length; i ++) {
			for(int j = 0; j < ranges[i].length; j++) {
				int componentIndex = (2 * i + j + 1) / 2;
				if(componentRanges[componentIndex] == null) {
					// The capacity covers both contributions a pane can receive: this side of
					// split i plus the left side of split i+1.
					componentRanges[componentIndex] = new ArrayList(ranges[i][j].length + (i + 1 == ranges.length ? 0 : ranges[i + 1][0].length));
				}
				componentRanges[componentIndex].addAll(Arrays.asList(ranges[i][j]));
			}
		}

		for(int i = 0; i < _mergeComponentCount; i++) {
			// Each pane's ranges are sorted into natural MergeRange order before being handed
			// over, because a middle pane receives two lists.
			Collections.sort(componentRanges[i]);
			MergeRange[] rangesForComponent = (MergeRange[]) componentRanges[i].toArray(new MergeRange[componentRanges[i].size()]);
			componentRanges[i].clear();

			_scrollers[i].updateRanges(rangesForComponent);
			componentSegments[i] = _scrollers[i].getComponentSegment();
		}

		// The coordinator needs the untouched per-split ranges and the segment each pane reports
		// after its update.
		_verticalCoordinator.updateRanges(ranges, componentSegments);
		for(int i = 0; i < _dividers.length; i++) {
			_dividers[i].updateRanges(ranges[i]);
			_dividers[i].invalidatePaint();
		}

		//sync scroll if needed
		int focusedComponentPosition = getFocusedComponentPosition();
		// Re-aligns the other panes to the focused one. The coordinator's own flag is off during
		// the call and is switched back on in finally, even if it throws.
		if(focusedComponentPosition != -1 && _verticalCoordinator.isCoordinatingScrollPanes()) {
			_verticalCoordinator.setCoordinatingScrollPanes(false);
			try {
				_verticalCoordinator.coordinateValuesWith(focusedComponentPosition);
			} finally {
				_verticalCoordinator.setCoordinatingScrollPanes(true);
			}
		}
	}

	public void syncVerticalScroll(int sourcePosition, int targetPosition, Segment sourceSegment, Segment targetSegment) {
		_verticalCoordinator.syncVerticalScroll(sourcePosition, targetPosition, sourceSegment, targetSegment);
	}

	public ToolbarHeightProvider getToolbarHeightProvider() {
		return _toolbarHeightProvider;
	}

	public MergeComponentScroller getMergeComponentScroller(int position) {
		return _scrollers[position];
	}

	public MergeComponent getMergeComponent(int position) {
		MergeComponentScroller mergeComponentScroller = getMergeComponentScroller(position);
		return mergeComponentScroller.getMergeComponent();
	}

	/**
	 * Walks up from the permanent focus owner, stopping at a window or applet, and returns the
	 * index of the first scroller met, or -1.
	 */
	public int getFocusedComponentPosition() {
		Component permanentFocusOwnerAncestor = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		while(permanentFocusOwnerAncestor != null && !(permanentFocusOwnerAncestor instanceof Window) && !( permanentFocusOwnerAncestor instanceof Applet)) {
			for(int i = 0; i < _scrollers.length; i++) {
				if(permanentFocusOwnerAncestor == _scrollers[i])
					return i;
			}
			permanentFocusOwnerAncestor = permanentFocusOwnerAncestor.getParent();
		}

		return -1;
	}

	/**
	 * The walk stops at this component; positions outside the scroller range return false.
	 */
	public boolean isComponentOrAncestorAtPosition(Component component, int position) {
		if(position < 0 || position >= _scrollers.length)
			return false;

		while(component != null && component != this) {
			if(component == _scrollers[position])
				return true;
			component = component.getParent();
		}
		return false;
	}

	public MergeRangeSelectionModel getMergeRangeSelectionModel() {
		return _mergeRangeSelectionModel;
	}

	public VerticalScrollPaneCoordinator getVerticalScrollPaneCoordinator() {
		return _verticalCoordinator;
	}

	public boolean isNavigationActionsEnabled() {
		return _navigationActionsEnabled;
	}

	public void setNavigationActionsEnabled(boolean enabled) {
		_navigationActionsEnabled = enabled;
		for(int i = 0; i < _mergeComponentCount; i++) {
			_scrollers[i].setNavigationAcitonsEnabled(enabled);
		}
	}

	public int getComponentFocusOrder(Component comp) {
		return getComponentFocusOrder(comp, true);
	}

	/**
	 * In a three-way merge, the order is: centre pane 0, right pane 1, left toolbar 2, centre
	 * toolbar 3, right toolbar 4, left pane 5. In a two-way merge, panes are 0 and 1 and toolbars
	 * 2 and 3. With upWard false, only a FocusAware component that may have focus is numbered.
	 * Unmatched components recurse to their parent with upWard true, ending in MAX_VALUE at this
	 * component or at null.
	 */
	public int getComponentFocusOrder(Component comp, boolean upWard) {
		MergeComponentScroller scroller;

		if(comp == null || comp == this)
			return Integer.MAX_VALUE;

		if(comp instanceof FocusAware) {
			int kk= 0;
		}
		if((!upWard) && !(comp instanceof FocusAware && ((FocusAware)comp).mayHaveFocus()))
				return Integer.MAX_VALUE;

		int iterations;
		int nComponents = _mergeComponentCount;
		iterations = Math.min(_mergeComponentCount, _scrollers.length);

		for(int i = 0; i < iterations; i++) {
			scroller = _scrollers[i];
			if(scroller != null) {
				if(scroller.getToolbarPanel() == comp) {
					int order = nComponents == 3 ? i - 1: i;
					return nComponents + order; //toolbars follows components
				}

				if(scroller.getScrollPane() == comp) {
					int order = nComponents == 3 ? i - 1: i;
					if(order < 0)
						order = 2 * nComponents - 1; //center "panel" follows left one
					return order;
				}
			}
		}

		return getComponentFocusOrder(comp.getParent());
	}

	/**
	 * The number is used as a count of forward steps along the traversal policy from its first
	 * component; MAX_VALUE stays on the first component, and running out of components returns
	 * false.
	 */
	public boolean requestFocus(int componentFocusOrder) {
		Component c = _mergeFocusTraversalPolicy.getFirstComponent(this);
		int i = 0;
		while(c != null && componentFocusOrder != Integer.MAX_VALUE && i < componentFocusOrder) {
			c = _mergeFocusTraversalPolicy.getComponentAfter(this, c);
			i++;
		}

		if(c == null)
			return false;

		return c.requestFocusInWindow();
	}

	/**
	 * Records the focus owner as a focus order plus the merge type, then restores it on a later
	 * event-dispatch turn; calls made before that run keep the first capture.
	 */
	public void restoreFocusedComponentLater() {
		if(_focusOwnerPointer == null) {
			_focusOwnerPointer = new FocusOwnerPointer(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_focusOwnerPointer.restoreFocus();
					_focusOwnerPointer = null;
				}
			});
		}
	}

	/**
	 * A toggle on each divider that switches continuous layout for its split; in horizontal mode,
	 * its height follows the toolbars so it lines up with them.
	 */
	private class DividerLabel extends ToggleToolbarButton implements InvalidateListener {
		DividerLabel(Action action) {
			super(action);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
		}

		public Dimension getPreferredSize() {
			Dimension preferredSize = super.getPreferredSize();
			if(isHorizontalSplit()) {
				preferredSize.height = _toolbarHeightProvider.getPreferredHeight() + getScrollerBorderHeight();
			}
			return preferredSize;
		}

		/**
		 * Adds the top border insets of every ancestor from pane 0's viewport up to this
		 * component; each ancestor is cast to JComponent.
		 */
		private int getScrollerBorderHeight() {
			JComponent c = _scrollers[0].getScrollPane().getViewport();
			int height = 0;
			while(c != null && c != DefaultMergerUI.this) {
				Border border = c.getBorder();
				if(border != null) {
					Insets borderInsets = border.getBorderInsets(c);
					if(borderInsets != null)
						height += borderInsets.top;
				}
				c = (JComponent)c.getParent();
			}
			return height;
		}

		/**
		 * Called by the toolbar height provider when heights change.
		 */
		public void invalidateEvent() {
			revalidate();
		}
	}

	/**
	 * Captures scroll values when constructed, that is, before the old content is disposed.
	 */
	private class StateHolder {
		private boolean _navigationActionsEnabled;
		private ScrollerPositionHolder[] _scrollerPositionHolders;

		public StateHolder() {
			_navigationActionsEnabled = isNavigationActionsEnabled();
			_scrollerPositionHolders = new ScrollerPositionHolder[_mergeComponentCount];
			for(int i = 0; i < _mergeComponentCount; i++) {
				_scrollerPositionHolders[i] = new ScrollerPositionHolder(_scrollers[i]);
			}
		}

		public void restore() {
			restoreScrollerPositions();
		}

		private int _restoreScrollerPositionsCounter = 0;
		/**
		 * If layout is still invalid, it revalidates and retries on a later event turn. After two
		 * deferrals it restores anyway, so there are at most three attempts. Only the first
		 * min(new count, saved count) panes are restored.
		 */
		private void restoreScrollerPositions() {
			if(isValid() || _restoreScrollerPositionsCounter >= 2) {
				int max = Math.min(_mergeComponentCount, _scrollerPositionHolders.length);
				for(int i = 0; i < max; i++) {
					_scrollerPositionHolders[i].restore(_scrollers[i]);
				}
			} else {
				revalidate();
				_restoreScrollerPositionsCounter ++;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						restoreScrollerPositions();
					}
				});
			}
		}
	}

	/**
	 * Stores raw vertical and horizontal model values and writes them back unchanged.
	 */
	private static class ScrollerPositionHolder {
		private int _vert, _horiz;

		public ScrollerPositionHolder(MergeComponentScroller scroller) {
			_vert = scroller.getVerticalScrollModel().getValue();
			_horiz = scroller.getHorisontalScrollModel().getValue();
		}

		public void restore(MergeComponentScroller scroller) {
			scroller.getVerticalScrollModel().setValue(_vert);
			scroller.getHorisontalScrollModel().setValue(_horiz);
		}
	}

	private class FocusOwnerPointer {
		private int _mergeType;
		private int _focusIndex;

		public FocusOwnerPointer(Component focusedComponent) {
			_mergeType = getMergeType();
			_focusIndex = getComponentFocusOrder(focusedComponent);
		}

		public void restoreFocus() {
			// The numbers follow getComponentFocusOrder. Going from three-way to two-way, the
			// right toolbar 4 becomes 3 and the left pane 5 becomes 0; going from two-way to
			// three-way, the reverse applies. Indices 1 and 2 already mean the same pane or
			// toolbar in both layouts.
			if(_mergeType != getMergeType()) {
				if(getMergeType() == 2) {
					//3->2
					if(_focusIndex == 4)
						_focusIndex = 3;
					else if(_focusIndex == 5)
						_focusIndex = 0;
				} else {
					//2->3
					if(_focusIndex == 0)
						_focusIndex = 5;
					else if (_focusIndex == 3)
						_focusIndex = 4;
				}
			}
			requestFocus(_focusIndex);
		}
	}
}
