package com.borland.dspspb.merger.mergecomponent.splitpane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Just a wrapper for BasicSplitPane to fix some defects
 */
public class Splitter extends JSplitPane
{
  /**
   * Both panes start empty. Borders are removed from the split pane and from the divider.
   */
  public Splitter(int newOrientation) {
    super(newOrientation, null, null);

    setBorder(BorderFactory.createEmptyBorder());
    setFocusable(false); // we do NOT want enter focus to split pane
    
    Container divider = getDivider();
    if (divider != null) {
      divider.setFocusable(false); // we do NOT want enter focus to split pane divider
      divider.setLayout(new BorderLayout());
      ((BasicSplitPaneDivider)divider).setBorder(BorderFactory.createEmptyBorder());
    }
  }

  /**
   * The argument is ignored. Every UI change installs SplitterUI, and the drag methods below
   * depend on that by casting getUI().
   */
  public void setUI(SplitPaneUI ui) {
    super.setUI(new SplitterUI());

    // remove the inherited "toggleFocus" action, we do not want the split
    // pane to take focus
    getActionMap().getParent().remove("toggleFocus");

    // remove the default mouse handling of the divider
    removeAllMouseListeners(getDivider());
  }
  /**
   * Listeners are removed from snapshot arrays, so removing them during the loop is fine.
   */
  private void removeAllMouseListeners(Component c) {
    MouseListener[] listeners = c.getMouseListeners();
    for (int i = 0; i < listeners.length; i++) {
      c.removeMouseListener(listeners[i]);
    }
    MouseMotionListener[] motionListeners = c.getMouseMotionListeners();
    for (int i = 0; i < motionListeners.length; i++) {
      c.removeMouseMotionListener(motionListeners[i]);
    }
  }

  /**
   * Lays out the split pane and then adjusts the resize weight to the
   * current divider location.
   */
  public void doLayout() {
    super.doLayout();

    correctResizeWeight();
  }
  /**
   * Sets resize weight to the ratio of the divider location to the
   * available space, if the location lies within current bounds.
   */
  private void correctResizeWeight() {
    // Space available to the divider along the split axis. It is negative before the first layout,
    // and then the weight is left unchanged.
    double total = (getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? getWidth() : getHeight()) - getDividerSize();
    if ( total < 0 )
      return;

    int pos = getDividerLocation();
    if ( pos > total )
      return;

      // Example: width 405, divider 5 and location 100 give a weight of 100/400 = 0.25. Resizing
      // then keeps the same proportion.
      double w = (double)pos / ((getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? getWidth() : getHeight()) - getDividerSize());
      if ( w < 0 )
      {
        return;
      }
      else
      {
        setResizeWeight ( w );
      }
  }

  /**
   * Returns divider component to perform some manipulations
   * on divider or split pane level.
   */
  public Container getDivider() {
    // Returns null when no child is a BasicSplitPaneDivider. The constructor checks for that.
    int nComponents = getComponentCount();
    for (int i = 0; i < nComponents; i++) {
      Component component = getComponent(i);
      if (component instanceof BasicSplitPaneDivider)
        return (Container)component;
    }
    return null;
  }

  /**
   * These methods are needed for SplitterUI dragging implementation.
   */
  void startDragging() { ((SplitterUI)getUI()).startDragging();}
  /**
   * Like startDragging, these casts rely on setUI always installing SplitterUI.
   */
  void dragDividerTo(int location) { ((SplitterUI)getUI()).dragDividerTo(location); }
  void finishDraggingTo(int location) { ((SplitterUI)getUI()).finishDraggingTo(location); }
}
