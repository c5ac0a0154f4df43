package com.borland.cylavan.impl._private_.url;

/**
 * Exception thrown by the URL resolver when a URL segment cannot
 * be resolved (eg, a project name cannot be found within a server).
 */
class ResourceNotFoundException extends java.lang.Exception
{
    /**
     * This is a fixed serialization version. Change it only when the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for ResourceNotFoundException.
     * @param s exception message
     */
    public ResourceNotFoundException(String s)
    {
        super(s);
    }
}
