/*
 * Indexed list of elements, such as lines, appended one at a time.
 */
package com.borland.cylavan.impl.diff;

public interface Sequence
{
    public boolean add( Object line );

    public int getSize();

    public Object get( int i );
}
