package com.caltalix.cylavan.vts.comm;

/**
 * 
 * A single network connection to the CylaVan Server.
 * 
 * @see Command
 */

public abstract class Connection
{

}
