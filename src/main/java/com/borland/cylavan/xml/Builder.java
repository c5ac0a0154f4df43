package com.borland.cylavan.xml;

import java.io.IOException;
import java.io.InputStream;

/**
 * Used by the API to build XML documents from an InputStream.
 */
class Builder {

    /**
     * Used by the API to build XML documents from an InputStream.
     */
    static XMLDocument build(InputStream theInputStream) throws IOException, XMLException {

        // This always builds through DOM, and a new DOMBuilder per call shares no parser state.
        return new DOMBuilder().build(theInputStream);
    }
}
