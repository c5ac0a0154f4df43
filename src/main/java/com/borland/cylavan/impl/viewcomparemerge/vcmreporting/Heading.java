/*
 * An h1 to h6 heading element whose tag name is built from the level, so level 3 gives h3.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import com.borland.cylavan.impl.util.Assert;

class Heading extends Element
{
    public Heading(int level)
    {
        super("h" + level); //$NON-NLS-1$

        // The tag is built before this range check runs.
        Assert.argIsTrue(level >= 1 && level <= 6, "Heading::Heading"); //$NON-NLS-1$
    }

    public Heading(int level, StyleRule style)
    {
        super("h" + level, style); //$NON-NLS-1$

        Assert.argIsTrue(level >= 1 && level <= 6, "Heading::Heading"); //$NON-NLS-1$
    }
}
