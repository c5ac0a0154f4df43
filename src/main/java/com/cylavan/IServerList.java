/*
 * Loads and saves an array of ServerInfo entries in a single file.
 */
package com.cylavan;


import java.io.File;
import java.io.IOException;

public interface IServerList {
	/**
	 * Reads the server entries stored in the given file.
	 */
	public ServerInfo[] load(File serverListFile) throws IOException;
	public void save(ServerInfo[] servers, File serverListFile) throws IOException;
}
