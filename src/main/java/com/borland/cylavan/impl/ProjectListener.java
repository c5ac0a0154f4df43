package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * Listen to changes in the project list of a server.
 *
 *
 * @see         com.borland.cylavan.impl.ProjectEvent
 * @see             com.borland.cylavan.impl.Server
 */
public interface ProjectListener
    extends EventListener
{
    /**
     * This method gets called when a project is added to the repository.
     */
    public void projectAdded(ProjectEvent event);
    
    /**
     * This method gets called when a project's name is changed.
     */
    public void projectChanged(ProjectEvent event);

    /**
     * This method gets called when a project is removed from the repository.
     */
    public void projectDeleted(ProjectEvent event);
}
