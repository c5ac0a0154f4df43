/*
 * Registers macOS application handlers so that URIs and files the desktop asks this application to
 * open are routed to MainImpl. A URI is passed on as its string form, and each file is passed on
 * as a shortcut.
 */
package com.caltalix.cylavan.gui;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.OpenFilesHandler;
import com.apple.eawt.OpenURIHandler;
import com.borland.cylavan.gui.util.CommandLineOptions;

import java.io.File;
import java.util.List;

public class Apple {
	
	//
	// Handle double click of cylavan URLs and CylaVan Files
	//
	public static void registerMacHandlers()
	{
		Application.getApplication().setOpenURIHandler(new OpenURIHandler() {			
			public void openURI(AppEvent.OpenURIEvent pEvent) {				
				// The URI object is converted with toString, so handleURL receives text rather
				// than a java.net.URI.
				MainImpl.handleURL(pEvent.getURI().toString());				
			}
		});
		
		Application.getApplication().setOpenFileHandler(new OpenFilesHandler() {
			public void openFiles(AppEvent.OpenFilesEvent pEvent) {				
				// A single event can carry several files; each one is handed on separately with
				// its own new, default CommandLineOptions instance.
				List<File> files=pEvent.getFiles();
				for (File f : files)
					MainImpl.handleShortcut(f,new CommandLineOptions());
			}
		});
	}	
	
}
