package com.cylavan.exceptions;

/**
 * The DuplicateServerListEntryException is thrown when there is
 * an attempt to add a server that already exists in a
 * server list.
 */


public final class DuplicateServerListEntryException extends RuntimeException {
   /**
    * Carries only a message.
    */
   public DuplicateServerListEntryException(String message) {
      super(message);
   }
}
