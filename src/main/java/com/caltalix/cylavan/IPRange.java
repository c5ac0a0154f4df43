package com.caltalix.cylavan;

import com.caltalix.cylavan.vts.comm.EncryptionAlgorithm;

/**
 * A range of IP addresses. Rather than setting encryption for specific computers, you
 * may set it for a range of IP addresses by using this IPRange class.
 */
public class IPRange {
  protected com.borland.cylavan.impl.IPRange m_wrap = null;

  public com.borland.cylavan.impl.IPRange unwrap() {
    return m_wrap;
  }
  
  private IPRange(com.borland.cylavan.impl.IPRange wrap) {
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static IPRange wrap(com.borland.cylavan.impl.IPRange extn) {
    try {
      return extn == null ? null : new IPRange(extn);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * @exclude
   */
  static IPRange[] wrap(com.borland.cylavan.impl.IPRange[] extns) {
    // A null array becomes an empty array, never null. Null entries stay null, and the length is
    // kept.
    if (extns == null) return new IPRange[0];
    IPRange[] result = new IPRange[extns.length];
    for (int i = 0; i < extns.length; i++) {
      result[i] = wrap(extns[i]);
    }
    return result;
  }
  
  /**
   * @exclude
   */
  static com.borland.cylavan.impl.IPRange[] unwrap(IPRange[] wraps) {
    // Needs a non-null array with non-null entries; there is no null-to-empty mapping on this
    // side.
    com.borland.cylavan.impl.IPRange[] result = new com.borland.cylavan.impl.IPRange[wraps.length];
    for (int i = 0; i < wraps.length; i++) {
      result[i] = wraps[i].unwrap();
    }
    return result;
  }
    
  /**
   * Initializes a new instance of the IPRange class.
   * @param minIP the lowest IP address in the range. For instance, if all IP addresses from
   * 192.168.1.12 to 192.168.1.200 are to be considered one range, this String should
   * contain "192.168.1.12".
   * @param maxIP the highest IP address in the range. For instance, if all IP addresses from
   * 192.168.1.12 to 192.168.1.200 are to be considered one range, this String should
   * contain "192.168.1.200".
   * @param algorithm the <tt>EncryptionAlgorithm</tt> to use when communicating with 
   * computers whose IP addresses fall within this range.
   */
  public IPRange(java.lang.String minIP, java.lang.String maxIP, EncryptionAlgorithm algorithm) {
    try {
      m_wrap = new com.borland.cylavan.impl.IPRange(minIP, maxIP, (algorithm == null ? null : algorithm.unwrap()));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Creates a new instance of an IPRange object with the same initial values as the
   * supplied IPRange.
   * @param source the IPRange that this IPRange is to be initially based on
   */
  public IPRange(IPRange source) {
    try {
      // A new impl object is built from the source's, so the copy never shares its m_wrap with
      // source.
      m_wrap = new com.borland.cylavan.impl.IPRange((source != null ? source.unwrap() : null));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Creates and returns a copy of this object.
   */
  public IPRange copy() {
    return new IPRange(this);
  }
  
  /**
   * Gets the lowest IP address in the range. For instance, if this IPRange object describes
   * all IP addresses from 192.168.1.12 to 192.168.1.200 as one range, then this method 
   * returns "192.168.1.12".
   */
  public java.lang.String getMinIP() {
    try {
      return this.unwrap().getMinIP();
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the lowest IP address in the range. For instance, if all IP addresses from
   * 192.168.1.12 to 192.168.1.200 are to be considered one range, this String should
   * contain "192.168.1.12".
   * @param minIP the lowest IP address in the range
   */
  public void setMinIP(java.lang.String minIP) {
    try {
      this.unwrap().setMinIP(minIP);
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the highest IP address in the range. For instance, if this IPRange object describes
   * all IP addresses from 192.168.1.12 to 192.168.1.200 as one range, then this method 
   * returns "192.168.1.200".
   */
  public java.lang.String getMaxIP() {
    try {
      return this.unwrap().getMaxIP();
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the highest IP address in the range. For instance, if all IP addresses from
   * 192.168.1.12 to 192.168.1.200 are to be considered one range, this String should
   * contain "192.168.1.200".
   * @param maxIP the highest IP address in the range
   */
  public void setMaxIP(java.lang.String maxIP) {
    try {
      this.unwrap().setMaxIP(maxIP);
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the <tt>EncryptionAlgorithm</tt> that this IPRange object is associated with. 
   * @see EncryptionAlgorithm
   */
  public EncryptionAlgorithm getAlgorithm() {
    try {
      return EncryptionAlgorithm.wrap(this.unwrap().getAlgorithm());
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the <tt>EncryptionAlgorithm</tt> that this IPRange is to be related to.
   * @param algorithm the <tt>EncryptionAlgorithm</tt> to associate with this object
   * @see EncryptionAlgorithm
   */
  public void setAlgorithm(EncryptionAlgorithm algorithm) {
    try {
      // A null algorithm is forwarded as null instead of being dereferenced.
      this.unwrap().setAlgorithm((algorithm == null ? null : algorithm.unwrap()));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Returns a string version of the IP range.
   */
  public java.lang.String toString() {
    try {
      return this.unwrap().toString();
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Compare for equality with another object. If the other object is not an <tt>IPRange</tt>,
   * then false is returned, otherwise a field-by-field comparison is performed.
   */
  public boolean equals(java.lang.Object o) {
    try {
      // instanceof is false for null, so equals(null) returns false without reaching unwrap().
      if ((o instanceof IPRange) == false) return false;
      return this.unwrap().equals(((IPRange)o).unwrap());
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Compares the supplied IPRange object with this one and verifies whether all the fields
   * are similar or not.
   * @param range the IPRange object to compare to this one
   * @return true if the objects are equal or false if not
   */
  public boolean isEqualTo(IPRange range) {
		try {
			// range must be non-null. range.unwrap() is called directly, so null throws
			// NullPointerException, which is passed through Server.wrap. HiveInfo.isEqualTo
			// forwards null instead.
			return unwrap().isEqualTo( range.unwrap() );
		}
		catch (RuntimeException re) {
			throw Server.wrap(re);
		}
	}
  
  /**
   * hashCode for this
   */
  public int hashCode() {
    try {
      // Delegates to the same impl object as equals(), so ranges the impl considers equal hash
      // alike as long as the impl's pair agrees.
      return this.unwrap().hashCode();
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
}
