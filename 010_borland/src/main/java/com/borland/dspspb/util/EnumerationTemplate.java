/*
 * Lazy Enumeration that fetches one element ahead from the subclass's shift(), where a null from
 * shift() ends the sequence; rewind() resets the lookahead so the next query calls shift() again.
 */
package com.borland.dspspb.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public abstract class EnumerationTemplate implements Enumeration {
  
  public void rewind() {
    nextElement = NO_STARTED_MARKER;
  }
  
  public boolean hasMoreElements() {
    // The marker means nothing has been fetched yet, so the first query pulls from shift().
    if (nextElement == NO_STARTED_MARKER)
      nextElement = shift();
    return(nextElement != null);
  }
  
  public Object nextElement() {
    if (hasMoreElements()) {
      Object result = nextElement;
      nextElement = shift();
      return(result);
    }
    throw new NoSuchElementException();
  }

  protected abstract Object shift();
  
  private Object nextElement = NO_STARTED_MARKER;
  private static Object NO_STARTED_MARKER = new Object();
  
}
