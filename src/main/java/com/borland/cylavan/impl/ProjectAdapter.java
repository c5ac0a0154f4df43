package com.borland.cylavan.impl;

/**
 * An empty implementation of <code>ProjectListener</code>
 * for listeners that are interested in only some of the
 * events posted for projects.
 */
public abstract class ProjectAdapter
    implements ProjectListener
{
    public ProjectAdapter()
    {
    }

    /**
     * Called after a new project is added to the repository.
     */
    public void projectAdded(ProjectEvent event)
    {
        // Every handler is a no-op, so subclasses override only the events they need, and calling
        // super has no effect.
        ;
    }
    
    /**
     * Called after a project is changed.
     *
     */
    public void projectChanged(ProjectEvent event)
    {
        ;
    }
    
    /**
     * Called after a project is removed from the repository.
     */
    public void projectDeleted(ProjectEvent event)
    {
        ;
    }
}
