package com.caltalix.cylavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The public SDK wrappers over the older layer, on values that need no server. */
class SdkWrappersTest {

    @Test
    void changingTheCodeOfADisabledValueKeepsItDisabledAndInPlace() {
        EnumeratedValue value = new EnumeratedValue(3, "Closed");
        value.setEnabled(false);
        value.setCode(4);
        assertEquals(4, value.getCode());
        assertFalse(value.getEnabled());
        assertEquals(3, value.getSortOrder());
    }
}
