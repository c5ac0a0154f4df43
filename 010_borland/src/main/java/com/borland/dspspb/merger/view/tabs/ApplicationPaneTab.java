/*
 * Shows the application's panes as tabs, each with a close icon, and places and wraps the tab
 * strip according to two config options that are re-applied whenever either changes. Mouse events
 * arrive through this component's own process methods or, in scroll layout, through listeners on
 * the inner scrollable tab panel. Both paths feed the icon controller, which sets the rollover and
 * pressed looks, and handleMouseEvent, which arms a tab on press and closes its pane on release
 * over the same icon. Switching tabs stores the focused component for the tab being left and
 * restores it on return. F6 and shift F6 cycle through the tabs, wrapping at either end, and a
 * popup offers closing the active pane or all the others.
 */
package com.borland.dspspb.merger.view.tabs;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.action.ActionSet;
import com.borland.dspspb.merger.action.CurrentActionSetAccess;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.PressedIcon;
import com.borland.dspspb.merger.util.ui.RolloverIcon;
import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ApplicationPaneTab extends PaneTabBase 
							    implements MouseMotionListener, MouseListener {
      
    /**
     * Default true puts the tabs at the bottom; read by setTabsProperties.
     */
    public static final Option.BooleanOption TAB_ON_BOTTOM = 
    	new Option.BooleanOption("tab-on-bottom", true);
    
    /**
     * Default true gives wrapping rows of tabs; false gives a single scrolling row.
     */
    public static final Option.BooleanOption WRAP_TABS =
    	new Option.BooleanOption("wrap-tabs", true);
    
    /**
     * Maps a tab position, boxed as an Integer, to the component that had permanent focus when
     * that tab was left. It is keyed by position, so entries follow positions rather than panes.
     */
    private Map indexFocusComponentMap = new HashMap();
    private ApplicationView _applicationView = null;   
    private JPopupMenu _popup = new JPopupMenu();
	private PositionAwareIconController _iconController;
	/**
	 * Index of the tab whose close icon was pressed and not yet released; set to -1 when a drag or
	 * release leaves that icon or the mouse exits.
	 */
	private int armedIndex;
    
    public ApplicationPaneTab(ApplicationView applicationView) {
    	super();
    	// Applies placement and layout policy before any tab exists; the listener below re-runs it
    	// only for the two tab keys.
    	setTabsProperties();
    	registerKeyboardActions();
        _applicationView = applicationView;
        ConfigAccess.getConfig().addConfigPropertyChangeListener(new ConfigPropertyChangeListener() {
        	public void configPropertyChanged(ConfigPropertyEvent e) {
        		if (TAB_ON_BOTTOM.key().equals(e.getPropertyKey()) || WRAP_TABS.key().equals(e.getPropertyKey())) {
        			setTabsProperties();
        		}
        	}
        });

        // Removes the active pane from the view and then disposes it; if the view vetoes removal,
        // the exception is swallowed and dispose is skipped.
        _popup.add(new AbstractAction (ResourceHelper.getString("ui_i18n",
                "applicationtabpane.close.menuitem.name", "Close Pane") ) {
        	public void actionPerformed(ActionEvent e) {
				try {
					ApplicationPane pane = ApplicationPaneTab.this._applicationView.getActiveApplicationPane();
					ApplicationPaneTab.this._applicationView.removeApplicationPane(pane);
					pane.dispose();
				} catch (ApplicationChangeVetoException e1) {
				}
            }
        });
        // A veto from the view leaves all panes in place and is swallowed.
        _popup.add(new AbstractAction (ResourceHelper.getString("ui_i18n", 
        		"applicationtabpane.close_allbut_this.menuitem.name", "Close All But Current Pane")) {
            public void actionPerformed(ActionEvent e) {
                try {
					_applicationView.removeAllButActiveApplicationPanes();
				} catch (ApplicationChangeVetoException e1) {
				}
            }
        });
        // Motion events are enabled so processMouseMotionEvent runs even without a registered
        // motion listener, which the rollover look in wrap layout depends on.
        this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		this._iconController = new PositionAwareIconController();
    }

    /**
     * Refusing focus keeps the permanent focus owner on tab content, which is what
     * setSelectedIndex records and restores.
     */
    public boolean isFocusable() {
        return false;
    }

    private void setTabsProperties() {
    	setTabPlacement(ConfigAccess.getConfig().getValue(TAB_ON_BOTTOM) ? 
    			BOTTOM : TOP);
    	// Policy before the change; listeners on the scroll panel are attached or detached only
    	// when the policy actually switches.
    	int oldPolicy = getTabLayoutPolicy();
    	setTabLayoutPolicy(ConfigAccess.getConfig().getValue(WRAP_TABS) ? 
    			WRAP_TAB_LAYOUT : SCROLL_TAB_LAYOUT);
    	if(oldPolicy != getTabLayoutPolicy()) {
    		// In scroll layout an inner panel draws the tabs, so mouse events land there instead
    		// of on this component; this component listens on that panel only while scroll layout
    		// is active.
    		Component scrollableTabPanel = searchTabPanel(this);
    		if(scrollableTabPanel != null) {
    			if(getTabLayoutPolicy() == SCROLL_TAB_LAYOUT) {
    				scrollableTabPanel.addMouseListener(this);
    				scrollableTabPanel.addMouseMotionListener(this);
    			}
    			else {
    				scrollableTabPanel.removeMouseListener(this);
    				scrollableTabPanel.removeMouseMotionListener(this);    				
    			}
    		}
    	}
    }
    
    private Component searchTabPanel(Component component) {
		// Depth-first search that returns the first component, this one included, whose class name
		// ends with ScrollableTabPanel, or null if none does.
		if (component.getClass().getName().endsWith("ScrollableTabPanel"))
			return component;
		if (component instanceof Container) {
            Container theParent = (Container)component;
			for (int i = 0; i < theParent.getComponentCount(); ++i) {
				component = searchTabPanel(theParent.getComponent(i));
				if (component != null)
					return component;
			}
		}
		return null;
    }
    
    public void setSelectedIndex(int index) {
        // Records the outgoing tab's focus owner before the selection moves; skipped when nothing
        // was selected (-1).
        int oldIndex = getSelectedIndex();
        if (oldIndex != -1) {
            Component c = 
                FocusManager.getCurrentManager().getPermanentFocusOwner();
            indexFocusComponentMap.put(new Integer(oldIndex), c);
        }
        super.setSelectedIndex(index);
        // Only tabs that were left before have an entry; for any other tab focus is left alone.
        final Component storedComponent = (Component)indexFocusComponentMap.get(new Integer(index));
        if(storedComponent != null) {
			SwingUtilities.invokeLater( //restore focus once the selection change has been processed
				new Runnable() { 
					public void run() { 
						storedComponent.requestFocus(); 
					} 
				} 
			);
		}
    }
    
	/**
	 * Every icon is wrapped so hit testing and the controller can cast each tab icon to
	 * PositionAwareIcon and know where it was last painted.
	 */
	public void setIconAt(int index, Icon icon) {
		PositionAwareIcon pIcon = new PositionAwareIcon(icon);
		super.setIconAt(index, pIcon);
	}

	public void mouseDragged(MouseEvent e) {
	}
	
	public void mouseMoved(MouseEvent e) {
		handleMouseMovedEvent(e);
	}
	
	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {
		handleMouseEvent(e);
	}

	public void mouseExited(MouseEvent e) {
		handleMouseEvent(e);
	}

	public void mousePressed(MouseEvent e) {
		handleMouseEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		handleMouseEvent(e);
	}
	
	 /**
	  * handleMouseMovedEvent always returns true, so motion events never reach the superclass
	  * handling.
	  */
	 protected void processMouseMotionEvent(MouseEvent e) {
	 	if (!handleMouseMovedEvent(e))
	 		super.processMouseMotionEvent(e);
	 }

	 /**
	  * Press and release on a close icon are consumed here so the tab UI does not also act on
	  * them; other events pass on.
	  */
	 protected void processMouseEvent(MouseEvent e) {
	 	if (!handleMouseEvent(e))
	 		super.processMouseEvent(e);
	 }
	 
	 private boolean handleMouseMovedEvent(MouseEvent e) {
         _iconController.processMouseEvent(e);
    	 // A drag that moves off the armed close icon, or any drag that does not count as a plain
    	 // left-button drag, disarms it so a later release does nothing.
    	 if (e.getID() == MouseEvent.MOUSE_DRAGGED && 
    	 	armedIndex > -1 && getCloseIconHitIndex(e) != armedIndex) 
    	 	armedIndex = -1;    	 
         return true;
    }
    
    private boolean handleMouseEvent(MouseEvent e) {
    	boolean eatIt = true;
        _iconController.processMouseEvent(e);
    	int closeIconHitIndex = getCloseIconHitIndex(e);
		// A press on a close icon arms that tab index and is consumed.
		if (e.getID() == MouseEvent.MOUSE_PRESSED && closeIconHitIndex > -1)
		    armedIndex = getCloseIconHitIndex(e);
		else 
		if (e.getID() == MouseEvent.MOUSE_RELEASED && closeIconHitIndex > -1) {
			// Closing happens only when the release lands on the icon that was pressed: pressing
			// and releasing on tab 2's icon closes pane 2, while pressing on tab 2's icon and
			// releasing on tab 1's icon disarms.
			if (closeIconHitIndex == armedIndex) {    		
			    Component c = getTabAt(closeIconHitIndex);
			    // Maps the unwrapped tab component back to its pane; null means no pane owns it
			    // and nothing is closed.
			    ApplicationPane applicationPane = _applicationView.getApplicationPaneForUIComponent(c);
			    if (applicationPane != null) {
    	            try {
    	                _applicationView.removeApplicationPane(applicationPane);    	            
    	                applicationPane.dispose();
    	            }
    	            catch (ApplicationChangeVetoException veto) {
    	                // A veto leaves the pane open and only prints a line.
    	                System.out.println("closing vetoed: " + veto);
    	            }
			    }
			}
			else
			    armedIndex = -1;    					
    	}
    	else {
    	    // Leaving the component disarms any pending close.
    	    if (e.getID() == MouseEvent.MOUSE_EXITED)
    	        armedIndex = -1;
    	    eatIt = false;
		    if (e.isPopupTrigger())
		    	_popup.show(this, e.getX()-5, e.getY()-5);
    	}
    	return eatIt;
    }
    
    private int getCloseIconHitIndex(MouseEvent e) {
		// Only a plain left button counts; any other button or any of shift, alt or ctrl gives -1,
		// so the click acts on the tab as usual.
		if (SwingUtilities.isLeftMouseButton(e) && 
			!e.isShiftDown() && !e.isAltDown() && !e.isControlDown()) {
    		return getHitIndex(e.getPoint());
    	}
    	return -1;    	
    }
    
    private int getHitIndex(Point pt) {
		if (getUI() != null) {
            // The point must pass two tests: the UI must report a tab under it, and it must fall
            // inside that tab's icon rectangle from the last paint. A point on a tab but outside
            // its icon gives -1.
            int index = getUI().tabForCoordinate(this, pt.x, pt.y);
            if (index > -1 && getTabCount() > index) {
                Icon icon = getIconAt(index);
                if (icon instanceof PositionAwareIcon) {
                	PositionAwareIcon paIcon = (PositionAwareIcon)icon;
                	if (paIcon.isHit(pt))
                        return index;
                }
            }			
		}
		return -1;
    }
    
    /**
     * Keeps at most one tab icon in a non-default state and repaints only the tabs whose icon
     * changed.
     */
    private class PositionAwareIconController {   
    	
    	/**
    	 * The icon at index gets state and every other icon returns to default; index -1 resets
    	 * them all. The bounds of each changed tab are merged into one rectangle for a single
    	 * repaint: moving the rollover from tab 0 to tab 3 repaints the union of both tabs'
    	 * bounds.
    	 */
    	private void setIconStateAt(int index, int state) {
    		int tabCount = getTabCount();
    		if (tabCount < 1) return;
    		boolean change = false;
    		Rectangle repaintArea = null;
    		for (int i = 0; i < tabCount; ++i) {
    			// The cast relies on every tab icon having gone through setIconAt.
    			PositionAwareIcon icon = (PositionAwareIcon)getIconAt(i);
    			if (i == index) {
    				if (icon.getState() != state) {
    					change = true;
    					icon.setState(state);
    				}    				
    			}
    			else {
    				if (icon.getState() != PositionAwareIcon.DEFAULT_STATE) {
    					change = true;
    					icon.setState(PositionAwareIcon.DEFAULT_STATE);
    				}    				
    			}
    			// redraw tab content even if only its icon changes state
				if (change) {
					change = false;
					Rectangle toRepaint = getUI().getTabBounds(ApplicationPaneTab.this, i);
					if (repaintArea == null)
						repaintArea = toRepaint;
					else
						repaintArea.add(toRepaint);
				}
    		}
    		if (repaintArea != null)	
				ApplicationPaneTab.this.repaint(repaintArea);
    	}
    	
    	public void setActiveIconIndex(int index) {
    		setIconStateAt(index, PositionAwareIcon.ACTIVE_STATE); 
    	}
    	
    	public void setPressedIconIndex(int index) {
    		setIconStateAt(index, PositionAwareIcon.PRESSED_STATE);
    	}
    	
    	public void clearIconState() {
    		setIconStateAt(-1, PositionAwareIcon.DEFAULT_STATE);
    	}
    	
        public void processMouseEvent (MouseEvent event) {
        	final int mask = 
        		InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON2_MASK | 
				InputEvent.BUTTON3_MASK | InputEvent.ALT_DOWN_MASK | 
				InputEvent.CTRL_DOWN_MASK;
        	// Any modifier bit in the mask drops all icons to default instead of showing the
        	// rollover or pressed look.
        	if ((event.getModifiers() & mask) != 0) {
				clearIconState();
        	}
        	else {
				switch (event.getID ()) {
					case MouseEvent.MOUSE_PRESSED: 
					case MouseEvent.MOUSE_DRAGGED:
						// Press and drag show the pressed look only on the icon under the pointer;
						// a miss gives -1, which clears them all.
						int iconIndex = getHitIndex(event.getPoint());
						setPressedIconIndex(iconIndex);
						break;
					case MouseEvent.MOUSE_RELEASED:             
					case MouseEvent.MOUSE_MOVED:
						// Release and plain movement show the rollover look on the icon under the
						// pointer.
						iconIndex = getHitIndex(event.getPoint());
						setActiveIconIndex(iconIndex);
						break;
					case MouseEvent.MOUSE_EXITED:
						clearIconState();
						break;
					default:
				}
        	}
        }
    }
    
    /**
     * Holds normal, rollover and pressed variants of one icon and remembers where it was last
     * painted, the only position isHit knows.
     */
    private static class PositionAwareIcon implements Icon {
        public static final int DEFAULT_STATE  = 0;
        public static final int ACTIVE_STATE  = 1;
        public static final int PRESSED_STATE = 2;
        
        private Icon icon;
        private Icon activeIcon;
        private Icon pressedIcon;

        private int state = DEFAULT_STATE;
        
        /**
         * Origin from the latest paintIcon call; both are 0 until the first paint.
         */
        private int x, y;
                
        public PositionAwareIcon(Icon icon) {            
            this.icon = icon;
            this.activeIcon = new RolloverIcon(icon);
            this.pressedIcon = new PressedIcon(icon);
        }
        
        public boolean isHit(Point p) {
            // The size comes from the base icon, so all three variants share one hit rectangle.
            Rectangle rect = new Rectangle(x, y, getIconWidth(), getIconHeight());
            return rect.contains(p);
        }
        
        /**
         * Stores the origin before painting so later hit tests use the place the tab UI just
         * chose.
         */
        public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
            this.x = x;
            this.y = y;
			Icon iconToPaint = null;
            switch (state) {
            case ACTIVE_STATE : iconToPaint = activeIcon;
                          break;
            case PRESSED_STATE: iconToPaint = pressedIcon;
                          break;
            default: iconToPaint = icon;
			}
			iconToPaint.paintIcon(c, g, x, y);
        }
        
        public int getIconWidth() {
            return icon.getIconWidth();
        }
        
        public int getIconHeight() {
            return icon.getIconHeight();
        }
        
        public void setState(int state) {
            this.state = state;
        }
        
        public int getState() {
        	return state;
        }
        
    }
    
    /**
     * The icon passed in is replaced by the close icon, and only when the insert actually
     * increased the tab count.
     */
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
    	int size = super.getTabCount();
    	super.insertTab(title, icon, component, tip, index);
    	if (size < super.getTabCount()) 
		    setIconAt(index, Icons.CLOSE_ICON);
    }
    
    
    /**
     * The actions belong to the current action set and fire while focus is anywhere inside this
     * pane.
     */
    private void registerKeyboardActions() {
    	ActionSet actionSet = CurrentActionSetAccess.getCurrentActionSet();
		registerKeyboardAction( new SelectPrevTabAction(actionSet),
						 		KeyStroke.getKeyStroke("shift F6"),
						 		WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		registerKeyboardAction( new SelectNextTabAction(actionSet),
						 		KeyStroke.getKeyStroke("F6"),
						 		WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    }
    
	private void selectNextTab() {
		// Wraps around: with 3 tabs, next from index 2 gives 0.
		int newIndex = getSelectedIndex() == getTabCount() - 1 ? 0 : getSelectedIndex() + 1;  
		selectTab(newIndex);
	}
	
	private void selectPrevTab() {
		// Wraps around: with 3 tabs, previous from index 0 gives 2.
		int newIndex = getSelectedIndex() == 0 ? getTabCount() - 1 : getSelectedIndex() - 1;  
		selectTab(newIndex);
	}
	         
	private void selectTab(int index) {
		setSelectedIndex(index);
	}
	
	/**
	 * Persistent action with id prev_tab_id and a localized name and tooltip; clone builds the
	 * same action bound to another set.
	 */
	private class SelectPrevTabAction extends AbstractMergeAction.PersistentAction {
		SelectPrevTabAction(ActionSet actions) {
			super (actions, "prev_tab_id", 
						ResourceHelper.getString("ui_i18n", "ApplicationPaneTab.SelectPreviousTabActionNameId", "Previous Tab"),
						ResourceHelper.getString("ui_i18n", "ApplicationPaneTab.SelectPreviousTabTooltipId", "Select previous tab"),
						null);
		}
		
		public AbstractAction clone(ActionSet set) {
			return new SelectPrevTabAction(set);
		}

		public void actionPerformed(ActionEvent e) {
		    selectPrevTab();
		}		
	} 

	/**
	 * Counterpart of SelectPrevTabAction with id next_tab_id, bound to F6.
	 */
	private class SelectNextTabAction extends AbstractMergeAction.PersistentAction {
		SelectNextTabAction(ActionSet actions) {	
			super (actions, "next_tab_id", 
						ResourceHelper.getString("ui_i18n", "ApplicationPaneTab.SelectNextTabActionNameId", "Next Tab"),
						ResourceHelper.getString("ui_i18n", "ApplicationPaneTab.SelectNextTabTooltipId", "Select next tab"),
						null);
		}
		
		public AbstractAction clone(ActionSet set) {
			return new SelectNextTabAction(set);
		}
		
		public void actionPerformed(ActionEvent e) {
		  selectNextTab();
		}		
	}
	 
}
