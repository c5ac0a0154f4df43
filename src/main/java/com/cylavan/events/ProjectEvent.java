package com.cylavan.events;

import com.cylavan.Project;

import java.util.EventObject;

/**
 * Describes a change to a project.
 * There are three possible events that may happen to a project
 * that cause firing of a ProjectEvent:
 * <ul>
 * <li>The project was added to the repository. (The project is visible for the first time.)
 * <li>The name of the project was changed. (See setName method on Project)
 * <li>The project was removed from the repository or the user doesn't have permission to view the project.
 * </ul>
 * This ProjectEvent is passed to a ProjectListener's methods when the corresponding ProjectEvent occurs.
 *
 * @see         com.cylavan.events.ProjectListener
 */
public final class ProjectEvent
    extends EventObject
{
	/**
     * Constructs a ProjectEvent object.
     *
     */
    ProjectEvent(Project project)
    {
        // EventObject rejects a null source with IllegalArgumentException, so project must be
        // non-null.
        super(project);
    }
    
     /**
     * Returns the project that fired the event.
     */
    public Project getProject()
    {
        // The cast always succeeds because the only constructor takes a Project.
        return (Project)getSource();
    }

    /**
     * Returns a human readable string representing this change.
     */
    public String toString()
    {
        final Project srcProject = getProject();

        // For example, a project named Demo prints as ProjectEvent("Demo").
        return new StringBuffer().append("ProjectEvent(\"")
            .append(srcProject.getName())
            .append("\")")
            .toString();
    }
}
