/*
 * Receives check-in events through two callbacks, each given a CheckinEvent wrapper.
 */
package com.caltalix.cylavan;

public interface CheckinListener extends java.util.EventListener
{
	void onStartFile(CheckinEvent e);

	void onNotifyProgress(CheckinEvent e);
}
