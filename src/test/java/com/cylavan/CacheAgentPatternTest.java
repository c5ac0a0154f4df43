/*
 * Checks matchesPattern on aaab against *aab: a match tried from the first a fails at the third
 * character and must restart one character later.
 */
package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A cache agent's project pattern with '*' where a partial match overlaps the real one. */
class CacheAgentPatternTest {

    @Test
    void starMatchesAfterAFailedPartialRun() {
        assertTrue(CacheAgent.matchesPattern("aaab", "*aab"));
    }
}
