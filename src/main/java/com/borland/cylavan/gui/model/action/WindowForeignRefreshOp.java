package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.SupportedFeatures;
import com.borland.cylavan.impl.View;

public class WindowForeignRefreshOp extends DesktopOperation
{
	/**
	 * Cache shared by every instance and desktop, because the fields are static.
	 */
	private static String lastProjID = "";
	private static long lastTime;
	private static int lastType;
	private static boolean lastEnabled = false;

	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		desktop.foreignRefreshActiveView();
	}

	private static String getProjectID(Project project)
	{
	    // The same empty key for every missing project, so such projects share one cache entry.
	    if (project == null)
	        return "";  // string identical for all projects & views
	    // Server address and port are included so that equal project IDs on different servers
	    // differ.
	    String pid = project.getServer().getAddress() + ":" + project.getServer().getPort() +
	                 "-projid=" + project.getID();

	    return pid;
	}

	public static boolean isEnabled(CylaVanDesktop desktop)
	{
        // Use a very simplistic cache mechanism to avoid placing undue burden on
        // the server in the event the 'isEnabled' method gets called repeatedly through
        // user interaction In this case, we will expect to do some caching as the actual
        // action is disabled by the desktop if not properly available.

        final View view = desktop.getActiveView();
        if(view!=null)
        {
        	final long now = System.currentTimeMillis();
        	final Project proj = view.getProject();
        	if (proj == null)
        		return false;
        	final Server server = view.getServer();

	        final int type = proj.getProjectType();
	        final String projectId = getProjectID(proj);

	        // Recomputes on a change of project or type, or after 10000 ms. A check at 10001 ms
	        // refreshes, one at 9000 ms reuses lastEnabled.
	        if( (projectId.equals(lastProjID) == false) || (type != lastType) || (now - lastTime > 10000))
	        {
	            // new project ID or projects type, update Enabled state.
	            lastEnabled = false;

	            // set caching vars
	            lastType = type;
	            lastProjID = projectId;
	            // The time is set even when the result is false, so a negative answer is also
	            // cached for 10 seconds.
	            lastTime = now;

	            // project types 1 and 2 are the foreign (PVCS / VSS) project types
	            if(type == 1 || type == 2)
	            {
	                final SupportedFeatures features=server.getSupportedFeatures();

	                // only enable if supported features agree.
	                if(features.hasPVCSSupport() || features.hasVSSSupport())
	                    lastEnabled = true;
	            }
	        }

	        return lastEnabled;
        }
        else return(false);
	}

	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
    	// Shared with ToolsConvertToNativeOp, which uses the same test.
    	return(isEnabled(desktop));
	}

	public String getID()
	{
		return("cylavan.window.foreignrefresh");
	}
}
