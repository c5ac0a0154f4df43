/*
 * Keeps one shared frame factory, which subclasses can replace through setInstance, and builds a
 * default factory on first request. The default looks up a host window in the options; with one,
 * it copies the MODAL flag (default false) under the frame's own key and builds a frame owned by
 * that window, otherwise a standalone frame.
 */
package com.borland.dspspb.merger.view;

import com.borland.dspspb.util.helpers.MapHelper;

import java.awt.Window;
import java.util.Map;

/**
 *  <p>Generalized factory for <tt>ApplicationFrame</tt>s, with a default
 * provided to minimize the effort required for standalone apps.
 *
 *
 */
public abstract class ApplicationFrameFactory
{
	public static Object HOST_WINDOW= new Object();
	public static Object MODAL= new Object();

	private static ApplicationFrameFactory __instance=null;

	protected static void setInstance(ApplicationFrameFactory instance)
	{
		__instance= instance;
	}

	public static ApplicationFrameFactory getInstance()
	{
		// Created lazily on the first call; a later setInstance replaces it.
		if (__instance == null)
		{
			__instance= new ApplicationFrameFactory()
			{
				@Override public ApplicationFrame createApplicationFrame(Map options)
				{
					Window parentFrame= (Window)MapHelper.getObject(options, HOST_WINDOW, Window.class);
					if (parentFrame != null)
					{
						MapHelper.putBoolean(options, DefaultApplicationFrame.MODAL, MapHelper.getBoolean(options, MODAL, false));
						return new DefaultApplicationFrame(parentFrame, null, options);
					}
					else return new DefaultApplicationFrame();
				}
			};
		}

		return __instance;
	}

	public ApplicationFrame createApplicationFrame()
	{
		return createApplicationFrame(null);
	}

	public abstract ApplicationFrame createApplicationFrame(Map options);
}
