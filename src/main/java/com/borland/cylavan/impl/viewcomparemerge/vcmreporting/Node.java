/*
 * Base of the report tree: each node writes itself as HTML at a nesting depth.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.io.IOException;
import java.io.Writer;

abstract class Node
{
    abstract void writeHTML(Writer writer, int depth)
        throws IOException;

    /**
     * Returns one tab per level, so depth 2 gives two tabs.
     */
    protected String tabify (int tabCount)
    {
        char[] nbrTabs = new char[tabCount];
        for (int i = 0; i < tabCount; i++)
        {
            nbrTabs[i] = '\t';
        }
        return new String(nbrTabs);
    }
}
