package com.borland.cylavan.impl.util;

/**
 * This class enables Design by Contract checks.
 */
public final class DbC {

    /**
     * Tests the boolean condition for a contract violation.
     *
     * @param test  boolean test condition
     */
    final public static void require(boolean test) {
        if (!test) {
            // Without a caller message, the resource text for a precondition violation is used.
            pre(Res.getString(Res.PRECONDITION_VIOLATED));
        }
    }

    /**
     * Tests the boolean condition for a contract violation.
     *
     * @param test  boolean test condition
     * @param msg   exception message
     */
    final public static void require(boolean test, String msg) {
        if (!test) {
            pre(msg);
        }
    }

    /**
     * Tests the boolean condition for a contract violation.
     *
     * @param test
     */
    final public static void ensure(boolean test) {
        // There is no message form. Failures always carry the postcondition text.
        if (!test) {
            post();
        }
    }

    //---------------------------------------------------------------------------
    // Private helpers
    //---------------------------------------------------------------------------
    final private static void pre(String msg) {
        // An unchecked exception, so callers need not declare it, and it cannot be turned off the
        // way assertions can.
        throw new RuntimeException(msg);
    }

    final private static void post() {
        throw new RuntimeException(Res.getString(Res.POSTCONDITION_VIOLATED));
    }
}
