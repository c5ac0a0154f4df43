package com.borland.dspspb.merger.util.ui.popupwindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;

/**
 * Popup layer.
 *
 */
class PopupLayer extends JPanel{

    /**
     * The JLayeredPane layer index; higher layers paint above lower ones. At 50 the popups sit
     * above DEFAULT_LAYER (0) content and below PALETTE_LAYER (100).
     */
    private static int POPUP_LAYER_LEVEL = 50;

    private ComponentListener _layeredPaneComponentListener;

    private JLayeredPane _layeredPane;

    private Window _window;

    /**
     * Temp component size, just to don't create new Dimension anytime.
     */
    private Dimension _tempLayeredPaneSize = new Dimension();

    /**
     * Test is we can show popups for specified component. This method is called
     * from <code>PopupWindow.analyseShowable</code> when recalculation
     * of components hierarchy is needed.
     * @param window <code>PopupWindow</code> whose corresponding <code>Component</code> is checked
     * @return <code>true</code> if we successful found top window on component hierarchy
     */
    public static boolean canCreatePopupLayer(PopupWindow window){
        Component component = window.getComponent();

        // The first invisible or peerless ancestor disables popups, and the first JWindow, JFrame
        // or JDialog enables them. A null component or a chain with no such window gives false.
        for(Component currentComponent = component; currentComponent != null;
                currentComponent = currentComponent.getParent()){
            if(!currentComponent.isVisible() || !currentComponent.isDisplayable()){
                //disable popup window
                return false;
            } else if(currentComponent instanceof JWindow
                    || currentComponent instanceof JFrame
                    || currentComponent instanceof JDialog){
                //TODO do some additional check for component on higher levels
                return true;
            }
        }
        //there are no more window parents
        return false;
    }

    /**
     * Get popup layer for a <code>PopupWindow</code>.
     * @param window <code>PopupWindow</code> whose corresponding <code>Component</code> is used
     * @return popup layer
     */
    public static PopupLayer getPopupLayer(PopupWindow window){
        Component component = window.getComponent();

        // Same walk as canCreatePopupLayer, but it throws instead of returning false. The two must
        // agree, because show() calls this only after that check passed.
        for(Component currentComponent = component; currentComponent != null;
                currentComponent = currentComponent.getParent()){
            if(!currentComponent.isVisible() || !currentComponent.isDisplayable()){
                //disable popup window
                throw new IllegalStateException();
            } else if(currentComponent instanceof JWindow
                    || currentComponent instanceof JFrame
                    || currentComponent instanceof JDialog){
                //TODO do some additional check for component on higher levels
                return getPopupLayer((Window)currentComponent);
            }
        }
        //there are no more window parents
        throw new IllegalStateException();
    }

    /**
     * Get or create popup layer for specified <code>Window</code>.
     * @param window <code>Window</code>
     * @return corresponding popup layer
     */
    private static PopupLayer getPopupLayer(Window window){
        // The cast holds because only JWindow, JFrame or JDialog reach here. The first PopupLayer
        // found is reused, so all popups of one window share a single layer.
        JLayeredPane layeredPane = ((RootPaneContainer)window).getLayeredPane();
        int componentCount = layeredPane.getComponentCount();
        for(int i = 0; i < componentCount; i++){
            Component component = layeredPane.getComponent(i);
            if(component instanceof PopupLayer){
                return (PopupLayer)component;
            }
        }
        //if no popup layer found, create it
        return new PopupLayer(window);
    }

    /**
     * Creates new pupup layer adding it to layerd pane of specified window.
     * @param window <code>Window</code>
     */
    private PopupLayer(Window window){
        super();

        setLayout(new PopupLayerLayout());
        setOpaque(false);

        // Starts with zero bounds; adjustBounds gives the real size once the layer is in the
        // layered pane.
        reshape(0,0,0,0);

        _window = window;
        _layeredPane = ((RootPaneContainer)window).getLayeredPane();
        // Must come before adjustBounds and addListeners, which both read _layeredPane.
        _layeredPane.add(this, new Integer(POPUP_LAYER_LEVEL));
        //setting size and boudns
        adjustBounds();
        //adding listeners
        addListeners();
    }

    private void removePopups(){
        int componentCount = getComponentCount();
        for(int i = componentCount-1; i >= 0; i--){
            Component component = getComponent(i);
            if(component instanceof PopupWindow){
                ((PopupWindow)component).hide(true);
            }
        }
    }

    /**
     * Dispose popup layer, removes listeners, removes itself from layered
     * pane.
     */
    void dispose(){
        // Called when the last popup leaves the layer. The listener goes first, so no resize
        // callback runs against the nulled pane. A disposed layer is not found again, so
        // getPopupLayer creates a fresh one.
        removeListeners();
        _layeredPane.remove(this);
        // Redraws the area the layer covered.
        _layeredPane.revalidate();
        _layeredPane.repaint();

        _window = null;
        _layeredPane = null;
    }

    /**
     * Get corresponding layered pane.
     * @return layered pane
     */
    JLayeredPane getLayeredPane() {
        return _layeredPane;
    }

    /**
     * Add all needed listeners.
     */
    private void addListeners(){
        // JLayeredPane places children only by their own bounds, so the layer tracks pane resizes
        // itself to keep covering the whole pane.
        _layeredPaneComponentListener = new ComponentAdapter(){
            public void componentResized(ComponentEvent event){
                //PENDING Compare old and new or just set?
                adjustBounds();
            }
        };

        _layeredPane.addComponentListener(_layeredPaneComponentListener);
    }

    /**
     * Removes all listeners and set their references to <code>null</code>.
     */
    private void removeListeners(){
        _layeredPane.removeComponentListener(_layeredPaneComponentListener);
        _layeredPaneComponentListener = null;
    }

    /**
     * Adjust bounds of popup layer. Uses size of layered pane to set bounds of layer.
     * For this does size = getSize(temp) and setBounds(0, 0, size).
     */
    private void adjustBounds(){
        // getSize fills the shared Dimension instead of allocating one per resize.
        Dimension size = _layeredPane.getSize(_tempLayeredPaneSize);
        setBounds(0, 0, size.width, size.height);
    }
}
