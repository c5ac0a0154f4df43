/*
 * Selection model that ties the selection in ApplicationPaneTab to the view's active pane.
 * Selecting by index first asks the view to activate the matching pane, selecting by pane sets the
 * stored index directly, and reading the index checks it against the view's pane list and the
 * current tabs.
 */
package com.borland.dspspb.merger.view.tabs;

import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;

import java.awt.Component;

import javax.swing.DefaultSingleSelectionModel;

/**
 * A <code>ApplicationPaneTabSelectionModel</code> is used as the 
 *  selection model for the <code>ApplicationPaneTab </code> container.
 * 
 */

public class ApplicationPaneTabSelectionModel extends DefaultSingleSelectionModel {
    
    private ApplicationView _applicationView;
    private ApplicationPaneTab _applicationTabPane;
    
    public  ApplicationPaneTabSelectionModel(ApplicationView applicationView, ApplicationPaneTab applicationTabPane) {
        super();
        _applicationView = applicationView;
        _applicationTabPane = applicationTabPane;
    }
    
    /**
     * The view is asked to activate the pane before the index changes; a veto is only printed and
     * the index is stored anyway.
     */
    public void setSelectedIndex(int index) {
        ApplicationPane applicationPane = this.getApplicationPaneForIndex(index);
        
        try {
            if (applicationPane != null)
                _applicationView.activateApplicationPane(applicationPane);
        } catch (ApplicationChangeVetoException e) {
            System.out.println ("Activation of tab vetoed " + e);
        }
        super.setSelectedIndex(index);
    }
    
    public int getSelectedIndex() {
    	// When the view has no panes, the stored index is reset to -1.
    	ApplicationPane[] applicationPanes = _applicationView.getAllApplicationPanes();
		if (applicationPanes.length == 0)
		    super.setSelectedIndex(-1);
			            
        int selectedIndex = super.getSelectedIndex();
        if (selectedIndex != -1) {
			// The stored index is reported only while it lies within the view's pane list, the
			// pane at that position still has a tab, and it lies within the tab count. For
			// example, index 3 with 2 panes returns -1 while the stored value stays 3.
			if (selectedIndex >= applicationPanes.length)
		        return -1;
			ApplicationPane selectedPane = applicationPanes[selectedIndex];
			Component component = selectedPane.getUIComponent();
			int index = _applicationTabPane.indexOfTab(component);
			if (index == -1)
			    return -1;
			if (selectedIndex >= _applicationTabPane.getTabCount() ) 
				return -1;
        }
        return selectedIndex;
    }

    public void setSelectedApplicationPane(ApplicationPane applicationPane) {
        int index = this.getIndexOfApplicationPane(applicationPane);
        if (index < 0 || _applicationTabPane.getTabCount() <= index)
            return;
        // Calls the superclass directly, so choosing a pane does not ask the view to activate it
        // again.
        super.setSelectedIndex(index);
    }
 
    private ApplicationPane getApplicationPaneForIndex(int index) {
        if (index < 0 || index >= _applicationTabPane.getTabCount())
            return null;
        Component c = _applicationTabPane.getTabAt(index);
        if (c == null) return null;
        return _applicationView.getApplicationPaneForUIComponent(c);
    }
    
    private int getIndexOfApplicationPane(ApplicationPane applicationPane) {
        if (applicationPane == null)
            return -1;
        Component component = applicationPane.getUIComponent();
        return _applicationTabPane.indexOfTab(component);
    }
}
