/*
 * Keeps the application panes in a list, shows each as a tab of an ApplicationPaneTab and tracks
 * which pane is active, telling every ApplicationViewListener about each change. Adding, removing,
 * activating and closing all follow one pattern: a "will" event that a listener can veto by
 * throwing ApplicationChangeVetoException before anything changes, then the change to the list and
 * the tabs together, then a "done" event. setActivePane is the one place the active pane changes;
 * it deactivates the old pane before activating the new one and keeps the tab selection model in
 * step. The list and the tabs are kept in the same order by inserting both at one index.
 */
package com.borland.dspspb.merger.view;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.merger.action.ActionFactory;
import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.merger.view.event.ActivePaneChangeEvent;
import com.borland.dspspb.merger.view.event.ApplicationPaneEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewListener;
import com.borland.dspspb.merger.view.tabs.ApplicationPaneTab;
import com.borland.dspspb.merger.view.tabs.ApplicationPaneTabSelectionModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * The application view: the application panes, one tab each, of which one is active; the menu
 * bar, toolbar and status bar the active pane hands in; and the listeners told of every change.
 * Without a host panel it lays the tabs out in a panel of its own.
 */
public class ApplicationViewBase implements ApplicationView
{
	protected JPanel myContentPane;
	/**
	 * The menu bar, toolbar and status bar are only stored by their setters; nothing here lays
	 * them out.
	 */
	protected JMenuBar myMenuBar;
	protected JToolBar myToolBar;
	protected Status myStatusBar;

	private ActionUIBuilder myActionUIBuilder;
	private ApplicationPaneTab myTabbedPane;
	private ApplicationPaneTabSelectionModel myTabSelectionModel;
	/**
	 * Panes in tab order: each pane is inserted here and into the tabs at the same index.
	 */
	private List myPanes = new ArrayList();
	/**
	 * Null when no pane is active.
	 */
	private ApplicationPane myActivePane;
	private EventListenerList myListeners = new EventListenerList();
	private String myTitle;
	/**
	 * Null means getApplicationName falls back to the default constant.
	 */
	private String myApplicationName;

	public ApplicationViewBase()
	{
		this(null, null, null);
	}

	public ApplicationViewBase(JPanel contentPane, ActionUIBuilder actionUIBuilder)
	{
		this(contentPane, actionUIBuilder, null);
	}

	public ApplicationViewBase(Component component, ActionUIBuilder actionUIBuilder, Map options)
	{
		// Without a builder, the ActionFactory singleton supplies one.
		myActionUIBuilder = actionUIBuilder != null ? actionUIBuilder
		                                            : ActionFactory.getInstance().createActionUIBuilder();
		myTabbedPane = new ApplicationPaneTab(this);
		// The tabs and their selection model must exist before initGUI, which places getTabbedPane
		// into the content pane.
		myTabSelectionModel = new ApplicationPaneTabSelectionModel(this, myTabbedPane);
		myTabbedPane.setModel(myTabSelectionModel);
		// options reaches initGUI, which ignores it here but can be overridden.
		initGUI(component, options);
	}

	/**
	 * Puts the tabs in the content pane: the given panel, or a new one.
	 */
	protected void initGUI(Component component, Map options)
	{
		// Anything that is not a JPanel, null included, is replaced by a new panel; a given
		// panel's layout is replaced by BorderLayout.
		myContentPane = component instanceof JPanel ? (JPanel)component : new JPanel();
		myContentPane.setLayout(new BorderLayout());
		myContentPane.add(getTabbedPane(), BorderLayout.CENTER);
	}

	public JTabbedPane getTabbedPane()
	{
		return myTabbedPane;
	}

	/**
	 * The dialog or frame that holds the component (the component itself if it is one), or null.
	 */
	public static Window getDialogOrFrame(Component component)
	{
		Component c = component;
		// Windows are followed by owner and other components by parent, until the first Dialog or
		// Frame; the result is null when the chain ends first.
		while (c != null && !(c instanceof Dialog) && !(c instanceof Frame))
		{
			c = c instanceof Window ? ((Window)c).getOwner() : c.getParent();
		}
		return (Window)c;
	}

