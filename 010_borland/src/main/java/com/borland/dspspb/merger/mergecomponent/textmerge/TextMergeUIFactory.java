/*
 * Holds one process-wide TextMergeUIFactory. A subclass can install itself with setInstance;
 * otherwise getInstance creates a default on first use, whose createTextMergeUI builds a
 * DefaultTextMergeUI for the given view type. The no-argument createTextMergeUI passes view type
 * 2.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

public abstract class TextMergeUIFactory {
	static private TextMergeUIFactory __instance;

	static protected void setInstance(TextMergeUIFactory instance) {
		__instance = instance;
	}

	static public TextMergeUIFactory getInstance() {
		if (__instance == null) {
			__instance = new TextMergeUIFactory() {
				public TextMergeUI createTextMergeUI(int viewType) {
					return new DefaultTextMergeUI(viewType);
				}
			};
		}
		return __instance;
	}

	public TextMergeUI createTextMergeUI() {
		return createTextMergeUI(2);
	}

	public abstract TextMergeUI createTextMergeUI(int i);
}
