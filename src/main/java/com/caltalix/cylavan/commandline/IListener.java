/*
 * Listener callbacks around adding and checking in files: a boolean hook before each action and a
 * notification after it.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;

import java.util.EventListener;

public interface IListener extends EventListener
{
	public boolean preFileAdd(File f);
	public void onFileAdded(File f);
	public boolean preFileCheckin(File f);
	public void onFileCheckedIn(File f);
}
