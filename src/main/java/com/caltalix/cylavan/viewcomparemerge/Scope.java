/*
 * Empty abstract base type that ProcessItemScope and RevisionLabelScope extend.
 */
package com.caltalix.cylavan.viewcomparemerge;

public abstract class Scope
{
}
