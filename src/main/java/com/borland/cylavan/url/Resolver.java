package com.borland.cylavan.url;

import java.net.MalformedURLException;
import java.util.Hashtable;

/**
 * Contract for one step of URL resolution. resolve turns a segment into an object under parent,
 * and getResolver picks the resolver for a given segment name.
 */
interface Resolver
{
  /**
   * Resolves a CylaVan item based on a Segment.
   * <p>
   * @param parent The parent of the item to be resolved. What type this is varies.
   * @param segment to be resolved
   * @param scope to be used
   * @param orig the original segment
   * @param findems should the resolver try use earlier iterations if it fails?
   * @param strict whether resolution failures are reported
   * @param params optional parameters to pass to the resolver
   * @throws MalformedURLException if the input is malformed, or ResourceNotFoundException if can't
   *             be resolved during strict mode.
   */
  public Object resolve(Object parent, String segment, int scope, Segment orig, boolean findems, boolean strict, Hashtable params) throws
      MalformedURLException, ResourceNotFoundException;

  public Resolver getResolver(String segment);
}
