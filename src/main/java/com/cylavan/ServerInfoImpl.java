/*
 * Subclasses must implement all five hooks; the class keeps no state, so each hook works only on
 * its arguments. One saveTo form also receives the XMLServerList doing the writing, and
 * restoreFrom receives the ServerInfo to fill.
 */
package com.cylavan;

import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialization hooks for server info: binary streams through writeGuts and readGuts, XML through
 * saveTo and restoreFrom.
 */
public abstract class ServerInfoImpl {
protected abstract void writeGuts(OutputStream r) throws java.io.IOException;
protected abstract void readGuts(InputStream r) throws java.io.IOException;
protected abstract void saveTo(java.io.Writer r) throws java.io.IOException;
protected abstract void restoreFrom(ServerInfo s, XMLElement xe);
protected abstract void saveTo(java.io.Writer r, XMLServerList s) throws IOException;
}
