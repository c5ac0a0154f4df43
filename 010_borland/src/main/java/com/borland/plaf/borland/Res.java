package com.borland.plaf.borland;

/**
 * Display names of the Borland look and feel and its theme.
 */
class Res
{
    static final String _BorlandLookAndFeel = "Borland";
    static final String _BorlandPlafDescription = "Borland look and feel, based on Metal";
    static final String _BorlandTheme = "Borland";

    private Res()
    {
    }
}
