/*
 * Builds the description from the extensions and leaves matching to CustomFileFilter. For example,
 * {"java","txt"} with "Source" gives "Source (*.java, *.txt)".
 */
package com.caltalix.cylavan.gui.visdiff;

import com.caltalix.cylavan.gui.utility.CustomFileFilter;

/**
 * File type filter of the compare window's open dialog: the description is followed by the
 * extensions it takes, as in "Java files (*.java)".
 */
public class ExampleFileFilter extends CustomFileFilter
{
    public ExampleFileFilter(String extension, String description)
    {
        this(new String[] { extension }, description);
    }

    public ExampleFileFilter(String[] extensions, String description)
    {
        super(extensions, description + " (*." + String.join(", *.", extensions) + ")");
    }
}
