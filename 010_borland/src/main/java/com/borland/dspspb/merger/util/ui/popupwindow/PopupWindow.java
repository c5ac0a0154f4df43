package com.borland.dspspb.merger.util.ui.popupwindow;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Popup windows is simple swing component which can supports popup windows
 * behaviour.
 *
 */
public class PopupWindow extends JPanel{

    /**Popup window will be strteched along X axis.*/
    public static final int X_AXIS = 0;

    /**Popup window will be strteched along Y axis.*/
    public static final int Y_AXIS = 1;

    /**Component which is parent of menu.*/
    private Component _component;

    /**
     * Flag indicating that <code>PopupWindow</code> can be shown.
     * It's true when there is window.
     */
    private boolean _showable;

    /**
     * flag indicating that we are disposed.
     */
    private boolean _disposed;

    /**Listener of hierarchy (it will tell that window is top level).*/
    private HierarchyListener _componentHierarchyListener;

    /** Listener of hierarchy bounds - it tells us that corner or size of focus changed. */
    private HierarchyBoundsListener _componentHierarchyBoundsListener;

    /**Listener of component - it tells us when component is moved, resized, shown or hidden.*/
    private ComponentListener _componentListener;

    /**List of client which are listening menu for state changes.*/
    private EventListenerList _listenerList;

    /**
     * Popup layer which holds popup. It's null when popup is not shown.
     */
    private PopupLayer _popupLayer;

    /**Set of window flags and properties.*/
    private int _stretchAxis;

    private Rectangle _focusOfUserAttention;

    private boolean _stuckToFocusOfUserAttention;

    private Insets _windowInsets;

    /**
     * Creates pop up with defailt properties and with specified menu component.
     * @param component component which will be used to determin hierarchy if needed.
     */
    public PopupWindow(Component component){
        // Defaults: insets of 5 on every side, stretch along X, not stuck to the focus.
        this(component, new Insets(5, 5, 5, 5), X_AXIS, false);
    }

    public PopupWindow(Component component, Insets insets,
            int stretchAxis, boolean stuckToFocusOfUserAttention){

        _component = component;

        // X_AXIS matches the field default and returns early; values other than X_AXIS or Y_AXIS
        // throw. The stuck flag starts inverted, so setStuckToFocusOfUserAttention always
        // applies the matching alignments.
        setStretchAxis(stretchAxis);
        _stuckToFocusOfUserAttention = ! stuckToFocusOfUserAttention;
        setStuckToFocusOfUserAttention(stuckToFocusOfUserAttention);
        setWindowInsets(insets);

        _disposed = false;

        // Sets _showable once; the listeners added next keep it current.
        analyseShowable();
        addListeners();

        // Every updateLocation call before the first show is a no-op, because _popupLayer is still
        // null.
        setVisible(false);

    }

    /**
     * Dispose this pop up window. Removes its listener. Realising stateholders can't
     * perform more stateChanging operations.
     */
    public void dispose(){

        //It is POSSIBLE to dispose while not hiding
        if(isShowing()){
            setVisible(false);
        }

        removeListeners();

        // From here isShowable reports false.
        _disposed = true;
    }

    /**
     * Overridden only to delegate.
     */
    public void setVisible(boolean newVisible){
        //in all other cases JComponent is OK
        //JComponent is not shown with use of its setVisible
        super.setVisible(newVisible);
    }

    /**
     * Show popup.
     * @throws IllegalStateException if popup cannot be shown.
     *
     */
    public void show(){
        //shuld NEVER be frequent
        if( ! _showable){
            // Thrown when no visible window ancestor with a peer was found at the last analysis.
            throw new IllegalStateException();
        }

        // Already in a layer; adding it again would re-parent it.
        if(isShowing()){
            //don't event mekes no sense
            return;
        }

        // Throws IllegalStateException if the hierarchy stopped qualifying after the last
        // analysis.
        _popupLayer = PopupLayer.getPopupLayer(this);
        _popupLayer.add(this);

        //update position, cuz we have new size at least
        updateLocation();

        //performs visible flags and repaings
        super.show();

        firePopupWindowShown(PopupWindowEvent.USER_MODIFIER);

    }

