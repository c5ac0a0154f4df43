/*
 * Checked exception carrying only a message, used when strict resolution cannot find an item.
 */
package com.borland.cylavan.url;

public class ResourceNotFoundException extends Exception {

    public ResourceNotFoundException(String msg) {
        super (msg);
    }
}
