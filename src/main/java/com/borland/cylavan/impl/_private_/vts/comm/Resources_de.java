/*
 * Supplies German messages for client-server communication failures: lost connections, too much or
 * too little data received, bad packets or protocols, incompatible versions, and compression or
 * encryption problems. ResourceBundle.getBundle picks this class for a German locale and reads its
 * rows through getContents. Entries whose keys end in _FMT are MessageFormat patterns, and if a
 * caller gives no argument for a numbered placeholder, the literal {n} stays in the output.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle {
    /**
     * Returns the shared static table of key/text rows, the only source of this bundle's German
     * entries.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * In ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT the reason {4} prints first, while {0} to {3} fill
     * the Java and platform details after it; MessageFormat places arguments by index, not by
     * where they appear in the text, so callers pass all five in index order.
     */
    final static private Object[][] m_impl = {
        { "BAD_PUBLIC_RSA_FROM_SERVER_FMT", "Server hat einen fehlerhaften öffentlichen RSA-Schlüssel gesendet: {0}." },
        { "CANNOT_READ_FROM_SOCKET", "Es können keine Daten vom Netzwerk gelesen werden: die Verbindung zum CylaVan-Server wurde unterbrochen." },
        { "CLIENT_RECEIVED_MORE", "Der Client hat mehr Daten als erwartet vom Server empfangen." },
        { "CLIENT_WAS_EXPECTING_MORE", "Der Client hat mehr Daten vom Server erwartet als von diesem gesendet wurden." },
        { "CONNECT_REQUIRED", "Sie benötigen eine Verbindung zum Server, um diese Operation durchzuführen." },
        { "DATAFORMATEXCEPTION_OCCURRED", "Der Datenstrom wurde nicht ordnungsgemäß komprimiert." },
        { "ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT", "Keine Verschlüsselungsunterstützung verfügbar: {4}. Lesen Sie die Installationsinformationen für Ihre Plattform und Java-Version. Sie verwenden zurzeit Java-Version {0} von {1} für {2} Version {3}." },
        { "FOREIGN_PW_REQUIRED_FMT", "Für das Fremdprojekt unter \"{0}\" ist ein Passwort erforderlich. Wenn das Passwort für das Fremdprojekt mit dem CylaVan-Passwort identisch ist, wiederholen Sie diese Operation." },
        { "INCOMPATIBLE_CLIENT", "Sie verwenden eine Client-Version, die mit diesem Server nicht kompatibel ist." },
        { "INCOMPATIBLE_SDK_FMT", "Diese SDK-Version kann nicht verwendet werden mit dem Server-Build: {0}." },
        { "INVALID_PACKET", "Ungültiges Paket." },
        { "INVALID_PROTOCOL_TYPE_FMT", "Ungültiges Protokoll: {0}." },
        { "NATIVE_LIBRARY_MISSING_FMT", "Die native Bibliothek \"{0}.dll\" wurde nicht gefunden" },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "Die native Bibliothek \"{0}.dll\" wurde nicht gefunden. Überprüfen Sie, ob das CylaVan SDK ordnungsgemäß installiert wurde." },
        { "NONSUPPORTED_ALGORITHM_FMT", "Folgender Verschlüsselungsalgorithmus wird nicht unterstützt: {0}." },
        { "NULL_ENCRYPTIONALGORITHM", "Keine Verschlüsselung" },
        { "ONLY_40_BIT_KEYS_SUPPORTED", "Es werden nur 40-Bit-Verschlüsselungsschlüssel unterstützt." },
        { "PROBLEM_FLUSHING_INPUT", "Problem beim Leeren des Befehls-Eingabestroms." },
        { "RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM", "Die RC2_CFB-Verschlüsselung ist auf dieser Plattform nicht verfügbar." },
        { "UNDEFINED_PROTOCOL", "Es ist ein unbekannter Protokollfehler aufgetreten." },
    };
}
