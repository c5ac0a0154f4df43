/*
 * Static entry points to the reporting engine. Each call builds a new VCMReporter for the given
 * session and passes one report request to it. That request either writes the report to a file or
 * returns the summary as a string. No state is kept between calls, so the methods need no
 * particular order.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import com.borland.cylavan.impl.viewcomparemerge.Session;

import java.io.File;
import java.io.IOException;

/**
 * Bridge to VCMReporter
 */
public final class _PrivateMethods_
{
    /**
     * The package-private constructor stops other packages from creating instances of this
     * static-only class.
     */
    _PrivateMethods_() {}

    public static void generateDifferenceReport(Session vcmSession, File outFile)
                                                        throws IOException
    {
        VCMReporter reporter = new VCMReporter(vcmSession);
        reporter.generateDifferenceReport(outFile);
    }

    public static void generateSummary(Session vcmSession, File outFile, boolean getAll)
                                                                    throws IOException
    {
        VCMReporter reporter = new VCMReporter(vcmSession);
        reporter.generateSummary(outFile, getAll);
    }

    public static void generateUpdateReport(Session vcmSession, File outFile)
                                                                    throws IOException
    {
        VCMReporter reporter = new VCMReporter(vcmSession);
        reporter.generateUpdateReport(outFile);
    }

    /**
     * Unlike the file overload, this returns the summary text and declares no IOException.
     */
    public static String generateSummary(Session vcmSession)
    {
        return (new VCMReporter(vcmSession)).generateSummary();
    }
}
