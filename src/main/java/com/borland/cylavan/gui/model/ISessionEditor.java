/*
 * Change package editor that also accepts a compare-merge Session and exposes a ViewModel.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.viewcomparemerge.Session;

public interface ISessionEditor extends IChangePackageEditor
{
    public void setSession(Session session);

    public ViewModel getViewModel();
}
