/*
 * Takes the shared Licenses object, runs startup and then initForEval, and checks that
 * registration and evaluation extension both fail and that the installation cannot run the client.
 */
package com.caltalix.cylavan.gui.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * The licence check stays in force: an unregistered installation is in evaluation, no key is
 * taken, and with the shipped License bundle (no evaluation date) the evaluation has ended.
 */
class LicensesTest
{
    @Test
    void unregisteredInstallationRefusesKeysAndCannotRunClient() throws IOException
    {
        Licenses lic = Licenses.getLicenses();
        lic.startup();
        lic.initForEval();

        assertFalse(lic.register("0000-0000-0000-0000"));
        // extendEval reports a refused code by throwing IOException rather than returning a flag.
        assertThrows(IOException.class, () -> lic.extendEval("0000-0000"));
        Licenses.a("0000-1111-2222-3333\n".getBytes());

        assertTrue(lic.showAtStartup());
        // With no key registered, a table model built on this Licenses object has no rows.
        assertEquals(0, new LicenseTableModel(lic).getRowCount());
        assertFalse(Licenses.hasBetaExpired());
        assertTrue(Limits.hasEvalExpired());
        // The client is refused, because the evaluation has ended and no key was taken.
        assertFalse(lic.canRunClient());
    }
}
