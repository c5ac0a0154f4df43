/*
 * Holds one shared factory for tree merge UIs. If none has been set, the first getInstance call
 * installs a default one that builds DefaultTreeMergeUI.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

public abstract class TreeMergeUIFactory {

  private static TreeMergeUIFactory __instance = null;

  /**
   * A later call replaces any current factory, and passing null makes the next getInstance create
   * the default again.
   */
  protected static void setInstance(TreeMergeUIFactory factory) {
    __instance = factory;
  }

  public static TreeMergeUIFactory getInstance() {
    if(__instance == null) {
      __instance = new TreeMergeUIFactory() {
        public TreeMergeUI createTreeMergeUI(int mergeType) {
          return new DefaultTreeMergeUI(mergeType);
        }
      };
    }
    return __instance;
  }

  public abstract TreeMergeUI createTreeMergeUI(int mergeType);
}