	public ActionUIBuilder getActionUIBuilder()
	{
		return myActionUIBuilder;
	}

	public void setActionUIBuilder(ActionUIBuilder builder)
	{
		myActionUIBuilder = builder;
	}

	public void setTitle(String title)
	{
		myTitle = title;
	}

	public String getTitle()
	{
		return myTitle;
	}

	public String getApplicationName()
	{
		return myApplicationName != null ? myApplicationName : ApplicationNameProvider.APPLICATION_NAME;
	}

	public void setApplicationName(String name)
	{
		myApplicationName = name;
	}

	public String getApplicationTitlePrefix()
	{
		return getApplicationName();
	}

	public void addApplicationViewListener(ApplicationViewListener listener)
	{
		myListeners.add(ApplicationViewListener.class, listener);
	}

	public void removeApplicationViewListener(ApplicationViewListener listener)
	{
		myListeners.remove(ApplicationViewListener.class, listener);
	}

	public void setApplicationToolBar(JToolBar toolbar)
	{
		myToolBar = toolbar;
	}

	public void setApplicationMenuBar(JMenuBar menubar)
	{
		myMenuBar = menubar;
	}

	public void setStatusBar(Status statusBar)
	{
		myStatusBar = statusBar;
	}

	public Component getUIComponent()
	{
		return myContentPane;
	}

	public Window getFrameUI()
	{
		Component ui = getUIComponent();
		if (ui instanceof Window) return (Window)ui;
		// The content pane is a JPanel, so this usually takes the window ancestor, which is null
		// until the panel is placed in a window.
		return ui == null ? null : SwingUtilities.getWindowAncestor(ui);
	}

	public JFrame getRootFrameUI()
	{
		Window window = getFrameUI();
		// Climbs the owner chain to the first JFrame; null when none owns the window, for example
		// a dialog without an owner.
		while (window != null && !(window instanceof JFrame))
		{
			window = window.getOwner();
		}
		return (JFrame)window;
	}

