/*
 * Checks three SDK values that need no server connection: a content-type list parsed from text,
 * removal through a CylaVanCollection iterator, and a cloned CheckinProgress. Each test builds its
 * own value, so no state is shared.
 */
package com.borland.cylavan.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

/** SDK values that need no server: accepted content types, collections, progress snapshots. */
class SdkValuesTest {

    @Test
    void lastContentTypeMayHoldAQuotedComma() {
        // The comma inside the quoted parameter must not split the list, so two content types come
        // back, not three.
        AcceptedContentTypes types = AcceptedContentTypes.fromString("text/html, text/plain; name=\"a,b\"");
        assertNotNull(types);
        assertEquals(2, types.getContentTypes().length);
    }

    @Test
    void iteratorRemoveVisitsEveryElement() {
        CylaVanCollection c = new CylaVanCollection(String.class) {};
        c.add("a");
        c.add("b");
        c.add("c");
        int seen = 0;
        // seen counts calls to next; if remove made the iterator skip the element after the
        // removed one, the loop would end before reaching 3.
        for (Iterator it = c.iterator(); it.hasNext(); seen++) {
            it.next();
            it.remove();
        }
        assertEquals(3, seen);
        assertTrue(c.isEmpty());
    }

    @Test
    void checkinProgressSnapshotEstimatesFromThePhaseStart() {
        CheckinProgress progress = new CheckinProgress();
        progress.init(2, CheckinPhase.PRE_PROCESSING);
        CheckinProgress snapshot = (CheckinProgress) progress.clone();
        assertTrue(snapshot.getCurrentPhaseEstimatedTimeRemaining() < 60000);
    }
}
