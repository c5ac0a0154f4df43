package com.borland.cylavan.impl;

/**
 * The interface to all cache services
 *
 */
public interface CacheService
{
  /**
   * Any data for this instance is either being or has already been cached
   * @return true if any data has been cached
   */
  public boolean areElementsPopulated();

  /**
   * Makes all data for this instance local to the cache and flushes any
   * current data that might have been associated.  This could potentially
   * return a large number of elements depending on the size of this component's
   * set.
   */
  public void populate();

  /**
   * Ensures that the properties specified or all properties for this
   * instance (if no parameters are specified) are completely retrieved from
   * the server and ready to access. If some properties are already valid,
   * nothing happens for that property. This could potentially cause a large
   * network access depending on the size of the set.
   * @param properties the properties to populate, or null if all properties are to be fetched.
   */
  public void populate(Property properties[]);

  /**
   * Returns true if all properties for all objects in the component's set are
   * valid, and no other refreshing activities are necessary.
   * @return true if all properties are cached and valid.
   */
  public boolean isPopulated();

  /**
   * Returns true if all the given properties for all objects in the
   * component's set are already cached locally, and no refreshing
   * activities are necessary.
   * @param properties set of properties to test for validity, or null to test for all properties.
   * @return true if all the given properties are cached and valid.
   */
  public boolean isPopulated(Property properties[]);

  /**
   * Returns true if data in the cache may require a refresh
   * with respect to the state of the server.
   * @return true if any cached values may require a refresh
   */
  public boolean isRefreshRequired();

  /**
   * returns true if the source objects with the relevant property values
   * have been changed on the server, so calling refresh would be beneficial.
   * @param properties set of properties to test, or null to test all properties.
   * @return true if refresh with the changed properties could be beneficial.
   */
  public boolean isRefreshRequired(Property properties[]);
    
  /**
   * Ensures that all locally cached data is valid with respect to the
   * current state of the server. If cached values are not valid, they are
   * flushed out, and if they are requested at a subsequent time, they will
   * be reread from the server. This method does not request any data that
   * is not currently cached.
   */
  public void refresh();

  /**
   * Ensures that the properties specified or all properties for this
   * instance (if no parameters are specified) are valid relative to
   * the current state of the server. If some properties are already
   * up-to-date (yet cached), then nothing happens for that particular property.
   * If other properties are queried, and their values are stale, they are
   * flushed out, and if requested at later methods, they will be
   * reread from the server.
   * @param properties set of properties to fetch, or null to fetch all.
   */
  public void refresh(Property properties[]);
    
  /**
   * @return true if the cached data of this instance has been discarded
   */
  public boolean isDiscarded();
    
  /**
   * Discards the cached data of this instance.
   */
  public void discard();
}
