package com.borland.cylavan.gui.model;

/**
*  Interface used by model functions to wrap generic functions
*  for a specific tree mechanism usable by the generic modelling functions.
**/
public interface TreeBuilder {
  /**
   * Returns a node of the concrete tree mechanism wrapping userObj; that node is what is later
   * passed to addChild.
   */
  Object createNode(Object userObj);

  /**
  * Add the new child to the parent.
  **/
  void addChild(Object parent,Object child);
}
