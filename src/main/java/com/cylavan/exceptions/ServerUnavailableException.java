/*
 * Creates a ServerUnavailableException only when the reported class name passes ServerException's
 * server-exception check and the error code equals the unavailable code; otherwise the static
 * factory returns null.
 */
package com.cylavan.exceptions;

import com.cylavan.Server;
/**
 * <p>ServerUnavailableException is thrown when an operation cannot be performed because the server is down or unavailable for any other reason.</p>
 */
public final class ServerUnavailableException extends ServerException {
  /**
   * The one error code that selects this exception; any other code makes get return null.
   */
  private static final int ERRNUM_UNAVAILABLE = 1004;

  static ServerUnavailableException get(Server owner, String className, String errorSource, int errorCode, String errorText, boolean isLogged,
      double timeLogged, int logEntry, java.util.Hashtable auxData) {
    if (ServerException.isServerExceptionClass(className) && errorCode == ERRNUM_UNAVAILABLE) {
      return new ServerUnavailableException(owner, className, errorSource, errorCode, errorText, isLogged, timeLogged, logEntry, auxData);
    }
    return null;
  }

  /**
   * Private, so outside this class instances come only through get and its class-name and code
   * check.
   */
  private ServerUnavailableException(Server owner, String className, String errorSource, int errorCode, String errorText, boolean isLogged,
      double timeLogged, int logEntry, java.util.Hashtable auxData) {
    super(owner, className, errorSource, errorCode, errorText, isLogged, timeLogged, logEntry, auxData);
  }
}
