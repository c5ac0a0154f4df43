/*
 * Supplies one shared factory for MergerUI objects. Subclasses can install their own with
 * setInstance; otherwise the first getInstance call creates a default factory that builds
 * DefaultMergerUI.
 */
package com.borland.dspspb.merger.mergecomponent;

public abstract class MergerUIFactory {
  private static MergerUIFactory __instance;

  protected static void setInstance(MergerUIFactory instance) {
    __instance = instance;
  }

  public static MergerUIFactory getInstance() {
    if(__instance == null) {
      __instance = new MergerUIFactory() {
        public MergerUI createMergerUI(MergeComponentContainer container, int mergeType) {
          return new DefaultMergerUI(container, mergeType);
        }
      };
    }    

    return __instance;
  }

  public MergerUI createMergerUI(MergeComponentContainer container) {
    // Uses merge type 2 when the caller gives none.
    return createMergerUI(container, 2);
  }

  public abstract MergerUI createMergerUI(MergeComponentContainer container, int mergeType);
}
