package com.cylavan.importexport.listeners;

import java.util.EventListener;

/**
 * Notified when options change.
 */
public interface OptionsListener extends EventListener{
	/**
	 * Called with an event whose flags say which options changed.
	 */
	void optionsChanged(OptionChangeEvent oce);
}
