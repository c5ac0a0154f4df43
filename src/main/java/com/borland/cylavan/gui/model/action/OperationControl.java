/*
 * Declares the progress front end an operation drives. OperationLoggingContext pauses statistics
 * around warn and reportNotDone calls made through it.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * Interface that allows operations to control the
 * front end during performance. 
 * 
 */
public interface OperationControl 
{
    public boolean isCanceled();
	public void start(String title, int size, Runnable thread);
	public void next(String name);
	public void reportNotDone(String itemNames);
	public void done();
	public void userCancled();
	public boolean isVisible();
	public void waitForVisible();
	public void warn(String key, String value, String specialMessage);
	/**
	 * When this returns null, Operation.getValidHandler falls back to the handler it was given.
	 */
	public ErrorHandler getErrorHandler();
    public void setSubTitle(final String subTitle);
    public void updateProgress(final String subTitle, final int value, final int max);
}
