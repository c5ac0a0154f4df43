package com.borland.dspspb.merger.view;

import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.merger.view.event.ApplicationViewListener;
import com.borland.dspspb.util.Option;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Hosts any number of ApplicationPanes, one of them active, along with the shared title, bars and
 * listeners.
 */
public interface ApplicationView extends Disposable
{
	/**
	 * REPLACE_PANE_OPTION defaults to true and ONLY_ONE_PANE_ALLOWED to false. Their key strings
	 * identify them.
	 */
	public static final Option.BooleanOption REPLACE_PANE_OPTION= new Option.BooleanOption("replace-pane",  true);//NON-NLS
	public static final Option.BooleanOption ONLY_ONE_PANE_ALLOWED= new Option.BooleanOption("only-one-pane-allowed",  false);//NON-NLS

	public ActionUIBuilder getActionUIBuilder();
	public void setActionUIBuilder(ActionUIBuilder builder);

	/**
	 *	<p>In the many cases where an implementation renders a "title",
	 * the statement provided should be used.
	 *
	 * @param title <tt>String</tt>	The application's title.
	 */
	public void setTitle(String title);
	public String getTitle();
	public String getApplicationTitlePrefix();

	public void addApplicationViewListener(ApplicationViewListener listener);
	public void removeApplicationViewListener(ApplicationViewListener listener);

	/**
	 *  Used to allow a container to use something other than the default
	 * available <em>toolbar</em>, from the provided <em>view</em>.
	 */
	public void setApplicationToolBar(JToolBar toolbar);
	public void setApplicationMenuBar(JMenuBar menubar);

	/**
	 * <p>Sets the status holder for this view.
	 */
	public void setStatusBar(Status status_bar);

	/**
	 * @return <tt>Component</tt>	The UI of this instance.
	 */
	public Component getUIComponent();


	/**
	 *  In the case where this <em>view</em> needs to see this top-level
	 * <em>rootFrame</em> to attach <em>offscreen</em> elements, as in the fully
	 * embedded case, such a simple access is provided.

	 * @return <tt>JFrame</tt>	The topmost frame.
	 */
	public JFrame getRootFrameUI();
	/**
	 * This is typed as Window rather than JFrame, so a dialog host fits as well as a frame.
	 */
	public Window getFrameUI();


	/**
	 * Every pane-changing method from here on may refuse with ApplicationChangeVetoException, so
	 * callers must handle a change that did not happen.
	 */
	public void activateApplicationPane(ApplicationPane pane) throws ApplicationChangeVetoException;
	public ApplicationPane getActiveApplicationPane();
	public int indexForAppPane(ApplicationPane pane);
	public void addApplicationPane(ApplicationPane pane) throws ApplicationChangeVetoException;
	public void addApplicationPanes(ApplicationPane[] panes, int replaceIndex) throws ApplicationChangeVetoException;

	public void removeApplicationPane(ApplicationPane pane) throws ApplicationChangeVetoException;
	public void removeApplicationPanes(ApplicationPane[] panes) throws ApplicationChangeVetoException;
	public void removeAllButActiveApplicationPanes() throws ApplicationChangeVetoException;

	public ApplicationPane[] getAllApplicationPanes();
	public ApplicationPane getApplicationPaneForUIComponent(Component uiComponent);
	public void setApplicationPaneText(ApplicationPane pane, String text);
	public String getApplicationPaneText(ApplicationPane pane);

	/**
	 * <p>The user wishes to close this <em>view</em> (app frame, panel, et al)
	 *   so let this <em>view</em> know, such that it can
	 *    <li> respond <em>true</em> if it is safe to close
	 *    <li> release any resources, save states, &c.
	 *    <li> eventually be disposed
	 *
	 * @return <tt>boolean</tt>	Indication that closing is OK.
	 */
	public boolean close();
}
