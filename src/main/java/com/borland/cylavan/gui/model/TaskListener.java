package com.borland.cylavan.gui.model;

/**
 * Callback methods to let calling code know
 * when a task has started or completed.
 */
public interface TaskListener
{
    /**
     * Started a major task.
     */
    void taskStarted();
    /**
     * Completed a major task.
     */
    void taskCompleted();
}
