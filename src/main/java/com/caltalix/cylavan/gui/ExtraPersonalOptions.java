/*
 * Holds string keys for personal option settings, grouped by the component or area they belong to.
 * Component keys use a "Component::setting" form. The window-state keys use a "UIShell::" prefix
 * followed by a backslash-separated path.
 */
package com.caltalix.cylavan.gui;

/**
 * <P>
 * Extra supporting fields for Personal Options.
 * </P>
 */
public class ExtraPersonalOptions {
    
	////////////////////////////////////////////////////////////////
	// File Component File::Options Tab	   
	//
	public static final String FILE_PERFORM_CHECKIN_EOL_CONVERSION = "File Component::Perform Check-in EOL Conversion";
	
	////////////////////////////////////////////////////////////////
	// Change Component File::Options Item Lock > Options
	// 
	public static final String CHANGE_LOCK_ITEM_ON_EDIT            = "Change Component::Lock Item On Edit";
	/**
	 * Paired with CHANGE_LOCK_ITEM_ON_EDIT; the task and topic groups below repeat the same two
	 * settings and differ only in the component prefix.
	 */
	public static final String CHANGE_CLEAR_ITEM_LOCK_AFTER_EDIT   = "Change Component::Clear Item Lock After Edit";
	
	////////////////////////////////////////////////////////////////
	// Task Component File::Options Item Lock > Options
	// 
	public static final String TASK_LOCK_ITEM_ON_EDIT            = "Task Component::Lock Item On Edit";
	public static final String TASK_CLEAR_ITEM_LOCK_AFTER_EDIT   = "Task Component::Clear Item Lock After Edit";
	
	////////////////////////////////////////////////////////////////
	// Topic Component File::Options Item Lock > Options
	// 
	public static final String TOPIC_LOCK_ITEM_ON_EDIT            = "Topic Component::Lock Item On Edit";
	public static final String TOPIC_CLEAR_ITEM_LOCK_AFTER_EDIT   = "Topic Component::Clear Item Lock After Edit";	
	
	////////////////////////////////////////////////////////////////
	// CylaVan Personal Options::Workspace::
	//
    public static final String OPTION_LNF_CLASS  = "Workspace::JavaLNFClass";
    /**
     * Key for a font size adjustment stored under the Workspace group alongside the look-and-feel
     * class name.
     */
    public static final String OPTION_FONT_ADJUST  = "Workspace::FontAdjust";
	
    ////////////////////////////////////////////////////////////////
	// CylaVan Personal Options::Regitry :: Application State ::
	//
	public static final String WINDOW_TOP  		= "UIShell::Application\\Window State\\Top";
	/**
	 * Each backslash is escaped in Java source, so the stored key reads
	 * UIShell::Application\Window State\Bottom; the five keys differ only in the last path
	 * segment.
	 */
	public static final String WINDOW_BOTTOM  	= "UIShell::Application\\Window State\\Bottom";
	public static final String WINDOW_LEFT  		= "UIShell::Application\\Window State\\Left";
	public static final String WINDOW_RIGHT  	= "UIShell::Application\\Window State\\Right";
	public static final String WINDOW_SHOW  	= "UIShell::Application\\Window State\\Show";

}
