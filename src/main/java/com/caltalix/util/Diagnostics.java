package com.caltalix.util;

/**
 * Static utility with no state of its own. Both methods forward to the impl Diagnostics class.
 */
public class Diagnostics
{

	public static String createBugReport (Throwable error){ return com.borland.cylavan.impl.util.Diagnostics.createBugReport(error); }
	public static String getSystemInfo (){ return com.borland.cylavan.impl.util.Diagnostics.getSystemInfo(); }

    //----------------------------------------------------------------------------------------
    //  Name: Diagnostics ()
    //
    /// \if RELEASE_TIME<ENGINEERING_ONLY
    //! \brief The class constructor is private since this is a static utility class.
    ///
    /// \endif
    //----------------------------------------------------------------------------------------
    private Diagnostics()
    {
    }
}
