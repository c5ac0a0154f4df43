/*
 * Supplies the toolbar message texts that ResourceBundle resolves for the de locale, as five
 * key/text pairs. The keys must match those of the sibling bundles, because a key missing here
 * falls back along the bundle's parent chain.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * In NATIVE_LIBRARY_NOT_FOUND_FMT, {0} comes right before .dll in the text, so the substituted
     * name must leave off the extension.
     */
    private static final Object[][] m_impl =
    {
        { "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          "Der Caching-Service für Anmeldeinformationen ist nicht verfügbar. Überprüfen Sie, ob die CylaVan Toolbar ordnungsgemäß installiert wurde." },
        { "CREDENTIALS_NOT_FOUND",
          "Auf dieser Workstation wurden für diesen Server keine Anmeldeinformationen gecacht." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT",
          "Die native Bibliothek \"{0}.dll\" wurde nicht gefunden. Überprüfen Sie, ob das CylaVan SDK ordnungsgemäß installiert wurde." },
        { "PORT_NUMBER_CANNOT_BE_ZERO",
          "Die angegebene Port-Nummer darf nicht \"0\" sein." },
        { "UNKNOWN_ENCRYPTION_ALGORITHM",
          "Es wurde ein unbekannter Verschlüsselungsalgorithmus angegeben." },
    };
}
