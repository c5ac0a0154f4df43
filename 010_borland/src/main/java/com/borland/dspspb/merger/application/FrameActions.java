/*
 * Defines frame-level Swing actions and a registry that creates them by reflection. Four actions
 * open a new text, folder-comparison, folder-merge or image pane in the ApplicationView, one shows
 * the About dialog and one shows help. FrameActions holds the list of action classes, filled in
 * its constructor, and one shared ActionSet. initActions walks that list, builds each class
 * through its (ApplicationView, ActionSet) constructor with the shared set, and gives the help
 * action its provider. Classes marked OpensNewPane are skipped for the first view, and the help
 * action is skipped when there is no help provider. dispose disposes the shared set.
 */
package com.borland.dspspb.merger.application;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.action.ActionSet;
import com.borland.dspspb.merger.action.CurrentActionSetAccess;
import com.borland.dspspb.merger.application.about.AboutDialog;
import com.borland.dspspb.merger.application.help.HelpGate;
import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.util.HelpDisplayProvider;
import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.impl.panes.imagepane.ImageMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.treepane.FileTreeMergeApplicationPane;
import com.borland.dspspb.merger.view.panes.treepane.TreeMergeApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class FrameActions {
	/**
	 * This marker has no methods; initActions tests for it to leave the pane-opening actions out
	 * when the view is the first one.
	 */
	public static interface OpensNewPane {}

	/**
	 * Common base for all six actions, holding the view they act on. Every subclass listed in
	 * FrameActions needs a public (ApplicationView, ActionSet) constructor, because initActions
	 * looks that constructor up by reflection.
	 */
	public abstract static class FrameAction extends AbstractMergeAction.PersistentAction {
		protected  ApplicationView myView;

		public FrameAction(ApplicationView view, ActionSet actionSet, String shortName, String longName, String shortDescription, String longDescription) {
			super(actionSet, shortName, longName, shortDescription, longDescription);
			myView = view;
		}	
	}

	public static class NewFileComparison extends FrameAction implements OpensNewPane {

		public NewFileComparison(ApplicationView view, ActionSet actionSet) {
			super(view, actionSet, "new_file_comparison_id", ResourceHelper.getString("application-launcher_i18n", "FrameActions.newFileComparisonActionNameId", "New File Comparison"), ResourceHelper.getString("application-launcher_i18n", "FrameActions.newFileComparisonActionTooltipId", "Open new file comparison pane"), null);
		}
		
		/**
		 * The copy is bound to the same view but registered against the given action set instead
		 * of this one's.
		 */
		public AbstractAction clone(ActionSet actionSet) {
			return new NewFileComparison(myView, actionSet);
		}

		public void actionPerformed(ActionEvent e) {
			ApplicationView appFrame = myView;
			// If the view vetoes the new pane, the exception is only printed and the action ends
			// without adding anything. The current action set has already been switched by then
			// and is not restored.
			try {
				// The current action set is switched to this action's own set before the pane
				// constructor runs.
				CurrentActionSetAccess.setCurrentActionSet(getActionSet());
				appFrame.addApplicationPane(new TextMergeApplicationPane(appFrame, 2));
			} catch (ApplicationChangeVetoException ex) {
				ex.printStackTrace();
			}
		}

		public void dispose() {
			super.dispose();
		}
	}

	public static class NewFolderComparison1 extends FrameAction implements OpensNewPane {

		public NewFolderComparison1(ApplicationView view, ActionSet actionSet) {
			super(view, actionSet, "new_folder_diff_id", ResourceHelper.getString("application-launcher_i18n", "FrameActions.newFolderDiffActionNameId", "New Folder Comparison"), ResourceHelper.getString("application-launcher_i18n", "FrameActions.newFolderDiffActionTooltipId", "Open new folders diff pane"), null);
		}
		
		public AbstractAction clone(ActionSet actionSet) {
			return new NewFolderComparison1(myView, actionSet);
		}

		public void actionPerformed(ActionEvent e) {
			ApplicationView appFrame = myView;
			try {
				CurrentActionSetAccess.setCurrentActionSet(getActionSet());
				// NewFolderComparison1 and NewFolderComparison2 differ only in their id, their
				// texts and this boolean passed to the pane.
				TreeMergeApplicationPane pane = new FileTreeMergeApplicationPane(appFrame, 2, true); // compare only mode
                                appFrame.addApplicationPane(pane);
			}
			catch (ApplicationChangeVetoException ex) {
				ex.printStackTrace();
			}
		}

		public void dispose() {
			super.dispose();
		}
	}

	public static class NewFolderComparison2 extends FrameAction implements OpensNewPane {

		public NewFolderComparison2(ApplicationView view, ActionSet actionSet) {
			super(view, actionSet, "new_folder_merge_id", ResourceHelper.getString("application-launcher_i18n", "FrameActions.newFolderMergeActionNameId", "New Folder Merge"), ResourceHelper.getString("application-launcher_i18n", "FrameActions.newFolderMergeActionTooltipId", "Open new folders merge pane"), null);
		}
		
		public AbstractAction clone(ActionSet actionSet) {
			return new NewFolderComparison2(myView, actionSet);
		}

		public void actionPerformed(ActionEvent e) {
			ApplicationView appFrame = myView;
			try {
				CurrentActionSetAccess.setCurrentActionSet(getActionSet());
				TreeMergeApplicationPane pane = new FileTreeMergeApplicationPane(appFrame, 2, false); // do merging mode
                                appFrame.addApplicationPane(pane);
			}
			catch (ApplicationChangeVetoException ex) {
				ex.printStackTrace();
			}
		}

		public void dispose() {
			super.dispose();
		}
	}

	public static class NewImageComparison extends FrameAction implements OpensNewPane {

		public NewImageComparison(ApplicationView view, ActionSet actionSet) {
			super(view, actionSet, "new_image_comparison_id", ResourceHelper.getString("application-launcher_i18n", "FrameActions.newImageComparisonActionNameId", "New Image Comparison"), ResourceHelper.getString("application-launcher_i18n", "FrameActions.newImageComparisonActionTooltipId", "Open new image comparison pane"), null);
		}
		
		public AbstractAction clone(ActionSet actionSet) {
			return new NewImageComparison(myView, actionSet);
		}

		public void actionPerformed(ActionEvent e) {
			ApplicationView appFrame = myView;
			try {
				CurrentActionSetAccess.setCurrentActionSet(getActionSet());
				appFrame.addApplicationPane(new ImageMergeApplicationPane(appFrame, 2));
			} catch (ApplicationChangeVetoException ex) {
				ex.printStackTrace();
			}
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * This action does not implement OpensNewPane, so initActions creates it even for the first
	 * view.
	 */
	public static class AboutBoxAction extends FrameAction {

		public AboutBoxAction(ApplicationView view, ActionSet actionSet) {
			super(view, actionSet, "about_id", ResourceHelper.getString("application-launcher_i18n", "FrameActions.aboutboxActionNameId", "About..."), ResourceHelper.getString("application-launcher_i18n", "FrameActions.aboutboxActionTooltipId", "Show about dialog"), null);
		}
		
		public AbstractAction clone(ActionSet actionSet) {
			return new AboutBoxAction(myView, actionSet);
		}

		public void actionPerformed(ActionEvent e) {
			AboutDialog.showDialog(myView.getFrameUI());
		}

	}

	public static class HelpTopicAction extends FrameAction {
		/**
		 * Stays null until initActions or clone sets it; while it is null, actionPerformed does
		 * nothing.
		 */
		HelpDisplayProvider helpProvider = null;
		
		public HelpTopicAction(ApplicationView view, ActionSet actionSet) {
			super(view, actionSet, "help_topic_id", ResourceHelper.getString("application-launcher_i18n", "FrameActions.helpTopicActionNameId", "Help Topic"), ResourceHelper.getString("application-launcher_i18n", "FrameActions.helpTopicActionTooltipId", "Show help topic"), null);
		}
		
		public AbstractAction clone(ActionSet actionSet) {
			HelpTopicAction clone = new HelpTopicAction(myView, actionSet);
			// The constructor does not take a provider, so the clone would do nothing when
			// triggered unless this value is copied over.
			clone.helpProvider = this.helpProvider;
			return clone;
		}

		public void actionPerformed(ActionEvent e) {
			if(helpProvider != null)
			{
				helpProvider.showHelp(myView.getFrameUI());
			}
		}
	}

	/**
	 * The list order is the order in which initActions creates the actions.
	 */
	private ArrayList<Class> actionsClassesSet = new ArrayList<Class>();
	private ActionSet commonActionSet = new ActionSet();
	
	public FrameActions() {
		actionsClassesSet.add(NewFileComparison.class);
		actionsClassesSet.add(NewFolderComparison1.class);
		actionsClassesSet.add(NewFolderComparison2.class);
		actionsClassesSet.add(NewImageComparison.class);
		actionsClassesSet.add(AboutBoxAction.class);
		actionsClassesSet.add(HelpTopicAction.class);
	}
	
	public ActionSet getActionSet() {
		return commonActionSet;
	}
	
	/**
	 * Returns the live list, so a caller that changes it changes what later initActions calls
	 * create.
	 */
	public ArrayList<Class> getActionClassSet() {
		return actionsClassesSet;
	}
	
	public void dispose() {
		commonActionSet.dispose();
	}
	
	public void initActions(ApplicationView view, boolean firstView, ExternalHelpProvider externalHelpProvider)
	{
		// The null check in the loop skips the help action whenever this yields null.
		HelpDisplayProvider helpProvider = HelpGate.getInstance(externalHelpProvider);
		for(Iterator i = this.actionsClassesSet.iterator(); i.hasNext();) {
			Class actionClass = (Class)i.next();
			
			// Example: with firstView true, the four pane-opening classes are skipped and
			// AboutBoxAction is created. HelpTopicAction is created only if helpProvider is
			// non-null. The isAssignableFrom test is reversed on purpose: it matches
			// HelpTopicAction and its superclasses, which in this list means only HelpTopicAction.
			if((OpensNewPane.class.isAssignableFrom(actionClass) && firstView) ||
			  (actionClass.isAssignableFrom(HelpTopicAction.class) && helpProvider == null))
			{
				continue;
			}

			try {
				// getConstructor finds only a public constructor with exactly these parameter
				// types. A class without one throws NoSuchMethodException, which is caught below.
				Constructor c = actionClass.getConstructor(new Class[]{ApplicationView.class, ActionSet.class});
			
				Object frameAction = c.newInstance(new Object[]{view, commonActionSet});
	
				// The provider is injected after construction, since the reflective constructor
				// signature has no parameter for it.
				if(frameAction instanceof HelpTopicAction)
				{
					((HelpTopicAction)frameAction).helpProvider = helpProvider;
				}
			} catch (Exception e) {
				// A failure for one class is printed and the loop moves on to the next class, so
				// the other actions are still created.
				e.printStackTrace();
			}
		}
	}
}
