/*
 * Declares cache control for a group of objects; each check and action has a no-argument form and
 * a form taking a property collection, and the implementations shown forward the former with null.
 */
package com.cylavan;

/**
 * Loads, refreshes and discards the cached property values of a set of objects. A null property
 * collection stands for all the properties of their type.
 */
public interface CacheService
{
  public boolean areElementsPopulated();

  public void populate();

  public void populate(PropertyCollection properties);

  public boolean isPopulated();

  public boolean isPopulated(PropertyCollection properties);

  public boolean isRefreshRequired();

  public boolean isRefreshRequired(PropertyCollection properties);

  public void refresh();

  public void refresh(PropertyCollection properties);

  public boolean isDiscarded();

  public void discard();
}
