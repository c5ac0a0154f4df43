package com.borland.cylavan.gui.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * UI for TabbedPane in ProcessItem dialog. 
 */
public class ProcessItemTabbedPaneUI extends BasicTabbedPaneUI {
    /**
     * The same instance is added in installComponents and removed in uninstallComponents, so this
     * reference must not change while the UI is installed.
     */
    private JToggleButton m_button; // toggle button displayed at the right of the pane

    // extra margin around the toggle button, for thicker toggle border 
    private final static int EXTRA_HEIGHT = 5; 
    

    /**
     * Constructor.
     * @param button toggle button displayed at the right of TabbedPane. 
     */
    public ProcessItemTabbedPaneUI(JToggleButton button) {
        // The button must not be null, because its preferred height is read at once. For example,
        // a preferred height of 20 gives maxTabHeight = 20 + 5*10 = 70.
        m_button = button;
        
        // make the pane a little thicker, to accommodate the thick border
        // on the toggle button.
        maxTabHeight = m_button.getPreferredSize().height + EXTRA_HEIGHT*10;
    }

    /**
     * Override superclass - install the toggle button component.
     */
    protected void installComponents() {
        // The button becomes an ordinary child of tabPane, so it is counted by getComponentCount
        // and positioned by ProcessItemTabbedLayout.
        tabPane.add(m_button);
        super.installComponents();
    }

    /**
     * Override superclass - uninstall the toggle button component.
     */
    protected void uninstallComponents() {
        // Takes out the button added in installComponents, so the pane does not keep it after this
        // UI is replaced.
        tabPane.remove(m_button);
        super.uninstallComponents();
    }
    
    /**
     * Override superclass - return a subclass of the inner TabbedPaneLayout class,
     * to accommodate the toggle button.
     * @return the new LayoutManager
     */
    protected LayoutManager createLayoutManager() {
        return new ProcessItemTabbedLayout();
    }

    /**
     * Override superclass - choose tab height as maximum of tab height and
     * preferred height of toggle button.
     * @param tabPlacement what part of the TabbedPane's border area calling this.
     * @param horizRunCount the number of runs (rows) of horizontal tabs.
     * @param maxtabHeight the max height of any tab (in this UI) in the container.
     * @return the tab area height.
     */
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxtabHeight) {
        // For example, if the superclass gives 30 and the button's preferred height is 22,
        // buttonHeight is 27 and 30 is returned. If the superclass gives 25, 27 is returned.
        int height = super.calculateTabAreaHeight(tabPlacement, horizRunCount, maxtabHeight);
        // make sure the Tab area is high enough for the toggle button.
        int buttonHeight = m_button.getPreferredSize().height + EXTRA_HEIGHT;
        
        return height > buttonHeight ? height : buttonHeight; // return whichever is higher: the tab area height, or the button height.
    }
    
    /**
     * This subclass of the inner TabbedPaneLayout class positions the toggle button.
     */
    class ProcessItemTabbedLayout extends TabbedPaneLayout {

        ProcessItemTabbedLayout() {
            super();
        }
        
        /**
         * The tabs are laid out by the superclass first. The button is then placed at the right
         * edge of the tab area, over whatever the tabs occupy there.
         */
        public void layoutContainer(Container parent) {
            int tabPlacement;

            // position the tab components
            super.layoutContainer(parent);
            // do nothing if there are no tabs
            if (tabPane.getComponentCount() < 1) {
                return;
            }
            // get the basic coords of the tab pane
            tabPlacement = tabPane.getTabPlacement();
            int maxtabHeight = calculateMaxTabHeight(tabPlacement);
            Insets tabareaInsets = getTabAreaInsets(tabPlacement);
            Insets insets = tabPane.getInsets();
            Rectangle bounds = tabPane.getBounds();
            int y;
            // For example, with height 200, insets.bottom 2, tab area bottom inset 3
            // and maxtabHeight 24, the non-TOP y is 200 - 2 - 3 - 24 = 171.
            if (tabPlacement == TOP) {
                y = 0;
            } else {
                y = bounds.height - 
                        insets.bottom - tabareaInsets.bottom - maxtabHeight;
            }
            // align the button with the right edge of the pane
            int x = bounds.width -  insets.right;
            Dimension d = m_button.getPreferredSize();

            // move the new component into position
            x -= d.width;
            // The button keeps its preferred size and is never stretched to the tab height.
            m_button.setBounds(x, y, d.width, d.height);
        }
    }
    
}
