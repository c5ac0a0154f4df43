package com.borland.cylavan.impl;

/**
 * Options that can be used to customize the behavior of the
 * <code>resolveXXX</code> methods of {@link Server ConnectionPoint}.
 */
public class ResolveOptions
{
	/**
	 * All options start disabled, and each setter stores its value with no check.
	 */
	private boolean m_isAutoLogonEnabled = false;
	private boolean m_isAutoRefreshProjectsEnabled = false;
	private boolean m_isAutoRefreshViewsEnabled = false;
	
	/**
	 * Package-private, so only code in this package can create instances.
	 */
	ResolveOptions()
	{
	}
	
	/**
	 * Returns whether the auto-logon feature is enabled for this object.
	 * @return true if the auto-logon feature is enabled; otherwise, false. Defaults to false.
	 */
	public final boolean isAutoLogonEnabled()
	{
		return m_isAutoLogonEnabled;
	}
	
	/**
	 * Enable or disable the auto-logon feature for this object.
	 * @param value set to true to enable the auto-logon feature; set to false to disable it. 
	 */
	public final void setAutoLogonEnabled( boolean value )
	{
		m_isAutoLogonEnabled = value;
	}
	
    /**
     * Enable or disable all auto-refresh features for this object.
     * Calling setAutoRefreshAllEnabled( true/false ) is equivalent
     * to calling:
     * <pre><code>
     * setAutoRefreshProjectsEnabled( true/false );
     * setAutoRefreshViewsEnabled( true/false );
     * </code></pre>
     * @param value set to true to enable the auto-refresh features; 
     * set to false to disable it. 
     */
    public final void setAutoRefreshAllEnabled( boolean value )
    {
        // Sets only the two refresh options; auto-logon is left unchanged.
        setAutoRefreshProjectsEnabled(value);
        setAutoRefreshViewsEnabled(value);
    }
    
    /**
     * Returns whether the auto-refresh feature is enabled for the
     * <code>ConnectionPoint.getProjects</code> and
     * <code>ConnectionPoint.getAllProjects</code> methods.
     * @return true if this feature is enabled; otherwise, false. Defaults to false.
     */
    public final boolean isAutoRefreshProjectsEnabled()
    {
        return m_isAutoRefreshProjectsEnabled;
    }
    
    /**
     * Enables or disables the auto-refresh feature for the
     * <code>ConnectionPoint.getProjects</code> and
     * <code>ConnectionPoint.getAllProjects</code> methods.
     * This feature will automatically refresh the contents of the
     * collection when that collection is reused.
     * @param value set this to true to enables this feature; set to 
     * false to disable it.
     */
    public final void setAutoRefreshProjectsEnabled( boolean value )
    {
        m_isAutoRefreshProjectsEnabled = value;
    }
    
    /**
     * Returns whether the auto-refresh feature is enabled for
     * {@link View#getViews(Cache) Project.getAllViews},
     * {@link CylaVanURL#getViews CylaVanURL.getViews}, and
     * {@link Server#getViews(Cache, int) Server.getViews} methods.
     * @return true if this feature is enabled; otherwise, false. Defaults to false.
     */
    public final boolean isAutoRefreshViewsEnabled()
    {
        return m_isAutoRefreshViewsEnabled;
    }
    
    /**
     * Enables or disables the auto-refresh feature for
     * {@link View#getViews(Cache) Project.getAllViews},
     * {@link CylaVanURL#getViews CylaVanURL.getViews}, and
     * {@link Server#getViews(Cache, int) Server.getViews} methods.
     * This feature will automatically refresh the contents of the
     * collection when that collection is reused.
     * @param value set this to true to enables this feature; set to 
     * false to disable it.
     */
    public final void setAutoRefreshViewsEnabled( boolean value )
    {
        m_isAutoRefreshViewsEnabled = value;
    }
}
