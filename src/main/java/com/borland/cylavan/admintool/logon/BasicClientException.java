/*
 * Unchecked exception that must carry a message; its no-argument constructor is private.
 */
package com.borland.cylavan.admintool.logon;

public class BasicClientException extends RuntimeException {

    // Disabling default constructor
    private BasicClientException() {
        super();
    }

    public BasicClientException(String message) {
        super(message);
    }
}
