/*
 * Searchable component that hands out the FindContext used for find operations.
 */
package com.borland.cylavan.gui.model;

public interface ISearchable
{
    FindContext getFindContext();
}
