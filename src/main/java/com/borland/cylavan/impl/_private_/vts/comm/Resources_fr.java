/*
 * Provides the French texts for the communication layer: socket read failures, mismatched data
 * amounts, packet and protocol errors, version conflicts, compression and encryption faults.
 * ResourceBundle.getBundle selects this class for a French locale and takes its rows from
 * getContents. Placeholders such as {0} are filled by MessageFormat when a caller formats an _FMT
 * entry with its arguments.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle {
    /**
     * Hands ListResourceBundle the rows it reads when the bundle is first queried.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT doubles its apostrophes (n''est, d''installation)
     * because MessageFormat treats a single apostrophe as a quote, whereas entries without
     * placeholders, such as CLIENT_RECEIVED_MORE, keep single apostrophes that print as written
     * only when the text is shown without MessageFormat.
     */
    final static private Object[][] m_impl = {
        { "BAD_PUBLIC_RSA_FROM_SERVER_FMT", "Le serveur a envoyé une clé RSA publique incorrecte : {0}." },
        { "CANNOT_READ_FROM_SOCKET", "Impossible de lire les données provenant du réseau : la connexion au serveur CylaVan est perdue." },
        { "CLIENT_RECEIVED_MORE", "Le client a reçu plus de données du serveur qu'il n'attendait." },
        { "CLIENT_WAS_EXPECTING_MORE", "Le client attendait plus de données du serveur qu'il n'en a été envoyé." },
        { "CONNECT_REQUIRED", "Vous devez être connecté au serveur pour effectuer cette opération." },
        { "DATAFORMATEXCEPTION_OCCURRED", "Le flux de données n'a pas été correctement compressé." },
        { "ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT", "La prise en charge du chiffrement n''est pas disponible : {4}. Veuillez vous reporter aux informations d''installation pour votre plate-forme et votre version Java. Vous utilisez actuellement Java version {0} de {1} sur {2} version {3}." },
        { "FOREIGN_PW_REQUIRED_FMT", "Le projet tiers situé sur \"{0}\" nécessite un mot de passe. Si votre mot de passe tiers est le même que votre mot de passe CylaVan, réessayez cette opération." },
        { "INCOMPATIBLE_CLIENT", "Vous utilisez une version client qui est incompatible avec ce serveur." },
        { "INCOMPATIBLE_SDK_FMT", "Cette version du SDK est incapable de travailler avec la version du serveur : {0}." },
        { "INVALID_PACKET", "Paquet incorrect." },
        { "INVALID_PROTOCOL_TYPE_FMT", "Protocole incorrect : {0}." },
        { "NATIVE_LIBRARY_MISSING_FMT", "La bibliothèque native \"{0}.dll\" est introuvable" },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "La bibliothèque native \"{0}.dll\" est introuvable. Vérifiez que le SDK CylaVan est correctement installé." },
        { "NONSUPPORTED_ALGORITHM_FMT", "Algorithme de chiffrement non pris en charge : {0}." },
        { "NULL_ENCRYPTIONALGORITHM", "Pas-de-chiffrement" },
        { "ONLY_40_BIT_KEYS_SUPPORTED", "Seules les clés de chiffrement 40-bit sont prises en charge." },
        { "PROBLEM_FLUSHING_INPUT", "Problème de vidage du flux d'entrée de commande." },
        { "RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM", "Le chiffrement RC2_CFB n'est pas disponible sur cette plate-forme." },
        { "UNDEFINED_PROTOCOL", "Une erreur de protocole inconnue s'est produite." },
    };
}
