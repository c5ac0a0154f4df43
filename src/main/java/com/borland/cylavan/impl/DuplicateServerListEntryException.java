package com.borland.cylavan.impl;

/**
 * The DuplicateServerListEntryException is thrown when there is
 * an attempt to add a server that already exists in a
 * server list.
 */


public final class DuplicateServerListEntryException extends Exception {
   /**
    * Checked exception that carries only a message. Callers adding servers must handle it.
    */
   public DuplicateServerListEntryException(String message) {
      super(message);
   }
}
