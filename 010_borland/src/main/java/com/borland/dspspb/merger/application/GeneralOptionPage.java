/*
 * Builds the application's General options page as a one-column grid of Swing controls, and moves
 * their state to and from the shared Config. The constructor calls createDefaultComparisonPane.
 * That method first decides which optional rows to show (launch server, quick start,
 * bring-to-front methods), then loads current values with optionsFromConfig, sizes the GridLayout
 * with getRowCells and adds controls in a fixed order, grouping exclusive radio buttons. Control
 * getters create their component on first call and return that instance afterwards, so loading,
 * layout and saving all act on one set of components. optionsToConfig writes selections back and
 * inverts the tab-replacement flag.
 */
package com.borland.dspspb.merger.application;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.MergerUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.GoToRangeAction;
import com.borland.dspspb.merger.options.optionPages.OptionPageCommonClass;
import com.borland.dspspb.merger.util.OSUtil;
import com.borland.dspspb.merger.view.ApplicationFrame;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.tabs.ApplicationPaneTab;
import com.borland.dspspb.merger.view.util.FilesHistoryHandler;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Subclass of the shared options-page GeneralOptionPage that adds application-level rows and
 * overrides the base type's optionsFromConfig and optionsToConfig to read and write them.
 */
public class GeneralOptionPage extends  com.borland.dspspb.merger.options.optionPages.GeneralOptionPage{
	  /**
	   * Startup choices, all three in one ButtonGroup; optionsFromConfig always selects exactly
	   * one of them, with the folder choice as the fallback.
	   */
	  private JRadioButton openLastComparisonChoice;
	  private JRadioButton openFileComparisonChoice;
	  private JRadioButton openFolderComparisonChoice;

	  /**
	   * Created once by getHistoryLengthTextField; its value is read from and written to
	   * MAX_HISTORY_FILES_LENTH.
	   */
	  private OptionPageCommonClass.NumberTextField historyLengthField;

	  private JCheckBox tabsOnBottom;
	  private JCheckBox wrapTabs;
	  private JCheckBox swapPanesOnChangeMergeType;
	  
	  private JCheckBox immediatelyLoadFiles;
	  private JCheckBox allowEditingFilesOrFolders;
	  private JCheckBox allowEditingReadOnlyFilesOrFolders;

	  private JCheckBox darkerIfNotEditable;
	  private JCheckBox leftScrollBarOnCenterWhile3WayComparison;
	  private JCheckBox onlyCenterPaneIsEdiatbleWhile3WayComparison;
	  private JCheckBox launchQuickStartChoice;
	  private JCheckBox launchServerChoice;
	  /**
	   * Shown checked when REPLACE_PANE_OPTION is false; both the load and the save method invert
	   * it.
	   */
	  private JCheckBox replacePanes;
	  private JCheckBox onlyOnePaneAllowed;
	  /**
	   * Typed as JToggleButton because getUsingIconifyingToFront can build either a radio button
	   * or a check box. These three stay null unless the bring-to-front rows are added, and the
	   * native one also needs the quick start row.
	   */
	  private JToggleButton usingNativeToFront;
	  private JToggleButton usingIconifyingToFront;
	  private JToggleButton usingFLashToFront;
	  private JRadioButton adjust2Center;
	  private JRadioButton adjustIfNotVisible;

	  /**
	   * Builds the whole page at construction; noNewComparison drops the rows about opening and
	   * managing comparisons.
	   */
	  public GeneralOptionPage(boolean noNewComparison)
	  {
	    setLayout(new BorderLayout());
	    add(createDefaultComparisonPane(noNewComparison), BorderLayout.NORTH);
	  }

		/**
		 * Returns the grid row count, which has to match the number of components
		 * createDefaultComparisonPane adds so the GridLayout stays one column. The base is 8 rows
		 * with noNewComparison and 23 otherwise. The launch server flag adds its own check box
		 * plus the tab-replacement box, and quick start adds one. Bring-to-front adds glue,
		 * iconifying and flashing, plus native when quick start is on. Example: all flags true
		 * gives 23 + 1 + 2 + 3 + 1 = 30.
		 */
		protected int getRowCells(boolean noNewComparison, boolean addLaunchServerChoice, boolean addLaunchQuickStartChoice, boolean addBringOnTopMethods) {
			int rows = noNewComparison ? 8 : 23;
			if(noNewComparison == false){
				rows += addLaunchQuickStartChoice ? 1 : 0;
				rows += addLaunchServerChoice ? 2 : 0;
				if(addBringOnTopMethods){
					rows += 3;
					if(addLaunchQuickStartChoice)
						++rows;
				}
			}
			return rows;
		}

