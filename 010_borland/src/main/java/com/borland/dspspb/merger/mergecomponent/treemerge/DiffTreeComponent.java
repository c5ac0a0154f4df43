/*
 * Abstract item in a diff tree whose equality and hash code depend only on getFullName. Two
 * instances with the same full name are therefore equal even across subclasses.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import java.io.IOException;
import java.io.Reader;

import javax.swing.Icon;

public abstract class DiffTreeComponent implements Comparable
{
    public DiffTreeComponent()
    {
    }
    
    public abstract String getComponentId();
    public abstract String getVisibleName();
    public abstract boolean isLeaf();
    public abstract Icon getIcon(boolean expanded);
    public abstract int compareTo(Object o);
    
    public boolean equals(Object o)
    {
        if (!(o instanceof DiffTreeComponent))
            return false;

        return getFullName().equals(((DiffTreeComponent)o).getFullName());
    }
    
    public int hashCode()
    {
        return getFullName().hashCode();
    }

    public abstract String getFullName();
    
    public abstract Reader getContentReader() throws IOException;
    /**
     * Components exist by default; subclasses may report absence.
     */
    public boolean exists()
    {
        return true;
    }
    
    public abstract boolean sameType(DiffTreeComponent component);
    public abstract DiffTreeComponent makeChildComponent(String componentId, boolean isLeaf);
}
