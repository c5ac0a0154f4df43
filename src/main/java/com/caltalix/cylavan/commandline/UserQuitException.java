package com.caltalix.cylavan.commandline;

/**
 * This exception is thrown whenever the user
 * decides to quit an ongoing operation.
 */

class UserQuitException
    extends RuntimeException
{
    private static final long serialVersionUID = -4082615004355579411L;


    /**
     * Unchecked, so it can pass through methods declaring only IOException.
     */
    UserQuitException()
    {
        super("user initiated quit");
    }
}
