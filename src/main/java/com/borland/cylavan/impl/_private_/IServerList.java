/*
 * Loads and saves arrays of ServerInfo to a given file; both calls may throw IOException.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerInfo;

import java.io.File;
import java.io.IOException;

public interface IServerList {
	public ServerInfo[] load(File serverListFile) throws IOException;
	public void save(ServerInfo[] servers, File serverListFile) throws IOException;
}
