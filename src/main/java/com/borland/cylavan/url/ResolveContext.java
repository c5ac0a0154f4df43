package com.borland.cylavan.url;

/**
 * Context for CylaVan URL Resolution.
 * 
 */
public class ResolveContext {

  /**
   * Gets the ServerFactory.
   * <p>
   * @return The ServerFactory or null.
   */
  public ServerFactory getServerFactory() {
    return m_serverFactory;
  }

  /**
   * Sets the ServerFactory.
   * <p>
   * @param factory The factory to use.
   */
  public void setServerFactory(ServerFactory factory) {
    m_serverFactory = factory;
  }

  /**
   * Gets the Authenticator.
   * 
   * @return The CylaVanAuthenticator or null
   */
  public CylaVanAuthenticator getAuthenticator() {
    return m_auth;
  }

  /**
   * @param auth The CylaVanAuthenticator to add or null.
   */
  public void setAuthenticator(CylaVanAuthenticator auth) {
    m_auth = auth;
  }

  /**
   * Both fields start null, so callers of the getters must handle an unset factory or
   * authenticator.
   */
  private ServerFactory       m_serverFactory = null;
  private CylaVanAuthenticator  m_auth          = null;

  /**
   * Return the ServerFinder or null
   */
  public ServerFinder getServerFinder() {
    return m_finder;
  }

  /**
   * Set the ServerFinder used to locate servers by namespace.
   */
  public void setServerFinder(ServerFinder finder) {
    m_finder = finder;
  }

  /**
   * Unset until setServerFinder is called, so getServerFinder may return null.
   */
  private ServerFinder m_finder;
}
