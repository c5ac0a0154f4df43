/*
 * Embeds a two-file text comparison view in a host component and drives it from client options.
 * The constructor loads implementation classes and picks an action UI builder, optionally
 * suppressing the menu bar or tool bar. init builds the view and text merge pane while the
 * client's values temporarily override shared config values, restores those values, and trims the
 * option pages. Callers store files, encodings and titles in per-slot arrays and then call
 * performDiff, which builds the view on first use and hands the files to the active pane. reset
 * drops the view so the next call rebuilds it.
 */
package com.borland.dspspb.merger;

import com.borland.dspspb.merger.action.ActionFactory;
import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.merger.application.help.HelpGate;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.options.OptionManager;
import com.borland.dspspb.merger.options.OptionManagerAccess;
import com.borland.dspspb.merger.options.OptionPage;
import com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage;
import com.borland.dspspb.merger.cylavan.TextDiffUI;
import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.util.HelpDisplayProvider;
import com.borland.dspspb.merger.util.ui.filetoolbar.FilePanel;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.DefaultApplicationFrame;
import com.borland.dspspb.merger.view.DefaultApplicationView;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class TextMerger {

	private ApplicationView myView;
	private Component myRequestor;
	private Map myOptions;
	/**
	 * Slot 0 is the source file and slot 1 the target. The setters write those fixed indexes, so
	 * the count returned here must be at least 2, and myEncodings and myTitles share this length
	 * and these indexes.
	 */
	private File[] myFiles = new File[MergeComponentHelper.getMergeComponentCount(2)];
	private String[] myEncodings = new String[myFiles.length];
	private String[] myTitles = new String[myFiles.length];

	private ActionUIBuilder actionsBuilder;

	public TextMerger(Component requestor) {
		this(requestor, null);
	}

	public TextMerger(Component requestor, final Map options) {
		myRequestor = requestor;
		myOptions = options;

		// Force loading of these classes so that their factory installs get registered.
		try {
			// Each fallback load runs only when the load before it throws.
			Class.forName("com.borland.dspspb.merger.launcher.Launcher");
		}catch (Throwable e1) {
			try {
				Class.forName("com.borland.dspspb.merger.cylavan.internal.ComponentsLoader");
			}catch (Throwable e2) {
				try {
					Class.forName("com.borland.dspspb.merger.action.impl.ActionFactoryImpl");
					Class.forName("com.borland.dspspb.merger.config.impl.PropertiesFileBasedConfigInitializer");
				}catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		}

		// The default builder comes from whichever factory instance is installed at this point, so
		// a factory registered by the class loads above is the one used.
		actionsBuilder = ActionFactory.getInstance().createActionUIBuilder();

		final boolean noToolBar = MapHelper.getBoolean(myOptions, TextDiffUI.NO_TOOLBAR);
		final boolean noMenuBar = MapHelper.getBoolean(myOptions, TextDiffUI.NO_MENUBAR);

		// A wrapper is installed when either bar is suppressed or the requestor is not a Window.
		// With both flags false it only delegates, so it behaves like the unwrapped builder.
		if (noToolBar || noMenuBar || !(requestor instanceof Window)) {
			actionsBuilder = new ActionUIBuilder() {
				// This field initializer runs while the outer field still holds the factory
				// builder, so the delegate is that builder and not the wrapper itself.
				private ActionUIBuilder delegate = actionsBuilder;

				public JMenuBar buildMenuBar(Map idToAction) {
						// A suppressed bar yields null instead of a built bar; popup menus below
						// are never suppressed.
						return noMenuBar ? null : delegate.buildMenuBar(idToAction);
				}

				public JToolBar buildToolBar(Map idToAction) {
						return noToolBar ? null : delegate.buildToolBar(idToAction);
				}

				public JPopupMenu buildPopupMenu(Map idToAction, String contextId) {
						return delegate.buildPopupMenu(idToAction, contextId);
				}
			};

		}
	}

	public void init() {
			try {
				// Everything after this line runs inside the try, so ConfigAccess.unlock in the
				// finally block runs even when a step throws.
				ConfigAccess.getConfig(true);

				// Setting view options

				// Force use readonly mode if forced by client
				boolean wasReadOnly = ((Boolean) ConfigAccess.getConfig().getValue(ApplicationPane.READ_ONLY_MODE)).booleanValue();
				// Each override follows the same pattern: save the current config value, then
				// write the client's option. The view and pane below are therefore constructed
				// under the client's settings, and the saved values are put back afterwards.
				ConfigAccess.getConfig().setValue(ApplicationPane.READ_ONLY_MODE, MapHelper.getBoolean(myOptions, TextDiffUI.READ_ONLY_MODE));

				// Force use allow change files if forced by client
				boolean allowChangeFiles = ((Boolean) ConfigAccess.getConfig().getValue(ApplicationPane.ALLOW_CHANGE_FILES)).booleanValue();
				ConfigAccess.getConfig().setValue(ApplicationPane.ALLOW_CHANGE_FILES, MapHelper.getBoolean(myOptions, TextDiffUI.ALLOW_CHANGE_FILES));

				// Force darken style if forced by client
				boolean wasDarken = ((Boolean) ConfigAccess.getConfig().getValue(MergeComponentUI.DARKEN_IF_NO_EDITABLE)).booleanValue();
				ConfigAccess.getConfig().setValue(MergeComponentUI.DARKEN_IF_NO_EDITABLE, MapHelper.getBoolean(myOptions, TextDiffUI.DARKEN_IF_NO_EDITABLE));

				int dividerWidth = ((Integer) ConfigAccess.getConfig().getValue(DefaultMergerUI.DIVIDER_WIDTH)).intValue();
				ConfigAccess.getConfig().setValue(DefaultMergerUI.DIVIDER_WIDTH, MapHelper.getInteger(myOptions, TextDiffUI.DIVIDER_WIDTH).intValue());

				Font filePanelFont = ConfigAccess.getConfig().getValue(FilePanel.FILE_PANEL_FONT);
				// While the view is built, the file panel font is swapped for a bold italic copy
				// with the same face and size; for example, a plain 12-point font becomes a bold
				// italic 12-point font.
				Font newFilePanelFont = new Font(filePanelFont.getFontName(), Font.BOLD | Font.ITALIC, filePanelFont.getSize());
				ConfigAccess.getConfig().setValue(FilePanel.FILE_PANEL_FONT, newFilePanelFont);

				// A JFrame requestor gets a frame-based view, a JPanel gets a view placed in that
				// panel, and any other component gets a standalone view.
				myView = myRequestor instanceof JFrame ? new DefaultApplicationFrame((JFrame) myRequestor, actionsBuilder)
					: (myRequestor instanceof JPanel ? new DefaultApplicationView((JPanel) myRequestor, actionsBuilder)
														 : new DefaultApplicationView(actionsBuilder));

				// The pane is created for two files and, after its standard actions, adds a
				// close-current-merge action constructed with false.
				TextMergeApplicationPane pane = new TextMergeApplicationPane(myView, 2) {
						protected void initActions() {
							super.initActions();
							new CloseCurrentMergeAction(false);
						}
					};
				try {
					myView.addApplicationPane(pane);
				}catch (Exception e) {
				}

				// Writing back the saved values means the shared config does not keep the client's
				// overrides after the pane exists.
				ConfigAccess.getConfig().setValue(ApplicationPane.READ_ONLY_MODE, wasReadOnly);
				ConfigAccess.getConfig().setValue(ApplicationPane.ALLOW_CHANGE_FILES, allowChangeFiles);
				ConfigAccess.getConfig().setValue(MergeComponentUI.DARKEN_IF_NO_EDITABLE, wasDarken);
				ConfigAccess.getConfig().setValue(FilePanel.FILE_PANEL_FONT, filePanelFont);
				ConfigAccess.getConfig().setValue(DefaultMergerUI.DIVIDER_WIDTH, dividerWidth);

				// Setting option manager options
				// Sync option manager options after dialog was closed
				OptionManager manager = OptionManagerAccess.getOptionManager(myView);
				manager.setOption(OptionManager.FLUSH_OPTIONS_ON_DIALOG_CLOSE, Boolean.TRUE);

				// Setting help provider
				ExternalHelpProvider externalHelpProvider = (ExternalHelpProvider) MapHelper.getObject(myOptions, TextDiffUI.EXTERNAL_HELP_PROVIDER, ExternalHelpProvider.class);
				// Help is displayed through HelpGate, which is given the client's external help
				// provider taken from the options map.
				HelpDisplayProvider helpDisplayProvider = HelpGate.getInstance(externalHelpProvider);
				manager.setOption(OptionManager.HELP_DISPLAY_PROVIDER, helpDisplayProvider);

				OptionPage[] pages = manager.getPages();
				// Only the file comparison page and the pages whose parent is that page stay
				// registered; every other page is unregistered from the manager.
				for (int i = 0; i < pages.length; i++) {
					OptionPage page = pages[i];
					if (page.getId() != FileComparisonOptionPage.PAGE_ID &&
							!FileComparisonOptionPage.PAGE_ID.equals(page.getParentPage())) {
						manager.unregisterPage(page);
					}
				}
			}finally{
				ConfigAccess.unlock();
			}
	}

	public void clear(){
		// Does nothing before init. Otherwise it empties every file slot and passes the empty
		// array to the active pane, while encodings and titles are kept for later setter calls.
		if (myView != null && myFiles != null) {
			for (int i = 0; i < myFiles.length; i++)
				myFiles[i] = null;
			myView.getActiveApplicationPane().setFiles(myFiles, false);
		}
	}

	public void reset() {
		try {
			// A failure while closing or resetting is caught, and the view is dropped in the
			// finally block either way, so the next ensureInited builds a new one. On a null view
			// the NullPointerException is caught the same way.
			myView.close();
			OptionManagerAccess.reset(myView);
		}catch (Exception e) {
		}finally{
			myView = null;
		}
	}

	public void ensureInited() {
		// The view is built on first use by performDiff and by the pane accessors below.
		if (myView == null) {
			init();
		}
	}

	public ApplicationView getView() {
		return myView;
	}

	/**
	 * Only stores the file and its encoding; the encoding is applied to the file when performDiff
	 * runs.
	 */
	public void setSourceFile(File sourceFile, String encoding) throws UnsupportedEncodingException {
		myFiles[0] = sourceFile;
		myEncodings[0] = encoding;
	}

	/**
	 * Despite the parameter name, this fills target slot 1.
	 */
	public void setTargetFile(File sourceFile, String encoding) throws UnsupportedEncodingException {
		myFiles[1] = sourceFile;
		myEncodings[1] = encoding;
	}

	public void setSourceTitle(String title) {
		myTitles[0] = title;
	}

	public void setTargetTitle(String title) {
		myTitles[1] = title;
	}

	public void performDiff() throws IOException, UnsupportedEncodingException, SecurityException {
		// Null slots stay null in the array passed to the pane. Each filled slot becomes an
		// annotated file, built from its absolute path and given its stored encoding and caption.
		AnnotatedFile[] files = new AnnotatedFile[myFiles.length];
		for (int i = 0; i < myFiles.length; i++)
			if (myFiles[i] != null) {
				files[i] = new AnnotatedFile(myFiles[i].getAbsolutePath());
				files[i].setEncoding(myEncodings[i]);
				files[i].setCaption(myTitles[i]);
			}
		// The files are prepared before the view is checked, so init runs here only if no view was
		// built yet.
		ensureInited();

		// The pane requests focus unless the client set NO_REQUEST_FOCUS.
		final boolean noRequestFocus = MapHelper.getBoolean(myOptions, TextDiffUI.NO_REQUEST_FOCUS);
		((ApplicationPaneBase) myView.getActiveApplicationPane()).setFiles(files,
																																	 true, true, !noRequestFocus);
	}

	public boolean hasDifferences() {
		ensureInited();
		TextMergeApplicationPane pane = (TextMergeApplicationPane) myView.getActiveApplicationPane();
		// The differences are read only after the merge UI reports itself stable, yielding the
		// thread between checks.
		while (!pane.getMergeUI().isStable()) {
			Thread.yield(); // Wait until the merge UI becomes stable
		}
		return pane.getMergeUI().getDifferencesProcessor().hasDifferences();
	}

	public int getViewSplit() {
		ensureInited();
		TextMergeApplicationPane pane = (TextMergeApplicationPane) myView.getActiveApplicationPane();
		// Encodes the split as 0 for horizontal and 1 otherwise, the same codes setViewSplit
		// accepts.
		return pane.isHorizontalSplit() ? 0 : 1;
	}

	public void setViewSplit(int splitType) {
		ensureInited();
		TextMergeApplicationPane pane = (TextMergeApplicationPane) myView.getActiveApplicationPane();
		// Any value other than 0 means not horizontal; for example, setViewSplit(5) makes
		// getViewSplit return 1.
		pane.setHorizontalSplit(splitType == 0);
	}

	public void setSourceEditable(boolean editable) {
		setEditable(0, editable);
	}

	public void setTargetEditable(boolean editable) {
		setEditable(1, editable);
	}

	public void setIsEmbedded(boolean isEmbedded) {
		ensureInited();
		TextMergeApplicationPane pane = (TextMergeApplicationPane) myView.getActiveApplicationPane();
		pane.setIsEmbedded(isEmbedded);
	}

	static {
		// Both options are marked non-persistent once, when the class first loads.
		TextDiffUI.NO_MENUBAR.setPersistent(false);
		TextDiffUI.NO_TOOLBAR.setPersistent(false);
	}

	private void setEditable(int position, boolean editable) {
		// Shared by the source and target setters, which pass positions 0 and 1.
		ensureInited();
		TextMergeApplicationPane pane = (TextMergeApplicationPane) myView.getActiveApplicationPane();
		pane.setComponentEditable(position, editable);
	}

}
