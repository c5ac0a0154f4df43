/*
 * Checks that Property_Data.getHierarchicalValues turns a flat list of indent-tagged values into a
 * tree. A value at indent 1 goes under the value before it, and a later indent-0 value goes back
 * to the top level.
 */
package com.borland.cylavan.impl._private_;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.borland.cylavan.impl.EnumeratedValue;

/** An enum list read from the server, with indent levels, becomes a tree of values. */
class PropertyDataTest {

    /**
     * Builds a value with the given code, name and indent level, the three fields the tree is
     * built from.
     */
    private static EnumeratedValue value(int code, String name, int indent) {
        EnumeratedValue v = new EnumeratedValue(code, name);
        v.setIndentLevel(indent);
        return v;
    }

    @Test
    void aTopLevelValueAfterAChildStaysAtTheTop() {
        EnumeratedValue[] tree = Property_Data.getHierarchicalValues(new EnumeratedValue[] {
            value(1, "Parent", 0), value(2, "Child", 1), value(3, "Next", 0)});
        // Trace: Parent(0) and Next(0) become the two roots, and Child(1) hangs under Parent, so
        // tree[1] has code 3 and tree[0] has one child.
        assertEquals(2, tree.length);
        assertEquals(3, tree[1].getCode());
        assertEquals(1, tree[0].getChildValues().length);
    }
}
