/*
 * Describes one administered server to the GUI: its name, status icon and owning factory name. It
 * also offers calls that read or write its hive list and report its repository path, whether it is
 * local, and its underlying Server, each taking a parent component.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.HiveInfo;
import com.cylavan.Server;

import java.awt.Component;

import javax.swing.Icon;

/**
 *  Interface for CylaVan servers.
 *
 */
public interface AdminServer
{
    public String getServerName();

    public Object getServerObject();

    public Icon getStatusIcon();

    public boolean equals( Object other );

    public String toString();

    public String getFactoryName();

    public HiveInfo[] getHiveInfo( Component parent );

    public boolean setHiveInfo( HiveInfo[] newHiveList, boolean multiHiveEnabled, Component parent );

    public String getRepositoryPath( Component parent );

    public boolean isLocalServer( Component parent );

    public Server getServer( Component parent );
}
