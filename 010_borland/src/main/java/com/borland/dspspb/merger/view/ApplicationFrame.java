package com.borland.dspspb.merger.view;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.util.Option;

/**
 * <p>Title: Merger</p>
 *
 *    <br>So, the <em>frame</em> of the <em>merger</em> is really the
 *    host to a settable number of <em>views</em>, which are the presentation
 *    mechanism for the various modes/functionalities of the application.
 *
 *    <br>The <em>frame</em> itself also has a name, which can be read and set.
 *
 * <p>Also one should see the <em>DefaultApplicationFrame</em> class, as the most
 *    easy manner of obtaining what one needs out of a class that implements this
 *    interface.
 *
 */
public interface ApplicationFrame extends ApplicationView
{
	public static Option.BooleanOption IS_MAXIMIZED= new Option.BooleanOption("is_merger_maxinimzed", false);
	/**
	 * The default comes from DefaultApplicationFrame.getFrameBounds() once, when this interface is
	 * initialized, so later changes there do not reach it.
	 */
	public static Config.RectangleOption VIEW_BOUNDS= new Config.RectangleOption("merge_bounds", DefaultApplicationFrame.getFrameBounds());


	public String getApplicationName();
	public void setApplicationName(String name);

	public void showApplicationFrame();
	public void hideApplicationFrame();
	public boolean isApplicationFrameShowing();

	public void repaint();

	public void setDefaultCloseOperation(int value);
 }
