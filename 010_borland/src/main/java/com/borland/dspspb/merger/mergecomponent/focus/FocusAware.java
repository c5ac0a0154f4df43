package com.borland.dspspb.merger.mergecomponent.focus;

/**
 * A interface for components that will be used in focus
 * traversal.  They allow the MergeFocusTraversalPolicy to
 * be a little bit more dynamic in deciding the focusability
 * of various components in the merger (such as a scroller arrow
 * button).
 */
public interface 
    FocusAware
  {
  
  /**
   * Allows the focus traversal policy to determine the focusability
   * of a component when the corresponding component may be in or out
   * of play at certain times.
   * <p>
   * When an implementor of this interface may not be in the focus stream
   * this method should implement whatever logic is needed to exclude itself
   * from that focus stream.
   * @return see if the component that this widget controls may have focus
   *   
   */
  boolean mayHaveFocus();
  }
