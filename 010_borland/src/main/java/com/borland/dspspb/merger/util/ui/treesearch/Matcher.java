package com.borland.dspspb.merger.util.ui.treesearch;

/**
 * Decides whether a node's text counts as a hit for the search text.
 */
public interface Matcher {
  /**
   * @param nodeString string dervied from node used to search
   * @param searchString string entered into search component
   */
  public boolean matches(String nodeString, String searchString);
}
