/*
 * Provides the Spanish texts for the communication layer's errors and labels, under the same
 * twenty keys as the German and French bundles in this package. ResourceBundle.getBundle selects
 * this class for a Spanish locale. A key requested but absent here and in every parent bundle
 * makes getString throw MissingResourceException, so all callers' keys must appear in each locale.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.util.ListResourceBundle;

public class Resources_es extends ListResourceBundle {
    /**
     * Returns the static row array that ListResourceBundle turns into its key lookup.
     */
    protected Object[][] getContents() {
        return m_impl;
    }

    /**
     * FOREIGN_PW_REQUIRED_FMT takes a location in {0} and INCOMPATIBLE_SDK_FMT takes the server
     * build in {0}, while NULL_ENCRYPTIONALGORITHM holds a short label rather than an error
     * sentence.
     */
    final static private Object[][] m_impl = {
        { "BAD_PUBLIC_RSA_FROM_SERVER_FMT", "El servidor envió una clave pública RSA incorrecta: {0}." },
        { "CANNOT_READ_FROM_SOCKET", "Imposible leer datos de la red: la conexión con el servidor CylaVan se ha perdido." },
        { "CLIENT_RECEIVED_MORE", "El cliente recibió del servidor más datos de los esperados." },
        { "CLIENT_WAS_EXPECTING_MORE", "El cliente esperaba del servidor más datos que los que recibió." },
        { "CONNECT_REQUIRED", "Tiene que estar conectado al servidor para realizar esta operación." },
        { "DATAFORMATEXCEPTION_OCCURRED", "El flujo de datos no estaba debidamente comprimido." },
        { "ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT", "No está disponible la encriptación: {4}. Consulte la información de instalación de su plataforma y su versión de Java. Actualmente está ejecutando Java versión {0} de {1} en {2} versión {3}." },
        { "FOREIGN_PW_REQUIRED_FMT", "El proyecto externo ubicado en \"{0}\" requiere una contraseña. Si su contraseña externa es la misma que su contraseña de CylaVan, vuelva a intentar esta operación." },
        { "INCOMPATIBLE_CLIENT", "Está utilizando una versión del cliente incompatible con este servidor." },
        { "INCOMPATIBLE_SDK_FMT", "Esta versión del SDK no puede trabajar con la versión del servidor: {0}." },
        { "INVALID_PACKET", "Paquete incorrecto." },
        { "INVALID_PROTOCOL_TYPE_FMT", "Protocolo incorrecto: {0}." },
        { "NATIVE_LIBRARY_MISSING_FMT", "The native library \"{0}.dll\" was not found" },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT", "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed." },
        { "NONSUPPORTED_ALGORITHM_FMT", "Algoritmo de cifrado no admitido: {0}." },
        { "NULL_ENCRYPTIONALGORITHM", "Sin cifrar" },
        { "ONLY_40_BIT_KEYS_SUPPORTED", "Sólo se admiten claves de cifrado de 40 bits." },
        { "PROBLEM_FLUSHING_INPUT", "Problema al vaciar el flujo de comandos de entrada." },
        { "RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM", "RC2_CFB encryption is not available on this platform." },
        { "UNDEFINED_PROTOCOL", "Se produjo un error de protocolo desconocido." },
    };
}
