package com.borland.cylavan.admintool.model;

/**
 *  Receives notifications from classes that add and/or
 *  remove AdminServer instances.
 *
 *  @see AdminServerFactory
 */
public interface AdminServerListener
{
    /**
     *  Called when an AdminServerFactory is adding a new server.
     *
     *  @param server AdminServer to add
     */
    public void serverAdded( AdminServer server );

    /**
     *  Called when an AdminServerFactory is removing an existing
     *  server.
     *
     *  @param server AdminServer to remove
     */
    public void serverRemoved( AdminServer server );
}
