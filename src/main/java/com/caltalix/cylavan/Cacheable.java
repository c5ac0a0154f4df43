/*
 * Subclasses supply an integer ID and a comparison against another Cacheable.
 */
package com.caltalix.cylavan;

abstract class Cacheable
    implements Cloneable
{
    abstract int getID();

    abstract boolean isEqualTo(Cacheable r);
}
