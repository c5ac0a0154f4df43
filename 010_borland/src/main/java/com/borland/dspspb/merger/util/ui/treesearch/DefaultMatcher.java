/*
 * Case-insensitive prefix match: an empty search string matches every node.
 */
package com.borland.dspspb.merger.util.ui.treesearch;

public class DefaultMatcher implements Matcher {
  public boolean matches(String nodeString, String searchString) {
    return nodeString.toLowerCase().startsWith(searchString.toLowerCase());
  }
}
