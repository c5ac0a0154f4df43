/*
 * Implementers hand out a LinkSupport object through a single getter.
 */
package com.borland.cylavan.gui.model;

public interface ILinkSupport
{
	LinkSupport getLinkSupport();
}
