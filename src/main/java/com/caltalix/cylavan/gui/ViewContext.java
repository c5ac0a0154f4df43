/*
 * Item lists hand this out through ItemListContext.getViewContext, so a tool holding one list can
 * reach the whole window: refresh all of it, refresh only its component, or get its JFrame.
 */
package com.caltalix.cylavan.gui;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.View;

import javax.swing.JFrame;

/**
 * What a view window offers to its components and to custom tools: the view, its active process
 * item and current folder, refreshes, and running a task in the window.
 */
public interface ViewContext
{
    public View getView();

    public Item getActiveProcessItem();

    public Folder getCurrentFolder();

    public void fullRefresh();

    public void componentRefresh(boolean collapse);

    public void run(Runnable runnable);

    public JFrame getFrame();
}