    /**
     * Default hide method, actually does hide window with <code>USER_MODIFIER<code> flag.
     */
    public void hide(){
        hide(false);
    }

    /**
     * Hide pop up. For internal using, allows to pass modifiers for PopupWindowEvent
     * (<code>User/System</code>).
     * @param systemEvent true if system event handling causes hiding
     *
     */
    void hide(boolean systemEvent){

        // Hides first, so the popup is hidden even when it was never added to a layer.
        super.hide();

        if(_popupLayer == null){
            //might be this method is called when menu not showing
            return;
        }

        int modifier = 0;
        if(systemEvent){
            modifier = PopupWindowEvent.SYSTEM_MODIFIER;
        }else{
            modifier = PopupWindowEvent.USER_MODIFIER;
        }

        // The last popup out disposes the layer; the next show creates a new one.
        _popupLayer.remove(this);
        if(_popupLayer.getComponentCount() == 0){
            _popupLayer.dispose();
        }
        _popupLayer = null;

        // Runs after _popupLayer is cleared, so a listener may call show() again.
        firePopupWindowClosed(modifier);
    }

    /**
     * Test that popups can be shown for this component.
     * @return <code>true</code> if <code>PopupWindow</code> can be shown
     */
    public boolean isShowable(){
        return ! _disposed && _showable;
    }

    /**
     * Add listener for popup window events.
     * @param listener <code>PopupWindowListener</code>
     */
    public void addPopupWindowListener(PopupWindowListener listener){

        // Created lazily; the fire methods return early while it is null.
        if(_listenerList == null){
            _listenerList = new EventListenerList();
        }

        _listenerList.add(PopupWindowListener.class, listener);
    }

    /**
     * Remove listener for propup window events.
     * @param listener <code>PopupWindowListener</code>
     */
    public void removePopupWindowListener(PopupWindowListener listener){
        if(_listenerList == null){
            //nothing to remove
            return;
        }
        _listenerList.remove(PopupWindowListener.class, listener);
    }

    public int getStretchAxis() {
        return _stretchAxis;
    }

    public void setStretchAxis(int stretchAxis) {
        // An unchanged value skips relayout. An unknown value throws and leaves the axis as it
        // was.
        if(stretchAxis == _stretchAxis){
            return;
        }

        switch(stretchAxis){
            case X_AXIS:
            case Y_AXIS:{
                _stretchAxis = stretchAxis;
                updateLocation();
            }break;
            default:{
                throw new IllegalArgumentException();
            }
        }
    }

    public Rectangle getFocusOfUserAttention() {
        if(_focusOfUserAttention == null){
            return null;
        }

        // A copy, so layout can shift it in place.
        return new Rectangle(_focusOfUserAttention);
    }

    public void setFocusOfUserAttention(Rectangle rectangle) {
        _focusOfUserAttention = rectangle;
        updateLocation();
    }

    public void setStuckToFocusOfUserAttention(boolean stuck){
        if(_stuckToFocusOfUserAttention == stuck){
            return;
        }

        _stuckToFocusOfUserAttention = stuck;
        // Stuck popups align at 0.5 around the focus; others use 0, the leading edge of the
        // placement area.
        if(_stuckToFocusOfUserAttention){
            setAlignmentY(0.5f);
            setAlignmentX(0.5f);
        }else{
            setAlignmentY(0f);
            setAlignmentX(0f);
        }
        updateLocation();
    }

    public boolean isStuckToFocusOfUserAttention(){
        return _stuckToFocusOfUserAttention;
    }

    //TODO create separate insets wrapper class
    public Insets getWindowInsets() {
        if(_windowInsets == null){
            return new Insets(0, 0, 0, 0);
        }

        // Returns the stored instance rather than a copy; layout only reads it.
        return _windowInsets;
    }

    public void setWindowInsets(Insets newWindowInsets) {
        _windowInsets = newWindowInsets;
        updateLocation();
    }

    /**
     * Overridden so alignment changes relayout a shown popup.
     */
    public void setAlignmentX(float alignmentX){
        super.setAlignmentX(alignmentX);
        updateLocation();
    }

