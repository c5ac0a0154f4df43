/*
 * Replaces the default divider mouse handling of registered Splitter panes with its own press,
 * drag and release logic. register strips every other mouse and motion listener from the divider
 * and installs one shared handler. It repeats this whenever the pane fires a "UI" property change,
 * since a new UI brings a new divider with its own listeners. The handler routes presses to
 * initDrag, drags to drag and releases to finishDrag, which create, feed and end a single
 * SplitPaneDragSession shared by all registered panes. The session clamps the divider position and
 * calls the Splitter's startDragging, dragDividerTo and finishDraggingTo in that order.
 */
package com.borland.dspspb.merger.mergecomponent.splitpane;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

class SplitPaneDragSupport
{
  /**
   * One handler object serves both listener roles on every registered divider, so the identity
   * checks in updateDividerMouseListeners can find it.
   */
  private MouseHandler _mouseHandler;
  private PropertyChangeListener _propertyChangeListener;

  /**
   * At most one drag is tracked at a time across all registered panes; null when no drag has been
   * started or the last one has ended.
   */
  private SplitPaneDragSession _dragSession;

  public SplitPaneDragSupport() {
    _mouseHandler = new MouseHandler();
    _propertyChangeListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // JComponent.setUI fires this property, and reinstalling the handler here keeps the new
        // UI's own divider listeners from taking effect.
        if ("UI".equals(evt.getPropertyName())) {
          Splitter splitter = (Splitter)evt.getSource();

          uiChanged(splitter);
        }
      }
    };
    _dragSession = null;
  }
  
  public void register(Splitter splitter) {
    updateDividerMouseListeners(splitter);
    
    splitter.addPropertyChangeListener(_propertyChangeListener);
  }
  
  public void unregister(Splitter splitter) {
    splitter.removePropertyChangeListener(_propertyChangeListener);
    
    Component divider = splitter.getDivider();
    divider.removeMouseListener(_mouseHandler);
    divider.removeMouseMotionListener(_mouseHandler);
  }
  
  private void uiChanged(Splitter splitter) { updateDividerMouseListeners(splitter); }

  private void updateDividerMouseListeners(Splitter splitter) {
    // leave only our own handler on the divider
    Component divider = splitter.getDivider();
    
    // Every listener other than our handler is removed, and the handler is added only if absent,
    // so repeated calls never stack duplicates.
    boolean alreadyHasListener = false;
    MouseListener[] listeners = divider.getMouseListeners();
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == _mouseHandler)
        alreadyHasListener = true;
      else
        divider.removeMouseListener(listeners[i]);
    }
    if (!alreadyHasListener)
      divider.addMouseListener(_mouseHandler);

    alreadyHasListener= false;
    MouseMotionListener[] motionListeners = divider.getMouseMotionListeners();
    for (int i = 0; i < motionListeners.length; i++) {
      if (motionListeners[i] == _mouseHandler)
        alreadyHasListener = true;
      else
        divider.removeMouseMotionListener(motionListeners[i]);
    }
    if (!alreadyHasListener)
      divider.addMouseMotionListener(_mouseHandler);
  }

  private class MouseHandler implements MouseListener, MouseMotionListener
  {
    public void mouseClicked(MouseEvent e) { }
    public void mousePressed(MouseEvent e) {
      initDrag(e.getComponent(), e.getPoint());
    }
    public void mouseReleased(MouseEvent e) {
      finishDrag(e.getComponent(), e.getPoint());
    }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mouseDragged(MouseEvent e) {
      drag(e.getComponent(), e.getPoint());
    }
    public void mouseMoved(MouseEvent e) { }
  }

  /**
   * Handle mouse was pressed on the divider
   */
  private void initDrag(Component divider, Point point) {
    // A session still open, for example when no release arrived, is ended before a new one starts.
    if (_dragSession != null) {
      _dragSession.finishDrag();
      _dragSession = null;
    }

    Splitter splitter = getSplitter(divider);
    // Presses on a component whose parent is not a Splitter start no drag.
    if (splitter == null) return;

    _dragSession = new SplitPaneDragSession(splitter, point);
  }

  /**
   * Handle mouse was dragged on the divider
   */
  private void drag(Component divider, Point point) {
    if (_dragSession == null) return;

    Splitter splitter = getSplitter(divider);
    // If the event comes from another pane's divider, the current drag is ended at its last
    // location and later drags are ignored until the next press.
    if (splitter != _dragSession.getSplitter()) {
      _dragSession.finishDrag();
      _dragSession = null;
      return;
    }

    _dragSession.drag(point);
  }

  /**
   * Handle mouse was released on the divider
   */
  private void finishDrag(Component divider, Point point) {
    if (_dragSession == null) return;

    Splitter splitter = getSplitter(divider);
    // The release point is applied only when it belongs to the session's own pane; the session is
    // ended and cleared in every case.
    if (_dragSession.getSplitter() == splitter)
      _dragSession.drag(point);

    _dragSession.finishDrag();
    _dragSession = null;
  }
  
  /**
   * The divider is a direct child of the split pane, so its parent is the pane it belongs to.
   */
  private Splitter getSplitter(Component divider) {
    if (divider == null) return null;

    Component parentComponent = divider.getParent();
    if (!(parentComponent instanceof Splitter)) return null;
    
    return (Splitter)parentComponent;
  }

  /**
   * Holds one drag: the pane, the press point, the divider's starting position, the allowed range
   * and the last clamped location, all measured along the split axis (x for horizontal splits, y
   * for vertical).
   */
  private static class SplitPaneDragSession {
    private final static int DRAG_INITIALIZED = 0;
    private final static int DRAG_IN_PROGRESS = 1;

    private int _state;
    
    private Splitter _splitter;
    
    /**
     * _offset is the press coordinate inside the divider; _dividerPosition is the divider's
     * location in the pane at the time of the press.
     */
    private int _offset;
    private int _dividerPosition;
    private int _lastLocation;

    private int _min;
    private int _max;

    public SplitPaneDragSession(Splitter splitter, Point point) {
      _splitter = splitter;
      _state = DRAG_INITIALIZED;

      _offset = isHorizontal() ? point.x : point.y;
      _dividerPosition = isHorizontal() 
                           ? _splitter.getDivider().getX() 
                           : _splitter.getDivider().getY();
      
      initMinMax(splitter);
    }
    
    private boolean isHorizontal() {
      return _splitter.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
    }
    
    private void initMinMax(Splitter splitter) {
      int dividerSize = _splitter.getDividerSize();
      Insets insets   = _splitter.getInsets();
      Component leftComponent = _splitter.getLeftComponent();
      Component rightComponent = _splitter.getRightComponent();
      
      // The lower bound keeps the left or top component at its minimum size; example: inset 2 and
      // minimum width 80 give _min 82.
      _min = isHorizontal()
               ? insets.left + leftComponent.getMinimumSize().width
               : insets.top + leftComponent.getMinimumSize().height;
      
      // When the right side is itself a Splitter, room is reserved for both of its children, each
      // at least 1 pixel, and insets and divider size are counted twice. Example: width 500, right
      // inset 0, nested minimums 100 and 50, divider 5 give _max 500 - 0 - 150 - 10 = 340.
      if (rightComponent instanceof Splitter) {
        Splitter rightSplitter = (Splitter)rightComponent;
        Component splitterComponent = rightSplitter.getLeftComponent();
        int componentPart = 1;
        if (splitterComponent != null)
          componentPart = Math.max(
                              isHorizontal() 
                                ? splitterComponent.getMinimumSize().width
                                : splitterComponent.getMinimumSize().height,
                              componentPart);
        splitterComponent = rightSplitter.getRightComponent();
        if (splitterComponent != null) 
          componentPart += Math.max(
                              isHorizontal() 
                                ? splitterComponent.getMinimumSize().width 
                                : splitterComponent.getMinimumSize().height,
                              1);
        
        _max = isHorizontal()
                 ? splitter.getWidth() - insets.right*2 - componentPart - dividerSize*2
                 : splitter.getHeight() - insets.bottom*2 - componentPart - dividerSize*2;
      } else {
        // A single right component keeps at least 1 pixel, or its minimum size if larger; example:
        // width 500, inset 0, minimum 100, divider 5 give _max 395.
        int componentPart = 1;
        if (rightComponent != null)
          componentPart = Math.max(
                             isHorizontal()
                               ? rightComponent.getMinimumSize().width
                               : rightComponent.getMinimumSize().height,
                             componentPart);
        _max = isHorizontal()
                 ? splitter.getWidth() - insets.right - componentPart - dividerSize
                 : splitter.getHeight() - insets.bottom - componentPart - dividerSize;
      }
    }
    
    public Splitter getSplitter() { return _splitter; }
    
    public void drag(Point point) {
      switch (_state) {
        case DRAG_INITIALIZED:
          // Moves of under 5 pixels from the press point are ignored, so a plain click does not
          // start a drag; once past that, the state changes and control falls through into the
          // next case, as there is no break.
          if (Math.abs((isHorizontal() ? point.x : point.y) - _offset) < 5) return; // active dragging behavior
          _state = DRAG_IN_PROGRESS;
          _splitter.startDragging();
          
        case DRAG_IN_PROGRESS:
          // The event point is relative to the divider, so adding the divider's current position
          // gives a location in the pane; example: divider at x 200 and point x 10 give 210, which
          // is then clamped to _min.._max.
          _lastLocation = (isHorizontal() ? point.x : point.y) + 
                                 (isHorizontal() 
                                     ? _splitter.getDivider().getX() 
                                     : _splitter.getDivider().getY());
          _lastLocation = getNeededLocation(_lastLocation);
          
          _splitter.dragDividerTo(_lastLocation);
      }
    }
    
    public void finishDrag() {
      // A press without real movement never called startDragging, so there is nothing to finish.
      if (_state == DRAG_INITIALIZED) return;
      
      Component right = _splitter.getRightComponent();
      if (right instanceof Splitter) {
        Splitter rightSplitter = (Splitter)right;
        
        // A nested right splitter gets a resize weight of 1.0, so in JSplitPane terms its left
        // component takes the extra space.
        rightSplitter.setResizeWeight(_lastLocation > _dividerPosition ?1.:1.);
      }
      
      _splitter.finishDraggingTo(_lastLocation);
    }
    
    private int getNeededLocation(int location) {
      // Clamps into [_min, _max]; if _max falls below _min, _min wins because the max is taken
      // last.
      return Math.max(_min, Math.min(_max, location));
    }
  }
}
