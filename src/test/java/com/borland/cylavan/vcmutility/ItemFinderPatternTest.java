/*
 * Checks ItemFinder.matchesPattern with '*' patterns whose literal tail also appears earlier in
 * the name, as ".tar" in "x.tar.tar.gz", so matching has to go on past the first partial hit.
 */
package com.borland.cylavan.vcmutility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Name patterns with '*' where a partial match overlaps the real one. */
class ItemFinderPatternTest
{
    @Test
    void starMatchesAfterAFailedPartialRun()
    {
        assertTrue(new ItemFinder(false, false).matchesPattern("x.tar.tar.gz", "*.tar.gz"));
    }

    @Test
    void lastSegmentMatchesWhereItEndsTheName()
    {
        assertTrue(new ItemFinder(false, false).matchesPattern("a.txt.txt", "*.txt"));
    }
}
