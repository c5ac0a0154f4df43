/*
 * Supplies the toolbar message texts that ResourceBundle resolves for the fr locale, as five
 * key/text pairs whose keys match those of the sibling bundles.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * The \' escapes are plain apostrophes in a Java literal. {0} in the FMT entry is the only
     * placeholder and takes a name to which .dll is appended.
     */
    private static final Object[][] m_impl =
    {
        { "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          "Le service de mise en cache des informations d\'identification est indisponible. Veuillez vérifier que la Barre d\'outils CylaVan est correctement installée." },
        { "CREDENTIALS_NOT_FOUND",
          "Aucune identification de connexion n\'a été mise en cache pour ce serveur sur cette station de travail." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT",
          "La bibliothèque native \"{0}.dll\" est introuvable. Veuillez vérifier que le SDK CylaVan est correctement installé." },
        { "PORT_NUMBER_CANNOT_BE_ZERO",
          "Le numéro de port spécifié ne peut pas être zéro." },
        { "UNKNOWN_ENCRYPTION_ALGORITHM",
          "Un algorithme de chiffrement inconnu a été spécifié." },
    };
}
