/*
 * Wraps a content handler together with a read-only view of a prefix-to-namespace map, plus an
 * element depth counter that starts at zero.
 */
package com.borland.dspspb.merger.report;

import java.net.ContentHandler;

import java.util.Collections;
import java.util.Map;

public class NamespaceSAXOut { 
    private ContentHandler _contentHandler;
    private Map _prefixesToNamespaceURLs;
    private int _elementDeepness = 0;

    public NamespaceSAXOut(ContentHandler contentHandler, Map prefixesToNamespaceURLs) {
        _contentHandler = contentHandler;
        // The unmodifiable view blocks changes made through this class, but later changes to the
        // passed map still show through it.
        _prefixesToNamespaceURLs = Collections.unmodifiableMap(prefixesToNamespaceURLs);
    }

    public void startElement(String prefix, String elementName, Map attributes) {

    }

    public void endElement(String prefix, String elementName) {

    }
}
