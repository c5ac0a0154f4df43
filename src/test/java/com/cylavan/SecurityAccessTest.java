/*
 * Each test starts its own StubServer on a free port and closes it in finally, so no rights set
 * here carry into another test. One test writes server-level ACEs through ServerAdministration,
 * reads them back and clears them. The other asks AccessRightsManager whether the see-object
 * permission is granted for a null list and for an empty list of effective ACEs.
 */
package com.cylavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import stubs.server.StubServer;

/** The server's access rights, set and read back through the SDK against the server stand-in. */
class SecurityAccessTest {

    @Test
    void serverRightsAreSetReadAndDropped() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            Server s = new Server("localhost", stub.getPort());
            s.logOn("Administrator", "Administrator");
            ServerAdministration sa = s.getAdministration();

            int id = s.getLoggedInUser().getID();
            // One granted and one denied entry for the same user.
            sa.setRights(new ACE[] { new ACE(id, 6, true), new ACE(id, 1, false) });
            // The rights read back come in the order they were set, and each equals the ACE
            // written.
            ACE[] read = sa.getRights();
            assertEquals(2, read.length);
            assertEquals(new ACE(id, 6, true), read[0]);
            assertEquals(new ACE(id, 1, false), read[1]);
            assertTrue(read[0].isGranted() && !read[1].isGranted());

            // Setting null clears the rights, and reading them back then gives null, not an empty
            // array.
            sa.setRights(null);
            assertNull(sa.getRights());
        } finally {
            stub.close();
        }
    }

    @Test
    void anEmptyListOfRightsDeniesWhatAMissingOneGrants() throws Exception {
        StubServer stub = new StubServer(0);
        Thread t = new Thread(stub::serve);
        t.setDaemon(true);
        t.start();
        try {
            Server s = new Server("localhost", stub.getPort());
            s.logOn("Administrator", "Administrator");
            AccessRightsManager arm = new AccessRightsManager(s);
            PermissionCollection see = new PermissionCollection(Permission.GENERIC_SEE_OBJECT);
            // The cast picks the EffectiveACE[] overload. A null list grants the permission, while
            // the empty array below denies it.
            assertTrue(arm.isAccessGranted(s.getLoggedInUser(), see, (EffectiveACE[]) null));
            assertFalse(arm.isAccessGranted(s.getLoggedInUser(), see, new EffectiveACE[0]));
        } finally {
            stub.close();
        }
    }
}