	/**
	 * Listeners may veto the change; then the active pane stays. The old pane is told it is
	 * deactivated before the new one is told it is activated.
	 */
	public void activateApplicationPane(ApplicationPane pane) throws ApplicationChangeVetoException
	{
		// Activating the pane that is already active sends no events.
		if (pane == myActivePane) return;
		ApplicationPane oldPane = myActivePane;
		// This event carries true and the one sent after the change carries false.
		ActivePaneChangeEvent event = new ActivePaneChangeEvent(this, oldPane, pane, true);
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			// A listener that throws stops the loop, setActivePane is never reached, and the
			// exception goes to the caller.
			listeners[i].activeApplicationPaneWillBeChanged(event);
		}
		setActivePane(pane);
	}

	/**
	 * Sends no "will" event, so it cannot be vetoed; removal uses it to clear and replace the
	 * active pane.
	 */
	private void setActivePane(ApplicationPane pane)
	{
		ApplicationPane oldPane = myActivePane;
		if (oldPane != null) oldPane.deactivated();
		myActivePane = pane;
		if (pane != null)
		{
			// The tab selection follows the new pane before the pane is told it is activated.
			myTabSelectionModel.setSelectedApplicationPane(pane);
			pane.activated();
		}
		else
		{
			// With no active pane the title is cleared.
			setTitle(null);
		}
		ActivePaneChangeEvent event = new ActivePaneChangeEvent(this, oldPane, pane, false);
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].activeApplicationPaneChanged(event);
		}
	}

	public ApplicationPane getActiveApplicationPane()
	{
		return myActivePane;
	}

	public int indexForAppPane(ApplicationPane pane)
	{
		// -1 when the pane is not held.
		return myPanes.indexOf(pane);
	}

	public void addApplicationPane(ApplicationPane pane) throws ApplicationChangeVetoException
	{
		addApplicationPanes(new ApplicationPane[] {pane}, -1);
	}

	/**
	 * Inserts the panes from the given index on (at the end for a negative index) and activates
	 * the last of them. When only one pane is allowed, the panes there are removed first.
	 */
	public void addApplicationPanes(ApplicationPane[] panes, int replaceIndex) throws ApplicationChangeVetoException
	{
		// A null or empty array adds nothing and sends no events.
		if (panes == null || panes.length == 0) return;
		// When the config allows one pane only, the existing panes are removed, which can be
		// vetoed, and disposed before listeners hear of the addition.
		if (com.borland.dspspb.merger.config.ConfigAccess.getConfig().getValue(ONLY_ONE_PANE_ALLOWED) && !myPanes.isEmpty())
		{
			ApplicationPane[] old = getAllApplicationPanes();
			removeApplicationPanes(old);
			for (int i = 0; i < old.length; i++)
			{
				old[i].dispose();
			}
		}
		ApplicationPaneEvent event = new ApplicationPaneEvent(this, panes);
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationPanesWillBeAdded(event);
		}
		// A negative index or one past the end appends: with 3 panes, 5 becomes 3, while 1 puts
		// the new panes at 1, 2 and so on and shifts the old ones right.
		int index = replaceIndex < 0 || replaceIndex > myPanes.size() ? myPanes.size() : replaceIndex;
		for (int i = 0; i < panes.length; i++, index++)
		{
			ApplicationPane pane = panes[i];
			// List and tab are inserted at the same index so both stay in one order.
			myPanes.add(index, pane);
			myTabbedPane.insertTab(pane.getLocalizedName(), null, pane.getUIComponent(), null, index);
			pane.added();
		}
		// The listeners are read again, so ones added or removed during the first round are seen.
		listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationPanesAdded(event);
		}
		// A veto here leaves the panes added but not active.
		activateApplicationPane(panes[panes.length - 1]);
	}

	public void removeApplicationPane(ApplicationPane pane) throws ApplicationChangeVetoException
	{
		removeApplicationPanes(new ApplicationPane[] {pane});
	}

	/**
	 * Listeners may veto the removal. When the active pane goes, the pane that takes its place
	 * (or the one before it) becomes active.
	 */
	public void removeApplicationPanes(ApplicationPane[] panes) throws ApplicationChangeVetoException
	{
		if (panes == null || panes.length == 0) return;
		// A veto arrives before any state changes.
		fireApplicationPanesWillBeRemoved(panes);
		// The active pane's position is taken before removal, to choose its successor.
		int activeIndex = myPanes.indexOf(myActivePane);
		boolean activeRemoved = Arrays.asList(panes).contains(myActivePane);
		if (activeRemoved)
		{
			// The active pane is deactivated, and the change to null announced, before any pane
			// leaves.
			setActivePane(null);
		}
		for (int i = 0; i < panes.length; i++)
		{
			int index = myPanes.indexOf(panes[i]);
			// Panes this view does not hold are skipped.
			if (index < 0) continue;
			myPanes.remove(index);
			// Tabs are removed by component, so their index is not needed.
			myTabbedPane.removeTab(panes[i].getUIComponent());
			panes[i].removed();
		}
		ApplicationPaneEvent event = new ApplicationPaneEvent(this, panes);
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationPanesRemoved(event);
		}
		if (activeRemoved && !myPanes.isEmpty())
		{
			// The old index clamped to the new size: with A B C D and C active at 2, removing C
			// gives A B D and index 2, D; removing C and D gives A B and index min(2, 1) = 1, B.
			int index = Math.max(0, Math.min(activeIndex, myPanes.size() - 1));
			setActivePane((ApplicationPane)myPanes.get(index));
		}
	}

	/** Removes and disposes every pane but the active one. */
	public void removeAllButActiveApplicationPanes() throws ApplicationChangeVetoException
	{
		// A copy, so removing from it leaves myPanes alone; with no active pane, remove does
		// nothing and every pane is removed.
		List others = new ArrayList(myPanes);
		others.remove(myActivePane);
		ApplicationPane[] panes = (ApplicationPane[])others.toArray(new ApplicationPane[others.size()]);
		removeApplicationPanes(panes);
		for (int i = 0; i < panes.length; i++)
		{
			// Panes are disposed only after the removal succeeded; a veto throws before this loop.
			panes[i].dispose();
		}
	}

	public ApplicationPane[] getAllApplicationPanes()
	{
		// A new array each call, so changing it does not change the view.
		return (ApplicationPane[])myPanes.toArray(new ApplicationPane[myPanes.size()]);
	}

	public ApplicationPane getApplicationPaneForUIComponent(Component uiComponent)
	{
		// Matches by identity of the UI component, in tab order.
		for (int i = 0; i < myPanes.size(); i++)
		{
			ApplicationPane pane = (ApplicationPane)myPanes.get(i);
			if (pane.getUIComponent() == uiComponent) return pane;
		}
		return null;
	}

	public void setApplicationPaneText(ApplicationPane pane, String text)
	{
		// A pane with no tab is ignored.
		int index = myTabbedPane.indexOfTab(pane.getUIComponent());
		if (index >= 0)
		{
			myTabbedPane.setTitleAt(index, text);
			myTabbedPane.setToolTipTextAt(index, text);
		}
	}

	public String getApplicationPaneText(ApplicationPane pane)
	{
		int index = myTabbedPane.indexOfTab(pane.getUIComponent());
		return index >= 0 ? myTabbedPane.getTitleAt(index) : null;
	}

	/**
	 * Asks the listeners whether the application may close and whether its panes may go; if none
	 * vetoes, tells them it closes and closes it.
	 */
	public boolean close()
	{
		ApplicationViewEvent event = new ApplicationViewEvent(this);
		try
		{
			ApplicationViewListener[] listeners = getListeners();
			for (int i = 0; i < listeners.length; i++)
			{
				listeners[i].applicationCloseQuery(event);
			}
			// Closing also asks whether all panes may be removed, so a listener can veto for the
			// sake of a single pane.
			fireApplicationPanesWillBeRemoved(getAllApplicationPanes());
		}
		catch (ApplicationChangeVetoException e)
		{
			// On a veto nothing has changed and the view stays open.
			return false;
		}
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationClosing(event);
		}
		closed();
		return true;
	}

	/** Removes and disposes the panes and tells the listeners the application is closed. */
	public void closed()
	{
		// The event is built before disposePanes empties the list, so it names the panes that are
		// going.
		ApplicationPaneEvent event = new ApplicationPaneEvent(this, getAllApplicationPanes());
		disposePanes();
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationPanesRemoved(event);
		}
		// applicationClosed comes only after every listener has had applicationPanesRemoved.
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationClosed();
		}
	}

	public void dispose()
	{
		// Disposes the panes without sending any listener events.
		disposePanes();
	}

	private void disposePanes()
	{
		ApplicationPane[] panes = getAllApplicationPanes();
		// No events and no veto: the active pane is deactivated, list and tabs are cleared, then
		// each pane gets removed and dispose.
		if (myActivePane != null) myActivePane.deactivated();
		myActivePane = null;
		myPanes.clear();
		myTabbedPane.removeAll();
		for (int i = 0; i < panes.length; i++)
		{
			panes[i].removed();
			panes[i].dispose();
		}
	}

	public void fireApplicationPanesWillBeRemoved(ApplicationPane[] panes) throws ApplicationChangeVetoException
	{
		ApplicationPaneEvent event = new ApplicationPaneEvent(this, panes);
		ApplicationViewListener[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].applicationPanesWillBeRemoved(event);
		}
	}

	private ApplicationViewListener[] getListeners()
	{
		// EventListenerList returns a new array, so listeners added or removed during a loop do
		// not disturb it.
		return myListeners.getListeners(ApplicationViewListener.class);
	}
}
