/*
 * Declares what the main desktop window offers to the model layer: showing, navigating to,
 * activating, refreshing and closing views; picking or creating a view component for an
 * application; arranging the windows; and keeping menus, user settings and the recent-project list
 * up to date. Callers reach the current instance through CylaVanDesktopContext.getDesktop().
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.ViewComponent;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

/**
 * The desktop instance is registered through CylaVanDesktopContext.
 */
public interface CylaVanDesktop
{
    /**
     * Values for the layoutKind argument of arrangeDesktop.
     */
    public static final int CASCADE = 0;
    public static final int TILE_HORIZONTALLY = 1;
    public static final int TILE_VERTICALLY = 2;
    public static final int ARRANGE_ICONS = 3;

    void showView(View view);

    void navigate(ShortcutContainer container, boolean reuseViewComponent);

    void closeActiveView();

    void closeRelatedViews(View view);

    void setActiveView(View view);

    View getActiveView();

    //  select or create view component
    ViewComponent selectViewComponent(String applicationName);

    ViewComponent selectViewComponent(View view, String applicationName);

    ViewComponent getActiveViewComponent();

    ViewComponent getViewComponent(View view);

    View[] getViews();

    void refreshActiveView(boolean recompute, boolean updateCursor);

    void refreshActiveView(boolean recompute, boolean updateCursor, boolean keepSelection);

    void arrangeDesktop(int layoutKind);

    int getItemToolLocation();

    String getItemToolID();

    void saveUserSettings();

    void removeRecentProject(Project project);

    void removeRecentProject(RecentProjectItem item);

    void refreshMenuEnablement();

    void reconfigureMenus();

    boolean hasNewProjectPermissionForServer(Server server);

}