    public void setAlignmentY(float alignmentY){
        super.setAlignmentY(alignmentY);
        updateLocation();
    }

    protected Component getComponent() {
        return _component;
    }

    /**
     * Remove all listeners and set their references to <code>null</code>.
     */
    protected void removeListeners(){

        // Must undo exactly what addListeners registered on _component.
        _component.removeComponentListener(_componentListener);
        _componentListener = null;

        _component.removeHierarchyBoundsListener(_componentHierarchyBoundsListener);
        _componentHierarchyBoundsListener = null;

        _component.removeHierarchyListener(_componentHierarchyListener);
        _componentHierarchyListener = null;

    }

    /**
     * Add all needed listeners.
     */
    protected void addListeners(){
        _componentHierarchyListener = new HierarchyListener(){
            public void hierarchyChanged(HierarchyEvent hierarchyEvent){
                //showing state of the component changed
                if((hierarchyEvent.getChangeFlags()
                        & HierarchyEvent.SHOWING_CHANGED) != 0){
                    analyseShowable();
                }
            }
        };

        _component.addHierarchyListener(_componentHierarchyListener);

        // An ancestor move or resize shifts the component in layered pane coordinates, so the
        // popup must be placed again.
        _componentHierarchyBoundsListener = new HierarchyBoundsListener(){
            public void ancestorResized(HierarchyEvent hierarchyEvent){
                updateLocation();
            }
            public void ancestorMoved(HierarchyEvent hierarchyEvent){
                updateLocation();
            }
        };
        _component.addHierarchyBoundsListener(_componentHierarchyBoundsListener);

        // Hide and show events may change whether a window is found; move and resize only need
        // placement.
        _componentListener = new ComponentListener(){
            public void componentMoved(ComponentEvent componentEvent){
                updateLocation();
            }
            public void componentHidden(ComponentEvent componentEvent){
                analyseShowable();
            }
            public void componentResized(ComponentEvent componentEvent){
                updateLocation();
            }
            public void componentShown(ComponentEvent componentEvent) {
                analyseShowable();
            }
        };
        _component.addComponentListener(_componentListener);
    }

    /**
     * Fire popup window shown event.
     * @param modifier user or system modifier
     */
    private void firePopupWindowShown(int modifier){
        if(_listenerList == null){
            return;
        }
        PopupWindowEvent popupEvent = new PopupWindowEvent(
                this, PopupWindowEvent.WINDOW_SHOWN, modifier);
        Object[] listeners = _listenerList.getListenerList();
        for(int i = listeners.length-2; i >= 0; i -= 2){
            if(listeners[i] == PopupWindowListener.class){
                ((PopupWindowListener)listeners[i+1]).windowShown(popupEvent);
            }
        }
    }

    /**
     * Fire popup window closed event.
     * @param modifier user or system modifier
     */
    private void firePopupWindowClosed(int modifier){
        if(_listenerList == null){
            return;
        }
        PopupWindowEvent popupEvent = new PopupWindowEvent(
                this, PopupWindowEvent.WINDOW_CLOSED, modifier);
        Object[] listeners = _listenerList.getListenerList();
        // EventListenerList stores class/listener pairs; the walk runs backwards over the pairs,
        // so the latest added listener hears first.
        for(int i = listeners.length-2; i >= 0; i -= 2){
            if(listeners[i] == PopupWindowListener.class){
                ((PopupWindowListener)listeners[i+1]).windowClosed(popupEvent);
            }
        }
    }

    /**
     * Runs on construction and when the component's showing state changes. When no window
     * qualifies, a visible popup is hidden as well.
     */
    private void analyseShowable(){

        if(PopupLayer.canCreatePopupLayer(this)){
            //there is window
            _showable = true;
        }else{
            if(isShowing()){
                //there is no window
                setVisible(false);
            }
            _showable = false;
        }
    }


    /**
     * A no-op unless shown. Revalidating the layer makes PopupLayerLayout place the popup again.
     */
    private void updateLocation(){
        if(_popupLayer == null){
            //nothing to do
            return;
        }
        //PENDING parent component parent validation
        _popupLayer.revalidate();
        _popupLayer.repaint();
    }
}