	  /**
	   * Hook that lets a subclass fill the given panel itself. Returning true makes
	   * createDefaultComparisonPane return the panel as is, after options are loaded and the grid
	   * is sized; this version always returns false.
	   */
	  protected boolean constructed(JPanel defaultComparisonPane, boolean addLaunchServerChoice, boolean addLaunchQuickStartChoice, boolean addBringOnTopMethods) {
		return false;
	}

	/**
	 * Adds components strictly in the order getRowCells counts them, so inserting or removing a
	 * row here needs a matching change there.
	 */
	protected JComponent createDefaultComparisonPane(boolean noNewComparison)
	  {
		// if new comparison is not allowed - we don't need this option
		boolean addLaunchServerChoice = false;
		// Class.forName throws when the launch server class cannot be loaded; the empty catch then
		// leaves the launch server option hidden.
		try{
			Class.forName("com.borland.dspspb.merger.launcher.launchserver.LaunchServer");
			addLaunchServerChoice = ApplicationMain.LAUNCH_DAEMON.isConfigurable();
		}catch(Exception e){}
		// Quick start is offered only alongside the launch server option; the bring-to-front rows
		// additionally need debug mode and Windows.
		boolean addLaunchQuickStartChoice = addLaunchServerChoice && ApplicationMain.LAUNCH_QSTART.isConfigurable();
		boolean addBringOnTopMethods = Debug.isOn() && addLaunchServerChoice && OSUtil.isWindows();
	  	// Values are loaded before layout. On a first build the bring-to-front buttons are still
	  	// null here, so optionsFromConfig passes over them through its null checks.
	  	optionsFromConfig();
		    JPanel defaultComparisonPane = new JPanel(new GridLayout(getRowCells(noNewComparison, addLaunchServerChoice, addLaunchQuickStartChoice, addBringOnTopMethods), 1));
		    if (constructed(defaultComparisonPane,addLaunchQuickStartChoice, addLaunchQuickStartChoice, addBringOnTopMethods))return defaultComparisonPane;
		    // Makes the three startup radio buttons mutually exclusive; they are grouped even when
		    // noNewComparison keeps them off the page.
		    ButtonGroup group = new ButtonGroup();
		    group.add(getFileComparionChoice());
		    group.add(getFolderComparisonChoice());
		    group.add(getLastComparionChoice());
		    if(noNewComparison == false){
			    defaultComparisonPane.add(
				        new JLabel(ResourceHelper.getString("application-launcher_i18n",
			            "GeneralOptionPage.openOnStartupTicketId", "On startup, open panes for:")));
				    defaultComparisonPane.add(getFileComparionChoice());
				    defaultComparisonPane.add(getFolderComparisonChoice());
				    defaultComparisonPane.add(getLastComparionChoice());
					defaultComparisonPane.add(Box.createGlue());
					defaultComparisonPane.add(getHistoryLengthTextPanel());
				    defaultComparisonPane.add(getImmediatelyLoadFiles());
				    JCheckBox checkBox = getAllowEditingFilesOrFolders();
				    defaultComparisonPane.add(checkBox);
				    defaultComparisonPane.add(getAllowEditingReadOnlyFilesOrFolders());
					// Keeps the read-only editing box enabled only while the read-only mode box is
					// cleared. optionsFromConfig applies the same state once at load, because
					// setSelected fires no action event.
					checkBox.addActionListener(
						new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								getAllowEditingReadOnlyFilesOrFolders().setEnabled(!getAllowEditingFilesOrFolders().isSelected());
							}
						}
					);
			    }
			defaultComparisonPane.add(getDarkerIfNotEditable());
			if(noNewComparison == false){
			    if(addLaunchQuickStartChoice)
				defaultComparisonPane.add(getLaunchQuickStartChoice());
			    if(addLaunchServerChoice)
				defaultComparisonPane.add(getLaunchServerChoice());
		    }
			// Glue fills one grid row as a blank separator before each labelled section, and each
			// glue counts as a row in getRowCells.
			defaultComparisonPane.add(Box.createGlue());
			defaultComparisonPane.add(
		        new JLabel(ResourceHelper.getString("application-launcher_i18n",
	            "GeneralOptionPage.ThreeWayMergeTicketId", "3-way merge:")));
		    if(noNewComparison == false){
		    	defaultComparisonPane.add(getSwapPanesOnChangeMergeType());
		    	defaultComparisonPane.add(getOnlyCenterPaneIsEdiatbleWhile3WayComparisonChoice());
		    }
		    defaultComparisonPane.add(getLeftScrollBarOnCenterWhile3WayComparisonChoice());
		    if(noNewComparison == false){
					defaultComparisonPane.add(Box.createGlue());
					defaultComparisonPane.add(
						new JLabel(ResourceHelper.getString("application-launcher_i18n",
						        "GeneralOptionPage.TabsTicketId", "Tabs:")));
					defaultComparisonPane.add(getTabsOnBottomChoise());
					// Shown only with the launch server option; getRowCells counts it in that
					// option's two extra rows.
					if(addLaunchServerChoice)
					defaultComparisonPane.add(getReplacePaneOption());
					defaultComparisonPane.add(getOnlyOnePaneAllowed());
	    	}
	    	defaultComparisonPane.add(Box.createGlue());
			defaultComparisonPane.add(
					new JLabel(ResourceHelper.getString("application-launcher_i18n",
							"GeneralOptionPage.NextPreviousChangeTicketId", "For next/previous change:")));
	    	defaultComparisonPane.add(getAdjust2Center());
	    	defaultComparisonPane.add(getAdjustIfNotVisible());
	    	// A fresh group makes the two scrolling choices exclusive, separately from the startup
	    	// choices.
	    	group = new ButtonGroup();
	    	group.add(getAdjust2Center());
	    	group.add(getAdjustIfNotVisible());
	    	if(addBringOnTopMethods){
	    		defaultComparisonPane.add(Box.createGlue());
	    		// The native-call choice appears only with quick start. The iconifying button is
	    		// built as a radio button so it can join the group below.
	    		if(addLaunchQuickStartChoice){
	    			defaultComparisonPane.add(getUsingNativeToFront(
	    					ResourceHelper.getString("application-launcher_i18n",
	    							"GeneralOptionPage.UseNativeCall2BringDeltaIIOnTop", "Use native call to bring Manager on top"),
	    							ResourceHelper.getString("application-launcher_i18n",
	    									"GeneralOptionPage.usingNativeToFrontMnemonicId", "n").charAt(0))
	    					);
	    		}
	    		defaultComparisonPane.add(getUsingIconifyingToFront(
						ResourceHelper.getString("application-launcher_i18n",
								"GeneralOptionPage.UseIconifiyng2BringDeltaIIOnTop", 
								"Use iconifying to bring Manager on top"),
								ResourceHelper.getString("application-launcher_i18n",
									"GeneralOptionPage.usingIconifyingToFrontMnemonicId", "i").charAt(0), 
									true)
	    				);
	    		defaultComparisonPane.add(getUsingFLashToFront(
	    				ResourceHelper.getString("application-launcher_i18n",
						"GeneralOptionPage.UseFlashing2BringDeltaIIOnTop", 
						"Use flashing on the taskbar to indicate Manager is requesting focus"),
						ResourceHelper.getString("application-launcher_i18n",
							"GeneralOptionPage.usingFLashToFrontMnemonicId", "l").charAt(0))
	    				);
	    		// Groups whichever bring-to-front buttons exist so at most one method is selected;
	    		// the native button is absent without quick start.
	    		group = new ButtonGroup();
	    		if(usingNativeToFront != null){
		    		group.add(usingNativeToFront);
	    		}
	    		group.add(usingIconifyingToFront);
	    		group.add(usingFLashToFront);
	    	}
	    return defaultComparisonPane;
	  }

	  /**
	   * Lazily creates the radio button, with a localized label and a mnemonic taken from the
	   * first character of a resource string; the other control getters below follow this same
	   * pattern.
	   */
	  protected JRadioButton getLastComparionChoice()
	  {
	    if (openLastComparisonChoice == null) {
	    	openLastComparisonChoice = new JRadioButton(
		        ResourceHelper.getString("application-launcher_i18n",
	            "GeneralOptionPage.openEmptyLastComparisonOnStartupOptionNameId",
	            "Last type of comparison"));
	    	openLastComparisonChoice.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	            "GeneralOptionPage.openEmptyLastComparisonChoiceMnemonicId", "l").charAt(0));
		}
		    return openLastComparisonChoice;
	  }

	  protected JRadioButton getFileComparionChoice()
	  {
	    if (openFileComparisonChoice == null) {
	    	openFileComparisonChoice = new JRadioButton(ResourceHelper.getString(
	        "application-launcher_i18n",
	        "GeneralOptionPage.openEmptyFileComparisonOnStartupOptionNameId",
	        "A file comparison"));
	        openFileComparisonChoice.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	            "GeneralOptionPage.openFileComparisonChoiceMnemonicId", "i").charAt(0));
		}
	    return openFileComparisonChoice;
	  }

	  protected JRadioButton getFolderComparisonChoice()
	  {
	    if (openFolderComparisonChoice == null) {
	    	openFolderComparisonChoice = new JRadioButton(
        		ResourceHelper.getString("application-launcher_i18n",
            	"GeneralOptionPage.openEmptyFolderComparisonOnStartupOptionNameId",
            	"A folder comparison"));
        	openFolderComparisonChoice.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
            	"GeneralOptionPage.openFolderComparisonChoiceMnemonicId", "f").charAt(0));
        }
	    return openFolderComparisonChoice;
	  }

	  /**
	   * Unlike the control getters, builds a new panel on every call, though it always wraps the
	   * same cached text field. setLabelFor makes the label's mnemonic move focus to that field.
	   */
	  protected JPanel getHistoryLengthTextPanel() {
		    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		    panel.setBorder(null);
		    JLabel label = new JLabel(
		        ResourceHelper.getString("application-launcher_i18n",
								"GeneralOptionPage.HistoryLimitLabelOptionName", "File history limit:"));
		    panel.add(label);
		    label.setLabelFor(getHistoryLengthTextField());
		    label.setDisplayedMnemonic(ResourceHelper.getString("application-launcher_i18n",
		        "GeneralOptionPage.filehistorylimitMnemonicId", "s").charAt(0));
		    panel.add(getHistoryLengthTextField());
		    return panel;
		  }

		  /**
		   * Removes the top and bottom margins but keeps the horizontal ones, so the field stays
		   * compact inside its FlowLayout row, which has no vertical gap.
		   */
		  protected OptionPageCommonClass.NumberTextField getHistoryLengthTextField()
		  {
		    if (historyLengthField == null) {
		    	historyLengthField = getNumberField(2, 0, 50);
		    	Insets m = historyLengthField.getMargin();
		    	historyLengthField.setMargin(new Insets(0, m.left, 0, m.right));
		    }
		    return historyLengthField;
		  }

		/**
		 * The label and mnemonic are used only on the first call; later calls return the existing
		 * button whatever arguments are passed.
		 */
		protected JToggleButton getUsingNativeToFront(String label, char mnemonic){
			if(usingNativeToFront == null){
				usingNativeToFront = new JRadioButton(label);
				usingNativeToFront.setMnemonic(mnemonic);
			}
			return usingNativeToFront;
		}

		/**
		 * isRadio chooses between a JRadioButton and a JCheckBox on first creation.
		 * createDefaultComparisonPane passes true so the button can share a ButtonGroup with the
		 * other methods.
		 */
		private JToggleButton getUsingIconifyingToFront(String label, char mnemonic, boolean isRadio) {
			if(usingIconifyingToFront == null){
				if(isRadio){
					usingIconifyingToFront = new JRadioButton(label);
				}else{
					usingIconifyingToFront = new JCheckBox(label);
				}
				usingIconifyingToFront.setMnemonic(mnemonic);
			}
			return usingIconifyingToFront;
		}

		private JToggleButton getUsingFLashToFront(String label, char mnemonic) {
			if(usingFLashToFront == null){
				usingFLashToFront = new JRadioButton(label);
				usingFLashToFront.setMnemonic(mnemonic);
			}
			return usingFLashToFront;
		}

		protected JCheckBox getTabsOnBottomChoise(){
	  	if(tabsOnBottom == null){
	  		tabsOnBottom = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.PutTabsOnBottomOptionName", "On bottom"));
	  		tabsOnBottom.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.tabsOnBottomMnemonicId", "b").charAt(0));
	  	}
	  	return tabsOnBottom;
	  }

	protected JCheckBox getWrapTabsChoise(){
	  	if(wrapTabs == null){
	  		wrapTabs = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.WrapTabsOptionName", "Wrapped"));
	  		wrapTabs.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.wrapTabsMnemonicId", "d").charAt(0));
	  	}
	  	return wrapTabs;
	  }
	  
	  /**
	   * Creating this box also creates the only-one-comparison box and registers the pair with the
	   * inherited setDependency, so that registration happens once, when the field is first set.
	   */
	  protected JCheckBox getReplacePaneOption(){
	  	if(replacePanes == null){
	  		replacePanes = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.StartComparisonInNewTabOptionName", "Start new comparison in a new tab"));
	  			replacePanes.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.replacePanesMnemonicId", "w").charAt(0));
	  			setDependency(getOnlyOnePaneAllowed(), replacePanes, true);
	  	}
	  	return replacePanes;
	  }
	  
	  protected JCheckBox getOnlyOnePaneAllowed(){
	  	if(onlyOnePaneAllowed == null){
	  		onlyOnePaneAllowed = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.OnlyOneTabAllowedOptionName", "Show only one comparison"));
	  		onlyOnePaneAllowed.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.onlyOnePaneAllowedMnemonicId", "o").charAt(0));
	  	}
	  	return onlyOnePaneAllowed;
	  }
	  
	  protected JCheckBox getImmediatelyLoadFiles()
	  {
	    if (immediatelyLoadFiles == null) {
	    	immediatelyLoadFiles = new JCheckBox(ResourceHelper.getString(
	        	"application-launcher_i18n",
	        	"GeneralOptionPage.ImmediatelyStartComparisonAsNewFileIsEnteredOptionNameId",
	        	"Immediately start comparison as new file/folder is entered"));
	            immediatelyLoadFiles.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	    		"GeneralOptionPage.immediatelyLoadFilesMnemonicId", "m").charAt(0));
		    }
		    return immediatelyLoadFiles;
	  }

	  protected JCheckBox getAllowEditingFilesOrFolders()
	  {
	    if (allowEditingFilesOrFolders == null) {
	    	allowEditingFilesOrFolders = new JCheckBox(ResourceHelper.getString(
			        	"application-launcher_i18n",
			        	"GeneralOptionPage.openComparisonAsReadOnlyOptionNameId",
			        	"Open comparison in read-only mode"));
	    	allowEditingFilesOrFolders.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	    		"GeneralOptionPage.allowEditingFilesOrFoldersMnemonicId", "p").charAt(0));
		    }
		    return allowEditingFilesOrFolders;
	  }

	  protected JCheckBox getAllowEditingReadOnlyFilesOrFolders()
	  {
	    if (allowEditingReadOnlyFilesOrFolders == null) {
	    	allowEditingReadOnlyFilesOrFolders = new JCheckBox(ResourceHelper.getString(
			        	"application-launcher_i18n",
			        	"GeneralOptionPage.allowEditingReadOnlyFilesOptionNameId",
			        	"Allow editing for read-only files/folders"));
	    	allowEditingReadOnlyFilesOrFolders.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	    		"GeneralOptionPage.allowEditingReadOnlyFilesOrFoldersMnemonicId", "e").charAt(0));
		    }
		    return allowEditingReadOnlyFilesOrFolders;
	  }

	  protected JCheckBox getDarkerIfNotEditable(){
	  	if(darkerIfNotEditable == null){
	  		darkerIfNotEditable = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.darkenPaneInReadOnlyModeOptionNameId", "Darken pane while in read-only mode"));
	  		darkerIfNotEditable.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.darkerIfNotEditableMnemonicId", "k").charAt(0));
	  	}
	  	return darkerIfNotEditable;
	  }
	  
	  /**
	   * Clearing this box also clears quick start, so quick start is never left selected without
	   * the launch server. The listener reacts only to deselection, so the quick start listener's
	   * setSelected(true) on this box does not bounce back.
	   */
	  protected JCheckBox getLaunchServerChoice(){
	  	if(launchServerChoice == null){
	  		launchServerChoice = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.launchMergerServerOptionNameId", "Allow only one running instance"));
	  		launchServerChoice.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.launchServerChoiceMnemonicId", "u").charAt(0));
	  		launchServerChoice.addItemListener(
	  				new ItemListener(){
						public void itemStateChanged(ItemEvent e) {
							if(e.getStateChange() != ItemEvent.SELECTED){
								getLaunchQuickStartChoice().setSelected(false);
							}
						}
	  				}
	  		);
	  	}
	  	return launchServerChoice;
	  }
	  
	  /**
	   * Selecting quick start also selects the launch server box. Each of the two listeners reacts
	   * to only one direction of change, so together they keep quick start implying the launch
	   * server without looping.
	   */
	  protected JCheckBox getLaunchQuickStartChoice(){
	  	if(launchQuickStartChoice == null){
	  		launchQuickStartChoice = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.launchQuickStartOptionNameId", "Enable Quick Start"));
	  		launchQuickStartChoice.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.launchQuickStartChoiceMnemonicId", "q").charAt(0));
	  		launchQuickStartChoice.addItemListener(
	  				new ItemListener(){
						public void itemStateChanged(ItemEvent e) {
							if(e.getStateChange() == ItemEvent.SELECTED){
								getLaunchServerChoice().setSelected(true);
							}
						}
	  				}
	  		);
	  	}
	  	return launchQuickStartChoice;
	  }

	  /**
	   * Stored under SWAP_ON_CHANGE_MERGE_TYPE_OPTION; added to the page only when new comparisons
	   * are allowed.
	   */
	  protected JCheckBox getSwapPanesOnChangeMergeType(){
	  	if(swapPanesOnChangeMergeType == null){
	  		swapPanesOnChangeMergeType = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.SwapPanesOnChangeMergeTypeOptionName", "Start with empty center pane"));
	  		swapPanesOnChangeMergeType.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.swapPanesOnChangeMergeTypeMnemonicId", "t").charAt(0));
	  	}
	  	return swapPanesOnChangeMergeType;
	  }

	  protected JCheckBox getOnlyCenterPaneIsEdiatbleWhile3WayComparisonChoice(){
	  	if(onlyCenterPaneIsEdiatbleWhile3WayComparison == null){
	  		onlyCenterPaneIsEdiatbleWhile3WayComparison = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.OnlyCenterPaneIsEdiatbleWhile3WayComparisonOptionNameId", "Allow editing only in center pane"));
	  		onlyCenterPaneIsEdiatbleWhile3WayComparison.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.onlyCenterPaneIsEdiatbleWhile3WayComparisonMnemonicId", "g").charAt(0));
	  	}
	  	return onlyCenterPaneIsEdiatbleWhile3WayComparison;
	  }

	  protected JCheckBox getLeftScrollBarOnCenterWhile3WayComparisonChoice(){
	  	if(leftScrollBarOnCenterWhile3WayComparison == null){
	  		leftScrollBarOnCenterWhile3WayComparison = new JCheckBox(
	  				ResourceHelper.getString("application-launcher_i18n", 
	  						"GeneralOptionPage.leftScrollBarOnCenterWhile3WayComparisonOptionNameId", "Put left scroll bar on center pane"));
	  		leftScrollBarOnCenterWhile3WayComparison.setMnemonic(					
	  				ResourceHelper.getString("application-launcher_i18n",
	  						"GeneralOptionPage.leftScrollBarOnCenterWhile3WayComparisonMnemonicId", "n").charAt(0));
	  	}
	  	return leftScrollBarOnCenterWhile3WayComparison;
	  }

	  /**
	   * adjust2Center and adjustIfNotVisible share one ButtonGroup. Only ALWAYS_ADJUST_2_CENTER is
	   * stored, and adjustIfNotVisible is set as its complement on load.
	   */
	  protected JRadioButton getAdjust2Center()
	  {
	    if (adjust2Center == null) {
	    	adjust2Center = new JRadioButton(
	    			ResourceHelper.getString("application-launcher_i18n",
					"GeneralOptionPage.adjust2CenterOptionNameId", "Always adjust scroll bar"));
	            adjust2Center.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	            	"GeneralOptionPage.adjust2CenterOptionMnemonicId", "y").charAt(0));
	    }
	    return adjust2Center;
	  }

	  protected JRadioButton getAdjustIfNotVisible()
	  {
	    if (adjustIfNotVisible == null) {
	    	adjustIfNotVisible = new JRadioButton(
	    		ResourceHelper.getString("application-launcher_i18n",
				"GeneralOptionPage.adjustIfNotVisibleOptionNameId", "Adjust scroll bar only if the difference is off screen"));
	            adjustIfNotVisible.setMnemonic(ResourceHelper.getString("application-launcher_i18n",
	            	"GeneralOptionPage.adjustIfNotVisibleOptionMnemonicId", "j").charAt(0));
		    }
		    return adjustIfNotVisible;
	  }

		  
	  /*
	   * (non-Javadoc)
	   * @see com.borland.dspspb.merger.options.optionPages.GeneralOptionPage#optionsFromConfig()
	   */
	  protected void optionsFromConfig(){
	    	// Reads every option from the shared Config into the controls; each getter builds its
	    	// control if it does not exist yet.
	    	Config config = ConfigAccess.getConfig();
	    	getLastComparionChoice().setSelected(config.getValue(ApplicationMain.SHOW_LAST_MERGE_ON_STARTUP));
	    	// File is chosen only if last was not, and the next statement selects folder when
	    	// neither holds. Example: SHOW_LAST_MERGE_ON_STARTUP false and
	    	// SHOW_FILE_MERGE_ON_STARTUP false selects the folder choice.
	    	getFileComparionChoice().setSelected(
	        		!getLastComparionChoice().isSelected() &&
	        		config.
	        		getValue(ApplicationMain.SHOW_FILE_MERGE_ON_STARTUP));
	    	getFolderComparisonChoice().setSelected(
	        		!getLastComparionChoice().isSelected() && 
	        		!getFileComparionChoice().isSelected());
	    	getHistoryLengthTextField().setValue(config.getValue(FilesHistoryHandler.MAX_HISTORY_FILES_LENTH));
	    	getImmediatelyLoadFiles().setSelected(config.getValue(ApplicationPane.IMMEDIATELY_LOAD_FILE));
	    	getAllowEditingReadOnlyFilesOrFolders().setSelected(config.getValue(ApplicationPane.ALLOW_EDITING_READ_ONLY_FILE_OR_FOLDERS));
	    	// The box labelled for read-only mode holds READ_ONLY_MODE, and the enable rule below
	    	// depends on this value being set first.
	    	getAllowEditingFilesOrFolders().setSelected(config.getValue(ApplicationPane.READ_ONLY_MODE));
	    	getDarkerIfNotEditable().setSelected(config.getValue(MergeComponentUI.DARKEN_IF_NO_EDITABLE));
	    	// Mirrors the action listener from createDefaultComparisonPane, since setSelected
	    	// fires no action event.
	    	getAllowEditingReadOnlyFilesOrFolders().setEnabled(!getAllowEditingFilesOrFolders().isSelected());
	    	getOnlyCenterPaneIsEdiatbleWhile3WayComparisonChoice().setSelected(ConfigAccess.
	        		getConfig().
	        		getValue(ApplicationPane.ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE));
	    	getLeftScrollBarOnCenterWhile3WayComparisonChoice().setSelected(ConfigAccess.
	        		getConfig().
	        		getValue(MergerUI.LEFT_SCROLL_BAR_ON_CENTER_WHILE_3_WAY_MERGE));
	    	getSwapPanesOnChangeMergeType().setSelected(ConfigAccess.getConfig().getValue(ApplicationPane.SWAP_ON_CHANGE_MERGE_TYPE_OPTION));
	    	// Quick start is loaded before the launch server so the item listeners settle on a
	    	// consistent pair. With LAUNCH_QSTART true and LAUNCH_DAEMON false, selecting quick
	    	// start first selects the server. Clearing the server then clears quick start, leaving
	    	// both unchecked.
	    	getLaunchQuickStartChoice().setSelected(config.getValue(ApplicationMain.LAUNCH_QSTART));
	    	getLaunchServerChoice().setSelected(config.getValue(ApplicationMain.LAUNCH_DAEMON));
	    	getTabsOnBottomChoise().setSelected(config.getValue(ApplicationPaneTab.TAB_ON_BOTTOM));
	    	getWrapTabsChoise().setSelected(config.getValue(ApplicationPaneTab.WRAP_TABS));
	    	// Inverted: the box is checked when REPLACE_PANE_OPTION is false.
	    	getReplacePaneOption().setSelected(!config.getValue(ApplicationFrame.REPLACE_PANE_OPTION));
	    	getOnlyOnePaneAllowed().setSelected(config.getValue(ApplicationFrame.ONLY_ONE_PANE_ALLOWED));
	    	getAdjust2Center().setSelected(config.getValue(GoToRangeAction.ALWAYS_ADJUST_2_CENTER));
	    	// The second scrolling choice has no key of its own; it is the complement of
	    	// ALWAYS_ADJUST_2_CENTER.
	    	getAdjustIfNotVisible().setSelected(!getAdjust2Center().isSelected());
	    	if(usingNativeToFront != null){
	    		usingNativeToFront.setSelected(config.getValue(ApplicationMain.USE_NATIVE_TO_PUT_FRAME_ON_TOP));
	    	}
	    	// When the native button is not offered but the stored method is native, the
	    	// iconifying flag is written to Config as true, so the iconifying button shows as
	    	// selected instead. This changes Config during loading.
	    	if(usingIconifyingToFront != null){
	          	if(usingNativeToFront == null  && config.getValue(ApplicationMain.USE_NATIVE_TO_PUT_FRAME_ON_TOP)){
	          		config.setValue(ApplicationMain.USE_ICONIFYING_TO_PUT_FRAME_ON_TOP, true);
	          	}
	    		usingIconifyingToFront.setSelected(config.getValue(ApplicationMain.USE_ICONIFYING_TO_PUT_FRAME_ON_TOP));
	    	}
	    	// Flashing has no key; it is selected when neither the iconifying flag nor the native
	    	// flag is set.
	    	if(usingFLashToFront != null){
	    		usingFLashToFront.setSelected(
	    				!config.getValue(ApplicationMain.USE_ICONIFYING_TO_PUT_FRAME_ON_TOP) &&
	    				!config.getValue(ApplicationMain.USE_NATIVE_TO_PUT_FRAME_ON_TOP));
	    	}
		  }
	  
	  /*
	   * (non-Javadoc)
	   * @see com.borland.dspspb.merger.options.optionPages.GeneralOptionPage#optionsToConfig()
	   */
	  protected void optionsToConfig(){
	    	// Writes every control back to Config. No key is kept for the folder startup choice;
	    	// it is implied when both the last and the file flags are false.
	    	Config config = ConfigAccess.getConfig();
	    	config.
	    	setValue(ApplicationMain.SHOW_LAST_MERGE_ON_STARTUP, getLastComparionChoice().isSelected());
	    	config.
	    	setValue(ApplicationMain.SHOW_FILE_MERGE_ON_STARTUP, getFileComparionChoice().isSelected());
	    	// Stores whatever value the number field reports.
	    	config.
	    	setValue(FilesHistoryHandler.MAX_HISTORY_FILES_LENTH, getHistoryLengthTextField().getValue());
	    	config.
	    	setValue(ApplicationPane.READ_ONLY_MODE, getAllowEditingFilesOrFolders().isSelected());
	    	config.
			setValue(ApplicationPane.IMMEDIATELY_LOAD_FILE, getImmediatelyLoadFiles().isSelected());
	    	config.
	    	setValue(ApplicationPane.ALLOW_EDITING_READ_ONLY_FILE_OR_FOLDERS, getAllowEditingReadOnlyFilesOrFolders().isSelected());
	    	config.
			setValue(MergeComponentUI.DARKEN_IF_NO_EDITABLE, getDarkerIfNotEditable().isSelected());
	    	config.
	    	setValue(ApplicationPane.ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE, 
	    			getOnlyCenterPaneIsEdiatbleWhile3WayComparisonChoice().isSelected());
	    	config.
	        setValue(MergerUI.LEFT_SCROLL_BAR_ON_CENTER_WHILE_3_WAY_MERGE,  
	        		getLeftScrollBarOnCenterWhile3WayComparisonChoice().isSelected());
	    	config.
	    	setValue(ApplicationPane.SWAP_ON_CHANGE_MERGE_TYPE_OPTION, getSwapPanesOnChangeMergeType().isSelected());
	    	config.
	        setValue(ApplicationMain.LAUNCH_QSTART, getLaunchQuickStartChoice().isSelected());
	    	config.
	        setValue(ApplicationMain.LAUNCH_DAEMON, getLaunchServerChoice().isSelected());
	    	config.
	        setValue(ApplicationPaneTab.TAB_ON_BOTTOM, getTabsOnBottomChoise().isSelected());
	    	config.
	        setValue(ApplicationPaneTab.WRAP_TABS, getWrapTabsChoise().isSelected());
	    	// Inverted back, matching the inversion in optionsFromConfig.
	    	config.
	        setValue(ApplicationFrame.REPLACE_PANE_OPTION, !getReplacePaneOption().isSelected());
	    	config.
	        setValue(ApplicationFrame.ONLY_ONE_PANE_ALLOWED, getOnlyOnePaneAllowed().isSelected());
	    	config.
    		setValue(GoToRangeAction.ALWAYS_ADJUST_2_CENTER, getAdjust2Center().isSelected());
	    	// Bring-to-front keys are written only for buttons that exist, so their stored values
	    	// stay unchanged when those rows were not shown. No key is written for the flashing
	    	// choice itself.
	    	if(usingNativeToFront != null){
	    		config.setValue(ApplicationMain.USE_NATIVE_TO_PUT_FRAME_ON_TOP, usingNativeToFront.isSelected());
	    	}	      
	    	if(usingIconifyingToFront != null){
	    		config.setValue(ApplicationMain.USE_ICONIFYING_TO_PUT_FRAME_ON_TOP, usingIconifyingToFront.isSelected());
	    	}	      
	  }
}
