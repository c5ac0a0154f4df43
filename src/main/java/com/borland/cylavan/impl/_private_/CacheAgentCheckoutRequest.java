package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.util.MD5;

import java.io.OutputStream;

/**
 * Internal working class
 *
 */

class CacheAgentCheckoutRequest extends CheckoutRequest {

  private MD5 m_rawMD5;
  private String m_publicMD5;
  /**
   * Starts true; nothing in this class changes it.
   */
  boolean m_isCacheMiss = true;

  /**
   * Checkout to a file on the local filesystem
   */
  CacheAgentCheckoutRequest(CheckoutManager cm, File f, File checkoutFile,
                            java.io.File diskFile,
                            boolean overwrite) {
    super(cm, f, checkoutFile, diskFile, overwrite);
    initialize();
  }

  /**
   * Checkout to an OutputStream
   */
  CacheAgentCheckoutRequest(CheckoutManager cm, File f, File checkoutFile,
                            OutputStream stream, boolean assignWorkFile) {
    super(cm, f, checkoutFile, stream, assignWorkFile);
    initialize();
  }

  /**
   * Copies the given request
   */
  CacheAgentCheckoutRequest(CheckoutRequest creq) {
    super(creq);
    initialize();
  }

  /**
   * Takes the raw MD5 of the checkout revision and computes the hex string of its MD5
   */
  private void initialize() {
    // A null revision leaves both MD5 fields null.
    File revision = getCheckoutRevision();

    if (revision != null) {
      // Copy the checksum bytes
      m_rawMD5 = new MD5(revision.getMD5().getData());
      MD5 m5t = new MD5();
      // The public value is the MD5 of the raw checksum bytes, not the raw checksum itself. Both
      // values are kept.
      m5t.computeBufferMD5(m_rawMD5.getData());
      m_publicMD5 = m5t.toHexString();
    }
  }

  /**
   * This constructor is used internally and is not a public operation
   *
   * @hidden
   */

  CacheAgentCheckoutRequest(Item f, MD5 md5, String hexMD5) {
    // Fields are taken as given and initialize() is not called, so hexMD5 is not checked against
    // md5.
    super(f);
    m_rawMD5 = md5;
    m_publicMD5 = hexMD5;
  }

  /**
   * Get the hex string of the MD5 of the raw checksum
   */
  public String getPublicMD5() {
    return m_publicMD5;
  }

  /**
   * Get the raw MD5 checksum
   */
  public MD5 getRawMD5() {
    return (m_rawMD5);
  }
}
