/*
 * Supplies the toolbar message texts that ResourceBundle resolves for the pt locale, as five
 * key/text pairs. Any key missing from this table would fall back along the bundle's parent chain.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.ListResourceBundle;

public class Resources_pt extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * getContents returns this static array directly. The {0} in NATIVE_LIBRARY_NOT_FOUND_FMT is
     * followed by .dll, so the caller passes the bare library name.
     */
    private static final Object[][] m_impl =
    {
        { "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          "TO serviço de credential caching está indisponível. Por favor verifiquei se o Cylavan Toolbar está instalado corretamente." },
        { "CREDENTIALS_NOT_FOUND",
          "Nenhuma credencial de logon armazenada no cache para este servidor nesta estação de trabalho." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT",
          "A biblioteca nativa \"{0}.dll\" não foi encontrada. Por favor verifique se o Cylavan SDK está propriamente instalado." },
        { "PORT_NUMBER_CANNOT_BE_ZERO",
          "O número da porta especificada não pode ser zero." },
        { "UNKNOWN_ENCRYPTION_ALGORITHM",
          "Um algoritmo de criptografia desconhecido foi especificado." },
    };
}
